/*
 * Stand-in for com.alipay.android.secure.BaseHelper of the Alipay payment SDK demo helpers, which
 * no registry serves. Only what the app calls.
 */
package com.alipay.android.secure;

import android.app.Activity;
import android.app.AlertDialog;

public class BaseHelper {

    private BaseHelper() {
    }

    /**
     * Shows a message dialog with the title, the text, the icon and an OK button.
     */
    public static void showDialog(Activity context, String title, String text, int icon) {
        if (context == null || context.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton("确定", null)
                .show();
    }
}
