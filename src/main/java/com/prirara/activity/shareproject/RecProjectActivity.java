/*
 * Shows the details of one shared betting plan, identified by the game id and hid passed in the
 * launching intent. The base-class hooks bind the views, read the extras and attach listeners;
 * then doMoreInOnCreate builds the two-tab pager before loadData posts gid/hid and, on success,
 * showRecView fills the header and passes the parsed RecommendBean to both tab fragments. The
 * screen then takes one of two layouts: an open plan (state 1) that takes a multiplier and offers
 * copying, or a closed plan that shows a computed profit and a disabled button. The author's
 * follow state is kept in the shared state field, which httpCheckIsFollow reads and
 * httpChangeFollow flips. The share icon first checks runtime permissions and only then opens the
 * share dialog.
 */
package com.prirara.activity.shareproject;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.createproject.CreateCopyActivity;
import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.RecommendBean;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.fragment.shareproject.FollowListFragment;
import com.prirara.fragment.shareproject.ProjectFragment;
import com.prirara.net.ResponseResult;
import com.prirara.receiver.FinishBroadcastReceiver;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.PraiseView;
import com.prirara.ui.dialog.base.RecShareBottomDialog;
import com.prirara.util.ViewUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 晒单详情
 */
public class RecProjectActivity extends BaseNActivity implements View.OnClickListener {
    /**
     * View references set in findViews; initialization and bindEvent dereference several of them,
     * so findViews has to have run before either.
     */
    private TextView titleTv;
    private ImageView backImg;
    private TextView mRecCustom;
    private TextView userNameTv;
    private ImageView userImg;
    private ImageView xnumImg;
    private TextView gameTv;
    private TextView descTv;
    private TextView projectNoTv;
    private TextView comissionTv;
    private TextView buyDateTv;
    private TextView bonusTv;
    private TextView saleTv;
    private TextView mIsWinTv;
    private View followView;
    private PraiseView praiseView;
    private EditText buyNumEt;
    private TextView buyMoneyTv;
    private TabLayout tabs;
    private LinearLayout inputLl;
    private View payMoneyView;
    private TextView profitTitleTv;
    private TextView profitTv;
    private Button buyBtn;
    private ViewPager mPager;
    private ImageView mShareBtn;

    /**
     * Read from the intent extras "game_id" and "hid"; sent as gid/hid in loadData, forwarded to
     * CreateCopyActivity and handed to the share dialog.
     */
    private String gameId;
    private String hid;
    /**
     * Tab titles, assigned in initialization; they must exist before initViewPager passes them to
     * CommonPagerAdapter.
     */
    private String[] titles;
    /**
     * Follow flag for the plan's author: 1 means followed, anything else is treated as not
     * followed; set from "isview" in httpCheckIsFollow and flipped after each successful toggle.
     */
    private int state = 0;
    /**
     * Author id copied from the bean in showRecView; used to build both follow URLs and passed to
     * RecCustomActivity, so it is null until data has loaded.
     */
    private String userId;
    /**
     * Formatted profit text of a closed plan, written in showRecView's closed branch.
     */
    private String num;
    /**
     * Multiplier and unit price captured when the copy button is pressed, then sent to
     * CreateCopyActivity.
     */
    private String mulStr;
    private String moneyStr;
    /**
     * Null until loadData gets a successful response; the avatar click checks for null before
     * using it.
     */
    private RecommendBean bean;
    private CommonPagerAdapter mPagerAdapter;
    private ArrayList<Fragment> fragmentsList;
    /**
     * When true, tapping the avatar does nothing instead of opening RecUserActivity.
     */
    private boolean isComeFromUser = false;
    private TextView mWinTitleTv;
    private TextView mWinTv;

    private LinearLayout mLlNPayMoney;
    /**
     * Created with the activity, registered once from onResume and unregistered then set to null
     * in onDestroy.
     */
    private BroadcastReceiver resultBroadcastReceiver = new FinishBroadcastReceiver();
    /**
     * Set on the first registration so that later onResume calls skip registering the same
     * receiver again.
     */
    private boolean isReceiverRegistered = false;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        // Always reports success without reading the saved bundle, so all state is rebuilt from
        // the intent and the network.
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_rec_project);
    }

    @Override
    protected void findViews() {
        titleTv = (TextView) findViewById(R.id.header_title);
        backImg = (ImageView) findViewById(R.id.back_btn);
        mRecCustom = (TextView) findViewById(R.id.btn_custom);
        userNameTv = (TextView) findViewById(R.id.tv_user_name);
        userImg = (ImageView) findViewById(R.id.img_user);
        xnumImg = (ImageView) findViewById(R.id.img_xnum);
        gameTv = (TextView) findViewById(R.id.tv_game_type);
        descTv = (TextView) findViewById(R.id.tv_desc);
        projectNoTv = (TextView) findViewById(R.id.tv_project_no);
        comissionTv = (TextView) findViewById(R.id.tv_commission);
        buyDateTv = (TextView) findViewById(R.id.tv_buy_date);
        bonusTv = (TextView) findViewById(R.id.tv_bonus);
        saleTv = (TextView) findViewById(R.id.tv_sale);
        mIsWinTv = (TextView) findViewById(R.id.tv_iswin);
        followView = findViewById(R.id.view_follow);
        praiseView = (PraiseView) findViewById(R.id.praise_view);
        buyNumEt = (EditText) findViewById(R.id.et_buy_num);
        buyMoneyTv = (TextView) findViewById(R.id.tv_buy_money);
        tabs = (TabLayout) findViewById(R.id.tab_rec);
        inputLl = (LinearLayout) findViewById(R.id.ll_input);
        payMoneyView = findViewById(R.id.view_pay_money);
        profitTitleTv = (TextView) findViewById(R.id.tv_profit_title);
        profitTv = (TextView) findViewById(R.id.tv_profit);
        buyBtn = (Button) findViewById(R.id.btn_buy);
        mPager = (ViewPager) findViewById(R.id.vp_recommend);
        mWinTitleTv = ((TextView) findViewById(R.id.tv_profit_title_isWin));
        mWinTv = ((TextView) findViewById(R.id.tv_profit_isWin));
        mLlNPayMoney = ((LinearLayout) findViewById(R.id.ll_new_pay_money));
        mShareBtn = (ImageView) findViewById(R.id.id_img_share);
        // This screen shows the share icon and hides the custom button, though bindEvent still
        // attaches the click listener to both.
        mShareBtn.setVisibility(View.VISIBLE);
        mRecCustom.setVisibility(View.GONE);
    }


    @Override
    protected void initialization() {
        // Title order must match the fragment order in initViewPager: plan content first, follow
        // list second.
        titles = new String[]{"方案内容", "跟单列表"};
        // With no intent, gameId and hid stay null and isComeFromUser stays false.
        if(getIntent() != null){
            gameId = getIntent().getStringExtra("game_id");
            hid = getIntent().getStringExtra("hid");
            isComeFromUser = getIntent().getBooleanExtra("is_come_from_user", false);
        }
        backImg.setVisibility(View.VISIBLE);
        // The follow row stays hidden until httpCheckIsFollow succeeds, which is only requested
        // when the author is someone else.
        followView.setVisibility(View.GONE);
        titleTv.setText("晒单详情");
    }

    @Override
    protected void bindEvent() {
        buyBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        userImg.setOnClickListener(this);
        mRecCustom.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        // The PraiseView reports the state the user just selected; httpChangeFollow sends the
        // toggle and resets the view if the request fails.
        praiseView.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked(boolean isChecked) {
                httpChangeFollow(isChecked);
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        // The pager has to come first because the response of loadData reaches showRecView, which
        // walks mPagerAdapter to hand the bean to each fragment.
        initViewPager();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on the first resume; the finish_bet_page action is handled by
        // FinishBroadcastReceiver.
        registResultBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the guarded unregister, so a second destroy path does nothing.
        unRegisterResultBroadcastReceiver();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The fragments are created once here; showRecView later reads them back from the adapter
        // to feed them the bean.
        fragmentsList = new ArrayList<>();
        Fragment projectFragment = new ProjectFragment();
        Fragment followFragment = new FollowListFragment();
        fragmentsList.add(projectFragment);
        fragmentsList.add(followFragment);
        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), titles, fragmentsList);
        // Tabs are populated from the adapter and then linked to the pager, so tab taps and swipes
        // stay in sync.
        tabs.setTabsFromPagerAdapter(mPagerAdapter);
        mPager.setAdapter(mPagerAdapter);
        tabs.setupWithViewPager(mPager);
    }

    /**
     * 网络获取数据
     */
    private void loadData() {
        // Posts gid and hid with the app token cookie; the request is queued under TAG, like every
        // other request here.
        String url = ProtocolConfig.getReProjectPath();
        HashMap<String, String> datas = new HashMap<>();
        datas.put("gid", gameId);
        datas.put("hid", hid);
        LogUtils.i(TAG, "Http请求链接:"+url);
        LogUtils.i(TAG, "Http请求参数:"+datas.toString());
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is dismissed on both the success and the error path.
                fastDismissProgressDialog();
                LogUtils.d(TAG, "Http请求成功:"+response);
                ResponseResult result = new ResponseResult(response);
                // The try covers both parsing and showRecView, so any exception while filling the
                // views also ends in the "数据解析失败" toast.
                try {
                    if(result.isReqCodeSuccess()){
                        // getRow is cast to JSONObject; a row of another type throws and is caught
                        // below.
                        bean = RecommendBean.getProjectEntity((JSONObject)result.getRow());
                        //初始化页面
                        showRecView();
                    }else {
                        showShortToast(result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("数据解析失败");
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
     * 初始化页面
     */
    private void showRecView() throws Exception{
        userNameTv.setText(bean.getNickid());
        // The xnum badge is visible only when xnum is greater than zero.
        ViewUtil.setViewVisible(bean.getXnum() > 0, xnumImg);
        gameTv.setText(GameConfig.getGameName(bean.getGameid()));
        saleTv.setText(bean.getViews());
        descTv.setText(bean.getCdesc());
        projectNoTv.setText(bean.getPlanid());
        comissionTv.setText(bean.getWrate());
        buyDateTv.setText(bean.getAdddate());

        // Bonus text is abbreviated: 2500 becomes "2.50k", 250000 becomes "25.00w" (tens of
        // thousands), 2000000 becomes "200.00w+". Values up to 1000, values exactly at 100000 or
        // 1000000, and unparseable text (j stays 0) show the raw string.
        String bunus =  bean.getIpreprofit();
        double j = 0.0;
        try {
            j = Double.parseDouble(bunus);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (j > 1000 && j < 100000) {//大于1000时以k为单位
            double num = j / 1000;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String filesize = df.format(num);
            bonusTv.setText(filesize+"k");
        } else if (j < 1000000 && j > 100000) {
            double num = j / 10000;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String filesize = df.format(num);
            bonusTv.setText(filesize + "w");
        } else if (j > 1000000) {
            double num = j / 10000;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String filesize = df.format(num);
            bonusTv.setText(filesize + "w+");
        } else {
            bonusTv.setText(bean.getIpreprofit());
        }


        // The follow state is only requested when the author is not the logged-in user; for one's
        // own plan the follow row stays hidden.
        userId = bean.getUserid();
        String myUserId = new UserSharePreference(this).getUserBean().getCuserid();
        if(!userId.equals(myUserId)){
            httpCheckIsFollow();
        }
        // Loads the author avatar at size TYPE_100, white while loading and the default user
        // drawable on error.
        Picasso.with(this).load(ProtocolConfig.getHeadImgUrl(bean.getUserid(), ProtocolConfig.TYPE_100))
                .placeholder(com.studio.jframework.R.color.white)
                .error(R.drawable.default_user)
                .into(userImg);
        // State 1 marks a plan that is still open; every other state gets the closed layout in the
        // else branch.
        if(bean.getState() == 1){//开单中
            // The multiplier starts at 1 with the cursor after the digit, and the shown cost is
            // one unit price.
            buyNumEt.setText("1");
            buyNumEt.setSelection(1);
            buyMoneyTv.setText("¥ "+bean.getMoney());

            String ipreprofit = bean.getIpreprofit();
            try {
                Double.parseDouble(ipreprofit);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reuses j parsed from the bonus above, so the expected profit gets the same
            // abbreviation as the bonus field.
            if (j > 1000 && j < 100000) {//大于1000时以k为单位
                double num = j / 1000;
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                String filesize = df.format(num);
                profitTv.setText(filesize+"k");
            } else if (j < 1000000 && j > 100000) {
                double num = j / 10000;
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                String filesize = df.format(num);
                profitTv.setText(filesize + "w");
            } else if (j > 1000000) {
                double num = j / 10000;
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                String filesize = df.format(num);
                profitTv.setText(filesize + "w+");
            } else {
                profitTv.setText(bean.getIpreprofit());
            }

            mIsWinTv.setText("预计奖金");
            profitTitleTv.setText("预计奖金:");
            buyBtn.setText("复制方案");
            buyBtn.setBackgroundResource(R.drawable.btn_comfirm);
            buyBtn.setClickable(true);
            // Recomputes the cost on every edit as unit price times multiplier; for example money
            // "2" and input "5" show "¥ 10". The expected profit text does not depend on the
            // multiplier.
            buyNumEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty input leaves the multiplier at 0, so the cost reads "¥ 0".
                    int mul = 0;
                    try {
                        if (StringUtil.isNotEmpty(s.toString())) {
                            mul = Integer.parseInt(s.toString());
                        }
                    } catch (Exception e) {
                        // Non-numeric or out-of-range text falls back to 1; setText on the same
                        // field fires this watcher again with "1".
                        mul = 1;
                        buyNumEt.setText("1");
                    }
                    // The unit price is parsed as an int here, so a bean money value with decimals
                    // would throw from this callback.
                    buyMoneyTv.setText("¥ " + Integer.parseInt(bean.getMoney()) * mul);
                    String ipreprofit = bean.getIpreprofit();
                    // formatNum gives the same abbreviation rules as showRecView.
                    profitTv.setText(formatNum(ipreprofit));
                }
            });
            // The multiplier input and the pay row are shown only for open plans.
            inputLl.setVisibility(View.VISIBLE);
            payMoneyView.setVisibility(View.VISIBLE);
        }else {//已兑奖或已截止
            //设置奖金
            double profit = 0.0;
            // Profit is bonus × (views ÷ money) − views; for example bonus 100, views 20 and money
            // 10 give 100 × 2 − 20 = 180. If any field fails to parse, profit stays 0.
            try {
                profit = Double.parseDouble(bean.getBonus()) * (Double.parseDouble(bean.getViews())/Double.parseDouble(bean.getMoney()) )- Double.parseDouble(bean.getViews());
            } catch (Exception e) {
            }
            // A profit of zero or less is shown as "0"; otherwise it is rounded to two decimals by
            // MathUtil.
            String s = profit <= 0 ? "0" : MathUtil.keepTwoDecimal(profit);
            mIsWinTv.setText("奖金");
            profitTitleTv.setVisibility(View.GONE);
            profitTv.setVisibility(View.GONE);
            mWinTitleTv.setText("推荐总盈利");
            mWinTitleTv.setVisibility(View.VISIBLE);
            mWinTv.setVisibility(View.VISIBLE);
            mLlNPayMoney.setVisibility(View.GONE);
            profitTitleTv.setText("推荐总盈利:");
            inputLl.setVisibility(View.GONE);
            payMoneyView.setVisibility(View.GONE);

            // The same formatted profit goes into the profit, bonus and win fields, and is kept in
            // num.
            num = formatNum(s);
            profitTv.setText(num);
            bonusTv.setText(num);
            mWinTv.setText(num);
            // A profit that formats to exactly "0" is replaced in the bonus field by the formatted
            // tax, unless the tax is also "0"; formatNum("0") returns "0" unchanged, so a
            // non-positive profit triggers this check.
            String bonusText = bonusTv.getText().toString();
            String tax = bean.getTax();
            if (bonusText.equals("0") && !tax.equals("0")) {
                bonusTv.setText(formatNum(bean.getTax()));
            }

            // Closed plans get a grey, non-clickable button that cannot be used to copy.
            buyBtn.setText("已截止");
            buyBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_more));
            buyBtn.setClickable(false);
        }

        // Every page the adapter reports is checked by type, and each one receives the same bean
        // through its own loadData.
        for(int i=0; i<mPagerAdapter.getCount(); i++){
            Fragment fragment = mPagerAdapter.getItem(i);
            if(fragment instanceof FollowListFragment){
                ((FollowListFragment)fragment).loadData(bean);
            }else if(fragment instanceof ProjectFragment){
                ((ProjectFragment)fragment).loadData(bean);
            }
        }
    }



    /**
     * Abbreviates a number string with the same thresholds as showRecView: "1500" gives "1.50k",
     * "150000" gives "15.00w", "2000000" gives "200.00w+". Values up to 1000, values exactly at
     * 100000 or 1000000, and text that fails to parse are returned unchanged; a null argument
     * makes parseDouble throw, which is caught, so null comes back.
     */
    private String formatNum(String profitStrs) {
        String filesize = profitStrs;
        double i = 0.0;
        try {
            i = Double.parseDouble(profitStrs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (i > 1000 && i < 100000) {//大于1000时以k为单位
            double num = i / 1000;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            filesize = df.format(num) + "k";
        } else if (i < 1000000 && i > 100000) {
            double num = i / 10000;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            filesize = df.format(num) + "w";
        } else if (i > 1000000) {
            double num = i / 10000;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            filesize = df.format(num) + "w+";
        }
        return filesize;
    }


    /**
     * 查看是否已关注该用户
     */
    private void httpCheckIsFollow(){
        // GET request with no progress dialog; on success the follow row appears with the current
        // state, and on any failure the row is hidden.
        String url = ProtocolConfig.getCheckFollowStatePath(userId);
        LogUtils.i(TAG, "Http请求链接:"+url);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:"+response);
                ResponseResult result = new ResponseResult(response);
                if(result.isReqCodeSuccess()){
                    JSONObject jsonObject = (JSONObject) result.getRow();
                    // optInt returns 0 when "isview" is missing, which counts as not followed.
                    state = jsonObject.optInt("isview");
                    followView.setVisibility(View.VISIBLE);
                    praiseView.setChecked(state == 1 ? true : false);
                }else {
                    followView.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                followView.setVisibility(View.GONE);
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * 更新关注状态
     * @param isChecked 是否关注
     */
    private void httpChangeFollow(final boolean isChecked){
        // The dialog text is chosen from the state before the toggle: "unfollowing" when currently
        // followed, otherwise "following".
        showProgressDialog(state == 1 ? "取消关注中..." : "关注中...");
        String url = ProtocolConfig.getChangeFollowStatePath(userId);
        LogUtils.d(TAG, "Http请求链接:"+url);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fastDismissProgressDialog();
                LogUtils.d(TAG, "Http请求成功:"+response);
                ResponseResult result = new ResponseResult(response);
                if(result.isReqCodeSuccess()){
                    // Flips 0 to 1 and 1 to 0, then makes the view agree with the server-confirmed
                    // state.
                    state = Math.abs(state-1);
                    praiseView.setChecked(state == 1 ? true : false);
                    // Broadcasts the "refresh_follow_num" action after each successful change.
                    sendBroadcast(new Intent("refresh_follow_num"));
                }else {
                    // On a rejected request the view goes back to the opposite of what the user
                    // selected, which is the state before the tap.
                    praiseView.setChecked(isChecked ? false : true);
                    showShortToast(result.getDesc());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                praiseView.setChecked(!isChecked);
                showShortToast(VolleyErrorHelper.getMessage(error));
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }


    /**
     * 注册广播接收者
     */
    private void registResultBroadcastReceiver() {
        // Returns early after the first registration, so the receiver is registered once however
        // many times onResume runs.
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_bet_page");
        registerReceiver(resultBroadcastReceiver, filter);
    }

    /**
     * 解除广播接收者
     */
    private void unRegisterResultBroadcastReceiver() {
        // The receiver is set to null after unregistering, so any later call skips the unregister.
        if (resultBroadcastReceiver != null) {
            unregisterReceiver(resultBroadcastReceiver);
            resultBroadcastReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.img_user:
                // Opens the author's page only when this screen was not opened from a user page
                // and the plan has loaded.
                if(!isComeFromUser && bean != null){
                    Intent userIntent = new Intent(this, RecUserActivity.class);
                    userIntent.putExtra("user_id", bean.getUserid());
                    startActivity(userIntent);
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_buy:
                // The multiplier must be non-empty and not the literal text "0"; other text is
                // passed on as entered.
                if(StringUtil.isNotEmpty(buyNumEt.getText().toString())
                        && !buyNumEt.getText().toString().equals("0")){
                    mulStr = buyNumEt.getText().toString();
                    moneyStr = bean.getMoney();
                    dismissProgressDialog();
                    // CreateCopyActivity gets game_id, hid, multiplier and unit price, all as
                    // strings.
                    Intent intent = new Intent(this, CreateCopyActivity.class);
                    intent.putExtra("game_id", gameId);
                    intent.putExtra("hid", hid);
                    intent.putExtra("mul", mulStr);
                    intent.putExtra("money", moneyStr);
                    startActivity(intent);
                }else {
                    showShortToast("请输入正确的倍数!");
                }
                break;
            case R.id.btn_custom:
                // The extra key here is "USER_ID", and the value is null if the plan has not
                // loaded yet.
                Intent cusIntent= new Intent(this, RecCustomActivity.class);
                cusIntent.putExtra("USER_ID", userId);
                startActivity(cusIntent);
                break;

            case R.id.id_img_share:
                // Sharing always goes through the permission check, which opens the dialog itself
                // once nothing is missing.
                getRunTimePermission();
                break;
        }
    }

    /**
     * android 6.0权限
     */
    private void getRunTimePermission(){
        // Any exception during the check is only printed, and then no share dialog is shown.
        try {
            List<String> permissionsNeeded = new ArrayList<>();
            // Below Android 6.0 there are no runtime permissions, so the dialog opens directly.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                PackageManager pm = getPackageManager();
                String[] mPermissionList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS,
                };

                // Collects each listed permission not yet granted to this package, but skips
                // WRITE_APN_SETTINGS, so that one never blocks sharing.
                for (int i = 0; i < mPermissionList.length; i++) {
                    boolean showPermission = pm.checkPermission(mPermissionList[i], "com.elvito.PriraraAndroid")
                            != PackageManager.PERMISSION_GRANTED;
                    if (showPermission) {
                        LogUtils.d(TAG, mPermissionList[i]+"");
                        String perm = "WRITE_APN_SETTINGS";
                        if (!mPermissionList[i].contains(perm))
                            permissionsNeeded.add(mPermissionList[i]);
                    }
                }
                LogUtils.d(TAG, permissionsNeeded.size() + "");
                // Both branches request the same list under code 123, which
                // onRequestPermissionsResult matches.
                if (permissionsNeeded.size() > 0) {
                    if (permissionsNeeded.size() == 1) {
                        String[] strings = new String[]{
                                permissionsNeeded.get(0)
                        };
                        ActivityCompat.requestPermissions(this, strings, 123);
                    } else {
                        String[] strings = permissionsNeeded.toArray(new String[permissionsNeeded.size()]);
                        ActivityCompat.requestPermissions(this, strings, 123);
                    }
                }else {
                    // All listed permissions already granted: the dialog opens without a request.
                    showView();
                }
            }else {
               showView();
            }
        }catch (Exception e){
           e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Nothing happens unless at least one result came back and the first one is granted;
        // otherwise a toast tells the user to grant permissions in settings. A denied permission
        // other than WRITE_APN_SETTINGS stops the loop early; for example results [granted,
        // denied] open the dialog at index 0 and then return at index 1.
        if (requestCode == 123) {
            String perm = "WRITE_APN_SETTINGS";
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Reset so the granted results in this callback can open the dialog again.
                isShow = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                        // isShow is cleared before the loop and set by showView(), so after the
                        // dialog has opened once this branch is skipped.
                        if (!isShow) {
                            showView();
                        }
                    } else {
                        if(permissions[i].contains(perm)) {
                            showView();
                        }else {
                           return;
                        }
                    }
                }
                // Opens the dialog after the loop if no result opened it during the loop.
                if (!isShow) {
                    showView();
                }
            } else {
                Toast.makeText(RecProjectActivity.this, "权限失败,请在设置-应用设置-139彩-权限管理中为139彩设置相应权限", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Set to true when the share dialog is shown.
     */
    boolean isShow = false;
    /**
     * Marks the dialog as shown, then creates a new RecShareBottomDialog for the current gameId
     * and hid and shows it through the support fragment manager; each call creates a new dialog.
     */
    private void showView() {
        isShow = true;
        RecShareBottomDialog dialog = new RecShareBottomDialog();
        LogUtils.d(TAG, "gameid : "+ gameId + " hid ： " + hid);
        dialog.setShareUrl(gameId, hid);
        dialog.show(getSupportFragmentManager());
    }
}
