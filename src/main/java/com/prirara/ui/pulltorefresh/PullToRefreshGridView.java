/*
 * Supplies the GridView for PullToRefreshAdapterViewBase: createRefreshableView builds it from the
 * wrapper's own AttributeSet, so grid attributes written on the wrapper in a layout reach the
 * grid.
 */
package com.prirara.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull to refresh around a GridView, which takes the layout's grid attributes (numColumns and the
 * like).
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        // The fixed id android.R.id.list replaces any id the attributes gave.
        gridView.setId(android.R.id.list);
        return gridView;
    }
}
