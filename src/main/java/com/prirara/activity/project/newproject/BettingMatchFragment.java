/*
 * Shows one project's bet content and ticket details, built from a JSON bundle passed in as
 * arguments. onCreate reads the arguments and onCreateView binds the views. onActivityCreated then
 * calls loadData, which reads the "row" object and takes one of three paths. If the codes are
 * empty it shows the lock/hint view at once. For JCLQ/JCZQ it parses matches, then a background
 * thread parses bet codes, fetches tickets, computes the expected bonus and posts
 * MSG_MATCH_SUCCESS. For BD it parses matches and posts MSG_BD_SUCCESS. The background threads
 * write the shared fields, and the main-thread handler reads them only after the message arrives.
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
 * 方案详情 比赛信息界面
 */
public class BettingMatchFragment extends BaseProgressFragment implements View.OnClickListener {

	/**
	 * Tag for log lines and for the Volley request queued in initResultGameForDC.
	 */
	public static String TAG = "ProjectHmMatchFragment";
	private View mContentView;

	/**
	 * Whole project JSON from the "JSON" argument; its "row" object holds project fields and its
	 * "matchs" object holds the matches.
	 */
	private JSONObject projectJson;
	/**
	 * Request parameters handed unchanged to getProjectOptimze when ticket data is fetched.
	 */
	private HashMap<String, String> dataMap;

	private String periodid;
	private String gameId;
	// 方案编码
	private String ccodes;
	/**
	 * Openness level; 0 to 3 each map to a label in setLockView, setBetView and setBDBetView, and
	 * any other value gets the default label or none.
	 */
	private int iopen;
	/**
	 * Prize state; 2 shows the tax money as the ticket bonus and skips the expected-bonus
	 * calculation.
	 */
	private int award;
	/**
	 * Upload flag; in setLockView, 0 with iopen 1–3 shows the unlocked icon and the "not uploaded"
	 * hint.
	 */
	private int upload;
	/**
	 * Ticket state; 3 shows the ticket list or link, and 2 or more with tickets enables the
	 * bonus/list handling in setTicketView.
	 */
	private int cast;
	// 方案是否已撤销
	private boolean isCancel;

	// 是否显示提示而非投注内容
	private boolean isHint;
	/**
	 * Expand flags for the ticket and bet sections, flipped by taps on their header texts in
	 * onClick.
	 */
	private boolean isTicketExpand = true;
	private boolean isBetExpand = true;

	// 投注倍数
	private String mulStr;
	/**
	 * Pass type such as "2*1", shown as "2串1"; initExpectBonus parses its first character as a
	 * count.
	 */
	private String passType;
	/**
	 * Set in initRowInfo only when the codes have exactly four parts and the game type is "HH".
	 */
	private boolean isMix;
	/**
	 * Read from the "TYPE" argument; getInt returns 0 when the key is absent.
	 */
	private int type = 1;

	/**
	 * First pipe-separated segment of the bet codes, passed to the adapters and the bonus helpers.
	 */
	private String gameType = "";

	/**
	 * Source code from the row; "9", "2001" and "9999" select how a file-based project is loaded
	 * in initRowInfo and shown in setBetView.
	 */
	private String source;
	

	/**
	 * Filled by initTicketInfo; stays null when the ticket request does not return code 0, so
	 * readers check for null.
	 */
	private List<TicketInfo> ticketList;
	/**
	 * 1 when the bet content lives in an uploaded file instead of inline codes.
	 */
	private int ifile;

	/**
	 * File URL opened in WebActivity through WebClick; set by loadData or initRowInfo before the
	 * listener is built.
	 */
	private String betContentUrl;
	
	
	private View hintView;
	private TextView hintTv, betInfoTv, passTypeTv, betNoTv , isMixTv, bonusOptimizeTv, lockTv;
	private ImageView lockImg;
	private LinearLayout betContentLl;
	private ListView betLv;
	private TextView ticketInfoTv, ticketBonusTv;
	
	private LinearLayout ticketLl, ticketContentLl, ticketWaitLl;
	private ListView ticketLv;
	private TextView ticketHintTv, ticketNoteTv;
	// 上传文件方案的对阵
	private View singleMatchView;
	private TextView singleMatchHeaderTv;
	private ListView singleMatchLv;
	
	/**
	 * Odds keyed by match id; copied onto match items and used in both bonus calculations.
	 */
	private HashMap<String, String> spMap;
	private HashMap<String, Boolean> danMap;
	private HashMap<String, String> betMap;
	private HashMap<String, String> loseMap;
	/**
	 * Collects matches, tickets, codes and type so onClick can pass them to OptimizeDetailActivity
	 * as one serializable extra.
	 */
	private OptimizeAllInfo optAllInfo = new OptimizeAllInfo();
	/**
	 * Value of the row's "tax"; shown as the ticket bonus and passed to TicketActivity as a
	 * string.
	 */
	private double taxMoney;
	private boolean isSendPrize;
	/**
	 * Copy of isSendPrize read by the ticket click listeners when they fill TicketData.
	 */
	boolean isSend;
	
	// 当网络请求成功时
	private final int MSG_MATCH_SUCCESS = 0;
	// 当网络返回错误时
	private final int MSG_ERROR = 1;
	// 网络请求成功时 北单
	private final int MSG_BD_SUCCESS = 2;
	private final int BD_SCORE_SUCCESS = 3;
	
	
	/**
	 * Display matches built in initMatchInfo; its size becomes the match count in the handler.
	 */
	private List<MatchItem> matchList;
	// 用于计算预计奖金的对阵
	private List<Match> bonusMatchList;
	// 北单
	private BdProjectAdapter betBdAdapter;
	/**
	 * Codes string taken from the optimize XML (last row) or from the formatted text file; used
	 * for the optimized expected bonus.
	 */
	private String optimizeDetailCodes;
	private String optimizeDetailType;
	
	private boolean isBDSF = false;
	
	/**
	 * Type-"4" results collected by initResult across all matches on the worker thread, later
	 * copied into ScoreMatchsResult on the main thread.
	 */
	private List<ScoreMatch> matchs = new ArrayList<>();
	private List<ScoreMatch> ScoreMatchsResult = new ArrayList<>();
	/**
	 * Replaced with a new list on each initResultGameForDC call.
	 */
	private List<DCPrizeBean> dcPrizeList = new ArrayList<>();
	private DCProjectAdapter dcProjectAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are parsed here so the fields are set before loadData runs in
		// onActivityCreated.
		initParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The content is inflated on its own and handed to the base class in onActivityCreated
		// through setContentView.
		mContentView = inflater.inflate(R.layout.fragment_bet_match, null);
		initView(mContentView);
		// Returns the base class's view, which wraps the content set later.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(mContentView);
		setEmptyText("数据解析失败");
		loadData();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops messages and runnables already queued, so none of them touches views after the
		// view is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	private void initParams() {
		if (getArguments() != null) {
			try {
				Bundle bundle = getArguments();

				// Any missing key or bad JSON lands in the catch and only shows a toast, leaving
				// the fields that were not yet read null.
				projectJson = new JSONObject(bundle.get("JSON").toString());
				spMap = (HashMap) bundle.get("SPMAP");
				dataMap = (HashMap<String, String>) bundle.get("DATAS");
				
				loseMap = (HashMap<String, String>) bundle.get("LOSEMAP");
				mulStr = bundle.getString("MULTI");
				type = bundle.getInt("TYPE");
			} catch (Exception e) {
				toastShow("获取方案信息失败!");
			}
		}

	}

	private void initView(View view) {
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
	

	private void loadData() {
		// The progress state stays until a handler message or setLockView shows the content.
		setContentShown(false);
		try {
		    LogUtils.d(TAG, "projectJson : " + projectJson);
			// getJSONObject/getInt/getString throw when a key is missing, which routes to
			// MSG_ERROR below.
			JSONObject json = projectJson.getJSONObject("row");
			LogUtils.d(TAG, " game content json : " + json);
			iopen = json.getInt("iopen");
			upload = json.getInt("upload");
			gameId = json.getString("gameid");
			ccodes = json.getString("ccodes");
			source = json.getString("source");
			award = json.getInt("award");
			// optString, so a missing period id becomes an empty string instead of failing.
			periodid = json.optString("periodid");
			cast = json.getInt("icast");
			ifile = json.getInt("ifile");
			// Empty codes mean the content is not available, so the lock/hint view is shown with
			// no network work.
			if(StringUtil.isEmpty(ccodes)){
				setLockView(iopen, upload);
			}else if(GameConfig.isJCLQ(gameId) || GameConfig.isJCZQ(gameId)){
				// Match parsing stays on this thread; loadMatchView moves row parsing, the ticket
				// request and the bonus calculation to a worker thread.
				initMatchInfo(projectJson);
				loadMatchView(json);
			}else if(GameConfig.isBD(gameId)){
			    initMatchInfo(projectJson);
                // File-based BD projects only need the file URL; the others have their inline
                // codes parsed into maps and pass type.
                if(ifile == 1){
                    betContentUrl = ProtocolConfig.getSingleUploadProjectPath(gameId, periodid, ccodes);
                }else{
                	initRowInfo(json);
                }
                handler.sendEmptyMessage(MSG_BD_SUCCESS);
            }
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(MSG_ERROR);
		}
	}
	/**
	 * 方案加锁 或者 未公开
	 * 
	 * @param iopen
	 * @param upload
	 */
	private void setLockView(int iopen, int upload) {
		// Shows the hint instead of bet content and hides the whole ticket section.
		setContentShown(true);
		isHint = true;
		View betView = getBetView(isHint);
		ViewUtil.setViewVisible(isBetExpand, betView);
		ViewUtil.setViewVisible(false, ticketLl);

		lockImg.setImageResource(R.drawable.ic_lock);
		String openStr = "";
		String hintStr = "";
		// Example: iopen 1 with upload 0 gives the unlocked icon and the "not uploaded" hint,
		// while upload 1 gives the lock icon and the label as hint; an unknown iopen keeps the
		// lock icon and empty texts.
		switch (iopen) {
		// 公开给所有人(立即公开)
		case 0:
			lockImg.setImageResource(R.drawable.ic_unlock);
			openStr = "对所有人公开";
			hintStr = "方案未上传";
			break;
		// 公开给所有人(截止后公开)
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
		// 公开给参与人员(立即公开)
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
		default:
			break;
		}

		lockTv.setText(openStr);
		hintTv.setText(hintStr);
		hintTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.tv_grey_normal));
	}

	/**
	 * 使用ListView展示投注方案
	 * 
	 * @param iopen
	 * @param isBetExpand
	 * @param passType
	 * @param matchNum
	 * @param isMix
	 */
	private void setBetView(int iopen, boolean isBetExpand, String passType, int matchNum, boolean isMix) {
		// Only file projects change isHint here: source "9" shows the optimized content with its
		// button, and any other source shows the hint; inline projects keep the current value.
		boolean isOptimize = false;
		if (ifile == 1) {
			if (source.equals("9")) {
				isOptimize = true;
				isHint = false;
			} else {
				isHint = true;
			}
		}

		lockImg.setImageResource(R.drawable.ic_unlock);
		String openStr = "对所有人公开";
		if (iopen == 1)
			openStr = "截止后公开";
		else if (iopen == 2)
			openStr = "对参与人员公开";
		else if (iopen == 3)
			openStr = "截止后对参与人公开";
		lockTv.setText(openStr);

		// A non-optimized file project opens its file URL in WebActivity when the hint is tapped.
		if (ifile == 1 && !isOptimize) {
			hintTv.setOnClickListener(new WebClick(betContentUrl));
		}

		View betView = getBetView(isHint);
		
		ViewUtil.setViewVisible(isBetExpand, betView);
		ViewUtil.setViewVisible(isMix, isMixTv);
		// 是优化时出bonusOptimizeTv
		ViewUtil.setViewVisible(isOptimize, bonusOptimizeTv);
		if (StringUtil.isNotEmpty(passType)) {
			// Example: "3*1" is shown as "3串1".
			String passTypeStr = passType.replace("*", "串");
			passTypeTv.setText(passTypeStr);
		}
		// A count of 0 hides the count text instead of showing "共 0 场".
		if (matchNum != 0) {
			betNoTv.setText(Html.fromHtml("共 " + DisplayUtil.getRedString(matchNum + "") + " 场"));
		} else {
			ViewUtil.setViewVisible(false, betNoTv);
		}
		// Non-optimized file projects list their matches in the single-match view; basketball puts
		// the away team first in the header.
		if (ifile == 1 && !source.equals("9")) {
			singleMatchView.setVisibility(View.VISIBLE);
			singleMatchHeaderTv.setText(GameConfig.isJCLQ(gameId) ? "客队 VS 主队" : "主队 VS 客队");
			singleMatchLv.setAdapter(new BetMatchAdapter(getActivity(), matchList, gameId));
		} else {
			betLv.setAdapter(new MatchBetAdapter(getActivity(), gameId, gameType, matchList, betMap, danMap, loseMap));
		}
	}

	/**
	 * 设置出票明细View
	 * 
	 * @param isCancel
	 * @param cast
	 * @param isTicketExpand
	 */
	private void setTicketView(boolean isCancel, int cast, boolean isTicketExpand, List<TicketInfo> ticketList, int award, double taxMoney) {
		// A cancelled project hides the ticket section entirely.
		if (isCancel) {
			ViewUtil.setViewVisible(false, ticketLl);
		} else {
			if (GameConfig.isJCLQ(gameId)) {
				ticketNoteTv.setText("(计奖赔率与让分值以实际出票为准)");
			} else {
				ticketNoteTv.setText("(计奖赔率以实际出票为准)");
			}
			// getTicketView chooses between the inline list and the waiting/link layout from cast
			// and ticket count.
			View ticketView = getTicketView(cast, ticketList != null ? ticketList.size() : 0);
			ViewUtil.setViewVisible(isTicketExpand, ticketView);
			// With award 2 the bonus text shows taxMoney in red followed by "元", or "0.0元" when it
			// is not positive.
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
				// More than 10 tickets are not bound to the list; a tap on the section or the hint
				// stores them in the TicketData singleton and opens TicketActivity.
				if (ticketList.size() > 10) {
					ticketLl.setOnClickListener(this);
					ticketHintTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TicketData.getInstance().put("TICKET", ticketList);
							TicketData.getInstance().put("IS_SEND_PRIZE", isSend);
							TicketData.getInstance().put("BONUS", "" + taxMoney);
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
	 * BD bet view: no mix flag, no optimize button and no ticket section; file projects show their
	 * match list and a hint linked to the file.
	 */
	private void setBDBetView(int iopen, boolean isBetExpand, String passType, int matchNum) {

		lockImg.setImageResource(R.drawable.ic_unlock);
		String openStr = "对所有人公开";
		if (iopen == 1)
			openStr = "截止后公开";
		else if (iopen == 2)
			openStr = "对参与人员公开";
		else if (iopen == 3)
			openStr = "截止后对参与人公开";
		lockTv.setText(openStr);
		View betView = getBetView(ifile == 1);

		ViewUtil.setViewVisible(isBetExpand, betView);
		ViewUtil.setViewVisible(false, isMixTv);
		ViewUtil.setViewVisible(false, bonusOptimizeTv);
		ViewUtil.setViewVisible(false, ticketLl);

		if(ifile == 1){
			hintTv.setOnClickListener(new WebClick(betContentUrl));
			singleMatchView.setVisibility(View.VISIBLE);
			singleMatchLv.setAdapter(new ProjectJcMatchAdapter(getActivity(), matchList, gameId));
		}else{
			if (StringUtil.isNotEmpty(passType)) {
				String passTypeStr = passType.replace("*", "串");
				passTypeTv.setText(passTypeStr);
			}
			
			if (matchNum != 0) {
				betNoTv.setText(Html.fromHtml("共 " + DisplayUtil.getRedString(matchNum + "") + " 场"));
			} else {
				ViewUtil.setViewVisible(false, betNoTv);
			}
			// Game "84" uses the DC adapter with prize results fetched through Volley; other BD
			// games use per-match score results fetched on a worker thread.
			if(gameId.equals("84")){
				initResultGameForDC();
				dcProjectAdapter = new DCProjectAdapter(getActivity(), matchList, betMap, danMap, gameType, gameId, dcPrizeList,periodid);
				betLv.setAdapter(dcProjectAdapter);
			}else{
				initResultGame();
				
				betBdAdapter = new BdProjectAdapter(getActivity(), matchList, betMap, danMap, gameType, gameId,ScoreMatchsResult,periodid);
				betLv.setAdapter(betBdAdapter);
			}
			
			
		}
			
	}
	/**
	 * Fetches DC prize results with a GET request; on success keeps the "足球" entries and refreshes
	 * the adapter, and on error parses the disk-cached copy of the same URL the same way.
	 * dcProjectAdapter is assigned right after this call, in the same main-thread pass.
	 */
	private void initResultGameForDC(){
		String url = ProtocolConfig.getDCMatchResult(periodid);
		dcPrizeList = new ArrayList<DCPrizeBean>();
		VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ResponseResult result = new ResponseResult(response);
				if (result.isReqSuccess()) {
					try {
						// The result payload is cast to JSONObject and its "row" array is read; a
						// parse failure is only printed.
						JSONArray array = ((JSONObject) result.getMatch()).getJSONArray("row");
						LogUtils.d(TAG, "array : " + array);
						for (int i = 0; i < array.length(); i++) {
							try {
								DCPrizeBean entry = DCPrizeBean.getEntry((JSONObject) array.get(i));
								if(entry.getmType().equals("足球")){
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
				// On a network error the cached response, if present, is used so earlier prize
				// data can still be shown.
				if (VolleyController.getInstance(getActivity()).getFromDiskCacheData(url) != null) {
					String response = VolleyController.getInstance(getActivity()).getFromDiskCacheData(url);
					try {
						ResponseResult result = new ResponseResult(response);
						if (result.isReqSuccess()) {

							JSONArray array = ((JSONObject) result.getMatch()).getJSONArray("row");
							for (int i = 0; i < array.length(); i++) {
								try {
									DCPrizeBean entry = DCPrizeBean.getEntry((JSONObject) array.get(i));
									if(entry.getmType().equals("足球")){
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
		
		// Queued under TAG.
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	/**
	 * Runs on a worker thread because each BDMatchResult call is a blocking request, one per
	 * match. Each successful XML is parsed into matchs, then the posted runnable appends them and
	 * refreshes betBdAdapter on the main thread. Any exception stops the loop and shows the error
	 * state.
	 */
	private void initResultGame(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					for (int i = 0; i < matchList.size(); i++) {
						
						MatchItem matchItem = matchList.get(i);
						
						String mid =matchItem.getMid();
						
						LogUtils.d(TAG,"matchItem.toString() : " + matchItem.toString());
						NetDataBean bean = null;
						if(gameId.equals("84")){
							if(type == 2){
								if(type == 2){
									int i1 = Integer.parseInt(mid);
									int midsf = i1 - 21;
									bean = ProjectProtocal.getInstance().BDMatchResult(periodid, midsf+"");
								}else{
									bean = ProjectProtocal.getInstance().BDMatchResult(periodid, mid);
								}
							}else{
								bean = ProjectProtocal.getInstance().BDMatchResult(periodid, mid);
							}
						}else{
							bean = ProjectProtocal.getInstance().BDMatchResult(periodid, mid);
						}
						
						LogUtils.d(TAG,"bean get Record : " + i);
						// Code 0 means success; other codes skip that match.
						if (bean.getCode() == 0) {
							Xml xml = (Xml) bean.getData();
							LogUtils.d(TAG,"xml.toString() : " + xml.toXmlString("gb2312"));

							 initResult(xml);
						}
					}
					if (matchs!=null){
						// The post moves the list update and adapter refresh onto the handler's
						// thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								ScoreMatchsResult.addAll(matchs);
								LogUtils.d(TAG,"ScoreMatchsResult.size() : " + ScoreMatchsResult.size());
								betBdAdapter.refresh(getActivity(), matchList,betMap,danMap,gameType,gameId,ScoreMatchsResult,periodid);
							}
						});
					}					
				}catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_ERROR);
				}
				
				
				
				
			}
		}).start();
		
	}

	
	/**
	 * Serializes the XML to a UTF-8 string and pull-parses it. Each <row> start tag builds a
	 * ScoreMatch from its attributes, and each </row> end tag appends it to the shared matchs list
	 * only when its type is "4".
	 */
	private void initResult(Xml xml) throws Exception {
		
		String game = xml.toXmlString("UTF-8");
		ScoreMatch match = null;

		InputStream xmlIs = InternetUtil.getStringStream(game);

		XmlPullParserFactory pullParserFactory;
		pullParserFactory = XmlPullParserFactory.newInstance();

		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();

		xmlPullParser.setInput(xmlIs, "UTF-8");

		int eventType = xmlPullParser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {

			String nodeName = xmlPullParser.getName();

			switch (eventType) {
			// 文档开始事件
			case XmlPullParser.START_DOCUMENT:

				break;

			// 元素开始事件
			case XmlPullParser.START_TAG:

				// item节点 创建一个对象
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
					// Example: qc "2" and sort "7" give the round item id "2_7".
					String itemId = xmlPullParser.getAttributeValue(null, "qc")+"_"+xmlPullParser.getAttributeValue(null, "sort");
					match.setRoundItemId(itemId);

					String sort = xmlPullParser.getAttributeValue(null, "sort");
					// Pads sort to three digits: "7" becomes "007", "12" becomes "012", and longer
					// values stay as they are.
					if (sort.length() == 1) {
						sort = "00" + sort;
					} else if (sort.length() == 2) {
						sort = "0" + sort;
					}

					match.setJn(sort);
					
				}
				break;

			// 元素结束事件
			case XmlPullParser.END_TAG:

				// item节点 此时已将元素赋值完毕 加入到比赛列表中
				if ("row".equals(nodeName)) {
					if(match.getType().equals("4"))
						matchs.add(match);
				}
				break;
			default:
				break;
			}

			eventType = xmlPullParser.next();
		}
		LogUtils.d(TAG, "matchs.size() : " + matchs.size());

	}

	/**
	 * Expected bonus, "--" when nothing is computed. For file projects only source "9" with codes
	 * is computed, from the codes' odds and the leading pass count; inline projects use MacthBonus
	 * with the parsed maps. The result goes to HMProjectActivity only, and exceptions are
	 * swallowed.
	 */
	private void initExpectBonus() {
		try {
			String expectBonus = "--";
			if (ifile == 1) {
				// 优化方案时按原单计算预计奖金
				if (source.equals("9") && !"".equals(optimizeDetailCodes) && optimizeDetailCodes != null) {
					double[] tbonus = BonusUtils.getTBonus(optimizeDetailCodes, spMap);
					int pnm = 1;
					// Example: pass type "3*1" gives pnm 3; an empty or null pass type keeps 1.
					if (passType != null && passType.length() > 0) {
						String pumStr = passType.substring(0, 1);
						pnm = Integer.parseInt(pumStr);
					}
					expectBonus = BonusUtils.initMoney(matchList.size(), pnm, tbonus);
					System.out.println("优化原单预计奖金" + expectBonus);
				}
			} else {
				String passType = this.passType;
				expectBonus = MacthBonus.getExpectBonus(gameId, bonusMatchList, gameType, mulStr, passType, isMix, spMap, betMap, danMap);
			}
			if (getActivity() instanceof HMProjectActivity) {
				((HMProjectActivity) getActivity()).setExpectBonus(expectBonus);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载方案信息
	 */
	private void loadMatchView(final JSONObject json) {
		// The order matters: initRowInfo sets passType, the maps and the codes that
		// initExpectBonus reads, and the ticket list must exist before the success message builds
		// the ticket view.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					initRowInfo(json);

					NetDataBean ticketBean = ProjectProtocal.getInstance().getProjectOptimze(dataMap, preferences);
					if (ticketBean.getCode() == 0) {
						JSONObject ticketJson = (JSONObject) ticketBean.getData();
						initTicketInfo(ticketJson);
					}
					// 奖金未派发时 计算预计奖金
					if (award != 2) {
						initExpectBonus();
					}

					// This description means the ticket detail file is not ready yet, so the error
					// screen is shown even if earlier steps succeeded.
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
	 * 抓取获取方案信息，投注大小，串法 及投注内容等。
	 * 
	 * @param json
	 */
	private void initRowInfo(JSONObject json) throws Exception {
		// istate 0, 1 and 2 count as active; every other value, 4 included, marks the project as
		// cancelled.
		String periodId = json.optString("periodid");
		taxMoney = json.getDouble("tax");
		int state = json.getInt("istate");
		if (state == 1 || state == 0 || state == 2) {
			isCancel = false;
		} else if (state == 4) {
			isCancel = true;
		} else {
			isCancel = true;
		}

		// Codes ending in "txt" name a file to download; other codes are inline, with at least
		// three pipe-separated parts (type, bets, pass).
		if (StringUtil.isNotEmpty(ccodes)) {
			String[] result = ccodes.split("\\|");
			if (ccodes.endsWith("txt")) {
				// Sources "9" and "2001" read the optimize XML next to the file. Example:
				// "abc_n.txt" becomes "abc_yd.xml".
				if ("9".equals(source) || "2001".equals(source)) {
					String yhfile = ccodes.replace("_n.txt", "_yd.xml");
					String url = "";
					if (source.equals("2001")) {
						url = ProtocolConfig.getOptimizeProjectPath(yhfile);
						betContentUrl = url;
					} else {
						url = ProtocolConfig.getOptimizeProjectPath(yhfile);
						betContentUrl = url;
					}
					getXmlData(url);
				} else if ("9999".equals(source)) {
					String url = ProtocolConfig.getOptimizeProjectPath(ccodes);
					betContentUrl = url;
					LogUtils.d("bet", "url : " + url);
					getTxtData(url);
				} else {
					String url = ProtocolConfig.getSingleUploadProjectPath(gameId, periodId, ccodes);
					betContentUrl = url;
					getTxtData(url);
				}
			} else {
				// The inline form needs three non-empty parts; with exactly four parts and type
				// "HH", the project is mixed.
				if (ccodes.split("\\|").length > 2 && StringUtil.isNotEmpty(result[0]) && StringUtil.isNotEmpty(result[1])
						&& StringUtil.isNotEmpty(result[2])) {
					gameType = result[0];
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
	 * Parses "matchs.match" twice: as Match objects for the bonus calculation and as MatchItem
	 * objects for display. BD items are sorted by their natural order, other games by
	 * ReplaceUtils. Odds from spMap are copied onto items by match id. A missing "matchs" or
	 * "match" leaves both lists empty.
	 */
	private void initMatchInfo(JSONObject projectJson) throws Exception {
		matchList = new ArrayList<MatchItem>();
		bonusMatchList = new ArrayList<Match>();

		if (!projectJson.isNull("matchs")) {
			JSONObject _matchs = projectJson.getJSONObject("matchs");
			LogUtils.d(TAG, "方案详情的json : " + projectJson);
			if (!_matchs.isNull("match")) {

				bonusMatchList = Match.getList(_matchs.get("match"), gameId);

				if (GameConfig.isBD(gameId)) {
					List<MatchItem> list = MatchItem.getList(_matchs.get("match"), gameId);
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
	 * "rows.row" can be one object or an array, so a single object is wrapped in a one-element
	 * array before the loop. Fields missing from a ticket are left unset.
	 */
	private void initTicketInfo(JSONObject json) throws Exception {
		ticketList = new ArrayList<TicketInfo>();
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
				int size = array.length();
				for (int i = 0; i < size; i++) {
					JSONObject _json = array.getJSONObject(i);
					TicketInfo item = new TicketInfo();
					if (!_json.isNull("num"))
						item.setNum(_json.getString("num"));
					if (!_json.isNull("mul"))
						item.setMul(_json.getString("mul"));
					if (!_json.isNull("code"))
						item.setCode(_json.getString("code"));
					if (!_json.isNull("tax"))
						item.setTax(_json.getString("tax"));
					if (!_json.isNull("bonus"))
						item.setBonus(_json.getString("bonus"));
					ticketList.add(item);
				}

				if (ticketList != null) {
					optAllInfo.setListTicket(ticketList);
				}

			}
		}
	}

	/**
	 * Blocking download of the optimize XML. XPath indexes start at 1, and each row overwrites the
	 * codes, matchs and type, so the last row wins. The bets come from that row's matchs
	 * attribute, and the pass type is the third code part before "_".
	 */
	public void getXmlData(String url) throws Exception {
		String URL = url;

		int len = 0;
		NetDataBean bean = MatchProtocal.getInstance().getProjectXMLData(URL);
		if (bean.getCode() == 0) {
			Xml xml = (Xml) bean.getData();

			len = xml.getLength("//row");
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
			gameType = optimizeDetailCodes.split("\\|")[0];
			String touzhuInfo = matchs;
			danMap = BettingInfoUtils.getDanMap(touzhuInfo, gameType);
			betMap = BettingInfoUtils.getBetMap(touzhuInfo, gameType);
			if (optimizeDetailCodes.split("\\|").length > 2) {
				// Example: a third part "2*1_5" gives pass type "2*1".
				passType = optimizeDetailCodes.split("\\|")[2].split("\\_")[0];
			}

		}
	}

	/**
	 * Blocking download of the text file. Lines are joined without separators, formatted by
	 * ReplaceUtils into the codes string, and the pass type is read from it as in getXmlData.
	 */
	private void getTxtData(String urlStr) throws Exception {
		StringBuffer stringbuffer = new StringBuffer();
		URL url = new URL(urlStr);
		LogUtils.d(TAG, "url");
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
		try {
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
			try {
				String line;
				while ((line = bufferReader.readLine()) != null) {
					stringbuffer.append(line);
				}
			} finally {
				bufferReader.close();
			}
		} finally {
			httpUrlConnection.disconnect();
		}
		optimizeDetailCodes = ReplaceUtils.txtCodeFormat(stringbuffer.toString());
		DebugLogUtil.d("文件code == " + optimizeDetailCodes);
		if (optimizeDetailCodes.split("\\|").length > 2) {
			passType = optimizeDetailCodes.split("\\|")[2].split("\\_")[0];
		}
	}

	/**
	 * Returns the section that should show, hint or bet content, and hides the other; the caller
	 * sets the returned view's visibility.
	 */
	private View getBetView(boolean isHint) {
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

	/**
	 * With cast 3, fewer than 10 tickets show the inline list, and 10 or more turn the waiting
	 * layout into a cyan link to TicketActivity. Any other cast shows the grey "等待出票中" text.
	 */
	private View getTicketView(int cast, int ticketSize) {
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
						TicketData.getInstance().put("BONUS", "" + taxMoney);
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
		switch (v.getId()) {
		case R.id.tv_bonus_optimize:
			Intent optimizeIntent = new Intent(getActivity(), OptimizeDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(OptimizeDetailActivity.OPTIMIZE_DETAIL, optAllInfo);
			optimizeIntent.putExtras(bundle);
			startActivity(optimizeIntent);
			break;
		case R.id.tv_bet_info:
			// Flipping the flag and recomputing the view keeps the toggle aligned with whatever
			// hint state the earlier setup chose.
			isBetExpand = !isBetExpand;
			View betView = getBetView(isHint);

			ViewUtil.setViewVisible(isBetExpand, betView);
			ViewUtil.setTextExpandDrawable(context, isBetExpand, betInfoTv);
			break;
		case R.id.ll_ticket:
			isSend = isSendPrize;
			// The ticket list travels through the TicketData singleton because the Intent carries
			// no extras.
			TicketData.getInstance().put("TICKET", ticketList);
			TicketData.getInstance().put("IS_SEND_PRIZE", isSend);
			TicketData.getInstance().put("BONUS", "" + taxMoney);
			Intent intent = new Intent(getActivity(), TicketActivity.class);
			getActivity().startActivity(intent);

			break;
		case R.id.tv_ticket_info:
			isTicketExpand = !isTicketExpand;
			// Re-runs getTicketView, which for cast 3 with 10 or more tickets sets up the link
			// listener again.
			View ticketView = getTicketView(cast, ticketList != null ? ticketList.size() : 0);
			ViewUtil.setViewVisible(isTicketExpand, ticketView);
			ViewUtil.setTextExpandDrawable(context, isTicketExpand, ticketInfoTv);
			break;
		}
	}

	/**
	 * Runs the view updates that the worker threads request by message. The activity check skips
	 * them once the activity is gone or finishing, and exceptions are only printed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (getActivity() != null && !getActivity().isFinishing()) {

					switch (msg.what) {

					// 网络获取数据成功
					case MSG_MATCH_SUCCESS:
						setContentShown(true);
						// matchList was set by initMatchInfo before the worker thread started.
						setBetView(iopen, isBetExpand, passType, matchList.size(), isMix);
						setTicketView(isCancel, cast, isTicketExpand, ticketList, award, taxMoney);
						break;
					// 网络获取数据失败
					case MSG_ERROR:
						setEmptyText("获取方案信息失败");
						toast_bottomShow("获取方案信息失败");
						setContentEmpty(true);
						setContentShown(true);
						break;
					case MSG_BD_SUCCESS:
						setContentShown(true);
						setBDBetView(iopen, isBetExpand, passType, matchList.size());
						break;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * Opens WebActivity with a fixed title and the URL captured when the listener was made, so
	 * betContentUrl must already be set at that moment.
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
