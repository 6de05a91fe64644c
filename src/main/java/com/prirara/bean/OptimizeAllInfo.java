/*
 * Bundles the tickets, matches, codes string and type of an optimised bet. It can turn the codes
 * into readable text by swapping match ids for host names.
 */
package com.prirara.bean;

import java.io.Serializable;
import java.util.List;

/** 方案优化信息*/
public class OptimizeAllInfo implements Serializable {
	
	private List<TicketInfo> listTicket;
	
	private List<MatchItem> list;
	
	private String codes, type;
	/**
	 * @return the listTicket
	 */
	public List<TicketInfo> getListTicket() {
		return listTicket;
	}

	/**
	 * @param listTicket
	 *            the listTicket to set
	 */
	public void setListTicket(List<TicketInfo> listTicket) {
		this.listTicket = listTicket;
	}

	public List<MatchItem> getList() {
		return list;
	}

	public void setList(List<MatchItem> list) {
		this.list = list;
	}

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/***
	 * 
	 * @Title: getBetDetail
	 * @Description: 显示方案详情
	 * @return String 返回类型
	 */
	public String getBetDetail() {
		String betDetail;
		try {
			betDetail = codes;
			// Each item's mid is replaced everywhere in the running string, in list order. For
			// example, codes "7:3,8:1" with mids "7"→"A" and "8"→"B" becomes "A:3,B:1". A null
			// codes or list throws, and the catch then returns "".
			for (MatchItem item : list) {
				betDetail = betDetail.replace(item.getMid(), item.getHostName());
			}
		} catch (Exception e) {
			e.printStackTrace();
			betDetail = "";
		}
		return betDetail;
	}
}
