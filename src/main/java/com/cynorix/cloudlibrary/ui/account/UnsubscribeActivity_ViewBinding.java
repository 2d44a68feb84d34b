/*
 * Fills the sixteen view fields of UnsubscribeActivity from the layout and routes seven clickable
 * views to its single onViewClicked handler. It keeps a private reference to each clickable view
 * so unbind can detach its listener. Binding happens once in the constructor. unbind nulls the
 * target first, then every field and listener, and a second call throws.
 */
package com.cynorix.cloudlibrary.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.widget.LoadingProgressView;

public class UnsubscribeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it serves as the guard against unbinding twice.
   */
  private UnsubscribeActivity target;

  /**
   * These private View fields exist only so unbind can remove listeners. back_btn has no matching
   * activity field, so backView is its only reference here.
   */
  private View unsubscribeBtnView;

  private View clearBoxView;

  private View sendCodeView;

  private View nextBtnView;

  private View exitBtnView;

  private View noNumExitBtnView;

  private View backView;

  public UnsubscribeActivity_ViewBinding(final UnsubscribeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change that drops or retypes a view fails here at bind time.
    target.mUnsubscribeInfoRl = Utils.findRequiredViewAsType(source, R.id.unsubscribe_info_rl, "field 'mUnsubscribeInfoRl'", RelativeLayout.class);
    // Views that are both fields and click targets are looked up once as plain View and then cast
    // for the field, so the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.unsubscribe_btn, "field 'mUnsubscribeBtn' and method 'onViewClicked'");
    target.mUnsubscribeBtn = Utils.castView(view, R.id.unsubscribe_btn, "field 'mUnsubscribeBtn'", Button.class);
    unsubscribeBtnView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
    // debounced click has been released on the main thread, so rapid taps on bound views reach
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view on, and the activity tells the views apart by
        // getId().
        target.onViewClicked(p0);
      }
    });
    target.mUnsubscribeCheckCodeRl = Utils.findRequiredViewAsType(source, R.id.unsubscribe_check_code_rl, "field 'mUnsubscribeCheckCodeRl'", RelativeLayout.class);
    target.mUnsubscribeCheckInfoTv = Utils.findRequiredViewAsType(source, R.id.unsubscribe_check_info_tv, "field 'mUnsubscribeCheckInfoTv'", TextView.class);
    target.mChangeVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.change_verify_code_et, "field 'mChangeVerifyCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_clear_box_iv_3, "field 'mChangeClearBoxIv3' and method 'onViewClicked'");
    target.mChangeClearBoxIv3 = Utils.castView(view, R.id.change_clear_box_iv_3, "field 'mChangeClearBoxIv3'", ImageView.class);
    clearBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_send_code_tv, "field 'mChangeSendCodeTv' and method 'onViewClicked'");
    target.mChangeSendCodeTv = Utils.castView(view, R.id.change_send_code_tv, "field 'mChangeSendCodeTv'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unsubscribe_next_btn, "field 'mUnsubscribeNextBtn' and method 'onViewClicked'");
    target.mUnsubscribeNextBtn = Utils.castView(view, R.id.unsubscribe_next_btn, "field 'mUnsubscribeNextBtn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUnsubscribeResultRl = Utils.findRequiredViewAsType(source, R.id.unsubscribe_result_rl, "field 'mUnsubscribeResultRl'", RelativeLayout.class);
    target.mUnsubscribeTipIv = Utils.findRequiredViewAsType(source, R.id.unsubscribe_tip_iv, "field 'mUnsubscribeTipIv'", ImageView.class);
    target.mUnsubscribeTipTv = Utils.findRequiredViewAsType(source, R.id.unsubscribe_tip_tv, "field 'mUnsubscribeTipTv'", TextView.class);
    target.mUnsubscribeContentTv = Utils.findRequiredViewAsType(source, R.id.unsubscribe_content_tv, "field 'mUnsubscribeContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exit_btn, "field 'mExitBtn' and method 'onViewClicked'");
    target.mExitBtn = Utils.castView(view, R.id.exit_btn, "field 'mExitBtn'", Button.class);
    exitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", LoadingProgressView.class);
    target.mUnsubscribeNoNumRl = Utils.findRequiredViewAsType(source, R.id.unsubscribe_no_num_rl, "field 'mUnsubscribeNoNumRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.no_num_exit_btn, "field 'mNoNumExitBtn' and method 'onViewClicked'");
    target.mNoNumExitBtn = Utils.castView(view, R.id.no_num_exit_btn, "field 'mNoNumExitBtn'", Button.class);
    noNumExitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back_btn is bound last and only for clicks, but it must still exist in this layout or
    // binding fails.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local lets the field be cleared first while the activity's fields stay
    // reachable through the copy.
    UnsubscribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's view references, so any code that touches them
    // after unbind gets a NullPointerException.
    target.mUnsubscribeInfoRl = null;
    target.mUnsubscribeBtn = null;
    target.mUnsubscribeCheckCodeRl = null;
    target.mUnsubscribeCheckInfoTv = null;
    target.mChangeVerifyCodeEt = null;
    target.mChangeClearBoxIv3 = null;
    target.mChangeSendCodeTv = null;
    target.mUnsubscribeNextBtn = null;
    target.mUnsubscribeResultRl = null;
    target.mUnsubscribeTipIv = null;
    target.mUnsubscribeTipTv = null;
    target.mUnsubscribeContentTv = null;
    target.mExitBtn = null;
    target.mProgressLayout = null;
    target.mUnsubscribeNoNumRl = null;
    target.mNoNumExitBtn = null;

    // Removing each listener breaks the reference that the anonymous listener holds from the view
    // back to the activity.
    unsubscribeBtnView.setOnClickListener(null);
    unsubscribeBtnView = null;
    clearBoxView.setOnClickListener(null);
    clearBoxView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    exitBtnView.setOnClickListener(null);
    exitBtnView = null;
    noNumExitBtnView.setOnClickListener(null);
    noNumExitBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
