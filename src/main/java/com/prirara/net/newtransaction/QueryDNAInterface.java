/*
 * Keeps one lazily created shared instance, returned by the synchronized getInstance. The static
 * queryDNA fetches ProtocolManager's default JSON protocol, then returns an empty string.
 */
package com.prirara.net.newtransaction;

import com.prirara.util.ProtocolManager;

/**
 * 获取用户DNA
 */
public class QueryDNAInterface {
	private static String COMMAND = "AllQuery";

	private static QueryDNAInterface instance = null;

	private QueryDNAInterface(){

	}

	public static synchronized QueryDNAInterface getInstance(){
		if(instance == null){
			instance = new QueryDNAInterface();

		}

		return instance;
	}

	public static String queryDNA(String phonenum, String sessionid, String userno){

		String result ="";
		ProtocolManager.getInstance().getDefaultJsonProtocol();
		return result;
	}

}
