/*
 * Lets the user set a follow order for the user id passed in as USER_ID, choosing one of three
 * game types, an optional minimum and maximum amount range, and a whole-number multiple shown in
 * editTv. A radio group keeps gameId current, a switch keeps isLimit current and shows or hides
 * the range row, and XCLick instances handle the plus and minus taps and the numeric pop-up
 * keyboards. The confirm button runs submitCustomDoc, which checks the range only when isLimit is
 * true and then calls customDoc. customDoc posts the fields from a background thread, and the
 * thread reports back through handler, which hides the progress indicator and then shows either a
 * toast or a broadcast and a success dialog.
 */
package com.prirara.activity.shareproject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import com.prirara.activity.common.CommonRuleActivity;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.ui.numKeyboard.NumKeyboardPopView;
import com.prirara.ui.numKeyboard.OnKeyClickListener;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.HashMap;

/**
 * 定制跟单
 */
public class RecCustomActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * The background thread in customDoc posts these codes, and handler switches on them.
     */
    private final int MSG_ERROR = 2;
    private final int MSG_DOC_SUCCESS = 3;

    private ImageButton backBtn;
    private TextView titleTv;
    private Button helpBtn, sureBtn;
    private TextView minMoneyEt, maxMoneyEt;//跟单金额限制的输入框
    private TextView addTv, editTv, loaseTv;
    private SwitchView limitBtn;
    private LinearLayout limitLl;
    private NumKeyboardPopView numKeyboardPopView;

    private RadioGroup mRadioGroup;
    private String gameId;
    private String userId;

    /**
     * Mirrors the switch. When it is false, submitCustomDoc skips every range check and the
     * request carries null min and max with limit "0".
     */
    private boolean isLimit = false;

    private SVProgressHUD mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_custom);

        // initView must run before initListener and initData, because both use the views it looks
        // up; initParams only sets userId.
        initParams();
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // gameId ends up as "70" here whether or not check fires the listener that initListener
        // registered.
        mRadioGroup.check(R.id.radio_jczq);
        gameId = "70";//竞彩足球默认所选
    }

    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_jczq:
                        gameId = "70";
                        break;
                    case R.id.radio_jclq:
                        gameId = "71";
                        break;
                    case R.id.radio_bjdc:
                        gameId = "85";
                        break;
                    default:
                        gameId = "jczq";
                        break;
                }
            }
        });

        limitBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                isLimit = true;
                limitBtn.setOpened(isLimit);
                // The keyboard is hidden when the range inputs appear, so their pop-up keyboards
                // are not covered.
                hideKeyBoard();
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

    /**
     * 获取上一个Activity传递过来的参数
     */
    private void initParams() {
        // If the extra is absent, userId stays null and is sent as the owner value.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("USER_ID");
        }
    }

    private void initView() {
        mProgressDialog = new SVProgressHUD(this);
        // 查找所有控件的id
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        helpBtn = (Button) findViewById(R.id.btn_info);
        addTv = (TextView) findViewById(R.id.rec_cus_add_tv);
        editTv = (TextView) findViewById(R.id.rec_cus_edit);
        loaseTv = (TextView) findViewById(R.id.rec_custom_lost_tv);
        minMoneyEt = (TextView) findViewById(R.id.et_limit_min);
        maxMoneyEt = (TextView) findViewById(R.id.et_limit_max);
        limitBtn = (SwitchView) findViewById(R.id.tlgBtn_limit);
        limitLl = (LinearLayout) findViewById(R.id.ll_limit);
        sureBtn = (Button) findViewById(R.id.btn_sure);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);

        backBtn.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);

        // Each view gets its own XCLick instance, so the max, min, mul and text fields are never
        // shared between views.
        addTv.setOnClickListener(new XCLick());
        editTv.setOnClickListener(new XCLick());
        loaseTv.setOnClickListener(new XCLick());
        minMoneyEt.setOnClickListener(new XCLick());
        maxMoneyEt.setOnClickListener(new XCLick());

        titleTv.setText("定制跟单");
        helpBtn.setVisibility(View.VISIBLE);
        limitLl.setVisibility(View.GONE);
    }

    /**
     * 方案构建的确定方法
     */
    private void submitCustomDoc() {
        // The multiple that XCLick keeps in editTv is sent as the money value whether or not the
        // range switch is on.
        String onesBuy = editTv.getText() == null ? null : editTv.getText().toString().trim();//单倍购买金额
        String minMoney = null;//跟单金额最小
        String maxMoney = null;//跟单金额最大

        if (isLimit) {
            minMoney = minMoneyEt.getText() == null ? null : minMoneyEt.getText().toString().trim();
            maxMoney = maxMoneyEt.getText() == null ? null : maxMoneyEt.getText().toString().trim();
            // The emptiness checks come first, so the Float.parseFloat calls below never receive
            // an empty string.
            if (StringUtil.isEmpty(minMoney)) {
                Toast.makeText(this, "限制方案的最小金额不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringUtil.isEmpty(maxMoney)) {
                Toast.makeText(this, "限制方案的最大金额不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Float.parseFloat(maxMoney) < 2) {
                Toast.makeText(this, "限制方案的最大金额不能低于或等于2元!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Float.parseFloat(minMoney) < 2) {
                Toast.makeText(this, "单倍方案金额最低2元.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: min 5 and max 3 pass both lower-bound checks and stop here, while min 3 and
            // max 5 go on to customDoc.
            if (Float.parseFloat(minMoney) > Float.parseFloat(maxMoney)) {
                Toast.makeText(this, "限制方案的最小金额不能大于最大金额!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        customDoc(onesBuy, minMoney, maxMoney);
    }

    private void customDoc(final String onesBuy, final String minMoney, final String maxMoney) {
        // The indicator stays on screen until handler calls dismissProgressDialog on either
        // outcome.
        mProgressDialog.showWithStatus("定制跟单中...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // gameId and isLimit are read when the thread runs, not when the button was
                // pressed.
                HashMap<String, String> datas = new HashMap<String, String>();
                datas.put("gid", gameId);
                datas.put("owner", userId);
                datas.put("min", minMoney);
                datas.put("max", maxMoney);
                datas.put("limit", isLimit ? "1" : "0");
                datas.put("money", onesBuy);

                NetDataBean data = ProjectProtocal.getInstance().submitRecCusInfo(datas, preferences);

                // A code of 0 counts as success; any other code sends the server's desc as the
                // message object.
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

    /**
     * The Handler is created with no Looper argument while the activity is built on the main
     * thread, so handleMessage runs on the UI thread and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ERROR:
                    dismissProgressDialog();
                    String desc = "请求错误,请尝试重新操作!";
                    // The fixed text is used only when the server returned no desc.
                    if (msg.obj != null) {
                        desc = msg.obj.toString();
                    }
                    Toast.makeText(RecCustomActivity.this, desc, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_DOC_SUCCESS:
                    dismissProgressDialog();
                    // The broadcast with action cus_status_change is sent before the success
                    // dialog is shown.
                    Intent intent = new Intent("cus_status_change");
                    sendBroadcast(intent);
                    showXDialog("设置跟单信息成功");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 关闭ProgressDialog
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_info://定制跟单规则
                Intent intent = new Intent(this, CommonRuleActivity.class);
                // CommonRuleActivity receives the value 2 under the rule_intent_flag extra.
                intent.putExtra("rule_intent_flag", 2);
                startActivity(intent);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_sure:
                submitCustomDoc();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is taken from editTv, which lies in the same window as the range
        // inputs.
        imm.hideSoftInputFromWindow(editTv.getWindowToken(), 0);
    }

    /**
     * Handles the plus and minus taps on the multiple field and opens a numeric pop-up keyboard
     * for editTv and both range fields. Each keyboard's onKeyDone clamps the result to a lower
     * bound.
     */
    private class XCLick implements View.OnClickListener {
        int max = 0;
        int min = 0;
        int mul;
        String text;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.et_limit_min:
                    // When the keyboard finishes, an empty entry becomes 0 and is raised to 2, "1"
                    // becomes 2, and "15" stays 15.
                    numKeyboardPopView = new NumKeyboardPopView(context, minMoneyEt, new OnKeyClickListener() {
                        @Override
                        public void onKeyDone() {
                            DebugLogUtil.e("键盘消失了，最后的数字是" + minMoneyEt.getText().toString());
                            String mathText = minMoneyEt.getText().toString();
                            min = StringUtil.isEmpty(mathText) ? 0 : Integer.parseInt(mathText);
                            if (min < 2) {
                                minMoneyEt.setText(String.valueOf(2));
                            } else {
                                minMoneyEt.setText(String.valueOf(min));
                            }
                        }
                    });
                    numKeyboardPopView.showAsDropDown(minMoneyEt);
                    break;
                case R.id.et_limit_max:
                    // Works like the minimum field, with the same lower bound of 2 and stored in
                    // max.
                    numKeyboardPopView = new NumKeyboardPopView(context, maxMoneyEt, new OnKeyClickListener() {
                        @Override
                        public void onKeyDone() {
                            DebugLogUtil.e("键盘消失了，最后的数字是" + maxMoneyEt.getText().toString());
                            String mathText = maxMoneyEt.getText().toString();
                            max = StringUtil.isEmpty(mathText) ? 0 : Integer.parseInt(mathText);
                            if (max < 2) {
                                maxMoneyEt.setText(String.valueOf(2));
                            } else {
                                maxMoneyEt.setText(String.valueOf(max));
                            }
                        }
                    });
                    maxMoneyEt.setText(String.valueOf(max));
                    numKeyboardPopView.showAsDropDown(maxMoneyEt);
                    break;
                case R.id.rec_custom_lost_tv:
                    text = editTv.getText().toString();
                    // This is the minus step. Any value below 1 becomes 1, values from 2 to 2000
                    // drop by one (for example 5 becomes 4), 1 stays 1, and values above 2000 are
                    // left as they are.
                    mul = Integer.parseInt(text);
                    if (mul < 1) {
                        mul = 1;
                    } else if (mul > 1 && mul <= 2000) {
                        mul--;
                    }
                    editTv.setText(String.valueOf(mul));
                    break;
                case R.id.rec_cus_edit:
                    DebugLogUtil.e("打开自定义键盘");
                    // When the keyboard finishes, any entry below 1, including an empty one, is
                    // replaced by 1.
                    numKeyboardPopView = new NumKeyboardPopView(context, editTv, new OnKeyClickListener() {
                        @Override
                        public void onKeyDone() {
                            DebugLogUtil.e("键盘消失了，最后的数字是" + editTv.getText().toString());
                            text = editTv.getText().toString();
                            mul = StringUtil.isEmpty(text) ? 0 : Integer.parseInt(text);
                            if (mul < 1) {
                                editTv.setText(String.valueOf(1));
                            } else {
                                editTv.setText(String.valueOf(mul));
                            }
                        }
                    });
                    // mul is read back from the field first, since the add and minus views update
                    // their own mul, not this one.
                    text = editTv.getText().toString();
                    // An empty field is shown as 0 while the keyboard is open, and onKeyDone
                    // raises it to 1 when the keyboard closes.
                    mul = StringUtil.isEmpty(text) ? 0 : Integer.parseInt(text);
                    editTv.setText(String.valueOf(mul));
                    numKeyboardPopView.showAsDropDown(editTv);
                    break;
                case R.id.rec_cus_add_tv:
                    text = editTv.getText().toString();
                    mul = Integer.parseInt(text);
                    // This is the plus step. Values of 2000 or more are set to 2000, values from 1
                    // to 1999 rise by one (for example 1999 becomes 2000), and values below 1 are
                    // left unchanged.
                    if (mul >= 2000) {
                        mul = 2000;
                    } else if (mul >= 1 && mul < 2000) {
                        mul++;
                    }
                    editTv.setText(String.valueOf(mul));
                    break;
            }
        }
    }
}
