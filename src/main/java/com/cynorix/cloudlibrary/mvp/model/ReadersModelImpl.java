/*
 * Loads reader entries over GET: a paged list, a keyword search, and the details for one id. Each
 * request method saves the listener into one shared field and appends its query string to an
 * ACTIVITY_* address. List and search share ReadersCallback, which parses a list, while the id
 * lookup uses ReadersDetailsCallback, which parses one object. Both callbacks read the field when
 * the reply arrives, so overlapping requests report to whichever listener was set last.
 */
package com.cynorix.cloudlibrary.mvp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.Readers;
import com.cynorix.cloudlibrary.mvp.listeners.ReadersListener;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class ReadersModelImpl implements ReadersModel {
    /**
     * Shared by all three request methods and both callbacks; the callbacks use it without a null
     * check.
     */
    private ReadersListener listener;
    public ReadersModelImpl() {
    }

    @Override
    public void requestForReadersList(int pageNum, ReadersListener listener) {
        this.listener = listener;
        StringBuffer url = new StringBuffer(NetworkInterfaceAddress.ACTIVITY_LIST_URL);
        // For pageNum 2 this builds ACTIVITY_LIST_URL?pageNum=2; the page number is sent as given,
        // with no range check.
        url.append("?pageNum=").append(pageNum);

        OkHttpUtils.get().url(url.toString()).build().execute(new ReadersCallback());
    }

    @Override
    public void requestForReadersDetailsById(String id, ReadersListener listener) {
        this.listener = listener;

        StringBuffer url = new StringBuffer(NetworkInterfaceAddress.ACTIVITY_INFO_URL);
        url.append("?id=").append(id);
        OkHttpUtils.get().url(url.toString()).build().execute(new ReadersDetailsCallback());
    }

    @Override
    public void searchForReadersList(int pageNum, String keyWord, ReadersListener listener) {
        this.listener = listener;
        StringBuffer url = new StringBuffer(NetworkInterfaceAddress.ACTIVITY_QUERYLIST_URL);
        url.append("?pageNum=").append(pageNum);
        // The keyword is appended as is after the page number, e.g. ?pageNum=1&keyword=abc.
        url.append("&keyword=").append(keyWord);

        OkHttpUtils.get().url(url.toString()).build().execute(new ReadersCallback());
    }


    private class ReadersDetailsCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            listener.onBefore();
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

        /**
         * Maps obj straight into one Readers with Gson. A false success flag or any parse
         * exception goes to onLoadingFailure, and a null result goes to setReadersNodata.
         */
        @Override
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    JSONObject obj = mJsonObject.getJSONObject("obj");
                    Gson gson = new Gson();
                    Readers mReaders = gson.fromJson(obj.toString(), Readers.class);

                    if (mReaders != null) {
                        listener.setReadersInfo(mReaders);
                    } else {
                        listener.setReadersNodata();
                    }
                } else {
                    listener.onLoadingFailure();
                }

            } catch (Exception e) {
                listener.onLoadingFailure();
            }
        }
    }



    private class ReadersCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            listener.onBefore();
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
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    JSONObject obj = mJsonObject.getJSONObject("obj");
                    // result is fetched as a string and reparsed by Gson as a List<Readers>, so it
                    // must hold a JSON array.
                    String result = obj.getString("result");
                    Gson gson = new Gson();
                    Type mType = new TypeToken<List<Readers>>() {
                    }.getType();
                    List<Readers> mReadersList = gson.fromJson(result, mType);
                    // Only a non-empty list reaches setReadersList; an empty or null list is
                    // reported as no data.
                    if (mReadersList != null && mReadersList.size() > 0) {
                        int totalCount = 0;
                        // totalCount is optional here and stays 0 when it is missing or not an
                        // integer, whereas a missing result fails the whole reply.
                        try {
                            totalCount = obj.getInt("totalCount");
                        } catch (Exception e) {
                        }
                        listener.setReadersList(mReadersList, totalCount);
                    } else {
                        listener.setReadersNodata();
                    }
                } else {
                    listener.onLoadingFailure();
                }
            } catch (Exception e) {
                listener.onLoadingFailure();
            }
        }
    }


}
