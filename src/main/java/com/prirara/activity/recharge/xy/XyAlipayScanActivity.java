/*
 * Shows an Alipay QR code for a recharge and lets the user save it to the gallery. The amount and
 * recharge id come from the launching intent. loadData posts them with the app token as cookie,
 * and Picasso loads the image URL from the response's "apply" object into qrImg. Until that image
 * loads, the progress bar stays visible and the recharge button stays disabled; any failure hides
 * the bar and leaves the button disabled. Tapping the button writes the shown bitmap to the
 * gallery, and on Android 6.0 and above it first asks for storage permission.
 */
package com.prirara.activity.recharge.xy;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.base.BaseNActivity;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.ImageUtil;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class XyAlipayScanActivity extends BaseNActivity implements View.OnClickListener{
    private SmoothProgressBar progressBar;
    private ImageButton backBtn;
    private TextView titleTv;
    private ImageView qrImg;
    private TextView moneyTv;
    private Button rechargeBtn;

    /**
     * Amount as sent to the server and shown on screen, built from a float extra, so 50f becomes
     * "50.0".
     */
    private String moneyStr;
    private String rechargeId;

    /**
     * Set only by onRequestPermissionsResult; once true, later taps on Android 6.0+ skip the
     * permission check and save directly.
     */
    private boolean granted = false;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_xy_ali_pay_scan);
    }

    @Override
    protected void findViews() {
        progressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        qrImg = (ImageView) findViewById(R.id.img_qr_code);
        moneyTv = (TextView) findViewById(R.id.tv_money);
        rechargeBtn = (Button) findViewById(R.id.btn_recharge);
    }

    @Override
    protected void initialization() {
        if (getIntent() != null){
            // Concatenating with "" gives the float's toString, e.g. 100f becomes "100.0";
            // Bundle.getFloat returns 0 when "money" is missing, so the amount then reads "0.0".
            moneyStr = getIntent().getExtras().getFloat("money") + "";
            rechargeId = getIntent().getStringExtra("recharge_id");
        }
        System.out.println("rechargeid "+rechargeId);
        titleTv.setText("支付宝扫码充值");
        // Shows the amount with the yuan sign, e.g. "100.0元".
        moneyTv.setText(moneyStr + "元");
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
        loadData();
    }


    /**
     * 设置微信充值按钮的样式
     */
    private void setWeChatBtn(boolean isClickable,Button btn){
        // Both branches change clickability, text colour and background together, so the look
        // always matches whether the button accepts taps.
        if (isClickable){
            btn.setClickable(true);
            btn.setTextColor(ContextCompat.getColor(this, com.studio.jframework.R.color.white));
            btn.setBackgroundResource(R.drawable.btn_wechat_seletor);
        } else {
            btn.setClickable(false);
            btn.setTextColor(ContextCompat.getColor(this, R.color.grey_little));
            btn.setBackgroundResource(R.drawable.btn_wechat_not_click);
        }
    }

    private void loadData() {
        // Enters the loading state before the request, with the bar shown and the button disabled,
        // until one of the callbacks below leaves it.
        ViewUtil.setViewVisible(true,progressBar);
        setWeChatBtn(false,rechargeBtn);
        String url = ProtocolConfig.getScannerPayPath();
        HashMap<String, String> datas = new HashMap<>();
        // Server field names: the recharge id goes under "bankid" and the amount string, e.g.
        // "100.0", under "addmoney".
        datas.put("bankid", rechargeId);
        datas.put("addmoney", moneyStr);
        LogUtils.d(TAG, "Http请求地址为:" + url);
        VolleyRequest vr = new VolleyRequest(Request.Method.POST,url,datas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        ResponseResult result = new ResponseResult(response);
                        try {
                            // On a non-success code the progress bar is hidden with a message
                            // and the button stays disabled.
                            if (result.isReqCodeSuccess()) {
                                // opt returns null when "apply" is absent. The following optString
                                // then throws, is caught below, and the screen leaves its
                                // loading state with a message.
                                JSONObject jsonObject = (JSONObject) result.getJsonObj().opt("apply");
                                String imgUrl = jsonObject.optString("code_img_url");
                                // Placeholder and error image are both plain white, so a failed
                                // load shows a blank area rather than a stale code.
                                Picasso.with(XyAlipayScanActivity.this).load(imgUrl)
                                        .placeholder(com.studio.jframework.R.color.white)
                                        .error(com.studio.jframework.R.color.white)
                                        .into(qrImg, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                ViewUtil.setViewVisible(false,progressBar);
                                                // The button becomes usable only once the QR bitmap
                                                // is in qrImg, which is what savaBitmap later reads.
                                                setWeChatBtn(true,rechargeBtn);
                                            }
                                            @Override
                                            public void onError() {
                                                ViewUtil.setViewVisible(false,progressBar);
                                                setWeChatBtn(false,rechargeBtn);
                                            }
                                        });

                            } else {
                                showShortToast("充值请求失败,请稍后重试!");
                                ViewUtil.setViewVisible(false,progressBar);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ViewUtil.setViewVisible(false,progressBar);
                            setWeChatBtn(false,rechargeBtn);
                            showShortToast("数据解析失败,请稍后重试");
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the image is also blanked to white, besides the
                // usual reset of bar and button.
                showShortToast(VolleyErrorHelper.getMessage(error));
                ViewUtil.setViewVisible(false,progressBar);
                setWeChatBtn(false,rechargeBtn);
                 qrImg.setImageResource(com.studio.jframework.R.color.white);
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        // The app token goes as the cookie, and TAG tags this request in the shared Volley queue.
        vr.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(vr, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_recharge:
                LogUtils.d(TAG, "build.version : " + Build.VERSION.SDK_INT);
                if (Build.VERSION.SDK_INT >= 23) {
                    // A grant in onRequestPermissionsResult only sets this flag; the save itself
                    // waits for the next tap.
                    if (granted) {
                        savaBitmap();
                    } else {
                        CheckVersion();
                    }
                } else {//这个说明系统版本在6.0之下，不需要动态获取权限。
                    savaBitmap();
                }
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    //保存二维码图片
    private void savaBitmap() {
        // The gallery write runs off the main thread, and the dialog is posted back with
        // runOnUiThread because views may only be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable qrImgBitmapDrawable = (BitmapDrawable) qrImg.getDrawable();
                // saveImageToGallery reports success as a boolean, which picks the dialog text
                // below.
                final boolean isSave = ImageUtil.saveImageToGallery(XyAlipayScanActivity.this, qrImgBitmapDrawable.getBitmap(), "139caiWeChatPay.jpg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSave) {
                            showXDialog("图片保存成功,请在支付宝中进行扫码操作！");
                        } else {
                            showXDialog("保存图片失败,请尝试重新保存!");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reached only on 6.0+ while the flag is unset: it saves at once if write-storage permission
     * is already granted, and otherwise explains and asks.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void CheckVersion() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            LogUtils.d(TAG, "3");
            savaBitmap();
        } else {//弹出对话框申请内存卡的读写权限
            explainDialog();
        }
    }

    /**
     * 说明Dialog
     */
    private void explainDialog() {
        // Only the positive button requests the permission, with request code 1, which
        // onRequestPermissionsResult matches; cancelling just dismisses the dialog.
        new AlertDialog.Builder(this).setMessage("应用需要获取您的存储权限,是否授权？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(XyAlipayScanActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }).setNegativeButton("取消", null).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 ties this to explainDialog's request; an empty grantResults, as Android
        // passes for an interrupted request, leaves the flag unchanged.
        if (requestCode == 1&&grantResults.length>0) {
            granted = grantResults[0]==PackageManager.PERMISSION_GRANTED;
        }
    }

}
