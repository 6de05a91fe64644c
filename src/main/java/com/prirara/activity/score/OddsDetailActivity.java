/*
 * Shows how one company's basketball odds of one kind, chosen by TYPE, changed over time for a
 * match, with a side list for switching company. loadData fetches the XML on a background thread
 * for the current matchId, pid and TYPE. parseData turns each row element into a bean, and
 * sortList marks every value as risen, fallen or unchanged against the row after it. The result
 * goes back to the main thread through the handler, which drops any message whose sequence number
 * is not the latest, so switching company or pulling to refresh during a load shows only the
 * newest answer.
 */
package com.prirara.activity.score;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.adapter.OddsContentAdapter;
import com.prirara.adapter.OddsTitleAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.LqbfOddsBean;
import com.prirara.bean.LqbfOddsDetailBean;
import com.prirara.bean.NetDataBean;
import com.prirara.bridge.ItemListener;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.ScoreProtocal;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OddsDetailActivity extends BaseActivity implements ItemListener {

    private PullToRefreshListView refreshLv;

    private ImageButton backBtn;
    private TextView titleTv;

    /**
     * Replaced by parseData on every load rather than cleared; the adapter receives each new list
     * through the handler message.
     */
    private List<LqbfOddsDetailBean> oddsDetailBeanList;
    private OddsContentAdapter adapter;
    /**
     * Company id whose odds are shown; replaced by onItemOnClick, and read by a load thread when
     * that thread runs its request.
     */
    private String pid;
    /**
     * Companies offered in the side list, from the launching intent; positions given to
     * onItemOnClick index into it.
     */
    private List<LqbfOddsBean> oddsBeanList;
    private String matchId;
    private ListView titleLv;
    private TextView companyNameTv;
    private TextView[] titleItemTvs;
    private int TYPE;
    private View nullDataView;
    private TextView hintTv;

    /**
     * Incremented on the main thread by each loadData call; only the result of the latest call is
     * shown.
     */
    private int loadSeq;

    private final int MSG_SUC = 0;
    private final int MSG_ERROR = 1;
    private final int TYPE_RF = 0;
    private final int TYPE_DXF = 1;
    private final int TYPE_SF = 2;

    /**
     * Runs on the main thread; arg1 carries the sequence number of the load that sent the message,
     * so a result from a load that a later loadData call superseded is dropped before it touches
     * the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 != loadSeq) {
                return;
            }
            // Exceptions while updating the views are swallowed here, so they never reach the
            // looper.
            try {
                switch (msg.what) {
                    case MSG_SUC:
                        showHintView(false, "");
                        DebugLogUtil.e("成功了");
                        // Uses the list that this load's thread parsed, carried in the message.
                        adapter.refresh((List<LqbfOddsDetailBean>) msg.obj, TYPE);
                        refreshLv.onRefreshComplete();
                        break;
                    case MSG_ERROR:
                        DebugLogUtil.e("失败了");
                        fastDismissMProgressDialog();
                        refreshLv.onRefreshComplete();
                        // A null payload shows the generic no-data text; load failures carry their
                        // own message.
                        showHintView(true, msg.obj == null ? "暂无数据" : msg.obj.toString());
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odds_detail);

        initParams();

        initView();

        loadData();
    }

    private void initParams() {

        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("lq_odds");
            // The "lq_odds" bundle and its company list are required, since initView reads
            // oddsBeanList without checking it.
            TYPE = bundle.getInt("lq_odds_type");
            matchId = bundle.getString("match_id");
            pid = bundle.getString("lq_odds_pid");
            oddsBeanList = (List<LqbfOddsBean>) bundle.getSerializable("lq_odds_bean_list");
        }

        // Starts empty so the content adapter has a list before the first load returns.
        oddsDetailBeanList = new ArrayList<>();
    }

    private void initView() {

        titleTv = (TextView) findViewById(R.id.header_title);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        companyNameTv = (TextView) findViewById(R.id.tv_company_name);

        titleItemTvs = new TextView[3];
        titleItemTvs[0] = (TextView) findViewById(R.id.tv_item_0);
        titleItemTvs[1] = (TextView) findViewById(R.id.tv_item_1);
        titleItemTvs[2] = (TextView) findViewById(R.id.tv_item_2);

        titleLv = (ListView) findViewById(R.id.lv_title);
        nullDataView = findViewById(R.id.null_data);
        hintTv = (TextView) findViewById(R.id.null_hint);

        refreshLv = (PullToRefreshListView) findViewById(R.id.lv_content);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // If several entries share the pid the last one wins; if none matches, the first company's
        // name is shown.
        int defaultPos = 0;
        for (int i = 0; i < oddsBeanList.size(); i++) {
            if (oddsBeanList.get(i).getPid().equals(pid)) {
                defaultPos = i;
            }
        }
        companyNameTv.setText(oddsBeanList.get(defaultPos).getpName());

        titleTv.setText("赔率变化");

        // For TYPE_SF the middle header is hidden, matching rows whose n1 parseData stores as 0.
        switch (TYPE) {
            case TYPE_RF:
                titleItemTvs[0].setText("客胜");
                titleItemTvs[1].setText("主让分");
                titleItemTvs[2].setText("主胜");
                break;
            case TYPE_DXF:
                titleItemTvs[0].setText("大分");
                titleItemTvs[1].setText("总分");
                titleItemTvs[2].setText("小分");
                break;
            case TYPE_SF:
                titleItemTvs[0].setText("客胜");
                titleItemTvs[2].setText("主胜");
                titleItemTvs[1].setVisibility(View.GONE);
                break;
        }

        // This activity is handed over as the item listener; onItemOnClick expects a position into
        // oddsBeanList.
        titleLv.setAdapter(new OddsTitleAdapter(this, this, oddsBeanList, pid));

        adapter = new OddsContentAdapter(OddsDetailActivity.this, oddsDetailBeanList, TYPE);
        refreshLv.setAdapter(adapter);
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reload is posted one second later through the same handler; the list's
                // refreshing state is ended by the result message, success or error.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    private void loadData() {
        // Pre-increment on the main thread: the number captured here identifies this load.
        // Example: load 1 starts, the user picks another company (load 2), then load 1 returns
        // with arg1 1 while loadSeq is 2, so it is discarded.
        final int seq = ++loadSeq;
        Thread loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                NetDataBean netBean = new NetDataBean();
                // The message is taken before the request so every path, including exceptions,
                // sends it with the sequence number set.
                Message msg = handler.obtainMessage();
                msg.arg1 = seq;
                try {
                    switch (TYPE) {
                        case TYPE_RF:
                            netBean = ScoreProtocal.getInstance().getBasketBallRfOddsDetailData(matchId, pid);
                            break;
                        case TYPE_DXF:
                            netBean = ScoreProtocal.getInstance().getBasketBallDxfOddsDetailData(matchId, pid);
                            break;
                        case TYPE_SF:
                            netBean = ScoreProtocal.getInstance().getBasketBallSfOddsDetailData(matchId, pid);
                            break;
                    }
                    if (netBean.getCode() == 0) {
                        // parseData replaces oddsDetailBeanList twice (a new list at document
                        // start, then the sorted copy), so the lock keeps two load threads from
                        // mixing rows and makes msg.obj this thread's own sorted list.
                        synchronized (OddsDetailActivity.this) {
                            parseData((String) netBean.getData());
                            msg.obj = oddsDetailBeanList;
                        }
                        msg.what = MSG_SUC;
                    } else {
                        msg.what = MSG_ERROR;
                        msg.obj = "获取数据失败";
                    }
                } catch (Exception e) {
                    msg.what = MSG_ERROR;
                    msg.obj = "数据解析错误";
                }

                handler.sendMessage(msg);
            }
        });
        loadThread.start();
    }

    /**
     * Builds one bean per row element, reading ntime, n0 and n3 and, except for TYPE_SF, n1; other
     * elements and text are skipped, and any exception propagates to loadData.
     */
    private void parseData(String xml) throws Exception {
        InputStream xmlIs = InternetUtil.getStringStream(xml);
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = factory.newPullParser();

        xmlPullParser.setInput(xmlIs, "UTF-8");// 为xml设置要解析的xml数据
        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = xmlPullParser.getName();
            switch (eventType) {
                // 文档开始
                case XmlPullParser.START_DOCUMENT:
                    // The parser reports START_DOCUMENT first, so each parse begins by swapping in
                    // a new list instead of clearing the one the adapter may still hold.
                    oddsDetailBeanList = new ArrayList<>();
                    break;
                // 开始元素
                case XmlPullParser.START_TAG:
                    // 判断节点是否为row
                    if ("row".equals(nodeName)) {
                        String ntime = xmlPullParser.getAttributeValue(null, "ntime");
                        String n0Str = xmlPullParser.getAttributeValue(null, "n0");
                        String n3Str = xmlPullParser.getAttributeValue(null, "n3");

                        // TYPE_SF rows are read without n1; 0 is stored in its place, so its
                        // status from sortList is always 0.
                        if (TYPE == TYPE_SF) {
                            double n0 = Double.parseDouble(n0Str);
                            double n3 = Double.parseDouble(n3Str);
                            oddsDetailBeanList.add(new LqbfOddsDetailBean(n0, 0, n3, ntime));
                        } else {

                            String n1Str = xmlPullParser.getAttributeValue(null, "n1");

                            double n0 = Double.parseDouble(n0Str);
                            double n3 = Double.parseDouble(n3Str);
                            double n1 = Double.parseDouble(n1Str);
                            oddsDetailBeanList.add(new LqbfOddsDetailBean(n0, n1, n3, ntime));
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
            }
            // 继续下一个节点解析，没有的话会直接进入END_DOCUMENT
            eventType = xmlPullParser.next();
        }
        DebugLogUtil.e(oddsDetailBeanList.size() + "------");

        // The sorted copy replaces the field; it holds the same bean objects in document order.
        oddsDetailBeanList = sortList(oddsDetailBeanList);
        DebugLogUtil.e(oddsDetailBeanList.size() + "------");

    }

    /**
     * Marks each row's change against the row that follows it in document order, working on a
     * reversed list so that row is the neighbour at i - 1, then reverses back. The input is
     * reversed in place. Example with n0 values 1.90, 1.85, 1.85: reversed 1.85, 1.85, 1.90 gives
     * statuses 0, 0, 1, so the result is 1.90 (1), 1.85 (0), 1.85 (0); the last row always gets 0.
     */
    private List<LqbfOddsDetailBean> sortList(List<LqbfOddsDetailBean> list) {
        List<LqbfOddsDetailBean> newList = new ArrayList<>();

        Collections.reverse(list);

        for (int i = 0; i < list.size(); i++) {
            DebugLogUtil.d("i -- > " + i);
            LqbfOddsDetailBean bean = list.get(i);
            if (i == 0) {
                bean.setN0Status(0);
                bean.setN1Status(0);
                bean.setN3Status(0);
            } else {

                LqbfOddsDetailBean lastBean = list.get(i - 1);

                double lastN0 = lastBean.getN0();
                double lastN1 = lastBean.getN1();
                double lastN3 = lastBean.getN3();

                double n0 = bean.getN0();
                double n1 = bean.getN1();
                double n3 = bean.getN3();

                bean.setN0Status(getStatus(lastN0, n0));
                bean.setN1Status(getStatus(lastN1, n1));
                bean.setN3Status(getStatus(lastN3, n3));
            }
            newList.add(bean);
        }

        Collections.reverse(newList);

        return newList;
    }

    /**
     * 2 when the value fell from last to now, 1 when it rose, 0 only when the doubles are exactly
     * equal; e.g. last 1.85, now 1.90 gives 1.
     */
    private int getStatus(double last, double now) {
        return last > now ? 2 : last == now ? 0 : 1;
    }


    @Override
    public void onItemOnClick(int pos) {
        // Switching company starts a new load; its sequence number makes any load still running
        // for the previous company be ignored.
        pid = oddsBeanList.get(pos).getPid();
        companyNameTv.setText(oddsBeanList.get(pos).getpName());
        loadData();
    }

    /**
     * Shows either the no-data view with the given text or the list, never both.
     */
    private void showHintView(boolean isHint, String tipStr) {
        ViewUtil.setViewVisible(isHint, nullDataView);
        ViewUtil.setViewVisible(!isHint, refreshLv);
        hintTv.setText(tipStr);
    }
}
