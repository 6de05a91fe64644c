/*
 * Shows a code with its commas turned into spaces inside red font tags, whatever the playtype. It
 * also names the play from playtype 0 to 5, refining the first two by getZhushu().
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.StringUtil;

/**
 * 排列3
 */
public class P3CastCode extends CastCode {

	public P3CastCode(String gameId) {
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
		String type = "未知";
		if (playtype == 0) {
			if (getZhushu() == 1) {
				type = "直选单式";
			} else if (getZhushu() > 1) {
				type = "直选复式";
			} else {
				type = "直选";
			}
		} else if (playtype == 1) {
			if (getZhushu() == 1) {
				type = "组三单式";
			} else if (getZhushu() > 1) {
				type = "组三包号";
			} else {
				type = "组三";
			}
		} else if (playtype == 2) {
			// All three count branches give the same name, so for playtype 2 the count has no
			// effect.
			if (getZhushu() == 1) {
				type = "组六";
			} else if (getZhushu() > 1) {
				type = "组六";
			} else {
				type = "组六";
			}
		} else if (playtype == 3) {
			// Sum plays 3 to 5 ignore the count; any other playtype stays 未知.
			type = "直选和值";
		} else if (playtype == 4) {
			type = "组三和值";
		} else if (playtype == 5) {
			type = "组六和值";
		}
		return type;
	}

}
