package com.prirara.adapter.finder.score;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prirara.activity.finder.score.ScoreBaseFragment;

import java.util.List;

/**
 * Pager of a football match's detail pages (event, team, record, Euro and Asian odds): one
 * ScoreBaseFragment per page, titled by the title at the same index.
 */
public class CommonZCPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<ScoreBaseFragment> fragments;

    public CommonZCPagerAdapter(FragmentManager fm, String[] titles, List<ScoreBaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || position >= titles.length) {
            return "";
        }
        return titles[position];
    }
}
