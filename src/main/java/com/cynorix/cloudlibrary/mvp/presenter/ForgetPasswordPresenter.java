/*
 * Walks the view through a password reset in steps. checkIdCard looks up the phone bound to an ID
 * number, sendVerifyCode and checkVerifyCode handle the SMS code, and resetPassword sends the new
 * password. Each request goes through Reply, which closes the dialog and turns a bad or unreadable
 * reply into the view's error calls.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.view.ForgetPasswordView;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.MD5Util;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Forgotten password: ID → bound phone → SMS code → new password (sent MD5-encoded, as the
 * change-password screen sends it).
 */
public class ForgetPasswordPresenter {

    private ForgetPasswordView mView;

    public ForgetPasswordPresenter(ForgetPasswordView view) {
        this.mView = view;
    }

    public void checkIdCard() {
        final String idCard = mView.getIdCard();
        // The ID number is validated locally first, so an invalid one never reaches the server.
        if (!HelpUtils.verifyIdCardNumber(idCard)) {
            mView.onCheckResult(false, "证件号错误！");
            return;
        }
        mView.showLoadingDialog();
        OkHttpUtils.post().url(NetworkInterfaceAddress.FORGET_PASSWORD_PHONE_URL).addParams("idCard", idCard).build()
                .execute(new Reply() {
                    @Override
                    void onReply(boolean success, String msg, JSONObject json) {
                        // obj is read only on success; if obj is absent the call throws, and Reply
                        // turns that into onLoadFailed.
                        String phone = success ? json.optJSONObject("obj").optString("phone") : "";
                        if (!success) {
                            mView.onCheckResult(false, msg);
                        } else if (phone.isEmpty()) {
                            mView.onIdCardChecked(idCard);
                        } else {
                            mView.onPhoneLoaded(idCard, phone);
                        }
                    }
                });
    }

    public void sendVerifyCode(String phone) {
        // No loading dialog is shown here, though Reply still calls release when the answer
        // arrives.
        OkHttpUtils.post().url(NetworkInterfaceAddress.SEND_VERIFY_CODE_URL).addParams("phone", phone).build()
                .execute(new Reply() {
                    @Override
                    void onReply(boolean success, String msg, JSONObject json) {
                        // The view receives 60 on success and 0 on failure.
                        mView.onSendCodeResult(success, msg, success ? 60 : 0);
                    }
                });
    }

    public void checkVerifyCode(String phone) {
        mView.showLoadingDialog();
        OkHttpUtils.post().url(NetworkInterfaceAddress.CHECK_VERIFY_CODE_URL).addParams("phone", phone)
                .addParams("code", mView.getVerifyCode()).build().execute(new Reply() {
                    @Override
                    void onReply(boolean success, String msg, JSONObject json) {
                        mView.onCheckResult(success, msg);
                    }
                });
    }

    public void resetPassword() {
        String password = mView.getNewPassword();
        // The new password must be exactly 6 characters, so "12345" and "1234567" are both
        // rejected.
        if (password.length() != 6) {
            mView.onCheckResult(false, "请输入6位新密码！");
        } else if (!password.equals(mView.getConfirmPassword())) {
            mView.onCheckResult(false, "两次输入的密码不一致！");
        } else {
            mView.showLoadingDialog();
            // idCard and code are read from the view again, so they must still hold the values
            // checked earlier; only the MD5 of the password is sent.
            OkHttpUtils.post().url(NetworkInterfaceAddress.RESET_PASSWORD_URL).addParams("idCard", mView.getIdCard())
                    .addParams("code", mView.getVerifyCode()).addParams("password", MD5Util.MD5(password)).build()
                    .execute(new Reply() {
                        @Override
                        void onReply(boolean success, String msg, JSONObject json) {
                            if (success) {
                                mView.onRegisterSuccess();
                            } else {
                                mView.onResetFailed();
                            }
                        }
                    });
        }
    }

    /**
     * An inner class so that each reply can reach mView; release runs first on every path, so the
     * dialog closes whatever happens.
     */
    private abstract class Reply extends StringCallback {

        abstract void onReply(boolean success, String msg, JSONObject json);

        @Override
        public void onError(Call call, Exception e) {
            mView.release();
            mView.onNetworkError();
        }

        @Override
        public void onResponse(String response) {
            mView.release();
            try {
                JSONObject json = new JSONObject(response);
                // A body with no boolean success, or an exception inside onReply, ends in
                // onLoadFailed; msg is empty when the field is absent.
                onReply(json.getBoolean("success"), json.optString("msg"), json);
            } catch (Exception e) {
                mView.onLoadFailed();
            }
        }
    }
}
