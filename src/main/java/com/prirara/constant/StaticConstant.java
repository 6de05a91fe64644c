package com.prirara.constant;

/**
 * 静态常量
 */
public class StaticConstant {

    /**
     * 首页彩种配置
     */
    public static final String INDEX_GAMES = "jczq,jclq,01,50,81,80,bd";
}
