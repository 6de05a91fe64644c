/*
 * Serializable holder for a purchase plan's settings and figures. It is built either through the
 * 15-argument constructor or through the no-arg constructor plus setters. It has no parsing or
 * derived values, and toString prints every field. Money amounts, the multiplier and the user ids
 * are kept as strings, while limit, buy, state, rec and nums are ints.
 */
package com.prirara.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes it, and older serialized instances then fail to deserialize.
 */
public class CusBean implements Serializable {
    private int limit;
    /**
     * 发起人昵称
     */
    private String nickid;
    /**
     * 方案总金额
     */
    private String tmoney;
    private int buy;
    private String iuserid;
    private String userid;
    private int state;
    private String adddate;
    private String gameid;
    /**
     * The multiplier and the money bounds are strings, so any comparison between minmoney and
     * maxmoney has to parse them first.
     */
    private String mul;
    private String minmoney;
    private String maxmoney;
    private int rec;
    private int nums;
    private String owner;

    /**
     * Parameters are positional and several strings sit side by side. Swapping minmoney and
     * maxmoney, or iuserid and userid, compiles and stores each value in the other's field.
     */
    public CusBean(int limit, String nickid, String tmoney, int buy, String iuserid, String userid, int state,
                   String adddate, String gameid, String mul, String minmoney, String maxmoney, int rec, int nums,
                   String owner) {
        this.limit = limit;
        this.nickid = nickid;
        this.tmoney = tmoney;
        this.buy = buy;
        this.iuserid = iuserid;
        this.userid = userid;
        this.state = state;
        this.adddate = adddate;
        this.gameid = gameid;
        this.mul = mul;
        this.minmoney = minmoney;
        this.maxmoney = maxmoney;
        this.rec = rec;
        this.nums = nums;
        this.owner = owner;

    }

    /**
     * Leaves strings null and ints 0 until setters run.
     */
    public CusBean() {
    }

    public String getNickid() {
        return nickid;
    }

    public void setNickid(String nickid) {
        this.nickid = nickid;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getTmoney() {
        return tmoney;
    }

    public void setTmoney(String tmoney) {
        this.tmoney = tmoney;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public String getIuserid() {
        return iuserid;
    }

    public void setIuserid(String iuserid) {
        this.iuserid = iuserid;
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

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getMul() {
        return mul;
    }

    public void setMul(String mul) {
        this.mul = mul;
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

    public int getRec() {
        return rec;
    }

    public void setRec(int rec) {
        this.rec = rec;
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

    /**
     * The printed order differs from the declaration order, with tmoney before nickid. String
     * fields are quoted, so a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "CusBean{" +
                "limit=" + limit +
                ", tmoney='" + tmoney + '\'' +
                ", nickid='" + nickid + '\'' +
                ", buy=" + buy +
                ", iuserid='" + iuserid + '\'' +
                ", userid='" + userid + '\'' +
                ", state=" + state +
                ", adddate='" + adddate + '\'' +
                ", gameid='" + gameid + '\'' +
                ", mul='" + mul + '\'' +
                ", minmoney='" + minmoney + '\'' +
                ", maxmoney='" + maxmoney + '\'' +
                ", rec=" + rec +
                ", nums=" + nums +
                ", owner='" + owner + '\'' +
                '}';
    }
}
