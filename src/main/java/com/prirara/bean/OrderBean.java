/*
 * Plain holder for five string values of one order record, filled through the constructor and
 * changeable by setters, with no parsing or checks.
 */
package com.prirara.bean;

public class OrderBean {
	private String imoney,isuccess,capplydate,capplyid,ipayid;
	/**
	 * Arguments are stored as given, in the same order as the field declaration; null values pass
	 * straight through.
	 */
	public OrderBean(String imoney, String isuccess,String capplydate, String capplyid,String ipayid) {
		super();
		this.imoney = imoney;
		this.isuccess = isuccess;
		this.capplydate = capplydate;
		this.capplyid = capplyid;
		this.ipayid = ipayid;
	}
	public String getImoney() {
		return imoney;
	}
	public void setImoney(String imoney) {
		this.imoney = imoney;
	}
	public String getIsuccess() {
		return isuccess;
	}
	public void setIsuccess(String isuccess) {
		this.isuccess = isuccess;
	}
	public String getCapplydate() {
		return capplydate;
	}
	public void setCapplydate(String capplydate) {
		this.capplydate = capplydate;
	}
	public String getCapplyid() {
		return capplyid;
	}
	public void setCapplyid(String capplyid) {
		this.capplyid = capplyid;
	}
	public String getIpayid() {
		return ipayid;
	}
	public void setIpayid(String ipayid) {
		this.ipayid = ipayid;
	}
}
