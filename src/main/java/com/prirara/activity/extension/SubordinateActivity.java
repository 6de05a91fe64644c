/*
 * Lists the agent's subordinates ten rows per page, with a filter panel for user name, superior
 * name and a date range. Every query runs on one worker thread at a time, held in
 * subordinateThread. A new loadData replaces the running worker, and a worker that has been
 * replaced drops its result. The worker fills the shared subordinateList and reports through
 * handler messages, which update the views on the UI thread. The filter is copied into scBean only
 * when search is pressed. Pull-down and pull-up both query with scBean, so an unsearched edit in
 * the panel does not apply to them.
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
import com.prirara.adapter.SubordinateAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.ScreenBean;
import com.prirara.bean.SubordinateBean;
import com.prirara.config.ExtensionConfig;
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
import org.json.JSONObject;

/**
 * 我的下级代理: the agent's subordinates in pages of ten, with a filter by user name, by superior
 * and by a date range (the range the sales sums cover). Each row opens its detail, and a direct
 * subordinate with a real name opens the rebate settings.
 */
public class SubordinateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The what values that the worker sends to handler, one for each outcome of a query.
     */
    private final int MSG_SHOW_ERROR = 0;
    private final int MSG_NO_LOGIN = 1;
    private final int MSG_REFRESH_SUCCESS = 2;

    private ImageButton backBtn;
    private TextView titleTv;
    private Button screenBtn, searchBtn;
    private LinearLayout screenLl;
    private View dismissScreenView;
    private TextView startDateTv, endDateTv;
    private EditText nameEt, shangjiEt;
    private TimePickerView startDatePv, endDatePv;
    private SmoothProgressBar topProgressBar;
    private PullToRefreshListView refreshListView;
    private RelativeLayout nullDataRl;
    private TextView hintTv;

    private SubordinateAdapter adapter;
    private List<SubordinateBean> subordinateList;
    /**
     * Volatile because the worker reads it to check whether it is still the current query, while
     * the UI thread replaces or clears it.
     */
    private volatile Thread subordinateThread;

    private String name;
    private String startDate, endDate;
    /**
     * The last page loaded (1-based) and the page count the server reported. Pull-up compares the
     * two to decide whether more pages remain.
     */
    private int pageIndex = 0;
    private int totalPages = 0;
    private boolean isExpand = false;
    /**
     * The filter the queries actually send. It changes only in initParams and when search is
     * pressed.
     */
    private ScreenBean scBean = new ScreenBean();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Hides both progress indicators, ends the pull gesture and shows the message in
                // the empty-data panel. A null message falls back to a generic text.
                case MSG_SHOW_ERROR:
                    fastDismissMProgressDialog();
                    topProgressBar.setVisibility(View.GONE);
                    refreshListView.onRefreshComplete();
                    showNullDataInfo(msg.obj != null ? msg.obj.toString() : "获取数据失败");
                    break;
                // Sent when the server answers not logged in. Opens the login screen, and this
                // screen stays underneath.
                case MSG_NO_LOGIN:
                    fastDismissMProgressDialog();
                    refreshListView.onRefreshComplete();
                    Intent intent = new Intent(SubordinateActivity.this, UserLogin.class);
                    startActivity(intent);
                    break;
                // The worker has already updated subordinateList, so this case only hands it to
                // the adapter, hides the empty-data panel and closes the filter panel.
                case MSG_REFRESH_SUCCESS:
                    fastDismissMProgressDialog();
                    nullDataRl.setVisibility(View.GONE);
                    showScreen(false);
                    adapter.refresh(subordinateList);
                    refreshListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subordinate);
        initParams();
        initView();
        loadData(0, 1);
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages and delayed loads. Clearing subordinateThread makes a running
        // worker fail its identity check, so it posts nothing after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        subordinateThread = null;
        super.onDestroy();
    }

    private void initParams() {
        // A missing extra becomes "", so the adapter never receives a null name.
        name = getIntent().getStringExtra(ExtensionConfig.EXTENSION_NAME);
        if (name == null) {
            name = "";
        }
        subordinateList = new ArrayList<SubordinateBean>();
        // The default range is set in both the picker fields and scBean, so the first load and the
        // shown dates agree.
        endDate = DateUtil.getCurrentDate();
        startDate = DateUtil.getDate(new Date(), 5, -30);
        scBean.setStime(startDate);
        scBean.setEtime(endDate);
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        screenBtn = (Button) findViewById(R.id.btn_info);
        searchBtn = (Button) findViewById(R.id.btn_search);
        screenLl = (LinearLayout) findViewById(R.id.ll_screen);
        dismissScreenView = findViewById(R.id.view_dismiss);
        startDateTv = (TextView) findViewById(R.id.tv_start_date);
        endDateTv = (TextView) findViewById(R.id.tv_end_date);
        nameEt = (EditText) findViewById(R.id.et_name);
        shangjiEt = (EditText) findViewById(R.id.et_shangji_name);
        topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_refresh);
        nullDataRl = (RelativeLayout) findViewById(R.id.null_data);
        hintTv = (TextView) findViewById(R.id.null_hint);

        titleTv.setText("我的下级代理");
        screenBtn.setVisibility(View.VISIBLE);
        screenBtn.setBackgroundResource(R.drawable.ic_screen_normal);
        startDateTv.setText(startDate);
        endDateTv.setText(endDate);
        showScreen(false);

        backBtn.setOnClickListener(this);
        screenBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        dismissScreenView.setOnClickListener(this);
        startDateTv.setOnClickListener(this);
        endDateTv.setOnClickListener(this);

        // The adapter gets the same list instance that the worker fills and clears. The date range
        // is passed to the adapter too, and search passes it again when it changes.
        adapter = new SubordinateAdapter(true, this, subordinateList, name);
        adapter.setTime(startDate, endDate);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads from page 1 with type 0 after a one-second delay, using the filter last
                // searched.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(0, 1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No further page exists once the last loaded page reaches the page count. For
                // example, with totalPages 3 and pageIndex 3 the gesture just ends with the
                // last-page toast.
                if (pageIndex >= totalPages) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            Toast.makeText(SubordinateActivity.this, R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // pageIndex is read when the delayed task runs, not when the user
                            // pulls, so the next page follows the latest load.
                            loadData(1, pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });
        initTimePickView();
    }

    private void initTimePickView() {
        Calendar calendar = Calendar.getInstance();
        startDatePv = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Both pickers offer the last twenty years up to the current year.
        startDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        startDatePv.setTime(DateUtil.getDate2(new Date(), 5, -30));
        startDatePv.setCyclic(false);
        startDatePv.setCancelable(true);
        startDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen start, formatted by DateUtil, is compared as a string against
                // endDate, so later-than-end is judged on the formatted text. A start that is not
                // strictly before the present moment is refused by the next check.
                if (DateUtil.getDate(date, 5, 0).compareTo(endDate) > 0) {
                    Toast.makeText(SubordinateActivity.this, "起始日期不能晚于截止日期!", Toast.LENGTH_SHORT).show();
                } else if (date.getTime() < new Date().getTime()) {
                    startDate = DateUtil.getDate(date, 5, 0);
                    startDateTv.setText(startDate);
                } else {
                    Toast.makeText(SubordinateActivity.this, "选定日期不能晚于当前日期!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        endDatePv = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        endDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        endDatePv.setTime(new Date());
        endDatePv.setCyclic(false);
        endDatePv.setCancelable(true);
        endDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The end is checked against startDate parsed as yyyy-MM-dd and against the
                // present moment, and only a date passing both is kept. The new dates reach the
                // query only when search is pressed.
                if (date.getTime() < DateUtil.getDate(startDate, "yyyy-MM-dd").getTime()) {
                    Toast.makeText(SubordinateActivity.this, "截止日期不能早于起始日期!", Toast.LENGTH_SHORT).show();
                } else if (date.getTime() > new Date().getTime()) {
                    Toast.makeText(SubordinateActivity.this, "选定日期不能晚于当前日期!", Toast.LENGTH_SHORT).show();
                } else {
                    endDate = DateUtil.getDate(date, 5, 0);
                    endDateTv.setText(endDate);
                }
            }
        });
    }

    /**
     * type 0 is a fresh query (it hides the top progress bar), type 1 appends the next page. pn is
     * 1-based; page 1 replaces the list.
     */
    public void loadData(final int type, final int pn) {
        // Replaces any running worker. Whether or not the interrupt stops its request, the
        // identity checks below keep the old worker from changing the list or sending messages.
        if (subordinateThread != null && subordinateThread.isAlive()) {
            subordinateThread.interrupt();
            subordinateThread = null;
        }
        subordinateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> datas = getRequestMap(pn, scBean);
                    NetDataBean bean = ExtensionProtocal.getInstance().getMySubordinate(datas, preferences);
                    // This worker was replaced or the screen was destroyed while the request ran,
                    // so its result is dropped.
                    if (Thread.currentThread() != subordinateThread) {
                        return;
                    }
                    if (type == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                topProgressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                    if (bean.getCode() == 0) {
                        JSONObject json = (JSONObject) bean.getData();
                        // The page count comes from count.tp. A missing field throws and ends in
                        // the generic error message.
                        totalPages = json.getJSONObject("count").getInt("tp");
                        // A count of 0 or a null "row" means no subordinates. This is reported
                        // through the error panel with its own text, and the list is left as it
                        // was.
                        if (totalPages == 0 || json.isNull("row")) {
                            Message message = handler.obtainMessage(MSG_SHOW_ERROR, "当前还没有下级");
                            handler.sendMessage(message);
                        } else {
                            // Page 1 or lower replaces the list, and higher pages append to it.
                            // The list changes here on the worker thread, before
                            // MSG_REFRESH_SUCCESS hands it to the adapter.
                            pageIndex = pn;
                            if (pageIndex <= 1) {
                                subordinateList.clear();
                            }
                            subordinateList.addAll(getSubordinates(json.get("row")));
                            handler.sendEmptyMessage(MSG_REFRESH_SUCCESS);
                        }
                    } else if (bean.getCode() == SystemConfig.NOLOGIN) {
                        handler.sendEmptyMessage(MSG_NO_LOGIN);
                    } else {
                        Message message = handler.obtainMessage(MSG_SHOW_ERROR, bean.getDesc());
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Same identity check as above, so a replaced worker's failure is never shown
                    // either.
                    if (Thread.currentThread() != subordinateThread) {
                        return;
                    }
                    Message message = handler.obtainMessage(MSG_SHOW_ERROR, "加载数据发生错误");
                    handler.sendMessage(message);
                }
            }
        });
        subordinateThread.start();
    }

    private HashMap<String, String> getRequestMap(int pn, ScreenBean bean) {
        // Null names are sent as "" and empty dates fall back to defaults from DateUtil, so every
        // key always has a value.
        String userName = bean.getUserName() == null ? "" : bean.getUserName();
        String shangjiName = bean.getShangjiName() == null ? "" : bean.getShangjiName();
        String endDay = StringUtil.isNotEmpty(bean.getEtime()) ? bean.getEtime() : DateUtil.getCurrentDate();
        String startDay = StringUtil.isNotEmpty(bean.getStime()) ? bean.getStime() : DateUtil.getDate(new Date(), 5, -30);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("stime", startDay);
        datas.put("etime", endDay);
        datas.put("owner", userName);
        // The superior's name is sent under both "newValue" and "forward".
        datas.put("newValue", shangjiName);
        datas.put("forward", shangjiName);
        datas.put("tp", "0");
        datas.put("tr", "0");
        // pn is the 1-based page and ps the page size. For example, pull-up after page 2 sends pn
        // "3" and ps "10".
        datas.put("pn", String.valueOf(pn));
        datas.put("ps", "10");
        return datas;
    }

    /** "row" may be one object or an array; a row missing a field ends the parse. */
    private List<SubordinateBean> getSubordinates(Object obj) {
        List<SubordinateBean> list = new ArrayList<SubordinateBean>();
        try {
            JSONArray array;
            // A single object is wrapped in a one-element array, so both shapes go through the
            // same loop.
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else {
                array = (JSONArray) obj;
            }
            // Each row must carry all thirteen fields. The first missing or mistyped field throws,
            // and the rows parsed before it are still returned.
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                SubordinateBean sub = new SubordinateBean();
                sub.setCadddate(json.getString("cadddate"));
                sub.setCnickid(json.getString("cnickid"));
                sub.setFuser(json.getString("fuser"));
                sub.setIbalance(json.getDouble("ibalance"));
                sub.setCidcard(json.getString("cidcard"));
                sub.setCagentid(json.getString("cagentid"));
                sub.setIdaigou(json.getDouble("idaigou"));
                sub.setIjoin(json.getDouble("ijoin"));
                sub.setIhemai(json.getDouble("ihemai"));
                sub.setIzhuihao(json.getDouble("izhuihao"));
                sub.setZjuser(json.getString("zjuser"));
                sub.setCactivedate(json.getString("cactivedate"));
                sub.setIaward(json.getDouble("iaward"));
                list.add(sub);
            }
        } catch (Exception e) {
        }
        return list;
    }

    private void showNullDataInfo(String error) {
        nullDataRl.setVisibility(View.VISIBLE);
        hintTv.setText(error);
    }

    private void showScreen(boolean show) {
        // Records the state so the filter button can toggle it. The button's icon follows the
        // panel's visibility.
        isExpand = show;
        ViewUtil.setViewVisible(show, screenLl);
        screenBtn.setBackgroundResource(show ? R.drawable.ic_screen_selected : R.drawable.ic_screen_normal);
    }

    @Override
    public void onClick(View v) {
        // Every click hides the soft keyboard first, including clicks that open a date picker.
        KeyboardUtils.hideSoftInput(this);
        switch (v.getId()) {
            case R.id.btn_search:
                // Copies the panel's dates and trimmed names into scBean. Only from here do they
                // reach queries, including later pull-down and pull-up.
                scBean.setStime(startDate);
                scBean.setEtime(endDate);
                scBean.setUserName(nameEt.getText().toString().trim());
                scBean.setShangjiName(shangjiEt.getText().toString().trim());
                adapter.setTime(startDate, endDate);
                showMProgressDialog("获取数据中...");
                // A fresh query from page 1. The dialog is shown first because the handler
                // dismisses it on every outcome.
                loadData(0, 1);
                break;
            case R.id.btn_info:
                showScreen(!isExpand);
                break;
            case R.id.view_dismiss:
                showScreen(false);
                break;
            case R.id.tv_start_date:
                startDatePv.show();
                break;
            case R.id.tv_end_date:
                endDatePv.show();
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
