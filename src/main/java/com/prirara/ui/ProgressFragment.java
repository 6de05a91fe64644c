package com.prirara.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A fragment that shows a progress spinner until its content is ready. The subclass hands its
 * content over with setContentView (after onCreateView), then shows it with setContentShown(true);
 * setContentEmpty(true) shows the empty text in the content's place.
 * <p>
 * Until then the spinner shows: a fragment starts without content.
 */
public class ProgressFragment extends Fragment {

    private View mProgressContainer;
    private FrameLayout mContentContainer;
    private View mContentView;
    private TextView mEmptyView;
    private boolean mContentShown;
    private boolean mIsContentEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());

        FrameLayout progressContainer = new FrameLayout(inflater.getContext());
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        progressBar.setIndeterminate(true);
        progressContainer.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(progressContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout contentContainer = new FrameLayout(inflater.getContext());
        TextView emptyView = new TextView(inflater.getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        contentContainer.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup root = (ViewGroup) view;
        mProgressContainer = root.getChildAt(0);
        mContentContainer = (FrameLayout) root.getChildAt(1);
        mEmptyView = (TextView) mContentContainer.getChildAt(0);
        mContentShown = true;
        mIsContentEmpty = false;
        // Starting without content: show the spinner.
        setContentShown(false, false);
    }

    @Override
    public void onDestroyView() {
        mContentShown = false;
        mIsContentEmpty = false;
        mProgressContainer = mContentContainer = null;
        mContentView = null;
        mEmptyView = null;
        super.onDestroyView();
    }

    /**
     * Puts view in the content's place, replacing any content set before. Needs the fragment's
     * view, so call it from onActivityCreated or later.
     */
    public void setContentView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("Content view can't be null");
        }
        if (mContentContainer == null) {
            throw new IllegalStateException("Content view can be set only after onCreateView");
        }
        if (view.getParent() instanceof ViewGroup && view.getParent() != mContentContainer) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (mContentView != null) {
            mContentContainer.removeView(mContentView);
        }
        mContentContainer.addView(view, 0);
        mContentView = view;
        mContentView.setVisibility(mIsContentEmpty ? View.GONE : View.VISIBLE);
    }

    public void setEmptyText(CharSequence text) {
        if (mEmptyView != null) {
            mEmptyView.setText(text);
        }
    }

    /**
     * true shows the content (or the empty text), false shows the spinner instead.
     */
    public void setContentShown(boolean shown) {
        setContentShown(shown, true);
    }

    /**
     * true hides the content and shows the empty text in its place; false shows the content.
     */
    public void setContentEmpty(boolean isEmpty) {
        if (mContentContainer == null) {
            return;
        }
        if (mContentView != null) {
            mContentView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mIsContentEmpty = isEmpty;
    }

    private void setContentShown(boolean shown, boolean animate) {
        if (mContentContainer == null || mContentShown == shown) {
            return;
        }
        mContentShown = shown;
        View in = shown ? mContentContainer : mProgressContainer;
        View out = shown ? mProgressContainer : mContentContainer;
        if (animate && getActivity() != null) {
            out.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            in.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        } else {
            out.clearAnimation();
            in.clearAnimation();
        }
        out.setVisibility(View.GONE);
        in.setVisibility(View.VISIBLE);
    }
}
