/*
 * Turns a stored bet string into HTML-coloured number text and picks a Chinese label for the bet
 * type. Both results depend on playtype: 0 is a plain red/blue bet, 1 is a bet whose red part has
 * two groups split by "$". Any other playtype gives an empty code string and the label "未知".
 */
package com.prirara.data.betcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.studio.jframework.utils.LogUtils;

public class SSQBetCode extends CastCode {

	private static final String TAG = "SSQBetCode";
	public SSQBetCode(String gameId) {
		super(gameId);
	}
	

	@Override
	public String getCastCode(String code, int playtype) {
		LogUtils.d(TAG, "code : " + code + " playtype ; " + playtype);
		StringBuffer sb = new StringBuffer();
		// The text before "|" is the red numbers and the text after it is the blue numbers; both
		// branches read codes[0] and codes[1].
		String codes[] = SplitUtil.split(code, "|");
		if(playtype == 0){
			sb.append("<font color='red'>");
			sb.append(StringUtil.replaceString(codes[0].trim(), ",", " "));
			sb.append("</font> ");
			sb.append("<font color='blue'>");
			sb.append(StringUtil.replaceString(codes[1].trim(), ",", " "));
			sb.append("</font>");
		}else if(playtype == 1){
			String red[] = SplitUtil.split(codes[0].trim(), "$");
			sb.append("<font color='red'>(");
			sb.append(StringUtil.replaceString(red[0].trim(), ",", " "));
			sb.append(")");
			sb.append(StringUtil.replaceString(red[1].trim(), ",", " "));
			sb.append("</font> ");
			sb.append("<font color='blue'>");
			sb.append(StringUtil.replaceString(codes[1].trim(), ",", " "));
			sb.append("</font>");
		}
		return sb.toString();
	}

	@Override
	public String getCastCodePlay(int playtype) {
		LogUtils.d(TAG, "playtype : " + playtype);
		String type = "未知";
		if(playtype == 0){
			// getZhushu() decides the label: 1 gives 单式投注, above 1 gives 复式投注, and 0 or below
			// gives 单复式.
			if(getZhushu() == 1){
				type = "单式投注";
			}else if(getZhushu() > 1){
				type = "复式投注";
			}else{
				type = "单复式";
			}
		}else if(playtype == 1){
			type = "胆拖投注";
		}
		return type;
	}

}
