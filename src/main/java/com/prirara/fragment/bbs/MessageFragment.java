/*
 * Shows the user's board messages as a paged pull-to-refresh list. loadData starts a background
 * thread that asks for one page of 7 items and parses the reply. It then posts one of two messages
 * to mHandler: a MSG_SUC with the page number, a load generation and the parsed rows, or a
 * MSG_ERROR with the page number and a text. The handler runs on the fragment's looper and is
 * where articleList and pageIndex change, while totalPages is written by the worker thread and
 * read by the pull-up listener. Loads start on first visibility, on pull gestures and on two
 * broadcasts that are registered only between onResume and onPause.
 */
package com.prirara.fragment.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.prirara.activity.chatroom.BbsActivity;
import com.prirara.adapter.BBSMsgAdapter;
import com.prirara.base.BaseLazyFragment;
import com.prirara.bean.ArticleBean;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.BBSProtocal;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 消息
 */
public class MessageFragment extends BaseLazyFragment {
    private final static String TAG = "MessageFragment";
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
     * Inflated in onCreateView but installed through setContentView only in onActivityCreated;
     * onCreateView itself returns the base class's view.
     */
    private View mContentView;

    private PullToRefreshListView articleLv;
    /**
     * The same list instance is given to msgAdapter. The handler clears it for page 1, appends
     * later pages and then asks the adapter to refresh.
     */
    private List<ArticleBean> articleList = new ArrayList<>();
    /**
     * Worker of the latest loadData call; a still-running older worker is interrupted and
     * replaced.
     */
    private Thread loadThread;
    /**
     * Bumped by every loadData call and copied into the success message's arg2. If a page-1 reload
     * starts while page 2 is loading, the reload wins even when page 2 answers last, because page
     * 2 still carries the older generation.
     */
    private int loadGeneration;
    private BBSMsgAdapter msgAdapter;

    /**
     * Created in onCreateView; saveMsgNum reads the current user id from it to build the
     * unread-count key.
     */
    private UserSharePreference userSharePreference;

    @Override
    public void onResume() {
        super.onResume();
        // 用户登录状态广播接收
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("bbs_home_refresh");
        // Registered here and unregistered in onPause, so broadcasts start loads only while the
        // fragment is resumed. The two calls must stay paired, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(loginStatusReceiver, loginFilter);
        IntentFilter userloginfilter = new IntentFilter();
        userloginfilter.addAction("buy_center_refresh");
        getActivity().registerReceiver(userlogin, userloginfilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(loginStatusReceiver);
        getActivity().unregisterReceiver(userlogin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, since the base class supplies the returned view and this one is
        // attached later.
        mContentView = inflater.inflate(R.layout.fragment_hot_artcle, null);

        userSharePreference = new UserSharePreference(getActivity());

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
            // Drops every pending runnable and message on mHandler. This cancels a pull reload
            // still in its one-second delay and discards results already queued; a worker still
            // running can post again afterwards.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onFirstUserVisible() {
        // The first page loads lazily, only when the fragment first becomes visible.
        loadData(1);
    }

    @Override
    public void onUserVisible() {
        // Stops a refresh indicator that may still be spinning, for example after
        // setUserVisibleHint(false) cancelled a delayed load.
        articleLv.onRefreshComplete();
    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    private void initView(View view) {
        articleLv = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        msgAdapter = new BBSMsgAdapter(getActivity(), articleList);
        articleLv.setAdapter(msgAdapter);

        articleLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reload runs one second after the gesture and goes through mHandler, so
                // hiding the fragment can cancel it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // totalPages comes from the last reply's count.tp. With pageIndex 3 and totalPages
                // 3 no request is made and the last-page toast shows. Before any reply totalPages
                // is 0, so every pull-up ends here.
                if (pageIndex >= totalPages) {
                    // Posted rather than run directly, so onRefreshComplete runs after this
                    // listener returns.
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
                            // pageIndex is read when the delayed runnable runs, not when the
                            // gesture happened.
                            loadData(pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Starts one background request for page pn. Results reach the UI only through mHandler, with
     * arg1 holding pn on both success and error.
     */
    public void loadData(final int pn) {
        // The old worker is interrupted; if its success message still arrives, the generation
        // check in the handler discards it.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
            loadThread = null;
        }
        final int gen = ++loadGeneration;
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NetDataBean bean = BBSProtocal.getInstance().getMsg(pn, 7, preferences);
                    if (bean.getCode() == 0) {
                        JSONObject json = (JSONObject) bean.getData();
                        JSONObject count = json.getJSONObject("count");
                        // Written here on the worker thread and read on the main thread by the
                        // pull-up listener.
                        totalPages = count.getInt("tp");
                        //首次加载消息数据，更新bbs消息tip
                        if (pn == 1) {
                            // Only a page-1 load stores the unread count. It does so before the
                            // row check, so the count is saved even when there are no rows, and a
                            // failure inside saveMsgNum drops into the catch below as a load
                            // error.
                            saveMsgNum(count);
                        }
                        if (totalPages != 0 && !json.isNull("row")) {
                            // pageIndex advances only when a page comes back with rows. If the
                            // request for page 3 fails, it stays at 2 and the next pull asks for 3
                            // again.
                            // Page 1 replaces the list and later pages append to it. Two pages of
                            // 7 give 14 items.
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SUC, pn, gen, getRecords(json.get("row"))));
                        } else {
                            // A successful reply with zero pages or no rows becomes the "no
                            // messages yet" text. The handler shows it as the empty view for page
                            // 1 or as a toast for later pages.
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_ERROR;
                            msg.obj ="当前还没有消息";
                            msg.arg1 = pn;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        // A non-zero code passes the server's own description text through as the
                        // error.
                        Message msg = mHandler.obtainMessage();
                        msg.what = MSG_ERROR;
                        msg.obj = bean.getDesc();
                        msg.arg1 = pn;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any exception becomes a generic load error, including a missing count, tp or
                    // rc key or data that is not a JSONObject.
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
     * Stores count.rc under "bbs_new_msg" plus the current user id, so each account keeps its own
     * count. It then hides the message tip if the host is a BbsActivity, and runs on loadData's
     * worker thread.
     */
    private void saveMsgNum(JSONObject jsonObject) throws Exception {
        int rc = jsonObject.getInt("rc");
        String KEY_MSG = "bbs_new_msg" + userSharePreference.getUserBean().getCuserid();
        preferences.putIntValue(KEY_MSG, rc);
        if (getActivity() instanceof BbsActivity) {
            ((BbsActivity) getActivity()).hideMsgTip();
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment, and all list and view updates below run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                CharSequence errorInfo;
                switch (msg.what) {
                    case MSG_SUC:
                        // A success from a superseded load is ignored and leaves the list,
                        // pageIndex and the refresh indicator untouched.
                        if (msg.arg2 != loadGeneration) {
                            break;
                        }
                        pageIndex = msg.arg1;
                        // Page 1 replaces the list. An empty parse still counts as success and
                        // shows an empty list as content rather than the empty view.
                        if (pageIndex <= 1) {
                            articleList.clear();
                        }
                        articleList.addAll((List<ArticleBean>) msg.obj);
                        setContentEmpty(false);
                        setContentShown(true);
                        msgAdapter.refresh(articleList);
                        articleLv.onRefreshComplete();
                        break;

                    case MSG_ERROR:
                        if (msg.obj != null) {
                            errorInfo = msg.obj.toString();
                        } else {
                            errorInfo = "获取数据失败";
                        }
                        // For later pages the current list stays and the error shows only as a
                        // toast; a page-1 error replaces the list with the empty view carrying the
                        // message.
                        if (msg.arg1 > 1) {
                            articleLv.onRefreshComplete();
                            Toast.makeText(getActivity(), errorInfo, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        setEmptyText(errorInfo);
                        setContentEmpty(true);
                        setContentShown(true);
                        articleLv.onRefreshComplete();
                        break;
                }
            } catch (Exception e) {
                // An exception while updating is printed and the message is otherwise dropped.
                e.printStackTrace();
            }
        }
    };


    /**
     * 数据解析
     */
    private List<ArticleBean> getRecords(Object obj) {
        List<ArticleBean> list = new ArrayList<>();
        try {
            JSONArray array;
            // A single row may arrive as an object rather than an array, so it is wrapped into a
            // one-element array. Any other type fails the cast and yields an empty list.
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else {
                array = (JSONArray) obj;
            }
            int len = array.length();
            // A row missing any key throws and ends the loop. With 7 rows where the fourth lacks
            // ip, only the first three are returned.
            for (int i = 0; i < len; i++) {
                JSONObject json = array.getJSONObject(i);
                ArticleBean bean = new ArticleBean();
                bean.setCnickid(json.getString("cnickid"));
                bean.setShangsmoney(json.getString("shangsmoney"));
                bean.setRecuserid(json.getString("recuserid"));
                bean.setIstate(json.getString("istate"));
                bean.setReplys(json.getString("replys"));
                bean.setUpdatetime(json.getString("updatetime"));
                bean.setCreatedate(json.getString("createdate"));
                bean.setFaceimg(json.getString("faceimg"));
                bean.setChecktime(json.getString("checktime"));
                bean.setTeam(json.getString("team"));
                bean.setReplyscontents(json.getString("replyscontents"));
                bean.setType(json.getInt("type"));
                bean.setRecnickid(json.getString("recnickid"));
                bean.setIp(json.getString("ip"));
                bean.setId(json.getString("id"));
                bean.setRoomid(json.getString("roomid"));
                bean.setContent(json.getString("content"));
                bean.setZans(json.getString("zans"));
                bean.setRec(json.getString("rec"));
                bean.setNames(json.getString("names"));
                bean.setReplyid(json.getString("replyid"));
                bean.setViews(json.getInt("views"));
                bean.setShangs(json.getString("shangs"));
                bean.setCuserid(json.getString("cuserid"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Handles "bbs_home_refresh", where an absent LOGIN_STATUS counts as false. When it is false,
     * the list reloads from page 1 if the stored user's open flag equals "1"; otherwise the empty
     * view says 暂无数据. When it is true, the empty view says 用户未登录 and no load starts.
     */
    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean isLogin = intent.getBooleanExtra("LOGIN_STATUS", false);
                LogUtils.d(TAG, "isLogin : " + isLogin);
                if (!isLogin) {
                    UserSharePreference userSharePreference = new UserSharePreference(getActivity());
                    boolean isWhite = userSharePreference.getUserBean().getOpen().equals("1");
                    LogUtils.d(TAG, "isWhite :" + isWhite);
                    if (isWhite) {
                        loadData(1);
                    } else {
                        String errorInfo = "暂无数据";
                        setEmptyText(errorInfo);
                        setContentEmpty(true);
                        setContentShown(true);
                    }
                } else {
                    String errorInfo = "用户未登录";
                    setEmptyText(errorInfo);
                    setContentEmpty(true);
                    setContentShown(true);
                }
            }
        }
    };

    /**
     * Any "buy_center_refresh" broadcast reloads page 1, whatever its extras.
     */
    private BroadcastReceiver userlogin = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "用户登录");
            loadData(1);
        }
    };


}
