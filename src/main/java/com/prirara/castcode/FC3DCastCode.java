/*
 * Shows a 3D bet string in red with commas as spaces, and maps the playtype plus the bet count to
 * a Chinese play label. Playtypes 0 to 2 vary by bet count, and 3 to 5 are sum bets. Any other
 * playtype gives 未知.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.StringUtil;

public class FC3DCastCode extends CastCode {
	
	public FC3DCastCode(String gameId) {
		super(gameId);
	}

	@Override
	public String getCastCode(String code, int playtype) {
		StringBuffer sb = new StringBuffer();
		// The whole code is shown and playtype is ignored, so "1,2,3" shows as "1 2 3".
		sb.append("<font color='red'>" + escapeHtml(StringUtil.replaceString(code, ",", " ")) + "</font> ");
		return sb.toString();
	}

	@Override
	public String getCastCodePlay(int playtype) {
		String type = "未知";
		if (playtype == 0) {
			if (this.getZhushu() == 1) {
				type = "直选单式";
			} else if (this.getZhushu() > 1) {
				type = "直选复式";
			} else {
				type = "直选";
			}
		} else if (playtype == 1) {
			if (this.getZhushu() == 1) {
				type = "组三单式";
			} else if (this.getZhushu() > 1) {
				type = "组三包号";
			} else {
				type = "组三";
			}
		}
		else if(playtype == 2){
			// All three bet-count cases give the same 组六 label.
			if (this.getZhushu() == 1) {
				type = "组六";//组六单式
			} else if (this.getZhushu() > 1) {
				type = "组六";//组六复式
			} else {
				type = "组六";//组六单复式
			}
		}
		else if(playtype == 3){
			type = "直选和值";//直选和值
		}
		else if(playtype == 4){
			type = "组三和值";//组三和值
		}
		else if(playtype == 5){
			type = "组六和值";//组六和值
		}
		return type;
	}
	
	/**
	 * Escaping runs before the text goes inside the single-quoted font markup, so quotes and angle
	 * brackets in a code cannot break the tag.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
}
