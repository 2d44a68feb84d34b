package com.cynorix.cloudlibrary.utils;

/**
 * Phone numbers as the screens show them.
 */
public class PhoneUtils {

    /** 13812345678 → 138****5678; a number shorter than 11 digits is shown as it is. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
