/*
 * Loads one page of recommended books of a given type and reports them to a TabBookListener.
 * startSearchRecommendInfo stores the listener and the caller's load-more flag, builds the URL
 * from pageNum and search_type, and calls performSearchRecommendInfo. Its callback relays
 * lifecycle events and parses the response in onResponse without switching threads. The flag is
 * echoed back on both the data path and the no-data path.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.RecommendBookList;
import com.cynorix.cloudlibrary.mvp.listeners.TabBookListener;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取首页推荐书目 相关数据模型
 *
 */
public class TabBookModelImpl implements TabBookModel {

    private boolean isLoadMore = false;
    private TabBookListener mListener;

    /**
     * 获取推荐书目
     */
    @Override
    public void startSearchRecommendInfo(int pageNum, String type, boolean isLoadMore, TabBookListener listener) {
        mListener = listener;
        // The flag is taken as given rather than derived from pageNum, so page 1 with isLoadMore
        // true is still passed on as a load-more.
        this.isLoadMore = isLoadMore;
        ArrayMap<String, String> parameterMap = new ArrayMap<>();
        parameterMap.put("pageNum", String.valueOf(pageNum));
        parameterMap.put("search_type", type);
        String url = OkHttpUtils.getUrl(NetworkInterfaceAddress.GET_BOOK_RECOMMEND_URL, parameterMap);
        performSearchRecommendInfo(url);
    }

    /**
     * 加载获取到的数据
     */
    @Override
    public void performSearchRecommendInfo(String url) {
        // Relies on startSearchRecommendInfo having set mListener first, because the callback
        // reads it on every event.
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
                    // Here obj is itself a JSON array, not an object wrapping a result string as
                    // in the search models, so it is re-serialized with toString for Gson.
                    JSONArray obj = mJsonObject.getJSONArray("obj");
                    Gson gson = new Gson();
                    Type mType = new TypeToken<List<RecommendBookList>>() {
                    }.getType();
                    List<RecommendBookList> mRecommendBookList = gson.fromJson(obj.toString(), mType);
                    if (mRecommendBookList != null && mRecommendBookList.size() > 0) {
                        mListener.setRecommendBookList(mRecommendBookList, isLoadMore);
                    } else {
                        mListener.setRecommendBookListNoData(isLoadMore);
                    }
                } else {
                    mListener.onLoadingFailure();
                }
            } catch (Exception e) {
                // Any parse failure, such as obj not being an array, is reported the same way as
                // success=false.
                mListener.onLoadingFailure();
            }
        }
    }

}
