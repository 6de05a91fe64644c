/*
 * Renders a record list of forum posts. The creation date is split into month, day and time by
 * fixed character positions, and each row names the room the post was made in. Content emoticons
 * are parsed into spans, an empty reward shows as zero, and praise and reply counts are shown.
 * refresh copies entries into the adapter's own list and caches the count that getCount returns.
 * Tapping a row's content opens that article by id.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.activity.chatroom.ArticleActivity;
import com.prirara.bean.ArticleBean;
import com.prirara.config.BBSConfig;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.EmotionsParser;
import com.prirara.util.SpannableStringTool;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a record of the user's own forum posts, with the same copy-and-cache refresh as the other
 * article adapters.
 */
public class ArticleRecordAdapter extends BaseAdapter {
    private Context context;
    private List<ArticleBean> mList;
    /**
     * Count cached by refresh and returned by getCount.
     */
    private int size;

    private EmotionsParser mParser;

    public ArticleRecordAdapter(Context context, List<ArticleBean> list) {
        this.context = context;
        refresh(list);

        mParser = new EmotionsParser(context);
    }

    public void refresh(List<ArticleBean> list) {
        // The list is created lazily and then reused. clear plus addAll gives the adapter its own
        // copy of the entries.
        if (mList == null) {
            mList = new ArrayList<ArticleBean>();
        }
        mList.clear();
        mList.addAll(list);

        size = mList.size();

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates the row and caches its nine views in a ViewHolder tag only when nothing can be
        // recycled.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_article_record, null, false);
            viewHolder.infoTv = (TextView) convertView.findViewById(R.id.tv_info);
            viewHolder.monthTv = (TextView) convertView.findViewById(R.id.tv_month);
            viewHolder.dayTv = (TextView) convertView.findViewById(R.id.tv_day);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.moneyTv = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.praiseTv = (TextView) convertView.findViewById(R.id.tv_praise);
            viewHolder.commentTv = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.contentLl = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ArticleBean bean = mList.get(position);
        // Defaults are empty, so a date that does not have the expected length leaves all three
        // date fields blank.
        String month = "";
        String day = "";
        String time = "";
        // getCreatedate must be non-null here, because its length is read before the format check.
        DebugLogUtil.d(bean.getCreatedate().length() + "");
        // Nineteen characters matches a "yyyy-MM-dd HH:mm:ss" layout. substring(5,7) takes the
        // month digits with a 月 suffix, substring(8,10) the day, and substring(11) the "HH:mm:ss"
        // time.
        if (bean.getCreatedate().length() == 19) {
            month = bean.getCreatedate().substring(5, 7) + "月";
            day = bean.getCreatedate().substring(8, 10);
            time = bean.getCreatedate().substring(11);
        }
        viewHolder.monthTv.setText(month);
        viewHolder.dayTv.setText(day);
        viewHolder.timeTv.setText(time);
        // The room name is looked up from roomid and wrapped between the 发表于 prefix and the 吧
        // suffix.
        viewHolder.infoTv.setText("发表于" + BBSConfig.getRoomName(bean.getRoomid()) + "吧");
        SpannableString string = SpannableStringTool.parseStatusString(bean.getContent(), context,
                mParser);
        viewHolder.contentTv.setText(string);
        // An empty reward shows as "0元", and a value such as "12" shows as "12元".
        viewHolder.moneyTv.setText((StringUtil.isEmpty(bean.getShangsmoney()) ? "0"
                : bean.getShangsmoney())
                + "元");
        viewHolder.praiseTv.setText(bean.getZans());
        viewHolder.commentTv.setText(bean.getReplys());
        // The listener is replaced on every bind and captures this row's bean, so a recycled view
        // opens the current article via the "bbs_aid" extra.
        viewHolder.contentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ArticleActivity.class);
                intent.putExtra("bbs_aid", bean.getId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView monthTv, dayTv, timeTv, contentTv, moneyTv, praiseTv, commentTv, infoTv;
        LinearLayout contentLl;
    }
}
