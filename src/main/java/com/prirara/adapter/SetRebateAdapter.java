package com.prirara.adapter;

import android.content.Context;

import com.prirara.bean.RebateBean;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 设置返点: one cell per game of a module, its name and an input (R.id.et_content) holding the
 * game's rebate. SetRebateActivity reads each cell's input on submit and writes it back into the
 * cell's RebateBean (getItem).
 */
public class SetRebateAdapter extends RebateGridAdapter {

    public SetRebateAdapter(Context context, List<RebateBean> rebateList) {
        super(context, rebateList, R.layout.item_set_rebate, R.id.et_content, "");
    }
}
