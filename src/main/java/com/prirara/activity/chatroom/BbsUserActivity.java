/*
 * Shows a forum user's profile screen: a list header with avatar, name, tip totals, post count and
 * supported team, above a paged list of that user's posts. initialization decides whether the
 * profile is the signed-in user's own by comparing intent extras with the stored user, and only
 * the own profile shows the change-team and tip-detail controls. It reads the views that findViews
 * creates, so findViews must run first. loadData sends two independent POST requests, one for the
 * header figures and one for a page of posts, and the isLoading, pageIndex and pageSum fields
 * coordinate pull-to-refresh with load-more. Two broadcast receivers registered in onStart patch
 * the team and edited posts in place without a reload.
 */
package com.prirara.activity.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.ArticleRecordAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.ArticleBean;
import com.prirara.config.BBSConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.LoadMoreListView;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsUserActivity extends BaseNActivity implements View.OnClickListener {

    private static final String TAG = "BbsUserActivity";
    private ImageButton backBtn;
    private TextView titleTv;
    private TextView supportTv;//支持的球队:我\TA
    private TextView articleTitleTv;//我的帖子：我\TA

    private ImageView userImg;//头像
    private TextView nameTv;//昵称
    private TextView getTipTv;//收到打赏金额
    private TextView payTipTv;//付出打赏金额
    private TextView articleTv;//帖子数量
    private TextView tipDetailTv;//打赏明细

    private ImageView teamImg;//球队图标
    private TextView teamTv;//球队
    private Button changeTeamBtn;//更换球队

    private SwipeRefreshLayout mSwipeRefreshLayout;//下拉刷新的控件
    private LoadMoreListView mListView;//ListView
    private View mFooterView;//ListView底部View
    private View mHeaderView;//头部view
    private TextView mFooterNotice;//加载更多提示文字
    private ProgressBar mProgressbar;//进度动画

    private boolean isMine = true;//标识是否自己

    private ArticleRecordAdapter articleAdapter;
    private String userName, userId;//名称、id
    private UserSharePreference userSharePreference;
    /**
     * Current team name, set by the user-data response and by the change-team broadcast, and
     * handed to ChangeTeamActivity; null until one of those arrives.
     */
    private String team;
    /**
     * Set true before a load-more or delayed refresh request and cleared by either callback of
     * loadArticleData; both triggers skip work while it is true.
     */
    private boolean isLoading = false;
    /**
     * Lets onStart run more than once without registering the receivers twice.
     */
    private boolean isReceiverRegistered = false;

    /**
     * Handles "change_team_suc": the field team is overwritten even when the extra is empty, but
     * the header text and icon change only for a non-empty name.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            team = intent.getStringExtra("bbs_team");
            if (StringUtil.isNotEmpty(team)) {
                teamTv.setText(team);
                teamImg.setVisibility(View.VISIBLE);
                teamImg.setImageResource(BBSConfig.getTeamDrawableId(team));
            }
        }
    };

    /**
     * Handles "refresh_article_list": the loop goes on after a match, so every entry whose id
     * equals the received post's id is replaced, then the adapter redraws the whole list.
     */
    private BroadcastReceiver articleBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                ArticleBean articleBean = (ArticleBean) intent.getSerializableExtra("bbs_article_info");
                if (articleList != null) {
                    for (int i = 0; i < articleList.size(); i++) {
                        ArticleBean temp = articleList.get(i);
                        if (temp.getId().equals(articleBean.getId())) {
                            articleList.set(i, articleBean);
                        }
                    }
                    articleAdapter.refresh(articleList);
                }
            }
        }
    };

    /**
     * Number of the last page merged into articleList, 1-based; it only moves when a non-empty
     * page arrives.
     */
    private int pageIndex = 1;
    /**
     * Total pages from the server's "tp" count; it stays 0 until the first post response, so a
     * load-more before then hits pageIndex >= pageSum and shows the end notice.
     */
    private int pageSum = 0;
    private List<ArticleBean> articleList = new ArrayList<>();

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bbs_user);
    }

    /**
     * The header and footer are inflated only while their fields are null, so a repeat call reuses
     * the same views and child references.
     */
    @Override
    protected void findViews() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh);
        mListView = (LoadMoreListView) this.findViewById(R.id.lv_article);
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_bbs_user_center, null);
            tipDetailTv = (TextView) mHeaderView.findViewById(R.id.tv_tip_detail);
            userImg = (ImageView) mHeaderView.findViewById(R.id.img_user);
            nameTv = (TextView) mHeaderView.findViewById(R.id.tv_name);
            getTipTv = (TextView) mHeaderView.findViewById(R.id.tv_get_tip);
            payTipTv = (TextView) mHeaderView.findViewById(R.id.tv_pay_tip);
            articleTv = (TextView) mHeaderView.findViewById(R.id.tv_article);
            articleTitleTv = (TextView) mHeaderView.findViewById(R.id.tv_article_title);
            teamImg = (ImageView) mHeaderView.findViewById(R.id.img_team);
            teamTv = (TextView) mHeaderView.findViewById(R.id.tv_team);
            supportTv = (TextView) mHeaderView.findViewById(R.id.tv_support);
            changeTeamBtn = (Button) mHeaderView.findViewById(R.id.btn_change_team);
        }
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(this).inflate(R.layout.common_list_footer, null);
            mProgressbar = (ProgressBar) mFooterView.findViewById(R.id.footer_progressBar);
            mFooterNotice = (TextView) mFooterView.findViewById(R.id.footer_notice);
        }
    }

    @Override
    protected void initialization() {
        // Extras may be absent, which leaves userName and userId null and falls through to the
        // own-profile path below.
        if (getIntent() != null) {
            userName = getIntent().getStringExtra("user_name");
            userId = getIntent().getStringExtra("user_id");
        }
        userSharePreference = new UserSharePreference(this);

        // isMine stays true unless both extras are non-empty and either the name or the id differs
        // from the stored user; for example a matching name with a different id still makes it
        // another user's profile.
        if (StringUtil.isNotEmpty(userName) && StringUtil.isNotEmpty(userId)) {
            if (!userName.equals(userSharePreference.getUserBean().getNickid()) || !userId.equals(userSharePreference.getUserBean().getCuserid())) {
                isMine = false;
            }
        }
        // For the own profile the stored values replace the extras, so an empty or missing extra
        // still shows the signed-in user.
        if (isMine) {//查看自己
            userName = userSharePreference.getUserBean().getNickid();
            userId = userSharePreference.getUserBean().getCuserid();
        }
        // Only a toast; with an empty userId both loaders later send nothing.
        if (StringUtil.isEmpty(userName) && StringUtil.isEmpty(userId)) {
            showShortToast("登录信息已过期,请尝试重新登录!");
        }

        // The count checks keep the header and footer from being attached twice; the footer starts
        // hidden and is shown only for notices or paging progress.
        if (mListView.getHeaderViewsCount() == 0) {
            mListView.addHeaderView(mHeaderView);
        }
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFooterView);
            mFooterView.setVisibility(View.GONE);
        }
        articleAdapter = new ArticleRecordAdapter(this, articleList);
        mListView.setAdapter(articleAdapter);

        if (mListView.getHeaderViewsCount() == 0) {
            mListView.addHeaderView(mHeaderView);
        }
        // Tip detail and team change apply to the signed-in user only, so both controls are hidden
        // on someone else's profile.
        ViewUtil.setViewVisible(isMine, changeTeamBtn);
        ViewUtil.setViewVisible(isMine, tipDetailTv);
        ViewUtil.initSwipeRefreshLayout(mSwipeRefreshLayout);

        supportTv.setText(isMine ? "我支持的球队" : "TA支持的球队");
        articleTitleTv.setText(isMine ? "我的帖子" : "TA的帖子");

        titleTv.setText("个人信息");
        nameTv.setText(userName);
        // Avatar is loaded from an id-based URL, showing a white placeholder while loading and the
        // default user image if the load fails.
        Picasso.with(this).load(ProtocolConfig.getHeadImgUrl(userId, ProtocolConfig.TYPE_100)).
                placeholder(com.studio.jframework.R.color.white).error(R.drawable.default_user).into(userImg);
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        tipDetailTv.setOnClickListener(this);
        changeTeamBtn.setOnClickListener(this);

        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Example: with pageSum 3 and pageIndex 3 the end notice is shown and no request
                // goes out; with pageIndex 2 page 3 is requested.
                if (!isLoading) {
                    if (pageIndex >= pageSum) {
                        mFooterView.setVisibility(View.VISIBLE);
                        mFooterNotice.setText("真的没有了，已经到底了");
                        mProgressbar.setVisibility(View.GONE);
                    } else {
                        mFooterView.setVisibility(View.VISIBLE);
                        mProgressbar.setVisibility(View.VISIBLE);
                        mFooterNotice.setText("加载中...");
                        isLoading = true;
                        loadArticleData(pageIndex + 1);
                    }
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isLoading is checked at swipe time but only set when the delayed task runs one
                // second later, then both header data and page 1 are reloaded.
                if (!isLoading) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = true;
                            loadData();
                        }
                    }, 1000L);
                }
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        // This first load does not set isLoading, so the guards do not block a swipe or scroll
        // during it.
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering on every start is harmless because registerBroadcastReceiver returns early
        // once its flag is set.
        registerBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart and removes both receivers.
        unRegisterBroadcastReceiver();
    }

    /**
     * The two requests run independently; the header and the list may update in either order.
     */
    private void loadData() {
        loadUserData();
        loadArticleData(1);
    }

    private void loadUserData() {
        // With no user id nothing is sent, so the header keeps its layout defaults.
        if (!StringUtil.isEmpty(userId)) {
            String url = ProtocolConfig.getBbsUserUrl();
            HashMap<String, String> datas = new HashMap<>();
            datas.put("owner", userId);

            LogUtils.d(TAG, "http请求地址:" + url);
            VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, url
                    , datas, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtils.d(TAG, "Http请求成功:" + response);
                    fastDismissProgressDialog();
                    ResponseResult responseResult = new ResponseResult(response);
                    if (responseResult.isReqCodeSuccess()) {
                        try {
                            // All four keys are read before any view is touched, so a missing key
                            // throws JSONException and leaves the whole header unchanged.
                            JSONObject dataJson = responseResult.getJsonObj().getJSONObject("row");
                            String shangOutTip = dataJson.getString("shangoutmoney");
                            String shangInTip = dataJson.getString("shanginmoney");
                            String articles = dataJson.getString("articles");
                            String team = dataJson.getString("team");

                            // An empty amount is shown as zero, e.g. an empty "shanginmoney"
                            // becomes "¥ 0".
                            getTipTv.setText("¥ " + (StringUtil.isEmpty(shangInTip) ? "0" : shangInTip));
                            payTipTv.setText("¥ " + (StringUtil.isEmpty(shangOutTip) ? "0" : shangOutTip));
                            articleTv.setText(StringUtil.isEmpty(articles) ? "0" : articles);
                            // Stored in the field so the change-team button can pass the current
                            // team along.
                            BbsUserActivity.this.team = team;
                            if (StringUtil.isEmpty(team)) {
                                teamTv.setText("暂无支持的球队");
                                teamImg.setVisibility(View.GONE);
                            } else {
                                teamTv.setText(BbsUserActivity.this.team);
                                teamImg.setVisibility(View.VISIBLE);
                                teamImg.setImageResource(BBSConfig.getTeamDrawableId(BbsUserActivity.this.team));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    fastDismissProgressDialog();
                    showShortToast(getString(R.string.network_error));
                    LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                }
            });
            // The app token goes along as a cookie, and the request is queued under TAG.
            volleyRequest.setCookie(appSp.getAppToken());
            VolleyController.getInstance(this).addToQueue(volleyRequest, TAG);
        }
    }

    /**
     * Requests page pn of the owner's posts, seven per page, and merges it into articleList; pn 1
     * replaces the list, higher pages append.
     */
    public void loadArticleData(final int pn) {
        if (!StringUtil.isEmpty(userId)) {
            String url = ProtocolConfig.getBBSArticle();
            HashMap<String, String> datas = new HashMap<>();
            datas.put("pn", String.valueOf(pn));
            datas.put("ps", "7");
            datas.put("tid", "0");
            datas.put("rid", "");
            datas.put("owner", userId);
            datas.put("qtype", "");

            LogUtils.d(TAG, "http请求地址:" + url);
            VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, url
                    , datas, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtils.d(TAG, "Http请求成功:" + response);
                    // Cleared first so that every response, whatever its code, lets the next
                    // refresh or load-more proceed.
                    isLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    ResponseResult responseResult = new ResponseResult(response);
                    if (responseResult.isReqCodeSuccess()) {
                        //正确请求到列表数据
                        JSONObject jsonObject = responseResult.getJsonObj();
                        //获取页数
                        JSONObject countJson = jsonObject.optJSONObject("count");
                        pageSum = countJson.optInt("tp");
                        // With no pages or a null "row", a page-1 load empties the list before
                        // the "暂无数据" notice is shown.
                        if (pageSum == 0 || jsonObject.isNull("row")) {
                            if (pn <= 1) {
                                articleList.clear();
                                articleAdapter.refresh(articleList);
                            }
                            mFooterView.setVisibility(View.VISIBLE);
                            mProgressbar.setVisibility(View.GONE);
                            mFooterNotice.setText("暂无数据");
                        } else {
                            // pageIndex advances only here, so after an empty or failed page the
                            // next load-more asks for the same page again.
                            pageIndex = pn;
                            if (pageIndex <= 1) {//第一页
                                // Example: a refresh loads page 1 and replaces the seven old rows;
                                // a later page 2 appends to make fourteen.
                                articleList.clear();
                            }
                            // Rows go through ArticleBean.getList from the raw "row" value, and
                            // the footer is hidden because more pages may follow.
                            articleList.addAll(ArticleBean.getList(jsonObject.opt("row")));
                            mFooterView.setVisibility(View.GONE);
                            articleAdapter.refresh(articleList);
                        }
                    } else if (responseResult.isReqCodeNoLogin()) {
                        // A not-logged-in code opens the login screen; FLAG_ACTIVITY_NEW_TASK
                        // starts it as a new task, and this screen is left as it is.
                        Intent intent = new Intent(BbsUserActivity.this, UserLogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        mFooterView.setVisibility(View.VISIBLE);
                        mProgressbar.setVisibility(View.GONE);
                        // Any other failure code shows the server's description in the footer
                        // instead of a toast.
                        mFooterNotice.setText(responseResult.getDesc());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error leaves pageIndex and the list untouched, and the footer
                    // keeps whatever text it had.
                    isLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    showShortToast(getString(R.string.network_error));
                    LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                }
            });
            volleyRequest.setCookie(appSp.getAppToken());
            VolleyController.getInstance(this).addToQueue(volleyRequest, TAG);
        }
    }

    /**
     * Two receivers, one per action, so team changes and post edits are handled separately.
     */
    private void registerBroadcastReceiver() {
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_team_suc");
        registerReceiver(broadcastReceiver, intentFilter);

        IntentFilter articleIntentFilter = new IntentFilter();
        articleIntentFilter.addAction("refresh_article_list");
        registerReceiver(articleBroadcastReceiver, articleIntentFilter);
    }

    private void unRegisterBroadcastReceiver() {
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(articleBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_tip_detail:
                // Opens the tip breakdown for the shown user's id.
                Intent intent = new Intent(this, TipDetailActivity.class);
                intent.putExtra("user_id", userId);
                startActivity(intent);
                break;
            case R.id.btn_change_team:
                Intent teamIntent = new Intent(this, ChangeTeamActivity.class);
                // Passes the current team, which may be null if the user data has not arrived yet.
                teamIntent.putExtra("bbs_team", team);
                startActivity(teamIntent);
                break;
            default:
                break;
        }
    }
}
