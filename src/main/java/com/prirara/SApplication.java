package com.prirara;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The application: holds the one WeChat API handle that the login, user centre and recharge
 * screens share (WeChat sign-in and WeChat pay both go through it).
 */
public class SApplication extends Application {

    /**
     * 微信开放平台的AppID; the same id that WXEntryActivity, WXPayEntryActivity and the recharge
     * screen use.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * The WeChat API, registered with the app id when the application starts. The recharge screen
     * may replace it with one of its own (registered with the same id).
     */
    public IWXAPI mWeChat;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here so that sign-in works before the recharge screen was ever opened.
        mWeChat = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        mWeChat.registerApp(WECHAT_APP_ID);
    }
}
