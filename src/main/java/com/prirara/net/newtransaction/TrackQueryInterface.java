/*
 * Keeps one lazily created shared instance, returned by the synchronized getInstance. trackQuery
 * takes a query pojo and returns an empty string.
 */
package com.prirara.net.newtransaction;

import com.prirara.net.newtransaction.pojo.BetAndWinAndTrackAndGiftQueryPojo;

public class TrackQueryInterface {
	
	private static String COMMAND = "AllQuery";
	
	private static TrackQueryInterface instance = null;
	
	private TrackQueryInterface(){
		
	}
	public static synchronized TrackQueryInterface getInstance(){
		if(instance == null){
			instance = new TrackQueryInterface();
		}
		return instance;
	}
	
	public String trackQuery(BetAndWinAndTrackAndGiftQueryPojo pojo){
		return "";
	}
    

}
