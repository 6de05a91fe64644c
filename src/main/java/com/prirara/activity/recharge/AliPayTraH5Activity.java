package com.prirara.activity.recharge;

/**
 * 支付宝转账: the Alipay transfer page (H5) for an amount (see ChannelPayActivity).
 */
public class AliPayTraH5Activity extends ChannelPayActivity {

    public AliPayTraH5Activity() {
        super("2", "支付宝转账");
    }
}
