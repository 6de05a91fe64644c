/*
 * Builds RecNewWinBean records from JSON and keeps only those that pass the bonus against imoney
 * test in getWinList. getEntity copies eight keys with optString, so it never throws on a missing
 * key. getWinList normalises its input to an array, converts each element through getEntity and
 * then filters it. The class is Serializable, and all of its fields are strings.
 */
package com.prirara.bean;

import com.prirara.util.math.MathUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecNewWinBean implements Serializable {
    //方案id
    private String planid;
    //彩种id 如：gx11x5
    private String gid;
    //盈利
    private String imoney;
    //昵称
    private String cnickid;
    //查看次数
    private String iviews;
    //税收
    private String tax;
    //用户名
    private String userid;
    //中奖金额
    private String bonus;

    /**
     * 得到新晋狂人
     */
    public static List<RecNewWinBean> getWinList(Object obj) {
        List<RecNewWinBean> list = new ArrayList<RecNewWinBean>();
        try {
            JSONArray data;
            // A lone JSONObject is wrapped into a one-element array; a null or non-array obj
            // throws inside the outer try, and the method returns an empty list.
            if (obj instanceof JSONObject) {
                data = new JSONArray();
                data.put(obj);
            } else {
                data = (JSONArray) obj;
            }
            int len = data.length();
            for (int i = 0; i < len; i++) {
                // A non-object element throws here, outside the inner NumberFormatException catch,
                // so it ends the loop and the list keeps only the items already accepted.
                JSONObject json = data.getJSONObject(i);
                RecNewWinBean item = getEntity(json);
                // Keeps an item only when MathUtil.subtract of bonus and imoney is above 0, so
                // equal values are dropped. A missing bonus or imoney is "", and parseDouble
                // throws on it; that item is skipped and the loop goes on.
                try {
                    // Example: bonus "150" and imoney "100" parse to 150.0 and 100.0, which are
                    // passed to MathUtil.subtract; the item is added only when that result is
                    // above 0.
                    if (MathUtil.subtract(Double.parseDouble(item.getBonus()),Double.parseDouble(item.getImoney()))>0){
                        list.add(item);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static RecNewWinBean getEntity(JSONObject json) {
        RecNewWinBean item = new RecNewWinBean();
        item.setImoney(json.optString("imoney"));
        item.setCnickid(json.optString("cnickid"));
        item.setIviews(json.optString("iviews"));
        item.setTax(json.optString("tax"));
        item.setUserid(json.optString("userid"));
        item.setBonus(json.optString("bonus"));
        // The JSON keys cplanid and cgameid fill planid and gid, so the key names differ from the
        // field names.
        item.setPlanid(json.optString("cplanid"));
        item.setGid(json.optString("cgameid"));
        return item;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getImoney() {
        return imoney;
    }

    public void setImoney(String imoney) {
        this.imoney = imoney;
    }

    public String getCnickid() {
        return cnickid;
    }

    public void setCnickid(String cnickid) {
        this.cnickid = cnickid;
    }


    public String getIviews() {
        return iviews;
    }

    public void setIviews(String iviews) {
        this.iviews = iviews;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }
}
