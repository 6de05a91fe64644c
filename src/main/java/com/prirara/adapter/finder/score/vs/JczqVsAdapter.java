/*
 * Builds an ExpandableListView with four fixed sections for one football pairing: standings,
 * head-to-head, recent form and upcoming fixtures. Each section holds a single composite child
 * view. getGroupView shows the section title from titlelist. getChildView picks a builder by group
 * position; each builder inflates a fresh layout, binds its widgets into a holder class, then
 * fills it from lists passed in through the constructor and refresh(). The head-to-head and
 * recent-form fillers share instance counter fields: row helpers increment them, the caller prints
 * them into summary texts and then zeroes them before the next column or render. An exception
 * inside a filler switches that child to its no-data panel.
 */
package com.prirara.adapter.finder.score.vs;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirara.bean.finder.score.vs.VsCommingBean;
import com.prirara.bean.finder.score.vs.VsCreditinfoBean;
import com.prirara.bean.finder.score.vs.VsMatchBean;
import com.prirara.bean.finder.score.vs.VsMatchNearBean;
import com.prirara.ui.dialog.base.BaseDialog;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every child view is rebuilt on each getChildView call, so widgets, radio listeners and holders
 * live only as long as one rendered child. The state kept between renders is the data lists, the
 * two team name strings and the tally counters, which are zeroed after each use.
 */
public class JczqVsAdapter extends BaseExpandableListAdapter {

    /**
     * Used for every inflate and color lookup; it is assigned in the constructor after refresh(),
     * which does not read it.
     */
    private Context context;
    /**
     * Standings source. setSourceView renders only when it holds exactly two entries: index 0 in
     * the first team's slots and index 1 in the second's.
     */
    private List<VsCreditinfoBean> vsCreditinfoBeanList;
    /**
     * Raw comma-separated records of the first standings entry (from getAll, getGuest and
     * getHost). They are overwritten on each setSourceView call and read only there, for splitting
     * and logging.
     */
    private String all;
    private String guest;
    private String host;
    /**
     * Group titles. Their order fixes group positions 0 to 3, which getChild and getChildView map
     * with the same numbers, and their count is the group count.
     */
    private List<String> titlelist = new ArrayList<>();
    /**
     * Returned by getChild for group 1. The head-to-head view itself is drawn from
     * vsMatchNearList.
     */
    public List<VsMatchBean> vsMatchList = new ArrayList<>();
    /**
     * Drawn by the head-to-head child through getHistoryView and returned by getChild for group 2.
     * Only the constructor or a direct assignment sets it, since refresh() leaves it alone.
     */
    public List<VsMatchNearBean> vsMatchNearList = new ArrayList<>();
    /**
     * Returned by getChild for group 3 and for any position past it. The fixtures view reads
     * hostCommingList and guestCommingList instead.
     */
    public List<VsCommingBean> vsCommingList = new ArrayList<>();
    /**
     * Upcoming fixtures for the first and second column of the fixtures child. setFutureView shows
     * the no-data panel unless both are non-empty.
     */
    List<VsCommingBean> hostCommingList = new ArrayList<>();
    List<VsCommingBean> guestCommingList = new ArrayList<>();
    /**
     * Recent matches for the first and second column of the recent-form child. guestLis keeps its
     * spelling, and refresh() assigns it through the qualified JczqVsAdapter.this form.
     */
    List<VsMatchBean> hostList = new ArrayList<>();
    List<VsMatchBean> guestLis = new ArrayList<>();

    /**
     * Head-to-head tallies. initItem increments them row by row relative to the hostTeam field.
     * setHistoryView prints historyWin, historyPing and historyFu, then resetHistoryTallies zeroes
     * all six.
     */
    int historyWin = 0;
    int historyPing = 0;
    int historyFu = 0;
    int historyZhuWin = 0;
    int historyZhuPing = 0;
    int historyZhuFu = 0;
    /**
     * Recent-form tallies shared by both columns. initNearItem and initNearHostItem increment
     * them; setNearView or a radio listener prints them and then calls resetNearTallies. nearZhu*
     * counts rows whose home name equals the column's team, near*1 counts every row, and the
     * nearke* fields below count the remaining rows.
     */
    int nearZhuWin1 = 0;
    int nearZhuPing1 = 0;
    int nearZhuFu1 = 0;
    int nearWin1 = 0;
    int nearPing1 = 0;
    int nearFu1 = 0;

    /**
     * Counted when a row's home name differs from the column's team. These are printed as the 客场
     * line of the second column.
     */
    int nearkeWin1 = 0;
    int nearkePing1 = 0;
    int nearkeFu1 = 0;

    /**
     * Team name strings from the constructor. They label the columns and are compared with equals
     * against each match's home and away names to decide the win/loss side, so they must match the
     * feed's text exactly.
     */
    private String hostTeam;
    private String guestTeam;
    /**
     * Created once in the constructor from the context and two empty strings. It is final, so it
     * lives as long as the adapter.
     */
    private final BaseDialog historyDialog;
    /**
     * Log tag for the LogUtils.d calls in the standings code and the radio listeners.
     */
    private static final String TAG = "JczqVsAdapter";

    /**
     * Stores the list data through refresh(), then sets the remaining fields and the four titles.
     * hidAndName and gidAndName become hostTeam and guestTeam, the strings every row helper
     * compares against. The list passed as vsMatchList is what getChild returns for group 1, while
     * vsMatchNearList feeds the head-to-head view.
     */
    public JczqVsAdapter(Context context, List<VsCreditinfoBean> vsCreditinfoBeanList, List<VsMatchBean>
            vsMatchList, List<VsCommingBean> vsCommingList, List<VsMatchBean> hostList, List<VsMatchBean> guestList,
                         String hidAndName, String gidAndName,
                         List<VsMatchNearBean> vsMatchNearList, List<VsCommingBean> hostCommingList, List<VsCommingBean> guestCommingList) {
        // refresh() runs before context is set. It only assigns list fields, so this order does
        // not matter to it.
        refresh(vsCreditinfoBeanList, vsMatchList, vsCommingList, hostList, guestList, hostCommingList, guestCommingList);
        this.vsMatchNearList = vsMatchNearList;
        historyDialog = new BaseDialog(context, "", "");
        hostTeam = hidAndName;
        guestTeam = gidAndName;
        this.context = context;
        // Titles are added in this order because position carries the meaning: 0 standings, 1
        // head-to-head, 2 recent form, 3 upcoming fixtures. These positions match the switch cases
        // in getChild and getChildView.
        titlelist.add("积分排名");
        titlelist.add("历史交锋");
        titlelist.add("近期战绩");
        titlelist.add("未来赛事");
    }

    /**
     * Replaces the list references; the adapter keeps the caller's lists themselves, not copies.
     * Children already drawn keep their content until the list view asks for views again, for
     * example after notifyDataSetChanged, which this method does not call. vsMatchNearList and the
     * team names are not touched here.
     */
    public void refresh(List<VsCreditinfoBean> vsCreditinfoBeanList, List<VsMatchBean> vsMatchList, List<VsCommingBean>
            vsCommingList, List<VsMatchBean> hostList, List<VsMatchBean> guestLis, List<VsCommingBean>
                                hostCommingList, List<VsCommingBean> guestCommingList) {
        this.vsCreditinfoBeanList = vsCreditinfoBeanList;
        this.vsMatchList = vsMatchList;
        this.vsCommingList = vsCommingList;
        this.hostList = hostList;
        // The parameter has the same name as the field, so the field is reached through the
        // qualified this; this.guestLis would do the same.
        JczqVsAdapter.this.guestLis = guestLis;
        this.hostCommingList = hostCommingList;
        this.guestCommingList = guestCommingList;
    }

    /**
     * Maps the group to its list and returns the entry at childPosition. With one child per group
     * this is always index 0, so an empty list makes get throw IndexOutOfBoundsException. The view
     * builders do not go through this method, and for groups 1 and 2 they read other lists than
     * the ones it returns.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        switch (groupPosition) {
            case 0:
                return vsCreditinfoBeanList.get(childPosition);
            case 1:
                return vsMatchList.get(childPosition);
            case 2:
                return vsMatchNearList.get(childPosition);
            case 3:
                return vsCommingList.get(childPosition);
            // Positions past 3 fall back to the fixtures list.
            default:
                return vsCommingList.get(childPosition);
        }
    }

    /**
     * Child ids are their positions. Every group has one child, so the id is always 0, and the
     * list tells children apart by pairing it with the group id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Uses the holder pattern. A new header is inflated only when no recycled view is given; the
     * holder found through the tag lets a recycled header just swap its title text.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            // Inflated with a null parent, so layout params on the XML root are not applied to the
            // header.
            convertView = LayoutInflater.from(context).inflate(R.layout.jcza_vs_adpater_header, null);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.football_header_time);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // groupPosition indexes titlelist directly, so only positions 0 to 3 are valid here.
        holder.timeTextView.setText(titlelist.get(groupPosition));
        return convertView;
    }

    /**
     * Ignores the recycled view and the child position, and builds a new view on every call. The
     * fillers never set rows back to VISIBLE on first render and attach fresh listeners, so a
     * reused view could keep rows hidden by an earlier render.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        View child = null;
        switch (groupPosition) {
            case 0:
                child = getSourceView();
                break;
            case 1:
                child = getHistoryView();
                break;
            case 2:
                child = getNearView();
                break;
            case 3:
                child = getFutrueView();
                break;
            // Any other position renders the standings view.
            default:
                child = getSourceView();
                break;
        }
        return child;
    }


    /**
     * 未来赛事
     */
    private View getFutrueView() {
        // A fresh layout and holder on each render. The holder is not stored as a tag, so nothing
        // is reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vs_jczq_future, null);
        FutureHolder holder;
        holder = new FutureHolder();
        // Widgets must be bound before setFutureView runs, because it indexes the holder arrays
        // directly.
        initFutureView(holder, view);
        setFutureView(holder, hostCommingList, guestCommingList);
        return view;
    }

    /**
     * Fills two seven-row columns: the first team from hostCommingList and the second from
     * guestCommingList. If either list is empty, the whole data area gives way to the no-data
     * panel, even when the other list has fixtures. Rows beyond a list's size are hidden, and
     * lists longer than seven show only their first seven. Any exception, such as from a null
     * list, ends in the same no-data panel.
     */
    private void setFutureView(FutureHolder holder, List<VsCommingBean> hostCommingList, List<VsCommingBean>
            guestCommingList) {
        try {
            if (hostCommingList.size() == 0 || guestCommingList.size() == 0) {
                holder.nodataContent.setVisibility(View.VISIBLE);
                holder.dataContent.setVisibility(View.GONE);
            } else {
                holder.hostName.setText(hostTeam);
                holder.guestName.setText(guestTeam);
                // Trace: a list of 3 fills rows 0 to 2 through the second branch and hides rows 3
                // to 6. A list of 12 takes the first branch every time and shows items 0 to 6. A
                // list of exactly 7 fills every row through the second branch.
                for (int i = 0; i < 7; i++) {
                    if (hostCommingList.size() > 7) {
                        VsCommingBean vsCommingBean = hostCommingList.get(i);
                        initFutureItem(vsCommingBean, holder.league1[i], holder.time1[i], holder.hostTeam1[i],
                                holder.guestTeam1[i], holder.longTime1[i]);
                    } else if (i < hostCommingList.size()) {
                        VsCommingBean vsCommingBean = hostCommingList.get(i);
                        initFutureItem(vsCommingBean, holder.league1[i], holder.time1[i], holder.hostTeam1[i],
                                holder.guestTeam1[i], holder.longTime1[i]);
                    } else {
                        holder.contentItem1[i].setVisibility(View.GONE);
                    }
                }
                // Same capping for the second column, writing into the *2 arrays and hiding
                // contentItem2 rows.
                for (int i = 0; i < 7; i++) {
                    if (guestCommingList.size() > 7) {
                        VsCommingBean vsCommingBean = guestCommingList.get(i);
                        initFutureItem(vsCommingBean, holder.league2[i], holder.time2[i], holder.hostTeam2[i],
                                holder.guestTeam2[i], holder.longTime2[i]);
                    } else if (i < guestCommingList.size()) {
                        VsCommingBean vsCommingBean = guestCommingList.get(i);
                        initFutureItem(vsCommingBean, holder.league2[i], holder.time2[i], holder.hostTeam2[i],
                                holder.guestTeam2[i], holder.longTime2[i]);
                    } else {
                        holder.contentItem2[i].setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            // An exception partway through may leave some rows filled, but they stay out of sight
            // because the data area is hidden.
            e.printStackTrace();
            holder.nodataContent.setVisibility(View.VISIBLE);
            holder.dataContent.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化子条目
     */
    private void initFutureItem(VsCommingBean vsCommingBean, TextView tv1, TextView time, TextView host, TextView guest,
                                TextView tv5) {
        // Copies the bean's strings as they are, with no formatting. The fifth view, bound to a
        // winorfu id, receives getLater.
        tv1.setText(vsCommingBean.getMatch());
        time.setText(vsCommingBean.getTime());
        host.setText(vsCommingBean.getHost());
        guest.setText(vsCommingBean.getGuest());
        tv5.setText(vsCommingBean.getLater());
    }

    /**
     * Binds both fixture columns, seven rows each. Index i takes the id numbered i+1, and the
     * second column uses the same ids with a _2 suffix. FutureHolder's arrays have length 7, so
     * the loop bound in setFutureView and these assignments must change together.
     */
    private void initFutureView(FutureHolder holder, View view) {
        holder.nodataContent = (LinearLayout) view.findViewById(R.id.future_no_data);
        holder.dataContent = (LinearLayout) view.findViewById(R.id.future_data_content);
        holder.hostName = (TextView) view.findViewById(R.id.future_team_name);
        holder.guestName = (TextView) view.findViewById(R.id.future_team_name_2);
        holder.league1[0] = (TextView) view.findViewById(R.id.item_future_league1);
        holder.league1[1] = (TextView) view.findViewById(R.id.item_future_league2);
        holder.league1[2] = (TextView) view.findViewById(R.id.item_future_league3);
        holder.league1[3] = (TextView) view.findViewById(R.id.item_future_league4);
        holder.league1[4] = (TextView) view.findViewById(R.id.item_future_league5);
        holder.league1[5] = (TextView) view.findViewById(R.id.item_future_league6);
        holder.league1[6] = (TextView) view.findViewById(R.id.item_future_league7);
        holder.time1[0] = (TextView) view.findViewById(R.id.item_future_time1);
        holder.time1[1] = (TextView) view.findViewById(R.id.item_future_time2);
        holder.time1[2] = (TextView) view.findViewById(R.id.item_future_time3);
        holder.time1[3] = (TextView) view.findViewById(R.id.item_future_time4);
        holder.time1[4] = (TextView) view.findViewById(R.id.item_future_time5);
        holder.time1[5] = (TextView) view.findViewById(R.id.item_future_time6);
        holder.time1[6] = (TextView) view.findViewById(R.id.item_future_time7);
        holder.hostTeam1[0] = (TextView) view.findViewById(R.id.item_future_hostteam1);
        holder.hostTeam1[1] = (TextView) view.findViewById(R.id.item_future_hostteam2);
        holder.hostTeam1[2] = (TextView) view.findViewById(R.id.item_future_hostteam3);
        holder.hostTeam1[3] = (TextView) view.findViewById(R.id.item_future_hostteam4);
        holder.hostTeam1[4] = (TextView) view.findViewById(R.id.item_future_hostteam5);
        holder.hostTeam1[5] = (TextView) view.findViewById(R.id.item_future_hostteam6);
        holder.hostTeam1[6] = (TextView) view.findViewById(R.id.item_future_hostteam7);
        holder.guestTeam1[0] = (TextView) view.findViewById(R.id.item_future_gustteam1);
        holder.guestTeam1[1] = (TextView) view.findViewById(R.id.item_future_gustteam2);
        holder.guestTeam1[2] = (TextView) view.findViewById(R.id.item_future_gustteam3);
        holder.guestTeam1[3] = (TextView) view.findViewById(R.id.item_future_gustteam4);
        holder.guestTeam1[4] = (TextView) view.findViewById(R.id.item_future_gustteam5);
        holder.guestTeam1[5] = (TextView) view.findViewById(R.id.item_future_gustteam6);
        holder.guestTeam1[6] = (TextView) view.findViewById(R.id.item_future_gustteam7);
        // The longTime arrays are bound to the winorfu ids; initFutureItem fills them with
        // getLater.
        holder.longTime1[0] = (TextView) view.findViewById(R.id.item_future_winorfu1);
        holder.longTime1[1] = (TextView) view.findViewById(R.id.item_future_winorfu2);
        holder.longTime1[2] = (TextView) view.findViewById(R.id.item_future_winorfu3);
        holder.longTime1[3] = (TextView) view.findViewById(R.id.item_future_winorfu4);
        holder.longTime1[4] = (TextView) view.findViewById(R.id.item_future_winorfu5);
        holder.longTime1[5] = (TextView) view.findViewById(R.id.item_future_winorfu6);
        holder.longTime1[6] = (TextView) view.findViewById(R.id.item_future_winorfu7);
        // Row containers; setFutureView hides those beyond the list size.
        holder.contentItem1[0] = (LinearLayout) view.findViewById(R.id.future_content_ll1);
        holder.contentItem1[1] = (LinearLayout) view.findViewById(R.id.future_content_ll2);
        holder.contentItem1[2] = (LinearLayout) view.findViewById(R.id.future_content_ll3);
        holder.contentItem1[3] = (LinearLayout) view.findViewById(R.id.future_content_ll4);
        holder.contentItem1[4] = (LinearLayout) view.findViewById(R.id.future_content_ll5);
        holder.contentItem1[5] = (LinearLayout) view.findViewById(R.id.future_content_ll6);
        holder.contentItem1[6] = (LinearLayout) view.findViewById(R.id.future_content_ll7);
        // Second column: the same pattern with the _2 ids.
        holder.league2[0] = (TextView) view.findViewById(R.id.item_future_league1_2);
        holder.league2[1] = (TextView) view.findViewById(R.id.item_future_league2_2);
        holder.league2[2] = (TextView) view.findViewById(R.id.item_future_league3_2);
        holder.league2[3] = (TextView) view.findViewById(R.id.item_future_league4_2);
        holder.league2[4] = (TextView) view.findViewById(R.id.item_future_league5_2);
        holder.league2[5] = (TextView) view.findViewById(R.id.item_future_league6_2);
        holder.league2[6] = (TextView) view.findViewById(R.id.item_future_league7_2);
        holder.time2[0] = (TextView) view.findViewById(R.id.item_future_time1_2);
        holder.time2[1] = (TextView) view.findViewById(R.id.item_future_time2_2);
        holder.time2[2] = (TextView) view.findViewById(R.id.item_future_time3_2);
        holder.time2[3] = (TextView) view.findViewById(R.id.item_future_time4_2);
        holder.time2[4] = (TextView) view.findViewById(R.id.item_future_time5_2);
        holder.time2[5] = (TextView) view.findViewById(R.id.item_future_time6_2);
        holder.time2[6] = (TextView) view.findViewById(R.id.item_future_time7_2);
        holder.hostTeam2[0] = (TextView) view.findViewById(R.id.item_future_hostteam1_2);
        holder.hostTeam2[1] = (TextView) view.findViewById(R.id.item_future_hostteam2_2);
        holder.hostTeam2[2] = (TextView) view.findViewById(R.id.item_future_hostteam3_2);
        holder.hostTeam2[3] = (TextView) view.findViewById(R.id.item_future_hostteam4_2);
        holder.hostTeam2[4] = (TextView) view.findViewById(R.id.item_future_hostteam5_2);
        holder.hostTeam2[5] = (TextView) view.findViewById(R.id.item_future_hostteam6_2);
        holder.hostTeam2[6] = (TextView) view.findViewById(R.id.item_future_hostteam7_2);
        holder.guestTeam2[0] = (TextView) view.findViewById(R.id.item_future_gustteam1_2);
        holder.guestTeam2[1] = (TextView) view.findViewById(R.id.item_future_gustteam2_2);
        holder.guestTeam2[2] = (TextView) view.findViewById(R.id.item_future_gustteam3_2);
        holder.guestTeam2[3] = (TextView) view.findViewById(R.id.item_future_gustteam4_2);
        holder.guestTeam2[4] = (TextView) view.findViewById(R.id.item_future_gustteam5_2);
        holder.guestTeam2[5] = (TextView) view.findViewById(R.id.item_future_gustteam6_2);
        holder.guestTeam2[6] = (TextView) view.findViewById(R.id.item_future_gustteam7_2);
        holder.longTime2[0] = (TextView) view.findViewById(R.id.item_future_winorfu1_2);
        holder.longTime2[1] = (TextView) view.findViewById(R.id.item_future_winorfu2_2);
        holder.longTime2[2] = (TextView) view.findViewById(R.id.item_future_winorfu3_2);
        holder.longTime2[3] = (TextView) view.findViewById(R.id.item_future_winorfu4_2);
        holder.longTime2[4] = (TextView) view.findViewById(R.id.item_future_winorfu5_2);
        holder.longTime2[5] = (TextView) view.findViewById(R.id.item_future_winorfu6_2);
        holder.longTime2[6] = (TextView) view.findViewById(R.id.item_future_winorfu7_2);
        holder.contentItem2[0] = (LinearLayout) view.findViewById(R.id.future_content_ll1_2);
        holder.contentItem2[1] = (LinearLayout) view.findViewById(R.id.future_content_ll2_2);
        holder.contentItem2[2] = (LinearLayout) view.findViewById(R.id.future_content_ll3_2);
        holder.contentItem2[3] = (LinearLayout) view.findViewById(R.id.future_content_ll4_2);
        holder.contentItem2[4] = (LinearLayout) view.findViewById(R.id.future_content_ll5_2);
        holder.contentItem2[5] = (LinearLayout) view.findViewById(R.id.future_content_ll6_2);
        holder.contentItem2[6] = (LinearLayout) view.findViewById(R.id.future_content_ll7_2);
    }


    /**
     * 近期战绩
     */
    private View getNearView() {
        // A fresh layout and holder on each render, so the radio groups start without listeners
        // and the rows start visible.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vs_jczq_near, null);
        NearHolder holder;
        holder = new NearHolder();
        initNearView(holder, view);
        // Passes the current field references. The radio listeners created inside setNearView keep
        // these exact list objects for later clicks, so a later refresh() is seen only after the
        // child is rebuilt.
        setNearView(holder, hostList, guestLis);
        return view;
    }

    /**
     * Fills two ten-row recent-form columns, hostList for the first team and guestLis for the
     * second. Each column gets a summary: total wins, draws and losses, plus a home line for the
     * first column and an away line for the second. The counters are shared, so each column is
     * filled, printed and reset before the next starts. Then each column's radio group gets a
     * listener that refills that column as all matches or as a home-only or away-only subset.
     */
    private void setNearView(NearHolder holder, List<VsMatchBean> hostList, List<VsMatchBean> guestLis) {
        try {
            // Either list empty shows the no-data panel for both columns.
            if (hostList.size() == 0 || guestLis.size() == 0) {
                holder.nodataContent.setVisibility(View.VISIBLE);
                holder.dataContent.setVisibility(View.GONE);
            } else {
                holder.teamName1.setText(hostTeam);
                holder.teamName2.setText(guestTeam);
                // check() runs before the listeners are attached further down, so selecting the
                // default buttons triggers no refill. The loops below fill the rows instead.
                holder.filterRg.check(R.id.radio_button_filter_all);
                holder.filterRg2.check(R.id.radio_button_filter_all_2);
                // Ten rows per column. A hostList of 4 fills rows 0 to 3 and hides 4 to 9, while
                // 15 matches show only the first 10. Each initNearItem call adds to the shared
                // counters with hostTeam as the reference team.
                for (int i = 0; i < 10; i++) {
                    if (hostList.size() > 10) {
                        VsMatchBean vsMatch = hostList.get(i);
                        initNearItem(vsMatch, holder.league1[i], holder.time1[i], holder.hostTeam1[i],
                                holder.sources1[i], holder.guestTeam1[i], holder.result1[i], hostTeam);
                    } else if (i < hostList.size()) {
                        VsMatchBean vsMatch = hostList.get(i);
                        initNearItem(vsMatch, holder.league1[i], holder.time1[i], holder.hostTeam1[i],
                                holder.sources1[i], holder.guestTeam1[i], holder.result1[i], hostTeam);
                    } else {
                        holder.contentItem1[i].setVisibility(View.GONE);
                    }

                }
                // Worked example with hostTeam A and rows A 2:1 B, C 0:0 A, A 0:3 D: the totals
                // read 1胜 1平 1负 and the home line 主场 1胜 0平 1负. The draw goes to nearkePing1
                // because C is the home name there.
                holder.win1.setText(nearWin1 + "胜");
                holder.ping1.setText(nearPing1 + "平");
                holder.fu1.setText(nearFu1 + "负");
                holder.zhuWin1.setText("主场  " + nearZhuWin1 + "胜 " + nearZhuPing1 + "平 " + nearZhuFu1 + "负");
                // Zeroing here keeps the first column's matches out of the second column's counts.
                resetNearTallies();

                // The second column reuses initNearItem with guestTeam as the reference team, so
                // its home/away split is relative to the second team.
                for (int i = 0; i < 10; i++) {
                    if (guestLis.size() > 10) {
                        VsMatchBean vsMatch = guestLis.get(i);
                        initNearItem(vsMatch, holder.league2[i], holder.time2[i], holder.hostTeam2[i], holder
                                .sources2[i], holder.guestTeam2[i], holder.result2[i], guestTeam);
                    } else if (i < guestLis.size()) {
                        VsMatchBean vsMatch = guestLis.get(i);
                        initNearItem(vsMatch, holder.league2[i], holder.time2[i], holder.hostTeam2[i], holder
                                .sources2[i], holder.guestTeam2[i], holder.result2[i], guestTeam);
                    } else {
                        holder.contentItem2[i].setVisibility(View.GONE);
                    }

                }
                // The second column's totals come from the same near*1 counters, which now hold
                // only guestLis rows.
                holder.win2.setText(nearWin1 + "胜");
                holder.ping2.setText(nearPing1 + "平");
                holder.fu2.setText(nearFu1 + "负");
                // The second column's extra line is its away record, taken from nearke*, the rows
                // whose home name is not guestTeam.
                holder.zhuWin2.setText("客场  " + nearkeWin1 + "胜 " + nearkePing1 + "平 " + nearkeFu1 + "负");
                // Reset again so that each listener's first click counts from zero.
                resetNearTallies();

                // This listener runs on a later click, after this method has returned. The
                // surrounding try/catch does not cover it, so the listener catches exceptions
                // from its own row fill and turns them into the no-data panel.
                holder.filterRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    // Refills the first column for the chosen button. It reads hostList through
                    // the parameter captured at render time and hostTeam through the field. The
                    // summary lines sit after the try, so they run whether or not the switch
                    // completed.
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
                        try {
                        switch (checkId) {
                            case R.id.radio_button_filter_all:
                                LogUtils.d(TAG, "radio_button_filter_all is click ");
                                // All matches, with the same capping as the first render. Each
                                // filled row is also made VISIBLE, because an earlier home-only
                                // choice may have hidden it.
                                for (int i = 0; i < 10; i++) {
                                    if (hostList.size() > 10) {
                                        VsMatchBean vsMatch = hostList.get(i);
                                        initNearItem(vsMatch, holder.league1[i], holder.time1[i], holder.hostTeam1[i],
                                                holder.sources1[i], holder.guestTeam1[i], holder.result1[i], hostTeam);
                                        holder.contentItem1[i].setVisibility(View.VISIBLE);
                                    } else if (i < hostList.size()) {
                                        VsMatchBean vsMatch = hostList.get(i);
                                        initNearItem(vsMatch, holder.league1[i], holder.time1[i], holder.hostTeam1[i],
                                                holder.sources1[i], holder.guestTeam1[i], holder.result1[i], hostTeam);
                                        holder.contentItem1[i].setVisibility(View.VISIBLE);
                                    } else {
                                        holder.contentItem1[i].setVisibility(View.GONE);
                                    }
                                }
                                break;
                            case R.id.radio_button_filter_host:
                                LogUtils.d(TAG, "radio_button_filter_host is click ");
                                // Home-only subset: keeps rows whose home name equals hostTeam
                                // exactly. For example, 10 matches with 4 at home fill rows 0 to 3
                                // and hide rows 4 to 9. Those four rows only touch nearZhu* and
                                // the near*1 totals, so the home line equals the totals.
                                List<VsMatchBean> filterHostList = new ArrayList<>();
                                for (int i = 0; i < hostList.size(); i++) {
                                    // A null home name throws here, and the catch below switches
                                    // to the no-data panel.
                                    if (hostList.get(i).getHn().equals(hostTeam)) {
                                        filterHostList.add(hostList.get(i));
                                    }
                                }
                                for (int i = 0; i < 10; i++) {
                                    if (filterHostList.size() > 10) {
                                        VsMatchBean vsMatch = filterHostList.get(i);
                                        initNearItem(vsMatch, holder.league1[i], holder.time1[i], holder.hostTeam1[i],
                                                holder.sources1[i], holder.guestTeam1[i], holder.result1[i], hostTeam);
                                        holder.contentItem1[i].setVisibility(View.VISIBLE);
                                    } else if (i < filterHostList.size()) {
                                        VsMatchBean vsMatch = filterHostList.get(i);
                                        initNearItem(vsMatch, holder.league1[i], holder.time1[i], holder.hostTeam1[i],
                                                holder.sources1[i], holder.guestTeam1[i], holder.result1[i], hostTeam);
                                        holder.contentItem1[i].setVisibility(View.VISIBLE);
                                    } else {
                                        holder.contentItem1[i].setVisibility(View.GONE);
                                    }
                                }
                                break;
                        }
                        } catch (Exception e) {
                            // Covers only this click's work, with the same panel switch as the
                            // outer catch in setNearView.
                            e.printStackTrace();
                            holder.nodataContent.setVisibility(View.VISIBLE);
                            holder.dataContent.setVisibility(View.GONE);
                        }
                        // Runs on every click, whichever branch ran, then zeroes the counters. If
                        // checkId matches neither case, as with the -1 that RadioGroup sends after
                        // clearCheck, the counters are still zero and the line reads 0胜 0平 0负.
                        holder.win1.setText(nearWin1 + "胜");
                        holder.ping1.setText(nearPing1 + "平");
                        holder.fu1.setText(nearFu1 + "负");
                        holder.zhuWin1.setText("主场  " + nearZhuWin1 + "胜 " + nearZhuPing1 + "平 " + nearZhuFu1 + "负");
                        resetNearTallies();
                    }
                });
                holder.filterRg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    // Counterpart for the second column. The away line zhuWin2 is written inside
                    // each case because the two cases take it from different counters.
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
                        try {
                        switch (checkId) {
                            case R.id.radio_button_filter_all_2:
                                LogUtils.d(TAG, "radio_button_filter_all is click ");
                                // All matches again, through initNearItem with guestTeam as the
                                // reference team. Rows are re-shown for the same reason as in the
                                // first listener.
                                for (int i = 0; i < 10; i++) {
                                    if (guestLis.size() > 10) {
                                        VsMatchBean vsMatch = guestLis.get(i);
                                        initNearItem(vsMatch, holder.league2[i], holder.time2[i], holder.hostTeam2[i],
                                                holder.sources2[i], holder.guestTeam2[i], holder.result2[i], guestTeam);
                                        holder.contentItem2[i].setVisibility(View.VISIBLE);
                                    } else if (i < guestLis.size()) {
                                        VsMatchBean vsMatch = guestLis.get(i);
                                        initNearItem(vsMatch, holder.league2[i], holder.time2[i], holder.hostTeam2[i],
                                                holder.sources2[i], holder.guestTeam2[i], holder.result2[i], guestTeam);
                                        holder.contentItem2[i].setVisibility(View.VISIBLE);
                                    } else {
                                        holder.contentItem2[i].setVisibility(View.GONE);
                                    }
                                }
                                // Away record from nearke*, as in the first render.
                                holder.zhuWin2.setText("客场  " + nearkeWin1 + "胜 " + nearkePing1 + "平 " + nearkeFu1 + "负");
                                break;
                            case R.id.radio_button_filter_host_2:
                                LogUtils.d(TAG, "radio_button_filter_host is click ");
                                // Away-only subset: keeps rows whose away name equals guestTeam
                                // exactly. A list in which the second team played away 3 times
                                // fills rows 0 to 2 and hides the rest.
                                List<VsMatchBean> filterGusttList = new ArrayList<>();
                                for (int i = 0; i < guestLis.size(); i++) {
                                    if (guestLis.get(i).getGn().equals(guestTeam)) {
                                        filterGusttList.add(guestLis.get(i));
                                    }
                                }
                                for (int i = 0; i < 10; i++) {
                                    if (filterGusttList.size() > 10) {
                                        VsMatchBean vsMatch = filterGusttList.get(i);
                                        // These rows go through initNearHostItem, whose third view
                                        // argument is named guest. Passing guestTeam2 third and
                                        // hostTeam2 fifth puts each name in the same view
                                        // initNearItem would use, and the counting rules are the
                                        // same.
                                        initNearHostItem(vsMatch, holder.league2[i], holder.time2[i], holder
                                                        .guestTeam2[i], holder.sources2[i], holder.hostTeam2[i],
                                                holder.result2[i], guestTeam);
                                        holder.contentItem2[i].setVisibility(View.VISIBLE);
                                    } else if (i < filterGusttList.size()) {
                                        VsMatchBean vsMatch = filterGusttList.get(i);
                                        initNearHostItem(vsMatch, holder.league2[i], holder.time2[i], holder
                                                        .guestTeam2[i], holder.sources2[i], holder.hostTeam2[i],
                                                holder.result2[i], guestTeam);
                                        holder.contentItem2[i].setVisibility(View.VISIBLE);
                                    } else {
                                        holder.contentItem2[i].setVisibility(View.GONE);
                                    }
                                }
                                // In the away-only view the overall near*1 counts fill the away
                                // line. Every row here has guestTeam as its away name. When its
                                // home name differs from guestTeam, a row adds equally to near*1
                                // and nearke*.
                                holder.zhuWin2.setText("客场  " + nearWin1 + "胜 " + nearPing1 + "平 " + nearFu1 + "负");
                                break;
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.nodataContent.setVisibility(View.VISIBLE);
                            holder.dataContent.setVisibility(View.GONE);
                        }
                        // Totals are written after the try and then zeroed. zhuWin2 is not set
                        // here, because each case has already set it; an unmatched checkId leaves
                        // it unchanged.
                        holder.win2.setText(nearWin1 + "胜");
                        holder.ping2.setText(nearPing1 + "平");
                        holder.fu2.setText(nearFu1 + "负");
                        resetNearTallies();
                    }
                });
            }
        } catch (Exception e) {
            // Covers the first render. The reset matters: an exception after some rows were
            // counted would otherwise leave non-zero counters for the next render or click.
            e.printStackTrace();
            holder.nodataContent.setVisibility(View.VISIBLE);
            holder.dataContent.setVisibility(View.GONE);
            resetNearTallies();
        }
    }

    /**
     * 客队近期干仗
     */
    private void initNearHostItem(VsMatchBean vsMatch, TextView tv1, TextView time, TextView guest, TextView
            sources, TextView host, TextView result, String guestTeam1) {
        // The body matches initNearItem line for line. Only the order of the two name-view
        // parameters and the reference-team parameter's name differ.
        String league = vsMatch.getLn();
        tv1.setText(league);
        String date = vsMatch.getTime();
        time.setText(date);
        String hostName = vsMatch.getHn();
        host.setText(hostName);
        // Scores stay strings: they are shown as "home:away" and parsed by getResult, which throws
        // on non-numeric text.
        String hosts = vsMatch.getHsc();
        String gusts = vsMatch.getAsc();
        sources.setText(hosts + ":" + gusts);
        String guestName = vsMatch.getGn();
        guest.setText(guestName);
        // 3 means the home side scored more, 1 a draw, 0 fewer; the reference team decides whose
        // win it is.
        int resultId = getResult(hosts, gusts);
        switch (resultId) {
            case 3:
                // When the reference team is the home name and the home side won, the row is a
                // home win for it. Otherwise the row is counted as a loss for the reference team
                // and added to nearkeFu1; getGn is not compared.
                if (hostName.equals(guestTeam1)) {
                    nearZhuWin1++;
                    nearWin1++;
                    host.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    guest.setTextColor(context.getResources().getColor(R.color.black));
                    result.setText("胜");
                    result.setBackgroundColor(context.getResources().getColor(R.color.main_color));
                } else {
                    nearkeFu1++;
                    nearFu1++;
                    guest.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    host.setTextColor(context.getResources().getColor(R.color.black));
                    result.setText("负");
                    result.setBackgroundColor(context.getResources().getColor(R.color.blue_deep));
                }
                break;
            case 1:
                // Draws add to nearPing1 either way, and to the home or away draw tally depending
                // on the home name.
                if (hostName.equals(guestTeam1)) {
                    host.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    guest.setTextColor(context.getResources().getColor(R.color.black));
                    nearZhuPing1++;
                } else {
                    guest.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    host.setTextColor(context.getResources().getColor(R.color.black));
                    nearkePing1++;
                }
                nearPing1++;
                result.setText("平");
                result.setBackgroundColor(context.getResources().getColor(R.color.deep_green));
                break;
            case 0:
                // When the home side lost, it is a home loss if the reference team was at home,
                // otherwise a win counted in nearWin1 and nearkeWin1.
                if (hostName.equals(guestTeam1)) {
                    nearZhuFu1++;
                    nearFu1++;
                    host.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    guest.setTextColor(context.getResources().getColor(R.color.black));
                    result.setText("负");
                    result.setBackgroundColor(context.getResources().getColor(R.color.blue_deep));
                } else {
                    nearWin1++;
                    nearkeWin1++;
                    guest.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    host.setTextColor(context.getResources().getColor(R.color.black));
                    result.setText("胜");
                    result.setBackgroundColor(context.getResources().getColor(R.color.main_color));
                }
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initNearItem(VsMatchBean vsMatch, TextView tv1, TextView time, TextView host, TextView
            sources, TextView guest, TextView result, String hostTeam) {
        // Writes one recent-form row and updates the shared counters from the view of the hostTeam
        // parameter. The parameter shadows the field, so the second column can pass guestTeam.
        // Example with hostTeam B and row A 1:2 B: getResult gives 0, and since A is not B,
        // nearWin1 and nearkeWin1 rise. B's name in the guest view is highlighted, and the badge
        // reads 胜 on main_color.
        String league = vsMatch.getLn();
        tv1.setText(league);
        String date = vsMatch.getTime();
        time.setText(date);
        String hostName = vsMatch.getHn();
        host.setText(hostName);
        String hosts = vsMatch.getHsc();
        String gusts = vsMatch.getAsc();
        sources.setText(hosts + ":" + gusts);
        String guestName = vsMatch.getGn();
        guest.setText(guestName);
        int resultId = getResult(hosts, gusts);
        switch (resultId) {
            case 3:
                if (hostName.equals(hostTeam)) {
                    nearZhuWin1++;
                    nearWin1++;
                    // Both name colors are set on every row, the highlighted side in shooting_tv
                    // and the other in black. A row refilled after a filter change therefore keeps
                    // no highlight from its previous match.
                    host.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    guest.setTextColor(context.getResources().getColor(R.color.black));
                    result.setText("胜");
                    result.setBackgroundColor(context.getResources().getColor(R.color.main_color));
                } else {
                    nearkeFu1++;
                    nearFu1++;
                    guest.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    host.setTextColor(context.getResources().getColor(R.color.black));
                    result.setText("负");
                    result.setBackgroundColor(context.getResources().getColor(R.color.blue_deep));
                }
                break;
            case 1:
                if (hostName.equals(hostTeam)) {
                    host.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    guest.setTextColor(context.getResources().getColor(R.color.black));
                    nearZhuPing1++;
                } else {
                    guest.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    host.setTextColor(context.getResources().getColor(R.color.black));
                    nearkePing1++;
                }
                nearPing1++;
                // Draw badge: 平 on deep_green, whichever side is highlighted.
                result.setText("平");
                result.setBackgroundColor(context.getResources().getColor(R.color.deep_green));
                break;
            case 0:
                if (hostName.equals(hostTeam)) {
                    nearZhuFu1++;
                    nearFu1++;
                    host.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    guest.setTextColor(context.getResources().getColor(R.color.black));
                    result.setText("负");
                    result.setBackgroundColor(context.getResources().getColor(R.color.blue_deep));
                } else {
                    nearWin1++;
                    nearkeWin1++;
                    guest.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    host.setTextColor(context.getResources().getColor(R.color.black));
                    result.setText("胜");
                    result.setBackgroundColor(context.getResources().getColor(R.color.main_color));
                }
                break;
        }
    }

    /**
     * Binds both ten-row recent-form columns. Index i takes the id numbered i+1, and the second
     * column uses the same names ending in _2. NearHolder's arrays have length 10, matching the
     * loop bound 10 in setNearView and its listeners.
     */
    private void initNearView(NearHolder holder, View view) {
        holder.nodataContent = (LinearLayout) view.findViewById(R.id.near_no_data);
        holder.dataContent = (LinearLayout) view.findViewById(R.id.near_data_content);
        holder.nearDetail1 = (LinearLayout) view.findViewById(R.id.vs_near_detail1);
        holder.nearDetail2 = (LinearLayout) view.findViewById(R.id.vs_near_detail2);
        holder.teamName1 = (TextView) view.findViewById(R.id.near_team_name);
        holder.win1 = (TextView) view.findViewById(R.id.near_team_win);
        holder.ping1 = (TextView) view.findViewById(R.id.near_team_ping);
        holder.fu1 = (TextView) view.findViewById(R.id.near_team_fu);
        holder.zhuWin1 = (TextView) view.findViewById(R.id.near_team_total);

        // setNearView attaches listeners to these radio groups. The button ids it checks and
        // switches on must stay the same as the ones bound here.
        holder.filterRg = (RadioGroup) view.findViewById(R.id.radio_group_filter_rg);
        holder.filterRg2 = (RadioGroup) view.findViewById(R.id.radio_group_filter_rg_2);
        holder.filterAllRb = (RadioButton) view.findViewById(R.id.radio_button_filter_all);
        holder.filterAllRb2 = (RadioButton) view.findViewById(R.id.radio_button_filter_all_2);
        holder.filterHostRb = (RadioButton) view.findViewById(R.id.radio_button_filter_host);
        holder.filterHostRb2 = (RadioButton) view.findViewById(R.id.radio_button_filter_host_2);
        //----联赛-----------------------------
        holder.league1[0] = (TextView) view.findViewById(R.id.item_near_league1);
        holder.league1[1] = (TextView) view.findViewById(R.id.item_near_league2);
        holder.league1[2] = (TextView) view.findViewById(R.id.item_near_league3);
        holder.league1[3] = (TextView) view.findViewById(R.id.item_near_league4);
        holder.league1[4] = (TextView) view.findViewById(R.id.item_near_league5);
        holder.league1[5] = (TextView) view.findViewById(R.id.item_near_league6);
        holder.league1[6] = (TextView) view.findViewById(R.id.item_near_league7);
        holder.league1[7] = (TextView) view.findViewById(R.id.item_near_league8);
        holder.league1[8] = (TextView) view.findViewById(R.id.item_near_league9);
        holder.league1[9] = (TextView) view.findViewById(R.id.item_near_league10);
        //------时间---------------------------------------------------------------
        holder.time1[0] = (TextView) view.findViewById(R.id.item_near_time1);
        holder.time1[1] = (TextView) view.findViewById(R.id.item_near_time2);
        holder.time1[2] = (TextView) view.findViewById(R.id.item_near_time3);
        holder.time1[3] = (TextView) view.findViewById(R.id.item_near_time4);
        holder.time1[4] = (TextView) view.findViewById(R.id.item_near_time5);
        holder.time1[5] = (TextView) view.findViewById(R.id.item_near_time6);
        holder.time1[6] = (TextView) view.findViewById(R.id.item_near_time7);
        holder.time1[7] = (TextView) view.findViewById(R.id.item_near_time8);
        holder.time1[8] = (TextView) view.findViewById(R.id.item_near_time9);
        holder.time1[9] = (TextView) view.findViewById(R.id.item_near_time10);
        //-----主队名字------------------------------
        holder.hostTeam1[0] = (TextView) view.findViewById(R.id.item_near_hostteam1);
        holder.hostTeam1[1] = (TextView) view.findViewById(R.id.item_near_hostteam2);
        holder.hostTeam1[2] = (TextView) view.findViewById(R.id.item_near_hostteam3);
        holder.hostTeam1[3] = (TextView) view.findViewById(R.id.item_near_hostteam4);
        holder.hostTeam1[4] = (TextView) view.findViewById(R.id.item_near_hostteam5);
        holder.hostTeam1[5] = (TextView) view.findViewById(R.id.item_near_hostteam6);
        holder.hostTeam1[6] = (TextView) view.findViewById(R.id.item_near_hostteam7);
        holder.hostTeam1[7] = (TextView) view.findViewById(R.id.item_near_hostteam8);
        holder.hostTeam1[8] = (TextView) view.findViewById(R.id.item_near_hostteam9);
        holder.hostTeam1[9] = (TextView) view.findViewById(R.id.item_near_hostteam10);
        //------------结果---------------------------------
        holder.sources1[0] = (TextView) view.findViewById(R.id.item_near_result1);
        holder.sources1[1] = (TextView) view.findViewById(R.id.item_near_result2);
        holder.sources1[2] = (TextView) view.findViewById(R.id.item_near_result3);
        holder.sources1[3] = (TextView) view.findViewById(R.id.item_near_result4);
        holder.sources1[4] = (TextView) view.findViewById(R.id.item_near_result5);
        holder.sources1[5] = (TextView) view.findViewById(R.id.item_near_result6);
        holder.sources1[6] = (TextView) view.findViewById(R.id.item_near_result7);
        holder.sources1[7] = (TextView) view.findViewById(R.id.item_near_result8);
        holder.sources1[8] = (TextView) view.findViewById(R.id.item_near_result9);
        holder.sources1[9] = (TextView) view.findViewById(R.id.item_near_result10);
        //----客队名字--------------------------------
        holder.guestTeam1[0] = (TextView) view.findViewById(R.id.item_near_gustteam1);
        holder.guestTeam1[1] = (TextView) view.findViewById(R.id.item_near_gustteam2);
        holder.guestTeam1[2] = (TextView) view.findViewById(R.id.item_near_gustteam3);
        holder.guestTeam1[3] = (TextView) view.findViewById(R.id.item_near_gustteam4);
        holder.guestTeam1[4] = (TextView) view.findViewById(R.id.item_near_gustteam5);
        holder.guestTeam1[5] = (TextView) view.findViewById(R.id.item_near_gustteam6);
        holder.guestTeam1[6] = (TextView) view.findViewById(R.id.item_near_gustteam7);
        holder.guestTeam1[7] = (TextView) view.findViewById(R.id.item_near_gustteam8);
        holder.guestTeam1[8] = (TextView) view.findViewById(R.id.item_near_gustteam9);
        holder.guestTeam1[9] = (TextView) view.findViewById(R.id.item_near_gustteam10);
        // Result badges, which the row helpers fill with 胜, 平 or 负 text and a background color.
        holder.result1[0] = (TextView) view.findViewById(R.id.item_near_winorfu1);
        holder.result1[1] = (TextView) view.findViewById(R.id.item_near_winorfu2);
        holder.result1[2] = (TextView) view.findViewById(R.id.item_near_winorfu3);
        holder.result1[3] = (TextView) view.findViewById(R.id.item_near_winorfu4);
        holder.result1[4] = (TextView) view.findViewById(R.id.item_near_winorfu5);
        holder.result1[5] = (TextView) view.findViewById(R.id.item_near_winorfu6);
        holder.result1[6] = (TextView) view.findViewById(R.id.item_near_winorfu7);
        holder.result1[7] = (TextView) view.findViewById(R.id.item_near_winorfu8);
        holder.result1[8] = (TextView) view.findViewById(R.id.item_near_winorfu9);
        holder.result1[9] = (TextView) view.findViewById(R.id.item_near_winorfu10);
        // Row containers, which the fills hide with GONE or show again with VISIBLE.
        holder.contentItem1[0] = (LinearLayout) view.findViewById(R.id.item_near_content1);
        holder.contentItem1[1] = (LinearLayout) view.findViewById(R.id.item_near_content2);
        holder.contentItem1[2] = (LinearLayout) view.findViewById(R.id.item_near_content3);
        holder.contentItem1[3] = (LinearLayout) view.findViewById(R.id.item_near_content4);
        holder.contentItem1[4] = (LinearLayout) view.findViewById(R.id.item_near_content5);
        holder.contentItem1[5] = (LinearLayout) view.findViewById(R.id.item_near_content6);
        holder.contentItem1[6] = (LinearLayout) view.findViewById(R.id.item_near_content7);
        holder.contentItem1[7] = (LinearLayout) view.findViewById(R.id.item_near_content8);
        holder.contentItem1[8] = (LinearLayout) view.findViewById(R.id.item_near_content9);
        holder.contentItem1[9] = (LinearLayout) view.findViewById(R.id.item_near_content10);
        // Summary views of the second column; zhuWin2 carries its away line.
        holder.teamName2 = (TextView) view.findViewById(R.id.near_team_name_2);
        holder.win2 = (TextView) view.findViewById(R.id.near_team_win_2);
        holder.ping2 = (TextView) view.findViewById(R.id.near_team_ping_2);
        holder.fu2 = (TextView) view.findViewById(R.id.near_team_fu_2);
        holder.zhuWin2 = (TextView) view.findViewById(R.id.near_team_total_2);
        //----联赛-----------------------------
        holder.league2[0] = (TextView) view.findViewById(R.id.item_near_league1_2);
        holder.league2[1] = (TextView) view.findViewById(R.id.item_near_league2_2);
        holder.league2[2] = (TextView) view.findViewById(R.id.item_near_league3_2);
        holder.league2[3] = (TextView) view.findViewById(R.id.item_near_league4_2);
        holder.league2[4] = (TextView) view.findViewById(R.id.item_near_league5_2);
        holder.league2[5] = (TextView) view.findViewById(R.id.item_near_league6_2);
        holder.league2[6] = (TextView) view.findViewById(R.id.item_near_league7_2);
        holder.league2[7] = (TextView) view.findViewById(R.id.item_near_league8_2);
        holder.league2[8] = (TextView) view.findViewById(R.id.item_near_league9_2);
        holder.league2[9] = (TextView) view.findViewById(R.id.item_near_league10_2);
        //----时间--------------------------------------------
        holder.time2[0] = (TextView) view.findViewById(R.id.item_near_time1_2);
        holder.time2[1] = (TextView) view.findViewById(R.id.item_near_time2_2);
        holder.time2[2] = (TextView) view.findViewById(R.id.item_near_time3_2);
        holder.time2[3] = (TextView) view.findViewById(R.id.item_near_time4_2);
        holder.time2[4] = (TextView) view.findViewById(R.id.item_near_time5_2);
        holder.time2[5] = (TextView) view.findViewById(R.id.item_near_time6_2);
        holder.time2[6] = (TextView) view.findViewById(R.id.item_near_time7_2);
        holder.time2[7] = (TextView) view.findViewById(R.id.item_near_time8_2);
        holder.time2[8] = (TextView) view.findViewById(R.id.item_near_time9_2);
        holder.time2[9] = (TextView) view.findViewById(R.id.item_near_time10_2);
        //-----主队名字------------------------------
        holder.hostTeam2[0] = (TextView) view.findViewById(R.id.item_near_hostteam1_2);
        holder.hostTeam2[1] = (TextView) view.findViewById(R.id.item_near_hostteam2_2);
        holder.hostTeam2[2] = (TextView) view.findViewById(R.id.item_near_hostteam3_2);
        holder.hostTeam2[3] = (TextView) view.findViewById(R.id.item_near_hostteam4_2);
        holder.hostTeam2[4] = (TextView) view.findViewById(R.id.item_near_hostteam5_2);
        holder.hostTeam2[5] = (TextView) view.findViewById(R.id.item_near_hostteam6_2);
        holder.hostTeam2[6] = (TextView) view.findViewById(R.id.item_near_hostteam7_2);
        holder.hostTeam2[7] = (TextView) view.findViewById(R.id.item_near_hostteam8_2);
        holder.hostTeam2[8] = (TextView) view.findViewById(R.id.item_near_hostteam9_2);
        holder.hostTeam2[9] = (TextView) view.findViewById(R.id.item_near_hostteam10_2);
        //--------结果------------------------------------
        holder.sources2[0] = (TextView) view.findViewById(R.id.item_near_result1_2);
        holder.sources2[1] = (TextView) view.findViewById(R.id.item_near_result2_2);
        holder.sources2[2] = (TextView) view.findViewById(R.id.item_near_result3_2);
        holder.sources2[3] = (TextView) view.findViewById(R.id.item_near_result4_2);
        holder.sources2[4] = (TextView) view.findViewById(R.id.item_near_result5_2);
        holder.sources2[5] = (TextView) view.findViewById(R.id.item_near_result6_2);
        holder.sources2[6] = (TextView) view.findViewById(R.id.item_near_result7_2);
        holder.sources2[7] = (TextView) view.findViewById(R.id.item_near_result8_2);
        holder.sources2[8] = (TextView) view.findViewById(R.id.item_near_result9_2);
        holder.sources2[9] = (TextView) view.findViewById(R.id.item_near_result10_2);
        //----客队名字--------------------------------
        holder.guestTeam2[0] = (TextView) view.findViewById(R.id.item_near_gustteam1_2);
        holder.guestTeam2[1] = (TextView) view.findViewById(R.id.item_near_gustteam2_2);
        holder.guestTeam2[2] = (TextView) view.findViewById(R.id.item_near_gustteam3_2);
        holder.guestTeam2[3] = (TextView) view.findViewById(R.id.item_near_gustteam4_2);
        holder.guestTeam2[4] = (TextView) view.findViewById(R.id.item_near_gustteam5_2);
        holder.guestTeam2[5] = (TextView) view.findViewById(R.id.item_near_gustteam6_2);
        holder.guestTeam2[6] = (TextView) view.findViewById(R.id.item_near_gustteam7_2);
        holder.guestTeam2[7] = (TextView) view.findViewById(R.id.item_near_gustteam8_2);
        holder.guestTeam2[8] = (TextView) view.findViewById(R.id.item_near_gustteam9_2);
        holder.guestTeam2[9] = (TextView) view.findViewById(R.id.item_near_gustteam10_2);
        //-----------结果----------------------------------------
        holder.result2[0] = (TextView) view.findViewById(R.id.item_near_winorfu1_2);
        holder.result2[1] = (TextView) view.findViewById(R.id.item_near_winorfu2_2);
        holder.result2[2] = (TextView) view.findViewById(R.id.item_near_winorfu3_2);
        holder.result2[3] = (TextView) view.findViewById(R.id.item_near_winorfu4_2);
        holder.result2[4] = (TextView) view.findViewById(R.id.item_near_winorfu5_2);
        holder.result2[5] = (TextView) view.findViewById(R.id.item_near_winorfu6_2);
        holder.result2[6] = (TextView) view.findViewById(R.id.item_near_winorfu7_2);
        holder.result2[7] = (TextView) view.findViewById(R.id.item_near_winorfu8_2);
        holder.result2[8] = (TextView) view.findViewById(R.id.item_near_winorfu9_2);
        holder.result2[9] = (TextView) view.findViewById(R.id.item_near_winorfu10_2);
        //--------------------item的主布局--------------------------------
        holder.contentItem2[0] = (LinearLayout) view.findViewById(R.id.item_near_content1_2);
        holder.contentItem2[1] = (LinearLayout) view.findViewById(R.id.item_near_content2_2);
        holder.contentItem2[2] = (LinearLayout) view.findViewById(R.id.item_near_content3_2);
        holder.contentItem2[3] = (LinearLayout) view.findViewById(R.id.item_near_content4_2);
        holder.contentItem2[4] = (LinearLayout) view.findViewById(R.id.item_near_content5_2);
        holder.contentItem2[5] = (LinearLayout) view.findViewById(R.id.item_near_content6_2);
        holder.contentItem2[6] = (LinearLayout) view.findViewById(R.id.item_near_content7_2);
        holder.contentItem2[7] = (LinearLayout) view.findViewById(R.id.item_near_content8_2);
        holder.contentItem2[8] = (LinearLayout) view.findViewById(R.id.item_near_content9_2);
        holder.contentItem2[9] = (LinearLayout) view.findViewById(R.id.item_near_content10_2);
    }

    /**
     * Binds the head-to-head record's views into the holder: the summary line and the seven rows.
     */
    private void initHistoryView(HistoryHolder holder, View view) {
        holder.noDataContent = (LinearLayout) view.findViewById(R.id.history_no_data);
        holder.dataContent = (LinearLayout) view.findViewById(R.id.history_data_content);
        holder.teamName = (TextView) view.findViewById(R.id.history_team_name);
        holder.win = (TextView) view.findViewById(R.id.history_team_win);
        holder.ping = (TextView) view.findViewById(R.id.history_team_ping);
        holder.fu = (TextView) view.findViewById(R.id.history_team_fu);
        holder.zhuWin = (TextView) view.findViewById(R.id.history_team_total);
        holder.filter = (ImageView) view.findViewById(R.id.history_filter);
        holder.league[0] = (TextView) view.findViewById(R.id.item_history_league1);
        holder.league[1] = (TextView) view.findViewById(R.id.item_history_league2);
        holder.league[2] = (TextView) view.findViewById(R.id.item_history_league3);
        holder.league[3] = (TextView) view.findViewById(R.id.item_history_league4);
        holder.league[4] = (TextView) view.findViewById(R.id.item_history_league5);
        holder.league[5] = (TextView) view.findViewById(R.id.item_history_league6);
        holder.league[6] = (TextView) view.findViewById(R.id.item_history_league7);
        holder.time[0] = (TextView) view.findViewById(R.id.item_history_time1);
        holder.time[1] = (TextView) view.findViewById(R.id.item_history_time2);
        holder.time[2] = (TextView) view.findViewById(R.id.item_history_time3);
        holder.time[3] = (TextView) view.findViewById(R.id.item_history_time4);
        holder.time[4] = (TextView) view.findViewById(R.id.item_history_time5);
        holder.time[5] = (TextView) view.findViewById(R.id.item_history_time6);
        holder.time[6] = (TextView) view.findViewById(R.id.item_history_time7);
        holder.hostTeam[0] = (TextView) view.findViewById(R.id.item_history_hostteam1);
        holder.hostTeam[1] = (TextView) view.findViewById(R.id.item_history_hostteam2);
        holder.hostTeam[2] = (TextView) view.findViewById(R.id.item_history_hostteam3);
        holder.hostTeam[3] = (TextView) view.findViewById(R.id.item_history_hostteam4);
        holder.hostTeam[4] = (TextView) view.findViewById(R.id.item_history_hostteam5);
        holder.hostTeam[5] = (TextView) view.findViewById(R.id.item_history_hostteam6);
        holder.hostTeam[6] = (TextView) view.findViewById(R.id.item_history_hostteam7);
        holder.sources[0] = (TextView) view.findViewById(R.id.item_history_result1);
        holder.sources[1] = (TextView) view.findViewById(R.id.item_history_result2);
        holder.sources[2] = (TextView) view.findViewById(R.id.item_history_result3);
        holder.sources[3] = (TextView) view.findViewById(R.id.item_history_result4);
        holder.sources[4] = (TextView) view.findViewById(R.id.item_history_result5);
        holder.sources[5] = (TextView) view.findViewById(R.id.item_history_result6);
        holder.sources[6] = (TextView) view.findViewById(R.id.item_history_result7);
        holder.guestTeam[0] = (TextView) view.findViewById(R.id.item_history_guestteam1);
        holder.guestTeam[1] = (TextView) view.findViewById(R.id.item_history_guestteam2);
        holder.guestTeam[2] = (TextView) view.findViewById(R.id.item_history_guestteam3);
        holder.guestTeam[3] = (TextView) view.findViewById(R.id.item_history_guestteam4);
        holder.guestTeam[4] = (TextView) view.findViewById(R.id.item_history_guestteam5);
        holder.guestTeam[5] = (TextView) view.findViewById(R.id.item_history_guestteam6);
        holder.guestTeam[6] = (TextView) view.findViewById(R.id.item_history_guestteam7);
        holder.result[0] = (TextView) view.findViewById(R.id.item_history_winorfu1);
        holder.result[1] = (TextView) view.findViewById(R.id.item_history_winorfu2);
        holder.result[2] = (TextView) view.findViewById(R.id.item_history_winorfu3);
        holder.result[3] = (TextView) view.findViewById(R.id.item_history_winorfu4);
        holder.result[4] = (TextView) view.findViewById(R.id.item_history_winorfu5);
        holder.result[5] = (TextView) view.findViewById(R.id.item_history_winorfu6);
        holder.result[6] = (TextView) view.findViewById(R.id.item_history_winorfu7);
        // Row containers; setHistoryView hides those beyond the list size.
        holder.contentItem[0] = (LinearLayout) view.findViewById(R.id.item_history_content1);
        holder.contentItem[1] = (LinearLayout) view.findViewById(R.id.item_history_content2);
        holder.contentItem[2] = (LinearLayout) view.findViewById(R.id.item_history_content3);
        holder.contentItem[3] = (LinearLayout) view.findViewById(R.id.item_history_content4);
        holder.contentItem[4] = (LinearLayout) view.findViewById(R.id.item_history_content5);
        holder.contentItem[5] = (LinearLayout) view.findViewById(R.id.item_history_content6);
        holder.contentItem[6] = (LinearLayout) view.findViewById(R.id.item_history_content7);
    }

    /**
     * Inflates the head-to-head layout and fills it from vsMatchNearList.
     */
    private View getHistoryView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vs_jczq_history, null);
        HistoryHolder holder;
        holder = new HistoryHolder();
        initHistoryView(holder, view);
        setHistoryView(vsMatchNearList, holder);
        return view;
    }


    /**
     * Fills up to seven head-to-head rows and one win/draw/loss summary seen from hostTeam. The
     * parameter named vsMatchList receives vsMatchNearList from getHistoryView and shadows the
     * field of that name. An empty list shows the no-data panel. An exception, such as from a
     * non-numeric score, does the same and zeroes the counters so a partial count does not carry
     * over.
     */
    private void setHistoryView(List<VsMatchNearBean> vsMatchList, HistoryHolder holder) {
        try {
            if (vsMatchList.size() == 0) {
                holder.noDataContent.setVisibility(View.VISIBLE);
                holder.dataContent.setVisibility(View.GONE);
            } else {
                holder.teamName.setText(hostTeam);
                // Trace: 9 matches take the first branch and show items 0 to 6, while 4 matches
                // fill rows 0 to 3 and hide rows 4 to 6. At exactly 7 the >= test sends every row
                // through the first branch, which does the same as the second.
                for (int i = 0; i < 7; i++) {
                    if (vsMatchList.size() >= 7) {
                        VsMatchNearBean vsMatchBean = vsMatchList.get(i);
                        initItem(vsMatchBean, holder.league[i], holder.time[i], holder.hostTeam[i], holder
                                .sources[i], holder.guestTeam[i], holder
                                .result[i]);
                    } else if (i < vsMatchList.size()) {
                        VsMatchNearBean vsMatchBean = vsMatchList.get(i);
                        initItem(vsMatchBean, holder.league[i], holder.time[i], holder.hostTeam[i], holder
                                .sources[i], holder.guestTeam[i], holder
                                .result[i]);
                    } else {
                        holder.contentItem[i].setVisibility(View.GONE);
                    }
                }
                // Counters are printed only after all rows are counted, then zeroed so the next
                // render starts from zero.
                holder.win.setText(historyWin + "胜");
                holder.ping.setText(historyPing + "平");
                holder.fu.setText(historyFu + "负");
                resetHistoryTallies();
            }

        } catch (Exception e) {
            e.printStackTrace();
            holder.noDataContent.setVisibility(View.VISIBLE);
            holder.dataContent.setVisibility(View.GONE);
            resetHistoryTallies();
        }
    }

    /**
     * Writes one head-to-head row and counts it from the hostTeam field's side. The local
     * hostTeam, the row's home name, shadows the field, so the field is reached as
     * JczqVsAdapter.this.hostTeam. The colored name is the home view when the home name equals the
     * field, otherwise the away view. The other name keeps its inflated color, which holds because
     * every render inflates new views.
     */
    private void initItem(VsMatchNearBean vsMatchBean, TextView leagueView, TextView timeView, TextView hostTeamView,
                          TextView sourcesView, final TextView guestTeamView, final TextView resultView) {
        String league = vsMatchBean.getLn();
        leagueView.setText(league);
        String date = vsMatchBean.getTime();
        timeView.setText(date);
        String hostTeam = vsMatchBean.getHn();
        hostTeamView.setText(hostTeam);
        String hosts = vsMatchBean.getHsc();
        String gusts = vsMatchBean.getAsc();
        sourcesView.setText(hosts + ":" + gusts);
        String guestTeam = vsMatchBean.getGn();
        guestTeamView.setText(guestTeam);
        // Example with field hostTeam A and row B 0:2 A: getResult gives 0. B is not A, so
        // historyWin rises, the away name is colored and the badge reads 胜.
        int result = getResult(hosts, gusts);
        switch (result) {
            case 3:
                if (hostTeam.equals(JczqVsAdapter.this.hostTeam)) {
                    historyZhuWin++;
                    historyWin++;
                    hostTeamView.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    resultView.setText("胜");
                    resultView.setBackgroundColor(context.getResources().getColor(R.color.main_color));
                } else {
                    historyFu++;
                    guestTeamView.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    resultView.setText("负");
                    resultView.setBackgroundColor(context.getResources().getColor(R.color.blue_deep));
                }
                break;
            case 1:
                // Draws add to historyPing either way; only a draw with the reference team at home
                // also adds to historyZhuPing.
                if (hostTeam.equals(JczqVsAdapter.this.hostTeam)) {
                    historyZhuPing++;
                    historyPing++;
                    hostTeamView.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                } else {
                    historyPing++;
                    guestTeamView.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                }
                resultView.setText("平");
                resultView.setBackgroundColor(context.getResources().getColor(R.color.deep_green));
                break;
            case 0:
                if (hostTeam.equals(JczqVsAdapter.this.hostTeam)) {
                    historyZhuFu++;
                    historyFu++;
                    hostTeamView.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    resultView.setText("负");
                    resultView.setBackgroundColor(context.getResources().getColor(R.color.blue_deep));
                } else {
                    historyWin++;
                    guestTeamView.setTextColor(context.getResources().getColor(R.color.shooting_tv));
                    resultView.setText("胜");
                    resultView.setBackgroundColor(context.getResources().getColor(R.color.main_color));
                }
                break;
        }

    }

    // 3: home side won, 1: draw, 0: home side lost
    private int getResult(String hosts, String gusts) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, such as a
        // score written "2-1". Every caller runs inside a try/catch that turns this into the
        // no-data panel.
        int hostScore = Integer.parseInt(hosts);
        int gustScore = Integer.parseInt(gusts);
        // Example: ("3","1") gives 3, ("2","2") gives 1 and ("0","4") gives 0.
        return hostScore > gustScore ? 3 : hostScore == gustScore ? 1 : 0;
    }

    /**
     * Standings child: a new layout and holder each time, filled from vsCreditinfoBeanList.
     */
    private View getSourceView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vs_jczq_source, null);
        SouceHolder holder;
        holder = new SouceHolder();
        initSourceView(holder, view);
        setSourceView(vsCreditinfoBeanList, holder);
        return view;
    }

    /**
     * Shows two teams' standings side by side. Index 0 fills the host-named views and index 1 the
     * gust-named and *_2 views. Each entry's getAll, getHost and getGuest strings are split on
     * commas into nine fields, and each set fills one stats row.
     */
    private void setSourceView(List<VsCreditinfoBean> vsCreditinfoBeanList, SouceHolder holder) {
        try {
            // The size()==0 test is already covered by size()!=2, so one or three entries both
            // lead to the no-data panel.
            if (vsCreditinfoBeanList.size() == 0 || vsCreditinfoBeanList.size() != 2) {
                holder.notDataLl.setVisibility(View.VISIBLE);
                holder.dataContentLl.setVisibility(View.GONE);
            } else {
                {
                    // Which entry is shown first depends only on list order; teamname is not
                    // compared with hostTeam.
                    VsCreditinfoBean vsCreditinfoBean1 = vsCreditinfoBeanList.get(0);
                    VsCreditinfoBean vsCreditinfoBean2 = vsCreditinfoBeanList.get(1);
                    holder.hostTeam.setText(vsCreditinfoBean1.getTeamname());
                    holder.hostRanking.setText("联赛排名" + vsCreditinfoBean1.getRank());
                    holder.hostSource.setText("总积分" + vsCreditinfoBean1.getPoints() + "");
                    // The first entry's strings pass through the all, guest and host fields before
                    // splitting; the second entry's strings are split directly.
                    all = vsCreditinfoBean1.getAll();
                    guest = vsCreditinfoBean1.getGuest();
                    host = vsCreditinfoBean1.getHost();
                    LogUtils.d(TAG, "all : " + all + " gust : " + guest + " host : " + host);
                    // Positions 0 to 8 fill the game, win, ping, fu, into, lose, clean, source and
                    // ranking views in that order; "10,6,2,2,18,9,3,20,4" puts 10 in game1 and 4
                    // in ranking1. String.split drops trailing empty parts, so
                    // "10,6,2,2,18,9,3,20," yields 8 parts. Fewer than nine parts throw
                    // ArrayIndexOutOfBoundsException, which the catch below handles.
                    String[] allsp = all.split(",");
                    String[] hostsp = host.split(",");
                    String[] gustsp = guest.split(",");
                    // Row 1 of each team shows getAll, row 2 getHost and row 3 getGuest.
                    holder.game1.setText(allsp[0]);
                    holder.win1.setText(allsp[1]);
                    holder.ping1.setText(allsp[2]);
                    holder.fu1.setText(allsp[3]);
                    holder.into1.setText(allsp[4]);
                    holder.lose1.setText(allsp[5]);
                    holder.clean1.setText(allsp[6]);
                    holder.source1.setText(allsp[7]);
                    holder.ranking1.setText(allsp[8]);
                    holder.game2.setText(hostsp[0]);
                    holder.win2.setText(hostsp[1]);
                    holder.ping2.setText(hostsp[2]);
                    holder.fu2.setText(hostsp[3]);
                    holder.into2.setText(hostsp[4]);
                    holder.lose2.setText(hostsp[5]);
                    holder.clean2.setText(hostsp[6]);
                    holder.source2.setText(hostsp[7]);
                    holder.ranking2.setText(hostsp[8]);
                    holder.game3.setText(gustsp[0]);
                    holder.win3.setText(gustsp[1]);
                    holder.ping3.setText(gustsp[2]);
                    holder.fu3.setText(gustsp[3]);
                    holder.into3.setText(gustsp[4]);
                    holder.lose3.setText(gustsp[5]);
                    holder.clean3.setText(gustsp[6]);
                    holder.source3.setText(gustsp[7]);
                    holder.ranking3.setText(gustsp[8]);
                    // Second team, with the same nine-field split into the *_2 views.
                    String[] allsp2 = vsCreditinfoBean2.getAll().split(",");
                    String[] hostsp2 = vsCreditinfoBean2.getHost().split(",");
                    String[] gustsp2 = vsCreditinfoBean2.getGuest().split(",");
                    holder.game1_2.setText(allsp2[0]);
                    holder.win1_2.setText(allsp2[1]);
                    holder.ping1_2.setText(allsp2[2]);
                    holder.fu1_2.setText(allsp2[3]);
                    holder.into1_2.setText(allsp2[4]);
                    holder.lose1_2.setText(allsp2[5]);
                    holder.clean1_2.setText(allsp2[6]);
                    holder.source1_2.setText(allsp2[7]);
                    holder.ranking1_2.setText(allsp2[8]);
                    holder.game2_2.setText(hostsp2[0]);
                    holder.win2_2.setText(hostsp2[1]);
                    holder.ping2_2.setText(hostsp2[2]);
                    holder.fu2_2.setText(hostsp2[3]);
                    holder.into2_2.setText(hostsp2[4]);
                    holder.lose2_2.setText(hostsp2[5]);
                    holder.clean2_2.setText(hostsp2[6]);
                    holder.source2_2.setText(hostsp2[7]);
                    holder.ranking2_2.setText(hostsp2[8]);
                    holder.game3_2.setText(gustsp2[0]);
                    holder.win3_2.setText(gustsp2[1]);
                    holder.ping3_2.setText(gustsp2[2]);
                    holder.fu3_2.setText(gustsp2[3]);
                    holder.into3_2.setText(gustsp2[4]);
                    holder.lose3_2.setText(gustsp2[5]);
                    holder.clean3_2.setText(gustsp2[6]);
                    holder.source3_2.setText(gustsp2[7]);
                    holder.ranking3_2.setText(gustsp2[8]);
                    // The second team's header is written last, so a split failure above leaves it
                    // unset; the data area is hidden in that case anyway.
                    holder.gustTeam.setText(vsCreditinfoBean2.getTeamname());
                    holder.gustRanking.setText("联赛排名" + vsCreditinfoBean2.getRank());
                    holder.gustSource.setText("总积分" + vsCreditinfoBean2.getPoints() + "");
                }
            }
        } catch (Exception e) {
            // Rows set before the failure stay filled, but they are hidden along with the data
            // area.
            e.printStackTrace();
            holder.notDataLl.setVisibility(View.VISIBLE);
            holder.dataContentLl.setVisibility(View.GONE);
        }
    }

    /**
     * Binds both teams' headers and three nine-field stats rows per team. The digits 1, 2 and 3
     * are the getAll, getHost and getGuest rows, and a trailing _2 marks the second team. The ids
     * use the layout's item_soucce spelling.
     */
    private void initSourceView(SouceHolder holder, View view) {
        holder.notDataLl = (LinearLayout) view.findViewById(R.id.source_no_data);
        holder.dataContentLl = (LinearLayout) view.findViewById(R.id.source_data_content);
        holder.hostTeam = (TextView) view.findViewById(R.id.source_team_name);
        holder.hostRanking = (TextView) view.findViewById(R.id.source_team_ranking);
        holder.hostSource = (TextView) view.findViewById(R.id.source_team_total);
        holder.gustTeam = (TextView) view.findViewById(R.id.source_team_name_2);
        holder.gustRanking = (TextView) view.findViewById(R.id.source_team_ranking_2);
        holder.gustSource = (TextView) view.findViewById(R.id.source_team_total_2);

        holder.game1 = (TextView) view.findViewById(R.id.item_soucce_game1);
        holder.win1 = (TextView) view.findViewById(R.id.item_soucce_win1);
        holder.ping1 = (TextView) view.findViewById(R.id.item_soucce_ping1);
        holder.fu1 = (TextView) view.findViewById(R.id.item_soucce_fu1);
        holder.into1 = (TextView) view.findViewById(R.id.item_soucce_into1);
        holder.lose1 = (TextView) view.findViewById(R.id.item_soucce_lose1);
        holder.clean1 = (TextView) view.findViewById(R.id.item_soucce_clean1);
        holder.source1 = (TextView) view.findViewById(R.id.item_soucce_source1);
        holder.ranking1 = (TextView) view.findViewById(R.id.item_soucce_ranking1);

        holder.game2 = (TextView) view.findViewById(R.id.item_soucce_game2);
        holder.win2 = (TextView) view.findViewById(R.id.item_soucce_win2);
        holder.ping2 = (TextView) view.findViewById(R.id.item_soucce_ping2);
        holder.fu2 = (TextView) view.findViewById(R.id.item_soucce_fu2);
        holder.into2 = (TextView) view.findViewById(R.id.item_soucce_into2);
        holder.lose2 = (TextView) view.findViewById(R.id.item_soucce_lose2);
        holder.clean2 = (TextView) view.findViewById(R.id.item_soucce_clean2);
        holder.source2 = (TextView) view.findViewById(R.id.item_soucce_source2);
        holder.ranking2 = (TextView) view.findViewById(R.id.item_soucce_ranking2);

        holder.game3 = (TextView) view.findViewById(R.id.item_soucce_game3);
        holder.win3 = (TextView) view.findViewById(R.id.item_soucce_win3);
        holder.ping3 = (TextView) view.findViewById(R.id.item_soucce_ping3);
        holder.fu3 = (TextView) view.findViewById(R.id.item_soucce_fu3);
        holder.into3 = (TextView) view.findViewById(R.id.item_soucce_into3);
        holder.lose3 = (TextView) view.findViewById(R.id.item_soucce_lose3);
        holder.clean3 = (TextView) view.findViewById(R.id.item_soucce_clean3);
        holder.source3 = (TextView) view.findViewById(R.id.item_soucce_source3);
        holder.ranking3 = (TextView) view.findViewById(R.id.item_soucce_ranking3);
        holder.game1_2 = (TextView) view.findViewById(R.id.item_soucce_game1_2);
        holder.win1_2 = (TextView) view.findViewById(R.id.item_soucce_win1_2);
        holder.ping1_2 = (TextView) view.findViewById(R.id.item_soucce_ping1_2);
        holder.fu1_2 = (TextView) view.findViewById(R.id.item_soucce_fu1_2);
        holder.into1_2 = (TextView) view.findViewById(R.id.item_soucce_into1_2);
        holder.lose1_2 = (TextView) view.findViewById(R.id.item_soucce_lose1_2);
        holder.clean1_2 = (TextView) view.findViewById(R.id.item_soucce_clean1_2);
        holder.source1_2 = (TextView) view.findViewById(R.id.item_soucce_source1_2);
        holder.ranking1_2 = (TextView) view.findViewById(R.id.item_soucce_ranking1_2);

        holder.game2_2 = (TextView) view.findViewById(R.id.item_soucce_game2_2);
        holder.win2_2 = (TextView) view.findViewById(R.id.item_soucce_win2_2);
        holder.ping2_2 = (TextView) view.findViewById(R.id.item_soucce_ping2_2);
        holder.fu2_2 = (TextView) view.findViewById(R.id.item_soucce_fu2_2);
        holder.into2_2 = (TextView) view.findViewById(R.id.item_soucce_into2_2);
        holder.lose2_2 = (TextView) view.findViewById(R.id.item_soucce_lose2_2);
        holder.clean2_2 = (TextView) view.findViewById(R.id.item_soucce_clean2_2);
        holder.source2_2 = (TextView) view.findViewById(R.id.item_soucce_source2_2);
        holder.ranking2_2 = (TextView) view.findViewById(R.id.item_soucce_ranking2_2);

        holder.game3_2 = (TextView) view.findViewById(R.id.item_soucce_game3_2);
        holder.win3_2 = (TextView) view.findViewById(R.id.item_soucce_win3_2);
        holder.ping3_2 = (TextView) view.findViewById(R.id.item_soucce_ping3_2);
        holder.fu3_2 = (TextView) view.findViewById(R.id.item_soucce_fu3_2);
        holder.into3_2 = (TextView) view.findViewById(R.id.item_soucce_into3_2);
        holder.lose3_2 = (TextView) view.findViewById(R.id.item_soucce_lose3_2);
        holder.clean3_2 = (TextView) view.findViewById(R.id.item_soucce_clean3_2);
        holder.source3_2 = (TextView) view.findViewById(R.id.item_soucce_source3_2);
        holder.ranking3_2 = (TextView) view.findViewById(R.id.item_soucce_ranking3_2);
    }

    /**
     * One child per group: each section is a single composite view built by getChildView, so
     * getChild is only ever asked for index 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    /**
     * Returns the section title string for the position.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return titlelist.get(groupPosition);
    }

    /**
     * Four, the titles added in the constructor; titlelist is private and only the constructor
     * adds to it.
     */
    @Override
    public int getGroupCount() {
        return titlelist.size();
    }

    /**
     * Group ids are positions. The title list does not change after construction, which keeps the
     * stable-id promise below true.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids come from positions in a fixed four-group list with one child each, so they identify the
     * same item across refreshes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every child reports itself selectable, so the list may deliver clicks on section bodies.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Header holder stored as the header view's tag. getGroupView binds only timeTextView, which
     * shows the title.
     */
    class GroupHolder {
        TextView matchTextView;
        TextView timeTextView;
        ImageView arrowImageView;
    }

    /**
     * Widgets of one head-to-head child. The row arrays have length 7, the bound used by
     * setHistoryView's loop and by initHistoryView's assignments.
     */
    private class HistoryHolder {
        LinearLayout noDataContent;
        LinearLayout dataContent;
        TextView teamName;
        TextView win;
        TextView ping;
        TextView fu;
        TextView zhuWin;
        ImageView filter;
        TextView[] league = new TextView[7];
        TextView[] time = new TextView[7];
        TextView[] hostTeam = new TextView[7];
        TextView[] sources = new TextView[7];
        TextView[] guestTeam = new TextView[7];
        TextView[] result = new TextView[7];
        LinearLayout[] contentItem = new LinearLayout[7];
    }

    /**
     * Widgets of one recent-form child. Arrays ending in 1 belong to the first team's column and
     * arrays ending in 2 to the second's, ten rows each. The listeners created in setNearView keep
     * a reference to it, so it lives as long as the rendered view.
     */
    private class NearHolder {
        LinearLayout nearDetail1;
        LinearLayout nearDetail2;
        RadioGroup filterRg;
        RadioGroup filterRg2;
        RadioButton filterAllRb;
        RadioButton filterAllRb2;
        RadioButton filterHostRb;
        RadioButton filterHostRb2;
        LinearLayout nodataContent;
        LinearLayout dataContent;
        TextView teamName1;
        TextView win1;
        TextView ping1;
        TextView fu1;
        TextView zhuWin1;

        TextView[] league1 = new TextView[10];
        TextView[] time1 = new TextView[10];
        TextView[] hostTeam1 = new TextView[10];
        TextView[] sources1 = new TextView[10];
        TextView[] guestTeam1 = new TextView[10];
        TextView[] result1 = new TextView[10];
        LinearLayout[] contentItem1 = new LinearLayout[10];

        TextView teamName2;
        TextView win2;
        TextView ping2;
        TextView fu2;
        TextView zhuWin2;

        TextView[] league2 = new TextView[10];
        TextView[] time2 = new TextView[10];
        TextView[] hostTeam2 = new TextView[10];
        TextView[] sources2 = new TextView[10];
        TextView[] guestTeam2 = new TextView[10];
        TextView[] result2 = new TextView[10];
        LinearLayout[] contentItem2 = new LinearLayout[10];
    }

    /**
     * Widgets of one fixtures child: two columns of seven rows each, in arrays ending in 1 and 2.
     */
    private class FutureHolder {
        LinearLayout nodataContent;
        LinearLayout dataContent;
        TextView hostName;
        TextView guestName;

        TextView[] league1 = new TextView[7];
        TextView[] time1 = new TextView[7];
        TextView[] hostTeam1 = new TextView[7];
        TextView[] guestTeam1 = new TextView[7];
        TextView[] longTime1 = new TextView[7];
        LinearLayout[] contentItem1 = new LinearLayout[7];

        TextView[] league2 = new TextView[7];
        TextView[] time2 = new TextView[7];
        TextView[] hostTeam2 = new TextView[7];
        TextView[] guestTeam2 = new TextView[7];
        TextView[] longTime2 = new TextView[7];
        LinearLayout[] contentItem2 = new LinearLayout[7];

    }

    /**
     * Widgets of the standings child. The digit 1, 2 or 3 selects the getAll, getHost or getGuest
     * stats row and the _2 suffix the second team, matching the split order in setSourceView.
     */
    class SouceHolder {
        LinearLayout notDataLl;
        LinearLayout dataContentLl;
        TextView hostTeam;
        TextView hostRanking;
        TextView hostSource;
        TextView gustTeam;
        TextView gustRanking;
        TextView gustSource;

        TextView game1;
        TextView win1;
        TextView ping1;
        TextView fu1;
        TextView into1;
        TextView lose1;
        TextView clean1;
        TextView source1;
        TextView ranking1;

        TextView game2;
        TextView win2;
        TextView ping2;
        TextView fu2;
        TextView into2;
        TextView lose2;
        TextView clean2;
        TextView source2;
        TextView ranking2;

        TextView game3;
        TextView win3;
        TextView ping3;
        TextView fu3;
        TextView into3;
        TextView lose3;
        TextView clean3;
        TextView source3;
        TextView ranking3;


        TextView game1_2;
        TextView win1_2;
        TextView ping1_2;
        TextView fu1_2;
        TextView into1_2;
        TextView lose1_2;
        TextView clean1_2;
        TextView source1_2;
        TextView ranking1_2;

        TextView game2_2;
        TextView win2_2;
        TextView ping2_2;
        TextView fu2_2;
        TextView into2_2;
        TextView lose2_2;
        TextView clean2_2;
        TextView source2_2;
        TextView ranking2_2;

        TextView game3_2;
        TextView win3_2;
        TextView ping3_2;
        TextView fu3_2;
        TextView into3_2;
        TextView lose3_2;
        TextView clean3_2;
        TextView source3_2;
        TextView ranking3_2;

    }

    /**
     * Holds a confirm and a cancel button plus three radio groups with their buttons;
     * initFilterView fills it from a given view.
     */
    class HistoryFilterHolder {
        Button comfirmBt;
        Button cancleBt;
        RadioGroup allGameRg;
        RadioButton allGameRb;
        RadioButton onlyOneGameRb;
        RadioGroup allGamePlayRg;
        RadioButton allGamePlayRb;
        RadioButton hostGamePlayRb;
        RadioButton gustGamePlayRb;
        RadioGroup allGameNumRg;
        RadioButton sixGameNumRb;
        RadioButton twentyGameNumRb;
        RadioButton thirtyGameNumRb;
    }

    /**
     * Looks up each widget by id in the given view and stores it in the holder. It attaches no
     * listeners and sets no checked state; ids absent from the view come back as null.
     */
    private void initFilterView(View view, HistoryFilterHolder holder) {
        holder.comfirmBt = (Button) view.findViewById(R.id.basket_menu_confirm);
        holder.cancleBt = (Button) view.findViewById(R.id.basket_menu_cancel);
        holder.allGameRg = (RadioGroup) view.findViewById(R.id.radio_game_type);
        holder.allGameRb = (RadioButton) view.findViewById(R.id.radio_game_all);
        holder.onlyOneGameRb = (RadioButton) view.findViewById(R.id.radio_game_only);
        holder.allGamePlayRg = (RadioGroup) view.findViewById(R.id.radio_game_play);
        holder.allGamePlayRb = (RadioButton) view.findViewById(R.id.radio_game_play_all);
        holder.hostGamePlayRb = (RadioButton) view.findViewById(R.id.radio_game_play_host);
        holder.gustGamePlayRb = (RadioButton) view.findViewById(R.id.radio_game_play_gust);
        holder.allGameNumRg = (RadioGroup) view.findViewById(R.id.radio_game_number);
        holder.sixGameNumRb = (RadioButton) view.findViewById(R.id.radio_game_number_six);
        holder.twentyGameNumRb = (RadioButton) view.findViewById(R.id.radio_game_number_twenty);
        holder.thirtyGameNumRb = (RadioButton) view.findViewById(R.id.radio_game_number_thirty);
    }

    /** Zeroes the recent-form tallies, so the next column or render counts from zero. */
    private void resetNearTallies() {
        // Called after every summary write and in setNearView's outer catch. All nine counters are
        // cleared together because both columns feed and read from the same set.
        nearWin1 = 0;
        nearPing1 = 0;
        nearFu1 = 0;
        nearZhuWin1 = 0;
        nearZhuPing1 = 0;
        nearZhuFu1 = 0;
        nearkeWin1 = 0;
        nearkePing1 = 0;
        nearkeFu1 = 0;
    }

    /** Zeroes the head-to-head tallies, so the next render counts from zero. */
    private void resetHistoryTallies() {
        // Called after the summary write and in setHistoryView's catch. The empty-list branch does
        // not call it, since nothing was counted there.
        historyWin = 0;
        historyPing = 0;
        historyFu = 0;
        historyZhuWin = 0;
        historyZhuPing = 0;
        historyZhuFu = 0;
    }
}
