/*
 * Submits a prepaid card number and password as a balance top-up and shows the server's reply in a
 * dialog. The submit click trims both fields and rejects empty ones; recharge then calls
 * UserProtocal.addMoney139Card on a worker thread, posts back to the main thread, and turns the
 * result into a MSG_SUCCESS or MSG_ERROR message for MyHandler. The destroyed flag and the message
 * removal in onDestroy keep results from showing after the page is gone.
 */
package com.prirara.activity.recharge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

/**
 * 充值卡充值
 *
 */
public class Card139Activity extends BaseActivity implements View.OnClickListener {

	private final int MSG_SUCCESS = 0;
	private final int MSG_ERROR = 1;

	/**
	 * Built during field initialization on the main thread, so both its posted Runnables and
	 * handleMessage run on the UI thread.
	 */
	private MyHandler handler = new MyHandler();

	private ImageView backImg;
	private TextView titleTv;
	private TextView urlTv;

	private EditText noEt;
	private EditText pswEt;
	private Button rechargeBtn;

	private Thread rechargeThread;

	/**
	 * Written in onDestroy and read only inside Runnables posted to handler, both on the main
	 * thread.
	 */
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_139card);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Drops messages already queued; a Runnable posted later still checks destroyed before
		// sending anything.
		handler.removeMessages(MSG_SUCCESS);
		handler.removeMessages(MSG_ERROR);
	}

	private void initView() {
		backImg = (ImageView) findViewById(R.id.header_back);
		titleTv = (TextView) findViewById(R.id.label_center);
		titleTv.setText(R.string.recharge_139_card);
		backImg.setVisibility(View.VISIBLE);
		urlTv = (TextView) findViewById(R.id.tv_tb_url);
		noEt = (EditText) findViewById(R.id.et_card_no);
		pswEt = (EditText) findViewById(R.id.et_card_psw);
		rechargeBtn = (Button) findViewById(R.id.btn_recharge);

		

		String tbStr = "（2）在淘宝网139彩票网充值卡店铺购买，店铺地址：<font color=ball_blue>"
				+ "https://recharge-shop.example/</font>";

		// The header text is rendered as HTML; tapping it opens the same shop address in a browser
		// through onClick.
		urlTv.setText(Html.fromHtml(tbStr));

		backImg.setOnClickListener(this);
		rechargeBtn.setOnClickListener(this);
		urlTv.setOnClickListener(this);

	}

	/**
	 * 提交充值卡充值请求
	 * 
	 * @param noStr
	 * @param pswStr
	 */
	private void recharge(final String noStr, final String pswStr) {
		// Only the latest request thread is kept; an earlier one still running is interrupted and
		// its reference dropped.
		if (rechargeThread != null && rechargeThread.isAlive()) {
			rechargeThread.interrupt();
			rechargeThread = null;
		}

		rechargeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				final NetDataBean bean = UserProtocal.getInstance()
						.addMoney139Card(noStr, pswStr, preferences);

				// Hops to the main thread so the destroyed check and the message creation happen
				// there.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (destroyed) {
							return;
						}
						Message mMsg = handler.obtainMessage();
						// Code 0 means success; in both cases getData is the message text, which
						// MyHandler shows only for errors.
						if (bean.getCode() == 0) {
							mMsg.what = MSG_SUCCESS;
							mMsg.obj = bean.getData();
						} else {
							mMsg.what = MSG_ERROR;
							mMsg.obj = bean.getData();
						}
						handler.sendMessage(mMsg);
					}
				});
			}
		});
		rechargeThread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_tb_url:
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://recharge-shop.example/")));
			break;
		case R.id.btn_recharge:// 提交
			String noStr = noEt.getText().toString().trim();
			String pswStr = pswEt.getText().toString().trim();
			if (StringUtil.isEmpty(noStr) || StringUtil.isEmpty(pswStr)) {
				showXDialog("卡号与密码不能为空！");
			} else
				recharge(noStr, pswStr);
			break;
		case R.id.header_back:
			finish();
			break;
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_SUCCESS:
				showXDialog("充值成功！");

				break;
			case MSG_ERROR:
				// A null data object on failure shows nothing.
				if (msg.obj != null) {
					String errorStr = (String) msg.obj;
					showXDialog(errorStr);
				}
				break;
			}
			super.handleMessage(msg);
		}
	}

}
