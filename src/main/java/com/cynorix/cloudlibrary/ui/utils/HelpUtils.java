/*
 * Static helpers used across the screens: input checks, date text in yyyy-MM-dd form, pixel and
 * distance conversions, image addresses built from NetworkInterfaceAddress prefixes, and a click
 * throttle. lastClickTime is the only state, and it is shared by every caller of isFastClick
 * across the app.
 */
package com.cynorix.cloudlibrary.ui.utils;

import android.content.Context;
import android.os.SystemClock;

import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 常用的工具方法
 */
public class HelpUtils {

    /**
     * 是否是纯数字（非空）
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getTodayDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static long lastClickTime;

    /**
     * 距上次（有效）点击不到 500 毫秒时为 true
     */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // A dropped click leaves lastClickTime unchanged, so the 500 ms window counts from the
        // last accepted click. For example, after a click accepted at 1000, a click at 1300 is
        // dropped and one at 1600 is accepted.
        if (now > lastClickTime && now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 7 dp at density 1.5 gives 10.5 +
        // 0.5, stored as 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 图书封面地址
     */
    public static String getDownloadImagePath(String image) {
        return NetworkInterfaceAddress.IMAGE_IP + image;
    }

    /**
     * 资讯图片地址
     */
    public static String getNewsImagePath(String image) {
        return NetworkInterfaceAddress.NEWS_IMGAE_IP + image;
    }

    /**
     * 日期时间只留日期 yyyy-MM-dd
     */
    public static String formatDate(String date) {
        // null and strings of 10 characters or fewer come back unchanged.
        return date == null || date.length() <= 10 ? date : date.substring(0, 10);
    }

    /**
     * 距离：不到 1000 米为 "xxxm"，否则 "x.xkm"
     */
    public static String mToKm(int meters) {
        // For example, 2340 gives "2.3km". Dividing by 1000f keeps the decimal.
        return meters < 1000 ? meters + "m" : String.format(Locale.CHINA, "%.1fkm", meters / 1000f);
    }

    /**
     * 金额保留两位小数
     */
    public static String StringFormatToDouble2bit2(String number) {
        // Text that is not a number throws NumberFormatException.
        return String.format(Locale.CHINA, "%.2f", Double.parseDouble(number));
    }

    /**
     * 同 getDateAfter2
     */
    public static String getDateAfter(String date, int days) {
        return getDateAfter2(date, days);
    }

    /**
     * 到期日（yyyy-MM-dd）已过时为 true（逾期），到期当天还不算
     */
    public static boolean isWithinTimeLimit(String date) throws ParseException {
        return compareAfterTimeAboutToday(date) < 0;
    }

    /**
     * 今天到该日期（yyyy-MM-dd）的天数，已过为负
     */
    public static int compareAfterTimeAboutToday(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Today is formatted and parsed again to get its midnight, so both ends are whole days and
        // the time of day does not count.
        long today = format.parse(format.format(new Date())).getTime();
        // Tomorrow gives 1 and yesterday gives -1. A date that cannot be parsed throws
        // ParseException to the caller.
        return (int) ((format.parse(date).getTime() - today) / (24 * 60 * 60 * 1000L));
    }

    /**
     * 日期（yyyy-MM-dd）加上若干天后的日期（yyyy-MM-dd），日期不对时返回 ""
     */
    public static String getDateAfter2(String date, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DATE, days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 18 位居民身份证号码：前 17 位数字（含有效的出生日期），最后一位是按 GB 11643 算出的校验码（0-9 或 X）
     */
    public static boolean verifyIdCardNumber(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            // Characters 6 to 13 must form a real yyyyMMdd date. Non-lenient parsing rejects a
            // month 13 or a day 32.
            format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // The weighted sum of the first 17 digits modulo 11 picks the expected check character
        // from this string. For example, a remainder of 2 expects X, and a lowercase x is accepted
        // through toUpperCase.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }
}
