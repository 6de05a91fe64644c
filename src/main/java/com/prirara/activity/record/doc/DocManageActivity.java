/*
 * Shows a two-tab screen with a back button, a fixed title, and a ViewPager holding a
 * MyDocFragment page and a DocMeFragment page, with a TabLayout bound to it. The overridden hooks
 * split setup into three steps: view lookup, pager wiring and click binding. The back button only
 * finishes the activity.
 */
package com.prirara.activity.record.doc;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.fragment.record.DocMeFragment;
import com.prirara.fragment.record.MyDocFragment;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;

public class DocManageActivity extends BaseNActivity implements View.OnClickListener {

    private ImageButton backBtn;
    private TextView titleTv;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList<Fragment> fragmentsList;
    private CommonPagerAdapter mPagerAdapter;


    @Override
    protected boolean onRestoreState(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_doc_manage);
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
        // Depends on findViews having already set titleTv, tabLayout and viewPager, or these calls
        // fail with a NullPointerException.
        titleTv.setText("跟单管理");

        // 初始化tab的fragment
        fragmentsList = new ArrayList<Fragment>();
        // List order sets page order: index 0 pairs with the first entry of pagerTitles below, and
        // index 1 with the second.
        fragmentsList.add(new MyDocFragment());
        fragmentsList.add(new DocMeFragment());

        // 初始化tab标签
        String[] pagerTitles = {"我的定制", "定制我的"};

        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), pagerTitles, fragmentsList);
        tabLayout.setTabsFromPagerAdapter(mPagerAdapter);
        viewPager.setAdapter(mPagerAdapter);
        // Binding the tabs to the pager keeps the selected tab and the visible page in step in
        // both directions.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

}
