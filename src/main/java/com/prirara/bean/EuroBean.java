/*
 * Plain holder for a company string and two sets of three strings, old_sp3/old_sp1/old_sp0 and
 * new_sp3/new_sp1/new_sp0, set and read one by one through getters and setters.
 */
package com.prirara.bean;

public class EuroBean {

	/**
	 * All seven fields start null and stay strings. Nothing here checks that either set is
	 * complete or numeric, or compares the old set with the new one.
	 */
	private String company, old_sp3, old_sp1, old_sp0,
			new_sp3, new_sp1, new_sp0;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getOld_sp3() {
		return old_sp3;
	}

	public void setOld_sp3(String old_sp3) {
		this.old_sp3 = old_sp3;
	}

	public String getOld_sp1() {
		return old_sp1;
	}

	public void setOld_sp1(String old_sp1) {
		this.old_sp1 = old_sp1;
	}

	public String getOld_sp0() {
		return old_sp0;
	}

	public void setOld_sp0(String old_sp0) {
		this.old_sp0 = old_sp0;
	}

	public String getNew_sp3() {
		return new_sp3;
	}

	public void setNew_sp3(String new_sp3) {
		this.new_sp3 = new_sp3;
	}

	public String getNew_sp1() {
		return new_sp1;
	}

	public void setNew_sp1(String new_sp1) {
		this.new_sp1 = new_sp1;
	}

	public String getNew_sp0() {
		return new_sp0;
	}

	public void setNew_sp0(String new_sp0) {
		this.new_sp0 = new_sp0;
	}
}
