/*
 * Holds six strings, pn, time, score, lb, zg and qd, given together in the constructor and changed
 * one by one through setters. Nothing is parsed or defaulted, so any null passes straight through.
 */
package com.prirara.bean;

public class LqbfPkPlayerBean {

	private String pn, time, score, lb, zg, qd;

	/**
	 * There is no no-arg constructor, so every instance starts from all six values in this
	 * parameter order.
	 */
	public LqbfPkPlayerBean(String pn, String time, String score, String lb,
			String zg, String qd) {
		super();
		this.pn = pn;
		this.time = time;
		this.score = score;
		this.lb = lb;
		this.zg = zg;
		this.qd = qd;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getLb() {
		return lb;
	}

	public void setLb(String lb) {
		this.lb = lb;
	}

	public String getZg() {
		return zg;
	}

	public void setZg(String zg) {
		this.zg = zg;
	}

	public String getQd() {
		return qd;
	}

	public void setQd(String qd) {
		this.qd = qd;
	}

}
