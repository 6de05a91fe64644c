package com.prirara.ui.swipmenulistview;

/**
 * Fills the menu of one row of a SwipeMenuListView; called once for each row view made.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
