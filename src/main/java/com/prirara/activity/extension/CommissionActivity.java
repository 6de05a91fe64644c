/*
 * Shows a paged list of commission records for a date range and an optional name filter, together
 * with a commission total for the same filter. The filter starts from intent extras and is edited
 * through two date pickers and a name box. It is copied into scBean only when a search passes its
 * span check, and every request is built from scBean. loadData runs the list request on a
 * background thread and, for full reloads, also starts loadSumData's thread; both report back
 * through handler, which updates views on the main thread. pageIndex and totalPages come from each
 * reply and decide whether a pull-up fetches another page.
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
import com.prirara.adapter.CommissionAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.BrokerageBean;
import com.prirara.bean.NetDataBean;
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

public class CommissionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes that the worker threads send to handler.
	 */
	private final int MSG_SHOW_ERROR = 0;
	private final int MSG_NO_LOGIN = 1;
	private final int MSG_REFRESH_SUCCESS = 2;
	// 获取用户反佣汇总信息
	private final int MSG_GET_SUM_SUCCESS = 3;
	private PullToRefreshListView refreshListView;
	private ImageButton backBtn;
	private TextView titleTv;
	private TextView startDateTv;
	private TextView endDateTv;
	private EditText nameEt;
	private SmoothProgressBar topProgressBar;
	private RelativeLayout nullDataRl;
	private TextView hintTv;
	private Button screenBtn;
	private Button searchBtn;
	private CommissionAdapter adapter;
	private List<BrokerageBean> saleList;
	private LinearLayout screenLl;
	private TimePickerView startDatePv;
	private TimePickerView endDatePv;
	private TextView commissionTv;
	private View dismissScreenView;
	private Thread saleSumThread;
	/**
	 * Volatile because each list worker compares itself with this field after its network call; a
	 * worker that has been replaced or cleared returns without reporting.
	 */
	private volatile Thread saleThread;
	/**
	 * pageIndex is the last page merged into saleList, and totalPages is the page count from the
	 * latest reply. Both start at 0, so a pull-up before any successful load gets the last-page
	 * toast.
	 */
	private int pageIndex = 0;
	private int totalPages = 0;
	private boolean isExpand = false;
	private String startDate;
	private String endDate;
	private String name;
	private String commissionSum;

	/**
	 * Holds the filters that are actually sent. The picker fields startDate, endDate and name only
	 * reach it through a successful search.
	 */
	private ScreenBean scBean = new ScreenBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission);
		initParams();
		initView();
		// Type 0 with page 1 loads the first page and also refreshes the total.
		loadData(0, 1);
	}

	@Override
	protected void onDestroy() {
		// Dropping queued messages and delayed loadData runnables keeps them from touching views
		// after destroy. Nulling saleThread makes a running worker fail its identity check.
		handler.removeCallbacksAndMessages(null);
		if (saleThread != null) {
			saleThread.interrupt();
			saleThread = null;
		}
		if (saleSumThread != null) {
			saleSumThread.interrupt();
			saleSumThread = null;
		}
		super.onDestroy();
	}

	private void initParams() {
		saleList = new ArrayList<BrokerageBean>();
		// Extras may be absent. initTimePickView later fills an empty startDate or endDate with
		// defaults, but scBean keeps the raw extras, so the request builders apply the same
		// defaults themselves.
		if (getIntent() != null) {
			startDate = getIntent().getStringExtra("start_date");
			endDate = getIntent().getStringExtra("end_date");
			name = getIntent().getStringExtra("subordinate_name");

			scBean.setStime(startDate);
			scBean.setEtime(endDate);
			scBean.setUserName(name);
		}
	}

	private void initView() {
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		titleTv = (TextView) findViewById(R.id.header_title);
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
		commissionTv = (TextView) findViewById(R.id.tv_commission);
		dismissScreenView = findViewById(R.id.view_dismiss);

		screenBtn.setVisibility(View.VISIBLE);
		startDateTv.setOnClickListener(this);
		endDateTv.setOnClickListener(this);
		screenBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		dismissScreenView.setOnClickListener(this);

		adapter = new CommissionAdapter(this, saleList);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from page 1 and refreshes the total one second later, on the
				// main thread through handler.
				handler.postDelayed(new Runnable() {
					public void run() {
						loadData(0, 1);
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: with pageIndex 2 and totalPages 5 the next load is page 3; with
				// pageIndex 5 only the toast is shown and the refresh indicator is closed.
				if (pageIndex >= totalPages) {
					handler.post(new Runnable() {
						public void run() {
							refreshListView.onRefreshComplete();
							Toast.makeText(CommissionActivity.this, R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
				handler.postDelayed(new Runnable() {
					public void run() {
						loadData(1, pageIndex + 1);
					}
				}, 1000);
			}
		});
		initTimePickView();

		nameEt.setText(name);
		titleTv.setText("佣金查询");
		startDateTv.setText(startDate);
		endDateTv.setText(endDate);
		screenBtn.setBackgroundResource(R.drawable.ic_screen_normal);
	}

	/**
	 * 初始化日期选择控件
	 */
	private void initTimePickView() {
		Calendar calendar = Calendar.getInstance();

		startDatePv = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// Both pickers allow the twenty years before the current year, up to and including the
		// current year.
		startDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
		if (StringUtil.isEmpty(startDate))
			startDate = DateUtil.getDate(new Date(), Calendar.DAY_OF_MONTH, -7);
		startDatePv.setTime(DateUtil.getDate(startDate, "yyyy-MM-dd"));
		startDatePv.setCyclic(false);
		startDatePv.setCancelable(true);
		startDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The start date must be strictly earlier than now and not later than the end date.
				if (DateUtil.getDate(date, Calendar.DAY_OF_MONTH, 0).compareTo(endDate) > 0) {
					Toast.makeText(CommissionActivity.this, "起始日期不能晚于截止日期!", Toast.LENGTH_SHORT).show();
				} else if (date.getTime() < new Date().getTime()) {
					startDate = DateUtil.getDate(date, Calendar.DAY_OF_MONTH, 0);
					startDateTv.setText(startDate);
				} else {
					Toast.makeText(CommissionActivity.this, "选定日期不能晚于当前日期!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		endDatePv = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		endDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
		if (StringUtil.isEmpty(endDate))
			endDate = DateUtil.getDate(new Date(), Calendar.DAY_OF_MONTH, 0);
		endDatePv.setTime(DateUtil.getDate(endDate, "yyyy-MM-dd"));
		endDatePv.setCyclic(false);
		endDatePv.setCancelable(true);
		endDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The picked end is compared in milliseconds with startDate parsed as yyyy-MM-dd.
				// A date that passes is stored as a day string in endDate and its text view, but
				// scBean is left unchanged.
				if (date.getTime() < DateUtil.getDate(startDate, "yyyy-MM-dd").getTime()) {
					Toast.makeText(CommissionActivity.this, "截止日期不能早于起始日期!", Toast.LENGTH_SHORT).show();
				} else if (date.getTime() > new Date().getTime()) {
					Toast.makeText(CommissionActivity.this, "选定日期不能晚于当前日期!", Toast.LENGTH_SHORT).show();
				} else {
					endDate = DateUtil.getDate(date, Calendar.DAY_OF_MONTH, 0);
					endDateTv.setText(endDate);
				}
			}
		});
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW_ERROR:
				// On error the dialog and the top bar are cleared, the hint panel shows the
				// message text or the default, and the pull refresh ends; saleList is left as it
				// was.
				fastDismissMProgressDialog();
				topProgressBar.setVisibility(View.GONE);
				String exceptionMsg = "获取数据失败";
				if (msg.obj != null) {
					exceptionMsg = msg.obj.toString();
				}
				showNullDataInfo(exceptionMsg);
				refreshListView.onRefreshComplete();
				break;
			case MSG_NO_LOGIN:
				fastDismissMProgressDialog();
				refreshListView.onRefreshComplete();
				// Opens the login screen; this activity is not finished.
				Intent intent = new Intent(context, UserLogin.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case MSG_REFRESH_SUCCESS:
				fastDismissMProgressDialog();
				nullDataRl.setVisibility(View.GONE);
				// On success the filter panel is collapsed before the adapter receives the updated
				// saleList.
				showScreen(false);
				adapter.refresh(saleList);
				refreshListView.onRefreshComplete();
				break;
			case MSG_GET_SUM_SUCCESS:
				commissionTv.setText(StringUtil.isEmpty(commissionSum) ? "--" : commissionSum);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Type 0 loads page pn and fetches the total; type 1 appends page pn. Only one list worker is
	 * current at a time.
	 */
	public void loadData(final int type, final int pn) {
		if (type == 0) {
			loadSumData();
		}
		// The earlier worker may still finish its network call after the interrupt. It then fails
		// the identity check below and its result is dropped.
		if (saleThread != null && saleThread.isAlive()) {
			saleThread.interrupt();
			saleThread = null;
		}
		saleThread = new Thread(new Runnable() {
			public void run() {
				try {
					HashMap<String, String> datas = getRequestMap(pn, scBean);
					NetDataBean bean = ExtensionProtocal.getInstance().getMyBrokerage(datas,
							preferences);
					if (Thread.currentThread() != saleThread) {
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
					// Code 0 means success, and count.tp is the total number of pages.
					if (bean.getCode() == 0) {
						JSONObject json = (JSONObject) bean.getData();
						JSONObject count = json.getJSONObject("count");
						totalPages = count.getInt("tp");
						// Zero pages or a null "row" is shown as an empty result asking for other
						// dates. The list is not touched; the error message ends the refresh.
						if (totalPages == 0 || json.isNull("row")) {
							Message message = handler.obtainMessage();
							message.what = MSG_SHOW_ERROR;
							message.obj = "请修改筛选时间查询";
							handler.sendMessage(message);
							return;
						}
						// pageIndex advances only when rows arrive. Page 1 replaces the list and
						// later pages append to it; for example, tp 5 after page 2 lets a pull-up
						// load page 3, up to ten rows given ps 10.
						pageIndex = pn;
						if (pageIndex <= 1) {
							saleList.clear();
						}
						// row may be a single object or an array; getSales accepts both.
						saleList.addAll(getSales(json.get("row")));
						handler.sendEmptyMessage(MSG_REFRESH_SUCCESS);
					} else if (bean.getCode() == SystemConfig.NOLOGIN) {
						handler.sendEmptyMessage(MSG_NO_LOGIN);
					} else {
						Message message = handler.obtainMessage();
						message.what = MSG_SHOW_ERROR;
						message.obj = bean.getDesc();
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					// Any failure, including a JSON error or a null bean, becomes the generic
					// error message unless this worker has been superseded.
					if (Thread.currentThread() != saleThread) {
						return;
					}
					Message message = handler.obtainMessage();
					message.what = MSG_SHOW_ERROR;
					message.obj = "加载数据发生错误";
					handler.sendMessage(message);
				}
			}
		});
		saleThread.start();
	}

	/**
	 * 获取用户反佣金额汇总
	 */
	public void loadSumData() {
		// The old total is cleared at once so it is not shown beside a new filter's list.
		commissionTv.setText("--");
		if (saleSumThread != null && saleSumThread.isAlive()) {
			saleSumThread.interrupt();
			saleSumThread = null;
		}
		saleSumThread = new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> datas = getSumRequestMap(scBean);
				NetDataBean bean = ExtensionProtocal.getInstance().getSumBrokerage(datas,
						preferences);
				// The finally block posts the update for success, for a non-zero code and for a
				// JSON error alike; the view then shows commissionSum or "--".
				try {
					if (bean.getCode() == 0) {
						JSONObject json = (JSONObject) bean.getData();
						commissionSum = json.getString("imoney");
					} else {
						commissionSum = "--";
					}
				} catch (JSONException e) {
					commissionSum = "--";
				} finally {
					handler.sendEmptyMessage(MSG_GET_SUM_SUCCESS);
				}
			}
		});
		saleSumThread.start();
	}

	/**
	 * Missing dates default to the current date for the end and seven days back for the start. The
	 * page size is 10, and tp and tr are always sent as "0".
	 */
	private HashMap<String, String> getRequestMap(int pn, ScreenBean bean) {
		String userName = bean.getUserName();
		String endDay = StringUtil.isNotEmpty(bean.getEtime()) ? bean.getEtime() : DateUtil
				.getCurrentDate();
		String stime = StringUtil.isNotEmpty(bean.getStime()) ? bean.getStime() : DateUtil.getDate(
				new Date(), Calendar.DAY_OF_MONTH, -7);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("stime", stime);
		datas.put("etime", endDay);
		datas.put("newValue", userName);
		datas.put("tp", "0");
		datas.put("tr", "0");
		datas.put("pn", String.valueOf(pn));
		datas.put("ps", "10");
		return datas;
	}

	/**
	 * 反佣金额汇总
	 */
	private HashMap<String, String> getSumRequestMap(ScreenBean bean) {
		String userName = bean.getUserName();
		String endDay = StringUtil.isNotEmpty(bean.getEtime()) ? bean.getEtime() : DateUtil
				.getCurrentDate();
		String stime = StringUtil.isNotEmpty(bean.getStime()) ? bean.getStime() : DateUtil.getDate(
				new Date(), Calendar.DAY_OF_MONTH, -7);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("stime", stime);
		datas.put("etime", endDay);
		datas.put("newValue", userName);
		datas.put("gid", "");
		return datas;
	}

	private void showNullDataInfo(String msg) {
		nullDataRl.setVisibility(View.VISIBLE);
		hintTv.setText(msg);
	}

	private void showScreen(boolean isExpand) {
		this.isExpand = isExpand;
		ViewUtil.setViewVisible(isExpand, screenLl);
		screenBtn.setBackgroundResource(isExpand ? R.drawable.ic_screen_selected
				: R.drawable.ic_screen_normal);
	}

	/**
	 * Exceptions are swallowed, so the beans parsed before a failure are kept. For example, three
	 * rows with the second missing "rec" yield one bean.
	 */
	private List<BrokerageBean> getSales(Object obj) {
		List<BrokerageBean> list = new ArrayList<BrokerageBean>();
		try {
			JSONArray array = null;
			if (obj instanceof JSONObject) {
				array = new JSONArray();
				array.put(obj);
			} else {
				array = (JSONArray) obj;
			}

			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject json = array.getJSONObject(i);
				BrokerageBean bean = new BrokerageBean();
				bean.setCnickid(json.getString("cnickid"));
				bean.setCadddate(json.getString("cadddate"));
				bean.setCgameid(json.getString("cgameid"));
				bean.setCprojid(json.getString("cprojid"));
				bean.setImoney(json.getDouble("imoney"));
				bean.setIopertype(json.getString("iopertype"));
				bean.setItmoney(json.getInt("itmoney"));
				bean.setRec(json.getString("rec"));
				list.add(bean);
			}
		} catch (Exception e) {
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		KeyboardUtils.hideSoftInput(this);
		switch (v.getId()) {
		case R.id.btn_search:
			// The search is refused when startDate is earlier than the date get3MonthAgo derives
			// from endDate. A start exactly on that date passes.
			Date endDay = DateUtil.get3MonthAgo(DateUtil.getDate(endDate, "yyyy-MM-dd"));
			Date startDay = DateUtil.getDate(startDate, "yyyy-MM-dd");
			if (endDay.getTime() > startDay.getTime()) {
				toast_bottomShow("只能查询时间跨度为3个月内的数据,请重新选择时间!");
				return;
			}
			// Only after the span check do the picker dates and the trimmed name become the active
			// filter for paging and pull-down as well.
			scBean.setEtime(endDate);
			scBean.setStime(startDate);
			String userName = nameEt.getText().toString().trim();
			scBean.setUserName(userName);

			showMProgressDialog("获取数据中...");
			loadData(0, 1);
			break;
		case R.id.btn_info:
			// Flips the panel state; showScreen stores it and swaps the button icon.
			isExpand = !isExpand ? true : false;
			showScreen(isExpand);
			break;
		case R.id.back_btn:
			this.finish();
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
