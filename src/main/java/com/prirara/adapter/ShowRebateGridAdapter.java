package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.RebateBean;
import com.prirara.config.GameConfig;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 我的返点: one cell per game of a lottery group, its name and its rebate rate in percent.
 */
public class ShowRebateGridAdapter extends BaseAdapter {
    private Context context;
    private List<RebateBean> rebateList;

    public ShowRebateGridAdapter(Context context, List<RebateBean> rebateList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_show_rebate, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rateTv = (TextView) convertView.findViewById(R.id.tv_rebate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RebateBean bean = rebateList.get(position);
        holder.nameTv.setText(GameConfig.getGameName(bean.getGameId()));
        holder.rateTv.setText(SetRebateAdapter.formatRate(bean.getRebate()) + "%");
        return convertView;
    }

    private class ViewHolder {
        TextView nameTv;
        TextView rateTv;
    }
}
