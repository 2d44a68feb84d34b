/*
 * Base fragment that holds the shared loading dialog, the empty-list view, and keyboard and fade
 * helpers, plus lazy loading. setUserVisibleHint records visibility in isVisible and calls
 * lazyLoad through onVisible each time the fragment becomes visible. Because that hint can arrive
 * before the view exists, subclasses guard lazyLoad themselves. The three initialization hooks are
 * left for subclasses to call.
 */
package com.cynorix.cloudlibrary.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;

public abstract class BaseFragment extends Fragment {

    private Dialog mDialog;
    private TextView mDialogText;
    private View dialogViews;
    private TextView mTextView;
    private View view;
    //当前是否对用户可见
    protected boolean isVisible;
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;

    public BaseFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
     * 初始化按钮监听器方法
     */
    public abstract void initializationListeners();

    /**
     * 懒加载
     */
    public abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back through getUserVisibleHint after super stores it; lazyLoad runs on
        // every switch to visible, not only the first.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    /**
     * Empty by default; subclasses may override it to react when the fragment is hidden.
     */
    protected void onInvisible() {
    }


    public void showDialog(String content) {
        // The dialog is built on first use rather than at attach time, so getActivity must be
        // non-null, meaning the fragment must be attached.
        if (mDialog == null) {
            //实例化dialog
            mDialog = new Dialog(getActivity(), R.style.LodingDialog);
            dialogViews = LayoutInflater.from(getActivity())
                    .inflate(R.layout.custom_progressdialog, null);
            mDialogText = (TextView) dialogViews.findViewById(R.id.textViewLoading);

            mDialog.setContentView(dialogViews);
            // 按返回键是否取消
            mDialog.setCancelable(true);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // 显示dialog
        try {
            // A call while the dialog is already showing leaves its text unchanged; exceptions
            // from setText or show are ignored.
            if (!mDialog.isShowing()) {
                mDialogText.setText(content);
                mDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
            mDialog.dismiss();
        }
    }

    /**
     * 关闭键盘
     */
    public void closeKeyBoard() {
        KeyBoardUtil.closeKeyBoard(getActivity());
    }

    /**
     * 获取空列表界面
     */
    public View getEmptyView(String charSequences) {
        // Unlike the activity version, one view is inflated once and reused, so later calls only
        // change its text; that view can have only one parent at a time.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.recycleview_empty, null);
            mTextView = (TextView) view.findViewById(R.id.mTextView);
        }
        mTextView.setText(charSequences);
        return view;
    }

    /**
     * 设置渐隐动画
     */
    public void setHideAnimation(View view, int duration) {
        // Follows the same rules as BaseActivity's fades: a null view or negative duration returns
        // early, and this fragment's previous fade is cancelled first.
        if (null == view || duration < 0) {
            return;
        }
        /** 设置透明度渐变动画*/
        if (null != mHideAnimation) {
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0);
        mHideAnimation.setDuration(duration);
        /** 动画终止时停留在最后一帧 */
        mHideAnimation.setFillAfter(true);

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
        mShowAnimation = new AlphaAnimation(0, 1.0f);
        mShowAnimation.setDuration(duration);
        /** 动画终止时停留在最后一帧 */
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
    }
}
