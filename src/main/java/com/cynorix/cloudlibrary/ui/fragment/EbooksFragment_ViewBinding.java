/*
 * Binds EbooksFragment's five view fields. The constructor looks each id up in the inflated root
 * and assigns it, failing if a view is missing or has the wrong type. EbooksFragment gets this
 * binding through ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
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

public class EbooksFragment_ViewBinding implements Unbinder {
    private EbooksFragment target;

    public EbooksFragment_ViewBinding(EbooksFragment target, View source) {
        this.target = target;

        target.mClassifyDetailLayout = Utils.findRequiredViewAsType(source, R.id.classify_detail_layout, "field 'mClassifyDetailLayout'", RelativeLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_home, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
        target.mClassifyDetailTitle = Utils.findRequiredViewAsType(source, R.id.classify_detail_title, "field 'mClassifyDetailTitle'", TextView.class);
        target.mShowToast = Utils.findRequiredViewAsType(source, R.id.show_toast, "field 'mShowToast'", TextView.class);
    }

    /**
     * Clears the target first, so a second call throws. The five fields are set to null so the
     * fragment no longer holds the destroyed views.
     */
    @Override
    public void unbind() {
        EbooksFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClassifyDetailLayout = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mClassifyDetailTitle = null;
        target.mShowToast = null;
    }
}
