package com.prirara.activity.recharge.xy;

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

public class XyWeChatScanActivity extends BaseNActivity implements View.OnClickListener{
    private SmoothProgressBar progressBar;
    private ImageButton backBtn;
    private TextView titleTv;
    private ImageView qrImg;
    private TextView moneyTv;
    private Button rechargeBtn;

    /**
     * Amount text built from the float "money" extra, e.g. 20f gives "20.0"; it is sent as
     * "addmoney" and shown followed by 元.
     */
    private String moneyStr;
    private String rechargeId;

	@Override
	protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
	}

	@Override
	protected void setContentView() {
        setContentView(R.layout.activity_wft_we_chat_scan);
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
            // A missing "money" key yields 0 from getFloat, so the amount then reads "0.0".
            moneyStr = getIntent().getExtras().getFloat("money") + "";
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
        loadData();
    }

    /**
     * 跳转微信支付
     */
    private void toWeChatScan(){
        try {
            Uri uri = Uri.parse("weixin://");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        } catch (Exception e) {
            MyToast.show(XyWeChatScanActivity.this, "无法跳转到微信，请检查您是否安装了微信！");
        }
    }

    /**
     * 设置微信充值按钮的样式
     */
    private void setWeChatBtn(boolean isClickable,Button btn){
        // Clickability, text colour and background change together, so the disabled style always
        // marks a button that ignores taps.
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

    /**
     * 微信充值请求
     */
	private void loadData() {
        // Loading state: the bar is shown and the button disabled until a callback below resets
        // them.
        ViewUtil.setViewVisible(true,progressBar);
        setWeChatBtn(false,rechargeBtn);
        String url = ProtocolConfig.getAddMoneyPath();
        HashMap<String, String> datas = new HashMap<String, String>();
        // Same field names as the Alipay screen: the id goes under "bankid" and the amount string
        // under "addmoney".
        datas.put("bankid", rechargeId);
        datas.put("addmoney", moneyStr);
        LogUtils.i(TAG, "Http请求地址为:" + url);
		VolleyRequest vr = new VolleyRequest(Request.Method.POST,url,datas,
                new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                ResponseResult result = new ResponseResult(response);
                // On a non-success code the progress bar is hidden and the button stays
                // disabled.
                if (result.isReqCodeSuccess()){
                    JSONObject jsonObject = (JSONObject) result.getJsonObj().opt("apply");
                    // A success reply without an "apply" object only hides the bar, with no toast;
                    // the button stays disabled and the image is left as it is.
                    if (jsonObject == null) {
                        ViewUtil.setViewVisible(false,progressBar);
                        return;
                    }
                    String imgUrl = jsonObject.optString("code_img_url");
                    // Placeholder and error image are plain white, so a failed download shows a
                    // blank area.
                    Picasso.with(XyWeChatScanActivity.this).load(imgUrl)
                            .placeholder(com.studio.jframework.R.color.white)
                            .error(com.studio.jframework.R.color.white)
                            .into(qrImg, new Callback() {
                                @Override
                                public void onSuccess() {
                                    ViewUtil.setViewVisible(false,progressBar);
                                    // Enabling the button only after the image is in qrImg lets
                                    // the save handler read a loaded bitmap.
                                    setWeChatBtn(true,rechargeBtn);
                                }
                                @Override
                                public void onError() {
                                    ViewUtil.setViewVisible(false,progressBar);
                                    setWeChatBtn(false,rechargeBtn);
                                }
                    });
                } else {
                    // A rejection from the server resets the screen as a network error does:
                    // toast, bar hidden, button disabled, image blanked.
                    showShortToast("充值请求失败,请稍后重试!");
                    ViewUtil.setViewVisible(false,progressBar);
                    setWeChatBtn(false,rechargeBtn);
                    qrImg.setImageResource(com.studio.jframework.R.color.white);
                }
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showShortToast(VolleyErrorHelper.getMessage(error));
                ViewUtil.setViewVisible(false,progressBar);
                setWeChatBtn(false,rechargeBtn);
                qrImg.setImageResource(com.studio.jframework.R.color.white);
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
			}
		});
        // The cookie carries the app token, and TAG groups this request in the shared Volley
        // queue.
        vr.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(vr, TAG);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.btn_recharge:
                // The gallery write runs on a worker thread, and the result is posted to the UI
                // thread because dialogs and listeners are set there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final BitmapDrawable qrImgBitmapDrawable = (BitmapDrawable) qrImg.getDrawable();
                        final boolean isSave = ImageUtil.saveImageToGallery(XyWeChatScanActivity.this,qrImgBitmapDrawable.getBitmap(),"139caiWeChatPay.jpg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isSave){
                                    showTDialog("图片保存成功,是否跳转到微信?");
                                    // The OK action opens WeChat and then detaches its own
                                    // listener, so it runs once per successful save.
                                    addOKButtonOnClickListener(new ButtonOnClickListener() {
                                        @Override
                                        public void onButtonOnClick() {
                                            toWeChatScan();
                                            removeOKButtonOnClickListener();
                                        }
                                    });
                                }else {
                                    // On failure only a plain message appears, with no offer to
                                    // open WeChat.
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
        }
	}
}
