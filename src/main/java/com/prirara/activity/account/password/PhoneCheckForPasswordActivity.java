/*
 * Checks a phone code and resets the password for the account handed over by the username screen.
 * onCreate reads user_name and mobile from the intent and starts the 60-second resend countdown at
 * once. The resend button restarts the countdown and requests a new code. Submitting runs
 * resetPassword on a worker thread, and resetResult shows the new password from the reply in a
 * dialog whose OK button, through onButtonOnClick, opens the login screen and closes this one.
 * Every worker posts its UI updates back through handler.
 */
package com.prirara.activity.account.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功  能：手机验证-找回密码
 */
public class PhoneCheckForPasswordActivity extends BaseActivity implements View.OnClickListener, ButtonOnClickListener {

    ImageView backImageView;
    TextView titleTextView;
    EditText mobileNumEditText;
    Button comfirmButton;
    Button sendAgainButton;

    String mobile;
    String username;
    String newPassword;
    Thread sendThread;
    Thread resetThread;
    Thread mobileThread;
    /**
     * Seconds left on the resend countdown; volatile because the worker thread checks it while the
     * UI thread decrements it.
     */
    volatile int time = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        username = getIntent().getStringExtra("user_name");
        mobile = getIntent().getStringExtra("mobile");
        setContentView(R.layout.activity_phone_validate);
        initView();
        // Starts only the countdown, because the username screen opens this activity only after
        // its own code request has succeeded.
        sendAgain();
    }


    private void initView() {
        backImageView = (ImageView) findViewById(R.id.header_back);
        titleTextView = (TextView) findViewById(R.id.label_center);
        mobileNumEditText = (EditText) findViewById(R.id.mobile_num);
        comfirmButton = (Button) findViewById(R.id.submit);
        sendAgainButton = (Button) findViewById(R.id.send_again);
        titleTextView.setText(getResources().getString(R.string.fetch_password));
        String data = getResources().getString(R.string.validate_hint);
        mobileNumEditText.setHint(String.format(data, mobile));
        backImageView.setOnClickListener(this);
        comfirmButton.setOnClickListener(this);
        sendAgainButton.setOnClickListener(this);
    }

    private void sendAgain() {
        // Resend stays disabled until the countdown reaches zero and the posted tick makes it
        // clickable again.
        sendAgainButton.setClickable(false);
        if (sendThread != null && sendThread.isAlive()) {
            sendThread.interrupt();
            sendThread = null;
        }
        // Reset before the new worker starts so a restart always counts down from 60.
        time = 60;
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Each loop posts one decrement to the UI thread and then sleeps a second.
                        // Starting from 60, the first tick shows 59 seconds and the tick that
                        // reaches 0 restores the plain label and re-enables the button.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String str = getResources().getString(R.string.send_again);
                                time--;
                                if (time <= 0) {
                                    sendAgainButton.setText(str);
                                    sendAgainButton.setClickable(true);
                                } else {
                                    sendAgainButton.setText(str + "(" + time + "秒)");
                                }
                            }
                        });
                        Thread.sleep(1000);
                        // Checked after the sleep, by which point the posted decrement has
                        // normally run. The loop also ends when the thread is interrupted by a
                        // restart or by onDestroy.
                        if (time <= 0) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                }
            }
        });
        sendThread.start();
    }

    /**
     * 发送手机验证码
     */
    private void sendMsgToGetMobileNum() {
        // Restarts the countdown first so the resend button is disabled while the new code request
        // is in flight.
        sendAgain();
        if (mobileThread != null && mobileThread.isAlive()) {
            mobileThread.interrupt();
            mobileThread = null;
        }
        mobileThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final NetDataBean bean = UserProtocal.getInstance().getForgotPasswordCode(username);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        result(bean);
                    }
                });

            }
        });
        mobileThread.start();
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        String code = mobileNumEditText.getText().toString().trim();
        // An empty code is rejected here before any worker is created.
        if (StringUtil.isEmpty(code)) {
            showXDialog("请填写手机验证码!");
        } else {
            if (resetThread != null && resetThread.isAlive()) {
                resetThread.interrupt();
                resetThread = null;
            }
            resetThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The code is read again on the worker thread; the check above only guards the
                    // tap itself.
                    String code = mobileNumEditText.getText().toString().trim();
                    final NetDataBean bean = UserProtocal.getInstance().resetPassword(username, code);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            resetResult(bean);
                        }
                    });
                }
            });
            resetThread.start();
        }
    }


    /**
     * Only failures are reported; a successful resend leaves the screen unchanged and the
     * countdown already running.
     */
    private void result(NetDataBean bean) {
        if (bean.getCode() != 0) {
            showXDialog(bean.getDesc());
        }
    }

    /**
     * 重置密码的结果
     */
    private void resetResult(NetDataBean bean) {
        if (bean.getCode() == 0) {
            try {
                JSONObject obj = (JSONObject) bean.getData();
                // The pass field of the reply holds the new password, which is placed into the
                // dialog text inside a font tag.
                newPassword = obj.getString("pass");
                StringBuffer sb = new StringBuffer();
                sb.append("账号:").append(username).append("的密码已重置为");
                sb.append("<font color='ball_red'>").append(newPassword).append("</font>,");
                sb.append("请牢记并妥善保存!");
                showXDialog(sb.toString());
                // Registers this activity as the OK handler of the base dialog, so confirming the
                // message leads to onButtonOnClick.
                getBaseDialog().addOKButtonOnClickListener(this);
            } catch (JSONException e) {
                showXDialog("响应数据解析错误:" + e.getMessage());
            }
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
            case R.id.send_again:
                sendMsgToGetMobileNum();
                break;
            case R.id.submit:
                resetPassword();
                break;
            default:
                break;
        }

    }

    /**
     * 重置密码成功之后,然后跳转到登录页面
     */
    @Override
    public void onButtonOnClick() {
        Intent intent = new Intent(context, UserLogin.class);
        context.startActivity(intent);
        // Removes the listener from the shared base dialog before finishing, so later dialogs do
        // not route their OK button back here.
        getBaseDialog().removeOKButtonOnClickListener();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Interrupts the countdown worker so it breaks out of its loop and stops posting ticks.
        if (sendThread != null) {
            sendThread.interrupt();
        }
        super.onDestroy();
    }
}
