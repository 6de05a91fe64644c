/*
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay payment SDK, which no registry serves.
 * Billing is out of reach: every payment ends as cancelled by the user, unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * Alipay's result status for a payment the user cancelled.
     */
    private static final String STATUS_USER_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the payment for the signed order string and returns Alipay's result string, here
     * always "resultStatus={6001};memo={用户取消};result={}".
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + STATUS_USER_CANCELLED + "};memo={用户取消};result={}";
    }
}
