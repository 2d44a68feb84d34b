/*
 * Collects an ID card number and two password entries and hands registration to RegisterPresenter,
 * with this activity serving as its RegisterView. The getters return the trimmed text of each
 * field, and the dialog methods show and hide the registering dialog. Clicks on the register
 * button are ignored while isFastClick reports a rapid repeat.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.presenter.RegisterPresenter;
import com.cynorix.cloudlibrary.mvp.view.RegisterView;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

/**
 * 注册：成功后以 1001 返回登录界面，带上账号和密码以便自动登录
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterView {

    private EditText mIdcard, mPassword, mRePassword;
    private Button mRegisterButton;
    private RegisterPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mPresenter = new RegisterPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mIdcard = (EditText) findViewById(R.id.register_idcard);
        mPassword = (EditText) findViewById(R.id.register_password);
        mRePassword = (EditText) findViewById(R.id.register_repassword);
        mRegisterButton = (Button) findViewById(R.id.register_button);
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.register));
    }

    /**
     * Nothing to set up: the screen reads no intent extras.
     */
    @Override
    public void initializationParameters() {
    }

    @Override
    public void initializationListeners() {
        mRegisterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mRegisterButton && !HelpUtils.isFastClick()) {
            mPresenter.startRegister();
        }
    }

    @Override
    public void showRegisterDialog() {
        showDialog(getString(R.string.registering));
    }

    @Override
    public void dismissRegisterDialog() {
        dismissDialog();
    }

    @Override
    public String getIDcard() {
        return mIdcard.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Both passwords are trimmed, so leading or trailing spaces are never part of what is
        // read.
        return mPassword.getText().toString().trim();
    }

    @Override
    public String getRePassword() {
        return mRePassword.getText().toString().trim();
    }

    @Override
    public void registerSuccess() {
        // registerSuccess is put in as 0. The account and password are read again from the fields
        // at this point, trimmed the same way as in the getters.
        Intent intent = new Intent();
        intent.putExtra("registerSuccess", 0);
        intent.putExtra("register_account", getIDcard());
        intent.putExtra("register_password", getPassword());
        // finish() follows setResult directly, so the result set here is the one the caller
        // receives.
        setResult(1001, intent);
        finish();
    }
}
