/*
 * Runs the basketball betting screen. It fetches upcoming matches for the chosen play over HTTP
 * and, when the first fetch fails, falls back to the last cached response. parseResponse groups
 * the JSON rows into per-day DayMatch lists in dayMatchs, and showView clears the current picks
 * and filters those groups by the play's sale bitmask. The filter dialog and the clear button
 * narrow the same data by league name through the shared filters, filterPos and matchNums state.
 * Picks live in matchCode, which goes to the cart screen and comes back under the same bundle
 * keys.
 */
package com.prirara.activity.game.jclqnew;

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
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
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
import com.prirara.adapter.JclqFilterAdapter;
import com.prirara.adapter.PopupAdapter;
import com.prirara.base.AbstractMatchCode;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.DayMatch;
import com.prirara.bean.Match;
import com.prirara.bean.ZqZjBean;
import com.prirara.bridge.ItemListener;
import com.prirara.code.JclqMatchCode;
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
import com.weavey.loading.lib.LoadingLayout.OnReloadListener;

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

/**
 * 竞彩篮球投注页面
 */
public class JclqNActivity extends BaseNActivity implements OnClickListener, ItemListener {

    /** 返回、标题、筛选、更多 **/
    private TextView backTv, titleTv;
    private ImageButton filterBtn, optionBtn;

    /**
     * Parallel lists: index i of gameList is the play id whose title is index i of titleList, and
     * position holds that shared index.
     */
    private List<String> titleList, gameList;
    private int position;
    /**
     * Current play id. It builds the request URL, picks the sale mask used for filtering, and is
     * passed to the adapter and the cart.
     */
    private String gameId;
    private NSpinner ruleSpin;
    private AutoScrollTextView marqueeTv;

    /** 网络错误页面、下拉刷新、竞彩比赛列表、删除当前选中比赛、已选几场、下一步按钮 **/
    private LoadingLayout loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ExpandableListView matchInfoLv;
    /**
     * showView replaces this adapter with a new one each time, while the filter and clear actions
     * only refresh the existing one.
     */
    private JclqMatchNAdapter matchAdapter;
    private ImageView deleteImg;
    private Button nextBtn;
    private TextView matchNoTv;

    /**
     * Holds the user's picks. It is cleared whenever the visible match list is rebuilt, and it is
     * replaced by the copy the cart screen returns.
     */
    private AbstractMatchCode matchCode;
    private PopupWindow gamePopWindow;
    /**
     * Set by the first successful showView. After that, load errors appear as toasts instead of
     * replacing the page with an error state, and switching play from the title popup is allowed.
     */
    private boolean isLoaded = false;
    /**
     * Upcoming matches from the last successful parse, grouped by betting day. Each filter pass
     * starts from this list.
     */
    private List<DayMatch> dayMatchs;
    private List<ZqZjBean> zqZjList;
    private ACache aCache;
    private PopupWindow optionPopWindow;

    /**--------------------------------筛选-------------------------------**/
    private BaseDialog filterMatchDialog;
    private XGridView filterGridView;
    /** 列表选中的位置 **/
    private List<Integer> filterPos = new ArrayList<Integer>();
    /** 各赛事名称对应的比赛场数 **/
    private HashMap<String, Integer> matchNums = new HashMap<String, Integer>();
    /** 赛事名称列表 **/
    private List<String> filters = new ArrayList<String>();
    /** 筛选适配器 **/
    private JclqFilterAdapter filterAdapter;
    /** 赛事筛选Title显示赛事数量 **/
    private TextView filterTitleTextView;

    /** 保存当前服务器时间 **/
    private String serverTime = "";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_jclq_new);
    }

    @Override
    protected void findViews() {
        backTv = (TextView) findViewById(R.id.tv_back); // 返回按钮
        titleTv = (TextView) findViewById(R.id.tv_title); // 标题
        filterBtn = (ImageButton) findViewById(R.id.btn_filter); // 筛选条件
        optionBtn = (ImageButton) findViewById(R.id.btn_option); // 更多
        ruleSpin = (NSpinner) findViewById(R.id.sp_bet_rule);// 投注说明
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        matchInfoLv = (ExpandableListView) findViewById(R.id.lv_match_info);
        // Adds an empty footer 152dp high, so the list ends with that much blank space below the
        // last group.
        ListView basketView = new ListView(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                SizeUtils.convertDp2Px(JclqNActivity.this, 152));
        basketView.setLayoutParams(params);
        matchInfoLv.addFooterView(basketView);
        deleteImg = (ImageView) findViewById(R.id.img_delect);
        nextBtn = (Button) findViewById(R.id.btn_next);
        matchNoTv = (TextView) findViewById(R.id.tv_selected_match_no); // 已选几场
        matchInfoLv.setDivider(null);
    }

    /** 标题 **/
    private void showTitle(int position) {
        titleTv.setText(titleList.get(position));
    }

    @Override
    protected void initialization() {
        final String[] mItems = getResources().getStringArray(R.array.bet_rule_jc_lq);
        // Play ids matched by index to the titles on the next lines; for example index 2 pairs
        // "95" with "竞篮-让分胜负".
        String[] games = { "71", "94", "95", "96", "97" };
        gameList = Arrays.asList(games);
        String[] titles = { "竞篮-混合", "竞篮-胜负", "竞篮-让分胜负", "竞篮-胜分差", "竞篮-大小分" };
        titleList = Arrays.asList(titles);
        aCache = ACache.get(this);
        // The starting play comes from the launching intent, so the first request is already for
        // that play.
        position = defaultPlay(gameList);
        gameId = gameList.get(position);
        matchCode = new JclqMatchCode();
        backTv.setText(""); // 返回
        titleTv.setText(titleList.get(position)); // 标题
        initFilter();
        ruleSpin.setText("投注说明："); // 规则说明
        ruleSpin.setData(mItems);
        marqueeTv = (AutoScrollTextView) findViewById(R.id.tv_bet_rule);// 规则说明
        marqueeTv.setText("由于网络原因，临场容易卡票，赛前20分钟内投注的方案，如因网络原因出票失败，本站不予任何赔偿，请及早投注.");
        marqueeTv.setSpeed(3.5f);
        marqueeTv.setTextColor(Color.RED);// 设置文字颜色
        // The marquee is sized to the full display width before it starts scrolling.
        marqueeTv.init(getWindowManager().getDefaultDisplay().getWidth());
        marqueeTv.startScroll();
        // Begins with empty lists so the list view has an adapter before any data arrives.
        matchAdapter = new JclqMatchNAdapter(this, new ArrayList<DayMatch>(), new ArrayList<ZqZjBean>(), gameId,
                matchCode); // 竞彩
        matchInfoLv.setAdapter(matchAdapter);
        ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);
        filterMatchDialog = new BaseDialog(this, "", "");
        // Each tap on a league cell updates the match count in the dialog title. showFilterTitle
        // writes to filterTitleTextView, which is only assigned once initFilterMatchDialog has
        // inflated the dialog.
        filterAdapter = new JclqFilterAdapter(new ItemListener() {

            @Override
            public void onItemOnClick(int position) {
                showFilterTitle();
            }
        }, LayoutInflater.from(this), filters, filterPos);
        titleTv.setCompoundDrawablePadding(16);
    }

    /**
     * 首次默认的玩法
     */
    public int defaultPlay(List<String> gameList) {
        String gameId = "";
        if (getIntent() != null) {
            gameId = getIntent().getStringExtra("game_id");
        }
        // Returns the index of the intent's game_id, or 0 when it is absent or unknown. For
        // example, "96" gives 3, and a missing extra leaves gameId null, which equals no entry, so
        // the result is 0.
        for (int i = 0; i < gameList.size(); i++) {
            String gamePlay = gameList.get(i);
            if (gamePlay.equals(gameId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 初始化筛选
     */
    private void initFilter() {
        // Position 0 is the "全部" (all) entry, so after a reset the list is filtered by sale status
        // only.
        filterPos.clear();
        filterPos.add(0);
    }

    @Override
    protected void bindEvent() {
        // Pull to refresh waits 2000 ms before fetching. The spinner is stopped in every response
        // and error path.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        httpGetMatchData();
                    }
                }, 2000);
            }
        });
        loadingLayout.setOnReloadListener(new OnReloadListener() {

            @Override
            public void onReload(View v) {
                // Reload switches back to the loading state and refetches after the same 2000 ms
                // delay.
                loadingLayout.setStatus(LoadingLayout.Loading);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        httpGetMatchData();
                    }
                }, 2000);
            }
        });
        backTv.setOnClickListener(this); // 返回
        titleTv.setOnClickListener(this); // 标题
        filterBtn.setOnClickListener(this); // 筛选
        optionBtn.setOnClickListener(this); // 更多
        deleteImg.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
        // The loading state stays until showView, parseResponse's empty branch or an error path
        // replaces it.
        loadingLayout.setStatus(LoadingLayout.Loading);
        httpGetMatchData();
    }

    /** 网络获取比赛信息 **/
    private void httpGetMatchData() {
        // The URL depends on gameId at request time. Later play switches in onItemOnClick reuse
        // these rows rather than fetching again.
        String url = ProtocolConfig.getMatchPath(gameId, "");
        LogUtils.d(TAG, "Http请求地址为:" + url);
        VolleyRequest request = new VolleyRequest(Method.GET, url, null, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                swipeRefreshLayout.setRefreshing(false);
                try {
                    parseResponse(response);
                    // The raw response is cached only after parseResponse returns without
                    // throwing, so a body that fails to parse never overwrites the last good copy.
                    aCache.put("bet_info_jczq", response, 18000);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure after the page has loaded only shows a toast; before that,
                    // it turns the whole page into the error state.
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
                // Once data is shown, network errors only show a toast. On the first load the
                // cached copy is tried instead.
                if (isLoaded) {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                } else {
                    getCacheData(error);
                }
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        }) {
            // Runs before onResponse, so the captured Date header is already in serverTime when
            // parseResponse reads it. The body is decoded as UTF-8 whatever charset the headers
            // give.
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    Map<String, String> responseHeaders = response.headers;
                    serverTime = responseHeaders.get("Date");
                    // The Date header text becomes serverTime, which parseResponse reads with the
                    // same pattern to drop matches whose time has passed; without it parseResponse
                    // falls back to the device clock.
                    String jsonString = new String(response.data, "UTF-8");
                    LogUtils.e(TAG, serverTime);
                    // Cache headers are parsed so the request queue can apply HTTP caching rules
                    // to this response.
                    return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * Reads the cache on a new thread. Parsing and all view updates are posted back with
     * runOnUiThread, because views may only be touched on the UI thread.
     */
    private void getCacheData(final VolleyError error) {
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
                                // A cached copy has no server Date header, so the device clock is
                                // formatted in the HTTP date pattern parseResponse expects.
                                // Matches that have already started by device time are therefore
                                // still dropped.
                                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                                serverTime = format.format(new Date());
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
                            // Without a cache the page shows the no-network state even after the
                            // toast.
                            loadingLayout.setStatus(LoadingLayout.No_Network);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Parses a match feed. It drops matches that have already started, buckets the rest into
     * betting days, and fills each Match with 18 odds values. It stores the result in dayMatchs
     * and shows it with showView. A non-zero result code shows the server's description instead.
     * Any JSON or date error is thrown to the caller, which decides between a toast and the error
     * page.
     */
    private void parseResponse(String response) throws Exception {
        ResponseResult result = new ResponseResult(response);
        // The result is narrowed to the "match" member before the code and rows are read from it.
        result.setResponseObj(result.getJsonObj().optJSONObject("match"));
        if (result.getCode() == 0) {
            dayMatchs = new ArrayList<DayMatch>();

            // The device clock is the default, and it is replaced by serverTime when that is set.
            Date sysTime = new Date();
            // 使用服务器时间
            if (serverTime != null) {
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                // The pattern is the HTTP Date header format, and Locale.US is needed because its
                // day and month names are English.
                sysTime = format.parse(serverTime);
            }
            Object obj = result.getRow();
            JSONArray array;
            // Rows may arrive as one object or as an array. A single object is wrapped so the loop
            // below handles both.
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else if (obj instanceof JSONArray) {
                array = (JSONArray) obj;
            } else {
                // Returns without calling showView, so the old list stays in its adapter and
                // isLoaded is not changed.
                loadingLayout.setEmptyText("该玩法暂无比赛，请尝试切换其他玩法！").setStatus(LoadingLayout.Empty);
                return;
            }
            List<String> dList = new ArrayList<String>();
            HashMap<String, DayMatch> tmpMaps = new HashMap<String, DayMatch>();
            HashMap<String, List<ZqZjBean>> zjMaps = new HashMap<String, List<ZqZjBean>>();
            List<String> tmpList = new ArrayList<String>();
            tmpList.add("全部");

            Calendar cal = Calendar.getInstance();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // A match whose mt is before sysTime is skipped. For example, with sysTime at
                // 19:00 a 18:30 match is dropped and a 19:30 one is kept.
                cal.setTime(DateUtil.getDate(json.getString("mt"), "yyyy-MM-dd HH:mm:ss"));
                /** 筛选掉已过截止时间的比赛 **/
                if (sysTime.after(cal.getTime())) {
                    continue;
                }
                String time = json.getString("mt");
                cal.setTime(DateUtil.getDate(time, "yyyy-MM-dd HH:mm:ss"));
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                // Matches up to and including 12:00 count toward the previous day. For example,
                // 11:30 and 12:00 move back one day, while 12:01 and 20:00 stay on their own date.
                if (hour < 12 || (hour == 12 && minute == 0)) {
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                }
                // The day label, such as "MM月dd日 E" in the default locale, is both the group title
                // and the map key, so matches with the same label share one DayMatch.
                String day = DateUtil.getDateTime(cal.getTimeInMillis(), "MM月dd日 E");

                DayMatch dayMatch = tmpMaps.get(day);
                if (dayMatch == null) {
                    dayMatch = new DayMatch();
                    dList.add(day);
                    dayMatch.setDay(day);
                    tmpMaps.put(day, dayMatch);
                }
                // Odds are appended in a fixed order: 2 values from sf, 2 from rfsf, 12 from sfc
                // (indices 0 to 11) and 2 from dxf, giving 18 per match. Missing values are padded
                // with "--".
                Match match = Match.getSaleJclqEntity(json);
                LogUtils.e(TAG, json.toString());
                addSp(match, json.getString("sf"), ",", 0, 1);
                addSp(match, json.getString("rfsf"), ",", 0, 1);
                addSp(match, json.getString("sfc"), ",", 0, 11); // 0-11
                addSp(match, json.getString("dxf"), ",", 0, 1);

                String key = match.getMatchname().trim();
                if (!tmpList.contains(key)) {
                    tmpList.add(key);
                }
                dayMatch.addMatch(match);
            }
            // Labels are sorted as strings, which orders them by month and then by day because
            // both use two digits.
            Collections.sort(dList);
            dayMatchs.clear();
            for (String _day : dList) {
                dayMatchs.add(tmpMaps.get(_day));
            }
            dList.clear();
            tmpList.clear();
            tmpMaps.clear();
            filterAdapter.refresh(filters);
            // showView performs the sale filtering, rebuilds the league list and swaps in the new
            // adapter.
            showView(gameId);
        } else {
            // A non-zero code shows the server's description as a toast once loaded, or as the
            // error page before that.
            DebugLogUtil.e(result.getDesc());
            if (isLoaded) {
                showShortToast(result.getDesc());
            } else {
                loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the same "jclq_bet_info" bundle and "match_code" key that goToCart writes. The
        // cart's returned picks then replace matchCode, and the count label is recomputed for the
        // current play.
        if (data != null) {
            Bundle b = data.getBundleExtra("jclq_bet_info");
            matchCode = (AbstractMatchCode) b.getSerializable("match_code");
            matchAdapter.refresh(matchCode);
            matchNoTv.setText("已选择" + matchCode.selectMatchNum(gameId) + "场比赛");
        }
    }

    /**
     * Builds the visible list for a play. It marks the page as loaded, clears all picks, resets
     * the league filter to "全部", and filters dayMatchs by the play's sale mask. An empty result
     * shows the empty state, and a null dayMatchs shows the error state.
     */
    public void showView(String gameId) {
        this.gameId = gameId;
        isLoaded = true;
        matchCode.clearItemCode();
        initFilter();
        matchNoTv.setText("已选择0场比赛");
        filterAdapter.setPosList(filterPos);
        if (dayMatchs != null) {
            // Days are sorted by DayMatch's own ordering before filtering, so the groups keep that
            // order.
            Collections.sort(dayMatchs);
            // An empty name means sale status only. This call also rebuilds filters and matchNums
            // from the matches on sale for this play.
            matchAdapter = new JclqMatchNAdapter(this, filter(dayMatchs, ""), zqZjList, gameId, matchCode);
            matchInfoLv.setAdapter(matchAdapter);
            // 展开第一组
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

    /** 筛选 **/
    public List<DayMatch> filter(List<DayMatch> dmatchs, String name) {
        // The sale bitmask for the current play; filter(Match,...) keeps a match only when it
        // shares at least one bit with this mask.
        int sale = (int) GameConfig.getGamePos(gameId);
        // 1、是否在销售中
        List<DayMatch> list = filterMatch(dmatchs, sale, "");
        // 2、初始化筛选器
        initFilter(list);
        // 3、按赛事名称筛选
        return filterMatch(list, sale, name);
    }

    /**
     * Copies each day into a new DayMatch that holds only the matches passing filter(match, sale,
     * name). Days left with no matches are dropped, so the caller never sees empty groups.
     */
    public List<DayMatch> filterMatch(List<DayMatch> matchs, int sale, String name) {
        List<DayMatch> list = null;
        try {
            list = new ArrayList<DayMatch>();
            DayMatch daym, tmp;
            int len = matchs.size(), mlen;
            for (int i = 0; i < len; i++) {
                daym = new DayMatch();
                tmp = matchs.get(i);
                daym.setDay(tmp.getDay());
                mlen = tmp.getMatchs().size();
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
        } catch (Exception e) {
            // If an error occurs partway through, the days built so far are still returned.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps a match when its sale bits overlap the mask and, if name is non-empty, its trimmed
     * league name equals name. For example, mask 0b0100 with sale 0b0110 gives AND 0b0100 and a
     * bit count of 1, so the match is kept; sale 0b0010 gives 0 and the match is dropped.
     */
    public boolean filter(Match match, int sale, String name) {
        boolean result = true;
        if (StringUtil.isEmpty(name)) {
            if (Long.bitCount(match.getSale() & sale) <= 0) {
                result = false;
            }
        } else {
            if (Long.bitCount(match.getSale() & sale) <= 0 || !match.getMatchname().trim().equals(name)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * @param split
     *            sp值的分割符
     */
    protected void addSp(Match match, String spValue, String split, int start, int end) {
        // Each comma segment is split on ':'. When that gives two or more parts the second part is
        // added; otherwise the whole segment is added. Empty values become "--". For example,
        // "3:1.50,0:" with start 0 and end 1 adds "1.50" and then "--".
        String[] sp = SplitUtil.split(spValue, split);
        int len = sp.length;
        String sp_item;
        String[] items;
        int slen;
        // The range is inclusive, so end - start + 1 values are always added, whatever the input
        // length.
        for (int i = start; i <= end; i++) {
            if (i < len) {
                sp_item = sp[i];
                items = SplitUtil.split(sp_item, ":");
                slen = items.length;
                if (slen > 1) {
                    match.addSp(StringUtil.isEmpty(items[1]) ? "--" : items[1]);
                } else {
                    sp_item = StringUtil.isEmpty(sp_item) ? "--" : sp_item;
                    match.addSp(sp_item);
                }
            } else {
                // Segments missing past the input's end are padded with "--", so each odds type
                // keeps a fixed number of slots.
                match.addSp("--");
            }
        }
    }

    /**
     * Checks how many matches are picked before opening the cart. A single-match play (isDG) skips
     * the minimum. Otherwise "96" needs 1 match and every other play, including "97" through the
     * default, needs 2. For example, one pick on "94" without isDG shows the two-match message,
     * while one pick on "96" proceeds.
     */
    private void goToCart() {
        int select_num = matchCode.selectMatchNum(gameId);
        int min = 2;
        boolean isDG = matchCode.isJclqDG();
        if ("71".equals(gameId)) { // 混合过关
            min = 2;
        } else if ("94".equals(gameId)) { // 胜负
            min = 2;
        } else if ("95".equals(gameId)) { // 让分胜负
            min = 2;
        } else if ("96".equals(gameId)) { // 胜分差
            min = 1;
        }
        // Zero picks is checked first, so even a single-match play needs at least one match.
        if (select_num == 0) {
            showXDialog("至少选择1场比赛!");
        } else if (select_num < min && !isDG) {
            showXDialog("非单关至少选择" + min + "场比赛!");
        } else {
            Intent intent = new Intent(this, JclqCartActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("match_code", matchCode);
            bundle.putString("game_id", gameId);
            bundle.putBoolean("IS_DG", isDG);
            intent.putExtra("jclq_bet_info", bundle);
            // The cart is started for a result so onActivityResult can take back its edited
            // matchCode.
            startActivityForResult(intent, 111);
        }
    }

    /**
     * 初始化所有赛事列表
     * 
     * @param matchs
     */
    public void initFilter(List<DayMatch> matchs) {
        // Rebuilds the league list with "全部" at index 0, followed by the leagues in the order they
        // are first met, and matching counts in matchNums.
        filters.clear();
        filters.add("全部");
        matchNums.clear();

        DayMatch tmp;
        int len = matchs.size(), mlen;
        Match match;
        for (int i = 0; i < len; i++) {
            tmp = matchs.get(i);
            mlen = tmp.getMatchs().size();
            for (int m = 0; m < mlen; m++) {
                match = tmp.getMatchs().get(m);
                String key = match.getMatchname().trim();
                // Counts matches per trimmed league name. For example, leagues A, B, A give
                // filters [全部, A, B] with A=2, B=1 and then 全部=3.
                Integer num = matchNums.get(key);
                if (num == null) {
                    filters.add(key);
                    num = 0;
                }
                matchNums.put(key, ++num);
            }
        }
        int count = 0;
        len = filters.size();
        // Starts at 1 to skip "全部", whose total is the sum of the others.
        for (int i = 1; i < len; i++) {
            count += matchNums.get(filters.get(i));
        }
        matchNums.put("全部", count);
        filterAdapter.refresh(filters);
    }

    /**
     * 设置标题箭头图标
     * 
     * @param isExpand
     */
    private void setTitleDrawable(boolean isExpand) {
        Drawable drawable;
        // false shows the open-arrow icon while the popup is up, and true restores the normal icon
        // when it is dismissed.
        if (!isExpand) {
            drawable = ContextCompat.getDrawable(this, R.drawable.expand_open_score);
            // setCompoundDrawables does not size the drawable, so bounds must be set first or the
            // icon does not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTv.setCompoundDrawables(null, null, drawable, null);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.expand_normal_score);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 初始化头部选择比赛弹出框
     * 
     * @param position
     */
    private void initSelectGamePop(final int position) {
        // The arrow switches to the open icon unless a popup is already showing.
        if (gamePopWindow == null || !gamePopWindow.isShowing()) {
            setTitleDrawable(false);
        }
        // A new grid popup with 3 columns is built on each title tap, with the current position
        // passed to the adapter. onItemOnClick, this activity's ItemListener callback, switches
        // play and dismisses it.
        if (titleList.size() > 1) {
            LayoutInflater inflater = LayoutInflater.from(this);// 将layout中的xml文件转换为view
            View view = inflater.inflate(R.layout.grid, null);
            GridView grid = (GridView) view.findViewById(R.id.gridview);
            grid.setNumColumns(3);
            PopupAdapter adapter = new PopupAdapter(this, inflater, titleList, position);
            grid.setAdapter(adapter);
            // Focusable is set so the popup takes input while it is open.
            gamePopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            gamePopWindow.setBackgroundDrawable(new ColorDrawable());
            gamePopWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    setTitleDrawable(true);
                }
            });
        }
        gamePopWindow.showAsDropDown(titleTv);
    }

    /**
     * 设置筛选页面Title赛事数量
     */
    private void showFilterTitle() {
        int num = 0;
        // If "全部" is selected its total is shown. Otherwise the counts of the selected positions
        // are summed; for example, positions {1,2} with A=2 and B=1 show "共 3 场赛事".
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
     * Inflates a new filter view on each open, bound to the shared filterAdapter, so the cells
     * show the selection state the adapter already holds.
     */
    private void initFilterMatchDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.match_filter, null);
        // 赛事列表
        filterGridView = (XGridView) view.findViewById(R.id.football_match);
        filterGridView.setNumColumns(4);
        filterGridView.setAdapter(filterAdapter);
        // 确定、取消按钮
        filterTitleTextView = (TextView) view.findViewById(R.id.basket_menu_title);
        view.findViewById(R.id.basket_menu_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                filterMatchDialog.dialogCancel();
            }
        });
        view.findViewById(R.id.basket_menu_confirm).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // filterPos is taken from the adapter's selection only on confirm; cancel leaves
                // the applied filter as it was.
                filterPos = filterAdapter.getPosList();
                Log.e("POS", filterPos.toString());
                // An empty selection is rejected, and the list and picks stay unchanged.
                if (filterPos.size() == 0) {
                    Toast.makeText(JclqNActivity.this, "筛选条件不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> nameList = new ArrayList<String>();
                    // Selecting "全部" overrides any other selected leagues and means one pass with
                    // no name.
                    if (filterPos.contains(0)) {
                        nameList.add("");
                    } else {
                        for (int pos : filterPos) {
                            nameList.add(filters.get(pos));
                        }
                    }
                    // Picks are cleared because the rows they refer to may no longer be visible.
                    matchCode.clearItemCode();
                    matchNoTv.setText("已选择0场比赛");
                    Log.e("NAME", "--" + nameList.get(0));
                    List<DayMatch> allDayList = new ArrayList<DayMatch>();
                    // Each league is filtered on its own, so one day can appear once per league;
                    // setList merges those into single day groups.
                    for (String name : nameList) {
                        List<DayMatch> dayList = filter(dayMatchs, name);
                        allDayList.addAll(dayList);
                    }
                    // setList builds its result from a HashMap in no fixed order, so the days must
                    // be sorted afterwards.
                    allDayList = setList(allDayList);
                    Collections.sort(allDayList);
                    matchAdapter.refresh(allDayList);
                    filterMatchDialog.dialogCancel();
                }
            }
        });
        // The count in the title is set before the dialog is shown, so it matches the current
        // selection.
        showFilterTitle();
        filterMatchDialog.showDialog();
        // 设置dialog宽度
        filterMatchDialog.showView(view, DisplayUtil.getDisplayWidth(this) - 40);
    }

    /**
     * Builds and shows the "more" popup under the option button. Each entry opens a related screen
     * for the current gameId and then closes the popup.
     */
    private void initOptionPop() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.buy_group_window, null);
        optionPopWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        optionPopWindow.setTouchable(true);
        // A touch that reaches the popup's root view dismisses it and clears the field. Returning
        // false leaves the event unconsumed.
        popupView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                    optionPopWindow = null;
                }
                return false;
            }
        });
        // 这里是设置popUpWin有背景才能获取焦点
        optionPopWindow.setFocusable(true);
        // 这里设置PopupWin的背景
        optionPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // 给popUpWin设置一个动画效果
        optionPopWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 在View的正下方显示PopupWin
        optionPopWindow.showAsDropDown(optionBtn, 0, 15);
        // update() applies the settings above to the popup that is already showing.
        optionPopWindow.update();
        // 添加监听事件
        // 比分直播
        LinearLayout bfLl = (LinearLayout) popupView.findViewById(R.id.buy_group_layout_bf);
        // The live score entry is hidden in the layout and shown here.
        bfLl.setVisibility(View.VISIBLE);
        bfLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JclqNActivity.this, ScoreLiveH5Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The field may already be null after a root touch, so each handler checks it
                // before dismissing.
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });
        // 合买跟单大厅
        LinearLayout layoutHemai = (LinearLayout) popupView.findViewById(R.id.buy_group_layout1);
        layoutHemai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle(1);
                bundle.putString("key_gameId", gameId);
                bundle.putBoolean("key_is_prize", false);
                Intent intent = new Intent(JclqNActivity.this, HemaiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });
        // 开奖公告
        LinearLayout layoutKaijiang = (LinearLayout) popupView.findViewById(R.id.buy_group_layout2);
        layoutKaijiang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle(1);
                bundle.putString("key_gameId", gameId);
                bundle.putBoolean("key_is_prize", false);
                Intent intent;
                // 开奖页面
                if (GameConfig.isZC(gameId)) {
                    intent = new Intent(JclqNActivity.this, SzcResultActivity.class);
                } else {
                    intent = new Intent(JclqNActivity.this, MatchResultActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });
        // 投注查询
        LinearLayout layoutQuery = (LinearLayout) popupView.findViewById(R.id.buy_group_layout3);
        layoutQuery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs on a new thread, and the next screen is started from that
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!InternetUtils.checkLogin(JclqNActivity.this)) {
                            Intent intentSession = new Intent(JclqNActivity.this, UserLogin.class);
                            startActivity(intentSession);
                        } else {
                            Bundle bundle = new Bundle(1);
                            bundle.putString("key_gameId", gameId);
                            bundle.putBoolean("key_is_prize", false);
                            Intent intent = new Intent(JclqNActivity.this, BettingRecordActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("lotno", gameId);
                            startActivity(intent);
                        }
                        // The popup is dismissed on the UI thread, because views may only be
                        // changed there.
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
                bundle.putString("title", GameConfig.getGameName(gameId) + " 玩法介绍");
                // The rules page URL is looked up by game id in Rules.rules.
                bundle.putString("url", Rules.rules.get(gameId));
                Intent intent = new Intent(JclqNActivity.this, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                if (optionPopWindow != null && optionPopWindow.isShowing()) {
                    optionPopWindow.dismiss();
                }
            }
        });
    }

    /** 合并同一天的比赛 **/
    private List<DayMatch> setList(List<DayMatch> list) {
        // Maps each day label to the combined match list for that day. The first list for a label
        // is stored as is, and later ones are appended into a new list.
        HashMap<String, List<Match>> map = new HashMap<String, List<Match>>();
        List<DayMatch> newList = new ArrayList<DayMatch>();
        for (DayMatch match : list) {
            if (map.get(match.getDay()) != null) {
                List<Match> matchs = new ArrayList<Match>();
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
            // The matches of each merged day are sorted, because league-by-league filtering leaves
            // them grouped by league.
            Collections.sort(matchList);
            newList.add(new DayMatch(day, matchList));
        }
        return newList;
    }

    /** 设置已选比赛场数文字，isRf 为 true 时刷新比赛列表 **/
    public void setMatchNoText(String str, boolean isRf) {
        // An empty string leaves the current label text unchanged.
        if (StringUtil.isNotEmpty(str)) {
            matchNoTv.setText(str);
        }
        // isRf redraws the rows from the current adapter data without rebuilding the list.
        if (isRf) {
            matchAdapter.notifyDataSetChanged();
            matchInfoLv.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears every pick and rebuilds the list under the applied league filter, in the same
            // way as the filter dialog's confirm.
            case R.id.img_delect:// 清空当前比赛
                List<String> nameList = new ArrayList<String>();
                // An empty selection is treated as "全部", so the clear never ends with an empty
                // list.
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
                List<DayMatch> allDayList = new ArrayList<DayMatch>();
                for (String name : nameList) {
                    List<DayMatch> dayList = filter(dayMatchs, name);
                    allDayList.addAll(dayList);
                }
                allDayList = setList(allDayList);
                Collections.sort(allDayList);
                matchAdapter.refresh(allDayList);
                break;
            case R.id.btn_next: // 下一步
                goToCart();
                break;
            // Opens the play picker popup with the current play highlighted.
            case R.id.tv_title: // 赛事标题
                initSelectGamePop(position);
                break;
            case R.id.tv_back: // 返回
                finish();
                break;
            case R.id.btn_filter: // 筛选
                // matchNums is filled only after showView has run, and it always holds "全部" from
                // then on, so the filter opens only after data has loaded.
                if (matchNums != null && matchNums.size() > 0) {
                    initFilterMatchDialog();
                } else {
                    Toast.makeText(this, "请等待数据加载完成后在进行筛选!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_option: // 更多
                initOptionPop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemOnClick(int position) {
        // Before the first load, switching play is refused, and the popup is still dismissed
        // below.
        if (!isLoaded) {
            showShortToast("比赛数据尚未加载完全,请稍后再试!");
        } else {
            this.position = position;
            gameId = gameList.get(this.position);
            showTitle(this.position);
            // Switches play on the rows already in dayMatchs, re-filtering them by the new play's
            // sale mask without a new request.
            showView(gameId);
        }
        if (gamePopWindow != null && gamePopWindow.isShowing()) {
            gamePopWindow.dismiss();
        }
    }

    @Override
    protected boolean onRestoreState(Bundle savedInstanceState) {
        return true;
    }

}
