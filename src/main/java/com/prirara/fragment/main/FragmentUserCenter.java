/*
 * Hosts the account tab, where one layout holds both a login form and a logged-in profile pane,
 * and the boolean isLogin decides which one is shown. onStart, a configuration change,
 * pull-to-refresh and a successful sign-in all call loadData, which asks the server whether the
 * stored token is still valid and reports through the handler as MSG_LOGIN_STATE_CHANGE. When
 * logged in, the handler fires the user-info, unread-message and sign-in requests. The user-info
 * success then chains into the bind-info request, push setup and finally showUserInfo. Password
 * login, QQ login and the login-status broadcast all end by sending that same message, so the
 * handler is the only code that swaps the two panes.
 */
package com.prirara.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.prirara.SApplication;
import com.prirara.activity.account.forgetpassword.ForgetPasswordActivity;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.extension.ExMainActivity;
import com.prirara.activity.extension.ShowRebateActivity;
import com.prirara.activity.main.BindDetailActivity;
import com.prirara.activity.more.SettingActivity;
import com.prirara.activity.recharge.RechargeActivity;
import com.prirara.activity.record.AccountRecordActivity;
import com.prirara.activity.record.BettingRecordActivity;
import com.prirara.activity.record.ChaseRecordActivity;
import com.prirara.activity.record.doc.DocManageActivity;
import com.prirara.activity.record.hongbao.RedPacketActivity;
import com.prirara.activity.record.msg.MsgRecordActivity;
import com.prirara.activity.shareproject.CusManageActivity;
import com.prirara.activity.shareproject.UserShareProjectAcitvity;
import com.prirara.activity.usercenter.BindIDActivity;
import com.prirara.activity.usercenter.bank.BindBankActivity;
import com.prirara.activity.usercenter.followManger.FollowManagerActivity;
import com.prirara.activity.usercenter.point.PointActivity;
import com.prirara.activity.withdraw.WithdrawActivity;
import com.prirara.adapter.AccountAdapter;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.AccountBean;
import com.prirara.bean.BindInfoBean;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.record.MsgBean;
import com.prirara.bean.user.UserBean;
import com.prirara.bean.user.UserInfoBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.bridge.MyDialogListener;
import com.prirara.config.ExtensionConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.SystemConfig;
import com.prirara.config.UserCenterConfig;
import com.prirara.constant.Constants;
import com.prirara.util.RWSharedPreferences;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.net.ResponseResult;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.ui.dialog.LogOutDialog;
import com.prirara.ui.dialog.SwitchNetLineDialog;
import com.prirara.ui.widget.BadgeView;
import com.prirara.util.DisplayUtil;
import com.prirara.util.NetLineUtil;
import com.prirara.util.PublicMethod;
import com.prirara.util.ViewUtil;
import com.prirara.util.baidu.PushUtils;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.watcher.LoginTextWatcher;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.PackageUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so every clickable view registered in bindEvent is
 * routed through the single onClick switch on view id.
 */
public class FragmentUserCenter extends BaseNFragment implements View.OnClickListener {


    private static final String TAG = "FragmentUserCenter";
    /**
     * Handler message codes; each value selects one branch of handleMessage, so the three must
     * stay distinct.
     */
    private final int MSG_ERROR = 0;
    private final int MSG_LOGIN_STATE_CHANGE = 1;
    private final int MSG_GET_USER_INFO_SUCCESS = 2;
    private SApplication sApplication;

    /**
     * Mirrors the server session. It is written by the login check, password login, QQ login and
     * the login-status broadcast, and read by the handler and by httpGetQiandao and
     * httpGetNewMsgNum, which send nothing while it is false.
     */
    private boolean isLogin = false;
    /**
     * Keeps onStart and onStop from registering or unregistering the two receivers twice;
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private boolean isReceiverRegistered = false;
    /**
     * 是否需要刷新合买中心
     */
    private boolean isNeedRefreshHmCenter = false;
    /**
     * 是否需要刷新购彩中心
     */
    private boolean isNeedRefreshBuyCenter = false;
    /**
     * 是否需要刷新聊天界面
     */
    private boolean isNeedRefreshChat = false;
    private UserInfoBean info = new UserInfoBean();
    private BadgeView badgeView;
    private ImageView noticeImg;
    private TextView netLineTv;
    /**
     * Push tags kept across parseNotice calls. Each call adds or removes names according to the
     * notice bits and sends the whole list to PushManager.setTags; the list is also handed to
     * SettingActivity.
     */
    private ArrayList<String> tagList = new ArrayList<>();
    boolean[] isOrderPrize = new boolean[5];

    private LoginViewHolder loginViewHolder;

    /**
     * Created once in initialization and reused for the SSO check, login, logout and routing of
     * activity results.
     */
    private Tencent mTencent;
    private SVProgressHUD mProgressDialog;
    protected RWSharedPreferences preferences;
    /**
     * Opens the same "key_user" preferences as the preferences field; clearLastLoginInfo uses it
     * to blank key_session on logout.
     */
    RWSharedPreferences shellRW;
    //获取保存用户信息的SharedPreferences
    private UserSharePreference userSp;
    /**
     * Written by the login request's parseNetworkResponse from the Set-Cookie header and read in
     * that request's onResponse. Volley delivers the response only after parsing, so this holds
     * the cookie of the latest login response.
     */
    private String cookies;
    private Toolbar toolbar;
    private UserInfoViewHolder userInfoViewHolder;
    private LogOutDialog logOutDialog;

    /**
     * Last bind info stored by httpGetBindInfo. It stays null until the first successful fetch,
     * and the head, safe-setting and withdraw clicks refuse to proceed while it is null.
     */
    private BindInfoBean bindBean;


    /**
     * Views of the logged-out pane, filled once in findViews. accountPop is rebuilt by
     * initAccountPop and stays null if no saved account has ever existed.
     */
    class LoginViewHolder {
        ScrollView loginSc;
        LinearLayout accountLl;
        EditText accountEt;
        EditText passwordEt;
        CheckBox popCb;
        ImageView clearAccountImg;
        ImageView clearPasswordImg;
        CheckBox rememberPwdCb;
        Button loginBtn;
        Button registerBtn;
        TextView forgetPwdTv;
        TextView qqLoginTv;
        TextView wechatLoginTv;
        PopupWindow accountPop;
    }

    /**
     * Views of the logged-in pane, looked up once in findViews and later filled by showUserInfo,
     * httpGetQiandao and the message badge.
     */
    class UserInfoViewHolder {
        SwipeRefreshLayout swipeRefreshLayout;
        ScrollView userCenterSc;
        RelativeLayout mUserHeadRl;
        TextView mTitleNameTv;
        ImageView mUserHeaImg;
        Button mQiandaoBt;
        TextView mBalanceTv;
        TextView mPointTv;
        LinearLayout mPointL;
        LinearLayout mChongzhill;
        LinearLayout mTiKuanll;
        LinearLayout mGoucaill;
        LinearLayout mAnQuanSetingll;
        LinearLayout mZhuiHaoll;
        LinearLayout mGenDanManagerll;
        LinearLayout mAccoutnDetailll;
        LinearLayout mPointCenterll;
        LinearLayout mUserHOngbaoll;
        TextView mHongBaoNumTv;
        LinearLayout mShangWull;
        LinearLayout mUserMessagerll;
        LinearLayout mSettingll;
        Button mOutLoginBt;
        View mShangwuView;
        View mMessageNumView;
        TextView mNewVersionTv;
    }

    /**
     * Restarts the whole login check, so after rotation or another configuration change both the
     * pane and the user data are fetched again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        loadData();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected void findViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        noticeImg = (ImageView) view.findViewById(R.id.img_notice);
        netLineTv = (TextView) view.findViewById(R.id.tv_switch_net);

        mProgressDialog = new SVProgressHUD(getActivity());

        loginViewHolder = new LoginViewHolder();
        loginViewHolder.loginSc = (ScrollView) view.findViewById(R.id.sc_login);
        loginViewHolder.accountLl = (LinearLayout) view.findViewById(R.id.ll_account_edit);
        loginViewHolder.accountEt = (EditText) view.findViewById(R.id.et_account);
        loginViewHolder.passwordEt = (EditText) view.findViewById(R.id.et_password);
        loginViewHolder.popCb = (CheckBox) view.findViewById(R.id.cb_pop);
        loginViewHolder.clearAccountImg = (ImageView) view.findViewById(R.id.img_clear_account);
        loginViewHolder.clearPasswordImg = (ImageView) view.findViewById(R.id.img_clear_password);
        loginViewHolder.rememberPwdCb = (CheckBox) view.findViewById(R.id.cb_remember_password);
        loginViewHolder.loginBtn = (Button) view.findViewById(R.id.btn_login);
        loginViewHolder.registerBtn = (Button) view.findViewById(R.id.btn_register);
        loginViewHolder.forgetPwdTv = (TextView) view.findViewById(R.id.tv_forget_password);
        loginViewHolder.qqLoginTv = (TextView) view.findViewById(R.id.tv_qq_login);
        loginViewHolder.wechatLoginTv = (TextView) view.findViewById(R.id.tv_wechat_login);
        // Called here, before any login state is known, so the saved-account dropdown checkbox is
        // hidden from the start when the local account table is empty.
        initAccountPop();

        userInfoViewHolder = new UserInfoViewHolder();
        userInfoViewHolder.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        userInfoViewHolder.userCenterSc = (ScrollView) view.findViewById(R.id.sc_user_center);
        userInfoViewHolder.mUserHeadRl = (RelativeLayout) view.findViewById(R.id.rl_user_head);
        userInfoViewHolder.mTitleNameTv = (TextView) view.findViewById(R.id.header_title);
        userInfoViewHolder.mUserHeaImg = (ImageView) view.findViewById(R.id.cv_user_header);
        userInfoViewHolder.mQiandaoBt = (Button) view.findViewById(R.id.btn_qiandao);
        userInfoViewHolder.mBalanceTv = (TextView) view.findViewById(R.id.tv_user_balance);
        userInfoViewHolder.mPointTv = (TextView) view.findViewById(R.id.tv_user_point);
        userInfoViewHolder.mPointL = (LinearLayout) view.findViewById(R.id.ll_user_point);
        userInfoViewHolder.mChongzhill = (LinearLayout) view.findViewById(R.id.ll_user_recharge);
        userInfoViewHolder.mTiKuanll = (LinearLayout) view.findViewById(R.id.ll_user_tikuan);
        userInfoViewHolder.mGoucaill = (LinearLayout) view.findViewById(R.id.ll_buy_record);
        userInfoViewHolder.mAnQuanSetingll = (LinearLayout) view.findViewById(R.id.ll_safe_setting);
        userInfoViewHolder.mZhuiHaoll = (LinearLayout) view.findViewById(R.id.ll_zhuihao_setting);
        userInfoViewHolder.mGenDanManagerll = (LinearLayout) view.findViewById(R.id.ll_gendan_manager);
        userInfoViewHolder.mAccoutnDetailll = (LinearLayout) view.findViewById(R.id.ll_account_detail);
        userInfoViewHolder.mPointCenterll = (LinearLayout) view.findViewById(R.id.ll_point_center);
        userInfoViewHolder.mUserHOngbaoll = (LinearLayout) view.findViewById(R.id.ll_my_honbao);
        userInfoViewHolder.mHongBaoNumTv = (TextView) view.findViewById(R.id.tv_user_hongbao_num);
        userInfoViewHolder.mShangWull = (LinearLayout) view.findViewById(R.id.ll_shangwu_hezuo);
        userInfoViewHolder.mUserMessagerll = (LinearLayout) view.findViewById(R.id.ll_user_message);
        userInfoViewHolder.mSettingll = (LinearLayout) view.findViewById(R.id.ll_user_setting);
        userInfoViewHolder.mOutLoginBt = (Button) view.findViewById(R.id.bt_out_login);
        userInfoViewHolder.mShangwuView = view.findViewById(R.id.ll_shangwu_view);
        userInfoViewHolder.mMessageNumView = view.findViewById(R.id.user_message_number);
        userInfoViewHolder.mNewVersionTv = (TextView) view.findViewById(R.id.new_version_tv);
        // The badge draws the unread count over mMessageNumView; httpGetNewMsgNum sets its number
        // later.
        badgeView = new BadgeView(getActivity());
        badgeView.setTargetView(userInfoViewHolder.mMessageNumView);
    }

    @Override
    protected void initialization() {

        String appId;
        if (StringUtil.isEmpty("YOUR_QQ_APP_ID")) {
            appId = "YOUR_QQ_APP_ID";
        } else {
            appId = "YOUR_QQ_APP_ID";
        }

        if (mTencent == null) {
            mTencent = Tencent.createInstance(appId, getActivity());
        }
        sApplication = (SApplication) getActivity().getApplication();
        preferences = new RWSharedPreferences(getActivity(), "key_user");
        //获取保存用户信息的SharedPreferences
        userSp = new UserSharePreference(getActivity());
        // The stored line index is zero-based, so index 0 is shown as "网络1".
        int netPos = NetLineUtil.getInstance().getNetLinePos(getActivity());
        netLineTv.setText("网络" + (netPos + 1));
        // The new-version label is toggled only when appSp holds a version string and the
        // installed version name is known. It shows when the two differ; otherwise it keeps its
        // layout visibility.
        String version = appSp.getAppVersion();
        Constants.SOFTWARE_VERSION = PackageUtils.getVersionName(getActivity());
        if (StringUtil.isNotEmpty(version) && Constants.SOFTWARE_VERSION != null) {
            ViewUtil.setViewVisible(!version.equals(Constants.SOFTWARE_VERSION), userInfoViewHolder.mNewVersionTv);
        }
        ViewUtil.initSwipeRefreshLayout(userInfoViewHolder.swipeRefreshLayout);
        //退出登录需要的
        shellRW = new RWSharedPreferences(getActivity(), "key_user");
    }

    @Override
    protected void bindEvent() {
        netLineTv.setOnClickListener(this);
        noticeImg.setOnClickListener(this);
        loginViewHolder.clearAccountImg.setOnClickListener(this);
        loginViewHolder.clearPasswordImg.setOnClickListener(this);
        loginViewHolder.forgetPwdTv.setOnClickListener(this);
        loginViewHolder.loginBtn.setOnClickListener(this);
        loginViewHolder.registerBtn.setOnClickListener(this);
        loginViewHolder.qqLoginTv.setOnClickListener(this);
        loginViewHolder.wechatLoginTv.setOnClickListener(this);
        // LoginTextWatcher receives both the clear icon and its field, so typing can toggle the
        // icon. The focus listeners below also hide the icon when the field loses focus.
        loginViewHolder.accountEt.addTextChangedListener(new LoginTextWatcher(loginViewHolder.clearAccountImg, loginViewHolder.accountEt));
        loginViewHolder.passwordEt.addTextChangedListener(new LoginTextWatcher(loginViewHolder.clearPasswordImg, loginViewHolder.passwordEt));
        // The clear icon shows only while the field has focus and holds text; e.g. moving focus
        // away from "abc" hides it, and focusing an empty field keeps it hidden.
        loginViewHolder.accountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    ViewUtil.setViewVisible(loginViewHolder.accountEt.getText().toString().length() > 0 && hasFocus, loginViewHolder.clearAccountImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loginViewHolder.passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    ViewUtil.setViewVisible(loginViewHolder.passwordEt.getText().toString().length() > 0 && hasFocus, loginViewHolder.clearPasswordImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Unchecked before the listener is attached, so this reset fires no callback.
        loginViewHolder.popCb.setChecked(false);
        loginViewHolder.popCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each check rebuilds the popup from the database, so newly saved accounts appear,
                // then shows it 2 px below the account row. The popup's dismiss listener unchecks
                // the box, which lands in the else branch where dismiss is repeated harmlessly.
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

        userInfoViewHolder.mUserHeadRl.setOnClickListener(this);
        userInfoViewHolder.mPointTv.setOnClickListener(this);
        userInfoViewHolder.mPointL.setOnClickListener(this);
        userInfoViewHolder.mChongzhill.setOnClickListener(this);
        userInfoViewHolder.mTiKuanll.setOnClickListener(this);
        userInfoViewHolder.mGoucaill.setOnClickListener(this);
        userInfoViewHolder.mAnQuanSetingll.setOnClickListener(this);
        userInfoViewHolder.mZhuiHaoll.setOnClickListener(this);
        userInfoViewHolder.mGenDanManagerll.setOnClickListener(this);
        userInfoViewHolder.mAccoutnDetailll.setOnClickListener(this);
        userInfoViewHolder.mPointCenterll.setOnClickListener(this);
        userInfoViewHolder.mUserHOngbaoll.setOnClickListener(this);
        userInfoViewHolder.mShangWull.setOnClickListener(this);
        userInfoViewHolder.mUserMessagerll.setOnClickListener(this);
        userInfoViewHolder.mSettingll.setOnClickListener(this);
        userInfoViewHolder.mOutLoginBt.setOnClickListener(this);

        userInfoViewHolder.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 1000 ms delay, the cached head image is evicted from Picasso so that
                // showUserInfo downloads it again, and the whole login check reruns. The spinner
                // is stopped later by the bind-info response, a network error or MSG_ERROR.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtil.isNotEmpty(userSp.getUserBean().getFaceimg())) {
                            Picasso.with(getActivity()).invalidate(ProtocolConfig.getHeadImgUrl(userSp.getUserBean().getFaceimg(), ProtocolConfig.TYPE_100));
                        }
                        loadData();

                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onCreateView() {

    }

    /**
     * Runs on every return to the foreground. It refetches the login state and listens for
     * login-status and new-message broadcasts until onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadData();
        registerBroadcastReceiver();
    }

    @Override
    public void onStop() {
        // The receivers are removed here, so broadcasts sent while the fragment is stopped are
        // missed; the next onStart's loadData catches up on the login state.
        super.onStop();
        unRegisterBroadcastReceiver();
        dismissSVPDialog();
        fastDismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 根据返回码分别处理
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        // Tencent.onActivityResultData receives every result first. For this one request and
        // result code pair, the data is also passed to handleResultData, and both calls deliver to
        // loginListener.
        if (requestCode == 10100) {
            if (resultCode == 10101) {
                Tencent.handleResultData(data, loginListener);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the three refresh flags first, so only a login started after this point can trigger
     * the refresh broadcasts. A success code marks the user logged in; any other code blanks
     * key_session and logs appSp out. On a network error isLogin keeps its previous value, and the
     * pane is redrawn with it.
     */
    private void loadData() {
        isNeedRefreshHmCenter = false;
        isNeedRefreshBuyCenter = false;
        isNeedRefreshChat = false;
        String path = ProtocolConfig.checkLoginPath();
        LogUtils.d(TAG, "http请求地址:" + path);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, path,
                null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                ResponseResult result = new ResponseResult(response);
                if (result.isReqCodeSuccess()) {
                    isLogin = true;
                } else {
                    isLogin = false;
                    preferences.putStringValue("key_session", "");
                    appSp.loginOut();
                }
                handler.sendEmptyMessage(MSG_LOGIN_STATE_CHANGE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                userInfoViewHolder.swipeRefreshLayout.setRefreshing(false);
                handler.sendEmptyMessage(MSG_LOGIN_STATE_CHANGE);
            }
        });
        // Every authenticated request in this class sends appSp's stored token as its cookie in
        // this same way.
        volleyRequest.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(volleyRequest, TAG);
    }

    /**
     * Builds the saved-account dropdown from the local database. The checkbox is visible only when
     * at least one account exists; with none, no popup is built and any earlier accountPop is kept
     * unchanged.
     */
    private void initAccountPop() {
        final OperatingDataBases operatingDataBases = OperatingDataBases.getInstance(getActivity());
        List<AccountBean> accountBeanList = operatingDataBases.getUserInfoList();
        ViewUtil.setViewVisible(accountBeanList.size() > 0, loginViewHolder.popCb);
        if (accountBeanList.size() > 0) {
            View newView = new ListView(getActivity());
            final AccountAdapter accountAdapter = new AccountAdapter(accountBeanList, getActivity());
            ((ListView) newView).setDividerHeight(2);
            ((ListView) newView).setAdapter(accountAdapter);
            ((ListView) newView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Fills both fields from the chosen row. The stored password is empty when the
                    // account was saved with remember-password off, so the user then has to type
                    // it.
                    AccountBean accountBean = (AccountBean) accountAdapter.getItem(position);
                    loginViewHolder.accountEt.setText(accountBean.getAccount());
                    loginViewHolder.passwordEt.setText(accountBean.getPassword());
                    loginViewHolder.clearAccountImg.setVisibility(View.GONE);
                    loginViewHolder.clearPasswordImg.setVisibility(View.GONE);

                    if (loginViewHolder.accountPop != null) {
                        loginViewHolder.accountPop.dismiss();
                    }
                }
            });
            // The width is the display width minus 20 dp, converted to pixels by
            // DisplayUtil.dip2px, which leaves a margin beside the account row.
            int popWidth = DisplayUtil.getDisplayWidth(getActivity()) - DisplayUtil.dip2px(getActivity(), 20);
            // The true argument makes the popup focusable, so it takes touches and the back key. A
            // background drawable is set because, on older Android versions, a PopupWindow without
            // one does not close on outside touches.
            loginViewHolder.accountPop = new PopupWindow(newView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            loginViewHolder.accountPop.setBackgroundDrawable(new ColorDrawable());
            loginViewHolder.accountPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    loginViewHolder.popCb.setChecked(false);
                }
            });
        }
    }

    /**
     * Renders the UserBean cached in userSp rather than a response, so it must run after
     * httpGetUserInfo has stored the bean.
     */
    private void showUserInfo() {
        fastDismissProgressDialog();

        UserBean userBean = userSp.getUserBean();
        if (StringUtil.isEmpty(userBean.getFaceimg())) {
            userInfoViewHolder.mUserHeaImg.setImageResource(R.drawable.default_user);
        } else {
            // While the head image loads, a white placeholder shows; a failed download falls back
            // to the default avatar.
            Picasso.with(getActivity()).load(ProtocolConfig.getHeadImgUrl(userBean.getFaceimg(), ProtocolConfig.TYPE_100)).placeholder(com.studio.jframework.R.color.white).error(R.drawable.default_user).into(userInfoViewHolder.mUserHeaImg);
        }
        userInfoViewHolder.mTitleNameTv.setText(userBean.getNickid());
        userInfoViewHolder.mBalanceTv.setText(PublicMethod.double2Point(userBean.getUsermoeny()) + "元");
        userInfoViewHolder.mPointTv.setText(userBean.getUserjifen());
        // Concatenating "" makes the argument a String, so setText never treats the count as a
        // resource id.
        userInfoViewHolder.mHongBaoNumTv.setText(userBean.getHongbao()+"");
        //商务协作
        ViewUtil.setViewVisible(UserCenterConfig.getUserType(userBean.getIsagent(), userBean.getIsdl()) != 0, userInfoViewHolder.mShangWull);
        // User type 0 shows mShangwuView in place of the business row, and any other type shows
        // the row; e.g. type 2 shows the row, whose click then opens ExMainActivity.
        ViewUtil.setViewVisible(UserCenterConfig.getUserType(userBean.getIsagent(), userBean.getIsdl()) == 0, userInfoViewHolder.mShangwuView);
    }

    /**
     * Prefills the login form from appSp: the last username, and the saved password only when
     * remember-password is on and a non-empty password was saved.
     */
    private void showLoginView() {
        fastDismissProgressDialog();
        initAccountPop();
        if (StringUtil.isNotEmpty(appSp.getUserName())) {
            loginViewHolder.accountEt.setText(appSp.getUserName());
        } else {
            loginViewHolder.accountEt.setText("");
        }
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

        // Attached after the initial setChecked, so the first call does not echo back the value it
        // just read. From then on, each toggle is written to appSp at once; later calls only
        // rewrite the value already stored.
        loginViewHolder.rememberPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appSp.putIsRemPwd(isChecked).apply();
            }
        });
        loginViewHolder.clearAccountImg.setVisibility(View.GONE);
        loginViewHolder.clearPasswordImg.setVisibility(View.GONE);
    }

    /**
     * Validates before any network call. The account is trimmed but the password is not, so
     * surrounding spaces count toward its length. Lengths 4 to 50 inclusive pass; e.g. "abc" (3)
     * shakes the field, while "abcd" (4) goes on to login.
     */
    private void beginLogin() {
        String account = loginViewHolder.accountEt.getText().toString().trim();
        String password = loginViewHolder.passwordEt.getText().toString();
        int pasLength = password.length();

        if (StringUtil.isEmpty(account)) {
            loginViewHolder.accountEt.startAnimation(android.view.animation.AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            showLongToast("用户名不能为空！");
        } else if ((pasLength < 4 || pasLength > 50)){
            loginViewHolder.passwordEt.startAnimation(android.view.animation.AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            showLongToast("密码必须为4~50位！");
        } else {
            //保存用户名信息
            appSp.putUserName(account).apply();
            // The username is saved even if the login then fails. The password is saved only with
            // the box checked; otherwise any earlier saved password is overwritten with an empty
            // string.
            if (loginViewHolder.rememberPwdCb.isChecked()) {
                appSp.putPassword(password).apply();
            } else {
                appSp.putPassword("").apply();
            }
            toLogin(account, password);
        }

    }

    /**
     * Posts uid and pwd as form parameters. On success it scrolls the profile to the top, stores
     * the captured cookie as both appSp's token and key_session, and records the account locally,
     * with an empty password unless remember is checked. It then sends MSG_LOGIN_STATE_CHANGE
     * directly, skipping loadData, so the refresh flags set by the click survive.
     */
    private void toLogin(final String account, final String password) {
        mProgressDialog.showWithStatus("登录中...");
        String path = ProtocolConfig.getLoginPath();
        Map<String, String> params = new HashMap<>();
        params.put("uid", account);
        params.put("pwd", password);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, path,
                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                ResponseResult result = new ResponseResult(response);
                if (result.isReqCodeSuccess()) {
                    userInfoViewHolder.userCenterSc.fullScroll(ScrollView.FOCUS_UP);
                    appSp.putLoginState(true).putAppToken(cookies).apply();
                    preferences.putStringValue("key_session", cookies);
                    isLogin = true;
                    OperatingDataBases operatingDataBases = OperatingDataBases.getInstance(getActivity());
                    if (loginViewHolder.rememberPwdCb.isChecked()) {
                       operatingDataBases.insertOrUpdateUserInfo(account, password);
                    } else {
                       operatingDataBases.insertOrUpdateUserInfo(account,"");
                    }
                    handler.sendEmptyMessage(MSG_LOGIN_STATE_CHANGE);
                } else {
                    // The HUD is closed here only on failure; on success it stays up until the
                    // bind-info response closes it.
                    showShortToast(result.getDesc());
                    dismissSVPDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                dismissSVPDialog();
                showShortToast(getString(R.string.network_error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    Map<String, String> headers = response.headers;
                    cookies = headers.get("Set-Cookie");
                    String str = new String(response.data, "UTF-8");//转码
                    return Response.success(
                            str,
                            HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        VolleyController.getInstance(getActivity()).addToQueue(volleyRequest, TAG);
    }

    /**
     * 登陆成功获取用户数据
     */
    private void httpGetUserInfo() {
        // On success it caches the user bean, starts the bind-info request, applies the push
        // settings and sends MSG_GET_USER_INFO_SUCCESS. A not-logged-in code wipes the cached user
        // and token and falls back to the login pane. Any other code goes to MSG_ERROR with the
        // server's description.
        String path = ProtocolConfig.getUserInfoPath();
        LogUtils.d(TAG, "http请求地址:" + path);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, path,
                null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                ResponseResult result = new ResponseResult(response);
                if (result.isReqCodeSuccess()) {
                    System.out.print("json" + result.getRow());
                    // The row is cast straight to JSONObject, so this response has to carry a
                    // single object.
                    UserBean userBean = UserBean.getEntity((JSONObject) result.getRow());
                    userSp.setUserBean(userBean);
                    preferences.putBooleanValue("key_is_login", true);
                    // Started before the handler message, so the bind request is already in flight
                    // while the profile is drawn.
                    httpGetBindInfo();
                    parseNotice(userBean.getMmnotice());
                    handler.sendEmptyMessage(MSG_GET_USER_INFO_SUCCESS);
                } else if (result.isReqCodeNoLogin()) {
                    dismissSVPDialog();
                    showShortToast("获取用户信息失败，请尝试重新登录！");
                    userSp.clean();
                    appSp.putLoginState(false).putAppToken("").apply();
                    isLogin = false;
                    handler.sendEmptyMessage(MSG_LOGIN_STATE_CHANGE);
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_ERROR, result.getDesc()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissSVPDialog();
                showShortToast(getString(R.string.network_error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        volleyRequest.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(volleyRequest, TAG);
    }

    /**
     * Reads one bit per setting from mmnotice, where a clear bit means closed; Long.bitCount of
     * the masked value is 0 for a clear bit and 1 for a set one. E.g. mmnotice = 0x0005: bit
     * 0x0001 is set so push starts, bit 0x0004 is set so "双色球" is added, and bit 0x0008 is clear
     * so "超级大乐透" is removed.
     */
    private void parseNotice(int mmnotice) {
        boolean isCloseAllNotice = Long.bitCount(mmnotice & 0x0001) == 0 ? true : false;

        boolean isCloseSysNotice = Long.bitCount(mmnotice & 0x0002) == 0 ? true : false;

        boolean isCloseSsqNotice = Long.bitCount(mmnotice & 0x0004) == 0 ? true : false;

        boolean isCloseCjdltNotice = Long.bitCount(mmnotice & 0x0008) == 0 ? true : false;

        boolean isCloseSdpl3Notice = Long.bitCount(mmnotice & 0x0010) == 0 ? true : false;

        boolean isClosePl3Notice = Long.bitCount(mmnotice & 0x0020) == 0 ? true : false;

        boolean isClosePl5Notice = Long.bitCount(mmnotice & 0x0040) == 0 ? true : false;

        boolean isCloseKuaileSfNotice = Long.bitCount(mmnotice & 0x0080) == 0 ? true : false;

        boolean isCloseSdrb9Notice = Long.bitCount(mmnotice & 0x0100) == 0 ? true : false;

        boolean isCloseJxdlcNotice = Long.bitCount(mmnotice & 0x0200) == 0 ? true : false;

        boolean isClosJxsfcNotice = Long.bitCount(mmnotice & 0x0400) == 0 ? true : false;

        boolean isCloseDisturbNotice = Long.bitCount(mmnotice & 0x0800) == 0 ? true : false;

        if (isCloseAllNotice) {
            // Clearing the overall bit stops push, but the tag list is still updated and sent
            // below.
            PushManager.stopWork(getContext());
        } else {

            PushManager.startWork(getContext(), PushConstants.LOGIN_TYPE_API_KEY, PushUtils.getMetaValue(getActivity(), "api_key"));//开启推送并绑定标签
            // After startWork, the channel id is taken from PushUtils.logString. The string is
            // split on spaces, and every token that contains "channelId=" and is longer than 11
            // characters has its part after "=" uploaded; e.g. the 14-character token
            // "channelId=ab12" sends "ab12".
            String logText = PushUtils.logString;
            LogUtils.d(TAG, "logString : " + logText);
            String[] spli = logText.split(" ");
            for (int i = 0; i < spli.length; i++) {
                if (spli[i].contains("channelId=") && spli[i].length() > 11) {
                    String[] spli1 = spli[i].split("=");
                    setChanneId(spli1[1]);//将API返回的 channelId 上传到服务器平台保存
                    LogUtils.d(TAG, "spli1[1] : " + spli1[1]);
                }
            }
        }
        // Each of the five blocks keeps the list free of duplicates: a tag is added only if
        // missing and removed only if present.
        if (!isCloseSsqNotice) {
            if (!tagList.contains("双色球")) {
                tagList.add("双色球");
            }
        } else {
            if (tagList.contains("双色球")) {
                tagList.remove("双色球");
            }
        }
        if (!isCloseCjdltNotice) {
            if (!tagList.contains("超级大乐透")) {
                tagList.add("超级大乐透");
            }
        } else {
            if (tagList.contains("超级大乐透")) {
                tagList.remove("超级大乐透");
            }
        }
        if (!isCloseSdpl3Notice) {
            if (!tagList.contains("福彩3d")) {
                tagList.add("福彩3d");
            }
        } else {
            if (tagList.contains("福彩3d")) {
                tagList.remove("福彩3d");
            }
        }
        if (!isClosePl3Notice) {
            if (!tagList.contains("排列3")) {
                tagList.add("排列3");
            }
        } else {
            if (tagList.contains("排列3")) {
                tagList.remove("排列3");
            }
        }
        if (!isClosePl5Notice) {
            if (!tagList.contains("排列5")) {
                tagList.add("排列5");
            }
        } else {
            if (tagList.contains("排列5")) {
                tagList.remove("排列5");
            }
        }

        LogUtils.d(TAG, "tagList.size()" + "  " + tagList.size());
        // The whole current list is sent every time, not just the changes.
        PushManager.setTags(getActivity(), tagList);
        // When bit 0x0800 is clear, all four no-disturb values are 0; when it is set, the values
        // passed are 22, 0, 8 and 0.
        if (isCloseDisturbNotice) {
            PushManager.setNoDisturbMode(getContext(), 0, 0, 0, 0);
        } else {
            PushManager.setNoDisturbMode(getContext(), 22, 0, 8, 0);
        }
    }

    /**
     * Uploads the push channel id with the session cookie. The response is only logged, and a
     * network failure shows a toast.
     */
    private void setChanneId(String channelId) {
        String httpUrl = ProtocolConfig.setChannedIdUrl(channelId);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, httpUrl, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "respoonse : " + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d(TAG, VolleyErrorHelper.getMessage(error));
                showShortToast("推送设置失败");
            }
        });
        volleyRequest.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(volleyRequest, TAG);
    }

    /**
     * Both outcomes close the HUD and stop the refresh spinner, which ends the chain started by
     * loadData. A non-success code leaves bindBean unchanged, so any previous value can still be
     * used by the clicks.
     */
    private void httpGetBindInfo() {
        String path = ProtocolConfig.getUserBindPath();
        VolleyRequest request = new VolleyRequest(Request.Method.GET, path,
                null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                dismissSVPDialog();
                userInfoViewHolder.swipeRefreshLayout.setRefreshing(false);
                ResponseResult result = new ResponseResult(response);
                if (result.isReqCodeSuccess()) {
                    JSONObject jsonObject = (JSONObject) result.getRow();
                    bindBean = BindInfoBean.getEntity(jsonObject);
                    if (bindBean != null) {
                        bindBean.getSafeLevel();
                    } else {
                        showShortToast("获取用户绑定信息失败！");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                userInfoViewHolder.swipeRefreshLayout.setRefreshing(false);
                dismissSVPDialog();
                showShortToast(getString(R.string.network_error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    /**
     * Starts QQ login with the "all" scope when no valid session exists. If a session is already
     * valid, it logs out and does not log in, so that tap produces no login.
     */
    private void auth() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
        } else {
            mTencent.logout(getActivity());
        }
    }


    /**
     * Passes openid and access_token on to thirdToLogin. A result missing either key is ignored
     * without any message.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            try {
                if (values.has("openid") && values.has("access_token")) {
                    String openId = values.getString("openid");
                    thirdToLogin(openId, values.getString("access_token"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Casts each completed result to JSONObject and forwards it to doComplete; errors and cancels
     * do nothing.
     */
    class BaseUiListener implements IUiListener {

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

    /**
     * UserProtocal.thirdlogin returns its result synchronously, so it runs on a new thread, and
     * the outcome goes back through the handler. Code 0 means success, and its desc becomes the
     * session token; any other code shows desc as a toast via MSG_ERROR.
     */
    private void thirdToLogin(final String openid, final String acess_token) {
        mProgressDialog.showWithStatus("登录中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetDataBean bean = UserProtocal.getInstance().thirdlogin(openid, acess_token);
                Message msg = handler.obtainMessage();
                if (bean.getCode() == 0) {
                    preferences.putStringValue("key_session", bean.getDesc());
                    appSp.putLoginState(true).putAppToken(bean.getDesc()).apply();
                    isLogin = true;
                    msg.what = MSG_LOGIN_STATE_CHANGE;
                } else {
                    msg.what = MSG_ERROR;
                    msg.obj = bean.getDesc();
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Asks whether today's sign-in is done. num "0" re-enables the button, and any other value
     * disables it with the done label. There is no error listener, so a failed request leaves the
     * button as it was.
     */
    private void httpGetQiandao() {
        if (isLogin) {
            String url = ProtocolConfig.getIsQianDaoPath();
            VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    LogUtils.d(TAG, "response : " + response);
                    ResponseResult result = new ResponseResult(response);
                    if (result.isReqCodeSuccess()) {
                        JSONObject json = (JSONObject) result.getRow();
                        String num = json.optString("num");
                        LogUtils.d(TAG, "num" + num);
                        // A missing num gives "" from optString and so counts as already signed
                        // in.
                        if (num.equals("0")) {
                            isQiandao();
                        } else {
                            userInfoViewHolder.mQiandaoBt.setOnClickListener(null);
                            userInfoViewHolder.mQiandaoBt.setText("已签到");
                        }
                    }
                }
            }, null);
            request.setCookie(appSp.getAppToken());
            VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
        }
    }

    /**
     * Restores the sign-in label and routes its clicks back to onClick, undoing the null listener
     * set when already signed in.
     */
    private void isQiandao() {
        userInfoViewHolder.mQiandaoBt.setText("签到");
        userInfoViewHolder.mQiandaoBt.setOnClickListener(this);
    }


    /**
     * Counts the messages dated today among the returned list and shows that number on the badge.
     */
    private void httpGetNewMsgNum() {
        if (isLogin) {
            final List<MsgBean> mList = new ArrayList<>();
            String path = ProtocolConfig.getNewMsgNumPath();//请求新消息个数连接
            VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, path,
                    null, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    ResponseResult result = new ResponseResult(response);
                    if (result.isReqCodeSuccess()) {
                        JSONObject json = result.getJsonObj();
                        JSONObject count = json.optJSONObject("count");
                        Object object = json.opt("row");
                        JSONArray array;
                        try {
                            // The server may send a single object instead of an array under row;
                            // it is wrapped so that the loop handles both.
                            if (object instanceof JSONObject) {
                                array = new JSONArray();
                                array.put(object);

                            } else {
                                array = (JSONArray) object;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.getJSONObject(i);
                                MsgBean msgBean = MsgBean.getEntity(object1);
                                mList.add(msgBean);
                            }
                            // Only the first 100 entries are checked, and an entry counts when the
                            // first 10 characters of its date equal DateUtil.getCurrentDate().
                            // E.g. 3 entries with two dated today give a badge of 2. A parse
                            // error, including a date shorter than 10 characters, is caught and
                            // leaves the badge unchanged.
                            String today = DateUtil.getCurrentDate();
                            int count1 = 0;
                            for (int j = 0; j < mList.size(); j++) {
                                if (j < 100) {
                                    MsgBean msgBean1 = mList.get(j);//不超过100条未读信息
                                    String cadddate = msgBean1.getCadddate().substring(0, 10);
                                    if (cadddate.equals(today)) {
                                        count1++;
                                    }
                                }
                            }
                            badgeView.setBadgeCount(count1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            volleyRequest.setCookie(appSp.getAppToken());
            VolleyController.getInstance(getActivity()).addToQueue(volleyRequest, TAG);
        }
    }

    /**
     * Both receivers are registered on the activity, so unRegisterBroadcastReceiver must run
     * against that same activity.
     */
    private void registerBroadcastReceiver() {
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter loginStatusIntentFilter = new IntentFilter();
        loginStatusIntentFilter.addAction("login_status_change");
        getActivity().registerReceiver(loginStatusReceiver, loginStatusIntentFilter);

        IntentFilter msgIntentFilter = new IntentFilter();
        msgIntentFilter.addAction("refresh_new_msg_num");
        getActivity().registerReceiver(msgReceiver, msgIntentFilter);

    }


    private void unRegisterBroadcastReceiver() {
        if (!isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = false;
        getActivity().unregisterReceiver(loginStatusReceiver);
        getActivity().unregisterReceiver(msgReceiver);
    }

    /**
     * Takes the login state from the LOGIN_STATUS extra, defaulting to false, and redraws; the
     * logout button sends this broadcast with false. A null intent falls back to a full loadData.
     */
    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                isLogin = intent.getBooleanExtra("LOGIN_STATUS", false);
                LogUtils.d(TAG, "isLogin : " + isLogin);
                handler.sendEmptyMessage(MSG_LOGIN_STATE_CHANGE);
            } else {
                loadData();
            }
        }
    };

    /**
     * Any refresh_new_msg_num broadcast refetches the unread count; it sends nothing while logged
     * out.
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            httpGetNewMsgNum();
        }
    };


    /**
     * 隐藏SVProgressHUD
     */
    private void dismissSVPDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        Intent accountIntent;
        // Single dispatcher for every view id that registers this fragment as its click listener.
        switch (v.getId()) {
            case R.id.tv_forget_password:
                accountIntent = new Intent(getActivity(), ForgetPasswordActivity.class);
                startActivity(accountIntent);
                break;
            // The three refresh flags only matter if the login reaches MSG_GET_USER_INFO_SUCCESS.
            // A failed validation leaves them set until the next loadData clears them.
            case R.id.btn_login:
                isNeedRefreshHmCenter = true;
                hideKeyboard(v);
                beginLogin();
                isNeedRefreshBuyCenter = true;
                isNeedRefreshChat = true;
                break;
            case R.id.btn_register:
                Intent intent = new Intent(getActivity(), UserLogin.class);
                intent.putExtra("jump_flag", 1);
                startActivity(intent);
                break;
            // The chosen line index is saved and shown one-based, e.g. index 2 shows "网络3". The
            // arrow drawable changes while the dialog is open and is restored on dismiss.
            case R.id.tv_switch_net:
                ViewUtil.setTextExpandWhiteDrawable(getActivity(), true, netLineTv);
                final SwitchNetLineDialog switchNetLineDialog = new SwitchNetLineDialog(getActivity());
                switchNetLineDialog.setOnSureClickListener(new SwitchNetLineDialog.OnSureClickListener() {
                    @Override
                    public void onSure(int netLine) {
                        switchNetLineDialog.disMissDialog();
                        NetLineUtil.getInstance().setNetLine(getActivity(), netLine);
                        Toast.makeText(getActivity(), "网络切换成功!", Toast.LENGTH_SHORT).show();
                        netLineTv.setText("网络" + (netLine + 1));
                    }
                });
                switchNetLineDialog.setOnDisMissListener(new SwitchNetLineDialog.OnDisMissListener() {
                    @Override
                    public void onDisMiss() {
                        ViewUtil.setTextExpandWhiteDrawable(getActivity(), false, netLineTv);
                    }
                });
                switchNetLineDialog.showDialog();

                break;
            case R.id.ll_doc_manage:
                startActivity(new Intent(getActivity(), DocManageActivity.class));
                break;
            case R.id.ll_cus_manage:
                startActivity(new Intent(getActivity(), CusManageActivity.class));
                break;
            case R.id.ll_me_share_project:
                startActivity(new Intent(getActivity(), UserShareProjectAcitvity.class));
                break;
            case R.id.rl_user_head:
            // The head and safe-setting rows both open the bind detail screen with the cached bind
            // bean and the user's nickname, id and face image. Without bind info, the user is told
            // to pull to refresh.
            case R.id.ll_safe_setting:
                if (bindBean != null) {
                    UserBean userBean = userSp.getUserBean();
                    Intent userInfoIntent = new Intent(getActivity(), BindDetailActivity.class);
                    Bundle bindBundle = new Bundle();
                    bindBundle.putSerializable("bind_bean", bindBean);
                    bindBundle.putString("user_name", userBean.getNickid());
                    bindBundle.putString("user_id", userBean.getCuserid());
                    bindBundle.putString("face_img", userBean.getFaceimg());
                    userInfoIntent.putExtras(bindBundle);
                    startActivity(userInfoIntent);
                } else {
                    showShortToast("获取绑定信息失败，请尝试下拉刷新获取用户绑定信息！");
                }
                break;
            case R.id.btn_qiandao:
                String path = ProtocolConfig.setQiandaoPaht();
                // Sends the sign-in request. On success it shows the fixed +10 points toast and
                // reruns loadData, so the points and the button state are fetched again. No error
                // listener is given.
                VolleyRequest volleyRequest = new VolleyRequest(path, null, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, response);
                        ResponseResult result = new ResponseResult(response);
                        if (result.isReqCodeSuccess()) {
                            showShortToast("积分 +10分");
                            loadData();
                        } else {
                            showShortToast(result.getDesc());
                        }
                    }
                }, null);
                volleyRequest.setCookie(appSp.getAppToken());
                VolleyController.getInstance(getActivity()).addToQueue(volleyRequest, TAG);
                break;
            case R.id.ll_user_point:
            case R.id.ll_point_center:
                Intent pointIntent = new Intent(getActivity(), PointActivity.class);
                startActivity(pointIntent);
                break;
            // Withdrawal needs both real-name and a bank card, and real-name is checked first.
            // E.g. with neither bound, only the identity dialog appears; the bank card dialog
            // appears only on a later tap, once real-name is done. Each OK listener removes itself
            // after starting its screen.
            case R.id.ll_user_tikuan:
                if (bindBean == null) {
                    showShortToast("获取绑定信息失败，请尝试下拉刷新获取用户绑定信息！");
                    break;
                }
                if (bindBean.isRealName() && bindBean.isBindBankCard()) {
                    Intent intent1 = new Intent(getActivity(), WithdrawActivity.class);
                    startActivity(intent1);
                } else {

                    if (!bindBean.isRealName()) {
                        showTDialog("为了保障您的账户安全，请您先完成身份信息后再进行提现!");
                        addOKButtonOnClickListener(new ButtonOnClickListener() {
                            @Override
                            public void onButtonOnClick() {
                                Intent realNameIntent = new Intent(getActivity(), BindIDActivity.class);
                                startActivity(realNameIntent);
                                removeOKButtonOnClickListener();
                            }
                        });
                        break;
                    }
                    if (!bindBean.isBindBankCard()) {
                        showTDialog("请先绑定银行卡后再进行提现!");
                        addOKButtonOnClickListener(new ButtonOnClickListener() {
                            @Override
                            public void onButtonOnClick() {
                                Intent intent1 = new Intent(getActivity(), BindBankActivity.class);
                                startActivity(intent1);
                                removeOKButtonOnClickListener();
                            }
                        });
                    }
                }
                break;
            case R.id.ll_user_recharge:
                Intent rechargeIntent = new Intent(getActivity(), RechargeActivity.class);
                startActivity(rechargeIntent);
                break;
            case R.id.ll_buy_record:
                Intent betIntent = new Intent(getActivity(), BettingRecordActivity.class);
                startActivity(betIntent);
                break;

            case R.id.ll_zhuihao_setting:
                Intent intentTrack = new Intent(getActivity(), ChaseRecordActivity.class);
                startActivity(intentTrack);
                break;
            case R.id.ll_gendan_manager:
                Intent intentFollow = new Intent(getActivity(), FollowManagerActivity.class);
                startActivity(intentFollow);
                break;
            case R.id.ll_account_detail:
                Intent accountIntent1 = new Intent(getActivity(), AccountRecordActivity.class);
                startActivity(accountIntent1);
                break;
            case R.id.ll_my_honbao:
                Intent redEnvelopeIntent = new Intent(getActivity(), RedPacketActivity.class);
                startActivity(redEnvelopeIntent);
                break;
            // User type 2 opens the extension screen with the nickname and agent id; every other
            // type opens the rebate screen.
            case R.id.ll_shangwu_hezuo:
                UserBean userBean = userSp.getUserBean();
                if (UserCenterConfig.getUserType(userBean.getIsagent(), userBean.getIsdl()) == 2) {
                    Intent intent1 = new Intent(getActivity(), ExMainActivity.class);
                    intent1.putExtra(ExtensionConfig.EXTENSION_NAME, userBean.getNickid());
                    intent1.putExtra(ExtensionConfig.EXTENSION_NAME_ID, userBean.getCagentid());
                    startActivity(intent1);
                } else {
                    Intent extensionIntent = new Intent(getActivity(), ShowRebateActivity.class);
                    startActivity(extensionIntent);
                }

                break;
            case R.id.ll_user_message:
                Intent msgInetnt = new Intent(getActivity(), MsgRecordActivity.class);
                startActivity(msgInetnt);
                break;
            // Passes the current push tag list, so the settings screen starts from the tags
            // parseNotice last applied.
            case R.id.ll_user_setting:
                Intent setIntent = new Intent(getActivity(), SettingActivity.class);
                setIntent.putStringArrayListExtra(SystemConfig.PUSH_TAG, tagList);
                startActivity(setIntent);
                break;
            // On confirm, while the receivers are registered, the broadcast switches this fragment
            // to the login pane through loginStatusReceiver. clearLastLoginInfo then wipes the
            // session key, the cached user and appSp's login.
            case R.id.bt_out_login:
                logOutDialog = LogOutDialog.createDialog(getActivity());
                logOutDialog.setOnClik(new MyDialogListener() {
                    @Override
                    public void onOkClick() {
                        logOutDialog.clearLastLoginInfo();
                        Intent intent = new Intent("login_status_change");
                        intent.putExtra("LOGIN_STATUS", false);
                        getActivity().sendBroadcast(intent);
                        clearLastLoginInfo();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
            // Clearing the account also clears the password, since the two are filled as a pair.
            case R.id.img_clear_account:
                loginViewHolder.accountEt.setText("");
                loginViewHolder.passwordEt.setText("");
                break;
            case R.id.img_clear_password:
                loginViewHolder.passwordEt.setText("");
                break;
            // QQ SSO needs the QQ app; the refresh flags are set whether or not the login starts.
            case R.id.tv_qq_login:
                isNeedRefreshHmCenter = true;
                if (mTencent.isSupportSSOLogin(getActivity())) {
                    auth();
                } else {
                    showXDialog("请检查您的手机是否安装了QQ客户端！");
                }

                isNeedRefreshBuyCenter = true;
                isNeedRefreshChat = true;
                break;
            case R.id.tv_wechat_login:
                isNeedRefreshHmCenter = true;
                // The progress dialog stays up while the WeChat app handles the request; it is
                // closed here only when WeChat is not installed.
                showProgressDialog("网络连接中...");
                if (sApplication.mWeChat.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "carjob_wx_login";
                    sApplication.mWeChat.sendReq(req);
                } else {
                    showXDialog("请检查您的手机是否安装了微信客户端！");
                    fastDismissProgressDialog();
                }
                isNeedRefreshBuyCenter = true;
                isNeedRefreshChat = true;
                break;
        }
    }

    /**
     * Clears the three stores that hold login state: the key_session entry, the cached user bean
     * and appSp's login data.
     */
    public void clearLastLoginInfo() {
        shellRW.putStringValue("key_session", "");
        userSp.clean();
        appSp.loginOut();
    }


    /**
     * A no-argument Handler runs on the looper of the thread that creates the fragment, so results
     * from thirdToLogin's worker thread are applied here rather than on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    fastDismissProgressDialog();
                    dismissSVPDialog();
                    userInfoViewHolder.swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_LOGIN_STATE_CHANGE:
                    // Exactly one pane is visible: the login scroll view when logged out, and the
                    // refresh layout when logged in.
                    ViewUtil.setViewVisible(!isLogin, loginViewHolder.loginSc);
                    ViewUtil.setViewVisible(isLogin, userInfoViewHolder.swipeRefreshLayout);
                    if (isLogin) {
                        httpGetUserInfo();
                        httpGetNewMsgNum();
                        httpGetQiandao();
                    } else {
                        showLoginView();
                    }
                    break;
                case MSG_GET_USER_INFO_SUCCESS:
                    // Only the login, QQ and WeChat clicks set these flags, and loadData clears
                    // them, so a plain refresh redraws the profile without broadcasting to the
                    // other screens.
                    if (isNeedRefreshHmCenter) {
                        getActivity().sendBroadcast(new Intent("hm_center_refresh"));
                    }
                    if (isNeedRefreshBuyCenter) {
                        getActivity().sendBroadcast(new Intent("buy_center_refresh"));
                    }
                    if (isNeedRefreshChat) {
                        getActivity().sendBroadcast(new Intent("bbs_home_refresh"));
                    }
                    showUserInfo();
                    break;
                default:
                    break;
            }
        }
    };


}
