/*
 * Runs under Robolectric. AppTestSupport starts a server and sets a location once before the
 * class, then stops the server and puts the location back to zeros and nulls afterwards. The test
 * launches the app, expects the guide first, clicks the view showing the guide_enter text, and
 * checks that the next started activity is MainActivity.
 */
package com.cynorix.cloudlibrary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cynorix.cloudlibrary.ui.activity.GuideActivity;
import com.cynorix.cloudlibrary.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A device located in 涪城区 starts on the guide, which leads on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartInFuchengTest {

    @BeforeClass
    public static void start() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.locate(104.74, 31.46, "四川省", "绵阳市", "涪城区");
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopServer();
        AppTestSupport.locate(0, 0, null, null, null);
    }

    @Test
    public void startsOnTheGuideThenTheMainScreen() {
        Activity guide = AppTestSupport.launch();
        assertEquals(GuideActivity.class, guide.getClass());
        AppTestSupport.viewWithText(guide.getWindow().getDecorView(), guide.getString(R.string.guide_enter)).performClick();
        // Robolectric does not really start the next activity. getNextStartedActivity returns the
        // intent the guide fired, and its component class is compared.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
