/*
 * Runs the cart screen for single-match bets. It receives a serialized match selection, lists it,
 * and lets the user pick pass types in one of two modes: normal (one set of pass types with one
 * multiplier) or custom (each pass type with its own multiplier). Pass, multiplier, dan and
 * deletion changes are routed to refreshView or initMoney, which recompute note count, cost and
 * bonus range on a worker thread and post the result only if that thread is still the newest. The
 * action buttons build a TradeBean from the same selection for the joint-purchase, recommendation,
 * bonus-optimisation or pay screens. Going back returns the edited selection with result code 101.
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

/**
 * 北京单场投注界面
 */
public class BjdcCartActivity extends BaseActivity implements View.OnClickListener, DanChangeListener, DelMatchCodeListener {
    //	标题头
    private ImageButton backImg;
    private TextView titleTv;
    /**
     * Clicking this view calls goToBonusOptimize.
     */
    private TextView jjYhTv;
    /**
     * Clicking this button calls goToPay, which checks login and then opens PayActivity.
     */
    private Button createDgTv;

    //	底部区域
    private TextView totalMoneyTv;
    /**
     * Shows the "min~max元" bonus range written by initMoney. It is blanked to two spaces while a
     * calculation runs.
     */
    private TextView bonusTv;

    /**
     * Its label carries the selected match count. Clicking it returns to the selection screen the
     * same way the back button does.
     */
    private Button addMatchBtn;

    //	主列表
    private ListView matchCodeLv;
    /**
     * Draws each selected match and reports dan toggles and deletions back to this activity, which
     * is registered as both listeners.
     */
    private MatchCodeAdapter mMatchCodeAdapter;

    //	服务协议
    private View ruleView;

    //	倍数，过关选择区域
    private TextView passEt;
    /**
     * Clicking this view starts the recommendation flow in goToTj, because onClick maps btn_tj
     * there.
     */
    private TextView payBtn;
    /**
     * Clicking this button opens the joint-purchase screen through goToHM.
     */
    private Button hmBtn;
    /**
     * Shown in place of totalMoneyTv whenever isCalculateDone is false.
     */
    private ProgressBar bonusPgb;
    /**
     * Multiplier row used only in normal mode. The radio listener hides it in custom mode, where
     * each pass type carries its own multiplier.
     */
    private View normalMulEtView;
    //倍数
    private TextView mulTv;

    //	过关方式选择区域
    private View passView;
    /**
     * Switches between normal and custom modes. Its listener is the only place TYPE_PASS changes.
     */
    private RadioGroup radioGroup;
    private View closePassView;
    private Button closePassBtn;

    //	普通过关方式选择区域
    private View normalPassView;
    private GridView normalPassGv;
    /**
     * Multiplier text for normal mode. The watcher caps it at 100000, and an empty value makes the
     * normal totals blank.
     */
    private EditText normalMulEt;
    /**
     * Visible only when gameId is "70". Its checked state is copied into isMix.
     */
    private CheckBox normalRmSingleCb;
    /**
     * Normal pass choices. Its current selection drives normal totals, cast codes, dan eligibility
     * and the limits in onDanChanged.
     */
    private MatchPassAdapter normalPassAdapter;
    /**
     * Custom pass choices. Its selection decides which DiyPassBean rows exist in diyListAdapter.
     */
    private MatchPassAdapter diyPassAdapter;

    //	自定义过关方式选择区域
    private View diyPassView;
    private GridView diyPassGv;
    private ListView diyPassLv;
    /**
     * Holds one DiyPassBean per selected custom pass type, each with its own multiplier and money
     * bean. Custom totals and custom cast codes are read from here.
     */
    private DiyPassAdapter diyListAdapter;

    /**
     * PASS_NORMAL and PASS_DIY are the two values of TYPE_PASS and of every passType parameter
     * below.
     */
    private final int PASS_NORMAL = 0;
    private final int PASS_DIY = 1;

    //	已选场次数
    private int selectNum;
    //	数据对象
    private AbstractMatchCode mMatchCode;
    private String gameId;
    /**
     * Current pass mode. It starts as normal because initViewState checks radio_normal before the
     * listener is attached.
     */
    private int TYPE_PASS = PASS_NORMAL;
    /**
     * Toggled by the pass, multiplier and close controls. The back key closes the open panel
     * before it leaves the screen.
     */
    private boolean isPassViewOpen = false;
    /**
     * Mirrors the remove-single checkbox. It is passed to getCastCode, and when true it blocks
     * bonus optimisation.
     */
    private boolean isMix = false;
    /**
     * Read from the intent and re-read from mMatchCode after each deletion. PassUtil uses it to
     * build both pass lists.
     */
    private boolean isDG = false;
    /**
     * Newest money calculation. A posted result is applied only if its thread is still the one
     * stored here.
     */
    private Thread calculateBonusThread;
    /**
     * Selection bitmask for the normal pass grid, with a single bit at the default position. For
     * example, position 2 gives 4.
     */
    private long lastPassValue;

    /**
     * Gates every action method. It is false from the start of initMoney until that run's posted
     * result is applied.
     */
    private boolean isCalculateDone = false;
    /**
     * Shared by toPay and toTj, so only the most recent login check may open a screen.
     */
    private Thread checkLoginThread;
    /**
     * Money bean from the last normal-mode calculation. Custom-mode results never overwrite it,
     * and the normal branches of the action methods take money and note count from it.
     */
    private MatchMoneyBean normalMoneyBean;
    /**
     * In goToBonusOptimize this is preferred over mPerioid whenever it is not empty.
     */
    private String periodId = "";
    /**
     * Period id taken from the intent bundle and copied into each TradeBean as pid.
     */
    private String mPerioid;

    /**
     * initParam must run first, because the views and the grids read mMatchCode and gameId.
     * initView builds the pass adapters, which loadData then consults through isShowDan.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_cart);
        initParam();
        initView();
        loadData();
    }


    /**
     * Registered in onStart for the "finish_bet_page" action and unregistered in onDestroy.
     */
    private FinishBroadcastReceiver mBroadcastReceiver = new FinishBroadcastReceiver();
    /**
     * onStart runs on every return to this screen, and this flag stops a second registration. It
     * is never reset, so the single unregisterReceiver call in onDestroy pairs with the one
     * registration.
     */
    private boolean isReceiverRegistered = false;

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
     * Expects the caller to supply a "bjdc_bet_info" bundle holding the serialized match code, the
     * IS_DG flag, the game id and the period. selectNum is derived from the deserialized match
     * code.
     */
    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bjdc_bet_info");
            mMatchCode = (AbstractMatchCode) bundle.getSerializable("match_code");
            isDG = bundle.getBoolean("IS_DG");
            gameId = bundle.getString("game_id");
            selectNum = mMatchCode.selectMatchNum(gameId);
            mPerioid = bundle.getString("period");
            isMix = false;
        }
    }

    /**
     * Finds all views, then sets initial state, listeners and grids in that order.
     */
    private void initView() {
        //	标题头
        backImg = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        jjYhTv = (TextView) findViewById(R.id.tv_bonus_optimize);
        createDgTv = (Button) findViewById(R.id.tv_create_dg);

        //	底部区域
        totalMoneyTv = (TextView) findViewById(R.id.tv_total_price);
        bonusTv = (TextView) findViewById(R.id.tv_bonus);

        addMatchBtn = (Button) findViewById(R.id.btn_add_match);

        //	主列表
        matchCodeLv = (ListView) findViewById(R.id.lv_match_code);

        // The agreement row is added as a list footer, so it scrolls below the last match.
        ruleView = LayoutInflater.from(this).inflate(R.layout.touzhu_xieyi_checkbox, null);
        matchCodeLv.addFooterView(ruleView);

        //	倍数，过关选择区域
        passEt = (TextView) findViewById(R.id.tv_pass);
        payBtn = (TextView) findViewById(R.id.btn_tj);
        hmBtn = (Button) findViewById(R.id.btn_hm);
        bonusPgb = (ProgressBar) findViewById(R.id.pgb_loading_bonus);

        normalMulEtView = findViewById(R.id.view_normal_mul);
        mulTv = (TextView) findViewById(R.id.tv_mul);

        //	过关方式选择区域
        passView = findViewById(R.id.view_pass);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);

        closePassView = findViewById(R.id.view_close_pass_view);
        closePassBtn = (Button) findViewById(R.id.btn_close_pass_view);

        //	普通过关方式选择区域
        normalPassView = findViewById(R.id.view_normal);
        normalPassGv = (GridView) findViewById(R.id.gv_normal);
        normalMulEt = (EditText) findViewById(R.id.et_normal_mul);
        normalRmSingleCb = (CheckBox) findViewById(R.id.cb_remove_single);

        //	自定义过关方式选择区域
        diyPassView = findViewById(R.id.view_diy);
        diyPassGv = (GridView) findViewById(R.id.gv_diy);
        diyPassLv = (ListView) findViewById(R.id.lv_diy_pass);

        // Pre-checking the normal radio before bindEvent attaches the listener keeps that first
        // check from calling refreshView while the pass adapters are still null.
        initViewState();

        bindEvent();

        // Runs last because it starts the first money calculation, which writes into the views
        // found above.
        initGridView();
    }

    private void bindEvent() {
        // Opens the agreement page in WebActivity, with the URL stored in Rules.rules under
        // "yhxy".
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

        // Swaps the visible pass panel and multiplier row for the chosen mode, then recomputes the
        // pass text, money and match list.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_normal:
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

                    default:
                        break;
                }
                refreshView(TYPE_PASS);
            }
        });

        // Changing the checkbox affects cast codes and the bonus-optimisation check, so the totals
        // are recomputed immediately.
        normalRmSingleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

            @Override
            public void afterTextChanged(Editable s) {
                mulTv.setText(s);
                String mulStr = s.toString();
                if (StringUtil.isNotEmpty(mulStr)) {
                    if (Integer.parseInt(mulStr) > 100000) {
                        normalMulEt.setText("100000");
                        // 6 is the length of "100000", so the cursor lands at the end of the
                        // replaced text.
                        normalMulEt.setSelection(6);
                    }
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
     * isCalculateDone is still false here, so the progress bar shows and the total text stays
     * hidden until the first calculation posts.
     */
    private void initViewState() {
        radioGroup.check(R.id.radio_normal);

        ViewUtil.setViewVisible(true, backImg);
        ViewUtil.setViewVisible(!isCalculateDone, bonusPgb);
        ViewUtil.setViewVisible(isCalculateDone, totalMoneyTv);
        // The remove-single option is offered only for game id "70".
        ViewUtil.setViewVisible("70".equals(gameId),normalRmSingleCb);

        titleTv.setText(GameConfig.getGameName(gameId) + "投注");
        addMatchBtn.setText("添加赛事(已选" + selectNum + "场)");

        normalPassGv.setNumColumns(4);
        diyPassGv.setNumColumns(4);
    }

    /**
     * Rebuilds both pass adapters and an empty custom list from the current match selection. It
     * runs at start-up and after every deletion, so custom rows and multipliers are reset each
     * time. The local selectNum shadows the field.
     */
    private void initGridView() {
//      初始化普通过关方式gridview
        int selectNum = mMatchCode.selectMatchNum(gameId);

        // Normal pass choices depend on the match count, the single-match flag, the game id and
        // the mix positions of the match code.
        List<PassType> passNormalList = PassUtil.getJczqPassType(selectNum, isDG, gameId, mMatchCode.getMixPos());

        // Any click in the normal grid triggers a full refreshView, so the pass text, money and
        // dan eligibility follow the selection.
        normalPassAdapter = new MatchPassAdapter<PassType>(new MulItemListener<PassType>() {
            @Override
            public void onItemOnClick(int lastPos, PassType _t, long selectedState) {
                refreshView(TYPE_PASS);
            }
        }, LayoutInflater.from(this), passNormalList, 0);

        normalPassGv.setAdapter(normalPassAdapter);

        // Only a non-empty list gets a default. The pass at getMaxPassPosition is shown in passEt,
        // marked selected through the bitmask, and priced.
        if (passNormalList.size() > 0) {
            int _pos = PassUtil.getMaxPassPosition(passNormalList);

            passEt.setText(passNormalList.get(_pos).toString());

            // Shifting a long sets the single bit for the default position. For example, position
            // 3 yields 8.
            lastPassValue = ((long) 1 << _pos);

            normalPassAdapter.refresh(passNormalList, lastPassValue);

            initMoney(TYPE_PASS);
        }

//      初始化自定义过关方式gridview
        List<PassType> passDiyList = PassUtil.getJczqPassOneTypeList(selectNum, isDG, gameId, mMatchCode.getMixPos());
        // The custom grid uses the one-type pass list. Its clicks rebuild the custom rows in
        // refreshView.
        diyPassAdapter = new MatchPassAdapter<PassType>(new MulItemListener<PassType>() {
            @Override
            public void onItemOnClick(int lastPos, PassType _t, long selectedState) {
                refreshView(TYPE_PASS);
            }
        }, LayoutInflater.from(this), passDiyList, passDiyList.size() - 1);

        diyPassGv.setAdapter(diyPassAdapter);

//      初始化自定义过关各过关方式倍数的listview
        List<DiyPassBean> diyPassBeenList = new ArrayList<DiyPassBean>();
        // The custom row list starts empty and is filled by refreshView. Finishing a multiplier
        // input in a row triggers another refresh, so totals and pass text pick up the new
        // multiple.
        diyListAdapter = new DiyPassAdapter(this, diyPassBeenList, new OnInputDoneListener() {
            @Override
            public void onDone() {
                refreshView(TYPE_PASS);
            }
        });

        diyPassLv.setAdapter(diyListAdapter);

    }

    /**
     * The activity is passed twice to the adapter, once as the dan listener and once as the delete
     * listener, so onDanChanged and onDelMatch receive list events.
     */
    private void loadData() {
        mMatchCodeAdapter = new MatchCodeAdapter(this, gameId, mMatchCode, isShowDan(TYPE_PASS), this, this);
        matchCodeLv.setAdapter(mMatchCodeAdapter);
    }

    /**
     * In custom mode, rebuilds the custom rows from the current grid selection. Then, in both
     * modes, it resets item state, restarts the money calculation, rewrites the pass text and
     * redraws the match list with fresh dan eligibility.
     */
    private void refreshView(int passType) {
        switch (passType) {
            case PASS_NORMAL:
                normalPassAdapter.getSelectItems();
                break;

            case PASS_DIY:
                List<PassType> passTypeList1 = diyPassAdapter.getSelectItems();
                List<DiyPassBean> diyPassBeenOldList = diyListAdapter.getPassTypeList();
                List<DiyPassBean> diyPassBeenList = new ArrayList<DiyPassBean>();

                for (PassType passBean : passTypeList1) {
                    List<PassType> onePassType = new ArrayList<PassType>();
                    onePassType.add(passBean);

                    // A newly selected pass type gets multiplier 1 and a money bean computed for
                    // that single pass type alone.
                    DiyPassBean diyPassBean = new DiyPassBean(passBean, mMatchCode.getMatchMoneyBean(gameId, onePassType, false), 1);
                    // An existing row with the same pass name replaces the new one, so entered
                    // multipliers survive a reselection. If "2*1" had multiplier 5 and "3*1" is
                    // added, "2*1" keeps 5 and "3*1" starts at 1.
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

        // Runs on every refresh, before the new calculation starts, so the totals and the redrawn
        // list both see the reset state.
        mMatchCode.clearItemCodeState();

        initMoney(passType);

        passEt.setText(showPassEtString(TYPE_PASS));
        mMatchCodeAdapter.refresh(mMatchCode, isShowDan(TYPE_PASS));
    }

    /**
     * Builds the passEt text by joining with commas. Normal mode gives something like "2*1,3*1",
     * and custom mode appends each multiplier, as in "2*1_5倍,3*1_1倍". With nothing selected the
     * text is empty.
     */
    private String showPassEtString(int passType) {
        StringBuffer sb = new StringBuffer();
        switch (passType) {
            case PASS_NORMAL:
                List<PassType> passTypeList = normalPassAdapter.getSelectItems();
                int len = passTypeList.size();
                for (int i = 0; i < len; i++) {
                    sb.append(passTypeList.get(i));
                    if (i != (len - 1)) {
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
                    if (i != (diyLen - 1)) {
                        sb.append(",");
                    }
                }
                break;
        }

        return sb.toString();
    }

    /**
     * Shows the spinner, replaces any running calculation with a new thread, and posts the
     * finished strings back through handler. Each call supersedes earlier ones, so only the last
     * call's result reaches the screen.
     */
    private void initMoney(final int passType) {
        isCalculateDone = false;
        ViewUtil.setViewVisible(true, bonusPgb);
        ViewUtil.setViewVisible(false, totalMoneyTv);
        bonusTv.setText("  ");
        // interrupt only sets a flag that the calculation never checks. An older thread still
        // finishes, and its result is dropped by the identity check below.
        if (calculateBonusThread != null && calculateBonusThread.isAlive()) {
            calculateBonusThread.interrupt();
            calculateBonusThread = null;
        }

//      用线程计算,防止界面卡顿
        calculateBonusThread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<PassType> passTypeList = new ArrayList<PassType>();
                MatchMoneyBean moneyBean = null;
                // Only normal mode needs a combined money bean. In custom mode moneyBean stays
                // null and the per-row beans are used instead.
                switch (passType) {
                    case PASS_NORMAL:
                        List<PassType> normalPassTypeList = normalPassAdapter.getSelectItems();
                        moneyBean = mMatchCode.getMatchMoneyBean(gameId, normalPassTypeList, false);
                        break;
                }

                String totalMoneyInfo = "";
                String bonusRange = "";
                switch (passType) {
                    case PASS_NORMAL:
                        String mulStr = normalMulEt.getText().toString().trim();
                        // An empty multiplier leaves both strings empty, but the posted result
                        // still marks the calculation done.
                        if (StringUtil.isNotEmpty(mulStr)) {
                            int mul = Integer.parseInt(mulStr);
                            // With 6 notes, a money bean of 12 and multiplier 3, this reads
                            // 共6注3倍36元, with the numbers wrapped by DisplayUtil.getRedString for
                            // display through Html.fromHtml. The bonus range is
                            // minPrize×3~maxPrize×3.
                            totalMoneyInfo = "共" + DisplayUtil.getRedString("" + (moneyBean.getZhushu()))
                                    + "注" + DisplayUtil.getRedString(mul + "") + "倍"
                                    + DisplayUtil.getRedString((moneyBean.getMoney() * mul) + "") + "元";
                            bonusRange = (MathUtil.round(moneyBean.getMinPrize() * mul)
                                    + "~" + MathUtil.round(moneyBean.getMaxPrize() * mul)) + "元";
                        } else {
                            totalMoneyInfo = "";
                            bonusRange = "";
                        }
                        break;

                    // The custom minimum comes from the first row only, while the maximum sums
                    // every row's multiplied max prize. Cost is notes × 2 × multiplier per row,
                    // and note counts are summed without multiplying. Take rows (3 notes, ×2, min
                    // 4, max 6) and (1 note, ×1, min 10, max 10): the minimum is 8, the maximum
                    // 22, the notes 4 and the cost 14.
                    case PASS_DIY:
                        List<DiyPassBean> diyPassList = diyListAdapter.getPassTypeList();

                        double totalMinPrize = 0;
                        double totalMaxPrize = 0;
                        int totalzhu = 0;
                        int betMoney = 0;

                        for (int i = 0; i < diyPassList.size(); i++) {
                            DiyPassBean diyPassBean = diyPassList.get(i);
                            double oneMaxBonus = diyPassBean.getMul() * diyPassBean.getMatchMoneyBean().getMaxPrize();
                            if (i == 0) {
                                totalMinPrize = diyPassBean.getMul() * diyPassBean.getMatchMoneyBean().getMinPrize();
                            }
                            totalMaxPrize += oneMaxBonus;
                            totalzhu += diyPassBean.getMatchMoneyBean().getZhushu();
                            betMoney += diyPassBean.getMatchMoneyBean().getZhushu() * 2 * diyPassBean.getMul();
                        }

                        totalMoneyInfo = "共" + totalzhu + "注," + betMoney + "元";
                        bonusRange = (MathUtil.round(totalMinPrize)
                                + "~" + MathUtil.round(totalMaxPrize)) + "元";
                        break;
                }
                final String finalTotalMoneyInfo = totalMoneyInfo;
                final String finalBonusRange = bonusRange;
                final MatchMoneyBean finalMoneyBean = moneyBean;
                // Captures the worker's identity so the posted runnable can tell whether a newer
                // calculation has started since.
                final Thread self = Thread.currentThread();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a stale result, so an older calculation finishing late cannot
                        // overwrite newer totals.
                        if (calculateBonusThread != self) {
                            return;
                        }
                        // A custom-mode result leaves normalMoneyBean holding the last normal-mode
                        // value.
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
     * 判断当前过关方式是否可以选择胆
     *
     * @param passType
     * @return
     */
    private boolean isShowDan(int passType) {
        // Dan is offered only in normal mode, and only when the largest dan match number of the
        // selected pass types is above 1 and below the selected match count. With 5 matches and a
        // maximum of 3 it returns true; with 3 and 3 it returns false. Before the normal adapter
        // exists it returns false.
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
     * 去合买界面
     *
     * @param passType
     */
    private void goToHM(int passType) {
        // Requires a finished calculation, because the normal branch prices from normalMoneyBean.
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

                // Empty and zero multipliers are rejected above, so from here mul is non-zero.
                int mul = Integer.parseInt(mulString);

                if (mul == 0) {
                    showXDialog("投注倍数不能为0");
                    return;
                }

                // The trade money is the single-multiple amount times the multiplier, matching the
                // total shown on screen.
                trade.setMoney(normalMoneyBean.getMoney() * mul);
                trade.setZhushu(normalMoneyBean.getZhushu());
                trade.setMuli(mul);
                trade.setPid(mPerioid);
                LogUtils.d(TAG, "mPeroid : " + mPerioid);
                trade.setCodes(mMatchCode.getCastCode(gameId, PassUtil.getPassTypeString(normalPassAdapter.getSelectItems()), isMix));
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
                trade.setPid(mPerioid);
                LogUtils.d(TAG, "mPeroid : " + mPerioid);
                trade.setMoney(betMoney);
                trade.setZhushu(totalzhu);
                // Custom multiples are already folded into betMoney and the custom cast codes, so
                // the trade multiplier is 1.
                trade.setMuli(1);
                trade.setCodes(mMatchCode.getDiyCastCode(gameId, PassUtil.getDiyPassTypeString(diyPassList)));
                break;
        }
        trade.setGid(gameId);
        trade.setType(1);
        intent.putExtra("key_trade", trade);
        // The start goes through context, hence the new-task flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 去推荐界面
     *
     * @param passType
     */
    private void goToTj(int passType) {
        // Custom mode is rejected before the calculation check is reached.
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
                trade.setPid(mPerioid);
                LogUtils.d(TAG, "mPeroid : " + mPerioid);
                trade.setMuli(mul);
                // Money here is the single-multiple amount from normalMoneyBean, with the
                // multiplier carried separately in muli.
                trade.setMoney(normalMoneyBean.getMoney());
                trade.setZhushu(normalMoneyBean.getZhushu());
                trade.setCodes(mMatchCode.getCastCode(gameId, PassUtil.getPassTypeString(normalPassAdapter.getSelectItems()), isMix));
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
                trade.setPid(mPerioid);
                LogUtils.d(TAG, "mPeroid : " + mPerioid);
                trade.setMuli(1);
                trade.setMoney(betMoney);
                trade.setZhushu(totalzhu);
                trade.setCodes(mMatchCode.getDiyCastCode(gameId, PassUtil.getDiyPassTypeString(diyPassList)));
                break;
        }

//      设置游戏ID和投注类型
        trade.setGid(gameId);
        trade.setType(1);
        // pid is set again after the switch, so the trade always leaves with mPerioid.
        trade.setPid(mPerioid);
        System.out.println("mPerioid : " + mPerioid);
        //      跳转
        toTj(trade);
    }

    /**
     * 去奖金优化界面
     */
    private void goToBonusOptimize() {
        // Checks run in this order: custom mode, empty or zero multiplier, mixed mode, more than
        // one pass type, a pass that does not end in "*1", an unfinished calculation, a total
        // above 100000, more than 1000 notes, and finally a "$" in the codes. The first failure
        // shows its message and stops.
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
            return;
        }

        if (passtype.contains(",")) {
            toast_bottomShow(getString(R.string.touzhu_limitone));
            return;
        }
        // Only an "n*1" pass passes this check. "4*1" continues and "3*4" is rejected.
        if (!"*1".equals(passtype.substring(passtype.length() - 2))) {
            toast_bottomShow(getString(R.string.touzhu_limit_guoguan));
            return;
        }

        if (!isCalculateDone) {
            toast_bottomShow(getString(R.string.touzhu_limit_money_bean));
            return;
        }
        if (normalMoneyBean.getMoney() * mul > 100000) {
            toast_bottomShow(getString(R.string.touzhu_limit_max_money));
            return;
        }

        // Money divided by 2 gives the single-multiple note count, which is capped at 1000 here.
        if ((normalMoneyBean.getMoney() / 2) > 1000) {
            toast_bottomShow(getString(R.string.touzhu_max_youhua_zhushu));
            return;
        }
        // Removing "*1" leaves the number of matches in the pass, so "4*1" gives pnum 4.
        int pnum = Integer.parseInt(passtype.replace("*1", ""));
        Intent intent = new Intent(context, BonusOptimzeActivity.class);
        TradeBean trade = new TradeBean();
        if (mMatchCode.getPrefix(gameId).toLowerCase().equals("hh")) {
        }

        trade.setGid(gameId);

        // Uses periodId when it is set and mPerioid otherwise. It only logs when both are empty.
        if (StringUtil.isEmpty(periodId)) {
            if (StringUtil.isEmpty(mPerioid)) {
                LogUtils.d(TAG, "数据有问题");
            } else {
                trade.setPid(mPerioid);
            }
        } else {
            trade.setPid(periodId);
        }
        trade.setCodes(mMatchCode.getCastCode(gameId, PassUtil.getPassTypeString(normalPassAdapter.getSelectItems()), isMix));
//      只保留投注内容中"|"后的部分
        trade.setCodes(SplitUtil.split(trade.getCodes(), "|")[1]);
        // muli carries the note count at the chosen multiple, not the multiplier itself. Money 12
        // with mul 3 gives 18.
        trade.setMuli(normalMoneyBean.getMoney() * mul / 2);

        trade.setType(0);
        trade.setPnum(pnum);

        // The trimmed codes are checked for "$" only after they are built, and the trade is
        // refused with the youhua_dan_limit message if one is found.
        if (trade.getCodes().contains("$")) {
            toast_bottomShow(getString(R.string.youhua_dan_limit));
            return;
        }
        // Reapplies the same period choice as above, this time without the log.
        trade.setPid(StringUtil.isEmpty(periodId) ? mPerioid : periodId);
        intent.putExtra("key_trade", trade);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 去直接支付界面
     *
     * @param passType
     */
    private void goToPay(int passType) {
        // Direct payment requires a finished calculation. It prices the trade like goToHM, but
        // with type 0 and fixed values for the bnum, tnum, pnum, oflag, fflag and payType fields.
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
                trade.setPid(mPerioid);
                LogUtils.d(TAG, "mPeroid : " + mPerioid);
                trade.setCodes(mMatchCode.getCastCode(gameId, PassUtil.getPassTypeString(normalPassAdapter.getSelectItems()), isMix));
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
                trade.setPid(mPerioid);
                trade.setMoney(betMoney);
                trade.setZhushu(totalzhu);
                trade.setMuli(1);
                trade.setCodes(mMatchCode.getDiyCastCode(gameId, PassUtil.getDiyPassTypeString(diyPassList)));
                break;
        }
//      设置游戏ID和投注类型
        trade.setGid(gameId);
        trade.setType(0);

        System.out.println("mPerioid : " + mPerioid);
        trade.setBnum(1);
        trade.setTnum(1);
        trade.setPnum(0);
        trade.setOflag(0);
        trade.setFflag(0);
        trade.setPayType(0);
//      跳转
        toPay(trade);
    }

    /**
     * 先检验是否登录，未登录登录后再跳转
     */
    private void toPay(final TradeBean tradeBean) {
        if (checkLoginThread != null && checkLoginThread.isAlive()) {
            checkLoginThread.interrupt();
            checkLoginThread = null;
        }
        checkLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
                final Thread self = Thread.currentThread();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ignores the result if a newer check has replaced this one in the
                        // meantime.
                        if (checkLoginThread != self) {
                            return;
                        }
                        Intent intent;
                        if (netBean.getCode() == 0) {
                            intent = new Intent(context, PayActivity.class);
                        } else {
                            intent = new Intent(context, UserLogin.class);
                            tradeBean.setXClass(PayActivity.class);
                        }
                        LogUtils.d(TAG, "bjdc  tradeBean.toString() : " + tradeBean.toString());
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
     * 先检验是否登录，未登录登录后再跳转
     */
    private void toTj(final TradeBean tradeBean) {
        if (checkLoginThread != null && checkLoginThread.isAlive()) {
            checkLoginThread.interrupt();
            checkLoginThread = null;
        }
        checkLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
                final Thread self = Thread.currentThread();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginThread != self) {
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
     * 返回选赛事界面
     */
    private void backToBetPager() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("match_code", mMatchCode);
        intent.putExtra("bjdc_bet_info", bundle);
        setResult(101, intent);

        finish();
    }

    //  实现取消胆或者加胆功能
    @Override
    public void onDanChanged(ItemCode item) {
        Match match = item.getMatch();
        String key;
        if (GameConfig.isBD(gameId)) {
            key = match.getMatchid();
        } else {
            key = match.getItemid();
        }
        // The listener's item is used only for its key. The state change is made on the match
        // code's own copy, so the totals read it.
        ItemCode _item = mMatchCode.getItemCode(key);
        if (_item.getState() > 0) {
            _item.setState(0);
        } else {

            List<PassType> _pass = normalPassAdapter.getSelectItems();
            int maxDan = PassUtil.getMaxDanMatchNum(_pass);

            int matchNum = mMatchCode.selectMatchNum(gameId);

            // The normal pass adapter is consulted even in custom mode, so the limits come from
            // the normal selection.
            if (maxDan >= matchNum) {
                toastShow("当前过关方式不能选胆");
                return;
            } else {

//          可以加胆的情况 2关最多选1胆，8关最多选7胆
                int selectedDan = mMatchCode.selectDanNum(gameId);
                if (selectedDan >= (maxDan - 1)) {
                    toastShow("当前过关方式最大只能选" + (maxDan - 1) + "个胆");
                    return;
                } else {
                    _item.setState(1);
                }
            }

        }
        // Recomputes the money and redraws the list, because the dan count changes both.
        initMoney(TYPE_PASS);
        mMatchCodeAdapter.refresh(mMatchCode, isShowDan(TYPE_PASS));
    }

    @Override
    public void onDelMatch(String matchid) {
        isDG = mMatchCode.isDG();
        if (isDG && mMatchCode.getItemCodes().size() < 2) {
            toast_bottomShow("最少需要1场比赛！");
        } else if (!isDG && mMatchCode.getItemCodes().size() < 2) {
            toast_bottomShow("最少需要1场比赛！");
        } else {
            mMatchCode.removeItemCode(matchid);
            isDG = mMatchCode.isDG();
            // Rebuilding the grids resets the default pass and empties the custom rows for the new
            // match count.
            initGridView();
            selectNum = mMatchCode.selectMatchNum(gameId);
            addMatchBtn.setText("添加赛事(已选" + selectNum + "场)");
            if (TYPE_PASS == PASS_NORMAL) {
                refreshView(TYPE_PASS);
            } else {
//				switch to normal pass
                radioGroup.check(R.id.radio_normal);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        // The add-match and back buttons both return the selection to the previous screen. The
        // pass, multiplier and close controls all toggle the same panel.
        switch (v.getId()) {
            case R.id.btn_add_match:
            case R.id.back_btn:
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
}
