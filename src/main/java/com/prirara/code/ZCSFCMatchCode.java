/*
 * Sets up the same win, draw and loss options, valued 3, 1, 0, under value range "80" with mask 7.
 * getMaxMatch returns 14 matches, and getPrefix returns null.
 */
package com.prirara.code;

import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.PosItem;

public class ZCSFCMatchCode extends AbstractMatchCode {

	public ZCSFCMatchCode() {
		putValueRange("80", 7L);
		String wanlan_teamname[] = {"胜","平","负"};
		String wanlan_teamvalue[] = {"3","1","0",};
		for(int i=0,len=wanlan_teamname.length;i<len;i++){
			putPosItem(i,new PosItem(i, wanlan_teamname[i], wanlan_teamvalue[i]));
		}
		
	}

	@Override
	public int getMaxMatch(String gameId) {
		return 14;
	}

	@Override
	public String getPrefix(String gameId) {
		return null;
	}

	
}
