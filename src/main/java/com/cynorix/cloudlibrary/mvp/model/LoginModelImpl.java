/*
 * Sends the login form parameters to the login endpoint with an asynchronous POST and turns the
 * JSON reply into listener callbacks, toasts and saved state. startLogin keeps the listener and
 * parameters in fields that the inner callback reads later, so each call replaces those of any
 * earlier request.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.mvp.listeners.LoginListener;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 检测登录接口
 */
public class LoginModelImpl implements LoginModel {

    // 登陆状态：失败
    public static final String LOGIN_STATUS_FAILURE = "0";
    // 登陆状态：成功
    public static final String LOGIN_STATUS_SUCCESS = "1";

    private LoginListener mListener;
    private ArrayMap<String, String> paramsMap;

    @Override
    public void startLogin(ArrayMap<String, String> paramsMap, LoginListener mListener) {
        this.mListener = mListener;
        this.paramsMap = paramsMap;
        String mLoginUrl = NetworkInterfaceAddress.LOGIN_URL;
        OkHttpUtils.post().url(mLoginUrl).params(paramsMap).build().execute(new LoginCallback());
    }

    private class LoginCallback extends StringCallback {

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
            CustomToast.show(R.string.login_failure);
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                String msg = mJsonObject.getString("msg");
                if (state) {
                    // With success true, only msg "0" or "1" leads to an action; any other msg
                    // value brings no toast and no listener call.
                    if (msg.equals(LOGIN_STATUS_FAILURE)) {
                        CustomToast.show(R.string.login_failure);
                        mListener.loginFailure();
                    } else if (msg.equals(LOGIN_STATUS_SUCCESS)) {
                        // Credentials are stored only when parameters were sent, copying the
                        // idCard and password entries; a missing key stores null.
                        if (paramsMap != null && paramsMap.size() > 0) {
                            SharePrefencesUtil.getInstance().removeItem("idCard");
                            SharePrefencesUtil.getInstance().removeItem("password");
                            SharePrefencesUtil.getInstance().setString("idCard", paramsMap.get("idCard"));
                            SharePrefencesUtil.getInstance().setString("password", paramsMap.get("password"));
                        }
                        mListener.loginSuccess();
                        LoginHelper.saveLoginStatus();
                    }
                } else {
                    CustomToast.show(R.string.login_failure);
                    mListener.loginFailure();
                    // A false success flag also clears any saved login status, on top of reporting
                    // failure.
                    LoginHelper.accountExitLoginStatus();
                }
            } catch (Exception e) {
                // A reply that is not JSON, or lacks the success or msg key, only shows the toast;
                // the listener gets no loginFailure call.
                CustomToast.show(R.string.login_failure);
            }
        }
    }
}
