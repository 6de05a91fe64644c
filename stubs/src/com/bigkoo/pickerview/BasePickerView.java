/*
 * Part of the stand-in for com.bigkoo.pickerview (Android-PickerView), which no registry serves:
 * what TimePickerView and OptionsPickerView share (the library's BasePickerView).
 */
package com.bigkoo.pickerview;

import android.content.Context;

/**
 * A picker shown in a PickerDialog along the bottom of the screen.
 */
abstract class BasePickerView {

    final Context context;
    boolean cancelable = true;
    PickerDialog dialog;

    BasePickerView(Context context) {
        this.context = context;
    }

    /**
     * Whether back and a touch outside close the picker.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
