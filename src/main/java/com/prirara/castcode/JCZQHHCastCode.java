/*
 * Turns a mixed-play football bet string into one display line. The third |-separated field gives
 * the pass type and an optional multiplier. Each match in the second field is shown with its play
 * labels and its picks in words. getCastCodePlay names the ticket from the inherited getCode() and
 * getZhushu(), not from its arguments.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

/**
 * 竞彩足球混合过关
 */
public class JCZQHHCastCode extends CastCode {

	/**
	 * @param gameId
	 */
	public JCZQHHCastCode(String gameId) {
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
		// Stays empty unless the pass field has an underscore suffix; e.g. 2串1_5 splits into 2串1
		// and the multiplier 5, which is appended at the very end.
		String beishuString = "";
		if (play.length == 2) {
			playString = play[0];
			beishuString = DisplayUtil.getRedString(play[1]) + "倍";
		}
		// A fourth |-separated field, whatever it holds, adds the (去单一玩法) marker.
		sb.append("[" + DisplayUtil.getRedString(playString) + (parts.length == 4 ? "(去单一玩法)" : "") + "]");

		// Banker and non-banker matches are merged into one list with the bankers first, so the
		// first dlen items are the bankers; e.g. A,B$C gives the items A,B,C and dlen 2.
		String[] items = SplitUtil.split(StringUtil.replaceString(parts[1], "\\$", ","), ",");
		int len = items.length, i, slen, j, dlen = 0;

		// 获取胆的个数
		if (parts[1].contains("$")) {
			String[] dans = SplitUtil.split(SplitUtil.split(parts[1], "$")[0], ",");
			dlen = dans.length;
		}

		for (i = 0; i < len; i++) {
			// Each item is match>plays, and plays holds play=picks pairs joined by +; play keys
			// other than the five below add nothing to the output.
			String[] tmps = SplitUtil.split(items[i], ">");
			String[] plays = SplitUtil.split(tmps[1], "+");

			if (i < dlen)
				sb.append(DisplayUtil.getRedString("(胆)"));
			sb.append(tmps[0]).append("=");

			slen = plays.length;
			for (j = 0; j < slen; j++) {
				String[] subs = SplitUtil.split(plays[j], "=");

				if ("SPF".equals(subs[0])) {
					// 胜平负
					String rpcode = StringUtil.replaceString(subs[1], "3", "胜");
					rpcode = StringUtil.replaceString(rpcode, "1", "平");
					rpcode = StringUtil.replaceString(rpcode, "0", "负");

					sb.append(DisplayUtil.getBlueString("(胜平负)"));
					sb.append(rpcode);
				} else if ("RSPF".equals(subs[0])) {
					// 让球胜平负
					String rpcode = StringUtil.replaceString(subs[1], "3", "胜");
					rpcode = StringUtil.replaceString(rpcode, "1", "平");
					rpcode = StringUtil.replaceString(rpcode, "0", "负");

					sb.append(DisplayUtil.getBlueString("(让球胜平负)"));
					sb.append(rpcode);
				} else if ("CBF".equals(subs[0])) {
					// 猜比分
					String rpcode = StringUtil.replaceString(subs[1], "9:0", "胜其他");
					rpcode = StringUtil.replaceString(rpcode, "9:9", "平其他");
					rpcode = StringUtil.replaceString(rpcode, "0:9", "负其他");

					sb.append(DisplayUtil.getBlueString("(猜比分)"));
					sb.append(rpcode);
				} else if ("BQC".equals(subs[0])) {
					// 半全场
					String rpcode = StringUtil.replaceString(subs[1], "-", "");
					rpcode = StringUtil.replaceString(rpcode, "3", "胜");
					rpcode = StringUtil.replaceString(rpcode, "1", "平");
					rpcode = StringUtil.replaceString(rpcode, "0", "负");

					sb.append(DisplayUtil.getBlueString("(半全场)"));
					sb.append(rpcode);
				} else if ("JQS".equals(subs[0])) {
					// 总进球
					sb.append(DisplayUtil.getBlueString("(进球数)"));
					sb.append(subs[1]);
				}

			}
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
		// Any $ makes it 胆拖 whatever the count; otherwise a getZhushu() count above one gives 复式.
		String play = "单式";
		if (!getCode().contains("$")) {
			if(getZhushu() > 1){
				play = "复式";
			}
		}else{
			play = "胆拖";
		}
		
		return play;
	}

}
