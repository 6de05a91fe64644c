/*
 * Shows a code with its commas replaced by spaces inside red font tags. It names the play by
 * getZhushu() alone and ignores playtype.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.StringUtil;

/**
 * 排列5
 */
public class P5CastCode extends CastCode {

	public P5CastCode(String gameId) {
		super(gameId);
	}

	/**
	 * 获取copde实际内容
	 * @param code
	 * @param playtype
	 * @return 实际内容
	 */
	@Override
	public String getCastCode(String code, int playtype) {
		StringBuffer sb = new StringBuffer();
		sb.append("<font color='red'>");
		sb.append(StringUtil.replaceString(code, ",", " "));
		sb.append("</font> ");
		return sb.toString();
	}

	/**
	 * 获取copde玩法
	 * @param playtype
	 * @return 玩法名称
	 */
	@Override
	public String getCastCodePlay(int playtype) {
		// Kept when the count is zero or negative; 1 gives 单式 and more gives 复式.
		String type = "单复式";
		if (getZhushu() == 1) {
			type = "直选单式";
		} else if (getZhushu() > 1) {
			type = "直选复式";
		}
		return type;
	}
}
