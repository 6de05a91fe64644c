/*
 * Shows the detail screen for one placed bet project. A background thread fetches the project
 * record, its match list, its issued tickets and the current odds, and parses them into this
 * activity's fields. It then posts MSG_SUCCESS so the main-thread handler fills each section of
 * the screen from those fields. The parse order matters: initRowInfo sets gameId, periodId,
 * projId, ifile, source, passType and the bet and dan maps, and initMatchInfo, the odds request
 * and initSpInfo read them afterwards. initSpInfo computes the expected bonus either from
 * optimized detail codes or by loading each match's odds into matchCode and asking it for a
 * min/max prize. Clicks toggle sections or open the optimize-detail, web and ticket screens.
 */
package com.prirara.activity.project.daigou;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirara.activity.common.WebActivity;
import com.prirara.activity.project.TicketActivity;
import com.prirara.activity.project.TicketData;
import com.prirara.activity.project.util.BettingInfoUtils;
import com.prirara.activity.project.util.BonusUtils;
import com.prirara.activity.project.util.CaculateSp;
import com.prirara.activity.project.util.ReplaceUtils;
import com.prirara.adapter.MatchProjectAdapter;
import com.prirara.adapter.ProjectJcMatchAdapter;
import com.prirara.adapter.TicketAdapter;
import com.prirara.base.AbstractMatchCode;
import com.prirara.base.BaseActivity;
import com.prirara.bean.ItemCode;
import com.prirara.bean.Match;
import com.prirara.bean.MatchItem;
import com.prirara.bean.MatchMoneyBean;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.OptimizeAllInfo;
import com.prirara.bean.PassType;
import com.prirara.bean.TicketInfo;
import com.prirara.bean.TradeBean;
import com.prirara.code.JclqMatchCode;
import com.prirara.code.JczqMatchCode;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.SystemConfig;
import com.prirara.net.protocal.MatchProtocal;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loaded data lives in plain fields. They are written by the load thread and read by the handler
 * only after that thread posts its message, and each refresh overwrites them.
 */
public class MatchProjectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Layout codes returned by getProjectType. TYPE_SINGLE_UPLOAD selects singleUploadLl with the
     * match adapter; the other two select betLl with MatchProjectAdapter.
     */
    private final int TYPE_SINGLE_UPLOAD = 2; // 单客上传
    private final int TYPE_OPTIMIZE = 1; // 优化单
    private final int TYPE_NORMAL = 0; // 普通单

    /**
     * Message codes sent from the load thread to handler. MSG_ERROR carries its text in msg.obj.
     */
    private final int MSG_SUCCESS = 0;
    private final int MSG_ERROR = 1;

    private TradeBean tradeBean; //传递过来的值

    // 标题栏、进度条
    private SmoothProgressBar loadPgb;
    private ImageView backImg;
    private TextView titleTv;
    /**
     * Progress widgets are indexed by stage. The four point images and time texts mark the add,
     * cast, award and return times, and the three status texts, images and bars sit between them.
     */
    private TextView statusTv[] = new TextView[3];
    private TextView statusTimeTv[] = new TextView[4];
    private ImageView statusImg[] = new ImageView[3];
    private ImageView statusPointImg[] = new ImageView[4];
    private ProgressBar statusPgb[] = new ProgressBar[3];

    // 方案总览
    private TextView betMoneyTv;
    private TextView betMultipleTv;
    private TextView ticketStatusTv;
    private TextView bonusTv;
    private TextView bonusStatusTv;
    private TextView projectInfoTv;
    private TextView projectNoTv;
    private TextView submitTimeTv;
    private TextView endTimeTv;

    // 投注信息
    private TextView betInfoTv;
    private TextView passTypeTv;
    private TextView betNoTv;
    private TextView isMixTv;
    private TextView bonusOptimizeTv; // 优化后方案详情
    private TextView matchHeaderTv;
    private ListView matchLv;
    private ListView betLv;

    // 方案展示
    private TextView ticketInfoTv;
    private TextView ticketNoteTv;
    private TextView ticketHintTv;
    private TextView ticketBonusTv;
    private ListView ticketLv;

    // 容器
    private LinearLayout progressLl;
    private LinearLayout projectLl;
    private LinearLayout betLl;
    private LinearLayout singleUploadLl; // 单客方案上传（无投注详情）
    private LinearLayout ticketLl;
    private LinearLayout ticketContentLl;
    private LinearLayout ticketWaitLl;
    private View mainView; //  主区域-不加载时显示

    // 刷新控件
    private SwipeRefreshLayout swipeRefreshLayout;

    // 单客方案上传提示
    private View singleUploadHintView;
    // 单客上传详情URL
    private String singleUploadURL;

    // 数据
    private String projId; // 方案号
    private String periodId; // 期号
    private String betMoney; // 投注金额
    private String betMultiple; // 投注倍数
    private int award; // 计奖状态 0:未计奖 2:已计奖
    private int cast; // 出票状态 0:可出票 1,2:出票中 其余:已出票
    private String source; // 方案来源
    private String ifile; // 方案类型
    private String adddate; // 投注时间
    private String castdate; // 出票时间
    private String awarddate; // 开奖时间
    private String retdate; // 派奖时间
    /**
     * When not a txt file, the text is split on '|' into play type, bet content and pass type; a
     * fourth part with play type "HH" marks a mixed bet.
     */
    private String ccodes; // 方案内容，以txt结尾时需下载文件后解析
    private String endTime; // 截止时间
    private List<TicketInfo> ticketList; // 出票列表
    private double taxMoney; // 税后奖金
    private List<MatchItem> matchList; // 投注列表 （包括对阵信息、赔率）
    private List<Match> bonus_matchList; // 计算预测奖金用的比赛列表
    private String optimizeDetailCodes; // 优化后方案详情
    private String optimizeDetailType; // 优化方法

    /**
     * Copied from isSendPrize when the ticket hint is clicked, and stored in TicketData for the
     * ticket screen.
     */
    boolean isSend;
    /**
     * Only the newest load thread is tracked; loadData interrupts and replaces any thread still
     * alive.
     */
    private Thread projectThread;
    /**
     * Chosen from gameId in initRowInfo, and null when neither game check matches. The
     * select-match methods fill it with ItemCodes, and initMoney asks it for the prize range.
     */
    private AbstractMatchCode matchCode;

    /**
     * spMap and loseMap are keyed by item id from the odds response and hold the raw spvalue and
     * lose strings.
     */
    private HashMap<String, String> spMap;
    private HashMap<String, String> loseMap;
    /**
     * betMap and danMap are keyed by match id and come from the bet content, either in ccodes or
     * in the optimized XML.
     */
    private HashMap<String, String> betMap;
    private HashMap<String, Boolean> danMap;
    /**
     * Set by initMoney from the computed bet count; when it stays 0, setBetView hides the count
     * text.
     */
    private int betNum;
    private String expectBonus = "--"; // 预期奖金金额
    private String gameId; // 游戏ID
    private String gameType = "";// 玩法
    private String passType;// 投注过关方式
    /**
     * Raw istate from the row. initRowInfo maps it, together with cast, award and ireturn, to
     * statusName and process.
     */
    private int state = 0; // 方案状态值
    private String statusName; // 方案状态名称
    /**
     * Stage value from 1 to 6 that setProcessView turns into filled bars and points.
     */
    private int process; // 进度条状态
    private int projectType; // 投注详情类型

    // 控制变量
    private boolean isFirstLoading = true; // 是否是首次加载
    private boolean isProgressExpand = false; // 展开进度条
    private boolean isProjectExpand = true; // 展开方案信息
    private boolean isMix = false; // 混合投注
    private boolean isBetExpand = true; // 展开投注信息
    private boolean isTicketExpand = true; // 展开方案
    private boolean isCancel = false; // 是否是撤单
    private boolean isSendPrize = false; // 派奖状态

    /**
     * Shared with OptimizeDetailActivity on click; it collects the match list, the ticket list and
     * the optimized codes and type as they are parsed.
     */
    private OptimizeAllInfo optallinfo = new OptimizeAllInfo(); // 存放优化方案或者代购方案数据

    String TAG = "MatchProjectActivity";

    /**
     * Returns a JclqMatchCode or JczqMatchCode by game id, or null for any other id.
     */
    private AbstractMatchCode getAbstractMatchCode(String gameId) {
        AbstractMatchCode matchCode = null;
        if (GameConfig.isJCLQ(gameId)) {
            matchCode = new JclqMatchCode();
        } else if (GameConfig.isJCZQ(gameId)) {
            matchCode = new JczqMatchCode();
        }
        return matchCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_project);
        initParams();
        initView();
        // Posted to the layout's queue so the refresh spinner and the first load start once the
        // view is attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    private void initParams() {
        // Other code needs this extra: initView and loadData call tradeBean.getGid(), so a missing
        // "key_trade" extra fails there.
        tradeBean = (TradeBean) getIntent().getSerializableExtra("key_trade");

    }

    private void initView() {
        loadPgb = (SmoothProgressBar) findViewById(R.id.id_progress_top);

        // 标题栏
        backImg = (ImageView) findViewById(R.id.header_back);
        titleTv = (TextView) findViewById(R.id.label_center);

        // 方案总览
        betMoneyTv = (TextView) findViewById(R.id.tv_bet_money);
        betMultipleTv = (TextView) findViewById(R.id.tv_bet_multiple);
        ticketStatusTv = (TextView) findViewById(R.id.tv_ticket_status);
        bonusTv = (TextView) findViewById(R.id.tv_bonus);
        bonusStatusTv = (TextView) findViewById(R.id.tv_bonus_status);
        projectInfoTv = (TextView) findViewById(R.id.tv_project_info);
        projectNoTv = (TextView) findViewById(R.id.tv_project_no);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        endTimeTv = (TextView) findViewById(R.id.tv_end_time);

        // 方案信息
        betInfoTv = (TextView) findViewById(R.id.tv_bet_info);
        passTypeTv = (TextView) findViewById(R.id.tv_pass_type);
        betNoTv = (TextView) findViewById(R.id.tv_bet_no);
        isMixTv = (TextView) findViewById(R.id.tv_isMix);
        bonusOptimizeTv = (TextView) findViewById(R.id.tv_bonus_optimize);
        ticketInfoTv = (TextView) findViewById(R.id.tv_ticket_info);
        ticketNoteTv = (TextView) findViewById(R.id.tv_ticket_note);
        ticketHintTv = (TextView) findViewById(R.id.tv_ticket_hint);
        ticketBonusTv = (TextView) findViewById(R.id.tv_ticket_bonus);

        // 控制容器
        progressLl = (LinearLayout) findViewById(R.id.ll_project_progressbar);
        projectLl = (LinearLayout) findViewById(R.id.ll_project_info);
        betLl = (LinearLayout) findViewById(R.id.ll_bet_content);
        singleUploadLl = (LinearLayout) findViewById(R.id.ll_single_bet_content);
        singleUploadHintView = findViewById(R.id.view_single_upload_hint);

        ticketLl = (LinearLayout) findViewById(R.id.ll_ticket);
        ticketContentLl = (LinearLayout) findViewById(R.id.ll_ticket_content);
        ticketWaitLl = (LinearLayout) findViewById(R.id.ll_wait_ticket_content);

        // ListView
        matchHeaderTv = (TextView) findViewById(R.id.tv_second_column);
        matchLv = (ListView) findViewById(R.id.lv_match);
        ticketLv = (CodeListView) findViewById(R.id.lv_ticket);
        betLv = (CodeListView) findViewById(R.id.lv_bet);

        // 进度条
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

        // 刷新控件
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mainView = findViewById(R.id.view_main);
        ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits one second before reloading. loadData itself replaces any load that is
                // still running.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }
        });
        // Keeps the embedded bet list from taking focus inside the scrolling page.
        betLv.setFocusable(false);

        // 调整控件展开状态
        ViewUtil.setViewVisible(isProgressExpand, progressLl);

        // 初始化控件
        titleTv.setText(GameConfig.getGameName(tradeBean.getGid()) + "代购详情");
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(this);
        ticketStatusTv.setOnClickListener(this);
        projectInfoTv.setOnClickListener(this);
        singleUploadHintView.setOnClickListener(this);
        betInfoTv.setOnClickListener(this);
        bonusOptimizeTv.setOnClickListener(this); // 优化设置监听
        ticketInfoTv.setOnClickListener(this);
        ticketHintTv.setOnClickListener(this);

    }

    private void loadData() {
        // Shows the top bar. On the first load the main view is hidden until data arrives; on
        // refreshes it stays visible.
        setLoadingView(true, isFirstLoading);
        // interrupt only sets the old thread's flag; dropping the reference means only the new
        // thread is tracked from here on.
        if (projectThread != null && projectThread.isAlive()) {
            projectThread.interrupt();
            projectThread = null;
        }
        projectThread = new Thread(new Runnable() {
            public void run() {
                // The same gid, hid and source parameters feed both the project request and the
                // optimize/ticket request.
                HashMap<String, String> datas = new HashMap<String, String>();
                datas.put("gid", tradeBean.getGid());
                datas.put("hid", tradeBean.getHid());
                datas.put("source", SystemConfig.SOURCE + "");
                NetDataBean projectBean = ProjectProtocal.getInstance().getProjectInfo(datas, preferences);

                // 优化方案数据读取
                NetDataBean ticketBean = ProjectProtocal.getInstance().getProjectOptimze(datas, preferences);
                String ticketDesc = ticketBean.getDesc();
                LogUtils.e(TAG, ticketDesc);
                try {
                    // Code 0 means success; any other code shows projectBean's desc in a dialog
                    // through MSG_ERROR.
                    if (projectBean.getCode() == 0) {

                        JSONObject json = (JSONObject) projectBean.getData();
                        System.out.println("NetDataBean == " + json.toString());

                        // 1. 解析row
                        JSONObject obj = json.getJSONObject("row");
                        // Must run first: it sets gameId, periodId, projId, ifile, source,
                        // passType, betMap and danMap, which every later step reads.
                        initRowInfo(obj);

                        // 2. 解析matchs（获取比赛列表）
                        initMatchInfo(json);
                        // 3. 获取单客opt数据
                        if (ticketBean.getCode() == 0) {
                            JSONObject ticketJson = (JSONObject) ticketBean.getData();
                            System.out.println("init ticket json " + ticketJson.toString());
                            initTicketInfo(ticketJson);
                        }

                        // 4. 获取sp数据
                        NetDataBean spBean = ProjectProtocal.getInstance().getProjectSpMatch(gameId, periodId,
                                projId.toLowerCase(), preferences);
                        JSONObject spjson = (JSONObject) spBean.getData();
                        initSpInfo(spjson);

                        // Posted only after all four steps finish without throwing.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bonus_optimize:
                // Hands the collected optallinfo to the detail screen as a Serializable extra.
                Intent optimizeIntent = new Intent(MatchProjectActivity.this,
                        com.prirara.activity.project.daigou.OptimizeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(OptimizeDetailActivity.OPTIMIZE_DETAIL, optallinfo);
                optimizeIntent.putExtras(bundle);
                startActivity(optimizeIntent);
                break;
            case R.id.tv_ticket_status:
                // Each toggle flips its flag, shows or hides the section, and swaps the header's
                // expand drawable to match.
                isProgressExpand = !isProgressExpand ? true : false;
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
                // getBetView also hides the container that is not used, so only one bet layout can
                // ever be shown.
                View betView = getBetView(projectType);
                ViewUtil.setViewVisible(isBetExpand, betView);
                ViewUtil.setTextExpandDrawable(context, isBetExpand, betInfoTv);
                break;
            case R.id.view_single_upload_hint:
                // 跳转到网页
                if (StringUtil.isNotEmpty(singleUploadURL)) {
                    Intent webIntent = new Intent(context, WebActivity.class);
                    webIntent.putExtra("title", "方案详情");
                    webIntent.putExtra("url", singleUploadURL);
                    startActivity(webIntent);
                }
                break;
            case R.id.tv_ticket_info:
                isTicketExpand = isTicketExpand ? false : true;
                // getTicketView also rewrites the hint text and color, and a null list counts as
                // zero tickets.
                View ticketView = getTicketView(cast, ticketList != null ? ticketList.size() : 0);
                ViewUtil.setViewVisible(isTicketExpand, ticketView);
                ViewUtil.setTextExpandDrawable(context, isTicketExpand, ticketInfoTv);
                break;
            case R.id.tv_ticket_hint:
                // Stores the tickets, the prize flag and the bonus text in the TicketData
                // singleton under fixed keys before opening TicketActivity.
                isSend = isSendPrize;
                LogUtils.d(TAG, "isSend : " + isSend);
                TicketData.getInstance().put("TICKET", ticketList);
                TicketData.getInstance().put("IS_SEND_PRIZE", isSend);
                TicketData.getInstance().put("BONUS", taxMoney + "");
                Intent intent = new Intent(MatchProjectActivity.this, TicketActivity.class);
                startActivity(intent);
                break;
            case R.id.header_back:
                // Broadcasts "finish_bet_page" before closing; the back key does the same.
                Intent intent1=new Intent();
                intent1.setAction("finish_bet_page");
                sendBroadcast(intent1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // ---- 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event acts, so holding the key does not send repeated
        // broadcasts.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent intent=new Intent();
            intent.setAction("finish_bet_page");
            sendBroadcast(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setLoadingView(boolean isLoading, boolean isFirstLoading) {
        ViewUtil.setViewVisible(isLoading, loadPgb);
        //当不为第一次加载时，主界面不应该隐藏
        ViewUtil.setViewVisible(isFirstLoading ? !isLoading ? true : false : true, mainView);
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	System.out.println("msg "+msg.what);
            switch (msg.what) {
                case MSG_SUCCESS:
                    swipeRefreshLayout.setRefreshing(false);
                    // Cleared only on success, so later refreshes keep the main view visible.
                    isFirstLoading = false;
                    setLoadingView(false, isFirstLoading);
                    // Each setter reads fields that the load thread wrote before posting this
                    // message.
                    setMoneyContentView(betMoney, betMultiple);
                    setStatusView(statusName);
                    setBonusContentView(isSendPrize, taxMoney, expectBonus);
                    setProcessView(state, process, statusName, adddate, castdate, awarddate, retdate);
                    setProjectInfoView(projId, adddate, endTime);
                    setBetView(projectType, isBetExpand, passType, betNum, isMix);
                    // The ticket view also reads award, taxMoney and gameId from fields as well as
                    // from its arguments.
                    setTicketView(isCancel, cast, isTicketExpand, ticketList, isSendPrize);
                    break;
                case MSG_ERROR:
                    swipeRefreshLayout.setRefreshing(false);
                    setLoadingView(false, isFirstLoading);
                    // obj is either the server desc or the fixed parse-failure text, both set by
                    // the load thread.
                    String errorInfo = msg.obj.toString();
                    // Skips the dialog when the activity is already closing.
                    if (!isFinishing()) {
                        showXDialog(errorInfo);
                    }
                    break;
            }
        }
    };

    /**
     * JSONObject getters throw on a missing key; that exception reaches loadData's catch and is
     * reported as a parse failure.
     */
    private void initRowInfo(JSONObject json) throws Exception {
        gameId = json.getString("gameid");
        periodId = json.getString("periodid");
        projId = json.getString("projid");
        betMoney = json.getString("tmoney");
        betMultiple = json.getString("mulity");
        award = json.getInt("award");
        cast = json.getInt("icast");
        source = json.getString("source") != null ? json.getString("source") : "0";
        ifile = json.getString("ifile") != null ? json.getString("ifile") : "0";
        ccodes = json.getString("ccodes");
        adddate = json.getString("adddate") != null ? json.getString("adddate") : "";
        castdate = json.getString("castdate") != null ? json.getString("castdate") : "";
        awarddate = json.getString("awarddate") != null ? json.getString("awarddate") : "";
        retdate = json.getString("retdate") != null ? json.getString("retdate") : "";
        endTime = json.getString("endtime");
        taxMoney = json.getDouble("tax");
        // Must be set before initSpInfo, because initMoney calls matchCode.getMatchMoneyBean.
        matchCode = getAbstractMatchCode(gameId);

        // Fixes which bet layout and adapter setBetView uses, and whether the optimize link is
        // shown.
        projectType = getProjectType(gameId, ifile, source);
        isSendPrize = getPrizeStatus(award);
        LogUtils.d(TAG, "isSendPrize : " + isSendPrize + " award : " + award);
        state = json.getInt("istate");
        int ireturn = json.getInt("ireturn");

        statusName = "冻结中";
        String minfo = "";
        // Example: state 2, award 0, cast 3 gives "已满员 已出票" with process 2; state 2, award 2,
        // ireturn 2 gives "已派奖 " with process 6.
        if (state == 1 || state == 0) {
            statusName = "认购中";
            process = 1;
            // cast 0 is ready to print, 1 or 2 is printing, and any other value counts as printed
            // and moves the bar to stage 2.
            if (cast == 0) {
                statusName += " 可出票";
            } else if (cast > 0 && cast < 3) {
                statusName += " 出票中";
            } else {
                statusName += " 已出票";
                process = 2;
            }
        } else if (state == 2) {
            statusName = "已满员";
            if (award == 0) {
                if (cast == 0) {
                    statusName += " 可出票";
                    process = 1;
                } else if (cast > 0 && cast < 3) {
                    statusName += " 出票中";
                    process = 1;
                } else {
                    statusName += " 已出票";
                    process = 2;
                }
            } else if (award == 2) {
                statusName = "已计奖";
                process = 4;
            }

            // ireturn is checked after award, so a return state overrides the award text and
            // process.
            if (ireturn == 1) {
                statusName = "派奖中 " + minfo;
                process = 5;
            } else if (ireturn == 2) {
                statusName = "已派奖 " + minfo;
                process = 6;
            }
        } else if (state == 4) {
            // Both cancel branches set isCancel, which hides the whole ticket section in
            // setTicketView.
            statusName = "用户撤单";
            process = 1;
            isCancel = true;
        } else {
            statusName = "系统撤单";
            process = 1;
            isCancel = true;
        }

        // 玩法|投注内容|过关方式
        if(StringUtil.isNotEmpty(ccodes)){
            String[] result = ccodes.split("\\|");
            // These downloads run on the load thread because initRowInfo is called from it. Source
            // "9" reads the optimized XML next to the txt file; any other source reads the txt
            // body.
            if(ccodes.endsWith("txt")){
                if("9".equals(source)){
                    // Builds the XML name by replacing the "_n.txt" suffix with "_yd.xml".
                    String yhfile = ccodes.replace("_n.txt", "_yd.xml");
                    String url = ProtocolConfig.getOptimizeProjectPath(yhfile);
                    getXmlData(url);
                }else{
                    singleUploadURL = ProtocolConfig.getSingleUploadProjectPath(gameId, periodId, ccodes);
                    getTxtData(singleUploadURL);
                }
            }else if(ccodes.split("\\|").length >2){
                if (StringUtil.isNotEmpty(result[0]) && StringUtil.isNotEmpty(result[1])
                        && StringUtil.isNotEmpty(result[2])) {
                    gameType = result[0];
                    if (result.length == 4 && "HH".equals(gameType)) {
                        isMix = true;
                    }
                    String touzhuInfo = result[1];
                    // Both maps are rebuilt from the bet content for this play type; initItemValue
                    // later reads betMap per match id.
                    danMap = BettingInfoUtils.getDanMap(touzhuInfo, gameType);
                    betMap = BettingInfoUtils.getBetMap(touzhuInfo, gameType);
                    passType = result[2];
                }
            }
        }
    }

    private void initMatchInfo(JSONObject projectJson) throws Exception {
    	LogUtils.d(TAG, "projectJson : " + projectJson);
    	// Both lists are reset each load, so a project without "matchs" ends with empty lists
    	// rather than stale ones.
    	matchList = new ArrayList<>();
    	bonus_matchList = new ArrayList<>();
		if (!projectJson.isNull("matchs")) {
            JSONObject _matchs = projectJson.getJSONObject("matchs");
            if (!_matchs.isNull("match")) {
                // The same "match" node is parsed twice: as Match for the bonus math and as
                // MatchItem for display.
                bonus_matchList =  Match.getList(_matchs.get("match"), gameId);
            	matchList = MatchItem.getList(_matchs.get("match"), gameId);
            	//原单信息保存
            	optallinfo.setList(matchList);
            	// Sorting happens only when bet content was parsed into betMap.
            	if(matchList!=null&&betMap!=null){
            		ReplaceUtils.sortMatchItemList(matchList);
            	}
            }
        }
    }

    private void initSpInfo(JSONObject json) throws JSONException {
        // "item" may be a single object or an array; a lone object is wrapped so that one loop
        // handles both. Without "item", the maps keep their earlier values.
        if (!json.isNull("item")) {
            Object items = json.get("item");
            JSONArray array = null;
            if (items instanceof JSONObject) {
                array = new JSONArray();
                array.put(items);
            } else if (items instanceof JSONArray) {
                array = (JSONArray) items;
            }
            int size = array.length();
            spMap = new HashMap<String, String>();
            loseMap = new HashMap<String, String>();
            spMap.clear();
            loseMap.clear();
            for (int i = 0; i < size; i++) {
                JSONObject _json = array.getJSONObject(i);
                spMap.put(_json.getString("id"), _json.getString("spvalue"));
                loseMap.put(_json.getString("id"), _json.getString("lose"));
            }
        }
        // ifile "1" with source "9" estimates the bonus from the optimized codes, ifile "1" with
        // any other source shows "--", and every other ifile uses initMoney.
        if (ifile.equals("1")) {
            if (source.equals("9")) {
                // 优化单奖金预估
                if (!"".equals(optimizeDetailCodes) && optimizeDetailCodes != null) {
                    double[] tbonus = BonusUtils.getTBonus(optimizeDetailCodes, spMap);
                    int pnm = 1;
                    if (passType != null && passType.length() > 0) {
                        // Only the first character is read, so "3*1" gives 3; a pass type starting
                        // with a two-digit number would give just its first digit.
                        String pumStr = passType.substring(0, 1);
                        pnm = Integer.parseInt(pumStr);
                    }
                    // The match count and pass size feed BonusUtils together with the per-ticket
                    // bonuses computed from the odds.
                    expectBonus = BonusUtils.initMoney(matchList.size(), pnm, tbonus);
                    DebugLogUtil.d("优化原单预计奖金" + expectBonus);
                }
            } else {
                expectBonus = "--";
            }
        } else {
            expectBonus = initMoney(betMultiple, gameId, passType);
        }

    }

    private void initTicketInfo(JSONObject json) throws Exception {
        LogUtils.e(TAG, json.toString());
        // A fresh list each call, so a response without rows gives an empty list rather than null.
        ticketList = new ArrayList<>();
        if (!json.isNull("rows")) {
            JSONObject _tickets = json.getJSONObject("rows");
            if (!_tickets.isNull("row")) {
                Object tickets = _tickets.get("row");
                JSONArray array = null;
                // A lone "row" object is wrapped into an array so that one loop handles both
                // shapes.
                if (tickets instanceof JSONObject) {
                    array = new JSONArray();
                    array.put(tickets);
                } else if (tickets instanceof JSONArray) {
                    array = (JSONArray) tickets;
                }
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject _json = array.getJSONObject(i);
                    TicketInfo item = new TicketInfo();
                    // optString returns an empty string for missing keys, so a short ticket row
                    // still yields an item.
                    item.setNum(_json.optString("num"));
                    item.setMul(_json.optString("mul"));
                    item.setCode(_json.optString("code"));
                    item.setTax(_json.optString("tax"));
                    item.setBonus(_json.optString("bonus"));
                    ticketList.add(item);
                    LogUtils.d(TAG, "item.toString() : " + item.toString());
                }
            	if(ticketList!=null){
            		optallinfo.setListTicket(ticketList);
            	}
            }
        }
    }

    private void setMoneyContentView(String money, String multiple) {
        money = StringUtil.isEmpty(money) ? "" : money;
        multiple = StringUtil.isEmpty(multiple) ? "" : multiple;
        betMoneyTv.setText(money);
        // Example: multiple "3" shows "元[3倍]" after the money text.
        betMultipleTv.setText("元[" + multiple + "倍]");
    }

    private void setStatusView(String statusName) {
        statusName = StringUtil.isEmpty(statusName) ? "" : statusName;
        ticketStatusTv.setText(statusName);
    }

    private void setBonusContentView(boolean isSendPrize, double tax, String expectBonus) {
        // Before the award, the expected bonus is shown. Text longer than 8 characters, such as a
        // min~max range, drops to 12sp so it fits.
        if (!isSendPrize) {
            if(expectBonus.length()>8){
            	bonusTv.setTextSize(12);
            }
            bonusTv.setText(expectBonus);
            bonusStatusTv.setText("预测奖金");
            ticketBonusTv.setText("--");
        } else {
            // After the award, a positive tax amount is shown in red; zero or less hides the
            // amount and shows the no-win text.
            if (tax > 0) {
                bonusTv.setVisibility(View.VISIBLE);
                bonusTv.setText(Html.fromHtml(DisplayUtil.getRedString(tax + " ") + DisplayUtil.getBlackString("元")));
                bonusStatusTv.setText("税后奖金");
                ticketBonusTv.setText(Html.fromHtml(DisplayUtil.getRedString(tax + " ")
                        + DisplayUtil.getBlackString("元")));
            } else {
                bonusTv.setVisibility(View.GONE);
                bonusStatusTv.setText("未中奖");
                ticketBonusTv.setText("0.0元");
            }
        }
    }

    private void setProcessView(int state, int process, String desc, String adddate, String castdate, String awarddate,
            String retdate) {
        // Drops the first five characters, so a value shaped like yyyy-MM-dd HH:mm:ss shows as
        // MM-dd HH:mm:ss. A non-empty value shorter than five characters would throw here.
        adddate = StringUtil.isEmpty(adddate) ? "" : adddate.substring(5);
        castdate = StringUtil.isEmpty(castdate) ? "" : castdate.substring(5);
        awarddate = StringUtil.isEmpty(awarddate) ? "" : awarddate.substring(5);
        retdate = StringUtil.isEmpty(retdate) ? "" : retdate.substring(5);

        // Stages are painted from last to first. process 6 fills bar 2 and point 3, and process 5
        // half-fills bar 2 and puts the status text on stage 2.
        if (process <= 5) {

        } else {
            statusPgb[2].setProgress(100);
            statusPointImg[3].setImageResource(R.drawable.circle_full);

        }

        if (process == 5) {
            statusPgb[2].setProgress(50);
            statusTv[2].setText(desc);
            statusImg[2].setVisibility(View.VISIBLE);
        }

        // Any process above 3 fills bar 1 and point 2. process 4 therefore fills bars 0 and 1 but
        // leaves bar 2 and the stage texts empty.
        if (process <= 3) {

        } else {
            statusPgb[1].setProgress(100);
            statusPointImg[2].setImageResource(R.drawable.circle_full);

        }

        if (process == 3) {
            statusPgb[1].setProgress(50);
            statusTv[1].setText(desc);
            statusImg[1].setVisibility(View.VISIBLE);
        }

        // process 2 fills bar 0 and point 1, and puts the status text on stage 0 only when state
        // is 1.
        if (process <= 1) {

        } else {
            statusPgb[0].setProgress(100);
            statusPointImg[1].setImageResource(R.drawable.circle_full);
            if (state == 1) {
                statusTv[0].setText(desc);
                statusImg[0].setVisibility(View.VISIBLE);
            }
        }

        // process 1 half-fills the first bar and shows the status on stage 0, which covers
        // cancelled and not-yet-printed projects.
        if (process == 1) {
            statusPgb[0].setProgress(50);
            statusTv[0].setText(desc);
            statusImg[0].setVisibility(View.VISIBLE);
        }

        // Each time slot is always set, empty when its date was missing.
        statusTimeTv[0].setText(adddate);
        statusTimeTv[1].setText(castdate);
        statusTimeTv[2].setText(awarddate);
        statusTimeTv[3].setText(retdate);
    }

    private void setProjectInfoView(String projectNo, String submitTime, String endTime) {
        projectNo = StringUtil.isEmpty(projectNo) ? "" : projectNo;
        submitTime = StringUtil.isEmpty(submitTime) ? "" : submitTime;
        endTime = StringUtil.isEmpty(endTime) ? "" : endTime;
        projectNoTv.setText(projectNo);
        submitTimeTv.setText(submitTime);
        endTimeTv.setText(endTime);
    }

    private void setBetView(int projectType, boolean isBetExpand, String passType, int betNum, boolean isMix) {
        // getBetView hides the container that is not used before this one's visibility is set.
        View betView = getBetView(projectType);
        ViewUtil.setViewVisible(isBetExpand, betView);
        ViewUtil.setViewVisible(isMix, isMixTv);
        ViewUtil.setViewVisible(projectType == TYPE_OPTIMIZE, bonusOptimizeTv);

        if (StringUtil.isNotEmpty(passType)) {
            // Example: "2*1,3*1" shows as "2串1,3串1"; a bare "1*1" becomes "单关".
            String passTypeStr = passType.replace("*", "串").replace("1串1", "单关");
            passTypeTv.setText(passTypeStr);
        }
        // betNum is set only by initMoney, so optimized and uploaded projects hide the count.
        if (betNum != 0) {
            betNoTv.setText(Html.fromHtml("共 " + DisplayUtil.getRedString(betNum + "") + " 注"));
        } else {
            ViewUtil.setViewVisible(false, betNoTv);
        }

        // Normal and optimized projects list the bet per match with odds; uploaded projects list
        // only the matches, with the column header ordered by game.
        switch (projectType) {
            case TYPE_NORMAL:
            case TYPE_OPTIMIZE:
                betLv.setAdapter(new MatchProjectAdapter(this, gameId, gameType, matchList, betMap, danMap, loseMap));
                break;
            case TYPE_SINGLE_UPLOAD:
                matchHeaderTv.setText(GameConfig.isJCLQ(gameId) ? "客队 VS 主队" : "主队 VS 客队");
                matchLv.setAdapter(new ProjectJcMatchAdapter(this, matchList,gameId));
                break;
        }
    }

    private void setTicketView(boolean isCancel, int cast, boolean isTicketExpand, List<TicketInfo> ticketList,
            boolean isSendPrize) {
        // 撤单隐藏方案view
        if (isCancel) {
            // A cancelled project shows no ticket section at all.
            ViewUtil.setViewVisible(false, ticketLl);
        } else {
            //计奖赔率与让分值以实际出票为准 加入（）
            if(GameConfig.isJCLQ(gameId)){
            	ticketNoteTv.setText("(计奖赔率与让分值以实际出票为准)");
            }else{
            	ticketNoteTv.setText("(计奖赔率以实际出票为准)");
            }
            
        	// At 20 or more printed tickets, getTicketView shows the hint layout instead of the
        	// list.
        	View ticketView = getTicketView(cast, ticketList != null ? ticketList.size() : 0);
            ViewUtil.setViewVisible(isTicketExpand, ticketView);

            // Tickets are listed only once cast is above 2 and the list is non-empty; otherwise
            // only the hint layout from getTicketView is visible.
            if (cast > 2) {
                if (ticketList == null || ticketList.size() <= 0) {
                } else {
                	// Once awarded, the ticket bonus line repeats the tax amount, or "0.0元" when
                	// nothing was won.
                	if(award==2){
                		 if (taxMoney > 0) {
                             ticketBonusTv.setText(Html.fromHtml(DisplayUtil.getRedString(taxMoney + " ")
                                     + DisplayUtil.getBlackString("元")));
                         } else {
                             ticketBonusTv.setText("0.0元");
                         }
                    }

                    ticketLv.setAdapter(new TicketAdapter(this, ticketList, isSendPrize));

                    // Above 20 tickets the hint gets click handling; the final
                    // setOnClickListener(this) is the one left attached, so clicks go through
                    // onClick's tv_ticket_hint case.
                    if (ticketList.size() > 20) {
                        ticketHintTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TicketData.getInstance().put("TICKET", ticketList);
                                TicketData.getInstance().put("IS_SEND_PRIZE", isSend);
                                TicketData.getInstance().put("BONUS", taxMoney + "");
                                Intent intent = new Intent(MatchProjectActivity.this, TicketActivity.class);
                                startActivity(intent);
                            }
                        });
                        ticketHintTv.setOnClickListener(this);
                    } else {
                        ticketLv.setAdapter(new TicketAdapter(this, ticketList, isSendPrize));
                    }
                }
            }
        }
    }

    /**
     * Runs on the load thread. XPath rows are numbered from 1, and each row overwrites the codes
     * and type, so the last row wins. With no rows, optimizeDetailCodes keeps its earlier value,
     * and if that is null the split below throws and the load reports a parse failure.
     */
    public void getXmlData(String url) throws Exception {
    	String URL=url;
        NetDataBean bean = MatchProtocal.getInstance().getProjectXMLData(URL);
        if (bean.getCode() == 0) {
        	Xml xml = (Xml) bean.getData();
            int len=xml.getLength("//row");
            String matchs="";
            if(len>0){
            for (int i = 1; i <=len; i++) {
                optimizeDetailCodes = xml.getStringValue("//row[" + i + "]//@codes");
                matchs = xml.getStringValue("//row[" + i + "]//@matchs");
                optimizeDetailType = xml.getStringValue("//row[" + i + "]//@type");
                
                //方案投注内容
                optallinfo.setCodes(optimizeDetailCodes);
                
                optallinfo.setType(optimizeDetailType);
            }
            }
            // The codes use the same '|' layout as ccodes; the matchs attribute supplies the bet
            // content for the dan and bet maps.
            gameType = optimizeDetailCodes.split("\\|")[0];
            String touzhuInfo = matchs;
            danMap = BettingInfoUtils.getDanMap(touzhuInfo, gameType);
            betMap = BettingInfoUtils.getBetMap(touzhuInfo, gameType);
            if (optimizeDetailCodes.split("\\|").length > 2) {
                // Keeps the part before '_', so "A|x|2*1_y" gives "2*1".
                passType = (optimizeDetailCodes.split("\\|")[2]).split("\\_")[0];
            }
        }
    }

    /**
     * Runs on the load thread. The body is read fully and its lines are joined with no separator,
     * and the reader and connection are released in finally even when reading fails.
     */
    private void getTxtData(String urlStr) throws Exception {
        StringBuffer stringbuffer = new StringBuffer();
        URL url = new URL(urlStr);
        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        BufferedReader bufferReader = null;
        try {
            bufferReader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
            String line = null;
            while ((line = bufferReader.readLine()) != null) {
                stringbuffer.append(line);
            }
        } finally {
            if (bufferReader != null) {
                bufferReader.close();
            }
            httpUrlConnection.disconnect();
        }
        optimizeDetailCodes = stringbuffer.toString();
        // The downloaded text is reformatted before use; passType is then taken from its third '|'
        // part, cut at '_'.
        optimizeDetailCodes = ReplaceUtils.txtCodeFormat(optimizeDetailCodes);
        System.out.println("文件code == " + optimizeDetailCodes);
        if (optimizeDetailCodes.split("\\|").length > 2) {
            passType = (optimizeDetailCodes.split("\\|")[2]).split("\\_")[0];
        }
    }

    /**
     * Returns the bet container to show and hides the other one, so callers only need to set the
     * returned view's visibility.
     */
    private View getBetView(int projectType) {
        View betView = null;
        if (projectType == TYPE_SINGLE_UPLOAD) {
            betView = singleUploadLl;
            betLl.setVisibility(View.GONE);
        } else {
            betView = betLl;
            singleUploadLl.setVisibility(View.GONE);
        }
        return betView;
    }

    private View getTicketView(int cast, int ticketSize) {
        View ticketView = null;
        // Only cast 3 shows printed tickets: fewer than 20 show the list, and 20 or more show the
        // link text. Any other cast value shows "等待出票中" in grey.
        if (cast == 3) {
            if (ticketSize < 20) {
                ticketView = ticketContentLl;
                ticketWaitLl.setVisibility(View.GONE);
            } else {
                ticketView = ticketWaitLl;
                ticketContentLl.setVisibility(View.GONE);
                ticketHintTv.setTextColor(getResources().getColor(R.color.cyan));
                ticketHintTv.setText("点此查看完整出票明细");
            }
        } else {
            ticketView = ticketWaitLl;
            ticketContentLl.setVisibility(View.GONE);
            ticketHintTv.setText("等待出票中");
            ticketHintTv.setTextColor(Color.parseColor("#ff777777"));
        }
        return ticketView;
    }

    /** 获取投注内容布局种类 */
    private int getProjectType(String gameId, String ifile, String source) {
        // ifile "1" with a JCLQ game gives single upload; with a JCZQ game, source "9" gives
        // optimize and any other source gives single upload. ifile "1" with another game, and any
        // other ifile, stay TYPE_NORMAL.
        int projectType = 0;
        if (ifile.equals("1")) {
            if (GameConfig.isJCLQ(gameId)) {

                projectType = TYPE_SINGLE_UPLOAD;
            } else if (GameConfig.isJCZQ(gameId)) {
                if (source.equals("9")) {

                    projectType = TYPE_OPTIMIZE;
                } else {

                    projectType = TYPE_SINGLE_UPLOAD;
                }
            }
        } else {

            projectType = TYPE_NORMAL;
        }
        return projectType;
    }

    /** 获取派奖状态 */
    private boolean getPrizeStatus(int award) {
        // Only award 2 counts as settled, which switches the bonus area from the expected to the
        // actual amount.
        return award == 2 ? true : false;
    }

    private String initMoney(String mulStr, String gameId, String playTypes) {
        // The multiple defaults to 1 when empty; a non-numeric value throws and the load reports a
        // parse failure.
        int mul = 1;
        if (!StringUtil.isEmpty(mulStr)) {
            mul = Integer.parseInt(mulStr);
        }
        // Pass types are comma-separated, such as "2*1,3*1". Each one is looked up in the game's
        // table, and names not in the table are skipped.
        String[] gameStrs = playTypes.split("\\,");
        List<PassType> passtypes = new ArrayList<>();
        if (gameStrs.length > 0) {
            for (String gameStr : gameStrs) {
                if (initListPasty(gameStr) != null) {
                    passtypes.add(initListPasty(gameStr));
                }
            }
        }
        // Loads each match's odds and selected options into matchCode before the prize range is
        // asked for.
        if (GameConfig.isJCZQ(gameId)) {
            initJczqSelectedMatch(bonus_matchList, gameType, spMap);
        } else if (GameConfig.isJCLQ(gameId)) {
            initJclqSelectedMatch(bonus_matchList, gameType, spMap);
        }
        MatchMoneyBean moneyBean = matchCode.getMatchMoneyBean(gameId, passtypes, isMix);
        // Example: min 2.5 and max 10 at multiple 3 give MathUtil.round(7.5) + "~" +
        // MathUtil.round(30.0) + "元".
        String expectBonus = MathUtil.round(moneyBean.getMinPrize() * mul) + "~"
                + MathUtil.round(moneyBean.getMaxPrize() * mul) + "元";
        Log.d("Money", gameId + "====" + passtypes);
        Log.d("Money", expectBonus);
        // Side effect: the bet count computed here is what setBetView shows.
        this.betNum = moneyBean.getZhushu();
        return expectBonus;
    }

    private PassType initListPasty(String gameType) {
        // Any game id that is not JCZQ uses the JCLQ table.
        return GameConfig.isJCZQ(gameId) ? initJczqListPasty(gameType) : initJclqListPasty(gameType);
    }

    private PassType initJczqListPasty(String gameType) {
        // Converts to the table's naming, so "3*4" becomes "3串4" and "1*1" becomes "单关". Unmatched
        // names return null.
        String passName = gameType.equals("1*1") ? "单关" : gameType.replace("*", "串");
        PassType p_new = null;
        List<PassType> jczq_passtype = new ArrayList<>();
        jczq_passtype.add(new PassType("单关", 1, 1, 1, 2, true));
        jczq_passtype.add(new PassType("2串1", 2, 2, 2, 31, true));
        jczq_passtype.add(new PassType("3串1", 3, 3, 3, 31, true));
        jczq_passtype.add(new PassType("4串1", 4, 4, 4, 31, true));
        jczq_passtype.add(new PassType("5串1", 5, 5, 5, 25, true));
        jczq_passtype.add(new PassType("6串1", 6, 6, 6, 25, true));
        jczq_passtype.add(new PassType("7串1", 7, 7, 7, 17, true));
        jczq_passtype.add(new PassType("8串1", 8, 8, 8, 17, true));
        jczq_passtype.add(new PassType("3串3", 3, 2, 2, 31, false));
        jczq_passtype.add(new PassType("3串4", 3, 3, 2, 31, false));
        jczq_passtype.add(new PassType("4串4", 4, 3, 3, 31, false));
        jczq_passtype.add(new PassType("4串5", 4, 4, 3, 31, false));
        jczq_passtype.add(new PassType("4串6", 4, 2, 2, 31, false));
        jczq_passtype.add(new PassType("4串11", 4, 4, 2, 31, false));
        jczq_passtype.add(new PassType("5串5", 5, 4, 4, 25, false));
        jczq_passtype.add(new PassType("5串6", 5, 5, 4, 25, false));
        jczq_passtype.add(new PassType("5串10", 5, 2, 2, 25, false));
        jczq_passtype.add(new PassType("5串16", 5, 5, 3, 25, false));
        jczq_passtype.add(new PassType("5串20", 5, 3, 2, 25, false));
        jczq_passtype.add(new PassType("5串26", 5, 5, 2, 25, false));
        jczq_passtype.add(new PassType("6串6", 6, 5, 5, 25, false));
        jczq_passtype.add(new PassType("6串7", 6, 6, 5, 25, false));
        jczq_passtype.add(new PassType("6串15", 6, 2, 2, 25, false));
        jczq_passtype.add(new PassType("6串20", 6, 3, 3, 25, false));
        jczq_passtype.add(new PassType("6串22", 6, 6, 4, 25, false));
        jczq_passtype.add(new PassType("6串35", 6, 3, 2, 25, false));
        jczq_passtype.add(new PassType("6串42", 6, 6, 3, 25, false));
        jczq_passtype.add(new PassType("6串50", 6, 4, 2, 25, false));
        jczq_passtype.add(new PassType("6串57", 6, 6, 2, 25, false));
        jczq_passtype.add(new PassType("7串7", 7, 6, 6, 17, false));
        jczq_passtype.add(new PassType("7串8", 7, 7, 6, 17, false));
        jczq_passtype.add(new PassType("7串21", 7, 5, 5, 17, false));
        jczq_passtype.add(new PassType("7串35", 7, 4, 4, 17, false));
        jczq_passtype.add(new PassType("7串120", 7, 7, 2, 17, false));
        jczq_passtype.add(new PassType("8串8", 8, 7, 7, 17, false));
        jczq_passtype.add(new PassType("8串9", 8, 8, 7, 17, false));
        jczq_passtype.add(new PassType("8串28", 8, 6, 6, 17, false));
        jczq_passtype.add(new PassType("8串56", 8, 5, 5, 17, false));
        jczq_passtype.add(new PassType("8串70", 8, 4, 4, 17, false));
        jczq_passtype.add(new PassType("8串247", 8, 8, 2, 17, false));
        // Names in the table are unique, so at most one entry matches, and the table is rebuilt on
        // every call.
        for (PassType p : jczq_passtype) {
            if (passName.equals(p.getName())) {
                p_new = p;
            }
        }
        return p_new;
    }

    private PassType initJclqListPasty(String gameType) {
        // Same naming and lookup as initJczqListPasty; only the table's fifth argument differs.
        String passName = gameType.equals("1*1") ? "单关" : gameType.replace("*", "串");
        PassType passtypes = null;
        List<PassType> jclq_passtype = new ArrayList<>();
        jclq_passtype.add(new PassType("单关", 1, 1, 1, 4, true));
        jclq_passtype.add(new PassType("2串1", 2, 2, 2, 15, true));
        jclq_passtype.add(new PassType("3串1", 3, 3, 3, 15, true));
        jclq_passtype.add(new PassType("4串1", 4, 4, 4, 15, true));
        jclq_passtype.add(new PassType("5串1", 5, 5, 5, 11, true));
        jclq_passtype.add(new PassType("6串1", 6, 6, 6, 11, true));
        jclq_passtype.add(new PassType("7串1", 7, 7, 7, 11, true));
        jclq_passtype.add(new PassType("8串1", 8, 8, 8, 11, true));
        jclq_passtype.add(new PassType("3串3", 3, 2, 2, 15, false));
        jclq_passtype.add(new PassType("3串4", 3, 3, 2, 15, false));
        jclq_passtype.add(new PassType("4串4", 4, 3, 3, 15, false));
        jclq_passtype.add(new PassType("4串5", 4, 4, 3, 15, false));
        jclq_passtype.add(new PassType("4串6", 4, 2, 2, 15, false));
        jclq_passtype.add(new PassType("4串11", 4, 4, 2, 15, false));
        jclq_passtype.add(new PassType("5串5", 5, 4, 4, 11, false));
        jclq_passtype.add(new PassType("5串6", 5, 5, 4, 11, false));
        jclq_passtype.add(new PassType("5串10", 5, 2, 2, 11, false));
        jclq_passtype.add(new PassType("5串16", 5, 5, 3, 11, false));
        jclq_passtype.add(new PassType("5串20", 5, 3, 2, 11, false));
        jclq_passtype.add(new PassType("5串26", 5, 5, 2, 11, false));
        jclq_passtype.add(new PassType("6串6", 6, 5, 5, 11, false));
        jclq_passtype.add(new PassType("6串7", 6, 6, 5, 11, false));
        jclq_passtype.add(new PassType("6串15", 6, 2, 2, 11, false));
        jclq_passtype.add(new PassType("6串20", 6, 3, 3, 11, false));
        jclq_passtype.add(new PassType("6串22", 6, 6, 4, 11, false));
        jclq_passtype.add(new PassType("6串35", 6, 3, 2, 11, false));
        jclq_passtype.add(new PassType("6串42", 6, 6, 3, 11, false));
        jclq_passtype.add(new PassType("6串50", 6, 4, 2, 11, false));
        jclq_passtype.add(new PassType("6串57", 6, 6, 2, 11, false));
        jclq_passtype.add(new PassType("7串7", 7, 6, 6, 11, false));
        jclq_passtype.add(new PassType("7串8", 7, 7, 6, 11, false));
        jclq_passtype.add(new PassType("7串21", 7, 5, 5, 11, false));
        jclq_passtype.add(new PassType("7串35", 7, 4, 4, 11, false));
        jclq_passtype.add(new PassType("7串120", 7, 7, 2, 11, false));
        jclq_passtype.add(new PassType("8串8", 8, 7, 7, 11, false));
        jclq_passtype.add(new PassType("8串9", 8, 8, 7, 11, false));
        jclq_passtype.add(new PassType("8串28", 8, 6, 6, 11, false));
        jclq_passtype.add(new PassType("8串56", 8, 5, 5, 11, false));
        jclq_passtype.add(new PassType("8串70", 8, 4, 4, 11, false));
        jclq_passtype.add(new PassType("8串247", 8, 8, 2, 11, false));
        for (PassType p : jclq_passtype) {
            if (passName.equals(p.getName())) {
                passtypes = p;
            }
        }
        return passtypes;
    }

    private void initJczqSelectedMatch(List<Match> matchList, String gameType, HashMap<String, String> spMap) {
        // Each match's odds string is split on '|' into five groups appended in the order 0, 4, 3,
        // 1, 2 with 3, 3, 8, 31 and 9 slots, for 54 odds in total. Entries with another group
        // count are skipped. spMap must hold every item id, or get returns null and split throws.
        for (Match match : matchList) {
            String id = match.getItemid();
            String[] spArray = spMap.get(id).split("\\|");
            if (spArray.length == 5) {
                addSp(match, spArray[0], ",", 0, 2);
                addSp(match, spArray[4], ",", 0, 2);
                addSp(match, spArray[3], ",", 0, 7);
                addSp(match, spArray[1], ",", 0, 30);
                addSp(match, spArray[2], ",", 0, 8);

                boolean dan_bool = false;
                if (danMap != null) {
                    if (danMap.get(id) != null) {
                        dan_bool = danMap.get(id).booleanValue();
                    }
                }
                int dan = 0;
                if (dan_bool) {
                    dan = 1;
                }
                // Starts with no options selected, and with dan set to 1 only when danMap marks
                // this id true; initItemValue then sets the option bits.
                ItemCode ic = new ItemCode(match, 0L, dan);
                matchCode.putItemCode(id, ic);
                initItemValue(id, match);
            }
        }
    }

    private void initJclqSelectedMatch(List<Match> matchList, String gameType, HashMap<String, String> spMap) {
        // Four groups of 2, 2, 12 and 2 slots give 18 odds per match. As above, every item id must
        // have an spMap entry.
        for (Match match : matchList) {
            String id = match.getItemid();
            System.out.println(spMap.get(id));
            String[] spArray = spMap.get(id).split("\\|");
            if (spArray.length == 4) {
                addSp(match, spArray[0], ",", 0, 1);
                addSp(match, spArray[1], ",", 0, 1);
                addSp(match, spArray[2], ",", 0, 11);
                addSp(match, spArray[3], ",", 0, 1);
                boolean dan_bool = false;
                if (danMap != null) {
                    if (danMap.get(id) != null) {
                        dan_bool = danMap.get(id).booleanValue();
                    }
                }
                int dan = 0;
                if (dan_bool) {
                    dan = 1;
                }
                ItemCode ic = new ItemCode(match, 0L, dan);
                matchCode.putItemCode(id, ic);
                initItemValue(id, match);
            }
        }

    }

    private void initItemValue(String key, Match match) {
        // Reads this match's bet text. For "HH" it has the form "type=a/b+type=c", and each part
        // is applied with its own play type.
        String touzhu = betMap.get(key);
        ItemCode item = matchCode.getItemCode(key);
        if ("HH".equals(gameType)) {
            String[] gameTypeDetailArray = touzhu.split("\\+");
            for (String s : gameTypeDetailArray) {
                String[] games = s.split("\\=");
                // Parts without exactly one '=' are ignored.
                if (games.length == 2) {
                    String gameTypeHHsplite = games[0];
                    String touzhuHH = games[1];
                    getItemValue(gameTypeHHsplite, touzhuHH, item, key, match);
                }
            }
        } else {
            getItemValue(gameType, touzhu, item, key, match);
        }

    }

    private void getItemValue(String gameType, String touzhu, ItemCode item, String key, Match match) {
        // Each '/'-separated selection maps to a bit index that toggles that bit: set when clear,
        // cleared when set. Example: indexes 0 and 3 on value 0 give 9 (binary 1001). Clearing the
        // last bit removes the ItemCode.
        String[] touzhuArray = touzhu.split("\\/");
        long index = 0L;
        for (String tz : touzhuArray) {
            if (GameConfig.isJCZQ(gameId)) {
                index = CaculateSp.getZqIndex(tz, gameType);
            } else if (GameConfig.isJCLQ(gameId)) {
                index = CaculateSp.getLqIndex(tz, gameType);
            }
            if (item == null) {
                // Reached only if no ItemCode exists for the key. The index is a long shift count,
                // so only 0 to 63 map to distinct bits.
                item = new ItemCode(match, 1L << (int) index);
                matchCode.putItemCode(key, item);
            } else {
                if (Long.bitCount(item.getValue() & 1L << (int) index) > 0) {
                    item.setValue(item.getValue() & ~(1L << (int) index));
                    if (Long.bitCount(item.getValue()) == 0) {
                        matchCode.removeItemCode(key);
                    } else {
                        matchCode.putItemCode(key, item);
                    }
                } else {
                    item.setValue(item.getValue() | 1L << (int) index);
                    matchCode.putItemCode(key, item);
                }
            }
        }

    }

    protected void addSp(Match match, String spValue, String split, int start, int end) {
        // Always appends exactly end - start + 1 values. "k:v" entries add v, or "--" when v is
        // empty; plain entries add themselves; missing positions add "--". Example: "1:2.10,3:"
        // over 0 to 2 adds "2.10", "--" and "--".
        String[] sp = SplitUtil.split(spValue, split);
        int len = sp.length;
        for (int i = start; i <= end; i++) {
            String sp_item = "";
            String[] items = null;
            int slen = 0;
            if (i < len) {
                sp_item = sp[i];
                items = SplitUtil.split(sp_item, ":");
                slen = items.length;
                if (slen > 1) {
                    match.addSp(StringUtil.isEmpty(items[1]) ? "--" : items[1]);
                } else {
                    if (StringUtil.isEmpty(sp_item)) {
                        sp_item = "--";
                    }
                    match.addSp(sp_item);
                }
            } else {
                match.addSp("--");
            }
        }
    }
}
