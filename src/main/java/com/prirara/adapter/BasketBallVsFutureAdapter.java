/*
 * Shows upcoming matches grouped into sections. Each outer position has a heading from descList
 * and its own inner ListView, filled by a fresh RowAdapter over that position's bean list. The two
 * lists are parallel, so descList entry n labels group n, while the outer count comes only from
 * the group list. Each inner row shows the match name, the two team names and the time of one
 * match.
 */
package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.bean.LqbfVsFutureBean;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 篮球对战-未来赛事
 */

public class BasketBallVsFutureAdapter extends BaseAdapter {
    /**
     * One inner list per section; its size sets how many rows the nested ListView shows.
     */
    private List<List<LqbfVsFutureBean>> userBeanList;
    private List<String> descList;
    private Context context;

    public BasketBallVsFutureAdapter(Context context, List<String> descList, List<List<LqbfVsFutureBean>> userBeanList) {
        this.userBeanList = userBeanList;
        this.descList = descList;
        this.context = context;
    }

    /**
     * Nothing changes unless both lists are non-null; if either is null the old pair is kept, so
     * headings and groups stay aligned.
     */
    public void refresh(List<String> descList, List<List<LqbfVsFutureBean>> userBeanList) {
        if (userBeanList != null && descList != null) {
            this.userBeanList = userBeanList;
            this.descList = descList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bb_vs_future, null);
            viewHolder = new ViewHolder();
            viewHolder.descTv = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.rowLv = (ListView) convertView.findViewById(R.id.lv_future_row);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // descList must have at least position + 1 entries; a shorter heading list throws
        // IndexOutOfBoundsException.
        viewHolder.descTv.setText(descList.get(position));
        List<LqbfVsFutureBean> beanList = userBeanList.get(position);
        // A new RowAdapter is built on every bind, because a recycled row may have shown a
        // different group; the inner ListView then rebuilds its rows from the new list.
        viewHolder.rowLv.setAdapter(new RowAdapter(beanList));
        return convertView;
    }

    class ViewHolder {
        TextView descTv;
        ListView rowLv;
    }

    /**
     * As an inner class it reuses the outer adapter's context for inflating rows.
     */
    class RowAdapter extends BaseAdapter {
        private List<LqbfVsFutureBean> futureBeanList;

        public RowAdapter(List<LqbfVsFutureBean> futureBeanList) {
            this.futureBeanList = futureBeanList;
        }

        @Override
        public int getCount() {
            return futureBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return futureBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ChildViewHolder viewHolder;
            if (view == null) {
                // Uses the same holder pattern as the outer rows: views are looked up only when a
                // row is first inflated.
                view = LayoutInflater.from(context).inflate(R.layout.item_bb_vs_future_row, null);
                viewHolder = new ChildViewHolder();
                viewHolder.ssTv = (TextView) view.findViewById(R.id.tv_match_name);
                viewHolder.gnameTv = (TextView) view.findViewById(R.id.tv_visit_team);
                viewHolder.cTv = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.hnameTv = (TextView) view.findViewById(R.id.tv_home_team);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) view.getTag();
            }

            // Entries are read with no null check, so every inner list must hold non-null beans.
            LqbfVsFutureBean bean = futureBeanList.get(i);
            viewHolder.ssTv.setText(bean.getSs());
            viewHolder.gnameTv.setText(bean.getGname());
            viewHolder.cTv.setText(bean.getC());
            viewHolder.hnameTv.setText(bean.getHname());
            return view;
        }

        class ChildViewHolder {
            TextView ssTv;
            TextView gnameTv;
            TextView cTv;
            TextView hnameTv;
        }
    }

}
