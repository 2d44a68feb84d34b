package com.cynorix.cloudlibrary.utils;

import java.util.Locale;

/**
 * Number and text helpers of the other-version screens that have no twin in ui.utils.HelpUtils.
 */
public class ClickUtils {

    /** 12345 → "12,345"; text that is not a whole number is returned as it is. */
    public static String formatNumber(String number) {
        try {
            // "-1234" gives "-1,234". Null, decimals and numbers beyond long's range come back
            // unchanged.
            return String.format(Locale.CHINA, "%,d", Long.parseLong(number));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /** 中国大陆手机号：11 位，1 开头，第二位 3-9 */
    public static boolean isPhoneNumber(String phone) {
        // The whole text must match, so spaces or a "+86" prefix fail.
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }

    /** 金额文字保留两位小数，空或不是数字时为 "0.00" */
    public static String formatMoneyText(String money) {
        return String.format(Locale.CHINA, "%.2f", parseMoney(money));
    }

    /** 金额文字转数字，空或不是数字时为 0 */
    public static double parseMoney(String money) {
        try {
            // Null fails in trim and is also caught, giving 0.
            return Double.parseDouble(money.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
