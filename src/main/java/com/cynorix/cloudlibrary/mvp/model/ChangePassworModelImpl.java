/*
 * Posts a password change to the URL the caller passes and reports the outcome to the listener
 * stored in mListener. The callback forwards the before, after and error events. It turns the JSON
 * "success" flag into a success or failure call. A new request replaces the stored listener, so
 * earlier pending callbacks then report to the new one.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.listeners.ChangePassworListener;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class ChangePassworModelImpl implements ChangePassworModel {

    private ChangePassworListener mListener;

    @Override
    public void performChangePassword(String url, ArrayMap maps, ChangePassworListener mListener) {
        this.mListener = mListener;
        OkHttpUtils.post().url(url).params(maps).build().execute(new ChangePasswordCallback());
    }

    private class ChangePasswordCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mListener.onBefore();
        }

        @Override
        public void inProgress(float progress) {
            // Progress is not forwarded to the listener.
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
        }

        @Override
        public void onResponse(String response) {
            // A false flag and an unparsable body both end in changePasswordFailure. Transport
            // errors go to onError instead.
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean success = mJsonObject.getBoolean("success");
                if (success) {
                    mListener.changePasswordSuccess();
                } else {
                    mListener.changePasswordFailure();
                }
            } catch (Exception e) {
                mListener.changePasswordFailure();
            }
        }
    }
}
