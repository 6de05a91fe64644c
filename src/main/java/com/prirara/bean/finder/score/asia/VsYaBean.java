/*
 * Holds one company's row of odds read from an XML element: a company name and id, three opening
 * values (old__p1..3), three current values (new__p1..3) and a return rate, all kept as raw
 * strings. The three static factories read the same element shape from an XmlPullParser positioned
 * on a start tag. They differ only in the attribute-name suffix used for the six odds values:
 * none, "__klzs" or "__sl". All three read return__rate without a suffix and replace a missing or
 * empty value with "999", so after any factory call that field is never null while every other
 * field may be.
 */
package com.prirara.bean.finder.score.asia;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * 情报---析对---亚欧等赔率
 */

public class VsYaBean implements Serializable {

	/**
	 * Fields are package-private and unvalidated; the factories store whatever string the
	 * attribute holds, or null when the attribute is absent.
	 */
	String company;
    String cpyid;

    /**
     * The triples pair by position: old__pN and new__pN come from attributes with the same N, so
     * each slot's opening and current value stay aligned.
     */
    String old__p1;
    String old__p2;
    String old__p3;

    String new__p1;
    String new__p2;
    String new__p3;

    String return__rate;


    /**
     * 返回奖金率,若为空就设定999
     * Xml反序列化为实体
     */
    public static VsYaBean getEntity(XmlPullParser parser) {
        // A null namespace matches attributes by local name alone; a missing attribute passes null
        // to the setter rather than throwing.
        VsYaBean bean = new VsYaBean();
        bean.setCompany(parser.getAttributeValue(null, "company"));
        bean.setCpyid(parser.getAttributeValue(null, "cpyid"));
        bean.setOld__p1(parser.getAttributeValue(null, "old__p1"));
        bean.setOld__p2(parser.getAttributeValue(null, "old__p2"));
        bean.setOld__p3(parser.getAttributeValue(null, "old__p3"));
        bean.setNew__p1(parser.getAttributeValue(null, "new__p1"));
        bean.setNew__p2(parser.getAttributeValue(null, "new__p2"));
        bean.setNew__p3(parser.getAttributeValue(null, "new__p3"));
        String return__rate = parser.getAttributeValue(null, "return__rate");
        // Worked cases: return__rate="93.5" keeps "93.5"; return__rate="" and an absent attribute
        // both give "999". The null test comes first, so isEmpty is never called on null.
        bean.setReturn__rate(return__rate == null || return__rate.isEmpty()?"999":return__rate);
        return bean;
    }
    /**
     * 返回奖金率,若为空就设定999
     * Xml反序列化为实体
     */
    public static VsYaBean getKlzEntity(XmlPullParser parser){
    	VsYaBean bean =new VsYaBean();
    	bean.setCompany(parser.getAttributeValue(null, "company"));
        bean.setCpyid(parser.getAttributeValue(null, "cpyid"));
        // Same element, but the six odds come from "__klzs"-suffixed attributes such as
        // old__p1__klzs. company, cpyid and return__rate keep their unsuffixed names, so an
        // element without the suffixed set yields null odds but still a filled return rate.
        bean.setOld__p1(parser.getAttributeValue(null, "old__p1__klzs"));
        bean.setOld__p2(parser.getAttributeValue(null, "old__p2__klzs"));
        bean.setOld__p3(parser.getAttributeValue(null, "old__p3__klzs"));
        bean.setNew__p1(parser.getAttributeValue(null, "new__p1__klzs"));
        bean.setNew__p2(parser.getAttributeValue(null, "new__p2__klzs"));
        bean.setNew__p3(parser.getAttributeValue(null, "new__p3__klzs"));
        String return__rate = parser.getAttributeValue(null, "return__rate");
        bean.setReturn__rate(return__rate == null || return__rate.isEmpty()?"999":return__rate);
        return bean;
    }
    /**
     * 返回奖金率,若为空就设定999
     * Xml反序列化为实体
     */
    public static VsYaBean getSlEntity(XmlPullParser parser){
    	VsYaBean bean =new VsYaBean();
    	bean.setCompany(parser.getAttributeValue(null, "company"));
        bean.setCpyid(parser.getAttributeValue(null, "cpyid"));
        // Third variant reading the "__sl" suffix; otherwise it matches getKlzEntity, including
        // the "999" fallback.
        bean.setOld__p1(parser.getAttributeValue(null, "old__p1__sl"));
        bean.setOld__p2(parser.getAttributeValue(null, "old__p2__sl"));
        bean.setOld__p3(parser.getAttributeValue(null, "old__p3__sl"));
        bean.setNew__p1(parser.getAttributeValue(null, "new__p1__sl"));
        bean.setNew__p2(parser.getAttributeValue(null, "new__p2__sl"));
        bean.setNew__p3(parser.getAttributeValue(null, "new__p3__sl"));
        String return__rate = parser.getAttributeValue(null, "return__rate");
        bean.setReturn__rate(return__rate == null || return__rate.isEmpty()?"999":return__rate);
        return bean;
    }
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCpyid() {
        return cpyid;
    }

    public void setCpyid(String cpyid) {
        this.cpyid = cpyid;
    }

    public String getOld__p1() {
        return old__p1;
    }

    public void setOld__p1(String old__p1) {
        this.old__p1 = old__p1;
    }

    public String getOld__p2() {
        return old__p2;
    }

    public void setOld__p2(String old__p2) {
        this.old__p2 = old__p2;
    }

    public String getOld__p3() {
        return old__p3;
    }

    public void setOld__p3(String old__p3) {
        this.old__p3 = old__p3;
    }

    public String getNew__p1() {
        return new__p1;
    }

    public void setNew__p1(String new__p1) {
        this.new__p1 = new__p1;
    }

    public String getNew__p2() {
        return new__p2;
    }

    public void setNew__p2(String new__p2) {
        this.new__p2 = new__p2;
    }

    public String getNew__p3() {
        return new__p3;
    }

    public void setNew__p3(String new__p3) {
        this.new__p3 = new__p3;
    }

    public String getReturn__rate() {
        return return__rate;
    }

    public void setReturn__rate(String return__rate) {
        this.return__rate = return__rate;
    }

    @Override
    public String toString() {
        // Every field is printed in quotes, so a null field shows as 'null', the same as the
        // literal string "null".
        return "VsYaBean{" +
                "company='" + company + '\'' +
                ", cpyid='" + cpyid + '\'' +
                ", old__p1='" + old__p1 + '\'' +
                ", old__p2='" + old__p2 + '\'' +
                ", old__p3='" + old__p3 + '\'' +
                ", new__p1='" + new__p1 + '\'' +
                ", new__p2='" + new__p2 + '\'' +
                ", new__p3='" + new__p3 + '\'' +
                ", return__rate='" + return__rate + '\'' +
                '}';
    }
}
