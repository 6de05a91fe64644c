/*
 * Shows the bet code in a red font tag with commas swapped for spaces, whatever the play type.
 * Labels it 直选单式 when getZhushu() is 1, 直选复式 when it is above 1, and otherwise 单复式.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.StringUtil;

/** 七星彩 */
public class QXCCastCode  extends CastCode{

	public QXCCastCode(String gameId) {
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
		String type = "单复式";
		if (getZhushu() == 1) {
			type = "直选单式";
		} else if (getZhushu() > 1) {
			type = "直选复式";
		}
		return type;
	}

}
