/*
 * Shows one forum post with its paged reply list and its tip and like summaries, and lets the user
 * reply with text and emoji, like the post, tip it, or open the author, tipper and liker screens.
 * Each network call runs on its own worker thread and hands results to the main-thread handler,
 * either as a message code or as a posted Runnable, which then updates the header views or the
 * reply adapter. The post id aid, the loaded articleBean and the paging fields pageIndex,
 * totalPages and isLoading are shared by these workers and the UI callbacks. onCreate runs
 * initParams before initView and bindEvent, because later loads need aid and the parser, and
 * bindEvent wires views that initView looks up. A broadcast receiver registered in onStart reloads
 * the post together with its like or tip data when another screen signals a change.
 */
package com.prirara.activity.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.adapter.BbsReplyAdapter;
import com.prirara.adapter.EmotionPadAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.ArticleBean;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.PraiseBean;
import com.prirara.bean.TipBean;
import com.prirara.config.BBSConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.SystemConfig;
import com.prirara.net.protocal.BBSProtocal;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.LoadMoreListView;
import com.prirara.ui.PraiseView;
import com.prirara.ui.dialog.GetTipDialog;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.EmotionsParser;
import com.prirara.util.SpannableStringTool;
import com.prirara.util.ViewUtil;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the views registered in bindEvent; onClick dispatches on the
 * clicked view's id.
 */
public class ArticleActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ArticleActivity";
    private RelativeLayout nullDataRl;// 无数据区域
    private TextView hintTv;// 无数据文字提示
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreListView mListView;// 回帖列表
    /**
     * The field shares its name with its type, so inside this class BbsReplyAdapter.refresh(...)
     * is a call on this instance, not on the class.
     */
    private BbsReplyAdapter BbsReplyAdapter;
    /**
     * The header holds the post itself, the author avatar, the tip and like counters and the
     * expandable summaries. It scrolls as the first row of mListView.
     */
    private View mHeaderView;// 列表头部
    /**
     * The footer shows either a progress bar with a loading notice or an end or empty notice. It
     * stays GONE until a reply load or a load-more needs it.
     */
    private View mFooterView;// 列表尾部
    private TextView mFooterNotice;
    private ProgressBar mProgressbar;
    private ImageButton backBtn;
    private EditText contentEt;// 输入框
    private Button commitBtn; // 提交按钮
    private Button emotionBtn; // 表情按钮
    private TextView titleTv;
    private GridView mEmotionGrid;// 表情键盘表情列表
    private EmotionsParser mParser;// 表情解析器
    /**
     * The emoji pad is not in the layout. It is added to mainLl while shown and removed when
     * hidden, so getParent() tells whether it is attached.
     */
    private View mEmotionPad;// 表情键盘
    private EmotionPadAdapter mEmotionAdapter;// 表情键盘适配器
    private LinearLayout mainLl;
    private TextView nameTv,timeTv,contentTv,tipTv,praiseTv,commentTv;
    private ImageView getTipImg,expandImg;
    private ImageView userImg,teamImg; //用户头像，队徽
    private LinearLayout moreInfoLl;
    private TextView tipInfoTv, tipMoreTv, praiseInfoTv, praiseMoreTv;
    private PraiseView praiseView;


    /**
     * Codes for handler.what. Workers send these instead of touching views, because views may only
     * be changed on the main thread that owns handler.
     */
    private final int MSG_MAIN_SUC = 0x000;
    private final int MSG_MAIN_ERROR = 0x001;
    private final int MSG_REPLY_SUC = 0x002;
    private final int MSG_REPLY_ERROR = 0x003;
    private final int MSG_POST_SUC = 0x004;
    private final int MSG_ARTICLE_IS_DISAPPEAR = 0x005;

    /**
     * The last reply page that came back with rows. loadMore asks for pageIndex + 1 and stops once
     * pageIndex reaches totalPages.
     */
    private int pageIndex = 1; // 分页
    /**
     * Taken from the server's count.tp on each reply load. While it stays 0, any load-more attempt
     * shows the end notice.
     */
    private int totalPages = 0; // 总页数
    /**
     * Blocks load-more and pull-to-refresh while a load is running. The reply worker clears it as
     * soon as its request returns, whether or not that request succeeded.
     */
    private boolean isLoading = false; // 是否加载中
    private boolean mIsEmotionPadShown = false; // 表情键盘是否显示
    private boolean isExpand = false; //打赏与点赞信息列表是否展开
    private boolean isPraised = false; //是否点赞

    private List<ArticleBean> replyList = new ArrayList<ArticleBean>(); //回帖列表
    /**
     * Keep only the latest article and reply workers, so that starting a new request can interrupt
     * the previous one first.
     */
    private Thread loadThread, replyThread;
    /**
     * Set when the server reports no replies. It keeps the "no comments yet" footer text from
     * being replaced by the end-of-list text in loadMore.
     */
    private boolean isNoOneReply = false; //是否没有人回复过
    private boolean isReceiverRegistered = false;
    /**
     * Written by the article worker before it sends MSG_MAIN_SUC, then read on the main thread by
     * the handler and the click handlers. It stays null until the first article load succeeds.
     */
    private ArticleBean articleBean;

    private String userName;
    private String aid;
    private GetTipDialog getTipDialog; //打赏弹窗

    private UserSharePreference userSharePreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_article);
        initParams();
        initView();
        bindEvent();
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    /**
     * Reads the post id from the "bbs_aid" extra; every load below sends it. The current user's
     * nickname is kept so that getPraiseInfo can find the user among the likers.
     */
    private void initParams() {
        if(getIntent() != null){
            aid = getIntent().getStringExtra("bbs_aid");
        }
        userSharePreference = new UserSharePreference(this);
        userName = userSharePreference.getUserBean().getNickid();
        mParser = new EmotionsParser(context);
    }

    /**
     * Looks up the views, attaches the header and footer to the reply list and prepares the emoji
     * grid. It ends by queuing an initial refresh.
     */
    protected void initView() {
        mainLl = (LinearLayout) findViewById(R.id.ll_main);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        titleTv.setText("帖子内容");
        nullDataRl = (RelativeLayout) findViewById(R.id.null_data);
        hintTv = (TextView) findViewById(R.id.null_hint);

        contentEt = (EditText) findViewById(R.id.et_content);
        emotionBtn = (Button) findViewById(R.id.btn_emotion);
        commitBtn = (Button) findViewById(R.id.btn_commit);

        /***加载列表的头部view***/
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_article_detail,null);
            nameTv = (TextView)mHeaderView.findViewById(R.id.tv_name);
            timeTv = (TextView)mHeaderView.findViewById(R.id.tv_time);
            contentTv = (TextView)mHeaderView.findViewById(R.id.tv_content);
            tipTv = (TextView)mHeaderView.findViewById(R.id.tv_tip);
            praiseView = (PraiseView)mHeaderView.findViewById(R.id.praise_view);
            praiseTv = (TextView)mHeaderView.findViewById(R.id.tv_praise);
            commentTv = (TextView)mHeaderView.findViewById(R.id.tv_comment);
            getTipImg = (ImageView)mHeaderView.findViewById(R.id.img_get_tip);
            userImg = (ImageView)mHeaderView.findViewById(R.id.img_user);
            teamImg = (ImageView)mHeaderView.findViewById(R.id.img_team);
            expandImg = (ImageView)mHeaderView.findViewById(R.id.img_expand);
            moreInfoLl = (LinearLayout)mHeaderView.findViewById(R.id.ll_more_info);
            tipInfoTv = (TextView)mHeaderView.findViewById(R.id.tv_tip_info);
            tipMoreTv = (TextView)mHeaderView.findViewById(R.id.tv_tip_more);
            praiseInfoTv = (TextView)mHeaderView.findViewById(R.id.tv_praise_info);
            praiseMoreTv = (TextView)mHeaderView.findViewById(R.id.tv_praise_more);

        }
        if (mFooterView == null) { //列表尾部view
            mFooterView = LayoutInflater.from(this).inflate(
                    R.layout.common_list_footer, null);
            mProgressbar = (ProgressBar) mFooterView
                    .findViewById(R.id.footer_progressBar);
            mFooterNotice = (TextView) mFooterView
                    .findViewById(R.id.footer_notice);
        }

        // 初始化下拉刷新布局和列表部分
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mListView = (LoadMoreListView) findViewById(R.id.lv_reply);
        mListView.setVisibility(View.GONE);
        //初始化表情键盘布局和网格
        mEmotionPad = LayoutInflater.from(this).inflate(
                R.layout.view_emotion_keypad, null);
        mEmotionGrid = (GridView) mEmotionPad
                .findViewById(R.id.emotion_keypad_grid_view);
        mEmotionAdapter = new EmotionPadAdapter(this,
                EmotionsParser.getAllDrawableID());
        mEmotionGrid.setAdapter(mEmotionAdapter);

        // Header and footer views must be added before the list adapter is set, so they are
        // attached here first.
        if (mListView.getHeaderViewsCount() == 0) {
            mListView.addHeaderView(mHeaderView);
        }
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFooterView);
            mFooterView.setVisibility(View.GONE);
        }

        // Web URLs in the post body become links, and LinkMovementMethod is what makes those links
        // respond to taps inside the TextView.
        contentTv.setAutoLinkMask(Linkify.WEB_URLS);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        BbsReplyAdapter = new BbsReplyAdapter(this, replyList);
        mListView.setAdapter(BbsReplyAdapter);

        if (mListView.getHeaderViewsCount() == 0) {
            mListView.addHeaderView(mHeaderView);
        }
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFooterView);
            mFooterView.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout.setColorSchemeResources(R.color.pocket_color_1,
                R.color.pocket_color_2, R.color.pocket_color_3,
                R.color.pocket_color_4);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Posting defers this until the view's message queue runs it, after onCreate returns. At
        // that point the refresh spinner is shown and isLoading is set before the four loads
        // start.
        mSwipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                isLoading = true;
                mSwipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    /**
     * Wires the click, emoji, paging, refresh, touch, like and focus listeners. It must run after
     * initView, because every view it touches is looked up there.
     */
    protected void bindEvent() {
        nameTv.setOnClickListener(this);
        userImg.setOnClickListener(this);
        expandImg.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        emotionBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        commitBtn.setClickable(true);
        getTipImg.setOnClickListener(this);
        tipMoreTv.setOnClickListener(this);
        praiseMoreTv.setOnClickListener(this);
        contentEt.setOnClickListener(this);
        mEmotionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 点击就把相应表情的占位符加入EditText光标所在处
                String emotionName = EmotionsParser.getEmotionPhrase(position);
                int emotionID = EmotionsParser.getDrawableID(position);
                SpannableString spannableString = new SpannableString(
                        emotionName);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        emotionID);
                ImageSpan imageSpan = new ImageSpan(ArticleActivity.this,
                        bitmap);
                spannableString.setSpan(imageSpan, 0, emotionName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index = contentEt.getSelectionStart(); // 获取光标所在位置
                Editable edit = contentEt.getEditableText();// 获取EditText的文字
                // A cursor at the end or no selection appends, and any other cursor inserts there.
                // For example, with "abc" and the cursor at 1, the emoji goes between "a" and "b".
                if (index < 0 || index >= edit.length()) {
                    edit.append(spannableString);
                } else {
                    edit.insert(index, spannableString);// 光标所在位置插入文字
                }
            }
        });

        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (!isLoading) {
                    if (pageIndex >= totalPages) {
                        mFooterView.setVisibility(View.VISIBLE);
                        if(!isNoOneReply) {
                            mFooterNotice.setText("真的没有了，已经到底了");
                        }
                        mProgressbar.setVisibility(View.GONE);
                    } else {
                        mFooterView.setVisibility(View.VISIBLE);
                        mProgressbar.setVisibility(View.VISIBLE);
                        mFooterNotice.setText("加载中...");
                        isLoading = true;
                        loadReplyData(pageIndex + 1,aid);
                    }
                }
            }
        });

        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if(!isLoading) {
                            // 加载最新数据
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    isLoading = true;
                                    loadData();
                                }
                            }, 1000);
                        }
                    }
                });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            // On a drag over the list, the emoji pad is removed or the soft keyboard hidden.
            // hideSoftInputFromWindow returns true only if it actually hid the keyboard; when the
            // pad is shown, the || short-circuits and that call is not made. Returning false
            // leaves the scroll to the list.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (mIsEmotionPadShown
                                || imm.hideSoftInputFromWindow(
                                contentEt.getWindowToken(), 0)) {
                            hideKeyboard(contentEt);// 隐藏键盘
                            mainLl.removeView(mEmotionPad);// 隐藏表情键盘布局
                            mIsEmotionPadShown = false;
                        }
                        break;
                }
                return false;
            }
        });

        praiseView.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked(final boolean isChecked) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // aid and the stored preferences are the only arguments; isChecked is not
                        // passed to the server.
                        final NetDataBean netDataBean = BBSProtocal.getInstance().setPraiseStatus(aid, preferences);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(netDataBean.getCode() == 0) {
                                    praiseView.setChecked(isChecked);
                                    loadArticleInfo(); //刷新帖子
                                    getPraiseInfo(); //重新刷新打赏点赞信息
                                }else {
                                    praiseView.setChecked(!isChecked);
                                    if(netDataBean.getCode() == SystemConfig.NOLOGIN) {
                                        toast_bottomShow("登陆后才能点赞哦~");
                                    }
                                }
                            }
                        });
                    }
                }).start();

            }
        });

        // Any focus change on the input, gained or lost, closes the emoji pad if it is shown.
        contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (mIsEmotionPadShown) { // 如果表情键盘显示则弹出键盘输入
                    mainLl.removeView(mEmotionPad);// 隐藏表情键盘布局
                    mIsEmotionPadShown = false;
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, the
     * main thread. Every message and Runnable sent to it from the workers therefore runs there.
     * Any exception thrown while handling a message is caught and dropped, leaving the screen as
     * it was.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // The article worker has already stored articleBean by the time this message
                    // arrives. An empty reward amount is shown as "0".
                    case MSG_MAIN_SUC:
                        mSwipeRefreshLayout.setRefreshing(false);
                        mListView.setVisibility(View.VISIBLE);
                        //帖子数据
                        nameTv.setText(articleBean.getCnickid());
                        timeTv.setText(DateUtil.getFormatTimeDiff(articleBean.getCreatedate()));
                        SpannableString string = SpannableStringTool.parseStatusString(articleBean.getContent(), context, mParser);
                        contentTv.setText(string);
                        String money = StringUtil.isEmpty(articleBean.getShangsmoney()) ? "0" : articleBean.getShangsmoney();
                        tipTv.setText("共获得"+ money + "元赏金");
                        praiseTv.setText(articleBean.getZans());
                        commentTv.setText(articleBean.getReplys());
                        Picasso.with(context).load(ProtocolConfig.getHeadImgUrl(articleBean.getFaceimg(), ProtocolConfig.TYPE_100)).
                                placeholder(com.studio.jframework.R.color.white).error(R.drawable.ic_user).into(userImg);
                        teamImg.setImageResource(BBSConfig.getTeamDrawableId(articleBean.getTeam()));

                        // Other screens can listen for "refresh_article_list" to update their copy
                        // of this post from the bbs_article_info extra. This is a different action
                        // from the "refresh_bbs_article" this screen listens for.
                        LogUtils.e(TAG, "发出了广播");
                        Intent intent = new Intent("refresh_article_list");
                        intent.putExtra("bbs_article_info", articleBean);
                        sendBroadcast(intent);
                        break;

                    case MSG_MAIN_ERROR:
                        mSwipeRefreshLayout.setRefreshing(false);
                        fastDismissMProgressDialog();
                        String result = msg.obj != null ? msg.obj.toString()
                                : "获取数据失败";
                        showXDialog(result);
                        break;

                    // replyList was already updated by a Runnable queued just before this message,
                    // so the adapter refreshes with the new rows.
                    case MSG_REPLY_SUC:
                        mSwipeRefreshLayout.setRefreshing(false);
                        mFooterView.setVisibility(View.GONE);
                        BbsReplyAdapter.refresh(replyList);
                        break;

                    // The same error text goes to a toast and to the footer, and the footer
                    // progress bar is hidden.
                    case MSG_REPLY_ERROR:
                        mSwipeRefreshLayout.setRefreshing(false);
                        toast_bottomShow(msg.obj != null ? msg.obj.toString() : "获取数据失败");
                        mProgressbar.setVisibility(View.GONE);
                        mFooterNotice.setText(msg.obj != null ? msg.obj.toString() : "获取数据失败");
                        break;
                    // Closes whichever input is open, either the soft keyboard or the emoji pad,
                    // then clears the text. It then reloads the post, so the reply count updates,
                    // and reloads the first reply page, which replaces the list.
                    case MSG_POST_SUC:
                        fastDismissMProgressDialog();
                        if (!mIsEmotionPadShown) {
                            hideKeyboard(contentEt);
                        }else if (mEmotionPad.getVisibility() == View.VISIBLE) {
                            mainLl.removeView(mEmotionPad);// 隐藏表情键盘布局
                        }
                            mIsEmotionPadShown = false;
                            contentEt.setText("");
                            loadArticleInfo(); //重新刷新帖子
                            loadReplyData(1,aid);
                        break;

                    // Shown when a successful article response has no "row", which this screen
                    // treats as a deleted post.
                    case MSG_ARTICLE_IS_DISAPPEAR:
                        mSwipeRefreshLayout.setRefreshing(false);
                        nullDataRl.setVisibility(View.VISIBLE);
                        hintTv.setText("帖子被删啦~");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Starts four independent workers. Their results can arrive in any order, and each updates
     * only its own views.
     */
    private void loadData(){
        loadArticleInfo(); //帖子信息
        loadReplyData(1,aid); //回帖消息
        getTipInfo();//打赏信息
        getPraiseInfo(); //点赞信息
    }
    //获取帖子信息
    private void loadArticleInfo() {
        // A previous article request still running is interrupted and replaced, so only the newest
        // worker is kept in loadThread.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
            loadThread = null;
        }
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final NetDataBean bean = BBSProtocal.getInstance()
                            .getArticle(aid,preferences);
                    // Code 0 with a "row" object parses the post. Code 0 without a row means the
                    // post is gone. Any other code shows the server's desc text, and a parse or
                    // network exception shows a generic error.
                    if (bean.getCode() == 0) {
                        JSONObject mJson = (JSONObject) bean.getData();
                        if (mJson.has("row")) {
                            JSONObject json = (JSONObject) mJson.get("row");
                            articleBean = getArticleBean(json);
                            handler.sendEmptyMessage(MSG_MAIN_SUC);
                        }else {
                                handler.sendEmptyMessage(MSG_ARTICLE_IS_DISAPPEAR);
                        }

                    } else {
                        Message message = handler.obtainMessage();
                        message.what = MSG_MAIN_ERROR;
                        message.obj = bean.getDesc();
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.what = MSG_MAIN_ERROR;
                    message.obj = "加载数据发生错误";
                    handler.sendMessage(message);
                }
            }
        });
        loadThread.start();
    }

    //获取评论信息
    private void loadReplyData(final int pn, final String aid) {
        // Follows the same pattern as loadArticleInfo. pn is the page to fetch, and page 1 also
        // resets the list through the posted Runnable below.
        if (replyThread != null && replyThread.isAlive()) {
            replyThread.interrupt();
            replyThread = null;
        }
        replyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final NetDataBean bean = BBSProtocal.getInstance()
                            .getReplyArticle(pn, aid,
                                    preferences);
                    isLoading = false;
                    if (bean.getCode() == 0) {
                        JSONObject json = (JSONObject) bean.getData();
                        JSONObject count = json.getJSONObject("count");
                        totalPages = count.getInt("tp");
                        // With no replies, this returns before pageIndex or replyList are touched,
                        // so the list keeps what it showed before and the footer asks for the
                        // first comment.
                        if (totalPages == 0 || json.isNull("row")) {//当前没有评论
                            isNoOneReply = true;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    mFooterView.setVisibility(View.VISIBLE);
                                    mProgressbar.setVisibility(View.GONE);
                                    mFooterNotice
                                            .setText("当前还没有评论,来抢沙发吧~");
                                }
                            });
                            return;
                        }
                        isNoOneReply = false;
                        pageIndex = pn;
                        // Page 1 replaces the list and later pages append. pageIndex moves only
                        // after a page with rows, so a failed page is asked for again on the next
                        // scroll.
                        // The server may send row as a single object or as an array; getRecords
                        // takes both.
                        final List<ArticleBean> records = getRecords(json.get("row"));
                        // The list is changed on the main thread, because the adapter reads it
                        // there. The Runnable is queued before MSG_REPLY_SUC on the same queue, so
                        // the rows are in place when the adapter refreshes.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (pn <= 1) {
                                    replyList.clear();
                                }
                                replyList.addAll(records);
                            }
                        });
                        handler.sendEmptyMessage(MSG_REPLY_SUC);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = MSG_REPLY_ERROR;
                        message.obj = bean.getDesc();
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.what = MSG_REPLY_ERROR;
                    message.obj = "加载数据发生错误";
                    handler.sendMessage(message);
                }
            }
        });
        replyThread.start();
    }

    //获取打赏信息
    private void getTipInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Requested with the arguments 1 and 4 besides the post id; getTipPeople uses
                    // at most the first three names.
                    final NetDataBean bean = BBSProtocal.getInstance().getTipInfo(1,4,aid,preferences);
                    if (bean.getCode() == 0) {
                        JSONObject json = (JSONObject) bean.getData();
                        JSONObject count = json.getJSONObject("count");
                        final int rc = count.getInt("rc");
                        if (rc == 0 || json.isNull("row")) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tipInfoTv.setText("暂无人打赏");
                                    tipMoreTv.setVisibility(View.GONE);
                                }
                            });
                        }else {
                            final String tipPeople = getTipPeople(rc,json.get("row"));
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tipInfoTv.setText(tipPeople);
                                    tipMoreTv.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                    }else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                tipInfoTv.setText(bean.getDesc());
                                tipMoreTv.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tipInfoTv.setText("数据解析错误");
                            tipMoreTv.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }).start();
    }

    //获取点赞信息，判断自己是否点赞
    private void getPraiseInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final NetDataBean bean = BBSProtocal.getInstance().getPraiseInfo(aid,preferences);
                    if (bean.getCode() == 0) {
                        JSONObject json = (JSONObject) bean.getData();
                        // When code 0 comes back with no row, none of the like views are changed.
                        if(!json.isNull("row")) {
                            List<PraiseBean> praiseBeanList = getPraisePeople(json.get("row"));
                            final String praisePeople = getPraiseString(praiseBeanList);
                            boolean isPraise = false;
                            // Nicknames are compared exactly with the name saved in initParams.
                            // Any match marks the post as liked by this user.
                            for(PraiseBean praiseBean : praiseBeanList){
                                if(praiseBean.getCnickid().equals(userName)){
                                    isPraise = true;
                                }
                            }
                            // isPraised is written on the worker and read in the posted Runnable,
                            // and later by the praise-more click.
                            isPraised = isPraise;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    praiseView.setChecked(isPraised);
                                    praiseInfoTv.setText(praisePeople);
                                    praiseMoreTv.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }else if(bean.getCode() == SystemConfig.NODATA){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                praiseInfoTv.setText("暂无人点赞");
                                praiseMoreTv.setVisibility(View.GONE);
                            }
                        });
                    }else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                praiseInfoTv.setText(bean.getDesc());
                                praiseMoreTv.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            praiseInfoTv.setText("数据解析错误");
                            praiseMoreTv.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }
        }).start();
    }

    //回复评论
    private void sendStatus(final String content){
        showMProgressDialog("帖子发布中,请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NetDataBean netDataBean = BBSProtocal.getInstance().postArticle(1, null, aid, content, preferences);
                if(netDataBean.getCode() == 0){
                    handler.sendEmptyMessage(MSG_POST_SUC);
                }else {
                    Message message = handler.obtainMessage();
                    message.what = MSG_MAIN_ERROR;
                    message.obj = netDataBean.getDesc();
                    handler.sendMessage(message);
                }
            }
        }).start();

        }

    //打赏
    private void toTip(final float tipVue){
        showMProgressDialog("打赏中,请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NetDataBean netDataBean = BBSProtocal.getInstance().toTip(tipVue, aid, preferences);
                if(netDataBean.getCode() == 0){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissMProgressDialog();
                            toast_bottomShow("打赏成功!");
                            getTipDialog.disMissDialog();
                            loadArticleInfo(); //重新刷新帖子
                            getTipInfo();//重新刷新打赏信息
                        }
                    });
                }else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            fastDismissMProgressDialog();
                            toast_bottomShow(netDataBean.getDesc());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The server sends row either as a single object or as an array. A single object is wrapped
     * into a one-element array so one loop handles both. Any exception ends the loop and returns
     * the records parsed so far; a bad entry at index 2 of 5 gives only the first two.
     */
    private List<ArticleBean> getRecords(Object obj) {
        List<ArticleBean> list = new ArrayList<ArticleBean>();
        try {
            JSONArray mJsonArr;
            if (obj instanceof JSONObject) {
                mJsonArr = new JSONArray();
                mJsonArr.put(obj);
            } else {
                mJsonArr = (JSONArray) obj;
            }
            int len = mJsonArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject json = mJsonArr.getJSONObject(i);
                ArticleBean record = getArticleBean(json);
                list.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Every listed key must be present. getString and getInt throw JSONException on a missing key,
     * which makes the caller's catch handle the whole record as a failure. type and views are read
     * as ints, and all other fields as strings.
     */
    private ArticleBean getArticleBean(JSONObject json) throws Exception{
        ArticleBean record = new ArticleBean();
        record.setCnickid(json.getString("cnickid"));
        record.setShangsmoney(json.getString("shangsmoney"));
        record.setRecuserid(json.getString("recuserid"));
        record.setIstate(json.getString("istate"));
        record.setReplys(json.getString("replys"));
        record.setUpdatetime(json.getString("updatetime"));
        record.setCreatedate(json.getString("createdate"));
        record.setFaceimg(json.getString("faceimg"));
        record.setChecktime(json.getString("checktime"));
        record.setTeam(json.getString("team"));
        record.setType(json.getInt("type"));
        record.setRecnickid(json.getString("recnickid"));
        record.setIp(json.getString("ip"));
        record.setId(json.getString("id"));
        record.setRoomid(json.getString("roomid"));
        record.setContent(json.getString("content"));
        record.setZans(json.getString("zans"));
        record.setRec(json.getString("rec"));
        record.setReplyid(json.getString("replyid"));
        record.setViews(json.getInt("views"));
        record.setShangs(json.getString("shangs"));
        record.setCuserid(json.getString("cuserid"));
        return record;
    }

    /**
     * Builds the tip line from the parsed names and the server's total rc. For example, rc 5 with
     * names A, B, C, D gives "A;B;C  等5人打赏", while rc 2 with names A, B gives "A;B" then "  2人打赏".
     * A JSON error keeps the default failure text.
     */
    private String getTipPeople(int rc, Object obj) {
        String result = "数据获取失败";
        try {
            List<TipBean> tipList = new ArrayList<TipBean>();
            JSONArray mJsonArr;
            if (obj instanceof JSONObject) {
                mJsonArr = new JSONArray();
                mJsonArr.put(obj);
            } else {
                mJsonArr = (JSONArray) obj;
            }
            int len = mJsonArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject json = mJsonArr.getJSONObject(i);
                TipBean record = new TipBean();
                record.setContent(json.getString("content"));
                record.setId(json.getString("id"));
                record.setCnickid(json.getString("cnickid"));
                record.setRec(json.getString("rec"));
                record.setArticleid(json.getString("articleid"));
                record.setCreatedate(json.getString("createdate"));
                record.setMoney(json.getString("money"));
                record.setCuserid(json.getString("cuserid"));
                record.setRecnickid(json.getString("recnickid"));
                record.setIp(json.getString("ip"));
                record.setCrecuserid(json.getString("crecuserid"));
                tipList.add(record);
            }
            String tipInfo = "";
            if(rc > 3){
                tipInfo = tipList.get(0).getCnickid() + ";" + tipList.get(1).getCnickid() + ";" + tipList.get(2).getCnickid() + "  等" + rc + "人打赏";
                result = tipInfo;
            }else {
                for(TipBean record:tipList){
                    tipInfo = tipInfo + record.getCnickid() + ";";
                }
                // Drops the trailing ";" left by the loop above.
                tipInfo = tipInfo.substring(0,tipInfo.length() -1);
                tipInfo += "  " + rc + "人打赏";
                result = tipInfo;
            }
        } catch (JSONException e) {

        }
        return result;
    }

    /**
     * Uses the same single-object-or-array handling as getRecords. Each liker's nickname, state,
     * article, date, avatar, user id and ip are read into a PraiseBean.
     */
    private List<PraiseBean> getPraisePeople(Object obj) {
        List<PraiseBean> list = new ArrayList<PraiseBean>();
        try {
            JSONArray mJsonArr;
            if (obj instanceof JSONObject) {
                mJsonArr = new JSONArray();
                mJsonArr.put(obj);
            } else {
                mJsonArr = (JSONArray) obj;
            }
            int len = mJsonArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject json = mJsonArr.getJSONObject(i);
                PraiseBean record = new PraiseBean();
                record.setCnickid(json.getString("cnickid"));
                record.setIstate(json.getInt("istate"));
                record.setArticleid(json.getString("articleid"));
                record.setCreatedate(json.getString("createdate"));
                record.setFaceimg(json.getString("faceimg"));
                record.setCuserid(json.getString("cuserid"));
                record.setIp(json.getString("ip"));
                list.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike getTipPeople, the count here is the size of the parsed list, not a server total.
     * Three or fewer likers are all named, for example "A;B  2人点赞". More than three name the first
     * three and give the total.
     */
    private String getPraiseString(List<PraiseBean> praiseBeanList) {
        int rc = praiseBeanList.size();
        String praiseInfo = "";
        if(rc > 3){
            praiseInfo = praiseBeanList.get(0).getCnickid() + ";" + praiseBeanList.get(1).getCnickid() + ";" + praiseBeanList.get(2).getCnickid() + "  等" + rc + "人点赞";
        }else {
            for(PraiseBean record:praiseBeanList){
                praiseInfo = praiseInfo + record.getCnickid() + ";";
            }
            praiseInfo = praiseInfo.substring(0,praiseInfo.length() -1);
            praiseInfo += "  " + rc + "人点赞";
        }
        return praiseInfo;
    }

    /**
     * onStart can run many times during the activity's life, so the flag makes sure the receiver
     * is registered only once.
     */
    private void registerReceiver() {
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_bbs_article");
        registerReceiver(broadcastReceiver, intentFilter);
    }
    /**
     * Called from onDestroy, the counterpart of the registration made in onStart.
     */
    private void unRegisterReceiver(){
        unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogUtil.d("收到广播啦");
            if (intent != null) {
                int flag = intent.getIntExtra("flag_refresh", 3);
                switch (flag) {
                    case 0: // 点赞
                        DebugLogUtil.e("我来刷新点赞");
                        mSwipeRefreshLayout.setRefreshing(true);
                        loadArticleInfo();
                        getPraiseInfo();
                        break;
                    case 1: // 打赏
                        DebugLogUtil.e("我来刷新打赏");
                        mSwipeRefreshLayout.setRefreshing(true);
                        loadArticleInfo();
                        getTipInfo();
                        break;

                }
            }
        }
    };

    private void giveUpCompose() {
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mIsEmotionPadShown) {// 如果显示则隐藏表情键盘布局
                mainLl.removeView(mEmotionPad);
                mIsEmotionPadShown = false;
                return true;
            }
            giveUpCompose();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_emotion: // 表情按钮
                // 如果表情键盘不显示则弹出输入法到表情键盘
                if (!mIsEmotionPadShown) {
                    hideKeyboard(contentEt);// 隐藏普通输入法
                    new Handler().postDelayed(new Runnable() { // 延迟显示，模拟同时切换
                        @Override
                        public void run() {
                            if (!mIsEmotionPadShown || mEmotionPad.getParent() != null) return;
                            mainLl.addView(mEmotionPad, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);// 显示表情键盘
                            mEmotionPad.setAnimation(AnimationUtils.loadAnimation(ArticleActivity.this, R.anim.up_appear));
                        }
                    }, 100);
                } else {
                    // 如果表情键盘显示则弹出键盘输入
                    if (mEmotionPad.getVisibility() == View.VISIBLE) {
                        mainLl.removeView(mEmotionPad);// 隐藏表情键盘布局
                    }
                }
                mIsEmotionPadShown = !mIsEmotionPadShown;
                break;
            case R.id.et_content://输入框
                if (mIsEmotionPadShown) { // 如果表情键盘显示则弹出键盘输入
                    mainLl.removeView(mEmotionPad);// 隐藏表情键盘布局
                    mIsEmotionPadShown = false;
                }
                break;
            case R.id.btn_commit: //提交回复
                // Whitespace-only input counts as empty and is not sent.
                String content = contentEt.getText().toString().trim();
                if(StringUtil.isNotEmpty(content)){
                    sendStatus(content);
                }else {
                    toast_bottomShow("请填写内容后再提交");
                    commitBtn.setClickable(true); //允许再次点击
                }
                break;
            case R.id.img_user:
            // The avatar and the name both open the author's page, using ids from articleBean,
            // which is set only once the post has loaded.
            case R.id.tv_name://点击用户头像
                Intent intent = new Intent(this, BbsUserActivity.class);
                intent.putExtra("user_id",articleBean.getCuserid());
                intent.putExtra("user_name",articleBean.getCnickid());
                startActivity(intent);
                break;
            case R.id.back_btn: //关闭按钮
                giveUpCompose();
                break;
            // Toggles the extra tip and like rows and switches the arrow icon to match.
            case R.id.img_expand: //展开更多打赏与点赞信息
                isExpand = !isExpand;
                ViewUtil.setViewVisible(isExpand,moreInfoLl);
                expandImg.setImageResource(isExpand ? R.drawable.expand_open : R.drawable.expand_normal);
                break;
            case R.id.img_get_tip: //打赏
                getTipDialog = new GetTipDialog(this,articleBean.getFaceimg());
                getTipDialog.setOnSureClickListener(new GetTipDialog.OnSureClickListener() {
                    @Override
                    public void onSure(String tip) {
                        if(StringUtil.isEmpty(tip)){
                            toast_bottomShow("打赏金额不能为空");
                            return;
                        }
                        float tipValues;
                        try {
                            tipValues = Float.parseFloat(tip);
                        } catch (NumberFormatException e) {
                            toast_bottomShow("打赏金额格式不正确");
                            return;
                        }
                        if(tipValues < 0.1f){
                            toast_bottomShow("打赏金额不能低于0.1元");
                        }else if(tipValues > 10f){
                            toast_bottomShow("打赏金额不能超过10元");
                        }else {
                            toTip(tipValues);
                        }
                    }
                });
                getTipDialog.showDialog();
                break;
            case R.id.tv_tip_more: //查看更多打赏信息
                // The tip list screen gets the post id, the author avatar and the post's total
                // reward.
                Intent tipIntent = new Intent(this,TipInfoActivity.class);
                tipIntent.putExtra("bbs_aid",aid);
                tipIntent.putExtra("face_img",articleBean.getFaceimg());
                tipIntent.putExtra("bbs_tip_money",articleBean.getShangsmoney());
                startActivity(tipIntent);
                break;
            case R.id.tv_praise_more: //查看更多点赞信息
                // The like list screen also gets isPraised, as last set by getPraiseInfo.
                Intent praiseIntent = new Intent(this,PraiseInfoActivity.class);
                praiseIntent.putExtra("bbs_aid",aid);
                praiseIntent.putExtra("bbs_is_praised",isPraised);
                startActivity(praiseIntent);
                break;
        }
    }
}
