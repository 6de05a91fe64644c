/*
 * Formats selections for display and names their play type, both keyed by the playtype integer 0
 * to 9. getCastCode wraps the reformatted numbers in red font tags. getCastCodePlay adds 单式 or 复式
 * for several plays from getZhushu(). Unlisted playtype values give an empty code string and 未知.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

/**
 * 快三
 */
public class K3CastCode extends CastCode {

	public K3CastCode(String gameId) {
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
		String[] codes;
		switch (playtype) {
		// Cases 0, 2, 3 and 7 fall through to one branch that only turns commas into spaces.
		case 0:
			// 和值
		case 2:
			// 三同号单选
		case 3:
			// 三不同
		case 7:
			// 二不同
			sb.append("<font color='red'>");
			sb.append(StringUtil.replaceString(code, ",", " "));
			sb.append("</font> ");
			break;
		case 1:
			// 三同号通选
			sb.append("<font color='red'>");
			sb.append("三同号通选");
			sb.append("</font> ");
			break;
		case 4:
			// 三连号通选
			sb.append("<font color='red'>");
			sb.append("三连号通选");
			sb.append("</font> ");
			break;
		case 5:
			// 二同号复选
			sb.append("<font color='red'>");
			// Each step inserts only the digit it replaces, so later steps never touch earlier
			// output; e.g. 1,3 becomes 11*,33*.
			String tmpcode = StringUtil.replaceString(code, "1", "11*");
			tmpcode = StringUtil.replaceString(tmpcode, "2", "22*");
			tmpcode = StringUtil.replaceString(tmpcode, "3", "33*");
			tmpcode = StringUtil.replaceString(tmpcode, "4", "44*");
			tmpcode = StringUtil.replaceString(tmpcode, "5", "55*");
			tmpcode = StringUtil.replaceString(tmpcode, "6", "66*");
			sb.append(tmpcode);
			sb.append("</font> ");
			break;
		case 6:
			// 二同号单选
			String[] parts = SplitUtil.split(code, "|");
			sb.append("<font color='red'>");
			String tmp = StringUtil.replaceString(parts[0], "1", "11");
			tmp = StringUtil.replaceString(tmp, "2", "22");
			tmp = StringUtil.replaceString(tmp, "3", "33");
			tmp = StringUtil.replaceString(tmp, "4", "44");
			tmp = StringUtil.replaceString(tmp, "5", "55");
			tmp = StringUtil.replaceString(tmp, "6", "66");
			sb.append(tmp).append("|").append(parts[1]);
			sb.append("</font> ");
			break;
		case 8:
			// 三不同号胆拖
		case 9:
			// 二不同号胆拖
			codes = SplitUtil.split(code, "$");
			sb.append("<font color='red'>(");
			sb.append(StringUtil.replaceString(codes[0].trim(), ",", " "));
			sb.append(")</font> ");
			sb.append("<font color='red'>");
			sb.append(StringUtil.replaceString(codes[1].trim(), ",", " "));
			sb.append("</font> ");
			break;
		default:
			break;
		}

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
		switch (playtype) {
		case 0:
			type = "和值";
			break;
		case 1:
			type = "三同号通选";
			break;
		case 2:
			// 三同号单选
			if (getZhushu() == 1) {
				type = "三同号单选单式";
			} else {
				if (getZhushu() > 0) {
					type = "三同号单选复式";
				} else {
					type = "三同号单选";
				}
			}
			break;
		case 3:
			// 三不同
			if (getZhushu() == 1) {
				type = "三不同单式";
			} else {
				if (getZhushu() > 0) {
					type = "三不同复式";
				} else {
					type = "三不同";
				}
			}
			break;
		case 4:
			type = "三连号通选";
			break;
		case 5:
			// 二同号复选
			if (getZhushu() == 1) {
				type = "二同号复选单式";
			} else {
				if (getZhushu() > 0) {
					type = "二同号复选复式";
				} else {
					type = "二同号复选";
				}
			}
			break;
		case 6:
			// 二同号单选
			if (getZhushu() == 1) {
				type = "二同号单选单式";
			} else {
				if (getZhushu() > 0) {
					type = "二同号单选复式";
				} else {
					type = "二同号单选";
				}
			}
			break;
		case 7:
			// 二不同
			if (getZhushu() == 1) {
				type = "二不同单式";
			} else {
				if (getZhushu() > 0) {
					type = "二不同复式";
				} else {
					type = "二不同";
				}
			}
			break;
		case 8:
			type = "三不同号胆拖";
			break;
		case 9:
			type = "二不同号胆拖";
			break;
		default:
			break;
		}

		return type;
	}
}
