/*
 * Shows match bets as an expandable list. Each group row names the two teams and the competition,
 * and its single child row shows which options of four bet sections were picked. getChildView
 * reads the bean's bet code string twice. First it decides which of the SF, RFSF, DXF and SFC
 * sections are visible. Then, after cleanViewState resets every marker, it highlights the chosen
 * options and renders the SFC description. The expand arrow on the group row follows the
 * isExpanded flag the list passes in.
 */
package com.prirara.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.bean.ttyq.LqMatchBean;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public class TtyqLqExpandableAdapter extends BaseExpandableListAdapter {
    private List<LqMatchBean> LqMatchBeanList;
    private Context context;

    public TtyqLqExpandableAdapter(Context context, List<LqMatchBean> LqMatchBeanList) {
        this.context = context;
        this.LqMatchBeanList = LqMatchBeanList;
    }

    @Override
    public int getGroupCount() {
        return LqMatchBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each match has exactly one child row, which holds all of its bet sections.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return LqMatchBeanList.get(groupPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item_ttyq_match, null);
        }

        // Group rows keep no holder, so the views are looked up on every call. The left slot gets
        // getVn and the right slot gets getHn.
        TextView visitTv = (TextView) convertView.findViewById(R.id.tv_team_left);
        TextView homeTv = (TextView) convertView.findViewById(R.id.tv_team_right);
        TextView matchTv = (TextView) convertView.findViewById(R.id.tv_match);
        ImageView expandImg = (ImageView) convertView.findViewById(R.id.img_expand);

        LqMatchBean bean = LqMatchBeanList.get(groupPosition);
        homeTv.setText(bean.getHn());
        visitTv.setText(bean.getVn());
        matchTv.setText(bean.getCname());
        // The arrow image follows the expansion state the list passes in, so it is also correct on
        // recycled rows.
        expandImg.setImageResource(isExpanded ? R.drawable.expand_open : R.drawable.expand_normal);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ttyq_lq, null);
        }

        ChildViewHolder childViewHolder = new ChildViewHolder();
        childViewHolder.sfView = convertView.findViewById(R.id.view_sf);
        childViewHolder.sf3Tv = (TextView) convertView.findViewById(R.id.tv_sf_3);
        childViewHolder.sf3CheckTv = (TextView) convertView.findViewById(R.id.tv_sf_3_checked);
        childViewHolder.sf0Tv = (TextView) convertView.findViewById(R.id.tv_sf_0);
        childViewHolder.sf0CheckTv = (TextView) convertView.findViewById(R.id.tv_sf_0_checked);

        childViewHolder.rfsfView = convertView.findViewById(R.id.view_rfsf);
        childViewHolder.rfsfLoseTv = (TextView) convertView.findViewById(R.id.tv_rfsf_lose);
        childViewHolder.rfsf3Tv = (TextView) convertView.findViewById(R.id.tv_rfsf_3);
        childViewHolder.rfsf3CheckTv = (TextView) convertView.findViewById(R.id.tv_rfsf_3_checked);
        childViewHolder.rfsf0Tv = (TextView) convertView.findViewById(R.id.tv_rfsf_0);
        childViewHolder.rfsf0CheckTv = (TextView) convertView.findViewById(R.id.tv_rfsf_0_checked);

        childViewHolder.dxfView = convertView.findViewById(R.id.view_dxf);
        childViewHolder.dxfLoseTv = (TextView) convertView.findViewById(R.id.tv_dxf_lose);
        childViewHolder.dxf3Tv = (TextView) convertView.findViewById(R.id.tv_dxf_3);
        childViewHolder.dxf3CheckTv = (TextView) convertView.findViewById(R.id.tv_dxf_3_checked);
        childViewHolder.dxf0Tv = (TextView) convertView.findViewById(R.id.tv_dxf_0);
        childViewHolder.dxf0CheckTv = (TextView) convertView.findViewById(R.id.tv_dxf_0_checked);

        childViewHolder.sfcView = convertView.findViewById(R.id.view_sfc);
        childViewHolder.sfcTv = (TextView) convertView.findViewById(R.id.tv_sfc);

        LqMatchBean bean = LqMatchBeanList.get(groupPosition);
        String code = bean.getBetCodes();

        // Sections are tested longest name first, and each name found is removed before the next
        // test, because SF is a substring of both RFSF and SFC. For example, the code "RFSF=3"
        // shows the RFSF section and leaves "=3", so the SF section stays hidden, where a plain
        // contains("SF") would have shown it.
        ViewUtil.setViewVisible(code.contains("RFSF"), childViewHolder.rfsfView);
        String other = code.replace("RFSF", "");
        ViewUtil.setViewVisible(other.contains("SFC"), childViewHolder.sfcView);
        other = other.replace("SFC", "");
        ViewUtil.setViewVisible(other.contains("DXF"), childViewHolder.dxfView);
        other = other.replace("DXF", "");
        ViewUtil.setViewVisible(other.contains("SF"), childViewHolder.sfView);

        // Every option marker is reset before marking because the child view may be recycled from
        // another match. Without this, picks from the previous match would stay highlighted.
        cleanViewState(childViewHolder);

        // The code has the form section=pick/pick joined by '+'. For example, "SF=3+DXF=0/3" marks
        // the SF 3 option and both DXF options. Parts that do not split into exactly two pieces on
        // '=' are skipped, such as "SF=". In the SF, RFSF and DXF sections, picks other than 0 and
        // 3 are ignored.
        String[] betInfo = code.split("\\+");
        for (String s : betInfo) {
            String[] betItemInfo = s.split("=");
            if (betItemInfo.length != 2) continue;

            if (betItemInfo[0].equals("SF")) {      // 胜负
                String[] betItemCodes = betItemInfo[1].split("/");
                for (String betItemCode : betItemCodes) {
                    if (betItemCode.equals("0")) {
                        childViewHolder.sf0Tv.setTextColor(ContextCompat.getColor(context, R.color.ruyi_guess_progress_color_second));
                        childViewHolder.sf0CheckTv.setVisibility(View.VISIBLE);
                    } else if (betItemCode.equals("3")) {
                        childViewHolder.sf3Tv.setTextColor(ContextCompat.getColor(context, R.color.ruyi_guess_progress_color_second));
                        childViewHolder.sf3CheckTv.setVisibility(View.VISIBLE);
                    }
                }
            } else if (betItemInfo[0].equals("RFSF")) {     // 让分胜负
                String[] betItemCodes = betItemInfo[1].split("/");
                for (String betItemCode : betItemCodes) {
                    if (betItemCode.equals("0")) {
                        childViewHolder.rfsf0Tv.setTextColor(ContextCompat.getColor(context, R.color.ruyi_guess_progress_color_second));
                        childViewHolder.rfsf0CheckTv.setVisibility(View.VISIBLE);
                    } else if (betItemCode.equals("3")) {
                        childViewHolder.rfsf3Tv.setTextColor(ContextCompat.getColor(context, R.color.ruyi_guess_progress_color_second));
                        childViewHolder.rfsf3CheckTv.setVisibility(View.VISIBLE);
                    }
                }
            } else if (betItemInfo[0].equals("DXF")) {      // 大小分
                String[] betItemCodes = betItemInfo[1].split("/");
                for (String betItemCode : betItemCodes) {
                    if (betItemCode.equals("0")) {
                        childViewHolder.dxf0Tv.setTextColor(ContextCompat.getColor(context, R.color.ruyi_guess_progress_color_second));
                        childViewHolder.dxf0CheckTv.setVisibility(View.VISIBLE);
                    } else if (betItemCode.equals("3")) {
                        childViewHolder.dxf3Tv.setTextColor(ContextCompat.getColor(context, R.color.ruyi_guess_progress_color_second));
                        childViewHolder.dxf3CheckTv.setVisibility(View.VISIBLE);
                    }
                }
            } else if (betItemInfo[0].equals("SFC")) {      // 胜分差
                // Each two-digit pick becomes a prefix plus a placeholder letter: 01 to 06 take
                // the 主胜 prefix and 11 to 16 take 客胜. The letters are then swapped for point
                // ranges, so "01/16" becomes 主胜1-5 and 客胜26+ joined by the getWhiteString
                // separator. The letter swaps cannot hit the inserted text, because the prefixes
                // are Chinese characters and the ranges contain no letters. The separator is
                // inserted last so the letter swaps do not alter it before Html.fromHtml parses
                // the result.
                String sfcCodeDesc = betItemInfo[1]
                        .replace("01", "主胜a").replace("02", "主胜h").replace("03", "主胜k")
                        .replace("04", "主胜m").replace("05", "主胜s").replace("06", "主胜g")
                        .replace("11", "客胜a").replace("12", "客胜h").replace("13", "客胜k")
                        .replace("14", "客胜m").replace("15", "客胜s").replace("16", "客胜g")
                        .replace("a", "1-5").replace("h", "6-10").replace("k", "11-15")
                        .replace("m", "16-20").replace("s", "21-25").replace("g", "26+")
                        .replace("/", DisplayUtil.getWhiteString(" / "));
                childViewHolder.sfcTv.setText(Html.fromHtml(sfcCodeDesc));
            }
        }

        // These are set outside the section checks, so they are filled even when their section is
        // hidden. A null value shows as "(null)" through string concatenation.
        childViewHolder.rfsfLoseTv.setText("(" + bean.getClose() + ")");
        childViewHolder.dxfLoseTv.setText("(" + bean.getZclose() + ")");

        return convertView;
    }

    /**
     * Returns every option to the unselected colour, hides its check marker and empties the SFC
     * text. Section visibility is not touched here, because getChildView sets it for every section
     * before calling this.
     */
    private void cleanViewState(ChildViewHolder childViewHolder) {
        childViewHolder.sf3Tv.setTextColor(ContextCompat.getColor(context, R.color.seashell));
        childViewHolder.sf3CheckTv.setVisibility(View.GONE);
        childViewHolder.sf0Tv.setTextColor(ContextCompat.getColor(context, R.color.seashell));
        childViewHolder.sf0CheckTv.setVisibility(View.GONE);

        childViewHolder.rfsf3Tv.setTextColor(ContextCompat.getColor(context, R.color.seashell));
        childViewHolder.rfsf3CheckTv.setVisibility(View.GONE);
        childViewHolder.rfsf0Tv.setTextColor(ContextCompat.getColor(context, R.color.seashell));
        childViewHolder.rfsf0CheckTv.setVisibility(View.GONE);

        childViewHolder.dxf3Tv.setTextColor(ContextCompat.getColor(context, R.color.seashell));
        childViewHolder.dxf3CheckTv.setVisibility(View.GONE);
        childViewHolder.dxf0Tv.setTextColor(ContextCompat.getColor(context, R.color.seashell));
        childViewHolder.dxf0CheckTv.setVisibility(View.GONE);

        childViewHolder.sfcTv.setText("");
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so the list does not report clicks on them as child
        // selections.
        return false;
    }

    /**
     * Holds the option views of one child row. In each section, the 3 and 0 views pair a label
     * with its check marker.
     */
    class ChildViewHolder {
        TextView sf3Tv, sf3CheckTv, sf0CheckTv, sf0Tv;
        TextView rfsf3Tv, rfsf3CheckTv, rfsf0CheckTv, rfsf0Tv, rfsfLoseTv;
        TextView dxf3Tv, dxf3CheckTv, dxf0CheckTv, dxf0Tv, dxfLoseTv;
        TextView sfcTv;
        View sfView, rfsfView, sfcView, dxfView;
    }
}
