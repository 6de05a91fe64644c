package com.prirara.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 近十期开奖记录辅助类: switches the history list of a number game between its loading header and
 * the list of the last draws.
 */
public class TenPeriodTool {
	private Context context;
	/**
	 * 加载中的提示
	 */
	private LinearLayout loadingLinearLayout;
	/**
	 * 近十期开奖列表
	 */
	private ListView tenPeriodListView;

	public TenPeriodTool(Context context, LinearLayout loadingLinearLayout, ListView tenPeriodListView) {
		super();
		this.context = context;
		this.loadingLinearLayout = loadingLinearLayout;
		this.tenPeriodListView = tenPeriodListView;
	}

	public ListView getTenPeriodListView() {
		return tenPeriodListView;
	}

	/**
	 * Shows the loading header while the history is being fetched.
	 */
	public void showLoading() {
		if (loadingLinearLayout != null) {
			loadingLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the loading header once the history arrived (or cannot arrive); the list stays.
	 */
	public void hiddenLoading() {
		if (loadingLinearLayout != null) {
			loadingLinearLayout.setVisibility(View.GONE);
		}
	}
}
