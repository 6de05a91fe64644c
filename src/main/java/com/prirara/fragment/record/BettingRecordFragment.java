/*
 * Loads the user's betting records in pages and shows them in a pull-to-refresh list, with a
 * LoadingLayout for the loading, empty, error and no-network states. The two arguments read in
 * initialization choose the request parameters and, in not-drawn mode, a local filter over the
 * loaded rows. Every load goes through httpGetBetRecord, which posts a Volley request. Its success
 * callback passes the reply to parseResponse, which updates pageSum, pageIndex and the shared
 * records list, then hands the adapter either that list or its filtered copy. Page 1 is requested
 * on creation, pull-down and reload; pull-up asks for pageIndex + 1 until pageSum is reached.
 */
package com.prirara.fragment.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.record.BetRecordAdapter;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.BuyRecord;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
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

public class BettingRecordFragment extends BaseNFragment {
	private final String TAG = "BettingRecordFragment";
	private List<BuyRecord> records;
	private List<BuyRecord> notWinBeanList;//未开奖列表
	private BetRecordAdapter adapter;
	private LoadingLayout loadingLayout;
	private PullToRefreshListView refreshLv;

	/**
	 * pageIndex is the last page loaded and pageSum the server's page count. Both start at 0, so a
	 * pull-up before any reply counts as being at the end.
	 */
	private int pageIndex = 0;
	private int pageSum = 0;

	private boolean isAllPro = true; //是否是所有方案
	/**
	 * Once true, later failures show as toasts and no longer replace the list with an error
	 * screen.
	 */
	private boolean isLoaded = false; //是否加载过一次数据，用于显示loadingLayout
	private boolean isNotWin = false;//是否是未中奖

	public BettingRecordFragment() {
	}

	public static Fragment newInstance(Bundle data) {
		BettingRecordFragment fragment = new BettingRecordFragment();
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	protected int setLayout() {
		return R.layout.common_loading_refresh_listview;
	}

	@Override
	protected void findViews(View v) {
		loadingLayout = (LoadingLayout) v.findViewById(R.id.loading_layout);
		refreshLv = (PullToRefreshListView) v.findViewById(R.id.lv_refresh);
	}

	@Override
	protected void initialization() {
		records = new ArrayList<>();
		// Without arguments the defaults stay: all records and no local filter.
		if (getArguments() != null) {
			isAllPro = getArguments().getBoolean("is_all_pro");//是否是获取所有方案
			isNotWin = getArguments().getBoolean("is_not_win");//是否是获取未中奖方案
		}
		adapter = new BetRecordAdapter(getActivity(), records);
		refreshLv.setAdapter(adapter);
		loadingLayout.setStatus(LoadingLayout.Loading);
	}

	@Override
	protected void bindEvent() {
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						httpGetBetRecord(1);
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, with pageSum 3 and pageIndex 3 a pull-up only closes the indicator
				// and shows the last-page message. With pageIndex 2 it loads page 3 one second
				// later.
				if (pageIndex >= pageSum) {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							refreshLv.onRefreshComplete();
							showShortToast(getActivity().getResources().getString(
									R.string.usercenter_hasgonelast));
						}
					});
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							httpGetBetRecord(pageIndex + 1);
						}
					}, 1000);
				}
			}
		});
		loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
			@Override
			public void onReload(View v) {
				loadingLayout.setStatus(LoadingLayout.Loading);
				httpGetBetRecord(1);
			}
		});
	}

	@Override
	protected void onCreateView() {
		httpGetBetRecord(1);
	}

	/**
	 * 获取投注记录
	 **/
	private void httpGetBetRecord(final int pn) {
		String url = ProtocolConfig.getCastRecordPath();
		String endDay = DateUtil.getCurrentDate();
		// The query covers the 90 days up to today.
		String startDay = DateUtil.getDate(new Date(), Calendar.DATE, -90);

		HashMap<String, String> params = new HashMap<>();
		if(!isAllPro) {
			params.put("aid", "1");
		}//非所有方案时传递aid为1
		params.put("stime", startDay);
		params.put("etime", endDay);
		params.put("tp", "0");
		params.put("tr", "0");
		params.put("pn", String.valueOf(pn));
		// Only the not-drawn tab asks for 50 rows per page. Its rows are filtered locally
		// afterwards, so it may show fewer rows than it fetched.
		if(isAllPro&&isNotWin){
			params.put("ps", "50");
		}else {
			params.put("ps", "15");
		}

		LogUtils.d(TAG, "Http请求链接:" + url);
		VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, url,
				params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "Http请求成功:" + response);
				try {
					// Any exception thrown while parsing lands here, such as the
					// NullPointerException when a reply has no count object and count is null.
					parseResponse(response, pn);
				} catch (Exception e) {
					e.printStackTrace();
					if (isLoaded) {
						showShortToast("加载数据发生错误");
					} else {
						loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
					}
				}
				// Runs after both success and parse failure, so the pull indicator always closes.
				refreshLv.onRefreshComplete();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Both branches toast the error. Only before the first successful load is the
				// no-network screen also shown.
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
		// The app token is sent as the request cookie. When the server reports no login,
		// parseResponse opens the login screen.
		volleyRequest.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(volleyRequest, TAG);
	}

	private void parseResponse(String response, int pn) {
		ResponseResult result = new ResponseResult(response);
		if (result.isReqCodeSuccess()) {
			JSONObject jsonObject = result.getJsonObj();
			JSONObject count = jsonObject.optJSONObject("count");
			// optInt yields 0 when tp is missing, and 0 is shown as the empty screen.
			pageSum = count.optInt("tp");
			if (pageSum == 0 || jsonObject.isNull("row")) {
				loadingLayout.setEmptyText("查询无记录").setStatus(LoadingLayout.Empty);
			} else {
				// pn 1 replaces the list and a higher pn appends to it. For example, loading page
				// 2 after page 1 leaves 30 rows at a 15-row page size.
				pageIndex = pn;
				if (pageIndex <= 1) {
					records.clear();
				}
				records.addAll(BuyRecord.getList(jsonObject.opt("row")));
				// In not-drawn mode the adapter gets the filtered copy, and initNotWinBean sets
				// the layout status and isLoaded itself.
				if(isNotWin){
                    adapter.setData(initNotWinBean(records));
				}else {
					adapter.setData(records);
					isLoaded = true;
					loadingLayout.setStatus(LoadingLayout.Success);
				}
			}
		} else if (result.isReqCodeNoLogin()) {
			Intent intent = new Intent(getActivity(), UserLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// The login screen opens as a new task. The error screen is set only if nothing has
			// been shown yet.
			if (!isLoaded) {
				loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
			}
		} else {
			loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
		}
	}

    /**
     * 筛选未开奖的item
     * **/
    private List<BuyRecord> initNotWinBean(List<BuyRecord> recordList){
        // The filtered list is reused and rebuilt from every loaded record each time, so after
        // page 2 it covers pages 1 and 2 together.
        if(notWinBeanList == null){
            notWinBeanList = new ArrayList<>();
        }else {
            notWinBeanList.clear();
        }
        for (BuyRecord buyRecord : recordList){
            // A row is kept only when its award and cancel values are both 0.
            if(buyRecord.getAward() == 0 && buyRecord.getCancel() == 0){
                notWinBeanList.add(buyRecord);
            }
        }
        // An empty filter result shows the empty screen even when unfiltered rows exist, and
        // leaves isLoaded unchanged.
        if(notWinBeanList.size() == 0){
            loadingLayout.setEmptyText("查询无记录").setStatus(LoadingLayout.Empty);
        }else{
            isLoaded = true;
            loadingLayout.setStatus(LoadingLayout.Success);
        }
        return notWinBeanList;
    }
}
