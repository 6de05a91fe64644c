/*
 * Sends a deposit request: the caller's amount is sent as addmoney, together with fixed bank and
 * merchant fields, through InternetUtils.getHTML to ProtocolConfig.getAddMoneyPath() as UTF-8, and
 * the response text is returned. Any exception is printed and turned into an empty string, so
 * callers cannot tell a failure from an empty response.
 */
package com.prirara.net.newtransaction.recharge;

import android.content.Context;

import com.prirara.config.ProtocolConfig;
import com.prirara.net.InternetUtils;

import java.util.HashMap;

/**
 * @title 支付宝接口
 */
public class AlipaySecurePayInterface {

    public static String alipaySecurePay(Context context, String batchPay) {
        String returnStr = "";
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("addmoney", batchPay);
            params.put("bankid", "10");//支付宝
            params.put("banktype", "00");
            params.put("merchantacctid", "soft");
            returnStr = InternetUtils.getHTML(context, ProtocolConfig.getAddMoneyPath(), "utf-8", params);
        } catch (Exception e) {
            returnStr = "";
            e.printStackTrace();
        }
        return returnStr;
    }
}
