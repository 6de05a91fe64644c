/*
 * Binds a ranking table in which each bean becomes one row of seven text columns, from the team
 * name through the rank; every value is shown as the string the bean returns, with no parsing.
 */
package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.LqbfVsRankBean;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 篮球对战-排名
 */

public class BasketBallVsRankAdapter extends BaseAdapter {
    private List<LqbfVsRankBean> userBeanList;
    private Context context;

    /**
     * The list is stored by reference and can later be swapped through refresh.
     */
    public BasketBallVsRankAdapter(List<LqbfVsRankBean> userBeanList, Context context) {
        this.userBeanList = userBeanList;
        this.context = context;
    }

    /**
     * A null list is ignored and the current rows stay; a non-null list replaces the old one and
     * triggers a rebind.
     */
    public void refresh(List<LqbfVsRankBean> userBeanList) {
        if (userBeanList != null) {
            this.userBeanList = userBeanList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Null entries are counted as well; their rows keep recycled content or the freshly
        // inflated layout.
        return userBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return userBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up once per inflated row and reused through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bb_vs_rank, null);
            viewHolder = new ViewHolder();
            viewHolder.tnameTv = (TextView) convertView.findViewById(R.id.tv_tname);
            viewHolder.s3Tv = (TextView) convertView.findViewById(R.id.tv_s3);
            viewHolder.s0Tv = (TextView) convertView.findViewById(R.id.tv_s0);
            viewHolder.j3Tv = (TextView) convertView.findViewById(R.id.tv_j3);
            viewHolder.j0Tv = (TextView) convertView.findViewById(R.id.tv_j0);
            viewHolder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.rankTv = (TextView) convertView.findViewById(R.id.tv_rank);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LqbfVsRankBean bean = userBeanList.get(position);
        // A null bean leaves the row untouched, so a recycled view keeps the text of whatever row
        // it showed before.
        if (bean != null) {
            viewHolder.tnameTv.setText(bean.getTname());
            viewHolder.s3Tv.setText(bean.getS3());
            viewHolder.s0Tv.setText(bean.getS0());
            viewHolder.j3Tv.setText(bean.getJ3());
            viewHolder.j0Tv.setText(bean.getJ0());
            viewHolder.statusTv.setText(bean.getStatus());

            viewHolder.rankTv.setText(bean.getRank());
        }
        return convertView;
    }

    class ViewHolder {
        TextView tnameTv;
        TextView s3Tv;
        TextView s0Tv;
        TextView j3Tv;
        TextView j0Tv;
        TextView statusTv;
        TextView rankTv;

    }
}
