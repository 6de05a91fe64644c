/*
 * Shows the details of one lottery purchase order and its matches, loaded from the server on a
 * background thread. onCreate reads the TradeBean extra, binds the views, then posts the first
 * load. The worker thread calls getProjectInfo and then getZCMatch, and parses both replies into
 * plain fields. It then signals the main-thread handler, which pushes those fields into the money,
 * status, bonus, progress, project-info and bet sections. Pull-to-refresh repeats the same path,
 * and tapping a section header toggles whether that section is shown.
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
import com.prirara.adapter.BetZcAdapter;
import com.prirara.adapter.ProjectZcMatchAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.MatchItem;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.TradeBean;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.SystemConfig;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Expects a serializable TradeBean under "key_trade" in the starting intent; its gid and hid drive
 * both the title and the request.
 */
public class ZCProjectActivity extends BaseActivity implements View.OnClickListener {

    private TradeBean tradeBean;

    private SwipeRefreshLayout swipeRefreshLayout;
    private SmoothProgressBar loadPgb;
    private View mainView;
    private ImageView backImg;
    private TextView titleTv;
    private LinearLayout progressLl;
    private LinearLayout projectLl;
    private TextView betMoneyTv;
    private TextView betMultipleTv;
    private TextView ticketStatusTv;
    private TextView bonusTv;
    private TextView bonusStatusTv;
    private TextView projectInfoTv;
    private TextView periodTv;
    private TextView projectNoTv;
    private TextView submitTimeTv;
    private TextView endTimeTv;
    private TextView betInfoTv;
    private LinearLayout betLl;
    private ListView betLv;
    private ListView matchLv;

    /**
     * Slots 0 to 2 in the label, image and progress arrays are the three stages of the progress
     * bar, and slots 0 to 3 in the time and point arrays are the four points between them;
     * setProcessView relies on these indices.
     */
    private TextView statusTv[] = new TextView[3];
    private TextView statusTimeTv[] = new TextView[4];
    private ImageView statusImg[] = new ImageView[3];
    private ImageView statusPointImg[] = new ImageView[4];
    private ProgressBar statusPgb[] = new ProgressBar[3];

    private LinearLayout singleUploadLl;
    private View singleUploadHintView;

    private String gameId;
    private String periodId;
    private String projId;
    private String betMoney;
    private String betMultiple;
    private String endTime;
    private String retdate;
    private String awarddate;
    private String castdate;
    private String statusName;
    private int award;
    private int projectType;

    private String ifile;
    private String adddate;
    private int cast;

    private List<MatchItem> matchList;
    private List<MatchItem> showMatchList;
    private List<String> showBetList;
    /**
     * state holds the raw istate from the server; process is a stage code (1, 2, 4, 5 or 6 as set
     * by initRowInfo) that setProcessView turns into filled bars and points.
     */
    private int state;
    private int process;
    private double taxMoney;// 税后金额
    private String ccodes;// 投注码
    /**
     * Shown as the predicted bonus whenever isSendPrize is false; nothing in this class assigns it
     * another value.
     */
    private String yuceBonus = "--";
    private String passType;
    /**
     * Stays empty unless ifile is "1"; onClick only opens the web page when it is non-empty.
     */
    private String singleUploadURL = "";

    /**
     * While true, setLoadingView hides the main content during loading; it becomes false after the
     * first successful load and stays false.
     */
    private boolean isFirstLoading = true;
    private boolean isProgressExpand = false;
    private boolean isProjectExpand = true;
    private boolean isBetExpand = true;
    /**
     * Keeps the last worker thread so that loadData can interrupt it before starting another one.
     */
    private Thread projectThread;

    private final int TYPE_SINGLE_UPLOAD = 2;
    private final int TYPE_NORMAL = 0;

    // handle the msg
    private final int MSG_SUCCESS = 0;
    private final int MSG_ERROR = 1;
    private boolean isCancel = false;
    private boolean isSendPrize = false;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * these cases run on the UI thread. They read fields the worker wrote before sending the
     * message. isFirstLoading is cleared before setLoadingView so that the main view becomes
     * visible.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS:
                    swipeRefreshLayout.setRefreshing(false);
                    isFirstLoading = false;
                    setLoadingView(false, isFirstLoading);
                    setMoneyContentView(betMoney, betMultiple);
                    setStatusView(statusName);
                    setBonusContentView(isSendPrize, taxMoney, yuceBonus);
                    setProcessView(state, process, statusName, adddate, castdate, awarddate, retdate);
                    setProjectInfoView(periodId, projId, adddate, endTime);
                    setBetView(projectType, isBetExpand, passType);
                    break;
                case MSG_ERROR:
                    swipeRefreshLayout.setRefreshing(false);
                    setLoadingView(false, isFirstLoading);
                    // obj is either the server's desc text or the fixed parse-failure string set
                    // by loadData.
                    String errorInfo = msg.obj.toString();
                    // A reply can arrive after the user has left the page, so the dialog is
                    // skipped once the activity is finishing.
                    if (!isFinishing()) {
                        showXDialog(errorInfo);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zc_project);

        initParams();

        initView();

        // Posting defers the spinner and the first load until the layout is attached, so the
        // refresh indicator can show.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    private void initParams() {
        // Must run before initView, which reads tradeBean.getGid() for the title; a missing extra
        // makes that call throw.
        tradeBean = (TradeBean) getIntent().getSerializableExtra("key_trade");
    }

    private void initView() {
        loadPgb = (SmoothProgressBar) findViewById(R.id.id_progress_top);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mainView = findViewById(R.id.view_main);
        backImg = (ImageView) findViewById(R.id.header_back);
        titleTv = (TextView) findViewById(R.id.label_center);
        betMoneyTv = (TextView) findViewById(R.id.tv_bet_money);
        betMultipleTv = (TextView) findViewById(R.id.tv_bet_multiple);
        ticketStatusTv = (TextView) findViewById(R.id.tv_ticket_status);
        bonusTv = (TextView) findViewById(R.id.tv_bonus);
        bonusStatusTv = (TextView) findViewById(R.id.tv_bonus_status);
        projectInfoTv = (TextView) findViewById(R.id.tv_project_info);
        periodTv = (TextView) findViewById(R.id.tv_period_no);
        projectNoTv = (TextView) findViewById(R.id.tv_project_no);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        endTimeTv = (TextView) findViewById(R.id.tv_end_time);
        betInfoTv = (TextView) findViewById(R.id.tv_bet_info);
        progressLl = (LinearLayout) findViewById(R.id.ll_project_progressbar);
        projectLl = (LinearLayout) findViewById(R.id.ll_project_info);
        betLl = (LinearLayout) findViewById(R.id.ll_bet_content);
        singleUploadLl = (LinearLayout) findViewById(R.id.ll_single_bet_content);
        singleUploadHintView = findViewById(R.id.view_single_upload_hint);
        betLv = (CodeListView) findViewById(R.id.lv_bet);
        matchLv = (ListView) findViewById(R.id.lv_match);

        statusTv[0] = (TextView) findViewById(R.id.tv_status_0);
        statusTv[1] = (TextView) findViewById(R.id.tv_status_1);
        statusTv[2] = (TextView) findViewById(R.id.tv_status_2);
        statusImg[0] = (ImageView) findViewById(R.id.img_status_0);
        statusImg[1] = (ImageView) findViewById(R.id.img_status_1);
        statusImg[2] = (ImageView) findViewById(R.id.img_status_2);
        statusPointImg[0] = (ImageView) findViewById(R.id.img_point_0);
        statusPointImg[1] = (ImageView) findViewById(R.id.img_point_1);
        statusPointImg[2] = (ImageView) findViewById(R.id.img_point_2);
        statusPointImg[3] = (ImageView) findViewById(R.id.img_point_3);
        statusTimeTv[0] = (TextView) findViewById(R.id.tv_status_time_0);
        statusTimeTv[1] = (TextView) findViewById(R.id.tv_status_time_1);
        statusTimeTv[2] = (TextView) findViewById(R.id.tv_status_time_2);
        statusTimeTv[3] = (TextView) findViewById(R.id.tv_status_time_3);

        statusPgb[0] = (ProgressBar) findViewById(R.id.pgb_status_0);
        statusPgb[1] = (ProgressBar) findViewById(R.id.pgb_status_1);
        statusPgb[2] = (ProgressBar) findViewById(R.id.pgb_status_2);
        // init status view
        ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);
        // The progress section starts collapsed because isProgressExpand starts false.
        ViewUtil.setViewVisible(isProgressExpand, progressLl);
        titleTv.setText(GameConfig.getGameName(tradeBean.getGid()) + "代购详情");
        backImg.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The reload starts one second after the pull, and the refresh spinner stays
                // visible meanwhile.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }
        });

        singleUploadHintView.setOnClickListener(this);
        backImg.setOnClickListener(this);
        ticketStatusTv.setOnClickListener(this);
        projectInfoTv.setOnClickListener(this);
        betInfoTv.setOnClickListener(this);
    }

    private void loadData() {
        setLoadingView(true, isFirstLoading);
        // Any earlier load that is still alive is interrupted and dropped before the new thread
        // replaces it.
        if (projectThread != null && projectThread.isAlive()) {
            projectThread.interrupt();
            projectThread = null;
        }

        projectThread = new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, String> datas = new HashMap<String, String>();
                datas.put("gid", tradeBean.getGid());
                datas.put("hid", tradeBean.getHid());
                datas.put("source", SystemConfig.SOURCE + "");
                NetDataBean projectBean = ProjectProtocal.getInstance()
                        .getProjectInfo(datas, preferences);
                try {
                    // Code 0 means success; any other code sends the server's desc to the handler
                    // as the error text.
                    if (projectBean.getCode() == 0) {
                        JSONObject obj = (JSONObject)projectBean.getData();
                        JSONObject rowJson = obj.getJSONObject("row");
                        initRowInfo(rowJson);
                        // The match list comes from a second request keyed by gameid and periodid
                        // from the order row.
                        NetDataBean bean = ProjectProtocal.getInstance().getZCMatch(rowJson.getString("gameid"),rowJson.getString("periodid"));
                        JSONObject userObj = (JSONObject) bean.getData();
                        initMatchInfo(userObj, ccodes);
                        handler.sendEmptyMessage(MSG_SUCCESS);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = MSG_ERROR;
                        msg.obj = projectBean.getDesc();
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.what = MSG_ERROR;
                    msg.obj = "数据解析失败";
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
        boolean ret = true;
        // Only the first back event is handled here: it broadcasts "finish_bet_page", closes the
        // page and returns true. Repeats fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.setAction("finish_bet_page");
            sendBroadcast(intent);
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * For example, on the first load the spinner shows and the main view is hidden. If that load
     * fails, isFirstLoading is still true and isLoading is false, so the main view shows anyway.
     * After a success, later refreshes keep the main view visible.
     */
    private void setLoadingView(boolean isLoading, boolean isFirstLoading) {
        ViewUtil.setViewVisible(isLoading, loadPgb);

        boolean isRvVisible;
        if (isFirstLoading) {
            isRvVisible = isLoading ? false : true;
        } else {
            isRvVisible = true;
        }
        ViewUtil.setViewVisible(isRvVisible, mainView);
    }

    private void initRowInfo(JSONObject rowJson) throws Exception {
        gameId = rowJson.getString("gameid");
        periodId = rowJson.getString("periodid");
        projId = rowJson.getString("projid");
        betMoney = rowJson.getString("tmoney");
        betMultiple = rowJson.getString("mulity");
        award = rowJson.getInt("award");
        cast = rowJson.getInt("icast");
        // An ifile of "1" selects the single-upload layout and builds singleUploadURL; any other
        // value gives the normal bet list.
        ifile = rowJson.getString("ifile") != null ? rowJson.getString("ifile") : "0";
        ccodes = rowJson.getString("ccodes");
        // The date fields use optString, so a missing date becomes an empty string. A missing
        // required field throws instead and ends in the parse-failure message.
        adddate = rowJson.optString("adddate");// 提交时间
        castdate = rowJson.optString("castdate");
        awarddate = rowJson.optString("awarddate");
        retdate = rowJson.optString("retdate");
        endTime = rowJson.getString("endtime");
        taxMoney = rowJson.getDouble("tax");
        projectType = getProjectType(ifile);
        isSendPrize = getPrizeStatus(award);
        singleUploadURL = ifile.equals("1") ? ProtocolConfig.getSingleUploadProjectPath(gameId, periodId, ccodes) : "";

        // 处理状态
        state = rowJson.getInt("istate");
        int ireturn = rowJson.getInt("ireturn");
        // minfo is never filled, so the payout labels end with a trailing space.
        String minfo = "";
        statusName = "冻结中";
        if (state == 1 || state == 0) {// 认购成功
            statusName = "认购中";
            process = 1;
            if (cast == 0) {
                statusName = statusName + " 可出票";
            } else if (cast > 0 && cast < 3) {
                statusName = statusName + " 出票中";
            } else {
                statusName = statusName + " 已出票";
                process = 2;
            }
        } else if (state == 2) {// 满员
            statusName = "已满员";
            // If award is neither 0 nor 2 and ireturn is 0, process keeps its previous value.
            if (award == 0) {
                if (cast == 0) {
                    statusName = statusName + " 可出票";
                    process = 1;
                } else if (cast > 0 && cast < 3) {
                    statusName = statusName + " 出票中";
                    process = 1;
                } else {
                    statusName = statusName + " 已出票";
                    process = 2;
                }
            } else if (award == 2) {// 已计奖
                statusName = "已计奖";
                process = 4;
            }

            if (ireturn == 1) {
                statusName = "派奖中 " + minfo;
                process = 5;
            } else if (ireturn == 2) {
                statusName = "已派奖 " + minfo;
                process = 6;
            }
        } else if (state == 4) {
            statusName = "用户撤单";
            process = 1;
            isCancel = true;
        } else {
            statusName = "系统撤单";
            process = 1;
            isCancel = true;
        }
    }

    /**
     * Builds a comma-joined result string in match order, with "#" for each match that has no
     * result ("#,#" for game "82"). For example, non-82 results "3", empty and "1" give "3,#,1".
     * getZcBet pairs that string with ccodes to give one bet entry per match.
     */
    private void initMatchInfo(JSONObject userObj, String ccodes) throws Exception {
        // Without "row", showMatchList and showBetList keep their earlier values (null on a first
        // load), so setBetView falls back to the plain match adapter.
        if (userObj.has("row")) {
            Object row = userObj.get("row");
            matchList = MatchItem.getList(row, gameId);

            // 没有赛果的场次用#占位
            String resStr = "";
            for (MatchItem match : matchList) {
                String rs = "";
                if ("82".equals(gameId)) {
                    if (StringUtils.isEmpty(match.getResult())) {
                        rs = "#,#";
                    } else {
                        rs = match.getResult();
                    }
                } else {
                    if (StringUtils.isEmpty(match.getResult())) {
                        rs = "#";
                    } else {
                        rs = match.getResult();
                    }
                }

                resStr += rs + ",";
            }

            // Drops the trailing comma; an empty match list leaves an empty string.
            if (resStr.endsWith(",")) {
                resStr = resStr.substring(0, resStr.length() - 1);
            }

            showMatchList = new ArrayList<MatchItem>();
            showBetList = new ArrayList<String>();
            // For game "81" only matches with a non-empty bet entry are kept, and index i keeps
            // the two lists aligned. If getZcBet returns more entries than there are matches,
            // get(i) throws and the load reports a parse failure.
            if ("81".equals(gameId)) {
                List<String> betList = BettingInfoUtils.getZcBet(ccodes, resStr);
                for (int i = 0; i < betList.size(); i++) {
                    if (!StringUtils.isEmpty(betList.get(i))) {
                        showMatchList.add(matchList.get(i));
                        showBetList.add(betList.get(i));
                    }
                }
            } else {
                showBetList = BettingInfoUtils.getZcBet(ccodes, resStr);
                showMatchList = matchList;
            }

        }
    }

    private void setMoneyContentView(String betMoney, String betMultiple) {
        // Null or empty values are shown as blanks, so the multiple label reads "元[倍]".
        betMoney = StringUtil.isEmpty(betMoney) ? "" : betMoney;
        betMultiple = StringUtil.isEmpty(betMultiple) ? "" : betMultiple;
        betMoneyTv.setText(betMoney);
        betMultipleTv.setText("元[" + betMultiple + "倍]");
    }

    private void setStatusView(String statusName) {
        statusName = StringUtil.isEmpty(statusName) ? "" : statusName;
        ticketStatusTv.setText(statusName);
    }

    /**
     * Before prizes are computed, the predicted bonus text is shown. Afterwards, a taxMoney of
     * 12.5 renders as a red "12.5 " followed by a black "元" through Html. Zero or less hides the
     * amount and shows "未中奖".
     */
    private void setBonusContentView(boolean isSendPrize, double taxMoney, String predictBonus) {
        if (!isSendPrize) {// 未计奖
            bonusTv.setText(predictBonus);
            bonusStatusTv.setText("预测奖金");
        } else {
            if (taxMoney > 0) {
                bonusTv.setVisibility(View.VISIBLE);
                String bonus = DisplayUtil.getRedString(taxMoney + " ") + DisplayUtil.getBlackString("元");
                bonusTv.setText(Html.fromHtml(bonus));
                bonusStatusTv.setText("税后奖金");
            } else {
                bonusTv.setVisibility(View.GONE);
                bonusStatusTv.setText("未中奖");
            }
        }
    }

    private void setProcessView(int state, int process, String statusName, String adddate, String castdate, String awarddate, String retdate) {
        // substring(5) drops the first five characters, so a value in the form yyyy-MM-dd HH:mm:ss
        // is shown as MM-dd HH:mm:ss.
        String addDate = StringUtil.isEmpty(adddate) ? "" : adddate.substring(5);
        String castDate = StringUtil.isEmpty(castdate) ? "" : castdate.substring(5);
        String awardDate = StringUtil.isEmpty(awarddate) ? "" : awarddate.substring(5);
        String retDate = StringUtil.isEmpty(retdate) ? "" : retdate.substring(5);

        // init view
        if (process > 5) {
            statusPgb[2].setProgress(100);
            statusPointImg[3].setImageResource(R.drawable.circle_full);
        }
        if (process == 5) {
            statusPgb[2].setProgress(50);
            statusTv[2].setText(statusName);
            statusImg[2].setVisibility(View.VISIBLE);
        }

        if (process > 3) {
            statusPgb[1].setProgress(100);
            statusPointImg[2].setImageResource(R.drawable.circle_full);
        }
        if (process == 3) {
            statusPgb[1].setProgress(50);
            statusTv[1].setText(statusName);
            statusImg[1].setVisibility(View.VISIBLE);
        }

        if (process > 1) {
            statusPgb[0].setProgress(100);
            statusPointImg[1].setImageResource(R.drawable.circle_full);
            // At process 2 the status label appears on the first stage only when istate is 1.
            if (state == 1) {
                statusTv[0].setText(statusName);
                statusImg[0].setVisibility(View.VISIBLE);
            }
        }

        if (process == 1) {
            statusPgb[0].setProgress(50);
            statusTv[0].setText(statusName);
            statusImg[0].setVisibility(View.VISIBLE);
        }

        statusTimeTv[0].setText(addDate);
        statusTimeTv[1].setText(castDate);
        statusTimeTv[2].setText(awardDate);
        statusTimeTv[3].setText(retDate);
    }

    private void setProjectInfoView(String periodId, String projectNo, String submitTime, String endTime) {
        periodId = StringUtil.isEmpty(periodId) ? "" : periodId;
        projectNo = StringUtil.isEmpty(projectNo) ? "" : projectNo;
        submitTime = StringUtil.isEmpty(submitTime) ? "" : submitTime;
        endTime = StringUtil.isEmpty(endTime) ? "" : endTime;
        periodTv.setText("第" + periodId + "期");
        projectNoTv.setText(projectNo);
        submitTimeTv.setText(submitTime);
        endTimeTv.setText(endTime);
    }

    /**
     * Normal orders with parsed lists use BetZcAdapter on betLv; single-upload orders and orders
     * without parsed lists show the bare match list on matchLv. Any exception is printed and
     * swallowed, so a failure here does not stop the handler.
     */
    private void setBetView(int projectType, boolean isBetExpand, String passType) {
        try {
            View view = getBetView(projectType);
            ViewUtil.setViewVisible(isBetExpand, view);

            if (projectType == TYPE_NORMAL && showMatchList != null && showBetList != null) {
                betLv.setAdapter(new BetZcAdapter(this, showMatchList, showBetList, gameId));
            } else {
                matchLv.setAdapter(new ProjectZcMatchAdapter(this, matchList));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the bet container that does not match the order type and returns the one that the
     * expand flag should toggle.
     */
    private View getBetView(int projectType) {
        View view;
        if (projectType == TYPE_SINGLE_UPLOAD) {
            view = singleUploadLl;
            betLl.setVisibility(View.GONE);
        } else {
            view = betLl;
            singleUploadLl.setVisibility(View.GONE);
        }

        return view;
    }

    private int getProjectType(String ifile) {
        int projectType;
        if (ifile.equals("1")) {
            projectType = TYPE_SINGLE_UPLOAD;
        } else {
            projectType = TYPE_NORMAL;
        }

        return projectType;
    }

    /**
     * An award value of 2 counts as prizes computed, which matches the "已计奖" branch in
     * initRowInfo.
     */
    private boolean getPrizeStatus(int bonusStatus) {
        return bonusStatus == 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ticket_status:
                // Each header tap flips its flag, then updates the section's visibility and the
                // header's expand icon.
                isProgressExpand = isProgressExpand ? false : true;
                ViewUtil.setViewVisible(isProgressExpand, progressLl);
                ViewUtil.setTextExpandDrawable(context, isProgressExpand, ticketStatusTv);

                break;
            case R.id.tv_project_info:
                isProjectExpand = isProjectExpand ? false : true;
                ViewUtil.setViewVisible(isProjectExpand, projectLl);
                ViewUtil.setTextExpandDrawable(context, isProjectExpand, projectInfoTv);
                break;
            case R.id.tv_bet_info:
                isBetExpand = isBetExpand ? false : true;
                // The toggle targets whichever container projectType selected, so a single-upload
                // order expands singleUploadLl instead of betLl.
                View view = getBetView(projectType);
                ViewUtil.setViewVisible(isBetExpand, view);
                ViewUtil.setTextExpandDrawable(context, isBetExpand, betInfoTv);
                break;
            case R.id.view_single_upload_hint:
                // The plan page opens only when initRowInfo built a URL, which means ifile was
                // "1".
                if (StringUtil.isNotEmpty(singleUploadURL)) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", "方案详情");
                    intent.putExtra("url", singleUploadURL);
                    startActivity(intent);
                }
                break;
            case R.id.header_back:
                // Does the same as the back key: broadcasts "finish_bet_page" and then closes this
                // page.
                Intent intent = new Intent();
                intent.setAction("finish_bet_page");
                sendBroadcast(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
