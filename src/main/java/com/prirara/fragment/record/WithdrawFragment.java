/*
 * Runs the withdrawal screen: when the view is created it sends two independent GET requests, one
 * loading the user's bank cards and showing the first as the target card, the other loading the
 * withdrawable balance into mBalance. Tapping the card label opens SelectCardActivity, and its
 * result replaces bankBeanList and rid. A text watcher keeps the amount to two decimals and
 * compares it with mBalance. The withdraw button runs a chain of checks before POSTing name,
 * amount and rid. Every request is queued under TAG, and onStop passes TAG to
 * cancelPendingRequests and closes the progress HUD.
 */
package com.prirara.fragment.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.withdraw.SelectCardActivity;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.BankBean;
import com.prirara.config.BizTypeUtil;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.util.CallServicePhoneConfirm;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WithdrawFragment extends BaseNFragment implements View.OnClickListener {
    /**
     * Serves both as the log tag and as the queue tag for every request, which onStop uses to
     * cancel pending ones.
     */
    private final String TAG = "WithdrawFragment";

    /**
     * Set by the bank-list response or replaced by the list returned from the card picker, and
     * sent back to the picker. It is null until one of these happens.
     */
    private List<BankBean> bankBeanList;
    private TextView bankCardTv;
    private TextView balanceTv;
    private TextView withdrawTv;
    private EditText userNameEt;
    private EditText moneyEt;
    private Button withdrawBtn;
    private TextView hasProblemTv;
    private SVProgressHUD mProgressDialog;

    /**
     * Id of the chosen card, sent with the withdrawal. It stays 0 until a card list loads or a
     * card is picked.
     */
    private int rid;
    /**
     * Withdrawable balance, clamped to at least 0. It stays 0 until the money response arrives, so
     * the watcher and submit checks treat the balance as zero before then.
     */
    private double mBalance;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked, so any result carrying extras is applied.
        // The label is the bank name plus the last four characters of the card id, e.g. an id
        // ending in 1234 shows "Name(1234) ". This needs an id of at least four characters.
        if (data != null) {
            Bundle bundle = data.getExtras();
            bankBeanList = (List<BankBean>) bundle.get("BANK_LIST");
            // The extra comes back as an Object, and the cast unboxes it to int.
            int pos = (int) bundle.get("BANK_POS");
            BankBean bankBean = bankBeanList.get(pos);
            if (bankBean != null) {
                rid = bankBean.getRid();
                bankCardTv.setText(BizTypeUtil.getBankName(bankBean.getCode()) + "("
                        + bankBean.getBankcardid().substring(bankBean.getBankcardid().length() - 4) + ") ");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_withdraw;
    }

    @Override
    protected void findViews(View view) {
        mProgressDialog = new SVProgressHUD(getActivity());
        bankCardTv = (TextView) view.findViewById(R.id.tv_bank_card);
        balanceTv = (TextView) view.findViewById(R.id.tv_balance);
        withdrawTv = (TextView) view.findViewById(R.id.tv_withdrawals);
        userNameEt = (EditText) view.findViewById(R.id.et_username);
        moneyEt = (EditText) view.findViewById(R.id.et_money);
        withdrawBtn = (Button) view.findViewById(R.id.btn_withdraw);
        hasProblemTv = (TextView) view.findViewById(R.id.tv_has_problem);
    }

    @Override
    protected void initialization() {
    }

    @Override
    protected void bindEvent() {
        moneyEt.addTextChangedListener(moneyTextWatcher);
        bankCardTv.setOnClickListener(this);
        withdrawTv.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);
        hasProblemTv.setOnClickListener(this);
    }

    @Override
    protected void onCreateView() {
        // The two requests run independently, so either response may arrive first.
        httpGetBankList();
        httpGetMoneyInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the HUD before cancelling, so a HUD shown by submitWithdraw does not stay up when
        // its response is cancelled.
        dismissSVGProgressDialog();
        VolleyController.getInstance(getActivity()).cancelPendingRequests(TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Http请求用户银行卡列表
     */
    private void httpGetBankList() {
        String url = ProtocolConfig.getUserBankInfoPath();
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                ResponseResult result = new ResponseResult(response);
                try {
                    // On success the list is rebuilt from the parsed records and the first card
                    // becomes the default. An empty list makes get(0) throw, and the catch turns
                    // that into the parse-failure toast.
                    if (result.isReqCodeSuccess()) {
                        bankBeanList = new ArrayList<BankBean>();
                        bankBeanList.addAll(BankBean.getRecords(result.getRow()));
                        // 默认显示第一项
                        BankBean bankBean = bankBeanList.get(0);
                        rid = bankBean.getRid();
                        bankCardTv.setText(BizTypeUtil.getBankName(bankBean.getCode()) + "("
                                + bankBean.getBankcardid().substring(bankBean.getBankcardid().length() - 4) + ") ");
                    } else if (result.isReqCodeNoLogin()) {
                        showShortToast("登录信息已过期，请重新登录！");
                        getActivity().startActivity(new Intent(getActivity(), UserLogin.class));
                    } else {
                        showShortToast(result.getDesc());
                    }
                } catch (Exception e) {
                    showShortToast("数据解析失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showShortToast(VolleyErrorHelper.getMessage(error));

            }
        });
        // Every request carries the stored app token as its cookie.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    /**
     * Http获取提现金额信息
     */
    private void httpGetMoneyInfo() {
        String url = ProtocolConfig.getWithdrawMoneyPath();
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                ResponseResult result = new ResponseResult(response);
                try {
                    if (result.isReqCodeSuccess()) {
                        // The row is cast to a JSONObject. A missing "dmoney" key throws and
                        // reaches the catch below.
                        JSONObject json = (JSONObject) result.getRow();
                        mBalance = json.getDouble("dmoney");
                        mBalance = mBalance <= 0 ? 0 : mBalance;
                        balanceTv.setText("可提现金额￥" + mBalance + ", ");

                        // A balance from 1 up to but not including 10 is filled into the field and
                        // locks it, so the whole balance must be withdrawn. For example, 7.5 fills
                        // "7.5". Setting the text also fires the watcher.
                        if (mBalance < 10 && mBalance >= 1) {
                            // 小于10元的话, 自动填充账号余额
                            moneyEt.setText(mBalance + "");
                            moneyEt.setEnabled(false);
                            if (mBalance != 0) {
                                Toast.makeText(getActivity(), "您的提现金额低于10元，需一次性提清！", Toast.LENGTH_LONG).show();
                            }
                        } else if (mBalance < 1 && mBalance != 0) {
                            Toast.makeText(getActivity(), "暂不支持1元以下的提款！", Toast.LENGTH_LONG).show();
                        }
                    } else if (result.isReqCodeNoLogin()) {
                        showShortToast("登录信息已过期，请重新登录！");
                        getActivity().startActivity(new Intent(getActivity(), UserLogin.class));
                    } else {
                        showShortToast(result.getDesc());
                    }
                } catch (Exception e) {
                    showShortToast("数据解析失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showShortToast(VolleyErrorHelper.getMessage(error));

            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    private void submitWithdraw(String nameStr, String moneyStr, int rid) {
        // The HUD is shown before queuing the request. Both the success and error paths dismiss
        // it.
        mProgressDialog.showWithStatus("提款信息提交中...");
        String url = ProtocolConfig.getDrawMoneyPath();
        final HashMap<String, String> params = new HashMap<>();
        params.put("realName", nameStr);
        params.put("tkMoney", moneyStr);
        // tkType is always sent as "0". rid goes out as its decimal string.
        params.put("tkType", "0");
        params.put("rid", "" + rid);
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                // The HUD is closed before parsing, so it is gone whatever the outcome. On
                // success, the server's desc text is shown in a dialog.
                dismissSVGProgressDialog();
                ResponseResult result = new ResponseResult(response);
                try {
                    if (result.isReqCodeSuccess()) {
                        dismissSVGProgressDialog();
                        showXDialog(result.getDesc());
                    } else if (result.isReqCodeNoLogin()) {
                        showShortToast("登录信息已过期，请重新登录！");
                        getActivity().startActivity(new Intent(getActivity(), UserLogin.class));
                    } else {
                        showShortToast(result.getDesc());
                    }
                } catch (Exception e) {
                    showShortToast("数据解析失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissSVGProgressDialog();
                showShortToast(VolleyErrorHelper.getMessage(error));

            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    /**
     * The isShowing guard lets onStop and the callbacks call this whether or not the HUD is up.
     */
    private void dismissSVGProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public TextWatcher moneyTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable edt) {
            // Editing edt inside afterTextChanged fires the watcher again, so each fix below is
            // followed by a fresh pass over the changed text.
            String text = edt.toString();
            int posDot = text.indexOf(".");
            // A leading dot gets a zero in front, e.g. ".5" becomes "0.5".
            if (posDot == 0) {
                edt.insert(0, "0");
            } else if (posDot > 0) {
                // Digits after the dot are cut to two, one character per pass. For example,
                // "12.345" has posDot 2 and 6-2-1 = 3 decimals, so index 5 is deleted, giving
                // "12.34".
                if (text.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
            // An empty field leaves the balance label as it was.
            if (StringUtil.isNotEmpty(edt.toString())) {
                double money = Double.parseDouble(edt.toString());
                // An amount over the balance turns the label red and hides the withdraw-all link.
                // Otherwise the grey balance text and the link come back.
                if (money > mBalance) {
                    balanceTv.setText("输入金额超过可提现余额");
                    balanceTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.tv_red));
                    ViewUtil.setViewVisible(false, withdrawTv);
                } else {
                    balanceTv.setText("可提现金额￥" + mBalance + ", ");
                    balanceTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.tv_grey));
                    ViewUtil.setViewVisible(true, withdrawTv);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank_card:
                // Request code 123 is sent, but onActivityResult ignores it. RID tells the picker
                // which card is current.
                Intent intent = new Intent(getActivity(), SelectCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BANK_LIST", (Serializable) bankBeanList);
                bundle.putInt("RID", rid);
                intent.putExtras(bundle);
                startActivityForResult(intent, 123);
                break;

            case R.id.tv_withdrawals:
                // Fills in the whole balance. Setting the text fires the watcher, which resets the
                // label.
                moneyEt.setText(mBalance + "");
                break;

            // 提交申请
            case R.id.btn_withdraw:
                String nameStr = userNameEt.getText().toString().trim();
                String moneyStr = moneyEt.getText().toString().trim();
                if (StringUtil.isEmpty(nameStr)) {
                    Toast.makeText(getActivity(), "真实姓名不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtil.isEmpty(moneyStr)) {
                    Toast.makeText(getActivity(), "提现金额不能为空！", Toast.LENGTH_LONG).show();
                    break;
                }
                // The 10-yuan minimum applies only when the balance is at least 10. Below 10,
                // smaller amounts pass this check.
                if (Float.parseFloat(moneyStr) < 10 && mBalance >= 10) {
                    Toast.makeText(getActivity(), "单笔提现金额最少10元！", Toast.LENGTH_LONG).show();
                    break;
                }
                // The order of the checks matters. With balance 25 and amount 5, the minimum check
                // rejects first. With balance 0 and amount 5, the minimum check is skipped because
                // the balance is under 10, and this check rejects. With balance 7.5 and amount
                // 7.5, every check passes.
                if (mBalance == 0) {
                    Toast.makeText(getActivity(), "您的可提现金额为0，不能提现！", Toast.LENGTH_LONG).show();
                    break;
                }
                // A positive balance under 1 lets amounts below 10 past the minimum check, and
                // they are stopped here.
                if (Double.parseDouble(moneyStr) < 1) {
                    Toast.makeText(getActivity(), "暂不支持1元以下的提款！", Toast.LENGTH_LONG).show();
                    break;
                }
                // Blocks amounts over the balance, the same condition that turns the label red in
                // the watcher.
                if (Double.parseDouble(moneyStr) > mBalance) {
                    Toast.makeText(getActivity(), "您提现的金额大于您的可提现余额！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // 提交提现申请
                submitWithdraw(nameStr, moneyStr, rid);
                break;

            case R.id.tv_has_problem:
                // Opens the customer-service phone confirmation.
                CallServicePhoneConfirm.phoneKefu(getActivity());
                break;
        }
    }
}
