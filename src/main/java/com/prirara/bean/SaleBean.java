package com.prirara.bean;

/**
 * Fields are package-private, so classes in com.prirara.bean can set them without the accessors.
 */
public class SaleBean {
	  String cnickid;
	  String rec;
	  double xl;
	  double yj;
	  
	  
	public String getCnickid() {
		return cnickid;
	}
	public void setCnickid(String cnickid) {
		this.cnickid = cnickid;
	}
	public String getRec() {
		return rec;
	}
	public void setRec(String rec) {
		this.rec = rec;
	}
	public double getXl() {
		return xl;
	}
	public void setXl(double xl) {
		this.xl = xl;
	}
	public double getYj() {
		return yj;
	}
	public void setYj(double yj) {
		this.yj = yj;
	}
}
