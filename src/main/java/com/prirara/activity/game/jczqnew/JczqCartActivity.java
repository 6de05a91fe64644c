/*
 * Shows the football betting cart: it takes the serialized match selection from the previous page
 * and lets the user pick normal or custom pass types and a multiple. It shows the stake count,
 * cost and prize range, then builds a TradeBean for the pay, group-buy, recommend or
 * bonus-optimize screens. Every change to pass types, multiple, mix flag, dans or matches goes
 * through refreshView and initMoney. initMoney works out totals on a worker thread and posts them
 * to the handler. Action handlers read normalMoneyBean only after isCalculateDone is set, and
 * going back returns the edited selection with result code 101.
 */
package com.prirara.activity.game.jczqnew;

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
 * 竞彩足球投注页面
 */
public class JczqCartActivity extends BaseActivity implements View.OnClickListener, DanChangeListener,
        DelMatchCodeListener {

    private ImageButton backImg;
    private Button addMatchBtn;
    private Button hmBtn;
    private TextView jjYhTv;
    private TextView totalMoneyTv;
    private Button createDgTv;
    private TextView bonusTv;
    private ProgressBar bonusPgb;
    private TextView titleTv;
    private EditText normalMulEt;
    private CheckBox normalRmSingleCb;
    private TextView mulTv;
    private ListView matchCodeLv;
    private View ruleView;
    private TextView passEt;
    private TextView payBtn;
    /**
     * Number of selected matches as reported by mMatchCode.selectMatchNum; it is re-read after a
     * match is deleted and shown on the add-match button.
     */
    private int selectNum;
    private String gameId;
    private View passView;
    private RadioGroup radioGroup;
    private View closePassView;
    private Button closePassBtn;
    private View normalPassView;
    private GridView normalPassGv;
    private View normalMulEtView;
    private View diyPassView;
    private GridView diyPassGv;
    private ListView diyPassLv;
    private MatchCodeAdapter mMatchCodeAdapter;
    private MatchPassAdapter normalPassAdapter;
    private MatchPassAdapter diyPassAdapter;
    private DiyPassAdapter diyListAdapter;
    /**
     * PASS_NORMAL and PASS_DIY are the two pass modes; TYPE_PASS holds the current one, is
     * switched only by the radio group listener, and is what every action handler and
     * recalculation reads.
     */
    private final int PASS_NORMAL = 0;
    private final int PASS_DIY = 1;
    private int TYPE_PASS = PASS_NORMAL;
    /**
     * Bit mask of selected pass-type positions handed to the adapter: bit n marks position n, so a
     * default position of 3 gives 1L << 3 = 8.
     */
    private long lastPassValue;
    /**
     * Toggled by the pass text, multiple text and both close controls; the back key checks it to
     * close the panel instead of leaving the page.
     */
    private boolean isPassViewOpen = false;
    /**
     * Mirrors the remove-single checkbox, which is only visible for game "70"; it is passed into
     * every getCastCode call and blocks bonus optimization when set.
     */
    private boolean isMix = false;
    /**
     * Starts from the intent's "IS_DG" flag and is re-read from mMatchCode around each deletion;
     * it selects which pass types PassUtil offers and the minimum match count in onDelMatch.
     */
    private boolean isDG = false;

    /**
     * Cost and stake figures for one multiple of the current normal pass selection; the handlers
     * multiply by the entered multiple themselves.
     */
    private MatchMoneyBean normalMoneyBean;

    /**
     * The match selection being edited; deletions and dan changes mutate it in place, and
     * backToBetPager sends this same object back.
     */
    private AbstractMatchCode mMatchCode;
    /**
     * False from the start of each initMoney until the newest calculation posts its result; HM,
     * recommend, pay and bonus optimization all refuse to proceed while it is false.
     */
    private boolean isCalculateDone = false;
    /**
     * Identity of the newest calculation thread; results posted by any older thread are compared
     * against this field and discarded.
     */
    private Thread calculateBonusThread;
    /**
     * Identity of the newest login check, used the same way so that only the latest pay or
     * recommend request opens a screen.
     */
    private Thread checkLoginThread;

    /**
     * Copied as pid into HM, recommend and pay trades; bonus optimization uses a pid derived from
     * the match-code prefix instead.
     */
    private String periodId = "";

    /**
     * The order matters: initParam must fill mMatchCode and gameId before initView reads them, and
     * loadData runs after initGridView so that isShowDan sees the default pass selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jczq_cart);
        initParam();
        initView();
        loadData();

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_bet_page");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Expects the launching intent to carry a "jczq_bet_info" bundle with the serialized
     * "match_code", "IS_DG" and "game_id"; selectNum is derived from the match code for this game.
     */
    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("jczq_bet_info");
            mMatchCode = (AbstractMatchCode) bundle.getSerializable("match_code");
            isDG = bundle.getBoolean("IS_DG");
            gameId = bundle.getString("game_id");
            selectNum = mMatchCode.selectMatchNum(gameId);
            isMix = false;
        }
    }

    /**
     * initViewState checks the normal radio button before bindEvent attaches its listener, so that
     * first check does not call refreshView before the pass adapters exist in initGridView.
     */
    private void initView() {
        backImg = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        jjYhTv = (TextView) findViewById(R.id.tv_bonus_optimize);
        createDgTv = (Button) findViewById(R.id.tv_create_dg);
        totalMoneyTv = (TextView) findViewById(R.id.tv_total_price);
        bonusTv = (TextView) findViewById(R.id.tv_bonus);
        addMatchBtn = (Button) findViewById(R.id.btn_add_match);
        matchCodeLv = (ListView) findViewById(R.id.lv_match_code);
        // The agreement row is added as a list footer before loadData sets the adapter, which
        // older ListView versions require.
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
        jjYhTv.setVisibility(View.VISIBLE);
        initViewState();
        bindEvent();
        initGridView();
    }

    private void bindEvent() {
        // Opens the user agreement in WebActivity, using the URL stored under "yhxy" in
        // Rules.rules.
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.title_xieyi));
                bundle.putString("url", Rules.rules.get("yhxy"));
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Switching mode swaps the normal and custom panels and hides the shared multiple field in
        // custom mode, because each custom pass type carries its own multiple; refreshView then
        // rebuilds and recalculates for the new mode.
        radioGroup
                .setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        switch (checkedId) {
                            case R.id.radio_normal:
                                // 普通过关
                                TYPE_PASS = PASS_NORMAL;
                                ViewUtil.setViewVisible(true, normalPassView);
                                ViewUtil.setViewVisible(false, diyPassView);
                                ViewUtil.setViewVisible(true, normalMulEtView);
                                break;
                            case R.id.radio_diy:
                                // 自定义过关
                                TYPE_PASS = PASS_DIY;
                                ViewUtil.setViewVisible(false, normalPassView);
                                ViewUtil.setViewVisible(true, diyPassView);
                                ViewUtil.setViewVisible(false, normalMulEtView);
                                break;
                            default:
                                break;
                        }
                        refreshView(TYPE_PASS);
                    }
                });
        // Only the mix flag changes here, so the pass types stay as they are and just the totals
        // are recalculated.
        normalRmSingleCb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton,
                            boolean isChecked) {
                        isMix = isChecked;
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

            // Caps the multiple at 100000: typing 250000 replaces the text with "100000" and puts
            // the cursor at 6, its length. That setText re-enters this method with a valid value
            // and starts a calculation. The outer call then starts another one, and the first is
            // dropped by the thread-identity check in initMoney.
            @Override
            public void afterTextChanged(Editable editable) {
                mulTv.setText(editable);
                String mulStr = editable.toString();
                if (StringUtil.isNotEmpty(mulStr) && Integer.parseInt(mulStr) > 100000) {
                    normalMulEt.setText("100000");
                    normalMulEt.setSelection(6);
                }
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

    /**
     * The progress bar shows and the total hides while isCalculateDone is still false, matching
     * what initMoney does until its first result arrives.
     */
    private void initViewState() {
        radioGroup.check(R.id.radio_normal);
        ViewUtil.setViewVisible(true, backImg);
        ViewUtil.setViewVisible(!isCalculateDone, bonusPgb);
        ViewUtil.setViewVisible(isCalculateDone, totalMoneyTv);
        ViewUtil.setViewVisible("70".equals(gameId), normalRmSingleCb);

        titleTv.setText(GameConfig.getGameName(gameId) + "投注");
        addMatchBtn.setText("添加赛事(已选" + selectNum + "场)");

        normalPassGv.setNumColumns(4);
        diyPassGv.setNumColumns(4);
    }

    /**
     * Rebuilds both pass-type adapters for the current match count, single-match flag and mix
     * positions, so it is called again after a deletion. The local selectNum shadows the field and
     * is always read fresh from mMatchCode.
     */
    private void initGridView() {
        // 普通过关
        int selectNum = mMatchCode.selectMatchNum(gameId);
        List<PassType> passNormalList = PassUtil.getJczqPassType(selectNum, isDG, gameId, mMatchCode
                .getMixPos());
        normalPassAdapter = new MatchPassAdapter<PassType>(
                new MulItemListener<PassType>() {
                    @Override
                    public void onItemOnClick(int lastPos, PassType lastT, long selected) {
                        // 更新界面上的数据显示
                        refreshView(TYPE_PASS);
                    }
                }, LayoutInflater.from(this), passNormalList, 0);
        normalPassGv.setAdapter(normalPassAdapter);
        // 默认选中最大的过关方式
        if (passNormalList.size() > 0) {
            int pos = PassUtil.getMaxPassPosition(passNormalList);
            passEt.setText(passNormalList.get(pos).toString());
            lastPassValue = 1L << pos;
            normalPassAdapter.refresh(passNormalList, lastPassValue);
            initMoney(TYPE_PASS);
        }
        // 自定义过关
        List<PassType> passDiyList = PassUtil.getJczqPassOneTypeList(selectNum, isDG, gameId,
                mMatchCode.getMixPos());
        // Custom pass types are offered as single options; tapping one only triggers refreshView,
        // which turns the selection into DiyPassBean rows.
        diyPassAdapter = new MatchPassAdapter<PassType>(new MulItemListener<PassType>() {
            @Override
            public void onItemOnClick(int lastPos, PassType lastT, long selected) {
                refreshView(TYPE_PASS);
            }
        }, LayoutInflater.from(this), passDiyList, passDiyList.size() - 1);
        diyPassGv.setAdapter(diyPassAdapter);
        // The custom list starts empty and is filled by refreshView in custom mode; its input-done
        // callback also routes through refreshView so that edited multiples reach the totals.
        List<DiyPassBean> diyPassBeenList = new ArrayList<DiyPassBean>();
        diyListAdapter = new DiyPassAdapter(this, diyPassBeenList, new OnInputDoneListener() {
            @Override
            public void onDone() {
                refreshView(TYPE_PASS);
            }
        });
        diyPassLv.setAdapter(diyListAdapter);
    }

    /**
     * The activity itself is passed as both the dan-change and delete listener, so taps in match
     * rows come back to onDanChanged and onDelMatch.
     */
    private void loadData() {
        mMatchCodeAdapter = new MatchCodeAdapter(this, gameId, mMatchCode,
                isShowDan(TYPE_PASS), this, this);
        matchCodeLv.setAdapter(mMatchCodeAdapter);
    }

    /**
     * 根据过关方式刷新界面
     *
     * @param passType 过关方式
     */
    private void refreshView(int passType) {
        // In custom mode, one DiyPassBean is built for each selected pass type, priced for that
        // type alone with multiple 1.
        switch (passType) {
            case PASS_NORMAL:
                normalPassAdapter.getSelectItems();
                break;
            case PASS_DIY:
                List<PassType> passTypeList = diyPassAdapter.getSelectItems();
                // 不一次新建DiyPassBeen对象，保留以前的选中状态
                List<DiyPassBean> diyPassBeenOldList = diyListAdapter.getPassTypeList();
                List<DiyPassBean> diyPassBeenList = new ArrayList<DiyPassBean>();
                for (PassType passBean : passTypeList) {
                    List<PassType> onePassType = new ArrayList<PassType>();
                    onePassType.add(passBean);
                    DiyPassBean diyPassBean = new DiyPassBean(passBean,
                            mMatchCode.getMatchMoneyBean(gameId, onePassType, false), 1);

                    // 取旧数据
                    for (DiyPassBean diyOldBean : diyPassBeenOldList) {
                        if (diyOldBean.getPassType().getName().equals(passBean.getName())) {
                            diyPassBean = diyOldBean;
                        }
                    }
                    diyPassBeenList.add(diyPassBean);
                }
                diyListAdapter.refresh(diyPassBeenList);
                break;
            default:
                break;
        }
        // Any pass change clears all dans, because the number of dans allowed depends on the
        // selected pass types and old dans could exceed the new limit.
        mMatchCode.clearItemCodeState(); // 清除所有场次的选胆状态
        initMoney(passType);
        passEt.setText(showPassEtString(TYPE_PASS));
        mMatchCodeAdapter.refresh(mMatchCode, isShowDan(TYPE_PASS));
    }

    /**
     * 获取过关方式的字符串
     *
     * @param passType 过关方式
     */
    private String showPassEtString(int passType) {
        // Normal mode joins the selected pass types with commas; custom mode writes each as its
        // type, "_", its multiple and "倍", so multiples 3 and 1 give "A_3倍,B_1倍". An empty
        // selection gives an empty string.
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
            default:
                break;
        }
        return sb.toString();
    }

    /**
     * 异步算注数和奖金
     *
     * @param passType 过关方式
     */
    private void initMoney(final int passType) {
        // The flag is cleared and the progress bar shown before the thread starts, so actions are
        // blocked for the whole calculation.
        isCalculateDone = false;
        ViewUtil.setViewVisible(true, bonusPgb);
        ViewUtil.setViewVisible(false, totalMoneyTv);
        bonusTv.setText("  ");
        // Interrupting does not stop the old calculation, because it never checks the flag;
        // replacing the field is what makes its posted result fail the identity check below.
        if (calculateBonusThread != null && calculateBonusThread.isAlive()) {
            calculateBonusThread.interrupt();
            calculateBonusThread = null;
        }
        calculateBonusThread = new Thread(new Runnable() {
            @Override
            public void run() {

                final Thread currentThread = Thread.currentThread();
                List<DiyPassBean> diyPassList = new ArrayList<DiyPassBean>();
                MatchMoneyBean moneyBean = null;
                switch (passType) {
                    case PASS_NORMAL:
                        List<PassType> normalPassTypeList = normalPassAdapter.getSelectItems();
                        // normalMoneyBean is set by the posted runnable of the newest calculation.
                        // The click handlers read it only after that runnable has set isCalculateDone.
                        moneyBean = mMatchCode.getMatchMoneyBean(gameId, normalPassTypeList, false);
                        break;
                    case PASS_DIY:
                        break;
                }
                String totalMoneyInfo = "";
                String bonusRange = "";
                switch (passType) {
                    // With 6 stakes, money 12 and multiple 5 this gives "共6注5倍60元" with the
                    // numbers in red, and the prize range is min × 5 to max × 5, rounded. An empty
                    // multiple leaves both texts blank but still marks the calculation done.
                    case PASS_NORMAL:
                        String mulStr = normalMulEt.getText().toString().trim();
                        if (StringUtil.isNotEmpty(mulStr)) {
                            int mul = Integer.parseInt(mulStr);
                            totalMoneyInfo = "共"
                                    + DisplayUtil.getRedString(moneyBean.getZhushu() + "")
                                    + "注" + DisplayUtil.getRedString(mul + "") + "倍"
                                    + DisplayUtil.getRedString(moneyBean.getMoney() * mul + "")
                                    + "元";
                            bonusRange = MathUtil.round(moneyBean.getMinPrize() * mul) + "~"
                                    + MathUtil.round(moneyBean.getMaxPrize() * mul) + "元";
                        } else {
                            totalMoneyInfo = "";
                            bonusRange = "";
                        }
                        break;
                    // Custom totals: the minimum prize comes from the first bean only (its
                    // multiple times its minimum), the maximum sums every bean, and cost is stakes
                    // × 2 × multiple. For example, beans with 3 stakes at multiple 2 and 1 stake
                    // at multiple 5 give 4 stakes and 12 + 10 = 22 元.
                    case PASS_DIY:
                        diyPassList = diyListAdapter.getPassTypeList();
                        double totalMinPrize = 0;
                        double totalMaxPrize = 0;
                        int totalzhu = 0;
                        int betMoney = 0;
                        for (int i = 0; i < diyPassList.size(); i++) {
                            DiyPassBean diyPassBean = diyPassList.get(i);
                            double oneMaxBonus = diyPassBean.getMul() * diyPassBean.getMatchMoneyBean().getMaxPrize();

                            if (i == 0) {
                                totalMinPrize = diyPassBean.getMul()
                                        * diyPassBean.getMatchMoneyBean().getMinPrize();
                            }
                            totalMaxPrize += oneMaxBonus;
                            totalzhu += diyPassBean.getMatchMoneyBean().getZhushu();
                            betMoney += diyPassBean.getMatchMoneyBean().getZhushu() * 2
                                    * diyPassBean.getMul();
                        }
                        totalMoneyInfo = "共" + totalzhu + "注," + betMoney + "元";
                        bonusRange = MathUtil.round(totalMinPrize) + "~"
                                + MathUtil.round(totalMaxPrize) + "元";
                        break;
                }

                final String finalTotalMoneyInfo = totalMoneyInfo;
                final String finalBonusRange = bonusRange;
                final MatchMoneyBean finalMoneyBean = moneyBean;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Only the newest calculation may update the screen or the shared money
                        // bean; results from replaced threads are dropped here.
                        if (currentThread != calculateBonusThread) {
                            return;
                        }
                        // Only normal mode stores a money bean; custom-mode actions total the
                        // DiyPassBean rows themselves instead.
                        if (passType == PASS_NORMAL) {
                            normalMoneyBean = finalMoneyBean;
                        }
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
     * 是否显示胆布局
     *
     * @param passType 过关方式（普通否则自定义）
     */
    private boolean isShowDan(int passType) {
        // Dans are offered only in normal mode, when the largest dan match count of the selected
        // types is above 1 and below the number of selected matches. With 4 matches and a maximum
        // of 3 they are shown; with 3 matches and a maximum of 3 they are not. The null check
        // covers calls made before the adapter exists.
        boolean showDan = false;
        switch (passType) {
            case PASS_NORMAL:
                if (normalPassAdapter != null) {
                    List<PassType> passTypeList = normalPassAdapter.getSelectItems();
                    int maxDan = PassUtil.getMaxDanMatchNum(passTypeList);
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
     * Builds a group-buy trade: normal mode needs a non-empty, non-zero multiple and charges base
     * money × multiple. Custom mode sums stakes and stakes × 2 × multiple over the rows with trade
     * multiple 1, because each row carries its own multiple.
     */
    private void goToHM(int passType) {
        if (!isCalculateDone) {
            toast_bottomShow(getString(R.string.touzhu_limit_money_bean));
        } else {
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
                        betMoney += diyPassBean.getMatchMoneyBean().getZhushu() * 2
                                * diyPassBean.getMul();
                    }
                    trade.setMoney(betMoney);
                    trade.setZhushu(totalzhu);
                    trade.setMuli(1);
                    trade.setCodes(mMatchCode.getDiyCastCode(gameId,
                            PassUtil.getDiyPassTypeString(diyPassList)));
                    break;
            }
            trade.setGid(gameId);
            trade.setType(1);// 1表示合买
            trade.setPid(periodId);
            intent.putExtra("key_trade", trade);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Custom mode is refused before anything else; normal mode uses the same multiple checks as
     * the other actions, and the finished trade goes through toTj for a login check before the
     * recommend screen opens.
     */
    private void goToTj(int passType) {
        if (TYPE_PASS == PASS_DIY) {
            toast_bottomShow("自定义过关暂不支持推荐功能!");
        } else if (!isCalculateDone) {
            toast_bottomShow(getString(R.string.touzhu_limit_money_bean));
        } else {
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
                        betMoney += diyPassBean.getMatchMoneyBean().getZhushu() * 2
                                * diyPassBean.getMul();
                    }
                    trade.setMuli(1);
                    trade.setMoney(betMoney);
                    trade.setZhushu(totalzhu);
                    trade.setCodes(mMatchCode.getDiyCastCode(gameId,
                            PassUtil.getDiyPassTypeString(diyPassList)));
                    break;
            }
            trade.setGid(gameId);
            trade.setType(1);// 1表示合买
            trade.setPid(periodId);
            toTj(trade);
        }
    }

    /**
     * Checks run in order: custom mode, empty or zero multiple, mix flag, more than one pass type
     * (a comma), a pass type not ending in "*1", an unfinished calculation, total cost above
     * 100000, and money / 2 above 1000. money / 2 is the stake count at 2 per stake, as in the
     * custom totals.
     */
    private void goToBonusOptimize() {
        if (TYPE_PASS == PASS_DIY) {
            toast_bottomShow("自定义过关暂不支持奖金优化!");
        } else {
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
            } else if (passtype.contains(",")) {
                toast_bottomShow(getString(R.string.touzhu_limitone));
            } else if (!"*1".equals(passtype.substring(passtype.length() - 2))) {
                toast_bottomShow(getString(R.string.touzhu_limit_guoguan));
            } else if (!isCalculateDone) {
                toast_bottomShow(getString(R.string.touzhu_limit_money_bean));
            } else if (normalMoneyBean.getMoney() * mul > 100000) {
                toast_bottomShow(getString(R.string.touzhu_limit_max_money));
            } else if (normalMoneyBean.getMoney() / 2 > 1000) {
                toast_bottomShow(getString(R.string.touzhu_max_youhua_zhushu));
            } else {
                // The pass count is the type with "*1" removed, so "4*1" gives pnum 4.
                int pnum = Integer.parseInt(passtype.replace("*1", ""));
                Intent intent = new Intent(context, BonusOptimzeActivity.class);
                TradeBean trade = new TradeBean();
                String pid = mMatchCode.getPrefix(gameId).toLowerCase();
                if (pid.equals("hh")) {
                    pid = "zqhh";
                }// 奖金优化只支持zqhh用于判断玩法，此处根据实际情况取hh
                trade.setGid(gameId);
                trade.setPid(pid);
                trade.setCodes(mMatchCode.getCastCode(gameId,
                        PassUtil.getPassTypeString(normalPassAdapter.getSelectItems()), isMix));
                // Only the part after the first "|" of the cast code is kept, and muli carries
                // stakes × multiple; for example, money 12 at multiple 5 gives 30.
                trade.setCodes(SplitUtil.split(trade.getCodes(), "|")[1]);
                trade.setMuli(normalMoneyBean.getMoney() * mul / 2);
                trade.setType(0);// 0为自投
                trade.setPnum(pnum);
                // A "$" in the codes marks a dan, and those selections are refused for
                // optimization.
                if (trade.getCodes().contains("$")) {
                    toast_bottomShow(getString(R.string.youhua_dan_limit));// 不能包含胆
                } else {
                    LogUtils.d(TAG, "trade : " + trade.toString());
                    intent.putExtra("key_trade", trade);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds a self-buy trade with the same money rules as goToHM, then hands it to toPay, which
     * checks login before the pay screen opens.
     */
    private void goToPay(int passType) {
        if (!isCalculateDone) {
            toast_bottomShow(getString(R.string.touzhu_limit_money_bean));
        } else {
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
                        betMoney += diyPassBean.getMatchMoneyBean().getZhushu() * 2
                                * diyPassBean.getMul();
                    }
                    trade.setMoney(betMoney);
                    trade.setZhushu(totalzhu);
                    trade.setMuli(1);
                    trade.setCodes(mMatchCode.getDiyCastCode(gameId,
                            PassUtil.getDiyPassTypeString(diyPassList)));
                    break;
            }
            trade.setGid(gameId);
            trade.setType(0);// 0表示自投
            trade.setPid(periodId);
            System.out.println("perioidId : " + periodId);

            trade.setBnum(1);
            trade.setTnum(1);
            trade.setPnum(0);
            trade.setOflag(0);
            trade.setPayType(0);
            toPay(trade);
        }
    }

    /**
     * Runs the login check on a worker thread and posts the result. A newer request replaces
     * checkLoginThread, so an older result is ignored. Code 0 opens PayActivity; otherwise it
     * opens UserLogin, with PayActivity recorded on the trade through setXClass.
     */
    private void toPay(final TradeBean tradeBean) {
        if (checkLoginThread != null && checkLoginThread.isAlive()) {
            checkLoginThread.interrupt();
            checkLoginThread = null;
        }
        checkLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Thread currentThread = Thread.currentThread();
                final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentThread != checkLoginThread) {
                            return;
                        }
                        Intent intent;
                        if (netBean.getCode() == 0) {
                            intent = new Intent(context, PayActivity.class);
                        } else {
                            intent = new Intent(context, UserLogin.class);
                            tradeBean.setXClass(PayActivity.class);
                        }
                        LogUtils.d(TAG, "jczq  tradeBean.toString() : " + tradeBean.toString());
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
     * Same login-check flow as toPay, except the target is CreateTJActivity, both directly and
     * recorded on the trade when login is needed.
     */
    private void toTj(final TradeBean tradeBean) {
        if (checkLoginThread != null && checkLoginThread.isAlive()) {
            checkLoginThread.interrupt();
            checkLoginThread = null;
        }
        checkLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Thread currentThread = Thread.currentThread();
                final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentThread != checkLoginThread) {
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
                        LogUtils.d(TAG, "tradebean.toString() : " + tradeBean.toString());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
        });
        checkLoginThread.start();
    }

    // 返回投注页面
    private void backToBetPager() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("match_code", mMatchCode);
        intent.putExtra("jczq_bet_info", bundle);
        setResult(101, intent);
        finish();
    }

    @Override
    public void onDanChanged(ItemCode itemCode) {
        Match match = itemCode.getMatch();

        // 取到对应场次的ItemCode
        String key;
        if (GameConfig.isBD(gameId)) {
            key = match.getMatchid();
        } else {
            key = match.getItemid();
        }
        ItemCode mainItemCode = mMatchCode.getItemCode(key);
        if (mainItemCode.getState() > 0) {
            mainItemCode.setState(0);
        } else {
            List<PassType> passTypeList = normalPassAdapter.getSelectItems();
            int maxDan = PassUtil.getMaxDanMatchNum(passTypeList);
            int matchNum = mMatchCode.selectMatchNum(gameId);
            if (maxDan >= matchNum) {
                toastShow("当前过关方式不能选胆");
                return;
            }
            int selectedDan = mMatchCode.selectDanNum(gameId);
            if (selectedDan >= maxDan - 1) {
                toastShow("当前过关方式最大只能选" + (maxDan - 1) + "个胆");
                return;
            }
            mainItemCode.setState(1);
        }
        initMoney(TYPE_PASS);
        mMatchCodeAdapter.refresh(mMatchCode, isShowDan(TYPE_PASS));
    }

    @Override
    public void onDelMatch(String matchId) {
        isDG = mMatchCode.isDG();
        if (isDG && mMatchCode.getItemCodes().size() < 2) {
            toast_bottomShow("最少需要1场比赛！");
        } else if (!isDG && mMatchCode.getItemCodes().size() < 3) {
            toast_bottomShow("非单关最少需要2场比赛！");
        } else {
            mMatchCode.removeItemCode(matchId);
            isDG = mMatchCode.isDG();
            initGridView();
            selectNum = mMatchCode.selectMatchNum(gameId);
            addMatchBtn.setText("添加赛事(已选" + selectNum + "场)");
            // initGridView has reset the pass adapters to their defaults; normal mode refreshes
            // directly, while checking the normal radio button from custom mode fires its
            // listener, which switches the panels and calls refreshView.
            if (TYPE_PASS == PASS_NORMAL) {
                refreshView(TYPE_PASS);
            } else {
                radioGroup.check(R.id.radio_normal);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        // 处理返回键：先关闭过关面板，否则返回投注页面
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isPassViewOpen) {
                isPassViewOpen = !isPassViewOpen;
                ViewUtil.setViewVisible(isPassViewOpen, passView);
            } else {
                backToBetPager();
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
            case R.id.btn_add_match:
                backToBetPager();
                break;
            case R.id.tv_pass:
            case R.id.tv_mul:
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
            case R.id.tv_bonus_optimize:
                goToBonusOptimize();
                break;
            case R.id.tv_create_dg:
                goToPay(TYPE_PASS);
                break;

        }
    }

    /**
     * Registered in onStart for the "finish_bet_page" action and unregistered in onDestroy.
     */
    private FinishBroadcastReceiver mBroadcastReceiver = new FinishBroadcastReceiver();
    private boolean isReceiverRegistered = false;

}
