/*
 * Screen callbacks for account deletion, driven by UnsubscribePresenter. setSendCodeState gets 0
 * while the resend countdown runs and 1 when it ends.
 */
package com.cynorix.cloudlibrary.ui.account;

public interface UnsubscribeView {

    void setSendCodeState(int state);

    void showCountdown(long second);

    void showUnsubscribeSuccess();

    void showUnsubscribeFailed(String msg);

    void showNoNumberState();

    void showCodeSent(String phone);

    void showMessageRes(int stringRes);

    void showErrorDialog(String error);

    void enableSendCode();

    void postLogoutEvent();

    void showLoading();

    void hideLoading();
}
