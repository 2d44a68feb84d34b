/*
 * Binds EBookTocFragment's mTocLv to the required ListView with id toc_lv found in the given root
 * view; unbind sets the field back to null and throws if the binding was already cleared.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;

public class EBookTocFragment_ViewBinding implements Unbinder {
    private EBookTocFragment target;

    public EBookTocFragment_ViewBinding(EBookTocFragment target, View source) {
        this.target = target;

        target.mTocLv = Utils.findRequiredViewAsType(source, R.id.toc_lv, "field 'mTocLv'", ListView.class);
    }

    @Override
    public void unbind() {
        EBookTocFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTocLv = null;
    }
}
