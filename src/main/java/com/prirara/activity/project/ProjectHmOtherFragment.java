/*
 * Shows the details of one joint-purchase project, parsed from a JSON string passed in the
 * fragment arguments under "JSON". onCreate parses the arguments, onCreateView inflates and binds
 * the views, and onActivityCreated installs the content and calls loadData. loadData reads the
 * "row" object into fields, fills the draw-result area (draw numbers for number games, otherwise a
 * match list), then picks one of three bet-area layouts: a lock notice when there are no bet
 * codes, a link to a separately uploaded file when ifile is 1, or the parsed bet lines.
 * betInfoView holds whichever bet view was picked, and the bet-info header toggles its visibility.
 */
package com.prirara.activity.project;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.activity.common.WebActivity;
import com.prirara.activity.project.util.BettingInfoUtils;
import com.prirara.activity.project.util.ReplaceUtils;
import com.prirara.base.BaseProgressFragment;
import com.prirara.base.CastCode;
import com.prirara.bean.MatchItem;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.ui.CodeListView;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.tool.CastCodeUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ProjectHmOtherFragment extends BaseProgressFragment implements
		View.OnClickListener {

	private static final String TAG = "ProjectHmOtherFragment";

	private JSONObject projectJson;

	private int iopen;// 类型：0、对所有人公开；1、截止后公开；2、对参与人员公开；3、截止后对参与人公开；
	private int upload;// 是否上传方案：0:未上传
	private int award;
	private String gameId;
	private String periodid;
	/**
	 * Bet codes for the project, separated by ";"; an empty value selects the lock layout.
	 */
	private String ccodes;
	private int cast;
	/**
	 * Set to 1 when the bet content is a separately uploaded file, which selects the single-upload
	 * layout.
	 */
	private int ifile;
	/**
	 * Only assigned when ifile is 1; onClick opens it only when it is non-empty.
	 */
	private String singleUploadURL;
	private String source;
	/**
	 * Draw code from the top-level "award" object; front and back numbers are split by "|" and
	 * each group by ",". It stays null when "award" is null, so every reader checks for empty
	 * first.
	 */
	private String descStr;

	private View mContentView;
	
	private TextView resultHeaderTv, betInfoTv, lockTv, lockHintTv;
	private ImageView lockImg;
	private LinearLayout resultNumLl;
	private ListView betNumLv, resultMatchLv;
	private View resultView, singleUploadView, lockView;

	// header
	private View betInfoView;

	// 记录布局的类型
	private final int TYPE_NORMAL = 0;
	/**
	 * These values pick the bet layout in setBetView: TYPE_NORMAL shows the bet-line list,
	 * TYPE_SINGLE the upload link and TYPE_LOCK the lock notice.
	 */
	private final int TYPE_SINGLE = 1;
	private final int TYPE_LOCK = 2;
	
	/**
	 * Starts true, so the chosen bet view is visible at first; the bet-info header flips it.
	 */
	private boolean isBetExpand = true;
	private boolean isHint;

	/** 初始化数据 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
	}

	/** 成功加载布局 **/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent and kept until onActivityCreated hands it to setContentView;
		// initView must bind the views here, before loadData uses them.
		mContentView = inflater.inflate(R.layout.fragment_project_hm_other, null);
		initView(mContentView);
		// Returns the base fragment's view, which wraps the progress and empty states around the
		// content installed later.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/** 加载数据 **/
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
		// Drops anything still queued on the inherited handler so nothing runs against views that
		// no longer exist.
		handler.removeCallbacksAndMessages(null);
	}

	private void initParams() {
		if (getArguments() != null) {
			try {
				Bundle bundle = getArguments();
				// If "JSON" is absent, toString throws and only a toast is shown; projectJson
				// stays null, so loadData's first read throws and shows its empty state.
				projectJson = new JSONObject(bundle.get("JSON").toString());
				LogUtils.d(TAG, "projectJson : " + projectJson);
			} catch (Exception e) {
				toastShow("获取方案信息失败!");
			}
		}
	}

	private void initView(View view) {
		resultView = view.findViewById(R.id.view_result); // 开奖信息
		resultHeaderTv = (TextView) view.findViewById(R.id.tv_result_header); // 开奖号码头
		resultNumLl = (LinearLayout) view.findViewById(R.id.ll_result_num);
		resultMatchLv = (CodeListView) view.findViewById(R.id.lv_match); // 赛事信息
		betInfoTv = (TextView) view.findViewById(R.id.tv_bet_info); // 投注信息
		lockImg = (ImageView) view.findViewById(R.id.img_lock);
		lockTv = (TextView) view.findViewById(R.id.tv_lock);
		lockView = view.findViewById(R.id.view_lock);
		lockHintTv = (TextView) view.findViewById(R.id.tv_lock_hint);
		singleUploadView = view.findViewById(R.id.view_single_upload); // 单独上传布局
		betNumLv = (CodeListView) view.findViewById(R.id.lv_bet_num); // 投注号码
		// setListener
		betInfoTv.setOnClickListener(this);
		singleUploadView.setOnClickListener(this);
	}

	/** 组装方案数据 **/
	private void loadData() {
		// Shows progress until a layout is chosen; each branch below, and the catch, sets the
		// content shown again.
		setContentShown(false); 
		try {
			JSONObject json = projectJson.getJSONObject("row");
			iopen = json.getInt("iopen");
			upload = json.getInt("upload");
			gameId = json.getString("gameid");
			periodid = json.optString("periodid");
			ccodes = json.getString("ccodes");
			source = json.getString("source");
			award = json.getInt("award");
			// "award" is read from the top level, not from "row".
			if (!projectJson.isNull("award")) {
				descStr = projectJson.getJSONObject("award").getString("cawardcode");
			}
			cast = json.getInt("icast");
			ifile = json.getInt("ifile");
			// 获取赛事信息
			showResultView(descStr, initMatchInfo(projectJson));
			// 根据ccodes和ifile判断是否单独上传
			if (StringUtil.isEmpty(ccodes)) {
				// ccodes is checked before ifile, so a project with no codes shows the lock notice
				// even when ifile is 1.
				showLockView(iopen, upload);
			} else if (ifile == 1) {
				// ifile=1，单独上传
				singleUploadURL = ProtocolConfig.getSingleUploadProjectPath(gameId, periodid, ccodes);
				showSingleUploadView(iopen);
			} else {
				// 平台方案
				showProjectView(gameId, descStr, ccodes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			setEmptyText("获取方案信息失败");
			toast_bottomShow("获取方案信息失败");
			// On any parse failure the bet and result areas are replaced by the empty text set
			// just above.
			setContentEmpty(true);
			setContentShown(true);
		}

	}

	// 显示锁布局
	private void showLockView(int iopen, int upload) {
		// For iopen 0 the icon is unlocked with the "not uploaded" hint whatever upload holds. For
		// 1 to 3, upload 0 gives the unlocked icon and "not uploaded" hint; any other upload gives
		// the locked icon with the visibility text repeated as hint. Any other iopen leaves both
		// texts empty and the locked icon.
		setContentShown(true);
		setBetView(TYPE_LOCK);
		// Applies the current expand state to the view just chosen by setBetView.
		ViewUtil.setViewVisible(isBetExpand, betInfoView);
		String openStr = "";// 公开描述
		String hintStr = "";// 点击查看描述
		lockImg.setImageResource(R.drawable.ic_lock);
		switch (iopen) {
		case 0:
			// 对所有人公开
			lockImg.setImageResource(R.drawable.ic_unlock);
			openStr = "对所有人公开";
			hintStr = "方案未上传";
			break;
		case 1:
			openStr = "截止后公开";
			if (upload == 0) {
				// 方案未上传
				lockImg.setImageResource(R.drawable.ic_unlock);
				hintStr = "方案未上传";
			} else {
				// 截止前不公开
				lockImg.setImageResource(R.drawable.ic_lock);
				hintStr = openStr;
			}
			break;
		case 2:
			// 对参与人员公开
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
			// 截止后对参与人员公开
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
		lockHintTv.setText(hintStr);
	}

	// 显示单独上传文案布局
	public void showSingleUploadView(int iopen) {
		// The icon is always unlocked here and the text follows iopen, with anything outside 1 to
		// 3 read as open to all; lockHintTv is left untouched.
		setContentShown(true);
		setBetView(TYPE_SINGLE);
		ViewUtil.setViewVisible(isBetExpand, betInfoView);
		
		String openStr = "";// 公开描述
		lockImg.setImageResource(R.drawable.ic_unlock);
		// 根据iopen填充相应的文案
		openStr = "对所有人公开";
		if (iopen == 1) {
			// 1截止后公开
			openStr = "截止后公开";
		} else if (iopen == 2) {
			// 2对参与人员公开
			openStr = "对参与人员公开";
		} else if (iopen == 3) {
			// 3截止后对参与人公开
			openStr = "截止后对参与人公开";
		}
		lockTv.setText(openStr);
	}

	// 显示赛事信息列表或开奖结果或方案赛事
	private void showResultView(String descStr, List<MatchItem> matchList) {
		for (MatchItem item : matchList) {
			LogUtils.d(TAG, "item.toString() : " + item.toString());
		}
		// Hidden by default; shown only for a number game with a draw code, or for another game
		// with at least one match.
		resultView.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(1, 1, 1, 1);
		// The img source is the drawable resource id written into the HTML below; the image is
		// drawn at twice its intrinsic size.
		Html.ImageGetter img = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable drawable = context.getResources().getDrawable(id);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2, drawable.getIntrinsicHeight() * 2);
				return drawable;
			}
		};
		if (GameConfig.isSZC(gameId)) {
			resultNumLl.removeAllViews();
			if (!StringUtil.isEmpty(descStr)) {
				resultView.setVisibility(View.VISIBLE);
				String[] parts = SplitUtil.split(descStr, "|");
				List<String> codes = new ArrayList<String>();
				String[] reds = SplitUtil.split(parts[0], ",");
				Collections.addAll(codes, reds);
				// Count of front-zone numbers; indices from here on are back-zone numbers. With
				// reds 01,02,03 and one blue 04, start is 3, so indices 0 to 2 get the normal
				// background and index 3 the blue one.
				int start = codes.size();
				if (parts.length > 1) {
					String[] blues = SplitUtil.split(parts[1], ",");
					Collections.addAll(codes, blues);
				}
				int len = codes.size();
				for (int i = 0; i < len; i++) {
					TextView textView = new TextView(context);
					String text = codes.get(i);
					textView.setText(text);
					textView.setGravity(Gravity.CENTER);
					if (GameConfig.isPK(gameId)) {
						// Each playing-card code is a suit digit followed by the value, so "213"
						// shows the heart image and then "13"; any suit other than 2, 3 or 4 shows
						// the spade image.
						String tmp = codes.get(i).trim();
						String type = tmp.substring(0, 1);
						String value = tmp.substring(1);
						int imgID = R.drawable.pk_spade_small;
						if (type.equals("2")) {
							imgID = R.drawable.pk_heart_small;
						} else if (type.equals("3")) {
							imgID = R.drawable.pk_club_small;
						} else if (type.equals("4")) {
							imgID = R.drawable.pk_diomand_small;
						}
						String html = "<img src='" + imgID + "' />" + value;
						Spanned spanned = Html.fromHtml(html, img, null);
						textView.setText(spanned);
					} else {
						textView.setTextColor(Color.WHITE);
						if (i < start) {
							textView.setBackgroundResource(R.drawable.lottery_result_normal);
						} else {
							textView.setBackgroundResource(R.drawable.lottery_result_blue);
						}
					}
					resultNumLl.addView(textView, params);
				}
				// 3D查询组三、组六
				if ("03".equals(gameId) || "53".equals(gameId)) {
					// Each red digit sets one bit, so the bit count is the number of distinct
					// digits: 1 labels the draw 豹子号, 2 labels it 组三 (for example 1,1,5 sets bits 1
					// and 5), and 3 labels it 组六. A digit that fails to parse is caught and no
					// label is added.
					long l = 0;
					try {
						for (String s : reds) {
							l |= 1L << Integer.parseInt(s.trim());
						}
						int bit = Long.bitCount(l);
						TextView textView = new TextView(context);
						textView.setText((bit == 1 ? "豹子号" : (bit == 2 ? "组三" : "组六")));
						textView.setGravity(Gravity.CENTER);
						textView.setTextColor(Color.RED);
						resultNumLl.addView(textView, params);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (matchList.size() > 0) {
			resultView.setVisibility(View.VISIBLE);
			resultHeaderTv.setText("方案赛事");
			resultMatchLv.setAdapter(new MatchAdapter(matchList, gameId));
		}
	}

	// 显示平台方案布局
	private void showProjectView(String gameId, String descStr, String ccodes) {
		// The bet-line list becomes betInfoView; visibility text comes from iopen as in the
		// single-upload layout.
		setContentShown(true);
		setBetView(TYPE_NORMAL);
		
		// 根据iopen填充相应的文案
		lockImg.setImageResource(R.drawable.ic_unlock);
		String openStr = "";// 公开描述
		openStr = "对所有人公开";
		if (iopen == 1) {
			// 1截止后公开
			openStr = "截止后公开";
		} else if (iopen == 2) {
			// 2对参与人员公开
			openStr = "对参与人员公开";
		} else if (iopen == 3) {
			// 3截止后对参与人公开
			openStr = "截止后对参与人公开";
		}
		lockTv.setText(openStr);
		
		initCodeData(gameId, ccodes, descStr);

	}

	/**
	 * Hides the two unused bet views and records the chosen one for onClick; the chosen view's own
	 * visibility is not changed here.
	 */
	private void setBetView(int type) {
		switch (type) {
		case TYPE_NORMAL:
			betInfoView = betNumLv;

			ViewUtil.setViewVisible(false, lockView);
			ViewUtil.setViewVisible(false, singleUploadView);
			break;
		case TYPE_SINGLE:
			betInfoView = singleUploadView;
			ViewUtil.setViewVisible(false, betNumLv);
			ViewUtil.setViewVisible(false, lockView);

			break;
		case TYPE_LOCK:
			betInfoView = lockView;

			ViewUtil.setViewVisible(false, betNumLv);
			ViewUtil.setViewVisible(false, singleUploadView);

			break;
		default:
			break;
		}
	}

	/**
	 * 初始化方案格式
	 */
	private void initCodeData(String gameId, String ccodes, String resultCodes) {
		// 分割方案，用于初始化方案格式
		String[] codes = SplitUtil.split(ccodes, ";");
		// Empty entries from the split are skipped; each remaining code becomes one HTML line.
		// Game "50" formats its codes against the draw code, which may be null, and other games
		// use their CastCode formatter.
		List<Spanned> clist = new ArrayList<Spanned>();
		// 初始化codeAdapter数据
		if ("50".equals(gameId)) {
			// 大乐透需要特殊处理
			for (String code : codes) {
				if (StringUtil.isNotEmpty(code)) {
					String newCode = BettingInfoUtils
							.getDltBet(code, resultCodes);
					clist.add(Html.fromHtml(newCode));
				}
			}
		} else {
			CastCode cast = CastCodeUtil.getCastCode(gameId);
			for (String code : codes) {
				if (StringUtil.isNotEmpty(code)) {
					clist.add(Html.fromHtml(cast.getCastCode(code)));
				}
			}
		}
		betNumLv.setAdapter(new CodeAdapter(clist));
	}

	/** 投注号码列表 **/
	class CodeAdapter extends BaseAdapter {

		/**
		 * Cached in refresh and returned by getCount.
		 */
		private int size;
		private List<Spanned> clist;

		public CodeAdapter(List<Spanned> clist) {
			refresh(clist);
		}

		public void refresh(List<Spanned> clist) {
			// refresh copies the items into the adapter's own list, so later changes to the
			// caller's list are not seen until refresh is called again.
			if (this.clist == null) {
				this.clist = new ArrayList<Spanned>();
			}
			this.clist.clear();
			this.clist.addAll(clist);
			this.size = this.clist.size();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.size;
		}

		@Override
		public Object getItem(int pos) {
			return clist.get(pos);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int pos, View view, ViewGroup vg) {
			Spanned spanned = clist.get(pos);
			// Recycled views come only from this method, so they are always TextViews.
			if (view == null) {
				view = new TextView(context);
			}
			((TextView) view).setTextColor(ContextCompat.getColor(getActivity(), R.color.tv_grey));
			((TextView) view).setText(spanned);
			return view;
		}
	}

	/**
	 * Returns an empty list when "matchs" or its "match" entry is missing or null; otherwise
	 * whatever MatchItem.getList returns, sorted in place when it is not null.
	 */
	private List<MatchItem> initMatchInfo(JSONObject projectJson) throws Exception {
		List<MatchItem> matchList = new ArrayList<MatchItem>();// 方案赛事
		if (!projectJson.isNull("matchs")) {
			JSONObject _matchs = projectJson.getJSONObject("matchs");
			if (!_matchs.isNull("match")) {
				matchList = MatchItem.getList(_matchs.get("match"), gameId);
				if (matchList != null) {
					ReplaceUtils.sortMatchItemList(matchList);
				}
			}
		}
		return matchList;
	}

	/** 赛事信息列表 **/
	class MatchAdapter extends BaseAdapter {

		int size = 0;
		String gameId;
		List<MatchItem> list = null;

		public MatchAdapter(List<MatchItem> list, String gameId) {
			refresh(list, gameId);
		}

		public void refresh(List<MatchItem> list, String gameId) {
			if (this.list == null) {
				this.list = new ArrayList<MatchItem>();
			}
			this.gameId = gameId;
			this.list.clear();
			this.list.addAll(list);
			this.size = this.list.size();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int pos) {
			return list.get(pos);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int pos, View view, ViewGroup vg) {
			ViewHolder holder;
			// Item views are inflated once and their text views kept in a ViewHolder attached as
			// the tag.
			if (view == null) {
				holder = new ViewHolder();
				// The three-column layout has no fourth column, so fourTextView stays null here
				// and is only written for other games.
				if (GameConfig.isGYJ(gameId)) {
					view = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_three_colnum, vg, false);
				} else {
					view = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_four_colnum, vg, false);
					holder.fourTextView = (TextView) view
							.findViewById(R.id.hemai_detail_item_four);
				}
				holder.leftTextView = (TextView) view
						.findViewById(R.id.hemai_detail_item_left);
				holder.middleTextView = (TextView) view
						.findViewById(R.id.hemai_detail_item_middle);
				holder.rightTextView = (TextView) view.findViewById(R.id.hemai_detail_item_right);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			MatchItem match = list.get(pos);
			holder.leftTextView.setText(match.getMatchName());
			String vsinfo = match.getHostName() + " VS " + match.getVisitName();
			if (GameConfig.isGYJ(gameId)) {
				vsinfo = match.getMatchName();
			}
			holder.middleTextView.setText(Html.fromHtml(vsinfo));
			// A non-zero cancel flag shows 取消. In the three-column games, result 3 shows 胜出,
			// result 1 shows 出局, and anything else keeps "--". Other games keep "--" until audit
			// is "1", then join half and full score: half 1:0 with full 2:1 gives "1:0/2:1", full
			// alone gives "2:1", and neither gives an empty string.
			String bf = "--";// 比分或胜平负结果
			if (match.getCancel() == 0) {
				if (GameConfig.isGYJ(gameId)) {
					// result 3胜出，1出局
					if ("3".equals(match.getResult())) {
						bf = "胜出";
					} else if ("1".equals(match.getResult())) {
						bf = "出局";
					}
				} else {
					if ("1".equals(match.getAudit())) {
						bf = "";
						if (StringUtil.isNotEmpty(match.getHalfHostScore())
								&& StringUtil.isNotEmpty(match
										.getHalfVisitScore())) {
							bf = match.getHalfHostScore() + ":"
									+ match.getHalfVisitScore() + "/";
						}
						if (StringUtil.isNotEmpty(match.getHostScore()) && StringUtil.isNotEmpty(match.getVisitScore())) {
							bf = bf + match.getHostScore() + ":"
									+ match.getVisitScore();
						}
					}
				}
			} else {
				bf = "取消";
			}
			holder.rightTextView.setText(DisplayUtil.getRedSpanned(bf));
			if (!GameConfig.isGYJ(gameId)) {
				String result = "--";// 胜平负 或 让球胜平负
				// The fourth column is always filled with "--".
				holder.fourTextView.setText(result);
			}

			return view;
		}

		class ViewHolder {
			TextView leftTextView;// 赛事名称
			TextView middleTextView;// 对阵
			TextView rightTextView;// 结果
			TextView fourTextView;// 赛果
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_bet_info:
			// Flips the expand state, updates the chosen bet view and swaps the header's arrow
			// drawable to match.
			isBetExpand = !isBetExpand;
			ViewUtil.setViewVisible(isBetExpand, betInfoView);
			ViewUtil.setTextExpandDrawable(context, isBetExpand, betInfoTv);
			break;
		case R.id.view_single_upload:
			// 单独上传
			if (StringUtil.isNotEmpty(singleUploadURL)) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("title", "方案详情");
				intent.putExtra("url", singleUploadURL);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
