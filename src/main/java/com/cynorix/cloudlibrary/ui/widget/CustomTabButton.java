/*
 * Builds a vertical icon-over-title tab in code. A selected tab shows its icon at full opacity
 * with a blue title, while other tabs show a faded icon and a grey title. A click passes mIndex to
 * MainActivity.setFragmentIndicator when the context is a MainActivity. setIndex must therefore be
 * called for each tab, or every tab reports 0.
 */
package com.cynorix.cloudlibrary.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.ui.activity.MainActivity;

/**
 * Bottom tab of MainActivity: icon over title, dimmed unless selected; a tap switches
 * MainActivity to this tab's index.
 */
public class CustomTabButton extends LinearLayout implements View.OnClickListener {

    private final ImageView mImage;
    private final TextView mTitle;
    private int mIndex;

    public CustomTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        addView(mImage);
        mTitle = new TextView(context);
        mTitle.setTextSize(12);
        addView(mTitle);
        setOnClickListener(this);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setSelectedImage(Drawable drawable) {
        mImage.setImageDrawable(drawable);
    }

    public void setSelectedButton(boolean selected) {
        // setSelected also updates the view's selected state, so state-based drawables in the
        // layout follow it.
        setSelected(selected);
        mImage.setAlpha(selected ? 1f : 0.4f);
        mTitle.setTextColor(selected ? Color.parseColor("#1E88E5") : Color.GRAY);
    }

    @Override
    public void onClick(View v) {
        // In any other context the tap does nothing.
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).setFragmentIndicator(mIndex);
        }
    }
}
