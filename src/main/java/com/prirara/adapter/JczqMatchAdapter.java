/*
 * Feeds an expandable list in which each group is one DayMatch day and each child is one Match
 * row, with the row layout chosen by the game id given to the constructor. Every row binds shared
 * match info and a collapsible detail panel, and its betting cells take their odds from the Match
 * and their highlight from one bit of a per-match ItemCode held in an AbstractMatchCode. Clicking
 * an inline cell flips that bit through XClick. For the score and mixed games, a row button
 * instead opens a dialog that edits a cloned ItemCode in tmpMatchCode and writes it back to
 * matchCode only on confirm. The sale and ifsale bitmasks on each Match hide unsold sections and
 * show 单关 logos, and the refresh methods swap in new lists, selections or head-to-head records and
 * redraw.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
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

import com.prirara.activity.finder.score.vs.VSActivity;
import com.prirara.activity.game.jczqnew.JczqActivity;
import com.prirara.activity.score.MatchDetailActivity;
import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.DayMatch;
import com.prirara.bean.ItemCode;
import com.prirara.bean.Match;
import com.prirara.bean.ZqZjBean;
import com.prirara.code.JczqMatchCode;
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
 * Child rows all use the one layout picked from gameId, which is fixed at construction, so a
 * recycled child view always carries a holder tag of the kind that layout's builder expects.
 */
public class JczqMatchAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "JczqMatchAdapter";
    private List<DayMatch> dayMatchs; // 比赛列表
    private Context context;
    /**
     * Cached group count, set by refresh(List) from the copied list so getGroupCount stays in step
     * with dayMatchs.
     */
    private int size;

    /**
     * Expanded state of each row's detail panel, keyed "groupPos_childPos" (e.g. "2_5"). Only the
     * value 1 is ever stored; a missing key means collapsed. Keys follow list positions, not
     * matches, so refresh(List) clears them.
     */
    HashMap<String, Integer> selectArray = new HashMap<>();
    /**
     * Selects the row builder in getBaseChildView, the key rule through GameConfig.isBD, and the
     * "70" labels; it is only assigned in the constructor.
     */
    private String gameId;
    /**
     * Live selection store mapping a match key to an ItemCode whose set bits are the picked cells;
     * list cells edit it directly, the dialogs only on confirm.
     */
    private AbstractMatchCode matchCode;
    /**
     * Head-to-head records that initHolder scans on every bind, matching by itemid; null or empty
     * leaves those texts blank.
     */
    private List<ZqZjBean> zqZjBeanList;
    /**
     * Scratch store for the open dialog, seeded with a clone of the match's ItemCode and emptied
     * by the dialog's cancel and confirm buttons.
     */
    private AbstractMatchCode tmpMatchCode;
    /**
     * A single dialog built once here and reused by showHHDialogView and showCBFDialogView, each
     * call handing it a freshly inflated view.
     */
    protected BaseDialog hhDialog;

    public JczqMatchAdapter(Context context, List<DayMatch> dayMatchs, List<ZqZjBean> zqZjBeanList, String gameId, AbstractMatchCode matchCode) {
        super();
        this.gameId = gameId;
        this.zqZjBeanList = zqZjBeanList;
        this.context = context;
        this.matchCode = matchCode;
        this.hhDialog = new BaseDialog(context, "", "");
        this.tmpMatchCode = new JczqMatchCode();
        // Goes through refresh so the list copy, the cleared expand state and the cached size are
        // set up the same way as on later reloads.
        refresh(dayMatchs);
    }

    /**
     * Copies the days into the adapter's own list instead of keeping the caller's reference, so
     * later edits to the passed list only show after another refresh; a null argument makes addAll
     * throw. The expand state is cleared because its keys are positions that the new data may fill
     * with other matches.
     */
    public void refresh(List<DayMatch> dayMatchs) {
        // True only on the first call, which comes from the constructor.
        if (this.dayMatchs == null) {
            this.dayMatchs = new ArrayList<>();
        }
        this.dayMatchs.clear();
        this.dayMatchs.addAll(dayMatchs);
        selectArray.clear();

        size = this.dayMatchs.size();
        notifyDataSetChanged();
    }

    /**
     * Swaps the selection store; each XClick keeps the store it was built with, so the redraw is
     * what rebinds every cell and listener to the new one.
     */
    public void refresh(AbstractMatchCode matchCode) {
        this.matchCode = matchCode;

        notifyDataSetChanged();
    }

    /**
     * Replaces the head-to-head records; the redraw makes initHolder rescan them for every visible
     * row.
     */
    public void refreshZj(List<ZqZjBean> zqZjBeanList) {
        this.zqZjBeanList = zqZjBeanList;

        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dayMatchs.get(groupPosition).getMatchs().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Match fmodel = dayMatchs.get(groupPosition).getMatchs().get(childPosition);
        // Every group's rows go through the same game-id switch.
        return getBaseChildView(groupPosition, childPosition, convertView, fmodel);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The match count for that day; an empty list gives 0.
        return dayMatchs.get(groupPosition).getMatchs().size() > 0 ? dayMatchs.get(groupPosition).getMatchs().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dayMatchs.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Returns the cached size rather than dayMatchs.size(); the two agree because
        // refresh(List) updates both before redrawing.
        return size;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // Inflates the header only when no recycled view is offered and keeps its views in a
        // GroupHolder tag; a recycled header is rebound from that tag.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.football_adpater_header, null);
            holder.timeTextView = (TextView) convertView
                    .findViewById(R.id.football_header_time);
            holder.matchTextView = (TextView) convertView
                    .findViewById(R.id.football_header_match);
            holder.arrowImageView = (ImageView) convertView.findViewById(R.id.touzhu_right_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        DayMatch dm = dayMatchs.get(groupPosition);
        holder.timeTextView.setText(dm.getDay());
        // Shows the day's match count followed by the fixed suffix, e.g. a day with 12 matches
        // reads "12场比赛".
        holder.matchTextView.setText(dm.getMatchs().size() + "场比赛");
        // The arrow follows the expanded state the list passes in, not any state kept here.
        if (isExpanded) {
            holder.arrowImageView.setImageResource(R.drawable.football_header_up);
        } else {
            holder.arrowImageView.setImageResource(R.drawable.football_header_down);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View getBaseChildView(int gpos, int cpos, View convertView, Match match) {
        // Any id not listed below leaves convertView exactly as passed.
        if ("72".equals(gameId)) {
            //让球胜平负
            convertView = getRQSPFView(gpos, cpos, convertView, match);
        } else if ("90".equals(gameId)) {
            //胜平负
            convertView = getSPFView(gpos, cpos, convertView, match);
        } else if ("93".equals(gameId)) {
            //总进球
            convertView = getJQSView(gpos, cpos, convertView, match);
        } else if ("92".equals(gameId)) {
            //半全场
            convertView = getBQCView(gpos, cpos, convertView, match);
        } else if ("91".equals(gameId)) {
            //比分
            convertView = getCBFView(gpos, cpos, convertView, match);
        } else if ("70".equals(gameId)) {
            //混合投注
            convertView = getHHView(gpos, cpos, convertView, match);
        }
        return convertView;
    }

    /**
     * Binds what every row layout shares: id, league tag, time, team names with ranks, the three
     * bet titles, the detail panel's expand state, the head-to-head texts and the detail click
     * targets. It runs on every bind, so each listener is rebuilt with the current positions and
     * match rather than those of a recycled row.
     */
    private void initHolder(int gpos, int cpos, JCZQChildHolder holder, Match match) {
        holder.matchIdTv.setText(match.getMatchid());

        //设置颜色
        holder.matchNameTv.setBackgroundColor(Color.parseColor(match.getColor()));
        holder.matchNameTv.setText(match.getMatchname());
        // Takes characters 10 to 15; for an end time shaped "yyyy-MM-dd HH:mm:ss" that is a space
        // followed by "HH:mm". A string shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        holder.matchTimeTv.setText(match.getEndtime().substring(10, 16));

        holder.homeTeamTv.setText(match.getHostname());
        String hlevel = StringUtil.isEmpty(match.getHlevel()) ? "" : "[" + match.getHlevel() + "]";
        String vlevel = StringUtil.isEmpty(match.getVlevel()) ? "" : "[" + match.getVlevel() + "]";
        // Overwrites the plain name set just above: a rank "5" and host name "A" show as "[5]A",
        // an empty rank shows just "A", and the visiting side puts its bracketed rank after the
        // name.
        holder.homeTeamTv.setText(hlevel + match.getHostname());
        holder.visitTeamTv.setText(match.getVisitname() + vlevel);
        holder.bet3TextView.setText(match.getBet3());
        holder.bet0TextView.setText(match.getBet0());

        // 详细统计的展开/收起
        holder.matchRl.setOnClickListener(new MClick(gpos, cpos, holder));
        // Same key format as MClick, so a rebound or recycled row shows its panel in the state the
        // user left it.
        String key = gpos + "_" + cpos;
        Integer istate = selectArray.get(key);
        int state;
        // A missing key counts as collapsed.
        if (istate == null) {
            state = 0;
        } else {
            state = istate;
        }
        if (state > 0) {
            holder.downArrowImageView.setVisibility(View.GONE);
            holder.upArrowImageView.setVisibility(View.VISIBLE);
            holder.matchDetailLl.setVisibility(View.VISIBLE);

        } else {
            holder.downArrowImageView.setVisibility(View.VISIBLE);
            holder.upArrowImageView.setVisibility(View.GONE);
            holder.matchDetailLl.setVisibility(View.GONE);
        }
        holder.bet1TextView.setText(match.getBet1());
        // The detail panel shows "--" for an empty rank, while the team-name line above simply
        // omits it.
        holder.homeRankTextView.setText(StringUtil.isEmpty(match.getHlevel()) ? "--" : match.getHlevel());
        holder.visitRankTextView.setText(StringUtil.isEmpty(match.getVlevel()) ? "--" : match.getVlevel());

        // The last matching bean wins. When none matches, these three views are left empty.
        holder.historyVsTv.setText("");
        holder.hJcTv.setText("");
        holder.gJcTv.setText("");
        if (zqZjBeanList != null && zqZjBeanList.size() > 0) {
            for (ZqZjBean bean : zqZjBeanList) {
                if (bean.getItemid().equals(match.getItemid())) {
                    // lcInfo is parsed as HTML, so tags in it render as styled text.
                    holder.historyVsTv.setText(Html.fromHtml(bean.getLcInfo()));
                    holder.hJcTv.setText("主队   " + bean.getHjcInfo());
                    holder.gJcTv.setText("客队   " + bean.getGjcInfo());
                }
            }
        }

        holder.homeHisTextView.setText("查看" + " >>");
        holder.visitHisTextView.setText("查看" + " >>");
        // Each link carries that team's id; FClick shows a "暂无数据" dialog instead of opening the
        // head-to-head screen when the id is empty.
        holder.homeHisTextView.setOnClickListener(new FClick(match.getHid()));
        holder.visitHisTextView.setOnClickListener(new FClick(match.getVid()));
        // The detail link row opens the match detail screen for this match's itemid.
        holder.mDetailll.setOnClickListener(new EURO(match));
    }

    // 不让球胜平负
    private View getSPFView(int gpos, int cpos, View convertView, Match match) {
        JCZQChildHolder holder;
        // A new row gets the shared views from getViewHolder first and the play views second, then
        // stores the holder as its tag for recycling.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listitem_match_spf, null);
            holder = getViewHolder(gpos, cpos, new JCZQChildHolder(), convertView);
            initSPFHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (JCZQChildHolder) convertView.getTag();
        }

        long single = match.getIfsale();
        // Masking with a single bit leaves a bit count of 0 or 1, so this tests bit 0x10: ifsale
        // 0x11 gives 1 and shows the logo, 0x01 gives 0 and hides it.
        int count = Long.bitCount(single & 0x10l);
        if (count == 0) {
            //单关
            holder.dgLogoImg.setVisibility(View.GONE);
        } else {
            holder.dgLogoImg.setVisibility(View.VISIBLE);
        }


        initHolder(gpos, cpos, holder, match);
        // 初始化可点击几个区域
        // 胜,平,负
        for (int i = 0; i <= 2; i++) {
            // Slot i maps straight to selection bit i; without a playInfoTv, a click here only
            // repaints the cell and updates the activity's match count.
            initItemView(false, i, match, matchCode, holder.spfLayout[i],
                    holder.itemSpfTv[i], holder.spfSpTv[i]);
        }
        return convertView;
    }

    /**
     * Looks up the three cells, their titles and odds; shared by the SPF row, the mixed row and
     * the mixed dialog.
     */
    private void initSPFHolder(JCZQChildHolder holder, View view) {
        holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
        holder.spfContentView = view.findViewById(R.id.ll_spf_content);
        holder.spfNotSaleView = view.findViewById(R.id.tv_spf_not_sale);

        // Slot 0 holds the _3 cell, slot 1 the _1 cell and slot 2 the _0 cell, so bit 0 belongs to
        // the _3 cell.
        holder.spfLayout[0] = (LinearLayout) view.findViewById(R.id.ll_spf_3);
        holder.spfLayout[1] = (LinearLayout) view.findViewById(R.id.ll_spf_1);
        holder.spfLayout[2] = (LinearLayout) view.findViewById(R.id.ll_spf_0);

        holder.itemSpfTv[0] = (TextView) view
                .findViewById(R.id.tv_spf_3);
        holder.itemSpfTv[1] = (TextView) view
                .findViewById(R.id.tv_spf_1);
        holder.itemSpfTv[2] = (TextView) view
                .findViewById(R.id.tv_spf_0);

        holder.spfSpTv[0] = (TextView) view
                .findViewById(R.id.tv_spf_sp_3);
        holder.spfSpTv[1] = (TextView) view
                .findViewById(R.id.tv_spf_sp_1);
        holder.spfSpTv[2] = (TextView) view
                .findViewById(R.id.tv_spf_sp_0);
    }

    // 让球胜平负
    private View getRQSPFView(int gpos, int cpos, View convertView, Match match) {
        JCZQChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listitem_match_rspf, null);
            holder = getViewHolder(gpos, cpos, new JCZQChildHolder(), convertView);
            initRQSPFHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (JCZQChildHolder) convertView.getTag();
        }
        initHolder(gpos, cpos, holder, match);
        long single = match.getIfsale();

        int count = Long.bitCount(single & 0x1l);
        if (count == 0) {
            //单关
            holder.dgLogoImg.setVisibility(View.GONE);
        } else {
            holder.dgLogoImg.setVisibility(View.VISIBLE);
        }


        // An empty value or exactly "0" shows "--"; otherwise the trimmed value is parsed, a
        // positive number such as "1" goes through getRedSpanned and any other, e.g. "-1", through
        // getBlueSpanned. A value that is not a number makes parseDouble throw
        // NumberFormatException.
        if (StringUtil.isNotEmpty(match.getLose()) && !"0".equals(match.getLose())) {
            if (Double.parseDouble(match.getLose().trim()) > 0) {
                holder.rspfLoseTv.setText(DisplayUtil.getRedSpanned(match.getLose()));
            } else {
                holder.rspfLoseTv.setText(DisplayUtil.getBlueSpanned(match.getLose()));
            }
        } else {
            holder.rspfLoseTv.setText("--");
        }


        // 初始化可点击几个区域
        for (int i = 0; i <= 2; i++) {
            // Offset 3 puts cell i on bit i + 3, e.g. the third cell on bit 5, which keeps these
            // picks apart from bits 0 to 2 in the same ItemCode.
            initItemView(false, i + 3, match, matchCode,
                    holder.rqspfLayout[i],
                    holder.itemRqspfTv[i], holder.rqspfSpTv[i]);
        }
        return convertView;
    }

    /**
     * Also points rspfLoseTv at the handicap text view, replacing the view getViewHolder assigned,
     * so it has to run after getViewHolder.
     */
    private void initRQSPFHolder(JCZQChildHolder holder, View view) {
        holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
        holder.rspfContentView = view.findViewById(R.id.ll_rspf_content);
        holder.rspfNotSaleView = view.findViewById(R.id.tv_rspf_not_sale);
        holder.rspfLoseTv = (TextView) view.findViewById(R.id.tv_rspf_lose);

        holder.rqspfLayout[0] = (LinearLayout) view.findViewById(R.id.ll_rspf_3);
        holder.rqspfLayout[1] = (LinearLayout) view.findViewById(R.id.ll_rspf_1);
        holder.rqspfLayout[2] = (LinearLayout) view.findViewById(R.id.ll_rspf_0);

        holder.itemRqspfTv[0] = (TextView) view
                .findViewById(R.id.tv_rspf_3);
        holder.itemRqspfTv[1] = (TextView) view
                .findViewById(R.id.tv_rspf_1);
        holder.itemRqspfTv[2] = (TextView) view
                .findViewById(R.id.tv_rspf_0);

        holder.rqspfSpTv[0] = (TextView) view
                .findViewById(R.id.tv_rspf_sp_3);
        holder.rqspfSpTv[1] = (TextView) view
                .findViewById(R.id.tv_rspf_sp_1);
        holder.rqspfSpTv[2] = (TextView) view
                .findViewById(R.id.tv_rspf_sp_0);
    }

    // 半全场
    private void initBQCHolder(JCZQChildHolder holder, View view) {
        holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
        holder.bqcContentView = view.findViewById(R.id.ll_bqc_content);
        holder.bqcNotSaleView = view.findViewById(R.id.ll_bqc_not_sale);
        holder.bqcLayout[0] = (LinearLayout) view.findViewById(R.id.ll_bqc_33);
        holder.bqcLayout[1] = (LinearLayout) view.findViewById(R.id.ll_bqc_31);
        holder.bqcLayout[2] = (LinearLayout) view.findViewById(R.id.ll_bqc_30);
        holder.bqcLayout[3] = (LinearLayout) view.findViewById(R.id.ll_bqc_13);
        holder.bqcLayout[4] = (LinearLayout) view.findViewById(R.id.ll_bqc_11);
        holder.bqcLayout[5] = (LinearLayout) view.findViewById(R.id.ll_bqc_10);
        holder.bqcLayout[6] = (LinearLayout) view.findViewById(R.id.ll_bqc_03);
        holder.bqcLayout[7] = (LinearLayout) view.findViewById(R.id.ll_bqc_01);
        holder.bqcLayout[8] = (LinearLayout) view.findViewById(R.id.ll_bqc_00);
        holder.itemBqcTv[0] = (TextView) view
                .findViewById(R.id.tv_bqc_33);
        holder.itemBqcTv[1] = (TextView) view
                .findViewById(R.id.tv_bqc_31);
        holder.itemBqcTv[2] = (TextView) view
                .findViewById(R.id.tv_bqc_30);
        holder.itemBqcTv[3] = (TextView) view
                .findViewById(R.id.tv_bqc_13);
        holder.itemBqcTv[4] = (TextView) view
                .findViewById(R.id.tv_bqc_11);
        holder.itemBqcTv[5] = (TextView) view
                .findViewById(R.id.tv_bqc_10);
        holder.itemBqcTv[6] = (TextView) view
                .findViewById(R.id.tv_bqc_03);
        holder.itemBqcTv[7] = (TextView) view
                .findViewById(R.id.tv_bqc_01);
        holder.itemBqcTv[8] = (TextView) view
                .findViewById(R.id.tv_bqc_00);
        holder.bqcSpTv[0] = (TextView) view
                .findViewById(R.id.tv_bqc_sp_33);
        holder.bqcSpTv[1] = (TextView) view
                .findViewById(R.id.tv_bqc_sp_31);
        holder.bqcSpTv[2] = (TextView) view
                .findViewById(R.id.tv_bqc_sp_30);
        holder.bqcSpTv[3] = (TextView) view
                .findViewById(R.id.tv_bqc_sp_13);
        holder.bqcSpTv[4] = (TextView) view
                .findViewById(R.id.tv_bqc_sp_11);
        holder.bqcSpTv[5] = (TextView) view
                .findViewById(R.id.tv_bqc_sp_10);
        holder.bqcSpTv[6] = (TextView) view
                .findViewById(R.id.tv_bqc_sp_03);
        holder.bqcSpTv[7] = (TextView) view
                .findViewById(R.id.tv_bqc_sp_01);
        holder.bqcSpTv[8] = (TextView) view
                .findViewById(R.id.tv_bqc_sp_00);
    }

    /**
     * Builds the 半全场 row: nine cells on bits 45 to 53, with the 单关 logo from bit 0x4 of ifsale.
     */
    public View getBQCView(int gpos, int cpos, View convertView, Match match) {
        JCZQChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listitem_match_bqc, null);
            holder = getViewHolder(gpos, cpos, new JCZQChildHolder(), convertView);
            initBQCHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (JCZQChildHolder) convertView.getTag();
        }
        initHolder(gpos, cpos, holder, match);

        long single = match.getIfsale();
        int count = Long.bitCount(single & 0x4l);
        if (count == 0) {
            //单关
            holder.dgLogoImg.setVisibility(View.GONE);
        } else {
            holder.dgLogoImg.setVisibility(View.VISIBLE);
        }

        // Offset 45 maps slot 0 to bit 45 and slot 8 to bit 53, the highest bit any cell uses, so
        // every pick fits in the long mask.
        for (int i = 0; i < 9; i++) {
            initItemView(false, i + 45, match, matchCode, holder.bqcLayout[i],
                    holder.itemBqcTv[i], holder.bqcSpTv[i]);
        }
        return convertView;
    }

    // 比分
    private void initCBFHolder(JCZQChildHolder holder, View view) {
        holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
        holder.cbfContentView = view.findViewById(R.id.ll_cbf_content);
        holder.cbfNotSaleView = view.findViewById(R.id.ll_cbf_not_sale);

        holder.cbfLayout[0] = (LinearLayout) view.findViewById(R.id.ll_cbf_1);
        holder.cbfLayout[1] = (LinearLayout) view.findViewById(R.id.ll_cbf_2);
        holder.cbfLayout[2] = (LinearLayout) view.findViewById(R.id.ll_cbf_3);
        holder.cbfLayout[3] = (LinearLayout) view.findViewById(R.id.ll_cbf_4);
        holder.cbfLayout[4] = (LinearLayout) view.findViewById(R.id.ll_cbf_5);
        holder.cbfLayout[5] = (LinearLayout) view.findViewById(R.id.ll_cbf_6);
        holder.cbfLayout[6] = (LinearLayout) view.findViewById(R.id.ll_cbf_7);
        holder.cbfLayout[7] = (LinearLayout) view.findViewById(R.id.ll_cbf_8);
        holder.cbfLayout[8] = (LinearLayout) view.findViewById(R.id.ll_cbf_9);
        holder.cbfLayout[9] = (LinearLayout) view.findViewById(R.id.ll_cbf_10);
        holder.cbfLayout[10] = (LinearLayout) view.findViewById(R.id.ll_cbf_11);
        holder.cbfLayout[11] = (LinearLayout) view.findViewById(R.id.ll_cbf_12);
        holder.cbfLayout[12] = (LinearLayout) view.findViewById(R.id.ll_cbf_13);
        holder.cbfLayout[13] = (LinearLayout) view.findViewById(R.id.ll_cbf_14);
        holder.cbfLayout[14] = (LinearLayout) view.findViewById(R.id.ll_cbf_15);
        holder.cbfLayout[15] = (LinearLayout) view.findViewById(R.id.ll_cbf_16);
        holder.cbfLayout[16] = (LinearLayout) view.findViewById(R.id.ll_cbf_17);
        holder.cbfLayout[17] = (LinearLayout) view.findViewById(R.id.ll_cbf_18);
        holder.cbfLayout[18] = (LinearLayout) view.findViewById(R.id.ll_cbf_19);
        holder.cbfLayout[19] = (LinearLayout) view.findViewById(R.id.ll_cbf_20);
        holder.cbfLayout[20] = (LinearLayout) view.findViewById(R.id.ll_cbf_21);
        holder.cbfLayout[21] = (LinearLayout) view.findViewById(R.id.ll_cbf_22);
        holder.cbfLayout[22] = (LinearLayout) view.findViewById(R.id.ll_cbf_23);
        holder.cbfLayout[23] = (LinearLayout) view.findViewById(R.id.ll_cbf_24);
        holder.cbfLayout[24] = (LinearLayout) view.findViewById(R.id.ll_cbf_25);
        holder.cbfLayout[25] = (LinearLayout) view.findViewById(R.id.ll_cbf_26);
        holder.cbfLayout[26] = (LinearLayout) view.findViewById(R.id.ll_cbf_27);
        holder.cbfLayout[27] = (LinearLayout) view.findViewById(R.id.ll_cbf_28);
        holder.cbfLayout[28] = (LinearLayout) view.findViewById(R.id.ll_cbf_29);
        holder.cbfLayout[29] = (LinearLayout) view.findViewById(R.id.ll_cbf_30);
        holder.cbfLayout[30] = (LinearLayout) view.findViewById(R.id.ll_cbf_31);


        // itemCbfTv holds the cell titles; cbfSpTv holds the odds.
        holder.itemCbfTv[0] = (TextView) view
                .findViewById(R.id.tv_cbf_1);
        holder.itemCbfTv[1] = (TextView) view
                .findViewById(R.id.tv_cbf_2);
        holder.itemCbfTv[2] = (TextView) view
                .findViewById(R.id.tv_cbf_3);
        holder.itemCbfTv[3] = (TextView) view
                .findViewById(R.id.tv_cbf_4);
        holder.itemCbfTv[4] = (TextView) view
                .findViewById(R.id.tv_cbf_5);
        holder.itemCbfTv[5] = (TextView) view
                .findViewById(R.id.tv_cbf_6);
        holder.itemCbfTv[6] = (TextView) view
                .findViewById(R.id.tv_cbf_7);
        holder.itemCbfTv[7] = (TextView) view
                .findViewById(R.id.tv_cbf_8);
        holder.itemCbfTv[8] = (TextView) view
                .findViewById(R.id.tv_cbf_9);
        holder.itemCbfTv[9] = (TextView) view
                .findViewById(R.id.tv_cbf_10);
        holder.itemCbfTv[10] = (TextView) view
                .findViewById(R.id.tv_cbf_11);
        holder.itemCbfTv[11] = (TextView) view
                .findViewById(R.id.tv_cbf_12);
        holder.itemCbfTv[12] = (TextView) view
                .findViewById(R.id.tv_cbf_13);
        holder.itemCbfTv[13] = (TextView) view
                .findViewById(R.id.tv_cbf_14);
        holder.itemCbfTv[14] = (TextView) view
                .findViewById(R.id.tv_cbf_15);
        holder.itemCbfTv[15] = (TextView) view
                .findViewById(R.id.tv_cbf_16);
        holder.itemCbfTv[16] = (TextView) view
                .findViewById(R.id.tv_cbf_17);
        holder.itemCbfTv[17] = (TextView) view
                .findViewById(R.id.tv_cbf_18);
        holder.itemCbfTv[18] = (TextView) view
                .findViewById(R.id.tv_cbf_19);
        holder.itemCbfTv[19] = (TextView) view
                .findViewById(R.id.tv_cbf_20);
        holder.itemCbfTv[20] = (TextView) view
                .findViewById(R.id.tv_cbf_21);
        holder.itemCbfTv[21] = (TextView) view
                .findViewById(R.id.tv_cbf_22);
        holder.itemCbfTv[22] = (TextView) view
                .findViewById(R.id.tv_cbf_23);
        holder.itemCbfTv[23] = (TextView) view
                .findViewById(R.id.tv_cbf_24);
        holder.itemCbfTv[24] = (TextView) view
                .findViewById(R.id.tv_cbf_25);
        holder.itemCbfTv[25] = (TextView) view
                .findViewById(R.id.tv_cbf_26);
        holder.itemCbfTv[26] = (TextView) view
                .findViewById(R.id.tv_cbf_27);
        holder.itemCbfTv[27] = (TextView) view
                .findViewById(R.id.tv_cbf_28);
        holder.itemCbfTv[28] = (TextView) view
                .findViewById(R.id.tv_cbf_29);
        holder.itemCbfTv[29] = (TextView) view
                .findViewById(R.id.tv_cbf_30);
        holder.itemCbfTv[30] = (TextView) view
                .findViewById(R.id.tv_cbf_31);

        holder.cbfSpTv[0] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_1);
        holder.cbfSpTv[1] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_2);
        holder.cbfSpTv[2] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_3);
        holder.cbfSpTv[3] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_4);
        holder.cbfSpTv[4] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_5);
        holder.cbfSpTv[5] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_6);
        holder.cbfSpTv[6] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_7);
        holder.cbfSpTv[7] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_8);
        holder.cbfSpTv[8] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_9);
        holder.cbfSpTv[9] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_10);
        holder.cbfSpTv[10] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_11);

        holder.cbfSpTv[11] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_12);
        holder.cbfSpTv[12] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_13);
        holder.cbfSpTv[13] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_14);
        holder.cbfSpTv[14] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_15);
        holder.cbfSpTv[15] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_16);
        holder.cbfSpTv[16] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_17);
        holder.cbfSpTv[17] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_18);
        holder.cbfSpTv[18] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_19);
        holder.cbfSpTv[19] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_20);
        holder.cbfSpTv[20] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_21);
        holder.cbfSpTv[21] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_22);
        holder.cbfSpTv[22] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_23);
        holder.cbfSpTv[23] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_24);
        holder.cbfSpTv[24] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_25);
        holder.cbfSpTv[25] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_26);
        holder.cbfSpTv[26] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_27);
        holder.cbfSpTv[27] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_28);
        holder.cbfSpTv[28] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_29);
        holder.cbfSpTv[29] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_30);

        holder.cbfSpTv[30] = (TextView) view
                .findViewById(R.id.tv_cbf_sp_31);
    }

    /**
     * Builds the 比分 row, which has no inline cells: its playInfoTv button summarises the picks and
     * opens the score dialog through HClick. The 单关 logo follows bit 0x2 of ifsale.
     */
    public View getCBFView(int gpos, int cpos, View convertView, Match match) {
        JCZQChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listitem_match_cbf, null);
            holder = getViewHolder(gpos, cpos, new JCZQChildHolder(), convertView);
            holder.playInfoTv = (TextView) convertView.findViewById(R.id.tv_play_info);
            convertView.setTag(holder);
        } else {
            holder = (JCZQChildHolder) convertView.getTag();
        }
        // Looked up on every bind, since the creation branch stores only playInfoTv beyond the
        // shared views.
        holder.dgLogoImg = (ImageView) convertView.findViewById(R.id.img_dg_logo);
        initHolder(gpos, cpos, holder, match);

        long single = match.getIfsale();

        int count = Long.bitCount(single & 0x2l);
        if (count == 0) {
            //单关
            holder.dgLogoImg.setVisibility(View.GONE);
        } else {
            holder.dgLogoImg.setVisibility(View.VISIBLE);
        }


        String key;
        // The key rule repeated wherever ItemCodes are read or written: BD games key by matchid,
        // the others by itemid. Every site has to agree, or a pick stored under one key is not
        // found under the other.
        if (GameConfig.isBD(gameId)) {
            key = match.getMatchid();
        } else {
            key = match.getItemid();
        }
        ItemCode item = matchCode.getItemCode(key);
        // No ItemCode means nothing is picked, so the button reads "立刻投注" on white; otherwise it
        // shows the store's summary string on dark yellow, the same look showCBFDialogView gives
        // on confirm.
        if (item == null) {
            holder.playInfoTv.setText("立刻投注");
            holder.playInfoTv.setTextColor(context.getResources().getColor(
                    R.color.beidan_color));
            holder.playInfoTv.setBackgroundResource(com.studio.jframework.R.color.white);
        } else {
            holder.playInfoTv.setText(matchCode.getMatchItemString(gameId, key));
            holder.playInfoTv.setTextColor(context.getResources().getColor(
                    com.studio.jframework.R.color.white));
            holder.playInfoTv.setBackgroundResource(R.color.darkyellow);
        }


        // Rebuilt on each bind, so the dialog writes back to this row's current holder and match.
        holder.playInfoTv.setOnClickListener(new HClick(gpos, cpos, holder, match));
        return convertView;
    }

    // 总进球
    private void initJQSHolder(JCZQChildHolder holder, View view) {
        holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
        holder.jqsContentView = view.findViewById(R.id.ll_jqs_content);
        holder.jqsNotSaleView = view.findViewById(R.id.ll_jqs_not_sale);

        holder.jqsLayout[0] = (LinearLayout) view.findViewById(R.id.ll_jqs_0);
        holder.jqsLayout[1] = (LinearLayout) view.findViewById(R.id.ll_jqs_1);
        holder.jqsLayout[2] = (LinearLayout) view.findViewById(R.id.ll_jqs_2);
        holder.jqsLayout[3] = (LinearLayout) view.findViewById(R.id.ll_jqs_3);
        holder.jqsLayout[4] = (LinearLayout) view.findViewById(R.id.ll_jqs_4);
        holder.jqsLayout[5] = (LinearLayout) view.findViewById(R.id.ll_jqs_5);
        holder.jqsLayout[6] = (LinearLayout) view.findViewById(R.id.ll_jqs_6);
        holder.jqsLayout[7] = (LinearLayout) view.findViewById(R.id.ll_jqs_7);

        holder.itemJqsTv[0] = (TextView) view
                .findViewById(R.id.tv_jqs_0);
        holder.itemJqsTv[1] = (TextView) view
                .findViewById(R.id.tv_jqs_1);
        holder.itemJqsTv[2] = (TextView) view
                .findViewById(R.id.tv_jqs_2);
        holder.itemJqsTv[3] = (TextView) view
                .findViewById(R.id.tv_jqs_3);
        holder.itemJqsTv[4] = (TextView) view
                .findViewById(R.id.tv_jqs_4);
        holder.itemJqsTv[5] = (TextView) view
                .findViewById(R.id.tv_jqs_5);
        holder.itemJqsTv[6] = (TextView) view
                .findViewById(R.id.tv_jqs_6);
        holder.itemJqsTv[7] = (TextView) view
                .findViewById(R.id.tv_jqs_7);
        holder.jqsSpTv[0] = (TextView) view
                .findViewById(R.id.tv_jqs_sp_0);
        holder.jqsSpTv[1] = (TextView) view
                .findViewById(R.id.tv_jqs_sp_1);
        holder.jqsSpTv[2] = (TextView) view
                .findViewById(R.id.tv_jqs_sp_2);
        holder.jqsSpTv[3] = (TextView) view
                .findViewById(R.id.tv_jqs_sp_3);
        holder.jqsSpTv[4] = (TextView) view
                .findViewById(R.id.tv_jqs_sp_4);
        holder.jqsSpTv[5] = (TextView) view
                .findViewById(R.id.tv_jqs_sp_5);
        holder.jqsSpTv[6] = (TextView) view
                .findViewById(R.id.tv_jqs_sp_6);
        holder.jqsSpTv[7] = (TextView) view
                .findViewById(R.id.tv_jqs_sp_7);
    }

    /**
     * Builds the 总进球 row: eight cells on bits 6 to 13, with the 单关 logo from bit 0x8 of ifsale.
     */
    private View getJQSView(int gpos, int cpos, View convertView, Match match) {
        JCZQChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listitem_match_jqs, null);
            holder = getViewHolder(gpos, cpos, new JCZQChildHolder(), convertView);
            initJQSHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (JCZQChildHolder) convertView.getTag();
        }

        long single = match.getIfsale();

        int count = Long.bitCount(single & 0x8l);
        if (count == 0) {
            //单关
            holder.dgLogoImg.setVisibility(View.GONE);
        } else {
            holder.dgLogoImg.setVisibility(View.VISIBLE);
        }
        initHolder(gpos, cpos, holder, match);
        for (int i = 0; i <= 7; i++) {
            // Offset 6 maps slot 0 to bit 6 and slot 7 to bit 13; the score cells start right
            // after, at 14.
            initItemView(false, i + 6, match, matchCode, holder.jqsLayout[i],
                    holder.itemJqsTv[i], holder.jqsSpTv[i]);
        }
        return convertView;
    }

    /**
     * Builds the mixed row: the SPF and handicap cells are inline and tied to the playInfoTv
     * button so its count follows every click, and the button opens the full mixed dialog.
     * Sections swap to their not-on-sale views from sale bits 0x10 and 0x1, and the two 单关 logos
     * follow the same bits of ifsale.
     */
    public View getHHView(int gpos, int cpos, View convertView, Match match) {
        JCZQChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_match_hh, null);
            holder = getViewHolder(gpos, cpos, new JCZQChildHolder(), convertView);

            // These lookups run before initSPFHolder and initRQSPFHolder; initRQSPFHolder then
            // assigns rspfLoseTv from the same id again.
            holder.playInfoTv = (TextView) convertView.findViewById(R.id.tv_play_info);
            // 胜平负
            holder.spfLoseTv = (TextView) convertView.findViewById(R.id.tv_spf_lose);
            holder.spfDgLogoImg = (ImageView) convertView.findViewById(R.id.img_single_logo_spf);
            // 让球胜平负
            holder.rspfLoseTv = (TextView) convertView.findViewById(R.id.tv_rspf_lose);
            holder.rspfDgLogoImg = (ImageView) convertView.findViewById(R.id.img_single_logo_rspf);

            initSPFHolder(holder, convertView);
            initRQSPFHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (JCZQChildHolder) convertView.getTag();
        }

        initHolder(gpos, cpos, holder, match);

        String key;
        if (GameConfig.isBD(gameId)) {
            key = match.getMatchid();
        } else {
            key = match.getItemid();
        }
        ItemCode item = matchCode.getItemCode(key);
        // XClick and the mixed dialog's confirm use these same two texts and colours, so every
        // path labels the button alike.
        if (item == null) {
            holder.playInfoTv.setText("全部玩法");
            holder.playInfoTv.setTextColor(ContextCompat.getColor(context, R.color.beidan_color));
        } else {
            holder.playInfoTv.setText("已选 " + matchCode.getMatchItemNo(gameId, key) + "项");
            holder.playInfoTv.setTextColor(ContextCompat.getColor(context, R.color.tv_blue));
        }

        // 初始化可点击几个区域
        // 胜平负 胜,平,负
        for (int i = 0; i <= 2; i++) {
            // Passing playInfoTv makes XClick refresh the button's count after each inline toggle.
            initItemView(false, i, match, matchCode, holder.spfLayout[i], holder.itemSpfTv[i], holder.spfSpTv[i], holder.playInfoTv);
        }

        // 让球胜平负胜,平,负
        for (int i = 0; i <= 2; i++) {
            initItemView(false, i + 3, match, matchCode, holder.rqspfLayout[i], holder.itemRqspfTv[i], holder.rqspfSpTv[i], holder.playInfoTv);
        }

        // Runs after the loops above have written the odds into spfSpTv; when SPF is not on sale
        // it replaces them with "--", so this has to stay after them.
        if ((Long.bitCount(match.getSale() & 0x10l)) == 0) {
            for (int i = 0; i <= 2; i++) {
                holder.spfSpTv[i].setText("--");
            }
        }

        // Sale bit 0x1 chooses between the handicap section and its not-on-sale view; bit 0x10
        // below does the same for SPF.
        if (Long.bitCount(match.getSale() & 0x1l) == 0) {
            holder.rspfNotSaleView.setVisibility(View.VISIBLE);
            holder.rspfContentView.setVisibility(View.GONE);
        } else {
            holder.rspfNotSaleView.setVisibility(View.GONE);
            holder.rspfContentView.setVisibility(View.VISIBLE);
        }

        if (Long.bitCount(match.getSale() & 0x10l) == 0) {
            holder.spfNotSaleView.setVisibility(View.VISIBLE);
            holder.spfContentView.setVisibility(View.GONE);
        } else {
            holder.spfNotSaleView.setVisibility(View.GONE);
            holder.spfContentView.setVisibility(View.VISIBLE);
        }

        // 有单关标志就显示
        if (Long.bitCount(match.getIfsale() & 0x10l) == 0) {
            holder.spfDgLogoImg.setVisibility(View.GONE);
        } else {
            holder.spfDgLogoImg.setVisibility(View.VISIBLE);
        }

        // 有单关标志就显示
        if (Long.bitCount(match.getIfsale() & 0x1l) == 0) {
            holder.rspfDgLogoImg.setVisibility(View.GONE);
        } else {
            holder.rspfDgLogoImg.setVisibility(View.VISIBLE);
        }


        // Same sign rule as getRQSPFView, written into the tv_rspf_lose view that initRQSPFHolder
        // assigned.
        if (StringUtil.isNotEmpty(match.getLose()) && !"0".equals(match.getLose())) {
            if (Double.parseDouble(match.getLose().trim()) > 0) {
                holder.rspfLoseTv.setText(DisplayUtil.getRedSpanned(match.getLose()));
            } else {
                holder.rspfLoseTv.setText(DisplayUtil.getBlueSpanned(match.getLose()));
            }
        } else {
            holder.rspfLoseTv.setText("--");
        }

        holder.playInfoTv.setOnClickListener(new HClick(gpos, cpos, holder, match));
        return convertView;
    }

    /**
     * Paints a cell as picked (dark yellow, white texts) or not (white, with title and odds in two
     * beidan colours). Every path that changes a pick calls it so the cell matches its bit.
     */
    protected void showSelectView(boolean isSelected, LinearLayout header, TextView leftTextView, TextView rightTextView) {
        if (isSelected) {
            header.setBackgroundResource(R.color.darkyellow);
            leftTextView.setTextColor(context.getResources().getColor(com.studio.jframework.R.color.white));
            rightTextView.setTextColor(context.getResources().getColor(com.studio.jframework.R.color.white));
        } else {
            header.setBackgroundResource(com.studio.jframework.R.color.white);
            leftTextView.setTextColor(context.getResources().getColor(R.color.beidan_color));
            rightTextView.setTextColor(context.getResources().getColor(R.color.beidan_color_zhi));
        }
    }

    /**
     * Writes the odds for the selection index from match.getSp, attaches an XClick for that index
     * and paints the cell from its current bit in mCode. Callers pass the array slot plus the
     * play's offset as the index.
     */
    protected void initItemView(boolean isHH, int index, Match match, AbstractMatchCode mCode, LinearLayout layout, TextView leftTextView, TextView rightTextView) {
        rightTextView.setText(match.getSp(index));
        layout.setOnClickListener(new XClick(isHH, index, match, mCode, layout, leftTextView, rightTextView));
        boolean isSelected = isSelected(index, match, mCode);
        showSelectView(isSelected, layout, leftTextView, rightTextView);
    }

    /**
     * Same as the method above, except that the XClick also gets playInfoTv so clicks refresh the
     * row's summary button; only the mixed row uses it.
     */
    protected void initItemView(boolean isHH, int index, Match match, AbstractMatchCode mCode, LinearLayout layout, TextView leftTextView, TextView rightTextView, TextView playInfoTv) {
        rightTextView.setText(match.getSp(index));
        layout.setOnClickListener(new XClick(isHH, index, match, mCode, layout, leftTextView, rightTextView, playInfoTv));
        boolean isSelected = isSelected(index, match, mCode);
        showSelectView(isSelected, layout, leftTextView, rightTextView);
    }

    /**
     * Tests bit index of the match's ItemCode, e.g. value 0b101000 is true for indices 3 and 5
     * only; a match with no ItemCode has no picks.
     */
    protected boolean isSelected(int index, Match match, AbstractMatchCode mCode) {
        boolean isSelected = false;
        ItemCode item = mCode.getItemCode(GameConfig.isBD(gameId) ? match.getMatchid() : match.getItemid());
        if (item != null && (Long.bitCount(item.getValue() & (1l << index)) > 0)) {
            isSelected = true;
        }
        return isSelected;
    }

    /**
     * Looks up the views every layout shares and makes the detail link row visible. rspfLoseTv
     * gets a shared id here, and the play-specific init methods that run afterwards may reassign
     * it.
     */
    private JCZQChildHolder getViewHolder(int gpos, int cpos,
                                          JCZQChildHolder holder, View convertView) {

        holder.matchRl = (RelativeLayout) convertView.findViewById(R.id.match_layout);
        holder.matchDetailLl = (LinearLayout) convertView.findViewById(R.id.ll_match_detail);

        holder.matchIdTv = (TextView) convertView.findViewById(R.id.tv_match_id);
        holder.matchNameTv = (TextView) convertView.findViewById(R.id.tv_match_name);
        holder.matchTimeTv = (TextView) convertView.findViewById(R.id.tv_match_time);

        holder.downArrowImageView = (ImageView) convertView.findViewById(R.id.match_arrow1);
        holder.upArrowImageView = (ImageView) convertView.findViewById(R.id.match_arrow);

        holder.bet3TextView = (TextView) convertView.findViewById(R.id.fb_title_win);
        holder.bet0TextView = (TextView) convertView.findViewById(R.id.fb_title_lose);
        holder.homeTeamTv = (TextView) convertView.findViewById(R.id.tv_home_team);
        holder.rspfLoseTv = (TextView) convertView.findViewById(R.id.match_zhu_name);

        holder.visitTeamTv = (TextView) convertView.findViewById(R.id.tv_visit_team);
        holder.historyVsTv = (TextView) convertView.findViewById(R.id.tv_history_vs);
        holder.hJcTv = (TextView) convertView.findViewById(R.id.tv_hjc);
        holder.gJcTv = (TextView) convertView.findViewById(R.id.tv_gjc);

        holder.bet1TextView = (TextView) convertView.findViewById(R.id.fb_title_equal);
        holder.homeRankTextView = (TextView) convertView.findViewById(R.id.fb_zhu_rank);
        holder.visitRankTextView = (TextView) convertView.findViewById(R.id.fb_fu_rank);
        holder.homeHisTextView = (TextView) convertView.findViewById(R.id.fb_zhu_zhanji);
        holder.visitHisTextView = (TextView) convertView.findViewById(R.id.fb_fu_zhanji);
        holder.euroTextView = (TextView) convertView.findViewById(R.id.euro);
        holder.mDetailll = (LinearLayout) convertView
                .findViewById(R.id.football_match_start_detail);
        holder.mDetailll.setVisibility(View.VISIBLE);
        return holder;
    }


    /**
     * Opens the match detail screen for one match, passing its itemid as key_matchId;
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that need not be an activity.
     */
    class EURO implements View.OnClickListener {
        Match match;

        public EURO(Match match) {
            super();
            this.match = match;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, MatchDetailActivity.class);
            intent.putExtra("key_matchId", match.getItemid());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the head-to-head screen for one team id together with the adapter's gameId. The
     * empty-id branch casts context to JczqActivity, so it relies on the adapter having been built
     * with that activity.
     */
    class FClick implements View.OnClickListener {
        String matchId;

        public FClick(String matchId) {
            super();
            this.matchId = matchId;
        }

        @Override
        public void onClick(View v) {
            if (StringUtil.isEmpty(matchId)) {
                ((JczqActivity) context).showXDialog("暂无数据");
                return;
            }
            Intent intent = new Intent(context, VSActivity.class);
            intent.putExtra("key_gameId", gameId);
            intent.putExtra("key_matchId", matchId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Toggles one row's detail panel and repaints its views directly, without a redraw of the
     * list.
     */
    class MClick implements View.OnClickListener {
        int gpos;
        int cpos;
        ChildHolder holder;

        public MClick(int gpos, int cpos, ChildHolder holder) {
            this.gpos = gpos;
            this.cpos = cpos;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            String key = gpos + "_" + cpos;
            Integer istate = selectArray.get(key);
            int state;
            if (istate == null) {
                state = 0;
            } else {
                state = istate;
            }
            // The new state is (old + 1) % 2: missing or 0 becomes 1 and is stored, 1 becomes 0
            // and the key is removed, so only 1 is ever stored.
            state++;
            state %= 2;
            if (state > 0) {
                selectArray.put(key, state);
                holder.downArrowImageView.setVisibility(View.GONE);
                holder.upArrowImageView.setVisibility(View.VISIBLE);
                holder.matchDetailLl.setVisibility(View.VISIBLE);
            } else {
                selectArray.remove(key);
                holder.downArrowImageView.setVisibility(View.VISIBLE);
                holder.upArrowImageView.setVisibility(View.GONE);
                holder.matchDetailLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips one selection bit for one match in mCode, which is matchCode for list cells and
     * tmpMatchCode for dialog cells. isHH marks dialog cells, which leave the activity's match
     * count to the dialog's confirm.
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

        public XClick(boolean isHH, int value, Match match, AbstractMatchCode mCode, LinearLayout layout, TextView titleTextView, TextView spTextView) {
            this.value = value;
            this.layout = layout;
            this.match = match;
            this.mCode = mCode;
            this.isHH = isHH;
            this.titleTextView = titleTextView;
            this.spTextView = spTextView;
        }

        public XClick(boolean isHH, int value, Match match, AbstractMatchCode mCode, LinearLayout layout, TextView titleTextView, TextView spTextView, TextView playInfoTv) {
            this.value = value;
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
            String key;
            if (GameConfig.isBD(gameId)) {
                key = match.getMatchid();
            } else {
                key = match.getItemid();
            }
            ItemCode item = mCode.getItemCode(key);
            // The limit only blocks starting a new match: if attachMaxMatch is false and the match
            // has no ItemCode yet, a toast shows getMaxMatch and nothing changes, while cells of a
            // match that already has picks still toggle.
            if (!mCode.attachMaxMatch(gameId) && item == null) {
                Toast.makeText(context, "最多只能选择" + mCode.getMaxMatch(gameId) + "场", Toast.LENGTH_SHORT).show();
                return;
            }
            boolean isSelect = false;
            // 之前没有选过则新建一个, 否则切换当前选项
            if (item == null) {
                // A first pick creates the ItemCode with only this bit, e.g. index 4 gives mask 1L
                // << 4 = 16.
                item = new ItemCode(match, (1l << value));
                mCode.putItemCode(key, item);
                isSelect = true;
            } else {
                // Clearing the last bit removes the whole entry, so a match stays in the store
                // only while a bit is set: mask 0b101 and a click on index 2 leaves 0b001, stored
                // back; a later click on index 0 leaves 0 and removes the key.
                if ((Long.bitCount(item.getValue() & (1l << value)) > 0)) {
                    item.setValue((item.getValue() & ~(1l << value)));
                    if (Long.bitCount(item.getValue()) == 0) {
                        mCode.removeItemCode(key);
                        item = null;
                    } else {
                        mCode.putItemCode(key, item);
                    }
                } else {
                    item.setValue((item.getValue() | (1l << value)));
                    mCode.putItemCode(key, item);
                    isSelect = true;
                }
            }

            // isSelect stays false on the clearing path, so the cell is painted unpicked.
            showSelectView(isSelect, layout, titleTextView, spTextView);

            if (playInfoTv != null) {
                // item is null right after the last bit is cleared, which lands here. The count
                // below reads matchCode rather than mCode; only mixed-row list cells pass
                // playInfoTv, and those are built with matchCode as mCode.
                if (item == null || (Long.bitCount(item.getValue()) == 0)) {
                    if ("70".equals(gameId)) {
                        playInfoTv.setText("全部玩法");
                    } else {
                        playInfoTv.setText("立刻投注");
                    }
                    playInfoTv.setTextColor(ContextCompat.getColor(context, R.color.beidan_color));
                } else {
                    playInfoTv.setText("已选 " + matchCode.getMatchItemNo(gameId, key) + "项");
                    playInfoTv.setTextColor(ContextCompat.getColor(context, R.color.tv_blue));
                }
            }


            // Only list cells update the activity's count here and pass false as the second
            // argument; the dialog confirms pass true.
            if (context instanceof JczqActivity && !isHH) {
                ((JczqActivity) context).setMatchNoText("已选择" + mCode.selectMatchNum(gameId) + "场比赛", false);
            }
        }
    }


    /**
     * 混合投注Dialog
     *
     * @param gpos   组
     * @param cpos   子项
     * @param holder 布局Holder
     * @param match  当前比赛
     */
    public void showHHDialogView(int gpos, int cpos, ChildHolder holder, Match match) {
        String key;
        if (GameConfig.isBD(gameId)) {
            key = match.getMatchid();
        } else {
            key = match.getItemid();
        }
        ItemCode item = matchCode.getItemCode(key);
        // With no existing picks nothing is seeded and the dialog starts empty; if clone throws,
        // the trace is printed and the dialog also opens unseeded.
        if (item != null) {
            try {
                tmpMatchCode.putItemCode(key, item.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        // A fresh view and HHView on every opening, so no cell state carries over from an earlier
        // dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_jczq_hh, null);
        HHView hh = new HHView();

        hh.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        hh.homeTeamTv = (TextView) view.findViewById(R.id.tv_home_team);
        hh.homeTeamNoTv = (TextView) view.findViewById(R.id.tv_home_team_no);
        hh.visitTeamTv = (TextView) view.findViewById(R.id.tv_visit_team);
        hh.visitTeamNoTv = (TextView) view.findViewById(R.id.tv_visit_team_no);
        hh.comfirmButton = (Button) view.findViewById(R.id.btn_confirm);
        // HHView extends JCZQChildHolder, so the same init methods that fill list rows fill all
        // five dialog sections.
        initRQSPFHolder(hh, view);
        initSPFHolder(hh, view);
        initBQCHolder(hh, view);
        initJQSHolder(hh, view);
        initCBFHolder(hh, view);
        // Each sale bit below shows either a play's section or its not-on-sale view: 0x1 handicap,
        // 0x2 score, 0x4 半全场, 0x8 总进球, 0x10 SPF, as the section markers label them.
        LogUtils.d(TAG, "getSale() : " + match.getSale());
        // =================================START 让球胜平负 START============================================================
        if (Long.bitCount(match.getSale() & 0x1l) == 0) {
            hh.rspfNotSaleView.setVisibility(View.VISIBLE);
            hh.rspfContentView.setVisibility(View.GONE);
        } else {
            hh.rspfNotSaleView.setVisibility(View.GONE);
            hh.rspfContentView.setVisibility(View.VISIBLE);
        }
        // =================================END 让球胜平负 END============================================================
        // ----------------------------------START 比分 START-------------------------------------------------------------
        if (Long.bitCount(match.getSale() & 0x2l) == 0) {
            hh.cbfNotSaleView.setVisibility(View.VISIBLE);
            hh.cbfContentView.setVisibility(View.GONE);
        } else {
            hh.cbfNotSaleView.setVisibility(View.GONE);
            hh.cbfContentView.setVisibility(View.VISIBLE);
        }
// ---------------------------------END 比分 END-------------------------------------------------------------
        // ===============================START 半全场 START=================================================
        if (Long.bitCount(match.getSale() & 0x4l) == 0) {
            hh.bqcNotSaleView.setVisibility(View.VISIBLE);
            hh.bqcContentView.setVisibility(View.GONE);
        } else {
            hh.bqcNotSaleView.setVisibility(View.GONE);
            hh.bqcContentView.setVisibility(View.VISIBLE);
        }
        // ===============================END 半全场 END=================================================
        //////////////////////////////// START 总进球 START///////////////////////////////////////////////////
        if (Long.bitCount(match.getSale() & 0x8l) == 0) {
            hh.jqsNotSaleView.setVisibility(View.VISIBLE);
            hh.jqsContentView.setVisibility(View.GONE);
        } else {
            hh.jqsNotSaleView.setVisibility(View.GONE);
            hh.jqsContentView.setVisibility(View.VISIBLE);
        }
        // //////////////////////////////END 总进球 END///////////////////////////////////////////////////
        // ==================================START 胜平负 START==========================================================
        if (Long.bitCount(match.getSale() & 0x10l) == 0) {
            hh.spfNotSaleView.setVisibility(View.VISIBLE);
            hh.spfContentView.setVisibility(View.GONE);
        } else {
            hh.spfNotSaleView.setVisibility(View.GONE);
            hh.spfContentView.setVisibility(View.VISIBLE);
        }
        // ==================================END 胜平负 END==========================================================
        LogUtils.d(TAG, "ifSale : " + match.getIfsale());
        // Logos are only hidden here, never shown, so a set ifsale bit leaves a logo as the
        // freshly inflated layout has it.
        if (Long.bitCount(match.getIfsale() & 0x1l) == 0) {
            view.findViewById(R.id.tv_rspf_dg_logo).setVisibility(View.GONE);
        }
        if (Long.bitCount(match.getIfsale() & 0x2l) == 0) {
            view.findViewById(R.id.tv_cbf_dg_logo).setVisibility(View.GONE);
        }
        if (Long.bitCount(match.getIfsale() & 0x4l) == 0) {
            view.findViewById(R.id.tv_bqc_dg_logo).setVisibility(View.GONE);
        }
        if (Long.bitCount(match.getIfsale() & 0x8l) == 0) {
            view.findViewById(R.id.tv_jqs_dg_logo).setVisibility(View.GONE);
        }
        if (Long.bitCount(match.getIfsale() & 0x10l) == 0) {
            view.findViewById(R.id.tv_spf_dg_logo).setVisibility(View.GONE);
        }
        //===============================让球值
        if (StringUtil.isNotEmpty(match.getLose()) && !"0".equals(match.getLose())) {
            // Unlike the list rows, the raw value is shown as plain text with the sign carried by
            // the background colour; an empty or "0" value leaves the label as the layout has it.
            hh.rspfLoseTv.setText(match.getLose());
            if (Double.parseDouble(match.getLose()) > 0) {
                hh.rspfLoseTv.setBackgroundColor(context.getResources().getColor(R.color.hm_suiyuan));
            } else {
                hh.rspfLoseTv.setBackgroundColor(context.getResources().getColor(R.color.emerald));
            }
        }
//===============================主客队信息
        String hlevel = StringUtil.isEmpty(match.getHlevel()) ? "" : "[" + match.getHlevel() + "]";
        String vlevel = StringUtil.isEmpty(match.getVlevel()) ? "" : "[" + match.getVlevel() + "]";
        // Rank and name go in separate views here, rather than the combined text of the list row.
        hh.homeTeamNoTv.setText(hlevel);
        hh.homeTeamTv.setText(match.getHostname());
        hh.visitTeamTv.setText(match.getVisitname());
        hh.visitTeamNoTv.setText(vlevel);

        //===============================胜平负
        for (int i = 0; i <= 2; i++) {
            // Dialog cells pass isHH true and tmpMatchCode and get no playInfoTv, so clicks only
            // repaint the cell.
            initItemView(true, i, match, tmpMatchCode, hh.spfLayout[i], hh.itemSpfTv[i], hh.spfSpTv[i]);
        }
        // 让球胜平负 [3~5]
        for (int i = 0; i <= 2; i++) {
            initItemView(true, i + 3, match, tmpMatchCode, hh.rqspfLayout[i], hh.itemRqspfTv[i], hh.rqspfSpTv[i]);
        }
        for (int i = 0; i <= 7; i++) {
            initItemView(true, i + 6, match, tmpMatchCode, hh.jqsLayout[i], hh.itemJqsTv[i], hh.jqsSpTv[i]);
        }
        // The 54 bits are laid out as 0-2 SPF, 3-5 handicap, 6-13 总进球, 14-44 比分 and 45-53 半全场;
        // e.g. the last score cell, i = 30, is bit 44.
        for (int i = 0; i <= 30; i++) {
            initItemView(true, i + 14, match, tmpMatchCode, hh.cbfLayout[i], hh.itemCbfTv[i], hh.cbfSpTv[i]);
        }
        for (int i = 0; i < 9; i++) {
            initItemView(true, i + 45, match, tmpMatchCode, hh.bqcLayout[i], hh.itemBqcTv[i], hh.bqcSpTv[i]);
        }

        //===============================取消选择
        hh.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards the dialog's picks; matchCode keeps the entry it had before opening.
                tmpMatchCode.clearItemCode();
                hhDialog.dialogCancel();
            }
        });
        //===============================确定选择
        final String s=key;
        hh.comfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder passed through HClick is the row's JCZQChildHolder, so the cast
                // reaches its playInfoTv.
                JCZQChildHolder mHolder = (JCZQChildHolder) holder;
                ItemCode item = tmpMatchCode.getItemCode(s);
                // An empty pick set removes the match from matchCode, keeping the rule that stored
                // entries have a bit set; otherwise the dialog's ItemCode object itself is stored
                // into matchCode.
                if (item == null || (Long.bitCount(item.getValue()) == 0)) {
                    matchCode.removeItemCode(s);
                    mHolder.playInfoTv.setText("全部玩法");
                    mHolder.playInfoTv.setTextColor(context.getResources().getColor(R.color.beidan_color));
                } else {
                    matchCode.putItemCode(s, item);
                    mHolder.playInfoTv.setText("已选 " + matchCode.getMatchItemNo(gameId, s) + "项");
                    mHolder.playInfoTv.setTextColor(ContextCompat.getColor(context, R.color.tv_blue));
                }
                tmpMatchCode.clearItemCode();
                // Redraws the list so the inline SPF and handicap cells repaint from the updated
                // matchCode.
                notifyDataSetChanged();
                if (context instanceof JczqActivity) {
                    ((JczqActivity) context).setMatchNoText("已选择" + matchCode.selectMatchNum(gameId) + "场比赛", true);
                }
                hhDialog.dialogCancel();
            }
        });


        hhDialog.showDialog();
        // This dialog is shown at the display width from DisplayUtil; the score dialog calls
        // showView without a width.
        hhDialog.showView(view, DisplayUtil.getDisplayWidth(context));
    }

    /**
     * Adds the dialog header views and its two buttons to the full set of play views.
     */
    class HHView extends JCZQChildHolder {
        TextView homeTeamTv;
        TextView homeTeamNoTv;
        TextView visitTeamTv;
        TextView visitTeamNoTv;
        Button comfirmButton;
        Button cancelButton;
    }

    /**
     * Handles a row's summary button. The same limit check as XClick runs first, so once
     * attachMaxMatch is false a match with no picks cannot open a dialog; game "70" gets the mixed
     * dialog and every other game using this listener gets the score dialog.
     */
    public class HClick implements View.OnClickListener {
        int gpos;
        int cpos;
        ChildHolder holder;
        Match match;

        public HClick(int gpos, int cpos, ChildHolder holder, Match match) {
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
                Toast.makeText(context, "最多只能选择" + matchCode.getMaxMatch(gameId) + "场", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if ("70".equals(gameId)) {
                showHHDialogView(gpos, cpos, holder, match);
            } else {
                showCBFDialogView(gpos, cpos, holder, match);
            }
        }
    }


    /**
     * 比分Dialog
     *
     * @param gpos   组
     * @param cpos   子项
     * @param holder 布局Holder
     * @param match  当前比赛
     */
    public void showCBFDialogView(int gpos, int cpos, ChildHolder holder, Match match) {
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

        View view = LayoutInflater.from(context).inflate(R.layout.pop_jczq_cbf, null);
        HHView hh = new HHView();

        hh.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        hh.homeTeamTv = (TextView) view.findViewById(R.id.tv_home_team);
        hh.homeTeamNoTv = (TextView) view.findViewById(R.id.tv_home_team_no);
        hh.visitTeamTv = (TextView) view.findViewById(R.id.tv_visit_team);
        hh.visitTeamNoTv = (TextView) view.findViewById(R.id.tv_visit_team_no);
        hh.comfirmButton = (Button) view.findViewById(R.id.btn_confirm);

        initCBFHolder(hh, view);
// ----------------------------------START 比分 START-------------------------------------------------------------
        if (Long.bitCount(match.getIfsale() & 0x2l) == 0) {
            view.findViewById(R.id.tv_cbf_dg_logo).setVisibility(View.GONE);
        }
// ---------------------------------END 比分 END-------------------------------------------------------------

//===============================主客队信息
        String hlevel = StringUtil.isEmpty(match.getHlevel()) ? "" : "[" + match.getHlevel() + "]";
        String vlevel = StringUtil.isEmpty(match.getVlevel()) ? "" : "[" + match.getVlevel() + "]";
        hh.homeTeamNoTv.setText(hlevel);
        hh.homeTeamTv.setText(match.getHostname());
        hh.visitTeamTv.setText(match.getVisitname());
        hh.visitTeamNoTv.setText(vlevel);
        for (int i = 0; i <= 30; i++) {
            initItemView(true, i + 14, match, tmpMatchCode, hh.cbfLayout[i], hh.itemCbfTv[i], hh.cbfSpTv[i]);
        }

        //===============================取消选择
        hh.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tmpMatchCode.clearItemCode();
                hhDialog.dialogCancel();
            }
        });
        //===============================确定选择
        final String s=key;
        hh.comfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JCZQChildHolder mHolder = (JCZQChildHolder) holder;
                ItemCode item = tmpMatchCode.getItemCode(s);
                if (item == null || (Long.bitCount(item.getValue()) == 0)) {
                    matchCode.removeItemCode(s);
                    mHolder.playInfoTv.setText("立刻投注");
                    mHolder.playInfoTv.setTextColor(context.getResources().getColor(R.color.beidan_color));
                    mHolder.playInfoTv.setBackgroundResource(com.studio.jframework.R.color.white);
                } else {
                    matchCode.putItemCode(s, item);
                    mHolder.playInfoTv.setText(matchCode.getMatchItemString(gameId, s));
                    mHolder.playInfoTv.setTextColor(context.getResources().getColor(com.studio.jframework.R.color.white));
                    mHolder.playInfoTv.setBackgroundResource(R.color.darkyellow);
                }
                tmpMatchCode.clearItemCode();
                // Passes true, as the mixed dialog does, where list clicks pass false.
                if (context instanceof JczqActivity) {
                    ((JczqActivity) context).setMatchNoText("已选择" + matchCode.selectMatchNum(gameId) + "场比赛", true);
                }
                hhDialog.dialogCancel();
            }
        });


        hhDialog.showDialog();
        hhDialog.showView(view);
    }

    /**
     * Views of a day header, cached in the header view's tag.
     */
    class GroupHolder {
        TextView timeTextView;
        TextView matchTextView;
        ImageView arrowImageView;
    }

    /**
     * Views shared by every row layout; MClick and HClick take this base type, and the dialog
     * confirms cast it back to JCZQChildHolder.
     */
    public class ChildHolder {
        LinearLayout mDetailll;
        RelativeLayout matchRl;
        LinearLayout matchDetailLl;
        TextView bet3TextView;
        TextView bet1TextView;
        TextView bet0TextView;
        TextView homeTeamTv; // 主队
        TextView visitTeamTv; // 客队
        TextView matchIdTv;
        TextView matchNameTv;
        TextView matchTimeTv;

        TextView homeRankTextView;// 主队排名
        TextView visitRankTextView;
        TextView euroTextView;

        TextView homeHisTextView;
        TextView visitHisTextView;
        TextView historyVsTv;
        TextView hJcTv;
        TextView gJcTv;

        ImageView upArrowImageView;
        ImageView downArrowImageView;
    }


    /**
     * Adds the per-play views; one class serves every layout, so only the fields a layout's init
     * methods fill are set and the rest stay null for that layout.
     */
    class JCZQChildHolder extends ChildHolder {
        ImageView dgLogoImg; // 单关标识
        TextView playInfoTv; // 比分、混合投注的玩法信息
        /**
         * 胜平负可销售层
         */
        View spfContentView;
        /**
         * 胜平负不销售
         */
        View spfNotSaleView;
        /**
         * 胜平负
         */
        LinearLayout spfLayout[] = new LinearLayout[3];
        /**
         * Slot i of each array is cell i of its play; adding the play's offset (spf 0, rqspf 3,
         * jqs 6, cbf 14, bqc 45) gives its selection bit, and the sizes 3+3+8+31+9 cover all 54
         * bits.
         */
        LinearLayout rqspfLayout[] = new LinearLayout[3];
        LinearLayout jqsLayout[] = new LinearLayout[8];
        LinearLayout bqcLayout[] = new LinearLayout[9];
        LinearLayout cbfLayout[] = new LinearLayout[31];

        /**
         * Cell titles, passed to initItemView as the left text that showSelectView recolours.
         */
        TextView itemSpfTv[] = new TextView[3];
        TextView itemRqspfTv[] = new TextView[3];
        TextView itemJqsTv[] = new TextView[8];
        TextView itemBqcTv[] = new TextView[9];
        TextView itemCbfTv[] = new TextView[31];

        /**
         * Odds texts, rewritten from match.getSp on every bind.
         */
        TextView spfSpTv[] = new TextView[3];
        TextView rqspfSpTv[] = new TextView[3];
        TextView jqsSpTv[] = new TextView[8];
        TextView bqcSpTv[] = new TextView[9];
        TextView cbfSpTv[] = new TextView[31];

        /**
         * 胜平负单关标识
         */
        ImageView spfDgLogoImg;
        /**
         * 让球胜平负
         */
        View rspfContentView;
        /**
         * 让球胜平负不销售
         */
        View rspfNotSaleView;
        /**
         * 让球值
         */
        TextView rspfLoseTv;
        /**
         * 让球胜平负单关标识
         */
        ImageView rspfDgLogoImg;
        /**
         * 比分可销售层
         */
        View cbfContentView;
        /**
         * 比分不销售
         */
        View cbfNotSaleView;
        /**
         * 半全场可销售层
         */
        View bqcContentView;
        /**
         * 半全场不销售
         */
        View bqcNotSaleView;
        /**
         * 总进球可销售层
         */
        View jqsContentView;
        /**
         * 总进球不销售
         */
        View jqsNotSaleView;
        /**
         * 胜平负让球值
         */
        TextView spfLoseTv;
    }
}
