/*
 * Shows who has liked one article: it loads the like list page by page from BBSProtocal on a
 * worker thread, fills a three-column pull-to-refresh grid, and lets the viewer toggle their own
 * like. onCreate reads the article id and like state from the intent, builds the views, then loads
 * page 1. Each load starts a new loadThread and sends its results back through handler, which
 * makes the view changes. tipList is shared by the handler, the grid adapter and the item-click
 * listener, and its contents are replaced or extended only inside runnables run by handler. A
 * successful like toggle sends the "refresh_bbs_article" broadcast and reloads page 1.
 */
package com.prirara.activity.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.adapter.PraiseAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.PraiseBean;
import com.prirara.config.SystemConfig;
import com.prirara.net.protocal.BBSProtocal;
import com.prirara.ui.PraiseView;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshGridView;
import com.prirara.util.DebugLogUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PraiseInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    private ImageButton backBtn;
    /**
     * 标题
     */
    private TextView titleTv;
    /**
     * 赞view
     */
    private PraiseView praiseView;
    /**
     * 赞数量
     */
    private TextView tipNumTv;
    /**
     * 赞grid view
     */
    private PullToRefreshGridView refreshGv;
    /*
     * 赞adapter
     */
private PraiseAdapter tipAdapter;
    /**
     * Message codes read by handler. MSG_SUC refreshes the grid from tipList. MSG_ERROR shows a
     * bottom toast with msg.obj or a default text. Both end the pull-to-refresh animation.
     */
    private final int MSG_SUC = 0;
    private final int MSG_ERROR = 1;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * activity; every worker result reaches the views through it.
     */
    private Handler handler;

    /**
     * 当前页面
     */
    private int pageIndex = 1;
    /**
     * 总页数
     */
    private int totalPages = 0;
    /**
     * 总条数
     */
    private int praiseCount = 0;
    /**
     * 文章ID
     */
    private String aid;
    /**
     * 是否已经点赞
     */
    private boolean isPraised;
    /**
     * 数据列表
     */
    private List<PraiseBean> tipList;
    /**
     * The most recent load worker. Each worker keeps a reference to itself, and its list-changing
     * posts compare that reference with this field, so the list changes of a replaced worker are
     * dropped.
     */
    private Thread loadThread;

    /**
     * Builds tipList and handler before onCreate runs, so initView can give this same list to the
     * adapter.
     */
    public PraiseInfoActivity() {
        tipList = new ArrayList<PraiseBean>();
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // The catch swallows any exception from the view calls, so a failure here is
                // ignored instead of being thrown on the handler's thread.
                try {
                    switch (msg.what) {
                    case MSG_SUC:
                        // The adapter was built on this same tipList, so refresh reuses the list
                        // that has just been filled on this thread.
                        tipAdapter.refresh(tipList);
                        refreshGv.onRefreshComplete();
                        break;
                    case MSG_ERROR:
                        // Default text used when the sender attached no obj.
                        String errorMsg = "获取数据失败";
                        if (msg.obj != null) {
                            errorMsg = msg.obj.toString();
                        }
                        toast_bottomShow(errorMsg);
                        refreshGv.onRefreshComplete();
                        break;
                    }
                } catch (Exception e) {

                }
            };
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_praise);
        // initParams must run before initView, which sets the like view from isPraised, and before
        // loadData, which sends aid.
        initParams();
        initView();
        loadData(pageIndex);
    }

    /**
     * 初始化传递过来的参数
     */
    private void initParams() {
        // If bbs_aid is absent, aid stays null; bbs_is_praised defaults to false.
        if (getIntent() != null) {
            aid = getIntent().getStringExtra("bbs_aid");
            isPraised = getIntent().getBooleanExtra("bbs_is_praised", false);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        praiseView = (PraiseView) findViewById(R.id.praise_view);
        tipNumTv = (TextView) findViewById(R.id.tv_tip_num);
        // 设置点赞状态
        praiseView.setChecked(isPraised);

        refreshGv = (PullToRefreshGridView) findViewById(R.id.grid_praise);
        refreshGv.getRefreshableView().setNumColumns(3);
        // The adapter wraps tipList itself, so the grid shows whatever tipList holds at each
        // refresh.
        tipAdapter = new PraiseAdapter(PraiseInfoActivity.this, tipList);
        refreshGv.setAdapter(tipAdapter);
        refreshGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the profile of the liker at this position in tipList, passing the nickname
                // and user id.
                PraiseBean bean = tipList.get(position);
                Intent intent = new Intent(PraiseInfoActivity.this, BbsUserActivity.class);
                intent.putExtra("user_name", bean.getCnickid());
                intent.putExtra("user_id", bean.getCuserid());
                startActivity(intent);
            }
        });

        refreshGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down waits one second on the handler before reloading page 1; pageIndex
                // returns to 1 only when that load succeeds.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadData(1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up at or past the last known page only ends the refresh and shows a toast.
                // For example, pageIndex 2 with totalPages 2 stops here, while totalPages 3 loads
                // page 3. totalPages is 0 until a response arrives, so a pull-up before then also
                // stops.
                if (pageIndex >= totalPages) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            refreshGv.onRefreshComplete();
                            Toast.makeText(PraiseInfoActivity.this, R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });

                } else {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // pageIndex + 1 is read when the delayed runnable runs, not at the
                            // moment of the pull.
                            loadData(pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });

        // 设置点赞回调类
        praiseView.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {

            @Override
            public void onPraisChecked(final boolean isChecked) {// 点赞监听回调函数
                // The toggle request runs on its own thread. isChecked is not sent to
                // setPraiseStatus; it is only used to set the view once the result is known.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final NetDataBean netDataBean = BBSProtocal.getInstance().setPraiseStatus(aid, preferences);
                        // The result is handled on the handler's thread, where the view may be
                        // changed.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (netDataBean.getCode() == 0) {// 切换成功
                                    praiseView.setChecked(isChecked);
                                    // 发出广播，刷新列表
                                        Intent intent = new Intent("refresh_bbs_article");
                                        intent.putExtra("flag_refresh", 0);
                                        sendBroadcast(intent);
								DebugLogUtil.d("发出广播啦");
                                        // 重新加载数据
                                        loadData(1);
                                } else {
                                    // 切换失败，恢复点赞状态
                                    praiseView.setChecked(isChecked ? false : true);
                                    // On failure the view is set back. Only the not-logged-in code
                                    // also shows a hint; other failure codes revert silently.
                                    if (netDataBean.getCode() == SystemConfig.NOLOGIN) {
                                        // 没有登陆
                                        Toast.makeText(context, "登陆后才能点赞哦~", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
        });

        backBtn.setOnClickListener(this);

        titleTv.setText("点赞详情");
    }

    /**
     * 加载数据
     * 
     * @param pn
     */
    private void loadData(final int pn) {
        // 关闭子线程
        if (loadThread != null && loadThread.isAlive()) {
            // The old worker is interrupted and dropped from loadThread, so its list-changing
            // posts then fail the self check.
            loadThread.interrupt();
            loadThread = null;
        }
        loadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Captured so that runnables posted later can tell whether this worker is still
                // the current one.
                final Thread self = Thread.currentThread();
                try {
                    // Requests page pn of likes for aid, 25 per page.
                    NetDataBean netDataBean = BBSProtocal.getInstance().getPraiseInfo(pn, 25, aid,preferences);
                    if (netDataBean.getCode() == 0) {
                        JSONObject jsonObject = (JSONObject) netDataBean.getData();
                        JSONObject countObj = jsonObject.getJSONObject("count");
                        // totalPages and praiseCount are written from the worker thread as soon as
                        // the count object arrives.
                        totalPages = countObj.getInt("tp");
                        praiseCount = countObj.getInt("rc");

                        // The count label is updated only for page 1 loads.
                        if (pn == 1) {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    tipNumTv.setText("共有" + praiseCount + "人赞了楼主");
                                }
                            });

                        }

                        // Zero pages or no row shows the "nobody has liked yet" message. On page 1
                        // the list is cleared on the UI thread.
                        if (totalPages == 0 || jsonObject.isNull("row")) {
                            if (pn == 1) {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (loadThread == self) {
                                            tipList.clear();
                                            tipAdapter.refresh(tipList);
                                        }
                                    }
                                });
                            }
                            // The empty-result message is sent for any page, but the list is
                            // cleared only on page 1. For example, a page 3 response without row
                            // leaves tipList as it is and only shows the toast.
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_ERROR;
                            msg.obj = "当前还没有人点赞";
                            handler.sendMessage(msg);
                        } else {
                            // row may be a single object or an array; getRecords accepts both.
                            final List<PraiseBean> records = getRecords(jsonObject.get("row"));
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (loadThread != self) {
                                        return;
                                    }
                                    // pageIndex advances only after data arrives, so a failed load
                                    // keeps the old page for the next pull-up.
                                    pageIndex = pn;
                                    // Page 1 replaces the list and later pages append to it;
                                    // loading page 2 after page 1 with 25 rows each gives 50
                                    // entries.
                                    if (pageIndex <= 1) {
                                        tipList.clear();
                                    }
                                    tipList.addAll(records);
                                    // handleMessage is called directly, so the grid refresh runs
                                    // inside this runnable instead of being queued as a new
                                    // message.
                                    handler.handleMessage(handler.obtainMessage(MSG_SUC));
                                }
                            });
                        }
                    } else {
                        // A non-zero code shows the server's description as the toast text.
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_ERROR;
                        msg.obj = netDataBean.getDesc();
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any exception, such as a missing count field or a failed cast, ends in the
                    // generic error toast.
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_ERROR;
                    msg.obj = "加载数据发生错误";
                    handler.sendMessage(msg);
                }
            }
        });
        loadThread.start();
    }

    /**
     * 提取数据
     * 
     * @param obj
     * @return
     */
    private List<PraiseBean> getRecords(Object obj) {
        List<PraiseBean> list = new ArrayList<PraiseBean>();
        try {
            JSONArray jsonArray;
            // A lone object is wrapped in a one-element array so both shapes go through the same
            // loop.
            if (obj instanceof JSONObject) {
                jsonArray = new JSONArray();
                jsonArray.put(obj);
            } else {
                jsonArray = (JSONArray) obj;
            }
            int len = jsonArray.length();
            // Each row must have all seven fields. A missing field throws, the catch prints it,
            // and the returned list holds only the rows parsed before it; a failure at index 3
            // yields 3 beans.
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PraiseBean bean = new PraiseBean();
                bean.setCnickid(jsonObject.getString("cnickid"));
                bean.setIstate(jsonObject.getInt("istate"));
                bean.setArticleid(jsonObject.getString("articleid"));
                bean.setCreatedate(jsonObject.getString("createdate"));
                bean.setFaceimg(jsonObject.getString("faceimg"));
                bean.setCuserid(jsonObject.getString("cuserid"));
                bean.setIp(jsonObject.getString("ip"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; it closes the screen.
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        }
    }

}
