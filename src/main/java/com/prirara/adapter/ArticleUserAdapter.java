package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.config.ProtocolConfig;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the users who reacted to an article (PraiseAdapter, TipAdapter): each cell shows the
 * user's face (R.id.img_user) and nick (R.id.tv_name) in the given layout.
 */
abstract class ArticleUserAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private final List<T> mList = new ArrayList<>();

    ArticleUserAdapter(Context context, int layoutId, List<T> list) {
        this.context = context;
        this.layoutId = layoutId;
        refresh(list);
    }

    /**
     * Shows the given users; the list is copied, so the caller may go on filling its own.
     */
    public void refresh(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    abstract String getNick(T bean);

    abstract String getFace(T bean);

    /** Fills the cell's own views beside face and nick; none by default. */
    void bindExtra(View itemView, T bean) {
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
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.userImg = (ImageView) convertView.findViewById(R.id.img_user);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T bean = mList.get(position);
        holder.nameTv.setText(getNick(bean));
        bindExtra(convertView, bean);
        String face = getFace(bean);
        if (StringUtil.isEmpty(face)) {
            Picasso.with(context).cancelRequest(holder.userImg);
            holder.userImg.setImageResource(R.drawable.ic_user);
        } else {
            Picasso.with(context).load(ProtocolConfig.getHeadImgUrl(face, ProtocolConfig.TYPE_100))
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
