/*
 * Posts registration parameters to REGISTER_URL and turns the reply into a toast plus a success or
 * failure call on the listener. startRegister stores the listener, and the public inner
 * RegisterCallback relays before, progress, after and error events to it without null checks.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.listeners.RegisterListener;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class RegisterModelImpl implements RegisterModel {

    /**
     * Codes carried in the reply's msg field when success is true: 0 means failed, 1 registered, 2
     * already registered.
     */
    public static final String REGISTER_STATUS_FAILURE = "0";
    public static final String REGISTER_STATUS_SUCCESS = "1";
    public static final String REGISTER_STATUS_DONE = "2";
    private RegisterListener mListener;

    public RegisterModelImpl() {
    }

    @Override
    public void startRegister(ArrayMap<String, String> parameterMap, RegisterListener mListener) {
        this.mListener = mListener;

        OkHttpUtils.post().url(NetworkInterfaceAddress.REGISTER_URL).params(parameterMap).build().execute(new RegisterCallback());
    }


    public class RegisterCallback extends StringCallback {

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

        /**
         * success and msg must both be present, or the catch shows register_failure and calls
         * registerFailure. With success true, msg 2 shows allready_registered but still calls
         * registerFailure, so the listener sees it the same as a plain failure. A msg other than
         * 0, 1 or 2 matches no branch, so there is no toast and no listener call.
         */
        @Override
        public void onResponse(String response) {
            try {
                JSONObject object = new JSONObject(response);
                boolean state = object.getBoolean("success");
                String msg = object.getString("msg");
                if (state) {
                    if (msg.equals(REGISTER_STATUS_FAILURE)) {
                        CustomToast.show(R.string.register_failure);
                        mListener.registerFailure();
                    } else if (msg.equals(REGISTER_STATUS_SUCCESS)) {
                        CustomToast.show(R.string.register_success);
                        mListener.registerSuccess();
                    } else if (msg.equals(REGISTER_STATUS_DONE)) {
                        CustomToast.show(R.string.allready_registered);
                        mListener.registerFailure();
                    }

                } else {
                    // A false success flag fails regardless of msg, though msg is read first and
                    // must exist.
                    CustomToast.show(R.string.register_failure);
                    mListener.registerFailure();
                }
            } catch (Exception e) {
                CustomToast.show(R.string.register_failure);
                mListener.registerFailure();
            }
        }
    }
}
