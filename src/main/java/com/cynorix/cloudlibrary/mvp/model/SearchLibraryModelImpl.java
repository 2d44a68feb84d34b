/*
 * Fetches a paged list of libraries over HTTP and hands the parsed result to a
 * SearchLibraryListener. startSearchLibrary stores the listener and load-more flag, builds the URL
 * and calls performSearchLibrary. Its callback relays lifecycle events and parses the response
 * directly in onResponse, without posting to another thread. Both fields belong to the instance,
 * so a later search replaces the listener that an earlier pending response reports to.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.listeners.SearchLibraryListener;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 搜索图书馆
 *
 */
public class SearchLibraryModelImpl implements SearchLibraryModel {

    private boolean isLoadMore = false;
    private SearchLibraryListener mListener;

    @Override
    public void startSearchLibrary(ArrayMap<String, String> parameterMap, SearchLibraryListener listener) {
        mListener = listener;
        // parameterMap must hold pageNum, or this line throws. Any page other than "1" counts as
        // load-more, though the flag is not passed to the listener here.
        isLoadMore = !parameterMap.get("pageNum").equals("1");
        String url = OkHttpUtils.getUrl(NetworkInterfaceAddress.SEATCH_FOR_LIBRARY_URL, parameterMap);
        performSearchLibrary(url);
    }

    @Override
    public void performSearchLibrary(String url) {
        OkHttpUtils.get().url(url).build().execute(new SearchLibraryCallback());
    }


    public class SearchLibraryCallback extends StringCallback {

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
            mListener.onError(call, e);
        }

        @Override
        public void onResponse(final String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    JSONObject obj = mJsonObject.getJSONObject("obj");
                    String result = obj.getString("result");
                    Gson gson = new Gson();
                    Type mType = new TypeToken<List<Library>>() {
                    }.getType();
                    List<Library> mLibraryList = gson.fromJson(result, mType);
                    // Only a non-empty list goes on to read totalCount. A null or empty list goes
                    // to setSearchLibraryNoData.
                    if (mLibraryList != null && mLibraryList.size() > 0) {
                        // A missing totalCount throws here, before setSearchLibraryData is
                        // reached.
                        int totalCount = obj.getInt("totalCount");
                        mListener.setSearchLibraryData(mLibraryList, totalCount);
                    } else {
                        mListener.setSearchLibraryNoData();
                    }
                } else {
                    mListener.onLoadingFailure();
                }
            } catch (Exception e) {

            }
        }
    }

}
