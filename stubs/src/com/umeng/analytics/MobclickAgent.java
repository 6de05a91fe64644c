/*
 * Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK, which no registry
 * serves. Statistics are not collected or sent: every call does nothing visible.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
