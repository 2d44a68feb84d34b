/*
 * Small working replacement for the SwipeBackHelper library, which no registry serves: the page
 * wraps the activity's content; a drag to the right that starts within the swipe edge moves the
 * content along and, released past the close percent of the width, finishes the activity. With
 * relate on, the page below moves in from the relate offset as the drag goes on.
 */
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackPage extends FrameLayout {

    final Activity activity;
    private boolean mEnable = true;
    private int mEdge = 50;
    private float mSensitivity = 1f;
    private float mClosePercent = 0.5f;
    private boolean mRelate;
    private int mRelateOffset;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    SwipeBackPage(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    /** Width in pixels, from the left side, where a swipe can start. */
    public SwipeBackPage setSwipeEdge(int edge) {
        mEdge = edge;
        return this;
    }

    /** Higher values start the swipe after a shorter move. */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        mSensitivity = sensitivity;
        return this;
    }

    public SwipeBackPage setClosePercent(float percent) {
        mClosePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean relate) {
        mRelate = relate;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        mRelateOffset = offset;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mEnable && mDownX < mEdge) {
            float dx = ev.getX() - mDownX;
            mDragging = dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() / mSensitivity
                    && dx > Math.abs(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            onInterceptTouchEvent(ev);
            return mEnable && mDownX < mEdge;
        }
        float dx = Math.max(0, ev.getX() - mDownX);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            if (action == MotionEvent.ACTION_UP && dx > getWidth() * mClosePercent) {
                activity.finish();
            } else {
                dx = 0;
            }
        }
        getChildAt(0).setTranslationX(dx);
        SwipeBackPage below = SwipeBackHelper.previousPage(this);
        if (mRelate && below != null && below.getChildCount() > 0) {
            below.getChildAt(0).setTranslationX(mDragging ? -mRelateOffset * (1 - dx / getWidth()) : 0);
        }
        return true;
    }
}
