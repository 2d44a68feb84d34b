/*
 * Stores ReadersActivity's refresh layout, animated search view, load-more recycler view and
 * dismiss button from a source view into its fields, and clears them on unbind. No click listeners
 * are attached. unbind works once, because it nulls the stored target and throws
 * IllegalStateException if called again.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

public class ReadersActivity_ViewBinding implements Unbinder {
  private ReadersActivity target;

  public ReadersActivity_ViewBinding(ReadersActivity target, View source) {
    this.target = target;

    // Each lookup fails if its id is absent or the view has a different type, so the layout must
    // contain all four views.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.mCustomAnimationSearchView, "field 'mSearchView'", CustomAnimationSearchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_home, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mAdvancedDismissLayout = Utils.findRequiredViewAsType(source, R.id.mAdvancedDismissLayout, "field 'mAdvancedDismissLayout'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ReadersActivity target = this.target;
    // This guard makes a repeated unbind fail right away instead of clearing fields of a target
    // that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mSearchView = null;
    target.mRecyclerView = null;
    target.mAdvancedDismissLayout = null;
  }
}
