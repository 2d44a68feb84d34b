package com.cynorix.cloudlibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of a library's address on its map.
 */
public class AlignTextView extends TextView {

    /**
     * Only the layout-inflation constructor exists, so attributes are required.
     */
    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
