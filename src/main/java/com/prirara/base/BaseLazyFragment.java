package com.prirara.base;

/**
 * A progress fragment that loads lazily: onFirstUserVisible runs once, the first time the page is
 * both ready (started, so its views and content are in place) and visible to the user; in a
 * ViewPager that is when the user first reaches the page, elsewhere when the fragment starts.
 * After that, each change of visibility calls onUserVisible or onUserInvisible; the first time the
 * page is hidden calls onFirstUserInvisible instead. A page whose view is destroyed (a pager drops
 * it beyond its offscreen limit) starts over: its rebuilt view loads as on its first showing.
 */
public abstract class BaseLazyFragment extends BaseProgressFragment {

    private boolean isPrepared;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;

    @Override
    public void onStart() {
        super.onStart();
        // Subclasses set their content in onActivityCreated, after this class's part of it; so
        // the page counts as ready only from here.
        if (!isPrepared) {
            isPrepared = true;
            if (getUserVisibleHint()) {
                dispatchVisible();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        isFirstVisible = true;
        isFirstInvisible = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager sets the hint before the page is created; onStart dispatches that first state.
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

    private void dispatchVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    private void dispatchInvisible() {
        if (isFirstInvisible) {
            isFirstInvisible = false;
            onFirstUserInvisible();
        } else {
            onUserInvisible();
        }
    }

    /**
     * The page is visible for the first time: load its data here.
     */
    public abstract void onFirstUserVisible();

    /**
     * The page is visible again.
     */
    public abstract void onUserVisible();

    /**
     * The page is hidden for the first time.
     */
    public abstract void onFirstUserInvisible();

    /**
     * The page is hidden again.
     */
    public abstract void onUserInvisible();
}
