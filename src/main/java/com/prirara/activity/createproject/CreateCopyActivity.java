/*
 * Confirms copying an existing scheme: it reads the game, scheme, per-unit amount and multiple
 * from the launching Intent and fixes the order total once. Each onStart first fetches the user's
 * balance, and only when that succeeds fetches the game's red-packet cards. It builds a radio list
 * of the usable cards and calls updateNewBalance, which works out the red-packet deduction and any
 * shortfall. It then shows either the recharge button or the submit button. Submit checks the
 * login, asks for confirmation and posts the copy request, which opens the joint-purchase screen
 * with the returned buy id.
 */
package com.prirara.activity.createproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.recharge.RechargeActivity;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.HongBao;
import com.prirara.bean.TradeBean;
import com.prirara.bean.user.UserBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.BizTypeUtil;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DateUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.PublicMethod;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CreateCopyActivity extends BaseNActivity implements View.OnClickListener {

	private ImageButton backBtn;
	private TextView titleTv;

	private String gameId;
	private String hid;
	private String moneyStr;
	private String mulStr;
	private String cardId;

	private CheckBox hongbaoCb;
	private LinearLayout hongBaoContentView;// 红包视图
	private LinearLayout hongBaoRadioFatherView;// 红包选择单选器父部件
	private RadioGroup hongBaoGroup;// 红包选择单选器
	private TextView moneyTextView;// 用户账户余额
	
	private LinearLayout diffLinearLayout;
	private TextView diffTextView;// 差价

	private LinearLayout orderInfoLayout;
	private TextView orderInfoTv;

	private Button rechargeBtn;
	private Button submitBtn;

	/**
	 * Filled only by the card-list response; updateNewBalance matches the checked radio id against
	 * each record's card id here.
	 */
	private List<HongBao> records = new ArrayList<HongBao>();// 红包记录
	private SmoothProgressBar smoothProgressBar;// 上下加载动画

	/**
	 * Set once in initialization from money times multiple; every balance and red-packet
	 * calculation compares against it.
	 */
	private double needpay = 0;// 该订单需要支付的全部金额
	private double hongmoney = 0;// 可使用的最大红包数
	/**
	 * Red-packet amount applied to this order, recomputed in updateNewBalance; createRec sends
	 * cardId only while this is positive.
	 */
	private double hongbaopay = 0;
	private double diffpay = 0;// 需要进行充值多少钱
	private boolean isHongBao;// 是否使用红包
	private String usermoney = "0";// 用户账户余额

	@Override
	protected boolean onRestoreState(Bundle savedState) {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_create_copy);
	}

	@Override
	protected void findViews() {
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		titleTv = (TextView) findViewById(R.id.header_title);
		smoothProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);

		hongbaoCb = (CheckBox) findViewById(R.id.cb_hongbao);
		hongBaoContentView = (LinearLayout) findViewById(R.id.ll_hongbao_content);
		// Stays hidden unless the card-list response finds at least one usable card.
		hongBaoContentView.setVisibility(View.GONE);

		hongBaoRadioFatherView = (LinearLayout) findViewById(R.id.layout_hongbao_info);

		moneyTextView = (TextView) findViewById(R.id.tv_balance);
		diffLinearLayout = (LinearLayout) findViewById(R.id.dingdan_chae);
		diffTextView = (TextView) findViewById(R.id.dingdan_user_chae);

		orderInfoLayout = (LinearLayout) findViewById(R.id.dingdan_info);
		orderInfoTv = (TextView) findViewById(R.id.tv_order_info);

		rechargeBtn = (Button) findViewById(R.id.btn_recharge);
		submitBtn = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initialization() {
		gameId = getIntent().getStringExtra("game_id");
		hid = getIntent().getStringExtra("hid");
		moneyStr = getIntent().getStringExtra("money");
		mulStr = getIntent().getStringExtra("mul");

		titleTv.setText("提交复制");

		String title = GameConfig.getGameName(gameId) + "(1单" + moneyStr + "元,共" + mulStr + "倍)";

		// Both extras must be integer strings, or parseInt throws NumberFormatException; e.g.
		// money "2" and mul "5" give a total of 10.0.
		needpay = (Integer.parseInt(moneyStr) * Integer.parseInt(mulStr));
		String msg = "方案总额" + needpay + "元";
		((TextView) this.findViewById(R.id.tv_order_prize)).setText(needpay + "");
		((TextView) this.findViewById(R.id.tv_order_name)).setText(title);
		((TextView) this.findViewById(R.id.tv_order_msg)).setText(msg);
	}

	@Override
	protected void bindEvent() {
		backBtn.setOnClickListener(this);

		hongbaoCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking drops the deduction to 0, and the shortfall and buttons are
				// recomputed from the last fetched balance.
				isHongBao = isChecked;
				updateNewBalance(usermoney);
			}
		});

		rechargeBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	@Override
	protected void doMoreInOnCreate() {

	}

	/**
	 * Runs each time the screen becomes visible, so coming back from RechargeActivity refreshes
	 * the balance and card list.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		httpGetUserInfo();
	}
	
	/**
	 * 获取用户信息
	 */
	private void httpGetUserInfo(){
		String iUrl = ProtocolConfig.getUserInfoPath();
		LogUtils.d(TAG, "http请求地址:" + iUrl);

		VolleyRequest iRequest = new VolleyRequest(Method.GET, iUrl, null, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "Http请求成功:" + response);
				fastDismissProgressDialog();

				ResponseResult responRes = new ResponseResult(response);
				if (responRes.isReqCodeSuccess()) {
					UserBean bean = UserBean.getEntity((JSONObject) responRes.getRow());
					// Kept as a string because updateNewBalance both displays it and parses it
					// with Double.parseDouble.
					usermoney =PublicMethod.double2Point(bean.getUsermoeny());
					// The card request is chained here, so cards load only after the balance has
					// arrived; if the info request fails, no card request is made.
					httpGetHongBao();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				smoothProgressBar.setVisibility(View.GONE);
				showShortToast(getString(R.string.network_error));
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
			}
		});
		iRequest.setCookie(appSp.getAppToken());
		VolleyController.getInstance(this).addToQueue(iRequest, TAG);
	}

	private void httpGetHongBao() {
		String iUrl = ProtocolConfig.getUserCardListPath();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gid", gameId);
		LogUtils.i(TAG, "http请求地址:" + iUrl);
		VolleyRequest iRequest = new VolleyRequest(Method.POST, iUrl, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "Http请求成功:" + response);
				smoothProgressBar.setVisibility(View.GONE);
				ResponseResult responRes = new ResponseResult(response);
				if (responRes.isReqCodeSuccess()) {
					// Without a "row" key the old records and radio group are kept, but the
					// balance is still refreshed below.
					if (responRes.getJsonObj().has("row")) {
						records.clear();
						records.addAll(HongBao.getPayRecords(responRes.getRow()));
						// Recreated on every response so that repeated onStart calls do not pile
						// stale radios into one group.
						hongBaoGroup = new RadioGroup(CreateCopyActivity.this);
						
						// 红包数据处理
						boolean show = false;
						for (int i = 0, len = records.size(); i < len; i++) {
							HongBao record = records.get(i);
							boolean flag = false;// 是否可用
							Date start = DateUtil.parserDateTime(record.getStart());
							Date end = DateUtil.parserDateTime(record.getEnd());
							// Entries whose difference value is 10 or more are labelled as
							// permanent; the rest show the first ten characters of the end string.
							int day = DateUtil.getDiff(end, start, 1);
							String desc;
							// Caps the deduction at the order total, so no card can cover more
							// than the order costs.
							hongmoney = needpay;// 每个可以红包，都应该等于总额

							// Type 0 cards are always usable; any other type is usable only if its
							// threshold fits the total, e.g. with a total of 10 a "满20减5" card is
							// skipped.
							if (record.getType() == 0) {// 0表示红包
								flag = true;
								desc = "红包: " + DisplayUtil.getRedString("¥ " + record.getBalance()) + " (" + (day >= 10 ? "永久有效" : "有效期:" + record.getEnd().substring(0, 10)) + ")";
							} else {
								desc = "满" + record.getMax() + "减" + record.getMoney() + " (" + (day >= 10 ? "永久有效" : "有效期:" + record.getEnd().substring(0, 10)) + ")";
								if (record.getMax() <= hongmoney) {
									flag = true;
								}
							}
							if (flag) {
								show = true;
								RadioButton radio = new RadioButton(CreateCopyActivity.this);
								// The card id doubles as the view id, so the checked radio id
								// identifies the chosen card.
								radio.setId(record.getCardid());
								radio.setText(Html.fromHtml("&nbsp;&nbsp;" + BizTypeUtil.getHongbaoName(record.getGid()) + desc));
								radio.setTextColor(ContextCompat.getColor(CreateCopyActivity.this, R.color.header_title_yellow));
								radio.setButtonDrawable(R.drawable.mini_ui_check_mark);
								// Only the first record is pre-checked, and only if it is usable;
								// otherwise nothing is checked and getCheckedRadioButtonId returns
								// -1.
								if (i == 0) {
									radio.setChecked(true);
								}
								hongBaoGroup.addView(radio);
							}
						}// end for
						// 显示红包列表
						if (show) {
							hongBaoContentView.setVisibility(View.VISIBLE);
							isHongBao = true;
							// This fires the checkbox listener only if the box was unchecked,
							// which is why updateNewBalance is also called unconditionally below.
							hongbaoCb.setChecked(true);
						}
						
						// Replaces the group left by an earlier load so that a single list is
						// shown.
						hongBaoRadioFatherView.removeAllViews();
						hongBaoRadioFatherView.addView(hongBaoGroup);
						hongBaoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group, int checkedId) {
								updateNewBalance(usermoney);
							}
						});
					}// end row
					updateNewBalance(usermoney);// 刷新余额
				} else {
					showShortToast("获取红包信息失败！");
				}// end isReqCodeSuccess
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				smoothProgressBar.setVisibility(View.GONE);
				showShortToast(getString(R.string.network_error));
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
			}
		});
		iRequest.setCookie(appSp.getAppToken());
		VolleyController.getInstance(this).addToQueue(iRequest, TAG);
	}
	
	// 检查登录状态
	private void checkLogin() {
		// Cancels any outstanding balance or card requests queued under the same tag before the
		// login check.
		VolleyController.getInstance(this).cancelPendingRequests(TAG);
		String nsname = ProtocolConfig.checkLoginPath();
		LogUtils.d(TAG, "http请求地址:" + nsname);
		VolleyRequest iRequest = new VolleyRequest(Method.GET, nsname, null, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "Http请求成功:" + response);
				ResponseResult responRes = new ResponseResult(response);
				if (responRes.isReqCodeSuccess()) {
					// The copy is sent only after the user confirms this dialog; a failed check
					// opens the login screen instead.
					showTDialog("是否复制该方案?");
					addOKButtonOnClickListener(new ButtonOnClickListener() {
						@Override
						public void onButtonOnClick() {
							createRec(gameId, hid, mulStr);
						}
					});
				} else {
					Intent intent = new Intent(CreateCopyActivity.this, UserLogin.class);
					startActivity(intent);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				showShortToast(VolleyErrorHelper.getMessage(error));
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
			}
		});
		iRequest.setCookie(appSp.getAppToken());
		VolleyController.getInstance(this).addToQueue(iRequest, TAG);
	}
	
	/**
	 * Takes the game id, scheme id and multiple, and sends the card id chosen in updateNewBalance
	 * when a deduction applies.
	 */
	private void createRec(final String gid, String pid, String mul) {
		showProgressDialog("复制推荐中...");
		String iUrl = ProtocolConfig.getCopyRecPath();
		LogUtils.i(TAG, "http请求地址:" + iUrl);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gid", gid);
		params.put("hid", pid);
		params.put("bnum", mul);
		params.put("comFrom", "推荐");
		params.put("source", "9999");
		if (hongbaopay > 0) {
			params.put("cardId", cardId);
		}
		LogUtils.i(TAG, "http请求参数:" + params.toString());

		VolleyRequest iRequest = new VolleyRequest(Method.POST, iUrl, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "Http请求成功:" + response);
				fastDismissProgressDialog();

				ResponseResult responRes = new ResponseResult(response);
				if (responRes.isReqCodeSuccess()) {
					try {
						// Any missing "result" object or "buyid" key throws and lands in the catch
						// below as a parse-error toast.
						String buyId = responRes.getJsonResult().getJSONObject("result").getString("buyid");
						if (StringUtil.isNotEmpty(buyId)) {
							// 进入合买方案界面
							Intent intent = new Intent(CreateCopyActivity.this, HMProjectActivity.class);
							TradeBean tradeBean = new TradeBean();
							tradeBean.setGid(gid);
							tradeBean.setHid(buyId);
							intent.putExtra("key_trade", tradeBean);
							// Starts the joint-purchase screen with the new buy id as its hid.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} else {
							showShortToast("发生未知错误!");
						}
					} catch (Exception e) {
						showShortToast("数据解析异常");
					}
				} else {
					// On a failed result code, the server's description text is shown as is.
					showShortToast(responRes.getDesc());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				fastDismissProgressDialog();
				showShortToast(VolleyErrorHelper.getMessage(error));
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
			}
		});
		iRequest.setCookie(appSp.getAppToken());
		VolleyController.getInstance(this).addToQueue(iRequest, TAG);
	}

	/**
	 * 刷新余额
	 */
	public void updateNewBalance(String blance) {
		// Stores the value passed in, and every caller passes usermoney back in, so the balance
		// text is simply redrawn.
		usermoney = blance;
		moneyTextView.setText(blance);
		
		if (isHongBao) {
			hongBaoRadioFatherView.setVisibility(View.VISIBLE);

			// Reads hongBaoGroup, which exists only after a card-list response containing "row"
			// has been handled.
			int radiobuttonId = hongBaoGroup.getCheckedRadioButtonId();
			cardId = radiobuttonId + "";
			hongbaopay = 0;
			for (int i = 0, len = records.size(); i < len; i++) {
				HongBao record = records.get(i);
				if (record.getCardid() == radiobuttonId) { // 选择红包，则进行判断处理
					// Takes the smaller of the card balance and the order total, e.g. a card worth
					// 15 on a 10 order deducts 10, and a card worth 3 deducts 3.
					hongbaopay = record.getBalance() > hongmoney ? hongmoney : record.getBalance();
				}
			}
		} else {
			hongBaoRadioFatherView.setVisibility(View.GONE);
			hongbaopay = 0;
		}

		// The checkbox label always shows the current deduction, 0 when red packets are off or no
		// card matched.
		hongbaoCb.setText(Html.fromHtml("使用红包支付" + DisplayUtil.getColorString(hongbaopay + "", "#FF6B46") + "元(保底不能使用红包)"));

		// Compares the balance with what remains after the deduction; e.g. total 10, deduction 3,
		// balance 5: 5 < 7 gives a shortfall of 2 and shows the recharge button.
		if (Double.parseDouble(blance) < needpay - hongbaopay) {
			// 如果余额 + 当前的红包数小于 需要支付总额，那么久需要进行充值
			diffLinearLayout.setVisibility(View.VISIBLE); // 差价布局展示
			diffpay = MathUtil.subtract(MathUtil.subtract(needpay, hongbaopay), Double.parseDouble(blance));
			diffTextView.setText(diffpay + "");
			// 显示立即充值按钮/否则显示提存方案
			rechargeBtn.setVisibility(View.VISIBLE);
			orderInfoLayout.setVisibility(View.GONE);
			submitBtn.setVisibility(View.GONE);
		} else {
			diffLinearLayout.setVisibility(View.GONE); // 隐藏差价布局
			rechargeBtn.setVisibility(View.GONE);// 隐藏立即充值按钮

			// With a balance of 8 in the same example, this shows 7 paid from the balance plus 3
			// from the red packet.
			orderInfoTv.setText(Html.fromHtml("余额支付 <font color='red'> ¥ " + MathUtil.subtract(needpay, hongbaopay) + "</font>" + "  "
					+ (isHongBao ? "  红包支付 <font color='red'> ¥ " + hongbaopay + "</font>" : "")));
			orderInfoLayout.setVisibility(View.VISIBLE);// 显示订单信息

			submitBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// The back button, the recharge button and the submit button all route through this one
		// listener.
		switch (view.getId()) {
			case R.id.btn_recharge:
				startActivity(new Intent(this, RechargeActivity.class));
				break;

			case R.id.btn_submit:
				checkLogin();
				break;

			case R.id.back_btn:
				finish();
				break;
			default:
				break;
		}
	}
}
