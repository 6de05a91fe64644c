/*
 * Shows the user's points records for the last 90 days as a paged pull-to-refresh list. Pages of
 * 10 are fetched by a Volley POST, and parseResponse replaces or appends list data, tracks
 * pageIndex and pageSum, and switches LoadingLayout between loading, empty, error and success.
 * isLoaded decides whether a failure replaces the page with an error view or only shows a toast.
 * The exchange button opens PointExActivity, whose "point_ex_success" broadcast, received while
 * this activity is registered between doMoreInOnCreate and onDestroy, reloads from page 1.
 */
package com.prirara.activity.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.record.PointRecordAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.UserPoint;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.date.DateUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 会员积分页面
 * @ClassName UserPointActivity
 *
 */
public class UserPointActivity extends BaseNActivity implements View.OnClickListener {

	private static final String TAG = "UserPointActivity";

	/** 返回 */
	private ImageView backImg;
	/** 标题 */
	private TextView titleTv;
	/** 日期查询(隐藏) */
	private ImageView expandImg;
	/** 兑换 */
	private TextView exchangeTv;
	/** 加载布局 */
	private LoadingLayout loadingLayout;

	// 列表相关
	/** 积分刷新列表 */
	private PullToRefreshListView refreshLv;
	/** 获取到的积分列表数据 */
	private List<UserPoint> records;
	/** 积分列表适配 */
	private PointRecordAdapter adapter;

	// 参数相关(分页)
	/** 当前获取的页码 兼 页码保存 */
	private int pageIndex = 0;
	/** 服务器上分页总数 */
	private int pageSum = 0;

	// 其他相关
	/** 是否成功加载过数据 (已经显示过数据了,便不再显示加载布局) */
	private boolean isLoaded = false;

	@Override
	protected boolean onRestoreState(Bundle paramSavedState) {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_account_detail);
	}

	@Override
	protected void findViews() {
		backImg = (ImageView) findViewById(R.id.header_back);
		titleTv = (TextView) findViewById(R.id.header_category);
		expandImg = (ImageView) findViewById(R.id.rili);
		exchangeTv = (TextView) findViewById(R.id.tv_right);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
	}

	/**
	 * Dereferences the views found in findViews, so those must already be set; the adapter wraps
	 * the same records list that parseResponse later clears and fills.
	 */
	@Override
	protected void initialization() {
		records = new ArrayList<UserPoint>();
		titleTv.setText(R.string.points);
		backImg.setVisibility(View.VISIBLE);
		expandImg.setVisibility(View.GONE);
		exchangeTv.setText("兑换");
		adapter = new PointRecordAdapter(this, records);
		refreshLv.setAdapter(adapter);
		// 设置加载布局
		loadingLayout.setStatus(LoadingLayout.Loading);
	}

	@Override
	protected void bindEvent() {
		backImg.setOnClickListener(this);
		exchangeTv.setOnClickListener(this);
		// Pull-down always reloads page 1, while pull-up asks for the next page until pageIndex
		// reaches pageSum.
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						httpGetPointRecord(1);
					}
				}, 1000);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With pageSum 3 and pages 1 to 3 loaded, pageIndex is 3, so a further pull-up
				// only ends the refresh and shows the last-page toast.
				if (pageIndex >= pageSum) {
					// Posting defers onRefreshComplete until after this listener returns instead
					// of calling it mid-callback.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							refreshLv.onRefreshComplete();
							showShortToast(R.string.usercenter_hasgonelast);
						}
					});
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							httpGetPointRecord(pageIndex + 1);

						}
					}, 1000);

				}
			}
		});
		// 请求失败 点击重新加载
		loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
			@Override
			public void onReload(View v) {
				// A retry resets the layout to loading and always restarts from page 1.
				loadingLayout.setStatus(LoadingLayout.Loading);
				httpGetPointRecord(1);
			}
		});
	}

	@Override
	protected void doMoreInOnCreate() {
		// 获取积分数据
		httpGetPointRecord(1);
		// 注册广播接收器
		registerBroadcastReceiver();
	}

	@Override
	protected void onDestroy() {
		// Relies on doMoreInOnCreate having registered the receiver, since unregisterReceiver
		// throws IllegalArgumentException for a receiver that is not registered.
		super.onDestroy();
		// 取消注册广播接收器
		unRegisterBroadcastReceiver();
	}

	/**
	 * 获取积分记录
	 * @param pn
	 */
	private void httpGetPointRecord(final int pn) {
		DebugLogUtil.i("pageIndex -- > " + pn);
		// 请求参数
		String url = ProtocolConfig.getUserPointsPath();
		String endDay = DateUtil.getCurrentDate();
		// The query window ends today and starts 90 days earlier by applying -90 to Calendar.DATE.
		String startDay = DateUtil.getDate(new Date(), Calendar.DATE, -90);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stime", startDay);
		params.put("etime", endDay);
		params.put("tp", "0");
		params.put("tr", "0");
		// pn is the requested page and ps the page size, so pn=2 asks for records 11 to 20.
		params.put("pn", String.valueOf(pn));
		params.put("ps", "10");

		LogUtils.d(TAG, "Http请求链接:" + url);
		VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "Http请求成功:" + response);
				try {
					parseResponse(response, pn);
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure only toasts once data has been shown; before that it
					// replaces the page with the error view.
					if (isLoaded) {
						showShortToast("加载数据发生错误");
					} else {
						loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
					}
				}
				// Called after both the success and the failure branch so the pull indicator
				// always stops.
				refreshLv.onRefreshComplete();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Both branches toast, and only a failed first load also switches to the
				// no-network view.
				if (isLoaded) {
					showShortToast(VolleyErrorHelper.getMessage(error));
				} else {
					showShortToast(VolleyErrorHelper.getMessage(error));
					loadingLayout.setStatus(LoadingLayout.No_Network);
				}
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
				refreshLv.onRefreshComplete();
			}
		});
		// The stored app token goes out as the cookie; when the server rejects the session,
		// parseResponse takes its no-login branch.
		request.setCookie(appSp.getAppToken());
		// 添加到队列
		VolleyController.getInstance(this).addToQueue(request, TAG);

	}

	/**
	 * 解析服务器端返回的用户积分记录数据
	 * @param response
	 * @param pn
	 */
	private void parseResponse(String response, final int pn) {
		ResponseResult result = new ResponseResult(response);
		if (result.isReqCodeSuccess()) {
			JSONObject json = result.getJsonObj();
			// 获取页码总数
			pageSum = json.optJSONObject("count").optInt("tp");
			// An empty result on page 1 clears the list and shows the empty view; on a later page
			// the rows already shown stay and only a last-page toast appears.
			if (pageSum == 0 || json.isNull("row")) {
				if (pn <= 1) {
					records.clear();
					adapter.setData(records);
					loadingLayout.setEmptyText("查询无记录").setStatus(LoadingLayout.Empty);
				} else {
					showShortToast(R.string.usercenter_hasgonelast);
				}
			} else {
				// 获取当前页码
				pageIndex = pn;
				// pageIndex changes only on a non-empty page, so empty or failed responses leave
				// paging where it was; page 1 replaces the records and later pages append to them.
				if (pageIndex <= 1) {
					records.clear();
				}
				// 获取多条记录 ,解析
				records.addAll(UserPoint.getList(json.opt("row")));
				adapter.setData(records);
				// From here on, later failures show toasts rather than the full-page error view.
				isLoaded = true;
				loadingLayout.setStatus(LoadingLayout.Success);
			}
		} else if (result.isReqCodeNoLogin()) {
			// The no-login branch opens UserLogin, and only shows the error view too if nothing
			// has been displayed yet.
			Intent intent = new Intent(this, UserLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			if (!isLoaded) {
				loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
			}
		} else {
			if (isLoaded) {
				showShortToast(result.getDesc());
			} else {
				loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
			}
		}
	}

	/**
	 * 注册广播接收器
	 */
	private void registerBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("point_ex_success");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * 取消注册广播接收器
	 */
	private void unRegisterBroadcastReceiver() {
		unregisterReceiver(broadcastReceiver);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 兑换成功后重新获取积分数据
			loadingLayout.setStatus(LoadingLayout.Loading);
			// Clearing isLoaded makes a failed reload show the error view instead of a toast over
			// stale rows.
			isLoaded = false;
			httpGetPointRecord(1);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回键
			case R.id.header_back:
				finish();
				break;
			case R.id.tv_right:
				// Opens the exchange grid, whose successful exchanges trigger this activity's
				// broadcast receiver.
				Intent intent = new Intent(this, PointExActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

}
