package com.prirara.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a pane (such as the last draws) over the rest. The pane
 * is expanded (shown) or collapsed (hidden) by expandPane and collapsePane, or by a vertical swipe:
 * up collapses it, down (while the content below is at its top) expands it.
 */
public class XViewGroup extends LinearLayout {

    private boolean paneExpanded = true;
    private int touchSlop;
    private float downX, downY;

    public XViewGroup(Context context) {
        super(context);
        init(context);
    }

    public XViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void expandPane() {
        paneExpanded = true;
        View pane = getPane();
        if (pane != null) {
            pane.setVisibility(View.VISIBLE);
        }
    }

    public void collapsePane() {
        paneExpanded = false;
        View pane = getPane();
        if (pane != null) {
            pane.setVisibility(View.GONE);
        }
    }

    private View getPane() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    /**
     * Whether the content below the pane can still scroll up (toward its top).
     */
    private boolean contentCanScrollUp() {
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                if (getPane() != null && Math.abs(dy) > touchSlop * 2 && Math.abs(dy) > Math.abs(dx)) {
                    if (dy < 0 && paneExpanded) {
                        collapsePane();
                        return true;
                    }
                    if (dy > 0 && !paneExpanded && !contentCanScrollUp()) {
                        expandPane();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Eats the rest of a swipe that toggled the pane.
        return event.getActionMasked() != MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
