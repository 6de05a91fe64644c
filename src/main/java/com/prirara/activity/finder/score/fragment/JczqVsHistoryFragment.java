/*
 * Fetches a match's head-to-head history as an Xml object on a background thread, pull-parses its
 * string form into bean lists, and shows them in a fully expanded CustomeExpandableListView
 * through JczqVsAdapter. loadData starts one thread per call to run loadMain, which drops its
 * result if dataThread no longer refers to it, and otherwise parses into the shared list fields
 * and posts showView and the activity's dialog dismissal to handler. parseXml also sorts played
 * matches and upcoming fixtures into per-team lists, by matching each bean against the team ids
 * and names read from the rows element.
 */
package com.prirara.activity.finder.score.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.google.android.gms.internal.zzs;
import com.prirara.activity.finder.score.ScoreBaseFragment;
import com.prirara.activity.score.MatchDetailActivity;
import com.prirara.adapter.finder.score.vs.JczqVsAdapter;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.finder.score.vs.VsCommingBean;
import com.prirara.bean.finder.score.vs.VsCreditinfoBean;
import com.prirara.bean.finder.score.vs.VsMatchBean;
import com.prirara.bean.finder.score.vs.VsMatchNearBean;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.MatchProtocal;
import com.prirara.ui.swipmenulistview.CustomeExpandableListView;
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 历史交锋
 */
public class JczqVsHistoryFragment extends ScoreBaseFragment {
    /**
     * Identifies the load whose result may be shown; loadMain compares itself against it.
     */
    Thread dataThread;
    boolean dataLoad = true;
    LayoutInflater inflater;
    public CustomeExpandableListView expandableListView;

    public SwipeRefreshLayout swipeRefreshLayout;
    public Xml xml;
    public JczqVsAdapter jczqVsAdapter;
    /**
     * The same list objects are cleared and refilled by each parse and passed to each new
     * JczqVsAdapter.
     */
    public List<VsMatchBean> vsMatchList = new ArrayList<VsMatchBean>();
    public List<VsMatchNearBean> vsMatchNearList = new ArrayList<VsMatchNearBean>();
    public List<VsCommingBean> vsCommingList = new ArrayList<VsCommingBean>();
    /**
     * Subsets of vsMatchList and vsCommingList that parseXml picks out for each team.
     */
    List<VsMatchBean> hostList = new ArrayList<VsMatchBean>();
    List<VsMatchBean> guestList = new ArrayList<VsMatchBean>();
    List<VsCommingBean> hostCommingList = new ArrayList<VsCommingBean>();
    List<VsCommingBean> guestCommingList = new ArrayList<VsCommingBean>();
    public List<VsCreditinfoBean> vsCreditinfoList = new ArrayList<VsCreditinfoBean>();

    /**
     * Read from the rows element in "id-name" form and split on '-'.
     */
    private String hidAndName;   //主队id-name
    private String gidAndName;  //客队id-name
    private String hostName;//主队名称
    private String gusetName;//客队名称

    private String hid;   //主队id
    private String gid;  //客队id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.pbp_stangings_add, null);
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        this.expandableListView = (CustomeExpandableListView) view.findViewById(R.id.lv_match_info);

        // Loading starts as soon as the view is built.
        loadData();

        return view;
    }


    /**
     * 拉取历史交锋数据
     *
     * @param itemid itemid
     */
    private void loadMain(String itemid) {
        // Runs on a background thread. An exception from the fetch or parse skips the post below,
        // so the catch block posts showView and the dialog dismissal instead.
        try {
            NetDataBean action = MatchProtocal.getInstance().getVsHistoryInfoAll(itemid, isBD);
            // If loadData started a newer thread or xstop cleared dataThread during the fetch,
            // this result is dropped and nothing is posted.
            if (Thread.currentThread() != dataThread) {
                return;
            }
            LogUtils.d(zzs.TAG, "action.toString : " + action.toString());
            if (action.getCode() == 0) {
                // A zero code means the data is the project's Xml object; any other code skips
                // parsing and the lists keep their previous contents.
                xml = (com.prirara.util.xml.Xml) action.getData();
                parseXml(xml);
            }

            handler.post(new Runnable() {

                public void run() {
                    // getActivity is null once the fragment is detached, and instanceof is then
                    // false, so nothing is shown.
                    if (getActivity() instanceof MatchDetailActivity) {
                        showView();
                        ((MatchDetailActivity) getActivity()).disMissProgressDialog();//关闭加载动画
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new Runnable() {

                public void run() {
                    if (getActivity() instanceof MatchDetailActivity) {
                        showView();
                        ((MatchDetailActivity) getActivity()).disMissProgressDialog();//关闭加载动画
                    }
                }
            });
        }
    }


    /**
     * 解析数据
     */
    private void parseXml(com.prirara.util.xml.Xml xml) throws Exception {
        // Beans are created at START_TAG and consumed at the matching END_TAG. The lists are
        // fields and are cleared before being appended to.
        VsMatchBean vsMatch = null;
        VsMatchNearBean vsMatchNear = null;
        VsCommingBean vsComming = null;
        VsCreditinfoBean vsCreditinfo = null;
        vsMatchList.clear();
        vsMatchNearList.clear();
        vsCommingList.clear();
        hostList.clear();
        guestList.clear();
        hostCommingList.clear();
        guestCommingList.clear();
        vsCreditinfoList.clear();
        //Xml获取到的xml转 string 类型
        String match = xml.toXmlString("UTF-8");
        InputStream xmlIs = InternetUtil.getStringStream(match);
        // 解析数据
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
        xmlPullParser.setInput(xmlIs, "UTF-8");

        // 开始解析
        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = xmlPullParser.getName();

            switch (eventType) {
                // 开始解析某个节点
                case XmlPullParser.START_TAG:
                    // For hidAndName "12-Alpha", hid becomes "12" and hostName "Alpha"; only the
                    // part up to the next '-' is kept as the name.
                    if ("rows".equals(nodeName)) {
                        hidAndName = xmlPullParser.getAttributeValue(null, "hidAndName");
                        gidAndName = xmlPullParser.getAttributeValue(null, "gidAndName");
                        // If either attribute is absent the split throws, and loadMain's catch
                        // still shows whatever the lists hold.
                        String[] split = hidAndName.split("-");
                        String[] split1 = gidAndName.split("-");
                        hid = split[0];
                        gid = split1[0];
                        hostName = split[1];
                        gusetName = split1[1];
                    }

                    if ("row".equals(nodeName)) {
                        // Each bean is built from the parser while it sits on its start tag, and
                        // kept until the matching end tag.
                        vsMatch = VsMatchBean.getEntity(xmlPullParser);
                    }
                    if ("vsrow".equals(nodeName)) {
                        vsMatchNear = VsMatchNearBean.getEntity(xmlPullParser);
                    }
                    if ("Comming".equals(nodeName)) {
                        vsComming = VsCommingBean.getEntity(xmlPullParser);
                    }
                    if ("Creditinfo".equals(nodeName)) {
                        vsCreditinfo = VsCreditinfoBean.getEntity(xmlPullParser);
                    }
                    break;
                // 完成解析某个节点
                case XmlPullParser.END_TAG:
                    // Each match goes into vsMatchList; it also goes into hostList when the host
                    // name is on either side and its team id equals hid, and into guestList on the
                    // same test with the guest name and gid.
                    if ("row".equals(nodeName)) {
                        vsMatchList.add(vsMatch);
                        if ((vsMatch.getHn().equals(hostName) || vsMatch.getGn().equals(hostName)) && hid.equals(vsMatch.getTeamId())) {
                            hostList.add(vsMatch);
                        }
                        if ((vsMatch.getHn().equals(gusetName) || vsMatch.getGn().equals(gusetName)) && gid.equals(vsMatch.getTeamId())) {
                            guestList.add(vsMatch);
                        }

                    }
                    if ("vsrow".equals(nodeName)) {
                        vsMatchNearList.add(vsMatchNear);
                    }
                    // Upcoming fixtures are split into per-team lists by the same name and id test
                    // as played matches.
                    if ("Comming".equals(nodeName)) {
                        vsCommingList.add(vsComming);
                        if ((vsComming.getHost().equals(hostName) || vsComming.getGuest().equals(hostName)) && hid.equals(vsComming.getTeamId())) {
                            hostCommingList.add(vsComming);
                        }
                        if ((vsComming.getHost().equals(gusetName) || vsComming.getGuest().equals(gusetName)) && gid.equals(vsComming.getTeamId())) {
                            guestCommingList.add(vsComming);
                        }
                    }
                    if ("Creditinfo".equals(nodeName)) {
                        vsCreditinfoList.add(vsCreditinfo);

                    }
                    break;
            }

            eventType = xmlPullParser.next();
        }
    }

    /**
     * 显示数据
     */
    private void showView() {
        // A new adapter is built on each show from the current list contents and the two team
        // names.
        jczqVsAdapter = new JczqVsAdapter(getActivity(), vsCreditinfoList, vsMatchList, vsCommingList, hostList, guestList, hostName, gusetName, vsMatchNearList, hostCommingList, guestCommingList);
        expandableListView.setAdapter(jczqVsAdapter);
        // Height is measured before the loop below expands the groups, so it counts the rows the
        // flat adapter exposes at this point.
        setListViewHeight(expandableListView);
        for (int i = 0; i < jczqVsAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes group clicks, so the groups stay expanded.
                return true;
            }
        });
    }

    private void setListViewHeight(ExpandableListView listView) {

        // On an ExpandableListView this is the flat ListAdapter over the groups and the currently
        // expanded children.
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        listAdapter.getCount();
        for (int i = 0; i < listAdapter.getCount(); i++) {// listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A MeasureSpec of 0 is UNSPECIFIED with size 0, so each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows: three rows of 100 px with a 2 px divider give 300 + 2 *
        // 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {

        if (dataThread != null && dataThread.isAlive()) {
            dataThread.interrupt();
            dataThread = null;
        }
        dataThread = new Thread(new Runnable() {

            public void run() {
                loadMain(itemid);
            }
        });
        dataThread.start();
    }


    @Override
    public void xstop() {
        super.xstop();
        // Nulling dataThread makes a loadMain still fetching drop its result at the identity
        // check.
        dataLoad = false;
        if (dataThread != null) {
            dataThread.interrupt();
            dataThread = null;
        }
    }
}
