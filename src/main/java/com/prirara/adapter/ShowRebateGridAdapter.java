package com.prirara.adapter;

import android.content.Context;

import com.prirara.bean.RebateBean;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 我的返点: one cell per game of a lottery group, its name and its rebate rate in percent.
 */
public class ShowRebateGridAdapter extends RebateGridAdapter {

    public ShowRebateGridAdapter(Context context, List<RebateBean> rebateList) {
        super(context, rebateList, R.layout.item_show_rebate, R.id.tv_rebate, "%");
    }
}
