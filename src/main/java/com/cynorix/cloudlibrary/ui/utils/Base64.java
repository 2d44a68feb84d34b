/*
 * Encodes a string's UTF-8 bytes as Base64 on a single line, using Android's encoder.
 */
package com.cynorix.cloudlibrary.ui.utils;

import java.nio.charset.StandardCharsets;

public class Base64 {

    /**
     * 字符串（UTF-8）的 BASE64 编码，不换行
     */
    public static String encryptBASE64(String s) {
        return android.util.Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }
}
