/*
 * Exercises the home tab of the main screen for a device in 游仙区. It covers the news banner and its
 * taps, the local banner used when the server is down, and the grid tiles with their target
 * screens. It also covers the search bar's suggestion rows and keyboard action, and the update
 * popup that downloads a package and hands it to the installer. The banner and popup helpers read
 * the live views, and updatePopup only counts a popup whose view belongs to this test's activity.
 * Two tests swap the stub server's state, by stopping it or by starting it on edited data, and
 * they restore the default server in finally blocks so that later tests are unaffected.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.viewWithText;
import static com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivityTest.tapTile;
import static com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivityTest.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivityTest;
import com.cynorix.cloudlibrary.ui.widget.banner.BannerLayout;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/** The home tab of a device located in 游仙区 (绵阳市): news banner, grid, search and update check. */
@RunWith(RobolectricTestRunner.class)
public class TabHomePageFragmentTest extends AppTestSupport {

    /** The banner's title line (its last child) once it has been filled. */
    private static String bannerTitle(Activity main) {
        // A banner with fewer than two children has not been filled yet, so null means still
        // waiting; once filled, the title line is its last child.
        BannerLayout banner = (BannerLayout) main.findViewById(R.id.mBanner);
        return banner.getChildCount() < 2 ? null : ((TextView) banner.getChildAt(banner.getChildCount() - 1)).getText().toString();
    }

    /**
     * The update popup this screen opened, or null. (A request of an earlier test that was still on its
     * way can open a popup for that test's screen, so the latest popup alone does not tell.)
     */
    private static PopupWindow updatePopup(Activity main) {
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        // Comparing the popup view's context with this activity filters out popups that earlier
        // tests' screens opened.
        return popup != null && popup.getContentView().getContext() == main ? popup : null;
    }

    private static void tapBannerPage(Activity main, int page) {
        // The banner's first child is its ViewPager, and page views are clicked directly as its
        // children.
        ViewPager pager = (ViewPager) ((BannerLayout) main.findViewById(R.id.mBanner)).getChildAt(0);
        pager.getChildAt(page).performClick();
    }

    @Test
    public void bannerShowsTheAreasNewsAndATapOpensThatItem() {
        Activity main = AppTestSupport.launch();
        await("news banner", () -> bannerTitle(main) != null);
        assertEquals("游仙区", ((TextView) main.findViewById(R.id.head_txt_position)).getText().toString());
        ViewPager pager = (ViewPager) ((BannerLayout) main.findViewById(R.id.mBanner)).getChildAt(0);
        // news/index.do?city=绵阳市,游仙区: the platform's news and 绵阳市's, newest first; not 成都市's or 重庆市's
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("云图书馆平台新增电子书", bannerTitle(main));

        tapBannerPage(main, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.cynorix.cloudlibrary.ui.activity.LibraryInformationDetailActivity", detail.getComponent().getClassName());
        // Tapping the first page starts the detail screen with informationId 2 and
        // information_comfrom "4" as a string, so a wrong extra type would fail here.
        assertEquals(2, detail.getIntExtra("informationId", -1));
        assertEquals("4", detail.getStringExtra("information_comfrom"));
    }

    @Test
    public void withoutTheServerTheBannerShowsTheLocalPictureAndIgnoresTaps() throws Exception {
        // Stopping the server forces the local banner; finally restarts it so that the later tests
        // in this class still reach it.
        AppTestSupport.stopServer();
        try {
            Activity main = AppTestSupport.launch();
            await("local banner", () -> "阅读是一种习惯".equals(bannerTitle(main)));
            tapBannerPage(main, 0);
            // Two simulated seconds let any delayed reaction to the tap, or a late update
            // response, run before asserting that nothing started.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertNull(shadowOf(main).getNextStartedActivity());
            assertNull("no update popup without the server", updatePopup(main));
        } finally {
            AppTestSupport.startServer();
        }
    }

    @Test
    public void gridItemsOpenTheirScreensAndTheShopIsStillBuilding() {
        Activity main = AppTestSupport.launch();
        // tapTile returns the intent the tile started, or null when it started nothing.
        String[] opened = new String[6];
        for (int i = 0; i < 6; i++) {
            Intent next = tapTile(main, i);
            // The short class name is stripped of ".ui.activity."; for example
            // ".ui.activity.RankingListActivity" becomes "RankingListActivity".
            opened[i] = next == null ? null : next.getComponent().getShortClassName().replace(".ui.activity.", "");
        }
        // The sixth tile, at index 5, starts no screen.
        assertArrayEquals(new String[]{"SearchForNewBookActivity", "RankingListActivity", "EBookListActivity",
                "HomeMessageListActivity", "ReadersActivity", null}, opened);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view_home);
        // The grid must be laid out before findViewHolderForAdapterPosition can find position 6.
        HomeMessageListActivityTest.layout(grid);
        // The item at position 6 shows its building_layout overlay.
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.building_layout).getVisibility());
    }

    @Test
    public void searchRowsAndTheKeyboardActionOpenTheSearchScreensWithTheText() {
        Activity main = AppTestSupport.launch();
        EditText edit = ((CustomAnimationSearchView) main.findViewById(R.id.mCustomAnimationSearchView)).getEditText();
        View suggestions = main.findViewById(R.id.translateListView);
        // Each case holds the suggestion row to tap, the text to type and the screen expected; a
        // null row means the keyboard's search action is used instead.
        String[][] cases = {{"图书", "平凡", "SearchBooksActivity"}, {"图书馆", "绵阳", "SearchLibrarysActivity"}, {null, "围城", "SearchBooksActivity"}};
        for (String[] c : cases) {
            // Touching the box opens the suggestion list, and each loop pass repeats it because a
            // search closes the list.
            touch(edit);
            assertEquals(View.VISIBLE, suggestions.getVisibility());
            edit.setText(c[1]);
            if (c[0] == null) {
                edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            } else {
                // Idling lets the suggestion list refresh for the typed text before its row is
                // looked up.
                ShadowLooper.idleMainLooper();
                viewWithText(suggestions, c[0]).performClick();
            }
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(c[2], next.getComponent().getShortClassName().replace(".ui.activity.", ""));
            // The typed text reaches the search screen unchanged as search_content.
            assertEquals(c[1], next.getStringExtra("search_content"));
            assertEquals("the bar closes", View.GONE, suggestions.getVisibility());
        }

        // blanks: the keyboard action starts nothing; an emptied box has no suggestion rows
        touch(edit);
        // Whitespace only counts as blank: the keyboard action then starts no screen at all.
        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(main).getNextStartedActivity());
        edit.setText("");
        // Emptying the box leaves the suggestion list with zero rows.
        assertEquals(0, ((ListView) suggestions).getAdapter().getCount());
    }

    @Test
    public void theUpdateIsDownloadedAndHandedToTheInstallerThroughTheFileProvider() throws Exception {
        Activity main = AppTestSupport.launch();
        // A simulated second lets delayed work posted at launch run before waiting for the popup.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await("update popup", () -> updatePopup(main) != null);
        PopupWindow popup = updatePopup(main);
        assertTrue(AppTestSupport.visibleTexts(popup.getContentView()).contains("更新日志：修复已知问题，优化阅读体验"));

        // as Android does for apps targeting API 24+: a file:// Uri handed to another app kills the caller
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        try {
            viewWithText(popup.getContentView(), "立即更新").performClick();
            // peekNextStartedActivity leaves the intent in place, so that getNextStartedActivity
            // below can still take it.
            await("install intent", () -> shadowOf(main).peekNextStartedActivity() != null);
        } finally {
            StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
        }
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package must be shared through the app's fileprovider authority as a content Uri,
        // since the StrictMode setting above rejects a file Uri.
        assertEquals("content://com.cynorix.cloudlibrary.fileprovider/download/tzyt1.0.apk", install.getData().toString());
        // Without the read grant, the installer could not open the content Uri.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(Environment.getExternalStorageDirectory(), "tzyt1.0.apk");
        try (InputStream in = new FileInputStream(apk)) {
            // The first two bytes must be the ASCII letters PK that begin the package, which shows
            // a real download landed in the external storage root.
            assertEquals("the downloaded package", "PK", new String(new byte[]{(byte) in.read(), (byte) in.read()}, StandardCharsets.US_ASCII));
        }
        assertFalse(popup.isShowing());
        // The queue is empty after that single intent, so the install was started only once.
        assertNull("installed once", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void noPopupWhenTheServerHasNoNewerVersion() throws Exception {
        // Copies the stub server's data with the first "version": 2 replaced by 1 into a temp
        // file, and points the libraryserver.data property at it before the server restarts.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/libraryserver/library-data.json")), StandardCharsets.UTF_8);
        File current = File.createTempFile("library-data", ".json");
        Files.write(current.toPath(), data.replaceFirst("\"version\": 2", "\"version\": 1").getBytes(StandardCharsets.UTF_8));
        System.setProperty("libraryserver.data", current.getPath());
        try {
            AppTestSupport.startServer();
            Activity main = AppTestSupport.launch();
            await("news banner", () -> bannerTitle(main) != null);
            // Ten rounds of a simulated second plus 50 real milliseconds give the update check
            // time to come back; a check answered on another thread still needs real time.
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                Thread.sleep(50);
            }
            assertNull(updatePopup(main));
        } finally {
            // Clearing the property before the restart puts the server back on its default data
            // for later tests.
            System.clearProperty("libraryserver.data");
            AppTestSupport.startServer();
            current.delete();
        }
    }
}
