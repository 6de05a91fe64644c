package com.prirara.bridge;

/**
 * Told when the set of followed (marked) matches of the live score changed.
 */
public interface MarkChangeListener {

    void onMarkChange();
}
