/*
 * Shows a paged list of follow records for one RecommendBean, fetched by POST from a protocol path
 * at 10 rows per page. The base fragment's hooks inflate the layout, find the views and attach an
 * adapter that shares recordList. loadData stores the bean and either fetches at once or leaves
 * the fetch to onCreateView when the views are not built yet. Scrolling to the bottom asks for the
 * next page after one second until pageIndex reaches pageSum, and a reload restarts at page 1.
 * parseResponse updates pageIndex, pageSum, isLoaded and recordList and sets the loading layout's
 * status.
 */
package com.prirara.fragment.shareproject;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.share.FollowShareRecycleAdapter;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.FollowBean;
import com.prirara.bean.RecommendBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.RBCallbkRecyclerView;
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

public class FollowListFragment extends BaseNFragment {

    private final String TAG = "FollowListFragment";

    private RBCallbkRecyclerView refreshLv;
    private FollowShareRecycleAdapter adapter;
    private RecommendBean recommendBean;
    private LoadingLayout loadingLayout;
    /**
     * Last page number shown successfully; it changes only in parseResponse, and only when a reply
     * carries rows.
     */
    private int pageIndex = 1;
    /**
     * Total page count from the reply's count.tp; it stays 0 until the first good reply, so with
     * pageIndex 1 no next page is requested.
     */
    private int pageSum = 0;
    /**
     * Set once any page has been shown. After that, request and parse errors appear as toasts so
     * the list stays visible.
     */
    private boolean isLoaded = false;
    /**
     * The same list object is given to the adapter. A page-1 reply clears it and later pages are
     * appended.
     */
    private List<FollowBean> recordList = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    protected int setLayout() {
        return R.layout.fragment_follow_share;
    }

    @Override
    protected void findViews(View root) {
        loadingLayout = (LoadingLayout) root.findViewById(R.id.loading_layout);
        refreshLv = (RBCallbkRecyclerView) root.findViewById(R.id.lv_refresh);
    }

    @Override
    protected void initialization() {
        adapter = new FollowShareRecycleAdapter(getActivity(), recordList);
        refreshLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLv.setAdapter(adapter);
    }

    @Override
    protected void bindEvent() {
        refreshLv.setOnReachBottomListener(new RBCallbkRecyclerView.OnReachBottomListener() {
            @Override
            public void onReachBottom() {
                // Example: pageIndex 2 and pageSum 3 load page 3 after 1000 ms. At pageIndex 3
                // nothing is requested.
                if (pageIndex >= pageSum) {
                    //没有更多数据
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    //加载下一页
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFollowData(pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {

            @Override
            public void onReload(View v) {
                loadingLayout.setStatus(LoadingLayout.Loading);
                // Page 1 makes parseResponse clear the old rows before adding the new ones.
                loadFollowData(1);
            }
        });
    }

    @Override
    protected void onCreateView() {
        // Covers the case where loadData ran before the views existed and returned early.
        if (recommendBean != null) loadData(recommendBean);
    }

    public void loadData(RecommendBean recommendBean) {
        this.recommendBean = recommendBean;
        if (loadingLayout == null) return; // the page is not built yet: onCreateView loads it
        // Fetches the current pageIndex, which is 1 before any reply has arrived.
        loadFollowData(pageIndex);
        LogUtils.e(TAG, "获取跟单列表数据");
    }

    private void loadFollowData(final int pn) {
        String url = ProtocolConfig.getRecFollowListPath();
        HashMap<String, String> datas = new HashMap<>();
        // pn is the page number and ps the page size. gid and hid come from the stored bean, so
        // recommendBean must be set before any fetch.
        datas.put("pn", String.valueOf(pn));
        datas.put("gid", recommendBean.getGameid());
        datas.put("hid", recommendBean.getPlanid());
        datas.put("ps", "10");

        LogUtils.i(TAG, "Http请求链接:" + url);
        LogUtils.i(TAG, "Http请求参数:" + datas.toString());
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                fastDismissProgressDialog();
                try {
                    // Any exception thrown while parsing, such as from a reply without a count
                    // object, is caught below.
                    parseResponse(response, pn);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isLoaded) {
                        showShortToast("加载数据发生错误");
                    } else {
                        loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                // Before the first load, the No_Network status lets the user retry through the
                // reload listener.
                if (isLoaded) {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                } else {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        // The app token is sent as the request cookie.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    private void parseResponse(String json, int pn) {
        //返回获取跟单列表
        ResponseResult result = new ResponseResult(json);
        if (result.isReqCodeSuccess()) {
            JSONObject jObj = result.getJsonObj();
            // The optInt call throws if count is absent, and the catch in onResponse handles that.
            pageSum = jObj.optJSONObject("count").optInt("tp");
            // An empty result leaves pageIndex and recordList unchanged.
            if (pageSum == 0 || jObj.isNull("row")) {
                loadingLayout.setEmptyText("当前还没有跟单").setStatus(LoadingLayout.Empty);
            } else {
                // pageIndex advances only here, after a page has actually arrived.
                pageIndex = pn;
                if (pageIndex <= 1) {
                    recordList.clear();
                }
                recordList.addAll(FollowBean.getList(jObj.opt("row")));
                adapter.refresh(recordList);
                // Attaches the adapter again if the recycler holds a different one.
                if (refreshLv.getAdapter() != adapter) refreshLv.setAdapter(adapter);
                isLoaded = true;
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        } else {//请求错误
            // Reply code 2000 is shown as an empty list, not as an error.
            if (result.getCode() == 2000) {
                loadingLayout.setEmptyText("当前还没有跟单").setStatus(LoadingLayout.Empty);
                return;
            }
            // A not-logged-in reply sends the user to login; before any page has loaded, the
            // loading view shows the error so that it can be reloaded.
            if (result.isReqCodeNoLogin()) {
                Intent intent = new Intent(getActivity(), UserLogin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (!isLoaded) {
                    loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
                }
                return;
            }
            // Any other failure code shows the error view, even when a page was already shown.
            loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
        }
    }
}
