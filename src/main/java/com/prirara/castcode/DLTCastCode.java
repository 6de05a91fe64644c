/*
 * Turns a stored bet string of the form red|blue into an HTML fragment, with the red numbers in a
 * red font and the blue numbers in a blue font, and picks a bet-type label for it. getCastCode
 * treats playtype 0 as plain number lists and playtypes 1 to 3 as banker or multiple picks. Any
 * other playtype yields an empty string. getCastCodePlay reads the bet count and unit amount that
 * the CastCode base class holds.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

public class DLTCastCode extends CastCode {
	public DLTCastCode(String gameId) {
		super(gameId);
	}
	@Override
	public String getCastCode(String code, int playtype) {
		StringBuffer sb = new StringBuffer();
		String[] codes = SplitUtil.split(code, "|");
		// Playtype 0 only turns commas into spaces, so "01,02,03" shows as "01 02 03". The code
		// must hold both halves, or codes[1] is out of range.
		if (playtype == 0) {// 单式
			sb.append("<font color='red'>"+escapeHtml(StringUtil.replaceString(codes[0].trim(), ",", " "))+"</font> ");
			sb.append("<font color='blue'>"+escapeHtml(StringUtil.replaceString(codes[1].trim(), ",", " "))+"</font>");	
		} else if (playtype == 1 || playtype == 2 || playtype == 3) {//复式/胆拖
			String red = codes[0].trim();
			String blue = codes[1].trim();
			// Prefixing "$" when none is present puts plain picks after a "$" too, so both
			// branches below read the non-banker numbers from index 1: "01,02" becomes "$01,02".
			if (!red.contains("$")) {
				red = "$" + red;
			}
			if (!blue.contains("$")) {
				blue = "$" + blue;
			}
			String[] red_parts = SplitUtil.split(red, "$");
			sb.append("<font color='red'>");
			// Banker picks show in parentheses before the drag picks, so "01$02,03" gives "(01)02
			// 03". An empty banker part falls through to the plain list.
			if (StringUtil.isNotEmpty(red_parts[0]) && red_parts.length == 2) {
				sb.append("(");
				sb.append(escapeHtml(StringUtil.replaceString(red_parts[0].trim(), ",", " ")));// 胆码
				sb.append(")");
				sb.append(escapeHtml(StringUtil.replaceString(red_parts[1].trim(), ",", " ")));// 拖码
			} else {// 复式
				sb.append(escapeHtml(StringUtil.replaceString(red_parts[1].trim(), ",", " ")));// 红球
			}
			sb.append("</font> ");
			String[] blue_parts = SplitUtil.split(blue, "$");
			sb.append("<font color='blue'>");
			if (StringUtil.isNotEmpty(blue_parts[0]) && blue_parts.length == 2) {
				sb.append("(");
				sb.append(escapeHtml(StringUtil.replaceString(blue_parts[0].trim(), ",", " ")));// 胆码
				sb.append(")");
				sb.append(escapeHtml(StringUtil.replaceString(blue_parts[1].trim(), ",", " ")));// 拖码
			} else {// 复式
				sb.append(escapeHtml(StringUtil.replaceString(blue_parts[1].trim(), ",", " ")));// 蓝球
			}
			sb.append("</font> ");
		}
		return sb.toString();
	}
	
	@Override
	public String getCastCodePlay(int playtype) {
		String type = "未知";
		if (playtype == 0) {// 单式
			// A count above one means a multiple bet. A zero or negative count gives the mixed
			// label 单复式.
			if (this.getZhushu() == 1) {
				type = "单式投注";
			} else if (this.getZhushu() > 1) {
				type = "复式投注";
			} else {
				type = "单复式";
			}
		} else if (playtype == 1 || playtype == 2 || playtype == 3) {// 胆拖
			type = "胆拖投注";
		}
		// A unit amount of 3 marks an added-on bet and appends a red 追加 tag to whichever label was
		// chosen.
		if (this.getOnemoney() == 3) {
			type += "(<font color='red'>追加</font>)";
		}
		return type;
	}
	
	/**
	 * "&" is replaced first so the entities made by later replacements are not escaped again: "<"
	 * becomes "&lt;", not "&amp;lt;". Null returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
}
