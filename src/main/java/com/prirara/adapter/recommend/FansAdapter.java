/*
 * Fills each row of a follower list from a RecFansBean: the name, two counts, an avatar that
 * Picasso loads from a URL built from the user id, and a follow button. The button is shown only
 * when needShowBtn is true and the row is not the current user. Its label, colour and background
 * follow isview, and a click hands the row's user id and isview to the OnFansStateChangeListener.
 * Tapping the avatar opens RecUserActivity for that user.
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
 * 推荐专家的粉丝列表数据适配器
 */
public class FansAdapter extends CommonAdapter<RecFansBean> {
    private OnFansStateChangeListener listener;//关注状态监听器
    private String mUserId;//当前用户ID号
    /**
     * Set once in the constructor; when false, every row hides the follow button.
     */
    private boolean needShowBtn = true;//是否需要显示关注按钮

    public FansAdapter(Context context, List<RecFansBean> data,String u_id,OnFansStateChangeListener listener,boolean needShowBtn){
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
        //设置数据
        holder.setTextByString(R.id.tv_name,bean.getCnickid());
        // Concatenating with an empty string turns the counts into strings for setTextByString.
        holder.setTextByString(R.id.tv_fans,""+bean.getCfuns());
        holder.setTextByString(R.id.tv_follow,""+bean.getCviews());

        //头像设置
        ImageView imgUser = (ImageView) holder.getView(R.id.img_user);
        // The white placeholder shows while the image loads, and ic_user replaces it when the load
        // fails.
        Picasso.with(mContext)
                .load(ProtocolConfig.getHeadImgUrl(bean.getCuserid(), ProtocolConfig.TYPE_100))
                .placeholder(com.studio.jframework.R.color.white)
                .error(R.drawable.ic_user)
                .into(imgUser);

        //关注设置
        Button btnFollow = (Button) holder.getView(R.id.btn_follow);
        // Hiding first resets a recycled row, and the branch below shows the button again only
        // when it applies.
        ViewUtil.setViewVisible(false,btnFollow);
        if(needShowBtn) {//需要显示按钮
            //不是自己时才显示
            ViewUtil.setViewVisible(bean.getCuserid().equals(mUserId) ? false : true, btnFollow);
            btnFollow.setText(bean.getIsview() == 1 ? "取消关注" : "+ 关注");//0:未关注 1:已关注
            btnFollow.setTextColor(ContextCompat.getColor(mContext, bean.getIsview() == 1 ? R.color.grey_more : R.color.main_color));
            btnFollow.setBackgroundResource(bean.getIsview() == 1 ? R.drawable.rect_grey_white_radio_1dp : R.drawable.rect_red_white_radio_1dp);
            btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //回调关注的状态改变事件
                    if (listener != null) {
                        // The adapter never flips isview itself. The listener gets the current
                        // state (1 means followed) and must update the data and refresh the list
                        // before the label changes.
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
