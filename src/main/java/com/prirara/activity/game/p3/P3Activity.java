/*
 * Supplies the hooks GameActivity asks for: game id "53", 3 as the row menu number, a new
 * P3Fragment, and 0 as the default play.
 */
package com.prirara.activity.game.p3;

import com.prirara.base.BaseFragment;
import com.prirara.base.GameActivity;

public class P3Activity extends GameActivity {

	@Override
	public String getGameId() {
		return "53";
	}

	@Override
	public int initRowMenuNum() {
		return 3;
	}

	@Override
	public BaseFragment getGameFragment() {
		return new P3Fragment();
	}

	@Override
	public int defaultPlay() {
		return 0;
	}
}
