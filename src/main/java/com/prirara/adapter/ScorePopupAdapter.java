/*
 * Shows a list of score titles as a grid of text cells with one cell highlighted, and reports taps
 * through ItemListener. The constructor copies the titles and fixes the count. getView draws each
 * cell and styles it by comparing its position with curpositon. A tap stores the new position and
 * passes its index to the listener.
 */
package com.prirara.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bridge.ItemListener;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: ScorePopupAdapter
 * @描述: 选分弹出框适配器
 */

public class ScorePopupAdapter extends BaseAdapter {

	/**
	 * The adapter's own copy of the titles, so later changes to the caller's list don't reach it.
	 */
	List<String> titlelist;
	ItemListener listener;
	LayoutInflater inflater;
	/**
	 * Set once in the constructor, so getCount stays the same for the adapter's whole life.
	 */
	int size = 0;
	int curpositon = 0;

	public ScorePopupAdapter(ItemListener listener, LayoutInflater inflater, List<String> titlelist, int defaultPos) {
		this.listener = listener;
		this.inflater = inflater;
		if (this.titlelist == null) {
			this.titlelist = new ArrayList<>();
		}
		this.titlelist.addAll(titlelist);
		size = titlelist.size();
		this.curpositon = defaultPos;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		View view = inflater.inflate(R.layout.grid_item, null);
		TextView text = (TextView) view.findViewById(R.id.grid_item_text);
		text.setText(titlelist.get(position));
		if (curpositon == position) {
			text.setBackgroundResource(R.drawable.menu_selected);
			text.setTextColor(ContextCompat.getColor(view.getContext(),com.studio.jframework.R.color.orange));
		} else {
			text.setBackgroundResource(R.drawable.menu_selector);
			text.setTextColor(ContextCompat.getColor(view.getContext(),android.R.color.darker_gray));
		}
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The stored position becomes the highlight the next time cells are drawn.
				curpositon = position;
				listener.onItemOnClick(position);
			}
		});
		return view;
	}
}
