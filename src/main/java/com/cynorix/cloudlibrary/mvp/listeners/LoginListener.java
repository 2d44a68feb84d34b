/*
 * Reports the outcome of a login as success or failure, alongside the base lifecycle.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

/**
 * 登录回调接口
 */
public interface LoginListener extends BaseListener {

    void loginSuccess();

    void loginFailure();

}
