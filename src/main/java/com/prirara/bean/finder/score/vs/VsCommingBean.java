package com.prirara.bean.finder.score.vs;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * 情报---析对---主客未来赛事 (a Comming element of the analysis XML).
 */
public class VsCommingBean implements Serializable {

	private String match; // league
	private String time; // match time
	private String host; // home team
	private String guest; // guest team
	private String later; // days from now
	private String teamId; // the team whose schedule the row belongs to

	/**
	 * Xml反序列化为实体. Call with the parser on the element's start tag; missing attributes
	 * become null.
	 */
	public static VsCommingBean getEntity(XmlPullParser parser) {
		VsCommingBean bean = new VsCommingBean();
		bean.match = parser.getAttributeValue(null, "match");
		bean.time = parser.getAttributeValue(null, "time");
		bean.host = parser.getAttributeValue(null, "host");
		bean.guest = parser.getAttributeValue(null, "guest");
		bean.later = parser.getAttributeValue(null, "later");
		bean.teamId = parser.getAttributeValue(null, "teamId");
		return bean;
	}

	public String getMatch() {
		return match;
	}

	public String getTime() {
		return time;
	}

	public String getHost() {
		return host;
	}

	public String getGuest() {
		return guest;
	}

	public String getLater() {
		return later;
	}

	public String getTeamId() {
		return teamId;
	}
}
