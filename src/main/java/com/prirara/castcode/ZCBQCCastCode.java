/*
 * Passes the bet code straight to DisplayUtil.getRedString for display. Labels the bet 复式 when
 * getZhushu() is above 1, and 单式 otherwise.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.DisplayUtil;

public class ZCBQCCastCode extends CastCode {

	public ZCBQCCastCode(String gameId) {
		super(gameId);
	}

	@Override
	public String getCastCode(String code, int playtype) {
		return DisplayUtil.getRedString(code);
	}

	@Override
	public String getCastCodePlay(int playtype) {
		String play = "单式";
		if(getZhushu()>1) {
			play = "复式";
		}
		return play;
	}
}
