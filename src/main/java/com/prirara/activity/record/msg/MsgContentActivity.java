/*
 * Shows one message in a WebView and marks it read on the server. initialization reads the title
 * and msg_id extras from the launching Intent, and doMoreInOnCreate then sends two independent
 * requests keyed by that id: one fetches the body, sender and date, and the other marks the
 * message. When marking succeeds it broadcasts refresh_new_msg_num with the id, so a listening
 * list screen can update that row. MyWebViewClient intercepts project-page links in the rendered
 * body and sends them to native screens.
 */
package com.prirara.activity.record.msg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.shareproject.RecProjectActivity;
import com.prirara.base.BaseNActivity;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import org.json.JSONObject;

public class MsgContentActivity extends BaseNActivity implements View.OnClickListener {
    private ImageButton backBtn;
    private TextView titleTv, senderTv, timeTv;
    /**
     * Both values come from the launching Intent's extras and stay null if an extra is absent.
     * msgId is shared by both requests and by the read broadcast.
     */
    private String titleStr, msgId;
    private WebView webView;


    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_msg_content);
    }

    @Override
    protected void findViews() {
        backBtn = (ImageButton) findViewById(R.id.btn_header_back);
        titleTv = (TextView) findViewById(R.id.tv_header_title);
        webView = (WebView) findViewById(R.id.web_view);
        senderTv = (TextView) findViewById(R.id.tv_sender);
        timeTv = (TextView) findViewById(R.id.tv_time);

    }

    @Override
    protected void initialization() {
        titleStr = getIntent().getStringExtra("title");
        msgId = getIntent().getStringExtra("msg_id");

        titleTv.setFocusable(true);
        titleTv.requestFocus();
        titleTv.setText(titleStr);
        // The client is set before httpGetMsgInfo loads any content, so every link tap in the body
        // reaches shouldOverrideUrlLoading.
        webView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
        // The two requests are queued independently, so their responses can arrive in either order
        // and a failure of one does not stop the other.
        httpGetMsgInfo();
        httpMarkMsg();
    }

    /**
     * On success the row object supplies ccontents, csendnickid and cadddate. A not-logged-in
     * result code opens UserLogin instead, and any other code leaves the screen unchanged.
     */
    private void httpGetMsgInfo() {
        String url = ProtocolConfig.getMsgDetailPath(msgId);
        LogUtils.i(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(0, url, null,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    fastDismissProgressDialog();
                    LogUtils.d(TAG, "Http请求成功:" + response);
                    ResponseResult result = new ResponseResult(response);
                    if (result.isReqCodeSuccess()) {
                        JSONObject jsonObject = (JSONObject) result.getRow();
                        String ccontents = jsonObject.optString("ccontents");
                        String csendnickid = jsonObject.optString("csendnickid");
                        String cadddate = jsonObject.optString("cadddate");
                        // Empty content skips rendering, but the sender and date below are still
                        // filled in.
                        if (StringUtil.isNotEmpty(ccontents)) {

                            String html;
                            // A fragment without a head element is wrapped in a page that fixes
                            // the viewport, caps images at the screen width and sets 16px text.
                            // Content that already has a head is loaded as it is.
                            if (!ccontents.contains("<head>")) {
                                // In the format string %% yields a literal %, so the image rule
                                // becomes max-width:100%. The single %s receives the content after
                                // every font-size:18px has been rewritten to font-size:16px.
                                html = String
                                    .format(
                                        "<html>\n"
                                            + "<head>\n"
                                            + "<meta name = \"viewport\"content=\"width= device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no\">"
                                            + "<style type=text/css>img{max-width:100%%;}</style> "
                                            + "<style type=text/css>body{"
                                            + "text-align:justify;"
                                            + "font-size:16px;"
                                            + "line-height:26px} "
                                            + "</style> "
                                            + "</head>\n"
                                            + "<body>\n"
                                            + "%s"
                                            + "</body>\n"
                                            + "<html>",
                                        ccontents.replaceAll("font-size:18px", "font-size:16px"));
                            } else {
                                html = ccontents;
                            }
                            // With a null base URL the string loads as a standalone document, so
                            // relative links and images in it have no base to resolve against.
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        }
                        // The sender id sys is shown as a fixed system-message label, and any
                        // other id is shown as it is.
                        senderTv.setText(csendnickid.equals("sys") ? "系统消息" : csendnickid);
                        timeTv.setText(cadddate);
                    } else if (result.isReqCodeNoLogin()) {
                        Intent intent = new Intent(MsgContentActivity.this, UserLogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    fastDismissProgressDialog();
                    showShortToast(VolleyErrorHelper.getMessage(error));
                }
            });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * Only a success result sends the refresh_new_msg_num broadcast with msg_id, and
     * MsgRecordActivity's receiver uses it to set that record's state to 1. Failures are only
     * logged, so the user sees no error.
     */
    private void httpMarkMsg() {
        String url = ProtocolConfig.getMarkMsgPath(msgId);
        LogUtils.i(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(0, url, null,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    fastDismissProgressDialog();
                    LogUtils.d(TAG, "Http请求成功:" + response);
                    ResponseResult result = new ResponseResult(response);
                    if (result.isReqCodeSuccess()) {
                        Intent intent = new Intent("refresh_new_msg_num");
                        intent.putExtra("msg_id", msgId);
                        sendBroadcast(intent);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                }
            });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only URLs that start with the project-page prefix are intercepted. Any other URL returns
     * false, and the WebView loads it itself.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http://www.site.example/moxing/project.html?")) {
                Intent intent = new Intent();
                // The prefix is stripped and the rest is split into key=value pairs. A pair with
                // no = or with more than one = is ignored, and a later gid or hid overwrites an
                // earlier one. For example, gid=12&hid=7 gives gid 12 and hid 7.
                String str[] = url.replace("http://www.site.example/moxing/project.html?", "").split("&");
                String gid = "", hid = "";
                for (String s : str) {
                    String value[] = s.split("=");
                    if (value.length == 2) {
                        if (value[0].equals("gid")) {
                            gid = value[1];
                        } else if (value[0].equals("hid")) {
                            hid = value[1];
                        }
                    }
                }
                // When both ids are present, RecProjectActivity opens. If either is missing, as
                // with only gid=12, WebActivity opens the full URL instead.
                if (StringUtil.isNotEmpty(gid) && StringUtil.isNotEmpty(hid)) {
                    intent.setClass(MsgContentActivity.this, RecProjectActivity.class);
                    intent.putExtra("game_id", gid);
                    intent.putExtra("hid", hid);
                    startActivity(intent);
                } else {
                    intent.setClass(MsgContentActivity.this, WebActivity.class);
                    intent.putExtra("title", "推荐详情");
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                // Returning true marks the tap as handled, so the WebView stays on the message.
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
