/*
 * Lets a signed-in user pick one of six fixed top-up amounts and hands it to YeePayActivity. Each
 * tile gets an XClick listener that either confirms the purchase or first collects a name and ID
 * number through RealNameDialog. ID binding and the login check run on worker threads and report
 * back by message code to the main-thread handler. The field position carries the tapped tile from
 * XClick to the handler, so a successful bind can finish the purchase the user started.
 */
package com.prirara.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.SystemConfig;
import com.prirara.net.newtransaction.BindIDInterface;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.ui.dialog.RealNameDialog;
import com.elvito.PriraraAndroid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值购红包
 *
 */
public class BuyHongbaoActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageButton backBtn;
	private TextView titleTv;
	private LinearLayout[] buyLls;
	private int[] buyLlIds;
	private String[] moneys;
	private RealNameDialog realNameDialog;
	/**
	 * Real-name status of the page; it starts from the "is_real_name" extra and becomes true after
	 * a successful bind.
	 */
	private boolean isRealName;
	/**
	 * Index into moneys of the tile last tapped; each XClick constructor also writes it, so it
	 * holds 5 after initView until a tile is tapped.
	 */
	private int position;
	
	// -----------消息类型---------//
	private final int MSG_ERROR = 0;
	private final int MSG_BIND_SUCCESS = 1;
	private final int MSG_NO_LOGIN = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_hongbao);
		// initParams must run before initView, because each XClick copies isRealName when it is
		// built.
		initParams();
		initView();
		checkLogin();
	}
	
	private void initParams() {
		preferences.putBooleanValue("hongbao_new", false);
		if(getIntent() != null) {
			// Defaults to true, so only an explicit false extra sends taps into the real-name
			// flow.
			isRealName = getIntent().getBooleanExtra("is_real_name", true);
		}
		// Index i here pairs with buyLlIds[i], so tile order fixes both the amount and the flag
		// number sent to payment.
		moneys = new String[]{"10", "50", "100", "200", "300", "500"};
	}

	private void initView() {
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		titleTv = (TextView) findViewById(R.id.header_title);
		
	
		// The length 6 must match buyLlIds and moneys, since all three are indexed by the same
		// tile index.
		buyLls = new LinearLayout[6];
		buyLlIds = new int[]{R.id.ll_buy_01,
				R.id.ll_buy_02,
				R.id.ll_buy_03,
				R.id.ll_buy_04,
				R.id.ll_buy_05,
				R.id.ll_buy_06};
		
		for (int i = 0; i < buyLls.length; i++) {
			buyLls[i] = (LinearLayout) findViewById(buyLlIds[i]);
			buyLls[i].setOnClickListener(new XClick(i, isRealName));
		}
		
		titleTv.setText("充值购红包");
		
		backBtn.setOnClickListener(this);
	}
	
	/**
	 * 验证当前的用户是否登录(用于重置过期cookie)
	 */
	private void checkLogin() {
		Thread checkLoginThread = new Thread(new Runnable() {
			@Override
			public void run() {
				NetDataBean netBean = UserProtocal.getInstance().checkLogin(
						preferences);
				// Only the not-logged-in code triggers a reaction; any other result is ignored.
				if (netBean.getCode() == SystemConfig.NOLOGIN)
					handler.sendEmptyMessage(MSG_NO_LOGIN);
			}
		});
		checkLoginThread.start();
	}
	
	/**
	 * 绑定身份证
	 */
	private void bindIDCard(final String nameStr, final String cerdidStr) {

		// Both outcomes of the bind reach the handler, which dismisses this progress dialog in
		// either case.
		showMProgressDialog("身份证绑定中...");

		new Thread(new Runnable() {

			@Override
			public void run() {

				String bindIDback = BindIDInterface.bindID(
						BuyHongbaoActivity.this, nameStr, cerdidStr);

				try {
					// Expects a body shaped like {"Resp":{"code":..,"desc":..}}; a missing key or
					// non-JSON text throws JSONException and ends in the parse-error message
					// instead.
					JSONObject bindIDjson = new JSONObject(bindIDback)
							.getJSONObject("Resp");

					String code = bindIDjson.getString("code");
					String desc = bindIDjson.getString("desc");

					Message msg = new Message();
					// A code of "0" counts as success; desc is passed along either way, though
					// only the error branch displays it.
					if (code.equals("0")) {
						msg.what = MSG_BIND_SUCCESS;
						msg.obj = desc;
					} else {
						msg.what = MSG_ERROR;
						msg.obj = desc;
					}

					handler.sendMessage(msg);
				} catch (JSONException e) {
					Message msg = new Message();
					msg.what = MSG_ERROR;
					msg.obj = "数据解析错误";

					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	private void buyHongbao(int pos) {
		Intent intent = new Intent(BuyHongbaoActivity.this, YeePayActivity.class);
		// For example pos 2 sends money 100.0f and yee_pay_flag "&flag=3"; the flag number is the
		// one-based tile index.
		intent.putExtra("money", Float.parseFloat(moneys[pos]));
		intent.putExtra("yee_pay_flag", "&flag=" + (pos + 1));
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_btn:
			Intent intent = new Intent(BuyHongbaoActivity.this, MainGroupActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	/**
	 * Created during field initialization on the main thread, so all three messages are handled on
	 * the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				fastDismissMProgressDialog();
				Toast.makeText(BuyHongbaoActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			case MSG_BIND_SUCCESS:
				fastDismissMProgressDialog();
				// realNameDialog is set only in the real-name branch of XClick, which is also the
				// only caller of bindIDCard.
				realNameDialog.disMissDialog();
				isRealName = true;
				buyHongbao(position);
				break;
			case MSG_NO_LOGIN: {
				Intent intent1 = new Intent(BuyHongbaoActivity.this,
						UserLogin.class);
				startActivity(intent1);
				break;
			}
			}
		}
	};
	
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(BuyHongbaoActivity.this, MainGroupActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	};
	
	/**
	 * Click handler for one amount tile. It asks for confirmation, or starts real-name binding
	 * first when both the flag it holds and the page's current flag are false.
	 */
	class XClick implements View.OnClickListener {
		
		private int pos;
		/**
		 * Snapshot of the page flag taken at construction; it does not follow later changes to the
		 * page flag.
		 */
		private boolean isRealName = true;
		
		public XClick(int pos, boolean isRealName) {
			this.pos = pos;
			position = pos;
			this.isRealName = isRealName;
		}
		
		@Override
		public void onClick(View v) {
			// 记录当前点击的金额位置，实名绑定成功后按此位置购买
			position = pos;
			// The live page flag is checked as well, so after one successful bind every tile goes
			// straight to confirmation.
			if(isRealName || BuyHongbaoActivity.this.isRealName) {
				showTDialog("是否确认购买?");
				addOKButtonOnClickListener(new ButtonOnClickListener() {
					
					@Override
					public void onButtonOnClick() {
						buyHongbao(pos);
						removeOKButtonOnClickListener();
					}
				});
			}else {
				showTDialog("需要实名才能购买哦!");
				addOKButtonOnClickListener(new ButtonOnClickListener() {
					
					@Override
					public void onButtonOnClick() {
						// A new dialog is built each time; its OK button hands the entered name
						// and ID number to bindIDCard.
						realNameDialog = new RealNameDialog(BuyHongbaoActivity.this);
						realNameDialog
								.setOkButtonOnClickListener(new RealNameDialog.ButtonSureOnClickListener() {

									@Override
									public void OnClick(String userName,
											String idNum) {
										bindIDCard(userName, idNum);
									}
								});
						realNameDialog.showDialog();
						removeOKButtonOnClickListener();
					}
				});
			}
		}
	}
	
}
