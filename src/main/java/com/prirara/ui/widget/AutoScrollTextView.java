package com.prirara.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line marquee: once started, its text runs from the right edge to the left and starts over
 * when it has left the view. init gives the width to run across while the view has none yet.
 */
public class AutoScrollTextView extends TextView {

    private float textLength = 0f;
    private float viewWidth = 0f;
    private float step = 0f;
    private float speed = 0.5f;
    private float y = 0f;
    private String text = "";
    private boolean isStarting = false;

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Measures the current text and starts it just off the right edge. windowWidth stands for the
     * view's width until the view is laid out.
     */
    public void init(int windowWidth) {
        Paint paint = getPaint();
        text = getText().toString();
        textLength = paint.measureText(text);
        viewWidth = getWidth() > 0 ? getWidth() : windowWidth;
        step = textLength;
        y = getTextSize() + getPaddingTop();
    }

    /**
     * Pixels moved per frame.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void startScroll() {
        isStarting = true;
        invalidate();
    }

    public void stopScroll() {
        isStarting = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!text.equals(getText().toString())) {
            init((int) viewWidth);
        }
        if (getWidth() > 0) {
            viewWidth = getWidth();
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        canvas.drawText(text, viewWidth + textLength - step, y, paint);
        if (!isStarting) {
            return;
        }
        step += speed;
        if (step > viewWidth + textLength * 2) {
            step = textLength;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        isStarting = false;
        super.onDetachedFromWindow();
    }
}
