/*
 * Runs a ball-picking betting screen. The user picks balls in one of several play views, the picks
 * are counted into bets, and the bets are moved into a cart shown in a dialog. From the dialog the
 * cart goes to payment, chase-betting or joint-buy screens as a TradeBean. Worker threads fetch
 * the sale periods and recent draw history into CacheManage, and reader threads post them through
 * handler so that periods and tenHistoryCode are refilled on the UI thread. A ticker thread counts
 * down the shared sec each second and sets needreload so the fetch loop runs again. Every loop
 * stops once destoryThread clears living, and each showView also fetches a fresh missing-number
 * gameCode and rebuilds the visible ball view from it.
 */
package com.prirara.activity.game.shk3;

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
import android.widget.TextView;

import com.google.android.gms.internal.zzs;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.createproject.CreateHMActivity;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.adapter.CastCodeAdapter;
import com.prirara.adapter.HistoryCodeAdapter;
import com.prirara.base.AbstractCode;
import com.prirara.base.BaseFragment;
import com.prirara.base.CastCode;
import com.prirara.base.ZhuiHaoActivity;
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
import com.prirara.code.K3GameCode;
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
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;


/**
 * The list fields are cleared and refilled in place on the UI thread rather than replaced, because
 * the same instances are handed to adapters and text watchers.
 */
public class SHK3NFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Holds the bets moved in from the ball areas; its money, bet count, multiple and period count
	 * feed every TradeBean built in the dialog.
	 */
	CodeListCart cart = new CodeListCart();
	/**
	 * Holds at most ten history entries, filled by loadCacheTenHistoryPeriodInfo; the same
	 * instance is given to HistoryCodeAdapter.
	 */
	List<HistoryCode> tenHistoryCode = new ArrayList<HistoryCode>();
	/**
	 * Index 0 is the current sale period, whose id becomes the trade pid; the first cart.getPids()
	 * entries become the chase periods.
	 */
	List<Period> periods = new ArrayList<Period>();
	PeriodAndMultiplyTool periodAndMultiplyTool = new PeriodAndMultiplyTool();
	/* 全局UI组件 */
	ImageButton closeImageButton;
	Button touzhu_add_auto;
	RelativeLayout moneyRelativeLayout;

	/**
	 * Set to 1 while the stop-track checkbox is checked, otherwise 0; it is sent as zflag only
	 * when more than one period is bought.
	 */
	int stop = 0;
	/**
	 * Set from periods.get(0) in initPeriodView and parsed as an int when the countdown reaches
	 * zero, so it must be numeric.
	 */
	private String mPeriodId;
	/**
	 * Current play index: read from the "key_play_selected" argument in onCreate and then updated
	 * by showView.
	 */
	int position;
	/**
	 * Seconds until the current period ends, written in initPeriodView and decremented by the
	 * ticker, both while holding the fragment's lock.
	 */
	int sec = 0;
	/**
	 * Read once per second by the reload loop in loadData; set by the ticker when sec reaches zero
	 * and on every 40th or 300th tick.
	 */
	volatile boolean needreload = true;
	/**
	 * Each loop checks this flag after its sleep, so a loop exits within one sleep interval (1 or
	 * 3 seconds) of destoryThread.
	 */
	volatile boolean living = true;

	CastCodeFooter castCodeFooter = new CastCodeFooter();
	CastCodeAdapter adapter;
	LinearLayout ballLinearLayout;
	/**
	 * One slot per play index, null until that play's view is built; onCreate fixes its size to
	 * gameCode.getSize().
	 */
	List<View> ballViews;

	TenPeriodTool tenPeriodTool;
	HistoryCodeAdapter historyAdapter;
	PeriodInfoTool periodInfoTool;

	/* 投注对话框 */
	BaseDialog cartDialog;
	View cartView;

	/***
	 * 查看登录线程
	 */
	Thread checkLoginThread;

	TextView betInfoTV;
	XViewGroup xViewGroup;

	/**
	 * getMissGameCode reassigns this from a worker thread, and the other methods read the field on
	 * each use, so they act on the latest instance.
	 */
	private AbstractCode gameCode = new K3GameCode("66");

	@Override
	public List<String> getTitles() {
		return gameCode.getTitles();
	}

	/**
	 * Fills the selection for playtype with random balls, but only if the play allows it and the
	 * cart dialog is not showing; it returns true only when balls were drawn.
	 */
	public boolean shackAction(int playtype) {
		LogUtils.d(zzs.TAG, "shackActivion ssqnfragment");
		boolean flag = false;
		if (gameCode.shackPosition(playtype)) {
			// 尝试判断cartDialog当前是否已经显示浮层
			if (cartDialog == null || !cartDialog.isShowing()) {
				AbstractCode gc = getGameCode();
				List<List<Integer>> randomCodeIndex = gc.getRandomListId(playtype);
				int len = randomCodeIndex.size();
				// 先清空所有的选择
				gc.clearSelectBall(playtype);
				GameBall ball = gc.getGameBall(playtype);
				AreaNum[] areaNums = ball.getBallAreaNums();
				for (int i = 0; i < len; i++) {
					List<Integer> bs = randomCodeIndex.get(i);
					// Random indexes are relative to their area, so each is offset by the area's
					// start id; for example, start id 100 and index 3 select ball id 103.
					int start = areaNums[i].getStartId();
					for (Integer integer : bs) {
						int bid = integer;
						BallManage.initBallData(bid + start, gameId, ball);
					}
				}
				flag = true;
				int zhushu = gameCode.calculateCodeNum(position);
				// Each bet costs 2, so 3 bets show an amount of 6.
				betInfoTV.setText("共" + zhushu + "注 " + zhushu * 2 + "元");
			}
		}
		return flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameCode != null) {
			gameCode.setContext(context);
		}
		cartDialog = new BaseDialog(getActivity(), "", "");
		// getArguments() must be set by the creator of the fragment; if the key is missing, getInt
		// gives play 0.
		position = getArguments().getInt("key_play_selected");
		ballViews = new ArrayList<View>();
		int k3Size = gameCode.getSize();
		// Filling the slots with nulls lets showView and showMissCode use get and set by index
		// without a bounds error.
		for (int i = 0; i < k3Size; i++) {
			ballViews.add(null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: initView creates betInfoTV and periodInfoTool, which the threads
		// started by loadData and showView use, and initCart creates adapter and touzhu_add_auto,
		// which showPopupWindow needs.
		View view = inflater.inflate(R.layout.game_buycenter, null);
		initView(view);
		initMoneyRelativeLayout(view);
		initCart(view);
		initBottom(view);
		loadData();
		showView(position);
		return view;
	}

	private void initMoneyRelativeLayout(View view) {
		moneyRelativeLayout = (RelativeLayout) view.findViewById(R.id.pool);
		// The pool area stays visible only for these two game ids and is hidden for all others.
		if (("01".equals(gameId)) || ("50".equals(gameId))) {

		} else {
			moneyRelativeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the cart dialog's view once and wires its buttons to cart, periods and gameId. The
	 * dialog itself is shown later by showPopupWindow.
	 */
	private void initCart(View view) {
		TextView textView = (TextView) view.findViewById(R.id.dc_cart_num);
		cart.setCartTextView(textView);

		LayoutInflater inflater = LayoutInflater.from(context);
		cartView = inflater.inflate(R.layout.popup_touzhu, null);
		TextView totalMoneyTv = (TextView) cartView.findViewById(R.id.touzhu_total_price);
		cart.setTotalMoneyTextView(totalMoneyTv);

		closeImageButton = (ImageButton) cartView.findViewById(R.id.back_btn);
		TextView titleTv = (TextView) cartView.findViewById(R.id.header_title);
		titleTv.setText(GameConfig.getGameName(gameId) + "投注");

		Button addOneBtn = (Button) cartView.findViewById(R.id.touzhu_add_one);
		closeImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cartDialog.dialogCancel();
			}
		});

		// This only closes the dialog, which returns the user to the ball area to pick more.
		addOneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cartDialog.dialogCancel();
			}
		});

		touzhu_add_auto = (Button) cartView.findViewById(R.id.touzhu_add_auto);
		touzhu_add_auto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Adds one random bet for the current play straight to the cart and redraws the
				// list, without touching the ball selection.
				CastCode tmpCode = gameCode.getRandomCode(position);
				cart.putGameCode(tmpCode);
				cart.showCodeNums();
				adapter.refresh(cart);
			}
		});

		Button gaojiBtn = (Button) cartView.findViewById(R.id.zhuihao_gaoji_btn);
		gaojiBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Chase betting needs at least one bet and a loaded period. It sends type 1 with
				// periods.get(0) as pid, and unlike the joint-buy path it also attaches the code
				// list.
				if (cart.hasCode()) {
					if (periods != null && periods.size() > 0) {
						hideKeyBoard();
						Intent intent = new Intent(context, ZhuiHaoActivity.class);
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
						toastShow("获取投注期次失败,不能发起高级追号!");
					}
				} else {
					toastShow("至少需要一注号码,才能高级追号!");
				}
			}
		});

		Button hemaiBtn = (Button) cartView.findViewById(R.id.touzhu_hemai_btn);
		// Only one of the chase and joint-buy buttons is visible, chosen by GameConfig.isKP.
		if (GameConfig.isKP(gameId)) {
			gaojiBtn.setVisibility(View.VISIBLE);
			hemaiBtn.setVisibility(View.GONE);
		} else {
			gaojiBtn.setVisibility(View.GONE);
			hemaiBtn.setVisibility(View.VISIBLE);
		}
		hemaiBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cart.hasCode()) {
					if (periods != null && periods.size() > 0) {
						hideKeyBoard();
						Intent intent = new Intent(context, CreateHMActivity.class);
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
					if (periods != null && periods.size() > 0) {
						// cart.getPids() is the number of periods entered; it must not exceed the
						// loaded periods, because the loop below reads periods up to index
						// getPids()-1.
						if (periods.size() < cart.getPids()) {
							toastShow("获取期次数量错误!");
						} else {
							TradeBean trade = new TradeBean();
							trade.setGid(gameId);
							trade.setMoney(cart.getMoney());
							trade.setZhushu(cart.getZhushu());
							trade.setMuli(cart.getMuls());
							trade.setCodes(cart.getCastCode());
							trade.setType(0);
							trade.setPid(periods.get(0).getPeriodId());
							// For several periods, the ids are joined with commas and the same
							// multiple is repeated once per period; for example, 3 periods A, B, C
							// at multiple 2 give "A,B,C" and "2,2,2".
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
								// A single-period purchase uses fixed share counts and payType 0.
								trade.setBnum(1);
								trade.setTnum(1);
								trade.setPnum(0);
								trade.setOflag(0);
								trade.setPayType(0);
							}
							toPay(trade);
						}
					}
				} else {
					if (cart.getPids() > 1) {
						toastShow("至少需要一注号码,才能发起追号!");
					} else {
						toastShow("至少需要一注号码,才能发起代购!");
					}
				}
			}
		});

		// One clear handler serves both footer layouts; it empties the cart and redraws the list.
		View.OnClickListener clearListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cart.clearGameCode();
				adapter.refresh(cart);
			}
		};

		castCodeFooter.castCodeListView = (ListView) cartView.findViewById(R.id.touzhu_result);
		// 大乐透特使处理
		View castCodefooter = null;
		// This game type uses its own footer layout, with a different delete id, and an extra
		// zhuijia toggle that is wired below once the adapter exists.
		if (GameConfig.isDLT(gameId)) {
			castCodefooter = inflater.inflate(R.layout.touzhu_list_footer_dlt, null);
			castCodefooter.findViewById(R.id.footer_delete).setOnClickListener(clearListener);
		} else {
			castCodefooter = inflater.inflate(R.layout.touzhu_list_footer, null);
			castCodefooter.findViewById(R.id.touzhu_footer).setOnClickListener(clearListener);
		}

		castCodeFooter.castCodefooter = castCodefooter;

		castCodeFooter.xieyiView = inflater.inflate(R.layout.touzhu_xieyi_checkbox, null);
		castCodeFooter.xieyiView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("title", getResources().getString(R.string.title_xieyi));
				bundle.putString("url", Rules.rules.get("yhxy"));
				Intent intent = new Intent(context, WebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		castCodeFooter.noCastCodeView = inflater.inflate(R.layout.touzhu_empty_footer, null);

		adapter = new CastCodeAdapter(inflater, cart, gameId, castCodeFooter);
		adapter.refresh(cart);
		castCodeFooter.castCodeListView.setAdapter(adapter);
		// 大乐透追加按钮注册
		if (GameConfig.isDLT(gameId)) {
			RelativeLayout zhuijiaRelativeLayout = (RelativeLayout) castCodefooter.findViewById(R.id.footer_zhuijia);
			ImageView zhuijiaImageView = (ImageView) castCodefooter.findViewById(R.id.footer_zhuijia_check);
			zhuijiaRelativeLayout.setOnClickListener(new ZhuijiaOnClickListener(cart, adapter, zhuijiaImageView));
		}

		// The tool reads the cart and the period and multiple fields; the two watchers below act
		// through it when the user edits those numbers.
		periodAndMultiplyTool.gameId = gameId;
		periodAndMultiplyTool.cart = cart;
		periodAndMultiplyTool.periodEditText = (EditText) cartView.findViewById(R.id.touzhu_edit_qi);
		periodAndMultiplyTool.mulEditText = (EditText) cartView.findViewById(R.id.touzhu_edit_bei);
		periodAndMultiplyTool.periodAndMulEditRl = (RelativeLayout) cartView.findViewById(R.id.touzhu_edit_rl);
		periodAndMultiplyTool.stopTrackView = cartView.findViewById(R.id.view_stop_track);
		periodAndMultiplyTool.stopTrackCb = (CheckBox) cartView.findViewById(R.id.cb_stop_track);
		periodAndMultiplyTool.stopTrackCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				stop = isChecked ? 1 : 0;
			}
		});
		// The watcher gets the periods list itself, so later in-place refills are visible to it.
		periodAndMultiplyTool.periodEditText.addTextChangedListener(new PeriodTextWatcher(periodAndMultiplyTool, hemaiBtn, periods));
		periodAndMultiplyTool.mulEditText.addTextChangedListener(new MultiplyTextWatcher(periodAndMultiplyTool));
	}

	/**
	 * Starts two long-lived threads: one runs the fetchers when asked, and the other ticks the
	 * countdown and decides when to ask.
	 */
	private void loadData() {
		/** 检查更新期次信息 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						// Both fetchers run on their own threads, so this loop clears the flag
						// right after starting them without waiting for their results.
						if (needreload) {
							loadHistoryPeriodInfo();
							loadSalePeriodData();
							needreload = false;
						}
						Thread.sleep(1000);
						if (!living)
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Counts ticks since this thread started and is used only to schedule periodic
					// reloads; it is separate from the countdown sec.
					int second = 0;
					while (true) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								// Formats sec as [hh:]mm:ss, leaving out the hours when they are
								// zero; for example, 3725 gives "01:02:05" and 65 gives "01:05",
								// and zero or negative values show "00:00".
								int hour = sec / 3600;
								int minute = (sec % 3600) / 60;
								int second = (sec % 3600) % 60;
								String hourString = "";
								String minuteString = "";
								String secondString = "";
								if (hour > 0 && hour < 10) {
									hourString = "0" + hour + ":";
								} else if (hour >= 10) {
									hourString = hour + ":";
								}
								if (minute > 0 && minute < 10) {
									minuteString = "0" + minute + ":";
								} else if (minute >= 10) {
									minuteString = minute + ":";
								}else{
									minuteString = "00:";
								}
								if (second > 0 && second < 10) {
									secondString = "0" + second;
								} else if (second >= 10) {
									secondString = "" + second;
								}else{
									secondString = "00";
								}
								// Only isKP games show the live countdown; other games show the
								// fixed end time set in initPeriodView.
								if (GameConfig.isKP(gameId))
									periodInfoTool.setEndTimeInfo(hourString + minuteString + secondString);
							}
						});
						int left;
						// Uses the same lock as the write in initPeriodView, so a decrement cannot
						// interleave with a reset.
						synchronized (SHK3NFragment.this) {
							left = --sec;
						}
						// This fires only on the tick where sec reaches exactly zero: it asks for
						// a reload and tells the user the period has closed.
						if (left == 0) {
							needreload = true;
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The next period is mPeriodId plus one, and only the last
									// three digits are shown; for example, "5123" gives "123" and
									// then "124".
									int nextPeriodId = Integer.parseInt(mPeriodId) + 1;
									String pid = mPeriodId.substring(mPeriodId.length() - 3);
									String nextPer = "" + nextPeriodId;
									String nextPid = nextPer.substring(mPeriodId.length() - 3);
									showXDialog("   " + pid + "  期次已经截止，当前是 "
											+ DisplayUtil.getRedSpanned(nextPid)
											+ " 期，请确认后再投注 ");
								}
							});

						}
						second++;
						// A reload is requested every 40 ticks (about 40 s) for isKP games and
						// every 300 ticks (about 5 minutes) for the others.
						if (GameConfig.isKP(gameId)) {
							if (second % 40 == 0) {
								needreload = true;
							}
						} else {
							if (second % 300 == 0) {
								needreload = true;
							}
						}

						Thread.sleep(1000);
						if (!living)
							break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Checks the login on a worker thread. When it succeeds the user goes to PayActivity;
	 * otherwise the user goes to the login screen, with PayActivity recorded on the trade through
	 * setXClass.
	 */
	private void toPay(final TradeBean tradeBean) {
		// A check still in progress from an earlier tap is interrupted and replaced.
		if (checkLoginThread != null && checkLoginThread.isAlive()) {
			checkLoginThread.interrupt();
			checkLoginThread = null;
		}
		checkLoginThread = new Thread(new Runnable() {

			@Override
			public void run() {
				final Thread self = Thread.currentThread();
				final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// A result from a thread that is no longer checkLoginThread is dropped, so
						// only the latest tap opens a screen.
						if (checkLoginThread != self) {
							return;
						}
						Intent intent = null;
						if (netBean.getCode() == 0) {
							intent = new Intent(context, PayActivity.class);
						} else {
							// 跳转登陆页面
							intent = new Intent(context, UserLogin.class);
							tradeBean.setXClass(PayActivity.class);
						}
						intent.putExtra("key_trade", tradeBean);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});

			}
		});
		checkLoginThread.start();
	}

	/**
	 * The random-add button is shown and clickable only for plays where shackPosition is true; the
	 * list is redrawn before the dialog opens.
	 */
	public void showPopupWindow() {
		if (gameCode.shackPosition(position)) {
			touzhu_add_auto.setClickable(true);
			touzhu_add_auto.setVisibility(View.VISIBLE);
		} else {
			touzhu_add_auto.setClickable(false);
			touzhu_add_auto.setVisibility(View.GONE);
		}

		adapter.refresh(cart);
		cartDialog.showDialog();
		cartDialog.showView(cartView, DisplayUtil.getDisplayWidth(getActivity()), true);
	}

	private void initBottom(View view) {
		ImageButton cartButton = (ImageButton) view.findViewById(R.id.dc_cart_btn);
		cartButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});
		// If there is a selection, confirm adds it first and opens the dialog only if the add
		// succeeded; with no selection, it opens the dialog directly.
		Button confirmButton = (Button) view.findViewById(R.id.dc_confirm_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean flag = true;
				try {
					if (gameCode.hasSelectCode(position)) {
						flag = addCodeToCart();
					}
					if (flag) {
						showPopupWindow();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		ImageButton clearImageButton = (ImageButton) view.findViewById(R.id.dc_clear_btn);
		clearImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					betInfoTV.setText("共0注 0元");
					gameCode.clearSelectBall(position);
					gameCode.clearSelectBall(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Adds the current selection to the cart without opening the dialog.
		Button addButton = (Button) view.findViewById(R.id.dc_add_btn);
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					addCodeToCart();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void initView(View view) {
		xViewGroup = (XViewGroup) view.findViewById(R.id.sliding_layout);
		xViewGroup.expandPane();
		ballLinearLayout = (LinearLayout) view.findViewById(R.id.select_ball_area);
		betInfoTV = (TextView) view.findViewById(R.id.tv_bet_info);
		betInfoTV.setText("共0注 0元");
		LinearLayout loadingLinearLayout = (LinearLayout) view.findViewById(R.id.dc_inner_list_header);
		ListView tenPeriodListView = (ListView) view.findViewById(R.id.buycenter_inner_list);
		tenPeriodTool = new TenPeriodTool(context, loadingLinearLayout, tenPeriodListView);
		TextView periodTextView = (TextView) view.findViewById(R.id.dc_inner_pid);
		LinearLayout periodLinearLayout = (LinearLayout) view.findViewById(R.id.dc_time_and_total);
		TextView timeTextView = (TextView) view.findViewById(R.id.dc_outer_time);
		TextView moneyTextView = (TextView) view.findViewById(R.id.dc_total_money);
		TextView time_moreTextView = (TextView) view.findViewById(R.id.dc_outer_time_more);
		if (GameConfig.isKP(gameId)) {
			time_moreTextView.setText("后截止");
		}
		periodInfoTool = new PeriodInfoTool(periodTextView, periodLinearLayout, timeTextView, moneyTextView);

		// Without a network connection the history pane collapses and the loading header is
		// hidden; with one, the loading header stays until initTenHistoryView hides it.
		boolean net = NetWorkUtil.checkNetWork(context);
		if (net) {
			tenPeriodTool.showLoading();
		} else {
			xViewGroup.collapsePane();
			tenPeriodTool.hiddenLoading();
		}
	}

	/**
	 * Builds a new adapter each time the history is refilled; the prize-pool money is set only for
	 * the two game ids that keep the pool area visible.
	 */
	private void initTenHistoryView() {
		ListView listView = tenPeriodTool.getTenPeriodListView();
		historyAdapter = new HistoryCodeAdapter(context, tenHistoryCode, gameCode, position);
		listView.setAdapter(historyAdapter);
		tenPeriodTool.hiddenLoading();
		if (("01".equals(gameId)) || ("50".equals(gameId))) {
			periodInfoTool.setMoneyInfo(tenHistoryCode);
		}
	}

	/**
	 * time is the server time in milliseconds stored in the cache, so sec = (end - time) / 1000;
	 * for example, an end time 90 s after it gives 90. With no period loaded, the info is hidden
	 * and sec is left unchanged.
	 */
	private void initPeriodView(long time) {
		Period curPeriod = null;
		if (periods.size() > 0) {
			curPeriod = periods.get(0);
		}
		if (curPeriod != null) {
			periodInfoTool.show();
			mPeriodId = curPeriod.getPeriodId();
			periodInfoTool.setPeriodInfo(mPeriodId);
			synchronized (this) {
				sec = (int) ((DateUtil.getDate(curPeriod.getEndTime(), "yyyy-MM-dd HH:mm:ss").getTime() - time) / 1000);
			}
			if (!GameConfig.isKP(gameId)) {
				// The end time has the form yyyy-MM-dd HH:mm:ss, so characters 5 to 15 give "MM-dd
				// HH:mm".
				periodInfoTool.setEndTimeInfo(curPeriod.getEndTime().substring(5, 16));
			}
		} else {
			periodInfoTool.hidden();
		}
	}

	/**
	 * Retries every 3 s while there is no network, the code is non-zero or the list is empty. On
	 * success it caches the list with the server time, starts the cache reader and ends.
	 */
	public void loadSalePeriodData() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DebugLogUtil.i("loadSalePeriodData");
				try {
					while (true) {
						if (NetWorkUtil.checkNetWork(context)) {
							NetDataBean bean = PeriodProtocal.getInstance().getSalePeriodData(gameId);
							if (bean.getCode() == 0) {
								@SuppressWarnings("unchecked")
								List<Period> plist = (List<Period>) bean.getData();
								// The server time is an HTTP-style date in US English; if it fails
								// to parse, the exception ends this thread without a retry.
								SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
								Date sysTime = format.parse(bean.getSysTime());
								if (plist.size() > 0) {
									CachePeriod cache = new CachePeriod();
									cache.setPeriodList(plist);
									cache.setCacheTime(sysTime.getTime());
									CacheManage.getInstance().putCachePeriod(gameId, cache);
									loadCacheSalePeriodData();
									break;
								}
							}
						}
						Thread.sleep(3000);
						if (!living)
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * Uses the same retry pattern as loadSalePeriodData, but caches the history list without
	 * setting a cache time here.
	 */
	public void loadHistoryPeriodInfo() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DebugLogUtil.i("loadHistoryPeriodInfo");
				try {
					while (true) {
						if (NetWorkUtil.checkNetWork(context)) {
							NetDataBean bean = PeriodProtocal.getInstance().getTenPeriodHistoryCode(gameId);
							if (bean.getCode() == 0) {
								@SuppressWarnings("unchecked")
								List<HistoryCode> list = (List<HistoryCode>) bean.getData();
								if (list.size() > 0) {
									CacheHistoryCode cache = new CacheHistoryCode();
									cache.setPeriodList(list);
									CacheManage.getInstance().putCacheHistoryCode(gameId, cache);
									loadCacheTenHistoryPeriodInfo();
									break;
								}
							}
						}
						Thread.sleep(3000);
						if (!living)
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * Polls the cache once per second until its cache time differs from the last one seen, posts a
	 * single refill and exits. Because time starts at 0, a cache whose time is 0 counts as not yet
	 * loaded.
	 */
	public void loadCacheSalePeriodData() {
		Thread thread = new Thread(new Runnable() {
			long time = 0;

			@Override
			public void run() {
				try {
					DebugLogUtil.i("loadCacheSalePeriodData");
					while (true) {
						CachePeriod cache = CacheManage.getInstance().getCachePeriod(gameId);
						if (cache != null && time != cache.getCacheTime()) {
							time = cache.getCacheTime();
							final List<Period> plist = cache.getPeriodList();
							// periods is refilled on the UI thread. initPeriodView runs only after
							// the refill.
							handler.post(new Runnable() {

								@Override
								public void run() {
									periods.clear();
									periods.addAll(plist);
									// Passing the cache time makes the countdown measure from the
									// server time recorded at fetch, not from the device clock.
									initPeriodView(time);
								}
							});
							break;
						}
						Thread.sleep(1000);
						if (!living)
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	public void loadCacheTenHistoryPeriodInfo() {
		Thread thread = new Thread(new Runnable() {
			long time = 0;

			@Override
			public void run() {
				try {
					DebugLogUtil.i("loadCacheTenHistoryPeriodInfo");
					while (true) {
						CacheHistoryCode cache = CacheManage.getInstance().getCacheHistoryCode(gameId);
						if (cache != null && time != cache.getCacheTime()) {
							time = cache.getCacheTime();
							List<HistoryCode> list = cache.getHistoryCodeList();
							// The cached list is sorted in place, and the last ten entries are
							// kept; for example, 15 entries keep indexes 5 to 14, and 10 or fewer
							// are kept whole.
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
									tenHistoryCode.clear();
									tenHistoryCode.addAll(ten);
									initTenHistoryView();
								}
							});
							break;
						}
						Thread.sleep(1000);
						if (!living)
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * The play index last passed to showView; showMissCode rebuilds the slot it names.
	 */
	int position1;

	public int getPosition1() {
		return position1;
	}

	private View view;

	/**
	 * Builds a play's view the first time that play is shown, then shows only that view. pos must
	 * lie between 0 and ballViews.size()-1. The missing-number request at the end rebuilds the
	 * view again once its data arrives.
	 */
	public void showView(int pos) {
		betInfoTV.setText("共0注 0元");
		position1 = pos;
		int size = ballViews.size();
		LogUtils.d(zzs.TAG, "pos : " + pos);
		if (ballViews.get(pos) == null) {
			view = BallManage.initBallView(context, this, gameCode, pos);
			ballViews.set(pos, view);
			ballLinearLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		for (int i = 0; i < size; i++) {
			View v = ballViews.get(i);
			if (v != null) {
				if (i == pos) {
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.GONE);
				}
			}
		}
		position = pos;
		if (historyAdapter != null) {
			historyAdapter.refresh(tenHistoryCode, position);
		}
		getMissGameCode(this);
	}

	/**
	 * 选择好号码后，添加到cart容器中
	 * 
	 * @return true 继续执行后续操作
	 */
	private boolean addCodeToCart() {
		boolean flag = true;
		int zhushu = gameCode.calculateCodeNum(position);
		// With zero bets, the selection hint is shown and false is returned, and the selection is
		// kept so the user can finish it.
		if (zhushu == 0) {
			String tip = gameCode.getSelectedBallInfo(position);
			toastShow(tip);
			flag = false;
			return flag;
		}
		betInfoTV.setText("共0注 0元");
		// translateCode turns the current selection into a cart entry; the selection is cleared
		// only after the entry has been stored.
		cart.putGameCode(gameCode.translateCode(position));
		cart.showCodeNums();
		gameCode.clearSelectBall(position);
		return flag;
	}

	@Override
	public void onClick(View v) {
		int ballId = v.getId();
		try {
			GameBall gameBall = gameCode.getGameBall(position);
			String msg = BallManage.initBallData(ballId, gameId, gameBall);
			if (StringUtil.isNotEmpty(msg)) {
				toastShow(msg);
			}
			int zhushu = gameCode.calculateCodeNum(position);
			betInfoTV.setText("共" + zhushu + "注 " + zhushu * 2 + "元");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public AbstractCode getGameCode() {
		return gameCode;
	}

	/**
	 * Loops stop after their current sleep; a fetcher already inside a network call finishes that
	 * call first.
	 */
	public void destoryThread() {
		living = false;
	}

	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the multiple field's window token to hide the keyboard for the dialog window.
		imm.hideSoftInputFromWindow(periodAndMultiplyTool.mulEditText.getWindowToken(), 0);
	}

	/**
	 * When the fetch succeeds, gameCode is replaced by one built from the returned Xml; on a
	 * non-zero code the old instance is kept, and on an exception a network toast is posted. In
	 * all three cases showMissCode is posted afterwards.
	 */
	public void getMissGameCode(View.OnClickListener listener) {
		new Thread(new Runnable() {

			public int pos = position;

			@Override
			public void run() {
				try {
					NetDataBean bean = PeriodProtocal.getInstance().getMissCode("66");
					LogUtils.d(zzs.TAG, "bean : " + bean.toString());
					if (bean.getCode() == 0) {
						Xml xml = (Xml) bean.getData();
						// The new instance is assigned on this worker thread and first used on the
						// UI thread through the post below.
						gameCode = new K3GameCode("66", xml, true);
					}
					gameCode.setContext(context);
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {

						@Override
						public void run() {
							toastShow("当前网络较差，请稍后再试");
						}
					});
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						showMissCode(gameCode);
					}
				});
			}
		}).start();
	}

	/**
	 * If the slot for pos already has a view, that view is removed and every slot is reset to
	 * null, so the other plays are built again the next time showView reaches them. The view for
	 * pos is then rebuilt from the given gameCode and shown alone.
	 */
	private void showMissCode(AbstractCode gameCode) {
		betInfoTV.setText("共0注 0元");
		int pos = getPosition1();
		int size = ballViews.size();
		if (ballViews.get(pos) != null) {
			ballLinearLayout.removeView(ballViews.get(pos));
			ballViews.clear();
			LogUtils.d(zzs.TAG, "size() : " + size);
			for (int i = 0; i < size; i++) {
				ballViews.add(null);
			}
		}
		LogUtils.d(zzs.TAG, "ballViews.get(pos) ==  null : " + (ballViews.get(pos) == null));
		View v = BallManage.initBallView(context, this, gameCode, pos);
		ballViews.set(pos, v);
		ballLinearLayout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		for (int i = 0; i < size; i++) {
			View vs = ballViews.get(i);
			if (vs != null) {
				if (i == pos) {
					vs.setVisibility(View.VISIBLE);
				} else {
					vs.setVisibility(View.GONE);
				}
			}
		}
		if (historyAdapter != null) {
			historyAdapter.refresh(tenHistoryCode, position);
		}
	}
}
