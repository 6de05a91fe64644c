/*
 * Holds one subordinate user's account data as plain fields with getters and setters. Money totals
 * are doubles, dates and identifiers are strings, and daili is an int. No parsing or derived
 * values live here, and every field starts at null or 0 until it is set.
 */
package com.prirara.bean;

import java.io.Serializable;

/**
 * 下级实体类
 */
public class SubordinateBean implements Serializable {
	
	private String fuser;
	/**
	 * The money fields are doubles, so sums of many amounts can carry binary rounding error.
	 * Format them before display or comparison.
	 */
	private double ibalance; // 用户可用余额
	private String cnickid;  // 用户昵称
	private double ijoin;    // 用户加入的金额
	private String cagentid;
	/**
	 * Dates stay as strings in whatever format the source supplied; nothing here parses them.
	 */
	private String cadddate;   // 注册时间
	private String cactivedate; // 最后登录时间
	private double ihemai;  // 合买金额  
	private String cidcard;  // 用户身份证号
	private String rec;
	private double iaward;  // 用户中奖金额
	private double idaigou; // 用户代购金额
	private double izhuihao; // 用户追号金额
	/**
	 * Stored as an int rather than a boolean, and no range of values is enforced here.
	 */
	private int daili; // 是否是代理
	private String zjuser; //用户上级


	public String getCnickid() {
		return cnickid;
	}
	public void setCnickid(String cnickid) {
		this.cnickid = cnickid;
	}
	public String getCidcard() {
		return cidcard;
	}
	public void setCidcard(String cidcard) {
		this.cidcard = cidcard;
	}
	public String getFuser() {
		return fuser;
	}
	public void setFuser(String fuser) {
		this.fuser = fuser;
	}
	public double getIjoin() {
		return ijoin;
	}
	public void setIjoin(double ijoin) {
		this.ijoin = ijoin;
	}

	public double getIbalance() {
		return ibalance;
	}
	public void setIbalance(double ibalance) {
		this.ibalance = ibalance;
	}
	public String getCagentid() {
		return cagentid;
	}
	public void setCagentid(String cagentid) {
		this.cagentid = cagentid;
	}
	public String getCactivedate() {
		return cactivedate;
	}
	public void setCactivedate(String cactivedate) {
		this.cactivedate = cactivedate;
	}
	public String getCadddate() {
		return cadddate;
	}
	public void setCadddate(String cadddate) {
		this.cadddate = cadddate;
	}
	public String getRec() {
		return rec;
	}
	public void setRec(String rec) {
		this.rec = rec;
	}
	public double getIhemai() {
		return ihemai;
	}
	public void setIhemai(double ihemai) {
		this.ihemai = ihemai;
	}
	public double getIaward() {
		return iaward;
	}
	public void setIaward(double iaward) {
		this.iaward = iaward;
	}
	public double getIdaigou() {
		return idaigou;
	}

	public void setIdaigou(double idaigou) {
		this.idaigou = idaigou;
	}

	public double getIzhuihao() {
		return izhuihao;
	}

	public void setIzhuihao(double izhuihao) {
		this.izhuihao = izhuihao;
	}

	public int getDaili() {
		return daili;
	}

	public void setDaili(int daili) {
		this.daili = daili;
	}

	public String getZjuser() {
		return zjuser;
	}

	public void setZjuser(String zjuser) {
		this.zjuser = zjuser;
	}
}
