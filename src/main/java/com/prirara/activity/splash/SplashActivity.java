/*
 * Runs the app's start-up screen: doMoreInOnCreate sets up shared state in order, then hands off
 * to the next screen. The steps store the network line, app version, install channel, screen size,
 * shared ball bitmaps and network type in static fields of Constants and SystemConfig. They also
 * queue the version check, start push and request runtime permissions. Permissions are chained:
 * the storage result (code 1) loads the splash image and then asks for phone state (code 2), whose
 * grant collects device identifiers. About 1.5 s after the version reply, the app either moves on
 * through turnActivity or shows an update dialog. turnActivity opens the guide on first start and
 * the main screen otherwise.
 */
package com.prirara.activity.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.prirara.activity.MainGroupActivity;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.SystemConfig;
import com.prirara.constant.Constants;
import com.prirara.net.ResponseResult;
import com.prirara.service.DownLoadImg;
import com.prirara.tool.AppSharePreference;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.dialog.UpdateDialog;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.MyToast;
import com.prirara.util.NetLineUtil;
import com.prirara.util.PublicMethod;
import com.prirara.util.RWSharedPreferences;
import com.prirara.util.baidu.PushUtils;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.base.BaseAppCompatActivity;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.NetworkUtils;
import com.studio.jframework.utils.PackageUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.io.File;

import org.json.JSONObject;

public class SplashActivity extends BaseAppCompatActivity {
    private static final String TAG = "SplashActivity";

    private ImageView imageview;
    private Button turnBtn;
    private UpdateDialog updateDialog;
    /**
     * Set by checkWirelessNetwork; initSplashImg reads it to allow image downloads only on Wi-Fi.
     */
    boolean isWifi = false; // 判断WIFI是否连接
    boolean isGPRS = false; // 判断移动网络是否连接
    /**
     * Preferences file "key_user", which holds the saved channel and the session.
     */
    private RWSharedPreferences shellRW;
    private UserSharePreference userSp;
    public AppSharePreference appSp;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from the write-settings screen opened in checkPermission;
        // Settings.System.canWrite exists only from API 23, so the check is guarded by version.
        if(requestCode == 0 && Build.VERSION.SDK_INT >= 23){
            if(Settings.System.canWrite(this)){
                MyToast.show(this,"获取权限成功!");
            }else{
                MyToast.show(this,"获取权限失败!");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
        DebugLogUtil.d("requestCode -- >" + requestCode);
    }

    // 1: 存储权限请求, 2: 读取手机状态权限请求
    private void doNext(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                try {
                    initImgView();
                } catch (Exception e) {
                }
                // Same test as in checkPermission: phone state is asked only if it is missing and
                // no rationale is due.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}
                            , 2);
                }
                break;
            default:
                break;
            case 2:
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getMachineInfo();
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return false;
    }

    @Override
    protected void initParams() {
        appSp = new AppSharePreference(this);

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home);

    }

    @Override
    protected void findViews() {
        imageview = (ImageView) findViewById(R.id.img_banner);
        turnBtn = (Button) findViewById(R.id.btn_turn);
    }

    @Override
    protected void initialization() {
        if (Constants.isDebug) {
            PublicMethod.getActivityFromStack(this);
        }
        // getChannel, run from doMoreInOnCreate, reads and writes the "channel" key in this file.
        shellRW = new RWSharedPreferences(this, "key_user");
        userSp = new UserSharePreference(this);

    }

    @Override
    protected void bindEvent() {
        turnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnActivity();
            }
        });

    }

    @Override
    protected void doMoreInOnCreate() {
        // The steps share one try, so an exception in any of them skips all later ones. If, for
        // example, the version check is never queued, the screen waits for the skip button.
        // checkWirelessNetwork runs before checkVersionUpdate, so isWifi is set when the reply is
        // handled. getChannel runs before it, so SystemConfig.COMEFROM is ready to pick the
        // reply's channel entry.
        try {
            setNetLine();
            initVersion();
            getChannel(this, shellRW);
            setPadding();
            initBitmap();
            checkWirelessNetwork();
            checkVersionUpdate();
            initWithApiKey();
            checkPermission();
            automaticLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void automaticLogin() {
    }

    /**
     * Sets the statistics library's session timeout, send delay and send-at-launch strategy, turns
     * it on and records an "open" event.
     */
    private void initBdStatistical() {
        StatService.setSessionTimeOut(30);
        StatService.setAppChannel(SplashActivity.this, "", false);
        // 日志发送延时
        StatService.setLogSenderDelayed(10);
        StatService.setSendLogStrategy(this,SendStrategyEnum.APP_START, 1, false); // 设置启动时发送

        StatService.setOn(SplashActivity.this, 1);
        StatService.onEvent(SplashActivity.this, "open", "打开客户端");
    }

    private void checkPermission() {
        // Below API 23, permissions are granted at install, so the image and device info are
        // loaded at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android takes one request at a time: while storage is asked, phone state is asked from
            // its result in doNext.
            boolean storageAsked = false;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Request code 1; the result reaches doNext through
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            , 1);
                    storageAsked = true;
                }
            } else {
                initImgView();
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (!storageAsked && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}
                            , 2);
                }
            } else {
                getMachineInfo();
            }
            // Without write-settings access, the system settings page for this package opens on
            // top of the splash; its result comes back in onActivityResult with code 0.
            if(!Settings.System.canWrite(this)){
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
            }
        } else {
            initImgView();
            getMachineInfo();
        }
    }

    private void initWithApiKey() {
        LogUtils.d(TAG, "初始化百队推送");
        PushManager.startWork(getApplicationContext(),
                0,
                PushUtils.getMetaValue(this, "api_key"));
    }

    private void setNetLine() {
        NetLineUtil.getInstance().setNetLine(this);
    }

    /**
     * Stores the default display's pixel width and height, in the current orientation, in static
     * Constants fields for use elsewhere.
     */
    private void setPadding() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        Constants.SCREEN_WIDTH = metric.widthPixels; // 屏幕宽度（像素）
        Constants.SCREEN_HEIGHT = metric.heightPixels; // 屏幕高度（像素）
    }

    public void initImgView() {
        Bitmap bitmap = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            // Joining the parent and the name gives back the storage directory's own path. The
            // file is that path + DownLoadImg.LOCAL_DIR + package name + "/" + saved splash id +
            // ".png", the name initSplashImg's download is keyed by.
            String path = sdcardDir.getParent() + "/" + sdcardDir.getName();
            try {
                String IMG_NAME = appSp.getSplashImgId() + ".png";
                bitmap = BitmapFactory.decodeFile(path + DownLoadImg.LOCAL_DIR + PackageUtils.getPackageName(this) + "/" + IMG_NAME);
            } catch (Exception e) {
            }
        }
        // A missing, unreadable or undecodable file leaves bitmap null, so the bundled cp1 image
        // is shown.
        if (bitmap == null) {
            imageview.setImageResource(R.drawable.cp1);
        } else {
            Matrix matrix = new Matrix();
            float iScreenWidth = DisplayUtil.getDisplayWidth(this);
            float iScreenHeight = DisplayUtil.getDisplayHeight(this);
            // The x and y factors are computed apart, so the image is stretched to fill the screen
            // exactly, without keeping its aspect ratio. For example, a 360x640 image on a
            // 720x1280 screen scales by 2.0 in both directions; a 1080x1920 image scales by about
            // 0.667.
            float w = iScreenWidth / bitmap.getWidth();
            float h = iScreenHeight / bitmap.getHeight();
            matrix.postScale(w, h); // 长和宽放大缩小的比例
            try {
                Bitmap bitmapnew = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                imageview.setImageBitmap(bitmapnew);
                // An image of the screen's size needs no scaling, and createBitmap then hands back the same bitmap.
                if (bitmapnew != bitmap) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
            }
        }
    }

    public void initVersion() {
        Constants.SOFTWARE_VERSION = PackageUtils.getVersionName(this);
    }

    /**
     * A non-empty saved channel wins over the manifest "CHANNEL" value. On first launch the
     * manifest value is saved, so later launches reuse it. If the package lookup fails, "android"
     * is used and saved.
     */
    public static void getChannel(Context context, RWSharedPreferences shellRW) {
        String channel = shellRW.getStringValue("channel");
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            SystemConfig.COMEFROM = appInfo.metaData.getString("CHANNEL");
            if (StringUtil.isEmpty(channel)) {
                shellRW.putStringValue("channel", SystemConfig.COMEFROM);
            } else {
                SystemConfig.COMEFROM = channel;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            SystemConfig.COMEFROM = "android";
            shellRW.putStringValue("channel", SystemConfig.COMEFROM);
        }

    }


    /**
     * Both branches finish the splash, so back from the next screen does not return here.
     */
    public void turnActivity() {
        boolean isFirst = appSp.getFirstStart();
        if (!isFirst) {//不是第一次使用
            Intent in = new Intent(SplashActivity.this, MainGroupActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
            finish();
        } else {
            // The first-start flag is cleared before the guide starts, so the guide appears only
            // on the first launch that gets this far.
            appSp.putIsFirstStart(false).apply();
            Intent in = new Intent(SplashActivity.this, PhotoActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * If either check throws, the flags that were not yet set stay false, and a Wi-Fi-only image
     * download is then skipped.
     */
    private void checkWirelessNetwork() {
        try {
            isWifi = NetworkUtils.isWifiNetworkEnable(this);
            isGPRS = NetworkUtils.isMobileNetworkEnable(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Wi-Fi the proxy is cleared; otherwise the system default proxy is stored. It returns true
     * only when a host and a non-zero port are both set, so Wi-Fi or no active network gives
     * false.
     */
    private boolean initProxySetting() {
        boolean isSuccess = true;
        ConnectivityManager ConnMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ConnMgr.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                Constants.mProxyPort = 0;
                Constants.mProxyHost = null;
            } else {
                Constants.mProxyHost = Proxy.getDefaultHost();
                Constants.mProxyPort = Proxy.getDefaultPort();
            }
            if (TextUtils.isEmpty(Constants.mProxyHost) || Constants.mProxyPort == 0) {
                isSuccess = false;
            } else {
                isSuccess = true;
            }
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Downloads only when the server's image id differs from the saved one and Wi-Fi is on. The
     * new id is saved before the download starts, so initImgView looks for the new file from the
     * next launch on and shows cp1 until the file exists. Example: saved "7", server "8", on
     * Wi-Fi: "8" is saved and downloaded. Off Wi-Fi, "7" stays saved and the download is tried
     * again on a later launch.
     */
    public void initSplashImg(JSONObject image) {
        if (image == null) {
            return;
        }
        DebugLogUtil.d("JSONObject image == " + image.optString("imageUrl"));
        String jsonId = image.optString("id");
        String imageId = appSp.getSplashImgId();
        if (StringUtil.isEmpty(imageId) || !imageId.equals(jsonId)) {
            if (isWifi) {//只在wifi情况下下载图片
                appSp.putSplashImgId(jsonId).apply();
                DownLoadImg down = new DownLoadImg(PackageUtils.getVersionName(this), jsonId);
                down.downThread(image.optString("imageUrl"));
            }
        }
    }

    /**
     * Called only once READ_PHONE_STATE is granted, or below API 23. It fills the static MAC,
     * IMEI, IMSI, model and phone-number fields of Constants.
     */
    public void getMachineInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        Constants.MAC = info.getMacAddress();
        Constants.IMEI = getDeviceId(this);
        Constants.IMSI = telephonyManager.getSubscriberId();
        Constants.MACHINE_ID = android.os.Build.MODEL;
        String moblie = telephonyManager.getLine1Number();
        // The phone number is kept only when it is neither null nor the literal text "null";
        // otherwise PHONE_SIM keeps its earlier value.
        if (moblie != null && !moblie.equals("null")) {
            Constants.PHONE_SIM = moblie;
        }
    }

    /**
     * Uses the telephony device id, or Settings.Secure.ANDROID_ID when the device id is null.
     */
    public static String getDeviceId(Context context) {
        String id;
        TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephony.getDeviceId() != null) {
            id = mTelephony.getDeviceId();
        } else {
            id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /**
     * Clears the session key in "key_user", the user preferences and the app's login state.
     */
    public void clearLastLoginInfo() {
        shellRW.putStringValue("key_session", "");
        userSp.clean();
        appSp.loginOut();
    }

    /**
     * 版本更新
     */
    private void checkVersionUpdate() {
        // The reply's JSON object is keyed by channel, so the entry read is the one for
        // SystemConfig.COMEFROM, set by getChannel.
        String url = ProtocolConfig.getVersionPath();
        VolleyRequest request = new VolleyRequest(Request.Method.GET,
                url, null, new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                // The response is handled 1500 ms later, so the splash stays visible at least that
                // long after the reply arrives, unless the screen was left (skip, back) or rotated by then.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isFinishing() || isChangingConfigurations()) {
                            return;
                        }
                        ResponseResult result = new ResponseResult(response);
                        // If the request did not succeed at the protocol level, nothing moves on
                        // from here, and the user leaves through the skip button.
                        if (result.isReqSuccess()) {
                            JSONObject resp = result.getJsonObj().optJSONObject(SystemConfig.COMEFROM);
                            // With no entry for this channel the app moves on without a version check.
                            if (resp == null) {
                                turnActivity();
                                return;
                            }
                            String oldVersion = PackageUtils.getVersionName(SplashActivity.this);
                            String netVersion = resp.optString("version");
                            //保存版本号
                            appSp.putAppVersion(netVersion);
                            // An unknown local version, or one equal to the server's, moves on.
                            // Any difference, even a lower server version (say "2.0.9" against a
                            // local "2.1.0"), shows the update dialog.
                            if (TextUtils.isEmpty(oldVersion) || oldVersion.equals(netVersion)) {
                                turnActivity();
                            } else {
                                String updateUrl = resp.optString("url");
                                String title = resp.optString("title");
                                String message = resp.optString("message");
                                String isForceToUp = resp.optString("isForcedToUp");
                                updateDialog = new UpdateDialog(SplashActivity.this, title, message, updateUrl,isForceToUp);
                                // For a forced update ("1"), the skip button is hidden, so the
                                // dialog is the only way forward; otherwise skipping stays
                                // possible.
                                if (isForceToUp.equals("1")) {//强制更新
                                    turnBtn.setVisibility(View.GONE);
                                } else {
                                    turnBtn.setVisibility(View.VISIBLE);
                                }
                                updateDialog.setOnCancelListener(new ButtonOnClickListener() {

                                    @Override
                                    public void onButtonOnClick() {
                                        turnActivity();
                                    }


                                });
                                updateDialog.show();
                                // The splash image is refreshed only on this update path, from the
                                // entry's "image" object.
                                initSplashImg(resp.optJSONObject("image"));
                                Intent intent =
                                        new Intent("com.prirara.activity.home.SplashActivity.UpdateNews");
                                sendBroadcast(intent);
                            }
                        }
                    }

                }, 1500);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error does not block start-up; the app goes straight on.
                turnActivity();
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        // The request is tagged with TAG, so onDestroy can cancel it if the screen is destroyed
        // first.
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    // 预先定义好几个常用图片bitmap
    public void initBitmap() {

        Resources res = getResources();
        // Decoded once here and kept in static Constants fields, so other screens reuse the same
        // bitmaps.
        Constants.grey = BitmapFactory.decodeResource(res, R.drawable.ball_gray);
        Constants.red = BitmapFactory.decodeResource(res, R.drawable.ball_red);
        Constants.blue = BitmapFactory.decodeResource(res, R.drawable.ball_blue);

    }

    @Override
    protected void onResume() {
        try {
            if (Constants.isDebug) {
                DebugLogUtil.d("onResume()");
                PublicMethod.getActivityFromStack(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyController.getInstance(this).cancelPendingRequests(TAG);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the splash. Every other key, and repeated back
        // events, return true, so they count as handled and have no other effect here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return false;
        } else {
            return true;
        }
    }

    public String getVersion() {
        // A single space is returned if the package lookup throws.
        String versionName = " ";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }
}
