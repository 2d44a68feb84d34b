/*
 * Polls on a fixed interval and, when NotificationUtil.itsTimeToPush agrees, scans the
 * notification database for the account whose idCard is stored in shared preferences and posts
 * due-date reminders. A daemon Timer fires task every CHECK_TIME; task only posts a message, and
 * handler runs checkThisTime on the looper of the thread that built the service, so database and
 * notification work happen there rather than on the Timer thread. Each check updates record
 * statuses from days to return, then deletes by push status, then notifies every id the second
 * query returns. onDestroy stops the timer and drops queued ticks.
 */
package com.cynorix.cloudlibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.db.NotifiCationDatabase;
import com.cynorix.cloudlibrary.mvp.bean.BorrowInfo;
import com.cynorix.cloudlibrary.ui.utils.NotificationUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CloudIntentService extends Service {

    public static final String SERVICE_NAME = "com.cynorix.cloudlibrary.service.CloudIntentService";

    /**
     * In milliseconds, as Timer.schedule takes them: the first check comes 10 s after the first
     * start command, then one every 10 s.
     */
    public static final long CHECK_TIME = 10000;

    /**
     * Created on the first start command and set back to null in onDestroy.
     */
    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One Timer polls for the service's whole life; a later start command leaves it running.
        if (timer == null) {
            // The Timer runs on a daemon thread. A TimerTask can be scheduled only once (a second
            // schedule throws IllegalStateException), which the null check above guards against.
            timer = new Timer(true);
            timer.schedule(task, CHECK_TIME, CHECK_TIME);
        }
        return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
    }

    /**
     * 轮询线程
     */
    TimerTask task = new TimerTask() {
        // Runs on the Timer thread and only posts what 1 to handler, so the check itself never
        // runs on this thread.
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * 主线程
     */
    private Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Only what 1 is acted on; it is the code task sends and the code onDestroy removes.
            if (msg.what == 1) {
                checkThisTime();
            }
        }

    };

    /**
     * The steps run in a fixed order: the status pass and the deletion run only when the first
     * query returns records, the deletion follows the updates so it sees the statuses just
     * written, and the second query alone decides which ids get a notification.
     */
    private void checkNotficationInfo() {
        String idCarNubmer = SharePrefencesUtil.getInstance().getString("idCard", "");
        NotifiCationDatabase notication = new NotifiCationDatabase(getApplicationContext());
        List<BorrowInfo> borrowBookList = notication.queryAllNotifactionByMyAccount(idCarNubmer);
        // With an empty list both the status pass and the deletion are skipped, but the
        // notification query below still runs.
        if (borrowBookList.size() > 0) {
            changePushStatusToPush(borrowBookList, notication);
            deletePushStatusForDelete(notication);
        }
        List<BorrowInfo> allPushList = notication.queryNotifactionIdByMyAccount(idCarNubmer);
        // One notification per returned record, tagged with its id; setPushTime runs once per
        // record, so when the query returns nothing no push time is recorded.
        for (BorrowInfo b : allPushList) {
            initializationNotification(b.id);
            NotificationUtil.setPushTime(NotificationUtil.getTodayDate());// 今天已提醒
        }
    }

    private void deletePushStatusForDelete(NotifiCationDatabase notication) {
        notication.deletebByPushStatus();
    }

    /**
     * Records for which checkTodayIsPushByBorrowDate returns true are skipped; for the rest,
     * calcDayTime of the return date picks the update. For example, -1 writes status 2; 2 writes
     * status 1 and then today's date; 0, or 3 and above, write nothing.
     */
    private void changePushStatusToPush(List<BorrowInfo> borrowBookList, NotifiCationDatabase notication) {
        try {
            // Read once so every record updated in this pass gets the same date string.
            String todayDate = NotificationUtil.getTodayDate();
            for (BorrowInfo b : borrowBookList) {
                if (notication.checkTodayIsPushByBorrowDate(b.borrowDate)) {
                    continue;
                }
                int borrowDate = NotificationUtil.calcDayTime(b.returnDate);
                // 已经超期
                if (borrowDate < 0) {
                    notication.update(2, b.id);
                }
                // 快到期的3天前
                if (borrowDate > 0 && borrowDate < 3) {
                    notication.update(1, b.id);
                    notication.update(todayDate, b.id);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called on the handler's looper for every tick, and all further work depends on
     * itsTimeToPush.
     */
    private void checkThisTime() {
        if (NotificationUtil.itsTimeToPush()) {
            checkNotficationInfo();
        }
    }

    /**
     * Builds the map passed to startNotificationByApi11: ticker, title and message texts reminding
     * that a borrowed book is nearly due, and the record id as a string under notification_flag,
     * for example id 7 becomes "7".
     */
    private void initializationNotification(int id) {
        ArrayMap<String, String> parameterMap = new ArrayMap<>();
        parameterMap.put("Ticker", "您有一条新的消息，请查看！");
        parameterMap.put("Title", "借书要到期啦!");
        parameterMap.put("message", "您借的书就要到期了，请及时还书哦！");
        parameterMap.put("notification_flag", String.valueOf(id));
        NotificationUtil.startNotificationByApi11(getApplicationContext(), parameterMap);
    }

    @Override
    public void onDestroy() {
        // Cancelling ends the Timer thread and any further runs of task.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops a tick already posted but not yet handled, so no check runs after the service is
        // destroyed.
        handler.removeMessages(1);
        super.onDestroy();
    }
}
