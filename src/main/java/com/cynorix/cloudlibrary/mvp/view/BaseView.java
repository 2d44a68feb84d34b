/*
 * Callbacks shared by loading screens: show progress, hide progress, report a loading failure.
 */
package com.cynorix.cloudlibrary.mvp.view;

public interface BaseView {
    /**
     * 加载进度
     */
    void showProgressDialog();

    /**
     * 取消加载进度
     */
    void dismissProgressDialog();

    void onLoadingFailure();
}
