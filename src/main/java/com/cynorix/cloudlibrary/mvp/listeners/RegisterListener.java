/*
 * Reports the outcome of registration as success or failure.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

/**
 * 注册回调接口
 */
public interface RegisterListener extends BaseListener {

    void registerSuccess();

    void registerFailure();
}
