package com.prirara.bean;

import com.prirara.util.DisplayUtil;

/**
 * A football score row as the score XML gives it (row attributes) and the marked-match table
 * stores it. State and its text derive from type on each call.
 */
public class ScoreMatch implements Comparable<ScoreMatch> {
    private String rid; // round id
    private String sid; // season id
    private String color; // league colour
    private String ln; // league name
    private String hn; // home team
    private String gn; // guest team
    private String hid; // home team id
    private String gid; // guest team id
    private String time; // kick-off time, yyyy-MM-dd HH:mm:ss
    private String htime; // start time of the running half
    private String hsc; // home score
    private String asc; // guest score
    private String halfsc; // half-time score
    private String type; // match state code (DisplayUtil.getState/getMatchState)
    private String jn; // match number shown
    private String roundItemId; // match id used by the detail page and the marks
    private String qc; // period (qc) of a BD match
    private String sort; // order number in the period

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLn() {
        return ln;
    }

    public void setLn(String ln) {
        this.ln = ln;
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

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHtime() {
        return htime;
    }

    public void setHtime(String htime) {
        this.htime = htime;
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

    public String getHalfsc() {
        return halfsc;
    }

    public void setHalfsc(String halfsc) {
        this.halfsc = halfsc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJn() {
        return jn;
    }

    public void setJn(String jn) {
        this.jn = jn;
    }

    public String getRoundItemId() {
        return roundItemId;
    }

    public void setRoundItemId(String roundItemId) {
        this.roundItemId = roundItemId;
    }

    public String getQc() {
        return qc;
    }

    public void setQc(String qc) {
        this.qc = qc;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * 0 running, 1 over for the day, -1 no data, 2 otherwise (see DisplayUtil.getState).
     */
    public int getState() {
        return DisplayUtil.getState(type);
    }

    public String getMatchState() {
        return DisplayUtil.getMatchState(type);
    }

    /**
     * By kick-off time, then by match number.
     */
    @Override
    public int compareTo(ScoreMatch another) {
        int c = compare(time, another.time);
        return c != 0 ? c : compare(jn, another.jn);
    }

    private static int compare(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    @Override
    public String toString() {
        return "ScoreMatch{rid=" + rid + ", roundItemId=" + roundItemId + ", jn=" + jn + ", ln=" + ln
                + ", hn=" + hn + ", gn=" + gn + ", time=" + time + ", type=" + type + ", hsc=" + hsc
                + ", asc=" + asc + ", halfsc=" + halfsc + "}";
    }
}
