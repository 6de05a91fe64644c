/*
 * Shows a scannable payment QR code for one recharge and lets the user save it to the gallery.
 * After creation, loadData posts the recharge id and amount to the add-money endpoint. It reads
 * these from the intent in initialization and relies on that step having run first. It then loads
 * the returned image URL into qrImg through Picasso. The save button is disabled from the moment
 * the request starts and is enabled only after the image loads. Every other outcome hides the
 * progress bar and leaves the button disabled. Clicking save writes the shown bitmap on a worker
 * thread and reports the result in a dialog on the UI thread.
 */
package com.prirara.activity.recharge.wft;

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
import com.squareup.picasso.Picasso;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class WftAliPayScanActivity extends BaseNActivity implements View.OnClickListener {
    private SmoothProgressBar progressBar;
    private ImageButton backBtn;
    private TextView titleTv;
    private ImageView qrImg;
    private TextView moneyTv;
    private Button rechargeBtn;

    /**
     * The amount as text, built from a float extra. It is both shown in moneyTv and sent as
     * "addmoney", so the display and the request always carry the same string.
     */
    private String moneyStr;
    /**
     * Sent to the server under the "bankid" key.
     */
    private String rechargeId;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_wft_ali_pay_scan);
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
        if (getIntent() != null) {
            // Concatenating the float gives its Java string form, so an extra of 100f becomes
            // "100.0". That exact text is what the server receives.
            moneyStr = getIntent().getExtras().getFloat("money") + "";
            rechargeId = getIntent().getStringExtra("recharge_id");
        }
        titleTv.setText("支付宝充值");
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
     * Sets clickability, text colour and background together, so the button's look always matches
     * whether it responds. Despite the name, here it drives the save button.
     */
    private void setWeChatBtn(boolean isClickable, Button button) {
        if (isClickable) {
            button.setClickable(true);
            button.setTextColor(ContextCompat.getColor(this, com.studio.jframework.R.color.white));
            button.setBackgroundResource(R.drawable.btn_wechat_seletor);
        } else {
            button.setClickable(false);
            button.setTextColor(ContextCompat.getColor(this, R.color.grey_little));
            button.setBackgroundResource(R.drawable.btn_wechat_not_click);
        }
    }

    private void loadData() {
        // The spinner is shown and saving is blocked before the request leaves, so a blank or
        // stale image cannot be saved while the QR code is still on its way.
        ViewUtil.setViewVisible(true, progressBar);
        setWeChatBtn(false, rechargeBtn);

        String url = ProtocolConfig.getAddMoneyWebPath();
        HashMap<String, String> datas = new HashMap<>();
        datas.put("bankid", rechargeId);
        datas.put("addmoney", moneyStr);
        LogUtils.d(TAG, "Http请求地址为:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        ResponseResult result = new ResponseResult(response);
                        // A response without a success code stops the progress bar with a
                        // message, and the button stays disabled.
                        if (result.isReqCodeSuccess()) {
                            // A success response with no "apply" object has nothing to display.
                            // The progress bar is hidden and the button stays disabled.
                            JSONObject jo = (JSONObject) result.getJsonObj().opt("apply");
                            if (jo == null) {
                                ViewUtil.setViewVisible(false, progressBar);
                                return;
                            }
                            String imgUrl = jo.optString("code_img_url");

                            //picasso加载图片
                            Picasso.with(WftAliPayScanActivity.this).load(imgUrl)
                                    .placeholder(com.studio.jframework.R.color.white)
                                    .error(com.studio.jframework.R.color.white)
                                    .into(qrImg, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            ViewUtil.setViewVisible(false, progressBar);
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
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showShortToast(VolleyErrorHelper.getMessage(error));
                ViewUtil.setViewVisible(false, progressBar);
                setWeChatBtn(false, rechargeBtn);
                // Blanks the image so that no earlier QR code stays visible after a network
                // failure.
                qrImg.setImageResource(com.studio.jframework.R.color.white);
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });

        // Attaches the stored app token as the request cookie. The request is then queued under
        // this activity's tag.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_recharge:
                // Writing to the gallery is file I/O, so it runs off the main thread. Its result
                // is posted back with runOnUiThread, because dialogs must be shown from the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // By this point qrImg holds the Picasso-loaded bitmap, because the button
                        // only becomes clickable in the image's onSuccess callback.
                        BitmapDrawable qrImgBitmapDrawable = (BitmapDrawable) qrImg.getDrawable();
                        final boolean isSave = ImageUtil.saveImageToGallery(WftAliPayScanActivity.this,
                                qrImgBitmapDrawable.getBitmap(), "139caiWeChatPay.jpg");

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
                break;
        }
    }
}
