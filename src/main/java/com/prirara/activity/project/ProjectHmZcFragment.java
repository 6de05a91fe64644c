/*
 * Shows the detail of a joined football-pool betting scheme. onCreate parses the "JSON" argument.
 * onActivityCreated then calls loadData, which reads the "row" object. When ccodes is empty it
 * shows the lock panel at once; otherwise a background thread fetches the period's matches,
 * filters the bets against the results in initMatchInfo, and posts to handler to show either the
 * match list (ifile == 1) or the bet list. setBetView picks which of three panels becomes
 * betInfoView, and tapping betInfoTv collapses or expands it. matchList, newBetList and
 * newMatchList are written on the worker thread and read in the posted runnable.
 */
package com.prirara.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.activity.common.WebActivity;
import com.prirara.activity.project.util.BettingInfoUtils;
import com.prirara.adapter.BetZcAdapter;
import com.prirara.adapter.ProjectZcMatchAdapter;
import com.prirara.base.BaseProgressFragment;
import com.prirara.bean.MatchItem;
import com.prirara.bean.NetDataBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 跟单详情 --- 足彩
 */
public class ProjectHmZcFragment extends BaseProgressFragment implements View.OnClickListener{
	
	private View mContentView;
	
	private String periodid;// 期号
	private int iopen;
	private int ifile;//是否上传文件 1上传 0未上传
	private int upload;// 是否上传方案 0是未上传 1是已上传
	private String singleUploadURL; //方案网址
	private String gameId;
	private String ccodes;
	/**
	 * Stays null when arguments are missing or parsing fails; loadData then throws on its first
	 * line and onActivityCreated shows the empty state.
	 */
	private JSONObject projectJson;
	private ListView projectLv;// 方案列表
	private ListView matchLv;// 扫描上传的方案页面 match列表
	private TextView singleUploadHintTv;// 单式上传的 网址链接提醒
	private TextView lockHintTv;// 锁定的方式未上传时的 信息

	/**
	 * These three constants are the only types setBetView acts on.
	 */
	private final int TYPE_NORMAL = 0; // 投注方案
	private final int TYPE_SINGLE = 1; // 扫描上传的方案 show match
	private final int TYPE_LOCK = 2; // 锁定的方式 show hint
	private TextView betInfoTv;// "投注方案"   展开 显示
	private View betInfoView;// "投注方案"   的 内容 View
	private ImageView lockImg;// 锁定 图标    1.未上传 显示开锁  2.已上传 显示闭锁
	private TextView lockTv;// 锁定的描述
	private View projectView; // projectLv 的父 View
	private View singleUploadView; // matchLv 的父 View
	private View lockView; // lockHintTv 的父 View

	/**
	 * Flipped on each tap of betInfoTv; starting at true means the first tap collapses the panel.
	 */
	private boolean isBetExpand = true; // 投注方案 区域是否展开
	private List<MatchItem> matchList = new ArrayList<>();// 服务器给的 未过滤的 match list
	/**
	 * Null until initMatchInfo runs on a response containing "row"; showProjectView checks for
	 * this.
	 */
	private List<String> newBetList; // 去除 未参与的方案
	private List<MatchItem> newMatchList = new ArrayList<>(); // 去除 未参与的方案 取出的
																// match
	
	/**
	 * 初始化参数
	 */
	private void initParams() {
		if (getArguments() != null) {
			try {
				Bundle bundle = getArguments();
				// A missing "JSON" key throws on toString(); the catch shows a toast and leaves
				// projectJson null.
				projectJson = new JSONObject(bundle.get("JSON").toString());
			} catch (Exception e) {
				toastShow("获取方案信息失败!");
			}
		}
	}

    /** 初始化控件*/
    private void initView(View view) {
		betInfoTv = ((TextView) view.findViewById(R.id.tv_bet_info));
		lockTv = (TextView) view.findViewById(R.id.tv_lock);
		lockImg = (ImageView) view.findViewById(R.id.img_lock);
		projectView = view.findViewById(R.id.view_project);
		projectLv = ((ListView) view.findViewById(R.id.lv_project));
		singleUploadView = view.findViewById(R.id.view_single_upload);
		singleUploadHintTv = (TextView) view.findViewById(R.id.tv_single_hint);
		matchLv = ((ListView) view.findViewById(R.id.lv_match));
		lockView = view.findViewById(R.id.view_lock);
		lockHintTv = (TextView) view.findViewById(R.id.tv_lock_hint);
	}

	/** 绑定事件*/
	private void bindEvent() {
		betInfoTv.setOnClickListener(this);
		singleUploadHintTv.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and only kept here; the returned view comes from the base
		// class, and this layout is attached later through setContentView in onActivityCreated.
		mContentView = inflater.inflate(R.layout.fragment_project_hm_zc, null);

		initView(mContentView);
		bindEvent();

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(mContentView);
		setEmptyText("数据解析失败"); //$NON-NLS-1$
		// Content stays hidden until one of the show methods calls setContentShown(true).
		setContentShown(false);
		
        try {
        	loadData();
		} catch (Exception e) {
			setEmptyText("获取方案信息失败");
			toast_bottomShow("获取方案信息失败");
			setContentEmpty(true);
			setContentShown(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops runnables the loading thread has already posted but not yet run, so they do not
		// touch views after they are destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	private void loadData() throws Exception{
        JSONObject json = projectJson.getJSONObject("row");
        LogUtils.d(TAG, "json : "+json);
		// getInt and getString throw if a key is absent, whereas optString gives periodid ""
		// instead.
		iopen = json.getInt("iopen");
		upload = json.getInt("upload");
		gameId = json.getString("gameid");
		ccodes = json.getString("ccodes");

		periodid = json.optString("periodid");
		
        ifile = json.getInt("ifile");
        // The URL is built only for ifile 1; the empty string in other cases makes onClick ignore
        // taps on the link.
        singleUploadURL = ifile == 1 ? ProtocolConfig.getSingleUploadProjectPath(gameId, periodid, ccodes) : "";

		// Empty ccodes means the bets are hidden, so only the lock panel is shown and no match
		// request is made.
		if (StringUtil.isEmpty(ccodes)) {// 锁定
			showLockView(iopen, upload);// 跟单详情的 锁定相关 领域
            return;
		}
        // 可以展示
        setTitleLockInfo(iopen);

        // 获得彩期信息 来获得比分 （投注号码得去掉未参赛的 号码）
        new Thread(new Runnable() {
			@Override
			public void run() {
				NetDataBean netDataBean = ProjectProtocal.getInstance().getZCMatch(gameId, periodid);

				try {
					JSONObject matchJson = (JSONObject) netDataBean.getData();
					LogUtils.d(TAG, "matchJson : "+matchJson);

					// JSONObject.NULL.equals also returns true for a Java null, so a missing data
					// object lands here too: the title switches to the case-4 text and the
					// filtered lists stay unset.
					if (JSONObject.NULL.equals(matchJson)) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								setTitleLockInfo(4);
							}
						});
					} else {
						initMatchInfo(matchJson, ccodes);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				// The display step is posted even when parsing failed; showProjectView then skips
				// the adapter because newBetList is still null.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (ifile == 1) {// 单式
								showSingleUploadView();
							} else {
								showProjectView();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}

	private void initMatchInfo(JSONObject matchJson, String ccodes) throws Exception {

		if (matchJson.has("row")) {
			matchList = MatchItem.getList(matchJson.opt("row"), gameId);

			String rs = "";
			String resStr = "";

			// 整理赛果, 无赛果的用 # 号代替
			for (MatchItem match : matchList) {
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
				resStr = resStr + rs + ",";
			}
			// Removes the trailing comma; with no matches resStr stays "".
			if (resStr.endsWith(",")) {
				resStr = resStr.substring(0, resStr.length() - 1);
			}

			newMatchList = new ArrayList<>();
			newBetList = new ArrayList<>();
			// 去除 未参与的 并取出 赛程
			if ("81".equals(gameId)) {
				// For "81", only the positions where getZcBet returns a non-empty string are kept,
				// taking matchList.get(i) at the same index so both new lists stay aligned.
				// Example: bets ["3", "", "1"] give newBetList ["3", "1"] with matches 0 and 2.
				List<String> betList = BettingInfoUtils.getZcBet(ccodes, resStr);

				for (int i = 0; i < betList.size(); i++) {
					if (!StringUtils.isEmpty(betList.get(i))) {
						newMatchList.add(matchList.get(i));
						newBetList.add(betList.get(i));
					}
				}
			} else {
				newBetList = BettingInfoUtils.getZcBet(ccodes, resStr);
				// For other games every match is kept, and newMatchList refers to the same list
				// object as matchList.
				newMatchList = matchList;
			}
		}
    }

    /** 跟单详情的 锁定相关 领域 */
	private void setTitleLockInfo(int iopen) {
		String name = "";

		// Resets to the unlock icon; an iopen outside 0–4 leaves the text empty.
		lockImg.setImageResource(R.drawable.ic_unlock);

		switch (iopen) {
		case 0:
			name = "对所有人公开";
			break;
		case 1:
			name = "截止后公开";
			break;
		case 2:
			name = "对参与人员公开";
			break;
		case 3:
			name = "截止后对参与人公开";
			break;
		case 4:
			name = "方案过滤，单式上传视为单式方案";
			break;
		default:
			break;
		}
		lockTv.setText(name);
	}

	/** 根据类型确定 "投注方案" 的内容 View, 并隐藏其余区域 */
	private void setBetView(int type) {
		// Only hides the two other panels and records the chosen one; the chosen panel's
		// visibility is not changed here. Any other type changes nothing.
		switch (type) {
		case TYPE_NORMAL:
			betInfoView = projectView;

			ViewUtil.setViewVisible(false, lockView);
			ViewUtil.setViewVisible(false, singleUploadView);
			break;
		case TYPE_SINGLE:
			betInfoView = singleUploadView;

			ViewUtil.setViewVisible(false, projectView);
			ViewUtil.setViewVisible(false, lockView);
			break;
		case TYPE_LOCK:
			betInfoView = lockView;

			ViewUtil.setViewVisible(false, projectView);
			ViewUtil.setViewVisible(false, singleUploadView);
			break;
		}
	}

	/** 显示锁定的页面 */
	private void showLockView(int iopen, int upload) {
		setContentShown(true);
		setBetView(TYPE_LOCK);

		// Every case from 0 to 4 overwrites this icon; for any other iopen it stays locked and
		// both texts stay empty.
		lockImg.setImageResource(R.drawable.ic_lock);
		String desc = "";
		String showStr = "";
		
		// 锁定时， 对不同状态的展示
		switch (iopen) {
		case 0: // 对所有人公开
			// Case 0 ignores upload and always reports the scheme as not uploaded with an unlocked
			// icon.
			desc = "对所有人公开";

			// 提示方案未上传
			showStr = "方案未上传";
			lockImg.setImageResource(R.drawable.ic_unlock);
			break;
		case 1: // 截止后公开
			desc = "截止后公开";
			// Cases 1 to 4 share one rule: upload 0 gives the unlock icon and "not uploaded",
			// while any other value gives the lock icon and repeats desc.
			if (upload == 0) {
				lockImg.setImageResource(R.drawable.ic_unlock);
				showStr = "方案未上传";
			} else {
				lockImg.setImageResource(R.drawable.ic_lock);
				showStr = desc;
			}
			break;
		case 2: // 对参与人员公开
			desc = "对参与人员公开";
			if (upload == 0) {
				lockImg.setImageResource(R.drawable.ic_unlock);
				showStr = "方案未上传";
			} else {
				lockImg.setImageResource(R.drawable.ic_lock);
				showStr = desc;
			}
			break;
		case 3: // 截止后对参与人公开
			desc = "截止后对参与人公开";
			if (upload == 0) {
				lockImg.setImageResource(R.drawable.ic_unlock);
				showStr = "方案未上传";
			} else {
				lockImg.setImageResource(R.drawable.ic_lock);
				showStr = desc;
			}
			break;
		case 4:// 方案过滤
			desc = "方案过滤";
			if (upload == 0) {
				lockImg.setImageResource(R.drawable.ic_unlock);
				showStr = "方案未上传";
			} else {
				lockImg.setImageResource(R.drawable.ic_lock);
				showStr = desc;
			}
			break;
		}
		
		lockTv.setText(desc);
		lockHintTv.setText(showStr);
        // 锁定   -- 灰色提示
        lockHintTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.tv_grey_normal));
	}

	/** 展示投注方案页面: 除去 未参与的方案 */
	private void showProjectView() {
		setContentShown(true);
		setBetView(TYPE_NORMAL);

		// Both lists are null-checked because they stay unset when the match fetch failed or the
		// response had no "row".
		if (newMatchList != null && newBetList != null)
			projectLv.setAdapter(new BetZcAdapter(getActivity(), newMatchList,
					newBetList, gameId));
	}

	/** 展示 扫码上传 */
	private void showSingleUploadView() {
		setContentShown(true);
		setBetView(TYPE_SINGLE);
		// Uses the unfiltered matchList, because single-upload schemes show matches alongside a
		// link rather than filtered bets.
		matchLv.setAdapter(new ProjectZcMatchAdapter(getActivity(), matchList));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bet_info:// 投注方案
			isBetExpand = !isBetExpand;
			// Acts on whichever panel setBetView last chose, then swaps the expand arrow on the
			// header to match.
			ViewUtil.setViewVisible(isBetExpand, betInfoView);
			ViewUtil.setTextExpandDrawable(context, isBetExpand, betInfoTv);
			break;
		case R.id.tv_single_hint:// 网址链接
			// Opens the web page only when loadData built a URL, which happens only when ifile is
			// 1.
			if (StringUtil.isNotEmpty(singleUploadURL)) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("title", "方案详情");
				intent.putExtra("url", singleUploadURL);
				startActivity(intent);
			}
			break;
		}
	}
}
