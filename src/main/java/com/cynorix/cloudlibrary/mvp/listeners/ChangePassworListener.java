/*
 * Reports whether a password change succeeded or failed, alongside the base lifecycle.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

/**
 * 修改密码回调接口
 */
public interface ChangePassworListener extends BaseListener {

    void changePasswordSuccess();

    void changePasswordFailure();

}
