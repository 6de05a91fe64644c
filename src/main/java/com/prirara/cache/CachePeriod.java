/*
 * Wraps the period list for one cache entry. The list starts empty, and setPeriodList replaces the
 * reference rather than copying it.
 */
package com.prirara.cache;

import com.prirara.bean.Period;

import java.util.ArrayList;
import java.util.List;

public class CachePeriod extends CacheData {
	private List<Period> periods = new ArrayList<Period>();
	
	public void setPeriodList(List<Period> list) {
		this.periods = list;
	}
	
	public List<Period> getPeriodList(){
		return periods;
	}
}
