/*
 * Shows one basketball match: a header with team names, logos, score and status, plus four tabbed
 * fragments that each receive the match id. On create, a worker thread fetches the match info as
 * XML and parses it into matchBean and the two logo URLs, then posts MSG_SUC to the handler, which
 * fills the header on the UI thread. If the parsed status code is not 2, a second thread polls
 * current scores every 5 seconds and updates matchBean's score and status fields from the row with
 * the same mid. The volatile loadAgain flag, shared by the lifecycle callbacks, the back button
 * and both threads, decides whether that polling loop keeps going.
 */
package com.prirara.activity.score;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.BasketScoreMatch;
import com.prirara.bean.NetDataBean;
import com.prirara.bridge.AppBarStateChangeListener;
import com.prirara.config.ProtocolConfig;
import com.prirara.fragment.live.BasketBallAnalysisFragment;
import com.prirara.fragment.live.BasketBallLiveFragment;
import com.prirara.fragment.live.BasketBallOddsFragment;
import com.prirara.fragment.live.BasketBallPkFragment;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.ScoreProtocal;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *
 * 篮球详情
 *
 */
public class BasketballDetailActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton backBtn;

    /**
     * The two "shrank" images sit in the collapsed title and the expanded header; both are shown
     * and animated together only while the status code is 0.
     */
    private ImageView shrankTitleImg,shrankImg,homeImg,visitImg;
    private TextView homeTeamTitleTv,visitTeamTitleTv,statusTitleTv;
    private TextView homeTeamNameTv,visitTeamNameTv;
    private TextView statusTv,scoreTv;

    //params
    private String matchId,matchQc;
    /**
     * Full logo URLs, or null when the row has no logo attribute; the handler then shows the
     * default basketball drawable.
     */
    private String hLogoUrl,gLogoUrl;
    /**
     * Written by worker threads and read by the handler; each row of the first fetch replaces it,
     * and later polls change only its score and status fields.
     */
    private BasketScoreMatch matchBean;

    /**
     * Handler message codes: MSG_SUC refreshes the header from matchBean, and MSG_ERROR shows
     * msg.obj in a dialog.
     */
    private final int MSG_SUC = 0,MSG_ERROR = 1;
    /**
     * Volatile because the UI thread writes it in onStart, onStop and onClick, the worker threads
     * write it after parsing, and the polling loop reads it on each pass.
     */
    private volatile boolean loadAgain=true;//是否在页面活动时才向服务器获取数据
    /**
     * Kept so upDateData can see whether a polling thread is still running and avoid starting a
     * second one.
     */
    private Thread upDataThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basketball_detail);
        setSystemTintColor(R.color.black);

        initParams();
        initView();
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resuming re-enables polling, but it is only restarted when the first load has already
        // produced a match that is not at status code 2; on the first start matchBean is still
        // null, so loadData handles it.
        loadAgain=true;
        if(matchBean!=null&&matchBean.getStatusCode()!=2)
            upDateData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag lets the polling loop exit after its current sleep, so no requests are
        // made while the screen is hidden.
        loadAgain=false;
    }

    /**
     * 初始化参数
     */
    private void initParams(){
        if(getIntent()!=null){
            matchId=getIntent().getStringExtra("match_id");
            matchQc=getIntent().getStringExtra("match_qc");
        }
    }

    /**
     * 初始化View
     */
    private void initView(){
        backBtn=(ImageButton)findViewById(R.id.btn_back);

        homeTeamTitleTv=(TextView)findViewById(R.id.tv_title_home);
        visitTeamTitleTv=(TextView)findViewById(R.id.tv_title_visit);
        statusTitleTv=(TextView)findViewById(R.id.tv_title_status);
        shrankTitleImg=(ImageView)findViewById(R.id.img_title_shrank);

        homeTeamNameTv=(TextView)findViewById(R.id.tv_home_team_name);
        visitTeamNameTv=(TextView)findViewById(R.id.tv_visit_team_name);
        statusTv=(TextView)findViewById(R.id.tv_status);
        scoreTv=(TextView)findViewById(R.id.tv_score);
        shrankImg=(ImageView)findViewById(R.id.img_shrank);
        homeImg=(ImageView)findViewById(R.id.img_home_team);
        visitImg=(ImageView)findViewById(R.id.img_visit_team);

        backBtn.setOnClickListener(this);

        initAppBar();
        initTabLayout();
    }

    /**
     * 初始化appBar
     */
    private void initAppBar(){
        final LinearLayout titleLl=(LinearLayout)findViewById(R.id.ll_title);
        AppBarLayout appBarLayout=(AppBarLayout)findViewById(R.id.appbar);

        // The title bar is hidden while the header is fully expanded and shown once it collapses;
        // intermediate states leave the visibility unchanged.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if(state==State.EXPANDED){
                    titleLl.setVisibility(View.INVISIBLE);
                }else if(state==State.COLLAPSED){
                    // 折叠图片时显示标题
                    titleLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化tabLayout
     */
    private void initTabLayout(){
        TabLayout tabLayout=(TabLayout)findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Tab titles, in the same order as the fragments added to fragmentsList below; the adapter
        // pairs them by position.
        final String[] titles = {"实况","分析","实力PK","赔率"};

        ArrayList<Fragment> fragmentsList = new ArrayList<>();

        // A single Bundle carrying only match_id is shared by all four fragments.
        Bundle args = new Bundle();
        args.putString("match_id",matchId);

        BasketBallLiveFragment basketBallLiveFragment = new BasketBallLiveFragment();
        basketBallLiveFragment.setArguments(args);

        BasketBallAnalysisFragment basketBallAnalysisFragment = new BasketBallAnalysisFragment();
        basketBallAnalysisFragment.setArguments(args);

        BasketBallPkFragment basketBallPkFragment = new BasketBallPkFragment();
        basketBallPkFragment.setArguments(args);

        BasketBallOddsFragment basketBallOddsFragment = new BasketBallOddsFragment();
        basketBallOddsFragment.setArguments(args);

        fragmentsList.add(basketBallLiveFragment);
        fragmentsList.add(basketBallAnalysisFragment);
        fragmentsList.add(basketBallPkFragment);
        fragmentsList.add(basketBallOddsFragment);

        CommonPagerAdapter mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(),titles,fragmentsList);

        // 绑定标签
        tabLayout.setTabsFromPagerAdapter(mPagerAdapter);
        // A limit of 4 is larger than the three pages next to any tab, so every fragment stays
        // alive when the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 加载时数据
     */
    private void loadData(){
        Thread loadThread=new Thread(new Runnable() {
            @Override
            public void run() {
                // Obtained before the network call but sent only on the two error paths; success
                // uses sendEmptyMessage.
                Message msg=handler.obtainMessage();
                NetDataBean netDataBean= ScoreProtocal.getInstance().getBasketballVsInfo(matchQc,matchId);
                if(netDataBean.getCode()==0){
                    String xml=(String)netDataBean.getData();
                    try {
                        // The parse result also sets the polling flag: true unless the match
                        // status code is 2. An XML or parse exception skips polling and shows the
                        // no-data dialog instead.
                        loadAgain=parseData(xml);

                        // upDateData only starts a thread, so MSG_SUC below is posted right away
                        // and does not wait for the first poll.
                        if(loadAgain)
                            upDateData();//开启后台线程获取数据
                        handler.sendEmptyMessage(MSG_SUC);
                    }catch (Exception e){
                        e.printStackTrace();
                        msg.what=MSG_ERROR;
                        msg.obj="暂无比赛数据!";
                        handler.sendMessage(msg);
                    }

                }else{
                    msg.what=MSG_ERROR;
                    msg.obj="数据获取失败!";
                    handler.sendMessage(msg);
                }
            }

        });
        loadThread.start();
    }

    /**
     * 更新当前比分
     */
    private synchronized void upDateData(){
        // Synchronized together with this isAlive check, so calls from onStart and the loader
        // thread cannot start two polling loops at once.
        if(upDataThread!=null&&upDataThread.isAlive())
            return;
        upDataThread=new Thread(new Runnable() {

            @Override
            public void run() {
                // Each pass fetches all current scores, applies the row for this match, then
                // sleeps 5 seconds; a failed request or parse is printed and retried on the next
                // pass.
                while (loadAgain){
                    NetDataBean netBean= ScoreProtocal.getInstance().getBasketballNowScoreData();
                    if(netBean.getCode()==0){
                        try{
                            parseUpdateData((String)netBean.getData());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    try {
                        Thread.sleep(5000);
                    }catch (Exception e){}
                }//end while
            }
        });
        upDataThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                // Stops polling before finishing so the loop ends after its current sleep.
                loadAgain=false;
                finish();
                break;
        }
    }

    /**
     * 解析数据
     */
    private boolean parseData(String xml) throws Exception {
        // Stays false when the XML has no row element, so the blank bean created at START_DOCUMENT
        // is kept and marked below.
        boolean hasData=false;
        InputStream xmlIs= InternetUtil.getStringStream(xml);
        XmlPullParserFactory pullParserFactory=XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser=pullParserFactory.newPullParser();
        xmlPullParser.setInput(xmlIs,"UTF-8");

        int eventType=xmlPullParser.getEventType();
        while (eventType!=XmlPullParser.END_DOCUMENT){
            String nodeName=xmlPullParser.getName();
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    matchBean=new BasketScoreMatch();
                    break;
                case XmlPullParser.START_TAG:
                    // A new bean is created for each row, so if several rows arrive the last one
                    // wins.
                    if("row".equals(nodeName)){
                        matchBean=new BasketScoreMatch();
                        matchBean.setZid(xmlPullParser.getAttributeValue(null,"zid"));
                        matchBean.setMid(xmlPullParser.getAttributeValue(null,"mid"));
                        matchBean.setSt(xmlPullParser.getAttributeValue(null,"st"));
                        matchBean.setHn(xmlPullParser.getAttributeValue(null,"hn"));
                        matchBean.setGn(xmlPullParser.getAttributeValue(null,"gn"));
                        matchBean.setHsc(xmlPullParser.getAttributeValue(null,"hsc"));
                        matchBean.setGsc(xmlPullParser.getAttributeValue(null,"gsc"));
                        matchBean.setStatus(xmlPullParser.getAttributeValue(null,"status"));
                        matchBean.setMtime(xmlPullParser.getAttributeValue(null,"mtime"));
                        matchBean.setLive(xmlPullParser.getAttributeValue(null,"live"));
                        matchBean.setFollow(xmlPullParser.getAttributeValue(null,"follow"));
                        String hlogo=xmlPullParser.getAttributeValue(null,"hlogo");
                        String glogo=xmlPullParser.getAttributeValue(null,"glogo");

                        // Empty logo attributes become null so the handler falls back to the
                        // default image without loading a URL.
                        hLogoUrl=StringUtil.isNotEmpty(hlogo)?  ProtocolConfig.getLqTeamImg2(hlogo):null;
                        gLogoUrl=StringUtil.isNotEmpty(glogo)?  ProtocolConfig.getLqTeamImg2(glogo):null;

                        hasData=true;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
            }
            eventType=xmlPullParser.next();
        }

        // With no row, the status "404" goes into the blank bean, and the return value still comes
        // from its status code.
        if(!hasData)
            matchBean.setStatus("404");

        return matchBean.getStatusCode()!=2;//未完场时继续刷新
    }

    /**
     * 解析当前比分数据
     */
    private void parseUpdateData(String object) throws Exception{
        InputStream xmlIs= InternetUtil.getStringStream(object);
        XmlPullParserFactory pullParserFactory=XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser=pullParserFactory.newPullParser();
        xmlPullParser.setInput(xmlIs,"UTF-8");

        int eventType=xmlPullParser.getEventType();
        while (eventType!=XmlPullParser.END_DOCUMENT){
            String nodeName=xmlPullParser.getName();
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if("row".equals(nodeName)){
                        String mid=xmlPullParser.getAttributeValue(null,"mid");
                        // Rows for other matches are ignored; only the row whose mid equals the
                        // loaded match updates the score, status (from the code attribute) and
                        // remaining-time text.
                        if(StringUtil.isNotEmpty(mid)&&mid.equals(matchBean.getMid())){
                            matchBean.setHsc(xmlPullParser.getAttributeValue(null,"hsc"));
                            matchBean.setGsc(xmlPullParser.getAttributeValue(null,"gsc"));
                            matchBean.setStatus(xmlPullParser.getAttributeValue(null,"code"));
                            matchBean.setDown(xmlPullParser.getAttributeValue(null,"time"));

                            // Once this row reports status code 2, the flag turns false and the
                            // polling loop stops after its sleep; a UI refresh is posted for every
                            // matching row.
                            loadAgain=matchBean.getStatusCode()!=2;
                            handler.sendEmptyMessage(MSG_SUC);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
            }
            eventType=xmlPullParser.next();
        }
    }

    /**
     * Created during field setup on the UI thread, so it is bound to the main looper and
     * handleMessage can touch views safely.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case MSG_SUC:
                    homeTeamTitleTv.setText(matchBean.getHn());
                    homeTeamNameTv.setText(matchBean.getHn());
                    visitTeamTitleTv.setText(matchBean.getGn());
                    visitTeamNameTv.setText(matchBean.getGn());

                    if(StringUtil.isEmpty(hLogoUrl)){
                        homeImg.setImageResource(R.drawable.ic_basketball_default);
                    }else{
                        Picasso.with(context).load(hLogoUrl).placeholder(R.drawable.ic_basketball_default).error(R.drawable.ic_basketball_default).into(homeImg);
                    }

                    if(StringUtil.isEmpty(gLogoUrl)){
                        visitImg.setImageResource(R.drawable.ic_basketball_default);
                    }else{
                        Picasso.with(context).load(gLogoUrl).placeholder(R.drawable.ic_basketball_default).error(R.drawable.ic_basketball_default).into(visitImg);
                    }

                    int status=matchBean.getStatusCode();

                    ViewUtil.setViewVisible(status==0,shrankImg);
                    ViewUtil.setViewVisible(status==0,shrankTitleImg);

                    // Both texts start as the match status string; the branches below may replace
                    // the title text with the score or start time.
                    String statusStr=matchBean.getMatchStatus(),statusTitleStr=matchBean.getMatchStatus();

                    if(status==0){
                        //进行时
                        AnimationDrawable shrankImgDrawable=(AnimationDrawable)shrankImg.getDrawable();
                        AnimationDrawable shrankImgTitleDrawable=(AnimationDrawable)shrankTitleImg.getDrawable();
                        // For raw statuses "30" and "32", the indicators stay visible but the
                        // animation is stopped; for any other raw status with code 0 it runs.
                        if(matchBean.getStatus().equals("30")||matchBean.getStatus().equals("32")){
                            shrankImgDrawable.stop();
                            shrankImgTitleDrawable.stop();
                        }else{
                            shrankImgDrawable.start();
                            shrankImgTitleDrawable.start();
                        }

                        // The remaining-time text is appended after three spaces unless it is
                        // empty or the literal string "null" that getAttributeValue results can
                        // become.
                        if(StringUtil.isNotEmpty(matchBean.getDown())&&!matchBean.getDown().equals("null")){
                            statusStr+="   "+matchBean.getDown();
                        }

                        // The visiting score is shown first, e.g. gsc 88 and hsc 92 give "88 -
                        // 92".
                        statusTitleStr=matchBean.getGsc()+" - "+matchBean.getHsc();

                        scoreTv.setText(matchBean.getGsc()+" - "+matchBean.getHsc());
                    }else if(status==1){
                        //未开始
                        statusTitleStr=matchBean.getMtime();
                        // Keeps the last five characters of mtime, e.g. a value ending in "19:30"
                        // shows "19:30"; mtime must be at least five characters long.
                        String time=matchBean.getMtime().substring(matchBean.getMtime().length()-5,matchBean.getMtime().length());
                        scoreTv.setText(time);
                    }else if(status==2){

                        statusTitleStr=matchBean.getGsc()+" - "+matchBean.getHsc();

                        scoreTv.setText(matchBean.getGsc()+" - "+matchBean.getHsc());
                    }

                    statusTv.setText(statusStr);
                    statusTitleTv.setText(statusTitleStr);

                    break;
                case MSG_ERROR:
                    // A missing message text falls back to the generic fetch-failed message.
                    showXDialog(msg.obj==null?"数据获取失败!":msg.obj.toString());
                    break;
            }
        }
    };
}
