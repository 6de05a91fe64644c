/*
 * Searches articles by keyword and shows them in a pull-to-refresh list. Typing in the box,
 * pressing the search key or tapping the search icon sets keyWord and calls loadData(1). That call
 * checks the keyword and the is_white flag from the intent, shows a progress panel for page 1, and
 * runs BBSProtocal.getSearchArticle on a new searchThread. Results return through handler, which
 * refreshes the list and switches a shared null-data panel between hint, progress and error text.
 * A receiver registered on start replaces list entries with updated articles sent under
 * "refresh_article_list".
 */
package com.prirara.activity.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.adapter.ArticleAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.ArticleBean;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.BBSProtocal;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchArticleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    private Button cancelBtn;
    /**
     * 搜索按钮
     */
    private ImageView searchImg;
    /**
     * 搜索edit text
     */
    private EditText searchEt;
    /**
     * 删除按钮
     */
    private ImageView deleteImg;
    /**
     * article list view
     */
    private PullToRefreshListView articleLv;
    /**
     * 空数据视图
     */
    private RelativeLayout nullDataRl;
    /**
     * 空数据视图
     */
    private TextView nullDataHint;
    /**
     * 进度视图
     */
    private TextView progressTv;
    /**
     * Two alternative contents of the null-data panel; showNullDataView and showProgressView each
     * make one of them visible and hide the other.
     */
    private View hintView, progressView;

    /**
     * 当前页面
     */
    private int pageIndex = 1;
    /**
     * 总页数
     */
    private int totalPages = 0;
    /**
     * 关键字
     */
    private String keyWord;
    /**
     * Message codes read by handler. MSG_SUC hides the null-data panel and refreshes the list.
     * MSG_ERROR shows the panel with msg.obj or a default text. Both end the refresh animation.
     */
    private final int MSG_SUC = 0;
    private final int MSG_ERROR = 1;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * activity.
     */
    private Handler handler;
    /**
     * The most recent search worker. Posts from an older worker compare themselves with this field
     * and return without touching the list.
     */
    private Thread searchThread;
    /**
     * 文章adapter
     */
    private ArticleAdapter articleAdapter;
    /**
     * 文章数据集合
     */
    private List<ArticleBean> articleList;
    /**
     * 是否有搜索权限
     */
    private boolean isWhite = false;
    /**
     * Guards registerReceiver so that repeated onStart calls register the receiver only once.
     */
    private boolean isReceiverRegistered = false;

    /**
     * Builds articleList and handler before onCreate, so initView can give the adapter this same
     * list.
     */
    public SearchArticleActivity() {
        articleList = new ArrayList<ArticleBean>();
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                try {
                    switch (msg.what) {
                    case MSG_SUC:
                        showNullDataView(false, "");
                        articleAdapter.refresh(articleList);
                        articleLv.onRefreshComplete();
                        break;
                    case MSG_ERROR:
                        String errorMsg = "获取数据失败";
                        if (msg.obj != null) {
                            errorMsg = msg.obj.toString();
                        }
                        showNullDataView(true, errorMsg);
                        articleLv.onRefreshComplete();
                        break;
                    }
                } catch (Exception e) {
                    // Exceptions from the view updates are printed and not rethrown.
                    e.printStackTrace();
                }
            };
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_article);
        initParams();
        // No search runs on open; results appear only after a keyword is entered.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered on the first start and unregistered on destroy.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    /**
     * 初始化传递过来的参数
     */
    private void initParams() {
        if (getIntent() != null) {
            // is_white defaults to false, and in that case every search ends in the "暂无数据" message
            // without a request.
            isWhite = getIntent().getBooleanExtra("is_white", false);
        }
    }

    private void initView() {
        searchImg = (ImageView) findViewById(R.id.img_search);
        deleteImg = (ImageView) findViewById(R.id.img_delete);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        searchEt = (EditText) findViewById(R.id.et_search);
        articleLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);

        nullDataRl = (RelativeLayout) findViewById(R.id.null_data);
        hintView = findViewById(R.id.view_hint);
        progressView = findViewById(R.id.view_progress);
        nullDataHint = (TextView) findViewById(R.id.null_hint);
        progressTv = (TextView) findViewById(R.id.tv_progress);

        // The delete icon stays hidden until the box has text.
        deleteImg.setVisibility(View.GONE);

        searchImg.setOnClickListener(this);
        deleteImg.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 删除按钮显示与隐藏
                ViewUtil.setViewVisible(editable.length() > 0, deleteImg);
                // Every edit triggers a search. Whitespace-only text shows the prompt; otherwise
                // the trimmed text becomes keyWord and page 1 loads. Typing "abc" therefore starts
                // up to three loads, each replacing the previous worker in searchThread.
                if (editable.toString().trim().length() == 0) {
                    showNullDataView(true, "请输入关键字查询");
                } else {
                    keyWord = editable.toString().trim();// 关键字
                    loadData(1);
                }
            }
        });

        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the search action or Enter, the list is emptied and the adapter is set again
                // before loading, so old results disappear at once. Returning true consumes the
                // event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    articleList.clear();
                    articleAdapter.refresh(articleList);
                    articleLv.setAdapter(articleAdapter);
                    keyWord = searchEt.getText().toString().trim();
                    loadData(1);
                    return true;
                }
                return false;
            }
        });

        // The adapter wraps articleList itself, so each refresh shows the list's current contents.
        articleAdapter = new ArticleAdapter(SearchArticleActivity.this, articleList);
        articleLv.setAdapter(articleAdapter);
        articleLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down waits one second before reloading page 1 for the current keyword.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadData(1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up at or past the last page only ends the refresh and shows a toast. For
                // example, pageIndex 3 with totalPages 3 stops here. totalPages is 0 until a
                // result arrives.
                if (pageIndex >= totalPages) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            articleLv.onRefreshComplete();
                            Toast.makeText(SearchArticleActivity.this, R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });

                } else {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // pageIndex + 1 is read when the delayed runnable runs.
                            loadData(pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * 加载数据
     * 
     * @param pn
     */
    private void loadData(final int pn) {
        // Guard order: an empty keyword shows the prompt directly, and without permission an error
        // message is sent with no request. Only after both checks does the progress panel appear
        // and a thread start.
        if (StringUtil.isEmpty(keyWord)) {
            showNullDataView(true, "请输入关键字查询");
            return;
        }
        if (!isWhite) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_ERROR;
            msg.obj = "暂无数据";
            handler.sendMessage(msg);
            return;
        }

        // The progress panel is shown only for first-page loads; later pages rely on the pull-up
        // indicator.
        if (pn == 1) {
            showProgressView(true, "获取数据中...");
        }
        // 关闭子线程
        if (searchThread != null && searchThread.isAlive()) {
            // The old worker is interrupted and dropped from searchThread, so its result post
            // fails the self check.
            searchThread.interrupt();
            searchThread = null;
        }
        searchThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // keyWord is read on the worker when the request is built, so the request uses
                    // the value held at that moment.
                    NetDataBean netDataBean = BBSProtocal.getInstance().getSearchArticle(pn, "0", null, null, keyWord,
                            preferences);
                    if (netDataBean.getCode() == 0) {
                        JSONObject jsonObject = (JSONObject) netDataBean.getData();
                        JSONObject countObj = jsonObject.getJSONObject("count");
                        // tp is kept final and applied on the handler's thread only if this worker
                        // is still current.
                        final int tp = countObj.getInt("tp");
                        // Zero pages or no row counts as no result, and the "暂无数据" panel is shown
                        // for any page.
                        if (tp == 0 || jsonObject.isNull("row")) {
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_ERROR;
                            msg.obj = "暂无数据";
                            handler.sendMessage(msg);
                        } else {
                            final List<ArticleBean> records = getRecords(jsonObject.get("row"));
                            // Captured so the posted runnable can compare this worker with
                            // searchThread.
                            final Thread self = Thread.currentThread();
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    // A stale worker's results are discarded here.
                                    if (self != searchThread) {
                                        return;
                                    }
                                    // totalPages and pageIndex are set together, on the handler's
                                    // thread, and only for the current worker.
                                    totalPages = tp;
                                    pageIndex = pn;
                                    // Page 1 replaces the list and later pages append to it.
                                    if (pageIndex <= 1) {
                                        articleList.clear();
                                    }
                                    articleList.addAll(records);
                                    // Sent as a message, so the list refresh runs in a later
                                    // handler turn.
                                    handler.sendEmptyMessage((MSG_SUC));
                                }
                            });
                        }
                    } else {
                        // A non-zero code shows the server's description in the panel.
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_ERROR;
                        msg.obj = netDataBean.getDesc();
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any exception, such as a missing count field or a failed cast, shows the
                    // generic error text.
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_ERROR;
                    msg.obj = "加载数据发生错误";
                    handler.sendMessage(msg);
                }
            }
        });
        searchThread.start();
    }

    /**
     * 提取数据
     * 
     * @param obj
     * @return
     */
    private List<ArticleBean> getRecords(Object obj) {
        List<ArticleBean> list = new ArrayList<ArticleBean>();
        try {
            JSONArray jsonArray;
            // A lone object is wrapped in a one-element array so both shapes share the loop.
            if (obj instanceof JSONObject) {
                jsonArray = new JSONArray();
                jsonArray.put(obj);
            } else {
                jsonArray = (JSONArray) obj;
            }
            int len = jsonArray.length();
            // Each row must carry all 22 fields, and type and views must be numbers. The first
            // failure ends the loop, and the beans parsed before it are returned.
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ArticleBean bean = new ArticleBean();
                bean.setCnickid(jsonObject.getString("cnickid"));
                bean.setShangsmoney(jsonObject.getString("shangsmoney"));
                bean.setRecuserid(jsonObject.getString("recuserid"));
                bean.setIstate(jsonObject.getString("istate"));
                bean.setReplys(jsonObject.getString("replys"));
                bean.setUpdatetime(jsonObject.getString("updatetime"));
                bean.setCreatedate(jsonObject.getString("createdate"));
                bean.setFaceimg(jsonObject.getString("faceimg"));
                bean.setChecktime(jsonObject.getString("checktime"));
                bean.setTeam(jsonObject.getString("team"));
                bean.setType(jsonObject.getInt("type"));
                bean.setRecnickid(jsonObject.getString("recnickid"));
                bean.setIp(jsonObject.getString("ip"));
                bean.setId(jsonObject.getString("id"));
                bean.setRoomid(jsonObject.getString("roomid"));
                bean.setContent(jsonObject.getString("content"));
                bean.setZans(jsonObject.getString("zans"));
                bean.setRec(jsonObject.getString("rec"));
                bean.setReplyid(jsonObject.getString("replyid"));
                bean.setViews(jsonObject.getInt("views"));
                bean.setShangs(jsonObject.getString("shangs"));
                bean.setCuserid(jsonObject.getString("cuserid"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 设置空数据视图，如果 isShow == false,则隐藏
     * 
     * @param isShow
     */
    private void showNullDataView(boolean isShow, String errorMsg) {
        // Shows or hides the panel, and always switches it to the hint view with the given text.
        // On success, showNullDataView(false, "") hides it.
        ViewUtil.setViewVisible(isShow, nullDataRl);
        hintView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        nullDataHint.setText(errorMsg);
    }

    /**
     * 设置进度视图，如果 isShow == false,则隐藏
     * 
     * @param isShow
     */
    private void showProgressView(boolean isShow, String progressMsg) {
        // Uses the same panel as showNullDataView but switches it to the progress view.
        ViewUtil.setViewVisible(isShow, nullDataRl);
        hintView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressTv.setText(progressMsg);
    }

    /**
     * 广播
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the article under "bbs_article_info", replaces every list entry whose id
            // equals the article's id, then refreshes the adapter. Entries with other ids are left
            // unchanged.
            if (intent != null) {
                ArticleBean article = (ArticleBean) intent.getSerializableExtra("bbs_article_info");
                if (articleList != null) {
                    ArticleBean bean;
                    for (int i = 0; i < articleList.size(); i++) {
                        bean = articleList.get(i);
                        if (bean.getId().equals(article.getId())) {
                            articleList.set(i, article);
                        }
                    }
                    articleAdapter.refresh(articleList);
                }
            }
        }
    };

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // Returns early once the receiver is registered.
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        // Only the "refresh_article_list" action is received.
        intentFilter.addAction("refresh_article_list");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 注销广播
     */
    private void unRegisterReceiver() {
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            finish();
            break;

        case R.id.img_search:
            // The search icon does the same as the keyboard search action: it clears the list,
            // resets the adapter and loads page 1.
            articleList.clear();
            articleAdapter.refresh(articleList);
            articleLv.setAdapter(articleAdapter);
            keyWord = searchEt.getText().toString().trim();
            loadData(1);
            break;

        case R.id.img_delete:
            // Clearing the text fires afterTextChanged, which hides the delete icon and shows the
            // prompt instead of searching.
            keyWord = "";
            searchEt.setText(keyWord);
            break;

        default:
            break;
        }
    }

}
