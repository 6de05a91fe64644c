/*
 * Holds one menu button's settings. SwipeMenuListView copies title, size, color and background
 * into a TextView when it builds a row, but reads the widths again on every measure and swipe.
 */
package com.prirara.ui.swipmenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a title of a size (sp) and color on a background, of a width in
 * pixels.
 */
public class SwipeMenuItem {

    private Context mContext;
    private String title;
    private Drawable background;
    /**
     * A size of 0 or less keeps the TextView's default text size.
     */
    private int titleSize;
    private int titleColor;
    /**
     * Width in pixels; the widths of all items add up to how far the row can slide.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
