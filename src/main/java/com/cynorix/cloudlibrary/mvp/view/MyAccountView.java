/*
 * Receives account info, or a loading failure, plus a separate error-info callback.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.MyAccountInfo;

public interface MyAccountView extends BaseView {

    void setMyAccountInfo(MyAccountInfo info);

    void loadingMyAccountInfoFailure();

    void NewErrorInfo();

}
