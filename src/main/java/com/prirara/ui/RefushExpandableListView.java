/*
 * Keeps a header row as the list's first item and hides it by giving it a negative top padding
 * equal to its measured height. Touches are watched while the first item is visible: the finger's
 * downward travel, scaled down, becomes header padding, and the state moves through DONE,
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH. Lifting the finger in RELEASE_TO_REFRESH enters
 * REFRESHING, and the header stays fully open until onRefreshComplete sets DONE again.
 * changeHeaderViewByState draws only REFRESHING and DONE; the two pull states are drawn inline in
 * onTouchEvent.
 */
package com.prirara.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * An ExpandableListView with a pull-down-to-refresh header. Pulling down at the top far enough and
 * letting go shows the header's refreshing state and calls the listener; onRefreshComplete hides
 * the header. clickToRefresh only shows the refreshing state, for a load the code starts itself.
 */
public class RefushExpandableListView extends ExpandableListView {

    /**
     * Told that a pull asked for a refresh.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Finger travel is divided by this, so a 200px drag reveals 100px of header.
     */
    private static final float RATIO = 2.0f;

    /**
     * While REFRESHING, pulls are ignored; the two pull states differ by whether the pull has
     * reached headContentHeight.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private LinearLayout headView;
    private ProgressBar headProgressBar;
    private TextView headTipsTv;
    /**
     * Height of the header in px: both the padding that hides it and the pull needed for
     * RELEASE_TO_REFRESH.
     */
    private int headContentHeight;

    private int state = DONE;
    /**
     * Set once startY is taken for the current gesture; cleared on up or cancel.
     */
    private boolean isRecored = false;
    private float startY;
    private OnRefreshListener refreshListener;

    public RefushExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public RefushExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefushExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 12dp rounded to whole pixels, e.g. 24 at density 2.0.
        final int pad = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
        headView = new LinearLayout(context);
        headView.setOrientation(LinearLayout.HORIZONTAL);
        headView.setGravity(Gravity.CENTER);
        headProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headProgressBar.setIndeterminate(true);
        headView.addView(headProgressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headTipsTv = new TextView(context);
        headTipsTv.setTextColor(0xFF888888);
        headTipsTv.setTextSize(14);
        headTipsTv.setText("下拉刷新");
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsParams.leftMargin = pad;
        headView.addView(headTipsTv, tipsParams);
        headView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headView.setPadding(0, pad, 0, pad);
        // Measured unconstrained before any layout so the height is known at once; a result of
        // zero or less falls back to four paddings.
        headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headContentHeight = headView.getMeasuredHeight();
        if (headContentHeight <= 0) {
            headContentHeight = pad * 4;
        }
        // Passing false makes the header unselectable as a list item.
        addHeaderView(headView, null, false);
        // Starts in DONE, so the header begins hidden.
        changeHeaderViewByState();
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Shows the refreshing header without asking the listener: the caller is loading already.
     */
    public void clickToRefresh() {
        // Unlike pullToRefresh, this has no guard and calls no listener.
        state = REFRESHING;
        changeHeaderViewByState();
    }

    /**
     * What letting go of a long enough pull does: shows the refreshing header and asks the
     * listener to refresh, unless a refresh is running.
     */
    public void pullToRefresh() {
        if (state == REFRESHING) {
            return;
        }
        state = REFRESHING;
        changeHeaderViewByState();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        state = DONE;
        changeHeaderViewByState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getFirstVisiblePosition() == 0 && !isRecored) {
                    isRecored = true;
                    startY = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that began lower down and scrolled the list back to its top starts its
                // pull from here.
                if (!isRecored && getFirstVisiblePosition() == 0) {
                    isRecored = true;
                    startY = event.getY();
                }
                if (isRecored && state != REFRESHING) {
                    // E.g. startY 100, y 250: pulled = 75.
                    int pulled = (int) ((event.getY() - startY) / RATIO);
                    if (pulled > 0) {
                        // With a 72px header, pulled 75 gives RELEASE_TO_REFRESH and pulled 40
                        // gives PULL_TO_REFRESH.
                        state = pulled >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                        headTipsTv.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
                        headProgressBar.setVisibility(View.GONE);
                        // Padding runs from -headContentHeight (hidden) up through 0 (fully
                        // shown); pulled 75 with a 72px header gives 3.
                        headView.setPadding(0, pulled - headContentHeight, 0, 0);
                        setSelection(0);
                        // Consuming the move keeps the list itself from scrolling while the header
                        // is pulled.
                        return true;
                    } else if (state != DONE) {
                        state = DONE;
                        changeHeaderViewByState();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isRecored = false;
                // Only a real lift starts a refresh; a cancel just resets the header.
                if (state == RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    pullToRefresh();
                } else if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
                    state = DONE;
                    changeHeaderViewByState();
                }
                break;
            default:
                break;
        }
        // Unconsumed events still reach the list for its own scrolling and clicks.
        return super.onTouchEvent(event);
    }

    private void changeHeaderViewByState() {
        switch (state) {
            case REFRESHING:
                headProgressBar.setVisibility(View.VISIBLE);
                headTipsTv.setText("正在刷新...");
                headView.setPadding(0, 0, 0, 0);
                break;
            case DONE:
            default:
                headProgressBar.setVisibility(View.GONE);
                headTipsTv.setText("下拉刷新");
                headView.setPadding(0, -headContentHeight, 0, 0);
                break;
        }
    }
}
