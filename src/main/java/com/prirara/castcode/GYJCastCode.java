/*
 * Displays the escaped second "|" segment of a bet string as is, and chooses 单式 or 复式 from the bet
 * count the base class holds.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.SplitUtil;

public class GYJCastCode extends CastCode {
	public GYJCastCode(String gameId) {
		super(gameId);
	}

	@Override
	public String getCastCode(String code, int playtype) {
		return escapeHtml(SplitUtil.split(code, "|")[1]);
	}

	@Override
	public String getCastCodePlay(int playtype) {
		String play = "单式";
		// A count of zero or one keeps 单式; only a count above one switches to 复式.
		if (this.getZhushu() > 1) {
			play = "复式";
		}
		return play;
	}

	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
}
