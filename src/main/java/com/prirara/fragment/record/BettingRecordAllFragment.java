/*
 * Shows the betting records as three tabs, each a BettingRecordFragment that gets two boolean
 * arguments, is_all_pro and is_not_win, which choose the rows it requests and whether it filters
 * them locally. Titles are set in initialization and the pages are built in onCreateView, so the
 * views and titles must already exist when initViewPager runs.
 */
package com.prirara.fragment.record;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseNFragment;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;

/**
 * 投注记录
 * **/
public class BettingRecordAllFragment extends BaseNFragment {
	/*ui*/
	private TabLayout tabs;																		//标签指示
	private ViewPager mPager;																	//标签中容器
	private CommonPagerAdapter mPagerAdapter;
	private String titles[];
	private ArrayList<Fragment> fragmentsList;
	@Override
	protected int setLayout() {
		return R.layout.fragment_betting_record_all_manage;
	}

	@Override
	protected void findViews(View v) {
		tabs = (TabLayout) v.findViewById(R.id.tab_rec);                       	 //标签指示
		mPager = (ViewPager) v.findViewById(R.id.vp_recommend);
	}

	@Override
	protected void initialization() {
		// Titles match the pages by position: all, not yet drawn, and won, the same order in which
		// initViewPager adds the three pages.
		titles = new String[]{"所有方案", "未开奖" , "中奖方案"};
	}

	@Override
	protected void bindEvent() {

	}

	@Override
	protected void onCreateView() {
		initViewPager();
	}

    /**
     * 初始化主题Viewpager
     */
    private void initViewPager() {
        fragmentsList = new ArrayList<>();
        Bundle allBundle = new Bundle();
        // All-records tab: is_all_pro true and is_not_win false, so the child sends no aid and
        // asks for 15 rows per page.
        allBundle.putBoolean("is_all_pro",true);//是否是所有方案
		allBundle.putBoolean("is_not_win",false);//是否是未中奖
		Bundle notWinBundle = new Bundle();
		// Not-drawn tab: both flags true, so the child asks for 50 rows per page and keeps only
		// rows whose award and cancel values are both 0.
		notWinBundle.putBoolean("is_all_pro",true);//是否是所有方案
		notWinBundle.putBoolean("is_not_win",true);//是否是未中奖

		Bundle winBundle = new Bundle();
		// Won tab: is_all_pro false makes the child add aid=1 to its request, and the page size
		// stays 15.
		winBundle.putBoolean("is_all_pro",false);//是否是所有方案
		winBundle.putBoolean("is_not_win",false);//是否是未中奖

		fragmentsList = new ArrayList<>();
		fragmentsList.add(BettingRecordFragment.newInstance(allBundle));
		fragmentsList.add(BettingRecordFragment.newInstance(notWinBundle));
		fragmentsList.add(BettingRecordFragment.newInstance(winBundle));

        // The child fragment manager is used because the pages live inside this fragment.
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), titles, fragmentsList);
        tabs.setTabsFromPagerAdapter(mPagerAdapter);
        mPager.setAdapter(mPagerAdapter);
        tabs.setupWithViewPager(mPager);
    }

}
