package com.prirara.bean;

import java.util.HashMap;

/**
 * One request for InternetUtil: the address, the session cookie (may be null) and the form
 * fields (may be null for a plain GET).
 */
public class HttpData {
    private String url;
    private String cookies;
    private HashMap<String, String> datas;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCookies() {
        return cookies;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public HashMap<String, String> getDatas() {
        return datas;
    }

    public void setDatas(HashMap<String, String> datas) {
        this.datas = datas;
    }
}
