package com.prirara.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that tells its listener when a scroll toward the end comes to the bottom, where
 * it cannot scroll further down.
 */
public class RBCallbkRecyclerView extends RecyclerView {

    /**
     * Told when the list has been scrolled to its bottom.
     */
    public interface OnReachBottomListener {
        void onReachBottom();
    }

    private OnReachBottomListener onReachBottomListener;
    /** Whether the last scroll moved toward the end. */
    private boolean scrolledDown = false;

    public RBCallbkRecyclerView(Context context) {
        super(context);
        init();
    }

    public RBCallbkRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RBCallbkRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    scrolledDown = dy > 0;
                }
                // A scroll that has just hit the bottom reports it once, without waiting for
                // the scroll to settle.
                if (dy > 0 && !canScrollVertically(1)) {
                    scrolledDown = false;
                    reachBottom();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && scrolledDown && !canScrollVertically(1)) {
                    scrolledDown = false;
                    reachBottom();
                }
            }
        });
    }

    public void setOnReachBottomListener(OnReachBottomListener listener) {
        onReachBottomListener = listener;
    }

    private void reachBottom() {
        if (onReachBottomListener != null) {
            onReachBottomListener.onReachBottom();
        }
    }
}
