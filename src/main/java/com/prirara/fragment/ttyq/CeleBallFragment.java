/*
 * Shows a paged, pull-to-refresh list of CeleBean records for the game id passed in the arguments.
 * Each load runs on a background thread that asks TtyqProtocal for one page and parses its "row"
 * field. The thread reports back through the handler, which shows the list, an empty-data notice
 * or the login screen. The worker and the UI share records, pageIndex, totalPageNo and sysTime,
 * but records is cleared and filled only inside a runnable posted to the handler. The first load
 * starts when the fragment first becomes visible; after that, pull-down reloads page 1 and pull-up
 * loads the next page.
 */
package com.prirara.fragment.ttyq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.CeleBallAdapter;
import com.prirara.base.BaseLazyFragment;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.ttyq.CeleBean;
import com.prirara.config.SystemConfig;
import com.prirara.net.protocal.TtyqProtocal;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.JsonUtils;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CeleBallFragment extends BaseLazyFragment {
    private final static String TAG = "CeleBallFragment";
    private View mContentView;
    /**
     * Backing list given to the adapter and refreshed into it after each successful load;
     * initParams creates it, so it is non-null once onCreateView has run.
     */
    private List<CeleBean> records;

    private View nullDataRl;
    private TextView nullDataTv;
    private PullToRefreshListView refreshLv;
    private CeleBallAdapter adapter;
    /**
     * Worker of the latest load; a newer load replaces it, and a worker only applies its rows
     * while it is still the thread stored here.
     */
    private Thread dataLoadThread;

    /**
     * Server time from the latest response, written by the worker; it is still null when initView
     * builds the adapter.
     */
    private String sysTime;

    public CeleBallFragment() {
        super();
    }

    /**
     * Stores the game id under "game_id", which initParams reads back when the view is created.
     */
    public static CeleBallFragment newInstance(String gameId) {
        CeleBallFragment ceall = new CeleBallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("game_id", gameId);
        ceall.setArguments(bundle);
        return ceall;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Removing all pending callbacks and messages drops queued delayed loads and queued UI
        // updates while hidden; a worker that is already running can still post afterwards.
        if (!isVisibleToUser) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept and handed to setContentView in onActivityCreated; the view
        // returned here is whatever the base class's onCreateView gives.
        mContentView = inflater.inflate(R.layout.fragment_cele_ball, null);
        // initParams must run before initView so that records exists when the adapter is built
        // around it.
        initParams();
        initView(mContentView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        setEmptyText("加载失败");
    }

    /**
     * 初始化传参
     */
    private void initParams() {
        // Without arguments, gameId keeps whatever value it already had.
        if (getArguments() != null) {
            gameId = getArguments().getString("game_id");
        }
        records = new ArrayList<CeleBean>();
    }

    /**
     * 初始化页面
     */
    private void initView(View view) {
        nullDataRl = view.findViewById(R.id.null_data);
        nullDataTv = (TextView) view.findViewById(R.id.null_hint);

        refreshLv = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        adapter = new CeleBallAdapter(getActivity(), records, sysTime,true);
        refreshLv.setAdapter(adapter);
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down waits one second and then reloads page 1, which replaces the whole
                // list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(0X00, 1);
                    }
                }, 1000L);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after page 3 of 3, a pull-up only ends the refresh and shows the
                // last-page toast. After page 2 of 3, it loads page 3 after one second. Before any
                // success both values are 0, so a pull-up takes the end branch.
                if (pageIndex >= totalPageNo) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLv.onRefreshComplete();
                            toast_bottomShow(getActivity().getResources().getString(R.string.usercenter_hasgonelast));
                        }
                    });
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData(0X01, pageIndex + 1);
                        }
                    }, 1000L);
                }
            }

        });
    }

    private final int MSG_SHOW_ERROR = 0X00;
    private final int MSG_NO_LOGIN = 0X01;
    private final int MSG_REFRESH_SUCCESS = 0X02;

    private int pageIndex = 0;
    private int totalPageNo = 0;
    /**
     * All load results reach the UI through this handler; the worker thread only sends or posts to
     * it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int what = msg.what;
                switch (what) {
                    case MSG_SHOW_ERROR:// 请求失败
                        // A null obj falls back to a default text.
                        String errorMsg = msg.obj != null ? msg.obj.toString() : "获取数据失败";
                        setContentEmpty(false);
                        setContentShown(true);
                        showNullDataInfo(errorMsg);
                        // Every branch ends the pull-to-refresh state, so the indicator stops
                        // whatever the outcome.
                        refreshLv.onRefreshComplete();
                        break;
                    case MSG_REFRESH_SUCCESS:// 有数据
                        setContentEmpty(false);
                        setContentShown(true);
                        nullDataRl.setVisibility(View.GONE);
                        // The adapter receives the current records and the sysTime of the response
                        // that produced them.
                        adapter.refresh(records,sysTime);
                        refreshLv.onRefreshComplete();
                        break;
                    case MSG_NO_LOGIN:
                        setContentShown(true);
                        refreshLv.onRefreshComplete();
                        Intent intent = new Intent(context, UserLogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, "handleMessage failed", e);
            }
        }
    };

    /**
     * @param type <li>其中 type 0表示表示初始化加载或从新加载 1表示上拉加载</li>
     * @param pn   页数
     */
    private void loadData(final int type, final int pn) {
        // interrupt only flags the old worker, and its request may still finish. The identity
        // check before records are changed keeps its rows out of the list.
        if (dataLoadThread != null && dataLoadThread.isAlive()) {
            dataLoadThread.interrupt();
            dataLoadThread = null;
        }

        dataLoadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    NetDataBean dataBean = TtyqProtocal.getInstance().getCeleBallInfo(gameId, pn, preferences);
                    // sysTime is taken before the result code is checked, so responses with any
                    // code update it.
                    sysTime = dataBean.getSysTime();
                    if (dataBean.getCode() == 0) {// 解析数据成功
                        JSONObject dataJsonObj = (JSONObject) dataBean.getData();


                        JSONObject countJsb = dataJsonObj.getJSONObject("count");
                        LogUtils.d(TAG, "json  : " + JsonUtils.format(dataJsonObj.toString()) + "  count : " + countJsb);
                        // totalPageNo is updated from count.tp on every parsed response, even when
                        // no rows follow.
                        totalPageNo = countJsb.getInt("tp");
                        // When there are zero pages or a null "row", the no-data notice is shown
                        // and the current records stay unchanged.
                        if (totalPageNo != 0 && !dataJsonObj.isNull("row")) {
                            // Page 1 replaces the list and later pages append to it. Records are
                            // changed on the UI thread, only for the newest load, right before
                            // the success handling.
                            final List<CeleBean> rows = getRecords(dataJsonObj.get("row"));
                            // The worker's own thread is captured so the posted runnable can tell
                            // whether a newer load has replaced it.
                            final Thread loader = Thread.currentThread();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (loader != dataLoadThread) {
                                        return;
                                    }
                                    // pageIndex advances only when rows are applied. For example,
                                    // pn 1 clears and then fills the list, while pn 2 appends to
                                    // the page-1 rows.
                                    pageIndex = pn;
                                    if (pageIndex <= 1) {
                                        records.clear();
                                    }
                                    records.addAll(rows);
                                    // Calling handleMessage directly runs the success handling
                                    // inside this same runnable, right after records changes.
                                    handler.handleMessage(handler.obtainMessage(MSG_REFRESH_SUCCESS));
                                }
                            });
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = MSG_SHOW_ERROR;
                            message.obj = "暂无解读";
                            handler.sendMessage(message);
                        }
                    } else if (dataBean.getCode() == SystemConfig.NOLOGIN) {
                        handler.sendEmptyMessage(MSG_NO_LOGIN);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = MSG_SHOW_ERROR;
                        message.obj = dataBean.getDesc();
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.what = MSG_SHOW_ERROR;
                    message.obj = "加载数据发生错误";
                    handler.sendMessage(message);
                }
            }
        });

        dataLoadThread.start();
    }

    /**
     * @param msg <li>提示信息</li>
     */
    private void showNullDataInfo(String msg) {
        nullDataRl.setVisibility(View.VISIBLE);
        nullDataTv.setText(msg);
    }

    /**
     * 解析返回的数据
     */
    private List<CeleBean> getRecords(Object records) {
        List<CeleBean> list = new ArrayList<CeleBean>();
        try {
            JSONArray array = null;
            // A single object is wrapped in a one-element array so that CeleBean.getList always
            // receives an array.
            if (records instanceof JSONObject) {// 返回的不是数组 而是一个对象
                array = new JSONArray();
                array.put(records);
            } else {
                array = (JSONArray) records;
            }
            // If the cast or the parse throws, the empty list created above is returned.
            list = CeleBean.getList(array);
        } catch (Exception e) {
        }
        return list;
    }

    @Override
    public void onFirstUserVisible() {
        // The first time the fragment becomes visible, it loads page 1.
        loadData(0x00, 1);
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }
}
