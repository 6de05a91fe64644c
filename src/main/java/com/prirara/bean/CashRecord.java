/*
 * Bean for one cash-flow record, filled from JSON by getEntity and collected into lists by
 * getList. getList accepts one JSONObject or a JSONArray, wrapping a single object so both take
 * the same loop. Most fields are kept as strings exactly as the JSON gave them; only itype is
 * parsed to an int.
 */
package com.prirara.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashRecord {

    private String cnickid;
    private String imoney;
    private String cadddate;
    private String ibalance;
    private String ichargeid;
    private String ibiztype;
    private String cmemo;
    private String ioldmoney;
    /**
     * Read with optInt, so a missing or non-numeric "itype" becomes 0.
     */
    private int itype;

    public String getCnickid() {
        return cnickid;
    }

    public void setCnickid(String cnickid) {
        this.cnickid = cnickid;
    }

    public String getImoney() {
        return imoney;
    }

    public void setImoney(String imoney) {
        this.imoney = imoney;
    }

    public String getCadddate() {
        return cadddate;
    }

    public void setCadddate(String cadddate) {
        this.cadddate = cadddate;
    }

    public String getIbalance() {
        return ibalance;
    }

    public void setIbalance(String ibalance) {
        this.ibalance = ibalance;
    }

    public String getIchargeid() {
        return ichargeid;
    }

    public void setIchargeid(String ichargeid) {
        this.ichargeid = ichargeid;
    }

    public String getIbiztype() {
        return ibiztype;
    }

    public void setIbiztype(String ibiztype) {
        this.ibiztype = ibiztype;
    }

    public String getCmemo() {
        return cmemo;
    }

    public void setCmemo(String cmemo) {
        this.cmemo = cmemo;
    }

    public String getIoldmoney() {
        return ioldmoney;
    }

    public void setIoldmoney(String ioldmoney) {
        this.ioldmoney = ioldmoney;
    }

    public int getItype() {
        return itype;
    }

    public void setItype(int itype) {
        this.itype = itype;
    }

    /**
     * Uses only opt* reads, so it never throws; absent string keys come back as empty strings and
     * itype as 0.
     */
    public static CashRecord getEntity(JSONObject jsonObject){
        CashRecord cashRecord = new CashRecord();
        cashRecord.setItype(jsonObject.optInt("itype"));
        cashRecord.setCadddate(jsonObject.optString("cadddate"));
        cashRecord.setImoney(jsonObject.optString("imoney"));
        cashRecord.setCnickid(jsonObject.optString("cnickid"));
        cashRecord.setIbalance(jsonObject.optString("ibalance"));
        cashRecord.setIoldmoney(jsonObject.optString("ioldmoney"));
        cashRecord.setIchargeid(jsonObject.optString("ichargeid"));
        cashRecord.setIbiztype(jsonObject.optString("ibiztype"));
        cashRecord.setCmemo(jsonObject.optString("cmemo"));
        return cashRecord;
    }

    /**
     * Stops at the first exception, prints its stack trace and returns what was collected so far.
     * For example, a cast failure on an argument that is not an array returns an empty list.
     */
    public static List<CashRecord> getList(Object o){
        List<CashRecord> datas = new ArrayList<CashRecord>();
        JSONArray jsonArray = null;
        try {
            if(o instanceof JSONObject){
                jsonArray = new JSONArray();
                jsonArray.put(o);
            }else{
                jsonArray = (JSONArray) o;
            }
            // The length is read once before the loop; the array is not changed while iterating.
            int length = jsonArray.length();
            for(int i = 0;i<length;i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                datas.add(getEntity(jsonObject));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }
}
