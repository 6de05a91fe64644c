/*
 * Renders a football correct-score bet string as HTML. The third "|" segment is the pass type,
 * optionally followed by "_" and a multiplier. The second segment lists match=score entries, with
 * banker matches before a "$". The catch-all scores 9:0, 9:9 and 0:9 become 胜其他, 平其他 and 负其他, and
 * other scores show as written. getCastCodePlay labels the bet 胆拖, 复式 or 单式.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

public class JCZQCBFCastCode extends CastCode {

	public JCZQCBFCastCode(String gameId) {
		super(gameId);
	}

	@Override
	public String getCastCode(String code, int playtype) {
		String[] parts = SplitUtil.split(code, "|");
		StringBuffer sb = new StringBuffer();
		String playString=StringUtil.replaceString(parts[2], "\\*", "串");
		String[] play=SplitUtil.split(playString, "_");
		String beishuString="";
		// With exactly one "_", the text after it is the multiplier, shown red with 倍 at the end
		// of the output.
		if(play.length==2){
			playString = play[0];
			beishuString=DisplayUtil.getRedString(escapeHtml(play[1]))+"倍";
		}
		sb.append("[" + DisplayUtil.getRedString(escapeHtml(playString)) + "]");
		String[] items = SplitUtil.split(StringUtil.replaceString(parts[1],
				"\\$", ","), ",");
		int len = items.length;
		int dlen = 0;
		// dlen is the number of entries before "$", and entries at an index below it get the (胆)
		// tag.
		if (parts[1].contains("$")) {
			String[] dans = SplitUtil.split(
					SplitUtil.split(parts[1], "$")[0], ",");
			dlen = dans.length;
		}
		for (int i = 0; i < len; i++) {
			String[] tmps = SplitUtil.split(items[i], "=");
			// For example "9:9" becomes 平其他, while "2:1" stays "2:1".
			String rpcode = StringUtil.replaceString(tmps[1], "9:0", "胜其他");
			rpcode = StringUtil.replaceString(rpcode, "9:9", "平其他");
			rpcode = StringUtil.replaceString(rpcode, "0:9", "负其他");
			if (i < dlen) {
				sb.append(DisplayUtil.getRedString("(胆)"));
			}
			sb.append(escapeHtml(tmps[0])).append("=").append(escapeHtml(rpcode));
			if (i != len - 1) {
				sb.append(",");
			}
		}
		// The multiplier goes last, after a space, and only when one was parsed above.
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
