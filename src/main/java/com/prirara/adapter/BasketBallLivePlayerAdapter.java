/*
 * Lists player names for a live basketball view as single-TextView rows. The adapter holds the
 * caller's list reference directly, and refresh swaps in a new reference, ignoring null. The first
 * row is drawn in a lighter grey than the rest.
 */
package com.prirara.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.LqbfPlayerBean;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public class BasketBallLivePlayerAdapter extends BaseAdapter {

    private Context context;
    private List<LqbfPlayerBean> playerBeanList;

    public BasketBallLivePlayerAdapter(Context context, List<LqbfPlayerBean> playerBeanList) {
        this.context = context;
        // The list is not checked here. A null list makes getCount throw once the view queries the
        // adapter.
        this.playerBeanList = playerBeanList;
    }

    public void refresh(List<LqbfPlayerBean> playerBeanList) {
        // A null argument is ignored, so the previous list and rows stay as they were.
        if (playerBeanList != null) {
            this.playerBeanList = playerBeanList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return playerBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return playerBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView playerTv;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bb_live_player, null);
            playerTv = (TextView) convertView.findViewById(R.id.tv_name);
            // The row has a single TextView, so the tag holds that view directly instead of a
            // holder object.
            convertView.setTag(playerTv);
        } else {
            playerTv = (TextView) convertView.getTag();
        }
        LqbfPlayerBean bean = playerBeanList.get(position);
        String qiuYuan;
        // When StringUtil.isEmpty reports the player field empty, an empty string is shown instead
        // of the raw value.
        if (StringUtil.isEmpty(bean.getQy())) {
            qiuYuan = "";
        } else {
            qiuYuan = bean.getQy();
        }
        playerTv.setText(qiuYuan);
        // The colour is set on every bind so a recycled row does not keep the first row's colour.
        // Position 0 gets tv_grey_light, and any other position, such as 3, gets tv_deep_grey.
        playerTv.setTextColor(ContextCompat.getColor(context, position == 0 ? R.color.tv_grey_light
                : R.color.tv_deep_grey));
        return convertView;
    }
}
