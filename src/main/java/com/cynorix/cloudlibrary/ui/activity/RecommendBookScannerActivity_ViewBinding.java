/*
 * Connects RecommendBookScannerActivity's fields to the views of its layout and sends clicks on
 * the light and back buttons to its onClickEvent. Every lookup is required, so a missing id or a
 * wrong view type fails during construction. The two button views are kept only so unbind can
 * detach their listeners. unbind nulls each activity field, which is why the activity checks its
 * views for null in delayed and lifecycle code.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.scanmanager.view.ScannerView;

public class RecommendBookScannerActivity_ViewBinding implements Unbinder {
    private RecommendBookScannerActivity target;

    private View btnLightView;
    private View btnBackView;

    public RecommendBookScannerActivity_ViewBinding(final RecommendBookScannerActivity target, View source) {
        this.target = target;

        View view;
        target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'mScannerView'", ScannerView.class);
        target.mTextViewUserInfo = Utils.findRequiredViewAsType(source, R.id.mTextViewUserInfo, "field 'mTextViewUserInfo'", TextView.class);
        target.mTextViewRecomendBookInfo = Utils.findRequiredViewAsType(source, R.id.mTextViewRecomendBookInfo, "field 'mTextViewRecomendBookInfo'", TextView.class);
        target.mTextViewHead = Utils.findRequiredViewAsType(source, R.id.head_txt, "field 'mTextViewHead'", TextView.class);
        target.mImgBtnBack = Utils.findRequiredViewAsType(source, R.id.head_img_search, "field 'mImgBtnBack'", ImageButton.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.head_txt_title, "field 'mTextTitle'", TextView.class);
        target.mActionbarHead = Utils.findRequiredViewAsType(source, R.id.actionbar_head, "field 'mActionbarHead'", RelativeLayout.class);
        target.mBorrowBookStatus = Utils.findRequiredViewAsType(source, R.id.borrow_book_status, "field 'mBorrowBookStatus'", TextView.class);
        // Buttons bound only for clicks get no activity field; debounced listeners filter rapid
        // repeat taps before onClickEvent runs.
        view = Utils.findRequiredView(source, R.id.btn_light, "method 'onClickEvent'");
        btnLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickEvent'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        RecommendBookScannerActivity target = this.target;
        // The target is cleared first, so a second unbind throws rather than nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScannerView = null;
        target.mTextViewUserInfo = null;
        target.mTextViewRecomendBookInfo = null;
        target.mTextViewHead = null;
        target.mImgBtnBack = null;
        target.mTextTitle = null;
        target.mActionbarHead = null;
        target.mBorrowBookStatus = null;

        // Removing the listeners breaks the link from these views back to the destroyed activity.
        btnLightView.setOnClickListener(null);
        btnLightView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
