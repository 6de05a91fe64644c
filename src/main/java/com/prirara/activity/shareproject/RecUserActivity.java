/*
 * Shows one user's recommendation profile: avatar, fan and follow counts, a follow toggle, summary
 * figures, and a paged list of that user's recommendations that a checkbox filters. Setup fires
 * several independent Volley requests tagged with TAG, and their replies may arrive in any order.
 * Each reply writes only its own views. The exception is the user name, which both loadData and
 * the list parser set, so the later reply wins. Paging and error display share pageIndex, pageSum,
 * isLoaded and recordList. The follow button's look and the toggle request both read state.
 */
package com.prirara.activity.shareproject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.share.UserShareProjectAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.RecommendBean;
import com.prirara.bean.user.UserBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.PublicMethod;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RecUserActivity extends BaseNActivity implements View.OnClickListener {
    private String userId;
    private String name;
    private TextView saleTv, pushNumTv, hitRateTv, totalBonusTv;
    private Button followBtn;
    private TextView toRecCustombtn;
    private CheckBox isWinCb;
    private LoadingLayout loadingLayout;
    private PullToRefreshListView refreshLv;
    private UserShareProjectAdapter adapter;
    private TextView userNameTv, fansNumTv, followNumTv, titleTv;
    private ImageView userImg;
    private View fansView, followView;
    /**
     * Set from the server's "isview" value and flipped locally after each successful toggle; it
     * stays 0 until httpCheckIsFollow succeeds.
     */
    private int state;//0:未关注 1:已关注
    private ImageButton backBtn;
    private boolean isWin = false;
    /**
     * Created with the activity, so the delayed refresh runnables run on the thread that built it,
     * the same thread that touches the views.
     */
    private Handler handler = new Handler();

    @Override
    protected boolean onRestoreState(Bundle savedInstanceState) {
        // Returns true whether or not a saved state is given; no fields are restored from the
        // bundle.
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_rec_user);
    }

    /**
     * Every view used later is looked up here, so initialization and bindEvent must not run before
     * this method.
     */
    @Override
    protected void findViews() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        userNameTv = (TextView) findViewById(R.id.tv_user_name);
        userImg = (ImageView) findViewById(R.id.img_user);
        fansView = findViewById(R.id.view_fans);
        fansNumTv = (TextView) findViewById(R.id.tv_fans_num);
        followView = findViewById(R.id.view_follow);
        followNumTv = (TextView) findViewById(R.id.tv_follow_num);
        followBtn = (Button) findViewById(R.id.btn_follow);
        toRecCustombtn = (TextView) findViewById(R.id.btn_custom);
        isWinCb = (CheckBox) findViewById(R.id.cb_is_win);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
        saleTv = (TextView) findViewById(R.id.tv_sale);
        pushNumTv = (TextView) findViewById(R.id.tv_push_num);
        hitRateTv = (TextView) findViewById(R.id.tv_hit_rate);
        totalBonusTv = (TextView) findViewById(R.id.tv_total_bonus);
    }

    @Override
    protected void initialization() {
        // The caller must supply "user_id", because doMoreInOnCreate calls userId.equals and every
        // request sends this id.
        userId = getIntent().getStringExtra("user_id");
        titleTv.setText("个人中心");
        // The adapter gets the same recordList instance that parseResponse clears and fills before
        // each adapter.refresh call.
        adapter = new UserShareProjectAdapter(this, recordList, true);
        refreshLv.setAdapter(adapter);
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        fansView.setOnClickListener(this);
        followView.setOnClickListener(this);
        followBtn.setOnClickListener(this);
        toRecCustombtn.setOnClickListener(this);
        isWinCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching the filter restarts at page 1 and clears isLoaded, so a failure for
                // the new filter shows in the loading layout instead of as a toast over rows from
                // the old filter.
                loadingLayout.setStatus(LoadingLayout.Loading);
                isLoaded = false;
                httpGetProject(isChecked, 1);
            }
        });
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Retry keeps the current filter and asks for page 1 again, which replaces the
                // list on success.
                loadingLayout.setStatus(LoadingLayout.Loading);
                httpGetProject(isWinCb.isChecked(), 1);
            }
        });
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Page 1 is requested after a one second delay; the response and error callbacks
                // of httpGetProject end the pull indicator.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetProject(isWinCb.isChecked(), 1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // pageIndex is the last page that loaded with rows, and pageSum is the server's
                // page total. With pageSum 3 and pageIndex 3 no request is sent. Before any page
                // loads, both are 0, so 0 >= 0 also stops the pull.
                if (pageIndex >= pageSum) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLv.onRefreshComplete();
                            showShortToast(R.string.usercenter_hasgonelast);
                        }
                    });
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // pageIndex is read when the runnable runs, a second later. For
                            // example, after page 2 has loaded this asks for page 3.
                            httpGetProject(isWinCb.isChecked(), pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        // The avatar URL is built from userId. A white placeholder shows while loading, and the
        // default user drawable shows on error.
        Picasso.with(this).load(ProtocolConfig.getHeadImgUrl(userId, ProtocolConfig.TYPE_100))
                .placeholder(com.studio.jframework.R.color.white).error(R.drawable.default_user).into(userImg);
        httpGetFansNum();
        httpGetFollowNum();
        // The button stays hidden unless httpCheckIsFollow gets a successful reply, so on one's
        // own profile, where the check is skipped, it never appears.
        followBtn.setVisibility(View.GONE);
        UserBean userBean = new UserSharePreference(this).getUserBean();
        // The stored login user's id is compared with the viewed id to decide whether following
        // applies.
        String myUserId = userBean.getCuserid();
        if (!userId.equals(myUserId)) {//不是自己查看自己
            httpCheckIsFollow();
        }
        // The list request and the summary request run in parallel. Only the list request drives
        // the loading layout.
        loadingLayout.setStatus(LoadingLayout.Loading);
        httpGetProject(isWinCb.isChecked(), 1);
        loadData();
    }

    /**
     * pageIndex holds the last page number parsed with rows; it changes only on a non-empty
     * result.
     */
    int pageIndex = 0;
    /**
     * pageSum holds the total page count from count.tp of the latest successful list reply.
     */
    int pageSum = 0;
    private boolean isLoaded = false;//是否成功加载过

    /**
     * Posts the viewed user's id as "tid" and fills the name, sales, recommendation count, hit
     * rate and bonus views from the reply's row object.
     */
    private void loadData() {
        String url = ProtocolConfig.getRecUserInfoPath();
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("tid", userId);
        LogUtils.i(TAG, "Http请求链接:" + url);
        LogUtils.i(TAG, "Http请求参数:" + datas.toString());

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                ResponseResult result = new ResponseResult(response);
                if (result.isReqCodeSuccess()) {
                    try {
                        JSONObject rowJson = (JSONObject) result.getRow();
                        // The value is discarded, but getString throws if "itraces" is absent, and
                        // then the whole update falls to the catch block.
                        rowJson.getString("itraces");
                        String ibonus = rowJson.getString("ibonus");//奖金
                        String cnickid = rowJson.getString("cnickid");//名称
                        String irate = rowJson.getString("irate");//命中率
                        String iviews = rowJson.getString("iviews");//销量
                        String itnums = rowJson.getString("itnums");//推荐

                        if (cnickid == null) {
                            userNameTv.setVisibility(View.GONE);
                        } else {
                            userNameTv.setText(cnickid);
                        }
                        // Views are set one after another, so if parseDouble throws on a
                        // non-numeric value, the name set above stays and the remaining figures
                        // keep their old text.
                        double sale = Double.parseDouble(iviews);
                        saleTv.setText(PublicMethod.getMoneyStr(sale));
                        pushNumTv.setText(itnums);
                        double bonus = Double.parseDouble(ibonus);
                        totalBonusTv.setText(PublicMethod.getMoneyStr(bonus));
                        hitRateTv.setText(irate);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast("加载数据发生错误");
                    }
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
        // The app token is sent as the cookie on every request in this class.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * Only count.rc of the reply is read, not its rows, and it becomes the follow count.
     */
    private void httpGetFollowNum() {
        String url = ProtocolConfig.getFollowListPath();
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("bid", userId);
        datas.put("ps", "1");
        LogUtils.i(TAG, "Http请求链接:" + url);
        LogUtils.i(TAG, "Http请求参数:" + datas.toString());

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                ResponseResult result = new ResponseResult(response);
                if (result.isReqCodeSuccess()) {
                    try {
                        JSONObject jsonObject = result.getJsonObj();
                        // If "count" is missing, optJSONObject returns null and the chained call
                        // throws into the catch block. If "rc" is missing, optString returns an
                        // empty string. Both cases show "--".
                        String followNum = jsonObject.optJSONObject("count").optString("rc");
                        followNumTv.setText(StringUtil.isEmpty(followNum) ? "--" : followNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                        followNumTv.setText("--");
                    }
                } else {
                    followNumTv.setText("--");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                followNumTv.setText("--");
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     *  查看是否关注
     */
    private void httpCheckIsFollow() {
        // The viewed user's id goes into the URL itself; the GET request carries no body
        // parameters.
        String url = ProtocolConfig.getCheckFollowStatePath(userId);
        LogUtils.i(TAG, "Http请求链接:" + url);

        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                ResponseResult result = new ResponseResult(response);
                if (result.isReqCodeSuccess()) {
                    JSONObject jsonObject = (JSONObject) result.getRow();
                    // optInt falls back to 0 when "isview" is absent, so the button then shows the
                    // not-following look.
                    state = jsonObject.optInt("isview");
                    followBtn.setVisibility(View.VISIBLE);
                    changeFollowBtnState(state);
                } else {
                    followBtn.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                followBtn.setVisibility(View.GONE);
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * Mirrors httpGetFollowNum against the fans path, with the same "--" fallback for every
     * failure branch.
     */
    private void httpGetFansNum() {
        String url = ProtocolConfig.getFansListPath();
        HashMap<String, String> datas = new HashMap<>();
        datas.put("bid", userId);
        datas.put("ps", "1");
        LogUtils.i(TAG, "Http请求链接:" + url);
        LogUtils.i(TAG, "Http请求参数:" + datas.toString());
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                ResponseResult result = new ResponseResult(response);
                if (result.isReqCodeSuccess()) {
                    try {
                        JSONObject jsonObject = result.getJsonObj();
                        String fansNum = jsonObject.optJSONObject("count").optString("rc");
                        fansNumTv.setText(StringUtil.isEmpty(fansNum) ? "--" : fansNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fansNumTv.setText("--");
                    }
                } else {
                    fansNumTv.setText("--");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fansNumTv.setText("--");
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    private void httpChangeFollow() {
        // The progress text is chosen from the state before the toggle, so a followed user shows
        // the unfollow message.
        showProgressDialog(state == 1 ? "取消关注中..." : "关注中...");
        String url = ProtocolConfig.getChangeFollowStatePath(userId);
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fastDismissProgressDialog();
                LogUtils.d(TAG, "Http请求成功:" + response);
                ResponseResult result = new ResponseResult(response);
                if (result.isReqCodeSuccess()) {
                    // Flips between 0 and 1: a state of 1 gives abs(0) = 0, and 0 gives abs(-1) =
                    // 1. The flip happens only after the server reports success.
                    state = Math.abs(state - 1);
                    changeFollowBtnState(state);
                    // Other receivers are told to refresh their counts; this activity's own fan
                    // count text is not re-requested here.
                    sendBroadcast(new Intent("refresh_follow_num"));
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

    /**
     * The parameter shadows the field, so callers decide which value is drawn; both callers pass
     * the field.
     */
    private void changeFollowBtnState(int state) {
        followBtn.setText(state == 1 ? "取消关注" : "+ 关注");
        // Text, text colour and background all switch on the same test, so 1 gives the grey
        // unfollow look and any other value gives the main-colour follow look.
        followBtn.setTextColor(ContextCompat.getColor(this, state == 1 ? R.color.grey_more : R.color.main_color));
        followBtn.setBackgroundResource(state == 1 ? R.drawable.rect_grey_white_radio_1dp : R.drawable.rect_red_white_radio_1dp);
    }

    /**
     * This list holds every page loaded so far for the current filter and is shared with the
     * adapter.
     */
    private List<RecommendBean> recordList = new ArrayList<RecommendBean>();

    /**
     * isWin and pn are captured per request, so the response is parsed with the values it was sent
     * with. A response whose isWin no longer matches the checkbox is dropped.
     */
    private void httpGetProject(final boolean isWin, final int pn) {
        String url = ProtocolConfig.getSelfRecommendPath();
        HashMap<String, String> datas = new HashMap<>();
        datas.put("pn", String.valueOf(pn));
        datas.put("play", userId);
        // Six rows per page are requested. The iswin flag follows the argument rather than the
        // live checkbox, and state is always "-1".
        datas.put("ps", "6");
        datas.put("iswin", isWin ? "1" : "0");
        datas.put("state", "-1");
        LogUtils.i(TAG, "Http请求链接:" + url);
        LogUtils.i(TAG, "Http请求参数:" + datas.toString());

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                fastDismissProgressDialog();
                try {
                    // Any exception from parsing, including a missing count object, lands in the
                    // catch block below.
                    parseResponse(response, pn, isWin);
                } catch (Exception e) {
                    e.printStackTrace();//数据解析有问题
                    // Once any page has loaded, a failure shows a toast and returns the layout to
                    // its content, so the rows already on screen stay visible. Before that, the
                    // loading layout shows the error.
                    if (isLoaded) {
                        showShortToast("加载数据发生错误");
                        loadingLayout.setStatus(LoadingLayout.Success);
                    } else {
                        loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                    }
                }
                // Runs after both success and parse failure, so the pull indicator always stops
                // once a reply arrives.
                refreshLv.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                // Both branches toast the error. Before any page has loaded, the layout switches
                // to its no-network view, whose reload listener retries page 1.
                if (isLoaded) {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                    loadingLayout.setStatus(LoadingLayout.Success);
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
     * Applies one list reply: it drops replies for the wrong filter, replaces or appends rows,
     * updates paging, and picks the loading layout's status.
     */
    private void parseResponse(String response, int pn, boolean isWin) {
        // Drops stale replies. For example, if the box is checked while a page 1 request with
        // iswin=0 is in flight, that reply's isWin is false and the box reads true, so nothing
        // changes here. The caller still ends the pull refresh.
        if (isWin != isWinCb.isChecked()) {
            return;
        }
        ResponseResult result = new ResponseResult(response);
        if (result.isReqCodeSuccess()) {
            JSONObject json = result.getJsonObj();
            // tp is read before the emptiness test, so pageSum is updated even when the reply has
            // no rows.
            pageSum = json.optJSONObject("count").optInt("tp");
            // An empty result leaves pageIndex as it was. An empty first page clears recordList and
            // shows the empty view; an empty later page only toasts.
            if (pageSum == 0 || json.isNull("row")) {
                if (pn <= 1) {
                    recordList.clear();
                    adapter.refresh(recordList, true);
                    loadingLayout.setEmptyText("当前还没有推荐").setStatus(LoadingLayout.Empty);// 显示数据为空
                } else {
                    showShortToast(R.string.usercenter_hasgonelast);
                }
            } else {
                // Recorded only once the page has rows, which keeps the pull-up test against
                // pageSum on the last page that actually loaded.
                pageIndex = pn;
                if (pageIndex <= 1) {
                    // Page 1 replaces the list, and later pages add to it. For example, page 2
                    // brings the total from 6 to 12 rows.
                    recordList.clear();
                }
                recordList.addAll(RecommendBean.getList(json.opt("row")));
                // The three-argument refresh is used only for the win filter; the other filter
                // calls the two-argument form.
                if (isWin) {
                    adapter.refresh(recordList, true, isWin);
                } else {
                    adapter.refresh(recordList, true);
                }
                // Rows exist here because the empty case returned above, so index 0 is present.
                // Its nick id overwrites any name set by loadData.
                setName(recordList.get(0).getNickid());
                // Once true, later failures become toasts and leave the current rows on screen.
                isLoaded = true;
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        } else {
            // A login-required reply opens the login screen in a new task and leaves this activity
            // open behind it. The error view is shown only if nothing had loaded.
            if (result.isReqCodeNoLogin()) {// 需要登录
                Intent intent = new Intent(this, UserLogin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (!isLoaded) {
                    loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
                }
            } else if (isLoaded) {
                showShortToast(result.getDesc());
            } else {//跳报错界面
                loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
            }
        }
    }

    /**
     * The fans and follow screens receive the id under "user_id", while the custom screen receives
     * it under "USER_ID".
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.view_follow:
                intent = new Intent(this, RecFollowActivity.class);
                intent.putExtra("user_id", userId);
                startActivity(intent);
                break;
            case R.id.btn_custom:
                Intent cusIntent = new Intent(this, RecCustomActivity.class);
                cusIntent.putExtra("USER_ID", userId);
                startActivity(cusIntent);
                break;
            case R.id.btn_follow:
                // The toggle request sends no state; the reply decides whether the local state
                // flips.
                httpChangeFollow();
                break;
            case R.id.view_fans:
                intent = new Intent(this, RecFansActivity.class);
                intent.putExtra("user_id", userId);
                startActivity(intent);
                break;
        }
    }

    /**
     * A null name hides the name view rather than clearing its text. The view is never made
     * visible again here.
     */
    public void setName(String name) {
        if (name != null) {
            userNameTv.setText(name);
        } else {
            userNameTv.setVisibility(View.GONE);
        }
    }
}
