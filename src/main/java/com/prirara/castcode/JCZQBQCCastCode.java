/*
 * Renders a football half/full-time bet string as HTML. The third "|" segment is the pass type,
 * optionally followed by "_" and a multiplier. The second segment lists match=choice entries, with
 * banker matches before a "$". Each choice digit maps to 胜, 平 or 负, and a multiplier, when
 * present, is appended in red with 倍. getCastCodePlay labels the bet 胆拖, 复式 or 单式.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

public class JCZQBQCCastCode extends CastCode {
	public JCZQBQCCastCode(String gameId) {
		super(gameId);
	}

	@Override
	public String getCastCode(String code, int playtype) {
		String[] parts = SplitUtil.split(code, "|");
		StringBuffer sb = new StringBuffer();
		String playString=StringUtil.replaceString(parts[2], "\\*", "串");
		String[] play=SplitUtil.split(playString, "_");
		String beishuString="";
		// Only a pass segment with exactly one "_" is split into a pass type and a multiplier;
		// otherwise the whole segment stays the pass type and no multiplier is shown.
		if(play.length==2){
			playString = play[0];
			beishuString=DisplayUtil.getRedString(escapeHtml(play[1]))+"倍";
		}
		sb.append("[" + DisplayUtil.getRedString(escapeHtml(playString)) + "]");
		String[] items = SplitUtil.split(StringUtil.replaceString(parts[1],
				"\\$", ","), ",");
		int len = items.length;
		int dlen = 0;
		// dlen counts the entries before "$", and those first entries get the (胆) tag.
		if (parts[1].contains("$")) {
			String[] dans = SplitUtil.split(
					SplitUtil.split(parts[1], "$")[0], ",");
			dlen = dans.length;
		}
		for (int i = 0; i < len; i++) {
			String[] tmps = SplitUtil.split(items[i], "=");
			// Dashes are dropped before mapping digits, so "3-1" becomes "31" and then 胜平.
			String rpcode = StringUtil.replaceString(tmps[1], "-", "");
			rpcode = StringUtil.replaceString(rpcode, "3", "胜");
			rpcode = StringUtil.replaceString(rpcode, "1", "平");
			rpcode = StringUtil.replaceString(rpcode, "0", "负");
			if (i < dlen) {
				sb.append(DisplayUtil.getRedString("(胆)"));
			}
			sb.append(escapeHtml(tmps[0])).append("=").append(escapeHtml(rpcode));
			if (i != len - 1) {
				sb.append(",");
			}
		}
		// The multiplier goes after all entries, separated by a space, and only when one was
		// parsed.
		if (!StringUtil.isEmpty(beishuString))
			sb.append(" "+beishuString);
		return sb.toString();
	}
	
	@Override
	public String getCastCodePlay(int playtype) {
		String play="单式";
		if(!getCode().contains("$")){
			if (this.getZhushu() > 1){//复式
				play="复式";
			}
		}else{//胆拖
			play="胆拖";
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
