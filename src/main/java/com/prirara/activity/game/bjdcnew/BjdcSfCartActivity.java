/*
 * Shows the cart of matches picked for a betting game and turns that selection into a trade. The
 * user picks pass types either on a normal grid (several types, one shared multiplier) or a custom
 * grid where each chosen type gets its own multiplier row. Every change of pass type, multiplier,
 * dan or match list calls initMoney, which works out bet count, cost and prize range on a worker
 * thread and posts only the newest result. The goTo* methods then read the shared state
 * (mMatchCode, TYPE_PASS, isCalculateDone, normalMoneyBean) to fill a TradeBean for the pay,
 * joint-buy, recommendation or bonus-optimize screens. onCreate must run initParam, then initView,
 * then loadData, because each step needs objects built by the one before.
 */
package com.prirara.activity.game.bjdcnew;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.createproject.CreateHMActivity;
import com.prirara.activity.createproject.CreateTJActivity;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.activity.game.jczqnew.BonusOptimzeActivity;
import com.prirara.adapter.DiyPassAdapter;
import com.prirara.adapter.MatchCodeAdapter;
import com.prirara.adapter.MatchPassAdapter;
import com.prirara.base.AbstractMatchCode;
import com.prirara.base.BaseActivity;
import com.prirara.bean.DiyPassBean;
import com.prirara.bean.ItemCode;
import com.prirara.bean.Match;
import com.prirara.bean.MatchMoneyBean;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.PassType;
import com.prirara.bean.TradeBean;
import com.prirara.bridge.DanChangeListener;
import com.prirara.bridge.DelMatchCodeListener;
import com.prirara.bridge.MulItemListener;
import com.prirara.bridge.OnInputDoneListener;
import com.prirara.config.GameConfig;
import com.prirara.config.Rules;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.receiver.FinishBroadcastReceiver;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.tool.PassUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BjdcSfCartActivity extends BaseActivity implements View.OnClickListener,DanChangeListener,DelMatchCodeListener
{
	//UI
	private Button						createDgTv;
	private ImageButton					backImg;
	private TextView					jjYhTv, titleTv;

	private TextView					bonusTv, passEt, totalMoneyTv, mulTv;
	
	private ListView					matchCodeLv;

	private View						ruleView, normalPassView, diyPassView, normalMulEtView, passView, closePassView;

	private RadioGroup					radioGroup;
	private CheckBox					normalRmSingleCb;
	private GridView					normalPassGv, diyPassGv;
	private EditText					normalMulEt;
	private ListView					diyPassLv;
	private Button						closePassBtn;

	// 投注
	private Button						addMatchBtn;
	private TextView					payBtn;
	private Button						hmBtn;
	private ProgressBar					bonusPgb;

	// 其他
	private AbstractMatchCode					mMatchCode;
	
	private MatchCodeAdapter			mMatchCodeAdapter;

	private MatchPassAdapter			normalPassAdapter,diyPassAdapter;

	private Thread						checkLoginThread, calculateBonusThread;
	
	/**
	 * Values of TYPE_PASS: the normal grid with one shared multiplier, or custom rows with one
	 * multiplier per pass type.
	 */
	private final int					PASS_NORMAL	= 0, PASS_DIY = 1;

	/**
	 * selectNum caches the selected match count shown on the add-match button; it is refreshed in
	 * onDelMatch after a removal.
	 */
	private int							TYPE_PASS	= PASS_NORMAL, selectNum;

	private DiyPassAdapter				diyListAdapter;

	/**
	 * isCalculateDone is false from the start of each initMoney until the newest worker posts its
	 * result; the goTo* methods refuse to build a trade while it is false.
	 */
	private boolean						isPassViewOpen		= false, isMix = false, isDG = false, isCalculateDone = false;

	/**
	 * Money bean of the last finished normal-pass calculation; goToHM, goToTj, goToPay and
	 * goToBonusOptimize multiply its money by the entered multiplier.
	 */
	private MatchMoneyBean				normalMoneyBean;

	/**
	 * Bit mask of selected grid positions handed to the normal pass adapter; bit n set means
	 * position n is selected.
	 */
	private long						lastPassValue;
	
	private String 						gameId,mPerioid,periodId="";

	/**
	 * Listens for the "finish_bet_page" broadcast; registered in onStart and unregistered in
	 * onDestroy.
	 */
	private FinishBroadcastReceiver mBroadcastReceiver = new FinishBroadcastReceiver();
	private boolean isReceiverRegistered = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bd_cart);
		initParam();
		initView();
		loadData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again each time the activity comes back to the foreground, so the flag
		// keeps the receiver from being registered twice.
		if (isReceiverRegistered) {
			return;
		}
		isReceiverRegistered = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_bet_page");
		registerReceiver(mBroadcastReceiver,intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the single registration made in onStart.
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Reads the selection passed by the calling screen from the bundle under "bjdc_sf_bet_info".
	 * backToBetPager writes it back under the same keys, so the caller can read both in the same
	 * way.
	 */
	private void initParam()
	{
		Intent intent = getIntent();
		if(intent != null)
		{
			Bundle bundle = intent.getBundleExtra("bjdc_sf_bet_info");

			mMatchCode = (AbstractMatchCode) bundle.getSerializable("match_code");

			isDG = bundle.getBoolean("IS_DG");

			gameId = bundle.getString("game_id");
			// Needs mMatchCode and gameId, so it must follow the two reads above.
			selectNum = mMatchCode.selectMatchNum(gameId);

			// Starts without the mix flag; after this only the remove-single checkbox changes it.
			isMix = false;			
			
			mPerioid = bundle.getString("period");
		}
	}

	private void initView()
	{
		backImg = (ImageButton) findViewById(R.id.back_btn);
		titleTv = (TextView) findViewById(R.id.header_title);
		jjYhTv = (TextView) findViewById(R.id.tv_bonus_optimize);
		createDgTv = (Button) findViewById(R.id.tv_create_dg);
		totalMoneyTv = (TextView) findViewById(R.id.tv_total_price);
		bonusTv = (TextView) findViewById(R.id.tv_bonus);
		addMatchBtn = (Button) findViewById(R.id.btn_add_match);
		matchCodeLv = (ListView) findViewById(R.id.lv_match_code);
		ruleView = LayoutInflater.from(this).inflate(R.layout.touzhu_xieyi_checkbox, null);
		matchCodeLv.addFooterView(ruleView);
		passEt = (TextView) findViewById(R.id.tv_pass);
		payBtn = (TextView) findViewById(R.id.btn_tj);
		hmBtn = (Button) findViewById(R.id.btn_hm);
		bonusPgb = (ProgressBar) findViewById(R.id.pgb_loading_bonus);
		normalMulEtView = findViewById(R.id.view_normal_mul);
		mulTv = (TextView) findViewById(R.id.tv_mul);
		passView = findViewById(R.id.view_pass);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		closePassView = findViewById(R.id.view_close_pass_view);
		closePassBtn = (Button) findViewById(R.id.btn_close_pass_view);
		normalPassView = findViewById(R.id.view_normal);
		normalPassGv = (GridView) findViewById(R.id.gv_normal);
		normalMulEt = (EditText) findViewById(R.id.et_normal_mul);
		normalRmSingleCb = (CheckBox) findViewById(R.id.cb_remove_single);
		diyPassView = findViewById(R.id.view_diy);
		diyPassGv = (GridView) findViewById(R.id.gv_diy);
		diyPassLv = (ListView) findViewById(R.id.lv_diy_pass);

		// initViewState checks the normal radio button before bindEvent installs its listener.
		// That first check therefore triggers no refreshView, which would fail because the pass
		// adapters do not exist until initGridView.
		initViewState();
		bindEvent();
		initGridView();
		
	}
	
	/**
	 * Wires every control. The radio group, checkbox and multiplier field all end in initMoney,
	 * directly or through refreshView, so totals follow each edit.
	 */
	private void bindEvent()
	{
		ruleView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString("title", getResources().getString(R.string.title_xieyi));
				bundle.putString("url", Rules.rules.get("yhxy"));
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		// 单选按钮
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId)
			{
				switch (checkId)
				{
					case R.id.radio_normal:

						// Switching to normal shows the shared multiplier field; custom mode hides
						// it because each custom row carries its own multiplier.
						TYPE_PASS = PASS_NORMAL;
						ViewUtil.setViewVisible(true, normalPassView);
						ViewUtil.setViewVisible(false, diyPassView);
						ViewUtil.setViewVisible(true, normalMulEtView);
						break;
					case R.id.radio_diy:

						TYPE_PASS = PASS_DIY;
						ViewUtil.setViewVisible(false, normalPassView);
						ViewUtil.setViewVisible(true, diyPassView);
						ViewUtil.setViewVisible(false, normalMulEtView);
						break;
				}
				
				//如果过关方式改变则重新刷新
				refreshView(TYPE_PASS);

			}
		});

		// 普通过关
		// 选择不包含单关
		normalRmSingleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The mix flag is passed on to getCastCode and blocks bonus optimization.
				isMix = isChecked;
				initMoney(TYPE_PASS);
			}
		});

		normalMulEt.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				// Mirrors the typed multiplier into the summary label that opens the pass panel.
				mulTv.setText(editable);

				String mulStr = editable.toString();
				// Caps the multiplier at 100000. For example, typing "150000" is replaced by
				// "100000", with the cursor put after its six digits. That setText runs this
				// watcher again with a value at the cap, so initMoney is also called from the
				// nested pass.
				if(StringUtil.isNotEmpty(mulStr) && Integer.parseInt(mulStr) > 100000)
				{
					normalMulEt.setText("100000");
					normalMulEt.setSelection(6);
				}

				// An empty field is allowed here; initMoney then shows blank totals, and the goTo*
				// methods reject an empty multiplier.
				initMoney(TYPE_PASS);
			}
		});

		// All these views go to the shared onClick switch below.
		passEt.setOnClickListener(this);
		mulTv.setOnClickListener(this);
		passView.setOnClickListener(this);
		closePassView.setOnClickListener(this);
		closePassBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		hmBtn.setOnClickListener(this);
		backImg.setOnClickListener(this);
		jjYhTv.setOnClickListener(this);
		createDgTv.setOnClickListener(this);
		addMatchBtn.setOnClickListener(this);
	}

	private void initViewState()
	{
		// 单选按钮
		radioGroup.check(R.id.radio_normal);

		// 头部
		ViewUtil.setViewVisible(true, backImg);
		// 投注
		ViewUtil.setViewVisible(!isCalculateDone, bonusPgb);
		// Until the first calculation posts, the spinner is shown in place of the totals.
		ViewUtil.setViewVisible(isCalculateDone, totalMoneyTv);

		// 顶部
		ViewUtil.setViewVisible("70".equals(gameId), normalRmSingleCb);

		titleTv.setText(GameConfig.getGameName(gameId) + "投注");
		addMatchBtn.setText("添加赛事(已选" + selectNum + "场)");

		normalPassGv.setNumColumns(4);
		diyPassGv.setNumColumns(4);

	}

	/**
	 * Builds both pass grids and the custom multiplier list from the current match count.
	 * onDelMatch calls it again, which resets the normal selection to the largest pass type and
	 * empties the custom rows.
	 */
	private void initGridView()
	{
		// Local count that shadows the selectNum field; the pass types offered depend on it.
		int selectNum = mMatchCode.selectMatchNum(gameId);

		// 普通过关
		List<PassType> passNormalList = PassUtil.getJczqPassType(selectNum, isDG, gameId,mMatchCode.getMixPos());
		normalPassAdapter = new MatchPassAdapter<PassType>(new MulItemListener<PassType>()
		{
			@Override
			public void onItemOnClick(int lastPos, PassType lastT, long selected)
			{
				refreshView(TYPE_PASS);
			}
		}, LayoutInflater.from(this), passNormalList, 0);

		normalPassGv.setAdapter(normalPassAdapter);

		if(passNormalList.size() > 0)
		{
			// Preselects the largest pass type. For example, position 3 gives the mask 1L << 3 = 8
			// (binary 1000), so only the fourth grid item is marked.
			int pos = PassUtil.getMaxPassPosition(passNormalList);
			passEt.setText(passNormalList.get(pos).toString());
			lastPassValue = (1L << pos);
			normalPassAdapter.refresh(passNormalList, lastPassValue);
			
			// Runs only when at least one normal pass type exists; with an empty list no totals
			// are calculated here.
			initMoney(TYPE_PASS);
		}

		// diy过关
		List<PassType> passDiyList = PassUtil.getBjdcPassType(selectNum, isDG, gameId,mMatchCode.getMixPos());
		diyPassAdapter = new MatchPassAdapter<PassType>(new MulItemListener<PassType>()
		{
			@Override
			public void onItemOnClick(int lastPos, PassType lastT, long selected)
			{
				refreshView(TYPE_PASS);
			}
		}, LayoutInflater.from(this), passDiyList, passDiyList.size() - 1);

		diyPassGv.setAdapter(diyPassAdapter);
		
		// Custom rows start empty; refreshView fills them from the custom grid's selection.
		List<DiyPassBean> diyPassBeenList = new ArrayList<>();
		diyListAdapter = new DiyPassAdapter(BjdcSfCartActivity.this, 
														     diyPassBeenList, 
														     new OnInputDoneListener()
		{
			@Override
			public void onDone()
			{
				refreshView(TYPE_PASS);
			}
		});
		diyPassLv.setAdapter(diyListAdapter);
	}

	private void loadData()
	{
		// Built after initGridView so isShowDan can read the normal adapter's selection when
		// deciding whether dan controls appear.
		mMatchCodeAdapter = new MatchCodeAdapter(this, gameId, mMatchCode,isShowDan(TYPE_PASS) ,this, this);
		matchCodeLv.setAdapter(mMatchCodeAdapter);

	}
	
	/**
	 * Central refresh after any pass-type change. It syncs the custom rows, resets item state,
	 * recalculates money, rewrites the pass summary and redraws the match list.
	 */
	private void refreshView(int passType)
	{
		switch (passType)
		{
			case PASS_NORMAL:
				
				List<PassType> passTypeList = normalPassAdapter.getSelectItems();
				
				break;
			case PASS_DIY:
				
				List<PassType> passTypeList2 = diyPassAdapter.getSelectItems();
				
				List<DiyPassBean> diyPassBeenOldList = diyListAdapter.getPassTypeList();
				
				//刷新diy的bean
				List<DiyPassBean> diyPassBeenList = new ArrayList<DiyPassBean>();
				// Makes one row per selected custom pass type, each with its own money bean for
				// that single type and a multiplier of 1.
				for(PassType passBean : passTypeList2)
				{
					List<PassType> onePassType = new ArrayList<PassType>();
					onePassType.add(passBean);	
					
					DiyPassBean diyPassBean = new DiyPassBean(passBean,mMatchCode.getMatchMoneyBean(gameId, onePassType, false), 1);
					
					//检查旧表，是否有重复
					for (DiyPassBean diyOldBean : diyPassBeenOldList)
					{
						// If a row for the same pass name already existed it is kept, so its
						// multiplier survives. For example, old rows {3*1 ×5} plus a new pick of
						// 4*1 give {3*1 ×5, 4*1 ×1}; rows whose type was deselected are dropped.
						if(diyOldBean.getPassType().getName().equals(passBean.getName()))
						{
							diyPassBean = diyOldBean;
						}
					}
					
					diyPassBeenList.add(diyPassBean);
				}
				
				diyListAdapter.refresh(diyPassBeenList);
				break;
		}

		// Runs on every pass change, before initMoney, so the recalculation sees item codes after
		// the reset. onDanChanged reads the same item state, where a value above 0 marks a dan.
		mMatchCode.clearItemCodeState();
		
		initMoney(passType);
		
		// Uses TYPE_PASS rather than the argument; every caller passes TYPE_PASS, so the two are
		// the same.
		passEt.setText(this.showPassEtString(TYPE_PASS));

		// The dan column is redrawn because isShowDan depends on the pass types just chosen.
		mMatchCodeAdapter.refresh(mMatchCode,isShowDan(TYPE_PASS));
	}
	
	/**
	 * Builds the comma-joined pass summary. Normal mode joins the selected types' toString values
	 * ("A,B"); custom mode appends each row's multiplier, as in "A_5倍,B_1倍". An empty selection
	 * gives "".
	 */
	private String showPassEtString(int passType)
	{
		StringBuffer sb = new StringBuffer();
		switch (passType)
		{
			case PASS_NORMAL:
								
				List<PassType> passTypeList = normalPassAdapter.getSelectItems();
				
				int len = passTypeList.size();
				for(int i = 0;i < len;i++)
				{
					sb.append(passTypeList.get(i));
					if(i != len - 1)
					{
						sb.append(",");
					}
				}
				
				break;
			case PASS_DIY:
				
				List<DiyPassBean> diyPassBeenList = diyListAdapter.getPassTypeList();
				
				int diyLen = diyPassBeenList.size();
				for(int i = 0;i < diyLen;i++)
				{
					DiyPassBean diyPassBean = diyPassBeenList.get(i);
					sb.append(diyPassBean.getPassType()+"_"+diyPassBean.getMul()+"倍");
					if(i != diyLen - 1)
					{
						sb.append(",");
					}
				}
				
				break;
		}
		
		return sb.toString();
	}

	/**
	 * 奖金试算
	 */
	private void initMoney(int passType)
	{
		// Marks results stale right away, so buttons pressed during the calculation get the wait
		// toast instead of old numbers.
		isCalculateDone = false;
		ViewUtil.setViewVisible(true, bonusPgb);
		ViewUtil.setViewVisible(false, totalMoneyTv);
		bonusTv.setText("  ");

		// Drops the previous worker; the identity check in the posted runnable is what keeps its
		// result off the screen if it still finishes.
		if(calculateBonusThread != null && calculateBonusThread.isAlive())
		{
			calculateBonusThread.interrupt();
			calculateBonusThread = null;
		}

		calculateBonusThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Captured so the posted runnable can tell whether this worker is still the
				// newest.
				final Thread self = Thread.currentThread();
				MatchMoneyBean moneyBean = null;
				List<PassType> passTypeList = new ArrayList<PassType>();

				// Only normal mode computes a single money bean; in custom mode moneyBean stays
				// null and the totals come from the per-row beans below.
				switch (passType)
				{
					case PASS_NORMAL:

						List<PassType> normalPassTypeList = normalPassAdapter.getSelectItems();
						
						// The bean is computed on the worker thread and stored in normalMoneyBean
						// only when the newest thread posts its result.
						moneyBean = mMatchCode.getMatchMoneyBean(gameId,normalPassTypeList, false);
						break;
				}

				String totalMoneyInfo = "";
				String bonusRange = "";
				switch (passType)
				{
					case PASS_NORMAL:
						String mulStr = normalMulEt.getText().toString().trim();

						if(StringUtil.isNotEmpty(mulStr))
						{
							int mul = Integer.parseInt(mulStr);
							// Cost scales by the multiplier. For example, 4 bets costing 8 at
							// multiplier 3 display as 共4注3倍24元, with red spans that Html.fromHtml
							// renders when posted.
							totalMoneyInfo = "共" + DisplayUtil.getRedString(moneyBean.getZhushu() + "") + "注" + DisplayUtil.getRedString(mul + "") + "倍" + DisplayUtil.getRedString((moneyBean.getMoney() * mul) + "") + "元";
							
							// The prize range scales the same way: min 1.5 and max 12 at
							// multiplier 3 give 4.5~36元, after MathUtil.round.
							bonusRange = (MathUtil.round(moneyBean.getMinPrize() * mul) + "~" + MathUtil.round(moneyBean.getMaxPrize() * mul) + "元");
						}
						else
						{
							totalMoneyInfo = "";
							bonusRange = "";
						}

						break;

					case PASS_DIY:
						// Custom totals add up every row. Each row costs bets × 2 × its own
						// multiplier: 3*1 with 4 bets at ×5 costs 40, and 4*1 with 1 bet at ×1
						// costs 2, giving 共5注,42元.
						double totalMinPrize = 0, totalMaxPrize = 0;
						int totalzhu = 0;
						int betMoney = 0;
						
						List<DiyPassBean> diyPassList = diyListAdapter.getPassTypeList();
						for(int i = 0;i < diyPassList.size();i++)
						{
							DiyPassBean diyPassBean = diyPassList.get(i);
							double oneMaxBonus = diyPassBean.getMul() * diyPassBean.getMatchMoneyBean().getMaxPrize();
							
							// The minimum prize is taken from the first row only, times its
							// multiplier; the maximum adds every row's max × multiplier.
							if(i == 0)
							{
								totalMinPrize = diyPassBean.getMul() * diyPassBean.getMatchMoneyBean().getMinPrize();
							}
							totalMaxPrize += oneMaxBonus;
							totalzhu += diyPassBean.getMatchMoneyBean().getZhushu();
							betMoney += diyPassBean.getMatchMoneyBean().getZhushu() * 2 * diyPassBean.getMul();
						}
						
						totalMoneyInfo = "共" + totalzhu + "注," + betMoney + "元";
						bonusRange = MathUtil.round(totalMinPrize) + "~" + MathUtil.round(totalMaxPrize) + "元";
						break;
				}

				final String finalTotalMoneyInfo = totalMoneyInfo;
				final String finalBonusRange = bonusRange;
				final MatchMoneyBean finalMoneyBean = moneyBean;
				
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// A newer initMoney replaced calculateBonusThread, so this stale result is
						// discarded and the UI stays in its loading state for the newer one.
						if(calculateBonusThread != self)
						{
							return;
						}
						// The null check keeps a custom-mode result from wiping the last normal
						// money bean.
						if(finalMoneyBean != null)
						{
							normalMoneyBean = finalMoneyBean;
						}
						// Set even when the multiplier was empty; the goTo* methods check the
						// multiplier themselves.
						isCalculateDone = true;
						ViewUtil.setViewVisible(false, bonusPgb);
						ViewUtil.setViewVisible(true, totalMoneyTv);
						
						totalMoneyTv.setText(Html.fromHtml(finalTotalMoneyInfo));
						bonusTv.setText(finalBonusRange);

					}
				});

			}
		});

		calculateBonusThread.start();
	}
	
	/**
	 * Dan controls appear only in normal mode when the largest dan count allowed by the chosen
	 * pass types is above 1 and below the match count. With 5 matches, a max of 4 shows them,
	 * while 5 or 1 hides them. Returns false before the normal adapter exists.
	 */
	private boolean isShowDan(int passType)
	{
		boolean showDan = false;
		
		switch (passType)
		{
			case PASS_NORMAL:

				if(normalPassAdapter != null)
				{
					List<PassType> passTypeList = normalPassAdapter.getSelectItems();
				    int maxDan = PassUtil.getMaxDanMatchNum(passTypeList);
					int matchNum = mMatchCode.selectMatchNum(gameId);
					showDan = (maxDan < matchNum && maxDan > 1) ? true : false;
				}
				break;
				
			case PASS_DIY:
				
				showDan = false;
				
				break;
		}
	
		return showDan;
	}
	
	/**
	 * Builds a joint-buy trade from the current totals and opens the joint-buy screen directly,
	 * without the login check that toPay and toTj make.
	 */
	private void goToHM(int passType)
	{
		if(!isCalculateDone)
		{
			toast_bottomShow(getString(R.string.touzhu_limit_money_bean));
		}
		else
		{
			Intent intent = new Intent(context, CreateHMActivity.class);
			TradeBean trade = new TradeBean();

			switch (passType)
			{
				case PASS_NORMAL:

					String mulString = normalMulEt.getText().toString().trim();
					if(StringUtil.isEmpty(mulString))
					{
						showXDialog("请输入投注倍数");
						return;
					}
					else
					{
						int mul = Integer.parseInt(mulString);
						if(mul == 0)
						{
							showXDialog("投注倍数不能为0");
							return;
						}
						
						// Total money is the single-multiple money times the multiplier, while
						// muli records the multiplier itself.
						trade.setMoney(normalMoneyBean.getMoney() * mul);
						trade.setZhushu(normalMoneyBean.getZhushu());
						trade.setMuli(mul);
						trade.setPid(mPerioid);
						LogUtils.d(TAG, "mPeroid : "+mPerioid);
						trade.setCodes(mMatchCode.getCastCode(gameId,PassUtil.getPassTypeString(normalPassAdapter.getSelectItems()), isMix));						
					}
					
					break;

				case PASS_DIY:
					
					List<DiyPassBean> diyPassList =  diyListAdapter.getPassTypeList();
					
					int totalzhu = 0;
					int betMoney = 0;
					
					for(int i = 0;i < diyPassList.size();i++)
					{
						DiyPassBean diyPassBean = diyPassList.get(i);

						totalzhu += diyPassBean.getMatchMoneyBean().getZhushu();
						betMoney += diyPassBean.getMatchMoneyBean().getZhushu() * 2 * diyPassBean.getMul();
					}
					
					trade.setMoney(betMoney);
					trade.setZhushu(totalzhu);
					// Custom rows already include their own multipliers in betMoney (bets × 2 ×
					// mul), so the trade's multiplier is 1.
					trade.setMuli(1);
					trade.setPid(mPerioid);
					LogUtils.d(TAG, "mPeroid : "+mPerioid);
					trade.setCodes(mMatchCode.getDiyCastCode(gameId,PassUtil.getDiyPassTypeString(diyPassList)));
					
					break;
			}
			
			// Set after the switch as well, so the period id is present whichever branch ran.
			trade.setPid(mPerioid);
			trade.setGid(gameId);
			trade.setOflag(3);
			trade.setType(1);

			intent.putExtra("key_trade", trade);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}
	
	/**
	 * Opens the recommendation flow after a login check. Custom mode is refused first, so only the
	 * normal branch can build a trade here.
	 */
	private void goToTj(int passType)
	{
		if(TYPE_PASS == PASS_DIY)
		{
			toast_bottomShow("自定义过关暂不支持推荐功能!");
		}
		else if(!isCalculateDone)
		{
			toast_bottomShow(getString(R.string.touzhu_limit_money_bean));
		}
		else
		{
			TradeBean trade = new TradeBean();

			switch (passType)
			{
				case PASS_NORMAL:
					
					String mulString = normalMulEt.getText().toString().trim();
					if(StringUtil.isEmpty(mulString))
					{
						showXDialog("请输入投注倍数");
						return;
					}
					else
					{
						int mul = Integer.parseInt(mulString);
						if(mul == 0)
						{
							showXDialog("投注倍数不能为0");
							return;
						}		
		
						trade.setPid(mPerioid);
						LogUtils.d(TAG, "mPeroid : "+mPerioid);
						trade.setMuli(mul);
						// Unlike goToHM and goToPay, money here is the single-multiple amount, and
						// the multiplier travels separately in muli.
						trade.setMoney(normalMoneyBean.getMoney());
						trade.setZhushu(normalMoneyBean.getZhushu());
						trade.setCodes(mMatchCode.getCastCode(gameId,PassUtil.getPassTypeString(normalPassAdapter.getSelectItems()), isMix));						
					}

					
					break;

				case PASS_DIY:
					
					List<DiyPassBean> diyPassList =  diyListAdapter.getPassTypeList();
					
					int totalzhu = 0;
					int betMoney = 0;
					
					for(int i = 0;i < diyPassList.size();i++)
					{
						DiyPassBean diyPassBean = diyPassList.get(i);

						totalzhu += diyPassBean.getMatchMoneyBean().getZhushu();
						betMoney += diyPassBean.getMatchMoneyBean().getZhushu() * 2 * diyPassBean.getMul();
					}
					
					trade.setPid(mPerioid);
					LogUtils.d(TAG, "mPeroid : "+mPerioid);
					trade.setMuli(1);
					trade.setMoney(betMoney);
					trade.setZhushu(totalzhu);
					trade.setCodes(mMatchCode.getDiyCastCode(gameId,PassUtil.getDiyPassTypeString(diyPassList)));
					
					break;
			}

			LogUtils.d("bet", "trade.getCode() " + trade.getCodes());

			trade.setGid(gameId);
			trade.setType(1);
			trade.setPid(mPerioid);
			System.out.println("mPerioid : "+mPerioid);
			// Hands off to the login check, which chooses between the recommendation screen and
			// login.
			toTj(trade);			
		}

	}

	/**
	 * 点击跳转至奖金优化页面
	 */
	private void goToBonusOptimize()
	{
	    // Bonus optimization needs normal mode, a non-zero multiplier, no mix flag, exactly one
	    // pass type ending in "*1", a finished calculation, a total of at most 100000, and at most
	    // 1000 bets (money / 2, since each bet costs 2 in the custom totals above). The first
	    // failing check shows its toast.
	    if(TYPE_PASS == PASS_DIY)
	    {
	        toast_bottomShow("自定义过关暂不支持奖金优化!");
	    }
	    else
	    {
            String mulString = normalMulEt.getText().toString().trim();
            if(StringUtil.isEmpty(mulString))
            {
                showXDialog("请输入投注倍数");   
            }
            else
            {
                int mul = Integer.parseInt(mulString);
                if(mul == 0)
                {
                    showXDialog("投注倍数不能为0");
                }
                else
                {
                    String passtype = PassUtil.getPassTypeString(normalPassAdapter.getSelectItems());
						            
                    if(isMix)
                    {
                        toast_bottomShow(getString(R.string.touzhu_limit_hhguoguan));
                    }
                    else if(passtype.contains(","))
                    {
                        toast_bottomShow(getString(R.string.touzhu_limitone));
                    }
                    else if(!"*1".equals(passtype.substring(passtype.length()-2)))
                    {
                        toast_bottomShow(getString(R.string.touzhu_limit_guoguan));
                    }
                    else if(!isCalculateDone)
                    {
                        toast_bottomShow(getString(R.string.touzhu_limit_money_bean));
                    }
                    else if(normalMoneyBean.getMoney() * mul > 100000)
                    {
                        toast_bottomShow(getString(R.string.touzhu_limit_max_money));
                    }
                    else if(normalMoneyBean.getMoney() / 2 > 1000)
                    {
                        toast_bottomShow(getString(R.string.touzhu_max_youhua_zhushu));
                    }
                    else
                    {
                        // Strips "*1" to get the pass count, so "4*1" gives pnum 4.
                        int pnum = Integer.parseInt(passtype.replace("*1", ""));
                      
                        Intent intent = new Intent(context, BonusOptimzeActivity.class);
                        TradeBean trade = new TradeBean();
                    
                        String pid = mMatchCode.getPrefix(gameId).toLowerCase();     
                        // The lower-cased game prefix becomes the pid, except "hh", which is sent
                        // as "zqhh".
                        pid = pid.equals("hh")?"zqhh":pid;
                        
                        trade.setGid(gameId);
                        trade.setPid(pid);
                        trade.setCodes(mMatchCode.getCastCode(gameId,PassUtil.getPassTypeString(normalPassAdapter.getSelectItems()), isMix));
                        // Keeps only the part of the cast code after the first "|", as SplitUtil
                        // splits it; the optimize screen gets the match codes alone.
                        trade.setCodes(SplitUtil.split(trade.getCodes(), "|")[1]);
                        // Here muli carries the total bet count across all multiples. For example,
                        // money 8 at multiplier 3 gives 8 × 3 / 2 = 12.
                        trade.setMuli(normalMoneyBean.getMoney() * mul / 2);
                        trade.setType(0);
                        trade.setPnum(pnum);
                    
                        // A "$" in the codes marks dan selections, which this screen refuses.
                        if(trade.getCodes().contains("$"))
                        {
                            toast_bottomShow(getString(R.string.youhua_dan_limit));
                        }
                        else
                        {
                            intent.putExtra("key_trade", trade);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }
            }     
	    }
	}
	
	/**
	 * 跳转到购买页面
	 */
	private void goToPay(int passType)
	{
		// Builds a direct-purchase trade. Normal mode carries money × multiplier; custom mode
		// carries the summed row money with multiplier 1, as in goToHM.
		if(!isCalculateDone)
		{
			toast_bottomShow(getString(R.string.touzhu_limit_money_bean));
		}
		else
		{
			TradeBean trade = new TradeBean();

			switch (passType)
			{
				case PASS_NORMAL:
					
					String mulString = normalMulEt.getText().toString().trim();
					if(StringUtil.isEmpty(mulString))
					{
						showXDialog("请输入投注倍数");
						return;
					}
					else
					{
						int mul = Integer.parseInt(mulString);
						if(mul == 0)
						{
							showXDialog("投注倍数不能为0");
							return;
						}		
		
						trade.setPid(mPerioid);
						LogUtils.d(TAG, "mPeroid : "+mPerioid);
						trade.setMoney(normalMoneyBean.getMoney() * mul);
						trade.setZhushu(normalMoneyBean.getZhushu());
						trade.setMuli(mul);
						trade.setCodes(mMatchCode.getCastCode(gameId,PassUtil.getPassTypeString(normalPassAdapter.getSelectItems()), isMix));						
					}

					
					break;

				case PASS_DIY:
					
					List<DiyPassBean> diyPassList =  diyListAdapter.getPassTypeList();
					
					int totalzhu = 0;
					int betMoney = 0;
					
					for(int i = 0;i < diyPassList.size();i++)
					{
						DiyPassBean diyPassBean = diyPassList.get(i);

						totalzhu += diyPassBean.getMatchMoneyBean().getZhushu();
						betMoney += diyPassBean.getMatchMoneyBean().getZhushu() * 2 * diyPassBean.getMul();
					}
					
					trade.setPid(mPerioid);
					LogUtils.d(TAG, "mPeroid : "+mPerioid);
					trade.setMoney(betMoney);
					trade.setZhushu(totalzhu);
					trade.setMuli(1);
					trade.setCodes(mMatchCode.getDiyCastCode(gameId,PassUtil.getDiyPassTypeString(diyPassList)));					
					break;
			}

			// Fixed fields for a plain direct purchase: type 0, one share bought of one total,
			// pnum 0, oflag 3, and payType 0 for ordinary payment.
			trade.setGid(gameId);
			trade.setType(0);
			trade.setBnum(1);
			trade.setTnum(1);
			trade.setPnum(0);
			trade.setOflag(3);
			trade.setPayType(0); // 普通支付
			toPay(trade);
		}

	
	}
	
	/**
	 * Checks login on a worker thread, then opens the pay screen or login. A pending check is
	 * interrupted and replaced, and the identity test on the main thread lets only the newest
	 * check start an activity.
	 */
	private void toPay(final TradeBean tradeBean)
	{
		// 手动检查一下登录状态
		if(checkLoginThread != null && checkLoginThread.isAlive())
		{
			checkLoginThread.interrupt();
			checkLoginThread = null;
		}

		// 验证是否过期
		checkLoginThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
				final Thread self = Thread.currentThread();

				// 通知登陆结果
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(checkLoginThread != self)
						{
							return;
						}
						Intent intent;
						// Code 0 from checkLogin means the session is valid, so the trade goes
						// straight to payment.
						if(netBean.getCode() == 0)
						{
							intent = new Intent(context, PayActivity.class);
						}
						else
						{
							// 跳转到登录
							intent = new Intent(context, UserLogin.class);

							// The login screen gets the pay screen's class in the trade, so it
							// knows where to go once login succeeds.
							tradeBean.setXClass(PayActivity.class);
						}

						intent.putExtra("key_trade", tradeBean);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		});

		checkLoginThread.start();
	}
	
	/**
	 * Same login gate as toPay, but it leads to the recommendation screen.
	 */
	private void toTj(final TradeBean tradeBean)
	{
		// 手动检查一下登录状态
		if(checkLoginThread != null && checkLoginThread.isAlive())
		{
			checkLoginThread.interrupt();
			checkLoginThread = null;
		}

		// 验证是否过期
		checkLoginThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
				final Thread self = Thread.currentThread();

				// 通知登陆结果
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(checkLoginThread != self)
						{
							return;
						}
						Intent intent;
						if(netBean.getCode() == 0)
						{
							intent = new Intent(context, CreateTJActivity.class);
						}
						else
						{
							// 跳转到登录
							intent = new Intent(context, UserLogin.class);

							tradeBean.setXClass(CreateTJActivity.class);
						}

						intent.putExtra("key_trade", tradeBean);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		});

		checkLoginThread.start();
	}
	
	/**
	 * Returns the possibly edited selection to the calling screen with result code 101, under the
	 * same bundle keys initParam read, and closes the cart.
	 */
	private void backToBetPager()
	{
		// 返回数据
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putSerializable("match_code", mMatchCode);
		intent.putExtra("bjdc_sf_bet_info", bundle);

		setResult(101, intent);
		finish();		
	}

	/**
	 * Toggles dan on a match's item code. Clearing always works; setting one needs room under the
	 * largest pass type. With 5 matches and 4*1 chosen, maxDan is 4 and up to 3 dans are allowed,
	 * so a 4th is refused.
	 */
	@Override
	public void onDanChanged(ItemCode itemCode)
	{
		Match match = itemCode.getMatch();
		String key;
		// Item codes are keyed by match id for BD games and by item id otherwise, so the lookup
		// uses the matching field.
		if(GameConfig.isBD(gameId))
		{
		    key = match.getMatchid();
		}
		else
		{
		    key = match.getItemid();
		}
		
		ItemCode mainItemCode = mMatchCode.getItemCode(key);

		if(mainItemCode.getState() > 0)
		{
			mainItemCode.setState(0);

		}
		else
		{
			List<PassType> passTypeList = normalPassAdapter.getSelectItems();
			int maxDan = PassUtil.getMaxDanMatchNum(passTypeList);
			int matchNum = mMatchCode.selectMatchNum(gameId);

			// When the largest pass uses every selected match, a dan would fix all legs, so none
			// is allowed.
			if(maxDan >= matchNum)
			{
				toastShow("当前过关方式不能选胆");
				return;
			}
			else
			{
				int selectedDan = mMatchCode.selectDanNum(gameId);
				if(selectedDan >= maxDan - 1)
				{
					toastShow("当前过关方式最大只能选" + (maxDan - 1) + "个胆");
					return;
				}
			}

			mainItemCode.setState(1);
		}

		// Dans change the bet combinations, so totals are recalculated and the list redrawn,
		// including the dan column.
		initMoney(TYPE_PASS);

		mMatchCodeAdapter.refresh(mMatchCode, isShowDan(TYPE_PASS));

	}
	
	/**
	 * Removes a match only while more than 3 item codes remain, so at least 3 stay after any
	 * deletion; the two branches differ only in their message.
	 */
	@Override
	public void onDelMatch(String matchid)
	{		
		isDG = mMatchCode.isDG();
		if(isDG && mMatchCode.getItemCodes().size() <= 3)
		{
			toast_bottomShow("最少需要3场比赛！");
		}
		else if(!isDG && mMatchCode.getItemCodes().size() <= 3)
		{
			toast_bottomShow("非单关最少需要3场比赛！");
		}
		else
		{
			mMatchCode.removeItemCode(matchid);
			
			// Re-read after removal because the single-pass state can change with the set of
			// matches.
			isDG = mMatchCode.isDG();
			
			// Pass types depend on the match count, so both grids are rebuilt. This resets the
			// normal selection to the largest type and empties the custom rows.
			initGridView();
			
			selectNum = mMatchCode.selectMatchNum(gameId);
			addMatchBtn.setText("添加赛事(已选" + selectNum + "场)");
			// RadioGroup fires its listener only on a change. In normal mode refreshView is called
			// directly; in custom mode, checking normal fires the listener, which switches views
			// and refreshes.
			if(TYPE_PASS == PASS_NORMAL)
			{
			    refreshView(TYPE_PASS);		
			}
			else
			{
			    radioGroup.check(R.id.radio_normal); 
			}			
		}		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		boolean result = true;

		// A repeat count of 0 ignores auto-repeats from a held back key. The back key first closes
		// an open pass panel; otherwise it returns the selection to the bet page, and it always
		// consumes the key.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{

			if(isPassViewOpen)
			{
				isPassViewOpen = !isPassViewOpen;
				ViewUtil.setViewVisible(isPassViewOpen, passView);
			}
			else
			{
				backToBetPager();
			}
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 返回按钮
			case R.id.btn_add_match:
			// Adding matches also goes back to the selection screen, carrying the current edits
			// with it.
			case R.id.back_btn:
				backToBetPager();
				break;

			// 过关view
			case R.id.tv_pass:
			case R.id.tv_mul:
			case R.id.view_close_pass_view:
			case R.id.btn_close_pass_view:
				// Any of these four views toggles the pass panel; onKeyDown reads the same flag to
				// close the panel with the back key.
				isPassViewOpen = !isPassViewOpen;
				ViewUtil.setViewVisible(isPassViewOpen, passView);
				break;
			
			//推荐
			case R.id.btn_tj:

				goToTj(TYPE_PASS);
				
				break;

			//合买支付
			case R.id.btn_hm:

				goToHM(TYPE_PASS);
				
				break;

			// 奖金优化
			case R.id.tv_bonus_optimize:
				
				goToBonusOptimize();
								
				break;

			//代购
			case R.id.tv_create_dg:
				
				goToPay(TYPE_PASS);
				
				break;
		}
	}


}
