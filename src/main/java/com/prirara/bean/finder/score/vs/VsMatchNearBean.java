/*
 * Holds one row of a team's recent-match list parsed from an XML element, with all values kept as
 * raw strings. getEntity reads nine attributes, named exactly like the fields, through an
 * XmlPullParser positioned on a start tag, and leaves any absent one null. Scores and times are
 * not parsed or defaulted here.
 */
package com.prirara.bean.finder.score.vs;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * 情报---析对---主客近期赛事
 */

public class VsMatchNearBean implements Serializable {

	private String ln;
	private String time;
	private String hn;
	private String gn;
	/**
	 * m7Hid and m7Aid take the place of the teamHId/teamAId pair in VsMatchBean, and there is no
	 * single teamId here. The two beans are therefore not interchangeable, even though they share
	 * their other fields.
	 */
	private String m7Hid;
	private String m7Aid;
	private String hsc;
	private String asc;
	private String matchId;

	public VsMatchNearBean() {
		super();
	}

	/**
	 * Xml反序列化为实体
	 */
	public static VsMatchNearBean getEntity(XmlPullParser parser) {
		// The attributes are read in a fixed order, but each read is independent, so reordering
		// the setters changes nothing.
		VsMatchNearBean bean = new VsMatchNearBean();
		bean.setLn(parser.getAttributeValue(null, "ln"));
		bean.setTime(parser.getAttributeValue(null, "time"));
		bean.setHn(parser.getAttributeValue(null, "hn"));
		bean.setGn(parser.getAttributeValue(null, "gn"));
		bean.setM7Hid(parser.getAttributeValue(null, "m7Hid"));
		bean.setM7Aid(parser.getAttributeValue(null, "m7Aid"));
		bean.setHsc(parser.getAttributeValue(null, "hsc"));
		bean.setAsc(parser.getAttributeValue(null, "asc"));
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

	public String getM7Hid() {
		return m7Hid;
	}

	public void setM7Hid(String m7Hid) {
		this.m7Hid = m7Hid;
	}

	public String getM7Aid() {
		return m7Aid;
	}

	public void setM7Aid(String m7Aid) {
		this.m7Aid = m7Aid;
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

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	@Override
	public String toString() {
		return "VsMatchNearBean{" + "ln='" + ln + '\'' + ", time='" + time
				+ '\'' + ", hn='" + hn + '\'' + ", gn='" + gn + '\''
				+ ", m7Hid='" + m7Hid + '\'' + ", m7Aid='" + m7Aid + '\''
				+ ", hsc='" + hsc + '\'' + ", asc='" + asc + '\''
				+ ", matchId='" + matchId + '\'' + '}';
	}
}
