/*
 * Shows one plan's detail screen for the game_id and plan_id passed in the Intent. loadData
 * fetches the plan on a worker thread, stores the parsed bean, match list and server time in
 * fields, then posts a result code to the main-thread handler, which fills the header, summary,
 * HTML detail, match strip and pay or bet controls. Paying starts from the confirm dialog's OK
 * callback, calls toPay on another worker thread and, on success, reloads so the unlocked data
 * arrives. Separately, the face_img URL is blurred into the header background and its palette
 * tints the status bar.
 */
package com.prirara.activity.ttyq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.game.zc.RX9Activity;
import com.prirara.activity.game.zc.SFCActivity;
import com.prirara.adapter.TtyqZcRecycleAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.ttyq.TjDetailBean;
import com.prirara.bean.ttyq.ZcMatchBean;
import com.prirara.config.SystemConfig;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.TtyqConfig;
import com.prirara.net.protocal.TtyqProtocal;
import com.prirara.util.DisplayUtil;
import com.prirara.util.FastBlur;
import com.prirara.util.ImageUtil;
import com.prirara.util.TtyqUtils;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 足彩详情
 */
public class TjZcDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backBtn;

    private SwipeRefreshLayout swipeRefreshLayout;

    private View topView;
    private ImageView headImg;
    private TextView nameTv;
    private ImageView identityImg;
    private ImageView gameImg;
    private TextView introTv;

    private TextView titleTv;
    private TextView gameTv;
    private TextView matchStateTv;
    private TextView timeTv;
    /**
     * Shown only while the plan's code is empty, together with payView.
     */
    private View lockView;
    private TextView contentTv;
    /**
     * Shown only when the plan's code is non-empty, together with goBetView.
     */
    private View unlockView;
    private RecyclerView matchRv;

    /**
     * Visible only until the plan's end time has passed relative to sysTime.
     */
    private View bottomView;
    private View payView;
    private TextView moneyTv;
    private Button payBtn;
    private View goBetView;
    private WebView webView;

    private String gameId;
    private String planId;
    /**
     * Server time from the latest response, compared against the plan's start and end times when
     * rendering.
     */
    private String sysTime;
    private String imgUrl;
    /**
     * Replaced on a load only when the response has "matchs", otherwise the previous list is kept;
     * showMatchView then overwrites it with the filtered list.
     */
    private List<ZcMatchBean> zqMatchBeanList;
    private TjDetailBean tjDetailBean;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, so an unreferenced
     * one could be collected before onBitmapLoaded runs.
     */
    private Target topTarget;

    /**
     * Values of msg.what switched on by handler; only MSG_SHOW_ERROR reads msg.obj.
     */
    private final int MSG_SHOW_ERROR = 0;
    private final int MSG_NO_LOGIN = 1;
    private final int MSG_SUCCESS = 2;
    private final int MSG_PAY_SUCCESS = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tj_zc_detail);
        setSystemTintColor(R.color.silver_chalice);
        // initParams runs first so gameId, planId and imgUrl are set before the posted loadData
        // and the header image load read them; initView must precede bindEvent, which attaches
        // listeners to the views it finds.
        initParams();
        initView();
        bindEvent();
        setTopBackgroundAndStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed refresh runnable and any queued result messages so they do not run
        // against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    private void initParams() {
        if (getIntent() != null) {
            gameId = getIntent().getStringExtra("game_id");
            planId = getIntent().getStringExtra("plan_id");
            imgUrl = getIntent().getStringExtra("face_img");
        }
        // Starts empty so showMatchView has a list even when no response has supplied "matchs".
        zqMatchBeanList = new ArrayList<>();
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

        titleTv = (TextView) findViewById(R.id.tv_title);
        gameTv = (TextView) findViewById(R.id.tv_game);
        matchStateTv = (TextView) findViewById(R.id.tv_match_state);
        timeTv = (TextView) findViewById(R.id.tv_time);
        lockView = findViewById(R.id.view_lock);
        contentTv = (TextView) findViewById(R.id.tv_content);
        unlockView = findViewById(R.id.view_unlock);
        matchRv = (RecyclerView) findViewById(R.id.recycle_match);
        webView = (WebView) findViewById(R.id.web_detail);

        bottomView = findViewById(R.id.view_bottom);
        payView = findViewById(R.id.view_bottom_pay);
        goBetView = findViewById(R.id.tv_go_bet);
        moneyTv = (TextView) findViewById(R.id.tv_money);
        payBtn = (Button) findViewById(R.id.btn_pay);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        matchRv.setHasFixedSize(true);
        matchRv.setLayoutManager(linearLayoutManager);

        swipeRefreshLayout.setColorSchemeResources(R.color.pocket_color_1, R.color.pocket_color_2,
                R.color.pocket_color_3, R.color.pocket_color_4);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Defers the first load to a later UI-thread pass, after layout setup, so the refresh
        // spinner set in loadData can show.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    private void bindEvent() {
        backBtn.setOnClickListener(this);
        headImg.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        goBetView.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1000 ms before reloading; the spinner stays on because only the handler
                // turns it off.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }
        });

        // toPay runs only from this OK callback, which follows the dialog that the btn_pay case
        // opens with the price.
        addOKButtonOnClickListener(new ButtonOnClickListener() {
            @Override
            public void onButtonOnClick() {
                toPay();
            }
        });

    }

    private void setTopBackgroundAndStatusBar() {
        if (StringUtil.isNotEmpty(imgUrl)) {
            // The image is shrunk to 150x100 before blurring, which keeps FastBlur's work small; a
            // failed load leaves the default background and the tint set in onCreate.
            Picasso.with(this).load(imgUrl).centerCrop().resize(150, 100).into(topTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Blurs with radius 100; the result is both the header background and the
                    // palette source, so the tint matches what is shown.
                    final Bitmap finalMyBitmap = FastBlur.doBlur(bitmap, 100, false);
                    topView.setBackgroundDrawable(new BitmapDrawable(finalMyBitmap));
                    Palette.from(finalMyBitmap).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            // Prefers the dark muted swatch; if it is absent, the first swatch in
                            // the list is passed through ImageUtil.colorBurn instead, and with no
                            // swatches the tint is left unchanged.
                            Palette.Swatch vibrant = palette.getDarkMutedSwatch();
                            if (vibrant != null) {
                                setSystemTintColorRgb(vibrant.getRgb());
                            } else {
                                List<Palette.Swatch> swatches = palette.getSwatches();
                                if (swatches.size() > 0) {
                                    Palette.Swatch normalVibrant = swatches.get(0);
                                    if (null != normalVibrant) {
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

    private void loadData() {
        // Every message the handler receives turns this spinner off again, so each path below must
        // send exactly one message.
        swipeRefreshLayout.setRefreshing(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call, so it runs on this worker thread; the results reach
                    // the UI only through the fields and handler messages.
                    NetDataBean netBean = TtyqProtocal.getInstance().getTjDetailData(gameId, planId, preferences);
                    // Stored before the code check, so sysTime is updated even on error or
                    // no-login responses.
                    sysTime = netBean.getSysTime();
                    // Only code 0 fills the view and 6789 opens login. Any other code reports an
                    // error.
                    if (netBean.getCode() == 0) {
                        // The payload must be a JSONObject with a "row" object; a wrong type or a
                        // missing "row" throws and lands in the catch below as a generic error.
                        JSONObject json = (JSONObject) netBean.getData();
                        if (json.has("matchs")) {
                            JSONObject matchJson = (JSONObject) json.opt("matchs");
                            // The match list comes from the "match" value nested inside "matchs".
                            zqMatchBeanList = ZcMatchBean.getList(matchJson.opt("match"));
                        }
                        tjDetailBean = TjDetailBean.getEntity((JSONObject) json.get("row"));
                        handler.sendEmptyMessage(MSG_SUCCESS);
                    } else if (netBean.getCode() == SystemConfig.NOLOGIN) {
                        handler.sendEmptyMessage(MSG_NO_LOGIN);
                    } else {
                        handler.sendEmptyMessage(MSG_SHOW_ERROR);
                    }
                } catch (Exception e) {
                    // Sent without obj, so the handler shows its default error text.
                    handler.sendEmptyMessage(MSG_SHOW_ERROR);
                }
            }
        }).start();

    }

    /**
     * Created during construction on the main thread, so it runs on the main looper and may touch
     * views; every message first stops the spinner and dismisses the payment progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            swipeRefreshLayout.setRefreshing(false);
            fastDismissMProgressDialog();
            switch (msg.what) {
                case MSG_SHOW_ERROR:
                    // Only toPay's failure path sets msg.obj (the server's description); empty
                    // messages fall back to the default text.
                    toast_bottomShow(msg.obj == null ? "发生未知错误！" : String.valueOf(msg.obj));
                    break;
                case MSG_NO_LOGIN:
                    Intent intent = new Intent(context, UserLogin.class);
                    // NEW_TASK is set on the login Intent; this screen stays open beneath the
                    // login screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case MSG_SUCCESS:
                    if (tjDetailBean != null) {

                        Picasso.with(context)
                                .load(tjDetailBean.getHeadimgurl())
                                .placeholder(com.studio.jframework.R.color.white)
                                .error(R.drawable.ic_user)
                                .into(headImg);
                        nameTv.setText(tjDetailBean.getVname());
                        identityImg.setImageResource(TtyqConfig.getInstance().getTagDrawableId(tjDetailBean.getTag()));
                        gameImg.setImageResource(TtyqConfig.getInstance().getGameDrawableId(tjDetailBean.getGameid()));
                        introTv.setText(tjDetailBean.getAdesc());

                        titleTv.setText(tjDetailBean.getTitle());
                        gameTv.setText(TtyqConfig.getInstance().getGameTypeName(gameId) + " " + tjDetailBean.getPid() + "期");
                        matchStateTv.setText(Html.fromHtml(TtyqConfig.getInstance().getMatchStateString(tjDetailBean.getStime(), tjDetailBean.getEtime(), sysTime)));
                        // Assumes a start time string of at least 16 characters; for a "yyyy-MM-dd
                        // HH:mm:ss" layout this keeps "MM-dd HH:mm".
                        timeTv.setText(tjDetailBean.getStime().substring(5, 16));
                        // The eight leading spaces act as a first-line indent for the trimmed
                        // summary.
                        contentTv.setText("        " + tjDetailBean.getPsummary().trim());
                        if (StringUtil.isNotEmpty(tjDetailBean.getDetail())) {
                            String html;
                            // Detail without its own head is wrapped in a page whose viewport and
                            // CSS fit images to the width and set body text to 16px; "%%" is
                            // String.format's escape for the literal percent, and inline 18px
                            // sizes are reduced to 16px.
                            if (!tjDetailBean.getDetail().contains("<head>")) {
                                html = String.format("<html>\n" +
                                        "<head>\n" +
                                        "<meta name = \"viewport\"content=\"width= device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no\"><style type=text/css>img{max-width:100%%;}</style>" +
                                        " <style type=text/css>body{text-align:justify;font-size:16px;line-height:26px} </style> " +
                                        "</head>\n" +
                                        "<body>\n" +
                                        "%s" +
                                        "</body>\n" +
                                        "<html>", tjDetailBean.getDetail().replaceAll("font-size:18px", "font-size:16px"));
                            } else {
                                html = tjDetailBean.getDetail();
                            }
                            // Loaded with a null base URL, so relative links in the detail have no
                            // base to resolve against.
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        }
                        moneyTv.setText("查看专家解读需支付：" + tjDetailBean.getPrice() + " 元");

                        ViewUtil.setViewVisible(!TtyqConfig.getInstance().isEnd(tjDetailBean.getEtime(), sysTime), bottomView);

                        // An empty code means the plan is still locked: the lock notice and pay
                        // bar show; a non-empty code shows the unlocked content and the bet
                        // shortcut instead.
                        ViewUtil.setViewVisible(StringUtil.isEmpty(tjDetailBean.getCode()), lockView);
                        ViewUtil.setViewVisible(StringUtil.isEmpty(tjDetailBean.getCode()), payView);
                        ViewUtil.setViewVisible(StringUtil.isNotEmpty(tjDetailBean.getCode()), goBetView);
                        ViewUtil.setViewVisible(StringUtil.isNotEmpty(tjDetailBean.getCode()), unlockView);

                        // Called after tjDetailBean is set because showMatchView filters the
                        // matches with its code.
                        showMatchView();
                    }
                    break;
                case MSG_PAY_SUCCESS:
                    loadData();
                    break;
            }
        }
    };

    private void showMatchView() {
        // The list is transformed using the plan's code; an empty result sets no adapter, so any
        // earlier adapter stays displayed.
        zqMatchBeanList = TtyqUtils.getInstance().getZcBeanListCode(zqMatchBeanList, tjDetailBean.getCode());
        if (zqMatchBeanList.size() > 0) {
            matchRv.setAdapter(new TtyqZcRecycleAdapter(this, zqMatchBeanList));
        }
    }

    private void toPay() {
        // Dismissed by the handler when either result message arrives.
        showMProgressDialog("支付中...");

        Thread loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                NetDataBean netBean = TtyqProtocal.getInstance().payProjectData(gameId, planId, preferences);
                Message msg = handler.obtainMessage();
                if (netBean.getCode() == 0) {
                    // Success carries no text; MSG_PAY_SUCCESS triggers loadData, which fetches
                    // the plan again with its now unlocked code.
                    handler.sendEmptyMessage(MSG_PAY_SUCCESS);
                } else {
                    msg.what = MSG_SHOW_ERROR;
                    msg.obj = netBean.getDesc();
                    handler.sendMessage(msg);
                }
            }
        });
        loadThread.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_head:
                // Ignored until the first load has produced tjDetailBean, since every extra comes
                // from it.
                if (tjDetailBean != null) {
                    Intent intent = new Intent(this, CelePeopleActivity.class);
                    intent.putExtra("game_id", tjDetailBean.getGameid());
                    intent.putExtra("user_name", tjDetailBean.getVname());
                    intent.putExtra("face_img", tjDetailBean.getHeadimgurl());
                    intent.putExtra("ttyq_tag", tjDetailBean.getTag());
                    intent.putExtra("ttyq_adesc", tjDetailBean.getAdesc());
                    intent.putExtra("ttyq_advantage", tjDetailBean.getAdvantage());
                    startActivity(intent);
                }
                break;
            case R.id.btn_pay:
                // Needs a loaded bean with a price, because the confirmation text quotes that
                // price.
                if (tjDetailBean == null || StringUtil.isEmpty(tjDetailBean.getPrice())) {
                    toast_bottomShow("数据尚未加载完~");
                } else {
                    showTDialog(DisplayUtil.getRedString("解读信息由第三方提供，仅供参考，请理性投注！") + "<br><br>您将支付" + DisplayUtil.getRedString(tjDetailBean.getPrice()) + "元查看专家解读");
                }
                break;
            case R.id.tv_go_bet:
                // Chooses the bet screen from the Intent's gameId: "81" opens RX9Activity, "80"
                // opens SFCActivity, and any other value does nothing.
                if (gameId.equals("81")) {
                    startActivity(new Intent(this, RX9Activity.class));
                } else if (gameId.equals("80")) {
                    startActivity(new Intent(this, SFCActivity.class));
                }
                break;
        }
    }
}
