/*
 * Wraps the whole bet code in a red font tag after StringUtil.replaceString swaps commas for
 * spaces, and labels the bet from getZhushu(): 1 gives 单式投注, above 1 gives 复式投注, otherwise 单复式.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.StringUtil;

public class QLCCastCode extends CastCode{

	public QLCCastCode(String gameId) {
		super(gameId);
	}
	
	@Override
	public String getCastCode(String code, int playtype) {
		StringBuffer sb = new StringBuffer();
		sb.append("<font color='red'>");
		sb.append(StringUtil.replaceString(code, ",", " "));
		sb.append("</font> ");
		return sb.toString();				
	}

	@Override
	public String getCastCodePlay(int playtype) {
		// Zero or a negative getZhushu() keeps this default.
		String type = "单复式";
		if (getZhushu() == 1) {
			type = "单式投注";
		} else if (getZhushu() > 1) {
			type = "复式投注";
		}
		return type;
	}

}
