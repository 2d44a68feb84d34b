package com.cynorix.cloudlibrary.ui.listener;

import android.view.View;

import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

/**
 * A click listener that drops a click following the last one too fast (HelpUtils.isFastClick).
 */
public abstract class BaseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The clock is shared with every caller of HelpUtils.isFastClick, so a click elsewhere can
        // drop this one.
        if (!HelpUtils.isFastClick()) {
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View v);
}
