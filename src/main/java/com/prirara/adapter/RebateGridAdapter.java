/*
 * Shared base of the two rebate grids: a subclass passes only the cell layout, the id of the view
 * that shows the rate, and a unit text, and this class builds and recycles the cells. Each cell
 * shows the game name that GameConfig gives for the bean's game id, then the rate as formatRate
 * prints it with the unit appended. The list is kept as given, so a bean changed in place shows
 * its new rate when the grid redraws.
 */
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
 * A grid of rebates (SetRebateAdapter, ShowRebateGridAdapter): one cell per game, its name
 * (R.id.tv_name) and its rebate rate in the cell's rate view, followed by a unit.
 */
class RebateGridAdapter extends BaseAdapter {
    private Context context;
    private List<RebateBean> rebateList;
    private final int layoutId;
    /**
     * Looked up as a TextView, so an EditText such as the set-rebate input also fits.
     */
    private final int rateViewId;
    private final String rateUnit;

    RebateGridAdapter(Context context, List<RebateBean> rebateList, int layoutId, int rateViewId, String rateUnit) {
        this.context = context;
        this.rebateList = rebateList;
        this.layoutId = layoutId;
        this.rateViewId = rateViewId;
        this.rateUnit = rateUnit;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid, so the list asks for no items.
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
            // Inflated against the parent without attaching, so the layout's own cell size
            // applies.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rateTv = (TextView) convertView.findViewById(rateViewId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RebateBean bean = rebateList.get(position);
        holder.nameTv.setText(GameConfig.getGameName(bean.getGameId()));
        // For example a rebate of 6.0 shows "6%" with the unit "%", and just "6" with the empty
        // unit.
        holder.rateTv.setText(formatRate(bean.getRebate()) + rateUnit);
        return convertView;
    }

    /** A rate without a needless ".0" (5.0 shows as 5, 2.5 as 2.5). */
    static String formatRate(double rate) {
        // Only whole values pass this test; NaN fails the comparison and is printed as it is.
        if (rate == Math.rint(rate)) {
            return String.valueOf((long) rate);
        }
        return String.valueOf(rate);
    }

    private class ViewHolder {
        TextView nameTv;
        TextView rateTv;
    }
}
