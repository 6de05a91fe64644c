/*
 * Shows one of several rule texts on a single screen, chosen by an integer intent extra. onCreate
 * inflates the layout, reads the flag, binds the header title, content view and back button, then
 * fills title and content for that flag. The back button only closes the screen.
 */
package com.prirara.activity.common;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.base.BaseActivity;
import com.elvito.PriraraAndroid.R;

/**
 * 推广、提款、定制跟单及积分规则说明
 * 
 */
public class CommonRuleActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTV;
	private TextView contentTv;
	private ImageButton backBtn;
	/**
	 * Selects which rule text to show; it stays 0 when there is no intent or no extra, so the
	 * first case is used.
	 */
	private int FLAG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extension_explain);
		// Runs before loadData, which switches on FLAG; initView must also come first because
		// loadData writes into the views.
		initParams();
		initView();
		loadData();
	}

	private void initParams() {
		if (getIntent() != null) {
			FLAG = getIntent().getIntExtra("rule_intent_flag", 0);
		}
	}

	private void initView() {
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		titleTV = (TextView) findViewById(R.id.header_title);
		contentTv = (TextView) findViewById(R.id.tv_content);
		backBtn.setOnClickListener(this);
	}

	private void loadData() {
		// A flag outside 0 to 3 matches no case, so the title and content keep whatever the layout
		// gives them.
		switch (FLAG) {
		case 0:
			titleTV.setText(R.string.extension_explain);
			contentTv.setText(R.string.extension_explain_content);
			break;
		case 1:
			// The br tags turn into line breaks only because the finished string goes through
			// Html.fromHtml below.
			StringBuffer sb = new StringBuffer();
			sb.append("1、本站提款不收取任何手续费。<br>");
			sb.append("2、您的提款账户开户姓名必须和真实姓名一致，否则将会被取消提款。<br>");
			sb.append("3、为防止恶意提现，每日提款次数最多为3次（拒绝处理提款与提款成功次数的总和）。<br>");
			sb.append("4、您在工作日17:30前的提款申请，单笔提现金额低于5万元的，从发起提款申请起最快1-15分钟到账。");
			sb.append("单笔提现金额5万元以上正常情况最迟可在当天内到账；根据不同银行或第三方支付平台处理情况，到账时间一般为1～3个银行工作日，");
			sb.append("若三个工作日款还未到账，请及时与本站客服联系，客服电话：400-0000-000 。<br>");
			sb.append("5、为了防止极个别用户进行套现、洗钱、网络钓鱼等违法行为，本站针对异常提款做出以下规定： ");
			sb.append("消费金额小于充值金额(不包含奖金)30%的账户提款申请，本站不予受理；");
			sb.append("每次充值需要消费30%后，余下的70%才可以进行提款；");
			sb.append("本站针对异常提款进行严格审核，审核时间大于1-3天的标准服务时间，");
			sb.append("处理时间在45天内。延后处理的异常订单在网站规定处理时间内无法取消 。");
			sb.append("<br>");
			titleTV.setText("提款规则");
			contentTv.setText(Html.fromHtml(sb.toString()));
			break;
		case 3:
			titleTV.setText(R.string.point_rules);
			contentTv.setText(R.string.point_rules_detail);
			break;
		case 2:
			titleTV.setText("定制跟单规则");
			contentTv.setText(R.string.custom_doc_rule);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Any click that reaches here closes the screen, but only the back button is registered.
		finish();
	}
}
