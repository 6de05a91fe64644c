/*
 * Configures the screen for game id "04": three menu rows, a new SSCFragment each time, and play
 * index 3, the fourth play, selected by default.
 */
package com.prirara.activity.game.ssc;

import com.prirara.base.BaseFragment;
import com.prirara.base.GameActivity;

public class SSCActivity extends GameActivity {

	@Override
	public String getGameId() {
		return "04";
	}

	@Override
	public int initRowMenuNum() {
		return 3;
	}

	@Override
	public BaseFragment getGameFragment() {
		return new SSCFragment();
	}

	/**
	 * 默认投注几 ----> 从0开始, 0代表 投注 一
	 */
	@Override
	public int defaultPlay() {
		return 3;
	}

}
