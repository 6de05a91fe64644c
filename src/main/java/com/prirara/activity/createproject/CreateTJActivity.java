/*
 * Lets a user publish the bet order passed in as the serialized TradeBean under "key_trade" as a
 * recommendation plan, with a commission level, a visibility choice, a description, and an option
 * to buy it at once from the balance plus an optional HongBao packet. Each onStart fetches the
 * balance, and only a successful balance fetch triggers the packet fetch, which rebuilds the
 * packet radio group from the eligible cards. updateNewBalance is the one place that turns
 * usermoney, needpay and the selected packet into the shown payment split and shortfall, and it
 * decides whether the recharge or the submit button appears. The packet checkbox, the packet group
 * and the real-purchase checkbox all call it. Submit runs a session check, a confirmation dialog
 * and plan creation. The new plan id then feeds an optional forum post and an optional follow-up
 * purchase, which uses the card id stored on tradeBean.
 */
package com.prirara.activity.createproject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.recharge.RechargeActivity;
import com.prirara.activity.shareproject.RecProjectActivity;
import com.prirara.adapter.CastProjectAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.base.CastCode;
import com.prirara.bean.HongBao;
import com.prirara.bean.TradeBean;
import com.prirara.bean.user.UserBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.BizTypeUtil;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.receiver.FinishBroadcastReceiver;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DateUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.PublicMethod;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.tool.CastCodeUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles clicks for the back, recharge and submit buttons. The switches, checkboxes and radio
 * buttons get their own listeners in bindEvent.
 */
public class CreateTJActivity extends BaseNActivity implements View.OnClickListener {

    private Button submitBtn;
    private LinearLayout hongBaoContentView;
    /**
     * Packets from the last successful packet fetch. updateNewBalance looks up the selected card
     * here by its id.
     */
    private List<HongBao> records = new ArrayList<>();
    /**
     * Built anew on each packet fetch. Its radio button ids are card ids.
     */
    private RadioGroup hongBaoGroup;
    private TextView moneyTextView;
    private Switch commissionSwb;
    private RadioGroup commissionRadioGroup;
    private int[] commissionRdbIds;
    private RadioButton[] commissionRdbs;
    private Switch openSwb;
    private RadioGroup openRadioGroup;
    private int[] openRdbIds;
    private RadioButton[] openRdbs;
    private EditText descEt;
    private ListView codeListView;
    private LinearLayout hongBaoRadioFatherView;
    private CheckBox danCb;
    private CheckBox chatCb;
    private CheckBox realCb;
    private TextView diffTextView;
    private LinearLayout diffLinearLayout;
    private LinearLayout orderInfoLayout;
    private TextView orderInfoTv;
    private Button rechargeBtn;
    private CheckBox hongbaoCb;
    private ImageButton backBtn;
    private TextView titleTv;
    private TradeBean tradeBean;
    /**
     * Commission choice sent as wrate. It is 0 while the commission switch is off, otherwise the
     * 1-based index of the checked button, from 1 to 10.
     */
    private int rateFlag = 0;
    /**
     * Visibility choice sent as oflag. It is 0 while the open switch is on, otherwise the 1-based
     * index of the checked button, from 1 to 3.
     */
    private int openFlag = 0;
    /**
     * Order total, money times multiple, set in initTitle.
     */
    private int needpay = 0;
    /**
     * Upper limit for packet payment. It is copied from needpay inside the packet loop, so it
     * stays 0 until a fetch returns at least one record.
     */
    private double hongmoney = 0;
    private double hongbaopay = 0;        //使用红包付
    private double diffpay = 0;        //余额不足的差额
    /**
     * Balance kept as a numeric string. updateNewBalance parses it with Double.parseDouble, so it
     * must stay parseable.
     */
    private String usermoney = "0";
    private SmoothProgressBar smoothProgressBar;
    private FinishBroadcastReceiver mBroadcastReceiver = new FinishBroadcastReceiver();
    ProgressDialog progressDialog;
    /**
     * Whether packet payment is on. It is set by the packet checkbox and by a fetch that finds at
     * least one eligible packet.
     */
    private boolean isHongBao;

    @Override
    protected boolean onRestoreState(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_create_tuijian);
    }


    @Override
    protected void findViews() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        smoothProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
        codeListView = (ListView) findViewById(R.id.lv_dingdan_num);
        //红包
        hongbaoCb= (CheckBox) findViewById(R.id.cb_hongbao);
        hongBaoContentView = (LinearLayout) findViewById(R.id.ll_hongbao_content);
        // Stays hidden until a packet fetch finds at least one eligible packet.
        hongBaoContentView.setVisibility(View.GONE);
        hongBaoRadioFatherView = (LinearLayout) findViewById(R.id.layout_hongbao_info);
        // 佣金
        commissionSwb= (Switch) findViewById(R.id.swb_commission);
        commissionRadioGroup = (RadioGroup) findViewById(R.id.radio_group_commission);
        commissionRdbIds = new int[]{R.id.rdb_commission_1, R.id.rdb_commission_2,
                R.id.rdb_commission_3, R.id.rdb_commission_4, R.id.rdb_commission_5,
                R.id.rdb_commission_6, R.id.rdb_commission_7, R.id.rdb_commission_8,
                R.id.rdb_commission_9, R.id.rdb_commission_10};
        // Sized to match the ten ids above. The loops in bindEvent index this array by the id
        // array's length.
        commissionRdbs = new RadioButton[10];
        for (int i = 0; i < commissionRdbIds.length; i++) {
            commissionRdbs[i] = (RadioButton) findViewById(commissionRdbIds[i]);
        }
        // 公开
        openSwb= (Switch) findViewById(R.id.swb_open);
        openRadioGroup = (RadioGroup) findViewById(R.id.radio_group_open);
        openRdbIds = new int[]{R.id.rdb_open_0, R.id.rdb_open_1,
                R.id.rdb_open_2};
        // Sized to match the three ids above, for the same reason.
        openRdbs = new RadioButton[3];
        for (int i = 0; i < openRdbIds.length; i++) {
            openRdbs[i] = (RadioButton) findViewById(openRdbIds[i]);
        }
        danCb= (CheckBox) findViewById(R.id.cb_dan);
        chatCb= (CheckBox) findViewById(R.id.cb_is_chat);
        realCb= (CheckBox) findViewById(R.id.cb_real);
        descEt= (EditText) findViewById(R.id.et_desc);
        moneyTextView = (TextView) findViewById(R.id.tv_balance);
        diffLinearLayout = (LinearLayout) findViewById(R.id.dingdan_chae);
        diffTextView = (TextView) findViewById(R.id.dingdan_user_chae);
        orderInfoLayout = (LinearLayout) findViewById(R.id.dingdan_info);
        orderInfoTv= (TextView) findViewById(R.id.tv_order_info);
        rechargeBtn= (Button) findViewById(R.id.btn_recharge);
        submitBtn= (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initialization() {
        // initTitle reads this bean right away, so the intent must carry it under this key.
        tradeBean = (TradeBean) getIntent().getSerializableExtra("key_trade");
        initTitle();
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);

        hongbaoCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Recomputes the payment split with the stored balance each time packet use is
                // toggled.
                isHongBao=isChecked;
                updateNewBalance(usermoney);
            }
        });

        //佣金
        commissionSwb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning commission on picks up whichever button is already checked. If none is
                // checked, rateFlag keeps its last value.
                if (b) {
                    commissionRadioGroup.setVisibility(View.VISIBLE);
                    for (int i = 0; i < commissionRdbs.length; i++) {
                        if (commissionRdbs[i].isChecked()) {
                            rateFlag = i + 1;
                        }
                    }
                } else {
                    rateFlag = 0;
                    commissionRadioGroup.setVisibility(View.GONE);
                }
            }
        });
        for (int i = 0; i < commissionRdbIds.length; i++) {
            // Captured so each listener knows its own position, which becomes rateFlag after
            // adding 1.
            final int finalI = i;
            commissionRdbs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rateFlag = finalI+1;
                        // Unchecks every other button so that only one stays checked and rateFlag
                        // follows it. Unchecking fires those buttons' listeners with isChecked
                        // false, which changes nothing.
                        for (int j = 0; j < commissionRdbIds.length; j++) {
                            if (buttonView != commissionRdbs[j]) {
                                commissionRdbs[j].setChecked(false);
                            }
                        }
                    }
                }
            });
        }

        //公开
        openSwb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The sense is inverted: with the switch on, the group is hidden and oflag is 0.
                if (b) {
                    openFlag=0;
                    openRadioGroup.setVisibility(View.GONE);
                } else {
                    openRadioGroup.setVisibility(View.VISIBLE);
                    for (int i = 0; i < openRdbs.length; i++) {
                        if (openRdbs[i].isChecked()) {
                            openFlag = i + 1;
                        }
                    }
                }
            }
        });
        for (int i = 0; i < openRdbIds.length; i++) {
            final int finalI = i;
            openRdbs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The second button gives openFlag 2.
                        openFlag = finalI+1;
                        LogUtils.d("bet","openFlag  : " +openFlag);
                        for (int j = 0; j < openRdbIds.length; j++) {
                            if (buttonView != openRdbs[j]) {
                                openRdbs[j].setChecked(false);
                            }
                        }
                    }
                }
            });
        }
        // 是否实际购买
        realCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Real purchase decides whether a payment split, shortfall and recharge button are
                // shown at all.
                updateNewBalance(usermoney);
            }
        });
        rechargeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
        // CompoundButton listeners fire only when the state actually changes.
        commissionSwb.setChecked(true);
        // Setting the switch on and then off forces its listener to run the off branch even if the
        // switch started unchecked, so the open radio group is shown.
        openSwb.setChecked(true);
        openSwb.setChecked(false);
        danCb.setText(Html.fromHtml("如果您觉得该方案命中率高，可点击将该方案作为" + DisplayUtil.getRedString("\"稳胆\"") + "推荐"));
        danCb.setChecked(false);
        chatCb.setChecked(true);
        realCb.setChecked(true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_bet_page");
        // Registered once here and unregistered in onDestroy.
        registerReceiver(mBroadcastReceiver, intentFilter);
        // Checking the tenth button fires its own listener, which sets rateFlag to 10.
        commissionRadioGroup.check(commissionRdbIds[9]);
        // Checking the second open button sets openFlag to 2 through its listener.
        openRadioGroup.check(openRdbIds[1]);
        initSlogan();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the balance and packets are fetched again when the user returns
        // from the recharge or login page.
        httpGetUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    private void initTitle() {
        titleTv.setText("提交推荐");
        // Example: money 2 and multiple 12 give a needpay of 24. This value also drives packet
        // eligibility and the payment split.
        needpay = tradeBean.getMoney() * tradeBean.getMuli();
        String titleGameInfo = GameConfig.getGameName(tradeBean
                .getGid())
                + "(" + tradeBean.getZhushu() + "注" + tradeBean.getMuli()
                + "倍" + addInfo(tradeBean)
                + ")";
        String titlePidInfo = "第" + tradeBean.getPid() + "期";
        String msg = "方案总额" + needpay + "元";
        ((TextView) findViewById(R.id.tv_order_prize)).setText(needpay + "");
        // Games of these two families show no period line.
        if (GameConfig.isJCZQ(tradeBean.getGid())
                || GameConfig.isJCLQ(tradeBean.getGid())) {
            titlePidInfo = "";
        }
        ((TextView) findViewById(R.id.tv_order_name)).setText(titleGameInfo);
        if (StringUtil.isNotEmpty(titlePidInfo)) {
            findViewById(R.id.dingdan_type_qimsg).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.dingdan_type_qimsg)).setText(titlePidInfo);
        } else {
            findViewById(R.id.dingdan_type_qimsg).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.tv_order_msg)).setText(msg);
        // Only these game families list their codes.
        if (GameConfig.isSZC(tradeBean.getGid())
                || GameConfig.isBD(tradeBean.getGid())
                || GameConfig.isJCZQ(tradeBean.getGid())
                || GameConfig.isJCLQ(tradeBean.getGid())
                || GameConfig.isZC(tradeBean.getGid())
                ) {
            List<String> codeList = new ArrayList<>();
            // Codes are separated by ';'. Empty pieces, such as the one after a trailing ';', are
            // dropped.
            String[] codes = SplitUtil.split(tradeBean.getCodes(), ";");
            for (String tmp : codes) {
                if (StringUtil.isNotEmpty(tmp)) {
                    codeList.add(tmp);
                }
            }
            // The cast code for the game id is handed to the adapter together with the code list.
            CastCode cast = CastCodeUtil.getCastCode(tradeBean.getGid());
            codeListView.setAdapter(new CastProjectAdapter(this, codeList, cast));
        }
    }

    /**
     * 初始化宣言
     */
    private void initSlogan() {
        // Picks an index from 0 to 19, so the slogan array must hold at least 20 entries.
        int random = (int) (Math.random() * 20);
        String slogan = getResources().getStringArray(R.array.slogan)[random];
        descEt.setText(slogan);
    }

    /**
     * 获取用户信息，更新余额
     */
    private void httpGetUserInfo() {
        String url = ProtocolConfig.getUserInfoPath();
        LogUtils.d(TAG,"http请求地址:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url,
                null, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                // Closes any progress dialog. The top progress bar stays up until the packet
                // request answers.
                fastDismissProgressDialog();
                ResponseResult result = new ResponseResult(response);
                // Packets are fetched only after the balance arrives, so usermoney is current when
                // updateNewBalance runs. On failure the balance keeps its last value, "0" at
                // first.
                if (result.isReqCodeSuccess()) {
                    UserBean userBean = UserBean.getEntity((JSONObject) result.getRow());
                    // Stored in the format produced by double2Point. updateNewBalance parses it
                    // later.
                    usermoney = PublicMethod.double2Point(userBean.getUsermoeny());
                    httpGetHongBao();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure hides the bar and keeps the old balance. In that case
                        // the packet request is never sent.
                        smoothProgressBar.setVisibility(View.GONE);
                        CreateTJActivity.this.showShortToast(getString(R.string.network_error));
                        LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                    }
                });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * 获取红包列表
     */
    private void httpGetHongBao() {
        String url = ProtocolConfig.getUserCardListPath();
        HashMap<String, String> datas = new HashMap<>();
        // Packets are requested per game id.
        datas.put("gid", "" + tradeBean.getGid());
        LogUtils.i(TAG, "http请求地址:" + url);

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url,
                datas, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                // Hides the top progress bar on any response. The error listener hides it too.
                smoothProgressBar.setVisibility(View.GONE);
                ResponseResult result = new ResponseResult(response);
                if (result.isReqCodeSuccess()) {
                    // Without a row field, the previous packet list and radio group stay as they
                    // were, and only the split is recomputed.
                    if (result.getJsonObj().has("row")) {// 判断是否有数据
                        records.clear();
                        records.addAll(HongBao.getPayRecords(result.getRow()));

                        // 添加红包选择框
                        hongBaoGroup = new RadioGroup(CreateTJActivity.this);
                        boolean show = false;
                        for (int i = 0; i < records.size(); i++) {
                            HongBao record = records.get(i);
                            boolean suc = false;
                            Date startDate = DateUtil.parserDateTime(record.getStart());// 卡券开始时间
                            Date endDate = DateUtil.parserDateTime(record.getEnd());// 卡券结束时间
                            // A validity span of 10 or more days gets a fixed label. Shorter spans
                            // show the first 10 characters of the end time, which must be at least
                            // that long.
                            int dayDiff = DateUtil.getDiff(endDate, startDate, 1);
                            hongmoney = needpay;
                            String desc;
                            // Type 0 is a balance packet. Under pay type 3 it must cover the whole
                            // order, otherwise any balance qualifies. With needpay 24 under pay
                            // type 3, a balance of 30 qualifies and 20 does not.
                            if (record.getType() == 0) {//红包
                                // 计算最多能支付的红包金额
                                if (tradeBean.getPayType() == 3) {
                                    if (record.getBalance() >= hongmoney) {
                                        suc = true;
                                    }
                                } else {
                                    suc = true;
                                }
                                desc = "红包: " + DisplayUtil.getRedString("¥ " + record.getBalance())
                                        + " (" + (dayDiff >= 10 ? "永久有效" : "有效期:"
                                        + record.getEnd().substring(0, 10)) + ")";
                            } else {//红包代金卷
                                desc = "满" + record.getMax() + "减" + record.getMoney()
                                        + " (" + (dayDiff >= 10 ? "永久有效" : "有效期:"
                                        + record.getEnd().substring(0, 10)) + ")";
                                // Other types are threshold coupons. They qualify only when the
                                // pay type is not 3 and the threshold is at most the order total;
                                // with needpay 24, a threshold of 20 qualifies and 50 does not.
                                if (tradeBean.getPayType() != 3 && record.getMax() <= hongmoney) {
                                    suc = true;
                                }
                            }
                            if (suc) {
                                show = true;
                                RadioButton rdb = new RadioButton(CreateTJActivity.this);
                                // The card id doubles as the view id, so updateNewBalance can map
                                // the checked button back to its record.
                                rdb.setId(record.getCardid());
                                rdb.setText(Html.fromHtml("&nbsp;&nbsp;"
                                        + BizTypeUtil.getHongbaoName(record.getGid()) + desc));
                                rdb.setTextColor(ContextCompat.getColor(CreateTJActivity.this,R.color.header_title_yellow));
                                rdb.setButtonDrawable(R.drawable.mini_ui_check_mark);
                                // Only the first record is preselected, and only if it is
                                // eligible. Otherwise no button starts checked and the checked id
                                // is -1.
                                if (i == 0) {
                                    rdb.setChecked(true);
                                }
                                hongBaoGroup.addView(rdb);
                            }
                        }
                        if (show) {
                            hongBaoContentView.setVisibility(View.VISIBLE);
                            isHongBao=true;
                            // Checking the box fires its listener, which recomputes the split, but
                            // only if the box was unchecked before.
                            hongbaoCb.setChecked(true);
                        }
                        hongBaoRadioFatherView.removeAllViews();
                        hongBaoRadioFatherView.addView(hongBaoGroup);

                        // Attached after the preselection, so the preselected card is priced by
                        // the explicit call below rather than by this listener.
                        hongBaoGroup
                                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                                    @Override
                                    public void onCheckedChanged(RadioGroup arg0,
                                                                 int arg1) {
                                        updateNewBalance(usermoney);
                                    }
                                });
                    }
                    // Recomputes after every successful fetch, with or without rows, so the split
                    // matches the packets now shown.
                    updateNewBalance(usermoney);
                } else {
                    // A server-side failure keeps the earlier packets and the last computed split.
                    CreateTJActivity.this.showShortToast("获取红包信息失败！");
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        smoothProgressBar.setVisibility(View.GONE);
                        CreateTJActivity.this.showShortToast(getString(R.string.network_error));
                        LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                    }
                });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);

    }

    private void checkLogin() {
        // Cancels every pending request tagged with this activity's TAG before checking the
        // session, including balance and packet fetches still in flight.
        VolleyController.getInstance(this).cancelPendingRequests(TAG);
        String url = ProtocolConfig.checkLoginPath();
        LogUtils.d(TAG,"http请求地址:" + url);
        VolleyRequest request = new VolleyRequest(
                com.android.volley.Request.Method.GET, url, null,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        ResponseResult result = new ResponseResult(response);
                        if (result.isReqCodeSuccess()) {
                            // A valid session first asks for confirmation. The plan is created
                            // only when OK is pressed.
                            CreateTJActivity.this.showTDialog("是否发起推荐?");
                            addOKButtonOnClickListener(new ButtonOnClickListener() {
                                @Override
                                public void onButtonOnClick() {
                                    httpCreateRec();
                                }
                            });
                        } else {
                            // An invalid session opens the login page. Returning from it runs
                            // onStart again and refetches the balance.
                            Intent intent = new Intent(
                                    CreateTJActivity.this, UserLogin.class);
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CreateTJActivity.this.showShortToast(VolleyErrorHelper.getMessage(error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    private void httpCreateRec() {
        // This dialog stays up across plan creation and the follow-up purchase. It is closed by
        // whichever path ends the flow.
        showProgressDialog("发起推荐中...");
        String url = ProtocolConfig.getCreateRecPath();
        HashMap<String, String> datas = new HashMap<>();
        datas.put("gid", tradeBean.getGid());
        // wrate and oflag come from the flags kept up to date by the listeners in bindEvent.
        datas.put("wrate", "" + rateFlag);
        LogUtils.d("bet", "openFlag" + openFlag);
        datas.put("money", "" + tradeBean.getMoney());
        datas.put("codes", tradeBean.getCodes());
        // type is 1 when the dan checkbox is ticked, otherwise 0.
        datas.put("type", danCb.isChecked() ? "1" : "0");
        datas.put("name", "推荐");
        datas.put("desc", descEt.getText().toString().trim());
        datas.put("comFrom", "发起推荐");
        datas.put("source", "9999");
        datas.put("oflag", "" + openFlag);
        datas.put("fflag", "" + tradeBean.getFflag());
        // 北单
        if (GameConfig.isBD(tradeBean.getGid())) {
            datas.put("pid", tradeBean.getPid());
        }
        LogUtils.i(TAG,"http请求地址:" + url);
        LogUtils.i(TAG,"bet + http请求参数:" + datas.toString());
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        ResponseResult result = new ResponseResult(response);
                        if (result.isReqCodeSuccess()) {
                            try {
                                // The new plan id is read from result.planid.
                                String r = result.getJsonResult().getJSONObject("result")
                                        .getString("planid");
                                if (!StringUtil.isNotEmpty(r)) {
                                    fastDismissProgressDialog();
                                    CreateTJActivity.this.showShortToast("发生未知错误!");
                                } else {
                                    // The forum post and the follow-up purchase are sent
                                    // independently, and neither waits for the other.
                                    if (chatCb.isChecked()) {
                                        httpPostToBbs(r);
                                    }
                                    // With real purchase on, the new plan is bought at once and
                                    // the dialog stays open until that request ends. Otherwise the
                                    // recommendation page opens with the plan id as hid.
                                    if (realCb.isChecked()) {
                                        httpCopyRec(r);
                                    } else {
                                        Intent intent = new Intent(
                                                CreateTJActivity.this, RecProjectActivity.class);
                                        intent.putExtra("game_id",
                                                tradeBean.getGid());
                                        intent.putExtra("hid", r);
                                        startActivity(intent);
                                        fastDismissProgressDialog();
                                    }
                                }
                            } catch (Exception e) {
                                CreateTJActivity.this.showShortToast("数据解析异常");
                                fastDismissProgressDialog();
                            }
                        } else {
                            fastDismissProgressDialog();
                            CreateTJActivity.this.showShortToast(result.getDesc());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                CreateTJActivity.this.showShortToast(VolleyErrorHelper.getMessage(error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });

        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * 跟买推荐方案
     */
    private void httpCopyRec(final String hid) {
        String url = ProtocolConfig.getCopyRecPath();
        LogUtils.i(TAG, "http请求地址:" + url);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("gid", tradeBean.getGid());
        datas.put("hid", hid);
        // bnum carries the order's multiple.
        datas.put("bnum", "" + tradeBean.getMuli());
        datas.put("comFrom", "推荐");
        datas.put("source", "9999");

        // cardId is sent only when updateNewBalance priced the packet above zero. updateNewBalance
        // also stored the checked button's id on tradeBean.
        if (hongbaopay > 0) {
            // 使用了红包
            datas.put("cardId", "" + tradeBean.getCardId());
        }
        LogUtils.i(TAG, "http请求参数:" + datas.toString());
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        ResponseResult result = new ResponseResult(response);
                        if (result.isReqCodeSuccess()) {
                            try {
                                String buyId = result.getJsonResult().getJSONObject("result")
                                        .getString("buyid");
                                if (!StringUtil.isNotEmpty(buyId)) {
                                    CreateTJActivity.this.showShortToast("发生未知错误!");
                                    fastDismissProgressDialog();
                                } else {
                                    Intent intent1 = new Intent(
                                            CreateTJActivity.this, HMProjectActivity.class);
                                    // A fresh bean with just the game id, and the purchase id as
                                    // hid, is passed to the project page.
                                    TradeBean trade = new TradeBean();
                                    trade.setGid(tradeBean.getGid());
                                    trade.setHid(buyId);
                                    intent1.putExtra("key_trade", trade);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent1);
                                    fastDismissProgressDialog();
                                }
                            } catch (Exception e) {
                                CreateTJActivity.this.showShortToast("数据解析异常");
                                fastDismissProgressDialog();
                            }
                        } else {
                            CreateTJActivity.this.showShortToast(result.getDesc());
                            fastDismissProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                CreateTJActivity.this.showShortToast(VolleyErrorHelper.getMessage(error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                fastDismissProgressDialog();
            }
        });

        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }


    /**
     * 发帖到论坛
     */
    private void httpPostToBbs(String hid) {
        // The post body joins a fixed text with the game id and the new plan id.
        String con = "欢迎大家跟单 http://www.site.example/moxing/project.html?gid="
                + tradeBean.getGid() + "&hid=" + hid;
        String url = ProtocolConfig.getPostArticleUrl();
        HashMap<String, String> datas = new HashMap<>();
        datas.put("tid", "0");
        datas.put("rid", "4");
        datas.put("aid", "");
        datas.put("newValue", con);
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        ResponseResult result = new ResponseResult(response);
                        // Only success closes the dialog here. A server-side failure just shows
                        // its message.
                        if (result.isReqCodeSuccess()) {
                            fastDismissProgressDialog();
                        } else {
                            CreateTJActivity.this.showShortToast(result.getDesc());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                CreateTJActivity.this.showShortToast(VolleyErrorHelper.getMessage(error));
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * 更新新的余额
     */
    public void updateNewBalance(String blance) {
        // Stores the given balance so later recomputations reuse it. Every caller in this class
        // passes usermoney itself.
        usermoney = blance;
        moneyTextView.setText(blance);
        if (realCb.isChecked()) {
            if (isHongBao) {
                hongBaoRadioFatherView.setVisibility(View.VISIBLE);
                // Radio button ids are card ids, set in httpGetHongBao, so the checked id
                // identifies the selected card. With nothing checked the id is -1, which matches
                // no record and leaves hongbaopay at 0.
                int radioButtonId = hongBaoGroup.getCheckedRadioButtonId();
                // Kept on tradeBean for httpCopyRec, which sends it only when hongbaopay ends up
                // above zero.
                tradeBean.setCardId(radioButtonId+"");
                hongbaopay = 0;
                for (int i = 0; i < records.size(); i++) {// 查找红包信息
                    HongBao record = records.get(i);
                    if (record.getCardid() == radioButtonId) {
                        // Packet payment is the smaller of the card balance and hongmoney. With an
                        // order of 24, a balance of 30 pays 24 and a balance of 10 pays 10.
                        hongbaopay = (record.getBalance() > hongmoney) ? hongmoney
                                : record.getBalance();
                    }
                }
            } else {
                // With packet use off, the packet list is hidden and the whole total is charged to
                // the balance.
                hongBaoRadioFatherView.setVisibility(View.GONE);
                hongbaopay = 0;
            }

            hongbaoCb.setText(Html.fromHtml("使用红包支付"
                    + DisplayUtil.getColorString(hongbaopay + "", "#FF6B46")
                    + "元(保底不能使用红包)"));

            // Shortfall example: with a balance of 5 and a packet paying 10 of 24, diffpay is 24
            // minus 10 minus 5, which is 9. The recharge button then shows and submit hides.
            if (Double.parseDouble(blance) < needpay - hongbaopay) {
                diffLinearLayout.setVisibility(View.VISIBLE);
                diffpay = MathUtil.subtract(
                        MathUtil.subtract(needpay, hongbaopay), Double.parseDouble(blance));
                diffTextView.setText(diffpay + "");
                rechargeBtn.setVisibility(View.VISIBLE);
                orderInfoLayout.setVisibility(View.GONE);
                submitBtn.setVisibility(View.GONE);
            } else {
                diffLinearLayout.setVisibility(View.GONE);
                rechargeBtn.setVisibility(View.GONE);
                // The balance covers the rest. Its share is needpay minus hongbaopay, for example
                // 24 minus 10 gives 14, and the packet share is added when packet use is on.
                orderInfoTv.setText(Html.fromHtml("余额支付 <font color='red'> ¥ "
                        + MathUtil.subtract(
                        needpay, hongbaopay)
                        + "</font>  "
                        + (isHongBao ? "  红包支付 <font color='red'> ¥ "
                        + hongbaopay
                        + "</font>"
                        : "")));
                orderInfoLayout.setVisibility(View.VISIBLE);
                submitBtn.setVisibility(View.VISIBLE);

            }
        } else {
            // Without real purchase nothing is paid, so submit is always shown. INVISIBLE keeps
            // the summary's space in the layout.
            diffLinearLayout.setVisibility(View.GONE);
            rechargeBtn.setVisibility(View.GONE);
            orderInfoLayout.setVisibility(View.INVISIBLE);
            submitBtn.setVisibility(View.VISIBLE);
        }
    }

    private String addInfo(TradeBean trade) {
        String info = "";
        // Returns a label for DLT orders whose codes contain ":2:". All other orders get an empty
        // string, which adds nothing to the title.
        if (GameConfig.isDLT(trade.getGid())
                && trade.getCodes().contains(":2:")) {
            info = "追加";
        }
        return info;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id: recharge opens the recharge page, submit starts the session
        // check and confirmation, and back closes the page.
        switch (view.getId()) {
            case R.id.btn_recharge:
                startActivity(new Intent(this,RechargeActivity.class));
                break;
            case R.id.btn_submit:
                checkLogin();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
