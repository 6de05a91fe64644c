/*
 * Lists tip records; each row shows a time, an amount, two nicknames and one of two label layouts
 * chosen by the isPay flag. The adapter keeps its own copy of the records and replaces it through
 * refresh, which also stores the count that getCount returns. Tapping a row's content area starts
 * ArticleActivity with the record's article id under the "bbs_aid" extra.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.activity.chatroom.ArticleActivity;
import com.prirara.bean.TipBean;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 赏金发送/接收详情的Adapter
 *
 */
public class TipRecordAdapter extends BaseAdapter {

    private List<TipBean> mList;
    private Context context;
    /**
     * Count stored by refresh. getCount returns this value rather than mList.size(), and the two
     * match because refresh sets both together.
     */
    private int size;
    /**
     * Fixed at construction. True shows the pay label layout and a green amount; false shows the
     * receive layout and the main colour.
     */
    private boolean isPay;

    public TipRecordAdapter(boolean isPay, Context context, List<TipBean> results) {
        this.context = context;
        this.isPay = isPay;
        refresh(results);
    }

    /**
     * 刷新
     */
    public void refresh(List<TipBean> results) {
        // The list is created on the first call, which comes from the constructor, and is reused
        // afterwards. Clearing and then adding copies the caller's elements, so later changes to
        // the caller's list reach the adapter only through another refresh. A null results
        // argument makes addAll throw.
        if (mList == null) {
            this.mList = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(results);
        size = mList.size();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_tip_record, null, false);

            viewHolder.contentLl = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.getUserTv = (TextView) convertView.findViewById(R.id.tv_get_user);
            viewHolder.payUserTv = (TextView) convertView.findViewById(R.id.tv_pay_user);
            viewHolder.moneyTv = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.getTipLl = (LinearLayout) convertView.findViewById(R.id.ll_get_tip);
            viewHolder.payTipLl = (LinearLayout) convertView.findViewById(R.id.ll_pay_tip);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TipBean bean = mList.get(i);
        viewHolder.timeTv.setText(bean.getCreatedate());
        viewHolder.moneyTv.setText("¥ " + bean.getMoney());
        // Visibility is set on both layouts in every bind, so a recycled row never shows both
        // layouts or neither.
        ViewUtil.setViewVisible(isPay, viewHolder.payTipLl);
        ViewUtil.setViewVisible(!isPay, viewHolder.getTipLl);
        viewHolder.getUserTv.setText(bean.getCnickid());
        viewHolder.payUserTv.setText(bean.getRecnickid());
        viewHolder.moneyTv.setTextColor(ContextCompat.getColor(context, isPay ? R.color.green_jc : R.color.main_color));
        // The listener is replaced on every bind and captures this row's bean, so a recycled row
        // opens the article of the record it now shows.
        viewHolder.contentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ArticleActivity.class);
                intent.putExtra("bbs_aid", bean.getArticleid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView timeTv, getUserTv, payUserTv, moneyTv;
        LinearLayout contentLl, getTipLl, payTipLl;
    }
}
