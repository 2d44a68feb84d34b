package com.cynorix.cloudlibrary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import libraryserver.LibraryServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app as Android runs it, against the server replacement: the server setting and the device's
 * location are JVM settings, so they are made before the app's classes read them. A test class that
 * extends it gets fresh server data and a device located in 绵阳市游仙区.
 */
public class AppTestSupport {

    /**
     * Only for subclassing; everything else is static.
     */
    protected AppTestSupport() {
    }

    @BeforeClass
    public static void startServerAndLocateInYouxian() throws Exception {
        // JUnit runs this before a subclass's own class setup.
        startServer();
        locate(104.77, 31.48, "四川省", "绵阳市", "游仙区");
    }

    @AfterClass
    public static void stopServerAndClearLocation() {
        stopServer();
        locate(0, 0, null, null, null);
    }

    /** Starts the server replacement with fresh data; the port stays the one the app was first pointed at. */
    public static void startServer() throws java.io.IOException {
        // The earlier port is reused, so an app that read the setting before still reaches the
        // server. The first start passes port 0.
        String root = System.getProperty("cloudlibrary.server");
        System.setProperty("cloudlibrary.server", LibraryServer.start(root == null ? 0 : URI.create(root).getPort()));
    }

    public static void stopServer() {
        LibraryServer.stop();
    }

    /** The device's network fix, as the location stand-in reports it; a null district clears the fix. */
    public static void locate(double lng, double lat, String province, String city, String district) {
        // describe joins city and district, for example "绵阳市游仙区".
        String[][] settings = {{"longitude", String.valueOf(lng)}, {"latitude", String.valueOf(lat)},
                {"province", province}, {"city", city}, {"district", district}, {"describe", city + district}};
        for (String[] setting : settings) {
            // A null district clears every key, whatever the other values. Otherwise province and
            // city must be non-null, because setProperty rejects a null value.
            if (district == null) {
                System.clearProperty("baidu.location." + setting[0]);
            } else {
                System.setProperty("baidu.location." + setting[0], setting[1]);
            }
        }
    }

    /** Runs the main looper until the condition holds (the server answers on OkHttp's threads). */
    public static void await(String what, BooleanSupplier condition) {
        // Waits up to 10 s, checking every 10 ms. The main looper runs between checks, so
        // responses posted from other threads are delivered.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the deadline, so the message names what never happened.
        assertTrue(what, condition.getAsBoolean());
        // Runs anything the last step posted.
        ShadowLooper.idleMainLooper();
    }

    /** The launcher activity, then the splash's delay: returns the screen it opens. */
    public static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock 2 s on, so the splash's delay must not exceed that.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return follow(splash);
    }

    /** Starts the activity that the given one asked for, with its intent. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        try {
            // A missing class becomes an AssertionError, so the test fails rather than erroring.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible view hides its whole subtree. Empty TextViews add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Finds the first visible view under root showing exactly this text. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() == View.VISIBLE) {
            // Exact character match with no trimming. The search is depth-first and returns the
            // first hit, or null.
            if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
                return root;
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

}
