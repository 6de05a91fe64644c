/*
 * Binds matches grouped under header names to an expandable list: groupName supplies the header
 * text and allMatchList, index for index, the matches under each header. Child rows use the same
 * item_list_score layout and state-driven coloring as the flat score list, while follow state
 * comes from markList, a list of round item ids. Checking a heart inserts the match through
 * OperatingDataBases and adds its id to markList, subject to a limit on the stored count;
 * unchecking reverses both. A ScoreLiveActivity host is told through onMarkChange, and when isDone
 * is true the hearts are hidden.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.zzs;
import com.prirara.activity.score.MatchDetailActivity;
import com.prirara.activity.score.ScoreLiveActivity;
import com.prirara.bean.ScoreMatch;
import com.prirara.config.ProtocolConfig;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.ui.PraiseView;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 足球比分 可展开
 *
 */
public class ScoreExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Holds the two text views of one group header row.
     */
    class GroupViewHolder{
        TextView descTv;
        TextView matchNumTv;

    }

    /**
     * Caches the child views of one item_list_score row; fields are reset on each bind because
     * rows are reused.
     */
    class ChildViewHolder{

        TextView nameTv ;
        TextView timeTextView ;
        TextView scoreTv ;
        TextView halfScoreTv ;
        TextView homeTeamTv ;
        TextView visitTeamTv ;
        ImageView shrankImg ;
        ImageView homeImg ;
        ImageView visitImg ;
        TextView statusTv ;
        View contentView ;
        PraiseView praiseView;
    }

    private Context context ;
    private LayoutInflater inflater ;
    /**
     * 全部组名列表
     */
    private ArrayList groupName ;
    /**
     * 全部组内 子列表
     */
    private ArrayList<ArrayList<ScoreMatch>> allMatchList;
    /**
     * Round item ids of followed matches; only membership is checked when rows are bound.
     */
    private List<String> markList;
    /**
     * 服务器当前时间
     */
    private String sysTime ;

    private boolean isBD ;
    /**
     * When true, the follow toggle is hidden on every child row.
     */
    private boolean isDone = false;


    private OperatingDataBases operatingDataBases;

    /**
     * Starts with an empty markList, so every child row shows unchecked until the user follows it.
     */
    public ScoreExpandableAdapter(Context context, ArrayList groupName, ArrayList<ArrayList<ScoreMatch>> allMatchList , String sysTime,boolean isBD , boolean isDone) {
        this.inflater = LayoutInflater.from(context);
        this.context = context ;
        this.groupName =groupName ;
        this.allMatchList =allMatchList ;
        markList = new ArrayList<String>();
        this.sysTime =sysTime ;
        this.isBD = isBD ;
        this.isDone =isDone;
        operatingDataBases = OperatingDataBases.getInstance(context);

    }

    /**
     * Keeps the caller's markList object, which the toggle listener then adds to and removes from,
     * so the caller sees those changes.
     */
    public ScoreExpandableAdapter(Context context, ArrayList groupName, ArrayList<ArrayList<ScoreMatch>> allMatchList,List<String > markList, String sysTime,boolean isBD , boolean isDone) {
        this.inflater = LayoutInflater.from(context);
        this.context = context ;
        this.groupName =groupName ;
        this.allMatchList =allMatchList ;
        this.markList = markList;
        this.sysTime =sysTime ;
        this.isBD = isBD ;
        this.isDone =isDone;
        operatingDataBases = OperatingDataBases.getInstance(context);

    }

    /**
     * Replaces all data, including the follow list, and redraws; isDone is left as it was.
     */
    public void refresh(ArrayList groupName ,ArrayList<ArrayList<ScoreMatch>> allMatchList  , List<String > markList, String sysTime, boolean isBD){

        this.groupName =groupName ;
        this.allMatchList =allMatchList ;
        this.sysTime =sysTime ;
        this.markList = markList;
        this.isBD =isBD;
        notifyDataSetChanged();
    }

    /**
     * Same as the other refresh but starts a fresh, empty follow list, so every row redraws
     * unchecked.
     */
    public void refresh(ArrayList groupName ,ArrayList<ArrayList<ScoreMatch>> allMatchList  , String sysTime, boolean isBD){

        this.groupName =groupName ;
        this.allMatchList =allMatchList ;
        this.sysTime =sysTime ;
        this.markList = new ArrayList<>();
        this.isBD =isBD;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // The group count comes from groupName while children come from allMatchList, so both
        // lists must have the same length.
        return groupName.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return allMatchList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        // Returns the group's match list, not its name.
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
        // Child ids repeat across groups and hasStableIds is false, so the list does not rely on
        // them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; taps are handled by the click listener on contentView
        // instead.
        return false;
    }



    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder =null;
        if(convertView == null){
            holder =new GroupViewHolder();
            convertView =inflater.inflate(R.layout.group_item_score,null);
            holder.descTv =(TextView)convertView.findViewById(R.id.tv_desc);
            holder.matchNumTv=(TextView)convertView.findViewById(R.id.tv_match_num);
            convertView.setTag(holder);
        }else{
            holder =(GroupViewHolder) convertView.getTag();
        }


        // An index error from a groupName and allMatchList length mismatch is caught and printed
        // here rather than thrown.
        try {
            holder.descTv.setText(groupName.get(groupPosition)+"");
            // Shows the group's child count inside the 共…场 template.
            holder.matchNumTv.setText("共"+(allMatchList.get(groupPosition)).size()+"场");
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView ;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ChildViewHolder holder;
        if(convertView == null){
            holder =new ChildViewHolder();
            convertView   = inflater.inflate(R.layout.item_list_score , null);
            holder.nameTv=(TextView) convertView.findViewById(R.id.tv_match_name);
            holder.timeTextView =(TextView) convertView.findViewById(R.id.tv_match_time);
            holder.scoreTv =(TextView) convertView.findViewById(R.id.tv_score);
            holder.halfScoreTv=(TextView) convertView.findViewById(R.id.tv_half_score);
            holder.homeTeamTv=(TextView) convertView.findViewById(R.id.tv_home_team);
            holder.visitTeamTv=(TextView) convertView.findViewById(R.id.tv_visit_team);
            holder.shrankImg =(ImageView) convertView.findViewById(R.id.shrank) ;
            holder.homeImg =(ImageView) convertView.findViewById(R.id.img_home_team) ;
            holder.visitImg =(ImageView) convertView.findViewById(R.id.img_visit_team) ;
            holder.statusTv =(TextView) convertView.findViewById(R.id.tv_match_state) ;
            holder.praiseView =(PraiseView) convertView.findViewById(R.id.praise_view);
            holder.contentView =convertView.findViewById(R.id.ll_content);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.shrankImg.setVisibility(View.GONE);
        // The follow toggle's visibility follows !isDone through ViewUtil.setViewVisible.
        ViewUtil.setViewVisible(!isDone ,holder.praiseView);

        final ScoreMatch match =allMatchList.get(groupPosition).get(childPosition);
        LogUtils.d(zzs.TAG, "match.toString :  " + match.toString());
        // A row counts as followed when any markList entry equals its round item id; the scan is
        // linear, so binding cost grows with the size of markList.
        boolean isMarked = false;
        for (String mark : markList) {
            if (mark.equals(match.getRoundItemId())) {
                isMarked = true;
            }
        }
        holder.praiseView.setChecked(isMarked);

        // Same time slicing as the flat list: characters 5 to 15 here, and 11 to 15 below for the
        // kickoff clock.
        holder.timeTextView.setText(match.getTime().substring(5,16));
        holder.homeTeamTv.setText(match.getHn());
        holder.visitTeamTv.setText(match.getGn());

        /*
             滚球比分 的状态【1=正赛】【2=中场】【3=下半场】。
            */
        int state =match.getState();

        // Status text defaults to getMatchState; only state 0 with type "1" or "3" replaces it.
        String text = "";
        text=match.getMatchState();
        String time ="";

        // For states 0, 1 and 2 the output matches the flat list, though the branch order differs;
        // there is no -1 branch here.
        if(state == 0){
            holder.shrankImg.setVisibility(View.VISIBLE);
            holder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.tv_green));
            holder.scoreTv.setTextColor(ContextCompat.getColor(context,R.color.tv_green));
            // Needs the shrank drawable to be an AnimationDrawable; type "2" stops it again and
            // greys the status.
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.shrankImg.getDrawable();

            animationDrawable.start() ;
            // Types "1" and "3" take their status text from DisplayUtil.getDiffTime of sysTime and
            // getHtime, passing 0 and 45 respectively.
            if("1".equals(match.getType())){
                text = DisplayUtil.getDiffTime(sysTime , match.getHtime(),0) ;
            }else if("2".equals(match.getType())){
                animationDrawable.stop() ;
                holder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.tv_grey));
            }else if("3".equals(match.getType())){
                text =DisplayUtil.getDiffTime(sysTime , match.getHtime(),45) ;
            }

            holder.scoreTv.setText(match.getHsc()+" - " +match.getAsc());
            holder.scoreTv.setVisibility(View.VISIBLE);

        }else if(state ==1){
            holder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.black));
            holder.scoreTv.setTextColor(ContextCompat.getColor(context,R.color.tv_grey));
            holder.scoreTv.setText(match.getTime().substring(11,16));

        }else if(state ==2){
            holder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.tv_grey_light));
            holder.scoreTv.setText(match.getHsc()+" - " +match.getAsc());
            holder.scoreTv.setTextColor(Color.RED);
            holder.scoreTv.setVisibility(View.VISIBLE);

            if (StringUtil.isNotEmpty(match.getHalfsc())) {
                time = "半场 "+DisplayUtil.getLightGreenString(match.getHalfsc()) ;
            }
        }


        // time is empty unless state 2 has a half score, so a reused row loses any old half-score
        // line.
        holder.halfScoreTv.setText(Html.fromHtml(time));
        holder.statusTv.setText(text);
        holder.nameTv.setText(match.getJn()+"  "+match.getLn());

        Picasso.with(context).load(ProtocolConfig.getTeamImg(match.getHid())).placeholder(R.drawable.ic_football_default).error(R.drawable.ic_football_default).into(holder.homeImg);
        Picasso.with(context).load(ProtocolConfig.getTeamImg(match.getGid())).placeholder(R.drawable.ic_football_default).error(R.drawable.ic_football_default).into(holder.visitImg);

        final ChildViewHolder finalHolder = holder;
        // Each bind attaches a new listener that captures this row's match and holder.
        holder.praiseView.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked(boolean isChecked) {
                if (isChecked) {

                    // Limit check against the stored follow list: with 7 entries stored, the size
                    // test is false and the eighth insert goes ahead; with 8 stored, it is true,
                    // so the heart is set back to unchecked and a toast is shown, capping this
                    // path at 8 stored entries.
                    if (operatingDataBases.getZqbfMarkList(isBD).size()>7) {

                        finalHolder.praiseView.setChecked(false);
                        Toast.makeText(context, "单赛种比赛关注条数不能超过8条！", Toast.LENGTH_SHORT).show();

                    }else {

                        operatingDataBases.insertZqbfInfo(match,isBD);
                        // The local markList is kept in step with the database so a redraw of this
                        // row shows it as followed.
                        markList.add(match.getRoundItemId());
                        if(context instanceof ScoreLiveActivity){
                            ((ScoreLiveActivity) context).onMarkChange();
                        }

                    }
                    // This log line runs even when the limit blocked the insert.
                    DebugLogUtil.e("插入足球比分数据");
                } else {
                    // List.remove(Object) drops only the first equal id; the stored row is then
                    // deleted by the same id.
                    markList.remove(match.getRoundItemId());
                    operatingDataBases.deleteZqbfInfo(match.getRoundItemId(), isBD);
                    DebugLogUtil.e("删除足球比分数据");

                    if(context instanceof ScoreLiveActivity){
                        ((ScoreLiveActivity) context).onMarkChange();
                    }
                }

            }
        });
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the detail screen with the same three extras as the flat list.
                Intent intent = new Intent(context , MatchDetailActivity.class);
                intent.putExtra("key_matchId" ,match.getRoundItemId());
                intent.putExtra("key_matchTime" ,match.getTime());
                intent.putExtra("isBD", isBD);
                context.startActivity(intent);
            }
        });

        return convertView ;
    }
}
