/*
 * Holds one history row of five strings fixed at construction, plus a JSONObject that can be
 * attached later. Rows are ordered by periodId, so a sorted collection of them runs by period.
 */
package com.prirara.bean;

import org.json.JSONObject;

public class HistoryCode implements Comparable<HistoryCode> {

    //期号
    private String periodId;
    //开奖号码
    private String code;
    //开奖时间
    private String awardTime;
    //销售额
    private String sale;
    //奖池
    private String pool;

    /**
     * Not set by the constructor, so it is null until setData runs, and toString then prints
     * data=null.
     */
    private JSONObject data;

    public HistoryCode(String periodId, String code, String awardTime, String sale, String pool) {
        this.periodId = periodId;
        this.code = code;
        this.awardTime = awardTime;
        this.sale = sale;
        this.pool = pool;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getCode() {
        return code;
    }

    public String getAwardTime() {
        return awardTime;
    }

    public String getSale() {
        return sale;
    }

    public String getPool() {
        return pool;
    }

    @Override
    public int compareTo(HistoryCode another) {
        // Compares periodId as plain strings, so the order is lexicographic. This matches numeric
        // order only when ids have equal length; for example '9' sorts after '10'. A null periodId
        // on this object throws NullPointerException.
        return this.getPeriodId().compareTo(another.getPeriodId());
    }


    @Override
    public String toString() {
        return "HistoryCode{" +
                "periodId='" + periodId + '\'' +
                ", code='" + code + '\'' +
                ", awardTime='" + awardTime + '\'' +
                ", sale='" + sale + '\'' +
                ", pool='" + pool + '\'' +
                ", data=" + data +
                '}';
    }
}
