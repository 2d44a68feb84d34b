/*
 * Contract for a password change screen that supplies the old, new and repeated passwords and
 * hears success or failure; it does not extend BaseView, so it declares its own progress-bar pair.
 */
package com.cynorix.cloudlibrary.mvp.view;

public interface ChangePasswordView {

    /**
     * 显示进度条
     */
    void showProgressBar();

    /**
     * 隐藏进度条
     */
    void dismissProgressBar();

    /**
     * 得到旧密码
     *
     * @return
     */
    String getOldPassword();

    /**
     * 得到新密码
     *
     * @return
     */
    String getNewPassword();

    /**
     * 得到重复密码
     *
     * @return
     */
    String getRepeatThePassword();

    void changeSuccess();

    void changeFailure();

    void closeKeyBorad();
}
