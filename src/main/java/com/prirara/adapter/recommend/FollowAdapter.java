/*
 * Renders a followed-users list with the same row layout as the follower list: text fields, a
 * Picasso avatar keyed by user id, and a follow button whose look follows isview. Follow-button
 * clicks go to the listener with the user id and the current isview. An avatar tap opens
 * RecUserActivity with that id, and a failed avatar load falls back to default_user.
 */
package com.prirara.adapter.recommend;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.prirara.activity.shareproject.RecUserActivity;
import com.prirara.bean.RecFansBean;
import com.prirara.bridge.OnFansStateChangeListener;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

/**
 * 推荐专家中的用户关注列表Adapter
 */
public class FollowAdapter extends CommonAdapter<RecFansBean> {
    private OnFansStateChangeListener listener;
    private String mUserId;//当前用户ID号
    /**
     * When false, the button is hidden on every row. When true, visibility is decided per row
     * below, which also resets recycled rows.
     */
    private boolean needShowBtn = true;//是否需要显示关注按钮

    public FollowAdapter(Context context, List<RecFansBean> data,String u_id,OnFansStateChangeListener listener,boolean needShowBtn){
        super(context,data);
        mUserId = u_id;
        this.listener = listener;
        this.needShowBtn = needShowBtn;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_rec_follow;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, final RecFansBean bean) {
        //设置基本数据
        holder.setTextByString(R.id.tv_name,bean.getCnickid());
        holder.setTextByString(R.id.tv_fans,""+bean.getCfuns());
        holder.setTextByString(R.id.tv_follow,""+bean.getCviews());

        //头像设置
        ImageView imgUser = (ImageView) holder.getView(R.id.img_user);
        Picasso.with(mContext)
                .load(ProtocolConfig.getHeadImgUrl(bean.getCuserid(), ProtocolConfig.TYPE_100))
                .placeholder(com.studio.jframework.R.color.white)
                .error(R.drawable.default_user)
                .into(imgUser);

        //关注按钮设置
        Button btnFollow = (Button) holder.getView(R.id.btn_follow);
        if(needShowBtn) {//显示按钮
            //不是自己时才显示
            ViewUtil.setViewVisible(bean.getCuserid().equals(mUserId) ? false : true, btnFollow);
            // isview 1 shows the unfollow label with grey text and border; any other value shows
            // the follow label in the main colour.
            btnFollow.setText(bean.getIsview() == 1 ? "取消关注" : "+ 关注");
            btnFollow.setTextColor(ContextCompat.getColor(mContext, bean.getIsview() == 1 ? R.color.grey_more : R.color.main_color));
            btnFollow.setBackgroundResource(bean.getIsview() == 1 ? R.drawable.rect_grey_white_radio_1dp : R.drawable.rect_red_white_radio_1dp);
            btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The state passed is the one captured at bind time. The listener decides
                        // whether to follow or unfollow and must refresh the data before the
                        // button updates.
                        listener.OnFansStateChange(bean.getCuserid(), bean.getIsview());
                    }
                }
            });
        }else{
            ViewUtil.setViewVisible(false,btnFollow);
        }

        //设置头像点击事件
        imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, RecUserActivity.class);
                i.putExtra("user_id", bean.getCuserid());
                mContext.startActivity(i);
            }
        });

    }
}
