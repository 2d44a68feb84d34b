package com.cynorix.cloudlibrary.ui.widget.customviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Lays the pages of a VerticalViewPager out from top to bottom instead of left to right.
 */
public class CustomPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Cancels the horizontal slide and moves the page by its position in heights; position 1
        // sits one height below.
        page.setTranslationX(-position * page.getWidth());
        page.setTranslationY(position * page.getHeight());
    }
}
