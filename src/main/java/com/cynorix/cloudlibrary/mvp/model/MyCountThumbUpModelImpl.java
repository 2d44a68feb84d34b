/*
 * Requests the user's thumb-up account info from MYTHUMPUP_URL with a plain GET and relays request
 * events to a listener. startLoadingMyCountThumbUpInfo stores the listener, and the inner callback
 * then uses that field for before, after and error events. On error it also shows a network-fault
 * toast.
 */
package com.cynorix.cloudlibrary.mvp.model;

import com.google.gson.Gson;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.MyAccountInfo;
import com.cynorix.cloudlibrary.mvp.listeners.MyCountThumbUpListener;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class MyCountThumbUpModelImpl implements MyCountThumbUpModel {

    private MyCountThumbUpListener mListener;

    public MyCountThumbUpModelImpl() {
    }

    /**
     * Not declared on the interface, so callers need the concrete type; the listener passed here
     * must be non-null because the callbacks call it unchecked.
     */
    public void startLoadingMyCountThumbUpInfo(MyCountThumbUpListener mListener) {
        this.mListener = mListener;
        String url = NetworkInterfaceAddress.MYTHUMPUP_URL;
        OkHttpUtils.get().url(url).build().execute(new MyCountThumbUpCallback());
    }

    private class MyCountThumbUpCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mListener.onBefore();
        }

        @Override
        public void inProgress(float progress) {
            super.inProgress(progress);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            mListener.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            mListener.onError(call, e);
            CustomToast.show(R.string.network_fault);
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject object = new JSONObject(response);
                boolean state = object.getBoolean("success");
                // obj is read as a string before success is checked, so a reply without obj throws
                // into the empty catch even when success is false.
                String obj = object.getString("obj");

                if (state) {
                    Gson gson = new Gson();
                    MyAccountInfo info = gson.fromJson(obj, MyAccountInfo.class);

                }



            } catch (Exception e) {

            }



        }
    }

}
