package com.prirara.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the pages of the basketball match detail (live, analysis, strength): inflates the
 * page's layout, reads its parameters, binds its views, and loads its data the first time the page
 * is visible.
 */
public abstract class BaselqScoreFragment extends BaseLazyFragment {

    private View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent and kept; it is attached through setContentView
        // in onActivityCreated. initParams runs before initView, so view setup can rely on it.
        mContentView = inflater.inflate(setLayoutId(), null);
        initParams();
        initView(mContentView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        setEmptyText("加载失败");
    }

    @Override
    public void onFirstUserVisible() {
        loadData();
    }

    @Override
    public void onUserVisible() {
    }

    @Override
    public void onFirstUserInvisible() {
    }

    @Override
    public void onUserInvisible() {
    }

    public abstract int setLayoutId();

    public abstract void initParams();

    public abstract void initView(View view);

    public abstract void loadData();
}
