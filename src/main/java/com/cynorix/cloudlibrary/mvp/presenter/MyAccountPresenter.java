/*
 * Loads the signed-in user's account info into MyAccountView. When that load fails, it logs in
 * again silently from saved credentials and retries. It implements both MyAccountListener and
 * LoginListener, so one object receives the account result from MyAccountModelImpl and the login
 * result from its own LoginModelImpl. The chain runs startLoadingMyAccountInfo,
 * loadingMyAccountInfoFailure, startAutoLogin, loginSuccess, then startLoadingMyAccountInfo again.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.mvp.bean.MyAccountInfo;
import com.cynorix.cloudlibrary.mvp.listeners.LoginListener;
import com.cynorix.cloudlibrary.mvp.listeners.MyAccountListener;
import com.cynorix.cloudlibrary.mvp.model.LoginModelImpl;
import com.cynorix.cloudlibrary.mvp.model.MyAccountModelImpl;
import com.cynorix.cloudlibrary.mvp.view.MyAccountView;

import okhttp3.Call;

public class MyAccountPresenter implements MyAccountListener, LoginListener {

    private MyAccountView mMyAccountView;
    private MyAccountModelImpl mMyAccountModel;

    private LoginModelImpl mLoginModelImpl;

    public MyAccountPresenter(MyAccountView myAccountView) {
        this.mMyAccountView = myAccountView;
        mMyAccountModel = new MyAccountModelImpl();
        mLoginModelImpl = new LoginModelImpl();
    }

    public void startLoadingMyAccountInfo() {
        mMyAccountModel.startGetMyAccountInfo(this);
    }

    @Override
    public void setMyAccountInfo(MyAccountInfo myAccountInfo) {
        // A null account info is ignored, and the view is not told.
        if (myAccountInfo != null) {
            mMyAccountView.setMyAccountInfo(myAccountInfo);
        }
    }

    @Override
    public void loadingMyAccountInfoFailure() {
        mMyAccountView.loadingMyAccountInfoFailure();
        // Each failed load starts another login, and each successful login starts another load, so
        // the cycle repeats for as long as loads fail and logins succeed.
        startAutoLogin();
    }

    @Override
    public void onBefore() {
        mMyAccountView.showProgressDialog();
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        mMyAccountView.dismissProgressDialog();
    }

    @Override
    public void onError(Call call, Exception e) {
        mMyAccountView.dismissProgressDialog();
        mMyAccountView.NewErrorInfo();
    }

    @Override
    public void onLoadingFailure() {
        mMyAccountView.dismissProgressDialog();
    }


    /**
     * 自动登录
     */
    public void startAutoLogin() {
        final String idCarNubmer, password;
        idCarNubmer = SharePrefencesUtil.getInstance().getString("idCard", "");
        password = SharePrefencesUtil.getInstance().getString("password", "");
        // With no saved ID card or password nothing is sent, so the failure already shown remains
        // the last result.
        if (TextUtils.isEmpty(idCarNubmer) || TextUtils.isEmpty(password)) {
            return;
        }
        final ArrayMap<String, String> paramp;
        paramp = new ArrayMap<>();
        paramp.clear();
        paramp.put("idCard", idCarNubmer);
        // The stored password is sent without the Base64 step that LoginPresenter applies, so it
        // must already be saved in encoded form, as ChangePasswordPresenter saves it.
        paramp.put("password", password);
        mLoginModelImpl.startLogin(paramp, this);
    }

    @Override
    public void loginSuccess() {
        startLoadingMyAccountInfo();
    }

    @Override
    public void loginFailure() {
        mMyAccountView.onLoadingFailure();
    }
}
