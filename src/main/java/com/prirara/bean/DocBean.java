/*
 * Carries one record of sixteen values, six ints and ten strings, as a plain serializable object.
 * It has no logic of its own. Values go in through the full constructor or the setters and come
 * out through the getters or toString, with no checks, conversion or link between fields.
 */
package com.prirara.bean;

import java.io.Serializable;

/**
 * Serializable works without more code because every field is an int or a String. Any field added
 * later must also be serializable or marked transient, or writing an instance throws
 * NotSerializableException.
 */
public class DocBean implements Serializable {

    private int limit, buy, state, itype, rec,nums;
    /**
     * bmoney, tmoney, minmoney, maxmoney and rate are kept as strings exactly as set, so this
     * class never parses, rounds or compares them. Callers that need numbers must convert them and
     * handle null or malformed text themselves.
     */
    private String bmoney, tmoney, nickid, userid, adddate, gameid, minmoney, maxmoney, rate;
    private String owner;

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    /**
     * Leaves every int at 0 and every String null until setters run, so a partly filled bean
     * cannot be told apart from one whose values really are 0.
     */
    public DocBean() {
        super();
    }

    /**
     * Parameters mix ints and strings in a fixed order: limit, bmoney, tmoney, nickid, buy, userid
     * and so on. Neighbouring String arguments such as bmoney and tmoney are not told apart by
     * type, so callers must keep this exact order.
     */
    public DocBean(int limit, String bmoney, String tmoney, String nickid,
                   int buy, String userid, int state, String adddate, String gameid,
                   String minmoney, String maxmoney, int itype, int rec, String rate,int nums,String owner) {
        super();
        this.limit = limit;
        this.bmoney = bmoney;
        this.tmoney = tmoney;
        this.nickid = nickid;
        this.buy = buy;
        this.userid = userid;
        this.state = state;
        this.adddate = adddate;
        this.gameid = gameid;
        this.minmoney = minmoney;
        this.maxmoney = maxmoney;
        this.itype = itype;
        this.rec = rec;
        this.rate = rate;
        this.nums=nums;
        this.owner=owner;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getBmoney() {
        return bmoney;
    }

    public void setBmoney(String bmoney) {
        this.bmoney = bmoney;
    }

    public String getTmoney() {
        return tmoney;
    }

    public void setTmoney(String tmoney) {
        this.tmoney = tmoney;
    }

    public String getNickid() {
        return nickid;
    }

    public void setNickid(String nickid) {
        this.nickid = nickid;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getMinmoney() {
        return minmoney;
    }

    public void setMinmoney(String minmoney) {
        this.minmoney = minmoney;
    }

    public String getMaxmoney() {
        return maxmoney;
    }

    public void setMaxmoney(String maxmoney) {
        this.maxmoney = maxmoney;
    }

    public int getItype() {
        return itype;
    }

    public void setItype(int itype) {
        this.itype = itype;
    }

    public int getRec() {
        return rec;
    }

    public void setRec(int rec) {
        this.rec = rec;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        // Lists every field. Strings are quoted and a null one prints as 'null', e.g.
        // owner='null', while ints print bare, e.g. limit=0.
        return "DocBean{" +
                "limit=" + limit +
                ", bmoney='" + bmoney + '\'' +
                ", tmoney='" + tmoney + '\'' +
                ", nickid='" + nickid + '\'' +
                ", buy=" + buy +
                ", userid='" + userid + '\'' +
                ", state=" + state +
                ", adddate='" + adddate + '\'' +
                ", gameid='" + gameid + '\'' +
                ", minmoney='" + minmoney + '\'' +
                ", maxmoney='" + maxmoney + '\'' +
                ", itype=" + itype +
                ", rec=" + rec +
                ", rate='" + rate + '\'' +
                ", nums=" + nums +
                ", owner='" + owner + '\'' +
                '}';
    }
}
