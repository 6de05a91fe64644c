/*
 * Formats bet codes for eight play types, 0 to 7. Types 0 to 6 display the digits with commas
 * turned to spaces, while type 7 also swaps certain digits for Chinese words. getCastCodePlay
 * gives fixed labels for types 0 and 7 and, for types 1 to 6, chooses a 单式 or 复式 suffix from
 * getZhushu().
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.StringUtil;

/**时时彩*/
public class SSCCastCode extends CastCode{
	
	public SSCCastCode(String gameId) {
		super(gameId);
	}

	@Override
	public String getCastCode(String code, int playtype) {
		StringBuffer sb = new StringBuffer();

		// Any play type other than 0 to 7 returns an empty string.
		switch (playtype) {
			case 0: //二星组选
			case 1: //一星
			case 2: //二星
			case 3: //三星
			case 4: //五星
			case 5: //五星通选
			case 6: //和值
				sb.append("<font color='red'>");
				sb.append(StringUtil.replaceString(code, ",", " "));
				sb.append("</font> ");
				break;
			case 7: //大小单双
				sb.append("<font color='red'>");
				// Commas become spaces first, then the digits 2, 1, 5 and 4 become 大, 小, 单 and 双;
				// other digits stay as they are. For example "2,5" becomes "2 5", then "大 5", then
				// "大 单".
				String tmp = StringUtil.replaceString(code, ",", " ");
				tmp = StringUtil.replaceString(tmp, "2", "大");
				tmp = StringUtil.replaceString(tmp, "1", "小");
				tmp = StringUtil.replaceString(tmp, "5", "单");
				tmp = StringUtil.replaceString(tmp, "4", "双");
				sb.append(tmp);
				sb.append("</font> ");
				break;
		}
		
		return sb.toString();
	}

	@Override
	public String getCastCodePlay(int playtype) {
		String type = "未知";
		// Types 0 and 7 get a fixed label whatever getZhushu() returns. Types 1 to 6 add 单式 for 1,
		// 复式 for above 1, and nothing for zero or less; unknown types give 未知.
		switch (playtype) {
			case 0:
				type = "二星组选单式";
				break;
			case 1:
				if(getZhushu() == 1){
					type = "一星直选单式";
				}else if(getZhushu() > 0){
					type = "一星直选复式";
				}else{
					type = "一星直选";
				}
				
				break;
			case 2:
				if(getZhushu() == 1){
					type = "二星直选单式";
				}else if(getZhushu() > 0){
					type = "二星直选复式";
				}else{
					type = "二星直选";
				}
				break;
			case 3:
				if(getZhushu() == 1){
					type = "三星直选单式";
				}else if(getZhushu() > 0){
					type = "三星直选复式";
				}else{
					type = "三星直选";
				}
				break;
			case 4:
				if(getZhushu() == 1){
					type = "五星直选单式";
				}else if(getZhushu() > 0){
					type = "五星直选复式";
				}else{
					type = "五星直选";
				}
				break;
			case 5:
				if(getZhushu() == 1){
					type = "五星通选单式";
				}else if(getZhushu() > 0){
					type = "五星通选复式";
				}else{
					type = "五星通选";
				}
				break;
			case 6:
				if(getZhushu() == 1){
					type = "二星组选和值单式";
				}else if(getZhushu() > 0){
					type = "二星组选和值复式";
				}else{
					type = "二星组选和值";
				}
				break;
			case 7:
				type = "大小单双";
				break;
		}
		
		return type;
	}
	

}
