package com.prirara.bridge;

import android.support.design.widget.AppBarLayout;

/**
 * Turns the offsets of an AppBarLayout into three states (fully expanded, fully collapsed, in
 * between) and reports each change of state once.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        // Only a change is reported, so a scroll within one state calls nothing.
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    /**
     * Called when the app bar moved into another state.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
