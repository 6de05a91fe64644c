/*
 * Validates the period-count field against the number of available periods and stores the result
 * in the cart as its period count. It then refreshes the cart's display. Finally it toggles the
 * hemai button and stopTrackView depending on whether more than one period is chosen.
 */
package com.prirara.util.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.prirara.bean.Period;
import com.prirara.component.PeriodAndMultiplyTool;
import com.prirara.config.GameConfig;

import java.util.List;

/**
 * @class: PeriodTextWatcher.java
 * @description: 期数文本输入框监听器
 * 
 */
public class PeriodTextWatcher implements TextWatcher {

	PeriodAndMultiplyTool periodAndMultiplyTool;
	List<Period> periods;
	Button hemaiButton;

	public PeriodTextWatcher(PeriodAndMultiplyTool periodAndMultiplyTool,
			Button hemaiButton, List<Period> periods) {
		this.periodAndMultiplyTool = periodAndMultiplyTool;
		this.periods = periods;
		this.hemaiButton = hemaiButton;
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
			// The upper bound is the number of periods available. The lower bound is 1.
			int maxV = periods.size();

			// With an empty list maxV is 0, so this check is skipped and the next one lowers any
			// positive entry to 0.
			if (value < 1 && maxV > 0) {
				value = 1;
				periodAndMultiplyTool.periodEditText.setText("1");
				periodAndMultiplyTool.periodEditText.setSelection(1);
			}

			if (value > maxV) {
				value = maxV;
				String pidStr = maxV + "";
				periodAndMultiplyTool.periodEditText.setText(pidStr);
				periodAndMultiplyTool.periodEditText.setSelection(pidStr
						.length());
			}

			periodAndMultiplyTool.cart.setPids(value);
			periodAndMultiplyTool.cart.showCodeNums();

			// For games where isKP holds, the hemai button is left as it is; otherwise it is shown
			// only for a single period.
			if (!GameConfig.isKP(periodAndMultiplyTool.gameId)) {
				if (value > 1) {
					hemaiButton.setVisibility(View.GONE);
				} else {
					hemaiButton.setVisibility(View.VISIBLE);
				}
			}
			
			//多期追号时
			if (value > 1) {
				periodAndMultiplyTool.stopTrackView.setVisibility(View.VISIBLE);
			} else {
				periodAndMultiplyTool.stopTrackView.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// Empty or non-numeric input lands here, and the button and stopTrackView keep their
			// previous visibility.
			periodAndMultiplyTool.periodEditText.setText("1");
			periodAndMultiplyTool.cart.setPids(1);// 输入非法时重置为1期
		}

	}
}
