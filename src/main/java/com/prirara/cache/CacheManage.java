/*
 * Keeps two in-memory maps, one of history codes and one of periods, keyed by the same string and
 * reached through a lazily created shared instance.
 */
package com.prirara.cache;

import java.util.HashMap;

public class CacheManage {
	private static CacheManage cacheManage = null;
	private HashMap<String, CacheHistoryCode> cacheGameHistoryCodes = null;
	private HashMap<String, CachePeriod> cacheGamePeriods = null;
	
	public CacheManage() {
		cacheGameHistoryCodes = new HashMap<String, CacheHistoryCode>();
		cacheGamePeriods = new HashMap<String, CachePeriod>();
	}
	
	public void putCachePeriod(String key,CachePeriod value){
		cacheGamePeriods.put(key,value);
	}
	
	public CachePeriod getCachePeriod(String key){
		return cacheGamePeriods.get(key);
	}
	
	public void putCacheHistoryCode(String key, CacheHistoryCode value) {
		cacheGameHistoryCodes.put(key, value);
	}
	
	public CacheHistoryCode getCacheHistoryCode(String key) {
		return cacheGameHistoryCodes.get(key);
	}
	
	/**
	 * Clears the key from both maps together, so a later get on either map returns null.
	 */
	public void removeCache(String key) {
		cacheGameHistoryCodes.remove(key);
		cacheGamePeriods.remove(key);
	}

	
	
	/**
	 * Synchronized so that concurrent first calls create only one shared instance. The public
	 * constructor can still make separate instances.
	 */
	public static synchronized CacheManage getInstance() {
		if(cacheManage == null) {
			cacheManage = new CacheManage();
		}
		return cacheManage;
	}
}
