/*
 * Drives a period header built from four views that the caller supplies: a container, plus text
 * views for the period number, the deadline and the pool amount. The caller toggles the container
 * with show and hidden, and fills the texts with setPeriodInfo, setEndTimeInfo and setMoneyInfo.
 * hidden also resets the period text to the loading string, so a later show displays that
 * placeholder until setPeriodInfo runs again.
 */
package com.prirara.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.bean.HistoryCode;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.List;

/**
 * 期相关操作辅助类
 */
public class PeriodInfoTool {
	private static final String TAG = "PeriodInfoTool";
	/**
	 * 期的textview
	 */
	private TextView periodTextView;
	/**
	 * 期容器总占位
	 */
	private LinearLayout periodLinearLayout;
	/**
	 * 时间的textview
	 */
	private TextView timeTextView;
	/**
	 * 金额的textview
	 */
	private TextView moneyTextView;

	
	/**
	 * The views are only stored, never created here, so they must be non-null before any setter or
	 * toggle runs.
	 */
	public PeriodInfoTool(TextView periodTextView, LinearLayout periodLinearLayout, TextView timeTextView,
			TextView moneyTextView) {
		super();
		this.periodTextView = periodTextView;
		this.periodLinearLayout = periodLinearLayout;
		this.timeTextView = timeTextView;
		this.moneyTextView = moneyTextView;
	}


	public TextView getPeriodTextView() {
		return periodTextView;
	}


	public LinearLayout getPeriodLinearLayout() {
		return periodLinearLayout;
	}


	public TextView getTimeTextView() {
		return timeTextView;
	}


	public TextView getMoneyTextView() {
		return moneyTextView;
	}


	/**
	 * 展示期信息
	 */
	public void show(){		
		/*期号容器*/
		periodLinearLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏期信息
	 */
	public void hidden(){
		/*期号*/
		periodTextView.setText(R.string.data_loading);
		
		/*期号容器*/
		periodLinearLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 设置期相关信息
	 * @param periodId
	 */
	public void setPeriodInfo(String periodId){
		/*期号*/
		//只取后面三位
		String pid = periodId.substring(periodId.length() - 3);
		// periodId needs at least three characters or substring throws; for "1234" the text
		// becomes "234期".
		periodTextView.setText(pid + "期");		
	}
	
	/**
	 * 设置奖池信息
	 * @param tenHistoryCode
	 */
	public void setMoneyInfo(List<HistoryCode> tenHistoryCode){
		// A null list is ignored, but an empty list is not: get(size() - 1) then throws before the
		// try block is reached.
		if(tenHistoryCode == null){
			return;
		}
		//取列表最后一条记录
		HistoryCode lastHistoryCode = tenHistoryCode.get(tenHistoryCode
				.size() - 1);
		String pool = lastHistoryCode.getPool();
		LogUtils.d(TAG, "pool : " + pool);
		
		// Any exception in this block, such as an unparseable or null pool, leaves the text as
		// "---元"; for pool "12000000", 12000000 / 5000000 = 2.4 rounds to 2, giving the suffix
		// "2倍投掏空奖池".
		try {
			/** 倍数 */
			int multiple = (int) Math.round(Double.parseDouble(pool)/ 5000000);
			/** 描述 */
			String describe = multiple + "倍投掏空奖池";
			moneyTextView.setText(StringUtil.formatMoney(pool) + "元 " + describe);
		} catch (Exception e) {
			moneyTextView.setText("---元");
		}
		
	}
	
	/**
	 * 设置截止时间信息
	 * @param timeInfo
	 */
	public void setEndTimeInfo(String timeInfo){
		timeTextView.setText(timeInfo);
	}
}
