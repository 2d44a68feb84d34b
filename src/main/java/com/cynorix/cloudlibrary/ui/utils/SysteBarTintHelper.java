/*
 * Sets the status bar to the solid colour of a drawable, home_color_title by default. Only a
 * ColorDrawable, or from API 24 a GradientDrawable with a solid fill, yields a colour. For any
 * other drawable the window is left unchanged.
 */
package com.cynorix.cloudlibrary.ui.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.cynorix.cloudlibrary.R;

/**
 * Colours the status bar like the screen's header.
 */
public class SysteBarTintHelper {

    public static void initializeSystemBarTint(Activity activity) {
        initializeSystemBarTint(activity, R.drawable.home_color_title);
    }

    /** Uses the colour of the given drawable (a colour or a plain shape). */
    public static void initializeSystemBarTint(Activity activity, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(activity, drawableRes);
        Integer color = null;
        if (drawable instanceof ColorDrawable) {
            color = ((ColorDrawable) drawable).getColor();
        } else if (Build.VERSION.SDK_INT >= 24 && drawable instanceof GradientDrawable
                && ((GradientDrawable) drawable).getColor() != null) {
            color = ((GradientDrawable) drawable).getColor().getDefaultColor();
        }
        if (color != null) {
            // The window must draw the system bar backgrounds for setStatusBarColor to take
            // effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
