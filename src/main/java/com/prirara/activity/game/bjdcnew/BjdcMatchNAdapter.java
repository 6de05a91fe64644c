/*
 * Feeds an ExpandableListView with matches grouped by day. Each group row shows a day and its
 * match count, and each child row is bound by one of six layout builders picked by comparing
 * gameId with fixed codes. Every tappable option cell stands for one bit of a long held in an
 * ItemCode. ItemCodes live in the shared matchCode, keyed by match id when GameConfig.isBD(gameId)
 * holds and by item id otherwise. XClick sets or clears a cell's bit, restyles the cell and pushes
 * the selected-match count to the hosting activity, while popup options are staged in tmpMatchCode
 * and copied into matchCode on confirm.
 */
package com.prirara.activity.game.bjdcnew;

import android.content.Context;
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
import com.prirara.code.BDMatchCode;
import com.prirara.config.GameConfig;
import com.prirara.ui.dialog.base.BaseDialog;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BjdcMatchNAdapter extends BaseExpandableListAdapter {
    /**
     * The adapter's own list, created on the first refresh and afterwards refilled in place, so
     * every position lookup goes through this one object.
     */
    private List<DayMatch> dayMatchs;
    private String gameId;
    private List<ZqZjBean> zqZjBeanList;
    /**
     * 临时的期次
     */
    private AbstractMatchCode tmpMatchCode;
    /**
     * Committed selection store read on every bind and written by XClick for inline cells and by
     * the popup's confirm button; refresh(AbstractMatchCode) swaps it. Counts sent to the activity
     * are always read from this field, even when a click edited another code.
     */
    private AbstractMatchCode matchCode;
    /**
     * Cached group count returned by getGroupCount; only refresh(List) updates it, so it agrees
     * with dayMatchs after each refresh.
     */
    private int size;

    private Context context;
    /**
     * One dialog built in the constructor and reused for every popup; showCBFDialogView puts
     * freshly inflated content into it each time, and both popup buttons close it through
     * dialogCancel.
     */
    protected BaseDialog hhDialog;


    /**
     * Ids here come from positions (getGroupId, getChildId), so an id names a slot rather than a
     * match; after refresh(List) the same id can name a different match.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }


    /**
     * The dialog and the staging code are created before refresh(dayMatch) so that the first bind
     * finds them. selectArray has a field initializer, which Java runs before this body, so the
     * clear inside refresh meets a ready map. A null dayMatch makes addAll throw.
     */
    public BjdcMatchNAdapter(Context context, List<DayMatch> dayMatch, List<ZqZjBean> zqZjBeanList, String gameId, AbstractMatchCode matchCode) {
        this.gameId = gameId;
        this.zqZjBeanList = zqZjBeanList;
        this.context = context;
        this.matchCode = matchCode;
        hhDialog = new BaseDialog(context, "", "");
        // tmpMatchCode is a BDMatchCode whatever kind of code the caller passes; it holds the
        // entries the popup stages.
        this.tmpMatchCode = new BDMatchCode();
        refresh(dayMatch);
    }

    /**
     * Copies the element references into the adapter's own list instead of keeping the caller's
     * list, so later changes to the argument are not seen until the next refresh. Expand state is
     * dropped because its keys are positions that may now point at other matches, and size is
     * recomputed before notifyDataSetChanged so the list asks for the new count.
     */
    public void refresh(List<DayMatch> result) {
        if (dayMatchs == null) {
            dayMatchs = new ArrayList<DayMatch>();
        }
        dayMatchs.clear();
        dayMatchs.addAll(result);
        selectArray.clear();
        size = dayMatchs.size();
        notifyDataSetChanged();
    }

    /**
     * Swaps only the selection store; groups, size and expand state stay, and the rebind recolors
     * every visible cell from the new code.
     */
    public void refresh(AbstractMatchCode matchCode) {
        this.matchCode = matchCode;
        notifyDataSetChanged();
    }

    public void refreshZj(List<ZqZjBean> zqZjBeanList) {
        this.zqZjBeanList = zqZjBeanList;
        notifyDataSetChanged();
    }

    /**
     * Indexes straight into the day's match list; a position outside that list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return dayMatchs.get(groupPosition).getMatchs().get(childPosition);
    }

    /**
     * The child position doubles as its id, so ids repeat across groups: child 0 of every day has
     * id 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The group and child positions travel on into the row's listeners, so a click can find this
     * row's expand key and its holder.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View view, ViewGroup parent) {
        Match match = dayMatchs.get(groupPosition).getMatchs().get(
                childPosition);
        return getBaseChildView(groupPosition, childPosition, view, match);
    }

    /**
     * Returns the size of the day's match list, which is 0 for an empty list; a null list would
     * throw.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return dayMatchs.get(groupPosition).getMatchs().size() > 0 ? dayMatchs
                .get(groupPosition).getMatchs().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dayMatchs.get(groupPosition);
    }

    /**
     * Reads the cached size instead of dayMatchs.size(); the two agree after each refresh(List).
     */
    @Override
    public int getGroupCount() {
        return size;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * A fresh header view is inflated and its three widgets cached in a GroupHolder tag, while a
     * recycled view reads the tag back. The arrow drawable is set on every bind because a recycled
     * header may come from a group in the other expand state. A day with 12 matches shows "12场比赛".
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view,
                             ViewGroup parent) {
        GroupHolder holder;
        if (view == null) {
            holder = new GroupHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.bjdc_adpater_header, null);
            holder.timeTextView = (TextView) view
                    .findViewById(R.id.bjdc_header_time);
            holder.matchTextView = (TextView) view
                    .findViewById(R.id.bjdc_header_match);
            holder.arrowImageView = (ImageView) view
                    .findViewById(R.id.touzhu_right_arrow);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }

        DayMatch dm = dayMatchs.get(groupPosition);

        holder.timeTextView.setText(dm.getDay());
        holder.matchTextView.setText(dm.getMatchs().size() + "场比赛");
        if (isExpanded) {
            holder.arrowImageView.setImageResource(R.drawable.football_header_up);
        } else {
            holder.arrowImageView
                    .setImageResource(R.drawable.football_header_down);
        }
        return view;
    }

    /**
     * Routes by gameId: "85", "87", "86", "88", "89" and "84" each go to their own builder. For
     * any other gameId no branch runs and the recycled view, possibly null, is returned unchanged.
     * Since one convertView can come back for any child, each builder rebinds all of its widgets
     * on every call.
     */
    private View getBaseChildView(int gpos, int cpos, View view, Match match) {
        if ("85".equals(gameId)) {
            view = getRQSPFView(gpos, cpos, view, match);
        } else if ("87".equals(gameId)) {
            view = getBQCView(gpos, cpos, view, match);
        } else if ("86".equals(gameId)) {
            view = getCBFView(gpos, cpos, view, match);
        } else if ("88".equals(gameId)) {
            view = getSXDCView(gpos, cpos, view, match);
        } else if ("89".equals(gameId)) {
            view = getJQSView(gpos, cpos, view, match);
        } else if ("84".equals(gameId)) {
            view = getSFView(gpos, cpos, view, match);
        }
        return view;
    }

    // 进球数
    private View getJQSView(int gpos, int cpos, View view, Match match) {
        // Inflates the layout once and caches eight option cells, each with a title and an odds
        // TextView; recycled views reuse the cached holder. The loop below maps cell i to bit 3 +
        // i, so the cells cover bits 3 through 10: cell 0 is bit 3 and cell 7 is bit 10.
        BDChildHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.listitem_match_bjdc_jqs, null);
            holder = getViewHolder(gpos, cpos,
                    new BDChildHolder(), view);
            holder.jqsContentView = view.findViewById(R.id.ll_bd_jqs_content);
            holder.jqsNotSaleView = view
                    .findViewById(R.id.ll_bd_jqs_not_sale);
            holder.jqsLayout[0] = (LinearLayout) view
                    .findViewById(R.id.ll_match_bd_jqs_0);
            holder.jqsLayout[1] = (LinearLayout) view
                    .findViewById(R.id.ll_match_bd_jqs_1);
            holder.jqsLayout[2] = (LinearLayout) view
                    .findViewById(R.id.ll_match_bd_jqs_2);

            holder.jqsLayout[3] = (LinearLayout) view
                    .findViewById(R.id.ll_match_bd_jqs_3);

            holder.jqsLayout[4] = (LinearLayout) view
                    .findViewById(R.id.ll_match_bd_jqs_4);

            holder.jqsLayout[5] = (LinearLayout) view
                    .findViewById(R.id.ll_match_bd_jqs_5);

            holder.jqsLayout[6] = (LinearLayout) view
                    .findViewById(R.id.ll_match_bd_jqs_6);

            holder.jqsLayout[7] = (LinearLayout) view
                    .findViewById(R.id.ll_match_bd_jqs_7);

            holder.itemJqsTextView[0] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_0_1);
            holder.itemJqsTextView[1] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_1_1);
            holder.itemJqsTextView[2] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_2_1);
            holder.itemJqsTextView[3] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_3_1);
            holder.itemJqsTextView[4] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_4_1);
            holder.itemJqsTextView[5] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_5_1);
            holder.itemJqsTextView[6] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_6_1);
            holder.itemJqsTextView[7] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_7_1);

            holder.jqsTextView[0] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_0_2);
            holder.jqsTextView[1] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_1_2);
            holder.jqsTextView[2] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_2_2);
            holder.jqsTextView[3] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_3_2);
            holder.jqsTextView[4] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_4_2);
            holder.jqsTextView[5] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_5_2);
            holder.jqsTextView[6] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_6_2);
            holder.jqsTextView[7] = (TextView) view
                    .findViewById(R.id.tv_match_bd_jqs_7_2);
            view.setTag(holder);
        } else {
            holder = (BDChildHolder) view.getTag();
        }
        // initHolder fills the shared header first; the loop then rebinds text, listener and
        // colors of every cell, so a recycled row keeps no stale selection.
        initHolder(gpos, cpos, holder, match);
        for (int i = 0; i < 8; i++) {
            int index = 3 + i;
            initItemView(false, index, match, matchCode, holder.jqsLayout[i],
                    holder.itemJqsTextView[i], holder.jqsTextView[i]);
        }
        return view;
    }

    // 上下单双
    private View getSXDCView(int gpos, int cpos, View view, Match match) {
        // Caches four cells whose array slot is fixed by the layout ids, from slot 3 for
        // ll_match_sx_up_and_singular down to slot 0 for ll_match_sx_down_and_dual.
        BDChildHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.listitem_match_bjdc_sfds, null);
            holder = getViewHolder(gpos, cpos, new BDChildHolder(), view);
            holder.sxpContentView = view.findViewById(R.id.ll_bd_sfds_content);
            holder.sxpNotSaleView = view
                    .findViewById(R.id.ll_bd_sfds_not_sale);
            holder.sxpLayout[3] = (LinearLayout) view
                    .findViewById(R.id.ll_match_sx_up_and_singular);
            holder.sxpLayout[2] = (LinearLayout) view
                    .findViewById(R.id.ll_match_sx_up_and_dual);
            holder.sxpLayout[1] = (LinearLayout) view
                    .findViewById(R.id.ll_match_sx_down_and_singular);
            holder.sxpLayout[0] = (LinearLayout) view
                    .findViewById(R.id.ll_match_sx_down_and_dual);

            holder.itemSxpTextView[3] = (TextView) view
                    .findViewById(R.id.tv_match_sx_up_and_singular_1);
            holder.itemSxpTextView[2] = (TextView) view
                    .findViewById(R.id.tv_match_sx_up_and_dual_1);
            holder.itemSxpTextView[1] = (TextView) view
                    .findViewById(R.id.tv_match_sx_down_and_singular_1);
            holder.itemSxpTextView[0] = (TextView) view
                    .findViewById(R.id.tv_match_sx_down_and_dual_1);

            holder.sxpTextView[3] = (TextView) view
                    .findViewById(R.id.tv_match_sx_up_and_singular_2);
            holder.sxpTextView[2] = (TextView) view
                    .findViewById(R.id.tv_match_sx_up_and_dual_2);
            holder.sxpTextView[1] = (TextView) view
                    .findViewById(R.id.tv_match_sx_down_and_singular_2);
            holder.sxpTextView[0] = (TextView) view
                    .findViewById(R.id.tv_match_sx_down_and_dual_2);
            view.setTag(holder);
        } else {
            holder = (BDChildHolder) view.getTag();
        }
        initHolder(gpos, cpos, holder, match);
        // Slot i is bound to bit 11 + i, so ll_match_sx_up_and_singular uses bit 14 and
        // ll_match_sx_down_and_dual bit 11; walking from 3 down to 0 does not change the result,
        // since each cell is bound on its own.
        for (int i = 3; i >= 0; i--) {
            int index = 11 + i;
            initItemView(false, index, match, matchCode, holder.sxpLayout[i],
                    holder.itemSxpTextView[i], holder.sxpTextView[i]);
        }
        return view;
    }

    // 比分
    private View getCBFView(int gpos, int cpos, View view, Match match) {
        // Shows no option cells inline: the row has one label, cbfTouZhu, that summarizes the
        // match's selection and opens the popup through HClick.
        BDChildHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.listitem_match_bjdc_cbf, null);
            holder = getViewHolder(gpos, cpos,
                    new BDChildHolder(), view);
            holder.cbfContentView = view.findViewById(R.id.ll_bd_cbf_Content);
            holder.cbfNotSaleView = view
                    .findViewById(R.id.ll_bd_cbf_not_sale);
            holder.cbfTouZhu = (TextView) view.findViewById(R.id.tv_play_info);
            view.setTag(holder);
        } else {
            holder = (BDChildHolder) view.getTag();
        }
        initHolder(gpos, cpos, holder, match);
        // This key rule has to match the one in XClick, HClick and showCBFDialogView, or the label
        // would read a different entry than the popup writes.
        String key;
        if (GameConfig.isBD(gameId)) {
            key = match.getMatchid();
        } else {
            key = match.getItemid();
        }
        ItemCode item = matchCode.getItemCode(key);
        // No ItemCode under the key means no option is chosen for this match. Both branches set
        // text, text color and background, so a recycled row never keeps the other state's look.
        if (item == null) {
            holder.cbfTouZhu.setText("立刻投注");
            holder.cbfTouZhu.setTextColor(context.getResources().getColor(R.color.beidan_color));
            holder.cbfTouZhu.setBackgroundResource(com.studio.jframework.R.color.white);
        } else {
            holder.cbfTouZhu.setText(matchCode.getMatchItemString(gameId, key));
            holder.cbfTouZhu.setTextColor(context.getResources().getColor(com.studio.jframework.R.color.white));
            holder.cbfTouZhu.setBackgroundResource(R.color.darkyellow);
        }
        // A new HClick per bind ties the label to this row's current positions, holder and Match,
        // replacing any listener left from the row the view showed before.
        holder.cbfTouZhu.setOnClickListener(new HClick(gpos, cpos, holder,
                match));
        return view;
    }

    // 半全场
    private View getBQCView(int gpos, int cpos, View view, Match match) {
        // Nine cells, with slot i bound to bit 40 + i below, so they span bits 40 through 48. Slot
        // 0 (ll_bjdc_bqc_double_win) is bit 40 and slot 8 (ll_bjdc_bqc_double_fu) is bit 48. All
        // indexes stay below 64, which 1L << index needs in order to reach a distinct bit of the
        // long.
        BDChildHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.listitem_match_bjdc_bqc, null);
            holder = getViewHolder(gpos, cpos,
                    new BDChildHolder(), view);
            holder.bqcContentView = view.findViewById(R.id.ll_bd_bqc_content);
            holder.bqcNotSaleView = view
                    .findViewById(R.id.ll_bd_bqc_not_sale);
            holder.bqcLayout[0] = (LinearLayout) view
                    .findViewById(R.id.ll_bjdc_bqc_double_win);
            holder.bqcLayout[1] = (LinearLayout) view
                    .findViewById(R.id.ll_bjdc_bqc_win_ping);
            holder.bqcLayout[2] = (LinearLayout) view
                    .findViewById(R.id.ll_bjdc_bqc_win_fu);

            holder.bqcLayout[3] = (LinearLayout) view
                    .findViewById(R.id.ll_bjdc_bqc_ping_win);

            holder.bqcLayout[4] = (LinearLayout) view
                    .findViewById(R.id.ll_bjdc_bqc_double_ping);

            holder.bqcLayout[5] = (LinearLayout) view
                    .findViewById(R.id.ll_bjdc_bqc_ping_fu);

            holder.bqcLayout[6] = (LinearLayout) view
                    .findViewById(R.id.ll_bjdc_bqc_fu_win);

            holder.bqcLayout[7] = (LinearLayout) view
                    .findViewById(R.id.ll_bjdc_bqc_fu_ping);
            holder.bqcLayout[8] = (LinearLayout) view
                    .findViewById(R.id.ll_bjdc_bqc_double_fu);

            holder.itemBqcTextView[0] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_double_win1);
            holder.itemBqcTextView[1] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_win_ping1);
            holder.itemBqcTextView[2] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_win_fu1);
            holder.itemBqcTextView[3] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_ping_win1);
            holder.itemBqcTextView[4] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_double_ping1);
            holder.itemBqcTextView[5] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_ping_fu1);
            holder.itemBqcTextView[6] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_fu_win1);
            holder.itemBqcTextView[7] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_fu_ping1);
            holder.itemBqcTextView[8] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_double_fu1);

            holder.bqcTextView[0] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_double_win2);
            holder.bqcTextView[1] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_win_ping2);
            holder.bqcTextView[2] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_win_fu2);
            holder.bqcTextView[3] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_ping_win2);
            holder.bqcTextView[4] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_double_ping2);
            holder.bqcTextView[5] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_ping_fu2);
            holder.bqcTextView[6] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_fu_win2);
            holder.bqcTextView[7] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_fu_ping2);
            holder.bqcTextView[8] = (TextView) view
                    .findViewById(R.id.tv_bjdc_bqc_double_fu2);

            view.setTag(holder);
        } else {
            holder = (BDChildHolder) view.getTag();
        }
        initHolder(gpos, cpos, holder, match);
        for (int i = 0; i < 9; i++) {
            int index = 40 + i;
            initItemView(false, index, match, matchCode, holder.bqcLayout[i],
                    holder.itemBqcTextView[i], holder.bqcTextView[i]);
        }
        return view;
    }

    // 让球胜平负
    private View getRQSPFView(int gpos, int cpos, View view, Match match) {
        // Three cells bound to bits 0 to 2, with slot 2 (ll_bjdc_rqspf_home) on bit 2 and slot 0
        // (ll_bjdc_rqspf_visite) on bit 0. rfspfTv is looked up only in this layout and shows
        // match.getLose in parentheses.
        BDChildHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.listitem_match_bjdc_rqspf, null);
            holder = getViewHolder(gpos, cpos,
                    new BDChildHolder(), view);
            holder.spfContentView = view
                    .findViewById(R.id.ll_bd_rqspf_content);
            holder.spfNotSaleView = view
                    .findViewById(R.id.ll_bd_rqspf_not_sale);
            holder.spfLayout[2] = (LinearLayout) view
                    .findViewById(R.id.ll_bjdc_rqspf_home);
            holder.spfLayout[1] = (LinearLayout) view
                    .findViewById(R.id.ll_bjdc_rqspf_ping);
            holder.spfLayout[0] = (LinearLayout) view
                    .findViewById(R.id.ll_bjdc_rqspf_visite);

            holder.itemSpfTextView[2] = (TextView) view
                    .findViewById(R.id.tv_bjdc_rqspf_home1);
            holder.itemSpfTextView[1] = (TextView) view
                    .findViewById(R.id.tv_bjdc_rqspf_ping1);
            holder.itemSpfTextView[0] = (TextView) view
                    .findViewById(R.id.tv_bjdc_rqspf_visite1);

            holder.spfTextView[2] = (TextView) view
                    .findViewById(R.id.tv_bjdc_rqspf_home2);
            holder.spfTextView[1] = (TextView) view
                    .findViewById(R.id.tv_bjdc_rqspf_ping2);
            holder.spfTextView[0] = (TextView) view
                    .findViewById(R.id.tv_bjdc_rqspf_visite2);
            holder.rfspfTv = (TextView) view.findViewById(R.id.tv_home_seond);
            view.setTag(holder);
        } else {
            holder = (BDChildHolder) view.getTag();
        }
        initHolder(gpos, cpos, holder, match);
        // The lose value is shown only when non-empty and not the literal "0", and it must then
        // parse as a double or parseDouble throws. "2" gives a red "(2)" from getRedSpanned, "-1"
        // gives "(-1)" in darkgreen, and "0.0" passes the string test, parses to 0 and takes the
        // darkgreen branch.
        if (StringUtil.isNotEmpty(match.getLose())
                && !"0".equals(match.getLose())) {
            if (Double.parseDouble(match.getLose().trim()) > 0) {
                holder.rfspfTv.setText(DisplayUtil.getRedSpanned("("
                        + match.getLose() + ")"));
            } else {
                holder.rfspfTv.setText("(" + match.getLose() + ")");
                holder.rfspfTv.setTextColor(holder.rfspfTv.getResources()
                        .getColor(R.color.darkgreen));
            }
        } else {
            // Clearing the text matters for recycled rows, which may still carry another match's
            // value.
            holder.rfspfTv.setText("");
        }
        for (int i = 0; i <= 2; i++) {
            initItemView(false, i, match, matchCode, holder.spfLayout[i],
                    holder.itemSpfTextView[i], holder.spfTextView[i]);
        }
        return view;
    }

    /**
     * Binds the header part shared by all layouts: match id, name colored by match.getColor, a
     * time cut from getEndtime and the two team names. getEndtime must be at least 16 characters
     * long, since characters 10 through 15 are taken; a shorter string throws
     * StringIndexOutOfBoundsException.
     */
    private void initHolder(int gpos, int cpos, ChilderHolder holder, Match match) {
        holder.matchIdTextView.setText(match.getMatchid());
        holder.matchNameTextView.setText(DisplayUtil.getColorSpanned(match.getMatchname(), match.getColor()));
        holder.matchTimeTextView.setText(match.getEndtime().substring(10, 16) + "截止");

        // Names of 7 or more characters are cut to their first 6: an 8-character name loses 2
        // characters, a 7-character one loses its last, and a 6-character name stays whole. A null
        // name throws.
        String hostname = match.getHostname();
        if (hostname.length() >= 7) {
            hostname = hostname.substring(0, 6);
        }
        holder.matchHomeNameTextView.setText(hostname);

        String visitname = match.getVisitname();
        if (visitname.length() >= 7) {
            visitname = visitname.substring(0, 6);
        }
        holder.matchVisitNameTextView.setText(visitname);

        // getSFView runs only for "84", and getSFViewHolder looks up none of the bet or rank
        // views, so skipping this block keeps those null fields untouched. That row also gets no
        // MClick, so its detail area is never toggled.
        if (!"84".equals(gameId)) {
            holder.bet3TextView.setText(match.getBet3());
            holder.bet0TextView.setText(match.getBet0());
            // MClick is rebuilt on every bind so a recycled row toggles the key of the position it
            // now shows, not of the one it showed before.
            holder.matchRelativeLayout.setOnClickListener(new MClick(gpos,
                    cpos, holder));

            // For JCLQ games the arrows, bet1 and ranks are left as they are. For the rest, the
            // row's visibility is redrawn from selectArray on each bind, because MClick changes
            // only the views of the holder it was built with.
            if (!GameConfig.isJCLQ(gameId)) {
                // Expansion state is keyed by group and child position, not by match id.
                // refresh(List) clears this map.
                String key = gpos + "_" + cpos;
                // A missing key means collapsed; MClick removes keys on collapse, so the map holds
                // only the value 1 for expanded rows.
                Integer state = selectArray.get(key);
                if (state == null) {
                    state = 0;
                }
                if (state > 0) {
                    holder.downArrowImageView.setVisibility(View.GONE);
                    holder.upArrowImageView.setVisibility(View.VISIBLE);
                    holder.matchLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.downArrowImageView.setVisibility(View.VISIBLE);
                    holder.upArrowImageView.setVisibility(View.GONE);
                    holder.matchLinearLayout.setVisibility(View.GONE);
                }

                holder.bet1TextView.setText(match.getBet1());
                // When StringUtil.isEmpty reports a level as empty, "--" is shown in its place.
                holder.homeRankTextView
                        .setText(StringUtil.isEmpty(match.getHlevel()) ? "--"
                                : match.getHlevel());
                holder.visitRankTextView
                        .setText(StringUtil.isEmpty(match.getVlevel()) ? "--"
                                : match.getVlevel());

            }
        }
    }

    /**
     * Looks up the header widgets used by the five non-"84" layouts and returns the same holder it
     * was given, so callers chain their play-specific lookups after it.
     */
    private BDChildHolder getViewHolder(int gpos, int cpos, BDChildHolder holder, View view) {

        holder.matchVsNameTextView = (TextView) view.findViewById(R.id.tv_ping);

        holder.matchLinearLayout = (LinearLayout) view
                .findViewById(R.id.match_handle);
        holder.matchRelativeLayout = (RelativeLayout) view
                .findViewById(R.id.match_layout);
        holder.matchIdTextView = (TextView) view.findViewById(R.id.tv_match_id);
        holder.matchNameTextView = (TextView) view
                .findViewById(R.id.tv_match_name);
        holder.matchTimeTextView = (TextView) view
                .findViewById(R.id.tv_match_time);

        holder.downArrowImageView = (ImageView) view
                .findViewById(R.id.match_arrow1);
        holder.upArrowImageView = (ImageView) view.findViewById(R.id.match_arrow);

        holder.matchHomeNameTextView = (TextView) view
                .findViewById(R.id.tv_home_team);
        holder.matchVisitNameTextView = (TextView) view
                .findViewById(R.id.tv_visit_team);
        holder.bet3TextView = (TextView) view.findViewById(R.id.fb_title_win);
        holder.bet0TextView = (TextView) view.findViewById(R.id.fb_title_lose);
        holder.bet1TextView = (TextView) view
                .findViewById(R.id.fb_title_equal);
        holder.homeRankTextView = (TextView) view
                .findViewById(R.id.fb_zhu_rank);
        holder.visitRankTextView = (TextView) view
                .findViewById(R.id.fb_fu_rank);
        holder.homeHisTextView = (TextView) view.findViewById(R.id.fb_zhu_zhanji);
        holder.visitHisTextView = (TextView) view.findViewById(R.id.fb_fu_zhanji);
        return holder;
    }


    /**
     * Binds one option cell: odds from match.getSp(index), a fresh XClick carrying the bit index
     * and the code to edit, then colors from isSelected. Passing mCode lets one routine serve the
     * inline cells, which edit matchCode, and the popup cells, which edit tmpMatchCode. isHH goes
     * through to XClick untouched, and every caller here passes false.
     */
    protected void initItemView(boolean isHH, int index, Match match,
                                AbstractMatchCode mCode, LinearLayout layout,
                                TextView titleTextView, TextView spTextView) {

        spTextView.setText(match.getSp(index));
        layout.setOnClickListener(new XClick(isHH, index, match, mCode, layout,
                titleTextView, spTextView));

        boolean selected = isSelected(index, match, mCode);
        showSelectView(selected, layout, titleTextView, spTextView);
    }

    /**
     * Looks up the match's ItemCode with the same key rule as XClick and tests bit index. Shift
     * binds tighter than &, so the mask is item.getValue() & (1L << index); for a value of 5 (bits
     * 0 and 2), index 2 is selected and index 1 is not. No entry means not selected.
     */
    protected boolean isSelected(int index, Match match, AbstractMatchCode mCode) {
        boolean selected = false;

        ItemCode item = mCode.getItemCode(GameConfig.isBD(gameId) ? match
                .getMatchid() : match.getItemid());

        if (item != null) {
            if (Long.bitCount(item.getValue() & 1L << index) > 0) {
                selected = true;
            }
        }

        return selected;
    }

    /**
     * Both branches set the background and both text colors, so a recycled cell drops whatever
     * styling its last binding or click gave it.
     */
    protected void showSelectView(boolean selected, LinearLayout layout,
                                  TextView titleTextView, TextView spTextView) {

        if (selected) {
            layout.setBackgroundResource(R.color.darkyellow);
            titleTextView.setTextColor(context.getResources().getColor(
                    com.studio.jframework.R.color.white));
            spTextView.setTextColor(context.getResources().getColor(
                    com.studio.jframework.R.color.white));
        } else {
            layout.setBackgroundResource(com.studio.jframework.R.color.white);
            titleTextView
                    .setTextColor(context.getResources().getColor(
                            R.color.beidan_color));
            spTextView.setTextColor(context.getResources().getColor(
                    R.color.beidan_color_zhi));
        }
    }

    /**
     * Header widgets shared by every child layout. It extends GroupHolder, so each child holder
     * also carries the three group fields, which the child lookups do not fill.
     */
    class ChilderHolder extends GroupHolder {
        public RelativeLayout matchRelativeLayout;
        public LinearLayout matchLinearLayout;
        public ImageView downArrowImageView;
        public ImageView upArrowImageView;
        public TextView matchIdTextView;
        public TextView matchTimeTextView;
        public TextView matchNameTextView;

        public TextView matchHomeNameTextView;
        public TextView matchVsNameTextView;
        public TextView matchVisitNameTextView;
        public TextView bet3TextView;
        public TextView bet0TextView;
        public TextView euroTextView;
        public TextView bet1TextView;

        public TextView homeRankTextView;
        public TextView visitRankTextView;
        public TextView homeHisTextView;
        public TextView visitHisTextView;
        public TextView mLoseTextView;
        public TextView rfspfTv;
        public TextView cbfTouZhu;
    }

    /**
     * Header widgets cached as the group view's tag by getGroupView.
     */
    class GroupHolder {
        TextView timeTextView;
        TextView matchTextView;
        ImageView arrowImageView;
    }

    /**
     * Expand state keyed "gpos_cpos", holding 1 for expanded rows; absent keys are collapsed.
     * MClick writes it, initHolder reads it and refresh(List) empties it. The third match of the
     * second day uses the key "1_2".
     */
    HashMap<String, Integer> selectArray = new HashMap<String, Integer>();

    /**
     * Toggles one row's detail area without a rebind by updating selectArray and flipping the
     * holder's arrows and matchLinearLayout directly.
     */
    class MClick implements View.OnClickListener {
        int gpos;
        int cpos;
        ChilderHolder holder;

        public MClick(int gpos, int cpos, ChilderHolder holder) {
            this.gpos = gpos;
            this.cpos = cpos;
            this.holder = holder;
        }

        /**
         * (state + 1) % 2 flips 0 to 1 and 1 to 0. A missing entry therefore becomes 1 and is
         * stored, while 1 becomes 0 and the key is removed rather than stored as 0.
         */
        @Override
        public void onClick(View v) {
            String key = gpos + "_" + cpos;
            Integer state = selectArray.get(key);

            if (state == null) {
                state = 0;
            }
            state = (state + 1) % 2;
            if (state > 0) {
                selectArray.put(key, state);
                holder.downArrowImageView.setVisibility(View.GONE);
                holder.upArrowImageView.setVisibility(View.VISIBLE);
                holder.matchLinearLayout.setVisibility(View.VISIBLE);
            } else {
                selectArray.remove(key);
                holder.downArrowImageView.setVisibility(View.VISIBLE);
                holder.upArrowImageView.setVisibility(View.GONE);
                holder.matchLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Listener for one option cell; it keeps the bit index (value), the match, the code to edit
     * and the cell's widgets so it can restyle the cell without a rebind.
     */
    public class XClick implements View.OnClickListener {
        int value;
        LinearLayout layout;
        Match match;
        AbstractMatchCode mCode;
        boolean isHH;
        TextView titleTextView;
        TextView spTextView;
        TextView playInfoTv;

        public XClick(boolean isHH, int value, Match match,
                      AbstractMatchCode mCode, LinearLayout layout,
                      TextView titleTextView, TextView spTextView) {
            super();
            this.value = value;
            this.layout = layout;
            this.match = match;
            this.mCode = mCode;
            this.isHH = isHH;
            this.titleTextView = titleTextView;
            this.spTextView = spTextView;
        }


        /**
         * Adds playInfoTv, a label showing the match's selected option count; initItemView uses
         * the seven-argument form, so listeners it builds leave playInfoTv null and skip that part
         * of onClick.
         */
        public XClick(boolean isHH, int value, Match match,
                      AbstractMatchCode mCode, LinearLayout layout,
                      TextView titleTextView, TextView spTextView, TextView playInfoTv) {
            super();
            this.value = value;
            this.layout = layout;
            this.match = match;
            this.mCode = mCode;
            this.isHH = isHH;
            this.titleTextView = titleTextView;
            this.spTextView = spTextView;
            this.playInfoTv = playInfoTv;
        }

        /**
         * The key is picked as isSelected picks it, so the bit toggled here is the one later binds
         * test.
         */
        @Override
        public void onClick(View v) {
            String key;
            if (GameConfig.isBD(gameId)) {
                key = match.getMatchid();
            } else {
                key = match.getItemid();
            }

            ItemCode item = mCode.getItemCode(key);


            // The limit blocks only adding a new match. When mCode.attachMaxMatch returns false
            // and the match has no entry, a toast with getMaxMatch is shown and nothing changes,
            // but options of a match already in the code can still be toggled.
            if (!mCode.attachMaxMatch(gameId) && item == null) {
                Toast.makeText(context,
                        "最多只能选择" + mCode.getMaxMatch(gameId) + "场",
                        Toast.LENGTH_SHORT).show();
            } else {
                boolean selected = false;
                // With no entry, a new ItemCode holding only this bit is stored, so value 3 gives
                // 8. If the bit is set it is cleared, and an entry left at 0 is removed so empty
                // entries never count as selected matches: 8 with value 3 becomes 0 and is
                // removed, while 9 becomes 1 and is stored again. If the bit is clear it is ORed
                // in, so 1 with value 2 becomes 5.
                if (item == null) {
                    item = new ItemCode(match, 1L << value);
                    mCode.putItemCode(key, item);
                    selected = true;
                } else {
                    if (Long.bitCount(item.getValue() & 1L << value) > 0) {
                        item.setValue(item.getValue() & ~(1L << value));
                        if (Long.bitCount(item.getValue()) == 0) {
                            mCode.removeItemCode(key);
                        } else {
                            mCode.putItemCode(key, item);
                        }
                    } else {
                        item.setValue(item.getValue() | 1L << value);
                        mCode.putItemCode(key, item);
                        selected = true;
                    }
                }
                // Restyles only this cell; the row's other cells stay correct because a click
                // changes a single bit.
                showSelectView(selected, layout, titleTextView, spTextView);
                if (playInfoTv != null) {
                    // item is still non-null after a removal, so the test looks at its value; a
                    // cleared entry reads 0 and falls to the placeholder text, "更多选项" for gameId
                    // "71" and "立刻投注" otherwise.
                    if (item != null && Long.bitCount(item.getValue()) != 0) {
                        playInfoTv.setText("已选 " + matchCode.getMatchItemNo(gameId, key) + "项");
                        playInfoTv.setTextColor(ContextCompat.getColor(context, R.color.tv_blue));
                    } else {
                        if ("71".equals(gameId)) {
                            playInfoTv.setText("更多选项");
                        } else {
                            playInfoTv.setText("立刻投注");
                        }
                        playInfoTv.setTextColor(ContextCompat.getColor(context, R.color.beidan_color));
                    }
                }

                // The count comes from matchCode, so for popup cells, whose edits sit in
                // tmpMatchCode until confirm, the activity keeps showing the committed count until
                // confirm updates it. Only BjdcNAcitvity and BjdcSfNActivity are told; any other
                // context, or isHH true, gets no count update.
                if (context instanceof BjdcNAcitvity) {
                    if (!isHH) {
                        ((BjdcNAcitvity) context)
                                .setMatchNoText("已选择"
                                        + matchCode.selectMatchNum(gameId) + "场比赛", false);
                    }
                } else {
                    if (context instanceof BjdcSfNActivity) {
                        if (!isHH) {
                            ((BjdcSfNActivity) context).setMatchNoText(
                                    "已选择" + matchCode.selectMatchNum(gameId) + "场比赛", false);
                        }
                    }
                }
            }
        }
    }


    /**
     * Opens the 25-option popup for one match and stages edits in tmpMatchCode, so matchCode
     * changes only on confirm. The committed ItemCode is cloned, so toggles in the popup alter the
     * copy; if clone fails the stack trace is printed and the popup opens with nothing selected.
     */
    public void showCBFDialogView(int gpos, int cpos, BDChildHolder holder,
                                  Match match) {
        String key;
        if (GameConfig.isBD(gameId)) {
            key = match.getMatchid();
        } else {
            key = match.getItemid();
        }

        ItemCode item = matchCode.getItemCode(key);

        if (item != null) {
            try {
                tmpMatchCode.putItemCode(key, item.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        // A new content view is inflated on every call and later handed to the reused hhDialog.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_bd_cbf,
                null);
        CBFView hh = new CBFView();

        hh.cancelBt = (Button) view.findViewById(R.id.btn_cancel);

        hh.homeTeamTv = (TextView) view.findViewById(R.id.tv_home_team);
        hh.homeTeamNoTv = (TextView) view.findViewById(R.id.tv_home_team_no);
        hh.visitTeamTv = (TextView) view.findViewById(R.id.tv_visit_team);
        hh.visitTeamNoTv = (TextView) view.findViewById(R.id.tv_visit_team_no);
        hh.comfirmBt = (Button) view.findViewById(R.id.btn_confirm);

        // hh is a CBFView so that it carries the cbf arrays initCBFHolder fills, plus the button
        // and team fields.
        initCBFHolder(hh, view);

        // Bit 1 of getIfsale (mask 2) decides whether tv_cbf_dg_logo shows: with ifsale 3 the logo
        // stays, with ifsale 1 it is hidden.
        if (Long.bitCount(match.getIfsale() & 2L) == 0) {
            view.findViewById(R.id.tv_cbf_dg_logo).setVisibility(View.GONE);
        }

        hh.homeTeamTv.setText(match.getHostname());
        hh.visitTeamTv.setText(match.getVisitname());

        // Slot i is bound to bit 15 + i, so the popup uses bits 15 through 39. initCBFHolder files
        // ll_match_cbf_10 in slot 0, ll_match_cbf_15 in slot 10 and ll_match_cbf_25 in slot 15, so
        // those cells use bits 15, 25 and 30, while ll_match_cbf_1 sits in slot 1 on bit 16.
        for (int i = 0; i < 25; i++) {
            int index = 15 + i;
            initItemView(false, index, match, tmpMatchCode, hh.cbfLayout[i],
                    hh.itemCbfTextView[i], hh.cbfTextView[i]);
        }

        // Cancel drops every staged entry so the next popup starts from a fresh clone; matchCode
        // is left as it was.
        hh.cancelBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tmpMatchCode.clearItemCode();
                hhDialog.dialogCancel();
            }
        });
        // s carries the match key into the confirm listener.
        final String s = key;
        hh.comfirmBt.setOnClickListener(new View.OnClickListener() {

            // An absent or all-zero staged entry removes the match from matchCode, so deselecting
            // every popup option clears the match; otherwise the staged ItemCode object itself is
            // stored. The label is updated in place, then notifyDataSetChanged asks the list to
            // rebind rows, so getCBFView redraws it from matchCode.
            @Override
            public void onClick(View v) {
                BDChildHolder mHolder = holder;
                ItemCode item = tmpMatchCode.getItemCode(s);
                if (item == null || Long.bitCount(item.getValue()) == 0) {
                    matchCode.removeItemCode(s);
                    mHolder.cbfTouZhu.setText("立刻投注");
                    mHolder.cbfTouZhu.setTextColor(context.getResources()
                            .getColor(R.color.beidan_color_zhi));
                } else {
                    matchCode.putItemCode(s, item);
                    mHolder.cbfTouZhu.setText(matchCode.getMatchItemString(gameId, s));
                    mHolder.cbfTouZhu.setTextColor(context.getResources()
                            .getColor(R.color.beidan_color));
                }
                // Clearing staging after the commit leaves tmpMatchCode empty for the next popup;
                // the committed object stays reachable through matchCode.
                tmpMatchCode.clearItemCode();
                notifyDataSetChanged();
                // Only BjdcNAcitvity gets the new count here, with true as the second argument,
                // where XClick passes false.
                if (context instanceof BjdcNAcitvity) {
                    ((BjdcNAcitvity) context).setMatchNoText("已选择"
                            + matchCode.selectMatchNum(gameId) + "场比赛", true);
                }
                hhDialog.dialogCancel();
            }
        });
        // The dialog is shown first and showView then installs the content inflated above.
        hhDialog.showDialog();
        hhDialog.showView(view);
    }

    /**
     * Slot numbers equal the number in the id except for three ids: those ending in _10, _15 and
     * _25 go to slots 0, 10 and 15, so slots 0 through 24 are each filled exactly once. All three
     * arrays use the same mapping, so a slot's layout, title and odds views come from one cell.
     */
    private void initCBFHolder(BDChildHolder holder, View view) {
        holder.cbfLayout[1] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_1);
        holder.cbfLayout[2] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_2);
        holder.cbfLayout[3] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_3);
        holder.cbfLayout[4] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_4);
        holder.cbfLayout[5] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_5);
        holder.cbfLayout[6] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_6);
        holder.cbfLayout[7] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_7);
        holder.cbfLayout[8] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_8);
        holder.cbfLayout[9] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_9);
        holder.cbfLayout[0] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_10);
        holder.cbfLayout[11] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_11);
        holder.cbfLayout[12] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_12);
        holder.cbfLayout[13] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_13);
        holder.cbfLayout[14] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_14);
        holder.cbfLayout[10] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_15);
        holder.cbfLayout[16] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_16);
        holder.cbfLayout[17] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_17);
        holder.cbfLayout[18] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_18);
        holder.cbfLayout[19] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_19);
        holder.cbfLayout[20] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_20);
        holder.cbfLayout[21] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_21);
        holder.cbfLayout[22] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_22);
        holder.cbfLayout[23] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_23);
        holder.cbfLayout[24] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_24);
        holder.cbfLayout[15] = (LinearLayout) view
                .findViewById(R.id.ll_match_cbf_25);

        holder.itemCbfTextView[1] = (TextView) view
                .findViewById(R.id.tv_match_cbf_1);
        holder.itemCbfTextView[2] = (TextView) view
                .findViewById(R.id.tv_match_cbf_2);
        holder.itemCbfTextView[3] = (TextView) view
                .findViewById(R.id.tv_match_cbf_3);
        holder.itemCbfTextView[4] = (TextView) view
                .findViewById(R.id.tv_match_cbf_4);
        holder.itemCbfTextView[5] = (TextView) view
                .findViewById(R.id.tv_match_cbf_5);
        holder.itemCbfTextView[6] = (TextView) view
                .findViewById(R.id.tv_match_cbf_6);
        holder.itemCbfTextView[7] = (TextView) view
                .findViewById(R.id.tv_match_cbf_7);
        holder.itemCbfTextView[8] = (TextView) view
                .findViewById(R.id.tv_match_cbf_8);
        holder.itemCbfTextView[9] = (TextView) view
                .findViewById(R.id.tv_match_cbf_9);
        holder.itemCbfTextView[0] = (TextView) view
                .findViewById(R.id.tv_match_cbf_10);
        holder.itemCbfTextView[11] = (TextView) view
                .findViewById(R.id.tv_match_cbf_11);
        holder.itemCbfTextView[12] = (TextView) view
                .findViewById(R.id.tv_match_cbf_12);
        holder.itemCbfTextView[13] = (TextView) view
                .findViewById(R.id.tv_match_cbf_13);
        holder.itemCbfTextView[14] = (TextView) view
                .findViewById(R.id.tv_match_cbf_14);
        holder.itemCbfTextView[10] = (TextView) view
                .findViewById(R.id.tv_match_cbf_15);
        holder.itemCbfTextView[16] = (TextView) view
                .findViewById(R.id.tv_match_cbf_16);
        holder.itemCbfTextView[17] = (TextView) view
                .findViewById(R.id.tv_match_cbf_17);
        holder.itemCbfTextView[18] = (TextView) view
                .findViewById(R.id.tv_match_cbf_18);
        holder.itemCbfTextView[19] = (TextView) view
                .findViewById(R.id.tv_match_cbf_19);
        holder.itemCbfTextView[20] = (TextView) view
                .findViewById(R.id.tv_match_cbf_20);
        holder.itemCbfTextView[21] = (TextView) view
                .findViewById(R.id.tv_match_cbf_21);
        holder.itemCbfTextView[22] = (TextView) view
                .findViewById(R.id.tv_match_cbf_22);
        holder.itemCbfTextView[23] = (TextView) view
                .findViewById(R.id.tv_match_cbf_23);
        holder.itemCbfTextView[24] = (TextView) view
                .findViewById(R.id.tv_match_cbf_24);
        holder.itemCbfTextView[15] = (TextView) view
                .findViewById(R.id.tv_match_cbf_25);

        holder.cbfTextView[1] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_1);
        holder.cbfTextView[2] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_2);
        holder.cbfTextView[3] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_3);
        holder.cbfTextView[4] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_4);
        holder.cbfTextView[5] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_5);
        holder.cbfTextView[6] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_6);
        holder.cbfTextView[7] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_7);
        holder.cbfTextView[8] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_8);
        holder.cbfTextView[9] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_9);
        holder.cbfTextView[0] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_10);
        holder.cbfTextView[11] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_11);
        holder.cbfTextView[12] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_12);
        holder.cbfTextView[13] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_13);
        holder.cbfTextView[14] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_14);
        holder.cbfTextView[10] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_15);
        holder.cbfTextView[16] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_16);
        holder.cbfTextView[17] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_17);
        holder.cbfTextView[18] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_18);
        holder.cbfTextView[19] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_19);
        holder.cbfTextView[20] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_20);
        holder.cbfTextView[21] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_21);
        holder.cbfTextView[22] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_22);
        holder.cbfTextView[23] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_23);
        holder.cbfTextView[24] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_24);
        holder.cbfTextView[15] = (TextView) view
                .findViewById(R.id.tv_match_cbf_sp_25);
    }

    /**
     * One holder type for every play layout; each builder fills only the arrays of its own layout
     * and the rest stay null. Array sizes equal the builders' loop bounds: 25, 9, 4, 8, 3 and 2
     * cells.
     */
    class BDChildHolder extends ChilderHolder {
        LinearLayout[] cbfLayout = new LinearLayout[25];
        TextView[] itemCbfTextView = new TextView[25];
        TextView[] cbfTextView = new TextView[25];
        View cbfContentView;
        View cbfNotSaleView;

        LinearLayout[] bqcLayout = new LinearLayout[9];
        TextView[] itemBqcTextView = new TextView[9];
        TextView[] bqcTextView = new TextView[9];
        View bqcContentView;
        View bqcNotSaleView;

        LinearLayout[] sxpLayout = new LinearLayout[4];
        TextView[] itemSxpTextView = new TextView[4];
        TextView[] sxpTextView = new TextView[4];
        View sxpContentView;
        View sxpNotSaleView;

        LinearLayout[] jqsLayout = new LinearLayout[8];
        TextView[] itemJqsTextView = new TextView[8];
        TextView[] jqsTextView = new TextView[8];
        View jqsContentView;
        View jqsNotSaleView;

        LinearLayout[] spfLayout = new LinearLayout[3];
        TextView[] itemSpfTextView = new TextView[3];
        TextView[] spfTextView = new TextView[3];
        View spfContentView;
        View spfNotSaleView;

        LinearLayout[] sfLayout = new LinearLayout[2];
        TextView[] itemSfTextView = new TextView[2];
        TextView[] sfTextView = new TextView[2];
        View sfContentView;
        View sfNotSaleView;
    }

    /**
     * Holder for the popup content; reusing BDChildHolder's cbf arrays lets initCBFHolder and
     * initItemView bind it like a list row.
     */
    class CBFView extends BDChildHolder {

        Button comfirmBt;
        Button cancelBt;

        TextView homeTeamTv;
        TextView visitTeamTv;
        TextView homeTeamNoTv;
        TextView visitTeamNoTv;
    }

    /**
     * Opens the popup from a row label. It applies the same max-match rule as XClick, checked
     * against matchCode, and calls showCBFDialogView only when gameId is "86", the id whose
     * builder attaches this listener.
     */
    public class HClick implements View.OnClickListener {
        int gpos;
        int cpos;
        BDChildHolder holder;
        Match match;

        public HClick(int gpos, int cpos, BDChildHolder holder, Match match) {
            super();
            this.gpos = gpos;
            this.cpos = cpos;
            this.holder = holder;
            this.match = match;
        }

        @Override
        public void onClick(View v) {
            String key;
            if (GameConfig.isBD(gameId)) {
                key = match.getMatchid();
            } else {
                key = match.getItemid();
            }

            ItemCode item = matchCode.getItemCode(key);

            if (!matchCode.attachMaxMatch(gameId) && item == null) {
                Toast.makeText(
                        context,
                        "最多只能选择" + matchCode.getMaxMatch(gameId) + "场",
                        Toast.LENGTH_SHORT).show();
            } else {
                if ("86".equals(gameId)) {
                    showCBFDialogView(gpos, cpos, holder, match);
                }
            }
        }
    }

    // 胜负
    private View getSFView(int gpos, int cpos, View view, Match match) {
        // Builds the header with getSFViewHolder instead of getViewHolder and adds mLoseTextView
        // plus two cells bound to bits 0 and 1.
        BDChildHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.listitem_match_bjdc_sf, null);
            holder = getSFViewHolder(gpos, cpos, new BDChildHolder(), view);
            holder.mLoseTextView = (TextView) view
                    .findViewById(R.id.tv_match_bd_close);
            holder.sfLayout[0] = (LinearLayout) view
                    .findViewById(R.id.ll_match_bd_sf_zhu_win);
            holder.sfLayout[1] = (LinearLayout) view
                    .findViewById(R.id.ll_match_bd_sf_zhu_fu);

            holder.itemSfTextView[0] = (TextView) view
                    .findViewById(R.id.tv_match_bd_sf_zhu_win1);
            holder.itemSfTextView[1] = (TextView) view
                    .findViewById(R.id.tv_match_bd_sf_zhu_fu1);

            holder.sfTextView[0] = (TextView) view
                    .findViewById(R.id.tv_match_bd_sf_zhu_win2);
            holder.sfTextView[1] = (TextView) view
                    .findViewById(R.id.tv_match_bd_sf_zhu_fu2);

            view.setTag(holder);
        } else {
            holder = (BDChildHolder) view.getTag();
        }
        initHolder(gpos, cpos, holder, match);
        // The raw lose value is set first and then redrawn red through getRedSpanned when it
        // parses above 0, or in darkgreen when it parses to 0 or less; a non-empty value that is
        // not a number makes parseDouble throw.
        holder.mLoseTextView.setText(match.getLose());
        if (StringUtil.isNotEmpty(match.getLose())
                && !"0".equals("+" + match.getLose())) {
            if (Double.parseDouble(match.getLose().trim()) > 0) {
                holder.mLoseTextView.setText(DisplayUtil.getRedSpanned(match
                        .getLose()));
            } else {
                holder.mLoseTextView.setText(match.getLose());
                holder.mLoseTextView.setTextColor(holder.mLoseTextView
                        .getResources().getColor(R.color.darkgreen));
            }
        }
        for (int i = 0; i < 2; i++) {
            initItemView(false, i, match, matchCode, holder.sfLayout[i],
                    holder.itemSfTextView[i], holder.sfTextView[i]);
        }
        return view;
    }

    /**
     * Looks up the content and not-sale views, the header fields and the arrows, but none of the
     * bet or rank views, which initHolder skips for "84".
     */
    private BDChildHolder getSFViewHolder(int gpos, int cpos,
                                          BDChildHolder holder, View view) {
        holder.sfContentView = view.findViewById(R.id.ll_bd_sf_content);
        holder.sfNotSaleView = view.findViewById(R.id.ll_bd_sf_not_sale);
        holder.matchVsNameTextView = (TextView) view
                .findViewById(R.id.tv_ping);
        holder.matchLinearLayout = (LinearLayout) view
                .findViewById(R.id.match_handle);
        holder.matchRelativeLayout = (RelativeLayout) view
                .findViewById(R.id.match_layout);
        holder.matchIdTextView = (TextView) view.findViewById(R.id.tv_match_id);
        holder.matchNameTextView = (TextView) view
                .findViewById(R.id.tv_match_name);
        holder.matchTimeTextView = (TextView) view
                .findViewById(R.id.tv_match_time);

        holder.downArrowImageView = (ImageView) view
                .findViewById(R.id.match_arrow1);
        holder.upArrowImageView = (ImageView) view
                .findViewById(R.id.match_arrow);

        holder.matchHomeNameTextView = (TextView) view
                .findViewById(R.id.tv_home_team);
        holder.matchVisitNameTextView = (TextView) view
                .findViewById(R.id.tv_visit_team);
        return holder;
    }
}
