/*
 * Lets the user view and change the order-following (跟单) settings for one game and owner. The game
 * ID, user ID and user name arrive as intent extras. A background thread fetches the current
 * counts and settings, and the handler on the UI thread fills the form. On confirm, the
 * per-purchase amount or percentage and the optional min/max limits are checked in order, then
 * sent on another background thread, whose result comes back to the same handler. The fields
 * isMoney, isMoneyLack and isLimit are shared by the listeners, the loader, the handler and the
 * submit thread, and they decide which keys and values are posted.
 */
package com.prirara.activity.record.doc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import com.prirara.activity.common.CommonRuleActivity;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.config.GameConfig;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.PublicMethod;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制跟单页面
 */
public class CustomDocActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the codes carried in Message.what, and the handler switches on all four, so each
     * value must stay distinct.
     */
    private final int MSG_GET_INFO_FAIL = 0; // 获取定制跟单信息失败
    private final int MSG_GET_INFO_SUCCESS = 1; // 获取定制跟单信息成功
    private final int MSG_ERROR = 2;
    private final int MSG_DOC_SUCCESS = 3; // 定制跟单成功

    private ScrollView mainSc;
    private ImageButton backBtn;
    private TextView titleTv;
    private Button helpBtn;

    private SVProgressHUD mProgressDialog;

    private TextView userNameTv; // 用户名
    private TextView gameTypeTv; // 游戏种类
    private TextView humanNumTv; // 已有跟单人数
    private TextView moneyTv; // 已有跟单金额
    private TextView unitTv;
    private EditText buyNumEt;
    private EditText minMoneyEt;
    private EditText maxMoneyEt;

    private RadioGroup mRadioGroup;
    private SwitchView moneyLackBtn;
    private SwitchView limitBtn;
    private LinearLayout limitLl;
    private Button sureBtn;
    private SmoothProgressBar topPgb;

    private String userName; // 用户名
    private String gameId; // 游戏ID
    private String userId; // 用户ID
    private String humanNum; // 参与跟单人数
    private String money; // 跟单金额
    private String onesBuy; // 每次认购
    private String maxMoney; // 最大金额
    private String minMoney; // 最小金额
    /**
     * These defaults match the no-row fallback in loadData: amount mode, the insufficient-funds
     * switch on, and no limit.
     */
    private boolean isMoney = true; // 是按金额还是百分比
    private boolean isMoneyLack = true; // 是否资金不足
    private boolean isLimit = false; // 是否限制金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_doc);

        // initParams must run before loadData because the request uses gameId and userId. initView
        // must run before initListener because the listeners are attached to the views it looks
        // up.
        initParams();
        initView();
        initListener();
        loadData();

    }

    // 监听事件
    private void initListener() {
        // 按金额、按百分比选框监听
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_money) {
                    // 选择按金额
                    isMoney = true;
                } else {
                    // 选择按百分比
                    isMoney = false;
                }
                // Clearing the entry on a mode switch stops an amount from being read as a
                // percentage, or the reverse. The unit label follows the mode, so choosing percent
                // shows %.
                buyNumEt.setText("");
                unitTv.setText(isMoney ? "元" : "%");
            }
        });

        // 资金不足开关监听
        moneyLackBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                isMoneyLack = true;
                // setOpened makes the switch show the stored flag, which keeps the view and the
                // field in step.
                moneyLackBtn.setOpened(isMoneyLack);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                isMoneyLack = false;
                moneyLackBtn.setOpened(isMoneyLack);
            }
        });

        // 限制方案开关监听
        limitBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                isLimit = true;
                limitBtn.setOpened(isLimit);
                // The min/max block is visible only while the limit switch is on, and
                // submitCustomDoc reads those fields only in that case.
                ViewUtil.setViewVisible(isLimit, limitLl);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                isLimit = false;
                limitBtn.setOpened(isLimit);
                ViewUtil.setViewVisible(isLimit, limitLl);
            }
        });
    }

    // 初始化参数
    private void initParams() {
        // A missing extra leaves its field null. gameId and userId go straight into both request
        // maps as they are.
        if (getIntent() != null) {
            userName = getIntent().getStringExtra("USER_NAME");
            gameId = getIntent().getStringExtra("GAME_ID");
            userId = getIntent().getStringExtra("USER_ID");
        }
    }

    // 初始化视图
    private void initView() {
        mProgressDialog = new SVProgressHUD(this);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        helpBtn = (Button) findViewById(R.id.btn_info);
        mainSc = (ScrollView) findViewById(R.id.sc_main);
        topPgb = (SmoothProgressBar) findViewById(R.id.id_progress_top);

        userNameTv = (TextView) findViewById(R.id.tv_user_name);
        gameTypeTv = (TextView) findViewById(R.id.tv_game_type);
        humanNumTv = (TextView) findViewById(R.id.tv_human_num);
        moneyTv = (TextView) findViewById(R.id.tv_money);
        unitTv = (TextView) findViewById(R.id.tv_unit);
        buyNumEt = (EditText) findViewById(R.id.et_buy_num);
        minMoneyEt = (EditText) findViewById(R.id.et_limit_min);
        maxMoneyEt = (EditText) findViewById(R.id.et_limit_max);

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        moneyLackBtn = (SwitchView) findViewById(R.id.tlgBtn_money);
        limitBtn = (SwitchView) findViewById(R.id.tlgBtn_limit);
        limitLl = (LinearLayout) findViewById(R.id.ll_limit);
        sureBtn = (Button) findViewById(R.id.btn_sure);

        backBtn.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);

        minMoneyEt.addTextChangedListener(PublicMethod.twoDigitsDecimal);
        maxMoneyEt.addTextChangedListener(PublicMethod.twoDigitsDecimal);
        buyNumEt.addTextChangedListener(PublicMethod.twoDigitsDecimal);

        titleTv.setText("定制跟单");
        helpBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Each watcher reads the whole field text on every change. In the max field a lone 0 or 1 only
     * shows a toast. In the min and buy fields a lone 0 is replaced by 1; that setText fires the
     * watcher again, which then sees 1 and stops.
     */
    private void initEvent() {
        // 监听输入框内容
        maxMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String num = maxMoneyEt.getText().toString();
                if (num.length()==1&&num.equals("1")){
                    toastShow("单倍方案金额最低为2元。");
                }else if (num.length()==1&&num.equals("0")){
                    toastShow("单倍方案金额最低为2元。");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        minMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String num = minMoneyEt.getText().toString();
                if (num.length()==1&&num.equals("0")){
                    minMoneyEt.setText("1");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        buyNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String num = buyNumEt.getText().toString();
                if (num.length()==1&&num.equals("0")){
                    buyNumEt.setText("1");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    // 加载数据
    private void loadData() {
        // The form stays hidden until the handler gets MSG_GET_INFO_SUCCESS, so on failure only
        // the error dialog appears.
        mainSc.setVisibility(View.GONE);
        // The request runs off the main thread. Its results are stored in fields and reach the UI
        // only through handler messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("gid", gameId);
                map.put("owner", userId);

                NetDataBean bean = ProjectProtocal.getInstance().getCusDocInfo(map, preferences);

                // Code 0 means success. Any other code, or a JSONException while parsing, ends in
                // MSG_GET_INFO_FAIL.
                if (bean.getCode() == 0) {
                    try {
                        JSONObject mJson = (JSONObject) bean.getData();
                        // A missing or JSON-null count object leaves humanNum and money as they
                        // were.
                        JSONObject countJson = mJson.isNull("count") ? null
                                : (JSONObject) mJson.get("count");
                        if(countJson!= null) {
                            humanNum = countJson.getString("allc");
                            money = countJson.getString("allm");
                        }
                        JSONObject rowJson = mJson.isNull("row") ? null :
                                (JSONObject) mJson.get("row");
                        if (rowJson != null) {
                            // itype 0 means amount mode, so onesBuy comes from ibmoney; any other
                            // itype takes irate. Limit bounds are read only when ilimit is 1 and
                            // are empty strings otherwise. For example, itype 1, irate 20 and
                            // ilimit 0 give percent mode, an entry of 20 and no bounds.
                            isMoney = rowJson.getInt("itype") == 0 ? true : false;
                            isMoneyLack = rowJson.getInt("ibuy") == 1 ? true : false;
                            isLimit = rowJson.getInt("ilimit") == 1 ? true : false;
                            onesBuy = isMoney ? rowJson.getString("ibmoney") : rowJson.getString("irate");
                            maxMoney = isLimit ? rowJson.getString("imaxmoney") : "";
                            minMoney = isLimit ? rowJson.getString("iminmoney") : "";
                        } else {
                            // With no saved row, the flags and values reset to the same defaults
                            // as the field initializers, so the form opens blank in amount mode.
                            isMoney = true;
                            isMoneyLack = true;
                            isLimit = false;
                            onesBuy = "";
                            maxMoney = "";
                            minMoney = "";
                        }
                        handler.sendEmptyMessage(MSG_GET_INFO_SUCCESS);
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(MSG_GET_INFO_FAIL);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_GET_INFO_FAIL);
                }

            }
        }).start();
    }

    /**
     * The handler is created on the main thread while the activity is constructed, so
     * handleMessage runs on the UI thread. The worker threads only post messages to it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_INFO_FAIL: // 加载数据失败
                    topPgb.setVisibility(View.GONE);
                    showXDialog("获取定制跟单信息失败");
                    break;
                case MSG_GET_INFO_SUCCESS:
                    mainSc.setVisibility(View.VISIBLE);
                    topPgb.setVisibility(View.GONE);
                    userNameTv.setText("用户名: " + userName);
                    gameTypeTv.setText("彩种: " + GameConfig.getGameName(gameId));
                    humanNumTv.setText("跟单人数: " + humanNum + " 人");
                    moneyTv.setText("跟单金额: " + money + " 元");
                    if (isMoney) {
                        // check is called before setText because a change of checked button fires
                        // the radio listener, which clears the entry. Setting the text afterwards
                        // keeps the loaded value.
                        mRadioGroup.check(R.id.rb_money);
                        buyNumEt.setText(onesBuy);
                    } else {
                        mRadioGroup.check(R.id.rb_percent);
                        buyNumEt.setText(onesBuy);
                    }
                    moneyLackBtn.setOpened(isMoneyLack);
                    limitBtn.setOpened(isLimit);
                    ViewUtil.setViewVisible(isLimit, limitLl);
                    maxMoneyEt.setText(maxMoney);
                    minMoneyEt.setText(minMoney);
                    break;
                case MSG_ERROR:
                    dismissProgressDialog();
                    // The server's description arrives in msg.obj. When it is null, a generic
                    // retry message is shown instead.
                    String message = msg.obj == null ?
                            "请求错误,请尝试重新操作!" :
                            msg.obj.toString();
                    Toast.makeText(CustomDocActivity.this, message, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_DOC_SUCCESS:
                    dismissProgressDialog();
                    // The broadcast uses the action cus_status_change to announce that the
                    // settings were saved.
                    Intent in = new Intent("cus_status_change");
                    sendBroadcast(in);
                    showXDialog("设置跟单信息成功");
                    break;
            }
        }
    };

    // 提交定制跟单信息
    private void submitCustomDoc() {

        // The entry is trimmed, so input made only of spaces counts as empty.
        String onesBuy = buyNumEt.getText() == null ? null : buyNumEt.getText().toString().trim();
        String minMoney = null;
        String maxMoney = null;

        if (StringUtil.isEmpty(onesBuy)) {
            Toast.makeText(this, isMoney ? "每次认购的金额不能为空!" : "每次认购的百分比不能为空!",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // In percentage mode the entry is parsed as a number, and values above 99 are rejected.
        if (!isMoney) {
            float percent = Float.parseFloat(onesBuy);
            if (percent > 99) {
                Toast.makeText(this, "每次认购的百分比不能超过100%!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Bounds are read and checked only when the limit switch is on. Otherwise min and max stay
        // null, but they are still put into the request map.
        if (isLimit) {
            minMoney = minMoneyEt.getText() == null ? null : minMoneyEt.getText().toString().trim();
            maxMoney = maxMoneyEt.getText() == null ? null : maxMoneyEt.getText().toString().trim();
            if (StringUtil.isEmpty(minMoney)) {
                Toast.makeText(this, "限制方案的最小金额不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringUtil.isEmpty(maxMoney)) {
                Toast.makeText(this, "限制方案的最大金额不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            // A non-positive max is caught first so it gets its own message. Max must then be at
            // least 2, e.g. 1.5 is refused. Min is only checked for being non-empty and not above
            // max.
            if (Float.parseFloat(maxMoney)<=0){
                Toast.makeText(this, "限制方案的最大金额不能低于或等于0元!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Float.parseFloat(maxMoney)<2){
                Toast.makeText(this, "单倍方案金额最低2元.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Float.parseFloat(minMoney) > Float.parseFloat(maxMoney)) {
                Toast.makeText(this, "限制方案的最小金额不能大于最大金额!", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The checked values are passed as arguments, while the mode and switch flags are read
        // from the fields inside the submit thread.
        customDoc(onesBuy, minMoney, maxMoney);
    }

    // 定制跟单
    private void customDoc(final String onesBuy, final String minMoney, final String maxMoney) {
        // The progress dialog is dismissed only by the MSG_ERROR and MSG_DOC_SUCCESS branches of
        // the handler.
        mProgressDialog.showWithStatus("定制跟单中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> datas = new HashMap<String, String>();
                datas.put("gid", gameId);
                datas.put("owner", userId);
                datas.put("min", minMoney);
                datas.put("max", maxMoney);
                // limit and source send isLimit and isMoneyLack as 1 or 0. flag is 0 for amount
                // and 1 for percent, and the value goes under money or gender to match. For
                // example, a percent entry of 20 sends flag 1 and gender 20.
                datas.put("limit", isLimit ? "1" : "0");
                datas.put("flag", isMoney ? "0" : "1");
                if (isMoney) datas.put("money", onesBuy);
                else datas.put("gender", onesBuy);
                datas.put("source", isMoneyLack ? "1" : "0");

                NetDataBean data = ProjectProtocal.getInstance().submitCusDocInfo(datas, preferences);
                // Code 0 means success. Otherwise the server description is sent in msg.obj so the
                // error toast can show it.
                if (data.getCode() == 0) {
                    handler.sendEmptyMessage(MSG_DOC_SUCCESS);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_ERROR;
                    msg.obj = data.getDesc();
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_info: {
                Intent intent = new Intent(this, CommonRuleActivity.class);
                intent.putExtra("rule_intent_flag", 2);
                startActivity(intent);
                break;
            }
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_sure:
                submitCustomDoc();
                break;
        }
    }

    private void dismissProgressDialog() {
        // The guard makes a call with no dialog, or with one already hidden, do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
