/*
 * Tests the reader-events list opened from the home grid. Paging is driven by tapping the list
 * footer, and the list is read back through titles(). titles() takes every fourth text of the
 * flattened rows, so each event row counts once. The same footer paging is checked on a keyword
 * search, on a search with no result and its reset, and on a later page whose load fails while the
 * server is stopped. Tapping one event opens its detail, whose leading texts are compared.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivityTest.footer;
import static com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivityTest.openFromGrid;
import static com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivityTest.rows;
import static com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivityTest.search;
import static com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivityTest.settle;
import static com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivityTest.tapFooter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Reader events (读友会) from the home grid: the paged list, its search and an event's detail. */
@RunWith(RobolectricTestRunner.class)
public class ReadersActivityTest extends AppTestSupport {

    private static Activity readers() {
        // Grid cell 4 of a newly launched home screen opens the reader events.
        return openFromGrid(AppTestSupport.launch(), 4);
    }

    /** The events' titles (each row shows title, host, place, date). */
    private static String titles(RecyclerView list) {
        List<String> texts = rows(list);
        StringBuilder titles = new StringBuilder();
        // Rows come as one flat list, four texts per event, so every fourth text is a title. A
        // tail of fewer than four texts is dropped: with 21 texts the loop stops after i=16 and
        // yields five titles.
        for (int i = 0; i + 4 <= texts.size(); i += 4) {
            titles.append(titles.length() == 0 ? "" : ",").append(texts.get(i));
        }
        return titles.toString();
    }

    @Test
    public void eventsPageSearchAndOpenTheirDetail() throws Exception {
        Activity readers = readers();
        RecyclerView list = (RecyclerView) readers.findViewById(R.id.recycler_view_home);
        // The first page holds five events.
        assertEquals("读书沙龙：平凡的世界,亲子绘本阅读会,诗词朗诵会,科普讲座：走进宇宙,古籍修复体验课", titles(list));
        tapFooter(list);
        // The footer loads a second page of two, 7 in all, and then reports the end.
        assertEquals(7, titles(list).split(",").length);
        assertEquals("没有更多了", footer(list));
        tapFooter(list);
        // Tapping the end footer again must not append or repeat rows.
        assertEquals("past the end the list stays", 7, titles(list).split(",").length);

        // the search's next page continues the search: 户外读书会 (绵阳书友会, 人民公园) is not in it
        search(readers, "图书馆");
        // Five of the events match the word on the first page of the search.
        assertEquals(5, titles(list).split(",").length);
        tapFooter(list);
        assertEquals("读书沙龙：平凡的世界,亲子绘本阅读会,诗词朗诵会,科普讲座：走进宇宙,古籍修复体验课,英语角", titles(list));
        assertEquals("没有更多了", footer(list));

        // A search without matches replaces the list with the error text.
        search(readers, "没有这样的活动");
        assertEquals("暂无数据", ((TextView) readers.findViewById(R.id.error_txt)).getText().toString());
        ((CustomAnimationSearchView) readers.findViewById(R.id.mCustomAnimationSearchView)).touchResetSearchView(true);
        settle();
        assertEquals(View.VISIBLE, readers.findViewById(R.id.mSwipeRefreshLayout).getVisibility());
        assertFalse(readers.findViewById(R.id.error_txt).isShown());

        // Runs tasks due within the next second on the main looper before the row's view holder is
        // fetched and clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = AppTestSupport.follow(readers);
        settle();
        // The first five detail texts are title, date range, room, library and description;
        // newlines are removed before comparing.
        assertEquals("[亲子绘本阅读会, 20160601 - 20160601, 绵阳市图书馆少儿阅览室, 绵阳市图书馆, 欢迎家长带孩子参加绘本共读。]",
                AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).subList(0, 5).toString().replace("\n", ""));
    }

    @Test
    public void aFailedLaterPageKeepsTheEventsAndItsRetryAsksForThatPageAgain() throws Exception {
        Activity readers = readers();
        RecyclerView list = (RecyclerView) readers.findViewById(R.id.recycler_view_home);
        // The server is down only while the second page is asked for, so that one request fails.
        // It is back up before the retry.
        AppTestSupport.stopServer();
        tapFooter(list);
        AppTestSupport.startServer();
        assertTrue(list.isShown());
        // The failed page leaves the five loaded events and the list in place, and the footer
        // turns into a retry.
        assertEquals(5, titles(list).split(",").length);
        assertEquals("加载失败，点击重试", footer(list));
        tapFooter(list);
        // The retry asks for page 2 again and appends its two events, with none doubled.
        assertEquals(7, titles(list).split(",").length);
    }
}
