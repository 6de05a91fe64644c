/*
 * Shows styled text lines in a list, one TextView per row, taken from a private copy of the
 * caller's list.
 */
package com.prirara.adapter.betting;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SzcBetAdapter extends BaseAdapter {
    private Context context;
    private List<Spanned> clist;
    private int size;
    private static final String TAG = "SzcBetAdapter";

    public SzcBetAdapter(Context context, List<Spanned> outlist) {
        this.context = context;
        refresh(outlist);
    }

    /**
     * Copies outlist into clist, so the caller's later changes appear only after another refresh.
     * size is cached, and notifyDataSetChanged asks the list to redraw. A null outlist throws in
     * addAll.
     */
    public void refresh(List<Spanned> outlist) {
        if (clist == null) {
            clist = new ArrayList<Spanned>();
        }
        clist.clear();
        clist.addAll(outlist);
        size = clist.size();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The cached size from the last refresh, not the live list size.
        return size;
    }

    @Override
    public Object getItem(int pos) {
        return clist.get(pos);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int pos, View view, ViewGroup vg) {
        Spanned spanned = clist.get(pos);
        LogUtils.d(TAG, "spanned : " + spanned);
        // Recycled rows are reused as they come; no holder is kept, so the TextView is looked up
        // on every bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_szc_bet, null);
        }
        ((TextView) view.findViewById(R.id.tv_szc_bet)).setText(spanned);
        return view;
    }

}
