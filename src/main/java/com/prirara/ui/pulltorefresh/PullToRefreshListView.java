/*
 * Supplies the ListView for PullToRefreshAdapterViewBase: createRefreshableView builds it from the
 * wrapper's own AttributeSet, so list attributes written on the wrapper in a layout reach the
 * list.
 */
package com.prirara.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView, which takes the layout's list attributes.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The fixed id android.R.id.list replaces any id the attributes gave.
        listView.setId(android.R.id.list);
        return listView;
    }
}
