/*
 * Shows LqbfOddsBean names as tappable text cells and highlights the cell whose pid equals the
 * adapter's current pid. The pid comes from the constructor and can be replaced by refresh. A tap
 * also overwrites it with the tapped bean's pid, then reports the position to the ItemListener and
 * redraws every cell.
 */
package com.prirara.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.LqbfOddsBean;
import com.prirara.bridge.ItemListener;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public class OddsTitleAdapter extends BaseAdapter {

    private Context context;
    private String  pid;
    private ItemListener listener;
    private List<LqbfOddsBean> titleList;

    public OddsTitleAdapter(Context context, ItemListener listener, List<LqbfOddsBean> titleList, String pid) {
        this.context = context;
        this.titleList = titleList;
        this.pid = pid;
        this.listener = listener;
        // The initial pid goes through refresh, so construction and later updates set it the same
        // way.
        refresh(pid);

    }

    public void refresh(String pid){
        this.pid =pid;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public Object getItem(int position) {
        return titleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_odds_title, null);
            textView = (TextView) convertView.findViewById(R.id.text_view);
            // The row's only TextView is stored directly as the tag, so no holder class is needed.
            convertView.setTag(textView);
        } else{
            textView = (TextView) convertView.getTag();
        }

        final LqbfOddsBean bean =titleList.get(position);

        textView.setText(bean.getpName());

        // equals is called on the bean's pid, so that pid must be non-null. A null adapter pid
        // leaves every cell unselected.
        if (bean.getPid().equals(pid)){
            textView.setBackgroundResource(R.color.transparent);
            textView.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.main_color));
        } else {
            textView.setBackgroundResource(R.drawable.et_normal);
            textView.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.tv_deep_grey));
        }

        // A new listener is attached on every bind, so a recycled cell always captures its current
        // position and bean.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection moves here before the listener hears the position, and
                // notifyDataSetChanged afterwards repaints the highlight on every cell.
                pid = bean.getPid();
                if(listener != null){
                    listener.onItemOnClick(position);
                }
                notifyDataSetChanged();
            }
        });


        return convertView;
    }
}
