/*
 * Shows past draw results, one row per HistoryCode, each with a short period label and the drawn
 * numbers. The constructor goes through refresh, so both paths set the same list, count and play
 * type. getView inflates a new row each time. It passes the raw code string and the play type to
 * the AbstractCode, which returns the formatted number groups.
 */
package com.prirara.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.base.AbstractCode;
import com.prirara.bean.HistoryCode;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryCodeAdapter extends BaseAdapter {
    int size = 0;
    LayoutInflater inflater;
    List<HistoryCode> codeList;
    int playtype;

    AbstractCode gameCode;

    public HistoryCodeAdapter(Context ct, List<HistoryCode> list, AbstractCode gameCode, int playtype) {
        inflater = LayoutInflater.from(ct);
        this.gameCode = gameCode;
        refresh(list, playtype);
    }

    /**
     * Copies the entries into the adapter's own list, so later edits to the caller's list show
     * only after another refresh.
     */
    public void refresh(List<HistoryCode> list, int playtype) {
        if (codeList == null) codeList = new ArrayList<HistoryCode>();
        codeList.clear();
        codeList.addAll(list);
        size = codeList.size();
        this.playtype = playtype;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {
        View view = inflater.inflate(R.layout.buycenter_inner_item, null);
        TextView periodTextView = (TextView) view.findViewById(R.id.dc_inner_pid);
        View dividerLine = view.findViewById(R.id.dc_buycenter_inner_divider);
        TextView redTextView = (TextView) view.findViewById(R.id.dc_inner_redball);
        TextView blueTextView = (TextView) view.findViewById(R.id.dc_inner_blueball);

        HistoryCode history = codeList.get(position);

        String preiodId = history.getPeriodId();
        // Keeps the last three characters, e.g. a period id ending in "045" shows as "045期"; ids
        // shorter than three characters throw.
        periodTextView.setText(preiodId.substring(preiodId.length() - 3) + "期");
        // Only the final row gets the end-style divider; other rows need no reset because no view
        // is reused.
        if (position == size - 1) {
            dividerLine.setBackgroundResource(R.drawable.dc_buycenter_inner_divider_end);
        }
        String awardCode = history.getCode();
        // An empty code means the result is not out yet, so a waiting text takes the place of the
        // numbers.
        if (StringUtil.isEmpty(awardCode)) {
            redTextView.setText("开奖中...");
        } else {
            // The first returned group goes to the red view and an optional second one to the blue
            // view; the list must hold at least one entry.
            List<Spanned> redBalls = gameCode.getGameAwardCode(playtype, awardCode);
            int len = redBalls.size();
            redTextView.setText(redBalls.get(0));
            if (len > 1) {
                blueTextView.setText(redBalls.get(1));
            }
        }
        return view;
    }

}
