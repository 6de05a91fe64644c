/*
 * Provides a fresh PK3GameCode for game id "05" on each call; getMissGameCode issues no request
 * for miss data.
 */
package com.prirara.activity.game.pk3;

import com.prirara.base.AbstractCode;
import com.prirara.base.GameFragment;
import com.prirara.code.PK3GameCode;

public class PK3Fragment extends GameFragment {
	@Override
	public AbstractCode getAbstractCode() {
		return new PK3GameCode("05");
	}

	@Override
	protected void getMissGameCode() {

	}
}
