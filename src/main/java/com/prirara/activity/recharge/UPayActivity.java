package com.prirara.activity.recharge;

import android.os.Bundle;

import com.prirara.activity.recharge.plb.PayWebActivity;
import com.prirara.config.ProtocolConfig;

/**
 * 银联支付: the UnionPay pay page for an amount. The amount comes as the "money" extra (a float from the recharge list, text from the
 * real-name screen); the order is made on the server by the pay page's address.
 */
public class UPayActivity extends PayWebActivity {

    /** The channel's id on the server. */
    private static final String BANK_ID = "5";

    @Override
    protected void initialization() {
        super.initialization();
        titleTv.setText("银联支付");
    }

    @Override
    protected String getPayUrl() {
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        Object money = extras == null ? null : extras.get("money");
        if (money == null) {
            return null;
        }
        String moneyStr = String.valueOf(money).trim();
        if (money instanceof Number) {
            float value = ((Number) money).floatValue();
            moneyStr = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
        }
        String payUrl = ProtocolConfig.getAddMoneyScanPath(BANK_ID, moneyStr);
        return payUrl;
    }
}
