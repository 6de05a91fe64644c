/*
 * Holds one entry's text fields, a numeric yuchu value and an isMax flag. getEntity fills a single
 * entry from the current XML element's attributes. getMaxCode and getMaxNum take a whole list and
 * set isMax on every entry whose yuchu or parsed curyl equals the list's largest value, clearing
 * it on the others, so ties are all flagged.
 */
package com.prirara.bean.misscode;

import com.studio.jframework.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MissBean implements Serializable {
    private static final String TAG = "MissBean";
    private String obejct;
    private String count;
    private String cycle;
    private String curyl;
    private double yuchu;
    private boolean isMax;

    public void setObejct(String obejct) {
        this.obejct = obejct;
    }

    public MissBean() {

    }

    public MissBean(String gameid, String curyl) {
        this.obejct = gameid;
        this.curyl = curyl;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getCuryl() {
        return curyl;
    }

    public void setCuryl(String curyl) {
        this.curyl = curyl;
    }

    public double getYuchu() {
        return yuchu;
    }

    /**
     * The text is converted at once; a null value throws NullPointerException and non-numeric text
     * throws NumberFormatException.
     */
    public void setYuchu(String yuchuString) {
        this.yuchu = Double.parseDouble(yuchuString);
    }

    public boolean isMax() {
        return isMax;
    }

    public void setMax(boolean max) {
        isMax = max;
    }

    /**
     * Nothing is caught here, so a missing or non-numeric yuchu attribute makes the exception
     * leave this method and no entry is returned.
     */
    public static MissBean getEntity(XmlPullParser xmlPullParser) {
        MissBean miss = new MissBean();
        miss.setObejct(xmlPullParser.getAttributeValue(null, "object"));
        miss.setCount(xmlPullParser.getAttributeValue(null, "count"));
        miss.setCycle(xmlPullParser.getAttributeValue(null, "cycle"));
        miss.setCuryl(xmlPullParser.getAttributeValue(null, "curyl"));
        miss.setYuchu(xmlPullParser.getAttributeValue(null, "yuchu")
        );
        return miss;
    }

    /**
     * Flags the entries whose yuchu equals the list's maximum; an empty list makes the index below
     * -1 and throws.
     */
    public static void getMaxCode(List<MissBean> missList) {
        List<Double> sort = new ArrayList<Double>();
        for (MissBean miss : missList) {
            double yuchu = miss.getYuchu();
            sort.add(yuchu);
        }
        Collections.sort(sort);
        Double max = sort.get(sort.size() - 1);
        for (MissBean miss : missList) {
            // The Double is unboxed, so this is an exact double comparison; it matches because the
            // maximum was copied from these same entries.
            if (miss.getYuchu() == max) {
                miss.setMax(true);
            } else {
                miss.setMax(false);
            }
        }
    }

    public static void getMaxNum(List<MissBean> missList) {
        List<Integer> sort = new ArrayList<Integer>();
        for (MissBean miss : missList) {
            // Every curyl must parse as an integer or the whole call throws before any flag is
            // set.
            Integer curyl = Integer.parseInt(miss.getCuryl());
            sort.add(curyl);
        }
        Collections.sort(sort);
        Integer max = sort.get(sort.size() - 1);
        LogUtils.d(TAG, "max : " + max);
        for (MissBean miss : missList) {
            // Unlike KPMissBean's parser, this compares text, so "07" does not match a maximum of
            // 7 and would stay unflagged.
            if (miss.getCuryl().equals(String.valueOf(max))) {
                miss.setMax(true);
            } else {
                miss.setMax(false);
            }
        }
    }

    @Override
    public String toString() {
        return "MissBean{" +
                "obejct='" + obejct + '\'' +
                ", count='" + count + '\'' +
                ", cycle='" + cycle + '\'' +
                ", curyl='" + curyl + '\'' +
                ", yuchu=" + yuchu +
                ", isMax=" + isMax +
                '}';
    }
}
