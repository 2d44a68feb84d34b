package com.cynorix.cloudlibrary.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: page starts and ends, activity resumes and
 * pauses and named events go to the Android log under the tag "PageTracker" instead of a server.
 */
public class PageTracker {

    private static final String TAG = "PageTracker";

    /**
     * Page names are logged as given; a null page prints as "null".
     */
    public static void onPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end " + page);
    }

    /**
     * Only the activity's simple class name is logged, so activities with the same simple name in
     * different packages read alike.
     */
    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    /**
     * context is not used; only the event name reaches the log.
     */
    public static void onEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }
}
