/*
 * Loads a match's row, klzsrow and slrow data once, on a background thread, and lists it under a
 * header with three radio buttons. loadData starts a thread that runs loadMain, which fetches an
 * Xml object through MatchProtocal and has parseXml sort the rows into oddsList, kellyIndexList
 * and probabilityList by element name. The result reaches the UI through the inherited handler.
 * There, showView binds oddsList to a ZcEuroAdapter, and the radio group later swaps which list
 * that one adapter shows. A later loadData, or xstop, drops a result still in flight by replacing
 * or clearing dataThread.
 */
package com.prirara.activity.finder.score.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirara.activity.finder.score.ScoreBaseFragment;
import com.prirara.activity.score.MatchDetailActivity;
import com.prirara.adapter.finder.score.euro.ZcEuroAdapter;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.finder.score.asia.VsYaBean;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.MatchProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class JczqEuroFragment extends ScoreBaseFragment {

    private static final String TAG = "JczqYaFragment";
    /**
     * The thread whose result is still wanted. After its network call, loadMain compares the
     * current thread with this field and returns without posting if it was replaced or cleared.
     */
    Thread dataThread;
    LayoutInflater inflater;

    /**
     * recycleview布局
     */
    private CodeListView mRecyclerView;
    private LinearLayout mContentData;
    private LinearLayout mNotData;

    /**
     * recycleview头部view
     */
    private RadioGroup mGroup;
    private RadioButton mOddsRb;
    private RadioButton mKilyIndexRb;
    private RadioButton mProbablyRb;

    private TextView mFirstTv;

    private TextView mSecondTv;

    private TextView mThridTv;

    boolean dataLoad = true;
    public Xml yaXml;
    /**
     * parseXml replaces these lists on the worker thread. The radio listener and showView read
     * them on the UI thread after the post.
     */
    private List<VsYaBean> oddsList = new ArrayList<>();
    private List<VsYaBean> kellyIndexList = new ArrayList<>();
    private List<VsYaBean> probabilityList = new ArrayList<>();
    private ZcEuroAdapter yaAdapter;
    private int position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.pbp_jczq_odds, null);

        // initView must run before loadData, because the posted result writes to mNotData,
        // mContentData and mRecyclerView.
        initView(view);
        loadData();
        return view;
    }


    private void initView(View view) {
        mRecyclerView = (CodeListView) view.findViewById(R.id.oddsList);
        mNotData = (LinearLayout) view.findViewById(R.id.odds_not_data_content);
        mContentData = (LinearLayout) view.findViewById(R.id.odds_data_content);
        initHeadView();
    }

    private void initHeadView() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.vs_ou_rec_header, null);
        mFirstTv = (TextView) headerView.findViewById(R.id.tv_first_title);
        mSecondTv = (TextView) headerView.findViewById(R.id.tv_second_title);
        mThridTv = (TextView) headerView.findViewById(R.id.tv_third_title);
        mGroup = (RadioGroup) headerView.findViewById(R.id.radio_group);
        mOddsRb = (RadioButton) headerView.findViewById(R.id.radio_odds);
        mKilyIndexRb = (RadioButton) headerView.findViewById(R.id.radio_kily_index);
        mProbablyRb = (RadioButton) headerView.findViewById(R.id.radio_probabliy);
        // The odds button is checked before the listener is attached, so this first check does not
        // call refresh on yaAdapter while it is still null.
        mGroup.check(R.id.radio_odds);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Each button hands its list to the same adapter and renames the first two column
                // titles; the third title stays as the layout set it.
                switch (i) {
                    case R.id.radio_odds:
                        yaAdapter.refresh(oddsList);
                        mFirstTv.setText("初始盘口");
                        mSecondTv.setText("最新盘口");
                        break;
                    case R.id.radio_kily_index:
                        yaAdapter.refresh(kellyIndexList);
                        mFirstTv.setText("初始指数");
                        mSecondTv.setText("最新指数");
                        break;
                    case R.id.radio_probabliy:
                        yaAdapter.refresh(probabilityList);
                        mFirstTv.setText("初始概率");
                        mSecondTv.setText("最新概率");
                        break;
                }
            }
        });
        mRecyclerView.addHeaderView(headerView);

    }

    @Override
    public void loadData() {
        // One fetch per call, with no polling. A running thread is interrupted and forgotten, so
        // loadMain's identity check drops its result.
        if (null != dataThread && dataThread.isAlive()) {
            dataThread.interrupt();
            dataThread = null;
        }
        dataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadMain(itemid);
            }
        });
        dataThread.start();
    }


    private void loadMain(final String itemid) {
        try {
            NetDataBean netDataBean =
                    MatchProtocal.getInstance().getEuroInfoAll(itemid, isBD);
            // Checked after the blocking fetch returns. If loadData or xstop replaced dataThread
            // in the meantime, this result is dropped and nothing is posted.
            if (Thread.currentThread() != dataThread) {
                return;
            }
            // Code 0 means the data is an Xml object. Any other code, or any exception from the
            // fetch or from parseXml, shows the no-data panel instead.
            if (netDataBean.getCode() == 0) {
                yaXml = (Xml) netDataBean.getData();
                LogUtils.d(TAG, "xml.toString() : " + yaXml.toXmlString("gb2312"));
                parseXml(yaXml);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is dismissed here and on the failure paths below.
                        if (getActivity() instanceof MatchDetailActivity) {
                            ((MatchDetailActivity) getActivity()).disMissProgressDialog();
                            // Runs only when the host is MatchDetailActivity. Under any other
                            // host, or when detached and getActivity returns null, the post does
                            // nothing.
                            showView();
                        }
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() instanceof MatchDetailActivity) {
                            ((MatchDetailActivity) getActivity()).disMissProgressDialog();
                            mNotData.setVisibility(View.VISIBLE);
                            mContentData.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof MatchDetailActivity) {
                        ((MatchDetailActivity) getActivity()).disMissProgressDialog();
                        mNotData.setVisibility(View.VISIBLE);
                        mContentData.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 解析数据
     * @param yaXml
     * @throws Exception
     */
    private void parseXml(Xml yaXml) throws Exception {
        // New lists are assigned rather than cleared, so the old list objects are not emptied
        // while parsing runs on the worker thread.
        oddsList = new ArrayList<>();
        kellyIndexList  = new ArrayList<>();
        probabilityList = new ArrayList<>();
        VsYaBean data = null;
        // The Xml object is turned back into UTF-8 text and read again with a pull parser.
        String match = yaXml.toXmlString("UTF-8");
        InputStream xmlis = InternetUtil.getStringStream(match);

        XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
        XmlPullParser xmlParser = fac.newPullParser();
        xmlParser.setInput(xmlis, "UTF-8");

        int event = xmlParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String nodeName = xmlParser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("rows".equals(nodeName)) {
                        String rid = xmlParser.getAttributeValue(null, "rid");
                        String sid = xmlParser.getAttributeValue(null, "sid");
                        String itemId = xmlParser.getAttributeValue(null, "itemId");
                        String stage = xmlParser.getAttributeValue(null, "stage");
                        String sort = xmlParser.getAttributeValue(null, "sort");
                    }
                    // Each of row, klzsrow and slrow builds a bean through its own VsYaBean
                    // factory. The bean stays in data until the next such start tag.
                    if ("row".equals(nodeName)) {
                        data = VsYaBean.getEntity(xmlParser);
                    }
                    if ("klzsrow".equals(nodeName)) {
                        data = VsYaBean.getKlzEntity(xmlParser);
                    }
                    if ("slrow".equals(nodeName)) {
                        data = VsYaBean.getSlEntity(xmlParser);
                    }
                    break;

                case XmlPullParser.END_TAG:
                    // END_TAG events that come before the first bean are skipped.
                    if (data == null) {
                        break;
                    }
                    String return__rate = data.getReturn__rate();
                    LogUtils.d(TAG, "return_rate : " + return__rate);
                    // A bean is added only at the end tag of its own kind, and only when its
                    // return rate is neither "999" nor "00". For example, a row with return rate
                    // "999" is dropped and one with "95" is kept. If getReturn__rate gives null,
                    // equals throws, and loadMain's catch shows the no-data panel.
                    if ("row".equals(nodeName)) {
                        if (!return__rate.equals("999") && !return__rate.equals("00"))
                        oddsList.add(data);
                    }
                    if ("klzsrow".equals(nodeName)) {
                        if (!return__rate.equals("999") && !return__rate.equals("00"))
                        kellyIndexList.add(data);
                    }
                    if ("slrow".equals(nodeName)) {
                        if (!return__rate.equals("999") && !return__rate.equals("00"))
                        probabilityList.add(data);
                    }
                    break;
            }
            event = xmlParser.next();
        }
    }

    /**
     * Only oddsList decides between the list and the no-data panel, so klzsrow or slrow data alone
     * still shows the no-data panel. Each call builds a new ZcEuroAdapter that starts on oddsList,
     * whichever radio button is checked.
     */
    private void showView() {
        if (oddsList.size() == 0) {
            mNotData.setVisibility(View.VISIBLE);
            mContentData.setVisibility(View.GONE);
        } else {
            mContentData.setVisibility(View.VISIBLE);
            yaAdapter = new ZcEuroAdapter(getActivity(), oddsList);
            mRecyclerView.setAdapter(yaAdapter);
        }
    }

    /**
     * Clearing dataThread makes a fetch still in flight drop its result at loadMain's identity
     * check.
     */
    @Override
    public void xstop() {
        super.xstop();
        dataLoad = false;
        if (null != dataThread) {
            dataThread.interrupt();
            dataThread = null;
        }
    }
}
