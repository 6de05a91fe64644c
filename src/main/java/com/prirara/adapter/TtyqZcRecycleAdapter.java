/*
 * Shows a numbered list of matches with two team names and the bet code picked for each.
 * onCreateViewHolder inflates a row and keeps its four text views. onBindViewHolder fills them
 * from the bean at that position and shows a grey dash when the match has no bet code.
 */
package com.prirara.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirara.bean.ttyq.ZcMatchBean;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public class TtyqZcRecycleAdapter extends RecyclerView.Adapter<TtyqZcRecycleAdapter.ViewHolder> {

    private List<ZcMatchBean> zcMatchBeanList;
    private Context context;
    private LayoutInflater mInflater;

    public TtyqZcRecycleAdapter(Context context, List<ZcMatchBean> zcMatchBeanList) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.zcMatchBeanList = zcMatchBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_ttyq_zc, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.numTv = (TextView) view.findViewById(R.id.tv_num);
        viewHolder.homeTv = (TextView) view.findViewById(R.id.tv_home_team);
        viewHolder.codeTv = (TextView) view.findViewById(R.id.tv_code);
        viewHolder.visitTv = (TextView) view.findViewById(R.id.tv_visit_team);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ZcMatchBean zcMatchBean = zcMatchBeanList.get(position);
        // Addition runs left to right, so position 0 first gives the int 1 and then the text "1".
        holder.numTv.setText(position + 1 + "");
        holder.homeTv.setText(zcMatchBean.getHname());
        holder.visitTv.setText(zcMatchBean.getGname());
        // The colour and the text use the same emptiness test. A match without a code always shows
        // a grey "-", and a match with a code shows it in the highlight colour. Setting both on
        // every bind stops a recycled row from keeping the previous row's state.
        holder.codeTv.setTextColor(ContextCompat.getColor(context, StringUtil.isEmpty(zcMatchBean.getBetCodes()) ? R.color.grey_more : R.color.ruyi_guess_progress_color_second));
        holder.codeTv.setText(StringUtil.isEmpty(zcMatchBean.getBetCodes()) ? "-" : zcMatchBean.getBetCodes());
    }

    @Override
    public int getItemCount() {
        return zcMatchBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView numTv, homeTv, codeTv, visitTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
