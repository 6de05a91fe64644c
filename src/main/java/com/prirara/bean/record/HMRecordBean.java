/*
 * Maps one JSON object, or an array of them, into instances holding fourteen values read by key,
 * each exposed through a getter and setter pair. getList is the entry point for a response: it
 * turns its argument into an array, passes each element to getEntity, and gathers the results in
 * order. getEntity can also be called alone on one object. When a key is absent, string fields
 * become empty text, the two doubles become NaN and the int becomes 0, so parsing leaves no null
 * fields, but callers must check the doubles before doing arithmetic.
 */
package com.prirara.bean.record;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 合买纪录bean
 */
public class HMRecordBean implements Serializable{
    private static final String TAG = "HMRecordBean";

    private String irecid;
    private String iplay;
    /**
     * Read with optDouble, so a missing or non-numeric value arrives as NaN rather than 0; NaN
     * plus 10 is still NaN, so test with Double.isNaN before summing.
     */
    private double iwmoney;
    private String iagnum;
    private String cgameid;
    private String cadddate;
    private String isuccess;
    private String cperiodid;
    private String rec;
    /**
     * Read with optInt: an absent key gives 0, and a fractional number such as 12.7 is cut to 12.
     */
    private int iaunum;
    private String cnickid;
    /**
     * Same NaN default as iwmoney when the key is absent.
     */
    private double ipmoney;
    private String cprojid;
    private String cuserid;

    /**
     * Reads every key on its own, so a missing key never throws; it only leaves that field at its
     * default. An empty object therefore yields empty strings, two NaN doubles and a 0 int. A null
     * argument is not checked and fails on the first read.
     */
    public static HMRecordBean getEntity(JSONObject json) {
        HMRecordBean information = new HMRecordBean();
        information.setIrecid(json.optString("irecid"));
        information.setIplay(json.optString("iplay"));
        information.setIwmoney(json.optDouble("iwmoney"));
        information.setIagnum(json.optString("iagnum"));
        information.setCgameid(json.optString("cgameid"));
        information.setCadddate(json.optString("cadddate"));
        information.setIsuccess(json.optString("isuccess"));
        information.setCperiodid(json.optString("cperiodid"));
        information.setRec(json.optString("rec"));
        information.setIaunum(json.optInt("iaunum"));
        information.setCnickid(json.optString("cnickid"));
        information.setIpmoney(json.optDouble("ipmoney"));
        information.setCprojid(json.optString("cprojid"));
        information.setCuserid(json.optString("cuserid"));

        return information;
    }

    /**
     * Accepts either one JSONObject, which is wrapped in a new single-element array so both shapes
     * share the loop, or a JSONArray. Neither step sits inside the try, so any other type makes
     * the cast throw ClassCastException to the caller, and null passes the cast but throws on
     * length().
     */
    public static List<HMRecordBean> getList(Object obj) {
        List<HMRecordBean> list = new ArrayList<HMRecordBean>();
        JSONArray array = null;
        if (obj instanceof JSONObject) {
            array = new JSONArray();
            array.put(obj);
        } else {
            array = (JSONArray) obj;
        }
        JSONObject json;
        int L = array.length();
        for (int i = 0; i < L; i++) {
            // The try covers one element at a time: an element that is not an object is logged and
            // skipped and the loop goes on. For [a, 5, b] the list holds two entries, built from a
            // and b.
            try {
                json = array.getJSONObject(i);
                list.add(getEntity(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public String getIrecid() {
        return irecid;
    }

    public void setIrecid(String irecid) {
        this.irecid = irecid;
    }

    public String getIplay() {
        return iplay;
    }

    public void setIplay(String iplay) {
        this.iplay = iplay;
    }

    public double getIwmoney() {
        return iwmoney;
    }

    public void setIwmoney(double iwmoney) {
        this.iwmoney = iwmoney;
    }

    public String getIagnum() {
        return iagnum;
    }

    public void setIagnum(String iagnum) {
        this.iagnum = iagnum;
    }

    public String getCgameid() {
        return cgameid;
    }

    public void setCgameid(String cgameid) {
        this.cgameid = cgameid;
    }

    public String getCadddate() {
        return cadddate;
    }

    public void setCadddate(String cadddate) {
        this.cadddate = cadddate;
    }

    public String getIsuccess() {
        return isuccess;
    }

    public void setIsuccess(String isuccess) {
        this.isuccess = isuccess;
    }

    public String getCperiodid() {
        return cperiodid;
    }

    public void setCperiodid(String cperiodid) {
        this.cperiodid = cperiodid;
    }

    public String getRec() {
        return rec;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    public int getIaunum() {
        return iaunum;
    }

    public void setIaunum(int iaunum) {
        this.iaunum = iaunum;
    }

    public String getCnickid() {
        return cnickid;
    }

    public void setCnickid(String cnickid) {
        this.cnickid = cnickid;
    }

    public double getIpmoney() {
        return ipmoney;
    }

    public void setIpmoney(double ipmoney) {
        this.ipmoney = ipmoney;
    }

    public String getCprojid() {
        return cprojid;
    }

    public void setCprojid(String cprojid) {
        this.cprojid = cprojid;
    }

    public String getCuserid() {
        return cuserid;
    }

    public void setCuserid(String cuserid) {
        this.cuserid = cuserid;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so a double whose key
        // was absent prints as NaN.
        return "HMRecordBean{" +
                "irecid='" + irecid + '\'' +
                ", iplay='" + iplay + '\'' +
                ", iwmoney=" + iwmoney +
                ", iagnum='" + iagnum + '\'' +
                ", cgameid='" + cgameid + '\'' +
                ", cadddate='" + cadddate + '\'' +
                ", isuccess='" + isuccess + '\'' +
                ", cperiodid='" + cperiodid + '\'' +
                ", rec='" + rec + '\'' +
                ", iaunum=" + iaunum +
                ", cnickid='" + cnickid + '\'' +
                ", ipmoney=" + ipmoney +
                ", cprojid='" + cprojid + '\'' +
                ", cuserid='" + cuserid + '\'' +
                '}';
    }
}
