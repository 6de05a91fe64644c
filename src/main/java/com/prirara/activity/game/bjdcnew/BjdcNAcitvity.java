/*
 * Shows the open matches for one family of five betting plays and lets the user pick selections to
 * send to a cart screen. Loading runs in a chain: the sale-period request picks the first open
 * period and calls loadMatch, whose response goes to parseResponse, and parseResponse calls
 * showView to render. A separate XML request fetches records for the list adapter, and it can
 * finish before or after the match data. The Date header of each response is stored in serverTime,
 * and the parsers use it to drop items whose sale has ended. isLoaded switches failures from
 * full-screen LoadingLayout states to toasts. Picks live in matchCode, which goes to the cart and
 * comes back through onActivityResult.
 */
package com.prirara.activity.game.bjdcnew;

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
import com.prirara.adapter.PopupAdapter;
import com.prirara.base.AbstractMatchCode;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.DayMatch;
import com.prirara.bean.Match;
import com.prirara.bean.Period;
import com.prirara.bean.ZqZjBean;
import com.prirara.bridge.ItemListener;
import com.prirara.code.BDMatchCode;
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

public class BjdcNAcitvity extends BaseNActivity implements View.OnClickListener, ItemListener {

    /**
     * Used as the Volley tag on every request queued here, so the single cancel in onStop drops
     * all of them at once, and also as the log tag.
     */
    private static final String TAG = "BjdcActivity";

    /**
     * Only written by setPeriodId. The period actually used for betting comes from the period
     * field below.
     */
    String periodId = "";
    /**
     * The sale period chosen by loadSalePeriodData. While it is null, goToCart refuses to open the
     * cart.
     */
    private Period period;
    /**
     * Game ids, paired by index with titleList. position indexes both lists, so the two arrays
     * must keep the same length and order.
     */
    private List<String> gameList;
    private AbstractMatchCode matchCode;

    /**
     * The id of the current play, always gameList.get(position). It picks the request URLs, the
     * cart's minimum match count and the adapter's columns.
     */
    private String gameId;
    /**
     * False until showView first runs. Before then, errors replace the whole screen with a
     * LoadingLayout state, and switching play is refused. Afterwards, errors only show a toast.
     */
    private boolean isLoaded = false;
    private int position;

    /**
     * League names shown in the filter dialog. Index 0 is always "全部", and the rest follow in the
     * order each league first appears. The list is shared by reference with filterAdapter.
     */
    private List<String> filters = new ArrayList<String>();
    /**
     * Selected indexes into filters, where 0 means all leagues. The confirm button replaces this
     * with the adapter's own list.
     */
    private List<Integer> filterPos = new ArrayList<Integer>();
    /**
     * Match count per league name, plus the total under "全部". Rebuilt by initFilter(List) and read
     * by showFilterTitle.
     */
    private HashMap<String, Integer> matchNums = new HashMap<String, Integer>();
    /**
     * The full parsed, unfiltered match list grouped by sale day. Filtering always starts from
     * this list and never changes it.
     */
    private List<DayMatch> dayMatchs;//每天的比赛数据
    private List<ZqZjBean> zqZjList;//足球战绩数据

    private ACache aCache;//已过期采用缓存代替

    private int item = 1;
    /**
     * The raw HTTP Date header of the last response, in RFC 1123 form. It is empty until a
     * response arrives, and it is set to the device time when cached data is used.
     */
    private String serverTime = "";
    private List<String> titleList;

    private XGridView filterGridView;
    private BaseDialog filterMatchDialog;
    private PopupWindow optionPopWindow;//玩法攻略选择
    private PopupWindow gamePopWindow;

    private TextView filterTitleTextView;

    private TextView titleTv;//头部的游戏名字
    private TextView backTv;//返回
    private ImageButton filterBtn;//筛选按钮
    private ImageButton optionBtn;//更多选项
    private NSpinner ruleSpin;//投注注意事项下拉

    private AutoScrollTextView marqueeTv;//跑马灯

    private LoadingLayout loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ExpandableListView matchInfoLv;//比赛信息

    private BjdcMatchNAdapter matchAdapter;
    private BjdcFilterAdapter filterAdapter;

    private ImageView deleteImg;
    private Button nextBtn;
    private TextView matchNoTv;//已选择比赛场次显示文本

    @Override
    protected boolean onRestoreState(Bundle mSavedInstanceState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bjdc_nacitvity);
    }

    @Override
    protected void findViews() {
        // Every view field must be assigned here before initialization runs, because
        // initialization and bindEvent dereference them.
        backTv = (TextView) findViewById(R.id.tv_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        filterBtn = (ImageButton) findViewById(R.id.btn_filter);
        optionBtn = (ImageButton) findViewById(R.id.btn_option);

        ruleSpin = (NSpinner) findViewById(R.id.sp_bet_rule);

        marqueeTv = (AutoScrollTextView) findViewById(R.id.tv_bet_rule);
        marqueeTv.setText("由于网络原因，临场容易卡票，赛前20分钟内投注的方案，如因网络原因出票失败，本站不予任何赔偿，请及早投注.");
        marqueeTv.setSpeed(3.5f);
        marqueeTv.setTextColor(Color.RED);
        // The scrolling text is given the display width, presumably so it knows the span it
        // scrolls across.
        marqueeTv.init(getWindowManager().getDefaultDisplay().getWidth());
        marqueeTv.startScroll();

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        matchInfoLv = (ExpandableListView) findViewById(R.id.lv_match_info);
        //给listview加上脚布局撑高
        ListView footView = new ListView(this);
        AbsListView.LayoutParams footViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                SizeUtils.convertDp2Px(this, 152));
        footView.setLayoutParams(footViewParams);
        matchInfoLv.addFooterView(footView);

        deleteImg = (ImageView) findViewById(R.id.img_delect);
        nextBtn = (Button) findViewById(R.id.btn_next);

        matchNoTv = (TextView) findViewById(R.id.tv_selected_match_no);
    }

    @Override
    protected void initialization() {
        //投注注意事项数据
        String[] mItems = getResources().getStringArray(R.array.bet_rule_bd);

        //玩法游戏id
        String[] game = {"85", "87", "86", "88", "89"};
        gameList = Arrays.asList(game);

        //玩法标题
        String[] titles = {"北单-让球胜平负","北单-半全场","北单-猜比分","北单-上下单双","北单-进球数"};
        titleList = Arrays.asList(titles);

        aCache = ACache.get(this);

        // Opens on the play named by the launching intent's game_id extra, or on the first play if
        // that extra is absent or unknown.
        position = defaultPlay(gameList);
        gameId = gameList.get(position);

        // This selection holder is cleared whenever the list content changes, and it is replaced
        // by the copy returned from the cart.
        matchCode = new BDMatchCode();

        backTv.setText("");
        titleTv.setText(titleList.get(position));


        initFilter();

        ruleSpin.setText("投注说明：");
        ruleSpin.setData(mItems);

        // An empty adapter is attached at first so the list has one before data arrives. showView
        // replaces it with a new adapter for each render.
        matchAdapter = new BjdcMatchNAdapter(this, new ArrayList<DayMatch>(), new ArrayList<ZqZjBean>(), gameId, matchCode);
        matchInfoLv.setAdapter(matchAdapter);

        matchInfoLv.setDividerHeight(0);//去除子条目横向的边框

        ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);

        filterMatchDialog = new BaseDialog(this, "", "");

        // Shares the filters and filterPos lists with the activity. Each tap in the grid
        // recomputes the "共 N 场赛事" header from the adapter's current picks.
        filterAdapter = new BjdcFilterAdapter(new ItemListener() {
            @Override
            public void onItemOnClick(int position) {
                showFilterTitle();
            }
        }, LayoutInflater.from(this), filters, filterPos);

        titleTv.setCompoundDrawablePadding(16);
    }

    @Override
    protected void bindEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits two seconds before requesting again. Both the match chain and
                // the record request are reissued, and the spinner is stopped by the match chain's
                // callbacks.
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
                // Switches back to the loading state before the delayed retry, so the error or
                // empty view does not linger for two seconds.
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
        // First load: the full-screen loading state stays until showView, an empty state, an error
        // state or the cache fallback replaces it.
        loadingLayout.setStatus(LoadingLayout.Loading);

        httpGetMatchData();
        httpGetZj();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent with data is treated as the cart's reply. It is expected to carry
        // the same "bjdc_bet_info" bundle that goToCart sent, holding the updated matchCode under
        // "match_code".
        if (data != null) {
            Bundle bundle = data.getBundleExtra("bjdc_bet_info");
            matchCode = (AbstractMatchCode) bundle.getSerializable("match_code");

            // The adapter is refreshed with the returned object so its checked cells and the count
            // label match what the user edited in the cart.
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

        // All three requests were queued with TAG, so leaving the screen drops any that are still
        // pending. Their callbacks then do not touch views after the activity stops.
        VolleyController.getInstance(this).cancelPendingRequests(TAG);
    }

    /**
     * Returns the index in gameIds of the intent's game_id extra, or 0 when there is no match. For
     * example, the extra "86" against {"85","87","86",...} gives 2. A null extra never equals a
     * list entry, so it also gives 0.
     */
    public int defaultPlay(List<String> gameIds) {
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
     * Entry point of the match chain. Match data is only requested after a sale period is known.
     */
    private void httpGetMatchData() {
        loadSalePeriodData();
    }

    /**
     * 加载该玩发的销售期次数据
     */
    public void loadSalePeriodData() {
        // The period list is requested for the current gameId, and serverTime is filled from its
        // response headers before onResponse runs.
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
                            // The server sends "row" as a single object when there is one period
                            // and as an array when there are several. Both forms are normalised
                            // into arr. Any other type leaves arr empty, which ends in the "no
                            // period on sale" state.
                            Object object = data.get("row");
                            if (object instanceof JSONObject) {
                                arr.put(object);
                            } else if (object instanceof JSONArray) {
                                arr = (JSONArray) object;
                            }

                            // Parses the HTTP Date header in its fixed English RFC 1123 pattern,
                            // so Locale.US is required. If the header was missing, the parse
                            // throws and the catch below shows the parse-error state.
                            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                            Date sysTime = format.parse(serverTime);

                            Calendar cal = Calendar.getInstance();

                            int len = arr.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject jsondata = arr.getJSONObject(i);
                                String periodId = jsondata.getString("pid");
                                String endTime = jsondata.getString("et");

                                cal.setTime(DateUtil.getDate(endTime, "yyyy-MM-dd HH:mm:ss"));

                                //跳过已截止的期次
                                if (!sysTime.after(cal.getTime())) {
                                    int flag = jsondata.getInt("flag");

                                    Period period = new Period(periodId, endTime, flag);

                                    plist.add(period);
                                    //按period进行排序
                                    Collections.sort(plist);
                                }
                            }

                            // period is reset before the scan, so a refresh that finds no open
                            // period does not keep betting against an old one.
                            period = null;
                            LogUtils.d(TAG, "plist.size() : " + plist.size());
                            for (int i = 0; i < plist.size(); i++) {
                                Period tp = plist.get(i);
                                // Picks the first period, in the sorted order, whose state is
                                // positive. The state comes from the "flag" field passed to the
                                // Period constructor.
                                if (tp.getState() > 0) {
                                    period = tp;
                                    break;
                                }
                            }

                            if (period != null) {
                                loadMatch(period.getPeriodId());
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                // The spinner has to be stopped here because loadMatch, which
                                // normally stops it, is not called on this path.
                                loadingLayout.setEmptyText("当前无可销售期次").setStatus(LoadingLayout.Empty);
                            }
                        } catch (Exception e) {
                            swipeRefreshLayout.setRefreshing(false);
                            loadingLayout.setErrorText("数据解析错误").setStatus(LoadingLayout.Error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // Before the first successful render, failure first shows the no-network state.
                // getCacheData may then replace it with cached matches.
                if (!isLoaded) {
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
                if (isLoaded) {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                } else {
                    getCacheData(error);
                }
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread before onResponse. Storing the Date header here
                // makes it available to the parsing in onResponse.
                try {
                    //记录服务器时间
                    Map<String, String> responseHeaders = response.headers;
                    serverTime = responseHeaders.get("Date");

                    String dataString = new String(response.data, "UTF-8");
                    return Response.success(dataString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        /* Add the request to the RequestQueue. */
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * Fetches the match list of period pid for the current gameId. Only successfully parsed bodies
     * are cached, so the cache always holds a response that parsed once.
     */
    public void loadMatch(String pid) {
        String url = ProtocolConfig.getMatchPath(gameId, pid);

        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            parseResponse(response);
                            // Stored after parseResponse, so a body that throws is never cached.
                            // ACache counts the save time in seconds, so 18000 keeps the copy for
                            // five hours.
                            aCache.put("bet_info_bgdc", response, 18000);//存在缓存
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isLoaded) {
                                showShortToast("加载数据发生错误");
                            } else {
                                loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                if (!isLoaded) {
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    Map<String, String> responseHeaders = response.headers;
                    serverTime = responseHeaders.get("Date");

                    // The body is decoded only when a Date header came back. Otherwise null
                    // reaches onResponse, where parsing throws and the error branch runs.
                    String jsonString = null;
                    if (serverTime != null) {
                        jsonString = new String(response.data, "UTF-8");
                    }

                    return Response.success(jsonString,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        /* Add the request to the RequestQueue. */
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * Turns the match JSON into dayMatchs and then calls showView to render it. It throws on
     * malformed data, and callers catch that and choose between a toast and the error state
     * depending on isLoaded.
     */
    private void parseResponse(String response) throws Exception {
        ResponseResult result = new ResponseResult(response);
        result.setResponseObj(result.getJsonObj().optJSONObject("match"));

        if (result.getCode() == 0) {

            dayMatchs = new ArrayList<DayMatch>();

            // The device clock is the fallback when serverTime is null. The cache path always sets
            // serverTime first, so cached data is filtered against the device time.
            Date sysTime = new Date();
            if (serverTime != null) {
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                sysTime = format.parse(serverTime);
            }

            JSONArray array;

            // Like the period list, "row" can be a single object or an array. Any other value
            // means the play has no matches, and the method returns before showView, so isLoaded
            // stays unchanged.
            Object obj = result.getRow();
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else if (obj instanceof JSONArray) {
                array = (JSONArray) obj;
            } else {
                loadingLayout.setEmptyText("该玩法暂无比赛，请尝试切换其他玩法！").setStatus(LoadingLayout.Empty);
                return;
            }

            List<String> dList = new ArrayList<String>();
            HashMap<String, DayMatch> tmpMaps = new HashMap<String, DayMatch>();
            HashMap<String, Integer> nums = new HashMap<String, Integer>();
            List<String> tmpList = new ArrayList<String>();
            tmpList.add("全部");

            Calendar cal = Calendar.getInstance();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                cal.setTime(DateUtil.getDate(json.getString("et"), "yyyy-MM-dd HH:mm:ss"));
                // Drops matches whose sale end time, "et", has already passed the server time. The
                // day grouping below uses the start time "bt" instead.
                if (!sysTime.after(cal.getTime())) {//过滤掉系统当前时间已截止销售的赛事

                    String time = json.getString("bt");
                    cal.setTime(DateUtil.getDate(time, "yyyy-MM-dd HH:mm:ss"));

                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    int minute = cal.get(Calendar.MINUTE);
                    // A match starting at or before 12:00 is filed under the previous calendar
                    // day. For example, 10:30 and exactly 12:00 move back a day, while 12:01 stays
                    // on its own day.
                    if (hour < 12 || (hour == 12 && minute == 0)) {
                        cal.add(Calendar.DAY_OF_MONTH, -1);
                    }
                    // The month and day are zero-padded, so sorting these keys as strings below
                    // puts them in calendar order within a year.
                    String day = DateUtil.getDateTime(cal.getTimeInMillis(), "MM月dd日 E");

                    // tmpMaps keeps exactly one DayMatch per day key, and dList records each key
                    // once in the order it first appeared.
                    DayMatch dayMatch = tmpMaps.get(day);
                    if (dayMatch == null) {
                        dayMatch = new DayMatch();
                        dList.add(day);
                        dayMatch.setDay(day);
                        tmpMaps.put(day, dayMatch);
                    }
                    //北单赔率直接封装在该类中，其他的抽象基类，子类实现
                    Match match = Match.getSaleBjdcEntity(json);

                    // Odds for all five plays are parsed for every match. Switching play in
                    // onItemOnClick can therefore redraw from the same dayMatchs without a new
                    // request. The calls add 3, 8, 4, 25 and 9 values in turn.
                    addSp(match, json.getString("spf"), ";", 2, 4);
                    addSp(match, json.getString("jqs"), ";", 2, 9);
                    addSp(match, json.getString("sxp"), ";", 2, 5);
                    addSp(match, json.getString("cbf"), ";", 2, 26);
                    addSp(match, json.getString("bqc"), ";", 2, 10);

                    String key = match.getMatchname().trim();

                    if (!tmpList.contains(key)) {
                        tmpList.add(key);
                    }

                    dayMatch.addMatch(match);
                }
            }

            Collections.sort(dList);

            dayMatchs.clear();
            for (String _day : dList) {
                dayMatchs.add(tmpMaps.get(_day));
            }

            dList.clear();
            tmpList.clear();
            tmpMaps.clear();

            // filters still holds the previous content at this point. showView then rebuilds it
            // from the new dayMatchs through filter(dayMatchs, "").
            filterAdapter.refresh(filters);

            showView(gameId);
        } else {
            DebugLogUtil.e(result.getDesc());
            if (isLoaded) {
                showShortToast(result.getDesc());
            } else {
                loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
            }
        }
    }

    /**
     * Fallback when the period request fails before the first render. The cache is read on a
     * background thread, and parsing and every view change run back on the UI thread.
     */
    private void getCacheData(final VolleyError error) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String cache = aCache.getAsString("bet_info_bgdc");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        if (cache != null) {
                            LogUtils.e(TAG, "缓存为 --》 " + cache);
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                                // Sets serverTime to the device's current time in the same header
                                // format, so parseResponse removes cached matches whose sale has
                                // since ended.
                                serverTime = sdf.format(new Date());

                                parseResponse(cache);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (isLoaded) {
                                    showShortToast("加载数据发生错误");
                                } else {
                                    loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                                }
                            }
                        } else {
                            LogUtils.e(TAG, "没有缓存");
                            showShortToast(VolleyErrorHelper.getMessage(error));
                            // With no cache, the error message is shown and the no-network state
                            // is kept, so the reload button stays available.
                            loadingLayout.setStatus(LoadingLayout.No_Network);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Loads records as XML, independently of the match chain. Each <r> start tag becomes one
     * ZqZjBean. Failures are only logged, and the match list still works without records.
     */
    private void httpGetZj() {
        String url = ProtocolConfig.getZqZjPath();

        XMLRequest request = new XMLRequest(url, new Response.Listener<XmlPullParser>() {
            @Override
            public void onResponse(XmlPullParser xmlPullParser) {
                try {
                    List<ZqZjBean> zjBeanList = new ArrayList<ZqZjBean>();
                    int eventType = xmlPullParser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String nodeName = xmlPullParser.getName();

                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if ("r".equals(nodeName)) {
                                    ZqZjBean zqZjBean = ZqZjBean.getEntity(xmlPullParser);
                                    zjBeanList.add(zqZjBean);
                                }
                                break;
                        }
                        eventType = xmlPullParser.next();
                    }

                    // Kept in a field as well as pushed to the adapter, so showView can hand the
                    // records to every new adapter it builds. The value is null if this request
                    // has not finished yet.
                    zqZjList = zjBeanList;

                    //刷新战绩数据
                    matchAdapter.refreshZj(zqZjList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });

        /* Add the request to the RequestQueue. */
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * Adds exactly end − start + 1 odds to match, one for each index from start to end inclusive
     * of the split string. A "key:value" piece adds the value, and a piece without a colon is
     * added whole. An empty value or a missing index adds "--". So with start 2 and end 4, a
     * string that splits into only three pieces adds its third piece, then "--" twice.
     */
    protected void addSp(Match match, String spValue, String split, int start, int end) {
        String[] sp = SplitUtil.split(spValue, split);
        int len = sp.length;
        for (int i = start; i <= end; i++) {
            if (i < len) {
                String sp_item = sp[i];
                String[] items = SplitUtil.split(sp_item, ":");
                int slen = items.length;
                if (slen > 1) {
                    match.addSp(StringUtil.isEmpty(items[1]) ? "--" : items[1]);
                } else {
                    match.addSp(StringUtil.isEmpty(sp_item) ? "--" : sp_item);
                }
            } else {
                match.addSp("--");
            }
        }
    }

    /**
     * 决定跳到哪个投注界面
     */
    private void goToCart() {
        // Counts the selected matches for the current play. The single-match flag from matchCode
        // lets the cart accept fewer matches than min.
        int select_num = matchCode.selectMatchNum(gameId);
        // The default of 2 applies only to a gameId outside the listed ids. Every id in gameList
        // is listed and lowers the minimum to 1.
        int min = 2;
        boolean isDG = matchCode.isDG();
        if ("85".equals(gameId)) {
            min = 1;
        } else if ("87".equals(gameId)) {
            min = 1;
        } else if ("86".equals(gameId)) {
            min = 1;
        } else if ("88".equals(gameId)) {
            min = 1;
        } else if ("89".equals(gameId)) {
            min = 1;
        } else if ("84".equals(gameId)) {
            min = 1;
        }

        // The checks run in order: nothing selected, then too few for a non-single bet, then no
        // open period. The cart opens only when all three pass.
        if (select_num == 0) {
            showXDialog("至少选择1场比赛!");
            return;
        } else if (select_num < min && !isDG) {
            showXDialog("非单关至少选择" + min + "场比赛!");
            return;
        } else if (period == null) {
            showXDialog("期次数据尚未加载完成，请下拉刷新后再试!");
            return;
        } else {
            Intent intent = new Intent(this, BjdcCartActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("match_code", matchCode);
            bundle.putString("game_id", gameId);
            bundle.putBoolean("IS_DG", isDG);
            bundle.putString("period", period.getPeriodId());

            intent.putExtra("bjdc_bet_info", bundle);

            // Request code 111. The reply comes back through onActivityResult, which restores the
            // edited selections.
            startActivityForResult(intent, 111);
        }
    }

    /**
     * A new popup is built on every call. Its grid highlights the current position, and the
     * activity passed to PopupAdapter receives the pick in onItemOnClick.
     */
    private void initSelectGamePop(int position) {

        // Shows the "expanded" arrow on the title while the popup is open. The dismiss listener
        // switches it back.
        if (gamePopWindow == null || !gamePopWindow.isShowing()) {
            setTitleDrawable(false);
        }
        if (titleList.size() > 1) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.grid, null);
            GridView grid = (GridView) view.findViewById(R.id.gridview);
            grid.setNumColumns(3);
            PopupAdapter adapter = new PopupAdapter(this, inflater, titleList, position);
            grid.setAdapter(adapter);
            gamePopWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            gamePopWindow.setBackgroundDrawable(new ColorDrawable());
            gamePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    BjdcNAcitvity.this.setTitleDrawable(true);
                }
            });
        }
        gamePopWindow.showAsDropDown(titleTv);
    }

    /**
     * Sums the counts of the ticked leagues, or uses the stored total when "全部" (index 0) is
     * ticked. For example, ticking leagues with 4 and 2 matches shows "共 6 场赛事". Every name in
     * filters must have an entry in matchNums.
     */
    private void showFilterTitle() {
        int num = 0;
        if (filterAdapter.getPosList().contains(0)) {
            num = matchNums.get("全部");
        } else {
            for (int position : filterAdapter.getPosList()) {
                String name = filters.get(position);
                num += matchNums.get(name);
            }
        }
        filterTitleTextView.setText("共 " + num + " 场赛事");
    }

    /**
     * A new dialog view is inflated on each opening. It reuses the shared filterAdapter, so
     * earlier ticks are still shown.
     */
    private void initFilterMatchDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.match_filter, null);
        filterGridView = (XGridView) view.findViewById(R.id.football_match);
        filterGridView.setNumColumns(4);
        filterGridView.setAdapter(filterAdapter);

        filterTitleTextView = (TextView) view.findViewById(R.id.basket_menu_title);

        view.findViewById(R.id.basket_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterMatchDialog.dialogCancel();
            }
        });

        view.findViewById(R.id.basket_menu_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes over the adapter's list as the activity's selection, so the delete button
                // later reapplies this same filter.
                filterPos = filterAdapter.getPosList();
                Log.e("POS", filterPos.toString());
                if (filterPos.size() == 0) {
                    Toast.makeText(BjdcNAcitvity.this, "筛选条件不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    List<String> nameList = new ArrayList<String>();

                    // An empty name means all leagues. filter() returns the whole list for it
                    // instead of matching a league called "".
                    if (filterPos.contains(0)) {//全部
                        nameList.add("");
                    } else {
                        for (int pos : filterPos) {
                            nameList.add(filters.get(pos));
                        }
                    }

                    // Picks are cleared because the visible matches change, and old picks could
                    // refer to matches that are now hidden.
                    matchCode.clearItemCode();

                    matchNoTv.setText("已选择" + 0 + "场比赛");

                    Log.e("NAME", "--" + nameList.get(0));
                    List<DayMatch> allDayList = new ArrayList<DayMatch>();
                    for (String name : nameList) {
                        List<DayMatch> dayList = new ArrayList<DayMatch>();
                        dayList = filter(dayMatchs, name);
                        allDayList.addAll(dayList);
                    }
                    // Each league's filter gives its own DayMatch objects, so two leagues can both
                    // yield the same day. setList merges those into one group per day, and the
                    // sort restores day order after the HashMap.
                    allDayList = setList(allDayList);
                    Collections.sort(allDayList);
                    for (DayMatch day : allDayList) {
                        LogUtils.d(TAG, "day.toString() : " + day.toString());
                    }
                    matchAdapter.refresh(allDayList);
                    filterMatchDialog.dialogCancel();
                }

            }
        });

        showFilterTitle();
        filterMatchDialog.showDialog();
        filterMatchDialog.showView(view, DisplayUtil.getDisplayWidth(this) - 40);
    }

    /**
     * Builds and shows a new options popup on each tap. Each entry opens another screen and then
     * closes the popup.
     */
    private void initOptionPop() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.buy_group_window, null);
        optionPopWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        optionPopWindow.setTouchable(true);
        // A touch anywhere on the popup's root view closes it and drops the reference. Returning
        // false still lets the touched item handle its click.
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

        optionPopWindow.showAsDropDown(optionBtn, 0, 15);

        optionPopWindow.update();

        //比分界面
        LinearLayout bfLl = (LinearLayout) popupView.findViewById(R.id.buy_group_layout_bf);
        bfLl.setVisibility(View.VISIBLE);
        bfLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BjdcNAcitvity.this, ScoreLiveH5Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });
        //合买
        LinearLayout layoutHemai = (LinearLayout) popupView.findViewById(R.id.buy_group_layout1);
        layoutHemai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle(1);
                bundle.putString("key_gameId", gameId);
                bundle.putBoolean("key_is_prize", false);
                Intent intent = new Intent(BjdcNAcitvity.this, HemaiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });

        //开奖公告
        LinearLayout layoutKaijiang = (LinearLayout) popupView.findViewById(R.id.buy_group_layout2);
        layoutKaijiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle(1);
                bundle.putString("key_gameId", gameId);
                bundle.putBoolean("key_is_prize", false);
                Intent intent;
                // The result screen depends on the play type that GameConfig reports for gameId.
                if (GameConfig.isZC(gameId)) {
                    intent = new Intent(BjdcNAcitvity.this, SzcResultActivity.class);
                } else {
                    intent = new Intent(BjdcNAcitvity.this, MatchResultActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }

            }
        });
        //购彩查询
        LinearLayout layoutQuery = (LinearLayout) popupView.findViewById(R.id.buy_group_layout3);
        layoutQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs on a background thread. Dismissing the popup is posted back
                // to the UI thread, because the popup must be changed there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        if (!InternetUtils.checkLogin(BjdcNAcitvity.this)) {
                            Intent intentSession = new Intent(BjdcNAcitvity.this, UserLogin.class);
                            startActivity(intentSession);
                        } else {
                            Bundle bundle = new Bundle(1);
                            bundle.putString("key_gameId", gameId);
                            bundle.putBoolean("key_is_prize", false);
                            Intent intent = new Intent(BjdcNAcitvity.this, BettingRecordActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("lotno", gameId);
                            startActivity(intent);
                        }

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

        //玩法介绍
        LinearLayout layoutGame = (LinearLayout) popupView.findViewById(R.id.buy_group_layout4);
        layoutGame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle(1);
                bundle.putString("title", GameConfig.getGameName(gameId) + " 玩法介绍");
                // The help page URL is looked up by gameId in Rules.rules.
                bundle.putString("url", Rules.rules.get(gameId));
                Intent intent = new Intent(BjdcNAcitvity.this, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onItemOnClick(int pos) {
        if (!isLoaded) {
            showShortToast("比赛数据尚未加载完全,请稍后再试!");
        } else {
            position = pos;
            gameId = gameList.get(position);

            showTitle(position);
            showView(gameId);
        }

        if (gamePopWindow != null && gamePopWindow.isShowing()) {
            gamePopWindow.dismiss();
        }
    }

    public void setPeriodId(String periodID) {
        this.periodId = periodID;
    }

    /**
     * Merges DayMatch entries that share a day into one group and sorts each group's matches.
     * Because the map is a HashMap, the returned groups are in no fixed order, and callers sort
     * them afterwards.
     */
    private List<DayMatch> setList(List<DayMatch> list) {
        HashMap<String, List<Match>> map = new HashMap<String, List<Match>>();
        List<DayMatch> newList = new ArrayList<DayMatch>();
        for (DayMatch match : list) {
            if (map.get(match.getDay()) != null) {
                // Builds a new list rather than adding to the stored one. The first entry's list
                // is stored by reference, so appending to it would change that DayMatch, which
                // filterMatch shares match lists with.
                List<Match> matchs = new ArrayList<Match>();
                matchs.addAll(map.get(match.getDay()));
                matchs.addAll(match.getMatchs());

                map.put(match.getDay(), matchs);
                matchs = null;
            } else {
                map.put(match.getDay(), match.getMatchs());
            }
        }

        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String day = (String) entry.getKey();
            DebugLogUtil.e("NAME --> " + day);
            List<Match> matchList = (List<Match>) entry.getValue();
            Collections.sort(matchList);
            newList.add(new DayMatch(day, matchList));
        }

        return newList;
    }

    /**
     * false shows the "open" arrow icon and true the normal one. Bounds are set explicitly because
     * setCompoundDrawables, unlike its WithIntrinsicBounds form, does not size the drawable.
     */
    private void setTitleDrawable(boolean isExpand) {
        if (!isExpand) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.expand_open_score);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTv.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.expand_normal_score);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Resets the selection to index 0, which is "全部" in filters.
     */
    private void initFilter() {
        filterPos.clear();
        filterPos.add(0);//默认选择"全部"项
    }

    /**
     * Renders dayMatchs for gameId. It marks the screen as loaded, clears the picks and resets the
     * filter to all leagues, then builds a new adapter. Only the first day group is expanded.
     */
    public void showView(String gameId) {
        this.gameId = gameId;

        isLoaded = true;
        matchCode.clearItemCode();

        initFilter();

        matchNoTv.setText("已选择" + 0 + "场比赛");

        filterAdapter.setPosList(filterPos);

        if (dayMatchs != null) {
            Collections.sort(dayMatchs);
            // filter with an empty name also rebuilds filters and matchNums from the full list, so
            // the filter dialog matches the data now shown.
            filter(dayMatchs, "");

            matchAdapter = new BjdcMatchNAdapter(this, filter(dayMatchs, ""), zqZjList, gameId, matchCode);
            matchInfoLv.setAdapter(matchAdapter);

            if (matchAdapter.getGroupCount() > 0) {
                matchInfoLv.expandGroup(0);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                loadingLayout.setStatus(LoadingLayout.Success);
            } else {
                loadingLayout.setEmptyText("该玩法暂无比赛，请尝试切换其他玩法！").setStatus(LoadingLayout.Empty);
            }

        } else {
            loadingLayout.setErrorText("获取数据失败,请尝试切换其他玩法!").setStatus(LoadingLayout.Error);
        }
    }

    /**
     * An empty name gives a shallow copy of all days and refreshes the league list and counts as a
     * side effect. Any other name gives only that league's matches, with days that end up empty
     * left out.
     */
    public List<DayMatch> filter(List<DayMatch> matchs, String name) {
        List<DayMatch> list;
        if (StringUtil.isEmpty(name)) {
            list = new ArrayList<DayMatch>();
            list.addAll(matchs);
            initFilter(list);
        } else {
            list = filterMatch(matchs, 0, name);
        }

        return list;
    }

    /**
     * Builds new DayMatch objects holding only the matches that pass filter(Match, …), and keeps
     * days that end up with at least one match. The input list is not changed.
     */
    public List<DayMatch> filterMatch(List<DayMatch> matchs, int sale, String name) {
        List<DayMatch> list = new ArrayList<DayMatch>();

        int len = matchs.size();
        for (int i = 0; i < len; i++) {
            DayMatch daym = new DayMatch();
            DayMatch tmp = matchs.get(i);
            daym.setDay(tmp.getDay());
            int mlen = tmp.getMatchs().size();
            for (int m = 0; m < mlen; m++) {
                Match match = tmp.getMatchs().get(m);
                if (filter(match, sale, name))
                    daym.addMatch(match);
            }
            if (daym.getMatchs().size() > 0) {
                list.add(daym);
            }
        }
        return list;
    }

    /**
     * Rebuilds filters and matchNums from matchs. For example, leagues A, A, B give filters [全部,
     * A, B] and counts A=2, B=1, 全部=3. The total is summed over the names from index 1, so "全部"
     * itself is not counted.
     */
    public void initFilter(List<DayMatch> matchs) {
        filters.clear();
        filters.add("全部");
        matchNums.clear();

        Integer _num;
        int len = matchs.size();
        for (int i = 0; i < len; i++) {
            DayMatch tmp = matchs.get(i);
            int mlen = tmp.getMatchs().size();
            for (int m = 0; m < mlen; m++) {
                Match match = tmp.getMatchs().get(m);
                String key = match.getMatchname().trim();
                _num = matchNums.get(key);
                if (_num == null) {
                    filters.add(key);
                    _num = 0;
                }
                matchNums.put(key, _num + 1);
            }
        }

        int count = 0;
        int flen = filters.size();
        // Starts at 1 to skip the "全部" entry itself.
        for (int i = 1; i < flen; i++) {
            count += matchNums.get(filters.get(i));
        }
        matchNums.put("全部", count);

        filterAdapter.refresh(filters);
    }

    /**
     * Compares the trimmed league name exactly. sale is not used in the comparison.
     */
    public boolean filter(Match match, int sale, String name) {
        return match.getMatchname().trim().equals(name);
    }

    /**
     * An empty str leaves the label unchanged. needRefresh redraws the list so changed selections
     * show.
     */
    public void setMatchNoText(String str, boolean needRefresh) {
        if (StringUtil.isNotEmpty(str)) {
            matchNoTv.setText(str);
        }

        if (needRefresh) {
            matchAdapter.notifyDataSetChanged();
            matchInfoLv.invalidate();
        }
    }

    private void showTitle(int position) {
        titleTv.setText(titleList.get(position));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delect:
            {
                // The delete button clears every pick and reapplies the current league filter. It
                // does nothing before any match data has been parsed.
                if (dayMatchs == null) {
                    break;
                }
                List<String> nameList = new ArrayList<String>();

                // An empty selection falls back to "全部", so the list is never filtered down to
                // nothing.
                if (filterPos.size() == 0) {
                    filterPos.add(0);
                }
                if (filterPos.contains(0)) {//全部
                    nameList.add("");
                } else {
                    for (int pos : filterPos) {
                        nameList.add(filters.get(pos));
                    }
                }

                matchCode.clearItemCode();
                matchNoTv.setText("已选择" + 0 + "场比赛");

                List<DayMatch> allDayList = new ArrayList<DayMatch>();
                for (String name : nameList) {
                    List<DayMatch> dayList = filter(dayMatchs, name);
                    allDayList.addAll(dayList);
                }
                allDayList = setList(allDayList);
                Collections.sort(allDayList);
                matchAdapter.refresh(allDayList);
                break;
            }
            case R.id.btn_next:
            {
                goToCart();
                break;
            }
            case R.id.tv_title:
            {
                initSelectGamePop(position);
                break;
            }
            case R.id.tv_back:
            {
                finish();
                break;
            }
            case R.id.btn_filter:
            {
                // matchNums is filled only once data has been parsed, so the dialog stays closed
                // until then.
                if (matchNums != null && matchNums.size() > 0) {
                    initFilterMatchDialog();
                } else {
                    Toast.makeText(BjdcNAcitvity.this, "请等待数据加载完成后在进行筛选!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.btn_option:
            {
                initOptionPop();
                break;
            }
            default:
                break;
        }
    }
}
