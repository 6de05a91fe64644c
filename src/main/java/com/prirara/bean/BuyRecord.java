/*
 * Bean for one purchase record parsed from JSON. getList turns a single JSONObject or a JSONArray
 * into a list, calling getEntity for each element. getEntity fills a no-arg instance through its
 * setters using opt* reads. The 14-argument constructor builds a fully populated record directly,
 * without JSON.
 */
package com.prirara.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyRecord {

    private String nickid;
    private String fqnickid;
    private String gid;
    private String projid;
    private String pid;
    private String buydate;
    private String bnum;
    private String rmoney;
    private String retdate;
    /**
     * award, cancel and ireturn are parsed with optInt, so a missing or non-numeric key leaves 0.
     */
    private int award;
    private int cancel;
    private int ireturn;
    private String amoney;
    private String money;

    /**
     * Arguments are positional and eleven of the fourteen are strings. Swapping two adjacent
     * string arguments, such as rmoney and retdate, still compiles and silently stores the values
     * in the wrong fields.
     */
    public BuyRecord(String nickid, String fqnickid, String gid, String projid,
                     String pid, String buydate, String bnum, String rmoney,
                     String retdate, int award, int cancel, int ireturn,
                     String amoney, String money) {
        this.nickid = nickid;
        this.fqnickid = fqnickid;
        this.gid = gid;
        this.projid = projid;
        this.pid = pid;
        this.buydate = buydate;
        this.bnum = bnum;
        this.rmoney = rmoney;
        this.retdate = retdate;
        this.award = award;
        this.cancel = cancel;
        this.ireturn = ireturn;
        this.amoney = amoney;
        this.money = money;
    }



    /**
     * Leaves every string null and every int 0 until setters run; getEntity starts from this
     * state.
     */
    public BuyRecord() {

    }



    /**
     * Reads each key with optString or optInt, so it never throws for absent or mistyped keys. A
     * missing string key gives an empty string rather than null, which differs from a bare no-arg
     * instance.
     */
    public static BuyRecord getEntity(JSONObject jsonObject){
        BuyRecord buyRecord = new BuyRecord();
        buyRecord.setRmoney(jsonObject.optString("rmoney"));
        buyRecord.setNickid(jsonObject.optString("nickid"));
        buyRecord.setAward(jsonObject.optInt("award"));
        buyRecord.setPid(jsonObject.optString("pid"));
        buyRecord.setCancel(jsonObject.optInt("cancel"));
        buyRecord.setProjid(jsonObject.optString("projid"));
        buyRecord.setAmoney(jsonObject.optString("amoney"));
        buyRecord.setFqnickid(jsonObject.optString("fqnickid"));
        buyRecord.setGid(jsonObject.optString("gid"));
        buyRecord.setMoney(jsonObject.optString("money"));
        buyRecord.setBuydate(jsonObject.optString("buydate"));
        buyRecord.setRetdate(jsonObject.optString("retdate"));
        buyRecord.setIreturn(jsonObject.optInt("ireturn"));
        buyRecord.setBnum(jsonObject.optString("bnum"));
        return buyRecord;
    }

    /**
     * Any exception inside the try is dropped, and the entries parsed before it are kept. For
     * example, an array of three elements whose second is not an object yields a one-element list.
     * A null argument, or one that is neither JSONObject nor JSONArray, gives an empty list.
     */
    public static List<BuyRecord> getList(Object o){
        List<BuyRecord> datas = new ArrayList<BuyRecord>();
        JSONArray jsonArray = null;
        try{
            if(o instanceof JSONObject){
                jsonArray = new JSONArray();
                jsonArray.put(o);
            }else{
                jsonArray = (JSONArray) o;
            }

            // length() is re-read on each pass; the array is not modified inside the loop, so the
            // count stays fixed.
            for(int i = 0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BuyRecord buyRecord = getEntity(jsonObject);
                datas.add(buyRecord);
            }
        }catch(Exception ex){

        }
        return datas;

    }

    public String getNickid() {
        return nickid;
    }

    public void setNickid(String nickid) {
        this.nickid = nickid;
    }

    public String getFqnickid() {
        return fqnickid;
    }

    public void setFqnickid(String fqnickid) {
        this.fqnickid = fqnickid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getProjid() {
        return projid;
    }

    public void setProjid(String projid) {
        this.projid = projid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getBuydate() {
        return buydate;
    }

    public void setBuydate(String buydate) {
        this.buydate = buydate;
    }

    public String getBnum() {
        return bnum;
    }

    public void setBnum(String bnum) {
        this.bnum = bnum;
    }

    public String getRmoney() {
        return rmoney;
    }

    public void setRmoney(String rmoney) {
        this.rmoney = rmoney;
    }

    public String getRetdate() {
        return retdate;
    }

    public void setRetdate(String retdate) {
        this.retdate = retdate;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getCancel() {
        return cancel;
    }

    public void setCancel(int cancel) {
        this.cancel = cancel;
    }

    public int getIreturn() {
        return ireturn;
    }

    public void setIreturn(int ireturn) {
        this.ireturn = ireturn;
    }

    public String getAmoney() {
        return amoney;
    }

    public void setAmoney(String amoney) {
        this.amoney = amoney;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
