/*
 * Shows a paged, sortable list of projects fetched over HTTP with Volley, filtered by a game
 * chosen from a popup grid, an optional sale period, optional search text and a sort column with
 * its order. Loads start in loadData or refresh, optionally go through loadSalePeriodData to pick
 * periodId, then reach loadProject, which picks one of three request methods. Each response writes
 * into projectList, which the adapter shares, and sets the LoadingLayout state. The fields gameId,
 * periodId, sortType, otype, pageIndex and pageSum are shared by all these steps. A loaded user
 * flag equal to "1" gates every load, and a broadcast with action "hm_center_refresh" triggers
 * refresh.
 */
package com.prirara.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.mobstat.StatService;
import com.prirara.activity.main.HMCenterActivity;
import com.prirara.adapter.HMPopupAdapter;
import com.prirara.adapter.ProjectExpandableAdapter;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.Period;
import com.prirara.bean.Project;
import com.prirara.bridge.ItemListener;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.SearchEditText;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshExpandableListView;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the title and as the ItemListener that HMPopupAdapter calls
 * back when a grid cell in the popup is tapped.
 */
public class FragmentHM extends BaseNFragment implements View.OnClickListener, ItemListener {

    /**
     * Also used as the Volley request tag, so cancelPendingRequests(TAG) in onDestroy and
     * onItemOnClick drops every request this fragment has queued.
     */
    private static final String TAG = "FragmentHM";
    /**
     * refresh
     */
    private SearchEditText searchEt;
    /**
     * Only closes the screen when the host activity is an HMCenterActivity.
     */
    private ImageButton backBt;
    private LoadingLayout loadingLayout;
    private PullToRefreshExpandableListView refreshLv;
    private ExpandableListView mView;
    private ProjectExpandableAdapter adapter;
    private UserSharePreference userSp;
    /**
     * Cached result of the user bean's getOpen() equalling "1". It is re-read before every load,
     * and when it is false each load path shows the empty state instead of sending a request.
     */
    private boolean isWhile = false;
    /**
     * Keeps onResume from registering broadcastReceiver a second time when the fragment resumes
     * again.
     */
    private boolean isReceiverRegistered = false;

    private LayoutInflater inflater;
    /**
     * title
     */
    private TextView titleTv;
    private ImageView titleImg;
    /**
     * Horizontal space on each side of the sort arrow inside one quarter-screen slot, set by
     * initArrowImageView and used by arrowAnimation.
     */
    private int arrowGap;
    /**
     * Arrow width as read from its layout params before initArrowImageView widens the view.
     */
    private int arrowImgWidth;
    /**
     * popupwindow
     */
    private PopupWindow popupWindow;

    /**
     * The same list instance is handed to ProjectExpandableAdapter. Page 1 responses clear and
     * refill it, and later pages append to it.
     */
    private List<Project> projectList = new ArrayList<Project>();
    /**
     * Game ids in popup order, so a popup position maps directly to an id. Index 0, "00", selects
     * the mode that ignores period and sort.
     */
    private List<String> titles = new ArrayList<String>(); // popup数据
    /**
     * "00" sends loadProject down the hot-list or search path; any other value uses
     * httpGetProject.
     */
    private String gameId = "00"; // 当前gameId
    /**
     * Stays empty until loadSalePeriodData picks a period. onItemOnClick resets it, so a newly
     * chosen game never reuses the previous game's period.
     */
    private String periodId = ""; // 当前期次ID
    /**
     * Sort field sent as "fsort", indexed by sortType. Index i matches column i in layouts,
     * updownLayouts, sortTvs, upImgs and downImgs.
     */
    private final String[] names = {"jindu", "money", "views", "aunum"};
    /**
     * Order flag per column: 0 is sent as dsort "descending" and 1 as an empty dsort. Column 0
     * starts at 0, so the default request is descending on names[0].
     */
    private int[] otype = {0, 1, 1, 1}; //每个进度、金额、人气、战绩 N个下划线状态
    /**
     * Index 0 is the normal icon and index 1 the highlighted one; XClick indexes these arrays with
     * otype values.
     */
    private int[] up_arrow = {R.drawable.hemai_up_normal, R.drawable.hemai_up_selected};
    private int[] down_arrow = {R.drawable.hemai_down_normal, R.drawable.hemai_down_selected};
    /**
     * Value of the HTTP Date header of the last period response. It is written in
     * parseNetworkResponse, which runs before onResponse, and then passed to
     * Period.getOtherGameList.
     */
    private String serverTime;
    private int position = 0;// 当前popup选项
    /**
     * Index of the active sort column. arrowAnimation also uses it as the arrow's starting slot,
     * so it must hold the slot the arrow is currently drawn at.
     */
    private int sortType = 0;// 当前排序类型<下划线的位置>
    private LinearLayout[] layouts = new LinearLayout[4]; //点击的时候是下划线
    private LinearLayout[] updownLayouts = new LinearLayout[4]; //上下排序 箭头
    private TextView[] sortTvs = new TextView[4];

    private ImageView[] upImgs = new ImageView[4];
    private ImageView[] downImgs = new ImageView[4];
    /**
     * Last page number that produced a successful response; pull-up asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * Page count from the "tp" field. While it is -1 and pageIndex is 0, the check 0 >= -1 is
     * true, so a pull-up before any response only ends the indicator and shows the toast.
     */
    private int pageSum = -1;// 总页数

    private Thread periodThread, projectThread;

    @Override
    protected int setLayout() {
        return R.layout.fragment_together_buy;
    }

    @Override
    protected void findViews(View view) {
        // Shared by the list adapter and the popup adapter.
        inflater = LayoutInflater.from(getActivity());
        searchEt = (SearchEditText) view.findViewById(R.id.et_search);
        backBt = (ImageButton) view.findViewById(R.id.btn_back);
        loadingLayout = (LoadingLayout) view
                .findViewById(R.id.loading_layout);
        refreshLv = (PullToRefreshExpandableListView) view
                .findViewById(R.id.together_buy);
        titleTv = (TextView) view.findViewById(R.id.dc_header_label);
        titleImg = (ImageView) view.findViewById(R.id.title_angle);
        // Must run before any arrowAnimation call, because it sets arrowGap and arrowImgWidth.
        initArrowImageView(view);

        layouts[0] = (LinearLayout) view.findViewById(R.id.hm_jindu);
        layouts[1] = (LinearLayout) view.findViewById(R.id.hm_money);
        layouts[2] = (LinearLayout) view.findViewById(R.id.hm_renshu);
        layouts[3] = (LinearLayout) view.findViewById(R.id.hm_zhanji);

        updownLayouts[0] = (LinearLayout) view.findViewById(R.id.hm_jindu_sort);
        updownLayouts[1] = (LinearLayout) view.findViewById(R.id.hm_money_sort);
        updownLayouts[2] = (LinearLayout) view.findViewById(R.id.hm_renshu_sort);
        updownLayouts[3] = (LinearLayout) view.findViewById(R.id.hm_zhanji_sort);

        sortTvs[0] = (TextView) view.findViewById(R.id.jindu_label);
        sortTvs[1] = (TextView) view.findViewById(R.id.jine_label);
        sortTvs[2] = (TextView) view.findViewById(R.id.renshu_label);
        sortTvs[3] = (TextView) view.findViewById(R.id.zhanji_label);

        upImgs[0] = (ImageView) view.findViewById(R.id.hm_jindu_up);
        upImgs[1] = (ImageView) view.findViewById(R.id.hm_money_up);
        upImgs[2] = (ImageView) view.findViewById(R.id.hm_renshu_up);
        upImgs[3] = (ImageView) view.findViewById(R.id.hm_zhanji_up);

        downImgs[0] = (ImageView) view.findViewById(R.id.hm_jindu_down);
        downImgs[1] = (ImageView) view.findViewById(R.id.hm_money_down);
        downImgs[2] = (ImageView) view.findViewById(R.id.hm_renshu_down);
        downImgs[3] = (ImageView) view.findViewById(R.id.hm_zhanji_down);
        // Marks column 0 as sorted descending from the start, which matches sortType 0 and
        // otype[0] = 0.
        downImgs[0].setImageResource(R.drawable.hemai_down_selected);
    }

    @Override
    protected void initialization() {
        userSp = new UserSharePreference(getActivity());
        // The same check is repeated before each load, because the flag in the stored user bean
        // can change while the fragment is alive.
        isWhile = userSp.getUserBean().getOpen().equals("1");
        // The order of these ids is the order of the popup cells; onItemOnClick resolves a tapped
        // position through this list.
        titles = new ArrayList<String>();
        titles.add("00");
        titles.add("jczq");
        titles.add("jclq");
        titles.add("bd");
        titles.add("84");
        titles.add("80");
        titles.add("81");
        titles.add("82");
        titles.add("83");
        titles.add("01");
        titles.add("03");
        titles.add("07");
        titles.add("50");
        titles.add("51");
        titles.add("53");
        titles.add("52");

        titleTv.setText("合买中心-推荐");
        // Also starts the first load. Volley delivers responses on the main thread after this
        // method returns, by which time mView and adapter below have been assigned.
        initPopupWindow();
        mView = refreshLv.getRefreshableView();
        // The adapter works on projectList itself, so the request methods change its contents and
        // then call adapter.refresh.
        adapter = new ProjectExpandableAdapter(mView, inflater, projectList);
        mView.setAdapter(adapter);
    }

    @Override
    protected void bindEvent() {
        // 左上返回按钮
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof HMCenterActivity) {
                    ((HMCenterActivity) getActivity()).finishView();
                }
            }
        });

        // A search reloads page 1, and loadProject reads the search text at that moment.
        searchEt.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {

            @Override
            public void onSearchClick(View view) {
                loadingLayout.setStatus(LoadingLayout.Loading);

                // 更新数据
                refreshData();
            }
        });

        // mView is only assigned in initialization, so this method depends on initialization
        // having run first.
        mView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView,
                                        View view, int groupPosition, long id) {

                // Returning true consumes the tap, so taps on a group header neither expand nor
                // collapse it.
                return true;
            }
        });

        titleTv.setOnClickListener(this);

        for (int i = 0; i < layouts.length; i++) {
            // setOnClickListener makes a view clickable, so setClickable(false) has to come after
            // it. Sorting stays disabled until onItemOnClick switches to a game other than "00".
            layouts[i].setOnClickListener(new XClick(i));
            layouts[i].setClickable(false);
        }

        refreshLv
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ExpandableListView> refreshView) {
                        // 更新数据
                        refreshData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ExpandableListView> refreshView) {
                        // 更新数据
                        if (pageIndex >= pageSum) {
                            refreshLv.onRefreshComplete();
                            showShortToast(getString(R.string.usercenter_hasgonelast));
                        } else {
                            // Passes false so appending a page does not jump the list back to the
                            // top.
                            loadProject(pageIndex + 1, false);
                        }

                    }
                });
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadingLayout.setStatus(LoadingLayout.Loading);
                // 更新数据
                refreshData();
            }
        });
    }

    @Override
    protected void onCreateView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only once keeps a single receiver active for the lifetime of the fragment.
        if (!isReceiverRegistered) {
            isReceiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("hm_center_refresh");
            // The broadcast leads to refresh(), which fetches the period again for games that need
            // one.
            getActivity().registerReceiver(broadcastReceiver, filter);
        }
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fastDismissProgressDialog();
        getActivity().unregisterReceiver(broadcastReceiver);
        // Cancelled Volley requests deliver no callbacks, so no response reaches the views after
        // the fragment is destroyed.
        VolleyController.getInstance(getActivity()).cancelPendingRequests(TAG);
    }

    /**
     * 初始化 popupWindow 并菜单加载数据
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.grid, null);
        final GridView grid = (GridView) view.findViewById(R.id.gridview);
        // Builds a four-column grid of the ids in titles. The adapter receives this fragment as
        // its ItemListener, so a tapped cell calls onItemOnClick.
        grid.setNumColumns(4);
        HMPopupAdapter adapter = new HMPopupAdapter(this, inflater,
                titles, 0);
        grid.setAdapter(adapter);

        // The popup is focusable, and the background drawable is what lets a touch outside the
        // popup dismiss it on older Android versions.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Resets the title indicator that onClick switched when it showed the popup.
                titleImg.setImageResource(R.drawable.triangle_black);

            }
        });

        // First load for the initial game "00"; true scrolls the list to the top once data
        // arrives.
        loadData(true);
    }

    /**
     * Chooses the load route for the current gameId. Games that GameConfig marks as MP, ZC or BD
     * fetch a period first; every other game goes straight to page 1. isItemClick is passed
     * through to the response handlers.
     */
    private void loadData(boolean isItemClick) {
        isWhile = userSp.getUserBean().getOpen().equals("1");
        if (!isWhile) {
            LogUtils.d(TAG, "TAG 1");
            loadingLayout.setEmptyText("当前没有合买方案").setStatus(LoadingLayout.Empty);
        } else {
            loadingLayout.setStatus(LoadingLayout.Loading);
            if (GameConfig.isMP(gameId) || GameConfig.isZC(gameId)
                    || GameConfig.isBD(gameId)) {
                loadSalePeriodData(isItemClick);
            } else {
                loadProject(1, isItemClick);
            }
        }
    }

    /**
     * 获取期次
     */
    public void loadSalePeriodData(final boolean isItemClick) {
        // Requests the periods on sale for gameId. The response picks periodId and, if one is
        // found, loads page 1 of projects for it.
        String url = ProtocolConfig.getHmSalePeriodData(gameId);
        LogUtils.d(TAG, "http请求地址:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                LogUtils.d(TAG, "Http请求成功:" + res);
                ResponseResult rr = new ResponseResult(res);
                if (rr.isReqSuccess()) {
                    List<Period> plist;
                    // For JCZQ and JCLQ ids the periods come from the "row" of getRows(); for
                    // other ids they come from the "period" object, parsed together with gameId
                    // and the captured serverTime.
                    if (GameConfig.isJCZQ(gameId) || GameConfig.isJCLQ(gameId)) {
                        plist = Period.getMatchList(((JSONObject) rr.getRows()).opt("row"));
                    } else {
                        plist = Period.getOtherGameList(rr.getJsonResult().optJSONObject("period").opt("row"), gameId, serverTime);
                    }
                    if (plist.size() > 0) {
                        // Uses the natural order of Period, and the choice of period below depends
                        // on that order.
                        Collections.sort(plist);
                        // For BD the first period in sorted order with state > 0 wins, and the
                        // last one is used if none qualifies. Example: states [0, 2, 1] select the
                        // second period; states [0, 0] select the last.
                        if (GameConfig.isBD(gameId)) {
                            Period p = null;
                            for (Period period : plist) {
                                if (period.getState() > 0) {
                                    p = period;
                                    break;
                                }
                            }
                            if (p == null) {
                                p = plist.get(plist.size() - 1);
                            }
                            periodId = p.getPeriodId();
                        } else {
                            // Other games take the first period after sorting.
                            periodId = plist.get(0).getPeriodId();
                        }
                        LogUtils.i(TAG, "当前期 -- > " + periodId);
                        // An empty period id shows the empty state instead of sending a project
                        // request with an empty pid.
                        if (StringUtil.isNotEmpty(periodId)) {
                            loadProject(1, isItemClick);
                        } else {
                            loadingLayout.setEmptyText("当前期次暂无方案").setStatus(LoadingLayout.Empty);
                        }
                    } else {
                        loadingLayout.setEmptyText("当前期次暂无方案").setStatus(LoadingLayout.Empty);
                    }
                } else {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only network-level failures reach this listener; a reply with a failure status
                // is handled in onResponse as Error.
                loadingLayout.setStatus(LoadingLayout.No_Network);
                showShortToast(VolleyErrorHelper.getMessage(volleyError));
            }
        }) {
            // Runs on a Volley worker thread. It stores the Date header before onResponse runs and
            // decodes the body as UTF-8 regardless of the charset in the headers; a decoding
            // failure becomes a ParseError and reaches the error listener.
            @Override
            protected Response<String> parseNetworkResponse(
                    NetworkResponse response) {
                Response<String> parsed;
                try {
                    // Get Response headers
                    Map<String, String> responseHeaders = response.headers;
                    // parse the date string in the header
                    serverTime = responseHeaders.get("Date");

                    // response string
                    String parsedString = new String(response.data, "UTF-8");
                    LogUtils.e(TAG, serverTime);
                    parsed = Response.success(parsedString,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    parsed = Response.error(new ParseError(e));
                }
                return parsed;
            }
        };
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    /**
     * 获取方案列表
     */
    private void loadProject(int pageId, Boolean isItemClick) {
        // The sort field and order come from the active column at the time of the call. A column
        // tap changes sortType and otype before calling this method.
        final String sort = names[sortType];
        final int order = otype[sortType]; //0和1两种下划线(或倒序或正序)
        // Text equal to the placeholder string counts as no search.
        String find = searchEt.getText().toString().equals("请输入用户名") ? "" : searchEt.getText().toString();
        isWhile = userSp.getUserBean().getOpen().equals("1");
        if (!isWhile) {
            LogUtils.d(TAG, "TAG 2");
            loadingLayout.setEmptyText("当前没有合买方案").setStatus(LoadingLayout.Empty);
        } else {
            // For "00", period, sort and order are not sent. Non-empty search text selects the
            // search request, and otherwise the hot list is fetched.
            if ("00".equals(gameId)) {// GAME_ALL
                if (StringUtil.isNotEmpty(find)) {
                    // 热门搜索
                    httpGetHotSearch(pageId, find, isItemClick);
                } else {
                    httpGetHotProject(pageId, isItemClick);
                }

            } else {
                // 其他彩种
                DebugLogUtil.d("sort == " + sort + "  ; order == " + order);
                // periodId can be empty here for games that skip loadSalePeriodData.
                httpGetProject(gameId, periodId, pageId, sort, order, find,
                        isItemClick);
            }
        }
    }

    /**
     * 获取热门Http
     *
     * @param pn
     */
    private void httpGetHotProject(final int pn, final Boolean isItemClick) {
        // GETs one page of the hot list with the app token as cookie. Success fills projectList
        // and the adapter; otherwise it sets the error or empty state.
        String url = ProtocolConfig.getHotProject(pn);
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        // Called first, so the pull indicator stops for every outcome, including a
                        // parse failure.
                        refreshLv.onRefreshComplete();
                        try {
                            JSONObject json1 = new JSONObject(response);

                            JSONObject json = json1.getJSONObject("Resp");
                            // This endpoint reports its status as "errcode", while the other two
                            // use "code".
                            int code = json.getInt("errcode");
                            if (code == 0) {

                                JSONObject countJson = json
                                        .getJSONObject("recordcount");
                                // The values are discarded, but getInt throws when a key is
                                // missing or not a number, so a reply without them ends in the
                                // parse-error state.
                                countJson.getInt("records");
                                countJson.getInt("pagesize");
                                countJson.getInt("eachnum");
                                // Used as the page count that limits pull-up loading.
                                int projectSum = countJson.getInt("tp");

                                List<Project> plist = new ArrayList<Project>();
                                // A missing or null "row" means no projects on this page.
                                boolean hasRows = json.isNull("row") ? false : true;
                                if (hasRows) {
                                    plist = Project.getList(json.opt("row"));
                                }
                                DebugLogUtil.e("projectSum == " + plist.size());
                                pageSum = projectSum;
                                // A page count of 0 or a missing "row" shows the empty state and
                                // leaves projectList and pageIndex unchanged.
                                if (pageSum != 0 && hasRows) {

                                    pageIndex = pn;
                                    // Page 1 replaces the list and later pages append. Example:
                                    // after page 1 with 30 projects, page 2 with 30 more leaves 60
                                    // in projectList.
                                    if (pageIndex <= 1) {
                                        projectList.clear();
                                    }
                                    projectList.addAll(plist);

                                    DebugLogUtil.e("projectSum == " + projectList.size());
                                    adapter.refresh(projectList);
                                    // Only loads started by choosing a game scroll back to the
                                    // top; refreshes and pull-ups keep the current position.
                                    if (isItemClick) {
                                        refreshLv.getRefreshableView().setSelection(0);
                                    }
                                    // Collapses the groups so freshly loaded data is always shown
                                    // collapsed.
                                    for (int i = 0; i < refreshLv.getRefreshableView().getCount(); i++) {
                                        refreshLv.getRefreshableView().collapseGroup(i);
                                    }
                                    loadingLayout.setStatus(LoadingLayout.Success);
                                } else {
                                    LogUtils.d(TAG, "TAG 3");
                                    loadingLayout.setEmptyText("当前没有合买方案").setStatus(LoadingLayout.Empty);
                                }

                            } else {
                                String desc = json.getString("errdesc");
                                loadingLayout.setErrorText(desc).setStatus(LoadingLayout.Error);
                            }
                        } catch (Exception e) {
                            loadingLayout.setErrorText("数据解析异常").setStatus(LoadingLayout.Error);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLv.onRefreshComplete();
                loadingLayout.setStatus(LoadingLayout.No_Network);
            }
        });
        // The app token is sent as the cookie; the search and project requests send it the same
        // way.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);

    }

    /**
     * 获取搜索Http
     *
     * @param pn
     * @param word
     */
    private void httpGetHotSearch(final int pn, String word,
                                  final Boolean ItemClick) {
        // POSTs the search with page number, a page size of 30 and the search word. The response
        // is handled like the hot list, except that the status key is "code" and the empty text
        // differs.
        String url = ProtocolConfig.getHotProject_search();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pn", "" + pn);
        map.put("ps", 30 + "");
        map.put("find", word);
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        refreshLv.onRefreshComplete();
                        try {
                            JSONObject json1 = new JSONObject(response);

                            JSONObject json = json1.getJSONObject("Resp");
                            int code = json.getInt("code");
                            if (code == 0) {

                                JSONObject countJson = json
                                        .getJSONObject("recordcount");
                                countJson.getInt("records");
                                countJson.getInt("pagesize");
                                countJson.getInt("eachnum");
                                int projectSum = countJson.getInt("tp");

                                List<Project> plist = new ArrayList<Project>();
                                boolean hasRows = json.isNull("row") ? false : true;
                                if (hasRows) {
                                    plist = Project.getList(json.opt("row"));
                                }
                                DebugLogUtil.e("projectSum == " + plist.size());
                                pageSum = projectSum;
                                if (pageSum != 0 && hasRows) {

                                    pageIndex = pn;
                                    if (pageIndex <= 1) {
                                        projectList.clear();
                                    }
                                    projectList.addAll(plist);

                                    DebugLogUtil.e("projectSum == " + projectList.size());
                                    adapter.refresh(projectList);
                                    if (ItemClick) {
                                        refreshLv.getRefreshableView().setSelection(0);
                                    }
                                    for (int i = 0; i < refreshLv.getRefreshableView().getCount(); i++) {
                                        refreshLv.getRefreshableView().collapseGroup(i);
                                    }
                                    loadingLayout.setStatus(LoadingLayout.Success);
                                } else {
                                    loadingLayout.setEmptyText("暂无数据").setStatus(LoadingLayout.Empty);
                                }

                            } else {
                                String desc = json.getString("errdesc");
                                loadingLayout.setErrorText(desc).setStatus(LoadingLayout.Error);
                            }
                        } catch (Exception e) {
                            loadingLayout.setErrorText("数据解析异常").setStatus(LoadingLayout.Error);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLv.onRefreshComplete();
                loadingLayout.setStatus(LoadingLayout.No_Network);
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);

    }

    /**
     * 根据彩种获取Http
     *
     * @param gameId
     * @param periodId
     * @param pn
     */
    private void httpGetProject(String gameId, String periodId,
                                final int pn, String sort, int order, String find,
                                final Boolean isItemClick) {
        // POSTs page pn of projects for one game or a family of games, with period, sort field,
        // order and search text. It parses each row into a Project by hand.
        String url = ProtocolConfig.getHMProject();
        HashMap<String, String> map = new HashMap<String, String>();
        // This field is always sent as "0".
        map.put("state", "0");
        map.put("pn", "" + pn);
        map.put("ps", "30");
        // "84" is tested before the family checks and sent unchanged. BD, JCZQ, JCLQ and GYJ ids
        // are replaced by comma-separated id lists, and any other id is sent as it is.
        if ("84".equals(gameId)) {
            gameId = "84";
        } else if (GameConfig.isBD(gameId)) {
            gameId = "85,86,87,88,89";
        } else if (GameConfig.isJCZQ(gameId)) {
            gameId = "70,72,90,91,92,93";
        } else if (GameConfig.isJCLQ(gameId)) {
            gameId = "71,94,95,96,97";
        } else if (GameConfig.isGYJ(gameId)) {
            gameId = "98,99";
        }
        map.put("gid", gameId);//gameId
        map.put("pid", periodId);//periodId
        map.put("fsort", sort);//sortType
        // Example: with the defaults, column 0 has otype 0, so dsort is "descending"; after one
        // tap on that column otype becomes 1 and dsort is sent empty.
        map.put("dsort", order == 0 ? "descending" : "");//order

        map.put("find", find);

        LogUtils.d(TAG, "Http请求参数:" + map.toString());
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        refreshLv.onRefreshComplete();
                        try {
                            JSONObject json1 = new JSONObject(response);
                            JSONObject json = json1.getJSONObject("Resp");
                            int code = json.getInt("code");
                            if (code == 0) {
                                // This endpoint wraps its count and rows in an "xml" object.
                                // Without it a specific error text is shown.
                                boolean isXmlExist = json.isNull("xml") ? false
                                        : true;
                                if (isXmlExist) {
                                    JSONObject json2 = json.getJSONObject("xml");
                                    JSONObject countJson = json2
                                            .getJSONObject("recordcount");
                                    countJson.getInt("records");
                                    countJson.getInt("pagesize");
                                    countJson.getInt("eachnum");
                                    int projectSum = countJson.getInt("tp");

                                    List<Project> plist = new ArrayList<Project>();
                                    boolean hasRow = json2.isNull("row") ? false
                                            : true;
                                    if (hasRow) {
                                        // row 可能是单个对象或数组
                                        Object obj = json2.get("row");
                                        JSONArray row = new JSONArray();
                                        if (obj instanceof JSONObject) {
                                            row.put(obj);
                                        } else if (obj instanceof JSONArray) {
                                            row = (JSONArray) obj;
                                        }
                                        int rowCount = row.length();
                                        for (int i = 0; i < rowCount; i++) {
                                            JSONObject item = row.getJSONObject(i);
                                            Project pro = new Project();
                                            // gid is passed through StringUtil.getLeftPadding with
                                            // "0" and 2, the two-character form of the ids in
                                            // titles, such as "03".
                                            pro.setGameId(StringUtil.getLeftPadding(item.getString("gid"), "0", 2));
                                            // Every field is read with getString or getInt, so one
                                            // missing or non-numeric key in any row throws. The
                                            // whole page then ends in the parse-error state rather
                                            // than skipping that row.
                                            pro.setCnickid(item.getString("cnickid"));
                                            pro.setIstate(item.getInt("istate"));
                                            pro.setIorder(item.getInt("iorder"));
                                            pro.setCprojid(item.getString("cprojid"));
                                            pro.setIopen(item.getInt("iopen"));
                                            pro.setNid(item.getInt("nid"));
                                            pro.setAunum(item.getInt("aunum"));
                                            pro.setIplay(item.getInt("iplay"));
                                            pro.setIupload(item.getInt("iupload"));
                                            pro.setIfile(item.getInt("ifile"));
                                            pro.setIwrate(item.getInt("iwrate"));
                                            pro.setAgnum(item.getInt("agnum"));
                                            pro.setJindu(item.getInt("jindu"));
                                            pro.setPnum(item.getInt("pnum"));
                                            pro.setViews(item.getInt("views"));
                                            pro.setNums(item.getInt("nums"));
                                            pro.setMoney(item.getInt("money"));
                                            pro.setLnum(item.getInt("lnum"));
                                            pro.setUserid(item.getString("cuserid"));
                                            plist.add(pro);
                                        }
                                    }
                                    DebugLogUtil.e("projectSum == " + plist.size());
                                    pageSum = projectSum;
                                    // Same rule as the other two handlers: both a nonzero page
                                    // count and a present row are needed before the list is
                                    // touched.
                                    if (pageSum != 0 && hasRow) {

                                        pageIndex = pn;
                                        if (pageIndex <= 1) {
                                            projectList.clear();
                                        }

                                        projectList.addAll(plist);
                                        DebugLogUtil.e("projectSum == " + projectList.size());
                                        adapter.refresh(projectList);
                                        if (isItemClick) {
                                            refreshLv.getRefreshableView().setSelection(0);
                                        }
                                        for (int i = 0; i < refreshLv.getRefreshableView().getCount(); i++) {
                                            refreshLv.getRefreshableView().collapseGroup(i);
                                        }
                                        loadingLayout.setStatus(LoadingLayout.Success);
                                    } else {
                                        loadingLayout.setEmptyText("暂无数据").setStatus(LoadingLayout.Empty);
                                    }

                                } else {
                                    loadingLayout.setErrorText("响应数据格式错误,未加载到数据").setStatus(LoadingLayout.Error);
                                }

                            } else {
                                String desc = json.getString("errdesc");
                                loadingLayout.setErrorText(desc).setStatus(LoadingLayout.Error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingLayout.setErrorText("数据解析异常").setStatus(LoadingLayout.Error);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLv.onRefreshComplete();
                loadingLayout.setStatus(LoadingLayout.No_Network);
                error.printStackTrace();
                // Unlike the other two project requests, this failure also shows a toast with the
                // Volley error message.
                showShortToast(VolleyErrorHelper.getMessage(error));
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    /**
     * Called by the broadcast receiver. It follows the same routing as loadData but does not set
     * the Loading state and passes false, so the list keeps its scroll position.
     */
    public void refresh() {
        isWhile = userSp.getUserBean().getOpen().equals("1");
        LogUtils.d(TAG, "isWhile : " + isWhile);
        if (isWhile) {
            if (GameConfig.isMP(gameId) || GameConfig.isZC(gameId)
                    || GameConfig.isBD(gameId)) {
                loadSalePeriodData(false);
            } else {
                loadProject(1, false);
            }
        } else {
            LogUtils.d(TAG, "TAG 4");
            loadingLayout.setEmptyText("当前没有合买方案").setStatus(LoadingLayout.Empty);
        }
    }

    /**
     * 更新数据
     */
    private void refreshData() {
        // Reloads page 1 with the current periodId and does not fetch the period again. When the
        // flag is off, it ends the pull indicator and shows the empty state.
        isWhile = userSp.getUserBean().getOpen().equals("1");
        LogUtils.d(TAG, "userSp.getUserBean.toString" + userSp.getUserBean().toString());
        if (isWhile) {
            loadProject(1, false);
        } else {
            refreshLv.onRefreshComplete();
            loadingLayout.setEmptyText("当前没有合买方案").setStatus(LoadingLayout.Empty);
        }
    }

    /**
     * 动画效果
     */
    private void arrowAnimation(int type) {
        // The slot width: two gaps plus the arrow width equals a quarter of the screen up to
        // integer rounding. Example: a 1080 px screen with a 60 px arrow gives gap (270 - 60) / 2
        // = 105 and displacement 270, so moving from column 1 to column 3 translates the arrow
        // from 270 to 810 px.
        int displacement = arrowGap * 2 + arrowImgWidth;
        TranslateAnimation animation = new TranslateAnimation(sortType
                * displacement, type
                * displacement, 0, 0);
        // Keeps the arrow at its end position. The next animation starts from sortType *
        // displacement, so sortType must be updated here to chain the moves.
        animation.setFillAfter(true);
        animation.setDuration(350);
        sortType = type;
        arrowImg.startAnimation(animation);
        for (int i = 0; i < 4; i++) {
            // Highlights the label of the new column and greys the other three.
            sortTvs[i].setTextColor(ContextCompat.getColor(getActivity(), (type == i ? R.color.main_color
                    : R.color.tv_grey)));
        }
    }

    // 箭头布局
    private ImageView arrowImg;

    /**
     * Reads the arrow width from its layout params before widening the view to a quarter of the
     * screen. The layout must give the arrow a fixed pixel width, because a MATCH_PARENT or
     * WRAP_CONTENT value is negative and would spoil arrowGap.
     */
    private void initArrowImageView(View view) {
        arrowImg = (ImageView) view.findViewById(R.id.bottom_arrow);
        int screenWidth = DisplayUtil.getDisplayWidth(getActivity());
        arrowImgWidth = arrowImg.getLayoutParams().width;
        arrowGap = (screenWidth / 4 - arrowImgWidth) / 2;
        ViewGroup.LayoutParams mLayoutParams = arrowImg.getLayoutParams();
        mLayoutParams.width = screenWidth / 4;
        arrowImg.setLayoutParams(mLayoutParams);
    }

    /**
     * popupwindow 点击事件
     */
    @Override
    public void onItemOnClick(int pos) {
        // Switches to the game at popup position pos. It cancels this fragment's queued requests,
        // clears periodId, resets the sort controls and starts a fresh load.
        position = pos;
        gameId = titles.get(position);
        if (periodThread != null && periodThread.isAlive()) {
            periodThread.interrupt();
            periodThread = null;
        }
        if (projectThread != null && projectThread.isAlive()) {
            projectThread.interrupt();
            projectThread = null;
        }
        // Cancelling stops late responses for the previous game from overwriting the list of the
        // new one.
        VolleyController.getInstance(getActivity()).cancelPendingRequests(TAG);

        periodId = "";
        titleTv.setText(position == 0 ? "合买中心-推荐" : GameConfig.getGameName(gameId));
        // Clears the fill-after translation so the arrow is not left at the previous game's
        // column.
        arrowImg.clearAnimation();
        // Position 0 hides and disables the sort controls, because the "00" requests send no sort;
        // sortType and otype keep their old values.
        if (position == 0) {//切换为 合买中心-推荐 时候
            arrowImg.setVisibility(View.GONE);
            for (TextView sortTv : sortTvs) {
                sortTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.tv_grey));
            }
            for (LinearLayout linearLayout : updownLayouts) {
                linearLayout.setVisibility(View.GONE);
            }
            for (LinearLayout linearLayout : layouts) {
                linearLayout.setClickable(false);
            }

        } else {//切换为其他彩种的时候
            // Animates the arrow from the slot of the previous sortType back to column 0 and sets
            // sortType to 0. Together with the otype reset below, every new game starts as
            // descending on column 0.
            arrowAnimation(0);
            arrowImg.setVisibility(View.VISIBLE);    // 箭头布局
            for (LinearLayout linearLayout : layouts) {
                linearLayout.setClickable(true);
            }
            otype = new int[]{0, 1, 1, 1};

            for (ImageView upImage : upImgs) {
                upImage.setImageResource(R.drawable.hemai_up_normal);
            }
            for (ImageView downImage : downImgs) {
                downImage.setImageResource(R.drawable.hemai_down_normal);
            }
            downImgs[0].setImageResource(R.drawable.hemai_down_selected);
            for (LinearLayout linearLayout : updownLayouts) {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Uses true so the list scrolls to the top once the new game's data arrives.
        loadData(true);
    }

    @Override
    public void onClick(View v) {
        // Only the title label is handled here; the column taps use XClick.
        switch (v.getId()) {
            case R.id.dc_header_label:
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Shows the grid under the title and highlights the indicator, which the
                        // dismiss listener resets.
                        popupWindow.showAsDropDown(titleTv); // 显示在自身下面
                        titleImg.setImageResource(R.drawable.triangle_orange);
                    }
                }
                break;
        }
    }

    /**
     * Click handler for one sort column; pos is the column index into names, otype and the view
     * arrays.
     */
    class XClick implements View.OnClickListener {

        private int pos;

        public XClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Switching columns resets the old column to order 1 with both icons normal, then
            // moves the arrow to the new column.
            if (sortType != pos) {
                otype[sortType] = 1;
                upImgs[sortType].setImageResource(up_arrow[0]);
                downImgs[sortType].setImageResource(down_arrow[0]);
                arrowAnimation(pos);
            }
            // Highlights the icon for the order about to be sent, then flips the flag. Example:
            // the first tap on column 1 (otype 1) highlights the down icon and sets otype 0, so
            // "descending" is sent; a second tap highlights the up icon and sends an empty dsort.
            upImgs[pos].setImageResource(up_arrow[1 - otype[pos]]);
            downImgs[pos].setImageResource(down_arrow[otype[pos]]);
            otype[pos] = 1 - otype[pos];
            sortType = pos;
            // Reloads from page 1 with the new sort, keeping the scroll position.
            loadProject(1, false);
        }

    }

    /**
     * Registered in onResume for the "hm_center_refresh" action and unregistered in onDestroy.
     * Each broadcast runs refresh(), which re-checks the user flag.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

}
