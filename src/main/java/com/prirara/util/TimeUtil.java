/*
 * Tells whether the current GMT+8 time falls inside a window that depends on the day of the week;
 * the static fields only keep the values from the latest call.
 */
package com.prirara.util;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeUtil {
    private static String mWay;
    private static int mHour;
    private static int mMinute;
    private static int mMinuteOfDay;

    public static boolean StringData() {
        final Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        mMinuteOfDay = mHour * 60 + mMinute; // 以0点转换时间以分钟计数
        // Calendar counts Sunday as 1. Sunday and Monday are true from 01:00 to 08:59, Tuesday,
        // Friday and Saturday before 09:00, and Wednesday and Thursday before 07:30, so Wednesday
        // 07:15 is minute 435 and returns true.
        if ("1".equals(mWay) || "2".equals(mWay)) {
            return mMinuteOfDay >= 60 && mMinuteOfDay <= 539;
        } else if ("3".equals(mWay) || "6".equals(mWay) || "7".equals(mWay)) {
            if (mMinuteOfDay >= 540 && mMinuteOfDay <= 1439) {
                return false;
            }
            return true;
        } else if ("4".equals(mWay) || "5".equals(mWay)) {
            if (mMinuteOfDay >= 450 && mMinuteOfDay <= 1439) {
                return false;
            }
            return true;
        }
        return false;
    }
}
