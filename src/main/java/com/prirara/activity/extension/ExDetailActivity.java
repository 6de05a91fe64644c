/*
 * Shows one subordinate's performance summary, taken from a SubordinateBean passed in the
 * launching Intent, and lists that subordinate's own subordinates page by page in a
 * pull-to-refresh list. onCreate reads the extras into a ScreenBean filter, binds the summary
 * views and starts loadData for page 1. loadData fetches one page on a worker thread and hands
 * results to the main thread through handler, either by posting a Runnable that updates
 * subordinateList or by sending one of the MSG_ codes. pageIndex, totalPages and subordinateThread
 * are shared between worker and main thread, and only the latest request thread's rows are
 * applied.
 */
package com.prirara.activity.extension;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.SubordinateAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.ScreenBean;
import com.prirara.bean.SubordinateBean;
import com.prirara.config.SystemConfig;
import com.prirara.net.protocal.ExtensionProtocal;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 代理业绩详情
 */
public class ExDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Codes handled in handler; an MSG_SHOW_ERROR message carries its hint text in Message.obj,
	 * and a fixed fallback text is used when obj is null.
	 */
	private final int MSG_SHOW_ERROR = 0x00;
	private final int MSG_NO_LOGIN = 0x01;
	private final int MSG_REFRESH_SUCCESS = 0x02;
	
	private ImageButton backBtn;
	private TextView titleTv, userTypeTv, balanceTv, saleTv, bonusTv, activeTimeTv, 
		registerTimeTv, tipTv, hintTv;
	private RelativeLayout nullDataRl;
	private PullToRefreshListView refreshListView;
	private SmoothProgressBar topProgressBar;
	private SubordinateAdapter adapter;
	private SubordinateBean subBean;
	/**
	 * Last page actually applied to the list; pull-up compares it with totalPages to decide
	 * whether another page exists.
	 */
	private int pageIndex = 0;//当前页码
	/**
	 * Page count from count.tp in the latest successful response, written on the worker thread
	 * before its rows are posted.
	 */
	private int totalPages = 0;
	/**
	 * Most recently started request thread; the posted result Runnable compares its own thread
	 * against this reference to drop rows from superseded requests.
	 */
	private Thread subordinateThread;//数据请求线程
	/**
	 * Same list instance the adapter is built with; page 1 replaces its contents and later pages
	 * append.
	 */
	private List<SubordinateBean> subordinateList;
	private String startDate, endDate;
	/**
	 * Filter sent with every request: the subordinate's cnickid as upper-level name plus the date
	 * range from the Intent.
	 */
	private ScreenBean scBean = new ScreenBean();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_detail);
		initParams();
		initView();
		loadData(0, 1);
	}

	@Override
	protected void onDestroy() {
		// Removes pending delayed reloads and posted result Runnables; clearing the thread
		// reference also makes a result posted later fail the current-thread check.
		handler.removeCallbacksAndMessages(null);
		subordinateThread = null;
		super.onDestroy();
	}
	
	private void initParams() {
		if (getIntent() != null) {
			// The caller must supply this extra, since its cnickid is read a few lines below and
			// again in initView.
			subBean = (SubordinateBean) getIntent().getSerializableExtra("extension_subordinate_bean");
			startDate = getIntent().getStringExtra("start_date");
			endDate = getIntent().getStringExtra("end_date");
			// Created here so initView can hand the same list to the adapter.
			subordinateList = new ArrayList<SubordinateBean>();
			scBean.setShangjiName(subBean.getCnickid());
			scBean.setStime(startDate);
			scBean.setEtime(endDate);
		}
	}
	
	private void initView() {
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		titleTv = (TextView) findViewById(R.id.header_title);
		
		userTypeTv = (TextView) findViewById(R.id.tv_user_type);
		balanceTv = (TextView) findViewById(R.id.tv_balance);
		saleTv = (TextView) findViewById(R.id.tv_sale);
		bonusTv = (TextView) findViewById(R.id.tv_bonus);
		activeTimeTv = (TextView) findViewById(R.id.tv_active_time);
		registerTimeTv = (TextView) findViewById(R.id.tv_register_time);
		tipTv = (TextView) findViewById(R.id.tv_tip);
		nullDataRl = (RelativeLayout) findViewById(R.id.null_data);
		hintTv = (TextView) findViewById(R.id.null_hint);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
		
		adapter = new SubordinateAdapter(this, subordinateList, subBean.getCnickid());
		adapter.setTime(startDate, endDate);
		refreshListView.setAdapter(adapter);
		
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads page 1 as a fresh load (type 0) after 1000 ms, posted through
				// handler so onDestroy can cancel it.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData(0, 1);
					}
				}, 1000);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after page 2 of 2 is applied, pageIndex 2 >= totalPages 2, so no
				// request is made and the indicator is closed with a last-page toast; before any
				// success both are 0, which also stops pull-up.
				if (pageIndex >= totalPages) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							refreshListView.onRefreshComplete();
							Toast.makeText(ExDetailActivity.this, R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT).show();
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
		
		//数据绑定
		titleTv.setText(subBean.getCnickid());
		userTypeTv.setText(getUserType(subBean));
		balanceTv.setText("¥ " + subBean.getIbalance());
		// Sales is the sum of the four amounts idaigou, ijoin, ihemai and izhuihao.
		saleTv.setText("¥ " + (subBean.getIdaigou() + subBean.getIjoin() + subBean.getIhemai() + subBean.getIzhuihao()));
		bonusTv.setText("¥ " + subBean.getIaward());
		activeTimeTv.setText(subBean.getCactivedate());
		registerTimeTv.setText(subBean.getCadddate());
		tipTv.setText(subBean.getCnickid() + "的下级代理");
		
		backBtn.setOnClickListener(this);
	}
	
	/**
	 * type 0 is a fresh load that also hides the top progress bar, any other value is a load-more;
	 * pn is the page number sent to the server. A still-running earlier thread is interrupted, and
	 * the identity check in the result Runnable is what keeps that thread's rows out of the list.
	 */
	public void loadData(final int type, final int pn) {
		if (subordinateThread != null && subordinateThread.isAlive()) {
			subordinateThread.interrupt();
			subordinateThread = null;
		}
		subordinateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> datas = getRequestMap(pn, scBean);
					final NetDataBean bean = ExtensionProtocal.getInstance()
							.getMySubordinate(datas, preferences);
					// Hidden for a fresh load whatever the response turns out to be.
					if (type == 0) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								topProgressBar.setVisibility(View.GONE);;
							}
						});
					}
					if (bean.getCode() == 0) {
						JSONObject json = (JSONObject) bean.getData();
						JSONObject count = json.getJSONObject("count");
						totalPages = count.getInt("tp");
						// Zero pages or a null or missing row field shows the empty-state hint and
						// returns without changing the list.
						if (totalPages == 0 || json.isNull("row")) {
							Message message = handler.obtainMessage();
							message.what = MSG_SHOW_ERROR;
							message.obj = "当前还没有下级";
							handler.sendMessage(message);
							return;
						} else {
							// row may be one JSONObject or a JSONArray; getSubordinates accepts
							// both.
							final List<SubordinateBean> rows = getSubordinates(json.get("row"));
							final Thread current = Thread.currentThread();
							handler.post(new Runnable() {
								@Override
								public void run() {
									// Drops the rows if another loadData has started since this
									// thread, or if onDestroy cleared the reference.
									if (subordinateThread != current)
										return;
									pageIndex = pn;
									// Page 1 (or 0) replaces the list, higher pages append; for
									// example loadData(1, 3) keeps pages 1 and 2 and adds page 3.
									if (pageIndex <= 1)
										subordinateList.clear();
									subordinateList.addAll(rows);
									// handleMessage is called directly, so the success branch runs
									// synchronously inside this Runnable instead of being queued.
									handler.handleMessage(handler.obtainMessage(MSG_REFRESH_SUCCESS));
								}
							});
						}
					} else if (bean.getCode() == SystemConfig.NOLOGIN) {
						// The not-logged-in code leads to the login screen in handler.
						handler.sendEmptyMessage(MSG_NO_LOGIN);
					} else {//数据错误
						Message message = handler.obtainMessage();
						message.what = MSG_SHOW_ERROR;
						message.obj = bean.getDesc();
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = handler.obtainMessage();
					message.what = MSG_SHOW_ERROR;
					message.obj = "加载数据发生错误";
					handler.sendMessage(message);
				}
			}
		});
		subordinateThread.start();
	}
	
	/**
	 * Blank dates fall back to today for the end and to a DateUtil-derived date relative to today
	 * for the start. The upper-level name goes under both newValue and forward, the page size is
	 * fixed at 10 and tp and tr are always sent as 0.
	 */
	private HashMap<String, String> getRequestMap(int pn, ScreenBean bean) {
		HashMap<String, String> datas = null;
		String shangjiName = bean.getShangjiName();
		String endDay = StringUtil.isNotEmpty(bean.getEtime()) ? 
				bean.getEtime() : DateUtil.getCurrentDate();
		String startDay = StringUtil.isNotEmpty(bean.getStime()) ? 
				bean.getStime() : DateUtil.getDate(new Date(), 5, -2);
		
		datas = new HashMap<String, String>();
		datas.put("stime", startDay);
		datas.put("etime", endDay);
		datas.put("owner", "");
		datas.put("newValue", shangjiName);
		datas.put("forward", shangjiName);
		datas.put("tp", "0");
		datas.put("tr", "0");
		datas.put("pn", String.valueOf(pn));
		datas.put("ps", "10");
		return datas;
	}
	
	private void showNullDataInfo(String msg) {
		nullDataRl.setVisibility(View.VISIBLE);
		hintTv.setText(msg);
	}
	
	/**
	 * A single JSONObject is wrapped into a one-element array. Any exception, such as a missing
	 * field, ends the loop silently and returns the rows parsed before it; if the third entry
	 * lacks iaward, the list holds two entries.
	 */
	private List<SubordinateBean> getSubordinates(Object obj) {
		List<SubordinateBean> list = new ArrayList<SubordinateBean>();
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
				SubordinateBean subordinate = new SubordinateBean();
				subordinate.setCadddate(json.getString("cadddate"));
				subordinate.setCnickid(json.getString("cnickid"));
				subordinate.setFuser(json.getString("fuser"));
				subordinate.setIbalance(json.getDouble("ibalance"));
				subordinate.setCidcard(json.getString("cidcard"));
				subordinate.setCagentid(json.getString("cagentid"));
				subordinate.setIdaigou(json.getDouble("idaigou"));
				subordinate.setIjoin(json.getDouble("ijoin"));
				subordinate.setIhemai(json.getDouble("ihemai"));
				subordinate.setIzhuihao(json.getDouble("izhuihao"));
				subordinate.setZjuser(json.getString("zjuser"));
				subordinate.setCactivedate(json.getString("cactivedate"));
				subordinate.setIaward(json.getDouble("iaward"));
				list.add(subordinate);
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	private String getUserType(SubordinateBean bean) {
		String type = "";
		// Labelled agent when cnickid equals zjuser, otherwise user.
		if (!bean.getCnickid().equals(bean.getZjuser())){
			type = "用户";
		} else {
			type = "代理";
		}
		return type;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Created with the no-argument constructor during activity construction, so it runs on the
	 * main thread; every view update in this screen goes through it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_NO_LOGIN:
				// Closes the refresh indicator and opens login as a new task; this screen is not
				// finished.
				refreshListView.onRefreshComplete();
				Intent intent = new Intent(context, UserLogin.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
				
			case MSG_SHOW_ERROR:
				// Hides the progress bar and shows the hint overlay; the list keeps whatever rows
				// it already had.
				topProgressBar.setVisibility(View.GONE);
				String info = "获取数据失败";
				if (msg.obj != null)
					info = msg.obj.toString();
				showNullDataInfo(info);
				refreshListView.onRefreshComplete();
				break;
				
			case MSG_REFRESH_SUCCESS:
				// Hides the empty-state overlay and gives the shared list to the adapter.
				nullDataRl.setVisibility(View.GONE);
				adapter.refresh(subordinateList);
				refreshListView.onRefreshComplete();
				break;

			default:
				break;
			}
		}
	};

}
