/*
 * Binds a list of LqbfOddsDetailBean rows to a list view. Each bean gets one item_odds_content row
 * that shows its time text and three formatted values (n0, n1, n3), and each value is decorated
 * through ViewUtil with its own status. Child views are looked up once per inflated row and kept
 * in a ViewHolder tag so recycled rows can reuse them. The type value is set at construction and
 * replaced by refresh, and on every bind it decides whether the n1 column is shown.
 */
package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.bean.LqbfOddsDetailBean;
import com.prirara.util.PublicMethod;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public class OddsContentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so it must be non-null: getCount and getView read it
     * directly.
     */
    private List<LqbfOddsDetailBean> detailBeenList;
    private int     type;

    public OddsContentAdapter(Context context, List<LqbfOddsDetailBean> detailBeenList, int type){
        this.context =context;
        this.detailBeenList =detailBeenList;
        this.type =type;
    }

    public void refresh(List<LqbfOddsDetailBean> detailBeenList, int type){
        this.detailBeenList =detailBeenList;
        this.type =type;
        // Both fields are replaced before the notify, so every visible row rebinds with the new
        // list and the new column mode together.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return detailBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return detailBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            // The row is inflated without attaching it to the parent. The holder is filled once
            // here and stored as the tag, so later binds skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_odds_content, null, false);
            viewHolder.n0Tv = (TextView) convertView.findViewById(R.id.tv_n0);
            viewHolder.n1Tv = (TextView) convertView.findViewById(R.id.tv_n1);
            viewHolder.n3Tv = (TextView) convertView.findViewById(R.id.tv_n3);
            viewHolder.ntimeTv = (TextView) convertView.findViewById(R.id.tv_ntime);
            viewHolder.n1Ll = (LinearLayout) convertView.findViewById(R.id.ll_n1);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //type 为 2 时隐藏 n1 列
        ViewUtil.setViewVisible(type != 2 ,viewHolder.n1Ll);

        LqbfOddsDetailBean bean =  detailBeenList.get(position);
        viewHolder.ntimeTv.setText(bean.getNtime());

        // Each value is formatted by PublicMethod.double2Point with a trailing space appended, and
        // the matching status getter picks the decoration. The n1 text is still set even when its
        // column is hidden.
        ViewUtil.setTextUpOrDownDrawable(context, viewHolder.n0Tv, bean.getN0Status(), PublicMethod.double2Point(bean.getN0()) + " ");
        ViewUtil.setTextUpOrDownDrawable(context, viewHolder.n1Tv, bean.getN1Status(), PublicMethod.double2Point(bean.getN1()) + " ");
        ViewUtil.setTextUpOrDownDrawable(context, viewHolder.n3Tv, bean.getN3Status(), PublicMethod.double2Point(bean.getN3()) + " ");

        return convertView;
    }

    class ViewHolder{
        TextView n0Tv;
        TextView n1Tv;
        TextView n3Tv;
        TextView ntimeTv;
        LinearLayout n1Ll;
    }

}
