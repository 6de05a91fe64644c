package com.prirara.util;

import android.util.Log;

import com.prirara.constant.Constants;

/**
 * Logging under one tag. Debug and info lines are written only in debug builds; errors always.
 */
public class DebugLogUtil {

    private static final String TAG = "Prirara";

    public static void d(String msg) {
        if (Constants.isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (Constants.isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
