/*
 * Shows a paged, pull-to-refresh list of the accounts a given user follows, and lets the viewer
 * change a follow state from that list. The viewed user's id comes from the launching intent. Each
 * page is fetched by a POST on the shared Volley queue, parsed into records and pushed into the
 * adapter. pageIndex, pageSum and isLoaded track which page is shown and whether data has reached
 * the screen; isLoaded decides whether later failures become toasts or replace the view with an
 * error state. When the adapter reports a follow change, a GET is sent, and on success the
 * matching row is removed and a "refresh_follow_num" broadcast is sent.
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
import com.prirara.adapter.recommend.FollowAdapter;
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
 * 获取关注列表Activity
 *
 */
public class RecFollowActivity extends BaseNActivity implements View.OnClickListener, OnFansStateChangeListener {
    /**
     * Used both as the log tag and as the Volley queue tag of every request this screen sends.
     */
    private static final String TAG = "RecFollowActivity";

    /**
     * Last page number that loaded rows; it stays 0 until the first non-empty page arrives, and
     * pull-up compares it against pageSum.
     */
    private int pageIndex = 0;
    /**
     * Page count taken from count.tp. With both fields at 0 before any load, a pull-up finds
     * pageIndex >= pageSum and only shows the last-page toast.
     */
    private int pageSum = 0;
    /**
     * Set true after the first page is shown and never reset, so from then on request and parse
     * errors show as toasts instead of covering the list.
     */
    private boolean isLoaded = false;

    private ImageButton backBtn;
    private TextView titleTv;
    private LoadingLayout loadingLayout;
    private PullToRefreshListView refreshLv;

    private FollowAdapter adapter;
    /**
     * The same list instance is given to the adapter. Pages are appended to it, it is cleared on
     * page 1, and rows are removed from it after a follow change.
     */
    private List<RecFansBean> records;

    /**
     * Id of the user whose follow list is shown, read from the "user_id" extra.
     */
    private String userId;
    private String myUserId;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.activity_rec_follow);
    }

    @Override
    protected void findViews() {
        backBtn = (ImageButton) findViewById(R.id.btn_header_back);
        titleTv = (TextView) findViewById(R.id.tv_header_title);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
    }

    /**
     * Uses views found in findViews, so that step must already have run.
     */
    @Override
    protected void initialization() {
        // 获取被查看用户及登录用户信息
        userId = getIntent().getStringExtra("user_id");
        UserSharePreference userSharePreference = new UserSharePreference(this);
        UserBean userBean = userSharePreference.getUserBean();
        myUserId = userBean.getCuserid();
        records = new ArrayList<>();
        titleTv.setText("关注列表");
        // The last argument is true only when the logged-in id equals the viewed id. myUserId must
        // be non-null, or equals throws here.
        adapter = new FollowAdapter(this, records, myUserId, this, myUserId.equals(userId));
        refreshLv.setAdapter(adapter);
        // The spinner stays up until parseResponse or an error handler changes the layout status.
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        // Pull-down always requests page 1 after one second; page 1 clears records in
        // parseResponse, so the list is replaced rather than extended.
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetAccountRecord(1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pageSum 3 and pageIndex 3, no request is sent; the indicator is
                // closed and the last-page toast shows. With pageIndex 2, page 3 is requested
                // after one second.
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
                        public void run() {
                            httpGetAccountRecord(pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });

        // Retrying from the error or no-network state restarts at page 1 with the spinner shown.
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
     * 请求关注列表
     *
     * @param pn 页码
     */
    private void httpGetAccountRecord(final int pn) {
        String url = ProtocolConfig.getFollowListPath();
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", userId);
        params.put("tp", "0");
        params.put("tr", "0");
        // Only pn changes between calls; bid is the viewed user, and the other fields are fixed
        // strings.
        params.put("pn", String.valueOf(pn));
        params.put("ps", "10");
        LogUtils.d(TAG, "Http请求链接:" + url);

        // Both listeners close the refresh indicator, so a pull gesture ends whether the request
        // succeeds, fails, or parsing throws.
        final VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        try {
                            // Any exception from parsing lands in the catch below. For example, a
                            // missing "count" object makes optJSONObject return null, and the
                            // following optInt call then throws.
                            parseResponse(response, pn);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isLoaded) {
                                showShortToast("加载数据发生错误");
                            } else {
                                loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                            }
                        }
                        // Placed after the try/catch so that it runs on both the parsed and the
                        // failed path.
                        refreshLv.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both branches show the Volley error message; only before the first successful
                // load does the layout switch to the No_Network state.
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
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * Example: pn=1 with count.tp 3 and 10 rows sets pageSum 3 and pageIndex 1, clears records,
     * fills it with 10 rows and sets isLoaded. A later pn=2 appends to the list. If tp is 0 or row
     * is null, the empty state is shown and pageIndex and records are left unchanged.
     */
    private void parseResponse(String response, int pn) {
        ResponseResult result = new ResponseResult(response);
        if (result.isReqCodeSuccess()) {
            JSONObject json = result.getJsonObj();
            pageSum = json.optJSONObject("count").optInt("tp");
            if (pageSum == 0 || json.isNull("row")) {
                loadingLayout.setEmptyText("查询无记录").setStatus(LoadingLayout.Empty);
                return;
            }
            pageIndex = pn;
            // Page 1 (or lower) replaces the current rows; any higher page is appended.
            if (pageIndex <= 1) {
                records.clear();
            }
            records.addAll(RecFansBean.getList(json.opt("row")));
            adapter.setData(records);
            isLoaded = true;
            loadingLayout.setStatus(LoadingLayout.Success);
        } else if (result.isReqCodeNoLogin()) {
            Intent intent = new Intent(RecFollowActivity.this, UserLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (!isLoaded) {
                loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
            }
        } else {
            // Every other result code shows the error state, whatever the value of isLoaded.
            loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
        }
    }

    /**
     * 更改关注(取消,关注)
     */
    private void httpCancelFollow(final String userId, int state) {
        // The dialog is dismissed first thing in both the success and the error listener.
        showProgressDialog("联网请求中...");
        String url = ProtocolConfig.getChangeFollowStatePath(userId);
        LogUtils.d(TAG, "Http请求链接:" + url);
        final VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        fastDismissProgressDialog();
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        ResponseResult result = new ResponseResult(response);
                        if (result.isReqCodeSuccess()) {
                            // Rows are matched by cuserid and only the first match is removed. If
                            // there is no match, the adapter is still refreshed and the broadcast
                            // still sent. Both steps are skipped when records is empty.
                            if (records != null && records.size() > 0) {
                                int changeBeanPos = -1;
                                for (int i = 0; i < records.size(); i++) {
                                    if (records.get(i).getCuserid().equals(userId)) {
                                        changeBeanPos = i;
                                        break;
                                    }
                                }
                                if (changeBeanPos >= 0) {
                                    records.remove(changeBeanPos);
                                }
                                adapter.setData(records);
                                // 发送广播
                                sendBroadcast(new Intent("refresh_follow_num"));
                            }
                            // The server's desc text is shown as a toast on both success and
                            // failure.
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
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:// 返回
                finish();
                break;
        }
    }

    /**
     * Called back by the adapter, which received this activity as its listener in initialization.
     */
    @Override
    public void OnFansStateChange(String userId, int state) {
        httpCancelFollow(userId, state);
    }
}
