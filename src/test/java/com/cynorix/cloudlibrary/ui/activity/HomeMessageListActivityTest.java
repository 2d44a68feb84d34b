/*
 * Exercises the news list opened from home-grid tile 3. The tests cover footer paging, keyword
 * search, advanced search with a category picker, the detail screen, and what happens when the
 * test server stops mid-paging. A layout pass at a fixed size is what makes the RecyclerView bind
 * rows, so every read or tap lays the list out first. settle and tapFooter advance the main looper
 * while real time passes for the server's replies. Rows come back as flat lists of visible texts:
 * three per news item (title, source, date) and one for the footer, hence sizes such as 5 * 3 + 1.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Information;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** News (资讯) from the home grid: the list, its search, the advanced search and the detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeMessageListActivityTest extends AppTestSupport {

    /**
     * Measures and lays out the view at exactly 1080 by 4000 px. Without this,
     * findViewHolderForAdapterPosition finds no holders for rows that were never laid out.
     */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** A finger's tap on the view (opens a search bar). */
    public static void touch(View v) {
        // Both events share one timestamp and the point (5, 5); a down followed by an up is a tap,
        // and idling the looper runs whatever the tap posted.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the home grid's tile (0-based) and returns the intent it started, or null. The app drops a
     * tap within 500 ms of the last one (which may come from an earlier test), so the finger waits and
     * taps again as a user would.
     */
    public static Intent tapTile(Activity main, int tile) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view_home);
        // Tries at most three times and stops once a start is recorded. peek leaves the intent in
        // place, so the check does not consume it.
        for (int i = 0; i < 3 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            // 600 ms of looper time passes before each tap, which is longer than the 500 ms the
            // app drops repeat taps within.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            layout(grid);
            // Tile n sits at adapter position n + 1, so position 0 is not one of the tiles.
            grid.findViewHolderForAdapterPosition(tile + 1).itemView.performClick();
        }
        // Unlike peek, this removes the recorded intent; the result is null if three taps started
        // nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the home grid's tile (0-based) and returns the screen it opens. */
    static Activity openFromGrid(Activity main, int tile) {
        Intent next = tapTile(main, tile);
        assertNotNull(next);
        try {
            // Robolectric records the started intent but does not build the screen, so the class
            // named in the intent is built and set up here.
            Activity screen = org.robolectric.Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            return screen;
        } catch (ClassNotFoundException | InterruptedException e) {
            // Wraps a missing class or an interrupted sleep as an AssertionError, so callers need
            // not declare checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Lets the server answer and the main looper run its replies. */
    static void settle() throws InterruptedException {
        // Four rounds, each running a second of looper time and then sleeping 100 ms of real time,
        // give the server thread about 400 ms to answer.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
    }

    /** The list's visible texts after a layout (rows, then the footer's paging text). */
    static List<String> rows(RecyclerView list) {
        layout(list);
        return AppTestSupport.visibleTexts(list);
    }

    /** Taps the list's footer (load the next page / retry), then lets the reply arrive. */
    static void tapFooter(RecyclerView list) throws InterruptedException {
        // A second of looper time is run before the list is laid out and the footer tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        layout(list);
        // The last adapter position is the footer, whether it reads as load-more, retry or
        // no-more.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        settle();
    }

    static String footer(RecyclerView list) {
        // The footer's text is the last visible text; with an empty list, get(-1) would throw.
        List<String> texts = rows(list);
        return texts.get(texts.size() - 1);
    }

    static void search(Activity screen, String text) throws InterruptedException {
        EditText edit = ((CustomAnimationSearchView) screen.findViewById(R.id.mCustomAnimationSearchView)).getEditText();
        // The touch opens the search bar first; the text and the search action then act as typing
        // and pressing the keyboard's search key.
        touch(edit);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private static Activity newsList() {
        return openFromGrid(AppTestSupport.launch(), 3);
    }

    @Test
    public void newsListPagesSearchesAndOpensARow() throws Exception {
        Activity news = newsList();
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recycler_view_home);
        // The first page has 5 items: 15 texts plus the footer's "tap or pull up to load more"
        // text.
        List<String> page1 = rows(list);
        assertEquals("武侯区图书馆延长开放时间", page1.get(0));
        assertEquals(5 * 3 + 1, page1.size());
        assertEquals("点击或上拉加载更多", footer(list));

        // After the second page there are 7 items, or 22 texts. Index 6 * 3 = 18 is the seventh
        // item's title, and the footer reports no more.
        tapFooter(list);
        List<String> all = rows(list);
        assertEquals(7 * 3 + 1, all.size());
        assertEquals("渝中区图书馆春节开放安排", all.get(6 * 3));
        assertEquals("没有更多了", footer(list));

        search(news, "渝中区");
        // Two matches of three texts each, then the no-more footer, with nothing left from the
        // feed.
        assertEquals("[渝中区图书馆举办古籍修复展, 来源：渝中区图书馆, 20160315, 渝中区图书馆春节开放安排, 来源：渝中区图书馆, 20160110, 没有更多了]",
                rows(list).toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(LibraryInformationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row's id and an information_comfrom of "0" are passed as extras to the detail
        // screen.
        assertEquals(7, detail.getIntExtra("informationId", -1));
        assertEquals("0", detail.getStringExtra("information_comfrom"));

        // a keyword nothing matches: the no-data text; closing the bar brings the feed back
        search(news, "没有这样的资讯");
        assertEquals(View.GONE, news.findViewById(R.id.mSwipeRefreshLayout).getVisibility());
        assertEquals("暂无数据", ((TextView) news.findViewById(R.id.error_txt)).getText().toString());
        ((CustomAnimationSearchView) news.findViewById(R.id.mCustomAnimationSearchView)).touchResetSearchView(true);
        settle();
        assertEquals(View.VISIBLE, news.findViewById(R.id.mSwipeRefreshLayout).getVisibility());
        assertEquals(page1, rows(list));
    }

    @Test
    public void aFailedLaterPageKeepsTheRowsAndItsRetryAsksForThatPageAgain() throws Exception {
        Activity news = newsList();
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recycler_view_home);
        // Only the footer tap runs with the server down, so only the next-page request fails; the
        // server is back before anything is checked.
        AppTestSupport.stopServer();
        tapFooter(list);
        AppTestSupport.startServer();
        assertEquals(View.VISIBLE, news.findViewById(R.id.mSwipeRefreshLayout).getVisibility());
        // The failure leaves the first page's 16 texts in place and visible, and the footer turns
        // into a retry.
        assertEquals(5 * 3 + 1, rows(list).size());
        assertEquals("加载失败，点击重试", footer(list));
        // The retry loads the same second page (22 texts), which shows the failed attempt did not
        // move the page number on.
        tapFooter(list);
        assertEquals(7 * 3 + 1, rows(list).size());

        // the same on the advanced search's results (no field filled: every news item)
        touch(((CustomAnimationSearchView) news.findViewById(R.id.mCustomAnimationSearchView)).getEditText());
        // The advanced-search entry is tapped after the touch opened the bar; follow then builds
        // the screen it started.
        news.findViewById(R.id.include_heigh_search).performClick();
        Activity high = AppTestSupport.follow(news);
        high.findViewById(R.id.button_confirm).performClick();
        Activity results = AppTestSupport.follow(high);
        settle();
        RecyclerView found = (RecyclerView) results.findViewById(R.id.recycler_view_home);
        AppTestSupport.stopServer();
        tapFooter(found);
        AppTestSupport.startServer();
        assertTrue(found.isShown());
        assertEquals(5 * 3 + 1, rows(found).size());
        tapFooter(found);
        assertEquals(7 * 3 + 1, rows(found).size());
    }

    @Test
    public void advancedSearchTakesTheCategoryFromItsPickerAndShowsTheMatches() throws Exception {
        Activity news = newsList();
        touch(((CustomAnimationSearchView) news.findViewById(R.id.mCustomAnimationSearchView)).getEditText());
        news.findViewById(R.id.include_heigh_search).performClick();
        Activity high = AppTestSupport.follow(news);

        high.findViewById(R.id.textView_library_grade).performClick();
        // peek keeps the pending request so that its intent can be handed back with the picker's
        // result below.
        ShadowActivity.IntentForResult request = shadowOf(high).peekNextStartedActivityForResult();
        Activity grades = AppTestSupport.follow(high);
        RecyclerView gradeList = (RecyclerView) grades.findViewById(R.id.recycler_view_home);
        assertEquals("[平台资讯, 客户资讯, 图书馆资讯]", rows(gradeList).toString());
        View row = viewWithText(gradeList, "图书馆资讯");
        // Climbs from the text view to the list's direct child, so that the click goes to the row
        // the list holds.
        while (row.getParent() != gradeList) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(grades.isFinishing());
        // Robolectric does not pass results back between screens, so the picker's result code and
        // intent are delivered to the advanced-search screen here.
        shadowOf(high).receiveResult(request.intent, shadowOf(grades).getResultCode(), shadowOf(grades).getResultIntent());
        assertEquals("图书馆资讯", ((TextView) high.findViewById(R.id.textView_library_grade)).getText().toString());

        ((EditText) high.findViewById(R.id.textView_library_comfrom)).setText("重庆");
        // The category picked and the source "重庆" together match one item.
        high.findViewById(R.id.button_confirm).performClick();
        Activity results = AppTestSupport.follow(high);
        settle();
        assertEquals("[重庆市图书馆少儿借阅区改造完成, 来源：重庆市图书馆, 20160128, 没有更多了]",
                rows((RecyclerView) results.findViewById(R.id.recycler_view_home)).toString());

        // a title nothing has: the no-data text
        ((EditText) high.findViewById(R.id.textView_library_title)).setText("古籍");
        high.findViewById(R.id.button_confirm).performClick();
        Activity none = AppTestSupport.follow(high);
        settle();
        assertEquals("暂无数据", ((TextView) none.findViewById(R.id.error_txt)).getText().toString());
    }

    @Test
    public void detailShowsTheFetchedContentAndTheNewsImage() throws Exception {
        Activity news = newsList();
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recycler_view_home);
        rows(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = AppTestSupport.follow(news);
        ImageView image = (ImageView) detail.findViewById(R.id.library_information_detail_image);
        // The image loads asynchronously, so the test waits for a bitmap before checking its 60 px
        // width.
        await("news image", () -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        TextView content = (TextView) detail.findViewById(R.id.library_information_detail_content);
        await("content", () -> content.length() > 0);
        assertEquals("平台本月新增电子书三百种。", content.getText().toString().trim());
        // The first three texts in the window are title, source and date; the detail writes "来源:"
        // with an ASCII colon, while the list writes it with a full-width one.
        assertEquals("[云图书馆平台新增电子书, 来源:云图书馆, 20160502]",
                AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).subList(0, 3).toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the server gone: the item's own fields stay, no body, the loading dialog is closed
        AppTestSupport.stopServer();
        try {
            // Position 2 is opened with the server stopped, so the detail cannot fetch its body.
            list.findViewHolderForAdapterPosition(2).itemView.performClick();
            Activity offline = AppTestSupport.follow(news);
            settle();
            // The item's own fields come from the serialized Information extra, so the title still
            // shows while the content stays empty.
            Information item = (Information) offline.getIntent().getSerializableExtra("information");
            assertNotNull(item);
            assertEquals(item.title, ((TextView) offline.findViewById(R.id.library_information_detail_title)).getText().toString());
            assertEquals(0, ((TextView) offline.findViewById(R.id.library_information_detail_content)).length());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // In a finally block, so the server runs again even when an assertion above fails.
            AppTestSupport.startServer();
        }
        // follow took every started intent, so nothing further was started from the list.
        assertNull(shadowOf(news).getNextStartedActivity());
    }
}
