/*
 * Makes a determinate horizontal progress bar whose values run from 0 to 100.
 */
package com.prirara.ui.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The horizontal bar of a joint purchase's progress, in percent (0 to 100).
 */
public class HMDialogProgressBar extends ProgressBar {

    public HMDialogProgressBar(Context context) {
        this(context, null);
    }

    public HMDialogProgressBar(Context context, AttributeSet attrs) {
        // With no style given, the bar takes the platform's horizontal style, so the one- and
        // two-argument constructors give a bar rather than a spinner.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HMDialogProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        setMax(100);
    }
}
