/*
 * Plain holder for one brokerage row, with fields set through setters and read through getters.
 */
package com.prirara.bean;

import com.prirara.config.GameConfig;

public class BrokerageBean {
	double imoney;
	String cgameid;
	String cadddate;
	String cnickid;
	String cprojid;
	String rec;
	int itmoney;
	String iopertype;

	public double getImoney() {
		return imoney;
	}

	public void setImoney(double imoney) {
		this.imoney = imoney;
	}

	public String getCgameid() {
		// Returns a display name, not the stored id: GameConfig maps cgameid to a name, and ids
		// that isJCZQ accepts also get the "竞足-" prefix. The returned value cannot be passed back
		// to setCgameid to restore the id.
		return GameConfig.isJCZQ(cgameid) ? "竞足-" + GameConfig.getGameName(cgameid) : GameConfig.getGameName(cgameid);
	}

	public void setCgameid(String cgameid) {
		this.cgameid = cgameid;
	}

	public String getCadddate() {
		return cadddate;
	}

	public void setCadddate(String cadddate) {
		this.cadddate = cadddate;
	}

	public String getCnickid() {
		return cnickid;
	}

	public void setCnickid(String cnickid) {
		this.cnickid = cnickid;
	}

	public String getCprojid() {
		return cprojid;
	}

	public void setCprojid(String cprojid) {
		this.cprojid = cprojid;
	}

	public String getRec() {
		return rec;
	}

	public void setRec(String rec) {
		this.rec = rec;
	}

	public int getItmoney() {
		return itmoney;
	}

	public void setItmoney(int itmoney) {
		this.itmoney = itmoney;
	}

	public String getIopertype() {
		return iopertype;
	}

	public void setIopertype(String iopertype) {
		this.iopertype = iopertype;
	}

}
