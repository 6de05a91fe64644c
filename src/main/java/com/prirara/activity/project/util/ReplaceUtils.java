/*
 * Turns bet codes into display text and provides small helpers for parsing signed numbers, sorting
 * matches and tallying repeated bet entries. Display conversion chains String.replace calls over
 * the whole input, so every occurrence of a code is replaced, in the order written. The mixed-bet
 * methods split a choice string of "TYPE=codes" parts joined by "+" and append one labelled piece
 * for each recognised part. The colouring methods wrap each bet number in an HTML font tag and
 * mark it when it appears among the result numbers.
 */
package com.prirara.activity.project.util;

import com.prirara.bean.MatchItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReplaceUtils {
	/*单式投注，让球，以及其他显示优化
	 * 1.对SPF格式置换
	 *  2.对CBF格式置换
	 *  3.对BQC格式置换
	 *  4.对JQS格式置换
	 *  5.对RSPF格式置换
	 * 
	 * */
	public static StringBuilder getOptimizeStringBuilder(String gameType, String match) {
		// Stays null when gameType matches none of the five types, so callers get null back.
		StringBuilder strbuild = null;
		if ("SPF".equals(gameType)) {
			// Digits are swapped one at a time, and the labels contain no digits, so later
			// replacements never touch earlier output. E.g. "3,0" becomes "胜,负".
			strbuild = new StringBuilder(match.replace("0", "负").replace("1", "平").replace("3", "胜"));
		} else if ("CBF".equals(gameType)) { // 比分置换
			// Only the three catch-all scores get labels; ordinary scores such as "2:1" pass
			// through unchanged.
			strbuild = new StringBuilder(match.replace("9:0", "胜其他").replace("9:9", "平其他").replace("0:9", "负其他"));
		} else if ("BQC".equals(gameType)) { // 半全场置换
			strbuild = new StringBuilder(match.replace("3-3", "胜-胜").replace("3-1", "胜-平").replace("3-0", "胜-负").replace("1-3", "平-胜")
					.replace("1-1", "平-平").replace("1-0", "平-负").replace("0-3", "负-胜").replace("0-1", "负-平").replace("0-0", "负-负"));
		} else if ("JQS".equals(gameType)) {
			// Every "7" gains a plus sign.
			strbuild = new StringBuilder(match.replace("7", "7+"));
		} else if ("RSPF".equals(gameType)) {
			strbuild = new StringBuilder(match.replace("0", "让负").replace("1", "让平").replace("3", "让胜"));
		}

		return strbuild;
	}
	/*
	 * 将一个string转int数
	 */
	public static int stringToInt(String lose) {
		// Empty input returns 0. If the text contains "+" or "-" anywhere, the first character is
		// dropped before parsing, so the sign is expected at the front: "+3" gives 3, "-2" gives
		// -2, "5" gives 5.
		int losescore = 0;
		if (!"".equals(lose)) {
			if (lose.indexOf("+") != -1) {
				losescore = Integer.parseInt(lose.substring(1, lose.length()));
			} else if (lose.indexOf("-") != -1) {
				losescore = -Integer.parseInt(lose.substring(1, lose.length()));
			} else {
				losescore =Integer.parseInt(lose);
			}
		}
		return losescore;
	}
	
	/*
	 * 将一个string转float数
	 */
	public static float stringToFloat(String lose) {
		// Same rules as stringToInt, with float parsing: "-0.5" gives -0.5.
		float losescore = 0;
		if (!"".equals(lose)) {
			if (lose.indexOf("+") != -1) {
				losescore = Float.parseFloat(lose.substring(1, lose.length()));
			} else if (lose.indexOf("-") != -1) {
				losescore = -Float.parseFloat(lose.substring(1, lose.length()));
			} else {
				losescore =Float.parseFloat(lose);
			}
		}
		return losescore;
	}
	
	/*
	 * 实现一个matchitem类的比较排序
	 */
	public static void sortMatchItemList(List<MatchItem> matchList){
		// Bubble sort in place, ascending by getMid() compareTo. Each outer pass moves the largest
		// remaining item to the end, so the inner bound shrinks by i. Items with equal mids are
		// never swapped and keep their order.
		for (int i = 0; i < matchList.size() - 1; i++) {
			for (int j = 1; j < matchList.size() - i; j++) {
				MatchItem m = new MatchItem();
				if (matchList.get(j - 1).getMid().compareTo(matchList.get(j).getMid()) > 0) {
					m = matchList.get(j - 1);
					matchList.set(j - 1, matchList.get(j));
					matchList.set(j, m);
				}
			}
		}
		
	}
	
	/*
	 * 玩法投注字符串的优化
	 * 其中玩法中含有除去的字符串
	 */
	public static String txtCodeFormat(String txtStr) {

		String txtAfterFormat = "";
		if (txtStr == null || "".equals(txtStr)) {
			return txtAfterFormat;
		}
		// The play type is the text before the first pipe, or the whole string when there is no
		// pipe.
		String gameType = txtStr.split("\\|")[0];
		// Prefixing every occurrence of the type with ";" marks where each entry starts. The input
		// begins with the type, so the next line cuts off the leading ";".
		txtStr = txtStr.replace(gameType, ";" + gameType);
		txtStr = txtStr.substring(1, txtStr.length());
		String[] txtStrs = txtStr.split("\\;");
		// Counts identical entries. Example: "SPF|a|3SPF|a|3SPF|b|1" splits into two "SPF|a|3" and
		// one "SPF|b|1", giving "SPF|a|3_2;SPF|b|1_1;" in HashMap iteration order, not input
		// order.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		for (String str : txtStrs) {
			int i = 1;
			if (map.get(str) != null) {
				i = map.get(str) + 1;
			}
			map.put(str, i);
		}
		Iterator<Map.Entry<String, Integer>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Integer> entry = iter.next();
			String key = entry.getKey();
			int val = entry.getValue();
			txtAfterFormat += key + "_" + val + ";";
		}
		return txtAfterFormat;

	}
	/*根据投注编码转化成文字
	 * 
	 * */
	public static String getZQHHInfo(String id,String choose,HashMap<String,String> spMap){
		String chooseInfo="";
		// Parts are joined by "+"; a part must split on "=" into exactly two pieces, otherwise it
		// adds nothing.
		String[]chooseArray=choose.split("\\+");
		String  oneTypeChoose="";
		for(String mChoose:chooseArray){
			oneTypeChoose="";
			if(mChoose.split("\\=").length==2){
				String type=mChoose.split("\\=")[0];
				String aChooseinfo=mChoose.split("\\=")[1];
				if("SPF".equals(type)){

					// For "SPF=3,1" the piece is "SPF#胜,平;".
					oneTypeChoose="SPF#"+aChooseinfo.replace("3", "胜").replace("1", "平").replace("0", "负")+";";
				}else if("CBF".equals(type)){
					// CBF, BQC and JQS parts are added only when id is nine characters long; for
					// other ids they yield nothing.
					if(id.length()==9){
						oneTypeChoose="CBF#"+aChooseinfo.replace("9:0", "胜其他").replace("9:9", "平其他").replace("0:9", "负其他")+";";
					}
				}else if("BQC".equals(type)){
					if(id.length()==9){
						oneTypeChoose="BQC#"+aChooseinfo.replace("3-3", "胜-胜").replace("3-1", "胜-平").replace("3-0", "胜-负").replace("1-3", "平-胜")
								.replace("1-1", "平-平").replace("1-0", "平-负").replace("0-3", "负-胜").replace("0-1", "负-平").replace("0-0", "负-负")+";";
					}
				}else if("JQS".equals(type)){
					if(id.length()==9){
						oneTypeChoose="JQS#"+aChooseinfo.replace("7", "7+")+";";
					}
				}else if("RSPF".equals(type)){

					oneTypeChoose="RSPF#"+aChooseinfo.replace("3", "让胜").replace("1", "让平").replace("0", "让负")+";";
				}

			}
			chooseInfo+=oneTypeChoose;
		}

		return chooseInfo;
	}
	
	public static String getLQHHInfo(String id,String choose,HashMap<String,String> spMap){
		String chooseInfo="";
		String[]chooseArray=choose.split("\\+");
		String  oneTypeChoose="";
		for(String mChoose:chooseArray){
			oneTypeChoose="";
			if(mChoose.split("\\=").length==2){
				String type=mChoose.split("\\=")[0];
				String aChooseinfo=mChoose.split("\\=")[1];
				if("SF".equals(type)){
					// Basketball pieces put ":" after the type instead of "#".
					oneTypeChoose="SF:"+aChooseinfo.replace("3", "主胜").replace("0", "主负")+";";
				}else if("RFSF".equals(type)){
					//让胜
					oneTypeChoose="RFSF:"+aChooseinfo.replace("3", "让胜").replace("0", "让负")+";";
				}else if("SFC".equals(type)){
					// Works in two steps: each code first becomes a side label plus a placeholder
					// letter, which the next statement expands to a points range. E.g. "01"
					// becomes "主胜a" and then "主胜1-5"; "16" ends as "客胜26+".
					oneTypeChoose="SFC:"+aChooseinfo.replace("01", "主胜a").replace("02", "主胜h").
						replace("03", "主胜k").replace("04", "主胜m").replace("05", "主胜s").replace("06", "主胜g").
					replace("11", "客胜a").replace("12", "客胜h").replace("13", "客胜k").replace("14", "客胜m").replace("15", "客胜s").replace("16", "客胜g")+";";
					// These lower-case letters appear nowhere else in the piece, since the prefix
					// "SFC:" is upper case.
					oneTypeChoose=oneTypeChoose.replace("a", "1-5").replace("h", "6-10").replace("k", "11-15")
							.replace("m", "16-20").replace("s", "21-25").replace("g", "26+");

				}else if("DXF".equals(type)){
					oneTypeChoose="DXF:"+aChooseinfo.replace("3", "大分").replace("0", "小分")+";";
				}

			}
			chooseInfo+=oneTypeChoose;
		}

		return chooseInfo;
	}
	
	/**
	 * 给开奖号码标红
	 * 
	 * @param betStrs
	 *            投注号码
	 * @param ResStrs
	 *            开奖号码
	 * @param newStr
	 *            新字符串
	 */
	public static String setWinRed(String[] betStrs, String[] ResStrs, String newStr) {
		// Each bet number becomes a black font tag, or a red one when it equals any entry in
		// ResStrs. Each tag is followed by a space and appended to newStr.
		for (String s : betStrs) {
			String tmpStr = "<font color='black'>" + s + "</font> ";
			for (String k : ResStrs) {
				if (s.equals(k)) {
					tmpStr = "<font color='red'>" + s + "</font> ";
				}
			}
			newStr += tmpStr;
		}
		return newStr;
	}
	
	/**
	 * 给开奖号码标蓝
	 * 
	 * @param betStrs
	 *            投注号码
	 * @param ResStrs
	 *            开奖号码
	 * @param newStr
	 *            新字符串
	 * @return 拼接后的字符串
	 */
	public static String setWinBlue(String[] betStrs, String[] ResStrs, String newStr) {
		// Same as setWinRed, but matching numbers are coloured blue.
		for (String s : betStrs) {
			String tmpStr = "<font color='black'>" + s + "</font> ";
			for (String k : ResStrs) {
				if (s.equals(k)) {
					tmpStr = "<font color='blue'>" + s + "</font> ";
				}
			}
			newStr += tmpStr;
		}
		return newStr;
	}

}
