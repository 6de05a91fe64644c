/*
 * Lets the user spread a football parlay's stake across its single combinations, shows the total
 * stake and prize range, and uploads the optimized plan. onCreate reads the TradeBean passed in
 * and builds the views; loadData then fetches the per-combination rows on a single-thread executor
 * and posts back through handler, where the adapter copies jjyhlist and calls refresh_list to
 * rebuild castCode and the totals. Editing a row's multiple recomputes the totals locally, while
 * changing the budget or the optimization tab runs the load again. The confirm, group-buy and
 * share buttons each upload castCode on a new thread and, on success, copy the value attributes of
 * the returned HTML into the TradeBean before opening the next screen.
 */
package com.prirara.activity.game.jczqnew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.createproject.CreateHMActivity;
import com.prirara.activity.createproject.CreateTJActivity;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.base.BaseActivity;
import com.prirara.bean.JjyhBean;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.TradeBean;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.receiver.FinishBroadcastReceiver;
import com.prirara.ui.FbYouHuaListView;
import com.prirara.ui.dialog.base.BaseProgressDialog;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Handles the back button, the three optimization tabs and the share button through onClick, and
 * forwards the list's height callback to the adapter.
 */
public class BonusOptimzeActivity extends BaseActivity implements
		View.OnClickListener, FbYouHuaListView.OnHeightExceedCallBack {
	/**
	 * Extra pixels on each side of the tab arrow, recomputed from screen density in
	 * doMoreOnCreate.
	 */
	private int arrowMargin = 3;
	/**
	 * One third of the screen width in pixels, set in doMoreOnCreate and -1 until then; tab i
	 * places the arrow at tabWidth * i.
	 */
	private int tabWidth = -1;
	// 视图
	private ListView match_list;
	private View bottom_arrow;
	/**
	 * Current horizontal translation of the arrow in pixels; swap animates from here and then
	 * stores the target.
	 */
	private int arrowX = -3;
	private TextView optimize_desc;
	private TextView youhua_total_prize;
	private TextView youhua_total_bonus;
	// 数据
	YouHuaAdapter YouHuaAdapter;
	/**
	 * Replaced as a whole by each completed load; the adapter copies it in refresh, and
	 * refresh_list sums it.
	 */
	ArrayList<JjyhBean> jjyhlist;

	TradeBean tradeBean;
	ProgressDialog progressDialog;
	/**
	 * Shared by toPay and toTj; a posted result is acted on only while its thread is still the one
	 * stored here.
	 */
	Thread checkLoginThread;
	Thread uploadThread;

	/**
	 * Index 0 to 2 of the selected tab in youhua_type, sent to the server with every load and
	 * upload.
	 */
	private int optimizeType = 0;

	/**
	 * Parallel to youhua_desc: tab index i gives the view id, the description string and the arrow
	 * offset.
	 */
	private static int[] youhua_type = { R.id.priority_smooth,
			R.id.priority_jackpot, R.id.priority_bonus };
	private static int[] youhua_desc = { R.string.smooth_desc,
			R.string.jackpot_desc, R.string.bonus_desc };
	private Executor executor;
	private Thread loadDataThread;
	/**
	 * Multiple from the incoming trade; any budget below twice this value is rejected.
	 */
	private int minMuli;
	private EditText buyget_edit;
	private TextWatcher buymoneywatcher;
	/**
	 * Budget cap in yuan; a larger entry is replaced by this value.
	 */
	final int maxMoney = 100000;
	boolean bln = false;
	/**
	 * Sum of every row's multiple, computed by refresh_list; each unit costs 2 yuan.
	 */
	int mulis = 0;
	/**
	 * Bet code string built by refresh_list from the rows with a positive multiple, and uploaded
	 * by confirm, group-buy and share.
	 */
	String castCode = "";
	/**
	 * Codes of the incoming trade, sent next to the optimized codes in every upload.
	 */
	String oldCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bonus_optimize_ball);
		setSystemTintColor(R.color.main_color);
		initArgments();
		initView();
		// loadData needs the views found by initView, and doMoreOnCreate needs bottom_arrow, so
		// this order is required.
		loadData();
		doMoreOnCreate();
	}

	private void doMoreOnCreate() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_bet_page");
		// Unregistered in onDestroy, so each registration here is paired with one removal.
		registerReceiver(mBroadcastReceiver, intentFilter);

		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取指示条的布局参数
		ViewGroup.LayoutParams args = bottom_arrow.getLayoutParams();
		// Scales 3 px at 240 dpi linearly: 320 dpi gives (int) 4.0 = 4, and 480 dpi gives 6.
		arrowMargin = (int) (3.0 * (dm.densityDpi / 240.0));
		tabWidth = dm.widthPixels / 3;
		// The arrow spans one tab plus a margin on each side, e.g. 1080 px wide at 480 dpi gives
		// 360 + 12 = 372.
		args.width = dm.widthPixels / 3 + arrowMargin * 2;
		bottom_arrow.setLayoutParams(args);

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
		// Only an ExecutorService can be shut down; the executor created in loadData is one.
		if (executor instanceof ExecutorService) {
			((ExecutorService) executor).shutdown();
		}
	}

	/**
	 * Slides the arrow horizontally from arrowX to tobeNextX over 300 ms.
	 */
	private void swap(int tobeNextX) {
		bottom_arrow.clearAnimation();
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, arrowX, TranslateAnimation.ABSOLUTE, tobeNextX,
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f);
		anim.setDuration(300);
		anim.setFillEnabled(true);
		// Fill-after keeps the arrow at its end position. arrowX holds the start point for the
		// next move.
		anim.setFillAfter(true);
		bottom_arrow.setAnimation(anim);
		arrowX = tobeNextX;
		anim.start();
	}

	/**
	 * Recomputes mulis, castCode, the stake label and the prize range from jjyhlist. Rows with
	 * codes A (multiple 2) and B (multiple 0) under pid "zqhh" give castCode "HH|A_2", because
	 * zero rows are skipped and the trailing ';' is cut.
	 */
	public void refresh_list() {
		// Number of selected matches, taken from the comma-separated codes, which bounds the
		// win-count loop below.
		String gupiao2Str[] = SplitUtil.split(tradeBean.getCodes(), ",");
		mulis = 0;
		StringBuffer codes = new StringBuffer();
		String tempZqPid = tradeBean.getPid();
		if(tempZqPid.equalsIgnoreCase("zqhh")){
			tempZqPid="hh";
		}
		String pid = tempZqPid.toUpperCase();
		// Each row's prize is unit bonus times multiple; after sorting, the smallest prizes sit at
		// the front.
		double tbonus[] = new double[jjyhlist.size()];
		for (int i = 0; i < jjyhlist.size(); i++) {
			JjyhBean bean = jjyhlist.get(i);
			mulis += bean.getMuli();
			Log.i("muli", bean.getMuli() + "");
			Log.i("mulis", mulis + "");
			tbonus[i] = bean.getBonus() * bean.getMuli();
			if (bean.getMuli() > 0) {
				codes.append(pid).append("|").append(bean.getCode());
				codes.append("_" + bean.getMuli());
				codes.append(";");
			}
		}
		castCode = codes.toString();
		castCode = castCode.endsWith(";") ? castCode.substring(0,
				castCode.length() - 1) : castCode;
		Log.i("codes", castCode);
		Arrays.sort(tbonus);
		double MaxBonus = 0.00d;
		double MinBonus = 0.00d;
		// For each count i of winning matches, from all matches down to pnum, C(i, pnum)
		// combinations win; the smallest such prizes are summed as prettyDetail and the largest as
		// roughDetail. Only the all-win rough sum becomes the maximum and only the exactly-pnum
		// pretty sum becomes the minimum. With 3 matches, pnum 2 and sorted prizes [4, 6, 10]: i =
		// 3 gives C = 3 and rough 20, so the max is 20; i = 2 gives C = 1 and pretty 4, so the min
		// is 4.
		for (int i = gupiao2Str.length; i >= tradeBean.getPnum(); i--) {
			int short_eachTime = (int) MathUtil.combine(i,
					tradeBean.getPnum());
			double prettyDetail = 0;
			double roughDetail = 0;
			for (int j = 0; j < short_eachTime; j++) {
				prettyDetail += tbonus[j];
			}
			for (int j = tbonus.length - short_eachTime; j < tbonus.length; j++) {
				roughDetail += tbonus[j];
			}
			if (i == gupiao2Str.length) {
				MaxBonus = roughDetail;
			}
			if (i == tradeBean.getPnum()) {
				MinBonus = prettyDetail;
			}
			DebugLogUtil.e("奖金范围 ---" + i + "----" + short_eachTime + "----"
					+ prettyDetail + "----" + roughDetail);
		}
		// Removing before adding keeps the budget watcher attached once, however often this runs.
		if (buymoneywatcher != null) {
			buyget_edit.removeTextChangedListener(buymoneywatcher);
		}
		buyget_edit.addTextChangedListener(buymoneywatcher);
		// Stake is mulis times 2, e.g. mulis 5 gives "投注金额10元", and the span colours the digits
		// between "额" and "元".
		String touzhuprice = "投注金额" + mulis * 2 + "元";
		int point_money[] = new int[2];
		{
			point_money[0] = touzhuprice.indexOf("额");
			point_money[1] = touzhuprice.indexOf("元");
			if (point_money[0] < 0) {
				point_money[0] = 0;
			}
			if (point_money[1] < 0) {
				point_money[1] = 0;
			}
			SpannableStringBuilder style = new SpannableStringBuilder(
					touzhuprice);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.bottom_price_num)),
					point_money[0] + 1, point_money[1],
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			youhua_total_prize.setText(style);
		}
		// Two-decimal format, e.g. 4 gives "4.00"; two spans then colour the minimum and the
		// maximum separately.
		String minBonus = new DecimalFormat("##0.00").format(MinBonus);
		String maxBonus = new DecimalFormat("##0.00").format(MaxBonus);
		String item_money = "奖金" + minBonus + "~" + maxBonus + "元";
		int point[] = new int[3];
		{
			point[0] = item_money.indexOf("金");
			point[1] = item_money.indexOf("~");
			point[2] = item_money.indexOf("元");
			if (point[0] < 0) {
				point[0] = 0;
			}
			if (point[1] < 0) {
				point[1] = 0;
			}
			if (point[2] < 0) {
				point[2] = 0;
			}
			SpannableStringBuilder style = new SpannableStringBuilder(
					item_money);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.bottom_price_num)), point[0] + 1, point[1],
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.bottom_price_num)), point[1] + 1, point[2],
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			youhua_total_bonus.setText(style);
		}
	}

	/**
	 * onCreate relies on the "key_trade" extra holding a TradeBean.
	 */
	private void initArgments() {
		tradeBean = (TradeBean) getIntent().getSerializableExtra("key_trade");
		minMuli = tradeBean.getMuli();
		oldCode = tradeBean.getCodes();
	}

	private void initView() {
		findViewById(R.id.youhua_header).setBackgroundResource(
				R.color.main_color);
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText("奖金优化");
		buyget_edit = (EditText) findViewById(R.id.budget_edit);
		youhua_total_prize = (TextView) findViewById(R.id.youhua_total_price);
		youhua_total_bonus = (TextView) findViewById(R.id.youhua_total_bonus);
		bottom_arrow = findViewById(R.id.bottom_arrow);
		findViewById(R.id.priority_smooth).setOnClickListener(this);
		findViewById(R.id.priority_jackpot).setOnClickListener(this);
		findViewById(R.id.priority_bonus).setOnClickListener(this);
		findViewById(R.id.hemai_and_share_btn).setOnClickListener(this);
		optimize_desc = (TextView) findViewById(R.id.optimize_description);
		match_list = (ListView) findViewById(R.id.match_list);
		// Group-buy builds a new TradeBean with money mulis * 2, multiple 1, castCode as codes and
		// type 1, then uploads through toHMPay.
		findViewById(R.id.youhua_hemai_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TradeBean tradeBeanserbe = new TradeBean();
						tradeBeanserbe.setGid(tradeBean.getGid());
						tradeBeanserbe.setMoney(mulis * 2);
						tradeBeanserbe.setZhushu(mulis);
						tradeBeanserbe.setMuli(1);
						tradeBeanserbe.setCodes(castCode);
						tradeBeanserbe.setType(1);
						toHMPay(tradeBeanserbe);
					}
				});
		// Confirm builds the same bean with type 0 and fixed set, flag and pay fields, then
		// uploads through toPay.
		findViewById(R.id.youhua_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TradeBean tradeBeanserbe = new TradeBean();
						tradeBeanserbe.setGid(tradeBean.getGid());
						tradeBeanserbe.setMoney(mulis * 2);
						tradeBeanserbe.setZhushu(mulis);
						tradeBeanserbe.setMuli(1);
						tradeBeanserbe.setCodes(castCode);
						tradeBeanserbe.setType(0);
						tradeBeanserbe.setBnum(1);// 优化一定是1套
						tradeBeanserbe.setTnum(1);// 优化一定是1套
						tradeBeanserbe.setPnum(0);
						tradeBeanserbe.setOflag(0);
						tradeBeanserbe.setPayType(0);
						toPay(tradeBeanserbe);
					}
				});
	}

	/**
	 * On a background thread, uploads the codes with postJjyh and then checks login, both in
	 * sequence; the handler post then reads the upload result on the UI thread.
	 */
	private void toPay(TradeBean tradeBean) {
		// An earlier upload still running is interrupted and replaced, so its posted result fails
		// the self check below.
		if (checkLoginThread != null && checkLoginThread.isAlive()) {
			checkLoginThread.interrupt();
			checkLoginThread = null;
		}
		progressDialog = BaseProgressDialog.getLoadingProgressDialog(this,
				"方案上传中...");
		checkLoginThread = new Thread(new Runnable() {
			@Override
			public void run() {
				NetDataBean netBean2 = ProjectProtocal.getInstance().postJjyh(
						tradeBean.getCodes(), tradeBean.getGid(),
						optimizeType, oldCode, tradeBean.getType());
				final NetDataBean netBean3 = UserProtocal.getInstance()
						.checkLogin(preferences);
				final Thread self = Thread.currentThread();

				handler.post(new Runnable() {
					@Override
					public void run() {
						if (self != checkLoginThread) {
							return;
						}
						if (netBean2.getCode() == 0) {
							progressDialog.dismiss();
							// Each setter reads the value attribute of the element with the given
							// id; getFilesName gives "" when one is missing, and "source" is
							// parsed as an int.
							Document yyhd = getFilesDoc(netBean2.getData());
							tradeBean.setJjyh(true);
							tradeBean.setCodes(getFilesName(yyhd, "codes"));
							LogUtils.d("bet", "getFilesName(yyhd)   :   "+getFilesName(yyhd, "codes").toString());
							tradeBean.setGgname(getFilesName(yyhd, "ggname"));
							tradeBean.setGgtype(getFilesName(yyhd, "ggtype"));
							tradeBean.setRand(getFilesName(yyhd, "rand"));
							tradeBean.setSource(Integer
									.parseInt(getFilesName(yyhd, "source")));
							tradeBean.setInitems(getFilesName(yyhd, "initems"));
							tradeBean.setItems(getFilesName(yyhd, "items"));
							tradeBean.setExpect(getFilesName(yyhd, "expect"));
							Intent intent;
							// Logged in opens PayActivity; otherwise UserLogin opens, with
							// PayActivity recorded as XClass on the bean.
							if (netBean3.getCode() == 0) {
								intent = new Intent(context, PayActivity.class);
							} else {
								intent = new Intent(context, UserLogin.class);
								tradeBean.setXClass(PayActivity.class);
							}
							intent.putExtra("key_trade", tradeBean);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							progressDialog.dismiss();
							Toast.makeText(BonusOptimzeActivity.this, "上传优化方案失败，请尝试重新优化！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
		checkLoginThread.start();
	}

	/**
	 * Like toPay but with no login check, going to CreateHMActivity; it uses uploadThread and
	 * dismisses the dialog before looking at the result code.
	 */
	private void toHMPay(TradeBean tradeBean) {
		if (uploadThread != null && uploadThread.isAlive()) {
			uploadThread.interrupt();
			uploadThread = null;
		}
		progressDialog = BaseProgressDialog.getLoadingProgressDialog(this,
				"方案上传中...");
		uploadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				final NetDataBean netBean = ProjectProtocal.getInstance()
						.postJjyh(tradeBean.getCodes(), tradeBean.getGid(),
								optimizeType, oldCode, tradeBean.getType());
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();						
						if (netBean.getCode() == 0) {
							Document yyhd = getFilesDoc(netBean.getData());
							tradeBean.setJjyh(true);
							tradeBean.setCodes(getFilesName(yyhd, "codes"));
							LogUtils.d("bet", "getFilesName(yyhd)   :   "+getFilesName(yyhd, "codes").toString());
							tradeBean.setGgname(getFilesName(yyhd, "ggname"));
							tradeBean.setGgtype(getFilesName(yyhd, "ggtype"));
							tradeBean.setRand(getFilesName(yyhd, "rand"));
							tradeBean.setSource(Integer
									.parseInt(getFilesName(yyhd, "source")));
							tradeBean.setInitems(getFilesName(yyhd, "initems"));
							tradeBean.setItems(getFilesName(yyhd, "items"));
							tradeBean.setExpect(getFilesName(yyhd, "expect"));
							Intent intent = new Intent(context, CreateHMActivity.class);
							intent.putExtra("key_trade", tradeBean);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							Toast.makeText(BonusOptimzeActivity.this, "上传优化方案失败，请尝试重新优化！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
		uploadThread.start();
	}

	/**
	 * Prefills the budget with the multiple times 2 (multiple 5 gives "10", cursor at the end),
	 * then builds the adapter and the single-thread executor, so reloads queue instead of
	 * overlapping.
	 */
	private void loadData() {
		buyget_edit.setText(String.valueOf(tradeBean.getMuli() * 2));
		buyget_edit.setSelection(String.valueOf(tradeBean.getMuli() * 2)
				.length());
		buymoneywatcher = new BuyMoneyWatcher();
		buyget_edit.addTextChangedListener(buymoneywatcher);
		jjyhlist = new ArrayList<JjyhBean>();
		YouHuaAdapter = new YouHuaAdapter(context, getLayoutInflater(),
				jjyhlist);
		match_list.setAdapter(YouHuaAdapter);
		((FbYouHuaListView) match_list).setOnHeightExceedCallBack(this);
		executor = Executors.newSingleThreadExecutor(Executors
				.defaultThreadFactory());
		if (loadDataThread != null && loadDataThread.isAlive()) {
			loadDataThread.interrupt();
			loadDataThread = null;
		}
		loadDataThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The request carries pid, codes, multiple, optimizeType and pnum; the reply's
					// data must be a JSONObject with "result" and "match".
					NetDataBean bean = ProjectProtocal.getInstance().getJjyh(
							tradeBean.getPid(), tradeBean.getCodes(),
							tradeBean.getMuli(), optimizeType,
							tradeBean.getPnum());
					JSONObject data = (JSONObject) bean.getData();
					Object result = data.get("result");
					Object match = data.get("match");
					jjyhlist = getResults(result, match);
					handler.post(new Runnable() {
						@Override
						public void run() {
							fastDismissMProgressDialog();
							YouHuaAdapter.refresh();
						}
					});
				} catch (Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							fastDismissMProgressDialog();
							Toast.makeText(BonusOptimzeActivity.this, "数据获取失败，请重试！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		loadDataThread.setName("loadDataThread");
		executor.execute(loadDataThread);
	}

	/**
	 * Builds a map from match name to a label of at most three characters, then one JjyhBean per
	 * result entry; a lone object is wrapped in an array. Each desc such as "a=x,b=y" becomes
	 * [label, value] pairs, with a null label for an unknown name. An exception stops parsing and
	 * returns the rows read so far.
	 */
	private ArrayList<JjyhBean> getResults(Object obj, Object match) {
		ArrayList<JjyhBean> list = new ArrayList<JjyhBean>();
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			JSONArray matchArray;
			if (match instanceof JSONObject) {
				matchArray = new JSONArray();
				matchArray.put(match);
			} else {
				matchArray = (JSONArray) match;
			}
			int matchLen = matchArray.length();
			for (int i = 0; i < matchLen; i++) {
				JSONObject json = matchArray.getJSONObject(i);
				String name = json.getString("name");
				String hn = json.getString("hn");
				// E.g. a five-character hn keeps only its first three characters.
				if (hn.length() > 3) {
					hn = hn.substring(0, 3);
				}
				map.put(name, hn);
			}
			JSONArray resultArray;
			if (obj instanceof JSONObject) {
				resultArray = new JSONArray();
				resultArray.put(obj);
			} else {
				resultArray = (JSONArray) obj;
			}
			int resultLen = resultArray.length();
			for (int i = 0; i < resultLen; i++) {
				JSONObject json = resultArray.getJSONObject(i);
				JjyhBean bean = new JjyhBean();
				bean.setSeqno(json.getString("seqno"));
				bean.setDesc(json.getString("desc"));
				bean.setCode(json.getString("code"));
				bean.setBonus(json.getDouble("bonus"));
				bean.setMuli(json.getInt("muli"));
				bean.setTbonus(json.getDouble("tbonus"));
				String desc = bean.getDesc();
				String[] descs = SplitUtil.split(desc, ",");
				ArrayList<String[]> items = new ArrayList<String[]>();
				for (String s : descs) {
					String[] kv = SplitUtil.split(s, "=");
					String[] item = new String[] { map.get(kv[0]), kv[1] };
					items.add(item);
				}
				bean.setItems(items);
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Disables the chosen tab, enables the others, moves the arrow to tabWidth * i, updates the
	 * description and optimizeType, then reloads with a progress dialog.
	 */
	private void switchYouhuaType(View v) {
		for (int i = 0; i < youhua_type.length; i++) {
			if (v.getId() == youhua_type[i]) {
				swap(tabWidth * i);
				v.setEnabled(false);
				optimize_desc.setText(getString(youhua_desc[i]));
				optimizeType = i;
			} else {
				findViewById(youhua_type[i]).setEnabled(true);
			}
		}
		if (loadDataThread != null && loadDataThread.isAlive()) {
			loadDataThread.interrupt();
			loadDataThread = null;
		}
		this.showMProgressDialog("数据获取中...");
		executor.execute(loadDataThread);
	}

	/**
	 * Shows Yhlist, its own copy of jjyhlist taken in refresh; getCount returns the size stored
	 * there, so rows appear only after refresh.
	 */
	public class YouHuaAdapter extends BaseAdapter {
		private boolean heightExceeded = false;
		private Context context;
		LayoutInflater inflater;
		List<JjyhBean> Yhlist;
		int size;
		private InputMethodManager manager;
		View zuheView;

		public YouHuaAdapter(Context paramContext, LayoutInflater inflater,
				List<JjyhBean> list) {
			this.context = paramContext;
			this.inflater = inflater;
			manager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		/**
		 * Called through handler posts on the UI thread; it copies, notifies the list, then
		 * recomputes totals with refresh_list.
		 */
		public void refresh() {
			if (Yhlist == null) {
				Yhlist = new ArrayList<JjyhBean>();
			}
			Yhlist.clear();
			Yhlist.addAll(jjyhlist);
			size = Yhlist.size();
			notifyDataSetChanged();
			refresh_list();
		}

		/**
		 * Notifies only on the first call; later calls do nothing.
		 */
		public final void markHeightExceeded() {
			if (!heightExceeded) {
				heightExceeded = true;
				notifyDataSetChanged();
			}
		}

		public int getCount() {
			return size;
		}

		public Object getItem(int pos) {
			return Yhlist.get(pos);
		}

		public long getItemId(int id) {
			return id;
		}

		/**
		 * A new row view gets one label pair per item of the bean shown when it was created, and a
		 * recycled view keeps that layout.
		 */
		public View getView(int pos, View convertView, ViewGroup parent) {
			final JjyhBean bean = (JjyhBean) getItem(pos);
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.football_youhua_item,
						parent, false);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.zhuhe_container);
				holder.zuhe = new TextView[bean.getItems().size()][2];
				for (int i = 0; i < bean.getItems().size(); i++) {
					zuheView = inflater.inflate(R.layout.item_optimize_zhuhe,
							null);
					holder.layout.addView(zuheView);
					holder.zuhe[i][0] = (TextView) zuheView.findViewById(R.id.tn);
					holder.zuhe[i][1] = (TextView) zuheView.findViewById(R.id.sps);
				}
				holder.bonus = (TextView) convertView
						.findViewById(R.id.haploid_bonus);
				holder.muli = (EditText) convertView
						.findViewById(R.id.multiple);
				// The multiple field's tag tracks the current position and is reset when the view
				// is reused.
				holder.muli.setTag(Integer.valueOf(pos));
				holder.lineView = convertView.findViewById(R.id.line);
				holder.tbonus = (TextView) convertView
						.findViewById(R.id.bonus);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.muli.setTag(Integer.valueOf(pos));
			}
			// Item [0] is the match label; item [1] is shown through getBetInfo.
			for (int i = 0; i < bean.getItems().size(); i++) {
				holder.zuhe[i][0].setText(bean.getItems().get(i)[0]);
				holder.zuhe[i][1].setText(getBetInfo(bean.getItems().get(i)[1]));
			}
			holder.bonus.setText(bean.getBonus() + "");
			holder.muli.setImeOptions(EditorInfo.IME_ACTION_DONE); // 软键盘显示完成按钮
			holder.muli
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							boolean handled = false;
							if (actionId == EditorInfo.IME_ACTION_DONE
									|| (null != event && KeyEvent.KEYCODE_ENTER == event
											.getKeyCode())) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										holder.muli.getWindowToken(), 0);
								handled = true;
							}
							return handled;
						}
					});
			// The old watcher is removed so a recycled field updates only the bean now bound; the
			// new one is added before setText, so binding fires afterTextChanged.
			if (holder.watcher != null) {
				holder.muli.removeTextChangedListener(holder.watcher);
			}
			holder.watcher = new MuliWatcher(holder, bean, pos);
			holder.muli.addTextChangedListener(holder.watcher);
			holder.muli.setText(bean.getMuli() + "");
			holder.tbonus.setText(bean.getTbonus() + "");
			return convertView;
		}

		public class ViewHolder {
			LinearLayout layout;
			TextView zuhe[][];
			TextView bonus;
			EditText muli;
			TextView tbonus;
			View lineView;
			TextWatcher watcher;
		}
	}

	/**
	 * Parses one row's multiple, writes it to the bean and the row subtotal, then recomputes
	 * totals through refresh_list.
	 */
	class MuliWatcher implements TextWatcher {
		private boolean updating = false;
		JjyhBean bean;
		YouHuaAdapter.ViewHolder holder;
		int pos;

		public MuliWatcher(YouHuaAdapter.ViewHolder holder, JjyhBean bean, int pos) {
			this.holder = holder;
			this.bean = bean;
			this.pos = pos;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// updating blocks re-entry from the setText below, and nothing runs while jjyhlist is
			// empty.
			if (!updating && !loadDataThread.isAlive()
					&& jjyhlist.size() > 0) {
				Log.i("afterTextChanged", s + "");
				String str = s.toString();
				// Empty, negative and unparsable input all give 0; "05" gives 5 and "-3" gives 0,
				// and the field is rewritten to that number unless it was empty.
				str = "".equals(s.toString()) ? "0" : str;
				int muli = 0;
				try {
					muli = Integer.parseInt(str);
					muli = muli < 0 ? 0 : muli;
				} catch (Exception e) {

				}
				updating = true;
				int i = holder.muli.getSelectionStart();
				if (!"".equals(s.toString())) {
					holder.muli.setText(muli + "");
				}
				// Keeps the cursor within the rewritten text's length.
				holder.muli.setSelection(Math.min(i, holder.muli.getText().length()));
				updating = false;
				bean.setMuli(muli);
				DecimalFormat formater = new DecimalFormat("##0.00");
				// Row subtotal is multiple times unit bonus, e.g. 3 × 2.15 shows "6.45".
				holder.tbonus.setText(formater.format((muli * bean.getBonus())));
				refresh_list();
			}
		}
	}

	/**
	 * Checks the budget in yuan, stores half of it as the trade multiple, then reloads the rows.
	 */
	class BuyMoneyWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			bln = true;
			int mc = 0;
			// With an empty field the multiple is kept and the data is loaded again. If the text
			// can't be parsed, nothing is changed.
			if (!TextUtils.isEmpty(s)) {
				try {
					mc = Integer.parseInt(s.toString());
					// With minMuli 5, anything under 10 is rejected; over 100000 the field is
					// rewritten to 100000, which fires this watcher again; an odd amount opens a
					// dialog; 20 sets multiple 10.
					if (mc < (minMuli * 2)) {
						Toast.makeText(getApplicationContext(), "最小输入"+(minMuli * 2)+"元",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(), "请输入有效金额",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (mc > maxMoney) {
					buyget_edit.setText(maxMoney + "");
					buyget_edit.setSelection(buyget_edit.getText().length());
					Toast.makeText(getApplicationContext(), "最大购买"+maxMoney+"元",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (mc % 2 != 0) {
					showXCDialog("输入计划购买的金额必须是偶数");
					return;
				}
				tradeBean.setMuli(mc / 2);
			}
			bln = false;
			if (loadDataThread != null && loadDataThread.isAlive()) {
				loadDataThread.interrupt();
				loadDataThread = null;
			}
			executor.execute(loadDataThread);
		}
	}

	@Override
	public void onHeightExceedCallBack() {
		YouHuaAdapter.markHeightExceeded();
	}

	/**
	 * Casts the reply to a String and parses it with Jsoup; returns null on any failure.
	 */
	private Document getFilesDoc(Object obj) {
		Document doc = null;
		try {
			String paString = (String) obj;
			doc = Jsoup.parse(paString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * Returns the element's value attribute, or "" on any exception, including a null document or
	 * a missing id.
	 */
	private String getFilesName(Document doc, String objId) {
		String result = "";
		try {
			result = doc.getElementById(objId).attr("value");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Rewrites "TYPE(items)odds" into readable text: "SPF(3)1.50" splits into "SPF(3" and "1.50",
	 * then "SPF" and "3", and gives "胜1.50". Input without exactly one ")" and one "(" is returned
	 * unchanged.
	 */
	private String getBetInfo(String oldBetInfo) {
		String[] mStrs = oldBetInfo.split("\\)");
		if (mStrs.length == 2) {
			String spValue = mStrs[1]; // 赔率
			String[] betInfos = mStrs[0].split("\\(");
			if (betInfos.length == 2) {
				String matchType = betInfos[0]; // 玩法
				String matchItem = betInfos[1]; // 竞猜
				if (matchType.equals("SPF")) {
					matchItem = matchItem.replace("0", "负").replace("1", "平").replace("3", "胜");
				} else if (matchType.equals("RSPF")) {
					matchItem = matchItem.replace("0", "让负").replace("1", "让平").replace("3", "让胜");
				} else if (matchType.equals("BQC")) {
					matchItem = matchItem.replace("0", "负").replace("1", "平").replace("3", "胜");
				} else if (matchType.equals("JQS")) {
					matchItem = matchItem.replace("7", "7+");
				} else if (matchType.equals("CBF")) {
					matchItem = matchItem.replace("9:0", "胜其他").replace("0:9", "负其他")
							.replace("9:9", "平其他");
				}
				oldBetInfo = matchItem + spValue;
			}
		}
		return oldBetInfo;
	}

	/**
	 * Share button: builds a bean with multiple 1, money mulis * 2, the original pid, fflag 1 and
	 * type 1, and passes it to toTj.
	 */
	private void goToTj() {
		final TradeBean tradeBean1 = new TradeBean();
		tradeBean1.setMuli(1);
		tradeBean1.setMoney(mulis * 2);
		tradeBean1.setZhushu(mulis);
		LogUtils.d("bet", "castCode : "+castCode);
		castCode.replace(">", "&gt;");
		LogUtils.d("bet", "castCode -- new: "+castCode);
		tradeBean1.setCodes(castCode);
		tradeBean1.setGid(tradeBean.getGid());
		tradeBean1.setPid(tradeBean.getPid());
		tradeBean1.setFflag(1);
		tradeBean1.setType(1);
		toTj(tradeBean1);
	}

	/**
	 * Checks login first, then uploads with postJjyhNew, and parses the reply as toPay does. It
	 * reuses checkLoginThread, so starting it cancels a pending toPay result, and the other way
	 * round.
	 */
	private void toTj(TradeBean tradeBean) {
		if (checkLoginThread != null && checkLoginThread.isAlive()) {
			checkLoginThread.interrupt();
			checkLoginThread = null;
		}
		progressDialog = BaseProgressDialog.getLoadingProgressDialog(this,
				"方案上传中...");
		checkLoginThread = new Thread(new Runnable() {
			@Override
			public void run() {
				final NetDataBean netBean1 = UserProtocal.getInstance()
						.checkLogin(preferences);
				final NetDataBean netBean2 = ProjectProtocal.getInstance()
						.postJjyhNew(tradeBean.getCodes(), tradeBean.getGid(),
								optimizeType, oldCode, tradeBean.getType());
				String t = (String) netBean2.getData();
				LogUtils.d("bet", "data : "+t);
				final Thread self = Thread.currentThread();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (self != checkLoginThread) {
							return;
						}
						if (netBean2.getCode() == 0) {
							progressDialog.dismiss();
							LogUtils.d(TAG, "netBean2.getData() : "+netBean2.getData());
							Document yyhd = getFilesDoc(netBean2.getData());
							tradeBean.setJjyh(true);// 设置为true
							LogUtils.d("bet", "getFilesName(yyhd, codes) :  "+getFilesName(yyhd, "codes").toString());
							tradeBean.setCodes(getFilesName(yyhd, "codes"));
							tradeBean.setGgname(getFilesName(yyhd, "ggname"));
							tradeBean.setGgtype(getFilesName(yyhd, "ggtype"));
							tradeBean.setRand(getFilesName(yyhd, "rand"));
							int tempSource = Integer.parseInt(getFilesName(yyhd, "source"));
							tradeBean.setSource(tempSource);
							LogUtils.d("bet", "source : "+tempSource);
							tradeBean.setInitems(getFilesName(yyhd, "initems"));
							tradeBean.setItems(getFilesName(yyhd, "items"));
							tradeBean.setExpect(getFilesName(yyhd, "expect"));
							tradeBean.setFflag(tradeBean.getFflag());
							Intent intent;
							
							// Logged in opens CreateTJActivity; otherwise UserLogin opens with
							// CreateTJActivity recorded as XClass.
							if (netBean1.getCode() == 0) {
								intent = new Intent(context, CreateTJActivity.class);
							} else {
								intent = new Intent(context, UserLogin.class);
								tradeBean.setXClass(CreateTJActivity.class);
							}
							intent.putExtra("key_trade", tradeBean);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							progressDialog.dismiss();
							Toast.makeText(BonusOptimzeActivity.this, "上传优化方案失败，请尝试重新优化！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
		checkLoginThread.start();
	}

	/**
	 * Confirm and group-buy have their own listeners set in initView, so they never reach this
	 * switch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.priority_smooth:
		case R.id.priority_jackpot:
		case R.id.priority_bonus:
			switchYouhuaType(v);
			break;
		case R.id.hemai_and_share_btn:
			goToTj();
			break;
		default:
			break;
		}
	}

	/**
	 * Registered in doMoreOnCreate for "finish_bet_page" and unregistered in onDestroy.
	 */
	private FinishBroadcastReceiver mBroadcastReceiver = new FinishBroadcastReceiver();
}
