/*
 * Shows live scores for football and single-match games (gameType 0 or 1) and for basketball
 * (gameType 2) in a pull-to-refresh list. loadData reads the stored matches from the local
 * database and starts a background thread. That thread fetches each match's details, parses the
 * XML reply into the match, writes it back, re-reads the list and signals the handler. The handler
 * then builds a fresh adapter on the Looper thread it was created on. updateMatchInfo applies
 * pushed XML score updates to the in-memory lists, persists each changed match and asks the
 * current adapter to redraw, so it only shows anything after a successful load has set an adapter.
 */
package com.prirara.fragment.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.prirara.adapter.BasketScoreAdapter;
import com.prirara.adapter.ScoreAdapter;
import com.prirara.base.ScoreBaseFragment;
import com.prirara.bean.BasketScoreMatch;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.ScoreMatch;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.ScoreProtocal;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MatchMarkFragment extends ScoreBaseFragment {

    /**
     * Message codes read by the handler: MSG_SUCCESS builds a new adapter from the current lists,
     * and MSG_ERROR shows the empty view with the text carried in msg.obj.
     */
    private final int MSG_SUCCESS = 0;
    private final int MSG_ERROR = 1;
    private final int MSG_TOAST_ERROR = 2;

    private PullToRefreshListView refreshListView;
    /**
     * Holds either a ScoreAdapter (football) or a BasketScoreAdapter (basketball) and is replaced
     * on every MSG_SUCCESS. Pushed updates check its type with instanceof, so an update for the
     * other sport leaves it untouched.
     */
    private BaseAdapter adapter;
    // 系统当前时间
    private String sysTime;
    /**
     * Set in initParams, and used from the background load threads, from the push-update path and
     * from the handler's data source.
     */
    private OperatingDataBases operatingDataBases;
    // 足球场次信息
    private ArrayList<ScoreMatch> footballMatches = new ArrayList<>();
    // 篮球场次信息
    private ArrayList<BasketScoreMatch> basketballMatches = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // When the fragment is hidden, every pending message and delayed runnable is dropped,
            // including the one-second pull-down reload and queued adapter refreshes. A load
            // thread that is already running can still post its result afterwards.
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void changeGameType(int pos, int curFragmentPos) {
        // The cancelable progress dialog is shown only when curFragmentPos is 2. Both MSG_SUCCESS
        // and MSG_ERROR dismiss it.
        if (curFragmentPos == 2) {
            showMProgressDialogCanCel("数据刷新中...", true);
        }
        loadData(pos);
    }

    @Override
    public void markRefresh() {
        // Reloads the sport that is currently selected.
        loadData(gameType);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_match_mark;
    }

    @Override
    public void initParams() {
        operatingDataBases = OperatingDataBases.getInstance(getActivity());
    }

    @Override
    public void initView(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down waits one second on the handler before reloading. Pull-up does
                // nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(gameType);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * gameType 2 takes the basketball branch, and any other value takes the football branch. In
     * that branch, gameType == 1 selects the single-match data in both the database and the
     * network calls. The stored list is read on the calling thread before the worker starts.
     */
    @Override
    public void loadData(int gameType) {
        if (gameType == 2) {
            // 篮彩
            final List<BasketScoreMatch> lqList = operatingDataBases.getLqbfInfoList();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (BasketScoreMatch match : lqList) {
                        // Matches whose status code is 2 are not fetched and keep their stored
                        // values. Only replies with code 0 are parsed and written back, keyed by
                        // zid.
                        if (match.getStatusCode() != 2) {
                            NetDataBean netDataBean = ScoreProtocal.getInstance().getBasketballVsInfo(match.getExpect(), match.getZid());
                            if (netDataBean.getCode() == 0) {
                                String data = (String) netDataBean.getData();
                                match = parseLqData(data, match);
                                operatingDataBases.updateLqbfInfo(match, match.getZid());
                            }
                        }
                    }
                    // Re-reading from the database lets the list include the rows written in the
                    // loop above. The thread then sleeps 30 seconds and ends, so the load is not
                    // repeated from here.
                    showLqData(operatingDataBases.getLqbfInfoList());
                    try {
                        Thread.sleep(30000);
                    } catch (Exception e) {
                    }
                }
            }).start();
        } else {
            // 足彩+北单
            final List<ScoreMatch> zqList = operatingDataBases.getZqbfInfoList(gameType == 1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ScoreMatch match : zqList) {
                        // Same rule as basketball: state 2 is skipped, only code 0 replies are
                        // applied, and each row is keyed by its round item id.
                        if (match.getState() != 2) {
                            NetDataBean netDataBean = ScoreProtocal.getInstance().getFootballVsInfo(match.getRoundItemId(), gameType == 1);
                            if (netDataBean.getCode() == 0) {
                                String data = (String) netDataBean.getData();
                                match = parseZqData(data, match, gameType == 1);
                                operatingDataBases.updateZqbfInfo(match, match.getRoundItemId(), gameType == 1);
                            }
                        }
                    }
                    showZqData(operatingDataBases.getZqbfInfoList(gameType == 1));
                    try {
                        Thread.sleep(30000);
                    } catch (Exception e) {
                    }
                }
            }).start();
        }

    }

    /**
     * 篮彩数据解析
     *
     * @param data
     * @param match
     */
    private BasketScoreMatch parseLqData(String data, BasketScoreMatch match) {

        // Pull-parses the reply and copies attributes from each "row" start tag into the given
        // match, then returns that same object. With several rows, the last one wins. A missing
        // attribute gives null to the setter.
        boolean hasData = false;
        try {
            InputStream xmlIs = InternetUtil.getStringStream(data);
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(xmlIs, "UTF-8");
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("row".equals(nodeName)) {
                            match.setHsc(xmlPullParser.getAttributeValue(null, "hsc"));
                            match.setGsc(xmlPullParser.getAttributeValue(null, "gsc"));
                            match.setStatus(xmlPullParser.getAttributeValue(null, "status"));
                            match.setMtime(xmlPullParser.getAttributeValue(null, "mtime"));
                            hasData = true;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            // Any attribute copied before the exception stays on the match. Only the "404" status
            // below marks the failure.
            hasData = false;
        }

        if (!hasData) {
            // "404" in status marks a match whose reply had no row or could not be parsed. For
            // example, an empty reply leaves every score field as it was and sets only this
            // status.
            match.setStatus("404");
        }

        DebugLogUtil.e(match.toString());
        return match;
    }

    /**
     * 足彩+北单数据解析
     *
     * @param data  zb数据
     * @param match 单场
     * @param isBd  是否是北单
     */
    private ScoreMatch parseZqData(String data, ScoreMatch match, boolean isBd) {
        // Football version of the parser: each "row" sets time, htime, type, hsc, asc and halfsc
        // on the match. If no row was seen or parsing threw, type becomes "404" instead.
        boolean hasData = false;
        try {
            InputStream xmlIs = InternetUtil.getStringStream(data);
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setInput(xmlIs, "UTF-8");
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("row".equals(nodeName)) {
                            // sysTime is reset to the device clock for every row. This runs on the
                            // load thread, while the handler writes the same field on its own
                            // thread.
                            sysTime = DateUtil.getCurrentDateTime();
                            match.setTime(xmlPullParser.getAttributeValue(null, "time"));
                            match.setHtime(xmlPullParser.getAttributeValue(null, "htime"));
                            match.setType(xmlPullParser.getAttributeValue(null, "type"));
                            match.setHsc(xmlPullParser.getAttributeValue(null, "hsc"));
                            match.setAsc(xmlPullParser.getAttributeValue(null, "asc"));
                            match.setHalfsc(xmlPullParser.getAttributeValue(null, "halfsc"));
                            hasData = true;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            hasData = false;
        }
        if (!hasData) {
            match.setType("404");
        }
        return match;
    }

    /**
     * Replaces the shared list with a new copy of the database result and only signals the
     * handler. The handler reads footballMatches itself, because the message carries no data. For
     * example, an empty database result sends MSG_ERROR with "暂无赛事数据" (no match data), and three
     * matches send MSG_SUCCESS.
     */
    private void showZqData(List<ScoreMatch> match) {
        footballMatches = new ArrayList<>();
        footballMatches.addAll(match);
        if (footballMatches.size() == 0) {
            Message message = handler.obtainMessage();
            message.what = MSG_ERROR;
            message.obj = "暂无赛事数据";
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(MSG_SUCCESS);
        }
    }

    /**
     * Basketball counterpart of showZqData, with the same empty-versus-success rule applied to
     * basketballMatches.
     */
    private void showLqData(List<BasketScoreMatch> match) {
        basketballMatches = new ArrayList<>();
        basketballMatches.addAll(match);
        if (basketballMatches.size() == 0) {
            Message message = handler.obtainMessage();
            message.what = MSG_ERROR;
            message.obj = "暂无赛事数据";
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(MSG_SUCCESS);
        }
    }

    /**
     * 更新比分
     */
    @Override
    public void updateMatchInfo(String object) throws Exception {
        // Routing uses the current gameType, so gameType 0 and 1 both treat the pushed text as
        // football data. Parser and database exceptions are passed on to the caller.
        if (gameType == 0 || gameType == 1) {
            updateJczqAndBdScore(object);
        } else {
            updateJclqScore(object);
        }
    }

    /**
     * 竞彩足球+北单
     *
     * @param object
     */
    private void updateJczqAndBdScore(String object) throws Exception {
        // Parses on the caller's thread and only moves the adapter refresh to the handler. The
        // "rows" element supplies the server time that is passed to the adapter as sysTime.
        String type;

        InputStream xmlIs = InternetUtil.getStringStream(object);
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
        xmlPullParser.setInput(xmlIs, "UTF-8");
        int eventType = xmlPullParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = xmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("rows".equals(nodeName)) {
                        sysTime = xmlPullParser.getAttributeValue(null, "time");
                    } else if ("row".equals(nodeName)) {
                        String sid = xmlPullParser.getAttributeValue(null, "sid");
                        // Rows without a sid, or with a sid not found in footballMatches, are
                        // ignored. The linear search stops at the first match with that sid. For
                        // example, a row with sid="1001" hg="2" ag="1" sets hsc "2" and asc "1" on
                        // that match and saves it.
                        if (StringUtil.isNotEmpty(sid)) {
                            for (ScoreMatch match : footballMatches) {
                                if (sid.equals(match.getSid())) {
                                    type = xmlPullParser.getAttributeValue(null, "type");
                                    match.setType(type);
                                    match.setHsc(xmlPullParser.getAttributeValue(null, "hg"));
                                    match.setAsc(xmlPullParser.getAttributeValue(null, "ag"));
                                    match.setHtime(xmlPullParser.getAttributeValue(null, "time"));
                                    operatingDataBases.updateZqbfInfo(match, match.getRoundItemId(), gameType == 1);

                                    break;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }

        // Rows are applied even when no adapter exists yet, but the redraw happens only if the
        // list view exists and the adapter is a ScoreAdapter.
        if (footballMatches != null && footballMatches.size() > 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (refreshListView != null) {
                        if (adapter instanceof ScoreAdapter) {
                            ((ScoreAdapter) adapter).refresh(sysTime, footballMatches);

                        }
                    }
                }
            });
        }

    }

    /***
     * 竞彩篮彩
     *
     * @param object
     */
    private void updateJclqScore(String object) throws Exception {
        // Basketball push parser: rows are matched by mid, while the database row is updated by
        // zid. Status comes from the "code" attribute and the down field from "time".
        InputStream xmlIs = InternetUtil.getStringStream(object);
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
        xmlPullParser.setInput(xmlIs, "UTF-8");
        int eventType = xmlPullParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = xmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("row".equals(nodeName)) {
                        String mid = xmlPullParser.getAttributeValue(null, "mid");
                        // Only the first basketball match whose mid equals the row's mid is
                        // updated. Rows with an empty or unknown mid change nothing.
                        if (StringUtil.isNotEmpty(mid)) {
                            for (BasketScoreMatch match : basketballMatches) {
                                if (mid.equals(match.getMid())) {
                                    match.setHsc(xmlPullParser.getAttributeValue(null, "hsc"));
                                    match.setGsc(xmlPullParser.getAttributeValue(null, "gsc"));
                                    match.setStatus(xmlPullParser.getAttributeValue(null, "code"));
                                    match.setDown(xmlPullParser.getAttributeValue(null, "time"));

                                    operatingDataBases.updateLqbfInfo(match, match.getZid());
                                    break;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }

        // The redraw is posted to the handler's thread and is skipped unless the current adapter
        // is a BasketScoreAdapter.
        if (basketballMatches != null && basketballMatches.size() > 0) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (refreshListView != null) {
                        if (adapter instanceof BasketScoreAdapter) {
                            ((BasketScoreAdapter) adapter).refresh(basketballMatches);
                        }
                    }
                }
            });
        }
    }

    /**
     * Created with the no-argument constructor, so the handler runs messages on the Looper of the
     * thread that constructs the fragment. The load threads and push updates reach the views only
     * through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // Each success builds a new adapter from the list that showZqData or
                    // showLqData just set. Before that, the football path resets sysTime to the
                    // device clock, so it replaces any server time left by a pushed "rows"
                    // element.
                    case MSG_SUCCESS:
                        setContentEmpty(false);
                        setContentShown(true);
                        fastDismissMProgressDialog();
                        if (gameType != 2) {
                            sysTime = DateUtil.getCurrentDateTime();
                            adapter = new ScoreAdapter(getActivity(),
                                    footballMatches, sysTime, gameType == 1);
                            refreshListView.setAdapter(adapter);
                            // onRefreshComplete ends the pull-down animation in both branches.
                            // Without it, the list would stay in its refreshing state after a
                            // pull.
                            refreshListView.onRefreshComplete();
                        } else {
                            adapter = new BasketScoreAdapter(getActivity(),
                                    basketballMatches);
                            refreshListView.setAdapter(adapter);
                            refreshListView.onRefreshComplete();
                        }
                        break;
                    case MSG_ERROR:
                        fastDismissMProgressDialog();
                        // "获取数据失败" (failed to get data) is the fallback text. It is used only when
                        // the message carries no object of its own.
                        String error = "获取数据失败";
                        if (msg.obj != null) {
                            error = msg.obj.toString();
                        }
                        setEmptyText(error);
                        setContentEmpty(true);
                        setContentShown(true);
                        refreshListView.onRefreshComplete();
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {

            }
        }

        ;
    };
}
