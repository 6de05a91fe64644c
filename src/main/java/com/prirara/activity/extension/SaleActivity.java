/*
 * Shows a paged sales ranking with sale and commission totals for a date range and an optional
 * user name. onCreate sets a one-week default range and starts loading. The Search button copies
 * the picked dates and name into scBean, which every request reads, so picker changes take effect
 * only after a search. loadData and loadSumData each run one network call on a background thread
 * and post the result back. The list, page counters and totals are written only on the main
 * thread, and a thread-identity check drops replies from superseded requests.
 */
package com.prirara.activity.extension;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.ExSaleAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.SaleBean;
import com.prirara.bean.ScreenBean;
import com.prirara.config.SystemConfig;
import com.prirara.net.protocal.ExtensionProtocal;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.KeyboardUtils;
import com.prirara.util.ViewUtil;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * @Description: 销量排行页面
 */
public class SaleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These codes are handled by handler below. MSG_SHOW_ERROR carries its hint text in msg.obj;
     * the other three are sent empty.
     */
    private final int MSG_SHOW_ERROR = 0;//显示错误

    private final int MSG_NO_LOGIN = 1;//未登录操作

    private final int MSG_REFRESH_SUCCESS = 2;//获取数据成功

    private final int MSG_GET_SUM_SUCCESS = 3;//获取全部总和数据成功

    private PullToRefreshListView refreshListView;

    private ExSaleAdapter adapter;

    private List<SaleBean> saleList;

    /**
     * pageIndex is the last page merged into saleList (0 before any success), and totalPages is
     * the tp from the latest reply. Pull-up compares the two to decide whether another page
     * exists.
     */
    private int pageIndex = 0, totalPages = 0;

    private RelativeLayout nullDataRl;

    private TextView titleTv, startDateTv, endDateTv, hintTv, saleTv, commissionTv;

    private LinearLayout screenLl;

    private Button screenBtn, searchBtn;

    private ImageButton backBtn;

    private EditText nameEt;

    private SmoothProgressBar topProgressBar;

    /**
     * Kept in step with screenLl's visibility and the filter button icon by showScreen.
     */
    private boolean isExpand = false;

    /**
     * These hold the newest workers. A worker's posted result is applied only while it is still
     * the thread stored here.
     */
    private Thread saleThread, saleSumThread;

    /**
     * The two dates are text that is parsed elsewhere with the yyyy-MM-dd pattern. saleSum and
     * commissionSum hold the last totals, which MSG_GET_SUM_SUCCESS displays.
     */
    private String endDate, startDate, saleSum, commissionSum;

    private View dismissScreenView;

    private TimePickerView startDatePv, endDatePv;

    /**
     * Starts empty, so the first load relies on the default dates in getRequestMap. It is filled
     * only when Search passes the range check.
     */
    private ScreenBean scBean = new ScreenBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale);
        initParams();
        initView();
        // Type 0 with page 1 also fetches the totals and replaces the list.
        loadData(0, 1);
    }

    @Override
    protected void onDestroy() {
        // Removing queued messages and runnables keeps pending work from touching views. Nulling
        // the fields makes a later posted result from a running worker fail its identity check.
        handler.removeCallbacksAndMessages(null);
        saleThread = null;
        saleSumThread = null;
        super.onDestroy();
    }

    /**
     * @Description: 初始化参数
     */
    private void initParams() {
        saleList = new ArrayList<SaleBean>();
        //获取起始时间
        endDate = DateUtil.getCurrentDate();//当前时间
        // Same one-week default as the fallbacks in getRequestMap, so the dates shown match the
        // first request.
        startDate = DateUtil.getDate(new Date(), Calendar.DATE, -7);//一周前的时间
    }

    /**
     * @Description: 初始化
     */
    private void initView() {

        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);

        startDateTv = (TextView) findViewById(R.id.tv_start_date);//开始日期
        endDateTv = (TextView) findViewById(R.id.tv_end_date);//结束日期
        nameEt = (EditText) findViewById(R.id.et_name);//用户名
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_refresh);//刷新控件

        topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);

        screenBtn = (Button) findViewById(R.id.btn_info);
        searchBtn = (Button) findViewById(R.id.btn_search);
        screenLl = (LinearLayout) findViewById(R.id.ll_screen);
        nullDataRl = (RelativeLayout) findViewById(R.id.null_data);

        hintTv = (TextView) findViewById(R.id.null_hint);

        saleTv = (TextView) findViewById(R.id.tv_sale);//销量
        commissionTv = (TextView) findViewById(R.id.tv_commission);//佣金

        dismissScreenView = findViewById(R.id.view_dismiss);

        screenBtn.setVisibility(View.VISIBLE);//显示筛选按钮
        //注册点击事件
        startDateTv.setOnClickListener(this);
        endDateTv.setOnClickListener(this);
        screenBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        dismissScreenView.setOnClickListener(this);

        titleTv.setText("销量排行");//显示标题文字

        startDateTv.setText(startDate);
        endDateTv.setText(endDate);
        screenBtn.setBackgroundResource(R.drawable.ic_screen_normal);

        //设置ListView显示的adapter
        adapter = new ExSaleAdapter(SaleActivity.this, saleList);
        refreshListView.setAdapter(adapter);
        // The adapter gets the range too, and it is updated again on each accepted search.
        adapter.setTime(startDate, endDate);

        //刷新事件监听
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // loadData(0, 1) refetches the totals and page 1, and page 1 clears saleList once
                // its reply arrives.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadData(0, 1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // With pageIndex 2 and totalPages 3 this loads page 3. Once pageIndex reaches 3,
                // or totalPages is 0 after an empty reply, the header is closed with a last-page
                // toast instead.
                if (pageIndex >= totalPages) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            Toast.makeText(SaleActivity.this, R.string.usercenter_hasgonelast,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadData(1, pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });

        //初始化日期控件
        initTimePickView();
    }

    /**
     * @Description: 初始化日期选择控件
     */
    private void initTimePickView() {
        //获取现在时间
        Calendar calendar = Calendar.getInstance();
        //时间选择器
        startDatePv = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //年份设置可选范围比现在年份早20年
        startDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        //默认选中一周前的时间
        startDatePv.setTime(DateUtil.getDate2(new Date(), Calendar.DATE, -7));
        //是否循话滚动
        startDatePv.setCyclic(false);
        //是否点击外围空白处关闭控件
        startDatePv.setCancelable(true);
        //设置时间回调监听
        startDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            // The check compares the picked day as formatted text with endDate, so the order is
            // right only while both share one fixed-width year-month-day form. A start equal to
            // the end date is accepted.
            @Override
            public void onTimeSelect(Date date) {
                // The chosen start date must be strictly earlier than now and not later than the
                // end date.
                if (DateUtil.getDate(date, Calendar.DATE, 0).compareTo(endDate) > 0) {
                    toast_bottomShow("起始日期不能晚于截止日期!");
                } else if (date.getTime() < new
                        Date().getTime()) {//是否晚于当前时间
                    // The pick updates only startDate and its label. Requests keep using scBean
                    // until Search.
                    startDate = DateUtil.getDate(date, Calendar.DATE, 0);
                    startDateTv.setText(startDate);
                } else
                    toast_bottomShow("选定日期不能晚于当前日期!");
            }
        });

        //时间选择器
        endDatePv = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //年份设置可选范围比现在年份早20年
        endDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        //默认选中现在的时间
        endDatePv.setTime(new Date());
        //是否循话滚动
        endDatePv.setCyclic(false);
        //是否点击外围空白处关闭控件
        endDatePv.setCancelable(true);
        //设置时间回调监听
        endDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A pick earlier than the start day's midnight is rejected, but any time on the
                // start day passes, so a one-day range is allowed.
                if (date.getTime() < DateUtil.getDate(startDate, "yyyy-MM-dd").getTime()) { //是否早于起始日期

                    toast_bottomShow("截止日期不能晚于起始日期!");

                } else if (date.getTime() > new Date().getTime()) {//是否晚于当前时间

                    toast_bottomShow("选定日期不能晚于当前日期!");

                } else {
                    // As with the start picker, the new value reaches requests only through a
                    // later Search.
                    endDate = DateUtil.getDate(date, Calendar.DATE, 0);
                    endDateTv.setText(endDate);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, including ones on the date labels that open a
        // picker.
        KeyboardUtils.hideSoftInput(SaleActivity.this);
        switch (v.getId()) {
            case R.id.btn_search://搜索数据

                //时间筛选检查
                if (DateUtil.get3MonthAgo(DateUtil.getDate(endDate, "yyyy-MM-dd")).getTime() >
                        DateUtil.getDate(startDate, "yyyy-MM-dd").getTime()) {//时间跨度超过3个月

                    // The range is rejected when the start is earlier than the instant
                    // DateUtil.get3MonthAgo derives from the end date. A start exactly at that
                    // instant passes.
                    toast_bottomShow("只能查询时间跨度为3个月内的数据,请重新选择时间!");

                } else {
                    //保存筛选条件
                    scBean.setEtime(endDate);
                    scBean.setStime(startDate);
                    // The trimmed name may be empty, and it is sent as owner as is.
                    scBean.setUserName(nameEt.getText().toString().trim());

                    adapter.setTime(startDate, endDate);//更新Adapter的时间

                    // The dialog is dismissed by whichever handler message ends the load:
                    // MSG_SHOW_ERROR, MSG_NO_LOGIN or MSG_REFRESH_SUCCESS.
                    showMProgressDialog("获取数据中...");
                    loadData(0, 1);
                }
                break;
            case R.id.btn_info://显示筛选页
                // Each tap flips the panel between open and closed.
                isExpand = !isExpand;
                showScreen(isExpand);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_start_date://起始日期选择
                startDatePv.show();
                break;
            case R.id.tv_end_date://截止日期选择
                endDatePv.show();
                break;
            // A tap on the dismiss view only closes the panel and never opens it.
            case R.id.view_dismiss:
                showScreen(false);
                break;
            default:
                break;
        }
    }


    /**
     * @param obj : JSONObject /JSONArray 数组
     * @return: List<SaleBean>
     * @Description: 根据JOSN对象获取SaleBean列表数据
     */
    private List<SaleBean> getSales(Object obj) {
        // Each row needs cnickid, xl and yj. If a row lacks one or holds an unparsable number,
        // parsing stops at that row and earlier rows are still returned.
        List<SaleBean> mData = new ArrayList<>();
        try {
            JSONArray jArray;
            if (obj instanceof JSONObject) {//仅仅返回一条对象数据
                jArray = new JSONArray();//构建JSONArray数组
                jArray.put(obj);
            } else {
                // Any type other than JSONObject or JSONArray fails this cast inside the try,
                // which yields an empty list.
                jArray = (JSONArray) obj;
            }

            //循环添加到集合
            int len = jArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject j_SaleBean = jArray.getJSONObject(i);
                SaleBean sale = new SaleBean();

                sale.setCnickid(j_SaleBean.getString("cnickid"));
                sale.setXl(j_SaleBean.getDouble("xl"));
                sale.setYj(j_SaleBean.getDouble("yj"));

                mData.add(sale);
            }
        } catch (Exception e) {
            //解析失败时返回已解析的数据
        }
        return mData;
    }

    /**
     * @param type 0：刷新(重新加载汇总数据) 1：加载更多
     * @param pn 请求的页数
     * @Description: 加载数据刷新界面
     */
    public void loadData(final int type, final int pn) {
        //加载数据之前,重置汇总信息
        if (type == 0) {//刷新改变
            // The totals load on their own thread alongside the page. A load-more call leaves the
            // shown totals untouched.
            loadSumData();//加载整体的数据统计
        }
        // The interrupt may not stop the network call, and the old worker can still post. The self
        // check further down discards that reply.
        if (saleThread != null && saleThread.isAlive()) {
            saleThread.interrupt();
            saleThread = null;
        }
        saleThread = new Thread(new Runnable() {

            @Override
            public void run() {
                final Thread self = Thread.currentThread();
                try {
                    // scBean is read on the worker at request time, so it reflects the last
                    // successful Search.
                    HashMap<String, String> datas = getRequestMap(pn, scBean);
                    NetDataBean result = ExtensionProtocal.getInstance()
                            .getMySale(datas, preferences);

                    // On refresh the top bar is hidden as soon as a reply returns, before its code
                    // is checked.
                    if (type == 0) {//刷新的时候做的处理
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                topProgressBar.setVisibility(View.GONE);
                            }
                        });

                    }

                    if (result.getCode() == 0) {//请求成功

                        // Expects a data object holding count.tp and row. A missing key throws and
                        // ends in the generic load error.
                        JSONObject jData = (JSONObject) result.getData();
                        JSONObject jCount = jData.getJSONObject("count");

                        final int tp = jCount.getInt("tp");//获取总页数

                        // A tp of 0 or a null row counts as empty. Rows are parsed here on the
                        // worker, so the main thread only merges them.
                        final boolean isEmpty = tp == 0 || jData.isNull("row");
                        final List<SaleBean> rows = isEmpty ? null : getSales(jData.get("row"));

                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (saleThread != self) {//已有更新的请求
                                    return;
                                }
                                // totalPages is set even for an empty reply, so a tp of 0 makes
                                // the next pull-up stop at once.
                                totalPages = tp;
                                if (isEmpty) {//请求返回数据为空

                                    // The empty case goes through the error path, which shows the
                                    // overlay while saleList keeps its earlier rows.
                                    Message msg = handler.obtainMessage();
                                    msg.what = MSG_SHOW_ERROR;
                                    msg.obj = "请修改筛选时间查询";
                                    handler.sendMessage(msg);

                                } else {
                                    pageIndex = pn;//赋值当前页数

                                    // Page 1 replaces the list, and later pages append to the rows
                                    // already held.
                                    if (pageIndex <= 1) {//刷新数据
                                        saleList.clear();
                                    }
                                    saleList.addAll(rows);
                                    handler.sendEmptyMessage(MSG_REFRESH_SUCCESS);
                                }
                            }
                        });
                    } else if (result.getCode() == SystemConfig.NOLOGIN) {//登录过期
                        // The login screen is opened while this activity stays in place.
                        handler.sendEmptyMessage(MSG_NO_LOGIN);//未登录操作,跳转登录
                    } else {
                        //错误提示
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_SHOW_ERROR;
                        // The server's description becomes the hint. If it is null, the handler
                        // falls back to its default text.
                        msg.obj = result.getDesc();
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    //错误提示
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_SHOW_ERROR;
                    msg.obj = "加载数据发生错误";
                    handler.sendMessage(msg);
                }
            }
        });
        saleThread.start();
    }

    /**
     * Sets both totals to -- right away, then fetches them on a worker. A non-zero code or a
     * missing s or yj key keeps the placeholders, and the finally block posts whatever values it
     * holds. It touches views, so it must be called on the main thread.
     */
    public void loadSumData() {
        //重置头部汇总数据
        saleTv.setText("--");
        commissionTv.setText("--");

        if (saleSumThread != null && saleSumThread.isAlive()) {
            saleSumThread.interrupt();
            saleSumThread = null;
        }

        saleSumThread = new Thread(new Runnable() {

            @Override
            public void run() {
                final Thread self = Thread.currentThread();
                HashMap<String, String> datas = getSumRequestMap(scBean);
                String sale = "--", commission = "--";

                NetDataBean result = ExtensionProtocal.getInstance()
                        .getSaleSum(datas, preferences);
                try {
                    if (result.getCode() == 0) {

                        JSONObject jData = (JSONObject) result.getData();

                        sale = jData.getString("s");
                        commission = jData.getString("yj");

                    } else {
                        sale = "--";
                        commission = "--";
                    }
                } catch (JSONException e) {
                    sale = "--";
                    commission = "--";
                } finally {
                    final String s = sale, c = commission;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (saleSumThread != self) {//已有更新的请求
                                return;
                            }
                            // The text is stored here and shown through MSG_GET_SUM_SUCCESS.
                            saleSum = s;
                            commissionSum = c;
                            handler.sendEmptyMessage(MSG_GET_SUM_SUCCESS);
                        }
                    });
                }
            }
        });
        saleSumThread.start();
    }

    /**
     * @param pn 当前页数
     * @param bean 筛选条件
     * @return 请求参数的Map
     * @Description: 获取分页查询的请求参数
     */
    private HashMap<String, String> getRequestMap(int pn, ScreenBean bean) {
        // Empty dates fall back to today and seven days before, matching initParams. tp and tr go
        // out as a fixed 0, pn is the page number (loadData starts at 1) and ps fixes the page
        // size at 10.
        String userName = bean.getUserName();
        String shangjiName = bean.getShangjiName();
        String endDay = StringUtil.isNotEmpty(bean.getEtime()) ? bean.getEtime() : DateUtil
                .getCurrentDate();//当前时间
        String startDay = StringUtil.isNotEmpty(bean.getStime()) ? bean.getStime() : DateUtil
                .getDate(new Date(), Calendar.DATE, -7);//七天前的时间

        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("stime", startDay);
        datas.put("etime", endDay);
        datas.put("owner", userName);
        datas.put("newValue", shangjiName);
        datas.put("tp", "0");
        datas.put("tr", "0");
        datas.put("pn", String.valueOf(pn));
        datas.put("ps", "10");
        return datas;
    }

    /**
     * Sends the same filter fields as getRequestMap but without paging, so the totals cover the
     * whole range rather than one page.
     */
    private HashMap<String, String> getSumRequestMap(ScreenBean bean) {
        String userName = bean.getUserName();
        String shangjiName = bean.getShangjiName();
        String endDay = StringUtil.isNotEmpty(bean.getEtime()) ? bean.getEtime() : DateUtil
                .getCurrentDate();//当前时间
        String startDay = StringUtil.isNotEmpty(bean.getStime()) ? bean.getStime() : DateUtil
                .getDate(new Date(), Calendar.DATE, -7);//七天前的时间

        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("stime", startDay);
        datas.put("etime", endDay);
        datas.put("owner", userName);
        datas.put("newValue", shangjiName);

        return datas;
    }

    /**
     * @param msg 错误信息
     * @Description: 显示错误信息
     */
    private void showNullDataInfo(String msg) {

        // The overlay stays visible until a successful load hides it.
        nullDataRl.setVisibility(View.VISIBLE);//显示错误界面
        hintTv.setText(msg);
    }

    /**
     * @param isExpand true表示展开 false表示合上
     * @Description: 改变筛选条件界面显示状态
     */
    private void showScreen(boolean isExpand) {
        //记录状态
        this.isExpand = isExpand;
        //显示筛选
        ViewUtil.setViewVisible(isExpand, screenLl);
        //改变背景
        screenBtn.setBackgroundResource(
                isExpand ? R.drawable.ic_screen_selected : R.drawable.ic_screen_normal);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread creating the activity,
     * here the main thread. Every case touches views, and the posted runnables above rely on this.
     */
    private final Handler handler = new Handler() {//消息处理
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_ERROR://显示错误
                    fastDismissMProgressDialog();
                    topProgressBar.setVisibility(View.GONE);
                    String hint = "获取数据失败";
                    if (msg.obj != null) {
                        hint = msg.obj.toString();
                    }
                    showNullDataInfo(hint);
                    // Each case that ends a load calls onRefreshComplete so the pull header
                    // resets.
                    refreshListView.onRefreshComplete();
                    break;
                case MSG_NO_LOGIN://未登录,跳转登录
                    fastDismissMProgressDialog();
                    refreshListView.onRefreshComplete();

                    Intent intent = new Intent(context, UserLogin.class);
                    // The login screen is started as a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;

                case MSG_REFRESH_SUCCESS://数据加载成功,刷新界面数据
                    fastDismissMProgressDialog();
                    nullDataRl.setVisibility(View.GONE);//隐藏错误界面
                    // A successful load also collapses the filter panel, for example after a
                    // Search.
                    showScreen(false);//隐藏搜索条件
                    // Passes the same list object the adapter was built with.
                    adapter.refresh(saleList);
                    refreshListView.onRefreshComplete();
                    break;

                case MSG_GET_SUM_SUCCESS:
                    // A null or empty total is shown as --.
                    saleTv.setText(StringUtil.isEmpty(saleSum) ? "--" : saleSum);
                    commissionTv.setText(StringUtil.isEmpty(commissionSum) ? "--" : commissionSum);
                    break;
                default:
                    break;
            }
        }
    };
}
