package com.cynorix.cloudlibrary.ui.fragment;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.visibleTexts;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.ui.activity.EBookDetailActivity;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.google.gson.JsonObject;

import libraryserver.LibraryServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A library's e-books, as a library page's tab shows them: list, paging, category popup, a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class EbooksFragmentTest extends AppTestSupport {

    /**
     * The host's part (no project activity hosts these tabs): a plain activity started for library ML001 that
     * adds the tab, then makes it visible as a ViewPager does when it is swiped to; the server pages by 2 so that one library fills two pages.
     */
    static Activity host(Fragment tab) {
        ((JsonObject) ReflectionHelpers.getStaticField(LibraryServer.class, "data")).addProperty("pageSize", 2);
        // The tabs read the library from the library_bean extra; only libCode is set.
        Library library = new Library();
        library.libCode = "ML001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("library_bean", library);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // commitNow, so the tab's view exists as soon as host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The tab is marked visible as a ViewPager would mark it; the test then awaits its first
        // page.
        tab.setUserVisibleHint(true);
        return activity;
    }

    /** Scrolls the list to its end, where it asks for the next page. */
    static void scrollToEnd(View root) {
        ((LoadMoreRecyclerView) list(root)).onScrolled(0, 1);
        // Runs the main-thread work the scroll triggered.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listPagesCategoriesAndDetail() {
        EbooksFragment tab = new EbooksFragment();
        Activity host = host(tab);
        View root = tab.getView();
        // 3 rows: the 2 e-books of a page of size 2 and the footer.
        await("page 1", () -> list(root).getAdapter().getItemCount() == 3);
        scrollToEnd(root);
        // 5 rows: 4 e-books and 没有更多了, so ML001 has four e-books over the two pages.
        await("page 2", () -> list(root).getAdapter().getItemCount() == 5);
        assertTrue(rows(root).toString(), rows(root).toString().startsWith("[春江花月夜, 张若虚"));
        assertTrue(rows(root).toString(), rows(root).contains("成都通史") && rows(root).contains("没有更多了"));

        tap(root.findViewById(R.id.classify_detail_layout));
        // This popup lists only the server's categories, with no 全部 entry.
        assertEquals("[I 文学, TP 计算机, K 历史]", popupEntries().toString().replaceAll("\\s+", " "));
        choose(0);
        // The 文学 filter starts again at page 1: 2 books and the footer.
        await("文学", () -> list(root).getAdapter().getItemCount() == 3 && rows(root).contains("唐诗三百首"));
        // The chosen category is shown on the tab.
        assertTrue(visibleTexts(root).contains("I 文学"));

        tapRow(root, 1);
        Activity detail = follow(host);
        assertEquals(EBookDetailActivity.class, detail.getClass());
        await("detail", () -> visibleTexts(detail.getWindow().getDecorView()).contains("唐诗三百首"));
    }
}
