/*
 * Renders a basketball handicap win/lose bet string as HTML. The bracketed red pass type comes
 * from the third "|" segment, and the match=choice entries come from the second, with banker
 * matches before a "$". Choice 3 becomes 让分主胜 and 0 becomes 让分主负, and the label is 胆拖 when "$"
 * appears, 复式 for more than one bet, else 单式.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

public class JCLQRFSFCastCode extends CastCode {
	public JCLQRFSFCastCode(String gameId) {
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
		// dlen is the number of entries before "$". With "A=3$B=0" it is 1, so only A is tagged
		// (胆).
		int dlen = 0;
		if (parts[1].contains("$")) {
			String[] dans = SplitUtil.split(
					SplitUtil.split(parts[1], "$")[0], ",");
			dlen = dans.length;
		}
		for (int i = 0; i < len; i++) {
			String[] tmps = SplitUtil.split(items[i], "=");
			// "30" becomes 让分主胜让分主负. The label text holds no digits, so the second replacement
			// cannot alter the first.
			String rpcode = StringUtil.replaceString(tmps[1], "3", "让分主胜");
			rpcode = StringUtil.replaceString(rpcode, "0", "让分主负");
			if (i < dlen) {
				sb.append(DisplayUtil.getRedString("(胆)"));
			}
			sb.append(escapeHtml(tmps[0])).append("=").append(escapeHtml(rpcode));// 显示时球队名称+玩法
			if (i != len - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	@Override
	public String getCastCodePlay(int playtype) {
		String play="单式";
		// Any "$" anywhere in the stored code makes the label 胆拖 before the bet count is checked.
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
