/*
 * Binds PaperBooksFragment's five annotated view fields: the constructor looks up each id in the
 * source view and stores the cast result in the target's public field. unbind sets all five to
 * null and can succeed only once.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;

public class PaperBooksFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call detects this and throws.
     */
    private PaperBooksFragment mTarget;

    public PaperBooksFragment_ViewBinding(PaperBooksFragment target, View source) {
        this.mTarget = target;

        // The field description only appears in the exception message thrown when the id is
        // missing or the view has another type.
        target.mClassifyDetailLayout = Utils.findRequiredViewAsType(source, R.id.classify_detail_layout, "field 'mClassifyDetailLayout'", RelativeLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_home, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
        target.mClassifyDetailTitle = Utils.findRequiredViewAsType(source, R.id.classify_detail_title, "field 'mClassifyDetailTitle'", TextView.class);
        target.mShowToast = Utils.findRequiredViewAsType(source, R.id.show_toast, "field 'mShowToast'", TextView.class);
    }

    @Override
    public void unbind() {
        PaperBooksFragment target = this.mTarget;
        // A second unbind throws rather than clearing fields that may already belong to a new
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.mTarget = null;

        target.mClassifyDetailLayout = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mClassifyDetailTitle = null;
        target.mShowToast = null;

    }
}
