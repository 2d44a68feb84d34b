/*
 * Runs account deletion for an attached UnsubscribeView. attachView must come before either
 * request, because both call the view at once. sendVerifyCode asks the server to send a code and
 * starts a 60-second countdown. submitVerifyCode posts the code, and on success stops the
 * countdown and logs out locally. Both replies go through Reply, which drops the reply when the
 * view has been detached and hides loading. Reply also handles the logged-out message before any
 * request-specific handling.
 */
package com.cynorix.cloudlibrary.ui.account;

import android.os.CountDownTimer;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Account deletion: sends a code to the bound phone (60 s before a resend), then deletes the account
 * with that code and logs the app out.
 */
public class UnsubscribePresenter {

    private UnsubscribeView view;
    /**
     * Null when no countdown is running. startCountdown sets it and cancelCountdown clears it.
     */
    private CountDownTimer countdown;

    public void attachView(UnsubscribeView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void sendVerifyCode() {
        view.showLoading();
        OkHttpUtils.post().url(NetworkInterfaceAddress.UNSUBSCRIBE_SEND_CODE_URL).build().execute(new Reply() {
            @Override
            void onReply(boolean success, String msg, JSONObject json) {
                if (success) {
                    // optJSONObject returns null when obj is missing. The resulting exception is
                    // caught in Reply and shown as a loading failure.
                    view.showCodeSent(json.optJSONObject("obj").optString("phone"));
                    startCountdown();
                } else if ("0".equals(msg)) {
                    view.showNoNumberState();
                } else {
                    // Sending is re-enabled so that another attempt can be made after the error.
                    view.enableSendCode();
                    view.showErrorDialog(msg);
                }
            }
        });
    }

    public void submitVerifyCode(String code) {
        view.showLoading();
        OkHttpUtils.post().url(NetworkInterfaceAddress.UNSUBSCRIBE_URL).addParams("code", code).build().execute(new Reply() {
            @Override
            void onReply(boolean success, String msg, JSONObject json) {
                if (success) {
                    // The countdown is stopped first so its ticks no longer reach the view once
                    // the account is deleted.
                    cancelCountdown();
                    LoginHelper.accountExitLoginStatus();
                    view.showUnsubscribeSuccess();
                } else {
                    view.showUnsubscribeFailed(msg);
                }
            }
        });
    }

    public void cancelCountdown() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    private void startCountdown() {
        // The state is 0 while counting down and 1 when finished. onTick gets the remaining time
        // in milliseconds and divides it by 1000, so 59400 ms left shows 59.
        view.setSendCodeState(0);
        countdown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.showCountdown(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                view.setSendCodeState(1);
            }
        }.start();
    }

    /** A server reply for a still attached view; a lost session logs the app out. */
    private abstract class Reply extends StringCallback {

        abstract void onReply(boolean success, String msg, JSONObject json);

        @Override
        public void onError(Call call, Exception e) {
            if (view != null) {
                view.hideLoading();
                view.enableSendCode();
                view.showMessageRes(R.string.network_fault);
            }
        }

        @Override
        public void onResponse(String response) {
            if (view == null) {
                return;
            }
            view.hideLoading();
            try {
                JSONObject json = new JSONObject(response);
                String msg = json.optString("msg");
                // This check comes before onReply, so a lost session never reaches the request's
                // own handler, whatever success says.
                if ("未登录".equals(msg)) {
                    LoginHelper.accountExitLoginStatus();
                    view.postLogoutEvent();
                } else {
                    onReply(json.getBoolean("success"), msg, json);
                }
            } catch (Exception e) {
                view.showMessageRes(R.string.loading_failure);
            }
        }
    }
}
