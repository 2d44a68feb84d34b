/*
 * Takes the old, new and repeated password and hands the change to ChangePasswordPresenter. The
 * presenter reads the fields back through the getters and reports through changeSuccess or
 * changeFailure and the progress callbacks. The change starts from the button or from the keyboard
 * Done action on the repeat field. Tapping the background layout closes the keyboard. Button and
 * layout clicks are throttled by HelpUtils.isFastClick.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.presenter.ChangePasswordPresenter;
import com.cynorix.cloudlibrary.mvp.view.ChangePasswordView;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;

public class MyCountChangePasswordActivity extends BaseActivity implements View.OnClickListener, ChangePasswordView {

    private LinearLayout mChangPasswordLayout;
    private EditText mOldPassword, mNewPassword, mRepeatPassword;
    private Button buttonRegister;
    private ChangePasswordPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_count_change_password);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
        // Set after the listeners are installed; they use it only when triggered, by which time it
        // exists.
        mPresenter = new ChangePasswordPresenter(this);
    }

    @Override
    public void initializationViews() {
        mChangPasswordLayout = (LinearLayout) findViewById(R.id.changpassword_parent_layout);
        mOldPassword = (EditText) findViewById(R.id.old_password);
        mNewPassword = (EditText) findViewById(R.id.new_password);
        mRepeatPassword = (EditText) findViewById(R.id.repeat_password);
        buttonRegister = (Button) findViewById(R.id.buttonRegister);
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.change_password));
    }

    @Override
    public void initializationParameters() {

    }

    @Override
    public void initializationListeners() {
        mChangPasswordLayout.setOnClickListener(this);
        buttonRegister.setOnClickListener(this);
        // Lets the user submit from the last field without tapping the button.
        mRepeatPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean handled = false;
                if (id == EditorInfo.IME_ACTION_DONE) {
                    mPresenter.startChangePassword();
                    handled = true;
                }
                // true consumes only the Done action; any other action returns false and keeps its
                // default handling.
                return handled;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One throttle covers both the layout and the button.
        if (!HelpUtils.isFastClick()) {
            if (v == mChangPasswordLayout) {
                closeKeyBorad();
            } else if (v == buttonRegister) {
                mPresenter.startChangePassword();
            }
        }
    }

    @Override
    public void changeSuccess() {
        // On success the screen closes and a toast confirms; on failure the user stays to correct
        // the input.
        finish();
        CustomToast.show(R.string.change_success);
    }

    @Override
    public void changeFailure() {
        CustomToast.show(R.string.change_failure);
    }

    @Override
    public void showProgressBar() {
        showDialog(getString(R.string.changing));
    }

    @Override
    public void dismissProgressBar() {
        dismissDialog();
    }

    @Override
    public void closeKeyBorad() {
        KeyBoardUtil.closeKeyBoard(this);
    }

    /**
     * Closes the keyboard before finishing so it does not stay open over the previous screen.
     */
    public void finishLoginView() {
        KeyBoardUtil.closeKeyBoard(MyCountChangePasswordActivity.this);
        finish();
    }

    @Override
    public String getOldPassword() {
        // All three getters trim, so " abc " is passed to the presenter as "abc".
        return mOldPassword.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return mNewPassword.getText().toString().trim();
    }

    @Override
    public String getRepeatThePassword() {
        return mRepeatPassword.getText().toString().trim();
    }
}
