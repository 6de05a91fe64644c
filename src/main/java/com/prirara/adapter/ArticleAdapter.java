/*
 * Renders forum article rows: author nickname, relative post time, content with emoticons turned
 * into spans, reward amount, praise and reply counts, a Picasso-loaded avatar and a team badge.
 * refresh copies the given entries into the adapter's own list and caches their count, which
 * getCount returns. Changes to the caller's list therefore only appear after another refresh.
 * Tapping the content opens the article by its id, and tapping the avatar or the name opens the
 * author's profile with nickname and user id.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.activity.chatroom.ArticleActivity;
import com.prirara.activity.chatroom.BbsUserActivity;
import com.prirara.bean.ArticleBean;
import com.prirara.config.BBSConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.EmotionsParser;
import com.prirara.util.SpannableStringTool;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {
    private static String TAG = "ArticleAdapter";

    private Context context;
    private List<ArticleBean> mList;
    /**
     * Row count cached by refresh. getCount returns this value instead of calling mList.size().
     */
    private int size;

    /**
     * One parser is shared by every row to turn emoticon codes in content into spans.
     */
    private EmotionsParser mParser;

    public ArticleAdapter(Context context, List<ArticleBean> list) {
        this.context = context;
        // refresh runs before mParser is assigned. This works because refresh only fills the list,
        // and getView, the only user of the parser, runs after the adapter is attached to a view.
        refresh(list);

        mParser = new EmotionsParser(context);
    }

    public void refresh(List<ArticleBean> list) {
        // The backing list is created on the first refresh and reused afterwards. clear plus
        // addAll copies the entries, so the adapter never shares the caller's list, and a null
        // argument makes addAll throw.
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
        // Inflates the row and finds its nine child views only when there is no view to recycle,
        // then caches them in a ViewHolder stored as the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_article, null, false);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.moneyTv = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.praiseTv = (TextView) convertView.findViewById(R.id.tv_praise);
            viewHolder.commentTv = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.userImg = (ImageView) convertView.findViewById(R.id.img_user);
            viewHolder.teamImg = (ImageView) convertView.findViewById(R.id.img_team);
            viewHolder.contentLl = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ArticleBean bean = mList.get(position);

        LogUtils.d(TAG, "bean.toString : " + bean.toString());

        viewHolder.nameTv.setText(bean.getCnickid());
        // DateUtil turns the raw creation date into a relative time text.
        viewHolder.timeTv.setText(DateUtil.getFormatTimeDiff(bean.getCreatedate()));
        SpannableString string = SpannableStringTool.parseStatusString(bean.getContent(), context,
                mParser);
        viewHolder.contentTv.setText(string);
        // An empty reward is shown as zero, so "" becomes "0元" and "5" becomes "5元".
        viewHolder.moneyTv.setText((StringUtil.isEmpty(bean.getShangsmoney()) ? "0"
                : bean.getShangsmoney())
                + "元");
        viewHolder.praiseTv.setText(bean.getZans());
        bean.getReplys();
        viewHolder.commentTv.setText(bean.getReplys());
        // With no avatar, any pending Picasso load for this recycled ImageView is cancelled first,
        // so an earlier row's image cannot land on top of the default icon later.
        if (StringUtil.isEmpty(bean.getFaceimg())) {
            Picasso.with(context).cancelRequest(viewHolder.userImg);
            viewHolder.userImg.setImageResource(R.drawable.ic_user);
        } else {
            // The avatar URL is built from the face image name at size type TYPE_100. A white
            // placeholder shows while loading, and ic_user shows if the load fails.
            Picasso
                    .with(context)
                    .load(ProtocolConfig.getHeadImgUrl(bean.getFaceimg(),
                            ProtocolConfig.TYPE_100))
                    .placeholder(com.studio.jframework.R.color.white)
                    .error(R.drawable.ic_user)
                    .into(viewHolder.userImg);
        }
        viewHolder.teamImg.setImageResource(BBSConfig.getTeamDrawableId(bean.getTeam()));
        // Click listeners are replaced on every bind and capture this row's final bean, so a
        // recycled view always opens the current article or author.
        viewHolder.contentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ArticleActivity.class);
                // The article id travels under the extra key "bbs_aid".
                intent.putExtra("bbs_aid", bean.getId());
                context.startActivity(intent);
            }
        });
        viewHolder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BbsUserActivity.class);
                intent.putExtra("user_name", bean.getCnickid());
                intent.putExtra("user_id", bean.getCuserid());
                context.startActivity(intent);
            }
        });
        viewHolder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BbsUserActivity.class);
                intent.putExtra("user_name", bean.getCnickid());
                intent.putExtra("user_id", bean.getCuserid());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView nameTv, timeTv, contentTv, moneyTv, praiseTv, commentTv;
        ImageView userImg, teamImg;
        LinearLayout contentLl;
    }
}
