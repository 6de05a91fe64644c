/*
 * Configures the screen for game id "01" with a new SSQFragment each time, two menu rows, and play
 * index 0 selected by default.
 */
package com.prirara.activity.game.ssq;

import com.prirara.base.BaseFragment;
import com.prirara.base.GameActivity;

/**
 * 双色球
 */
public class SSQActivity extends GameActivity {

	@Override
	public String getGameId() {
		return "01";
	}

	@Override
	public BaseFragment getGameFragment() {
		return new SSQFragment();
	}

	@Override
	public int initRowMenuNum() {
		return 2;
	}

	@Override
	public int defaultPlay() {
		return 0;
	}

}
