/*
 * Drives the phone-number screen: sending an SMS code, checking it, and submitting a change or a
 * binding. Every request is a POST whose reply goes through the shared Reply class. Reply
 * dismisses the progress indicator, reads success and msg, and passes them to the request's own
 * onReply. The type argument picks which number is sent, so sending, checking and submitting each
 * read the number through phone(type).
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.view.PhoneNumberView;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Changes (type 0: the new number) or binds (type 1) the borrower's phone with an SMS code sent to
 * that number.
 */
public class PhoneNumberPresenter {

    private PhoneNumberView mView;

    public PhoneNumberPresenter(PhoneNumberView view) {
        this.mView = view;
    }

    /**
     * Any type other than 0, not only 1, selects getPhoneNumber.
     */
    private String phone(int type) {
        return type == 0 ? mView.getNewPhoneNumber() : mView.getPhoneNumber();
    }

    public void sendVerifyCode(int type) {
        OkHttpUtils.post().url(NetworkInterfaceAddress.SEND_VERIFY_CODE_URL).addParams("phone", phone(type)).build()
                .execute(new Reply() {
                    @Override
                    void onReply(boolean success, String msg) {
                        // The third argument is 1 when the code was sent and 0 otherwise.
                        mView.onVerifyCodeSent(success, msg, success ? 1 : 0);
                    }
                });
    }

    public void checkVerifyCode(int type) {
        mView.showProgress();
        OkHttpUtils.post().url(NetworkInterfaceAddress.CHECK_VERIFY_CODE_URL).addParams("phone", phone(type))
                .addParams("code", mView.getVerifyCode()).build().execute(new Reply() {
                    @Override
                    void onReply(boolean success, String msg) {
                        mView.onVerifyCodeChecked(success, msg);
                    }
                });
    }

    public void changePhoneNumber() {
        submit(NetworkInterfaceAddress.CHANGE_PHONE_NUMBER_URL, 0);
    }

    public void bindPhoneNumber() {
        submit(NetworkInterfaceAddress.BIND_PHONE_NUMBER_URL, 1);
    }

    /**
     * Used by changePhoneNumber with type 0 and by bindPhoneNumber with type 1. String.valueOf
     * turns a null old number into the text "null" instead of failing.
     */
    private void submit(String url, int type) {
        mView.showProgress();
        OkHttpUtils.post().url(url).addParams("oldPhone", String.valueOf(mView.getOldPhoneNumber()))
                .addParams("phone", phone(type)).addParams("code", mView.getVerifyCode()).build().execute(new Reply() {
                    @Override
                    void onReply(boolean success, String msg) {
                        if (success) {
                            mView.onPhoneNumberSuccess();
                        } else {
                            mView.onPhoneNumberFailure(msg);
                        }
                    }
                });
    }

    /**
     * The progress indicator is dismissed before any view callback runs. A missing msg key becomes
     * an empty string through optString. A missing success key or unreadable JSON goes to
     * onRequestFailure instead of onReply.
     */
    private abstract class Reply extends StringCallback {

        abstract void onReply(boolean success, String msg);

        @Override
        public void onError(Call call, Exception e) {
            mView.dismissProgress();
            mView.showNetworkFault();
        }

        @Override
        public void onResponse(String response) {
            mView.dismissProgress();
            try {
                JSONObject json = new JSONObject(response);
                onReply(json.getBoolean("success"), json.optString("msg"));
            } catch (Exception e) {
                mView.onRequestFailure();
            }
        }
    }
}
