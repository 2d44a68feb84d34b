/*
 * Tests the vertical news pager. It is built directly with three Information items, opened at
 * index 1, and moved by broadcasts whose action string is the news-list activity's class name, as
 * the list sends them. The test checks the first page's fetched content, the page moves, the
 * toasts at either end and the subject of the shared intent.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.visibleTexts;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Information;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Three news items, opened at the second, moved by the news list's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class LibraryInformationDetailVerticalPageActivityTest extends AppTestSupport {

    private static void move(Activity pages, int position, boolean up) {
        // isUPRefresh_flag 1, the current position and the direction make up one move request;
        // idling the main looper delivers the broadcast.
        pages.sendBroadcast(new Intent("com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivity")
                .putExtra("isUPRefresh_flag", 1).putExtra("position", position).putExtra("isUP", up));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void oneNewsItemPerPageWithFirstAndLastToastsAndShare() {
        ArrayList<Information> news = new ArrayList<>();
        String[] titles = {"绵阳市图书馆开展全民阅读月活动", "云图书馆平台新增电子书", "武侯区图书馆延长开放时间"};
        for (int i = 0; i < titles.length; i++) {
            Information item = new Information(titles[i], 0);
            // Items get ids 1 to 3 and the source "云图书馆"; the detail content is fetched per item.
            item.id = i + 1;
            item.source = "云图书馆";
            news.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryInformationDetailVerticalPageActivity.class)
                .putExtra("mInformationList", news).putExtra("totalCount", 3).putExtra("position", 1).putExtra("mPageNum", 1);
        Activity pages = Robolectric.buildActivity(LibraryInformationDetailVerticalPageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.verticalviewpager);
        assertEquals(1, pager.getCurrentItem());
        // The second item's body is fetched from the server, so the test waits until a visible
        // text starts with it.
        await("news content", () -> visibleTexts(pager).stream().anyMatch(t -> t.startsWith("平台本月新增电子书三百种。")));

        move(pages, 1, true);
        // Moving up from position 1 shows item 0.
        assertEquals(0, pager.getCurrentItem());
        move(pages, 0, true);
        // Moving up from position 0 only toasts that this is already the first item.
        assertEquals("已经是第一条了", ShadowToast.getTextOfLatestToast());
        move(pages, 2, false);
        // Moving down from position 2, the last of three, toasts that this is already the last
        // item.
        assertEquals("已经是最后一条了", ShadowToast.getTextOfLatestToast());

        // The share button sits in the action bar's custom view; the dialog's positive button
        // confirms the share.
        tap(((LibraryInformationDetailVerticalPageActivity) pages).actionBar.getCustomView().findViewById(R.id.head_img_share));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, and its subject is
        // checked against the first item's title.
        Intent sent = shadowOf(pages).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(titles[0], sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
