/*
 * Handles the callback from WeChat after an authorization request and turns a successful
 * authorization into a login against the app's server. initialization hands the launching intent
 * to the WeChat API, which calls onResp. On success, onResp passes the returned code to toLogin;
 * cancellation, denial and other codes show a toast and finish. toLogin posts the code with
 * Volley, and parseNetworkResponse saves the Set-Cookie header into the cookies field before
 * onResponse reads it to store the session and login state. A progress dialog is shown from
 * onCreate and closed when a reply or error arrives or the activity is destroyed.
 */
package com.elvito.PriraraAndroid.wxapi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.prirara.activity.account.login.WXRegiistActivity;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.RWSharedPreferences;
import com.prirara.tool.AppSharePreference;
import com.prirara.util.MyToast;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.weixin.callback.WXCallbackActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

  /**
   * Used both as the log tag and as the tag the login request is queued under in VolleyController.
   */
  private static final String TAG = "WXEntryActivity";
  private IWXAPI api;

  /**
   * Set-Cookie header value captured by parseNetworkResponse and reused as the app token and
   * session value; null until a response has been parsed.
   */
  private String cookies;
  /**
   * Preferences named key_user; its key_session entry receives the cookie value after a suc or
   * not_exist reply.
   */
  protected RWSharedPreferences preferences;
  public AppSharePreference appSp;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_progress_view);
    initialization();
    // Shown after initialization; onResponse, onErrorResponse and onDestroy are the shown paths
    // that close it.
    showProgressDialog("微信登录中...");
  }

  /**
   * 初始化
   */
  protected void initialization() {
    preferences = new RWSharedPreferences(this, "key_user");
    appSp = new AppSharePreference(this);
    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    // The WeChat API reads the intent and calls onReq or onResp on this activity with its
    // contents.
    api.handleIntent(getIntent(), this);
  }

  @Override protected void onDestroy() {
    // Dismissed before super.onDestroy so the dialog is not left showing on a window that is going
    // away.
    fastDismissProgressDialog();
    super.onDestroy();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    api.handleIntent(intent, this);
    // finish is called right after dispatching, whichever branch onResp took, including the one
    // that has just queued the login request.
    finish();
  }

  // 微信发送请求到第三方应用时，会回调到该方法
  @Override public void onReq(BaseReq req) {

  }

  // 发送到微信请求的响应结果
  @Override public void onResp(BaseResp resp) {
    String result;
    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        // On success the response is an authorization response; its code is forwarded unchanged
        // and toLogin sends it under the access_token key.
        String code = ((SendAuth.Resp) resp).code;
        toLogin(code);
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        result = "用户取消授权";
        showShortToast(result);
        finish();
        break;
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        result = "用户拒绝授权";
        showShortToast(result);
        // Only denial also broadcasts a logged-out status; cancellation and other codes leave
        // stored login state untouched.
        cancelLogin();
        finish();
        break;
      default:
        result = "发送返回";
        showShortToast(result);
        finish();
        break;
    }
  }

  /**
   * Posts the code to the WeChat login path and routes the user by the end field of the JSON
   * reply: suc logs in, not_exist opens registration, anything else shows the info text.
   */
  private void toLogin(String access_token) {
    String url = ProtocolConfig.getWeChatLoginPath();
    LogUtils.d(TAG, "http请求地址:" + url);
    Map<String, String> params = new HashMap<>();
    params.put("access_token", access_token);
    VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params,
        new Response.Listener<String>() {
          @Override public void onResponse(String response) {
            LogUtils.d(TAG, "Http请求成功:" + response);
            // Closed as soon as any reply arrives, before parsing, so it is gone even if the JSON
            // turns out malformed.
            fastDismissProgressDialog();

            try {
              JSONObject resp = new JSONObject(response);
              String desc = resp.optString("info");
              String end = resp.optString("end");
              // optString returns an empty string for a missing key, so a reply without end falls
              // to the last branch, and one without info shows an empty toast.
              if (end.equals("suc")) {
                // cookies holds the Set-Cookie value from this same response, because Volley runs
                // parseNetworkResponse before delivering onResponse.
                appSp.putLoginState(true).putAppToken(cookies).apply();
                preferences.putStringValue("key_session", cookies);
                Intent intent = new Intent("login_status_change");
                intent.putExtra("LOGIN_STATUS", true);
                sendBroadcast(intent);
                finish();
              } else if (end.equals("not_exist")){//账号不存在 则去注册
                appSp.putLoginState(true).putAppToken(cookies).apply();
                preferences.putStringValue("key_session", cookies);
                Intent intent = new Intent(WXEntryActivity.this,WXRegiistActivity.class);
                startActivity(intent);
                finish();
              } else {
                showShortToast(desc);
                finish();
              }
            } catch (JSONException e) {
              // The activity is not finished in this branch, so it stays open after a reply that
              // is not valid JSON.
              showShortToast("数据解析发生异常！");
            }
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        fastDismissProgressDialog();
        showShortToast(getString(R.string.network_error));
        LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
        finish();
      }
    }) {
      @Override protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> dataResponse;
        try {
          Map<String, String> headers = response.headers;
          // Only the header map's value for Set-Cookie is kept; if the server sends none, cookies
          // becomes null and that null is what gets stored.
          cookies = headers.get("Set-Cookie");
          // The body is decoded as UTF-8 regardless of the response charset; the catch below only
          // runs if that encoding is unsupported.
          String data = new String(response.data, "UTF-8");
          dataResponse = Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
          dataResponse = Response.error(new ParseError(e));
        }
        return dataResponse;
      }
    };
    // Queued under TAG, so all requests from this activity share one tag in the Volley queue.
    VolleyController.getInstance(this).addToQueue(request, TAG);
  }

  private void cancelLogin(){
    // Stores logged-out state together with whatever cookies currently holds as the token, then
    // tells listeners through the same login_status_change action used on success.
    appSp.putLoginState(false).putAppToken(cookies).apply();
    Intent intent = new Intent("login_status_change");
    intent.putExtra("LOGIN_STATUS", false);
    sendBroadcast(intent);

  }

  // 显示Loading进度条对话框
  protected void showProgressDialog(String message) {
    // A dialog already showing is dismissed before being replaced, so only one is visible at a
    // time.
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
    mProgressDialog = null;
    mProgressDialog =
        DialogCreator.createProgressDialog(this, DialogCreator.Position.CENTER, ContextCompat
                .getColor(this, R.color.main_color), message,
            false);
    mProgressDialog.show();
  }

  // 关闭Loading进度条对话框
  protected void dismissProgressDialog() {
    // Captures the current dialog so the delayed dismissal targets it even if showProgressDialog
    // replaces mProgressDialog within the next 1000 ms.
    final Dialog progressDialog = mProgressDialog;
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        try {
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        }
      }
    }, 1000);
  }

  /**
   * Same checks as dismissProgressDialog, but dismisses immediately on the calling thread and acts
   * on whatever mProgressDialog holds at that moment.
   */
  protected void fastDismissProgressDialog() {
    try {
      if (mProgressDialog != null && mProgressDialog.isShowing()) {
        mProgressDialog.dismiss();
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }

  protected Dialog mProgressDialog;
  protected Handler handler = new Handler();

  protected void showShortToast(String pMsg) {
    MyToast.show(this,pMsg);
  }
}
