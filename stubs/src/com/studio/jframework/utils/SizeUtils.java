/*
 * Stand-in for com.studio.jframework.utils.SizeUtils of the studio "jframework" library, which no
 * registry serves.
 */
package com.studio.jframework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts sizes by the screen density and reads the screen size.
 */
public class SizeUtils {

    private SizeUtils() {
    }

    /**
     * dp to pixels, rounded.
     */
    public static int convertDp2Px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
