/*
 * Shows the details of one betting project. It reads the project JSON and maps from the fragment
 * arguments, then takes one of three paths depending on the game. Projects with no codes get a
 * lock or hint view straight away. JCZQ/JCLQ games load bet content and ticket details on a worker
 * thread. BD games are parsed on the main thread and then load match results in the background.
 * Worker code writes shared fields such as matchList, betMap, passType and ticketList, then posts
 * a message to the handler, which builds the views on the main thread. The order is onCreate →
 * initParams, onCreateView → initView, then onActivityCreated → loadData.
 */
package com.prirara.activity.project;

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
import com.prirara.activity.project.daigou.OptimizeDetailActivity;
import com.prirara.activity.project.util.BettingInfoUtils;
import com.prirara.activity.project.util.BonusUtils;
import com.prirara.activity.project.util.ReplaceUtils;
import com.prirara.adapter.BdProjectAdapter;
import com.prirara.adapter.MatchProjectAdapter;
import com.prirara.adapter.ProjectJcMatchAdapter;
import com.prirara.adapter.TicketAdapter;
import com.prirara.adapter.betting.DCProjectAdapter;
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
 * 比赛方案(对阵)
 */
public class ProjectHmMatchFragment extends BaseProgressFragment implements
		View.OnClickListener {
	public static String TAG = "ProjectHmMatchFragment";
	private final int BD_SCORE_SUCCESS = 3;
	/**
	 * Message codes posted by loadData, loadMatchView and initResultGame; handleMessage switches
	 * on MSG_MATCH_SUCCESS, MSG_ERROR and MSG_BD_SUCCESS.
	 */
	private final int MSG_MATCH_SUCCESS = 0;
	private final int MSG_ERROR = 1;
	private final int MSG_BD_SUCCESS = 2;
	/**
	 * Filled from the "SPMAP", "DATAS" and "LOSEMAP" arguments in initParams. spMap is looked up
	 * by match id in initMatchInfo and also feeds the bonus calculation; dataMap is the request
	 * body for the ticket query; loseMap goes to MatchProjectAdapter.
	 */
	private HashMap<String, String> spMap;// 设奖SP
	private HashMap<String, String> dataMap;// 参数
	private HashMap<String, String> loseMap;// 让球信息
	private View mContentView;
	private LinearLayout betContentLl, ticketLl, ticketContentLl, ticketWaitLl;
	private ListView betLv, singleMatchLv;
	private ListView ticketLv;
	private TextView betInfoTv, betNoTv, passTypeTv, hintTv, singleMatchHeaderTv, isMixTv, ticketInfoTv;
	private TextView bonusOptimizeTv;
	// 出票
	private TextView ticketHintTv;
	private TextView ticketNoteTv, ticketBonusTv;
	private ImageView lockImg;
	private TextView lockTv;
	// 方案信息
	private int iopen, upload, cast, ifile, award;
	private String gameId, ccodes, periodid, source;
	/**
	 * Set by getXmlData or getTxtData from downloaded content; initExpectBonus reads it for
	 * file-based projects whose source is "9".
	 */
	private String optimizeDetailCodes, optimizeDetailType;// 优化方案
	private String betContentUrl;
	// 优化
	private String gameType = "";
	private List<MatchItem> matchList;// 记录方案比赛的集合
	private List<TicketInfo> ticketList;// 出票明细集合
	private String passType;
	private HashMap<String, Boolean> danMap;// 记录胆码
	private HashMap<String, String> betMap;// 记录投注结果
	private List<Match> bonusMatchList;// 记录奖金优化比赛的集合
	private double taxMoney;// 扣税后的金额
	private String mulStr;
	private JSONObject projectJson;// 方案详情的JSON
	private boolean isMix;
	private boolean isHint;
	/**
	 * Collects the match list, ticket list, codes and type while parsing; the whole object is
	 * handed to OptimizeDetailActivity when the optimize label is clicked.
	 */
	private OptimizeAllInfo optAllInfo = new OptimizeAllInfo();// 优化方案内容，确认的时候需要

	/**
	 * The expand flags start true and are toggled in onClick. isSend is refreshed from isSendPrize
	 * just before the ticket screen is opened, so the value passed reflects the latest award
	 * state.
	 */
	private boolean isBetExpand = true, isTicketExpand = true, isCancel,
			isSendPrize, isSend;
	// list
	private BdProjectAdapter betBdAdapter;
	private DCProjectAdapter dcProjectAdapter;
	private View singleMatchView, hintView;
	/**
	 * Read from the "TYPE" argument (default 1). It is only used in initResultGame to shift the
	 * match id for gameId "84".
	 */
	private int type = 1;
	private boolean isBDSF = false;// 北单胜负类型
	/**
	 * initResult fills this on the worker thread; the collected entries are appended to
	 * ScoreMatchsResult on the main thread and passed to the BD adapter.
	 */
	private List<ScoreMatch> matchs = new ArrayList<ScoreMatch>();// 比分

	private List<ScoreMatch> ScoreMatchsResult = new ArrayList<ScoreMatch>();// 比分
	/**
	 * Replaced with a new list on each initResultGameForDC call, then filled by the Volley
	 * callbacks.
	 */
	private List<DCPrizeBean> dcPrizeList = new ArrayList<DCPrizeBean>();// 单场赛果

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Parsing the arguments here guarantees that projectJson and the maps exist before
		// loadData runs in onActivityCreated.
		initParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and kept in mContentView. The superclass builds its own
		// progress/empty container, and this view is placed into it later via setContentView.
		mContentView = inflater.inflate(R.layout.fragment_project_hm_match,
				null);
		initView(mContentView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(mContentView);
		setEmptyText("数据解析失败");
		// setEmptyText is set first so that the empty state has a message if the MSG_ERROR path
		// only toggles visibility.
		loadData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops messages and runnables already queued on handler after the view is gone.
		// handleMessage also returns early when the activity is null or finishing.
		handler.removeCallbacksAndMessages(null);// 将所有的msg清空
	}

	private void initParams() {
		if (getArguments() != null) {
			try {
				Bundle bundle = getArguments();// activity初始化的参数
				// Any failure here, including a missing key, leaves projectJson null and shows a
				// toast. loadData then hits a NullPointerException in its try block and posts
				// MSG_ERROR.
				projectJson = new JSONObject(bundle.get("JSON")
						.toString());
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

	private void initView(View view) {
		// 投注内容
		betInfoTv = (TextView) view.findViewById(R.id.tv_bet_info);
		passTypeTv = (TextView) view.findViewById(R.id.tv_pass_type);
		betNoTv = (TextView) view.findViewById(R.id.tv_bet_no);
		isMixTv = (TextView) view.findViewById(R.id.tv_isMix);
		bonusOptimizeTv = (TextView) view.findViewById(R.id.tv_bonus_optimize);
		// hint view
		lockTv = (TextView) view.findViewById(R.id.tv_lock);
		lockImg = (ImageView) view.findViewById(R.id.img_lock);
		hintTv = (TextView) view.findViewById(R.id.tv_hint);
		// 出票详情
		ticketInfoTv = (TextView) view.findViewById(R.id.tv_ticket_info);
		ticketHintTv = (TextView) view.findViewById(R.id.tv_ticket_hint);
		ticketNoteTv = (TextView) view.findViewById(R.id.tv_ticket_note);
		ticketBonusTv = (TextView) view.findViewById(R.id.tv_ticket_bonus);
		// hint
		hintView = view.findViewById(R.id.ll_hint);
		// 单场
		singleMatchView = view.findViewById(R.id.view_single_match);
		singleMatchHeaderTv = (TextView) view
				.findViewById(R.id.tv_second_column);
		betContentLl = (LinearLayout) view.findViewById(R.id.ll_bet_content);
		ticketLl = (LinearLayout) view.findViewById(R.id.ll_ticket);
		ticketContentLl = (LinearLayout) view
				.findViewById(R.id.ll_ticket_content);
		ticketWaitLl = (LinearLayout) view
				.findViewById(R.id.ll_wait_ticket_content);
		betLv = (ListView) view.findViewById(R.id.lv_bet);
		singleMatchLv = (ListView) view.findViewById(R.id.lv_match);
		betLv.setFocusable(false);
		singleMatchLv.setFocusable(false);
		ticketLv = (ListView) view.findViewById(R.id.lv_ticket);
		// listener
		bonusOptimizeTv.setOnClickListener(this);
		betInfoTv.setOnClickListener(this);
		ticketInfoTv.setOnClickListener(this);
	}

	private void loadData() {
		// Keeps the progress state on until setLockView or the handler calls
		// setContentShown(true).
		setContentShown(false);// loading...
		try {
			LogUtils.d(TAG, "projectJson : " + projectJson);
			JSONObject json = projectJson.getJSONObject("row");
			LogUtils.d(ProjectHmMatchFragment.TAG, " game content json : "
					+ json);
			iopen = json.getInt("iopen");// 是否公开
			upload = json.getInt("upload");
			gameId = json.getString("gameid");
			ccodes = json.getString("ccodes");
			source = json.getString("source");
			award = json.getInt("award");
			periodid = json.optString("periodid");
			cast = json.getInt("icast");
			ifile = json.getInt("ifile");
			// An empty ccodes means no bet content exists, so the lock/hint view is shown
			// synchronously and the ticket section stays hidden. A gameId that is neither JC nor
			// BD posts no message, so the loading state stays on.
			if (StringUtil.isEmpty(ccodes)) {
				setLockView(iopen, upload);
			} else if (GameConfig.isJCLQ(gameId) || GameConfig.isJCZQ(gameId))
				// 竞彩 --- 含奖金优化
			{
				initMatchInfo(projectJson);
				loadMatchView(json);
			} else {
				// 北单
				if (GameConfig.isBD(gameId)) {
					initMatchInfo(projectJson);
					// For BD projects stored as a file, only the viewing URL is built and
					// initRowInfo is skipped. setBDBetView hides the ticket section anyway, so
					// taxMoney and isCancel are not needed here.
					if (ifile == 1) {
						// 文件上传的方案，通过链接查看投注内容
						betContentUrl = ProtocolConfig
								.getSingleUploadProjectPath(gameId, periodid,
										ccodes);
					} else {
						initRowInfo(json);
					}
					// The view is built through the handler instead of directly, so it happens in
					// a later main-thread message after loadData returns.
					handler.sendEmptyMessage(MSG_BD_SUCCESS);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// getInt/getString throw JSONException when a required key such as "iopen", "icast" or
			// "ifile" is missing, which ends in the error view.
			handler.sendEmptyMessage(MSG_ERROR);
		}
	}

	private void setLockView(int iopen, int upload) {
		setContentShown(true);
		isHint = true;
		// With isHint true, getBetView returns hintView and hides betContentLl.
		View betView = getBetView(isHint);
		ViewUtil.setViewVisible(isBetExpand, betView);
		ViewUtil.setViewVisible(false, ticketLl);

		lockImg.setImageResource(R.drawable.ic_lock);
		String openStr = "";
		String hintStr = "";
		// For iopen 0 the icon is always unlocked with the "not uploaded" hint. For 1–3, upload 0
		// also gives that hint with an unlocked icon; otherwise the icon is locked and the
		// visibility label doubles as the hint. Any other value leaves the lock icon and both
		// texts empty.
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
		hintTv.setTextColor(ContextCompat.getColor(getActivity(),
				R.color.tv_grey_normal));
	}

	private void setBetView(int iopen, boolean isBetExpand, String passType,
			int matchNum, boolean isMix) {
		// 是否奖金优化方案
		boolean isOptimize = false;
		if (ifile == 1) {
			if (source.equals("9")) {
				isOptimize = true;
				isHint = false;
			} else {
				isHint = true;
			}
		}
		// lock
		lockImg.setImageResource(R.drawable.ic_unlock);
		String openStr = "对所有人公开";
		if (iopen == 1) {
			openStr = "截止后公开";
		} else if (iopen == 2) {
			openStr = "对参与人员公开";
		} else if (iopen == 3) {
			openStr = "截止后对参与人公开";
		}
		lockTv.setText(openStr);
		if (ifile == 1 && !isOptimize) {
			// WebClick captures betContentUrl now. initRowInfo must therefore have set it before
			// this method runs, which the loadMatchView → MSG_MATCH_SUCCESS order ensures.
			hintTv.setOnClickListener(new WebClick(betContentUrl));
		}

		// 注单view
		View betView = getBetView(isHint);
		ViewUtil.setViewVisible(isBetExpand, betView);
		ViewUtil.setViewVisible(isMix, isMixTv);
		ViewUtil.setViewVisible(isOptimize, bonusOptimizeTv);
		if (StringUtil.isNotEmpty(passType)) {
			// For example, "3*1" is displayed as "3串1".
			String passTypeStr = passType.replace("*", "串");
			passTypeTv.setText(passTypeStr);
		}
		// A match count of 0 hides the count text instead of showing "共 0 场".
		if (matchNum != 0) {
			betNoTv.setText(Html.fromHtml("共 "
					+ DisplayUtil.getRedString("" + matchNum) + " 场"));
		} else {
			ViewUtil.setViewVisible(false, betNoTv);
		}
		// File-uploaded projects list their matches with ProjectJcMatchAdapter, and the header
		// order depends on isJCLQ. All others render bets and dan picks through
		// MatchProjectAdapter.
		if (ifile == 1 && !source.equals("9")) {
			singleMatchView.setVisibility(View.VISIBLE);
			singleMatchHeaderTv
					.setText(GameConfig.isJCLQ(gameId) ? "客队 VS 主队"
							: "主队 VS 客队");
			singleMatchLv.setAdapter(new ProjectJcMatchAdapter(getActivity(),
					matchList, gameId));
		} else {
			betLv.setAdapter(new MatchProjectAdapter(getActivity(), gameId,
					gameType, matchList, betMap, danMap, loseMap));
		}
	}

	// 出票内容
	private void setTicketView(boolean isCancel, int cast,
			boolean isTicketExpand, List<TicketInfo> ticketList, int award,
			double taxMoney) {
		// isCancel comes from istate in initRowInfo; a cancelled project hides the whole ticket
		// block.
		if (isCancel) {
			ViewUtil.setViewVisible(false, ticketLl);
		} else {
			if (GameConfig.isJCLQ(gameId))// 篮球
			{
				ticketNoteTv.setText("(计奖赔率与让分值以实际出票为准)");
			} else {
				ticketNoteTv.setText("(计奖赔率以实际出票为准)");
			}
			// getTicketView chooses between the inline list and the waiting/link layout based on
			// cast and the ticket count.
			View ticketView = getTicketView(cast,
					ticketList != null ? ticketList.size() : 0);
			ViewUtil.setViewVisible(isTicketExpand, ticketView);

			// Ticket details are filled only when cast is at least 2 and at least one ticket was
			// parsed.
			if (cast >= 2 && ticketList != null && ticketList.size() > 0) {
				isSendPrize = false;
				// With award 2, the bonus shows taxMoney in red; for example, 12.5 becomes "12.5
				// 元". A value of zero or less shows "0.0元".
				if (award == 2) {
					isSendPrize = true;
					if (taxMoney > 0) {
						ticketBonusTv.setText(Html.fromHtml(DisplayUtil
								.getRedString(taxMoney + " ")
								+ DisplayUtil.getBlackString("元")));
					} else {
						ticketBonusTv.setText("0.0元");
					}
				}
				isSend = isSendPrize;
				// With more than 10 tickets, both the container and the hint open TicketActivity.
				// With 10 or fewer, the tickets go straight into ticketLv.
				if (ticketList.size() > 10) {
					ticketLl.setOnClickListener(this);// 查看更多
					ticketHintTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The ticket list, prize flag and bonus string are placed in
							// TicketData before TicketActivity starts; the intent itself carries
							// no extras.
							TicketData.getInstance().put("TICKET",
									ticketList);
							TicketData.getInstance().put(
									"IS_SEND_PRIZE", isSend);
							TicketData.getInstance().put(
									"BONUS", taxMoney + "");
							Intent intent = new Intent(getActivity(),
									TicketActivity.class);
							getActivity().startActivity(intent);
						}
					});
				} else {
					// 显示出票明细
					ticketLv.setAdapter(new TicketAdapter(getActivity(),
							ticketList, isSendPrize));
				}
			}
		}
	}

	/**
	 * BD projects choose the bet view only from ifile. The ticket section and optimize entry are
	 * always hidden, and the mix label is never shown.
	 */
	private void setBDBetView(int iopen, boolean isBetExpand, String passType,
			int matchNum) {
		// lock
		lockImg.setImageResource(R.drawable.ic_unlock);
		String openStr = "对所有人公开";
		if (iopen == 1) {
			openStr = "截止后公开";
		} else if (iopen == 2) {
			openStr = "对参与人员公开";
		} else if (iopen == 3) {
			openStr = "截止后对参与人公开";
		}
		lockTv.setText(openStr);

		// 注单view
		View betView = getBetView(ifile == 1);
		ViewUtil.setViewVisible(isBetExpand, betView);
		ViewUtil.setViewVisible(false, isMixTv);
		ViewUtil.setViewVisible(false, bonusOptimizeTv);// 不允许优化

		ViewUtil.setViewVisible(false, ticketLl);

		if (ifile == 1) {
			// 文件上传的方案，通过链接查看投注内容
			hintTv.setOnClickListener(new WebClick(betContentUrl));

			singleMatchView.setVisibility(View.VISIBLE);
			singleMatchLv.setAdapter(new ProjectJcMatchAdapter(getActivity(),
					matchList, gameId));
		} else {
			if (StringUtil.isNotEmpty(passType)) {
				String passTypeStr = passType.replace("*", "串");
				passTypeTv.setText(passTypeStr);
			}
			if (matchNum != 0) {
				betNoTv.setText(Html.fromHtml("共 "
						+ DisplayUtil.getRedString("" + matchNum) + " 场"));
			} else {
				ViewUtil.setViewVisible(false, betNoTv);
			}
			// Each adapter is assigned within this same main-thread message. Volley responses and
			// the runnable posted by initResultGame both run on the main thread later, so their
			// refresh calls find the adapter already set.
			if (gameId.equals("84")) {
				initResultGameForDC();
				dcProjectAdapter = new DCProjectAdapter(getActivity(),
						matchList, betMap, danMap, gameType, gameId,
						dcPrizeList, periodid);
				betLv.setAdapter(dcProjectAdapter);
			} else {
				initResultGame();
				betBdAdapter = new BdProjectAdapter(getActivity(), matchList,
						betMap, danMap, gameType, gameId, ScoreMatchsResult,
						periodid);
				betLv.setAdapter(betBdAdapter);
			}
		}
	}

	/**
	 * 查询单场赛果，请求失败时读取磁盘缓存
	 */
	private void initResultGameForDC() {
		// Match results are fetched per period with a GET through Volley. If the request fails,
		// onErrorResponse falls back to the disk cache for the same URL.
		String url = ProtocolConfig.getDCMatchResult(periodid);
		dcPrizeList = new ArrayList<>();
		VolleyRequest request = new VolleyRequest(Request.Method.GET, url,
				null, new Response.Listener<String>() {
			@Override
			public void onResponse(String content) {
				ResponseResult result = new ResponseResult(content);
				// Only successful responses are parsed. A row is kept only when getmType() equals
				// "足球", and the adapter is refreshed after each row, so it fills in gradually.
				if (result.isReqSuccess()) {
					try {
						JSONObject json = (JSONObject) result.getMatch();
						JSONArray array = json.getJSONArray("row");
						LogUtils.d(TAG, "array : " + array);
						for (int i = 0; i < array.length(); i++) {
							try {
								DCPrizeBean item = DCPrizeBean.getEntry((JSONObject) array.get(i));
								if (item.getmType().equals("足球")) {
									dcPrizeList.add(item);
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
				// getFromDiskCache
				if (VolleyController.getInstance(getActivity())
						.getFromDiskCacheData(url) != null) {
					String result = VolleyController.getInstance(getActivity()).getFromDiskCacheData(
							url);
					try {
						ResponseResult reslt = new ResponseResult(result);
						if (reslt.isReqSuccess()) {
							JSONObject json = (JSONObject) reslt.getMatch();
							JSONArray array = json.getJSONArray("row");
							for (int i = 0; i < array.length(); i++) {
								try {
									DCPrizeBean item = DCPrizeBean.getEntry((JSONObject) array.get(i));
									if (item.getmType().equals("足球")) {
										dcPrizeList.add(item);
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
		// Tagged with TAG so requests can be grouped by this fragment in the queue.
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	private void initResultGame() {
		// Fetches one result per match, one after another, with blocking protocol calls on a
		// worker thread. Each successful XML response is parsed by initResult into matchs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (int i = 0; i < matchList.size(); i++) {
						MatchItem item = matchList.get(i);
						String id = item.getMid();
						NetDataBean bean = null;
						LogUtils.d(TAG, "matchItem.toString() : "
								+ item.toString());
						if (gameId.equals("84") && type == 2) {
							if (type == 2){
								// For gameId "84" with type 2, the id is lowered by 21 before the
								// query; for example, "25" becomes "4". A non-numeric id throws
								// NumberFormatException, which ends in MSG_ERROR.
								int midsf = Integer.parseInt(id) - 21;
								bean = ProjectProtocal
										.getInstance()
										.BDMatchResult(periodid,
												String.valueOf(midsf));
							}else {
								bean = ProjectProtocal.getInstance()
										.BDMatchResult(periodid, id);
							}
						} else {
							bean = ProjectProtocal.getInstance().BDMatchResult(
									periodid, id);
						}
						LogUtils.d(TAG, "bean get Record : " + i);
						// A non-zero code skips that match, so its score is simply missing from
						// the results.
						if (bean.getCode() == 0) {
							Xml xml = (Xml) bean.getData();
							LogUtils.d(TAG, "xml.toString() : "
									+ xml.toXmlString("gb2312"));
							initResult(xml);
						}

					}
					// Appending the parsed scores to ScoreMatchsResult and the adapter refresh are
					// posted back to the main thread, since this runs on a worker thread.
					if (matchs != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								ScoreMatchsResult.addAll(matchs);
								LogUtils.d(TAG,
										"ScoreMatchsResult.size() : "
												+ ScoreMatchsResult.size());
								betBdAdapter.refresh(getActivity(), matchList, betMap,
										danMap, gameType, gameId,
										ScoreMatchsResult, periodid);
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
	 * The XML is serialized to a UTF-8 string and pull-parsed. Each "row" start tag builds a
	 * ScoreMatch from its attributes, and the matching end tag adds it to matchs only when its
	 * type is "4".
	 */
	private void initResult(Xml xml) throws Exception {
		String
				result = xml.toXmlString("UTF-8");
		ScoreMatch match = null;
		InputStream xmlIs = InternetUtil.getStringStream(result);

		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
		xmlPullParser.setInput(xmlIs, "UTF-8");

		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlPullParser.getName();
			switch (eventType) {
			// 开始元素事件
			case XmlPullParser.START_TAG:
				if ("row".equals(nodeName)) {
					match = new ScoreMatch();
					match.setRid(xmlPullParser.getAttributeValue(null, "rid"));
					match.setSid(xmlPullParser.getAttributeValue(null, "sid"));
					match.setLn(xmlPullParser.getAttributeValue(null, "ln"));
					match.setTime(xmlPullParser.getAttributeValue(null, "time"));
					match.setHtime(xmlPullParser.getAttributeValue(null,
							"htime"));
					match.setHn(xmlPullParser.getAttributeValue(null, "hn"));
					match.setGn(xmlPullParser.getAttributeValue(null, "gn"));
					match.setHid(xmlPullParser.getAttributeValue(null, "hid"));
					match.setGid(xmlPullParser.getAttributeValue(null, "gid"));
					match.setHsc(xmlPullParser.getAttributeValue(null, "hsc"));
					match.setAsc(xmlPullParser.getAttributeValue(null, "asc"));
					match.setHalfsc(xmlPullParser.getAttributeValue(null,
							"halfsc"));
					match.setType(xmlPullParser.getAttributeValue(null, "type"));
					match.setQc(xmlPullParser.getAttributeValue(null, "qc"));
					match.setSort(xmlPullParser.getAttributeValue(null, "sort"));
					// Joins qc and sort; for example, qc "3" and sort "7" give "3_7".
					String itemId = xmlPullParser.getAttributeValue(null, "qc")
							+ "_"
							+ xmlPullParser.getAttributeValue(null, "sort");
					match.setRoundItemId(itemId);
					String sort = xmlPullParser
							.getAttributeValue(null, "sort");
					// Left-pads sort to three digits: "7" becomes "007", "12" becomes "012", and
					// longer values are unchanged. A missing sort attribute gives null and a
					// NullPointerException that propagates to initResultGame's catch.
					if (sort.length() == 1) {
						sort = "00" + sort;
					} else if (sort.length() == 2) {
						sort = "0" + sort;
					}
					match.setJn(sort);
				}
				break;

			// 结束元素事件
			case XmlPullParser.END_TAG:
				if ("row".equals(nodeName)) {
					// Rows of any other type are built and then dropped.
					if (match.getType().equals("4")) {
						matchs.add(match);
					}
				}
				break;

			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
		LogUtils.d(ProjectHmMatchFragment.TAG, "matchs.size() : "
				+ matchs.size());
	}

	// 获取预计奖金
	private void initExpectBonus() {
		// Runs on the loadMatchView worker thread. Any exception leaves the bonus unset, because
		// setExpectBonus is skipped.
		try {
			String expectBonus = "--";
			if (ifile == 1) {
				if (source.equals("9")) {
					// Only file-based projects with source "9" that have downloaded codes get an
					// estimate; other file-based projects keep "--".
					if (!"".equals(optimizeDetailCodes)
							&& optimizeDetailCodes != null) {
						double[] tbonus = BonusUtils.getTBonus(
								optimizeDetailCodes, spMap);
						int pnm = 1;
						// The pass count is the first character of passType; for example, "3*1"
						// gives 3. It defaults to 1 when passType is empty.
						if (this.passType != null && this.passType.length() > 0) {
							String pumStr = this.passType.substring(0, 1);
							pnm = Integer.parseInt(pumStr);
						}
						expectBonus = BonusUtils.initMoney(matchList.size(),
								pnm, tbonus);
						System.out.println("优化原单预计奖金" + expectBonus);
					}
				}
			} else {
				String passType = this.passType;
				// Non-file projects compute the estimate from the parsed matches, SP values, bet
				// and dan maps, multiplier and pass type.
				expectBonus = MacthBonus.getExpectBonus(gameId, bonusMatchList,
						gameType, mulStr, this.passType, isMix, spMap, betMap, danMap);
			}
			// 设置奖金
			if (getActivity() instanceof HMProjectActivity) {
				((HMProjectActivity) getActivity()).setExpectBonus(expectBonus);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载对阵内容
	 */
	private void loadMatchView(final JSONObject json) {
		// Steps run in order on a worker thread: parse the row and download any file content,
		// fetch and parse the ticket details, estimate the bonus when award is not 2, then post
		// one message to the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					initRowInfo(json);
					// dataMap from the arguments is sent as the query parameters together with the
					// base class's preferences.
					NetDataBean ticketBean = ProjectProtocal.getInstance()
							.getProjectOptimze(dataMap, preferences);
					if (ticketBean.getCode() == 0) {
						JSONObject ticketJson = (JSONObject) ticketBean
								.getData();
						initTicketInfo(ticketJson);
					}
					// 未派奖时计算预计奖金
					if (award != 2) {
						initExpectBonus();
					}
					// When the description says the ticket detail file has not been generated yet,
					// the error view is shown even though the bet content was parsed.
					if (ticketBean.getDesc().equals(
							"出票明细文件尚未生成，请稍候")) {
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
	 * 解析方案相关信息
	 */
	private void initRowInfo(JSONObject json) throws Exception {

		// This period id from the row builds the single-upload URL. It is read locally instead of
		// from the periodid field.
		String periodId = json.optString("periodid");
		taxMoney = json.getDouble("tax");

		// istate 0, 1 or 2 counts as not cancelled; 4 and any other value mark the project as
		// cancelled.
		int state = json.getInt("istate");
		// 判断出票状态
		if (state == 1
				|| state == 0
				|| state == 2) {
			isCancel = false;
		} else if (state == 4) {
			isCancel = true;
		} else {
			isCancel = true;
		}

		if (StringUtil.isNotEmpty(ccodes)) {
			// ccodes takes two forms. A value ending in "txt" names a content file to download;
			// otherwise it is "gameType|bets|passType" with optional further pieces.
			String[] result = ccodes.split("\\|");
			String url;
			if (ccodes.endsWith("txt")) {
				// 方案优化
				if ("9".equals(source)
						|| "2001".equals(source)) {
					// For example, "abc_n.txt" becomes "abc_yd.xml". Sources "9" and "2001" both
					// build the same optimize URL and parse it as XML.
					String yhfile = ccodes
							.replace("_n.txt", "_yd.xml");
					if (source.equals("2001")) {
						url = ProtocolConfig.getOptimizeProjectPath(yhfile);
						betContentUrl = url;

					} else {
						url = ProtocolConfig.getOptimizeProjectPath(yhfile);
						betContentUrl = url;
					}
					getXmlData(url);
				} else if ("9999".equals(source)) {
					url = ProtocolConfig.getOptimizeProjectPath(ccodes);
					betContentUrl = url;
					LogUtils.d("bet", "url : " + url);
					getTxtData(url);
				} else {
					// 单个方案上传
					url = ProtocolConfig.getSingleUploadProjectPath(gameId,
							periodId, ccodes);
					betContentUrl = url;
					getTxtData(url);
				}
			} else {
				// At least three non-empty pieces are required. For example, "HH|bets|2*1|x" has
				// four pieces, so isMix becomes true. When the check fails, gameType, the maps and
				// passType keep their previous values.
				if (ccodes.split("\\|").length > 2
						&& StringUtil.isNotEmpty(result[0])
						&& StringUtil.isNotEmpty(result[1])
						&& StringUtil.isNotEmpty(result[2])) {
					// 投注明细
					gameType = result[0];
					if (result.length == 4 && "HH".equals(gameType)) {
						isMix = true;
					}
					String touzhuInfo = result[1];
					danMap = BettingInfoUtils.getDanMap(touzhuInfo, gameType);
					betMap = BettingInfoUtils.getBetMap(touzhuInfo, gameType);
					// 过关方式
					passType = result[2];
				}
			}
		}
	}

	/**
	 * 解析比赛信息
	 */
	private void initMatchInfo(JSONObject projectJson) throws Exception {
		// Both lists are recreated on every call, so a project without "matchs" ends up with empty
		// lists, and matchList.size() in the handler is 0.
		matchList = new ArrayList<>();
		bonusMatchList = new ArrayList<>();
		if (!projectJson.isNull("matchs")) {
			// 解析比赛场次内容
			JSONObject _matchs = projectJson.getJSONObject("matchs");
			LogUtils.d(ProjectHmMatchFragment.TAG, "方案详情的json : "
					+ projectJson);
			if (!_matchs.isNull("match")) {
				// 记录新增的比赛信息
				bonusMatchList = Match.getList(_matchs.get("match"), gameId);
				// BD matches use MatchItem's natural ordering. Other games are ordered afterwards
				// by ReplaceUtils.sortMatchItemList.
				if (GameConfig.isBD(gameId)) {
					List<MatchItem> list = MatchItem.getList(
							_matchs.get("match"), gameId);
					Collections.sort(list);
					matchList.addAll(list);
				} else {
					// 比赛场次内容
					matchList = MatchItem.getList(_matchs.get("match"), gameId);
				}

				// An SP value from the arguments is attached to each match whose id appears in
				// spMap; matches without an entry keep their own value.
				for (MatchItem item : matchList) {
					if (spMap != null) {
						if (spMap.containsKey(item.getMid())) {
							item.setSpvalue(spMap.get(item.getMid()));
						}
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
	 * 解析出票信息
	 */
	private void initTicketInfo(JSONObject ticketJSon) throws Exception {

		ticketList = new ArrayList<TicketInfo>();
		// The "row" value may be a single object or an array; a single object is wrapped into a
		// one-element array so one loop handles both.
		if (!ticketJSon.isNull("rows")) {
			JSONObject _tickets = ticketJSon.getJSONObject("rows");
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
					// Missing or null fields are left unset on the TicketInfo instead of failing
					// the parse.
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
	 * 解析旧版xml格式的数据
	 * 
	 * @param url
	 *            存放数据的路径
	 */
	public void getXmlData(String url) throws Exception {

		// Called on the loadMatchView worker thread. Each row overwrites codes, matchs and type,
		// so the values from the last row are kept.
		String URL = url;
		NetDataBean bean = MatchProtocal.getInstance().getProjectXMLData(URL);
		String matchs = "";
		if (bean.getCode() == 0) {
			Xml xml = (Xml) bean.getData();
			// 解析xml文件
			int len = xml.getLength("//row");
			if (len > 0) {
				for (int i = 1; i <= len; i++) {
					optimizeDetailCodes = xml.getStringValue("//row[" + i
							+ "]//@codes");
					matchs = xml.getStringValue("//row[" + i + "]//@matchs");
					optimizeDetailType = xml.getStringValue("//row[" + i
							+ "]//@type");
					optAllInfo.setCodes(optimizeDetailCodes);
					optAllInfo.setType(optimizeDetailType);
				}
			}
			// gameType is the first pipe-separated piece of the codes, and passType is the part of
			// the third piece before "_"; for example, "HH|…|3*1_2" gives "3*1".
			gameType = optimizeDetailCodes.split("\\|")[0];
			String touzhuInfo = matchs;
			danMap = BettingInfoUtils.getDanMap(touzhuInfo, gameType);
			betMap = BettingInfoUtils.getBetMap(touzhuInfo, gameType);
			if (optimizeDetailCodes.split("\\|").length > 2) {
				passType = optimizeDetailCodes.split("\\|")[2].split("\\_")[0];
			}
		}
	}

	// 自由投注格式
	private void getTxtData(String urlStr) throws Exception {
		// Downloads the whole text file over HttpURLConnection on the worker thread. Lines are
		// joined with no separator before ReplaceUtils.txtCodeFormat normalizes them.
		StringBuffer strbuf = new StringBuffer();
		URL url = new URL(urlStr);
		LogUtils.d(TAG, "url");
		HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(
					httpconn.getInputStream()));
			String s;
			while ((s = br.readLine()) != null) {
				strbuf.append(s);
			}
		} finally {
			// The reader is closed and the connection released even when reading fails. The
			// exception still propagates to loadMatchView, which posts MSG_ERROR.
			if (br != null) {
				br.close();
			}
			httpconn.disconnect();
		}
		optimizeDetailCodes = ReplaceUtils.txtCodeFormat(strbuf.toString());
		DebugLogUtil.d("文件code == " + optimizeDetailCodes);

		// Same passType rule as in getXmlData; with fewer than three pieces, passType keeps its
		// previous value.
		if (optimizeDetailCodes.split("\\|").length > 2) {
			passType = optimizeDetailCodes.split("\\|")[2].split("\\_")[0];
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment. Worker
	 * threads post here so that every view update runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Messages that arrive after the host activity is gone or finishing are ignored.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				switch (msg.what) {
				case MSG_BD_SUCCESS:
					setContentShown(true);
					// matchList was built by initMatchInfo in loadData before this message was
					// sent, so its size is the number of matches.
					setBDBetView(iopen, isBetExpand, passType,
							matchList.size());
					break;
				case MSG_MATCH_SUCCESS:
					setContentShown(true);
					setBetView(iopen, isBetExpand, passType, matchList.size(),
							isMix);
					setTicketView(isCancel, cast, isTicketExpand, ticketList,
							award, taxMoney);
					break;
				case MSG_ERROR:
					// Shows the failure both as the empty-state text and as a bottom toast, then
					// swaps the loading state for the empty state.
					setEmptyText("获取方案信息失败");
					toast_bottomShow("获取方案信息失败");
					setContentEmpty(true);
					setContentShown(true);
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Clicks on the bet header, ticket container, ticket header and optimize label all arrive
		// here; the listeners are wired in initView and setTicketView.
		switch (v.getId()) {
		case R.id.tv_bet_info:
			isBetExpand = !isBetExpand;
			// Uses the current isHint, so the toggle expands or collapses whichever of hintView or
			// betContentLl is active.
			View betView = getBetView(isHint);
			ViewUtil.setViewVisible(isBetExpand, betView);
			ViewUtil.setTextExpandDrawable(context, isBetExpand, betInfoTv);
			break;
		case R.id.ll_ticket:
			// Same hand-off as the hint listener: TicketData is filled and then TicketActivity is
			// started.
			isSend = isSendPrize;
			TicketData.getInstance().put("TICKET", ticketList);
			TicketData.getInstance().put("IS_SEND_PRIZE", isSend);
			TicketData.getInstance().put("BONUS", taxMoney + "");
			Intent intent = new Intent(getActivity(), TicketActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_ticket_info:
			isTicketExpand = !isTicketExpand;
			// getTicketView is called again, so the hint text and its listener are reapplied on
			// each toggle.
			View ticketView = getTicketView(cast,
					ticketList != null ? ticketList.size() : 0);
			ViewUtil.setViewVisible(isTicketExpand, ticketView);
			ViewUtil.setTextExpandDrawable(context, isTicketExpand,
					ticketInfoTv);
			break;
		case R.id.tv_bonus_optimize:
			Intent optimizeIntent = new Intent(getActivity(),
					OptimizeDetailActivity.class);
			Bundle bundle = new Bundle();
			// optAllInfo carries the match list, ticket list, codes and type collected during
			// parsing.
			bundle.putSerializable(OptimizeDetailActivity.OPTIMIZE_DETAIL,
					optAllInfo);
			optimizeIntent.putExtras(bundle);
			startActivity(optimizeIntent);
			break;
		}
	}

	/**
	 * Opens the stored URL in WebActivity with a fixed title; the URL is fixed when the listener
	 * is created.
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

	/**
	 * Returns the view that should hold the bet section and hides the other one. The caller
	 * decides whether the returned view is visible from the expand flag.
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
	 * Only cast 3 shows ticket details. Fewer than 10 tickets (for example 9) show the inline
	 * list, while 10 or more show a link to the full ticket screen. Any other cast shows the grey
	 * "waiting for tickets" text.
	 */
	private View getTicketView(int cast, int ticketSize) {
		View ticketView;
		// 根据购买人购买方案后的状态判断是否显示出票明细
		if (cast == 3) {
			if (ticketSize < 10) {// 当前出票明细小于10条，直接显示
				ticketView = ticketContentLl;
				ticketWaitLl.setVisibility(View.GONE);
			} else {
				// isSend is captured here for the link listener below, which passes it to
				// TicketActivity together with the list and bonus.
				isSend = isSendPrize;
				ticketView = ticketWaitLl;
				ticketContentLl.setVisibility(View.GONE);
				ticketHintTv.setTextColor(getResources().getColor(R.color.cyan));
				ticketHintTv.setText("点此查看完整出票明细");
				ticketHintTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						TicketData.getInstance().put("TICKET",
								ticketList);
						TicketData.getInstance().put(
								"IS_SEND_PRIZE", isSend);
						TicketData.getInstance().put("BONUS",
								taxMoney + "");
						Intent intent = new Intent(getActivity(),
								TicketActivity.class);
						getActivity().startActivity(intent);
					}
				});
			}
		} else {
			// Hides the inline list for every cast other than 3 and reuses the waiting layout with
			// a grey status text.
			ticketView = ticketWaitLl;
			ticketContentLl.setVisibility(View.GONE);
			ticketHintTv.setText("等待出票中");
			ticketHintTv.setTextColor(Color.parseColor("#ff777777"));
		}
		return ticketView;
	}

}
