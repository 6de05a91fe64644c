/*
 * Stand-in for com.baidu.mobstat.StatService of Baidu Mobile Statistics (mobstat), which no
 * registry serves. Statistics are not collected or sent: every call does nothing visible.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {

    private StatService() {
    }

    public static void setSessionTimeOut(int seconds) {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
    }

    public static void setLogSenderDelayed(int seconds) {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int timeInterval,
                                          boolean onlyWifi) {
    }

    public static void setOn(Context context, int exceptionLogFlag) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}
