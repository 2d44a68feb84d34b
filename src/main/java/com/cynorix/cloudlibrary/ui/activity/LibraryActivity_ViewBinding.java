/*
 * Binds the eleven @BindView fields of LibraryActivity to views found by id in the source view.
 * ButterKnife's findRequiredViewAsType throws when a view is missing or has the wrong type, so
 * binding fails early rather than leaving a null field. unbind clears the same eleven fields and
 * can run only once per binding.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

public class LibraryActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null and uses that null to detect a second call.
     */
    private LibraryActivity activity;

    /**
     * Each lookup names its field in the string argument, which ButterKnife uses in the error
     * message when the view cannot be found or cast.
     */
    public LibraryActivity_ViewBinding(LibraryActivity activity, View source) {
        this.activity = activity;
        activity.mSearchView = Utils.findRequiredViewAsType(source, R.id.mCustomAnimationSearchView, "field 'mSearchView'", CustomAnimationSearchView.class);
        activity.mHighSearch = Utils.findRequiredViewAsType(source, R.id.include_heigh_search, "field 'mHighSearch'", RelativeLayout.class);
        activity.mLibraryLayout = Utils.findRequiredViewAsType(source, R.id.fragment_library_layout, "field 'mLibraryLayout'", RelativeLayout.class);
        activity.mLibraryGradeTitleLayout = Utils.findRequiredViewAsType(source, R.id.rl_library_grade_title_layout, "field 'mLibraryGradeTitleLayout'", LinearLayout.class);
        activity.mPosition = Utils.findRequiredViewAsType(source, R.id.home_layout_position, "field 'mPosition'", TextView.class);
        activity.mShowToast = Utils.findRequiredViewAsType(source, R.id.show_toast, "field 'mShowToast'", TextView.class);
        activity.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_home, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
        activity.mImageButtonConceal = Utils.findRequiredViewAsType(source, R.id.library_conceal, "field 'mImageButtonConceal'", LinearLayout.class);
        activity.mImageViewRefresh = Utils.findRequiredViewAsType(source, R.id.imageViewRefresh, "field 'mImageViewRefresh'", ImageView.class);
        activity.mHomePositionLayout = Utils.findRequiredViewAsType(source, R.id.home_layout_position_layout, "field 'mHomePositionLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LibraryActivity target = this.activity;
        // A second unbind on the same binding throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped first, so the binding no longer refers to the activity once unbind returns.
        this.activity = null;
        target.mSearchView = null;
        target.mHighSearch = null;
        target.mLibraryLayout = null;
        target.mLibraryGradeTitleLayout = null;
        target.mPosition = null;
        target.mShowToast = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mImageButtonConceal = null;
        target.mImageViewRefresh = null;
        target.mHomePositionLayout = null;
    }
}
