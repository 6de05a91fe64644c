package com.prirara.code;

import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.MatchMoneyBean;
import com.prirara.bean.PassType;
import com.prirara.bean.PosItem;

import java.util.List;

/**
 * 北京单场投注号码 (让球胜平负, 进球数, 上下单双, 猜比分, 半全场; 胜负过关 is DCMatchCode)
 */
public class BDMatchCode extends AbstractMatchCode {

	public BDMatchCode() {
		super();
		// One flat bit layout for every play, the same as the match adapter and the order the sp
		// values are added in: 0-2 让球胜平负, 3-10 进球数, 11-14 上下单双, 15-39 猜比分, 40-48 半全场.
		putValueRange("85", 0x7L);
		putValueRange("89", 0xFFL << 3);
		putValueRange("88", 0xFL << 11);
		putValueRange("86", ((1L << 25) - 1) << 15);
		putValueRange("87", 0x1FFL << 40);
		String[] string = {
				"负", "平", "胜", // 0-2 85
				"0球", "1球", "2球", "3球", "4球", "5球", "6球", "7+球", // 3-10 89
				"下双", "下单", "上双", "上单", // 11-14 88
				"胜其他", "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", // 15-24 86
				"平其他", "0:0", "1:1", "2:2", "3:3", // 25-29 86
				"负其他", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", // 30-39 86
				"胜胜", "胜平", "胜负", "平胜", "平平", "平负", "负胜", "负平", "负负" // 40-48 87
		};
		// Matched to the names by index, so both arrays must stay 49 long and in the same order.
		// 上下单双 codes: 3 上单, 2 上双, 1 下单, 0 下双.
		String[] code = {
				"0", "1", "3",
				"0", "1", "2", "3", "4", "5", "6", "7",
				"0", "1", "2", "3",
				"9:0", "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2",
				"9:9", "0:0", "1:1", "2:2", "3:3",
				"0:9", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4",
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
	public String getPrefix(String gameID) {
		// Any unknown ID gets an empty prefix.
		String prefix = "";
		if ("85".equals(gameID)) {
			prefix = "SPF";
		} else if ("86".equals(gameID)) {
			prefix = "CBF";
		} else if ("87".equals(gameID)) {
			prefix = "BQC";
		} else if ("88".equals(gameID)) {
			prefix = "SXP";
		} else if ("89".equals(gameID)) {
			prefix = "JQS";
		}
		return prefix;
	}

	@Override
	public int getMaxMatch(String gameID) {
		return 15;
	}

	@Override
	public MatchMoneyBean getMatchMoneyBean(String gameID,
			List<PassType> pass_types, boolean isMix) {
		MatchMoneyBean mbean = super.getMatchMoneyBean(gameID, pass_types, isMix);
		// As for 胜负过关 (DCMatchCode): the prize is 65% of sp times the stake.
		mbean.setMinPrize(0.65 * mbean.getMinPrize());
		mbean.setMaxPrize(0.65 * mbean.getMaxPrize());
		return mbean;
	}
}
