/*
 * Runs the quick-recharge screen: it shows the amount passed in and then either lists the user's
 * bound bank cards (when "bnum" is above zero) or shows a form for binding a new card. Server and
 * city-list calls run on short-lived worker threads, and each one hands its result back to the UI
 * thread through the shared handler. A successful bind sends message 1, which reloads the card
 * list so the new card can be chosen. The next button sends the selected card number and the
 * amount to the server, then opens SftSubmitActivity with the order fields the server returns. The
 * receiver is registered for the "sft_recharge_success" action once, on the first onResume.
 */
package com.prirara.activity.recharge.sft;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.base.BaseActivity;
import com.prirara.bean.BankBean;
import com.prirara.bean.NetDataBean;
import com.prirara.config.BizTypeUtil;
import com.prirara.config.SystemConfig;
import com.prirara.constant.GameContains;
import com.prirara.net.newtransaction.LoginInterface;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.receiver.FinishBroadcastReceiver;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.PublicMethod;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description:快捷充值：选择已绑定银行卡或绑定新卡后发起充值
 * 
 */
public class SftMainActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backBtn;
	private TextView titleTv;
	private LinearLayout tipLl;
	private TextView cancelTipTv;
	private TextView balanceTv;
	private TextView rechargeTv;
	private Button nextBtn;

	private LinearLayout hasCardLl;
	private Spinner cardSp;

	private LinearLayout newCardLl;
	private Spinner bankSp, provinceSp, citySp;
	private Button bindNextBtn;
	// 银行卡输入框
	private EditText cardNoEt;
	// 持卡人姓名
	private EditText cardNameEt;
	private TextView bankCreditTv;
	ArrayAdapter<String> adapter;
	private String bankName;
	private String provName;
	private String cityName;
	private String cardNum;
	/**
	 * Bound-card count from the "bnum" extra; loadData takes the card-list path when it is above
	 * zero, and the bind-form path for zero or a missing extra.
	 */
	private int bnum;// 用户是否绑卡
	/**
	 * Read from the "money" extra, shown with two decimals, and sent to the server as a string
	 * when recharging.
	 */
	private float rechargeMoney;
	/**
	 * Filled by showBankSpinner in server order, so index i here matches position i in cardSp.
	 */
	private List<BankBean> records;

	private ScrollView mainSc;
	public SmoothProgressBar topProgressBar;
	/**
	 * Each field holds the latest worker thread; starting a new request interrupts the old one and
	 * replaces it.
	 */
	Thread bankThread;
	Thread rechargeThread;
	private BroadcastReceiver receiver = new FinishBroadcastReceiver();
	/**
	 * onResume runs on every return to the screen, so this flag keeps the receiver registered only
	 * once.
	 */
	private boolean isReceiverRegistered = false;

	private String[] bankNames = null;
	private String[] provNames = null;
	private String[] cityNames = null;
	private List<String> bankList = null;
	private List<String> provList = null;
	private List<String> cityList = null;

	/**
	 * Maps each province to its city names. The showBindView worker fills it, and changprov reads
	 * it on the UI thread; until it is filled, changprov does nothing.
	 */
	HashMap<String, List<String>> map = new HashMap<String, List<String>>();
	private String balance = "--";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sft_main);
		// initParams must run first, because initView formats rechargeMoney and initBindView reads
		// bankNames[0] and provNames[0].
		initParams();
		initView();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registBroadcast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/**快速关闭对话框*/
		fastDismissMProgressDialog();
		// Pairs with the single registration done by registBroadcast.
		unregisterReceiver(receiver);
	}

	/**
	 * The flag is set before registering and is never reset, so later calls return at once.
	 */
	private void registBroadcast() {
		if (isReceiverRegistered) {
			return;
		}
		isReceiverRegistered = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sft_recharge_success");
		registerReceiver(receiver, intentFilter);

	}

	private void initParams() {
		Intent intent = getIntent();
		if (intent != null) {
			records = new ArrayList<BankBean>();
			// getExtras() is dereferenced directly, so this screen must be started with an extras
			// bundle.
			rechargeMoney = this.getIntent().getExtras().getFloat("money");
			bnum = this.getIntent().getIntExtra("bnum", 0);
			// Each list is copied into a parallel array so that a spinner position can be turned
			// back into a name by index.
			bankList = GameContains.getList(GameContains.bankTypeMap);
			bankNames = new String[bankList.size()];
			bankNames = bankList.toArray(bankNames);
			provList = GameContains.getProvinceList();
			provNames = new String[provList.size()];
			provNames = provList.toArray(provNames);
		}
	}

	private void initView() {
		topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
		mainSc = (ScrollView) findViewById(R.id.id_sc_main);
		mainSc.setVisibility(View.GONE);
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		titleTv = (TextView) findViewById(R.id.header_title);
		tipLl = (LinearLayout) findViewById(R.id.ll_tip);
		cancelTipTv = (TextView) findViewById(R.id.tv_cancel_tip);
		nextBtn = (Button) findViewById(R.id.btn_next);
		rechargeTv = (TextView) findViewById(R.id.tv_recharge_money);
		// The pattern always shows two decimals: 50.5 becomes "50.50" and 0.5 becomes "0.50".
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		rechargeTv.setText(decimalFormat.format(rechargeMoney) + "元");
		balanceTv = (TextView) findViewById(R.id.tv_balance);
		bankCreditTv = (TextView) findViewById(R.id.tv_sft_bank);
		bankCreditTv.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		cancelTipTv.setOnClickListener(this);
		titleTv.setText(R.string.recharge_title_sft);
		initBindView();
		initCardView();

	}

	private void loadData() {
		if (bnum > 0) {
			// 加载已绑定银行卡信息
			showBankSpinner();
		} else {
			// 未绑定银行卡，显示绑卡界面
			showBindView();
		}
	}

	private void initCardView() {
		// 有卡界面
		hasCardLl = (LinearLayout) findViewById(R.id.id_ll_has_card);
		cardSp = (Spinner) findViewById(R.id.id_sp_card);
	}

	private void initBindView() {
		// 新卡模式
		newCardLl = (LinearLayout) findViewById(R.id.id_ll_new_card);
		cardNoEt = (EditText) findViewById(R.id.id_et_card_no);
		cardNameEt = (EditText) findViewById(R.id.id_et_card_name);

		bankSp = (Spinner) findViewById(R.id.id_sp_bank);
		provinceSp = (Spinner) findViewById(R.id.id_sp_pro);
		citySp = (Spinner) findViewById(R.id.id_sp_city);
		bindNextBtn = (Button) findViewById(R.id.id_btn_next_new);

		PublicMethod.bankCardInput(cardNoEt);
		bindNextBtn.setOnClickListener(this);
		// bankName holds the bank's integer key from bankTypeMap as a string, not its display
		// name. It defaults to the first entry so a value exists before the user picks anything.
		bankName = GameContains.getIntKey(GameContains.bankTypeMap, bankNames[0]) + "";
		adapter = new ArrayAdapter<String>(SftMainActivity.this, android.R.layout.simple_spinner_item, bankList);
		adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
		bankSp.setAdapter(adapter);
		bankSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				bankName = GameContains.getIntKey(GameContains.bankTypeMap, bankNames[position]) + "";
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Defaults to the first province, matching the spinner's initial position 0.
		provName = provNames[0];
		adapter = new ArrayAdapter<String>(SftMainActivity.this, android.R.layout.simple_spinner_item, provList);
		adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
		provinceSp.setAdapter(adapter);
		provinceSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				provName = provNames[position];
				changprov(provNames[position]);
			}

			// Rebuilds the city spinner for the chosen province and sets a new listener that
			// stores the picked city. cityName stays null until that listener fires, and bindBank
			// rejects a null city.
			private void changprov(String key) {
				// The province listener can fire before the city data arrives; showBindView calls
				// it again once the map is filled.
				if (!(map.isEmpty())) {
					cityList = map.get(key);
					cityNames = new String[cityList.size()];
					cityNames = cityList.toArray(cityNames);
					adapter = new ArrayAdapter<String>(SftMainActivity.this, android.R.layout.simple_spinner_item, cityList);
					adapter.setDropDownViewResource(R.layout.myspinner_dropdown);

					citySp.setAdapter(adapter);
					citySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							cityName = cityNames[position];
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	/**
	 * Loads the bound cards on a worker thread, then on the UI thread hides the progress bar,
	 * shows the main view and picks a branch by response code: 0 fills the card spinner, NOLOGIN
	 * opens the login screen, NODATA switches to the bind form, and any other code shows the
	 * server's description.
	 */
	private void showBankSpinner() {
		// interrupt() only sets a flag, so a request already in flight may still finish and post
		// its result.
		if (bankThread != null && bankThread.isAlive()) {
			bankThread.interrupt();
			bankThread = null;
		}
		bankThread = new Thread(new Runnable() {
			public void run() {
				try {
					final NetDataBean bean = UserProtocal.getInstance().getCompleteBankInfo(preferences);
					// 接收信息后处理
					handler.post(new Runnable() {
						public void run() {
							topProgressBar.setVisibility(View.GONE);
							mainSc.setVisibility(View.VISIBLE);
							if (bean.getCode() == 0) {
								records.clear();
								records.addAll(getRecords(bean.getData()));
								// getRecords returns an empty list both for no cards and for a
								// parse failure, so both cases show the same error.
								if (records.isEmpty()) {
									showXDialog("加载数据发生错误");
									return;
								}

								hasCardLl.setVisibility(View.VISIBLE);
								newCardLl.setVisibility(View.GONE);
								// Preselects the first card, because the spinner starts at
								// position 0.
								cardNum = records.get(0).getBankcardid();
								List<String> cardList = new ArrayList<String>();
								for (BankBean bankBean : records) {
									// Each label is the bank name plus the card's last four
									// digits; a card ending in 5678 becomes "name(5678) ".
									cardList.add(BizTypeUtil.getBankName(bankBean.getCode()) + "("
											+ bankBean.getBankcardid().substring(bankBean.getBankcardid().length() - 4) + ") ");

								}

								adapter = new ArrayAdapter<String>(SftMainActivity.this, android.R.layout.simple_spinner_item, cardList);
								adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
								cardSp.setAdapter(adapter);
								cardSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
										// Safe to index records directly, because cardList was
										// built from records in the same order.
										cardNum = records.get(position).getBankcardid();
									}

									@Override
									public void onNothingSelected(AdapterView<?> arg0) {
									}
								});

							} else if (bean.getCode() == SystemConfig.NOLOGIN) {
								Intent intent = new Intent(context, UserLogin.class);
								// NEW_TASK is set because the launch goes through the context
								// field, not through this activity's own startActivity.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							} else if (bean.getCode() == SystemConfig.NODATA) {
								newCardLl.setVisibility(View.VISIBLE);
								hasCardLl.setVisibility(View.GONE);
								// Starts the city-list load so the bind form can be filled in.
								showBindView();
								showXDialog("请先绑定银行卡后再进行操作！");

							} else {
								showXDialog(bean.getDesc());
							}

						}
					});

				} catch (Exception e) {
					handler.post(new Runnable() {
						public void run() {
							showXDialog("加载数据发生错误");
						}
					});
				}
			}
		});
		bankThread.start();
	}

	/**
	 * Fetches the province-to-city JSON on a worker thread and builds map from it. It then shows
	 * the bind form on the UI thread and re-fires the province listener, so the city spinner is
	 * filled for whichever province is currently selected.
	 */
	private void showBindView() {
		new Thread(new Runnable() {
			public void run() {
				try {
					JSONObject json = LoginInterface.getCity(SftMainActivity.this);
					@SuppressWarnings("unchecked")
					Iterator<String> it = (Iterator<String>) (Iterator) json.keys();
					while (it.hasNext()) {
						String prov = it.next().toString();
						JSONArray cityarray = json.getJSONArray(prov);
						List<String> listvalue = new ArrayList<String>();
						for (int i = 0; i < cityarray.length(); i++) {
							listvalue.add((String) cityarray.get(i));
						}
						map.put(prov, listvalue);
					}
					// If no provinces came back, nothing is posted, so the progress bar stays up
					// and the form stays hidden.
					if (map.size() != 0) {
						handler.post(new Runnable() {
							public void run() {
								topProgressBar.setVisibility(View.GONE);
								mainSc.setVisibility(View.VISIBLE);
								newCardLl.setVisibility(View.VISIBLE);
								hasCardLl.setVisibility(View.GONE);
								int provPos = provinceSp.getSelectedItemPosition();
								// Calling the listener by hand runs changprov now that map holds
								// data; a null view is passed because no row view exists.
								if (provPos >= 0 && provinceSp.getOnItemSelectedListener() != null) {
									provinceSp.getOnItemSelectedListener().onItemSelected(provinceSp, null, provPos, 0);
								}
							}
						});
					}
				} catch (JSONException e) {
					handler.post(new Runnable() {
						public void run() {
							showXDialog("加载数据发生错误");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Checks the fields in a fixed order and shows a toast for the first empty one. Note that the
	 * card-holder check reuses the bank-name message. When every field is filled, a worker calls
	 * the bind API and posts message 1 on success or 2 on failure, with the server's description
	 * as msg.obj.
	 */
	public void bindBank() {
		final String cardNo = cardNoEt.getText().toString();
		final String cardName = cardNameEt.getText().toString();

		if (StringUtil.isEmpty(bankName)) {
			Toast.makeText(this, R.string.please_input_bankname, Toast.LENGTH_LONG).show();
		} else if (StringUtil.isEmpty(cardNo)) {
			Toast.makeText(this, R.string.please_input_bankcardid, Toast.LENGTH_LONG).show();
		} else if (StringUtil.isEmpty(cardName)) {
			Toast.makeText(this, R.string.please_input_bankname, Toast.LENGTH_LONG).show();
		} else if (StringUtil.isEmpty(provName)) {
			Toast.makeText(this, R.string.please_input_bankprov, Toast.LENGTH_LONG).show();
		} else if (StringUtil.isEmpty(cityName)) {
			Toast.makeText(this, R.string.please_input_bankcity, Toast.LENGTH_LONG).show();
		} else {
			if (!StringUtil.isEmpty(bankName) && !StringUtil.isEmpty(cardNo)) {
				new Thread(new Runnable() {
					public void run() {
						JSONObject bindIDjson = LoginInterface.bindBank(SftMainActivity.this, bankName, cardNo, cardName, provName, cityName);
						String code = bindIDjson.optString("code");
						String desc = bindIDjson.optString("desc");
						Message msg = new Message();
						// The code is read with optString and compared as the string "0". A
						// missing code gives an empty string, which counts as failure.
						if (code.equals("0")) {
							msg.what = 1;
							msg.obj = desc;
						} else {
							msg.what = 2;
							msg.obj = desc;
						}
						handler.sendMessage(msg);
					}
				}).start();
			} else {
				Toast.makeText(this, R.string.usercenter_notnull, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Built as a field initializer, so it belongs to the thread that constructs the activity,
	 * which is the UI thread; every post and sendMessage here runs UI code there.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(SftMainActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				// Reloads the bound cards so the newly bound card appears and the card-list view
				// replaces the bind form.
				showBankSpinner();
				break;
			case 2:
				showXDialog((String) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * A card number must be at least 16 characters: a 19-digit number passes and a 15-digit one
	 * gets the toast. On success, the worker's reply is handled on the UI thread, and a code of 0
	 * opens the submit screen.
	 */
	private void toRecharge() {
		if (!StringUtil.isEmpty(cardNum) && cardNum.length() >= 16) {
			showMProgressDialog("银行号码核对中...");
			if (rechargeThread != null && rechargeThread.isAlive()) {
				rechargeThread.interrupt();
				rechargeThread = null;
			}
			rechargeThread = new Thread(new Runnable() {
				public void run() {
					// Float concatenation turns 100f into "100.0", so the server receives the
					// amount in that form.
					final NetDataBean bean = UserProtocal.getInstance().addMoneySft("24", rechargeMoney + "", cardNum, preferences);
					// 接收信息后处理
					handler.post(new Runnable() {
						public void run() {
							fastDismissMProgressDialog();
							if (bean.getCode() == 0) {
								// A code of 0 is assumed to come with a JSONObject payload; any
								// missing field falls to the JSONException branch.
								JSONObject mJson = (JSONObject) bean.getData();
								try {
									String amount = mJson.getString("amount");
									String token = mJson.getString("token");
									String name = mJson.getString("name");
									String cardno = mJson.getString("cardno");
									int type = mJson.getInt("type");

									Bundle bundle = new Bundle();
									bundle.putString("amount", amount);
									bundle.putString("token", token);
									bundle.putString("name", name);
									bundle.putString("cardno", cardno);
									bundle.putInt("type", type);
									Intent intent = new Intent();
									// All the order fields travel in one bundle under
									// "sft_order_info" for SftSubmitActivity.
									intent.putExtra("sft_order_info", bundle);
									intent.setClass(SftMainActivity.this, SftSubmitActivity.class);
									startActivity(intent);
								} catch (JSONException e) {
									showXDialog("数据解析失败！");
								}
							} else {
								showXDialog(bean.getDesc());
							}
						}
					});
				}
			});
			rechargeThread.start();
		} else {
			Toast.makeText(this, "请输入正确的银行卡号！", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("unchecked")
	private List<BankBean> getRecords(Object obj) {
		List<BankBean> list = new ArrayList<BankBean>();
		try {
			JSONArray array;
			if (obj instanceof JSONObject) {
				array = new JSONArray();
				array.put(obj);
			} else {
				array = (JSONArray) obj;
			}
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject json = array.getJSONObject(i);
				BankBean record = new BankBean();
				record.setBankcardid(json.getString("card"));
				record.setCity(json.getString("city"));
				record.setCode(json.getString("code"));
				record.setName(json.getString("name"));
				record.setProv(json.getString("prov"));
				// The record id comes from the "bankid" key, while the card number comes from
				// "card".
				record.setRid(json.getInt("bankid"));
				list.add(record);
			}
		} catch (Exception e) {
			list.clear();
		}

		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			toRecharge();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.tv_cancel_tip:
			// Only hides the tip for this screen; nothing stores the choice.
			tipLl.setVisibility(View.GONE);
			break;
		case R.id.id_btn_next_new:
			bindBank();
			break;
		case R.id.tv_sft_bank:
			startActivity(new Intent(this, SftBankActivity.class));
			break;
		default:
			break;
		}
	}

}
