/*
 * Parses follow records from a JSON response into RecFollowBean objects. getList normalises its
 * argument to a JSONArray, then builds one bean per element, reading fourteen keys with getString
 * and the gid and tax keys with optString. Each element is parsed in its own try, so a bad element
 * drops only itself. A failure before the loop is swallowed by the outer catch without printing
 * anything, which leaves an empty list. The fields are plain strings with getters and setters, and
 * toString prints all of them for logging.
 */
package com.prirara.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:推荐_跟单
 */
public class RecFollowBean {
    private String onickid;
    private String nickid;
    private String awarddate;
    private String mulity;
    private String state;
    private String adddate;
    private String award;
    private String projid;
    private String gameid;
    private String planid;
    private String rec;
    private String buyid; //玩法名称 hunhetouzhu-混合投注
    private String money;
    private String bonus;
    private String gid; //玩法编号
    private String tax;//大牛 返点（分成）

    public static List<RecFollowBean> getList(Object obj) {
        List<RecFollowBean> list = new ArrayList<RecFollowBean>();
        try {
            JSONArray data;
            // A single JSONObject is wrapped in a new one-element array so both response shapes
            // share the loop below; anything else is cast to JSONArray.
            if (obj instanceof JSONObject) {
                data = new JSONArray();
                data.put(obj);
            } else {
                // A null obj leaves data null and length() throws, and a non-array throws
                // ClassCastException here. Both land in the empty outer catch, so the caller gets
                // an empty list and nothing is printed.
                data = (JSONArray) obj;
            }
            int len = data.length();

            for (int i = 0; i < len; i++) {
                try {
                // getJSONObject throws for an element that is not an object, and the inner catch
                // skips that element the same way as a missing key.
                JSONObject json = data.getJSONObject(i);
                RecFollowBean recFollowBean = new RecFollowBean();
                // getString throws when a key is missing. An element lacking a required key is
                // logged and skipped; later elements are still read.
                recFollowBean.setOnickid(json.getString("onickid"));
                recFollowBean.setNickid(json.getString("nickid"));
                recFollowBean.setAwarddate(json.getString("awarddate"));
                recFollowBean.setMulity(json.getString("mulity"));
                recFollowBean.setState(json.getString("state"));
                recFollowBean.setAdddate(json.getString("adddate"));
                recFollowBean.setAward(json.getString("award"));
                recFollowBean.setProjid(json.getString("projid"));
                recFollowBean.setGameid(json.getString("gameid"));
                recFollowBean.setPlanid(json.getString("planid"));
                recFollowBean.setRec(json.getString("rec"));
                recFollowBean.setBuyid(json.getString("buyid"));
                recFollowBean.setMoney(json.getString("money"));
                recFollowBean.setBonus(json.getString("bonus"));
                // gid and tax are optional: optString yields an empty string when either key is
                // missing, so their absence never causes the element to be skipped.
                recFollowBean.setGid(json.optString("gid"));
                recFollowBean.setTax(json.optString("tax"));
                // The bean is added only after every required key was read, so the list never
                // holds a half-filled bean.
                list.add(recFollowBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        // May be shorter than the input array when elements were skipped.
        return list;
    }

    public String getOnickid() {
        return onickid;
    }

    public void setOnickid(String onickid) {
        this.onickid = onickid;
    }

    public String getNickid() {
        return nickid;
    }

    public void setNickid(String nickid) {
        this.nickid = nickid;
    }

    public String getAwarddate() {
        return awarddate;
    }

    public void setAwarddate(String awarddate) {
        this.awarddate = awarddate;
    }

    public String getMulity() {
        return mulity;
    }

    public void setMulity(String mulity) {
        this.mulity = mulity;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getProjid() {
        return projid;
    }

    public void setProjid(String projid) {
        this.projid = projid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getRec() {
        return rec;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    public String getBuyid() {
        return buyid;
    }

    public void setBuyid(String buyid) {
        this.buyid = buyid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * Lists every field in declaration order; a field that was never set prints as the text null
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "RecFollowBean{" +
                "onickid='" + onickid + '\'' +
                ", nickid='" + nickid + '\'' +
                ", awarddate='" + awarddate + '\'' +
                ", mulity='" + mulity + '\'' +
                ", state='" + state + '\'' +
                ", adddate='" + adddate + '\'' +
                ", award='" + award + '\'' +
                ", projid='" + projid + '\'' +
                ", gameid='" + gameid + '\'' +
                ", planid='" + planid + '\'' +
                ", rec='" + rec + '\'' +
                ", buyid='" + buyid + '\'' +
                ", money='" + money + '\'' +
                ", bonus='" + bonus + '\'' +
                ", gid='" + gid + '\'' +
                ", tax='" + tax + '\'' +
                '}';
    }
}
