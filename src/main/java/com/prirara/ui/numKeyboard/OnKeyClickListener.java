package com.prirara.ui.numKeyboard;

/**
 * Listener of NumKeyboardPopView: told once the keyboard has gone, with the target's text final.
 */
public interface OnKeyClickListener {

    void onKeyDone();
}
