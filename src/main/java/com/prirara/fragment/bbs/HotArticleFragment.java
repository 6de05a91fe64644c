/*
 * Shows hot forum articles in a pull-to-refresh list that loads page by page. loadData(pn) fetches
 * page pn on a background thread, records totalPages, parses "row" with getRecords, and posts
 * MSG_SUC tagged with the page number and a load generation. The main-thread handler ignores
 * replies from older generations, replaces the list on page 1 and appends to it on later pages,
 * then refreshes the single ArticleAdapter bound in initView. Pulling down reloads page 1 after
 * one second, and pulling up loads pageIndex + 1 unless the last page is reached. Broadcast
 * receivers swap edited articles in place and reload after login.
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

import com.prirara.adapter.ArticleAdapter;
import com.prirara.base.BaseLazyFragment;
import com.prirara.bean.ArticleBean;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.BBSProtocal;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.DebugLogUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门文章Fragment
 */
public class HotArticleFragment extends BaseLazyFragment {

    private static final String TAG = "HotArticleFragment";

    private final int MSG_SUC = 0;
    private final int MSG_ERROR = 1;
    /**
     * The last page shown, set only from a MSG_SUC arg1; a failed page-2 fetch leaves it at 1, so
     * the next pull-up asks for page 2 again.
     */
    private int pageIndex = 1;
    /**
     * Taken from "count.tp" of the latest reply and written on the loader thread; it stays 0 until
     * a reply arrives, so a pull-up before then stops at once because 1 >= 0.
     */
    private int totalPages = 0;


    private View mContentView;
    private PullToRefreshListView articleLv;
    /**
     * The list the adapter shows; the handler changes it only on the main thread.
     */
    private List<ArticleBean> articleList = new ArrayList<ArticleBean>();

    private boolean isWhite = false;
    private boolean isReceiverRegistered = false;

    /**
     * The most recent loader thread, kept so the next loadData can interrupt it.
     */
    private Thread loadThread;
    /**
     * Incremented by every loadData call; each reply carries the value from when its load started,
     * so only the newest load can change the list.
     */
    private int loadGeneration;

    /**
     * Created once in initView and refreshed with articleList, never replaced.
     */
    private ArticleAdapter articleAdapter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case MSG_SUC:
                        // Drops stale replies. For example, a page-2 load gets generation 3, then
                        // a pull-down starts page 1 with generation 4; when the page-2 reply
                        // arrives carrying 3, it is ignored instead of being appended to the new
                        // first page.
                        if (msg.arg2 != loadGeneration) {
                            break;
                        }
                        pageIndex = msg.arg1;
                        // Page 1 replaces the list, which is how pull-down refreshes; higher pages
                        // append.
                        if (pageIndex <= 1) {
                            articleList.clear();
                        }
                        articleList.addAll((List<ArticleBean>) msg.obj);
                        setContentEmpty(false);
                        setContentShown(true);
                        articleAdapter.refresh(articleList);
                        articleLv.onRefreshComplete();
                        break;
                    case MSG_ERROR:
                        String errMsg;
                        if (msg.obj != null) {
                            errMsg = msg.obj.toString();
                        } else {
                            errMsg = "获取数据失败";
                        }
                        articleLv.onRefreshComplete();
                        // If articles are already shown, the error appears only as a toast and the
                        // list stays; the empty view is used only when nothing has loaded.
                        if (!articleList.isEmpty()) {
                            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        setEmptyText(errMsg);
                        setContentEmpty(true);
                        setContentShown(true);
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_hot_artcle, null);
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
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onFirstUserVisible() {
        // Users with isWhite false never fetch; the error message then finds an empty list and
        // shows the empty view.
        if (isWhite) {
            loadData(1);
        } else {
            Message message = handler.obtainMessage();
            message.what = MSG_ERROR;
            message.obj = "暂无数据";
            handler.sendMessage(message);
        }
    }

    @Override
    public void onUserVisible() {
        // Stops any refresh indicator left spinning when the user returns to the page.
        articleLv.onRefreshComplete();
    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public void onStart() {
        super.onStart();
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    private void initParams() {
        if (getArguments() != null) {
            isWhite = getArguments().getBoolean("is_white");
        } else {
            isWhite = new UserSharePreference(getActivity()).getUserBean().getOpen().equals("1");
        }
    }

    private void initView(View view) {

        articleLv = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);

        articleAdapter = new ArticleAdapter(getActivity(), articleList);
        articleLv.setAdapter(articleAdapter);
        articleLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
               // The runnable runs on the main thread after one second, and loadData then starts
               // its own thread for the network call.
               handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(1);
                    }
                }, 1000);


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with pageIndex 3 and totalPages 3, the user sees a toast and no
                // request is made; with pageIndex 2, page 3 loads after one second.
                if (pageIndex >= totalPages) {
                    // Posted rather than run directly, so onRefreshComplete runs after this
                    // listener callback has returned.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            articleLv.onRefreshComplete();
                            Toast.makeText(getActivity(), R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData(pageIndex + 1);
                        }
                    }, 1000);

                }
            }
        });
    }

    /**
     * 分页获取
     *
     * @param pn 页码
     */
    public void loadData(final int pn) {
        // interrupt only sets a flag that the thread may ignore; the generation check in the
        // handler is what keeps the older thread's result out.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
            loadThread = null;
        }
        // Every shown caller runs on the main thread, so the generation changes on the same thread
        // the handler reads it on.
        final int gen = ++loadGeneration;
        loadThread = new Thread(new Runnable() {
            public void run() {
                NetDataBean bean;
                try {
                    bean = BBSProtocal.getInstance().getHotArticle(pn, preferences);
                    if (bean.getCode() == 0) {
                        JSONObject objc = (JSONObject) bean.getData();
                        JSONObject objcc = objc.getJSONObject("count");
                        // Written before the empty check, so totalPages reflects the latest reply
                        // even when it has no rows.
                        totalPages = objcc.getInt("tp");
                        // A zero page count or a null "row" is reported as a fixed no-data text
                        // instead of an empty success.
                        if (totalPages == 0 || objc.isNull("row")) {
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_ERROR;
                            msg.obj = "暂无数据";
                            handler.sendMessage(msg);
                            return;
                        }
                        // arg1 carries the requested page, arg2 the generation, and obj the parsed
                        // articles.
                        handler.sendMessage(handler.obtainMessage(MSG_SUC, pn, gen, getRecords(objc.get("row"))));
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_ERROR;
                        msg.obj = bean.getDesc();
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    // Any exception, including a failed cast when data is not a JSONObject,
                    // becomes a generic load-error text.
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_ERROR;
                    msg.obj = "加载数据发生错误";
                    handler.sendMessage(msg);
                }
            }
        });
        loadThread.start();
    }


    private List<ArticleBean> getRecords(Object objr) {
        // Never throws: a row that fails is skipped, and a failure of the whole conversion returns
        // whatever was collected, possibly an empty list.
        List<ArticleBean> list = new ArrayList<ArticleBean>();
        try {
            JSONArray objc;
            // A single object becomes a one-element array, so both payload shapes share the loop
            // below.
            if (objr instanceof JSONObject) {
                objc = new JSONArray();
                objc.put(objr);
            } else {
                objc = (JSONArray) objr;
            }


            for (int i = 0, size = objc.length(); i < size; i++) {
                // Each row has its own try, so one missing or mistyped field, such as a
                // non-integer "views", drops only that article.
                try {
                    JSONObject obj = objc.getJSONObject(i);
                    ArticleBean article = new ArticleBean();
                    article.setCnickid(obj.getString("cnickid"));
                    article.setShangsmoney(obj.getString("shangsmoney"));
                    article.setRecuserid(obj.getString("recuserid"));
                    article.setIstate(obj.getString("istate"));
                    article.setReplys(obj.getString("replys"));
                    article.setUpdatetime(obj.getString("updatetime"));
                    article.setCreatedate(obj.getString("createdate"));
                    article.setFaceimg(obj.getString("faceimg"));
                    article.setChecktime(obj.getString("checktime"));
                    article.setTeam(obj.getString("team"));
                    article.setType(obj.getInt("type"));
                    article.setRecnickid(obj.getString("recnickid"));
                    article.setIp(obj.getString("ip"));
                    article.setId(obj.getString("id"));
                    article.setRoomid(obj.getString("roomid"));
                    article.setContent(obj.getString("content"));
                    article.setZans(obj.getString("zans"));
                    article.setRec(obj.getString("rec"));
                    article.setReplyid(obj.getString("replyid"));
                    article.setViews(obj.getInt("views"));
                    article.setShangs(obj.getString("shangs"));
                    article.setCuserid(obj.getString("cuserid"));
                    list.add(article);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /*********************************************************
     *
     *******接受广播 *******
     ********
     *********************************************************/
    /**
     * 广播更新文章数据
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogUtil.e("收到了广播");
            if (intent != null) {
                // The intent is expected to carry the edited article as a Serializable under
                // "bbs_article_info".
                ArticleBean bean = (ArticleBean) intent.getSerializableExtra("bbs_article_info");
                if (articleList != null) {
                    for (int i = 0; i < articleList.size(); i++) {
                        ArticleBean articleBean = articleList.get(i);
                        // Matches by id and replaces every matching entry with the copy from the
                        // broadcast; the adapter is refreshed even when nothing matched.
                        if (articleBean.getId().equals(bean.getId())) {
                            articleList.set(i, bean);
                            DebugLogUtil.e("收到了广播,改变了数据");
                        }
                    }
                    articleAdapter.refresh(articleList);
                }
            }
        }
    };

    /**
     * 用户登录广播接受者
     */
    private BroadcastReceiver userlogin = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "用户登录");
            // Reloads from page 1 without checking isWhite.
            loadData(1);
        }
    };


    private void registerReceiver() {
        if (isReceiverRegistered) {
            return;
        }
        // The flag is set first, so a repeat onStart returns before registering anything.
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_article_list");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        IntentFilter userloginFilter = new IntentFilter();
        userloginFilter.addAction("buy_center_refresh");
        getActivity().registerReceiver(userlogin, userloginFilter);
    }


    private void unRegisterReceiver() {
        // Both receivers registered in registerReceiver are removed here in onDestroy.
        getActivity().unregisterReceiver(userlogin);
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
