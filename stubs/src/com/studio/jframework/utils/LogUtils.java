/*
 * Stand-in for com.studio.jframework.utils.LogUtils of the studio "jframework" library, which no
 * registry serves.
 */
package com.studio.jframework.utils;

import android.util.Log;

/**
 * Writes to the Android log. A null message is logged as "null".
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
