/*
 * Shows two pages, HemaiFollowFragment and ShareFollowFragment, in a CustomViewPager and keeps a
 * RadioGroup in step with them both ways. Selecting a page checks its button, and checking a
 * button moves the pager. Page indices 0 and 1 are hard-wired to radio_hemai and radio_share in
 * both listeners. initialization and bindEvent use the views stored by findViews, so those fields
 * must be set first.
 */
package com.prirara.activity.usercenter.followManger;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.ui.CustomViewPager;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;

public class FollowManagerActivity extends BaseNActivity{
    private ImageView backImg;
    private RadioGroup radioGroup;
    private CustomViewPager viewPager;
    private CommonPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragmentsList;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        // Returns true without reading savedState.
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_follow_manager);
    }

    @Override
    protected void findViews() {
        backImg= (ImageView) findViewById(R.id.btn_back);
        radioGroup= (RadioGroup) findViewById(R.id.radio_group);
        viewPager= (CustomViewPager) findViewById(R.id.view_pager);
        radioGroup.check(R.id.radio_ticket);
    }

    @Override
    protected void initialization() {
        fragmentsList=new ArrayList<>();
        fragmentsList.add(new HemaiFollowFragment());
        fragmentsList.add(new ShareFollowFragment());
        // The order of fragmentsList fixes page 0 as HemaiFollowFragment and page 1 as
        // ShareFollowFragment. Both switch statements rely on that order, so reordering the list
        // means updating them too.
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(),new String[]{"兑换","明细"},fragmentsList);
        viewPager.setAdapter(pagerAdapter);
        // Checks the button for page 0 so the RadioGroup matches setCurrentItem(0) on the next
        // line.
        radioGroup.check(R.id.radio_hemai);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Maps a page index to its button; any index other than 0 or 1 leaves the group
                // unchanged.
                switch (i){
                    case 0:
                        radioGroup.check(R.id.radio_hemai);
                        break;
                    case 1:
                        radioGroup.check(R.id.radio_share);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void bindEvent() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Drives the pager from the buttons. Moving the pager then makes onPageSelected check the
        // same button again. RadioGroup.check on the already-checked id does not fire this
        // listener again, so the two listeners do not loop.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.radio_hemai:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.radio_share:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {

    }
}
