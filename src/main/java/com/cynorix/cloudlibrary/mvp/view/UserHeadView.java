package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.UserHead;

import java.util.List;

public interface UserHeadView {

    void showUserHeads(List<UserHead> userHeads);

    void showEmptyView();

    void showLoadFailure();

    void showNetworkError();

    void showLoading();

    /**
     * Shown while the avatar change runs. The presenter ends it with hideLoading.
     */
    void showSending();

    void hideLoading();

    /** The server refused the change. */
    void showChangeFailure();

    void showChangeSuccess();

    /** The server's answer could not be read. */
    void showChangeFailed();

    /**
     * Sent as the "image" parameter of the change request.
     */
    String getSelectedImage();
}
