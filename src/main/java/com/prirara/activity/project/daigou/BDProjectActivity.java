/*
 * Shows the detail page for one betting scheme of the game named by the TradeBean passed in the
 * intent. onCreate reads that bean, binds the views and starts loadData, which fetches the scheme
 * on a background thread. initRowInfo and initMatchInfo parse the response into fields shared with
 * the main thread, and the handler then fills the money, status, bonus, timeline, scheme-info and
 * bet sections from them. For normal schemes setBetView also starts initResultGame, which fetches
 * each match's result as XML, parses it into ScoreMatch rows and posts them back to refresh the
 * bet adapter. Header taps fold sections, and leaving sends a "finish_bet_page" broadcast.
 */
package com.prirara.activity.project.daigou;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirara.activity.common.WebActivity;
import com.prirara.activity.project.util.BettingInfoUtils;
import com.prirara.adapter.BdProjectAdapter;
import com.prirara.adapter.ProjectJcMatchAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.MatchItem;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.ScoreMatch;
import com.prirara.bean.TradeBean;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.SystemConfig;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 北单方案详情
 * gameid 彩种id
 * periodid 期号
 * projid 方案号
 * tmoney 投注金额
 * mulity 倍数
 * ifile 为 1 时为单式上传方案
 * ccodes 投注详情 用“|”隔开 依次为玩法、投注内容、过关方式
 * adddate 加入时间
 * castdate 出票时间
 * awarddate 计奖时间
 * retdate 派奖时间
 * endtime 截止时间
 */
public class BDProjectActivity extends BaseActivity implements View.OnClickListener {
    //View
    private ImageView backImg;
    private TextView headerTv;
    private TextView betMoneyTv, betMultipleTv,ticketStatusTv;
    private TextView bonusTv,bonusStatusTv;
    private TextView projectInfoTv, periodTv, projectNoTv, submitTimeTv, endTimeTv;
    private TextView betInfoTv, passTypeTv, matchNoTv;
    private LinearLayout progressLl, projectLl, betLl,singleUploadLl;
    private ListView matchLv;
    private CodeListView betLv;
    /**
     * The timeline has four points joined by three segments. Point i and time label i mark a date,
     * while progress bar i, label i and marker image i belong to the segment that ends at point
     * i+1.
     */
    private TextView[] statusTv = new TextView[3];
    private TextView[] statusTimeTv = new TextView[4];
    private ImageView[] statusImg = new ImageView[3];
    private ImageView[] statusPointImg = new ImageView[4];
    private ProgressBar[] statusPgb = new ProgressBar[3];
    private View parentView,singleUploadHintView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SmoothProgressBar loadPgb;

    //Data
    private TradeBean tradeBean;
    private String gameType="";
    /**
     * Written by initRowInfo on the loader thread and read by the handler on the main thread only
     * after MSG_SUCCESS has been sent.
     */
    private String statusName,gameId,periodId,projId,betMoney,betMultiple,ccodes,passType,endTime,singleUploadURL,adddate,castdate,awarddate,retdate;
    /**
     * process is a stage code from 1 to 6 derived in initRowInfo and drawn by setProcessView.
     * state holds istate, cast holds icast, and award equal to 2 means the prize is computed.
     */
    private int process,state,ifile,award,cast;
    private double taxMoney;
    /**
     * Shown as the bonus text while the prize is not yet computed.
     */
    private String yuceBonus="--";
    /**
     * isFirstLoading makes setLoadingView hide the whole page during the first load only. The
     * expand flags flip on header taps and start as: timeline folded, scheme info and bets open.
     */
    private boolean isFirstLoading=true,isProgressExpand=false,isProjectExpand=true,isBetExpand=true,isCancel=false,isSendPrize=false;
    private final int TYPE_SINGLE_UPLOAD=2,TYPE_NORMAL=0;
    private int projectType;//0 正常  2 单式上传
    private List<MatchItem> matchList;
    /**
     * betMap and danMap are built from the second ccodes field. When ccodes is incomplete betMap
     * stays null, and setBetView then returns before filling the bet list.
     */
    private HashMap<String,String> spMap,betMap,loseMap;
    private HashMap<String, Boolean> danMap;
    private BdProjectAdapter betBdAdapter;

    /**
     * matchs collects the rows initResult parses on the result thread and is guarded by locking on
     * itself. ScoreMatchsResult is changed only on the main thread and is handed to the adapter.
     */
    private List<ScoreMatch>matchs=new ArrayList<ScoreMatch>();
    private List<ScoreMatch>ScoreMatchsResult=new ArrayList<ScoreMatch>();

    //Status
    private final int MSG_SUCCESS=0,MSG_ERROR=1;

    //Thread
    private Thread projectThread;


    /**
     * initParams must run before initView, because initView reads tradeBean for the title. The
     * post defers the spinner and the first load until the view's message queue runs it, after
     * onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_project);
        initParams();
        initView();
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }


    private void initParams(){
        // initView and the loader call getters on this bean, so the intent must carry "key_trade".
        tradeBean = (TradeBean)getIntent().getSerializableExtra("key_trade");
    }

    private void initView(){
        loadPgb=(SmoothProgressBar)findViewById(R.id.id_progress_top);
        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        parentView=findViewById(R.id.view_main);
        backImg=(ImageView)findViewById(R.id.header_back);
        headerTv=(TextView)findViewById(R.id.label_center);
        betMoneyTv=(TextView)findViewById(R.id.tv_bet_money);
        betMultipleTv=(TextView)findViewById(R.id.tv_bet_multiple);
        ticketStatusTv=(TextView)findViewById(R.id.tv_ticket_status);
        bonusTv=(TextView)findViewById(R.id.tv_bonus);
        bonusStatusTv=(TextView)findViewById(R.id.tv_bonus_status);

        projectInfoTv=(TextView)findViewById(R.id.tv_project_info);
        periodTv=(TextView)findViewById(R.id.tv_period_no);
        projectNoTv=(TextView)findViewById(R.id.tv_project_no);
        submitTimeTv=(TextView)findViewById(R.id.tv_submit_time);
        endTimeTv=(TextView)findViewById(R.id.tv_end_time);

        betInfoTv=(TextView)findViewById(R.id.tv_bet_info);
        passTypeTv=(TextView)findViewById(R.id.tv_pass_type);
        matchNoTv=(TextView)findViewById(R.id.tv_match_no);

        progressLl=(LinearLayout)findViewById(R.id.ll_project_progressbar);
        projectLl=(LinearLayout)findViewById(R.id.ll_project_info);
        betLl=(LinearLayout)findViewById(R.id.ll_bet_content);
        singleUploadLl=(LinearLayout)findViewById(R.id.view_single_upload);
        singleUploadHintView=findViewById(R.id.view_single_upload_hint);

        matchLv=(ListView)findViewById(R.id.lv_match);
        betLv=(CodeListView)findViewById(R.id.lv_bet);

        statusTv[0]=(TextView)findViewById(R.id.tv_status_0);
        statusTv[1]=(TextView)findViewById(R.id.tv_status_1);
        statusTv[2]=(TextView)findViewById(R.id.tv_status_2);
        statusImg[0]=(ImageView)findViewById(R.id.img_status_0);
        statusImg[1]=(ImageView)findViewById(R.id.img_status_1);
        statusImg[2]=(ImageView)findViewById(R.id.img_status_2);
        statusPointImg[0]=(ImageView)findViewById(R.id.img_point_0);
        statusPointImg[1]=(ImageView)findViewById(R.id.img_point_1);
        statusPointImg[2]=(ImageView)findViewById(R.id.img_point_2);
        statusPointImg[3]=(ImageView)findViewById(R.id.img_point_3);
        statusTimeTv[0]=(TextView)findViewById(R.id.tv_status_time_0);
        statusTimeTv[1]=(TextView)findViewById(R.id.tv_status_time_1);
        statusTimeTv[2]=(TextView)findViewById(R.id.tv_status_time_2);
        statusTimeTv[3]=(TextView)findViewById(R.id.tv_status_time_3);
        statusPgb[0]=(ProgressBar)findViewById(R.id.pgb_status_0);
        statusPgb[1]=(ProgressBar)findViewById(R.id.pgb_status_1);
        statusPgb[2]=(ProgressBar)findViewById(R.id.pgb_status_2);

        ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);
        // A pull waits one second before reloading. The spinner is cleared by the handler when the
        // loader reports success or error.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }
        });

        // The timeline starts hidden because isProgressExpand starts false.
        ViewUtil.setViewVisible(isProgressExpand,progressLl);
        headerTv.setText(GameConfig.getGameName(tradeBean.getGid())+"代购详情");
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(this);
        ticketStatusTv.setOnClickListener(this);
        projectInfoTv.setOnClickListener(this);
        betInfoTv.setOnClickListener(this);
        singleUploadHintView.setOnClickListener(this);
    }

    /**
     * On the first load the page stays hidden until data arrives. On later reloads it stays
     * visible, and only the top bar shows.
     */
    private void loadData(){
        setLoadingView(true,isFirstLoading);
        if (projectThread!=null&&projectThread.isAlive()){
            projectThread.interrupt();
            projectThread=null;
        }
        projectThread=new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> datas=new HashMap<>();
                datas.put("gid",tradeBean.getGid());
                datas.put("hid",tradeBean.getHid());
                datas.put("source",SystemConfig.SOURCE+"");
                // The request carries the trade's gid and hid plus the app's source code. A code
                // of 0 means data holds a JSONObject with a "row" object and an optional "matchs"
                // object.
                NetDataBean projectBean= ProjectProtocal.getInstance().getProjectInfo(datas,preferences);
                try{
                    if (projectBean.getCode()==0){
                        JSONObject json= (JSONObject) projectBean.getData();
                        JSONObject obj=json.getJSONObject("row");

                        // Row info goes first because initMatchInfo needs the gameId it sets. Both
                        // run on this thread, and the UI is touched only after MSG_SUCCESS.
                        initRowInfo(obj);
                        initMatchInfo(json);
                        handler.sendEmptyMessage(MSG_SUCCESS);
                    }else{
                        Message msg=Message.obtain();
                        msg.what=MSG_ERROR;
                        msg.obj=projectBean.getDesc();
                        handler.sendMessage(msg);
                    }
                }catch (Exception e){
                    Message msg=Message.obtain();
                    msg.what=MSG_ERROR;
                    msg.obj="数据解析失败";
                    handler.sendMessage(msg);
                }
            }
        });
        projectThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (no key repeat) acts. It behaves like the header back arrow,
        // and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent=new Intent();
            intent.setAction("finish_bet_page");
            sendBroadcast(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: on the first load, isLoading true hides parentView and false shows it. Once
     * isFirstLoading is false, parentView is always visible and only loadPgb toggles.
     */
    private void setLoadingView(boolean isLoading,boolean isFirstLoading){
        ViewUtil.setViewVisible(isLoading,loadPgb);
        ViewUtil.setViewVisible(isFirstLoading?(!isLoading):true,parentView);
    }

    /**
     * getString, getInt and getDouble throw when a key is missing, which fails the whole load. The
     * opt reads fall back to 0 or empty, so a missing ifile means a normal scheme.
     */
    private void initRowInfo(JSONObject json)throws Exception{
        gameId=json.getString("gameid");
        periodId=json.getString("periodid");
        projId=json.getString("projid");
        betMoney=json.getString("tmoney");
        betMultiple=json.getString("mulity");
        award=json.getInt("award");
        cast=json.getInt("icast");
        ifile=json.optInt("ifile",0);
        ccodes=json.getString("ccodes");
        adddate=json.optString("adddate");
        castdate=json.optString("castdate");
        awarddate=json.optString("awarddate");
        retdate=json.optString("retdate");
        endTime=json.getString("endtime");
        taxMoney=json.getDouble("tax");
        projectType=getProjectType(ifile);
        isSendPrize=getPrizeStatus(award);
        // The upload page URL is built only for ifile 1. Otherwise it is empty, and a tap on the
        // upload hint does nothing.
        singleUploadURL=(ifile==1?ProtocolConfig.getSingleUploadProjectPath(gameId,periodId,ccodes):"");

        state=json.getInt("istate");
        int ireturn=json.getInt("ireturn");
        statusName="冻结中";
        String minfo="";
        // With istate 0 or 1, icast 0 gives "可出票" and icast 1 or 2 gives "出票中", both at process 1.
        // Any other icast, including negatives, gives "已出票" at process 2.
        if (state==1||state==0){
            statusName="认购中";
            process=1;
            if (cast==0){
                statusName += " 可出票";
            }else if (cast>0&&cast<3){
                statusName += " 出票中";
            }else{
                statusName +=" 已出票";
                process=2;
            }
        }else if (state==2){
            statusName="已满员";
            if (award==0){
                if (cast==0){
                    statusName+=" 可出票";
                    process=1;
                }else if (cast>0&&cast<3){
                    statusName+=" 出票中";
                    process=1;
                }else{
                    statusName+=" 已出票";
                    process=2;
                }
            }else if (award==2){
                statusName="已计奖";
                process=4;
            }
            // ireturn overrides the award result: 1 gives process 5 and 2 gives process 6. minfo
            // is empty, so these texts end with a space.
            if (ireturn==1){
                statusName="派奖中 "+minfo;
                process=5;
            }else if (ireturn==2){
                statusName="已派奖 "+minfo;
                process=6;
            }
        }else if (state==4){
            statusName="用户撤单";
            process=1;
            isCancel=true;
        }else{
            statusName="系统撤单";

            process=1;
            isCancel=true;
        }
        // ccodes holds fields split on "|". Example: "a|b|2*1" gives gameType "a", the bet text
        // "b" and passType "2*1". With fewer than three fields, or any of the first three empty,
        // these keep their earlier values.
        if (StringUtil.isNotEmpty(ccodes)){
            String[] result = ccodes.split("\\|");
            if (ccodes.split("\\|").length>2&&StringUtil.isNotEmpty(result[0])&&StringUtil.isNotEmpty(result[1])&&StringUtil.isNotEmpty(result[2])) {
                gameType= result[0];
                String touzhuInfo = result[1];
                danMap = BettingInfoUtils.getDanMap(touzhuInfo,gameType);
                betMap = BettingInfoUtils.getBetMap(touzhuInfo,gameType);
                passType = result[2];
            }
        }
    }

    /**
     * matchList is reset to an empty list on every load and stays empty when "matchs" or its
     * "match" entry is missing or null.
     */
    private void initMatchInfo(JSONObject projectJson)throws Exception{
        matchList=new ArrayList<>();
        if (!projectJson.isNull("matchs")){
            JSONObject matchsJson= projectJson.getJSONObject("matchs");
            if (!matchsJson.isNull("match")){
                matchList = MatchItem.getList(matchsJson.get("match"), gameId);
            }
        }
    }

    /**
     * Empty inputs show as blanks, so the multiple line reads "元[倍]".
     */
    private void setMoneyContentView(String money,String multiple){
        money=StringUtil.isEmpty(money)?"":money;
        multiple=StringUtil.isEmpty(multiple)?"":multiple;
        betMoneyTv.setText(money);
        betMultipleTv.setText("元["+multiple+"倍]");
    }

    private void setStatusView(String statusName){
        statusName=StringUtil.isEmpty(statusName)?"":statusName;
        ticketStatusTv.setText(statusName);
    }

    /**
     * bonus is the "tax" amount. Once the prize is computed, a positive value shows in red
     * followed by "元", and zero or less hides the amount and shows "未中奖".
     */
    private void setBonusContentView(boolean isSendPrize,double bonus,String yuceBonus){
        if (!isSendPrize){
            bonusTv.setText(yuceBonus);
            bonusStatusTv.setText("预测奖金");
        }else{
            if (bonus>0){
                bonusTv.setVisibility(View.VISIBLE);
                bonusTv.setText(Html.fromHtml(DisplayUtil.getRedString(bonus + " ") + DisplayUtil.getBlackString("元")));
                bonusStatusTv.setText("税后奖金");
            }else{
                bonusTv.setVisibility(View.GONE);
                bonusStatusTv.setText("未中奖");
            }
        }
    }

    /**
     * Each date drops its first five characters, so a value of the form yyyy-MM-dd HH:mm:ss shows
     * from the month onward. An empty date shows as blank.
     */
    private void setProcessView(int state,int process,String statusName,String addtime,String castTime,String awardTime,String retTime){
        addtime=StringUtil.isEmpty(addtime)?"":addtime.substring(5);
        castTime=StringUtil.isEmpty(castTime)?"":castTime.substring(5);
        awardTime=StringUtil.isEmpty(awardTime)?"":awardTime.substring(5);
        retTime=StringUtil.isEmpty(retTime)?"":retTime.substring(5);

        // Checks run from the last segment to the first: "greater than" fills a segment and its
        // end point, and "equal" half-fills it and shows the status label. Example: process 4
        // fills segments 0 and 1 and points 1 and 2, and leaves all labels unset.
        if (process>5){
            statusPgb[2].setProgress(100);
            statusPointImg[3].setImageResource(R.drawable.circle_full);
        }
        if (process==5) {
            statusPgb[2].setProgress(50);
            statusTv[2].setText(statusName);
            statusImg[2].setVisibility(View.VISIBLE);
        }
        if (process>3){
            statusPgb[1].setProgress(100);
            statusPointImg[2].setImageResource(R.drawable.circle_full);
        }
        if (process==3){
            statusPgb[1].setProgress(50);
            statusTv[1].setText(statusName);
            statusImg[1].setVisibility(View.VISIBLE);
        }
        if (process>1){
            statusPgb[0].setProgress(100);
            statusPointImg[1].setImageResource(R.drawable.circle_full);
            // At process 2 or higher the first segment keeps the status label only while istate is
            // 1.
            if (state==1){
                statusTv[0].setText(statusName);
                statusImg[0].setVisibility(View.VISIBLE);
            }
        }
        if (process==1){
            statusPgb[0].setProgress(50);
            statusTv[0].setText(statusName);
            statusImg[0].setVisibility(View.VISIBLE);
        }

        statusTimeTv[0].setText(addtime);
        statusTimeTv[1].setText(castTime);
        statusTimeTv[2].setText(awardTime);
        statusTimeTv[3].setText(retTime);
    }

    private void setProjectInfoView(String periodId,String projectId,String addTime,String endTime){
        periodId=StringUtil.isEmpty(periodId)?"":periodId;
        projectId=StringUtil.isEmpty(projectId)?"":projectId;
        addTime=StringUtil.isEmpty(addTime)?"":addTime;
        endTime=StringUtil.isEmpty(endTime)?"":endTime;
        periodTv.setText("第"+periodId+"期");
        projectNoTv.setText(projectId);
        submitTimeTv.setText(addTime);
        endTimeTv.setText(endTime);
    }

    /**
     * Single-upload schemes list matches with ProjectJcMatchAdapter. Normal schemes show the pass
     * type, the match count and the bet adapter, and start the result fetch.
     */
    private void setBetView(int projectType,boolean isBetExpand,String passType){
        View betView=getBetView(projectType);
        ViewUtil.setViewVisible(isBetExpand,betView);
        if (projectType==TYPE_SINGLE_UPLOAD){
            matchLv.setAdapter(new ProjectJcMatchAdapter(this,matchList,gameId));
        }else{
            if (StringUtil.isNotEmpty(passType)){
                // "*" becomes "串", so "2*1" shows as "2串1". Only a converted value equal to 1串1 is
                // shown as 单关.
                String passTypeStr=passType.replace("*","串");
                if (passTypeStr.equals("1串1"))passTypeStr=passTypeStr.replace("1串1","单关");
                passTypeTv.setText(passTypeStr);
            }
            // matchList is never null after initMatchInfo, but betMap is null when ccodes lacked
            // three filled fields. In that case no adapter is set and no results are fetched.
            if ((matchList == null) || (betMap == null))
                return;
            else if (matchList.size() != 0) {
                // Shows "共 N 场" with N in red. An empty match list hides the count instead.
                matchNoTv.setText(Html.fromHtml("共 " + DisplayUtil.getRedString(matchList.size() + "") + " 场"));
            } else
                ViewUtil.setViewVisible(false, matchNoTv);
            // The result thread's refresh is posted to the main-thread handler, so it cannot run
            // before this call returns. By then betBdAdapter has been assigned on the next line.
            initResultGame();
            betBdAdapter = new BdProjectAdapter(this,matchList,betMap,danMap,gameType,gameId);
            betLv.setAdapter(betBdAdapter);
        }
    }

    /**
     * Fetches results one match at a time using the period and each match's mid, and skips
     * responses with a non-zero code. The whole pass holds the matchs lock, so overlapping passes
     * cannot interleave their clear and add calls.
     */
    private void initResultGame(){
        new Thread(new Runnable() {
            @Override
            public void run() {
            try {
                synchronized (matchs) {
                matchs.clear();
                for (int i = 0; i < matchList.size(); i++) {

                    MatchItem matchItem = matchList.get(i);
                    String mid = matchItem.getMid();

                    LogUtils.d("bd gameid","gameID : "+gameId);
                    LogUtils.d("bd gameid","gameId.equals(84) : "+gameId.equals("84"));
                    LogUtils.d("bd gameid","GameConfig.GameContains.BD_SF.equals(gameId)"+"84".equals(gameId));


                    NetDataBean bean = ProjectProtocal.getInstance().BDMatchResult(periodId, mid);
                    LogUtils.d("bet","bean get Record : "+i);
                    if (bean.getCode() == 0) {
                        Xml xml = (Xml) bean.getData();
                        LogUtils.d("bet","xml.toString() : "+xml.toXmlString("gb2312"));
                        initResult(xml);
                    }
                }

                // The rows collected by this load replace ScoreMatchsResult on the main thread.
                if(matchs!=null){
                    // A copy is posted, so the main thread never reads matchs while another pass
                    // may be refilling it.
                    final List<ScoreMatch> rows=new ArrayList<ScoreMatch>(matchs);
                    LogUtils.d("bet","ScoreMatchsResult.size() : "+rows.size());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ScoreMatchsResult.clear();
                            ScoreMatchsResult.addAll(rows);
                            betBdAdapter.refresh(BDProjectActivity.this,matchList,betMap,danMap,gameType,gameId,ScoreMatchsResult,periodId);
                        }
                    });
                }
                }

            }catch (Exception e){
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_ERROR);
            }
            }
        }).start();
    }

    /**
     * Re-serializes the Xml as UTF-8 and pull-parses it. Each row start builds a ScoreMatch from
     * its attributes, with roundItemId set to qc + "_" + sort. The caller holds the matchs lock
     * while rows are appended.
     */
    private void initResult(Xml xml)throws Exception{
        String game = xml.toXmlString("UTF-8");
        ScoreMatch match=null;
        InputStream xmlIs = InternetUtil.getStringStream(game);

        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
        xmlPullParser.setInput(xmlIs, "UTF-8");

        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = xmlPullParser.getName();

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("row".equals(nodeName)) {
                        match = new ScoreMatch();
                        match.setRid(xmlPullParser.getAttributeValue(null, "rid"));
                        match.setSid(xmlPullParser.getAttributeValue(null, "sid"));
                        match.setLn(xmlPullParser.getAttributeValue(null, "ln"));
                        match.setTime(xmlPullParser.getAttributeValue(null, "time"));
                        match.setHtime(xmlPullParser.getAttributeValue(null, "htime"));
                        match.setHn(xmlPullParser.getAttributeValue(null, "hn"));
                        match.setGn(xmlPullParser.getAttributeValue(null, "gn"));
                        match.setHid(xmlPullParser.getAttributeValue(null, "hid"));
                        match.setGid(xmlPullParser.getAttributeValue(null, "gid"));
                        match.setHsc(xmlPullParser.getAttributeValue(null, "hsc"));
                        match.setAsc(xmlPullParser.getAttributeValue(null, "asc"));
                        match.setHalfsc(xmlPullParser.getAttributeValue(null, "halfsc"));
                        match.setType(xmlPullParser.getAttributeValue(null, "type"));
                        match.setQc(xmlPullParser.getAttributeValue(null, "qc"));
                        match.setSort(xmlPullParser.getAttributeValue(null, "sort"));
                        String itemId=xmlPullParser.getAttributeValue(null,"qc")+"_"+xmlPullParser.getAttributeValue(null,"sort");
                        match.setRoundItemId(itemId);

                        // 场次号补足三位
                        String sort=xmlPullParser.getAttributeValue(null,"sort");
                        // Example: sort "7" becomes "007" and "12" becomes "012". Three or more
                        // characters are kept as they are.
                        if (sort.length() == 1) {
                            sort="00"+sort;
                        } else if (sort.length() == 2) {
                            sort="0"+sort;
                        }
                        match.setJn(sort);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only rows whose type attribute is "4" are kept, using the match built at the
                    // latest row start.
                    if ("row".equals(nodeName)&&match.getType().equals("4")) {
                        matchs.add(match);
                    }
                    break;
            }
            eventType = xmlPullParser.next();
        }
        LogUtils.d("bet","matchs.size() : "+matchs.size());
    }

    /**
     * Hides the section that does not apply and returns the one whose visibility the caller sets.
     * Both setBetView and the bet header tap call it.
     */
    private View getBetView(int projectType){
        View betView;
        if (projectType==TYPE_SINGLE_UPLOAD){
            betView=singleUploadLl;
            betLl.setVisibility(View.GONE);
        }else{
            betView=betLl;
            singleUploadLl.setVisibility(View.GONE);
        }
        return betView;
    }

    /**
     * ifile 1 maps to TYPE_SINGLE_UPLOAD, and every other value maps to TYPE_NORMAL.
     */
    private int getProjectType(int ifile){
        int projectType;
        if (ifile==1){
            projectType=TYPE_SINGLE_UPLOAD;
        }else{
            projectType=TYPE_NORMAL;
        }
        return projectType;
    }

    /**
     * award 2 is the same value that initRowInfo labels "已计奖".
     */
    private boolean getPrizeStatus(int award){
        return award==2;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()){
            case R.id.header_back:
                intent=new Intent();
                intent.setAction("finish_bet_page");
                sendBroadcast(intent);
                finish();
                break;
            case R.id.tv_ticket_status:
                isProgressExpand=!isProgressExpand;
                ViewUtil.setViewVisible(isProgressExpand,progressLl);
                ViewUtil.setTextExpandDrawable(context,isProgressExpand,ticketStatusTv);
                break;
            case R.id.tv_project_info:
                isProjectExpand=!isProjectExpand;
                ViewUtil.setViewVisible(isProjectExpand,projectLl);
                ViewUtil.setTextExpandDrawable(context,isProjectExpand,projectInfoTv);
                break;
            case R.id.tv_bet_info:
                isBetExpand=!isBetExpand;
                View betView=getBetView(projectType);
                ViewUtil.setViewVisible(isBetExpand,betView);
                ViewUtil.setTextExpandDrawable(context,isBetExpand,betInfoTv);
                break;
            case R.id.view_single_upload_hint:
                // The URL is non-empty only for single-upload schemes, so the hint opens the web
                // page only for those.
                if (StringUtil.isNotEmpty(singleUploadURL)){
                    intent=new Intent(context,WebActivity.class);
                    intent.putExtra("title","方案详情");
                    intent.putExtra("url",singleUploadURL);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Created during construction on the main thread, so its messages and posted runnables run on
     * the main thread.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
                case MSG_SUCCESS:
                    swipeRefreshLayout.setRefreshing(false);
                    // isFirstLoading is cleared before setLoadingView, so the page is shown now
                    // and stays visible on every later reload.
                    isFirstLoading=false;
                    setLoadingView(false,isFirstLoading);
                    setMoneyContentView(betMoney,betMultiple);
                    setStatusView(statusName);
                    setBonusContentView(isSendPrize,taxMoney,yuceBonus);
                    setProcessView(state,process,statusName,adddate,castdate,awarddate,retdate);
                    setProjectInfoView(periodId,projId,adddate,endTime);
                    setBetView(projectType,isBetExpand,passType);
                    break;
                case MSG_ERROR:
                    swipeRefreshLayout.setRefreshing(false);
                    setLoadingView(false,isFirstLoading);
                    // A null obj, as sent by the result thread, shows an empty dialog. No dialog
                    // is shown once the activity is finishing.
                    String errorInfo=msg.obj==null?"":msg.obj.toString();
                    if (!isFinishing()) {
                        showXDialog(errorInfo);
                    }
                    break;
            }
        }
    };


}
