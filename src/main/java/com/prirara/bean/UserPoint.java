/*
 * Represents one points-ledger entry parsed from JSON. getEntity copies the keys into a new bean,
 * and getList accepts one JSONObject or a JSONArray and maps each element through getEntity. itype
 * and ijifen are ints that default to 0 when absent; the other fields are strings that default to
 * "".
 */
package com.prirara.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户积分实体类
 */
public class UserPoint {
	/**
	 * 积分操作类型 1 注册 登陆 2 购买消费 取消订单 3 购彩中奖 4 推广拉新 5 晒单 6 邀请好友 7 每日签到 8 弹幕 9 大V打赏 10赠送 11 兑换
	 */
	private int itype;
	/**
	 * 积分值
	 */
	private int ijifen ;
	/**
	 * 积分编号
	 */
	private String ijifenid;
	/**
	 * 修改前积分
	 */
	private String ioldjifen;
	/**
	 * 修改后积分
	 */
	private String ilastjifen;
	/**
	 * 操作日期
	 */
	private String cadddate;
	/**
	 * 交易类型
	 */
	private String ibiztype;
	/**
	 * 备注
	 */
	private String cmemo;

	/**
	 * JSON keys match the field names one to one, so a renamed key quietly yields 0 or "".
	 */
	public static UserPoint getEntity(JSONObject json) {
		UserPoint point = new UserPoint();
		point.setItype(json.optInt("itype"));
		point.setCadddate(json.optString("cadddate"));
		point.setIbiztype(json.optString("ibiztype")); // 交易类别名称
		point.setCmemo(json.optString("cmemo"));
		point.setIjifen(json.optInt("ijifen"));
		point.setIjifenid(json.optString("ijifenid"));
		point.setIlastjifen(json.optString("ilastjifen"));
		point.setIoldjifen(json.optString("ioldjifen"));
		return point;
	}

	/**
	 * The try here wraps the whole loop, unlike the per-element catch in RecommendBean.getList.
	 * The first element that fails stops parsing, and the list keeps only the entries parsed
	 * before it: [ok, "x", ok] returns one entry. A null argument or one of another type is caught
	 * too and yields an empty list after the stack trace is printed.
	 */
	public static List<UserPoint> getList(Object object) {
		List<UserPoint> list = new ArrayList<UserPoint>();
		JSONArray array = null;
		try {
			if (object instanceof JSONObject) {
				array = new JSONArray();
				array.put(object);
			} else {
				array = (JSONArray) object;
			}

			for (int i = 0; i < array.length(); i++) {
				list.add(getEntity(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public int getItype() {
		return itype;
	}

	public void setItype(int itype) {
		this.itype = itype;
	}

	public int getIjifen() {
		return ijifen;
	}

	public void setIjifen(int ijifen) {
		this.ijifen = ijifen;
	}

	public String getIjifenid() {
		return ijifenid;
	}

	public void setIjifenid(String ijifenid) {
		this.ijifenid = ijifenid;
	}

	public String getIoldjifen() {
		return ioldjifen;
	}

	public void setIoldjifen(String ioldjifen) {
		this.ioldjifen = ioldjifen;
	}

	public String getIlastjifen() {
		return ilastjifen;
	}

	public void setIlastjifen(String ilastjifen) {
		this.ilastjifen = ilastjifen;
	}

	public String getCadddate() {
		return cadddate;
	}

	public void setCadddate(String cadddate) {
		this.cadddate = cadddate;
	}

	public String getIbiztype() {
		return ibiztype;
	}

	public void setIbiztype(String ibiztype) {
		this.ibiztype = ibiztype;
	}

	public String getCmemo() {
		return cmemo;
	}

	public void setCmemo(String cmemo) {
		this.cmemo = cmemo;
	}
}
