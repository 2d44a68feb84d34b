/*
 * Checks registration input read from a RegisterView and, when every check passes, sends the ID
 * card number and a Base64-encoded password to RegisterModelImpl, with itself as the listener. The
 * checks run in a fixed order and stop at the first failure, so each call shows at most one toast.
 * The model's callbacks show the register dialog before the request and dismiss it after the
 * request, on error and on loading failure. Success dismisses the dialog and then notifies the
 * view.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.Toast;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.listeners.RegisterListener;
import com.cynorix.cloudlibrary.mvp.model.RegisterModelImpl;
import com.cynorix.cloudlibrary.mvp.view.RegisterView;
import com.cynorix.cloudlibrary.ui.utils.Base64;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import okhttp3.Call;

public class RegisterPresenter implements RegisterListener {
    private RegisterView mRegisterView;
    private RegisterModelImpl  mRegisterModleImpl;

    public  RegisterPresenter(RegisterView registerView){
        this.mRegisterView=registerView;
        this.mRegisterModleImpl=new RegisterModelImpl();
    }

    private boolean isIDCardlValid(String idCard){
        return HelpUtils.verifyIdCardNumber(idCard);
    }

    private boolean isPasswordValid(String password) {
        // Passes only at a length of exactly six characters; for example, "12345" and "1234567"
        // both fail.
        return password.length() == 6;
    }

    public void startRegister(){
        String idCard=mRegisterView.getIDcard();
        String password=mRegisterView.getPassword();
        String rePassword=mRegisterView.getRePassword();

        // Order matters: an empty ID card is reported before any password problem, and the repeat
        // password is checked for emptiness and length before it is compared. So a five-character
        // repeat shows the length message, not the mismatch message.
        if (TextUtils.isEmpty(idCard)){
            CustomToast.show(R.string.error_field_required);
        }else if(!isIDCardlValid(idCard)){
            CustomToast.show(R.string.error_invalid_email);
        }
        else if (TextUtils.isEmpty(password)) {
            CustomToast.show(R.string.error_incorrect_password);
        } else if (!isPasswordValid(password)){
            CustomToast.show(R.string.error_invalid_password);
        }
        else if (TextUtils.isEmpty(rePassword)) {
            CustomToast.show(R.string.error_incorrect_password);
        }
        else if (!isPasswordValid(rePassword)){
            CustomToast.show(R.string.error_invalid_password);
        }

        else if (!isComparePassword(password,rePassword)){
            CustomToast.show(R.string.error_compare_password);
        }else {
            ArrayMap<String, String> registerMap = new ArrayMap<>();
            registerMap.put("idCard",idCard);
            // Only the password is encoded; the ID card goes into the map as entered, under the
            // key idCard.
            registerMap.put("password", Base64. encryptBASE64(password)); //Base64编码
            mRegisterModleImpl.startRegister(registerMap,this);        }


    }

    private boolean  isComparePassword(String pwd,String rePwd){
        // Exact, case-sensitive comparison; both strings are already known to be non-empty and six
        // characters long when this runs.
        return pwd.equals(rePwd);
    }

    @Override
    public void registerSuccess() {
        mRegisterView.dismissRegisterDialog();
        mRegisterView.registerSuccess();
    }

    @Override
    public void registerFailure() {
    }

    @Override
    public void onBefore() {
        mRegisterView.showRegisterDialog();
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        mRegisterView.dismissRegisterDialog();
    }

    @Override
    public void onError(Call call, Exception e) {
        mRegisterView.dismissRegisterDialog();
        CustomToast.show("注册失败！", Toast.LENGTH_SHORT);
    }

    @Override
    public void onLoadingFailure() {
        mRegisterView.dismissRegisterDialog();
    }
}
