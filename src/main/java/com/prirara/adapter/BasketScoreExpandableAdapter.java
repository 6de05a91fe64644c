/*
 * Binds basketball matches, grouped under header labels, to an expandable list whose child rows
 * show teams, score, live status and a follow toggle. Callers hand in parallel lists: group
 * labels, and for each group a list of matches. The followed-match id list is read when each row
 * is drawn and changed in place when the user toggles a row. Each toggle also updates the database
 * and notifies the hosting ScoreLiveActivity, while a row tap opens BasketballDetailActivity.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.activity.score.BasketballDetailActivity;
import com.prirara.activity.score.ScoreLiveActivity;
import com.prirara.bean.BasketScoreMatch;
import com.prirara.config.ProtocolConfig;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.ui.PraiseView;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球比分适配器
 */
public class BasketScoreExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Database helper that stores followed matches; getLqbfMarkList's size decides whether another
     * follow is allowed.
     */
    private OperatingDataBases operatingDataBases;
    /**
     * Labels for each group, matched by index to the entries of allMatchList; its size alone gives
     * the group count.
     */
    private ArrayList groupName;
    private ArrayList<ArrayList<BasketScoreMatch>> allMatchList;

    /**
     * When true the follow toggle is hidden on every child row.
     */
    private boolean isDone = false;
    /**
     * Matched against each match's getZid to pre-check the toggle; the adapter adds and removes
     * ids in this same list object, so a list passed in by the caller sees those changes.
     */
    private List<String> markList;// 用户关注的比赛列表

    /**
     * @param isDone       是否结束
     */
    public BasketScoreExpandableAdapter(Context context, ArrayList groupName, ArrayList<ArrayList<BasketScoreMatch>> allMatchList, List<String> markList, boolean isDone) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.groupName = groupName;
        this.allMatchList = allMatchList;
        this.markList = markList;
        this.isDone = isDone;
        operatingDataBases = OperatingDataBases.getInstance(context);
    }

    public BasketScoreExpandableAdapter(Context context, ArrayList groupName, ArrayList<ArrayList<BasketScoreMatch>> list, boolean isDone) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.groupName = groupName;
        this.allMatchList = list;
        // A new empty list, so no row starts out followed and toggles have somewhere to record
        // ids.
        this.markList = new ArrayList<>();
        this.isDone = isDone;
        operatingDataBases = OperatingDataBases.getInstance(context);
    }

    /**
     * Replaces all three references, not their contents, then redraws; the given markList becomes
     * the one later toggles change.
     */
    public void refresh(ArrayList groupName, ArrayList<ArrayList<BasketScoreMatch>> list, List<String> markList) {
        this.groupName = groupName;
        this.allMatchList = list;
        this.markList = markList;
        this.notifyDataSetChanged();
    }

    public void refresh(ArrayList groupName, ArrayList<ArrayList<BasketScoreMatch>> list) {
        this.groupName = groupName;
        this.allMatchList = list;
        // Drops the followed ids, so after this refresh every row draws unchecked until toggled
        // again.
        this.markList = new ArrayList<>();
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // The count comes from groupName, while children come from allMatchList, so the two lists
        // must be the same length or child lookups go out of range.
        return groupName.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return allMatchList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's match list, not its label.
        return allMatchList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return allMatchList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within one group; two groups both produce 0 for their first child, which is
        // allowed since hasStableIds is false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.group_item_score, null);
            groupViewHolder.descTv = (TextView) convertView.findViewById(R.id.tv_desc);
            groupViewHolder.matchNumTv = (TextView) convertView.findViewById(R.id.tv_match_num);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Binds only when allMatchList has this index; a shorter match list leaves a recycled
        // header showing its old text.
        if (allMatchList.size() > groupPosition) {
            groupViewHolder.descTv.setText(groupName.get(groupPosition) + "");
            groupViewHolder.matchNumTv.setText("共" + allMatchList.get(groupPosition).size() + "场");
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder ;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_list_score, null);
            childViewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_match_name);
            childViewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_match_time);
            childViewHolder.scoreTv = (TextView) convertView.findViewById(R.id.tv_score);
            childViewHolder.homeTeamTv = (TextView) convertView.findViewById(R.id.tv_home_team);
            childViewHolder.visitTeamTv = (TextView) convertView.findViewById(R.id.tv_visit_team);
            childViewHolder.shrankImg = (ImageView) convertView.findViewById(R.id.shrank);
            childViewHolder.homeImg = (ImageView) convertView.findViewById(R.id.img_home_team);
            childViewHolder.visitImg = (ImageView) convertView.findViewById(R.id.img_visit_team);
            childViewHolder.statusTv = (TextView) convertView.findViewById(R.id.tv_match_state);
            childViewHolder.praiseView = (PraiseView) convertView.findViewById(R.id.praise_view);
            childViewHolder.contentView = convertView.findViewById(R.id.ll_content);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Reset first because rows are recycled; only status 0 below makes the indicator visible
        // again.
        childViewHolder.shrankImg.setVisibility(View.GONE);
        ViewUtil.setViewVisible(!isDone, childViewHolder.praiseView);
        final BasketScoreMatch match = allMatchList.get(groupPosition).get(childPosition);
        boolean isMarked = false;//  是否被关注过的比赛
        // Scans the whole list, so duplicate ids give the same result; an empty list leaves the
        // row unchecked.
        for (String mark : markList) {
            if (mark.equals(match.getZid())) {
                isMarked = true;
            }
        }
        childViewHolder.praiseView.setChecked(isMarked);
        childViewHolder.nameTv.setText(match.getJcn() + "  " + match.getMn());
        childViewHolder.timeTextView.setText(match.getMtime());
        // The home-team slot shows getGn and the home logo comes from getGfn, while the score
        // below puts getGsc first, keeping name, logo and score on the same side.
        childViewHolder.homeTeamTv.setText(match.getGn());
        childViewHolder.visitTeamTv.setText(match.getHn());
        int status = match.getStatusCode();
        String desc = match.getMatchStatus();
        // Status 0 shows a green live score with the indicator; its animation is stopped for
        // getStatus "30" or "32" and running for any other value.
        if (status == 0) {
            childViewHolder.shrankImg.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) childViewHolder.shrankImg.getDrawable();
            if (match.getStatus().equals("30") || match.getStatus().equals("32")) {
                animationDrawable.stop();
            } else {
                animationDrawable.start();
            }
            childViewHolder.statusTv.setTextColor(ContextCompat.getColor(context, R.color.tv_green));
            childViewHolder.scoreTv.setTextColor(ContextCompat.getColor(context, R.color.tv_green));
            childViewHolder.scoreTv.setText(match.getGsc() + " - " + match.getHsc());
            childViewHolder.scoreTv.setVisibility(View.VISIBLE);
            // The extra text is appended only when it is non-empty and not the literal string
            // "null", e.g. desc "Q2" with down "05:12" gives "Q2   05:12".
            if (StringUtil.isNotEmpty(match.getDown()) && !match.getDown().equals("null")) {
                desc = desc + "   " + match.getDown();
            }
        } else if (status == 1) {
            childViewHolder.statusTv.setTextColor(ContextCompat.getColor(context, R.color.black));
            childViewHolder.scoreTv.setTextColor(ContextCompat.getColor(context, R.color.tv_grey));
            childViewHolder.scoreTv.setText(match.getMtime());
        } else if (status == 2) {
            childViewHolder.statusTv.setTextColor(ContextCompat.getColor(context, R.color.tv_grey_light));
            childViewHolder.scoreTv.setText(match.getGsc() + " - " + match.getHsc());
            childViewHolder.scoreTv.setTextColor(Color.RED);
            childViewHolder.scoreTv.setVisibility(View.VISIBLE);
        }
        childViewHolder.statusTv.setText(desc);
        // The default basketball icon covers both loading and failure, so a recycled row never
        // keeps the previous row's logo while the new one loads.
        Picasso.with(context).load(ProtocolConfig.getLqTeamImg(match.getGfn()))
                .placeholder(R.drawable.ic_basketball_default)
                .error(R.drawable.ic_basketball_default)
                .into(childViewHolder.homeImg);

        Picasso.with(context).load(ProtocolConfig.getLqTeamImg(match.getHfn()))
                .placeholder(R.drawable.ic_basketball_default)
                .error(R.drawable.ic_basketball_default)
                .into(childViewHolder.visitImg);

        final ChildViewHolder finalHolder = childViewHolder;
        // Set anew on every bind so the listener holds this row's match; a recycled view would
        // otherwise act on the match it showed before.
        childViewHolder.praiseView.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked(boolean isChecked) {
                // With 7 stored the check 7 > 7 fails and the insert makes 8; a later attempt sees
                // 8 > 7, unchecks the toggle and shows the toast, so at most 8 are stored.
                if (isChecked) {
                    // 当前比赛被选中 存入数据库
                    // 保存比赛到数据库

                    if (operatingDataBases.getLqbfMarkList().size() > 7) {
                        finalHolder.praiseView.setChecked(false);
                        Toast.makeText(context, "单赛种比赛关注条数不能超过8条！", Toast.LENGTH_SHORT).show();
                    } else {
                        operatingDataBases.insertLqbfInfo(match);
                        // Keeps the in-memory list in step with the database so rows redrawn later
                        // show the new state without a reload.
                        markList.add(match.getZid());
                        if (context instanceof ScoreLiveActivity) {
                            ((ScoreLiveActivity) context).onMarkChange();
                        }
                    }
                } else {

                    // remove(Object) takes out the first equal id only, and does nothing if the id
                    // is absent.
                    markList.remove(match.getZid());

                    operatingDataBases.deleteLqbfInfo(match.getZid());
                    if (context instanceof ScoreLiveActivity) {
                        ((ScoreLiveActivity) context).onMarkChange();
                    }
                }
                // Logs the stored count after either branch.
                DebugLogUtil.e("关注的篮球比赛的数量 --》 " + operatingDataBases.getLqbfInfoList().size());
            }
        });

        //比赛详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the match id and getExpect under the keys "match_id" and
                // "match_qc".
                Intent intent = new Intent(context, BasketballDetailActivity.class);
                intent.putExtra("match_id", match.getZid());
                intent.putExtra("match_qc", match.getExpect());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child clicks are handled by the row's own click listener set in getChildView rather than
        // through the list's selection.
        return false;
    }

    class GroupViewHolder {
        TextView descTv;
        TextView matchNumTv;
    }

    class ChildViewHolder {
        View contentView;
        TextView homeTeamTv;
        TextView scoreTv;
        TextView statusTv;
        TextView visitTeamTv;
        TextView timeTextView;
        TextView nameTv;
        ImageView shrankImg;
        ImageView homeImg;
        ImageView visitImg;
        PraiseView praiseView;
    }
}
