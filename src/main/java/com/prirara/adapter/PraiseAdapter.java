package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.bean.PraiseBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who praised an article (praise details grid): face and nick.
 */
public class PraiseAdapter extends BaseAdapter {

    private final Context context;
    private final List<PraiseBean> mList = new ArrayList<>();

    public PraiseAdapter(Context context, List<PraiseBean> list) {
        this.context = context;
        refresh(list);
    }

    /**
     * Shows the given users; the list is copied, so the caller may go on filling its own.
     */
    public void refresh(List<PraiseBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_praise_user, parent, false);
            holder = new ViewHolder();
            holder.userImg = (ImageView) convertView.findViewById(R.id.img_user);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PraiseBean bean = mList.get(position);
        holder.nameTv.setText(bean.getCnickid());
        if (StringUtil.isEmpty(bean.getFaceimg())) {
            holder.userImg.setImageResource(R.drawable.ic_user);
        } else {
            Picasso.with(context).load(ProtocolConfig.getHeadImgUrl(bean.getFaceimg(), ProtocolConfig.TYPE_100))
                    .placeholder(com.studio.jframework.R.color.white)
                    .error(R.drawable.ic_user)
                    .into(holder.userImg);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView userImg;
        TextView nameTv;
    }
}
