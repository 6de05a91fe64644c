/*
 * Configures the KP game activity for game id "56": row menu count 4, default play 6, and a new
 * C11X5YFragment as its game fragment.
 */
package com.prirara.activity.game.c11x5y;

import com.prirara.activity.game.c11x5.KPGameActivity;
import com.prirara.base.BaseFragment;

public class C11X5YActivity extends KPGameActivity {

	
	@Override
	public String getGameId() {

		return "56";
	}

	@Override
	public int initRowMenuNum() {

		return 4;
	}
	
	@Override
	public BaseFragment getGameFragment() {
	
		return new C11X5YFragment();
	}


	@Override
	public int defaultPlay() {
	
		return 6;
	}
}
