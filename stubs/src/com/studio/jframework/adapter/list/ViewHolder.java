/*
 * Stand-in for com.studio.jframework.adapter.list.ViewHolder of the studio "jframework" library,
 * which no registry serves.
 */
package com.studio.jframework.adapter.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one list row: the inflated view and the child views found in it, so that a recycled row
 * does not look its views up again.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final int mLayoutId;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mLayoutId = layoutId;
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder of convertView when it was inflated from the same layout, and inflates a
     * new row otherwise.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder.mLayoutId == layoutId) {
                holder.mPosition = position;
                return holder;
            }
        }
        return new ViewHolder(context, parent, layoutId, position);
    }

    /**
     * The child view with this id, typed as the caller expects, or null when the row has none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Sets the text of the TextView with this id.
     */
    public ViewHolder setTextByString(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
