package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.prirara.bean.RebateBean;
import com.prirara.config.GameConfig;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 设置返点: one cell per game of a module, its name and an input (R.id.et_content) holding the
 * game's rebate. SetRebateActivity reads each cell's input on submit and writes it back into the
 * cell's RebateBean (getItem).
 */
public class SetRebateAdapter extends BaseAdapter {
    private Context context;
    private List<RebateBean> rebateList;

    public SetRebateAdapter(Context context, List<RebateBean> rebateList) {
        this.context = context;
        this.rebateList = rebateList;
    }

    @Override
    public int getCount() {
        return rebateList == null ? 0 : rebateList.size();
    }

    @Override
    public Object getItem(int position) {
        return rebateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_set_rebate, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rateEt = (EditText) convertView.findViewById(R.id.et_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RebateBean bean = rebateList.get(position);
        holder.nameTv.setText(GameConfig.getGameName(bean.getGameId()));
        holder.rateEt.setText(formatRate(bean.getRebate()));
        return convertView;
    }

    /** A rate without a needless ".0" (5.0 shows as 5, 2.5 as 2.5). */
    static String formatRate(double rate) {
        if (rate == Math.rint(rate)) {
            return String.valueOf((long) rate);
        }
        return String.valueOf(rate);
    }

    private class ViewHolder {
        TextView nameTv;
        EditText rateEt;
    }
}
