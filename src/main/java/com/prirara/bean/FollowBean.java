/*
 * Turns JSON into a list of records with ten string fields. getList takes either one JSONObject or
 * a JSONArray, reads the ten keys of each element into a new bean and collects the beans in array
 * order. An element that fails is logged and skipped, and the rest are still read.
 */
package com.prirara.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowBean {

	private String nickid, rec, buyid, awarddate, state, money, award, bonus,
			buydate, mul;

	/**
	 * The returned list is never null. When obj is null or of another type, the cast or
	 * ary.length() throws, the outer catch logs it, and the list comes back empty.
	 */
	public static List<FollowBean> getList(Object obj) {
		List<FollowBean> list = new ArrayList<FollowBean>();
		try {
			JSONArray ary;
			// A single object is wrapped in a new one-element array, so both input shapes go
			// through the same loop.
			if (obj instanceof JSONObject) {
				ary = new JSONArray();
				ary.put(obj);
			} else
				ary = (JSONArray) obj;
			int len = ary.length();
			JSONObject json;
			for (int i = 0; i < len; i++) {
				// Per-element try: if any of the ten keys is missing, getString throws before
				// list.add. That element is then dropped whole, never added half filled, and the
				// loop moves on to the next index.
				try {
				json = ary.getJSONObject(i);

				FollowBean bean = new FollowBean();
				bean.setNickid(json.getString("nickid"));
				bean.setRec(json.getString("rec"));
				bean.setBuyid(json.getString("buyid"));
				bean.setAwarddate(json.getString("awarddate"));
				bean.setState(json.getString("state"));
				bean.setMoney(json.getString("money"));
				bean.setAward(json.getString("award"));
				bean.setBonus(json.getString("bonus"));
				bean.setBuydate(json.getString("buydate"));
				bean.setMul(json.getString("mul"));
				list.add(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getNickid() {
		return nickid;
	}

	public void setNickid(String nickid) {
		this.nickid = nickid;
	}

	public String getRec() {
		return rec;
	}

	public void setRec(String rec) {
		this.rec = rec;
	}

	public String getBuyid() {
		return buyid;
	}

	public void setBuyid(String buyid) {
		this.buyid = buyid;
	}

	public String getAwarddate() {
		return awarddate;
	}

	public void setAwarddate(String awarddate) {
		this.awarddate = awarddate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getBuydate() {
		return buydate;
	}

	public void setBuydate(String buydate) {
		this.buydate = buydate;
	}

	public String getMul() {
		return mul;
	}

	public void setMul(String mul) {
		this.mul = mul;
	}
}
