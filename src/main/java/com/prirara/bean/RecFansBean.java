/*
 * Turns JSON records into RecFansBean objects. getList accepts either one JSONObject or a
 * JSONArray, wraps a lone object into a one-element array, and maps each element through
 * getEntity. getEntity reads every key with opt methods, so a missing key never throws; it becomes
 * an empty string or the stated integer default.
 */
package com.prirara.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecFansBean {
    //粉丝昵称
    private String cnickid;
    //推荐
    private String rec;
    //粉丝数
    private int cfuns;
    //查看数
    private int cviews;
    //是否可查看昵称
    private int isview;
    //奖金数
    private String cbonus;
    // 用户名
    private String cuserid;

    public static RecFansBean getEntity(JSONObject data) {
        RecFansBean rf = new RecFansBean();
        rf.setCnickid(data.optString("cnickid"));
        rf.setRec(data.optString("rec"));
        // cfuns and cviews fall back to 0 when the key is absent or not convertible to an int,
        // while isview below falls back to 1 instead.
        rf.setCfuns(data.optInt("cfuns", 0));
        rf.setCviews(data.optInt("cviews", 0));
        rf.setIsview(data.optInt("isview", 1));
        rf.setCbonus(data.optString("cbonus"));
        rf.setCuserid(data.optString("cuserid"));
        return rf;
    }

    public static List<RecFansBean> getList(Object obj) {
        List<RecFansBean> list = new ArrayList<RecFansBean>();
        try {
            JSONArray data;
            // Any argument that is not a JSONObject is cast to JSONArray; a null or any other type
            // throws inside the try, so the method returns an empty list.
            if (obj instanceof JSONObject) {
                data = new JSONArray();
                data.put(obj);
            } else {
                data = (JSONArray) obj;
            }
            int len = data.length();
            for (int i = 0; i < len; i++) {
                // getJSONObject throws when an element is not an object; the catch then ends the
                // loop, and the list keeps only the elements read before that one.
                list.add(getEntity(data.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setCnickid(String cnickid) {
        this.cnickid = cnickid;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    public void setCfuns(int cfuns) {
        this.cfuns = cfuns;
    }

    public void setCviews(int cviews) {
        this.cviews = cviews;
    }

    public void setCbonus(String cbonus) {
        this.cbonus = cbonus;
    }

    public void setCuserid(String cuserid) {
        this.cuserid = cuserid;
    }

    public void setIsview(int isview) {
        this.isview = isview;
    }

    public String getCnickid() {
        return cnickid;
    }

    public String getRec() {
        return rec;
    }

    public int getCfuns() {
        return cfuns;
    }

    public int getCviews() {
        return cviews;
    }

    public int getIsview() {
        return isview;
    }

    public String getCbonus() {
        return cbonus;
    }

    public String getCuserid() {
        return cuserid;
    }
}
