/*
 * Offers queryLatelyWithdraw, which returns an empty string for any context.
 */
package com.prirara.net.newtransaction;

import android.content.Context;

/**
 * 获取用户近期提现账户
 *  @param context    上下文
 * */

public class QueryLatelyWithdrawInterface {
	
	public static String queryLatelyWithdraw(Context context) {


		return "";

	}

}
