/*
 * Stand-in for com.payeco.android.plugin.PayecoPluginLoadingActivity of the Payeco (易联) payment
 * plug-in, which no registry serves. Billing is out of reach: the payment ends unpaid, cancelled
 * by the user. Needs a manifest entry.
 */
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started with the order ("upPay.Req", JSON) and the merchant's broadcast action ("Broadcast").
 * It sends that broadcast with the outcome as JSON in "upPay.Rsp" (respCode W101, cancelled by the
 * user, with the order's identifying fields copied from the request) and closes.
 */
public class PayecoPluginLoadingActivity extends Activity {

    private static final String RESP_CODE_CANCELLED = "W101";
    private static final String[] ORDER_FIELDS = {"Version", "MerchantId", "MerchOrderId", "OrderId", "Amount", "TradeTime"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String action = request.getStringExtra("Broadcast");
        if (action != null && action.length() > 0) {
            Intent result = new Intent(action);
            result.addCategory(Intent.CATEGORY_DEFAULT);
            result.setPackage(getPackageName());
            result.putExtra("upPay.Rsp", response(request.getStringExtra("upPay.Req")));
            sendBroadcast(result);
        }
        finish();
    }

    private static String response(String orderJson) {
        JSONObject response = new JSONObject();
        try {
            if (orderJson != null) {
                try {
                    JSONObject order = new JSONObject(orderJson);
                    for (String field : ORDER_FIELDS) {
                        if (order.has(field)) {
                            response.put(field, order.get(field));
                        }
                    }
                } catch (JSONException malformed) {
                    // The outcome is reported without the order's fields.
                }
            }
            response.put("respCode", RESP_CODE_CANCELLED);
            response.put("respDesc", "用户取消支付");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response.toString();
    }
}
