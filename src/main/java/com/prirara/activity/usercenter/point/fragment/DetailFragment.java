/*
 * Shows the user's point history as a paged list covering the last 90 days, drawn through
 * PointRecordAdapter. Every load goes through httpGetPointRecord, which hands its reply to
 * parseResponse; page 1 replaces the list and higher pages append to it. A load from page 1 starts
 * on first setup, on pull-down, on reload from the error view and on the point_ex_success
 * broadcast. Pull-up asks for the next page only until the last reported page is reached. The
 * full-screen LoadingLayout reports the first load; after data has been shown, isLoaded turns most
 * later failures into toasts.
 */
package com.prirara.activity.usercenter.point.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.record.PointRecordAdapter;
import com.prirara.base.BaseNFragment;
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
 * 积分 明细 fragment
 */
public class DetailFragment extends BaseNFragment {

    private PullToRefreshListView refreshLv;
    private LoadingLayout loadingLayout;

    private PointRecordAdapter adapter;
    private List<UserPoint> records;

    /**
     * Number of the last page that parseResponse applied; 0 until the first successful page.
     */
    private int pageIndex = 0;
    /**
     * Total page count, read from the reply's count.tp field. Pull-up stops requesting once
     * pageIndex reaches it.
     */
    private int pageSum = 0;

    /**
     * Set true after the first page with rows is shown. From then on, network and parse errors
     * become toasts, so the list stays visible instead of being covered by the error view.
     */
    private boolean isLoaded = false;
    /**
     * Lets start and stop repeat without registering the receiver twice or unregistering one that
     * is not registered, which Android rejects with an exception.
     */
    private boolean isReceiverRegistered = false;


    /**
     * Reloads from page 1 when a point_ex_success broadcast arrives. It only hears broadcasts
     * between onStart and onStop.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadingLayout.setStatus(LoadingLayout.Loading);
            httpGetPointRecord(1);
        }
    };


    @Override
    protected int setLayout() {
        return R.layout.fragment_point_detail;
    }

    @Override
    protected void findViews(View rootView) {
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        refreshLv = (PullToRefreshListView) rootView.findViewById(R.id.lv_refresh);
    }

    @Override
    protected void initialization() {
        records = new ArrayList<>();

        adapter = new PointRecordAdapter(getActivity(), records);
        refreshLv.setAdapter(adapter);

        // The first load shows the full-screen spinner. The reply or error later moves it to
        // Success, Empty, Error or No_Network.
        loadingLayout.setStatus(LoadingLayout.Loading);
        httpGetPointRecord(1);
    }

    @Override
    protected void bindEvent() {
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for page 1 after a one-second delay; the reply clears the list and
                        // refills it.
                        httpGetPointRecord(1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 向上 拉
                if (pageIndex >= pageSum) {
                    // Example: with pageSum 3 and pageIndex 3, no request is made; the pull header
                    // is closed on the next loop turn and the last-page toast is shown. Before any
                    // data arrives both values are 0, so pull-up lands here too.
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
                            // With pageIndex 2 this requests page 3. pageIndex itself only moves
                            // when parseResponse accepts the reply.
                            httpGetPointRecord(pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadingLayout.setStatus(LoadingLayout.Loading);
                httpGetPointRecord(1);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        registerBroadcastReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegisterBroadcastReceiver();
    }

    /**
     * 获取积分明细 记录
     */
    private void httpGetPointRecord(final int pn) {
        DebugLogUtil.i("pageIndex -- > " + pn);
        String url = ProtocolConfig.getUserPointsPath();

        String endDay = DateUtil.getCurrentDate();
        // The query window runs from 90 days before today up to today's date.
        String startDay = DateUtil.getDate(new Date(), Calendar.DAY_OF_MONTH, -90); // 90天前.
        HashMap<String, String> params = new HashMap<>();
        params.put("stime", startDay);
        params.put("etime", endDay);
        params.put("tp", "0");
        params.put("tr", "0");
        // The page number goes out as pn, alongside a fixed ps of 10.
        params.put("pn", String.valueOf(pn));
        params.put("ps", "10");

        // start request.
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                try {
                    parseResponse(response, pn);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If a page is already loaded, a parse failure keeps the shown data and shows
                    // a toast; otherwise the error view fills the screen.
                    if (isLoaded) showShortToast("加载数据发生错误");
                    else loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                }
                // Closes the pull header whether parsing succeeded or failed.
                refreshLv.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The message is shown as a toast in both branches. The No_Network view is added
                // only before the first load.
                if (isLoaded) showShortToast(VolleyErrorHelper.getMessage(error));
                else {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }

                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                refreshLv.onRefreshComplete();
            }
        });
        // Sends the stored app token as the request cookie.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    /**
     * 解析返回的数据
     */
    private void parseResponse(String response, final int pn) {
        ResponseResult result = new ResponseResult(response);
        if (result.isReqCodeSuccess()) {
            JSONObject json = result.getJsonObj();
            JSONObject jsonPage = json.optJSONObject("count");
            pageSum = jsonPage.optInt("tp");
            // A page count of zero or a null row field counts as no records and shows the empty
            // view.
            if (0 == pageSum || json.isNull("row")) {
                loadingLayout.setEmptyText("查询无记录").setStatus(LoadingLayout.Empty);
            } else {
                // Example: pn 1 clears the list and adds its rows, then a following pn 2 appends
                // its rows, leaving both pages in order.
                pageIndex = pn;
                if (pageIndex <= 1) {
                    records.clear();
                }
                records.addAll(UserPoint.getList(json.opt("row")));
                adapter.setData(records);
                isLoaded = true;
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        } else if (result.isReqCodeNoLogin()) {
            // When the server reports no login, the login screen opens in a new task. The error
            // view appears only if nothing had been loaded yet.
            Intent intent = new Intent(getActivity(), UserLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (!isLoaded) loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
        } else {
            // Any other failure code puts the server's description in the error view, even when
            // data was already loaded.
            loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
        }
    }


    /*--private---------------------------------------------------------------------------------------------------------------*/

    private void registerBroadcastReceiver() {
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("point_ex_success");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unRegisterBroadcastReceiver() {
        if (!isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = false;
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
