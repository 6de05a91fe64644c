/*
 * Lists recent-results sections. Each position pairs a heading from descList, an HTML summary line
 * from recordList and a nested ListView whose rows come from a BasketBallVsRecordAdapter over that
 * position's matches. The heading, with its two marker substrings removed, becomes the team name
 * that the record adapter highlights.
 */
package com.prirara.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.bean.LqbfVsBean;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 篮球对战-近期战绩
 */

public class BasketBallVsRecentlyAdapter extends BaseAdapter {
    private List<List<LqbfVsBean>> userBeanList;
    private List<String> descList;
    /**
     * Parallel to descList; each entry is HTML markup shown under its section heading.
     */
    private List<String> recordList;
    private Context context;

    public BasketBallVsRecentlyAdapter(Context context, List<String> descList, List<String> recordList, List<List<LqbfVsBean>> userBeanList) {
        this.userBeanList = userBeanList;
        this.descList = descList;
        this.context = context;
        this.recordList = recordList;
    }

    /**
     * Only descList and userBeanList are checked for null; recordList is stored as given, even
     * when it is null.
     */
    public void refresh(List<String> descList, List<String> recordList, List<List<LqbfVsBean>> userBeanList) {
        if (userBeanList != null && descList != null) {
            this.userBeanList = userBeanList;
            this.descList = descList;
            this.recordList = recordList;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_vs_recently, null);
            viewHolder = new ViewHolder();
            viewHolder.descTv = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.recordTv = (TextView) convertView.findViewById(R.id.tv_record);
            viewHolder.rowLv = (ListView) convertView.findViewById(R.id.lv_vs);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.descTv.setText(descList.get(position));
        // Html.fromHtml turns the markup into styled text, so tags in the record string render as
        // formatting, not as literal characters.
        viewHolder.recordTv.setText(Html.fromHtml(recordList.get(position)));
        List<LqbfVsBean> beanList = userBeanList.get(position);

        // Both marker substrings are removed so only the team name remains, e.g. "TeamA(主)"
        // becomes "TeamA"; an empty heading gives an empty name, which matches only an empty team
        // name.
        String team = StringUtil.isEmpty(descList.get(position)) ? "" : descList.get(position).replace("(主)", "").replace("(客)", "");
        viewHolder.rowLv.setAdapter(new BasketBallVsRecordAdapter(beanList, context, team));
        return convertView;
    }

    class ViewHolder {
        TextView descTv;
        TextView recordTv;
        ListView rowLv;
    }
}
