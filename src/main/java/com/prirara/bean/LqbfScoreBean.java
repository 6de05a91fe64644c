/*
 * Holds ten text values of one basketball score row, filled either from the attributes of the
 * current XML element or from an array of titles. Both factories fill fields by position: the
 * first value goes into xn, then x1 to x4, xjs1 to xjs3, xup and xdown.
 */
package com.prirara.bean;

import org.xmlpull.v1.XmlPullParser;

public class LqbfScoreBean {
	private String xn;

	private String x1;

	private String x2;

	private String x3;

	private String x4;

	private String xjs1;

	private String xjs2;

	private String xjs3;

	private String xup;

	private String xdown;

	/**
	 * Leaves every field null; getEntityFromXml falls back to this when reading attributes fails.
	 */
	public LqbfScoreBean() {
		super();

	}

	public LqbfScoreBean(String xn, String x1,
			String x2, String x3, String x4,
			String xjs1, String xjs2,
			String xjs3, String xup, String xdown) {
		super();
		this.xn = xn;
		this.x1 = x1;
		this.x2 = x2;
		this.x3 = x3;
		this.x4 = x4;
		this.xjs1 = xjs1;
		this.xjs2 = xjs2;
		this.xjs3 = xjs3;
		this.xup = xup;
		this.xdown = xdown;
	}

	/**
	 * 按属性顺序读取当前节点，读取失败时返回空实体
	 */
	public static LqbfScoreBean getEntityFromXml(XmlPullParser xmlPullParser) {
		LqbfScoreBean bean;
		try {
			// The parser must sit on a start tag with at least ten attributes. Attributes are read
			// by index, not by name, so their order in the XML decides which field each value
			// lands in.
			bean = new LqbfScoreBean(xmlPullParser.getAttributeValue(0),
					xmlPullParser.getAttributeValue(1),
					xmlPullParser.getAttributeValue(2),
					xmlPullParser.getAttributeValue(3),
					xmlPullParser.getAttributeValue(4),
					xmlPullParser.getAttributeValue(5),
					xmlPullParser.getAttributeValue(6),
					xmlPullParser.getAttributeValue(7),
					xmlPullParser.getAttributeValue(8),
					xmlPullParser.getAttributeValue(9));
		} catch (Exception e) {
			// Any failure, such as an element with only nine attributes, yields a fully empty bean
			// rather than a partly filled one.
			bean = new LqbfScoreBean();
		}

		return bean;
	}
	
	/**
	 * Short arrays are padded: with three titles, xn, x1 and x2 get them and the other seven
	 * fields get empty strings; elements past the tenth are ignored.
	 */
	public static LqbfScoreBean getTitleEntityFromStrs(String[] tittls){
		return new LqbfScoreBean(getTitleString(tittls,0), getTitleString(tittls,1),
			getTitleString(tittls,2), getTitleString(tittls,3), getTitleString(tittls,4),
			getTitleString(tittls,5), getTitleString(tittls,6), getTitleString(tittls,7),
			getTitleString(tittls,8), getTitleString(tittls,9));
	}
	
	/**
	 * Returns an empty string for an index at or beyond the array length; the array itself must
	 * not be null.
	 */
	private static String getTitleString(String[] str,int index){
		
		return str.length>index?str[index]:"";
	}

	public String getXn() {
		return xn;
	}

	public void setXn(String xn) {
		this.xn = xn;
	}

	public String getX1() {
		return x1;
	}

	public void setX1(String x1) {
		this.x1 = x1;
	}

	public String getX2() {
		return x2;
	}

	public void setX2(String x2) {
		this.x2 = x2;
	}

	public String getX3() {
		return x3;
	}

	public void setX3(String x3) {
		this.x3 = x3;
	}

	public String getX4() {
		return x4;
	}

	public void setX4(String x4) {
		this.x4 = x4;
	}

	public String getXjs1() {
		return xjs1;
	}

	public void setXjs1(String xjs1) {
		this.xjs1 = xjs1;
	}

	public String getXjs2() {
		return xjs2;
	}

	public void setXjs2(String xjs2) {
		this.xjs2 = xjs2;
	}

	public String getXjs3() {
		return xjs3;
	}

	public void setXjs3(String xjs3) {
		this.xjs3 = xjs3;
	}

	public String getXup() {
		return xup;
	}

	public void setXup(String xup) {
		this.xup = xup;
	}

	public String getXdown() {
		return xdown;
	}

	public void setXdown(String xdown) {
		this.xdown = xdown;
	}

}
