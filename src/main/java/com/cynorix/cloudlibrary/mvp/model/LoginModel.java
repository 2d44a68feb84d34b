/*
 * Contract for sending login parameters, with the outcome reported to the given LoginListener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.mvp.listeners.LoginListener;

/**
 * 检测登录页面
 */
public interface LoginModel {
    void startLogin(ArrayMap<String, String> paramsMap, LoginListener mListener);
}
