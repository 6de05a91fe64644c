/*
 * Binds a list of matches into share rows: each row shows the match number, a trimmed start time,
 * the teams and scores, a dan marker and a FlowLayout of bet option chips. The game id chooses the
 * title layout and which BetInfoUtil builder turns a match's bet string into BetBean chips. betMap
 * and danMap are looked up by the match id. For JCLQ games the constructor also builds loseMap
 * from each item's lose value, and only the JCLQ builder receives it. Row views are reused through
 * a ViewHolder stored as the view tag.
 */
package com.prirara.adapter.share;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.bean.BetBean;
import com.prirara.bean.MatchItem;
import com.prirara.config.GameConfig;
import com.prirara.util.DisplayUtil;
import com.prirara.util.format.BetInfoUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.widget.flowlayout.FlowLayout;

import java.util.HashMap;
import java.util.List;

public class ShareMatchAdapter extends BaseAdapter {

    private Context context;

    /**
     * Read on every getView call to pick the title layout, the bet builder and the text passed to
     * BetInfoUtil.getBetString.
     */
    private String gameId;

    private List<MatchItem> matchList;

    /**
     * Match id to that match's bet selection string; getView reads this string and hands it to the
     * builder for the game type.
     */
    private HashMap<String, String> betMap;
    /**
     * Match id to a dan flag; may be null, which setDanView treats as no dan for every row.
     */
    private HashMap<String, Boolean> danMap;

    /**
     * Only created for JCLQ games; for other games it stays null and is never read.
     */
    private HashMap<String, String> loseMap;


    public ShareMatchAdapter(Context context, String gameId, List<MatchItem> matchList,
                             HashMap<String, String> betMap, HashMap<String, Boolean> danMap) {
        this.context = context;
        this.gameId = gameId;
        this.matchList = matchList;
        this.betMap = betMap;
        this.danMap = danMap;
        // The map is filled once here, so later changes to matchList are not reflected in it. With
        // duplicate mids, the last item's lose value wins because put overwrites.
        if (GameConfig.isJCLQ(gameId)) {
            loseMap = new HashMap<>();
            for (MatchItem matchItem : matchList) {
                loseMap.put(matchItem.getMid(), matchItem.getLose());
            }
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_project, null);
            viewHolder.matchNoTv = (TextView) convertView.findViewById(R.id.tv_match_no);
            viewHolder.matchTimeTv = (TextView) convertView.findViewById(R.id.tv_match_time);
            viewHolder.leftTeamTv = (TextView) convertView.findViewById(R.id.tv_left_team);
            viewHolder.leftScoreTv = (TextView) convertView.findViewById(R.id.tv_left_score);
            viewHolder.rightTeamTv = (TextView) convertView.findViewById(R.id.tv_right_team);
            viewHolder.rightScoreTv = (TextView) convertView.findViewById(R.id.tv_right_score);
            viewHolder.danView = convertView.findViewById(R.id.view_dan);
            viewHolder.flowLayout = (FlowLayout) convertView.findViewById(R.id.flow_layout);
            viewHolder.loseTvBd = (TextView) convertView.findViewById(R.id.tv_lose_1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MatchItem bean = matchList.get(position);

        // A null mid becomes "", so the dan lookup below uses the key "" instead of null.
        String matchId = bean.getMid() != null ? bean.getMid() : "";

        String flow = betMap.get(matchId);

        // An empty id yields "" rather than a lookup; a non-empty id with no betMap entry yields
        // null, which is what the builder then receives.
        String check = StringUtil.isNotEmpty(matchId) ? betMap.get(matchId) : "";

        setTitleView(gameId, bean, viewHolder);

        setDanView(matchId, danMap, viewHolder.danView);


        // JCLQ rows do not touch loseTvBd; JCZQ and BD rows show it with the match's lose value.
        if (GameConfig.isJCLQ(gameId)) {
            List<BetBean> result = BetInfoUtil.getJclqBetListResult(BetInfoUtil.getGameType(gameId), check, matchId, bean, loseMap);
            setBetView(viewHolder.flowLayout, gameId, result);
        } else if (GameConfig.isJCZQ(gameId)) {
            setMatchTitleView(bean.getLose(), viewHolder.loseTvBd);
            List<BetBean> result = BetInfoUtil.getJczqBetListResult(BetInfoUtil.getGameType(gameId), check, bean);
            setBetView(viewHolder.flowLayout, gameId, result);
        } else if (GameConfig.isBD(gameId)) {
            setMatchTitleView(bean.getLose(), viewHolder.loseTvBd);
            // The first result field for the play type (or null) is passed to the BD builder as
            // the cancel value.
            String betCancel = setBDResultView(gameId, BetInfoUtil.getGameType(gameId), bean);
            List<BetBean> result = BetInfoUtil.getBdBetListResultFromShareMe(bean.getAudit(),
                    BetInfoUtil.getGameType(gameId), check, betCancel);
            setBetView(viewHolder.flowLayout, gameId, result);
        }


        return convertView;
    }

    /**
     * Returns the first ':'-separated field of the match result for play type tag, or null. For
     * "SF" the whole result is split on ':'. For other tags the result is first split on ';', and
     * at least five segments are required, indexed SPF 0, CBF 1, BQC 2, SXP 3 and JQS 4. For
     * example, tag "CBF" with result "a:1;b:2;c:3;d:4;e:5" gives segment "b:2" and returns "b".
     * Null is returned when cancel is 1, when audit is not exactly "" (a null audit also counts),
     * when there are fewer than five segments, or when the tag is unlisted.
     */
    private String setBDResultView(String gameId, String tag, MatchItem match) {
        String result = match.getResult();
        String txt = "";
        String txt2 = "";
        String betString = "";
        String betCancel = null;
        if (match.getCancel() != 1 && "".equals(match.getAudit())) {//不是取消场次
            if ("SF".equals(tag)) {
                // For "SF" the result must be non-null here, since split is called on it directly.
                String[] betArray = result.split(":");
                betCancel = betArray[0];
                txt = betArray[0];
                betString = betArray[0];
            } else {
                String[] allBetArray = SplitUtil.split(match.getResult(), ";");
                if (allBetArray.length >= 5) {
                    if ("SPF".equals(tag)) {
                        String[] betArray = allBetArray[0].split(":");
                        betCancel = betArray[0];
                        txt = betArray[0];
                        betString = betArray[0];
                    } else if ("CBF".equals(tag)) {
                        String[] betArray = allBetArray[1].split(":");
                        betCancel = betArray[0];
                        txt = betArray[0];
                        betString = betArray[0];
                    } else if ("BQC".equals(tag)) {
                        String[] betArray = allBetArray[2].split(":");
                        betCancel = betArray[0];
                        txt = betArray[0];
                        betString = betArray[0];
                    } else if ("SXP".equals(tag)) {
                        String[] betArray = allBetArray[3].split(":");
                        betCancel = betArray[0];
                        txt = betArray[0];
                        betString = betArray[0];
                    } else if ("JQS".equals(tag)) {
                        String[] betArray = allBetArray[4].split(":");
                        betCancel = betArray[0];
                        txt = betArray[0];
                        betString = betArray[0];
                    }
                }
            }
            BetInfoUtil.getBetString(gameId, tag, txt);
            txt2 = "(" + betString + ")";
        }

        return betCancel;
    }


    /**
     * Shows the lose value in parentheses, white-styled through DisplayUtil and rendered with
     * Html.fromHtml, and makes the view visible. losePoint must be non-null because indexOf is
     * called on it.
     */
    private void setMatchTitleView(String losePoint, TextView loseTv) {
        String title = losePoint.indexOf("-") > 0 ? DisplayUtil.getWhiteString("(" + losePoint + ")") :
                DisplayUtil.getWhiteString("(" + losePoint + ")");
        loseTv.setVisibility(View.VISIBLE);
        loseTv.setText(Html.fromHtml(title));
    }

    private void setTitleView(String gameId, MatchItem bean, ViewHolder viewHolder) {
        // BD rows show the raw mid as the match number; all other games show the match name.
        if (GameConfig.isBD(gameId)) {
            viewHolder.matchNoTv.setText(bean.getMid());
        } else {
            viewHolder.matchNoTv.setText(bean.getMatchName());
        }

        // Only a 19-character bt is trimmed, to the 11 characters at indices 5 to 15. Any other
        // length, or an empty value, clears the time text so a reused row shows no stale time.
        if (StringUtil.isNotEmpty(bean.getBt()) && bean.getBt().length() == 19) {
            viewHolder.matchTimeTv.setText(bean.getBt().substring(5, 16));
        } else {
            viewHolder.matchTimeTv.setText("");
        }

        // JCZQ needs all four scores, full and half, to be non-empty before it shows the full-time
        // pair. If any is missing, both cells show the "V"/"S" placeholders.
        if (GameConfig.isJCZQ(gameId)) {
            viewHolder.leftTeamTv.setText(bean.getHostName());
            viewHolder.rightTeamTv.setText(bean.getVisitName());
            if (StringUtil.isNotEmpty(bean.getHostScore()) && StringUtil.isNotEmpty(bean.getVisitScore())
                    && StringUtil.isNotEmpty(bean.getHalfHostScore()) && StringUtil.isNotEmpty(bean.getHalfVisitScore())) {
                viewHolder.leftScoreTv.setText(bean.getHostScore());
                viewHolder.rightScoreTv.setText(bean.getVisitScore());
            } else {
                viewHolder.leftScoreTv.setText("V");
                viewHolder.rightScoreTv.setText("S");
            }

        } else if (GameConfig.isBD(gameId)) {
            viewHolder.leftTeamTv.setText(bean.getHostName());
            viewHolder.rightTeamTv.setText(bean.getVisitName());
            if (StringUtil.isNotEmpty(bean.getHostScore()) && StringUtil.isNotEmpty(bean.getVisitScore())) {
                // When host score and visit score are both "-1", the two score cells together
                // show the postponed marker. Both scores are non-empty here.
                if (bean.getHostScore().equals("-1") && bean.getVisitScore().equals("-1")) {
                    viewHolder.leftScoreTv.setText(DisplayUtil.getWhiteSpanned("延"));
                    viewHolder.rightScoreTv.setText(DisplayUtil.getWhiteSpanned("期"));
                } else {
                    viewHolder.leftScoreTv.setText(bean.getHostScore());
                    viewHolder.rightScoreTv.setText(bean.getVisitScore());
                }
            } else {
                viewHolder.leftScoreTv.setText("V");
                viewHolder.rightScoreTv.setText("S");
            }
        } else {
            viewHolder.leftTeamTv.setText(bean.getVisitName());
            viewHolder.rightTeamTv.setText(bean.getHostName());
            if (StringUtil.isNotEmpty(bean.getHostScore()) && StringUtil.isNotEmpty(bean.getVisitScore())) {
                viewHolder.leftScoreTv.setText(bean.getVisitScore());
                viewHolder.rightScoreTv.setText(bean.getHostScore());
            } else {
                viewHolder.leftScoreTv.setText("V");
                viewHolder.rightScoreTv.setText("S");
            }

        }

    }


    /**
     * The marker is VISIBLE only when danMap is non-null and maps matchId to true. A null map, a
     * missing key or false all give INVISIBLE, which keeps the marker's space in the row.
     */
    private void setDanView(String matchId, HashMap<String, Boolean> danMap, View danImageView) {
        if (danMap != null) {
            // The null check must come first, because unboxing a missing (null) entry would throw.
            if (danMap.get(matchId) != null && danMap.get(matchId)) {
                danImageView.setVisibility(View.VISIBLE);
            } else {
                danImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            danImageView.setVisibility(View.INVISIBLE);
        }
    }


    private void setBetView(FlowLayout mFlFlowLayout, String gameId, List<BetBean> betList) {
        // Chips left over from whichever row this reused view showed before are removed before the
        // new ones are added.
        mFlFlowLayout.removeAllViews();
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so the 8-pixel gap is not scaled by screen density.
        viewParams.setMargins(8, 8, 8, 8);
        for (BetBean bean : betList) {
            View optionView = LayoutInflater.from(context).inflate(R.layout.item_share_bet_option,
                    null, false);
            TextView optionTv = (TextView) optionView.findViewById(R.id.tv_item);
            // Chip text comes from BetInfoUtil.getBetString, using the row's game id together with
            // the bean's own game type and bet item.
            optionTv.setText(BetInfoUtil.getBetString(gameId, bean.getGameType(), bean.getBetItem()));
            optionTv.setGravity(Gravity.CENTER);
            // betType 1 uses white text on ic_share_fail, and 2 uses hm_suiyuan text on
            // ic_share_win. Any other value falls back to grey text on ic_share_default.
            switch (bean.getBetType()) {
                case 1:
                    optionTv.setTextColor(ContextCompat.getColor(context, com.studio.jframework.R.color.white));
                    optionTv.setBackgroundResource(R.drawable.ic_share_fail);
                    break;
                case 2:
                    optionTv.setTextColor(ContextCompat.getColor(context, R.color.hm_suiyuan));
                    optionTv.setBackgroundResource(R.drawable.ic_share_win);
                    break;
                default:
                    optionTv.setTextColor(ContextCompat.getColor(context, R.color.tv_grey));
                    optionTv.setBackgroundResource(R.drawable.ic_share_default);
                    break;
            }
            mFlFlowLayout.addView(optionTv, viewParams);
        }

    }

    /**
     * Performs the same tag-indexed extraction as setBDResultView and returns the same value for
     * the same inputs.
     */
    private String setResultView(String gameId, String tag, MatchItem match) {
        String result = match.getResult();
        String txt = "";
        String txt2 = "";
        String betString = "";
        String betCancel = null;
        if (match.getCancel() != 1 && "".equals(match.getAudit())) {//不是取消场次
            if ("SF".equals(tag)) {
                String[] betArray = result.split(":");
                betCancel = betArray[0];
                txt = betArray[0];
                betString = betArray[0];
            } else {
                String[] allBetArray = SplitUtil.split(match.getResult(), ";");
                if (allBetArray.length >= 5) {
                    if ("SPF".equals(tag)) {
                        String[] betArray = allBetArray[0].split(":");
                        betCancel = betArray[0];
                        txt = betArray[0];
                        betString = betArray[0];
                    } else if ("CBF".equals(tag)) {
                        String[] betArray = allBetArray[1].split(":");
                        betCancel = betArray[0];
                        txt = betArray[0];
                        betString = betArray[0];
                    } else if ("BQC".equals(tag)) {
                        String[] betArray = allBetArray[2].split(":");
                        betCancel = betArray[0];
                        txt = betArray[0];
                        betString = betArray[0];
                    } else if ("SXP".equals(tag)) {
                        String[] betArray = allBetArray[3].split(":");
                        betCancel = betArray[0];
                        txt = betArray[0];
                        betString = betArray[0];
                    } else if ("JQS".equals(tag)) {
                        String[] betArray = allBetArray[4].split(":");
                        betCancel = betArray[0];
                        txt = betArray[0];
                        betString = betArray[0];
                    }
                }
            }
            BetInfoUtil.getBetString(gameId, tag, txt);
            txt2 = "(" + betString + ")";
        }

        return betCancel;
    }

    /**
     * Holds the row's child views, found once at inflation and reused whenever the row view is
     * recycled.
     */
    class ViewHolder {
        TextView matchNoTv;
        TextView matchTimeTv;

        TextView leftTeamTv;
        TextView leftScoreTv;
        TextView rightTeamTv;
        TextView rightScoreTv;

        TextView loseTv;
        TextView loseTvBd;

        FlowLayout flowLayout;

        View danView;

    }
}
