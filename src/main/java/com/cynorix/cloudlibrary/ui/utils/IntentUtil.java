/*
 * Builds an Intent for the target class, adds string extras, starts it, and can finish the calling
 * screen.
 */
package com.cynorix.cloudlibrary.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

/**
 * Starts screens with String extras.
 */
public class IntentUtil {

    /**
     * Each map entry becomes a String extra; finish closes the calling activity.
     */
    public static void startForwordActivity(Context context, Class<?> cls, ArrayMap<String, String> extras, boolean finish) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            for (int i = 0; i < extras.size(); i++) {
                intent.putExtra(extras.keyAt(i), extras.valueAt(i));
            }
        }
        if (!(context instanceof Activity)) {
            // Android requires a new task to start an activity from a context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // finish is ignored when the context is not an activity.
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
