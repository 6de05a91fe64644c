/*
 * Holds one plan record made of many mostly String fields and builds it from org.json objects.
 * getEntity and getProjectEntity read the same fields under partly different keys. getList, getSet
 * and getSetNotTree each accept a single JSONObject or a JSONArray, wrap a lone object in a
 * one-element array, and run every element through getEntity. The three differ only in the
 * collection they return: the list keeps every record, getSet keeps one bean per distinct views
 * value from most views down, and getSetNotTree keeps one per distinct nickid in nickid order.
 * equals and compareTo parse views as an int, so views must hold an integer string for them to
 * work.
 */
package com.prirara.bean.main;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializable, so with default serialization every instance field must stay serializable; the
 * natural order from Comparable sorts by views, not by any id field.
 */
public class MainRecBean implements Serializable,Comparable<MainRecBean>{

    private static final String TAG = "MainRecBean";
    private String planid;
    private String nickid;
    /**
     * Starts at 0, and both factories pass 0 as the optInt default, so a record without xnum keeps
     * 0.
     */
    private int xnum = 0;
    private int itype = 0; //方案类型
    private String userid;
    private String gameid;
    private String periodid;
    private String cname;
    private String cdesc;
    private String codes;
    private String money;
    private int iopen;
    private String wrate;//胜率
    private String views;
    private String endtime;
    private String adddate;
    private String ipreprofit;//预测税前盈利

    private String iprebonus;//预测奖金

    private int state;//中奖状态
    private int award;//奖级
    private String awarddate;

    private String bonus;//返奖奖金
    private String tax;
    private String source;//返奖渠道

    private String matchs;//过关方式  多串过关

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Set only by getEntity, from the same pid key that also feeds periodid; getProjectEntity
     * leaves it null.
     */
    private String pid;

    /**
     * Maps most JSON keys by field name: gameid, periodid, ipreprofit and iprebonus come from keys
     * of the same names, and state comes from istate. It leaves itype at 0 and pid null. optString
     * turns a missing key into an empty string and optInt turns it into 0, so pid is the only
     * field left null. A null record throws NullPointerException on the first opt call.
     */
    public static MainRecBean getProjectEntity(JSONObject record) {
        MainRecBean en = new MainRecBean();
        en.setEndtime(record.optString("endtime"));
        en.setXnum(record.optInt("xnum", 0));
        en.setNickid(record.optString("nickid"));
        en.setIprebonus( record.optString("iprebonus"));
        en.setUserid( record.optString("userid"));

        en.setAdddate( record.optString("adddate"));
        en.setAward(record.optInt("award"));
        en.setGameid( record.optString("gameid"));
        en.setMoney( record.optString("money"));

        en.setCdesc( record.optString("cdesc"));
        // The key here is istate, while getEntity reads state.
        en.setState( record.optInt("istate"));
        en.setIopen(record.optInt("iopen"));
        en.setAwarddate( record.optString("awarddate"));

        en.setPeriodid( record.optString("periodid"));

        en.setWrate( record.optString("wrate"));

        en.setIpreprofit( record.optString("ipreprofit"));
        en.setPlanid( record.optString("planid"));
        en.setTax( record.optString("tax"));
        en.setSource( record.optString("source"));//返奖渠道

        en.setViews( record.optString("views"));
        en.setCodes( record.optString("codes"));

        en.setBonus( record.optString("bonus"));// 已中奖,金额
        en.setMatchs( record.optString("matchs"));//过关方式  多串过关
        en.setCname( record.optString("cname"));
        // gid is read apart from gameid here, so the two fields can differ; getEntity fills both
        // from the one gid key.
        en.setGid( record.optString("gid") );

        return en;
    }
    /**
     * The factory used by getList, getSet and getSetNotTree. The gid key feeds both gameid and
     * gid, pid feeds both periodid and pid, the preprofit and prebonus keys feed ipreprofit and
     * iprebonus, and state is read from state. It also reads itype, defaulting to 0.
     */
    public static MainRecBean getEntity(JSONObject record) {
        MainRecBean en = new MainRecBean();
        en.setPlanid( record.optString("planid"));
        en.setNickid( record.optString("nickid"));
        en.setXnum(record.optInt("xnum", 0));
        en.setItype(record.optInt("itype", 0));
        en.setGameid(record.optString("gid"));
        en.setPeriodid( record.optString("pid"));
        en.setCname( record.optString("cname"));

        en.setUserid( record.optString("userid"));
        en.setCdesc( record.optString("cdesc"));
        en.setCodes( record.optString("codes"));

        en.setMoney( record.optString("money"));
        en.setIopen( record.optInt("iopen"));
        en.setWrate( record.optString("wrate"));
        en.setViews( record.optString("views"));
        en.setEndtime( record.optString("endtime"));
        en.setAdddate( record.optString("adddate"));
        en.setIpreprofit( record.optString("preprofit"));
        en.setIprebonus( record.optString("prebonus"));
        en.setState(record.optInt("state"));
        en.setAward(record.optInt("award"));
        en.setAwarddate( record.optString("awarddate"));
        en.setBonus( record.optString("bonus"));// 已中奖,金额
        en.setTax( record.optString("tax"));
        en.setSource( record.optString("source"));//返奖渠道

        en.setMatchs( record.optString("matchs"));//过关方式  多串过关
        en.setGid( record.optString("gid") );
        en.setPid( record.optString("pid") );

        return en;
    }

    /**
     * A JSONObject becomes a one-element list. Any other non-null type fails the cast with
     * ClassCastException, and null fails at length() with NullPointerException. An element that is
     * not an object is printed and skipped, so an array of an object, the number 5 and another
     * object yields two beans.
     */
    public static List<MainRecBean> getList(Object jo) {
        List<MainRecBean> list = new ArrayList<>();
        JSONArray ja;
        if (jo instanceof JSONObject) {
            ja = new JSONArray();
            ja.put(jo);
        } else {
            ja = (JSONArray) jo;
        }

        int len = ja.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject gm = ja.getJSONObject(i);
                list.add( getEntity(gm));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Builds the same list as getList, then copies it into a TreeSet ordered by nickid string
     * order. The comparator, not equals, decides duplicates, so beans sharing a nickid collapse to
     * the first in array order; nickids b, a, b give a set of a then b.
     */
    public static Set<MainRecBean> getSetNotTree(Object  jo){
        List<MainRecBean> list = new ArrayList<>();
        JSONArray ja;
        if (jo instanceof JSONObject) {
            ja = new JSONArray();
            ja.put(jo);
        } else {
            ja = (JSONArray) jo;
        }

        int len = ja.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject gm = ja.getJSONObject(i);
                list.add( getEntity(gm));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // getEntity sets nickid through optString, which gives an empty string rather than null
        // for a missing key, so compareTo here gets two strings.
        Set<MainRecBean> mainList = new TreeSet<MainRecBean>( new Comparator<MainRecBean>() {
            @Override
            public int compare(MainRecBean o1, MainRecBean o2) {
                return o1.getNickid().compareTo(o2.getNickid());
            }
        });
        // Runs outside the try, so an exception thrown by the comparator during the copy is not
        // caught here and reaches the caller.
        mainList.addAll(list);

        return mainList;
    }

    /**
     * Adds straight into a TreeSet ordered by compareTo, so the result runs from most views to
     * fewest and keeps only the first bean for each views value; views 5, 12, 5 give two beans, 12
     * then 5. Because add sits inside the try, a record whose views is not an integer string,
     * including a missing key read as empty, throws NumberFormatException there and is printed and
     * skipped.
     */
    public static Set<MainRecBean> getSet(Object  jo){
        Set<MainRecBean> list = new TreeSet<>();
        JSONArray ja;
        if (jo instanceof JSONObject) {
            ja = new JSONArray();
            ja.put(jo);
        } else {
            ja = (JSONArray) jo;
        }

        int len = ja.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject gm = ja.getJSONObject(i);
                list.add( getEntity(gm));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void setGid(String  gid){
        this.gid=gid;
    }
    public String getGid(){
        return gid;
    }

    /**
     * Filled from the gid key by both factories; getEntity also copies that key into gameid.
     */
    private String gid;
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
     * True when userid and nickid match and this bean's views is at most the argument's as
     * integers. With this views 3 and the argument's views 7 it returns true; swapping the two
     * gives false. A null userid or nickid on the argument, or a views on either side that is null
     * or not an integer, throws instead of returning false. The TreeSets in getSet and
     * getSetNotTree use compareTo or their own comparator, never equals.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if(obj != null && obj instanceof MainRecBean){
            if(this == obj){
                return true;
            }
            MainRecBean user = (MainRecBean)obj;

            if(user.userid.equals( userid )){
                if(user.nickid.equals( nickid ) ) {
                    if(Integer.parseInt(views)<=Integer.parseInt(user.views) ) {
                        return true;
                    }
                }
            }

        }
        return flag;
    }

    /**
     * Uses only gameid, so gameid must be non-null; a bean made with new and no setGameid call
     * throws NullPointerException here.
     */
    @Override
    public int hashCode() {
        return gameid.hashCode();
    }

    // 按浏览数降序排列
    @Override
    public int compareTo(@NonNull MainRecBean o) {
        // Both views must parse as int. Example: "12" against "5" gives -1, so 12 sorts first; "5"
        // against "5" gives 0.
        if(Integer.parseInt(views)>Integer.parseInt(o.views) ) {
            return -1;
        }else if(Integer.parseInt(views)==Integer.parseInt(o.views) ) {
            // Returning 0 for equal counts is what makes getSet's TreeSet drop a later bean with
            // the same views.
            return 0;
        }else {
            return 1;
        }
    }


    /**
     * Prints every instance field including pid and gid, quoting strings so a null shows as 'null'
     * and an empty value as ''; the static TAG is left out.
     */
    @Override
    public String toString() {
        return "MainRecBean{" +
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
