package com.cynorix.cloudlibrary.mvp.view;

/**
 * Screen for resetting a password with an ID card and SMS code. The getters supply the request
 * fields.
 */
public interface ForgetPasswordView {

    /** The ID is registered but has no bound phone. */
    void onIdCardChecked(String idCard);

    void onPhoneLoaded(String idCard, String phone);

    void onCheckResult(boolean isPass, String message);

    void onSendCodeResult(boolean isSuccess, String message, int countdown);

    void onResetFailed();

    /** The password was reset. */
    void onRegisterSuccess();

    void onNetworkError();

    void onLoadFailed();

    void showLoadingDialog();

    /** Hides the progress dialog. */
    void release();

    String getIdCard();

    String getVerifyCode();

    String getNewPassword();

    String getConfirmPassword();
}
