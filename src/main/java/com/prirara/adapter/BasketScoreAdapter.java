/*
 * Renders the basketball score list and wires each row to follow/unfollow and to detail
 * navigation. getView picks colours, score text and the live animation from the match's status
 * code, then sets the status text, which the live branch may have extended. Toggling the praise
 * view writes the match to OperatingDataBases or deletes it from there; unchecking also removes
 * the match from this adapter's list, and a hosting ScoreLiveActivity is told to refresh. Tapping
 * a row starts BasketballDetailActivity with the match id and expect value.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.activity.score.BasketballDetailActivity;
import com.prirara.activity.score.ScoreLiveActivity;
import com.prirara.bean.BasketScoreMatch;
import com.prirara.config.ProtocolConfig;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.ui.PraiseView;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 篮球比赛
 */
public class BasketScoreAdapter extends BaseAdapter {
    private Context context;

    /**
     * The same list object the caller passed in, so removals made when a match is unfollowed are
     * visible to the caller too.
     */
    private ArrayList<BasketScoreMatch> basketballMatches;

    public BasketScoreAdapter(Context context, ArrayList<BasketScoreMatch>
    basketballMatches) {
        this.context = context;
        this.basketballMatches = basketballMatches;
    }

    /**
     * A null list is ignored and the current rows stay.
     */
    public void refresh(ArrayList<BasketScoreMatch> basketballMatches) {
        if (basketballMatches != null) {
            this.basketballMatches = basketballMatches;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return basketballMatches.size();
    }

    @Override
    public Object getItem(int i) {
        return basketballMatches.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_list_score,
                    null);
            holder.nameTv = (TextView) view.findViewById(R.id.tv_match_name);
            holder.timeTextView = (TextView) view.findViewById(R.id.tv_match_time);
            holder.scoreTv = (TextView) view.findViewById(R.id.tv_score);
            holder.homeTeamTv = (TextView) view.findViewById(R.id.tv_home_team);
            holder.visitTeamTv = (TextView) view.findViewById(R.id.tv_visit_team);
            holder.shrankImg = (ImageView) view.findViewById(R.id.shrank);
            holder.homeImg = (ImageView) view.findViewById(R.id.img_home_team);
            holder.visitImg = (ImageView) view.findViewById(R.id.img_visit_team);
            holder.statusTv = (TextView) view.findViewById(R.id.tv_match_state);
            holder.praiseView = (PraiseView) view.findViewById(R.id.praise_view);
            holder.contentView = view.findViewById(R.id.ll_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //设置默认隐藏动画
        holder.shrankImg.setVisibility(View.GONE);
        // Every bind resets the praise view to checked before this position's listener is attached
        // below.
        holder.praiseView.setChecked(true);

        final BasketScoreMatch match = basketballMatches.get(i);
        holder.nameTv.setText(match.getJcn() + "  " + match.getMn());
        holder.timeTextView.setText(match.getMtime());
        holder.homeTeamTv.setText(match.getGn());
        holder.visitTeamTv.setText(match.getHn());

        // Only codes -1, 0, 1 and 2 are handled; any other code leaves the score text, its colour
        // and the status colour as the recycled row had them.
        int status = match.getStatusCode();
        String matchStatus = match.getMatchStatus();

        DebugLogUtil.e(status + "");
        DebugLogUtil.e(matchStatus);
        // Code -1: the score slot shows the match time in grey, and the status uses the main
        // colour.
        if (status == -1) {
            holder.shrankImg.setVisibility(View.GONE);
            holder.statusTv.setTextColor(ContextCompat.getColor(context, R.color
                    .main_color));
            holder.scoreTv.setTextColor(ContextCompat.getColor(context, R.color
                    .tv_grey));
            holder.scoreTv.setText(match.getMtime());

        } else if (status == 0) {
            // Code 0: the animated image is shown, and the score slot shows the current score in
            // green.
            holder.shrankImg.setVisibility(View.VISIBLE);
            // The image's drawable must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) holder
                    .shrankImg.getDrawable();
            //状态为30和32两种情况不动画
            if (match.getStatus().equals("30") || match.getStatus().equals("32")) {
                animationDrawable.stop();
            } else {
                animationDrawable.start();
            }
            holder.statusTv.setTextColor(ContextCompat.getColor(context, R.color
                    .tv_green));
            holder.scoreTv.setTextColor(ContextCompat.getColor(context, R.color
                    .tv_green));
            // For example, gsc 88 and hsc 90 give "88 - 90".
            holder.scoreTv.setText(match.getGsc() + " - " + match.getHsc());
            holder.scoreTv.setVisibility(View.VISIBLE);
            // The down value is appended after three spaces unless it is empty or the literal
            // string "null"; the status text is set only after this whole chain.
            if (StringUtil.isNotEmpty(match.getDown()) && !match.getDown().equals
                    ("null")) {
                matchStatus = matchStatus + "   " + match.getDown();
            }
        } else if (status == 1) {
            // Code 1: as with -1, the match time fills the score slot, but the status text is
            // black and the image stays hidden from the reset above.
            holder.statusTv.setTextColor(ContextCompat.getColor(context, R.color
                    .black));
            holder.scoreTv.setTextColor(ContextCompat.getColor(context, R.color
                    .tv_grey));
            holder.scoreTv.setText(match.getMtime());
        } else if (status == 2) {
            // Code 2: the score is shown in red and the status in light grey.
            holder.statusTv.setTextColor(ContextCompat.getColor(context, R.color.tv_grey_light));
            holder.scoreTv.setText(match.getGsc() + " - " + match.getHsc());
            holder.scoreTv.setTextColor(Color.RED);
            holder.scoreTv.setVisibility(View.VISIBLE);
        }

        // Each bind replaces the old listener with a new one that captures this row's match and
        // index.
        holder.praiseView.setOnPraisCheckedListener(new PraiseView
                .OnPraisCheckedListener() {
            @Override
            public void onPraisChecked(boolean checked) {
                OperatingDataBases operatingDataBases = OperatingDataBases
                        .getInstance(context);
                if (checked) {
                    //关注赛事
                    operatingDataBases.insertLqbfInfo(match);
                } else {
                    //取消关注
                    operatingDataBases.deleteLqbfInfo(match.getZid());
                    // The entry is removed by the index captured at bind time;
                    // notifyDataSetChanged then rebinds, so the following rows move up one place.
                    basketballMatches.remove(i);
                    notifyDataSetChanged();
                }

                //通知刷新
                if (context instanceof ScoreLiveActivity) {
                    ((ScoreLiveActivity) context).onMarkChange();
                }
                // The whole followed-match list is read from the database only to log its size.
                DebugLogUtil.e("关注的篮球比赛的数量 --》 " + operatingDataBases
                        .getLqbfInfoList().size());
            }
        });

        // Set after the status branches so the down value appended under code 0 is included.
        holder.statusTv.setText(matchStatus);

        // Picasso shows the default basketball image while loading and on failure; the gfn team
        // image goes to homeImg and the hfn image to visitImg.
        Picasso.with(context).load(ProtocolConfig.getLqTeamImg(match.getGfn()))
                .placeholder(R.drawable.ic_basketball_default)
                .error(R.drawable.ic_basketball_default).into(holder
                .homeImg);
        Picasso.with(context).load(ProtocolConfig.getLqTeamImg(match.getHfn()))
                .placeholder(R.drawable.ic_basketball_default)
                .error(R.drawable.ic_basketball_default).into(holder
                .visitImg);

        // A tap opens the detail screen, passing zid as match_id and the expect value as match_qc.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BasketballDetailActivity
                        .class);
                intent.putExtra("match_id", match.getZid());
                intent.putExtra("match_qc", match.getExpect());
                context.startActivity(intent);
            }
        });

        return view;
    }


    class ViewHolder {
        TextView nameTv;
        TextView timeTextView;
        TextView scoreTv;
        TextView homeTeamTv;
        TextView visitTeamTv;
        TextView statusTv;
        ImageView shrankImg;
        ImageView homeImg;
        ImageView visitImg;
        PraiseView praiseView;
        View contentView;
    }
}
