/*
 * Walks the rankings from the launched home screen. Tapping grid cell 2 must start
 * RankingListActivity with exactly three groups and no error view. The 更多 link on the second group
 * opens NewBookActivity with book_search_type "1". That list shows 6 rows, and after tapping
 * position 5 it shows 10, so the rows arrive in pages. Tapping the first row opens
 * BookDetailTempActivity, whose description text is awaited.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.launch;
import static com.cynorix.cloudlibrary.ui.activity.BookScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rankings from the home grid, and the full list of one of them. */
@RunWith(RobolectricTestRunner.class)
public class RankingListActivityTest extends AppTestSupport {

    /** Only the three rankings are shown; "更多" of the recommended one lists it all, paged, with ranks; a row opens the detail. */
    @Test
    public void rankingsAndOneInFull() {
        Activity main = launch();
        tap(list(main), 2);
        Activity rankings = follow(main);
        assertEquals(RankingListActivity.class, rankings.getClass());
        RecyclerView groups = rowsShown(rankings, 3);
        assertEquals(asList("借阅排行榜", "推荐排行榜", "点赞排行榜"), column(groups, 0, 0));
        // error_layout must be absent from the view tree, not merely hidden.
        assertNull("no error view over the list", rankings.findViewById(R.id.error_layout));

        tap(row(groups, 1).findViewById(R.id.book_classify_more));
        Activity ranking = follow(rankings);
        assertEquals(NewBookActivity.class, ranking.getClass());
        // The second group, 推荐排行榜 at index 1, is requested with type "1".
        assertEquals("1", ranking.getIntent().getStringExtra("book_search_type"));
        RecyclerView list = rowsShown(ranking, 6);
        tap(list, 5);
        rowsShown(ranking, 10);
        // Position 8 falls past the first 6 rows yet holds rank 9, so ranks continue across the
        // page boundary rather than restarting at 1.
        assertEquals(asList("1", "2", "9"), asList(column(list, 0, 1).get(0), column(list, 0, 1).get(1), column(list, 0, 1).get(8)));
        assertEquals(asList("深入理解计算机系统", "算法导论"), column(list, 1, 1).subList(0, 2));

        // The first row is the top-ranked book, 深入理解计算机系统, whose description the detail must show.
        tap(list, 0);
        Activity detail = follow(ranking);
        assertEquals(BookDetailTempActivity.class, detail.getClass());
        await("detail", () -> screen(detail).contains("从程序员的角度看计算机系统。"));
    }
}
