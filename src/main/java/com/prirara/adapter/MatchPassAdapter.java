/*
 * Backs a list of text cells where several items can be selected at once. The selection is kept as
 * the bits of one long, and bit n set means item n is selected. A tap goes through setSelectVal,
 * which flips that bit but never clears the last one. When the bit really changes, the cells are
 * redrawn and the listener, if set, gets the position, the item and the new mask. getSelectItems
 * splits the comma-separated text that MathUtil.getSourceEx gives for the mask and looks up each
 * position. Only positions 0 to 63 have a bit of their own.
 */
package com.prirara.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bridge.MulItemListener;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class MatchPassAdapter<T> extends BaseAdapter {
	private int size = 0;
	private long selectVal = 0;
	private LayoutInflater inflater;
	private MulItemListener<T> listener;

	private List<T> titlelist;

	public MatchPassAdapter(LayoutInflater inflater, List<T> titlelist,
			int defaultPos) {
		this.inflater = inflater;
		// The default bit is set on the empty mask before refresh stores it, so defaultPos 2 gives
		// a mask of 4.
		setSelectVal(defaultPos);
		refresh(titlelist, selectVal);
	}

	public MatchPassAdapter(MulItemListener<T> listener,
			LayoutInflater inflater, List<T> titlelist, int defaultPos) {
		this.listener = listener;
		this.inflater = inflater;
		setSelectVal(defaultPos);
		refresh(titlelist, selectVal);
	}

	public void refresh(List<T> titlelist, long lastValue) {
		if (this.titlelist == null) {
			this.titlelist = new ArrayList<T>();
		}
		// Items are copied into the adapter's own list, so later changes to the caller's list show
		// only after another refresh. lastValue replaces the mask exactly as given.
		this.titlelist.clear();
		this.titlelist.addAll(titlelist);
		this.selectVal = lastValue;
		this.size = titlelist.size();
		this.notifyDataSetChanged();
	}

	/**
	 * 获取选中的值
	 * */
	public long getSelectValue() {
		return selectVal;
	}

	public List<T> getSelectItems() {
		List<T> list = new ArrayList<T>();
		if (titlelist.size() > 0) {
			String val = MathUtil.getSourceEx(selectVal, ",");
			String[] selected = SplitUtil.split(val, ",");
			int pos;
			for (String sel : selected) {
				if (StringUtil.isNotEmpty(sel)) {
					pos = Integer.parseInt(sel);
					list.add(titlelist.get(pos));
				}
			}
		}
		return list;
	}

	/**
	 * 切换选中的值，至少保留一个选中项
	 * */
	private boolean setSelectVal(int pos) {
		boolean result = true;
		// Example: with mask 5 (items 0 and 2), pos 2 is set and two bits are on, so it is
		// cleared, leaving 1. With mask 4, pos 2 is the only bit, so nothing changes and the
		// method returns false.
		int c = Long.bitCount(selectVal & (1l << pos));
		if (c > 0) {
			c = Long.bitCount(selectVal);
			if (c == 1) {
				result = false;
			} else
				selectVal &= ~(1l << pos);
		} else
			selectVal |= (1l << pos);
		return result;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int pos) {
		return titlelist.get(pos);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View view, ViewGroup vg) {
		TextView textView = null;
		if (view == null) {
			view = inflater.inflate(R.layout.pass_text, null);
			textView = (TextView) view.findViewById(R.id.label);
			view.setTag(textView);
		} else
			textView = (TextView) view.getTag();
		final T t = titlelist.get(position);
		textView.setText(t.toString());
		int c = Long.bitCount(selectVal & (1l << position));
		if (c > 0)// 选中
		{
			textView.setBackgroundResource(R.drawable.bg_pass_checked);
			textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.main_color));
		} else {
			textView.setBackgroundResource(R.drawable.bg_pass_normal);
			textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.tv_grey_light));
		}
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (setSelectVal(position)) {
					notifyDataSetChanged();
					if (listener != null) {
						listener.onItemOnClick(position, t,
								selectVal);
					}
				}
			}
		});
		return view;
	}

}
