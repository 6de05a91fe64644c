/*
 * Shows the installed version and, on request, fetches the latest version info from the server
 * with Volley. Pressing check opens a progress dialog, sends a GET to the version path, and
 * dismisses the dialog in both the success and error listeners. On success the server version is
 * saved to appSp, where SettingActivity reads it, and an update dialog plus a broadcast follow
 * when it differs from the installed version.
 */
package com.prirara.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.base.BaseNActivity;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.SystemConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.dialog.UpdateDialog;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.PackageUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

public class UpdateActivity extends BaseNActivity implements View.OnClickListener{
    private static final String TAG = "UpdateActivity";

    private TextView tvVersion;
    private Button btnCheck;

    private UpdateDialog updateDialog;

    //标题
    private TextView titleTv;

    //返回
    private ImageButton backBtn;

    //分享
    private Button info;
    /**
     * 分享图标(小图标)
     */
    private UMImage imagelocal;

    @Override
    protected boolean onRestoreState(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_updata);
    }

    @Override
    protected void findViews() {

        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        info= (Button) findViewById(R.id.btn_info);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        btnCheck = (Button) findViewById(R.id.btn_check_updata);

        imagelocal = new UMImage(this, R.drawable.ic_launcher);
        imagelocal.setThumb(new UMImage(this, R.drawable.thumb));//压缩图片

    }

    @Override
    protected void initialization() {
        titleTv.setText(R.string.vesion_info);
        info.setBackground(getResources().getDrawable(R.drawable.btn_share));

        String versionStr = "版本：" + PackageUtils.getVersionName(this);
        tvVersion.setText(versionStr);

    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        info.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
    }


    /**
     * 版本更新
     */
    private void checkVersionUpdate(){
        String url = ProtocolConfig.getVersionPath();
        LogUtils.d(TAG, "http请求地址:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:"+response);
                // Dismissed before parsing, so the progress dialog closes even when the response
                // reports failure.
                fastDismissProgressDialog();
                ResponseResult result = new ResponseResult(response);
                // When the server reports failure, nothing is shown after the progress dialog
                // closes.
                if (result.isReqSuccess()) {
                    JSONObject resp = result.getJsonObj().optJSONObject(SystemConfig.COMEFROM);
                    String oldVersion = PackageUtils.getVersionName(UpdateActivity.this);
                    // Missing fields read as empty strings through optString.
                    String netVersion = resp.optString("version");
                    String isForcedToUp = resp.optString("isForcedToUp");
                    // Saved before comparing, so SettingActivity's latest-version label matches
                    // the last fetched value even when no update is offered.
                    appSp.putAppVersion(netVersion);
                    LogUtils.d(TAG, "isForcedToUp" + isForcedToUp + " oldVersion : " + oldVersion + " netVersion : " + netVersion);
                    // Any mismatch counts as an update, not only a higher number. For example,
                    // installed "2.1.0" and server "2.0.9" still open the dialog, and a missing
                    // server version ("") does too. An empty installed version shows neither the
                    // dialog nor the toast.
                    if (!TextUtils.isEmpty(oldVersion) && !oldVersion.equals(netVersion)) {
                        String updateUrl = resp.optString("url");
                        String title = resp.optString("title");
                        String message = resp.optString("message");
                        // The forced-update flag is passed to UpdateDialog as the raw string from
                        // the response.
                        updateDialog = new UpdateDialog(UpdateActivity.this, title, message, updateUrl, isForcedToUp);
                        updateDialog.show();
                        Intent intent = new Intent("com.prirara.activity.home.SplashActivity.UpdateNews");
                        // Lets receivers listening for this action know an update was offered.
                        sendBroadcast(intent);
                    } else {
                        showShortToast("您的客户端已经是最新版本");
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                // The user sees a message derived from the Volley error, and the same text is
                // logged.
                showShortToast(VolleyErrorHelper.getMessage(error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        // The request is tagged with TAG in the shared queue.
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }
    
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_check_updata:
                // The progress dialog shown here is closed by whichever listener of the request
                // runs.
                showProgressDialog("获取版本信息中...");
                checkVersionUpdate();
                break;

            default:
                break;

        }
    }
    
    
}
