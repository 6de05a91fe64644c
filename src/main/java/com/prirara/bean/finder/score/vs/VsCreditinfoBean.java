package com.prirara.bean.finder.score.vs;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * 情报---析对---积分 (a Creditinfo element of the analysis XML): a team's league standing.
 * all, host and guest are comma-separated records over all, home and away matches.
 */
public class VsCreditinfoBean implements Serializable {

	private String teamname; // team
	private String rank; // league rank
	private String points; // total points
	private String all; // record over all matches
	private String host; // record at home
	private String guest; // record away

	/**
	 * Xml反序列化为实体. Call with the parser on the element's start tag; missing attributes
	 * become null.
	 */
	public static VsCreditinfoBean getEntity(XmlPullParser parser) {
		VsCreditinfoBean bean = new VsCreditinfoBean();
		bean.teamname = parser.getAttributeValue(null, "teamname");
		bean.rank = parser.getAttributeValue(null, "rank");
		bean.points = parser.getAttributeValue(null, "points");
		bean.all = parser.getAttributeValue(null, "all");
		bean.host = parser.getAttributeValue(null, "host");
		bean.guest = parser.getAttributeValue(null, "guest");
		return bean;
	}

	public String getTeamname() {
		return teamname;
	}

	public String getRank() {
		return rank;
	}

	public String getPoints() {
		return points;
	}

	public String getAll() {
		return all;
	}

	public String getHost() {
		return host;
	}

	public String getGuest() {
		return guest;
	}
}
