/*
 * Defines string key constants, each the fixed name under which other code stores and reads one
 * saved value, such as login and account details, display switches, selection settings and
 * new-message flags. The class has no state or methods. Its only rule is that the code writing a
 * value and the code reading it use the same constant, since two constants with equal strings
 * reach one entry.
 */
package com.prirara.constant;

public class PrefParams {
    
    public static final String APP_VERSION = "app_version";
    
    public static final String GUIDE_STATE = "guide_state";
    
    public static final String IS_FIRST_LOGIN = "is_first_login";
    public static final String USER_NAME = "user_name";
    public static final String APP_TOKEN = "app_token";
    public static final String USER_ID = "user_id";
    public static final String REMEMBER_PASSWORD = "rem_psw"; // 是否记住密码
    public static final String AUTO_LOGIN = "auto_login"; // 是否自动登陆
    /**
     * Holds a different string from REMEMBER_PASSWORD, so a value saved under one key is not seen
     * when reading the other.
     */
    public static final String IS_REMEMBER_PWD = "is_remember_pwd"; // 是否记住密码
    public static final String INDEX_GAMES = "index_games"; // 首页配置彩种

    public static final String PASSWORE = "password";//密码
    /**
     * Has the same string as PASSWORE, so both constants read and write one entry.
     */
    public static final String PASSWORD = "password";//密码
    public static final String ACCOUNT = "account";
    public static final String ACCOUNT_DISPAY_STATE = "account_dispay_state"; // 账户是否显示

    public static final String RANDOMNUMBER = "randomNumber";//随机数
    public static final String OPEN_TIP = "open_tip";
    
    public final static  String ISON="isOn";
    public final static  String ISJIXUAN = "isJixuan";
    
	public static final  String TANCHUMESSAGE = "tanchumessage";
	public static final String AGENT_NUM ="agentNum";
	
	public static final String PHONENUM ="phonenum";
	/**
	 * 获取短信验证码，所返回的关键值
	 */
	public static final String MOBILEID= "mobileid";
	/**短信验证码*/
    public final static String CERTID="certid";
    

    /**绑定qq号*/
    public final static String BINDQQ = "bind_qq";
    

    /**彩种设定*/
    public final static String CAIZHONGSETTING="caizhongSetting";
    
    /**share_pref*/
    public static final String ID = "id";
    /**
     * Like ID, this is a bare generic string, so any other key spelled the same would reach the
     * same stored value.
     */
    public static final String NAME = "name";
    
    /** 北京单场推荐*/
    public final static String BEIJING_PREFER = "beijingTrack";
    /** 竟彩足球*/
    public final static String JCZQ_PREFER = "zqTrack";
    /** 竟彩篮球*/
    public final static String JCLQ_PREFER = "lqTrack";
    
    public static final String SPLASH_IMG = "splash_img";
    public static final String LOGIN_STATE = "login_state";  //登录状态是否可用
    public static final String NET_LINE = "net_line";
    public static final String FIND_NEW = "find_new";
    
    public static final String HONGBAO_NEW = "hongbao_new";
    
    public static final String JOIN_LOTNO_INFO = "join_lotno_info";

    /**
     * 论坛消息新消息
     */
    public static final String BBS_NEW_MSG = "bbs_new_msg";
}
