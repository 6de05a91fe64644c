/*
 * Lists the matches in a bet cart, one row per ItemCode taken from an AbstractMatchCode. For each
 * row getView fills the team names, the deadline and a game-specific middle label. It then asks
 * the AbstractMatchCode for that match's selections by a key and lays them out as chips through
 * setBetView. The key is the match id for games GameConfig.isBD accepts and the item id otherwise,
 * and the same key goes to the delete listener. The dan and delete buttons only hand the item or
 * key to their listeners.
 */
package com.prirara.adapter;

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
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MatchCodeAdapter extends BaseAdapter {
    private static final String TAG = "MatchCodeAdapter";
    /**
     * Row count captured by refresh; getCount keeps returning it until the next refresh, whatever
     * happens to the list.
     */
    int size;
    private boolean showDan;

    private List<ItemCode> itemCodes;
    private Context context;
    private String gameId;

    private DanChangeListener danChangeListener;
    private DelMatchCodeListener delMatchCodeListener;
    private AbstractMatchCode mMatchCode;

    /**
     * mMatchCode and showDan are stored through refresh, which also sets the list and the count.
     */
    public MatchCodeAdapter(Context context, String gameId, AbstractMatchCode mMatchCode,
                            boolean showDan, DanChangeListener danChangeListener,
                            DelMatchCodeListener delMatchCodeListener) {
        this.context = context;
        this.gameId = gameId;

        this.danChangeListener = danChangeListener;
        this.delMatchCodeListener = delMatchCodeListener;
        refresh(mMatchCode, showDan);
    }

    public void refresh(AbstractMatchCode mMatchCode, boolean showDan) {
        if (itemCodes == null) itemCodes = new ArrayList<ItemCode>();
        // This empties the previously held list before the field is pointed at the list from
        // getItemCodes.
        itemCodes.clear();
        this.mMatchCode = mMatchCode;
        // The field takes the list getItemCodes returns; no copy is made here.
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
        return id;
    }

    @Override
    public View getView(int pos, View view, ViewGroup vg) {
        MatchHolder holder;
        // Holder pattern: child views are looked up once per inflated row and kept in the tag, so
        // recycled rows skip findViewById.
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
        // Used for game 71 only, to record whether any selection is a handicap pick or a
        // total-points pick.
        boolean jclqIsClose = false;
        boolean jclqisZcloce = false;
        final ItemCode itemCode = itemCodes.get(pos);
        final Match match = itemCode.getMatch();

        final String key;
        //北单的关键字需要特殊处理
        if(GameConfig.isBD(gameId)) key = match.getMatchid();
        else key =  match.getItemid();

        holder.matchIdTv.setText(match.getMatchid());
        holder.matchNameTv.setText(DisplayUtil.getColorSpanned(match.getMatchname(), match.getColor()));
        // Characters 10 to 15 of the end time are shown, so getEndtime must return at least 16
        // characters.
        holder.matchTimeTv.setText(match.getEndtime().substring(10, 16) + "截止");
        holder.vsTv.setText("VS");
        if (GameConfig.isJCLQ(gameId)) {
            // For basketball games the visiting team takes the first slot and the host the second,
            // the reverse of the else branch.
            holder.homeNameTv.setText(match.getVisitname());
            holder.visitTeamTv.setText(match.getHostname());
            if ("95".equals(gameId)) {
                // The handicap must parse as a number; a positive value shows red, zero or
                // negative shows blue.
                if (Double.parseDouble(match.getLose()) > 0) {
                    holder.vsTv.setText(DisplayUtil.getRedSpanned(match.getLose()));
                } else {
                    holder.vsTv.setText(DisplayUtil.getBlueSpanned(match.getLose()));
                }
            } else if ("97".equals(gameId)) {
                holder.vsTv.setText(DisplayUtil.getRedSpanned(match.getZlose()));
            } else if ("71".equals(gameId)) {
                // Builds an HTML label: the handicap part appears only if a selection mentions 让分,
                // and the total part only if one mentions 大分 or 小分.
                StringBuffer sb = new StringBuffer();
                //获取每一场比赛的胜平负 让分胜平负 比分的投注情况,通过是否选中来控制让分胜平负 大小分是否展示
                List<String> cartMatchList = mMatchCode.getCartMatchList(key, match);
                for (String cartCode : cartMatchList){
                    LogUtils.d("bet", "cartCode" + cartCode);
                    if (cartCode.contains("让分")){
                        jclqIsClose = true;
                    }
                    if (cartCode.contains("大分") || cartCode.contains("小分")){
                        jclqisZcloce = true;
                    }
                }
                if (StringUtil.isNotEmpty(match.getLose()) && jclqIsClose) {
                    if (Double.parseDouble(match.getLose()) > 0) {
                        sb.append(DisplayUtil.getRedString(match.getLose()));
                    } else {
                        sb.append(DisplayUtil.getBlueString(match.getLose()));
                    }
                }
                if (StringUtil.isNotEmpty(match.getZlose()) && jclqisZcloce) {
                    // sb is empty unless the handicap part was added, and the slash goes in only
                    // when sb is longer than two characters.
                    if (sb.length() > 2) {
                        sb.append("/");
                    }
                    sb.append(DisplayUtil.getRedString(match.getZlose()));
                }
                // With neither part added the label becomes empty, replacing the "VS" set above.
                holder.vsTv.setText(Html.fromHtml(sb.toString()));
            }
        } else {
            holder.homeNameTv.setText(match.getHostname());
            holder.visitTeamTv.setText(match.getVisitname());
            // Outside basketball the label keeps "VS" unless the handicap is non-empty and the
            // game id is one of those listed.
            if (StringUtil.isNotEmpty(match.getLose())) {
                // 足彩  亚盘投注显示球路
                if ("85".equals(gameId) || "72".equals(gameId) || "72_DG".equals(gameId) || "70".equals(gameId) || "70_2H1".equals(gameId)) {
                    if (Double.parseDouble(match.getLose()) > 0) {
                        holder.vsTv.setText(DisplayUtil.getRedSpanned(match.getLose()));
                    } else {
                        holder.vsTv.setText(DisplayUtil.getBlueSpanned(match.getLose()));
                    }
                }
            }
        }

        LogUtils.d(TAG, "key : "+key +" match : " +match);
        // Each bound row rebuilds its chips from the selections stored under this key.
        setBetView(holder.betInfoFlowView, mMatchCode.getCartMatchList(key, match));

        if (showDan) {
            holder.danBtn.setVisibility(View.VISIBLE);
            // A state above zero selects btn_darkgrey; zero or below selects btn_deep_gray.
            holder.danBtn.setBackgroundResource(
                    itemCode.getState() > 0 ? R.drawable.btn_darkgrey : R.drawable.btn_deep_gray);
            holder.danBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (danChangeListener != null) {
                        danChangeListener.onDanChanged(itemCode);
                    }
                }
            });
        } else {
            // INVISIBLE keeps the button's space, so rows line up the same with or without dan.
            holder.danBtn.setVisibility(View.INVISIBLE);
        }

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delMatchCodeListener != null) {
                    // key is final per call, so a tap reports the key of the match this row was
                    // last bound to.
                    delMatchCodeListener.onDelMatch(key);
                }
            }
        });
        return view;
    }


    /**
     * Orders and filters the selections before rendering them. Game 85 keeps only strings naming
     * 胜, 平 or 负, game 88 only strings naming 上单, 上双, 下单 or 下双, and other games keep every string.
     * Four blank placeholders are created first, and each matching string is inserted at a fixed
     * index among them; a string matching several words is inserted once per word. All blanks are
     * then removed, and each remaining string becomes a centered chip parsed as HTML.
     */
    private void setBetView(FlowLayout contentFl, List<String> cartCodeLists) {
        List<String> cartCodeList = new ArrayList<>();
        cartCodeList.add("");
        cartCodeList.add("");
        cartCodeList.add("");
        cartCodeList.add("");
        if ("85".equals(gameId)) {
            for (String string : cartCodeLists) {
                LogUtils.d(TAG, "string : " + string);
                if (string.contains("胜")) {
                    // Insertion shifts later entries: from four blanks, 胜x then 负y give [胜x, "",
                    // 负y, "", "", ""], which becomes [胜x, 负y] once blanks are removed.
                    cartCodeList.add(0, string);
                }
                if (string.contains("平")) {
                    cartCodeList.add(1, string);
                }
                if (string.contains("负")) {
                    cartCodeList.add(2, string);
                }
            }
        } else if ("88".equals(gameId)) {
            for (String string : cartCodeLists) {
                LogUtils.d(TAG, "string : " + string);
                if (string.contains("上单")) {
                    cartCodeList.add(0, string);
                }
                if (string.contains("上双")) {
                    cartCodeList.add(1, string);
                }
                if (string.contains("下单")) {
                    cartCodeList.add(2, string);
                }
                if (string.contains("下双")) {
                    cartCodeList.add(3, string);
                }
            }
        } else {
            cartCodeList.addAll(cartCodeLists);
        }
        // This also drops any empty strings that came in cartCodeLists for other games.
        Iterator<String> it = cartCodeList.iterator();
        while (it.hasNext()) {
            if (it.next().equals(""))
                it.remove();
        }
        // Old chips are removed first, or a recycled row would keep the previous match's chips.
        contentFl.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 8 is not scaled by screen density; one params object is
        // shared by all chips.
        params.setMargins(8, 8, 8, 8);
        for (String cartCode : cartCodeList) {
            LogUtils.d(TAG, "cartCode : " + cartCode);
            View betItemView = LayoutInflater.from(context).inflate(R.layout.item_cart_bet_code,
                    null, false);
            TextView betInfoTv = (TextView) betItemView.findViewById(R.id.tv_cart_code);
            betInfoTv.setText(Html.fromHtml(cartCode));
            betInfoTv.setGravity(Gravity.CENTER);
            LogUtils.d(TAG, "coadList.size() : " + cartCodeList.size());
            contentFl.addView(betInfoTv, params);
        }
    }


    /**
     * Caches a row's child views so getView looks them up only when the row is first inflated.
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
