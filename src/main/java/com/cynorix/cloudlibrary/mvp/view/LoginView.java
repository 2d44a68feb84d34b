/*
 * Contract for a login screen that reads the ID number and password and can also prefill them,
 * shows its own progress bar, and is told whether login succeeded or failed.
 */
package com.cynorix.cloudlibrary.mvp.view;

public interface LoginView {
    /**
     * 显示进度条
     */
    void showProgressBar();

    /**
     * 隐藏进度条
     */
    void dismissProgressBar();

    /**
     * 得到用户名
     *
     * @return
     */
    String getIdCarNubmer();

    /**
     * 设置用户名
     *
     * @param idCarNumber
     */
    void setIdCarNubmer(String idCarNumber);

    /**
     * 得到密码
     *
     * @return
     */
    String getPassword();

    void setPassword(String password);

    void loginSuccess();

    void loginFailure();

    void closeKeyBorad();
}
