/*
 * Builds a four-tab pager of HongbaoFragment pages, each given its own argument bundle. Titles are
 * set in initialization, and the pager is assembled when onCreateView runs. Page i in
 * fragmentsList is shown under titles[i].
 */
package com.prirara.activity.record.hongbao;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseNFragment;
import com.prirara.config.SystemConfig;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;

/**
 * Description：红包管理
 */
public class HongbaoAllFragment extends BaseNFragment {

    private static final String TAG = "HongbaoAllFragment";
    private ViewPager mPager;
    private TabLayout tabs;
    private ArrayList<Fragment> fragmentsList;
    private CommonPagerAdapter mPagerAdapter;
    private String [] titles;

    @Override
    protected int setLayout() {
        return R.layout.fragment_hongbao_all_manage;
    }

    @Override
    protected void findViews(View view) {
        tabs = (TabLayout) view.findViewById(R.id.tab_rec);
        mPager = (ViewPager) view.findViewById(R.id.vp_recommend);
    }

    @Override
    protected void initialization() {
        // Must be set before initViewPager runs, since the adapter takes these titles by position;
        // the four entries match the four pages built there.
        titles = new String[]{"可用红包", "待派发红包", "已用红包", "过期红包"};
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onCreateView() {
        initViewPager();
    }

    private void initViewPager() {
        fragmentsList = new ArrayList<>();

        // Each bundle carries a type string under SystemConfig.HB_INFO_TYPE plus two flags; only
        // the second page, with type "-1", sets both flags to true.
        Bundle bundle1 = new Bundle();
        bundle1.putString(SystemConfig.HB_INFO_TYPE, "0");
        bundle1.putBoolean("is_all_pro", false);
        bundle1.putBoolean("is_not_win", false);

        Bundle bundle2 = new Bundle();
        bundle2.putString(SystemConfig.HB_INFO_TYPE, "-1");
        bundle2.putBoolean("is_all_pro", true);
        bundle2.putBoolean("is_not_win", true);

        Bundle bundle3 = new Bundle();
        bundle3.putString(SystemConfig.HB_INFO_TYPE, "1");
        bundle3.putBoolean("is_all_pro", false);
        bundle3.putBoolean("is_not_win", false);

        Bundle bundle4 = new Bundle();
        bundle4.putString(SystemConfig.HB_INFO_TYPE, "2");
        bundle4.putBoolean("is_all_pro", false);
        bundle4.putBoolean("is_not_win", false);

        fragmentsList = new ArrayList<>();
        fragmentsList.add(HongbaoFragment.newInstance(bundle1));
        fragmentsList.add(HongbaoFragment.newInstance(bundle2));
        fragmentsList.add(HongbaoFragment.newInstance(bundle3));
        fragmentsList.add(HongbaoFragment.newInstance(bundle4));


        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), titles, fragmentsList);
        tabs.setTabsFromPagerAdapter(mPagerAdapter);

        LogUtils.d(TAG, "fragmentsList : " + fragmentsList.size());
        mPager.setAdapter(mPagerAdapter);
        // Links the tabs to the pager, so tab taps and swipes stay in step.
        tabs.setupWithViewPager(mPager);
    }

}
