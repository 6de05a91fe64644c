/*
 * Holds one detail record read from a single JSON object into seventeen string fields. getEntity
 * is the only factory and reads every key with optString, so a missing key or a JSON null yields
 * an empty string rather than null. Unlike the match beans in this package there is no getList and
 * no sorting. The detail and matchs values are stored as the raw strings taken from the object and
 * are not parsed further here.
 */
package com.prirara.bean.ttyq;

import org.json.JSONObject;

public class TjDetailBean {

    /**
     * Takes the values in the same order as getEntity passes them. Adding a field means changing
     * both together, because every parameter is a String and a swapped pair would compile without
     * error.
     */
    public TjDetailBean(String detail, String stime, String tag, String pid,
            String code, String vname, String gameid, String adesc,
            String planid, String title, String advantage, String price,
            String etime, String headimgurl, String matchs, String psummary,
            String asummary) {
        super();
        this.detail = detail;
        this.stime = stime;
        this.tag = tag;
        this.pid = pid;
        this.code = code;
        this.vname = vname;
        this.gameid = gameid;
        this.adesc = adesc;
        this.planid = planid;
        this.title = title;
        this.advantage = advantage;
        this.price = price;
        this.etime = etime;
        this.headimgurl = headimgurl;
        this.matchs = matchs;
        this.psummary = psummary;
        this.asummary = asummary;
    }
    
    /**
     * Throws NullPointerException when json is null. Otherwise it always returns a bean, even for
     * an empty object, with no check of the values.
     */
    public static TjDetailBean getEntity(JSONObject json) {
        TjDetailBean tjDetailBean = new TjDetailBean(
                json.optString("detail"),
                json.optString("stime"),
                json.optString("tag"),
                json.optString("pid"),
                json.optString("code"),
                json.optString("vname"),
                json.optString("gameid"),
                json.optString("adesc"),
                json.optString("planid"),
                json.optString("title"),
                json.optString("advantage"),
                json.optString("price"),
                json.optString("etime"),
                json.optString("headimgurl"),
                json.optString("matchs"),
                json.optString("psummary"),
                json.optString("asummary"));
        return tjDetailBean;
    }
    
    private String detail;
    
    private String stime;
    
    private String tag;
    
    private String pid;
    
    private String code;
    
    private String vname;
    
    private String gameid;
    
    private String adesc;
    
    private String planid;
    
    private String title;
    
    private String advantage;
    
    private String price;
    
    private String etime;
    
    private String headimgurl;
    
    /**
     * When the matchs key holds a JSON array or object, optString stores its JSON text here, so a
     * caller has to build a new JSONArray or JSONObject from this string to read the entries.
     */
    private String matchs;
    
    private String psummary;
    
    private String asummary;
    
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMatchs() {
        return matchs;
    }

    public void setMatchs(String matchs) {
        this.matchs = matchs;
    }

    public String getStime()
    {
        return stime;
    }
    
    public void setStime(String stime)
    {
        this.stime = stime;
    }
    
    public String getTag()
    {
        return tag;
    }
    
    public void setTag(String tag)
    {
        this.tag = tag;
    }
    
    public String getPid()
    {
        return pid;
    }
    
    public void setPid(String pid)
    {
        this.pid = pid;
    }
    
    public String getVname()
    {
        return vname;
    }
    
    public void setVname(String vname)
    {
        this.vname = vname;
    }
    
    public String getGameid()
    {
        return gameid;
    }
    
    public void setGameid(String gameid)
    {
        this.gameid = gameid;
    }
    
    public String getAdesc()
    {
        return adesc;
    }
    
    public void setAdesc(String adesc)
    {
        this.adesc = adesc;
    }
    
    public String getPlanid()
    {
        return planid;
    }
    
    public void setPlanid(String planid)
    {
        this.planid = planid;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getAdvantage()
    {
        return advantage;
    }
    
    public void setAdvantage(String advantage)
    {
        this.advantage = advantage;
    }
    
    public String getPrice()
    {
        return price;
    }
    
    public void setPrice(String price)
    {
        this.price = price;
    }
    
    public String getEtime()
    {
        return etime;
    }
    
    public void setEtime(String etime)
    {
        this.etime = etime;
    }
    
    public String getHeadimgurl()
    {
        return headimgurl;
    }
    
    public void setHeadimgurl(String headimgurl)
    {
        this.headimgurl = headimgurl;
    }
    
    public String getPsummary()
    {
        return psummary;
    }
    
    public void setPsummary(String psummary)
    {
        this.psummary = psummary;
    }
    
    public String getAsummary()
    {
        return asummary;
    }
    
    public void setAsummary(String asummary)
    {
        this.asummary = asummary;
    }
}
