package com.prirara.bean;

/**
 * A parsed server answer as the protocol classes hand it on: the answer's code (0 is success,
 * -1 a local failure such as no response or unparsable data), its message, the server's clock
 * (the HTTP Date header, "" when not read) and the payload that the caller asked for (a
 * JSONObject/JSONArray node, a list of beans, an Xml tree or the raw text).
 */
public class NetDataBean {
    private int code = -1;
    private String desc = "";
    private String sysTime = "";
    private Object data;

    public void setInfo(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public void setInfo(int code, String desc, Object data) {
        this.code = code;
        this.desc = desc;
        this.data = data;
    }

    public void setInfo(int code, String desc, String sysTime, Object data) {
        this.code = code;
        this.desc = desc;
        this.sysTime = sysTime;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getSysTime() {
        return sysTime;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
