package com.prirara.bridge;

import com.prirara.bean.ItemCode;

/**
 * Told when a match row of a sports cart is set or cleared as a banker (dan).
 */
public interface DanChangeListener {

    /**
     * @param itemCode the row whose banker state changed
     */
    void onDanChanged(ItemCode itemCode);
}
