/*
 * Binds the readers-details screen's vertical pager: the constructor looks up the required view by
 * id and stores it on the activity, and unbind clears that reference so the activity no longer
 * holds the view.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.customviewpager.VerticalViewPager;

public class ReadersDetailsActivity_ViewBinding implements Unbinder {
    private ReadersDetailsActivity target;

    public ReadersDetailsActivity_ViewBinding(ReadersDetailsActivity target, View source) {
        this.target = target;

        target.mVerticalViewPager = Utils.findRequiredViewAsType(source, R.id.verticalviewpager, "field 'mVerticalViewPager'", VerticalViewPager.class);
    }

    @Override
    public void unbind() {
        ReadersDetailsActivity target = this.target;
        // Calling unbind a second time throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVerticalViewPager = null;
    }
}
