/*
 * Fills a popup grid with one text cell per entry of a title list fixed at construction, and
 * highlights one current position. getView inflates a fresh cell on every call. It labels position
 * 0 with a fixed caption and every other position with GameConfig.getGameName of its entry. A tap
 * records the tapped position as current and forwards it to the ItemListener.
 */
package com.prirara.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bridge.ItemListener;
import com.prirara.config.GameConfig;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class HMPopupAdapter extends BaseAdapter {
    ItemListener listener;
    LayoutInflater inflater;
    List<String> titlelist;
    int size = 0;
    /**
     * Index of the highlighted cell; it starts as defaultPos and changes only when a cell is
     * tapped.
     */
    int curpositon = 0;

    public HMPopupAdapter(ItemListener listener, LayoutInflater inflater, List<String> plist, int defaultPos) {
        this.listener = listener;
        this.inflater = inflater;

        if (titlelist == null)
            titlelist = new ArrayList<String>();
        titlelist.addAll(plist);

        // The count is fixed here, so later changes to plist do not change getCount.
        size = plist.size();
        curpositon = defaultPos;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {
        View view = inflater.inflate(R.layout.grid_item, null);
        final TextView text = (TextView) view.findViewById(R.id.grid_item_text);
        text.setText(position == 0 ? "热门方案" : GameConfig.getGameName(titlelist.get(position)));

        if (curpositon == position) {
            text.setBackgroundResource(R.drawable.menu_selected);
            text.setTextColor(ContextCompat.getColor(view.getContext(), com.studio.jframework.R.color.orange));
        } else {
            text.setBackgroundResource(R.drawable.menu_selector);
            text.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.darker_gray));
        }

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No notifyDataSetChanged follows, so the new highlight appears only once the grid
                // redraws its cells.
                curpositon = position;
                listener.onItemOnClick(position);
            }
        });
        return view;
    }
}
