/*
 * Builds the form that turns an incoming TradeBean into a joint plan and forwards it to payment.
 * The bean arrives in the intent under "key_trade" and is read by every setup step. Text watchers,
 * switches and radio buttons keep the initiator's purchase, guarantee, openFlag and rateFlag in
 * step while the user edits. Submit checks the 5% minimums and writes the form into that same
 * bean. A background login check then sends the bean to PayActivity or UserLogin, and a receiver
 * for "finish_bet_page" stays registered from onCreate to onDestroy.
 */
package com.prirara.activity.createproject;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.TradeBean;
import com.prirara.config.GameConfig;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.receiver.FinishBroadcastReceiver;
import com.prirara.util.string.StringUtil;
import com.prirara.util.watcher.CHMBaodiTextWatcher;
import com.prirara.util.watcher.CHMBuyTextWatcher;
import com.elvito.PriraraAndroid.R;

/**
 * 创建合买方案
 */
public class CreateHMActivity extends BaseActivity implements View.OnClickListener {

	private EditText buyMoneyEt;
	private TextView buyMsgTv;

	private EditText baodiEt;
	private TextView baodiMsgTv;
	private CheckBox baodiCb;

	private SwitchView commissionSwb;
	private SwitchView openSwb;

	private RadioGroup commissionRadioGroup;
	private int[] commissionRdbIds;
	private RadioButton[] commissionRdbs;

	private RadioGroup openRadioGroup;
	private int[] openRdbIds;
	private RadioButton[] openRdbs;

	private TextView submitInfoTv;
	private EditText descEt;

	private Button submitBtn;
	/**
	 * Stays 0 while the open switch is on; otherwise it holds the chosen open radio's index plus
	 * one, so 1 to 3.
	 */
	private int openFlag = 0;// 方案公开标识
	/**
	 * Stays 0 while the commission switch is off; otherwise it holds the chosen commission radio's
	 * index plus one, so 1 to 10.
	 */
	private int rateFlag = 0;// 提成标识

	/**
	 * Always the most recent login check, so toPay can drop results from older ones.
	 */
	Thread checkLoginThread;
	TradeBean tradeBean;
	LayoutInflater inflater;
	public String gameId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_create_hemai);
		// Must run before initView, because initTitle and initHM read tradeBean.
		initParams();
		initView();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_bet_page");
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	private void initView() {
		initTitle();
		initHM();
		initRate();
		initOpen();
		initSlogan();
	}

	private void initHM() {

		buyMoneyEt = (EditText) findViewById(R.id.et_buy_money);
		buyMsgTv = (TextView) findViewById(R.id.tv_buy_msg);

		baodiEt = (EditText) findViewById(R.id.et_baodi);
		baodiMsgTv = (TextView) findViewById(R.id.tv_baodi_msg);
		baodiCb = (CheckBox) findViewById(R.id.cb_baodi);

		commissionSwb = (SwitchView) findViewById(R.id.swb_commission);
		// 默认不提成
		commissionSwb.setOpened(false);
		openSwb = (SwitchView) findViewById(R.id.swb_open);
		// Starting open keeps the UI in step with openFlag's initial 0.
		openSwb.setOpened(true);

		commissionRadioGroup = (RadioGroup) findViewById(R.id.radio_group_commission);
		openRadioGroup = (RadioGroup) findViewById(R.id.radio_group_open);

		descEt = (EditText) findViewById(R.id.et_desc);
		submitInfoTv = (TextView) findViewById(R.id.tv_submit_info);
		submitBtn = (Button) findViewById(R.id.btn_submit);

		// 认购金额
		buyMoneyEt.addTextChangedListener(new CHMBuyTextWatcher(tradeBean, buyMoneyEt, buyMsgTv, submitInfoTv, baodiEt));
		// 得到最小的最低认购
		int num = (int) Math.ceil((tradeBean.getMoney()) * 0.05);
		// Set after the watcher is attached, so the watcher handles the preset minimum. A total of
		// 30 gives ceil(1.5) = 2; a total of 0 gives 0, so 1 is used instead.
		buyMoneyEt.setText(String.valueOf(num <= 0 ? 1 : num));

		// 保底金额
		baodiEt.addTextChangedListener(new CHMBaodiTextWatcher(tradeBean, buyMoneyEt, baodiEt, baodiMsgTv, submitInfoTv));
		// Cleared after its watcher is attached, so the watcher sees the empty starting guarantee.
		baodiEt.setText("");
		baodiCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// An empty purchase field counts as 0, so a full guarantee then equals the whole
				// total.
				int buy = 0;
				String buyStr = buyMoneyEt.getText().toString().trim();
				if (StringUtil.isNotEmpty(buyStr))
					buy = Integer.parseInt(buyStr);
				// The full guarantee is whatever the initiator does not buy: 100 yuan with 5
				// bought gives 95. Unticking clears it, which means no guarantee.
				int max = tradeBean.getMoney() - buy;
				if (isChecked) {
					baodiEt.setText(String.valueOf(max));
				} else {
					baodiEt.setText("");
				}
			}
		});

		commissionSwb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(SwitchView view) {
				// Reads whichever commission radio is checked, so rateFlag matches the visible
				// choice when the group reappears.
				view.setOpened(true);
				commissionRadioGroup.setVisibility(View.VISIBLE);
				for (int i = 0; i < commissionRdbs.length; i++) {
					if (commissionRdbs[i].isChecked()) {
						rateFlag = i + 1;
					}
				}

			}

			@Override
			public void toggleToOff(SwitchView view) {
				// Reset to 0 so a radio left checked does not carry a commission into the
				// submission.
				rateFlag = 0;
				view.setOpened(false);
				commissionRadioGroup.setVisibility(View.GONE);
			}
		});

		openSwb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(SwitchView view) {
				// On means public, so the radio choice is ignored and the flag is 0.
				openFlag = 0;
				view.setOpened(true);
				openRadioGroup.setVisibility(View.GONE);
			}

			@Override
			public void toggleToOff(SwitchView view) {
				view.setOpened(false);
				openRadioGroup.setVisibility(View.VISIBLE);

				// Turning public off takes the checked radio, giving openFlag 1 to 3.
				for (int i = 0; i < openRdbs.length; i++) {
					if (openRdbs[i].isChecked()) {
						openFlag = i + 1;
					}
				}
			}
		});

		submitBtn.setOnClickListener(this);

	}

	private void toPay() {
		// Interrupting may not stop a blocking network call; the self check below is what discards
		// results from superseded threads.
		if (checkLoginThread != null && checkLoginThread.isAlive()) {
			checkLoginThread.interrupt();
			checkLoginThread = null;
		}
		checkLoginThread = new Thread(new Runnable() {
			@Override
			public void run() {
				final Thread self = Thread.currentThread();
				// The login check runs off the UI thread, and its result is posted back through
				// handler to the main thread.
				final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If submit was pressed again meanwhile, only the newest thread's result
						// starts an activity, so no duplicate screens open.
						if (self != checkLoginThread) {
							return;
						}
						Intent intent;
						// Code 0 goes straight to PayActivity. Any other code opens UserLogin with
						// PayActivity recorded in the bean it receives.
						if (netBean.getCode() == 0) {
							intent = new Intent(context, PayActivity.class);
						} else {
							intent = new Intent(context, UserLogin.class);
							tradeBean.setXClass(PayActivity.class);
						}
						intent.putExtra("key_trade", tradeBean);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						System.out.println("tradeBean.pid()" + tradeBean.getPid());
						startActivity(intent);

					}
				});
			}
		});
		checkLoginThread.start();
	}

	private void initParams() {
		// Callers must supply the bean under "key_trade"; without it getPid below throws.
		tradeBean = (TradeBean) getIntent().getSerializableExtra("key_trade");
		String pid = tradeBean.getPid();
		System.out.println("pid : " + pid);
	}

	private void initTitle() {
		ImageButton backBtn = (ImageButton) findViewById (R.id.back_btn);
		backBtn.setOnClickListener(this);
		TextView titleTv = (TextView) findViewById(R.id.header_title);
		titleTv.setText(GameConfig.getGameName(tradeBean.getGid()) + " - 发起合买");
		TextView msgTextView = (TextView) findViewById(R.id.tv_project_info);

		// Html markup highlights the count, multiple and total in red.
		StringBuffer sb = new StringBuffer();
		sb.append("本方案共").append("<font color='red'> ").append(tradeBean.getZhushu()).append(" </font>").append("注");
		sb.append("<font color='red'> ").append(tradeBean.getMuli()).append(" </font>").append("倍");
		sb.append(" , 总金额").append("<font color='red'> ").append(tradeBean.getMoney()).append(" </font>").append("元");
		msgTextView.setText(Html.fromHtml(sb.toString()));
	}

	private void initRate() {
		commissionRdbIds = new int[] { R.id.rdb_commission_1, R.id.rdb_commission_2, R.id.rdb_commission_3, R.id.rdb_commission_4,
				R.id.rdb_commission_5, R.id.rdb_commission_6, R.id.rdb_commission_7, R.id.rdb_commission_8, R.id.rdb_commission_9,
				R.id.rdb_commission_10 };

		// Sized to the ten ids above; index i later becomes rateFlag i + 1.
		commissionRdbs = new RadioButton[10];
		for (int i = 0; i < commissionRdbIds.length; i++) {
			commissionRdbs[i] = (RadioButton) findViewById(commissionRdbIds[i]);
		}
		int pos = 0;
		// The first commission radio starts checked, so turning the switch on yields rateFlag 1.
		commissionRadioGroup.check(commissionRdbIds[pos]);

		for (int i = 0; i < commissionRdbIds.length; i++) {
			final int finalI = i;
			// Each listener unchecks every other button by hand so only one stays checked;
			// checking the third sets rateFlag to 3.
			commissionRdbs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						rateFlag = finalI + 1;
						for (int j = 0; j < commissionRdbIds.length; j++) {
							if (buttonView != commissionRdbs[j]) {
								commissionRdbs[j].setChecked(false);
							}
						}
					}
				}
			});
		}
	}

	private void initOpen() {

		// Index i becomes openFlag i + 1 when the plan is not public.
		openRdbIds = new int[] { R.id.rdb_open_0, R.id.rdb_open_1, R.id.rdb_open_2 };

		openRdbs = new RadioButton[3];
		for (int i = 0; i < openRdbIds.length; i++) {
			openRdbs[i] = (RadioButton) findViewById(openRdbIds[i]);
		}
		int pos = 0;
		// The first open radio starts checked, so turning public off yields openFlag 1 by default.
		openRadioGroup.check(openRdbIds[pos]);

		for (int i = 0; i < openRdbIds.length; i++) {
			final int finalI = i;
			openRdbs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						openFlag = finalI + 1;
						for (int j = 0; j < openRdbIds.length; j++) {
							if (buttonView != openRdbs[j]) {
								openRdbs[j].setChecked(false);
							}
						}
					}
				}
			});
		}
	}

	private void initSlogan() {
		// Yields 0 to 19, so the slogan array needs at least 20 entries.
		int random = (int) (20 * Math.random());
		String[] mottos = getResources().getStringArray(R.array.slogan);
		String slogan = mottos[random];
		descEt.setText(slogan);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			String buyStr = buyMoneyEt.getText().toString().trim();
			String bdStr = baodiEt.getText().toString().trim();
			if (StringUtil.isEmpty(buyStr)) {
				Toast.makeText(context, "发起方案必须至少认购5%", Toast.LENGTH_SHORT).show();
				return;
			}
			int buynum = Integer.parseInt(buyStr);
			// Enforces the same 5% rounded-up minimum as the preset: a total of 30 rejects a
			// purchase of 1 and accepts 2.
			if (Math.ceil(tradeBean.getMoney() * 0.05) > buynum) {
				Toast.makeText(context, "发起方案必须至少认购5%", Toast.LENGTH_SHORT).show();
				return;
			}
			int pnum = 0;
			try {
				// An empty guarantee means none: pnum stays 0 and no minimum applies. A non-empty
				// value under 5% is rejected, and a value that fails to parse also leaves pnum at
				// 0.
				if (StringUtil.isNotEmpty(bdStr)) {
					pnum = Integer.parseInt(bdStr);
					if (Math.ceil(tradeBean.getMoney() * 0.05) > pnum) {
						Toast.makeText(context, "发起方案有保底,必须至少保底5%", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			} catch (Exception e) {

			}
			// Copies the form state into the shared bean that toPay forwards unchanged.
			tradeBean.setPayType(1);
			tradeBean.setBnum(buynum);
			tradeBean.setPnum(pnum);
			tradeBean.setName(descEt.getText().toString().trim());
			tradeBean.setOflag(openFlag);
			tradeBean.setWrate(rateFlag);
			toPay();
			break;

		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}

	}
	
	/**
	 * Created by the field initializer, so it already exists when onCreate registers it.
	 */
	private FinishBroadcastReceiver mBroadcastReceiver = new FinishBroadcastReceiver();

}
