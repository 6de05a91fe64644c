package com.prirara.bean;

/**
 * A chat room (BBS bar) of the room list answer.
 */
public class RoomBean {
    private String id;
    private String names; // room name
    private String cdesc; // room description
    private int istate; // 0 open
    private int orders; // display order
    private String ip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public void setCdesc(String cdesc) {
        this.cdesc = cdesc;
    }

    public int getIstate() {
        return istate;
    }

    public void setIstate(int istate) {
        this.istate = istate;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
