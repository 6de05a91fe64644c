/*
 * Binds one list row per match in a recommendation list, showing the match title, a dan marker,
 * each chosen bet option and the play's computed result, for either football or basketball plays.
 * getView inflates or recycles a row, then reads the match's bet string from betMap by match id
 * and its dan flag from danMap. It hides every play section with clearView and then routes the bet
 * string through initJczqView or initJclqView, which split a mixed-bet string into single plays.
 * For each play, setBetView shows that section and fills its chips, and setResultView fills its
 * result text. The fixed gameId picks the branch for the adapter's whole lifetime.
 */
package com.prirara.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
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
import com.prirara.util.ViewUtil;
import com.prirara.util.format.BetInfoUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 竞彩赛事推荐的数据适配器
 */
public class RecommendMatchAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set only in the constructor, so every row and every recycled view is bound for the same play
     * family.
     */
    private String gameId;
    /**
     * Held by reference, not copied: changes the caller makes appear on the next bind after the
     * list is notified, and it must not be null because getCount reads its size.
     */
    private List<MatchItem> matchList;
    private HashMap<String, String> betMap; // 赛事点选内容的map
    private HashMap<String, Boolean> danMap; // 赛事胆选内容的map

    /**
     * Stores the caller's list and maps as they are; danMap may be null (setDanView then hides
     * every dan button), but betMap is read unchecked whenever a row has a non-empty match id.
     */
    public RecommendMatchAdapter(Context context, String gameId, List<MatchItem> matchList, HashMap<String, String> betMap, HashMap<String, Boolean> danMap) {
        super();
        this.context = context;
        this.gameId = gameId;
        this.matchList = matchList;
        this.betMap = betMap;
        this.danMap = danMap;
    }

    @Override
    public int getCount() {
        return matchList.size();
    }

    @Override
    public Object getItem(int position) {
        return matchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookup run only for a fresh row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_rec_jczq, null);
            viewHolder.matchNameTv = (TextView) convertView.findViewById(R.id.tv_match_name);
            viewHolder.leftTeamTv = (TextView) convertView.findViewById(R.id.tv_left_team);
            viewHolder.rightTeamTv = (TextView) convertView.findViewById(R.id.tv_right_team);
            viewHolder.vsTv = (TextView) convertView.findViewById(R.id.tv_vs);
            viewHolder.danBtn = (Button) convertView.findViewById(R.id.btn_dan);
            viewHolder.jczqLl = (LinearLayoutCompat) convertView.findViewById(R.id.ll_jczq);
            viewHolder.jclqLl = (LinearLayoutCompat) convertView.findViewById(R.id.ll_jclq);
            // Only the sub-holder for the adapter's play family is created. That is enough because
            // gameId never changes, so a recycled row always carries the matching sub-holder.
            if (GameConfig.isJCLQ(gameId)) { // 竞彩篮球
                viewHolder.jclqViewHolder = new JclqViewHolder();
                initJclqViewHolder(viewHolder.jclqViewHolder, convertView);
            } else { // 竞彩足球
                viewHolder.jczqViewHolder = new JczqViewHolder();
                initJczqViewHolder(viewHolder.jczqViewHolder, convertView);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind, not just on inflation, so both containers follow the
        // current gameId.
        ViewUtil.setViewVisible(GameConfig.isJCLQ(gameId), viewHolder.jclqLl); // 竞彩篮球
        ViewUtil.setViewVisible(GameConfig.isJCZQ(gameId), viewHolder.jczqLl); // 竞彩足球
        final MatchItem bean = matchList.get(position);
        // A missing match id becomes the empty key, which skips the betMap lookup and finds no dan
        // flag.
        String key = bean.getMid() != null ? bean.getMid() : "";
        // Null when betMap has no entry for this match; the mixed-play parsers treat null as no
        // bets.
        String value = StringUtil.isNotEmpty(key) ? betMap.get(key) : "";
        setTitleView(gameId, bean, viewHolder); // 设置赛事标题布局
        setDanView(key, danMap, viewHolder.danBtn); // 设置赛事胆按钮图标
        if (GameConfig.isJCZQ(gameId)) { // 竞彩足球
            // Rows are recycled, so sections shown for a previous match must be hidden first; only
            // plays found in the current bet string are made visible again by setBetView.
            clearView(viewHolder.jczqViewHolder); // 赋值前先清空显示内容
            initJczqView(gameId, value, bean, viewHolder.jczqViewHolder); // 初始化竞彩足球各类型球队赛事视图
        } else {// 竞彩篮球
            clearView(viewHolder.jclqViewHolder); // 赋值前先清空显示内容
            initJclqView(gameId, value, bean, viewHolder.jclqViewHolder); // 初始化竞彩篮球各类型球队赛事视图
        }
        return convertView;

    }

    /**
     * 初始化竞彩足球各类型球队赛事视图
     */
    private void initJczqView(String gameId, String value, MatchItem bean, JczqViewHolder viewHolder) {
        // A mixed-play bet string holds several plays joined by '+', each written as code=options.
        // For example, "A=x+B=y" makes two calls to initJczqItemView, one per part, with the play
        // id that BetInfoUtil.getGameId maps from A and from B.
        if (gameId.equals("70")) { // 竞彩足球(混合投注)
            String[] values = value != null ? value.split("\\+") : new String[0];
            for (String tempValue : values) {
                String[] items = tempValue.split("=");
                // A part with no '=' or with nothing after it (split drops trailing empties, so
                // "A=" gives one element) is skipped rather than failing.
                if (items.length < 2) {
                    continue;
                }
                String tempGameId = BetInfoUtil.getGameId(items[0]);
                String betValue = items[1];
                initJczqItemView(tempGameId, betValue, bean, viewHolder);
            }
        } else { // 非混合投注
            // A single-play adapter passes its own id and the whole bet string straight to the
            // item view.
            initJczqItemView(gameId, value, bean, viewHolder);
        }
    }

    /**
     * 竞彩足球单个对战item的view
     */
    private void initJczqItemView(String itemGameId, String itemValue, MatchItem matchItem, JczqViewHolder viewHolder) {
        // An id with no case here shows nothing for that part, and its section stays hidden from
        // clearView.
        switch (itemGameId) {
            case "90": // 竞彩足球(胜平负)
                setBetView(itemGameId, viewHolder.spfLl, viewHolder.spfContentLl, "SPF", itemValue, matchItem);
                setResultView(itemGameId, "SPF", matchItem, viewHolder.spfResultTv);
                break;
            case "72": // 竞彩足球(让球胜平负)
                // The title shows the raw handicap string, for example lose "-1" gives "让球(-1)";
                // with an empty lose the title keeps its previous text.
                if (StringUtil.isNotEmpty(matchItem.getLose())) {
                    viewHolder.rspfTitleTv.setText("让球(" + matchItem.getLose() + ")");
                }
                setBetView(itemGameId, viewHolder.rspfLl, viewHolder.rspfContentLl, "RSPF", itemValue, matchItem);
                setResultView(itemGameId, "RSPF", matchItem, viewHolder.rspfResultTv); // 让球需要用到lose的值
                break;
            case "93": // 竞彩足球(进球数)
                setBetView(itemGameId, viewHolder.jqsLl, viewHolder.jqsContentLl, "JQS", itemValue, matchItem);
                setResultView(itemGameId, "JQS", matchItem, viewHolder.jqsResultTv);
                break;
            case "91": // 竞彩足球(比分)
                setBetView(itemGameId, viewHolder.cbfLl, viewHolder.cbfContentLl, "CBF", itemValue, matchItem);
                setResultView(itemGameId, "CBF", matchItem, viewHolder.cbfResultTv);
                break;
            case "92": // 竞彩足球(半全场)
                setBetView(itemGameId, viewHolder.bqcLl, viewHolder.bqcContentLl, "BQC", itemValue, matchItem);
                setResultView(itemGameId, "BQC", matchItem, viewHolder.bqcResultTv);
                break;
        }
    }

    /**
     * 初始化竞彩篮球各类型球队赛事视图
     */
    private void initJclqView(String gameId, String value, MatchItem bean, JclqViewHolder viewHolder) {
        // Same '+' and '=' parsing as the football mixed play, routed to the basketball item view.
        if (gameId.equals("71")) { // 竞彩篮球(混合投注)
            String[] values = value != null ? value.split("\\+") : new String[0];
            for (String tempValue : values) {
                String[] items = tempValue.split("=");
                if (items.length < 2) {
                    continue;
                }
                String tempGameId = BetInfoUtil.getGameId(items[0]);
                String betValue = items[1];
                initJclqItemView(tempGameId, betValue, bean, viewHolder);
            }
        } else {// 非混合投注
            initJclqItemView(gameId, value, bean, viewHolder);
        }
    }

    /**
     * 竞彩蓝球单个对战item的view
     */
    private void initJclqItemView(String itemGameId, String itemValue, MatchItem matchItem, JclqViewHolder viewHolder) {
        switch (itemGameId) {
            case "94": // 竞彩篮球(胜负)
                setBetView(gameId, viewHolder.sfLl, viewHolder.sfContentLl, "SF", itemValue, matchItem);
                setResultView(itemGameId, "SF", matchItem, viewHolder.sfResultTv);
                break;
            case "95": // 竞彩篮球(让分胜负)
                // The lose field is split on '|' and needs at least four parts; index 1 goes into
                // this title. For example "a|-5.5|b|210.5" shows "让分(-5.5)", while "a|-5.5|b|"
                // splits to only three parts, so the title is left as it was.
                if (StringUtil.isNotEmpty(matchItem.getLose()) && matchItem.getLose().split("\\|").length > 3) {
                    viewHolder.rfsfTitleTv.setText("让分(" + matchItem.getLose().split("\\|")[1] + ")");
                }
                setBetView(gameId, viewHolder.rfsfLl, viewHolder.rfsfContentLl, "RFSF", itemValue, matchItem);
                setResultView(itemGameId, "RFSF", matchItem, viewHolder.rfsfResultTv); // 让分需要用到lose的值,因此传入完成的matchItem对象
                break;
            case "97": // 竞彩篮球(大小分)
                // Same four-part check as above; index 3 is shown, so "a|-5.5|b|210.5" gives
                // "大小分(210.5)".
                if (StringUtil.isNotEmpty(matchItem.getLose()) && matchItem.getLose().split("\\|").length > 3) {
                    viewHolder.dxfTitleTv.setText("大小分(" + matchItem.getLose().split("\\|")[3] + ")");
                }
                setBetView(gameId, viewHolder.dxfLl, viewHolder.dxfContentLl, "DXF", itemValue, matchItem);
                setResultView(itemGameId, "DXF", matchItem, viewHolder.dxfResultTv); // 大小分需要用到lose的值,因此传入完整的matchItem对象
                break;
            case "96": // 竞彩篮球(胜分差)
                setBetView(gameId, viewHolder.sfcLl, viewHolder.sfcContentLl, "SFC", itemValue, matchItem);
                setResultView(itemGameId, "SFC", matchItem, viewHolder.sfcResultTv);
                break;
        }
    }

    /**
     * 设置赛事标题布局
     */
    private void setTitleView(String gameId, MatchItem bean, ViewHolder viewHolder) {
        // Football lists the host on the left, basketball lists the visitor on the left, and the
        // score text follows the same order.
        viewHolder.matchNameTv.setText(bean.getMatchName());
        if (GameConfig.isJCZQ(gameId)) { // 竞彩足球
            viewHolder.leftTeamTv.setText(bean.getHostName());
            viewHolder.rightTeamTv.setText(bean.getVisitName());
            // All four scores must be present; for example host 2, visit 1, half 1 and 0 show
            // "2:1/1:0", and otherwise "vs".
            if (StringUtil.isNotEmpty(bean.getHostScore()) && StringUtil.isNotEmpty(bean.getVisitScore()) && StringUtil.isNotEmpty(bean.getHalfHostScore()) && StringUtil.isNotEmpty(bean.getHalfVisitScore())) {
                viewHolder.vsTv.setText(bean.getHostScore() + ":" + bean.getVisitScore() + "/" + bean.getHalfHostScore() + ":" + bean.getHalfVisitScore());
            } else {
                viewHolder.vsTv.setText("vs");
            }
        } else { // 竞彩篮球
            viewHolder.leftTeamTv.setText(bean.getVisitName());
            viewHolder.rightTeamTv.setText(bean.getHostName());
            // Only full-time scores are used here; visit 98 and host 102 show "98:102".
            if (StringUtil.isNotEmpty(bean.getHostScore()) && StringUtil.isNotEmpty(bean.getVisitScore())) {
                viewHolder.vsTv.setText(bean.getVisitScore() + ":" + bean.getHostScore());
            } else {
                viewHolder.vsTv.setText("vs");
            }
        }
    }

    /**
     * 设置赛事胆按钮图标
     *
     * @param key    当前赛事key值
     * @param danMap 胆选内容的map
     * @param danBtn 胆按钮图标对象
     */
    private void setDanView(String key, HashMap<String, Boolean> danMap, Button danBtn) {
        // The button is visible only when danMap maps this key to true; a null map, a missing key
        // or false all hide it.
        if (danMap != null) {
            // The null check comes before unboxing, so a missing key does not throw.
            if (danMap.get(key) != null && danMap.get(key)) {
                danBtn.setVisibility(View.VISIBLE);
            } else {
                danBtn.setVisibility(View.GONE);
            }
        } else {
            danBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置点选内容
     *
     * @param gameId           当前参数的玩法id
     * @param linearLayout     线性布局对象
     * @param flowLayout       流式布局对象
     * @param gameType         当前点选的游戏类型（例如竞彩足球的胜平负）
     * @param value            点选的内容
     * @param recommendMatches 当前对阵场次
     */
    private void setBetView(String gameId, LinearLayoutCompat linearLayout, FlowLayout flowLayout, String gameType, String value, MatchItem recommendMatches) {
        // Showing the section here is what undoes clearView for each play that has bets.
        linearLayout.setVisibility(View.VISIBLE);
        // The flow layout may still hold chips from a recycled row, so it is emptied before
        // refilling.
        flowLayout.removeAllViews();
        // Stays empty when gameId is in neither family, so the section shows with no chips.
        List<BetBean> listResult = new ArrayList<>();
        if (GameConfig.isJCZQ(gameId)) { // 竞彩足球
            listResult = BetInfoUtil.getJczqBetListResult(gameType, value, recommendMatches); // 竞彩足球的点选内容处理
        } else if (GameConfig.isJCLQ(gameId)) { // 竞彩篮球
            listResult = BetInfoUtil.getJclqBetListResult(gameType, value, recommendMatches); // 竞彩篮球的点选内容处理
        }
        // One params object is shared by every chip added in this call; the margins are in pixels,
        // not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(8, 8, 8, 8);
        for (BetBean bean : listResult) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.griditem_bet, null, false);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_grid_item);
            textView.setText(BetInfoUtil.getBetString(gameId, bean.getGameType(), bean.getBetItem()));
            textView.setGravity(Gravity.CENTER);
            // The bean's bet type picks the chip style: 1 gives white text on grey, 2 gives the
            // hit style, and any other value gives the plain grey style.
            switch (bean.getBetType()) {
                case 1:
                    textView.setTextColor(ContextCompat.getColor(context, com.studio.jframework.R.color.white));
                    textView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_more));
                    break;
                case 2: // 命中
                    textView.setTextColor(ContextCompat.getColor(context, R.color.hm_suiyuan));//中奖
                    textView.setBackgroundResource(R.drawable.btn_bet_win);
                    break;
                default:
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tv_grey));
                    textView.setBackgroundResource(R.drawable.btn_dialog_cancel_selector);
                    break;
            }
            flowLayout.addView(textView, layoutParams);
        }
    }

    /**
     * 设置比赛的赛果
     */
    private void setResultView(String gameId, String gameType, MatchItem recommendMatches, TextView resultTextView) {
        // Shown whenever a needed score, handicap or line is missing.
        String result = "--";
        if (GameConfig.isJCZQ(gameId)) { // 竞彩足球
            // 获得让球,主半场,客半场,主全场,客全场的分值
            String loseStr = recommendMatches.getLose();
            String halfHostScoreStr = recommendMatches.getHalfHostScore();
            String halfVisitScoreStr = recommendMatches.getHalfVisitScore();
            String hostScoreStr = recommendMatches.getHostScore();
            String visitScoreStr = recommendMatches.getVisitScore();
            // All five fields must be non-empty, including the handicap, before any parsing
            // happens.
            if (StringUtil.isNotEmpty(loseStr) && StringUtil.isNotEmpty(halfHostScoreStr) && StringUtil.isNotEmpty(halfVisitScoreStr) && StringUtil.isNotEmpty(hostScoreStr) && StringUtil.isNotEmpty(visitScoreStr)) {
                // parseInt accepts only whole numbers such as "-1"; a value like "0.5" throws
                // NumberFormatException, which is not caught here or in getView.
                int lose = Integer.parseInt(loseStr);
                int halfHostScore = Integer.parseInt(halfHostScoreStr);
                int halfVisitScore = Integer.parseInt(halfVisitScoreStr);
                int hostScore = Integer.parseInt(hostScoreStr);
                int visitScore = Integer.parseInt(visitScoreStr);
                result = BetInfoUtil.getJczqResultFormat(gameType, lose, halfHostScore, halfVisitScore, hostScore, visitScore);
            }
        } else if (GameConfig.isJCLQ(gameId)) { // 竞彩篮球
            String hostScoreStr = recommendMatches.getHostScore();
            String visitScoreStr = recommendMatches.getVisitScore();
            // The lose field is split the same way as in the basketball titles, so with fewer than
            // four parts the handicap and line stay empty and the result stays "--".
            String[] loseParts = recommendMatches.getLose() != null ? recommendMatches.getLose().split("\\|") : new String[0];
            String loseStr = loseParts.length > 3 ? loseParts[1] : "";
            String dxfScoreStr = loseParts.length > 3 ? loseParts[3] : "";
            if (StringUtil.isNotEmpty(hostScoreStr) && StringUtil.isNotEmpty(visitScoreStr) && StringUtil.isNotEmpty(loseStr) && StringUtil.isNotEmpty(dxfScoreStr)) { // 比分、让分和大小分都不为空时才计算赛果
                // Floats are used because the handicap and line can be half points, for example
                // -5.5 and 210.5; a non-numeric string throws NumberFormatException here.
                float hostScore = Float.parseFloat(hostScoreStr);
                float visitScore = Float.parseFloat(visitScoreStr);
                float lose = Float.parseFloat(loseStr);
                float dxfScore = Float.parseFloat(dxfScoreStr);
                result = BetInfoUtil.getJclqResultFormat(gameType, hostScore, visitScore, lose, dxfScore);
            }
        }
        resultTextView.setText(result);
    }

    /**
     * Per-row holder kept in the row's tag; only one of the two sub-holders is non-null, matching
     * gameId.
     */
    class ViewHolder {
        TextView matchNameTv; // 赛事名称视图
        TextView leftTeamTv; // 左边队伍的名字视图
        TextView rightTeamTv; // 右边队伍的名字视图
        TextView vsTv; // 中间vs的文本
        Button danBtn; // 胆按钮
        LinearLayoutCompat jczqLl;
        LinearLayoutCompat jclqLl;
        RecommendMatchAdapter.JczqViewHolder jczqViewHolder;
        RecommendMatchAdapter.JclqViewHolder jclqViewHolder;
    }

    /**
     * Football section views, filled once by initJczqViewHolder when the row is inflated.
     */
    class JczqViewHolder {
        LinearLayoutCompat spfLl; // 竞彩足球(胜平负)的线性布局
        LinearLayoutCompat rspfLl; // 竞彩足球(让球胜平负)的线性布局
        LinearLayoutCompat cbfLl; // 竞彩足球(比分)的线性布局
        LinearLayoutCompat jqsLl; // 竞彩足球(进球数)的线性布局
        LinearLayoutCompat bqcLl; // 竞彩足球(半全场)的线性布局
        FlowLayout spfContentLl; // 竞彩足球(胜平负)的内容流式布局
        FlowLayout rspfContentLl; // 竞彩足球(让球胜平负)的内容流式布局
        FlowLayout cbfContentLl; // 竞彩足球(比分)的内容流式布局
        FlowLayout jqsContentLl; // 竞彩足球(进球数)的内容流式布局
        FlowLayout bqcContentLl; // 竞彩足球(半全场)的内容流式布局
        TextView spfResultTv;//竞彩足球(胜平负)结果
        TextView rspfResultTv;//竞彩足球(让球胜平负)结果
        TextView cbfResultTv;//竞彩足球(比分)结果
        TextView jqsResultTv;//竞彩足球(进球数)结果
        TextView bqcResultTv;//竞彩足球(半全场)结果
        TextView rspfTitleTv;// 让球胜平负标题
    }

    /**
     * Basketball section views, filled once by initJclqViewHolder when the row is inflated.
     */
    class JclqViewHolder {
        LinearLayoutCompat sfLl; // 竞彩篮球(胜负)的线性布局
        LinearLayoutCompat rfsfLl; // 竞彩篮球(让分胜负)的线性布局
        LinearLayoutCompat dxfLl; // 竞彩篮球(大小分)的线性布局
        LinearLayoutCompat sfcLl; // 竞彩篮球(胜分差)的线性布局
        FlowLayout sfContentLl; // 竞彩篮球(胜负)的内容流式布局
        FlowLayout rfsfContentLl;// 竞彩篮球(让分胜负)的内容流式布局
        FlowLayout dxfContentLl;// 竞彩篮球(大小分)的内容流式布局
        FlowLayout sfcContentLl;// 竞彩篮球(胜分差)的内容流式布局
        TextView sfResultTv;//竞彩篮球(胜负)结果
        TextView rfsfResultTv;//竞彩篮球(让分胜负)结果
        TextView dxfResultTv;//竞彩篮球(大小分)结果
        TextView sfcResultTv;//竞彩篮球(胜分差)结果
        TextView rfsfTitleTv;//让分胜负标题
        TextView dxfTitleTv;//大小分标题
    }

    /**
     * 初始化竞彩足球用到的viewholder
     */
    private void initJczqViewHolder(JczqViewHolder viewHolder, View convertView) {
        // Must run before any bind, because clearView and initJczqItemView use these fields
        // directly.
        viewHolder.spfLl = (LinearLayoutCompat) convertView.findViewById(R.id.ll_spf);
        viewHolder.rspfLl = (LinearLayoutCompat) convertView.findViewById(R.id.ll_rspf);
        viewHolder.cbfLl = (LinearLayoutCompat) convertView.findViewById(R.id.ll_cbf);
        viewHolder.jqsLl = (LinearLayoutCompat) convertView.findViewById(R.id.ll_jqs);
        viewHolder.bqcLl = (LinearLayoutCompat) convertView.findViewById(R.id.ll_bqc);
        viewHolder.spfContentLl = (FlowLayout) convertView.findViewById(R.id.flow_spf_content);
        viewHolder.rspfContentLl = (FlowLayout) convertView.findViewById(R.id.flow_rspf_content);
        viewHolder.cbfContentLl = (FlowLayout) convertView.findViewById(R.id.flow_cbf_content);
        viewHolder.jqsContentLl = (FlowLayout) convertView.findViewById(R.id.flow_jqs_content);
        viewHolder.bqcContentLl = (FlowLayout) convertView.findViewById(R.id.flow_bqc_content);
        viewHolder.spfResultTv = (TextView) convertView.findViewById(R.id.tv_spf_result);
        viewHolder.rspfResultTv = (TextView) convertView.findViewById(R.id.tv_rspf_result);
        viewHolder.cbfResultTv = (TextView) convertView.findViewById(R.id.tv_cbf_result);
        viewHolder.jqsResultTv = (TextView) convertView.findViewById(R.id.tv_jqs_result);
        viewHolder.bqcResultTv = (TextView) convertView.findViewById(R.id.tv_bqc_result);
        viewHolder.rspfTitleTv = (TextView) convertView.findViewById(R.id.tv_rspf_title);
    }

    /**
     * 初始化竞彩篮球用到的viewholder
     */
    private void initJclqViewHolder(JclqViewHolder viewHolder, View convertView) {
        // Must run before any bind, because clearView and initJclqItemView use these fields
        // directly.
        viewHolder.sfLl = (LinearLayoutCompat) convertView.findViewById(R.id.ll_sf);
        viewHolder.rfsfLl = (LinearLayoutCompat) convertView.findViewById(R.id.ll_rfsf);
        viewHolder.dxfLl = (LinearLayoutCompat) convertView.findViewById(R.id.ll_dxf);
        viewHolder.sfcLl = (LinearLayoutCompat) convertView.findViewById(R.id.ll_sfc);
        viewHolder.sfContentLl = (FlowLayout) convertView.findViewById(R.id.flow_sf_content);
        viewHolder.rfsfContentLl = (FlowLayout) convertView.findViewById(R.id.flow_rfsf_content);
        viewHolder.dxfContentLl = (FlowLayout) convertView.findViewById(R.id.flow_dxf_content);
        viewHolder.sfcContentLl = (FlowLayout) convertView.findViewById(R.id.flow_sfc_content);
        viewHolder.sfResultTv = (TextView) convertView.findViewById(R.id.tv_sf_result);
        viewHolder.rfsfResultTv = (TextView) convertView.findViewById(R.id.tv_rfsf_result);
        viewHolder.dxfResultTv = (TextView) convertView.findViewById(R.id.tv_dxf_result);
        viewHolder.sfcResultTv = (TextView) convertView.findViewById(R.id.tv_sfc_result);
        viewHolder.rfsfTitleTv = (TextView) convertView.findViewById(R.id.tv_rfsf_title);
        viewHolder.dxfTitleTv = (TextView) convertView.findViewById(R.id.tv_dxf_title);
    }

    /**
     * 每次初始化球队之前先清除对应的竞彩足球view和竞彩篮球view
     */
    private void clearView(Object viewHolder) {
        // Takes either sub-holder as Object and checks its type; for null or any other type it
        // does nothing. It hides only the section containers, because chip contents are cleared
        // later by setBetView.
        if (viewHolder instanceof JczqViewHolder) {
            ((JczqViewHolder) viewHolder).spfLl.setVisibility(View.GONE);
            ((JczqViewHolder) viewHolder).rspfLl.setVisibility(View.GONE);
            ((JczqViewHolder) viewHolder).cbfLl.setVisibility(View.GONE);
            ((JczqViewHolder) viewHolder).jqsLl.setVisibility(View.GONE);
            ((JczqViewHolder) viewHolder).bqcLl.setVisibility(View.GONE);
        } else if (viewHolder instanceof JclqViewHolder) {
            ((JclqViewHolder) viewHolder).sfLl.setVisibility(View.GONE);
            ((JclqViewHolder) viewHolder).rfsfLl.setVisibility(View.GONE);
            ((JclqViewHolder) viewHolder).dxfLl.setVisibility(View.GONE);
            ((JclqViewHolder) viewHolder).sfcLl.setVisibility(View.GONE);
        }
    }
}
