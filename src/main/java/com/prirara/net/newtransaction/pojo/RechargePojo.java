package com.prirara.net.newtransaction.pojo;

/**
 * 充值接口请求POJO: the fields of a recharge that RechargeInterface posts.
 */
public class RechargePojo {
	private String addmoney; // amount
	private String bankid; // recharge channel
	private String banktype; // bank or card type
	private String cardpass; // card password

	public String getAddmoney() {
		return addmoney;
	}

	public String getBankid() {
		return bankid;
	}

	public String getBanktype() {
		return banktype;
	}

	public String getCardpass() {
		return cardpass;
	}
}
