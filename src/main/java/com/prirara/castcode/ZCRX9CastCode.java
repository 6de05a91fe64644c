/*
 * Displays the bet code through DisplayUtil.getRedString. For any play type other than 0, it
 * splits the code on "$" and wraps the first group in parentheses. Labels type 0 as 单式 or 复式 from
 * getZhushu(), and every other type as 胆拖.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.SplitUtil;

public class ZCRX9CastCode extends CastCode {

	public ZCRX9CastCode(String gameId) {
		super(gameId);
	}

	@Override
	public String getCastCode(String code, int playtype) {
		String redString = null;
		if (playtype == 0) {
			redString = DisplayUtil.getRedString(code);
		}else{
			// parts[0] goes inside the parentheses and parts[1] after them. For example "a$b"
			// yields "(" + getRedString("a") + ")" + getRedString("b").
			String[] parts = SplitUtil.split(code, "$");
			StringBuffer sb = new StringBuffer();
			sb.append("(");
			sb.append(DisplayUtil.getRedString(parts[0]));
			sb.append(")");
			sb.append(DisplayUtil.getRedString(parts[1]));
			redString = sb.toString();
		}
		return redString;
	}

	@Override
	public String getCastCodePlay(int playtype) {
		String play = "单式";
		// Only type 0 consults getZhushu(); a value above 1 gives 复式.
		if (playtype == 0) {
			if(getZhushu() > 1) {
				play = "复式";
			}
		}else {
			play = "胆拖";
		}
		return play;
	}

}
