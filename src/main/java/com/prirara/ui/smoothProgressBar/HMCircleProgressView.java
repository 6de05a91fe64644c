package com.prirara.ui.smoothProgressBar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The progress ring of a joint purchase's detail: as CircleProgressView, and its middle text may
 * be set in place of the percentage.
 */
public class HMCircleProgressView extends CircleProgressView {

    public HMCircleProgressView(Context context) {
        super(context);
    }

    public HMCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HMCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The text in the ring's middle, shown instead of the percentage.
     */
    public void setmTxtHint1(String hint) {
        setHint1(hint);
    }
}
