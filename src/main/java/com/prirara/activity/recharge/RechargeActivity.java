/*
 * Hosts RechargeFragment and sets up the screen around it from launch extras. "ismain" hides the
 * toolbar and changes back handling, and "isbuyhongbao" switches the title and is passed to the
 * fragment. An "xml" extra carrying a trade_status replaces the title with a payment result. Baidu
 * StatService is notified on resume and pause. When the screen is opened from the main page,
 * finish() only stops the fragment's checking and leaves the activity open, and the back key shows
 * an exit dialog instead.
 */
package com.prirara.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.prirara.base.BaseActivity;
import com.prirara.ui.dialog.ExitDialogFactory;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.elvito.PriraraAndroid.R;
import com.ta.utdid2.android.utils.StringUtils;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	Toolbar top;
	TextView rightTextView, titleTextView;
	ImageView backImageView;
	public SmoothProgressBar topProgressBar;
	RechargeFragment fragment;
	boolean ismain = false;//是否是主页打开的
	boolean isbuyhongbao = false;//是否是红包

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For the fragment's request code, shows the umpResultMessage extra as a bottom toast,
		// whatever the result code.
		if (requestCode == RechargeFragment.REQUESTCODE)
			toast_bottomShow(data.getStringExtra("umpResultMessage"));
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recharge);

		top = (Toolbar) findViewById(R.id.toolbar);

		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// When any extras are present, both "ismain" and "isbuyhongbao" are read and compared
			// directly, so callers that pass extras pass both keys.
			if(bundle.getString("ismain").equals("true")){
				ismain = true;
				// Hiding the toolbar also acts as the main-page flag that finish() checks.
				top.setVisibility(View.GONE);

			}if(bundle.getString("isbuyhongbao").equals("true")){
				isbuyhongbao = true;
			}
		}

		topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
		backImageView = (ImageView) findViewById(R.id.header_back);
		titleTextView = (TextView) findViewById(R.id.label_center);
		rightTextView = (TextView) findViewById(R.id.label_right);

		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);
		if(isbuyhongbao){
			titleTextView.setText(R.string.buyhongbao);
		}else{
		titleTextView.setText(R.string.recharge);
		}

		/**
		 * 调用支付后返回的状态页面
		 */
		Bundle xmlData = getIntent().getExtras();
		if(xmlData != null) {
			String xml = xmlData.getString("xml");
			try {
				if (!StringUtils.isEmpty(xml)) {
					String start = "<trade_status>";
					String end = "</trade_status>";
					int startIndex = xml.indexOf(start);
					int endIndex = xml.indexOf(end);
					// Takes the text between the tags: "<r><trade_status>UNPAY</trade_status></r>"
					// yields "UNPAY". If the closing tag is missing, endIndex is -1 and substring
					// throws; the catch below then leaves the earlier title in place.
					String result = xml.substring(startIndex + start.length(),endIndex);

					if ("SUCCESS".equals(result)) {
						//支付成功
						titleTextView.setText("支付结果：支付成功");
					} else if("UNPAY".equals(result)) {
						//未支付
						titleTextView.setText("支付结果：未支付");
					} else {
						//其他情况，表示支付失败
						titleTextView.setText("支付结果：支付失败");
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}

		FragmentManager fragmentManager=getSupportFragmentManager();
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
		fragment=new RechargeFragment();
		Bundle paybundle = new Bundle();
		paybundle.putBoolean("buyhongbao", isbuyhongbao);
		// Arguments are attached only for the red-packet flow; otherwise the fragment starts with
		// none.
		if(isbuyhongbao == true){//红包
			fragment.setArguments(paybundle);
		}

		fragmentTransaction.add(R.id.dingdan_chongzhi, fragment);
		fragmentTransaction.commit();

	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void finish() {
		// The fragment's checking is stopped on every call, even when the activity then stays open
		// because the toolbar is hidden (opened from the main page).
		if(fragment!=null){
			fragment.stopCheck();
		}
		if(top.getVisibility()!=View.GONE){
			super.finish();
		}
	}


	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.header_back:
			finish();
			break;

		default:
			break;
		}

	}
	public void hideProgress(){
		topProgressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// From the main page, back shows the exit dialog and returns false. Otherwise super
		// handles back and true is returned. Any other key returns false without reaching super.
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:

				try {
					if(ismain){
						ExitDialogFactory.createExitDialog(RechargeActivity.this);
					}else{
						super.onKeyDown(keyCode,event);
						return true;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return false;
	}
}
