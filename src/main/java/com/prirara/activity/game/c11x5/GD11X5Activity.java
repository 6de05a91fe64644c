/*
 * Sets up the screen for game id "55" with four menu items per row, default play 6 and a
 * GD11X5Fragment.
 */
package com.prirara.activity.game.c11x5;

import com.prirara.base.BaseFragment;

public class GD11X5Activity extends KPGameActivity {
	@Override
	public String getGameId() {
		return "55";
	}

	@Override
	public int initRowMenuNum() {
		return 4;
	}

	@Override
	public BaseFragment getGameFragment() {
		return new GD11X5Fragment();
	}

	@Override
	public int defaultPlay() {
		return 6;
	}
}
