/*
 * Feeds a ListView with comparison rows: each bean supplies a title and two percentage strings,
 * which are shown as text and, once parsed to numbers, passed to a PkLineView that draws them
 * against each other.
 */
package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.LqbfPkTeamBean;
import com.prirara.ui.PkLineView;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 篮球pk
 */

public class BasketBallPkTeamAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount and getView read whichever list was last accepted.
     */
    private List<LqbfPkTeamBean> userBeanList;
    private Context context;

    public BasketBallPkTeamAdapter(Context context, List<LqbfPkTeamBean> userBeanList) {
        this.userBeanList = userBeanList;
        this.context = context;
    }

    /**
     * A null list is ignored, so the adapter keeps showing the previous data instead of clearing.
     */
    public void refresh(List<LqbfPkTeamBean> userBeanList) {
        if (userBeanList != null) {
            this.userBeanList = userBeanList;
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
        // The child views are inflated and looked up only when a row is first created; later binds
        // reuse them through the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bb_pk_team, null);
            viewHolder = new ViewHolder();
            viewHolder.gTv = (TextView) convertView.findViewById(R.id.tv_g);
            viewHolder.hTv = (TextView) convertView.findViewById(R.id.tv_h);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.pkLineView = (PkLineView) convertView.findViewById(R.id.pk_line_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LqbfPkTeamBean bean = userBeanList.get(position);
        if (bean != null) {
            viewHolder.gTv.setText(bean.getG());
            viewHolder.hTv.setText(bean.getH());
            viewHolder.titleTv.setText(bean.getTitle());
            // The percent sign is stripped before parsing, so "62.5%" becomes 62.5; a value that
            // is still not numeric after stripping throws NumberFormatException and aborts the
            // bind.
            double g = Double.parseDouble(bean.getG().replace("%", ""));
            double h = Double.parseDouble(bean.getH().replace("%", ""));
            viewHolder.pkLineView.setPkData(g, h);
        }
        return convertView;
    }

    class ViewHolder {
        TextView gTv;
        TextView hTv;
        TextView titleTv;
        PkLineView pkLineView;
    }
}
