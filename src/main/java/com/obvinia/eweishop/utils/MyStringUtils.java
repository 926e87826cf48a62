/*
 * String checks; isTextNull is true for null or "".
 */
package com.obvinia.eweishop.utils;

import android.text.TextUtils;

public class MyStringUtils {

    public static boolean isTextNull(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * A non-negative number, whole or with decimals: "12", "12.50".
     */
    public static boolean isNumeric(String text) {
        // The whole string must match, so "12.", ".5" and "-1" fail, and null throws
        // NullPointerException.
        return text.matches("\\d+(\\.\\d+)?");
    }
}
