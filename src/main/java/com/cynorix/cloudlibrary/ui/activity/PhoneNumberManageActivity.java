/*
 * Runs the screen that either changes an existing phone number (type 0) or binds a new one (type
 * 1), chosen by an int extra in the launching intent. onCreate binds the views, picks the layout
 * from the type and then wires the listeners, so the views must exist before the other two steps
 * run. Tapping send checks the active number field, asks the presenter for a code with the type,
 * locks the field and starts a 60-second resend timer. The presenter then reports back through the
 * PhoneNumberView callbacks: a sent or failed code, a checked code, and the final change or bind
 * result. A success returns RESULT_OK to the caller and closes the screen. accountType, the shared
 * timer and the counting flag tie these callbacks together.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.utils.ClickUtils;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.data.source.local.log.Logger;
import com.cynorix.cloudlibrary.mvp.presenter.PhoneNumberPresenter;
import com.cynorix.cloudlibrary.mvp.view.PhoneNumberView;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;

/**
 * 修改、绑定手机号码
 */

public class PhoneNumberManageActivity extends BaseActivity implements View.OnClickListener, PhoneNumberView {

    /**
     * Created in onCreate and set to null in onDestroy. It reads its inputs back through the
     * getters below.
     */
    private PhoneNumberPresenter presenter;
    /**
     * newPhoneInput is used only in change mode (type 0) and phoneInput only in bind mode (type
     * 1). verifyCodeInput is shared by both modes.
     */
    private EditText newPhoneInput, phoneInput, verifyCodeInput;
    private TextView oldPhoneText, sendCodeText;
    private Button confirmButton;
    private LinearLayout oldPhoneLayout, changePhoneLayout, bindPhoneLayout;
    private ImageView clearNewPhoneBox, clearPhoneBox, clearThirdBox;
    /**
     * Created lazily on the first send and then restarted for later sends, so there is one timer
     * per activity.
     */
    private ResendTimer countDownTimer;
    /**
     * Set true by startCountDown and set false only by cancelCountDown. onRequestFailure and
     * showNetworkFault read it to decide whether a failure belongs to a code send.
     */
    private boolean counting = false;
    /**
     * 0 means change and 1 means bind. It is -1 when the intent extra is missing, and then no
     * mode-specific branch in this class runs.
     */
    private int accountType;

    private void showToast(String text) {
        CustomToast.show(text, Toast.LENGTH_SHORT);
    }

    /**
     * EditText获取和停止焦点
     */

    private void setEditTextFocus(EditText editText, boolean focus) {
        // Turning off focusability also blocks focus by touch, which locks the number while a code
        // request is pending.
        editText.setFocusable(focus);
        editText.setFocusableInTouchMode(focus);
        if (focus) {
            editText.requestFocus();
        } else {
            editText.clearFocus();
        }
    }

    /**
     * 发送验证码按钮状态
     */

    private void setSendButtonEnabled(boolean enabled) {
        // The text watchers enable this only when the active field holds exactly 11 characters.
        // The countdown ticks and onClick's label check gate clicks separately.
        if (enabled) {
            sendCodeText.setClickable(true);
            sendCodeText.setBackgroundResource(R.drawable.item_verifycode_selector);
        } else {
            sendCodeText.setClickable(false);
            sendCodeText.setBackgroundResource(R.drawable.edittext_pressed_bg2);
        }
    }

    /**
     * 根据进入页面类型显示布局
     */

    private void showLayoutForType(int type1) {
        // Any other value leaves the visibility of the three layouts as the XML defines it.
        if (type1 == 0) {
            oldPhoneLayout.setVisibility(View.VISIBLE);
            changePhoneLayout.setVisibility(View.VISIBLE);
            bindPhoneLayout.setVisibility(View.GONE);
        } else if (type1 == 1) {
            oldPhoneLayout.setVisibility(View.GONE);
            changePhoneLayout.setVisibility(View.GONE);
            bindPhoneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定手机号码
     */

    private void showBindPhoneView() {
        ReturnCustomActionBar("绑定手机号");
        showLayoutForType(1);
    }

    /**
     * 更改手机号码
     */

    private void showChangePhoneView() {
        ReturnCustomActionBar("更改手机号");
        showLayoutForType(0);
        // Comes from the "oldphone" intent extra. When it is null, the text view keeps its layout
        // text.
        String oldPhoneNumber = getOldPhoneNumber();
        if (oldPhoneNumber != null) {
            oldPhoneText.setText(oldPhoneNumber);
        }
    }

    /**
     * 请求验证码
     */

    private void requestVerifyCode() {
        // Each branch returns early on an empty or invalid number, so the timer starts only after
        // the presenter has been asked for a code. The field gets focus first, so a rejected
        // number leaves the user in it.
        if (accountType == 0) {
            setEditTextFocus(newPhoneInput, true);
            String newPhoneNumber = getNewPhoneNumber();
            if (TextUtils.isEmpty(newPhoneNumber)) {
                showToast("手机号不能为空！");
                return;
            }
            if (ClickUtils.isPhoneNumber(newPhoneNumber)) {
                setEditTextFocus(newPhoneInput, false);
                // The clear icon is hidden while the field is locked. onVerifyCodeSent(false) or
                // the timer's onFinish shows it again.
                clearNewPhoneBox.setVisibility(View.GONE);
                presenter.sendVerifyCode(0);
            } else {
                showToast("手机号错误！");
                return;
            }
        } else if (accountType == 1) {
            setEditTextFocus(phoneInput, true);
            String PhoneNumber = getPhoneNumber();
            if (TextUtils.isEmpty(PhoneNumber)) {
                showToast("手机号不能为空！");
                return;
            }
            if (ClickUtils.isPhoneNumber(PhoneNumber)) {
                setEditTextFocus(phoneInput, false);
                clearPhoneBox.setVisibility(View.GONE);
                presenter.sendVerifyCode(1);
            } else {
                showToast("手机号错误！");
                return;
            }
        }
        // The countdown starts right away, without waiting for the presenter's reply. A failed
        // send later cancels it through onVerifyCodeSent.
        startCountDown();
    }

    /**
     * The presenter reads the code through getVerifyCode. Once onDestroy has cleared the
     * presenter, this does nothing.
     */
    private void submitVerifyCode() {
        if (presenter != null) {
            if (accountType == 0) {
                presenter.checkVerifyCode(0);
            } else if (accountType == 1) {
                presenter.checkVerifyCode(1);
            }
        }
    }

    /**
     * 重新获取验证码计时
     */
    private void createCountDownTimer() {
        // Runs 60000 ms with 1000 ms ticks, so the label shows roughly 60 one-second steps before
        // onFinish.
        countDownTimer = new ResendTimer(60000, 1000);
    }

    private void startCountDown() {
        if (countDownTimer == null) {
            createCountDownTimer();
        }
        if (countDownTimer != null) {
            countDownTimer.start();
            counting = true;
        }
    }

    private void cancelCountDown() {
        // Restores "发送验证码" and clickability. Callers such as onVerifyCodeSent may overwrite the
        // label straight afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            sendCodeText.setClickable(true);
            sendCodeText.setText("发送验证码");
            counting = false;
        }
    }

    @Override
    public void onPhoneNumberFailure(String message) {
        Logger.log(message);
        // The presenter's message "1" means the number is already taken. Any other message gives a
        // failure toast for the current mode.
        if (message.equals("1")) {
            showToast("该电话号码已被占用！");
        } else {
            if (accountType == 0) {
                showToast("修改手机号失败！");
            } else if (accountType == 1) {
                showToast("绑定手机号失败！");
            }
        }
    }

    @Override
    public void onVerifyCodeChecked(boolean isNeededActivate, String message) {
        // True means the code was accepted, and the flow goes on to change or bind according to
        // accountType. Otherwise only the message is shown and the user can retry.
        if (isNeededActivate) {
            if (accountType == 0) {
                presenter.changePhoneNumber();
            } else if (accountType == 1) {
                presenter.bindPhoneNumber();
            }
        } else {
            showToast(message);
        }
    }

    @Override
    public void onVerifyCodeSent(boolean isSend, String message, int sendCount) {
        // The message is always shown. On failure, cancelCountDown first writes "发送验证码" and the
        // next line replaces it with "再次发送". onClick accepts either label. The active field is
        // then unlocked so the number can be corrected.
        showToast(message);
        if (!isSend) {
            cancelCountDown();
            sendCodeText.setText("再次发送");
            if (accountType == 0) {
                setEditTextFocus(newPhoneInput, true);
                clearNewPhoneBox.setVisibility(View.VISIBLE);

            } else if (accountType == 1) {
                setEditTextFocus(phoneInput, true);
                clearPhoneBox.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void dismissProgress() {
        dismissDialog();
    }

    @Override
    public String getPhoneNumber() {
        return phoneInput.getText().toString().trim();
    }

    @Override
    public String getNewPhoneNumber() {
        return newPhoneInput.getText().toString().trim();
    }

    @Override
    public void onRequestFailure() {
        dismissDialog();
        // A failure while the countdown is marked as running is treated as a failed send, which
        // resets the timer and unlocks the input. Any other failure only shows the loading-failure
        // toast.
        if (countDownTimer != null && counting) {
            onVerifyCodeSent(false, getString(R.string.send_failure), 0);
        } else {
            toastShow(R.string.loading_failure);
        }
    }

    @Override
    public String getOldPhoneNumber() {
        // Returns null when the caller passed no "oldphone" extra. onClick compares the new number
        // against this value.
        Intent intent = getIntent();
        String oldphone = intent.getStringExtra("oldphone");
        return oldphone;
    }

    @Override
    public void showProgress() {
        showDialog(getString(R.string.sending));
    }

    @Override
    public String getVerifyCode() {
        return verifyCodeInput.getText().toString().trim();
    }

    @Override
    public void onPhoneNumberSuccess() {
        if (accountType == 0) {
            showToast("修改手机号成功");
        } else if (accountType == 1) {
            showToast("绑定手机号成功！");
        }
        // The caller receives RESULT_OK with the boolean extra "success" set to true.
        Intent result = new Intent();
        result.putExtra("success", true);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void requestSubmitVerifyCode() {
        submitVerifyCode();
    }

    @Override
    public void showNetworkFault() {
        // Uses the same choice as onRequestFailure but leaves the progress dialog alone.
        if (countDownTimer != null && counting) {
            onVerifyCodeSent(false, getString(R.string.network_fault), 0);
        } else {
            toastShow(R.string.network_fault);
        }
    }

    /**
     * Must run before initializationParameters and initializationListeners, which both dereference
     * these fields. Each id must exist in activity_phone_number_manage.
     */
    public void initializationViews() {
        clearNewPhoneBox = (ImageView) findViewById(R.id.clearContentBox);
        clearPhoneBox = (ImageView) findViewById(R.id.clearContentBox2);
        clearThirdBox = (ImageView) findViewById(R.id.clearContentBox3);
        newPhoneInput = (EditText) findViewById(R.id.newPhoneNumber);
        phoneInput = (EditText) findViewById(R.id.mPhoneNumber);
        verifyCodeInput = (EditText) findViewById(R.id.verifyMoblieCode);
        oldPhoneText = (TextView) findViewById(R.id.oldPhoneNumer);
        sendCodeText = (TextView) findViewById(R.id.textViewSend);
        confirmButton = (Button) findViewById(R.id.phoneNumberChangeButton);
        oldPhoneLayout = (LinearLayout) findViewById(R.id.mOldPhoneNumberLayout);
        changePhoneLayout = (LinearLayout) findViewById(R.id.changePhoneNumberLayout);
        bindPhoneLayout = (LinearLayout) findViewById(R.id.bingdingPhoneNumberLayout);
    }


    public void initializationActionBarStyle() {

    }

    public void initializationParameters() {
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent. Neither view is then set up, and the action bar
        // title is not set.
        accountType = intent.getIntExtra("myaccount_type_change_phone_number",
                -1);
        if (accountType == 0) {
            showChangePhoneView();
        } else if (accountType == 1) {
            showBindPhoneView();
        }
    }

    public void initializationListeners() {
        sendCodeText.setOnClickListener(this);
        clearNewPhoneBox.setOnClickListener(this);
        clearPhoneBox.setOnClickListener(this);
        clearThirdBox.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The confirm button starts inactive and becomes clickable only once the code is longer
        // than 3 characters. The send control starts disabled until a phone field reaches 11
        // characters.
        confirmButton.setClickable(false);
        setSendButtonEnabled(false);

        newPhoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw characters, while getNewPhoneNumber trims, so spaces count toward the
                // 11 here.
                int phoneNumCount = s.length();
                clearNewPhoneBox.setVisibility(phoneNumCount == 0 ?
                        View.INVISIBLE : View.VISIBLE);
                // For example, typing the 11th digit enables send and deleting one disables it
                // again. Both phone watchers drive the same send control.
                if (phoneNumCount == 11) {
                    setSendButtonEnabled(true);
                } else {
                    setSendButtonEnabled(false);
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int phoneNumCount = s.length();
                // Same rule as the new-number watcher, applied to the bind-mode field.
                clearPhoneBox.setVisibility(phoneNumCount == 0 ?
                        View.INVISIBLE : View.VISIBLE);
                if (phoneNumCount == 11) {
                    setSendButtonEnabled(true);
                } else {
                    setSendButtonEnabled(false);
                }
            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                clearThirdBox.setVisibility(number == 0 ?
                        View.INVISIBLE : View.VISIBLE);
                // For example, 4 characters give the active background and a clickable button,
                // while 3 give the inactive one.
                confirmButton.setBackgroundResource(number > 3 ?
                        R.drawable.btn_confirm_for_login : R.drawable.phone_manage_button_bg);
                confirmButton.setClickable(number > 3);
                // The keyboard action submits the code only while it is long enough; below that
                // length the listener is removed. Returning false keeps the default editor-action
                // handling.
                if (number > 3) {
                    verifyCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            submitVerifyCode();
                            return false;
                        }
                    });
                } else {
                    verifyCodeInput.setOnEditorActionListener(null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after a previous one are dropped for every control here.
        if (HelpUtils.isFastClick()) {
            return;
        }
        if (v == clearNewPhoneBox) {
            newPhoneInput.setText("");
            newPhoneInput.requestFocus();
        } else if (v == clearPhoneBox) {
            phoneInput.setText("");
            phoneInput.requestFocus();
        } else if (v == clearThirdBox) {
            verifyCodeInput.setText("");
            verifyCodeInput.requestFocus();
        } else if (v == confirmButton) {
            submitVerifyCode();
        } else if (v == sendCodeText) {
            String newphone = getNewPhoneNumber();
            // A number equal to the "oldphone" extra is rejected before any request is made.
            if (newphone.equals(getOldPhoneNumber())) {
                showMessage("与原号码重复！");
            } else {
                String content = sendCodeText.getText().toString().trim();
                // During the countdown the label shows the seconds text, so taps do nothing until
                // it reads one of these two labels again.
                if (content.equals("发送验证码") || content.equals("再次发送"))
                    requestVerifyCode();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_manage);
        // The presenter reports back through this activity as its PhoneNumberView.
        presenter = new PhoneNumberPresenter(this);
        // initializationViews must come before initializationParameters and initializationListeners, which both use the bound
        // views.
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    /**
     * An inner class, so it updates this activity's views directly. onFinish unlocks the active
     * field and re-enables resending.
     */
    private class ResendTimer extends CountDownTimer {
        private ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The counting flag stays true after the timer finishes, because only cancelCountDown
            // clears it.
            sendCodeText.setText("再次发送");
            sendCodeText.setClickable(true);
            if (accountType == 0) {
                clearNewPhoneBox.setVisibility(View.VISIBLE);
                setEditTextFocus(newPhoneInput, true);
            } else if (accountType == 1) {
                clearPhoneBox.setVisibility(View.VISIBLE);
                setEditTextFocus(phoneInput, true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick makes the label unclickable again. For example, 42500 ms left shows "42"
            // in red followed by "秒后重发".
            sendCodeText.setClickable(false);
            sendCodeText.setText(Html.fromHtml("<font color='#ff0000'>" +
                    millisUntilFinished / 1000 + "</font>" + "<font color = '#694a2c'>秒后重发</font>"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching views after destroy. Clearing the presenter
        // makes submitVerifyCode a no-op.
        cancelCountDown();
        if (presenter != null) {
            presenter = null;
        }
    }

}
