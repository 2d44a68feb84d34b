package com.cynorix.cloudlibrary.ui.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view around a web page's loading and error views.
 */
public class CustomerScrollView extends ScrollView {

    /**
     * Only the attribute constructor exists, so it can be inflated from layouts.
     */
    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
