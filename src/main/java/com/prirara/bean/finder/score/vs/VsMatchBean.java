/*
 * Carries one row of head-to-head match history read from an XML element, with every value kept as
 * the raw attribute string. getEntity copies ten attributes whose names match the field names
 * exactly, so renaming either side means changing both. Absent attributes leave their field null,
 * and no conversion or defaulting happens here, unlike the return-rate fallback in VsYaBean.
 */
package com.prirara.bean.finder.score.vs;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * 情报---析对---历史对战
 */

public class VsMatchBean implements Serializable {

	private String ln;
	private String time;
	private String hn;
	private String gn;
	private String hsc;
	private String asc;

	/**
	 * The four id fields follow the display fields; teamId is stored separately from teamHId and
	 * teamAId, and the code does not relate them.
	 */
	private String teamId;
	private String teamHId;
	private String teamAId;
	private String matchId;

	public VsMatchBean() {
		super();
	}

	/**
	 * Xml反序列化为实体
	 */
	public static VsMatchBean getEntity(XmlPullParser parser) {
		// The parser must already sit on the element's start tag; reading attributes does not
		// advance it, so the caller keeps control of iteration.
		VsMatchBean bean = new VsMatchBean();
		bean.setLn(parser.getAttributeValue(null, "ln"));
		bean.setTime(parser.getAttributeValue(null, "time"));
		bean.setHn(parser.getAttributeValue(null, "hn"));
		bean.setGn(parser.getAttributeValue(null, "gn"));
		bean.setHsc(parser.getAttributeValue(null, "hsc"));
		bean.setAsc(parser.getAttributeValue(null, "asc"));
		bean.setTeamId(parser.getAttributeValue(null, "teamId"));
		bean.setTeamHId(parser.getAttributeValue(null, "teamHId"));
		bean.setTeamAId(parser.getAttributeValue(null, "teamAId"));
		bean.setMatchId(parser.getAttributeValue(null, "matchId"));
		return bean;
	}

	public String getLn() {
		return ln;
	}

	public void setLn(String ln) {
		this.ln = ln;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHn() {
		return hn;
	}

	public void setHn(String hn) {
		this.hn = hn;
	}

	public String getGn() {
		return gn;
	}

	public void setGn(String gn) {
		this.gn = gn;
	}

	public String getHsc() {
		return hsc;
	}

	public void setHsc(String hsc) {
		this.hsc = hsc;
	}

	public String getAsc() {
		return asc;
	}

	public void setAsc(String asc) {
		this.asc = asc;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamHId() {
		return teamHId;
	}

	public void setTeamHId(String teamHId) {
		this.teamHId = teamHId;
	}

	public String getTeamAId() {
		return teamAId;
	}

	public void setTeamAId(String teamAId) {
		this.teamAId = teamAId;
	}

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	@Override
	public String toString() {
		// Fields are listed in declaration order, with null values printed as 'null'.
		return "VsMatchBean{" + "ln='" + ln + '\'' + ", time='" + time + '\''
				+ ", hn='" + hn + '\'' + ", gn='" + gn + '\'' + ", hsc='" + hsc
				+ '\'' + ", asc='" + asc + '\'' + ", teamId='" + teamId + '\''
				+ ", teamHId='" + teamHId + '\'' + ", teamAId='" + teamAId
				+ '\'' + ", matchId='" + matchId + '\'' + '}';
	}
}
