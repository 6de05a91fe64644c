/*
 * Reads "url" and "title" from the extras. In doMoreInOnCreate it asks getPayUrl for the address
 * and fetches it with a Volley GET that carries the app token as its cookie. The answer's HTML
 * goes into the WebView with the pay address as base URL. stateTv tells each stage: making the
 * order, paying below, or an error. Subclasses replace getPayUrl to build the address from other
 * extras, and may retitle titleTv after calling super.initialization.
 */
package com.prirara.activity.recharge.plb;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvito.PriraraAndroid.R;
import com.prirara.base.BaseNActivity;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.ViewUtil;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

/**
 * 充值支付页面: shows the pay page of a recharge order. The page's URL creates the order on the
 * server; it is fetched with the user's session (the WebView carries no cookie of its own) and its
 * HTML shown, so the page tells the order's state. Extras: "url" and "title".
 */
public class PayWebActivity extends BaseNActivity implements View.OnClickListener {

    protected SmoothProgressBar progressBar;
    protected ImageButton backBtn;
    protected TextView titleTv;
    protected TextView stateTv;
    protected WebView webView;

    protected String url;
    protected String title;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_pay_web);
    }

    @Override
    protected void findViews() {
        progressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        stateTv = (TextView) findViewById(R.id.tv_pay_state);
        webView = (WebView) findViewById(R.id.pay_webview);
    }

    @Override
    protected void initialization() {
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            title = extras.getString("title");
        }
        if (title == null) {
            title = "充值";
        }
        titleTv.setText(title);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
        // getPayUrl may give null, as ChannelPayActivity does when no "money" extra came;
        // loadPayPage turns that into an error text.
        loadPayPage(getPayUrl());
    }

    /**
     * The page to open; subclasses that build it from the amount override this.
     */
    protected String getPayUrl() {
        return url;
    }

    /**
     * Fetches the pay page with the session cookie and shows it.
     */
    protected void loadPayPage(final String payUrl) {
        // A null or empty address sends no request.
        if (payUrl == null || payUrl.length() == 0) {
            stateTv.setText("支付地址错误，请重新选择充值方式");
            return;
        }
        ViewUtil.setViewVisible(true, progressBar);
        stateTv.setText("正在生成订单...");
        LogUtils.i(TAG, "Http请求地址为:" + payUrl);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, payUrl, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ViewUtil.setViewVisible(false, progressBar);
                        stateTv.setText("请在下方页面完成支付");
                        // With payUrl as the base URL, the page's relative links, scripts and
                        // styles resolve against the pay server.
                        webView.loadDataWithBaseURL(payUrl, response, "text/html", "utf-8", null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the WebView stays empty and the state text shows the network error;
                // the cause goes only to the log.
                ViewUtil.setViewVisible(false, progressBar);
                stateTv.setText(getString(R.string.network_error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        // The cookie is appSp's stored token, set before the request is queued.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            // The header button takes the same path as the hardware back key.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Pages opened inside the WebView are stepped back first; the screen closes only when its
        // history is empty.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
