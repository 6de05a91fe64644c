/*
 * Holds one match record from a JSON object, with ic as an int and the other six mapped values as
 * strings. getEntity maps one object, and getList accepts a single object or an array and keeps
 * input order. betCodes is outside the mapping and stays null until setBetCodes is called.
 */
package com.prirara.bean.ttyq;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZcMatchBean
{
    /**
     * Set only through setBetCodes. Neither the constructor nor getEntity fills it.
     */
    private String betCodes;
    public String getBetCodes() {
        return betCodes;
    }
    
    public void setBetCodes(String betCodes) {
        this.betCodes = betCodes;
    }
    
    private int ic;
    
    private String iaudit;
    
    private String gname;
    
    private String rs;
    
    private String hname;
    
    private String mid;
    
    private String cname;

    public ZcMatchBean(int ic, String iaudit, String gname, String rs,
            String hname, String mid, String cname) {
        super();
        this.ic = ic;
        this.iaudit = iaudit;
        this.gname = gname;
        this.rs = rs;
        this.hname = hname;
        this.mid = mid;
        this.cname = cname;
    }

    /**
     * optInt yields 0 for a missing or non-numeric ic, and missing string keys become empty
     * strings, so a bean always comes back, even from an empty object.
     */
    public static ZcMatchBean getEntity(JSONObject json) {
        ZcMatchBean bean = new ZcMatchBean(json.optInt("ic"),
                json.optString("iaudit"),
                json.optString("gname"),
                json.optString("rs"),
                json.optString("hname"),
                json.optString("mid"),
                json.optString("cname"));
        return bean;
    }

    /**
     * Returns an empty list for null or for any type other than JSONObject or JSONArray. Array
     * elements that are not objects are printed and skipped, and the loop goes on with the next
     * index.
     */
    public static ArrayList<ZcMatchBean> getList(Object object) {
        ArrayList<ZcMatchBean> list = new ArrayList<ZcMatchBean>();
        if (object instanceof JSONObject) {
            list.add(getEntity((JSONObject) object));
        } else if (object instanceof JSONArray) {
            JSONArray array = (JSONArray) object;
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(getEntity(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public int getIc() {
        return ic;
    }

    public void setIc(int ic) {
        this.ic = ic;
    }

    public String getIaudit() {
        return iaudit;
    }

    public void setIaudit(String iaudit) {
        this.iaudit = iaudit;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getHname() {
        return hname;
    }

    public void setHname(String hname) {
        this.hname = hname;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
    
}
