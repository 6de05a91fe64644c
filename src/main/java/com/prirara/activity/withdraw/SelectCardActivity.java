/*
 * Lists the user's bank cards for a withdrawal and returns the chosen one to the caller.
 * initialization reads the card id "RID" and the list "BANK_LIST" from the intent, and loadData
 * then builds the adapter from them, marking the card whose rid matches. A footer row opens
 * BindBankActivity. While the receiver is registered, a broadcast with the bank-list action
 * re-fetches the cards over Volley and rebuilds the list. Tapping a card returns the list and its
 * position with result code 123.
 */
package com.prirara.activity.withdraw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.usercenter.bank.BindBankActivity;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.BankBean;
import com.prirara.config.BizTypeUtil;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectCardActivity extends BaseNActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "SelectCardActivity";
    private SmoothProgressBar topProgressBar;
    private ImageButton backBtn;
    private TextView titleTv;
    private ListView bankLv;
    private BankAdapter bankAdapter;
    private View footView;
    /**
     * Starts as the list passed in and is replaced by a new list after each successful refresh;
     * this current list is what gets returned to the caller.
     */
    private List<BankBean> bankBeanList;
    /**
     * The id of the currently selected card; Bundle.getInt yields 0 when "RID" is absent, so no
     * card is checked unless some card's rid is 0.
     */
    private int rid;


    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_select_card);
    }

    @Override
    protected void findViews() {
        topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
        topProgressBar.setVisibility(View.GONE);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        bankLv = (ListView) findViewById(R.id.lv_bank);
        // The footer reuses the card row layout with its checkbox hidden, so it looks like one
        // more row that binds a new card.
        footView = LayoutInflater.from(this).inflate(R.layout.listitem_select_card, null);
        TextView tvCardInfo = (TextView) footView.findViewById(R.id.tv_card_info);
        tvCardInfo.setText("使用新卡提现");
        CheckBox mCb = (CheckBox) footView.findViewById(R.id.cb_card);
        mCb.setVisibility(View.GONE);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without expecting a result; the list only updates if the bank-list
                // broadcast later arrives.
                Intent intent = new Intent(SelectCardActivity.this, BindBankActivity.class);
                startActivity(intent);
            }
        });
        titleTv.setText("选择银行卡");
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void initialization() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            rid = bundle.getInt("RID");
            bankBeanList = (List<BankBean>) bundle.getSerializable("BANK_LIST");
        }
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void doMoreInOnCreate() {
        // Relies on initialization having already read bankBeanList and rid from the extras.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on the first resume; while registered, a bank-list broadcast makes this
        // screen fetch the cards again.
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request queued under TAG so the listeners do not touch views after the
        // activity is gone.
        VolleyController.getInstance(this).cancelPendingRequests(TAG);
        unregisterReceiver(mBroadcastReceiver);
    }

    private void loadData() {
        // A new adapter is built on each call because a refresh replaces bankBeanList, and the old
        // adapter would still hold the previous list.
        bankAdapter = new BankAdapter(this, bankBeanList, rid);
        bankLv.setAdapter(bankAdapter);
        // Removing first keeps repeated calls after a refresh from adding the footer twice.
        bankLv.removeFooterView(footView);
        bankLv.addFooterView(footView);
        bankLv.setOnItemClickListener(this);
    }

    /**
     * Fetches the user's cards with a GET request authenticated by the stored app token, showing
     * the top progress bar while it runs.
     */
    private void initBankList() {
        topProgressBar.setVisibility(View.VISIBLE);
        String url = ProtocolConfig.getUserBankInfoPath();
        LogUtils.d(TAG, "Http请求链接:" + url);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                topProgressBar.setVisibility(View.GONE);
                ResponseResult result = new ResponseResult(response);
                // Parsing errors from the response rows are caught here and reported as a
                // data-parse failure instead of crashing.
                try {
                    if (result.isReqCodeSuccess()) {
                        bankBeanList = new ArrayList<>();
                        bankBeanList.addAll(BankBean.getRecords(result.getRow()));
                        topProgressBar.setVisibility(View.GONE);
                        loadData();
                    } else if (result.isReqCodeNoLogin()) {
                        showShortToast("登录信息已过期，请重新登录！");
                        Intent intent = new Intent(SelectCardActivity.this, UserLogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        showXDialog(result.getDesc());
                    }
                } catch (Exception e) {
                    showShortToast("数据解析失败");
                }
            }
        };

        // Network or server errors hide the progress bar and show a message derived from the
        // Volley error.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                topProgressBar.setVisibility(View.GONE);
                showShortToast(VolleyErrorHelper.getMessage(error));
            }
        };
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
                responseListener, errorListener);
        request.setCookie(appSp.getAppToken());
        // Tagging with TAG lets onDestroy cancel this request.
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }


    private void registerBroadcast() {
        // onResume runs every time the screen returns to the front, so this flag keeps the
        // receiver from being registered more than once.
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.prirara.activity.usercenter.bank.BankListActivity");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private boolean isReceiverRegistered = false;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Any broadcast matching the filter triggers a fresh server fetch; the intent's contents
        // are not read.
        @Override
        public void onReceive(Context context, Intent intent) {
            initBankList();
        }
    };

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The whole list is returned so the caller can look up the card by BANK_POS; since the
        // list has no header, the position indexes bankBeanList directly.
        bundle.putSerializable("BANK_LIST", (Serializable) bankBeanList);
        bundle.putSerializable("BANK_POS", position);
        intent.putExtras(bundle);
        // Callers must check for result code 123 rather than RESULT_OK.
        setResult(123, intent);
        finish();
    }

    class BankAdapter extends BaseAdapter {
        private Context context;
        private List<BankBean> bankBeanList;
        private int rid;

        public BankAdapter(Context context, List<BankBean> bankBeanList, int rid) {
            this.context = context;
            this.bankBeanList = bankBeanList;
            this.rid = rid;
        }

        @Override
        public int getCount() {
            return bankBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return bankBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_select_card, parent, false);
                viewHolder.cardInfoTv = (TextView) convertView.findViewById(R.id.tv_card_info);
                viewHolder.cardCb = (CheckBox) convertView.findViewById(R.id.cb_card);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BankBean bankBean = bankBeanList.get(position);
            // Shows the bank name for the card's code plus the last four characters of the card
            // number, for example "6222000011112345" becomes "(2345) " after the name.
            viewHolder.cardInfoTv.setText(BizTypeUtil.getBankName(bankBean.getCode()) + "(" + bankBean.getBankcardid().
                    substring(bankBean.getBankcardid().length() - 4) + ") ");
            // Set on every bind, not only on inflation, because recycled rows would otherwise keep
            // the previous card's checked state.
            viewHolder.cardCb.setChecked(bankBean.getRid() == rid);
            return convertView;
        }

        class ViewHolder {
            TextView cardInfoTv;
            CheckBox cardCb;
        }
    }
}
