package com.prirara.net.newtransaction.pojo;

/**
 * 提现接口PoJo
 */
public class ChangeWithdrawPojo {
}
