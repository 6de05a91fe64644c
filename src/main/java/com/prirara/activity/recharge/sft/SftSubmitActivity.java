/*
 * Collects a phone number and, for card types other than 3, a four-digit expiry and a three-digit
 * CVV2, asks the server to send an SMS verification code, then submits that code to pay. The order
 * data (amount, token, card number, type, deal id) is read from the launching Intent before the
 * views are built, because initView needs cardno and amount. Each network call runs on its own
 * thread, and the result is posted back to the main thread through handler. A successful code
 * request sets flag to 1 and starts a 60-second countdown on the send button. A successful payment
 * sends an "sft_recharge_success" broadcast and closes the screen.
 */
package com.prirara.activity.recharge.sft;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.Timer;
import java.util.TimerTask;

public class SftSubmitActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImg;
	private TextView titleTv;

	private TextView cardNoTv;
	private TextView moneyTv;
	private TextView bankTv;
	private LinearLayout creditLl;
	private EditText phoneEt;
	private EditText dateEt;
	private EditText cvv2Et;
	private EditText verCodeEt;
	private Button verCodeBtn;
	private Button nextBtn;
	
	private String token;
	private String amount;
	private String name;
	private String cardno;
	private int type;
	private String dealid;
	private String phone;
	private String date;
	private String cvv2;
	private String verCode;

	private Thread verThread;
	private Thread payThread;
	
	/**
	 * Sent with every code request as mFlag. It starts at 0 and becomes 1 after the first
	 * successful send; nothing here sets it back.
	 */
	private int flag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sft_submit);
		initParams();
		initView();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown so ticks no longer update the button after the activity is gone.
		cancelTimer();
		dismissProgress();
		super.onDestroy();
	}
	
	// 定时器
	private Timer timer;
	private TimerTask mTimeTask;
	/**
	 * Countdown remaining, in milliseconds. handleMessage lowers it by 1000 each tick and resets
	 * it to 60000 once it drops below zero.
	 */
	private long time = 60 * 1000;

	/**
	 * Each tick shows the seconds first and then decrements. The first tick shows "60秒" and leaves
	 * 59000; the 61st shows "0秒", drops time to -1000 and re-enables the button. The label
	 * therefore counts 60 down to 0.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			verCodeBtn.setText((time/1000) + "秒");
			verCodeBtn.setBackgroundResource(R.drawable.btn_time_sft_pressed);
			verCodeBtn.setTextColor(Color.BLACK);
			time -= 1000;
			if (time < 0) {
				// 结束计时
				verCodeBtn.setEnabled(true);
				verCodeBtn.setBackgroundResource(R.drawable.btn_time_sft_normal);
				verCodeBtn.setText("发送");
				verCodeBtn.setTextColor(Color.WHITE);
				
				cancelTimer();
				time = 60*1000;
			}
		};
	};
	
	// 创建定时器
	private void initTimer() {
		// Clears any running timer first, so a second successful send does not leave two timers
		// ticking the same counter twice per second.
		cancelTimer();
		timer = new Timer();

		// 设置不可点击
		verCodeBtn.setEnabled(false);
		mTimeTask = new TimerTask() {
			@Override
			public void run() {
				// 发送Handler消息
				mHandler.sendEmptyMessage(1);
			}
		};

		// Fires at once and then every 1000 ms on the Timer's own thread, which is why each tick
		// goes through mHandler to reach the button.
		timer.schedule(mTimeTask, 0, 1000);
	}

	// 停止定时器
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mTimeTask != null) {
			mTimeTask.cancel();
			mTimeTask = null;
		}
	}
	
	private void initView() {
		//header
		backImg = (ImageView) findViewById(R.id.header_back);
		backImg.setVisibility(View.VISIBLE);
		backImg.setOnClickListener(this);
		
		titleTv = (TextView) findViewById(R.id.label_center);
		titleTv.setText(R.string.recharge_title_sft);
		
		cardNoTv = (TextView) findViewById(R.id.tv_card_no);
		// Only the last four digits are shown. For example, "6222001234" shows "1234", while a
		// number of four or fewer characters shows "****".
		String lastNo = "****";
		if( cardno.length() > 4) {
			lastNo = cardno.substring(cardno.length()-4, cardno.length());
		}
		cardNoTv.setText(lastNo);
		
		moneyTv = (TextView) findViewById(R.id.tv_money);
		moneyTv.setText(" " + amount + " 元");
		
		bankTv = (TextView) findViewById(R.id.tv_bank_name);
		// With no bank name, the label stays blank.
		String bankName = StringUtil.isEmpty(name) ? "" : "的"+name+"卡";
		bankTv.setText(bankName);
		
		phoneEt = (EditText) findViewById(R.id.et_phone);
		dateEt = (EditText) findViewById(R.id.et_date);
		cvv2Et = (EditText) findViewById(R.id.et_cvv2);
		verCodeEt = (EditText) findViewById(R.id.et_ver_code);
		
		creditLl = (LinearLayout) findViewById(R.id.ll_credit_card);
		
		if(type == 3) { // 旧卡支付
			creditLl.setVisibility(View.GONE);
		}
		
		verCodeBtn = (Button) findViewById(R.id.btn_get_ver);
		verCodeBtn.setOnClickListener(this);
		
		nextBtn = (Button) findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(this);
	}
	
	private void initParams() {
		Intent intent = getIntent();
		if(intent != null) {
			// All order fields come from this one bundle and must be set before initView runs.
			Bundle mBundle = intent.getBundleExtra("sft_order_info");
			amount = mBundle.getString("amount");
			token = mBundle.getString("token");
			name = mBundle.getString("name");
			cardno = mBundle.getString("cardno");
			type = mBundle.getInt("type");
			dealid = mBundle.getString("dealid");
		}
	}
	
	private void getVerCode(final int mFlag) {
		// 校验手机号码
		phone = phoneEt.getText().toString();
		// The phone number is checked for every card type before any other field.
		if(!StringUtil.isPhoneNumber(phone)) {
			Toast.makeText(SftSubmitActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			return;
		} else {
			getVerCodeNewCard(mFlag);
		}
	}
	
	private void getVerCodeNewCard(final int mFlag) {
		// For type 3, expiry and CVV2 are not read, and date and cvv2 keep whatever values they
		// already hold when sent.
		if (type != 3) {		
			// 有效期不能为空，且必须为4位
			date = dateEt.getText().toString();
			if (StringUtil.isEmpty(date) || date.length() != 4) {
				Toast.makeText(SftSubmitActivity.this, "请输入正确的有效期！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Turns "MMYY" into "MM/YY"; for example, "1225" becomes "12/25".
				date = new StringBuffer(date).insert(2, "/").toString(); // 插入年月间的斜杠
			}

			// cvv2不能为空，且必须为3位
			cvv2 = cvv2Et.getText().toString();
			if (StringUtil.isEmpty(cvv2) || cvv2.length() != 3) {
				Toast.makeText(SftSubmitActivity.this, "请输入正确的CVV2！",Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		// 获取验证码
		showMProgressDialog("手机号码核对中...");
		verThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs on the worker thread. The handler.post below moves the dialog and
				// toast work back to the main thread.
				final NetDataBean bean = UserProtocal.getInstance()
						.getSftVerCodeNewCard(type,token,
						cardno, phone, cvv2, date, mFlag+"", preferences);
				handler.post(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
						if (bean.getCode() == 0) {
							// 确认短信已发送!
							flag = 1;
							initTimer();
							Toast.makeText(SftSubmitActivity.this, "验证码已发送！", Toast.LENGTH_SHORT).show();
						} else {
							showXDialog(bean.getDesc());
						}
					}
				});
			}
		});
		verThread.start();
	}
	
	private void getVerCodeOldCard(final int mFlag) {
		// 获取验证码
		showMProgressDialog("手机号码核对中...");
		verThread = new Thread(new Runnable() {
			@Override
			public void run() {
				final NetDataBean bean = UserProtocal.getInstance()
						.getSftVerCodeOldCard(token,
						dealid, phone, mFlag+"", preferences);
				handler.post(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
						if (bean.getCode() == 0) {
							// 确认短信已发送!
							flag = 1;
							initTimer();
							Toast.makeText(SftSubmitActivity.this, "验证码已发送！", Toast.LENGTH_SHORT).show();
						} else {
							showXDialog(bean.getDesc());
						}
					}
				});
			}
		});
		verThread.start();
	}
	
	private void goPay() {
		// Only emptiness is checked; the server judges whether the code is correct.
		verCode = verCodeEt.getText().toString();
		if(StringUtil.isEmpty(verCode)) {
			Toast.makeText(SftSubmitActivity.this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
		} else {
			// 提交付款
			showMProgressDialog("支付信息提交中...");
			payThread = new Thread(new Runnable() {
                @Override
				public void run() {
					// Only the token and the verification code are sent; the amount is not sent
					// again.
					final NetDataBean bean = UserProtocal.getInstance()
							.toPaySft(token,
							verCode, preferences);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dismissProgress();
							if (bean.getCode() == 0) {
								Intent intent = new Intent();
								// The success text embeds the amount as received, so "100" gives
								// "您已成功充值100元！".
								intent.putExtra("SFT_INFO", "您已成功充值"+amount+"元！");
								intent.setAction("sft_recharge_success");
								sendBroadcast(intent);  
								
								SftSubmitActivity.this.finish();
							} else {
								showXDialog(bean.getDesc());
							}
						}
					});
				}
			});
			payThread.start();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void dismissProgress() {
		fastDismissMProgressDialog();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			goPay();
			break;
			
		case R.id.btn_get_ver:
			// Passes 0 before any successful send and 1 after.
			getVerCode(flag);
			break;
			
		case R.id.header_back:
			finish();
			break;

		default:
			break;
		}
	}
}
