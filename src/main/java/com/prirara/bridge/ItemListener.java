package com.prirara.bridge;

/**
 * Single-choice item listener of the popup, filter and grid adapters.
 */
public interface ItemListener {

    /**
     * @param pos position of the item that was tapped
     */
    void onItemOnClick(int pos);
}
