/*
 * Fills a list of chat-room entries from RoomBean items, showing each room's name, a description
 * and an icon that BBSConfig looks up by room id. Each bind attaches a click handler to the row's
 * content layout. That handler opens BarActivity for a room whose state is 0 and shows a
 * not-yet-open toast for any other state.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.activity.chatroom.BarActivity;
import com.prirara.bean.RoomBean;
import com.prirara.config.BBSConfig;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;

/**
 * 每个房间的数据实现
 */
public class RoomAdapter extends BaseAdapter {
    private static final String TAG = "RoomAdapter";
    private Context context;
    /**
     * Held by reference and never copied; it must not be null because getCount reads its size.
     */
    private ArrayList<RoomBean> roomBeanArrayList;
    private boolean isWhite;

    public RoomAdapter(Context context,
                          ArrayList<RoomBean> list,boolean isWhite){
        this.roomBeanArrayList = list;
        this.context = context;
        this.isWhite = isWhite;
    }
    @Override
    public int getCount() {
        return roomBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return roomBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_room, null);
            viewHolder = new ViewHolder();
            viewHolder.contentLl = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.gameImg = (ImageView) convertView.findViewById(R.id.img_game);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.descTv = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RoomBean bean = roomBeanArrayList.get(position);
        // For a null item nothing is rebound, so a recycled row keeps the previous item's text,
        // icon and click handler.
        if (bean != null) {
            viewHolder.nameTv.setText(bean.getNames());
            viewHolder.descTv.setText(BBSConfig.getRoomDesc(bean.getId()));
            viewHolder.gameImg.setImageResource(BBSConfig.getRoomDrawableId(bean.getId()));
            // Setting a listener on each bind replaces the one from the row's previous item, and
            // the final bean ties each click to this position's room.
            viewHolder.contentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d(TAG,"ishwite : "+isWhite+" state() + "+bean.getIstate());
                    // Only state 0 opens the room, passing the room name and id as extras; any
                    // other state leaves the user on the list.
                    if (bean.getIstate()==0) {
                        Intent intent = new Intent(context,BarActivity.class);
                        intent.putExtra("bbs_room_name",bean.getNames());
                        intent.putExtra("bbs_rid",bean.getId());
                        context.startActivity(intent);
                    }else {
                        Toast.makeText(context,BBSConfig.getRoomName(bean.getId())+"吧尚未开放,敬请期待!",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout contentLl; // 内容线性布局
        ImageView gameImg; // 房间图标
        TextView nameTv; // 房间名称
        TextView descTv; // 房间介绍
    }
}
