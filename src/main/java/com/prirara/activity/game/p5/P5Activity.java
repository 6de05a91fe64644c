/*
 * Configures the screen for game id "52": two menu rows, a new P5Fragment each time, and play
 * index 0 selected by default.
 */
package com.prirara.activity.game.p5;

import com.prirara.base.BaseFragment;
import com.prirara.base.GameActivity;

public class P5Activity extends GameActivity {

	@Override
	public String getGameId() {
		return "52";
	}
	
	@Override
	public int initRowMenuNum() {
		return 2;
	}

	@Override
	public BaseFragment getGameFragment() {
		return new P5Fragment();
	}

	/**
	 * 默认投注几 ----> 从0开始, 0代表 投注 一
	 */
	@Override
	public int defaultPlay() {
		return 0;
	}
}
