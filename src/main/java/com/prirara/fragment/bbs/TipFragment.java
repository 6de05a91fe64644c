/*
 * Shows a paged pull-to-refresh list of tip records, requesting 10 per page for the user id and
 * tip_pay flag passed in the fragment arguments. loadData runs each request on a background
 * thread, parses the rows there and posts a success or error message to mHandler, which then
 * updates tipList and pageIndex. Loading starts the first time the fragment becomes visible and
 * again on pull gestures. Pull-down reloads page 1, and pull-up asks for the page after pageIndex
 * until totalPages is reached.
 */
package com.prirara.fragment.bbs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.prirara.adapter.TipRecordAdapter;
import com.prirara.base.BaseLazyFragment;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.TipBean;
import com.prirara.net.protocal.BBSProtocal;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 赞赏记录
 */
public class TipFragment extends BaseLazyFragment {
    /**
     * 成功信息
     */
    private final int MSG_SUC = 0;
    /**
     * 错误信息
     */
    private final int MSG_ERROR = 1;
    /**
     * 当前页码
     */
    private int pageIndex = 1;
    /**
     * 总页码
     */
    private int totalPages = 0;


    /**
     * Inflated in onCreateView and installed through setContentView in onActivityCreated.
     */
    private View mContentView;

    private PullToRefreshListView articleLv;
    /**
     * The same list instance is given to the adapter; the handler clears it for page 1 and appends
     * later pages.
     */
    private List<TipBean> tipList = new ArrayList<>();
    /**
     * Worker of the latest loadData call; an older one still alive is interrupted before a new one
     * starts.
     */
    private Thread loadThread;
    /**
     * Incremented by each loadData call; only the newest load's rows are applied.
     */
    private int loadSeq = 0;
    /**
     * The field has the same name as its type, so TipRecordAdapter.refresh below resolves to the
     * instance method on this field, while the new expression in initView still names the class.
     */
    private TipRecordAdapter TipRecordAdapter;
    /**
     * From the tip_pay argument, false when there are no arguments. It chooses the request variant
     * and the empty-list text, and it is passed to the adapter.
     */
    private boolean isPay;
    /**
     * From the user_id argument; null when the fragment has no arguments.
     */
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_hot_artcle, null);
        // initParams must run before initView, because the adapter is constructed with isPay.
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Hiding the fragment drops delayed reloads and queued results; a worker still running
            // can post again later.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onFirstUserVisible() {
        // The first page is requested only when the fragment first becomes visible.
        loadData(1);
    }

    @Override
    public void onUserVisible() {
        // Clears a refresh indicator that a cancelled delayed load may have left spinning.
        articleLv.onRefreshComplete();
    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    private void initParams() {
        if (getArguments() != null) {
            userId = getArguments().getString("user_id");
            isPay = getArguments().getBoolean("tip_pay");
        }
    }

    private void initView(View view) {
        articleLv = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        TipRecordAdapter = new TipRecordAdapter(isPay, getActivity(), tipList);
        articleLv.setAdapter(TipRecordAdapter);
        articleLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads page 1 one second after the gesture, through mHandler so hiding the
                // fragment cancels it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With totalPages 0 before any reply, or pageIndex 2 of 2, no request is sent and
                // the last-page toast shows.
                if (pageIndex >= totalPages) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            articleLv.onRefreshComplete();
                            Toast.makeText(getActivity(), R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Uses pageIndex as it is when the delayed runnable runs.
                            loadData(pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });
    }

    public void loadData(final int pn) {
        // The interrupted worker's success message, if it still arrives, fails the sequence check
        // in the handler.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
            loadThread = null;
        }
        final int seq = ++loadSeq;
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks for page pn with 10 records per page, using isPay and userId from the
                    // arguments.
                    NetDataBean bean = BBSProtocal.getInstance().getTipMe(isPay, pn, 10, userId, preferences);
                    if (bean.getCode() == 0) {
                        JSONObject json = (JSONObject) bean.getData();
                        JSONObject count = json.getJSONObject("count");
                        // Written on the worker thread; the pull-up listener reads it on the main
                        // thread.
                        totalPages = count.getInt("tp");

                        if (totalPages != 0 && !json.isNull("row")) {
                            // Rows are parsed here; the list and pageIndex change on the main thread.
                            Message msg = mHandler.obtainMessage(MSG_SUC, pn, seq, getRecords(json.get("row")));
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_ERROR;
                            // With zero pages or no rows, the text depends on isPay: 暂无数据 when
                            // true, 当前还没有人打赏 otherwise.
                            String info = isPay ? "暂无数据" : "当前还没有人打赏";
                            msg.obj = info;
                            msg.arg1 = pn;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = MSG_ERROR;
                        // A non-zero code passes the server's description through as the error
                        // text.
                        msg.obj = bean.getDesc();
                        msg.arg1 = pn;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any exception here, such as a missing count or tp key or data that is not a
                    // JSONObject, becomes a generic load error.
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_ERROR;
                    msg.obj = "加载数据发生错误";
                    msg.arg1 = pn;
                    mHandler.sendMessage(msg);
                }
            }
        });
        loadThread.start();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; exceptions while updating
     * the views are swallowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                CharSequence errorInfo;
                switch (msg.what) {
                    case MSG_SUC:
                        // Results of a superseded load are dropped.
                        if (msg.arg2 != loadSeq) {
                            break;
                        }
                        // Page 1 or lower replaces the list; later pages append after the rows
                        // already shown.
                        pageIndex = msg.arg1;
                        if (pageIndex <= 1) {
                            tipList.clear();
                        }
                        tipList.addAll((List<TipBean>) msg.obj);
                        setContentEmpty(false);
                        setContentShown(true);
                        TipRecordAdapter.refresh(tipList);
                        articleLv.onRefreshComplete();
                        break;

                    case MSG_ERROR:
                        if (msg.obj != null) {
                            errorInfo = msg.obj.toString();
                        } else {
                            errorInfo = "获取数据失败";
                        }
                        // The refresh indicator stops for every error, before the page check.
                        articleLv.onRefreshComplete();
                        // For later pages the loaded rows stay and only a toast appears; a page-1
                        // error replaces the list with the empty view and its text.
                        if (msg.arg1 > 1) {
                            Toast.makeText(getActivity(), errorInfo, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        setEmptyText(errorInfo);
                        setContentEmpty(true);
                        setContentShown(true);
                        break;
                }
            } catch (Exception e) {

            }
        }
    };


    /**
     * 数据解析
     */
    private List<TipBean> getRecords(Object obj) {
        List<TipBean> list = new ArrayList<>();
        try {
            JSONArray array;
            // A lone row sent as an object is wrapped into a one-element array; any other type
            // fails the cast and gives an empty list.
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else {
                array = (JSONArray) obj;
            }
            int len = array.length();
            // A row missing any key throws and ends the loop. With 10 rows where the sixth lacks
            // money, the first five are returned.
            for (int i = 0; i < len; i++) {
                JSONObject json = array.getJSONObject(i);
                TipBean bean = new TipBean();
                bean.setContent(json.getString("content"));
                bean.setId(json.getString("id"));
                bean.setCnickid(json.getString("cnickid"));
                bean.setRec(json.getString("rec"));
                bean.setArticleid(json.getString("articleid"));
                bean.setCreatedate(json.getString("createdate"));
                bean.setMoney(json.getString("money"));
                bean.setCuserid(json.getString("cuserid"));
                bean.setRecnickid(json.getString("recnickid"));
                bean.setIp(json.getString("ip"));
                bean.setCrecuserid(json.getString("crecuserid"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
