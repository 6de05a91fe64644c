package com.prirara.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;

/**
 * View helpers shared by the screens.
 */
public class ViewUtil {

    /** Status values of an odds change: 1 rose, 2 fell, anything else unchanged. */
    private static final int STATUS_UP = 1;
    private static final int STATUS_DOWN = 2;

    /**
     * VISIBLE when visible is true, otherwise GONE (the view then takes no space). A null view is
     * ignored.
     */
    public static void setViewVisible(boolean visible, View view) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Puts the open or closed arrow at the right end of a section header.
     */
    public static void setTextExpandDrawable(Context context, boolean isExpand, TextView textView) {
        Drawable drawable = getDrawable(context,
                isExpand ? R.drawable.expand_open : R.drawable.expand_normal);
        setRightDrawable(textView, drawable);
    }

    /**
     * The same arrow drawn white, for headers on a dark background.
     */
    public static void setTextExpandWhiteDrawable(Context context, boolean isExpand, TextView textView) {
        Drawable drawable = getDrawable(context,
                isExpand ? R.drawable.expand_open : R.drawable.expand_normal);
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        setRightDrawable(textView, drawable);
    }

    /**
     * Shows text with a rise (status 1, red, up arrow) or fall (status 2, green, down arrow)
     * marker at its right; any other status shows the plain text in the normal colour.
     */
    public static void setTextUpOrDownDrawable(Context context, TextView textView, int status, String text) {
        textView.setText(text);
        Drawable drawable = null;
        if (status == STATUS_UP) {
            drawable = getDrawable(context, R.drawable.up_red);
            textView.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else if (status == STATUS_DOWN) {
            drawable = getDrawable(context, R.drawable.down_green);
            textView.setTextColor(ContextCompat.getColor(context, R.color.tv_green));
        } else {
            textView.setTextColor(Color.BLACK);
        }
        setRightDrawable(textView, drawable);
    }

    /**
     * Turns an arrow to point up when expanded and back down when collapsed.
     */
    public static void rotateExpandView(Context context, View view, boolean isExpand) {
        if (view != null) {
            view.animate().rotation(isExpand ? 180f : 0f).setDuration(200).start();
        }
    }

    /**
     * Gives a pull-to-refresh layout the app's spinner colours.
     */
    public static void initSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout == null) {
            return;
        }
        Context context = swipeRefreshLayout.getContext();
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.red),
                ContextCompat.getColor(context, R.color.tv_green));
    }

    private static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    private static void setRightDrawable(TextView textView, Drawable drawable) {
        if (textView != null) {
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
