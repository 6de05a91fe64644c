/*
 * Stand-in for com.ta.utdid2.android.utils.StringUtils of Alibaba's UTDID library (bundled with
 * the Alipay SDK), which no registry serves. Only what the app calls.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * Whether the text is null or has no characters.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
