package com.prirara.util;

import android.content.Context;

import java.io.File;

/**
 * Cache directory paths.
 */
public class FileUtils {

    /**
     * The app's cache directory on external storage, or the internal one when there is none.
     */
    public static String getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            return getInternalCacheDir(context);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getInternalCacheDir(Context context) {
        File dir = context.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
