package com.prirara.activity.recharge;

/**
 * 易宝支付: the Yeepay pay page for an amount (see ChannelPayActivity).
 */
public class YeePayActivity extends ChannelPayActivity {

    public YeePayActivity() {
        super("9", "易宝支付");
    }

    @Override
    protected String getPayUrl() {
        String payUrl = super.getPayUrl();
        if (payUrl == null) {
            return null;
        }
        // A red packet purchase adds its own "&flag=..." to the address.
        String flag = getIntent().getStringExtra(com.prirara.config.RechargeConfig.FLAG_YEE_PAY);
        if (flag != null) {
            payUrl += flag;
        }
        return payUrl;
    }
}
