/*
 * Turns a JSON object, or an array of them, into instances carrying six string values read by key.
 * getList turns its input into an array and hands each element to getEntity, collecting the
 * results in order. Beyond these two methods the class offers only getters and setters.
 */
package com.prirara.bean.record;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息的Bean
 */
public class MsgBean {
    private String cadddate;
    private String istate;
    private String rec;
    private String imsgid;
    private String csendnickid;
    private String ctitle;

    public static List<MsgBean> getList(Object obj) {
        List<MsgBean> list = new ArrayList<MsgBean>();
        // One try wraps the whole conversion, so any failure stops the loop and returns what was
        // gathered so far. For [a, 5, b] only a is returned. An argument that is null, or neither
        // an object nor an array, gives an empty list instead of an exception.
        try {
            JSONArray array = null;
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else {
                array = (JSONArray) obj;
            }
            int L = array.length();
            for (int i = 0; i < L; i++) {
                JSONObject itemObject = array.getJSONObject(i);
                MsgBean msgBean = getEntity(itemObject);
                list.add(msgBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 将JsonOjbect转成实体对象
     */
    public static MsgBean getEntity(JSONObject jsonObject) {
        // Every field goes through optString, so an absent key becomes an empty string and no
        // lookup throws. A numeric value is stored as its text, for example 3 becomes "3".
        MsgBean msgBean = new MsgBean();
        msgBean.setCadddate(jsonObject.optString("cadddate"));
        msgBean.setIstate(jsonObject.optString("istate"));
        msgBean.setRec(jsonObject.optString("rec"));
        msgBean.setImsgid(jsonObject.optString("imsgid"));
        msgBean.setCsendnickid(jsonObject.optString("csendnickid"));
        msgBean.setCtitle(jsonObject.optString("ctitle"));
        return msgBean;
    }

    public void setCadddate(String cadddate) {
        this.cadddate = cadddate;
    }

    public void setIstate(String istate) {
        this.istate = istate;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    public void setImsgid(String imsgid) {
        this.imsgid = imsgid;
    }

    public void setCsendnickid(String csendnickid) {
        this.csendnickid = csendnickid;
    }

    public void setCtitle(String ctitle) {
        this.ctitle = ctitle;
    }

    public String getCadddate() {
        return cadddate;
    }

    public String getIstate() {
        return istate;
    }

    public String getRec() {
        return rec;
    }

    public String getImsgid() {
        return imsgid;
    }

    public String getCsendnickid() {
        return csendnickid;
    }

    public String getCtitle() {
        return ctitle;
    }

    @Override
    public String toString() {
        return "MsgBean{" +
                "cadddate='" + cadddate + '\'' +
                ", istate='" + istate + '\'' +
                ", rec='" + rec + '\'' +
                ", imsgid='" + imsgid + '\'' +
                ", csendnickid='" + csendnickid + '\'' +
                ", ctitle='" + ctitle + '\'' +
                '}';
    }
}
