/*
 * Extends ViewPager so that a vertical drag moves its pages. Every touch event is remapped before
 * the pager sees it: its y is scaled onto the width as x, and its x onto the height as y. With
 * paging off, touches are neither intercepted nor handled, so they reach the pages' own views.
 */
package com.cynorix.cloudlibrary.ui.widget.customviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose pages, with CustomPageTransformer, follow one another from top to bottom; swiping can be
 * switched off, leaving the pages to be moved by setCurrentItem.
 */
public class VerticalViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mPagingEnabled) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev); // give the children the touch at its own position
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(swapXY(ev));
    }

    /** A vertical drag is read as the horizontal one the pager knows. */
    private MotionEvent swapXY(MotionEvent ev) {
        // On a 1080x1920 view, y 960 becomes x 540 and x 540 becomes y 960; the event is changed
        // in place, and applying the swap twice restores the original position.
        ev.setLocation(ev.getY() / getHeight() * getWidth(), ev.getX() / getWidth() * getHeight());
        return ev;
    }
}
