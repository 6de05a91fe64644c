/*
 * Fills one list row per match of a bet record: weekday and match number, team names, score or
 * cancellation, the 胆 mark and the chips for the options bet on. getView reuses each row's views
 * through a ViewHolder kept in the row tag. It looks up the row's bet string in betMap by the
 * match's mid, then calls setMatchName, setMatchTeam, setDan, setResult and setBet in turn, each
 * writing to its own views. The gameId given at construction chooses the football or basketball
 * handling through GameConfig. The maps and the match list are held by reference, so the caller's
 * later changes appear on the next redraw.
 */
package com.prirara.adapter.betting;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.studio.jframework.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 竞彩或篮彩投注列表adapter
 */

public class MatchBetAdapter extends BaseAdapter {

    private static final String TAG = "MatchBetAdapter";
    /**
     * Rows in display order; getCount and getView read it directly on every call.
     */
    private List<MatchItem> matchList;
    private Context context;
    private String gameId;
    private String gameType;
    /**
     * Bet string of each match, keyed by mid; a mid with no entry yields null, which is passed on
     * unchanged to BetInfoUtil.
     */
    private HashMap<String, String> betMap = new HashMap<>();
    /**
     * 胆 flag per mid; a null map hides the whole 胆 area, and a missing or false entry shows the
     * cross image.
     */
    private HashMap<String, Boolean> danMap = new HashMap<>();
    /**
     * Passed unchanged to the basketball bet-list builder; the football builder never receives it.
     */
    private HashMap<String, String> loseMap = new HashMap<>();

    /**
     * @param gameId   jclq return gameId
     * @param betMap   所有投注的集合
     * @param danMap   所有胆的集合
     * @param loseMap
     */
    public MatchBetAdapter(Context context, String gameId, String gameType, List<MatchItem> matchList, HashMap<String, String> betMap, HashMap<String, Boolean> danMap, HashMap<String, String> loseMap) {
        // The empty maps created at the field declarations are replaced by the caller's maps.
        // betMap must not be null if any match has a non-empty mid, since getView reads it without
        // a check; only danMap is null-checked later.
        this.context = context;
        this.gameId = gameId;
        this.gameType = gameType;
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows are inserted or removed ahead of a
        // match.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its views are looked up once; storing the holder as the tag
        // lets recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bet_match, parent, false);
            viewHolder.mGameNumTv = (TextView) convertView.findViewById(R.id.item_bet_game_num);
            viewHolder.mGameidTv = (TextView) convertView.findViewById(R.id.item_bet_game_id);
            viewHolder.mHostTeamTv = (TextView) convertView.findViewById(R.id.item_bet_host_game);
            viewHolder.mGustTeamTv = (TextView) convertView.findViewById(R.id.item_bet_gust_game);
            viewHolder.mHalfSorceTv = (TextView) convertView.findViewById(R.id.item_bet_half_scorce);
            viewHolder.mFullSorceTv = (TextView) convertView.findViewById(R.id.item_bet_full_scorce);
            viewHolder.mDaniv = (ImageView) convertView.findViewById(R.id.item_bet_dan_sure);
            viewHolder.mGameCancle = (TextView) convertView.findViewById(R.id.item_bet_game_cancle);
            viewHolder.mBetItemLl = (FlowLayout) convertView.findViewById(R.id.item_bet_match_content);
            viewHolder.mDanll = (LinearLayout) convertView.findViewById(R.id.item_bet_dan_ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MatchItem match = matchList.get(position);
        LogUtils.d(TAG, "match : " + match);
        // A null match skips all filling and the row is returned as it is.
        if (match != null) {
            // A null mid becomes empty, and an empty mid skips the betMap lookup so gameBet stays
            // ""; a non-empty mid missing from the map gives null instead.
            String mid = match.getMid() != null ? match.getMid() : "";
            String gameBet = "";
            if (StringUtil.isNotEmpty(mid)) {
                gameBet = betMap.get(mid);
            }
            setMatchName(match, viewHolder.mGameNumTv, viewHolder.mGameidTv);
            setMatchTeam(gameId, match, viewHolder.mHostTeamTv, viewHolder.mGustTeamTv);
            setDan(mid, danMap, viewHolder.mDaniv, viewHolder.mDanll);
            setResult(gameId, match, viewHolder.mGameCancle, viewHolder.mHalfSorceTv, viewHolder.mFullSorceTv);
            // Basketball builds its bet list from the bet string, mid, match and loseMap; football
            // uses the bet string and match alone. Both lists go to the same setBet renderer.
            if (GameConfig.isJCLQ(gameId)) {
                List<BetBean> betList = BetInfoUtil.getJclqBetListResult(gameType, gameBet, mid, match, loseMap);
                setBet(viewHolder.mBetItemLl, gameId, betList);
            } else if (GameConfig.isJCZQ(gameId)) {
                List<BetBean> betList = BetInfoUtil.getJczqBetListResult(gameType, gameBet, match);
                setBet(viewHolder.mBetItemLl, gameId, betList);
            }
        }
        return convertView;
    }

    /**
     * 添加投注区显示
     *
     * @param contentFl
     * @param gameId
     * @param betBeanList
     */
    private void setBet(FlowLayout contentFl, String gameId, List<BetBean> betBeanList) {
        // Clearing first is required because the FlowLayout comes from a recycled holder and would
        // otherwise keep the previous match's chips.
        contentFl.removeAllViews();
        // One params object, with 8-pixel margins on every side, is shared by every chip added in
        // this call.
        LinearLayout.LayoutParams leParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leParams.setMargins(8, 8, 8, 8);
        // An empty list leaves the area blank. Each BetBean becomes one centred chip whose label
        // comes from BetInfoUtil.getBetString with the bean's own game type and bet item.
        for (BetBean betBean : betBeanList) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.zc_bet_item, null, false);
            TextView tv = (TextView) contentView.findViewById(R.id.tv_grid_item);
            tv.setText(BetInfoUtil.getBetString(gameId, betBean.getGameType(), betBean.getBetItem()));
            tv.setGravity(Gravity.CENTER);
            // betType picks the styling: 2 gives white text on main_color, while 1, 3 and any
            // other value all give black text on bg_color_bet_item, so only a 2 stands out.
            switch (betBean.getBetType()) {
                case 1://未开奖
                    tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                    tv.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color_bet_item));
                    break;
                case 2://中奖
                    tv.setTextColor(ContextCompat.getColor(context, com.studio.jframework.R.color.white));
                    tv.setBackgroundResource(R.color.main_color);
                    break;
                case 3://未中奖
                    tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                    tv.setBackgroundResource(R.color.bg_color_bet_item);
                    break;
                default://未知
                    tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                    tv.setBackgroundResource(R.color.bg_color_bet_item);
                    break;
            }
            // The inner TextView is added to the FlowLayout directly, not the inflated root view.
            contentFl.addView(tv, leParams);
        }
    }

    /**
     * 设置半场和全场
     *
     * @param gameId
     * @param match
     * @param mGameCancle
     * @param mHalfSorceTv
     * @param mFullSorceTv
     */
    private void setResult(String gameId, MatchItem match, TextView mGameCancle, TextView mHalfSorceTv, TextView mFullSorceTv) {
        // A cancel value of 1 takes priority over the game type: the cancel label is shown and
        // both score views are hidden, whichever sport this is.
        if (1 == match.getCancel()) {
            mGameCancle.setVisibility(View.VISIBLE);
            mHalfSorceTv.setVisibility(View.GONE);
            mFullSorceTv.setVisibility(View.GONE);
        } else {
            // Football shows half and full time with the host score first. If either side of a
            // score is empty the placeholder is printed, so half scores "1" and "" give "半 : _ :
            // _" rather than "半 : 1 : ".
            if (GameConfig.isJCZQ(gameId)) {
                mGameCancle.setVisibility(View.GONE);
                mHalfSorceTv.setVisibility(View.VISIBLE);
                mFullSorceTv.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(match.getHalfHostScore()) && StringUtil.isNotEmpty(match.getHalfVisitScore())) {
                    String halfScorce = "半 : " + match.getHalfHostScore() + " : " + match.getHalfVisitScore();
                    mHalfSorceTv.setText(halfScorce);
                } else {
                    mHalfSorceTv.setText("半 : _ : _");
                }
                if (StringUtil.isNotEmpty(match.getHostScore()) && StringUtil.isNotEmpty(match.getVisitScore())) {
                    String fullScorce = "全 : " + match.getHostScore() + " : " + match.getVisitScore();
                    mFullSorceTv.setText(fullScorce);
                } else {
                    mFullSorceTv.setText("全 : _ : _");
                }
            } else if (GameConfig.isJCLQ(gameId)) {
                mGameCancle.setVisibility(View.GONE);
                mHalfSorceTv.setVisibility(View.GONE);
                mFullSorceTv.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(match.getVisitScore()) && StringUtil.isNotEmpty(match.getHostScore())) {
                    String FullScorce = "全 : " + match.getVisitScore() + " : " + match.getHostScore();
                    mFullSorceTv.setText(FullScorce);
                } else {
                    mFullSorceTv.setText("全 : _ : _");
                }
            }
        }
    }

    /**
     * 设置胆
     *
     * @param mid
     * @param danMap
     * @param mDaniv
     * @param mDanll
     */
    private void setDan(String mid, HashMap<String, Boolean> danMap, ImageView mDaniv, LinearLayout mDanll) {
        // With a map present, only the image is chosen; the visibility of mDanll is set only in
        // the null-map case.
        if (danMap != null) {
            // The null check must come before the unboxing, because a missing mid returns null and
            // unboxing null throws; missing and false both get dan_cha.
            if (danMap.get(mid) != null && danMap.get(mid)) {
                mDaniv.setImageResource(R.drawable.dan_gou);
            } else {
                mDaniv.setImageResource(R.drawable.dan_cha);
            }
        } else {
            mDanll.setVisibility(View.GONE);
        }
    }

    /**
     * 设置模拟投注记录主客队
     *
     * @param gameId
     * @param match
     * @param mHostTeamTv
     * @param mGustTeamTv
     */
    private void setMatchTeam(String gameId, MatchItem match, TextView mHostTeamTv, TextView mGustTeamTv) {
        if (GameConfig.isJCZQ(gameId)) {
            // Only these two gameIds append the lose value to the host name; other football ids
            // show the plain names.
            if ("70".equals(gameId) || "72".equals(gameId)) {
                String lose = match.getLose() != null ? match.getLose() : "";
                if (StringUtil.isNotEmpty(lose)) {
                    // lose must be an integer string or parseInt throws. "2" becomes a deep-red
                    // "(+2)", while "0" and "-1" become deep-blue "(0)" and "(-1)".
                    int i = Integer.parseInt(lose);
                    if (i > 0) {
                        lose = DisplayUtil.getDeepRedString("(+" + lose + ")");
                    } else {
                        lose = DisplayUtil.getDeepBlueString("(" + lose + ")");
                    }
                }
                // The host name and lose text are parsed together as HTML, so any markup in either
                // is rendered rather than shown as text.
                mHostTeamTv.setText(Html.fromHtml(match.getHostName() + lose));
                mGustTeamTv.setText(Html.fromHtml(match.getVisitName()));
            } else {
                mHostTeamTv.setText(Html.fromHtml(match.getHostName()));
                mGustTeamTv.setText(Html.fromHtml(match.getVisitName()));
            }
        } else if (GameConfig.isJCLQ(gameId)) {
            mHostTeamTv.setText(Html.fromHtml(match.getHostName()));
            mGustTeamTv.setText(Html.fromHtml(match.getVisitName()));
        }

    }

    /**
     * 设置模拟投注记录周一001或者周二001
     *
     * @param match
     * @param mGameNumTv
     * @param mGameidTv
     */
    private void setMatchName(MatchItem match, TextView mGameNumTv, TextView mGameidTv) {
        String matchName = match.getMatchName();
        LogUtils.d(TAG, "matchName : " + matchName);
        // The first two characters are the weekday and the rest is the match number: "周一001" gives
        // "周一" and "001". Names of two characters or fewer leave both views empty.
        mGameNumTv.setText("");
        mGameidTv.setText("");
        if (StringUtil.isNotEmpty(matchName)) {
            if (matchName.length() > 2) {
                mGameNumTv.setText(matchName.substring(0, 2));
                mGameidTv.setText(matchName.substring(2));
            }
        }
    }

    /**
     * Holds a row's views, found once when the row is inflated and kept in its tag for reuse.
     */
    class ViewHolder {
        TextView mGameNumTv;// 周一还是周二
        TextView mGameidTv;// 场次号比如说001
        TextView mHostTeamTv;// 主队
        TextView mGustTeamTv;// 客队
        TextView mHalfSorceTv;// 半场比分
        TextView mFullSorceTv;// 全场比分
        TextView mGameCancle;// 场次比赛取消
        FlowLayout mBetItemLl;// 投注record,竞彩和篮彩的所有投注都加到这个布局里面
        ImageView mDaniv;// 是否是胆
        LinearLayout mDanll;//改布局为了胆，不是所有记录都显示胆
    }

}
