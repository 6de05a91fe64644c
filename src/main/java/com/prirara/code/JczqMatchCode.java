package com.prirara.code;

import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.MatchMoneyBean;
import com.prirara.bean.PassType;
import com.prirara.bean.PosItem;

import java.util.List;

/**
 * 足球竞彩投注号码
 */
public class JczqMatchCode extends AbstractMatchCode {

	public JczqMatchCode() {
		super();
		// One flat bit layout for every play, the same as the match adapter, the sp list and
		// CaculateSp.getZqIndex use: 0-2 胜平负, 3-5 让球胜平负, 6-13 进球数, 14-44 猜比分, 45-53 半全场.
		// The _DG ids read their base id's range (AbstractMatchCode.getValueRange), so only the
		// mixed ids get ranges of their own; those have no game position and are skipped wherever
		// the ranges are walked per play.
		putValueRange("90", 0x7L);
		putValueRange("72", 0x38L);
		putValueRange("93", 0x3FC0L);
		putValueRange("91", ((1L << 31) - 1) << 14);
		putValueRange("92", 0x1FFL << 45);
		putValueRange("70", (1L << 54) - 1);
		putValueRange("70_2H1", (1L << 54) - 1);
		putValueRange("70_DG", (1L << 54) - 1);
		String[] string = {
				"胜", "平", "负", // 0-2 90
				"让胜", "让平", "让负", // 3-5 72
				"0球", "1球", "2球", "3球", "4球", "5球", "6球", "7+球", // 6-13 93
				"1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "胜其他", // 14-26 91
				"0:0", "1:1", "2:2", "3:3", "平其他", // 27-31 91
				"0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "负其他", // 32-44 91
				"胜胜", "胜平", "胜负", "平胜", "平平", "平负", "负胜", "负平", "负负" // 45-53 92
		};
		// Matched to the names by index, so both arrays must stay 54 long and in the same order.
		// The codes are what the bet string carries (and what CaculateSp reads back).
		String[] code = {
				"3", "1", "0",
				"3", "1", "0",
				"0", "1", "2", "3", "4", "5", "6", "7",
				"1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "9:0",
				"0:0", "1:1", "2:2", "3:3", "9:9",
				"0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "0:9",
				"3-3", "3-1", "3-0", "1-3", "1-1", "1-0", "0-3", "0-1", "0-0"
		};
		PosItem posItem = null;
		int len = string.length;
		for (int i = 0; i < len; i++) {
			posItem = new PosItem(i, string[i], code[i]);
			putPosItem(i, posItem);
		}
	}

	@Override
	public String getPrefix(String ID) {
		// Any unknown ID gets an empty prefix.
		String prefix = "";
		if ("90".equals(ID) || "90_DG".equals(ID)) {
			prefix = "SPF";
		} else if ("72".equals(ID) || "72_DG".equals(ID)) {
			prefix = "RSPF";
		} else if ("91".equals(ID) || "91_DG".equals(ID)) {
			prefix = "CBF";
		} else if ("92".equals(ID) || "92_DG".equals(ID)) {
			prefix = "BQC";
		} else if ("93".equals(ID) || "93_DG".equals(ID)) {
			prefix = "JQS";
		} else if ("70".equals(ID) || "70_2H1".equals(ID) || "70_DG".equals(ID)) {
			prefix = "HH";
		}
		return prefix;
	}

	@Override
	public int getMaxMatch(String ID) {
		return 15;
	}

	@Override
	public MatchMoneyBean getMatchMoneyBean(String ID,
			List<PassType> passtypes, boolean isMix) {
		if ("70".equals(ID) || "70_2H1".equals(ID) || "70_DG".equals(ID)) {// 混合
			return getJczqHHMatchMoneyBean(ID, passtypes, isMix);
		}
		return super.getMatchMoneyBean(ID, passtypes, isMix);
	}
}
