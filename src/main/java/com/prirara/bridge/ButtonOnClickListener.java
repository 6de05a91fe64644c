package com.prirara.bridge;

/**
 * Callback for a dialog button: the OK button of the shared message dialogs of the base activities
 * and fragments.
 */
public interface ButtonOnClickListener {

    /**
     * Called when the button is tapped.
     */
    void onButtonOnClick();
}
