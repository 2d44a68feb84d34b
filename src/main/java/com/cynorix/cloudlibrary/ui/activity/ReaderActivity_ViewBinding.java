/*
 * Looks up the reader screen's widgets in a source view and assigns them to ReaderActivity's
 * fields. Eight clickable buttons route taps to target.onViewClicked through debouncing listeners.
 * The constructor keeps each of those eight views in its own field so unbind can detach the
 * listener later. unbind nulls every target field, removes those listeners and drops the target,
 * so it can run only once.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.CBProgressBar;
import com.cynorix.cloudlibrary.zlibrary.ui.android.view.ZLAndroidWidget;

public class ReaderActivity_ViewBinding implements Unbinder {
    private ReaderActivity target;

    /**
     * Each of these eight fields holds a view whose click listener was set in the constructor.
     * unbind needs them to clear the listeners, because the target's matching fields are nulled
     * first.
     */
    private View ebookTocView;

    private View toolbarBackView;

    private View progressMinusView;

    private View progressIncreaseView;

    private View slideMenuView;

    private View addMarkView;

    private View sizeView;

    private View lightView;

    /**
     * target is final because the anonymous listeners capture it. Every lookup here fails if its
     * id is missing from the layout, so the layout must provide all of these views.
     */
    public ReaderActivity_ViewBinding(final ReaderActivity target, View source) {
        this.target = target;
        
        target.mReaderWidget = Utils.findRequiredViewAsType(source, R.id.reader_widget, "field 'mReaderWidget'", ZLAndroidWidget.class);
        View view;
        // The description names both the field and onViewClicked, so a lookup failure reports both
        // uses of the view.
        view = Utils.findRequiredView(source, R.id.ebook_toc_rBtn, "field 'mEbookTocRBtn' and method 'onViewClicked'");
        // castView checks that the view found above is a RadioButton before the field is assigned.
        target.mEbookTocRBtn = Utils.castView(view, R.id.ebook_toc_rBtn, "field 'mEbookTocRBtn'", RadioButton.class);
        ebookTocView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession and
        // forwards the rest to onViewClicked. That single method must tell the buttons apart by
        // the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEbookMarkRBtn = Utils.findRequiredViewAsType(source, R.id.ebook_mark_rBtn, "field 'mEbookMarkRBtn'", RadioButton.class);
        target.mSlideMenuRg = Utils.findRequiredViewAsType(source, R.id.slide_menu_rg, "field 'mSlideMenuRg'", RadioGroup.class);
        target.mTocMarkVp = Utils.findRequiredViewAsType(source, R.id.toc_mark_vp, "field 'mTocMarkVp'", ViewPager.class);
        target.mSlideMenuFl = Utils.findRequiredViewAsType(source, R.id.slide_menu_fl, "field 'mSlideMenuFl'", FrameLayout.class);
        target.mSlideMenuDl = Utils.findRequiredViewAsType(source, R.id.slide_menu_dl, "field 'mSlideMenuDl'", DrawerLayout.class);
        // Same pattern as the table-of-contents button: look up the view, cast it, keep it and
        // attach a listener that calls onViewClicked.
        view = Utils.findRequiredView(source, R.id.toolbar_back_btn, "field 'mToolbarBackBtn' and method 'onViewClicked'");
        target.mToolbarBackBtn = Utils.castView(view, R.id.toolbar_back_btn, "field 'mToolbarBackBtn'", ImageButton.class);
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mToolbarTitleTv'", TextView.class);
        target.mToolbarProgressTv = Utils.findRequiredViewAsType(source, R.id.toolbar_progress_tv, "field 'mToolbarProgressTv'", TextView.class);
        // Both progress step buttons and the seek bar between them are bound here. Only the
        // buttons get click listeners; the seek bar's listener is left to the activity.
        view = Utils.findRequiredView(source, R.id.toolbar_read_progress_minus_imgBtn, "field 'mToolbarReadProgressMinusImgBtn' and method 'onViewClicked'");
        target.mToolbarReadProgressMinusImgBtn = Utils.castView(view, R.id.toolbar_read_progress_minus_imgBtn, "field 'mToolbarReadProgressMinusImgBtn'", ImageButton.class);
        progressMinusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mToolbarReadProgressSeekBar = Utils.findRequiredViewAsType(source, R.id.toolbar_read_progress_seekBar, "field 'mToolbarReadProgressSeekBar'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.toolbar_read_progress_increase_imgBtn, "field 'mToolbarReadProgressIncreaseImgBtn' and method 'onViewClicked'");
        target.mToolbarReadProgressIncreaseImgBtn = Utils.castView(view, R.id.toolbar_read_progress_increase_imgBtn, "field 'mToolbarReadProgressIncreaseImgBtn'", ImageButton.class);
        progressIncreaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The slide-menu, add-mark, size and light buttons all use the same listener pattern and
        // share onViewClicked.
        view = Utils.findRequiredView(source, R.id.slide_menu_imgBtn, "field 'mSlideMenuImgBtn' and method 'onViewClicked'");
        target.mSlideMenuImgBtn = Utils.castView(view, R.id.slide_menu_imgBtn, "field 'mSlideMenuImgBtn'", ImageButton.class);
        slideMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_mark_imgBtn, "field 'mAddMarkImgBtn' and method 'onViewClicked'");
        target.mAddMarkImgBtn = Utils.castView(view, R.id.add_mark_imgBtn, "field 'mAddMarkImgBtn'", ImageButton.class);
        addMarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.size_imgBtn, "field 'mSizeImgBtn' and method 'onViewClicked'");
        target.mSizeImgBtn = Utils.castView(view, R.id.size_imgBtn, "field 'mSizeImgBtn'", ImageButton.class);
        sizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.light_imgBtn, "field 'mLightImgBtn' and method 'onViewClicked'");
        target.mLightImgBtn = Utils.castView(view, R.id.light_imgBtn, "field 'mLightImgBtn'", ImageButton.class);
        lightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
        target.mTopToolbarRl = Utils.findRequiredViewAsType(source, R.id.top_toolbar_rl, "field 'mTopToolbarRl'", RelativeLayout.class);
        target.mBottomToolbarLll = Utils.findRequiredViewAsType(source, R.id.bottom_toolbar_ll, "field 'mBottomToolbarLll'", LinearLayout.class);
        target.mDownloadCbProBar = Utils.findRequiredViewAsType(source, R.id.download_cbProBar, "field 'mDownloadCbProBar'", CBProgressBar.class);
        target.mParseProBar = Utils.findRequiredViewAsType(source, R.id.parse_proBar, "field 'mParseProBar'", ProgressBar.class);
        // Looked up as a plain View with no cast, so any view type with this id is accepted.
        target.mLoadingCoverView = Utils.findRequiredView(source, R.id.loading_cover_view, "field 'mLoadingCoverView'");
    }

    @Override
    public void unbind() {
        ReaderActivity target = this.target;
        // A second unbind call fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The target's fields are cleared before the listeners are removed below. Removing the
        // listeners uses this binding's own copies of the views, so this order is safe.
        target.mReaderWidget = null;
        target.mEbookTocRBtn = null;
        target.mEbookMarkRBtn = null;
        target.mSlideMenuRg = null;
        target.mTocMarkVp = null;
        target.mSlideMenuFl = null;
        target.mSlideMenuDl = null;
        target.mToolbarBackBtn = null;
        target.mToolbarTitleTv = null;
        target.mToolbarProgressTv = null;
        target.mToolbarReadProgressMinusImgBtn = null;
        target.mToolbarReadProgressSeekBar = null;
        target.mToolbarReadProgressIncreaseImgBtn = null;
        target.mSlideMenuImgBtn = null;
        target.mAddMarkImgBtn = null;
        target.mSizeImgBtn = null;
        target.mLightImgBtn = null;
        target.mRootView = null;
        target.mTopToolbarRl = null;
        target.mBottomToolbarLll = null;
        target.mDownloadCbProBar = null;
        target.mParseProBar = null;
        target.mLoadingCoverView = null;

        // Removing each listener stops further clicks from reaching the released activity.
        ebookTocView.setOnClickListener(null);
        ebookTocView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        progressMinusView.setOnClickListener(null);
        progressMinusView = null;
        progressIncreaseView.setOnClickListener(null);
        progressIncreaseView = null;
        slideMenuView.setOnClickListener(null);
        slideMenuView = null;
        addMarkView.setOnClickListener(null);
        addMarkView = null;
        sizeView.setOnClickListener(null);
        sizeView = null;
        lightView.setOnClickListener(null);
        lightView = null;
    }
}
