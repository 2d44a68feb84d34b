/*
 * Delivers the account info bean, or reports that loading it failed.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.MyAccountInfo;

/**
 * 我的账户回调接口
 */
public interface MyAccountListener extends BaseListener {

    void setMyAccountInfo(MyAccountInfo bean);

    void loadingMyAccountInfoFailure();

}
