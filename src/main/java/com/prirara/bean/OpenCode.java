/*
 * Holds one draw's game id, name, period, audit time and award codes, all set once in the
 * constructor with no setters. getIndex turns gameId into a fixed rank and compareTo sorts by that
 * rank, so a sorted list follows the order written in getIndex.
 */
package com.prirara.bean;

/**
 * 开奖号实体,只有玩法名字,期号,开奖号列表
 * 
 */
public class OpenCode implements Comparable<OpenCode> {
	String gameId;
	String gameName, periodId, auditTime, awardCodes;

	public OpenCode(String gameId, String gameName, String periodId,
			String auditTime, String awardCodes) {
		super();
		this.gameId = gameId;
		this.gameName = gameName;
		this.periodId = periodId;
		this.auditTime = auditTime;
		this.awardCodes = awardCodes;
	}

	public String getGameName() {
		return gameName;
	}

	public String getGameId() {
		return gameId;
	}

	public String getPeriodId() {
		return periodId;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public String getAwardCodes() {
		return awardCodes;
	}

	/**
	 * Maps each listed gameId to a rank from 0 to 18 by exact string match. Any other id, null
	 * included, gets 19 and sorts last.
	 */
	public int getIndex() {
		int i = 19;
		if ("jczq".equals(gameId))
			i = 0;
		else if ("jclq".equals(gameId))
			i = 1;
		else if ("01".equals(gameId))
			i = 2;
		else if ("50".equals(gameId))
			i = 3;
		else if ("bjdc".equals(gameId))
			i = 4;
		else if ("sfgg".equals(gameId))
			i = 5;
		else if ("80".equals(gameId))
			i = 6;
		else if ("81".equals(gameId))
			i = 7;
		else if ("82".equals(gameId))
			i = 8;
		else if ("83".equals(gameId))
			i = 9;
		else if ("03".equals(gameId))
			i = 10;
		else if ("53".equals(gameId))
			i = 11;
		else if ("52".equals(gameId))
			i = 12;
		else if ("51".equals(gameId))
			i = 13;
		else if ("07".equals(gameId))
			i = 14;
		else if ("04".equals(gameId))
			i = 15;
		else if ("20".equals(gameId))
			i = 16;
		else if ("54".equals(gameId))
			i = 17;
		else if ("56".equals(gameId))
			i = 18;
		return i;
	}

	@Override
	public int compareTo(OpenCode another) {
		// For example, "jclq" (1) against "01" (2) gives -1, so "jclq" comes first; two unlisted
		// ids tie at 0.
		return getIndex()-another.getIndex();
	}
}
