/*
 * Drives a lottery bet screen: the player picks balls for one play at a time, the picks become
 * bets in a cart, and the cart dialog sends them on to a direct order, multi-period follow-up,
 * advanced follow-up or group-buy screen. Subclasses supply the AbstractCode that knows the plays
 * and balls, and a getMissGameCode hook that runs after each play switch; showMissCode can swap in
 * a new code model and rebuild the ball area from it. Background threads, looping while living is
 * true, poll the server for sale periods and recent draw results, store them in CacheManage, and
 * read them back into the UI through handler posts. A countdown thread ticks the seconds left in
 * the current period and flags a reload when it reaches zero or on a fixed interval.
 */
package com.prirara.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.createproject.CreateHMActivity;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.adapter.CastCodeAdapter;
import com.prirara.adapter.HistoryCodeAdapter;
import com.prirara.bean.GameBall;
import com.prirara.bean.HistoryCode;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.Period;
import com.prirara.bean.TradeBean;
import com.prirara.bridge.ZhuijiaOnClickListener;
import com.prirara.cache.CacheHistoryCode;
import com.prirara.cache.CacheManage;
import com.prirara.cache.CachePeriod;
import com.prirara.cart.CodeListCart;
import com.prirara.component.CastCodeFooter;
import com.prirara.component.PeriodAndMultiplyTool;
import com.prirara.component.PeriodInfoTool;
import com.prirara.component.TenPeriodTool;
import com.prirara.config.GameConfig;
import com.prirara.config.Rules;
import com.prirara.data.AreaNum;
import com.prirara.net.NetWorkUtil;
import com.prirara.net.protocal.PeriodProtocal;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.ui.XViewGroup;
import com.prirara.ui.dialog.base.BaseDialog;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.tool.BallManage;
import com.prirara.util.watcher.MultiplyTextWatcher;
import com.prirara.util.watcher.PeriodTextWatcher;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class GameFragment extends BaseFragment implements View.OnClickListener {

	protected String TAG = "GameFragment";

	/**
	 * Holds the bets added so far; the same instance is given to the adapter,
	 * PeriodAndMultiplyTool and ZhuijiaOnClickListener, so they all work on one cart that the
	 * trade buttons read.
	 */
	CodeListCart cart = new CodeListCart();

	// 投注列表
	CastCodeAdapter adapter;
	// 近十期开奖号码列表
	HistoryCodeAdapter historyAdapter;

	// 存放近十期开奖号码数据
	List<HistoryCode> tenHistoryCode = new ArrayList<HistoryCode>();

	// 存放在售期次信息，获取期次ID
	List<Period> periods = new ArrayList<Period>();

	// 期次及倍数操作工具
	PeriodAndMultiplyTool periodAndMultiplyTool = new PeriodAndMultiplyTool();

	// 玩法视图
	LinearLayout ballLinearLayout;
	/**
	 * Shows the bet count and price of the current selection at 2 per bet, and is reset to zero
	 * bets whenever the selection is cleared or moved into the cart.
	 */
	TextView betInfoTV;
	PeriodInfoTool periodInfoTool;
	RelativeLayout moneyRelativeLayout;

	ScrollView scroll;
	LinearLayout showTime;

	// 投注列表对话框
	BaseDialog cartDialog;
	// 投注列表对话框中的View
	View cartView;
	// 关闭投注列表按钮
	ImageButton closeImageButton;
	// 近十期开奖信息
	TenPeriodTool tenPeriodTool;

	// 当前玩法位置
	int position;

	/**
	 * 存放玩法区域view
	 */
	List<View> ballViews;

	/**
	 * Sliding container holding the recent-draws list; expanded at start and collapsed when there
	 * is no network.
	 */
	XViewGroup xViewGroup;
	// 机选1注
	Button touzhu_add_auto;


	@Override
	public List<String> getTitles() {
		return gameCode.getTitles();
	}

	/**
	 * 摇出号码 要检验posistion
	 *
	 * @param posistion
	 */
	public boolean shackAction(int posistion) {
		boolean flag = false;
		// Random picks are applied only when the play supports shaking and the cart dialog is not
		// on screen, so a shake cannot change the selection behind the open cart.
		if (gameCode.shackPosition(posistion)
				&& (null == cartDialog || !cartDialog.isShowing())) {
			AbstractCode gc = getGameCode();
			List<List<Integer>> randomCodeIndex = gc
					.getRandomListId(posistion);
			int len = randomCodeIndex.size();
			// The selection is cleared first so the random picks replace, rather than add to, what
			// the player had chosen.
			gc.clearSelectBall(posistion);
			GameBall ball = gc.getGameBall(posistion);
			AreaNum[] areaNums = ball.getBallAreaNums();
			for (int i = 0; i < len; i++) {
				List<Integer> bs = randomCodeIndex.get(i);
				// Random indexes are relative to each area; adding the area's start ID gives the
				// same ball ID a tap passes to initBallData in onClick, e.g. index 3 in an area
				// starting at 20 gives 23. The index list must not have more entries than the ball
				// has areas.
				int start = areaNums[i].getStartId();
				for (int bid : bs) {
					BallManage.initBallData(bid + start, gameId, ball);
				}
			}
			flag = true;
			// The count uses the current play position field, and each bet costs 2, so 3 bets
			// display as 共3注 6元.
			int zhushu = gameCode.calculateCodeNum(position);
			betInfoTV.setText("共" + zhushu + "注 " + (zhushu * 2) + "元");
		}
		return flag;
	}

	/**
	 * Row holding the multi-period follow-up entry in the cart dialog; shown only for games that
	 * are not KP.
	 */
	private LinearLayout mpZhuiHaoLl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (null != gameCode) {
			// The context is handed to the code model before any ball view is built from it.
			gameCode.setContext(context);
		}
		cartDialog = new BaseDialog(getActivity(), "", "");
		// getArguments() must not be null here, so the fragment has to be created with a bundle
		// holding key_play_selected.
		position = getArguments().getInt("key_play_selected");
		// One null slot per play lets showView build each play's ball view lazily and find it by
		// play position.
		ballViews = new ArrayList<View>();
		int size = gameCode.getSize();
		for (int i = 0; i < size; i++) {
			ballViews.add(null);
		}

	}

	/**
	 * Latest ball view built by showView; onCreateView uses its own local view instead.
	 */
	private View view;
	/**
	 * Top section kept so showMissCode can re-add it at the head of the ball area after removing
	 * all its children.
	 */
	private View timeView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.game_buycenter, null);
		// Order matters: initView creates betInfoTV and periodInfoTool, and initCart builds the
		// adapter and the cart dialog view, before loadData's threads post updates and showView
		// writes to betInfoTV.
		initView(view);
		// 奖池
		initMoneyRelativeLayout(view);
		initCart(view);
		initBottom(view);
		loadData();
		showView(position);
		return view;
	}

	private void initMoneyRelativeLayout(View view) {
		moneyRelativeLayout = (RelativeLayout) view.findViewById(R.id.pool);
		// 只有超级大乐透或者双色球 才显示奖池信息
		if (!"01".equals(gameId) && !"50".equals(gameId)) {
			moneyRelativeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化投注车
	 *
	 * @param view
	 */
	private void initCart(View view) {

		// 点击购物车的个数
		TextView textView = (TextView) view.findViewById(R.id.dc_cart_num);
		// Hands the badge and the dialog's total label to the cart so it can write counts and
		// money into them.
		cart.setCartTextView(textView);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The cart dialog's content is inflated once here and reused each time showPopupWindow
		// opens the dialog.
		cartView = inflater.inflate(R.layout.popup_touzhu_szc, null);
		TextView totalMoneyTv = (TextView) cartView
				.findViewById(R.id.touzhu_total_price);
		cart.setTotalMoneyTextView(totalMoneyTv);
		closeImageButton = (ImageButton) cartView.findViewById(R.id.back_btn);
		TextView titleTv = (TextView) cartView.findViewById(R.id.header_title);
		titleTv.setText(GameConfig.getGameName(gameId) + "投注");
		Button addOneBtn = (Button) cartView
				.findViewById(R.id.touzhu_add_one);
		closeImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cartDialog.dialogCancel();
			}
		});
		// This button only closes the dialog, returning the player to the ball area to pick
		// another bet.
		addOneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cartDialog.dialogCancel();
			}
		});
		// 机选一注
		touzhu_add_auto = (Button) cartView
				.findViewById(R.id.touzhu_add_auto);

		mpZhuiHaoLl = (LinearLayout) cartView
				.findViewById(R.id.ll_mp_zhihao);
		TextView manPinBt = (TextView) cartView
				.findViewById(R.id.man_pin_zhui_hao);

		manPinBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Multi-period follow-up needs at least one bet and a loaded period; the first
				// sale period is sent as the starting period ID, and the trade carries the bet
				// list as well as the encoded codes.
				if (cart.hasCode()) {
					if (null != periods && periods.size() > 0) {
						List<CastCode> codes = cart.getCodes();
						for (CastCode code : codes) {
							LogUtils.d(TAG, "code.toString() : "
									+ code.toString());
						}
						hideKeyBoard();
						Intent intent = new Intent(context,
								MPZhuiHaoActivity.class);

						String multiply = periodAndMultiplyTool.mulEditText
								.getText().toString();

						TradeBean trade = new TradeBean();
						trade.setGid(gameId);
						trade.setMoney(cart.getMoney());
						trade.setZhushu(cart.getZhushu());
						trade.setMuli(cart.getMuls());
						trade.setCodes(cart.getCastCode());
						trade.setType(1);
						trade.setPid(periods.get(0).getPeriodId());
						trade.setCodeList(cart.getCodes());
						// Overrides the cart multiple set above with the typed value.
						// Empty or non-numeric text keeps the cart's value.
						try {
							trade.setMuli(Integer.parseInt(multiply));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						intent.putExtra("key_trade", trade);
						intent.putExtra("key_gameId", gameId);
						// The flag allows startActivity from the stored context even when it is
						// not an Activity context.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						toastShow("获取投注期次失败,不能发起追号!");
					}
				} else {
					toastShow("至少需要一注号码,才能追号!");
				}
			}
		});

		touzhu_add_auto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A random bet for the current play goes straight into the cart; showPopupWindow
				// shows this button only for plays whose shackPosition is true.
				CastCode tmpCode = gameCode.getRandomCode(position);
				LogUtils.d("bet", "position : " + position);
				cart.putGameCode(tmpCode);
				cart.showCodeNums();
				adapter.refresh(cart);
			}
		});
		// 快开专用高级追号
		Button gaojiBtn = (Button) cartView
				.findViewById(R.id.zhuihao_gaoji_btn);
		gaojiBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the same trade fields as multi-period follow-up, but the typed multiple is
				// not read, so the cart's multiple is sent as is.
				if (cart.hasCode()) {
					List<CastCode> codes = cart.getCodes();
					for (CastCode code : codes) {
						LogUtils.d(TAG, "code.toString() : " + code.toString());
					}
					if (null != periods && periods.size() > 0) {
						hideKeyBoard();
						Intent intent = new Intent(context,
								ZhuiHaoActivity.class);
						TradeBean trade = new TradeBean();
						trade.setGid(gameId);
						trade.setMoney(cart.getMoney());
						trade.setZhushu(cart.getZhushu());
						trade.setMuli(cart.getMuls());
						trade.setCodes(cart.getCastCode());
						trade.setType(1);
						trade.setPid(periods.get(0).getPeriodId());
						trade.setCodeList(cart.getCodes());
						intent.putExtra("key_trade", trade);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						// 跳转失败，停留在购物车页面
						toastShow("获取投注期次失败,不能发起高级追号!");
					}
				} else {
					toastShow("至少需要一注号码,才能高级追号!");
				}
			}
		});
		// 合买
		Button hemaiBtn = (Button) cartView.findViewById(R.id.touzhu_hemai_btn);
		// KP games offer advanced follow-up only; other games offer multi-period follow-up and
		// group buy instead.
		if (GameConfig.isKP(gameId)) {
			mpZhuiHaoLl.setVisibility(View.GONE);
			gaojiBtn.setVisibility(View.VISIBLE);
			hemaiBtn.setVisibility(View.GONE);
		} else {
			mpZhuiHaoLl.setVisibility(View.VISIBLE);
			gaojiBtn.setVisibility(View.GONE);
			hemaiBtn.setVisibility(View.VISIBLE);
		}
		hemaiBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Group buy sends the same trade header but no bet list, only the encoded codes.
				if (cart.hasCode()) {
					if (null != periods && periods.size() > 0) {
						hideKeyBoard();
						Intent intent = new Intent(context,
								CreateHMActivity.class);
						TradeBean trade = new TradeBean();
						trade.setGid(gameId);
						trade.setMoney(cart.getMoney());
						trade.setZhushu(cart.getZhushu());
						trade.setMuli(cart.getMuls());
						trade.setCodes(cart.getCastCode());
						trade.setType(1);
						trade.setPid(periods.get(0).getPeriodId());
						intent.putExtra("key_trade", trade);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						// 跳转失败，停留在购物车页面
						toastShow("获取投注期次失败,不能发起合买!");
					}
				} else {
					toastShow("至少需要一注号码,才能发起合买!");
				}
			}
		});
		Button touzhuBtn = (Button) cartView.findViewById(R.id.touzhu_confirm);
		touzhuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cart.hasCode()) {
					// With bets but no periods loaded yet, the tap does nothing; with fewer loaded
					// periods than the periods chosen in the cart, the order is refused.
					if (null != periods && periods.size() > 0) {
						if (periods.size() < cart.getPids()) {
							toastShow("获取期次数量错误!");
						} else {
							TradeBean trade = new TradeBean();
							trade.setGid(gameId);
							trade.setMoney(cart.getMoney());
							trade.setZhushu(cart.getZhushu());
							trade.setMuli(cart.getMuls());
							trade.setCodes(cart.getCastCode());
							// Type 0 marks a direct order, where the follow-up and group-buy
							// screens send type 1.
							trade.setType(0);
							trade.setPid(periods.get(0).getPeriodId());
							// More than one period makes a follow-up order: zflag carries the stop
							// checkbox state as 1 or 0, and periods and multiples are parallel
							// comma lists taken from the front of the sale-period list. For 3
							// periods at multiple 2 they read p0,p1,p2 and 2,2,2.
							if (cart.getPids() > 1) {
								trade.setPayType(3);
								DebugLogUtil.d("test============= " + stop);
								trade.setZflag(stop);
								StringBuffer psb = new StringBuffer();
								StringBuffer msb = new StringBuffer();
								for (int i = 0; i < cart.getPids(); i++) {
									psb.append(periods.get(i).getPeriodId());
									msb.append(cart.getMuls());
									if (i != cart.getPids() - 1) {
										psb.append(",");
										msb.append(",");
									}
								}
								trade.setPeriods(psb.toString());
								trade.setMulitys(msb.toString());
							} else {
								trade.setBnum(1);
								trade.setTnum(1);
								trade.setPnum(0);
								trade.setOflag(0);
								// 代购
								trade.setPayType(0);
							}
							// toPay checks the login state off the main thread before opening
							// payment.
							toPay(trade);
						}
					}
				} else {
					// With an empty cart the message depends on whether more than one period is
					// chosen.
					if (cart.getPids() > 1) {
						toastShow("至少需要一注号码,才能发起追号!");
					} else {
						toastShow("至少需要一注号码,才能发起代购!");
					}

				}
			}
		});
		View.OnClickListener clearListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both footer variants use this listener; refreshing the adapter redraws the list
				// from the emptied cart.
				cart.clearGameCode();
				adapter.refresh(cart);
			}
		};

		// 投注列表
		castCodeFooter.castCodeListView = (ListView) cartView
				.findViewById(R.id.touzhu_result);
		// DLT games use their own footer with a delete control and the add-on option; other games
		// use the plain footer, whose whole touzhu_footer view clears the cart.
		View castCodefooter = GameConfig.isDLT(gameId) ? inflater.inflate(
				R.layout.touzhu_list_footer_dlt, null) : inflater.inflate(
				R.layout.touzhu_list_footer, null);
		if (GameConfig.isDLT(gameId)) {
			castCodefooter.findViewById(R.id.footer_delete).setOnClickListener(
					clearListener);
		} else {
			castCodefooter.findViewById(R.id.touzhu_footer).setOnClickListener(
					clearListener);
		}
		castCodeFooter.castCodefooter = castCodefooter;

		// 点击我已阅读协议以及查看用户协议
		castCodeFooter.xieyiView = inflater.inflate(
				R.layout.touzhu_xieyi_checkbox, null);
		castCodeFooter.xieyiView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("title", getResources().getString(R.string.title_xieyi));
				// The agreement URL is looked up in Rules.rules under yhxy and passed with the
				// title to WebActivity.
				bundle.putString("url", Rules.rules.get("yhxy"));
				Intent intent = new Intent(context, WebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		castCodeFooter.noCastCodeView = inflater.inflate(
				R.layout.touzhu_empty_footer, null);

		// All footer views are set on castCodeFooter before it is handed to the adapter together
		// with the cart.
		adapter = new CastCodeAdapter(inflater, cart, gameId, castCodeFooter);
		adapter.refresh(cart);
		castCodeFooter.castCodeListView.setAdapter(adapter);
		// 大乐透有一个追加选项
		if (GameConfig.isDLT(gameId)) {
			RelativeLayout zhuijiaRelativeLayout = (RelativeLayout) castCodefooter
					.findViewById(R.id.footer_zhuijia);
			ImageView zhuijiaImageView = (ImageView) castCodefooter
					.findViewById(R.id.footer_zhuijia_check);
			zhuijiaRelativeLayout.setOnClickListener(new ZhuijiaOnClickListener(
					cart, adapter, zhuijiaImageView));
		}
		// The tool is wired by assigning its fields directly, and is given the same cart that the
		// trade buttons read.
		periodAndMultiplyTool.gameId = gameId;
		periodAndMultiplyTool.cart = cart;
		periodAndMultiplyTool.periodEditText = (EditText) cartView
				.findViewById(R.id.touzhu_edit_qi);
		periodAndMultiplyTool.mulEditText = (EditText) cartView
				.findViewById(R.id.touzhu_edit_bei);
		periodAndMultiplyTool.periodAndMulEditRl = (RelativeLayout) cartView
				.findViewById(R.id.touzhu_edit_rl);

		periodAndMultiplyTool.stopTrackView = cartView
				.findViewById(R.id.view_stop_track);
		periodAndMultiplyTool.stopTrackCb = (CheckBox) cartView
				.findViewById(R.id.cb_stop_track);
		periodAndMultiplyTool.stopTrackCb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// stop is later sent as the trade's zflag for direct orders over more than
						// one period.
						stop = isChecked ? 1 : 0;
					}
				});
		// The watcher receives the hemai button and the fragment's own periods list along with the
		// tool.
		periodAndMultiplyTool.periodEditText
				.addTextChangedListener(new PeriodTextWatcher(
						periodAndMultiplyTool, hemaiBtn, periods));
		periodAndMultiplyTool.mulEditText
				.addTextChangedListener(new MultiplyTextWatcher(
						periodAndMultiplyTool));
	}

	/**
	 * 开2个线程：定时获取最近十期开奖信息和期次信息，以及截止时间倒计时
	 */
	@SuppressWarnings("deprecation")
	private void loadData() {
		// Each time needreload is set, one round of both fetches starts on their own threads and
		// the flag is cleared at once, so a new round starts at most once per second. needreload
		// starts true, so the first tick loads data straight away.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					do {
						if (needreload) {
							// 获取最近十次开奖信息
							loadHistoryPeriodInfo();
							// 获取购彩告期次信息
							loadSalePeriodData();
							needreload = false;
						}
						Thread.sleep(1000);
					} while (living);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// secs counts ticks of this thread and drives the periodic reloads below; sec,
					// the seconds left in the period, is the field shared with initPeriodView.
					int secs = 0;
					do {
						// Formats sec on the main thread as H:MM:SS with zero padding; hours are
						// left out when zero and not padded past 9. For 3725 this gives 01:02:05,
						// for 59 it gives 00:59, and a negative sec gives 00:00. Only KP games
						// show this countdown; others show a fixed end time.
						handler.post(new Runnable() {

							@Override
							public void run() {
								int hour = sec / 3600;
								int conHour = sec % 3600;
								int minute = conHour / 60;
								int second = conHour % 60;
								String hourString = "";
								if (hour > 0 && hour < 10) {
									hourString = "0" + hour + ":";
								} else if (hour >= 10) {
									hourString = hour + ":";
								}
								String minuteString = "";
								if (minute > 0 && minute < 10) {
									minuteString = "0" + minute + ":";
								} else if (minute >= 10) {
									minuteString = minute + ":";
								} else {
									minuteString = "00:";
								}
								String secondString = "";
								if (second > 0 && second < 10) {
									secondString = "0" + second;
								} else if (second >= 10) {
									secondString = "" + second;
								} else {
									secondString = "00";
								}
								if (GameConfig.isKP(gameId)) {
									periodInfoTool.setEndTimeInfo(hourString
											+ minuteString + secondString);
								}
							}
						});

						int left;
						// The decrement is locked on the fragment because initPeriodView resets
						// sec under the same lock from the main thread.
						synchronized (GameFragment.this) {
							left = --sec;
						}

						// 当前期次截止，重新获取期次数据
						if (left == 0) {
							needreload = true;
							handler.post(new Runnable() {
								@Override
								public void run() {
									LogUtils.d(TAG, "mPeriodId : " + mPeriodId);
									// The notice shows the last three characters of the closed
									// period ID and that number plus one, e.g. an ID ending in 087
									// shows 087 and 88; the ID needs at least three characters and
									// a numeric ending.
									String closedPid = mPeriodId.substring(mPeriodId.length() - 3);
									int newPid = Integer.parseInt(closedPid) + 1;
									showXDialog("   " + closedPid + "  期次已经截止，当前是 "
											+ DisplayUtil.getRedSpanned("" + newPid) + " 期，请确认后再投注 ");
								}
							});
						}
						secs++;
						// KP games refresh period data every 40 ticks, so about every 40 seconds.
						if (GameConfig.isKP(gameId)) {
							if (secs % 40 == 0) {
								needreload = true;
							}
						} else {
							// 5分钟之后，重新获取期次数据
							if (secs % 300 == 0) {
								needreload = true;
							}
						}
						Thread.sleep(1000);
					} while (living);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * ID of the period currently shown, set in initPeriodView and read by the closing notice; null
	 * until the first period load.
	 */
	private String mPeriodId;

	/**
	 * Most recent login-check thread; toPay compares against it to drop results from checks it has
	 * replaced.
	 */
	Thread checkLoginThread;

	private void toPay(final TradeBean tradbean) {
		// Interrupting an older check may not stop its network call, so the thread-identity test
		// below is what keeps a replaced check from opening a screen.
		if (checkLoginThread != null && checkLoginThread.isAlive()) {
			checkLoginThread.interrupt();
			checkLoginThread = null;
		}
		checkLoginThread = new Thread(new Runnable() {
			@Override
			public void run() {
				final NetDataBean netBean = UserProtocal.getInstance()
						.checkLogin(preferences);
				final Thread self = Thread.currentThread();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (self != checkLoginThread) {
							return;
						}
						Intent intent;
						// Code 0 from the login check goes to payment; any other code opens login,
						// with PayActivity recorded on the trade through setXClass.
						if (netBean.getCode() == 0) {
							intent = new Intent(context,
									PayActivity.class);
						} else {
							intent = new Intent(context,
									UserLogin.class);
							tradbean.setXClass(PayActivity.class);
						}
						intent.putExtra("key_trade", tradbean);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						LogUtils.d(TAG,
								"tradbean.toString() : " + tradbean.toString());
						context.startActivity(intent);
					}
				});
			}
		});
		checkLoginThread.start();

	}

	/**
	 * Stop checkbox state as 1 or 0, written by the checkbox listener.
	 */
	int stop = 0;
	/**
	 * Seconds until the current period ends; written by initPeriodView and decremented by the
	 * countdown thread, both under the fragment's lock.
	 */
	int sec = 0;

	/**
	 * Volatile because the countdown thread sets it and the reload loop clears it on another
	 * thread; starts true so data loads at once.
	 */
	volatile boolean needreload = true;
	/**
	 * Cleared by destoryThread; each polling loop here ends at its next check of this flag.
	 */
	volatile boolean living = true;

	/**
	 * Collects the cart list and footer views that initCart fills and hands to the adapter.
	 */
	CastCodeFooter castCodeFooter = new CastCodeFooter();

	/**
	 * 显示PopupWindow
	 */

	public void showPopupWindow() {
		// The random-bet button is shown only for plays that support random picks; the list is
		// refreshed before the dialog opens so it shows bets added while it was closed.
		if (gameCode.shackPosition(position)) {
			touzhu_add_auto.setClickable(true);
			touzhu_add_auto.setVisibility(View.VISIBLE);
		} else {
			touzhu_add_auto.setClickable(false);
			touzhu_add_auto.setVisibility(View.GONE);
		}
		adapter.refresh(cart);
		cartDialog.showDialog();
		cartDialog.showView(cartView,
				DisplayUtil.getDisplayWidth(getActivity()), true);
	}

	private void initBottom(View view) {

		ImageButton cartButton = (ImageButton) view.findViewById(R.id.dc_cart_btn);
		cartButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});

		Button confirmButton = (Button) view.findViewById(R.id.dc_confirm_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing selected the cart opens directly; with a selection that makes no
				// whole bet, addCodeToCart shows a hint and the cart stays closed.
				boolean flag = true;
				if (gameCode.hasSelectCode(position)) {
					flag = addCodeToCart();
				}
				if (flag) {
					showPopupWindow();
				}
			}
		});

		ImageButton clearImageButton = (ImageButton) view
				.findViewById(R.id.dc_clear_btn);
		clearImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears only the current play's selection; the cart is left as is.
				betInfoTV.setText("共0注 0元");
				gameCode.clearSelectBall(position);
			}
		});

		Button addButton = (Button) view.findViewById(R.id.dc_add_btn);
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adds without opening the cart, so the player can keep picking.
				addCodeToCart();
			}
		});
	}

	public void initView(View view) {
		xViewGroup = (XViewGroup) view.findViewById(R.id.sliding_layout);
		// The recent-draws pane starts expanded with a loading header; it is collapsed below when
		// there is no network, since nothing will load then.
		xViewGroup.expandPane();

		ballLinearLayout = (LinearLayout) view
				.findViewById(R.id.select_ball_area);

		timeView = view.findViewById(R.id.dc_top);

		betInfoTV = (TextView) view.findViewById(R.id.tv_bet_info);
		betInfoTV.setText("共0注 0元");

		scroll = (ScrollView) view.findViewById(R.id.scrollview);

		xViewGroup.requestDisallowInterceptTouchEvent(true);

		LinearLayout loadingLinearLayout = (LinearLayout) view
				.findViewById(R.id.dc_inner_list_header);
		ListView tenPeriodListView = (ListView) view
				.findViewById(R.id.buycenter_inner_list);
		tenPeriodTool = new TenPeriodTool(context, loadingLinearLayout,
				tenPeriodListView);

		TextView periodTextView = (TextView) view
				.findViewById(R.id.dc_inner_pid);
		LinearLayout periodLinearLayout = (LinearLayout) view
				.findViewById(R.id.dc_time_and_total);
		TextView timeTextView = (TextView) view.findViewById(R.id.dc_outer_time);
		TextView moneyTextView = (TextView) view
				.findViewById(R.id.dc_total_money);
		TextView time_moreTextView = (TextView) view.findViewById(R.id.dc_outer_time_more);
		// KP games show a live countdown, so the label after the time marks it as time left before
		// closing.
		if (GameConfig.isKP(gameId)) {
			time_moreTextView.setText("后截止");
		}
		periodInfoTool = new PeriodInfoTool(periodTextView, periodLinearLayout,
				timeTextView, moneyTextView);

		boolean net = NetWorkUtil.checkNetWork(context);
		if (net) {
			tenPeriodTool.showLoading();
		} else {
			// 没网的情况下，直接收缩列表
			xViewGroup.collapsePane();
			tenPeriodTool.hiddenLoading();
		}
	}

	/**
	 * 初始化近十期开奖记录
	 */
	private void initTenHistoryView() {
		ListView listView = tenPeriodTool.getTenPeriodListView();
		// A new adapter is built on each history load with the current play position; showView and
		// showMissCode later refresh it when the play changes.
		historyAdapter = new HistoryCodeAdapter(context, tenHistoryCode,
				gameCode, position);
		listView.setAdapter(historyAdapter);
		tenPeriodTool.hiddenLoading();

		// Pool money is read from the loaded draws only for games 01 and 50, the same games whose
		// pool row stays visible.
		if ("01".equals(gameId)
				|| "50".equals(gameId)) {
			// 設置獎池金額
			periodInfoTool.setMoneyInfo(tenHistoryCode);
		}

	}

	/**
	 * Shows the first sale period and restarts the countdown from it. time is the server time the
	 * period list was fetched at, so sec = (end - time) / 1000; an end of 10:05:00 fetched at
	 * 10:03:30 gives 90. With no periods the info is hidden and sec is left unchanged.
	 */
	private void initPeriodView(long time) {
		Period curPeriod = null;
		if (periods.size() > 0) {
			curPeriod = periods.get(0);
		}
		if (null != curPeriod) {
			periodInfoTool.show();
			mPeriodId = curPeriod.getPeriodId();
			periodInfoTool.setPeriodInfo(mPeriodId);
			final Date endDate = DateUtil.getDate(curPeriod.getEndTime(),
					"yyyy-MM-dd HH:mm:ss");
			synchronized (this) {
				sec = (int) ((endDate.getTime() - time) / 1000);
			}
			if (!GameConfig.isKP(gameId)) {
				// Other games show a fixed end time instead: characters 5 to 15 of the yyyy-MM-dd
				// HH:mm:ss string, i.e. MM-dd HH:mm.
				periodInfoTool.setEndTimeInfo(curPeriod.getEndTime().substring(5, 16));
			}
		} else {
			periodInfoTool.hidden();
		}
	}

	// 网络部分

	/**
	 * 获取购彩告期次信息
	 */
	public void loadSalePeriodData() {
		// Retries every 3 seconds until the server returns a non-empty period list, then caches it
		// stamped with the server time and starts the cache reader once. Any exception, such as an
		// unparsable time string, ends the attempt without a retry.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DebugLogUtil.i("loadSalePeriodData");
				try {
					// 如果不是结束线程
					do {
						// 判断当前是否有网络
						if (NetWorkUtil.checkNetWork(context)) {
							// 获取购彩告期次信息
							NetDataBean bean = PeriodProtocal.getInstance()
									.getSalePeriodData(gameId);
							// 判断返回信息的状态
							if (bean.getCode() == 0) {
								// 获取期次信息集合
								List<Period> plist = (List<Period>) bean
										.getData();
								// 获取系统时间
								SimpleDateFormat format = new SimpleDateFormat(
										"EEE, dd MMM yyyy HH:mm:ss z",
										Locale.US);
								Date sysTime = format
										.parse(bean.getSysTime());
								if (plist.size() > 0) {
									// 新建缓存
									CachePeriod cache = new CachePeriod();
									// 设置缓存，
									cache.setPeriodList(plist);
									cache.setCacheTime(sysTime.getTime());
									// 放入缓存数据
									CacheManage.getInstance()
											.putCachePeriod(
													gameId,
													cache);
									// 获取缓存的期次数据信息
									loadCacheSalePeriodData();
									// 跳出循环
									break;
								}
							}
						}
						Thread.sleep(3000);
					} while (living);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		thread.start();

	}

	/**
	 * 获取近10期开奖信息
	 */
	public void loadHistoryPeriodInfo() {
		// Same retry pattern as loadSalePeriodData for recent draw results: every 3 seconds until
		// a non-empty list arrives, then cache it and start the cache reader.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DebugLogUtil.i("loadHistoryPeriodInfo");
				try {
					// living为false时，跳出循环
					do {
						// 判断网络是否正常
						if (NetWorkUtil.checkNetWork(context)) {
							// 获取最近10期期次信息
							NetDataBean bean = PeriodProtocal.getInstance()
									.getTenPeriodHistoryCode(gameId);
							if (bean.getCode() == 0) {
								// 数组转list
								List<HistoryCode> list = (List<HistoryCode>) bean
										.getData();
								if (list.size() > 0) {
									// 新建缓存
									CacheHistoryCode cache = new CacheHistoryCode();
									// 设置缓存，期次信息
									cache.setPeriodList(list);
									CacheManage
											.getInstance()
											.putCacheHistoryCode(
													gameId,
													cache);
									// 获取开奖情况
									loadCacheTenHistoryPeriodInfo();
									// 跳出循环
									break;
								}
							}
						}
						Thread.sleep(3000);
					} while (living);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		thread.start();
	}

	/**
	 * 获取购彩告期次信息缓存
	 */
	public void loadCacheSalePeriodData() {
		Thread thread = new Thread(new Runnable() {
			// time starts at 0, so any cached entry with a non-zero stamp is taken; the reader
			// polls every second and stops after handing one list to the main thread.
			long time = 0;

			@Override
			public void run() {
				try {
					DebugLogUtil.i("loadCacheSalePeriodData");
					do {
						CachePeriod cache = CacheManage.getInstance()
								.getCachePeriod(gameId);
						if (cache != null && time != cache.getCacheTime()) {
							time = cache.getCacheTime();
							final List<Period> plist = cache.getPeriodList();
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The list is refilled in place rather than replaced, since
									// PeriodTextWatcher was given this same list object.
									periods.clear();
									periods.addAll(plist);
									// Passes the reader's own time field, the server time stamped
									// on the cached list.
									initPeriodView(time);
								}
							});
							break;
						}
						Thread.sleep(1000);
					} while (living);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		thread.start();

	}

	@SuppressWarnings("unchecked")
	public void loadCacheTenHistoryPeriodInfo() {
		Thread thread = new Thread(new Runnable() {
			long time = 0;

			@Override
			public void run() {
				try {
					DebugLogUtil.i("loadCacheTenHistoryPeriodInfo");
					do {
						CacheHistoryCode cache = CacheManage.getInstance()
								.getCacheHistoryCode(gameId);
						if (cache != null && time != cache.getCacheTime()) {
							time = cache.getCacheTime();
							List<HistoryCode> list = cache.getHistoryCodeList();
							// Sorting is done in place on the cached list by HistoryCode's natural
							// order, and the last ten are kept; with 14 entries indices 4 to 13
							// remain, with 10 or fewer all are kept.
							Collections.sort(list);
							final List<HistoryCode> ten = new ArrayList<HistoryCode>();
							int size = list.size();
							int len = 10;
							if (size > 10) {
								for (int i = size - len; i < size; i++) {
									ten.add(list.get(i));
								}
							} else {
								ten.addAll(list);
							}

							handler.post(new Runnable() {
								@Override
								public void run() {
									// Updated on the main thread, where showView and showMissCode
									// also read tenHistoryCode.
									tenHistoryCode.clear();
									tenHistoryCode.addAll(ten);
									initTenHistoryView();
								}
							});
							break;
						}
						Thread.sleep(1000);
					} while (living);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		thread.start();
	}

	/**
	 * 点击玩法类型后，隐藏或者显示不同的玩法
	 *
	 * @param pos
	 */
	public void showView(int pos) {
		betInfoTV.setText("共0注 0元");
		// position1 keeps the shown play for getPosition1, which showMissCode uses to rebuild that
		// play's view.
		position1 = pos;
		int size = ballViews.size();
		/**
		 * 每次点击后，只加载当前view
		 */
		if (null == ballViews.get(pos)) {
			// Built once per play and kept, so switching back to a play shows its existing ball
			// view with its selection.
			view = BallManage.initBallView(context, this, gameCode, pos);
			// 添加当前view到列表中
			ballViews.set(pos, view);
			ballLinearLayout.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// 通过for循环显示对应position的view
		for (int i = 0; i < size; i++) {
			View v = ballViews.get(i);
			if (null != v) {
				if (i == pos) {
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.GONE);
				}
			}
		}
		position = pos;

		if (null != historyAdapter) {
			historyAdapter.refresh(tenHistoryCode, position);
		}
		// Subclass hook run after each play switch, with position already updated.
		getMissGameCode();
	}


	/**
	 * 加入到投注车
	 */
	private boolean addCodeToCart() {
		boolean flag = false;
		// A selection that makes no whole bet is rejected with gameCode's selection message.
		int zhushu = gameCode.calculateCodeNum(position);
		if (zhushu == 0) {
			toastShow(gameCode.getSelectedBallInfo(position));
		} else {
			flag = true;
			betInfoTV.setText("共0注 0元");
			// The selection is turned into a bet before it is cleared, so the clear must stay
			// last.
			cart.putGameCode(gameCode.translateCode(position));
			cart.showCodeNums();
			gameCode.clearSelectBall(position);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// Ball views carry their ball ID as view ID, so the tapped view's ID selects the ball; any
		// non-empty message from initBallData is shown as a toast.
		int ballId = v.getId();
		GameBall gameBall = gameCode.getGameBall(position);
		String msg = BallManage.initBallData(ballId, gameId, gameBall);
		if (StringUtil.isNotEmpty(msg)) {
			toastShow(msg);
		}
		int zhushu = gameCode.calculateCodeNum(position);
		betInfoTV.setText("共" + zhushu + "注 " + (zhushu * 2) + "元");
	}

	public AbstractCode getGameCode() {
		return gameCode;
	}

	/**
	 * Assigned by a field initializer, so getAbstractCode() runs while the fragment is
	 * constructed, before onCreate; showMissCode can later replace it.
	 */
	AbstractCode gameCode = getAbstractCode();

	public abstract AbstractCode getAbstractCode();

	public void destoryThread() {
		// Loops exit at their next check of living; a fetch or post already under way still
		// completes.
		living = false;
	}

	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The multiple box's window token identifies the cart dialog window whose keyboard is
		// hidden before leaving for another screen.
		imm.hideSoftInputFromWindow(
				periodAndMultiplyTool.mulEditText.getWindowToken(), 0);
	}

	/**
	 * Play index last passed to showView, read back by showMissCode through getPosition1.
	 */
	int position1;

	public int getPosition1() {
		return position1;
	}

	protected abstract void getMissGameCode();

	/**
	 * 显示遗漏号码
	 *
	 * @param gameCode
	 */
	protected void showMissCode(AbstractCode gameCode) {
		// The new code model replaces gameCode for all later picks, counts and cart additions.
		setAbstractCode(gameCode);
		betInfoTV.setText("共0注 0元");
		int position = getPosition1();
		int size = ballViews.size();
		// If the play already has a view, every slot is reset to null, dropping the kept views of
		// other plays too, so each is rebuilt from the new model when next shown.
		if (null != ballViews.get(position)) {
			ballViews.clear();
			for (int i = 0; i < size; i++) {
				ballViews.add(null);
			}
		}
		View v = BallManage.initBallView(context, this, gameCode, position);

		// 添加当前view到列表中
		ballViews.set(position, v);
		// The area is emptied and refilled with the top section first and the new ball view after
		// it.
		ballLinearLayout.removeAllViews();
		ballLinearLayout.addView(timeView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		ballLinearLayout.addView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 通过for循环显示对应position的view
		for (int i = 0; i < size; i++) {
			View vs = ballViews.get(i);
			if (null != vs) {
				if (i == position) {
					vs.setVisibility(View.VISIBLE);
				} else {
					vs.setVisibility(View.GONE);
				}
			}
		}
		// 再次更新历史纪录
		if (null != historyAdapter) {
			// Uses the field position, since the local position shadows it in this method.
			historyAdapter.refresh(tenHistoryCode, this.position);
		}
	}

	private void setAbstractCode(AbstractCode gameCode) {
		this.gameCode = gameCode;
	}

}
