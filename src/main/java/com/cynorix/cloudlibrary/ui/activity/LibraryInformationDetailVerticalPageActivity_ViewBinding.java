/*
 * Connects the activity's mVerticalViewPager field to the view with id verticalviewpager, and
 * clears the field again on unbind.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.customviewpager.VerticalViewPager;

public class LibraryInformationDetailVerticalPageActivity_ViewBinding implements Unbinder {
    private LibraryInformationDetailVerticalPageActivity target;

    public LibraryInformationDetailVerticalPageActivity_ViewBinding(LibraryInformationDetailVerticalPageActivity target,
                                                                    View source) {
        this.target = target;
        // Throws an exception naming the field when the view is missing or is of another type.
        target.mVerticalViewPager = Utils.findRequiredViewAsType(source, R.id.verticalviewpager, "field 'mVerticalViewPager'", VerticalViewPager.class);
    }

    @Override
    public void unbind() {
        LibraryInformationDetailVerticalPageActivity target = this.target;
        // A second unbind call throws because target was already cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mVerticalViewPager = null;
    }
}
