/*
 * Stand-in for com.umeng.weixin.callback.WXCallbackActivity of the Umeng share SDK (WeChat
 * part), which no registry serves. The app's WXEntryActivity extends it and handles the WeChat
 * requests and responses itself; the manifest lists that subclass, not this class.
 */
package com.umeng.weixin.callback;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The activity WeChat returns to. With no share in progress there is nothing to hand over, so a
 * request or response that a subclass does not handle is dropped and the screen closes.
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
