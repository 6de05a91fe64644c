/*
 * Takes an Alipay account typed twice and a password, checks them on the device, and posts them to
 * the server to bind the account. The base-class hooks load the layout, look up the views, set the
 * title and register this activity as click listener for the back and submit buttons. A submit
 * click runs bindAliPay, then checkPayNumber, then submitBtnAlipay. That last step queues a Volley
 * POST whose success and error callbacks both hide the progress HUD and end in a dialog.
 */
package com.prirara.activity.usercenter.alipay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.base.BaseNActivity;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.util.regex.RegexUtils;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定支付宝
 */
public class BindAlipayActivity extends BaseNActivity implements View.OnClickListener{
    private SVProgressHUD mProgressDialog;
    private ImageButton backBtn;
    private TextView titleTv;
    private Button submitBtn;

    private EditText alipayNum, alipayNumAgain, pwdNum;
    /**
     * Overwritten from the three inputs on every submit attempt, so they hold whatever was typed
     * when submit was last pressed.
     */
    private String alipay, alipayAgain, password;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bind_alipay);
    }

    @Override
    protected void findViews() {
        mProgressDialog = new SVProgressHUD(this);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        submitBtn = (Button) findViewById(R.id.btn_submit);

        alipayNum = (EditText) findViewById(R.id.et_alipay_num);
        alipayNumAgain = (EditText) findViewById(R.id.et_alipay_num_again);
        pwdNum = (EditText) findViewById(R.id.et_password);
    }

    @Override
    protected void initialization() {
        titleTv.setText("绑定支付宝");
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
        dismissProgressDialog();
    }

    /**
     * The isShowing check keeps a second submit from calling show again while the HUD is already
     * up.
     */
    private void showProgressDialog() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void bindAliPay() {
        checkPayNumber();
    }

    private void checkPayNumber() {
        alipay = alipayNum.getText().toString();
        alipayAgain = alipayNumAgain.getText().toString();
        password = pwdNum.getText().toString();

        if (!alipay.isEmpty() && !alipayAgain.isEmpty() && !password.isEmpty()) {
            if (alipay.equals(alipayAgain)) {
                // The account passes if either the mobile or the email pattern matches. The HUD is
                // shown only once every check has passed, so a failed check never leaves it on
                // screen.
                if (RegexUtils.checkMobile(alipay) || RegexUtils.checkEmail(alipay)) {
                    showProgressDialog();
                    submitBtnAlipay(alipay, password);
                } else {
                    showXDialog("支付宝号码必须为邮箱或者手机号码，请重填");
                }
            } else {
                showXDialog("请再次确认您输入的支付宝账号");
            }
        } else {
            showXDialog("账号或密码不能为空");
        }
    }

    /**
     * The account and password go into the POST body; the URL from ProtocolConfig names only the action.
     * Every outcome, success or failure, ends in a dialog.
     */
    private void submitBtnAlipay(String alipay, String password) {
        String url = ProtocolConfig.getPutAlipayAccountPath(alipay, password);
        Map<String, String> data = new HashMap<String, String>();
        data.put("newValue", alipay);
        data.put("upwd", password);
        // Adds a freshly generated random number to every request body.
        data.put("rnd", "" + Math.random());

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, data,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        ResponseResult result = new ResponseResult(response);
                        LogUtils.d(TAG, "result : " + result);
                        // On success a fixed message is shown; otherwise the server's own
                        // description is shown as the dialog text.
                        if (result.isReqCodeSuccess()) {
                            showXDialog("绑定成功");
                        } else {
                            showXDialog(result.getDesc());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                String message = VolleyErrorHelper.getMessage(error);
                showXDialog(message);
                LogUtils.d(TAG, message);
            }
        });
        // Sends the stored app token as the request cookie.
        request.setCookie(appSp.getAppToken());

        // The request is queued under this activity's TAG through the shared controller, and its
        // callbacks fire later.
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    @Override
    public void onClick(View v) {
        // Only the submit and back ids are handled; clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.btn_submit:
                bindAliPay();
                break;

            case R.id.back_btn:
                finish();
                break;
        }
    }
}
