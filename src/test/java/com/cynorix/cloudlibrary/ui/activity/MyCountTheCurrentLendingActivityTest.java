/*
 * Drives the current-loans and loan-history tabs of the my tab against a server that
 * AppTestSupport starts before each test and stops after it. Every test logs in through
 * AccountSteps, opens a tab and waits on rows, because loading is asynchronous. It then compares
 * the flattened visible texts of a row or screen with strings built by day(). The expected dates
 * therefore move with today's date instead of being fixed. Likes, renewals and a loan's detail are
 * checked by tapping views and waiting for their label texts to change.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.visibleTexts;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.ID1;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.ID3;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.loggedIn;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.open;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.pause;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.row;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.shows;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.tap;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Current and history loans from the my tab, and a loan's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyCountTheCurrentLendingActivityTest {

    /**
     * A fresh server for each test keeps likes and renewals from one test out of the next.
     */
    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    /** The date so many days from today as the screens write it (yyyyMMdd). */
    private static String day(int fromToday) {
        // BASIC_ISO_DATE gives the date with no separators, so with a today of 2024-05-10,
        // day(-10) is "20240430".
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /**
     * Visible texts of the i-th list row, in the order the screen draws them.
     */
    private static List<String> rowTexts(Activity list, int i) {
        return visibleTexts(row(list, i));
    }

    private static void tapIn(Activity list, int i, int view) {
        // Pauses before the click, as every other tap here does, so the row's listeners are in
        // place before performClick runs.
        pause();
        row(list, i).findViewById(view).performClick();
    }

    @Test
    public void currentLoansLikeUnlikeRenewAndOpenTheDetail() {
        Activity main = loggedIn(ID1, "123456");
        // Tab 0 is the current loans; tab 1 is the history and tab 3 is the notes.
        Activity list = open(main, 0);
        // Waiting until row 1 exists means both of this borrower's loans have arrived.
        await("loans", () -> row(list, 1) != null);
        // The period runs from 10 days ago to 20 days ahead, which leaves "余20天". This loan starts
        // out liked and still offers "一键续借".
        assertEquals("[1, 平凡的世界, 作者：路遥, 出版社：北京十月文艺出版社, 出版年：2012-03-01, 绵阳市图书馆, 期间：" + day(-10) + "-" + day(20)
                + ", 余20天, 一键续借, 本书已赞, 写笔记]", rowTexts(list, 0).toString());
        // The due date is 10 days past, so "已逾期" replaces the days left and no renew button is
        // shown.
        assertEquals("[2, 算法导论, 作者：Thomas H. Cormen, 出版社：机械工业出版社, 出版年：2013-01-01, 游仙区图书馆, 期间：" + day(-40) + "-"
                + day(-10) + ", 已逾期, 本书点赞, 写笔记]", rowTexts(list, 1).toString());

        // Tapping the like of a liked book clears the like; tapping it on the unliked second loan
        // sets it.
        tapIn(list, 0, R.id.mThumbsupLayout);
        await("unliked", () -> rowTexts(list, 0).contains("本书点赞"));
        tapIn(list, 1, R.id.mThumbsupLayout);
        await("liked", () -> rowTexts(list, 1).contains("本书已赞"));
        // Renewal adds 30 days to the due date: 20 days left becomes 50, and the renew button
        // leaves the row.
        tapIn(list, 0, R.id.AKeyToRenew);
        await("renewed", () -> rowTexts(list, 0).contains("余50天"));
        assertFalse(rowTexts(list, 0).contains("一键续借"));

        Activity detail = tap(list, row(list, 0).findViewById(R.id.mycurrentlending_layout));
        await("detail", () -> shows(detail, "类别：文学"));
        // The detail carries the category and ISBN that the row does not, and the period ends at
        // day(50), after the renewal. It also shows the unlike done in the list.
        assertEquals("[平凡的世界, 作者：路遥, 出版社：北京十月文艺出版社, 出版年：2012-03-01, 类别：文学, ISBN：9787530212001, 绵阳市图书馆, 期间："
                + day(-10) + "-" + day(50) + ", 余50天, 本书点赞, 阅读笔记, 写点什么吧!, 图书详情]", texts(detail).toString());
        pause();
        detail.findViewById(R.id.mThumbsupLayout).performClick();
        await("liked in detail", () -> shows(detail, "本书已赞"));
    }

    @Test
    public void historyPagesAndItsDetailKeepsTheReturnDates() {
        // ID3 has more than five past loans, so the history has a second page.
        Activity main = loggedIn(ID3, "888888");
        Activity history = open(main, 1);
        await("history", () -> row(history, 4) != null);
        // The first page is rows 0 to 4, and the footer at row 5 offers to load more; row 6 does
        // not exist yet.
        assertTrue(shows(history, "点击或上拉加载更多"));
        assertNull("5 rows and the footer", row(history, 6));
        pause();
        // Clicking the footer row loads page 2, and the footer then reads "没有更多了".
        row(history, 5).performClick();
        await("page 2", () -> row(history, 6) != null);
        assertTrue(shows(history, "没有更多了"));
        // History rows show the borrow and return dates instead of a period and days left, and
        // they have no renew button.
        assertEquals("[6, 算法导论, 作者：Thomas H. Cormen, 出版社：机械工业出版社, 出版年：2013-01-01, 武侯区图书馆, 借书" + day(-200)
                + ", 还书" + day(-180) + ", 本书点赞, 写笔记]", rowTexts(history, 5).toString());
        // Index 6 is the first text after number, title, author, publisher, year and library,
        // which is the borrow date.
        assertEquals("借书" + day(-100), rowTexts(history, 0).get(6));

        Activity detail = tap(history, row(history, 0).findViewById(R.id.mycurrentlending_layout));
        await("detail", () -> shows(detail, "类别：文学"));
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("借书" + day(-100)) && texts.contains("还书" + day(-80)));
        for (String text : texts) {
            // A returned loan's detail must show none of the current-loan texts: no period, days
            // left, overdue mark or renew button.
            assertFalse(text, text.startsWith("期间") || text.startsWith("余") || text.equals("已逾期") || text.equals("一键续借"));
        }
    }

    @Test
    public void renewFromTheDetailMovesTheDueDateAndHidesTheButton() {
        Activity main = loggedIn(ID3, "888888");
        Activity list = open(main, 0);
        await("loan", () -> row(list, 0) != null);
        Activity detail = tap(list, row(list, 0).findViewById(R.id.mycurrentlending_layout));
        // This borrower's loan was taken 28 days ago and is due in 2 days.
        await("detail", () -> shows(detail, "余2天"));
        View renew = detail.findViewById(R.id.AKeyToRenew);
        assertEquals(View.VISIBLE, renew.getVisibility());
        pause();
        renew.performClick();
        // Renewing adds 30 days, so 2 days left becomes 32, and the button goes from VISIBLE to
        // GONE.
        await("renewed", () -> shows(detail, "余32天"));
        assertEquals(View.GONE, renew.getVisibility());
        // Only the end moves: the period day(-28) to day(2) becomes day(-28) to day(32).
        assertTrue(shows(detail, "期间：" + day(-28) + "-" + day(32)));
    }
}
