/*
 * Shows the registration result: a header, a line with the registered id, and buttons for recharge
 * and for binding an id. Recharge and bind open their screens on top without closing this one.
 * Only the back button finishes it.
 */
package com.prirara.activity.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.prirara.activity.recharge.RechargeActivity;
import com.prirara.activity.usercenter.BindIDActivity;
import com.prirara.base.BaseActivity;
import com.elvito.PriraraAndroid.R;

/**
 * 用户注册成功后的页面。
 * 充值或立即绑定id。
 */
public class RegistSuccessActivity extends BaseActivity implements View.OnClickListener {

	ImageButton backBtn;
	TextView titleTv;
	Button fillInfoBtn;
	Button rechargeBtn;
	TextView nameTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_success);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void initView() {
		titleTv = (TextView) findViewById(R.id.header_title);
		titleTv.setText(R.string.ruyihelper_userRegister);

		backBtn = (ImageButton) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);

		nameTv = (TextView) findViewById(R.id.tv_regist_name);

		if (getIntent() != null) {
			Intent intent = getIntent();
			// The label is joined with the REGIST_ID extra. If that extra is missing,
			// getStringExtra returns null, and Java string joining prints the word null after the
			// label.
			nameTv.setText(getResources().getText(R.string.login_phoneNumber)
					+ intent.getStringExtra("REGIST_ID"));
		}

		fillInfoBtn = (Button) findViewById(R.id.btn_fill_info);
		fillInfoBtn.setOnClickListener(this);

		rechargeBtn = (Button) findViewById(R.id.btn_recharge);
		rechargeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only back_btn finishes this screen, so returning from recharge or binding lands here
		// again.
		switch (v.getId()) {
		case R.id.btn_recharge:
			Intent rechargeIt = new Intent(this, RechargeActivity.class);
			startActivity(rechargeIt);
			break;
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.btn_fill_info:
			Intent intent = new Intent(this, BindIDActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
