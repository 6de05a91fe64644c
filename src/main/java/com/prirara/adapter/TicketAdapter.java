/*
 * Builds one table row per ticket in a plain list: a 1-based index, a nested list of match lines,
 * play type, multiplier and bonus. getView reuses rows through a ViewHolder stored in the view's
 * tag. It gives each ticket's match strings to a new TableItemAdapter on the row's CodeListView.
 * The hasSend flag, fixed at construction, decides whether bonuses are shown or replaced by a
 * placeholder.
 */
package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.TicketInfo;
import com.prirara.ui.CodeListView;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public class TicketAdapter extends BaseAdapter {
    private static final String TAG = "TicketAdapter";
    private Context context;
    private List<TicketInfo> list;
    /**
     * When false, every row's bonus cell shows "--" instead of the amount.
     */
    private boolean hasSend;

    public TicketAdapter(Context context, List<TicketInfo> list,boolean hasSend) {
        this.context = context;
        this.list = list;
        this.hasSend = hasSend;
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        LayoutInflater mInflater = LayoutInflater.from(context);

        // A null convertView means no recycled row is available. The layout is then inflated, and
        // its views are looked up once and kept in the tag for later binds.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.listitem_ticket_table, parent, false);

            viewHolder.txtId = (TextView) convertView.findViewById(R.id.tv_id);
            viewHolder.txtPlayType = (TextView) convertView.findViewById(R.id.tv_playtype);
            viewHolder.txtMultiply = (TextView) convertView.findViewById(R.id.tv_multiply);
            viewHolder.txtBonus = (TextView) convertView.findViewById(R.id.tv_bonus);

            viewHolder.lvMatch = (CodeListView) convertView.findViewById(R.id.lv_match_item);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        TicketInfo item = list.get(position);

        if (item != null) {

            // A null play type, multiplier or tax becomes an empty string so setText never
            // receives null. A present tax gets the currency suffix, for example "12.5" becomes
            // "12.5元", while a null tax stays empty with no suffix.
            String playType = "";
            if (item.getPlayType() != null) {
                playType = item.getPlayType();
            }

            String multiply = "";
            if (item.getMul() != null) {
                multiply = item.getMul();
            }

            String bonus = "";
            if (item.getTax() != null) {
                bonus = item.getTax() + "元";
            }

            List<String> matchStrs = item.getMatchTicketListSimple();

            // A new adapter is made on every bind, so a recycled row's nested list always shows
            // the matches of the ticket it now displays.
            TableItemAdapter itemAdapter = new TableItemAdapter(context, matchStrs);
            viewHolder.txtId.setText(String.valueOf(position + 1));
            viewHolder.lvMatch.setAdapter(itemAdapter);
            viewHolder.txtPlayType.setText(playType);
            viewHolder.txtMultiply.setText(multiply);
            if (!hasSend){
               //未出票时不显示奖金
                viewHolder.txtBonus.setText("--");
            }else
            viewHolder.txtBonus.setText(bonus);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView txtId;
        CodeListView lvMatch;
        TextView txtPlayType;
        TextView txtMultiply;
        TextView txtBonus;
    }


}
