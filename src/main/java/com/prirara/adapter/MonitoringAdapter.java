/*
 * Lists subordinate accounts, one row each, with the nickname, balance, registration date and the
 * account shown as the row's superior. In isSub mode each row also has a settings cell. Rows
 * without an ID card show as not verified. Other rows whose superior works out to extensionName,
 * except extensionName's own row, get a link that starts SetRebateActivity with the row's
 * nickname. refresh copies the given list and caches its size for getCount.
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

import com.prirara.activity.extension.SetRebateActivity;
import com.prirara.bean.SubordinateBean;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class MonitoringAdapter extends BaseAdapter {
    private boolean isSub = false;

    private List<SubordinateBean> subordinateList;

    private String extensionName;

    private Context context;

    private int size;

    private String startDate;
    private String endDate;

    public MonitoringAdapter(Context context, List<SubordinateBean> subordinateList,
                             String extensionName) {
        this.context = context;
        this.extensionName = extensionName;
        refresh(subordinateList);
    }

    public MonitoringAdapter(boolean isSub, Context context,
                             List<SubordinateBean> subordinateList, String extensionName) {
        this.context = context;
        this.extensionName = extensionName;
        this.isSub = isSub;
        refresh(subordinateList);
    }

    public void setTime(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Any list works, including an empty one, which shows no rows. A null list throws from addAll.
     */
    public void refresh(List<SubordinateBean> subordinateList) {
        if (this.subordinateList == null) {
            this.subordinateList = new ArrayList<>();
        }
        this.subordinateList.clear();
        this.subordinateList.addAll(subordinateList);
        this.size = this.subordinateList.size();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_monitoring, parent, false);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.settingTv = (TextView) convertView.findViewById(R.id.tv_setting);
            viewHolder.setImg = (ImageView) convertView.findViewById(R.id.img_set);
            viewHolder.superiorTv = (TextView) convertView.findViewById(R.id.tv_superior);
            viewHolder.balanceTv = (TextView) convertView.findViewById(R.id.tv_balance);
            viewHolder.registerTv = (TextView) convertView.findViewById(R.id.tv_register_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field of the row is bound on each call, because a reused view still carries the
        // previous row's texts, colors and clickability.
        final SubordinateBean subordinate = subordinateList.get(position);
        if (subordinate != null) {
            viewHolder.nameTv.setText(subordinate.getCnickid());
            viewHolder.balanceTv.setText("" + subordinate.getIbalance());
            viewHolder.registerTv.setText(subordinate.getCadddate());
            String agentStr = "";
            // The superior is chosen by these rules: the extension user's own row shows
            // extensionName, a row whose zjuser is itself shows fuser, and any other row shows
            // zjuser. extensionName and zjuser must be non-null, since equals is called on them.
            if (extensionName.equals(subordinate.getCnickid())) {
                agentStr = extensionName;
            } else if (subordinate.getZjuser().equals(subordinate.getCnickid())) {
                agentStr = subordinate.getFuser();
            } else {
                agentStr = subordinate.getZjuser();
            }
            viewHolder.superiorTv.setText(agentStr);

            ViewUtil.setViewVisible(isSub, viewHolder.settingTv);
            if (isSub) {
                // An empty ID card number blocks rebate setting, whoever the superior is.
                if (StringUtil.isEmpty(subordinate.getCidcard())) {
                    viewHolder.settingTv.setTextColor(ContextCompat.getColor(context, R.color.tv_grey));
                    viewHolder.settingTv.setText("未实名");
                    viewHolder.settingTv.setClickable(false);
                    viewHolder.setImg.setVisibility(View.GONE);
                } else {
                    // Example: with extensionName "a", a row "b" whose zjuser is "a" can be set.
                    // So can a row "b" whose zjuser is "b" and fuser is "a". A row "c" under "b"
                    // shows " -- ".
                    if (!extensionName.equals(subordinate.getCnickid()) && extensionName.equals(agentStr)) {
                        viewHolder.settingTv.setTextColor(ContextCompat.getColor(context, R.color.cyan));
                        viewHolder.settingTv.setText("设置");
                        viewHolder.settingTv.setClickable(true);
                        viewHolder.setImg.setVisibility(View.VISIBLE);
                        // The listener is set on every bind so that it holds this row's
                        // subordinate, not the one the reused view last showed.
                        viewHolder.settingTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, SetRebateActivity.class);
                                intent.putExtra("subordinate_name", subordinate.getCnickid());
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        viewHolder.settingTv.setText(" -- ");
                        viewHolder.settingTv.setTextColor(ContextCompat.getColor(context, R.color.tv_grey));
                        viewHolder.settingTv.setClickable(false);
                        viewHolder.setImg.setVisibility(View.GONE);
                    }

                }
            } else {
                // Outside isSub mode the settings icon is hidden as well.
                ViewUtil.setViewVisible(false, viewHolder.setImg);
            }
        }
        return convertView;
    }

    /**
     * The child views of one row, cached in that row's tag.
     */
    private class ViewHolder {
        TextView nameTv;
        TextView settingTv;
        ImageView setImg;
        TextView superiorTv;
        TextView balanceTv;
        TextView registerTv;
    }
}
