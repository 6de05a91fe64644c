/*
 * Confirms and pays for a lottery order passed in as a TradeBean under the "key_trade" extra.
 * initView builds the summary and sets needpay for pay types 0 to 6. loadData then fetches the
 * user's balance on a background thread, retrying until it succeeds, and loadHongBao lists the
 * usable red-packet cards. updateNewBalance shares needpay, hongmoney, hongbaopay, usermoney,
 * isHongBao, records and group with those steps, and decides whether the confirm button or the
 * recharge button appears. On confirm, createProject sends the order through the ProjectProtocal
 * call that matches the pay type, then opens a result screen on success.
 */
package com.prirara.activity.createproject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.project.daigou.BDProjectActivity;
import com.prirara.activity.project.daigou.MatchProjectActivity;
import com.prirara.activity.project.daigou.SZCProjectActivity;
import com.prirara.activity.project.daigou.ZCProjectActivity;
import com.prirara.activity.recharge.RechargeActivity;
import com.prirara.activity.recharge.RechargeFragment;
import com.prirara.activity.record.ChaseRecordActivity;
import com.prirara.adapter.CastProjectAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.base.CastCode;
import com.prirara.bean.HongBao;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.TradeBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.BizTypeUtil;
import com.prirara.config.GameConfig;
import com.prirara.config.SystemConfig;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.receiver.FinishBroadcastReceiver;
import com.prirara.ui.dialog.base.BaseProgressDialog;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DateUtil;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.tool.CastCodeUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks from the back, recharge and confirm buttons in onClick; the balance and card
 * views are rebuilt each time updateNewBalance runs.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backBtn;
	private TextView titleTv;
	private CheckBox hongbaoCb;
	private TextView moneyTextView;
	private LinearLayout hongbaoInfoLayout;
	private LinearLayout layout_dingdan_hongbao_content;
	private LinearLayout diffLinearLayout;
	private TextView diffTextView;
	private Button confirmBtn;
	private Button rechargeBtn;
	private RelativeLayout rechargeView;
	private LinearLayout orderInfoLayout;
	private TextView orderInfoTv;
	private ListView codeListView;

	private TextView zhuiHaoNumber;
	/**
	 * Order data read from the "key_trade" extra; every later step reads it, and updateNewBalance
	 * writes the selected card id into it.
	 */
	TradeBean tradeBean;

	/**
	 * Amount this payment needs, set once in initView: money for pay types 0, 3, 5 and 6, bnum +
	 * pnum for type 1, and bnum for types 2 and 4.
	 */
	double needpay = 0.0;
	/**
	 * Amount a card may cover, assigned in loadHongBao from the pay type; no case there assigns it
	 * for pay type 4, so it stays 0.
	 */
	double hongmoney = 0.0;
	/**
	 * Card amount applied to the order: min(card balance, hongmoney) for the selected card, or 0
	 * when cards are off; createProject sends cardId only when this is above 0.
	 */
	double hongbaopay = 0.0;
	/**
	 * Shortfall needpay - hongbaopay - balance, computed in updateNewBalance and handed to
	 * RechargeFragment by addMoney as "paymoney".
	 */
	double diffpay = 0.0;
	/**
	 * Balance string from the user-info response, written by the loader thread and parsed as a
	 * double in updateNewBalance.
	 */
	String usermoney = "";
	/**
	 * Mirrors the card checkbox; loadHongBao also sets it when at least one card is listed.
	 */
	boolean isHongBao = false;
	/**
	 * Background loader started by loadData and interrupted in onDestroy; it exits when it sees an
	 * InterruptedException.
	 */
	Thread userInfoThread;
	/**
	 * Radio group of usable cards, created in loadHongBao after the card list loads; each button
	 * id is a card id.
	 */
	private RadioGroup group;
	/**
	 * Cards parsed from the last successful card-list response, cleared and refilled on each
	 * success.
	 */
	private List<HongBao> records = new ArrayList<HongBao>();
	/**
	 * Also serves as a guard: createProject only submits while this is null, and every completion
	 * path cancels it and sets it back to null.
	 */
	ProgressDialog progressDialog;
	RechargeFragment fragment;
	private SmoothProgressBar smoothProgressBar;
	private FinishBroadcastReceiver mBroadcastReceiver = new FinishBroadcastReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingdan);
		// initParams must run first because initView reads tradeBean on its first lines; initView
		// also sets needpay before the loader's callbacks use it.
		initParams();
		initView();
		loadData();
		// The finish_bet_page receiver is registered here and unregistered in onDestroy.
		// 动态注册广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_bet_page");
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// The loader is interrupted here so it cannot keep retrying after the screen is gone.
		super.onDestroy();
		// 注销广播
		unregisterReceiver(mBroadcastReceiver);
		if (userInfoThread != null) {
			userInfoThread.interrupt();
		}
	}

	private void initParams() {
		// tradeBean is used without a null check from here on, so callers must always supply the
		// "key_trade" extra.
		tradeBean = (TradeBean) getIntent().getSerializableExtra("key_trade");
	}

	/**
	 * Fills the title, summary and amount views from tradeBean.getPayType(), sets needpay, and
	 * wires the listeners; an unknown pay type shows an error and finishes the activity.
	 */
	private void initView() {
		this.smoothProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		titleTv = (TextView) findViewById(R.id.header_title);
		hongbaoCb = (CheckBox) findViewById(R.id.cb_hongbao);
		moneyTextView = (TextView) findViewById(R.id.tv_balance);

		diffLinearLayout = (LinearLayout) findViewById(R.id.dingdan_chae);// 差额
		diffTextView = (TextView) findViewById(R.id.dingdan_user_chae);
		confirmBtn = (Button) findViewById(R.id.btn_confirm);
		confirmBtn.setVisibility(View.GONE);

		rechargeBtn = (Button) findViewById(R.id.btn_recharge);
		rechargeView = (RelativeLayout) findViewById(R.id.rl_recharge);
		orderInfoLayout = (LinearLayout) findViewById(R.id.dingdan_info);
		orderInfoTv = (TextView) findViewById(R.id.tv_order_info);

		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		layout_dingdan_hongbao_content = (LinearLayout) findViewById(R.id.ll_hongbao_content);
		layout_dingdan_hongbao_content.setVisibility(View.GONE);
		hongbaoInfoLayout = (LinearLayout) findViewById(R.id.layout_hongbao_info);
		String titleStr = "";

		// Default title line is the plain game name; pay types 3 and 5 keep it because their cases
		// do not replace it.
		String titleGameInfo = GameConfig.getGameName(tradeBean.getGid());
		// 标题 D 3注1倍(单式)
		String titlePidInfo = "";
		// 第9期
		String msg = "";

		boolean flag = false; // 判断是否时号码 用来处理list 号码显示

		// Example: pay type 1 with bnum 20 and pnum 30 gives needpay 50, and tv_order_prize shows
		// the sum of the two.
		switch (tradeBean.getPayType()) {
			case 0:
				titleStr = "提交确认";
				// D 3注1倍(单式)
				titleGameInfo = GameConfig.getGameName(tradeBean.getGid()) + "("
						+ tradeBean.getZhushu()
						+ "注" + tradeBean.getMuli() + "倍" + addInfo(tradeBean)
						+ ")";
				// 方案总额100元
				titlePidInfo = "第" + tradeBean.getPid() + "期";
				msg = "方案总额" + tradeBean.getMoney() + "元";
				((TextView) findViewById(R.id.tv_order_prize)).setText(tradeBean.getMoney() + "");

				needpay = tradeBean.getMoney();
				flag = true;
				break;
			case 1:
				titleStr = "提交合买";
				// D 3注1倍(单式)
				titleGameInfo = GameConfig.getGameName(tradeBean.getGid()) + "("
						+ tradeBean.getZhushu()
						+ "注" + tradeBean.getMuli() + "倍" + addInfo(tradeBean)
						+ ")";
				// 方案总额100元
				titlePidInfo = "第" + tradeBean.getPid() + "期";
				msg = "方案总额" + tradeBean.getMoney() + "元,认购"
						+ tradeBean.getBnum() + "元,保底"
						+ tradeBean.getPnum() + "元";
				((TextView) findViewById(R.id.tv_order_prize)).setText((tradeBean.getBnum() + tradeBean
						.getPnum()) + "");

				needpay = tradeBean.getBnum()
						+ tradeBean.getPnum();
				flag = true;
				break;
			case 2:
				titleStr = "提交认购";
				titleGameInfo = GameConfig.getGameName(tradeBean.getGid())
						+ "-合买认购";
				((TextView) findViewById(R.id.tv_order_prize)).setText(tradeBean.getBnum() + "");

				needpay = tradeBean.getBnum();
				break;
			case 3:
				titleStr = "提交追号";
				// The period count comes from the comma-separated multiples list, so "1,2,2"
				// counts as 3 periods.
				String[] pids = SplitUtil.split(tradeBean.getMulitys(), ",");
				titlePidInfo = "自第" + tradeBean.getPid() + "期起,追号"
						+ pids.length + "期";
				msg = tradeBean.getZhushu() + "注" + pids.length + "期"
						+ addInfo(tradeBean) + "("
						+ (tradeBean.getZflag() == 0 ? "中奖后追号不停止" : "中奖后追号停止")
						+ ")";
				((TextView) findViewById(R.id.tv_order_prize)).setText(tradeBean.getMoney() + "");

				needpay = tradeBean.getMoney();
				flag = true;
				break;
			case 4:
				titleStr = "提交保底";
				titleGameInfo = GameConfig.getGameName(tradeBean.getGid())
						+ "-事后保底";
				((TextView) findViewById(R.id.tv_order_prize)).setText(tradeBean.getBnum() + "");

				needpay = tradeBean.getBnum();
				break;
			case 5:

				titleStr = "追号确认";

				// Each comma-separated entry in getPeriods() is one period; setLength stores the
				// count for the "共追N期" line written below.
				String[] pidss = SplitUtil.split(tradeBean.getPeriods(), ",");
				setLength(pidss.length);

				StringBuffer s = new StringBuffer();

				List<Integer> principles = new ArrayList<Integer>();

				// 取各期号末三位并升序排列
				for (int i = 0; i < pidss.length; i++) {
					// Takes the last three characters of each period as an int, so "1234015" gives
					// 15; an entry shorter than three characters or with a non-digit ending throws
					// here.
					String substring = pidss[i].substring(pidss[i].length() - 3);
					int principle = Integer.parseInt(substring);
					principles.add(principle);
				}
				// Adjacent-swap sort into ascending order, for example [15, 3, 9] becomes [3, 9,
				// 15] after two passes.
				for (int x = 0; x < principles.size() - 1; x++) {
					for (int y = 1; y < principles.size() - x; y++) {
						if (principles.get(y - 1).compareTo(principles.get(y)) > 0) {
							Integer swap = principles.get(y - 1);
							principles.set(y - 1, principles.get(y));
							principles.set(y, swap);
						}
					}
				}
				zhuiHaoNumber = (TextView) findViewById(R.id.zhui_hao_number);
				zhuiHaoNumber.setVisibility(View.GONE);
				for (int i = 0; i < principles.size(); i++) {
					s = s.append(" " + (String.valueOf(principles.get(i))) + " ");
					if (i % 7 == 0 )
					{
						s = s.append("\n");
					}
				}

				// With zflag 0 this leaves msg as exactly "()", which the check below uses to drop
				// the note.
				msg = "(" + (tradeBean.getZflag() == 0 ? "" : "中奖后追号停止") + ")";
				((TextView) findViewById(R.id.tv_order_prize)).setText(tradeBean.getMoney() + "");

				needpay = tradeBean.getMoney();
				flag = true;

				break;
			case 6:
				titleStr = "追号确认";

				titleGameInfo = GameConfig.getGameName(tradeBean.getGid()) + "-追号确认";
				String[] pidss1 = SplitUtil.split(tradeBean.getPeriods(), ",");
				setLength(pidss1.length);

				zhuiHaoNumber = (TextView) findViewById(R.id.zhui_hao_number);
				zhuiHaoNumber.setVisibility(View.GONE);

				msg = "(" + (tradeBean.getZflag() == 0 ? "" : "中奖后追号停止") + ")";

				((TextView) findViewById(R.id.tv_order_prize)).setText(tradeBean.getMoney() + "");

				needpay = tradeBean.getMoney();
				flag = true;
				break;
			default:
				showXCDialog("参数错误!");
				finish();
				break;
		}


		titleTv.setText(titleStr);

		// For games where isJCZQ, isJCLQ or isZH holds, the period line is cleared, so the view
		// below is hidden.
		if (GameConfig.isJCZQ(tradeBean.getGid()) || GameConfig.isJCLQ(tradeBean.getGid()) || GameConfig.isZH(tradeBean.getGid())) {
			titlePidInfo = "";
		}
		((TextView) findViewById(R.id.tv_order_name)).setText(titleGameInfo);
		if (StringUtil.isNotEmpty(titlePidInfo)) {
			findViewById(R.id.dingdan_type_qimsg).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.dingdan_type_qimsg)).setText(titlePidInfo);
		} else {
			findViewById(R.id.dingdan_type_qimsg).setVisibility(View.GONE);
		}

		TextView orderMsg = (TextView) findViewById(R.id.tv_order_msg);

		// Only pay types 5 and 6 write tv_order_msg; "()" means no stop-on-win note, so only the
		// period count is shown.
		if (tradeBean.getPayType() == 5 || tradeBean.getPayType() == 6) {
			if (msg.equals("()")) {
				orderMsg.setText("共追" + getLength() + "期 ");
			} else {
				orderMsg.setText("共追" + getLength() + "期 " + msg);
			}

		}


		// The code list is filled only when the case set flag and the order is not a
		// bonus-optimized one, and only for the SZC, BD, JCZQ, JCLQ and ZC game families.
		if (flag && !tradeBean.isJjyh()) {
			codeListView = (ListView) findViewById(R.id.dingdan_num_list);
			if (GameConfig.isSZC(tradeBean.getGid())
					|| GameConfig.isBD(tradeBean.getGid())
					|| GameConfig.isJCZQ(tradeBean.getGid())
					|| GameConfig.isJCLQ(tradeBean.getGid())
					|| GameConfig.isZC(tradeBean.getGid())) {
				List<String> codeList = new ArrayList<>();
				// Codes are split on ";" and empty pieces dropped, so "a;;b" yields the two
				// entries "a" and "b".
				String codes[] = SplitUtil.split(tradeBean.getCodes(), ";");
				for (String tmp : codes) {
					if (StringUtil.isNotEmpty(tmp)) {
						codeList.add(tmp);
					}
				}

				CastCode cast = CastCodeUtil.getCastCode(tradeBean.getGid());

				codeListView.setAdapter(new CastProjectAdapter(this,
						codeList, cast));
			}
		}
		rechargeBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);

		if (tradeBean.getPayType() == 5) {

		} else if (tradeBean.getPayType() == 6) {

		}

		// Toggling the checkbox recomputes the split with the balance already loaded;
		// updateNewBalance then reads the checked radio button from group.
		hongbaoCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				isHongBao = isChecked;
				updateNewBalance(usermoney);
			}
		});
	}

	/**
	 * Replaces any running loader with a new thread, which fetches user info and then the card
	 * list.
	 */
	private void loadData() {
		if (userInfoThread != null && userInfoThread.isAlive()) {
			userInfoThread.interrupt();
			userInfoThread = null;
		}
		userInfoThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// 出错后重新请求
				while (true) {
					try {
						// The inner loop polls every 500 ms while the server answers with a
						// non-zero code; it ends only by returning on success or on interrupt.
						while (true) {
							NetDataBean bean = UserProtocal.getInstance()
									.getUserInfo(preferences);
							if (bean.getCode() == 0) {
								JSONObject json = (JSONObject) bean.getData();
								usermoney = json.getString("usermoeny");

								// loadHongBao makes one attempt on this thread; if its response
								// code is non-zero nothing is posted, and the progress bar stays
								// visible.
								loadHongBao();
								return;
							}
							Thread.sleep(500);
						}
					} catch (Exception e) {
						if (e instanceof InterruptedException) {
							return;
						}
						e.printStackTrace();
					}
				}
			}
		});
		userInfoThread.start();
	}

	/**
	 * Runs on the loader thread: it fetches the cards for this game, replaces records, then posts
	 * the UI build to the main thread through handler.
	 */
	private void loadHongBao() throws Exception {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("gid", tradeBean.getGid() + "");

		NetDataBean bean = ProjectProtocal.getInstance()
				.userCardList(datas, preferences);
		if (bean.getCode() == 0) {
			records.clear();
			records.addAll(getRecords(bean.getData()));
			handler.post(new Runnable() {

				@Override
				public void run() {
					// 此时，获取数据成功，停止刷新
					smoothProgressBar.setVisibility(View.GONE);
					// A fresh RadioGroup is built on each successful load and appended to
					// hongbaoInfoLayout.
					group = new RadioGroup(context);
					boolean show = false;
					for (int i = 0; i < records.size(); i++) {
						boolean suc = false;
						HongBao record = records.get(i);
						Date start = DateUtil.parserDateTime(record.getStart());
						Date end = DateUtil.parserDateTime(record.getEnd());
						// Span between each card's start and end with unit argument 1; a span of
						// 10 or more shows the permanent label, otherwise the first ten characters
						// of the end value are shown.
						int diff = com.prirara.util.date.DateUtil.getDiff(end, start, 1);
						// hongmoney is recomputed for every record with the same result, since it
						// depends only on the pay type; case 5 falls into case 6, which assigns
						// the same money value.
						switch (tradeBean.getPayType()) {
							case 0:
								hongmoney = tradeBean.getMoney();
								break;
							case 1:
								// 发起合买时按认购金额计算
								hongmoney = tradeBean.getBnum();
								break;
							case 2:
								// 认购，则跟认购注数相等
								hongmoney = tradeBean.getBnum();
								break;
							case 3:
								// 追号须全额
								hongmoney = tradeBean.getMoney();
								break;
							case 5:

								LogUtils.d(TAG, "hongbao : " + tradeBean.getMoney());
								// 追号须全额
								hongmoney = tradeBean.getMoney();
							case 6:
								// 追号须全额
								hongmoney = tradeBean.getMoney();
								break;
							default:
								break;
						}

						String desc;
						// Type 0 cards are listed for chase orders (pay types 3, 5 and 6) only
						// when their balance covers hongmoney. For all other pay types they are
						// always listed. Example: balance 5 with hongmoney 10 is hidden for type 3
						// but listed for type 0.
						if (record.getType() == 0) {

							if (tradeBean.getPayType() == 3) {
								suc = record.getBalance() >= hongmoney ? true
										: false;
							} else if (tradeBean.getPayType() == 5 || tradeBean.getPayType() == 6) {
								suc = record.getBalance() >= hongmoney ? true
										: false;
							} else {
								suc = true;
							}
							desc = "红包: "
									+ DisplayUtil.getRedString("¥ "
									+ record.getBalance()) + " ("
									+ (diff >= 10 ? "永久有效" : "有效期:"
									+ record.getEnd().substring(0, 10)) + ")";
						} else {
							// Threshold cards are listed only when the pay type is not 3 and max
							// <= hongmoney; for example, max 100 against hongmoney 120 is listed
							// for type 0.
							desc = "满" + record.getMax() + "减"
									+ record.getMoney() + " ("
									+ (diff >= 10 ? "永久有效" : "有效期:"
									+ record.getEnd().substring(0, 10)) + ")";
							if (tradeBean.getPayType() != 3
									&& record.getMax() <= hongmoney) {
								suc = true;
							}
						}
						if (suc) {
							show = true;
							RadioButton radio = new RadioButton(context);
							// Using the card id as the view id lets updateNewBalance match
							// getCheckedRadioButtonId() straight against record.getCardid().
							radio.setId(record.getCardid());
							radio.setText(Html.fromHtml("&nbsp;&nbsp;"
									+ BizTypeUtil.getHongbaoName(record
									.getGid()) + desc));
							radio.setTextColor(ContextCompat.getColor(PayActivity.this, R.color.header_title_yellow));
							radio.setButtonDrawable(R.drawable.mini_ui_check_mark);
							// Only the record at index 0 is pre-checked, so if that record is
							// filtered out no button starts checked and getCheckedRadioButtonId()
							// returns -1.
							if (i == 0) {
								radio.setChecked(true);
							}
							group.addView(radio);
						}
					}
					// Checking the checkbox here fires its listener when the state changes, which
					// also calls updateNewBalance.
					if (show) {
						layout_dingdan_hongbao_content.setVisibility(View.VISIBLE);
						isHongBao = true;
						hongbaoCb.setChecked(true);
					}
					hongbaoInfoLayout.addView(group);
					group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup radioGroup,
													 int checkedId) {
							updateNewBalance(usermoney);
						}
					});
					// Runs even when no card is usable, so the balance and the confirm or recharge
					// choice still appear.
					updateNewBalance(usermoney);
				}
			});
		}
	}

	/**
	 * Returns the extra-bet label only for DLT games whose codes contain ":2:", and an empty
	 * string otherwise.
	 */
	private String addInfo(TradeBean bean) {
		String ret = "";
		if (GameConfig.isDLT(bean.getGid())) {
			if (bean.getCodes().contains(":2:")) {
				ret = "追加";
			}
		}
		return ret;
	}

	/**
	 * Accepts either one JSONObject, wrapped into a one-element array, or a JSONArray. A missing
	 * key or a type mismatch stops parsing and returns the records read so far; data of any other
	 * type yields an empty list.
	 */
	private List<HongBao> getRecords(Object obj) {
		List<HongBao> list = new ArrayList<HongBao>();
		try {
			JSONArray array = null;
			if (obj instanceof JSONObject) {
				array = new JSONArray();
				array.put(obj);
			} else {
				array = (JSONArray) obj;
			}
			for (int i = 0, len = array.length(); i < len; i++) {
				JSONObject json = array.getJSONObject(i);
				HongBao record = new HongBao();
				record.setBalance(json.getDouble("balance"));
				record.setMax(json.getInt("max"));
				record.setMoney(json.getDouble("money"));
				record.setGid(json.getInt("gid"));
				record.setType(json.getInt("type"));
				record.setCardid(json.getInt("cardid"));
				record.setStart(json.getString("start"));
				record.setEnd(json.getString("end"));
				list.add(record);
			}
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 更新余额
	 */
	public void updateNewBalance(String blance) {
		// When cards are on, stores the checked id into tradeBean and sets hongbaopay from the
		// matching record: a card of 30 against hongmoney 50 gives 30, and a card of 80 gives 50.
		// If no record matches, hongbaopay keeps its previous value.
		usermoney = blance;
		if (isHongBao) {
			hongbaoInfoLayout.setVisibility(View.VISIBLE);
			int radioButtonId = group.getCheckedRadioButtonId();
			tradeBean.setCardId(radioButtonId + "");
			for (int i = 0; i < records.size(); i++) {
				HongBao record = records.get(i);
				if (record.getCardid() == radioButtonId) {
					hongbaopay = (record.getBalance() > hongmoney) ? hongmoney
							: record.getBalance();
				}
			}
		} else {
			hongbaoInfoLayout.setVisibility(View.GONE);
			hongbaopay = 0;
		}
		moneyTextView.setText(blance);
		hongbaoCb.setText(Html.fromHtml("使用红包支付"
				+ DisplayUtil.getColorString(hongbaopay + "", "#FF6B46")
				+ "元(保底不能使用红包)"));
		// The embedded recharge area is hidden on every recalculation; addMoney is what shows it.
		rechargeView.setVisibility(View.GONE);
		// Example: needpay 100, hongbaopay 30, balance 50 gives 50 < 70, so diffpay is 20 and
		// recharge replaces confirm. With a balance of 80 instead, confirm appears with 70 paid
		// from the balance and 30 from the card.
		if (Double.parseDouble(blance) < needpay - hongbaopay) {
			diffLinearLayout.setVisibility(View.VISIBLE);
			diffpay = MathUtil.subtract(MathUtil.subtract(needpay, hongbaopay),
					Double.parseDouble(blance));
			diffTextView.setText(diffpay + "");
			rechargeBtn.setVisibility(View.VISIBLE);
			orderInfoLayout.setVisibility(View.GONE);
			confirmBtn.setVisibility(View.GONE);

		} else {
			diffLinearLayout.setVisibility(View.GONE);
			rechargeBtn.setVisibility(View.GONE);
			orderInfoTv.setText(Html.fromHtml("余额支付 <font color='red'> ¥ "
					+ MathUtil.subtract(needpay, hongbaopay) + "</font>  "
					+ (isHongBao ? "  红包支付 <font color='red'> ¥ " + hongbaopay
					+ "</font>" : "")));
			orderInfoLayout.setVisibility(View.VISIBLE);
			confirmBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 提交项目
	 */
	private void createProject() {
		// The null check blocks a second submission while one is in flight. The worker thread
		// builds the parameters for the pay type, calls the matching ProjectProtocal method and
		// posts the result to the main thread. On code 0 it opens a result screen with a new
		// TradeBean holding gid, hid and pay type; otherwise it shows the server's desc.
		if (progressDialog == null) {
			progressDialog = BaseProgressDialog.getLoadingProgressDialog(this);
			progressDialog.setCancelable(false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (tradeBean.getPayType() == 0
							|| tradeBean.getPayType() == 1) {
						// 提交注码
						HashMap<String, String> datas = new HashMap<String, String>();

						// Bonus-optimized orders use a different set of parameter names and are
						// routed by the jjyh flag passed to createProject.
						if (tradeBean.isJjyh()) // 奖金优化
						{
							datas.put("allnum", tradeBean.getTnum() + ""); // 总份数
							datas.put("amoney", tradeBean.getMoney() + ""); // 方案总金额

							datas.put("baodinum", tradeBean.getPnum() + ""); // 保底份数

							datas.put("beishu", tradeBean.getMuli() + ""); // 倍数
							datas.put("buynum", tradeBean.getBnum() + ""); // 认购份数

							if (hongbaopay > 0)
								datas.put("cardId", tradeBean.getCardId() + ""); // 红包

							datas.put("codes", tradeBean.getCodes());
							datas.put("comeFrom", SystemConfig.COMEFROM);
							datas.put("content", tradeBean.getDesc());
							datas.put("endTime", "");
							datas.put("expect", tradeBean.getExpect());// 期号
							datas.put("ggname", tradeBean.getGgname()); // 过关方式
							datas.put("ggtype", tradeBean.getGgtype()); // 过关方式
							datas.put("initems", tradeBean.getInitems() + "");
							datas.put("ishm", tradeBean.getType() + ""); // 是否合买
							datas.put("isshow", tradeBean.getOflag() + "");
							datas.put("items", tradeBean.getItems() + "");
							datas.put("lotid", tradeBean.getGid());
							datas.put("play", "1");
							datas.put("rand", tradeBean.getRand());
							datas.put("source", tradeBean.getSource() + ""); // 来源
							datas.put("tcbili", tradeBean.getWrate() + ""); // 合买提成比例
							datas.put("title", tradeBean.getName()); // 方案名称
						} else {
							datas.put("bnum", tradeBean.getBnum() + "");
							datas.put("codes", tradeBean.getCodes());
							System.out.println("tradeBean.getCodes"
									+ tradeBean.getCodes());

							datas.put("comeFrom", SystemConfig.COMEFROM);
							datas.put("desc", "");
							datas.put("endTime", "");
							datas.put("fflag", tradeBean.getFflag() + "");
							datas.put("gid", tradeBean.getGid());
							datas.put("money", tradeBean.getMoney() + "");
							datas.put("muli", tradeBean.getMuli() + "");
							datas.put("name", tradeBean.getName());
							datas.put("oflag", tradeBean.getOflag() + "");
							datas.put("pid", tradeBean.getPid());

							System.out.println("pid : " + tradeBean.getPid());
							datas.put("play", "1");
							datas.put("pnum", tradeBean.getPnum() + "");
							datas.put("source", SystemConfig.SOURCE + "");

							datas.put("tnum", tradeBean.getTnum() + "");
							datas.put("type", tradeBean.getType() + "");
							datas.put("wrate", tradeBean.getWrate() + "");
							// The card id is sent only when a card amount was actually applied, so
							// a checked box with hongbaopay 0 sends none.
							if (hongbaopay > 0) {
								datas.put("cardId", tradeBean.getCardId() + "");
							}
						}

						LogUtils.d(TAG, "codes"+tradeBean.getCodes());

						try {

							// Logs every parameter key and value before the request.
							for (Iterator<String> iter = datas.keySet().iterator(); iter.hasNext(); ) {
								String key = iter.next();
								DebugLogUtil.e(key + " --> " + datas.get(key));
							}
							final NetDataBean bean = ProjectProtocal
									.getInstance().createProject(
											tradeBean.getGid(), tradeBean.isJjyh(),
											datas, preferences);

							handler.post(new Runnable() {

								@Override
								public void run() {
									try {
										if (bean.getCode() == 0) {
											Intent intent;
											TradeBean trade = new TradeBean();

											trade.setGid(tradeBean.getGid());
											JSONObject json = (JSONObject) bean
													.getData();
											trade.setHid(json
													.getString("projid"));
											trade.setPayType(tradeBean.getPayType());

											// A project id starting with "DG" opens the detail
											// screen for its game family; any other id opens
											// HMProjectActivity.
											if (((JSONObject)bean.getData()).getString("projid").startsWith("DG"))
											{
												if (GameConfig.isJCLQ(tradeBean.getGid()) || GameConfig.isJCZQ(tradeBean.getGid())) {
													intent = new Intent(
															context,
															MatchProjectActivity.class);
												} else if (GameConfig.isBD(tradeBean.getGid())) {
													intent = new Intent(
															context,
															BDProjectActivity.class);
												} else if (GameConfig.isZC(tradeBean.getGid())) {
													intent = new Intent(
															context,
															ZCProjectActivity.class);
												} else if (GameConfig.isSZC(tradeBean.getGid())) {
													intent = new Intent(
															context,
															SZCProjectActivity.class);
												} else {
													intent = new Intent(
															context,
															HMProjectActivity.class);
												}
											}
											else
											{
												intent = new Intent(
														context,
														HMProjectActivity.class);
											}

											intent.putExtra("key_trade",
													trade);

											// Unlike pay types 2, 4, 5 and 6, this path does not
											// call finish after starting the detail screen.
											startActivity(intent);

											progressDialog.cancel();
										} else {
											showXCDialog(bean.getDesc());
											progressDialog.cancel();
										}
										progressDialog = null;
									} catch (Exception e) {
										progressDialog.cancel();
										progressDialog = null;
										showXCDialog("支付失败,发生错误");
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									progressDialog.cancel();
									progressDialog = null;
									showXCDialog("支付失败,发生错误");
								}
							});
							e.printStackTrace();
						}
					} else if (tradeBean.getPayType() == 2) {
						// 认购
						HashMap<String, String> datas = new HashMap<String, String>();
						// Pay type 2 joins an existing project: it sends only the amount, game and
						// project hid, plus the card when one is applied.
						datas.put("bnum", tradeBean.getBnum() + "");
						datas.put("gid", tradeBean.getGid());
						datas.put("hid", tradeBean.getHid());
						if (hongbaopay > 0) {
							datas.put("cardId", tradeBean.getCardId() + "");
						}
						try {
							final NetDataBean bean = ProjectProtocal
									.getInstance().joinProject(datas, preferences);
							handler.post(new Runnable() {

								@Override
								public void run() {
									try {
										progressDialog.cancel();
										if (bean.getCode() == 0) {
											Intent intent = new Intent(context,
													HMProjectActivity.class);
											TradeBean trade = new TradeBean();
											trade.setGid(tradeBean.getGid());
											trade.setHid(tradeBean.getHid());
											trade.setPayType(tradeBean.getPayType());
											intent.putExtra("key_trade",
													trade);
											// FLAG_ACTIVITY_PREVIOUS_IS_TOP is combined with
											// finish() below so this screen is closed once the
											// project view starts.
											intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
											context.startActivity(intent);

											progressDialog.cancel();
											finish();
										} else {
											showXCDialog(bean.getDesc());
											progressDialog.cancel();
										}
										progressDialog = null;
									} catch (Exception e) {
										progressDialog.cancel();
										progressDialog = null;
										showXCDialog("支付失败,发生错误");
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									progressDialog.cancel();
									progressDialog = null;
									showXCDialog("支付失败,发生错误");
								}
							});
							e.printStackTrace();
						}
					} else if (tradeBean.getPayType() == 3) {
						// 旧式追号
						HashMap<String, String> datas = new HashMap<String, String>();
						// Pay type 3 sends the period list and multiples to createChase; the new
						// chase id comes back under "id".
						datas.put("gid", tradeBean.getGid());
						datas.put("zflag", tradeBean.getZflag() + "");
						datas.put("pid", tradeBean.getPeriods());
						datas.put("mulitys", tradeBean.getMulitys());
						datas.put("codes", tradeBean.getCodes());
						datas.put("ischase", "1");
						datas.put("money", tradeBean.getMoney() + "");
						datas.put("source", SystemConfig.SOURCE + "");
						if (hongbaopay > 0) {
							datas.put("cardId", tradeBean.getCardId() + "");
						}
						try {
							final NetDataBean bean = ProjectProtocal
									.getInstance().createChase(datas, preferences);
							handler.post(new Runnable() {

								@Override
								public void run() {
									try {
										if (bean.getCode() == 0) {
											Intent intent = new Intent(context,
													ChaseRecordActivity.class);
											TradeBean trade = new TradeBean();
											trade.setGid(tradeBean.getGid());
											trade.setHid(((JSONObject) bean
													.getData()).getString("id"));
											trade.setPayType(tradeBean.getPayType());
											intent.putExtra("key_trade",
													trade);
											// NEW_TASK with RESET_TASK_IF_NEEDED is used because
											// the start goes through context rather than this
											// activity's own startActivity.
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
											context.startActivity(intent);

											progressDialog.cancel();
										} else {
											showXCDialog(bean.getDesc());
											progressDialog.cancel();
										}
										progressDialog = null;
									} catch (Exception e) {
										progressDialog.cancel();
										progressDialog = null;
										showXCDialog("支付失败,发生错误");
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									progressDialog.cancel();
									progressDialog = null;
									showXCDialog("支付失败,发生错误");
								}
							});
							e.printStackTrace();
						}
					} else if (tradeBean.getPayType() == 5) {
						// 新式追号
						HashMap<String, String> datas = new HashMap<String, String>();
						// Pay type 5 sends the same zflag, money, multiples and periods under both
						// the newer key names and the older ones to createChaseNew.
						datas.put("ZjCut", tradeBean.getZflag() + "");
						datas.put("allmoney", tradeBean.getMoney() + "");
						datas.put("beishulistsuc", tradeBean.getMulitys());
						datas.put("buymode", "1");
						datas.put("codes", tradeBean.getCodes());
						datas.put("expectlistsuc", tradeBean.getPeriods());
						datas.put("gid", tradeBean.getGid());
						datas.put("money", tradeBean.getMoney() + "");
						datas.put("mulitys", tradeBean.getMulitys());
						datas.put("pid", tradeBean.getPeriods());
						datas.put("play", "1");
						datas.put("zflag", tradeBean.getZflag() + "");
						if (hongbaopay > 0) {
							datas.put("cardId", tradeBean.getCardId() + "");
						}
						try {
							final NetDataBean bean = ProjectProtocal
									.getInstance().createChaseNew(datas,
											preferences);
							handler.post(new Runnable() {

								@Override
								public void run() {
									try {
										progressDialog.cancel();
										if (bean.getCode() == 0) {
											Intent intent = new Intent(context,
													ChaseRecordActivity.class);
											TradeBean trade = new TradeBean();
											trade.setGid(tradeBean.getGid());
											trade.setHid(((JSONObject) bean
													.getData()).getString("id"));
											trade.setPayType(tradeBean.getPayType());
											intent.putExtra("key_trade",
													trade);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
											context.startActivity(intent);

											progressDialog.cancel();
											finish();
										} else {
											showXCDialog(bean.getDesc());
											progressDialog.cancel();
										}
										progressDialog = null;
									} catch (Exception e) {
										progressDialog.cancel();
										progressDialog = null;
										showXCDialog("支付失败,发生错误");
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									progressDialog.cancel();
									progressDialog = null;
									showXCDialog("支付失败,发生错误");
								}
							});
							e.printStackTrace();
						}
					} else if (tradeBean.getPayType() == 6) {

						HashMap<String, String> datas = new HashMap<>();
						// Pay type 6 sends the older key set to createChaseNew. Confirm is
						// disabled on success and on either exception path, but not when the
						// server returns an error desc; onClick enables it again.
						datas.put("gid", tradeBean.getGid());
						datas.put("pid", tradeBean.getPeriods());
						datas.put("codes", tradeBean.getCodes());
						datas.put("mulitys", tradeBean.getMulitys());
						datas.put("money", tradeBean.getMoney() + "");
						datas.put("zflag", tradeBean.getZflag() + "");
						datas.put("ischase", "1");
						if (hongbaopay > 0) {
							datas.put("cardId", tradeBean.getCardId() + "");
						}
						try {
							final NetDataBean bean = ProjectProtocal
									.getInstance()
									.createChaseNew(datas, preferences);

							handler.post(new Runnable() {

								@Override
								public void run() {
									try {
										progressDialog.cancel();
										if (bean.getCode() == 0) {
											confirmBtn.setEnabled(false);
											Intent intent = new Intent(context, ChaseRecordActivity.class);
											TradeBean trade = new TradeBean();
											trade.setGid(tradeBean.getGid());
											trade.setHid(((JSONObject) bean.getData()).getString("id"));
											trade.setPayType(tradeBean.getPayType());
											intent.putExtra("key_trade", trade);
											intent.setFlags(
													Intent.FLAG_ACTIVITY_NEW_TASK
															| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
											context.startActivity(intent);

											progressDialog.cancel();
											finish();
										} else {
											showXCDialog(bean.getDesc());
											progressDialog.cancel();
										}
										progressDialog = null;
									} catch (Exception e) {
										progressDialog.cancel();
										progressDialog = null;
										confirmBtn.setEnabled(false);
										showXCDialog("支付失败,发生错误");
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									progressDialog.cancel();
									progressDialog = null;
									confirmBtn.setEnabled(false);
									showXCDialog("支付失败,发生错误");
								}
							});
							e.printStackTrace();
						}
					} else if (tradeBean.getPayType() == 4) {
						// 合买保底
						HashMap<String, String> datas = new HashMap<String, String>();
						// Pay type 4 adds a guarantee amount to an existing project and never
						// sends a card id, matching hongmoney staying 0 for this type.
						datas.put("bnum", tradeBean.getBnum() + "");
						datas.put("gid", tradeBean.getGid());
						datas.put("hid", tradeBean.getHid());
						try {
							final NetDataBean bean = ProjectProtocal
									.getInstance().baodiProject(datas, preferences);
							handler.post(new Runnable() {

								@Override
								public void run() {
									try {
										progressDialog.cancel();
										if (bean.getCode() == 0) {
											Intent intent = new Intent(context,
													HMProjectActivity.class);
											TradeBean trade = new TradeBean();
											trade.setGid(tradeBean.getGid());
											trade.setHid(tradeBean.getHid());
											trade.setPayType(tradeBean.getPayType());
											intent.putExtra("key_trade",
													trade);
											intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

											context.startActivity(intent);

											progressDialog.cancel();
											finish();
										} else {
											showXCDialog(bean.getDesc());
											progressDialog.cancel();
										}
										progressDialog = null;
									} catch (Exception e) {
										progressDialog.cancel();
										progressDialog = null;
										showXCDialog("支付失败,发生错误");
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									progressDialog.cancel();
									progressDialog = null;
									showXCDialog("支付失败,发生错误");
								}
							});
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Embeds a RechargeFragment in rl_recharge, passing diffpay as "paymoney", and swaps the
	 * recharge button for that area.
	 */
	private void addMoney() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragment = new RechargeFragment();
		Bundle bundle = new Bundle();
		bundle.putDouble("paymoney", diffpay);
		fragment.setArguments(bundle);
		fragmentTransaction.add(R.id.rl_recharge, fragment);
		fragmentTransaction.commit();
		rechargeBtn.setVisibility(View.GONE);
		rechargeView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_recharge:
				// Recharging opens RechargeActivity.
				startActivity(new Intent(this, RechargeActivity.class));
				break;
			case R.id.back_btn:
				finish();
				break;
			case R.id.btn_confirm:
				// The purchase starts only from the OK button of the confirmation dialog, which
				// calls createProject.
				showTDialog("是否确认购买");
				// Re-enables confirm, since the pay type 6 paths can leave it disabled.
				confirmBtn.setEnabled(true);
				addOKButtonOnClickListener(new ButtonOnClickListener() {

					@Override
					public void onButtonOnClick() {
						createProject();
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Stores the period count from pay types 5 and 6 for the "共追N期" summary line.
	 */
	private void setLength(int length) {
		this.length = length;
	}

	/**
	 * Period count read by getLength; it stays 0 for pay types other than 5 and 6.
	 */
	private int length = 0;

	private int getLength() {
		return this.length;
	}
}
