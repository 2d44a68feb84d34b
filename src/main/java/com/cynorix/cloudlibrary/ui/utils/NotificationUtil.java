/*
 * Posts and clears the lending reminder notification and provides the date arithmetic used to
 * decide when to remind. startNotificationByApi11 stores the notification manager and the
 * parameter map in static fields, which clearNotification later reads to cancel by the same tag,
 * so clearing does nothing until a notification has been posted in this process. Dates are handled
 * as "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" strings in the default time zone. The day of the last
 * push is kept in shared preferences, and itsTimeToPush reports true only when no push has been
 * recorded for today.
 */
package com.cynorix.cloudlibrary.ui.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.ui.activity.MyCountTheCurrentLendingActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 操作通知栏工具类
 */
public class NotificationUtil {

    /**
     * 通知栏参数信息
     */
    public static final String TICKER = "Ticker";
    /**
     * Keys the caller fills in the map passed to startNotificationByApi11; the value under
     * NOTIFICATION_FLAG becomes the notification tag.
     */
    public static final String TITLE = "Title";
    public static final String MESSAGE = "message";
    public static final String NOTIFICATION_FLAG = "notification_flag";
    private static NotificationManager manager;
    private static ArrayMap<String, String> mParameterMap;
    /**
     * Milliseconds per day, 86,400,000, which fits in an int.
     */
    private static final int ONE_DAY_TIME = 24 * 3600 * 1000;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startNotificationByApi11(Context ctx, ArrayMap<String, String> map) {
        // Kept in a static field so clearNotification can cancel later without a context.
        manager = (NotificationManager) ctx.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Remembered so clearNotification can find the tag used here.
        mParameterMap = map;

        Intent intent = new Intent();
        intent.setClass(ctx, MyCountTheCurrentLendingActivity.class);
        intent.putExtra("BORROWINFO_STATUS", 5);
        // Needed because ctx may be a non-activity context, such as a service or the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and flags 0 mean a later call with an equal intent gets back the existing
        // PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(ctx.getApplicationContext(), 0, intent, 0);

        Notification notification = new Notification.Builder(ctx.getApplicationContext())
                .setSmallIcon(R.mipmap.ic_logo)
                .setTicker(map.get(TICKER))
                .setContentTitle(map.get(TITLE))
                .setContentText(map.get(MESSAGE))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pi)
                .getNotification();

        // 点击后自动取消
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Tag from the map with id 0; posting again with the same tag replaces the previous
        // notification.
        manager.notify(map.get(NOTIFICATION_FLAG), 0, notification);
    }

    /**
     * 清除消息
     */
    public static void clearNotification() {
        // Nothing has been posted in this process yet, so no tag is known.
        if (manager == null || mParameterMap == null) {
            return;
        }
        manager.cancel(mParameterMap.get(NOTIFICATION_FLAG), 0);
    }

    /**
     * 计算日期之间相隔的天数
     *
     * @param bigDate
     * @return 相隔之间天数
     */
    public static int calcDayTime(String bigDate) {
        // Both dates are parsed at midnight, so the difference is a whole number of days; for
        // example, bigDate three days after today gives 3 * 86,400,000 ms and returns 3. It
        // returns -1 when bigDate is today, earlier, or cannot be parsed.
        try {
            String smallDate = getTodayDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(smallDate));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(bigDate));
            long time2 = cal.getTimeInMillis();
            if (time2 > time1) {
                long between_days = (time2 - time1) / (ONE_DAY_TIME);
                return Integer.parseInt(String.valueOf(between_days));
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 通过还书日期来推算从什么时候开始推送
     *
     * @param returnTime
     * @param backDays   提前几天推送
     * @return
     */
    public static long getPushDayByReturnDay(String returnTime, int backDays) {
        // Subtracts backDays whole days from the return time; for example, backDays 2 gives the
        // moment 48 hours before returnTime. It returns 0 when returnTime cannot be parsed.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(returnTime));
            long myReturnTime = cal.getTimeInMillis();
            // The format and parse round trip truncates to whole seconds, the same resolution as
            // getNowDateTime, so the two values can be compared.
            String beforeDate = sdf.format(myReturnTime - backDays * ONE_DAY_TIME);
            cal.setTime(sdf.parse(beforeDate));
            return cal.getTimeInMillis();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获得当前日期
     *
     * @return
     */
    public static String getTodayDate() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }

    /**
     * 获得当前时间
     *
     * @return
     */
    public static String getTodayTime() {
        DateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(new Date());
    }

    /**
     * 获得当前时间的long
     *
     * @return
     */
    public static long getNowDateTime() {
        // Formatting and parsing drops the milliseconds of the current time; it returns 0 if
        // parsing fails.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String nowTime = sdf.format(new Date());
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(nowTime));
            return cal.getTimeInMillis();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * True when no push date is stored (the default is empty) or the stored date differs from
     * today's "yyyy-MM-dd" string. False once today's date has been stored, and also when an
     * exception occurs.
     */
    public static boolean itsTimeToPush() {
        try {
            String pushDate = NotificationUtil.getPushTime();
            if (TextUtils.isEmpty(pushDate)) {
                return true;
            }
            String todayDate = NotificationUtil.getTodayDate();
            if (!pushDate.equals(todayDate)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /***
     * PUSH今天的日期
     */
    public static void setPushTime(String pushTime) {
        // itsTimeToPush compares this value to getTodayDate by string equality, so callers must
        // store it in the same "yyyy-MM-dd" form.
        SharePrefencesUtil.getInstance().setString("savePushTime", pushTime);
    }

    public static String getPushTime() {
        return SharePrefencesUtil.getInstance().getString("savePushTime", "");
    }
}
