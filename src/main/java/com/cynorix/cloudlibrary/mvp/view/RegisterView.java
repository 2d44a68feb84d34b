/*
 * Registration screen: supplies ID card, password and its repeat, shows its own dialog, and hears
 * success.
 */
package com.cynorix.cloudlibrary.mvp.view;

public interface RegisterView {

    void showRegisterDialog();

    void dismissRegisterDialog();

    String getIDcard();

    String getPassword();

    String getRePassword();

    void registerSuccess();

}
