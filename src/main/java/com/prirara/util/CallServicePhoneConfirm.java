package com.prirara.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks before dialling the customer service line.
 */
public class CallServicePhoneConfirm {

    /** The service number as shown in the app. */
    public static final String SERVICE_PHONE = "400-0000-000";

    /**
     * Shows a confirm dialog; "拨打" opens the dialler with the number filled in.
     */
    public static void phoneKefu(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("客服电话")
                .setMessage("是否拨打客服电话：" + SERVICE_PHONE + "？")
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + SERVICE_PHONE.replace("-", "")));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
