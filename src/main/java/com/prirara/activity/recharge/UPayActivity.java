package com.prirara.activity.recharge;

/**
 * 银联支付: the UnionPay pay page for an amount (see ChannelPayActivity).
 */
public class UPayActivity extends ChannelPayActivity {

    public UPayActivity() {
        super("5", "银联支付");
    }
}
