/*
 * Lists the matches of a bet record, showing each match's mid, both team names on one line, and
 * the full-time result or a red 延期 when the match was cancelled. Each row's views are looked up
 * once and kept in a ViewHolder stored in the row tag, so recycled rows reuse them.
 */
package com.prirara.adapter.betting;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.MatchItem;
import com.elvito.PriraraAndroid.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ZcMatchBetAdapter extends BaseAdapter {

    private List<MatchItem> list = new ArrayList<MatchItem>();
    private Context context;

    public ZcMatchBetAdapter(Context context, List<MatchItem> outlist) {
        this.context = context;
        // The empty list from the field declaration is replaced by the caller's list, which is
        // held by reference.
        list = outlist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed, not the match.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zc_match_bet, parent, false);
            viewHolder.numTv = (TextView) convertView.findViewById(R.id.item_bet_game_num);
            viewHolder.hostTeamTv = (TextView) convertView.findViewById(R.id.item_bet_host_game);
            viewHolder.resultTv = (TextView) convertView.findViewById(R.id.item_bet_game_result);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Entries must not be null, since the match is read here without a check.
        MatchItem match = list.get(position);
        viewHolder.numTv.setText(match.getMid());
        String result = "";
        if (match.getResult() != null && !StringUtils.isEmpty(match.getResult())) {
            result = match.getResult();
        }
        // A cancel value of 1 replaces the result. Otherwise a result of "2,1" is shown as "全 :
        // 2:1", and a null or empty result as "全 : ".
        if (1 == match.getCancel()) {//赛事取消
            viewHolder.resultTv.setText(Html.fromHtml("<font color='red'>延期</font>"));
        } else {
            if (result.contains(",")) {
                String replaceAll = result.replace(",", ":");
                viewHolder.resultTv.setText("全 : " + replaceAll);
            } else {
                viewHolder.resultTv.setText("全 : " + result);
            }
        }
        // Both names share the host view, joined with " vs ".
        viewHolder.hostTeamTv.setText(match.getHostName() + " vs " + match.getVisitName());
        return convertView;
    }

    private class ViewHolder {
        TextView numTv;
        TextView hostTeamTv;
        TextView guestTeamTv;
        TextView resultTv;
    }
}
