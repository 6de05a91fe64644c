/*
 * Defines string constants used as cache keys, one for banners and three bet-info keys.
 */
package com.prirara.constant;

/**
 * 缓存使用的key
 */
public class CacheKey {

    public static final String BANNER = "banner";

    public static final String BET_INFO_JCZQ = "bet_info_jczq";
    public static final String BET_INFO_JCLQ = "bet_info_jclq";
    public static final String BET_INFO_BGDC = "bet_info_bgdc";

}
