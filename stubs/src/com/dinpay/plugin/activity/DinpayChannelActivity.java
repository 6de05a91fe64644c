/*
 * Stand-in for com.dinpay.plugin.activity.DinpayChannelActivity of the Dinpay (智付) payment
 * plug-in, which no registry serves. Billing is out of reach: the payment ends unpaid. Needs a
 * manifest entry.
 */
package com.dinpay.plugin.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started with the order ("xml") and the name of the merchant's result activity ("ActivityName").
 * It opens that activity with the outcome as XML in "xml" (trade_status UNPAY, with the order
 * number copied from the order) and closes. When the app has no such activity it just closes.
 */
public class DinpayChannelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String resultActivity = request.getStringExtra("ActivityName");
        if (resultActivity != null && resultActivity.length() > 0) {
            Intent result = new Intent();
            result.setClassName(this, resultActivity);
            result.putExtra("xml", response(request.getStringExtra("xml")));
            if (result.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivity(result);
                } catch (ActivityNotFoundException e) {
                    // Nothing to report to.
                }
            }
        }
        finish();
    }

    private static String response(String orderXml) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><dinpay><response>");
        String orderNo = element(orderXml, "order_no");
        if (orderNo != null) {
            xml.append("<order_no>").append(orderNo).append("</order_no>");
        }
        xml.append("<trade_status>UNPAY</trade_status></response></dinpay>");
        return xml.toString();
    }

    /**
     * The text of the first element with this name, or null.
     */
    private static String element(String xml, String name) {
        if (xml == null) {
            return null;
        }
        String open = "<" + name + ">";
        int start = xml.indexOf(open);
        int end = xml.indexOf("</" + name + ">");
        if (start < 0 || end < start) {
            return null;
        }
        return xml.substring(start + open.length(), end);
    }
}
