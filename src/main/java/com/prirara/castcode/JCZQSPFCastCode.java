/*
 * Renders a win/draw/loss bet string for display. The pass type and an optional _ multiplier come
 * from the third |-separated field. Each match=result item in the second field has 3, 1 and 0
 * turned into 胜, 平 and 负. getCastCodePlay picks 胆拖, 复式 or 单式 from getCode() and getZhushu().
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

/**
 * 竞彩足球胜平负
 */
public class JCZQSPFCastCode extends CastCode {

	public JCZQSPFCastCode(String gameId) {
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
		String[] parts = SplitUtil.split(code, "|");
		StringBuffer sb = new StringBuffer();
		String playString = StringUtil.replaceString(parts[2], "\\*", "串");
		String[] play = SplitUtil.split(playString, "_");
		String beishuString = "";
		if (play.length == 2) {
			playString = play[0];
			beishuString = DisplayUtil.getRedString(play[1]) + "倍";
		}
		sb.append("[" + DisplayUtil.getRedString(playString) + "]");

		String[] items = SplitUtil.split(StringUtil.replaceString(parts[1], "\\$", ","), ",");
		int len = items.length, i, dlen = 0;

		// 获取胆的个数
		if (parts[1].contains("$")) {
			// Only the segment before the $ counts, and those entries lead the merged items list,
			// so the first dlen items get the banker mark.
			String[] dans = SplitUtil.split(SplitUtil.split(parts[1], "$")[0], ",");
			dlen = dans.length;
		}

		for (i = 0; i < len; i++) {
			String[] tmps = SplitUtil.split(items[i], "=");
			// Digits become words one at a time and no inserted word contains a digit, so the
			// order is free; e.g. 30 becomes 胜负.
			String rpcode = StringUtil.replaceString(tmps[1], "3", "胜");
			rpcode = StringUtil.replaceString(rpcode, "1", "平");
			rpcode = StringUtil.replaceString(rpcode, "0", "负");

			if (i < dlen)
				sb.append(DisplayUtil.getRedString("(胆)"));

			sb.append(tmps[0]).append("=").append(rpcode);
			// 按逗号分开显示
			if (i != len - 1) {
				sb.append(",");
			}
		}

		if (!StringUtil.isEmpty(beishuString))
			sb.append(" " + beishuString);

		return sb.toString();
	}

	@Override
	public String getCastCodePlay(int playtype) {
		String play = "单式";
		if (!getCode().contains("$")) {
			if (getZhushu() > 1) {
				play = "复式";
			}
		} else {
			play = "胆拖";
		}

		return play;
	}

}
