/*
 * Fetches nearby libraries with an HTTP GET and reports them to a SearchLibraryListener.
 * startSearchLibrary stores the listener, builds the URL from the parameter map and passes it to
 * performSearchLibrary, which sends the request with a SearchLibraryCallback. That callback parses
 * the JSON body into a list, then forwards the result and the start, progress, finish and error
 * events. The listener sits in one field, so a new search also changes where earlier pending
 * requests report.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.Callback;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.listeners.SearchLibraryListener;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AroudLibraryModelImpl implements SearchLibraryModel {


    /**
     * Must be set before performSearchLibrary runs, because the callback uses it without null
     * checks.
     */
    private SearchLibraryListener mListener;

    @Override
    public void startSearchLibrary(ArrayMap<String, String> parameterMap, SearchLibraryListener listener) {
        this.mListener = listener;
        String url = OkHttpUtils.getUrl(NetworkInterfaceAddress.GET_AROUD_LIBRARY_URL, parameterMap);
        performSearchLibrary(url);
    }

    @Override
    public void performSearchLibrary(String url) {
        OkHttpUtils.get().url(url).build().execute(new SearchLibraryCallback());
    }

    public class SearchLibraryCallback extends Callback<List<Library>> {

        @Override
        public List<Library> parseNetworkResponse(Response response) throws Exception {

            // Stays null when success is false or parsing throws, and onResponse reports null as
            // no data.
            List<Library> libraryList = null;
            try {
                // Expects a body with success and obj.result, where result holds the library array
                // as JSON text.
                JSONObject mJsonObject = new JSONObject(response.body().string());
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    JSONObject jsonObj = mJsonObject.getJSONObject("obj");
                    String result = jsonObj.getString("result");
                    Gson gson1 = new Gson();
                    libraryList = gson1.fromJson(result, new TypeToken<List<Library>>() {
                    }.getType());
                } else {
                    // Posted to the main thread before onResponse runs with null, so
                    // setSearchLibraryNoData follows it.
                    OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onLoadingFailure();
                        }
                    });
                }
            } catch (Exception ignore) {

            }
            // Any exception above is swallowed, so a malformed body returns null here instead of
            // reaching onError.
            return libraryList;
        }

        @Override
        public void onResponse(List<Library> mLibraryList) {
            // Only a non-empty list counts as data, so a result of [] ends in
            // setSearchLibraryNoData; the total passed is always 0.
            if (mLibraryList != null && mLibraryList.size() > 0) {
                mListener.setSearchLibraryData(mLibraryList, 0);
            } else {
                mListener.setSearchLibraryNoData();
            }
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mListener.onBefore();
        }

        @Override
        public void inProgress(float progress) {
            super.inProgress(progress);
            mListener.inProgress(progress);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            mListener.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            // Transport errors go straight to the listener's onError with the failed call.
            mListener.onError(call, e);
        }
    }
}
