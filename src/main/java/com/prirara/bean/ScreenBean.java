/*
 * Holds five string filter values (stime, etime, userName, shangjiName, gameId). They can be given
 * all at once through the five-argument constructor or one by one through the setters, and nothing
 * is checked or parsed.
 */
package com.prirara.bean;

public class ScreenBean {
	private String stime;
	private String etime;
	private String userName;
	private String shangjiName;
	private String gameId;
	
	/**
	 * Leaves every field null until a setter is called.
	 */
	public ScreenBean() {
		super();
	}
	/**
	 * Stores the arguments in order without checks, so swapping stime and etime at a call site
	 * goes unnoticed.
	 */
	public ScreenBean(String stime, String etime, String userName,
			String shangjiName, String gameId) {
		super();
		this.stime = stime;
		this.etime = etime;
		this.userName = userName;
		this.shangjiName = shangjiName;
		this.gameId = gameId;
	}
	public String getStime() {
		return stime;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public String getEtime() {
		return etime;
	}
	public void setEtime(String etime) {
		this.etime = etime;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getShangjiName() {
		return shangjiName;
	}
	public void setShangjiName(String shangjiName) {
		this.shangjiName = shangjiName;
	}
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	
	
}
