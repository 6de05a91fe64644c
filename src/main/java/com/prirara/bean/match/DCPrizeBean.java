package com.prirara.bean.match;

import org.json.JSONObject;

/**
 * One row of a BD (北京单场) period's result file: home and guest names, their scores, the match
 * state type (4 is finished) and the sport ("足球" for football).
 */
public class DCPrizeBean {
    private String hn;      // home team
    private String gn;      // guest team
    private String ms;      // home score
    private String ss;      // guest score
    private int type;       // match state
    private String mType;   // sport, key "mtype"

    public static DCPrizeBean getEntry(JSONObject json) {
        DCPrizeBean bean = new DCPrizeBean();
        bean.hn = json.optString("hn");
        bean.gn = json.optString("gn");
        bean.ms = json.optString("ms");
        bean.ss = json.optString("ss");
        bean.type = json.optInt("type");
        bean.mType = json.optString("mtype");
        return bean;
    }

    public String getHn() {
        return hn;
    }

    public String getGn() {
        return gn;
    }

    public String getMs() {
        return ms;
    }

    public String getSs() {
        return ss;
    }

    public int getType() {
        return type;
    }

    public String getmType() {
        return mType;
    }

    @Override
    public String toString() {
        return "DCPrizeBean{hn=" + hn + ", gn=" + gn + ", ms=" + ms + ", ss=" + ss + ", type=" + type
                + ", mType=" + mType + "}";
    }
}
