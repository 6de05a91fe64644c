/*
 * Collects shared constants: string keys, JSON field names matching server response fields,
 * comma-separated game id lists, and small int codes for paging, order kinds, bind types and
 * purchase limits. There are no methods and no logic, only values. Int codes are unique only
 * within their own group: DG, PAY_DG, LOADFIRST and SUCCESS are all 0, so a code must be compared
 * only against its own group. A few fields, such as SOURCE and USER_NAME, are not final and can be
 * reassigned at runtime, which changes the value every later reader sees.
 */
package com.prirara.config;

/**
 * [系统参数配置文件，与服务器打交道时，请参照服务器的接口文档去定义相关的值]<br/>
 */
public class SystemConfig {

    /**页面请求type 0 加载第一页   1加载第2页 以后**/
    public static final int LOADFIRST = 0x0;
    /**
     * LOADMORE (1) covers every page after the first; this type carries no page number of its own.
     */
    public static final int LOADMORE = 0x01;

    public static final String BUY_HONGBAO = "buyhongbao";//购买时用的红包Id

    public static final String USER = "key_user"; //用户数据

    //游戏编号
    public static final String GAMEID = "key_gameId";
    public static final String WEB_SESSION_ID = "PHPSESSID-UUID";
    //会话
    public static final String SESSION = "key_session";

    //竞彩的游戏ID封装
    public static final String JCZQ_ALL_GAME = "70,72,90,91,92,93";

    //北单
    public static final String BD_ALL_GAME = "85,86,87,88,89";

    /**
     * Game id lists are single strings with ids joined by commas and no spaces; splitting on ","
     * gives the two ids "98" and "99" here and six ids for JCZQ_ALL_GAME. The ids in
     * JCZQ_ALL_GAME, JCLQ_ALL_GAME and ZC_ALL_GAME also appear as keys in Rules.rules.
     */
    public static final String GYJ_ALL_GAME = "98,99";

    //竞彩篮球
    public static final String JCLQ_ALL_GAME = "71,94,95,96,97";

    //足彩的游戏id格式
    public static final String ZC_ALL_GAME = "80,81,82,83";

    public static final String IS_BD = "isBD";
    public static final String IS_BD_SF = "is_bd_sf";
    //比赛 编号
    public static final String MATCHID = "key_matchId";
    //期数编号
    public static final String PERIODID = "key_periodId";
    //投注列表的玩法
    public static final String PLAY = "key_play_selected";
    //投注
    public static final String TRADE = "key_trade";
    public static final String AUTO_LOGIN = "key_auto_login";
    public static final String ISLOGIN = "key_is_login";
    public static final String PROJECTID = "key_projectid";
    public static final String ISPRIZE = "key_is_prize";
    //电话
    public static final String MOBILE = "mobile";
    //密码
    public static final String PASS = "pass";
    public static final String DESC = "desc";
    //用户名
    public static String USER_NAME = "user_name";
    //用户id
    public static String USER_ID = "user_uid";
    //游戏类型
    public static String GAME_TYPE = "game_type";
    //游戏中心标识
    public static final String GAMECENTERID = "key_game_center_index";
    //比赛时间
    public static final String MATCHTIME = "key_matchTime";
    //支付地址
    public static final String PAY_URL = "pay_url";
    //合买订单
    public static final String HM_ORDER = "key_hm_order";
    //合买类型
    public static final String HM_TYPE = "key_hm_type";
    //合买方案
    public static String HM_PROJECT = "hm_project";
    //推送标签
    public static String PUSH_TAG = "push_tag";
    //推送标识
    public static String PUSH_COMMING ="push_comming";
    //推送类型type
    public static String HB_INFO_TYPE="hb_info_type";



    public static int SOURCE = 1000;
    public static int SOURCE_JJYH = 9;
    public static String COMEFROM = "android";

    public static final String WHILE_LIST = "key_while_list";

    //代购、合买
    public static final int DG = 0x00;
    public static final int HM = 0x01;

    //是否实名认证
    public static final String IS_REAL_NAME = "is_real_name";
    public static final int NOT_REGIST = 0x01;

    //遗漏数据的MissKey
    //双色球红球
    public static final String SSQREDMISS = "hmyl_red_all";
    //双色球蓝球
    public static final String SSQBLUEMISS = "hmyl_blue_all";
    //大乐透前区、后区
    public static final String DLTFORE = "hmyl_fore_all";
    public static final String DLTBACK = "hmyl_back_all";
    //　3D
    public static final String THREEDMISSALL = "wzyl_all";
    //福彩
    public static final String FCMISSALL = "hmyl_all";
    //七星彩
    public static final String QXCALL = "wzyl_all";
    //绑定类型
    public static final String BINDTYPE = "bind_type";
    //绑定类型   绑定手机
    public static final int BIND_PHONE = 0;
    //绑定类型   绑定邮箱
    public static final int BIND_EMAIL = 1;
    //是否绑定手机
    public static final String MOBILEBIND = "mobbind";

    //注单类型
    public static final int PAY_DG = 0x00;
    /**
     * PAY_DG and PAY_HM share the values 0 and 1 with DG and HM above; the PAY_ group goes on up
     * to PAY_CHAST_MP at 6, giving seven order types.
     */
    public static final int PAY_HM = 0x01;
    public static final int PAY_JOIN = 0x02;
    public static final int PAY_CHAST = 0x03;
    public static final int PAY_BD = 0x04;
    public static final int PAY_CHAST_NEW = 0x05;
    public static final int PAY_CHAST_MP = 0x06;
    //是否绑定和解绑
    public static final int ISBIND = 1;
    public static final int ISFILE = 1;

    public static final String BROAD_WEBACTIVITY_REFRESH = "com.prirara.webactivity.REFRESHACTION";

    public static final String PAY_MONEY = "paymoney";
    public static final String PAY_SOURCE = "source";
    //是否是新玩家
    public static final String IS_CLICK_NEWPALY_BD = "key_is_click_newpaly_bd";
    public static final String IS_CLICK_NEWPALY_DG = "key_is_click_newpaly_dg";
    // 充值是否是直接支付
    public static final String DIRECT_PAY = "direct_pay";
    //webview请求返回 获取Session
    public static final String SET_COOKIE = "Set-Cookie";
    //响应的json key
    public static final String DATA_RESPONSE = "RESPONSE";
    /**
     * Response field names match by exact case: DATA_RESPONSE is the uppercase "RESPONSE" while
     * the others are lowercase, so "response" would not match it. CASH_POSITION sits among them
     * with the value "position".
     */
    public static final String CASH_POSITION = "position";
    public static final String DATA_RESULT = "result";
    public static final String DATA_DATA = "data";
    public static final String DATA_MY_JOINS = "myjoins";
    public static final String DATA_CHASE = "zhuihao";
    public static final String DATA_MY_JOIN = "myjoin";
    public static final String DATA_MATCH = "match";
    public static final String DATA_PLAN = "plan";
    public static final String DATA_BODY = "body";
    public static final String DATA_ITEM = "item";
    public static final String DATA_ITEMS = "items";
    public static final String DATA_ROW = "row";
    public static final String DATA_ROWS = "rows";
    public static final String DATA_COUNT = "count";
    //购买成功
    public static final int SUCCESS = 0x00;
    /**
     * MAX_ZC_MONEY_TO_BUY below is 200000, ten times this 20000 cap, while MAX_NUMBER_TO_BUY is a
     * separate count of 100.
     */
    public static final int MAX_MONEY_TO_BUY = 20000;
    public static final int MAX_NUMBER_TO_BUY = 100;
    //足彩的最大投注
    public static final int MAX_ZC_MONEY_TO_BUY = 200000;
    /**
     * These two codes lie far outside the 0 and 1 values of SUCCESS and the other small codes, so
     * they cannot be confused with them.
     */
    public static final int NODATA = 9000;
    public static final int NOLOGIN = 6789;
    //请求id
    public static final int REQUESTCODE = 0x01;

    /**
     * MATCHMID ("key_match_mid") and MATCHID ("key_matchId") are different keys; a value stored
     * under one is not found under the other.
     */
    public static final String MATCHMID = "key_match_mid";
}
