package com.prirara.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A praise (or follow) toggle shown as a star. A tap flips it and tells the listener the new
 * state; setChecked only shows a state and tells no one.
 */
public class PraiseView extends ImageView {

    /**
     * Told the state a tap has just set.
     */
    public interface OnPraisCheckedListener {
        void onPraisChecked(boolean isChecked);
    }

    private boolean isChecked = false;
    private OnPraisCheckedListener onPraisCheckedListener;

    public PraiseView(Context context) {
        super(context);
        init();
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        showState();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!isChecked);
                if (onPraisCheckedListener != null) {
                    onPraisCheckedListener.onPraisChecked(isChecked);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        showState();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setOnPraisCheckedListener(OnPraisCheckedListener listener) {
        onPraisCheckedListener = listener;
    }

    private void showState() {
        setImageResource(isChecked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }
}
