/*
 * Base for score fragments that load lazily. onCreateView inflates the layout from setLayoutId,
 * runs initParams and then initView on it, but returns the superclass view. The inflated content
 * is installed in onActivityCreated through setContentView. The first time the fragment becomes
 * visible, loadData runs with gameType, so setGameType must come before that to choose anything
 * but TYPE_JCZQ.
 */
package com.prirara.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ScoreBaseFragment extends BaseLazyFragment {
    public static final int TYPE_JCZQ = 0;
    public static final int TYPE_BD = 1;
    public static final int TYPE_JCLQ = 2;

    public int gameType = 0;

    private View mContentView;


    public void setGameType(int type) {
        this.gameType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in a field until onActivityCreated hands it to
        // setContentView.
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
        loadData(gameType);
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

    public abstract void initView(View contentView);

    public abstract void loadData(int type);

    public abstract void updateMatchInfo(String matchId) throws Exception;

    public void markRefresh() {
    }

    public abstract void changeGameType(int curType, int type);

}
