package com.prirara.bridge;

/**
 * Told when the user has finished an input (the done key of the soft keyboard).
 */
public interface OnInputDoneListener {

    void onDone();
}
