/*
 * Holds six strings of deadline data for one period, all supplied through the only constructor.
 * toString shows just fet and et, with Chinese labels.
 */
package com.prirara.bean;

/**
 * 截止日期
 */
public class ZctimeBean {
	private String fet; //单式截止日期
	private String am;
	private String at;
	private String pid;		//期次id
	private String em;
	private String et;	//复式截止日期
	
	/**
	 * No no-argument constructor exists, so every instance must supply all six values in this
	 * order: fet, am, at, pid, em, et.
	 */
	public ZctimeBean(String fet, String am, String at, String pid, String em,
			String et) {
		super();
		this.fet = fet;
		this.am = am;
		this.at = at;
		this.pid = pid;
		this.em = em;
		this.et = et;
	}
	public String getFet() {
		return fet;
	}
	public void setFet(String fet) {
		this.fet = fet;
	}
	public String getAm() {
		return am;
	}
	public void setAm(String am) {
		this.am = am;
	}
	public String getAt() {
		return at;
	}
	public void setAt(String at) {
		this.at = at;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getEm() {
		return em;
	}
	public void setEm(String em) {
		this.em = em;
	}
	public String getEt() {
		return et;
	}
	public void setEt(String et) {
		this.et = et;
	}
	@Override
	public String toString() {
		// am, at, pid and em are left out of this text.
		return "单式截止日期："+fet+"     复式截止日期："
				+ et;
	}
}
