/*
 * Shows the chosen codes as an expandable list with one fixed group. The group row shows how many
 * codes there are and an expand or collapse label, and each child row shows one code's play type
 * and its code text. The group item is the whole list and child ids are their positions, so the
 * ids are not stable and move when the list is edited. Children are shown but cannot be selected.
 */
package com.prirara.adapter.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.base.CastCode;

import java.util.List;

/**
 * The chase screens' list of the chosen codes: one group (the number of codes), which opens onto
 * every code with its play type.
 */
public class SelectCodeAdapter extends BaseExpandableListAdapter {

    private List<CastCode> codeList;
    private Context context;

    public SelectCodeAdapter(List<CastCode> codeList, Context context) {
        this.codeList = codeList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // Always one group, even for an empty list, whose group then has zero children.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list gives no children rather than failing.
        return codeList == null ? 0 : codeList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return codeList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return codeList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the layout root's own layout parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_code_group, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.select_code_group_title);
        TextView arrow = (TextView) convertView.findViewById(R.id.select_code_group_arrow);
        // The title counts the children; three codes show 选号详情（共3组）.
        title.setText("选号详情（共" + getChildrenCount(groupPosition) + "组）");
        // The label follows the state: 收起 (collapse) while open, 展开 (expand) while closed.
        arrow.setText(isExpanded ? "收起" : "展开");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag, so each row view runs the lookups only
        // once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coast_code_detail, null);
            holder.mCoastPlay = (TextView) convertView.findViewById(R.id.item_coast_code_play);
            holder.mCoastCode = (TextView) convertView.findViewById(R.id.item_coast_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CastCode castCode = codeList.get(childPosition);
        holder.mCoastPlay.setText(castCode.getCastCodePlay());
        holder.mCoastCode.setText(castCode.getCastCode());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are for display only and do not take selection.
        return false;
    }

    static class ViewHolder {
        TextView mCoastPlay;
        TextView mCoastCode;
    }
}
