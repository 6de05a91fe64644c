/*
 * Shows a purchase confirmation built once in the constructor: the multiple and amount, the total
 * to pay, an agreement checkbox, and a link to the agreement page. The buy button acts only while
 * the checkbox is ticked, and it starts ticked.
 */
package com.prirara.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.activity.common.WebActivity;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.Rules;
import com.elvito.PriraraAndroid.R;

public class GratuityDialog {
    private AlertDialog.Builder builder;
    private Activity activity;
    private AlertDialog alertDialog;

    /**
     * Mirrors the checkbox, which starts ticked, so the default here is true.
     */
    private boolean isChecked = true;

    private int num;
    private int mul;
    private float money;

    public GratuityDialog(Activity activity, int num, String mulStr, String moneyStr) {
        this.activity = activity;
        this.num = num;
        // Both strings must be numeric, or parseInt and parseFloat throw NumberFormatException out
        // of the constructor. For example, "3" and "2" give mul 3 and money 6.0.
        this.mul = Integer.parseInt(mulStr);
        this.money = mul * Float.parseFloat(moneyStr);

        this.builder = new AlertDialog.Builder(activity);
        this.builder.setCancelable(true);

        initView(activity);

        // create() comes after initView so the built dialog holds the view.
        alertDialog = builder.create();

    }

    public void setOkButtonOnClickListener(ButtonOnClickListener okButtonOnClickListener) {
        this.okButtonOnClickListener = okButtonOnClickListener;
    }

    //确定按钮监听器
    private ButtonOnClickListener okButtonOnClickListener;

    /**
     * 初始化对话框视图
     *
     * @param activity 上下文对象
     */
    private void initView(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_create_recommend, null);

        TextView tvBetInfo = (TextView) view.findViewById(R.id.tv_bet_info);
        tvBetInfo.setText(mul + "倍,金额" + money + "元");

        TextView tvTotalMoney = (TextView) view.findViewById(R.id.tv_total_money);
        // A num above zero adds nothing, while zero or less adds 0.1. So mul 3 at 2 each shows 6.0
        // with num 1 and 6.1 with num 0.
        float dis_money = num > 0 ? 0.0f : 0.1f;
        tvTotalMoney.setText("共需支付" + (money + dis_money) + "元");

        View btnSure = view.findViewById(R.id.btn_buy);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticked with no listener does nothing and keeps the dialog open. Ticked with a
                // listener runs it and then closes the dialog. Unticked shows a toast asking the
                // user to tick the agreement.
                if (isChecked) {
                    if (okButtonOnClickListener != null) {
                        okButtonOnClickListener.onButtonOnClick();
                        disMissDialog();
                    }
                } else {
                    Toast.makeText(activity, "请先勾选购买协议!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        CheckBox cbRule = (CheckBox) view.findViewById(R.id.cb_rule);
        cbRule.setChecked(true);
        cbRule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChecked = b;
            }
        });

        View btnToRule = view.findViewById(R.id.tv_rule);
        btnToRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户合买代购协议");
                // The agreement link is looked up in Rules.rules under "yhxy".
                bundle.putString("url", Rules.rules.get("yhxy"));
                Intent intent = new Intent(activity, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        builder.setView(view);

    }

    /**
     * 隐藏 AlertDialog
     */
    public void disMissDialog() {
        // Closes only when showing, so repeated calls do nothing.
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }


    /**
     * 调用此函数，显示AlertDialog
     */
    public void showDialog() {
        alertDialog.show();
    }


    public boolean isShowing() {
        return (alertDialog != null && alertDialog.isShowing());
    }

}
