/*
 * Shows forum replies as rows with author, relative time, emoticon-parsed text, floor number,
 * avatar and team badge. refresh copies the given items into the adapter's own list and caches the
 * count, which getCount and getView then read. Tapping the avatar or the name opens
 * BbsUserActivity for that reply's author.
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
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：回复列表
 */
public class BbsReplyAdapter extends BaseAdapter {
    private List<ArticleBean> mList;
    private Context context;
    /**
     * Cached count from the last refresh; getCount returns this rather than asking mList.
     */
    private int size;
    private EmotionsParser mParser;

    public BbsReplyAdapter(Context context, List<ArticleBean> list) {
        this.context = context;
        // Runs before mParser is assigned; this is fine because no row is drawn until getView, by
        // which point the constructor has finished.
        refresh(list);
        mParser = new EmotionsParser(context);
    }

    public void refresh(List<ArticleBean> list) {
        // Created once and then reused, so later refreshes clear and refill the same list.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        // Copies the items, so later changes to the caller's list show only after another refresh.
        mList.addAll(list);
        this.size = mList.size();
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_reply, null, false);

            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.numTv = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.userImg = (ImageView) convertView.findViewById(R.id.img_user);
            viewHolder.teamImg = (ImageView) convertView.findViewById(R.id.img_team);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ArticleBean bean = mList.get(position);

        viewHolder.nameTv.setText(bean.getCnickid());
        viewHolder.timeTv.setText(DateUtil.getFormatTimeDiff(bean.getCreatedate()));

        // The shared parser turns emoticon codes in the text into a span, built fresh for each
        // bind.
        SpannableString spannableString = SpannableStringTool.parseStatusString(bean.getContent(), context, mParser);
        viewHolder.contentTv.setText(spannableString);
        // Numbering starts at 2: position 0 shows "2楼" and position 4 shows "6楼".
        viewHolder.numTv.setText((position + 2) + "楼");
        // 用户头像
        if (StringUtil.isEmpty(bean.getFaceimg())) {
            // Cancels any load still pending for this recycled view, so an earlier avatar can't
            // replace the default icon once it arrives.
            Picasso.with(context).cancelRequest(viewHolder.userImg);
            viewHolder.userImg.setImageResource(R.drawable.ic_user);
        } else {
            Picasso.with(context).load(ProtocolConfig.getHeadImgUrl(bean.getFaceimg(), ProtocolConfig.TYPE_100))
                    .placeholder(com.studio.jframework.R.color.white)
                    .error(R.drawable.ic_user)
                    .into(viewHolder.userImg);
        }
        // Always reset, since a recycled row would otherwise keep the last reply's badge.
        viewHolder.teamImg.setImageResource(BBSConfig.getTeamDrawableId(bean.getTeam()));

        //用户信息
        viewHolder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar and the name both open the same screen and pass the author's nickname
                // and user id under "user_name" and "user_id".
                Intent intent = new Intent(context, BbsUserActivity.class);
                intent.putExtra("user_name", bean.getCnickid());
                intent.putExtra("user_id", bean.getCuserid());
                context.startActivity(intent);
            }
        });
        viewHolder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BbsUserActivity.class);
                intent.putExtra("user_name", bean.getCnickid());
                intent.putExtra("user_id", bean.getCuserid());
                context.startActivity(intent);
            }
        });


        return convertView;
    }


    class ViewHolder {
        TextView numTv;
        TextView timeTv;
        TextView nameTv;
        TextView contentTv;
        ImageView teamImg;
        ImageView userImg;
    }
}
