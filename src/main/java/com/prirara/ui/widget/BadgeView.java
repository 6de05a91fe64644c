/*
 * Turns a TextView into a round red counter that setTargetView places over another view's top
 * right corner. init styles the badge, gives it top-right-gravity FrameLayout params and hides it
 * through setBadgeCount(0); setBadgeCount then shows or hides it as counts change. setTargetView
 * relies on those params: whichever FrameLayout ends up holding the badge positions it by that
 * gravity. The badge is added after the target, so it draws on top.
 */
package com.prirara.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count shown over the top right corner of another view. A count of 0 hides it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // FrameLayout params that are already set are kept, and any other kind is replaced, so the
        // gravity is in place by the time the badge joins a FrameLayout.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.END | Gravity.TOP);
            setLayoutParams(params);
        }
        setTextColor(Color.WHITE);
        setTypeface(getTypeface(), android.graphics.Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        final int padH = dip2Px(5);
        final int padV = dip2Px(1);
        setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        // The radius is more than half the 16dp minimum height, so the short ends are fully
        // rounded.
        background.setCornerRadius(dip2Px(9));
        background.setColor(Color.parseColor("#d3321b"));
        setBackground(background);
        setMinWidth(dip2Px(16));
        setMinHeight(dip2Px(16));
        setBadgeCount(0);
    }

    /**
     * Shows the count, or hides the badge for 0 or less.
     */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the badge over target: into target's FrameLayout parent, or else into a FrameLayout
     * that takes target's place (and layout) in its parent and holds target and the badge.
     */
    public void setTargetView(View target) {
        // Detaching first lets the badge move from one target to another; for a null or parentless
        // target it simply stays detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // Index and params are read before the target is removed, so the wrapper takes the
        // target's exact slot and size in parent.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
    }

    private int dip2Px(float dip) {
        // Rounds to the nearest pixel: 9dp at density 1.5 is 13.5, and adding 0.5 before
        // truncating gives 14.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
