/*
 * Loads a book's detail and the list of libraries holding the same book over HTTP GET, and reports
 * both to one BookDetailListener. The detail flow parses the body on the response path into a
 * BookDetail, passes null on any failure, and forwards the start, progress and finish hooks. The
 * same-book flow receives the raw string, parses it in onResponse, and reports only data, no data
 * or error. Both flows need a start call first, so that the shared listener field is set.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.Callback;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.BookDetail;
import com.cynorix.cloudlibrary.mvp.listeners.BookDetailListener;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 获取书籍详情的数据逻辑操作实现
 */
public class BookDetailModelImpl implements BookDetailModel {

    /**
     * Set by each start call. Both callback classes report to whatever listener it holds at the
     * time the callback fires.
     */
    private BookDetailListener listener;

    @Override
    public void startLoadBookDetailData(ArrayMap<String, String> parameterMap, BookDetailListener listener) {
        this.listener = listener;
        // If building the URL throws, the request is never sent and the listener gets no callback
        // for it.
        try {
            String urlLd = OkHttpUtils.getUrl(NetworkInterfaceAddress.GET_BOOK_DETAIL_URL, parameterMap);
            performLoadBookDetail(urlLd);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void performLoadBookDetail(String url) {
        // Can take a prebuilt URL, but results still go to whatever listener the last start call
        // stored.
        OkHttpUtils.get().url(url).build().execute(new GetBookDetailDataCallback());

    }

    @Override
    public void startGetAllSameBookList(ArrayMap<String, String> maps, BookDetailListener listener) {
        this.listener = listener;
        // There is no try block here, so an exception from building the URL reaches the caller.
        String url = OkHttpUtils.getUrl(NetworkInterfaceAddress.GET_BOOKDETAIL_BOOKINFOLIST_URL, maps);
        OkHttpUtils.get().url(url).build().execute(new GetBookDetailAllSameBookListCallback());
    }

    // 获取全部同本图书馆列表回调函数
    public class GetBookDetailAllSameBookListCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e) {
            // Transport errors map to the list error callback, not to BaseListener.onError; this
            // class forwards no start, progress or finish hooks.
            if (listener != null) {
                listener.setBookDetailAllSameBookListError();
            }
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                // When success is false nothing is reported, so the listener gets no callback for
                // that response.
                if (state) {
                    JSONObject jsonObj2 = mJsonObject.getJSONObject("obj");
                    String result = jsonObj2.getString("result");

                    Gson gson = new Gson();
                    List<BookDetail.BookLibrary> mBookLibraryList = gson.fromJson(result, new TypeToken<List<BookDetail.BookLibrary>>() {
                    }.getType());

                    // If Gson returns null, size() throws and the catch below reports it as an
                    // error.
                    if (mBookLibraryList.size() > 0) {
                        if (listener != null) {
                            listener.setBookDetailAllSameBookList(mBookLibraryList);
                        }
                    } else {
                        if (listener != null) {
                            listener.setBookDetailAllSameBookListNoData();
                        }
                    }
                }
            } catch (Exception e) {
                // Missing keys, bad JSON and a null list all end here as the list error callback.
                if (listener != null) {
                    listener.setBookDetailAllSameBookListError();
                }
            }
        }

    }


    //获取书籍详情数据回调函数
    public class GetBookDetailDataCallback extends Callback<BookDetail> {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // Each hook checks for null, so a detail request sent through performLoadBookDetail
            // before any start call skips these notifications.
            if (listener != null)
                listener.onBefore();
        }

        @Override
        public void inProgress(float progress) {
            super.inProgress(progress);
            if (listener != null)
                listener.inProgress(progress);
        }

        @Override
        public BookDetail parseNetworkResponse(Response response) throws Exception {

            // Stays null when success is false or parsing throws, and onResponse turns that into
            // setBookDeatailNoData.
            BookDetail bookDetail = null;
            try {
                JSONObject mJsonObject = new JSONObject(response.body().string());
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    JSONObject jsonObj2 = mJsonObject.getJSONObject("obj");
                    Gson gson1 = new Gson();
                    // Gson maps the whole obj object onto BookDetail by reading its JSON text
                    // again.
                    bookDetail = gson1.fromJson(jsonObj2.toString(), BookDetail.class);
                } else {
                    // Posted to the main thread before onResponse runs with null, so
                    // setBookDeatailNoData follows it.
                    OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onLoadingFailure();
                        }
                    });
                }
            } catch (Exception ignore) {

            }
            return bookDetail;
        }

        @Override
        public void onAfter() {
            super.onAfter();
            if (listener != null)
                listener.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            listener.onError(call, e);
        }

        @Override
        public void onResponse(BookDetail mBookDetail) {
            // Only a non-null bean counts as data, so even a BookDetail with no fields filled,
            // parsed from an empty obj, goes to setBookDeatail.
            if (mBookDetail != null) {
                if (listener != null)
                    listener.setBookDeatail(mBookDetail);
            } else {
                if (listener != null)
                    listener.setBookDeatailNoData();
            }
        }
    }


}
