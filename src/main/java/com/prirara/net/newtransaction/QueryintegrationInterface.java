/*
 * Keeps one lazily created shared instance, returned by the synchronized getInstance.
 * queryintegration asks ProtocolManager for its default JSON protocol and then returns an empty
 * string.
 */
package com.prirara.net.newtransaction;

import com.prirara.util.ProtocolManager;

/**
 * 根据用户获取账户余额、积分、密码有效期接口
 */

public class QueryintegrationInterface {

	private static String COMMAND = "updateUserInfo";
	private static QueryintegrationInterface instance =null;
	private QueryintegrationInterface(){
		
	}
	
	public static synchronized QueryintegrationInterface getInstance(){
		if(instance ==null){
			instance = new QueryintegrationInterface();
			
		}
		return instance;
	}
	
	public String queryintegration(String phonenum,String sessionid,String userno){ 
		String result = "";
		ProtocolManager.getInstance().getDefaultJsonProtocol();
		return result;
	}
	
	
}
