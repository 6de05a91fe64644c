/*
 * Shows a web page in a WebView, taking the title and URL from the launching intent's extras or
 * from defaults. When a session value is stored in preferences, it is written as a cookie for the
 * page's URL. Links to the same host stay in the WebView and others go to external activities.
 * Page script calls back into the app through a bridge object, and a broadcast receiver registered
 * in onCreate refreshes the cookie and reloads the page until onDestroy unregisters it.
 */
package com.prirara.activity.more;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.base.BaseActivity;
import com.prirara.config.Rules;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

public class BannerWebActivity extends BaseActivity{
	
	WebView webview;
	String titleStr;
	String urlStr;
    /**
     * Extra keys that callers put in the intent bundle to pass the page title and URL to this
     * activity.
     */
    public final static String TITLE = "title";
    public final static String URL = "url";
	Handler handler = new Handler();
	boolean loadFlag = true;
	private SmoothProgressBar progressBar;
	webactivityBroad broad = new webactivityBroad();
	/**
	 * Request code that links the chooser launched from the chrome client to the branch in
	 * onActivityResult.
	 */
	private static final int FILECHOOSER_RESULTCODE=1;
	/**
	 * Upload callback from the page, held between launching the chooser and receiving its result;
	 * it is set to null once answered.
	 */
	private ValueCallback<Uri> mUploadMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_touzhu_xieyi);
		initParams();
		initView();
		// Other code sends this action to make the page reload with a refreshed session cookie
		// (see webactivityBroad).
		registerReceiver(broad, new IntentFilter("com.prirara.webactivity.REFRESHACTION"));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(broad!=null){
			// Pairs with the registerReceiver call in onCreate.
			unregisterReceiver(broad);
		}
	}
	
	/**
	 * Each value falls back on its own. With extras, a missing title becomes empty and a missing
	 * URL becomes the "aboutcompany" rule. With no extras at all, the title becomes the menu_about
	 * string instead.
	 */
	private void initParams(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			if(!StringUtil.isEmpty(bundle.getString(TITLE))){
				titleStr = bundle.getString(TITLE);
			}else{
				titleStr = "";
			}

			if(!StringUtil.isEmpty(bundle.getString(URL))){
				urlStr = bundle.getString(URL);
			}else{
				urlStr = Rules.rules.get("aboutcompany");
			}
		}else{
			titleStr = getString(R.string.menu_about);
			urlStr = Rules.rules.get("aboutcompany");
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {

		progressBar = (SmoothProgressBar) findViewById(R.id.progressBar1);

		TextView titleTextView = (TextView) findViewById(R.id.label_center);
		TextView rightTextView = (TextView) findViewById(R.id.label_right);
		titleTextView.setText(titleStr);
		rightTextView.setText(R.string.close);
		rightTextView.setVisibility(View.VISIBLE);
		titleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webview = (WebView) findViewById(R.id.webview_play);

		// Script is needed for the page and for the jucaiandroid bridge below. With no cache, each
		// load and reload fetches fresh content.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAppCacheEnabled(false);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setSupportMultipleWindows(true);
		webview.getSettings().setDatabaseEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.requestFocus();
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Page script can call window.jucaiandroid.clickAndroid(type, data) to trigger the actions
		// in JsObject.
		webview.addJavascriptInterface(new JsObject(), "jucaiandroid");
		webview.loadUrl(urlStr);

		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();

		Log.i("initView1","initView1");
		// All cookies are cleared in both branches. The stored session string is then set only for
		// urlStr, so it reaches only that URL's host.
		if (TextUtils.isEmpty(preferences.getStringValue("key_session"))) {
			CookieManager.getInstance().removeAllCookie();
		} else {
			Log.i("initView2","cookie set");
			Log.i("initView2","url"+urlStr);
			CookieManager.getInstance().removeAllCookie();
			CookieManager.getInstance().setCookie(urlStr, preferences.getStringValue("key_session"));
		}
		Log.i("webview",""+urlStr);
		// Set after loadUrl, so this client handles the links and page-finish events that follow.
		webview.setWebViewClient(new MyWebViewClient());
		// 网页选择文件时打开系统文件选择器
		webview.setWebChromeClient(new WebChromeClient() {
			// Each overload stores the page's callback and opens a system chooser for openable
			// content. Two of them limit it to images and the one that takes an accept type allows
			// any type; the pick comes back through onActivityResult with FILECHOOSER_RESULTCODE.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				BannerWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
		        Log.i("webview", "openFileChooser 3.0+");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				BannerWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
		        Log.i("webview", "openFileChooser 3.0+");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				BannerWebActivity.this.startActivityForResult( Intent.createChooser( i, "File Chooser" ), FILECHOOSER_RESULTCODE );
		        Log.i("webview", "openFileChooser 4.1");
		    }
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			String host = Uri.parse(url).getHost();
			if (host != null && host.equals(Uri.parse(urlStr).getHost())) {
				return false;
			}
			// Other links are handed to an external activity
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This class only ever hides the progress bar, so it goes away after the first
			// finished page and is not shown again on later loads.
			progressBar.setVisibility(View.GONE);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {

		if (requestCode == FILECHOOSER_RESULTCODE) {
			// A result with no waiting callback is ignored.
			if (null == mUploadMessage) return;
			// A cancelled pick or missing data hands null to the page, which ends the pending
			// upload instead of leaving it waiting.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			// Clearing it means each chooser launch is answered once.
			mUploadMessage = null;

		}

	}

	/**
	 * Methods exposed to page script under the name jucaiandroid. Every launch here adds
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	public class JsObject {
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void clickAndroid(int type, String data) {
			Intent localIntent = new Intent();
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			switch (type) {
			case 0:
				try {
					// Type 0 builds a class name from the app package and the data string, so data
					// "foo.Bar" opens "<package>.foo.Bar" and passes data on as key_type. A class
					// that can't be found or started is logged and ignored.
					localIntent.setClass(context, Class.forName(getPackageName()
							+ "." + data));
					localIntent.putExtra("key_type", data);
					localIntent.putExtra("FLAG_NEEDTOUZHU", true);
					startActivity(localIntent);
				} catch (Exception e) {
					Log.e("WebActivity", e.toString());
				}
				break;
			case 1:
				// Type 1 shows data as a toast. Type 2 broadcasts a refresh action. Type 3 opens
				// login, type 4 opens login with the "regist" extra, and other types do nothing.
				toast_bottomShow(data);
				break;
			case 2:
				sendBroadcast(new Intent("com.prirara.action.REFRESH_ACTION"));
				break;
			case 3:
				localIntent.setClass(context, UserLogin.class);
				startActivity(localIntent);
				break;
			case 4:
				localIntent.setClass(context, UserLogin.class);
				localIntent.putExtra("regist", "regist");
				startActivity(localIntent);
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Handles the refresh action registered in onCreate. When a session is stored, the cookie for
	 * urlStr is replaced first.
	 */
	class webactivityBroad extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (intent.getAction().equals("com.prirara.webactivity.REFRESHACTION")) {
					if(!TextUtils.isEmpty(preferences.getStringValue("key_session"))){
						CookieManager.getInstance().removeAllCookie();
						CookieManager.getInstance().setCookie(urlStr, preferences.getStringValue("key_session"));
						Log.i("webactivityBroad:recv","webactivityBroad:recv");
					}
					// The page reloads even when no session is stored, so the reload still runs
					// but without a session cookie.
					webview.reload();
					
				}

			}
		}
		
	}

}
