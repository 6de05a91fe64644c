/*
 * Lists the matches of a football bet record with the options bet on each and the results.
 * newBetList runs parallel to the match list. For gameType "82" each match owns two entries, at
 * position*2 and position*2+1, shown as [主] and [客] text beside a two-part result. For any other
 * gameType each match owns the entry at its own position; the 胆 marker is stripped from it to set
 * the 胆 image, then setBetView turns the remaining digits into 胜, 平 and 负 chips. In both layouts a
 * cancel value of 1 replaces the result with a red 延期.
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
import android.widget.Toast;

import com.prirara.bean.MatchItem;
import com.studio.jframework.widget.flowlayout.FlowLayout;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class ZcMUltipleBetsAdapter extends BaseAdapter {

    private List<MatchItem> list;
    private Context context;
    /**
     * Compared with "82" in getView to choose between the two-entry layout and the one-entry
     * layout.
     */
    private String gameType;
    /**
     * Scratch value holding the bet string of the row being bound, with the 胆 marker removed; each
     * one-entry bind overwrites it.
     */
    private String content;
    /**
     * Bet strings parallel to list: it must hold at least two per match for gameType "82" and one
     * per match otherwise, or get throws IndexOutOfBoundsException.
     */
    private List<String> newBetList;
    private static final String TAG = "ZcMUltipleBetsAdapter";

    public ZcMUltipleBetsAdapter(Context context, List<MatchItem> outlist, List<String> betList, String gametype) {
        this.context = context;
        this.newBetList = betList;
        this.gameType = gametype;
        this.list = outlist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the match.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its views are looked up once; the holder is stored as the tag
        // so recycled rows reuse it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mutiple_bet_zc, parent, false);
            viewHolder.mGameNumTv = (TextView) convertView.findViewById(R.id.item_zc_bet_game_id);
            viewHolder.mHostTeamTv = (TextView) convertView.findViewById(R.id.item_zc_host_game);
            viewHolder.mGustTeamTv = (TextView) convertView.findViewById(R.id.item_zc_gust_game);
            viewHolder.mBetContentFl = (FlowLayout) convertView.findViewById(R.id.item_zc_match_content);
            viewHolder.mGameResutlTv = (TextView) convertView.findViewById(R.id.item_zc_game_result);
            viewHolder.mGameResutlTv2 = (TextView) convertView.findViewById(R.id.item_zc_game_result2);
            viewHolder.mGameDanImg = (ImageView) convertView.findViewById(R.id.item_bet_dan_sure);
            viewHolder.mGameBetJsqTv = (TextView) convertView.findViewById(R.id.item_zc_jqs_game_bet1);
            viewHolder.mGameBetJsqTv2 = (TextView) convertView.findViewById(R.id.item_zc_jqs_game_bet2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MatchItem match = list.get(position);
        List<String> betlist = newBetList;
        if (match != null) {
            // A null mid becomes empty; the mid is what the row shows as its number.
            String mid = match.getMid() != null ? match.getMid() : "";
            if ("82".equals(gameType)) {//显示两个
                viewHolder.mGameResutlTv2.setVisibility(View.VISIBLE);
                // Each match reads two consecutive entries, so position 3 uses entries 6 and 7.
                // Both are later parsed as HTML.
                String betOneInfo = "[主]" + betlist.get(position * 2);
                String betTwoInfo = "[客]" + betlist.get(position * 2 + 1);
                String resultOne = "";
                String resultTwo = "";
                if (match.getResult() != null && !StringUtils.isEmpty(match.getResult())) {
                    // The result must split into exactly two parts: "2,1" gives [主]2 and [客]1,
                    // while any other count of parts leaves both results empty.
                    String[] resStrs = match.getResult().split(",");
                    if (resStrs.length == 2) {
                        resultOne = "[主]" + resStrs[0];
                        resultTwo = "[客]" + resStrs[1];
                    }
                }
                viewHolder.mGameBetJsqTv.setVisibility(View.VISIBLE);
                viewHolder.mGameBetJsqTv2.setVisibility(View.VISIBLE);
                viewHolder.mGameBetJsqTv.setText(Html.fromHtml(betOneInfo));
                viewHolder.mGameBetJsqTv2.setText(Html.fromHtml(betTwoInfo));
                // A cancelled match shows a red 延期 in both result views instead of the split
                // result.
                if (1 == match.getCancel()) {//赛事取消
                    viewHolder.mGameResutlTv.setText(Html.fromHtml("<font color='red'>延期</font>"));
                    viewHolder.mGameResutlTv2.setText(Html.fromHtml("<font color='red'>延期</font>"));
                } else {
                    viewHolder.mGameResutlTv.setText(resultOne);
                    viewHolder.mGameResutlTv2.setText(resultTwo);
                }
            } else {
                // The one-entry layout reads the entry at the row's own position.
                String betInfo = betlist.get(position);
                String result = "";
                if (match.getResult() != null && !StringUtils.isEmpty(match.getResult())) {
                    result = match.getResult();
                }
                LogUtils.d(TAG, "result : " + result);
                // The marker must match this exact HTML text. It is removed so only the bet digits
                // reach setBetView: "31<font color='red'>(胆)</font>" becomes "31" and the tick
                // image is shown.
                if (betInfo.contains("<font color='red'>(胆)</font>")) {
                    content = betInfo.replace("<font color='red'>(胆)</font>", "");
                    viewHolder.mGameDanImg.setImageResource(R.drawable.dan_gou);
                } else {
                    viewHolder.mGameDanImg.setImageResource(R.drawable.dan_cha);
                    content = betInfo;
                }
                LogUtils.d(TAG, "content : " + content);
                // result is never null here, which setBetView's switch on it needs.
                setBetView(viewHolder.mBetContentFl, content, result);
                if (1 == match.getCancel()) {//赛事取消
                    viewHolder.mGameResutlTv.setText(Html.fromHtml("<font color='red'>延期</font>"));
                } else {
                    // A score such as "2,1" is shown as "2:1"; a result without a comma is shown
                    // unchanged.
                    if (result.contains(",")) {
                        String replaceAll = result.replace(",", ":");
                        viewHolder.mGameResutlTv.setText(replaceAll);
                    } else {
                        viewHolder.mGameResutlTv.setText(result);
                    }
                }
            }
            // Made visible for both layouts once the branch-specific text has been set.
            viewHolder.mGameResutlTv.setVisibility(View.VISIBLE);
            viewHolder.mGameNumTv.setText(mid);
            viewHolder.mHostTeamTv.setText(match.getHostName());
            viewHolder.mGustTeamTv.setText(match.getVisitName());
        }
        return convertView;
    }

    /**
     * Rebuilds one row's chips. Three option chips are inflated fresh on every call; mResult
     * chooses which one is highlighted and betInfo chooses which ones are added.
     */
    private void setBetView(FlowLayout contentFl, String betInfo, String mResult) {
        LogUtils.d(TAG, "betInfo : " + betInfo);
        // Clearing first drops the previous row's chips from the recycled layout.
        contentFl.removeAllViews();
        LinearLayout.LayoutParams leParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leParams.setMargins(8, 8, 8, 8);
        //负
        View contentViewNegativ = LayoutInflater.from(context).inflate(R.layout.zc_bet_item, null, false);
        TextView negativTv = (TextView) contentViewNegativ.findViewById(R.id.tv_grid_item);
        negativTv.setText("负");
        negativTv.setGravity(Gravity.CENTER);
        //平
        View contentViewDraw = LayoutInflater.from(context).inflate(R.layout.zc_bet_item, null, false);
        TextView pingTv = (TextView) contentViewDraw.findViewById(R.id.tv_grid_item);
        pingTv.setText("平");
        pingTv.setGravity(Gravity.CENTER);
        //胜
        View contentViewWin = LayoutInflater.from(context).inflate(R.layout.zc_bet_item, null, false);
        TextView winTv = (TextView) contentViewWin.findViewById(R.id.tv_grid_item);
        winTv.setText("胜");
        winTv.setGravity(Gravity.CENTER);
        // Only an exact 胜, 平 or 负 highlights that chip in white on main_color and sets the other
        // two to black on bg_color_bet_item. Any other result, such as "" or a score, leaves all
        // three with the layout's own styling. A null mResult would throw in this switch.
        switch (mResult) {
            case "胜":
                winTv.setTextColor(ContextCompat.getColor(context, com.studio.jframework.R.color.white));
                winTv.setBackgroundResource(R.color.main_color);

                pingTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                pingTv.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color_bet_item));

                negativTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                negativTv.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color_bet_item));
                break;
            case "平":
                pingTv.setTextColor(ContextCompat.getColor(context, com.studio.jframework.R.color.white));
                pingTv.setBackgroundResource(R.color.main_color);

                winTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                winTv.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color_bet_item));

                negativTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                negativTv.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color_bet_item));
                break;
            case "负":

                negativTv.setTextColor(ContextCompat.getColor(context, com.studio.jframework.R.color.white));
                negativTv.setBackgroundResource(R.color.main_color);

                winTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                winTv.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color_bet_item));

                pingTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                pingTv.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color_bet_item));
                break;
            default:
                break;
        }


        // Digits 3, 1 and 0 select 胜, 平 and 负 in any order, and chips are always added in the
        // order 胜, 平, 负: "13" and "31" both give 胜 then 平.
        switch (betInfo) {
            case "3":
                contentFl.addView(winTv, leParams);
                break;
            case "1":
                contentFl.addView(pingTv, leParams);
                break;
            case "0":
                contentFl.addView(negativTv, leParams);
                break;
            case "31":
            case "13":
                contentFl.addView(winTv, leParams);
                contentFl.addView(pingTv, leParams);
                break;
            case "30":
            case "03":
                contentFl.addView(winTv, leParams);
                contentFl.addView(negativTv, leParams);
                break;
            case "10":
            case "01":
                contentFl.addView(pingTv, leParams);
                contentFl.addView(negativTv, leParams);
                break;
            case "310":
            case "103":
            case "130":
            case "013":
            case "301":
            case "031":
                contentFl.addView(winTv, leParams);
                contentFl.addView(pingTv, leParams);
                contentFl.addView(negativTv, leParams);
                break;
            // Any other string, including repeated digits or an empty bet, is shown in a Toast and
            // the area is left empty.
            default:
                Toast.makeText(context, betInfo, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Holds a row's views, found once when the row is inflated and kept in its tag for reuse.
     */
    private class ViewHolder {
        ImageView mGameDanImg;
        TextView mGameNumTv;
        TextView mGameResutlTv;
        TextView mGameResutlTv2;
        TextView mGameBetJsqTv;
        TextView mGameBetJsqTv2;
        TextView mHostTeamTv;
        TextView mGustTeamTv;
        FlowLayout mBetContentFl;
    }
}
