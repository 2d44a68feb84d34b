/*
 * Login screen: the user enters an id-card number and a password, and LoginPresenter reads them
 * through getIdCarNubmer and getPassword whenever startLogin runs, from the button or the
 * keyboard's done action. A remembered number under "idCard" in SharePrefencesUtil is shown
 * masked, and getIdCarNubmer swaps a masked field back for the stored value. The custom dialog
 * built in initializationViews is shown and hidden through showProgressBar and dismissProgressBar.
 * The register link opens RegisterActivity for a result; on success the returned account and
 * password are filled in and login starts after one second. The back key and the header button
 * close the keyboard and finish the screen.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.mvp.presenter.LoginPresenter;
import com.cynorix.cloudlibrary.mvp.view.LoginView;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;

/**
 * Desc     登陆
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, LoginView {

	private ActionBar actionBar;

	private ImageButton mHeadSearchImage;

	private TextView mHeadTextTitle;

	private TextView mHeadTextRegister;

	private EditText mIdcard;

	private EditText mPasswordView;

	private LinearLayout mLoginParentLayout;

	private Button mEmailSignInButton;

	private LoginPresenter mLoginPresenter;
	private Dialog mDialog;  //加载对话框视图
	private View dialogViews; //自定义的视图
	private TextView mDialogText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mLoginPresenter = new LoginPresenter(this);
		initializationViews();
		initializationActionBarStyle();
		initializationParams();
		initializationListeners();
	}


	private void initializationViews() {
		mIdcard = (EditText) findViewById(R.id.idcard);
		mPasswordView = (EditText) findViewById(R.id.password);
		mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
		mLoginParentLayout = (LinearLayout) findViewById(R.id.login_parent_layout);
		// The dialog and its text view are built once and reused; showProgressBar only changes the
		// text and shows it.
		mDialog = new Dialog(this, R.style.LodingDialog);
		dialogViews = LayoutInflater.from(this).inflate(
				R.layout.custom_progressdialog, null);
		mDialogText = (TextView) dialogViews
				.findViewById(R.id.textViewLoading);
		mDialog.setContentView(dialogViews);
		//当背景色透明时，则需下列语义代码
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	private void initializationActionBarStyle() {
		SysteBarTintHelper.initializeSystemBarTint(this); // 设置状态栏颜色
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowCustomEnabled(true);
			Drawable myDrawable = getResources().getDrawable(R.drawable.home_color_title);
			actionBar.setBackgroundDrawable(myDrawable);
			actionBar.setCustomView(R.layout.include_header_layout);
			View mCustomView = actionBar.getCustomView();
			// The header's search button serves as the close button, since onClick sends it to
			// finishLoginView.
			mHeadSearchImage = (ImageButton) mCustomView.findViewById(R.id.head_img_search);
			mHeadTextTitle = (TextView) mCustomView.findViewById(R.id.head_txt_title);
			mHeadTextRegister = (TextView) mCustomView.findViewById(R.id.head_txt_confirm);
			mHeadTextRegister.setVisibility(View.VISIBLE);
			mHeadTextRegister.setText(R.string.register);
			mHeadTextTitle.setText(getString(R.string.action_sign_in)); 
		}
	}

	/**
	 * 初始化参数
	 */
	private void initializationParams() {
		String idCarNubmer = SharePrefencesUtil.getInstance().getString("idCard", "");
		if (!TextUtils.isEmpty(idCarNubmer)) 
			setIdCardNumber(idCarNubmer);
		// Focus goes to the id-card field whether or not a stored number was filled in.
		mIdcard.requestFocus();
	}

	/*
	 * 初始取用户的身份证号码(去中间数据)
	 */
	private void setIdCardNumber(String idCard) {
		// Values shorter than 18 characters are not shown at all. Characters 4 to 13 are replaced
		// by "****", so "ABCD0123456789WXYZ" becomes "ABCD****WXYZ".
		if(TextUtils.isEmpty(idCard) || idCard.length() < 18)
			return;
		String myIdCard = idCard.substring(4, 14);
		String newIdCard = idCard.replace(myIdCard, "****");
		mIdcard.setText(newIdCard);
	}


	private void initializationListeners() {
		mHeadTextRegister.setOnClickListener(this);
		mLoginParentLayout.setOnClickListener(this);
		mHeadSearchImage.setOnClickListener(this);

		// Only the done action starts login and consumes the event; other editor actions return
		// false and keep their default handling.
		mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				if (id == EditorInfo.IME_ACTION_DONE) {
					mLoginPresenter.startLogin();
					return true;
				}
				return false;
			}
		});

		mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mLoginPresenter.startLogin();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Clicks for which HelpUtils.isFastClick returns true are ignored.
		if (!HelpUtils.isFastClick()) {
			if (view == mHeadSearchImage) {
				finishLoginView(); // 关闭登陆频道
			} else if (view == mLoginParentLayout) // 关闭键盘事件
				closeKeyBorad();
			 else if (view == mHeadTextRegister) {
				Intent  intent = new Intent();
				intent.setClass(this, RegisterActivity.class);
				// Request code 1000 is the one onActivityResult checks for the registration
				// result.
				startActivityForResult(intent, 1000);
			}
		}
	}

	 /**
	  * 返回键以及物理按键完成默认事件
	  */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back press is consumed here so the keyboard is closed before the screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishLoginView(); // 完成登陆事件
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showProgressBar() {
		// The isShowing check keeps a second call from showing the dialog again.
		if(mDialog != null && !mDialog.isShowing()){
			mDialogText.setText(R.string.logining);
			mDialog.show();
		}
	}

	@Override
	public void dismissProgressBar() {
		if(mDialog != null && mDialog.isShowing()){
			mDialog.cancel();
			mDialog.dismiss();
		}
	}

	@Override
	public void closeKeyBorad() {
		KeyBoardUtil.closeKeyBoard(this);
	}

	public void finishLoginView() {
		KeyBoardUtil.closeKeyBoard(this);
		finish();
	}

	@Override
	public String getIdCarNubmer() {
		String idCard = mIdcard.getText().toString().trim();
		// The field only holds the masked form of a remembered number, so the stored full number
		// is returned instead: "ABCD****WXYZ" yields the "idCard" preference value.
		if(idCard.contains("****")){
			idCard = SharePrefencesUtil.getInstance().getString("idCard", "");
		}
		return idCard;
	}

	@Override
	public String getPassword() {
		return mPasswordView.getText().toString().trim();
	}

	@Override
	public void setIdCarNubmer(String account) {
		if(TextUtils.isEmpty(account)){
			mIdcard.setText("");
			mIdcard.setText(account);
		}
	}

	@Override
	public void setPassword(String password) {
		if(TextUtils.isEmpty(password))
		{
			mPasswordView.setText("");
			mPasswordView.setText(password);
		}
	}

	@Override
	public void loginSuccess() {
		// Success simply closes the screen and returns to the activity below it.
		finish();
	}

	@Override
	public void loginFailure() {

	}
	
	@Override    //注册回调
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1001 with "registerSuccess" 0 is acted on; any other result leaves the
		// fields as they are.
		if(requestCode == 1000 && resultCode == 1001) {
			int registerSuccess = data.getIntExtra("registerSuccess" , -1);
			if(registerSuccess == 0){
				showProgressBar();
				String account = data.getStringExtra("register_account");
				String password = data.getStringExtra("register_password");
				// The plain account is written without masking, so getIdCarNubmer returns it
				// directly unless it contains "****".
				mIdcard.setText("");
				mIdcard.setText(account);
				mPasswordView.setText("");
				mPasswordView.setText(password);
				// The progress bar is shown first, and the Handler posts startLogin on the main
				// thread after 1000 ms, when the filled fields are read.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mLoginPresenter.startLogin();
					}
				}, 1000);
			}
		}
	}
	
}
