/*
 * Configures a two-outcome match play: the constructor registers 胜 and 负 with values "3" and "0".
 * It allows at most 15 matches, scales the base class's prize range by 0.65 and marks codes with
 * the prefix "SF".
 */
package com.prirara.code;

import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.MatchMoneyBean;
import com.prirara.bean.PassType;
import com.prirara.bean.PosItem;

import java.util.List;

/**
 * 胜负处理类
 */
public class DCMatchCode extends AbstractMatchCode {
	
	public DCMatchCode(){
		putValueRange("84", 3L);
		String[] poss = new String[]{"胜","负"};
		String[] values = new String[]{"3","0"};
		int len = poss.length;
		for(int i = 0; i < len; i++){
			putPosItem(i,new PosItem(i,poss[i],values[i]));
		}
	}
	
	@Override
	public int getMaxMatch(String gameID) {
		return 15;
	}

	@Override
	public MatchMoneyBean getMatchMoneyBean(String gameID,
			List<PassType> pass_types, boolean isSp) {
		MatchMoneyBean mbean = super.getMatchMoneyBean(gameID, pass_types, isSp);
		// Both ends of the range are scaled; for example, a maximum of 100 becomes 65.
		mbean.setMinPrize(0.65 * mbean.getMinPrize());
		mbean.setMaxPrize(0.65 * mbean.getMaxPrize());
		return mbean;
	}

	@Override
	public String getPrefix(String gameID) {
		return "SF";
	}

}
