/*
 * Shows the details of one number-lottery purchase order. The activity reads a TradeBean from the
 * launching intent and fetches the order on a background thread. initRowInfo parses the reply into
 * fields, and a main-thread Handler then renders those fields into the order's sections. The
 * worker thread writes the fields before it posts MSG_SUCCESS, and the handler only reads them
 * after that message arrives. initParams must run before initView, because the title is built from
 * the trade's game id, and both must run before the first loadData. Tapping a section header
 * collapses or expands it, and both exits broadcast "finish_bet_page" before finishing.
 */
package com.prirara.activity.project.daigou;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirara.activity.common.WebActivity;
import com.prirara.activity.project.util.BettingInfoUtils;
import com.prirara.base.BaseActivity;
import com.prirara.base.CastCode;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.TradeBean;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.SystemConfig;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.tool.CastCodeUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 数字彩代购详情
 */
public class SZCProjectActivity extends BaseActivity implements View.OnClickListener {

	// 标题栏
	private ImageView backImg;
	private TextView titleTv;

	private View mainView;
	private String descStr;

	// 投注内容布局
	private LinearLayout betLl;
	private TextView betMoneyTv;
	private TextView betMultipleTv;
	private TextView betInfoTv;
	private CodeListView betLv;
	private String betMoney;
	private String betMultiple;

	/* 票状态 */
	// 票状态布局
	private TextView ticketStatusTv;

	private LinearLayout progressLl;
	/**
	 * Status labels for the three progress segments, which sit between four dots; statusTimeTv and
	 * statusPointImg hold one entry per dot, statusImg and statusPgb one per segment.
	 */
	private TextView[] statusTv = new TextView[3];
	private TextView[] statusTimeTv = new TextView[4];
	private ImageView[] statusImg = new ImageView[3];
	private ImageView[] statusPointImg = new ImageView[4];
	private ProgressBar[] statusPgb = new ProgressBar[3];

	// 获取到的值
	private String periodId;
	private String projId;
	private String ccodes;
	private String gameId;
	private int projectType;
	/**
	 * Stage number (1, 2, 4, 5 or 6) chosen in initRowInfo; setProcessView fills segments and dots
	 * up to this stage.
	 */
	private int process;

	private String adddate;
	private String castdate;
	private String awarddate;
	private String retdate;
	private String statusName;
	private int state = 0;

	private double taxMoney;
	/**
	 * Shown as the bonus while no prize is settled; this class only ever gives it the value "--".
	 */
	private String yuceBonus = "--";

	/* 方案信息 */
	// 方案信息布局
	private TextView projectInfoTv;

	private LinearLayout projectLl;
	private TextView bonusTv;
	private TextView bonusStatusTv;

	// 订单信息布局
	private TextView periodTv;
	private TextView projectNoTv;
	private TextView submitTimeTv;
	private TextView endTimeTv;
	private String endTime;

	private int award;
	private int cast;
	private String ifile;
	
	private String singleUploadURL;
	private LinearLayout singleUploadLl;

	/**
	 * Project types from getProjectType: an ifile value of "1" gives TYPE_SINGLE_UPLOAD, any other
	 * value gives TYPE_NORMAL.
	 */
	private final int TYPE_SINGLE_UPLOAD  = 0x02;
	private final int TYPE_NORMAL = 0x00;

	private final int MSG_SUCCESS = 0x00;
	private final int MSG_ERROR = 0x01;
	private TradeBean tradeBean;
	private LinearLayout matchLl;
	private LinearLayout resultNumLl;

	private SmoothProgressBar loadPgb;
	private SwipeRefreshLayout swipeRefreshLayout;
	private boolean isFirstLoading = true;
	private boolean isProgressExpand = false;
	private boolean isProjectExpand = true;
	private boolean isBetExpand = true;
	private boolean isCancel = false;

	public SZCProjectActivity() {
		
	}

	private boolean isSendPrize = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_szc_project);
		initParams();
		initView();
		// Posting defers showing the spinner and the first load until the view's message queue
		// runs this runnable.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				loadData();
			}
		});
		
	}

	private void initParams() {
		tradeBean = (TradeBean) getIntent().getSerializableExtra("key_trade");
	}

	private void initView() {
		loadPgb = (SmoothProgressBar) findViewById(R.id.id_progress_top);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		mainView = findViewById(R.id.view_main);
		backImg = (ImageView) findViewById(R.id.header_back);
		titleTv = (TextView) findViewById(R.id.label_center);
		betMoneyTv = (TextView) findViewById(R.id.tv_bet_money);
		betMultipleTv = (TextView) findViewById(R.id.tv_bet_multiple);

		ticketStatusTv = (TextView) findViewById(R.id.tv_ticket_status);

		bonusTv = (TextView) findViewById(R.id.tv_bonus);
		bonusStatusTv = (TextView) findViewById(R.id.tv_bonus_status);

		projectInfoTv = (TextView) findViewById(R.id.tv_project_info);
		periodTv = (TextView) findViewById(R.id.tv_period_no);
		projectNoTv = (TextView) findViewById(R.id.tv_project_no);
		submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
		endTimeTv = (TextView) findViewById(R.id.tv_end_time);

		betInfoTv = (TextView) findViewById(R.id.tv_bet_info);

		progressLl = (LinearLayout) findViewById(R.id.ll_project_progressbar);
		projectLl = (LinearLayout) findViewById(R.id.ll_project_info);
		betLl = (LinearLayout) findViewById(R.id.ll_bet_content);
		singleUploadLl = (LinearLayout) findViewById(R.id.ll_single_bet_content);
		matchLl = (LinearLayout) findViewById(R.id.ll_match);
		resultNumLl = (LinearLayout) findViewById(R.id.ll_result_num);

		betLv = (CodeListView) findViewById(R.id.lv_bet);

		statusTv[0] = (TextView) findViewById(R.id.tv_status_0);
		statusTv[1] = (TextView) findViewById(R.id.tv_status_1);
		statusTv[2] = (TextView) findViewById(R.id.tv_status_2);

		statusImg[0] = (ImageView) findViewById(R.id.img_status_0);
		statusImg[1] = (ImageView) findViewById(R.id.img_status_1);
		statusImg[2] = (ImageView) findViewById(R.id.img_status_2);

		statusPointImg[0] = (ImageView) findViewById(R.id.img_point_0);
		statusPointImg[1] = (ImageView) findViewById(R.id.img_point_1);
		statusPointImg[2] = (ImageView) findViewById(R.id.img_point_2);
		statusPointImg[3] = (ImageView) findViewById(R.id.img_point_3);

		statusTimeTv[0] = (TextView) findViewById(R.id.tv_status_time_0);
		statusTimeTv[1] = (TextView) findViewById(R.id.tv_status_time_1);
		statusTimeTv[2] = (TextView) findViewById(R.id.tv_status_time_2);
		statusTimeTv[3] = (TextView) findViewById(R.id.tv_status_time_3);

		statusPgb[0] = (ProgressBar) findViewById(R.id.pgb_status_0);
		statusPgb[1] = (ProgressBar) findViewById(R.id.pgb_status_1);
		statusPgb[2] = (ProgressBar) findViewById(R.id.pgb_status_2);
		ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);

		ViewUtil.setViewVisible(isProgressExpand, progressLl);
		titleTv.setText(GameConfig.getGameName(tradeBean.getGid()) + "代购详情");
		backImg.setVisibility(View.VISIBLE);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh waits one second before loading again; the spinner stays on
				// until the handler clears it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData();
					}
				}, 1000);
			}
		});

		backImg.setOnClickListener(this);
		ticketStatusTv.setOnClickListener(this);
		projectInfoTv.setOnClickListener(this);
		betInfoTv.setOnClickListener(this);
		singleUploadLl.setOnClickListener(this);
	}

	//读取数据
	private Thread projectThread;
	private void loadData() {
		setLoadingView(true, isFirstLoading);
		// A worker still running from an earlier load is interrupted and dropped before a new one
		// starts.
		if (projectThread != null && projectThread.isAlive()) {
			projectThread.interrupt();
			projectThread = null;
		}
		projectThread = new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> datas = new HashMap<String, String>();
				// The request identifies the order by the game id and hid from the trade passed in
				// the intent.
				datas.put("gid", tradeBean.getGid());
				datas.put("hid", tradeBean.getHid());
				datas.put("source", SystemConfig.SOURCE + "");
				NetDataBean projectBean = ProjectProtocal.getInstance().getProjectInfo(datas, preferences);
				try {
					// A non-zero code sends the server's description as the error text, while code
					// 0 parses "row" and the optional "award" object.
					if (projectBean.getCode() == 0) {
						JSONObject json = (JSONObject) projectBean.getData();
						JSONObject obj = json.getJSONObject("row");
						if (json.has("award")) {
							JSONObject award = json.getJSONObject("award");
							// descStr is only assigned when "award" is present, so a later reply
							// without it keeps the earlier draw code.
							descStr = award.getString("cawardcode");
						}
						initRowInfo(obj);
						handler.sendEmptyMessage(MSG_SUCCESS);
					} else {
						Message msg = Message.obtain();
						msg.what = MSG_ERROR;
						msg.obj = projectBean.getDesc();
						handler.sendMessage(msg);
					}
					
				} catch (Exception e) {
					Message msg = Message.obtain();
					msg.what = MSG_ERROR;
					msg.obj = "数据解析失败";
					handler.sendMessage(msg);
				}
			}
		});
		projectThread.start();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first press of the back key broadcasts and finishes; repeated key events and
		// other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setAction("finish_bet_page");
			sendBroadcast(intent);
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Created while the activity is being constructed, so its messages are handled on the main
	 * thread, where the views can be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SUCCESS:
				swipeRefreshLayout.setRefreshing(false);
				isFirstLoading = false;
				setLoadingView(false, isFirstLoading);
				
				// The bet section is rendered last: setBetView reads gameId, ccodes and descStr,
				// which the worker set before posting this message.
				setMoneyContentView(betMoney, betMultiple);
				setStatusView(statusName);
				setBonusContentView(isSendPrize, taxMoney, yuceBonus);
				setProcessView(state, process, statusName, adddate, castdate, awarddate, retdate);

				setProjectInfoView(periodId, projId, adddate, endTime);
				setBetView(projectType, isBetExpand);
				break;
			case MSG_ERROR:
				swipeRefreshLayout.setRefreshing(false);
				setLoadingView(false, isFirstLoading);
				String errorInfo = msg.obj.toString();
				// No dialog is shown when the activity is already finishing, for example after
				// back was pressed during the load.
				if (!isFinishing()) {
					showXDialog(errorInfo);
				}
				break;
			}
		}
	};

	/**
	 * On the first load the content stays hidden until the load ends. On later refreshes it stays
	 * visible behind the top progress bar.
	 */
	private void setLoadingView(boolean isLoading, boolean isFirstLoading){
		ViewUtil.setViewVisible(isLoading, loadPgb);
		boolean isRvVisible;
		if (isFirstLoading) {
			isRvVisible = isLoading ? false : true;
		} else {
			isRvVisible = true;
		}
		ViewUtil.setViewVisible(isRvVisible, mainView);
	}
	
	/**
	 * Every getString, getInt and getDouble key is required, and a missing one throws to
	 * loadData's catch; the four dates use optString, which gives "" when a date is absent.
	 */
	private void initRowInfo(JSONObject json) throws Exception{
		gameId = json.getString("gameid");
		periodId = json.getString("periodid");
		projId = json.getString("projid");
		betMoney = json.getString("tmoney");
		betMultiple = json.getString("mulity");
		award = json.getInt("award");
		cast = json.getInt("icast");
		ifile = json.getString("ifile") != null ? json.getString("ifile") : "0";
		ccodes = json.getString("ccodes");
		
		adddate = json.optString("adddate");
		castdate = json.optString("castdate");
		awarddate = json.optString("awarddate");
		retdate = json.optString("retdate");
		endTime = json.getString("endtime");

		taxMoney = json.getDouble("tax");
		// A single-upload order (ifile "1") gets a web URL for its contents; any other order gets
		// "" and lists its codes in betLv instead.
		singleUploadURL = ifile.equals("1") ? ProtocolConfig.getSingleUploadProjectPath(gameId, periodId, ccodes): "";
		projectType = getProjectType(ifile);
		isSendPrize = getPrizeStatus(award);
		
		state = json.getInt("istate");
		final int ireturn = json.getInt("ireturn");
		// statusName starts as "冻结中", but every branch below replaces it, so that text is never
		// shown.
		statusName = "冻结中";
		String minfo = "";
		// Example: state 2, award 0, cast 1 gives "已满员 出票中" with process 1; if ireturn is 1, the
		// check below replaces this with "派奖中 " and process 5.
		if (state == 1 || state == 0) {
			statusName = "认购中";
			process = 1;
			if (cast == 0) {
				statusName += " 可出票";
			} else if (cast > 0 && cast < 3){
				statusName += " 出票中";
			} else {
				statusName += " 已出票";
				process = 2;
			}
		} else if (state == 2) {
			statusName = "已满员";
			if (award == 0) {
				if (cast == 0) {
					statusName += " 可出票";
					process = 1;
				} else if (cast > 0 && cast < 3){
					statusName += " 出票中";
					process = 1;
				} else {
					statusName += " 已出票";
					process = 2;
				}
			} else if (award == 2) {
				statusName = "已计奖";
				process = 4;
			}

			// The payout check runs after the award and cast checks for state 2 and overrides them
			// whatever their values were.
			if (ireturn == 1) {
				statusName = "派奖中 " + minfo;
				process = 5;
			} else if (ireturn == 2) {
				statusName = "已派奖 " + minfo;
				process = 6;
			}
		} else if (state == 4) {
			statusName = "用户撤单";
			process = 1;
			isCancel = true;
		} else {
			statusName = "系统撤单";
			process = 1;
			isCancel = true;
		}
	}
	
	private void showResultView() {
		LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scoreParams.setMargins(1, 1, 1, 1);
		// Each src in the generated HTML is a drawable resource id written as a number; the image
		// is drawn at twice its intrinsic size.
		Html.ImageGetter img = new Html.ImageGetter() {
			
			@Override
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable drawable = context.getResources().getDrawable(id);
				drawable.setBounds(0, 0, 2 * drawable.getIntrinsicWidth(), 2 * drawable.getIntrinsicHeight());
				return drawable;
			}
		};
		if(GameConfig.isSZC(gameId)) {
			resultNumLl.removeAllViews();
			// descStr holds numbers split by commas, with an optional "|" part. Numbers before the
			// "|" get the normal background and numbers after it get the blue background.
			if(!StringUtil.isEmpty(descStr)) {
				matchLl.setVisibility(View.VISIBLE);
				String[] array = SplitUtil.split(descStr, "|");
				List<String> numList = new ArrayList<String>();
				String[] red = SplitUtil.split(array[0], ",");
				for(String s : red) {
					numList.add(s);
				}
				int redSize = numList.size();
				if(array.length > 1) {
					String[] blue = SplitUtil.split(array[1], ",");
					for(String str : blue) {
						numList.add(str);
					}
				}
				int count = numList.size();
				for (int i = 0; i < count; i++) {
					TextView tv = new TextView(context);
					tv.setText(numList.get(i));
					tv.setGravity(Gravity.CENTER);
					if(GameConfig.isPK(gameId)) {
						String tmp = numList.get(i).trim();
						// In PK games each token is a suit digit followed by the value. 2, 3 and 4
						// choose heart, club and diamond, and any other digit keeps the spade.
						String type = tmp.substring(0, 1);
						String value = tmp.substring(1);
						int imgID = R.drawable.pk_spade_small;
						switch (type) {
						case "2":
							imgID = R.drawable.pk_heart_small;
							break;
						case "3":
							imgID = R.drawable.pk_club_small;
							break;
						case "4":
							imgID = R.drawable.pk_diomand_small;
							break;
						}
						String html = "<img src='" + imgID + "' />" + value;
						Spanned sp = Html.fromHtml(html, img, null);
						tv.setText(sp);
					} else {
						tv.setTextColor(Color.WHITE);
						if(i < redSize) {
							tv.setBackgroundResource(R.drawable.lottery_result_normal);
						} else {
							tv.setBackgroundResource(R.drawable.lottery_result_blue);
						}
					}
					resultNumLl.addView(tv, scoreParams);
				}
				// For these two games the distinct front numbers are counted with a bit mask. For
				// example, "1,1,5" sets bits 1 and 5, giving a count of 2 and the label "组三"; a
				// count of 1 gives "豹子号" and any other count gives "组六".
				if("03".equals(gameId) || "53".equals(gameId)) {
					long key = 0;
					try {
						for(String s : red) {
							int num = Integer.parseInt(s.trim());
							key |= 1L << num;
						}
						int num = Long.bitCount(key);
						TextView tv = new TextView(context);
						String keyDesc = num == 1 ? "豹子号" : num == 2 ? "组三" : "组六";
						tv.setText(keyDesc);
						tv.setGravity(Gravity.CENTER);
						tv.setTextColor(Color.RED);
						resultNumLl.addView(tv, scoreParams);
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	private void showProjectView(String gameId, String ccodes, String descStr) {
		// ccodes holds bet entries separated by ";"; empty entries are skipped.
		String[] code = SplitUtil.split(ccodes, ";");
		List<Spanned> clist = new ArrayList<Spanned>();
		// Game "50" formats each entry against the draw code in descStr through BettingInfoUtils;
		// other games format through the CastCode for their game id.
		if ("50".equals(gameId)) {
			 int count = code.length;
			 for (int i = 0; i < count; i++) {
                String item = code[i];
                if(StringUtil.isNotEmpty(item)) {
                	String newCode = BettingInfoUtils.getDltBet(item, descStr);
                	clist.add(Html.fromHtml(newCode));
                }
			 }
		} else {
		    CastCode cast = CastCodeUtil.getCastCode(gameId);
		    int count = code.length;
			for (int i = 0; i < count; i++) {
                String item = code[i];
                if(StringUtil.isNotEmpty(item)) {
                	clist.add(Html.fromHtml(cast.getCastCode(item)));
                }
			}
		}
		for(Spanned c : clist) {
			LogUtils.d(TAG, "clist   c : " + c.toString());
		}
		// A new adapter is set on every load, so the list holds only the latest entries.
		betLv.setAdapter(new CodeAdapter(clist));
	}
	
	private void setMoneyContentView(String betMoney, String betMultiple){
		String moneyStr = StringUtil.isEmpty(betMoney) ? "" : betMoney;
		String multipleStr = StringUtil.isEmpty(betMultiple) ? "" : betMultiple;
		betMoneyTv.setText(moneyStr);
		betMultipleTv.setText("元[" + multipleStr + "倍]");
	}
	
	private void setStatusView(String statusName){
		String statusStr = StringUtil.isEmpty(statusName) ? "" : statusName;
		ticketStatusTv.setText(statusStr);
	}
	
	/**
	 * A prize counts as settled only when award is 2. Until then the estimate is shown; after it,
	 * a tax above zero shows the after-tax amount, and zero or less hides the amount and shows
	 * "未中奖".
	 */
	private void setBonusContentView(boolean isSendPrize, double taxMoney, String yuceBonus){
			bonusTv.setVisibility(View.VISIBLE);
			if (!isSendPrize) {
				bonusTv.setText(yuceBonus);
				bonusStatusTv.setText("预测奖金");
			} else {
				if (taxMoney > 0) {
					bonusTv.setText(Html.fromHtml(DisplayUtil.getRedString(taxMoney + " ") + DisplayUtil.getBlackString("元")));
					bonusStatusTv.setText("税后奖金");
				} else {
					bonusTv.setVisibility(View.GONE);
					bonusStatusTv.setText("未中奖");
				}
			}
	}
	
	private void setProcessView(int state, int process, String statusName,
			String adddate, String castdate, String awarddate, String retdate){
		// Each non-empty date loses its first five characters before display, so any non-empty
		// date must have at least five characters or substring throws.
		String addStr = StringUtil.isEmpty(adddate) ? "" : adddate.substring(5);
		String castStr = StringUtil.isEmpty(castdate) ? "" : castdate.substring(5);
		String awardStr = StringUtil.isEmpty(awarddate) ? "" : awarddate.substring(5);
		String retStr = StringUtil.isEmpty(retdate) ? "" : retdate.substring(5);
		// The checks below build up from the last segment to the first. For example, process 6
		// fills all three bars and dots 1 to 3, while process 5 half-fills the last bar and fills
		// the first two.
		if(process > 5) {
			statusPgb[2].setProgress(100);
			statusPointImg[3].setImageResource(R.drawable.circle_full);
		}
		if (process == 5) {
			statusPgb[2].setProgress(50);
			statusTv[2].setText(statusName);
			statusImg[2].setVisibility(View.VISIBLE);
		}
		if (process > 3) {
			statusPgb[1].setProgress(100);
			statusPointImg[2].setImageResource(R.drawable.circle_full);
		}
		if (process == 3) {
			statusPgb[1].setProgress(50);
			statusTv[1].setText(statusName);
			statusImg[1].setVisibility(View.VISIBLE);
		}
		if (process > 1) {
			statusPgb[0].setProgress(100);
			statusPointImg[1].setImageResource(R.drawable.circle_full);
			// When the stage is past 1, the first label is written only if state is 1, for example
			// "认购中 已出票" with process 2.
			if(state == 1){
				statusTv[0].setText(statusName);
				statusImg[0].setVisibility(View.VISIBLE);
			}
		}
		// Stages 1, 3 and 5 half-fill their segment and put statusName on it. Stages 2, 4 and 6
		// fill the segment completely and write no label for it.
		if (process == 1) {
			statusPgb[0].setProgress(50);
			statusTv[0].setText(statusName);
			statusImg[0].setVisibility(View.VISIBLE);
		}
		statusTimeTv[0].setText(addStr);
		statusTimeTv[1].setText(castStr);
		statusTimeTv[2].setText(awardStr);
		statusTimeTv[3].setText(retStr);
	}

	private void setProjectInfoView(String periodId, String projectNo, String submitTime, String endTime){
		String periodStr = StringUtil.isEmpty(periodId) ? "" : periodId;
		String projectNoStr = StringUtil.isEmpty(projectNo) ? "" : projectNo;
		String submitStr = StringUtil.isEmpty(submitTime) ? "" : submitTime;
		String endStr = StringUtil.isEmpty(endTime) ? "" : endTime;
		periodTv.setText("第 " + periodStr + " 期");
		projectNoTv.setText(projectNoStr);
		submitTimeTv.setText(submitStr);
		endTimeTv.setText(endStr);
	}
	
	private void setBetView(int projectType, boolean isBetExpand){
		View betView = getBetView(projectType);
		// Whether the bet section shows follows the user's current expand state, which survives
		// refreshes.
		ViewUtil.setViewVisible(isBetExpand, betView);
		showResultView();
		// Only normal projects list their bet codes; single-upload projects show a row that opens
		// the web page.
		if(projectType == TYPE_NORMAL) {
			showProjectView(gameId, ccodes, descStr);
		} 
	}
	
	private View getBetView(int projectType){
		View betView;
		if(projectType == TYPE_SINGLE_UPLOAD){
			betView = singleUploadLl;
			// Whichever container is not chosen is hidden, so the caller only has to show or hide
			// the one returned.
			betLl.setVisibility(View.GONE);
		} else {
			betView = betLl;
			singleUploadLl.setVisibility(View.GONE);
		}
		return betView;
	}
	
	private int getProjectType(String ifile){
		return ifile.equals("1") ? TYPE_SINGLE_UPLOAD: TYPE_NORMAL;
	}
	
	private boolean getPrizeStatus(int award){
		return award == 2;
	}

	// 适配器显示投注代码
	class CodeAdapter extends BaseAdapter {
		List<Spanned> clist;
		int size;

		public CodeAdapter(List<Spanned> clist) {
			refresh(clist);
		}

		/**
		 * Copies the entries into the adapter's own list and caches the count that getCount
		 * returns.
		 */
		public void refresh(List<Spanned> list) {
			if(clist == null) {
				clist = new ArrayList<Spanned>();
			}
			clist.clear();
			clist.addAll(list);
			size = clist.size();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int pos) {
			return clist.get(pos);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int pos, View view, ViewGroup viewGroup) {
			// A recycled row is reused as it is; every row is a plain TextView, so the cast below
			// holds.
			if (view == null) {
				view = new TextView(context);
			}
			Spanned text = clist.get(pos);
			((TextView) view).setText(text);
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_ticket_status:
			// Each header flips its own flag, shows or hides its section, and swaps the header's
			// expand icon to match.
			isProgressExpand = !isProgressExpand;
			ViewUtil.setViewVisible(isProgressExpand, progressLl);
			ViewUtil.setTextExpandDrawable(context, isProgressExpand, ticketStatusTv);
			break;
		case R.id.tv_project_info:
			isProjectExpand = !isProjectExpand;
			ViewUtil.setViewVisible(isProjectExpand, projectLl);
			ViewUtil.setTextExpandDrawable(context, isProjectExpand, projectInfoTv);
			break;
		case R.id.tv_bet_info:
			isBetExpand = !isBetExpand;
			// getBetView picks the container for the current project type, so this toggle also
			// works for single-upload orders.
			View betView = getBetView(projectType);
			ViewUtil.setViewVisible(isBetExpand, betView);
			ViewUtil.setTextExpandDrawable(context, isBetExpand, betInfoTv);
			break;
		case R.id.ll_single_bet_content:
			// The row opens the web page only once a load has produced a single-upload URL; before
			// that, tapping it does nothing.
			if (StringUtil.isNotEmpty(singleUploadURL)) {
				Intent webIntent = new Intent(context, WebActivity.class);
				webIntent.putExtra("title", "方案详情");
				webIntent.putExtra("url", singleUploadURL);
				startActivity(webIntent);
			}
			break;
		case R.id.header_back:
			// Sends the same broadcast as the back key so that listeners for "finish_bet_page" can
			// close before this page finishes.
			Intent i = new Intent();
			i.setAction("finish_bet_page");
			sendBroadcast(i);
			finish();
			break;
		}
	}
}
