/*
 * Loads the live-score page in a WebView with JavaScript and DOM storage on and the cache
 * bypassed, and keeps every followed link in that WebView. A thin progress bar shows from each
 * page start to its finish. The header back button and the hardware back key both go through
 * goBack, which steps back through the page history and closes the screen only when there is none.
 * onDestroy stops and destroys the WebView.
 */
package com.prirara.activity.scorenew;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.prirara.base.BaseActivity;
import com.prirara.config.ProtocolConfig;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.elvito.PriraraAndroid.R;

/**
 * 比分直播（H5）：the live scores as the site's web page, opened from the finder and from the
 * football/basketball betting screens. Links stay inside the page; back goes back through the
 * page's history before it closes the screen.
 */
public class ScoreLiveH5Activity extends BaseActivity implements View.OnClickListener {

    /** The live-score page, under the current net line. */
    public static String getScoreLiveUrl() {
        return ProtocolConfig.WEB_ROOT + "app/mbhtml/jsbf/index.html";
    }

    private WebView webView;
    private SmoothProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemTintColor(R.color.main_color);
        setContentView(R.layout.activity_score_live_h5);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);
        progressBar = (SmoothProgressBar) findViewById(R.id.progressBar1);

        webView = (WebView) findViewById(R.id.webview_score);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Bypassing the cache makes each load fetch fresh scores.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar shows for every page start, including links followed inside the page.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getScoreLiveUrl());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Returning true consumes the key, so the default handling doesn't close the screen
            // while the page still has history.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading is stopped before the WebView is destroyed, and both happen before
            // super.onDestroy.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
