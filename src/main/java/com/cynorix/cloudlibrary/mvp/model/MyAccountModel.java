/*
 * Contract for fetching the user's account info into a MyAccountListener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import com.cynorix.cloudlibrary.mvp.listeners.MyAccountListener;

/**
 * 我的账户接口规范
 */
public interface MyAccountModel {
    void startGetMyAccountInfo(MyAccountListener layerListener);
}
