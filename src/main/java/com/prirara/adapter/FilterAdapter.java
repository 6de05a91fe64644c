/*
 * Shows each title as a checkbox in a grid and keeps the indexes of checked items in posList.
 * posList is the caller's own list, so the caller sees every check and uncheck directly. Each
 * change is also reported to ItemListener with the item index.
 */
package com.prirara.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.prirara.bridge.ItemListener;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter{
	/**
	 * Set from the titles passed to refresh; getCount returns it.
	 */
	int size = 0;
	LayoutInflater inflater;
	List<String> titlelist;
	List<Integer> posList;
	ItemListener listener;

	public FilterAdapter(ItemListener listener, LayoutInflater inflater, List<String> titlelist, List<Integer> posList) {
		this.listener = listener;
		this.inflater = inflater;
		this.posList = posList;
		refresh(titlelist);
	}

	public void refresh(List<String> titlelist){
		if (this.titlelist == null) {
			this.titlelist = new ArrayList<>();
		}
		this.titlelist.clear();
		this.titlelist.addAll(titlelist);
		size = titlelist.size();
		notifyDataSetChanged();
	}

	public List<Integer> getPosList() {
		return posList;
	}

	public void setPosList(List<Integer> posList) {
		this.posList = posList;
	}

	/**
	 * Empties the shared list itself; rows show as unchecked only on their next bind.
	 */
	public void clearPosList() {
		posList.clear();
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup vg) {
		if(view==null){
			view = inflater.inflate(R.layout.griditem_filter, null);
		}
		CheckBox mCb = (CheckBox) view.findViewById(R.id.id_cb_filte);
		mCb.setText(titlelist.get(position));
		boolean hasPos = false;
		// Scans the whole list, so a duplicated index still counts only once.
		for (Integer pos : posList) {
			if (pos.equals(position)) {
				hasPos = true;
			}
		}
		// Removing the old listener first stops setChecked on a recycled box from adding or
		// removing an index for an earlier position.
		mCb.setOnCheckedChangeListener(null);
		mCb.setChecked(hasPos);
		mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					posList.add(position);
				} else {
					// The cast removes the element equal to position, not the element at that
					// index; for position 2, the list [5, 2] becomes [5].
					posList.remove((Integer)position);
				}
				if (listener != null) {
					listener.onItemOnClick(position);
				}
			}
		});
		return view;
	}

}
