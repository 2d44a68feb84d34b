/*
 * Wires the book-recommendation screen's views to fields of RecommendBookActivity and routes
 * clicks on the scanner text field and the scanner image button to its onClickEvent. Each lookup
 * is required, so a missing id or a view of the wrong type fails during construction. The two
 * clickable views are kept in fields only so unbind can detach their listeners. unbind then nulls
 * every field it set and can run only once.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;

public class RecommendBookActivity_ViewBinding implements Unbinder {
    private RecommendBookActivity target;

    /**
     * Kept so unbind can remove the click listener; the edit field is both a bound activity field
     * and a click source.
     */
    private View scannerEditView;
    private View scannerImgBtnView;

    public RecommendBookActivity_ViewBinding(final RecommendBookActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.scanner_edit, "field 'mScannerEdit' and method 'onClickEvent'");
        target.mScannerEdit = Utils.castView(view, R.id.scanner_edit, "field 'mScannerEdit'", EditText.class);
        scannerEditView = view;
        // Debounced listener: rapid repeated taps are filtered, so onClickEvent does not run once
        // per tap in a burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
        target.mTextViewUserInfo = Utils.findRequiredViewAsType(source, R.id.mTextViewUserInfo, "field 'mTextViewUserInfo'", TextView.class);
        target.mTextViewRecomendBookInfo = Utils.findRequiredViewAsType(source, R.id.mTextViewRecomendBookInfo, "field 'mTextViewRecomendBookInfo'", TextView.class);
        target.mTextViewHead = Utils.findRequiredViewAsType(source, R.id.head_txt, "field 'mTextViewHead'", TextView.class);
        target.mImgBtnBack = Utils.findRequiredViewAsType(source, R.id.head_img_search, "field 'mImgBtnBack'", ImageButton.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.head_txt_title, "field 'mTextTitle'", TextView.class);
        target.mActionbarHead = Utils.findRequiredViewAsType(source, R.id.actionbar_head, "field 'mActionbarHead'", RelativeLayout.class);
        // The image button is bound only for clicks, so no activity field receives it.
        view = Utils.findRequiredView(source, R.id.scanner_imgbtn, "method 'onClickEvent'");
        scannerImgBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        RecommendBookActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScannerEdit = null;
        target.mTextViewUserInfo = null;
        target.mTextViewRecomendBookInfo = null;
        target.mTextViewHead = null;
        target.mImgBtnBack = null;
        target.mTextTitle = null;
        target.mActionbarHead = null;

        // Removing the listeners stops these views from referencing the released activity.
        scannerEditView.setOnClickListener(null);
        scannerEditView = null;
        scannerImgBtnView.setOnClickListener(null);
        scannerImgBtnView = null;
    }
}
