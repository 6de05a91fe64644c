package com.prirara.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.base.BaseActivity;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

/**
 * A web page: shows the page at the "url" handed in (extras) under the "title" handed in. The
 * user's session goes along as the page's cookie, so pages that need a login see it. Links of
 * the web (http/https) stay in the page; other schemes (tel:, mailto:, app links) are handed to
 * the activity that handles them. Back goes back in the page's history first.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    public final static String TITLE = "title";
    public final static String URL = "url";

    protected WebView webView;
    protected TextView titleTv;
    private SmoothProgressBar progressBar;
    protected String titleStr;
    protected String urlStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initParams();
        initView();
        loadPage();
    }

    /**
     * Reads the title and url handed in; subclasses with a page of their own give it in
     * {@link #getDefaultUrl()} and {@link #getDefaultTitle()}.
     */
    protected void initParams() {
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        titleStr = bundle == null ? null : bundle.getString(TITLE);
        urlStr = bundle == null ? null : bundle.getString(URL);
        if (StringUtil.isEmpty(titleStr)) {
            titleStr = getDefaultTitle();
        }
        if (StringUtil.isEmpty(urlStr)) {
            urlStr = getDefaultUrl();
        }
    }

    /** The page shown when none is handed in. */
    protected String getDefaultUrl() {
        return null;
    }

    /** The title shown when none is handed in. */
    protected String getDefaultTitle() {
        return "";
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        progressBar = (SmoothProgressBar) findViewById(R.id.progressBar1);
        webView = (WebView) findViewById(R.id.web_view);
        backBtn.setOnClickListener(this);
        titleTv.setText(titleStr);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /** Loads the page with the session cookie; a screen without a url shows nothing and says so. */
    private void loadPage() {
        if (StringUtil.isEmpty(urlStr)) {
            progressBar.setVisibility(View.GONE);
            toast_bottomShow("页面地址为空");
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String session = preferences.getStringValue("key_session");
        if (!TextUtils.isEmpty(session)) {
            for (String part : session.split(";")) {
                if (part.contains("=")) {
                    cookieManager.setCookie(urlStr, part.trim());
                }
            }
        }
        webView.loadUrl(urlStr);
    }

    /** The url of the page that this screen shows. */
    public String getUrl() {
        return urlStr;
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                toast_bottomShow("无法打开链接");
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
