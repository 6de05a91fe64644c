/*
 * Shows the detail page of one recommendation plan for a football (JCZQ) or basketball (JCLQ)
 * game. It reads ids from the intent, loads plan and match data on a worker thread, and hands the
 * outcome to a main-thread Handler as one message code. The handler fills the views and switches
 * between a locked layout (summary, lock and pay bar) and an unlocked one (HTML detail, bet
 * shortcut, expanded match list), depending on whether the plan's code is empty. Paying goes from
 * the pay button to a confirm dialog, then toPay, then MSG_PAY_SUCCESS, which reloads the data.
 * The worker threads write fields such as tjDetailBean, sysTime and the match lists, and the
 * handler reads them after the message arrives.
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
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.game.jclqnew.JclqNActivity;
import com.prirara.activity.game.jczqnew.JczqActivity;
import com.prirara.adapter.TtyqLqExpandableAdapter;
import com.prirara.adapter.TtyqZqExpandableAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.ttyq.LqMatchBean;
import com.prirara.bean.ttyq.TjDetailBean;
import com.prirara.bean.ttyq.ZqMatchBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.GameConfig;
import com.prirara.config.SystemConfig;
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
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 推荐详情-比赛界面
 */
public class TjMatchDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Values for Message.what: loadData sends one of MSG_SHOW_ERROR, MSG_NO_LOGIN or MSG_SUCCESS,
	 * and toPay sends MSG_SHOW_ERROR or MSG_PAY_SUCCESS.
	 */
	private final int MSG_SHOW_ERROR = 0;
	private final int MSG_NO_LOGIN = 1;
	private final int MSG_SUCCESS = 2;
	private final int MSG_PAY_SUCCESS = 3;
	/**
	 * Sent with every request, and tested through GameConfig.isJCZQ/isJCLQ to pick the football or
	 * basketball branch in parsing, list display and the bet shortcut.
	 */
	private String gameId;
	private String planId;
	/**
	 * Starts as the "face_img" extra and is replaced by the loaded head image URL, so the blurred
	 * header follows the loaded data.
	 */
	private String imgUrl;
	/**
	 * Server time from the latest load, compared with the plan's start and end times to build the
	 * state label and to decide whether the bottom bar shows.
	 */
	private String sysTime;
	private ImageButton backBtn;
	private SwipeRefreshLayout swipeRefreshLayout;
	private View topView;
	private ImageView headImg;
	private TextView nameTv;
	private ImageView identityImg;
	private ImageView gameImg;
	private TextView mshootingTv;
	private TextView introTv;
	private TextView titleTv;
	private TextView gameTv;
	private TextView matchStateTv;
	private TextView timeTv;
	private View lockView;
	private View contentView;
	private TextView contentTv;
	private ExpandableListView matchExpandLv;
	private WebView webView;
    /**
     * Stays "0" when the intent carries no "ttyq_shooting" extra, and "0" keeps the hit-count
     * label from being made visible.
     */
    private String shooting="0";
	/**
	 * Null until the first successful parse, so the click handlers check it before use.
	 */
	private TjDetailBean tjDetailBean;
	/**
	 * Replaced as a whole by parsing and again by the code filter in showMatchView, never changed
	 * in place.
	 */
	private List<ZqMatchBean> zqMatchBeanList;
	private List<LqMatchBean> lqMatchBeanList;
	private View payView;
	private Button payBtn;
	private TextView moneyTv;
	private View goBetView;
	private View bottomView;
	/**
	 * Held in a field because Picasso keeps only a weak reference to a Target, so an unreferenced
	 * anonymous target could be collected before its callback runs.
	 */
	private Target topTarget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tj_detail);

		setSystemTintColor(R.color.silver_chalice);

		// initParams must run before initView, because the load posted there reads gameId and
		// planId and needs the lists to exist.
		initParams();
		initView();
		bindEvent();
		// 加载顶部背景图片和状态栏颜色
		setTopBackgroundAndStatusBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending delayed refresh and any queued messages, so they cannot touch views
		// after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	private void initParams() {
		if (getIntent() != null) {
			gameId = getIntent().getStringExtra("game_id");
			planId = getIntent().getStringExtra("plan_id");
			imgUrl = getIntent().getStringExtra("face_img");
            // Only a non-null extra overrides the "0" default.
            if(getIntent().getStringExtra("ttyq_shooting")!=null) {
                shooting = getIntent().getStringExtra("ttyq_shooting");
            }
		}
		zqMatchBeanList = new ArrayList<ZqMatchBean>();
		lqMatchBeanList = new ArrayList<LqMatchBean>();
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
		contentView = findViewById(R.id.view_content);
		contentTv = (TextView) findViewById(R.id.tv_content);
		matchExpandLv = (ExpandableListView) findViewById(R.id.elv_match);
		webView = (WebView) findViewById(R.id.web_detail);
		bottomView = findViewById(R.id.view_bottom);
		payView = findViewById(R.id.view_bottom_pay);
		goBetView = findViewById(R.id.tv_go_bet);
		moneyTv = (TextView) findViewById(R.id.tv_money);
		payBtn = (Button) findViewById(R.id.btn_pay);
        mshootingTv= (TextView) findViewById(R.id.tv_shooting);

		// A null indicator removes the default expand arrow from the groups.
		matchExpandLv.setGroupIndicator(null);

		// 设置刷新控件的颜色变化
		swipeRefreshLayout.setColorSchemeResources(R.color.pocket_color_1,
				R.color.pocket_color_2, R.color.pocket_color_3,
				R.color.pocket_color_4);
		swipeRefreshLayout
				.setSize(SwipeRefreshLayout.DEFAULT);
		// Posting waits until the layout is attached, so the refresh spinner that loadData
		// switches on is actually drawn on first load.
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
				// The reload waits 1000 ms; it goes through the handler so onDestroy can cancel
				// it.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData();
					}
				}, 1000);
			}
		});

		// toPay runs only from this OK-button callback, after the confirm text shown by the pay
		// click.
		addOKButtonOnClickListener(new ButtonOnClickListener() {
			@Override
			public void onButtonOnClick() {
				toPay();
			}
		});
	}

	private void setTopBackgroundAndStatusBar() {
		// With an empty URL nothing is requested and the header keeps its layout background.
		if (StringUtil.isNotEmpty(imgUrl)) {
			// Downscaling to 150x100 keeps the blur and the palette pass light, since only a
			// blurred background is needed.
			Picasso.with(this).load(imgUrl).centerCrop().resize(150, 100)
					.into(topTarget = new Target() {
						@Override
						public void onPrepareLoad(Drawable placeHolderDrawable) {
						}

						@Override
						public void onBitmapLoaded(Bitmap bitmap,
								Picasso.LoadedFrom from) {
							Bitmap finalMyBitmap = FastBlur.doBlur(bitmap, 100,
									false);
							topView.setBackgroundDrawable(new BitmapDrawable(
									finalMyBitmap));
							// The status bar takes the dark muted swatch; without one, it takes
							// the first swatch in the list passed through ImageUtil.colorBurn, and
							// with no swatches it is left unchanged.
							Palette.from(finalMyBitmap).generate(
									new Palette.PaletteAsyncListener() {
										@Override
										public void onGenerated(Palette palette) {
											Palette.Swatch vibrant = palette
													.getDarkMutedSwatch();
											if (vibrant != null) {
												setSystemTintColorRgb(vibrant
														.getRgb());
											} else {
												List<Palette.Swatch> swatches = palette
														.getSwatches();
												if (swatches.size() > 0) {
													Palette.Swatch normalVibrant = swatches
															.get(0);
													if (normalVibrant != null) {
														setSystemTintColorRgb(ImageUtil
																.colorBurn(normalVibrant
																		.getRgb()));
													}
												}
											}
										}
									});
						}

						@Override
						public void onBitmapFailed(Drawable errorDrawable) {
						}
					});
		}
	}

	/**
	 * Built as a field during construction on the main thread, so handleMessage runs on the UI
	 * thread; every message first stops the spinner and closes the progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			swipeRefreshLayout.setRefreshing(false);
			fastDismissMProgressDialog();
			Intent intent;
			switch (msg.what) {
			case MSG_SHOW_ERROR:
				toast_bottomShow(msg.obj == null ? "发生未知错误！"
						: String.valueOf(msg.obj));
				break;
			case MSG_NO_LOGIN:
				// Sends the user to login when the server answers with the no-login code.
				intent = new Intent(context, UserLogin.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case MSG_SUCCESS:
				if (tjDetailBean != null) {
					// Reloads the header from the loaded head image, so it works even when the
					// intent had no image.
					imgUrl = tjDetailBean.getHeadimgurl();
					// 加载顶部背景图片和状态栏颜色
					setTopBackgroundAndStatusBar();
					Picasso.with(context)
							.load(tjDetailBean.getHeadimgurl())
							.placeholder(com.studio.jframework.R.color.white)
							.error(R.drawable.ic_user).into(headImg);
					String name = tjDetailBean.getVname();
					// Names of four or more characters are cut to the first four, so a
					// six-character name shows four.
					if (name.length() >= 4) {
						name = name.substring(0, 4);
					}
					nameTv.setText(name);
					identityImg.setImageResource(TtyqConfig.getInstance()
							.getTagDrawableId(tjDetailBean.getTag()));
                    // Only a value other than "0" makes the label visible; getShootString turns
                    // for example "3" into its "近7中3" text.
                    if(!shooting.equals("0")) {
                        mshootingTv.setVisibility(View.VISIBLE);
                        mshootingTv.setText(getShootString(shooting));
                    }
					gameImg.setImageResource(TtyqConfig.getInstance()
							.getGameDrawableId(tjDetailBean.getGameid()));
					introTv.setText(tjDetailBean.getAdesc());
					titleTv.setText(tjDetailBean.getTitle());
					gameTv.setText(TtyqConfig.getInstance().getGameTypeName(
							gameId));
					matchStateTv
							.setText(Html.fromHtml(TtyqConfig.getInstance()
									.getMatchStateString(
											tjDetailBean.getStime(),
											tjDetailBean.getEtime(), sysTime)));
					// Keeps characters 5 to 15, so a time shaped "yyyy-MM-dd HH:mm:ss" shows as
					// "MM-dd HH:mm".
					timeTv.setText(tjDetailBean.getStime().substring(5, 16));
					
					// 解读
					contentTv.setText("        "
							+ tjDetailBean.getPsummary().trim());
					if (StringUtil.isNotEmpty(tjDetailBean.getDetail())) {
						String html;
						// A fragment without <head> is wrapped in a page with a fixed-width
						// viewport, images capped at 100% width and 16px body text, and inline
						// 18px sizes are lowered to 16px; "%%" is needed because String.format
						// would otherwise read "%" as a format specifier.
						if (!tjDetailBean.getDetail().contains("<head>")) {
							html = String
									.format("<html>\n"
											+ "<head>\n"
											+ "<meta name = \"viewport\"content=\"width= device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no\"><style type=text/css>img{max-width:100%%;}</style>"
											+ " <style type=text/css>body{text-align:justify;font-size:16px;line-height:26px} </style> "
											+ "</head>\n" + "<body>\n%s</body>\n<html>",
											tjDetailBean.getDetail().replaceAll("font-size:18px", "font-size:16px")); // 屏蔽内置样式
						} else {
							html = tjDetailBean.getDetail();
						}

						webView.loadDataWithBaseURL(null, html, "text/html",
								"utf-8", null);
					}

					moneyTv.setText("查看专家解读需支付：" + tjDetailBean.getPrice()
							+ " 元");
					
					// The bottom bar shows only while isEnd reports the match as not ended, judged
					// against the server time.
					ViewUtil.setViewVisible(
							!TtyqConfig.getInstance().isEnd(
									tjDetailBean.getEtime(), sysTime),
							bottomView);
					// An empty code is treated as locked: the lock, the summary and the pay bar
					// show. A non-empty code shows the bet shortcut and the web detail instead.
					ViewUtil.setViewVisible(StringUtil.isEmpty(tjDetailBean
							.getCode()), lockView);
					ViewUtil.setViewVisible(StringUtil.isEmpty(tjDetailBean
							.getCode()), contentView);
					ViewUtil.setViewVisible(StringUtil.isEmpty(tjDetailBean
							.getCode()), payView);
					ViewUtil.setViewVisible(StringUtil.isNotEmpty(tjDetailBean
							.getCode()), goBetView);
					ViewUtil.setViewVisible(
							StringUtil.isNotEmpty(tjDetailBean.getCode()),
							webView);

					// Runs last because it reads the code and the lists filled by the parse.
					showMatchView();
				}
				break;
			case MSG_PAY_SUCCESS:
				// Reloading after payment fetches the plan again, so the view switches to the
				// unlocked layout once the code is present.
				loadData();
				break;
			}
		}
	};

	private void loadData() {
		swipeRefreshLayout.setRefreshing(true);
		Thread loadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				NetDataBean netBean = TtyqProtocal.getInstance()
						.getTjDetailData(gameId, planId, preferences);
				// Stored before the result code is checked, so it also updates on error replies.
				sysTime = netBean.getSysTime();
				if (netBean.getCode() == 0) {
					// The data must be a JSONObject with a "row" object. If parsing throws,
					// MSG_SUCCESS is still sent, and on a first load tjDetailBean stays null, so
					// the handler skips rendering.
					JSONObject json = (JSONObject) netBean.getData();
					LogUtils.d(TAG, "json : " + json);
					try {
						tjDetailBean = TjDetailBean
								.getEntity((JSONObject) json.get("row"));
						// Match lists change only when "matchs" is present; otherwise the previous
						// lists stay.
						if (json.has("matchs")) {
							if (GameConfig.isJCZQ(gameId)) {
								JSONObject matchJson = (JSONObject) json
										.opt("matchs");
								zqMatchBeanList = ZqMatchBean.getList(matchJson
										.opt("match"));
							} else if (GameConfig.isJCLQ(gameId)) {
								JSONObject matchJson = (JSONObject) json
										.opt("matchs");
								lqMatchBeanList = LqMatchBean.getList(matchJson
										.opt("match"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(MSG_SUCCESS);
				} else if (netBean.getCode() == SystemConfig.NOLOGIN) {
					handler.sendEmptyMessage(MSG_NO_LOGIN);
				} else {
					// The server description travels as msg.obj, and a null one makes the handler
					// show its generic error toast.
					handler.sendMessage(handler.obtainMessage(MSG_SHOW_ERROR,
							netBean.getDesc()));
				}
			}
		});
		loadThread.start();
	}

	/**
	 * Filters the parsed list against the plan code through TtyqUtils. A new adapter is set only
	 * when the filtered list is non-empty, so an empty result leaves any earlier adapter in place.
	 */
	private void showMatchView() {
		if (GameConfig.isJCZQ(gameId)) {
			zqMatchBeanList = TtyqUtils.getInstance().getZqBeanListCode(
					zqMatchBeanList, tjDetailBean.getCode());
			if (zqMatchBeanList.size() > 0) {
				matchExpandLv.setAdapter(new TtyqZqExpandableAdapter(this,
						zqMatchBeanList));
			}
		} else if (GameConfig.isJCLQ(gameId)) {
			lqMatchBeanList = TtyqUtils.getInstance().getLqBeanListCode(
					lqMatchBeanList, tjDetailBean.getCode());
			if (lqMatchBeanList.size() > 0) {
				matchExpandLv.setAdapter(new TtyqLqExpandableAdapter(this,
						lqMatchBeanList));
			}
		}

		// When locked, every group click is consumed (returns true) so groups cannot open; when
		// unlocked, every group is expanded.
		if (StringUtil.isEmpty(tjDetailBean.getCode())) {
			matchExpandLv
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(
								ExpandableListView expandableListView,
								View view, int i, long l) {
							// 禁用列表分组的点击事件
							return true;
						}
					});
		} else {
			// 默认展开所有分组
			for (int i = 0; i < (GameConfig.isJCZQ(gameId) ? zqMatchBeanList
					.size() : lqMatchBeanList.size()); i++) {
				matchExpandLv.expandGroup(i);
			}
		}
	}

	private void toPay() {
		// The handler closes this dialog whichever message toPay sends.
		showMProgressDialog("支付中...");
		Thread loadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				NetDataBean netBean = TtyqProtocal.getInstance()
						.payProjectData(gameId, planId, preferences);
				// Obtained up front but used only in the error branch; success sends its own empty
				// message.
				Message msg = handler.obtainMessage();
				if (netBean.getCode() == 0) {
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
		// Opens the expert's profile with the loaded fields and the current hit count; clicks
		// before the first load do nothing.
		case R.id.img_head:
			if (tjDetailBean != null) {
				Intent intent = new Intent(this, CelePeopleActivity.class);
				intent.putExtra("game_id", tjDetailBean.getGameid());
				intent.putExtra("user_name", tjDetailBean.getVname());
				intent.putExtra("face_img", tjDetailBean.getHeadimgurl());
				intent.putExtra("ttyq_tag", tjDetailBean.getTag());
				intent.putExtra("ttyq_adesc", tjDetailBean.getAdesc());
				intent.putExtra("ttyq_advantage", tjDetailBean.getAdvantage());
                intent.putExtra("ttyq_shooting", shooting);
				startActivity(intent);
			}
			break;
		case R.id.btn_pay:
			// The price must be loaded before the confirm dialog can state the amount.
			if (tjDetailBean == null || StringUtil.isEmpty(tjDetailBean.getPrice())) {
				toast_bottomShow("数据尚未加载完~");
			} else {
				// The warning and the price are highlighted in red through DisplayUtil, and the
				// message is joined as HTML with a double line break.
				showTDialog(DisplayUtil
						.getRedString("解读信息由第三方提供，仅供参考，请理性投注！")
						+ "<br><br>您将支付"
						+ DisplayUtil.getRedString(tjDetailBean.getPrice())
						+ "元查看专家解读");
			}
			break;
		case R.id.tv_go_bet:
			// A game id that is neither JCZQ nor JCLQ makes this shortcut do nothing.
			if (GameConfig.isJCZQ(gameId)) {
				startActivity(new Intent(this, JczqActivity.class));
			} else if (GameConfig.isJCLQ(gameId)) {
				startActivity(new Intent(this, JclqNActivity.class));
			}
			break;
		}
	}

    /**
     * Maps "0" to "7" to their hit-count label; any other value, including a longer count, yields
     * an empty string.
     */
    public String getShootString(String mingzhong){
        String shootString = "";
        switch (mingzhong) {
            case "0" :
                shootString = "近7中0";
                break;
            case "1" :
                shootString = "近7中1";
                break;
            case "2" :
                shootString = "近7中2";
                break;
            case "3" :
                shootString = "近7中3";
                break;
            case "4" :
                shootString = "近7中4";
                break;
            case "5" :
                shootString = "近7中5";
                break;
            case "6" :
                shootString = "近7中6";
                break;
            case "7" :
                shootString = "近7中7";
                break;
        }
        return shootString;
    }
}
