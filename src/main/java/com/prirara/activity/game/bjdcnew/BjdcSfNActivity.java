/*
 * Loads the currently open sale period for one game id, then that period's matches, and shows the
 * matches still open for betting as day groups in an expandable list. A load runs
 * doMoreInOnCreate, pull-to-refresh or reload → httpGetMatchData → loadSalePeriodData → loadMatch
 * → parseResponse → showView. Each request's parseNetworkResponse stores the response Date header
 * in serverTime, and the response handlers compare sale cut-off times against it. The filter
 * dialog and the clear button rebuild the list from dayMatchs using the shared filters, filterPos
 * and matchNums. goToCart hands matchCode to the cart screen, and onActivityResult takes the
 * returned copy back.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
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
import com.prirara.bean.ItemCode;
import com.prirara.bean.Match;
import com.prirara.bean.Period;
import com.prirara.bean.ZqZjBean;
import com.prirara.bridge.ItemListener;
import com.prirara.code.DCMatchCode;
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

public class BjdcSfNActivity extends BaseNActivity implements View.OnClickListener, ItemListener {
    /**
     * Also used as the Volley request tag, so onStop can cancel every request this screen queued.
     */
    private static final String TAG = "BjdcActivity";

    private TextView backTv;

    private TextView titleTv;

    private ImageButton filterBtn;

    private ImageButton optionBtn;

    private NSpinner ruleSpin;

    private LoadingLayout loadingLayout;

    private SwipeRefreshLayout swipeRefreshLayout;

    private ExpandableListView matchInfoLv;

    // 清空已选赛事
    private ImageView deleteImg;

    private Button nextBtn;

    private TextView matchNoTv;

    // 缓存数据
    private ACache aCache;

    /**
     * Replaced by a new adapter on every showView; the filter and clear actions refresh it with
     * filtered day lists.
     */
    private BjdcMatchNAdapter matchAdapter;

    private AutoScrollTextView marqueeTv;

    private BaseDialog filterMatchDialog;

    // 赛事数据
    private List<DayMatch> dayMatchs;

    private List<ZqZjBean> zqZjList;

    private BjdcFilterAdapter filterAdapter;

    private XGridView filterGridView;

    private TextView filterTitleTextView;

    // 当前游戏ID
    private String gameId;

    // periodId期次号
    String periodId = "";

    /**
     * gameList and titleList are parallel: the same index gives a game id and its title, and
     * position selects from both.
     */
    private List<String> gameList;

    private List<String> titleList;

    private int position;

    private PopupWindow gamePopWindow;

    private PopupWindow optionPopWindow;

    // 筛选的List
    private List<String> filters = new ArrayList<>();

    // 选中的，用于保存筛选状态。
    private List<Integer> filterPos = new ArrayList<>();

    // 当前期次
    private Period period;

    // 各赛事的场次数
    private HashMap<String, Integer> matchNums = new HashMap<>();

    // 赛事选择
    private AbstractMatchCode matchCode;

    /**
     * Becomes true on the first showView; after that, load errors show a toast instead of
     * replacing the visible list with an error page.
     */
    private boolean isLoaded = false;
    private int item = 1;

    /**
     * Date header of the most recent response, in HTTP date format; null when the header was
     * missing.
     */
    private String serverTime = "";

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bjdc_dc_sf);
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

        // 列表底部留白
        ListView footView = new ListView(this);
        // The footer height is given in dp and converted to pixels, so it is 152 dp on any screen
        // density.
        AbsListView.LayoutParams footViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                SizeUtils.convertDp2Px(this, 152));
        footView.setLayoutParams(footViewParams);
        matchInfoLv.addFooterView(footView);

        // 清空已选赛事
        deleteImg = (ImageView) findViewById(R.id.img_delect);
        nextBtn = (Button) findViewById(R.id.btn_next);
        matchNoTv = (TextView) findViewById(R.id.tv_selected_match_no);
    }

    @Override
    protected void initialization() {
        // 投注规则
        String[] mItems = getResources().getStringArray(R.array.bet_rule_bd);
        String[] games = new String[]{"84"};
        gameList = Arrays.asList(games);
        String[] titles = new String[]{"北单-单场胜负"};
        titleList = Arrays.asList(titles);

        // 设置缓存
        aCache = ACache.get(this);
        position = defaultPlay(gameList);
        gameId = gameList.get(position);
        matchCode = new DCMatchCode();
        backTv.setText("");
        titleTv.setText(titleList.get(position));
        ruleSpin.setText("投注说明：");
        ruleSpin.setData(mItems);
        initFilter();
        marqueeTv = (AutoScrollTextView) findViewById(R.id.tv_bet_rule);
        marqueeTv.setText("由于网络原因，临场容易卡票，赛前20分钟内投注的方案，如因网络原因出票失败，本站不予任何赔偿，请及早投注.");
        marqueeTv.setSpeed(3.5f);
        marqueeTv.setTextColor(Color.RED);
        // The marquee is initialised with the display width in pixels before scrolling starts.
        marqueeTv.init(getWindowManager().getDefaultDisplay().getWidth());
        marqueeTv.startScroll();

        matchAdapter = new BjdcMatchNAdapter(this, new ArrayList<DayMatch>(), new ArrayList<ZqZjBean>(), gameId, matchCode);
        matchInfoLv.setAdapter(matchAdapter);
        matchInfoLv.setDividerHeight(0);
        ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);
        // 筛选条件
        filterMatchDialog = new BaseDialog(this, "", "");
        // Shares filters and filterPos with the activity by reference; each tap in the grid
        // recounts the matches shown in the dialog title.
        filterAdapter = new BjdcFilterAdapter(new ItemListener() {
            @Override
            public void onItemOnClick(int pos) {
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
                // A Handler created here is tied to the main looper, so the load starts on the UI
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetMatchData();
                    }
                }, 2000);
            }
        });

        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadingLayout.setStatus(LoadingLayout.Loading);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        httpGetMatchData();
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
        loadingLayout.setStatus(LoadingLayout.Loading);
        httpGetMatchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            Bundle bun = intent.getBundleExtra("bjdc_sf_bet_info");

            matchCode = (AbstractMatchCode) bun.getSerializable("match_code");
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
        // Cancels every pending request tagged TAG, so no response handler runs after the screen
        // stops.
        VolleyController.getInstance(this).cancelPendingRequests(TAG);
    }

    /**
     * Returns the index of the intent's "game_id" extra in gameIds, or 0. Example: with ["84"],
     * extra "84" gives 0; with no extra gameId is null, no equals matches, and 0 is returned.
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
     * 刷新，获取数据 然后显示
     */
    private void httpGetMatchData() {
        loadSalePeriodData();
    }

    /**
     * Requests the sale periods for gameId, keeps those whose sale end is not before the server
     * time, and loads matches for the first kept period with a positive state. When none
     * qualifies, the empty page is shown.
     */
    public void loadSalePeriodData() {
        String url = ProtocolConfig.getSalePeriodData(gameId);
        LogUtils.d(TAG, "http请求地址:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                try {
                    List<Period> plist = new ArrayList<>();
                    JSONObject obj = new JSONObject(response);
                    // "row" may be a single object or an array; both are normalised into arr so
                    // one loop handles them.
                    JSONObject data = obj.getJSONObject("period");
                    JSONArray arr = new JSONArray();
                    Object object = data.get("row");
                    if (object instanceof JSONObject) {
                        arr.put(object);
                    } else if (object instanceof JSONArray) {
                        arr = (JSONArray) object;
                    }

                    // Parses the HTTP Date header; Locale.US is needed because its day and month
                    // names are English. A null or empty serverTime makes parse throw, which ends
                    // in the "数据解析错误" error page.
                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                    Date sysTime = format.parse(serverTime);
                    Calendar cal = Calendar.getInstance();
                    int len = arr.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsondata = arr.getJSONObject(i);
                        String periodId = jsondata.getString("pid");
                        // 截止时间
                        String endTime = jsondata.getString("et");

                        cal.setTime(DateUtil.getDate(endTime, "yyyy-MM-dd HH:mm:ss"));
                        // A period is kept when its end time is equal to or later than the server
                        // time. Example: server time 10:00, "et" 10:00 is kept and 09:59 is
                        // dropped.
                        if (!sysTime.after(cal.getTime())) {
                            int flag = jsondata.getInt("flag");
                            Period period = new Period(periodId, endTime, flag);
                            plist.add(period);
                            // Sorting after every add leaves plist in Period's natural order when
                            // the loop ends, and the state scan below walks that order.
                            Collections.sort(plist);
                        }
                    }

                    // Cleared first so a period from an earlier refresh is never reused when this
                    // response has no open one.
                    period = null;

                    for (int i = 0; i < plist.size(); i++) {
                        Period tp = plist.get(i);
                        // The first period in sorted order with state above 0 is used; later ones
                        // are ignored.
                        if (tp.getState() > 0) {
                            period = tp;
                            break;
                        }
                    }

                    if (period != null) {
                        setPeriodId(period.getPeriodId());
                        loadMatch(period.getPeriodId());
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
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
                // Before the first successful load the whole page switches to the no-network
                // state; afterwards only a toast appears and the old list stays.
                if (isLoaded) {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                } else {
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
                    String dataString = new String(response.data, "UTF-8");
                    LogUtils.e(TAG, serverTime);
                    return Response.success(dataString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

        };
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * 获取赛事 方法
     */
    public void loadMatch(String pid) {

        String url = ProtocolConfig.getMatchPath(gameId, pid);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                swipeRefreshLayout.setRefreshing(false);
                try {
                    parseResponse(response);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures become a toast once data has been shown, otherwise the error
                    // page.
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
                if (isLoaded) {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                } else {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }

                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String dataString;
                    Map<String, String> responseHeaders = response.headers;
                    serverTime = responseHeaders.get("Date");
                    // Without a Date header the body is replaced by null, and onResponse then gets
                    // null for parseResponse.
                    if (serverTime == null) {
                        dataString = null;
                    } else {
                        dataString = new String(response.data, "UTF-8");
                    }

                    LogUtils.e(TAG, serverTime);
                    return Response.success(dataString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * 解析响应数据
     *
     * @param response
     */
    private void parseResponse(String response) throws Exception {
        ResponseResult result = new ResponseResult(response);
        result.setResponseObj(result.getJsonObj().optJSONObject("match"));

        if (result.getCode() == 0) {
            // 创建数组
            dayMatchs = new ArrayList<>();
            // Falls back to device time only when no Date header was stored.
            Date sysTime = new Date();
            if (serverTime != null) {
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                sysTime = format.parse(serverTime);
            }

            JSONArray array = null;
            // 获取 row (jsonObject)
            Object obj = result.getRow();
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else if (obj instanceof JSONArray) {
                array = (JSONArray) obj;
            } else {
                // A missing or other-typed "row" means the period has no matches, shown as the
                // empty page.
                loadingLayout.setEmptyText("该玩法暂无比赛，请尝试切换其他玩法！").setStatus(LoadingLayout.Empty);
                return;
            }

            List<String> dList = new ArrayList<>();
            HashMap<String, DayMatch> tmpMaps = new HashMap<>();
            HashMap<String, String> idMaps = new HashMap<>();
            List<String> tmpList = new ArrayList<>();
            tmpList.add("全部");
            Calendar cal = Calendar.getInstance();

            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String etime = json.getString("et");
                cal.setTime(DateUtil.getDate(etime, "yyyy-MM-dd HH:mm:ss"));
                // Same cut-off rule as for periods: rows whose sale end equals the server time are
                // still listed.
                if (!sysTime.after(cal.getTime())) {

                    // 获取赛事时间 即 判断是属于那一天
                    String time = json.getString("bt");
                    cal.setTime(DateUtil.getDate(time, "yyyy-MM-dd HH:mm:ss"));
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    int minute = cal.get(Calendar.MINUTE);
                    // Matches starting at or before 12:00 belong to the previous day. Example:
                    // start 11:30 or 12:00 is filed under the day before; 12:01 stays on its own
                    // day.
                    if ((hour < 12) || (hour == 12 && minute == 0)) {
                        cal.add(Calendar.DATE, -1);
                    }
                    // The formatted day string is the grouping key, so all matches giving the same
                    // text share one DayMatch.
                    String day = DateUtil.getDateTime(cal.getTimeInMillis(), "MM月dd日 E");
                    // datemap 由这个赛事的时间确定
                    DayMatch dayMatch = tmpMaps.get(day);

                    // 如果tempmap 里没有这一天的时间
                    if (dayMatch == null) {
                        dayMatch = new DayMatch();
                        dList.add(day);//也就是日期
                        dayMatch.setDay(day);
                        tmpMaps.put(day, dayMatch);
                    }

                    Match match = new Match();
                    match.setMatchname(json.getString("mname"));
                    match.setMatchtype(json.getString("mtype"));
                    match.setHostname(json.getString("hn"));
                    match.setLose(json.getString("close"));
                    match.setVisitname(json.getString("gn"));
                    match.setColor(json.getString("cl"));
                    match.setMatchid(json.getString("mid"));

                    // 赛事时间
                    match.setMatchtime(json.getString("bt"));
                    // 销售截止时间
                    match.setEndtime(json.getString("et"));

                    // sp3 和 sp0 放入对象的sp集合里面。
                    match.addSp(json.getString("sp3"));
                    match.addSp(json.getString("sp0"));

                    match.setSale(json.getInt("isale"));

                    String key = match.getMatchname().trim();
                    if (!tmpList.contains(key)) {
                        tmpList.add(key);
                    }
                    dayMatch.addMatch(match);
                }
            }

            // String order of the "MM月dd日 E" keys, which follows month then day because both are
            // two digits.
            Collections.sort(dList);

            // Rebuilds dayMatchs in the sorted day order from the per-day map.
            dayMatchs.clear();
            for (String _day : dList) {
                dayMatchs.add(tmpMaps.get(_day));
            }

            dList.clear();
            tmpList.clear();
            tmpMaps.clear();

            // filters still holds the previous names here; showView rebuilds them from the new
            // days.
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
     * For each index from start to end inclusive, adds one odds value to match: the part after ":"
     * when the piece has one, otherwise the piece itself; empty values and indexes past the pieces
     * become "--". Example: pieces "3:2.10" and "0" with range 0 to 2 add "2.10", "0", "--".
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
     * 规则限制
     */
    private void goToCart() {
        // Minimum selected matches by game id: 3 for "84", 1 for the other listed ids, 2 for any
        // unlisted one.
        int select_num = matchCode.selectMatchNum(gameId);
        int min = 2;
        boolean isDG = false;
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
            min = 3;
        }
        // With nothing selected a fixed "at least 3" message appears; otherwise a count below min
        // shows the min for this game. Example: 2 selected under "84" gives "请至少选择3场比赛!".
        if (select_num == 0) {
            showXDialog("至少选择3场比赛!");
        } else if (select_num < min && !isDG) {
            showXDialog("请至少选择" + min + "场比赛!");
        } else {
            // 跳转 购物车
            Intent intent = new Intent(this, BjdcSfCartActivity.class);

            Bundle bundle = new Bundle();
            ItemCode itemCode = matchCode.getItemCodes().get(1);
            Match match = itemCode.getMatch();

            LogUtils.d(TAG, "itemCode : " + itemCode.toString());
            LogUtils.d(TAG,"match.toString() : " + match.toString());

            bundle.putSerializable("match_code", matchCode);
            bundle.putString("game_id", gameId);
            bundle.putBoolean("IS_DG", isDG);
            intent.putExtra("bjdc_sf_bet_info", bundle);
            bundle.putString("period",period.getPeriodId());
            startActivityForResult(intent, 111);
        }
    }


    /**
     * 初始化玩法选择列表框
     *
     * @param position
     */
    private void initSelectGamePop(int position) {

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
            gamePopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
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
     * Counts the matches covered by the ticked grid positions; position 0 uses the "全部" total.
     * Example: positions 1 and 3 with counts 4 and 2 show "共 6 场赛事".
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
     * 赛事筛选对话框
     */
    private void initFilterMatchDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.match_filter, null);
        filterGridView = (XGridView) view.findViewById(R.id.football_match);
        filterGridView.setNumColumns(4);
        filterGridView.setAdapter(filterAdapter);
        filterTitleTextView = (TextView) view.findViewById(R.id.basket_menu_title);
        // 取消
        view.findViewById(R.id.basket_menu_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                filterMatchDialog.dialogCancel();
            }
        });
        // 确认
        view.findViewById(R.id.basket_menu_confirm).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 选中的位置赋值给 filterPos
                filterPos = filterAdapter.getPosList();
                Log.e("POS", filterPos.toString());
                // An empty choice shows a toast and leaves the dialog open.
                if (filterPos.size() == 0) {
                    Toast.makeText(BjdcSfNActivity.this, "筛选条件不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> nameList = new ArrayList<>();
                    if (filterPos.contains(0)) {
                        // The empty name means "all": filter returns every day unfiltered.
                        nameList.add("");
                    } else {
                        for (int pos : filterPos) {
                            nameList.add(filters.get(pos));
                        }
                    }
                    // Selections are cleared because the list is rebuilt and earlier picks may no
                    // longer be shown.
                    matchCode.clearItemCode();
                    matchNoTv.setText("已选择0场比赛");
                    Log.e("NAME", "--" + nameList.get(0));
                    List<DayMatch> allDayList = new ArrayList<>();
                    for (String name : nameList) {

                        List<DayMatch> dayList = new ArrayList<>();
                        dayList = filter(dayMatchs, name);
                        allDayList.addAll(dayList);

                    }
                    // Several names can yield groups for the same day; setList merges them and the
                    // sort restores day order.
                    allDayList = setList(allDayList);
                    Collections.sort(allDayList);
                    matchAdapter.refresh(allDayList);
                    filterMatchDialog.dialogCancel();
                }
            }
        });

        showFilterTitle();
        filterMatchDialog.showDialog();
        // Dialog width is the display width minus 40 px.
        filterMatchDialog.showView(view, DisplayUtil.getDisplayWidth(this) - 40);
    }

    /**
     * Builds and shows the options menu below the option button, 15 px down; each entry opens
     * another screen with FLAG_ACTIVITY_NEW_TASK and then closes the menu.
     */
    private void initOptionPop() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.buy_group_window, null);
        optionPopWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        optionPopWindow.setTouchable(true);
        popupView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();// 隐藏悬浮窗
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


        // 比分
        LinearLayout bfLl = (LinearLayout) popupView.findViewById(R.id.buy_group_layout_bf);
        bfLl.setVisibility(View.VISIBLE);
        bfLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(BjdcSfNActivity.this, ScoreLiveH5Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });

        // 合买大厅
        LinearLayout layoutHemai = (LinearLayout) popupView.findViewById(R.id.buy_group_layout1);
        layoutHemai.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the group-buy screen for the current game, marked as not for prize
                // results.
                Bundle bundle = new Bundle(1);
                bundle.putString("key_gameId", gameId);
                bundle.putBoolean("key_is_prize", false);
                Intent intent = new Intent(BjdcSfNActivity.this, HemaiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });
        // 开奖结果
        LinearLayout layoutKaijiang = (LinearLayout) popupView.findViewById(R.id.buy_group_layout2);
        layoutKaijiang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle(1);
                bundle.putString("key_gameId", gameId);
                bundle.putBoolean("key_is_prize", false);
                Intent intent;
                // The result screen depends on GameConfig.isZC for the current game id.
                if (GameConfig.isZC(gameId)) {
                    intent = new Intent(BjdcSfNActivity.this, SzcResultActivity.class);
                } else {
                    intent = new Intent(BjdcSfNActivity.this, MatchResultActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });
        // 方案查询
        LinearLayout layoutQuery = (LinearLayout) popupView.findViewById(R.id.buy_group_layout3);
        layoutQuery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The login check runs off the UI thread; dismissing the menu is posted back with
                // runOnUiThread because popup windows must be changed on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!InternetUtils.checkLogin(BjdcSfNActivity.this)) {
                            // 需要登陆
                            Intent intentSession = new Intent(BjdcSfNActivity.this, UserLogin.class);
                            startActivity(intentSession);
                        } else {
                            Bundle bundle = new Bundle(1);
                            bundle.putString("key_gameId", gameId);
                            bundle.putBoolean("key_is_prize", false);
                            Intent intent;
                            intent = new Intent(BjdcSfNActivity.this, BettingRecordActivity.class);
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
        // 玩法介绍
        LinearLayout layoutGame = (LinearLayout) popupView.findViewById(R.id.buy_group_layout4);
        layoutGame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle(1);
                bundle.putString("title",
                        GameConfig.getGameName(gameId) + " 玩法介绍");
                // The page URL comes from Rules.rules keyed by the game id.
                bundle.putString("url", Rules.rules.get(gameId));
                Intent intent = new Intent(BjdcSfNActivity.this, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });
    }

    /**
     * Merges DayMatch entries with the same day text into one, with its matches in Match's natural
     * order. Example: two filters each giving a group for one day yield one group with both sets
     * of matches. Output order follows HashMap iteration, so callers sort it. A day seen only once
     * keeps its original match list, which is sorted in place.
     */
    private List<DayMatch> setList(List<DayMatch> list) {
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
        Iterator<?> iter = map.entrySet().iterator();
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
     * false shows the open-arrow icon, true the normal one; bounds must be set because
     * setCompoundDrawables uses them as given.
     */
    private void setTitleDrawable(boolean isExpand) {
        Drawable drawable;
        if (!isExpand) {
            drawable = ContextCompat.getDrawable(this, R.drawable.expand_open_score);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTv.setCompoundDrawables(null, null, drawable, null);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.expand_normal_score);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Resets the filter choice to position 0, meaning all competitions.
     */
    private void initFilter() {
        filterPos.clear();
        filterPos.add(0);
    }

    /**
     * Shows dayMatchs for gameId from a clean state: selections cleared, filter reset to all,
     * filter names and counts rebuilt, a new adapter set and the first day expanded. dayMatchs is
     * null only before any successful parse.
     */
    public void showView(String gameId) {
        this.gameId = gameId;
        isLoaded = true;
        matchCode.clearItemCode();
        initFilter();
        matchNoTv.setText("已选择0场比赛");
        filterAdapter.setPosList(filterPos);

        if (dayMatchs != null) {
            Collections.sort(dayMatchs);
            // Each filter call with "" also rebuilds filters and matchNums from all days.
            filter(dayMatchs, "");
            // 刷新赛事 ，这里，数据显示
            matchAdapter = new BjdcMatchNAdapter(this, filter(dayMatchs, ""), zqZjList, gameId, matchCode);
            matchInfoLv.setAdapter(matchAdapter);
            if (matchAdapter.getGroupCount() > 0) {
                // 展开第一组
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
     * An empty name returns a shallow copy of all days and rebuilds the filter names and counts;
     * any other name returns only the matches of that competition. On an exception the trace is
     * printed and null is returned.
     */
    public List<DayMatch> filter(List<DayMatch> matchs, String name) {
        List<DayMatch> list = null;
        try {
            if (StringUtil.isEmpty(name)) {
                list = new ArrayList<>();
                list.addAll(matchs);
                initFilter(list);
            } else {
                list = filterMatch(matchs, 0, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Copies each day into a new DayMatch holding only the matches accepted by filter(Match, ...);
     * days left empty are dropped. Example: a day with competitions A, B, A filtered by "A" keeps
     * two matches.
     */
    public List<DayMatch> filterMatch(List<DayMatch> matchs, int sale, String name) {
        List<DayMatch> list = new ArrayList<>();
        int len = matchs.size();
        for (int i = 0; i < len; i++) {
            DayMatch daym = new DayMatch();
            DayMatch tmp = matchs.get(i);
            daym.setDay(tmp.getDay());
            int mlen = tmp.getMatchs().size();
            for (int m = 0; m < mlen; m++) {
                Match match = tmp.getMatchs().get(m);
                if (filter(match, sale, name)) {
                    daym.addMatch(match);
                }
            }
            if (daym.getMatchs().size() > 0) {
                list.add(daym);
            }
        }
        return list;
    }

    /**
     * Rebuilds filters and matchNums from the given days and pushes the names to the filter grid.
     * Example: competitions "A", "B", "A" give filters ["全部", "A", "B"] and counts A=2, B=1, 全部=3.
     */
    public void initFilter(List<DayMatch> matchs) {
        filters.clear();
        filters.add("全部");
        matchNums.clear();
        int len = matchs.size();
        for (int i = 0; i < len; i++) {
            DayMatch tmp = matchs.get(i);
            int mlen = tmp.getMatchs().size();

            for (int m = 0; m < mlen; m++) {
                Match match = tmp.getMatchs().get(m);
                String key = match.getMatchname().trim();
                Integer num = matchNums.get(key);
                if (num == null) {
                    filters.add(key);
                    num = 0;
                }
                matchNums.put(key, num + 1);
            }
        }

        int count = 0;
        int flen = filters.size();
        // Starts at 1 to skip the "全部" entry, so the total is the sum of real names only.
        for (int i = 1; i < flen; i++) {
            count += matchNums.get(filters.get(i));
        }
        matchNums.put("全部", count);

        filterAdapter.refresh(filters);
    }

    /**
     * Compares the trimmed competition name with name exactly, including case.
     */
    public boolean filter(Match match, int sale, String name) {
        return match.getMatchname().trim().equals(name);
    }

    /**
     * An empty str leaves the count label unchanged; needRefresh redraws the list from the current
     * adapter data.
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

    /**
     * Before the first load the tap is refused with a toast; otherwise the game switches and the
     * loaded dayMatchs are shown again without a new request. The game popup is closed in both
     * cases.
     */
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delect:
                // Clears every selection and rebuilds the list with the current filter choice,
                // using the same steps as the dialog's confirm button.
                List<String> nameList = new ArrayList<>();
                // An empty choice is treated as all, so the list is never rebuilt from no names.
                if(filterPos.size() == 0){
                    filterPos.add(0);
                }
                if (filterPos.contains(0)) {
                    nameList.add("");
                } else {
                    for (int pos : filterPos) {
                        nameList.add(filters.get(pos));
                    }
                }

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
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_filter:
                // matchNums stays empty until the first parse, so filtering is refused until then.
                if (matchNums == null || matchNums.size() <= 0) {
                    Toast.makeText(this, "请等待数据加载完成后在进行筛选!", Toast.LENGTH_SHORT).show();
                } else {
                    initFilterMatchDialog();
                }
                break;
            case R.id.btn_option:
                initOptionPop();
                break;
            default:
                break;
        }

    }
}
