package com.prirara.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.prirara.bridge.MyDialogListener;
import com.prirara.config.SystemConfig;
import com.prirara.util.RWSharedPreferences;

/**
 * The "log out?" question. createDialog shows it at once; the listener set with setOnClik hears
 * the answer after the question has closed.
 */
public class LogOutDialog {

    private final Context context;
    private final AlertDialog dialog;
    private MyDialogListener listener;

    private LogOutDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确定要退出登录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (listener != null) {
                            listener.onOkClick();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                    }
                })
                .create();
    }

    /**
     * Shows the question over context (an activity) and returns it.
     */
    public static LogOutDialog createDialog(Context context) {
        LogOutDialog logOutDialog = new LogOutDialog(context);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            logOutDialog.dialog.show();
        }
        return logOutDialog;
    }

    public void setOnClik(MyDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Forgets the session of the last login (the "key_session" of the user store), so that no
     * request goes out as that user any more.
     */
    public void clearLastLoginInfo() {
        new RWSharedPreferences(context, SystemConfig.USER).putStringValue("key_session", "");
    }
}
