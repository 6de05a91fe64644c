/*
 * Plain holder for one period of a chase plan, with no parsing or logic; callers fill it through
 * setters. Monetary and code values such as icmoney, iamoney, itax and cawardcode stay strings,
 * while istate, iaward and isreturn are ints.
 */
package com.prirara.bean;

public class ChaseDetail {
	/**
	 * No constructor sets anything, so every field stays null or 0 until its setter is called.
	 */
	private String iamoney;
	private String idetailid;
	private String cperiodid;
	private String icmoney;
	private String imulity;
	private String itax;
	private String cawardcode;
	private String ccastdate;
	/**
	 * The state flags are plain ints with no range check in the setters; any int is stored as
	 * given.
	 */
	private int istate;
	private int iaward;
	private int isreturn;

	public String getCperiodid() {
		return cperiodid;
	}

	public void setCperiodid(String cperiodid) {
		this.cperiodid = cperiodid;
	}

	public String getIcmoney() {
		return icmoney;
	}

	public void setIcmoney(String icmoney) {
		this.icmoney = icmoney;
	}

	public String getImulity() {
		return imulity;
	}

	public void setImulity(String imulity) {
		this.imulity = imulity;
	}

	public String getIamoney() {
		return iamoney;
	}

	public void setIamoney(String iamoney) {
		this.iamoney = iamoney;
	}

	public String getItax() {
		return itax;
	}

	public void setItax(String itax) {
		this.itax = itax;
	}

	public String getCawardcode() {
		return cawardcode;
	}

	public void setCawardcode(String cawardcode) {
		this.cawardcode = cawardcode;
	}

	public String getCcastdate() {
		return ccastdate;
	}

	public void setCcastdate(String ccastdate) {
		this.ccastdate = ccastdate;
	}

	public String getIdetailid() {
		return idetailid;
	}

	public void setIdetailid(String idetailid) {
		this.idetailid = idetailid;
	}

	public int getIstate() {
		return istate;
	}

	public void setIstate(int istate) {
		this.istate = istate;
	}

	public int getIaward() {
		return iaward;
	}

	public void setIaward(int iaward) {
		this.iaward = iaward;
	}

	public int getIsreturn() {
		return isreturn;
	}

	public void setIsreturn(int isreturn) {
		this.isreturn = isreturn;
	}

}
