/*
 * Connects the activity's four view fields to their views by id, and clears all four on unbind.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.scrollview.CustomerScrollView;

public class LibraryIntroduceActivity_ViewBinding implements Unbinder {
    private LibraryIntroduceActivity target;

    public LibraryIntroduceActivity_ViewBinding(LibraryIntroduceActivity target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, when the view is missing or is of another type.
        target.mCustomerScrollView = Utils.findRequiredViewAsType(source, R.id.custom_scrollview, "field 'mCustomerScrollView'", CustomerScrollView.class);
        target.mWebLayout = Utils.findRequiredViewAsType(source, R.id.ll_web_layout, "field 'mWebLayout'", LinearLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.ll_progress_layout, "field 'mProgressLayout'", LinearLayout.class);
        target.mTextViewError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTextViewError'", TextView.class);
    }

    @Override
    public void unbind() {
        LibraryIntroduceActivity target = this.target;
        // A second unbind call throws because target was already cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the activity's callbacks and delayed runnables see these fields as null.
        target.mCustomerScrollView = null;
        target.mWebLayout = null;
        target.mProgressLayout = null;
        target.mTextViewError = null;
    }
}
