/*
 * Shows the current user's followed users as a paged list. Pull down reloads page 1, pull up loads
 * the next page, and a loading layout covers the first load. Each response is parsed into the
 * shared records list, which the FollowAdapter displays. Before any page loads, errors appear in
 * the loading layout; after that they appear as toasts. The adapter calls back through
 * OnFansStateChange to unfollow a user; on success that user is removed from the list and a
 * "refresh_follow_num" broadcast is sent.
 */
package com.prirara.fragment.shareproject;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.recommend.FollowAdapter;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.RecFansBean;
import com.prirara.bean.user.UserBean;
import com.prirara.bridge.OnFansStateChangeListener;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的关注
 *
 */
public class MySubscribeFragment extends BaseNFragment implements OnFansStateChangeListener {

	private static final String TAG = "MySubscribeFragment";
	private LoadingLayout loadingLayout;
	private PullToRefreshListView refreshLv;

	private String myUserId;
	private FollowAdapter adapter;
	/**
	 * The same list instance is handed to the adapter and passed again through setData after each
	 * change; page 1 clears it, later pages append to it.
	 */
	private List<RecFansBean> records;
	/**
	 * pageIndex is the last page whose rows were parsed; it only moves in parseResponse, so a
	 * failed load-more does not skip a page.
	 */
	private int pageIndex = 0;
	/**
	 * Total page count taken from count.tp of each response; pull-up compares pageIndex against it
	 * to decide whether a next page exists.
	 */
	private int pageSum = 0;

	/**
	 * Becomes true after the first page with rows is shown, and stays true; it decides whether
	 * later errors show as a toast or replace the list with the loading layout.
	 */
	private boolean isLoaded = false;

	@Override
	protected int setLayout() {
		return R.layout.common_loading_refresh_listview;
	}

	@Override
	protected void findViews(View view) {
		this.loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		this.refreshLv = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
	}

	@Override
	protected void initialization() {
		// The stored user id is sent as the "bid" parameter of every list request and is also
		// given to the adapter.
		UserSharePreference sp = new UserSharePreference(getActivity());
		UserBean user = sp.getUserBean();
		myUserId = user.getCuserid();

		records = new ArrayList<>();
		adapter = new FollowAdapter(getActivity(), records, myUserId, this, true);
		refreshLv.setAdapter(adapter);
		// Stays in the Loading state until the first request in onCreateView resolves to Success,
		// Empty, Error or No_Network.
		loadingLayout.setStatus(LoadingLayout.Loading);
	}

	@Override
	protected void bindEvent() {
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh always restarts at page 1, which makes parseResponse clear the old
				// records before adding the new ones.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						httpGetAccountRecord(1);
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: with pageSum 3 and pageIndex 3, no request is made and only the
				// end-of-list toast shows; with pageIndex 2, page 3 is requested.
				if (pageIndex >= pageSum) {
					// The completion is posted instead of called directly, so it runs after this
					// refresh callback has returned.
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
							httpGetAccountRecord(pageIndex + 1);
						}
					}, 1000);
				}
			}
		});

		loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
			@Override
			public void onReload(View v) {
				// Reload is reached from the error or no-network view and restarts from page 1
				// with the loading indicator.
				loadingLayout.setStatus(LoadingLayout.Loading);
				httpGetAccountRecord(1);
			}
		});
	}

	@Override
	protected void onCreateView() {
		httpGetAccountRecord(1);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 请求关注列表
	 */
	private void httpGetAccountRecord(final int pn) {
		// "pn" is the requested page and "ps" fixes the page size at 10; the other fields are sent
		// as they stand.
		final String url = ProtocolConfig.getFollowListPath();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bid", myUserId);
		params.put("tp", "0");
		params.put("tr", "0");
		params.put("pn", String.valueOf(pn));
		params.put("ps", "10");

		LogUtils.d(TAG, "Http请求链接:" + url);
		VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "Http请求成功:" + response);
				try {
					// Any exception while parsing, such as a response without a "count" object,
					// ends in the generic error message rather than a crash.
					parseResponse(response, pn);
				} catch (Exception e) {
					e.printStackTrace();
					if (isLoaded) {
						showShortToast("加载数据发生错误");
					} else {
						loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
					}
				}
				// The pull indicator is stopped after every success response, whether or not
				// parsing threw.
				refreshLv.onRefreshComplete();
			}
		},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A toast appears in both cases; only before the first successful load is
						// the whole view switched to the No_Network state.
						if (isLoaded) {
							showShortToast(VolleyErrorHelper.getMessage(error));
						} else {
							showShortToast(VolleyErrorHelper.getMessage(error));
							loadingLayout.setStatus(LoadingLayout.No_Network);
						}
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
						refreshLv.onRefreshComplete();
					}
				}
		);
		//HTTPS访问时添加Cookie
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	private void parseResponse(String response, int pn) {
		ResponseResult result = new ResponseResult(response);
		if (result.isReqCodeSuccess()) { //请求成功
			JSONObject json = result.getJsonObj();
			// If "count" is absent, optJSONObject returns null and the call throws; the caller's
			// catch then shows the error.
			pageSum = json.optJSONObject("count").optInt("tp");

			// A zero page count or a null "row" shows the empty state, even during load-more,
			// while the records already held stay in the list.
			if (pageSum == 0 || json.isNull("row")) {
				loadingLayout.setEmptyText("查询无记录").setStatus(LoadingLayout.Empty);
			} else {
				pageIndex = pn;
				// Example: pn 1 replaces the list, while pn 2 appends ten more rows to the first
				// ten.
				if(pageIndex<=1){
					records.clear();
				}
				records.addAll(RecFansBean.getList(json.opt("row")));
				adapter.setData(records);
				isLoaded = true;
				loadingLayout.setStatus(LoadingLayout.Success);
			}

		} else if (result.isReqCodeNoLogin()) { //未登录
			//跳转到登录界面
			Intent intent = new Intent(getActivity(), UserLogin.class);
			// NEW_TASK is set on the login intent before the activity is started.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Records are left as they are; before any page has loaded, the loading layout shows
			// the error so that it can be reloaded.
			startActivity(intent);
			if (!isLoaded) {
				loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
			}
		} else if (isLoaded) {
			showShortToast(result.getDesc());
		} else {
			loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
		}
	}

	/**
	 * 改变关注状态
	 */
	private void httpCancelFollow(final String userId, final int state) {
		// The progress dialog is dismissed in both the success and error listeners.
		showProgressDialog("联网请求中...");
		String url = ProtocolConfig.getChangeFollowStatePath(userId);
		LogUtils.d(TAG, "Http请求链接:" + url);
		// The target user id is carried in the URL, so no parameters are sent with this GET.
		VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				fastDismissProgressDialog();
				LogUtils.d(TAG, "Http请求成功:" + response);
				ResponseResult result = new ResponseResult(response);
				if (result.isReqCodeSuccess()) {
					// The list and broadcast are only touched when records are held; a success
					// with an empty list just shows the server message.
					if(records!=null&&records.size()>0){
						int changeBeanPos=-1;
						// Only the first record whose cuserid matches is removed; if none matches,
						// the adapter is still refreshed and the broadcast still sent.
						for (int i=0;i<records.size();i++) {
							if(records.get(i).getCuserid().equals(userId)) {
								changeBeanPos=i;
								break;
							}
						}
						if (changeBeanPos>=0) {
							records.remove(changeBeanPos);
						}
						adapter.setData(records);
						//发送广播 改变当前用户的关注数量
						getActivity().sendBroadcast(new Intent("refresh_follow_num"));
					}
					showShortToast(result.getDesc());
				} else {
					showShortToast(result.getDesc());
				}
			}
		},
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				fastDismissProgressDialog();
				showShortToast(VolleyErrorHelper.getMessage(error));
			}
		});
		//HTTPS访问时添加Cookie
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	/**
	 * Called by the FollowAdapter, which received this fragment as its listener in initialization.
	 */
	@Override
	public void OnFansStateChange(String userId,int state) {
		httpCancelFollow(userId,state);
	}
}
