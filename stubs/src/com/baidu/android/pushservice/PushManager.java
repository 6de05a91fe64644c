/*
 * Stand-in for com.baidu.android.pushservice.PushManager of the Baidu Cloud Push SDK, which no
 * registry serves. No push service is contacted and nothing visible happens; only whether push
 * work was started, the tags and the quiet hours are kept, in the app's preferences.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushManager {

    private static final String PREFS = "baidu_push_stand_in";

    private PushManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        prefs(context).edit().putBoolean("enabled", true).putString("api_key", apiKey).apply();
    }

    public static void stopWork(Context context) {
        prefs(context).edit().putBoolean("enabled", false).apply();
    }

    /**
     * Whether push work was started and not stopped since.
     */
    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean("enabled", false);
    }

    public static void setTags(Context context, List<String> tags) {
        Set<String> stored = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
        if (tags != null) {
            for (Object tag : tags) {
                stored.add(String.valueOf(tag));
            }
        }
        prefs(context).edit().putStringSet("tags", stored).apply();
    }

    public static void delTags(Context context, List tags) {
        Set<String> stored = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
        if (tags != null) {
            for (Object tag : tags) {
                stored.remove(String.valueOf(tag));
            }
        }
        prefs(context).edit().putStringSet("tags", stored).apply();
    }

    /**
     * Quiet hours from startHour:startMinute to endHour:endMinute; all zero turns them off.
     */
    public static void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        prefs(context).edit()
                .putString("no_disturb", startHour + ":" + startMinute + "-" + endHour + ":" + endMinute)
                .apply();
    }
}
