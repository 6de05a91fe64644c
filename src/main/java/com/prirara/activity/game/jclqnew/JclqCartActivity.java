/*
 * Confirmation screen for a bet built on the previous screen, which passes it in as a serialized
 * AbstractMatchCode. onCreate runs initParam, initView and loadData in that order. The user picks
 * pass types in normal or diy mode and a multiple. Each change reruns initMoney, which computes
 * the money text and prize range on a background thread and posts the result back through handler.
 * The HM, Tj, pay and bonus-optimize actions then read the shared fields TYPE_PASS,
 * normalMoneyBean, isCalculateDone and mMatchCode to build a TradeBean for the next screen. The
 * back paths return the edited match code to the caller.
 */
package com.prirara.activity.game.jclqnew;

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

/**
 * Function: 竞蓝确认投注<br/>
 */
public class JclqCartActivity extends BaseActivity implements View.OnClickListener, DanChangeListener, DelMatchCodeListener {

    private ImageButton backImg;
    private TextView titleTv;

    private TextView jjYhTv;
    private Button createDgTv;
    private TextView totalMoneyTv;
    private TextView bonusTv;

    private Button addMatchBtn;

    private ListView matchCodeLv;
    private View ruleView;

    private TextView passEt;
    private TextView payBtn;
    private Button hmBtn;

    private ProgressBar bonusPgb;

    private View normalMulEtView;
    private TextView mulTv;
    private View passView;
    private RadioGroup radioGroup;
    private View closePassView;
    private Button closePassBtn;

    private View normalPassView;
    private GridView normalPassGv;
    private EditText normalMulEt;
    private CheckBox normalRmSingleCb;

    private View diyPassView;
    private GridView diyPassGv;
    private ListView diyPassLv;

    /**
     * PASS_NORMAL and PASS_DIY are the only values TYPE_PASS takes. The radio group switches
     * between them, and refreshView, showPassEtString, initMoney, isShowDan and the goTo methods
     * all branch on them.
     */
    private final int PASS_NORMAL = 0;
    private final int PASS_DIY = 1;
    private int TYPE_PASS = PASS_NORMAL;
    /**
     * Whether passView is shown. onClick toggles it, and the back key closes it before it leaves
     * the screen.
     */
    private boolean isPassViewOpen = false;


    /**
     * Set from normalRmSingleCb and passed as the last argument of getCastCode. goToBonusOptimize
     * refuses to continue while it is true.
     */
    private boolean isMix = false;

    /**
     * Result of the last finished normal-mode calculation. It is written only inside the runnable
     * that initMoney posts, and the goTo methods read it only after checking isCalculateDone.
     */
    private MatchMoneyBean normalMoneyBean;

    private MatchPassAdapter normalPassAdapter,diyPassAdapter;
    private DiyPassAdapter diyListAdapter;

    private MatchCodeAdapter mMatchCodeAdapter;

    private String gameId;

    private AbstractMatchCode mMatchCode;

    private boolean isDG = false;

    /**
     * Latest money calculation thread. A result posted by an older thread is dropped because it no
     * longer matches this field.
     */
    private Thread calculateBonusThread;

    /**
     * False from the start of initMoney until its posted result is applied. While it is false,
     * goToHM, goToTj, goToPay and goToBonusOptimize show a toast and stop.
     */
    private boolean isCalculateDone = false;

    /**
     * toPay and toTj share this field. Starting either one makes a still-pending login result from
     * the other get ignored.
     */
    private Thread checkLoginThread;

    private int selectNum;

    private String periodId = "";

    private FinishBroadcastReceiver mBroadcastReceiver = new FinishBroadcastReceiver();
    private boolean isReceiverRegistered = false;

    /**
     * Selection value handed to normalPassAdapter.refresh. It has only the bit of the default pass
     * type set.
     */
    private long lastPassValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jclq_cart);
        initParam();
        initView();
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guards against a second registerReceiver call when onStart runs again after the activity
        // was stopped.
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered in the first onStart and removed in onDestroy.
        intentFilter.addAction("finish_bet_page");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    private void initParam() {

        Intent intent = getIntent();
        if (intent != null) {
            // Read under the same "jclq_bet_info" key that backToBetPager writes, so the match
            // code travels back and forth under one key.
            Bundle bundle = intent.getBundleExtra("jclq_bet_info");
            mMatchCode = (AbstractMatchCode) bundle.getSerializable("match_code");
            isDG = bundle.getBoolean("IS_DG");
            gameId = bundle.getString("game_id");
            // Cached match count, shown on addMatchBtn. onDelMatch recomputes it after each
            // removal.
            selectNum = mMatchCode.selectMatchNum(gameId);
            isMix = false;
        }

    }

    private void initView() {
        backImg = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);

        jjYhTv = (TextView) findViewById(R.id.tv_bonus_optimize);  //奖金优化
        createDgTv = (Button)findViewById(R.id.tv_create_dg);  //代购
        totalMoneyTv = (TextView) findViewById(R.id.tv_total_price);
        bonusTv = (TextView) findViewById(R.id.tv_bonus);

        addMatchBtn = (Button) findViewById(R.id.btn_add_match);

        matchCodeLv = (ListView) findViewById(R.id.lv_match_code);
        ruleView = LayoutInflater.from(this).inflate(R.layout.touzhu_xieyi_checkbox, null);
        matchCodeLv.addFooterView(ruleView);

        passEt = (TextView) findViewById(R.id.tv_pass);
        payBtn = (TextView)findViewById(R.id.btn_tj);
        hmBtn = (Button) findViewById(R.id.btn_hm);

        bonusPgb = (ProgressBar) findViewById(R.id.pgb_loading_bonus);

        /**** 过关弹层 ****/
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

        // initViewState runs before bindEvent, so its radioGroup.check call fires no listener and
        // does not reach refreshView while the pass adapters are still null. initGridView comes
        // last because it needs gameId and mMatchCode from initParam.
        initViewState();
        bindEvent();
        initGridView();
    }

    private void bindEvent() {

        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", JclqCartActivity.this.getResources().getString(R.string.title_xieyi));
                bundle.putString("url", Rules.rules.get("yhxy"));
                Intent intent = new Intent(JclqCartActivity.this.context, WebActivity.class);
                intent.putExtras(bundle);
                JclqCartActivity.this.startActivity(intent);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Shows the panel for the chosen mode and hides the other one. The multiple input
                // only belongs to normal mode, so it is hidden in diy mode.
                switch (checkId) {
                    case R.id.radio_normal:
                        JclqCartActivity.this.TYPE_PASS = PASS_NORMAL;
                        ViewUtil.setViewVisible(true, JclqCartActivity.this.normalPassView);
                        ViewUtil.setViewVisible(false, JclqCartActivity.this.diyPassView);

                        ViewUtil.setViewVisible(true, JclqCartActivity.this.normalMulEtView);
                        break;
                    case R.id.radio_diy:
                        JclqCartActivity.this.TYPE_PASS = PASS_DIY;
                        ViewUtil.setViewVisible(false, JclqCartActivity.this.normalPassView);
                        ViewUtil.setViewVisible(true, JclqCartActivity.this.diyPassView);

                        ViewUtil.setViewVisible(false, JclqCartActivity.this.normalMulEtView);
                        break;
                }
                // Rebuilds the pass text, money and dan display for the newly chosen mode.
                refreshView(TYPE_PASS);
            }
        });

        normalRmSingleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Recalculates right away because isMix changes what mMatchCode works with later.
                isMix = b;
                initMoney(TYPE_PASS);
            }
        });


        normalMulEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the raw input into mulTv before any clamping.
                mulTv.setText(editable);
                String mulStr = editable.toString();
                if (StringUtil.isNotEmpty(mulStr)) {
                    // Values above 100000 are replaced with "100000", and the cursor moves to
                    // index 6, the end of that text. Setting the text fires afterTextChanged
                    // again, which then finds 100000 and only recalculates.
                    if (Integer.parseInt(mulStr) > 100000) {
                        normalMulEt.setText("100000");
                        normalMulEt.setSelection(6);
                    }
                }
                // Runs for every edit, including an empty field. For an empty multiple, initMoney
                // produces empty strings.
                initMoney(TYPE_PASS);
            }
        });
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

    private void initViewState() {
        // Normal mode is the starting state, matching TYPE_PASS's initial value.
        radioGroup.check(R.id.radio_normal);
        ViewUtil.setViewVisible(true, backImg);
        // The progress bar and the total text are always shown in opposite states. initMoney and
        // its posted runnable keep that pairing.
        ViewUtil.setViewVisible(!isCalculateDone, bonusPgb);
        ViewUtil.setViewVisible(isCalculateDone, totalMoneyTv);
        // The checkbox is shown only when gameId is "70".
        ViewUtil.setViewVisible("70".equals(gameId),normalRmSingleCb);
        titleTv.setText(GameConfig.getGameName(gameId) + "投注");
        addMatchBtn.setText("添加赛事(已选" + selectNum + "场)");

        normalPassGv.setNumColumns(4);
        diyPassGv.setNumColumns(4);
    }

    private void initGridView() {
        // Local count that shadows the field. It is read fresh here because onDelMatch calls this
        // method again after removing a match, and both adapters are then rebuilt from the new
        // count.
        int selectNum = mMatchCode.selectMatchNum(gameId);
        List<PassType> passNormalList = PassUtil.getJczqPassType(selectNum,isDG, gameId, mMatchCode.getMixPos());
        normalPassAdapter = new MatchPassAdapter<PassType>(new MulItemListener<PassType>() {
            @Override
            public void onItemOnClick(int lastPos, PassType lastT, long selected) {
                refreshView(TYPE_PASS);
            }
        }, LayoutInflater.from(this), passNormalList, 0);
        normalPassGv.setAdapter(normalPassAdapter);
        if (passNormalList.size() > 0) {
            // Preselects the pass type at the position given by getMaxPassPosition. For example,
            // _pos 2 gives lastPassValue 1L << 2 = 4, which selects only the third entry. The text
            // field and the money are set to match.
            int _pos = PassUtil.getMaxPassPosition(passNormalList);
            passEt.setText(passNormalList.get(_pos).toString());
            this.lastPassValue = 1L << _pos;
            normalPassAdapter.refresh(passNormalList, this.lastPassValue);
            initMoney(TYPE_PASS);
        }

        // The diy grid lists single pass types. Each chosen one becomes its own DiyPassBean row in
        // diyPassLv.
        List<PassType> passDiyList = PassUtil.getJczqPassOneTypeList(selectNum,isDG, gameId, mMatchCode.getMixPos());
        diyPassAdapter = new MatchPassAdapter<PassType>(new MulItemListener<PassType>() {
            @Override
            public void onItemOnClick(int lastPos, PassType lastT, long selected) {
                refreshView(TYPE_PASS);
            }
        }, LayoutInflater.from(this), passDiyList, passDiyList.size() - 1);
        diyPassGv.setAdapter(diyPassAdapter);

        // The diy list starts empty. refreshView in diy mode fills it from the grid selection, and
        // onDone from a row's input triggers that refresh.
        List<DiyPassBean> diyPassBeenList = new ArrayList<>();
        diyListAdapter = new DiyPassAdapter(this, diyPassBeenList, new OnInputDoneListener() {
            @Override
            public void onDone() {
                refreshView(TYPE_PASS);
            }
        });
        diyPassLv.setAdapter(diyListAdapter);
    }

    private void loadData() {
        // isShowDan needs normalPassAdapter, so this must run after initGridView.
        mMatchCodeAdapter = new MatchCodeAdapter(this, gameId, mMatchCode, isShowDan(TYPE_PASS),this,this);
        matchCodeLv.setAdapter(mMatchCodeAdapter);
    }

    private void refreshView(int passType) {
        switch (passType) {
            case PASS_NORMAL:
                normalPassAdapter.getSelectItems();
                break;
            case PASS_DIY:
                // Builds one DiyPassBean per selected diy pass type, with multiple 1 and money
                // computed for that single type. If the old list already has a bean with the same
                // pass type name, that bean is reused, so a multiple the user typed survives
                // reselection. Deselected types are dropped.
                List<PassType> diyPassTypeList = diyPassAdapter.getSelectItems();
                List<DiyPassBean> diyPassBeenOldList = diyListAdapter.getPassTypeList();
                List<DiyPassBean> diyPassBeenList = new ArrayList<>();
                for (PassType passBean : diyPassTypeList) {
                    List<PassType> onePassType = new ArrayList<>();
                    onePassType.add(passBean);
                    DiyPassBean diyPassBean = new DiyPassBean(passBean,
                            mMatchCode.getMatchMoneyBean(gameId, onePassType, false), 1);
                    for (DiyPassBean diyOldBean : diyPassBeenOldList) {
                        if (diyOldBean.getPassType().getName().equals(passBean.getName())) {
                            diyPassBean = diyOldBean;
                        }
                    }
                    diyPassBeenList.add(diyPassBean);
                }
                diyListAdapter.refresh(diyPassBeenList);
                break;
        }
        // The state is cleared before initMoney and the adapter refresh, so both see mMatchCode
        // after the reset.
        mMatchCode.clearItemCodeState();
        initMoney(passType);
        passEt.setText(showPassEtString(TYPE_PASS));
        mMatchCodeAdapter.refresh(mMatchCode,isShowDan(TYPE_PASS));
    }


    /**
     * Normal mode joins the selected pass types with commas. Diy mode writes each row as its pass
     * type, "_", its multiple and "倍", also comma-joined. A row with multiple 3 gives
     * "<passtype>_3倍". An empty selection gives an empty string.
     */
    private String showPassEtString(int passType) {

        StringBuffer sb = new StringBuffer();
        switch (passType) {
            case PASS_NORMAL:
                List<PassType> passTypeList = normalPassAdapter.getSelectItems();
                int len = passTypeList.size();
                for (int i = 0; i < len; i++) {
                    sb.append(passTypeList.get(i));
                    if (i != len - 1) {
                        sb.append(",");
                    }
                }
                break;
            case PASS_DIY:
                List<DiyPassBean> diyPassBeenList = diyListAdapter.getPassTypeList();
                int diyLen = diyPassBeenList.size();
                for (int i = 0; i < diyLen; i++) {
                    DiyPassBean diyPassBean = diyPassBeenList.get(i);
                    sb.append(diyPassBean.getPassType() + "_" + diyPassBean.getMul() + "倍");
                    if (i != diyLen - 1) {
                        sb.append(",");
                    }
                }
                break;
        }
        return sb.toString();
    }

    /**
     * Marks the result as stale and shows the progress bar at once, then computes on a new thread.
     */
    private void initMoney(final int passType) {
        isCalculateDone = false;
        ViewUtil.setViewVisible(true, bonusPgb);
        ViewUtil.setViewVisible(false, totalMoneyTv);
        bonusTv.setText("  ");

        // The worker never checks its interrupt flag, so an older thread keeps running. Only the
        // identity check in the posted runnable keeps its result off the screen.
        if (calculateBonusThread != null && calculateBonusThread.isAlive()) {
            calculateBonusThread.interrupt();
            calculateBonusThread = null;
        }

        calculateBonusThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Thread worker = Thread.currentThread();
                // In diy mode moneyBean stays as normalMoneyBean, so the posted runnable writes
                // back the same value and the normal-mode result is kept.
                MatchMoneyBean moneyBean = normalMoneyBean;
                List<PassType> diyPassTypeList = new ArrayList<>();
                switch (passType) {
                    case PASS_NORMAL:
                        List<PassType> normalPassTypeList = normalPassAdapter.getSelectItems();
                        moneyBean = mMatchCode.getMatchMoneyBean(gameId, normalPassTypeList, false);
                        break;
                    case PASS_DIY:

                        break;
                }

                String totalMoneyInfo = "";
                String bonusRange = "";
                switch (passType) {
                    case PASS_NORMAL:
                        String mulStr = normalMulEt.getText().toString().trim();
                        if (StringUtil.isNotEmpty(mulStr)) {
                            int mul = Integer.parseInt(mulStr);
                            // Money is the bean's money times the multiple, and the prize range
                            // scales both ends the same way. For example, money 8 with multiple 5
                            // shows 40, and prizes 3.5 to 12 become 17.5 to 60 after
                            // MathUtil.round.
                            totalMoneyInfo = "共" + DisplayUtil.getRedString(moneyBean.getZhushu() + "") + "注"
                                    + DisplayUtil.getRedString(mul + "") + "倍"
                                    + DisplayUtil.getRedString((moneyBean.getMoney() * mul) + "") + "元";
                            bonusRange = MathUtil.round(moneyBean.getMinPrize() * mul) + "~"
                                    + MathUtil.round(moneyBean.getMaxPrize() * mul) + "元";
                        } else {
                            totalMoneyInfo = "";
                            bonusRange = "";
                        }
                        break;
                    case PASS_DIY:
                        List<DiyPassBean> diyPassList = diyListAdapter.getPassTypeList();
                        double totalMinPrize = 0;
                        double totalMaxPrize = 0;
                        int totalzhu = 0;
                        int betMoney = 0;
                        for (int i = 0; i < diyPassList.size(); i++) {
                            DiyPassBean diyPassBean = diyPassList.get(i);
                            // The maximum is the sum of every row's multiple times its max prize.
                            // The minimum comes from the first row only. Each row adds getZhushu
                            // times 2 times its multiple to the money. Example: rows (zhushu 4,
                            // mul 3, min 2, max 9) and (zhushu 1, mul 1, min 5, max 20) give 5 in
                            // total, money 24 + 2 = 26, and range 6 to 47. An empty list gives 0,
                            // 0 and 0~0.
                            double oneMaxBonus = diyPassBean.getMul() * diyPassBean.getMatchMoneyBean().getMaxPrize();
                            if (i == 0) {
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
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the thread that is still current may apply its result. This matters
                        // when edits come fast and several workers finish out of order.
                        if (worker != calculateBonusThread) {
                            return;
                        }
                        normalMoneyBean = finalMoneyBean;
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
     * Dan selection is offered only in normal mode, and only when the largest dan allowance from
     * the selected pass types is above 1 and below the match count. For example, maxDan 3 with 5
     * matches shows it, while maxDan 5 with 5 matches does not.
     */
    private boolean isShowDan(int passType) {
        boolean showDan = false;
        switch (passType) {
            case PASS_NORMAL:
                if (normalPassAdapter != null) {
                    List<PassType> _pass = normalPassAdapter.getSelectItems();
                    int maxDan = PassUtil.getMaxDanMatchNum(_pass);
                    int matchNum = mMatchCode.selectMatchNum(gameId);
                    if (maxDan < matchNum && maxDan > 1) {
                        showDan = true;
                    } else {
                        showDan = false;
                    }
                }
                break;
            case PASS_DIY:
                showDan = false;
                break;
        }
        return showDan;
    }

    /**
     * Builds the trade for CreateHMActivity. Normal mode needs a nonempty, nonzero multiple. Money
     * is normalMoneyBean's money times the multiple, and the multiple is stored separately.
     */
    private void goToHM(int passType) {

        if (!isCalculateDone) {
            toast_bottomShow(getString(R.string.touzhu_limit_money_bean));
            return;
        }
        Intent intent = new Intent(context, CreateHMActivity.class);
        TradeBean trade = new TradeBean();
        switch (passType) {
            case PASS_NORMAL:
                String mulString = normalMulEt.getText().toString().trim();
                if (StringUtil.isEmpty(mulString)) {
                    showXDialog("请输入投注倍数");
                    return;
                }
                int mul = Integer.parseInt(mulString);
                if (mul == 0) {
                    showXDialog("投注倍数不能为0");
                    return;
                }
                // With money 8 and multiple 5, the trade carries money 40 and muli 5.
                trade.setMoney(normalMoneyBean.getMoney() * mul);
                trade.setZhushu(normalMoneyBean.getZhushu());
                trade.setMuli(mul);
                trade.setCodes(mMatchCode.getCastCode(gameId,
                        PassUtil.getPassTypeString(normalPassAdapter.getSelectItems()), isMix));
                break;
            case PASS_DIY:
                List<DiyPassBean> diyPassList = diyListAdapter.getPassTypeList();
                int totalzhu = 0;
                int betMoney = 0;
                for (int i = 0; i < diyPassList.size(); i++) {
                    DiyPassBean diyPassBean = diyPassList.get(i);
                    totalzhu += diyPassBean.getMatchMoneyBean().getZhushu();
                    betMoney += diyPassBean.getMatchMoneyBean().getZhushu() * 2 * diyPassBean.getMul();
                }
                // In diy mode each row's multiple is already folded into betMoney, so muli is
                // fixed at 1. The codes come from getDiyCastCode instead of getCastCode.
                trade.setMoney(betMoney);
                trade.setZhushu(totalzhu);
                trade.setMuli(1);
                trade.setCodes(mMatchCode.getDiyCastCode(gameId, PassUtil.getDiyPassTypeString(diyPassList)));
                break;
        }
        trade.setGid(gameId);
        trade.setType(1);
        trade.setPid(periodId);
        intent.putExtra("key_trade", trade);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Diy mode is rejected before the calculation check, so the PASS_DIY branch below is not
     * reached through this path.
     */
    private void goToTj(int passType) {

        if (TYPE_PASS == PASS_DIY) {
            toast_bottomShow("自定义过关暂不支持推荐功能!");
            return;
        }

        if (!isCalculateDone) {
            toast_bottomShow(getString(R.string.touzhu_limit_money_bean));
            return;
        }
        TradeBean trade = new TradeBean();
        switch (passType) {
            case PASS_NORMAL:
                String mulString = normalMulEt.getText().toString().trim();
                if (StringUtil.isEmpty(mulString)) {
                    showXDialog("请输入投注倍数");
                    return;
                }
                int mul = Integer.parseInt(mulString);
                if (mul == 0) {
                    showXDialog("投注倍数不能为0");
                    return;
                }
                trade.setMuli(mul);
                // Here money is normalMoneyBean's unmultiplied value, and the multiple goes only
                // into muli. goToHM and goToPay store the product instead.
                trade.setMoney(normalMoneyBean.getMoney());
                trade.setZhushu(normalMoneyBean.getZhushu());
                trade.setCodes(mMatchCode.getCastCode(gameId,
                        PassUtil.getPassTypeString(normalPassAdapter.getSelectItems()), isMix));
                break;
            case PASS_DIY:
                List<DiyPassBean> diyPassList = diyListAdapter.getPassTypeList();
                int totalzhu = 0;
                int betMoney = 0;
                for (int i = 0; i < diyPassList.size(); i++) {
                    DiyPassBean diyPassBean = diyPassList.get(i);
                    totalzhu += diyPassBean.getMatchMoneyBean().getZhushu();
                    betMoney += diyPassBean.getMatchMoneyBean().getZhushu() * 2 * diyPassBean.getMul();
                }
                trade.setMuli(1);
                trade.setMoney(betMoney);
                trade.setZhushu(totalzhu);
                trade.setCodes(mMatchCode.getDiyCastCode(gameId, PassUtil.getDiyPassTypeString(diyPassList)));
                break;
        }
        trade.setGid(gameId);
        trade.setType(1);
        trade.setPid(periodId);
        toTj(trade);
    }

    /**
     * The checks run in order: mode, multiple, isMix, a single pass type, a type ending in "*1", a
     * finished calculation, then two money limits. The first failing check shows its message and
     * stops.
     */
    private void goToBonusOptimize() {

        if (TYPE_PASS == PASS_DIY) {
            toast_bottomShow("自定义过关暂不支持奖金优化!");
            return;
        }
        String mulString = normalMulEt.getText().toString().trim();
        if (StringUtil.isEmpty(mulString)) {
            showXDialog("请输入投注倍数");
            return;
        }
        int mul = Integer.parseInt(mulString);
        if (mul == 0) {
            showXDialog("投注倍数不能为0");
            return;
        }

        String passtype = PassUtil.getPassTypeString(normalPassAdapter.getSelectItems());
        if (isMix) {
            toast_bottomShow(getString(R.string.touzhu_limit_hhguoguan));
            return ;
        }

        if (passtype.contains(",")) {
            toast_bottomShow(getString(R.string.touzhu_limitone));
            return ;
        }

        // Looks at the last two characters of the pass string, so "3*1" passes and "3*4" does not.
        if (!"*1".equals(passtype.substring(passtype.length() - 2))) {
            toast_bottomShow(getString(R.string.touzhu_limit_guoguan));
            return;
        }

        if (!isCalculateDone) {
            toast_bottomShow(getString(R.string.touzhu_limit_money_bean));
            return;
        }

        // Rejects when the multiplied money goes above 100000, or when the unmultiplied money
        // halved goes above 1000.
        if (normalMoneyBean.getMoney() * mul > 100000) {
            toast_bottomShow(getString(R.string.touzhu_limit_max_money));
            return ;
        }

        if (normalMoneyBean.getMoney() / 2 > 1000) {
            toast_bottomShow(getString(R.string.touzhu_max_youhua_zhushu));
            return ;
        }

        // Strips "*1" to get the pass number. For example, "3*1" gives pnum 3.
        int pnum = Integer.parseInt(passtype.replace("*1", ""));
        Intent intent = new Intent(context, BonusOptimzeActivity.class);
        TradeBean trade = new TradeBean();
        // The lowercased prefix is used as pid, and "hh" is changed to "lqhh".
        String pid = mMatchCode.getPrefix(gameId).toLowerCase();
        if (pid.equals("hh")) {
            pid = "lqhh";
        }
        trade.setGid(gameId);
        trade.setPid(pid);
        trade.setCodes(mMatchCode.getCastCode(gameId,
                PassUtil.getPassTypeString(normalPassAdapter.getSelectItems()), isMix));
        // Keeps only the part after the first "|" of the cast code.
        trade.setCodes(SplitUtil.split(trade.getCodes(), "|")[1]);
        // muli receives money times the multiple divided by 2. For example, money 8 and multiple 5
        // give 20.
        trade.setMuli(normalMoneyBean.getMoney() * mul / 2);
        trade.setType(0);
        trade.setPnum(pnum);
        // Codes containing "$" are refused, and this check runs only after the trade is built.
        if (trade.getCodes().contains("$")) {
            toast_bottomShow(getString(R.string.youhua_dan_limit));
            return ;
        }

        LogUtils.d(TAG, "trade.toString(0 : " + trade.toString());
        intent.putExtra("key_trade", trade);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Same trade building as goToHM, but with type 0 and fixed bnum, tnum, pnum, oflag and payType
     * values. toPay then checks login before any screen opens.
     */
    private void goToPay(int passType) {

        if (!isCalculateDone) {
            toast_bottomShow(getString(R.string.touzhu_limit_money_bean));
            return;
        }
        TradeBean trade = new TradeBean();

        switch (passType) {
            case PASS_NORMAL:
                String mulString = normalMulEt.getText().toString().trim();
                if (StringUtil.isEmpty(mulString)) {
                    showXDialog("请输入投注倍数");
                    return;
                }
                int mul = Integer.parseInt(mulString);
                if (mul == 0) {
                    showXDialog("投注倍数不能为0");
                    return;
                }
                trade.setMoney(normalMoneyBean.getMoney() * mul);
                trade.setZhushu(normalMoneyBean.getZhushu());
                trade.setMuli(mul);
                trade.setCodes(mMatchCode.getCastCode(gameId,
                        PassUtil.getPassTypeString(normalPassAdapter.getSelectItems()), isMix));
                break;
            case PASS_DIY:
                List<DiyPassBean> diyPassList = diyListAdapter.getPassTypeList();
                int totalzhu = 0;
                int betMoney = 0;
                for (int i = 0; i < diyPassList.size(); i++) {
                    DiyPassBean diyPassBean = diyPassList.get(i);
                    totalzhu += diyPassBean.getMatchMoneyBean().getZhushu();
                    betMoney += diyPassBean.getMatchMoneyBean().getZhushu() * 2 * diyPassBean.getMul();
                }
                trade.setMoney(betMoney);
                trade.setZhushu(totalzhu);
                trade.setMuli(1);
                trade.setCodes(mMatchCode.getDiyCastCode(gameId, PassUtil.getDiyPassTypeString(diyPassList)));
                break;
        }
        trade.setGid(gameId);
        trade.setType(0);
        trade.setPid(periodId);
        trade.setBnum(1);
        trade.setTnum(1);
        trade.setPnum(0);
        trade.setOflag(0);
        trade.setPayType(0);
        toPay(trade);
    }

    /**
     * Cancels a pending login check by replacing checkLoginThread, then runs checkLogin off the UI
     * path and posts the result through handler.
     */
    private void toPay(final TradeBean tradeBean) {

        if (checkLoginThread != null && checkLoginThread.isAlive()) {
            checkLoginThread.interrupt();
            checkLoginThread = null;
        }

        checkLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Thread worker = Thread.currentThread();
                final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (worker != checkLoginThread) {
                            return;
                        }
                        Intent intent;
                        // A code of 0 opens PayActivity directly. Any other code opens UserLogin
                        // instead, with PayActivity recorded on the trade through setXClass.
                        if (netBean.getCode() == 0) {
                            intent = new Intent(context, PayActivity.class);
                        } else {
                            intent = new Intent(context, UserLogin.class);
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
     * Mirrors toPay, but its target is CreateTJActivity, and it shares checkLoginThread with
     * toPay.
     */
    private void toTj(final TradeBean tradeBean) {

        if (checkLoginThread != null && checkLoginThread.isAlive()) {
            checkLoginThread.interrupt();
            checkLoginThread = null;
        }

        checkLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Thread worker = Thread.currentThread();
                final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (worker != checkLoginThread) {
                            return;
                        }
                        Intent intent;
                        if (netBean.getCode() == 0) {
                            intent = new Intent(context, CreateTJActivity.class);
                        } else {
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
     * Returns the possibly edited match code under the same keys initParam reads, with result code
     * 101, then closes.
     */
    private void backToBetPager(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("match_code",mMatchCode);
        intent.putExtra("jclq_bet_info", bundle);
        JclqCartActivity.this.setResult(101, intent);
        finish();
    }

    /*胆变更事件*/
    @Override
    public void onDanChanged(ItemCode itemCode) {
        // Match lookup uses the match id when GameConfig.isJCLQ(gameId) is true, and the item id
        // otherwise.
        Match match = itemCode.getMatch();
        String key ;
        if (GameConfig.isJCLQ(gameId)) {
            key = match.getMatchid();
        }else{
            key = match.getItemid();
        }

        ItemCode mainItemCode = mMatchCode.getItemCode(key);
        // A positive state is cleared, so tapping again removes a dan. Setting one is checked
        // against normal-mode pass types only.
        if (mainItemCode.getState() > 0) {
            mainItemCode.setState(0);
        } else {
            List<PassType> _pass = normalPassAdapter.getSelectItems();
            int maxDan = PassUtil.getMaxDanMatchNum(_pass);
            int matchNum = mMatchCode.selectMatchNum(gameId);
            // When maxDan is at least the match count, no dan is allowed at all.
            if (maxDan >= matchNum) {
                toastShow("当前过关方式不能选胆");
                return;
            }
            int selectedDan = mMatchCode.selectDanNum(gameId);
            // At most maxDan minus 1 dans are allowed. For example, maxDan 4 allows 3, so a fourth
            // tap with 3 already set is refused.
            if (selectedDan >= maxDan - 1) {
                toastShow("当前过关方式最大只能选" + (maxDan - 1) + "个胆");
                return;
            }
            mainItemCode.setState(1);
        }
        // Both money and the dan column depend on dan state, so both are refreshed.
        initMoney(TYPE_PASS);
        mMatchCodeAdapter.refresh(mMatchCode,isShowDan(TYPE_PASS));
    }

    @Override
    public void onDelMatch(String matchId) {
        // isDG is re-read from the match code before and after the removal. In that mode at least
        // 2 items must exist before deleting, leaving 1. Otherwise at least 3 must exist, leaving
        // 2.
        isDG = mMatchCode.isJclqDG();
        if (isDG && mMatchCode.getItemCodes().size() < 2) {
            toast_bottomShow("最少需要1场比赛！");
            return;
        }
        if (!isDG && mMatchCode.getItemCodes().size() < 3) {
            toast_bottomShow("非单关最少需要2场比赛！");
            return;
        }
        mMatchCode.removeItemCode(matchId);
        isDG = mMatchCode.isJclqDG();
        // The pass grids are rebuilt for the new match count, and the diy list starts empty again.
        initGridView();
        selectNum = mMatchCode.selectMatchNum(gameId);
        addMatchBtn.setText("添加赛事(已选" + selectNum + "场)");
        // In normal mode the view is refreshed directly. In diy mode, checking radio_normal fires
        // the radio listener, which switches TYPE_PASS back and calls refreshView itself.
        if (TYPE_PASS == 0) {
            refreshView(TYPE_PASS);
        } else {
            radioGroup.check(R.id.radio_normal);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press closes an open pass panel. Otherwise it returns to the bet page. The
        // event is consumed either way, and repeated key events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            if (isPassViewOpen) {
                isPassViewOpen = !isPassViewOpen;
                ViewUtil.setViewVisible(isPassViewOpen, passView);
            } else {
                backToBetPager();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        // The back and add-match buttons both return to the bet page with the current match code.
        // The pass text, the multiple text and both close controls toggle the same pass panel.
        switch (v.getId()) {
            case R.id.back_btn:
            case R.id.btn_add_match:
                backToBetPager();
                break;
            case R.id.tv_pass:
            case R.id.tv_mul:  //mulTv
            case R.id.view_close_pass_view:
            case R.id.btn_close_pass_view:
                isPassViewOpen = !isPassViewOpen;
                ViewUtil.setViewVisible(isPassViewOpen, passView);
                break;

            case R.id.btn_tj:

                goToTj(TYPE_PASS);
                break;

            case R.id.btn_hm:
                goToHM(TYPE_PASS);
                break;

            case R.id.tv_bonus_optimize:    //奖金优化

                goToBonusOptimize();
                break;
            case R.id.tv_create_dg:   //代购

                goToPay(TYPE_PASS);
                break;
        }
    }
}
