/*
 * Plain holder for one like record: a set of string fields plus an int istate, each with a getter
 * and setter and no parsing or checks.
 */
package com.prirara.bean;

/**
 * 点赞的人员
 */
public class PraiseBean {
	
	private String cnickid;
	
	
	public String getCnickid() {
		return cnickid;
	}

	public void setCnickid(String cnickid) {
		this.cnickid = cnickid;
	}

	private int istate;

	public int getIstate() {
		return istate;
	}

	public void setIstate(int istate) {
		this.istate = istate;
	}

	private String articleid;

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	public String getCuserid() {
		return cuserid;
	}

	public void setCuserid(String cuserid) {
		this.cuserid = cuserid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * These four fields are declared after the accessors that use them, which Java allows; all
	 * start as null.
	 */
	private String createdate,faceimg,cuserid,ip;
}
