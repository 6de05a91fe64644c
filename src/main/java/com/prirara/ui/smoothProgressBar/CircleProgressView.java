/*
 * Draws a gray full ring, a red arc over it for the progress, and one or two lines of centered
 * text, all sized from the view's padded square. Each setter stores its value and calls
 * invalidate(), so the next onDraw shows it. The middle text is the first hint when set, else the
 * percentage. A non-empty second hint moves that text up to make room for a smaller gray line
 * below.
 */
package com.prirara.ui.smoothProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with a progress in percent, with the percentage in
 * its middle and a hint line (such as the guaranteed share) under it.
 */
public class CircleProgressView extends View {

    /**
     * Progress is held in whole percent from 0 to this value, and the arc's sweep is its share of
     * 360 degrees.
     */
    private static final int MAX_PROGRESS = 100;

    private int mProgress = 0;
    private String mTxtHint1;
    private String mTxtHint2;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Both strokes are 3 dp, turned into pixels by the screen density: 3 px at density 1, 9 px
        // at density 3.
        final float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * density);
        mRingPaint.setColor(0xFFE5E5E5);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(3 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFFE8402E);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The progress in percent; values outside 0 to 100 are held to that range.
     */
    public void setProgress(int progress) {
        // Clamping keeps the arc within one turn: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    /**
     * The text in the ring's middle, shown instead of the percentage.
     */
    void setHint1(String hint) {
        mTxtHint1 = hint;
        invalidate();
    }

    /**
     * The small line under the middle text.
     */
    public void setmTxtHint2(String hint) {
        mTxtHint2 = hint;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 dp rounded to pixels; at density 1.5 that is 75.5, truncated to 75. resolveSize lets
        // an EXACTLY spec replace it and an AT_MOST spec cap it.
        final int defaultSize = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float density = getResources().getDisplayMetrics().density;
        final float stroke = mRingPaint.getStrokeWidth();
        final float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= stroke * 2) {
            return;
        }
        final float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        final float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke straddles the path, so pulling the radius in by a full stroke keeps the ring
        // inside the square: size 100 with stroke 6 gives radius 44 and an outer edge at 47.
        final float radius = size / 2f - stroke;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        // -90 degrees starts at the top; 25 percent sweeps 90 degrees clockwise.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX_PROGRESS, false, mProgressPaint);

        String main = mTxtHint1 != null ? mTxtHint1 : mProgress + "%";
        mTextPaint.setColor(0xFFE8402E);
        // The text shrinks on small rings: 14 dp at most, and never more than 0.6 of the radius.
        mTextPaint.setTextSize(Math.min(14 * density, radius * 0.6f));
        if (mTxtHint2 == null || mTxtHint2.length() == 0) {
            // ascent is negative, so this baseline puts the text's vertical middle at cy.
            canvas.drawText(main, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        } else {
            // The main line's descent ends at cy, and the hint line below starts its ascent at cy.
            canvas.drawText(main, cx, cy - mTextPaint.descent(), mTextPaint);
            mTextPaint.setColor(0xFF999999);
            mTextPaint.setTextSize(Math.min(10 * density, radius * 0.4f));
            canvas.drawText(mTxtHint2, cx, cy - mTextPaint.ascent(), mTextPaint);
        }
    }
}
