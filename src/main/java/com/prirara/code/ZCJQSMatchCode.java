/*
 * Sets up a match code under value range "82" with mask 255. It has eight options in two groups of
 * four goal counts, and getMaxMatch returns 4.
 */
package com.prirara.code;

import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.PosItem;

public class ZCJQSMatchCode extends AbstractMatchCode {

	public ZCJQSMatchCode(){
		putValueRange("82", 255L);
		String wanlan_teamname[] = {"0球","1球","2球","3+球","0球","1球","2球","3+球"};
		String wanlan_teamvalue[] = {"0","1","2","3"};
		for (int i = 0, len = wanlan_teamname.length; i < len; i++) {
			// i % 4 reuses the four values, so option 4 ("0球") gets "0" again and option 7 gets
			// "3".
			putPosItem(i,new PosItem(i, wanlan_teamname[i], wanlan_teamvalue[i % 4]));
		}
	}
	
	@Override
	public int getMaxMatch(String gameId) {
		return 4;
	}

	@Override
	public String getPrefix(String gameId) {
		return null;
	}

}
