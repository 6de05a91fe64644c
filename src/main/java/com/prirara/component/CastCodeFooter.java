package com.prirara.component;

import android.view.View;
import android.widget.ListView;

/**
 * 方案footer辅助类
 */
public class CastCodeFooter {
	/**
	 * 方案footer的view
	 */
	public View castCodefooter;
	/**
	 * 无方案时展示的view
	 */
	public View noCastCodeView;
	/**
	 * 认购须知的view
	 */
	public View xieyiView;
	/**
	 * 方案列表
	 */
	public ListView castCodeListView;
}
