/*
 * Shows one person's profile from intent extras and a paged list of their records fetched over the
 * network. onCreate reads the extras, finds the views, binds listeners, fills the header and
 * creates the list adapter, then loads a header image that is blurred into the top background and
 * sampled for the status bar tint. The first page load is posted to the refresh layout, so it runs
 * after onCreate has built the adapter that its result updates. Each load runs on a worker thread,
 * stores sysTime there, and hands the response to the UI thread through handler, where
 * celeBeanList, pageNo and totalPageNo are updated.
 */
package com.prirara.activity.ttyq;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.graphics.Palette;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.adapter.CeleBallAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.ttyq.CeleBean;
import com.prirara.config.TtyqConfig;
import com.prirara.net.protocal.TtyqProtocal;
import com.prirara.ui.CodeListView;
import com.studio.jframework.widget.flowlayout.FlowLayout;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.FastBlur;
import com.prirara.util.ImageUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.studio.jframework.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 个人主页
 */
public class CelePeopleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pattern the comparator uses to parse each record's start time; a time that fails to parse
     * compares as equal to any other.
     */
    public static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

    private String gameId;
    private String userName;
    private String sysTime;
    /**
     * Both are overwritten from the server's count object on every successful load, and pageNo + 1
     * is the page the footer requests next.
     */
    private int totalPageNo = 0;
    private int pageNo = 1;
    /**
     * Only the most recent load thread is tracked; loadData interrupts a live one before starting
     * another.
     */
    private Thread loadThread;

    private ImageButton backBtn;
    private SwipeRefreshLayout swipeRefreshLayout;

    private View topView;
    private ImageView headImg;
    private TextView nameTv;
    private ImageView identityImg;
    private ImageView gameImg;
    private TextView introTv;
    private FlowLayout advantageFl;
    private TextView mshootingTv;

    //近期预测区域
    private View nullDataView;
    private TextView nullDataTv;
    private CodeListView recordLv;
    private RelativeLayout footerRelativeLayout;
    private ProgressBar moreProgressBar;
    private List<CeleBean> celeBeanList;
    private CeleBallAdapter adapter;

    private String name;
    private String imgUrl;
    private String tag;
    private String adesc;
    private String advantage;
    private String shooting;
    /**
     * Picasso keeps only a weak reference to a Target, so holding it in a field keeps the header
     * callback from being collected before the image arrives.
     */
    private Target topTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cele_people);
        setSystemTintColor(R.color.silver_chalice);

        // initParams must run first: the load posted from initView and the header filled in
        // doMoreInOnCreate both read gameId, name and the other extras.
        initParams();
        initView();
        bindEvent();
        doMoreInOnCreate();

        setTopBackgroundAndStatusBar();
    }

    private void initParams() {
        if (getIntent() != null) {
            gameId = getIntent().getStringExtra("game_id");
            name = getIntent().getStringExtra("user_name");
            imgUrl = getIntent().getStringExtra("face_img");
            tag = getIntent().getStringExtra("ttyq_tag");
            adesc = getIntent().getStringExtra("ttyq_adesc");
            advantage = getIntent().getStringExtra("ttyq_advantage");
            shooting = getIntent().getStringExtra("ttyq_shooting");
        }

        celeBeanList = new ArrayList<>();
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.btn_back);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        topView = findViewById(R.id.view_top);
        headImg = (ImageView) findViewById(R.id.img_head);
        nameTv = (TextView) findViewById(R.id.tv_name);
        identityImg = (ImageView) findViewById(R.id.img_identity);
        gameImg = (ImageView) findViewById(R.id.img_game);
        introTv = (TextView) findViewById(R.id.tv_intro);
        advantageFl = (FlowLayout) findViewById(R.id.flow_layout);
        mshootingTv = (TextView) findViewById(R.id.tv_shooting);

        //近期预测
        nullDataView = findViewById(R.id.null_data);
        nullDataTv = (TextView) findViewById(R.id.null_hint);
        recordLv = (CodeListView) findViewById(R.id.lv_record);

        // The footer doubles as a load-more button; loadData shows or hides it depending on
        // whether more pages remain.
        View foot_view = LayoutInflater.from(this).inflate(R.layout.list_footview, null);
        footerRelativeLayout = (RelativeLayout) foot_view.findViewById(R.id.list_footview);
        moreProgressBar = (ProgressBar) foot_view.findViewById(R.id.footer_progress);
        recordLv.addFooterView(footerRelativeLayout);
        footerRelativeLayout.setOnClickListener(this);

        // Posting defers the first load until after onCreate returns, by which point
        // doMoreInOnCreate has created the adapter that the response refreshes.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData(1);
            }
        });
    }

    private void bindEvent() {
        backBtn.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh waits one second and then reloads page 1, which clears the list
                // before the new rows are added.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(1);
                    }
                }, 1000);
            }
        });
    }

    /**
     * 加载后的其他操作
     */
    private void doMoreInOnCreate() {
        swipeRefreshLayout.setColorSchemeResources(R.color.pocket_color_1, R.color.pocket_color_2, R.color.pocket_color_3, R.color.pocket_color_4);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        //数据
        Picasso.with(context)
                .load(imgUrl)
                .placeholder(com.studio.jframework.R.color.white)
                .error(R.drawable.ic_user)
                .into(headImg);
        nameTv.setText(name);
        identityImg.setImageResource(TtyqConfig.getInstance().getTagDrawableId(tag));
        gameImg.setImageResource(TtyqConfig.getInstance().getGameDrawableId(gameId));
        introTv.setText(adesc);

        //擅长
        advantageFl.removeAllViews();
        // Each comma-separated piece becomes one tag view; for example "a,b,c" yields three tags,
        // all sharing the same 8-pixel margins.
        String[] advantageStrs = advantage.split(",");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(8, 8, 8, 8);
        for (String advStr : advantageStrs) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_ttyq_tag, null, false).findViewById(R.id.tv_item);
            textView.setText(advStr);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(context, R.color.tv_grey));
            textView.setBackgroundResource(R.drawable.bg_ttyq_advantage_tag);
            advantageFl.addView(textView, params);
        }

        // sysTime has not been loaded yet at this point; each successful load passes the current
        // value again through adapter.refresh.
        adapter = new CeleBallAdapter(this, celeBeanList, sysTime);
        recordLv.setFocusable(false);
        recordLv.setAdapter(adapter);
    }

    private void setTopBackgroundAndStatusBar() {
        if (StringUtil.isNotEmpty(imgUrl)) {
            // The image is cropped and scaled to 300 by 200 before blurring, so the blur and the
            // palette work on a small bitmap.
            Picasso.with(this).load(imgUrl).centerCrop().resize(300, 200).into(
                topTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Bitmap finalMyBitmap = FastBlur.doBlur(bitmap, 100, false);
                        topView.setBackgroundDrawable(new BitmapDrawable(finalMyBitmap));
                        // Palette generation is asynchronous, so the status bar tint changes only
                        // after the blurred background is already shown.
                        Palette.from(finalMyBitmap).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                // The dark muted swatch is preferred; otherwise the first swatch
                                // in the list is darkened with colorBurn, and with no swatches at
                                // all the tint set in onCreate stays.
                                Palette.Swatch vibrant = palette.getDarkMutedSwatch();
                                if (vibrant != null) {
                                    setSystemTintColorRgb(vibrant.getRgb());
                                }else{
                                    List<Palette.Swatch> swatches = palette.getSwatches();
                                    if(swatches.size() > 0){
                                        Palette.Swatch normalVibrant = swatches.get(0);
                                        if(normalVibrant != null){
                                            setSystemTintColorRgb(ImageUtil.colorBurn(normalVibrant.getRgb()));
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
        }
    }

    private void loadData(final int pn) {
        // Pull to refresh and load more can both start loads, so a load still in progress is
        // interrupted and its reference dropped before the new thread is created.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
            loadThread = null;
        }

        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs on this worker thread; everything that touches views is
                // posted to handler below.
                final NetDataBean netBean = TtyqProtocal.getInstance().getCeleTjList(gameId, name, pn, preferences);
                DebugLogUtil.e(netBean.getData().toString());
                // Written here on the worker thread and read on the UI thread inside the posted
                // runnable.
                sysTime = netBean.getSysTime();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both spinners are stopped whatever the outcome, so a failed load leaves
                        // neither the refresh nor the load-more indicator running.
                        swipeRefreshLayout.setRefreshing(false);
                        moreProgressBar.setVisibility(View.GONE);
                        if (netBean.getCode() == 0) {
                            try {
                                JSONObject resp = (JSONObject) netBean.getData();
                                JSONObject count = resp.getJSONObject("count");
                                totalPageNo = count.getInt("tp");
                                pageNo = count.getInt("pn");

                                LogUtils.d(TAG, "resp : " + resp);
                                // Rows are shown only when the server reports a non-zero page
                                // count and includes a row field; otherwise the empty hint appears
                                // and the current list is left as it is.
                                if (totalPageNo != 0 && resp.has("row")) {
                                    // Page 1 or lower replaces the list while later pages append,
                                    // so a refresh starts over and load more extends it.
                                    if (pageNo <= 1) {
                                        celeBeanList.clear();
                                    }
                                    List<CeleBean> details = CeleBean.getList(resp.get("row"));
                                    // Only the new page is sorted, newest start time first, before
                                    // it is appended; rows from different pages are not re-sorted
                                    // together.
                                    Collections.sort(details, comparator);
                                    celeBeanList.addAll(details);
                                    moreProgressBar.setVisibility(View.GONE);

                                    // 显示加载更多 与 没有更多记录
                                    nullDataView.setVisibility(View.GONE);
                                    // For example pn 1 with tp 3 shows the footer for another
                                    // load, while pn 3 with tp 3 hides it.
                                    if (pageNo < totalPageNo) {
                                        footerRelativeLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        footerRelativeLayout.setVisibility(View.GONE);
                                    }
                                    adapter.refresh(celeBeanList, sysTime);
                                } else {
                                    showNullData("暂时没有解读");
                                }
                            } catch (Exception e) {
                                // Any exception while reading count, tp, pn or the rows, including
                                // a failed cast of the data to a JSONObject, shows this
                                // parse-failure hint instead.
                                showNullData("数据解析失败");
                            }
                        } else {
                            // A non-zero code shows the server's own description as the hint.
                            showNullData(netBean.getDesc());
                        }
                    }
                });
            }
        });
        loadThread.start();
    }

    Comparator<CeleBean> comparator = new Comparator<CeleBean>() {
        @Override
        public int compare(CeleBean first, CeleBean second) {
            // A new formatter is made on each comparison, so no formatter instance is shared
            // between calls.
            SimpleDateFormat sdf = new SimpleDateFormat(DATETIME, Locale.CHINA);
            int result = 0;
            try {
                Date s1 = sdf.parse(first.getStime());
                Date s2 = sdf.parse(second.getStime());
                // Descending order: an earlier first time returns 1, placing it after the later
                // one; equal times, or a ParseException, return 0.
                if (s1.before(s2)) {
                    result = 1;
                } else if (s1.after(s2)) {
                    result = -1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }
    };

    private void showNullData(String errMsg) {
        nullDataTv.setText(errMsg);
        nullDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.list_footview:
                //加载更多
                moreProgressBar.setVisibility(View.VISIBLE);
                // pageNo holds the page the server last returned, so this asks for the following
                // one.
                loadData(pageNo + 1);
                break;
        }
    }

}
