/*
 * Drives LibraryIntroduceActivity under Robolectric. Each test starts it from intent extras and
 * finds the WebView it places first in ll_web_layout. No script runs in the test, so the page's
 * JavaScript bridge and its WebViewClient are called by hand. One test checks the title, the http
 * prefix, visibility after load and the shared text. The other calls the bridge from a background
 * thread, as a real WebView would, and checks that the title comes from the page.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The introduction page of 游仙区图书馆, at an address given without its scheme. */
@RunWith(RobolectricTestRunner.class)
public class LibraryIntroduceActivityTest extends AppTestSupport {

    @Test
    public void loadsTheGivenPageUnderTheLibrarysTitleAndSharesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryIntroduceActivity.class)
                .putExtra("libraryName", "游仙区图书馆").putExtra("libraryDesc", "www.yxlib.example/intro.html");
        LibraryIntroduceActivity intro = Robolectric.buildActivity(LibraryIntroduceActivity.class, intent).setup().get();
        // The title is the given name followed by 介绍.
        assertEquals("游仙区图书馆介绍", intro.mTextViewTitle.getText().toString());
        // The WebView is the first child of ll_web_layout.
        WebView web = (WebView) ((LinearLayout) intro.findViewById(R.id.ll_web_layout)).getChildAt(0);
        assertEquals("http://www.yxlib.example/intro.html", shadowOf(web).getLastLoadedUrl());

        // the page's own script hands its title and summary over the bridge, then the page finishes
        ((LibraryIntroduceActivity.ShareInfoBridge) shadowOf(web).getJavascriptInterface("android"))
                .returnInformationInfo(new String[]{"游仙区图书馆", "区级公共图书馆"});
        // Page completion is triggered by hand. The idle then runs main-looper tasks due within
        // the next 500 ms, such as anything the activity schedules after loading.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.yxlib.example/intro.html");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, web.getVisibility());
        View share = intro.actionBar.getCustomView().findViewById(R.id.head_img_share);
        // The share button asks for confirmation first, and the dialog's positive button starts
        // the share.
        tap(share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
        Intent sent = shadowOf(intro).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text joins the bridge's two strings and the loaded address with newlines.
        assertEquals("游仙区图书馆\n区级公共图书馆\nhttp://www.yxlib.example/intro.html", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutAGivenNameTakesThePagesTitleHandedOverOnTheBridgeThread() throws Exception {
        // No libraryName is given, so the title must come from the page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryIntroduceActivity.class)
                .putExtra("libraryDesc", "www.yxlib.example/intro.html");
        LibraryIntroduceActivity intro = Robolectric.buildActivity(LibraryIntroduceActivity.class, intent).setup().get();
        WebView web = (WebView) ((LinearLayout) intro.findViewById(R.id.ll_web_layout)).getChildAt(0);
        final LibraryIntroduceActivity.ShareInfoBridge bridge =
                (LibraryIntroduceActivity.ShareInfoBridge) shadowOf(web).getJavascriptInterface("android");
        // a WebView calls its JavaScript interface on its own thread, not the main one
        Thread script = new Thread(() -> bridge.returnInformationInfo(new String[]{"游仙区图书馆", "区级公共图书馆"}));
        script.start();
        // join makes sure the bridge call has finished. Anything it posted to the main thread then
        // runs during the idle that follows.
        script.join();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The page's first string plus 介绍 becomes the title.
        assertEquals("游仙区图书馆介绍", intro.mTextViewTitle.getText().toString());
        // A nonzero width shows that the title view was laid out after being set off the main
        // thread.
        assertTrue("the title is laid out and shown", intro.mTextViewTitle.getWidth() > 0);
    }
}
