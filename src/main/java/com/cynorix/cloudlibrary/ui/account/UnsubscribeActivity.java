/*
 * Runs account cancellation as a stepped screen that swaps the visibility of four panels: info
 * with the cancel button, verification code, result, and no-number. The user confirms in a dialog,
 * the presenter is asked for a code, and the user types the code and submits it. The presenter
 * then calls back through the UnsubscribeView methods to show the countdown, the masked phone,
 * success, failure or the no-number panel. canSendCode decides whether back steps back or
 * finishes, and unsubscribeSucceeded makes leaving post a LoginOutEvent.
 */
package com.cynorix.cloudlibrary.ui.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;
import com.cynorix.cloudlibrary.utils.PhoneUtils;
import com.cynorix.cloudlibrary.ui.widget.dialog.CustomDialog;
import com.cynorix.cloudlibrary.widget.LoadingProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnsubscribeActivity extends BaseActivity implements UnsubscribeView {

    @BindView(R.id.unsubscribe_info_rl)
    RelativeLayout mUnsubscribeInfoRl;
    @BindView(R.id.unsubscribe_btn)
    Button mUnsubscribeBtn;
    @BindView(R.id.unsubscribe_check_info_tv)
    TextView mUnsubscribeCheckInfoTv;
    @BindView(R.id.change_verify_code_et)
    EditText mChangeVerifyCodeEt;
    @BindView(R.id.change_clear_box_iv_3)
    ImageView mChangeClearBoxIv3;
    @BindView(R.id.change_send_code_tv)
    TextView mChangeSendCodeTv;
    @BindView(R.id.unsubscribe_next_btn)
    Button mUnsubscribeNextBtn;
    @BindView(R.id.unsubscribe_tip_iv)
    ImageView mUnsubscribeTipIv;
    @BindView(R.id.unsubscribe_tip_tv)
    TextView mUnsubscribeTipTv;
    @BindView(R.id.unsubscribe_content_tv)
    TextView mUnsubscribeContentTv;
    @BindView(R.id.exit_btn)
    Button mExitBtn;
    @BindView(R.id.progress_layout)
    LoadingProgressView mProgressLayout;
    @BindView(R.id.unsubscribe_no_num_rl)
    RelativeLayout mUnsubscribeNoNumRl;
    @BindView(R.id.no_num_exit_btn)
    Button mNoNumExitBtn;
    @BindView(R.id.unsubscribe_check_code_rl)
    RelativeLayout mUnsubscribeCheckCodeRl;
    @BindView(R.id.unsubscribe_result_rl)
    RelativeLayout mUnsubscribeResultRl;
    /**
     * Created in initDatas and nulled in onDestroy; receviceLoginOut ignores events while it is
     * null.
     */
    private UnsubscribePresenter presenter;
    /**
     * Set true only by enableSendCode, and cleared by showCodeSent, by showUnsubscribeSuccess and
     * by the back-button reset. While it is true, back restores the info panel instead of closing
     * the screen.
     */
    private boolean canSendCode;
    /**
     * True after showUnsubscribeSuccess and false after showUnsubscribeFailed. When it is true,
     * the back and exit buttons post a LoginOutEvent before finishing.
     */
    private boolean unsubscribeSucceeded;

    public static void start(Context context) {
        Intent starter = new Intent(context, UnsubscribeActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return 2131492987;
    }

    @Override
    public void initToolBar() {
        mCommonTitleBar.setLeftBtnIcon(2131230835);
        mCommonTitleBar.setTitle("注销账号");
    }

    @Override
    public void initDatas() {
        // The presenter must be attached before any click can reach it, because onViewClicked and
        // the confirm dialog call it without a null check.
        presenter = new UnsubscribePresenter();
        presenter.attachView(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void configViews() {
        mChangeVerifyCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The clear icon shows only while the field has focus and holds text, so losing
                // focus hides it even if text remains.
                if (b && mChangeVerifyCodeEt.getText().length() > 0) {
                    mChangeClearBoxIv3.setVisibility(View.VISIBLE);
                } else {
                    mChangeClearBoxIv3.setVisibility(View.INVISIBLE);
                }
            }
        });
        mChangeVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the focus listener, this shows the icon for any non-empty text, with or
                // without focus.
                if (editable.length() == 0) {
                    mChangeClearBoxIv3.setVisibility(View.INVISIBLE);
                } else {
                    mChangeClearBoxIv3.setVisibility(View.VISIBLE);
                }
                // The next button enables at four or more characters: three typed digits leave it
                // disabled, and a fourth enables it. setText("") elsewhere also runs this watcher,
                // which disables the button again.
                if (editable.length() > 3) {
                    mUnsubscribeNextBtn.setBackgroundResource(2131230970);
                    mUnsubscribeNextBtn.setEnabled(true);
                } else {
                    mUnsubscribeNextBtn.setBackgroundResource(2131231046);
                    mUnsubscribeNextBtn.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.back_btn, R.id.unsubscribe_btn, R.id.exit_btn, R.id.change_clear_box_iv_3,
            R.id.change_send_code_tv, R.id.unsubscribe_next_btn, R.id.no_num_exit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // With canSendCode set, back steps back within the screen. It restores the info
                // panel and its button, hides the other panels and their buttons, empties the code
                // field and clears the flag, so the next back press finishes.
                if (canSendCode) {
                    mUnsubscribeInfoRl.setVisibility(View.VISIBLE);
                    mUnsubscribeBtn.setVisibility(View.VISIBLE);
                    mUnsubscribeCheckCodeRl.setVisibility(View.GONE);
                    mUnsubscribeNextBtn.setVisibility(View.GONE);
                    mChangeVerifyCodeEt.setText("");
                    mUnsubscribeResultRl.setVisibility(View.GONE);
                    mExitBtn.setVisibility(View.GONE);
                    mUnsubscribeNoNumRl.setVisibility(View.GONE);
                    mNoNumExitBtn.setVisibility(View.GONE);
                    canSendCode = false;

                } else {
                    // After a successful cancellation, leaving posts loggedOut=true with
                    // unsubscribed=false, which also makes an open SecurityCenterActivity finish.
                    if (unsubscribeSucceeded) {
                        LoginOutEvent loginOutEvent = new LoginOutEvent();
                        loginOutEvent.loggedOut = true;
                        loginOutEvent.unsubscribed = false;
                        EventBus.getDefault().post(loginOutEvent);
                    }
                    finish();
                }
                break;
            case R.id.unsubscribe_btn:
                showUnsubscribeConfirm();
                break;
            case R.id.exit_btn:
                // Same exit path as the final back press, including the event posted after
                // success.
                if (unsubscribeSucceeded) {
                    LoginOutEvent loginOutEvent = new LoginOutEvent();
                    loginOutEvent.loggedOut = true;
                    loginOutEvent.unsubscribed = false;
                    EventBus.getDefault().post(loginOutEvent);
                }
                finish();
                break;
            case R.id.change_clear_box_iv_3:
                mChangeVerifyCodeEt.setText("");
                mChangeVerifyCodeEt.requestFocus();
                break;
            case R.id.change_send_code_tv:
                KeyBoardUtil.closeKeyBoard(UnsubscribeActivity.this);
                // Clearing the field before requesting a new code also disables the next button
                // through the text watcher.
                mChangeVerifyCodeEt.setText("");
                presenter.sendVerifyCode();
                break;
            case R.id.unsubscribe_next_btn:
                // The code is trimmed before the empty check, so whitespace-only input shows the
                // empty-code toast and never reaches the presenter. The watcher's length check, by
                // contrast, counts untrimmed characters.
                String changeVerifyCode = mChangeVerifyCodeEt.getText().toString().trim();
                if (!TextUtils.isEmpty(changeVerifyCode)) {
                    KeyBoardUtil.closeKeyBoard(UnsubscribeActivity.this);
                    presenter.submitVerifyCode(changeVerifyCode);
                } else {
                    CustomToast.show("验证码不能为空", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.no_num_exit_btn:
                // The no-number panel closes without posting any event.
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Shows a confirmation that back or an outside touch cannot dismiss. Confirming hides the info
     * panel and its button, then asks the presenter for a code; the next panel comes from
     * whichever presenter callback follows.
     */
    private void showUnsubscribeConfirm() {
        final CustomDialog dialog = new CustomDialog(UnsubscribeActivity.this, 2131820750, "注销后不可恢复，您确定注销？");
        dialog.setCancelable(false);
        dialog.hasNoCancel(true);
        dialog.setButtonTextConfirmOrYes(true);
        dialog.setCancelBtnTxtColor("#007aff");
        dialog.show();
        dialog.setOnClickBtnListener(new CustomDialog.OnClickBtnListener() {
            @Override
            public void onClickOk() {
                dialog.dismiss();
                mUnsubscribeInfoRl.setVisibility(View.GONE);
                mUnsubscribeBtn.setVisibility(View.GONE);
                presenter.sendVerifyCode();
            }

            @Override
            public void onClickCancel() {
                dialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receviceLoginOut(LoginOutEvent loginOutEvent) {
        // Finishes on any event with loggedOut set, including the one postLogoutEvent posts from
        // this activity, but only while the presenter is still set.
        if (presenter != null) {
            if (loginOutEvent.loggedOut) {
                finish();
            }
        }
    }

    @Override
    public void setSendCodeState(int state) {
        // States 1 and 2 both make the send-code text clickable again and reset its label. State 0
        // makes it unclickable and hides the clear icon with GONE rather than INVISIBLE. Any other
        // value changes nothing.
        switch (state) {
            case 1:
            case 2:
                setSendCodeEnabled(true);
                mChangeSendCodeTv.setText(2131755403);
                break;
            case 0:
                setSendCodeEnabled(false);
                mChangeClearBoxIv3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void setSendCodeEnabled(boolean enabled) {
        mChangeSendCodeTv.setClickable(enabled);

        mChangeSendCodeTv.setBackgroundResource(2131231027);
    }

    @Override
    public void showCountdown(long second) {
        // Each call replaces the whole label; for example, second=42 shows 42 in red followed by
        // the resend suffix, and setSendCodeState 1 or 2 later restores the plain label.
        setSendCodeEnabled(false);
        mChangeSendCodeTv.setText(Html.fromHtml("<font color='#ff0000'>" + second
                + "</font><font color = '#694a2c'>秒后重发</font>"));
    }

    @Override
    public void showUnsubscribeSuccess() {
        // Clearing canSendCode makes back finish instead of returning to the info panel, and
        // setting unsubscribeSucceeded makes that finish post a LoginOutEvent.
        canSendCode = false;
        unsubscribeSucceeded = true;
        mUnsubscribeInfoRl.setVisibility(View.GONE);
        mUnsubscribeBtn.setVisibility(View.GONE);
        mUnsubscribeCheckCodeRl.setVisibility(View.GONE);
        mUnsubscribeNextBtn.setVisibility(View.GONE);
        mUnsubscribeResultRl.setVisibility(View.VISIBLE);
        mExitBtn.setVisibility(View.VISIBLE);
        mUnsubscribeTipTv.setText("注销成功！");
        mUnsubscribeTipIv.setImageResource(2131624255);
        mUnsubscribeContentTv.setText("");
    }

    @Override
    public void showUnsubscribeFailed(String msg) {
        // canSendCode is left unchanged here, so if enableSendCode ran earlier, back returns to
        // the info panel rather than leaving.
        unsubscribeSucceeded = false;
        mUnsubscribeInfoRl.setVisibility(View.GONE);
        mUnsubscribeBtn.setVisibility(View.GONE);
        mUnsubscribeCheckCodeRl.setVisibility(View.GONE);
        mUnsubscribeNextBtn.setVisibility(View.GONE);
        mUnsubscribeResultRl.setVisibility(View.VISIBLE);
        mExitBtn.setVisibility(View.VISIBLE);
        mUnsubscribeTipTv.setText("申请注销失败！");
        mUnsubscribeTipIv.setImageResource(2131624254);
        mUnsubscribeContentTv.setText(msg);
    }

    @Override
    public void showNoNumberState() {
        // Neither flag changes; the no-number panel and its exit button become visible, and the
        // four info and code views are hidden.
        mUnsubscribeInfoRl.setVisibility(View.GONE);
        mUnsubscribeBtn.setVisibility(View.GONE);
        mUnsubscribeCheckCodeRl.setVisibility(View.GONE);
        mUnsubscribeNextBtn.setVisibility(View.GONE);
        mUnsubscribeNoNumRl.setVisibility(View.VISIBLE);
        mNoNumExitBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCodeSent(String phone) {
        // Clearing canSendCode means back from the code panel finishes unless enableSendCode is
        // called afterwards. The phone passes through PhoneUtils.maskPhone before it is shown.
        canSendCode = false;
        mUnsubscribeCheckCodeRl.setVisibility(View.VISIBLE);
        mUnsubscribeNextBtn.setVisibility(View.VISIBLE);
        mUnsubscribeCheckInfoTv.setText(Html.fromHtml("已发送<font color = '#ff0000'>验证码</font>到您绑定的手机<font color= '#ff0000'>"
                + PhoneUtils.maskPhone(phone) + "</font>"));
    }

    @Override
    public void showMessageRes(int stringRes) {
        // stringRes is resolved with getString, so it must be a string resource id. The dialog
        // cannot be cancelled by back, and both of its buttons only dismiss it.
        final CustomDialog dialog = new CustomDialog(UnsubscribeActivity.this, 2131820750, getString(stringRes));
        dialog.setCancelable(false);
        dialog.hasNoCancel(false);
        dialog.show();
        dialog.setOnClickBtnListener(new CustomDialog.OnClickBtnListener() {
            @Override
            public void onClickOk() {
                dialog.dismiss();
            }

            @Override
            public void onClickCancel() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showErrorDialog(String error) {
        // Same dialog as showMessageRes, but it takes an already built message string.
        final CustomDialog dialog = new CustomDialog(UnsubscribeActivity.this, 2131820750, error);
        dialog.setCancelable(false);
        dialog.hasNoCancel(false);
        dialog.show();
        dialog.setOnClickBtnListener(new CustomDialog.OnClickBtnListener() {
            @Override
            public void onClickOk() {
                dialog.dismiss();
            }

            @Override
            public void onClickCancel() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void enableSendCode() {
        canSendCode = true;
    }

    @Override
    public void postLogoutEvent() {
        // Unlike the back and exit paths, this event sets unsubscribed=true. Its loggedOut flag
        // also makes this activity's own subscriber finish it.
        LoginOutEvent loginOutEvent = new LoginOutEvent();
        loginOutEvent.loggedOut = true;
        loginOutEvent.unsubscribed = true;
        EventBus.getDefault().post(loginOutEvent);
    }

    @Override
    public void hideLoading() {
        mProgressLayout.hideProgressLayout();
    }

    @Override
    public void showLoading() {
        mProgressLayout.showProgressLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled before the view is detached, and nulling presenter makes
        // receviceLoginOut ignore any later event.
        if (presenter != null) {
            presenter.cancelCountdown();
            presenter.detachView();
            presenter = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
