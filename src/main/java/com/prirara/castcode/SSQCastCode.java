/*
 * Formats a bet whose red and blue parts are separated by "|", putting the red part in a red font
 * tag and the blue part in a blue one. Play type 1 also splits the red part on "$" and puts the
 * first group in parentheses. Any other type gives an empty string, and getCastCodePlay labels
 * types 0 and 1 only.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

/**双色球*/
public class SSQCastCode extends CastCode{
	
	public SSQCastCode(String gameId) {
		super(gameId);
	}

	@Override
	public String getCastCode(String code, int playtype) {
		StringBuffer sb = new StringBuffer();
		// codes[0] holds the red numbers and codes[1] the blue ones; both branches read both
		// entries.
		String[] codes = SplitUtil.split(code,"|");
		if(playtype == 0){
			sb.append("<font color='red'>");
			sb.append(StringUtil.replaceString(codes[0].trim(), ",", " "));
			sb.append("</font> ");
			sb.append("<font color='blue'>");
			sb.append(StringUtil.replaceString(codes[1].trim(), ",", " "));
			sb.append("</font>");
		
		}else if(playtype == 1){ //胆拖
			// For example "01,02$03,04|05" shows red "(01 02)03 04" and blue "05".
			String[] parts = SplitUtil.split(codes[0].trim(), "$");
			sb.append("<font color='red'>(");
			sb.append(StringUtil.replaceString(parts[0].trim(), ",", " "));
			sb.append(")");
			sb.append(StringUtil.replaceString(parts[1].trim(), ",", " "));
			sb.append("</font> ");
			sb.append("<font color='blue'>");
			sb.append(StringUtil.replaceString(codes[1].trim(), ",", " "));
			sb.append("</font>");
		}
		return sb.toString();
	}

	@Override
	public String getCastCodePlay(int playtype) {
		String type = "未知";
		if(playtype == 0){
			if(getZhushu() == 1) {
				type = "单式投注";
			}else if(getZhushu() > 1) {
				type = "复式投注";
			}else{
				type = "单复式";
			}
		}else if(playtype==1){
			type = "胆拖投注";
		}
		
		return type;
	}

}
