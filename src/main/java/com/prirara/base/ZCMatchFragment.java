/*
 * Builds the match list and betting cart for one football pool game, with concrete subclasses
 * supplying the bet-code model and each row's view. Loading runs in a chain: the sale-period
 * request keeps only periods that end after the server's Date header, selects the first one,
 * builds the period popup and then requests that period's matches. Tapping odds cells toggles bits
 * in a per-match ItemCode held by the shared matchCode object, and the footer counts the matches
 * that have selections. "Next" checks the required match count, then opens the cart, which prices
 * the bet via moneyBean and either starts a group buy or passes a login check before payment.
 */
package com.prirara.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.createproject.CreateHMActivity;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.activity.finder.score.vs.VSActivity;
import com.prirara.adapter.ChoosePeriodAdapter;
import com.prirara.bean.ItemCode;
import com.prirara.bean.Match;
import com.prirara.bean.MatchMoneyBean;
import com.prirara.bean.Period;
import com.prirara.bean.TradeBean;
import com.prirara.cache.CacheManage;
import com.prirara.cache.CachePeriod;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.Rules;
import com.prirara.net.ResponseResult;
import com.prirara.ui.dialog.base.BaseFullScreenDialog;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 足彩基本类
 */
public abstract class ZCMatchFragment extends BaseNFragment implements
		ChoosePeriodAdapter.OnChoosePeriodListener {

	private static final String TAG = "ZCMatchFragment";

	protected LayoutInflater inflater;

	protected SwipeRefreshLayout swipeRefreshLayout;
	protected ListView listView;
	protected LoadingLayout loadingLayout;
	private ImageView mDelete;
	/**
	 * Read from the "key_gameId" argument and used in every request URL; the value "83" switches
	 * match parsing to paired rows.
	 */
	protected String gameId;// 游戏ID

	//期次信息
	protected List<Period> periods = new ArrayList<Period>();
	/**
	 * The period views are filled by loadSalePeriodData for the first period and again by
	 * onChoosePeriod whenever the user picks another one.
	 */
	public TextView zcPidTv;// 当前期次代号
	public TextView zcEtTv;// 当前期次终止时间
	public ImageView expandImg;// 下拉按钮

	RelativeLayout relativeLayout;

	/**
	 * Stays null until the first period load succeeds, so tapping the period label before then
	 * does nothing.
	 */
	public PopupWindow periodPopWindow;// 弹出窗口

	/**
	 * The adapter keeps its own copy of the match list, so changes to matchs show up only after
	 * refresh is called with it.
	 */
	protected ZCMatchAdapter matchAdapter;// 比赛适配器

	protected List<Match> matchs = new ArrayList<Match>();

	protected TextView msgTextView;// 底部选择信息
	Button nextBtn;// 下一步
	/**
	 * Raw HTTP Date header of the last period response; parseNetworkResponse stores it before the
	 * success listener parses it to filter expired periods.
	 */
	private String sysDate;

	BaseFullScreenDialog cartDialog;

	/**
	 * Shared by the odds cells, the cart adapter and the money calculation; it comes from the
	 * subclass in initialization and maps match ids to selected-option bitmasks.
	 */
	protected AbstractMatchCode matchCode;// 投注号码

	MatchCodeAdapter matchCodeAdapter;

	/**
	 * Set only by initMoney; the multiplier watcher and both cart buttons read it, so they assume
	 * the cart has been opened through showDialog first.
	 */
	MatchMoneyBean moneyBean;

	/**
	 * Empty until the first period loads; it is sent with the match request, the trade and the
	 * match-detail screen.
	 */
	String periodId = "";// 选择期次

	/**
	 * 投注对话框
	 */
	View cartView;
	TextView cartTitleTextView;
	EditText mulEditText;
	TextView totalMoneyTextView;

	/**
	 * 单击数组
	 */
	HashMap<Integer, Integer> selectArray = new HashMap<Integer, Integer>();

	@Override
	protected int setLayout() {
		return R.layout.match_zc_buycenter;
	}

	/**
	 * Must run before initialization and bindEvent, because both use the views and the inflater
	 * looked up here.
	 */
	@Override
	protected void findViews(View view) {
		inflater = LayoutInflater.from(getActivity());
		mDelete = (ImageView) view.findViewById(R.id.img_delect);

		zcPidTv = (TextView) view.findViewById(R.id.id_tv_zc_pid);
		zcEtTv = (TextView) view.findViewById(R.id.id_tv_zc_et);
		expandImg = (ImageView) view.findViewById(R.id.img_expand);
		relativeLayout = (RelativeLayout) view
				.findViewById(R.id.match_top_layout);
		msgTextView = (TextView) view.findViewById(R.id.fb_price);
		nextBtn = (Button) view.findViewById(R.id.fb_touzhu);

		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_layout);
		listView = (ListView) view.findViewById(R.id.match_list);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);

	}

	/**
	 * getAbstractMatchCode is called before initCart because the cart adapter is built from that
	 * object's item codes.
	 */
	@Override
	protected void initialization() {
		if (getArguments() != null) {
			gameId = getArguments().getString("key_gameId");
		}
		matchCode = getAbstractMatchCode();
		ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);

		matchAdapter = new ZCMatchAdapter(matchs);
		listView.setAdapter(matchAdapter);

		cartDialog = new BaseFullScreenDialog(getActivity(), "", "");
		initCart();
	}

	/**
	 * Pull-to-refresh reloads only the current period's matches, while the reload button on the
	 * error view restarts the chain from the period list.
	 */
	@Override
	protected void bindEvent() {
		zcPidTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (periodPopWindow != null) {
					periodPopWindow.showAsDropDown(zcPidTv);
					expandImg.setImageResource(R.drawable.ic_expand_more_grey_24dp);
				}
			}
		});

		nextBtn.setOnClickListener(new NClick());

		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						httpGetMatch();
					}
				});

		loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {

			@Override
			public void onReload(View v) {
				loadingLayout.setStatus(LoadingLayout.Loading);
				loadSalePeriodData();
			}
		});

		// Clears every selection and resets the footer count, then re-sorts a copy of the match
		// list and hands it to the adapter so the rows redraw without highlights.
		mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> nameList = new ArrayList<String>();
				matchCode.clearItemCode();
				msgTextView.setText("已选择" + 0 + "场比赛");
				List<Match> allDayList = new ArrayList<Match>(matchs);
				for (String name : nameList) {

				}
				Collections.sort(allDayList);
				matchAdapter.refresh(allDayList);
			}
		});
	}

	/**
	 * Starts the load chain: show the spinner, fetch periods, and let a successful period load go
	 * on to fetch matches.
	 */
	@Override
	protected void onCreateView() {
		loadingLayout.setStatus(LoadingLayout.Loading);
		loadSalePeriodData();
	}

	public void setPeriodId(String periodID) {
		this.periodId = periodID;

	}

	/**
	 * 初始化期次菜单
	 */
	private void initPriodPopWindow() {
		// Builds the period dropdown once the period list is filled; ChoosePeriodAdapter receives
		// the same periods list and the current periodId, and reports picks back through
		// onChoosePeriod.
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.pop_choose_period,
				null);
		int w = ViewGroup.LayoutParams.MATCH_PARENT;
		int h = ViewGroup.LayoutParams.WRAP_CONTENT;
		periodPopWindow = new PopupWindow(popupView, w, h, true);
		// Touching the popup content dismisses it; returning false leaves the event unconsumed.
		popupView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (periodPopWindow != null && periodPopWindow.isShowing()) {
					periodPopWindow.dismiss();
				}
				return false;
			}
		});
		// 设置窗口可触摸
		periodPopWindow.setTouchable(true);
		// The dismiss listener puts back the collapsed arrow, undoing the icon change made when
		// the label tap opened the popup.
		periodPopWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						expandImg.setImageResource(R.drawable.ic_expand_less_grey_24dp);
					}
				});
		ChoosePeriodAdapter choosePeriodAdapter = new ChoosePeriodAdapter(
				getActivity(), periods, periodId, this);
		ListView periodLv = (ListView) popupView.findViewById(R.id.lv_period);
		periodLv.setAdapter(choosePeriodAdapter);
	}

	/**
	 * Switching period discards all expanded rows and selections, since match ids restart at "01"
	 * in each period and old picks would attach to the wrong matches.
	 */
	@Override
	public void onChoosePeriod(Period period) {
		setPeriodId(period.getPeriodId());
		String fsTime = period.getEndTime();

		zcPidTv.setText(periodId);
		// For an end time in the form "yyyy-MM-dd HH:mm:ss", substring(0, 16) keeps "yyyy-MM-dd
		// HH:mm"; a value of 16 characters or fewer leaves the previous text in place.
		if (fsTime.length() > 16) {
			zcEtTv.setText(fsTime.substring(0, 16));
		}
		periodPopWindow.dismiss();
		// 选择期次后切换loading界面
		loadingLayout.setStatus(LoadingLayout.Loading);
		selectArray.clear();
		matchCode.clearItemCode();
		msgTextView.setText("已选择" + 0 + "场比赛");
		httpGetMatch();
	}

	
	/**
	 * 查找View
	 */
	protected ChildHolder getViewHolder(int pos, ChildHolder holder, View view) {
		// Only looks up the shared row views; the subclass is expected to create the holder and
		// reuse it through its own view recycling.
		holder.matchRelativeLayout = (RelativeLayout) view.findViewById(R.id.match_layout);
            holder.matchLinearLayout = (LinearLayout) view.findViewById(R.id.match_handle);
		holder.matchIdTextView = (TextView) view.findViewById(R.id.match_id);
		holder.matchNameTextView = (TextView) view.findViewById(R.id.match_name);
		holder.matchTimeTextView = (TextView) view.findViewById(R.id.match_time);
		holder.downArrowImageView = (ImageView) view.findViewById(R.id.match_arrow1);
		holder.upArrowImageView = (ImageView) view.findViewById(R.id.match_arrow);
		holder.matchHomeNameTextView = (TextView) view.findViewById(R.id.match_zhu_name);
		holder.matchVsNameTextView = (TextView) view.findViewById(R.id.match_ping_name);
		holder.matchVisitNameTextView = (TextView) view.findViewById(R.id.match_fu_name);
		holder.homeRankTextView = (TextView) view.findViewById(R.id.fb_zhu_rank);
		holder.visitRankTextView = (TextView) view.findViewById(R.id.fb_fu_rank);
		holder.homeHisTextView = (TextView) view.findViewById(R.id.fb_zhu_zhanji);
		holder.visitHisTextView = (TextView) view.findViewById(R.id.fb_fu_zhanji);
		return holder;
	}

	/**
	 * 过滤，去掉中括号 和 中括号内的内容
	 */
	private String filterName(String name) {
		// The non-greedy pattern strips each bracketed part, so "Team[3]" becomes "Team" and
		// "A[x]B[y]" becomes "AB"; an unmatched "[" is kept.
		return name.replaceAll("\\[[^\\]]*?\\]", "");
	}

	/**
	 * 给比赛条目赋值
	 */
	protected void initHolder(int pos, ChildHolder holder, Match match) {
		// The displayed number is the list position plus one, which matches the zero-padded match
		// id that httpGetMatch builds from the same index.
		holder.matchIdTextView.setText(String.valueOf(pos + 1));
		holder.matchNameTextView.setText(DisplayUtil.getColorSpanned(
				match.getMatchname(), match.getColor()));
		// With a time such as "yyyy-MM-dd HH:mm:ss", characters 10 to 16 are " HH:mm", so only the
		// kick-off clock time is shown.
		holder.matchTimeTextView.setText(match.getMatchtime().substring(10, 16)
				+ "开赛");
		holder.matchHomeNameTextView.setText(filterName(match.getHostname()));
		holder.matchVsNameTextView.setText("VS");
		holder.matchVisitNameTextView.setText(filterName(match.getVisitname()));

		holder.matchRelativeLayout.setOnClickListener(new MClick(pos, holder));

		// Expansion state is read back from selectArray by position, because recycled row views
		// would otherwise keep the previous row's open or closed layout.
		Integer istate = selectArray.get(pos);
		int state = istate == null ? 0 : istate;
		if (state > 0) {
			holder.downArrowImageView.setVisibility(View.GONE);
			holder.upArrowImageView.setVisibility(View.VISIBLE);
			holder.matchLinearLayout.setVisibility(View.VISIBLE);
		} else {
			holder.downArrowImageView.setVisibility(View.VISIBLE);
			holder.upArrowImageView.setVisibility(View.GONE);
			holder.matchLinearLayout.setVisibility(View.GONE);
		}

		holder.homeRankTextView.setText(StringUtil.isEmpty(match.getHlevel()) ? "--"
				: match.getHlevel());
		holder.visitRankTextView.setText(StringUtil.isEmpty(match.getVlevel()) ? "--"
				: match.getVlevel());
		holder.homeHisTextView.setText("查看 >>");
		holder.visitHisTextView.setText("查看 >>");

		// The history links carry team ids; FClick shows a no-data dialog when an id is empty,
		// which happens when optString finds no "htid" or "gtid".
		holder.homeHisTextView.setOnClickListener(new FClick(match.getHid()));
		holder.visitHisTextView.setOnClickListener(new FClick(match.getVid()));
	}

	/**
	 * 初始化比赛赔率的那个textview，并按选中状态变色
	 */
	protected void initItemView(int index, Match match, AbstractMatchCode mCode,
			LinearLayout layout, TextView titleTextView, TextView spTextView) {
		// index is both the bit position in the match's ItemCode value and the position in the
		// match's odds list, so the cell shows odds number index and toggles the same option.
		if (spTextView != null) {
			spTextView.setText(match.getSp(index));
		}
		layout.setOnClickListener(new XClick(index, match, mCode, layout, titleTextView,
                spTextView));
		boolean selected = isSelected(index, match, mCode);
		showSelectView(selected, layout, titleTextView, spTextView);
	}

	/**
	 * 判断选中状态，变色用
	 */
	protected boolean isSelected(int index, Match match, AbstractMatchCode mCode) {
		// Tests one bit of the stored mask: with index 2 the mask is 1L << 2 = 4, so a stored
		// value of 5 (binary 101) gives 5 & 4 = 4 and returns true, while 3 gives 0 and returns
		// false.
		String key = match.getMatchid();
		ItemCode item = mCode.getItemCode(key);
		if (item != null && Long.bitCount(item.getValue() & (1L << index)) > 0) {
			return true;
		} else {
			return false;
		}
	}

	// 选中显示为黄底
	protected void showSelectView(boolean selected, LinearLayout layout,
			TextView titleTextView, TextView spTextView) {
		// The spTextView null checks let cells without an odds label use the same highlight logic.
		if (selected) {
			layout.setBackgroundResource(R.color.darkyellow);
			titleTextView.setTextColor(getResources().getColor(com.studio.jframework.R.color.white));
			if (spTextView != null) {
				spTextView.setTextColor(getResources().getColor(com.studio.jframework.R.color.white));
			}

		} else {
			layout.setBackgroundResource(com.studio.jframework.R.color.white);
			titleTextView.setTextColor(getResources().getColor(R.color.beidan_color));
			if (spTextView != null) {
				spTextView.setTextColor(getResources().getColor(R.color.beidan_color_zhi));
			}

		}
	}

	/**
	 * 初始化购物车
	 */
	private void initCart() {
		// Built once and reused: the cart view, its adapter and its listeners live for the whole
		// fragment, and showDialog only refreshes contents and recomputes the price.
		cartView = inflater.inflate(R.layout.match_zc_touzhu, null);
		View pop = cartView.findViewById(com.studio.jframework.R.id.top);
		// 强制请求焦点
		pop.setFocusable(true);
		pop.setFocusableInTouchMode(true);

		totalMoneyTextView = (TextView) cartView.findViewById(R.id.touzhu_total_price);

		cartTitleTextView = (TextView) cartView.findViewById(R.id.header_title);
		cartTitleTextView = (TextView) cartView.findViewById(R.id.header_title);
		ImageButton closeImageButton = (ImageButton) cartView.findViewById(R.id.back_btn);
		closeImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cartDialog.dialogCancel();
			}
		});

		// The agreement checkbox is added as a list footer, so it scrolls below the last selected
		// match and tapping it opens the agreement page from Rules.rules under "yhxy".
		ListView matchListView = (ListView) cartView.findViewById(R.id.match_list);
		View xieyiView = inflater.inflate(R.layout.touzhu_xieyi_checkbox, null);
		matchListView.addFooterView(xieyiView);
		matchCodeAdapter = new MatchCodeAdapter(matchCode.getItemCodes());
		matchListView.setAdapter(matchCodeAdapter);

		xieyiView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("title", getResources().getString(
						R.string.title_xieyi));
				bundle.putString("url", Rules.rules.get("yhxy"));
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});

		mulEditText = (EditText) cartView.findViewById(R.id.touzhu_edit_bei);
		mulEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// An empty field prices at multiplier 1; above 100000 the text is reset, which
				// fires this watcher again with "100000" and stops there because the cap is no
				// longer exceeded.
				String mulStr = editable.toString();
				int mul = 1;
				if (StringUtil.isNotEmpty(mulStr)) {
					mul = Integer.parseInt(editable.toString().trim());
					if (mul > 100000) {
						mul = 100000;
						mulEditText.setText("100000");
					}
				} 
				
				// Example: with 4 bets at 8 per unit and multiplier 3 the label reads "4注3倍24元",
				// since the total is getMoney() times the multiplier.
				totalMoneyTextView.setText(moneyBean.getZhushu() + "注" + mul
						+ "倍" + (moneyBean.getMoney() * mul) + "元");

			}
		});

		// Group-buy button: builds a trade of type 1 and opens the group-buy screen directly,
		// without the login check the confirm button does.
		cartView.findViewById(R.id.touzhu_hemai_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String mulString = mulEditText.getText().toString().trim();
						if (StringUtil.isEmpty(mulString)) {
							showXDialog("请输入投注倍数");
							return;
						}
						int mul = Integer.parseInt(mulString);
						Intent intent = new Intent(getActivity(),
								CreateHMActivity.class);
						TradeBean trade = new TradeBean();
						trade.setGid(gameId);// 设置游戏ID
						trade.setMoney(moneyBean.getMoney() * mul);// 设置投注金额
						trade.setZhushu(moneyBean.getZhushu());// 设置总注数
						trade.setMuli(mul);// 设置投注倍数
						trade.setCodes(matchCode.getCastCode(gameId));// 设置投注码
						trade.setType(1);// 设置购彩类型
						trade.setPid(periodId);// 当前选择的期次
						intent.putExtra("key_trade", trade);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().startActivity(intent);
					}
				});

		// Confirm button: builds a type 0 trade for a single buyer, with one share in total, and
		// sends it through the login check in toPay before payment.
		cartView.findViewById(R.id.touzhu_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String mulString = mulEditText.getText()
								.toString().trim();
						if (StringUtil.isEmpty(mulString)) {
							showXDialog("请输入投注倍数");
							return;
						}
						int mul = Integer.parseInt(mulString);
						TradeBean trade = new TradeBean();
						trade.setGid(gameId);// 设置游戏ID
						trade.setMoney(moneyBean.getMoney() * mul);// 设置投注金额
						trade.setZhushu(moneyBean.getZhushu());// 设置总注数
						trade.setMuli(mul);// 设置投注倍数
						trade.setCodes(matchCode.getCastCode(gameId));// 设置投注码
						trade.setType(0);// 设置购彩类型
						trade.setPid(periodId);// 当前选择的期次
						trade.setBnum(1);
						trade.setTnum(1);// 设置总份数
						trade.setPnum(0);// 设置购买份数
						trade.setOflag(0);
						trade.setPayType(0);// 设置支付状态为默认
						toPay(trade);
					}
				});

	}

	/**
	 * Sends the stored app token as the cookie to the login-check endpoint; a success code opens
	 * PayActivity with the trade, otherwise UserLogin opens with the trade marked to continue to
	 * PayActivity.
	 */
	private void toPay(final TradeBean tradeBean) {
		String url = ProtocolConfig.checkLoginPath();
		LogUtils.d(TAG, "http请求地址:" + url);
		VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "Http请求成功:" + response);
						ResponseResult result = new ResponseResult(response);
						if (result.isReqCodeSuccess()) {
							Intent intent = new Intent(getActivity(),
								PayActivity.class);
							intent.putExtra("key_trade", tradeBean);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(), UserLogin.class);
							tradeBean.setXClass(PayActivity.class);
							intent.putExtra("key_trade", tradeBean);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().startActivity(intent);
						
						}
					}
				}, new Response.ErrorListener() {
					// A network failure here is only logged, so the user stays in the cart with no
					// message.
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
					}
				});
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	/**
	 * 确认，计算每个的钱
	 */
	private void initMoney() {

		// An empty field counts as multiplier 1, as in the watcher; moneyBean is recomputed from
		// the current selections each time, which is why DanClick calls this after each banker
		// change.
		String mulStr = mulEditText.getText().toString().trim();
		int mul = 1;
		if (!StringUtil.isEmpty(mulStr)) {
			mul = Integer.parseInt(mulStr);
		}
		moneyBean = matchCode.getMatchMoneyBean(gameId);
		totalMoneyTextView.setText(moneyBean.getZhushu() + "注" + mul + "倍"
				+ (moneyBean.getMoney() * mul) + "元");
	}

	/**
	 * 展示共计多少钱
	 */
	public void showDialog() {
		// Resets item-code state on the shared matchCode before listing its codes, then recomputes
		// the price, so the cart is rebuilt from the current selections on every open.
		cartTitleTextView.setText(GameConfig.getGameName(gameId) + "投注");

		matchCode.clearItemCodeState();
		matchCodeAdapter.refresh(matchCode.getItemCodes());

		initMoney();

		cartDialog.showDialog();
		// The cart view is shown at the full display width inside the full-screen dialog.
		cartDialog.showView(cartView, DisplayUtil.getDisplayWidth(getActivity()), false);
	}

	/**
	 * 请求服务器数据
	 */
	public void loadSalePeriodData() {
		// The first link in the load chain: success fills periods and calls httpGetMatch, while an
		// empty result, a parse failure or a network error each stop the chain with their own
		// loading status.
		String url = ProtocolConfig.getSalePeriodData(gameId);
		LogUtils.d(TAG, "http请求地址:" + url);
		VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "Http请求成功:" + response);

						try {
							List<Period> plist = new ArrayList<Period>();
							JSONObject obj = new JSONObject(response);
							JSONObject data = obj.getJSONObject("period");
							JSONArray arr = new JSONArray();
							// The server may send "row" as one object or as an array; both are put
							// into one JSONArray so the loop below handles a single period too.
							Object object = data.get("row");
							if (object instanceof JSONObject) {
								arr.put(object);
							} else if (object instanceof JSONArray) {
								arr = (JSONArray) object;
							}
							// The Date header uses the HTTP date format, for example "EEE, dd MMM
							// yyyy HH:mm:ss z", and is parsed with Locale.US so English day and
							// month names work on any device locale; a missing header makes parse
							// throw, which lands in the catch below.
							SimpleDateFormat format = new SimpleDateFormat(
									"EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
							Date sysTime = format.parse(sysDate);
							Calendar cal = Calendar.getInstance();

							int len = arr.length();
							for (int i = 0; i < len; i++) {
								JSONObject jsondata = arr.getJSONObject(i);
								String periodId = jsondata.getString("pid");
								String endTime = jsondata.getString("et");
								cal.setTime(DateUtil.getDate(endTime, "yyyy-MM-dd HH:mm:ss"));
								// Periods whose end time is already before the server time are
								// skipped, so only open periods reach the list; server time is
								// used rather than the phone clock.
								if (sysTime.after(cal.getTime())) {
									continue;
								}
								String awardTime = jsondata.getString("at");
								Period period = new Period(periodId, endTime,
										awardTime);
								plist.add(period);
								Collections.sort(plist);
							}
							// periods is cleared and refilled rather than replaced because the
							// same list object goes to the cache and to ChoosePeriodAdapter.
							if (plist.size() > 0) {
								periods.clear();
								periods.addAll(plist);
								CachePeriod cache = new CachePeriod();
								cache.setCacheTime(System.currentTimeMillis());
								cache.setPeriodList(periods);
								CacheManage.getInstance().putCachePeriod(gameId, cache);
								// After sorting, the first period becomes the default selection;
								// its id is set before httpGetMatch because that request builds
								// its URL from periodId.
								Period period = periods.get(0);
								setPeriodId(period.getPeriodId());
								String dsTime = period.getPeriodId();
								String fsTime = period.getEndTime();
								zcPidTv.setText(dsTime);
								if (fsTime.length() > 16) {
									zcEtTv.setText(fsTime.substring(0, 16));
								}
								initPriodPopWindow();

								httpGetMatch();
							} else {
								swipeRefreshLayout.setRefreshing(false);
								loadingLayout.setEmptyText("当前无可销售期次").setStatus(
										LoadingLayout.Empty);
							}
						} catch (Exception e) {
							swipeRefreshLayout.setRefreshing(false);
							loadingLayout.setErrorText("数据解析错误").setStatus(
									LoadingLayout.Error);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						swipeRefreshLayout.setRefreshing(false);
						loadingLayout.setStatus(LoadingLayout.No_Network);
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
					}
				}) {
			// Overrides the parse step only to capture the Date header; Volley runs this before
			// delivering the response, so sysDate is set when onResponse reads it. The body is
			// decoded as UTF-8 whatever charset the headers name.
			@Override
			protected com.android.volley.Response<String> parseNetworkResponse(
					NetworkResponse response) {
				com.android.volley.Response<String> parsed;
				try {
					Map<String, String> responseHeaders = response.headers;
					sysDate = responseHeaders.get("Date");
					String dataString = new String(response.data, "UTF-8");
					LogUtils.e(TAG, sysDate);
					parsed = com.android.volley.Response.success(dataString,
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					parsed = com.android.volley.Response.error(new ParseError(e));
				}
				return parsed;
			}
		};
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	/**
	 * 请求当前期次的比赛数据
	 */
	public void httpGetMatch() {
		// Requests matches for gameId and the current periodId; the swipe spinner is stopped as
		// soon as a response arrives, before parsing.
		String url = ProtocolConfig.getMatchPath(gameId, periodId);
		LogUtils.d(TAG, "http请求地址:" + url);
		VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "Http请求成功:" + response);
						swipeRefreshLayout.setRefreshing(false);
						try {
							JSONObject payloadJsonObj = new JSONObject(response);
							// 注意一下,这里要拿rows,不然拿不到数据
							JSONObject rowsJson = payloadJsonObj.getJSONObject("rows");
							Object o = null;
							// A null or absent "row" leaves array null, which gives len 0 and ends
							// in the empty status instead of an error.
							if (rowsJson.isNull("row")) {
								// 不做处理
							} else {
								o = rowsJson.get("row");
							}
							JSONArray array = null;
							if (o instanceof JSONObject) {
								array = new JSONArray();
								array.put(o);
							} else if (o instanceof JSONArray) {
								array = (JSONArray) o;
							}

							int len = array == null ? 0 : array.length();
							// For game id "83" the rows come in pairs, so len counts pairs: 28
							// rows give 14 matches, and with an odd count such as 5 the last row
							// is ignored.
							if ("83".equals(gameId)) {
								// 胜负彩2条数据组成一场比赛
								len /= 2;
							}

							List<Match> tmpMatchs = new ArrayList<Match>();
							for (int i = 0; i < len; i++) {
								int realPos = i;
								if ("83".equals(gameId)) {
									// 每场比赛占两条数据，取第一条的位置
									realPos = i * 2;
								}
								Match match = new Match();
								JSONObject json = array.getJSONObject(realPos);
								match.setMatchname(json.getString("mname"));
								String homeName = json.getString("hn");
								match.setHostname(homeName);
								String guestName = json.getString("gn");
								match.setVisitname(guestName);
								match.setColor(json.getString("cl"));
								match.setBet3(json.getString("b3"));
								match.setBet1(json.getString("b1"));
								match.setBet0(json.getString("b0"));
								// Match ids are the one-based position padded to two digits, so
								// index 0 becomes "01"; these ids are the keys used by matchCode
								// for selections.
								match.setMatchid(StringUtil.getLeftPadding(String.valueOf(i + 1), "0", 2));
								String matchTime = json.getString("bt");
								match.setMatchtime(matchTime);

								String hid = json.optString("htid");
								match.setHid(hid);
								String vid = json.optString("gtid");
								match.setVid(vid);
								String hlevel = json.optString("hm");
								match.setHlevel(hlevel);
								String vlevel = json.optString("am");
								match.setVlevel(vlevel);

								// The odds are stored in the order b3, b1, b0, and that order sets
								// the index and bit number each odds cell uses.
								match.addSp(match.getBet3());
								match.addSp(match.getBet1());
								match.addSp(match.getBet0());

								// In paired mode the second row's b3, b1 and b0 are appended, so
								// such a match has six odds at indices 0 to 5 and its other fields
								// come from the first row only.
								if ("83".equals(gameId)) {
									// 第二条数据的赔率追加到同一场比赛
									JSONObject nextJson = array.getJSONObject(realPos + 1);
									match.addSp(nextJson.getString("b3"));
									match.addSp(nextJson.getString("b1"));
									match.addSp(nextJson.getString("b0"));
								}
								tmpMatchs.add(match);
							}

							// An empty parse keeps the previous matches in matchs and the adapter
							// and only switches to the empty view.
							if (tmpMatchs.size() > 0) {
								matchs.clear();
								matchs.addAll(tmpMatchs);
								matchAdapter.refresh(matchs);
								loadingLayout.setStatus(LoadingLayout.Success);
							} else {
								loadingLayout.setEmptyText("当前无可售比赛").setStatus(LoadingLayout.Empty);
							}
						} catch (Exception e) {
							loadingLayout.setErrorText("数据解析错误").setStatus(LoadingLayout.Error);

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						swipeRefreshLayout.setRefreshing(false);
						loadingLayout.setStatus(LoadingLayout.No_Network);
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
					}
				});
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	/**
	 * Supplies the bet-code model for this game; it is called once, during initialization.
	 */
	public abstract AbstractMatchCode getAbstractMatchCode();

	/**
	 * 适配器，子类自行实现
	 */
	public class ZCMatchAdapter extends BaseAdapter {
		/**
		 * A private copy of the rows; refresh clears and refills it, so the list passed in can be
		 * the fragment's own matchs without aliasing.
		 */
		List<Match> matchs;
		int size;

		public ZCMatchAdapter(List<Match> matchs) {
			refresh(matchs);
		}

		/**
		 * size is cached here and returned by getCount, so the count stays in step with the copied
		 * list only through refresh.
		 */
		public void refresh(List<Match> matchs) {
			if (this.matchs == null) {
				this.matchs = new ArrayList<Match>();
			}
			this.matchs.clear();
			this.matchs.addAll(matchs);
			this.size = this.matchs.size();
			notifyDataSetChanged();
		}

		public int getCount() {
			return size;
		}

		public Object getItem(int pos) {
			return matchs.get(pos);
		}

		public long getItemId(int id) {
			return id;
		}

		public View getView(int pos, View view, ViewGroup vg) {
			Match match = matchs.get(pos);
			return getBaseChildView(pos, view, match);
		}
	}

	/**
	 * Subclasses build each row, usually with getViewHolder, initHolder and initItemView, and must
	 * return the view to show for pos.
	 */
	public abstract View getBaseChildView(int pos, View view, Match match);

	/**
	 * 展开录入下注栏
	 */
	class MClick implements View.OnClickListener {
		/**
		 * Toggles the betting panel of one row; the holder is the one bound when the row was
		 * drawn, so the views change at once without a list refresh.
		 */
		int pos;
		ChildHolder holder;

		public MClick(int pos, ChildHolder holder) {
			this.pos = pos;
			this.holder = holder;
		}

		public void onClick(View v) {
			Integer istate = selectArray.get(pos);
			int state = istate == null ? 0 : istate;
			// Cycles the state 0 to 1 to 0; an open row is stored as 1 and a closed row is
			// removed, so absence in selectArray means collapsed.
			state = ((++state) % 2);
			if (state > 0) {
				//当前为展开状态
				selectArray.put(pos, state);
				holder.downArrowImageView.setVisibility(View.GONE);
				holder.upArrowImageView.setVisibility(View.VISIBLE);
				holder.matchLinearLayout.setVisibility(View.VISIBLE);
			} else {
				//收起录入
				selectArray.remove(pos);
				holder.downArrowImageView.setVisibility(View.VISIBLE);
				holder.upArrowImageView.setVisibility(View.GONE);
				holder.matchLinearLayout.setVisibility(View.GONE);
			}
		}
	}

	/*查看比赛详细*/
	class FClick implements View.OnClickListener {
		/**
		 * Holds a team id, despite the field name, which is passed to the match-detail screen as
		 * "key_matchId" together with the current game and period.
		 */
		String matchId;

		public FClick(String matchId) {
			this.matchId = matchId;
		}

		public void onClick(View v) {
			if (StringUtil.isEmpty(matchId)) {
				showXDialog("暂无数据");
			} else {
				Intent intent = new Intent(getActivity(), VSActivity.class);
				intent.putExtra("key_gameId", gameId);
				intent.putExtra("key_periodId", periodId);
				intent.putExtra("key_matchId", matchId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(intent);
			}
		}
	}

	/**
	 * Holds the shared row views that getViewHolder fills and initHolder binds; subclasses can
	 * extend it with their own odds cells.
	 */
	public class ChildHolder {
		RelativeLayout matchRelativeLayout;
		LinearLayout matchLinearLayout;
		TextView matchIdTextView;
		ImageView downArrowImageView;
		ImageView upArrowImageView;
		TextView matchNameTextView;
		TextView matchTimeTextView;
		TextView matchHomeNameTextView;
		TextView matchVsNameTextView;
		TextView matchVisitNameTextView;
		TextView homeRankTextView;
		TextView visitRankTextView;
		TextView homeHisTextView;
		TextView visitHisTextView;
	}

	/**
	 * 查看录入下注所有记录
	 */
	class MatchCodeAdapter extends BaseAdapter {

		int size;
		/**
		 * True when more matches are selected than getMaxMatch allows, which is when banker
		 * buttons are shown on cart rows.
		 */
		boolean hasDan;

		List<ItemCode> itemCodes;

		public MatchCodeAdapter(List<ItemCode> itemCodes) {
			refresh(itemCodes);
		}

		/**
		 * hasDan is recomputed on each refresh, so adding or removing selections shows or hides
		 * the banker buttons the next time the cart opens. Example: with a limit of 9 and 11
		 * selected matches, 11 > 9 makes it true.
		 */
		public void refresh(List<ItemCode> itemCodes) {
			if (this.itemCodes == null) {
				this.itemCodes = new ArrayList<ItemCode>();
			}
			this.itemCodes.clear();
			this.itemCodes.addAll(itemCodes);
			this.size = this.itemCodes.size();
			// 判断下是否有胆
			int max = matchCode.getMaxMatch(gameId);
			int num = matchCode.selectMatchNum(gameId);
			hasDan = (num > max);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int pos) {
			return itemCodes.get(pos);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int pos, View view, ViewGroup vg) {
			MatchHolder holder;
			// Standard view recycling: a new row inflates the layout and stores its holder as the
			// tag, and reused rows read it back.
			if (view == null) {
				holder = new MatchHolder();
				view = inflater.inflate(R.layout.item_match_cart, null);
				holder.matchIdTextView = (TextView) view.findViewById(R.id.match_id);
				holder.matchNameTextView = (TextView) view.findViewById(R.id.match_name);
				holder.matchTimeTextView = (TextView) view.findViewById(R.id.match_time);
				holder.matchHomeNameTextView = (TextView) view
						.findViewById(R.id.match_zhu_name);
				holder.matchVsNameTextView = (TextView) view
						.findViewById(R.id.match_ping_name);
				holder.matchVisitNameTextView = (TextView) view
						.findViewById(R.id.match_fu_name);

				holder.itemTextView = (TextView) view.findViewById(R.id.match_touzhu);
				holder.danButton = (Button) view.findViewById(R.id.match_dan);
				view.setTag(holder);
			} else {
				holder = (MatchHolder) view.getTag();
			}

			ItemCode itemCode = itemCodes.get(pos);
			Match match = itemCode.getMatch();
			holder.matchIdTextView.setText(match.getMatchid());
			holder.matchNameTextView.setText(DisplayUtil.getColorSpanned(
					match.getMatchname(), match.getColor()));
			holder.matchTimeTextView.setText(match.getMatchtime().substring(10, 16)
					+ "开赛");
			holder.matchVsNameTextView.setText("VS");
			holder.matchHomeNameTextView.setText(match.getHostname());
			holder.matchVisitNameTextView.setText(match.getVisitname());

			String key = match.getMatchid();
			// The bet text comes from matchCode by match id, so it shows the options chosen on the
			// main list.
			holder.itemTextView.setText(matchCode.getMatchItemString(gameId, key));
			if (hasDan) {
				holder.danButton.setVisibility(View.VISIBLE);
				// A state above 0 marks the match as a banker and gets the darker button.
				if (itemCode.getState() > 0) {
					holder.danButton.setBackgroundResource(R.drawable.btn_darkgrey);
				} else {
					holder.danButton.setBackgroundResource(R.drawable.btn_deep_gray);
				}
				holder.danButton.setOnClickListener(new DanClick(itemCode));
			} else {
				holder.danButton.setVisibility(View.GONE);
			}
			return view;
		}

		class MatchHolder {
			TextView matchIdTextView;
			TextView matchNameTextView;
			TextView matchTimeTextView;
			TextView matchHomeNameTextView;
			TextView matchVsNameTextView;
			TextView matchVisitNameTextView;
			TextView itemTextView;
			Button danButton;
		}

		/**
		 * Toggles banker state on the ItemCode stored in matchCode, looked up again by match id,
		 * and then reprices and redraws the cart.
		 */
		class DanClick implements View.OnClickListener {

			ItemCode itemCode;

			public DanClick(ItemCode itemCode) {
				this.itemCode = itemCode;
			}

			@Override
			public void onClick(View v) {
				Match match = itemCode.getMatch();
				String key = match.getMatchid();
				ItemCode mainItemCode = matchCode.getItemCode(key);
				if (mainItemCode.getState() > 0) {
					// 这个比赛已经变成了胆
					mainItemCode.setState(0);
				} else {
					// 变胆
					int max = matchCode.getMaxMatch(gameId);
					int selectedDan = matchCode.selectDanNum(gameId);
					// At most max - 1 bankers are allowed: with a limit of 9, a ninth banker is
					// refused once 8 are set and the toast says 8.
					if (selectedDan >= max - 1) {
						showShortToast("最多只能选" + (max - 1) + "个胆");
						return;
					}
					mainItemCode.setState(1);
				}
				// The price is recomputed before the list refresh because banker choices change
				// the count the money bean reports.
				initMoney();
				matchCodeAdapter.refresh(matchCode.getItemCodes());
			}
		}

	}

	/**
	 * 点击下一步按钮跳转至确认投注栏
	 */
	public class NClick implements View.OnClickListener {

		/**
		 * Despite the variable name, getMaxMatch here is the minimum number of matches that must
		 * be selected before the cart opens.
		 */
		public void onClick(View v) {
			int select_num = matchCode.selectMatchNum(gameId);
			int min = matchCode.getMaxMatch(gameId);
			if (select_num < min) {
				showXDialog("必须选满" + min + "场比赛!");
				return;
			} else {
				showDialog();
			}
		}
	}

	/**
	 * Click handler for one odds cell; value is the option index, whose bit it toggles in that
	 * match's ItemCode.
	 */
	public class XClick implements View.OnClickListener {
		int value;
		LinearLayout layout;
		Match match;
		AbstractMatchCode mCode;
		TextView titleTextView;
		TextView spTextView;

		public XClick(int value, Match match, AbstractMatchCode mCode, LinearLayout layout,
				TextView titleTextView, TextView spTextView) {
			this.value = value;
			this.layout = layout;
			this.match = match;
			this.mCode = mCode;
			this.titleTextView = titleTextView;
			this.spTextView = spTextView;
		}

		/**
		 * Three cases: no ItemCode yet creates one with only this bit; a set bit is cleared and
		 * the ItemCode removed when no bits remain; an unset bit is added. Example: value 1 on a
		 * mask of 5 gives 7; clicking bit 0 on a mask of 1 gives 0 and removes the match.
		 */
		public void onClick(View v) {
			String key = match.getMatchid();
			ItemCode item = mCode.getItemCode(key);
			boolean selected = false;
			// 获取缓存的item对象
			if (item == null) {
				// 第一次点击，重新创建
				item = new ItemCode(match, (1L << value));
				mCode.putItemCode(key, item);
				// 背景那里添加文字高亮显示
				selected = true;
			} else {
				if (Long.bitCount(item.getValue() & (1L << value)) > 0) {
					// 如果已经被选中
					item.setValue(item.getValue() & (~(1L << value)));
					// 判断是否还有选中
					if (Long.bitCount(item.getValue()) == 0) {
						// 没有选中内容，移除
						mCode.removeItemCode(key);
					} else {
						// 还有选中
						mCode.putItemCode(key, item);
					}
				} else {
					// 未选中，点击后选中
					item.setValue(item.getValue() | (1L << value));
					mCode.putItemCode(key, item);
					// 背景那里添加文字高亮显示
					selected = true;
				}
			}
			// Only this cell is recoloured here; the footer count comes from matchCode, so a match
			// counts once however many of its options are chosen.
			showSelectView(selected, layout, titleTextView, spTextView);
			// 刷新选择了的场次数量
			msgTextView.setText("已选择" + mCode.selectMatchNum(gameId) + "场比赛");
		}
	}
}
