/*
 * Maps chase-purchase records from JSON into beans. getList normalises its input to a JSON array,
 * hands each element to getEntity and collects the results. getEntity reads every field with opt*
 * calls, so absent keys yield defaults instead of errors. Instances are Serializable, with a fixed
 * serialVersionUID pinning the stream version.
 */
package com.prirara.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyChase implements Serializable{
    /**
     * Kept fixed so serialized instances stay readable after compatible class changes; changing it
     * makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -129069084243909018L;
    private String tmoney;
    private String nickid;
    private int reason;
    private String adddate;
    private String gameid;
    private int finish;
    private int failure;
    private int pnums;
    private int zhflag;
    private String zhid;
    private int casts;
    private String bonus;
    private int success;
    private String codes;

    /**
     * Never throws for missing or mistyped keys: optInt falls back to 0 and optString to an empty
     * string. So a record with no "finish" key reads as finish 0, which cannot be told apart from
     * a real 0.
     */
    public static BuyChase getEntity(JSONObject jsonObject){
        BuyChase buyChase = new BuyChase();
        buyChase.setTmoney(jsonObject.optString("tmoney"));
        buyChase.setNickid(jsonObject.optString("nickid"));
        buyChase.setReason(jsonObject.optInt("reason"));
        buyChase.setAdddate(jsonObject.optString("adddate"));
        buyChase.setGameid(jsonObject.optString("gameid"));
        buyChase.setFinish(jsonObject.optInt("finish"));
        buyChase.setFailure(jsonObject.optInt("failure"));
        buyChase.setPnums(jsonObject.optInt("pnums"));
        buyChase.setZhflag(jsonObject.optInt("zhflag"));
        buyChase.setZhid(jsonObject.optString("zhid"));
        buyChase.setCasts(jsonObject.optInt("casts"));
        buyChase.setSuccess(jsonObject.optInt("success"));
        buyChase.setCodes(jsonObject.optString("codes"));
        buyChase.setBonus(jsonObject.optString("bonus"));
        return buyChase;
    }

    /**
     * Accepts either one JSONObject or a JSONArray of them. Any exception is swallowed and the
     * list built so far is returned. For an array [obj, "x", obj], getJSONObject(1) throws and the
     * result holds only the first record. A null argument, or one of any other type, yields an
     * empty list.
     */
    public static List<BuyChase> getList(Object o){
        List<BuyChase> buyChases = new ArrayList<BuyChase>();
        try{
            JSONArray jsonArray = null;
            // A single object is wrapped in a new one-element array so the loop below handles both
            // shapes the same way.
            if(o instanceof  JSONObject){
                jsonArray = new JSONArray();
                jsonArray.put(o);
            }else{
                jsonArray = (JSONArray) o;
            }
            // The length is read once; the array is not changed inside the loop, so the count
            // stays valid.
            int length = jsonArray.length();
            for(int i = 0;i<length;i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BuyChase buyChase = getEntity(jsonObject);
                buyChases.add(buyChase);
            }
        }catch(Exception ex){

        }
        return buyChases;
    }


    public String getTmoney() {
        return tmoney;
    }

    public void setTmoney(String tmoney) {
        this.tmoney = tmoney;
    }

    public String getNickid() {
        return nickid;
    }

    public void setNickid(String nickid) {
        this.nickid = nickid;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getFailure() {
        return failure;
    }

    public void setFailure(int failure) {
        this.failure = failure;
    }

    public int getPnums() {
        return pnums;
    }

    public void setPnums(int pnums) {
        this.pnums = pnums;
    }

    public int getZhflag() {
        return zhflag;
    }

    public void setZhflag(int zhflag) {
        this.zhflag = zhflag;
    }

    public String getZhid() {
        return zhid;
    }

    public void setZhid(String zhid) {
        this.zhid = zhid;
    }

    public int getCasts() {
        return casts;
    }

    public void setCasts(int casts) {
        this.casts = casts;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }
}
