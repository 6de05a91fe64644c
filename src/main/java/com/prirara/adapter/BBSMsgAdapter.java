/*
 * Renders forum message rows that pair a post with a reply. Each row shows the sender's name, the
 * raw creation date, an "@recipient:" label, both texts with emoticons parsed, and the sender's
 * avatar. The message type decides which text sits on top: type 1 shows content first, and any
 * other type swaps them. refresh copies entries into the adapter's own list and caches the count
 * for getCount. Clicks open the sender's profile from the avatar or name, the recipient's profile
 * from the label, and the article behind the reply from the card.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.activity.chatroom.ArticleActivity;
import com.prirara.activity.chatroom.BbsUserActivity;
import com.prirara.bean.ArticleBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.EmotionsParser;
import com.prirara.util.SpannableStringTool;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BBSMsgAdapter extends BaseAdapter {

    private Context context;
    private List<ArticleBean> mList;
    /**
     * Set in the constructor before refresh. Shared by all rows to turn emoticon codes into spans.
     */
    private EmotionsParser mParser;
    /**
     * Cached by refresh and returned by getCount.
     */
    private int size;

    public BBSMsgAdapter(Context context, List<ArticleBean> list) {
        this.context = context;
        mParser = new EmotionsParser(context);
        refresh(list);
    }

    public void refresh(List<ArticleBean> list) {
        // The list is created on first use and reused afterwards. clear plus addAll copies
        // entries, so later edits to the caller's list need another refresh.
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
        // Inflation and view lookup happen only for a new row. Recycled rows reuse the ViewHolder
        // stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_msg, null, false);
            viewHolder.cardView = (CardView) convertView.findViewById(R.id.card_view);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.replyNameTv = (TextView) convertView.findViewById(R.id.tv_reply_name);
            viewHolder.replyTv = (TextView) convertView.findViewById(R.id.tv_reply);
            viewHolder.userImg = (ImageView) convertView.findViewById(R.id.img_user);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ArticleBean bean = mList.get(position);
        viewHolder.nameTv.setText(bean.getCnickid());
        // The creation date is shown as the raw string, with no formatting.
        viewHolder.timeTv.setText(bean.getCreatedate());
        // A recipient nickname of "abc" produces the label "@abc:".
        viewHolder.replyNameTv.setText("@" + bean.getRecnickid() + ":");
        // Both texts are parsed before the type check, so the branch below only chooses which
        // TextView receives which.
        SpannableString content = SpannableStringTool.parseStatusString(bean.getContent(), context,
                mParser);
        SpannableString reply = SpannableStringTool.parseStatusString(bean.getReplyscontents(),
                context,
                mParser);
        // For type 1 the main content goes on top and the reply below. For every other type the
        // reply is on top and the content below.
        if (bean.getType() == 1) {
            viewHolder.contentTv.setText(content);
            viewHolder.replyTv.setText(reply);
        } else {
            viewHolder.contentTv.setText(reply);
            viewHolder.replyTv.setText(content);
        }

        // With no avatar, a pending Picasso load for this recycled ImageView is cancelled so it
        // cannot replace the default icon afterwards.
        if (StringUtil.isEmpty(bean.getFaceimg())) {
            Picasso.with(context).cancelRequest(viewHolder.userImg);
            viewHolder.userImg.setImageResource(R.drawable.ic_user);
        } else {
            // The URL comes from the face image name at size TYPE_100. It shows a white
            // placeholder while loading and ic_user on failure.
            Picasso
                    .with(context)
                    .load(ProtocolConfig.getHeadImgUrl(bean.getFaceimg(),
                            ProtocolConfig.TYPE_100))
                    .placeholder(com.studio.jframework.R.color.white)
                    .error(R.drawable.ic_user)
                    .into(viewHolder.userImg);
        }

        // All four listeners are replaced on every bind and capture the current bean, so recycled
        // rows act on the message they now show.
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
        // Opens the recipient's profile, using the rec nickname and rec user id rather than the
        // sender's.
        viewHolder.replyNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BbsUserActivity.class);
                intent.putExtra("user_name", bean.getRecnickid());
                intent.putExtra("user_id", bean.getRecuserid());
                context.startActivity(intent);
            }
        });
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ArticleActivity.class);
                // The card opens the article identified by replyid, not by the message's own id.
                intent.putExtra("bbs_aid", bean.getReplyid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView nameTv, timeTv, contentTv, replyTv, replyNameTv;
        ImageView userImg;
        CardView cardView;
    }
}
