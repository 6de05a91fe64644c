/*
 * Hosts the betting screen for one game. Subclasses supply the game ID, the single game fragment,
 * the default play index and the play-menu column count, and onCreate reads all four before
 * building any view. initView puts the fragment into a ViewPager, collects each fragment's title
 * list, shows the title and prepares the play-selection popup; a header icon opens a second menu
 * that starts the result, record, rules and (for non-quick games) group-buy screens. The shared
 * fields position (current page) and play (current play) drive the title, the play popup and the
 * shake handler, which asks a GameNFragment to act and vibrates when it reports success. finish
 * stops the current fragment's thread, and onDestroy drops this game's cache entry.
 */
package com.prirara.activity.game.c11x5;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.finder.prize.SzcResultActivity;
import com.prirara.activity.main.HemaiActivity;
import com.prirara.activity.record.BettingRecordActivity;
import com.prirara.adapter.GameFragmentPagerAdapter;
import com.prirara.adapter.PopupAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.base.BaseFragment;
import com.prirara.bridge.ItemListener;
import com.prirara.cache.CacheManage;
import com.prirara.config.GameConfig;
import com.prirara.config.Rules;
import com.prirara.net.InternetUtils;
import com.prirara.ui.NSpinner;
import com.prirara.ui.widget.AutoScrollTextView;
import com.prirara.util.DebugLogUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 11选5游戏投注基础类
 */
@SuppressLint({"DefaultLocale", "HandlerLeak", "InflateParams"})
public abstract class KPGameActivity extends BaseActivity implements ItemListener, OnClickListener {

	
	// Only found and started when GameConfig.isMP(gameId) is true; otherwise it stays null.
	private AutoScrollTextView marqueeTv;
	// Read once in onCreate into gameId, which then keys the cache, the GameConfig and Rules
	// lookups and every bundle passed to child screens.
	public abstract String getGameId();

	// Called once by initGallery; the result becomes the only ViewPager page and gets key_gameId
	// and key_play_selected as arguments.
	public abstract BaseFragment getGameFragment();

	// Starting value of play, which indexes the current page's title list.
	public abstract int defaultPlay();

	// Column count for the play-selection grid.
	public abstract int initRowMenuNum();

	TextView backTextView; // 标题左部文本
	TextView titleTextView; // 标题中部文本
	ImageView titleImageView; // 标题三角

	ViewPager viewPagerContainer; // Fragment容器

	ViewStub viewStub;

	protected ImageView imgIcon; // 按钮

	// Header "more" menu, built anew by createDialog on each icon tap.
	protected PopupWindow popupwindow;
	// Built once by initPopupWindow and left null when the page at position has a single title.
	PopupWindow popupWindow; // 标题玩法选择弹窗

	List<BaseFragment> fragments; // 模块化的Fragment
	List<List<String>> titleList; // 标题菜单项

	String gameId; // ID
	// Current ViewPager page, set by onPageSelected; it indexes both fragments and titleList.
	int position = 0; // 当前选中项

	// Current play index; only page 0 uses it, as getPagePlay shows.
	int play = 0; // 当前玩法


	int rowMenuNum = 2; // 标题下拉菜单每一行个数

	
	SensorManager sensorManager;

	Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three getters must run before initView, because initView and initGallery read
		// gameId, play and rowMenuNum.
		gameId = getGameId();
		play = defaultPlay();
		rowMenuNum = initRowMenuNum();
		setContentView(R.layout.kp_game_main);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册监听器
		if (sensorManager != null) {
			// Registered on each resume at UI rate; the listener posts its work through handler
			// instead of acting inside the sensor callback.
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 取消监听器
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the cache entry keyed by this game's ID before the activity is torn down.
		CacheManage.getInstance().removeCache(gameId);
		super.onDestroy();
	}

	// -------------find view & init--------------------
	LinearLayout spinnerLinear;
	NSpinner ruleSpin;

	private void initView() {

		// Only games that isMP reports show the rule spinner and the scrolling notice.
		if (GameConfig.isMP(gameId)) {
			String[] mItems = getResources().getStringArray(R.array.bet_rule_zc_szc);
			spinnerLinear = (LinearLayout) findViewById(R.id.lv_spinner_rule);
			spinnerLinear.setVisibility(View.VISIBLE);
			ruleSpin = (NSpinner) findViewById(R.id.sp_bet_rule);
			marqueeTv = (AutoScrollTextView) findViewById(R.id.tv_bet_rule);
			marqueeTv.setText("由于网络原因，临场容易卡票，赛前20分钟内投注的方案，如因网络原因出票失败，本站不予任何赔偿，请及早投注.");
			marqueeTv.setSpeed(3.5f);
			marqueeTv.setTextColor(Color.RED);
			marqueeTv.init(getWindowManager().getDefaultDisplay().getWidth());
			marqueeTv.startScroll();
			ruleSpin.setText("投注说明：");
			ruleSpin.setData(mItems);
		}
		backTextView = (TextView) findViewById(R.id.commen_header_back);
		titleTextView = (TextView) findViewById(R.id.commen_header_label);
		titleImageView = (ImageView) findViewById(R.id.top_label_triangle);
		backTextView.setOnClickListener(this);
		titleTextView.setOnClickListener(this);

		viewPagerContainer = (ViewPager) findViewById(R.id.pager);

		viewStub = (ViewStub) findViewById(R.id.main_guide);
		fragments = new ArrayList<BaseFragment>();

		int[] icons = null;
		if (GameConfig.isKP(gameId)) { // 快频游戏
			icons = null;
			icons = new int[] { R.drawable.title_ball, R.drawable.title_result, R.drawable.title_rule };
		} else {
			icons = null;
			icons = new int[] { R.drawable.title_ball, R.drawable.title_hemai, R.drawable.title_result, R.drawable.title_rule };

		}
		imgIcon = (ImageView) findViewById(R.id.commen_header_other);
		imgIcon.setVisibility(View.VISIBLE);
		// Each tap builds and shows a fresh menu via createDialog.
		imgIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createDialog();
			}
		});

		// Order matters: initGallery must fill fragments before titleList is built from them, and
		// titleList must be filled before showTitle and initPopupWindow index it by position.
		titleList = new ArrayList<List<String>>();
		initGallery();

		for (BaseFragment fragment : fragments) {
			titleList.add(fragment.getTitles());
		}

		showTitle(position);

		initPopupWindow();
	}

	
	class SpinnerOnItemSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Looks up the picked entry by position in the same string array that was given to
			// ruleSpin, and logs it.
			DebugLogUtil.d("Data--->" + getResources().getStringArray(R.array.bet_rule_zc_szc)[position]);
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}
	
	
	/**
	 * 显示右上角更多菜单PopupWindow
	 */
	private void createDialog() {
		// 非快频彩种显示荐号跟单
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.buy_group_window, null);
		// Focusable, with a background drawable set below, so a touch outside the menu closes it.
		popupwindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupwindow.setTouchable(true);
		popupView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the menu's root view closes it and clears the field; returning false
				// leaves the event unconsumed.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		popupwindow.setFocusable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setAnimationStyle(R.style.popwin_anim_style);
		// Drops down 15 pixels below the header icon.
		popupwindow.showAsDropDown(imgIcon, 0, 15);
		popupwindow.update();
		// 条目 - 荐号跟单
		LinearLayout layoutHemai = (LinearLayout) popupView.findViewById(R.id.buy_group_layout1);
		// The group-buy row works only for games where isKP is false; quick games hide it.
		if (!GameConfig.isKP(gameId)) {
			layoutHemai.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle(1);
					bundle.putString("key_gameId", gameId);
					bundle.putInt("key_play_selected", play);
					Intent intent = new Intent(context, HemaiActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					startActivity(intent);
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
					}
				}
			});
		} else {
			layoutHemai.setVisibility(View.GONE);
		}
		// 条目 - 开奖
		LinearLayout layoutKaijiang = (LinearLayout) popupView.findViewById(R.id.buy_group_layout2);
		layoutKaijiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle(1);
				bundle.putString("key_gameId", gameId);
				bundle.putInt("key_play_selected", play);
				Intent intent = new Intent(context, SzcResultActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				startActivity(intent);
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
			}
		});
		// 条目 - 查询
		LinearLayout layoutQuery = (LinearLayout) popupView.findViewById(R.id.buy_group_layout3);
		layoutQuery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login check runs on a new thread, and dismissing the menu is posted back
				// through handler because the popup may only be touched on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (!InternetUtils.checkLogin(context)) {
							Intent intent = new Intent(context, UserLogin.class);
							startActivity(intent);
						} else {
							Bundle bundle = new Bundle(1);
							bundle.putString("key_gameId", gameId);
							bundle.putInt("key_play_selected", play);
							Intent intent = new Intent(context, BettingRecordActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("lotno", gameId);
							startActivity(intent);
						}

						handler.post(new Runnable() {
							@Override
							public void run() {
								if (popupwindow != null && popupwindow.isShowing()) {
									popupwindow.dismiss();
								}
							}
						});
					}
				}).start();
			}
		});

		// 条目 - 规则
		LinearLayout layoutGame = (LinearLayout) popupView.findViewById(R.id.buy_group_layout4);
		layoutGame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle(1);
				bundle.putString("title", GameConfig.getGameName(gameId) + " 玩法介绍");
				// The rules page URL is looked up by gameId in Rules.rules.
				bundle.putString("url", Rules.rules.get(gameId));
				Intent intent = new Intent(context, WebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				startActivity(intent);
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
			}
		});
	}

	/**
	 * 预初始化标题玩法选择弹窗
	 */
	private void initPopupWindow() {
		List<String> tlist = titleList.get(position);
		// With one title there is nothing to choose, so popupWindow stays null and tapping the
		// title does nothing.
		if (tlist.size() > 1) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.grid, null);
			GridView grid = (GridView) view.findViewById(R.id.gridview);
			grid.setNumColumns(rowMenuNum);
			// The adapter receives the current play index along with the titles.
			PopupAdapter adapter = new PopupAdapter(this, inflater, tlist, play);
			grid.setAdapter(adapter);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// Closing the menu reruns showTitle, which also turns the orange triangle set
					// in onClick back to black.
					showTitle(position);
				}
			});
			titleTextView.setOnClickListener(this);
		}
	}

	/**
	 * 显示指定位置标题
	 * 
	 * @param position
	 *            某个Fragemnt
	 */
	private void showTitle(int position) {
		// With titles [A, B, C] on page 0 and play 1, the back text shows the game name and the
		// title shows B. A one-entry list puts that entry in the back text and hides the triangle;
		// an empty list would throw on get(0).
		List<String> tlist = titleList.get(position);
		int len = tlist.size();

		String titleDesc = "";
		if (len > 1) {
			titleDesc += GameConfig.getGameName(gameId) + " - " + tlist.get(getPagePlay());
			backTextView.setText(GameConfig.getGameName(gameId));
			titleTextView.setText(tlist.get(getPagePlay()));
		} else {
			titleDesc += tlist.get(0);
			backTextView.setText(titleDesc);
		}

		if (len > 1) {
			titleTextView.setClickable(true);
			titleImageView.setClickable(true);
			titleImageView.setVisibility(View.VISIBLE);
			titleImageView.setImageResource(R.drawable.triangle_black);
		} else {
			titleTextView.setClickable(false);
			titleImageView.setClickable(false);
			titleImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化摇一摇
	 */
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				float[] values = event.values;
				float x = values[0];
				float y = values[1];
				float z = values[2];
				// Threshold in m/s² per axis: 14 for x or y, and 24 for z, since z already carries
				// about 9.8 from gravity while the phone lies flat.
				if (Math.abs(x) > 14 || Math.abs(y) > 14 || Math.abs(z) > 24) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Fragment fragment = fragments.get(position);
							if (fragment instanceof GameNFragment) {
								// shackAction receives the page's play; the 200 ms vibration
								// happens only when it returns true.
								boolean res = ((GameNFragment) fragment).shackAction(getPagePlay());
								if (res) {
									vibrator.vibrate(200);
								}
							}
						}
					});
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * 初始化Fragment及菜单项
	 */
	private void initGallery() {
		Bundle bundle = new Bundle(1);
		bundle.putString("key_gameId", gameId);
		bundle.putInt("key_play_selected", play);

		BaseFragment buy = getGameFragment();
		// Arguments are set before the fragment is handed to the adapter.
		buy.setArguments(bundle);

		fragments.add(buy);

		// With one fragment this passes 0; ViewPager treats values below 1 as 1.
		viewPagerContainer.setOffscreenPageLimit(fragments.size() - 1);
		GameFragmentPagerAdapter<BaseFragment> adapter = new GameFragmentPagerAdapter<BaseFragment>(getSupportFragmentManager(), fragments);
		viewPagerContainer.setAdapter(adapter);
		viewPagerContainer.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				position = pos;
				showTitle(position); // 标题修改
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		viewPagerContainer.setCurrentItem(0);
	}

	@Override
	public void onItemOnClick(int pos) {
		// Called by the play grid with the picked index. play must be updated before showTitle so
		// the title shows the new play, then the fragment switches view to match.
		play = pos;
		showTitle(position);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		Fragment fragment = fragments.get(position);
		if (fragment instanceof GameNFragment) {
			((GameNFragment) fragment).showView(getPagePlay());
		}
	}

	private int getPagePlay() {
		// Only page 0 follows play; other pages always use play 0. For example, position 0 with
		// play 6 gives 6, and position 1 gives 0.
		return (position > 0) ? 0 : play;
	}

	@Override
	public void finish() {
		// Stops the current fragment's thread before the activity closes.
		Fragment fragment = fragments.get(position);
		if (fragment instanceof GameNFragment) {
			((GameNFragment) fragment).destoryThread();
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commen_header_back: // 返回
			// The play menu is closed first so it does not outlive the activity.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			finish();
			break;
		case R.id.commen_header_label: // 标题: 玩法选择
			// Null on pages with a single title, so the tap is ignored; while the menu is open the
			// triangle is orange.
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAsDropDown(titleTextView);
					titleImageView.setImageResource(R.drawable.triangle_orange);
				}
			}
			break;
		}
	}
}
