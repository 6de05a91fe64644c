package com.prirara.net.newtransaction.pojo;

/**
 * 账户明细接口请求POJO
 */
public class AccountDetailQueryPojo {
}
