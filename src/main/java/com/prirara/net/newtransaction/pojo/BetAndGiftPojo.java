package com.prirara.net.newtransaction.pojo;

/**
 * 投注/合买接口请求POJO: the fields of a bet that JoinStartInterface posts.
 */
public class BetAndGiftPojo {
	private String lotno; // lottery id
	private String batchcode; // period id
	private String bet_code; // bet code
	private String lotmulti; // multiple
	private String description; // project description
	private String amount; // total money
	private String buyAmt; // amount bought
	private String safeAmt; // guaranteed amount
	private String visibility; // open flag
	private String commisionRation; // commission rate

	public String getLotno() {
		return lotno;
	}

	public String getBatchcode() {
		return batchcode;
	}

	public String getBet_code() {
		return bet_code;
	}

	public String getLotmulti() {
		return lotmulti;
	}

	public String getDescription() {
		return description;
	}

	public String getAmount() {
		return amount;
	}

	public String getBuyAmt() {
		return buyAmt;
	}

	public String getSafeAmt() {
		return safeAmt;
	}

	public String getVisibility() {
		return visibility;
	}

	public String getCommisionRation() {
		return commisionRation;
	}
}
