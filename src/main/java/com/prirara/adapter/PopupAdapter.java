/*
 * Displays strings as grid cells with one remembered selected position. The selected cell gets
 * menu_selected and orange text, and the rest get menu_selector and grey. A tap stores its
 * position, requests a redraw and then reports the position to the ItemListener. refresh copies
 * the given strings into the adapter's own list and caches the count.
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

public class PopupAdapter extends BaseAdapter {

    ItemListener listener;
    List<String> titlelist;

    LayoutInflater inflater;

    int size = 0;
    /**
     * Selected index. A value outside 0..size-1 leaves no cell highlighted.
     */
    int curpositon = 0;

    public PopupAdapter(ItemListener listener, LayoutInflater inflater, List<String> titlelist, int defaultPos) {
        this.listener = listener;
        this.inflater = inflater;
        this.curpositon = defaultPos;
        refresh(titlelist);
    }

    /**
     * 刷新数据
     *
     * @param titlelist
     */
    public void refresh(List<String> titlelist) {
        if (this.titlelist == null) {
            this.titlelist = new ArrayList<String>();
        }
        this.titlelist.clear();
        // Copies the entries, so later changes to the caller's list do not show. A null list makes
        // addAll throw.
        this.titlelist.addAll(titlelist);
        size = this.titlelist.size();
        notifyDataSetChanged();
    }

    /**
     * 设置选中项位置
     *
     * @param pos
     */
    public void setCurPosition(int pos) {
        // Does not redraw by itself; callers need notifyDataSetChanged or refresh to move the
        // highlight.
        this.curpositon = pos;
    }

    /**
     * 获取当前选中项
     *
     * @return
     */
    public int getCurPositon() {
        return curpositon;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int arg0) {
        // getItem and getItemId return null and 0 for every position, so callers read the text
        // from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        // A new view is inflated on every call and convertView is ignored, so no state carries
        // over between cells.
        View view = inflater.inflate(R.layout.grid_item, null);
        TextView text = (TextView) view.findViewById(R.id.grid_item_text);
        text.setText(titlelist.get(position));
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
                // 设置位置
                curpositon = position;
                // The redraw is requested before the listener runs. The new selection is already
                // stored when the callback fires.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemOnClick(position);
                }
            }
        });
        return view;
    }

}
