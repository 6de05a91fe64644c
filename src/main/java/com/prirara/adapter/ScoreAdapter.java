/*
 * Binds a flat, sorted list of ScoreMatch rows to the item_list_score layout, one row per match,
 * and lets the user toggle a match's follow state or open its detail screen. Each list passed in
 * is sorted in place with Collections.sort, so row order follows ScoreMatch's own ordering.
 * getView picks colors, score text and the status line from the match's state and, for state 0,
 * from its type, using sysTime to compute the status text. The heart toggle writes through the
 * shared OperatingDataBases instance and, when the host is a ScoreLiveActivity, calls its
 * onMarkChange. loadDataFromNet and parseData refetch one match on a worker thread and post the
 * result back through handler.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.activity.score.MatchDetailActivity;
import com.prirara.activity.score.ScoreLiveActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.ScoreMatch;
import com.prirara.config.ProtocolConfig;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.MatchProtocal;
import com.prirara.ui.PraiseView;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 足球比分 普通列表适配器
 *
 */
public class ScoreAdapter extends BaseAdapter {

    /**
     * Backing rows; the unfollow handler in getView removes entries from this same list object, so
     * a caller that keeps a reference sees those removals too.
     */
    private List<ScoreMatch> scores;
    /**
     * 服务器当前时间
     */
    private String sysTime ;
    private Context context;
    /**
     * Never changes after construction; it is passed to each database call and to the detail
     * screen as the isBD extra.
     */
    private boolean isBd;
    /**
     * Created on the thread that builds the adapter, so it posts to that thread's looper;
     * loadDataFromNet relies on this to update views on the main thread when the adapter is built
     * there.
     */
    private Handler handler =new Handler();

    private OperatingDataBases operatingDataBases;

    /**
     * Requires a non-null list: it is sorted in place before being kept, so the caller's list
     * order changes too.
     */
    public ScoreAdapter(Context context, List<ScoreMatch> scores, String sysTime , boolean isBd) {
        operatingDataBases = OperatingDataBases.getInstance(context);
        this.context = context;
        Collections.sort(scores);
        this.scores = scores;
        this.sysTime =sysTime;
        this.isBd = isBd ;
    }

    /**
     * A null list is ignored entirely, leaving both the old rows and the old sysTime in place;
     * otherwise the new list is sorted in place and the view is redrawn.
     */
    public void refresh(String time,ArrayList<ScoreMatch> scores){
        if(scores != null){
            Collections.sort(scores);
            this.scores =scores;
            this.sysTime =time;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot, not the match, once unfollowing removes a
        // row.
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder ;
        // Holder pattern: views are looked up once per inflated row and cached in the tag, so
        // every field below must be reset on each bind because a reused row still carries the
        // previous match's values.
        if(convertView == null){
            holder =new ViewHolder();
            convertView   = LayoutInflater.from(context).inflate(R.layout.item_list_score , null);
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
            holder = (ViewHolder) convertView.getTag();
        }
        final ScoreMatch match =scores.get(position);
        // Hidden first so a reused row that showed the live icon loses it; only state 0 turns it
        // back on.
        holder.shrankImg.setVisibility(View.GONE);
        // Every row in this adapter starts out checked, so the first toggle a user makes on a row
        // is an unfollow.
        holder.praiseView.setChecked(true);
        // Keeps characters 5 through 15 of the time string; for a value laid out as yyyy-MM-dd
        // HH:mm:ss this yields MM-dd HH:mm, and a string shorter than 16 characters throws.
        holder.timeTextView.setText(match.getTime().substring(5,16));
        holder.homeTeamTv.setText(match.getHn());
        holder.visitTeamTv.setText(match.getGn());
        // Both crests load asynchronously through Picasso; the default football drawable shows
        // while loading and if the load fails.
        Picasso.with(context).load(ProtocolConfig.getTeamImg(match.getHid())).placeholder(R.drawable.ic_football_default).error(R.drawable.ic_football_default).into(holder.homeImg);
        Picasso.with(context).load(ProtocolConfig.getTeamImg(match.getGid())).placeholder(R.drawable.ic_football_default).error(R.drawable.ic_football_default).into(holder.visitImg);

        // A new listener is attached on each bind so the captured match and position belong to the
        // row now shown.
        holder.praiseView.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked(boolean isChecked) {
                if (isChecked) {
                    operatingDataBases.insertZqbfInfo(match,isBd);
                    DebugLogUtil.e("插入足球比分数据");
                } else {
                    // Unchecking deletes the stored row by its round item id, then removes the
                    // entry at the captured position from scores and redraws, so the match
                    // disappears from this list at once.
                    operatingDataBases.deleteZqbfInfo(match.getRoundItemId(), isBd );
                    scores.remove(position);
                    notifyDataSetChanged();
                    DebugLogUtil.e("删除足球比分数据");
                }

                // Lets the hosting live-score screen react to the change in followed matches; any
                // other host is not notified.
                if(context instanceof ScoreLiveActivity){
                    ((ScoreLiveActivity) context).onMarkChange();
                }

                DebugLogUtil.e("关注的足球比赛的数量 --》 " + operatingDataBases.getZqbfInfoList(isBd).size());
            }
        });
        // 跳转到详情页面
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The detail screen receives the round item id, the raw time string and the isBD
                // flag under these three keys.
                Intent intent = new Intent(context , MatchDetailActivity.class);
                intent.putExtra("key_matchId" ,match.getRoundItemId());
                intent.putExtra("key_matchTime" ,match.getTime());
                intent.putExtra("isBD", isBd);
                context.startActivity(intent);
            }
        });


        // Branches on states 2, -1, 0 and 1; any other value gets only the getMatchState text and
        // the league line set below.
        int state =match.getState();
        // time feeds halfScoreTv; it stays empty unless state 2 has a non-empty half score, so
        // Html.fromHtml of an empty string clears that field on reused rows.
        String text =match.getMatchState(),time ="";
          /*
             滚球比分 的状态【1=正赛】【2=中场】【3=下半场】。
            */
        if(state == 2){
            // State 2 shows the score in red and, when getHalfsc is non-empty, a half-score line
            // built by DisplayUtil.getLightGreenString and rendered as HTML below.
            holder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.tv_grey_light));
            holder.scoreTv.setText(match.getHsc()+" - " +match.getAsc());
            holder.scoreTv.setTextColor(Color.RED);
            holder.scoreTv.setVisibility(View.VISIBLE);
            text=match.getMatchState();

            if (StringUtil.isNotEmpty(match.getHalfsc())) {
                time = "半场 "+DisplayUtil.getLightGreenString(match.getHalfsc()) ;
            }


        }else if(state == -1){
            // State -1 shows the kickoff clock, characters 11 to 15 of the time (HH:mm in the
            // layout above), in place of a score.
            holder.shrankImg.setVisibility(View.GONE);
            holder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.main_color));
            holder.scoreTv.setTextColor(ContextCompat.getColor(context,R.color.tv_grey));
            holder.scoreTv.setText(match.getTime().substring(11,16));
            text=match.getMatchState();
        }else if(state == 0){

            holder.shrankImg.setVisibility(View.VISIBLE);
            holder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.tv_green));
            holder.scoreTv.setTextColor(ContextCompat.getColor(context,R.color.tv_green));
            text=match.getMatchState();
            // The cast needs the shrank image's drawable to be an AnimationDrawable; it is started
            // here and stopped again for type "2".
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.shrankImg.getDrawable();

            animationDrawable.start() ;
            // For types "1" and "3" the status text is replaced by DisplayUtil.getDiffTime of
            // sysTime and getHtime, with 0 and 45 as the third argument; type "2" keeps
            // getMatchState but stops the animation and greys the status.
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
            // State 1 shows the kickoff clock in grey with black status text.
            holder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.black));
            holder.scoreTv.setTextColor(ContextCompat.getColor(context,R.color.tv_grey));
            holder.scoreTv.setText(match.getTime().substring(11,16));
            text=match.getMatchState();
        }


        holder.statusTv.setText(text);
        // The league line joins getJn and getLn with two spaces.
        holder.nameTv.setText(match.getJn()+"  "+match.getLn());
        holder.halfScoreTv.setText(Html.fromHtml(time));

        return convertView;
    }

    /**
     * Fetches one match on a new thread through MatchProtocal.getVsInfo; only a response with code
     * 0 is parsed, and view changes are posted through handler so they run on its thread rather
     * than the worker.
     */
    private void loadDataFromNet(final ViewHolder holder ,final ScoreMatch match){

        new Thread(new Runnable() {
            @Override
            public void run() {

                NetDataBean bean   = MatchProtocal.getInstance().getVsInfo( match.getRoundItemId(), isBd);
                if(bean.getCode() == 0){

                    // A code-0 response carries the XML as its data object; parseData mutates
                    // match in place and returns it, so matchTemp is the same object as match.
                    String xml =(String)bean.getData();

                    final  ScoreMatch matchTemp =parseData(xml , match);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Only states 0 and 1 change the row here; for type "1" the running
                            // time is computed from getTime, whereas getView uses getHtime.
                            int state =matchTemp.getState();
                            String text =matchTemp.getMatchState();
                            if(state == 0){
                                holder.shrankImg.setVisibility(View.VISIBLE);
                                AnimationDrawable animationDrawable = (AnimationDrawable) holder.shrankImg.getDrawable();
                                animationDrawable.start() ;
                                if("1".equals(matchTemp.getType())){
                                    text = DisplayUtil.getDiffTime(sysTime , matchTemp.getTime(),0) ;
                                }else if("3".equals(match.getType())){
                                    text = DisplayUtil.getDiffTime(sysTime , matchTemp.getHtime(),45) ;
                                }
                                holder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.tv_green));
                                holder.scoreTv.setTextColor(ContextCompat.getColor(context,R.color.tv_green));

                                holder.scoreTv.setText(matchTemp.getHsc()+" - " +matchTemp.getAsc());
                                holder.scoreTv.setVisibility(View.VISIBLE);

                            }else if(state ==1){
                                holder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.black));
                                holder.scoreTv.setTextColor(ContextCompat.getColor(context,R.color.tv_grey));
                                holder.scoreTv.setText(matchTemp.getTime().substring(11,16));

                            }
                            holder.statusTv.setText(text);

                        }
                    });

                }
            }
        }).start();

    }


    /**
     * Copies attributes from each row start tag into match, overwrites sysTime with serverTime and
     * writes match back through updateZqbfInfo; with several row tags the last one wins. Any
     * exception is printed, and the match, possibly partly updated, is still returned.
     */
    private ScoreMatch parseData(String xml ,  ScoreMatch match) {

        try {
            InputStream xmlIs = InternetUtil.getStringStream(xml);
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
            xmlPullParser.setInput(xmlIs, "UTF-8");
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events, so the row test below is false for them.
                String nodeName = xmlPullParser.getName();

                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        if ("row".equals(nodeName)) {
                            // getAttributeValue returns null for an absent attribute, so a row
                            // without serverTime sets sysTime to null.
                            sysTime = xmlPullParser.getAttributeValue(null,"serverTime");
                            match.setTime(xmlPullParser.getAttributeValue(null,"time"));
                            match.setHtime(xmlPullParser.getAttributeValue(null,"htime"));
                            match.setType(xmlPullParser.getAttributeValue(null,"type"));
                            match.setHsc(xmlPullParser.getAttributeValue(null,"hsc"));
                            match.setAsc(xmlPullParser.getAttributeValue(null,"asc"));
                            operatingDataBases.updateZqbfInfo(match, match.getRoundItemId(), isBd);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return match;
    }



    /**
     * Caches the child views of one inflated item_list_score row so getView skips repeated
     * findViewById calls.
     */
    class ViewHolder{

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
        PraiseView praiseView;
        View contentView;

    }
}
