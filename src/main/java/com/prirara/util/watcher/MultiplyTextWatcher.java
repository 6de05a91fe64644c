/*
 * Keeps the multiplier field within 1 to 100000. It then pushes the value into the cart's
 * multiplier and refreshes the cart's count display.
 */
package com.prirara.util.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.prirara.component.PeriodAndMultiplyTool;

/**
 * @class: MultiplyTextWatcher.java
 * @description: 倍输入框监听器
 * 
 */
public class MultiplyTextWatcher implements TextWatcher {

	PeriodAndMultiplyTool periodAndMultiplyTool;

	public MultiplyTextWatcher(PeriodAndMultiplyTool periodAndMultiplyTool) {
		this.periodAndMultiplyTool = periodAndMultiplyTool;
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
			int value = Integer.parseInt(str);
			// Out-of-range numbers are clamped and written back with the cursor at the end: 0
			// becomes 1, and 250000 becomes 100000.
			if (value < 1) {
				value = 1;
				String multiStr = (value + "");
				periodAndMultiplyTool.mulEditText.setText(multiStr);
				periodAndMultiplyTool.mulEditText.setSelection(multiStr.length());
			} else if (value > 100000) {
				value = 100000;
				String multiStr = (value + "");
				periodAndMultiplyTool.mulEditText.setText(multiStr);
				periodAndMultiplyTool.mulEditText.setSelection(multiStr.length());
			}

			periodAndMultiplyTool.cart.setMuls(value);
			periodAndMultiplyTool.cart.showCodeNums();

		} catch (Exception e) {
			// An empty or non-numeric entry makes parseInt throw. The field and the multiplier
			// reset to 1, but showCodeNums is not called on this path.
			periodAndMultiplyTool.mulEditText.setText("1");
			periodAndMultiplyTool.cart.setMuls(1);
		}

	}

}
