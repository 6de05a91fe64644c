package com.prirara.bean;

/**
 * An absent player of a basketball match (XML row): player name, team name and reason.
 */
public class LqbfPkAbsenceBean {

	private String pn, tn, rea;

	public LqbfPkAbsenceBean(String pn, String tn, String rea) {
		this.pn = pn;
		this.tn = tn;
		this.rea = rea;
	}

	public String getPn() {
		return pn;
	}

	public String getTn() {
		return tn;
	}

	public String getRea() {
		return rea;
	}
}
