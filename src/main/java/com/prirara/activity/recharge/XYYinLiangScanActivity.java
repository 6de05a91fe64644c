/*
 * Shows a UnionPay wallet QR code for a top-up and lets the user save it to the gallery. The
 * amount and recharge id come from the launching intent. loadData posts them to the scanner-pay
 * path, and on a success code Picasso loads the returned code image into qrImg. The recharge
 * button stays unclickable while loading and becomes clickable only when that image load succeeds.
 * Pressing it saves the bitmap on a new thread and reports the outcome in a dialog on the UI
 * thread.
 */
package com.prirara.activity.recharge;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

/**
 * 银联钱包二维码扫描界面
 */

public class XYYinLiangScanActivity extends BaseNActivity implements View.OnClickListener {

    /**
     * Shown while the QR request and the image load run, and hidden on every outcome of loadData:
     * image success, image error, a failing code, an exception or a network error.
     */
    private SmoothProgressBar progressBar;
    private ImageButton backBtn;
    private TextView titleTv;
    private ImageView qrImg;
    private TextView moneyTv;
    /**
     * Starts the save of the QR image, and is clickable only after the image has loaded.
     */
    private Button rechargeBtn;

    /**
     * Read from the recharge_id extra and posted as bankid.
     */
    private String rechargeId;
    /**
     * Text of the float money extra, posted as addmoney and shown with a 元 suffix, e.g. 100f gives
     * "100.0" and the label "100.0元".
     */
    private String moneyStr;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.activity_xy_ali_pay_scan);
    }

    @Override
    protected void findViews() {

        progressBar = (SmoothProgressBar)findViewById(R.id.id_progress_top);
        backBtn = (ImageButton)findViewById(R.id.back_btn);
        titleTv = (TextView)findViewById(R.id.header_title);
        qrImg = (ImageView)findViewById(R.id.img_qr_code);
        moneyTv = (TextView)findViewById(R.id.tv_money);
        rechargeBtn = (Button)findViewById(R.id.btn_recharge);

        TextView scanTv = (TextView)findViewById(R.id.scan_view_tv);
        scanTv.setText("保存二维码，在银联钱包中调用扫一扫支付");

    }

    @Override
    protected void initialization() {

        if (getIntent() != null) {
            // Concatenating a float keeps its decimal part, so 50f becomes "50.0". A missing money
            // key yields 0.0f from the Bundle, so the text is "0.0".
            moneyStr = "" + getIntent().getExtras().getFloat("money");
            rechargeId = getIntent().getStringExtra("recharge_id");
        }

        System.out.println("rechargeid " + rechargeId);
        // Uses titleTv and moneyTv, so findViews must already have assigned them.
        titleTv.setText("银联钱包扫码充值");
        moneyTv.setText(moneyStr + "元");

    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {

        // loadData is private and called only here, so one request is made each time the screen is
        // created.
        loadData();

    }

    /**
     * 设置微信按钮
     *
     * @param isclickable 是否可点击
     * @param rechargeBtn 要设置的按钮
     */
    private void setWeChatBtn(boolean isclickable, Button rechargeBtn) {

        // The parameter shadows the field of the same name, and every caller passes that field.
        // Enabled means clickable, white text and the selector background; disabled means
        // unclickable, grey text and the not-click background.
        if (isclickable) {
            rechargeBtn.setClickable(true);
            rechargeBtn.setTextColor(ContextCompat.getColor(XYYinLiangScanActivity.this, com.studio.jframework.R.color.white));
            rechargeBtn.setBackgroundResource(R.drawable.btn_wechat_seletor);
        } else {
            rechargeBtn.setClickable(false);
            rechargeBtn.setTextColor(ContextCompat.getColor(XYYinLiangScanActivity.this, R.color.grey_little));
            rechargeBtn.setBackgroundResource(R.drawable.btn_wechat_not_click);
        }

    }

    /**
     * 加载数据
     */
    private void loadData() {

        ViewUtil.setViewVisible(true, progressBar);
        // Disabled before the request, so nothing can be saved while qrImg still holds a
        // placeholder or an earlier image.
        setWeChatBtn(false, rechargeBtn);

        String url = ProtocolConfig.getScannerPayPath();

        HashMap<String, String> datas = new HashMap<>();
        // The two values the screen received: the recharge id as bankid and the decimal amount
        // text as addmoney.
        datas.put("bankid", rechargeId);
        datas.put("addmoney", moneyStr);

        LogUtils.d(TAG, "Http请求地址为:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        ResponseResult result = new ResponseResult(response);
                        // A missing apply object, a wrong type or a code that is not a success
                        // stops the progress bar and shows a message, and the button stays off.
                        try {
                            if (result.isReqCodeSuccess()) {
                                // The QR image address is read from code_img_url inside the
                                // response's apply object.
                                String imgUrl = ((JSONObject) result.getJsonObj().opt("apply")).optString("code_img_url");
                                // White serves as both placeholder and error image, so a failed
                                // load leaves a blank area rather than a broken icon.
                                Picasso.with(XYYinLiangScanActivity.this)
                                        .load(imgUrl)
                                        .placeholder(com.studio.jframework.R.color.white)
                                        .error(com.studio.jframework.R.color.white)
                                        .into(qrImg, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                ViewUtil.setViewVisible(false, progressBar);
                                                // Only this callback makes the save button
                                                // clickable.
                                                setWeChatBtn(true, rechargeBtn);
                                            }

                                            @Override
                                            public void onError() {
                                                ViewUtil.setViewVisible(false, progressBar);
                                                setWeChatBtn(false, rechargeBtn);
                                            }
                                        });
                            } else {
                                ViewUtil.setViewVisible(false, progressBar);
                                showShortToast("获取二维码失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ViewUtil.setViewVisible(false, progressBar);
                            showShortToast("获取二维码失败");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showShortToast(VolleyErrorHelper.getMessage(error));
                        ViewUtil.setViewVisible(false, progressBar);
                        setWeChatBtn(false, rechargeBtn);
                        // Replaces any earlier QR image with plain white, so no stale code remains
                        // on screen.
                        qrImg.setImageResource(com.studio.jframework.R.color.white);
                        LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                    }
                });
        // The token from appSp is sent as the request cookie, and the request is queued under this
        // screen's TAG.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                //保存二维图片到相册,以方便调用银联钱包扫一扫
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Picasso delivers a loaded image as a BitmapDrawable, which is the type
                        // this cast expects.
                        BitmapDrawable qrImgBitmapDrawable = (BitmapDrawable) qrImg.getDrawable();
                        // The file name is the same one the WeChat screen uses. isSave is final so
                        // the UI-thread runnable can read it.
                        final boolean isSave = ImageUtil.saveImageToGallery(XYYinLiangScanActivity.this, qrImgBitmapDrawable.getBitmap(), "139caiWeChatPay.jpg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isSave) {
                                    // This screen shows only a message here and offers no action
                                    // that opens the wallet app.
                                    showXDialog("图片保存成功,请在银联钱包中进行扫码操作！");
                                } else {
                                    showXDialog("保存图片失败,请尝试重新保存!");
                                }


                            }
                        });
                    }
                }).start();


                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
