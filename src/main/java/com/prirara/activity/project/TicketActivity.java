/*
 * Shows ticket-issuing details. It reads a ticket list, a prize-sent flag and a bonus amount from
 * the shared TicketData store, shows the bonus in a text view and the tickets in a list, and
 * closes when the back image is tapped.
 */
package com.prirara.activity.project;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.adapter.TicketAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.TicketInfo;
import com.prirara.util.DisplayUtil;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 出票详情界面
 */
public class TicketActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backImg;
    private ListView ticketLv;
    private TextView bonusTv;

    private boolean isSendPrize = false;
    private double taxMoney;
    private List<TicketInfo> ticketList;


    /**
     * The call order matters: initData uses both the views found in initView and the values loaded
     * in initParams.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        initParams();
        initView();
        initData();
    }

    private void initParams() {
        // Values come from TicketData by key. BONUS must be a numeric string and IS_SEND_PRIZE
        // must be non-null, or the parse or the Boolean unboxing throws here.
        ticketList = (List<TicketInfo>) TicketData.getInstance().get("TICKET");
        isSendPrize = (Boolean) TicketData.getInstance().get("IS_SEND_PRIZE");
        taxMoney = Double.parseDouble((String) TicketData.getInstance().get("BONUS"));
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.label_center);
        bonusTv = (TextView) findViewById(R.id.tv_ticket_bonus);
        backImg = (ImageView) findViewById(R.id.header_back);
        ticketLv = (ListView) findViewById(R.id.lv_ticket);

        // 初始化控件
        backImg.setVisibility(View.VISIBLE);

        backImg.setOnClickListener(this);
    }

    private void initData() {
        titleTv.setText("出票详情");
        // For example, a sent prize of 12.5 shows a red "12.5 " followed by a black 元. A sent
        // prize of zero or less shows plain 0.0元, and an unsent prize shows --.
        if (isSendPrize) {
            if (taxMoney > 0) {
                bonusTv.setText(Html.fromHtml(DisplayUtil.getRedString(taxMoney + " ") + DisplayUtil.getBlackString("元")));
            } else {
                bonusTv.setText("0.0元");
            }
        } else {
            bonusTv.setText("--");
        }
        // The adapter also receives isSendPrize, so rows can depend on the same flag as the
        // header.
        ticketLv.setAdapter(new TicketAdapter(TicketActivity.this, ticketList, isSendPrize));
    }


    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener, so any click closes the
        // screen.
        finish();
    }

}
