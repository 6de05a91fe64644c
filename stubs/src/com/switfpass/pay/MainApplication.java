/*
 * Stand-in for com.switfpass.pay.MainApplication of the SwiftPass (威富通) payment plug-in, which
 * no registry serves. Only the trade types the app names.
 */
package com.switfpass.pay;

public class MainApplication {

    public static final String PAY_WX_WAP = "pay.weixin.wappay";
    public static final String WX_APP_TYPE = "pay.weixin.app";
    public static final String PAY_NEW_ZFB_WAP = "pay.alipay.wappay";

    private MainApplication() {
    }
}
