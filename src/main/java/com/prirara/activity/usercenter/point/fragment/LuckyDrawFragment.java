/*
 * Hosts a fixed web page in a WebView and seeds the WebView cookie store with the session saved
 * under key_session before loading it. The page calls back through a JavaScript object named
 * jucaiandroid. Its clickAndroid method opens screens, shows toasts, sends a user refresh
 * broadcast or opens login. Opening a screen by name is allowed only while pageUrl, set on each
 * page start, shares host and scheme with the home address. File picks requested by the page go
 * out through startActivityForResult and come back in onActivityResult, and a REFRESHACTION
 * broadcast resets the cookie and reloads the page.
 */
package com.prirara.activity.usercenter.point.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.base.BaseNFragment;
import com.prirara.util.RWSharedPreferences;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DebugLogUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

public class LuckyDrawFragment extends BaseNFragment {

    public static final String TITLE = "title";
    public static final String URL = "url";
    /**
     * Request code shared by all three file chooser paths and matched in onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    private SmoothProgressBar progressBar;

    WebView webview;

    Handler handler = new Handler();
    boolean bln = true;


    String titleStr;
    String urlStr;

    /**
     * Callback for the page's pending file request. It is held until onActivityResult delivers a
     * file or null, then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Address of the page most recently started. It is volatile because JavaScript interface
     * methods such as clickAndroid are called on a WebView background thread, not the UI thread.
     */
    private volatile String pageUrl;

    webactivityBroad broad = new webactivityBroad();


    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.prirara.webactivity.REFRESHACTION");
        getActivity().registerReceiver(broad, filter);
    }


    @Override
    protected void initParams() {
        // Paired with the unregister call in onDestroy.
        registerReceiver();

        // Home page address; isOwnPage compares every page against its host and scheme.
        urlStr = "https://m.luckydraw.example/huodong/turntable.html";

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_lucky_draw;
    }

    @Override
    protected void findViews(View rootView) {
        progressBar = (SmoothProgressBar) rootView.findViewById(R.id.progressBar1);
        webview = (WebView) rootView.findViewById(R.id.webview_play);

    }

    @Override
    protected void initialization() {
        // Session text is read from the key_user preferences, both by loadData and by the refresh
        // receiver.
        rwSp = new RWSharedPreferences(getActivity(), "key_user");
        initWebViewSettings();
        loadData();
    }

    @Override
    protected void bindEvent() {

    }


    private void syncCookie(Context context, String cookies, String url) {
        try {
            Log.d("Nat: url", url);

            // createInstance must run before CookieSyncManager.getInstance below, which throws
            // otherwise.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // All existing cookies are dropped first, so only the session set here remains.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();

            StringBuilder sbCookie;
            // Example: "sid=abc;Path=/x" splits into two parts, so only "sid=abc" is kept and
            // fixed Domain and Path attributes are appended. "sid=abc" alone, or any value with
            // three or more parts, is set unchanged.
            if (cookies.split(";").length == 2) {
                sbCookie = new StringBuilder();
                sbCookie.append(cookies.split(";")[0]);
                sbCookie.append(String.format(";Domain=%s", "luckydraw.example"));
                sbCookie.append(String.format(";Path=%s", "/"));
            } else {
                sbCookie = new StringBuilder(cookies);
            }
            String cookieValue = sbCookie.toString();
            cookieManager.setCookie(url, cookieValue);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            // Any failure here is only logged, and loadData still goes on to load the page.
            Log.e("Nat: failed", e.toString());
        }
    }

    private void loadData() {
        String stringValue = rwSp.getStringValue("key_session");
        LogUtils.d(TAG, "stringValue empty : " + TextUtils.isEmpty(stringValue));
        // With no stored session, all cookies are cleared so the page opens without one.
        if (TextUtils.isEmpty(stringValue)) {
            CookieManager.getInstance().removeAllCookie();
        } else {
            syncCookie(getActivity(), rwSp.getStringValue("key_session"), urlStr);
        }
        webview.loadUrl(urlStr);
    }

    private void initWebViewSettings() {
        webview.getSettings().setAllowFileAccess(true);
        // JavaScript must be on for the page and for the jucaiandroid bridge added below.
        webview.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE sends every load to the network instead of the HTTP cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setAllowFileAccess(true);

        webview.getSettings().setAppCacheEnabled(true);

        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);

        webview.setWebViewClient(new MyWebViewClient());

        webview.addJavascriptInterface(new JsObject(), "jucaiandroid");
        /** file chooser callbacks for uploads from the page */
        webview.setWebChromeClient(new WebChromeClient() {
            // For Android 3.0+
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                // These openFileChooser overloads are not overrides. Older WebView versions look
                // them up by signature, so the parameter lists must stay exactly as they are.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);

                Log.i("webview", "openFileChooser 3.0+");
            }

            // For Android 3.0+
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // This variant accepts any file type and ignores acceptType; the other two limit
                // the chooser to images.
                i.setType("*/*");

                startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
                Log.i("webview", "openFileChooser 3.0+");
            }

            // For Android 4.1
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
                Log.i("webview", "openFileChooser 4.1");
            }
        });
    }


    private boolean isOwnPage(String url) {
        // A missing page address or home address counts as a foreign page.
        if (url == null || urlStr == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri home = Uri.parse(urlStr);
        // Example: the home host reached over http instead of https fails. The path is not
        // compared, so any page on the home host with the same scheme passes.
        return home.getHost() != null
                && home.getHost().equalsIgnoreCase(page.getHost())
                && home.getScheme() != null
                && home.getScheme().equalsIgnoreCase(page.getScheme());
    }

    @Override   
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            // A cancelled pick, a non-OK result or a missing intent all deliver null, which tells
            // the page that no file was chosen.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            // Cleared so that a later result cannot reach a callback that has already been
            // answered.
            mUploadMessage = null;
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(broad);
        super.onDestroy();
    }

    /**
     * WebviewClient
     */
    public class MyWebViewClient extends WebViewClient {
        /*
         * shouldOverrideUrlLoading(): H5页面 href = "" or window.location.href = ""
         * or document.location.href 等触发页面跳转，会回调此方法。
         */

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links with the prirara: scheme go to the system as a VIEW intent, and returning true
            // stops the WebView from loading them. Every other address returns false and loads in
            // place.
            boolean proceed = false;

            if (url.startsWith("prirara:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                proceed = true;
            }
            return proceed;
        }

        /*
         * onPageStarted(): 页面开始加载
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded as the load starts, so the type 0 check in clickAndroid sees the page that
            // is now loading.
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Hides the bar once a page finishes loading.
            progressBar.setVisibility(View.GONE);
        }

    }


    public class JsObject {

        @JavascriptInterface
        public void clickAndroid(int type, String value) {
            Intent intent = new Intent();
            // Set once before the switch, so every screen opened below starts with NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (type) {
                case 0:     // 跳转页面 value是页面名称 例如  "UserFillTicketActivity"

                    // Type 0 is ignored unless the current page passes isOwnPage.
                    if (!isOwnPage(pageUrl)) {
                        break;
                    }
                    try {
                        // Example: the value UserFillTicketActivity resolves to that class name
                        // under the app's package. An unknown name throws, and the error is only
                        // logged.
                        intent.setClass(context, Class.forName(getActivity().getPackageName() + "." + value));
                        intent.putExtra("key_type", value);
                        intent.putExtra("FLAG_NEEDTOUZHU", true);
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e("WebActivity", e.toString());
                    }

                    break;
                case 1:     // 显示提示语  value是提示内容
                    Toast.makeText(getActivity(), value, Toast.LENGTH_SHORT).show();

                    break;
                case 2:     // 刷新用户信息

                    // Type 2 only sends the REFRESH_ACTION broadcast; this fragment's own receiver
                    // listens for REFRESHACTION, a different action.
                    getActivity().sendBroadcast(new Intent("com.prirara.action.REFRESH_ACTION"));
                    break;
                case 3:     // 去登陆   没有参数

                    intent.setClass(context, UserLogin.class);
                    startActivity(intent);
                    break;
                case 4:     // 去注册   没有参数


                    intent.setClass(context, UserLogin.class);
                    // Opens the same login screen as type 3, marked with the regist extra. Types
                    // outside 0 to 4 do nothing.
                    intent.putExtra("regist", "regist");
                    startActivity(intent);
                    break;
            }
        }
    }



    class webactivityBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // With a stored session, the cookies are replaced by the raw session text for the
                // home address, without the Domain and Path rewrite that syncCookie does. With no
                // session, the old cookies are kept. The page reloads in both cases.
                if (intent.getAction().equals("com.prirara.webactivity.REFRESHACTION")) {
                    if (!TextUtils.isEmpty(rwSp.getStringValue("key_session"))) {
                        CookieManager.getInstance().removeAllCookie();
                        CookieManager.getInstance().setCookie(urlStr, rwSp.getStringValue("key_session"));

                        DebugLogUtil.i("webactivityBroad:recv");
                    }

                    webview.reload();
                }
            }
        }
    }


}
