/*
 * Callback pair for a dialog's confirm and cancel actions; neither method takes arguments.
 */
package com.prirara.bridge;

public interface MyDialogListener {
	void onOkClick();
	void onCancelClick();
}
