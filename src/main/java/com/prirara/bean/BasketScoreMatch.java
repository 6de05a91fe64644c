/*
 * Mutable holder for one score match, with every field kept as a String and no parsing. Only
 * status feeds other logic: getStatusCode and getMatchStatus pass it to DisplayUtil on every call,
 * so they follow the latest setStatus. toString lists every field.
 */
package com.prirara.bean;

import com.prirara.util.DisplayUtil;

public class BasketScoreMatch {
    /**
     * Values are stored exactly as set, and no field is validated or derived from another.
     */
    private String st;
    private String hsc;
    private String gsc;
    private String jcn;
    private String down;
    private String mn;
    private String hid;
    private String gid;
    private String hfn;
    private String gfn;
    private String hn;
    private String gn;
    /**
     * The only field that other methods here read, through getStatusCode and getMatchStatus.
     */
    private String status;
    private String mtime;
    private String live;
    private String visits;
    private String zid;
    private String mid;
    private String expect;
    private String sort;
    private String follow;

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getHsc() {
        return hsc;
    }

    public void setHsc(String hsc) {
        this.hsc = hsc;
    }

    public String getGsc() {
        return gsc;
    }

    public void setGsc(String gsc) {
        this.gsc = gsc;
    }

    public String getJcn() {
        return jcn;
    }

    public void setJcn(String jcn) {
        this.jcn = jcn;
    }

    public String getDown() {
        return down;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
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

    public String getHfn() {
        return hfn;
    }

    public void setHfn(String hfn) {
        this.hfn = hfn;
    }

    public String getGfn() {
        return gfn;
    }

    public void setGfn(String gfn) {
        this.gfn = gfn;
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

    /**
     * Also changes what getStatusCode and getMatchStatus return, since both read status directly.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Recomputed from status on every call through DisplayUtil.getLqStatus. Nothing is cached, so
     * the result changes as soon as setStatus does.
     */
    public int getStatusCode() {
        return DisplayUtil.getLqStatus(status);
    }

    /**
     * Reads the same status as getStatusCode, but asks DisplayUtil.getLqMatchStatus for a String
     * form of it.
     */
    public String getMatchStatus() {
        return DisplayUtil.getLqMatchStatus(status);
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getVisits() {
        return visits;
    }

    public void setVisits(String visits) {
        this.visits = visits;
    }

    public String getZid() {
        return zid;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    /**
     * Prints all 21 fields, with each string value in single quotes.
     */
    @Override
    public String toString() {
        return "BasketScoreMatch{" +
                "st='" + st + '\'' +
                ", hsc='" + hsc + '\'' +
                ", gsc='" + gsc + '\'' +
                ", jcn='" + jcn + '\'' +
                ", down='" + down + '\'' +
                ", mn='" + mn + '\'' +
                ", hid='" + hid + '\'' +
                ", gid='" + gid + '\'' +
                ", hfn='" + hfn + '\'' +
                ", gfn='" + gfn + '\'' +
                ", hn='" + hn + '\'' +
                ", gn='" + gn + '\'' +
                ", status='" + status + '\'' +
                ", mtime='" + mtime + '\'' +
                ", live='" + live + '\'' +
                ", visits='" + visits + '\'' +
                ", zid='" + zid + '\'' +
                ", mid='" + mid + '\'' +
                ", expect='" + expect + '\'' +
                ", sort='" + sort + '\'' +
                ", follow='" + follow + '\'' +
                '}';
    }
}
