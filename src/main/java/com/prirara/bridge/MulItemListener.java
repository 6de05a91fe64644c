package com.prirara.bridge;

/**
 * Multi-choice item listener of the adapters that keep their selection as a long bitmask (bit n for
 * item n).
 *
 * @param <T> type of the items
 */
public interface MulItemListener<T> {

    /**
     * @param lastPos  position of the item that was toggled
     * @param lastT    the item at that position
     * @param selected the whole selection after the toggle, as a bitmask
     */
    void onItemOnClick(int lastPos, T lastT, long selected);
}
