package com.cynorix.cloudlibrary.utils;

/**
 * Phone numbers as the screens show them.
 */
public class PhoneUtils {

    /** 13812345678 → 138***5678 (first 3, "***", from index 7), as the forgotten-password screen masks it; a number shorter than 11 digits is shown as it is. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Longer text keeps everything from index 7, so only 11 characters leave exactly 4 after
        // "***".
        return phone.substring(0, 3) + "***" + phone.substring(7);
    }
}
