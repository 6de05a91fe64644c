/*
 * Sets up the basketball match play types: the constructor fills the inherited tables with a value
 * range per play ID and with 18 position items, each pairing a display label with a short result
 * code. The remaining methods map a play ID to a prefix, give a match cap, and send the two mixed
 * IDs to their own money calculation. Lookups depend on the tables the constructor fills.
 */
package com.prirara.code;

import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.MatchMoneyBean;
import com.prirara.bean.PassType;
import com.prirara.bean.PosItem;

import java.util.List;

/**
 * 篮球竞彩投注号码
 */
public class JclqMatchCode extends AbstractMatchCode {

	public JclqMatchCode() {
		super();
		// Read in binary, the set bits line up with the indices given to putPosItem below: 3 is
		// bits 0–1, 12 bits 2–3, 65520 bits 4–15, 196608 bits 16–17, and 262143 bits 0–17 for both
		// mixed IDs.
		putValueRange("94", 3L);
		putValueRange("95", 12L);
		putValueRange("96", 65520L);
		putValueRange("97", 196608L);
		putValueRange("71", 262143L);
		putValueRange("71_DG", 262143L);
		String[] string = {
				"主负", // 0-0-94
				"主胜", // 1-3-94
				"让分主负", // 2-0-95
				"让分主胜", // 3-3-95
				"客胜1-5", // 4-11-96
				"客胜6-10", // 5-12-96
				"客胜11-15", // 6-13-96
				"客胜16-20", // 7-14-96
				"客胜21-25", // 8-15-96
				"客胜26+", // 9-16-96
				"主胜1-5", // 10-01-96
				"主胜6-10", // 11-02-96
				"主胜11-15", // 12-03-96
				"主胜16-20", // 13-04-96
				"主胜21-25", // 14-05-96
				"主胜26+",// 15-06-96
				"大分", // 16-3-97
				"小分"// 17-0-97
		};
		// This array must stay the same length and order as the label array, because the loop
		// indexes both with i up to the label count; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		String[] code = { "0", "3", "0", "3", "11", "12", "13", "14", "15",
				"16", "01", "02", "03", "04", "05", "06", "3", "0" };
		PosItem posItem = null;
		int len = string.length;
		for (int i = 0; i < len; i++) {
			posItem = new PosItem(i, string[i], code[i]);
			putPosItem(i, posItem);
		}

	}

	@Override
	public String getPrefix(String ID) {
		// An ID outside the listed ones returns the empty string.
		String prefix = "";
		if ("94".equals(ID)) {
			prefix = "SF";
		} else if ("95".equals(ID)) {
			prefix = "RFSF";
		} else if ("96".equals(ID)) {
			prefix = "SFC";
		} else if ("97".equals(ID)) {
			prefix = "DXF";
		} else if ("71".equals(ID) || "71_DG".equals(ID)) {
			prefix = "HH";
		}
		return prefix;
	}

	@Override
	public int getMaxMatch(String ID) {
		// The ID is ignored, so every play type gets the same cap of 10.
		return 10;
	}

	@Override
	public MatchMoneyBean getMatchMoneyBean(String ID,
			List<PassType> passtypes, boolean isBottom) {
		// Both "71" and "71_DG" use the mixed calculation, and all other IDs use the inherited
		// one.
		if ("71".equals(ID) || "71_DG".equals(ID)) {// 混合
			return getJclqHHMatchMoneyBean(ID, passtypes, isBottom);
		}
		return super.getMatchMoneyBean(ID, passtypes, isBottom);
	}
}
