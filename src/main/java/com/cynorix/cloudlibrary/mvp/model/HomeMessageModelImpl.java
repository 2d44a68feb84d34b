/*
 * Loads information messages from four endpoints and reports them to a HomeMessageListener. Each
 * start method stores the listener in mListener, builds a GET URL and runs it with a callback
 * class matched to the reply's shape: a bare array for the city list, a paged object with result
 * and totalCount for the paged list and the search, and an object with content for details. All
 * four callbacks forward onBefore, onAfter and onError, and turn a success:false reply or any
 * parse exception into onLoadingFailure. Because mListener is shared, overlapping requests report
 * to whichever listener was set last.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.Information;
import com.cynorix.cloudlibrary.mvp.listeners.HomeMessageListener;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表加载实现
 */
public class HomeMessageModelImpl implements HomeMessageModel {

    /**
     * Set by every start method before its request and read when the callbacks fire.
     */
    private HomeMessageListener mListener;

    @Override
    public void startLoadingHomePageMessageList(String city, HomeMessageListener listener) {
        mListener = listener;
        StringBuffer strBuffer = new StringBuffer();
        // The city text is appended directly after ?city=, not through OkHttpUtils.getUrl as the
        // search does.
        strBuffer.append(NetworkInterfaceAddress.APP_HOME_MESSAGELIST_URL);
        strBuffer.append("?city=");
        strBuffer.append(city);
        String informationUrl = strBuffer.toString();
        OkHttpUtils.get().url(informationUrl).build().execute(new AppHomeMessageListCallback());
    }

    @Override
    public void startLoadingMessageList(int pageNum, HomeMessageListener listener) {
        mListener = listener;
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(NetworkInterfaceAddress.HOME_MESSAGELIST_URL);
        strBuffer.append("?pageNum=");
        // pageNum is written as its decimal text; for example, page 2 gives
        // HOME_MESSAGELIST_URL?pageNum=2, and no range check is made here.
        strBuffer.append(pageNum);
        String informationUrl = strBuffer.toString();
        OkHttpUtils.get().url(informationUrl).build().execute(new MessageListCallback());
    }

    @Override
    public void startLoadingMessageDetails(int informationId, HomeMessageListener listener) {
        mListener = listener;
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(NetworkInterfaceAddress.HOME_MESSAGEDETAILS_URL);
        strBuffer.append("?id=");
        strBuffer.append(informationId);
        String informationUrl = strBuffer.toString();
        OkHttpUtils.get().url(informationUrl).build().execute(new MessageDetailsCallback());
    }

    @Override
    public void startSearchMessageLists(ArrayMap<String, String> parameterMap, HomeMessageListener listener) {
        mListener = listener;
        // The URL is built from the caller's parameter map, so the caller alone decides which
        // filters are sent.
        String informationUrl = OkHttpUtils.getUrl(NetworkInterfaceAddress.QUERY_MESSAGEDETAILS_URL, parameterMap);
        OkHttpUtils.get().url(informationUrl).build().execute(new SearchMessageListCallback());
    }

    private class AppHomeMessageListCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mListener.onBefore();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            mListener.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            mListener.onError(call, e);
        }

        /**
         * Here obj is a bare array, so a non-empty list is passed with a total count of 0 because
         * this reply carries no count.
         */
        @Override
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    JSONArray array = mJsonObject.getJSONArray("obj");
                    Gson gson = new Gson();
                    Type mType = new TypeToken<List<Information>>() {
                    }.getType();
                    List<Information> mInformationList = gson.fromJson(array.toString(), mType);
                    if (mInformationList != null && mInformationList.size() > 0) {
                        mListener.setHomeMessagData(mInformationList,0);
                    } else {
                        mListener.setHomeMessageNoData();
                    }
                } else {
                    mListener.onLoadingFailure();
                }
            } catch (Exception e) {
                mListener.onLoadingFailure();
            }
        }
    }

    private class MessageListCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mListener.onBefore();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            mListener.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            mListener.onError(call, e);
        }

        /**
         * Paged reply: obj holds result, the message array, and totalCount. totalCount is read
         * only after a non-empty list, so an empty page without it still reaches
         * setHomeMessageNoData; for example, result [] with no totalCount gives the no-data call.
         */
        @Override
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    JSONObject object = mJsonObject.getJSONObject("obj");
                    // getString hands the result value to Gson as JSON text, which is then parsed
                    // with the List<Information> type token.
                    String result = object.getString("result");
                    Gson gson = new Gson();
                    Type mType = new TypeToken<List<Information>>() {
                    }.getType();
                    List<Information> mInformationList = gson.fromJson(result, mType);
                    if (mInformationList != null && mInformationList.size() > 0) {
                        int totalCount = object.getInt("totalCount");
                        mListener.setHomeMessagData(mInformationList,totalCount);
                    } else {
                        mListener.setHomeMessageNoData();
                    }
                } else {
                    mListener.onLoadingFailure();
                }
            } catch (Exception e) {
                mListener.onLoadingFailure();
            }
        }
    }

    private class MessageDetailsCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mListener.onBefore();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            mListener.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            mListener.onError(call, e);
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    JSONObject object = mJsonObject.getJSONObject("obj");
                    String content = object.getString("content");
                    // getString returns the text "null" for a JSON null, so that text counts as no
                    // content; an empty string still goes to setHomeMessagContentData.
                    if (content != null && !content.equals("null")) {
                        mListener.setHomeMessagContentData(content);
                    } else {
                        mListener.setHomeMessagContentNoData();
                    }
                } else {
                    mListener.onLoadingFailure();
                }
            } catch (Exception e) {
                mListener.onLoadingFailure();
            }
        }
    }

    private class SearchMessageListCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mListener.onBefore();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            mListener.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            mListener.onError(call, e);
        }

        /**
         * Same parsing as MessageListCallback, so search results are paged the same way, with
         * totalCount passed alongside each non-empty list.
         */
        @Override
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    JSONObject object = mJsonObject.getJSONObject("obj");
                    String result = object.getString("result");
                    Gson gson = new Gson();
                    Type mType = new TypeToken<List<Information>>() {
                    }.getType();
                    List<Information> mInformationList = gson.fromJson(result, mType);
                    if (mInformationList != null && mInformationList.size() > 0) {
                        int totalCount = object.getInt("totalCount");
                        mListener.setHomeMessagData(mInformationList,totalCount);
                    } else {
                        mListener.setHomeMessageNoData();
                    }
                } else {
                    mListener.onLoadingFailure();
                }
            } catch (Exception e) {
                mListener.onLoadingFailure();
            }
        }
    }
}
