/*
 * Configures the screen for game id "66": three menu rows, a new SHK3NFragment each time, and play
 * index 0 selected by default. Besides extending GameActivity, the class is also typed as
 * ItemListener and View.OnClickListener.
 */
package com.prirara.activity.game.shk3;

import android.view.View;

import com.prirara.base.BaseFragment;
import com.prirara.base.GameActivity;
import com.prirara.bridge.ItemListener;

public class SHK3NActivity extends GameActivity implements ItemListener, View.OnClickListener {

	@Override
	public String getGameId() {
		return "66";
	}

	@Override
	public int initRowMenuNum() {
		return 3;
	}

	@Override
	public BaseFragment getGameFragment() {
		return new SHK3NFragment();
	}

	/**
	 * 默认投注几 ----> 从0开始, 0代表 投注 一
	 */
	@Override
	public int defaultPlay() {
		return 0;
	}
}
