/*
 * Shows the result of a recharge payment that arrives as a JSON string in the launching intent's
 * "result" extra. It builds one label and value row per field it recognises inside the content
 * container. initView must run before initData, because initData adds rows to the container that
 * initView looks up. Leaving through the header back button or the hardware back key sends the
 * "yipay_recharge_result" broadcast and then finishes.
 */
package com.prirara.activity.recharge.yipay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.base.BaseActivity;
import com.elvito.PriraraAndroid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton backImg;
	private TextView titleTv;
	private LinearLayout ll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yilian_result);
		initView();
		initData();
	}
	
	private void initData() {
		// The launching intent must carry extras, otherwise getExtras() returns null and this call
		// throws.
		String mPayResult = getIntent().getExtras().getString("result");
		
		try {
			JSONObject json = new JSONObject(mPayResult);
			// "W101" closes the screen at once without any broadcast. Any other code except "0000"
			// shows only the error code and message. If respDesc is absent, getString throws
			// before either row is added.
			if(json.has("respCode")){
				String respCode = json.getString("respCode");
				if("W101".equals(respCode)){
					finish();
					return;
				} 
				if(!"0000".equals(respCode)){
					String respDesc = json.getString("respDesc");
					ll.addView(getRow("错误码", respCode));
					ll.addView(getRow("错误消息", respDesc));
					return ;
				}
			}
			// When respCode is absent or "0000", each field that is present adds a row in this
			// fixed order.
			if(json.has("OrderId")){
				String OrderId = json.getString("OrderId");
				ll.addView(getRow("订单号", OrderId));
			}
			if(json.has("Amount")){
				String Amount = json.getString("Amount");
				// The amount is shown with a yuan suffix, so "10.00" becomes "10.00元".
				ll.addView(getRow("金额", Amount+"元"));
			}
			if(json.has("PayTime")){
				String PayTime = json.getString("PayTime");
				ll.addView(getRow("交易时间", PayTime));
			}
			// The status code is compared against "01" to "12". An unmatched code such as "13"
			// leaves Status empty, so the row shows a blank value.
			if(json.has("Status")){
				String Status = "";
				if("01".equals(json.getString("Status")))
					Status = "未支付";
				if("02".equals(json.getString("Status")))
					Status = "已支付";
				if("03".equals(json.getString("Status")))
					Status = "已退款(全额撤销/冲正)";
				if("04".equals(json.getString("Status")))
					Status = "已过期";
				if("05".equals(json.getString("Status")))
					Status = "已作废";
				if("06".equals(json.getString("Status")))
					Status = "支付中";
				if("07".equals(json.getString("Status")))
					Status = "退款中";
				if("08".equals(json.getString("Status")))
					Status = "已被商户撤销";
				if("09".equals(json.getString("Status")))
					Status = "已被持卡人撤销";
				if("10".equals(json.getString("Status")))
					Status = "调账-支付成功";
				if("11".equals(json.getString("Status")))
					Status = "调账-退款成功";
				if("12".equals(json.getString("Status")))
					Status = "已退货";
				ll.addView(getRow("交易状态", Status));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		backImg = (ImageButton) this.findViewById(R.id.back_btn);
		titleTv = (TextView) this.findViewById(R.id.header_title);
		ll = (LinearLayout) this.findViewById(R.id.ll_result_content);
		
		titleTv.setText("支付结果");
		backImg.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// The repeat count check makes a held back key act only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setAction("yipay_recharge_result");
			sendBroadcast(intent);
			finish();
			flag = true;
		} else {
			// 如果不是back键正常响应
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 动态生成Item行
	 * 
	 * @param title 标题
	 * @param content 内容
	 * @return 生成的行
	 */
	public View getRow(String title, String content) {
		// Both cells have zero width with weights 1 and 2, so a 300px row gives 100px to the title
		// and 200px to the content.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param.topMargin = 25;

		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(param);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		TextView title_v = new TextView(this);
		LinearLayout.LayoutParams param_t = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		title_v.setText(title + "：");
		title_v.setTextSize(16);
		title_v.setLayoutParams(param_t);

		LinearLayout.LayoutParams param_c = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2f);
		TextView content_v = new TextView(this);
		content_v.setLayoutParams(param_c);
		content_v.setText(content);
		content_v.setTextSize(18);
		content_v.setTextColor(0xFF000000);

		ll.addView(title_v);
		ll.addView(content_v);

		return ll;
	}
	
	@Override
	public void onClick(View v) {
		// Does the same as the hardware back key, so both exits notify listeners the same way.
		Intent intent = new Intent();
		intent.setAction("yipay_recharge_result");
		sendBroadcast(intent);
		finish();
	}

}
