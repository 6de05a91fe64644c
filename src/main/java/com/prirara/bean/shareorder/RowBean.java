/*
 * Converts a JSON object, or an array of them, into instances of twenty-seven values, most kept as
 * strings and four as ints, each with a getter and setter. getList turns its argument into an
 * array and calls getEntity for each element. getEntity reads each key on its own, so an absent
 * key only leaves a default. One value, prebonus, can be read from either of two keys.
 */
package com.prirara.bean.shareorder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RowBean {
    private String endtime;
    private String xnum;
    private String nickid;
    private String userid;
    private String adddate;
    private String state;
    /**
     * award, itype, tax and bonus are ints filled by optInt: 0 when absent or unparseable, and a
     * fraction such as 3.9 becomes 3. A 0 therefore cannot tell a missing key from a real zero.
     */
    private int award;
    private int itype;
    /**
     * Kept as the string sent, so arithmetic needs a parse by the caller; an absent key gives an
     * empty string, which Double.parseDouble rejects.
     */
    private String money;
    private String cdesc;
    private String iopen;
    private String awarddate;
    private String wrate;
    private String pid;
    private String preprofit;
    private String planid;
    private String rec;
    private String source;
    private int tax;
    private String views;
    private String gid;
    private String codes;
    private int bonus;
    private String matchs;
    private String cname;
    /**
     * Filled from one of two keys; see getEntity.
     */
    private String prebonus;
    private String comefrom;

    /**
     * Builds one instance: each optString call yields an empty string for an absent key and each
     * optInt call yields 0. An empty object therefore gives empty text everywhere except four zero
     * ints. A null argument is not guarded and throws on the first read.
     */
    public static RowBean getEntity(JSONObject json) {
        RowBean information = new RowBean();
        information.setEndtime(json.optString("endtime"));
        information.setXnum(json.optString("xnum"));
        information.setNickid(json.optString("nickid"));
        information.setUserid(json.optString("userid"));
        information.setAdddate(json.optString("adddate"));
        information.setState(json.optString("state"));
        information.setAward(json.optInt("award"));
        information.setItype(json.optInt("itype"));
        information.setMoney(json.optString("money"));
        information.setCdesc(json.optString("cdesc"));
        information.setIopen(json.optString("iopen"));
        information.setAwarddate(json.optString("awarddate"));
        information.setWrate(json.optString("wrate"));
        information.setPid(json.optString("pid"));
        information.setPreprofit(json.optString("preprofit"));
        information.setPlanid(json.optString("planid"));
        information.setRec(json.optString("rec"));
        information.setSource(json.optString("source"));
        information.setTax(json.optInt("tax"));
        information.setViews(json.optString("views"));
        information.setGid(json.optString("gid"));
        information.setCodes(json.optString("codes"));
        information.setBonus(json.optInt("bonus"));
        information.setMatchs(json.optString("matchs"));
        information.setCname(json.optString("cname"));
        // When the object has a prebonus key, its value is used. Only when that key is absent is
        // the value under perbonus taken, and when both are absent the inner optString supplies an
        // empty string. For example, {perbonus: 50} gives "50", while {prebonus: 20, perbonus: 50}
        // gives "20". The fallback lookup runs on every call, even when its result is not used.
        information.setPrebonus(json.optString("prebonus", json.optString("perbonus")));
        information.setComefrom(json.optString("comefrom"));

        return information;
    }

    /**
     * Accepts one JSONObject, wrapped in a fresh one-element array so a lone object and a list go
     * through the same loop, or a JSONArray. A single try wraps the whole body, so an element that
     * is not an object ends the loop and returns the entries parsed before it; for example, [a,
     * "x", b] yields only a. A null argument or one of another type is caught too and yields an
     * empty list.
     */
    public static List<RowBean> getList(Object obj) {
        List<RowBean> list = new ArrayList<RowBean>();
        JSONArray array = null;
        try {
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else {
                array = (JSONArray) obj;
            }
            // length() is read again on each pass; the loop never changes the array, so the count
            // stays fixed.
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                list.add(getEntity(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getXnum() {
        return xnum;
    }

    public void setXnum(String xnum) {
        this.xnum = xnum;
    }

    public String getNickid() {
        return nickid;
    }

    public void setNickid(String nickid) {
        this.nickid = nickid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getItype() {
        return itype;
    }

    public void setItype(int itype) {
        this.itype = itype;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCdesc() {
        return cdesc;
    }

    public void setCdesc(String cdesc) {
        this.cdesc = cdesc;
    }

    public String getIopen() {
        return iopen;
    }

    public void setIopen(String iopen) {
        this.iopen = iopen;
    }

    public String getAwarddate() {
        return awarddate;
    }

    public void setAwarddate(String awarddate) {
        this.awarddate = awarddate;
    }

    public String getWrate() {
        return wrate;
    }

    public void setWrate(String wrate) {
        this.wrate = wrate;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPreprofit() {
        return preprofit;
    }

    public void setPreprofit(String preprofit) {
        this.preprofit = preprofit;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getRec() {
        return rec;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getTax() {
        return tax;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public String getMatchs() {
        return matchs;
    }

    public void setMatchs(String matchs) {
        this.matchs = matchs;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPrebonus() {
        return prebonus;
    }

    public void setPrebonus(String prebonus) {
        this.prebonus = prebonus;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }
}
