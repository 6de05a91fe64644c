/*
 * Keeps one lazily created shared instance, returned by the synchronized getInstance. canceltrack
 * fetches ProtocolManager's default JSON protocol, then returns an empty string.
 */
package com.prirara.net.newtransaction;

import com.prirara.util.ProtocolManager;

/**
 * 撤销追号
 */
public class CancelTrackInterface {
	
	private static String COMMAND = "cancelTrack";
	
	private static CancelTrackInterface instance = null;
	
	private CancelTrackInterface(){
		
	}
	
	public static synchronized CancelTrackInterface getInstance(){
		if(instance==null){
			instance = new CancelTrackInterface();
		}
		return instance;
	}

	public String canceltrack(String userno, String sessionid, String tsubscribeid, String phonenum) {
		String result="";
		ProtocolManager.getInstance().getDefaultJsonProtocol();
		return result;
	}
	
}
