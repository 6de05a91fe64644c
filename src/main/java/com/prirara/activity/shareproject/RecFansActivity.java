/*
 * Shows a paged list of fans for the user id passed in as user_id, and lets each row change its
 * follow state. The lifecycle hooks overridden from BaseNActivity build the views and the adapter.
 * The adapter receives this activity as its OnFansStateChangeListener and a flag for whether the
 * list belongs to the logged-in user. httpGetAccountRecord loads page pn through Volley, and
 * parseResponse replaces or extends records and moves loadingLayout between its loading, empty,
 * error and success states. A row callback reaches httpCancelFollow, which flips that fan's isview
 * value after a successful reply.
 */
package com.prirara.activity.shareproject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.recommend.FansAdapter;
import com.prirara.base.BaseNActivity;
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
 * 粉丝列表 被跟单者中心中的一些控制
 *
 */
public class RecFansActivity extends BaseNActivity implements
        View.OnClickListener, OnFansStateChangeListener {

    private static final String TAG = "RecFansActivity";

    private ImageButton backBtn;
    private PullToRefreshListView refreshLv;
    private FansAdapter adapter;
    private TextView titleTv;
    private String userId, myUserId;
    private LoadingLayout loadingLayout;// 加载状态View

    private List<RecFansBean> records;// 数据列表
    /**
     * pageIndex is the last page loaded successfully and pageSum is the total page count from
     * count.tp; both stay 0 until the first non-empty reply.
     */
    private int pageIndex = 0, pageSum = 0;
    /**
     * Once any page has loaded, later failures show a toast instead of replacing the list with the
     * loading layout's error view.
     */
    private boolean isLoaded = false;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        // Returns true without reading anything from the saved state.
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_rec_follow);
    }

    @Override
    protected void findViews() {
        backBtn = (ImageButton) findViewById(R.id.btn_header_back);
        titleTv = (TextView) findViewById(R.id.tv_header_title);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
    }

    @Override
    protected void initialization() {
        userId = getIntent().getStringExtra("user_id");
        UserSharePreference userSharePreference = new UserSharePreference(this);
        UserBean userBean = userSharePreference.getUserBean();
        myUserId = userBean.getCuserid();

        records = new ArrayList<RecFansBean>();
        titleTv.setText("粉丝列表");

        // 设置adapter

        adapter = new FansAdapter(this, records, myUserId, this, (myUserId.equals(userId) ? true : false));
        refreshLv.setAdapter(adapter);

        // The layout stays in the loading state until doMoreInOnCreate's first request answers.
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);

        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // A pull-down waits one second and then reloads page 1, which clears records in
                // parseResponse.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        /* 加载数据 */
                        httpGetAccountRecord(1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // Before the first load both values are 0, so a pull-up only ends the refresh and
                // shows the last-page toast. With 3 of 3 pages loaded, the result is the same.
                if (pageIndex >= pageSum) {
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
                        public void run() {// 加载下一页
                            // Requests the page after the last one loaded; parseResponse appends
                            // it because pn is above 1.
                            httpGetAccountRecord(pageIndex + 1);
                        }
                    }, 1000);
                }

            }
        });

        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {

            @Override
            public void onReload(View v) {
                loadingLayout.setStatus(LoadingLayout.Loading);
                httpGetAccountRecord(1);
            }
        });

    }

    @Override
    protected void doMoreInOnCreate() {
        httpGetAccountRecord(1);
    }

    /**
     * 网络请求：粉丝列表
     */
    private void httpGetAccountRecord(final int pn) {
        String url = ProtocolConfig.getFansListPath();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bid", userId);
        // tp and tr are always "0", and each page holds 10 entries.
        params.put("tp", "0");
        params.put("tr", "0");
        params.put("pn", String.valueOf(pn)); // 页码
        params.put("ps", "10"); // 每页条数

        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url,
                params, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);

                try {
                    parseResponse(response, pn);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from parseResponse lands here, including a reply whose count
                    // object is missing.
                    if (isLoaded) {//已经成功加载过数据
                        showShortToast("加载数据发生错误");
                    } else {
                        //暂未有数据的时候的加载状态
                        loadingLayout.setErrorText("加载数据发生错误")
                                .setStatus(LoadingLayout.Error);
                    }
                }

                // Runs after every parse outcome, so the pull indicator always stops.
                refreshLv.onRefreshComplete();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Both branches show the toast; only a failure before any data has loaded also
                // switches to the no-network view.
                if (isLoaded) {//已经成功加载过数据
                    showShortToast(VolleyErrorHelper.getMessage(error));
                } else {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }

                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                refreshLv.onRefreshComplete();
            }
        });

        // The app token is sent as the cookie on this request and on the follow request.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * 解析响应结果
     */
    private void parseResponse(String response, final int pn) {
        ResponseResult result = new ResponseResult(response);

        if (result.isReqCodeSuccess()) {// 请求成功

            JSONObject json = result.getJsonObj();

            JSONObject subObjCount = json.optJSONObject("count");

            // If count is absent, optJSONObject returns null and optInt throws, which onResponse
            // catches.
            pageSum = subObjCount.optInt("tp");// 页总数

            // An empty reply sets the empty state even when earlier pages are on screen, and
            // pageIndex keeps its old value.
            if (pageSum == 0 || json.isNull("row")) {// 请求数据为空
                loadingLayout.setEmptyText("查询无记录").setStatus(
                        LoadingLayout.Empty);
            } else {
                pageIndex = pn;
                // Page 1 replaces the list and any later page is appended. For example, a
                // pull-down after three pages clears all three before adding the new rows.
                if (pageIndex <= 1) {
                    records.clear();
                }

                records.addAll(RecFansBean.getList(json.opt("row")));

                adapter.setData(records);

                isLoaded = true;

                loadingLayout.setStatus(LoadingLayout.Success);
            }

        } else {
            // 请求业务失败
            if (result.isReqCodeNoLogin()) {
                // NEW_TASK is set on the login intent; before any page has loaded, the loading
                // layout shows the error so that it can be reloaded.
                Intent intent = new Intent(this, UserLogin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (!isLoaded) {
                    loadingLayout.setErrorText(result.getDesc()).setStatus(
                            LoadingLayout.Error);
                }
            } else {
                // Every other business failure shows the error view, whether or not data was
                // already loaded.
                loadingLayout.setErrorText(result.getDesc()).setStatus(
                        LoadingLayout.Error);
            }
        }

    }

    /**
     * 网络请求:取消关注
     */
    private void httpCancelFollow(final String userId, final int state) {
        showProgressDialog("取消关注中...");
        String url = ProtocolConfig.getChangeFollowStatePath(userId);

        LogUtils.d(TAG, "Http请求链接:" + url);

        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        fastDismissProgressDialog();
                        LogUtils.d(TAG, "Http请求成功:" + response);

                        ResponseResult result = new ResponseResult(response);

                        if (result.isReqCodeSuccess()) {

                            // Only entries whose cuserid equals the userId parameter are changed;
                            // that parameter hides the field of the same name.
                            if (records != null && records.size() > 0) {
                                for (RecFansBean data : records) {
                                    if (data.getCuserid().equals(userId)) {
                                        // state 1 gives abs(0), which is 0, and state 0 gives
                                        // abs(-1), which is 1, so the row's value flips between
                                        // the two.
                                        data.setIsview(Math.abs(state - 1));// 如果是取消关注那么是0
                                        // 如果是关注那么就是1
                                    }
                                }
                                adapter.setData(records);
                            }
                            showShortToast(result.getDesc());
                            // The refresh_follow_num broadcast is sent only when the request
                            // succeeds.
                            Intent intent = new Intent(
                                    "refresh_follow_num");
                            sendBroadcast(intent);
                        } else {
                            showShortToast(result.getDesc());
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                showShortToast(VolleyErrorHelper.getMessage(error));
            }
        });

        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void OnFansStateChange(String userId, int state) {
        // The adapter calls this method for a row, and it forwards the row's user id and current
        // state to the follow request.
        httpCancelFollow(userId, state);
    }

}
