/*
 * Holds fixed values for the recharge screens: one string flag key, a run of int codes for
 * recharge channels, and a factory for a table from short uppercase bank codes to Chinese display
 * names. Everything is static, so the class is used without an instance and keeps no state beyond
 * its constants. The channel codes and the bank table stand apart; nothing here links a channel
 * code to a table entry.
 */
package com.prirara.config;

import java.util.HashMap;

/**
 * [充值渠道的配置文件]<br/>
 */
public class RechargeConfig {
    /**
     * A string key, not a channel code, so it is outside the numbered int range below.
     */
    public static final String FLAG_YEE_PAY="yee_pay_flag";

    /**
     * Channel codes run from 0X01 to 0X18 (decimal 1 to 24), each one greater than the last with
     * no gaps or repeats, so a new channel needing its own value would take 0X19 (25); zero is
     * never used as a code.
     */
    public static final int KEY_ZFB_KJ = 0X01;
    public static final int KEY_ZFB_ZZ = 0X02;
    public static final int KEY_YL = 0X03;
    public static final int KEY_ZF = 0X04;
    public static final int KEY_UF = 0X05;
    public static final int KEY_CARD = 0X06;
    public static final int KEY_SFT = 0X07;
    public static final int KEY_ZF_WECHAT = 0X08;
    public static final int KEY_YEE = 0X09;
    /**
     * Hex literals: 0X0A is 10 and 0X0B is 11, so KEY_WFT_ALIPAY at 0X0D is 13.
     */
    public static final int KEY_WFT = 0X0A;
    public static final int KEY_CITIC = 0X0B;
    public static final int KEY_WFT_WECHAT = 0X0C;
    public static final int KEY_WFT_ALIPAY = 0X0D;
    /*微信*/
    public static final int KEY_XY_WECHAT = 0X0E;
    /**
     * The KEY_XY_ codes run from 0X0E to 0X14 but are broken by KEY_JD_SCAN at 0X13, so the values
     * follow declaration order, not the name prefixes.
     */
    public static final int KEY_XY_ALIPAY_SCAN = 0X0F;
    public static final int KEY_XY_WECHAT_WAP = 0X10;
    public static final int KEY_XY_ALIPAY_WAP = 0X11;
    public static final int KEY_XY_ALIPAY_WAP_419 = 0X12;
    public static final int KEY_JD_SCAN = 0X13;
    public static final int KEY_XY_YINLIAN_SCAN = 0X14;
    public static final int KEY_QQ_WALLET_SCAN = 0X15;
    public static final int KEY_ALI_PLB_SCAN = 0X16;
    public static final int KEY_QQ_PLB_SCAN = 0X17;
    public static final int KEY_WY_PLB_SCAN = 0X18;

    /**
     * Builds and fills a brand-new HashMap on every call, so each caller gets its own copy that it
     * may change without affecting other callers, at the cost of 83 puts per call. Every key is
     * distinct, so no later put overwrites an earlier one. Keys are case-sensitive uppercase
     * codes, so "abc" or any unlisted code gives null from get, and callers must handle that.
     */
    public static HashMap<String, String> getSftBankMap(){
        HashMap<String, String> mBankMap=new HashMap<>();
        mBankMap.put("ABC", "农业银行");
        mBankMap.put("AEONL", "百年保险");
        mBankMap.put("BCCB", "北京银行");
        mBankMap.put("BJRCB", "北京农商行");
        mBankMap.put("BOC", "中国银行");
        mBankMap.put("BOCD", "成都银行");
        mBankMap.put("BOS", "上海银行");
        mBankMap.put("BSB", "包商银行");
        mBankMap.put("CBHB", "渤海银行");
        mBankMap.put("CCB", "建设银行");
        mBankMap.put("CCQTGB", "重庆三峡银行");
        mBankMap.put("CDRCB", "成都农商银行");
        mBankMap.put("CEB", "光大银行");
        mBankMap.put("CHENGDE", "承德银行");
        mBankMap.put("CITIC", "中信银行");
        mBankMap.put("CITYBANK", "城市商业银行");
        mBankMap.put("CMB", "招商银行");
        mBankMap.put("CMBC", "民生银行");
        mBankMap.put("COMM", "交通银行");
        mBankMap.put("COUNTYBANK", "村镇银行");
        mBankMap.put("CQC", "重庆银行");
        mBankMap.put("CQRCB", "重庆农村商业银行");
        mBankMap.put("CSCB", "长沙银行");
        mBankMap.put("CSRC", "江苏常熟农商银行");
        mBankMap.put("CZB", "浙商银行");
        mBankMap.put("CZCB", "浙江稠州商业银行");
        mBankMap.put("DYCCB", "东营市商业银行");
        mBankMap.put("EGBANK", "恒丰银行");
        mBankMap.put("FJNX", "福建省农村信用社");
        mBankMap.put("GDB", "广发银行");
        mBankMap.put("GNXS", "广州农商银行");
        mBankMap.put("GYCCB", "贵阳银行");
        mBankMap.put("GZCB", "广州银行");
        mBankMap.put("HCCB", "杭州银行");
        mBankMap.put("HEB", "河北银行");
        mBankMap.put("HKBCHINA", "汉口银行");
        mBankMap.put("HKBEA", "东亚银行");
        mBankMap.put("HNNXS", "湖南农信社");
        mBankMap.put("HRBCB", "哈尔滨银行");
        mBankMap.put("HSBANK", "徽商银行");
        mBankMap.put("HXB", "华夏银行");
        mBankMap.put("ICBC", "工商银行");
        mBankMap.put("JINZHOU", "锦州银行");
        mBankMap.put("JJCCB", "九江银行");
        mBankMap.put("JSB", "江苏银行");
        mBankMap.put("JY", "江阴农村商业银行");
        mBankMap.put("LJ", "龙江银行");
        mBankMap.put("LZ", "兰州银行");
        mBankMap.put("MINTAI", "浙江民泰商业银行");
        mBankMap.put("NBCB", "宁波银行");
        mBankMap.put("NCC", "南昌银行");
        mBankMap.put("NJCB", "南京银行");
        mBankMap.put("OFDL", "大连银行");
        mBankMap.put("ORDOS", "鄂尔多斯银行");
        mBankMap.put("PSBC", "中国邮储银行");
        mBankMap.put("QH", "青海银行");
        mBankMap.put("QLB", "齐鲁银行");
        mBankMap.put("RCB", "农村商业银行");
        mBankMap.put("RCC", "农村信用合作社");
        mBankMap.put("ROCB", "农村合作银行");
        mBankMap.put("SDB", "深圳发展银行");
        mBankMap.put("SDE", "顺德农村商业银行");
        // Not every value is a bank: this entry and XJHSC name card types, so values cannot be
        // assumed to be bank names.
        mBankMap.put("SDP_PPC", "盛付通(磁条卡)");
        mBankMap.put("SHRCB", "上海农商银行");
        mBankMap.put("SNXS", "深圳农村商业银行");
        mBankMap.put("SPDB", "浦发银行");
        mBankMap.put("SR", "上饶银行");
        mBankMap.put("SXJS", "晋城市商业银行");
        mBankMap.put("SZPAB", "平安银行");
        mBankMap.put("UCC", "城市信用合作社");
        mBankMap.put("UCCB", "乌鲁木齐商业银行");
        mBankMap.put("UPOP", "银联卡");
        mBankMap.put("URCB", "杭州联合银行");
        mBankMap.put("WFCCB", "潍坊银行");
        mBankMap.put("WHCCB", "威海市商业银行");
        mBankMap.put("WJRCB", "吴江农村商业银行");
        mBankMap.put("WRBK", "友利银行");
        mBankMap.put("WZCB", "温州银行");
        mBankMap.put("XJHSC", "盛付通徐家汇磁条预付卡");
        mBankMap.put("YDXH", "尧都信用合作联社");
        mBankMap.put("YICHANG", "宜昌市商业银行");
        mBankMap.put("ZHNX", "珠海市农村信用合作社");
        mBankMap.put("ZJTLCB", "浙江泰隆商业银行");
        return mBankMap;
    }
}
