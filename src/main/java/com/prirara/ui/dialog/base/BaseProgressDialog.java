package com.prirara.ui.dialog.base;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The plain "loading" spinner dialog of the older screens.
 */
public class BaseProgressDialog extends ProgressDialog {

    private static final String DEFAULT_MESSAGE = "加载中...";

    public BaseProgressDialog(Context context) {
        super(context);
    }

    /**
     * Shows a loading dialog with the default message and returns it.
     */
    public static BaseProgressDialog getLoadingProgressDialog(Context context) {
        return getLoadingProgressDialog(context, DEFAULT_MESSAGE);
    }

    /**
     * Shows a loading dialog with message and returns it; back cancels it.
     */
    public static BaseProgressDialog getLoadingProgressDialog(Context context, String message) {
        BaseProgressDialog dialog = new BaseProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
