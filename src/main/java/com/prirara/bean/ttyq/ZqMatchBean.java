/*
 * Holds one match record from a JSON object, with three int values (ic, hs, hhs) and the rest as
 * strings. getEntity maps one object, and getList accepts a single object or an array and returns
 * the beans in input order without sorting. betCodes is not part of the JSON mapping and stays
 * null until setBetCodes is called.
 */
package com.prirara.bean.ttyq;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZqMatchBean
{
    /**
     * Set only through setBetCodes. getEntity never fills it, so a freshly parsed bean returns
     * null here.
     */
    private String betCodes;
    
    public String getBetCodes()
    {
        return betCodes;
    }
    
    public void setBetCodes(String betCodes)
    {
        this.betCodes = betCodes;
    }
    
    private int ic;
    
    private int hs;
    
    private String hvs;
    
    private String iaudit;
    
    private int hhs;
    
    private String vs;
    
    private String mid;
    
    private String hn;
    
    private String cname;
    
    private String vn;
    
    private String close;
    
    public ZqMatchBean(int ic, int hs, String hvs, String iaudit, int hhs,
            String vs, String mid, String hn, String cname, String vn,
            String close)
    {
        super();
        this.ic = ic;
        this.hs = hs;
        this.hvs = hvs;
        this.iaudit = iaudit;
        this.hhs = hhs;
        this.vs = vs;
        this.mid = mid;
        this.hn = hn;
        this.cname = cname;
        this.vn = vn;
        this.close = close;
    }
    
    /**
     * hs and hhs go through optInt, so a missing or non-numeric value becomes 0 and cannot be told
     * apart from a real 0. vs and close are kept as strings here, while LqMatchBean reads the same
     * keys as doubles, so values cannot be passed between the two beans without conversion.
     */
    public static ZqMatchBean getEntity(JSONObject json)
    {
        ZqMatchBean bean = new ZqMatchBean(json.optInt("ic"),
                json.optInt("hs"),
                json.optString("hvs"),
                json.optString("iaudit"),
                json.optInt("hhs"),
                json.optString("vs"),
                json.optString("mid"),
                json.optString("hn"),
                json.optString("cname"),
                json.optString("vn"),
                json.optString("close"));
        return bean;
    }
    
    /**
     * A JSONObject gives one bean, a JSONArray gives one bean per object element, and anything
     * else gives an empty list. A non-object element raises JSONException, which is printed and
     * skipped so the loop continues with the next index.
     */
    public static ArrayList<ZqMatchBean> getList(Object object)
    {
        ArrayList<ZqMatchBean> list = new ArrayList<ZqMatchBean>();
        if (object instanceof JSONObject)
        {
            list.add(getEntity((JSONObject) object));
        }
        else if (object instanceof JSONArray)
        {
            JSONArray array = (JSONArray) object;
            for (int i = 0; i < array.length(); i++)
            {
                try
                {
                    list.add(getEntity(array.getJSONObject(i)));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
    
    public int getIc()
    {
        return ic;
    }
    
    public void setIc(int ic)
    {
        this.ic = ic;
    }
    
    public int getHs()
    {
        return hs;
    }
    
    public void setHs(int hs)
    {
        this.hs = hs;
    }
    
    public String getHvs()
    {
        return hvs;
    }
    
    public void setHvs(String hvs)
    {
        this.hvs = hvs;
    }
    
    public String getIaudit()
    {
        return iaudit;
    }
    
    public void setIaudit(String iaudit)
    {
        this.iaudit = iaudit;
    }
    
    public int getHhs()
    {
        return hhs;
    }
    
    public void setHhs(int hhs)
    {
        this.hhs = hhs;
    }
    
    public String getVs()
    {
        return vs;
    }
    
    public void setVs(String vs)
    {
        this.vs = vs;
    }
    
    public String getMid()
    {
        return mid;
    }
    
    public void setMid(String mid)
    {
        this.mid = mid;
    }
    
    public String getHn()
    {
        return hn;
    }
    
    public void setHn(String hn)
    {
        this.hn = hn;
    }
    
    public String getCname()
    {
        return cname;
    }
    
    public void setCname(String cname)
    {
        this.cname = cname;
    }
    
    public String getVn()
    {
        return vn;
    }
    
    public void setVn(String vn)
    {
        this.vn = vn;
    }
    
    public String getClose()
    {
        return close;
    }
    
    public void setClose(String close)
    {
        this.close = close;
    }
}
