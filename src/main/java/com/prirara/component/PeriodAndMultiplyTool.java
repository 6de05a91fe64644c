package com.prirara.component;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.prirara.cart.CodeListCart;

/**
 * Holds the period (qi) and multiple (bei) inputs of a number-game cart, together with the cart
 * and game they apply to. The game fragments fill the fields when the cart view is built, and
 * PeriodTextWatcher and MultiplyTextWatcher read them when the user types.
 */
public class PeriodAndMultiplyTool {
	/**
	 * 彩种id
	 */
	public String gameId;
	/**
	 * 号码篮
	 */
	public CodeListCart cart;
	/**
	 * 期数输入框
	 */
	public EditText periodEditText;
	/**
	 * 倍数输入框
	 */
	public EditText mulEditText;
	/**
	 * 期数和倍数输入框的容器
	 */
	public RelativeLayout periodAndMulEditRl;
	/**
	 * 中奖后停止追号的容器，追号（期数大于1）时才显示
	 */
	public View stopTrackView;
	/**
	 * 中奖后停止追号
	 */
	public CheckBox stopTrackCb;
}
