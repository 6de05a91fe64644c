/*
 * Backs a popup list of text items that allows several selections. The selection is stored as the
 * bits of one long, where bit n stands for item n. Taps toggle a bit through setSelectVal, which
 * never clears the last set bit. A real change redraws the list and tells the listener, if set,
 * the position, the item and the new mask. getSelectItems parses positions from the
 * comma-separated text MathUtil.getSourceEx gives for the mask. Fields are package-private, so
 * classes in this package can read and change the mask directly.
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

public class MulPopupAdapter<T> extends BaseAdapter {
	int size = 0;
	long selectVal = 0;
	LayoutInflater inflater;
	MulItemListener<T> listener;

	List<T> titlelist;

	public MulPopupAdapter(LayoutInflater inflater, List<T> titlelist,
			int defaultPos) {
		this.inflater = inflater;
		// setSelectVal runs on the zero mask, so defaultPos 3 makes the mask 8; refresh then
		// stores that same value.
		setSelectVal(defaultPos);
		refresh(titlelist, selectVal);
	}

	public MulPopupAdapter(MulItemListener<T> listener,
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
		this.titlelist.clear();
		this.titlelist.addAll(titlelist);
		this.selectVal = lastValue;
		this.size = titlelist.size();
		this.notifyDataSetChanged();
	}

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

	// 切换选中位，至少保留一个选中项
	private boolean setSelectVal(int pos) {
		boolean result = true;
		// Example: with mask 3 and pos 1, bit 1 is cleared, leaving 1. With mask 1 and pos 0, the
		// change is refused and the method returns false. With mask 1 and pos 2, the bit is set,
		// giving 5.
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
		// The style follows this position's bit. The click handler is set again on each bind
		// because recycled views change position.
		int c = Long.bitCount(selectVal & (1l << position));
		if (c > 0)// 选中
		{
			textView.setBackgroundResource(R.drawable.menu_selected_small);
			textView.setTextColor(ContextCompat.getColor(view.getContext(), com.studio.jframework.R.color.orange));
		} else {
			textView.setBackgroundResource(R.drawable.menu_selector);
			textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.darker_gray));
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
