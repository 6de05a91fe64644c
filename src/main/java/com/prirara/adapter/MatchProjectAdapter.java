/*
 * Binds each match of a bet list to a row. The row shows the match name split in two, the team
 * title, an optional banker mark, the cancelled state or score, and a flow of bet chips. gameId
 * picks one of two game families through GameConfig.isJCZQ and isJCLQ. The family decides the
 * title order, which score panel shows and which BetInfoUtil method builds the chips. The three
 * maps are keyed by match id: betMap holds the chosen bets, danMap the banker flags, and loseMap
 * is passed on for the JCLQ chips.
 */
package com.prirara.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.bean.BetBean;
import com.prirara.bean.MatchItem;
import com.prirara.config.GameConfig;
import com.studio.jframework.widget.flowlayout.FlowLayout;
import com.prirara.util.DisplayUtil;
import com.prirara.util.format.BetInfoUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.HashMap;
import java.util.List;

public class MatchProjectAdapter extends BaseAdapter {

    private Context context;
    private List<MatchItem> matchList;
    private String gameId;
    private String gameType;
    private HashMap<String, String> betMap = new HashMap<>();
    private HashMap<String, Boolean> danMap = new HashMap<>();
    private HashMap<String, String> loseMap = new HashMap<>();

    public MatchProjectAdapter(Context context, String gameId, String gameType,
                               List<MatchItem> matchList,
                               HashMap<String, String> betMap,
                               HashMap<String, Boolean> danMap,
                               HashMap<String, String> loseMap) {
        this.context = context;
        this.gameId = gameId;
        this.gameType = gameType;
        // The constructor keeps references to the caller's own maps, replacing the empty ones
        // created above. Changes the caller makes to them afterwards show on the next redraw.
        this.betMap = betMap;
        this.danMap = danMap;
        this.loseMap = loseMap;
        this.matchList = matchList;
    }

    @Override
    public int getCount() {
        return matchList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so matches cannot be fetched through the adapter.
        return null;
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
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it; the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_bet_match, parent, false);

            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.idTv = (TextView) convertView.findViewById(R.id.tv_match_id);
            viewHolder.halfScoreTv = (TextView) convertView.findViewById(R.id.tv_half_score);
            viewHolder.fullScoreTv = (TextView) convertView.findViewById(R.id.tv_full_score);
            viewHolder.jclqScoreTv = (TextView) convertView.findViewById(R.id.tv_jclq_score);
            viewHolder.danBtn = (Button) convertView.findViewById(R.id.btn_dan);
            viewHolder.betInfoFlowView = (FlowLayout) convertView.findViewById(R.id.flow_bet_info);
            viewHolder.jczqResultLl = (LinearLayout) convertView.findViewById(R.id.ll_jczq_result);
            viewHolder.jclqResultLl = (LinearLayout) convertView.findViewById(R.id.ll_jclq_result);
            viewHolder.cancelLl = (LinearLayout) convertView.findViewById(R.id.ll_cancel);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MatchItem match = matchList.get(position);
        if (match != null) {
            // A match without a mid falls back to an empty id, which leaves choose empty. An id
            // missing from betMap makes choose null instead.
            String id = "";
            if (match.getMid() != null) {
                id = match.getMid();
            }

            String choose = "";
            if (StringUtil.isNotEmpty(id)) {
                choose = betMap.get(id);
            }

            setMatchNameView(match, viewHolder.dateTv, viewHolder.idTv);
            setMatchTitleView(gameId, match, viewHolder.titleTv);
            setDanView(id, danMap, viewHolder.danBtn);
            setResultView(gameId, match, viewHolder.cancelLl, viewHolder.jczqResultLl, viewHolder.halfScoreTv, viewHolder.fullScoreTv, viewHolder.jclqResultLl, viewHolder.jclqScoreTv);

            // For game ids in neither family this step is skipped, so the chips in the flow layout
            // are not rebuilt.
            if (GameConfig.isJCLQ(gameId)) {
                // The JCLQ chip builder also takes the match id and loseMap, while the JCZQ one
                // needs only the type, the choice and the match.
                List<BetBean> betList = BetInfoUtil.getJclqBetListResult(gameType, choose, id, match, loseMap);
                setBetView(viewHolder.betInfoFlowView, gameId, betList);
            } else if (GameConfig.isJCZQ(gameId)) {
                List<BetBean> betList = BetInfoUtil.getJczqBetListResult(gameType, choose, match);
                setBetView(viewHolder.betInfoFlowView, gameId, betList);
            }
        }
        return convertView;
    }

    private void setMatchTitleView(String gameId, MatchItem match, TextView titleTv) {
        String titleStr = "";
        //竞彩足球：70、72 玩法在主队后显示让球数
        if (GameConfig.isJCZQ(gameId)) {
            // Only ids 70 and 72 show the handicap after the host name. A value of 1 becomes
            // "(+1)" in deep red, while 0 or -2 become "(0)" or "(-2)" in deep blue. The value
            // must parse as an int.
            if ("70".equals(gameId) || "72".equals(gameId)) {
                String lose = match.getLose() == null ? "" : match.getLose();
                if (StringUtil.isNotEmpty(lose)) {
                    int lostScore = Integer.parseInt(lose);
                    if (lostScore > 0) {
                        lose = DisplayUtil.getDeepRedString("(+" + lose + ")");
                    } else {
                        lose = DisplayUtil.getDeepBlueString("(" + lose + ")");
                    }
                }
                titleStr = match.getHostName() + lose + " VS " + match.getVisitName();
            } else {
                titleStr = match.getHostName() + " VS " + match.getVisitName();
            }
        } else if (GameConfig.isJCLQ(gameId)) {
            //竞彩篮球：客VS主
            titleStr = match.getVisitName() + " VS " + match.getHostName();
        }
        // The title is parsed as HTML so the colored handicap renders, and team names go through
        // the same parsing. A gameId in neither family leaves the title empty.
        titleTv.setText(Html.fromHtml(titleStr));
    }

    /**
     * Splits the match name after its second character, so "ab123" becomes "ab" and "123". Names
     * of two characters or fewer clear both views.
     */
    private void setMatchNameView(MatchItem match, TextView dateTv, TextView idTv) {
        String matchName = match.getMatchName();
        if (StringUtil.isNotEmpty(matchName) && matchName.length() > 2) {
            dateTv.setText(matchName.substring(0, 2));
            idTv.setText(matchName.substring(2));
        } else {
            dateTv.setText("");
            idTv.setText("");
        }
    }

    private void setDanView(String id, HashMap<String, Boolean> danMap, Button danBtn) {
        if (danMap != null) {
            // The banker button shows only when danMap holds true for this id. A null map, a
            // missing id or false hide it.
            if (danMap.get(id) != null && danMap.get(id)) {
                danBtn.setVisibility(View.VISIBLE);
            } else {
                danBtn.setVisibility(View.GONE);
            }
        } else {
            danBtn.setVisibility(View.GONE);
        }
    }

    public void setResultView(String gameId, MatchItem match, LinearLayout cancelLl,
                              LinearLayout jczqResultLl, TextView halfScoreTv, TextView fullScoreTv,
                              LinearLayout jclqResultLl, TextView jclqScoreTv) {
        // A cancel flag of 1 takes precedence over the game type and hides both score panels.
        // Otherwise a score needs both of its sides, or it shows "_ : _".
        if (1 == match.getCancel()) {
            cancelLl.setVisibility(View.VISIBLE);
            jczqResultLl.setVisibility(View.GONE);
            jclqResultLl.setVisibility(View.GONE);
        } else if (GameConfig.isJCZQ(gameId)) {
            cancelLl.setVisibility(View.GONE);
            jclqResultLl.setVisibility(View.GONE);
            jczqResultLl.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(match.getHalfHostScore()) && StringUtil.isNotEmpty(match.getHalfVisitScore())) {
                halfScoreTv.setText(match.getHalfHostScore() + " : " + match.getHalfVisitScore());
            } else {
                halfScoreTv.setText("_ : _");
            }
            if (StringUtil.isNotEmpty(match.getHostScore()) && StringUtil.isNotEmpty(match.getVisitScore())) {
                fullScoreTv.setText(match.getHostScore() + " : " + match.getVisitScore());
            } else {
                fullScoreTv.setText("_ : _");
            }
        } else if (GameConfig.isJCLQ(gameId)) {
            cancelLl.setVisibility(View.GONE);
            jclqResultLl.setVisibility(View.VISIBLE);
            jczqResultLl.setVisibility(View.GONE);
            // The JCLQ score puts the visitor first, matching that family's visitor-first title.
            if (StringUtil.isNotEmpty(match.getVisitScore()) && StringUtil.isNotEmpty(match.getHostScore())) {
                jclqScoreTv.setText(match.getVisitScore() + " : " + match.getHostScore());
            } else {
                jclqScoreTv.setText("_ : _");
            }
        }
    }

    /**
     * 设置详情view
     */
    private void setBetView(FlowLayout contentFl, String gameId, List<BetBean> betBeanList) {
        // Earlier chips are removed first because rows, and with them their flow layouts, are
        // reused.
        contentFl.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not scaled by screen density.
        params.setMargins(8, 8, 8, 8);
        for (BetBean betBean : betBeanList) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.griditem_bet, null, false).findViewById(R.id.tv_grid_item);
            textView.setText(BetInfoUtil.getBetString(gameId, betBean.getGameType(), betBean.getBetItem()));
            textView.setGravity(Gravity.CENTER);
            // betType 1 gets white text on grey, 2 gets the win drawable with its own text color,
            // and any other value gets the default grey style.
            switch (betBean.getBetType()) {
                case 1: {
                    textView.setTextColor(ContextCompat.getColor(context, com.studio.jframework.R.color.white));
                    textView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_more));
                }
                break;
                case 2: {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.hm_suiyuan));
                    textView.setBackgroundResource(R.drawable.btn_bet_win);
                }
                break;
                default: {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tv_grey));
                    textView.setBackgroundResource(R.drawable.btn_dialog_cancel_selector);
                }
                break;
            }
            contentFl.addView(textView, params);
        }
    }

    /**
     * Holds a row's child views in the row's tag, so getView skips findViewById on reused rows.
     */
    class ViewHolder {
        TextView titleTv;
        TextView dateTv;
        TextView idTv;
        TextView halfScoreTv;
        TextView fullScoreTv;
        TextView jclqScoreTv;
        Button danBtn;
        FlowLayout betInfoFlowView;
        LinearLayout jczqResultLl;
        LinearLayout jclqResultLl;
        LinearLayout cancelLl;
    }
}
