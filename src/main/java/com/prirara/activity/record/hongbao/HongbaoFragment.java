/*
 * Shows one paged list of red packet records fetched with a POST request, using the type string
 * from its arguments to choose the URL. The first load, pull-down and reload each ask for page 1;
 * pull-up asks for the next page until pageIndex reaches pageSum. parseResponse replaces the list
 * on page 1, appends on later pages, sorts the list and moves the LoadingLayout between success,
 * empty and error states. isLoaded decides whether a later failure only shows a toast or takes
 * over the whole view.
 */
package com.prirara.activity.record.hongbao;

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
import com.prirara.adapter.record.HongBaoRecordAdapter;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.BuyRecord;
import com.prirara.bean.HongBao;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.SystemConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.DebugLogUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description：单个红包管理
 */
public class HongbaoFragment extends BaseNFragment {

    private final String TAG = "BettingRecordFragment";
    private PullToRefreshListView refreshLv;
    private LoadingLayout loadingLayout;
    private List<HongBao> records;

    private HongBaoRecordAdapter adapter;

    /**
     * pageIndex is the last page that arrived with records, and pageSum is the page count the
     * server reports; both stay 0 until such a response arrives.
     */
    private int pageIndex = 0;
    private int pageSum = 0;
    private boolean isAllPro = true;
    /**
     * Becomes true after the first successful page and is never reset, so later errors show a
     * toast instead of replacing the list.
     */
    private boolean isLoaded = false;
    private boolean isNotWin = false;
    private List<BuyRecord> notWinBeanList;
    private String play ="";

    public static Fragment newInstance(Bundle bundle) {
        HongbaoFragment hongbaoFragment = new HongbaoFragment();
        hongbaoFragment.setArguments(bundle);
        return hongbaoFragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.common_loading_refresh_listview;
    }

    @Override
    protected void findViews(View view) {
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        refreshLv = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
    }

    @Override
    protected void initialization() {
        records = new ArrayList<>();

        // Without arguments, play keeps its empty default and the flags keep their initial values.
        if (getArguments() != null){
            play = getArguments().getString(SystemConfig.HB_INFO_TYPE);
            isAllPro = getArguments().getBoolean("is_all_pro");
            isNotWin = getArguments().getBoolean("is_not_win");
        }
        adapter = new HongBaoRecordAdapter(getActivity(), records);
        refreshLv.setAdapter(adapter);
        // loading
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    @Override
    protected void bindEvent() {
        /*
         * 上拉下拉刷新
         */
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Page 1 is requested one second after the pull; the refresh indicator is closed
                // later by the request's success or error callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetHongBaoRecord(1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // This is also true before anything has loaded, since both values are 0, so an
                // early pull-up only ends the refresh and shows the last-page message. With
                // pageSum 3 and pageIndex 2, page 3 is requested; once it arrives, pageIndex is 3
                // and the next pull-up stops here.
                if (pageIndex >= pageSum) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            /**
                             * 刷新结束
                             */
                            refreshLv.onRefreshComplete();
                            // 提示没有更加过多数据了
                            showShortToast(getActivity().getResources()
                                    .getString(R.string.usercenter_hasgonelast));
                        }
                    });
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            httpGetHongBaoRecord(pageIndex + 1);
                        }
                    }, 1000);
                }
            }

        });

        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reload restarts from page 1, which clears the current list on success.
                loadingLayout.setStatus(LoadingLayout.Loading);
                httpGetHongBaoRecord(1);
            }
        });

    }

    @Override
    protected void onCreateView() {
        httpGetHongBaoRecord(1);

    }

    private void httpGetHongBaoRecord(final int pn) {
        DebugLogUtil.i("pageIndex -- > " + pn);
        String url = ProtocolConfig.getUserCardPath(play);


        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tp", "0");
        params.put("tr", "0");
        params.put("pn", String.valueOf(pn));
        params.put("ps", "1000");

        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        // Any exception while parsing, including a missing count object, ends up
                        // here. It is reported as a toast once data has loaded, or as the error
                        // view before that.
                        try {
                            parseResponse(response, pn);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isLoaded) {
                                showShortToast("加载数据发生错误");
                            } else {
                                loadingLayout.setErrorText("加载数据发生错误").setStatus(
                                        LoadingLayout.Error);
                            }
                        }
                        // The indicator is closed after every response, whether or not parsing
                        // succeeded.
                        refreshLv.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isLoaded) {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                } else {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                    // Before the first successful load, the whole view switches to the no-network
                    // state as well as showing the toast.
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                refreshLv.onRefreshComplete();
            }
        });

        // Sends the stored app token as the cookie; the request is queued under TAG.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);

    }

    private void parseResponse(String response, int pn) {
        ResponseResult result = new ResponseResult(response);
        if (result.isReqCodeSuccess()) {
            JSONObject json = result.getJsonObj();
            // tp inside the count object is read as the total page count.
            pageSum = json.optJSONObject("count").optInt("tp");
            // An empty result switches to the empty state even after earlier pages have loaded,
            // and leaves pageIndex unchanged.
            if (pageSum == 0 || json.isNull("row")) {
                loadingLayout.setEmptyText("查询无记录").setStatus(
                        LoadingLayout.Empty);
            } else {
                // pageIndex advances only when a page with records arrives, so a failed page can
                // be requested again.
                pageIndex = pn;
                if (pageIndex <= 1) {
                    records.clear();
                }
                records.addAll(HongBao.getList(json.opt("row")));

                // The whole accumulated list is re-sorted after each page by HongBao's natural
                // ordering, so appended records may move above earlier ones.
                Collections.sort(records);
                adapter.setData(records);

                isLoaded = true;
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        } else if (result.isReqCodeNoLogin()) {
            // A not-logged-in reply opens the login screen. The error view is shown only if
            // nothing had loaded yet, so an existing list stays visible.
            Intent intent = new Intent(getActivity(), UserLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (!isLoaded) {
                loadingLayout.setErrorText(result.getDesc()).setStatus(
                        LoadingLayout.Error);
            }
        } else {
            // Any other failure code replaces the view with the server's description, even if
            // records were already shown.
            loadingLayout.setErrorText(result.getDesc()).setStatus(
                    LoadingLayout.Error);
        }
    }
}
