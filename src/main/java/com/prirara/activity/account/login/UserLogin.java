/*
 * Runs one screen that switches between a login form and a registration form, checks the input,
 * posts it with Volley and keeps the session value taken from the Set-Cookie response header.
 * PAGE_TYPE decides which layout is inflated: turnToLogin and turnToRegister rebuild the views and
 * set it, and onConfigurationChanged rebuilds whichever page is current. After a password login or
 * a QQ login succeeds, the session goes to preferences and httpGetUserInfo fetches the profile
 * with that cookie. The handler's success message then broadcasts "login_status_change", and this
 * activity's own receiver turns that into loginSuccess, which forwards a pending TradeBean to its
 * target class or finishes. A successful registration opens RegistSuccessActivity and finishes;
 * WeChat login here only sends an auth request through the application object.
 */
package com.prirara.activity.account.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.mobstat.StatService;
import com.prirara.SApplication;
import com.prirara.activity.account.forgetpassword.ForgetPasswordActivity;
import com.prirara.adapter.AccountAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.AccountBean;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.TradeBean;
import com.prirara.bean.user.UserBean;
import com.prirara.bridge.LoginSuccessListener;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.Rules;
import com.prirara.config.SystemConfig;
import com.prirara.util.RWSharedPreferences;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.net.ResponseResult;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.util.CallServicePhoneConfirm;
import com.prirara.util.CheckUtil;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.watcher.LoginTextWatcher;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.NetworkUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录,注册控制器
 */

public class UserLogin extends BaseNActivity implements View.OnClickListener,
        LoginSuccessListener {
    /**
     * Serves as the log tag and also as the Volley queue tag for every request this screen adds.
     */
    private final String TAG = "UserLogin";

    private Tencent mTencent;
    /**
     * Handler message codes: MSG_ERROR shows msg.obj as a toast, and MSG_LOGIN_SUCCESS runs the
     * success path, which broadcasts only when isLogin is true.
     */
    private final int MSG_ERROR = 0;
    private final int MSG_LOGIN_SUCCESS = 2;
    /**
     * Starts from the "jump_flag" extra in initialization and is then set by turnToLogin or
     * turnToRegister; onClick and onConfigurationChanged branch on it.
     */
    private int PAGE_TYPE = 0;// 0登录页，1注册页
    private SVProgressHUD mProgressDialog;// 对话进度框
    protected RWSharedPreferences preferences;
    private LoginViewHolder loginViewHolder;
    private RegisterViewHolder registerViewHolder;
    /**
     * Set true by the login, register and QQ success callbacks, and overwritten by
     * loginStatusReceiver with the broadcast's LOGIN_STATUS extra.
     */
    boolean isLogin = false;
    boolean isConfigChange = false;
    /**
     * turnToRegister never resets this, so once the login page has been shown, back on the
     * register page always returns to login rather than closing.
     */
    boolean turn = true;// 为true时注册页未经过登录页，返回时直接关闭
    /**
     * A false value makes the register button stop with the hint_error_rule toast; only ruleCb's
     * listener changes it.
     */
    Boolean isProtocol = true;// 注册协议是否勾选
    /**
     * When true, an empty referrer blocks registration; when false, SystemConfig.COMEFROM is sent
     * in its place.
     */
    boolean ischeckReferrer = false;// 是否勾选推荐人
    /**
     * Background thread that runs the QQ login call; thirdToLogin interrupts a still-running one
     * before starting a new one.
     */
    Thread loginThread;
    private UserSharePreference userSp;
    /**
     * Set in parseNetworkResponse of the login and register requests, which Volley runs before
     * onResponse, where the value is stored as the app token and as "key_session"; it is null when
     * the header is absent.
     */
    private String cookies;// 自定义头信息，用于存储Cookie信息，如果要获取Cookie信息，需要从Headers中回去Set-Cookie对应的值
    /**
     * Passed to Tencent.createInstance in initialization.
     */
    public String qqAppId = "QQ_APP_ID_PLACEHOLDER";
    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return false;
    }

    @Override
    protected void setContentView() {
    }

    @Override
    protected void findViews() {
        // Shared by login, register and QQ login; dismissProgressDialog null-checks it before use.
        mProgressDialog = new SVProgressHUD(this);
    }
    private TradeBean tradeBean;
    private SApplication sApplication;

    @Override
    protected void initialization() {
        // The application object supplies the WeChat API used by the WeChat button.
        sApplication = (SApplication) getApplication();
        preferences = new RWSharedPreferences(this, "key_user");
        userSp = new UserSharePreference(this);
        // If createInstance returns null and the id is non-empty, the else branch tries once more;
        // an empty id is only reset to the default string and no instance is created for it.
        mTencent = Tencent.createInstance(qqAppId, this);
        if (TextUtils.isEmpty(qqAppId)) {
            qqAppId = "QQ_APP_ID_PLACEHOLDER";
        } else if (mTencent == null) {
            mTencent = Tencent.createInstance(qqAppId, this);
        }
        if (getIntent() != null) {
            // A value of 1 opens the register page in doMoreInOnCreate; any other value, including
            // the default 0, opens login.
            PAGE_TYPE = getIntent().getIntExtra("jump_flag", 0);
        }

    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void doMoreInOnCreate() {
        // Registered before either page is built so the handler's "login_status_change" broadcast
        // reaches loginStatusReceiver; onDestroy unregisters it.
        registerBroadcastReceiver();

        // Opening straight into registration leaves turn at true, so back on that page finishes
        // the activity.
        if (PAGE_TYPE == 1) {// 注册
            StatService.onEvent(this, "registered", "注册");
            turnToRegister();
        } else {
            turnToLogin();
        }
    }

    /**
     * 配置改变时重新加载当前页面
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilding calls setContentView again, so on the login page the fields are refilled from
        // stored values and typed text that was not saved is replaced.
        isConfigChange = true;
        if (PAGE_TYPE == 0) {
            turnToLogin();
        } else if (PAGE_TYPE == 1) {
            turnToRegister();
        }
        isConfigChange = false;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the progress view and removes the receiver that doMoreInOnCreate registered.
        fastDismissProgressDialog();
        unRegisterBroadcastReceiver();
    }

    /**
     * A new holder is made on each initLoginView call, so references to views of an earlier layout
     * are dropped.
     */
    class LoginViewHolder {
        ImageButton backBtn;
        ScrollView loginSc;
        TextView titleTv;
        CheckBox popCb;
        LinearLayout accountLl;
        EditText accountEt;
        ImageView clearAccountImg;
        EditText passwordEt;
        ImageView clearPasswordImg;
        CheckBox rememberPwdCb;
        Button loginBtn;
        Button registerBtn;
        TextView forgetPwdTv;
        TextView qqLoginTv;
        TextView wechatLoginTv;
        LinearLayout phoneLl;
        PopupWindow accountPop;
    }

    /**
     * 初始化登录界面
     */
    private void initLoginView() {
        // Each call inflates a fresh layout, so every listener below is attached again each time
        // turnToLogin runs.
        setContentView(R.layout.activity_userlogin_login);
        loginViewHolder = new LoginViewHolder();
        loginViewHolder.backBtn = (ImageButton) findViewById(R.id.back_btn);
        loginViewHolder.titleTv = (TextView) findViewById(R.id.header_title);
        loginViewHolder.loginSc = (ScrollView) findViewById(R.id.sc_login);
        loginViewHolder.accountLl = (LinearLayout) findViewById(R.id.ll_account_edit);
        loginViewHolder.accountEt = (EditText) findViewById(R.id.et_account);
        loginViewHolder.passwordEt = (EditText) findViewById(R.id.et_password);
        loginViewHolder.popCb = (CheckBox) findViewById(R.id.cb_pop);
        loginViewHolder.clearAccountImg = (ImageView) findViewById(R.id.img_clear_account);
        loginViewHolder.clearPasswordImg = (ImageView) findViewById(R.id.img_clear_password);
        loginViewHolder.rememberPwdCb = (CheckBox) findViewById(R.id.cb_remember_password);
        loginViewHolder.loginBtn = (Button) findViewById(R.id.btn_login);
        loginViewHolder.registerBtn = (Button) findViewById(R.id.btn_register);
        loginViewHolder.forgetPwdTv = (TextView) findViewById(R.id.tv_forget_password);
        loginViewHolder.qqLoginTv = (TextView) findViewById(R.id.tv_qq_login);
        loginViewHolder.wechatLoginTv = (TextView) findViewById(R.id.tv_wechat_login);
        loginViewHolder.phoneLl = (LinearLayout) findViewById(R.id.ll_phone);

        // Needs popCb already looked up, since it shows or hides that arrow depending on whether
        // any saved account exists.
        initAccountPop();
        // Starts collapsed; the checked-change listener is attached afterwards, so this call does
        // not open the popup.
        loginViewHolder.popCb.setChecked(false);
        loginViewHolder.backBtn.setOnClickListener(this);
        loginViewHolder.clearAccountImg.setOnClickListener(this);
        loginViewHolder.clearPasswordImg.setOnClickListener(this);
        loginViewHolder.forgetPwdTv.setOnClickListener(this);
        loginViewHolder.loginBtn.setOnClickListener(this);
        loginViewHolder.registerBtn.setOnClickListener(this);
        loginViewHolder.qqLoginTv.setOnClickListener(this);
        loginViewHolder.wechatLoginTv.setOnClickListener(this);
        loginViewHolder.phoneLl.setOnClickListener(this);

        // 添加文本变化监听器
        loginViewHolder.accountEt.addTextChangedListener(new LoginTextWatcher(
                loginViewHolder.clearAccountImg, loginViewHolder.accountEt));
        loginViewHolder.passwordEt.addTextChangedListener(new LoginTextWatcher(
                loginViewHolder.clearPasswordImg, loginViewHolder.passwordEt));
        // The clear icon shows only while the field has focus and is non-empty; leaving a field
        // holding "abc" hides it, and focusing it again shows it.
        loginViewHolder.accountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ViewUtil.setViewVisible(loginViewHolder.accountEt.getText().toString().length() > 0
                        && hasFocus, loginViewHolder.clearAccountImg);
            }
        });

        loginViewHolder.passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ViewUtil.setViewVisible(loginViewHolder.passwordEt.getText().toString().length() > 0
                        && hasFocus, loginViewHolder.clearPasswordImg);
            }
        });

        // Checking the arrow rebuilds the popup from the database each time, so accounts saved
        // since the page opened appear, and drops it 2 pixels below the account row; unchecking
        // closes it.
        loginViewHolder.popCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 显示登录时的账户信息
                if (isChecked) {
                    if (loginViewHolder.accountPop != null) {
                        ViewUtil.setViewVisible(false, loginViewHolder.clearAccountImg);
                        initAccountPop();
                        loginViewHolder.accountPop.showAsDropDown(loginViewHolder.accountLl, 0, 2);
                    }
                } else {
                    if (loginViewHolder.accountPop != null) {
                        loginViewHolder.accountPop.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Holds the registration layout's views; recreated on each initRegisterView call.
     */
    class RegisterViewHolder {
        ImageButton backBtn;
        ScrollView registerSc;
        TextView titleTv;
        EditText accountEt;
        EditText passwordEt;
        CheckBox passwordCb;
        CheckBox refereeCb;
        LinearLayout refereeLl;
        EditText refereeEt;
        CheckBox ruleCb;
        TextView ruleTv;
        Button registerBtn;
        TextView qqLoginTv;
        TextView wechatLoginTv;
    }

    /**
     * 初始化注册界面
     */
    private void initRegisterView() {
        // Both layouts reuse ids such as back_btn, btn_register and header_title, so onClick must
        // check PAGE_TYPE to know which page is showing.
        setContentView(R.layout.user_register);
        registerViewHolder = new RegisterViewHolder();
        registerViewHolder.backBtn = (ImageButton) findViewById(R.id.back_btn);
        registerViewHolder.titleTv = (TextView) findViewById(R.id.header_title);
        registerViewHolder.accountEt = (EditText) findViewById(R.id.et_account);
        registerViewHolder.passwordEt = (EditText) findViewById(R.id.et_password);
        registerViewHolder.passwordCb = (CheckBox) findViewById(R.id.cb_password);
        registerViewHolder.refereeCb = (CheckBox) findViewById(R.id.cb_referee);
        registerViewHolder.refereeLl = (LinearLayout) findViewById(R.id.ll_referee);
        registerViewHolder.refereeEt = (EditText) findViewById(R.id.et_referee);
        registerViewHolder.ruleCb = (CheckBox) findViewById(R.id.cb_rule);
        registerViewHolder.ruleTv = (TextView) findViewById(R.id.tv_rule);
        registerViewHolder.registerBtn = (Button) findViewById(R.id.btn_register);
        registerViewHolder.qqLoginTv = (TextView) findViewById(R.id.tv_qq_login);
        registerViewHolder.wechatLoginTv = (TextView) findViewById(R.id.tv_wechat_login);

        // Listeners for passwordCb, ruleCb and refereeCb are attached in turnToRegister rather
        // than here.
        registerViewHolder.backBtn.setOnClickListener(this);
        registerViewHolder.ruleTv.setOnClickListener(this);
        registerViewHolder.registerBtn.setOnClickListener(this);
        registerViewHolder.qqLoginTv.setOnClickListener(this);
        registerViewHolder.wechatLoginTv.setOnClickListener(this);

    }

    /**
     * 显示登录界面
     */
    private void showLoginView() {
        // Runs after initLoginView, since it writes into the views that method looked up.
        initAccountPop();
        loginViewHolder.titleTv.setText(R.string.login);
        // Prefills the last user name that beginLogin saved, or clears the field.
        if (StringUtil.isNotEmpty(appSp.getUserName())) {
            loginViewHolder.accountEt.setText(appSp.getUserName());
        } else {
            loginViewHolder.accountEt.setText("");
        }
        // The password is refilled only when the remember flag is on and a non-empty password is
        // stored; beginLogin stores "" when the box is unchecked.
        if (appSp.getIsRemPwd() && StringUtil.isNotEmpty(appSp.getPassword())) {
            loginViewHolder.passwordEt.setText(appSp.getPassword());
        } else {
            loginViewHolder.passwordEt.setText("");
        }
        if (appSp.getIsRemPwd()) {
            loginViewHolder.rememberPwdCb.setChecked(true);
        } else {
            loginViewHolder.rememberPwdCb.setChecked(false);
        }
        // Attached after setChecked above, so restoring the box from preferences does not write
        // the same value back.
        loginViewHolder.rememberPwdCb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        appSp.putIsRemPwd(isChecked).apply();
                    }
                });
        // Hidden here because setting text can trigger the text watchers while the fields are not
        // focused.
        loginViewHolder.clearAccountImg.setVisibility(View.GONE);
        loginViewHolder.clearPasswordImg.setVisibility(View.GONE);
    }

    /**
     * Builds the protocol dialog body: a WebView loading the URL stored under "yhxy" in
     * Rules.rules.
     */
    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.user_login_protocol_dialog, null);
        WebView rule = (WebView) view.findViewById(R.id.package_webview);
        String url = Rules.rules.get("yhxy");
        rule.loadUrl(url);
        return view;
    }

    /**
     * Reads saved accounts from the database; with none, the arrow is hidden and no new popup is
     * built, so accountPop keeps whatever an earlier call assigned.
     */
    private void initAccountPop() {
        OperatingDataBases operatingDataBases = OperatingDataBases.getInstance(this);
        List<AccountBean> accountBeanList = operatingDataBases.getUserInfoList();
        ViewUtil.setViewVisible(accountBeanList.size() > 0, loginViewHolder.popCb);
        if (accountBeanList.size() > 0) {
            View popupView = new ListView(this);
            final AccountAdapter accountAdapter = new AccountAdapter(accountBeanList, this);
            ((ListView) popupView).setDividerHeight(2);
            ((ListView) popupView).setAdapter(accountAdapter);
            ((ListView) popupView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Fills both fields from the chosen row; the password is "" for accounts saved
                    // without the remember box.
                    AccountBean bean = (AccountBean) accountAdapter.getItem(position);
                    loginViewHolder.accountEt.setText(bean.getAccount());
                    loginViewHolder.passwordEt.setText(bean.getPassword());
                    loginViewHolder.clearAccountImg.setVisibility(View.GONE);
                    loginViewHolder.clearPasswordImg.setVisibility(View.GONE);
                    if (loginViewHolder.accountPop != null) {
                        loginViewHolder.accountPop.dismiss();
                    }
                }
            });
            // Makes the popup as wide as the screen less a 20 dp margin converted by DisplayUtil.
            int width = DisplayUtil.getDisplayWidth(this) - DisplayUtil.dip2px(this, 20.0F);
            // The true flag makes the window focusable, so it takes touches until it is closed.
            loginViewHolder.accountPop = new PopupWindow(popupView, width,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A non-null background, together with the focusable flag, lets a touch outside close
            // the window and fire the dismiss listener below.
            loginViewHolder.accountPop.setBackgroundDrawable(new ColorDrawable());
            loginViewHolder.accountPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Unchecks the arrow whenever the popup closes, whether from a row tap, an
                    // outside touch or the arrow itself.
                    loginViewHolder.popCb.setChecked(false);
                }
            });
        }
    }

    /**
     * Sets turn to false so a later register page returns here on back, re-reads the "key_trade"
     * extra for loginSuccess, makes this activity its own LoginSuccessListener and offers network
     * settings if offline before building the page.
     */
    private void turnToLogin() {
        this.PAGE_TYPE = 0;
        this.turn = false;
        tradeBean = (TradeBean) getIntent().getSerializableExtra("key_trade");
        addLoginSuccessListener(this);
        checkWirelessNetwork();
        initLoginView();
        showLoginView();
    }

    /**
     * 校验输入后登录
     */
    private void beginLogin() {
        // The account is trimmed but the password is not, so spaces count toward the password
        // length.
        String accountStr = loginViewHolder.accountEt.getText().toString().trim();
        String passWordStr = loginViewHolder.passwordEt.getText().toString();
        int passwordLength = passWordStr.length();
        if (StringUtil.isEmpty(accountStr)) {
            loginViewHolder.accountEt.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.shake));
            Toast.makeText(UserLogin.this, "用户名不能为空！", Toast.LENGTH_LONG).show();
            return;
        } else if (passwordLength < 4 || passwordLength > 50) {
            loginViewHolder.passwordEt.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.shake));
            Toast.makeText(UserLogin.this, "密码必须为4~50位！", Toast.LENGTH_LONG).show();
            return;
        } else {
            // The user name is stored before the server answers; the password is stored only when
            // remember is checked, otherwise it is overwritten with "".
            appSp.putUserName(accountStr).apply();
            if (loginViewHolder.rememberPwdCb.isChecked()) {
                appSp.putPassword(passWordStr).apply();
            } else {
                appSp.putPassword("").apply();
            }
            regToLogin(accountStr, passWordStr);
        }
    }

    /**
     * 账号密码登录，成功后将账号缓存到数据库中
     *
     * @param account
     * @param password
     */
    private void regToLogin(final String account, final String password) {
        // Dismissed in both response callbacks, and again when httpGetUserInfo responds.
        mProgressDialog.showWithStatus("网络连接中...");

        String url = ProtocolConfig.getLoginPath();
        LogUtils.d(TAG, "http请求地址:" + url);
        Map<String, String> params = new HashMap<>();
        params.put("uid", account);
        params.put("pwd", password);
        // Posts uid and pwd to the login path; the anonymous subclass below overrides parsing to
        // capture the cookie.
        VolleyRequest req = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                LogUtils.d(TAG, "Http请求成功:" + json);
                dismissProgressDialog();
                final ResponseResult result = new ResponseResult(json);
                // On success the cookie captured during parsing becomes both the app token and
                // "key_session", and the account is saved to the database with its password only
                // when remember is checked.
                if (result.isReqCodeSuccess()) {
                    appSp.putLoginState(true)
                            .putAppToken(cookies)
                            .apply();
                    preferences.putStringValue("key_session", cookies);
                    isLogin = true;
                    OperatingDataBases operatingDataBases = OperatingDataBases.getInstance(UserLogin.this);
                    if (loginViewHolder.rememberPwdCb.isChecked()) {
                        operatingDataBases.insertOrUpdateUserInfo(account, password);
                    } else {
                        operatingDataBases.insertOrUpdateUserInfo(account, "");
                    }
                    // The profile request reads the app token applied just above; it is queued
                    // alongside the success message, and the success path does not wait for it.
                    httpGetUserInfo();
                    handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                } else {
                    // On a non-success code the server's description is shown and nothing is
                    // stored.
                    showShortToast(result.getDesc());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any transport failure gives the same generic network_error toast; details go
                // only to the log.
                dismissProgressDialog();
                showShortToast(getString(R.string.network_error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                Response<String> result = null;
                try {

                    Map<String, String> headers = response.headers;
                    cookies = headers.get("Set-Cookie");
                    parsed = new String(response.data, "UTF-8");
                    result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    result = Response.error(new ParseError(e));
                }
                return result;
            }
        };
        // Tagged with TAG, so every request from this screen shares one tag in the queue.
        VolleyController.getInstance(this).addToQueue(req, TAG);
    }

    /**
     * Does not touch turn, so it stays true when the activity is opened directly on this page.
     */
    private void turnToRegister() {
        this.PAGE_TYPE = 1;
        addLoginSuccessListener(this);
        initRegisterView();

        registerViewHolder.titleTv.setText(R.string.ruyihelper_userRegister);
        // Checked shows the password in plain text; unchecked masks it again.
        registerViewHolder.passwordCb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        registerViewHolder.passwordEt
                                .setTransformationMethod(isChecked ? HideReturnsTransformationMethod
                                        .getInstance() : PasswordTransformationMethod.getInstance());
                    }
                });
        // Checked before its listener is attached, so this call does not itself change isProtocol.
        registerViewHolder.ruleCb.setChecked(true);
        registerViewHolder.ruleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isProtocol = isChecked;
            }
        });

        // The referee row is shown only while the box is checked, and unchecking clears the
        // referrer so stale text is not sent.
        registerViewHolder.refereeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ischeckReferrer = isChecked;
                ViewUtil.setViewVisible(isChecked, registerViewHolder.refereeLl);
                if (!ischeckReferrer) {
                    registerViewHolder.refereeEt.setText("");
                }
            }
        });

    }

    /**
     * 请求注册接口
     *
     * @param nickid
     * @param partPassword
     */
    private void beginRegister(final String nickid, final String partPassword,
                               final String referrer) {
        // Dismissed in both response callbacks, and again when httpGetUserInfo responds.
        mProgressDialog.showWithStatus("注册信息提交中...");
        String url = ProtocolConfig.registerUserPath();

        Map<String, String> params = new HashMap<>();
        params.put("uid", nickid);
        params.put("pwd", partPassword);
        // comeFrom is omitted only when the referrer is empty; onClick passes
        // SystemConfig.COMEFROM when no referrer is chosen.
        if (!StringUtil.isEmpty(referrer)) {
            params.put("comeFrom", referrer);
        }
        LogUtils.d(TAG, "http请求地址:" + url);
        // 生成请求体，也就是生成待由Request入队的request对象
        VolleyRequest req = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                LogUtils.d(TAG, "Http请求成功:" + json);
                dismissProgressDialog();
                final ResponseResult result = new ResponseResult(json);
                // A successful registration logs the user in directly: it stores the cookie as
                // token and session and saves the account with its password regardless of any
                // remember setting.
                if (result.isReqCodeSuccess()) {
                    showShortToast("注册成功");
                    appSp.putLoginState(true)
                            .putAppToken(cookies)
                            .apply();
                    preferences.putStringValue("key_session", cookies);
                    isLogin = true;
                    OperatingDataBases operatingDataBases = OperatingDataBases.getInstance(UserLogin.this);
                    operatingDataBases.insertOrUpdateUserInfo(nickid, partPassword);
                    httpGetUserInfo();
                    // SUCCESS is not among the actions loginStatusReceiver listens for, so this
                    // broadcast does not run loginSuccess here.
                    sendBroadcast(new Intent(SUCCESS));
                    sendBroadcast(new Intent("com.prirara.webactivity.REFRESHACTION"));//注册
                    // RESULT_OK is set before finishing, so the calling activity sees success
                    // while RegistSuccessActivity opens with the new account id.
                    setResult(RESULT_OK);
                    Intent intent = new Intent(UserLogin.this, RegistSuccessActivity.class);
                    intent.putExtra("REGIST_ID", nickid);
                    startActivity(intent);
                    UserLogin.this.finish();
                } else {
                    showShortToast(result.getDesc());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                showShortToast(getString(R.string.network_error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                Response<String> result = null;
                try {

                    Map<String, String> headers = response.headers;
                    cookies = headers.get("Set-Cookie");
                    parsed = new String(response.data, "UTF-8");
                    result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    result = Response.error(new ParseError(e));
                }
                return result;
            }
        };
        VolleyController.getInstance(this).addToQueue(req, TAG);
    }

    /**
     * Built during construction on the main thread, so messages posted from loginThread are
     * handled on the main thread, where views and toasts may be touched.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    dismissProgressDialog();
                    // msg.obj must be a String; thirdToLogin sets it to the server description or
                    // to its parse-error text.
                    Toast.makeText(UserLogin.this, (String) (msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_LOGIN_SUCCESS:
                    StatService.onEvent(UserLogin.this, "login_success", "登录成功");
                    dismissProgressDialog();
                    showLongToast("登陆成功");
                    // Only when isLogin is true does it broadcast "login_status_change" with
                    // LOGIN_STATUS true; loginStatusReceiver then calls loginSuccess, which
                    // forwards or finishes.
                    if (isLogin) {
                        Intent intent = new Intent("login_status_change");
                        intent.putExtra("LOGIN_STATUS", true);
                        sendBroadcast(intent);
                        sendBroadcast(new Intent("com.prirara.webactivity.REFRESHACTION"));//登陆
                        setResult(RESULT_OK);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs the blocking QQ login call off the main thread and reports through handler; the message
     * starts as MSG_ERROR with the server description and becomes MSG_LOGIN_SUCCESS only when the
     * code is 0.
     */
    private void thirdToLogin(final String openid, final String access_token) {
        DebugLogUtil.i("QQ快捷登录");
        mProgressDialog.showWithStatus("网络连接中...");
        // Interrupts a still-running earlier login and drops the reference before starting a new
        // one.
        if (loginThread != null && loginThread.isAlive()) {
            loginThread.interrupt();
            loginThread = null;
        }
        loginThread = new Thread(new Runnable() {

            @Override
            public void run() {
                NetDataBean thirdNetData = UserProtocal.getInstance().thirdlogin(openid, access_token);
                Message msg = handler.obtainMessage();
                msg.what = MSG_ERROR;
                msg.obj = thirdNetData.getDesc();
                try {
                    int code = thirdNetData.getCode();
                    if (code == 0) {
                        // On code 0 the description field carries the session value, stored both
                        // as "key_session" and as the app token before httpGetUserInfo reads it.
                        preferences.putStringValue("key_session", thirdNetData.getDesc());
                        appSp.putLoginState(true).putAppToken(thirdNetData.getDesc()).apply();
                        isLogin = true;
                        httpGetUserInfo();
                        // 登陆成功
                        msg.what = MSG_LOGIN_SUCCESS;
                    } else {
                        // A non-zero code marks the stored login flag false and leaves msg as
                        // MSG_ERROR showing the description.
                        preferences.putBooleanValue("key_is_login", false);
                    }
                } catch (Exception e) {
                    // msg.what is set to success as the last step of the try, so any exception
                    // leaves MSG_ERROR with this text.
                    msg.obj = "解析数据错误";
                }
                handler.sendMessage(msg);
            }
        });
        loginThread.start();
    }

    /**
     * 获取用户信息
     */
    private void httpGetUserInfo() {
        String url = ProtocolConfig.getUserInfoPath();
        LogUtils.d(TAG, "http请求地址:" + url);
        VolleyRequest req = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                LogUtils.d(TAG, "Http请求成功:" + json);
                fastDismissProgressDialog();
                final ResponseResult result = new ResponseResult(json);
                if (result.isReqCodeSuccess()) {
                    // Expects the response row to be a JSONObject; getEntity turns it into the
                    // stored UserBean.
                    UserBean userBean = UserBean.getEntity((JSONObject) result.getRow());
                    userSp.setUserBean(userBean);
                    preferences.putBooleanValue("key_is_login", true);
                    sendBroadcast(new Intent("hm_center_refresh"));
                }
            }
        }, new Response.ErrorListener() {
            // Failures are only logged; the login already counted as successful is not undone.
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });

        // The token is read when the request is built, so callers must apply the new token before
        // calling this.
        req.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(req, TAG);
    }

    /**
     * QQ登录回调监听
     */
    public IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            try {
                if (values.has("openid") && values.has("access_token")) {
                    LogUtils.i(TAG, "QQ快捷登录");
                    thirdToLogin(values.getString("openid"), values.getString("access_token"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * onComplete casts the SDK response to JSONObject and passes it to doComplete; errors and
     * cancellations are ignored.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLogUtil.d("QQ快捷登录" + requestCode + " resultCode=" + resultCode);
        // Passes every result to the QQ SDK with loginListener, which then reaches doComplete.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        // QQ SDK 的接口请求码与登录结果码
        if (requestCode == 10100) {
            if (resultCode == 10101) {
                Tencent.handleResultData(data, loginListener);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With a still-valid QQ session a tap logs out instead of logging in, so a second tap is
     * needed to start authorization.
     */
    private void auth() {
        if (!mTencent.isSessionValid()) {// 判断登录是否过期
            mTencent.login(this, "all", loginListener); // 登录授权
            DebugLogUtil.i("QQ快捷登录--登录");
        } else {
            mTencent.logout(this);
            DebugLogUtil.i("QQ快捷登录--退出");
        }

    }

    @Override
    public void onClick(View view) {
        // Handles clicks for both layouts; shared ids such as back_btn and btn_register branch on
        // PAGE_TYPE.
        switch (view.getId()) {
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.back_btn:
                // On the login page back cancels and closes; on the register page it returns to
                // login if that page was shown earlier, otherwise it closes.
                if (PAGE_TYPE == 0) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    if (turn) {
                        finish();
                    } else {
                        turnToLogin();
                    }
                }
                break;
            case R.id.tv_rule:
                // Shows the protocol page in a dialog; both buttons only close it, and ticking the
                // box is left to ruleCb.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.login_string_protocol)
                        .setView(getView())
                        .setCancelable(true)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .setNegativeButton(R.string.xitongshezhi_check_off,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).create().show();
                break;
            case R.id.btn_login:
                StatService.onEvent(this, "login", "登录");
                beginLogin();
                break;
            case R.id.ll_phone:
                CallServicePhoneConfirm.phoneKefu(this);
                break;
            // On the login page this button switches to registration; on the register page it runs
            // the checks below and submits.
            case R.id.btn_register:
                if (PAGE_TYPE == 0) {
                    turnToRegister();
                } else {
                    String nickid = registerViewHolder.accountEt.getText().toString().trim();
                    String password = registerViewHolder.passwordEt.getText().toString();
                    int passwordLength = password.length();
                    String referrer = registerViewHolder.refereeEt.getText().toString();
                    // Checks run in order and the first failure shows its toast and stops, so at
                    // most one message appears per tap.
                    if (!CheckUtil.checkAccountLength(nickid)) {
                        Toast.makeText(getBaseContext(), R.string.hint_error_account,
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (!CheckUtil.checkAccountNum(nickid)) {
                        Toast.makeText(getBaseContext(), R.string.hint_error_account_num,
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (!CheckUtil.checkAccountMark(nickid)) {
                        Toast.makeText(getBaseContext(), R.string.hint_error_account_mark,
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Registration needs 6 to 16 characters, stricter than login's 4 to 50:
                    // "abcde" (5) fails, "abcdef" (6) passes.
                    if (passwordLength < 6 || passwordLength > 16) {
                        Toast.makeText(getBaseContext(), R.string.hint_error_password,
                                Toast.LENGTH_LONG).show();
                        return;

                    }
                    if (!isProtocol) {
                        Toast.makeText(getBaseContext(), R.string.hint_error_rule,
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // With the referee box checked an empty referrer stops registration;
                    // unchecked, SystemConfig.COMEFROM is sent.
                    if (ischeckReferrer) {
                        if (StringUtil.isEmpty(referrer)) {
                            Toast.makeText(getBaseContext(), R.string.hint_error_referrer,
                                    Toast.LENGTH_LONG).show();
                            return;

                        } else {
                            beginRegister(nickid, password, referrer);
                            return;
                        }

                    } else {
                        beginRegister(nickid, password, SystemConfig.COMEFROM);
                    }
                }
                break;
            case R.id.img_clear_account:
                // Clearing the account clears the password too, so a stored password is not left
                // paired with another name.
                loginViewHolder.accountEt.setText("");
                loginViewHolder.passwordEt.setText("");
                break;
            case R.id.img_clear_password:
                loginViewHolder.passwordEt.setText("");
                break;
            case R.id.tv_qq_login:
                // QQ login proceeds only when single sign-on through the QQ client is available;
                // otherwise a dialog asks the user to check it is installed.
                if (mTencent.isSupportSSOLogin(this)) {
                    auth();
                } else {
                    showXDialog("请检查是否安装了QQ客户端！");
                }
                break;
            case R.id.tv_wechat_login:
                // The progress view shows before the install check and is dismissed here only when
                // WeChat is not installed.
                showProgressDialog("网络连接中...");
                if (sApplication.mWeChat.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    // Asks for the snsapi_userinfo scope and tags the request with a fixed state
                    // string.
                    req.scope = "snsapi_userinfo";
                    req.state = "carjob_wx_login";
                    sApplication.mWeChat.sendReq(req);
                } else {
                    fastDismissProgressDialog();
                    showXDialog("请检查您的手机是否安装了微信客户端！");
                }
                break;
        }
    }

    /**
     * Set to this activity by both turn methods; loginStatusReceiver calls it when a broadcast
     * reports a successful login.
     */
    LoginSuccessListener listener;

    public void addLoginSuccessListener(LoginSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * Action of the broadcast sent after a successful registration.
     */
    public static final String SUCCESS = "loginsuccessSUCCESS";

    @Override
    public void loginSuccess() {
        // 交易对象不为null,则跳转到对应界面，否则直接关闭界面
        if (tradeBean != null) {
            if (tradeBean.getXClass() != null) {
                Intent intent = new Intent(this, tradeBean.getXClass());
                intent.putExtra("key_trade", tradeBean);
                // NEW_TASK is added to the intent before the target screen is started.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Reacts to any "login_status_change" broadcast, not only this screen's own: true sets
     * RESULT_OK and calls the listener, while false or a missing extra only hides the progress
     * view.
     */
    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                isLogin = intent.getBooleanExtra("LOGIN_STATUS", false);
                if (isLogin) {
                    UserLogin.this.setResult(RESULT_OK);
                    if (listener != null) {
                        listener.loginSuccess();
                    }
                } else {
                    fastDismissProgressDialog();
                }
            }
        }
    };

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_status_change");
        registerReceiver(loginStatusReceiver, intentFilter);
    }

    private void unRegisterBroadcastReceiver() {
        unregisterReceiver(loginStatusReceiver);
    }

    /**
     * 关闭进度框
     */
    @Override
    protected void dismissProgressDialog() {
        // Does nothing when there is no HUD or it is not showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Only offers a dialog leading to wireless settings when no network is available; the login
     * page is still built either way.
     */
    private void checkWirelessNetwork() {
        boolean isNetAble = NetworkUtils.isNetworkAvailable(this);
        if (!isNetAble) {// 没网提示
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("网络未设置,是否前去设置?")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        }

    }
}
