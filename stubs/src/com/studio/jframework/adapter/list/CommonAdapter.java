/*
 * Stand-in for com.studio.jframework.adapter.list.CommonAdapter of the studio "jframework"
 * library, which no registry serves.
 */
package com.studio.jframework.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items. A subclass names the row layout for a view type and fills
 * a row from its item through a ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;

    public CommonAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * The layout of a row of the given view type.
     */
    public abstract int setItemLayout(int type);

    /**
     * Fills the row in holder from the item at position.
     */
    public abstract void inflateContent(ViewHolder holder, int position, T item);

    /**
     * Replaces the items and redraws the list.
     */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                setItemLayout(getItemViewType(position)), position);
        inflateContent(holder, position, getItem(position));
        return holder.getConvertView();
    }
}
