/*
 * Starts hidden with a centred ProgressBar. The show and hide methods only switch visibility.
 * Because it is clickable, the shown view takes taps over its area, so views beneath it don't
 * receive them.
 */
package com.cynorix.cloudlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A progress spinner over the screen, shown while a request runs. */
public class LoadingProgressView extends FrameLayout {

    public LoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
        setVisibility(GONE);
    }

    public void showProgressLayout() {
        setVisibility(VISIBLE);
    }

    public void hideProgressLayout() {
        setVisibility(GONE);
    }
}
