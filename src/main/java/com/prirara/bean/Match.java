/*
 * Describes a match as a mutable bean that is built from JSON and ordered by its integer mid.
 * getList accepts either one JSON object or an array and maps each element through getEntity,
 * which fills only a few fields and only for game ids that GameConfig recognises. The three
 * getSale factories each read their own set of keys, so the same field can come from different
 * keys, as matchid does from "name" or from "mid". Values can also be gathered in the sps list
 * through addSp and read back by position.
 */
package com.prirara.bean;

import com.prirara.config.GameConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事基本信息
 */
public class Match implements Comparable<Match>, Serializable {
    private int sale;// 销售状态
    private int ifsale;
    private String matchid; // 赛事的编号
    private int mid;
    private String itemid; // 赛事的在彩票的序号
    private String matchname; // 赛事的名称
    private String matchtype;
    private String matchtime; // 比赛开始时间
    private String endtime;
    private String color; // 比赛背景颜色
    private String hostname; // 主队
    private String visitname; // 客队
    private String bet3;
    private String bet1;
    private String bet0;
    private String hlevel;
    private String vlevel;
    private String hid; // 主队的id
    private String vid; // 客队的id
    private String lose; // 让球
    private String zlose;
    private String sp3;
    private String sp0;
    /**
     * Starts empty and grows only through addSp, in call order; getSp reads values back in that
     * order and throws IndexOutOfBoundsException for a position not yet added.
     */
    private List<String> sps = new ArrayList<>();

    public Match() {
    }

    public String getSp3() {
        return sp3;
    }

    public void setSp3(String sp3) {
        this.sp3 = sp3;
    }

    public String getSp0() {
        return sp0;
    }

    public void setSp0(String sp0) {
        this.sp0 = sp0;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public int getIfsale() {
        return ifsale;
    }

    public void setIfsale(int ifsale) {
        this.ifsale = ifsale;
    }

    public String getMatchid() {
        return matchid;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getMatchtype() {
        return matchtype;
    }

    public void setMatchtype(String matchtype) {
        this.matchtype = matchtype;
    }

    /**
     * 赛事名称最多取前4个字符
     */
    public String getMatchname() {
        String tempName = "";
        try {
            // Trims before measuring, so surrounding spaces do not count: "  Premier League "
            // trims to 14 characters and returns "Prem", while " ABC " trims to 3 and is returned
            // untrimmed as " ABC ".
            int length = matchname.trim().length();
            if (length > 4) {
                tempName = matchname.trim().substring(0, 4);
            } else
                tempName = matchname;
        } catch (Exception e) {
            // Reached when matchname is null, because trim then throws; the retry below fails the
            // same way, so the result is the null name itself.
            e.printStackTrace();
            try {
                int length = matchname.trim().length();
                if (length > 4) {
                    tempName = matchname.substring(0, 4);
                } else
                    tempName = matchname;
            } catch (Exception e1) {
                e1.printStackTrace();
                // The last fallback returns the stored name unchanged, including null.
                tempName = matchname;
            }
        }
        return tempName;
    }

    public void setMatchname(String matchname) {
        this.matchname = matchname;
    }

    public String getMatchtime() {
        return matchtime;
    }

    public void setMatchtime(String matchtime) {
        this.matchtime = matchtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getVisitname() {
        return visitname;
    }

    public void setVisitname(String visitname) {
        this.visitname = visitname;
    }

    public String getBet3() {
        return bet3;
    }

    public void setBet3(String bet3) {
        this.bet3 = bet3;
    }

    public String getBet1() {
        return bet1;
    }

    public void setBet1(String bet1) {
        this.bet1 = bet1;
    }

    public String getBet0() {
        return bet0;
    }

    public void setBet0(String bet0) {
        this.bet0 = bet0;
    }

    public String getHlevel() {
        return hlevel;
    }

    public void setHlevel(String hlevel) {
        this.hlevel = hlevel;
    }

    public String getVlevel() {
        return vlevel;
    }

    public void setVlevel(String vlevel) {
        this.vlevel = vlevel;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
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

    public void addSp(String sp) {
        sps.add(sp);
    }

    public String getSp(int pos) {
        return sps.get(pos);
    }

    /**
     * 竞彩的赛事的转换方法
     */
    public static Match getEntity(JSONObject jsonObject, String gameId) {
        Match match = new Match();
        // For any other game id, the Match is returned with all fields at their defaults: nulls,
        // zeros and an empty sps list.
        if (GameConfig.isJCZQ(gameId) || GameConfig.isJCLQ(gameId)) {


            // Here the "mid" key goes into itemid, not into the integer mid, so compareTo sees 0
            // for matches built this way; optString yields an empty string for a missing key.
            match.setItemid(jsonObject.optString("mid"));
            match.setMatchname(jsonObject.optString("cname"));
            match.setHostname(jsonObject.optString("hn"));
            match.setVisitname(jsonObject.optString("vn"));
            match.setLose(jsonObject.optString("close"));
            match.setZlose(jsonObject.optString("zclose"));


        }

        return match;
    }

    /**
     * 获取下拉的列表
     */
    public static List<Match> getList(Object matchs, String gameId) {
        // Starts empty so that null or any other type yields an empty list.
        JSONArray array = new JSONArray();

        // A single object is wrapped into a one-element array so that both shapes go through the
        // same loop.
        if (matchs instanceof JSONObject) {
            array = new JSONArray();
            array.put(matchs);
        } else if (matchs instanceof JSONArray) {
            array = (JSONArray) matchs;
        }
        List<Match> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                // Each element is cast to JSONObject and converted according to gameId; a
                // JSONException is printed and that element is skipped, while the others are kept.
                list.add(Match.getEntity((JSONObject) array.get(i), gameId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获取销售Json竞彩足球的数据
     */
    public static Match getSaleJczqEntity(JSONObject jsonObject) {
        Match match = new Match();

        // optInt gives 0 when "mid" is missing or not numeric, which puts such matches ahead of
        // any with positive ids under compareTo.
        match.setMid(jsonObject.optInt("mid"));
        match.setSale(jsonObject.optInt("isale"));
        match.setIfsale(jsonObject.optInt("ifsale"));
        match.setMatchname(jsonObject.optString("mname"));
        match.setHostname(jsonObject.optString("hn"));
        match.setLose(jsonObject.optString("close"));
        match.setVisitname(jsonObject.optString("gn"));
        // "cl" falls back to white, "#ffffff", when the key is absent.
        match.setColor(jsonObject.optString("cl","#ffffff"));
        match.setBet3(jsonObject.optString("bet3"));
        match.setBet1(jsonObject.optString("bet1"));
        match.setBet0(jsonObject.optString("bet0"));
        // matchid takes the "name" key while itemid takes "itemid"; this set of keys differs from
        // the one getEntity reads.
        match.setMatchid(jsonObject.optString("name"));
        match.setItemid(jsonObject.optString("itemid"));
        match.setMatchtime(jsonObject.optString("mt"));
        match.setEndtime(jsonObject.optString("et"));
        match.setHid(jsonObject.optString("htid"));
        match.setVid(jsonObject.optString("gtid"));
        match.setHlevel(jsonObject.optString("hm"));
        match.setVlevel(jsonObject.optString("am"));

        return match;
    }

    /**
     * 获取销售Json北京单场的数据
     */
    public static Match getSaleBjdcEntity(JSONObject jsonObject) {
        Match match = new Match();

        match.setMatchname(jsonObject.optString("mname"));
        match.setHostname(jsonObject.optString("hn"));
        match.setLose(jsonObject.optString("close"));
        match.setVisitname(jsonObject.optString("gn"));
        match.setColor(jsonObject.optString("cl","#ffffff"));
        // This feed uses the short odds keys b3, b1 and b0, and the start time comes from "bt"
        // instead of "mt".
        match.setBet3(jsonObject.optString("b3"));
        match.setBet1(jsonObject.optString("b1"));
        match.setBet0(jsonObject.optString("b0"));
        // "mid" fills both the text matchid and the integer mid, so the ids from this feed take
        // part in compareTo ordering.
        match.setMatchid(jsonObject.optString("mid"));
        match.setMid(jsonObject.optInt("mid"));
        match.setMatchtime(jsonObject.optString("bt"));
        match.setEndtime(jsonObject.optString("et"));
        match.setHid(jsonObject.optString("htid"));
        match.setVid(jsonObject.optString("gtid"));
        match.setHlevel(jsonObject.optString("hm"));
        match.setVlevel(jsonObject.optString("am"));
        // Only sp0 and sp3 are read; the sps list is left empty.
        match.setSp0(jsonObject.optString("sp0"));
        match.setSp3(jsonObject.optString("sp3"));

        return match;
    }

    /**
     * Like getSaleJczqEntity, takes matchid from "name" and mid from "mid", but it also reads
     * zlose and skips bet1, the team ids and the levels, which stay null.
     */
    public static Match getSaleJclqEntity(JSONObject jsonObject) {
        Match match = new Match();

        match.setSale(jsonObject.optInt("isale"));
        match.setIfsale(jsonObject.optInt("ifsale"));
        match.setMatchname(jsonObject.optString("mname"));
        match.setMid(jsonObject.optInt("mid"));
        match.setHostname(jsonObject.optString("hn"));
        match.setLose(jsonObject.optString("close"));
        match.setZlose(jsonObject.optString("zclose"));
        match.setVisitname(jsonObject.optString("gn"));
        // Unlike the other sale factories, "cl" has no white fallback here, so a missing key gives
        // an empty color.
        match.setColor(jsonObject.optString("cl"));
        match.setBet3(jsonObject.optString("bet3"));
        match.setBet0(jsonObject.optString("bet0"));
        match.setMatchid(jsonObject.optString("name"));
        match.setItemid(jsonObject.optString("itemid"));
        match.setMatchtime(jsonObject.optString("mt"));
        match.setEndtime(jsonObject.optString("et"));

        return match;
    }


    /**
     * Orders ascending by mid: mids 5 and 9 give 5 - 9 = -4, so the match with mid 5 sorts first,
     * and equal mids compare as 0.
     */
    @Override
    public int compareTo(Match another) {
        return this.mid - another.getMid();
    }

    @Override
    public String toString() {
        // Prints the raw matchname field, not the four-character form that getMatchname returns.
        return "Match{" +
                "sale=" + sale +
                ", ifsale=" + ifsale +
                ", matchid='" + matchid + '\'' +
                ", mid=" + mid +
                ", itemid='" + itemid + '\'' +
                ", matchname='" + matchname + '\'' +
                ", matchtype='" + matchtype + '\'' +
                ", matchtime='" + matchtime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", color='" + color + '\'' +
                ", hostname='" + hostname + '\'' +
                ", visitname='" + visitname + '\'' +
                ", bet3='" + bet3 + '\'' +
                ", bet1='" + bet1 + '\'' +
                ", bet0='" + bet0 + '\'' +
                ", hlevel='" + hlevel + '\'' +
                ", vlevel='" + vlevel + '\'' +
                ", hid='" + hid + '\'' +
                ", vid='" + vid + '\'' +
                ", lose='" + lose + '\'' +
                ", zlose='" + zlose + '\'' +
                ", sp3='" + sp3 + '\'' +
                ", sp0='" + sp0 + '\'' +
                ", sps=" + sps +
                '}';
    }
}
