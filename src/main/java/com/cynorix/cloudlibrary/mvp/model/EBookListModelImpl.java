/*
 * Fetches e-book lists and single e-book details over HTTP GET and reports the results to a
 * listener. Each start method stores the caller's listener in one shared field, builds a query URL
 * and runs the request with a callback. That callback parses a JSON envelope with a boolean
 * "success" and an "obj" payload. Because the field is shared, any callback that runs after a
 * later start call notifies the newer listener. Both callbacks pass onBefore, onAfter and onError
 * straight through, and they turn success=false or any parse exception into onLoadingFailure.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.net.Uri;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.EbookBean;
import com.cynorix.cloudlibrary.mvp.listeners.EBookListListener;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class EBookListModelImpl implements EBookListModel {

    /**
     * Set by every start method and read by both callback classes when they fire, not captured per
     * request.
     */
    private EBookListListener mListener;

    @Override
    public void startLoadingEbookList(int page, String info, EBookListListener mListener) {
        this.mListener = mListener;
        // Only the keyword is percent-encoded. For example, page 2 with info "a b" gives
        // "?pageNum=2&keyword=a%20b".
        String url = NetworkInterfaceAddress.EBOOK_LIST_URL + "?pageNum=" + page + "&keyword=" + Uri.encode(info);
        OkHttpUtils.get().url(url).build().execute(new EBookListCallback());
    }

    @Override
    public void startLoadingEbookDetailsByBookId(String id, EBookListListener mListener) {
        this.mListener = mListener;
        // The id is appended as given, without encoding.
        String url = NetworkInterfaceAddress.EBOOK_INFO_URL + "?id=" + id;
        OkHttpUtils.get().url(url).build().execute(new EBookDetailsCallback());
    }

    @Override
    public void startHighSearchEpubBookList(ArrayMap<String, String> params, EBookListListener mListener) {
        this.mListener = mListener;
        // The query string is built from the params map by OkHttpUtils.getUrl, and the response
        // goes through the same list parsing as startLoadingEbookList.
        String url = OkHttpUtils.getUrl(NetworkInterfaceAddress.EBOOK_LIST_URL, params);
        OkHttpUtils.get().url(url).build().execute(new EBookListCallback());
    }

    private class EBookDetailsCallback extends StringCallback {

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
                // getBoolean throws if "success" is missing or not a boolean, which lands in the
                // outer catch as onLoadingFailure.
                boolean state = mJsonObject.getBoolean("success");
                if (state) {

                    // getJSONObject throws unless "obj" is a JSON object, so a missing payload
                    // also ends in onLoadingFailure.
                    JSONObject mJsonObject2 = mJsonObject.getJSONObject("obj");
                    EbookBean mEbookBean = new Gson().fromJson(mJsonObject2.toString(), EbookBean.class);

                    if (mEbookBean != null) {
                        mListener.setEookDetails(mEbookBean);
                    } else {
                        mListener.setEBookDetailsNoData();
                    }
                } else {
                    mListener.onLoadingFailure();
                }
            } catch (Exception e) {
                mListener.onLoadingFailure();
            }
        }
    }

    private class EBookListCallback extends StringCallback {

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
                    JSONObject mJsonObject2 = mJsonObject.getJSONObject("obj");
                    // The list arrives as the string form of "result" and is parsed by Gson
                    // against the List<EbookBean> type token.
                    String result = mJsonObject2.getString("result");
                    Gson gson = new Gson();
                    Type mType = new TypeToken<List<EbookBean>>() {
                    }.getType();
                    List<EbookBean> mEBookList = gson.fromJson(result, mType);
                    // A null list and an empty list both report setEBookNoData.
                    if (mEBookList != null && mEBookList.size() > 0) {

                        int totalCount = 0;
                        // totalCount stays 0 if it is absent or not an int. This inner catch keeps
                        // a good list from being reported as a failure.
                        try {
                            totalCount = mJsonObject2.getInt("totalCount");
                        } catch (Exception e) {

                        }

                        mListener.setEBookData(mEBookList, totalCount);
                    } else {
                        mListener.setEBookNoData();
                    }
                } else {
                    mListener.onLoadingFailure();
                }
            } catch (Exception e) {
                // A parse failure, including malformed JSON, is reported as onLoadingFailure,
                // while onError only ever carries errors passed in by the HTTP layer.
                mListener.onLoadingFailure();
            }
        }
    }
}
