/*
 * An abstract lottery betting fragment. The user picks balls on a per-play-position view, the
 * picks are counted into bets, and the bets are collected in a cart whose dialog sends a TradeBean
 * to the pay, joint-buy or follow-bet screens. Background threads fetch the on-sale periods and
 * recent draws from PeriodProtocal and store them in CacheManage. Cache-reading threads then copy
 * them into periods and tenHistoryCode through the UI handler. A one-second ticker counts down sec
 * and sets needreload, so the loader thread fetches again; every loop stops once destoryThread
 * clears living.
 */
package com.prirara.activity.game.c11x5;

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
import com.prirara.base.MPZhuiHaoActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class GameNFragment extends BaseFragment implements View.OnClickListener{
	
	TextView betInfoTV;
	ScrollView scroll;
	XViewGroup xViewGroup;
	
	TenPeriodTool tenPeriodTool;
	PeriodInfoTool periodInfoTool;
	
	ImageButton closeImageButton;
	RelativeLayout moneyRelativeLayout;
	
	Button touzhu_add_auto;
	private LinearLayout mpZhuiHaoLl;
	
	CastCodeAdapter adapter;
	HistoryCodeAdapter historyAdapter;
	
	/**
	 * Supplies the ball layout, bet counting and code translation for each play position;
	 * subclasses provide it and showMissCode may replace it.
	 */
	AbstractCode gameCode;
	CodeListCart cart = new CodeListCart();
	Thread checkLoginThread;
	BaseDialog cartDialog;
	CastCodeFooter castCodeFooter;
	private View timeView;
	View cartView;
	
	/**
	 * Read by every background loop; once false, each loop exits at its next check.
	 */
	volatile boolean living = true;
	/**
	 * Set by the ticker and cleared by the loader thread in loadData; starts true so the first
	 * loader pass fetches at once.
	 */
	volatile boolean needreload = true;
	
	/**
	 * Id of the period shown as current; its last three characters are parsed when the countdown
	 * reaches zero.
	 */
	private String mPeriodId;
	/**
	 * One slot per play position, filled lazily by showView; null means the view for that position
	 * has not been built yet.
	 */
	List<View> ballViews;
	List<HistoryCode> tenHistoryCode = new ArrayList<HistoryCode>();
	List<Period> periods = new ArrayList<Period>();
	PeriodAndMultiplyTool periodAndMultiplyTool = new PeriodAndMultiplyTool();
	
	/**
	 * 1 while the stop-tracking checkbox is checked, else 0; sent as zflag only on multi-period
	 * orders.
	 */
	int stop = 0;
    /**
     * Seconds left until the current period's end; written in initPeriodView and decremented by
     * the ticker, both under this fragment's monitor.
     */
    int sec = 0;
	int position;
	/**
	 * Set at the start of showView, while position is set at its end; showMissCode rebuilds the
	 * view for this value.
	 */
	int position1;
	
	LinearLayout ballLinearLayout;
	/**
	 * The ball view most recently built by showView; clearView and showMissCode remove it from the
	 * layout.
	 */
	private View view;
	
	LinearLayout showTime;
	
	/**
	 * getAbstractCode runs here, before any subclass field initializer or constructor body, so an
	 * implementation cannot rely on its own fields being set.
	 */
	public GameNFragment(){
		castCodeFooter = new CastCodeFooter();
		gameCode = getAbstractCode();
	}
	@Override
	public List<String> getTitles(){
		return gameCode.getTitles();
	}
	
	/**
	 * 摇一摇 SHACK PHONE 随机选号
	 */
	public boolean shackAction(int position){
		boolean shackPosition = false;
		// Runs only when the current code allows a random pick at this position and the cart
		// dialog is not open; otherwise returns false and changes nothing.
		if(gameCode.shackPosition(position) && !(cartDialog != null && cartDialog.isShowing())){
			AbstractCode gc = this.getGameCode();
			// The outer list has one entry per ball area; each inner value is an index inside that
			// area, which is turned into a ball id by adding the area's start id. For example,
			// start id 20 and index 3 give ball id 23.
			List<List<Integer>> randomCodeIndex = gc.getRandomListId(position);
			int len = randomCodeIndex.size();
			gc.clearSelectBall(position);
			GameBall ball = gc.getGameBall(position);
			AreaNum[] areaNums = ball.getBallAreaNums();
			for(int i=0;i<len;i++){
				List<Integer> bs = randomCodeIndex.get(i);
				int start = areaNums[i].getStartId();
				for(Integer b : bs){
					b = b + start;
					BallManage.initBallData(b, gameId, ball);
				}
			}
			shackPosition = true;
			// The bet count uses the position field, not the parameter; the text is bets times
			// two, so 3 bets read as 6.
			int zhushu = gameCode.calculateCodeNum(this.position);
			betInfoTV.setText("共" + zhushu + "注 " + zhushu*2 + "元");
		}
		return shackPosition;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(gameCode!=null){
			gameCode.setContext(context);
		}
		cartDialog = new BaseDialog(getActivity(), "", "");
		// The arguments bundle must be present and carry the selected play position.
		position = getArguments().getInt("key_play_selected");
		ballViews = new ArrayList<View>();
		// Pre-fills one null slot per play position so showView can call set and get by index.
		int size = gameCode.getSize();
		for (int i=0;i<size;i++) {
			ballViews.add(null);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run first: it creates betInfoTV, periodInfoTool and tenPeriodTool, which
		// the loader threads and showView later use; initCart creates the adapter that
		// showPopupWindow refreshes.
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
		// The prize-pool panel stays visible only for game ids "01" and "50"; the same two ids get
		// money info in initTenHistoryView.
		if(!"01".equals(gameId) && !"50".equals(gameId)){
			moneyRelativeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the cart popup view once and wires all its buttons; the popup shares cart, periods
	 * and the multiplier fields with the rest of the fragment.
	 */
	private void initCart(View view){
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
		
		// This button only closes the dialog, returning the user to the ball picker to add more
		// bets.
		addOneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cartDialog.dialogCancel();
			}
		});
		
		touzhu_add_auto = (Button) cartView.findViewById(R.id.touzhu_add_auto);
		mpZhuiHaoLl = (LinearLayout) cartView.findViewById(R.id.ll_mp_zhihao);
		Button manPinBt = (Button) cartView.findViewById(R.id.man_pin_zhui_hao);
		// Needs at least one code and a loaded period list; the first period is taken as the one
		// on sale.
		manPinBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cart.hasCode()){
					if(periods != null && periods.size() > 0){
						hideKeyBoard();
						Intent intent = new Intent(context, MPZhuiHaoActivity.class);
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
						intent.putExtra("key_gameId", gameId);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else{
						toastShow("获取投注期次失败,不能发起高级追号!");
					}
				}else{
					toastShow("至少需要一注号码,才能高级追号!");
				}
			}
		});
		touzhu_add_auto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Adds one randomly generated bet for the current position straight into the cart
				// and redraws the list.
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
				if(cart.hasCode()){
					List<CastCode> codes = cart.getCodes();
					// Any code containing "$" stops the whole action with a dialog, before the
					// period check.
					for(CastCode code : codes){
						LogUtils.d(zzs.TAG, "code : " + code.toString());
						if(code.getCode().contains("$")){//胆拖不支持高级追号
							showXDialog("胆拖暂不支持高级追号");
							return;//跳出方法
						}
					}
					if(periods != null && periods.size() > 0){
						hideKeyBoard();
						String multiply = periodAndMultiplyTool.mulEditText.getText().toString();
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
						// The multiplier typed in the cart replaces the cart's value.
						// Empty or non-numeric text keeps the cart's value.
						try{
							trade.setMuli(Integer.parseInt(multiply));
						}catch(NumberFormatException e){
							e.printStackTrace();
						}
						intent.putExtra("key_trade", trade);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else{
						toastShow("获取投注期次失败,不能发起高级追号!");
					}
				}else{
					toastShow("至少需要一注号码,才能高级追号!");
				}
			}
		});
		Button hemaiBtn = (Button) cartView.findViewById(R.id.touzhu_hemai_btn);
		// Games where GameConfig.isKP holds swap the follow-bet row and the joint-buy button for
		// the advanced follow-bet button; all other games get the opposite.
		if(GameConfig.isKP(gameId)){//快乐扑克隐藏追号,显示高级追号
			mpZhuiHaoLl.setVisibility(View.GONE);
			gaojiBtn.setVisibility(View.VISIBLE);
			hemaiBtn.setVisibility(View.GONE);
		}else{
			mpZhuiHaoLl.setVisibility(View.VISIBLE);
			gaojiBtn.setVisibility(View.GONE);
			hemaiBtn.setVisibility(View.VISIBLE);
		}
		hemaiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cart.hasCode()){
					if(periods != null && periods.size() > 0){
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
						context.startActivity(intent);//发起页
					}else{
						toastShow("获取投注期次失败,不能发起合买!");
					}
				}else{
					toastShow("至少需要一注号码,才能发起合买!");
				}
			}
		});
		Button touzhuBtn = (Button) cartView.findViewById(R.id.touzhu_confirm);
		touzhuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cart.hasCode()){
					// With codes in the cart but no loaded periods, the click does nothing.
					if(periods != null && periods.size() > 0){
						int pidCnt = cart.getPids();
						// The cart asks for pidCnt consecutive periods; the loaded list must hold
						// at least that many.
						if(periods.size() < pidCnt){
							toastShow("获取期次数量错误!");
						}else{
							TradeBean trade = new TradeBean();
							trade.setGid(gameId);
							trade.setMoney(cart.getMoney());
							trade.setZhushu(cart.getZhushu());
							trade.setMuli(cart.getMuls());
							trade.setCodes(cart.getCastCode());
							trade.setType(0);
							trade.setPid(periods.get(0).getPeriodId());
							// For more than one period, the period ids and the multipliers are
							// sent as parallel comma lists. For example, 3 periods with multiplier
							// 2 give "p0,p1,p2" and "2,2,2", with payType 3 and the stop flag.
							if(cart.getPids() > 1){
								trade.setPayType(3);
								DebugLogUtil.d("test============= " +stop);
								trade.setZflag(stop);
								StringBuffer psb = new StringBuffer();
								StringBuffer msb = new StringBuffer();
								for(int i = 0; i < cart.getPids(); i ++){
									psb.append(periods.get(i).getPeriodId());
									msb.append(cart.getMuls());
									if(i != cart.getPids()-1){
										psb.append(",");
										msb.append(",");
									}
								}
								trade.setPeriods(psb.toString());
								trade.setMulitys(msb.toString());
							}else{
								// A single-period purchase uses payType 0 with one share bought
								// and one in total.
								trade.setBnum(1);
								trade.setTnum(1);
								trade.setPnum(0);
								trade.setOflag(0);
								trade.setPayType(0);
							}
							toPay(trade);
						}
					}
				}else{
					// The message depends on whether more than one period is set.
					if(cart.getPids() > 1){
						toastShow("至少需要一注号码,才能发起追号!");
					}else{
						toastShow("至少需要一注号码,才能发起代购!");
					}
				}
			}
		});
		// Shared by both footer layouts; it empties the cart and redraws the list.
		View.OnClickListener clearListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cart.clearGameCode();
				adapter.refresh(cart);
			}
		};
		castCodeFooter.castCodeListView = (ListView) cartView.findViewById(R.id.touzhu_result);
		View castCodefooter = null;
		// The footer for games where GameConfig.isDLT holds uses a different layout and delete
		// button id, and it also carries the add-on toggle wired below.
		if(GameConfig.isDLT(gameId)){
			castCodefooter = inflater.inflate(R.layout.touzhu_list_footer_dlt, null);
			castCodefooter.findViewById(
					R.id.footer_delete).setOnClickListener(clearListener);
		}else{
			castCodefooter = inflater.inflate(R.layout.touzhu_list_footer, null);
			castCodefooter.findViewById(
					R.id.touzhu_footer).setOnClickListener(clearListener);
			
		}
		castCodeFooter.castCodefooter = castCodefooter;
		castCodeFooter.xieyiView = inflater.inflate(R.layout.touzhu_xieyi_checkbox, null);
		// Tapping the agreement row opens the "yhxy" rules URL in WebActivity.
		castCodeFooter.xieyiView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("title",  getResources().getString(R.string.title_xieyi));
				bundle.putString("url", Rules.rules.get("yhxy"));
				Intent intent = new Intent(context, WebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		castCodeFooter.noCastCodeView = inflater.inflate(R.layout.touzhu_empty_footer, null);
		// The adapter receives the footer views so it can switch between the code footer and the
		// empty footer as the cart changes.
		adapter = new CastCodeAdapter(inflater, cart, gameId, castCodeFooter);
		adapter.refresh(cart);
		castCodeFooter.castCodeListView.setAdapter(adapter);
		if (GameConfig.isDLT(gameId)) {//大乐透追加按钮
			RelativeLayout zhuijiaRelativeLayout = (RelativeLayout) castCodefooter.findViewById(R.id.footer_zhuijia);
			ImageView zhuijiaImageView = (ImageView) castCodefooter.findViewById(R.id.footer_zhuijia_check);
			zhuijiaRelativeLayout.setOnClickListener(new ZhuijiaOnClickListener(cart, adapter, zhuijiaImageView));
		}
		// The period and multiplier tool shares this cart and these edit fields with the text
		// watchers below.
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
				stop = isChecked?1:0;
			}
		});
		// The watcher holds the same periods list object; that list is only cleared and refilled,
		// never reassigned, so the watcher sees each reload.
		periodAndMultiplyTool.periodEditText.addTextChangedListener(new PeriodTextWatcher(periodAndMultiplyTool, hemaiBtn, periods));
		periodAndMultiplyTool.mulEditText.addTextChangedListener(new MultiplyTextWatcher(periodAndMultiplyTool));
	}
    
    /**
     * loadHistoryPeriodInfo & loadSalePeriodData
     */
    private void loadData(){
		// Loader thread: once a second it checks needreload and, when set, starts one history
		// fetch and one sale-period fetch, then clears the flag.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					while(true){
						if(needreload){
							loadHistoryPeriodInfo();
							loadSalePeriodData();
							needreload = false;
						}
						// Sleeping before the living check means the loop ends within about a
						// second after destoryThread.
						Thread.sleep(1000);
						if(!living){
							break;
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		// Ticker thread: each second it posts the countdown text, decrements sec and counts ticks
		// in its own second field.
		new Thread(new Runnable() {
			private int second = 0;// 记录累计经过的秒数
			@Override
			public void run() {
				try {
					while(true){
						handler.post(new Runnable() {
							@Override
							public void run() {
								// This local second shadows the ticker's field. For example, sec
								// 3725 gives hour 1, minute 2 and second 5, shown as "01:02:05"; a
								// zero hour is left out, while minutes and seconds always show two
								// digits.
								int hour = sec / 3600,
									surplus = sec % 3600,
									minute = surplus / 60,
									second = surplus % 60;
								String hourStr = "",
									   minStr  = "", 
									   secStr  = "";
									   if(hour > 0 && hour < 10){
									    	 hourStr = "0" + hour + ":";
									   }else if(hour >= 10){
										   hourStr = hour + ":";
									   }
									   if(minute > 0 && minute < 10){
										    minStr = "0" + minute + ":"; 
									   }else if(minute >= 10){
										   	minStr = minute + ":"; 
									   }else{
										    minStr = "00:"; 
									   }
									   if(second > 0 && second < 10){
										    secStr = "0" + second; 
									   }else if(second >= 10){
										    secStr =  "" + second;
									   }else{
										    secStr = "00";
									   }
								// Only these games show a live countdown; the others show a fixed
								// end time set in initPeriodView.
								if(GameConfig.isKP(gameId)){
									periodInfoTool.setEndTimeInfo(hourStr+minStr+secStr);
								}
							}
						});
						int left;
						// Uses the same monitor as initPeriodView, so a reset of sec and a
						// decrement never interleave.
						synchronized (GameNFragment.this) {
							left = --sec;
						}
						// Triggers only on exactly zero; later ticks go negative and do not
						// trigger again until initPeriodView resets sec from a new period.
						if(left == 0){
							needreload = true;
							handler.post(new Runnable() {
								@Override
								public void run() {
									LogUtils.d(zzs.TAG, "mPeriodId : " + mPeriodId);
									// The last three characters of the period id are read as a
									// number. For example, an id ending "025" makes the dialog
									// announce period 26.
									String endP = mPeriodId.substring(mPeriodId.length() - 3);
									int nextPeriod = Integer.parseInt(endP) + 1;
									showXDialog("   " + endP + "  期次已经截止，当前"
											+ "是 " + DisplayUtil.getRedSpanned(nextPeriod + "")
											+ " 期，请确认后再投注 ");
								}
							});
						}
						second = second + 1;
						// Forces a reload every 40 ticks for these games and every 300 ticks,
						// about five minutes, for the rest.
						if(GameConfig.isKP(gameId)){//快乐扑克40秒刷新,其余5分钟刷新
							if(second % 40 == 0){
								needreload = true;
							}
						}else{
							if(second % 300 == 0){
								needreload = true;
							}
						}
						Thread.sleep(1000);
						if(!living){
							break;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
    }
	
	private void toPay(final TradeBean tradeBean) {
		// A newer payment attempt replaces the running login check; the identity test below keeps
		// the old thread's result from opening a screen.
		if(checkLoginThread != null && checkLoginThread.isAlive()){
			checkLoginThread.interrupt();
			checkLoginThread = null;
		}
		checkLoginThread = new Thread(new Runnable() {
			@Override
			public void run() {
				final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
				final Thread self = Thread.currentThread();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only the latest check thread may act, so quick repeated taps open a
						// single pay or login screen.
						if(self != checkLoginThread){
							return;
						}
						Intent intent;
						// Code 0 means logged in and goes straight to PayActivity; otherwise the
						// login screen opens, and the trade records PayActivity as its target
						// class.
						if(netBean.getCode() == 0){
							intent = new Intent(context, PayActivity.class);
						}else{
							intent = new Intent(context, UserLogin.class);
							tradeBean.setXClass(PayActivity.class);
						}
						intent.putExtra("key_trade", tradeBean);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);//支付页 / 登录页
					}
				});
			}
		});
		checkLoginThread.start();
	}
	
	public void showPopupWindow() {
		// The random-add button is shown only for positions that support a random pick.
		if(gameCode.shackPosition(position)){
			touzhu_add_auto.setClickable(true);
			touzhu_add_auto.setVisibility(View.VISIBLE);
		}else{
			touzhu_add_auto.setClickable(false);
			touzhu_add_auto.setVisibility(View.GONE);
		}
		adapter.refresh(cart);
		cartDialog.showDialog(); 
		cartDialog.showView(cartView, DisplayUtil.getDisplayWidth(getActivity()), true);
	}
	
	private void initBottom(View view){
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
				// With nothing selected the cart opens directly; with a selection that yields zero
				// bets, the cart stays closed and a toast explains why.
				boolean toCart = true;
				boolean hasCode = gameCode.hasSelectCode(position);
				if(hasCode){
					toCart = addCodeToCart();
				}
				if (toCart) {
					showPopupWindow();
				}
			}
		});
		ImageButton clearImageButton = (ImageButton) view.findViewById(R.id.dc_clear_btn);
		clearImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the bet summary along with the ball selection for the current position
				// only.
				betInfoTV.setText("共0注 0元");
				gameCode.clearSelectBall(position);
			}
		});
		Button addButton = (Button) view.findViewById(R.id.dc_add_btn);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds the selection to the cart without opening it.
				addCodeToCart();
			}
		});
	}
	
	public void initView(View view) {
		xViewGroup = (XViewGroup) view.findViewById(R.id.sliding_layout);
		xViewGroup.expandPane();
		
		timeView=view.findViewById(R.id.dc_top);
		ballLinearLayout = (LinearLayout) view.findViewById(R.id.select_ball_area);
		
		betInfoTV = (TextView) view.findViewById(R.id.tv_bet_info);
		betInfoTV.setText("共0注 0元");
		
		scroll = (ScrollView) view.findViewById(R.id.scrollview);
		// Stops the sliding pane's parent from intercepting touches meant for the inner scroll.
		xViewGroup.requestDisallowInterceptTouchEvent(true);
		LinearLayout loadingLinearLayout = (LinearLayout) view.findViewById(R.id.dc_inner_list_header);
		ListView tenPeriodListView = (ListView) view.findViewById(R.id.buycenter_inner_list);
		tenPeriodTool = new TenPeriodTool(context, loadingLinearLayout, tenPeriodListView);
		
		TextView periodTextView = (TextView) view.findViewById(R.id.dc_inner_pid);
		LinearLayout periodLinearLayout = (LinearLayout) view.findViewById(R.id.dc_time_and_total);
		TextView timeTextView = (TextView) view.findViewById(R.id.dc_outer_time);
		TextView moneyTextView = (TextView) view.findViewById(R.id.dc_total_money);
		TextView time_moreTextView = (TextView) view.findViewById(R.id.dc_outer_time_more);
		if(GameConfig.isKP(gameId)){
			time_moreTextView.setText("后截止");
		}
		
		periodInfoTool = new PeriodInfoTool(periodTextView, periodLinearLayout, timeTextView, moneyTextView);
		// With no network the history pane is collapsed and the spinner is hidden, because no data
		// will arrive to hide it later.
		boolean net = NetWorkUtil.checkNetWork(context);
		if(net){
			tenPeriodTool.showLoading();
		}else{
			xViewGroup.collapsePane();
			tenPeriodTool.hiddenLoading();
		}
	}
	
	private void initTenHistoryView(){
		ListView listView = tenPeriodTool.getTenPeriodListView();
		// A new adapter is created on every reload, bound to the shared tenHistoryCode list and
		// the current position.
		historyAdapter = new HistoryCodeAdapter(context, tenHistoryCode, gameCode, position);
		listView.setAdapter(historyAdapter);
		tenPeriodTool.hiddenLoading();
		if("01".equals(gameId) || "50".equals(gameId)){
			periodInfoTool.setMoneyInfo(tenHistoryCode);
		}
	}
	
	/**
	 * target is the server time, in milliseconds, stored with the cached periods; the countdown is
	 * measured from it. For example, an end of 12:00:00 and a server time of 11:58:30 give sec 90.
	 */
	private void initPeriodView(long target){
		Period curPeriod = null;
		if(periods.size() > 0){
			curPeriod = periods.get(0);
		}
		if(curPeriod != null){
			periodInfoTool.show();
			mPeriodId = curPeriod.getPeriodId();
			periodInfoTool.setPeriodInfo(mPeriodId);
			synchronized (this) {
				sec = (int) ((DateUtil.getDate(curPeriod.getEndTime(), "yyyy-MM-dd HH:mm:ss").getTime() - target)/1000);
			}
			if(!GameConfig.isKP(gameId)){
				// Characters 5 to 16 of "yyyy-MM-dd HH:mm:ss" give "MM-dd HH:mm".
				periodInfoTool.setEndTimeInfo(curPeriod.getEndTime().substring(5, 16));
			}
		}else{
			periodInfoTool.hidden();
		}
	}
	
	public void loadSalePeriodData() {
		// Retries every three seconds until a non-empty period list arrives or living turns false;
		// any exception ends the thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DebugLogUtil.i("loadSalePeriodData");
				try {
					while (true) {
						if(NetWorkUtil.checkNetWork(context)){
							NetDataBean bean = PeriodProtocal.getInstance().getSalePeriodData(gameId);
							if(bean.getCode() == 0){
								List<Period> plist = (List<Period>) bean.getData();
								
								// The server time string is parsed in the HTTP-date pattern with
								// the US locale, so English day and month names parse on any
								// device.
								SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
								Date sysTime = format.parse(bean.getSysTime());
								
								if(plist.size() > 0){
									CachePeriod cache = new CachePeriod();
									cache.setPeriodList(plist);  
									cache.setCacheTime(sysTime.getTime());
									// Once the cache is filled, a cache-reading thread is started
									// to push the data to the UI.
									CacheManage.getInstance().putCachePeriod(gameId, cache);
									loadCacheSalePeriodData();
									return;
								}
							}
						}
						Thread.sleep(3000);
						if(!living){
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	public void loadHistoryPeriodInfo() {
		// Same retry pattern as loadSalePeriodData, but for the recent draw results.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DebugLogUtil.i("loadHistoryPeriodInfo");
				try {
					while (true) {
						if(NetWorkUtil.checkNetWork(context)){
							NetDataBean bean = PeriodProtocal.getInstance().getTenPeriodHistoryCode(gameId);
							if(bean.getCode() == 0){
								List<HistoryCode> list = (List<HistoryCode>) bean.getData();
								if(list.size() > 0){
									CacheHistoryCode cache = new CacheHistoryCode();
									cache.setPeriodList(list);  
									CacheManage.getInstance().putCacheHistoryCode(gameId, cache);
									loadCacheTenHistoryPeriodInfo();
									return;
								}
							}
						}
						Thread.sleep(3000);
						if(!living){
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	public void loadCacheSalePeriodData() {
		Thread thread = new Thread(new Runnable() {
			// Starts at 0, so the first cache entry with a nonzero time is taken; the thread polls
			// once a second until then.
			long time = 0;
			@Override
			public void run() {
				try {
					DebugLogUtil.i("loadCacheSalePeriodData");
					loop : while (true) {
						CachePeriod cache = CacheManage.getInstance().getCachePeriod(gameId);
						if (null != cache && time != cache.getCacheTime()) {
							time = cache.getCacheTime();
							final List<Period> plist = cache.getPeriodList();

							// periods is only cleared and refilled on the UI thread, which is also
							// where the click handlers read it.
							handler.post(new Runnable() {
								@Override
								public void run() {
									// 更新list
									periods.clear();
									periods.addAll(plist);
									// Passes the server time saved with the cache as "now" for the
									// countdown.
									initPeriodView(time);
								}
							});
							break loop;
						}
						Thread.sleep(1000);
						if (!living) {
							break loop;
						}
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
					loop : 
					while (true) {
						CacheHistoryCode cache = CacheManage.getInstance().getCacheHistoryCode(gameId);
						if (null != cache && time != cache.getCacheTime()) {
							time = cache.getCacheTime();
							List<HistoryCode> list = cache.getHistoryCodeList();
							/** 排序list */
							Collections.sort(list);
							
							final List<HistoryCode> ten = new ArrayList<HistoryCode>();
							// Keeps the last ten entries after sorting. For example, 14 entries
							// give indices 4 to 13; ten or fewer are all kept.
							int size = list.size(), len = 10;
							if(size > len){
								for (int i = size - len; i < size; i++) {
									ten.add(list.get(i));
								}
							}else{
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
							break loop;
						}
						Thread.sleep(1000);
						if (!living) {
							break loop;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	public void clearView(){
		// Removes only the most recently built ball view.
		ballLinearLayout.removeView(view);
	}
	
	public void showView(int pos) {
		betInfoTV.setText("共0注 0元");
		// position1 is set before getMissGameCode runs below, since showMissCode rebuilds the view
		// for position1.
		position1 = pos;
		int size = ballViews.size();
		// Builds and adds the view for a position only the first time it is shown; later calls
		// just toggle visibility.
		if(ballViews.get(pos) == null){
			view = BallManage.initBallView(context, this, gameCode, pos);
			ballViews.set(pos, view);
			ballLinearLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		for(int i = 0; i < size; i++){
			View v = ballViews.get(i);
			if(v != null){
				if(i == pos){
					v.setVisibility(View.VISIBLE);
				}else{
					v.setVisibility(View.GONE);
				}
			}
		}
		position = pos;
		if(historyAdapter != null){
			// Redraws the history list for the newly selected play position.
			historyAdapter.refresh(tenHistoryCode, position);
		}
		// Runs on every switch of play position, including the first call from onCreateView.
		getMissGameCode();
	}
	
	private boolean addCodeToCart(){
		boolean flag;
		// Zero bets means the selection is incomplete; the code's own message for that position is
		// shown and nothing is added.
		int zhushu = gameCode.calculateCodeNum(position);
		if (zhushu == 0) {
			toastShow(gameCode.getSelectedBallInfo(position));
			flag = false;
		} else {
			betInfoTV.setText("共0注 0元");
			// Translates the selection into a cart code first, then clears the balls, so the
			// selection is never lost before it is stored.
			cart.putGameCode(gameCode.translateCode(position));
			cart.showCodeNums();
			gameCode.clearSelectBall(position);
			flag = true;
		}
		return flag;
	}
	/**
	 * 为所有的的球点击事件设置统一的监听器
	 */
	@Override
	public void onClick(View v) {
		// Each ball view's id is its ball id, which BallManage uses to update the selection of the
		// current position's ball set.
		int ballId = v.getId();
		GameBall gameBall = gameCode.getGameBall(position);
		String msg = BallManage.initBallData(ballId, gameId, gameBall);
		if(StringUtil.isNotEmpty(msg)){
			toastShow(msg);
		}
		int zhushu = gameCode.calculateCodeNum(position);
		betInfoTV.setText("共" +zhushu + "注 " + zhushu*2 + "元");
	}

	public AbstractCode getGameCode(){
		return gameCode;
	}
	
	public void destoryThread(){
		// Only clears the flag; each thread stops at its next check, which can take up to three
		// seconds in the fetch loops.
		living = false;
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyBoard(){
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the multiplier field's window token, so the cart popup must already be attached.
		imm.hideSoftInputFromWindow(periodAndMultiplyTool.mulEditText.getWindowToken(), 0);
	}
	
	public abstract AbstractCode getAbstractCode();
	/**
	 * Called at the end of each showView; an implementation may answer by calling showMissCode
	 * with a new code.
	 */
	protected abstract void getMissGameCode();
	public int getPosition1(){
		return position1;
	}
	/**
	 * Replaces the game code and rebuilds the ball view for position1 from it, putting the top
	 * time view back above it.
	 */
	protected void showMissCode(AbstractCode gameCode){
		setAbstractCode(gameCode);
		betInfoTV.setText("共0注 0元");
		int position=getPosition1();
		int size = ballViews.size();
		// When the position already has a view, every slot is reset to null, so other positions
		// are rebuilt the next time they are shown.
		if(ballViews.get(position) != null){
			ballViews.clear();
			ballLinearLayout.removeView(view);
			for (int i=0;i<size;i++) {
				ballViews.add(null);
			}
		}
		View v = BallManage.initBallView(context, this, gameCode, position);
		ballViews.set(position, v);
		// Clears the whole area, then re-adds timeView first so it stays above the ball view.
		ballLinearLayout.removeAllViews();
		ballLinearLayout.addView(timeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ballLinearLayout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		for(int i = 0; i < size; i++){
			View vs = ballViews.get(i);
			if(vs != null){
				if(i == position){
					vs.setVisibility(View.VISIBLE);
				}else{
					vs.setVisibility(View.GONE);
				}
			}
		}
		if(historyAdapter != null){
			// Uses the position field, not the local position1 copy, when redrawing the history
			// list.
			historyAdapter.refresh(tenHistoryCode, this.position);
		}
	}
	private void setAbstractCode(AbstractCode gameCode) {
		this.gameCode = gameCode;
	}
}
