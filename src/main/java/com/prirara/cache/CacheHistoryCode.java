/*
 * Wraps the history-code list for one cache entry. The setter replaces the list reference, and the
 * getter returns that same list.
 */
package com.prirara.cache;

import com.prirara.bean.HistoryCode;

import java.util.ArrayList;
import java.util.List;

public class CacheHistoryCode extends CacheData {
	private List<HistoryCode> codes = new ArrayList<HistoryCode>();
	
	public void setPeriodList(List<HistoryCode> list) {
		this.codes = list;
	}
	
	public List<HistoryCode> getHistoryCodeList() {
		return codes;
	}
}
