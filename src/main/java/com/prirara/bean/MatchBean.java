/*
 * Holds one match's result values. The class has no setters, so each instance keeps what its
 * constructor received. Two constructors cover two shapes of result: one with zlose and one with
 * the two half scores.
 */
package com.prirara.bean;

public class MatchBean {
	/**
	 * The four score fields start as empty strings, so a constructor that skips them leaves ""
	 * there rather than null, while other unset fields such as zlose stay null.
	 */
	private String name, matchId,itemid, hostName, visitName, lose, zlose, result, homeScore = "",
			visitScore = "",halfHomeScore = "",halfVisitScore = "";
	private int cancel;
	private String matchTime;

	/**
	 * Leaves halfHomeScore and halfVisitScore at their empty-string defaults.
	 */
	public MatchBean(String name, String matchId,String itemid, int cancel, String matchTime,
			String hostName, String visitName, String lose, String zlose,
			String result, String homeScore, String visitScore) {
		super();
		this.name = name;
		this.matchId = matchId;
		this.itemid = itemid;
		this.cancel = cancel;
		this.matchTime = matchTime;
		this.hostName = hostName;
		this.visitName = visitName;
		this.lose = lose;
		this.zlose = zlose;
		this.result = result;
		this.homeScore = homeScore;
		this.visitScore = visitScore;
	}
	/**
	 * Takes thirteen values instead of twelve: zlose is left out and stays null, and the two half
	 * scores are appended after visitScore. Callers must keep this order, since all neighbouring
	 * parameters are strings.
	 */
	public MatchBean(String name, String matchId,String itemid, int cancel, String matchTime,
			String hostName, String visitName, String lose,String result, String homeScore, String visitScore, String halfHomeScore, String halfVisitScore) {
		super();
		this.name = name;
		this.matchId = matchId;
		this.itemid=itemid;
		this.cancel = cancel;
		this.matchTime = matchTime;
		this.hostName = hostName;
		this.visitName = visitName;
		this.lose=lose;
		this.result = result;
		this.homeScore = homeScore;
		this.visitScore = visitScore;
		this.halfHomeScore=halfHomeScore;
		this.halfVisitScore=halfVisitScore;
	}

	public String getName() {
		return name;
	}

	public String getMatchId() {
		return matchId;
	}
	
	public String getItemid() {
		return itemid;
	}

	public int getCancel() {
		return cancel;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public String getHostName() {
		return hostName;
	}

	public String getVisitName() {
		return visitName;
	}

	public String getLose() {
		return lose;
	}

	public String getZlose() {
		return zlose;
	}

	public String getResult() {
		return result;
	}

	public String getHomeScore() {
		return homeScore;
	}

	public String getVisitScore() {
		return visitScore;
	}

	public String getHalfHomeScore() {
		return halfHomeScore;
	}

	public String getHalfVisitScore() {
		return halfVisitScore;
	}
	

}
