/*
 * Base activity whose setup every subclass inherits. onCreate registers the activity with
 * AppManager, styles the support action bar and builds a reusable loading dialog. onDestroy
 * dismisses that dialog and removes the activity from AppManager. showLoadingDialog and
 * dismissLoadingDialog only work after onCreate has built the dialog. Resume and pause are
 * reported to PageTracker, one Toast is reused for all messages, and finish also closes the soft
 * keyboard.
 */
package com.cynorix.cloudlibrary.ui.base;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.analytics.PageTracker;
import com.cynorix.cloudlibrary.ui.utils.AppManager;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;

/**
 * 基础Activity
 */
public abstract class BaseNoSwipeBackActivity extends AppCompatActivity {


    /**
     * Set in initActionBar and left null when the theme supplies no action bar, in which case the
     * styling is skipped.
     */
    public ActionBar actionBar;
    private TextView loadingText;
    private Dialog loadingDialog;
    private View loadingView;
    private AlphaAnimation fadeInAnimation = null;
    private AlphaAnimation fadeOutAnimation = null;
    /**
     * Created on the first showToast call and then reused, so a new message replaces the current
     * text instead of queuing another toast.
     */
    private Toast toast;

    private void initActionBar() {
        //标题
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // With DISPLAY_SHOW_CUSTOM as the only option, the title and home views are turned off
            // and only a custom view is shown.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.getHideOffset();
            actionBar.setElevation(0f);
            Drawable drawable = getResources().getDrawable(R.drawable.home_color_title);
            actionBar.setBackgroundDrawable(drawable);
        }
    }

    private void initLoadingDialog() {
        loadingDialog = new Dialog(this, R.style.LodingDialog);
        loadingView = LayoutInflater.from(this).inflate(R.layout.custom_progressdialog, null);
        loadingText = (TextView) loadingView.findViewById(R.id.textViewLoading);
        loadingDialog.setContentView(loadingView);
        // Cancelable, so the back key can close the dialog without a call to dismissLoadingDialog.
        loadingDialog.setCancelable(true);
    }

    public void showLoadingDialog(String text) {
        try {
            // Does nothing before onCreate has built the dialog, and does not update the text
            // while the dialog is already showing; any exception from show is swallowed.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingText.setText(text);
                loadingDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setText(text);
        }
        toast.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(): closes the keyboard the finishing activity had open.
        KeyBoardUtil.closeKeyBoard(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        initActionBar();
        initLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    /*关闭加载框*/
    public void dismissLoadingDialog() {

        // Runs 300 ms later on the calling thread's looper, and the checks are made at that
        // moment. A dialog shown again within the delay is also dismissed, and nothing is
        // dismissed once the activity is finishing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        }, 300);
    }
}
