/*
 * Callbacks and input getters for the phone-number screen. PhoneNumberPresenter reads the numbers
 * and the code through the getters and reports each request's outcome through the callbacks.
 */
package com.cynorix.cloudlibrary.mvp.view;

public interface PhoneNumberView {

    /** message "1": the number is bound to another account. */
    void onPhoneNumberFailure(String message);

    void onVerifyCodeChecked(boolean isNeededActivate, String message);

    /**
     * PhoneNumberPresenter passes sendCount 1 on success and 0 on failure.
     */
    void onVerifyCodeSent(boolean isSend, String message, int sendCount);

    void showMessage(String message);

    void showProgress();

    void dismissProgress();

    void onRequestFailure();

    void showNetworkFault();

    void onPhoneNumberSuccess();

    void requestSubmitVerifyCode();

    String getPhoneNumber();

    String getNewPhoneNumber();

    String getOldPhoneNumber();

    String getVerifyCode();
}
