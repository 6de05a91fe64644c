/*
 * Builds a home screen of banner sliders, a game grid, news and recommendation lists, and three
 * login-gated blocks (share, hm and mjsq), each filled by its own Volley request queued under TAG.
 * The base-class hooks setLayout, findViews, initialization, bindEvent and onCreateView set up the
 * views, adapters and listeners and fire the first requests. onCreateView also starts a Timer
 * whose ticks pass through handler, so checkLogin, getZixunNet and getRecommonNet rerun every
 * minute on the handler's thread. With type 2, checkLogin loads and shows the gated blocks only
 * for a stored user whose open flag is "1", and hides them otherwise. Failed requests fall back to
 * cached responses, and onDestroy releases the four receivers registered in initialization, the
 * timer and all pending requests.
 */
package com.prirara.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.android.pushservice.PushManager;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.chatroom.BbsActivity;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.activity.finder.IndexCenterH5Activity;
import com.prirara.activity.finder.LibraryH5Activity;
import com.prirara.activity.main.HMCenterActivity;
import com.prirara.activity.more.information.InfoActivity;
import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.score.ScoreLiveActivity;
import com.prirara.activity.shareproject.RecMainActivity;
import com.prirara.activity.shareproject.RecProjectActivity;
import com.prirara.activity.ttyq.CeleBallActivity;
import com.prirara.adapter.main.CenterHmRecyleAdapter;
import com.prirara.adapter.main.IndexGameGridAdapter;
import com.prirara.adapter.main.MyPagerAdapter;
import com.prirara.adapter.main.ShareRecycleAdapter;
import com.prirara.adapter.main.ZiXunAdapter;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.Banner;
import com.prirara.bean.GameData;
import com.prirara.bean.Project;
import com.prirara.bean.TradeBean;
import com.prirara.bean.game.SaleGame;
import com.prirara.bean.main.LotInfoBean;
import com.prirara.bean.main.MainRecBean;
import com.prirara.bean.ttyq.CeleBean;
import com.prirara.config.GameTypeManager;
import com.prirara.config.ProtocolConfig;
import com.prirara.listener.MyItemClickListener;
import com.prirara.net.InternetUtil;
import com.prirara.net.NetWorkUtil;
import com.prirara.net.ResponseResult;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.banner.infiniteindicator.InfiniteIndicatorLayout;
import com.prirara.ui.banner.infiniteindicator.slideview.BaseSliderView;
import com.prirara.ui.banner.infiniteindicator.slideview.DefaultSliderView;
import com.prirara.ui.progressbar.HMDialogProgressBar;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.baidu.PushUtils;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.cache.ACache;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as the click listener for every static entry view and for the banner sliders, so onClick
 * and onSliderClick are the only dispatch points for those taps.
 */
public class FragmentBuyCenter extends BaseNFragment implements View.OnClickListener,
        BaseSliderView.OnSliderClickListener{
    /**
     * Used both as the log tag and as the Volley request tag, which lets onDestroy cancel every
     * request this fragment queued with a single call.
     */
    private static final String TAG="FragmentBuyCenter";
    /**
     * Type code for checkLogin; case 3 there opens RecMainActivity after the server confirms the
     * session.
     */
    private static final int TAG_RECMAIN=3;
    //top banner
    private View     errorView;//网络错误
    private LinearLayout bannerLl;
    private InfiniteIndicatorLayout bannerView;
    //game
    private GridView gameGv;
    private IndexGameGridAdapter indexGameGridAdapter;
    /**
     * Rebuilt from scratch by each initGameGrid call, so it holds at most seven configured games
     * plus one appended entry.
     */
    private List<GameData> indexGameList;

    private LinearLayout mShareLl;          //推荐看板根布局
    private RecyclerView mShareRecyclerView;
    private TextView     mCenterShareMoreTv;

    private LinearLayout mHmLl;             //合买根布局
    private RecyclerView mHmRecyclerView;
    private TextView     mCenterHmMoreTv;

    private LinearLayout mScoreLiveViewLl;  //比分直播 view
    private LinearLayout mDataContentViewLl;//数据 view
    private LinearLayout mIndexContentViewLl;//社区 view

    private ShareRecycleAdapter mShareRecAdapter;
    private CenterHmRecyleAdapter mCenterHmRecyleAdapter;

    private ListView zixunLv;
    private LoadingLayout loadingLayout;
    private TextView moreZixunTv;//更多资讯

    //蜘蛛私权 布局
    private LinearLayout mjsqContentData;//蜘蛛私权根布局
    private ViewPager mViewPager;
    private TextView mMjsqMoreTv;//更多数据
    private ImageView dotFirst,dotFSecond,dotThrid;

    private LayoutInflater mInflater;
    private List<View> mViews;
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private List<ImageView> mDots;
    /**
     * Index of the dot currently drawn as checked; the page listener unchecks this dot before it
     * checks the new one.
     */
    private int oldPosition;

    private MyPagerAdapter myPagerAdapter;

    private ACache aCache;          //缓存

    private UserSharePreference userSp;

    /**
     * Type codes for checkLogin, matching its switch: 0 opens CeleBallActivity, 1 opens
     * BbsActivity, 2 refreshes the visibility of the gated blocks, and 3 (TAG_RECMAIN) opens
     * RecMainActivity.
     */
    private final int TAG_RECOMMEND=0;
    private final int TAG_CHAT=1;
    private final int TAG_ISSHOW=2;
    private final int TAG_HMDETAIL=4;


    /**
     * State of the subscription dialog, replaced each time showSubscirbeDialog runs; the inner
     * listener classes read editEt and hmProgressTv from these fields, so they always act on the
     * most recently built dialog.
     */
    private AlertDialog.Builder builder;
    private ImageView closeImg;
    private EditText editEt;
    private ImageView subImg;
    private ImageView addImg;
    private HMDialogProgressBar hmDialogProgressBar;
    private TextView hmProgressTv;
    private TextView totalTv;
    private TextView remaingTv;
    private Button rengouBt;
    private AlertDialog alertDialog;
    private Project project;

    private LinearLayout wechatPublic;

    /**
     * Listens for connectivity changes; it is registered in initNetWorkStatus and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver networkReceiver=new NetWorkBroadcastReceiver();
    /**
     * Handed to mShareRecAdapter at construction, so parseResponse clears and refills this same
     * object instead of assigning a new list.
     */
    List<MainRecBean> recordList=new ArrayList<>();//一页记录集合
    /**
     * A HashSet, so rows that compare equal under MainRecBean's equals and hashCode collapse into
     * one before they are copied into recordList.
     */
    Set<MainRecBean> mainRecSet=new HashSet<>();
    /**
     * Backing list of mCenterHmRecyleAdapter; showSubscirbeDialog reads the tapped project from it
     * by adapter position.
     */
    List<Project> projectList=new ArrayList<>();

    /**
     * Most recently parsed page of hm projects; the item click that opens HMProjectActivity
     * indexes this list, while the subscribe button indexes projectList.
     */
    List<Project> projects=new ArrayList<Project>();
    /**
     * Both lists are replaced with freshly parsed lists on every successful response, and
     * initialization creates new instances before handing them to ZiXunAdapter.
     */
    private List<LotInfoBean> zixunList = new ArrayList<>();
    private List<LotInfoBean> recommonList = new ArrayList<>();
    private List<CeleBean> records = new ArrayList<>();
    private ZiXunAdapter noticeAdapter;
    /**
     * Filled by parseXMl from the sale-game XML and passed to IndexGameGridAdapter, so grid
     * adapters built later receive the list as it stands at that moment.
     */
    private ArrayList<SaleGame> saleGameList = new ArrayList<>();

    /**
     * Created once in onCreateView and cancelled in onDestroy; its thread only posts a message and
     * never touches views.
     */
    private Timer timer;


    /**
     * Receives the "buy_center_refresh" action and reruns the type-2 login check, which reloads or
     * hides the gated blocks.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG,"用户已登录");
            checkLogin(TAG_ISSHOW);
        }
    };
    /**
     * Receives "game_type_change" and rebuilds the game grid, because the configured index games
     * may have changed.
     */
    private BroadcastReceiver mGameTypeChanger = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG,"彩种已经改变");
            //刷新
            initGameGrid();
        }
    };
    //登陆广播
    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles "login_status_change"; a missing LOGIN_STATUS extra reads as false and
            // therefore hides all three gated blocks.
            if (intent != null) {
                boolean isLogin = intent.getBooleanExtra("LOGIN_STATUS", false);
                LogUtils.d(TAG,"isLogin : " + isLogin);
                if (!isLogin) {
                    mShareLl.setVisibility(View.GONE);
                    mHmLl.setVisibility(View.GONE);
                    mjsqContentData.setVisibility(View.GONE);
                }else{
                    // The blocks become visible right away, but the checkLogin response can hide
                    // them again if the stored open flag is not "1".
                    checkLogin(TAG_ISSHOW);
                    mShareLl.setVisibility(View.VISIBLE);
                    mHmLl.setVisibility(View.VISIBLE);
                    mjsqContentData.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    private int refreshCount=0;

    /**
     * Built at field initialisation, so it handles messages on the thread that created the
     * fragment. The periodic refresh touches views and must run there, not on the Timer thread.
     * refreshCount only counts refreshes for the log line.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //刷新代码（这里写数据请求网络，然后更新adapter）
            checkLogin(TAG_ISSHOW);
            //刷新资讯
            getZixunNet();

            // Called on every tick, so the error strip follows the connectivity state at least
            // once a minute, even when no connectivity broadcast arrives.
            setErrorView();
            getRecommonNet();
            refreshCount++;
            LogUtils.d("UI refresh","UI 刷新了 一次" + "   :  "+refreshCount);
        }
    };

    @Override
    protected int setLayout() {
        // Layout resource that the base class inflates; it must contain every id looked up in
        // findViews.
        return R.layout.fragment_buy_center;
    }

    @Override
    protected void findViews(View view) {
        // Binds each view field by id; findViews must run before initialization and bindEvent,
        // because both dereference these fields without null checks.
        errorView= view.findViewById(R.id.net_error_layout);
        bannerLl= (LinearLayout) view.findViewById(R.id.ll_banner_content);
        bannerView= (InfiniteIndicatorLayout) view.findViewById(R.id.view_banner);
        gameGv = (GridView) view.findViewById(R.id.gv_game);

        mShareLl = (LinearLayout) view.findViewById(R.id.main_share_ll);
        mHmLl = (LinearLayout) view.findViewById(R.id.main_hm_ll);

        mShareRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_share);
        mHmRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_hm);

        mCenterShareMoreTv = (TextView) view.findViewById(R.id.center_share_more_chose);
        mCenterHmMoreTv = (TextView) view.findViewById(R.id.center_hm_more_chose);

        mScoreLiveViewLl = (LinearLayout) view.findViewById(R.id.center_score_live_view);
        mDataContentViewLl = (LinearLayout) view.findViewById(R.id.center_data_content_view);
        mIndexContentViewLl = (LinearLayout) view.findViewById(R.id.center_index_content_view);

        zixunLv = (ListView) view.findViewById(R.id.center_information_lv);
        loadingLayout=(LoadingLayout) view.findViewById(R.id.center_loading_layout);
        moreZixunTv = (TextView) view.findViewById(R.id.tv_more_zixun);
        //蜘蛛私权
        mjsqContentData = (LinearLayout) view.findViewById(R.id.center_mjsq_content_data);
        mViewPager = (ViewPager) view.findViewById(R.id.center_mjsq_viewPager_content);
        mMjsqMoreTv = (TextView) view.findViewById(R.id.center_mjsq_more_tv);

        mInflater = getActivity().getLayoutInflater();
        // All three pager pages are inflated from one layout and kept for the fragment's lifetime;
        // initMjsqPager reuses these same objects on every refresh instead of inflating new ones.
        viewFirst = mInflater.inflate(R.layout.item_center_mjsq_first,null);
        viewSecond = mInflater.inflate(R.layout.item_center_mjsq_first,null);
        viewThird = mInflater.inflate(R.layout.item_center_mjsq_first,null);


        // The dots live in the fragment layout, not in the pages; initMjsqPager picks as many of
        // them as there are pages.
        dotFirst = (ImageView) view.findViewById(R.id.dot_first);
        dotFSecond = (ImageView) view.findViewById(R.id.dot_second);
        dotThrid = (ImageView) view.findViewById(R.id.dot_thrid);
        //微信公众号
        wechatPublic = (LinearLayout) view.findViewById(R.id.wechat_publid);

    }

    @Override
    protected void initialization() {
        // The error strip is set before any request is queued, so an offline start shows it
        // immediately.
        setErrorView();

        userSp=new UserSharePreference(getActivity());

        // Disk cache that keeps the raw banner response for the offline fallback in httpGetBanner.
        aCache = ACache.get(getActivity());

        // Both recycler views scroll horizontally and need separate LayoutManager instances,
        // because a manager cannot be shared between two RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShareRecyclerView.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHmRecyclerView.setLayoutManager(linearLayoutManager1);

        // The adapters receive recordList and projectList themselves, which is why the loaders
        // change those lists in place.
        mShareRecAdapter = new ShareRecycleAdapter(getActivity(), recordList);
        mShareRecyclerView.setAdapter(mShareRecAdapter);

        mCenterHmRecyleAdapter = new CenterHmRecyleAdapter(getActivity(), projectList);
        mHmRecyclerView.setAdapter(mCenterHmRecyleAdapter);

        //动态设置banner
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerLl.getLayoutParams();
        // Sets the banner to a 520:220 aspect ratio; multiplying before dividing keeps integer
        // precision, so a 1080-pixel-wide display gives 1080*220/520 = 456 pixels.
        lp.height = DisplayUtil.getDisplayWidth(getActivity()) * 220 / 520;

        zixunList = new ArrayList<>();
        recommonList = new ArrayList<>();
        // The timestamp is formatted once here and given to ZiXunAdapter; later refreshes do not
        // update it.
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = dateFormat.format(now);
        noticeAdapter = new ZiXunAdapter(getActivity(), recommonList, zixunList, time);
        zixunLv.setAdapter(noticeAdapter);

        //初始化网络状态和监听
        initNetWorkStatus();
        // parseXMl later calls refresh on the adapter created here, so this adapter has to exist
        // before the sale-game response arrives.
        initGameGrid();
    }


    @Override
    protected void bindEvent() {
        // All these views route to onClick, which picks the action by view id.
        errorView.setOnClickListener(this);
        mCenterShareMoreTv.setOnClickListener(this);
        mCenterHmMoreTv.setOnClickListener(this);
        mScoreLiveViewLl.setOnClickListener(this);
        mDataContentViewLl.setOnClickListener(this);
        mIndexContentViewLl.setOnClickListener(this);
        moreZixunTv.setOnClickListener(this);
        mMjsqMoreTv.setOnClickListener(this);
        wechatPublic.setOnClickListener(this);

        mShareRecAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // postion indexes recordList, the same list the share adapter displays, so the
                // tapped row and the launched plan always match.
                MainRecBean mainRecBean = recordList.get(postion);

                Intent intent = new Intent(getActivity(), RecProjectActivity.class);
                intent.putExtra("game_id", mainRecBean.getGameid());
                intent.putExtra("hid", mainRecBean.getPlanid());
                startActivity(intent);
            }
        });

        mCenterHmRecyleAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                // One listener serves two views of each hm row: the row body opens the project
                // detail, and the subscribe button opens the in-place purchase dialog.
                switch (view.getId()){
                    case R.id.item_hm_main_content:
                        LogUtils.d(TAG, "合买被点击了");
                        Intent intent=new Intent(getActivity(),HMProjectActivity.class);
                        // The detail screen reads from projects, while the subscribe dialog reads
                        // from projectList; after an online load the two hold the same items in
                        // the same order.
                        Project project = projects.get(postion);
                        TradeBean tradeBean = new TradeBean();
                        tradeBean.setGid(project.getGameId());
                        tradeBean.setHid(project.getCprojid());

                        intent.putExtra("key_trade",tradeBean);
                        // The project id and game id travel inside a TradeBean under "key_trade",
                        // which is the same key toPay uses for PayActivity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case R.id.center_hm_rengou:
                        showSubscirbeDialog(postion);
                        break;
                }
            }
        });
    }



    @Override
    protected void onCreateView() {
        //请求网络获取逻辑
        httpGetBanner();
        // Each loader queues its own request and updates its own block independently, so their
        // responses can arrive in any order.
        getRecommonNet();
        //资讯
        getZixunNet();
        getSaleGame();
        checkLogin(TAG_ISSHOW);
        // The null check keeps a repeated onCreateView from starting a second timer, which would
        // double the refresh rate.
        if(timer == null) {

            timer = new Timer();
            // With a zero delay the first tick fires at once, so checkLogin, getZixunNet and
            // getRecommonNet run twice at start: once from the calls above and once from this
            // first tick.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            },0,60000);
        }
    }



    @Override
    public final void onDestroy()
    {
        // All four receivers registered in initNetWorkStatus are released here; Android throws
        // IllegalArgumentException when a receiver that was never registered is unregistered, so
        // this relies on initialization having run.
        getActivity().unregisterReceiver(networkReceiver);
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(mGameTypeChanger);
        getActivity().unregisterReceiver(loginStatusReceiver);
        if(timer != null){
            timer.cancel();
        }
        // Cancelling the timer stops future ticks, but a message already posted could still run;
        // clearing the handler queue removes it.
        handler.removeCallbacksAndMessages(null);
        // Drops every request queued under TAG, so no response callback reaches views after
        // destruction.
        VolleyController.getInstance(getActivity()).cancelPendingRequests(TAG);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid is rebuilt after any returning activity, whatever the request or result code.
        initGameGrid();
    }

    private void initGameGrid() {
        // Reads a comma-separated list of game ids; ids that GameTypeManager does not know are
        // skipped, so "a,b,c" with one unknown id gives two entries.
        String indexGames = appSp.getIndexGames();//首页彩种id

        String[] indexGameIdsArray = indexGames.split(",");
        indexGameList = new ArrayList<>();
        for (String gameId : indexGameIdsArray) {
            if (GameTypeManager.getInstance().getGameData(gameId) != null) {
                indexGameList.add(GameTypeManager.getInstance().getGameData(gameId));
            }
        }
        // At most the first seven games are kept; subList returns a view, and the add below
        // inserts through it into the backing list, giving at most eight tiles.
        indexGameList = indexGameList.size() >= 7 ? indexGameList.subList(0, 7) : indexGameList;
        // One fixed entry from GameTypeManager's sale games is always appended as the last tile.
        indexGameList.add(GameTypeManager.getInstance().getSaleGames().get(34));
        // A new adapter is created each time, carrying the current saleGameList, and parseXMl
        // refreshes whichever adapter is current.
        indexGameGridAdapter=new IndexGameGridAdapter(getActivity(),indexGameList,saleGameList);
        gameGv.setAdapter(indexGameGridAdapter);
    }

    private void initNetWorkStatus() {
        // Connectivity changes go to networkReceiver, and the three app-defined actions go to the
        // receivers declared above; onDestroy must unregister each of them.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(this.networkReceiver,localIntentFilter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_center_refresh");
        getActivity().registerReceiver(this.broadcastReceiver, intentFilter);

        IntentFilter intentGameType = new IntentFilter();
        intentGameType.addAction("game_type_change");
        getActivity().registerReceiver(this.mGameTypeChanger,intentGameType);

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("login_status_change");
        getActivity().registerReceiver(this.loginStatusReceiver, intentFilter1);
    }

    private void checkBaiduPush(){
        if (!PushManager.isPushEnabled(context)) {
            PushManager.startWork(getContext(), 0, PushUtils.getMetaValue(getActivity(), "api_key"));
        }
    }

    private void httpGetBanner() {

        // Fetches banner data with a GET request; on success the raw body is cached for a day
        // before any parsing, so the error path can rebuild the sliders offline.
        String url = ProtocolConfig.getBannnersPath();
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                ResponseResult result = new ResponseResult(response);
                if (result.isReqSuccess()) {
                    aCache.put("banner", response, aCache.TIME_DAY);
                    List<Banner> banners = Banner.getList(result.getRow());
                    // An empty banner list leaves the current sliders untouched, keeping earlier
                    // banners on screen.
                    if (banners.size() > 0) {
                        // Old sliders are removed first because this method runs again on every
                        // connectivity broadcast; without this step the banners would pile up.
                        bannerView.removeAllSliders();
                        for (Banner banner : banners) {
                            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
                            // initialize a SliderLayout
                            textSliderView
                                    .image(banner.getImageUrl())
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(FragmentBuyCenter.this);

                            //add your extra information
                            textSliderView.getBundle()
                                    .putString("extra", banner.getUrl());
                            // Each slider carries its target link in its bundle under "extra",
                            // which onSliderClick reads.
                            bannerView.addSlider(textSliderView);
                        }
                        // The indicator is placed and auto-scroll started only after all the
                        // sliders are added.
                        bannerView.setIndicatorPosition();
                        bannerView.startAutoScroll();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The cache is read on a new thread, and the result goes back through
                // runOnUiThread, because the sliders may only be changed on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String aCacheString = aCache.getAsString("banner");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If no cached banner exists, a toast is the only feedback and the
                                // slider area stays as it was.
                                if (aCacheString != null) {
                                    ResponseResult result = new ResponseResult(aCacheString);
                                    if (result.isReqSuccess()) {
                                        List<Banner> banners = Banner.getList(result.getRow());
                                        if (banners.size() > 0) {
                                            bannerView.removeAllSliders();
                                            for (Banner banner : banners) {
                                                DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
                                                // initialize a SliderLayout
                                                textSliderView
                                                        .image(banner.getImageUrl())
                                                        .setScaleType(BaseSliderView.ScaleType.Fit)
                                                        .setOnSliderClickListener(FragmentBuyCenter.this);

                                                //add your extra information
                                                textSliderView.getBundle()
                                                        .putString("extra", banner.getUrl());
                                                bannerView.addSlider(textSliderView);
                                            }
                                            bannerView.setIndicatorPosition();
                                            bannerView.startAutoScroll();
                                        }
                                    }
                                } else {
                                    showShortToast("获取广告信息失败!");
                                }
                            }
                        });
                    }
                }).start();
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        // Sends the app token as a cookie, so the server may return banners tied to the session.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    /**
     * 缓存资讯数据
     *
     */
    private void getZixunNet() {
        // Fetches the news list; the status is reset to Success first because loadingLayout is
        // shared with getRecommonNet, loadShareData and httpGetHotProject, so whichever response
        // arrives last decides what it shows.
        loadingLayout.setStatus(LoadingLayout.Success);
        final String url = ProtocolConfig.getZiXunPath();
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ResponseResult result = new ResponseResult(response);
                    if (result.isReqSuccess()) {
                        // The old list object is emptied before the field points to the newly
                        // parsed list, so any other holder of the old object sees it empty.
                        zixunList.clear();
                        zixunList = LotInfoBean.getList(result.getRow());
                        if(zixunList.size() == 0){
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }else {
                            if (zixunList.size() >= 3) {
                                noticeAdapter.refreZixunList(zixunList.subList(0, 2));
                            } else {
                                noticeAdapter.refreZixunList(zixunList);
                            }
                            loadingLayout.setStatus(LoadingLayout.Success);
                        }
                    }

                } catch (Exception e) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));

                // On failure, falls back to Volley's disk-cached copy of the same URL; if no copy
                // exists the layout shows No_Network.
                if (VolleyController.getInstance(getActivity()).getFromDiskCacheData(url) != null) {
                    String response = VolleyController.getInstance(getActivity()).getFromDiskCacheData(url);
                    try {
                        ResponseResult result = new ResponseResult(response);
                        if (result.isReqSuccess()) {
                            zixunList.clear();
                            zixunList = LotInfoBean.getList(result.getRow());

                            if(zixunList.size() == 0){
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            }else {
                                if (zixunList.size() >= 3) {
                                    noticeAdapter.refreZixunList(zixunList.subList(0, 2));
                                } else {
                                    noticeAdapter.refreZixunList(zixunList);
                                }
                                loadingLayout.setStatus(LoadingLayout.Success);
                            }
                        }
                    } catch (Exception e) {
                        loadingLayout.setStatus(LoadingLayout.Error);
                        e.printStackTrace();
                    }

                } else {
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
            }
        });
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);

    }

    /**
     * Fetches the recommendation list with the same flow as getZixunNet; for example five items
     * send entries 0 to 2 to the adapter, while two items send both.
     */
    private void getRecommonNet(){
        loadingLayout.setStatus(LoadingLayout.Success);
        final String url = ProtocolConfig.getRecommendPath();
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ResponseResult result = new ResponseResult(response);
                    if (result.isReqSuccess()) {
                        recommonList.clear();
                        recommonList = LotInfoBean.getList(result.getRow());
                        if (recommonList.size() == 0) {
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        } else {
                            if (recommonList.size() >= 3) {
                                noticeAdapter.refreRecommonList(recommonList.subList(0, 3));
                            } else {
                                noticeAdapter.refreRecommonList(recommonList);
                            }
                            loadingLayout.setStatus(LoadingLayout.Success);
                        }
                    }
                } catch (Exception e) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));

                if (VolleyController.getInstance(getActivity()).getFromDiskCacheData(url) != null) {
                    String response = VolleyController.getInstance(getActivity()).getFromDiskCacheData(url);
                    try {
                        ResponseResult result = new ResponseResult(response);
                        if (result.isReqSuccess()) {
                            recommonList.clear();
                            recommonList = LotInfoBean.getList(result.getRow());
                            if(recommonList.size() == 0){
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            }else {
                                loadingLayout.setStatus(LoadingLayout.Success);
                                if (recommonList.size() >= 3) {
                                    noticeAdapter.refreRecommonList(recommonList.subList(0, 3));
                                } else {
                                    noticeAdapter.refreRecommonList(recommonList);
                                }
                            }
                        }
                    } catch (Exception e) {
                        loadingLayout.setStatus(LoadingLayout.Error);
                        e.printStackTrace();
                    }

                } else {
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
            }
        });
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    /**
     * 判断用户是否登陆 type 0= 跳转蜘蛛私权  1= 跳转聊天室  2= 刷新展示状态  3= 跳转推荐看板
     */
    private void checkLogin(final int type) {
        // Asks the server whether the session is valid, then acts on type; error responses are
        // only logged and change no visibility, and every response also refreshes the error strip.
        String url = ProtocolConfig.checkLoginPath();
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult result = new ResponseResult(response);
                setErrorView();
                LogUtils.d(TAG,"result : " + result);
                // The type switch runs only on a success code; inside case 2 the result is checked
                // again with isReqCodeNoLogin.
                if (result.isReqCodeSuccess()) {
                    switch (type) {
                        case 0://蜘蛛私权
                            Intent intentExpert = new Intent(getActivity(), CeleBallActivity.class);
                            startActivity(intentExpert);
                            break;
                        case 1://聊天
                            Intent intentChat = new Intent(getActivity(), BbsActivity.class);
                            startActivity(intentChat);
                            break;
                        case 2://推荐看板、 合买、 蜘蛛私权 展示或者不展示
                            if (!result.isReqCodeNoLogin()) {
                                // Only a stored user whose open flag equals "1" gets the three
                                // gated blocks; any other value hides them.
                                boolean isWhile = userSp.getUserBean().getOpen().equals("1");//白名单 1：是 0：否
                                if (isWhile){
                                    // The three loaders run before the blocks are shown, and each
                                    // one hides its own block again if its response fails or comes
                                    // back empty.
                                    loadShareData();
                                    httpGetHotProject(1);
                                    loadMjsqData();

                                    mShareLl.setVisibility(View.VISIBLE);
                                    mHmLl.setVisibility(View.VISIBLE);
                                    mjsqContentData.setVisibility(View.VISIBLE);
                                }else{
                                    mShareLl.setVisibility(View.GONE);
                                    mHmLl.setVisibility(View.GONE);
                                    mjsqContentData.setVisibility(View.GONE);
                                }
                            }else{
                                mShareLl.setVisibility(View.GONE);
                                mHmLl.setVisibility(View.GONE);
                                mjsqContentData.setVisibility(View.GONE);
                                // A no-login result in case 2 hides the blocks and opens the login
                                // screen.
                                startActivity(new Intent(getActivity(), UserLogin.class));
                            }
                            // Case 2 also reloads recommendations and news, so a timer tick that
                            // succeeds requests each of them twice, once from handler and once
                            // from here.
                            getRecommonNet();
                            getZixunNet();
                            break;
                        case 3://跳转推荐看板
                            startActivity(new Intent(getActivity(), RecMainActivity.class));
                            break;
                        // Any type other than 0 to 3 just hides the three gated blocks.
                        default:
                            mShareLl.setVisibility(View.GONE);
                            mHmLl.setVisibility(View.GONE);
                            mjsqContentData.setVisibility(View.GONE);
                            break;
                    }
                }else{
                    // A failure code hides the blocks only when it is the no-login code; other
                    // failures leave visibility unchanged.
                    if (result.isReqCodeNoLogin()) {
                        mShareLl.setVisibility(View.GONE);
                        mHmLl.setVisibility(View.GONE);
                        mjsqContentData.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    /**
     * Shows or hides the error strip from the current connectivity, animating it up in or out; the
     * two branches test the same condition, so each call takes exactly one of them.
     */
    private void setErrorView() {
        try {

            if (NetWorkUtil.checkNetWork(getActivity().getApplicationContext())) {
                errorView.setVisibility(View.GONE);
                errorView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out));
            } else if (!NetWorkUtil.checkNetWork(getActivity())) {
                errorView.setVisibility(View.VISIBLE);
                errorView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in));
            }
        } catch (NullPointerException e) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        //点击跳转
        Bundle bundle = new Bundle(1);
        // WebActivity receives a fixed title together with the link that httpGetBanner stored in
        // the slider's "extra" entry.
        bundle.putString("title", "示例乐园");

        LogUtils.d(TAG,"url : " + (String) slider.getBundle().get("extra"));
        bundle.putString("url",(String) slider.getBundle().get("extra"));

        Intent localIntent = new Intent(getActivity(), WebActivity.class);

        localIntent.putExtras(bundle);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(localIntent);
    }

    @Override
    public void onClick(View v) {
        // The share "more" and mjsq "more" actions go through checkLogin, so those screens open
        // only after the server confirms the session; the other entries open their screens
        // directly.
        switch (v.getId()){
            case R.id.center_share_more_chose://推荐看板  更多信息
                checkLogin(TAG_RECMAIN);
                break;
            case R.id.center_hm_more_chose://合买 更多信息
                startActivity(new Intent(getActivity(), HMCenterActivity.class));
                break;
            case R.id.center_mjsq_more_tv://蜘蛛私权 更多
                checkLogin(0);
                break;
            case R.id.center_score_live_view://比分直播 view
                startActivity(new Intent(getActivity() , ScoreLiveActivity.class));
                break;
            case R.id.center_data_content_view://数据
                Intent intentLibrary = new Intent(getActivity(), LibraryH5Activity.class);
                intentLibrary.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentLibrary);
                break;
            case R.id.center_index_content_view://社区
                Intent intentIndexH5 = new Intent(getActivity(), IndexCenterH5Activity.class);
                intentIndexH5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentIndexH5);
                break;
            case R.id.tv_more_zixun://资讯 更多
                startActivity(new Intent(getActivity(), InfoActivity.class));
                break;
            case R.id.wechat_publid:
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies a fixed text to the clipboard and confirms with a dialog; nothing is
                // opened.
                cm.setText("示例乐园");
                showXDialog("已经复制到粘贴板");
                break;
            case R.id.net_error_layout:// 网络状态错误
                // Tapping the error strip opens the system wireless settings, the place where the
                // user can restore connectivity.
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }
    }


    /**
     * Loads the share rows with a form POST; the parameter values are fixed here, and
     * parseResponse replaces recordList from the result.
     */
    private void loadShareData() {
        final String url = ProtocolConfig.getRecListPath();
        HashMap<String,String> datas=new HashMap<>();
        datas.put("state", "1");
        datas.put("play", "0");
        datas.put("tp", "0");
        datas.put("tr", "0");
        datas.put("pn", "1");
        datas.put("ps", "18");

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The block is shown before parsing, and a parse exception hides it again.
                mShareLl.setVisibility(View.VISIBLE);
                try {
                    parseResponse(response,1);
                } catch (Exception e) {
                    e.printStackTrace();
                    mShareLl.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the block is hidden unless a cached response parses; when there is no
                // cache the shared loading layout shows No_Network.
                mShareLl.setVisibility(View.GONE);
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));

                if (VolleyController.getInstance(getActivity()).getFromDiskCacheData(url) != null) {
                    String response = VolleyController.getInstance(getActivity()).getFromDiskCacheData(url);
                    try {
                        ResponseResult result = new ResponseResult(response);
                        if (result.isReqSuccess()) {
                            mShareLl.setVisibility(View.VISIBLE);
                            //数据解析
                            try {
                                parseResponse(response,1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mShareLl.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    private void parseResponse(final String response, int pn) {
        ResponseResult result=new ResponseResult(response);
        // Only a success code fills the list; a no-login code opens the login screen, and any
        // other code leaves the current rows in place.
        if(result.isReqCodeSuccess()){

            JSONObject json=result.getJsonObj();
            // If "count" is missing, optJSONObject returns null and the chained call throws, which
            // both callers catch by hiding the share block.
            int pageSum=json.optJSONObject("count").optInt("tp");
            // A zero page count or a null row returns early, so the rows shown before stay on
            // screen.
            if(pageSum==0||json.isNull("row")){
                return;
            }
            // Rows pass through the set to drop duplicates, then go back into a list and are
            // sorted by MainRecBean's ordering, because a HashSet keeps no order.
            mainRecSet.clear();
            mainRecSet.addAll(MainRecBean.getSetNotTree(json.opt("row")));
            recordList.clear();
            for(MainRecBean mainrec:mainRecSet){
                recordList.add(mainrec);
            }
            Collections.sort(recordList);
            for (MainRecBean bean:recordList){
            }
            // An empty result hides the block; otherwise the adapter is refreshed with the same
            // recordList object.
            if(recordList.size()==0){
                mShareLl.setVisibility(View.GONE);
            }else{

                mShareRecAdapter.refresh(recordList);
            }

        }else if (result.isReqCodeNoLogin()) {
            Intent intent = new Intent(getActivity(), UserLogin.class);
            // Launching with FLAG_ACTIVITY_NEW_TASK lets the login screen open even when this
            // callback runs while the fragment is not in the foreground.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            LogUtils.d(TAG,"用户未登录.....");
        }
    }

    /**
     * 网络获取合买方案
     */
    private void httpGetHotProject(final int pn) {

        // Fetches a page of hot hm projects and reads the raw "Resp" object directly: errcode 0
        // means success, recordcount.tp is the page count, and row holds the projects.
        final String url= ProtocolConfig.getHotProject(pn);
        VolleyRequest request =new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mHmLl.setVisibility(View.VISIBLE);
                try {
                    JSONObject respJson=new JSONObject(response).getJSONObject("Resp");
                    int code=respJson.getInt("errcode");
                    if(code==0){
                        JSONObject record=respJson.getJSONObject("recordcount");
                        int records=record.getInt("records");
                        int pagesize=record.getInt("pagesize");
                        int eachnum=record.getInt("eachnum");
                        int totalpage=record.getInt("tp");
                        boolean hasData=!respJson.isNull("row");
                        if(hasData){
                            // projects is replaced only when row is present; otherwise the check
                            // below hides the block and returns.
                            projects=Project.getList(respJson.opt("row"));
                        }
                        DebugLogUtil.e("projectSum == " + projects.size());

                        int pageSum=totalpage;
                        // A zero page count or a missing row hides the hm block and keeps
                        // projectList unchanged.
                        if(pageSum==0||!hasData){
                            mHmLl.setVisibility(View.GONE);
                            return;
                        }

                        if(pn<=1){
                            projectList.clear();
                        }

                        // On the online path projectList always ends up holding exactly the new
                        // page; the cached path below clears only when pn <= 1 and appends
                        // otherwise, and the only caller passes 1.
                        projectList.clear();
                        projectList.addAll(projects);
                        DebugLogUtil.e("projectSum == " + projectList.size());
                        mCenterHmRecyleAdapter.refresh(projectList);
                    }else{
                        mHmLl.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    mHmLl.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHmLl.setVisibility(View.GONE);
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));

                if (VolleyController.getInstance(getActivity()).getFromDiskCacheData(url) != null) {
                    String response = VolleyController.getInstance(getActivity()).getFromDiskCacheData(url);
                    // The cached copy must pass ResponseResult's success check before its raw JSON
                    // is parsed the same way as the online response.
                    ResponseResult result = new ResponseResult(response);
                    if (result.isReqSuccess()) {
                        try {
                            JSONObject respJson=new JSONObject(response).getJSONObject("Resp");
                            int code=respJson.getInt("errcode");
                            if(code==0){
                                JSONObject record=respJson.getJSONObject("recordcount");
                                int records=record.getInt("records");
                                int pagesize=record.getInt("pagesize");
                                int eachnum=record.getInt("eachnum");
                                int totalpage=record.getInt("tp");
                                boolean hasData=!respJson.isNull("row");
                                if(hasData){
                                    projects=Project.getList(respJson.opt("row"));
                                }
                                DebugLogUtil.e("projectSum == " + projects.size());

                                int pageSum=totalpage;
                                if(pageSum==0||!hasData){
                                    mHmLl.setVisibility(View.GONE);
                                    return;
                                }

                                if(pn<=1){
                                    projectList.clear();
                                }
                                projectList.addAll(projects);
                                DebugLogUtil.e("projectSum == " + projectList.size());
                                mCenterHmRecyleAdapter.refresh(projectList);
                            }else{
                                mHmLl.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            mHmLl.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Without a cached copy the shared loading layout shows No_Network while the
                    // hm block stays hidden.
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    private void loadMjsqData() {
        // Requests mjsq data with a fixed POST form; unlike the other loaders, the cookie comes
        // from rwSp's "key_session" value, not the app token.
        HashMap<String,String> datas = new HashMap<>();
        datas.put("tp", "0");
        datas.put("tr", "0");
        datas.put("pn", String.valueOf(1));
        datas.put("ps", "15");

        final String url = ProtocolConfig.getTtyqCeleBallDataPath("00");

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mjsqContentData.setVisibility(View.VISIBLE);
                try {
                    parseMJSQResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    mjsqContentData.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The block is hidden first and shown again only if a cached response passes the
                // success check; unlike the other loaders, the loading layout is left untouched.
                mjsqContentData.setVisibility(View.GONE);

                if (VolleyController.getInstance(getActivity()).getFromDiskCacheData(url) != null) {
                    String response = VolleyController.getInstance(getActivity()).getFromDiskCacheData(url);
                    ResponseResult result = new ResponseResult(response);
                    if (result.isReqSuccess()) {
                        mjsqContentData.setVisibility(View.VISIBLE);
                        try {
                            parseMJSQResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mjsqContentData.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        request.setCookie(rwSp.getStringValue("key_session"));
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    private void parseMJSQResponse(String response) throws Exception {
        ResponseResult result = new ResponseResult(response);
        // Any non-success code leaves the block and the pager as they were.
        if (result.isReqCodeSuccess()) {
            mjsqContentData.setVisibility(View.VISIBLE);

            JSONObject json = result.getJsonObj();
            int pageSum = json.optJSONObject("count").optInt("tp");

            if (pageSum == 0 || json.isNull("count")) {
                mjsqContentData.setVisibility(View.GONE);
            } else {
                records.clear();
                // row may be a single object or an array; getRecords handles both, and the records
                // are sorted by CeleBean's ordering.
                records.addAll(getRecords(json.get("row")));
                Collections.sort(records);
                List<CeleBean> recordSubList = new ArrayList<>();

                // Keeps at most three records: five sorted records give a view of the first three,
                // and two give a copy of both.
                if (records.size() >= 3) {
                    recordSubList = records.subList(0, 3);
                } else {
                    recordSubList.addAll(records);
                }

                LogUtils.d(TAG,"recordSubList.size() : " + recordSubList.size());
                //初始化viewpager pager
                initMjsqPager(recordSubList);
                // initMjsqPager must run first, because the pager adapter and the page listener
                // read the mViews and mDots it builds.
                initMJSQViewPager(recordSubList);
            }
        }
    }

    /**
     * Picks one page and one dot per record: one record gives one page, two give two, and every
     * other size, including zero, gives all three.
     */
    private void initMjsqPager(List<CeleBean> list) throws Exception {
        mInflater = getActivity().getLayoutInflater();
        mViews = new ArrayList<>();
        mDots = new ArrayList<>();
        if(list.size() == 1){
            mViews.add(viewFirst);
            mDots.add(dotFirst);
        }else if (list.size() == 2){
            mViews.add(viewFirst);mViews.add(viewSecond);
            mDots.add(dotFirst);mDots.add(dotFSecond);
        }else{
            mViews.add(viewFirst);mViews.add(viewSecond);mViews.add(viewThird);
            mDots.add(dotFirst);mDots.add(dotFSecond);mDots.add(dotThrid);
        }
        // Resetting oldPosition to 0 before checking dot 0 keeps the page listener's first uncheck
        // on the dot that is actually checked.
        oldPosition = 0;
        mDots.get(oldPosition).setImageResource(R.drawable.center_point_check);
    }

    // viewpager
    private void initMJSQViewPager(List<CeleBean> records) throws Exception {
        // A new adapter and listener are set on every refresh; the listener closes over the
        // current mDots list.
        myPagerAdapter = new MyPagerAdapter(getActivity(),mViews,records);
        mViewPager.setAdapter(myPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the first visible page as position on every scroll callback,
                // so the checked dot follows that page while the user drags, not only once a swipe
                // completes.
                mDots.get(oldPosition).setImageResource(R.drawable.center_point_uncheck);
                mDots.get(position).setImageResource(R.drawable.center_point_check);
                oldPosition = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Normalises row into a list: a single JSONObject is wrapped into a one-element JSONArray, and
     * anything else is cast; a failed cast or parse returns an empty list.
     */
    private List<CeleBean> getRecords(Object obj) {
        List<CeleBean> list = new ArrayList<>();
        try{
            JSONArray array;
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else {
                array = (JSONArray) obj;
            }
            list = CeleBean.getList(array);
        } catch (Exception e) {
            // nothing to do
        }
        return list;
    }




    /**
     * Builds a fresh dialog per tap: the project is taken from projectList at the tapped position,
     * initView sets the content view on the builder, and only then is the dialog created and
     * shown.
     */
    private void showSubscirbeDialog(int postion) {
        builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);

        project = projectList.get(postion);
        initView(getActivity(), project);
        alertDialog = builder.create();
        showDialog();
    }

    /**
     * Inflates the dialog content, fills the progress bar from getJindu, and labels the total and
     * remaining amounts with the yuan sign; the watcher, minus and subscribe handlers receive this
     * project, while the add handler reads the fragment's project field.
     */
    @SuppressLint("InflateParams")
    private void initView(Activity activity, Project project) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_create_hm, null);
        closeImg = (ImageView) view.findViewById(R.id.center_hm_dialog_close);
        subImg = (ImageView) view.findViewById(R.id.center_hm_dialog_sub);
        addImg = (ImageView) view.findViewById(R.id.center_hm_dialog_add);
        editEt = (EditText) view.findViewById(R.id.center_hm_dialog_edit);
        hmDialogProgressBar = (HMDialogProgressBar) view.findViewById(R.id.center_hm_dialog_progress);
        hmProgressTv = (TextView) view.findViewById(R.id.center_hm_dialog_progress_tv);
        totalTv = (TextView) view.findViewById(R.id.center_hm_dialog_total);
        remaingTv = (TextView) view.findViewById(R.id.center_hm_dialog_remaing);
        rengouBt = (Button) view.findViewById(R.id.center_hm_dialog_rengou_bt);

        hmDialogProgressBar.setProgress(project.getJindu());
        totalTv.setText(project.getNums() + "元");
        remaingTv.setText(project.getLnum() + "元");

        //监听器
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disMissDialog();
            }
        });
        // The watcher caps the typed count at the project's remaining amount and updates the
        // percent label after every edit.
        editEt.addTextChangedListener(new HmBuyNumTextWatcher(project));
        subImg.setOnClickListener(new HmBuyMinusOnClickListener(project));
        addImg.setOnClickListener(new HmBuyAddOnClickListener());
        rengouBt.setOnClickListener(new RgOnClick(project));

        // setView must come before builder.create() in showSubscirbeDialog, or the created dialog
        // has no content.
        builder.setView(view);
    }

    public void disMissDialog() {
        // Safe to call when no dialog was ever built or the dialog is already closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public void showDialog() {
        // Needs alertDialog to exist, so it must only run after showSubscirbeDialog has created
        // it.
        alertDialog.show();
    }

    public boolean isShowing() {
        // Reports false when no dialog has been built yet.
        return alertDialog != null && alertDialog.isShowing();
    }

    /**
     * 认购
     */
    private void toPay(TradeBean tradeBean) {
        // PayActivity receives the TradeBean under "key_trade"; the two flags start it as a new
        // task, which is cleared when that task is reset.
        Intent intent=new Intent(getActivity(),PayActivity.class);
        intent.putExtra("key_trade",tradeBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        getActivity().startActivity(intent);
    }


    private void getSaleGame() {
        // Fetches the sale-game list as XML; a null body is ignored, and parse exceptions are only
        // printed.
        final String url = ProtocolConfig.getSaleGameType();
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        parseXMl(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d(TAG,"获取在售彩种出错");
            }
        });
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    /**
     * Holds the row under construction between its START_TAG and END_TAG events, which is why it
     * is a field and not a local.
     */
    private SaleGame saleGame;

    /**
     * Walks the XML with a pull parser: each "row" start tag creates a SaleGame through
     * SaleGame.getEntry, and the matching end tag appends it to saleGameList.
     */
    private void parseXMl(String response) throws Exception {
        final String resultXml = response;
        if (resultXml != null) {
            // The list is cleared before parsing, so a failed parse leaves only the rows read
            // before the failure.
            saleGameList.clear();
            try {
                InputStream xmlIs = InternetUtil
                        .getStringStream(resultXml);

                // 创建一个解析xml的工厂对象
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                        .newInstance();
                // 获取xml解析对象
                XmlPullParser parser = pullParserFactory.newPullParser();
                // 设置解析xml的编码以及解析的资源
                parser.setInput(xmlIs, "UTF-8");
                // 获取解析时的事件类型,返回int类型
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    try {
                        // 获取结点名
                        String nodeName = parser.getName();
                        // 判断事件类型
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                // 判断节点名
                                if ("row"
                                        .equals(nodeName)) {
                                    saleGame =SaleGame
                                            .getEntry(parser);
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if ("row"
                                        .equals(nodeName)) {
                                    saleGameList.add(saleGame);// 注意此处只是解析一个游戏记录

                                }
                                break;
                            default:
                                break;
                        }
                        // Advances one event and then rereads its type, the same as assigning the
                        // result of next().
                        parser.next();
                        eventType = parser.getEventType();
                    } catch (NumberFormatException | IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
        // The grid adapter is refreshed with whatever was collected, even a partial or empty list.
        indexGameGridAdapter.refresh(saleGameList);
    }


    /**
     * Decrements the count in the edit field; a result below zero empties the field. With the
     * field at 5 and getNums() at 20, the field becomes 4 and the label reads round(4*100.0/20) =
     * 20%.
     */
    class HmBuyMinusOnClickListener implements View.OnClickListener{
        Project project;
        public HmBuyMinusOnClickListener(Project project) {
            this.project=project;
        }

        @Override
        public void onClick(View v) {
            String str=editEt.getText().toString().trim();
            if(!StringUtil.isEmpty(str)){
                try {
                    int i = Integer.parseInt(str) -1;
                    if (i < 0){
                        editEt.setText("");
                    }else{
                        String newStr = String.valueOf(i);
                        // setText also fires HmBuyNumTextWatcher, which recomputes the same
                        // percent from the new text.
                        editEt.setText(newStr);
                        editEt.setSelection(newStr.length());
                        int percent=(int) Math.round(i*100.0/project.getNums());
                        hmProgressTv.setText(percent+"%");
                    }
                } catch (Exception e) {
                    // Text that is not a whole number is left unchanged, and the exception is only
                    // printed.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps the typed count within the project's remaining amount and shows it as a percent of the
     * total. With getLnum() at 30 and getNums() at 200, typing 45 becomes 30 and the label reads
     * 15%.
     */
    class HmBuyNumTextWatcher implements TextWatcher{
        Project project;
        public HmBuyNumTextWatcher(Project project) {
            this.project=project;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            String str=editable.toString().trim();
            if(StringUtil.isNotEmpty(str)){
                int max = project.getLnum();
                int i;
                try {
                    i=Integer.valueOf(str);
                } catch (NumberFormatException e) {
                    // Text that is no whole number stays as typed; 认购 then asks for a correct count.
                    return;
                }
                // Writing the capped value from inside afterTextChanged fires this watcher once
                // more; on that second pass the value equals max, so no further write happens.
                if(i>max){
                    i = max;
                    String newStr = String.valueOf(i);
                    editEt.setText(newStr);
                    editEt.setSelection(newStr.length());
                }
                int percent=(int) Math.round(i*100.0/project.getNums());
                hmProgressTv.setText(percent+"%");
            }
        }
    }

    /**
     * Increments the count, and an empty field starts at 2; it reads the fragment's project field,
     * so it follows the dialog built last.
     */
    class HmBuyAddOnClickListener implements View.OnClickListener{
        public HmBuyAddOnClickListener() {}

        @Override
        public void onClick(View v) {
            String str=editEt.getText().toString().trim();
            if(StringUtil.isEmpty(str)){
                String newStr="2";
                editEt.setText(newStr);
                editEt.setSelection(newStr.length());
            }else{
                try {
                    String newStr = String.valueOf(Integer.parseInt(str) +1);
                    editEt.setText(newStr);
                    editEt.setSelection(newStr.length());
                    // The value is read back after setText because the watcher may already have
                    // capped it. With getLnum() at 10 and the field at 10, the field becomes 11,
                    // the watcher rewrites it to 10, and the percent uses 10.
                    int i = Integer.parseInt(editEt.getText().toString().trim());
                    int percent=(int) Math.round(i*100.0/project.getNums());
                    hmProgressTv.setText(percent+"%");
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Validates the count and starts payment: empty text and values below 1 each show their own
     * message, and unparseable text counts as 0.
     */
    class RgOnClick implements View.OnClickListener{
        Project project;

        public RgOnClick(Project project) {
            this.project=project;
        }

        @Override
        public void onClick(View v) {
            String bnumStr=editEt.getText().toString();
            if(StringUtil.isEmpty(bnumStr)){
                showXDialog("请填写认购份数,至少1份");
                return;
            }
            int bnum=0;
            try {
                bnum=Integer.parseInt(bnumStr.trim());
            } catch (Exception e) {}
            if(bnum<1){
                showXDialog("请正确填写认购份数,至少1份");
                return;
            }
            TradeBean tradeBean=new TradeBean();
            tradeBean.setGid(project.getGameId());
            tradeBean.setHid(project.getCprojid());
            // Payment type and count travel in the TradeBean together with the project's game and
            // project ids; toPay hands it to PayActivity.
            tradeBean.setPayType(2);
            tradeBean.setBnum(bnum);
            toPay(tradeBean);
        }
    }





    /**
     * On each connectivity broadcast, updates the error strip and fetches the banners again, so
     * the slider recovers once the network returns.
     */
    public class NetWorkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                setErrorView();
                httpGetBanner();
            }
        }
    }

}
