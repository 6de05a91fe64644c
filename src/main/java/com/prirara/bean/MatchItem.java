/*
 * Holds one match of a bet, with team names, scores and result strings, and builds it from server
 * JSON. getEntity chooses which keys to read by asking GameConfig about the game id, and getList
 * runs it over a single object or each element of an array. compareTo orders instances by mids, so
 * sorting a list puts matches in sequence-number order. Only BD games take that number from the
 * JSON; other items keep 1 unless setMids is called, and then all compare as equal.
 */
package com.prirara.bean;

import android.support.annotation.NonNull;

import com.prirara.config.GameConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投注的比赛
 */
public class MatchItem implements Serializable,Comparable<MatchItem> {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	private String mid;
	/**
	 * Defaults to 1, the value every item not read as a BD game keeps; compareTo orders by this
	 * field alone.
	 */
	private int mids=1;//序号
	private String matchName;

	private String hostName;
	private String visitName;
	private String lose;
	private String zlose;
	
	private String audit,bt;
	private int cancel;
	private String result;
	
	private String hostScore,visitScore,halfHostScore,halfVisitScore;
	
	/**
	 * Neither this nor bt is filled by getEntity; both stay null until their setters are called.
	 */
	private String spvalue;
	
	/**
	 * getEntity reads this from the key "cuserid", and only in the non-ZC branch.
	 */
	private String cursorId ;

    public String getCursorId() {
        return cursorId;
    }

    public void setCursorId(String cursorId) {
        this.cursorId = cursorId;
    }
    
	public String getBt() {
		return bt;
	}

	public void setBt(String bt) {
		this.bt = bt;
	}

	public String getSpvalue() {
		return spvalue;
	}
	public void setSpvalue(String spvalue) {
		this.spvalue = spvalue;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getMatchName() {
		return matchName;
	}
	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}
	public String getHostName() {
		return hostName;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public String getVisitName() {
		return visitName;
	}
	public void setVisitName(String visitName) {
		this.visitName = visitName;
	}
	public String getLose() {
		return lose;
	}
	public void setLose(String lose) {
		this.lose = lose;
	}
	public String getZlose() {
		return zlose;
	}
	public void setZlose(String zlose) {
		this.zlose = zlose;
	}
	public String getAudit() {
		return audit;
	}
	public void setAudit(String audit) {
		this.audit = audit;
	}
	public int getCancel() {
		return cancel;
	}
	public void setCancel(int cancel) {
		this.cancel = cancel;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getHostScore() {
		return hostScore;
	}
	public void setHostScore(String hostScore) {
		this.hostScore = hostScore;
	}
	public String getVisitScore() {
		return visitScore;
	}
	public void setVisitScore(String visitScore) {
		this.visitScore = visitScore;
	}
	public String getHalfHostScore() {
		return halfHostScore;
	}
	public void setHalfHostScore(String halfHostScore) {
		this.halfHostScore = halfHostScore;
	}
	public String getHalfVisitScore() {
		return halfVisitScore;
	}
	public void setHalfVisitScore(String halfVisitScore) {
		this.halfVisitScore = halfVisitScore;
	}
	
	/**
	 * Builds one item from a JSON object, with the key set chosen by gid. A gid matched by none of
	 * the GameConfig checks returns an item with every field at its default: null strings, cancel
	 * 0 and mids 1. Absent keys yield optString's empty string or optInt's 0 rather than an error.
	 */
	public static MatchItem getEntity(JSONObject jObj,String gid){
		MatchItem data = new MatchItem();
		// The ZC branch reads the visitor name from "gn" and the cancel flag from "icancel", and
		// leaves lose, zlose and cursorId unset.
		if(GameConfig.isZC(gid)){
			data.setMid(jObj.optString("mid"));
			data.setMatchName(jObj.optString("cname"));
			data.setHostName(jObj.optString("hn"));
			data.setVisitName(jObj.optString("gn"));
			data.setAudit(jObj.optString("iaudit"));
			data.setCancel(jObj.optInt("icancel"));
			data.setResult(jObj.optString("rs"));
			data.setHostScore(jObj.optString("hs"));
			data.setVisitScore(jObj.optString("vs"));
			data.setHalfHostScore(jObj.optString("hhs"));
			data.setHalfVisitScore(jObj.optString("hvs"));
		}else if(GameConfig.isJCZQ(gid)||GameConfig.isJCLQ(gid)||GameConfig.isBD(gid)){
			data.setMid(jObj.optString("mid"));
			data.setMatchName(jObj.optString("cname"));
			data.setHostName(jObj.optString("hn"));
			data.setVisitName(jObj.optString("vn"));
			data.setAudit(jObj.optString("iaudit"));
			data.setCancel(jObj.optInt("ic"));
			data.setResult(jObj.optString("rs"));
			data.setLose(jObj.optString("close"));
			data.setZlose(jObj.optString("zclose"));
			data.setHostScore(jObj.optString("hs"));
			data.setVisitScore(jObj.optString("vs"));
			data.setHalfHostScore(jObj.optString("hhs"));
			data.setHalfVisitScore(jObj.optString("hvs"));
            data.setCursorId(jObj.optString("cuserid"));//可以为空
            // Only here does mids come from the data: mid is parsed as a decimal int, so "12"
            // gives mids 12. A non-numeric mid makes Integer.parseInt throw NumberFormatException
            // out of this method.
            if(GameConfig.isBD(gid)){
				data.setMids(Integer.parseInt(jObj.optString("mid")));
			}
		}		
		return data;
	}
	
	/**
	 * Accepts either one JSONObject, which is wrapped into a one-element array, or a JSONArray,
	 * and returns the items in array order.
	 */
	public static List<MatchItem> getList(Object jObj,String gid){
		JSONArray jsonArray = null;
		if(jObj instanceof JSONObject){
			jsonArray = new JSONArray();
			jsonArray.put(jObj);
		}else if(jObj instanceof JSONArray)
			jsonArray = (JSONArray)jObj;
		List<MatchItem> list = new ArrayList<MatchItem>();
		for(int i=0;i<jsonArray.length();i++){
			try {
				// An element whose get fails with JSONException is logged and left out, so the
				// list can be shorter than the array.
				list.add(getEntity((JSONObject) jsonArray.get(i),gid));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	
	public void setMids(int mids) {
		this.mids = mids;
	}
	
	public int getMids() {
		return mids;
	}
	
	@Override
	public int compareTo(@NonNull MatchItem another) {
		// Ascending by mids: items with mids 3 and 7 give 3 - 7 = -4, so mids 3 sorts first; equal
		// mids give 0.
		return this.mids-another.mids;
	}



	@Override
	public String toString() {
		return "MatchItem{" +
				"mid='" + mid + '\'' +
				", mids=" + mids +
				", matchName='" + matchName + '\'' +
				", hostName='" + hostName + '\'' +
				", visitName='" + visitName + '\'' +
				", lose='" + lose + '\'' +
				", zlose='" + zlose + '\'' +
				", audit='" + audit + '\'' +
				", bt='" + bt + '\'' +
				", cancel=" + cancel +
				", result='" + result + '\'' +
				", hostScore='" + hostScore + '\'' +
				", visitScore='" + visitScore + '\'' +
				", halfHostScore='" + halfHostScore + '\'' +
				", halfVisitScore='" + halfVisitScore + '\'' +
				", spvalue='" + spvalue + '\'' +
				", cursorId='" + cursorId + '\'' +
				'}';
	}
}
