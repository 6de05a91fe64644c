/*
 * Screen for replacing the bound phone number, using the same two-step flow as BindPhoneActivity.
 * Tapping the code button checks both the old and the new number, then sends both to the server to
 * request a verification code. Submitting sends the typed code. Both requests run on background
 * threads. Each thread turns the JSON reply's "code" and "desc" into a Message, and the handler
 * uses that Message to dismiss the progress HUD, show a result or close the screen.
 */
package com.prirara.activity.usercenter.phone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.base.BaseActivity;
import com.prirara.net.newtransaction.LoginInterface;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.ui.TimeButton;
import com.prirara.util.CheckUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import org.json.JSONObject;

/**
 * 修改手机号的类
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    private TimeButton vCodeBtn;
    private Button submitBtn;
    private EditText vcodeEt;
    private EditText newPhoneEt;
    private EditText oldPhoneEt;
    private ImageButton backBtn;
    private TextView titleTv;
    private SVProgressHUD mProgressDialog;

    /**
     * Message.what values that link the worker threads to the handler's switch. Adding a message
     * kind needs a new distinct value and a matching case.
     */
    private final int MSG_ERROR = 0;
    private final int MSG_GET_VCODE_SUCCESS = 1;
    private final int MSG_SUBMIT_VCODE_SUCCESS = 2;
    private final int MSG_SUBMIT_VCODE_FAIL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the countdown button, mirroring the vCodeBtn.onCreate() call in initView.
        vCodeBtn.onDestroy();
    }

    /**
     * Finds both phone fields, the code field and the buttons, then sets up the countdown button
     * before attaching listeners. The HUD is built first, so every click path can show it.
     */
    private void initView() {
        mProgressDialog = new SVProgressHUD(this);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        oldPhoneEt = (EditText) findViewById(R.id.et_old_phone);
        newPhoneEt = (EditText) findViewById(R.id.et_new_phone);
        vcodeEt = (EditText) findViewById(R.id.et_ver_code);
        vCodeBtn = (TimeButton) findViewById(R.id.btn_get_code);
        submitBtn = (Button) findViewById(R.id.btn_submit);

        titleTv.setText("修改手机号");
        // "CHANGE_PHONE" is given to setFlag before vCodeBtn.onCreate(). BindPhoneActivity passes
        // "BIND_PHONE" instead. The length is 60 * 1000 = 60000.
        vCodeBtn.setFlag("CHANGE_PHONE");
        vCodeBtn.onCreate();
        vCodeBtn.setLenght(60 * 1000);

        backBtn.setOnClickListener(this);
        vCodeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }


    /**
     * Both numbers arrive already trimmed from onClick. The old number is passed before the new
     * one to submitPhonenum. A reply code of "0" posts MSG_GET_VCODE_SUCCESS. Any other code, for
     * example "2", posts MSG_ERROR with the server's desc. A thrown exception, such as a
     * JSONException from a missing key, posts MSG_ERROR with a fixed parse-failure text.
     */
    private void getVerCode(final String oldPhone, final String newPhone) {
        mProgressDialog.showWithStatus("请求发送中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject bindIDjson = LoginInterface.submitPhonenum(ChangePhoneActivity.this, oldPhone, newPhone);
                    String code = bindIDjson.getString("code");
                    String desc = bindIDjson.getString("desc");
                    Message msg = new Message();
                    if (code.equals("0")) {
                        msg.what = MSG_GET_VCODE_SUCCESS;
                        msg.obj = desc;
                    } else {
                        msg.what = MSG_ERROR;
                        msg.obj = desc;
                    }
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.obj = "数据解析失败!";
                    msg.what = MSG_ERROR;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * A blank code field shows a toast and sends nothing. Otherwise the HUD is shown and the code
     * text is read and sent from the worker thread. Code "0" maps to MSG_SUBMIT_VCODE_SUCCESS, and
     * any other value maps to MSG_SUBMIT_VCODE_FAIL.
     */
    private void bindPhone() {
        if (StringUtil.isEmpty(vcodeEt.getText().toString())) {
            Toast.makeText(ChangePhoneActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            mProgressDialog.showWithStatus("绑定信息提交中...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject bindIDjson = LoginInterface.submitSecurityCode(ChangePhoneActivity.this, vcodeEt.getText().toString());
                        String code = bindIDjson.getString("code");
                        String desc = bindIDjson.getString("desc");

                        Message msg = new Message();
                        if (code.equals("0")) {
                            msg.what = MSG_SUBMIT_VCODE_SUCCESS;
                            msg.obj = desc;
                        } else {
                            msg.what = MSG_SUBMIT_VCODE_FAIL;
                            msg.obj = desc;
                        }
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        Message msg = handler.obtainMessage();
                        msg.obj = "数据解析失败!";
                        msg.what = MSG_ERROR;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * Dismisses the HUD only when it exists and is visible. The handler calls this in every
     * handled case before showing its own status.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Built during construction with no explicit Looper, so it runs handleMessage on the thread
     * that created the activity, where UI calls are allowed. The countdown starts via initTime
     * only after a successful code request. A rejected code uses the error HUD, while request and
     * parse failures use the info HUD.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    dismissProgressDialog();
                    mProgressDialog.showInfoWithStatus((String) msg.obj);
                    break;
                case MSG_GET_VCODE_SUCCESS:
                    dismissProgressDialog();
                    vCodeBtn.initTime();
                    Toast.makeText(ChangePhoneActivity.this, "获取验证码成功！", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SUBMIT_VCODE_SUCCESS:
                    dismissProgressDialog();
                    Toast.makeText(ChangePhoneActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case MSG_SUBMIT_VCODE_FAIL:
                    dismissProgressDialog();
                    mProgressDialog.showErrorWithStatus((String) msg.obj);
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                bindPhone();
                break;
            case R.id.btn_get_code:
                // The new number is checked before the old one, and both failures show the same
                // toast. Each check first tests the raw text for emptiness and then passes the
                // trimmed text to CheckUtil.checkPhoneNumber. The request goes out only when both
                // numbers pass.
                if (StringUtil.isEmpty(newPhoneEt.getText().toString()) || !CheckUtil.checkPhoneNumber(newPhoneEt.getText().toString().trim())) {
                    Toast.makeText(ChangePhoneActivity.this, "请输入正确的手机号格式！", Toast.LENGTH_LONG).show();
                } else {
                    if (StringUtil.isEmpty(oldPhoneEt.getText().toString()) || !CheckUtil.checkPhoneNumber(oldPhoneEt.getText().toString().trim())) {
                        Toast.makeText(ChangePhoneActivity.this, "请输入正确的手机号格式！", Toast.LENGTH_LONG).show();
                    } else {
                        getVerCode(oldPhoneEt.getText().toString().trim(), newPhoneEt.getText().toString().trim());
                    }
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;

        }

    }

}
