package com.prirara.bridge;

/**
 * Told when a game grid enters or leaves its edit mode.
 */
public interface OnEditableChangeListener {

    /**
     * @param isEditable true when edit mode was entered
     */
    void onEditableChanged(boolean isEditable);
}
