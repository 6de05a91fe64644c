package com.prirara.bean;

/**
 * A past basketball match of the analysis page (XML row attributes mname, mtime, gname,
 * score, hname, rf, dx, hid, gid, result).
 */
public class LqbfVsBean {

	private String mname, mtime, gname, score, hname, rf, dx, hid, gid, result;

	public LqbfVsBean(String mname, String mtime, String gname, String score, String hname, String rf, String dx, String hid, String gid, String result) {
		this.mname = mname;
		this.mtime = mtime;
		this.gname = gname;
		this.score = score;
		this.hname = hname;
		this.rf = rf;
		this.dx = dx;
		this.hid = hid;
		this.gid = gid;
		this.result = result;
	}

	public String getMname() {
		return mname;
	}

	public String getMtime() {
		return mtime;
	}

	public String getGname() {
		return gname;
	}

	public String getScore() {
		return score;
	}

	public String getHname() {
		return hname;
	}

	public String getRf() {
		return rf;
	}

	public String getDx() {
		return dx;
	}
}
