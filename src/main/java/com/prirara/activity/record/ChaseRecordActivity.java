/*
 * Shows the user's chase records as a paged pull-to-refresh list loaded by POST requests, and lets
 * each record be stopped from its row. The lifecycle hooks find the views, build the adapter over
 * the shared records list, wire the listeners and request page 1. Pull gestures and the reload
 * button call httpGetChaseRecord, whose reply passes through parseResponse to update records,
 * pageIndex, pageSum and the loading layout. isLoaded decides whether a later failure only toasts
 * or replaces the screen with an error state. Stopping a chase first asks for confirmation in
 * onCancelChase, then cancelChaseAll posts the request and marks the record finished in place.
 */
package com.prirara.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.record.ChaseRecordAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.BuyChase;
import com.prirara.bridge.ButtonOnClickListener;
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

public class ChaseRecordActivity extends BaseNActivity implements View.OnClickListener, ChaseRecordAdapter.OnCancelChaseListener {
    
    private static final String TAG = "ChaseRecordActivity";
    
    private ImageView backImg;
    
    private TextView titleTv;
    
    private ImageView expandImg;
    
    private LoadingLayout loadingLayout;
    
    private PullToRefreshListView refreshLv;
    
    private ChaseRecordAdapter adapter;
    
    /**
     * Single list shared with the adapter; every load clears it or appends to it and hands it back
     * through setData, so the instance is never replaced.
     */
    private List<BuyChase> records;
    
    /**
     * Last page that loaded with rows; it stays 0 until a non-empty page arrives, and only
     * parseResponse moves it.
     */
    private int pageIndex = 0;
    
    /**
     * Page count read from each successful reply; pull-up stops once pageIndex reaches it, e.g.
     * pageIndex 3 with pageSum 3 only toasts.
     */
    private int pageSum = 0;
    
    /** 标识是否已加载到数据 */
    private boolean  isLoaded = false;
    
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
        // Needs the layout set first; initialization dereferences all five of these views, so
        // these lookups must run before it.
        backImg = (ImageView) findViewById(R.id.header_back);
        titleTv = (TextView) findViewById(R.id.header_category);
        expandImg = (ImageView) findViewById(R.id.rili);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
    }

    @Override
    protected void initialization() {
        records = new ArrayList<BuyChase>();
        titleTv.setText("追号记录");
        backImg.setVisibility(View.VISIBLE);
        expandImg.setVisibility(View.GONE);
        // The activity passes itself as the cancel listener, so a cancel tap in a row reaches
        // onCancelChase.
        adapter = new ChaseRecordAdapter(this, records, this);
        refreshLv.setAdapter(adapter);
        // Starts in the loading state; the first reply or error moves it to Success, Empty, Error
        // or No_Network.
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    @Override
    protected void bindEvent() {
        backImg.setOnClickListener(this);
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always asks for page 1 after a one-second delay; a non-empty page 1
                // then replaces the whole list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetChaseRecord(1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before anything has loaded both counters are 0, so pull-up only ends the refresh
                // and toasts.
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
                            // pageIndex is read when the delayed task runs, not when the pull
                            // happens.
                            httpGetChaseRecord(pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadingLayout.setStatus(LoadingLayout.Loading);
                // Reload shows the spinner again and restarts from page 1.
                httpGetChaseRecord(1);
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        // First load; isLoaded is still false, so a failure here fills the loading layout instead
        // of toasting.
        httpGetChaseRecord(1);
    }
    
    /**
     * 获取追号记录
     * @param pn 
     */
    private void httpGetChaseRecord(final int pn) {
        Log.i("pageIndex", pn + "");
        DebugLogUtil.i("pageIndex -- > " + pn);
        String url = ProtocolConfig.getChaseRecordPath();
        // The query window runs from 365 days before today up to today, both dates formatted by
        // DateUtil.
        String endDay = DateUtil.getCurrentDate();
        String startDay = DateUtil.getDate(new Date(), Calendar.DATE, -365);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stime", startDay);
        params.put("etime", endDay);
        params.put("tp", "0");
        params.put("tr", "0");
        // pn carries the requested page number; the other values are fixed for every request.
        params.put("pn", String.valueOf(pn));
        params.put("ps", "10");
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                try {
                    // Any exception from parsing, such as a reply without a count object, lands in
                    // this catch and is shown as a toast or as the error state depending on
                    // isLoaded.
                    parseResponse(response, pn);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isLoaded) {
                        showShortToast("加载数据发生错误");
                    } else {
                        loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                    }
                }
                // Runs after both a parsed reply and a parse failure, so the pull indicator always
                // stops.
                refreshLv.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isLoaded) {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                } else {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                    // Before any data has loaded, a network failure shows the No_Network state,
                    // whose reload retries page 1.
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                refreshLv.onRefreshComplete();
            }
        });
        request.setCookie(appSp.getAppToken()); // 设置Cookie
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }
    
    @SuppressWarnings("unchecked")
    private void parseResponse(String response, final int pn) {
        // Only the success code touches the list; the no-login code opens the login screen, and
        // any other code shows its description as a toast or as the error state.
        ResponseResult result = new ResponseResult(response);
        if (result.isReqCodeSuccess()) {
            JSONObject json = result.getJsonObj();
            pageSum = json.optJSONObject("count").optInt("tp");
            // An empty page 1 clears records and shows the Empty state; an empty later page only
            // toasts, so the pages on screen stay. pageIndex is left unchanged.
            if (pageSum == 0 || json.isNull("row")) {
                if (pn <= 1) {
                    records.clear();
                    adapter.setData(records);
                    loadingLayout.setEmptyText("当前没有追号记录").setStatus(LoadingLayout.Empty);
                } else {
                    showShortToast(R.string.usercenter_hasgonelast);
                }
            } else {
                // pageIndex advances only on a non-empty page, so after an empty or failed load
                // the next pull-up asks for the same page again.
                pageIndex = pn;
                // Page 1 replaces the list and later pages append, so pulling down after three
                // pages have loaded goes back to one page.
                if (pageIndex <= 1) {
                    records.clear();
                }
                //加入数据
                records.addAll(BuyChase.getList(json.opt("row")));
                adapter.setData(records);
                // From here on, failures toast and leave the list visible.
                isLoaded = true;
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        } else if (result.isReqCodeNoLogin()) {
            // An expired session opens the login screen; before any page has loaded, the loading
            // layout shows the error so that it can be reloaded.
            Intent intent = new Intent(this, UserLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
     * Sends the record's getGameid and getZhid values and, on success, marks that same BuyChase
     * object finished; records holds that object, so setData redraws its row without a reload.
     */
    private void cancelChaseAll(final BuyChase record) {
        String url = ProtocolConfig.getCancelChaseAllPath();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", record.getGameid());
        params.put("zid", record.getZhid());
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                ResponseResult result = new ResponseResult(response);
                if (result.isReqCodeSuccess()) {
                    record.setFinish(1);
                    adapter.setData(records);
                } else if (result.isReqCodeNoLogin()) {
                    Intent intent = new Intent(ChaseRecordActivity.this, UserLogin.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // Other result codes show the reply's description in a dialog rather than a
                    // toast.
                    showXDialog(result.getDesc());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showShortToast(VolleyErrorHelper.getMessage(error));
            }
        });
        request.setCookie(appSp.getAppToken()); // 设置Cookie
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    @Override
    public void onCancelChase(final BuyChase record) {
        // Only the OK button gets a listener, so the stop request is sent only after confirmation;
        // the callback captures the record.
        showTDialog("是否停止追号？");
        addOKButtonOnClickListener(new ButtonOnClickListener() {
            @Override
            public void onButtonOnClick() {
                cancelChaseAll(record);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any other id falls through.
        switch (v.getId()) {
        //头部返回
        case R.id.header_back:
            finish();
            break;
        default:
            break;
        }
    }
}
