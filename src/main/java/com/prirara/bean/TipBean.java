package com.prirara.bean;

/**
 * A tip (reward) given to a chat-room article, as the tip list answer gives it.
 */
public class TipBean {
    private String id;
    private String articleid; // the tipped article
    private String content;
    private String cnickid; // nick of the tipper
    private String cuserid; // id of the tipper
    private String faceimg; // face of the tipper
    private String recnickid; // nick of the tipped author
    private String crecuserid; // id of the tipped author
    private String rec;
    private String money;
    private String createdate;
    private String ip;

    public void setId(String id) {
        this.id = id;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCnickid() {
        return cnickid;
    }

    public void setCnickid(String cnickid) {
        this.cnickid = cnickid;
    }

    public String getCuserid() {
        return cuserid;
    }

    public void setCuserid(String cuserid) {
        this.cuserid = cuserid;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getRecnickid() {
        return recnickid;
    }

    public void setRecnickid(String recnickid) {
        this.recnickid = recnickid;
    }

    public void setCrecuserid(String crecuserid) {
        this.crecuserid = crecuserid;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
