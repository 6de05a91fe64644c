/*
 * Shows the match list for six football play types and lets the user filter by league, pick
 * matches and hand the picks to JczqActivity's cart screen. doMoreInOnCreate, pull-to-refresh and
 * reload all fire two requests: httpGetMatchData, whose JSON goes through parseResponse into
 * dayMatchs (with a cached copy used if the first load fails), and httpGetZj, whose XML rows
 * become zqZjList for the adapter. showView then filters dayMatchs by the current game's sale bit
 * and installs a fresh JczqMatchAdapter. The filter lists (filters, filterPos, matchNums) are
 * shared with JczqFilterAdapter, and each filter(List, String) call rebuilds filters and
 * matchNums. Selections live in matchCode, which is cleared on every re-filter or game switch and
 * round-trips through the cart screen.
 */
package com.prirara.activity.game.jczqnew;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.finder.prize.MatchResultActivity;
import com.prirara.activity.finder.prize.SzcResultActivity;
import com.prirara.activity.main.HemaiActivity;
import com.prirara.activity.record.BettingRecordActivity;
import com.prirara.activity.scorenew.ScoreLiveH5Activity;
import com.prirara.adapter.JczqFilterAdapter;
import com.prirara.adapter.JczqMatchAdapter;
import com.prirara.adapter.PopupAdapter;
import com.prirara.base.AbstractMatchCode;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.DayMatch;
import com.prirara.bean.Match;
import com.prirara.bean.ZqZjBean;
import com.prirara.bridge.ItemListener;
import com.prirara.code.JczqMatchCode;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.Rules;
import com.prirara.net.InternetUtils;
import com.prirara.net.ResponseResult;
import com.prirara.ui.NSpinner;
import com.prirara.ui.XGridView;
import com.prirara.ui.dialog.base.BaseDialog;
import com.prirara.ui.widget.AutoScrollTextView;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.cache.ACache;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.SizeUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.studio.jframework.volley.XMLRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Description: 竞彩足球控制器
 */
public class JczqActivity extends BaseNActivity implements View.OnClickListener,
                                                           ItemListener {
    /**
     * Also used as the Volley request tag for both requests, so the cancel in onStop drops
     * whichever of them is still pending.
     */
    private static final String TAG = "JczqActivity";

    private TextView backTv, /** 后退键 */
            titleTv, /** 标题部分 */
            filterTitleTextView/** 赛事筛选规则 */;

    private ImageButton filterBtn, /** 赛事筛选按钮 */
            optionBtn/** 赛事选项按钮 */;

    private Button nextBtn;

    private ImageView deleteImg;

    private NSpinner ruleSpin;

    private AutoScrollTextView marqueeTv;

    private ExpandableListView matchInfoLv;

    private JczqMatchAdapter matchAdapter;

    /**
     * Parallel lists: the entry at index i of gameList is the game id shown under the title at
     * index i of titleList.
     */
    private List<String> gameList, titleList;

    private AbstractMatchCode matchCode;

    private SwipeRefreshLayout swipeRefreshLayout;

    private LoadingLayout loadingLayout;

    private PopupWindow gamePopWindow, optionPopWindow;

    private BaseDialog filterMatchDialog;

    private XGridView filterGridView;

    private JczqFilterAdapter filterAdapter;

    /**
     * League names from the last filter(List, String) call, with "全部" always at index 0 and the
     * rest in order of first appearance; JczqFilterAdapter holds the same list object.
     */
    private List<String> filters = new ArrayList<>();

    /**
     * Selected indexes into filters; index 0 means "全部", i.e. no league restriction.
     */
    private List<Integer> filterPos = new ArrayList<>();

    /**
     * Match count per trimmed league name, plus a "全部" entry holding the sum of the others; it
     * stays empty until the first filter call, which the filter button checks.
     */
    private HashMap<String, Integer> matchNums = new HashMap<>();

    /**
     * Every match not yet started, grouped by day label; it is not filtered by game, so switching
     * games can re-filter it without a new request.
     */
    private List<DayMatch> dayMatchs;

    private List<ZqZjBean> zqZjList;

    private String gameId;

    /**
     * Set only by showView; until then, load errors go to the full-screen loading layout instead
     * of a toast, and game switching is refused.
     */
    private boolean isLoaded = false;

    private TextView matchNoTv;

    private int item = 1;

    /**
     * Date header text in the "EEE, dd MMM yyyy HH:mm:ss z" form, used by parseResponse as the
     * current time for dropping matches that have already started.
     */
    private String serverTime = "";

    private ACache aCache;

    /**
     * Index of the current game in gameList and titleList, passed to the game popup so it can mark
     * the current entry.
     */
    private int position;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_jczq);
    }

    @Override
    protected void findViews() {
        backTv = (TextView) findViewById(R.id.tv_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        filterBtn = (ImageButton) findViewById(R.id.btn_filter);
        optionBtn = (ImageButton) findViewById(R.id.btn_option);
        ruleSpin = (NSpinner) findViewById(R.id.sp_bet_rule);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        matchInfoLv = (ExpandableListView) findViewById(R.id.lv_match_info);
        // An empty ListView of 152dp is added as a footer, so the list ends with that much blank
        // space below the last group.
        ListView footView = new ListView(this);
        AbsListView.LayoutParams footViewParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                SizeUtils.convertDp2Px(this, 152));
        footView.setLayoutParams(footViewParams);
        matchInfoLv.addFooterView(footView);
        deleteImg = (ImageView) findViewById(R.id.img_delect);
        nextBtn = (Button) findViewById(R.id.btn_next);
        matchNoTv = (TextView) findViewById(R.id.tv_selected_match_no);
    }

    @Override
    protected void initialization() {
        String[] mItems = getResources().getStringArray(R.array.bet_rule_jc_zq);
        // The six ids line up with the six titles below, so gameId and the title are always taken
        // from the same index.
        String[] games = new String[] { "70", "90", "72", "91", "93", "92" };
        gameList = Arrays.asList(games);
        String[] titles = new String[] { "混合", "胜平负", "让球胜平负", "猜比分", "进球数",
                "半全场" };
        titleList = Arrays.asList(titles);
        aCache = ACache.get(this);
        // defaultPlay falls back to index 0 (the first id and "混合") when the intent carries no
        // known game id.
        position = defaultPlay(gameList);
        gameId = gameList.get(position);
        matchCode = new JczqMatchCode();
        backTv.setText("");
        titleTv.setText(titleList.get(position));
        marqueeTv = (AutoScrollTextView) findViewById(R.id.tv_bet_rule);
        marqueeTv.setText("由于网络原因，临场容易卡票，赛前20分钟内投注的方案，如因网络原因出票失败，本站不予任何赔偿，请及早投注.");
        marqueeTv.setSpeed(3.5f);
        marqueeTv.setTextColor(Color.RED);
        // The marquee is initialised with the full display width in pixels before scrolling
        // starts.
        marqueeTv.init(getWindowManager().getDefaultDisplay().getWidth());
        marqueeTv.startScroll();
        initFilter();
        ruleSpin.setText("投注说明：");
        ruleSpin.setData(mItems);
        // A placeholder adapter with empty lists; showView replaces it with a new adapter once
        // data has been parsed.
        matchAdapter = new JczqMatchAdapter(this, new ArrayList<DayMatch>(),
                new ArrayList<ZqZjBean>(), gameId, matchCode);
        matchInfoLv.setAdapter(matchAdapter);
        ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);
        filterMatchDialog = new BaseDialog(this, "", "");
        // The adapter shares the filters and filterPos list objects, and each tap on a filter cell
        // recounts the header through showFilterTitle.
        filterAdapter = new JczqFilterAdapter(new ItemListener() {
            @Override
            public void onItemOnClick(int pos) {
                showFilterTitle();
            }
        }, LayoutInflater.from(this), filters, filterPos);
        // Padding in pixels between the title text and the arrow drawable set by setTitleDrawable.
        titleTv.setCompoundDrawablePadding(16);
    }

    @Override
    protected void bindEvent() {
        // Both refresh paths wait 2000 ms before sending the two requests; the spinner stops in
        // the match request's success or error callback.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetMatchData();
                        httpGetZj();
                    }
                }, 2000);
            }
        });
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Switches the layout to its loading state at once, so the user sees progress
                // during the 2000 ms delay.
                loadingLayout.setStatus(LoadingLayout.Loading);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetMatchData();
                        httpGetZj();
                    }
                }, 2000);
            }
        });
        backTv.setOnClickListener(this);
        titleTv.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        optionBtn.setOnClickListener(this);
        deleteImg.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
        // Shows the loading state before the first requests; parseResponse or getCacheData moves
        // it to success, empty, error or no-network.
        loadingLayout.setStatus(LoadingLayout.Loading);
        httpGetMatchData();
        httpGetZj();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request and result codes are not checked; any non-null returned intent is read as
        // carrying the cart bundle under "jczq_bet_info".
        if (intent != null) {
            Bundle cart = intent.getBundleExtra("jczq_bet_info");
            matchCode = (AbstractMatchCode) cart.getSerializable("match_code");
            // The cart may have changed the selections, so the adapter and the selected-count
            // label are refreshed from the returned matchCode.
            matchAdapter.refresh(matchCode);
            matchNoTv.setText("已选择" + matchCode.selectMatchNum(gameId) + "场比赛");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every request tagged TAG, so a response arriving after the activity stops never
        // reaches the list.
        VolleyController.getInstance(this).cancelPendingRequests(TAG);
    }

    /**
     * 功能描述：获取传递过来的gameId的位置
     */
    public int defaultPlay(List<String> gameIds) {
        // Starts from an empty id so that, with no intent, the loop finds no match and index 0 is
        // returned; a missing extra gives null, which also matches nothing. Example: an extra of
        // "72" returns 2, whose title is "让球胜平负".
        String gameId = "";
        if (getIntent() != null) {
            gameId = getIntent().getStringExtra("game_id");
        }
        for (int i = 0; i < gameIds.size(); i++) {
            if (gameIds.get(i).equals(gameId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 功能描述：Http请求获取比赛数据
     */
    private void httpGetMatchData() {
        // The URL is built from the gameId current at send time; switching games later does not
        // send a new request.
        String url = ProtocolConfig.getMatchPath(gameId, "");
        LogUtils.d(TAG, "Http请求地址为:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
                                                  new Response.Listener<String>() {
                                                      @Override
                                                      public void onResponse(String response) {
                                                          LogUtils.d(TAG,
                                                                     "Http请求成功:" + response);
                                                          // Stops the pull-to-refresh spinner on every
                                                          // success, whether or not parsing then fails.
                                                          swipeRefreshLayout.setRefreshing(false);
                                                          try {
                                                              parseResponse(response);
                                                              // The raw response is cached only after
                                                              // parseResponse returns without throwing, which
                                                              // includes a reply with a non-zero code; 18000 is
                                                              // passed as the entry's save-time argument.
                                                              aCache.put("bet_info_jczq",
                                                                         response,
                                                                         18000);
                                                          } catch (Exception e) {
                                                              e.printStackTrace();
                                                              // After a first successful load a parse failure only
                                                              // toasts, leaving the current list in place; before
                                                              // that it turns the whole screen into the error
                                                              // state.
                                                              if (isLoaded) {
                                                                  showShortToast("加载数据发生错误");
                                                              } else {
                                                                  loadingLayout.setErrorText("加载数据发生错误")
                                                                               .setStatus(LoadingLayout.Error);
                                                              }
                                                          }
                                                      }
                                                  }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                if (isLoaded) {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                } else {
                    // Before the first successful load, a network failure falls back to the cached
                    // response instead of showing an error.
                    getCacheData(error);
                }
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        }) {
            // Runs before onResponse, so serverTime already holds this response's Date header when
            // parseResponse reads it.
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    Map<String, String> responseHeaders = response.headers;
                    // Null when the header is absent.
                    serverTime = responseHeaders.get("Date");
                    // Without a Date header, parseResponse falls back to the device clock. The body
                    // is always decoded as UTF-8, whatever charset the headers give.
                    String utf8String = new String(response.data, "UTF-8");
                    LogUtils.e(TAG, String.valueOf(serverTime));
                    return com.android.volley.Response.success(utf8String,
                                                               HttpHeaderParser.parseCacheHeaders(
                                                                       response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                }
            }
        };
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * 功能描述：如果数据更新失败则提取缓存中的数据
     *
     * @param error Volley错误对象
     */
    private void getCacheData(final VolleyError error) {
        // The cache is read off the main thread; parsing and every view update are posted back to
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String cache = aCache.getAsString("bet_info_jczq");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        if (cache != null) {
                            LogUtils.e(TAG, "缓存为 --》 " + cache);
                            try {
                                // serverTime is set to the device's current time in the same
                                // pattern parseResponse parses, so cached matches that have
                                // already started are dropped against the local clock.
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                                Date now = new Date();
                                serverTime = sdf.format(now);
                                parseResponse(cache);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (isLoaded) {
                                    showShortToast("加载数据发生错误");
                                } else {
                                    loadingLayout.setErrorText("加载数据发生错误")
                                                 .setStatus(LoadingLayout.Error);
                                }
                            }
                        } else {
                            // With nothing cached, the network error is both toasted and shown as
                            // the no-network screen.
                            LogUtils.e(TAG, "没有缓存");
                            showShortToast(VolleyErrorHelper.getMessage(error));
                            loadingLayout.setStatus(LoadingLayout.No_Network);
                        }
                    }
                });
            }
        }).start();
    }

    private void parseResponse(String response) throws Exception {
        ResponseResult result = new ResponseResult(response);
        // getCode and getRow below are read after the result has been pointed at the "match" child
        // of the reply.
        result.setResponseObj(result.getJsonObj().optJSONObject("match"));
        if (result.getCode() == 0) {
            dayMatchs = new ArrayList<>();
            Date sysTime = new Date();
            // A null serverTime keeps sysTime as the device's current time; an unparseable one
            // throws and ends in the callers' error handling.
            if (serverTime != null) {
                SimpleDateFormat format = new SimpleDateFormat(
                        "EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                sysTime = format.parse(serverTime);
            }
            Object obj = result.getRow();
            JSONArray array;
            // The row may be a single object or an array; a single object is wrapped in a
            // one-element array so the loop handles both.
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else if (obj instanceof JSONArray) {
                array = (JSONArray) obj;
            } else {
                // Any other row type shows the empty state and returns without touching dayMatchs'
                // previous adapter or isLoaded.
                loadingLayout.setEmptyText("该玩法暂无比赛，请尝试切换其他玩法！")
                             .setStatus(LoadingLayout.Empty);
                return;
            }
            List<String> dList = new ArrayList<>();
            HashMap<String, DayMatch> tmpMaps = new HashMap<>();
            List<String> tmpList = new ArrayList<>();
            tmpList.add("全部");
            Calendar cal = Calendar.getInstance();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                cal.setTime(DateUtil.getDate(json.getString("mt"),
                                             "yyyy-MM-dd HH:mm:ss"));
                // Keeps only matches whose "mt" start time is at or after the current time; a
                // match starting at exactly the current moment is kept.
                if (!sysTime.after(cal.getTime())) {
                    String time = json.getString("mt");
                    cal.setTime(DateUtil.getDate(time, "yyyy-MM-dd HH:mm:ss"));
                    // Example: a match at 11:30 or exactly 12:00 is labelled with the previous
                    // day, while one at 12:01 keeps its own day.
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    int minute = cal.get(Calendar.MINUTE);
                    // 中午12点（含）之前的比赛归入前一天
                    if (hour < 12 || (hour == 12 && minute == 0)) {
                        cal.add(Calendar.DATE, -1);
                    }
                    // The label is the day's "MM月dd日 E" text, which serves both as the group title
                    // and as the grouping key in tmpMaps.
                    String day = DateUtil.getDateTime(cal.getTimeInMillis(),
                                                      "MM月dd日 E");
                    // The first match of a day creates its DayMatch and records the label in
                    // dList; later matches of that day join the same object.
                    DayMatch dayMatch = tmpMaps.get(day);
                    if (dayMatch == null) {
                        dayMatch = new DayMatch();
                        dList.add(day);
                        dayMatch.setDay(day);
                        tmpMaps.put(day, dayMatch);
                    }
                    Match match = Match.getSaleJczqEntity(json);
                    // SP values are appended in a fixed order and count: 3 for spf, 3 for rspf, 8
                    // for jqs, 31 for cbf and 9 for bqc, 54 per match, so each slot keeps its
                    // position even when the server sends fewer values.
                    addSp(match, json.getString("spf"), ",", 0, 2);
                    addSp(match, json.getString("rspf"), ",", 0, 2);
                    addSp(match, json.getString("jqs"), ",", 0, 7);
                    addSp(match, json.getString("cbf"), ",", 0, 30);
                    addSp(match, json.getString("bqc"), ",", 0, 8);
                    // League names are trimmed, the same way filter and initFilter compare them.
                    final String key = match.getMatchname().trim();
                    if (!tmpList.contains(key)) {
                        tmpList.add(key);
                    }
                    dayMatch.addMatch(match);
                }
            }
            // Labels are sorted as strings; because they start with zero-padded month and day,
            // this orders the groups by month and then day.
            Collections.sort(dList);
            dayMatchs.clear();
            for (final String _day : dList) {
                dayMatchs.add(tmpMaps.get(_day));
            }
            dList.clear();
            tmpList.clear();
            tmpMaps.clear();
            // The filter grid is refreshed with the current filters list before showView rebuilds
            // it through filter.
            filterAdapter.refresh(filters);
            // showView resets selections and filters and builds a new adapter for the current
            // game, then marks the data as loaded.
            showView(gameId);
        } else {
            DebugLogUtil.e(result.getDesc());
            // A server-side error code is handled like a parse failure: toast after the first
            // load, full error screen before it.
            if (isLoaded) {
                showShortToast(result.getDesc());
            } else {
                loadingLayout.setErrorText(result.getDesc())
                             .setStatus(LoadingLayout.Error);
            }
        }
    }

    /**
     * 功能描述：获取并刷新ZqZj数据
     */
    private void httpGetZj() {
        String url = ProtocolConfig.getZqZjPath();
        LogUtils.d(TAG, "url : " + url);
        XMLRequest request = new XMLRequest(url, new Response.Listener<XmlPullParser>() {
            @Override
            public void onResponse(XmlPullParser xmlPullParser) {
                try {
                    List<ZqZjBean> zjBeanList = new ArrayList<>();
                    // Walks the XML event stream once; getName is null for non-tag events, so the
                    // "r".equals test safely skips them.
                    int eventType = xmlPullParser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String nodeName = xmlPullParser.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if ("r".equals(nodeName)) {
                                    // Each START_TAG named "r" is handed to ZqZjBean.getEntity
                                    // with the parser positioned on that tag.
                                    ZqZjBean zqZjBean = ZqZjBean.getEntity(xmlPullParser);
                                    zjBeanList.add(zqZjBean);
                                }
                                break;
                        }
                        eventType = xmlPullParser.next();
                    }
                    // The list is replaced only after the whole document parses; any exception
                    // keeps the previous list and only prints the trace.
                    zqZjList = zjBeanList;
                    matchAdapter.refreshZj(zqZjList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, so the match list shows whatever zqZjList data
                // it already had.
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * 功能描述：为比赛添加SP信息
     *
     * @param match  比赛对象
     * @param spValue sp值
     * @param split 分隔符
     * @param start 开始索引
     * @param end 结束索引
     */
    protected void addSp(Match match, String spValue, String split, int start,
                         int end) {
        // Adds exactly end - start + 1 values to the match, one per index, filling "--" for
        // indexes beyond the split result or for empty values.
        String[] sp = SplitUtil.split(spValue, split);
        int len = sp.length;
        for (int i = start; i <= end; i++) {
            if (i < len) {
                String sp_item = sp[i];
                String[] items = SplitUtil.split(sp_item, ":");
                int slen = items.length;
                // For a "key:value" piece the part after the colon is used; a piece without a
                // colon is used whole. Example: "3:1.50,1:,0" with 0..2 gives "1.50", "--", "0".
                if (slen > 1) {
                    match.addSp((StringUtil.isEmpty(items[1]) ? "--" : items[1]));
                } else {
                    if (StringUtil.isEmpty(sp_item)) {
                        sp_item = "--";
                    }
                    match.addSp(sp_item);
                }
            } else {
                match.addSp("--");
            }
        }
    }

    /**
     * 功能描述：跳转到购物车，查看投注信息
     */
    private void goToCart() {
        // The minimum number of matches depends on the game id: 3 for "84", 1 for the BD games,
        // ids ending in "_DG", "91" and "96", and 2 otherwise.
        int select_num = matchCode.selectMatchNum(gameId);
        int min = 2;
        boolean isDG = matchCode.isDG();
        if ("84".equals(gameId)) {
            min = 3;
        } else if (GameConfig.isBD(gameId)) {
            min = 1;
        } else if (gameId.endsWith("_DG")) {
            min = 1;
        } else if ("91".equals(gameId)) {
            min = 1;
        } else if ("96".equals(gameId)) {
            min = 1;
        }
        // Zero matches is always refused; below the minimum is refused only when matchCode is not
        // single-game. Example: one pick under "90" with isDG false needs 2, so the dialog shows.
        if (select_num == 0) {
            showXDialog("至少选择1场比赛!");
        } else if (select_num < min && !isDG) {
            showXDialog("非单关至少选择" + min + "场比赛!");
        } else {
            Intent intent = new Intent(this, JczqCartActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("match_code", matchCode);
            bundle.putString("game_id", gameId);
            bundle.putBoolean("IS_DG", isDG);
            intent.putExtra("jczq_bet_info", bundle);
            // The cart receives matchCode, gameId and the single-game flag, and onActivityResult
            // reads the same "jczq_bet_info" bundle back.
            startActivityForResult(intent, 111);
        }
    }

    /**
     * 功能描述：初始化选择游戏的弹窗
     *
     * @param position 当前所选游戏的位置
     */
    private void initSelectGamePop(int position) {
        // The arrow switches to its open form unless the popup is already showing; the dismiss
        // listener below sets it back.
        if (gamePopWindow == null || !gamePopWindow.isShowing()) {
            setTitleDrawable(false);
        }
        // A new popup and grid are built on every call, with the current position passed to
        // PopupAdapter so it can mark the current game.
        if (titleList.size() > 1) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.grid, null);
            GridView grid = (GridView) view.findViewById(R.id.gridview);
            grid.setNumColumns(3);
            PopupAdapter adapter = new PopupAdapter(this, inflater, titleList, position);
            grid.setAdapter(adapter);
            gamePopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so touches outside the popup dismiss it.
            gamePopWindow.setBackgroundDrawable(new ColorDrawable());
            gamePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setTitleDrawable(true);
                }
            });
        }
        gamePopWindow.showAsDropDown(titleTv);
    }

    /**
     * 功能描述：控制赛事筛选中标签的显示
     */
    private void showFilterTitle() {
        // With "全部" (index 0) selected the stored total is shown; otherwise the counts of the
        // selected leagues are summed. Example: A=3 and B=2 selected gives "共 5 场赛事".
        int num = 0;
        if (filterAdapter.getPosList()
                         .contains(0)) {
            num = matchNums.get("全部");
        } else {
            for (int pos : filterAdapter.getPosList()) {
                String name = filters.get(pos);
                num += matchNums.get(name);
            }
        }
        filterTitleTextView.setText("共 " + num + " 场赛事");
    }

    /**
     * 功能描述：初始化赛事筛选对话框
     */
    private void initFilterMatchDialog() {
        // The dialog view is inflated anew on each open, but filterAdapter and its selection list
        // are reused.
        View view = LayoutInflater.from(this)
                                  .inflate(R.layout.match_filter, null);
        filterGridView = (XGridView) view.findViewById(R.id.football_match);
        filterGridView.setNumColumns(4);
        filterGridView.setAdapter(filterAdapter);
        filterTitleTextView = (TextView) view.findViewById(R.id.basket_menu_title);
        view.findViewById(R.id.basket_menu_cancel)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterMatchDialog.dialogCancel();
                }
            });
        view.findViewById(R.id.basket_menu_confirm)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // filterPos now becomes the adapter's selection list object, so the grid and
                    // the activity share it until initFilter clears it.
                    filterPos = filterAdapter.getPosList();
                    Log.e("POS", filterPos.toString());
                    if (filterPos.size() == 0) {
                        Toast.makeText(JczqActivity.this, "筛选条件不能为空！", Toast.LENGTH_SHORT)
                             .show();
                    } else {
                        List<String> nameList = new ArrayList<>();
                        // An empty name stands for "全部", which filter treats as no league
                        // restriction.
                        if (filterPos.contains(0)) {
                            nameList.add("");
                        } else {
                            for (int pos : filterPos) {
                                nameList.add(filters.get(pos));
                            }
                        }
                        // Re-filtering clears every selected match and resets the count label,
                        // because the rows being shown change.
                        matchCode.clearItemCode();
                        matchNoTv.setText("已选择0场比赛");
                        Log.e("NAME", "--" + nameList.get(0));
                        List<DayMatch> allDayList = new ArrayList<>();
                        for (String name : nameList) {
                            // Each filter call rebuilds filters and matchNums from the same
                            // game-filtered data, so the indexes in filterPos still point at the
                            // same names during this loop.
                            List<DayMatch> dayList = filter(dayMatchs, name);
                            allDayList.addAll(dayList);
                        }
                        // Filtering per league gives one DayMatch per day per league; setList
                        // merges those into one group per day.
                        allDayList = setList(allDayList);
                        Collections.sort(allDayList);
                        matchAdapter.refresh(allDayList);
                        filterMatchDialog.dialogCancel();
                    }
                }
            });
        showFilterTitle();
        filterMatchDialog.showDialog();
        // The dialog width is the display width minus 40 pixels.
        filterMatchDialog.showView(view, DisplayUtil.getDisplayWidth(this) - 40);
    }

    /**
     * 功能描述：初始化选项弹窗
     */
    private void initOptionPop() {
        // A new popup is built on every tap of the option button.
        View popupView = LayoutInflater.from(this)
                                       .inflate(R.layout.buy_group_window, null);
        optionPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                          ViewGroup.LayoutParams.WRAP_CONTENT, true);
        optionPopWindow.setTouchable(true);
        // A touch on the popup's root dismisses it; returning false lets the event continue, so
        // the item click handlers still run.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                    optionPopWindow = null;
                }
                return false;
            }
        });
        optionPopWindow.setFocusable(true);
        optionPopWindow.setBackgroundDrawable(new BitmapDrawable());
        optionPopWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Shown 15 pixels below the option button.
        optionPopWindow.showAsDropDown(optionBtn, 0, 15);
        optionPopWindow.update();
        /** 比分直播 */
        LinearLayout bfLl = (LinearLayout) popupView.findViewById(
                R.id.buy_group_layout_bf);
        bfLl.setVisibility(View.VISIBLE);
        bfLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JczqActivity.this, ScoreLiveH5Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });
        /** 合买大厅 */
        LinearLayout layoutHemai = (LinearLayout) popupView.findViewById(
                R.id.buy_group_layout1);
        layoutHemai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle(1);
                bundle.putString("key_gameId", gameId);
                bundle.putBoolean("key_is_prize", false);
                Intent intent = new Intent(JczqActivity.this, HemaiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });
        /** 查看开奖 */
        LinearLayout layoutKaijiang = (LinearLayout) popupView.findViewById(
                R.id.buy_group_layout2);
        layoutKaijiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle(1);
                bundle.putString("key_gameId", gameId);
                bundle.putBoolean("key_is_prize", false);
                Intent intent;
                // ZC games open SzcResultActivity; every other game opens MatchResultActivity.
                if (GameConfig.isZC(gameId)) {
                    intent = new Intent(JczqActivity.this, SzcResultActivity.class);
                } else {
                    intent = new Intent(JczqActivity.this, MatchResultActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });
        /** 投注记录 */
        LinearLayout layoutQuery = (LinearLayout) popupView.findViewById(
                R.id.buy_group_layout3);
        layoutQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The login check runs on a background thread; either the login screen or
                        // the betting record screen is started, with the game id passed as
                        // "lotno".
                        if (!InternetUtils.checkLogin(JczqActivity.this)) {
                            Intent intentSession = new Intent(JczqActivity.this,
                                                              UserLogin.class);
                            startActivity(intentSession);
                        } else {
                            Bundle bundle = new Bundle(1);
                            bundle.putString("key_gameId", gameId);
                            bundle.putBoolean("key_is_prize", false);
                            Intent intent = new Intent(JczqActivity.this,
                                                       BettingRecordActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("lotno", gameId);
                            startActivity(intent);
                        }
                        // The popup is dismissed on the UI thread because this code runs on the
                        // worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                                    optionPopWindow.dismiss();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
        /** 玩法介绍 */
        LinearLayout layoutGame = (LinearLayout) popupView.findViewById(
                R.id.buy_group_layout4);
        layoutGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle(1);
                bundle.putString("title", GameConfig.getGameName(gameId) + " 玩法介绍");
                // The help page URL is looked up in Rules.rules by the current game id.
                bundle.putString("url", Rules.rules.get(gameId));
                Intent intent = new Intent(JczqActivity.this, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });
    }

    private List<DayMatch> setList(List<DayMatch> list) {
        // Groups the matches of all passed DayMatch entries by day label; a second entry for the
        // same day gets its matches appended to a new combined list.
        HashMap<String, List<Match>> map = new HashMap<>();
        List<DayMatch> newList = new ArrayList<>();
        for (DayMatch match : list) {
            if (map.get(match.getDay()) != null) {
                List<Match> matchs = new ArrayList<>();
                matchs.addAll(map.get(match.getDay()));
                matchs.addAll(match.getMatchs());
                map.put(match.getDay(), matchs);
            } else {
                map.put(match.getDay(), match.getMatchs());
            }
        }
        // HashMap order is unspecified, so callers sort the returned list afterwards.
        Iterator iter = map.entrySet()
                           .iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String day = (String) entry.getKey();
            DebugLogUtil.e("NAME --> " + day);
            List<Match> matchList = (List<Match>) entry.getValue();
            // Matches inside each day are sorted, since merged lists arrive in league order rather
            // than match order.
            Collections.sort(matchList);
            newList.add(new DayMatch(day, matchList));
        }
        return newList;
    }

    /**
     * 功能描述：控制标题右侧箭头的方向
     *
     * @param isExpand 是否展开
     */
    private void setTitleDrawable(boolean isExpand) {
        // false shows the open arrow while the game popup is up; true restores the normal arrow.
        if (!isExpand) {
            Drawable drawable = ContextCompat.getDrawable(this,
                                                          R.drawable.expand_open_score);
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                               drawable.getMinimumHeight());
            titleTv.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this,
                                                          R.drawable.expand_normal_score);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                               drawable.getMinimumHeight());
            titleTv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    //初始化筛选项
    private void initFilter() {
        // Clears the list object in place, so JczqFilterAdapter, when it holds the same list, sees
        // "全部" as the only selection too.
        filterPos.clear();
        filterPos.add(0);
    }

    /**
     * 功能描述：重置选择并按当前玩法显示比赛列表
     *
     * @param gameId 游戏Id
     */
    public void showView(String gameId) {
        // The field must be set before filter runs, because filter reads this.gameId to pick the
        // sale bit.
        this.gameId = gameId;
        isLoaded = true;
        // Switching games or reloading data discards every selected match, since the adapter and
        // rows are rebuilt.
        matchCode.clearItemCode();
        initFilter();
        matchNoTv.setText("已选择0场比赛");
        filterAdapter.setPosList(filterPos);
        if (dayMatchs != null) {
            // dayMatchs is sorted in place before filtering, so the groups appear in DayMatch
            // order.
            Collections.sort(dayMatchs);
            // filter with an empty name keeps every match sold for this game and also rebuilds
            // filters and matchNums for the filter dialog.
            matchAdapter = new JczqMatchAdapter(this, filter(dayMatchs, ""), zqZjList,
                                                gameId, matchCode);
            matchInfoLv.setAdapter(matchAdapter);
            // Only the first day group is expanded; with no groups the empty state is shown and
            // the list stays hidden.
            if (matchAdapter.getGroupCount() > 0) {
                matchInfoLv.expandGroup(0);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                loadingLayout.setStatus(LoadingLayout.Success);
            } else {
                loadingLayout.setEmptyText("该玩法暂无比赛，请尝试切换其他玩法！")
                             .setStatus(LoadingLayout.Empty);
            }
        } else {
            // Reached when showView runs before any data has been parsed.
            loadingLayout.setErrorText("获取数据失败,请尝试切换其他玩法!")
                         .setStatus(LoadingLayout.Error);
        }
    }

    /**
     * 功能描述：核心的过滤方法
     *
     * @param dmatchs 比赛列表
     * @param name 比赛名
     */
    public List<DayMatch> filter(List<DayMatch> dmatchs, String name) {
        // GameConfig.getGamePos gives the bit mask compared with each match's sale value; it is
        // narrowed to int before use.
        long pVal = GameConfig.getGamePos(gameId);
        // First pass keeps only matches sold for this game, regardless of league.
        List<DayMatch> list = filterMatch(dmatchs, (int) pVal, "");
        // The filter lists are rebuilt from the game-filtered list, so the dialog offers only
        // leagues that have matches in this game.
        initFilter(list);
        return filterMatch(list, (int) pVal, name);
    }

    public List<DayMatch> filterMatch(List<DayMatch> matchs, int sale, String name) {
        List<DayMatch> list = new ArrayList<>();
        int len = matchs.size();
        for (int i = 0; i < len; i++) {
            // Builds new DayMatch objects so the input list is left unchanged; days with no
            // surviving matches are left out.
            DayMatch daym = new DayMatch();
            DayMatch tmp = matchs.get(i);
            daym.setDay(tmp.getDay());
            int mlen = tmp.getMatchs()
                          .size();
            for (int m = 0; m < mlen; m++) {
                Match match = tmp.getMatchs()
                                         .get(m);
                if (filter(match, sale, name)) {
                    daym.addMatch(match);
                }
            }
            if (daym.getMatchs()
                    .size() > 0) {
                list.add(daym);
            }
        }
        return list;
    }

    public void initFilter(List<DayMatch> matchs) {
        // Rebuilds filters and matchNums from scratch on every call, with "全部" first.
        filters.clear();
        filters.add("全部");
        matchNums.clear();
        int len = matchs.size();
        for (int i = 0; i < len; i++) {
            DayMatch tmp = matchs.get(i);
            int mlen = tmp.getMatchs()
                          .size();
            for (int m = 0; m < mlen; m++) {
                Match match = tmp.getMatchs()
                                         .get(m);
                final String key = match.getMatchname()
                                        .trim();
                // A name's first appearance adds it to filters, so the list holds each trimmed
                // league name once, in order of first appearance.
                Integer num = matchNums.get(key);
                if (num == null) {
                    filters.add(key);
                    num = 0;
                }
                matchNums.put(key, num + 1);
            }
        }
        // The "全部" count is the sum of every league count. Example: leagues with 3 and 2 matches
        // give a total of 5.
        int count = 0;
        int flen = filters.size();
        for (int i = 1; i < flen; i++) {
            count += matchNums.get(filters.get(i))
                              .intValue();
        }
        matchNums.put("全部", count);
        // The grid is refreshed because the names and their positions may have changed.
        filterAdapter.refresh(filters);
    }

    public boolean filter(Match match, int sale, String name) {
        boolean keep = true;
        // With an empty name only the sale check applies; otherwise the trimmed league name must
        // also match exactly.
        if (StringUtil.isEmpty(name)) {
            // A match is kept when its sale value and the mask share at least one set bit.
            // Example: sale 0b0110 against mask 0b0100 leaves one bit set, so it stays.
            if (Long.bitCount(match.getSale() & sale) <= 0) {
                keep = false;
            }
        } else if (Long.bitCount(match.getSale() & sale) <= 0 ||
                !match.getMatchname()
                      .trim()
                      .equals(name)) {
            keep = false;
        }
        return keep;
    }

    /**
     * 功能描述：更新所选比赛数
     */
    public void setMatchNoText(String str, boolean needRefresh) {
        // An empty or null text leaves the label unchanged, so a caller can only refresh the list.
        if (StringUtil.isNotEmpty(str)) {
            matchNoTv.setText(str);
        }
        // When asked, the list is redrawn so changed selections show at once.
        if (needRefresh) {
            matchAdapter.notifyDataSetChanged();
            matchInfoLv.invalidate();
        }
    }

    private void showTitle(int position) {
        titleTv.setText(titleList.get(position));
    }

    @Override
    public void onItemOnClick(int pos) {
        // Switching is refused until the first successful load; the popup is dismissed in both
        // cases.
        if (!isLoaded) {
            showShortToast("比赛数据尚未加载完全,请稍后再试!");
        } else {
            position = pos;
            // No new request is made; the already loaded dayMatchs are re-filtered for the new
            // game in showView.
            gameId = gameList.get(pos);
            showTitle(position);
            showView(gameId);
        }
        if (gamePopWindow != null && gamePopWindow.isShowing()) {
            gamePopWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delect:
                // Before any data is parsed there is nothing to filter, so the tap is ignored.
                if (dayMatchs == null) {
                    break;
                }
                List<String> nameList = new ArrayList<>();
                // An empty selection is treated as "全部", the same default initFilter sets.
                if (filterPos.size() == 0) {
                    filterPos.add(0);
                }
                if (filterPos.contains(0)) {
                    nameList.add("");
                } else {
                    for (int pos : filterPos) {
                        nameList.add(filters.get(pos));
                    }
                }
                // Re-applies the current league selection to the full data and clears every
                // selected match.
                matchCode.clearItemCode();
                matchNoTv.setText("已选择0场比赛");
                List<DayMatch> allDayList = new ArrayList<>();
                for (String name : nameList) {
                    List<DayMatch> dayList = filter(dayMatchs, name);
                    allDayList.addAll(dayList);
                }
                allDayList = setList(allDayList);
                Collections.sort(allDayList);
                matchAdapter.refresh(allDayList);
                break;
            case R.id.btn_next:
                goToCart();
                break;
            case R.id.tv_title:
                initSelectGamePop(position);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_filter:
                // The dialog opens only after a filter pass has filled matchNums, which happens
                // when showView runs.
                if (matchNums != null && matchNums.size() > 0) {
                    initFilterMatchDialog();
                } else {
                    Toast.makeText(this, "请等待数据加载完成后在进行筛选!", Toast.LENGTH_SHORT)
                         .show();
                }
                break;
            case R.id.btn_option:
                initOptionPop();
                break;
        }
    }
}
