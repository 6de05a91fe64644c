package com.prirara.activity.recharge;

import android.os.Bundle;

import com.prirara.activity.recharge.plb.PayWebActivity;
import com.prirara.config.ProtocolConfig;

/**
 * 易宝支付: the Yeepay pay page for an amount. The amount comes as the "money" extra (a float from the recharge list, text from the
 * real-name screen); the order is made on the server by the pay page's address.
 */
public class YeePayActivity extends PayWebActivity {

    /** The channel's id on the server. */
    private static final String BANK_ID = "9";

    @Override
    protected void initialization() {
        super.initialization();
        titleTv.setText("易宝支付");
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
        // A red packet purchase adds its own "&flag=..." to the address.
        String flag = getIntent().getStringExtra(com.prirara.config.RechargeConfig.FLAG_YEE_PAY);
        if (flag != null) {
            payUrl += flag;
        }
        return payUrl;
    }
}
