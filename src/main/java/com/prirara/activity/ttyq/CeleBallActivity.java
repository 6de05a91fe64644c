/*
 * Hosts five fragment pages under a tab strip, with a back button that closes the screen. onCreate
 * sets the tint and layout, then initView looks up the views before initFragment uses them, so
 * these two calls must stay in this order. Each page is a fragment built from one code, and the
 * code at each list index pairs with the title at the same index in pagerTitles.
 */
package com.prirara.activity.ttyq;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.fragment.ttyq.CeleBallFragment;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;

/**
 * 明星大全
 */
public class CeleBallActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CommonPagerAdapter mPagerAdapter;
    /**
     * Reassigned to a fresh list in initFragment; the adapter is handed this list only after all
     * five fragments have been added.
     */
    private ArrayList fragmentsList = new ArrayList<>();

    private ImageButton backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemTintColor(R.color.jc_join_dan);
        setContentView(R.layout.activity_cele_ball);

        initView();
        initFragment();
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.btn_back);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        backBtn.setOnClickListener(this);
    }

    private void initFragment() {
        String[] pagerTitles = {"全部", "竞足", "竞篮", "胜负彩", "任选9"};
        fragmentsList = new ArrayList<>();
        fragmentsList.add(CeleBallFragment.newInstance("00"));
        fragmentsList.add(CeleBallFragment.newInstance("70"));
        fragmentsList.add(CeleBallFragment.newInstance("71"));
        fragmentsList.add(CeleBallFragment.newInstance("80"));
        fragmentsList.add(CeleBallFragment.newInstance("81"));
        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), pagerTitles, fragmentsList);
        tabLayout.setTabsFromPagerAdapter(mPagerAdapter);
        viewPager.setAdapter(mPagerAdapter);            //给ViewPager设置适配器
        // With five pages, a limit of three keeps every other page alive while the middle page is
        // shown; from the first page only pages two to four are retained.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);        //将TabLayout和ViewPager关联起来
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
