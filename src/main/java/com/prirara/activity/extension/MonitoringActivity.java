/*
 * Shows a paged, pull-to-refresh list of subordinate records, filtered by a date range and a user
 * name, loaded through ExtensionProtocal. onCreate sets default dates, builds the views and loads
 * page 1. loadData runs each request on a worker thread, which parses the JSON into
 * SubordinateBean objects and reports back through handler messages handled on the main thread. A
 * collapsible filter panel with two date pickers edits startDate and endDate. Those values reach
 * the request only when the search button copies them into scBean. subordinateList is shared with
 * the adapter, and subordinateThread marks which request is current.
 */
package com.prirara.activity.extension;

import android.annotation.SuppressLint;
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
import com.prirara.adapter.MonitoringAdapter;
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
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册监控
 */
public class MonitoringActivity extends BaseActivity implements View.OnClickListener{

	
	/**
	 * Holds the same list object as subordinateList, so refresh() shows rows the worker thread has
	 * already added.
	 */
	private MonitoringAdapter adapter;
	
	private RelativeLayout nullDataRl;
	private TextView hintTv;
	private ImageButton backBtn;
	
	private LinearLayout screenLl;
	private TextView startDateTv;
	private TextView endDateTv;
	private EditText nameEt;
	private View dismissScreenView;
	private TimePickerView startDatePv;
	private TimePickerView endDatePv;
	private Button searchBtn;
	private Button screenBtn;
	private SmoothProgressBar topProgressBar;
	private TextView titleTv;
	private PullToRefreshListView refreshListView;
	
	private String name;
	private String startDate;
	private String endDate;
	
	/**
	 * Cleared when page 1 loads and appended to for later pages; it is changed on the worker
	 * thread before MSG_REFRESH_SUCCESS is sent.
	 */
	private List<SubordinateBean> subordinateList ;//下线列表
	
	/**
	 * Marks the current request: a worker whose thread no longer matches this field drops its
	 * result, and onDestroy sets it to null so late results are dropped.
	 */
	private volatile Thread subordinateThread;

	private final int MSG_SHOW_ERROR = 0;
	private final int MSG_NO_LOGIN = 1;
	private final int MSG_REFRESH_SUCCESS = 2;
	/**
	 * Last page loaded successfully, set only when rows came back; onPullUpToRefresh compares it
	 * with totalPages.
	 */
	private int pageIndex = 0;
	private int totalPages = 0;
	private boolean isExpand= false;//标示是否点击了筛选
	
	/**
	 * Filter values actually sent to the server; the picker and name fields are copied in only on
	 * search.
	 */
	private ScreenBean scBean = new ScreenBean();
		
	/**
	 * Created on the main thread as a field, so every case below runs on the UI thread even though
	 * the worker thread sends the messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW_ERROR:
				fastDismissMProgressDialog();
				topProgressBar.setVisibility(View.GONE);
				// Uses the message text when present, otherwise a fixed fallback.
				String error = msg.obj != null ? msg.obj.toString() : "获取数据失败";
				showNullDataInfo(error);
				refreshListView.onRefreshComplete();
				break;
			case MSG_NO_LOGIN:
				fastDismissMProgressDialog();
				refreshListView.onRefreshComplete();
				Intent intent = new Intent(context, UserLogin.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case MSG_REFRESH_SUCCESS:
				fastDismissMProgressDialog();
				nullDataRl.setVisibility(View.GONE);
				// A successful load always collapses the filter panel.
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
		setContentView(R.layout.activity_monitoring);
		initParams();
		initView();
		loadData(0, 1);
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages and the delayed loadData runnables posted by the refresh
		// listener, so none run after destruction.
		handler.removeCallbacksAndMessages(null);
		subordinateThread = null;
		super.onDestroy();
	}

	@SuppressLint("SimpleDateFormat")
	private void initParams() {
		// Passed on to the adapter; it may be null if the starting Intent has no such extra.
		name = getIntent().getStringExtra(ExtensionConfig.EXTENSION_NAME);
		subordinateList = new ArrayList<SubordinateBean>();
		endDate = DateUtil.getCurrentDate();
		// Default start date is derived by DateUtil from today with a shift of -7; scBean starts
		// with the same range that the date labels show.
		startDate  = DateUtil.getDate(new Date(), 5, -7);
		scBean.setStime(startDate);
		scBean.setEtime(endDate);
	}

	
	private void initView() {
		/*******************header************************/
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		titleTv = (TextView) findViewById(R.id.header_title);
		/******************筛选*******************/
		startDateTv = (TextView) findViewById(R.id.tv_start_date);
		endDateTv = (TextView) findViewById(R.id.tv_end_date);
		nameEt = (EditText) findViewById(R.id.et_name);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
		screenBtn = (Button) findViewById(R.id.btn_info);
		searchBtn = (Button) findViewById(R.id.btn_search);
		screenLl = (LinearLayout) findViewById(R.id.ll_screen);
		nullDataRl = (RelativeLayout) findViewById(R.id.null_data);
		hintTv = (TextView) findViewById(R.id.null_hint);
		dismissScreenView = findViewById(R.id.view_dismiss);
		
		screenBtn.setVisibility(View.VISIBLE);

		startDateTv.setOnClickListener(this);
		endDateTv.setOnClickListener(this);
		screenBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);

		dismissScreenView.setOnClickListener(this);

		titleTv.setText("注册监控");
		startDateTv.setText(startDate);
		endDateTv.setText(endDate);
		screenBtn.setBackgroundResource(R.drawable.ic_screen_normal);

			adapter = new MonitoringAdapter(true,this, subordinateList, name);
			adapter.setTime(startDate, endDate);
		
		refreshListView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Waits 1000 ms, then reloads page 1 and replaces the list.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData(0, 1);
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: with pageIndex 3 and totalPages 3 the refresh ends at once with a
				// last-page toast; with pageIndex 2 it loads page 3 and appends.
				if (pageIndex >= totalPages) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							refreshListView.onRefreshComplete();
							Toast.makeText(MonitoringActivity.this, R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Type 1 leaves topProgressBar alone, and pn > 1 makes loadData append
							// rather than clear.
							loadData(1, pageIndex + 1);
						}
					}, 1000);
				}
			}
		});
		initTimePickView();
	}


	@SuppressWarnings("deprecation")
	private void initTimePickView() {
		//开始日期
		Calendar calendar = Calendar.getInstance();
		startDatePv = new TimePickerView(MonitoringActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
		// Both pickers allow years from twenty years before the current one up to the current
		// year.
		startDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
		startDatePv.setTime(DateUtil.getDate2(new Date(), 5, -7));
		startDatePv.setCyclic(false);
		startDatePv.setCancelable(true);
		startDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// A start date is accepted only if it is strictly before now and not after the end
				// date; otherwise the text and startDate stay unchanged.
				if (DateUtil.getDate(date, 5, 0).compareTo(endDate) > 0) {
					Toast.makeText(MonitoringActivity.this, "起始日期不能晚于截止日期!", Toast.LENGTH_SHORT).show();
				} else if (date.getTime() < new Date().getTime()) {
					startDate = DateUtil.getDate(date, 5, 0);
					startDateTv.setText(startDate);
				}else {
					Toast.makeText(MonitoringActivity.this, "选定日期不能晚于当前日期!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//结束日期
		endDatePv = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		endDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
		endDatePv.setTime(new Date());
		endDatePv.setCyclic(false);
		endDatePv.setCancelable(true);
		endDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onTimeSelect(Date date) {
				// Parses startDate with the yyyy-MM-dd pattern; selecting the same day as the
				// start passes, because only strictly earlier times are rejected.
				if (date.getTime() < DateUtil.getDate(startDate, "yyyy-MM-dd").getTime()) {
					Toast.makeText(MonitoringActivity.this, "截止日期不能早于起始日期!", Toast.LENGTH_SHORT).show();
				}else if(date.getTime() > new Date().getTime()){
					Toast.makeText(MonitoringActivity.this, "选定日期不能晚于当前日期!", Toast.LENGTH_SHORT).show();
				}else {
					endDate = DateUtil.getDate(date, 5, 0);
					endDateTv.setText(endDate);
				}
			}
		});
	}

	/**
	 * type 0 hides topProgressBar when the response arrives, and 1 does not; pn is the page number
	 * sent to the server.
	 */
	public void loadData(final int type, final int pn) {
		
		// Interrupting only asks the old thread to stop. Its result is ignored by the identity
		// check below, because subordinateThread will point to the new thread.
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
					// Checked after the blocking network call, so a search or refresh started in
					// the meantime wins and this response is thrown away.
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
						JSONObject count = json.getJSONObject("count");
						LogUtils.d(TAG, count.toString());
						// The page count is stored before rows are checked, so an empty reply
						// still updates totalPages.
						totalPages = count.getInt("tp");
						// Zero pages or a null row field count as no data and show a hint instead
						// of clearing the list.
						if (totalPages == 0 || json.isNull("row")) {
							Message message = handler.obtainMessage();
							message.what = MSG_SHOW_ERROR;
							message.obj = "请修改筛选时间查询";
							handler.sendMessage(message);
						}else {
							pageIndex = pn;
							// Page 1 (or lower) replaces the list; higher pages append to it.
							if (pageIndex <= 1) {
								subordinateList.clear();
							}
							
							// The row field may be a single object or an array; getSubordinates
							// handles both.
							subordinateList.addAll(getSubordinates(json.get("row")));
							handler.sendEmptyMessage(MSG_REFRESH_SUCCESS);
						}
					}else if(bean.getCode() == SystemConfig.NOLOGIN){
						handler.sendEmptyMessage(MSG_NO_LOGIN);
					}else {
						Message message = handler.obtainMessage();
						message.what = MSG_SHOW_ERROR;
						message.obj = bean.getDesc();
						handler.sendMessage(message);
					}
				} catch (Exception ee) {
					// A failure in a superseded request is ignored, just as its success would be.
					if (Thread.currentThread() != subordinateThread) {
						return;
					}
					Message message = handler.obtainMessage();
					message.what = MSG_SHOW_ERROR;
					message.obj = "加载数据发生错误";
					handler.sendMessage(message);
				}
			}
		});
		subordinateThread.start();
	}
	
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	private HashMap<String, String> getRequestMap(int pn, ScreenBean scBean) {

		String userName = scBean.getUserName();
		String shangjiName = scBean.getShangjiName();
		String endDay = "";
		if (StringUtil.isNotEmpty(scBean.getEtime())) {
			endDay = scBean.getEtime();
		} else {
			endDay = DateUtil.getCurrentDate();
		}
		
		String startDay = "";
		if(StringUtil.isNotEmpty(scBean.getStime())){ 
			startDay = scBean.getStime();
		}else{
			startDay= DateUtil.getDate(new Date(), 5, -7);
		}
		
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("stime", startDay);
		datas.put("etime", endDay);
		datas.put("owner", userName);
		// The same shangjiName value is sent under two keys.
		datas.put("newValue", shangjiName);
		datas.put("forward", shangjiName);
		// tp and tr are always sent as 0, and the page size is fixed at 10.
		datas.put("tp", "0");
		datas.put("tr", "0");
		datas.put("pn", String.valueOf(pn));
		datas.put("ps", "10");
		return datas;
	}
	
	private void showNullDataInfo(String error) {
		nullDataRl.setVisibility(View.VISIBLE);
		hintTv.setText(error);
	}
	
	
	@SuppressLint("InlinedApi")
	private void showScreen(boolean show) {
		// Keeps isExpand in sync whenever the panel is shown or hidden from anywhere, including
		// the success handler.
		isExpand = show;
		ViewUtil.setViewVisible(show, screenLl);
		screenBtn.setBackgroundResource(show?R.drawable.ic_screen_selected:R.drawable.ic_screen_normal);
	}
	
	
	/**
	 * Wraps a lone JSONObject in a one-element array so both response shapes share one loop.
	 */
	private List<SubordinateBean> getSubordinates(Object obj) {
		List<SubordinateBean> list = new ArrayList<SubordinateBean>();
		try {
			JSONArray array;
			if (obj instanceof JSONObject) {
				array = new JSONArray();
				array.put(obj);
			}else {
				array = (JSONArray) obj;
			}
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject json = array.getJSONObject(i);
				SubordinateBean sub = new SubordinateBean();
				// Each field is required: getString or getDouble throws if a key is missing or not
				// convertible.
				sub.setCadddate(json.getString("cadddate"));
				sub.setCnickid(json.getString("cnickid"));
				sub.setFuser(json.getString("fuser"));
				sub.setIbalance(json.getDouble("ibalance"));
				sub.setCidcard(json.getString("cidcard"));
				sub.setCagentid(json.getString("cagentid"));
				sub.setIdaigou(json.getDouble("idaigou"));
				sub.setIjoin(json.getDouble("ijoin"));
				sub.setZjuser(json.getString("zjuser"));
				sub.setCactivedate(json.getString("cactivedate"));
				sub.setIaward(json.getDouble("iaward"));
				list.add(sub);
			}
		} catch (Exception e) {
		}
		return list;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// Runs for every click, so the keyboard closes whichever control was tapped.
		KeyboardUtils.hideSoftInput(this);
		switch (v.getId()) {
		case R.id.btn_search:
			// The only place where the picked dates and the typed name reach scBean; picking dates
			// alone does not change what loadData requests.
			scBean.setEtime(endDate);
			scBean.setStime(startDate);
			scBean.setUserName(nameEt.getText().toString().trim());
			adapter.setTime(startDate, endDate);
			// The dialog is closed by any handler result via fastDismissMProgressDialog.
			showMProgressDialog("获取数据中...");
			loadData(0, 1);
			break;

		case R.id.btn_info:
			// Flips the flag, and showScreen writes the same value back while updating the panel
			// and icon.
			isExpand = !isExpand;
			showScreen(isExpand);
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.tv_start_date:
			startDatePv.show();
			break;
			
		case R.id.tv_end_date:
			endDatePv.show();
			break;
		case R.id.view_dismiss:
			showScreen(false);
			break;
		default:
			break;
		}
	}

}
