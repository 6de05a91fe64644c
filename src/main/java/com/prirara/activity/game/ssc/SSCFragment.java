/*
 * Provides a fresh SSCGameCode for game id "04" on each call; getMissGameCode issues no request
 * for miss data.
 */
package com.prirara.activity.game.ssc;

import com.prirara.base.AbstractCode;
import com.prirara.base.GameFragment;
import com.prirara.code.SSCGameCode;

public class SSCFragment extends GameFragment {

	@Override
	public AbstractCode getAbstractCode() {
		return new SSCGameCode("04");
	}

	@Override
	protected void getMissGameCode() {
		
	}

}
