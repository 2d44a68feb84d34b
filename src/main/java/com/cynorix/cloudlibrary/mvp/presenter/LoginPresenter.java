/*
 * Validates the ID card number and password typed into LoginView and submits them through
 * LoginModelImpl, receiving the result as LoginListener. startLogin closes the keyboard, shows one
 * toast for the first failed check, and sends the request only when both fields pass. The view's
 * progress bar is shown by onBefore and hidden by onAfter, onError or onLoadingFailure.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.listeners.LoginListener;
import com.cynorix.cloudlibrary.mvp.model.LoginModelImpl;
import com.cynorix.cloudlibrary.mvp.view.LoginView;
import com.cynorix.cloudlibrary.ui.utils.Base64;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import okhttp3.Call;

public class LoginPresenter implements LoginListener {

    private LoginView mLoginView;
    private LoginModelImpl mModel;


    public LoginPresenter(LoginView loginView) {
        this.mLoginView = loginView;
        mModel = new LoginModelImpl();
    }

    public void startLogin() {
        mLoginView.closeKeyBorad();
        String idCarNubmer = mLoginView.getIdCarNubmer();
        String password = mLoginView.getPassword();
        // The checks run in this order: ID card empty, ID card format, password empty, password
        // length. They stop at the first failure; for example, a valid ID with password "12345"
        // shows error_invalid_password.
        if (TextUtils.isEmpty(idCarNubmer)) {
            CustomToast.show(R.string.error_field_required);
        } else if (!isIDCardlValid(idCarNubmer)) {
            CustomToast.show(R.string.error_invalid_email);
        } else if (TextUtils.isEmpty(password)) {
            CustomToast.show(R.string.error_incorrect_password);
        } else if (!isPasswordValid(password)) {
            CustomToast.show(R.string.error_invalid_password);
        } else {
            final ArrayMap<String, String> paramsMap;
            paramsMap = new ArrayMap<>();
            paramsMap.clear();
            paramsMap.put("idCard", idCarNubmer);
            // MyAccountPresenter.startAutoLogin sends the stored password without encoding it
            // again, so a saved password must be kept in this same encoded form.
            paramsMap.put("password", Base64.encryptBASE64(password));//BASE64编码
            mModel.startLogin(paramsMap, this);
        }
    }

    //验证身份证号码
    private boolean isIDCardlValid(String idCard) {
        return HelpUtils.verifyIdCardNumber(idCard);
    }

    //密码长度为6
    private boolean isPasswordValid(String password) {
        return password.length() == 6;
    }

    @Override
    public void loginSuccess() {
        mLoginView.loginSuccess();
    }

    @Override
    public void loginFailure() {
        mLoginView.loginFailure();
    }

    @Override
    public void onBefore() {
        mLoginView.showProgressBar();
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        mLoginView.dismissProgressBar();
    }

    @Override
    public void onError(Call call, Exception e) {
        mLoginView.dismissProgressBar();
    }

    @Override
    public void onLoadingFailure() {
        mLoginView.dismissProgressBar();
    }
}
