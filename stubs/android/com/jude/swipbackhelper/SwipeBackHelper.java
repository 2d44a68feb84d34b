/*
 * Small working replacement for the SwipeBackHelper library, which no registry serves: only the
 * calls the app makes. Each activity gets a SwipeBackPage that lets an edge swipe close it.
 */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackHelper {

    private static final List<SwipeBackPage> PAGES = new ArrayList<>();

    public static void onCreate(Activity activity) {
        PAGES.add(new SwipeBackPage(activity));
    }

    /** Puts the page around the activity's content once the content is set. */
    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = getCurrentPage(activity);
        if (page != null) {
            page.attach();
        }
    }

    public static void onDestroy(Activity activity) {
        PAGES.remove(getCurrentPage(activity));
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        for (SwipeBackPage page : PAGES) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }

    /** The page opened before the given one, or null. */
    static SwipeBackPage previousPage(SwipeBackPage page) {
        int index = PAGES.indexOf(page);
        return index > 0 ? PAGES.get(index - 1) : null;
    }
}
