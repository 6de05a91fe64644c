/*
 * Asks the server to create a WeChat recharge order for the amount and recharge id from the
 * Intent. It then shows the order number, the server time and a QR code built from the returned
 * url, and starts a polling service that checks the payment result. A worker thread writes
 * applyid, url and dateStr, then sends MSG_SUCCESS or MSG_ERROR to handler, which reads those
 * fields on the main thread. The recharge button stays disabled until an order arrives; pressing
 * it saves the QR image to the gallery and offers to open WeChat. onDestroy marks the screen
 * destroyed and stops polling.
 */
package com.prirara.activity.recharge.wechat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.service.WeChatPayResultService;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ImageUtil;
import com.prirara.util.MyToast;
import com.prirara.util.QRCodeUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.polling.PollingUtils;
import com.prirara.util.string.StringUtil;
import com.studio.jframework.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatScanActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backBtn;
	private Button rechargeBtn;
	private TextView titleTv;
	private ImageView qrImg;
	private TextView timeTv;
	private TextView orderNoTv;
	private TextView moneyTv;
	
	private SmoothProgressBar progressBar;
	
	private String moneyStr;
	private String applyid;
	private String url;
	private String dateStr;
	private String rechargeId;
	private int width;
	/**
	 * Set in onDestroy and checked before polling starts, so a late server reply cannot start
	 * polling for a closed screen.
	 */
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.elvito.PriraraAndroid.R.layout.activity_dinpay_we_chat);
		initParams();
		initView();
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		PollingUtils.stopPollingService(WeChatScanActivity.this, WeChatPayResultService.class, "com.prirara.service.WeChatPayResultService");
	}
	
	private void initParams() {
		if (getIntent() != null) {
			// The float amount becomes text, so 50f gives "50.0". That same string is both sent to
			// the server and displayed.
			moneyStr = "" + getIntent().getExtras().getFloat("money");
			rechargeId = getIntent().getStringExtra("recharge_id");
		}
		// The QR code's side length is 280 dp, converted to pixels.
		width = DisplayUtil.dip2px(WeChatScanActivity.this, 280);
	}
	
	private void initView() {
		progressBar = (SmoothProgressBar) findViewById(com.elvito.PriraraAndroid.R.id.id_progress_top);
		backBtn = (ImageButton) findViewById(com.elvito.PriraraAndroid.R.id.back_btn);
		titleTv = (TextView) findViewById(com.elvito.PriraraAndroid.R.id.header_title);

		qrImg = (ImageView) findViewById(com.elvito.PriraraAndroid.R.id.img_qr_code);
		timeTv = (TextView) findViewById(com.elvito.PriraraAndroid.R.id.tv_time);
		orderNoTv = (TextView) findViewById(com.elvito.PriraraAndroid.R.id.tv_order_no);
		moneyTv = (TextView) findViewById(com.elvito.PriraraAndroid.R.id.tv_money);
		rechargeBtn = (Button) findViewById(com.elvito.PriraraAndroid.R.id.btn_recharge);

		titleTv.setText("微信充值");
		backBtn.setOnClickListener(this);
		rechargeBtn.setOnClickListener(this);
		
		moneyTv.setText(moneyStr + "元");
	}
	
	private void loadData() {
		ViewUtil.setViewVisible(true, progressBar);
		// Keeps the button unclickable until a QR code exists, since saving needs url.
		setWeChatBtn(false, rechargeBtn);
		dateStr = "";
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetDataBean bean = UserProtocal.getInstance().addMoneyWeChat(rechargeId, moneyStr, preferences);

				Message msg = handler.obtainMessage();
				if (bean.getCode() == 0) {
					try {
						JSONObject jsonObject = (JSONObject) bean.getData();
						applyid = jsonObject.getString("applyid");
						url = jsonObject.getString("url");
						
						if(bean.getSysTime() != null) {
							// getSysTime is taken as epoch milliseconds and formatted as
							// year/month/day hour:minute in the device's default time zone.
							Date date = new Date(bean.getSysTime());
							SimpleDateFormat sdformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							dateStr = sdformat.format(date);
						}else {
							dateStr = "";
						}
						
						msg.what = MSG_SUCCESS;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						msg.what = MSG_ERROR;
						msg.obj = "数据解析异常";
						handler.sendMessage(msg);
					}

				} else {
					msg.what = MSG_ERROR;
					msg.obj = bean.getDesc();
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	private final int MSG_ERROR = 0;
	private final int MSG_SUCCESS = 1;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_ERROR:
				ViewUtil.setViewVisible(false, progressBar);
				setWeChatBtn(false, rechargeBtn);
				String desc = (msg.obj == null ? "获取二维码数据失败" : msg.obj.toString());
				MyToast.show(WeChatScanActivity.this, desc);
				// Fills the QR area with white so no stale code stays visible after a failure.
				qrImg.setImageResource(R.color.white);
				break;

			case MSG_SUCCESS:
				ViewUtil.setViewVisible(false, progressBar);
				setWeChatBtn(true, rechargeBtn);
				
				orderNoTv.setText(applyid);
				if (StringUtil.isNotEmpty(dateStr)) {
					timeTv.setText(dateStr);
				} else {
					timeTv.setText("");
				}
				
				// Builds a square QR bitmap of width by width pixels from the returned url.
				qrImg.setImageBitmap(QRCodeUtil.createQRImage(url, width, width));
				
				// 轮询查询支付结果
				if (destroyed) {
					break;
				}
				Bundle bundle = new Bundle();
				bundle.putString("ORDER_NO", applyid);
				bundle.putString("recharge_id", rechargeId);
                // Passes the order number and recharge id to the service, which polls with
                // interval 5.
                PollingUtils.startPollingService(WeChatScanActivity.this, 5, WeChatPayResultService.class, "com.prirara.service.WeChatPayResultService", bundle);
				break;
			}
		}
	};
	
	// 保存完成,跳转到微信
	private void toWeChatScan() {
		try {
			Uri uri = Uri.parse("weixin://");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
			MyToast.show(WeChatScanActivity.this, "无法跳转到微信，请检查您是否安装了微信！");
		}
	}
	
	/**
	 * Besides setClickable, the text colour and background change, so the disabled state is
	 * visible.
	 */
	private void setWeChatBtn(boolean isClickable, Button button) {
		if (isClickable) {
			button.setClickable(true);
			button.setTextColor(ContextCompat.getColor(this , R.color.white));
			button.setBackgroundResource(com.elvito.PriraraAndroid.R.drawable.btn_wechat_seletor);
		} else {
			button.setClickable(false);
			button.setTextColor(ContextCompat.getColor(this , com.elvito.PriraraAndroid.R.color.grey_little));
			button.setBackgroundResource(com.elvito.PriraraAndroid.R.drawable.btn_wechat_not_click);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.elvito.PriraraAndroid.R.id.btn_recharge:
			// 保存二维码图片
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Regenerates the QR bitmap from url and writes it to the gallery off the main
					// thread. The result is then shown on the main thread.
					final boolean isSave = ImageUtil.saveImageToGallery(WeChatScanActivity.this
							, QRCodeUtil.createQRImage(url, width, width)
							, "139caiWeChatPay.jpg");
					
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (isSave) {
								showTDialog("图片保存成功,是否跳转到微信?");
								// The OK listener opens WeChat and then removes itself, so a later
								// dialog does not reuse it.
								addOKButtonOnClickListener(new ButtonOnClickListener() {
									@Override
									public void onButtonOnClick() {
										toWeChatScan();
										removeOKButtonOnClickListener();
									}
								});
							} else {
								showXDialog("保存图片失败,请尝试重新保存!");
							}
						}
					});
				}
			}).start();
			break;
			
		case com.elvito.PriraraAndroid.R.id.back_btn:
			finish();
			break;
		}
	}
}
