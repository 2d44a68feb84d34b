package com.cynorix.cloudlibrary.ui.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the app's open activities.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not checked.
        activityStack.add(activity);
    }

    /** Removes the activity and finishes it unless it is finishing or destroyed already. */
    public void finishActivity(Activity activity) {
        // Only an activity found in the stack is finished; one added twice loses a single entry
        // per call.
        if (activityStack.remove(activity) && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}
