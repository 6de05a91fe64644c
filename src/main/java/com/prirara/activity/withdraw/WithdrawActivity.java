/*
 * Withdrawal screen with two tabs, one for requesting a withdrawal to a bank card and one for the
 * withdrawal history, each backed by its own fragment in a ViewPager. The header info button opens
 * the rule page with flag 1, and the back button closes the screen.
 */
package com.prirara.activity.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.activity.common.CommonRuleActivity;
import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.fragment.record.WithdrawFragment;
import com.prirara.fragment.record.WithdrawRecordFragment;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;

public class WithdrawActivity extends BaseNActivity implements View.OnClickListener {

    private ImageButton backBtn;
    private Button infoBtn;
    private TextView titleTv;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<Fragment> fragmentsList;
    private CommonPagerAdapter mPagerAdapter;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    protected void findViews() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        infoBtn = (Button) findViewById(R.id.btn_info);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_withdraw);
    }

    @Override
    protected void initialization() {
        titleTv.setText("账户提现");
        // The info button is hidden by default in the shared header layout and shown only on this
        // screen.
        infoBtn.setVisibility(View.VISIBLE);
        fragmentsList = new ArrayList<>();
        fragmentsList.add(new WithdrawFragment());
        fragmentsList.add(new WithdrawRecordFragment());
        // Titles are matched to fragmentsList by index, so both arrays must keep the same order
        // and length.
        String[] pagerTitles = new String[]{"提款到银行卡", "提款记录"};
        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), pagerTitles, fragmentsList);
        tabLayout.setTabsFromPagerAdapter(mPagerAdapter);
        // The pager needs its adapter before setupWithViewPager, which rebuilds the tabs from that
        // adapter and keeps tab selection and page swipes in sync.
        viewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void bindEvent() {
        infoBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_info:
                Intent intent = new Intent(this, CommonRuleActivity.class);
                // Flag value 1 tells CommonRuleActivity which rule text to show for this screen.
                intent.putExtra("rule_intent_flag", 1);
                startActivity(intent);
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
