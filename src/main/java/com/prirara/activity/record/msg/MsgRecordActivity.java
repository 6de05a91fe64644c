/*
 * Shows the user's messages as a paged pull-to-refresh list. Every load goes through
 * httpGetAccountRecord with a page number and a page size of 10. parseResponse then replaces the
 * list for page 1 or appends to it for later pages, and it tracks pageIndex and pageSum so that
 * pull-up can tell when the last page is reached. The shared records list is the adapter's data,
 * and a receiver registered in doMoreInOnCreate and unregistered in onDestroy sets a message's
 * state to 1 when MsgContentActivity reports it marked. Once data has been shown, isLoaded
 * switches failures from a full-screen error or empty state to a toast.
 */
package com.prirara.activity.record.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.record.MsgRecordAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.record.MsgBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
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
 * 我的消息列表
 */
public class MsgRecordActivity extends BaseNActivity implements View.OnClickListener {

    private static final String TAG = "MsgRecordActivity";

    private ImageButton backImg;
    private TextView titleTv;
    private LoadingLayout loadingLayout;
    private PullToRefreshListView refreshLv;
    private MsgRecordAdapter adapter;
    private List<MsgBean> records;
    /**
     * pageIndex is the last page that returned rows, and pageSum is the server's total page count.
     * Both start at 0, so a pull-up before any load shows the last-page toast.
     */
    private int pageIndex = 0;// 当前页
    private int pageSum = 0;// 总页数
    /**
     * Becomes true after the first page with rows is shown. From then on, errors appear as toasts
     * and the list stays visible instead of loadingLayout switching to an error state.
     */
    private boolean isLoaded = false;// 是否加载过

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_record_msg);
    }

    @Override
    protected void findViews() {
        backImg = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
    }

    @Override
    protected void initialization() {
        records = new ArrayList<>();

        backImg.setVisibility(View.VISIBLE);
        titleTv.setText("我的消息");

        adapter = new MsgRecordAdapter(this, records);
        refreshLv.setAdapter(adapter);
        // The loading state stays until parseResponse or the error listener sets another status.
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    @Override
    protected void bindEvent() {
        backImg.setOnClickListener(this);
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads page 1 after a one-second delay, which replaces the
                // whole list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetAccountRecord(1);
                    }
                }, 1000L);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With 3 total pages and page 3 loaded, 3 >= 3 ends the refresh and shows the
                // last-page toast. After page 2, the same check asks for page 3.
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
                    }, 1000L);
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
        // This registration is paired with the unregister call in onDestroy. Unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerBroadCastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBroadCastReceiver();
    }

    /**
     * pn is the page to fetch, starting at 1. tp and tr are fixed at 0, and ps fixes the page size
     * at 10.
     */
    private void httpGetAccountRecord(final int pn) {
        String url = ProtocolConfig.getMsgRecordPath();
        HashMap<String, String> params = new HashMap<>();
        params.put("tp", "0");
        params.put("tr", "0");
        params.put("pn", String.valueOf(pn));
        params.put("ps", "10");

        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(1, url, params,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtils.d(TAG, "Http请求成功:" + response);
                    // Any exception during parsing is reported as a load error instead of
                    // crashing. One example is a response without a count object, where
                    // optJSONObject returns null and the chained optInt throws. onRefreshComplete
                    // runs after either outcome, so the pull indicator always resets.
                    try {
                        parseResponse(response, pn);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (isLoaded) {
                            showShortToast("加载数据发生错误");
                        } else {
                            loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                        }
                    }
                    refreshLv.onRefreshComplete();
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isLoaded) {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                } else {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                    // Before the first successful load, a network failure also switches the layout
                    // to its no-network state.
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                refreshLv.onRefreshComplete();
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    private void parseResponse(String response, int pn) {
        ResponseResult result = new ResponseResult(response);

        if (result.isReqCodeSuccess()) {
            JSONObject json = result.getJsonObj();
            // pageSum is read from count.tp, and zero pages or a null row are treated as no data.
            pageSum = json.optJSONObject("count").optInt("tp");
            if (pageSum == 0 || json.isNull("row")) {
                // For page 1 this empties the list and shows the empty state. For a later page it
                // only shows the end-reached toast and keeps the existing rows and pageIndex.
                if (pn <= 1) {
                    records.clear();
                    adapter.setData(records);
                    loadingLayout.setEmptyText("查询无记录").setStatus(LoadingLayout.Empty);
                } else {
                    showShortToast(R.string.usercenter_hasgonelast);
                }
            } else {
                // pageIndex advances only on a page that returned rows, so a page that came back
                // empty is asked for again on the next pull-up.
                pageIndex = pn;
                // Page 1 clears the list first, so a pull-down replaces the rows instead of
                // duplicating them.
                if (pageIndex <= 1) {
                    records.clear();
                }
                records.addAll(MsgBean.getList(json.opt("row")));
                adapter.setData(records);
                isLoaded = true;
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        } else if (result.isReqCodeNoLogin()) {
            Intent intent = new Intent(MsgRecordActivity.this, UserLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // The error state is shown only when nothing has been loaded yet. Otherwise the
            // existing list stays as it was.
            if (!isLoaded) {
                loadingLayout.setErrorText(result.getDesc())
                    .setStatus(LoadingLayout.Error);
            }
        } else if (isLoaded) {
            showShortToast(result.getDesc());
        } else {
            loadingLayout.setErrorText(result.getDesc())
                .setStatus(LoadingLayout.Error);
        }
    }

    private void registerBroadCastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_new_msg_num");
        registerReceiver(receiver, filter);
    }

    private void unRegisterBroadCastReceiver() {
        unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each record whose getImsgid equals the broadcast msg_id has its state set to 1. The
            // whole list is then handed to the adapter again.
            if (intent != null) {
                String msgId = intent.getStringExtra("msg_id");
                if (records != null) {
                    for (MsgBean bean : records) {
                        if (msgId.equals(bean.getImsgid())) {
                            bean.setIstate("1");
                        }
                    }
                }
                adapter.setData(records);
            }
        }
    };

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
}
