package com.prirara.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/**
 * Closes the screen that registered it. Each screen registers its own instance for the action that
 * makes it stale (e.g. "finish_bet_page" after a bet was paid, "cus_status_change",
 * "sft_recharge_success"); the action itself is not looked at.
 */
public class FinishBroadcastReceiver extends BroadcastReceiver {

    /**
     * The screen that registered this receiver, when it said so (BaseActivity does in its
     * registerReceiver). Otherwise the screen is taken from the context of onReceive, which is the
     * registering context on a device.
     */
    private Activity owner;

    public void bindActivity(Activity activity) {
        this.owner = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = owner != null ? owner : findActivity(context);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
