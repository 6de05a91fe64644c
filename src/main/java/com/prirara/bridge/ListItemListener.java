package com.prirara.bridge;

/**
 * 列表监听接口
 */
public interface ListItemListener {

    /**
     * list监听事件
     * @param position 位置
     */
    void onListItemOnClick(int position);
}
