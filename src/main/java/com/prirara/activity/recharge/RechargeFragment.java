/*
 * Runs the recharge screen: the user picks an amount and one of many payment channels, and the
 * payment is handed to an SDK, a web page or a dedicated activity. On creation it fetches a remote
 * configuration, picks the entry matching the installed app version or the entry coded default,
 * and shows or hides each channel view by key. Each start reloads the user's binding info into
 * bindBean. Every channel tap except the two help links needs bindBean, and each channel method
 * also requires real-name binding, offering a dialog that opens BindIDActivity. Most channels
 * check the amount with checkMoney before any request or launch, and results come back through
 * onActivityResult, a broadcast receiver or a handler fed by the Alipay worker thread.
 */
package com.prirara.activity.recharge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.secure.BaseHelper;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.dinpay.plugin.activity.DinpayChannelActivity;
import com.prirara.SApplication;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.recharge.plb.PayWebActivity;
import com.prirara.activity.recharge.sft.SftMainActivity;
import com.prirara.activity.recharge.wechat.WeChatScanActivity;
import com.prirara.activity.recharge.wft.WftAliPayScanActivity;
import com.prirara.activity.recharge.wft.WftWeChatScanActivity;
import com.prirara.activity.recharge.xy.XyAlipayScanActivity;
import com.prirara.activity.recharge.xy.XyWeChatScanActivity;
import com.prirara.activity.recharge.yipay.YiPayActivity;
import com.prirara.activity.usercenter.BindIDActivity;
import com.prirara.activity.usercenter.phone.BindPhoneActivity;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.BindInfoBean;
import com.prirara.bean.RechageType;
import com.prirara.bean.RechargeVersionType;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.dialog.BaseDialog;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every channel view, which onClick tells apart by view id;
 * the preset amount buttons use OnMoneyListener instead.
 */
public class RechargeFragment extends BaseNFragment implements OnClickListener {
    private final String TAG = RechargeFragment.class.getSimpleName();
    /**
     * Request code whose returned Intent carries umpResultMessage, umpResultCode and orderId
     * extras, which onActivityResult shows unparsed in a long toast.
     */
    public static final int REQUESTCODE = 10000;
    private EditText addMoneyEditText;
    private LinearLayout yilianLayout;
    private LinearLayout yeepayLayout;
    private LinearLayout dinpayLayout;
    private LinearLayout weChatLayout;
    private LinearLayout uPayLayout;
    private LinearLayout sftLayout;
    private LinearLayout card139Layout;
    private LinearLayout zfbTranLayout;
    private LinearLayout zfbAppLayout;
    private View wftWeChatScanView;
    private View wftAliPayScanView;
    private View xyWeChatView;
    private View xyAliPayScanView;
    private View xyWeChatWapView;
    private View xyAliPayWapView;

    private LinearLayout wftLayout;
    private LinearLayout citicLayout;
    private TextView bankCreditTv;
    private TextView bankWeChatTv;
    private Button m100Btn;
    private Button m200Btn;
    private Button m300Btn;
    private Button m500Btn;
    private LinearLayout mainLl;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Request code for the system write-settings screen opened from the dinpay tap; its result
     * resumes dinpayRecharge once the permission is granted.
     */
    private static final int REQUEST_CODE1 = 1234;
    /**
     * Null until loadBindInfo succeeds, and onClick treats null as not loaded, fetching instead of
     * dispatching to a channel. It is replaced on every onStart, so binding done in BindIDActivity
     * is seen when the user comes back.
     */
    private BindInfoBean bindBean = null;
    private BaseDialog bindDialog;
    private SApplication sApplication;
    /**
     * Created in findViews with an empty message; appPay sets the text and the single OK button
     * once the Alipay result arrives.
     */
    com.prirara.ui.dialog.base.BaseDialog payDialog;
    /**
     * Configuration entry chosen by showView and read by displayView; it holds the key and isshow
     * rows for this app version or for the default entry.
     */
    RechargeVersionType recBean;
    boolean checkPay = true;
    private View xy419AliPayScanView;
    private View jdScanView;
    private View xyYinLianScanView;
    private View qqWalletScanView;
    private View plbAlipayScanView;
    private View plbqqWalletScanView;
    private View plbWechatScanView;
    /**
     * versionName of the installed package, set in initialization and compared by showView with
     * each configuration entry's code; it stays as the empty initial value if the package lookup
     * fails.
     */
    String version = "";
    /**
     * Handler() with no arguments binds to the looper of the thread that constructs the fragment;
     * appPay posts the Alipay result through it so the dialogs are not built on the worker thread.
     */
    private Handler handler = new Handler();

    /**
     * Three result paths share this method. REQUESTCODE shows the ump extras as they are. Any
     * other code except REQUEST_CODE1 is read as a pay result, where a resultCode extra of success
     * in any letter case means paid. REQUEST_CODE1 is the return from the write-settings screen.
     * super runs last so the base class still sees every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUESTCODE) {

            // Builds one toast from resultCode followed by the three extras, each on its own line.
            showLongToast(resultCode +
                    " umpResultMessage:" + data.getStringExtra("umpResultMessage")
                    + "\n umpResultCode:" + data.getStringExtra("umpResultCode")
                    + "\n orderId:" + data.getStringExtra("orderId"));
        } else if (requestCode != REQUEST_CODE1) {
            // A null Intent, as when the started activity finishes without setting a result,
            // produces no toast on this path.
            if (data == null) {
                return;
            }
            String respCode = data.getExtras().getString("resultCode");
            // Example: SUCCESS or Success both count as paid; null, empty or any other text shows
            // 未支付.
            if (!TextUtils.isEmpty(respCode)
                    && respCode.equalsIgnoreCase("success")) {
                showLongToast("支付成功");
            } else
                showLongToast("未支付");
        }

        // Settings.System.canWrite exists only from API 23. When the user granted the permission
        // on the settings screen, the dinpay flow they started is resumed here, and a toast then
        // reports the permission state either way.
        if (requestCode == REQUEST_CODE1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getActivity())) {
                dinpayRecharge();
            }
            if (Settings.System.canWrite(getActivity())) {
                System.out.println("没权限申请成功");
                Toast.makeText(getActivity(), "WRITE_SETTINGS permission granted", Toast.LENGTH_SHORT).show();
            } else {
                System.out.println("没权限申请失败");
                Toast.makeText(getActivity(), "WRITE_SETTINGS permission not granted", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int setLayout() {
        return R.layout.include_recharge_content;
    }

    @Override
    protected void findViews(View rootView) {
        // The payment dialog is built once, before any payment, so appPay only has to change its
        // message and show it.
        payDialog = new com.prirara.ui.dialog.base.BaseDialog(getActivity(), "友情提示", "");
        bankCreditTv = (TextView) rootView.findViewById(R.id.tv_bank_credit);
        bankWeChatTv = (TextView) rootView.findViewById(R.id.tv_bank_wechat);
        addMoneyEditText = (EditText) rootView.findViewById(R.id.chongzhi_input);
        yilianLayout = (LinearLayout) rootView.findViewById(R.id.ll_recharge_yilian);
        zfbAppLayout = (LinearLayout) rootView.findViewById(R.id.chongzhi_zhifubao_app);
        zfbTranLayout = (LinearLayout) rootView.findViewById(R.id.chongzhi_zhifubao_tran);
        yeepayLayout = (LinearLayout) rootView.findViewById(R.id.ll_recharge_yeepay);
        dinpayLayout = (LinearLayout) rootView.findViewById(R.id.chongzhi_dinpay_wap);
        weChatLayout = (LinearLayout) rootView.findViewById(R.id.ll_recharge_scan_wechat);
        wftWeChatScanView = rootView.findViewById(R.id.ll_recharge_scan_wechat_wft);
        wftAliPayScanView = rootView.findViewById(R.id.view_recharge_wft_alipay_scan);
        xyWeChatView = rootView.findViewById(R.id.view_recharge_wechat_xy);
        xyAliPayScanView = rootView.findViewById(R.id.view_recharge_xy_alipay_scan);
        xyWeChatWapView = rootView.findViewById(R.id.recharge_xy_wechat_wap);
        xyAliPayWapView = rootView.findViewById(R.id.recharge_xy_alipay_wap);
        xy419AliPayScanView = rootView.findViewById(R.id.view_recharge_xy_alipay_scan_419);
        jdScanView = rootView.findViewById(R.id.view_recharge_jd_alipay_scan);
        xyYinLianScanView = rootView.findViewById(R.id.view_recharge_xy_yinglian_scan_alipay);
        qqWalletScanView = rootView.findViewById(R.id.view_recharge_qq_wallet_scan);
        plbAlipayScanView = rootView.findViewById(R.id.view_recharge_plb_alipay_web);
        plbqqWalletScanView = rootView.findViewById(R.id.view_recharge_plb_qqwallet_web);
        plbWechatScanView = rootView.findViewById(R.id.view_recharge_plb_wechat_web);
        uPayLayout = (LinearLayout) rootView.findViewById(R.id.ll_recharge_upay);
        sftLayout = (LinearLayout) rootView.findViewById(R.id.ll_recharge_sft);
        card139Layout = (LinearLayout) rootView.findViewById(R.id.ll_recharge_139);
        wftLayout = (LinearLayout) rootView.findViewById(R.id.ll_recharge_wft);
        citicLayout = (LinearLayout) rootView.findViewById(R.id.ll_recharge_citic_wechat);
        mainLl = (LinearLayout) rootView.findViewById(R.id.id_ll_main);
        // The four preset amount buttons; bindEvent gives each one an OnMoneyListener carrying its
        // own value.
        m100Btn = (Button) rootView.findViewById(R.id.btn_money_100);
        m200Btn = (Button) rootView.findViewById(R.id.btn_money_200);
        m300Btn = (Button) rootView.findViewById(R.id.btn_money_300);
        m500Btn = (Button) rootView.findViewById(R.id.btn_money_500);
    }

    @Override
    protected void initialization() {
        // The WeChat API object is stored on the application so it outlives this fragment;
        // citicRecharge reads its supported API level and toCitic sends PayReq through it.
        // registerApp has to run before any request is sent through that object.
        sApplication = (SApplication) getActivity().getApplication();
        sApplication.mWeChat = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);//注册微信支付
        sApplication.mWeChat.registerApp("YOUR_WECHAT_APP_ID");
        try {
            // versionName drives showView's choice of configuration entry; a NameNotFoundException
            // only prints its stack trace and leaves version unchanged.
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The whole channel area stays hidden until displayView has applied the remote
        // configuration, so no channel appears before its visibility is known.
        mainLl.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroy; the pair must stay balanced, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registBroadCast();
    }

    @Override
    protected void bindEvent() {
        bankCreditTv.setOnClickListener(this);
        bankWeChatTv.setOnClickListener(this);
        yilianLayout.setOnClickListener(this);
        zfbAppLayout.setOnClickListener(this);
        zfbTranLayout.setOnClickListener(this);
        yeepayLayout.setOnClickListener(this);
        dinpayLayout.setOnClickListener(this);
        weChatLayout.setOnClickListener(this);
        wftWeChatScanView.setOnClickListener(this);
        wftAliPayScanView.setOnClickListener(this);
        xyWeChatView.setOnClickListener(this);
        wftLayout.setOnClickListener(this);
        citicLayout.setOnClickListener(this);
        sftLayout.setOnClickListener(this);
        uPayLayout.setOnClickListener(this);
        card139Layout.setOnClickListener(this);
        xyAliPayScanView.setOnClickListener(this);
        xyWeChatWapView.setOnClickListener(this);
        xyAliPayWapView.setOnClickListener(this);
        xy419AliPayScanView.setOnClickListener(this);
        jdScanView.setOnClickListener(this);
        xyYinLianScanView.setOnClickListener(this);
        qqWalletScanView.setOnClickListener(this);
        plbAlipayScanView.setOnClickListener(this);
        plbqqWalletScanView.setOnClickListener(this);
        plbWechatScanView.setOnClickListener(this);

        m100Btn.setOnClickListener(new OnMoneyListener("100"));
        m200Btn.setOnClickListener(new OnMoneyListener("200"));
        m300Btn.setOnClickListener(new OnMoneyListener("300"));
        m500Btn.setOnClickListener(new OnMoneyListener("500"));
    }

    /**
     * Fills the amount field with a fixed value and puts the cursor after the last digit, so
     * further typing appends. Example: "500" sets the selection to index 3.
     */
    class OnMoneyListener implements OnClickListener {
        private String money;

        public OnMoneyListener(String money) {
            this.money = money;
        }

        @Override
        public void onClick(View view) {
            addMoneyEditText.setText(money);
            addMoneyEditText.setSelection(money.length());
        }
    }

    @Override
    protected void onCreateView() {
        showView();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadBindInfo();
    }

    @Override
    public void onResume() {
        // Page statistics for this fragment; paired with StatService.onPause in onPause.
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Balances registBroadCast from initialization; the receiver was registered on the
        // activity, so it is removed through the same activity.
        getActivity().unregisterReceiver(sftReceiver);
        super.onDestroy();
    }

    /**
     * loadBindInfo  加载绑定信息
     */
    private void loadBindInfo() {
        String url = ProtocolConfig.getUserBindPath();
        LogUtils.d(TAG, "http请求地址:" + url);
        // GET request with the app token set as its cookie. fastDismissProgressDialog in both
        // callbacks closes the dialog that onClick shows while bind info is missing.
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                fastDismissProgressDialog();
                ResponseResult result = new ResponseResult(response);
                // Three outcomes. Success stores the row as bindBean. An expired login opens
                // UserLogin in a new task. Anything else shows the server description. In the last
                // two cases, and on a network error, bindBean keeps its previous value.
                if (result.isReqCodeSuccess()) {
                    JSONObject json = (JSONObject) result.getRow();
                    bindBean = BindInfoBean.getEntity(json);
                } else if (result.isReqCodeNoLogin()) {
                    showShortToast("身份信息已过期,亲尝试重新登录!");
                    Intent intent = new Intent(getActivity(), UserLogin.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    showShortToast(result.getDesc());
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                showShortToast(getString(R.string.network_error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    private void showView() {
        // Fetches the channel configuration without a cookie, builds one RechargeVersionType per
        // versions entry with its list of (isshow, value, key) rows, then picks the entry to
        // display.
        String url = ProtocolConfig.getRecTypePath();
        LogUtils.d(TAG, "http请求地址:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Expected shape, for example
                    // {"config":{"versions":[{"code":"default","row":[{"isshow":1,"value":"…","key":8}]}]}};
                    // every listed field is read with a get call, so any missing one throws
                    // JSONException.
                    JSONObject json = new JSONObject(response);
                    // getJSONObject throws JSONException when "config" is absent.
                    json = json.getJSONObject("config");
                    JSONArray versionArray = json.getJSONArray("versions");
                    List<RechargeVersionType> versionList = new ArrayList<RechargeVersionType>();
                    for (int i = 0; i < versionArray.length(); i++) {
                        JSONObject mjson = (JSONObject) versionArray.get(i);
                        String code = mjson.getString("code");
                        JSONArray recTypes = mjson.getJSONArray("row");
                        List<RechageType> typeList = new ArrayList<RechageType>();
                        for (int j = 0; j < recTypes.length(); j++) {
                            JSONObject recJson = (JSONObject) recTypes.get(j);
                            int isshow = recJson.getInt("isshow");
                            String value = recJson.getString("value");
                            int key = recJson.getInt("key");
                            typeList.add(new RechageType(isshow, value, key));
                        }
                        versionList.add(new RechargeVersionType(code, typeList));
                    }

                    // Selection rule: an entry whose code equals this app's version wins, and
                    // otherwise the default entry is used. Example: version 2.1 with codes
                    // [default, 2.1] picks 2.1, while version 2.2 picks default. When several
                    // entries match, the last one in the array wins because the loop keeps
                    // overwriting.
                    RechargeVersionType defRecBean = null;
                    boolean hasVersion = false;
                    for (RechargeVersionType bean : versionList) {
                        // continue skips the version test, so an entry coded default is only ever
                        // taken through the fallback below.
                        if (bean.getVersion().equals("default")) {
                            defRecBean = bean;//配置默认充值方式
                            continue;
                        }
                        if (bean.getVersion().equals(version)) {
                            recBean = bean;
                            hasVersion = true;
                        }
                    }
                    if (!hasVersion) {
                        recBean = defRecBean;
                    }
                    displayView();

                } catch (JSONException e) {
                    // A missing field or wrong type lands here; displayView is not reached, so the
                    // channel area stays hidden.
                    showXDialog("数据解析失败，请尝试重新获取！");
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server failure ends the same way as a parse error: a dialog, and
                // the channel area stays hidden.
                showXDialog("数据获取失败，请尝试重新获取！");
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    /**
     * Reveals the channel area, then applies each configured row. Its key selects the view, an
     * isshow of 1 shows that view, and any other isshow value hides it.
     */
    private void displayView() {
        mainLl.setVisibility(View.VISIBLE);
        try {
            Activity activity = getActivity();
            // The host's progress indicator is hidden only when the host is a RechargeActivity;
            // any exception is printed, so the rows below are still applied.
            if (activity instanceof RechargeActivity) {
                ((RechargeActivity) activity).hideProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views whose key is absent from the list keep the visibility set in the layout, and keys
        // outside 1 to 24 fall into the default branch and are ignored. Example: {key 8, isshow 0}
        // hides weChatLayout, and {key 22, isshow 1} shows plbAlipayScanView.
        List<RechageType> typeList = recBean.getReclist();
        for (RechageType bean : typeList) {
            switch (bean.getKey()) {
                case 1:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, zfbAppLayout);
                    break;
                case 2:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, zfbTranLayout);
                    break;
                case 3:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, yilianLayout);
                    break;
                case 4:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, dinpayLayout);
                    break;
                case 5:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, uPayLayout);
                    break;
                case 6:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, card139Layout);
                    break;
                case 7:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, sftLayout);
                    break;
                case 8:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, weChatLayout);
                    break;
                case 9:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, yeepayLayout);
                    break;
                case 10:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, wftLayout);
                    break;
                case 11:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, citicLayout);
                    break;
                case 12:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, wftWeChatScanView);
                    break;
                case 13:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, wftAliPayScanView);
                    break;
                case 14:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, xyWeChatView);
                    break;
                case 15:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, xyAliPayScanView);
                    break;
                case 16:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, xyWeChatWapView);
                    break;
                case 17:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, xyAliPayWapView);
                    break;
                case 18:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, xy419AliPayScanView);
                    break;
                case 19:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, jdScanView);
                    break;
                case 20:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, xyYinLianScanView);
                    break;
                case 21:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, qqWalletScanView);
                    break;
                case 22:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, plbAlipayScanView);
                    break;
                case 23:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, plbqqWalletScanView);
                    break;
                case 24:
                    ViewUtil.setViewVisible(bean.getIsshow() == 1 ? true : false, plbWechatScanView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Listens for the sft_recharge_success action. API 33 added the export flag to
     * registerReceiver, and RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app;
     * older releases use the two-argument call.
     */
    private void registBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("sft_recharge_success");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(sftReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(sftReceiver, filter);
        }
    }

    /**
     * Shows the SFT_INFO extra in a dialog whenever the broadcast arrives. info keeps its empty
     * initial value only when the Intent itself is null; a missing extra yields null from
     * getStringExtra.
     */
    private BroadcastReceiver sftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String info = "";
            if (intent != null) {
                info = intent.getStringExtra("SFT_INFO");
            }
            showXDialog(info);
        }
    };

    /**
     * Checks the trimmed amount text against an inclusive range and reports the first problem in a
     * dialog. It returns true only for a whole number with minMoney <= money <= maxMoney. Decimals
     * such as 12.5, letters, or values beyond the int range fail parseInt and give the
     * invalid-amount dialog. Example with 10 and 1000: 9 shows the minimum message, 1001 the
     * maximum message prefixed by name (empty in every call here), and 500 returns true.
     */
    private boolean checkMoney(int minMoney, int maxMoney, String name) {
        boolean isCan = false;
        String moneyStr = addMoneyEditText.getText().toString().trim();
        if (StringUtil.isEmpty(moneyStr)) {
            showXDialog("请输入充值金额!");
        } else {
            int money;
            try {
                money = Integer.parseInt(moneyStr);
            } catch (Exception e) {
                showXDialog("请输入正确的充值金额!");
                return isCan;
            }
            if (money < minMoney) {
                showXDialog("最小充值金额为" + minMoney + "元");
            } else if (money > maxMoney) {
                showXDialog(name + "最大金额为" + maxMoney + "元");
            } else {
                isCan = true;
            }
        }
        return isCan;
    }

    public void stopCheck() {
        checkPay = false;
    }

    /**
     * zfbTranRecharge 转账充值
     */
    private void zfbTranRecharge() {
        // The real-name check comes before the amount check, so an unbound user sees the bind
        // dialog whatever was typed. The dialog passes real_name 2, the same number displayView
        // uses as this channel's key.
        if (!bindBean.isRealName()) {
            bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {

                @Override
                public void onOkButton() {
                    Intent intent = new Intent(getActivity(), BindIDActivity.class);
                    intent.putExtra("real_name", 2);
                    startActivity(intent);
                    bindDialog.dialogCancel();
                }

                @Override
                public void onCancelButton() {

                }
            };
            bindDialog.showDialog();
            bindDialog.createMyDialog();
        } else {
            // checkMoney accepts 1 and up. The extra test then lets only amounts of 10 or more
            // through to AliPayTraH5Activity, passed as a float.
            if (checkMoney(1, Integer.MAX_VALUE, "")) {
                String moneyStr = addMoneyEditText.getText().toString().trim();
                if (Integer.parseInt(moneyStr) >= 10) {
                    Intent intent = new Intent(getActivity(), AliPayTraH5Activity.class);
                    intent.putExtra("money", Float.parseFloat(moneyStr));
                    startActivity(intent);
                } else {
                    showXDialog("该充值方式仅支持1000元以上的金额，请修改金额或充值方式");
                }
            }

        }
    }

    /**
     * zfbAppRecharge 支付宝充值
     */
    private void zfbAppRecharge() {
        // Binding is checked first, with real_name 1, matching displayView's key for this view.
        // With binding in place, the server creates the order, and a reply with code 0 carries the
        // order string in value, which appPay hands to the Alipay SDK. Any other code shows desc.
        // An unparsable body is only printed to the log.
        if (!bindBean.isRealName()) {
            bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {

                @Override
                public void onOkButton() {
                    Intent intent = new Intent(getActivity(), BindIDActivity.class);
                    intent.putExtra("real_name", 1);
                    startActivity(intent);
                    bindDialog.dialogCancel();
                }

                @Override
                public void onCancelButton() {

                }
            };
            bindDialog.showDialog();
            bindDialog.createMyDialog();
        } else {
            // The request is sent as POST with datas as its parameter map.
            if (checkMoney(1, Integer.MAX_VALUE, "")) {
                final String moneyStr = addMoneyEditText.getText().toString().trim();
                String url = ProtocolConfig.getAddMoneyPath();
                HashMap<String, String> datas = new HashMap<String, String>();
                // Fixed fields sent with this addmoney request; dinpayRecharge sends the same map
                // except for bankid.
                datas.put("bankid", "10");
                datas.put("banktype", "00");
                datas.put("addmoney", moneyStr);
                datas.put("cardpass", "");
                datas.put("flag", "");
                datas.put("merchantacctid", "soft");
                LogUtils.d(TAG, "http请求地址:" + url);
                VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "Http请求成功:" + response);
                        fastDismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") == 0) {
                                appPay(jsonObject.optString("value"));
                            } else {
                                showXDialog(jsonObject.optString("desc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        fastDismissProgressDialog();
                        showShortToast(getString(R.string.network_error));
                        LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                    }
                });
                request.setCookie(appSp.getAppToken());
                VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
            }
        }
    }

    /**
     * yeePayRecharge 易宝支付  限额5000
     */
    private void yeePayRecharge() {
        // The amount, limited to 10–5000, is checked first, and the validated moneyStr is captured
        // both by the bind dialog (real_name 9) and by the direct YeePayActivity launch.
        if (checkMoney(10, 5000, "")) {
            final String moneyStr = addMoneyEditText.getText().toString().trim();
            if (!bindBean.isRealName()) {
                bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {

                    @Override
                    public void onOkButton() {
                        Intent intent = new Intent(getActivity(), BindIDActivity.class);
                        intent.putExtra("real_name", 9);
                        intent.putExtra("money", Float.parseFloat(moneyStr));
                        startActivity(intent);
                        bindDialog.dialogCancel();
                    }

                    @Override
                    public void onCancelButton() {

                    }
                };
                bindDialog.showDialog();
                bindDialog.createMyDialog();
            } else {
                Intent intent = new Intent(getActivity(), YeePayActivity.class);
                intent.putExtra("money", Float.parseFloat(moneyStr));
                startActivity(intent);
            }
        }
    }


    /**
     * dinpayRecharge  限额2000  需实名
     *
     * @throws RuntimeException
     */
    private void dinpayRecharge() throws RuntimeException {
        // Called from onClick and again from onActivityResult after the write-settings screen.
        // Limits are 1 to 2000 and the bind prompt uses real_name 4. The outer try prints and
        // swallows any exception, including one from a bindBean that is still null, so nothing
        // reaches the caller despite the throws clause.
        try {
            if (!bindBean.isRealName()) {
                bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {

                    @Override
                    public void onOkButton() {
                        Intent intent = new Intent(getActivity(), BindIDActivity.class);
                        intent.putExtra("real_name", 4);
                        startActivity(intent);
                        bindDialog.dialogCancel();
                    }

                    @Override
                    public void onCancelButton() {

                    }
                };
                bindDialog.showDialog();
                bindDialog.createMyDialog();
            } else {
                if (checkMoney(1, 2000, "")) {
                    final String moneyStr = addMoneyEditText.getText().toString().trim();
                    String url = ProtocolConfig.getAddMoneyPath();
                    HashMap<String, String> datas = new HashMap<String, String>();
                    datas.put("bankid", "16");
                    datas.put("banktype", "00");
                    datas.put("addmoney", moneyStr);
                    datas.put("cardpass", "");
                    datas.put("flag", "");
                    datas.put("merchantacctid", "soft");
                    LogUtils.d(TAG, "http请求地址:" + url);
                    // The response body is not parsed here; dinpayToPay passes it unchanged as the
                    // xml extra.
                    VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            LogUtils.d(TAG, "Http请求成功:" + response);
                            fastDismissProgressDialog();
                            dinpayToPay(response);
                        }
                    }, new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            fastDismissProgressDialog();
                            showShortToast(getString(R.string.network_error));
                            LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                        }
                    });
                    request.setCookie(appSp.getAppToken());
                    VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * weScanChatRecharge wechatScan recharge
     */
    private void weScanChatRecharge(final String rechargeId) {
        // One handler serves four QR-scan channels keyed by recharge id: 31 opens
        // WeChatScanActivity, 34 WftWeChatScanActivity, 35 WftAliPayScanActivity and 36
        // XyWeChatScanActivity, each receiving the amount and the id as extras. The bind dialog
        // maps the same ids to real_name 8, 12, 13 and 14, matching displayView's keys for those
        // views. Limits are 10 to 1000.
        if (checkMoney(10, 1000, "")) {
            final String moneyStr = addMoneyEditText.getText().toString().trim();
            if (!bindBean.isRealName()) {
                bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {

                    @Override
                    public void onOkButton() {
                        Intent intent = new Intent(getActivity(), BindIDActivity.class);
                        if(rechargeId.equals("34")){
                            intent.putExtra("real_name", 12);
                        }else if(rechargeId.equals("35")){
                            intent.putExtra("real_name", 13);
                        }else if(rechargeId.equals("36")){
                            intent.putExtra("real_name", 14);
                        }else if(rechargeId.equals("31")){
                            intent.putExtra("real_name", 8);
                        }
                        intent.putExtra("money", Float.parseFloat(moneyStr));
                        startActivity(intent);
                        bindDialog.dialogCancel();
                    }

                    @Override
                    public void onCancelButton() {

                    }
                };
                bindDialog.showDialog();
                bindDialog.createMyDialog();
            } else {
                Intent intent = new Intent();
                if(rechargeId.equals("34")){
                    intent.setClass(getActivity(), WftWeChatScanActivity.class);
                }else if(rechargeId.equals("35")){
                    intent.setClass(getActivity(), WftAliPayScanActivity.class);
                }else if(rechargeId.equals("36")){
                    intent.setClass(getActivity(), XyWeChatScanActivity.class);
                }else if(rechargeId.equals("31")){
                    intent.setClass(getActivity(), WeChatScanActivity.class);
                }
                intent.putExtra("money", Float.parseFloat(moneyStr));
                intent.putExtra("recharge_id",rechargeId);
                startActivity(intent);
            }
        }
    }

    /**
     * plbScanRecharge web pay through the installed Alipay, QQ or WeChat client
     */
    private void plbScanRecharge(final String rechargeId) {
        // Web payment opened in PayWebActivity with a URL built from the id and the amount, but
        // only when the matching client app is installed: 46 needs Alipay, 47 QQ and 48 WeChat. A
        // missing client shows an install prompt and starts nothing, and any other id does
        // nothing. The bind prompt sends real_name 22, 23 or 24, matching displayView's keys.
        if (checkMoney(10, 1000, "")) {
            final String moneyStr = addMoneyEditText.getText().toString().trim();
            if (!bindBean.isRealName()) {
                bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {

                    @Override
                    public void onOkButton() {
                        Intent intent = new Intent(getActivity(), BindIDActivity.class);
                        if(rechargeId.equals("48")){
                            intent.putExtra("real_name", 24);
                        }else if(rechargeId.equals("47")){
                            intent.putExtra("real_name", 23);
                        }else if(rechargeId.equals("46")){
                            intent.putExtra("real_name", 22);
                        }
                        intent.putExtra("money", Float.parseFloat(moneyStr));
                        startActivity(intent);
                        bindDialog.dialogCancel();
                    }

                    @Override
                    public void onCancelButton() {

                    }
                };
                bindDialog.showDialog();
                bindDialog.createMyDialog();
            } else {
                String url;
                String title = "派落贝支付";
                boolean canToPay = false;
                // Example: id 47 with QQ installed sets canToPay and the QQ title. Id 47 without
                // QQ falls to the else branch, where only the QQ prompt fires, because each prompt
                // also tests its own id.
                if(rechargeId.equals("46")&&isAliPayClientAvailable(getActivity())){
                    canToPay = true;
                    title = "支付宝快捷支付";
                }else if(rechargeId.equals("47")&&isQQClientAvailable(getActivity())){
                    canToPay = true;
                    title = "QQ快捷支付";
                }else if(rechargeId.equals("48")&&isWeixinAvilible(getActivity())){
                    title = "微信快捷支付";
                    canToPay = true;
                }else{
                    if(!isAliPayClientAvailable(getActivity())&&rechargeId.equals("46")) {
                        showXDialog("请先安装支付宝");
                    }
                    if(!isQQClientAvailable(getActivity())&&rechargeId.equals("47")) {
                        showXDialog("请先安装手机QQ");
                    }
                    if(!isWeixinAvilible(getActivity())&&rechargeId.equals("48")) {
                        showXDialog("请先安装微信");
                    }
                }
                if(canToPay) {
                    url = ProtocolConfig.getAddMoneyScanPath(rechargeId, moneyStr);
                    LogUtils.d("RechargeFragment", "url :" + url);

                    Intent localIntent = new Intent(getActivity(), PayWebActivity.class);

                    // The 1 passed to Bundle only sizes its initial capacity; both entries still
                    // fit.
                    Bundle localBundle = new Bundle(1);
                    localBundle.putString("url", url);
                    localBundle.putString("title", title);
                    localIntent.putExtras(localBundle);
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(localIntent);
                }
            }
        }
    }

    /**
     * 是否安装微信
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        // Walks every installed package looking for com.tencent.mm, so the cost grows with the
        // number of installed apps and is paid on every call. A null list counts as not installed.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否安装手Q
     */
    public static boolean isQQClientAvailable(Context context) {
        // Same linear scan, matching com.tencent.mobileqq.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 是否安装支付宝
     */
    public static boolean isAliPayClientAvailable(Context context) {
        // Same linear scan, matching com.eg.android.AlipayGphone.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.eg.android.AlipayGphone")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * citicRecharge 中信微信快捷支付
     */
    private void citicRecharge() {
        // Gates on the WeChat client first: getWXAppSupportAPI is compared with a fixed minimum,
        // and below it only a toast is shown. Next comes the 10–5000 amount check, then real-name
        // binding with real_name 11, matching displayView's key. A successful reply's JSON object
        // goes to toCitic.
        boolean isPaySupported = sApplication.mWeChat.getWXAppSupportAPI() >= 0x22000001;
        if (isPaySupported) {
            if (checkMoney(10, 5000, "")) {
                final String moneyStr = addMoneyEditText.getText().toString().trim();
                if (!bindBean.isRealName()) {
                    bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {

                        @Override
                        public void onOkButton() {
                            Intent intent = new Intent(getActivity(), BindIDActivity.class);
                            intent.putExtra("real_name", 11);
                            intent.putExtra("money", Float.parseFloat(moneyStr));
                            startActivity(intent);
                            bindDialog.dialogCancel();
                        }

                        @Override
                        public void onCancelButton() {

                        }
                    };
                    bindDialog.showDialog();
                    bindDialog.createMyDialog();
                } else {
                    String url = ProtocolConfig.getAddMoneyPath();
                    HashMap<String, String> datas = new HashMap<String, String>();
                    datas.put("bankid", "32");
                    datas.put("addmoney", moneyStr);
                    LogUtils.i(TAG, "http请求地址:" + url);
                    VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas,
                            new Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    LogUtils.d(TAG, "Http请求成功:" + response);
                                    fastDismissProgressDialog();
                                    ResponseResult result = new ResponseResult(response);
                                    if (result.isReqCodeSuccess()) {
                                        toCitic(result.getJsonObj());
                                    } else {
                                        showXDialog(result.getDesc());
                                    }
                                }
                            }, new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            fastDismissProgressDialog();
                            showShortToast(getString(R.string.network_error));
                            LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                        }
                    });
                    request.setCookie(appSp.getAppToken());
                    VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
                }
            }
        } else {
            showShortToast("您的手机暂不支持微信充值！");
        }
    }

    private void toCitic(JSONObject json) {
        try {
            // Copies the apply object's sign, timestamp, noncestr, partnerid, package, appid and
            // prepayid into a PayReq and sends it through the shared WeChat API; the payment
            // outcome is not handled in this class. Any missing field throws a JSONException,
            // which is only printed.
            if (null != json && json.has("apply")) {
                JSONObject object = (JSONObject) json.get("apply");
                PayReq req = new PayReq();
                req.sign = object.getString("sign");
                req.timeStamp = object.getString("timestamp");
                req.nonceStr = object.getString("noncestr");
                req.partnerId = object.getString("partnerid");
                req.packageValue = object.getString("package");
                req.appId = object.getString("appid");
                req.prepayId = object.getString("prepayid");
                req.extData = "app data";
                sApplication.mWeChat.sendReq(req);
            } else {
                showShortToast("返回错误" + json.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * card139Recharge 139充值卡
     */
    private void card139Recharge() {
        // No amount is checked here. There are two gates in order: real-name binding (real_name
        // 6), then a bound mobile number, with BindPhoneActivity opened in a new task. Only when
        // both hold does Card139Activity start.
        if (!bindBean.isRealName()) {
            bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {
                @Override
                public void onOkButton() {
                    Intent intent = new Intent(getActivity(), BindIDActivity.class);
                    intent.putExtra("real_name", 6);
                    startActivity(intent);
                    bindDialog.dialogCancel();
                }

                @Override
                public void onCancelButton() {

                }
            };
            bindDialog.showDialog();
            bindDialog.createMyDialog();
        } else if (!bindBean.isBindMobile()) {
            bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定手机号码才可充值，去绑定手机？") {
                @Override
                public void onOkButton() {
                    Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    bindDialog.dialogCancel();
                }

                @Override
                public void onCancelButton() {

                }
            };
            bindDialog.showDialog();
            bindDialog.createMyDialog();
        } else {
            Intent intent = new Intent(getActivity(), Card139Activity.class);
            startActivity(intent);
        }
    }

    /**
     * sftRecharge 盛付通速付充
     */
    private void sftRecharge() {
        // Minimum 10, no upper bound. Both the bind path (real_name 7) and the direct path forward
        // the amount and the user's bnum from bindBean.
        if (checkMoney(10, Integer.MAX_VALUE, "")) {
            final String moneyStr = addMoneyEditText.getText().toString().trim();
            if (!bindBean.isRealName()) {
                bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {
                    @Override
                    public void onOkButton() {
                        Intent intent = new Intent(getActivity(), BindIDActivity.class);
                        intent.putExtra("real_name", 7);
                        intent.putExtra("money", Float.parseFloat(moneyStr));
                        intent.putExtra("bnum", bindBean.getBnum());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        bindDialog.dialogCancel();
                    }

                    @Override
                    public void onCancelButton() {

                    }
                };
                bindDialog.showDialog();
                bindDialog.createMyDialog();
            } else {
                Intent intent = new Intent(getActivity(), SftMainActivity.class);
                intent.putExtra("money", Float.parseFloat(moneyStr));
                intent.putExtra("bnum", bindBean.getBnum());
                startActivity(intent);
            }
        }
    }

    /**
     * yilianRecharge 亿联充值
     */
    private void yilianRecharge() {
        // Same shape as sftRecharge, but with a minimum of 1, real_name 3 and YiPayActivity as the
        // target, started in a new task.
        if (checkMoney(1, Integer.MAX_VALUE, "")) {
            final String moneyStr = addMoneyEditText.getText().toString().trim();
            if (!bindBean.isRealName()) {
                bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {
                    @Override
                    public void onOkButton() {
                        Intent intent = new Intent(getActivity(), BindIDActivity.class);
                        intent.putExtra("real_name", 3);
                        intent.putExtra("money", Float.parseFloat(moneyStr));
                        intent.putExtra("bnum", bindBean.getBnum());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        bindDialog.dialogCancel();
                    }

                    @Override
                    public void onCancelButton() {

                    }
                };
                bindDialog.showDialog();
                bindDialog.createMyDialog();
            } else {
                Intent intent = new Intent(getActivity(), YiPayActivity.class);
                intent.putExtra("money", Float.parseFloat(moneyStr));
                intent.putExtra("bnum", bindBean.getBnum());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * uPayRecharge U付充值  实名充值
     */
    private void uPayRecharge() {
        // Binding comes first (real_name 5), then an amount of at least 10; the amount text is
        // read again and parsed as a float for UPayActivity.
        if (!bindBean.isRealName()) {
            bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {

                @Override
                public void onOkButton() {
                    Intent intent = new Intent(getActivity(), BindIDActivity.class);
                    intent.putExtra("real_name", 5);
                    startActivity(intent);
                    bindDialog.dialogCancel();
                }

                @Override
                public void onCancelButton() {

                }
            };
            bindDialog.showDialog();
            bindDialog.createMyDialog();
        } else {
            if (checkMoney(10, Integer.MAX_VALUE, "")) {
                Intent intent = new Intent(getActivity(), UPayActivity.class);
                intent.putExtra("money", Float.parseFloat(addMoneyEditText.getText().toString().trim()));
                startActivity(intent);
            }
        }
    }

    /**
     * wftRecharge  威富通微信
     */
    private void wftRecharge() {
        // Binding comes first (real_name 4), then 10–5000, then a post with bankid 28. On success,
        // the apply object's token_id goes into a RequestMsg with trade type PAY_WX_WAP, and
        // PayPlugin.unifiedH5Pay takes over. A missing apply object leaves mJson null, and the
        // resulting exception is caught and printed.
        if (!bindBean.isRealName()) {
            bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {

                @Override
                public void onOkButton() {
                    Intent intent = new Intent(getActivity(), BindIDActivity.class);
                    intent.putExtra("real_name", 4);
                    startActivity(intent);
                    bindDialog.dialogCancel();
                }

                @Override
                public void onCancelButton() {

                }
            };
            bindDialog.showDialog();
            bindDialog.createMyDialog();
        } else {
            if (checkMoney(10, 5000, "")) {
                final String moneyStr = addMoneyEditText.getText().toString().trim();
                String url = ProtocolConfig.getAddMoneyPath();
                HashMap<String, String> datas = new HashMap<String, String>();
                datas.put("bankid", "28");
                datas.put("addmoney", moneyStr);
                LogUtils.i(TAG, "http请求地址:" + url);
                VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas,
                        new Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                LogUtils.d(TAG, "Http请求成功:" + response);
                                fastDismissProgressDialog();
                                ResponseResult result = new ResponseResult(response);
                                try {
                                    if (result.isReqCodeSuccess()) {
                                        JSONObject mJson = result.getJsonObj().optJSONObject("apply");
                                        RequestMsg msg = new RequestMsg();
                                        String tokenId = mJson.optString("token_id");
                                        msg.setTokenId(tokenId);
                                        msg.setTradeType(MainApplication.PAY_WX_WAP);
                                        PayPlugin.unifiedH5Pay(getActivity(), msg);
                                    } else {
                                        showXDialog(getString(R.string.get_prepayid_fail));
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        fastDismissProgressDialog();
                        showShortToast(getString(R.string.network_error));
                        LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                    }
                });
                request.setCookie(appSp.getAppToken());
                VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
            }
        }
    }

    /**
     * xyWeChatRecharge 微信app支付
     */
    private void xyWeChatRecharge() {
        // Binding uses real_name 14. This method shows a progress dialog before posting, closed in
        // both callbacks, then posts bankid 36. It calls unifiedAppPay with WX_APP_TYPE and an app
        // id instead of the H5 call used by wftRecharge.
        if (!bindBean.isRealName()) {
            bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {
                @Override
                public void onOkButton() {
                    Intent intent = new Intent(getActivity(), BindIDActivity.class);
                    intent.putExtra("real_name", 14);
                    startActivity(intent);
                    bindDialog.dialogCancel();
                }

                @Override
                public void onCancelButton() {

                }
            };
            bindDialog.showDialog();
            bindDialog.createMyDialog();
        } else {
            if (checkMoney(10, 5000, "")) {
                showProgressDialog("发起支付中...");
                final String moneyStr = addMoneyEditText.getText().toString().trim();
                String url = ProtocolConfig.getAddMoneyPath();
                HashMap<String, String> datas = new HashMap<String, String>();
                datas.put("bankid", "36");
                datas.put("addmoney", moneyStr);
                LogUtils.i(TAG, "http请求地址:" + url);
                VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas,
                        new Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                LogUtils.d(TAG, "Http请求成功:" + response);
                                fastDismissProgressDialog();
                                ResponseResult result = new ResponseResult(response);
                                try {
                                    if (result.isReqCodeSuccess()) {
                                        JSONObject mJson = result.getJsonObj().optJSONObject("apply");
                                        String tokenId = mJson.optString("token_id");
                                        LogUtils.i(TAG, "tokenId --> " + tokenId);
                                        RequestMsg msg = new RequestMsg();
                                        msg.setTokenId(tokenId);
                                        msg.setTradeType(MainApplication.WX_APP_TYPE);
                                        msg.setAppId("YOUR_WECHAT_APP_ID");
                                        PayPlugin.unifiedAppPay(getActivity(), msg);
                                    } else {
                                        showXDialog(getString(R.string.get_prepayid_fail));
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        fastDismissProgressDialog();
                        showShortToast(getString(R.string.network_error));
                        LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                    }
                });
                request.setCookie(appSp.getAppToken());
                VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
            }
        }
    }

    /**
     * @param obj dinpay to pay
     */
    private void dinpayToPay(Object obj) {
        // Sends the raw response string as the xml extra. ActivityName carries a fully qualified
        // class name as a plain string, so renaming or moving that class does not update this
        // literal.
        String xml = (String) obj;
        LogUtils.i(TAG, xml);
        Intent intent = new Intent(getActivity(), DinpayChannelActivity.class);
        intent.putExtra("xml", xml);
        intent.putExtra("ActivityName", "com.prirara.activity.recharge.MerchantPayResultActivity");
        startActivity(intent);
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; the result string
     * is then posted to handler, and the dialogs are built on the handler's thread.
     */
    private void appPay(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String value = orderInfo;
                LogUtils.i(TAG, "value -- > " + value);
                final String result = alipay.pay(value, true);
                handler.post(new Runnable() {
                    public void run() {
                        fastDismissProgressDialog();

                        try {
                            // the status code sits between "resultStatus={" and "};memo="
                            String tradeStatus = "resultStatus={";
                            // Example: for resultStatus={9000};memo={};result={…}, the start is 0
                            // + 14 = 14 and the end is 18, so substring(14, 18) gives 9000. If
                            // either marker is missing, or the result is null, the code throws,
                            // and the catch shows the raw result instead.
                            int imemoStart = result.indexOf("resultStatus=");
                            imemoStart += tradeStatus.length();
                            int imemoEnd = result.indexOf("};memo=");
                            tradeStatus = result.substring(imemoStart, imemoEnd);

                            // Only 9000 counts as success; every other status goes to the failure
                            // dialog with the code shown.
                            if (tradeStatus.equals("9000")) {
                                payDialog.setMessage("充值成功");
                                payDialog.showDialog();
                                payDialog.createOneButtonDialog();
                                // Confirming success closes the host only when it is a
                                // RechargeActivity; for any other host, this listener does nothing
                                // further.
                                payDialog.addOKButtonOnClickListener(new ButtonOnClickListener() {

                                    @Override
                                    public void onButtonOnClick() {
                                        Activity activity = getActivity();
                                        if (activity instanceof RechargeActivity) {

                                            activity.finish();
                                        }
                                    }
                                });

                            } else {
                                BaseHelper.showDialog(getActivity(), "提示", "支付失败。交易状态码:" + tradeStatus, R.drawable.btn_question);
                            }
                        } catch (Exception e) {
                            BaseHelper.showDialog(getActivity(), "提示", result, R.drawable.btn_question);
                            e.printStackTrace();
                        }

                    }
                });

            }
        };

        // The thread is neither kept nor joined; the handler post is the only way its result comes
        // back.
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * @param number 支付宝扫码充值
     */
    private void xyAliPayScanReCharge(final int number) {
        // Two views share this QR flow: 37 sends recharge_id 37, 419 sends 40, and any other
        // number sends no recharge_id. Both use real_name 15 in the bind prompt, whichever view
        // was tapped. Limits are 10 to 1000.
        if (checkMoney(10, 1000, "")) {
            final String moneyStr = addMoneyEditText.getText().toString().trim();
            if (!bindBean.isRealName()) {
                bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {

                    @Override
                    public void onOkButton() {
                        Intent intent = new Intent(getActivity(), BindIDActivity.class);
                        intent.putExtra("real_name", 15);
                        intent.putExtra("money", Float.parseFloat(moneyStr));
                        startActivity(intent);
                        bindDialog.dialogCancel();
                    }

                    @Override
                    public void onCancelButton() {

                    }
                };
                bindDialog.showDialog();
                bindDialog.createMyDialog();
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), XyAlipayScanActivity.class);
                intent.putExtra("money", Float.parseFloat(moneyStr));
                if(number==37) {
                    intent.putExtra("recharge_id", "37");
                }else if(number==419) {
                    intent.putExtra("recharge_id", "40");
                }
                startActivity(intent);
            }
        }
    }


    /**
     * xyWechatRechargeWap 微信H5支付
     */
    private void xyWechatRechargeWap() {
        // Binding uses real_name 16, then 10–5000 is checked under a progress dialog. The post
        // uses bankid 39, and the H5 payment opens with PAY_WX_WAP.
        if (!bindBean.isRealName()) {
            bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {
                @Override
                public void onOkButton() {
                    Intent intent = new Intent(getActivity(), BindIDActivity.class);
                    intent.putExtra("real_name", 16);
                    startActivity(intent);
                    bindDialog.dialogCancel();
                }

                @Override
                public void onCancelButton() {

                }
            };
            bindDialog.showDialog();
            bindDialog.createMyDialog();
        } else {
            if (checkMoney(10, 5000, "")) {
                showProgressDialog("发起支付中...");
                final String moneyStr = addMoneyEditText.getText().toString().trim();
                String url = ProtocolConfig.getAddMoneyPath();
                HashMap<String, String> datas = new HashMap<String, String>();
                datas.put("bankid", "39");
                datas.put("addmoney", moneyStr);
                LogUtils.i(TAG, "http请求地址:" + url);
                VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas,
                        new Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                LogUtils.d(TAG, "Http请求成功:" + response);
                                fastDismissProgressDialog();
                                try {
                                    ResponseResult result = new ResponseResult(response);
                                    if (result.isReqCodeSuccess()) {
                                        JSONObject mJson = result.getJsonObj().optJSONObject("apply");
                                        String tokenId = mJson.optString("token_id");
                                        LogUtils.i(TAG, "tokenId --> " + tokenId);
                                        RequestMsg msg = new RequestMsg();
                                        msg.setTokenId(tokenId);
                                        msg.setTradeType(MainApplication.PAY_WX_WAP);
                                        PayPlugin.unifiedH5Pay(getActivity(), msg);
                                    } else {
                                        showXDialog(getString(R.string.get_prepayid_fail));
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        fastDismissProgressDialog();
                        showShortToast(getString(R.string.network_error));
                        LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                    }
                });
                request.setCookie(appSp.getAppToken());
                VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
            }
        }
    }

    /**
     * xyAliPayRechargeWap 支付宝H5支付
     */
    private void xyAliPayRechargeWap() {
        // Mirrors xyWechatRechargeWap with the same bankid 39; only the PAY_NEW_ZFB_WAP trade type
        // and real_name 17 differ.
        if (!bindBean.isRealName()) {
            bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {
                @Override
                public void onOkButton() {
                    Intent intent = new Intent(getActivity(), BindIDActivity.class);
                    intent.putExtra("real_name", 17);
                    startActivity(intent);
                    bindDialog.dialogCancel();
                }

                @Override
                public void onCancelButton() {

                }
            };
            bindDialog.showDialog();
            bindDialog.createMyDialog();
        } else {
            if (checkMoney(10, 5000, "")) {
                showProgressDialog("发起支付中...");
                final String moneyStr = addMoneyEditText.getText().toString().trim();
                String url = ProtocolConfig.getAddMoneyPath();
                HashMap<String, String> datas = new HashMap<String, String>();
                datas.put("bankid", "39");
                datas.put("addmoney", moneyStr);
                LogUtils.i(TAG, "http请求地址:" + url);
                VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas,
                        new Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                LogUtils.d(TAG, "Http请求成功:" + response);
                                fastDismissProgressDialog();
                                try {
                                    ResponseResult result = new ResponseResult(response);
                                    if (result.isReqCodeSuccess()) {
                                        JSONObject mJson = result.getJsonObj().optJSONObject("apply");
                                        String tokenId = mJson.optString("token_id");
                                        LogUtils.i(TAG, "tokenId --> " + tokenId);
                                        RequestMsg msg = new RequestMsg();
                                        msg.setTokenId(tokenId);
                                        msg.setTradeType(MainApplication.PAY_NEW_ZFB_WAP);
                                        PayPlugin.unifiedH5Pay(getActivity(), msg);
                                    } else {
                                        showXDialog(getString(R.string.get_prepayid_fail));
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        fastDismissProgressDialog();
                        showShortToast(getString(R.string.network_error));
                        LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                    }
                });
                request.setCookie(appSp.getAppToken());
                VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch order matters. The two help entries work without bind info, while every other
        // view needs bindBean. When bindBean is null, the tap only starts a fetch under a progress
        // dialog, so the user must tap again once it loads.
        if (view.getId() == R.id.tv_bank_credit) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("title", "充值说明");
            // Static explanation page opened in WebActivity with a fixed title; it needs no login
            // state.
            intent.putExtra("url", "http://www.recharge-site.example/app/mbhtml/huodong/instration/xecx.html");
            startActivity(intent);
        } else if (view.getId()==R.id.tv_bank_wechat) {
            Intent intent = new Intent(getActivity(), WeChatInstrationActivity.class);
            startActivity(intent);
        } else if (bindBean==null) {
            showProgressDialog("获取用户绑定信息中...");
            loadBindInfo();
        } else {
            // Ids 31, 34 and 35 go to weScanChatRecharge and 46, 47 and 48 to plbScanRecharge;
            // those methods choose the target activity or URL from the string passed here.
            switch (view.getId()) {

                case R.id.ll_recharge_yeepay:
                    yeePayRecharge();
                    break;
                case R.id.view_recharge_wechat_xy:
                    xyWeChatRecharge();
                    break;
                case R.id.ll_recharge_citic_wechat:
                    citicRecharge();
                    break;
                case R.id.recharge_xy_wechat_wap:
                    xyWechatRechargeWap();
                    break;
                case R.id.ll_recharge_wft:
                    wftRecharge();
                    break;
                case R.id.ll_recharge_scan_wechat:
                    weScanChatRecharge("31");
                    break;
                case R.id.ll_recharge_scan_wechat_wft:
                    weScanChatRecharge("34");
                    break;
                case R.id.view_recharge_plb_wechat_web:
                    plbScanRecharge("48");
                    break;
                case R.id.ll_recharge_sft:
                    sftRecharge();
                    break;
                case R.id.view_recharge_plb_alipay_web:
                    plbScanRecharge("46");
                    break;
                case R.id.view_recharge_wft_alipay_scan:
                    weScanChatRecharge("35");
                    break;
                case R.id.view_recharge_xy_alipay_scan:
                    xyAliPayScanReCharge(37);
                    break;
                case R.id.view_recharge_xy_alipay_scan_419:
                    xyAliPayScanReCharge(419);
                    break;
                case R.id.chongzhi_zhifubao_tran:
                    zfbTranRecharge();
                    break;
                case R.id.chongzhi_zhifubao_app:
                    zfbAppRecharge();
                    break;
                case R.id.recharge_xy_alipay_wap:
                    xyAliPayRechargeWap();
                    break;
                case R.id.ll_recharge_upay:
                    uPayRecharge();
                    break;
                case R.id.ll_recharge_yilian:
                    yilianRecharge();
                    break;
                case R.id.chongzhi_dinpay_wap:
                    // On API 23 and later, dinpay needs WRITE_SETTINGS; without it the system
                    // screen is opened with REQUEST_CODE1, and onActivityResult resumes the flow.
                    // Below 23 there is no runtime check, and the flow runs directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.System.canWrite(getActivity())) {
                            System.out.println("没权限");
                            // The package: URI selects which app's setting the screen shows; the
                            // package name comes from Global.getPackageName.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + Global.getPackageName()));
                            startActivityForResult(intent, REQUEST_CODE1 );
                        } else {
                            System.out.println("有权限");
                            dinpayRecharge();
                        }
                    }else {
                        dinpayRecharge();
                    }
                    break;
                case R.id.ll_recharge_139:
                    card139Recharge();
                    break;
                case R.id.view_recharge_jd_alipay_scan:
                    JDScanReCharge();
                    break;
                case R.id.view_recharge_xy_yinglian_scan_alipay:
                    xyYinLianScanRecharge();
                    break;
                case R.id.view_recharge_qq_wallet_scan:
                    QQWalletScanRecharge();
                    break;
                case R.id.view_recharge_plb_qqwallet_web:
                    plbScanRecharge("47");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * jd scan
     */
    private void JDScanReCharge() {
        // checkMoney (10–1000) runs before the binding check, so moneyStr is captured both by the
        // bind prompt (real_name 19) and by JDScanActivity, which also gets recharge_id 42.
        if (checkMoney(10, 1000, "")) {
            final String moneyStr = addMoneyEditText.getText().toString().trim();
            if (!bindBean.isRealName()) {
                bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {

                    @Override
                    public void onOkButton() {
                        Intent intent = new Intent(getActivity(), BindIDActivity.class);
                        intent.putExtra("real_name", 19);
                        intent.putExtra("money", Float.parseFloat(moneyStr));
                        startActivity(intent);
                        bindDialog.dialogCancel();
                    }

                    @Override
                    public void onCancelButton() {

                    }
                };
                bindDialog.showDialog();
                bindDialog.createMyDialog();
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), JDScanActivity.class);
                intent.putExtra("money", Float.parseFloat(moneyStr));
                intent.putExtra("recharge_id", "42");
                startActivity(intent);
            }
        }
    }

    /**
     * xyYinLianScanRecharge 银联二维码支付
     */
    private void xyYinLianScanRecharge() {
        // Same flow as JDScanReCharge with real_name 20, XYYinLiangScanActivity and recharge_id
        // 43.
        if (checkMoney(10, 1000, "")) {
            final String moneyStr = addMoneyEditText.getText().toString().trim();
            if (!bindBean.isRealName()) {
                bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {

                    @Override
                    public void onOkButton() {
                        Intent intent = new Intent(getActivity(), BindIDActivity.class);
                        intent.putExtra("real_name", 20);
                        intent.putExtra("money", Float.parseFloat(moneyStr));
                        startActivity(intent);
                        bindDialog.dialogCancel();
                    }

                    @Override
                    public void onCancelButton() {

                    }
                };
                bindDialog.showDialog();
                bindDialog.createMyDialog();
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), XYYinLiangScanActivity.class);
                intent.putExtra("money", Float.parseFloat(moneyStr));
                intent.putExtra("recharge_id", "43");
                startActivity(intent);
            }
        }
    }

    /**
     * QQWalletScanRecharge QQ WALLET SCAN
     */
    private void QQWalletScanRecharge() {
        // Same flow as JDScanReCharge with real_name 21, QQWalletScanActivity and recharge_id 44.
        if (checkMoney(10, 1000, "")) {
            final String moneyStr = addMoneyEditText.getText().toString().trim();
            if (!bindBean.isRealName()) {
                bindDialog = new BaseDialog(getActivity(), "友情提示", "需先绑定身份证后才可充值，去绑定身份证？") {

                    @Override
                    public void onOkButton() {
                        Intent intent = new Intent(getActivity(), BindIDActivity.class);
                        intent.putExtra("real_name", 21);
                        intent.putExtra("money", Float.parseFloat(moneyStr));
                        startActivity(intent);
                        bindDialog.dialogCancel();
                    }

                    @Override
                    public void onCancelButton() {

                    }
                };
                bindDialog.showDialog();
                bindDialog.createMyDialog();
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), QQWalletScanActivity.class);
                intent.putExtra("money", Float.parseFloat(moneyStr));
                intent.putExtra("recharge_id", "44");
                startActivity(intent);
            }
        }
    }
}
