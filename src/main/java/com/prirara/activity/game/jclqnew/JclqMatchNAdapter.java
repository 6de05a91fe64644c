/*
 * Feeds an ExpandableListView in which each group is one DayMatch and each child is one Match row.
 * A group header shows the day and its match count. A row's layout and option cells depend on the
 * gameId given at construction. Every option the user taps is one bit in the ItemCode that the
 * shared AbstractMatchCode holds for that match, so rows, pop-ups and the selected-match counter
 * in JclqNActivity all read one selection state. The two pop-ups edit a cloned ItemCode in
 * tmpMatchCode and copy it back into matchCode only on confirm, while row expansion is kept apart
 * in selectArray and reset whenever the match list is replaced.
 */
package com.prirara.activity.game.jclqnew;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.DayMatch;
import com.prirara.bean.ItemCode;
import com.prirara.bean.Match;
import com.prirara.bean.ZqZjBean;
import com.prirara.code.JclqMatchCode;
import com.prirara.config.GameConfig;
import com.prirara.ui.dialog.base.BaseDialog;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * No method in this class changes gameId after construction, so every recycled child view carries
 * a holder built for the same row layout, and the getTag casts below always find a
 * JCLQChildHolder.
 */
public class JclqMatchNAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "JclqMatchNadapter";
    private Context context;
    private AbstractMatchCode matchCode;
    private String gameId;

    /**
     * The adapter owns this list. refresh(List) clears and refills it rather than keeping the
     * caller's list, so later changes to the caller's list are not seen until refresh is called
     * again.
     */
    private List<DayMatch> dayMatchs;
    /**
     * Maps keys such as "0_3" (group 0, child 3) to 1 for rows whose detail panel is open; closed
     * rows have no entry. The keys are positions, not match ids, so they are only valid for the
     * list they were made on.
     */
    HashMap<String, Integer> selectArray = new HashMap<String, Integer>();
    /**
     * Group count cached by refresh(List). getGroupCount returns this value, not dayMatchs.size().
     */
    private int size;
    private List<ZqZjBean> zqZjBeanList;
    /**
     * One dialog instance reused by both the HH and the SFC pop-ups; each pop-up passes in its own
     * content view through showView.
     */
    protected BaseDialog hhDialog;
    /**
     * Scratch selection store for the open pop-up. It starts with a clone of the match's current
     * ItemCode and receives every option tap made inside the dialog. It is emptied on both cancel
     * and confirm, so the next pop-up starts without leftovers.
     */
    private AbstractMatchCode tmpMatchCode;

    /**
     * matchCode is the live selection store shared with the caller. refresh(dayMatchs) runs last,
     * so the first list is copied and size is set the same way as on later reloads.
     */
    public JclqMatchNAdapter(Context context, List<DayMatch> dayMatchs, List<ZqZjBean> zqZjBeanList, String gameId, AbstractMatchCode matchCode) {
        this.gameId = gameId;
        this.zqZjBeanList = zqZjBeanList;
        this.context = context;
        this.matchCode = matchCode;
        hhDialog = new BaseDialog(context, "", "");
        tmpMatchCode = new JclqMatchCode();
        refresh(dayMatchs);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Copies the new days into the adapter's own list; a null argument makes addAll throw
     * NullPointerException. Expansion state is dropped because its position keys could point at
     * different matches after the reload.
     */
    public void refresh(List<DayMatch> dayMatchs2) {
        if (dayMatchs == null) {
            dayMatchs = new ArrayList<DayMatch>();
        }
        dayMatchs.clear();
        dayMatchs.addAll(dayMatchs2);
        selectArray.clear();
        this.size = dayMatchs.size();
        this.notifyDataSetChanged();
    }

    /**
     * Swaps in another selection store and redraws. HClick, the pop-up confirm handlers and
     * XClick's label and counter updates read the matchCode field at click time, so they follow
     * the new store.
     */
    public void refresh(AbstractMatchCode matchCode2) {
        this.matchCode = matchCode2;
        notifyDataSetChanged();
    }

    /**
     * Replaces the stored zqZjBeanList and redraws the list.
     */
    public void refreshZj(List<ZqZjBean> zqZjBeanList) {
        this.zqZjBeanList = zqZjBeanList;
        notifyDataSetChanged();
    }

    /**
     * Returns the Match at childPosition inside day groupPosition. Both indices must be in range,
     * or List.get throws.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        DayMatch dm = dayMatchs.get(groupPosition);
        return dm.getMatchs().get(childPosition);
    }

    /**
     * The id is the child's position within its group, so the same id occurs in every group.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Looks up the Match and hands the recycled view to getBaseChildView, which either reuses the
     * view or inflates the layout for this adapter's gameId.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup arg4) {
        DayMatch dm = dayMatchs.get(groupPosition);
        Match match = dm.getMatchs().get(childPosition);
        LogUtils.d(TAG, "match.toSting() : " + match.toString());
        return getBaseChildView(groupPosition, childPosition, view, match);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The conditional yields the group's match count in both branches, so an empty day gives 0
        // children.
        return dayMatchs.get(groupPosition).getMatchs().size() > 0 ? dayMatchs.get(groupPosition).getMatchs().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dayMatchs.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Reflects the list as of the last refresh(List).
        return size;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Header views use the holder pattern. The layout is inflated once and its three views are
     * cached in the tag; a recycled header only gets new text and a new arrow. With 5 matches the
     * second line reads "5场比赛".
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup arg3) {
        GroupHolder holder = null;
        if (view == null) {
            holder = new GroupHolder();
            view = LayoutInflater.from(context).inflate(R.layout.basketball_adpater_header, null);
            holder.timeTextView = (TextView) view.findViewById(R.id.baskeball_header_time);
            holder.matchTextView = (TextView) view.findViewById(R.id.basketball_header_match);
            holder.arrowImageView = (ImageView) view.findViewById(R.id.touzhu_right_arrow);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }
        DayMatch dm = dayMatchs.get(groupPosition);
        holder.timeTextView.setText(dm.getDay());
        holder.matchTextView.setText(dm.getMatchs().size() + "场比赛");
        // The arrow image follows the isExpanded flag passed in by the list, not selectArray,
        // which only tracks child rows.
        if (isExpanded) {
            holder.arrowImageView.setImageResource(R.drawable.football_header_up);
        } else {
            holder.arrowImageView.setImageResource(R.drawable.football_header_down);
        }

        return view;
    }

    // Picks the row layout by game id
    private View getBaseChildView(int groupPosition, int childPosition, View view, Match match) {
        // For any gameId other than these five, the incoming view is returned unchanged, and that
        // view is null when the list asks for a new row.
        if ("71".equals(gameId)) {
            view = getHHView(groupPosition, childPosition, view, match);
        } else if ("94".equals(gameId)) {
            view = getSfView(groupPosition, childPosition, view, match);
        } else if ("95".equals(gameId)) {
            view = getRfSFView(groupPosition, childPosition, view, match);
        } else if ("96".equals(gameId)) {
            view = getSfcView(groupPosition, childPosition, view, match);
        } else if ("97".equals(gameId)) {
            view = getDxfView(groupPosition, childPosition, view, match);
        }
        return view;
    }

    /**
     * Row with two option cells bound to bits 16 and 17 of the match's ItemCode. The holder is
     * built once for each inflated view and is read back from the tag afterwards.
     */
    private View getDxfView(int groupPosition, int childPosition, View view, Match match) {
        JCLQChildHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_match_basketball_dxf, null);
            holder = getViewHolder(groupPosition, childPosition, new JCLQChildHolder(), view);
            initDxfHolder(holder, view);
            view.setTag(holder);
        } else {
            holder = (JCLQChildHolder) view.getTag();
        }
        initHolder(groupPosition, childPosition, holder, match);
        // Mask 1 of getIfsale controls the dgLogoImg marker. Long.bitCount of the masked value is
        // 0 exactly when that bit is clear.
        if (Long.bitCount(match.getIfsale() & 1) == 0) {
            holder.dgLogoImg.setVisibility(View.GONE);
        } else {
            holder.dgLogoImg.setVisibility(View.VISIBLE);
        }
        // getZlose is shown as plain text here, while the HH row passes the same value through
        // getRedSpanned.
        holder.DxfTv.setText(match.getZlose());
        int i = 0;
        int j;
        // i=0 maps to key 16 and i=1 to key 17, so the df cell toggles bit 16 and the xf cell
        // toggles bit 17. matchCode is the live store, so these taps change the selection at once.
        for (; i <= 1; i++) {
            j = i + 16;
            initItemView(false, j, match, matchCode, holder.dxfLayout[i], holder.itemDxfTv[i], holder.dxfSpTv[i]);
        }

        return view;
    }

    /**
     * Fills only the dxf fields and dgLogoImg. Index 0 is the df cell and index 1 is the xf cell,
     * which matches the +16 key offset used by the callers. showHHDialogView also runs this on its
     * pop-up view, which uses the same ids.
     */
    private void initDxfHolder(JCLQChildHolder holder, View view) {
        holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
        holder.dxContentView = view.findViewById(R.id.ll_basketball_dxf_content);
        holder.dxNotSaleView = view.findViewById(R.id.ll_basketball_dxf_not_sale);
        holder.DxfTv = (TextView) view.findViewById(R.id.tv_item_basketball_dxf);
        holder.dxfLayout[0] = (LinearLayout) view.findViewById(R.id.ll_basketball_df);
        holder.dxfLayout[1] = (LinearLayout) view.findViewById(R.id.ll_basketball_xf);
        holder.itemDxfTv[0] = (TextView) view.findViewById(R.id.tv_basketball_df1);
        holder.itemDxfTv[1] = (TextView) view.findViewById(R.id.tv_basketball_xf1);
        holder.dxfSpTv[0] = (TextView) view.findViewById(R.id.tv_basketball_df2);
        holder.dxfSpTv[1] = (TextView) view.findViewById(R.id.tv_basketball_xf2);
    }

    /**
     * Unlike the other row kinds, the twelve options are not shown inline. The row shows one
     * summary label, sfcTouZhu, which opens the SFC pop-up through HClick.
     */
    private View getSfcView(int groupPosition, int childPosition, View view, Match match) {
        JCLQChildHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_match_basketball_sfc, null);
            holder = getViewHolder(groupPosition, childPosition, new JCLQChildHolder(), view);
            holder.sfcTouZhu = (TextView) view.findViewById(R.id.tv_play_info);
            view.setTag(holder);
        } else {
            holder = (JCLQChildHolder) view.getTag();
        }
        // dgLogoImg is looked up on every bind, not stored when the view is inflated, because
        // getViewHolder does not set it. Its visibility follows mask 4 of getIfsale.
        holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
        initHolder(groupPosition, childPosition, holder, match);
        if (Long.bitCount(match.getIfsale() & 4) == 0) {
            holder.dgLogoImg.setVisibility(View.GONE);
        } else {
            holder.dgLogoImg.setVisibility(View.VISIBLE);
        }

        // Selections are keyed by matchid when GameConfig.isBD(gameId) is true and by itemid
        // otherwise. Every lookup in this adapter uses this rule, so a change in one place would
        // stop selections from being found in another.
        String itemid;
        if (GameConfig.isBD(gameId)) {
            itemid = match.getMatchid();
        } else {
            itemid = match.getItemid();
        }
        ItemCode item = matchCode.getItemCode(itemid);
        // No ItemCode means nothing is picked for this match, so the label shows the default text
        // on white. Otherwise it shows matchCode's summary string on dark yellow.
        if (item == null) {
            holder.sfcTouZhu.setText("立刻投注");
            holder.sfcTouZhu.setTextColor(context.getResources().getColor(R.color.beidan_color));
            holder.sfcTouZhu.setBackgroundResource(com.studio.jframework.R.color.white);
        } else {
            holder.sfcTouZhu.setText(matchCode.getMatchItemString(gameId, itemid));
            holder.sfcTouZhu.setTextColor(context.getResources().getColor(com.studio.jframework.R.color.white));
            holder.sfcTouZhu.setBackgroundResource(R.color.darkyellow);
        }
        // A new HClick is attached on each bind, so the listener always carries the Match shown in
        // this recycled row right now.
        holder.sfcTouZhu.setOnClickListener(new HClick(groupPosition, childPosition, holder, match));

        return view;
    }

    /**
     * Row with two option cells bound to bits 2 and 3, plus a label that shows the match's getLose
     * value.
     */
    private View getRfSFView(int groupPosition, int childPosition, View view, Match match) {
        JCLQChildHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_match_basketball_rfsf, null);
            holder = getViewHolder(groupPosition, childPosition, new JCLQChildHolder(), view);
            initRfsfHolder(holder, view);
            view.setTag(holder);
        } else {
            holder = (JCLQChildHolder) view.getTag();
        }
        initHolder(groupPosition, childPosition, holder, match);
        if (Long.bitCount(match.getIfsale() & 2) == 0) {
            holder.dgLogoImg.setVisibility(View.GONE);
        } else {
            holder.dgLogoImg.setVisibility(View.VISIBLE);
        }
        // An empty value or exactly "0" shows "--". Otherwise the trimmed text is parsed: "3.5" is
        // above 0 and goes through getRedSpanned, while "-3.5" or "0.0" is shown plain in
        // darkgreen. parseDouble throws NumberFormatException for text it cannot read.
        if (StringUtil.isNotEmpty(match.getLose()) && !"0".equals(match.getLose())) {
            if (Double.parseDouble(match.getLose().trim()) > 0) {
                holder.rfsfcloseTv.setText(DisplayUtil.getRedSpanned(match.getLose()));
            } else {
                holder.rfsfcloseTv.setText(match.getLose());
                holder.rfsfcloseTv.setTextColor(holder.rfsfcloseTv.getResources().getColor(R.color.darkgreen));
            }
        } else {
            holder.rfsfcloseTv.setText("--");
        }
        int i = 0;
        int j;
        // i=0 and i=1 become keys 2 and 3. Index 0 is the visite cell and index 1 is the home
        // cell, per initRfsfHolder.
        for (; i <= 1; i++) {
            j = i + 2;
            initItemView(false, j, match, matchCode, holder.rfsfLayout[i], holder.itemRfsfTv[i], holder.rfsfSpTv[i]);
        }

        return view;
    }

    /**
     * Index 0 holds the visite views and index 1 the home views. showHHDialogView also runs this
     * on its pop-up, whose layout carries the same ids.
     */
    private void initRfsfHolder(JCLQChildHolder holder, View view) {
        holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
        holder.rfsfContentView = view.findViewById(R.id.ll_basketball_rfsf_content);
        holder.rfsfNotSaleView = view.findViewById(R.id.ll_basketball_rfsf_not_sale);
        holder.rfsfcloseTv = (TextView) view.findViewById(R.id.tv_basketball_rfsf2);
        holder.rfsfLayout[0] = (LinearLayout) view.findViewById(R.id.ll_basketball_rfsf_visite);
        holder.rfsfLayout[1] = (LinearLayout) view.findViewById(R.id.ll_basketball_rfsf_home);
        holder.itemRfsfTv[0] = (TextView) view.findViewById(R.id.tv_basketBall_rfsf_visite1);
        holder.itemRfsfTv[1] = (TextView) view.findViewById(R.id.tv_basketball_rfsf_home1);
        holder.rfsfSpTv[0] = (TextView) view.findViewById(R.id.tv_basketball_rfsf_visite2);
        holder.rfsfSpTv[1] = (TextView) view.findViewById(R.id.tv_basketball_rfsf_home2);
    }

    /**
     * Row with two cells whose keys equal the loop index, so they toggle bits 0 and 1.
     */
    private View getSfView(int groupPosition, int childPosition, View view, Match match) {
        JCLQChildHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_match_basketball_sf, null);
            holder = getViewHolder(groupPosition, childPosition, new JCLQChildHolder(), view);
            initSFHolder(holder, view);

            view.setTag(holder);
        } else {
            holder = (JCLQChildHolder) view.getTag();
        }
        // The marker follows mask 1 of getIfsale. Setting it before initHolder makes no
        // difference, because initHolder never touches dgLogoImg.
        if (Long.bitCount(match.getIfsale() & 1) == 0) {
            holder.dgLogoImg.setVisibility(View.GONE);
        } else {
            holder.dgLogoImg.setVisibility(View.VISIBLE);
        }
        initHolder(groupPosition, childPosition, holder, match);
        int i = 0;
        for (; i <= 1; i++) {
            initItemView(false, i, match, matchCode, holder.sfLayout[i], holder.itemSfTv[i], holder.sfSpTv[i]);
        }
        return view;
    }

    /**
     * Index 0 holds the visite views and index 1 the home views; this is also run on the HH
     * pop-up.
     */
    private void initSFHolder(JCLQChildHolder holder, View view) {
        holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
        holder.sfContentView = view.findViewById(R.id.ll_basketball_sf_content);
        holder.sfNotSaleView = view.findViewById(R.id.tv_basketball_sf_not_sale);
        holder.sfLayout[0] = (LinearLayout) view.findViewById(R.id.item_ll_basketball_sf_visite);
        holder.sfLayout[1] = (LinearLayout) view.findViewById(R.id.item_ll_basketball_sf_home);
        holder.itemSfTv[0] = (TextView) view.findViewById(R.id.item_tv_sf_visite);
        holder.itemSfTv[1] = (TextView) view.findViewById(R.id.item_tv_sf_home);
        holder.sfSpTv[0] = (TextView) view.findViewById(R.id.item_tv_sf_visite2);
        holder.sfSpTv[1] = (TextView) view.findViewById(R.id.item_tv_sf_home2);
    }

    /**
     * Mixed row. The rfsf cells (bits 2–3) and dxf cells (bits 16–17) are shown inline, and
     * morePointTv opens the HH pop-up, which also offers the sf and sfc options. Each inline cell
     * receives morePointTv, so a tap updates the selected-count label in place.
     */
    private View getHHView(int groupPosition, int childPosition, View convertView, Match match) {
        LogUtils.d(TAG, "match.toString() : " + match.toString());
        JCLQChildHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_match_basketball_hh, null);
            holder = getViewHolder(groupPosition, childPosition, new JCLQChildHolder(), convertView);
            holder.morePointTv = (TextView) convertView.findViewById(R.id.tv_hh_more_point);
            holder.rfsfCloseColorTc = (TextView) convertView.findViewById(R.id.tv_basketball_rfsf1);
            holder.DxfTv = (TextView) convertView.findViewById(R.id.tv_item_basketball_dxf);
            holder.rfsfcloseTv = (TextView) convertView.findViewById(R.id.tv_basketball_rfsf2);
            holder.dgLogoImg = (ImageView) convertView.findViewById(R.id.img_dg_logo);
            holder.rfsfDgLogoImg = (ImageView) convertView.findViewById(R.id.img_single_logo_hh_rf_hh);

            holder.rfsfNotSaleView = convertView.findViewById(R.id.ll_basketball_rfsf_not_sale_hh);
            holder.rfsfContentView = convertView.findViewById(R.id.ll_basketball_rfsf_content_hh);
            holder.rfsfLayout[0] = (LinearLayout) convertView.findViewById(R.id.ll_basketball_rfsf_visite_hh);
            holder.rfsfLayout[1] = (LinearLayout) convertView.findViewById(R.id.ll_basketball_rfsf_home_hh);
            holder.itemRfsfTv[0] = (TextView) convertView.findViewById(R.id.tv_basketBall_rfsf_visite1_hh);
            holder.itemRfsfTv[1] = (TextView) convertView.findViewById(R.id.tv_basketball_rfsf_home1_hh);
            holder.rfsfSpTv[0] = (TextView) convertView.findViewById(R.id.tv_basketball_rfsf_visite2_hh);
            holder.rfsfSpTv[1] = (TextView) convertView.findViewById(R.id.tv_basketball_rfsf_home2_hh);

            holder.dxfDgLogoImg = (ImageView) convertView.findViewById(R.id.img_single_logo_hh_dxf_hh);
            holder.dxNotSaleView = convertView.findViewById(R.id.ll_basketball_dxf_not_sale_hh);
            holder.dxContentView = convertView.findViewById(R.id.ll_basketball_dxf_content_hh);
            holder.dxfLayout[0] = (LinearLayout) convertView.findViewById(R.id.ll_basketball_df_hh);
            holder.dxfLayout[1] = (LinearLayout) convertView.findViewById(R.id.ll_basketball_xf_hh);
            holder.itemDxfTv[0] = (TextView) convertView.findViewById(R.id.tv_basketball_df1_hh);
            holder.itemDxfTv[1] = (TextView) convertView.findViewById(R.id.tv_basketball_xf1_hh);
            holder.dxfSpTv[0] = (TextView) convertView.findViewById(R.id.tv_basketball_df2_hh);
            holder.dxfSpTv[1] = (TextView) convertView.findViewById(R.id.tv_basketball_xf2_hh);
            convertView.setTag(holder);
        } else {
            holder = (JCLQChildHolder) convertView.getTag();
        }
        initHolder(groupPosition, childPosition, holder, match);
        String itemid;
        if (GameConfig.isBD(gameId)) {
            itemid = match.getMatchid();
        } else {
            itemid = match.getItemid();
        }
        ItemCode item = matchCode.getItemCode(itemid);
        // The label shows the default text when the match has no ItemCode. Otherwise it shows the
        // number of chosen options, taken from getMatchItemNo.
        if (item == null) {
            holder.morePointTv.setText("更多选项");
            holder.morePointTv.setTextColor(ContextCompat.getColor(context, R.color.beidan_color));
        } else {
            holder.morePointTv.setText("已选 " + matchCode.getMatchItemNo(gameId,itemid) + "项");
            holder.morePointTv.setTextColor(ContextCompat.getColor(context, R.color.tv_blue));
        }
        // Mask 1 of getIfsale sets the row marker here. Masks 2 and 8 set the rfsf and dxf markers
        // further down.
        if (Long.bitCount(match.getIfsale() & 1) == 0) {
            holder.dgLogoImg.setVisibility(View.GONE);
        } else {
            holder.dgLogoImg.setVisibility(View.VISIBLE);
        }
        // Same getLose rule as the rfsf row, but the non-positive branch uses
        // getBlackGreenSpanned. Both branches also restyle the fixed label in rfsfCloseColorTc.
        if (StringUtil.isNotEmpty(match.getLose()) && !"0".equals(match.getLose())) {
            if (Double.parseDouble(match.getLose().trim()) > 0) {
                holder.rfsfcloseTv.setText(DisplayUtil.getRedSpanned(match.getLose()));
                holder.rfsfCloseColorTc.setText(DisplayUtil.getRedSpanned("主"));
            } else {
                holder.rfsfcloseTv.setText(DisplayUtil.getBlackGreenSpanned(match.getLose()));
                holder.rfsfCloseColorTc.setText(DisplayUtil.getBlackGreenSpanned("主"));

            }
        } else {
            holder.rfsfcloseTv.setText("--");
        }
        int i = 0;
        int j;
        // The eight-argument initItemView hands morePointTv to XClick, so toggling an inline cell
        // rewrites the "已选 N项" label without redrawing the list.
        for (; i <= 1; i++) {
            j = i + 2;
            initItemView(false, j, match, matchCode, holder.rfsfLayout[i], holder.itemRfsfTv[i], holder.rfsfSpTv[i], holder.morePointTv);
        }
        for (i = 0; i <= 1; i++) {
            j = i + 16;
            initItemView(false, j, match, matchCode, holder.dxfLayout[i], holder.itemDxfTv[i], holder.dxfSpTv[i], holder.morePointTv);
        }
        // Here getZlose goes through getRedSpanned, unlike the plain text in the dxf-only row.
        holder.DxfTv.setText(DisplayUtil.getRedSpanned(match.getZlose()));
        // getSale uses the same masks as getIfsale: 2 for rfsf and 8 for dxf. A clear bit replaces
        // that play's cell area with its not_sale view.
        if (Long.bitCount(match.getSale() & 2) == 0) {
            holder.rfsfNotSaleView.setVisibility(View.VISIBLE);
            holder.rfsfContentView.setVisibility(View.GONE);
        } else {
            holder.rfsfNotSaleView.setVisibility(View.GONE);
            holder.rfsfContentView.setVisibility(View.VISIBLE);
        }

        if (Long.bitCount(match.getSale() & 8) == 0) {
            holder.dxNotSaleView.setVisibility(View.VISIBLE);
            holder.dxContentView.setVisibility(View.GONE);
        } else {
            holder.dxNotSaleView.setVisibility(View.GONE);
            holder.dxContentView.setVisibility(View.VISIBLE);
        }

        // Each inline play has its own marker: mask 2 sets rfsfDgLogoImg and mask 8 sets
        // dxfDgLogoImg.
        if (Long.bitCount(match.getIfsale() & 2) == 0) {
            holder.rfsfDgLogoImg.setVisibility(View.GONE);
        } else {
            holder.rfsfDgLogoImg.setVisibility(View.VISIBLE);
        }
        if (Long.bitCount(match.getIfsale() & 8) == 0) {
            holder.dxfDgLogoImg.setVisibility(View.GONE);
        } else {
            holder.dxfDgLogoImg.setVisibility(View.VISIBLE);
        }
        // Rebound on every bind, so the pop-up opens for the Match this recycled row shows now.
        holder.morePointTv.setOnClickListener(new HClick(groupPosition, childPosition, holder, match));
        return convertView;
    }

    /**
     * Binds the fields that every row kind shares. All steps sit in one try block, so an exception
     * part-way, such as a null colour or an end time shorter than 16 characters, skips the
     * remaining steps for this bind, including the click listener and the expansion state.
     */
    private void initHolder(int groupPosition, int childPosition, JCLQChildHolder jhholder, Match match) {
        try {
            LogUtils.d(TAG, match.toString() + "");
            jhholder.matchIdTv.setText(match.getMatchid());
            jhholder.leaguMatchTv.setText(match.getMatchname());
            String color = match.getColor();
            LogUtils.d(TAG, "color : " + color);
            // Color.parseColor accepts only the #RRGGBB and #AARRGGBB forms, so the three-digit
            // "#fff" is skipped rather than parsed. When the colour is skipped, the text keeps
            // whatever colour the view already had.
            if (!color.isEmpty() && !color.equals("#fff")) {
                jhholder.leaguMatchTv.setTextColor(Color.parseColor(color));
            }
            // Takes characters 10 to 15 of the end time. For a value laid out as "yyyy-MM-dd
            // HH:mm:ss", that is " HH:mm", which is followed by the fixed suffix.
            jhholder.endTimeTv.setText(match.getEndtime().substring(10, 16) + "截止");
            jhholder.homeTeamTv.setText(match.getHostname());
            jhholder.visiteTeamTv.setText(match.getVisitname());
            jhholder.loseTv.setText(match.getBet0());
            jhholder.WinTv.setText(match.getBet3());

            // 点击事件
            jhholder.matchlayoutrl.setOnClickListener(new MClick(groupPosition, childPosition, jhholder));

            // Expanded state of the row, keyed by group and child position
            String id = groupPosition + "_" + childPosition;
            // A missing entry means the row is closed (state 0). MClick only ever stores 1, so any
            // positive value means open.
            Integer istate = selectArray.get(id);
            int state = 0;
            if (istate != null) {
                state = istate;
            }
            if (state > 0) {
                jhholder.downArrowImageView.setVisibility(View.GONE);
                jhholder.upArrowImageView.setVisibility(View.VISIBLE);
                jhholder.matchDetailLl.setVisibility(View.VISIBLE);
            } else {
                jhholder.downArrowImageView.setVisibility(View.VISIBLE);
                jhholder.upArrowImageView.setVisibility(View.GONE);
                jhholder.matchDetailLl.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the header views that every row layout shares under the same ids, then returns the
     * holder it was given so callers can assign it in one step. Fields for each play are filled by
     * the init*Holder methods.
     */
    private JCLQChildHolder getViewHolder(int gpos, int cpos, JCLQChildHolder holder, View view) {
        holder.matchlayoutrl = (RelativeLayout) view.findViewById(R.id.match_layout);
        holder.matchDetailLl = (LinearLayout) view.findViewById(R.id.ll_match_detail);
        holder.itemRfVisiterl = (LinearLayout) view.findViewById(R.id.ll_basketball_rfsf_visite);
        holder.matchIdTv = (TextView) view.findViewById(R.id.tv_match_id);
        holder.endTimeTv = (TextView) view.findViewById(R.id.tv_match_time);
        holder.downArrowImageView = (ImageView) view.findViewById(R.id.match_arrow1);
        holder.upArrowImageView = (ImageView) view.findViewById(R.id.match_arrow);
        holder.leaguMatchTv = (TextView) view.findViewById(R.id.tv_match_name);
        holder.visiteTeamTv = (TextView) view.findViewById(R.id.tv_visit_team);
        holder.homeTeamTv = (TextView) view.findViewById(R.id.tv_home_team);
        holder.loseTv = (TextView) view.findViewById(R.id.fb_tv_title_lose);
        holder.WinTv = (TextView) view.findViewById(R.id.fb_tv_title_win);
        return holder;
    }

    /**
     * Opens or closes one row's detail panel and records the result in selectArray, so the state
     * survives view recycling. It changes the views directly instead of calling
     * notifyDataSetChanged.
     */
    class MClick implements View.OnClickListener {
        int gpos;
        int cpos;
        ChilderHolder holder;


        public MClick(int gpos2, int cpos2, ChilderHolder holder2) {
            this.gpos = gpos2;
            this.cpos = cpos2;
            this.holder = holder2;
        }

        public void onClick(View view) {
            String id = gpos + "_" + cpos;
            Integer istate = selectArray.get(id);
            if (istate == null) {
                istate = 0;
            }
            // Trace: with no entry, 0+1=1 and 1%2=1, so the row opens and 1 is stored. A second
            // tap gives 1+1=2 and 2%2=0, so the entry is removed and the row closes.
            istate++;
            istate = istate % 2;
            if (istate > 0) {
                selectArray.put(id, istate);
                holder.downArrowImageView.setVisibility(View.GONE);
                holder.upArrowImageView.setVisibility(View.VISIBLE);
                holder.matchDetailLl.setVisibility(View.VISIBLE);
            } else {
                selectArray.remove(id);
                holder.downArrowImageView.setVisibility(View.VISIBLE);
                holder.upArrowImageView.setVisibility(View.GONE);
                holder.matchDetailLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views shared by all child row kinds. It inherits from GroupHolder, but child rows never fill
     * the three inherited header fields.
     */
    class ChilderHolder extends GroupHolder {
        RelativeLayout matchlayoutrl;
        LinearLayout matchDetailLl;
        LinearLayout itemRfVisiterl;
        TextView matchIdTv;
        TextView endTimeTv;
        ImageView downArrowImageView;
        ImageView upArrowImageView;
        TextView leaguMatchTv;
        TextView homeTeamTv;
        TextView visiteTeamTv;
        TextView loseTv;
        TextView WinTv;
        TextView sfcTouZhu;
        ImageView dgLogoImg;
        ImageView dxfDgLogoImg;
        ImageView rfsfDgLogoImg;
        TextView morePointTv;
        TextView DxfTv;
        TextView rfsfCloseColorTc;
        TextView rfsfcloseTv;
    }

    /**
     * Cached views of a day header, stored in the header view's tag by getGroupView.
     */
    class GroupHolder {
        TextView timeTextView;
        TextView matchTextView;
        ImageView arrowImageView;
    }

    /**
     * Opens the option pop-up for one match. A match that already has an ItemCode can always be
     * edited. A new match is refused with a toast once attachMaxMatch reports that the limit for
     * this gameId is reached. gameId "71" gets the HH pop-up and every other id gets the SFC
     * pop-up.
     */
    public class HClick implements View.OnClickListener {
        int gpos;
        int cpos;
        JCLQChildHolder holder;
        Match match;

        public HClick(int gpos2, int cpos2, JCLQChildHolder holder2, Match match) {
            this.gpos = gpos2;
            this.cpos = cpos2;
            this.holder = holder2;
            this.match = match;
        }

        public void onClick(View view) {
            String itemid;
            if (GameConfig.isBD(gameId)) {
                itemid = match.getMatchid();
            } else {
                itemid = match.getItemid();
            }
            ItemCode item = matchCode.getItemCode(itemid);
            if (!matchCode.attachMaxMatch(gameId) && item == null) {
                Toast.makeText(context, "最多只能选择" + matchCode.getMaxMatch(gameId) + "场", Toast.LENGTH_SHORT).show();
            } else if ("71".equals(gameId)) {
                showHHDialogView(gpos, cpos, holder, match);
            } else {
                showSFCDialogView(gpos, cpos, holder, match);
            }
        }
    }

    /**
     * Builds the twelve-option pop-up for one match. Edits go to tmpMatchCode, seeded with a clone
     * of the current ItemCode, because XClick changes an ItemCode's value in place. Without the
     * clone, cancelling would still leave the taps in matchCode.
     */
    public void showSFCDialogView(final int gpos, final int cpos, final JCLQChildHolder holder, final Match match) {
        final String itemid;
        if (GameConfig.isBD(gameId)) {
            itemid = match.getMatchid();
        } else {
            itemid = match.getItemid();
        }
        final ItemCode item = matchCode.getItemCode(itemid);
        // If cloning throws, the exception is only logged and tmpMatchCode gets no copy, so the
        // pop-up opens with no option highlighted.
        if (item != null) {
            try {
                tmpMatchCode.putItemCode(itemid, item.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pop_jclq_sfc, null);
        final SFCView sfc = new SFCView();
        sfc.cancelBt = (Button) view.findViewById(R.id.btn_cancel);
        sfc.homeTeamTv = (TextView) view.findViewById(R.id.tv_home_team);
        sfc.homeTeamNoTv = (TextView) view.findViewById(R.id.tv_home_team_no);
        sfc.visitTeamTv = (TextView) view.findViewById(R.id.tv_visit_team);
        sfc.visitTeamNoTv = (TextView) view.findViewById(R.id.tv_visit_team_no);
        sfc.comfirmBt = (Button) view.findViewById(R.id.btn_confirm);
        initSFCHolder(sfc, view);
        // Only hides the marker. When mask 4 of getIfsale is set, the layout's default visibility
        // applies.
        if (Long.bitCount(match.getIfsale() & 4) == 0) {
            view.findViewById(R.id.tv_sfc_dg_logo).setVisibility(View.GONE);
        }
        String hlevel = "";
        if (!StringUtil.isEmpty(match.getHlevel())) {
            hlevel = "[" + match.getHlevel() + "]";
        }
        String vlevel = "";
        if (!StringUtil.isEmpty(match.getVlevel())) {
            vlevel = "[" + match.getVlevel() + "]";
        }

        sfc.homeTeamTv.setText(match.getHostname());
        sfc.visitTeamTv.setText(match.getVisitname());

        int j = 0;
        // Cells 0 to 11 map to keys 4 to 15, so cell 0 is bit 4 and cell 11 is bit 15. isHH is
        // true here, so these taps leave the activity's counter for the confirm handler.
        for (int i = 0; i < 12; i++) {
            j = i + 4;
            initItemView(true, j, match, tmpMatchCode, sfc.sfcLayout[i], sfc.itemSfcTv[i], sfc.sfcSpTv[i]);
        }
        // Throws away the pop-up's edits; matchCode is not touched.
        sfc.cancelBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tmpMatchCode.clearItemCode();
                hhDialog.dialogCancel();
            }
        });
        final String finalItemid = itemid;
        // Commits the pop-up. An absent or all-zero ItemCode removes the match from matchCode;
        // anything else replaces the entry with the edited clone. Then tmpMatchCode is emptied,
        // the rows are redrawn, and the activity's counter is refreshed. The counter reads
        // matchCode after the commit, so it includes this match.
        sfc.comfirmBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                JCLQChildHolder mHolder = holder;
                ItemCode item = tmpMatchCode.getItemCode(finalItemid);
                if (item == null || Long.bitCount(item.getValue()) == 0) {
                    matchCode.removeItemCode(finalItemid);
                    mHolder.sfcTouZhu.setText("立刻投注");
                    mHolder.sfcTouZhu.setTextColor(context.getResources().getColor(R.color.beidan_color_zhi));
                } else {
                    matchCode.putItemCode(finalItemid, item);
                    mHolder.sfcTouZhu.setText(matchCode.getMatchItemString(gameId, finalItemid));
                    mHolder.sfcTouZhu.setTextColor(context.getResources().getColor(R.color.beidan_color));
                }
                tmpMatchCode.clearItemCode();
                notifyDataSetChanged();
                if (context instanceof JclqNActivity) {
                    ((JclqNActivity) context).setMatchNoText("已选择" + matchCode.selectMatchNum(gameId) + "场比赛",true);
                }
                hhDialog.dialogCancel();
            }
        });
        // The shared hhDialog shows this content sized to the screen width given by DisplayUtil.
        hhDialog.showDialog();
        hhDialog.showView(view, DisplayUtil.getDisplayWidth(context));

    }


    /**
     * Pop-up holder that inherits the twelve-entry sfc arrays from JCLQChildHolder and adds the
     * dialog's buttons and team labels.
     */
    class SFCView extends JCLQChildHolder {
        Button cancelBt;
        Button comfirmBt;
        TextView homeTeamTv;
        TextView homeTeamNoTv;
        TextView visitTeamTv;
        TextView visitTeamNoTv;
    }

    /**
     * Maps sfc cell i to ll_sfc_(i+1), tv_sfc_(i+1) and tv_sfc_sp_(i+1). The array order is the
     * key order, so reordering these assignments would change which bit each cell toggles.
     */
    private void initSFCHolder(JCLQChildHolder sfc, View view) {
        sfc.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
        sfc.sfcContentView = view.findViewById(R.id.ll_sfc_content);
        sfc.sfcNotSaleView = view.findViewById(R.id.ll_sfc_not_sale);

        sfc.sfcLayout[0] = (LinearLayout) view.findViewById(R.id.ll_sfc_1);
        sfc.sfcLayout[1] = (LinearLayout) view.findViewById(R.id.ll_sfc_2);
        sfc.sfcLayout[2] = (LinearLayout) view.findViewById(R.id.ll_sfc_3);
        sfc.sfcLayout[3] = (LinearLayout) view.findViewById(R.id.ll_sfc_4);
        sfc.sfcLayout[4] = (LinearLayout) view.findViewById(R.id.ll_sfc_5);
        sfc.sfcLayout[5] = (LinearLayout) view.findViewById(R.id.ll_sfc_6);
        sfc.sfcLayout[6] = (LinearLayout) view.findViewById(R.id.ll_sfc_7);
        sfc.sfcLayout[7] = (LinearLayout) view.findViewById(R.id.ll_sfc_8);
        sfc.sfcLayout[8] = (LinearLayout) view.findViewById(R.id.ll_sfc_9);
        sfc.sfcLayout[9] = (LinearLayout) view.findViewById(R.id.ll_sfc_10);
        sfc.sfcLayout[10] = (LinearLayout) view.findViewById(R.id.ll_sfc_11);
        sfc.sfcLayout[11] = (LinearLayout) view.findViewById(R.id.ll_sfc_12);
        sfc.itemSfcTv[0] = (TextView) view.findViewById(R.id.tv_sfc_1);
        sfc.itemSfcTv[1] = (TextView) view.findViewById(R.id.tv_sfc_2);
        sfc.itemSfcTv[2] = (TextView) view.findViewById(R.id.tv_sfc_3);
        sfc.itemSfcTv[3] = (TextView) view.findViewById(R.id.tv_sfc_4);
        sfc.itemSfcTv[4] = (TextView) view.findViewById(R.id.tv_sfc_5);
        sfc.itemSfcTv[5] = (TextView) view.findViewById(R.id.tv_sfc_6);
        sfc.itemSfcTv[6] = (TextView) view.findViewById(R.id.tv_sfc_7);
        sfc.itemSfcTv[7] = (TextView) view.findViewById(R.id.tv_sfc_8);
        sfc.itemSfcTv[8] = (TextView) view.findViewById(R.id.tv_sfc_9);
        sfc.itemSfcTv[9] = (TextView) view.findViewById(R.id.tv_sfc_10);
        sfc.itemSfcTv[10] = (TextView) view.findViewById(R.id.tv_sfc_11);
        sfc.itemSfcTv[11] = (TextView) view.findViewById(R.id.tv_sfc_12);
        sfc.sfcSpTv[0] = (TextView) view.findViewById(R.id.tv_sfc_sp_1);
        sfc.sfcSpTv[1] = (TextView) view.findViewById(R.id.tv_sfc_sp_2);
        sfc.sfcSpTv[2] = (TextView) view.findViewById(R.id.tv_sfc_sp_3);
        sfc.sfcSpTv[3] = (TextView) view.findViewById(R.id.tv_sfc_sp_4);
        sfc.sfcSpTv[4] = (TextView) view.findViewById(R.id.tv_sfc_sp_5);
        sfc.sfcSpTv[5] = (TextView) view.findViewById(R.id.tv_sfc_sp_6);
        sfc.sfcSpTv[6] = (TextView) view.findViewById(R.id.tv_sfc_sp_7);
        sfc.sfcSpTv[7] = (TextView) view.findViewById(R.id.tv_sfc_sp_8);
        sfc.sfcSpTv[8] = (TextView) view.findViewById(R.id.tv_sfc_sp_9);
        sfc.sfcSpTv[9] = (TextView) view.findViewById(R.id.tv_sfc_sp_10);
        sfc.sfcSpTv[10] = (TextView) view.findViewById(R.id.tv_sfc_sp_11);
        sfc.sfcSpTv[11] = (TextView) view.findViewById(R.id.tv_sfc_sp_12);
    }


    /**
     * Pop-up offering all four plays together: sf on keys 0–1, rfsf on 2–3, sfc on 4–15 and dxf on
     * 16–17. Like the SFC pop-up, all cells edit a clone in tmpMatchCode, but confirm updates the
     * row's morePointTv instead of sfcTouZhu.
     */
    public void showHHDialogView(final int gpos, final int cpos, final JCLQChildHolder holder, final Match match) {
        final String itemid;
        if (GameConfig.isBD(gameId)) {
            itemid = match.getMatchid();
        } else {
            itemid = match.getItemid();
        }
        ItemCode item = matchCode.getItemCode(itemid);
        if (item != null) {
            try {
                tmpMatchCode.putItemCode(itemid, item.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pop_jclq_hh, null);
        final HHView hh = new HHView();
        hh.cancelBt = (Button) view.findViewById(R.id.btn_cancel);
        hh.homeTeamTv = (TextView) view.findViewById(R.id.tv_home_team);
        hh.homeTeamNoTv = (TextView) view.findViewById(R.id.tv_home_team_no);
        hh.visitTeamTv = (TextView) view.findViewById(R.id.tv_visit_team);
        hh.visitTeamNoTv = (TextView) view.findViewById(R.id.tv_visit_team_no);
        hh.comfirmBt = (Button) view.findViewById(R.id.btn_confirm);
        hh.rftv = (TextView) view.findViewById(R.id.pop_tv_item_rfsf);
        hh.rftv1 = (TextView) view.findViewById(R.id.pop_tv_item_rfsf1);
        hh.zColoseTv = (TextView) view.findViewById(R.id.pop_item_tv_zclose);
        // All four holder initializers run on the same HHView, and each one assigns dgLogoImg. The
        // last call, initSFCHolder, decides which view that field points at.
        initSFHolder(hh, view);
        initDxfHolder(hh, view);
        initRfsfHolder(hh, view);
        initSFCHolder(hh, view);

        // Same getLose rule as the rows: empty or "0" shows "--", a positive value shows red, and
        // any other value shows darkgreen on both labels.
        if (StringUtil.isNotEmpty(match.getLose()) && !"0".equals(match.getLose())) {
            if (Double.parseDouble(match.getLose().trim()) > 0) {
                hh.rftv.setText(DisplayUtil.getRedSpanned(match.getLose()));
                hh.rftv1.setText(DisplayUtil.getRedSpanned("主"));
            } else {
                hh.rftv.setText(match.getLose());
                hh.rftv.setTextColor(hh.rftv.getResources().getColor(R.color.darkgreen));
                hh.rftv1.setTextColor(hh.rftv1.getResources().getColor(R.color.darkgreen));
            }
        } else {
            hh.rftv.setText("--");
        }

        // Both branches apply getRedSpanned, so any non-empty value other than "0" shows red.
        // parseDouble still runs and throws on text it cannot read.
        if (StringUtil.isNotEmpty(match.getZlose()) && !"0".equals(match.getZlose())) {
            if (Double.parseDouble(match.getZlose().trim()) > 0) {
                hh.zColoseTv.setText(DisplayUtil.getRedSpanned(match.getZlose()));
            } else {
                hh.zColoseTv.setText(DisplayUtil.getRedSpanned(match.getZlose()));
            }
        } else {
            hh.zColoseTv.setText("--");
        }

        LogUtils.d(TAG, "sale : " + match.getSale());
        // getSale masks 1, 2, 4 and 8 select the sf, rfsf, sfc and dxf sections in turn. Each
        // clear bit shows that section's not_sale view instead of its cells.
        if (Long.bitCount(match.getSale() & 1) == 0) {
            hh.sfNotSaleView.setVisibility(View.VISIBLE);
            hh.sfContentView.setVisibility(View.GONE);
        } else {
            hh.sfNotSaleView.setVisibility(View.GONE);
            hh.sfContentView.setVisibility(View.VISIBLE);
        }
        if (Long.bitCount(match.getSale() & 2) == 0) {
            hh.rfsfNotSaleView.setVisibility(View.VISIBLE);
            hh.rfsfContentView.setVisibility(View.GONE);
        } else {
            hh.rfsfNotSaleView.setVisibility(View.GONE);
            hh.rfsfContentView.setVisibility(View.VISIBLE);
        }
        if (Long.bitCount(match.getSale() & 4) == 0) {
            hh.sfcNotSaleView.setVisibility(View.VISIBLE);
            hh.sfcContentView.setVisibility(View.GONE);
        } else {
            hh.sfcNotSaleView.setVisibility(View.GONE);
            hh.sfcContentView.setVisibility(View.VISIBLE);
        }
        if (Long.bitCount(match.getSale() & 8) == 0) {
            hh.dxNotSaleView.setVisibility(View.VISIBLE);
            hh.dxContentView.setVisibility(View.GONE);
        } else {
            hh.dxNotSaleView.setVisibility(View.GONE);
            hh.dxContentView.setVisibility(View.VISIBLE);
        }
        // getIfsale uses the same four masks for the marker of each play. A set bit leaves the
        // layout's default visibility.
        if (Long.bitCount(match.getIfsale() & 1) == 0) {
            view.findViewById(R.id.tv_sf_dg_logo).setVisibility(View.GONE);
        }
        if (Long.bitCount(match.getIfsale() & 2) == 0) {
            view.findViewById(R.id.img_single_logo_hh_rf_hh).setVisibility(View.GONE);
        }
        if (Long.bitCount(match.getIfsale() & 4) == 0) {
            view.findViewById(R.id.tv_sfc_dg_logo).setVisibility(View.GONE);
        }
        if (Long.bitCount(match.getIfsale() & 8) == 0) {
            view.findViewById(R.id.img_single_logo_hh_dxf_hh).setVisibility(View.GONE);
        }
        
        String hlevel = "";
        if (!StringUtil.isEmpty(match.getHlevel())) {
            hlevel = "[" + match.getHlevel() + "]";
        }
        String vlevel = "";
        if (!StringUtil.isEmpty(match.getVlevel())) {
            vlevel = "[" + match.getVlevel() + "]";
        }

        hh.homeTeamTv.setText(match.getHostname());
        hh.visitTeamTv.setText(match.getVisitname());
        hh.visitTeamNoTv.setText(vlevel);
        // Four loops bind the cells against tmpMatchCode, and only the sfc loop passes isHH=true.
        // A tap on an sf, rfsf or dxf cell therefore also refreshes the activity's counter, which
        // reads matchCode, not the pop-up's uncommitted edits.
        for (int i = 0; i <= 1; i++) {
            initItemView(false, i, match, tmpMatchCode, hh.sfLayout[i], hh.itemSfTv[i], hh.sfSpTv[i]);
        }
        int j = 0;
        for (int i = 0; i <= 1; i++) {
            j = i + 2;
            initItemView(false, j, match, tmpMatchCode, hh.rfsfLayout[i], hh.itemRfsfTv[i], hh.rfsfSpTv[i]);
        }

        for (int i = 0; i <= 1; i++) {
            j = i + 16;
            initItemView(false, j, match, tmpMatchCode, hh.dxfLayout[i], hh.itemDxfTv[i], hh.dxfSpTv[i]);
        }

        for (int i = 0; i < 12; i++) {
            j = i + 4;
            initItemView(true, j, match, tmpMatchCode, hh.sfcLayout[i], hh.itemSfcTv[i], hh.sfcSpTv[i]);
        }
        // Throws away the pop-up's edits in all four plays; matchCode is not touched.
        hh.cancelBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tmpMatchCode.clearItemCode();
                hhDialog.dialogCancel();
            }
        });
        final String finalItemid = itemid;
        // Same commit as the SFC pop-up, but the row label is morePointTv. It shows the default
        // text when no bit is left, otherwise the option count from getMatchItemNo.
        hh.comfirmBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                JCLQChildHolder mHolder = holder;
                ItemCode item = tmpMatchCode.getItemCode(finalItemid);
                if (item == null || Long.bitCount(item.getValue()) == 0) {
                    matchCode.removeItemCode(finalItemid);
                    mHolder.morePointTv.setText("更多选项");
                    mHolder.morePointTv.setTextColor(context.getResources().getColor(R.color.beidan_color));

                } else {
                    matchCode.putItemCode(finalItemid, item);
                    mHolder.morePointTv.setText("已选 " + matchCode.getMatchItemNo(gameId,finalItemid)+"项");
                    mHolder.morePointTv.setTextColor(ContextCompat.getColor(context, R.color.tv_blue));
                }
                tmpMatchCode.clearItemCode();
                notifyDataSetChanged();
                if (context instanceof JclqNActivity) {
                    ((JclqNActivity) context).setMatchNoText("已选择" + matchCode.selectMatchNum(gameId) + "场比赛",true);
                }
                hhDialog.dialogCancel();
            }
        });
        hhDialog.showDialog();
        hhDialog.showView(view, DisplayUtil.getDisplayWidth(context));

    }

    /**
     * Pop-up holder that uses all four play groups inherited from JCLQChildHolder, plus the
     * getLose/getZlose labels and the two buttons.
     */
    class HHView extends JCLQChildHolder {
        TextView homeTeamTv;
        TextView homeTeamNoTv;
        TextView visitTeamTv;
        TextView visitTeamNoTv;
        TextView rftv;
        TextView rftv1;
        TextView zColoseTv;
        Button cancelBt;
        Button comfirmBt;
    }

    /**
     * View groups for each play. In the two-cell arrays, a cell's bit is its index plus the play's
     * offset: sf 0, rfsf 2, dxf 16. The sfc arrays hold twelve cells at offset 4. Each play also
     * has a content view and a not_sale view, switched by getSale.
     */
    class JCLQChildHolder extends ChilderHolder {
        LinearLayout[] sfLayout = new LinearLayout[2];
        LinearLayout[] rfsfLayout = new LinearLayout[2];
        LinearLayout[] dxfLayout = new LinearLayout[2];
        LinearLayout[] sfcLayout = new LinearLayout[12];

        TextView[] itemSfTv = new TextView[2];
        TextView[] itemRfsfTv = new TextView[2];
        TextView[] itemDxfTv = new TextView[2];

        TextView[] itemSfcTv = new TextView[12];
        TextView[] sfSpTv = new TextView[2];
        TextView[] rfsfSpTv = new TextView[2];
        TextView[] dxfSpTv = new TextView[2];
        TextView[] sfcSpTv = new TextView[12];

        View sfContentView;
        View sfNotSaleView;
        View rfsfContentView;
        View rfsfNotSaleView;
        View dxContentView;
        View dxNotSaleView;
        View sfcContentView;
        View sfcNotSaleView;
    }

    /**
     * Binds one option cell. It sets the text from match.getSp(key), attaches a fresh XClick for
     * that bit, and picks highlighted or plain colours depending on whether the bit is already set
     * in mCode.
     */
    protected void initItemView(boolean isHH, int key, Match match, AbstractMatchCode mCode, LinearLayout layout, TextView titleTextView, TextView spTextView) {
        spTextView.setText(match.getSp(key));
        layout.setOnClickListener(new XClick(isHH, key, match, mCode, layout, titleTextView, spTextView));
        boolean isSelected = isSelected(key, match, mCode);
        showSelectView(isSelected, layout, titleTextView, spTextView);
    }

    /**
     * Same as the method above, but the XClick also receives playInfoTv, so a tap rewrites the
     * row's summary label.
     */
    protected void initItemView(boolean isHH, int key, Match match, AbstractMatchCode mCode, LinearLayout layout, TextView titleTextView, TextView spTextView, TextView playInfoTv) {
        spTextView.setText(match.getSp(key));
        layout.setOnClickListener(new XClick(isHH, key, match, mCode, layout, titleTextView, spTextView, playInfoTv));
        boolean isSelected = isSelected(key, match, mCode);
        showSelectView(isSelected, layout, titleTextView, spTextView);
    }

    // Each option is one bit of the item's value
    protected boolean isSelected(int key, Match match, AbstractMatchCode mCode) {
        // Trace: key 17 tests mask 1L<<17 = 131072. A value of 196608 (bits 16 and 17) is selected
        // for key 17, while 65536 (bit 16 only) is not. The 1L keeps the shift in long arithmetic,
        // so keys up to 63 fit.
        ItemCode item = mCode.getItemCode(GameConfig.isBD(gameId) ? match.getMatchid() : match.getItemid());
        boolean isSelected = false;
        if (item != null && Long.bitCount(item.getValue() & (1L << key)) > 0) {
            isSelected = true;
        }
        return isSelected;
    }

    /**
     * Selected cells get a dark yellow background with white text. Unselected cells get a white
     * background, beidan_color on the title and beidan_color_zhi on the value. This runs on every
     * bind and again after each XClick toggle.
     */
    protected void showSelectView(boolean isSelected, LinearLayout layout, TextView titleTextView, TextView spTextView) {
        if (isSelected) {
            layout.setBackgroundResource(R.color.darkyellow);
            titleTextView.setTextColor(context.getResources().getColor(com.studio.jframework.R.color.white));
            spTextView.setTextColor(context.getResources().getColor(com.studio.jframework.R.color.white));
        } else {
            layout.setBackgroundResource(com.studio.jframework.R.color.white);
            titleTextView.setTextColor(context.getResources().getColor(R.color.beidan_color));
            spTextView.setTextColor(context.getResources().getColor(R.color.beidan_color_zhi));
        }
    }

    /**
     * Toggles one option bit for one match in the store it was given: matchCode for inline cells,
     * tmpMatchCode inside the pop-ups.
     */
    public class XClick implements View.OnClickListener {
        int key;
        Match match;
        AbstractMatchCode mCode;
        LinearLayout layout;
        boolean isHH;
        TextView titleTextView;
        TextView spTextView;
        TextView playInfoTv;

        public XClick(boolean isHH, int key, Match match, AbstractMatchCode mCode, LinearLayout layout, TextView titleTextView, TextView spTextView) {
            this.key = key;
            this.layout = layout;
            this.match = match;
            this.mCode = mCode;
            this.isHH = isHH;
            this.titleTextView = titleTextView;
            this.spTextView = spTextView;
        }

        public XClick(boolean isHH, int key, Match match, AbstractMatchCode mCode, LinearLayout layout, TextView titleTextView, TextView spTextView, TextView playInfoTv) {
            this.key = key;
            this.layout = layout;
            this.match = match;
            this.mCode = mCode;
            this.isHH = isHH;
            this.titleTextView = titleTextView;
            this.spTextView = spTextView;
            this.playInfoTv = playInfoTv;
        }


        @Override
        public void onClick(View v) {
            String itemid;
            if (GameConfig.isBD(gameId)) {
                itemid = match.getMatchid();
            } else {
                itemid = match.getItemid();
            }

            ItemCode item = mCode.getItemCode(itemid);
                // A match with no ItemCode counts as new, so when attachMaxMatch reports that the
                // limit is reached, the tap is refused with a toast. Toggling options on a match
                // that is already picked is never blocked.
                if (!mCode.attachMaxMatch(gameId) && item == null) {
                    Toast.makeText(context, "最多只能选择" + mCode.getMaxMatch(gameId) + "场", Toast.LENGTH_SHORT).show();
                } else {
                    boolean isSelected = false;
                    // The first pick creates an ItemCode holding only this bit; for example, key
                    // 16 gives the value 65536.
                    if (item == null) {
                        item = new ItemCode(match, (1L << key));
                        mCode.putItemCode(itemid, item);
                        isSelected = true;
                    } else {
                        // The bit is already set, so it is cleared. Trace: 196608 with key 16
                        // becomes 196608 & ~65536 = 131072, which is non-zero, so the item is put
                        // back. Clearing the last bit removes the match from mCode, so an empty
                        // ItemCode is never kept.
                        if (Long.bitCount(item.getValue() & (1L << key)) > 0) {
                            item.setValue(item.getValue() & (~(1L << key)));
                            if (Long.bitCount(item.getValue()) == 0) {
                                mCode.removeItemCode(itemid);
                            } else {
                                mCode.putItemCode(itemid, item);
                            }
                            isSelected = false;
                        } else {
                            // The bit is not set, so it is added; for example, 65536 | (1L<<17) =
                            // 196608.
                            item.setValue(item.getValue() | (1L << key));
                            mCode.putItemCode(itemid, item);
                            isSelected = true;
                        }
                    }
                    showSelectView(isSelected, layout, titleTextView, spTextView);
                    // Only cells bound through the eight-argument initItemView have a summary
                    // label. After a removal, item still points to the emptied ItemCode, and its
                    // value of 0 selects the default text. The count comes from matchCode even
                    // when mCode is tmpMatchCode.
                    if (playInfoTv != null) {
                        if (item == null || Long.bitCount(item.getValue()) == 0) {
                            if ("71".equals(gameId)) {
                                playInfoTv.setText("更多选项");
                            } else {
                                playInfoTv.setText("立刻投注");
                            }
                            playInfoTv.setTextColor(ContextCompat.getColor(context, R.color.beidan_color));
                        } else {
                            playInfoTv.setText("已选 " + matchCode.getMatchItemNo( gameId,itemid) + "项");
                            playInfoTv.setTextColor(ContextCompat.getColor(context, R.color.tv_blue));
                        }
                    }
                    // isHH is true for the sfc cells, so those taps leave the counter alone. Every
                    // other tap refreshes it from matchCode, passing false as the second argument
                    // where the pop-up confirm handlers pass true.
                    if (context instanceof JclqNActivity && !isHH) {
                        ((JclqNActivity) context).setMatchNoText("已选择" + matchCode.selectMatchNum(gameId) + "场比赛", false);
                    }
                }
        }
    }
}
