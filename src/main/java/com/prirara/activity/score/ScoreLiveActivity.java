/*
 * Hosts a live-score screen: a title popup picks one of three game categories, and three pager
 * tabs hold match-list fragments. While the activity is started, a background thread polls the
 * score service every ten seconds for the chosen category and hands the raw XML to every
 * ScoreBaseFragment page. onStart begins polling and onStop clears needRefresh, so the loop ends
 * after its current sleep. gamePosition and needRefresh are volatile because the main thread
 * writes them while the polling thread reads them.
 */
package com.prirara.activity.score;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirara.activity.finder.LibraryH5Activity;
import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.adapter.ScorePopupAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.base.ScoreBaseFragment;
import com.prirara.bean.NetDataBean;
import com.prirara.bridge.ItemListener;
import com.prirara.bridge.MarkChangeListener;
import com.prirara.fragment.live.MatchDoneFragment;
import com.prirara.fragment.live.MatchMarkFragment;
import com.prirara.fragment.live.MatchOngoingFragment;
import com.prirara.net.protocal.ScoreProtocal;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 比分实时页面
 */
public class ScoreLiveActivity extends BaseActivity implements View.OnClickListener, ItemListener, MarkChangeListener {

    private ImageButton backBtn;
    private TextView titleTv;
    private ImageView expandImg;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PopupWindow popupWindow;
    private Button mInfoBt;


    /**
     * Loop condition of the polling thread; cleared in onStop, set again in onStart.
     */
    private volatile boolean needRefresh = true;
    /**
     * Index into titles of the chosen category, 0 to 2; the poll loop reads it at the start of
     * each pass, so a change takes effect on the next request.
     */
    private volatile int gamePosition = 0;
    private CommonPagerAdapter mPagerAdapter;
    private List<String> titles = new ArrayList<>();
    /**
     * Raw list of the three page fragments; loops use its size but fetch each page from
     * mPagerAdapter.
     */
    private ArrayList fragmentsList = new ArrayList();
    /**
     * Current polling thread; loadData and the back button interrupt it before dropping the
     * reference.
     */
    private Thread refreshThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_live);
        initParams();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set before loadData so the new loop's first check passes even after onStop cleared it.
        needRefresh = true;
        loadData();
        DebugLogUtil.e("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The thread is not interrupted here; it finishes its current request and ten-second
        // sleep, then sees the flag and exits.
        needRefresh = false;
        DebugLogUtil.e("onStop");
    }

    private void initParams() {
        // Order matters: each title's position is the gamePosition value that loadData maps to a
        // request.
        titles.add("竞彩足球");
        titles.add("北京单场");
        titles.add("竞彩篮球");
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.btn_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        expandImg = (ImageView) findViewById(R.id.img_expand);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        mInfoBt = (Button) findViewById(R.id.btn_info);

        backBtn.setOnClickListener(this);
        titleTv.setOnClickListener(this);
        mInfoBt.setOnClickListener(this);

        initPopupWindow();
        initViewPager();
    }

    /**
     * 初始化标题popupWindow
     */
    private void initPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.grid, null);

        GridView grid = (GridView) contentView.findViewById(R.id.gridview);
        grid.setNumColumns(3);
        LayoutInflater inflater = LayoutInflater.from(this);

        // The activity is passed in as the item listener; onItemOnClick treats the position as an
        // index into titles.
        ScorePopupAdapter adapter = new ScorePopupAdapter(this, inflater, titles, 0);
        grid.setAdapter(adapter);
        popupWindow = new PopupWindow(contentView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);

        // A background drawable is set because on older platform versions a popup without one does
        // not close on outside touches or the back key, even when focusable.
        popupWindow.setBackgroundDrawable(new ColorDrawable());


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the arrow back whenever the popup closes, whether by a title tap, a grid
                // pick or an outside touch.
                ViewUtil.rotateExpandView(ScoreLiveActivity.this, expandImg, false);
            }
        });

        titleTv.setOnClickListener(this);

    }

    private void initViewPager() {
        String[] pagerTitles = new String[]{"未完赛", "已完赛", "我的关注"};


        fragmentsList = new ArrayList();
        fragmentsList.add(new MatchOngoingFragment());
        fragmentsList.add(new MatchDoneFragment());
        fragmentsList.add(new MatchMarkFragment());
        // After a rotation or a restore the pager shows the pages the FragmentManager brought back,
        // so those take the place of the new ones and the updates below reach what is shown.
        for (int i = 0; i < fragmentsList.size(); i++) {
            // The tag format is the one the support FragmentPagerAdapter gives to page i of a
            // pager with this view id.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
            if (restored != null) {
                fragmentsList.set(i, restored);
            }
        }

        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), pagerTitles, fragmentsList);
        tabLayout.setTabsFromPagerAdapter(mPagerAdapter);
        viewPager.setAdapter(mPagerAdapter);

        // ViewPager keeps this many pages on each side of the current one, so all three pages stay
        // alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadData() {

        // An earlier loop is interrupted; if it is busy in a request, the interrupt flag makes its
        // next sleep throw at once, so it breaks out there.
        if (refreshThread != null) {
            refreshThread.interrupt();
            refreshThread = null;
        }
        refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (needRefresh) {
                        NetDataBean bean = null;
                        switch (gamePosition) {
                            case 0:
                                // Cases 0 and 1 call the same football request with different
                                // fixed arguments; case 2 uses the basketball request. Any other
                                // position leaves bean null and the pass only sleeps.
                                bean = ScoreProtocal.getInstance().getFootballNowScoreData("70");
                                break;
                            case 1:
                                bean = ScoreProtocal.getInstance().getFootballNowScoreData("85");
                                break;
                            case 2:
                                bean = ScoreProtocal.getInstance().getBasketballNowScoreData();
                                break;
                        }

                        if (bean != null && bean.getCode() == 0) {
                            String xml = (String) bean.getData();
                            LogUtils.d(TAG, "ScoreLiveActivity   xml :   " +  xml.toString());
                            // updateMatchInfo runs on this polling thread, not the main thread,
                            // for every page whether visible or not.
                            for (int i = 0; i < fragmentsList.size(); i++) {
                                Fragment fragment = mPagerAdapter.getItem(i);
                                if (fragment instanceof ScoreBaseFragment) {
                                    ((ScoreBaseFragment) fragment).updateMatchInfo(xml);
                                }
                            }
                        }

                        try {
                            // Ten-second poll interval; an interrupt here ends the loop.
                            Thread.sleep(1000 * 10);
                        } catch (InterruptedException e) {
                            // 线程被中断时停止轮询
                            break;
                        }
                    }
                } catch (Exception exception) {
                    // Any other exception, from the request or a fragment, ends polling until the
                    // next onStart.
                    exception.printStackTrace();
                }
            }
        });
        refreshThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Interrupts the loop before finishing instead of waiting for onStop to clear the
                // flag.
                if (refreshThread != null) {
                    refreshThread.interrupt();
                    refreshThread = null;
                }
                finish();
                break;
            case R.id.tv_title:
                if (popupWindow != null) {
                    // The title toggles the popup; the arrow is rotated only when opening, and the
                    // dismiss listener rotates it back.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(titleTv);
                        ViewUtil.rotateExpandView(this, expandImg, true);
                    }
                }
                break;
            case R.id.btn_info:
                startActivity(new Intent(this, LibraryH5Activity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemOnClick(int pos) {
        // The polling thread picks this up on its next pass; the fragments are told now.
        gamePosition = pos;
        titleTv.setText(titles.get(pos));

        for (int i = 0; i < fragmentsList.size(); i++) {
            Fragment fragment = mPagerAdapter.getItem(i);
            if (fragment instanceof ScoreBaseFragment) {
                // Fragments whose isVisible is true also reload via changeGameType with the
                // current tab index; every page records the category through setGameType.
                if (fragment.isVisible()) {
                    ((ScoreBaseFragment) fragment).changeGameType(pos, viewPager.getCurrentItem());
                }
                ((ScoreBaseFragment) fragment).setGameType(pos);
            }
        }

        // Dismissing here also triggers the arrow rotation in the dismiss listener.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onMarkChange() {
        // Asks each ScoreBaseFragment page whose isVisible is true to refresh its marks; the
        // others are skipped.
        for (int i = 0; i < fragmentsList.size(); i++) {
            Fragment fragment = mPagerAdapter.getItem(i);
            if (fragment instanceof ScoreBaseFragment) {
                if (fragment.isVisible()) {
                    ((ScoreBaseFragment) fragment).markRefresh();
                }
            }
        }
    }
}
