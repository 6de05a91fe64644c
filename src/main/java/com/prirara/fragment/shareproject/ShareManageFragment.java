/*
 * Hosts three child fragments in a ViewPager with a TabLayout above it. The tab titles are set in
 * initialization and the pages are built in onCreateView, and the two lists are paired by index.
 */
package com.prirara.fragment.shareproject;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseNFragment;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;

/**
 * 分享方案管理
 * 
 */
public class ShareManageFragment extends BaseNFragment {

	private ArrayList<Fragment> fragmentsList;
	private TabLayout tabs;
	private ViewPager mPager;
	private String[] titles;
	private CommonPagerAdapter mPagerAdapter;

	@Override
	protected int setLayout() {
		return R.layout.fragment_share_manage;
	}

	@Override
	protected void findViews(View view) {
		this.tabs = (TabLayout) view.findViewById(R.id.tab_rec);
		this.mPager = (ViewPager) view.findViewById(R.id.vp_recommend);
	}

	@Override
	protected void initialization() {
		// Titles line up by index with the fragments added in initViewPager, so both lists must
		// keep the same order and length.
		this.titles =  new String[] { "我的晒单", "我的复制", "我的关注" };
	}

	@Override
	protected void bindEvent() {

	}

	@Override
	protected void onCreateView() {
		initViewPager();
	}

	private void initViewPager() {
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new MyShareFragment());
		fragmentsList.add(new MyFollowFragment());
		fragmentsList.add(new MySubscribeFragment());

		// The child fragment manager is used because the pages are nested inside this fragment.
		mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), titles, fragmentsList);
		tabs.setTabsFromPagerAdapter(mPagerAdapter);

		mPager.setAdapter(mPagerAdapter);
		// setupWithViewPager ties tab selection to page swipes in both directions.
		tabs.setupWithViewPager(mPager);
	}

}
