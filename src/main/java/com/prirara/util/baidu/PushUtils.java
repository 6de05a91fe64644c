package com.prirara.util.baidu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Helpers for the push service.
 */
public class PushUtils {

    /**
     * The last line the push service reported, in the form "key=value key=value ...", e.g. with
     * "channelId=..." after binding. Never null.
     */
    public static String logString = "";

    /**
     * The value of a meta-data entry of the application in the manifest (such as "api_key"), or
     * null when there is none.
     */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                Object value = metaData.get(metaKey);
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
