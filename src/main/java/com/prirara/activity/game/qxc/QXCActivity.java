/*
 * Configures the screen for game id "51": two menu rows, a new QXCFragment each time, and play
 * index 0 selected by default.
 */
package com.prirara.activity.game.qxc;

import com.prirara.base.BaseFragment;
import com.prirara.base.GameActivity;

public class QXCActivity extends GameActivity {

	@Override
	public String getGameId() {
		return "51";
	}

	@Override
	public int initRowMenuNum() {
		return 2;
	}

	@Override
	public BaseFragment getGameFragment() {
		return new QXCFragment();
	}

	/**
	 * 默认投注几 ----> 从0开始, 0代表 投注 一
	 */
	@Override
	public int defaultPlay() {
		return 0;
	}

}
