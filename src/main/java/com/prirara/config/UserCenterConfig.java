package com.prirara.config;

public class UserCenterConfig {
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_REGISTER = 1;

    public final static String JUMP_FLAG = "jump_flag";

    public final static String FLAG_BIND_CARD = "flag_bind_card";

    public static final int TYPE_NORMAL = 0;   //普通用户

    public static final int TYPE_AGENT = 1;   //代理用户

    public static final int TYPE_DL = 2;

    /**
     * 获取用户的类别，返回值是0，1，2.
     *
     * @param isAgent 0:不是代理，1：是代理
     * @param isDL    1时优先返回TYPE_DL
     * @return 用户的类别
     */
    public static int getUserType(int isAgent, int isDL) {
        // A user with neither flag gets TYPE_NORMAL.
        int type = TYPE_NORMAL;
        // isDL is checked first, so it wins even when isAgent is also 1.
        if (isDL == 1) {
            type = TYPE_DL;
        } else if (isAgent == 1) {
            type = TYPE_AGENT;
        }
        return type;
    }
}
