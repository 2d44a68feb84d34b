/*
 * Validates a password change entered in ChangePasswordView and submits it through
 * ChangePassworModelImpl, with this presenter as the listener for the result. startChangePassword
 * reads the three fields, shows a toast for the first rule broken, and sends the request only when
 * all rules pass. On success, changePasswordSuccess stores the new password for automatic login
 * before telling the view. The view's progress bar is shown by onBefore and hidden by onAfter,
 * onError or onLoadingFailure.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.mvp.listeners.ChangePassworListener;
import com.cynorix.cloudlibrary.mvp.model.ChangePassworModelImpl;
import com.cynorix.cloudlibrary.mvp.view.ChangePasswordView;
import com.cynorix.cloudlibrary.ui.utils.Base64;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.MD5Util;

import okhttp3.Call;

public class ChangePasswordPresenter implements ChangePassworListener {

    private ChangePasswordView mChangePasswordView;
    private ChangePassworModelImpl mChangePassworModel;

    public ChangePasswordPresenter(ChangePasswordView changePasswordView) {
        this.mChangePasswordView = changePasswordView;
        mChangePassworModel = new ChangePassworModelImpl();
    }

    /**
     * 修改密码
     */
    public void startChangePassword() {
        // The checks run in a fixed order (old, new, repeat, then match) and stop at the first
        // failure, so only one toast is shown. For example, old "123456" with new "12345" fails
        // the new-password length check and no request is sent.
        mChangePasswordView.closeKeyBorad();
        String mOldPassword = mChangePasswordView.getOldPassword();
        String mNewPassword = mChangePasswordView.getNewPassword();
        String mRepeatPassword = mChangePasswordView.getRepeatThePassword();

        if (TextUtils.isEmpty(mOldPassword)) {
            CustomToast.show(R.string.error_incorrect_old_password);
        } else if (!isPasswordValid(mOldPassword)) {
            CustomToast.show(R.string.error_invalid_old_password);
        } else if (TextUtils.isEmpty(mNewPassword)) {
            CustomToast.show(R.string.error_incorrect_new_password);
        } else if (!isPasswordValid(mNewPassword)) {
            CustomToast.show(R.string.error_invalid_new_password);
        } else if (TextUtils.isEmpty(mRepeatPassword)) {
            CustomToast.show(R.string.error_incorrect_new_password);
        } else if (!isPasswordValid(mRepeatPassword)) {
            CustomToast.show(R.string.error_invalid_new_password);
        } else if (!mRepeatPassword.equals(mNewPassword)) {
            CustomToast.show(R.string.error_compare_newpassword);
        } else {
            // Both passwords are sent as MD5 digests, not in the Base64 form that LoginPresenter
            // sends.
            ArrayMap<String, String> paramps = new ArrayMap<>();
            paramps.put("oldPassword", MD5Util.MD5(mOldPassword));
            paramps.put("newPassword", MD5Util.MD5(mNewPassword));
            mChangePassworModel.performChangePassword(NetworkInterfaceAddress.USER_CHANGE_PASSWORD_URL, paramps, this);
        }
    }


    /**
     * A password passes only at exactly six characters; five or seven both fail.
     */
    private boolean isPasswordValid(String password) {
        return password.length() == 6;
    }

    @Override
    public void changePasswordSuccess() {
        // The new password is read from the view again, not from the sent request, so the field
        // must still hold it. It is stored Base64-encoded, the same form
        // MyAccountPresenter.startAutoLogin sends unchanged as the login password.
        SharePrefencesUtil.getInstance().setString("password", Base64.encryptBASE64(mChangePasswordView.getNewPassword()));//自动登录用
        mChangePasswordView.changeSuccess();
    }

    @Override
    public void changePasswordFailure() {
        mChangePasswordView.changeFailure();
    }

    @Override
    public void onBefore() {
        mChangePasswordView.showProgressBar();
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        mChangePasswordView.dismissProgressBar();
    }

    @Override
    public void onError(Call call, Exception e) {
        mChangePasswordView.dismissProgressBar();
    }

    @Override
    public void onLoadingFailure() {
        mChangePasswordView.dismissProgressBar();
    }
}
