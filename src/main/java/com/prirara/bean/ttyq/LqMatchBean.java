/*
 * Holds one match record read from a JSON object, with some keys parsed as int or double and the
 * rest as strings. getEntity maps one object, and getList maps a single object or an array into a
 * list in input order, with no sorting. betCodes is not filled by either method and stays null
 * until setBetCodes is called.
 */
package com.prirara.bean.ttyq;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LqMatchBean
{
    /**
     * Not part of the constructor or the JSON mapping, so it is null on every bean that getEntity
     * returns.
     */
    private String betCodes;
    public String getBetCodes() {
        return betCodes;
    }
    
    public void setBetCodes(String betCodes) {
        this.betCodes = betCodes;
    }
    
    private int ic;
    
    private double hs;
    
    private String iaudit;
    
    private String rs;
    
    private double zclose;
    
    private double vs;
    
    private String mid;
    
    private String hn;
    
    private String cname;
    
    private String vn;
    
    private double close;
    
    public LqMatchBean(int ic, double hs, String iaudit, String rs,
            double zclose, double vs, String mid, String hn, String cname,
            String vn, double close) {
        super();
        this.ic = ic;
        this.hs = hs;
        this.iaudit = iaudit;
        this.rs = rs;
        this.zclose = zclose;
        this.vs = vs;
        this.mid = mid;
        this.hn = hn;
        this.cname = cname;
        this.vn = vn;
        this.close = close;
    }

    /**
     * optInt gives 0 and optDouble gives NaN for a missing or non-numeric key, so hs, zclose, vs
     * and close can be NaN and need a Double.isNaN check before arithmetic. Missing string keys
     * become empty strings.
     */
    public static LqMatchBean getEntity(JSONObject json) {
        LqMatchBean bean = new LqMatchBean(json.optInt("ic"),
                json.optDouble("hs"),
                json.optString("iaudit"),
                json.optString("rs"),
                json.optDouble("zclose"),
                json.optDouble("vs"),
                json.optString("mid"),
                json.optString("hn"),
                json.optString("cname"),
                json.optString("vn"),
                json.optDouble("close"));
        return bean;
    }

    /**
     * A JSONObject gives a one-element list, a JSONArray gives one bean per element, and anything
     * else, including null, gives an empty list. Elements that are not objects are printed and
     * skipped, so positions in the result may not match positions in the array.
     */
    public static ArrayList<LqMatchBean> getList(Object object) {
        ArrayList<LqMatchBean> list = new ArrayList<LqMatchBean>();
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

    public double getHs() {
        return hs;
    }

    public void setHs(double hs) {
        this.hs = hs;
    }

    public String getIaudit() {
        return iaudit;
    }

    public void setIaudit(String iaudit) {
        this.iaudit = iaudit;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public double getZclose() {
        return zclose;
    }

    public void setZclose(double zclose) {
        this.zclose = zclose;
    }

    public double getVs() {
        return vs;
    }

    public void setVs(double vs) {
        this.vs = vs;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getHn() {
        return hn;
    }

    public void setHn(String hn) {
        this.hn = hn;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getVn() {
        return vn;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }
    
}
