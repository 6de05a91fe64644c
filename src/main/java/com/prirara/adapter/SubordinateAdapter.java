/*
 * Lists subordinate users with index, nickname, balance and registration date, and adds a setting
 * action to each row in isSub mode. refresh copies the given beans and fixes the count. getView
 * works out each row's agent and, with isSub on, decides whether the row can open
 * SetRebateActivity. The more link opens ExDetailActivity with the bean and the dates last given
 * to setTime.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.activity.extension.ExDetailActivity;
import com.prirara.activity.extension.SetRebateActivity;
import com.prirara.bean.SubordinateBean;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * SubordinateAdapter 下级用户 适配器
 */
public class SubordinateAdapter extends BaseAdapter {
    //是否显示设置项
    private boolean isSub = false;
    /**
     * The adapter's own copy of the list, replaced in place by refresh.
     */
    private List<SubordinateBean> subordinateList;
    private int size;
    private Context context;
    /**
     * Both stay null until setTime is called, and are passed on as extras unchanged.
     */
    private String startDate, endDate;
    private String extensionName;
    /**
     * Leaves isSub false, so rows show no setting action.
     */
    public SubordinateAdapter(Context context, List<SubordinateBean> subordinateList, String extensionName) {
        this.context = context;
        this.extensionName = extensionName;
        refresh(subordinateList);
    }


    public SubordinateAdapter(boolean isSub, Context context, List<SubordinateBean> subordinateList,String extensionName) {
        this.context = context;
        this.extensionName = extensionName;
        this.isSub = isSub;
        refresh(subordinateList);
    }

    /**
     * Only later taps on the more link see the new dates; nothing is redrawn.
     */
    public void setTime(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }
    @Override
    public int getCount() {
        return size;
    }

    /**
     * Copies the entries and stores their count, which getCount returns until the next refresh.
     */
    public void refresh(List<SubordinateBean> subordinateList) {
        if (this.subordinateList == null) {
            this.subordinateList = new ArrayList<>();
        }
        this.subordinateList.clear();
        this.subordinateList.addAll(subordinateList);
        size = this.subordinateList.size();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Inflated against the parent but not attached, so the item layout's parameters apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_subordinate, parent, false);
            viewHolder.indexTv = (TextView) convertView.findViewById(R.id.tv_index);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.settingTv = (TextView) convertView.findViewById(R.id.tv_setting);
            viewHolder.setImg = (ImageView) convertView.findViewById(R.id.img_set);
            viewHolder.moreTv = (TextView) convertView.findViewById(R.id.tv_more);
            viewHolder.balanceTv = (TextView) convertView.findViewById(R.id.tv_balance);
            viewHolder.registerTv = (TextView) convertView.findViewById(R.id.tv_register_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SubordinateBean subordinate = subordinateList.get(position);
        if (subordinate != null) {
            viewHolder.indexTv.setText((position + 1) + "");
            viewHolder.nameTv.setText(subordinate.getCnickid());
            viewHolder.balanceTv.setText(subordinate.getIbalance() + "");
            // Keeps the first 10 characters of the date text; shorter text makes substring throw.
            viewHolder.registerTv.setText(subordinate.getCadddate().substring(0, 10));

            String agentStr;
            // Works out the row's agent: the extension user for its own row, the parent user when
            // zjuser is the row itself, and zjuser otherwise. With extension name A, row B with
            // zjuser A gives A, row C with zjuser C and fuser A gives A, and row D with zjuser B
            // gives B.
            if (extensionName.equals(subordinate.getCnickid())) {
                agentStr = extensionName;
            } else if (subordinate.getZjuser().equals(subordinate.getCnickid())) {
                agentStr = subordinate.getFuser();
            } else {
                agentStr = subordinate.getZjuser();
            }
            // The setting text shows only when isSub is true.
            ViewUtil.setViewVisible(isSub, viewHolder.settingTv);
            if (isSub) {
                //未实名认证，暂时不可设置
                if (StringUtil.isEmpty(subordinate.getCidcard())) {
                    // A row without an ID card number shows the unverified text and can't be
                    // tapped, whatever its agent.
                    viewHolder.settingTv.setTextColor(ContextCompat.getColor(context,R.color.black));
                    viewHolder.settingTv.setText("未实名");
                    viewHolder.settingTv.setClickable(false);
                    viewHolder.setImg.setVisibility(View.GONE);
                } else if (!extensionName.equals(subordinate.getCnickid())&&extensionName.equals(agentStr)) {
                    //可以 设置
                    viewHolder.settingTv.setTextColor(ContextCompat.getColor(context,R.color.tv_grey));
                    viewHolder.settingTv.setText("设置");
                    viewHolder.settingTv.setClickable(true);
                    viewHolder.setImg.setVisibility(View.VISIBLE);
                    viewHolder.settingTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //设置 rebate
                            Intent intent = new Intent(context, SetRebateActivity.class);
                            // SetRebateActivity receives only the nickname.
                            intent.putExtra("subordinate_name", subordinate.getCnickid());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    //非直属下级，不可设置
                    viewHolder.settingTv.setText(" -- ");
                    viewHolder.settingTv.setTextColor(ContextCompat.getColor(context,R.color.black));
                    viewHolder.settingTv.setClickable(false);
                    viewHolder.setImg.setVisibility(View.GONE);
                }
            } else {
                // Outside isSub mode, the setting icon is hidden as well.
                ViewUtil.setViewVisible(false, viewHolder.setImg);
            }
            viewHolder.moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ExDetailActivity.class);
                    // The bean itself goes into the intent as an extra, so SubordinateBean must be
                    // Serializable or Parcelable.
                    intent.putExtra("extension_subordinate_bean", subordinate);
                    intent.putExtra("start_date", startDate);
                    intent.putExtra("end_date", endDate);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's views and is stored as the row view's tag.
     */
    private class ViewHolder {
        TextView indexTv;
        TextView nameTv;
        TextView balanceTv;
        TextView registerTv;
        TextView settingTv;
        TextView moreTv;
        ImageView setImg;
    }
}
