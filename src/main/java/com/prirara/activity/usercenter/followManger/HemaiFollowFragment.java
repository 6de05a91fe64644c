/*
 * Shows MyDocFragment and DocMeFragment as two swipeable tabs inside a fragment. The adapter uses
 * the child fragment manager, because these pages are nested in a fragment that is itself a page
 * of FollowManagerActivity's pager. Titles and fragments are matched by index.
 */
package com.prirara.activity.usercenter.followManger;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseNFragment;
import com.prirara.fragment.record.DocMeFragment;
import com.prirara.fragment.record.MyDocFragment;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;

public class HemaiFollowFragment extends BaseNFragment{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CommonPagerAdapter mPagerAdapter;
    private ArrayList<Fragment> fragmentsList;

    @Override
    protected int setLayout() {
        return R.layout.fragment_hemai_follow;
    }

    @Override
    protected void findViews(View rootView) {
        tabLayout= (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_doc);
    }

    @Override
    protected void initialization() {
        fragmentsList=new ArrayList<>();
        fragmentsList.add(new MyDocFragment());
        fragmentsList.add(new DocMeFragment());
         // The title order must match fragmentsList: the first title goes with MyDocFragment, the
         // second with DocMeFragment.
         String[] pagerTitles =new String[]{"我的定制","定制我的"};
        mPagerAdapter=new CommonPagerAdapter(getChildFragmentManager(),pagerTitles,fragmentsList);
        tabLayout.setTabsFromPagerAdapter(mPagerAdapter);
        viewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager links tab taps with swipes and rebuilds the tabs from the pager's
        // adapter. That is why the adapter is set on the pager first.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void bindEvent() {

    }
}
