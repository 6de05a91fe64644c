/*
 * RecyclerView adapter that lists follow-buy records, showing rank, amount, nickname and buy time
 * for each FollowBean. It keeps the list by reference, so refresh swaps in a new list and redraws
 * every row; the list must not be null since getItemCount reads its size.
 */
package com.prirara.adapter.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirara.bean.FollowBean;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public class FollowShareRecycleAdapter extends RecyclerView.Adapter<FollowShareRecycleAdapter.MyViewHolder> {

    private Context context;

    private List<FollowBean> mList;

    public FollowShareRecycleAdapter(Context context,List<FollowBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while RecyclerView attaches the view itself.
        MyViewHolder holder = new MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.listitem_follow, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FollowBean bean=mList.get(position);
        holder.indexTv.setText(bean.getRec());
        // The amount is prefixed with the yuan sign, e.g. 20 shows "¥ 20".
        holder.moneyTv.setText("¥ "+bean.getMoney());
        holder.userTv.setText(bean.getNickid());
        // The buy date without its year (MM-dd HH:mm:ss), so the string must be at least five
        // characters long.
        holder.copyTimeTv.setText(bean.getBuydate().substring(5));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four text views once per created row so each later bind reuses them instead of
     * searching the tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView indexTv;

        TextView userTv;

        TextView moneyTv;

        TextView copyTimeTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            indexTv= (TextView) itemView.findViewById(R.id.tv_index);
            userTv= (TextView) itemView.findViewById(R.id.tv_user_name);
            moneyTv= (TextView) itemView.findViewById(R.id.tv_money);
            copyTimeTv= (TextView) itemView.findViewById(R.id.tv_copy_time);

        }
    }
    public void refresh(List<FollowBean> list){
        this.mList=list;
        notifyDataSetChanged();
    }
}
