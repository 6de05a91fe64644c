/*
 * Builds a three-tab screen whose tab contents are views already in the layout, found by id. Each
 * tab indicator is inflated from a shared layout and starts with its normal icon. The change
 * listener repaints every indicator's icon and label color to mark the current tab. The search
 * button opens SearchRecActivity, passing a flag derived from the stored user's open field.
 */
package com.prirara.activity.shareproject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.prirara.base.BaseNActivity;
import com.prirara.util.RWSharedPreferences;
import com.prirara.tool.UserSharePreference;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

/**
 * 推荐主页
 *
 */
public class RecMainActivity extends BaseNActivity implements View.OnClickListener {

    private ImageButton backBtn;
    private TextView titleTv;
    private Button mSearch;

    private UserSharePreference userSharePreference;

    TabHost mainTabHost;
    TabHost.TabSpec[] tabSpecs = new TabHost.TabSpec[4];
    LayoutInflater inflater;

    /**
     * These five arrays are read by tab position, so they must keep the same order. findViews
     * loops over subTabTagArray.length, so the other arrays need at least that many entries.
     */
    String[] subTabTagArray = {"first", "second", "third"};
    int[] tabFragments = {R.id.fragment_today, R.id.fragment_rank, R.id.fragment_manage};
    int[] tabImages = {R.drawable.tab_share_today_normal, R.drawable.tab_share_rank_normal,
            R.drawable.tab_share_manage_normal};
    int[] tabImages_select = {R.drawable.tab_share_today_selected, R.drawable.tab_share_rank_selected,
            R.drawable.tab_share_manage_selected};
    int[] tabTexts = {R.string.share_project_today, R.string.share_project_rank, R.string.share_project_manage};
    protected RWSharedPreferences preferences;

    /**
     * True only when the stored user's open value equals "1". It is sent to the search screen as
     * "is_white".
     */
    private boolean isWhite = false;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.activity_recommend);
        // The inflater is created here because findViews uses it to build the tab indicators.
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void findViews() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        mSearch = (Button) findViewById(R.id.bt_search_rec_center);

        mainTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // TabHost requires setup() before addTab when the host is found by id rather than hosted
        // by a TabActivity.
        mainTabHost.setup();
        int len = subTabTagArray.length;
        for (int i = 0; i < len; i++) {
            View view = inflater.inflate(R.layout.tab_share_menu, null);
            view.findViewById(R.id.tab_img).setBackgroundResource(tabImages[i]);
            ((TextView) view.findViewById(R.id.tab_label)).setText(tabTexts[i]);
            tabSpecs[i] = mainTabHost.newTabSpec(subTabTagArray[i]).setIndicator(view).setContent(tabFragments[i]);
            mainTabHost.addTab(tabSpecs[i]);
        }
    }

    @Override
    protected void initialization() {
        titleTv.setText(R.string.share_project_center);
        userSharePreference = new UserSharePreference(this);
        // getOpen() must return non-null here, since equals is called on its result.
        isWhite = userSharePreference.getUserBean().getOpen().equals("1") ? true : false;
        preferences = new RWSharedPreferences(this, "key_user");
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mainTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                TabWidget tabWidget = mainTabHost.getTabWidget();
                tabWidget.setDividerDrawable(null);
                int tabs = tabWidget.getChildCount();

                // Child index i is used both as the tab position and as the index into the image
                // arrays, so the children must keep the order in which they were added.
                for (int i = 0; i < tabs; i++) {
                    View view = tabWidget.getChildAt(i);
                    if (i == mainTabHost.getCurrentTab()) {
                        view.findViewById(R.id.tab_img).setBackgroundResource(tabImages_select[i]);
                        ((TextView) view.findViewById(R.id.tab_label)).setTextColor(ContextCompat.getColor(RecMainActivity.this, R.color.main_color));
                    } else {
                        view.findViewById(R.id.tab_img).setBackgroundResource(tabImages[i]);
                        ((TextView) view.findViewById(R.id.tab_label)).setTextColor(ContextCompat.getColor(RecMainActivity.this, R.color.home_tab_txt_normal));
                    }
                }
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        loadData();
    }

    private void loadData() {
        // The host already shows tab 0 after addTab, and setting the same index does not notify
        // the listener. Stepping through tab 1 makes onTabChanged run, so tab 0 gets its selected
        // look. The listener from bindEvent must already be set.
        mainTabHost.setCurrentTab(1);
        mainTabHost.setCurrentTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.bt_search_rec_center:
                Intent intent = new Intent(this, SearchRecActivity.class);
                LogUtils.d(TAG, "isWhite : " + isWhite);
                intent.putExtra("is_white", isWhite);
                startActivity(intent);
                break;
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

}
