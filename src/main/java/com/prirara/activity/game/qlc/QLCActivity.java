/*
 * Configures the screen for game id "07": two menu rows, a new QLCFragment each time, and play
 * index 0 selected by default.
 */
package com.prirara.activity.game.qlc;

import com.prirara.base.BaseFragment;
import com.prirara.base.GameActivity;

public class QLCActivity extends GameActivity {

	@Override
	public String getGameId() {
		return "07";
	}

	@Override
	public int initRowMenuNum() {
		return 2;
	}

	@Override
	public BaseFragment getGameFragment() {
		return new QLCFragment();
	}

	/**
	 * 默认投注几 ----> 从0开始, 0代表 投注 一
	 */
	@Override
	public int defaultPlay() {
		return 0;
	}

}
