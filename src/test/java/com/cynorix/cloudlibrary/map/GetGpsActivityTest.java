/*
 * Drives the home tab's location label into the area picker and back. The first test switches to
 * another province, city and district, and expects the picker to close. After a pause and resume,
 * it expects the home tab to show that district and its news. It then uses the located-area row to
 * return to the device's district and checks the saved preference values. The second test clears
 * the stored fix and expects the located-area row to report failure and leave the picker open.
 */
package com.cynorix.cloudlibrary.map;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.viewWithText;
import static com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivityTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.SplashActivity;
import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.ui.activity.MainActivity;
import com.cynorix.cloudlibrary.ui.widget.banner.BannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The area picker from the home tab's location label (flag 100), for a device located in 游仙区 (绵阳市). */
@RunWith(RobolectricTestRunner.class)
public class GetGpsActivityTest extends AppTestSupport {

    /** As AppTestSupport.launch(), keeping the main screen's controller so that it can be left and come back to. */
    private static ActivityController<MainActivity> launchMain() {
        // Two seconds of main-looper time cover the splash delay. The intent the splash started is
        // passed on so MainActivity is built with it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static Activity openPicker(Activity main) {
        // One second of looper time before the click and after the picker is built lets delayed
        // main-thread work finish on both screens.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.head_txt_position).performClick();
        Activity picker = AppTestSupport.follow(main);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return picker;
    }

    private static String bannerTitle(Activity main) {
        BannerLayout banner = (BannerLayout) main.findViewById(R.id.mBanner);
        // The title is read from the banner's last child once there are at least two children.
        // With fewer, null is returned, so the awaits below keep polling.
        return banner.getChildCount() < 2 ? null : ((TextView) banner.getChildAt(banner.getChildCount() - 1)).getText().toString();
    }

    private static List<String> screen(Activity activity) {
        return AppTestSupport.visibleTexts(activity.getWindow().getDecorView());
    }

    /** Waits for the row on the picker's current page, then taps it. */
    private static void tapRow(ViewPager pager, String text) {
        await(text, () -> viewWithText(pager, text) != null);
        View row = viewWithText(pager, text);
        // Climbs from the matching text to the RecyclerView's direct child, the row view that is
        // then clicked.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        layout((View) row.getParent());
        row.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void provinceCityDistrictIsSavedAndTheHomeTabReloadsThenMyLocationBringsItBack() {
        ActivityController<MainActivity> controller = launchMain();
        Activity main = controller.get();
        // The located district's banner title marks the moment the home tab has loaded.
        await("news banner", () -> "云图书馆平台新增电子书".equals(bannerTitle(main)));

        Activity picker = openPicker(main);
        ViewPager pager = (ViewPager) picker.findViewById(R.id.home_message_viewpager);
        await("located city's districts", () -> viewWithText(pager, "游仙区") != null);
        // The first page lists the located area, the located city's districts 涪城区 and 游仙区, and the
        // current city, in layout order.
        assertEquals("[定位：, 四川省绵阳市游仙区, 涪城区, 游仙区, 当前城市-绵阳市, 切换城市]", screen(picker).toString());
        viewWithText(picker.getWindow().getDecorView(), "切换城市").performClick();
        ShadowLooper.idleMainLooper();
        // After 切换城市, each tapped row moves the pager on, from province to city. That reaches page
        // 3, whose 武侯区 row closes the picker.
        tapRow(pager, "四川省");
        tapRow(pager, "成都市");
        assertEquals(3, pager.getCurrentItem());
        tapRow(pager, "武侯区");
        assertTrue(picker.isFinishing());

        // Pausing and resuming the main screen is how the test brings the home tab to reload for
        // the chosen district.
        controller.pause().resume();
        await("武侯区's news", () -> "武侯区图书馆延长开放时间".equals(bannerTitle(main)));
        assertEquals("武侯区", ((TextView) main.findViewById(R.id.head_txt_position)).getText().toString());

        // the chosen city is the title now; the row still offers the located area
        Activity again = openPicker(main);
        await("chosen city's districts", () -> viewWithText(again.getWindow().getDecorView(), "武侯区") != null);
        // The chosen district and its city 成都市 now fill the list, while the first row still shows
        // the located 四川省绵阳市游仙区.
        assertEquals("[定位：, 四川省绵阳市游仙区, 武侯区, 成都市, 切换城市]", screen(again).toString());
        // Tapping the located-area row is expected to close the picker and write the located city
        // and district back to the preferences.
        again.findViewById(R.id.search_show_layout).performClick();
        assertTrue(again.isFinishing());
        assertEquals("绵阳市", SharePrefencesUtil.getInstance().getString("saveCityName", ""));
        assertEquals("游仙区", SharePrefencesUtil.getInstance().getString("saveAddress", ""));
        controller.pause().resume();
        await("游仙区's news again", () -> "云图书馆平台新增电子书".equals(bannerTitle(main)));
        assertEquals("游仙区", ((TextView) main.findViewById(R.id.head_txt_position)).getText().toString());
    }

    @Test
    public void withoutAFixTheMyLocationRowSaysSoAndDoesNothing() {
        Activity main = launchMain().get();
        // Removing these five preference keys leaves the picker without a stored fix.
        for (String key : new String[]{"live_location", "live_province", "live_city", "live_district", "live_area"}) {
            SharePrefencesUtil.getInstance().removeItem(key);
        }
        Activity picker = openPicker(main);
        // Without a fix, the first row reads 定位失败！ and only the current city 绵阳市 is listed.
        assertEquals("[定位失败！, 绵阳市, 切换城市]", screen(picker).toString());
        picker.findViewById(R.id.search_show_layout).performClick();
        // The tap is ignored: the picker stays open and saveAddress keeps its empty default.
        assertFalse(picker.isFinishing());
        assertEquals("", SharePrefencesUtil.getInstance().getString("saveAddress", ""));
    }
}
