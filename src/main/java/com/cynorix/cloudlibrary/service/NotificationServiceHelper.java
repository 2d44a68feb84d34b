/*
 * A one-shot form of the reminder check in CloudIntentService, driven by a caller that passes a
 * Context instead of by a timer. checkThisTime proceeds only when NotificationUtil.itsTimeToPush
 * agrees. The check then updates statuses for the stored account's records, deletes by push
 * status, posts one notification per id from the second query, and records today as the push time.
 * It holds no fields, so calls share state only through shared preferences and the database.
 */
package com.cynorix.cloudlibrary.service;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.db.NotifiCationDatabase;
import com.cynorix.cloudlibrary.mvp.bean.BorrowInfo;
import com.cynorix.cloudlibrary.ui.utils.NotificationUtil;

import java.util.List;

public class NotificationServiceHelper {

    public void checkThisTime(Context context) {
        if (NotificationUtil.itsTimeToPush()) {
            checkNotficationInfo(context);
        }
    }

    private void checkNotficationInfo(Context context) {
        String idCarNubmer = SharePrefencesUtil.getInstance().getString("idCard", "");
        // TextUtils.isEmpty also covers null; with no stored idCard nothing is queried and the
        // push time stays unchanged.
        if (idCarNubmer == null || TextUtils.isEmpty(idCarNubmer)) {
            return;
        }
        // Passing the application context keeps the database from holding the caller's Activity or
        // Service.
        NotifiCationDatabase notication = new NotifiCationDatabase(context.getApplicationContext());
        List<BorrowInfo> borrowBookList = notication.queryAllNotifactionByMyAccount(idCarNubmer);
        // With no records the status pass and deletion are skipped, but the notification query
        // still runs.
        if (borrowBookList.size() > 0) {
            changePushStatusToPush(borrowBookList, notication);
            deletePushStatusForDelete(notication);
        }
        List<BorrowInfo> allPushList = notication.queryNotifactionIdByMyAccount(idCarNubmer);
        for (BorrowInfo b : allPushList) {
            initializationNotification(context, b.id);
        }
        // Called once after the loop, so today is recorded even when no notification was posted.
        NotificationUtil.setPushTime(NotificationUtil.getTodayDate());
    }

    private void deletePushStatusForDelete(NotifiCationDatabase notication) {
        notication.deletebByPushStatus();
    }

    /**
     * Same selection as the service but with a window below 30: for example 15 writes status 1 and
     * then today's date, -2 writes status 2, and 0 or 30 writes nothing; records for which
     * checkTodayIsPushByBorrowDate returns true are skipped.
     */
    private void changePushStatusToPush(List<BorrowInfo> borrowBookList, NotifiCationDatabase notication) {
        try {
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
                // 30天内快到期
                if (borrowDate > 0 && borrowDate < 30) {
                    notication.update(1, b.id);
                    notication.update(todayDate, b.id);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same ticker, title and message texts as the service, with the id as a string under
     * notification_flag; the caller's context is reduced to its application context before
     * posting.
     */
    private void initializationNotification(Context context, int id) {
        ArrayMap<String, String> parameterMap = new ArrayMap<>();
        parameterMap.put("Ticker", "您有一条新的消息，请查看！");
        parameterMap.put("Title", "借书要到期啦!");
        parameterMap.put("message", "您借的书就要到期了，请及时还书哦！");
        parameterMap.put("notification_flag", String.valueOf(id));
        NotificationUtil.startNotificationByApi11(context.getApplicationContext(), parameterMap);
    }

}
