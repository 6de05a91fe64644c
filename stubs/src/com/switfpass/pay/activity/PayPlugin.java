/*
 * Stand-in for com.switfpass.pay.activity.PayPlugin of the SwiftPass (威富通) payment plug-in,
 * which no registry serves. Billing is out of reach: every payment ends cancelled, unpaid. Needs a
 * manifest entry (it is the plug-in's payment screen).
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.bean.RequestMsg;

/**
 * The payment screen, started for a result by the two pay calls. It returns at once with
 * RESULT_CANCELED and the extra "resultCode" = "cancel" (a paid order would say "success").
 */
public class PayPlugin extends Activity {

    public static final int REQUEST_CODE = 0x5f5;
    private static final String EXTRA_TOKEN_ID = "token_id";
    private static final String EXTRA_TRADE_TYPE = "trade_type";

    /**
     * Pays the order of msg in the browser-style (H5) flow.
     */
    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        start(activity, msg);
    }

    /**
     * Pays the order of msg through the payment app.
     */
    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        start(activity, msg);
    }

    private static void start(Activity activity, RequestMsg msg) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PayPlugin.class);
        if (msg != null) {
            intent.putExtra(EXTRA_TOKEN_ID, msg.getTokenId());
            intent.putExtra(EXTRA_TRADE_TYPE, msg.getTradeType());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("resultCode", "cancel");
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
