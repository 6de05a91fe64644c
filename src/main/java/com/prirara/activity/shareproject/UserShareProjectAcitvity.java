/*
 * Shows the user's own shared projects and copied projects as two swipeable pages with tabs.
 * initialization builds the two fragments and a CommonPagerAdapter over them, then binds the tab
 * strip to the pager. The back button finishes the screen.
 */
package com.prirara.activity.shareproject;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.fragment.shareproject.UserCopyFragment;
import com.prirara.fragment.shareproject.UserShareFragment;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;

/**
 * 我的晒单：用户中心入口，分"我的晒单"和"我的复制"两页
 */
public class UserShareProjectAcitvity extends BaseNActivity implements View.OnClickListener {
    private ImageButton backBtn;
    private TextView titleTv;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private CommonPagerAdapter mPagerAdapter;
    private ArrayList<Fragment> fragmentsList;

    @Override
    protected boolean onRestoreState(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_rec_manage);
    }

    @Override
    protected void findViews() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_doc);
    }

    @Override
    protected void initialization() {
        titleTv.setText("我的晒单");
        // The order of adds sets the page order: UserShareFragment is page 0 and UserCopyFragment
        // is page 1.
        fragmentsList = new ArrayList<>();
        fragmentsList.add(new UserShareFragment());
        fragmentsList.add(new UserCopyFragment());

        // Titles pair with fragmentsList by index.
        String[] pagerTitles = {"我的晒单", "我的复制"};
        // CommonPagerAdapter's getItem hands out these same fragment instances, so they stay
        // reachable through fragmentsList.
        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), pagerTitles, fragmentsList);
        viewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager takes the tab labels from the adapter's page titles, so the tabs read
        // 我的晒单 and 我的复制.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
