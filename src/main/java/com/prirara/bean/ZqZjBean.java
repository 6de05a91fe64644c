/*
 * Holds football record data read from XML attributes. getEntity reads itemid, lc, hjc and gjc
 * from the parser's current tag, and the three info methods turn the comma-separated win,draw,loss
 * triples into display text. For lc, the win and loss parts pass through DisplayUtil.getRedString
 * and getBlueString; hjc and gjc become plain text. A value that fails StringUtil.isNotEmpty,
 * equals "0,0,0" or does not split into three parts becomes "暂无数据".
 */
package com.prirara.bean;

import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;

import org.xmlpull.v1.XmlPullParser;

/**
 * 足球战绩的实体bean
 */
public class ZqZjBean {
   private String itemid;//主客的id
   private String lc;//历史交战数据
   private String hjc;//主队近期战绩
   private String gjc;//客队近期战绩

    /**
     * Must be called while the parser is on a start tag that carries these attributes.
     * getAttributeValue with a null namespace returns null for an absent attribute, which leaves
     * that field null.
     */
    public static ZqZjBean getEntity(XmlPullParser xmlPullParser){
        ZqZjBean zqZjBean = new ZqZjBean();
        zqZjBean.setItemid(xmlPullParser.getAttributeValue(null,"itemid"));
        zqZjBean.setLc(xmlPullParser.getAttributeValue(null,"lc"));
        zqZjBean.setHjc(xmlPullParser.getAttributeValue(null,"hjc"));
        zqZjBean.setGjc(xmlPullParser.getAttributeValue(null,"gjc"));
        return  zqZjBean;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getLc() {
        return lc;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public String getHjc() {
        return hjc;
    }

    public void setHjc(String hjc) {
        this.hjc = hjc;
    }

    public String getGjc() {
        return gjc;
    }

    public void setGjc(String gjc) {
        this.gjc = gjc;
    }

    /**
     * 得到交战历史信息
     * @return
     */
    public String getLcInfo() {
        if (StringUtil.isNotEmpty(lc)) {
            // The all-zero check comes first, so an empty record shows "暂无数据" instead of "近0次交战".
            if (lc.equals("0,0,0")) {
                return "暂无数据";
            }
            String[] lcInfoArray = lc.split(",");
            if (lcInfoArray.length != 3) {
                return "暂无数据";
            }

            // Only lc is parsed as numbers, because the total needs a sum; a part that is not
            // numeric throws NumberFormatException. Example: "3,1,2" gives 近6次交战, then 3胜 1平 2负,
            // with the 胜 and 负 parts passed through DisplayUtil.
            int win = Integer.parseInt(lcInfoArray[0]);
            int draw = Integer.parseInt(lcInfoArray[1]);
            int lose = Integer.parseInt(lcInfoArray[2]);
            return "近" + (win + draw + lose) + "次交战"+"&nbsp&nbsp&nbsp"+DisplayUtil.getRedString(win + "胜 ") + draw + "平 "
                    +  DisplayUtil.getBlueString(lose + "负");
        }

        return "暂无数据";
    }

    /**
     * 主队的近期战绩
     *
     * @return
     */
    public String getHjcInfo() {
        if (StringUtil.isNotEmpty(hjc)) {
            if (hjc.equals("0,0,0")) {
                return "暂无数据";
            }

            String[] hjcInfoArray = hjc.split(",");
            if (hjcInfoArray.length != 3) {
                return "暂无数据";
            }

            // The hjc parts are copied as text, not parsed, so "2,x,1" still prints.
            return hjcInfoArray[0] + "胜 " + hjcInfoArray[1] + "平 " + hjcInfoArray[2] + "负";
        }

        return "暂无数据";
    }

    /**
     * 客队的近期战绩
     *
     * @return
     */
    public String getGjcInfo() {
        if (StringUtil.isNotEmpty(gjc)) {
            if (gjc.equals("0,0,0")) {
                return "暂无数据";
            }

            String[] gjcInfoArray = gjc.split(",");
            if (gjcInfoArray.length != 3) {
                return "暂无数据";
            }

            // Unlike getHjcInfo, this result ends with a space after 负.
            return gjcInfoArray[0] + "胜 " + gjcInfoArray[1] + "平 " + gjcInfoArray[2] + "负 ";
        }

        return "暂无数据";
    }

    @Override
    public String toString() {
        return "ZqZjBean{" +
                "itemid='" + itemid + '\'' +
                ", lc='" + lc + '\'' +
                ", hjc='" + hjc + '\'' +
                ", gjc='" + gjc + '\'' +
                '}';
    }
}
