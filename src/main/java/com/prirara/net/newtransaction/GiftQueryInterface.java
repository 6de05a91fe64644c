/*
 * Keeps one lazily created shared instance, returned by the synchronized getInstance. giftQuery
 * accepts a query pojo and returns an empty string.
 */
package com.prirara.net.newtransaction;

import com.prirara.net.newtransaction.pojo.BetAndWinAndTrackAndGiftQueryPojo;

/**
 * 赠送查询
 */
public class GiftQueryInterface {
	
	private static String COMMAND = "AllQuery";
	
	private static GiftQueryInterface instance = null;
	
	private GiftQueryInterface(){
		
	}
	
	public static synchronized GiftQueryInterface getInstance(){
		if(instance == null){
			instance = new GiftQueryInterface();
			
		}
		return instance;
	}

	public String giftQuery(BetAndWinAndTrackAndGiftQueryPojo pojo){
		return "";
	}

}
