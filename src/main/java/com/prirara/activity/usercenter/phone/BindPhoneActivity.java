/*
 * Screen for changing the account's phone number in two steps: the user enters a number and taps
 * the code button, which checks the number and asks the server for a verification code; then the
 * user types the code and taps submit. Each server call runs on its own background thread. The
 * thread reads the "code" and "desc" fields of the JSON reply and posts a Message to the handler.
 * The handler dismisses the progress HUD and updates the UI. A "code" of "0" counts as success;
 * any other value, or any exception, becomes an error message.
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
 * 绑定的类
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private TimeButton vCodeBtn;
    private Button submitBtn;
    private EditText vcodeEt;
    private EditText phoneEt;
    private ImageButton backBtn;
    private TextView titleTv;
    private SVProgressHUD mProgressDialog;

    /**
     * Values for Message.what. The worker threads set them and the handler switches on them, so
     * each value must stay distinct.
     */
    private final int MSG_ERROR = 0;
    private final int MSG_GET_VCODE_SUCCESS = 1;
    private final int MSG_SUBMIT_VCODE_SUCCESS = 2;
    private final int MSG_SUBMIT_VCODE_FAIL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the countdown button, paired with the vCodeBtn.onCreate() call made in
        // initView.
        vCodeBtn.onDestroy();
    }

    private void initView() {
        // The HUD is created before any click listener is attached, so getVerCode and bindPhone
        // always find it set.
        mProgressDialog = new SVProgressHUD(this);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        phoneEt = (EditText) findViewById(R.id.et_phone);
        vcodeEt = (EditText) findViewById(R.id.et_ver_code);
        vCodeBtn = (TimeButton) findViewById(R.id.btn_get_code);
        submitBtn = (Button) findViewById(R.id.btn_submit);

        titleTv.setText("绑定手机号");
        // The flag is set before vCodeBtn.onCreate() is called. This screen passes "BIND_PHONE"
        // and ChangePhoneActivity passes "CHANGE_PHONE". The length given is 60 * 1000 = 60000.
        vCodeBtn.setFlag("BIND_PHONE");
        vCodeBtn.onCreate();
        vCodeBtn.setLenght(60 * 1000);

        backBtn.setOnClickListener(this);
        vCodeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }


    /**
     * Only the HUD is shown on the calling thread; the request runs on a new thread. A reply with
     * code "0" posts MSG_GET_VCODE_SUCCESS, and a reply with code "1" posts MSG_ERROR carrying the
     * server's desc. A missing "code" or "desc" key makes getString throw JSONException. That
     * exception, and any error from the request, is caught and posted as MSG_ERROR with a fixed
     * parse-failure text.
     */
    private void getVerCode(final String phone) {
        mProgressDialog.showWithStatus("请求发送中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject bindIDjson = LoginInterface.submitPhonenum(BindPhoneActivity.this, phone);
                    String code = bindIDjson.getString("code");
                    String desc = bindIDjson.getString("desc");
                    Message msg = handler.obtainMessage();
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
     * An empty code is refused with a toast before any HUD or thread starts. Otherwise the typed
     * code is sent and the reply is mapped as in getVerCode, except that a non-zero code posts
     * MSG_SUBMIT_VCODE_FAIL, so it is shown in the error style rather than the info style.
     */
    private void bindPhone() {
        if (StringUtil.isEmpty(vcodeEt.getText().toString())) {
            Toast.makeText(BindPhoneActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            mProgressDialog.showWithStatus("绑定信息提交中...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject bindIDjson = LoginInterface.submitSecurityCode(BindPhoneActivity.this, vcodeEt.getText().toString());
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
     * Checks for a HUD that is null or not showing. Every handler branch that is handled calls
     * this before showing its own result.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Created as a field with no Looper argument, so it binds to the thread that constructs the
     * activity, and handleMessage runs there, where the views and HUD may be touched.
     * vCodeBtn.initTime() is reached only on MSG_GET_VCODE_SUCCESS, not on the error paths. A
     * successful submit closes the screen with finish().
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
                    Toast.makeText(BindPhoneActivity.this, "获取验证码成功！", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SUBMIT_VCODE_SUCCESS:
                    dismissProgressDialog();
                    Toast.makeText(BindPhoneActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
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
                // The emptiness test looks at the raw text, while the format check and the request
                // use the trimmed number. Only a number that passes both tests is sent.
                if (StringUtil.isEmpty(phoneEt.getText().toString()) || !CheckUtil.checkPhoneNumber(phoneEt.getText().toString().trim())) {
                    Toast.makeText(BindPhoneActivity.this, "请输入正确的手机号格式！", Toast.LENGTH_LONG).show();
                } else {
                    getVerCode(phoneEt.getText().toString().trim());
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
