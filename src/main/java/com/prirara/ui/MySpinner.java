package com.prirara.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same drop-down button as NSpinner: shows the strings given to setData and reports the one
 * picked to its OnItemSelectedListener.
 */
public class MySpinner extends NSpinner {

    public MySpinner(Context context) {
        super(context);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
