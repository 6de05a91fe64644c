package com.prirara.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the play (wanfa) pages of a game screen: one fragment per play, in the order of the
 * list. The titles are shown by the game screen itself, not by the pager.
 *
 * @param <T> the fragment type of the pages
 */
public class GameFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> fragments;

    public GameFragmentPagerAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
