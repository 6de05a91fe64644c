/*
 * Game fragment for game "12" that supplies a CarGameCode for that id and does nothing when asked
 * for miss data.
 */
package com.prirara.activity.game.car;

import com.prirara.base.AbstractCode;
import com.prirara.base.GameFragment;
import com.prirara.code.CarGameCode;

public class CarFragment extends GameFragment {

	@Override
	public AbstractCode getAbstractCode() {
		return new CarGameCode("12");
	}
	
	@Override
	protected void getMissGameCode() {
	}
}
