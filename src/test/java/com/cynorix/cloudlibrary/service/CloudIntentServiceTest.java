/*
 * Tests the due-date reminder path end to end. A login through AccountSteps opens the
 * current-loans screen, whose fetch fills the notification table. CloudIntentService is then
 * started, and its timer task is either awaited or run directly. The checks cover the posted
 * notification and the screen its tap opens, the once-a-day rule with its push date and isPush
 * flag, and the absence of a reminder for a loan due later. Fresh server data is started before
 * each test and stopped after it.
 */
package com.cynorix.cloudlibrary.service;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.ID1;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.ID3;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.back;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.loggedIn;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.open;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.db.NotifiCationDatabase;
import com.cynorix.cloudlibrary.mvp.bean.BorrowInfo;
import com.cynorix.cloudlibrary.ui.activity.MyCountTheCurrentLendingActivity;
import com.cynorix.cloudlibrary.ui.utils.NotificationUtil;

import java.time.LocalDate;
import java.util.List;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Due-date reminders: current loans stored when their list is fetched, posted by the started service. */
@RunWith(RobolectricTestRunner.class)
public class CloudIntentServiceTest {

    private ServiceController<CloudIntentService> service;

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stop() {
        // The service's private timer is cancelled so its task stops running once the test ends.
        if (service != null) {
            ((Timer) ReflectionHelpers.getField(service.get(), "timer")).cancel();
        }
        AppTestSupport.stopServer();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<BorrowInfo> stored() {
        // Opens a new helper on each call and returns what its query reads from the table.
        return new NotifiCationDatabase(RuntimeEnvironment.getApplication()).query();
    }

    /** Logs in and looks at the current loans twice (their screen fetches them again on coming back). */
    private static void lookAtCurrentLoans(String idCard, String password) throws InterruptedException {
        stored(); // the database exists before the screen's own thread writes to it
        Activity loans = open(loggedIn(idCard, password), 0);
        // Polls until the loans screen's fetch has written at least one row.
        await("stored", () -> !stored().isEmpty());
        back(loans);
        // The loop gives half a second in ten steps of 50 ms, idling the main looper each time,
        // since there is no condition to wait for.
        for (int i = 0; i < 10; i++) { // the second fetch is answered and stored on its own thread
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** One tick of the service's timer. */
    private void check() {
        ((Runnable) ReflectionHelpers.getField(service.get(), "task")).run();
        // Idles the main looper after the task, so anything the task posted to the main thread
        // runs before the checks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theStartedServicePostsOneReminderThatOpensTheCurrentLoans() throws Exception {
        // ID3's loans include one the screen later shows as 余2天, the case that should trigger a
        // reminder.
        lookAtCurrentLoans(ID3, "888888");
        service = Robolectric.buildService(CloudIntentService.class).create().startCommand(0, 1);
        // Unlike check(), this waits up to 15 seconds for the service's own timer to post,
        // sleeping 100 ms between idles.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(notifications()).size() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("借书要到期啦!", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您借的书就要到期了，请及时还书哦！", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The intent saved in the notification's PendingIntent is used to build the screen
        // directly, as a tap would start it.
        Intent tapped = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        Activity loans = Robolectric.buildActivity(MyCountTheCurrentLendingActivity.class, tapped).setup().get();
        await("current loans", () -> shows(loans, "余2天"));
        assertTrue(shows(loans, "当前借阅") && shows(loans, "围城"));
    }

    @Test
    public void aReminderComesOnceADayAndASecondStartKeepsOneTimer() throws Exception {
        lookAtCurrentLoans(ID3, "888888");
        // A second start command reaches the same service before any tick. One manual tick
        // afterwards must post exactly one notification.
        service = Robolectric.buildService(CloudIntentService.class).create().startCommand(0, 1).startCommand(0, 2);
        check();
        assertEquals(1, shadowOf(notifications()).size());
        // Clearing the notifications first makes the next count show only what the second tick
        // posts.
        notifications().cancelAll();
        check();
        assertEquals("not again today", 0, shadowOf(notifications()).size());
        // LocalDate.toString gives the yyyy-MM-dd form, so the stored push time must equal today's
        // date in that form.
        assertEquals(LocalDate.now().toString(), NotificationUtil.getPushTime());
        assertEquals(1, stored().get(0).isPush);
    }

    @Test
    public void noReminderForALoanDueLaterOrOverdue() throws Exception {
        lookAtCurrentLoans(ID1, "123456");
        List<BorrowInfo> rows = stored();
        // ID1's overdue loan is not stored, leaving the one row due 20 days from today.
        assertEquals("only the loan not yet overdue", 1, rows.size());
        assertEquals(LocalDate.now().plusDays(20).toString(), rows.get(0).returnDate);
        service = Robolectric.buildService(CloudIntentService.class).create().startCommand(0, 1);
        check();
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(0, stored().get(0).isPush);
        // With no reminder, the push date keeps its empty default and the row's isPush stays 0.
        assertEquals("", NotificationUtil.getPushTime());
    }
}
