/*
 * Binds the activity's view fields to their layout IDs and routes the confirm button and both
 * scanner views to onClickEvent through debouncing click listeners. The binder keeps the activity
 * and the three clickable views so that unbind can null every field and detach every listener;
 * calling unbind a second time throws.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;

public class MyCountBorrowBookBySelfActivity_ViewBinding implements Unbinder {
    private MyCountBorrowBookBySelfActivity activityTarget;

    private View buttonConfirmView;
    private View scannerButtonView;
    private View commendScannerView;

    /**
     * Each lookup fails with an exception that names the field if the layout lacks the ID, so the
     * layout and these IDs must stay in step.
     */
    public MyCountBorrowBookBySelfActivity_ViewBinding(final MyCountBorrowBookBySelfActivity activityTarget, View view) {
        this.activityTarget = activityTarget;

        activityTarget.mBottomLayout = Utils.findRequiredViewAsType(view, R.id.include_collecting_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
        activityTarget.mTextViewBookSum = Utils.findRequiredViewAsType(view, R.id.mTextViewBooksum, "field 'mTextViewBookSum'", TextView.class);
        activityTarget.mTextViewBookInfo = Utils.findRequiredViewAsType(view, R.id.mTextViewBookInfo, "field 'mTextViewBookInfo'", TextView.class);
        activityTarget.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);

        activityTarget.mTextViewNumber = Utils.findRequiredViewAsType(view, R.id.textViewNumber, "field 'mTextViewNumber'", TextView.class);
        activityTarget.mTextViewPrice = Utils.findRequiredViewAsType(view, R.id.textViewPrice, "field 'mTextViewPrice'", TextView.class);
        activityTarget.mTextViewPenalty = Utils.findRequiredViewAsType(view, R.id.textViewUsePrice, "field 'mTextViewPenalty'", TextView.class);

        // A single lookup serves both as the typed field and as the click target, so the two
        // cannot drift apart.
        View confirmView = Utils.findRequiredView(view, R.id.buttonConfirm, "field " +
                "'mButtonConfirm' and method 'onClickEvent'");
        activityTarget.mButtonConfirm = Utils.castView(confirmView, R.id.buttonConfirm, "field 'mButtonConfirm'",
                Button.class);
        buttonConfirmView = confirmView;
        // The debouncing listener drops repeated taps, so a double tap on confirm does not start
        // two borrow requests.
        buttonConfirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activityTarget.onClickEvent(v);
            }
        });

        activityTarget.mTextViewHead = Utils.findRequiredViewAsType(view, R.id.head_txt, "field 'mTextViewHead'", TextView.class);
        activityTarget.mImgBtnBack = Utils.findRequiredViewAsType(view, R.id.head_img_search, "field 'mImgBtnBack'", ImageButton.class);

        activityTarget.mTextTitle = Utils.findRequiredViewAsType(view, R.id.head_txt_title, "field 'mTextTitle'", TextView.class);
        activityTarget.mActionbarHead = Utils.findRequiredViewAsType(view, R.id.actionbar_head, "field 'mActionbarHead'", RelativeLayout.class);
        // The scanner views have no fields; they are kept here only so that unbind can remove
        // their listeners.
        scannerButtonView = Utils.findRequiredView(view, R.id.scanner_imgbtn, "method 'onClickEvent'");
        scannerButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activityTarget.onClickEvent(v);
            }
        });

        commendScannerView = Utils.findRequiredView(view, R.id.view_commend_scanner, "method 'onClickEvent'");
        commendScannerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activityTarget.onClickEvent(v);
            }
        });

    }

    @Override
    public void unbind() {
        MyCountBorrowBookBySelfActivity target = this.activityTarget;
        if (target == null) {
            // A null target means unbind has already run; a repeat call is reported instead of
            // being ignored.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activityTarget = null;
            target.mBottomLayout = null;
            target.mTextViewBookSum = null;
            target.mTextViewBookInfo = null;
            target.mRecyclerView = null;
            target.mTextViewNumber = null;
            target.mTextViewPrice = null;
            target.mTextViewPenalty = null;
            target.mButtonConfirm = null;
            target.mTextViewHead = null;
            target.mImgBtnBack = null;
            target.mTextTitle = null;
            target.mActionbarHead = null;

            // Clearing the listeners stops the views from holding references back to the activity
            // after teardown.
            this.buttonConfirmView.setOnClickListener(null);
            this.buttonConfirmView = null;
            this.scannerButtonView.setOnClickListener(null);
            this.scannerButtonView = null;
            this.commendScannerView.setOnClickListener(null);
            this.commendScannerView = null;
        }
    }
}
