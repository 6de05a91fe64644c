package com.prirara.adapter.finder.score;

import android.support.v4.app.FragmentManager;

import com.prirara.activity.finder.score.ScoreBaseFragment;
import com.prirara.adapter.CommonPagerAdapter;

import java.util.List;

/**
 * Pager of a football match's detail pages (event, team, record, Euro and Asian odds): one
 * ScoreBaseFragment per page, titled by the title at the same index.
 */
public class CommonZCPagerAdapter extends CommonPagerAdapter {

    public CommonZCPagerAdapter(FragmentManager fm, String[] titles, List<ScoreBaseFragment> fragments) {
        super(fm, titles, fragments);
    }
}
