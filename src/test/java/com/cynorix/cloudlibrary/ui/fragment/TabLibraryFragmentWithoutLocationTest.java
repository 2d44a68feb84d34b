/*
 * Runs the library tab under Robolectric against the test server, with the location set from zero
 * coordinates and no place names. It then checks that the libraries list still loads while the
 * header and the area tab show their no-location values. The server and the location are set once,
 * before any test runs, and the server is stopped after all of them.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.launch;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.libraryTab;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library tab on a device that has no location fix. */
@RunWith(RobolectricTestRunner.class)
public class TabLibraryFragmentWithoutLocationTest {

    @BeforeClass
    public static void start() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.locate(0, 0, null, null, null);
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theHeaderSaysTheLocationFailedAndTheAreaTabFallsBackWhileLibrariesStillLoad() {
        View tab = libraryTab(launch());
        // Waiting for five codes first means the header text is read only after the first page has
        // arrived.
        await("first page", () -> TabLibraryFragmentTest.codes(tab).size() == 5);
        assertEquals(tab.getContext().getString(R.string.position_faulture), TabLibraryFragmentTest.text(tab, R.id.home_layout_position));
        assertEquals("涪城区", TabLibraryFragmentTest.text(tab, R.id.tab02_txt2));
    }
}
