/*
 * Binds the shared game screen to game id "50", a DLTFragment, a row-menu count of 2 and default
 * play index 0.
 */
package com.prirara.activity.game.dlt;

import com.prirara.base.BaseFragment;
import com.prirara.base.GameActivity;

public class DLTActivity extends GameActivity{

	@Override
	public String getGameId() {
		return "50";
	}

	@Override
	public BaseFragment getGameFragment() {
		return new DLTFragment();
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
