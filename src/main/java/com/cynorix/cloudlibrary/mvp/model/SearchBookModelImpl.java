/*
 * Runs a paged book search over HTTP and reports the outcome to a SearchBookListener.
 * startSearchBook records the listener, derives the load-more flag from the page number, builds
 * the query URL and hands it to performSearchBook. The callback relays request lifecycle events,
 * and on a response it posts JSON parsing and the listener calls onto the main thread. The
 * listener, flag and Handler are instance fields shared by every request, so a new search replaces
 * what an earlier pending response will use.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.listeners.SearchBookListener;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 图书搜索相关数据模型
 *
 */
public class SearchBookModelImpl implements SearchBookModel {

    /**
     * True for any page other than "1". For example, pageNum "1" gives false and "2" gives true.
     * It is passed unchanged to setSearchBookData.
     */
    private boolean IS_LOADMORE = false;
    private SearchBookListener listener;
    private Handler mDelivery;

    @Override
    public void startSearchBook(ArrayMap<String, String> parameters, SearchBookListener listener) {
        // Bound to the main looper so that onResponse can run parsing and listener calls on the UI
        // thread. It must be set before a response to performSearchBook arrives.
        mDelivery = new Handler(Looper.getMainLooper());
        this.listener = listener;
        // parameters must contain pageNum. A missing key throws here, outside the try below.
        IS_LOADMORE = !parameters.get("pageNum").equals("1");
        String url = NetworkInterfaceAddress.SEATCH_FOR_BOOK_URL;
        try {
            url = OkHttpUtils.getUrl(url, parameters);
            performSearchBook(url);
        } catch (Exception e) {
        }
    }

    @Override
    public void performSearchBook(String url) {
        OkHttpUtils.get().url(url).build().execute(new SearchBookCallback());
    }

    public class SearchBookCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            listener.onBefore();
        }

        @Override
        public void inProgress(float progress) {
            super.inProgress(progress);
            listener.inProgress(progress);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            listener.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            listener.onError(call, e);
        }

        @Override
        public void onResponse(final String response) {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject mJsonObject = new JSONObject(response);
                        boolean state = mJsonObject.getBoolean("success");
                        if (!state) {
                            listener.onLoadingFailure();
                        } else {
                            JSONObject obj = mJsonObject.getJSONObject("obj");
                            String result = obj.getString("result");
                            Gson gson = new Gson();
                            Type mType = new TypeToken<List<BookListInfo>>() {
                            }.getType();
                            List<BookListInfo> mBookInfoList = gson.fromJson(result, mType);
                            // A null or empty result list ends the request as no data, and the
                            // counts are never read.
                            if (mBookInfoList == null || mBookInfoList.size() <= 0) {
                                listener.setSearchBookNoData();
                                return;
                            }
                            int totalCount = 0;
                            int libraryTotalCount = 0;
                            // If totalCount is missing, both counts stay 0. If only libTotalCount
                            // is missing, totalCount keeps its value and the library count is 0.
                            try {
                                totalCount = obj.getInt("totalCount");
                                libraryTotalCount = obj.getInt("libTotalCount");
                            } catch (Exception e) {
                                libraryTotalCount = 0;
                            }
                            listener.setSearchBookData(mBookInfoList, totalCount, libraryTotalCount, IS_LOADMORE);
                        }
                    } catch (Exception e) {
                        // Malformed JSON, a missing success flag or a missing obj or result is
                        // reported the same way as success=false.
                        listener.onLoadingFailure();
                    }
                }
            });

        }
    }

}
