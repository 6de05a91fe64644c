/*
 * Holds one future match as four strings, with hname and gname for the two teams; the only
 * constructor takes all four values, and each can be replaced later through its setter.
 */
package com.prirara.bean;

/**
 * 未来赛事 单场信息
 * 
 */
public class LqbfVsFutureBean {

	private String ss;

	/**
	 * 主队
	 */
	private String hname;

	private String c;

	/**
	 * 客队
	 */
	private String gname;
	
	

	public LqbfVsFutureBean(String ss, String hname, String c,
			String gname) {
		super();
		this.ss = ss;
		this.hname = hname;
		this.c = c;
		this.gname = gname;
	}

	public String getSs() {
		return ss;
	}

	public void setSs(String ss) {
		this.ss = ss;
	}

	public String getHname() {
		return hname;
	}

	public void setHname(String hname) {
		this.hname = hname;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

}
