/*
 * Holds one entry parsed from a JSON object as sixteen string fields plus an int hit count derived
 * from vrec. getEntity builds one bean from an object, reading each key with optString so that a
 * missing key becomes an empty string. getList accepts either a single object or an array and
 * returns the beans sorted by compareTo. The hit count is computed in the constructor through
 * setMingzhong, so the sort order depends on vrec as it was when the bean was built.
 * getShootString turns a count into a display label.
 */
package com.prirara.bean.ttyq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CeleBean implements Serializable, Comparable<CeleBean>
{
    private String vrec;
    
    private String stime;
    
    private String tag;
    
    private String pid;
    
    private String vname;
    
    private String gameid;
    
    private String adesc;
    
    private String planid;
    
    private String title;
    
    private String rec;
    
    private String advantage;
    
    private String price;
    
    private String etime;
    
    private String headimgurl;
    
    private String psummary;
    
    private String asummary;
    
    /**
     * Derived, not read from JSON: it is set from vrec by the constructor through setMingzhong,
     * and compareTo reads it to order beans.
     */
    private int mingzhong;
    
    public CeleBean(String vrec, String stime, String tag, String pid,
            String vname, String gameid, String adesc, String planid,
            String title, String rec, String advantage, String price,
            String etime, String headimgurl, String psummary, String asummary)
    {
        super();
        this.vrec = vrec;
        this.stime = stime;
        this.tag = tag;
        this.pid = pid;
        this.vname = vname;
        this.gameid = gameid;
        this.adesc = adesc;
        this.planid = planid;
        this.title = title;
        this.rec = rec;
        this.advantage = advantage;
        this.price = price;
        this.etime = etime;
        this.headimgurl = headimgurl;
        this.psummary = psummary;
        this.asummary = asummary;
        // Computes mingzhong from vrec as the last step. A vrec with any non-digit character makes
        // the constructor throw NumberFormatException, and a null vrec throws
        // NullPointerException.
        setMingzhong(vrec);
    }
    
    /**
     * Missing keys become empty strings through optString, so an object without vrec gets a hit
     * count of 0. A NumberFormatException raised by the constructor is not caught here.
     */
    public static CeleBean getEntity(JSONObject json)
    {
        CeleBean celeBean = new CeleBean(json.optString("vrec"),
                json.optString("stime"),
                json.optString("tag"),
                json.optString("pid"),
                json.optString("vname"),
                json.optString("gameid"),
                json.optString("adesc"),
                json.optString("planid"),
                json.optString("title"),
                json.optString("rec"),
                json.optString("advantage"),
                json.optString("price"),
                json.optString("etime"),
                json.optString("headimgurl"),
                json.optString("psummary"),
                json.optString("asummary"));
        
        return celeBean;
    }
    
    /**
     * Returns a one-element list for a JSONObject, one bean per element for a JSONArray, and an
     * empty list for anything else, including null. Array elements that are not objects raise
     * JSONException and are printed and skipped, so the list can be shorter than the array. A
     * NumberFormatException from a bad vrec is not caught and leaves the method.
     */
    public static ArrayList<CeleBean> getList(Object object)
    {
        ArrayList<CeleBean> list = new ArrayList<CeleBean>();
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
        // Collections.sort is stable, so beans with equal counts keep their input order. For
        // example, vrec values "0010000", "1110000" and "0000001" give counts 1, 3 and 1, and sort
        // as the second, then the first, then the third.
        Collections.sort(list);
        return list;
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
    
    public String getRec()
    {
        return rec;
    }
    
    public void setRec(String rec)
    {
        this.rec = rec;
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
    
    public String getVrec()
    {
        return vrec;
    }
    
    /**
     * Only stores the string. mingzhong keeps the value computed from the previous vrec until
     * setMingzhong is called with the new one.
     */
    public void setVrec(String vrec)
    {
        this.vrec = vrec;
    }
    
    public int getMingzhong()
    {
        return mingzhong;
    }
    
    // Hit count is the sum of the digits in the recent-record string
    public void setMingzhong(String mingzhong)
    {
        int sum = 0;
        char[] chars = mingzhong.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            char aChar = chars[i];
            // Parses each character on its own, so "1101" gives 1+1+0+1 = 3 and an empty string
            // gives 0. Any non-digit character, such as a space or a minus sign, throws
            // NumberFormatException partway through, and the field keeps its old value.
            int in = Integer.parseInt("" + aChar);
            sum = sum + in;
        }
        this.mingzhong = sum;
    }
    
    // Orders by hit count, highest first
    @Override
    public int compareTo(CeleBean other)
    {
        // Returns 1 when this bean has the lower count, so lower counts move toward the end. Equal
        // counts return 0, which lets the stable sort in getList keep ties in input order.
        if (getMingzhong() < other.getMingzhong())
        {
            return 1;
        }
        if (getMingzhong() > other.getMingzhong())
        {
            return -1;
        }
        return 0;
    }
    
    /**
     * Builds the label from the argument, not from the field, so callers pass getMingzhong() or
     * any other count. Counts 0 through 7 each map to a fixed label ending in that digit, and
     * every other value returns an empty string.
     */
    public String getShootString(int mingzhong)
    {
        String shootString = "";
        switch (mingzhong)
        {
            case 0:
                shootString = "近7中0";
                break;
            case 1:
                shootString = "近7中1";
                break;
            case 2:
                shootString = "近7中2";
                break;
            case 3:
                shootString = "近7中3";
                break;
            case 4:
                shootString = "近7中4";
                break;
            case 5:
                shootString = "近7中5";
                break;
            case 6:
                shootString = "近7中6";
                break;
            case 7:
                shootString = "近7中7";
                break;
            // Negative values and sums above 7 land here. Sums above 7 happen when vrec is longer
            // than seven characters or holds digits above 1.
            default:
                break;
        }
        return shootString;
    }
    
    @Override
    public String toString()
    {
        // Prints the derived mingzhong after the sixteen parsed fields, which shows whether it
        // still matches vrec after a later setVrec call.
        return "CeleBean{" + "vrec='" + vrec + '\'' + ", stime='" + stime + '\''
                + ", tag='" + tag + '\'' + ", pid='" + pid + '\''
                + ", vname='" + vname + '\'' + ", gameid='" + gameid + '\''
                + ", adesc='" + adesc + '\'' + ", planid='" + planid + '\''
                + ", title='" + title + '\'' + ", rec='" + rec + '\''
                + ", advantage='" + advantage + '\'' + ", price='" + price
                + '\'' + ", etime='" + etime + '\'' + ", headimgurl='"
                + headimgurl + '\'' + ", psummary='" + psummary + '\''
                + ", asummary='" + asummary + '\'' + ", mingzhong=" + mingzhong
                + '}';
    }
}
