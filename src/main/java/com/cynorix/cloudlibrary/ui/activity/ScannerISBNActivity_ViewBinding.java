/*
 * Binds the header, status and scanner views of ScannerISBNActivity by id under the given source
 * view. It sends clicks on btn_back and btn_light to the activity's onClickEvent. unbind nulls
 * those fields, removes both listeners, and throws if it is called a second time.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.scanmanager.view.ScannerView;

public class ScannerISBNActivity_ViewBinding implements Unbinder {
    private ScannerISBNActivity target;

    /**
     * Holds the clickable views so unbind can detach their listeners after the target's fields
     * have been nulled.
     */
    private View mBtnBackView;
    private View mLightView;

    public ScannerISBNActivity_ViewBinding(final ScannerISBNActivity target, View source) {
        this.target = target;

        target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'mScannerView'", ScannerView.class);
        target.mBorrowBookStatus = Utils.findRequiredViewAsType(source, R.id.borrow_book_status, "field 'mBorrowBookStatus'", TextView.class);
        target.mTextViewHead = Utils.findRequiredViewAsType(source, R.id.head_txt, "field 'mTextViewHead'", TextView.class);
        target.mImgBtnBack = Utils.findRequiredViewAsType(source, R.id.head_img_search, "field 'mImgBtnBack'", ImageButton.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.head_txt_title, "field 'mTextTitle'", TextView.class);
        target.mActionbarHead = Utils.findRequiredViewAsType(source, R.id.actionbar_head, "field 'mActionbarHead'", RelativeLayout.class);
        // btn_back is both a typed field on the activity and a click source, so it is looked up
        // raw and then cast.
        View view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClickEvent'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
        mBtnBackView = view;
        // Debounced, so a rapid second tap is ignored. The listener captures the activity until
        // unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEvent(v);
            }
        });
        // btn_light has no field on the activity. This view reference is the only handle kept for
        // it.
        View view2 = Utils.findRequiredView(source, R.id.btn_light, "method 'onClickEvent'");
        mLightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEvent(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is nulled before the fields are cleared, so a repeated unbind throws.
        ScannerISBNActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScannerView = null;
        target.mBorrowBookStatus = null;
        target.mTextViewHead = null;
        target.mImgBtnBack = null;
        target.mTextTitle = null;
        target.mActionbarHead = null;
        target.mBtnBack = null;

        // Detaching the listeners drops the views' references to the activity held by the
        // anonymous listeners.
        mBtnBackView.setOnClickListener(null);
        mBtnBackView = null;
        mLightView.setOnClickListener(null);
        mLightView = null;
    }
}
