/*
 * Fetches the user's account and reading info with one GET and reports it to a MyAccountListener.
 * GetMyAccountCallback parses the body into a MyAccountInfo inside parseNetworkResponse; the
 * returned value, which may be null, then arrives at onResponse, which chooses between the success
 * and failure listener calls. Network errors reach the listener and also show a toast.
 */
package com.cynorix.cloudlibrary.mvp.model;

import com.google.gson.Gson;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.Callback;
import com.cynorix.cloudlibrary.mvp.bean.MyAccountInfo;
import com.cynorix.cloudlibrary.mvp.listeners.MyAccountListener;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的账户接口
 */
public class MyAccountModelImpl implements MyAccountModel {

    private MyAccountListener mListener;

    @Override
    public void startGetMyAccountInfo(final MyAccountListener mListener) {
        // The parameter shadows the field, so this.mListener is needed for the callback to see the
        // new listener.
        this.mListener = mListener;
        String mMyAccountUrl = NetworkInterfaceAddress.USER_READING_INFO_URL;
        OkHttpUtils.get().url(mMyAccountUrl)
                .build()
                .execute(new GetMyAccountCallback());
    }

    private class GetMyAccountCallback extends Callback<MyAccountInfo> {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mListener.onBefore();
        }

        /**
         * Progress is not forwarded to the listener.
         */
        @Override
        public void inProgress(float progress) {
            super.inProgress(progress);
        }

        @Override
        public MyAccountInfo parseNetworkResponse(Response response) throws Exception {
            // Stays null unless success is true and obj parses; onResponse reports null as a
            // loading failure.
            MyAccountInfo myAccountInfo = null;
            try {
                JSONObject mJsonObject = new JSONObject(response.body().string());
                boolean state = mJsonObject.getBoolean("success");
                // obj is read before success is checked, so a reply without obj throws into the
                // catch and yields null.
                String obj = mJsonObject.getString("obj");
                if (state) {
                    Gson gson = new Gson();
                    myAccountInfo = gson.fromJson(obj, MyAccountInfo.class);
                }
            } catch (Exception e) {
                // 解析失败时返回 null，由 onResponse 处理
            }
            return myAccountInfo;
        }

        @Override
        public void onAfter() {
            super.onAfter();
            mListener.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            mListener.onError(call, e);
            // The toast is shown on top of the listener's own error handling.
            CustomToast.show(R.string.network_fault);
        }

        @Override
        public void onResponse(MyAccountInfo myAccountInfo) {
            if (myAccountInfo != null) {
                mListener.setMyAccountInfo(myAccountInfo);
            } else {
                mListener.loadingMyAccountInfoFailure();
            }
        }
    }
}
