/*
 * Holds eight string fields set together in the constructor. Every getter passes its field through
 * getString, so callers receive an empty string for any value that StringUtil.isNotEmpty rejects.
 */
package com.prirara.bean;

import com.prirara.util.string.StringUtil;

import java.io.Serializable;

/**
 * Serializable needs no more code because all eight fields are Strings.
 */
public class LqbfOddsBean implements Serializable {

	private String pid, pName, o3, o1, o0, n3, n1, n0;

	public LqbfOddsBean(String pid, String pName, String o3, String o1,
			String o0, String n3, String n1, String n0) {
		super();
		this.pid = pid;
		this.pName = pName;
		this.o3 = o3;
		this.o1 = o1;
		this.o0 = o0;
		this.n3 = n3;
		this.n1 = n1;
		this.n0 = n0;
	}

	public String getPid() {
		return getString(pid);
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getpName() {
		return getString(pName);
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getO3() {
		return getString(o3);
	}

	public void setO3(String o3) {
		this.o3 = o3;
	}

	public String getO1() {
		return getString(o1);
	}

	public void setO1(String o1) {
		this.o1 = o1;
	}

	public String getO0() {
		return getString(o0);
	}

	public void setO0(String o0) {
		this.o0 = o0;
	}

	public String getN3() {
		return getString(n3);
	}

	public void setN3(String n3) {
		this.n3 = n3;
	}

	public String getN1() {
		return getString(n1);
	}

	public void setN1(String n1) {
		this.n1 = n1;
	}

	public String getN0() {
		return getString(n0);
	}

	public void setN0(String n0) {
		this.n0 = n0;
	}

	/**
	 * The constructor and setters store values unchanged. The substitution happens only on read,
	 * each time a getter is called, so the stored field itself is never replaced.
	 */
	private String getString(String str) {
		return StringUtil.isNotEmpty(str) ? str : "";
	}

}
