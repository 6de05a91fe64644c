package com.prirara.activity.recharge;

import android.os.Bundle;

import com.prirara.activity.recharge.plb.PayWebActivity;
import com.prirara.config.ProtocolConfig;

/**
 * A pay channel's page (H5) for an amount (AliPayTraH5Activity, UPayActivity, YeePayActivity).
 * The amount comes as the "money" extra (a float from the recharge list, text from the real-name
 * screen); the order is made on the server by the pay page's address.
 */
abstract class ChannelPayActivity extends PayWebActivity {

    /** The channel's id on the server. */
    private final String bankId;
    private final String payTitle;

    ChannelPayActivity(String bankId, String payTitle) {
        this.bankId = bankId;
        this.payTitle = payTitle;
    }

    @Override
    protected void initialization() {
        super.initialization();
        titleTv.setText(payTitle);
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
        return ProtocolConfig.getAddMoneyScanPath(bankId, moneyStr);
    }
}
