package com.cynorix.cloudlibrary.utils;

/**
 * ISBN checks of the scanner screens.
 */
public class IsbnUtils {

    /** A book's EAN-13 barcode: 13 digits, prefix 978 or 979, and a right check digit. */
    public static boolean isValidIsbn(String isbn) {
        if (isbn == null || !isbn.matches("97[89][0-9]{10}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (isbn.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        // The weights alternate 1 and 3. 978030640615 sums to 93, so its check digit is 7. The
        // outer %10 turns 10 into 0.
        return (10 - sum % 10) % 10 == isbn.charAt(12) - '0';
    }
}
