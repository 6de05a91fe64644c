/*
 * Hosts one game screen: a ViewPager holds the fragment that the subclass supplies, and a header
 * shows that page's title and a popup grid for choosing the play. A drop-down menu opens related
 * screens, and an accelerometer listener passes shakes on to the fragment. Subclasses provide the
 * game id, default play, grid column count and fragment through abstract hooks, which onCreate
 * calls before any view is built. The fields position (current page) and play (selected play
 * index) are shared by title rendering, the grid item callback, shake handling and finish, and all
 * of them read them through getPagePlay.
 */
package com.prirara.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.finder.prize.SzcResultActivity;
import com.prirara.activity.main.HemaiActivity;
import com.prirara.activity.record.BettingRecordActivity;
import com.prirara.adapter.GameFragmentPagerAdapter;
import com.prirara.adapter.PopupAdapter;
import com.prirara.bridge.ItemListener;
import com.prirara.cache.CacheManage;
import com.prirara.config.GameConfig;
import com.prirara.config.Rules;
import com.prirara.net.InternetUtils;
import com.prirara.ui.NSpinner;
import com.prirara.ui.widget.AutoScrollTextView;
import com.prirara.util.DebugLogUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ItemListener through onItemOnClick, which changes the selected play. Implements
 * OnClickListener for the header back and title views, which are both routed to onClick by view
 * id.
 */
public abstract class GameActivity extends BaseActivity implements ItemListener, View.OnClickListener {
    String gameId;

    ViewPager viewPagerContainer;
    ViewStub viewStub;
    List<BaseFragment> fragments;
    List<List<String>> titleList;

    TextView backTextView;
    TextView titleTextView;
    TextView titleOnlyOneTextView;
    ImageView titleImageView;
    PopupWindow popupWindow;
    protected ImageView imgIcon;

    /**
     * Index of the page shown in the ViewPager, updated in onPageSelected. initGallery adds only
     * one fragment, so this stays 0 unless more pages are added.
     */
    int position = 0;
    /**
     * Index into the current page's title list; getPagePlay uses it only while position is 0.
     */
    int play = 0;

    /**
     * Column count for the play grid; this default of 2 is replaced by initRowMenuNum in onCreate.
     */
    int rowMenuNum = 2;

    SensorManager sensorManager;
    Vibrator vibrator;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These hooks run before setContentView and initView because initView and initGallery read
        // gameId and play, so subclass implementations cannot depend on any view yet.
        gameId = getGameId();
        play = defaultPlay();
        rowMenuNum = initRowMenuNum();
        setContentView(R.layout.game_main);

        // Both services are fetched once here; the listener is registered in onResume and removed
        // in onStop, so it stays active between onPause and onStop.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        initView();
    }

    protected void onResume() {
        super.onResume();
        // Samples the accelerometer at UI rate. If the device has no accelerometer,
        // getDefaultSensor returns null and the listener gets no events.
        if (sensorManager != null) {
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    protected void onStop() {
        super.onStop();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    protected void onDestroy() {
        // Drops the cache entry keyed by this game's id before the activity is torn down.
        CacheManage.getInstance().removeCache(gameId);
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void initView() {
        // ruleSpin, spinnerLinear and marqueeTv are looked up only in this branch, so they stay
        // null for games where isMP is false.
        if (GameConfig.isMP(gameId)) {
            String[] mItems = getResources().getStringArray(R.array.bet_rule_zc_szc);
            spinnerLinear = (LinearLayout) findViewById(R.id.lv_spinner_rule);
            spinnerLinear.setVisibility(View.VISIBLE);
            ruleSpin = (NSpinner) findViewById(R.id.sp_bet_rule);
            marqueeTv = (AutoScrollTextView) findViewById(R.id.tv_bet_rule);
            marqueeTv.setText("由于网络原因，临场容易卡票，赛前20分钟内投注的方案，如因网络原因出票失败，本站不予任何赔偿，请及早投注.");
            marqueeTv.setSpeed(3.5f);
            marqueeTv.setTextColor(Color.RED);
            // The marquee is initialised with the display width in pixels before scrolling starts.
            marqueeTv.init(getWindowManager().getDefaultDisplay().getWidth());
            marqueeTv.startScroll();
            ruleSpin.setText("投注说明：");
            ruleSpin.setData(mItems);
        }
        backTextView = (TextView) findViewById(R.id.commen_header_back);
        titleTextView = (TextView) findViewById(R.id.commen_header_label);
        titleImageView = (ImageView) findViewById(R.id.top_label_triangle);
        titleOnlyOneTextView = (TextView) findViewById(R.id.cent_title_only_one);
        backTextView.setOnClickListener(this);
        titleTextView.setOnClickListener(this);
        viewPagerContainer = (ViewPager) this.findViewById(R.id.pager);
        viewStub = (ViewStub) this.findViewById(R.id.main_guide);

        fragments = new ArrayList<>();
        int[] icons = null;
        if (GameConfig.isKP(gameId)) {
            icons = new int[]{R.drawable.title_ball, R.drawable.title_result, R.drawable.title_rule};
        } else {
            icons = new int[]{R.drawable.title_ball, R.drawable.title_hemai, R.drawable.title_result, R.drawable.title_rule};
        }

        imgIcon = (ImageView) findViewById(R.id.commen_header_other);
        imgIcon.setVisibility(View.VISIBLE);
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog();
            }
        });
        // titleList is filled only after initGallery has populated fragments, giving one title
        // list per page in page order, so titleList.get(position) matches the visible page.
        // showTitle and initPopupWindow depend on that and must come after the loop.
        titleList = new ArrayList<>();
        initGallery();

        for (BaseFragment baseFragment : fragments) {
            titleList.add(baseFragment.getTitles());
        }
        showTitle(position);
        initPopupWindow();

    }

    /**
     * Header icon menu, separate from popupWindow (the play grid). createDialog builds a new one
     * on every tap of the icon.
     */
    protected PopupWindow popupwindow;

    private void createDialog() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mView = mLayoutInflater.inflate(R.layout.buy_group_window, null);
        // A focusable popup with a non-null background drawable closes on outside touches and the
        // back key. That is why the drawable is set even though it is empty.
        popupwindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupwindow.setTouchable(true);
        // Only touches that no clickable row consumes reach the root view. Those touches close the
        // menu and clear the field, and returning false leaves the event unconsumed.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });
        popupwindow.setFocusable(true);// 这个很重要
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setAnimationStyle(R.style.popwin_anim_style);
        // Drops the menu 15 pixels below the header icon.
        popupwindow.showAsDropDown(imgIcon, 0, 15);
        popupwindow.update();


        LinearLayout l1 = (LinearLayout) mView.findViewById(R.id.buy_group_layout1);
        // The first row is hidden for games where isKP is true and gets no click handler.
        if (!GameConfig.isKP(gameId)) {
            l1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle(1);
                    bundle.putString("key_gameId", gameId);
                    bundle.putInt("key_play_selected", play);
                    Intent intent = new Intent(context, HemaiActivity.class);
                    // NEW_TASK is set so the target can be started through the context field as
                    // well as from this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                    }
                }
            });
        } else {
            l1.setVisibility(View.GONE);
        }

        LinearLayout l2 = (LinearLayout) mView.findViewById(R.id.buy_group_layout2);
        l2.setOnClickListener(new View.OnClickListener() {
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

        LinearLayout l3 = (LinearLayout) mView.findViewById(R.id.buy_group_layout3);
        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs on a worker thread and the screen is started from there.
                // The popup dismissal is posted through handler rather than run on the worker
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!InternetUtils.checkLogin(context)) {
                            Intent intentSession = new Intent(context, UserLogin.class);
                            startActivity(intentSession);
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
        LinearLayout l4 = (LinearLayout) mView.findViewById(R.id.buy_group_layout4);
        l4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle(1);
                bundle.putString("title", GameConfig.getGameName(gameId) + " 玩法介绍");
                // Rules.rules maps a game id to its rules page address. An id with no entry passes
                // null as the url.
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
     * The grid popup is built only when the current page has more than one title. Otherwise
     * popupWindow stays null and taps on the title do nothing. It is built once, for the page
     * shown at start-up.
     */
    private void initPopupWindow() {
        List<String> tlist = titleList.get(position);
        if (tlist.size() > 1) { // 大于1才有title弹出菜单
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.grid, null);
            GridView grid = (GridView) view.findViewById(R.id.gridview);
            /**  动态设置玩法的每列的个数 */
            grid.setNumColumns(rowMenuNum);
            PopupAdapter clubAdapter = new PopupAdapter(this, inflater, tlist, play);
            grid.setAdapter(clubAdapter);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Dismissing the grid calls showTitle, which resets the triangle from orange back to
            // black.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    showTitle(position);
                }
            });
            titleTextView.setOnClickListener(this);
        }
    }

    /**
     * Example: titles ["A","B","C"], play 1, page 0 gives the game name on the back view, "B" as
     * the clickable title and a visible black triangle. With one title, that title goes in the
     * single-title view and the triangle is hidden. An empty list throws on get(0).
     */
    private void showTitle(int position) {
        List<String> tlist = titleList.get(position);
        int len = tlist.size();
        String titleDesc = "";
        if (len > 1) {
            String s = titleDesc + GameConfig.getGameName(gameId) + " - " + tlist.get(getPagePlay());
            backTextView.setText(GameConfig.getGameName(gameId));
            titleTextView.setText(tlist.get(getPagePlay()));
        } else {
            titleDesc = titleDesc + tlist.get(0);
            titleOnlyOneTextView.setVisibility(View.VISIBLE);
            /**  没有下边三角*/
            titleOnlyOneTextView.setText(titleDesc);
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
     * The play is passed to the fragment through its arguments, so the fragment gets the subclass
     * default play when it is created.
     */
    private void initGallery() {
        Bundle bundle = new Bundle(1);
        bundle.putString("key_gameId", gameId);
        bundle.putInt("key_play_selected", play);
        BaseFragment buy = getGameFragment();
        buy.setArguments(bundle);
        fragments.add(buy);
        // With one fragment the limit computes to 0, and ViewPager treats values below 1 as 1.
        viewPagerContainer.setOffscreenPageLimit(fragments.size() - 1);

        GameFragmentPagerAdapter<BaseFragment> viewpagerAdapter = new GameFragmentPagerAdapter<BaseFragment>(getSupportFragmentManager(), fragments);
        viewPagerContainer.setAdapter(viewpagerAdapter);
        viewPagerContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int p) {
                position = p;
                showTitle(position);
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

    /**
     * Subclass hooks: the fragment for page 0, the initial play index, the game id used as key for
     * config, cache and extras, and the grid column count.
     */
    public abstract BaseFragment getGameFragment();

    public abstract int defaultPlay();

    public abstract String getGameId();

    public abstract int initRowMenuNum();

    /**
     * Stores the chosen play and refreshes the title. It then closes the grid, whose dismiss
     * listener runs showTitle again to reset the triangle, and tells a GameFragment on the current
     * page to show that play.
     */
    public void onItemOnClick(int pot) {
        play = pot;
        LogUtils.d(TAG, "play : " + play);
        showTitle(position);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        BaseFragment baseFragment = fragments.get(position);
        LogUtils.d(TAG, "getPagePlay() : " + getPagePlay());
        if (baseFragment instanceof GameFragment) {
            ((GameFragment) baseFragment).showView(getPagePlay());
        }
    }

    /**
     * Pages after the first always use play 0. Example: position 1, play 3 returns 0; position 0,
     * play 3 returns 3.
     */
    private int getPagePlay() {
        return position > 0 ? 0 : play;
    }

    /**
     * Before closing, stops the threads of the fragment on the current page, if it is a
     * GameFragment.
     */
    public void finish() {
        BaseFragment baseFragment = fragments.get(position);
        if (baseFragment instanceof GameFragment) {
            ((GameFragment) baseFragment).destoryThread();
        }

        super.finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commen_header_back:
                // Closes the grid first so it is not left attached to a finishing window.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                finish();
                break;
            case R.id.commen_header_label:
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Orange marks the open state; the dismiss listener switches the triangle
                        // back to black.
                        popupWindow.showAsDropDown(titleTextView);
                        titleImageView.setImageResource(R.drawable.triangle_orange);
                    }
                }
                break;
        }

    }

    /**
     * Turns strong accelerometer readings into a shake action on the current GameFragment.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 传感器信息改变时执行该方法
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // 判断摇一摇的力度大小
                float[] values = event.values;
                float x = values[0]; // x轴方向的重力加速度，向右为正
                float y = values[1]; // y轴方向的重力加速度，向前为正
                float z = values[2]; // z轴方向的重力加速度，向上为正
                // Readings are in m/s². A device lying flat already reads about 9.8 on z from
                // gravity, hence the higher z limit. Example: x = 15 triggers; z = 20 alone does
                // not. Every reading above a limit posts a new action, so one shake can trigger
                // several.
                if (Math.abs(x) > 14 || Math.abs(y) > 14 || Math.abs(z) > 24) {
                    // Posting through handler runs the fragment call as a separate queued task
                    // rather than inside the sensor callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseFragment baseFragment = fragments.get(position);
                            if (baseFragment instanceof GameFragment) {
                                if (((GameFragment) baseFragment).shackAction(getPagePlay()))
                                //调用震动器
                                {
                                    // Vibrates for 200 ms, but only when shackAction reports that
                                    // it acted.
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
    // 竞彩比分投注说明
    NSpinner ruleSpin;
    LinearLayout spinnerLinear;
    private AutoScrollTextView marqueeTv;

    /**
     * Logs the rule text at the selected index, read from the same string array used to fill
     * ruleSpin.
     */
    class SpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            DebugLogUtil.d("Data--->" + getResources().getStringArray(R.array.bet_rule_zc_szc)[i]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
}
