/*
 * Binds the shared game screen to game id "03", an FC3DFragment, a row-menu count of 3 and default
 * play index 0.
 */
package com.prirara.activity.game.fc3d;

import com.prirara.base.BaseFragment;
import com.prirara.base.GameActivity;

public class FC3DActivity extends GameActivity {

	@Override
	public String getGameId() {
		return "03";
	}

	@Override
	public int initRowMenuNum() {
		return 3;
	}

	@Override
	public BaseFragment getGameFragment() {
		return new FC3DFragment();
	}

	@Override
	public int defaultPlay() {
		return 0;
	}

}
