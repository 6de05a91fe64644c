/*
 * Feeds a BaseAdapter list with one row per ItemCode taken from an AbstractMatchCode. refresh
 * stores the match code, its item list and their count, then notifies the view; getView fills a
 * recycled row holder with match number, coloured name, cut-off time, team names, a middle label
 * chosen by gameId, and bet chips from mMatchCode.getCartMatchList. Taps on the 胆 and delete
 * buttons are passed to the listeners with the row's ItemCode or match key; the adapter never
 * changes the data itself, so callers must call refresh after the model changes.
 */
package com.prirara.activity.game.jclqnew;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.ItemCode;
import com.prirara.bean.Match;
import com.prirara.bridge.DanChangeListener;
import com.prirara.bridge.DelMatchCodeListener;
import com.prirara.config.GameConfig;
import com.studio.jframework.widget.flowlayout.FlowLayout;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class JclqMatchCodeAdapter extends BaseAdapter {
    private List<ItemCode> itemCodes;

    /**
     * Item count cached by refresh; getCount returns it, so changes to the list made without
     * calling refresh are not reflected in the count.
     */
    int size;

    private Context context;
    private boolean showDan;//是否显示胆头
    private String gameId;
    private AbstractMatchCode mMatchCode;
    private DanChangeListener danChangeListener;
    private DelMatchCodeListener delMatchCodeListener;

    /**
     * @param gameId        玩法id
     * @param mMatchCode    适配器的数据
     * @param showDan       是否显示胆
     * @param danChangeListener 胆改变的监听
     * @param delMatchCodeListener 删除场次的监听
     */
    public JclqMatchCodeAdapter(Context context, String gameId, AbstractMatchCode mMatchCode, boolean showDan,
                                DanChangeListener danChangeListener, DelMatchCodeListener delMatchCodeListener) {
        super();
        this.context = context;
        this.gameId = gameId;
        this.danChangeListener = danChangeListener;
        this.delMatchCodeListener = delMatchCodeListener;
        refresh(mMatchCode, showDan);
    }

    /**
     * Runs once from the constructor and must be called again after every model change; the list
     * comes from mMatchCode.getItemCodes() and its size is cached at that moment.
     */
    public void refresh(AbstractMatchCode mMatchCode, boolean showDan) {
        if (itemCodes == null)
            itemCodes = new ArrayList<ItemCode>();
        itemCodes.clear();
        this.mMatchCode = mMatchCode;
        itemCodes = mMatchCode.getItemCodes();
        size = itemCodes.size();
        this.showDan = showDan;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int pos) {
        return itemCodes.get(pos);
    }

    @Override
    public long getItemId(int id) {
        // Row ids are just positions, so they are not stable across refreshes.
        return id;
    }

    @Override
    public View getView(int pos, View view, ViewGroup vg) {
        MatchHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder
        // stored in the view's tag.
        if (view == null) {
            holder = new MatchHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_cart_match, null);
            holder.matchIdTv = (TextView) view.findViewById(R.id.tv_match_id);
            holder.matchNameTv = (TextView) view.findViewById(R.id.tv_match_name);
            holder.matchTimeTv = (TextView) view.findViewById(R.id.tv_match_time);
            holder.homeNameTv = (TextView) view.findViewById(R.id.tv_home_team);
            holder.vsTv = (TextView) view.findViewById(R.id.tv_vs);
            holder.visitTeamTv = (TextView) view.findViewById(R.id.tv_visit_team);
            holder.betInfoFlowView = (FlowLayout) view.findViewById(R.id.flow_bet_info);
            holder.danBtn = (Button) view.findViewById(R.id.btn_dan);
            holder.deleteBtn = (ImageButton) view.findViewById(R.id.btn_delete);
            view.setTag(holder);
        } else {
            holder = (MatchHolder) view.getTag();
        }
        final ItemCode itemCode = itemCodes.get(pos);
        Match match = itemCode.getMatch();        // 获取赛事信息
        // 赛事编号/赛事名称/截至时间
        holder.matchIdTv.setText(match.getMatchid());
        holder.matchNameTv.setText(DisplayUtil.getColorSpanned(match.getMatchname(), match.getColor()));
        // Characters 10 to 15 of the end time are shown before "截止", so the value must be at least
        // 16 characters long or substring throws.
        holder.matchTimeTv.setText(match.getEndtime().substring(10, 16) + "截止");
        // Reset to "VS" on every bind because a recycled row may still hold an earlier handicap
        // label; a game id that matches none of the branches below keeps "VS".
        holder.vsTv.setText("VS");
        if (GameConfig.isJCLQ(gameId)) {
            // 篮球 主客队显示位置相反
            holder.homeNameTv.setText(match.getVisitname());
            holder.visitTeamTv.setText(match.getHostname());
            // 不同篮球玩法不同让分
            if ("95".equals(gameId)) {
                // 95 让分
                if (Double.parseDouble(match.getLose()) > 0) {
                    holder.vsTv.setText(DisplayUtil.getRedSpanned(match.getLose()));
                } else {
                    holder.vsTv.setText(DisplayUtil.getBlueSpanned(match.getLose()));
                }
            } else if ("97".equals(gameId)) {
                // 97 竞彩篮球 大小分 显示为预测总分
                holder.vsTv.setText(DisplayUtil.getRedSpanned(match.getZlose()));
            } else if ("71".equals(gameId)) {
                // 71 显示为让分和预测总分
                StringBuffer sb = new StringBuffer();
                if (StringUtil.isNotEmpty(match.getLose())) {
                    if (Double.parseDouble(match.getLose()) > 0) {
                        sb.append(DisplayUtil.getRedString(match.getLose()));
                    } else {
                        sb.append(DisplayUtil.getBlueString(match.getLose()));
                    }
                    sb.append("/");
                }
                if (StringUtil.isNotEmpty(match.getZlose())) {
                    sb.append(DisplayUtil.getRedString(match.getZlose()));
                }
                holder.vsTv.setText(Html.fromHtml(sb.toString()));
            }
        } else {
            holder.homeNameTv.setText(match.getHostname());
            holder.visitTeamTv.setText(match.getVisitname());
            if (StringUtil.isNotEmpty(match.getLose())) {
                // Only these ids show the handicap; other non-basketball ids keep "VS" even when
                // lose is set.
                if ("85".equals(gameId) || "72".equals(gameId)
                        || "72_DG".equals(gameId) || "70".equals(gameId)
                        || "70_2H1".equals(gameId)
                        ) {// 显示让球
                    if (Double.parseDouble(match.getLose()) > 0) {
                        holder.vsTv.setText(DisplayUtil.getRedSpanned(match.getLose()));
                    } else {
                        holder.vsTv.setText(DisplayUtil.getBlueSpanned(match.getLose()));
                    }
                }
            }
        }
        // 下注信息
        String key = "";
        // BD games are keyed by match id, the others by item id; the same key fetches the bet
        // chips and is sent on delete, so a deletion targets what the row shows.
        if (GameConfig.isBD(gameId)) {
            key = match.getMatchid();
        } else {
            key = match.getItemid();
        }
        setBetView(holder.betInfoFlowView, mMatchCode.getCartMatchList(key, match));
        if (showDan) {
            holder.danBtn.setVisibility(View.VISIBLE);
            // A state above zero marks the row as chosen and gives it the darker background.
            holder.danBtn.setBackgroundResource(itemCode.getState() > 0 ? R.drawable.btn_darkgrey : R.drawable.btn_deep_gray);
            // Listeners are rebuilt on every bind so that a recycled button reports this row's
            // ItemCode, not the one it was first created for.
            holder.danBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (danChangeListener != null) {
                        danChangeListener.onDanChanged(itemCode);
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the
            // same whether or not 胆 is offered.
            holder.danBtn.setVisibility(View.INVISIBLE);
        }
        // key is reassigned above, so a final copy is needed for the anonymous listener to capture
        // it.
        final String finalKey = key;
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delMatchCodeListener != null) {
                    delMatchCodeListener.onDelMatch(finalKey);
                }
            }
        });
        return view;
    }


    /**
     * 设置单场下注信息
     */
    private void setBetView(FlowLayout contentFl, List<String> cartCodeList) {
        // Clearing first is required because the FlowLayout comes from a recycled row; without it,
        // chips from earlier matches would pile up.
        contentFl.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, 8 on each side of every chip.
        lp.setMargins(8, 8, 8, 8);
        for (String cartCode : cartCodeList) {
            View mView = LayoutInflater.from(context).inflate(R.layout.item_cart_bet_code, null, false);
            TextView betTv = (TextView) mView.findViewById(R.id.tv_cart_code);
            // Each cart code is parsed as HTML, so markup in it is rendered rather than shown as
            // text.
            betTv.setText(Html.fromHtml(cartCode));
            betTv.setGravity(Gravity.CENTER);
            contentFl.addView(betTv, lp);
        }

    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class MatchHolder {
        TextView matchIdTv;
        TextView matchNameTv;
        TextView matchTimeTv;
        TextView homeNameTv;
        TextView vsTv;
        TextView visitTeamTv;
        FlowLayout betInfoFlowView;
        Button danBtn;
        ImageButton deleteBtn;
    }
}
