/*
 * Draws a horizontal bar split into a left and a right part by their share of two values, with a
 * thin white slanted wedge at the split. setPkData turns two values into weights that add up to 1
 * and asks for a redraw, and onDraw sizes the two parts from those weights. The part with the
 * larger weight uses the main colour and the other uses grey; when the weights are equal both
 * parts use the main colour. The weights are saved into the view's state bundle and read back on
 * restore, so the split survives a configuration change.
 */
package com.prirara.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.elvito.PriraraAndroid.R;

public class PkLineView extends View {
	private static final String INSTANCE = "instance";
	private static final String INSTANCE_LEFT_WEIGHT = "instance_left_weight";
	private static final String INSTANCE_RIGHT_WEIGHT = "instance_right_weight";

	/**
	 * Fractions of the width given to each part; until setPkData is called the bar is split
	 * evenly.
	 */
	private double leftWeight = 0.5;
	private double rightWeight = 0.5;

	public PkLineView(Context context) {
		super(context);
	}

	public PkLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PkLineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(INSTANCE, super.onSaveInstanceState());
		bundle.putDouble(INSTANCE_LEFT_WEIGHT, leftWeight);
		bundle.putDouble(INSTANCE_RIGHT_WEIGHT, rightWeight);
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The bundle holds the parent's state under INSTANCE, and it must be unwrapped before
		// being passed on to super.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			leftWeight = bundle.getDouble(INSTANCE_LEFT_WEIGHT);
			rightWeight = bundle.getDouble(INSTANCE_RIGHT_WEIGHT);
			super.onRestoreInstanceState(bundle.getParcelable(INSTANCE));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * Equal values give an even split; otherwise each side gets its share of the total, so left 3
	 * and right 1 give weights 0.75 and 0.25. postInvalidate lets this be called from a thread
	 * other than the UI thread.
	 */
	public void setPkData(double left, double right) {
		if ((left - right) == 0) {
			leftWeight = 0.5;
			rightWeight = 0.5;
		} else {
			leftWeight = left / (left + right);
			rightWeight = right / (left + right);
		}

		this.postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint leftPaint = new Paint();
		Paint rightPaint = new Paint();
		Paint traPaint = new Paint();

		// Both weights are exactly 0.5 only in the even case that setPkData sets, so exact
		// comparison is enough here.
		if (leftWeight == rightWeight) {
			leftPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
			rightPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
		} else {
			leftPaint.setColor(ContextCompat.getColor(getContext(), (leftWeight > rightWeight ? R.color.main_color : R.color.grey_more)));
			rightPaint.setColor(ContextCompat.getColor(getContext(), (leftWeight < rightWeight ? R.color.main_color : R.color.grey_more)));
		}

		traPaint.setColor(Color.WHITE);
		traPaint.setAntiAlias(true);

		int nWidth = getMeasuredWidth();
		int nHeight = getMeasuredHeight();
		int nLeftWidth = (int) (nWidth * leftWeight);
		// The wedge is 1% of the width on each side of the split; a width of 400 with a left
		// weight of 0.75 puts the split at x 300 and the wedge between x 296 and 304.
		int nTraWidth = nWidth / 100;

		// slanted separator between the two bars
		Path path = new Path();
		path.moveTo(nLeftWidth, 0);
		path.lineTo(nLeftWidth - nTraWidth, nHeight);
		path.lineTo(nLeftWidth, nHeight);
		path.lineTo(nLeftWidth + nTraWidth, 0);
		path.lineTo(nLeftWidth, 0);
		path.close();

		Rect leftRect = new Rect(0, 0, nLeftWidth, nHeight);
		Rect rightRect = new Rect(nLeftWidth, 0, nWidth, nHeight);

		canvas.drawRect(leftRect, leftPaint);
		canvas.drawRect(rightRect, rightPaint);
		// The wedge is drawn last so it sits on top of the edge between the two rectangles.
		canvas.drawPath(path, traPaint);
	}

}
