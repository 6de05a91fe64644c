package com.prirara.net.newtransaction.usercenter;

/**
 * 自动领取积分的规则类
 */
public class AutoGetScoresRules {
}
