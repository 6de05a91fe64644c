/*
 * Builds ten lists of MissBean entries from the m0 to m9 attributes of the current XML element,
 * each attribute holding comma-separated integers. getEntry reads the attributes in order and
 * passes each to getList, which parses the numbers, finds the largest and flags every entry equal
 * to it, so tied maxima are all marked. The lists are stored through plain setters and read back
 * through matching getters.
 */
package com.prirara.bean.misscode;

import com.studio.jframework.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class KPMissBean implements Serializable {
	private List<MissBean> m0List;
	private List<MissBean> m1List;
	private List<MissBean> m2List;
	private List<MissBean> m3List;
	private List<MissBean> m4List;
	private List<MissBean> m5List;

	private List<MissBean> m6List;
	private List<MissBean> m7List;
	private List<MissBean> m8List;
	private List<MissBean> m9List;


	/**
	 * Attributes are read from the parser's current position, so the parser should sit on the
	 * element's start tag.
	 */
	public static KPMissBean getEntry(XmlPullParser xmlPullParser) {
		KPMissBean miss = new KPMissBean();
		// The first exception ends the whole block: lists already set are kept, later ones stay
		// null, and the partly filled object is still returned.
		try {
			miss.setM0List(getList(xmlPullParser.getAttributeValue(null,
					"m0")));
			miss.setM1List(getList(xmlPullParser.getAttributeValue(null,
					"m1")));
			miss.setM2List(getList(xmlPullParser.getAttributeValue(null,
					"m2")));
			miss.setM3List(getList(xmlPullParser.getAttributeValue(null,
					"m3")));
			miss.setM4List(getList(xmlPullParser.getAttributeValue(null,
					"m4")));
			miss.setM5List(getList(xmlPullParser.getAttributeValue(null,
					"m5")));

			miss.setM6List(getList(xmlPullParser.getAttributeValue(null,
					"m6")));
			miss.setM7List(getList(xmlPullParser.getAttributeValue(null,
					"m7")));
			miss.setM8List(getList(xmlPullParser.getAttributeValue(null,
					"m8")));
			miss.setM9List(getList(xmlPullParser.getAttributeValue(null,
					"m9")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return miss;
	}

	// Parses a comma-separated list of numbers and flags the entries equal to the largest value
	private static List<MissBean> getList(String numbers) {
		// Example: "3,12,7" yields three entries in input order, each keeping its original text in
		// curyl, and only the middle one is flagged as max.
		String[] split = numbers.split(",");
		LogUtils.d("Volley", "split.lenth " + split.length);
		List<MissBean> list = new ArrayList<MissBean>();
		List<Integer> sort = new ArrayList<Integer>();
		for (String s : split) {
			// Blank pieces or pieces with spaces, as in "3, 12", make parseInt throw, which
			// propagates to getEntry's catch.
			Integer i = Integer.parseInt(s);
			sort.add(i);
		}
		Collections.sort(sort);
		// The list is sorted ascending, so its last element is the largest value.
		int max = sort.get(sort.size() - 1);
		for (String i : split) {
			MissBean miss = new MissBean();
			Integer a = Integer.parseInt(i);
			// The comparison is numeric, so both "07" and "7" match a maximum of 7.
			if (max == a) {
				miss.setMax(true);
			} else {
				miss.setMax(false);
			}
			miss.setCuryl(i);
			list.add(miss);
		}
		return list;
	}


	public List<MissBean> getM4List() {
		return m4List;
	}

	public void setM4List(List<MissBean> m4List) {
		this.m4List = m4List;
	}

	public List<MissBean> getM5List() {
		return m5List;
	}

	public void setM5List(List<MissBean> m5List) {
		this.m5List = m5List;
	}

	public List<MissBean> getM6List() {
		return m6List;
	}

	public void setM6List(List<MissBean> m6List) {
		this.m6List = m6List;
	}

	public List<MissBean> getM7List() {
		return m7List;
	}

	public void setM7List(List<MissBean> m7List) {
		this.m7List = m7List;
	}

	public List<MissBean> getM8List() {
		return m8List;
	}

	public void setM8List(List<MissBean> m8List) {
		this.m8List = m8List;
	}

	public List<MissBean> getM9List() {
		return m9List;
	}

	public void setM9List(List<MissBean> m9List) {
		this.m9List = m9List;
	}

	public List<MissBean> getM0List() {
		return m0List;
	}

	public void setM0List(List<MissBean> m0List) {
		this.m0List = m0List;
	}

	public List<MissBean> getM1List() {
		return m1List;
	}

	public void setM1List(List<MissBean> m1List) {
		this.m1List = m1List;
	}

	public List<MissBean> getM2List() {
		return m2List;
	}

	public void setM2List(List<MissBean> m2List) {
		this.m2List = m2List;
	}

	public List<MissBean> getM3List() {
		return m3List;
	}

	public void setM3List(List<MissBean> m3List) {
		this.m3List = m3List;
	}


}
