/*
 * Lists up to ten share records in a RecyclerView, each row showing the user's head image,
 * nickname and a follow count. refresh swaps the record list and redraws, and the constructor
 * stores its initial list through the same method. Click and long-click listeners are kept on the
 * adapter and handed to each ViewHolder when it is created. The holder then forwards taps along
 * with its position.
 */
package com.prirara.adapter.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.bean.main.MainRecBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.listener.MyItemClickListener;
import com.prirara.listener.MyItemLongClickListener;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShareRecycleAdapter extends RecyclerView.Adapter<ShareRecycleAdapter.ViewHolder> {
    
    private final static String TAG = "ShareRecycleAdapter";
    Context context;
    List<MainRecBean> recordList;
    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener myItemLongClickListener;
    
    public ShareRecycleAdapter(Context context, List<MainRecBean> recordList) {
        this.context = context;
        // Goes through refresh so the first list is stored the same way as later updates.
        refresh(recordList);
    }

    public void refresh(List<MainRecBean> recordList){
        this.recordList = recordList;
        notifyDataSetChanged();
    }

    @Override
    public ShareRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_share_main, parent, false);
        // Listeners are captured when a holder is created, so they must be set before the list
        // first lays out. Holders made earlier keep the earlier, possibly null, listeners.
        return new ViewHolder(v, mItemClickListener, myItemLongClickListener);
    }
    
    @Override
    public void onBindViewHolder(ShareRecycleAdapter.ViewHolder holder, int position) {
        final MainRecBean recommendBean = recordList.get(position);
        // Without a user id there is no image URL to build, so the default avatar is shown
        // directly. Otherwise Picasso loads the TYPE_100 image URL, using the same default avatar
        // as placeholder and error image.
        if(StringUtil.isEmpty(recommendBean.getUserid())){
            holder.headImg.setImageResource(R.drawable.default_user);
        }else {
            Picasso.with(context).load(ProtocolConfig.getHeadImgUrl(recommendBean.getUserid(), ProtocolConfig.TYPE_100))
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.default_user)
                    .into(holder.headImg);
        }
        holder.shareName.setText(recommendBean.getNickid());
        // The label reads "已跟:" followed by the record's views value.
        holder.totalMoney.setText("已跟:" + recommendBean.getViews());
    }

    @Override
    public int getItemCount() {
        // Caps the rows at ten: 25 records show 10 rows and 3 records show 3. recordList must not
        // be null here.
        return recordList.size() < 10 ? recordList.size() : 10;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(MyItemLongClickListener listener) {
        this.myItemLongClickListener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder 
            implements View.OnClickListener, View.OnLongClickListener {

        TextView shareName, totalMoney;
        ImageView headImg;

        MyItemClickListener mListener;
        MyItemLongClickListener mLongListener;

        public ViewHolder(View itemView, MyItemClickListener mListener, MyItemLongClickListener mLongListener) {
            super(itemView);
            shareName = (TextView) itemView.findViewById(R.id.item_main_share_name_tv);
            headImg = (ImageView) itemView.findViewById(R.id.item_main_share_head_img);
            totalMoney = (TextView) itemView.findViewById(R.id.item_main_share_total_money_tv);
            this.mLongListener = mLongListener;
            this.mListener = mListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getPosition reports the holder's position at the moment of the tap, not at bind
                // time.
                mListener.onItemClick(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongListener != null) {
                mLongListener.onItemLongClick(v, getPosition());
            }
            // Returns true even when no listener is set, so a long press does not also trigger the
            // click.
            return true;
        }
    }


    
}
