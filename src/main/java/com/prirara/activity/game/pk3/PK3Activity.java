/*
 * Configures the screen for game id "05" with four menu rows, a new PK3Fragment each time, and
 * play index 0 selected by default.
 */
package com.prirara.activity.game.pk3;

import com.prirara.base.BaseFragment;
import com.prirara.base.GameActivity;

public class PK3Activity extends GameActivity {

	@Override
	public String getGameId() {
		return "05";
	}

	@Override
	public int initRowMenuNum() {
		return 4;
	}

	@Override
	public BaseFragment getGameFragment() {
		return new PK3Fragment();
	}

	/**
	 * 默认 第几个 玩法 被选中.
	 */
	@Override
	public int defaultPlay() {
		return 0;
	}

}
