/*
 * Shows a list of team names, each with an icon looked up by name through BBSConfig, and
 * highlights the entry that equals the current selection. The selection comes from the constructor
 * or from setCheckTeam, which rebinds every row. onBindViewHolder compares each name with the
 * selection to choose the highlighted or grey style. When a listener has been registered, it
 * passes row clicks on with the shown name and the bound position.
 */
package com.prirara.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.config.BBSConfig;
import com.elvito.PriraraAndroid.R;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.ViewHolder> {

    private String[] mDatas;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Name of the highlighted team. It is compared with equals, so a null value, or a name not in
     * mDatas, leaves every row grey.
     */
    private String checkTeam;

    public TeamAdapter(Context context, String[] names, String checkTeam) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatas = names;
        this.checkTeam = checkTeam;
    }

    public void setCheckTeam(String checkTeam) {
        this.checkTeam = checkTeam;
        // Every row is rebound because both the previously highlighted row and the newly
        // highlighted one need their style changed.
        notifyDataSetChanged();
    }

    public interface OnItemClickLitener {
        void onItemClick(String name, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The listener is read in onBindViewHolder, so rows bound before it is set get no click
     * handler until they are rebound.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return mDatas.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView teamImg;
        TextView nameTv;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_team, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.teamImg = (ImageView) view.findViewById(R.id.img_team);
        viewHolder.nameTv = (TextView) view.findViewById(R.id.tv_team_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.teamImg.setImageResource(BBSConfig.getTeamDrawableId(mDatas[position]));
        viewHolder.nameTv.setText(mDatas[position]);
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the style of the other state.
        if (mDatas[position].equals(checkTeam)) {
            viewHolder.nameTv.setBackgroundResource(R.drawable.btn_tango);
            viewHolder.nameTv.setTextColor(0xFFFFFFFF);
        } else {
            viewHolder.nameTv.setBackgroundResource(R.drawable.btn_grey);
            viewHolder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.tv_grey));
        }

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.nameTv.getText().toString(), position);
                }
            });
        }
    }
}
