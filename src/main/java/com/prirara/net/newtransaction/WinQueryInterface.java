/*
 * Holds one lazily created instance, fetched through a synchronized getter, whose query method
 * returns an empty string whatever parameters it receives.
 */
package com.prirara.net.newtransaction;

import com.prirara.net.newtransaction.pojo.BetAndWinAndTrackAndGiftQueryPojo;

/**
 * @title 中奖信息查询接口
 */
public class WinQueryInterface {
	private static String COMMAND = "select";  // 查询操作时用到的操作
	
	private static WinQueryInterface instance = null;
	
	/**
	 * Synchronized so two threads making the first call together cannot each create and store an
	 * instance.
	 */
	public static synchronized WinQueryInterface getInstance() {
		if (instance == null) {
			instance = new WinQueryInterface();
		}
		return instance;
	}
	
	private WinQueryInterface() {
	}
	
	 /**
     * @title 方案查询接口
     * @param winQueryPojo 查询参数
     * @return 空字符串
     */
	public String winQuery(BetAndWinAndTrackAndGiftQueryPojo winQueryPojo) {
		return "";
	}
    
    
}
