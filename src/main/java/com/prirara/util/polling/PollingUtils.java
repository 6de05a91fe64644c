package com.prirara.util.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * Starts a service again and again on an alarm, until stopped.
 */
public class PollingUtils {

    /**
     * Starts cls with the given action and extras every seconds seconds, the first time after one
     * period. A new call for the same service and action replaces the earlier schedule.
     */
    public static void startPollingService(Context context, int seconds, Class<?> cls, String action, Bundle bundle) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context, cls, action, bundle);
        long triggerAtTime = SystemClock.elapsedRealtime() + seconds * 1000L;
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, seconds * 1000L, pendingIntent);
    }

    /**
     * Cancels the schedule that startPollingService set up for cls and action, and stops the
     * service.
     */
    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context, cls, action, null);
        manager.cancel(pendingIntent);
        pendingIntent.cancel();
        context.stopService(new Intent(context, cls));
    }

    private static PendingIntent getPendingIntent(Context context, Class<?> cls, String action, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
