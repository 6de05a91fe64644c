/*
 * Collects a username for password recovery and drives two chained background requests before
 * opening the phone-verification screen. Tapping the submit button checks the field, then a worker
 * thread calls forgotPassword and posts the reply through handler to goNext, which reads whether
 * the account has a bound phone. When it does, sendMsgToGetMobileNum runs a second worker that
 * requests a verification code for forgotUsername. On success, result opens
 * PhoneCheckForPasswordActivity with the username and mobile number. forgotUsername is set on the
 * UI thread before the second request reads it, so the two requests must run in this order.
 */
package com.prirara.activity.account.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功  能：忘记密码，输入用户名
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    ImageView backImageView;
    TextView titleTextView;
    EditText usernameEditText;
    Button button;

    /**
     * Latest username lookup worker; replies from older workers are dropped by comparing the
     * sending thread against this field.
     */
    Thread forgotThread;
    Thread forgotXThread;
    /**
     * Username from the last accepted lookup reply; the code request reads it and it is passed on
     * to the next screen.
     */
    String forgotUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
    }

    private void initView() {
        backImageView = (ImageView) findViewById(R.id.header_back);
        titleTextView = (TextView) findViewById(R.id.label_center);
        usernameEditText = (EditText) findViewById(R.id.user_usrname);
        button = (Button) findViewById(R.id.findpwd_btn);

        titleTextView.setText("忘记密码");
        backImageView.setVisibility(View.VISIBLE);

        backImageView.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    /**
     * 找回密码里面,输入用户名返回之后对data数据进行解析
     */
    private void goNext(NetDataBean bean) {
        // A code of 0 means the account exists; data then carries mobbind, which is 0 when no
        // phone is bound, and mobile.
        if (bean.getCode() == 0) {
            JSONObject obj = (JSONObject) bean.getData();
            try {
                int mob = obj.getInt("mobbind");
                if (mob == 0) {
                    showXDialog("该账号没有绑定手机,无法找回密码,请联系客服!");
                } else {
                    sendMsgToGetMobileNum(obj.getString("mobile"));
                }
            } catch (JSONException e) {
                showXDialog("响应数据解析错误");

            }
        } else {
            // Falls back to a fixed message when the server sends no description.
            showXDialog(StringUtil.isEmpty(bean.getDesc()) ? "用户不存在" : bean.getDesc());
        }
    }

    private void goGetPassword() {
        String username = usernameEditText.getText().toString().trim();
        if (StringUtil.isEmpty(username)) {
            showXDialog("用户名不能为空");
        } else {
            // Interrupting only signals the old worker, which may still finish its network call;
            // that is why stale replies are filtered in the posted runnable.
            if (forgotThread != null && forgotThread.isAlive()) {
                forgotThread.interrupt();
                forgotThread = null;
            }
            forgotThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final Thread self = Thread.currentThread();
                    // The field is read again on the worker thread, so text edited just after the
                    // tap is what gets sent.
                    final String username = usernameEditText.getText().toString().trim();
                    final NetDataBean bean = UserProtocal.getInstance().forgotPassword(username);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops a reply whose worker was replaced by a newer tap, so only the
                            // latest lookup moves the flow on.
                            if (self != forgotThread) {
                                return;
                            }
                            forgotUsername = username;
                            goNext(bean);
                        }
                    });
                }
            });
            forgotThread.start();
        }
    }

    /**
     * @param phone 手机号
     */
    private void sendMsgToGetMobileNum(final String phone) {
        if (forgotXThread != null && forgotXThread.isAlive()) {
            forgotXThread.interrupt();
            forgotXThread = null;
        }

        forgotXThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads forgotUsername, which the lookup reply set on the UI thread before this
                // worker was started.
                String username = forgotUsername;
                final NetDataBean bean = UserProtocal.getInstance().getForgotPasswordCode(username);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        result(bean, phone);
                    }
                });

            }
        });
        forgotXThread.start();
    }

    /**
     * On success opens the verification screen with the extras user_name and mobile, the keys that
     * screen reads in onCreate; otherwise shows the server description.
     */
    private void result(NetDataBean bean, String phone) {
        if (bean.getCode() == 0) {
            String username = forgotUsername;
            Intent intent = new Intent(context, PhoneCheckForPasswordActivity.class);
            intent.putExtra("user_name", username);
            intent.putExtra("mobile", phone);
            context.startActivity(intent);
        } else {
            showXDialog(bean.getDesc());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.findpwd_btn:
                goGetPassword();
                break;
            default:
                break;
        }

    }
}
