/*
 * Shows one football match: a header with team names, score and status, and a tabbed pager of five
 * detail fragments that all receive the same match id and isBD flag. After the views are built, a
 * background thread fetches the match XML, posts each response to the UI thread for parsing and
 * display, then sleeps a minute before the next fetch. The volatile load_again flag is shared
 * between the UI thread and that worker: showInfo clears it when the parsed state reports the
 * match as finished, and onDestroy and the back button clear it when the page closes. The latest
 * raw XML and its type are kept so other code can read them through the two getters.
 */
package com.prirara.activity.score;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.activity.finder.score.ScoreBaseFragment;
import com.prirara.activity.finder.score.fragment.EventFragment;
import com.prirara.activity.finder.score.fragment.JczqEuroFragment;
import com.prirara.activity.finder.score.fragment.JczqEventFragment;
import com.prirara.activity.finder.score.fragment.JczqVsHistoryFragment;
import com.prirara.activity.finder.score.fragment.JczqYaFragment;
import com.prirara.activity.finder.score.fragment.TeamFragment;
import com.prirara.adapter.finder.score.CommonZCPagerAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bridge.AppBarStateChangeListener;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.ScoreProtocal;
import com.prirara.ui.dialog.base.BaseProgressDialog;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 赛事详情页
 */
public class MatchDetailActivity extends BaseActivity implements View.OnClickListener {
    TextView homeTextView;
    TextView visitTextView;
    TextView scoreTextView;
    TextView goTimeTextView;
    TextView timeTextView;
    /**
     * One slot per tab label, in the same order as the pager pages, so that a slot's index is also
     * its page index.
     */
    TextView[] titleTextViews = new TextView[5];
    List<ScoreBaseFragment> fragments;
    ImageButton backImageButton;
    ProgressDialog progressDialog;
    ViewPager viewPager;
    Thread infoThread;
    private ImageView homeImg;
    private ImageView visitImg;
    private ImageView shrankImg;
    private ImageButton backBtn;
    private TextView homeTeamTitleTv; // 标题主队名称
    private TextView visitTeamTitleTv; // 标题客队名称
    private TextView statusTitleTv; // 标题比分称
    private ImageView shrankTitleImg;
    private TextView mstatusTitleTv; // 标题状态称
    private TextView homeTeamNameTv; // 主队名称
    private TextView visitTeamNameTv; // 客队名称
    private TextView statusTv; // 状态称
    private TextView scoreTv; // 比分称

    /**
     * Filled from the "key_matchId" extra and passed to every fragment and to each fetch.
     */
    String itemid = "";//要查询的赛程ID
    String matchTime = "";//比赛时间
    /**
     * Raw XML of the most recent successful response; null until the first one is parsed.
     */
    String vsXml = null;

    /**
     * Volatile because the UI thread writes it while the polling thread reads it at the top of
     * each loop pass.
     */
    volatile boolean load_again = true;

    int position = 2;
    Boolean isBD = false;
    /**
     * The "type" attribute of the last parsed row; it selects the status text and the score
     * display.
     */
    String type = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemTintColor(R.color.iron);
        setContentView(R.layout.activity_match_detail_news);
        // Must run before initView, because initAppBar copies itemid and isBD into the fragments'
        // arguments.
        initParams();
        initView();
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the polling flag; the loop only reads it while the thread started in onCreate is
        // still running.
        load_again = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the loop exit at its next check, which comes after the current
        // sleep ends.
        load_again = false;
        for (ScoreBaseFragment fragment : fragments) {
            // Each fragment is stopped in its own try, so one that throws does not keep the rest
            // from stopping.
            try {
                fragment.xstop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initParams() {
        itemid = getIntent().getStringExtra("key_matchId");
        matchTime = getIntent().getStringExtra("key_matchTime");
        // Falls back to the field's initial false when the extra is absent.
        isBD = getIntent().getBooleanExtra("isBD", isBD);
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);

        homeTeamTitleTv = (TextView) findViewById(R.id.tv_title_home);
        visitTeamTitleTv = (TextView) findViewById(R.id.tv_title_visit);
        statusTitleTv = (TextView) findViewById(R.id.tv_title_status);
        shrankTitleImg = (ImageView) findViewById(R.id.img_title_shrank);
        homeTeamNameTv = (TextView) findViewById(R.id.tv_home_team_name);
        visitTeamNameTv = (TextView) findViewById(R.id.tv_visit_team_name);
        statusTv = (TextView) findViewById(R.id.tv_status);
        scoreTv = (TextView) findViewById(R.id.tv_score);
        mstatusTitleTv = (TextView) findViewById(R.id.tv_status_title);
        shrankImg = (ImageView) findViewById(R.id.img_shrank);


        backBtn.setOnClickListener(this);

        // initAppBar builds the tabs and pager, and initTabLayout wires the collapsing app bar.
        initAppBar();
        initTabLayout();
    }

    private void initTabLayout() {
        final LinearLayout
                titleLl = (LinearLayout) findViewById(R.id.ll_title);
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The compact title row shows only when the bar is fully collapsed and hides when
                // it is fully expanded; in-between states leave it as it was.
                if (state == State.EXPANDED) {
                    titleLl.setVisibility(View.INVISIBLE);
                } else if (state == State.COLLAPSED) {
                    titleLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initAppBar() {

        // Tab titles map to the fragments by position, so this order must match the order of the
        // add calls below.
        String[] titles = new String[]{"事件", "阵容", "战绩", "欧赔", "亚盘"};
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        Bundle bundle = new Bundle();
        bundle.putString("key_matchId", itemid);
        bundle.putBoolean("isBD", isBD);
        viewPager = (ViewPager) findViewById(R.id.pager);

        ScoreBaseFragment event_action, team_action, vs_action, euro_action, ya_action;
        fragments = new ArrayList<>();
        team_action = new TeamFragment();
        // The two branches differ only in the event fragment: EventFragment when isBD is set,
        // JczqEventFragment otherwise.
        if (isBD) {
            event_action = new EventFragment();
            vs_action = new JczqVsHistoryFragment();
            euro_action = new JczqEuroFragment();
            ya_action = new JczqYaFragment();
        } else {
            event_action = new JczqEventFragment();
            ya_action = new JczqYaFragment();
            vs_action = new JczqVsHistoryFragment();
            euro_action = new JczqEuroFragment();
        }
        fragments.add(event_action);
        fragments.add(team_action);
        fragments.add(vs_action);
        fragments.add(euro_action);
        fragments.add(ya_action);
        // Every fragment gets the same Bundle instance as its arguments.
        for (Fragment sbf : fragments) {
            sbf.setArguments(bundle);
        }
        viewPager.setOffscreenPageLimit(fragments.size());
        CommonZCPagerAdapter mPagerAdapter = new CommonZCPagerAdapter(getSupportFragmentManager(),
                titles, fragments);
        tabLayout.setTabsFromPagerAdapter(mPagerAdapter);
        // Replaces the limit of 5 set above; with five pages and page 2 selected, a limit of 4
        // still keeps every page alive.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        // Opens on the third tab, "战绩" (record).
        viewPager.setCurrentItem(2);
    }

    private void loadData() {
        // Interrupts any earlier poller first, so that only one thread keeps fetching.
        if (infoThread != null && infoThread.isAlive()) {
            infoThread.interrupt();
            infoThread = null;
        }
        infoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The dialog is created on the UI thread after the worker starts, so
                // progressDialog can still be null when disMissProgressDialog runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = BaseProgressDialog.getLoadingProgressDialog(MatchDetailActivity.this);
                        progressDialog.show();
                    }
                });
                // 每分钟刷新一次比赛信息，直到比赛结束或页面关闭
                while (load_again) {
                    NetDataBean bean = ScoreProtocal.getInstance().getFootballVsInfo(itemid, isBD);
                    // The thread sleeps only after a successful response; for any other code the
                    // fetch repeats at once.
                    if (bean.getCode() == 0) {
                        final String xml = (String) bean.getData();
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // The result is applied on the UI thread, so the loop sees a false
                                // flag only after its following sleep.
                                if (!showInfo(xml)) {
                                    load_again = false;
                                }
                            }
                        });
                        try {
                            Thread.sleep(60 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        infoThread.start();
    }

    /**
     * Returns the latest response XML, or null before the first successful fetch.
     */
    public String getVsDataXml() {
        return vsXml;
    }

    public String getVsDataXmlType() {
        return type;
    }

    /**
     * 解析比赛信息并刷新页面，比赛已结束时返回 false
     */
    private boolean showInfo(String xml) {
        // Stays true for null XML or for XML with no row, so polling continues in those cases.
        boolean flag = true;
        if (xml != null) {
            String sysTime = "";
            String time = "";
            String htime = "";
            String home = "";
            String visit = "";
            String score = "";
            boolean hasData = false;
            vsXml = xml;
            if (!StringUtil.isEmpty(vsXml)) {
                XmlPullParserFactory pullParserFactory = null;
                try {
                    InputStream xmlIs = InternetUtil.getStringStream(vsXml);
                    pullParserFactory = XmlPullParserFactory.newInstance();
                    XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
                    xmlPullParser.setInput(xmlIs, "UTF-8");
                    int eventType = xmlPullParser.getEventType();
                    while ((eventType != XmlPullParser.END_DOCUMENT)) {
                        String nodeName = xmlPullParser.getName();
                        try {
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    // Every row start tag overwrites the collected values, so when
                                    // there are several rows the last one wins.
                                    if ("row".equals(nodeName)) {
                                        sysTime = xmlPullParser.getAttributeValue(null, "serverTime");
                                        time = xmlPullParser.getAttributeValue(null, "time");
                                        htime = xmlPullParser.getAttributeValue(null, "htime");
                                        type = xmlPullParser.getAttributeValue(null, "type");
                                        home = xmlPullParser.getAttributeValue(null, "hn");
                                        visit = xmlPullParser.getAttributeValue(null, "gn");
                                        // getAttributeValue yields null for a missing attribute,
                                        // so hsc="2", asc="1" gives "2 : 1", while missing
                                        // attributes give "null : null".
                                        score = xmlPullParser.getAttributeValue(null, "hsc") + " : " + xmlPullParser.getAttributeValue(null, "asc");
                                        hasData = true;
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if ("row".equals(nodeName)) {
                                    }
                                    break;
                            }
                            eventType = xmlPullParser.next();
                        } catch (NumberFormatException | IOException e) {
                            e.printStackTrace();
                            // An I/O or number error ends parsing but keeps the values already
                            // read; an XmlPullParserException (caught below) drops out of parsing
                            // the same way.
                            break;
                        }
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }

            if (hasData) {
                // State 2 ends polling, state 0 may compute a time difference, and any other state
                // replaces the score with "- : -".
                int state = DisplayUtil.getState(type);
                DisplayUtil.getMatchState(type);
                if (state == 0) {
                    if (sysTime != null) {
                        if ("1".equals(type)) {
                            // Type "1" measures from the kickoff time passed in through the
                            // intent, and type "3" measures from the row's htime with an offset of
                            // 45.
                            DisplayUtil.getDiffTime(sysTime, matchTime, 0);
                        } else if ("3".equals(type)) {
                            DisplayUtil.getDiffTime(sysTime, htime, 45);
                        }
                    }
                } else if (state == 2) {
                    flag = false;
                } else score = "- : -";
                homeTeamTitleTv.setText(home);
                homeTeamNameTv.setText(home);
                visitTeamTitleTv.setText(visit);
                visitTeamNameTv.setText(visit);
                String descs = DisplayUtil.getMatchState(type);
                String titleDesc = DisplayUtil.getMatchState(type);
                int status = DisplayUtil.getState(type);
                // States 0 and 2 put the score in both the title and the score view, while state 1
                // shows the time attribute in the title and "- : -" in the score view. Any other
                // state leaves the title as the match-state text and does not change the score
                // view.
                if (status == 0){
                    titleDesc = score;
                    scoreTv.setText(score);
                } else if (status == 1) {
                    titleDesc = time;
                    scoreTv.setText("- : -");
                } else if (status == 2) {
                    titleDesc = score;
                    scoreTv.setText(score);
                }
                statusTv.setText(descs);
                statusTitleTv.setText(titleDesc);
                // The status title always shows the row's time attribute, whatever the state.
                mstatusTitleTv.setText(time);
            }
        }
        return flag;
    }


    /**
     * 关闭加载动画
     */
    public void disMissProgressDialog() {
        // Posted to the UI thread so it can be called from any thread; the null check covers a
        // call that comes before the loading dialog exists.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_back:
                for (ScoreBaseFragment fragment : fragments) {
                    try {
                        fragment.xstop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (infoThread != null) {
                    // The flag is cleared before the interrupt, so that the interrupted sleep
                    // leads to an exit and not to another fetch.
                    load_again = false;
                    infoThread.interrupt();
                    infoThread = null;
                }
                finish();
                break;
            case R.id.event_label:
            case R.id.team_label:
            case R.id.vs_label:
            case R.id.euro_label:
            case R.id.ya_label:
                // Every label is reset to black and the clicked one is set to orange; the page
                // whose label id matches is selected, and page 0 is used when none matches.
                int len = titleTextViews.length;
                int index = 0;
                for (int i = 0; i < len; i++) {
                    TextView v = titleTextViews[i];
                    v.setTextColor(ContextCompat.getColor(this, R.color.black));
                    if (v.getId() == view.getId()) {
                        index = i;
                    }
                }
                ((TextView) view).setTextColor(ContextCompat.getColor(this, com.studio.jframework.R.color.orange));
                DebugLogUtil.d("------------->" + index);
                viewPager.setCurrentItem(index);
                break;
        }
    }
}
