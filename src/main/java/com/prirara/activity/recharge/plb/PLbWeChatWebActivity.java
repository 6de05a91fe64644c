package com.prirara.activity.recharge.plb;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.ImageUtil;
import com.prirara.util.MyToast;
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
 * 微信二维码扫描界面
 */

public class PLbWeChatWebActivity extends BaseNActivity implements View.OnClickListener {

    /**
     * Visible from the start of loadData until the image load or the request ends, whatever the
     * outcome.
     */
    private SmoothProgressBar progressBar;
    private ImageButton backBtn;
    private TextView titleTv;
    private ImageView qrImg;
    private TextView moneyTv;
    /**
     * Saves the QR image, and setWeChatBtn keeps it unclickable until the image has loaded.
     */
    private Button rechargeBtn;

    private String rechargeId;
    /**
     * Text of the float money extra, e.g. 20.5f gives "20.5", which is shown as "20.5元".
     */
    private String moneyStr;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.activity_wft_we_chat_scan);
    }

    @Override
    protected void findViews() {

        progressBar = (SmoothProgressBar)findViewById(R.id.id_progress_top);
        backBtn = (ImageButton)findViewById(R.id.back_btn);
        titleTv = (TextView)findViewById(R.id.header_title);
        qrImg = (ImageView)findViewById(R.id.img_qr_code);
        moneyTv = (TextView)findViewById(R.id.tv_money);
        rechargeBtn = (Button)findViewById(R.id.btn_recharge);

    }

    @Override
    protected void initialization() {

        if (getIntent() != null) {
            // String concatenation keeps the decimal point, so 30f becomes "30.0". An absent money
            // key gives 0.0f and thus "0.0".
            moneyStr = "" + getIntent().getExtras().getFloat("money");
            rechargeId = getIntent().getStringExtra("recharge_id");
        }

        titleTv.setText("微信充值");
        moneyTv.setText(moneyStr + "元");

    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {

        // loadData is private and called only here, so one request is made per screen creation.
        loadData();

    }

    /**
     * 跳转至微信
     */
    private void toWeChatScan() {
        try {
            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            startActivity(intent);
        } catch (Exception e) {
            MyToast.show(PLbWeChatWebActivity.this, "无法跳转到微信，请检查您是否安装了微信！");
        }
    }

    /**
     * 设置微信按钮
     *
     * @param isclickable 是否可点击
     * @param rechargeBtn 要设置的按钮
     */
    private void setWeChatBtn(boolean isclickable, Button rechargeBtn) {

        // The parameter shadows the field, and every caller passes the field itself. Enabled means
        // clickable, white text and the selector background; disabled means unclickable, grey text
        // and the not-click background.
        if (isclickable) {
            rechargeBtn.setClickable(true);
            rechargeBtn.setTextColor(ContextCompat.getColor(PLbWeChatWebActivity.this, com.studio.jframework.R.color.white));
            rechargeBtn.setBackgroundResource(R.drawable.btn_wechat_seletor);
        } else {
            rechargeBtn.setClickable(false);
            rechargeBtn.setTextColor(ContextCompat.getColor(PLbWeChatWebActivity.this, R.color.grey_little));
            rechargeBtn.setBackgroundResource(R.drawable.btn_wechat_not_click);
        }

    }

    /**
     * 加载数据
     */
    private void loadData() {

        ViewUtil.setViewVisible(true, progressBar);
        // Turned off before the request, so nothing can be saved until a new image arrives.
        setWeChatBtn(false, rechargeBtn);

        // The same two values go into this path builder and are posted below as bankid and
        // addmoney.
        String url = ProtocolConfig.getAddMoneyScanPath(rechargeId,moneyStr);

        LogUtils.d(TAG,"url : " + url);
        HashMap<String, String> datas = new HashMap<>();
        datas.put("bankid", rechargeId);
        datas.put("addmoney", moneyStr);

        LogUtils.i(TAG, "Http请求地址为:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        ResponseResult result = new ResponseResult(response);
                        // Only a success code with an apply object loads the image. Otherwise the
                        // progress bar stops with a message and the button stays off.
                        if (result.isReqCodeSuccess() && result.getJsonObj().opt("apply") != null) {
                            // The QR image address is read from code_img_url inside the apply
                            // object.
                            String imgUrl = ((JSONObject) result.getJsonObj().opt("apply")).optString("code_img_url");
                            // White serves as both placeholder and error image, so a failed load
                            // shows an empty area.
                            Picasso.with(PLbWeChatWebActivity.this)
                                    .load(imgUrl)
                                    .placeholder(com.studio.jframework.R.color.white)
                                    .error(com.studio.jframework.R.color.white)
                                    .into(qrImg, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            ViewUtil.setViewVisible(false, progressBar);
                                            // Only this callback makes the button clickable.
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
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showShortToast(VolleyErrorHelper.getMessage(error));
                        ViewUtil.setViewVisible(false, progressBar);
                        setWeChatBtn(false, rechargeBtn);
                        // Replaces any QR image from an earlier load with plain white.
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
                //保存二维图片到相册,以方便调用微信扫一扫
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Picasso delivers a loaded image as a BitmapDrawable, which matches this
                        // cast.
                        BitmapDrawable qrImgBitmapDrawable = (BitmapDrawable) qrImg.getDrawable();
                        // isSave is final so the runnable posted to the UI thread can read it.
                        final boolean isSave = ImageUtil.saveImageToGallery(PLbWeChatWebActivity.this, qrImgBitmapDrawable.getBitmap(), "139caiWeChatPay.jpg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isSave) {

                                    // A confirm dialog whose OK button runs the listener
                                    // registered next.
                                    showTDialog("图片保存成功,是否跳转到微信?");
                                    addOKButtonOnClickListener(new ButtonOnClickListener() {
                                        @Override
                                        public void onButtonOnClick() {
                                            toWeChatScan();
                                            // The listener removes itself after launching WeChat,
                                            // so it does not stay attached to the OK button for a
                                            // later dialog.
                                            removeOKButtonOnClickListener();
                                        }
                                    });
                                } else {
                                    // On failure only a message is shown, with no WeChat shortcut.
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
