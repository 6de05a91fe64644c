/*
 * Converts ranking records from JSON into RecRankBean objects. getList wraps a single JSONObject
 * into a one-element array and then parses each element through getEntity inside its own try, so
 * one bad element is skipped and the rest are kept. getEntity reads every key with opt methods,
 * giving an empty string for missing text and 0 for a missing itype.
 */
package com.prirara.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecRankBean {
    //奖金
    private String ibonus;
    //昵称
    private String cnickid;
    //查看
    private String iviews;
    //月盈利起始时间
    private String istart;

    private String iowins;
    //用户名
    private String userid;
    //月盈利截至时间
    private String iend;
    //总单数
    private String itnums;
    //排名索引:为正表示上升多少位,为负表示下降多少位
    private String iindex;
    //0没升降 1上升 2下降 3新加入
    private int itype;

    /**
     * 转换，单条解析失败时跳过该条
     */
    public static List<RecRankBean> getList(Object obj) {
        List<RecRankBean> list = new ArrayList<RecRankBean>();
        // The cast and length() run outside any try, so a null obj, or one that is neither a
        // JSONObject nor a JSONArray, throws out of this method instead of giving an empty list.
        JSONArray data;
        if (obj instanceof JSONObject) {
            data = new JSONArray();
            data.put(obj);
        } else {
            data = (JSONArray) obj;
        }
        int len = data.length();
        for (int i = 0; i < len; i++) {
            try {
                // Only getJSONObject can throw in this block, for an element that is not an
                // object, because getEntity uses opt methods throughout.
                JSONObject json = data.getJSONObject(i);
                list.add(getEntity(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static RecRankBean getEntity(JSONObject json) {
        RecRankBean rrb = new RecRankBean();
        rrb.setIbonus(json.optString("ibonus"));
        rrb.setCnickid(json.optString("cnickid"));
        rrb.setIviews(json.optString("iviews"));
        rrb.setIstart(json.optString("istart"));
        rrb.setUserid(json.optString("userid"));
        rrb.setIend(json.optString("iend"));
        rrb.setIowins(json.optString("iowins"));
        rrb.setItnums(json.optString("itnums"));
        rrb.setIindex(json.optString("iindex"));
        // optInt without a default gives 0 when itype is missing or not numeric, the value the
        // field comment lists first.
        rrb.setItype(json.optInt("itype"));
        return rrb;
    }

    public void setIbonus(String ibonus) {
        this.ibonus = ibonus;
    }

    public void setCnickid(String cnickid) {
        this.cnickid = cnickid;
    }

    public void setIviews(String iviews) {
        this.iviews = iviews;
    }

    public void setIstart(String istart) {
        this.istart = istart;
    }

    public void setIowins(String iowins) {
        this.iowins = iowins;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setIend(String iend) {
        this.iend = iend;
    }

    public void setItnums(String itnums) {
        this.itnums = itnums;
    }

    public void setIindex(String iindex) {
        this.iindex = iindex;
    }

    public void setItype(int itype) {
        this.itype = itype;
    }

    public String getIbonus() {
        return ibonus;
    }

    public String getCnickid() {
        return cnickid;
    }

    public String getIviews() {
        return iviews;
    }

    public String getIstart() {
        return istart;
    }

    public String getIowins() {
        return iowins;
    }

    public String getUserid() {
        return userid;
    }

    public String getIend() {
        return iend;
    }

    public String getItnums() {
        return itnums;
    }

    public String getIindex() {
        return iindex;
    }

    public int getItype() {
        return itype;
    }
}
