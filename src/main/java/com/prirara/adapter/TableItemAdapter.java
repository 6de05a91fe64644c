package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * The matches of one bonus-optimised bet (OptimizeDetailActivity): one text row per match.
 * CastProjectAdapter shows its codes the same way, in its own row layout.
 */
public class TableItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> items;
    private final int layoutId;
    private final int textViewId;

    public TableItemAdapter(Context context, List<String> items) {
        this(context, items, R.layout.item_table_text, R.id.table_item_text);
    }

    TableItemAdapter(Context context, List<String> items, int layoutId, int textViewId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.textViewId = textViewId;
    }

    /** The text shown for one item; the item itself here. */
    CharSequence getText(String item) {
        return item;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ((TextView) convertView.findViewById(textViewId)).setText(getText(items.get(position)));
        return convertView;
    }
}
