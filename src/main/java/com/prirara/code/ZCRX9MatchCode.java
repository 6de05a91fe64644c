/*
 * Sets up a three-option match code (win, draw, loss, valued 3, 1, 0) under value range "81" with
 * mask 7. The game allows up to nine matches and has no prefix.
 */
package com.prirara.code;

import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.PosItem;

public class ZCRX9MatchCode extends AbstractMatchCode {

	public ZCRX9MatchCode() {
		putValueRange("81", 7L);
		String wanlan_teamname[]={"胜","平","负"};
		String wanlan_teamvalue[]={"3","1","0",};
		for(int i=0,len=wanlan_teamname.length;i<len;i++){
			putPosItem(i,new PosItem(i,wanlan_teamname[i],wanlan_teamvalue[i]));
		}
	}

	@Override
	public int getMaxMatch(String gameId) {
		return 9;
	}
	
	@Override
	public String getPrefix(String gameId) {
		return null;
	}

}
