/*
 * Binds a list of ZqMatchBean items to an expandable list in which every match is one group with
 * exactly one child. The group row shows getHn, getVn and getCname, plus an arrow icon that
 * follows the expanded state. The child row parses the match's bet-code string and highlights the
 * chosen 3, 1 and 0 cells of its SPF and RSPF sections. Both views read the same list by group
 * position. Because child rows are recycled, cleanViewState has to run before any highlighting.
 */
package com.prirara.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.bean.ttyq.ZqMatchBean;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public class TtyqZqExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference, so changes made outside show on the next redraw. Its size is the group
     * count, and each index doubles as the group id.
     */
    private List<ZqMatchBean> zqMatchBeanList;

    public TtyqZqExpandableAdapter(Context context, List<ZqMatchBean> list) {
        this.context = context;
        this.zqMatchBeanList = list;
    }

    @Override
    public int getGroupCount() {
        return zqMatchBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each match has a single bet-detail row, so childPosition is never consulted below.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return zqMatchBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they shift whenever the list changes and cannot be declared
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null){
            // Inflated with a null parent, so the layout root's own layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item_ttyq_match,null);
        }

        TextView homeTv = (TextView) convertView.findViewById(R.id.tv_team_left);
        TextView visitTv = (TextView) convertView.findViewById(R.id.tv_team_right);
        TextView matchTv = (TextView) convertView.findViewById(R.id.tv_match);
        ImageView expandImg = (ImageView) convertView.findViewById(R.id.img_expand);

        ZqMatchBean zqMatchBean = zqMatchBeanList.get(groupPosition);

        homeTv.setText(zqMatchBean.getHn());
        visitTv.setText(zqMatchBean.getVn());
        matchTv.setText(zqMatchBean.getCname());
        // The arrow image is swapped on every bind because the row may have been recycled from a
        // group in the other state.
        expandImg.setImageResource(isExpanded ? R.drawable.expand_open : R.drawable.expand_normal);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ttyq_zq,null);
        }

        // A fresh holder is filled on every call and never stored as a tag, so each view lookup
        // runs again per bind.
        ChildViewHolder holder = new ChildViewHolder();
        holder.spfView = convertView.findViewById(R.id.view_spf);
        holder.spf3Tv = (TextView) convertView.findViewById(R.id.tv_spf_3);
        holder.spf3CheckTv = (TextView) convertView.findViewById(R.id.tv_spf_3_checked);
        holder.spf1Tv = (TextView) convertView.findViewById(R.id.tv_spf_1);
        holder.spf1CheckTv = (TextView) convertView.findViewById(R.id.tv_spf_1_checked);
        holder.spf0Tv = (TextView) convertView.findViewById(R.id.tv_spf_0);
        holder.spf0CheckTv = (TextView) convertView.findViewById(R.id.tv_spf_0_checked);
        holder.rspfView = convertView.findViewById(R.id.view_rspf);
        holder.rspfLoseTv = (TextView) convertView.findViewById(R.id.tv_rspf_lose);
        holder.rspf3Tv = (TextView) convertView.findViewById(R.id.tv_rspf_3);
        holder.rspf3CheckTv = (TextView) convertView.findViewById(R.id.tv_rspf_3_checked);
        holder.rspf1Tv = (TextView) convertView.findViewById(R.id.tv_rspf_1);
        holder.rspf1CheckTv = (TextView) convertView.findViewById(R.id.tv_rspf_1_checked);
        holder.rspf0Tv = (TextView) convertView.findViewById(R.id.tv_rspf_0);
        holder.rspf0CheckTv = (TextView) convertView.findViewById(R.id.tv_rspf_0_checked);

        ZqMatchBean zqMatchBean = zqMatchBeanList.get(groupPosition);
        String betCodes = zqMatchBean.getBetCodes();
        // The RSPF section shows when the code string contains RSPF anywhere. getBetCodes must not
        // return null, or this throws NullPointerException.
        ViewUtil.setViewVisible(betCodes.contains("RSPF"),holder.rspfView);
        // RSPF is stripped first because it contains SPF. "SPF=3/1+RSPF=0" leaves "SPF=3/1+=0" and
        // shows SPF, while "RSPF=0" alone leaves "=0" and hides it.
        ViewUtil.setViewVisible(betCodes.replace("RSPF","").contains("SPF"),holder.spfView);
        // Resets every cell first, so highlights from the previously bound match do not survive on
        // a recycled row.
        cleanViewState(holder);
        // split takes a regex, so the plus sign is escaped. A part must be exactly NAME=codes:
        // "SPF" or "A=B=C" give lengths of 1 and 3 and are skipped.
        String[] betInfo = betCodes.split("\\+");
        for (String aBetInfo : betInfo) {
            String[] betItemInfo = aBetInfo.split("=");
            if (betItemInfo.length == 2) {
                if (betItemInfo[0].equals("SPF")) {
                    // Codes are slash-separated and only "0", "1" and "3" are recognised. For
                    // example, "3/1" colours spf3 and spf1 and shows their check marks, while any
                    // other code is ignored.
                    String[] betItemCodes = betItemInfo[1].split("/");
                    for (String betItemCode : betItemCodes) {
                        if (betItemCode.equals("0")) {
                            holder.spf0Tv.setTextColor(ContextCompat.getColor(context, R.color.ruyi_guess_progress_color_second));
                            holder.spf0CheckTv.setVisibility(View.VISIBLE);
                        } else if (betItemCode.equals("1")) {
                            holder.spf1Tv.setTextColor(ContextCompat.getColor(context, R.color.ruyi_guess_progress_color_second));
                            holder.spf1CheckTv.setVisibility(View.VISIBLE);
                        } else if (betItemCode.equals("3")) {
                            holder.spf3Tv.setTextColor(ContextCompat.getColor(context, R.color.ruyi_guess_progress_color_second));
                            holder.spf3CheckTv.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (betItemInfo[0].equals("RSPF")) {
                    String[] betItemCodes = betItemInfo[1].split("/");
                    for (String betItemCode : betItemCodes) {
                        if (betItemCode.equals("0")) {
                            holder.rspf0Tv.setTextColor(ContextCompat.getColor(context, R.color.ruyi_guess_progress_color_second));
                            holder.rspf0CheckTv.setVisibility(View.VISIBLE);
                        } else if (betItemCode.equals("1")) {
                            holder.rspf1Tv.setTextColor(ContextCompat.getColor(context, R.color.ruyi_guess_progress_color_second));
                            holder.rspf1CheckTv.setVisibility(View.VISIBLE);
                        } else if (betItemCode.equals("3")) {
                            holder.rspf3Tv.setTextColor(ContextCompat.getColor(context, R.color.ruyi_guess_progress_color_second));
                            holder.rspf3CheckTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // The close value is written in brackets even when the RSPF section is hidden.
        holder.rspfLoseTv.setText("("+zqMatchBean.getClose()+")");
        return convertView;
    }

    /**
     * Restores all six option cells to the seashell colour with their check marks gone. Section
     * visibility is not touched here; getChildView sets it.
     */
    private void cleanViewState(ChildViewHolder holder){
        holder.spf3Tv.setTextColor(ContextCompat.getColor(context, R.color.seashell));
        holder.spf3CheckTv.setVisibility(View.GONE);
        holder.spf1Tv.setTextColor(ContextCompat.getColor(context, R.color.seashell));
        holder.spf1CheckTv.setVisibility(View.GONE);
        holder.spf0Tv.setTextColor(ContextCompat.getColor(context, R.color.seashell));
        holder.spf0CheckTv.setVisibility(View.GONE);
        holder.rspf3Tv.setTextColor(ContextCompat.getColor(context, R.color.seashell));
        holder.rspf3CheckTv.setVisibility(View.GONE);
        holder.rspf1Tv.setTextColor(ContextCompat.getColor(context, R.color.seashell));
        holder.rspf1CheckTv.setVisibility(View.GONE);
        holder.rspf0Tv.setTextColor(ContextCompat.getColor(context, R.color.seashell));
        holder.rspf0CheckTv.setVisibility(View.GONE);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so they are display-only.
        return false;
    }

    /**
     * Groups the child row's views so they can be passed to cleanViewState together.
     */
    class ChildViewHolder{
        View spfView;
        TextView spf3Tv;
        TextView spf3CheckTv;
        TextView spf1Tv;
        TextView spf1CheckTv;
        TextView spf0Tv;
        TextView spf0CheckTv;
        View rspfView;
        TextView rspfLoseTv;
        TextView rspf3Tv;
        TextView rspf3CheckTv;
        TextView rspf1Tv;
        TextView rspf1CheckTv;
        TextView rspf0Tv;
        TextView rspf0CheckTv;
    }
}
