/*
 * Base activity that screens extend to share setup. onCreate registers the activity with
 * AppManager, styles the support action bar, turns on swipe-back paging through SwipeBackHelper
 * and builds one reusable loading dialog. A subclass then calls one of the header builders, which
 * load a layout into the action bar's custom view and expose its widgets through the public
 * fields. The four abstract initialization hooks are declared but never called here, so each
 * subclass decides when to run them. onPostCreate and onDestroy pass the same activity to
 * SwipeBackHelper, and both onDestroy and finish close the loading dialog.
 */
package com.cynorix.cloudlibrary.ui.base;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.app.CloudLibraryApplication;
import com.cynorix.cloudlibrary.ui.utils.AppManager;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomSearchView;

import com.jude.swipbackhelper.SwipeBackHelper;

public abstract class BaseActivity extends AppCompatActivity {

    public ActionBar actionBar;
    public Button mTextViewHeadTxt;
    private TextView mTextHeader;
    public ImageButton mImageBack;
    private ImageButton mImageMessager;
    private ImageView mImageHeader;
    public TextView mTextViewTitle;
    public TextView mTextViewConfirm;
    private Button mButtonCancel;
    public CustomSearchView mCustomSearchViewContent;
    /**
     * Single toast reused by toastShow, so rapid calls replace the message instead of stacking new
     * toasts.
     */
    private Toast mToast;
    private TextView mTextView;
    private View view;
    /**
     * Built once in onCreate and kept for the activity's lifetime; showDialog and dismissDialog
     * only change its text and visibility.
     */
    private Dialog mDialog;
    private TextView mDialogText;
    private View dialogViews;
    /**
     * Last fade started by each helper, kept so that a new fade can cancel the one still running.
     */
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;

    /**
     * activity启动入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        initializeActionBar();
        initializeSwipeBackHelper();
        initializeProgressDialog();

    }

    /**
     * 初始化ActionBar相关信息
     */
    public abstract void initializationActionBarStyle();

    /**
     * 初始化ActionBar设置
     */
    private void initializeActionBar() {
        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar; the header builders
        // below use actionBar without this check, so they require one.
        if (actionBar != null) {
            actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.getHideOffset();
            Drawable myDrawable = getResources().getDrawable(R.drawable.home_color_title);
            actionBar.setBackgroundDrawable(myDrawable);
        }
    }

    /**
     * 初始化SwipeBackHelper设置
     */
    private void initializeSwipeBackHelper() {
        // SwipeBackHelper needs onCreate, onPostCreate and onDestroy called for the same activity;
        // the other two calls are in the overrides below.
        SwipeBackHelper.onCreate(this);
        // The edge is half the screen width: if getScreenWidth reports 1080 pixels, a swipe
        // starting within 540 pixels of the edge can drag the page.
        SwipeBackHelper.getCurrentPage(this)
                // 开启滑动
                .setSwipeBackEnable(true)
                // 可触发滑动的边缘宽度
                .setSwipeEdge(HelpUtils.getScreenWidth(this) / 2)
                // 灵敏度
                .setSwipeSensitivity(0.7f)
                // 关闭页面的宽度
                .setClosePercent(0.5f)
                // 设置滑动View
                .setSwipeRelateEnable(true)
                // 距离，即滑动的位置
                .setSwipeRelateOffset(500)
                // 设置灵敏度
                .setSwipeSensitivity(1f);
    }

    /**
     * 初始化DialogProgress设置
     */
    private void initializeProgressDialog() {
        //实例化dialog
        mDialog = new Dialog(this, R.style.LodingDialog);
        // Inflated with a null parent because the dialog becomes its parent through
        // setContentView.
        dialogViews = LayoutInflater.from(this)
                .inflate(R.layout.custom_progressdialog, null);
        mDialogText = (TextView) dialogViews.findViewById(R.id.textViewLoading);
        mDialog.setContentView(dialogViews);
        // Replaces the default dialog window background with transparency, so only the
        // custom_progressdialog views show.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 按返回键是否取消
        mDialog.setCancelable(true);
    }

    public void showDialog(String title) {
        // 显示dialog
        try {
            // The text is updated only while the dialog is hidden, so a second call during display
            // keeps the first title. Any exception from setText or show is swallowed, so callers
            // never see a failure.
            if (mDialog != null && !mDialog.isShowing()) {
                mDialogText.setText(title);
                mDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void dismissDialog() {
        // The isShowing guard makes repeated calls harmless, which matters because finish and
        // onDestroy both call this.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
            mDialog.dismiss();
        }
    }

    /**
     * 初始化控件
     */
    public abstract void initializationViews();

    /**
     * 初始化相关参数
     */
    public abstract void initializationParameters();

    /**
     * 初始化按钮监听器
     */
    public abstract void initializationListeners();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a loading dialog that is still showing when the activity is destroyed.
        dismissDialog();

        SwipeBackHelper.onDestroy(this);
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void finish() {
        super.finish();

        // Hides the soft keyboard as the activity leaves, including when the header's back or
        // cancel button calls finish.
        KeyBoardUtil.closeKeyBoard(this);
        dismissDialog();
    }

    /**
     * <p>
     * 返回自定义Activity头部样式方法
     * </p>
     *
     * @param title 头部标题显示
     */
    public void ReturnCustomActionBar(String title) {

        SysteBarTintHelper.initializeSystemBarTint(this);

        // Each call replaces the action bar's custom view with a new inflation of the header
        // layout and rebinds the public header fields to its widgets.
        actionBar.setCustomView(R.layout.include_header_layout);
        View customView = actionBar.getCustomView();
        mTextViewHeadTxt = (Button) customView.findViewById(R.id.head_txt);
        mImageBack = (ImageButton) customView.findViewById(R.id.head_img_search);
        mTextViewTitle = (TextView) customView.findViewById(R.id.head_txt_title);
        mTextViewConfirm = (TextView) customView.findViewById(R.id.head_txt_confirm);
        // Hides the head_txt button and wires the back button to finish. ReturnCustomActionBar2
        // binds the same layout without these two steps and does not touch mTextViewHeadTxt.
        mTextViewHeadTxt.setVisibility(View.GONE);
        mTextViewTitle.setText(title);

        mImageBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                BaseActivity.this.finish();
            }
        });

    }

    /**
     * <p>
     * 返回自定义Activity头部样式方法
     * </p>
     *
     * @param title 头部标题显示
     */
    public void ReturnCustomActionBar2(String title) {

        SysteBarTintHelper.initializeSystemBarTint(this);

        actionBar.setCustomView(R.layout.include_header_layout);
        View customView = actionBar.getCustomView();
        mImageBack = (ImageButton) customView.findViewById(R.id.head_img_search);
        mTextViewTitle = (TextView) customView.findViewById(R.id.head_txt_title);
        mTextViewConfirm = (TextView) customView.findViewById(R.id.head_txt_confirm);
        mTextViewTitle.setText(title);
    }

    /**
     * @param queryHint 阅读搜索查询
     * @function 头部搜索框界面
     */
    public void CustomSearchAllActionBar(String queryHint) {
        SysteBarTintHelper.initializeSystemBarTint(this);
        // Swaps the header for a search box whose cancel button finishes the activity.
        actionBar.setCustomView(R.layout.include_search_content);
        View customView = actionBar.getCustomView();
        mCustomSearchViewContent = (CustomSearchView) customView.findViewById(R.id.custom_search_content);
        mButtonCancel = (Button) customView.findViewById(R.id.search_txt_cancel);
        mCustomSearchViewContent.setQueryHint(queryHint);
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BaseActivity.this.finish();

            }
        });
    }

    /**
     * 关闭键盘
     */
    public void closeKeyBoard() {
        KeyBoardUtil.closeKeyBoard(this);
    }

    /**
     * 获取空列表界面
     */
    public View getEmptyView(String charSequences) {
        // Inflates a new view on every call and overwrites view and mTextView, so each returned
        // empty view is independent; BaseFragment's version reuses one.
        view = LayoutInflater.from(this).inflate(R.layout.recycleview_empty, null);
        mTextView = (TextView) view.findViewById(R.id.mTextView);
        mTextView.setText(charSequences);
        return view;
    }

    public void toastShow(int resId) {
        // The first call builds the toast from this activity. Later calls reuse it, resolving the
        // string through CloudLibraryApplication's mContext and resetting the duration before
        // showing.
        if (mToast == null) {
            mToast = Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT);
        } else {
            mToast.setDuration(Toast.LENGTH_SHORT);
            String toastString = CloudLibraryApplication.getInstance().mContext.getString(resId);
            mToast.setText(toastString);
        }
        mToast.show();
    }

    /**
     * 设置渐隐动画
     */
    public void setHideAnimation(View view, int duration) {
        // A null view or a negative duration is ignored; a duration of 0 is accepted and makes the
        // fade immediate.
        if (null == view || duration < 0) {
            return;
        }
        /** 设置透明度渐变动画*/
        if (null != mHideAnimation) {
            // Stops the fade started by the previous call, even if that fade was on a different
            // view.
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0);
        mHideAnimation.setDuration(duration);
        /** 动画终止时停留在最后一帧 */
        mHideAnimation.setFillAfter(true);

        // Because fillAfter is set, the view stays at alpha 0 after the fade ends, while its
        // visibility property is unchanged.
        view.startAnimation(mHideAnimation);
    }

    /**
     * 设置渐显动画
     */
    public void setShowAnimation(View view, int duration) {
        if (null == view || duration < 0) {
            return;
        }

        /** 设置透明度渐变动画*/
        if (null != mShowAnimation) {
            mShowAnimation.cancel();
        }
        // Fades from fully transparent to opaque, so it can reverse an earlier setHideAnimation
        // that fillAfter left at alpha 0.
        mShowAnimation = new AlphaAnimation(0, 1.0f);
        mShowAnimation.setDuration(duration);
        /** 动画终止时停留在最后一帧 */
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
    }

}
