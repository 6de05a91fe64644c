/*
 * Renders one shared betting project: its bet content, its publicity setting, the issued tickets
 * and, for BD games, the match results. All of it is built from the project JSON and maps passed
 * in as fragment arguments. onCreate parses the arguments, then onActivityCreated calls loadData,
 * which branches on the game id. JCLQ and JCZQ projects parse rows and fetch tickets on a worker
 * thread, while BD projects parse inline. Either path ends by sending a message to the handler,
 * which runs the set*View methods that read the fields filled during parsing. Later, worker
 * threads and Volley callbacks refresh the BD adapters with match results.
 */
package com.prirara.activity.project.newproject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.project.TicketActivity;
import com.prirara.activity.project.TicketData;
import com.prirara.activity.project.daigou.OptimizeDetailActivity;
import com.prirara.activity.project.util.BettingInfoUtils;
import com.prirara.activity.project.util.BonusUtils;
import com.prirara.activity.project.util.ReplaceUtils;
import com.prirara.adapter.BdProjectAdapter;
import com.prirara.adapter.MatchProjectAdapter;
import com.prirara.adapter.ProjectJcMatchAdapter;
import com.prirara.adapter.TicketAdapter;
import com.prirara.adapter.betting.BetMatchAdapter;
import com.prirara.adapter.betting.DCProjectAdapter;
import com.prirara.adapter.betting.MatchBetAdapter;
import com.prirara.base.BaseProgressFragment;
import com.prirara.bean.Match;
import com.prirara.bean.MatchItem;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.OptimizeAllInfo;
import com.prirara.bean.ScoreMatch;
import com.prirara.bean.TicketInfo;
import com.prirara.bean.match.DCPrizeBean;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.InternetUtil;
import com.prirara.net.ResponseResult;
import com.prirara.net.protocal.MatchProtocal;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.bonus.MacthBonus;
import com.prirara.util.string.StringUtil;
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Desc:  合买方案Fragment
 */
public class BettingHmMatchFragment extends BaseProgressFragment implements View.OnClickListener {
    /**
     * Used both as the log tag and as the Volley queue tag for the result request.
     */
    public static String TAG = "ProjectHmMatchFragment";
    private View mContentView;
    private TextView betInfoTv;
    private LinearLayout betContentLl;
    private TextView lockTv;
    private ImageView lockImg;
    /**
     * Alternative to betContentLl; getBetView hides whichever of the two is not chosen.
     */
    private View hintView;
    private TextView hintTv;
    private TextView betNoTv;
    private ListView betLv;
    private ListView singleMatchLv;
    private TextView passTypeTv; // 串关方式
    private TextView singleMatchHeaderTv;
    private TextView isMixTv;

    private TextView ticketInfoTv;
    /**
     * Whole ticket section, hidden for cancelled projects, for the lock view and for every BD
     * view.
     */
    private LinearLayout ticketLl;
    private LinearLayout ticketContentLl;
    /**
     * Shown instead of ticketContentLl when tickets are still pending or when there are too many
     * to list inline.
     */
    private LinearLayout ticketWaitLl;
    private TextView ticketHintTv;
    private TextView ticketBonusTv;
    private ListView ticketLv;

    private LinearLayout mMatchContentLl;
    /**
     * Shown by loadData when ccodes is empty.
     */
    private LinearLayout mMatchNoCotentLl;
    /**
     * Bet list of the second panel, filled by setBetContent.
     */
    private CodeListView mMatchBetList;
    private TextView mMatchBonusOptinzeTv; // 对奖优化
    /**
     * Row that opens the project file; setBetContent shows it only for file projects that are not
     * source 9.
     */
    private LinearLayout mIsFitlUpView;
    private TextView mOpentTyep;
    /**
     * Set by loadData or initRowInfo before any message is sent. WebClick copies the value when it
     * is constructed, so it must be set before the set*View methods run.
     */
    private String betContentUrl; // 方案文件地址


    private TextView bonusOptimizeTv; // 对奖优化
    private TextView ticketNoteTv;
    private View singleMatchView;

    private String source; // 方案来源
    /**
     * Ticket-issue state taken from the row's icast. setTicketView lists tickets only when it is
     * at least 2, and getTicketView treats only 3 as issued.
     */
    private int cast;
    private double taxMoney;
    /**
     * A value of 2 is read as prize paid: it enables the bonus text and skips the expected-bonus
     * estimate.
     */
    private int award;
    /**
     * Bet code string from the row. A value ending in txt names a file to download; any other
     * value is pipe-separated inline codes.
     */
    private String ccodes;
    /**
     * A value of 1 means the bet content lives in an uploaded file rather than in inline codes;
     * most view choices branch on it.
     */
    private int ifile;
    private String gameId;
    private String passType; // 串关方式
    private HashMap<String, String> dataMap; // 投注数据map
    private String periodid; // 期号
    /**
     * Filled by getXmlData or getTxtData from the downloaded file, and read by initExpectBonus for
     * the source 9 bonus estimate.
     */
    private String optimizeDetailCodes;
    private String optimizeDetailType;
    /**
     * First pipe part of the codes; it stays empty when the codes come from a text file, because
     * getTxtData does not set it.
     */
    private String gameType = ""; // 投注方式标识
    private HashMap<String, String> betMap; // 投注数据
    private HashMap<String, Boolean> danMap; //胆
    private List<Match> bonusMatchList; // 只是为计算奖金处理的数据结构
    private List<MatchItem> matchList; // 投注场次数据
    private List<TicketInfo> ticketList; // 出票明细
    private int iopen; // 方案公开程度
    private String mulStr; // 倍数
    /**
     * Taken from the row; setLockView shows the not-uploaded hint when it is 0 and iopen is 1 to
     * 3.
     */
    private int upload;
    /**
     * True only for inline HH codes that have four pipe parts.
     */
    private boolean isMix;
    private boolean isCancel; // 方案是否撤销
    /**
     * When true, getBetView chooses hintView over betContentLl. It is kept in a field so that
     * onClick toggles the same view that setBetView chose.
     */
    private boolean isHint; // 是否显示隐藏
    /**
     * Parsed from the JSON argument. Its row object holds the project fields and its matchs object
     * holds the match list.
     */
    private JSONObject projectJson;
    /**
     * Keyed by match id; initMatchInfo copies each entry into the matching MatchItem.
     */
    private HashMap<String, String> spMap; // 赔率
    private HashMap<String, String> loseMap;
    // ---------- 对奖优化处理 -----------------
    private OptimizeAllInfo optAllInfo = new OptimizeAllInfo();
    // ---------- 对奖优化处理 -----------------
    private boolean isBetExpand = true;
    /**
     * Expand state of the ticket section, flipped by the tv_ticket_info click; isBetExpand does
     * the same for the bet section.
     */
    private boolean isTicketExpand = true;

    // ----------- BD 赛事开奖 begin   --------------
    private final int BD_SCORE_SUCCESS = 3;
    /**
     * Handler codes: MSG_MATCH_SUCCESS ends the JC path, MSG_BD_SUCCESS ends the BD path, and
     * MSG_ERROR reports any failure from either.
     */
    private final int MSG_MATCH_SUCCESS = 0;
    private final int MSG_ERROR = 1;
    private final int MSG_BD_SUCCESS = 2;

    /**
     * Copy of isSendPrize that the ticket click handlers put into TicketData; each handler
     * refreshes it from isSendPrize before use.
     */
    private boolean isSend; // 已出票  是否已派奖
    /**
     * Set from the TYPE argument, default 1. initResultGame shifts the match id only when this is
     * 2 and the game id is 84.
     */
    private int type = 1;
    private boolean isSendPrize; // 是否已派奖
    private BdProjectAdapter betBdAdapter;
    private boolean isBDSF = false;
    /**
     * Filled by initResult on the initResultGame worker thread, then copied into ScoreMatchsResult
     * on the main thread. The adapter therefore sees results only after every match has been
     * parsed.
     */
    private List<ScoreMatch> matchs = new ArrayList<>();
    private List<ScoreMatch> ScoreMatchsResult = new ArrayList<>();
    // ----------- BD 赛事开奖 end  --------------

    // ----------- 开奖结果   --------
    private DCProjectAdapter dcProjectAdapter; // 单场足彩
    /**
     * Replaced with a new list on each initResultGameForDC call and filled by its response
     * callbacks.
     */
    private List<DCPrizeBean> dcPrizeList = new ArrayList<>();
    // ----------- 开奖结果   --------

    private Handler handler = new Handler() {
        // Turns worker results into views. It does nothing once the activity is gone or finishing,
        // and any exception thrown while building views is only printed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if(getActivity() != null && !getActivity().isFinishing()) {
                    switch (msg.what) {
                        case MSG_MATCH_SUCCESS:
                            setContentShown(true);
                            // matchList is non-null here because both success paths call
                            // initMatchInfo before sending their message.
                            setBetView(iopen, isBetExpand, passType, matchList.size(), isMix);
                            setTicketView(isCancel, cast, isTicketExpand, ticketList, award, taxMoney);
                            setBetContent(iopen, isBetExpand, passType, matchList.size(), isMix);
                            break;
                        case MSG_ERROR:
                            // Shows the failure as empty-state text and a toast, then ends the
                            // loading state that loadData started with setContentShown(false).
                            setEmptyText("获取方案信息失败");
                            toast_bottomShow("获取方案信息失败");
                            setContentEmpty(true);
                            setContentShown(true);
                            break;
                        case MSG_BD_SUCCESS:
                            setContentShown(true);
                            setBDBetView(iopen,isBetExpand, passType, matchList.size());
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fills the second bet panel (the mMatch* views) from the same fields setBetView uses. A file
     * project with source 9 counts as optimized: it shows the bonus-optimize entry and the inline
     * list. Any other file project shows the tappable file row, which opens betContentUrl, and
     * hides both inline panels. For non-file projects isHint keeps its earlier value. The adapter
     * is BetMatchAdapter for non-optimized file projects and MatchBetAdapter otherwise.
     */
    private void setBetContent(int iopen, boolean isBetExpand, String passType, int size, boolean isMix) {
        boolean isOptimize = false; // 是否免费优化
        if (ifile == 1){ // 是否是文件投注
            if(source.equals("9")){ // 是否是免费优化
                isOptimize = true;
                isHint = false;
            } else {
                isHint = true;
            }
        }
        // The default label covers iopen 0 and any value outside 1 to 3.
        String openStr = "对所有人公开";
        if(iopen == 2) {
            openStr = "对参与人员公开";
        } else if(iopen == 1) {
            openStr = "截止后公开";
        } else if (iopen == 3) {
            openStr = "截止后对参与人公开";
        }

        mOpentTyep.setText(openStr);
        if (ifile == 1 && isOptimize == false) {
            mIsFitlUpView.setOnClickListener(new WebClick(betContentUrl));
            mIsFitlUpView.setVisibility(View.VISIBLE);
            mMatchContentLl.setVisibility(View.GONE);
            mMatchNoCotentLl.setVisibility(View.GONE);
        }
        View betView = getBetView(isHint);
        ViewUtil.setViewVisible(isBetExpand, betView);
        ViewUtil.setViewVisible(isMix, isMixTv);
        ViewUtil.setViewVisible(isOptimize, mMatchBonusOptinzeTv);
        if (StringUtil.isNotEmpty(passType)) {
            // The pass type is stored with an asterisk, so 2*1 is displayed as 2串1.
            String passTypeStr = passType.replace("*", "串");
            passTypeTv.setText(passTypeStr);
        }
        // An empty match list hides the count instead of showing zero.
        if (size != 0) {
            betNoTv.setText(Html.fromHtml("共 " + DisplayUtil.getRedString("" + size) + " 场"));
        } else {
            ViewUtil.setViewVisible(false, betNoTv);
        }

        if (ifile == 1 && !source.equals("9")) {
            mMatchBetList.setAdapter(new BetMatchAdapter(getActivity(), matchList, gameId));
        } else {
            mMatchBetList.setAdapter(new MatchBetAdapter(getActivity(),gameId, gameType, matchList, betMap, danMap, loseMap));
        }
    }

    /**
     * Arguments are parsed before any view exists, so loadData can rely on projectJson and the
     * maps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    /**
     * Inflates the layout into mContentView and binds its views, but returns the base class's
     * view. The inflated layout is handed over later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_match_hm_bet, null);
        initView(mContentView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Loading starts only after setContentView attaches the layout, because loadData changes the
     * visibility of the mMatch* views directly.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        setEmptyText("数据解析失败");
        loadData();
    }

    /**
     * Removing pending messages and posts stops worker threads that finish late from building
     * views on a destroyed layout; the threads themselves keep running.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the project JSON, odds, request data, lose map, multiple and type from the arguments.
     * Any failure only shows a toast. If the JSON itself cannot be read, projectJson stays null
     * and the first access in loadData throws into MSG_ERROR.
     */
    private void initParams() {
        if (getArguments() != null) {
            try {
                Bundle bundle = getArguments();
                projectJson = new JSONObject(bundle.get("JSON").toString());
                spMap = (HashMap<String, String>) bundle.get("SPMAP");
                dataMap = (HashMap<String, String>) bundle.get("DATAS");
                loseMap = (HashMap<String, String>) bundle.get("LOSEMAP");
                mulStr = bundle.getString("MULTI");
                type = bundle.getInt("TYPE");
            } catch (Exception e) {
                toastShow("获取方案信息失败!");
            }
        }
    }


    /**
     * Only the bet header, the ticket header and the bonus-optimize view get this fragment as
     * their click listener here; the remaining listeners are set once data arrives.
     */
    private void initView(View view) {
        mMatchContentLl = (LinearLayout) mContentView.findViewById(R.id.match_betting_content_ll);
        mMatchNoCotentLl = (LinearLayout) mContentView.findViewById(R.id.match_betting_no_content_ll);
        mOpentTyep = (TextView) mContentView.findViewById(R.id.match_opent_type_tv);
        mIsFitlUpView = (LinearLayout) mContentView.findViewById(R.id.match_is_ifup);
        mMatchBetList = (CodeListView) mContentView.findViewById(R.id.lv_ticket_detial);
        mMatchBonusOptinzeTv = (TextView) mContentView.findViewById(R.id.hm_bouns_optimize);
        betInfoTv = (TextView) view.findViewById(R.id.tv_bet_info);
        passTypeTv = (TextView) view.findViewById(R.id.tv_pass_type);
        betNoTv = (TextView) view.findViewById(R.id.tv_bet_no);
        isMixTv = (TextView) view.findViewById(R.id.tv_isMix);
        bonusOptimizeTv = (TextView) view.findViewById(R.id.tv_bonus_optimize);
        lockTv = (TextView) view.findViewById(R.id.tv_lock);
        lockImg = (ImageView) view.findViewById(R.id.img_lock);
        hintTv = (TextView) view.findViewById(R.id.tv_hint);
        ticketInfoTv = (TextView) view.findViewById(R.id.tv_ticket_info);
        ticketHintTv = (TextView) view.findViewById(R.id.tv_ticket_hint);
        ticketNoteTv = (TextView) view.findViewById(R.id.tv_ticket_note);
        ticketBonusTv = (TextView) view.findViewById(R.id.tv_ticket_bonus);
        hintView = view.findViewById(R.id.ll_hint);
        singleMatchView = view.findViewById(R.id.view_single_match);
        singleMatchHeaderTv = (TextView) view.findViewById(R.id.tv_second_column);
        betContentLl = (LinearLayout) view.findViewById(R.id.ll_bet_content);
        ticketLl = (LinearLayout) view.findViewById(R.id.ll_ticket);
        ticketContentLl = (LinearLayout) view.findViewById(R.id.ll_ticket_content);
        ticketWaitLl = (LinearLayout) view.findViewById(R.id.ll_wait_ticket_content);
        betLv = (ListView) view.findViewById(R.id.lv_bet);
        singleMatchLv = (ListView) view.findViewById(R.id.lv_match);
        betLv.setFocusable(false);
        singleMatchLv.setFocusable(false);
        ticketLv = (ListView) view.findViewById(R.id.lv_ticket);
        bonusOptimizeTv.setOnClickListener(this);
        betInfoTv.setOnClickListener(this);
        ticketInfoTv.setOnClickListener(this);
    }


    /**
     * Reads the row fields with getInt and getString, so a missing required key throws and ends in
     * MSG_ERROR. An empty ccodes means there is no bet content: the lock view is shown and no
     * message is sent. With codes present, JCLQ and JCZQ hand the rest to a worker thread, while
     * BD parses on this thread and reports at once. A game that is neither leaves the loading
     * state unchanged.
     */
    private void loadData() {
        setContentShown(false);

        try {
            LogUtils.d(TAG, "projectJson : " + projectJson);
            JSONObject json = projectJson.getJSONObject("row");
            LogUtils.d(TAG, " game content json : " + json);
            iopen = json.getInt("iopen");
            upload = json.getInt("upload");
            gameId = json.getString("gameid");
            ccodes = json.getString("ccodes");
            source = json.getString("source");
            award = json.getInt("award");
            periodid = json.optString("periodid");
            cast = json.getInt("icast");
            ifile = json.getInt("ifile");
            if (StringUtil.isEmpty(ccodes)) {
                mMatchNoCotentLl.setVisibility(View.VISIBLE);
                mMatchContentLl.setVisibility(View.GONE);
                setLockView(iopen, upload);
            } else {
                mMatchNoCotentLl.setVisibility(View.GONE);
                mMatchContentLl.setVisibility(View.VISIBLE);
                // Both game families run initMatchInfo first, because the set*View methods read
                // matchList.size().
                if (GameConfig.isJCLQ(gameId) || GameConfig.isJCZQ(gameId)) {
                    initMatchInfo(projectJson);
                    loadMatchView(json);
                } else if (GameConfig.isBD(gameId)) {
                    initMatchInfo(projectJson); // 这一部分对竞彩和北单是公用的
                    if (ifile == 1){
                        // A BD file project is not parsed here; only its file address is kept, for
                        // the WebClick on the hint.
                        betContentUrl = ProtocolConfig.getSingleUploadProjectPath(gameId, periodid, ccodes);
                    } else {
                        initRowInfo(json);
                    }
                    handler.sendEmptyMessage(MSG_BD_SUCCESS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_ERROR);
        }
    }

    /**
     * Used when the project has no codes: it forces the hint panel, hides tickets, and picks the
     * icon and hint text from iopen and upload. For iopen 1 to 3, an upload of 0 shows the
     * unlocked icon with a not-uploaded hint; otherwise it shows the locked icon with the
     * publicity label. iopen 0 shows unlocked and not uploaded, and other values leave both labels
     * empty with the locked icon.
     */
    private void setLockView(int iopen, int upload) {
        setContentShown(true);
        isHint = true;
        View betView = getBetView(isHint);
        ViewUtil.setViewVisible(isBetExpand, betView);
        ViewUtil.setViewVisible(false, ticketLl);

        lockImg.setImageResource(R.drawable.ic_lock);
        String openStr = "";
        String hintStr = "";
        switch (iopen) {
            case 0:
                lockImg.setImageResource(R.drawable.ic_unlock);
                openStr = "对所有人公开";
                hintStr = "方案未上传";
                break;
            case 1:
                openStr = "截止后公开";
                if (upload == 0) {
                    lockImg.setImageResource(R.drawable.ic_unlock);
                    hintStr = "方案未上传";
                } else {
                    lockImg.setImageResource(R.drawable.ic_lock);
                    hintStr = openStr;
                }
                break;
            case 2:
                openStr = "对参与人员公开";
                if (upload == 0) {
                    lockImg.setImageResource(R.drawable.ic_unlock);
                    hintStr = "方案未上传";
                } else {
                    lockImg.setImageResource(R.drawable.ic_lock);
                    hintStr = openStr;
                }
                break;
            case 3:
                openStr = "截止后对参与人公开";
                if (upload == 0) {
                    lockImg.setImageResource(R.drawable.ic_unlock);
                    hintStr = "方案未上传";
                } else {
                    lockImg.setImageResource(R.drawable.ic_lock);
                    hintStr = openStr;
                }
                break;
        }
        lockTv.setText(openStr);
        hintTv.setText(hintStr);
        hintTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.tv_grey_normal));
    }


    /**
     * Applies the same publicity and isHint logic as setBetContent, but fills the lockTv/hintTv
     * panel. For a non-optimized file project, the hint opens the file and the matches go to
     * singleMatchLv under a header whose team order depends on JCLQ. Otherwise the parsed codes go
     * to betLv through MatchProjectAdapter.
     */
    private void setBetView(int iopen, boolean isBetExpand, String passType, int size, boolean isMix) {
        boolean isOptimize = false; // 是否免费优化
        if (ifile == 1){
            if(source.equals("9")){
                isOptimize = true;
                isHint = false;
            } else {
                isHint = true;
            }
         }
        lockImg.setImageResource(R.drawable.ic_unlock);
        String openStr = "对所有人公开";
        if(iopen == 2) {
            openStr = "对参与人员公开";
        } else if(iopen == 1) {
            openStr = "截止后公开";
        } else if (iopen == 3) {
            openStr = "截止后对参与人公开";
        }
        lockTv.setText(openStr);
        if (ifile == 1 && isOptimize == false) {
            hintTv.setOnClickListener(new WebClick(betContentUrl));
        }
        View betView = getBetView(isHint);
        ViewUtil.setViewVisible(isBetExpand, betView);
        ViewUtil.setViewVisible(isMix, isMixTv);
        ViewUtil.setViewVisible(isOptimize, bonusOptimizeTv);
        if (StringUtil.isNotEmpty(passType)) {
            String passTypeStr = passType.replace("*", "串");
            passTypeTv.setText(passTypeStr);
        }
        if (size != 0) {
            betNoTv.setText(Html.fromHtml("共 " + DisplayUtil.getRedString("" + size) + " 场"));
        } else {
            ViewUtil.setViewVisible(false, betNoTv);
        }

        if (ifile == 1 && !source.equals("9")) {
            singleMatchView.setVisibility(View.VISIBLE);
            // JCLQ lists the away team first; other games list the home team first.
            singleMatchHeaderTv.setText(GameConfig.isJCLQ(gameId) ? "客队 VS 主队" : "主队 VS 客队");
            singleMatchLv.setAdapter(new ProjectJcMatchAdapter(getActivity(), matchList, gameId));
        } else {
            betLv.setAdapter(new MatchProjectAdapter(getActivity(), gameId, gameType, matchList, betMap, danMap, loseMap));
        }
    }

    /**
     * A cancelled project hides the ticket section. Otherwise getTicketView picks the panel, and
     * the list is filled only when cast is at least 2 and tickets exist. Bonus text is set only
     * when award is 2: taxMoney in red, or 0.0元 when it is not positive. More than 10 tickets
     * makes the section open TicketActivity instead of listing them; 10 or fewer go into ticketLv.
     */
    private void setTicketView(boolean isCancel, int cast, boolean isTicketExpand, List<TicketInfo> ticketList, int award, double taxMoney) {
        if (isCancel) {
            ViewUtil.setViewVisible(false, ticketLl);
        } else {
            if (GameConfig.isJCLQ(gameId)) {
                ticketNoteTv.setText("(计奖赔率与让分值以实际出票为准)");
            } else {
                ticketNoteTv.setText("(计奖赔率以实际出票为准)");
            }
            View ticketView = getTicketView(cast, ticketList != null ? ticketList.size() : 0);
            ViewUtil.setViewVisible(isTicketExpand, ticketView);
            if (cast >= 2 && ticketList != null && ticketList.size() > 0) {
                isSendPrize = false;
                if (award == 2) {
                    isSendPrize = true;
                    if (taxMoney > 0) {
                        ticketBonusTv.setText(Html.fromHtml(DisplayUtil.getRedString(taxMoney + " ") + DisplayUtil.getBlackString("元")));
                    } else {
                        ticketBonusTv.setText("0.0元");
                    }
                }
                isSend = isSendPrize;

                // TicketData hands the full list over to TicketActivity. The keys TICKET,
                // IS_SEND_PRIZE and BONUS are the same in all three click paths that open it.
                if (ticketList.size() > 10) {
                    ticketLl.setOnClickListener(this);
                    ticketHintTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TicketData.getInstance().put("TICKET", ticketList);
                            TicketData.getInstance().put("IS_SEND_PRIZE", isSend);
                            TicketData.getInstance().put("BONUS", taxMoney + "");
                            Intent intent = new Intent(getActivity(), TicketActivity.class);
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    ticketLv.setAdapter(new TicketAdapter(getActivity(), ticketList, isSendPrize));
                }
            }
        }
    }

    /**
     * BD projects never show the mix flag, bonus optimize or the ticket section. A file project
     * shows the hint panel linked to the file and lists matches in singleMatchLv. Otherwise the
     * parsed codes go to betLv: game 84 uses DCProjectAdapter fed by initResultGameForDC, and
     * other BD games use BdProjectAdapter fed by initResultGame. Each loader starts before its
     * adapter is created, which works because its results arrive later on the main thread.
     */
    private void setBDBetView(int iopen, boolean isBetExpand, String passType, int size){
        lockImg.setImageResource(R.drawable.ic_unlock);
        String openStr = "对所有人公开";
        if(iopen == 2) {
            openStr = "对参与人员公开";
        } else if(iopen == 1) {
            openStr = "截止后公开";
        } else if (iopen == 3) {
            openStr = "截止后对参与人公开";
        }
        lockTv.setText(openStr);
        View betView = getBetView(ifile  == 1);
        ViewUtil.setViewVisible(isBetExpand, betView);
        ViewUtil.setViewVisible(false, isMixTv);
        ViewUtil.setViewVisible(false, bonusOptimizeTv);
        ViewUtil.setViewVisible(false, ticketLl);
        if (ifile  == 1) {
            hintTv.setOnClickListener(new WebClick(betContentUrl));
            singleMatchView.setVisibility(View.VISIBLE);
            singleMatchLv.setAdapter(new ProjectJcMatchAdapter(getActivity(), matchList, gameId));
        }else {
            if (StringUtil.isNotEmpty(passType)) {
                String passTypeStr = passType.replace("*", "串");
                passTypeTv.setText(passTypeStr);
            }
            if (size != 0) {
                betNoTv.setText(Html.fromHtml("共 " + DisplayUtil.getRedString("" + size) + " 场"));
            } else {
                ViewUtil.setViewVisible(false, betNoTv);
            }
            if (gameId.equals("84")){ // 单场足彩
                initResultGameForDC();
                dcProjectAdapter = new DCProjectAdapter(getActivity(), matchList, betMap, danMap, gameType, gameId, dcPrizeList, periodid);
                betLv.setAdapter(dcProjectAdapter);
            } else {
                initResultGame();
                betBdAdapter = new BdProjectAdapter(getActivity(), matchList, betMap, danMap, gameType, gameId, ScoreMatchsResult, periodid);
                betLv.setAdapter(betBdAdapter);
            }
        }
    }

    /**
     * Fetches the period's results with Volley and keeps only entries whose type is 足球, refreshing
     * dcProjectAdapter after each parsed entry. On a network error it reparses the disk-cached
     * response for the same URL, if one exists. A row that fails to parse is skipped and the loop
     * continues.
     */
    private void initResultGameForDC() { // 单场开奖结果
        String url = ProtocolConfig.getDCMatchResult(periodid);
        dcPrizeList = new ArrayList<>();
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult result = new ResponseResult(response);
                if (result.isReqSuccess()) {
                    try {
                        JSONArray array = ((JSONObject) result.getMatch()).getJSONArray("row");
                        LogUtils.d(TAG, "array : " + array);
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                DCPrizeBean entry = DCPrizeBean.getEntry((JSONObject) array.get(i));
                                if (entry.getmType().equals("足球")){
                                    dcPrizeList.add(entry);
                                }
                                dcProjectAdapter.refresh(dcPrizeList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                if (VolleyController.getInstance(getActivity()).getFromDiskCacheData(url) != null) {
                    String response = VolleyController.getInstance(getActivity()).getFromDiskCacheData(url);
                    try {
                        ResponseResult result = new ResponseResult(response);
                        if (result.isReqSuccess()) {
                            JSONArray array = ((JSONObject) result.getMatch()).getJSONArray("row");
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    DCPrizeBean entry = DCPrizeBean.getEntry((JSONObject) array.get(i));
                                    if (entry.getmType().equals("足球")){
                                        dcPrizeList.add(entry);
                                    }
                                    dcProjectAdapter.refresh(dcPrizeList);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    /**
     * Clears both result lists, then on a worker thread requests each match in matchList one at a
     * time and parses every successful reply into matchs through initResult. When the loop ends, a
     * single post to the main thread copies matchs into ScoreMatchsResult and refreshes
     * betBdAdapter. Any exception sends MSG_ERROR instead, so results parsed before it are not
     * shown.
     */
    private void initResultGame() {  // 北单开奖结果
        matchs.clear();
        ScoreMatchsResult.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < matchList.size(); i++) {
                        MatchItem matchItem = matchList.get(i);
                        String mid = matchItem.getMid();
                        NetDataBean bean;
                        LogUtils.d(TAG, "matchItem.toString() : " + matchItem.toString());
                        if (gameId.equals("84") && type == 2) {
                            if (type == 2) {
                                // The requested id is the match id minus 21; for example, mid 30
                                // becomes 9.
                                int i1 = Integer.parseInt(mid);
                                int midsf = i1 - 21;
                                bean = ProjectProtocal.getInstance().BDMatchResult(periodid, String.valueOf(midsf));
                            } else {
                                bean = ProjectProtocal.getInstance().BDMatchResult(periodid, mid);
                            }
                        } else {
                            bean = ProjectProtocal.getInstance().BDMatchResult(periodid, mid);
                        }
                        LogUtils.d(TAG, "bean get Record : " + i);
                        // Replies with a nonzero code are skipped without raising an error.
                        if (bean.getCode() == 0) {
                            final Xml xml = (Xml) bean.getData();
                            LogUtils.d(TAG, "xml.toString() : " + xml.toXmlString("gb2312"));
                            initResult(xml);
                        }
                    }

                    if (matchs != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ScoreMatchsResult.addAll(matchs);
                                LogUtils.d(TAG, "ScoreMatchsResult.size() : " + ScoreMatchsResult.size());
                                betBdAdapter.refresh(getActivity(), matchList, betMap, danMap, gameType, gameId, ScoreMatchsResult, periodid);
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }
        }).start();
    }


    /**
     * Serializes the XML and walks it with a pull parser. Each row start tag builds one ScoreMatch
     * from its attributes, and the row's end tag adds it only if its type is 4. Results accumulate
     * in matchs across calls, and nothing here clears that list.
     */
    private void initResult(Xml xml) throws Exception {
        String game = xml.toXmlString("UTF-8");
        ScoreMatch match = null;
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
                        // The round item id joins qc and the raw sort, so qc 5 and sort 7 give
                        // 5_7. Jn instead gets sort padded to three digits: 7 becomes 007, 12
                        // becomes 012, and 123 is unchanged.
                        String itemId = xmlPullParser.getAttributeValue(null, "qc")
                                + "_" + xmlPullParser.getAttributeValue(null, "sort");
                        match.setRoundItemId(itemId);
                        String sort = xmlPullParser.getAttributeValue(null, "sort");
                        if (sort.length() == 1){
                            sort = "00" + sort;
                        } else if (sort.length() == 2){
                            sort = "0" + sort;
                        }
                        match.setJn(sort);
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if ("row".equals(nodeName)) {
                        if ( match.getType().equals("4")) { // 只保留 type 为 4 的比赛
                            matchs.add(match);
                        }
                    }
                    break;
            }
            eventType = xmlPullParser.next();
        }
        LogUtils.d(TAG, "matchs.size() : " + matchs.size());

    }

    /**
     * 初始化预计奖金
     */
    private void initExpectBonus() {
        // Computes the expected-bonus text and passes it to the host when the host is an
        // HMProjectActivity. The text stays -- for a file project that is not source 9 or has no
        // codes. Source 9 files use per-match bonuses from the downloaded codes and the odds; all
        // others use MacthBonus over the parsed bet maps. This runs on the loadMatchView worker
        // thread, and any exception is only printed.
        try {
            String expectBonus = "--";
            if (ifile == 1) {
                if(source.equals("9") && !"".equals(optimizeDetailCodes) && optimizeDetailCodes != null){
                    // -------------对原单方案对奖优化 begin-------------
                    double[] tbonus = BonusUtils.getTBonus(optimizeDetailCodes, spMap);
                    int pnm = 1;
                    if (this.passType != null && passType.length() > 0) {
                        // The leading digit of the pass type is the count given to initMoney, so
                        // 3*1 gives 3; an empty pass type keeps 1. A first character that is not a
                        // digit throws into the catch.
                        String pumStr = this.passType.substring(0, 1);
                        pnm = Integer.parseInt(pumStr);
                    }
                    expectBonus = BonusUtils.initMoney(this.matchList.size(), pnm, tbonus);
                    // -------------对原单方案对奖优化 end-------------
                    System.out.println("优化原单预计奖金" + expectBonus);
                }
            } else {
                String passType = this.passType;
                expectBonus = MacthBonus.getExpectBonus(gameId, bonusMatchList, gameType, mulStr, this.passType, isMix, spMap, betMap, danMap);

            }
            if (getActivity() instanceof HMProjectActivity) {
                ((HMProjectActivity) getActivity()).setExpectBonus(expectBonus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the blocking JC steps off the main thread: initRowInfo may download the bet file, and
     * the ticket detail request follows. Tickets are parsed only on code 0, and the expected bonus
     * is computed only when no prize has been paid. A reply text of 出票明细文件尚未生成，请稍候 is reported as
     * an error; any other text counts as success, so a failed ticket request with a different text
     * still shows the bet view.
     */
    private void loadMatchView(final JSONObject json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    initRowInfo(json);
                    NetDataBean ticketBean = ProjectProtocal.getInstance().getProjectOptimze(dataMap, preferences);
                    if (ticketBean.getCode() == 0) {
                        // 出票明细
                        JSONObject ticketJson = (JSONObject) ticketBean.getData();
                        initTicketInfo(ticketJson);
                    }
                    if (award != 2) {
                        initExpectBonus();
                    }
                    if (ticketBean.getDesc().equals("出票明细文件尚未生成，请稍候")) {
                        handler.sendEmptyMessage(MSG_ERROR);
                    } else {
                        handler.sendEmptyMessage(MSG_MATCH_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }
        }).start();
    }


    /**
     * Reads tax and state, then decodes ccodes; istate 0, 1 and 2 count as not cancelled, and
     * every other value counts as cancelled. Codes ending in txt are downloaded. Source 9 and 2001
     * swap the _n.txt suffix for _yd.xml and read XML, source 9999 reads the named optimize file
     * as text, and any other source reads the single-upload file. Each of these branches sets
     * betContentUrl. Inline codes are pipe-separated and used only when the first three parts are
     * present and non-empty.
     */
    private void initRowInfo(JSONObject json) throws Exception {
        String periodId = json.optString("periodid");
        taxMoney = json.getDouble("tax");
        int state = json.getInt("istate");
        if (state == 1 || state == 0) {
            isCancel = false;
        } else if (state == 2) {
            isCancel = false;
        } else if (state == 4) {
            isCancel = true;
        } else {
            isCancel = true;
        }
        if (StringUtil.isNotEmpty(ccodes)) {
            String[] result = ccodes.split("\\|");
            if (ccodes.endsWith("txt")) {
                if ("9".equals(source) || "2001".equals(source)) {
                    String yhfile = ccodes.replace("_n.txt", "_yd.xml");
                    String url;
                    if (source.equals("2001")){
                        url = ProtocolConfig.getOptimizeProjectPath(yhfile);
                        betContentUrl = url;
                    }else {
                        url = ProtocolConfig.getOptimizeProjectPath(yhfile);
                        betContentUrl = url;
                    }
                    getXmlData(url);
                } else if ("9999".equals(source)) {
                    String url = ProtocolConfig.getOptimizeProjectPath(ccodes);
                    betContentUrl = url;
                    LogUtils.d("bet", "url : " + url);
                    getTxtData(url);
                }  else {
                    String url = ProtocolConfig.getSingleUploadProjectPath(gameId, periodId, ccodes);
                    betContentUrl = url;
                    getTxtData(url);
                }
            } else {
                // For example, HH|codes|2*1|m gives gameType HH, isMix true because there are four
                // parts, and passType 2*1. With only three parts, isMix stays false.
                if (ccodes.split("\\|").length > 2
                        && StringUtil.isNotEmpty(result[0])
                        && StringUtil.isNotEmpty(result[1])
                        && StringUtil.isNotEmpty(result[2])) { // 投注方式|投注号码|过关方式|更改模式
                    // 普通投注
                    gameType = result[0];
                    // 更改模式
                    if (result.length == 4 && "HH".equals(gameType)) {
                        isMix = true;
                    }
                    String touzhuInfo = result[1];
                    danMap = BettingInfoUtils.getDanMap(touzhuInfo, gameType);
                    betMap = BettingInfoUtils.getBetMap(touzhuInfo, gameType);
                    passType = result[2];
                }
            }
        }
    }


    /**
     * Builds matchList for display and bonusMatchList for bonus math from matchs.match; when that
     * is absent, both stay empty. BD lists are sorted by MatchItem's natural order, while other
     * games are ordered by ReplaceUtils after odds are attached. Each item whose id appears in
     * spMap gets that odds string, and optAllInfo receives the list for the bonus-optimize screen.
     */
    private void initMatchInfo(JSONObject projectJson) throws Exception {
        matchList = new ArrayList<>();
        bonusMatchList = new ArrayList<>();
        // 赛事信息
        if (!projectJson.isNull("matchs")) {
            JSONObject _matchs = projectJson.getJSONObject("matchs");
            LogUtils.d(TAG, "方案详情的json : " + projectJson);
            if (!_matchs.isNull("match")) {
                bonusMatchList = Match.getList(_matchs.get("match"), gameId);
                if(GameConfig.isBD(gameId)) {
                    List<MatchItem> list =  MatchItem.getList(_matchs.get("match"), gameId);
                    // 按 MatchItem 的自然顺序排序
                    Collections.sort(list);
                    matchList.addAll(list);
                } else {
                    matchList = MatchItem.getList(_matchs.get("match"), gameId);
                }
                for (MatchItem item : matchList) {
                    if (spMap != null && spMap.containsKey(item.getMid())) {
                        item.setSpvalue(spMap.get(item.getMid()));
                    }
                }
                optAllInfo.setList(matchList);
                if (matchList != null && !GameConfig.isBD(gameId)) {
                    ReplaceUtils.sortMatchItemList(matchList);
                }
            }
        }
    }


    /**
     * rows.row may be a single object or an array; a single object is wrapped so one loop handles
     * both. Each ticket copies only the fields that are present and non-null. Without rows.row,
     * ticketList stays an empty list rather than null.
     */
    private void initTicketInfo(JSONObject json) throws Exception {
        ticketList = new ArrayList<>();
        // 出票明细
        if (!json.isNull("rows")) {
            JSONObject _tickets = json.getJSONObject("rows");
            if (!_tickets.isNull("row")) {
                Object tickets = _tickets.get("row");
                JSONArray array = null;
                if (tickets instanceof JSONObject) {
                    array = new JSONArray();
                    array.put(tickets);
                } else if (tickets instanceof JSONArray) {
                    array = (JSONArray) tickets;
                }
                /**
                 * 出票明细
                 */
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject _json = array.getJSONObject(i);
                    TicketInfo item = new TicketInfo();
                    if (!_json.isNull("num")) {
                        item.setNum(_json.getString("num"));
                    }
                    if (!_json.isNull("mul")) {
                        item.setMul(_json.getString("mul"));
                    }
                    if (!_json.isNull("code")) {
                        item.setCode(_json.getString("code"));
                    }
                    if (!_json.isNull("tax")) {
                        item.setTax(_json.getString("tax"));
                    }
                    if (!_json.isNull("bonus")) {
                        item.setBonus(_json.getString("bonus"));
                    }
                    ticketList.add(item);
                }
                // ---------- 对奖优化处理 -----------------
                if (ticketList != null) {
                    optAllInfo.setListTicket(ticketList);
                }
                // ---------- 对奖优化处理 -----------------
            }
        }
    }


    /**
     * 获取 xml 格式的方案内容  source = 9 或  2001
     */
    public void getXmlData(String url) throws Exception {
        // Downloads the optimized project XML. Row indexes in the XPath start at 1, and each row
        // overwrites codes, matchs and type, so with several rows only the last row's values
        // remain. gameType is the first pipe part of the codes, and passType is the third part
        // before any underscore: SF|x|3*1_2 gives SF and 3*1. The bet and dan maps come from the
        // matchs attribute.
        String URL = url;
        NetDataBean bean = MatchProtocal.getInstance().getProjectXMLData(URL);
        if (bean.getCode() == 0) {
            Xml xml = (Xml) bean.getData();
            int len = xml.getLength("//row");
            String matchs = "";
            if (len > 0) {
                for (int i = 1; i <= len; i++) {
                    optimizeDetailCodes = xml.getStringValue("//row[" + i + "]//@codes");
                    matchs = xml.getStringValue("//row[" + i + "]//@matchs");
                    optimizeDetailType = xml.getStringValue("//row[" + i + "]//@type");
                    optAllInfo.setCodes(optimizeDetailCodes);
                    optAllInfo.setType(optimizeDetailType);
                }
            }
            // 把投注内容进行分割 划分 SF RQSF等
            gameType = optimizeDetailCodes.split("\\|")[0];
            String touzhuInfo = matchs;
            danMap = BettingInfoUtils.getDanMap(touzhuInfo, gameType);
            betMap = BettingInfoUtils.getBetMap(touzhuInfo, gameType);
            // 解析 过关方式
            if (optimizeDetailCodes.split("\\|").length > 2){
                passType = optimizeDetailCodes.split("\\|")[2].split("\\_")[0];
            }
        }

    }

    /**
     * 获取 txt 格式的方案内容
     */
    private void getTxtData(String urlStr) throws Exception {
        // Reads the whole file over an HTTP connection, joining lines with no separator, then
        // normalizes the text with ReplaceUtils.txtCodeFormat into optimizeDetailCodes. Nested
        // finally blocks release the connection even if closing the reader throws. Only passType
        // is parsed from this text; the bet maps, dan map and gameType are left untouched.
        StringBuffer stringbuffer = new StringBuffer();
        URL url = new URL(urlStr);
        LogUtils.d(TAG, "url");
        // 通过HTTP协议连接远程链接
        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        BufferedReader bufferReader = null;
        try {
            // 获得远程服务器返回的输入流
            bufferReader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
            String line = "";
            while ((line = bufferReader.readLine()) != null) {
                stringbuffer.append(line);
            }
        } finally {
            try {
                if (bufferReader != null) {
                    bufferReader.close();
                }
            } finally {
                httpUrlConnection.disconnect();
            }
        }
        optimizeDetailCodes = ReplaceUtils.txtCodeFormat(stringbuffer.toString());
        DebugLogUtil.d("文件code == " + optimizeDetailCodes);
        // 解析 过关方式
        if (optimizeDetailCodes.split("\\|").length > 2){
            passType = optimizeDetailCodes.split("\\|")[2].split("\\_")[0];
        }
    }


    // 隐藏或显示详情
    private View getBetView(boolean isHint) {
        // Chooses between the hint panel and the content panel, hides the other one, and returns
        // the chosen view so the caller can apply the expand state. The null checks guard only the
        // view being hidden.
        View betView;
        if (isHint) {
            betView = hintView;
            if (betContentLl != null) {
                betContentLl.setVisibility(View.GONE);
            }
        } else {
            betView = betContentLl;
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
        }
        return betView;
    }

    private View getTicketView(final int cast, int ticketSize) {
        // Only cast 3 counts as issued. With fewer than 10 tickets the inline list is used; from
        // 10 upward, the wait panel becomes a link to the full list in TicketActivity. Any other
        // cast shows the wait panel with a waiting-for-tickets text. This is called again on each
        // expand toggle, so the link and texts are reset each time.
        View ticketView;
        if (cast == 3) {
            if (ticketSize < 10) {
                ticketView = ticketContentLl;
                ticketWaitLl.setVisibility(View.GONE);
            } else {
                isSend = isSendPrize;
                ticketView = ticketWaitLl;
                ticketContentLl.setVisibility(View.GONE);
                ticketHintTv.setTextColor(getResources().getColor(R.color.cyan));
                ticketHintTv.setText("点此查看完整出票明细");
                ticketHintTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TicketData.getInstance().put("TICKET", ticketList);
                        TicketData.getInstance().put("IS_SEND_PRIZE", isSend);
                        TicketData.getInstance().put("BONUS", taxMoney + "");
                        Intent intent = new Intent(getActivity(), TicketActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
            }
        } else {
            ticketView = ticketWaitLl;
            ticketContentLl.setVisibility(View.GONE);
            ticketHintTv.setText("等待出票中");
            ticketHintTv.setTextColor(Color.parseColor("#ff777777"));
        }
        return ticketView;
    }

    @Override
    public void onClick(View v) {
        // The bet and ticket headers flip their expand flag, reapply it to the view that
        // getBetView or getTicketView picks, and update the header's expand drawable. The ticket
        // section row, which only gets this listener when there are more than 10 tickets, opens
        // TicketActivity through TicketData. Both bonus-optimize views open OptimizeDetailActivity
        // with optAllInfo as a serializable extra.
        switch (v.getId()) {
            case R.id.tv_bet_info:
                isBetExpand = !isBetExpand;
                View betView = getBetView(isHint);
                ViewUtil.setViewVisible(isBetExpand, betView);
                ViewUtil.setTextExpandDrawable(context, isBetExpand, betInfoTv);
                break;
            case R.id.ll_ticket:
                isSend = isSendPrize;
                TicketData.getInstance().put("TICKET", ticketList);
                TicketData.getInstance().put("IS_SEND_PRIZE", isSend);
                TicketData.getInstance().put("BONUS", taxMoney + "");
                Intent intent = new Intent(getActivity(), TicketActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_ticket_info:
                isTicketExpand = !isTicketExpand;
                View ticketView = getTicketView(cast, ticketList != null ? ticketList.size() : 0);
                ViewUtil.setViewVisible(isTicketExpand, ticketView);
                ViewUtil.setTextExpandDrawable(context, isTicketExpand, ticketInfoTv);
                break;
            case R.id.tv_bonus_optimize:
            case R.id.hm_bouns_optimize: // 对奖优化
                Intent intent2 = new Intent(getActivity(), OptimizeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(OptimizeDetailActivity.OPTIMIZE_DETAIL, optAllInfo);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Opens WebActivity titled 方案详情 on a URL fixed at construction, so a later change to
     * betContentUrl does not reach listeners that are already set.
     */
    private class WebClick implements View.OnClickListener {
        private String url;

        public WebClick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", "方案详情");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
