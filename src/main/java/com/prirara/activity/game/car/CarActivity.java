/*
 * Configures the base GameActivity for game id "12": row menu count 3, default play 0, and a new
 * CarFragment as its game fragment.
 */
package com.prirara.activity.game.car;

import com.prirara.base.BaseFragment;
import com.prirara.base.GameActivity;

public class CarActivity extends GameActivity{
	@Override
	public String getGameId() {
		return "12";
	}

	@Override
	public int initRowMenuNum() {
		return 3;
	}
	
	@Override
	public BaseFragment getGameFragment() {
		return new CarFragment();
	}


	@Override
	public int defaultPlay() {
		return 0;
	}


}
