/*
 * Shows a full-screen popup that closes on any click on its content view. The confirm button first
 * opens the location settings through CoordinateHelper and then also closes the popup.
 */
package com.cynorix.cloudlibrary.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.map.CoordinateHelper;

/**
 * Popup telling that location is off; its button opens the location settings, a tap outside closes it.
 */
public class LocationDialog extends PopupWindow implements View.OnClickListener {

    private final View mShowLayout;

    public LocationDialog(Activity activity) {
        super(View.inflate(activity, R.layout.dialog_location, null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Colour 0 is fully transparent, so only the layout's own content is drawn.
        setBackgroundDrawable(new ColorDrawable(0));
        mShowLayout = getContentView().findViewById(R.id.layout_show);
        getContentView().setOnClickListener(this);
        getContentView().findViewById(R.id.txt_confirm).setOnClickListener(this);
    }

    public void startAnimation() {
        // The slide-in is separate from showing the popup, so the caller starts it after showing.
        mShowLayout.startAnimation(AnimationUtils.loadAnimation(mShowLayout.getContext(), R.anim.slide_in_bottom));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_confirm) {
            // Opens the settings first, then falls through to dismiss like any other click.
            CoordinateHelper.openGpsSettings();
        }
        dismiss();
    }
}
