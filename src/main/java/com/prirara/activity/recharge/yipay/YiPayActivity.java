/*
 * Pays a recharge amount through a card payment plug-in, either with a bank card already bound to
 * the account or after binding a new one. onCreate registers two broadcast receivers and reads the
 * amount and the bnum extra from the launching Intent. It then wires the views and either loads
 * the bound cards or loads the province and city table for the binding form. Worker threads make
 * the network calls and post their results through the shared handler, so views are only touched
 * on the main thread. The next button asks the server for a pre-order and hands it to the plug-in;
 * the plug-in's result broadcast is forwarded to a server over HTTP and also shown in
 * ResultActivity.
 */
package com.prirara.activity.recharge.yipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.base.BaseActivity;
import com.prirara.bean.BankBean;
import com.prirara.bean.NetDataBean;
import com.prirara.config.SystemConfig;
import com.prirara.constant.GameContains;
import com.prirara.net.newtransaction.LoginInterface;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.receiver.FinishBroadcastReceiver;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.PublicMethod;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps view references, the binding-form selections (bankName, provName, cityName) and the chosen
 * card's rid as fields, because worker threads read them when they build their requests.
 */
public class YiPayActivity extends BaseActivity implements OnClickListener {
    private ImageButton backBtn;
    private TextView titleTv;

    private LinearLayout tipLl;
    private TextView cancelTipTv;

    private Button nextBtn;

    /**
     * Read from the "money" extra, shown with two decimals and sent to the server as text.
     */
    private float rechargeMoney;//充值金额
    private TextView rechargeTv;//充值总额
    private TextView balanceTv;//余额

    private LinearLayout hasCardLl;//已经绑定银行卡控件

    private EditText cardNoEt;//银行卡账号输入框

    private EditText cardNameEt;//银行卡户名

    private Spinner bankSp;//银行

    /**
     * Shared by every spinner setup and reassigned each time, so it only holds the adapter built
     * most recently; each spinner keeps its own adapter.
     */
    ArrayAdapter<String> adapter;
    private Spinner cardSp;//已绑定银行卡

    private ScrollView mainSc;

    private LinearLayout newCardLl;

    private Button bindNextBtn;//绑定操作下一步

    private Spinner provinceSp;

    private Spinner citySp;

    /**
     * The top progress bar.
     */
    public SmoothProgressBar topProgressBar;


    /**
     * Built by initPayecoPayBroadcastReceiver, which onCreate calls before registering, so this is
     * set by the time registerReceiver uses it.
     */
    private BroadcastReceiver payecoPayBroadcastReceiver;

    /**
     * Registered for the "yipay_recharge_result" action for the whole life of the activity.
     */
    private BroadcastReceiver resultBroadcastReceiver = new FinishBroadcastReceiver();

    /**
     * Taken from the bnum extra, defaulting to 0; a positive value makes loadData fetch bound
     * cards instead of opening the binding form.
     */
    private int bnum;

    /**
     * 银行对象集合
     */
    private List<BankBean> records;

    private String[] bankNames = null;
    private String[] provNames = null;
    private String[] cityNames = null;

    private List<String> bankList = null;
    private List<String> provList = null;
    private List<String> cityList = null;

    /**
     * Holds the bankTypeMap key for the selected bank, turned into a String.
     */
    private String bankName;//银行类型代码
    private String provName;//所选省份名称
    private String cityName;//所选地市名称
    /**
     * Defaults to the first loaded card and changes with the card spinner; toRecharge sends it
     * with the pre-order request.
     */
    private int rid;//已绑定银行卡ID

    private String balance = "--";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the receiver must exist before it is registered, initParams must run
        // before initView because the views read rechargeMoney, bankNames and provNames, and
        // loadData needs the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yilian_zhifu);
        initPayecoPayBroadcastReceiver();
        registerPayecoPayBroadcastReceiver();
        registResultBroadcastReceiver();
        initParams();
        initView();
        loadData();
    }

    private void loadData() {
        // With bound cards, fetch and list them; otherwise go straight to the province and city
        // load for the binding form.
        if (bnum > 0) {
            showBankSpinner();
        } else {
            showBindView();
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered before the activity is torn down; the helpers null them
        // so a second call does nothing.
        unRegisterPayecoPayBroadcastReceiver();
        unRegisterResultBroadcastReceiver();
        super.onDestroy();
    }

    /**
     * Accepts either a single JSONObject, wrapped into a one-element array, or a JSONArray. Any
     * failure is swallowed and the cards parsed so far are returned; for example, if the second
     * element lacks "city", the list holds only the first card, and data of any other type gives
     * an empty list.
     */
    private List<BankBean> getRecords(Object data) {
        List<BankBean> list = new ArrayList<BankBean>();
        try {
            JSONArray array = null;
            if (data instanceof JSONObject) {
                array = new JSONArray();
                array.put(data);
            } else {
                array = (JSONArray) data;
            }
            BankBean record = null;
            JSONObject json = null;
            int len = array.length();
            for (int i = 0; i < len; i++) {
                json = array.getJSONObject(i);
                record = new BankBean();
                record.setBankcardid(json.getString("card"));
                record.setCity(json.getString("city"));
                record.setCode(json.getString("code"));
                record.setName(json.getString("name"));
                record.setProv(json.getString("prov"));
                record.setRid(json.getInt("bankid"));
                list.add(record);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 显示数据
     **/
    private void showBankSpinner() {
        // Interrupts and forgets an earlier load that is still running, so only the latest one is
        // tracked; handler case 1 calls this method again after a successful bind.
        if (bankThread != null && bankThread.isAlive()) {
            bankThread.interrupt();
            bankThread = null;
        }
        bankThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the worker thread; any exception from the request goes to the catch
                    // below and ends in a generic error dialog.
                    final NetDataBean bean = UserProtocal.getInstance()
                            .getUserBankInfo(preferences);
                    // Posted to the handler so the view changes happen on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            topProgressBar.setVisibility(View.GONE);
                            mainSc.setVisibility(View.VISIBLE);
                            // Code 0 means success. If it yields no parsable card, an error dialog
                            // is shown and the card section is left as it was.
                            if (bean.getCode() == 0) {
                                records.clear();
                                records.addAll(getRecords(bean.getData()));
                                if (records.isEmpty()) {
                                    showXDialog("加载数据发生错误");
                                    return;
                                }
                                hasCardLl.setVisibility(View.VISIBLE);
                                newCardLl.setVisibility(View.GONE);
                                // Defaults to the first card so that pressing next without
                                // touching the spinner still sends a valid rid.
                                rid = records.get(0).getRid();
                                List<String> cardList = new ArrayList<String>();
                                for (BankBean r : records) {
                                    cardList.add(r.getBankcardid());
                                }
                                // cardList follows the order of records, which is why the listener
                                // below can use the position arg2 to look up records.
                                adapter = new ArrayAdapter<String>(YiPayActivity.this, android.R.layout.simple_spinner_item, cardList);
                                adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
                                cardSp.setAdapter(adapter);
                                cardSp.setOnItemSelectedListener(new OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0,
                                            View arg1,
                                            int arg2, long arg3) {
                                        // 取得银行卡账户id
                                        rid = records.get(arg2).getRid();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {
                                    }
                                });

                            } else if (bean.getCode() == SystemConfig.NOLOGIN) {
                                // When the server reports that the user is not logged in, the
                                // login screen is opened through the base class's context, with
                                // NEW_TASK set.
                                Intent intent = new Intent(context, UserLogin.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                            } else if (bean.getCode() == SystemConfig.NODATA) {
                                // NODATA means there is no bound card, so the activity switches to
                                // the binding form and starts the city load.
                                newCardLl.setVisibility(View.VISIBLE);
                                hasCardLl.setVisibility(View.GONE);
                                showBindView();
                                showXDialog("请先绑定银行卡后再进行操作！");
                            } else {
                                // Any other code shows the server's own description.
                                showXDialog(bean.getDesc());
                            }
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showXDialog("加载数据发生错误");
                        }
                    });
                }
            }
        });
        bankThread.start();
    }

    /**
     * Loads a JSON object whose keys are province names and whose values are arrays of city names,
     * and copies it into map on a worker thread. The form is only revealed when at least one
     * province was read.
     */
    private void showBindView() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                JSONObject json;
                try {
                    json = LoginInterface.getCity(YiPayActivity.this);

                    for (@SuppressWarnings("rawtypes")
                    Iterator it = json.keys(); it.hasNext();) {
                        String prov = it.next().toString();
                        JSONArray cityarray = json.getJSONArray(prov);
                        List<String> listvalue = new ArrayList<String>();
                        for (int i = 0; i < cityarray.length(); i++) {
                            listvalue.add((String) cityarray.get(i));
                        }
                        // Entries are added to whatever map already holds, so a repeated load
                        // overwrites provinces with the same key instead of clearing the map.
                        map.put(prov, listvalue);
                    }
                    // With an empty table nothing is posted, so the progress bar stays up and the
                    // form stays hidden.
                    if (map.size() != 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                topProgressBar.setVisibility(View.GONE);
                                mainSc.setVisibility(View.VISIBLE);
                                newCardLl.setVisibility(View.VISIBLE);
                                hasCardLl.setVisibility(View.GONE);
                                // Calls the province listener set in initBindView for the current
                                // position, because any earlier selection callback ran while map
                                // was still empty and left the city spinner unfilled.
                                provinceSp.getOnItemSelectedListener().onItemSelected(provinceSp, null,
                                        provinceSp.getSelectedItemPosition(), 0);
                            }
                        });

                    }
                } catch (JSONException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showXDialog("加载数据发生错误");
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * The array and list orders match, so a spinner position also indexes bankNames and provNames.
     */
    private void initParams() {
        records = new ArrayList<BankBean>();
        rechargeMoney = getIntent().getExtras().getFloat("money");
        bnum = getIntent().getIntExtra("bnum", 0);

        bankList = GameContains.getList(GameContains.bankTypeMap);
        bankNames = new String[bankList.size()];
        // toArray fills the given array when it is large enough, so the array made one line
        // earlier is the one returned.
        bankNames = bankList.toArray(bankNames);

        provList = GameContains.getProvinceList();
        provNames = new String[provList.size()];
        provNames = provList.toArray(provNames);
    }

    /**
     * The scroll view stays hidden and the top progress bar shows until one of the loads finishes.
     */
    private void initView() {
        topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
        mainSc = (ScrollView) findViewById(R.id.id_sc_main);
        mainSc.setVisibility(View.GONE);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        tipLl = (LinearLayout) findViewById(R.id.ll_tip);
        cancelTipTv = (TextView) findViewById(R.id.tv_cancel_tip);
        nextBtn = (Button) findViewById(R.id.btn_next);
        rechargeTv = (TextView) findViewById(R.id.tv_recharge_money);
        // The pattern gives at least one integer digit and exactly two decimals, for example 5
        // becomes "5.00" and 0.5 becomes "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        rechargeTv.setText(decimalFormat.format(rechargeMoney) + "元");
        balanceTv = (TextView) findViewById(R.id.id_tv_balance);
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        cancelTipTv.setOnClickListener(this);
        titleTv.setText(R.string.dianhuachongzhi);
        initBindView();
        initCardView();
    }

    private void initCardView() {
        hasCardLl = (LinearLayout) findViewById(R.id.id_ll_has_card);
        cardSp = (Spinner) findViewById(R.id.id_sp_card);
    }

    private void initBindView() {
        newCardLl = (LinearLayout) findViewById(R.id.id_ll_new_card);
        cardNoEt = (EditText) findViewById(R.id.id_et_card_no);
        cardNameEt = (EditText) findViewById(R.id.id_et_card_name);
        bankSp = (Spinner) findViewById(R.id.id_sp_bank);
        provinceSp = (Spinner) findViewById(R.id.id_sp_pro);
        citySp = (Spinner) findViewById(R.id.id_sp_city);
        bindNextBtn = (Button) findViewById(R.id.id_btn_next_new);

        PublicMethod.bankCardInput(cardNoEt);
        bindNextBtn.setOnClickListener(this);
        // Defaults bankName to the first bank's key, so a bind works even if the bank spinner
        // never reports a selection; getIntKey looks the key up by the displayed name.
        bankName = GameContains.getIntKey(GameContains.bankTypeMap, bankNames[0]) + "";
        adapter = new ArrayAdapter<String>(YiPayActivity.this, android.R.layout.simple_spinner_item, bankList);
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
        bankSp.setAdapter(adapter);

        bankSp.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bankName = GameContains.getIntKey(GameContains.bankTypeMap, bankNames[position]) + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // provName defaults to the first province; cityName has no default and is only set by the
        // city spinner's listener.
        provName = provNames[0];
        adapter = new ArrayAdapter<String>(YiPayActivity.this, android.R.layout.simple_spinner_item, provList);
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
        provinceSp.setAdapter(adapter);
        provinceSp.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the province name and the city list in step with the province spinner.
                provName = provNames[position];
                changprov(provNames[position]);
            }

            private void changprov(String key) {
                // Does nothing while map is empty; showBindView later calls this listener again
                // once the table is loaded.
                if (map.isEmpty() != true) {
                    cityList = map.get(key);
                    // cityNames has the same order as the new city adapter, so the city listener
                    // can index it by position.
                    cityNames = new String[cityList.size()];
                    cityNames = cityList.toArray(cityNames);
                    adapter = new ArrayAdapter<String>(YiPayActivity.this, android.R.layout.simple_spinner_item, cityList);
                    adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
                    citySp.setAdapter(adapter);

                    citySp.setOnItemSelectedListener(new OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            cityName = cityNames[position];
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
    }
    /**
     * Created on the main thread, so its messages and posted runnables run there. Message 1 is a
     * successful bind: it toasts the server's text and reloads the bound cards. Message 2 shows
     * the failure text in a dialog.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(YiPayActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    showBankSpinner();
                    break;
                case 2:
                    showXDialog((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hold the latest worker of each kind so that a new request can interrupt the one before it.
     */
    Thread bankThread;
    /**
     * Maps province name to its city names; showBindView fills it and the province listener reads
     * it.
     */
    HashMap<String, List<String>> map = new HashMap<String, List<String>>();
    Thread rechargeThread;

    /**
     * Requests a pre-order for rechargeMoney with the current rid; on code 0 the response data is
     * the string that yilianPay parses and hands to the plug-in.
     */
    private void toRecharge() {
        if (rechargeThread != null && rechargeThread.isAlive()) {
            rechargeThread.interrupt();
            rechargeThread = null;
        }
        rechargeThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // rechargeMoney + "" gives Java's float text, so 50f is sent as "50.0".
                final NetDataBean bean = UserProtocal.getInstance()
                        .addMoneyDNAWeb("20", "00", rechargeMoney + "", "", rid, 0, preferences);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (bean.getCode() == 0) {

                            String respno = (String) bean.getData();
                            yilianPay(respno);

                        } else {
                            showXDialog(bean.getDesc());
                        }
                    }
                });

            }

        });
        rechargeThread.start();
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one with a toast. The
     * EditText values are read here on the main thread before the worker thread starts, and the
     * thread uses these locals.
     */
    public void bindBank() {
        String cardNo = cardNoEt.getText().toString();
        String cardName = cardNameEt.getText().toString();
        if (StringUtil.isEmpty(bankName)) {
            Toast.makeText(this, R.string.please_input_bankname, Toast.LENGTH_LONG).show();
        } else if (StringUtil.isEmpty(cardNo)) {
            Toast.makeText(this, R.string.please_input_bankcardid, Toast.LENGTH_LONG).show();
        } else if (StringUtil.isEmpty(cardName)) {
            Toast.makeText(this, R.string.please_input_bankname, Toast.LENGTH_LONG).show();
        } else if (StringUtil.isEmpty(provName)) {
            Toast.makeText(this, R.string.please_input_bankprov, Toast.LENGTH_LONG).show();
        } else if (StringUtil.isEmpty(cityName)) {
            Toast.makeText(this, R.string.please_input_bankcity, Toast.LENGTH_LONG).show();
        } else if (!StringUtil.isEmpty(bankName) && !StringUtil.isEmpty(cardNo)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    JSONObject bindIDjson;

                    try {
                        // bankName, provName and cityName are fields, so the worker sends whatever
                        // they hold when this line runs.
                        bindIDjson = LoginInterface.bindBank(YiPayActivity.this, bankName, cardNo, cardName, provName, cityName);
                        String code = bindIDjson.getString("code");
                        String desc = bindIDjson.getString("desc");
                        Message msg = new Message();
                        // The server code is compared as text; "0" leads to message 1 and anything
                        // else to message 2, both carrying the server's desc.
                        if (code.equals("0")) {
                            msg.what = 1;
                            msg.obj = desc;
                        } else {
                            msg.what = 2;
                            msg.obj = desc;
                        }
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = "绑定银行卡失败";
                        handler.sendMessage(msg);
                    }

                }
            }).start();
        } else {
            Toast.makeText(YiPayActivity.this, R.string.usercenter_notnull, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 易联支付配置
     */
    private void yilianPay(String response) {
        // A RetCode of "0000" is treated as success; only then is the rest of the object forwarded
        // to the plug-in.
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("RetCode")
                    && "0000".equals(json.getString("RetCode"))) {
                // 移除返回值中的RetCode和RetMsg
                json.remove("RetCode");
                json.remove("RetMsg");

                // After RetCode and RetMsg are removed, the remaining fields are passed unchanged
                // as the plug-in's "upPay.Req" extra.
                String upPayReqString = json.toString();
                Log.i("test", "请求易联支付插件，参数：" + upPayReqString);
                // 设置调用易联支付插件必需的参数
                Intent intent = new Intent(this, PayecoPluginLoadingActivity.class);
                // 获取的预下单参数
                intent.putExtra("upPay.Req", upPayReqString);
                // 商户广播
                intent.putExtra("Broadcast", "com.merchant.demo.broadcast");
                // 支付平台环境
                intent.putExtra("Environment", "01");
                // The "Broadcast" extra names the action that the plug-in's result arrives on; it
                // matches the filter registered in registerPayecoPayBroadcastReceiver and the
                // check in the receiver.
                startActivity(intent);
            } else if (json.has("RetMsg")) {
                showXDialog(json.getString("RetMsg"));
            } else {

                showXDialog("返回数据有误:" + response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showXDialog("返回数据有误:" + response);
        }
    }

    private void registerPayecoPayBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        // Same action string as the "Broadcast" extra given to the plug-in, so its result reaches
        // this receiver.
        filter.addAction("com.merchant.demo.broadcast");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // From API 33 (TIRAMISU) the exported flag is passed. RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts sent from within this app, such as the plug-in's result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payecoPayBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payecoPayBroadcastReceiver, filter);
        }
    }

    private void unRegisterPayecoPayBroadcastReceiver() {
        // Setting the field to null after unregistering makes a second call a no-op.
        if (payecoPayBroadcastReceiver != null) {
            unregisterReceiver(payecoPayBroadcastReceiver);
            payecoPayBroadcastReceiver = null;
        }
    }

    private void registResultBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        // Listens for the recharge result action with the FinishBroadcastReceiver created in the
        // field initializer.
        filter.addAction("yipay_recharge_result");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultBroadcastReceiver, filter);
        }
    }

    private void unRegisterResultBroadcastReceiver() {
        if (resultBroadcastReceiver != null) {
            unregisterReceiver(resultBroadcastReceiver);
            resultBroadcastReceiver = null;
        }
    }

    /**
     * Handles the plug-in's result: it checks the action, reads the "upPay.Rsp" extra, forwards
     * every field to the server on an AsyncTask, and opens ResultActivity straight away.
     */
    private void initPayecoPayBroadcastReceiver() {
        payecoPayBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 接收广播
                final String action = intent.getAction();
                if (!"com.merchant.demo.broadcast".equals(action)) {
                    Log.e("test", "接收到广播，但与注册的名称不一致["+action+"]");
                    return ;
                }

                // 获取支付插件处理结果
                String result = intent.getExtras().getString("upPay.Rsp");
                Log.i("test", "接收到广播内容：" + result);

                final String notifyParams = result;
                // 这里开启线程处理，因为访问网络
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        String respString = null;
                        try {
                            // 解析收到的内容，组织通知提交给商户服务器进行处理
                            JSONObject reqJsonParams = new JSONObject(notifyParams);

                            ArrayList<NameValuePair> reqParams = new ArrayList<NameValuePair>();
                            for (@SuppressWarnings("rawtypes")
                            Iterator it = reqJsonParams.keys(); it.hasNext();) {
                                String key = (String) it.next();
                                // getString turns non-string values into text, so every field is
                                // sent as a form value.
                                String value = reqJsonParams.getString(key);
                                reqParams.add(new BasicNameValuePair(key, value));
                            }
                            // 组织好请求参数发送给商户服务器进行处理
                            Log.i("test", "正在请求：");
                            // Stays null when the status is not 200 or an exception occurs, which
                            // makes onPostExecute log a failure.
                            respString = httpComm(
                                    "https://www.lottery-service.example/phpu/dnareceiveapp.phpx",
                                    reqParams);
                        } catch (JSONException e) {
                            Log.e("test", "解析处理失败！", e);
                            e.printStackTrace();
                        } catch (Exception e) {
                            Log.e("test", "通知失败，通讯发生异常", e);
                            e.printStackTrace();
                        }
                        return respString;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        if (result == null) {
                            Log.e("test", "通知失败！");
                        } else {
                            Log.i("test", "响应数据：" + result);

                            try {
                                // A reply with RetMsg is toasted; any other JSON reply is toasted
                                // and logged in raw form.
                                JSONObject json = new JSONObject(result);
                                if (json.has("RetMsg")) {
                                    Toast.makeText(YiPayActivity.this,
                                            json.getString("RetMsg"),
                                            Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    Toast.makeText(YiPayActivity.this,
                                            "返回数据有误:" + result,
                                            Toast.LENGTH_LONG)
                                            .show();
                                    Log.e("test", "返回数据有误:" + result);
                                }
                            } catch (JSONException e) {
                                Log.e("test", "解析处理失败！", e);
                                e.printStackTrace();
                            }
                        }
                    }
                }.execute();

                // Started right after execute, without waiting for the server notification, and
                // given the plug-in's raw result string.
                final Intent resultIntent = new Intent(YiPayActivity.this, ResultActivity.class);
                resultIntent.putExtra("result", result);
                startActivity(resultIntent);
            }
        };
    }

    // 以x-www-form-urlencoded方式提交
    private String httpComm(String reqUrl, ArrayList<NameValuePair> reqParams)
            throws IOException {
        // Posts the pairs as a UTF-8 form. Only a 200 status returns the body; other codes are
        // logged and return null. IOException reaches the caller.
        String respString = null;
        HttpPost httpPost = new HttpPost(reqUrl);
        HttpEntity entity = new UrlEncodedFormEntity(reqParams, "UTF-8");
        httpPost.setEntity(entity);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse httpResp = httpClient.execute(httpPost);
            int statecode = httpResp.getStatusLine().getStatusCode();
            if (statecode == 200) {
                respString = EntityUtils.toString(httpResp.getEntity());
            } else {
                Log.e("test", "通讯发生异常，响应码[" + statecode + "]");
            }
        } finally {
            // Each call builds its own client, so its connection manager is shut down in finally
            // whether the request succeeds or throws.
            httpClient.getConnectionManager().shutdown();
        }
        return respString;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: next pays with the current rid, back closes the activity, the
        // cancel text hides the tip, and the new-card button validates and binds.
        switch (v.getId()) {
            case R.id.btn_next:
                toRecharge();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_cancel_tip:
                tipLl.setVisibility(View.GONE);
                break;
            case R.id.id_btn_next_new:
                bindBank();
            default:
                break;
        }
    }

}
