/*
 * An Animation that transforms nothing itself. On each frame it passes a value, interpolated
 * linearly from from to to, to a listener that must not be null.
 */
package com.prirara.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class NumberAnimation extends Animation {
	
	private float mFrom;  
	private float mTo;
	private AnimationListener mListener;
	
	
	public NumberAnimation(float from, float to,AnimationListener listener) {
		mFrom = from;  
		mTo = to;
		mListener = listener;
	}
	
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		super.applyTransformation(interpolatedTime, transformation);
		// For example, from 0 and to 100 at an interpolatedTime of 0.25 give 25.
		float value = mFrom + (mTo - mFrom) * interpolatedTime;
		mListener.onAnimation(value);
	}
	
	public interface AnimationListener{
		public abstract void onAnimation(float value);
	}

}
