/*
 * Represents one game entry from an XML listing, holding an id, a name and four sale/status values
 * as raw strings. Its static factory is named getEntry rather than getEntity as in the other
 * beans, and unlike them this class is not Serializable.
 */
package com.prirara.bean.game;

import org.xmlpull.v1.XmlPullParser;

public class SaleGame {

    private String gid;
    private String name;
    private String isale;
    private String sale;
    private String iaddaward;
    private String itodayopen;
    public static SaleGame getEntry(XmlPullParser parser) {
        // Each value is copied straight from the like-named attribute of the current start tag,
        // and missing attributes become null. The setter order, with sale before isale, has no
        // effect.
        SaleGame bean = new SaleGame();
        bean.setGid(parser.getAttributeValue(null, "gid"));
        bean.setName(parser.getAttributeValue(null, "name"));
        bean.setSale(parser.getAttributeValue(null, "sale"));
        bean.setIsale(parser.getAttributeValue(null, "isale"));
        bean.setIaddaward(parser.getAttributeValue(null, "iaddaward"));
        bean.setItodayopen(parser.getAttributeValue(null, "itodayopen"));
        return bean;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsale() {
        return isale;
    }

    public void setIsale(String isale) {
        this.isale = isale;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getIaddaward() {
        return iaddaward;
    }

    public void setIaddaward(String iaddaward) {
        this.iaddaward = iaddaward;
    }

    public String getItodayopen() {
        return itodayopen;
    }

    public void setItodayopen(String itodayopen) {
        this.itodayopen = itodayopen;
    }

    @Override
    public String toString() {
        // gid is printed without quotes, while the other fields are quoted.
        return "SaleGame{" + "gid=" + gid + ", name='" + name + '\''
                + ", isale='" + isale + '\'' + ", sale='" + sale + '\''
                + ", iaddaward='" + iaddaward + '\'' + ", itodayopen='"
                + itodayopen + '\'' + '}';
    }
}
