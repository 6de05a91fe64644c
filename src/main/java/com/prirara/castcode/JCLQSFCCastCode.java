/*
 * Renders a basketball winning-margin bet string as HTML. The bracketed red pass type comes from
 * the third "|" segment, and the match=choice entries come from the second, with banker matches
 * before a "$". Each two-digit choice code, 01 to 06 for the home side and 11 to 16 for the away
 * side, becomes a margin label. getCastCodePlay labels the bet 胆拖, 复式 or 单式.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

public class JCLQSFCCastCode extends CastCode {
	public JCLQSFCCastCode(String gameId) {
		super(gameId);
	}

	@Override
	public String getCastCode(String code, int playtype) {
		String[] parts = SplitUtil.split(code, "|");
		StringBuffer sb = new StringBuffer();
		sb.append("["
				+ DisplayUtil.getRedString(escapeHtml(StringUtil.replaceString(parts[2],
						"\\*", "串"))) + "]");
		String[] items = SplitUtil.split(StringUtil.replaceString(parts[1],
				"\\$", ","), ",");
		int len = items.length;
		// dlen counts the entries before "$". With "A=01$B=12" it is 1, so only A is tagged (胆).
		int dlen = 0;
		if (parts[1].contains("$")) {
			String[] dans = SplitUtil.split(
					SplitUtil.split(parts[1], "$")[0], ",");
			dlen = dans.length;
		}
		for (int i = 0; i < len; i++) {
			String[] tmps = SplitUtil.split(items[i], "=");
			// Order matters: "11" is replaced before "03" yields "主胜11-15", and "16" before "04"
			// yields "主胜16-20", so those labels keep their digits. For example "03" becomes
			// "主胜11-15".
			String rpcode = StringUtil.replaceString(tmps[1], "16", "客胜26+");
			rpcode = StringUtil.replaceString(rpcode, "15", "客胜21-25");
			rpcode = StringUtil.replaceString(rpcode, "11", "客胜1-5");
			rpcode = StringUtil.replaceString(rpcode, "01", "主胜1-5");
			rpcode = StringUtil.replaceString(rpcode, "02", "主胜6-10");
			rpcode = StringUtil.replaceString(rpcode, "03", "主胜11-15");
			rpcode = StringUtil.replaceString(rpcode, "04", "主胜16-20");
			rpcode = StringUtil.replaceString(rpcode, "05", "主胜21-25");
			rpcode = StringUtil.replaceString(rpcode, "06", "主胜26+");
			rpcode = StringUtil.replaceString(rpcode, "12", "客胜6-10");
			rpcode = StringUtil.replaceString(rpcode, "13", "客胜11-15");
			rpcode = StringUtil.replaceString(rpcode, "14", "客胜16-20");
			if (i < dlen) {
				sb.append(DisplayUtil.getRedString("(胆)"));
			}
			sb.append(escapeHtml(tmps[0])).append("=").append(escapeHtml(rpcode));
			if (i != len - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	@Override
	public String getCastCodePlay(int playtype) {
		String play="单式";
		// A "$" in the stored code gives 胆拖. Otherwise the bet count decides between 复式 and 单式.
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
