/*
 * Launches the app through its splash screen and waits until the home tab shows the news banner
 * text. It then prints every visible text on the landing screen. Finally it clicks the three other
 * tab buttons from last to first, checking after each click which fragment is visible.
 */
package com.cynorix.cloudlibrary;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.cynorix.cloudlibrary.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The start: launcher activity, splash delay, then the tabs. Prints the screen it lands on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

    @Test
    public void startsOnTheHomeTabAndTheTabButtonsSwitchTabs() {
        Activity main = AppTestSupport.launch();
        assertEquals(MainActivity.class, main.getClass());
        await("news banner", () -> AppTestSupport.viewWithText(main.getWindow().getDecorView(), "云图书馆平台新增电子书") != null);
        List<String> texts = AppTestSupport.visibleTexts(main.getWindow().getDecorView());
        System.out.println("Landed on " + main.getClass().getSimpleName() + ": " + texts);

        int[] tabs = {R.id.tabbutton_search, R.id.tabbutton_platform, R.id.tabbutton_my};
        // The test expects button i to show only the fragment at index i of the fragment manager's
        // list. Starting from the last button means the first click is on the my tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            // Runs pending main-thread work, such as a committed fragment transaction, before each
            // fragment's visibility is read.
            ShadowLooper.idleMainLooper();
            List<Fragment> fragments = ((AppCompatActivity) main).getSupportFragmentManager().getFragments();
            for (int j = 0; j < fragments.size(); j++) {
                assertEquals("tab " + i + " shows fragment " + j, i == j, fragments.get(j).isVisible());
            }
        }
    }
}
