/*
 * Shows a two-tab pager of tip records for one user. Both tabs are TipFragment instances given the
 * same "user_id" from the launching intent; they differ only in the "tip_pay" flag, false for the
 * first tab and true for the second. onCreate must run initParams before loadData so userId is set
 * when the fragment bundles are built, and initView before loadData so the tab layout and pager
 * already exist.
 */
package com.prirara.activity.chatroom;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.fragment.bbs.TipFragment;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;

public class TipDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backBtn;
    private TextView titleTv;
    private TabLayout tabs;
    private ViewPager mPager;

    private ArrayList<Fragment> fragmentsList;
    private CommonPagerAdapter mPagerAdapter;
    /**
     * The two titles are listed in the same order as the fragments added in loadData, so title 0
     * goes with the tip_pay=false fragment.
     */
    private String[] titles; //页卡标题
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tip_detail);

        initParams();
        initView();
        loadData();
    }

    private void initParams() {
        titles = new String[]{"打赏收入","打赏支出"};
        // If the intent has no "user_id" extra, userId stays null and that null is put into both
        // fragment bundles.
        if(getIntent() != null) {
            userId = getIntent().getStringExtra("user_id");
        }
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        tabs = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.view_pager);

        titleTv.setText("打赏详情");
        backBtn.setOnClickListener(this);
    }

    private void loadData() {
        fragmentsList = new ArrayList<>();
        TipFragment getTipFragment = new TipFragment();
        Bundle getTipBundle = new Bundle();
        getTipBundle.putString("user_id",userId);
        getTipBundle.putBoolean("tip_pay",false);
        getTipFragment.setArguments(getTipBundle);
        fragmentsList.add(getTipFragment);

        TipFragment payTipFragment = new TipFragment();
        Bundle payTipBundle = new Bundle();
        payTipBundle.putString("user_id",userId);
        payTipBundle.putBoolean("tip_pay",true);
        payTipFragment.setArguments(payTipBundle);
        fragmentsList.add(payTipFragment);
        // Titles and fragments are handed to the adapter together as the pager's two pages.
        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(),titles,fragmentsList);
        tabs.setTabsFromPagerAdapter(mPagerAdapter);

        mPager.setAdapter(mPagerAdapter);
        // Linking the tabs to the pager keeps tab selection and page swipes in step.
        tabs.setupWithViewPager(mPager);
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so that is the only case handled.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

        }
    }
}
