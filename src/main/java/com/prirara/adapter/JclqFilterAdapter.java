/*
 * Shows filter options as a grid of check boxes and keeps the checked positions in posList.
 * posList is shared by reference with the caller through the constructor, getPosList and
 * setPosList. Position 0 is exclusive: checking it leaves only 0 selected, and checking any other
 * position drops 0. Each change reports the position to the ItemListener and then redraws the grid
 * from posList.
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

public class JclqFilterAdapter extends BaseAdapter {
    ItemListener listener;
    LayoutInflater inflater;
    List<String> titlelist;
    List<Integer> posList;
    int size = 0;

    public JclqFilterAdapter(ItemListener listener, LayoutInflater inflater, List<String> plist, List<Integer> posList) {
        this.listener = listener;
        this.inflater = inflater;
        this.posList = posList;
        refresh(plist);
    }

    /**
     * Replaces only the titles; posList is left as it is, so selections carry over a title change.
     */
    public void refresh(List<String> plist) {
        if (titlelist == null) titlelist = new ArrayList<String>();
        titlelist.clear();
        titlelist.addAll(plist);
        size = plist.size();
        notifyDataSetChanged();
    }

    public List<Integer> getPosList() {
        return posList;
    }

    public void setPosList(List<Integer> posList) {
        this.posList = posList;
    }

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
    public View getView(final int position, View convertView, ViewGroup vg) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.griditem_filter, null);
        }
        CheckBox mCb = (CheckBox) convertView.findViewById(R.id.id_cb_filte);
        // A box shows as checked when its position appears anywhere in posList.
        boolean isChecked = false;
        mCb.setText(titlelist.get(position));

        // 便利选区ids，设置选中
        for (Integer integer : posList) {
            if (integer.equals(position)) {
                isChecked = true;
            }
        }
        // Detaching the listener first stops setChecked on a recycled box from firing the previous
        // row's listener and changing posList.
        mCb.setOnCheckedChangeListener(null);
        mCb.setChecked(isChecked);
        mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (position == 0) {
                    if (isChecked) {
                        // Example: with posList [2, 5], checking 0 leaves [0].
                        posList.clear();
                        posList.add(position);
                    } else {
                        posList.remove(Integer.valueOf(position));
                    }
                } else {
                    if (isChecked) {
                        // The literal 0 selects List.remove(int), which drops the first element;
                        // when the adapter itself added 0 it did so into an emptied list, so 0 is
                        // that first element. Example: [0], then checking 3 gives [3].
                        if (posList.contains(0)) {
                            posList.remove(0);
                        }
                        posList.add(position);
                    } else {
                        posList.remove(Integer.valueOf(position));
                    }
                }

                if (listener != null) listener.onItemOnClick(position);
                // Redraws every box, since checking 0 or another position can uncheck boxes other
                // than the tapped one.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
