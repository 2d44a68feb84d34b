/*
 * Shows a full-screen, centered popup describing an app update and, when confirmed, downloads the
 * APK at the bean's href to external storage and then launches the system installer on it. The
 * constructor inflates and shows the window at once, then wires both buttons to onClick. Confirm
 * swaps the buttons for a progress bar and starts the download. Download progress drives the bar,
 * and at 100 percent updateApp builds a content URI through FileProvider, starts the install
 * activity and dismisses the popup. The download file name is written out separately in
 * updateUpdateDownApkFile and updateApp, so the two must stay identical.
 */
package com.cynorix.cloudlibrary.ui.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.FileCallBack;
import com.cynorix.cloudlibrary.mvp.bean.AppUpdateBean;

import java.io.File;

import okhttp3.Call;

public class ShowUpdatePopUpWindow extends PopupWindow implements
		View.OnClickListener, PopupWindow.OnDismissListener {

	private TextView mTextConfirm;
	private Context mContext;
	private RelativeLayout mShowLayout;
	private TextView updateTextTime;
	private TextView updateTextContent;
	/**
	 * Source of the remark, update date and download href shown or used by this popup.
	 */
	private AppUpdateBean bean;

	private ProgressBar mProgressBar;
	private TextView imageButtonClose;

	public ShowUpdatePopUpWindow(Context context, View parent,
			AppUpdateBean bean) {
		mContext = context;
		this.bean = bean;

		View view = View.inflate(mContext, R.layout.popwindow_app_update, null);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(false);
		this.setOutsideTouchable(false);
		this.setContentView(view);
		// The window is shown before its child views are looked up, so it is visible as soon as it
		// is constructed and callers need not show it themselves.
		this.showAtLocation(parent, Gravity.CENTER, 0, 0);

		updateTextContent = (TextView) view.findViewById(R.id.exit_text_content);
		updateTextTime = (TextView) view.findViewById(R.id.exit_text_time);
		mTextConfirm = (TextView) view.findViewById(R.id.txt_confirm);
		mShowLayout = (RelativeLayout) view.findViewById(R.id.layout_show);
		mProgressBar = (ProgressBar) view
				.findViewById(R.id.txt_confirm_seelbar);
		imageButtonClose = (TextView) view.findViewById(R.id.imageButtonClose);

		mProgressBar.setIndeterminate(false);
		mProgressBar.setClickable(false);
		mProgressBar.setProgress(0);

		imageButtonClose.setOnClickListener(this);

		mTextConfirm.setOnClickListener(this);

		Animation animListDown = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_in_bottom);
		mShowLayout.startAnimation(animListDown);

		setOnDismissListener(this);

		if (bean != null) {		
			// A null remark or date yields an empty string rather than the label followed by
			// "null".
			String content=bean.remark==null?"":new StringBuffer().append("更新日志：").append(bean.remark).toString();
			String time=bean.updateDate==null?"":new StringBuffer().append("更新日期：").append(bean.updateDate).toString();
			updateTextContent.setText(content);
			updateTextTime.setText(time);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == mTextConfirm) {

			String url = bean.href;

			// Only a non-empty URL ending in ".apk" starts a download; any other tap on confirm
			// returns early and leaves both buttons visible.
			if (TextUtils.isEmpty(url) || !url.endsWith(".apk")) {
				return;
			}
			mTextConfirm.setVisibility(View.GONE);
			imageButtonClose.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);

			updateUpdateDownApkFile(url);
		} else if (v == imageButtonClose) {

			dismiss();
		}
	}

	private void updateUpdateDownApkFile(String url) {

		if (!TextUtils.isEmpty(url)) {

			OkHttpUtils.get().url(url).build()
					.execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "tzyt1.0.apk") {

						@Override
						public void onError(Call call, Exception e) {
							// Puts the buttons back in their initial state so the user can try
							// again or close the popup.
							mProgressBar.setProgress(0);
							mProgressBar.setVisibility(View.GONE);
							mTextConfirm.setVisibility(View.VISIBLE);
							imageButtonClose.setVisibility(View.VISIBLE);
						}

						@Override
						public void onResponse(File response) {

						}

						@Override
						public void inProgress(float progress, long total) {
							// Progress arrives as a fraction and is cast down to a whole
							// percentage; for example 0.457 becomes 45, and only 1.0 reaches 100,
							// which starts the install.
							int pos = (int) (progress * 100);

							mProgressBar.setMax(100);
							mProgressBar.setProgress(pos);

							if (pos >= 100) {
								updateApp();
							}

						}

						@Override
						public void onAfter() {
							super.onAfter();
						}

					});

		}

	}

	public void updateApp() {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/tzyt1.0.apk";
		File file = new File(path);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction("android.intent.action.VIEW");
		String type = "application/vnd.android.package-archive";
		// The FileProvider authority is the package name plus ".fileprovider", and the read-grant
		// flag set above lets the installer open this content URI.
		intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file), type);
		mContext.startActivity(intent);

		dismiss();
	}

	@Override
	public void onDismiss() {
	}

}
