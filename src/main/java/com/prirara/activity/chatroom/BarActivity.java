/*
 * Shows a paged, pull-to-refresh list of articles for one bar, chosen by the bbs_rid extra, and
 * opens the post screen from a header entry. The base class hooks set up the views and listeners,
 * then doMoreInOnCreate loads page 1. httpGetArticle sends a Volley request for a page number, and
 * parseResponse updates pageIndex, pageSum and the shared articleList shown by ArticleAdapter. A
 * refresh_article_list broadcast replaces matching articles in place, and result code 123 from the
 * post screen reloads from page 1. isLoaded decides whether errors take over the screen through
 * LoadingLayout or only show as a toast.
 */
package com.prirara.activity.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.ArticleAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.ArticleBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.ViewUtil;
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
 * 功  能：吧
 */
public class BarActivity extends BaseNActivity implements View.OnClickListener {
    /**
     * Request code for the post screen, matched in onActivityResult.
     */
    public static final int POST_REQUEST = 111;
    private static final String TAG = "BarActivity";
    private PullToRefreshListView refreshLv;
    private LoadingLayout loadingLayout;
    private ImageButton backBtn;
    private TextView titleTv;
    private ArticleAdapter articleAdapter;
    private LinearLayout postLl;
    private String rid;
    private String barName;
    /**
     * Last page merged into the list. Pull-up asks for pageIndex + 1 and stops once pageIndex
     * reaches pageSum, the page total from the reply's count.tp.
     */
    private int pageIndex = 1;
    private int pageSum = 0;
    private List<ArticleBean> articleList = new ArrayList<ArticleBean>();
    /**
     * Becomes true after the first page loads; after that, errors appear as toasts and the list
     * already shown stays visible.
     */
    private boolean isLoaded = false;
    private UserSharePreference userSharePreference;
    /**
     * Keeps onStart from registering the receiver again each time the activity returns to the
     * foreground.
     */
    private boolean isReceiverRegistered = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == POST_REQUEST) {
            switch (resultCode) {
                // Result code 123 from the post screen resets the paging and clears the list
                // before reloading page 1.
                case 123:
                    pageIndex = 1;
                    articleList.clear();
                    httpGetArticle(pageIndex);
                    break;
            }
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Each list entry whose id equals the broadcast article's id is replaced by it, and
            // the adapter is then refreshed with the updated list.
            ArticleBean articleBean = (ArticleBean) intent.getSerializableExtra("bbs_article_info");
            if (articleList != null) {
                for (int i = 0; i < articleList.size(); i++) {
                    ArticleBean bean = articleList.get(i);
                    if (bean.getId().equals(articleBean.getId())) {
                        articleList.set(i, articleBean);
                    }
                }
                articleAdapter.refresh(articleList);
            }
        }
    };

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bbs_bar);
    }

    @Override
    protected void findViews() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        titleTv = (TextView) findViewById(R.id.header_title);
        postLl = (LinearLayout) findViewById(R.id.ll_post);
    }

    @Override
    protected void initialization() {
        if (getIntent() != null) {
            rid = getIntent().getStringExtra("bbs_rid");
            barName = getIntent().getStringExtra("bbs_room_name");
        }
        userSharePreference = new UserSharePreference(this);
        loadingLayout.setStatus(LoadingLayout.Loading);
        // The post entry shows for every rid except 6; for rid 6 it shows only when the stored
        // user's nickid equals one fixed name.
        ViewUtil.setViewVisible(!rid.equals("6"), postLl);
        if (rid.equals("6")) {
            ViewUtil.setViewVisible(userSharePreference.getUserBean().getNickid().equals("139聊吧"),postLl);
        }
        // For rid 6 the title is the bar name alone; other bars get a suffix appended.
        titleTv.setText(rid.equals("6")?barName:barName + "吧");
        articleAdapter = new ArticleAdapter(this, articleList);
        refreshLv.setAdapter(articleAdapter);
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        titleTv.setOnClickListener(this);
        postLl.setOnClickListener(this);
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 after a one-second delay; parseResponse then clears the
                // list because pn is 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetArticle(1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When pageIndex equals or passes pageSum, say 3 of 3, no request is sent. The
                // indicator is closed and a last-page toast shown on a later turn of the message
                // loop.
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
                            // Asks for the next page; pageIndex moves forward only when
                            // parseResponse accepts the reply.
                            httpGetArticle(pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadingLayout.setStatus(LoadingLayout.Loading);
                // Reload from the error or empty view shows the loading state again and fetches
                // page 1.
                httpGetArticle(1);
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        httpGetArticle(1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onDestroy; the flag stops a second
        // registration on repeated starts.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    private void httpGetArticle(final int pn) {
        String url = ProtocolConfig.getBBSArticle();
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("pn", String.valueOf(pn));
        // Page size is fixed at 7, and tid, owner and qtype are always sent with the same values.
        datas.put("ps", "7");
        datas.put("tid", "0");
        datas.put("rid", rid);
        datas.put("owner", "");
        datas.put("qtype", "");
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                try {
                    // Any exception while parsing, such as a reply without a count object, is
                    // caught here. It is shown as a toast once a page has loaded, or as the error
                    // page before that.
                    parseResponse(response, pn);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isLoaded) {
                        showShortToast("加载数据发生错误");
                    } else {
                        loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                    }
                }
                // Called on both the success and the failure path so the pull indicator closes
                // whatever the outcome.
                refreshLv.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
        // The app token goes with the request as a cookie, and TAG labels it in the shared Volley
        // queue.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    private void parseResponse(String response, int pn) {
        ResponseResult result = new ResponseResult(response);
        if (result.isReqCodeSuccess()) {
            JSONObject json = result.getJsonObj();
            // A page total of 0 or a null row shows the empty state and returns before pageIndex
            // or the list change.
            pageSum = json.optJSONObject("count").optInt("tp");
            if (pageSum == 0 || json.isNull("row")) {
                loadingLayout.setEmptyText("当前还没有帖子").setStatus(LoadingLayout.Empty);
                return;
            }
            pageIndex = pn;
            // Page 1 replaces the list and later pages append to it. For example, if page 1 gave 7
            // rows and page 2 gives 7 more, the list grows from 7 to 14.
            if (pageIndex <= 1) {
                articleList.clear();
            }
            articleList.addAll(ArticleBean.getList(json.opt("row")));
            articleAdapter.refresh(articleList);
            isLoaded = true;
            loadingLayout.setStatus(LoadingLayout.Success);
        } else if (result.isReqCodeNoLogin()){
            Intent intent = new Intent(this, UserLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (!isLoaded) {
                loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
            }
        } else {
            // Any other failure code shows the error view with the server description, even if a
            // list was already loaded.
            loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
        }
    }

    private void registerReceiver() {
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_article_list");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_post:
                Intent intent = new Intent(this, PostActivity.class);
                intent.putExtra("bbs_rid", rid);
                startActivityForResult(intent, POST_REQUEST);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.header_title:
                // Tapping the title moves the list selection to position 1.
                refreshLv.getRefreshableView().setSelection(1);
                break;
        }
    }
}
