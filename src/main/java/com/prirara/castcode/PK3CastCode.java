/*
 * Renders a comma-separated bet code as a red HTML font fragment for play types 0 to 15, and picks
 * a Chinese label for the play type. getCastCode maps each number either to a card face (types
 * 0–5) or to a 1-based entry of one of the four lookup tables (types 6–10); types 11–15 ignore the
 * code. getCastCodePlay adds a 单式 or 复式 suffix from the inherited getZhushu() value.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

public class PK3CastCode extends CastCode {

	/**
	 * Valid codes for types 6 and 7 are 1 to 4, since code n reads hsArr[n-1]; any other number
	 * throws ArrayIndexOutOfBoundsException.
	 */
	String[] hsArr = {"黑桃","红桃","梅花","方块"};
	/**
	 * Twelve entries, so type 8 accepts codes 1 to 12; 1 gives "A12".
	 */
	String[] szArr = {"A12", "234", "345", "456", "567", "678", "789", "8910", "910J", "10JQ", "JQK", "QKA"};
	/**
	 * Thirteen entries indexed by code minus one for type 9; code 10 gives "101010".
	 */
	String[] bzArr = {"AAA", "222", "333", "444", "555", "666", "777", "888", "999", "101010", "JJJ", "QQQ", "KKK"};
	/**
	 * Thirteen entries indexed by code minus one for type 10, the same layout as bzArr.
	 */
	String[] dzArr = {"AA", "22", "33", "44", "55", "66", "77", "88", "99", "1010", "JJ", "QQ", "KK"};
	
	public PK3CastCode(String gameId) {
		super(gameId);
	}

	/**
	 * Every type-specific branch appends a fragment ending in "</font> " with a trailing space; a
	 * play type outside 0 to 15 matches no case and returns an empty string.
	 */
	@Override
	public String getCastCode(String code, int playtype) {
		StringBuffer sb = new StringBuffer();

		switch (playtype) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				sb.append("<font color='red'>");
				// Blank pieces are skipped, but a non-numeric piece makes Integer.parseInt throw
				// NumberFormatException.
				String[] parts = SplitUtil.split(code, ",");
				StringBuffer sub = new StringBuffer();
				for (String ps : parts) {
					if(StringUtil.isNotEmpty(ps)) {
						int val = Integer.parseInt(ps.trim());
						// 1, 11, 12 and 13 become A, J, Q and K; any other value is written as its
						// number, so "1,11,5" becomes "A,J,5".
						if(val==1){
							sub.append("A");
						}  else if(val==11){
							sub.append("J");
						}  else if(val==12){
							sub.append("Q");
						}  else if(val==13){
							sub.append("K");
						}  else {
							sub.append(val);
						}
						sub.append(",");
					}
				}
				String s = sub.toString();
				// A comma follows every kept piece, so the last one is cut off here; if no piece
				// was kept, s is empty and is appended as is.
				sb.append(s.endsWith(",")?s.substring(0, s.length()-1):s);
				sb.append("</font> ");
				break;
			case 6: //同花
			case 7: //同花顺
				sb.append("<font color='red'>");
				String[] parts6 = SplitUtil.split(code, ",");
				StringBuffer sub6 = new StringBuffer();
				for (String ps : parts6) {
					if(StringUtil.isNotEmpty(ps)) {
						// Each code is 1-based, so code 2 reads hsArr[1]; the join and
						// trailing-comma trim match the card-face branch.
						sub6.append(this.hsArr[Integer.parseInt(ps.trim())-1]);
						sub6.append(",");
					}
				}
				String s6 = sub6.toString();
				sb.append(s6.endsWith(",")?s6.substring(0, s6.length()-1):s6);
				sb.append("</font> ");
				break;
			case 8: //顺子
				sb.append("<font color='red'>");
				String[] parts8 = SplitUtil.split(code, ",");
				StringBuffer sub8 = new StringBuffer();
				for (String ps : parts8) {
					if(StringUtil.isNotEmpty(ps)) {
						// Code 12 reads szArr[11], "QKA"; 0 or anything above 12 throws.
						sub8.append(this.szArr[Integer.parseInt(ps.trim())-1]);
						sub8.append(",");
					}
				}
				String s8 = sub8.toString();
				sb.append(s8.endsWith(",")?s8.substring(0, s8.length()-1):s8);
				sb.append("</font> ");
				break;
			case 9: //豹子
				sb.append("<font color='red'>");
				String[] parts9 = SplitUtil.split(code, ",");
				StringBuffer sub9 = new StringBuffer();
				for (String ps : parts9) {
					if(StringUtil.isNotEmpty(ps)) {
						// Code 1 reads bzArr[0], "AAA"; valid range is 1 to 13.
						sub9.append(this.bzArr[Integer.parseInt(ps.trim())-1]);
						sub9.append(",");
					}
				}
				String s9 = sub9.toString();
				sb.append(s9.endsWith(",")?s9.substring(0, s9.length()-1):s9);
				sb.append("</font> ");
				break;
			case 10: //对子
				sb.append("<font color='red'>");
				String[] parts10 = SplitUtil.split(code, ",");
				StringBuffer sub10 = new StringBuffer();
				for (String ps : parts10) {
					if(StringUtil.isNotEmpty(ps)) {
						// Code 13 reads dzArr[12], "KK"; valid range is 1 to 13.
						sub10.append(this.dzArr[Integer.parseInt(ps.trim())-1]);
						sub10.append(",");
					}
				}
				String s10 = sub10.toString();
				sb.append(s10.endsWith(",")?s10.substring(0, s10.length()-1):s10);
				sb.append("</font> ");
				break;
			
			// Types 11 to 15 write a fixed label and never read code, so code may be empty here.
			case 11: //同花通选
				sb.append("<font color='red'>同花通选</font> ");
				break;
			case 12: //同花顺通选
				sb.append("<font color='red'>同花顺通选</font> ");
				break;
			case 13: //顺子通选
				sb.append("<font color='red'>顺子通选</font> ");
				break;
			case 14: //豹子通选
				sb.append("<font color='red'>豹子通选</font> ");
				break;
			case 15: //对子通选
				sb.append("<font color='red'>对子通选</font> ");
				break;

		}

		return sb.toString();
	}

	/**
	 * For types 0 to 10, a getZhushu() of 1 adds 单式 and any larger value adds 复式. Zero or a
	 * negative value leaves the bare name. Types 11 to 15 always give a fixed 包选 label, and any
	 * other type gives 未知.
	 */
	@Override
	public String getCastCodePlay(int playtype) {
		String type = "未知";
		switch (playtype) {
			case 0:
				if(getZhushu() == 1) {
					type = "任选一单式";
				}else if(getZhushu() > 0) {
					type = "任选一复式";
				}else{
					type = "任选一";
				}
				break;
			case 1:
				if(getZhushu() == 1) {
					type = "任选二单式";
				}else if(getZhushu() > 0) {
					type = "任选二复式";
				}else{
					type = "任选二";
				}
				break;
			case 2:
				if(getZhushu() == 1) {
					type = "任选三单式";
				}else if(getZhushu() > 0) {
					type = "任选三复式";
				}else{
					type = "任选三";
				}
				break;
			case 3:
				if(getZhushu() == 1) {
					type = "任选四单式";
				}else if(getZhushu() > 0) {
					type = "任选四复式";
				}else{
					type = "任选四";
				}
				break;
			case 4:
				if(getZhushu() == 1) {
					type = "任选五单式";
				}else if(getZhushu() > 0) {
					type = "任选五复式";
				}else{
					type = "任选五";
				}
				break;
			case 5:
				if(getZhushu() == 1) {
					type = "任选六单式";
				}else if(getZhushu() > 0) {
					type = "任选六复式";
				}else{
					type = "任选六";
				}
				break;
			case 6:
				if(getZhushu() == 1) {
					type = "同花单式";
				}else if(getZhushu() > 0) {
					type = "同花复式";
				}else{
					type = "同花";
				}
				break;
			case 7:
				if(getZhushu() == 1) {
					type = "同花顺单式";
				}else if(getZhushu() > 0) {
					type = "同花顺复式";
				}else{
					type = "同花顺";
				}
				break;
			case 8: 
				if(getZhushu() == 1) {
					type = "顺子单式";
				}else if(getZhushu() > 0) {
					type = "顺子复式";
				}else{
					type = "顺子";
				}
				break;
			case 9: 
				if(getZhushu() == 1) {
					type = "豹子单式";
				}else if(getZhushu() > 0) {
					type = "豹子复式";
				}else{
					type = "豹子";
				}
				break;
			case 10: 
				if(getZhushu() == 1) {
					type = "对子单式";
				}else if(getZhushu() > 0) {
					type = "对子复式";
				}else{
					type = "对子";
				}
				break;
			case 11:
				type = "同花包选";
				break;
			case 12:
				type = "同花顺包选";
				break;
			case 13: 
				type = "顺子包选";
				break;
			case 14: 
				type = "豹子包选";
				break;
			case 15: 
				type = "对子包选";
				break;

		}

		return type;
	}

}
