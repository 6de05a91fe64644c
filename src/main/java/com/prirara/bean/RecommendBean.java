/*
 * Holds one betting plan record parsed from JSON. getProjectEntity and getEntity each copy a
 * JSONObject into a new RecommendBean through the setters, but they read several values under
 * different keys. getList turns either a single JSONObject or a JSONArray into a list by running
 * getEntity on each element. A missing string key becomes the empty string and a missing numeric
 * key becomes 0, which is what org.json's optString and optInt return for absent keys.
 */
package com.prirara.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state is in plain String and int fields, and none of them is final. Any caller can overwrite
 * a value through its setter after parsing.
 */
public class RecommendBean implements Serializable {
    /**
     * 用户id
     */
    private String userid;

    /**
     * 用户昵称
     */
    private String nickid;
    /**
     * 跟单人数
     */
    private int xnum = 0;
    /**
     * 比赛状态
     */
    private int itype = 0;
    /**
     * 计划id
     */
    private String planid;
    /**
     * 游戏id
     */
    private String gameid;
    /**
     * 期次ID
     */
    private String periodid;
    /**
     * 玩法
     */
    private String cname;
    /**
     * 计划说明
     */
    private String cdesc;
    /**
     * 注码
     */
    private String codes;
    /**
     * 实际认购金额
     */
    private String money;
    /**
     * 公开等级 公开角色
     */
    private int iopen;
    /**
     * 佣金比
     */
    private String wrate;
    /**
     * 计划状态
     */
    private String views;
    /**
     * 投注截至日期
     */
    private String endtime;
    /**
     * 添加日期
     */
    private String adddate;
    /**
     * 预计税后盈利
     */
    private String ipreprofit;
    /**
     * 预计中奖金额
     */
    private String iprebonus;
    /**
     * 投注结果 0未出票 1出票成功 2出票失败 3已过期 4已退款 5撤销成功
     */

    private int state;
    /**
     * 奖金状态 1派奖 2未中奖
     */
    private int award;
    /**
     * 出奖时间
     */
    private String awarddate;

    /**
     * Both factories set this from the "bonus" key. It is kept as raw text, so no numeric parsing
     * or checking happens here.
     */
    private String bonus;//中奖金额

    /**
     * Both factories fill this from the "tax" key without change.
     */
    private String tax;//期次名字

    /**
     * Stored as text from the "source" key, not as an int, so any check against its codes must
     * compare strings.
     */
    private String source;//计划来源 0 未知 1 大神计划

    /**
     * Also kept as a string, so a caller that needs a count must parse it.
     */
    private String matchs;//场次个数

    /**
     * Only getEntity sets pid, copying the same "pid" value it stores into periodid. Beans built
     * by getProjectEntity leave it null.
     */
    private String pid;//期次id
    /**
     * Both factories read "gid". getEntity also copies that value into gameid, while
     * getProjectEntity fills gameid from a separate "gameid" key.
     */
    private String gid;//游戏id

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Builds a bean from the layout whose keys carry an i prefix: state comes from "istate", and
     * expected bonus and profit come from "iprebonus" and "ipreprofit". Game and period come from
     * "gameid" and "periodid". It never sets itype, which keeps its initializer value 0, and never
     * sets pid, which stays null. Example: {"istate":1,"gameid":"x"} yields state 1, gameid "x",
     * gid "" and "" in every other string field.
     */
    public static RecommendBean getProjectEntity(JSONObject json) {
        RecommendBean recommend = new RecommendBean();
        recommend.setEndtime(json.optString("endtime"));
        recommend.setXnum(json.optInt("xnum", 0));
        recommend.setNickid(json.optString("nickid"));
        recommend.setIprebonus(json.optString("iprebonus"));
        recommend.setUserid(json.optString("userid"));
        recommend.setAdddate(json.optString("adddate"));
        recommend.setAward(json.optInt("award"));
        recommend.setGameid(json.optString("gameid"));
        recommend.setMoney(json.optString("money"));
        recommend.setCdesc(json.optString("cdesc"));
        // The key here is "istate", while getEntity reads "state". A JSON object that carries only
        // "state" gives 0 here.
        recommend.setState(json.optInt("istate"));
        recommend.setIopen(json.optInt("iopen"));
        recommend.setAwarddate(json.optString("awarddate"));
        recommend.setPeriodid(json.optString("periodid"));
        recommend.setWrate(json.optString("wrate"));
        recommend.setIpreprofit(json.optString("ipreprofit"));
        recommend.setPlanid(json.optString("planid"));
        recommend.setTax(json.optString("tax"));
        recommend.setSource(json.optString("source"));
        recommend.setViews(json.optString("views"));

        recommend.setCodes(json.optString("codes"));
        recommend.setBonus(json.optString("bonus"));
        recommend.setMatchs(json.optString("matchs"));
        recommend.setCname(json.optString("cname"));
        recommend.setGid(json.optString("gid"));//游戏id

        return recommend;
    }

    /**
     * Builds a bean from the layout where game and period arrive as "gid" and "pid". Each is
     * stored twice: in gameid and gid, and in periodid and pid. Expected profit and bonus come
     * from "preprofit" and "prebonus", and itype is read here although getProjectEntity ignores
     * it. getList calls this method, so renaming a key here changes every bean in a parsed list.
     */
    public static RecommendBean getEntity(JSONObject json) {
        RecommendBean recommend = new RecommendBean();
        recommend.setPlanid(json.optString("planid"));
        recommend.setNickid(json.optString("nickid"));
        recommend.setXnum(json.optInt("xnum", 0));
        recommend.setItype(json.optInt("itype", 0));
        // The "gid" value feeds gameid here and gid again below, so the two always match for beans
        // built by this method.
        recommend.setGameid(json.optString("gid"));
        recommend.setPeriodid(json.optString("pid"));
        recommend.setCname(json.optString("cname"));
        recommend.setUserid(json.optString("userid"));
        recommend.setCdesc(json.optString("cdesc"));

        recommend.setCodes(json.optString("codes"));
        recommend.setMoney(json.optString("money"));
        recommend.setIopen(json.optInt("iopen"));
        recommend.setWrate(json.optString("wrate"));
        recommend.setViews(json.optString("views"));
        recommend.setEndtime(json.optString("endtime"));

        recommend.setAdddate(json.optString("adddate"));
        // These keys lack the leading i that getProjectEntity uses. A response that only has
        // "ipreprofit" leaves this field "".
        recommend.setIpreprofit(json.optString("preprofit"));
        recommend.setIprebonus(json.optString("prebonus"));
        recommend.setState(json.optInt("state"));
        recommend.setAward(json.optInt("award"));
        recommend.setAwarddate(json.optString("awarddate"));
        recommend.setBonus(json.optString("bonus"));
        recommend.setTax(json.optString("tax"));
        recommend.setSource(json.optString("source"));

        recommend.setMatchs(json.optString("matchs"));
        recommend.setGid(json.optString("gid"));
        recommend.setPid(json.optString("pid"));
        return recommend;
    }

    /**
     * Accepts a JSONObject or a JSONArray. A lone object is wrapped in a one-element array so that
     * both shapes share the same loop. Any other type fails the cast with a ClassCastException,
     * which is not caught here.
     */
    public static List<RecommendBean> getList(Object object) {
        List<RecommendBean> list = new ArrayList<RecommendBean>();

        JSONArray array;
        if (object instanceof JSONObject) {
            array = new JSONArray();
            array.put(object);
        } else {
            array = (JSONArray) object;
        }

        int len = array.length();
        // Each element is parsed on its own. If an element is not a JSONObject, getJSONObject
        // throws, the stack trace is printed and that element is skipped. The result can therefore
        // be shorter than the array: [obj, "x", obj] gives 2 beans, in their original order.
        for (int i = 0; i < len; i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                list.add(getEntity(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }

    public int getItype() {
        return itype;
    }

    public void setItype(int itype) {
        this.itype = itype;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getXnum() {
        return xnum;
    }

    public void setXnum(int xnum) {
        this.xnum = xnum;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getNickid() {
        return nickid;
    }

    public void setNickid(String nickid) {
        this.nickid = nickid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getPeriodid() {
        return periodid;
    }

    public void setPeriodid(String periodid) {
        this.periodid = periodid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCdesc() {
        return cdesc;
    }

    public void setCdesc(String cdesc) {
        this.cdesc = cdesc;
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getIopen() {
        return iopen;
    }

    public void setIopen(int iopen) {
        this.iopen = iopen;
    }

    public String getWrate() {
        return wrate;
    }

    public void setWrate(String wrate) {
        this.wrate = wrate;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getIpreprofit() {
        return ipreprofit;
    }

    public void setIpreprofit(String ipreprofit) {
        this.ipreprofit = ipreprofit;
    }

    public String getIprebonus() {
        return iprebonus;
    }

    public void setIprebonus(String iprebonus) {
        this.iprebonus = iprebonus;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public String getAwarddate() {
        return awarddate;
    }

    public void setAwarddate(String awarddate) {
        this.awarddate = awarddate;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMatchs() {
        return matchs;
    }

    public void setMatchs(String matchs) {
        this.matchs = matchs;
    }

    /**
     * Prints every field in a fixed order. String fields are wrapped in single quotes and a null
     * one prints as null; int fields print bare.
     */
    @Override
    public String toString() {
        return "RecommendBean{" +
                "planid='" + planid + '\'' +
                ", nickid='" + nickid + '\'' +
                ", xnum=" + xnum +
                ", itype=" + itype +
                ", userid='" + userid + '\'' +
                ", gameid='" + gameid + '\'' +
                ", periodid='" + periodid + '\'' +
                ", cname='" + cname + '\'' +
                ", cdesc='" + cdesc + '\'' +
                ", codes='" + codes + '\'' +
                ", money='" + money + '\'' +
                ", iopen=" + iopen +
                ", wrate='" + wrate + '\'' +
                ", views='" + views + '\'' +
                ", endtime='" + endtime + '\'' +
                ", adddate='" + adddate + '\'' +
                ", ipreprofit='" + ipreprofit + '\'' +
                ", iprebonus='" + iprebonus + '\'' +
                ", state=" + state +
                ", award=" + award +
                ", awarddate='" + awarddate + '\'' +
                ", bonus='" + bonus + '\'' +
                ", tax='" + tax + '\'' +
                ", source='" + source + '\'' +
                ", matchs='" + matchs + '\'' +
                ", pid='" + pid + '\'' +
                ", gid='" + gid + '\'' +
                '}';
    }
}
