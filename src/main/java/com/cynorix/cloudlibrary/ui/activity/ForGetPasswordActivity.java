/*
 * Walks a user through a password reset, with the step number kept in currentStep. The steps are:
 * enter an ID number, receive and enter a code sent to the bound phone, set a new password, then
 * go back to login. ForgetPasswordPresenter makes the requests, reads the inputs through the get*
 * methods and answers through the ForgetPasswordView callbacks, which call the show*Step methods
 * to switch layouts and the next button's label and enabled state. A 60-second SendCodeTimer
 * throttles the send-code button, and mIsTiming lets the error callbacks tell a failed code send
 * from other failures. Both the back key and the back image go back one step through goBack.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.presenter.ForgetPasswordPresenter;
import com.cynorix.cloudlibrary.mvp.view.ForgetPasswordView;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;

/**
 * 忘记密码页面
 */

public class ForGetPasswordActivity extends BaseActivity implements
        View.OnClickListener,
        ForgetPasswordView {

    /**
     * Created in onCreate before any view setup, so every click handler can use it without a null
     * check.
     */
    private ForgetPasswordPresenter presenter;

    // 当前步骤：0 输入证件号，1 未绑定手机，2 输入验证码，3 设置新密码，4 完成
    private int currentStep = 0;
    /**
     * Its background and clickability follow a per-step length check: more than 17 characters for
     * the ID and more than 3 for the verification code.
     */
    private Button nextButton;
    private EditText idCardInput;
    private EditText verifyCodeInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private ImageView clearPasswordButton;
    private ImageView clearConfirmButton;
    private LinearLayout inputVerifyCodeLayout;
    private LinearLayout newPasswordLayout;
    private LinearLayout changePhoneLayout;
    private LinearLayout defaultPasswordLayout;
    private RelativeLayout newPasswordOkLayout;
    private ImageView clearIdCardButton;
    private TextView sendMessageText;
    private TextView errorText;
    private TextView sendCodeButton;
    private View dividerView;

    //手机号码
    private String mPhone;
    /**
     * Created in initializationParameters through initTimer. startCountDown and cancelCountDown do
     * nothing while it is null.
     */
    private SendCodeTimer mCountDown;
    //倒计时标记
    private boolean mIsTiming = false;

    /**
     * 字符变化接口
     */
    interface TextChangeListener {
        /**
         * Receives the final text from afterTextChanged.
         */
        void onEditableChanged(Editable editable);
    }

    /**
     * 监听输入框内容变化的事件
     */
    private void addTextWatcher(EditText editText, final TextChangeListener listener) {
        // Only afterTextChanged forwards to the listener, so callers see each edit once, after it
        // is applied.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                listener.onEditableChanged(editable);
            }
        });
    }

    /**
     * Keeps the first three characters and everything from index 7 on. For example, "abcdefghijk"
     * becomes "abc***hijk". Empty values and values shorter than 11 characters are returned
     * unchanged.
     */
    private String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "***" + phone.substring(7);

    }

    /**
     * Enters step 2. When a phone is known, it shows the masked number, and if isSending is true
     * it starts the countdown, which also requests a code. goBack passes false, so returning from
     * step 3 sends no new code.
     */
    private void showVerifyCodeStep(boolean isSending) {
        currentStep = 2;
        errorText.setTextColor(getResources().getColor(R.color.colorBlack));
        if (mPhone != null && !TextUtils.isEmpty(mPhone)) {
            String message = "已发送<font color = '#ff0000'>验证码</font>到您绑定的手机<font color= '#ff0000'>";
            sendMessageText.setText(Html.fromHtml(message + maskPhone(mPhone) + "</font>"));
            if (isSending) {
                startCountDown();
            }
        }
        errorText.setTextColor(Color.parseColor("#666666"));
        errorText.setText("如果您已更换手机号，请持证件原件到附近云图书馆平台办理！");
        errorText.setVisibility(View.VISIBLE);
        sendMessageText.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        inputVerifyCodeLayout.setVisibility(View.VISIBLE);
        changePhoneLayout.setVisibility(View.GONE);
        newPasswordLayout.setVisibility(View.GONE);
        defaultPasswordLayout.setVisibility(View.VISIBLE);
        newPasswordOkLayout.setVisibility(View.GONE);
        nextButton.setBackgroundResource(R.drawable.phone_manage_button_bg);
        nextButton.setClickable(false);
        nextButton.setText("下一步");
        // Enables next only once the typed code has at least four characters, so a code kept from
        // an earlier visit can re-enable it right away.
        nextButton.setBackgroundResource(verifyCodeInput.length() > 3 ?
                R.drawable.btn_confirm_for_login : R.drawable.phone_manage_button_bg);
        nextButton.setClickable(verifyCodeInput.length() > 3);

        // A fresh send clears any code left from an earlier attempt.
        if (isSending) {
            verifyCodeInput.setText("");
        }
    }

    /**
     * Enters step 3. A true isSuccess clears both password fields. Cancelling the timer resets the
     * send button to "点击发送" for any later return to step 2.
     */
    private void showNewPasswordStep(boolean isSuccess) {
        currentStep = 3;
        newPasswordLayout.setVisibility(View.VISIBLE);
        defaultPasswordLayout.setVisibility(View.GONE);
        newPasswordOkLayout.setVisibility(View.GONE);
        nextButton.setText("确定");

        if (isSuccess) {
            newPasswordInput.setText("");
            confirmPasswordInput.setText("");
        }

        cancelCountDown();
    }

    /**
     * Enters step 0. It restores the layouts, re-derives the clear icon and the next button from
     * the ID text already typed, and stops any running countdown.
     */
    private void showIdCardStep() {
        currentStep = 0;
        changePhoneLayout.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        sendMessageText.setVisibility(View.GONE);
        inputVerifyCodeLayout.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        newPasswordLayout.setVisibility(View.GONE);
        defaultPasswordLayout.setVisibility(View.VISIBLE);
        newPasswordOkLayout.setVisibility(View.GONE);

        nextButton.setBackgroundResource(R.drawable.phone_manage_button_bg);
        String text = idCardInput.getText().toString().trim();
        clearIdCardButton.setVisibility(text.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        // An ID must be at least 18 characters before the next button is enabled. This same
        // threshold appears in initializationParameters and the idCardInput watcher.
        nextButton.setBackgroundResource(text.length() > 17 ?
                R.drawable.btn_confirm_for_login : R.drawable.phone_manage_button_bg);
        nextButton.setClickable(text.length() > 17);
        nextButton.setText("下一步");

        cancelCountDown();
    }

    /**
     * Enters step 1, which is a dead end. Next stays disabled and only back leaves, returning to
     * step 0.
     */
    private void showNoPhoneStep() {
        currentStep = 1;
        errorText.setText("您的证件未绑定手机号,请持证件原件到附近云图书馆平台办理！");
        errorText.setTextColor(getResources().getColor(R.color.color_red));
        errorText.setVisibility(View.VISIBLE);
        sendMessageText.setVisibility(View.GONE);
        inputVerifyCodeLayout.setVisibility(View.GONE);
        nextButton.setBackgroundResource(R.drawable.phone_manage_button_bg);
        nextButton.setClickable(false);
        nextButton.setText("下一步");
        newPasswordLayout.setVisibility(View.GONE);
        defaultPasswordLayout.setVisibility(View.VISIBLE);
        newPasswordOkLayout.setVisibility(View.GONE);
    }

    /**
     * Enters step 4. Next now finishes with the login result instead of calling the presenter.
     */
    private void showLoginStep() {
        currentStep = 4;
        newPasswordLayout.setVisibility(View.GONE);
        defaultPasswordLayout.setVisibility(View.GONE);
        newPasswordOkLayout.setVisibility(View.VISIBLE);
        nextButton.setText("立即登录");
    }

    /**
     * Steps 1 and 2 both return to step 0, step 3 returns to step 2 without resending, and steps 0
     * and 4 close the screen.
     */
    private void goBack() {
        if (currentStep == 0) {
            finish();
        } else if (currentStep == 1) {
            showIdCardStep();
        } else if (currentStep == 2) {
            showIdCardStep();
        } else if (currentStep == 3) {
            showVerifyCodeStep(false);
        } else if (currentStep == 4) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes through goBack. The method always returns false, so it never
        // reports the event as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        }
        return false;
    }

    private void initTimer() {
        // 60000 ms in 1000 ms ticks, so the label counts down from about 59 seconds.
        mCountDown = new SendCodeTimer(60000, 1000);
    }

    /**
     * 开始网络请求倒计时 60秒
     */
    private void startCountDown() {
        // The timer is started and mIsTiming set before the request goes out, so a network or load
        // error during the send is treated as a failed send.
        if (mCountDown != null) {
            mCountDown.start();
            mIsTiming = true;
            // 获取验证码
            if (mPhone != null) {
                presenter.sendVerifyCode(mPhone);
            }
        }
    }

    /**
     * 取消网络请求倒计时
     */
    private void cancelCountDown() {
        // Puts the send button back to a clickable "点击发送" state.
        if (mCountDown != null) {
            mCountDown.cancel();
            mIsTiming = false;
            sendCodeButton.setClickable(true);
            sendCodeButton.setText("点击发送");
        }
    }

    /**
     * 点击重发 倒计时 功能
     */
    private class SendCodeTimer extends CountDownTimer {

        private SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText("再次发送");
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(Html.fromHtml("<font color='#ff0000'>" +
                    millisUntilFinished / 1000 + "</font><font color = '#694a2c'>秒后重发</font>"));
        }
    }

    @Override
    public void onIdCardChecked(String idCard) {
        showNoPhoneStep();
    }

    @Override
    public void onPhoneLoaded(String idCard, String phone) {
        mPhone = phone;
        showVerifyCodeStep(true);
    }

    @Override
    public void onCheckResult(boolean isPass, String message) {
        if (isPass) {
            showNewPasswordStep(true);
        } else {
            CustomToast.show(message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSendCodeResult(boolean isSuccess, String message, int countdown) {
        CustomToast.show(message, Toast.LENGTH_SHORT);
        if (!isSuccess) {
            cancelCountDown();
            sendCodeButton.setText("再次发送");
        }
    }

    @Override
    public void onResetFailed() {
        toastShow(R.string.reset_psw_failure);
    }

    @Override
    public void onRegisterSuccess() {
        showLoginStep();
    }

    @Override
    public void onNetworkError() {
        if (mCountDown != null && mIsTiming) {
            onSendCodeResult(false, getString(R.string.network_fault), 0);
        } else {
            toastShow(R.string.network_fault);
        }
    }

    @Override
    public void showLoadingDialog() {
        showDialog(getString(R.string.sending));
    }

    @Override
    public String getIdCard() {
        return idCardInput.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return verifyCodeInput.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return newPasswordInput.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPasswordInput.getText().toString().trim();
    }

    @Override
    public void onLoadFailed() {
        // Works like onNetworkError, but a running countdown reports send_failure.
        if (mCountDown != null && mIsTiming) {
            onSendCodeResult(false, getString(R.string.send_failure), 0);
        } else {
            toastShow(R.string.loading_failure);
        }
    }

    @Override
    public void release() {
        dismissDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before the init steps, and the init steps run in the order
        // views, action bar, parameters, listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_get_password);
        presenter = new ForgetPasswordPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    public void initializationViews() {
        nextButton = (Button) findViewById(R.id.nextButton);
        idCardInput = (EditText) findViewById(R.id.mIdCardNum);
        verifyCodeInput = (EditText) findViewById(R.id.editTextCode);
        newPasswordInput = (EditText) findViewById(R.id.forget_new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.forget_new_password2);

        clearPasswordButton = (ImageView) findViewById(R.id.clear_new_password_box);
        clearConfirmButton = (ImageView) findViewById(R.id.clear_new_password_box2);

        inputVerifyCodeLayout = (LinearLayout) findViewById(R.id.input_verify_code_layout);
        newPasswordLayout = (LinearLayout) findViewById(R.id.newPasswordLayout);
        changePhoneLayout = (LinearLayout) findViewById(R.id.changePhoneNumberLayout);
        defaultPasswordLayout = (LinearLayout) findViewById(R.id.newPasswordDefaultLayout);
        newPasswordOkLayout = (RelativeLayout) findViewById(R.id.newPasswordOk);
        clearIdCardButton = (ImageView) findViewById(R.id.clearContentBox);

        sendMessageText = (TextView) findViewById(R.id.mTextViewSendMessage);
        errorText = (TextView) findViewById(R.id.mTextViewShowError);
        sendCodeButton = (TextView) findViewById(R.id.buttonSend);
        dividerView = findViewById(R.id.item_line);

        // Runs before initializationParameters, so the prefilled ID is checked again there after setText.
        showIdCardStep();
    }

    public void initializationActionBarStyle() {

    }

    public void initializationParameters() {
        // The action bar title is set here because initializationActionBarStyle is empty.
        ReturnCustomActionBar(getString(R.string.forget_password));
        String idCard = getIntent().getStringExtra("idCard");
        if (idCard != null) {
            // The text watchers are not attached yet, so the clear icon and the next button are
            // updated by hand below instead of by the watcher.
            idCardInput.setText(idCard);
            idCardInput.setSelection(idCardInput.length());
            clearIdCardButton.setVisibility(idCard.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            nextButton.setBackgroundResource(idCard.length() > 17 ?
                    R.drawable.btn_confirm_for_login : R.drawable.phone_manage_button_bg);
            nextButton.setClickable(idCard.length() > 17);
        }
        // The timer must exist before startCountDown can run, or no code request is ever sent.
        initTimer();
    }

    public void initializationListeners() {
        sendCodeButton.setOnClickListener(this);
        // mImageBack comes from BaseActivity and goes through the same goBack as the back key.
        mImageBack.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        clearIdCardButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        clearConfirmButton.setOnClickListener(this);

        // Re-derives the clear icon and the 18-character enable rule on every edit of the ID.
        addTextWatcher(idCardInput, new TextChangeListener() {
            @Override
            public void onEditableChanged(Editable editable) {
                clearIdCardButton.setVisibility(
                        editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                nextButton.setBackgroundResource(editable.length() > 17 ?
                        R.drawable.btn_confirm_for_login : R.drawable.phone_manage_button_bg);
                nextButton.setClickable(editable.length() > 17);
            }
        });

        // The code field re-enables next at four or more characters.
        addTextWatcher(verifyCodeInput, new TextChangeListener() {
            @Override
            public void onEditableChanged(Editable editable) {
                nextButton.setBackgroundResource(editable.length() > 3 ?
                        R.drawable.btn_confirm_for_login : R.drawable.phone_manage_button_bg);
                nextButton.setClickable(editable.length() > 3);
            }
        });

        addTextWatcher(newPasswordInput, new TextChangeListener() {
            @Override
            public void onEditableChanged(Editable editable) {
                clearPasswordButton.setVisibility(
                        editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        addTextWatcher(confirmPasswordInput, new TextChangeListener() {
            @Override
            public void onEditableChanged(Editable editable) {
                clearConfirmButton.setVisibility(
                        editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (HelpUtils.isFastClick()) {
            return;
        }
        if (view == nextButton) {
            KeyBoardUtil.closeKeyBoard(this);
            // Step 1 has no action here, so a click on next there does nothing.
            if (currentStep == 0) {
                presenter.checkIdCard();

            } else if (currentStep == 2) {
                // 确认验证码
                if (mPhone != null) {
                    presenter.checkVerifyCode(mPhone);
                }

            } else if (currentStep == 3) {
                presenter.resetPassword();

            } else if (currentStep == 4) {
                // 返回登录界面
                Intent intent = new Intent();
                intent.putExtra("register_account", getIdCard());
                intent.putExtra("register_password", getNewPassword());
                intent.putExtra("registerSuccess", 100);
                setResult(1001, intent);
                finish();
            }

        } else if (view == clearIdCardButton) {
            // Clearing the ID also resets the flow to step 0 and stops any countdown.
            idCardInput.setText("");
            showIdCardStep();

        } else if (view == clearPasswordButton) {
            newPasswordInput.setText("");

        } else if (view == clearConfirmButton) {
            confirmPasswordInput.setText("");

        } else if (view == mImageBack) {
            goBack();

        } else if (view == sendCodeButton) {
            // phonenum holds the send button's label text, not a phone number.
            String phonenum = sendCodeButton.getText().toString().trim();
            if (phonenum.equals("点击发送") || phonenum.equals("再次发送")) {
                startCountDown();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the CountDownTimer so its ticks do not keep updating views after the activity is
        // destroyed.
        cancelCountDown();
    }

}
