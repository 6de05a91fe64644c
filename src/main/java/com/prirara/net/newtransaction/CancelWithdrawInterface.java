/*
 * Offers one static method, cancelWithdraw, which returns an empty string.
 */
package com.prirara.net.newtransaction;

/**
 * 撤销提现
 */
public class CancelWithdrawInterface {

	public static String cancelWithdraw(){
		return "";

	}
}
