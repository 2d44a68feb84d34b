/*
 * Lets the list be stretched past its ends. While the list cannot scroll further in the drag's
 * direction, each move shifts its translationY by half the finger's travel. Lifting or cancelling
 * the touch animates the translation back to 0. The top end stretches only while setNeedTopScroll
 * is true.
 */
package com.cynorix.cloudlibrary.ui.widget.recyclerHelper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that follows the finger by half the distance when dragged past its top or bottom
 * end and springs back on release; setNeedTopScroll(false) keeps the top end fixed (for lists
 * inside a pull-to-refresh layout).
 */
public class ResilienceRecyclerView extends RecyclerView implements ObservableView {

    private boolean mNeedTopScroll = true;
    /**
     * Raw screen y of the previous event, updated on every event including down, so each move is
     * measured from the one before it.
     */
    private float mLastY;

    public ResilienceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedTopScroll(boolean needTopScroll) {
        mNeedTopScroll = needTopScroll;
    }

    @Override
    public boolean isTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean isBottom() {
        return !canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getRawY();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // At translation 0, a 40 px drag downward gives an offset of 20.
            float offset = getTranslationY() + (y - mLastY) / 2;
            mLastY = y;
            if (offset > 0 ? mNeedTopScroll && isTop() : offset < 0 && isBottom()) {
                // The list receives a cancel so it drops its own scroll or press while the stretch
                // takes over, and the move is consumed here.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                setTranslationY(offset);
                return true;
            }
            // Outside a stretch the offset is reset, so the list scrolls normally from its resting
            // place.
            setTranslationY(0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            animate().translationY(0).setDuration(300);
        }
        mLastY = y;
        return super.dispatchTouchEvent(ev);
    }
}
