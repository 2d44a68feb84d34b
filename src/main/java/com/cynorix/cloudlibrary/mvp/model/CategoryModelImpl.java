/*
 * Fetches either the physical-book or the e-book category list with a GET request. Both requests
 * use the same callback type, so the listener gets identical calls whichever list was asked for.
 * mListener is replaced on every request, so two overlapping requests both report to the listener
 * passed last. The callback relays the before, progress, after and error events as they come. It
 * unpacks the "obj" array into ChooseLibraryBean items, or reports no data or a failure.
 */
package com.cynorix.cloudlibrary.mvp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.ChooseLibraryBean;
import com.cynorix.cloudlibrary.mvp.listeners.CategoryListener;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class CategoryModelImpl implements CategoryModel {

    /**
     * Read by GetCateGoryDataCallback only when it fires, not when the request is built.
     */
    private CategoryListener mListener;

    @Override
    public void requestGetCategoryList(CategoryListener mListener) {
        this.mListener = mListener;
        String url = NetworkInterfaceAddress.GET_BOOK_GRADE_URL;
        OkHttpUtils.get().url(url).build().execute(new GetCateGoryDataCallback());
    }

    @Override
    public void requestGetEbookCategoryList(CategoryListener mListener) {
        this.mListener = mListener;
        String url = NetworkInterfaceAddress.GET_EBOOK_GRADE_URL;
        OkHttpUtils.get().url(url).build().execute(new GetCateGoryDataCallback());
    }

    public class GetCateGoryDataCallback extends StringCallback {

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
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    // "obj" is read as a raw JSON string and then mapped by Gson into a typed
                    // list.
                    String obj = mJsonObject.getString("obj");
                    Gson gson = new Gson();
                    Type mType = new TypeToken<List<ChooseLibraryBean>>() {
                    }.getType();
                    List<ChooseLibraryBean> mLibraryList = gson.fromJson(obj, mType);
                    // Only null counts as no data. An empty JSON array becomes an empty list and
                    // still goes to setChooseLibraryList.
                    if (mLibraryList != null) {
                        mListener.setChooseLibraryList(mLibraryList);
                    } else {
                        // Malformed JSON or a missing key is swallowed by the catch below, so
                        // onResponse makes no listener call in that case.
                        mListener.setCategoryNoData();
                    }
                } else {
                    mListener.onLoadingFailure();
                }
            } catch (Exception e) {

            }
        }
    }
}
