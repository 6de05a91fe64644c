/*
 * Polls a football match's play-by-play actions and technical statistics, parses each XML payload
 * with a pull parser, and fills two list views. loadData starts a worker thread that, roughly
 * every two seconds, reads the inherited type, turns it into a state with DisplayUtil.getState and
 * calls loadMain; a non-zero state makes that pass the last one. loadMain fetches the two XML
 * strings into actionXml and eventXml on the worker, then posts show or noStart to the inherited
 * handler. show passes the strings to parseActionData and parseEventData, which rebuild the
 * adapters' rows and toggle the placeholders. xstop clears the loop flag and interrupts the
 * worker.
 */
package com.prirara.activity.finder.score.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.activity.finder.score.ScoreBaseFragment;
import com.prirara.bean.ActionBean;
import com.prirara.bean.EventBean;
import com.prirara.bean.NetDataBean;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.MatchProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 比赛技术统计layout
 */
public class JczqEventFragment extends ScoreBaseFragment {

    TextView noEventTextView;
    TextView notStartTextView;

    RelativeLayout actionTopRelativeLayout;
    CodeListView actionListView;
    RelativeLayout actionBottomRelativeLayout;
    /**
     * Written by the worker in loadMain and read by show on the handler's thread; it holds the
     * last successful fetch, so a failed fetch leaves the previous XML in place.
     */
    String actionXml;
    CodeListView techListView;
    TextView techTextView;

    /**
     * Same lifecycle as actionXml, for the technical statistics payload.
     */
    String eventXml;

    ActionAdapter actionAdapter;
    TechAdapter techAdapter;

    /**
     * The current poller; loadData replaces it and xstop clears it.
     */
    Thread dataThread;
    /**
     * Loop flag shared by the poller and its callers; the poller clears it itself once the state
     * is non-zero, and xstop clears it on stop.
     */
    boolean dataLoad = true;
    LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because both adapters inflate their rows later in getView.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_event, null);

        // initView must run before loadData, because the poller posts show and noStart, which
        // touch these views and adapters.
        this.initView(view);
        this.loadData();

        return view;
    }

    private void initView(View view) {

        notStartTextView = (TextView) view.findViewById(R.id.not_started);
        noEventTextView = (TextView) view.findViewById(R.id.no_event);

        actionTopRelativeLayout = (RelativeLayout) view.findViewById(R.id.action_top);
        actionListView = (CodeListView) view.findViewById(R.id.action_list);
        actionBottomRelativeLayout = (RelativeLayout) view.findViewById(R.id.action_bottom);
        // Adapters start empty, so getCount returns 0 until the first successful parse.
        actionAdapter = new ActionAdapter(new ArrayList<ActionBean>());
        actionListView.setAdapter(actionAdapter);

        techTextView = (TextView) view.findViewById(R.id.no_technical);
        techListView = (CodeListView) view.findViewById(R.id.event_list);
        techAdapter = new TechAdapter(new ArrayList<EventBean>());
        techListView.setAdapter(techAdapter);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // The previous poller is interrupted. Interrupting cuts its sleep short and ends its loop.
        this.loadVsData();
        if (dataThread != null && dataThread.isAlive()) {
            dataThread.interrupt();
            dataThread = null;
        }
        // Reset because xstop or a finished poll may have cleared it; without this the new
        // thread's loop would exit at once.
        dataLoad = true;

        dataThread = new Thread(new Runnable() {

            public void run() {
                while (dataLoad) {
                    // Until type is set, a pass does nothing but sleep, so polling keeps going.
                    if (!StringUtil.isEmpty(type)) {
                        // A local copy keeps the value used for getState fixed even if type
                        // changes during the pass.
                        String mtype = type;
                        int state = DisplayUtil.getState(mtype);
                        // Any non-zero state still gets one fetch; for example, state 1 posts
                        // noStart once and ends the loop, while state 0 keeps fetching.
                        if (state != 0) {
                            dataLoad = false;
                        }
                        loadMain(itemid, state);
                    }
                    try {
                        Thread.sleep(2 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        dataThread.start();
    }

    /**
     * 未开赛
     */
    private void noStart() {
        // Only the placeholders change; any rows already in the lists stay.
        notStartTextView.setVisibility(View.VISIBLE);
        techTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 展示赛事数据
     */
    private void show() {
        // Both placeholders are hidden first, and each parser re-shows its own when it finds no
        // rows; the two parses sit in separate try blocks so a failure in one leaves the other
        // intact.
        notStartTextView.setVisibility(View.GONE);
        techTextView.setVisibility(View.GONE);
        try {
            parseActionData();
        } catch (Exception e) {
            noEventTextView.setVisibility(View.VISIBLE);
        }
        try {
            parseEventData();
        } catch (Exception e) {
            techTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 解析action数据数据
     */
    private void parseActionData() throws Exception {
        // Nothing fetched yet: return and leave the views as they are.
        if (StringUtil.isEmpty(actionXml))
            return;
        List<ActionBean> list = null;
        ActionBean ab = null;
        boolean hasData = false;
        InputStream xmlIs = InternetUtil.getStringStream(actionXml);
        // 解析数据
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
        xmlPullParser.setInput(xmlIs, "UTF-8");
        // 开始解析
        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // getName is null for non-tag events, so the tag tests call equals on the literal.
            String nodeName = xmlPullParser.getName();

            switch (eventType) {
                // 解析开始
                case XmlPullParser.START_DOCUMENT:
                    // START_DOCUMENT is the parser's first event, so the list exists before any
                    // row is read.
                    list = new ArrayList<ActionBean>();
                    break;
                // 开始解析某个节点
                case XmlPullParser.START_TAG:
                    // Each row element becomes one ActionBean; getAttributeValue returns null for
                    // an attribute the row lacks.
                    if ("row".equals(nodeName)) {
                        hasData = true;
                        ab = new ActionBean();
                        ab.setPn(xmlPullParser.getAttributeValue(null, "pn"));
                        ab.setTime(xmlPullParser.getAttributeValue(null, "time"));
                        ab.setEventType(xmlPullParser.getAttributeValue(null, "eventType"));
                        ab.setTeamType(xmlPullParser.getAttributeValue(null, "teamType"));
                    }
                    break;
                // 完成解析某个节点
                case XmlPullParser.END_TAG:
                    if ("row".equals(nodeName)) {
                        // The bean is added at the end tag; a self-closing row also gets START_TAG
                        // then END_TAG, so it is still counted.
                        list.add(ab);
                        ab = null;
                    }
                    break;
            }
            eventType = xmlPullParser.next();
        }
        // Zero row elements show the no-event text instead of touching the list.
        if (hasData) {
            actionAdapter.refresh(list);
            actionTopRelativeLayout.setVisibility(View.VISIBLE);
            noEventTextView.setVisibility(View.GONE);
            // The bottom bar is shown only for type "4" or "10"; this method only ever makes it
            // visible.
            if (!StringUtil.isEmpty(type) && (type.equals("4") || type.equals("10"))) {
                actionBottomRelativeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noEventTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 解析event数据
     */
    private void parseEventData() throws Exception {
        // Nothing fetched yet: return and leave the views as they are.
        if (StringUtil.isEmpty(eventXml))
            return;
        List<EventBean> eventList = null;
        EventBean eb = null;
        boolean eventhasData = false;
        InputStream xmlIs = InternetUtil.getStringStream(eventXml);
        // 解析数据
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
        xmlPullParser.setInput(xmlIs, "UTF-8");
        // 开始解析
        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = xmlPullParser.getName();

            switch (eventType) {
                // 解析开始
                case XmlPullParser.START_DOCUMENT:
                    eventList = new ArrayList<EventBean>();
                    break;
                // 开始解析某个节点
                case XmlPullParser.START_TAG:
                    if ("row".equals(nodeName)) {
                        eventhasData = true;
                        // The three arrays are parallel: index i pairs a label with its home (__A)
                        // and visiting (__B) attribute, so i = 2 gives 犯规 with foulNum__A and
                        // foulNum__B; each row appends eight beans.
                        String[] names = {"射门", "射正", "犯规", "角球", "越位", "红牌", "黄牌", "救球"};
                        String[] homes = {"shootNum__A", "shotsonGoal__A", "foulNum__A", "cornerkickNum__A", "offsideNum__A", "redCardNum__A", "yellowCardNum__A", "saves__A"};
                        String[] visits = {"shootNum__B", "shotsonGoal__B", "foulNum__B", "cornerkickNum__B", "offsideNum__B", "redCardNum__B", "yellowCardNum__B", "saves__B"};
                        int len = names.length;
                        for (int i = 0; i < len; i++) {
                            eb = new EventBean();
                            eb.setHomeNum(xmlPullParser.getAttributeValue(null, homes[i]));
                            eb.setName(names[i]);
                            eb.setVisitNum(xmlPullParser.getAttributeValue(null, visits[i]));
                            eventList.add(eb);
                        }

                    }
                    break;
                // 完成解析某个节点
                case XmlPullParser.END_TAG:
                    // Beans were already added at the start tag, so a row's end needs no work.
                    if ("row".equals(nodeName)) {

                    }
                    break;
            }
            eventType = xmlPullParser.next();
        }
        if (eventhasData) {
            techAdapter.refresh(eventList);
            techTextView.setVisibility(View.GONE);
        } else {
            techTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拉取赛事数据
     * 
     * @param itemid
     *            itemid
     */
    private void loadMain(String itemid, int state) {

        // State 1 only posts noStart and skips the network; any other state runs both fetches in
        // turn on the worker.
        if (state == 1) {
            handler.post(new Runnable() {

                public void run() {
                    noStart();
                }
            });
        } else {
            // isBD is the inherited flag, passed straight to both protocol calls.
            NetDataBean action = MatchProtocal.getInstance().getActionInfo(itemid, isBD);
            if (action.getCode() == 0) {
                // A non-zero code leaves the earlier XML, so show re-parses whatever was last
                // stored.
                actionXml = (String) action.getData();
            }
            NetDataBean event = MatchProtocal.getInstance().getEventInfo(itemid, isBD);
            if (event.getCode() == 0) {
                eventXml = (String) event.getData();
            }
            // show is posted after both fetches even when both failed.
            handler.post(new Runnable() {

                public void run() {
                    show();
                }
            });
        }
    }

    @Override
    public void xstop() {
        super.xstop();
        // Clearing the flag ends the loop at its next check even when the interrupt lands outside
        // the sleep, for example during a fetch.
        dataLoad = false;
        if (dataThread != null) {
            dataThread.interrupt();
            dataThread = null;
        }
    }

    /**
     * Rows of the action timeline: a minute, plus the player and an event icon in the home or
     * visiting column.
     */
    class ActionAdapter extends BaseAdapter {
        List<ActionBean> actions;
        int size = 0;

        public ActionAdapter(List<ActionBean> list) {
            refresh(list);
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list don't reach
         * the view; size is updated before notifyDataSetChanged.
         */
        public void refresh(List<ActionBean> list) {
            if (actions == null) {
                actions = new ArrayList<ActionBean>();
            }
            actions.clear();
            actions.addAll(list);
            // getCount returns this cached value, not the list's live size.
            size = actions.size();
            notifyDataSetChanged();
        }

        public int getCount() {
            return size;
        }

        public Object getItem(int pos) {
            return actions.get(pos);
        }

        public long getItemId(int id) {
            return id;
        }

        public View getView(int pos, View view, ViewGroup vg) {
            ViewHolder holder = null;
            // Recycled rows reuse the holder kept in the tag instead of looking up the views
            // again.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.pbp_action_item, null);
                // The time view's id comes from com.studio.jframework.R, not the app's R.
                holder.timeTextView = (TextView) view.findViewById(com.studio.jframework.R.id.time);
                holder.homeTextView = (TextView) view.findViewById(R.id.hname);
                holder.visitTextView = (TextView) view.findViewById(R.id.gname);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ActionBean action = actions.get(pos);
            // The minute gets a trailing apostrophe, so "45" shows as "45'".
            holder.timeTextView.setText(action.getTime() + "'");
            // pbp_shot_goal is the fallback icon for "0" and for any unmatched or null event type.
            int imgId = R.drawable.pbp_shot_goal;
            if ("1".equals(action.getEventType()))
                imgId = R.drawable.pbp_shoot;
            else if ("2".equals(action.getEventType()))
                imgId = R.drawable.pbp_own_goal;
            else if ("3".equals(action.getEventType()))
                imgId = R.drawable.pbp_yellow_card;
            else if ("4".equals(action.getEventType()))
                imgId = R.drawable.pbp_red_card;
            else if ("5".equals(action.getEventType()))
                imgId = R.drawable.pbp_yellow_to_red;
            else if ("0".equals(action.getEventType()))
                imgId = R.drawable.pbp_shot_goal;
            else if ("6".equals(action.getEventType()))
                imgId = R.drawable.php_substitutions_new;
            Drawable drawable = getResources().getDrawable(imgId);
            // ImageSpan draws the drawable inside its bounds, so without this the icon would have
            // zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            // Both columns are reset to visible because a recycled row may have one of them
            // hidden.
            holder.homeTextView.setVisibility(View.VISIBLE);
            holder.visitTextView.setVisibility(View.VISIBLE);

            // teamType "0" puts the entry in the home column as "pn  --" with the icon over "--";
            // for pn "X" msg is "X  " and the span covers indexes 3 to 5. Any other value, null
            // included, uses the visiting column.
            if ("0".equals(action.getTeamType())) {
                String msg = action.getPn() + "  ";

                SpannableString spannable = new SpannableString(msg + "--");
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannable.setSpan(span, msg.length(), msg.length() + "--".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.homeTextView.setText(spannable);
                holder.visitTextView.setVisibility(View.GONE);
            } else {
                String msg = "  " + action.getPn();

                SpannableString spannable = new SpannableString("--" + msg);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // Here the icon replaces the leading "--", indexes 0 to 2, so it sits before the
                // name.
                spannable.setSpan(span, 0, "--".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.homeTextView.setVisibility(View.GONE);
                holder.visitTextView.setText(spannable);
            }

            return view;
        }

        class ViewHolder {
            TextView timeTextView;
            TextView homeTextView;
            TextView visitTextView;
        }
    }

    /**
     * Rows of the technical statistics: a label with the home and visiting counts.
     */
    class TechAdapter extends BaseAdapter {
        List<EventBean> events;
        int size = 0;

        public TechAdapter(List<EventBean> list) {
            refresh(list);
        }

        /**
         * Same copy-then-notify rule as ActionAdapter.refresh.
         */
        public void refresh(List<EventBean> list) {
            if (events == null) {
                events = new ArrayList<EventBean>();
            }
            events.clear();
            events.addAll(list);
            size = events.size();
            notifyDataSetChanged();
        }

        public int getCount() {
            return size;
        }

        public Object getItem(int pos) {
            return events.get(pos);
        }

        public long getItemId(int id) {
            return id;
        }

        public View getView(int pos, View view, ViewGroup vg) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.pbp_event_item, null);
                holder.nameTextView = (TextView) view.findViewById(R.id.ename);
                holder.homeTextView = (TextView) view.findViewById(R.id.ehome);
                holder.visitTextView = (TextView) view.findViewById(R.id.evisit);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            EventBean event = events.get(pos);
            holder.nameTextView.setText(event.getName());
            holder.homeTextView.setText(event.getHomeNum());
            holder.visitTextView.setText(event.getVisitNum());
            return view;
        }

        class ViewHolder {
            TextView nameTextView;
            TextView homeTextView;
            TextView visitTextView;
        }
    }

}
