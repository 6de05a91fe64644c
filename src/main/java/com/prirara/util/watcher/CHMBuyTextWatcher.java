/*
 * Handles edits to the subscription field by capping the amount at the trade total and writing the
 * capped value back. It then shows the subscription's percentage of the total in buyMsgTv, and a
 * subscription, guarantee and combined-sum line in submitInfoTv. An empty field updates nothing.
 */
package com.prirara.util.watcher;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.prirara.bean.TradeBean;
import com.prirara.util.string.StringUtil;

public class CHMBuyTextWatcher implements TextWatcher {
	TradeBean trade;
	TextView buyMsgTv; // 投注百分比提示
	EditText buyMoneyEt; // 认购
	TextView submitInfoTv;
	EditText baodiEt;// 保底

	public CHMBuyTextWatcher(TradeBean trade, EditText buyMoneyEt,
			TextView buyMsgTv, TextView submitInfoTv, EditText baodiEt) {

		this.trade = trade;
		this.buyMoneyEt = buyMoneyEt;
		this.buyMsgTv = buyMsgTv;
		this.submitInfoTv = submitInfoTv;
		this.baodiEt = baodiEt;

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
		try {
			if (StringUtil.isNotEmpty(str)) {
				int buy = Integer.parseInt(str);
				if (buy > trade.getMoney()) {// 不能超过总金额
					buy = trade.getMoney();
					String buyStr = String.valueOf(buy);
					// Rewriting the field and moving the cursor to the end keeps typing in place
					// after the cap.
					buyMoneyEt.setText(buyStr);
					buyMoneyEt.setSelection(buyStr.length());
				}
				// Percentage rounded to nearest in integer arithmetic: 5 of 12 gives 42.
				int percentNum = (int) ((buy * 200L + trade.getMoney()) / (trade.getMoney() * 2L));

				StringBuffer sbf = new StringBuffer();
				sbf.append("元(<font color='red'> ").append(percentNum)
						.append("% </font>)");
				buyMsgTv.setText(Html.fromHtml(sbf.toString()));

				StringBuffer msb = new StringBuffer();
				// The guarantee is read from its own field without capping, and a non-number there
				// throws and clears the subscription field.
				String bdStr = baodiEt.getText().toString().trim();
				int bd = 0; // 保底金额
				if (StringUtil.isNotEmpty(bdStr)) {
					bd = Integer.parseInt(bdStr);
				}

				msb.append("认购 ").append(buy).append(" 元 ");
				msb.append("保底 ").append(bd).append(" 元 ");
				msb.append("共<font color='red'> ").append(buy + bd)
						.append(" </font>元");

				submitInfoTv.setText(Html.fromHtml(msb.toString()));
			}

		} catch (Exception e) {
			// Reached on a non-numeric entry in either field, or on a zero trade total, since
			// dividing by zero throws.
			buyMoneyEt.setText("");
		}

	}
}
