/*
 * Recomputes the guarantee amount whenever its field is edited. It reads the subscription amount
 * from buyMoneyEt and caps the guarantee at what remains of the trade total. It then shows the
 * guarantee's percentage of that total in baodiMsgTv, and the subscription plus guarantee sum in
 * submitInfoTv. Both labels are built as HTML so the numbers render in red.
 */
package com.prirara.util.watcher;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.prirara.bean.TradeBean;
import com.prirara.util.string.StringUtil;

/**
 * @class: CHMBaodiTextWatcher.java
 * @description: 保底金额editText监听器
 * 
 */
public class CHMBaodiTextWatcher implements TextWatcher {

	TradeBean trade;
	TextView submitInfoTv; // 提交信息
	TextView baodiMsgTv; // 保底信息
	EditText baodiEt;// 保底金额输入框
	EditText buyMoneyEt;// 认购金额输入框

	public CHMBaodiTextWatcher(TradeBean trade, EditText buyMoneyEt,
			EditText baodiEt, TextView baodiMsgTv, TextView submitInfoTv) {
		this.trade = trade;
		this.buyMoneyEt = buyMoneyEt;
		this.baodiEt = baodiEt;
		this.baodiMsgTv = baodiMsgTv;
		this.submitInfoTv = submitInfoTv;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString().trim();
		// Stays 0 when the field is empty, so the percentage shows 0 and the total equals the
		// subscription.
		int base = 0;// 购买的保底

		try {
			// A non-numeric subscription throws here, so neither label is updated.
			String buyStr = buyMoneyEt.getText().toString().trim();
			int buyNum = 0; // 用户购买的金钱
			if (StringUtil.isNotEmpty(buyStr)) {
				buyNum = Integer.parseInt(buyStr);
			}
			if (StringUtil.isNotEmpty(str)) {
				// The cap is the total minus the subscription: with a total of 100 and a
				// subscription of 30, a typed 90 becomes 70. That 70 is written back with the
				// cursor at the end, and the percentage is computed from 70.
				int maxBase = trade.getMoney() - buyNum;
				base = Integer.parseInt(str);
				if (base > maxBase) {
					base = maxBase;
					String bdStr = String.valueOf(base);
					baodiEt.setText(bdStr);
					baodiEt.setSelection(bdStr.length());
				}
			}
			// The remainder of the integer division is rounded with Math.round, so the percentage
			// is rounded: 5 of 12 gives 42. A total of 0 throws and is caught below.
			int percentNum = base * 100 / trade.getMoney()
					+ Math.round(base * 100 % trade.getMoney() / (float) trade.getMoney());

			StringBuffer sbf = new StringBuffer();
			sbf.append("元(<font color='red'> ").append(percentNum)
					.append("% </font>)");
			baodiMsgTv.setText(Html.fromHtml(sbf.toString()));

			StringBuffer msb = new StringBuffer();
			msb.append("认购 ").append(buyNum).append(" 元 ");
			msb.append("保底 ").append(base).append(" 元 ");
			msb.append("共 ").append("<font color='red'>")
					.append(buyNum + base).append("</font>").append(" 元");

			submitInfoTv.setText(Html.fromHtml(msb.toString()));
		} catch (Exception e) {
			// 输入非法时不更新提示
		}

	}

}
