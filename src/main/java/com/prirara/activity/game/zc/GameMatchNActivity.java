/*
 * Hosts a match-betting screen whose game ids, default play, menu column count and page fragment
 * come from hooks that each subclass supplies. onCreate reads those hooks before the layout is
 * set, so gameId is fixed before initView builds the pager, the title list, the title popup and
 * the rule marquee. For games that GameConfig.isZC accepts, a background thread polls
 * PeriodProtocal for history codes and stores them in CacheManage under the game id, and onDestroy
 * removes that entry again. The option icon opens a menu of shortcuts to other screens, and
 * onItemOnClick, the ItemListener callback, switches gameId and refreshes the header and the page.
 */
package com.prirara.activity.game.zc;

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
import android.view.ViewGroup;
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
import com.prirara.base.BaseActivity;
import com.prirara.base.BaseFragment;
import com.prirara.base.BaseNFragment;
import com.prirara.base.MatchFragment;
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
import com.prirara.ui.MyViewPager;
import com.prirara.ui.NSpinner;
import com.prirara.ui.widget.AutoScrollTextView;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public abstract class GameMatchNActivity extends BaseActivity implements ItemListener, OnClickListener {

    /**
     * Pages of the view pager; initGallery adds one entry, the result of getGameFragment.
     */
    List<Fragment> fragments;
    MyViewPager viewPagerContainer;
    NSpinner ruleSpin;
    /**
     * Index of the page on screen; the pager listener updates it, and it selects the entries of
     * titleList and fragments.
     */
    int position = 0;
    public String gameId;
    protected ImageView imgIcon;
    /**
     * One title list per fragment, in pager order; a list with one entry is shown as is, while a
     * longer one enables the play popup.
     */
    List<List<String>> titleList;
    /**
     * Title play popup; it stays null when the current page has one title, which is why each use
     * checks for null.
     */
    PopupWindow popupWindow;
    /**
     * Game ids from getGames(false); play indexes into this list, and gameId is kept equal to
     * games.get(play).
     */
    List<String> games;
    int play = 0;
    private TextView backTextView;
    private TextView titleTv;
    private String[] mItems;
    private AutoScrollTextView marqueeTv;
    /**
     * Column count of the play menu grid; onCreate replaces the default 2 with initRowMenuNum().
     */
    int rowMenuNum = 2;
    /**
     * Poller started by loadHistoryPeriodInfo; it is interrupted when a new one starts and in
     * onDestroy.
     */
    Thread datathread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hooks must run before initView, because gameId there chooses the rule strings and
        // the fallback titles; defaultPlay must return a valid index into games, or get throws.
        games = getGames(false);
        play = defaultPlay();
        gameId = games.get(play);
        rowMenuNum = initRowMenuNum();
        setContentView(R.layout.game_main_jc_new);
        initView();
        if (GameConfig.isZC(gameId))
            loadHistoryPeriodInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // If the poller is sleeping, the interrupt makes Thread.sleep throw, and the catch ends
        // run; a poller that has already cached its data has left its loop.
        if (datathread != null) {
            datathread.interrupt();
            datathread = null;
        }
        // Drops the history codes cached under the current gameId before the base teardown runs.
        CacheManage.getInstance().removeCache(gameId);
        super.onDestroy();
    }

    /**
     * Keeps asking for history codes of the current game until a non-empty list arrives, then
     * caches it and stops.
     */
    public void loadHistoryPeriodInfo() {

        // Keeps at most one live poller by interrupting the previous one before starting another.
        if (datathread != null && datathread.isAlive()) {
            datathread.interrupt();
            datathread = null;
        }
        // The id is captured now, so a later change to gameId does not change what this thread
        // fetches or where it caches the result.
        final String loadGameId = gameId;
        datathread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Retry every 3 seconds until the history codes are cached
                    while (true) {
                        // Without a network the loop goes straight to the 3-second sleep and tries
                        // again.
                        if (NetWorkUtil.checkNetWork(context)) {
                            NetDataBean bean = PeriodProtocal.getInstance().getTenPeriodHistoryCode(loadGameId);
                            // Code 0 counts as success; any other code, or an empty list, means
                            // another attempt after the sleep.
                            if (bean.getCode() == 0) {
                                List<HistoryCode> list = (List<HistoryCode>) bean.getData();
                                // If the thread was interrupted, the list is not cached and the
                                // sleep below throws at once, which ends the loop.
                                if (list.size() > 0 && !Thread.currentThread().isInterrupted()) {
                                    CacheHistoryCode cache = new CacheHistoryCode();
                                    cache.setPeriodList(list);
                                    CacheManage.getInstance().putCacheHistoryCode(loadGameId, cache);
                                    break;
                                }
                            }
                        }
                        Thread.sleep(3 * 1000);
                    }
                } catch (Exception e) {
                    // Any exception, including an InterruptedException from sleep or one thrown by
                    // the request, ends the poller with no further retry.
                    e.printStackTrace();
                }
            }
        });
        datathread.start();
    }

    /**
     * Binds the header views, picks the rule strings, starts the marquee and builds the pager,
     * then derives the titles, the header and the play popup from the fragments that now exist;
     * initGallery must run before the title loop, because fragments is empty until then.
     */
    private void initView() {
        backTextView = (TextView) findViewById(R.id.tv_back);
        titleTv = (TextView) findViewById(R.id.tv_title);

        // The ids "80" to "83" use the bet_rule_zc array, and any other id uses bet_rule_bd.
        if (("82").equals(gameId) || ("83").equals(gameId) || ("81").equals(gameId) || ("80").equals(gameId))
            mItems = getResources().getStringArray(R.array.bet_rule_zc);
        else
            mItems = getResources().getStringArray(R.array.bet_rule_bd);

        ruleSpin = (NSpinner) findViewById(R.id.sp_bet_rule);
        marqueeTv = (AutoScrollTextView) findViewById(R.id.tv_bet_rule);
        marqueeTv.setText("由于网络原因，临场容易卡票，赛前20分钟内投注的方案，如因网络原因出票失败，本站不予任何赔偿，请及早投注.");
        marqueeTv.setSpeed(3.5f);
        marqueeTv.setTextColor(0xFFFF0000);
        // The marquee is given the display width before scrolling starts.
        marqueeTv.init(getWindowManager().getDefaultDisplay().getWidth());
        marqueeTv.startScroll();
        ruleSpin.setText("投注说明：");
        ruleSpin.setData(mItems);
        backTextView.setOnClickListener(this);
        titleTv.setOnClickListener(this);
        viewPagerContainer = (MyViewPager) findViewById(R.id.pager);
        fragments = new ArrayList<Fragment>();
        imgIcon = (ImageView) findViewById(R.id.btn_option);
        imgIcon.setVisibility(View.VISIBLE);
        // The option icon has its own listener, which builds the shortcut menu.
        imgIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                createDialog();
            }
        });
        titleList = new ArrayList<List<String>>();
        /* 投注说明 */
        marqueeTv = (AutoScrollTextView) findViewById(R.id.tv_bet_rule);
        marqueeTv.setText("由于网络原因，临场容易卡票，赛前20分钟内投注的方案，如因网络原因出票失败，本站不予任何赔偿，请及早投注.");
        marqueeTv.setSpeed(3.5f);
        marqueeTv.setTextColor(0xFFFF0000);
        marqueeTv.init(getWindowManager().getDefaultDisplay().getWidth());
        marqueeTv.startScroll();

        initGallery();
        // Each BaseFragment or BaseNFragment page adds its titles, or a single game-name title
        // when getTitles returns null; a fragment of any other type adds no entry.
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                List<String> tlst = ((BaseFragment) fragment).getTitles();
                if (tlst == null) {
                    tlst = new ArrayList<String>();
                    tlst.add(GameConfig.getGameName(gameId));
                }
                titleList.add(tlst);
            } else if (fragment instanceof BaseNFragment) {
                List<String> tlst = ((BaseNFragment) fragment).getTitles();
                if (tlst == null) {
                    tlst = new ArrayList<String>();
                    tlst.add(GameConfig.getGameName(gameId));
                }
                titleList.add(tlst);
            }
        }

        // position is still 0 here, so the first page's titles set the header.
        showTitle(position);
        initPopupWindow();
    }

    /**
     * Shortcut menu built by createDialog; it is separate from popupWindow, the title play popup.
     */
    protected PopupWindow popupwindow;

    /**
     * Builds and shows a new shortcut menu below the option icon on each call; each of its four
     * rows starts another screen and then dismisses the menu.
     */
    private void createDialog() {

        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.buy_group_window, null);
        popupwindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupwindow.setTouchable(true);
        // A touch that reaches the menu's root view dismisses it and clears the field; returning
        // false leaves the event unconsumed.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });
        popupwindow.setFocusable(true);
        // A background drawable is set so that the focusable popup can be dismissed by an outside
        // touch.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setAnimationStyle(R.style.popwin_anim_style);
        // The menu is placed 15 pixels below the icon, with no horizontal offset.
        popupwindow.showAsDropDown(imgIcon, 0, 15);
        popupwindow.update();

        LinearLayout layoutHemai = (LinearLayout) popupView.findViewById(R.id.buy_group_layout1);
        layoutHemai.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current game id and key_is_prize false to HemaiActivity.
                Bundle b = new Bundle(1);
                b.putString("key_gameId", gameId);
                b.putBoolean("key_is_prize", false);
                Intent intent = new Intent(context, HemaiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(b);
                startActivity(intent);

                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        });

        LinearLayout layoutKaijiang = (LinearLayout) popupView.findViewById(R.id.buy_group_layout2);
        layoutKaijiang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle(1);
                b.putString("key_gameId", gameId);
                b.putBoolean("key_is_prize", false);
                Intent intent;
                // ZC games open SzcResultActivity, and every other game opens MatchResultActivity.
                if (GameConfig.isZC(gameId)) {
                    intent = new Intent(context, SzcResultActivity.class);
                } else {
                    intent = new Intent(context, MatchResultActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(b);
                startActivity(intent);
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }

            }

        });

        LinearLayout layoutQuery = (LinearLayout) popupView.findViewById(R.id.buy_group_layout3);
        layoutQuery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin runs on a worker thread, and only its boolean result is handed to
                // runOnUiThread, which starts either the login screen or the betting record.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final boolean isLogin = InternetUtils.checkLogin(context);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (!isLogin) {
                                    Intent intentSession = new Intent(context, UserLogin.class);
                                    startActivity(intentSession);

                                } else {
                                    Intent intent = new Intent(context, BettingRecordActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                }
                                // The dismissal is queued through the inherited handler instead of
                                // running inline.
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (popupwindow != null && popupwindow.isShowing()) {
                                            popupwindow.dismiss();
                                        }
                                    }
                                });
                            }
                        });

                    }
                }).start();
            }
        });

        LinearLayout layoutGame = (LinearLayout) popupView.findViewById(R.id.buy_group_layout4);
        layoutGame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b = new Bundle(1);
                // The title is the game name plus a fixed suffix, and the URL is the one that
                // Rules.rules maps to gameId.
                b.putString("title", GameConfig.getGameName(gameId) + " 玩法介绍");
                b.putString("url", Rules.rules.get(gameId));
                Intent intent = new Intent(context, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(b);
                startActivity(intent);
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }

            }
        });

    }

    /**
     * 初始化功能菜单
     */
    private void initPopupWindow() {
        // The popup is built only for the current page and only when it has more than one title;
        // otherwise popupWindow stays null and the popup branch in onClick does nothing.
        List<String> tlist = titleList.get(position);
        if (tlist.size() > 1) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.grid, null);
            GridView grid = (GridView) view.findViewById(R.id.gridview);
            grid.setNumColumns(rowMenuNum);

            // The adapter receives this activity as its listener and the current play index.
            PopupAdapter adapter = new PopupAdapter(this, inflater, tlist, play);

            grid.setAdapter(adapter);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // The header is reapplied each time the popup closes.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showTitle(position);
                }
            });

            titleTv.setOnClickListener(this);
        }
    }

    /**
     * 显示标题
     */
    private void showTitle(int position) {
        // Example: the titles ["A", "B"] make the header show the game name, set the back text by
        // game family, and strip a fixed suffix for JCZQ ids; the titles ["X"] show "X". An empty
        // list makes get(0) throw.
        List<String> tlist = titleList.get(position);
        int len = tlist.size();
        String titleDesc = "";
        if (len > 1) {
            titleDesc += GameConfig.getGameName(gameId);
            if (GameConfig.isJCZQ(gameId)) {
                backTextView.setText("竞彩足球");
                titleDesc = titleDesc.replace("-单关", "");
            } else if (GameConfig.isJCLQ(gameId)) {
                backTextView.setText("竞彩篮球");
            } else if (GameConfig.isBD(gameId)) {
                backTextView.setText("北京单场");
            }
            titleTv.setText(titleDesc);
        } else {
            titleDesc += tlist.get(0);
            titleTv.setText(titleDesc);
        }

    }

    /**
     * Creates the page from getGameFragment, passes it the game id and key_is_prize false, and
     * attaches it through GameFragmentPagerAdapter.
     */
    private void initGallery() {
        Bundle bundle = new Bundle(1);
        bundle.putString("key_gameId", gameId);
        bundle.putBoolean("key_is_prize", false);
        Fragment buy = getGameFragment();
        buy.setArguments(bundle);
        fragments.add(buy);

        // The offscreen limit equals the page count, so every page stays alive.
        viewPagerContainer.setOffscreenPageLimit(fragments.size());
        GameFragmentPagerAdapter<Fragment> adapter = new GameFragmentPagerAdapter<Fragment>(getSupportFragmentManager(), fragments);
        viewPagerContainer.setAdapter(adapter);
        viewPagerContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Each page change records the new index and redraws the header for that page's
                // titles.
                position = pos;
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
     * Switches the play: gameId follows games.get(pos), the header is redrawn, the popup closes,
     * and a MatchFragment page is told to show the chosen game. play is assigned before games.get,
     * so an out-of-range pos changes play but leaves gameId as it was; the exception is printed
     * and swallowed.
     */
    @Override
    public void onItemOnClick(int pos) {
        try {
            play = pos;
            gameId = games.get(play);
            showTitle(position);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            Fragment fragment = fragments.get(position);
            if (fragment instanceof MatchFragment) {
                ((MatchFragment) fragment).showView(games.get(getPagePlay()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages after the first always use play index 0, and the first page uses the chosen play.
     * Example: position 1 with play 3 gives 0, and position 0 with play 3 gives 3.
     */
    private int getPagePlay() {
        return position > 0 ? 0 : play;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open title popup, and the event still goes on to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_title:
            case R.id.btn_option:
                // Page 2 hands the click to a MatchResultFragment; any other page toggles the
                // title popup when it exists.
                if (position == 2) {
                    Fragment fragment = fragments.get(position);
                    if (fragment instanceof MatchResultFragment) {
                        ((MatchResultFragment) fragment).showPop();
                    }
                } else {
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        } else {
                            popupWindow.showAsDropDown(titleTv);
                            // Opening the popup stores true in preferences under
                            // key_is_click_newpaly_dg.
                            preferences.putBooleanValue("key_is_click_newpaly_dg", true);
                        }
                    }
                }
                break;


            default:
                break;

        }
    }

    public abstract String[] setSpinnerRes();

    /**
     * It must return a new fragment, because initGallery calls setArguments on it before adding
     * it.
     */
    public abstract Fragment getGameFragment();

    public abstract List<String> getGames(Boolean isDG);

    /**
     * It must be a valid index into the list from getGames, because onCreate reads games.get of
     * it.
     */
    public abstract int defaultPlay();

    public abstract int initRowMenuNum();
}
