/*
 * Turns raw bet strings for several lottery games into lookup maps and HTML-marked display text.
 * The map builders split a bet code on "$" (the part before it is the banker part, the part after
 * it the drag part) and then on "," into entries. An entry's key ends at ">" for HH mixed bets and
 * at "=" otherwise, and every method repeats this HH/non-HH choice. The highlighters wrap matching
 * choices in the two red font tags kept as constants here, while getZcBet and getDltBet also call
 * DisplayUtil and ReplaceUtils for colouring. All methods are static and share no state beyond
 * those constants.
 */
package com.prirara.activity.project.util;

import com.prirara.util.DisplayUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.studio.jframework.utils.LogUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BettingInfoUtils {
	/**
	 * The end-tag offsets in setLqWinRed add RED_FONT_START.length() (16) so the closing tag lands
	 * right after the result text.
	 */
	static String RED_FONT_START = "<font color=red>", RED_FONT_END = "</font>";

	/**
	 * Marks each match key as banker (true) or drag (false), and input without "$" yields an empty
	 * map. Example, non-HH: "001=3$002=1,003=0" gives {001:true, 002:false, 003:false}.
	 */
	public static HashMap<String, Boolean> getDanMap(String touzhuInfo, String gameType) {
		HashMap<String, Boolean> danMap = new HashMap<String, Boolean>();
		if (touzhuInfo.indexOf("$") != -1) {
			String[] danArry = touzhuInfo.split("\\$")[0].split("\\,");
			danMap.clear();
			for (int i = 0; i < danArry.length; i++) {
				if ("HH".equals(gameType)) {
					String[] c = danArry[i].split("\\>");
					danMap.put(c[0], true);
				} else {
					String[] c = danArry[i].split("\\=");
					danMap.put(c[0], true);
				}
			}
			// Drag entries are written after the bankers, so a key found in both parts ends up
			// false.
			String[] dantuoArry = touzhuInfo.split("\\$")[1].split("\\,");
			for (int i = 0; i < dantuoArry.length; i++) {
				if ("HH".equals(gameType)) {
					String[] c = dantuoArry[i].split("\\>");
					danMap.put(c[0], false);
				} else {
					String[] c = dantuoArry[i].split("\\=");
					danMap.put(c[0], false);
				}
			}
		}
		return danMap;
	}

	/**
	 * Maps each match key to its chosen value and treats banker and drag entries alike by turning
	 * "$" into ",". Each entry must contain the separator, or c[1] throws
	 * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
	 */
	public static HashMap<String, String> getBetMap(String touzhuInfo, String gameType) {
		HashMap<String, String> touzhuInfos = new HashMap<String, String>();
		String[] b = touzhuInfo.replace("$", ",").split("\\,");
		touzhuInfos.clear();
		if ("HH".equals(gameType)) {
			for (int i = 0; i < b.length; i++) {
				String[] c = b[i].split("\\>");
				touzhuInfos.put(c[0], c[1]);
			}
		} else {
			for (int i = 0; i < b.length; i++) {
				String[] c = b[i].split("\\=");
				touzhuInfos.put(c[0], c[1]);
			}
		}
		return touzhuInfos;
	}
	/**
	 * 判断中奖红色字体
	 * 
	 * @param gameType
	 *            混合投注开关
	 * @param chooseInfo
	 *            原来的 选择项
	 * @param result
	 *            要添加的结果--格式 HAD:3;HHAD:1;
	 * @return
	 */
	public static String setLqWinRed(String gameType, String chooseInfo,
			String result) {

		// In HH mode the output holds one "type:choices;" item per result/choice pair whose types
		// match, in the order of the result items. Choice items with no matching result are
		// dropped.
		if ("HH".equals(gameType)) {
			String chooseInfoArray_new = "";
			for (String rs : result.split("\\;")) {
				if (!"".equals(rs)) {
					String rs_gameType = rs.split("\\:")[0];
					String rs_gameResult = rs.split("\\:")[1];
					String[] chooseInfoArray = chooseInfo.split("\\;");

					for (String cs : chooseInfoArray) {
						String cs_gameType = cs.split("\\:")[0];
						String cs_gameChoose = cs.split("\\:")[1];
						StringBuffer str = new StringBuffer(cs);

						if (rs_gameType.equals(cs_gameType)) {
							// 选择项里有结果项 则组成红色字体
							if (cs_gameChoose.contains(rs_gameResult)) {
								// The start tag is inserted first and shifts the text, so the
								// end-tag position adds the tag length and the result length to
								// the original index. Example: cs "HAD:3,1" with result "3" at
								// index 4 puts the start tag at 4 and the end tag at 4+16+1=21,
								// giving "HAD:<font color=red>3</font>,1".
								str.insert(cs.indexOf(rs_gameResult),
										RED_FONT_START);
								int index_kuohao = 0;
								str.insert(
										cs.indexOf(rs_gameResult)
												+ RED_FONT_START.length()
												+ rs_gameResult.length()
												+ index_kuohao, RED_FONT_END);

							}
							chooseInfoArray_new += (str + ";");
						}
					}
				}
			}
			return chooseInfoArray_new;
		} else {
			// In non-HH mode only the first occurrence of result is wrapped, and with no match
			// chooseInfo comes back unchanged.
			if (chooseInfo.contains(result)) {
				StringBuffer str = new StringBuffer(chooseInfo);
				str.insert(chooseInfo.indexOf(result), RED_FONT_START);
				int index_kuohao = 0;
				str.insert(
						chooseInfo.indexOf(result) + index_kuohao
								+ result.length() + RED_FONT_START.length(),
						RED_FONT_END);
				return str + "";
			}
		}
		return chooseInfo;
	}

	/**
	 * 判断中奖红色字体
	 * 
	 * @param gameType
	 *            混合投注开关
	 * @param chooseInfo
	 *            原来的 选择项
	 * @param result
	 *            要添加的结果
	 * @return
	 */
	public static String setZqWinRed(String gameType, String chooseInfo,
			String result) {
		String chooseRedStr = "";

		// Non-HH input goes straight to setWinRed, while HH items are "type#choices" separated by
		// ";".
		if (!"HH".equals(gameType)) {
			chooseRedStr = setWinRed(chooseInfo, result);
		} else {
			String[] chooseStrArray = chooseInfo.split("\\;");
			String redStr = "";
			// 遍历所有的所选择的和所有开奖的
			for (String chosStr : chooseStrArray) {
				// Each item defaults to itself unchanged; a result of the same type replaces it
				// with highlighted choices, and a later matching result overwrites an earlier one.
				redStr = chosStr + ";";
				String gameType_cs = chosStr.split("\\#")[0];
				String choose_cs = chosStr.split("\\#")[1];
				String[] resultArray = result.split("\\;");
				for (String rstStr : resultArray) {
					String gameType_rs = rstStr.split("\\#")[0];
					String result_rs = rstStr.split("\\#")[1];
					// 对所有的开奖结果和选择结果进行中奖标注
					if (gameType_rs.equals(gameType_cs)) {
						redStr = gameType_rs + "#"
								+ setWinRed(choose_cs, result_rs) + ";";
					}
				}
				chooseRedStr += redStr;
			}
		}
		return chooseRedStr;
	}

	/**
	 * Splits the choices on "/" and wraps a whole option in red when its text before the first "("
	 * contains result, so anything after "(" is kept but never matched. Example: "3(1.5)/1(3.2)"
	 * with result "3" gives "<font color=red>3(1.5)</font>/1(3.2)".
	 */
	public static String setWinRed(String chooseInfo, String result) {
		String[] strChooseArray = chooseInfo.split("\\/");
		String redStr = "";
		// 遍历当前项开奖结果
		for (String str : strChooseArray) {
			String str_before = str.split("\\(")[0];
			// 当前项的所选结果存在中奖结果
			if (str_before.contains(result)) {
				StringBuffer strBuf = new StringBuffer(str);
				strBuf.insert(str.length(), RED_FONT_END);
				strBuf.insert(0, RED_FONT_START);
				str = strBuf + "/";

			} else {
				str += "/";
			}
			redStr += str;
		}
		// Every option is followed by "/", so the last one is stripped before returning.
		return redStr.endsWith("/") ? redStr.substring(0, redStr.length() - 1)
				: chooseInfo;
	}

	/**
	 * Builds one display string per match position, using the text before ":" as the bet code.
	 * When that code has two "$" parts, position i comes from the first part if it is not "#"
	 * (tagged with a red "(胆)"), otherwise from the second part, otherwise it is left empty. The
	 * result value at position i is replaced by its red form, so the result list must line up with
	 * the bet lists by position and be at least as long.
	 */
	public static List<String> getZcBet(String ccode, String result) {
		// 单关 过关投注 14场判断其中是否有胆
		List<String> betlist = new ArrayList<String>();
		String betCode = ccode.split("\\:")[0];
		// When there is no result, fourteen "#" placeholders stand in so that lookups by position
		// still succeed.
		String resultArray[] = { "#", "#", "#", "#", "#", "#", "#", "#", "#",
				"#", "#", "#", "#", "#" };
		if (!StringUtil.isEmpty(result)) {
			resultArray = SplitUtil.split(result, ",");
		}

		String betFirstArray[] = SplitUtil.split(betCode.split("\\$")[0], ",");
		if (betCode.split("\\$").length == 2) {

			String betSecondCodeArray[] = SplitUtil.split(betCode.split("\\$")[1], ",");
			for (int i = 0; i < betFirstArray.length; i++) {
				String betStr = "";
				if (!betFirstArray[i].equals("#")) {
					betStr = betFirstArray[i].replace(resultArray[i], DisplayUtil.getRedString(resultArray[i]))
							+ DisplayUtil.getRedString("(胆)");
				} else if (!betSecondCodeArray[i].equals("#")) {
					betStr = betSecondCodeArray[i].replace(resultArray[i], DisplayUtil.getRedString(resultArray[i]));
				}
				betlist.add(betStr);
			}

		} else {
			for (int i = 0; i < betFirstArray.length; i++) {
				String betStr = "";
				if (!betFirstArray[i].equals("#")) {
					betStr = betFirstArray[i].replace(resultArray[i], DisplayUtil.getRedString(resultArray[i]));
				}
				betlist.add(betStr);
			}
		}

		return betlist;
	}

	/**
	 * 大乐透 投注格式化
	 * @param code
	 * @param resultCodes
	 * @return
	 */
	public static String getDltBet(String code, String resultCodes) {

		LogUtils.d("ContentValues", "code : " + code + " resultCodes  ; " + resultCodes);
		// Everything before the first ":" is the number part and the rest is split, with indices 1
		// and 2 parsed as integers. A code with no ":" gives index -1, and substring then throws.
		int index = code.indexOf(":");
		String _code = code.substring(0, index);
		LogUtils.d("ContentValues", "_code : " + _code);
		String _play = code.substring(index);
		LogUtils.d("ContentValues", "_play : " + _play);
		String[] _playArray = SplitUtil.split(_play, ":");
		_play = ":" + Integer.parseInt(_playArray[1]) + ":"
				+ Integer.parseInt(_playArray[2]) + "";
		String playStr = "";

		// A second number of 5 labels the bet "胆投", any other value "复式", and a first number of 2
		// appends "追加".
		if (Integer.parseInt(_playArray[2]) == 5) {
			playStr = "胆投";
		} else {
			playStr = "复式";
		}
		if (Integer.parseInt(_playArray[1]) == 2) {
			playStr += "追加";
		}
		String redBetCode = _code.split("\\|")[0];
		String blueBetCode = _code.split("\\|")[1];
		String redStr = "";
		String blueStr = "";
		// 单式投注 结果
		if (!StringUtils.isEmpty(resultCodes)) {
			String redResCode = resultCodes.split("\\|")[0];
			String blueResCode = resultCodes.split("\\|")[1];
			String[] redResStrs = SplitUtil.split(redResCode, ",");
			String[] blueResStrs = SplitUtil.split(blueResCode, ",");
			if (Integer.parseInt(_playArray[2]) == 5) {

				String[] redBetStrs = SplitUtil.split(redBetCode, "$");
				// This stays {null, null} when the blue code has no "$", and its first entry
				// decides whether a blue banker group is shown.
				String[] blueBetStrs = { null, null };
				String blueBetOne[];
				String blueBetTwo[];
				if (blueBetCode.contains("$")) {
					blueBetStrs = SplitUtil.split(blueBetCode, "$");
					blueBetOne = SplitUtil.split(blueBetStrs[0], ",");
					blueBetTwo = SplitUtil.split(blueBetStrs[1], ",");
				} else {
					// 蓝球无胆码时只有拖码
					blueBetOne = new String[] { "", "" };
					blueBetTwo = SplitUtil.split(blueBetCode, ",");
				}
				String redBetOne[] = SplitUtil.split(redBetStrs[0], ",");
				String redBetTwo[] = SplitUtil.split(redBetStrs[1], ",");
				String redStrOne = "";
				String blueStrOne = "";
				if (!StringUtils.isEmpty(redBetStrs[0])) {
					redStrOne = "<font color='black'>(</font>"
							+ ReplaceUtils.setWinRed(redBetOne, redResStrs,
									redStr).trim()
							+ "<font color='black'>)</font>";
				}
				if (!StringUtils.isEmpty(blueBetStrs[0])) {
					blueStrOne = "<font color='black'>(</font>"
							+ ReplaceUtils.setWinBlue(blueBetOne, blueResStrs,
									blueStr).trim()
							+ "<font color='black'>)</font>";
				}
				String redStrTwo = ReplaceUtils.setWinRed(redBetTwo,
						redResStrs, redStr);
				redStr = redStrOne + " " + redStrTwo;

				String blueStrTwo = ReplaceUtils.setWinBlue(blueBetTwo,
						blueResStrs, blueStr);
				blueStr = blueStrOne + " " + blueStrTwo;

			} else {
				String[] redBetStrs = SplitUtil.split(redBetCode, ",");
				String[] blueBetStrs = SplitUtil.split(blueBetCode, ",");
				redStr = ReplaceUtils.setWinRed(redBetStrs, redResStrs, redStr);
				blueStr = ReplaceUtils.setWinBlue(blueBetStrs, blueResStrs,
						blueStr);

			}
		} else {
			// 单式投注没开奖号码
			if (Integer.parseInt(_playArray[2]) == 5) {
				// 有胆码时胆码部分加括号

				if (!(!redBetCode.contains("$") || redBetCode.indexOf("$") == 0)) {
					redBetCode = "(" + redBetCode;
					redBetCode = redBetCode.replace("$", ") ");
				} else {
					redBetCode = redBetCode.replace("$", ",");
				}
				if (!(!blueBetCode.contains("$") || blueBetCode.indexOf("$") == 0)) {
					blueBetCode = "(" + blueBetCode;
					blueBetCode = blueBetCode.replace("$", ") ");
				} else {
					blueBetCode = blueBetCode.replace("$", ",");
				}
			}
			redStr = "<font color='black'>" + redBetCode.replace(",", " ")
					+ "</font>";
			blueStr = "<font color='black'>" + blueBetCode.replace(",", " ")
					+ "</font>";
		}

		// The output is a gray play label, the red numbers, a black " | " separator and the blue
		// numbers.
		return "<font color='gray'>[" + playStr + "]</font> "
				+ redStr.trim() + "<font color='black'> | </font>"
				+ blueStr;
	}

	/**
	 * 竞彩篮球 胆拖标记，胆为 true，拖为 false
	 * 
	 * @param touzhuInfo
	 * @param gameType
	 * @return
	 */
	public static HashMap<String, Boolean> getJCLQDanMap(String touzhuInfo, String gameType) {
		HashMap<String, Boolean> danMap = new HashMap<String, Boolean>();
		if (touzhuInfo.indexOf("$") != -1) {
			String[] danArry = touzhuInfo.split("\\$")[0].split("\\,");
			danMap.clear();
			for (int i = 0; i < danArry.length; i++) {
				if ("HH".equals(gameType)) {
					String[] c = danArry[i].split("\\>");
					danMap.put(c[0], true);
				} else {
					String[] c = danArry[i].split("\\=");
					danMap.put(c[0], true);
				}
			}
			String[] dantuoArry = touzhuInfo.split("\\$")[1].split("\\,");
			for (int i = 0; i < dantuoArry.length; i++) {
				if ("HH".equals(gameType)) {
					String[] c = dantuoArry[i].split("\\>");
					danMap.put(c[0], false);
				} else {
					String[] c = dantuoArry[i].split("\\=");
					danMap.put(c[0], false);
				}
			}
		}
		return danMap;
	}

	/**
	 * @param touzhuInfo
	 * @param gameType
	 * @return
	 */
	public static HashMap<String, String> getJCLQBetMap(String touzhuInfo, String gameType) {
		HashMap<String, String> touzhuInfos = new HashMap<String, String>();
		String[] b = touzhuInfo.replace("$", ",").split("\\,");
		touzhuInfos.clear();
		if ("HH".equals(gameType)) {
			for (int i = 0; i < b.length; i++) {
				LogUtils.d("bet", "b[i]: " + b[i]);
				String[] c = b[i].split("\\>");
				LogUtils.d("bet", "c[0] ：" + c[0] + "     c[1] : " + c[1]);

				touzhuInfos.put(c[0], c[1]);
			}
		} else {
			for (int i = 0; i < b.length; i++) {
				LogUtils.d("bet", "b[i]" + b[i]);
				String[] c = b[i].split("\\=");
				LogUtils.d("bet", "c[0] ：" + c[0] + "     c[1] : " + c[1]);
				touzhuInfos.put(c[0], c[1]);
			}
		}
		return touzhuInfos;
	}
}
