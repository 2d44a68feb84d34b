/*
 * Saves, finds and lists reading notes through three requests, each answered by its own inner
 * callback. Save (a POST with the given parameters) and find (a GET by borrowerBookId) both store
 * and report to mListener. The list load (a GET built from a parameter map) uses
 * mReadNoteListListener, so a list load never replaces the save/find listener. Every callback
 * reads these fields when its reply arrives, so a second call made before the first answers sends
 * both replies to the newer listener. Find parses the body in parseNetworkResponse and receives a
 * ReadingNotes or null, while the other two parse a string reply.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.Callback;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;
import com.cynorix.cloudlibrary.mvp.listeners.ReadNoteListListener;
import com.cynorix.cloudlibrary.mvp.listeners.ReadingNoteListener;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadingNoteModelImpl implements ReadingNoteModel {
    /**
     * Target of save and find replies; replaced on each of those calls.
     */
    private ReadingNoteListener mListener;
    /**
     * Target of list replies only; the list callback checks it for null before every use.
     */
    private ReadNoteListListener mReadNoteListListener;

    public ReadingNoteModelImpl() {
    }

    @Override
    public void startSaveReadingNote(ArrayMap<String, String> paramters, ReadingNoteListener mListener) {
        this.mListener = mListener;
        // Sends the map as POST parameters; the reply is judged only by its success flag.
        OkHttpUtils.post().url(NetworkInterfaceAddress.SAVE_MYREADINGNOTE_URL).params(paramters).build().execute(new SaveReadingNoteCallback());
    }


    @Override
    public void startSearchReadingNote(String borrowBookId, ReadingNoteListener mListener) {
        this.mListener = mListener;
        StringBuffer url = new StringBuffer(NetworkInterfaceAddress.FIND_MYREADINGNOTE_URL);
        // Produces FIND_MYREADINGNOTE_URL?borrowerBookId=<id>; the query parameter name differs
        // from the argument name borrowBookId.
        url.append("?").append("borrowerBookId=").append(borrowBookId);
        OkHttpUtils.get().url(url.toString()).build().execute(new findReadingNoteCallback());
    }

    @Override
    public void startLoadingReadingNotesList(ArrayMap<String, String> maps, ReadNoteListListener mListener) {
        this.mReadNoteListListener = mListener;

        String url = NetworkInterfaceAddress.MYREADINGNOTE_LIST_URL;
        // The map is passed to OkHttpUtils.getUrl to form the GET address from
        // MYREADINGNOTE_LIST_URL.
        url = OkHttpUtils.getUrl(url, maps);

        OkHttpUtils.get().url(url).build().execute(new ReadingNoteListCallback());
    }

    private class ReadingNoteListCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // A null listener passed to startLoadingReadingNotesList is tolerated: each event is
            // then skipped.
            if (mReadNoteListListener != null) {
                mReadNoteListListener.onBefore();
            }
        }

        @Override
        public void inProgress(float progress) {
            super.inProgress(progress);
            if (mReadNoteListListener != null) {
                mReadNoteListListener.inProgress(progress);
            }
        }

        @Override
        public void onAfter() {
            super.onAfter();
            if (mReadNoteListListener != null) {
                mReadNoteListListener.onAfter();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            if (mReadNoteListListener != null) {
                mReadNoteListListener.onError(call, e);
            }
        }

        /**
         * Requires success, obj.result and an integer obj.totalCount; if any is missing, the catch
         * calls setReadingNotesFailure, as does a false success flag. A non-empty list goes to
         * setReadingNotesList with totalCount, and an empty one goes to setReadingNotesNoData.
         */
        @Override
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {

                    JSONObject obj = mJsonObject.getJSONObject("obj");
                    JSONArray result = obj.getJSONArray("result");
                    int totalCount = obj.getInt("totalCount");
                    Gson gson = new Gson();
                    Type mType = new TypeToken<List<ReadingNotes>>() {
                    }.getType();
                    // The array is turned back into text so that Gson can map it to
                    // List<ReadingNotes>.
                    List<ReadingNotes> mLibraryList = gson.fromJson(result.toString(), mType);

                    // If Gson returned null, size() throws and the catch below treats the reply as
                    // a failure.
                    if (mLibraryList.size() > 0) {
                        if (mReadNoteListListener != null) {
                            mReadNoteListListener.setReadingNotesList(mLibraryList, totalCount);
                        }

                    } else {
                        if (mReadNoteListListener != null) {
                            mReadNoteListListener.setReadingNotesNoData();
                        }
                    }
                } else {
                    if (mReadNoteListListener != null) {
                        mReadNoteListListener.setReadingNotesFailure();
                    }
                }
            } catch (Exception e) {
                if (mReadNoteListListener != null) {
                    mReadNoteListListener.setReadingNotesFailure();
                }
            }
        }
    }

    private class findReadingNoteCallback extends Callback<ReadingNotes> {


        @Override
        public void onBefore(Request request) {
            // Unlike the other callbacks, this one does not forward onBefore to the listener.
            super.onBefore(request);
        }

        @Override
        public void inProgress(float progress) {
            super.inProgress(progress);
            // Progress goes to mListener, which is the listener from the most recent save or find
            // call.
            if (mListener != null) {
                mListener.inProgress(progress);
            }
        }


        @Override
        public ReadingNotes parseNetworkResponse(Response response) throws Exception {
            ReadingNotes mReadingNotes = null;
            try {
                JSONObject obj = new JSONObject(response.body().string());
                boolean state = obj.getBoolean("success");

                if (state) {
                    String object = obj.getString("obj");
                    Gson gson = new Gson();
                    mReadingNotes = gson.fromJson(object, ReadingNotes.class);

                } else {
                    mReadingNotes = null;
                }
            } catch (Exception e) {

            }
            return mReadingNotes;
        }

        @Override
        public void onAfter() {
            super.onAfter();
            if (mListener != null) {
                mListener.onAfter();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            mListener.onError(call, e);
        }

        @Override
        public void onResponse(ReadingNotes response) {
            // A null here covers both a failed reply and a parse error, so the listener sees both
            // as no data.
            if (response != null) {
                if (mListener != null) {
                    mListener.findReadingNoteInfo(response);
                }
            } else {
                if (mListener != null) {
                    mListener.findReadingNoteNoData();
                }
            }
        }
    }


    private class SaveReadingNoteCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            if (mListener != null) {
                mListener.onBefore();
            }
        }

        @Override
        public void inProgress(float progress) {
            super.inProgress(progress);
            if (mListener != null) {
                mListener.inProgress(progress);
            }
        }

        @Override
        public void onAfter() {
            super.onAfter();
            if (mListener != null) {
                mListener.onAfter();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            mListener.onError(call, e);
        }

        /**
         * Any reply with success true counts as saved; success false or malformed JSON calls
         * saveReadubgNoteFailure.
         */
        @Override
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    if (mListener != null) {
                        mListener.saveReadubgNoteSuccess();
                    }
                } else {
                    if (mListener != null) {
                        mListener.saveReadubgNoteFailure();
                    }
                }

            } catch (Exception e) {
                if (mListener != null) {
                    mListener.saveReadubgNoteFailure();
                }
            }
        }
    }


}
