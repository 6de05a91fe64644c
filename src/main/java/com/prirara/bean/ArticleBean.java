/*
 * Serializable record of 24 fields built from JSON by getEntity and getList. getEntity reads 22
 * keys with optString and optInt, so a missing key gives an empty string or 0 instead of throwing.
 * replyscontents and names are not read from JSON and get values only through their setters.
 * getList accepts either one JSONObject or a JSONArray and always returns a list, which may be
 * empty or partial when parsing fails.
 */
package com.prirara.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleBean implements Serializable {

    /**
     * Apart from type and views, every field holds the raw JSON string with no number parsing.
     */
    private String cnickid;
    private String shangsmoney;
    private String recuserid;
    private String istate;
    private String replys;
    private String updatetime;
    private String createdate;
    private String faceimg;
    private String checktime;
    private String team;
    /**
     * Read with optInt, so a missing or non-numeric value becomes 0.
     */
    private int type;
    private String recnickid;
    private String ip;
    private String id;
    private String roomid;
    private String content;
    private String zans;
    private String rec;
    private String replyid;
    /**
     * Also read with optInt, defaulting to 0.
     */
    private int views;
    private String shangs;
    private String cuserid;
    /**
     * This field and names are filled only through setters, and getEntity leaves them null.
     */
    private String replyscontents;
    private String names;

    /**
     * Builds a fresh record from one JSON object, copying each key into the field of the same name
     * without validating any value.
     */
    public static ArticleBean getEntity(JSONObject obj) {
        ArticleBean record = new ArticleBean();
        record.setCnickid(obj.optString("cnickid"));
        record.setShangsmoney(obj.optString("shangsmoney"));
        record.setRecuserid(obj.optString("recuserid"));
        record.setIstate(obj.optString("istate"));
        record.setReplys(obj.optString("replys"));
        record.setUpdatetime(obj.optString("updatetime"));
        record.setCreatedate(obj.optString("createdate"));
        record.setFaceimg(obj.optString("faceimg"));
        record.setChecktime(obj.optString("checktime"));
        record.setTeam(obj.optString("team"));
        record.setType(obj.optInt("type"));
        record.setRecnickid(obj.optString("recnickid"));
        record.setIp(obj.optString("ip"));
        record.setId(obj.optString("id"));
        record.setRoomid(obj.optString("roomid"));
        record.setContent(obj.optString("content"));
        record.setZans(obj.optString("zans"));
        record.setRec(obj.optString("rec"));
        record.setReplyid(obj.optString("replyid"));
        record.setViews(obj.optInt("views"));
        record.setShangs(obj.optString("shangs"));
        record.setCuserid(obj.optString("cuserid"));
        return record;
    }

    public static List<ArticleBean> getList(Object obj) {
        // Returned in every case, so callers get a non-null list even when parsing fails.
        List<ArticleBean> records = new ArrayList<ArticleBean>();

        try {
            JSONArray json = null;

            // A single object is wrapped in a one-element array so that both input shapes share
            // the loop below.
            if (obj instanceof JSONObject) {
                json = new JSONArray();
                json.put(obj);
            } else {
                // Anything else is cast. A value of another type throws ClassCastException, and a
                // null obj throws NullPointerException at json.length(). Both are caught below and
                // give an empty list.
                json = (JSONArray) obj;
            }

            // Parsing stops at the first element that is not an object, and earlier records stay
            // in the list. For example, an array whose third element is a number yields two
            // records.
            for (int i = 0; i < json.length(); i++) {
                records.add(getEntity(json.getJSONObject(i)));
            }
        } catch (Exception e) {
            // Failures are only printed, so the caller sees them only as a shorter list.
            e.printStackTrace();
        }

        return records;
    }


    public String getReplyscontents() {
        return replyscontents;
    }

    /**
     * The only way replyscontents gets a value.
     */
    public void setReplyscontents(String replyscontents) {
        this.replyscontents = replyscontents;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getCnickid() {
        return cnickid;
    }

    public void setCnickid(String cnickid) {
        this.cnickid = cnickid;
    }

    public String getShangsmoney() {
        return shangsmoney;
    }

    public void setShangsmoney(String shangsmoney) {
        this.shangsmoney = shangsmoney;
    }

    public String getRecuserid() {
        return recuserid;
    }

    public void setRecuserid(String recuserid) {
        this.recuserid = recuserid;
    }

    public String getIstate() {
        return istate;
    }

    public void setIstate(String istate) {
        this.istate = istate;
    }

    public String getReplys() {
        return replys;
    }

    public void setReplys(String replys) {
        this.replys = replys;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getChecktime() {
        return checktime;
    }

    public void setChecktime(String checktime) {
        this.checktime = checktime;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRecnickid() {
        return recnickid;
    }

    public void setRecnickid(String recnickid) {
        this.recnickid = recnickid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getZans() {
        return zans;
    }

    public void setZans(String zans) {
        this.zans = zans;
    }

    public String getRec() {
        return rec;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getShangs() {
        return shangs;
    }

    public void setShangs(String shangs) {
        this.shangs = shangs;
    }

    public String getCuserid() {
        return cuserid;
    }

    public void setCuserid(String cuserid) {
        this.cuserid = cuserid;
    }

    @Override
    public String toString() {
        // Lists all 24 fields, including the two that getEntity never fills.
        return "ArticleBean{" +
                "cnickid='" + cnickid + '\'' +
                ", shangsmoney='" + shangsmoney + '\'' +
                ", recuserid='" + recuserid + '\'' +
                ", istate='" + istate + '\'' +
                ", replys='" + replys + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", createdate='" + createdate + '\'' +
                ", faceimg='" + faceimg + '\'' +
                ", checktime='" + checktime + '\'' +
                ", team='" + team + '\'' +
                ", type=" + type +
                ", recnickid='" + recnickid + '\'' +
                ", ip='" + ip + '\'' +
                ", id='" + id + '\'' +
                ", roomid='" + roomid + '\'' +
                ", content='" + content + '\'' +
                ", zans='" + zans + '\'' +
                ", rec='" + rec + '\'' +
                ", replyid='" + replyid + '\'' +
                ", views=" + views +
                ", shangs=" + shangs +
                ", cuserid='" + cuserid + '\'' +
                ", replyscontents='" + replyscontents + '\'' +
                ", names='" + names + '\'' +
                '}';
    }
}
