/*
 * Hosts the points screen, with two swipeable pages switched by a radio group of tabs: a
 * TicketFragment at index 0 and a DetailFragment at index 1. The tabs and the pager keep each
 * other in step. Checking a tab moves the pager through swich, and selecting a page checks the
 * matching tab. The screen opens on the detail page. The question button starts hidden and is
 * shown only while the ticket tab is checked; it opens CommonRuleActivity.
 */
package com.prirara.activity.usercenter.point;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.prirara.activity.common.CommonRuleActivity;
import com.prirara.activity.usercenter.point.fragment.DetailFragment;
import com.prirara.activity.usercenter.point.fragment.TicketFragment;
import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.ui.CustomViewPager;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;

public class PointActivity extends BaseNActivity {
    private ImageView backImg;

    private CustomViewPager viewPager;
    private CommonPagerAdapter pagerAdapter;

    private ArrayList<Fragment> fragmentsList;

    /**
     * Hidden when the views are found. Only swich makes it visible, when the ticket tab is
     * checked, and tapping it opens the rules screen.
     */
    private Button mQuestTionBt;

    private RadioGroup radioGroup;

    @Override
    protected boolean onRestoreState(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_point);
    }

    @Override
    protected void findViews() {
        backImg = (ImageView) findViewById(R.id.btn_back);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);

        mQuestTionBt = (Button) findViewById(R.id.btn_question);
        mQuestTionBt.setVisibility(View.GONE);

        radioGroup.check(R.id.radio_ticket);

    }

    @Override
    protected void initialization() {
        fragmentsList = new ArrayList<>();
        fragmentsList.add(new TicketFragment());
        fragmentsList.add(new DetailFragment());

        // Titles and fragments pair up by index, so position 0 is the ticket page and position 1
        // is the detail page. The cases in onPageSelected and swich depend on this order.
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), new String[]{"兑换", "明细"}, fragmentsList);
        viewPager.setAdapter(pagerAdapter);
        radioGroup.check(R.id.radio_point_detail);
        // This runs before the page listener is added below, so the jump to the detail page is not
        // reported to onPageSelected.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // keep the tab in step with the page
                switch (i) {
                    // Checking a tab calls swich, which sets the same page again. RadioGroup.check
                    // ignores an id that is already checked, so the round trip stops there.
                    case 0:
                        radioGroup.check(R.id.radio_ticket);
                        break;
                    case 1:
                        radioGroup.check(R.id.radio_point_detail);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    protected void bindEvent() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mQuestTionBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PointActivity.this, CommonRuleActivity.class);
                // Only this integer flag is passed; the rules screen gets no other extras from
                // here.
                intent.putExtra("rule_intent_flag", 3);
                startActivity(intent);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                swich(checkedId);
            }
        });
    }

    /**
     * tab 切换
     */
    private void swich(int checkedId) {
        // Maps a tab id to its page index. Ids not listed here leave both the pager and the
        // question button unchanged.
        switch (checkedId) {
            case R.id.radio_ticket:
                viewPager.setCurrentItem(0);
                mQuestTionBt.setVisibility(View.VISIBLE);
                break;
            case R.id.radio_point_detail:
                mQuestTionBt.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

}
