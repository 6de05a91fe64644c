/*
 * Feeds LqbfOddsBean items to a RecyclerView, one row per bean, showing three O values and three N
 * values with a trend arrow beside each N value. For each pair (O0/N0, O1/N1, O3/N3), binding
 * parses both strings as doubles. When N is lower it colors N green with a down arrow, when N is
 * higher it colors N red with an up arrow, and when they are equal it clears the arrow. The type
 * field, set with the data, hides one column when it equals 2. A listener set through
 * setOnItemClickLitener receives the bean's pid when a row is tapped.
 */
package com.prirara.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.bean.LqbfOddsBean;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 赔率适配器
 */
public class BasketBallOddsAdapter extends RecyclerView.Adapter<BasketBallOddsAdapter.MyViewHolder> {
    // 存放实体集合
    private List<LqbfOddsBean> oddsBeanList;

    // 上下文
    private Context context;
    /**
     * Null until setOnItemClickLitener is called; onBindViewHolder checks it at bind time to
     * decide whether a row gets a click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * When this is 2, item1Tv and item4Ll are hidden in every row; any other value shows them.
     */
    private int type;

    public interface OnItemClickLitener {
        void onItemClick(String pid);
    }

    // initialization
    public BasketBallOddsAdapter(Context context, List<LqbfOddsBean> oddsBeanList, int type) {
        this.oddsBeanList = oddsBeanList;
        this.context = context;
        this.type = type;
    }

    public void refresh(List<LqbfOddsBean> oddsBeanList, int type) {
        if (oddsBeanList != null) {
            // The held list is changed in place: it is cleared and refilled, so the list given to
            // the constructor is altered and must support clear and addAll. The identity check
            // skips this when the same list is passed, since clearing it first would empty the
            // source before addAll copies from it.
            if (this.oddsBeanList != oddsBeanList) {
                this.oddsBeanList.clear();
                this.oddsBeanList.addAll(oddsBeanList);
            }
            this.type = type;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Rows bound while this was null have no click handler until they are bound again. Rows bound
     * earlier read the field when clicked, so they call whichever listener is current.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without adding it, leaving RecyclerView to attach the row itself.
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_bb_odds, parent, false));

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // 填写内容
        final LqbfOddsBean oddsBean = oddsBeanList.get(position);

        if (oddsBean != null) {
            // Visibility is set on every bind so that a recycled holder follows the current type.
            ViewUtil.setViewVisible(type !=2, holder.item1Tv);
            ViewUtil.setViewVisible(type !=2, holder.item4Ll);

            holder.companyTv.setText(oddsBean.getpName());
            holder.item0Tv.setText(oddsBean.getO0());
            holder.item1Tv.setText(oddsBean.getO1());
            holder.item2Tv.setText(oddsBean.getO3());

            // An empty string counts as 0 so that the comparison still runs. For example, O0
            // "1.85" and N0 "1.80" give 1.85 > 1.80, so the N0 cell turns green with trend_down1.
            // A null string or a non-numeric one would throw from equals or parseDouble.
            double omo0 = Double.parseDouble(oddsBean.getO0().equals("") ? "0":oddsBean.getO0());
            double omo1 = Double.parseDouble(oddsBean.getO1().equals("") ? "0":oddsBean.getO1());
            double omo3 = Double.parseDouble(oddsBean.getO3().equals("") ? "0":oddsBean.getO3());
            double mo0 = Double.parseDouble(oddsBean.getN0().equals("") ? "0":oddsBean.getN0());
            double mo1 = Double.parseDouble(oddsBean.getN1().equals("") ? "0":oddsBean.getN1());
            double mo3 = Double.parseDouble(oddsBean.getN3().equals("") ? "0":oddsBean.getN3());
            // These defaults are shown only when a pair is equal, and they are the parsed double
            // turned into text, not the raw string: "" shows as 0.0 and "1.90" shows as 1.9.
            String n0= mo0+"";
            String n1= mo1+"";
            String n3= mo3+"";
            // The color helpers get the raw N string, not the parsed double, so a changed value
            // keeps its original formatting.
            if (omo0>mo0 ) {
                n0 = DisplayUtil.getDeepGreenString(oddsBean.getN0());
                holder.item3Img.setImageResource(R.drawable.trend_down1);
            }else if (omo0 <mo0){
                n0 = DisplayUtil.getDeepRedString(oddsBean.getN0());
                holder.item3Img.setImageResource(R.drawable.trend_up1);
            }else{
                // Setting the white color resource over the image clears any arrow left from the
                // holder's previous binding.
                holder.item3Img.setImageResource(com.studio.jframework.R.color.white);
            }
            if (omo1>mo1 ) {
                n1 = DisplayUtil.getDeepGreenString(oddsBean.getN1());
                holder.item4Img.setImageResource(R.drawable.trend_down1);
            }else if (omo1 <mo1){
                n1 = DisplayUtil.getDeepRedString(oddsBean.getN1());
                holder.item4Img.setImageResource(R.drawable.trend_up1);
            }else{
                holder.item4Img.setImageResource(com.studio.jframework.R.color.white);
            }
            if (omo3>mo3 ) {
                n3 = DisplayUtil.getDeepGreenString(oddsBean.getN3());
                holder.item5Img.setImageResource(R.drawable.trend_down1);
            }else if (omo3 <mo3){
                n3 = DisplayUtil.getDeepRedString(oddsBean.getN3());
                holder.item5Img.setImageResource(R.drawable.trend_up1);
            }else{
                holder.item5Img.setImageResource(com.studio.jframework.R.color.white);
            }
            // Every N cell goes through Html.fromHtml, which is how the strings returned by the
            // DisplayUtil color helpers are shown.
            holder.item3Tv.setText(Html.fromHtml(n0));
            holder.item4Tv.setText(Html.fromHtml(n1));
            holder.item5Tv.setText(Html.fromHtml(n3));

            // 点击事件
            if (mOnItemClickLitener != null) {
                // A new click listener is attached on each bind, so the captured bean matches the
                // row's current position.
                holder.contentLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(oddsBean.getPid());
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return oddsBeanList.size();
    }

    /**
     * Looks up every view once per inflated row, so binding only has to set text, images and
     * visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView companyTv;
        TextView item0Tv;
        TextView item1Tv;
        TextView item2Tv;
        TextView item3Tv;
        TextView item4Tv;
        TextView item5Tv;
        LinearLayout item4Ll;
        LinearLayout contentLl;
        ImageView item3Img;
        ImageView item4Img;
        ImageView item5Img;

        public MyViewHolder(View view) {
            super(view);
            contentLl = (LinearLayout)view.findViewById(R.id.ll_content);

            companyTv = (TextView) view.findViewById(R.id.tv_company);
            item0Tv = (TextView) view.findViewById(R.id.tv_item_0);
            item1Tv = (TextView) view.findViewById(R.id.tv_item_1);
            item2Tv = (TextView) view.findViewById(R.id.tv_item_2);
            item3Tv = (TextView) view.findViewById(R.id.tv_item_3);
            item4Tv= (TextView) view.findViewById(R.id.tv_item_4);
            item5Tv= (TextView) view.findViewById(R.id.tv_item_5);

            item4Ll= (LinearLayout) view.findViewById(R.id.ll_item_4);

            item3Img= (ImageView) view.findViewById(R.id.img_item_3);
            item4Img= (ImageView) view.findViewById(R.id.img_item_4);
            item5Img= (ImageView) view.findViewById(R.id.img_item_5);
        }
    }

}
