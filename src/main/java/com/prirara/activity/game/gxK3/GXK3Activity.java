/*
 * Binds KPGameActivity's screen to game id "60", a GXK3Fragment, a row-menu count of 3 and default
 * play index 0.
 */
package com.prirara.activity.game.gxK3;

import com.prirara.activity.game.c11x5.KPGameActivity;
import com.prirara.base.BaseFragment;

public class GXK3Activity extends KPGameActivity {

	@Override
	public String getGameId() {
		return "60";
	}

	@Override
	public int initRowMenuNum() {
		return 3;
	}

	@Override
	public BaseFragment getGameFragment() {
		return new GXK3Fragment();
	}

	@Override
	public int defaultPlay() {
		return 0;
	}


}
