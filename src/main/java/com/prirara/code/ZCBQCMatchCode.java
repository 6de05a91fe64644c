/*
 * Sets up a six-option match code under value range "83" with mask 63: half-time win, draw and
 * loss, then full-time win, draw and loss, valued 3, 1, 0 in each half. The game allows up to six
 * matches and has no prefix.
 */
package com.prirara.code;

import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.PosItem;

public class ZCBQCMatchCode extends AbstractMatchCode {

	public ZCBQCMatchCode() {
		putValueRange("83", 63L);
		String wanlan_teamname[] = {"(半)胜","(半)平","(半)负","(全)胜","(全)平","(全)负"};
		String wanlan_teamvalue[] = {"3","1","0","3","1","0",};
		for (int i = 0,len = wanlan_teamname.length; i < len; i++) {
			putPosItem(i,new PosItem(i, wanlan_teamname[i], wanlan_teamvalue[i]));
		}
	}

	@Override
	public int getMaxMatch(String gameId) {
		return 6;
	}

	@Override
	public String getPrefix(String gameId) {
		return null;
	}

}
