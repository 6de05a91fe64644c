/*
 * Drives a grid of checkbox filters from a list of titles, with the checked state kept in a list
 * of selected positions. The adapter keeps and edits the caller's list itself, so the caller sees
 * each change through getPosList. refresh copies the titles and sets the count. getView rebuilds
 * each box from that list. The check listener edits the list so that position 0 excludes the
 * others, then tells the ItemListener and redraws.
 */
package com.prirara.activity.game.bjdcnew;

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

public class BjdcFilterAdapter extends BaseAdapter {
	ItemListener listener;
	List<Integer> posList;
	LayoutInflater inflater;
	List<String> titlelist;
	int size=0;
	public BjdcFilterAdapter(ItemListener listener,LayoutInflater inflater,List<String> titlelist,List<Integer> posList){
		this.listener = listener;
		this.inflater = inflater;
		this.posList = posList;
		refresh(titlelist);
	}
	
	public void refresh(List<String> titlelist){
		// Created on the first call, which comes from the constructor, so the adapter holds its
		// own copy of the titles.
		if(this.titlelist == null){
			this.titlelist = new ArrayList<String>();
		}
		this.titlelist.clear();
		this.titlelist.addAll(titlelist);
		this.size = titlelist.size();
		notifyDataSetChanged();
	}
	
	public List<Integer> getPosList() {
		return posList;
	}


	public void setPosList(List<Integer> posList) {
		this.posList = posList;
	}


	public void clearPosList(){
		posList.clear();
	}
	
	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Items are known by index alone, so the position itself is returned.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup pg) {
		if(v==null)
			v = inflater.inflate(R.layout.griditem_filter, null);
		CheckBox mCb = (CheckBox) v.findViewById(R.id.id_cb_filte);
		mCb.setText(titlelist.get(position));
		boolean flag = false;
		for(Integer pos:posList){
			if(pos.equals(position))
				flag = true;
		}
		// Remove the listener before setChecked, or a reused view's old listener would fire and
		// edit the list for the wrong position.
		mCb.setOnCheckedChangeListener(null);
		mCb.setChecked(flag);
		mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Position 0 stands alone: checking it clears all other choices, so [2, 5] becomes
				// [0].
				if(position == 0){
					if(isChecked){
						posList.clear();
						posList.add(position);
						}
					else{
						// Boxed so that remove matches by value, not by index.
						posList.remove(new Integer(position));
					}
				}else{
					// Checking another box first drops the entry at the list's front when 0 is
					// selected, so [0] becomes [3] after checking 3.
					if(isChecked){
						if(posList.contains(0)){
							posList.remove(0);
							}
						posList.add(position);
					}else{
						posList.remove(new Integer(position));
					}
				}
				if(listener!=null){
					listener.onItemOnClick(position);	
				}
				// Redraw so that boxes unchecked here by the list change show it.
				notifyDataSetChanged();
			}
		});
		return v;
	}

}
