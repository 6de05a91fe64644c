/*
 * Base screen for a betting game: subclasses pick the game list, the default play, the page
 * fragment, the spinner entries and the menu column count, and this class builds the header, a
 * single-fragment pager and two popup menus around them. The pair play/gameId picks the current
 * game and the pager index picks the page; both feed showTitle and the fragment refresh in
 * onItemOnClick. Choosing a play in the title menu rewrites gameId, redraws the title and tells
 * the page to reload. For ZC games a background thread keeps fetching the last ten periods' draw
 * results into CacheManage until it succeeds, and onDestroy stops it and drops that cache entry.
 */
package com.prirara.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.finder.prize.MatchResultActivity;
import com.prirara.activity.finder.prize.MatchResultFragment;
import com.prirara.activity.finder.prize.SzcResultActivity;
import com.prirara.activity.main.HemaiActivity;
import com.prirara.activity.record.BettingRecordActivity;
import com.prirara.adapter.GameFragmentPagerAdapter;
import com.prirara.adapter.PopupAdapter;
import com.prirara.bean.HistoryCode;
import com.prirara.bean.NetDataBean;
import com.prirara.bridge.ItemListener;
import com.prirara.cache.CacheHistoryCode;
import com.prirara.cache.CacheManage;
import com.prirara.config.GameConfig;
import com.prirara.config.Rules;
import com.prirara.net.InternetUtils;
import com.prirara.net.NetWorkUtil;
import com.prirara.net.protocal.PeriodProtocal;
import com.prirara.ui.MySpinner;
import com.prirara.ui.MyViewPager;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投注界面基类
 */
public abstract class GameMatchActivity extends BaseActivity implements ItemListener,OnClickListener{
	/**
	 * Index of the page shown in the pager; updated by the page-change listener and used to pick
	 * the title list and the fragment.
	 */
	int position = 0;
	/**
	 * Index into games of the selected play; gameId is always read from games at this index.
	 */
	int play = 0;
	/**
	 * Game id of the selected play; it is passed to the fragment, used for titles and links, and
	 * keys the history cache.
	 */
	public String gameId;
	protected ImageView imgIcon;
	List<Fragment> fragments;
	MyViewPager viewPagerContainer;
	/**
	 * 各个play的标题
	 * 二维数组
	 * titleList = [[竞彩足球-让球胜平负，竞彩足球-总进球数，竞彩足球-半全场]，[北京单场]]
	 */
	List<List<String>> titleList;
	
	/**
	 * Play-selection menu under the title; stays null unless the current page has more than one
	 * title.
	 */
	PopupWindow popupWindow;
	List<String> games;
	private TextView backTextView;
	private TextView titleTv;
	ImageView titleImageView;
	MySpinner mSpinner;
	/**
	 * 每行显示菜单个数
	 * 默认为2 子类可通过initRowMenuNum改写
	 */
	int rowMenuNum = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// games, play and gameId must be set before initView, because the fragment arguments and
		// the fallback titles read gameId.
		games = getGames(false);
		play = defaultPlay();
		gameId = games.get(play);
		// Read before initView so that initPopupWindow can give the menu grid this column count.
		rowMenuNum = initRowMenuNum();// 设置每行对应的菜单个数
		setContentView(R.layout.game_main_jc);
		initView();
		if(GameConfig.isZC(gameId)){
			//足彩需要获取彩期历史开奖结果
			loadHistoryPeriodInfo();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the history fetch; an interrupt during its 3-second sleep throws and ends the
		// loop.
		if(datathread!=null){
			datathread.interrupt();
		}
		// Removes the history entry cached under the current gameId.
		CacheManage.getInstance().removeCache(gameId);
		super.onDestroy();
	}
	
	/**
	 * 设置标题栏的下拉按钮
	 */
	public void setSpinner(){
		String[] mItems = setSpinnerRes();
        // setSpinnerRes must return at least one entry, because the first one becomes the initial
        // text.
        mSpinner.setText(mItems[0]);
        mSpinner.setData(mItems);
        mSpinner.setOnItemSelectedListener(new SpinnerOnItemSelectedListener());
	}
	
	class SpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
	 
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos,long id) {
        	System.out.println("Data--->"+setSpinnerRes()[pos]);
        }
 
        public void onNothingSelected(AdapterView<?> arg0) {}
    }
	
	/**
	 * Background thread that fetches history draw results; replaced on each loadHistoryPeriodInfo
	 * call.
	 */
	Thread datathread;
	
	/**
	 * 加载历史开奖结果
	 */
	public void loadHistoryPeriodInfo(){
		// Interrupts any earlier fetch that is still running so that only one thread writes the
		// cache at a time.
		if(datathread!=null&&datathread.isAlive()){
			datathread.interrupt();
			datathread = null;
		}
		datathread = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						// 如果网络不通,3秒后重放
						if (NetWorkUtil.checkNetWork(context)) {
							// Copies gameId first, so a play change during the request cannot make
							// the result be cached under another game.
							final String id = gameId;
							NetDataBean bean = PeriodProtocal.getInstance().getTenPeriodHistoryCode(id);
							// Only a code of 0 with a non-empty list ends the loop; a failed
							// request, an empty list or no network leads to another try 3 seconds
							// later.
							if (bean.getCode() == 0) {
								List<HistoryCode> list = (List<HistoryCode>) bean.getData();
								// The interrupt check keeps a stopped thread from writing into the
								// cache after onDestroy.
								if(list.size()>0&&!Thread.currentThread().isInterrupted()){
									CacheHistoryCode cache = new CacheHistoryCode();
									cache.setPeriodList(list);
									CacheManage.getInstance().putCacheHistoryCode(id, cache);
									break;
								}
							}
						}
						Thread.sleep(3 * 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		datathread.start();
	}
	
	private void initView(){
		backTextView = (TextView) findViewById(R.id.commen_header_back);
		titleTv = (TextView) findViewById(R.id.commen_header_label);
		titleImageView = (ImageView) findViewById(R.id.top_label_triangle);
		ImageView newplayImageView = (ImageView) findViewById(R.id.top_play_new);
		// The new-play badge stays visible until the title menu has been opened once, which sets
		// this preference in onClick.
		if(!preferences.getBooleanValue("key_is_click_newpaly_dg", false)){
			newplayImageView.setVisibility(View.VISIBLE);
		}
		mSpinner = (MySpinner) findViewById(R.id.sp_bet_rule);
        setSpinner();
		
		backTextView.setOnClickListener(this);
		titleTv.setOnClickListener(this);
		viewPagerContainer = (MyViewPager) findViewById(R.id.pager);
		fragments = new ArrayList<Fragment>();
		imgIcon = (ImageView) findViewById(R.id.commen_header_other);
		imgIcon.setVisibility(View.VISIBLE);
		imgIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				createDialog();
			}
		});

		// Holds one title list per fragment, in pager order, so titleList.get(position) matches
		// fragments.get(position).
		titleList = new ArrayList<List<String>>();
		
		//初始化ViewPager并添加fragment
		initGallery();
		//fragment添加后才能取得各自的标题
		for (Fragment fragment : fragments) {
			if(fragment instanceof BaseFragment){
				List<String> tlst = ((BaseFragment)fragment).getTitles();
				// A fragment with no titles gets a one-item list holding the game name, so
				// showTitle always has at least one entry.
				if(tlst==null){
					tlst = new ArrayList<String>();
					tlst.add(GameConfig.getGameName(gameId));
				}
				titleList.add(tlst);
			}else if(fragment instanceof BaseNFragment){
				List<String> tlst = ((BaseNFragment)fragment).getTitles();
				if(tlst==null){
					tlst = new ArrayList<String>();
					tlst.add(GameConfig.getGameName(gameId));
				}
				titleList.add(tlst);
			}
		}
		
		showTitle(position);

		// Must run after titleList is filled, because it reads the current page's titles.
		initPopupWindow();
	}
	/**
	 * Action menu under the header icon; a new one is built on each icon click and set to null
	 * when a touch dismisses it.
	 */
	protected PopupWindow popupwindow;

	private void createDialog() {
		View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.buy_group_window, null);
		// The last argument makes the window focusable, so it takes key and touch input while
		// shown.
		popupwindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 这一点非常重要，点在popupwindow外，外部返回true给onTouch(view...)
		// 如果不加popupwindow.setTouchable(true) 外部返回false给onTouch(view...)
		popupwindow.setTouchable(true);
		// Any touch on the menu content dismisses it; returning false lets the touch go on to the
		// item click listeners below.
		popupView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		popupwindow.setFocusable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		// 动画效果 底部
		popupwindow.setAnimationStyle(R.style.popwin_anim_style);
		popupwindow.showAsDropDown(imgIcon, 0, 15);
		popupwindow.update();

		LinearLayout layoutHemai = (LinearLayout) popupView.findViewById(R.id.buy_group_layout1);
		layoutHemai.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle(1);
				bundle.putString("key_gameId", gameId);
				bundle.putBoolean("key_is_prize", false);
				Intent intent = new Intent(context, HemaiActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		LinearLayout layoutKaijiang = (LinearLayout) popupView.findViewById(R.id.buy_group_layout2);
		layoutKaijiang.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle(1);
				bundle.putString("key_gameId", gameId);
				bundle.putBoolean("key_is_prize", false);
				Intent intent;
				if (GameConfig.isZC(gameId)) {
					intent = new Intent(context, SzcResultActivity.class);
				} else {
					intent = new Intent(context, MatchResultActivity.class);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Login is checked on a worker thread because the check goes through InternetUtils; the
		// result is then handled on the UI thread.
		LinearLayout layoutQuery = (LinearLayout) popupView.findViewById(R.id.buy_group_layout3);
		layoutQuery.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//判断是否登陆，没有则跳转到登入界面
				new Thread(new Runnable() {
					public void run() {
						final boolean isLogin = InternetUtils.checkLogin(context);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!isLogin) {
									// 跳转到登陆框
									Intent intentSession = new Intent(context,UserLogin.class);
									startActivity(intentSession);
								} else {
									Intent intent = new Intent(context, BettingRecordActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							}
						});
					}
				}).start();
				// Only the record item dismisses the menu itself; the other items leave it to the
				// touch listener.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();// 关闭
				}
			}
		});

		LinearLayout layoutGame = (LinearLayout) popupView.findViewById(R.id.buy_group_layout4);
		layoutGame.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle(1);
				bundle.putString("title", GameConfig.getGameName(gameId)+" 玩法介绍");
				// The rules URL is looked up by gameId, so it follows the play currently selected.
				bundle.putString("url", Rules.rules.get(gameId));
				Intent intent = new Intent(context, WebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	private void initPopupWindow(){
		List<String> tlist = titleList.get(position);
		// A menu is built only when there is more than one play title to choose from; otherwise
		// popupWindow stays null and title clicks do nothing.
		if(tlist.size()>1){
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.grid, null);
			GridView grid = (GridView) view.findViewById(R.id.gridview);
			grid.setNumColumns(rowMenuNum);//每行显示的菜单个数
			// play is handed to the adapter, likely as the highlighted item, when the menu is
			// built.
			PopupAdapter adapter = new PopupAdapter(this,inflater,tlist,play);
			grid.setAdapter(adapter);

			popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			// 关闭时恢复标题显示
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					// Dismissing the menu redraws the title, which also resets the arrow image to
					// black after onClick set it to orange.
					showTitle(position);
				}
			});
			titleTv.setOnClickListener(this);
		}
	}
	
	/**
	 * 显示标题
	 * 根据当前pager来确定标题
	 */
	private void showTitle(int position){
		List<String> tlist = titleList.get(position);
		int len = tlist.size();
		String titleDesc = "";
		
		// With several plays the title shows the game name of the current gameId, and the back
		// label shows the game family; for JCZQ the "-单关" suffix is stripped so single and parlay
		// plays share one title.
		if(len>1){
			titleDesc += GameConfig.getGameName(gameId);
			if(GameConfig.isJCZQ(gameId)){
				backTextView.setText("竞彩足球");
				titleDesc = titleDesc.replace("-单关", "");
			}else if(GameConfig.isJCLQ(gameId)){
				backTextView.setText("竞彩篮球");
			}else if(GameConfig.isBD(gameId)){
				backTextView.setText("北京单场");
			}
			titleTv.setText(titleDesc);
		}else{
			titleDesc += tlist.get(0);
			titleTv.setText(titleDesc);
		}
		// Example: a page with one title shows it, not clickable, with the arrow hidden; a page
		// with three titles shows the game name and the arrow.
		if(len>1||position==2){//赛果查询界面点击显示菜单
			titleTv.setClickable(true);
			titleImageView.setClickable(true);
			titleImageView.setVisibility(View.VISIBLE);
			titleImageView.setImageResource(R.drawable.triangle_black);
		}else{
			titleTv.setClickable(false);
			titleImageView.setClickable(false);
			titleImageView.setVisibility(View.GONE);
		}
	}
	
	
	private void initGallery() {
		Bundle bundle = new Bundle(1);
		bundle.putString("key_gameId", gameId);
		bundle.putBoolean("key_is_prize", false);
		Fragment buy = getGameFragment();
		buy.setArguments(bundle);
		fragments.add(buy);

		// The limit equals the fragment count, so every page stays in memory while paging.
		viewPagerContainer.setOffscreenPageLimit(fragments.size());
		GameFragmentPagerAdapter<Fragment> adapter = new GameFragmentPagerAdapter<Fragment>(getSupportFragmentManager(),fragments);
		viewPagerContainer.setAdapter(adapter);

		viewPagerContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int pos) {
				position = pos;
				showTitle(position);
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			public void onPageScrollStateChanged(int arg0) {}
		});

		viewPagerContainer.setCurrentItem(0);
	}

	public abstract List<String> getGames(Boolean hmFlag);
	public abstract Fragment getGameFragment();
	public abstract int defaultPlay();
	public abstract String[] setSpinnerRes();
	/**
	 * 设置每行对应的菜单个数
	 */
	public abstract int initRowMenuNum();

	/**
	 * ItemListener callback with the chosen play index. gameId is set before showTitle because the
	 * title text is built from it.
	 */
	public void onItemOnClick(int pos) {
		try {
			play = pos;
			gameId = games.get(play);
			showTitle(position);
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			Fragment fragment = fragments.get(position);
			// A MatchFragment is told to show the game chosen by getPagePlay, so only the first
			// page follows the selected play.
			if (fragment instanceof MatchFragment) {
				((MatchFragment) fragment).showView(games.get(getPagePlay()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int getPagePlay() {
		// Example: on page 0 with play 3 the page shows games.get(3); on any later page it always
		// shows games.get(0).
		return position > 0 ? 0 : play;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Closes the play menu first; the key event then still goes on to the superclass
			// handling.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commen_header_back:
			finish();
			break;
		case R.id.commen_header_label:
			// Per the condition below, the page at index 2 uses its own MatchResultFragment popup
			// instead of the play menu.
			if(position==2){
				Fragment fragment = fragments.get(position);
				if (fragment instanceof MatchResultFragment) {
					((MatchResultFragment)fragment).showPop();
				}
			}else{
				if(popupWindow!=null){
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}else{
						// Opening the menu turns the arrow orange and records the click, which
						// hides the new-play badge on the next launch.
						popupWindow.showAsDropDown(titleTv);
						titleImageView.setImageResource(R.drawable.triangle_orange);
						preferences.putBooleanValue("key_is_click_newpaly_dg", true);
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
