/*
 * Shows the detail page of one bet order, joint or proxy, identified by the TradeBean passed in
 * the intent under "key_trade". onCreate reads that bean, binds the views and calls loadData.
 * loadData runs on a worker thread: it fetches the order row, an optional copied-plan name and
 * per-match odds, stores them in fields, and posts MSG_SUCCESS to the handler. The handler then
 * fills two parallel sets of views, the *View setters and their m-prefixed twins, mounts the bet
 * fragment on the first load and rebuilds the bottom user or self fragment. Cancel, guarantee,
 * guarantee-to-buy and buy actions each run on their own thread and end by reloading, showing a
 * toast, or opening the pay or login screen.
 */
package com.prirara.activity.project.newproject;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.activity.project.HMUserFragment;
import com.prirara.activity.project.ProjectHmMatchFragment;
import com.prirara.activity.project.ProjectHmOtherFragment;
import com.prirara.activity.project.ProjectHmZcFragment;
import com.prirara.activity.project.ProjectSelfFragment;
import com.prirara.activity.record.doc.CustomDocActivity;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.TradeBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.GameConfig;
import com.prirara.config.SystemConfig;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.dialog.base.BaseDialog;
import com.prirara.ui.smoothProgressBar.HMCircleProgressView;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DisplayUtil;
import com.prirara.util.PublicMethod;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HMNProjectActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "HMProjectActivity";
    private ImageView backImg, transmitImg;
    private TextView mGameTypeTv, mAsOfTiemTv, mTypeNumTv, mProjectNumTv;
    private TextView mProjectStateTv;
    private TextView mBonusTv, mBonusTitleTv;
    private TextView mBetInfoTv, mStartTimeTv;
    private TextView mProjectTv, mCancellationTv, mOriginalTv, mCommissionTv;
    private LinearLayout mHMBettinDetail, mOriginalLl;
    private HMCircleProgressView mHMJinDuCircleView;
    private TextView mSloganTv;
    private SmoothProgressBar loadPgb;
    /**
     * 期次信息
     */
    private String gameId, projId, periodId;
    /**
     * 权限判断
     */
    private UserSharePreference userSharePreference;
    /**
     * 认购
     */
    private LinearLayout buyLl;
    /**
     * 复制 转发 等弹出项
     */
    private PopupWindow transmitPop;
    private TextView titleTv;
    private TradeBean tradeBean;
    /**
     * 方案描述信息
     */
    private TextView betMoneyTv, betMultipleTv, ticketStatusTv, bonusTv, bonusStatusTv, projectInfoTv, userNameTv, projectNoTv, submitTimeTv, endTimeTv, progressTv, commissionTv, sloganTv, periodTv;
    private Button cusDocBtn, cancelBtn, promiseBtn, buyBtn;
    private EditText buyNumEt;
    private LinearLayout progressLl, followLl, recordLl, projectLl, periodLl, sloganLl, jinduLl;
    /**
     * Bottom tab labels: index 0 shows the joint-user fragment and index 1 the self fragment;
     * XClick receives the index and initFragments receives isUser accordingly.
     */
    private TextView[] fragmentTv = new TextView[2];
    /**
     * Timeline widgets: four time points joined by three segments, so there are four dots and time
     * labels but only three stage labels, markers and bars; setProcessView fills them from
     * process.
     */
    private TextView[] statusTv = new TextView[3], statusTimeTv = new TextView[4];
    private ImageView[] statusImg = new ImageView[3], statusPointImg = new ImageView[4];
    private ProgressBar[] statusPgb = new ProgressBar[3];
    //数据模型
    private boolean isTJ = false;
    /**
     * state holds the row's istate and drives the status text, the buy row and the cancel rule.
     * position is the selected bottom tab; it starts at 0 to match the tab that initView colours.
     */
    private int state = 0, position = 0;
    /**
     * Copied from the row keys nums, lnum, pnum, itype and aunum. The cancel rule uses (nums -
     * lnum + pnum) * 100.0 / nums as a percentage. lnum caps the buy and guarantee inputs, pnum
     * caps the guarantee-to-buy input, and type selects the joint or proxy title.
     */
    private int projectType, nums, lnum, pnum, type, aunum;
    /**
     * process is the timeline stage derived in initProjectInfo from state, cast, award and
     * ireturn; progress is the row's jindu, shown as a percentage.
     */
    private int process, progress;
    private String userId, userName, gameType = "", slogan, betMultiple, betMoney, follower, castdate, retdate, awarddate, cnickid, yuceBonus = "--";
    private String source, ifile, ccodes, commission, endTime, adddate, statusName;
    /**
     * award is the row's award code (2 sets isSendPrize); cast is the row's icast, which picks the
     * ticket label in initProjectInfo.
     */
    private int award, cast;
    private String planId;
    private boolean isPromise;
    /**
     * isFirstLoading stays true until the first MSG_SUCCESS has been handled; it gates the
     * one-time bet fragment and the full-screen loading view. isUser picks which bottom fragment
     * initFragments mounts.
     */
    private boolean isFirstLoading = true, isProgressExpand = false, isProjectExpand = true, isCancel = false, isSendPrize = false, isUser = true, isBDSF = false;
    /**
     * promise is a percentage derived from pnum and tmoney in initProjectInfo; taxMoney is the
     * row's tax value, shown only once the prize has been sent.
     */
    private double promise, taxMoney;
    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper. Every worker thread reports back through it, which keeps view updates on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Worker threads outlive the screen, so a message that arrives while the activity is
            // finishing is dropped rather than touching views.
            if (HMNProjectActivity.this.isFinishing())
                return;
            switch (msg.what) {
                // Both the *View setters and the m-prefixed setters run on every success, because
                // the layout holds two copies of the summary widgets. setBetView and setBet must
                // run while isFirstLoading is still true, because the flag is cleared only at the
                // end of this case.
                case MSG_SUCCESS:
                    swipeRefreshLayout.setRefreshing(false);
                    setLoadingView(false, isFirstLoading);
                    //方案描述信息
                    setTitleView(type);
                    setMoneyContentView(betMoney, betMultiple);
                    setStatusView(statusName);
                    setBonusContentView(isTJ, isSendPrize, taxMoney, yuceBonus);
                    setProcessView(state, process, statusName, adddate, castdate, awarddate, retdate);
                    setProjectInfoView(isTJ, periodId, userName, aunum, projId, adddate, endTime, cast, progress, commission, slogan);
                    setBetView();
                    setBuyView(state, lnum);
                    setHeadTitle(type);
                    //方案描述信息
                    setMoneyContent(betMoney, betMultiple);
                    setStatus(statusName);
                    setBonusContent(isTJ, isSendPrize, taxMoney, yuceBonus);
                    setProjectInfo(isTJ, periodId, userName, aunum, projId, adddate, endTime, cast, progress, commission, slogan);
                    setBet();
                    setBuy(state, lnum);

                    // Rebuilt on every successful load, so the user count in the tab label and the
                    // cancel flag follow the latest row.
                    initFragments(isTJ, isUser);
                    isFirstLoading = false;
                    break;
                case MSG_ERROR:
                    swipeRefreshLayout.setRefreshing(false);
                    setLoadingView(false, isFirstLoading);
                    // Fallback message used when the worker supplied no description.
                    String errorInfo = "请求失败!";
                    if (msg.obj != null)
                        errorInfo = msg.obj.toString();
                    if (!HMNProjectActivity.this.isFinishing())
                        showXDialog(errorInfo);
                    break;
                case MSG_NOLOGIN:
                    swipeRefreshLayout.setRefreshing(false);
                    // Sent when the server reports the user is not logged in; the login screen is
                    // opened as a new task.
                    Intent intent = new Intent(context, UserLogin.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case MSG_ERROR_TOAST:
                    swipeRefreshLayout.setRefreshing(false);
                    String errorStr = "操作失败!";
                    if (msg.obj != null)
                        errorStr = msg.obj.toString();
                    if (!HMNProjectActivity.this.isFinishing())
                        toastShow(errorStr);
                    break;
            }
        }
    };

    private BaseDialog cancelDialog;
    private BaseDialog inputDialog;
    //投注请求参数
    private HashMap<String, String> requestDatas;
    private HashMap<String, String> spMap;
    private HashMap<String, String> loseMap;
    private JSONObject projectJson;
    private Thread projectThread, cancelThread;
    private Thread promiseThread, promiseToBuyThread, checkLoginThread;
    /**
     * what codes posted by the worker threads: success redraws the page, error shows a dialog,
     * no-login opens the login screen, and the toast variant reports a failed action without
     * blocking the page.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_ERROR = 1;
    private static final int MSG_NOLOGIN = 2;
    private static final int MSG_ERROR_TOAST = 3;
    private SwipeRefreshLayout swipeRefreshLayout;

    private void setBuy(int state, int lnum) {
    }

    /**
     * Mounts the bet-content fragment into ll_bet_ticket_content, only on the first load; a
     * refresh keeps the fragment that is already there. The fragment class depends on the game:
     * one class for ZC games, another for JCLQ, JCZQ and BD, and ProjectHmOtherFragment for every
     * other game.
     */
    private void setBet() {
        if (isFirstLoading) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment projectHmMatchFragment = null;
            if (GameConfig.isZC(gameId)) {
                System.out.println("足彩彩");
                projectHmMatchFragment = new BettingHmZcFragment();
            } else {
                // 竞彩足球,篮球,北单投注
                if (GameConfig.isJCLQ(gameId) || GameConfig.isJCZQ(gameId) || GameConfig.isBD(gameId)) {
                    LogUtils.d(TAG,"bd projectHmMatchFragment/");
                    projectHmMatchFragment = new BettingHmMatchFragment();
                } else {
                    projectHmMatchFragment = new ProjectHmOtherFragment();
                }
            }
            Bundle bundle = new Bundle();
            // The order JSON is passed as a string. SPMAP and LOSEMAP are null if no odds response
            // with items has been seen yet.
            bundle.putSerializable("JSON", projectJson.toString());
            bundle.putSerializable("SPMAP", spMap);
            bundle.putSerializable("DATAS", requestDatas);
            bundle.putSerializable("LOSEMAP", loseMap);
            bundle.putSerializable("MULTI", betMultiple);
            // Empty when gameId or projId is still empty; see getShareUrl.
            bundle.putString("URL", getShareUrl(gameId, projId));
            bundle.putBoolean("ISBDSF", isBDSF);
            bundle.putInt("TYPE",type);
            projectHmMatchFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.ll_bet_ticket_content, projectHmMatchFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * Mirrors setProjectInfoView for the second summary block. For a copied plan it hides the
     * period, action, slogan and progress rows, and prefers the copied-from name fetched by
     * loadData over the row's own nickname.
     */
    private void setProjectInfo(boolean isTJ, String periodId, String userName, int aunum, String projId, String adddate, String endTime, int cast, int progress, String commission, String slogan) {
        if (isTJ) {
            ViewUtil.setViewVisible(false, periodLl);
            ViewUtil.setViewVisible(false, cancelBtn);
            ViewUtil.setViewVisible(false, cusDocBtn);
            ViewUtil.setViewVisible(false, buyLl);
            ViewUtil.setViewVisible(false, sloganLl);
            ViewUtil.setViewVisible(false, jinduLl);
            userNameTv.setText("复制于 " + (cnickid != null ? cnickid : userName));
            projectNoTv.setText(projId);
            submitTimeTv.setText(adddate);
            endTimeTv.setText(endTime);
            commissionTv.setText(commission);
        } else {
            setHMProjectInfo(periodId, userName, aunum, projId, adddate, endTime, progress, commission, slogan);
        }
    }

    /**
     * Until the prize is sent, both branches show the same placeholder and predicted-bonus title.
     * Once it is sent, a positive taxMoney is rendered as HTML with a red amount and a black unit,
     * for example 12.5 becomes a red "12.5 " followed by the unit. Zero or less hides the amount
     * and shows the not-won title.
     */
    private void setBonusContent(boolean isTJ, boolean isSendPrize, double taxMoney, String yuceBonus) {
        if (!isSendPrize) {
            if (isTJ) {
                mBonusTv.setText("--");
                mBonusTitleTv.setText("预测奖金:");
            } else {
                mBonusTv.setText("--");
                mBonusTitleTv.setText("预测奖金:");
            }
        } else {
            if (taxMoney > 0) {
                mBonusTv.setVisibility(View.VISIBLE);
                mBonusTv.setText(Html.fromHtml(DisplayUtil.getRedString(taxMoney + " ") + DisplayUtil.getBlackString("元")));
                mBonusTitleTv.setText("税后奖金:");
            } else {
                mBonusTv.setVisibility(View.GONE);
                mBonusTitleTv.setText("未中奖");
            }
        }
    }

    /**
     * A null or empty status is shown as blank text rather than the word null.
     */
    private void setStatus(String statusName) {
        statusName = StringUtil.isEmpty(statusName) ? "" : statusName;
        mProjectStateTv.setText(statusName);
    }

    /**
     * Null or empty values become blank, so a missing multiple shows only the unit suffix.
     */
    private void setMoneyContent(String betMoney, String betMultiple) {
        betMoney = StringUtil.isEmpty(betMoney) ? "" : betMoney;
        betMultiple = StringUtil.isEmpty(betMultiple) ? "" : betMultiple;
        mProjectNumTv.setText(betMoney);
        mBetInfoTv.setText(betMultiple + "倍");
    }

    private void setHeadTitle(int type) {
        mGameTypeTv.setText(GameConfig.getGameName(tradeBean.getGid()));
        // type 1 is a joint plan: it sets the joint title and shows the joint section; the cancel
        // entry starts hidden and only the owner rule shows it. type 0 is a proxy buy and hides
        // that section. Any other value leaves the title set in initView.
        if (type == 1) {
            titleTv.setText(GameConfig.getGameName(tradeBean.getGid()) + "合买详情");
            mHMBettinDetail.setVisibility(View.VISIBLE);
            mCancellationTv.setVisibility(View.GONE);
            ShowHMProject(isTJ, periodId, userName, aunum, projId, adddate, endTime, cast, progress, commission, slogan);
        } else if (type == 0) {
            titleTv.setText(GameConfig.getGameName(tradeBean.getGid()) + "代购详情");
            mHMBettinDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the m-prefixed joint section. A copied plan hides the period, buy row, slogan and user
     * link and fills only the id, dates and commission; otherwise setHMProject fills everything.
     */
    private void ShowHMProject(boolean isTJ, String periodId, String userName, int aunum, String projId, String adddate, String endTime, int cast, int progress, String commission, String slogan) {
        if (isTJ) {
            ViewUtil.setViewVisible(false, mProjectTv);  //第x期
            ViewUtil.setViewVisible(false, buyLl);
            ViewUtil.setViewVisible(false, mSloganTv);  //方案宣言
            ViewUtil.setViewVisible(false, mHMBettinDetail);  //查看他的合买详情
            mTypeNumTv.setText(projId);
            mStartTimeTv.setText(adddate);
            mAsOfTiemTv.setText(endTime);
            mCommissionTv.setText(commission);
        } else {
            setHMProject(periodId, userName, aunum, projId, adddate, endTime, progress, commission, slogan);
        }
    }

    /**
     * The period line is hidden first and shown again only for games that are neither JCZQ nor
     * JCLQ and that have a period id, so a refresh cannot leave a stale period visible.
     */
    private void setHMProject(String periodId, String userName, int aunum, String projId, String adddate, String endTime, int progress, String commission, String slogan) {
        ViewUtil.setViewVisible(false, mProjectTv);
        if (!GameConfig.isJCZQ(gameId) && !GameConfig.isJCLQ(gameId) && StringUtil.isNotEmpty(periodId)) {
            mProjectTv.setText("第 " + periodId + " 期");
            ViewUtil.setViewVisible(true, mProjectTv);
        }
        ViewUtil.setViewVisible(false, cancelBtn);
        ViewUtil.setViewVisible(false, promiseBtn);
        mOriginalTv.setText(userName);
        mTypeNumTv.setText(projId);
        mStartTimeTv.setText(adddate);
        mAsOfTiemTv.setText(endTime);
        PublicMethod.setRecordView(this, mOriginalLl, aunum);
        mCommissionTv.setText(commission);
        // An empty slogan is replaced by a fixed default line.
        mSloganTv.setText((slogan.isEmpty()) ? "随缘!买彩票讲的是运气,缘分和坚持" : slogan);
        // The cancel entry is managed only while the order is in state 0 or 1 and the viewer's
        // nickname equals the owner's. Example: nums 100, lnum 30, pnum 15 gives (100 - 30 + 15) *
        // 100.0 / 100 = 85, above 80, so the entry is hidden; with lnum 40 it is 75 and the entry
        // is shown.
        if ((state == 0 || state == 1)) {
            if (userName.equals(userSharePreference.getUserBean().getNickid())) {
                if (((nums - lnum + pnum) * 100.0 / nums) > 80) {
                    mCancellationTv.setVisibility(View.GONE);
                } else {
                    mCancellationTv.setVisibility(View.VISIBLE);
                }
            }
        }
        // The ring's hint shows a fixed cleared label when the progress is full and a guarantee
        // exists. Otherwise it shows the progress and the floored guarantee, for example progress
        // 60 and promise 12.7 give "60% (保12%)".
        mHMJinDuCircleView.setProgress(progress);
        if (progress == 100 && promise > 0)
            mHMJinDuCircleView.setmTxtHint2("已清]");
        else
            mHMJinDuCircleView.setmTxtHint2(progress + "% (保" + (int) Math.floor(promise) + "%)");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_betting_detail);
        // initParams must run before initView, because initView reads tradeBean to set the title,
        // and loadData needs both the bean and the bound views.
        initParams();
        initView();//初始化控件
        loadData();//初始化数据
        initTransmitPop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages and the delayed refresh runnable. Worker threads still running
        // can post later messages, which the isFinishing check in the handler ignores.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // The trade extra is required; the log line and every later request dereference it
        // directly.
        tradeBean = (TradeBean) getIntent().getSerializableExtra("key_trade");
        LogUtils.d(TAG,"tradeBean : " + tradeBean.toString());
        // Read once here and forwarded to the bet fragment as ISBDSF.
        isBDSF = getIntent().getBooleanExtra("is_bd_sf",false);
        userSharePreference = new UserSharePreference(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Both dialogs are created once and reused; each click re-titles them and adds a new OK
        // listener.
        cancelDialog = new BaseDialog(this, "友情提示", "");
        inputDialog = new BaseDialog(this, "友情提示", "");
        backImg = (ImageView) findViewById(R.id.header_back);
        transmitImg = (ImageView) findViewById(R.id.id_img_right);
        loadPgb = (SmoothProgressBar) findViewById(R.id.id_progress_top);
        titleTv = (TextView) findViewById(R.id.label_center);
        transmitImg.setImageResource(R.drawable.btn_share);
        backImg.setVisibility(View.VISIBLE);
        transmitImg.setVisibility(View.VISIBLE);

        mGameTypeTv = (TextView) findViewById(R.id.hm_project_game_type);
        mAsOfTiemTv = (TextView) findViewById(R.id.hm_project_asof_date);
        mTypeNumTv = (TextView) findViewById(R.id.tv_project_num);
        mProjectNumTv = (TextView) findViewById(R.id.tv_project_num_total);
        mProjectStateTv = (TextView) findViewById(R.id.tv_project_state);

        mBonusTv = (TextView) findViewById(R.id.tv_project_bonus);
        mBonusTitleTv = (TextView) findViewById(R.id.tv_project_bonus_title);
        mBetInfoTv = (TextView) findViewById(R.id.tv_project_betting_info);
        mStartTimeTv = (TextView) findViewById(R.id.tv_project_start_date);
        mProjectTv = (TextView) findViewById(R.id.tv_project);
        mCancellationTv = (TextView) findViewById(R.id.tv_project_cancellations);

        mHMBettinDetail = (LinearLayout) findViewById(R.id.hm_betting_detail_ll);

        TextView mHMUserTv = (TextView) findViewById(R.id.tv_hm_user_info); //他的合买详情

        mOriginalTv = (TextView) findViewById(R.id.tv_project_originator);  //方案发起人
        mOriginalLl = (LinearLayout) findViewById(R.id.tv_project_originator_grade_hm);
        mCommissionTv = (TextView) findViewById(R.id.tv_project_commission_info);
        mHMJinDuCircleView = (HMCircleProgressView) findViewById(R.id.hm_detail_jindu);
        mSloganTv = (TextView) findViewById(R.id.tv_project_slogan_info);
        buyLl = (LinearLayout) findViewById(R.id.ll_buy);

        backImg.setOnClickListener(this);
        transmitImg.setOnClickListener(this);
        mCancellationTv.setOnClickListener(this);
        mHMUserTv.setOnClickListener(this);

        betMoneyTv = (TextView) findViewById(R.id.tv_bet_money);
        betMultipleTv = (TextView) findViewById(R.id.tv_bet_multiple);
        ticketStatusTv = (TextView) findViewById(R.id.tv_ticket_status);
        bonusTv = (TextView) findViewById(R.id.tv_bonus);
        bonusStatusTv = (TextView) findViewById(R.id.tv_bonus_status);
        projectInfoTv = (TextView) findViewById(R.id.tv_project_info);
        userNameTv = (TextView) findViewById(R.id.tv_user_name);
        projectNoTv = (TextView) findViewById(R.id.tv_project_no);

        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        promiseBtn = (Button) findViewById(R.id.btn_promise);

        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        endTimeTv = (TextView) findViewById(R.id.tv_end_time);
        progressTv = (TextView) findViewById(R.id.tv_project_progress);
        commissionTv = (TextView) findViewById(R.id.tv_commission);
        sloganTv = (TextView) findViewById(R.id.tv_slogan);
        periodTv = (TextView) findViewById(R.id.tv_period);
        cusDocBtn = (Button) findViewById(R.id.btn_cus_doc);
        progressLl = (LinearLayout) findViewById(R.id.ll_project_progressbar);
        recordLl = (LinearLayout) findViewById(R.id.ll_record);
        projectLl = (LinearLayout) findViewById(R.id.ll_project_info);
        periodLl = (LinearLayout) findViewById(R.id.ll_period);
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

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.hm_swipeLayout);
        ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);
        // A pull waits one second on the main thread and then calls loadData, which starts the
        // real request on a worker thread.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000L);
            }
        });
        //底部合买用户
        fragmentTv[0] = (TextView) findViewById(R.id.tv_hm_user);
        // Marks tab 0 as selected, which matches the default position of 0 and isUser of true.
        fragmentTv[0].setTextColor(ContextCompat.getColor(this,R.color.ent_time_color));
        fragmentTv[1] = (TextView) findViewById(R.id.tv_self_buy);
        for (int i = 0; i < fragmentTv.length; i++)
            fragmentTv[i].setOnClickListener(new XClick(i));

        // The ticket-progress block starts collapsed because isProgressExpand is false; the ticket
        // status label toggles it.
        ViewUtil.setViewVisible(isProgressExpand, progressLl);
        //buyLl是认购
        buyLl = (LinearLayout) findViewById(R.id.ll_buy);
        sloganLl = (LinearLayout) findViewById(R.id.ll_slogan);
        jinduLl = (LinearLayout) findViewById(R.id.ll_jindu);
        followLl = (LinearLayout) findViewById(R.id.ll_follow_content);

        buyNumEt = (EditText) findViewById(R.id.et_buy_num);
        buyBtn = (Button) findViewById(R.id.btn_buy);

        // BuyNumTextWatcher reads the text of the view it is attached to and writes any capped or
        // cleared value into buyNumEt.
        buyBtn.addTextChangedListener(new BuyNumTextWatcher());
        buyBtn.setOnClickListener(this);
        cusDocBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        promiseBtn.setOnClickListener(this);
        ticketStatusTv.setOnClickListener(this);
        projectInfoTv.setOnClickListener(this);

        // Caps the typed buy count at lnum while the user types.
        buyNumEt.addTextChangedListener(new HmBuyNumTextWatcher());
        // Default title shown before data arrives; setTitleView and setHeadTitle replace it once
        // the row's type is known.
        titleTv.setText(GameConfig.getGameName(tradeBean.getGid()) + "合买详情");
    }

    /**
     * 初始化 下面Fragment
     * 前提 请求成功后 初始化
     *
     * @param isTj 是否为复制的方案
     */
    private void initFragments(boolean isTj, boolean isUser) {
        // A copied plan hides the whole bottom section. Otherwise the tab label gets the follower
        // count and the container is replaced with either the user list, which is given the trade
        // bean, or the self fragment, which is given the order JSON and ids.
        if (isTj) {
            ViewUtil.setViewVisible(false, followLl);
        } else {
            fragmentTv[0].setText("合买用户(" + follower + ")");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (isUser) {
                Fragment userFragment = new HMUserFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_trade", tradeBean);
                userFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.ll_fragment, userFragment);
            } else {
                Fragment selfFragment = new ProjectSelfFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("JSON", projectJson.toString());
                bundle.putString("PRO_ID", projId);
                bundle.putString("LOT_ID", gameId);
                //方案进度不超过80%时可以撤销
                if (((nums - lnum + pnum) * 100.0 / nums) > 80) {
                    bundle.putBoolean("CAN_CANCEL", false);
                } else {
                    bundle.putBoolean("CAN_CANCEL", true);
                }
                selfFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.ll_fragment, selfFragment);
            }
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, which can happen because this runs from handler messages.
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * 加载状态数据 请求方案详情
     */
    public void loadData() {

        // loadData is also called from the cancel and guarantee worker threads, so the loading
        // view is switched through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingView(true, isFirstLoading);
            }
        });
        // interrupt only sets the thread's flag; it does not stop a blocking network call. The
        // earlier thread can still finish and post its own message; the new thread waits for it
        // before writing any fields.
        final Thread previousThread = projectThread;
        if (projectThread != null && projectThread.isAlive()) {
            projectThread.interrupt();
            projectThread = null;
        }
        projectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (previousThread != null) {
                    try {
                        previousThread.join();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // Builds the request from the trade bean, not from the parsed row, so the first
                // load works before gameId or projId are known. The map is kept in requestDatas
                // and handed to the bet fragment.
                HashMap<String, String> datas = new HashMap<String, String>();
                datas.put("gid", tradeBean.getGid());
                String hid = tradeBean.getHid();
                datas.put("hid", hid);
                datas.put("source", SystemConfig.SOURCE + "");
                requestDatas = datas;
                NetDataBean bean = ProjectProtocal.getInstance().getProjectInfo(datas, preferences);

                try {
                    // Code 0 means success; any other code posts MSG_ERROR with the server's
                    // description.
                    if (bean.getCode() == 0) {
                        projectJson = (JSONObject) bean.getData();
                        //解析详情
                        JSONObject rowJson = projectJson.getJSONObject("row");
                        LogUtils.d("bet","rowJson : " + rowJson);

                        initProjectInfo(rowJson);
                        // A plan id that is not empty marks the order as copied. isTJ is never set
                        // back to false here, so it stays true for later loads of this screen.
                        if (projectJson.has("plan")) {
                            JSONObject planJson = (JSONObject) projectJson.get("plan");
                            planId = planJson.getString("cplanid");
                            if (StringUtil.isNotEmpty(planId)) {
                                isTJ = true;
                            }
                        }
                        // A JSONException in this request is logged and skipped, so a missing
                        // copied-plan name does not fail the page. Other exceptions fall through
                        // to the outer catch.
                        try{
                            NetDataBean detailBean = ProjectProtocal.getInstance().getProjectSpMatchDetail(gameId,projId,preferences);
                            if(detailBean.getCode() == 0){
                                JSONObject data = (JSONObject) detailBean.getData();
                                JSONObject detailJson = data.getJSONObject("plan");
                                LogUtils.d(TAG,"detailJson : " + detailJson);
                                cnickid = detailJson.getString("cnickid");
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        //投注内容
                        NetDataBean spBean = ProjectProtocal.getInstance().getProjectSpMatch(rowJson.getString("gameid"), rowJson.getString("periodid"), rowJson.getString("projid").toLowerCase(), preferences);
                        JSONObject spjson = (JSONObject) spBean.getData();
                        if (null != spjson && !spjson.isNull("item")) {
                            Object items = spjson.get("item");
                            JSONArray array = null;
                            // item can be a single object or an array; a single object is wrapped
                            // into a one-element array so the loop below handles both. Any other
                            // type leaves array null, and the failure lands in the outer catch as
                            // a parse error.
                            if (items instanceof JSONObject) {
                                array = new JSONArray();
                                array.put(items);
                            } else if (items instanceof JSONArray) {
                                array = (JSONArray) items;
                            }
                            int size = array.length();
                            JSONObject _json = null;
                            spMap = new HashMap<String, String>();
                            spMap.clear();
                            loseMap = new HashMap<String, String>();
                            loseMap.clear();
                            // Both maps are keyed by the item id, so a duplicate id keeps the last
                            // item's values. If the response has no items the maps keep their
                            // earlier contents, which are null on the first load.
                            for (int i = 0; i < size; i++) {
                                _json = array.getJSONObject(i);
                                spMap.put(_json.getString("id"), _json.getString("spvalue"));
                                loseMap.put(_json.getString("id"), _json.getString("lose"));
                            }
                        }
                        handler.sendEmptyMessage(MSG_SUCCESS);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = MSG_ERROR;
                        msg.obj = bean.getDesc();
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

    /**
     * Back without key repeat sends the finish_bet_page broadcast before finishing, as the header
     * back button does; other keys use the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.setAction("finish_bet_page");
            sendBroadcast(intent);
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                Intent intent = new Intent();
                intent.setAction("finish_bet_page");
                sendBroadcast(intent);
                finish();
                break;
            case R.id.id_img_right:
                if (transmitPop != null)
                    transmitPop.showAsDropDown(findViewById(R.id.id_img_right));
                break;
            // Each label toggles its own expand flag, shows or hides the matching block and swaps
            // the label's arrow drawable.
            case R.id.tv_ticket_status:
                isProgressExpand = !isProgressExpand;
                ViewUtil.setViewVisible(isProgressExpand, progressLl);
                ViewUtil.setTextExpandDrawable(this, isProgressExpand, ticketStatusTv);
                break;
            case R.id.tv_project_info:
                isProjectExpand = !isProjectExpand;
                ViewUtil.setViewVisible(isProjectExpand, projectLl);
                ViewUtil.setTextExpandDrawable(this, isProjectExpand, projectInfoTv);
                break;
            // Opens the custom doc screen with the row's game id, owner id and owner name; before
            // the first load these are null.
            case R.id.btn_cus_doc:
                Intent cusIntent = new Intent(HMNProjectActivity.this, CustomDocActivity.class);
                cusIntent.putExtra("GAME_ID", gameId);
                cusIntent.putExtra("USER_ID", userId);
                cusIntent.putExtra("USER_NAME", userName);
                startActivity(cusIntent);
                break;
            // A new OK listener is added on every click and removed once it fires, before
            // cancelProject starts, so a single confirm sends one request.
            case R.id.btn_cancel:
                showCancelDialog("确定要撤销方案嘛？");
                cancelDialog.addOKButtonOnClickListener(new ButtonOnClickListener() {
                    @Override
                    public void onButtonOnClick() {
                        cancelDialog.removeOKButtonOnClickListener();
                        cancelProject();
                    }
                });
                break;
            // isPromise picks between adding guarantee shares, capped at lnum, and turning
            // guarantee shares into subscriptions, capped at pnum. Each branch adds a new text
            // watcher and OK listener to the shared input dialog.
            case R.id.btn_promise:
                if (isPromise) {
                    showInputDialog("请输入保底的份数");
                    inputDialog.addInputTextWatcher(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Input above lnum is replaced by lnum. Anything that does not parse,
                            // including an emptied field, is replaced by 1. The replaced text
                            // triggers the watcher again, but by then the value is within the cap.
                            int newNum;
                            String str = s.toString().trim();
                            try {
                                int num = Integer.parseInt(str);
                                int maxNum = lnum;
                                if (num > maxNum) {
                                    newNum = maxNum;
                                    inputDialog.setInputEditViewString(String.valueOf(newNum));
                                }
                            } catch (Exception e) {
                                inputDialog.setInputEditViewString("1");
                            }
                        }
                    });

                    inputDialog.addOKButtonOnClickListener(new ButtonOnClickListener() {
                        @Override
                        public void onButtonOnClick() {
                            // Rejects empty or unparsable input and values below 1 with a toast
                            // and leaves the dialog open; only a count of 1 or more removes the
                            // listener and starts goPromise.
                            int num = 0;
                            String str = inputDialog.getInputEditViewString();
                            if (StringUtil.isEmpty(str)) {
                                toastShow("请输入保底份数");
                                return;
                            } else {
                                try {
                                    num = Integer.parseInt(str);
                                } catch (Exception e) {
                                    num = 0;
                                }
                                if (num < 1) {
                                    toastShow("请输入有效的保底份数");
                                    return;
                                }
                            }
                            inputDialog.removeOKButtonOnClickListener();
                            goPromise(num);
                        }
                    });
                } else {
                    showInputDialog("请输入保底转认购的份数");
                    inputDialog.addInputTextWatcher(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Same cap and reset rules as the guarantee branch, but the upper
                            // bound is pnum.
                            String str = s.toString().trim();
                            int newNum;
                            try {
                                int num = Integer.parseInt(str);
                                int maxNum = pnum;
                                if (num > maxNum) {
                                    newNum = maxNum;
                                    inputDialog.setInputEditViewString(String.valueOf(newNum));
                                }
                            } catch (Exception e) {
                                inputDialog.setInputEditViewString("1");
                            }
                        }
                    });
                    inputDialog.addOKButtonOnClickListener(new ButtonOnClickListener() {
                        @Override
                        public void onButtonOnClick() {
                            // Same validation as the guarantee OK handler; a count of 1 or more
                            // starts goPromiseToBuy.
                            int num = 0;
                            String str = inputDialog.getInputEditViewString();
                            if (StringUtil.isEmpty(str)) {
                                toastShow("请输入保底转认购的份数");
                                return;
                            } else {
                                try {
                                    num = Integer.parseInt(str);
                                } catch (Exception e) {
                                    num = 0;
                                }
                                if (num < 1) {
                                    toastShow("请输入有效保底转认购的份数");
                                    return;
                                }
                            }
                            inputDialog.removeOKButtonOnClickListener();
                            goPromiseToBuy(num);
                        }
                    });
                }
                break;
            case R.id.btn_buy:
                // Rejects empty text and text longer than ten characters before parsing, then
                // rejects counts below 1; each rejection shows a dialog and returns without a
                // request.
                String bnumStr = buyNumEt.getText().toString();
                if (StringUtil.isEmpty(bnumStr)) {
                    showXDialog("请填写认购份数,至少1份");
                    return;
                } else if (bnumStr.trim().length() > 10) {
                    showXDialog("请正确填写认购份数");
                    return;
                }
                int bnum = Integer.parseInt(bnumStr.trim());
                if (bnum < 1) {
                    showXDialog("请正确填写认购份数,至少1份");
                    return;
                }
                //给tradeBean 添加键值

                tradeBean.setPayType(2);
                tradeBean.setBnum(bnum);
                toPay(tradeBean);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化方案详情各字段数据
     *
     * @param json
     */
    private void initProjectInfo(JSONObject json) throws Exception {
        LogUtils.d(TAG," share and hemai : " + json);
        gameId = json.getString("gameid");
        periodId = json.getString("periodid");
        projId = json.getString("projid");
        userId = json.getString("cuserid");
        aunum = json.getInt("aunum");
        betMoney = json.getString("tmoney");
        betMultiple = json.getString("mulity");
        award = json.getInt("award");
        // Only award 2 marks the prize as sent; the flag is not reset here, so once true it stays
        // true on later loads.
        if (award == 2)
            isSendPrize = true;
        follower = json.getString("views");
        cast = json.getInt("icast");
        source = json.getString("source") != null ? json.getString("source") : "0";
        ifile = json.getString("ifile") != null ? json.getString("ifile") : "0";
        ccodes = json.getString("ccodes");
        commission = json.getString("wrate");
        slogan = json.getString("cdesc");
        adddate = json.getString("adddate") != null ? json.getString("adddate") : "";
        castdate = json.getString("castdate") != null ? json.getString("castdate") : "";
        awarddate = json.getString("awarddate") != null ? json.getString("awarddate") : "";
        retdate = json.getString("retdate") != null ? json.getString("retdate") : "";
        endTime = json.getString("endtime");
        taxMoney = json.getDouble("tax");
        progress = json.getInt("jindu");
        // Overwrites the raw rate read above with a percent sign added; for example wrate 5
        // becomes "5%".
        commission = json.getString("wrate") + "%";
        nums = json.getInt("nums");
        lnum = json.getInt("lnum");
        pnum = json.getInt("pnum");
        // Guarantee as a percentage of tmoney; for example pnum 20 and tmoney 200 give 10.0.
        // tmoney is read as an int here, so a non-integer value throws.
        promise = json.getInt("pnum") * 100.0 / json.getInt("tmoney");
        userName = json.getString("cnickid");
        type = json.getInt("itype");
        state = json.getInt("istate");
        int ireturn = json.getInt("ireturn");
        // Default status text, used only if no branch below replaces it; every branch does, so it
        // is never shown.
        statusName = "冻结中";
        String minfo = "";
        // States 0 and 1 add a ticket label by cast: 0 gives the can-issue label, 1 or 2 the
        // issuing label, and anything else the issued label with process 2. For example state 1
        // and cast 3 give the subscribing-and-issued status with process 2.
        if (state == 1 || state == 0) {
            statusName = "认购中";
            process = 1;
            if (cast == 0) {
                statusName += " 可出票";
            } else if (cast > 0 && cast < 3) {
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
                } else if (cast > 0 && cast < 3) {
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

            // ireturn overrides the labels above: 1 gives the paying-out label and process 5, 2
            // gives the paid label and process 6. minfo is always empty, so the text ends with a
            // space.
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

    /**
     * 撤销方案
     */
    private void cancelProject() {
        // Interrupting only flags the earlier thread, so its request may still finish. Success
        // calls loadData from this worker thread; a not-logged-in code opens the login screen;
        // other codes and exceptions show a toast.
        if (cancelThread != null && cancelThread.isAlive()) {
            cancelThread.interrupt();
            cancelThread = null;
        }
        cancelThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> datas = new HashMap<String, String>();
                    datas.put("gid", gameId);
                    datas.put("hid", projId);
                    NetDataBean bean = ProjectProtocal.getInstance().cancelProject(datas, preferences);
                    if (bean.getCode() == 0) {
                        loadData();
                    } else {
                        if (bean.getCode() == SystemConfig.NOLOGIN) {
                            handler.sendEmptyMessage(MSG_NOLOGIN);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = MSG_ERROR_TOAST;
                            msg.obj = bean.getDesc();
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.what = MSG_ERROR_TOAST;
                    msg.obj = "撤销方案失败";
                    handler.sendMessage(msg);
                }
            }
        });
        cancelThread.start();
    }

    /**
     * Sends the guarantee share count for this order and reloads on success; a failure shows the
     * server's description or a fixed message as a toast.
     */
    private void goPromise(final int num) {
        if (promiseThread != null && promiseThread.isAlive()) {
            promiseThread.interrupt();
            promiseThread = null;
        }
        promiseThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> datas = new HashMap<String, String>();
                    datas.put("gid", gameId);
                    datas.put("hid", projId);
                    datas.put("bnum", num + "");
                    NetDataBean bean = ProjectProtocal.getInstance().promise(datas, preferences);
                    if (bean.getCode() == 0) {
                        loadData();//重新刷新页面
                    } else {
                        Message msg = Message.obtain();
                        msg.what = MSG_ERROR_TOAST;
                        msg.obj = bean.getDesc();
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.what = MSG_ERROR_TOAST;
                    msg.obj = "保底失败";
                    handler.sendMessage(msg);
                }
            }
        });
        promiseThread.start();
    }

    /**
     * Same flow as goPromise but calls promiseToBuy; the count was capped at pnum by the dialog
     * watcher.
     */
    private void goPromiseToBuy(final int num) {
        if (promiseToBuyThread != null && promiseToBuyThread.isAlive()) {
            promiseToBuyThread.interrupt();
            promiseToBuyThread = null;
        }
        promiseToBuyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> datas = new HashMap<String, String>();
                    datas.put("gid", gameId);
                    datas.put("hid", projId);
                    datas.put("bnum", num + "");
                    NetDataBean bean = ProjectProtocal.getInstance().promiseToBuy(datas, preferences);
                    if (bean.getCode() == 0) {
                        loadData();
                    } else {
                        Message msg = Message.obtain();
                        msg.what = MSG_ERROR_TOAST;
                        msg.obj = bean.getDesc();
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.what = MSG_ERROR_TOAST;
                    msg.obj = "保底转认购失败";
                    handler.sendMessage(msg);
                }
            }
        });
        promiseToBuyThread.start();
    }

    /**
     * 前往支付
     *
     * @param tradeBean
     */
    private void toPay(final TradeBean tradeBean) {
        // Checks the login state on a worker thread, then decides on the main thread: pay screen
        // if logged in, otherwise the login screen with PayActivity recorded on the bean through
        // setXClass.
        if (checkLoginThread != null && checkLoginThread.isAlive()) {
            checkLoginThread.interrupt();
            checkLoginThread = null;
        }
        checkLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
                // Only the latest check may act: a result from an older thread whose field has
                // since been replaced is ignored, so a double tap opens one screen.
                final Thread self = Thread.currentThread();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (self != checkLoginThread) {
                            return;
                        }
                        Intent intent;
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
     * 设置头部title
     *
     * @param type 0-代购 1-合买
     */
    private void setTitleView(int type) {
        // Only types 1 and 0 change the title; other values keep the default set in initView.
        if (type == 1) {
            titleTv.setText(GameConfig.getGameName(tradeBean.getGid()) + "合买详情");
        } else if (type == 0) {
            titleTv.setText(GameConfig.getGameName(tradeBean.getGid()) + "代购详情");
        }
    }

    /**
     * 设置方案详情的金额和倍数
     *
     * @param money    详情金额
     * @param multiple 详情倍数
     */
    private void setMoneyContentView(String money, String multiple) {
        // Null or empty values become blank; for example money 20 and multiple 2 show "20" and
        // "元[2倍]".
        money = StringUtil.isEmpty(money) ? "" : money;
        multiple = StringUtil.isEmpty(multiple) ? "" : multiple;
        betMoneyTv.setText(money);
        betMultipleTv.setText("元[" + multiple + "倍]");
    }

    /**
     * 设置方案状态信息
     */
    private void setStatusView(String statusInfo) {
        statusInfo = StringUtil.isEmpty(statusInfo) ? "" : statusInfo;
        ticketStatusTv.setText(statusInfo);
    }

    /**
     * Mirrors setBonusContent for the second summary block, with titles that have no trailing
     * colon.
     */
    private void setBonusContentView(boolean isTJ, boolean isSendPrize, double taxMoney, String yuceBonus) {
        if (!isSendPrize) {
            if (isTJ) {
                bonusTv.setText("--");
                bonusStatusTv.setText("预测奖金");
            } else {
                bonusTv.setText("--");
                bonusStatusTv.setText("预测奖金");
            }
        } else {
            if (taxMoney > 0) {
                bonusTv.setVisibility(View.VISIBLE);
                bonusTv.setText(Html.fromHtml(DisplayUtil.getRedString(taxMoney + " ") + DisplayUtil.getBlackString("元")));
                bonusStatusTv.setText("税后奖金");
            } else {
                bonusTv.setVisibility(View.GONE);
                bonusStatusTv.setText("未中奖");
            }
        }
    }

    private void setProcessView(int state, int process, String desc, String adddate, String castdate, String awarddate, String retdate) {
        // Each non-empty time keeps only the text after its fifth character for the short timeline
        // labels, so a value shorter than five characters would throw here.
        adddate = StringUtil.isEmpty(adddate) ? "" : adddate.substring(5);
        castdate = StringUtil.isEmpty(castdate) ? "" : castdate.substring(5);
        awarddate = StringUtil.isEmpty(awarddate) ? "" : awarddate.substring(5);
        retdate = StringUtil.isEmpty(retdate) ? "" : retdate.substring(5);
        // Stages are filled from the far end back. Each process value above a segment fills its
        // bar to 100 and its end dot; a value equal to a stage half-fills that bar and shows the
        // status text and marker. Example: process 5 half-fills bar 2 with the text, fills bars 1
        // and 0 and dots 2 and 1, and adds the text at stage 0 only if state is 1.
        if (process > 5) {
            statusPgb[2].setProgress(100);
            statusPointImg[3].setImageResource(R.drawable.circle_full);
        }
        if (process == 5) {
            statusPgb[2].setProgress(50);
            statusTv[2].setText(desc);
            statusImg[2].setVisibility(View.VISIBLE);
        }
        if (process > 3) {
            statusPgb[1].setProgress(100);
            statusPointImg[2].setImageResource(R.drawable.circle_full);
        }
        if (process == 3) {
            statusPgb[1].setProgress(50);
            statusTv[1].setText(desc);
            statusImg[1].setVisibility(View.VISIBLE);
        }
        // Any process above 1 completes the first segment; the status text also appears at stage 0
        // only when state is 1.
        if (process > 1) {
            statusPgb[0].setProgress(100);
            statusPointImg[1].setImageResource(R.drawable.circle_full);
            if (state == 1) {
                statusTv[0].setText(desc);
                statusImg[0].setVisibility(View.VISIBLE);
            }
        }
        if (process == 1) {
            statusPgb[0].setProgress(50);
            statusTv[0].setText(desc);
            statusImg[0].setVisibility(View.VISIBLE);
        }
        // All four time labels are set on every pass, blank where the date was empty.
        statusTimeTv[0].setText(adddate);
        statusTimeTv[1].setText(castdate);
        statusTimeTv[2].setText(awarddate);
        statusTimeTv[3].setText(retdate);
    }

    /**
     * Fills the second summary block; a copied plan hides the period, cancel, doc, buy, slogan and
     * progress rows, and every other order goes through setHMProjectInfo.
     */
    private void setProjectInfoView(boolean isTJ, String periodId, String userName, int aunum, String projId, String adddate, String endTime, int cast, int progress, String commission, String slogan) {
        if (isTJ) {
            ViewUtil.setViewVisible(false, periodLl);
            ViewUtil.setViewVisible(false, cancelBtn);
            ViewUtil.setViewVisible(false, cusDocBtn);
            ViewUtil.setViewVisible(false, buyLl);
            ViewUtil.setViewVisible(false, sloganLl);
            ViewUtil.setViewVisible(false, jinduLl);
            userNameTv.setText("复制于 " + (cnickid != null ? cnickid : userName));
            projectNoTv.setText(projId);
            submitTimeTv.setText(adddate);
            endTimeTv.setText(endTime);
            commissionTv.setText(commission);
        } else {
            setHMProjectInfo(periodId, userName, aunum, projId, adddate, endTime, progress, commission, slogan);
        }
    }

    /**
     * Same period, owner and cancel rules as setHMProject, but writes to the second block; the
     * slogan is shown as given, with no default text.
     */
    private void setHMProjectInfo(String periodId, String userName, int aunum, String projId, String adddate, String endTime, int progress, String commission, String slogan) {
        ViewUtil.setViewVisible(false, periodLl);
        if (!GameConfig.isJCZQ(gameId) && !GameConfig.isJCLQ(gameId) && StringUtil.isNotEmpty(periodId)) {
            periodTv.setText("第 " + periodId + " 期");
            ViewUtil.setViewVisible(true, periodLl);
        }
        ViewUtil.setViewVisible(false, cancelBtn);
        ViewUtil.setViewVisible(false, promiseBtn);
        userNameTv.setText(userName);
        projectNoTv.setText(projId);
        submitTimeTv.setText(adddate);
        endTimeTv.setText(endTime);
        PublicMethod.setRecordView(this, recordLl, aunum);
        commissionTv.setText(commission);
        sloganTv.setText(slogan);
        if ((state == 0 || state == 1)) {
            if (userName.equals(userSharePreference.getUserBean().getNickid())) {
                if (((nums - lnum + pnum) * 100.0 / nums) > 80) {
                    mCancellationTv.setVisibility(View.GONE);
                } else {
                    mCancellationTv.setVisibility(View.VISIBLE);
                }
            }
        }
        // Full progress with a guarantee appends a cleared marker; for example progress 100 and
        // promise 12.7 give "100% (保12%[已清])".
        if (progress == 100 && promise > 0)
            progressTv.setText(progress + "% (保" + (int) Math.floor(promise) + "%[已清])");
        else
            progressTv.setText(progress + "% (保" + (int) Math.floor(promise) + "%)");
    }

    /**
     * Same as setBet but mounts ProjectHmZcFragment or ProjectHmMatchFragment into ll_bet_content,
     * and only on the first load.
     */
    private void setBetView() {
        if (isFirstLoading) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment projectHmMatchFragment = null;
            if (GameConfig.isZC(gameId)) {
                System.out.println("足彩彩");
                projectHmMatchFragment = new ProjectHmZcFragment();
            } else {
                // 竞彩足球,篮球,北单投注
                if (GameConfig.isJCLQ(gameId) || GameConfig.isJCZQ(gameId) || GameConfig.isBD(gameId)) {
                    LogUtils.d(TAG,"bd projectHmMatchFragment/");
                    projectHmMatchFragment = new ProjectHmMatchFragment();
                } else {
                    projectHmMatchFragment = new ProjectHmOtherFragment();
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("JSON", projectJson.toString());
            bundle.putSerializable("SPMAP", spMap);
            bundle.putSerializable("DATAS", requestDatas);
            bundle.putSerializable("LOSEMAP", loseMap);
            bundle.putSerializable("MULTI", betMultiple);
            bundle.putString("URL", getShareUrl(gameId, projId));
            bundle.putBoolean("ISBDSF", isBDSF);
            bundle.putInt("TYPE",type);
            projectHmMatchFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.ll_bet_content, projectHmMatchFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * 设置投注按钮显示与否
     *
     * @param state 合买状态
     * @param lnum  剩余份数
     */
    private void setBuyView(int state, int lnum) {
        // The buy row appears only in state 1, with the remaining lnum as hint; every other state
        // hides it.
        if (state == 1) {
            buyNumEt.setHint("剩余" + lnum);
            ViewUtil.setViewVisible(true, buyLl);
        } else {
            ViewUtil.setViewVisible(false, buyLl);
        }
    }


    /**
     * 加载view
     *
     * @param isLoading
     */
    private void setLoadingView(boolean isLoading, boolean isFirstLoading) {
        // During the first load the top progress bar shows and the content is hidden. Afterwards
        // the bar stays hidden and the content stays visible, so a refresh relies on the swipe
        // spinner.
        ViewUtil.setViewVisible((isFirstLoading) ? isLoading : false, loadPgb);
        boolean isRvVisible;
        if (isFirstLoading) {
            isRvVisible = (isLoading) ? false : true;
        } else {
            isRvVisible = true;
        }
        ViewUtil.setViewVisible(isRvVisible, swipeRefreshLayout);
    }

    /**
     * Re-titles and reshows the shared input dialog; listeners from earlier clicks are removed
     * only by the OK handlers.
     */
    protected void showInputDialog(String msg) {
        inputDialog.setTitle(msg);
        inputDialog.showDialog();
        inputDialog.createInputDialog();
    }

    private void showCancelDialog(String msg) {
        cancelDialog.setMessage(msg);
        cancelDialog.showDialog();
        cancelDialog.createTwoButtonDialog();
    }

    /**
     * 复制 分享 popup
     */
    private void initTransmitPop() {
        // Builds the copy and share popup once. Both actions dismiss it and fall back to a toast
        // when getShareUrl is empty, which is the case before the first load sets gameId and
        // projId.
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_transmit, null);
        popupView.findViewById(R.id.ll_transmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transmitPop != null)
                    transmitPop.dismiss();
                if (StringUtil.isEmpty(getShareUrl(gameId, projId))) {
                    Toast.makeText(HMNProjectActivity.this, "复制链接失败!", Toast.LENGTH_SHORT).show();
                } else {
                    PublicMethod.setCopy(HMNProjectActivity.this, getShareUrl(gameId, projId));
                }
            }
        });
        popupView.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transmitPop != null)
                    transmitPop.dismiss();
                if (StringUtil.isEmpty(getShareUrl(gameId, projId))) {
                    Toast.makeText(HMNProjectActivity.this, "复制链接失败!", Toast.LENGTH_SHORT).show();
                } else {
                    // Shares the page link as plain text through the system chooser.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getShareUrl(gameId, projId));
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "方案分享");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(shareIntent, "请选择"));
                }
            }
        });
        // Fixed width of 135 dp converted to pixels; the height wraps the content, and the window
        // is focusable.
        int popWidth = DisplayUtil.dip2px(context, 135.0f);
        transmitPop = new PopupWindow(popupView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        transmitPop.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Returns an empty string unless both ids are non-empty; otherwise it returns a fixed page
     * address with the lotid and projid query parameters.
     */
    private String getShareUrl(String gameId, String projId) {
        String shareUrl = "";
        if (StringUtil.isNotEmpty(gameId) && StringUtil.isNotEmpty(projId)) {
            shareUrl = "http://m.lottery.example/user/project.html?lotid="
                    + gameId + "&projid=" + projId;
        }
        return shareUrl;
    }

    /**
     * Attached to buyNumEt; keeps the typed buy count within lnum, the remaining shares.
     */
    class HmBuyNumTextWatcher implements TextWatcher {

        public HmBuyNumTextWatcher() {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * Caps the typed count at lnum. Setting the capped text runs this watcher again, but the
         * value then equals the cap, so it stops. Input that does not parse clears the field.
         */
        @Override
        public void afterTextChanged(Editable s) {
            int newNum;
            String str = s.toString().trim();
            if (StringUtil.isNotEmpty(str)) {
                int maxNum = lnum;
                int num;
                try {
                    num = Integer.valueOf(str);
                } catch (NumberFormatException e) {
                    buyNumEt.setText("");
                    return;
                }
                if (num > maxNum) {
                    newNum = maxNum;
                    String newStr = String.valueOf(newNum);
                    buyNumEt.setText(newStr);
                    buyNumEt.setSelection(newStr.length());
                }
            }
        }

    }

    /**
     * 购买份数监听(合买最大剩余份)
     */
    class BuyNumTextWatcher implements TextWatcher {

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
            int newNum;
            String str = s.toString().trim();
            try {
                if (StringUtil.isNotEmpty(str)) {
                    int num = Integer.parseInt(str);
                    int maxNum = lnum;
                    if (num > maxNum) {
                        newNum = maxNum;
                        String value = String.valueOf(newNum);
                        buyNumEt.setText(value);
                        buyNumEt.setSelection(value.length());
                    }
                }
            } catch (Exception e) {
                buyNumEt.setText("");
            }
        }

    }

    /**
     * 设置更新预计奖金
     *
     * @param expectBonus
     */
    public void setExpectBonus(final String expectBonus) {
        // Public and posted through runOnUiThread, so it can be called from any thread. Text of 13
        // or 14 characters is set at size 12 and longer text at size 10; shorter text keeps the
        // current size. Empty input changes nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isNotEmpty(expectBonus)) {
                    if (expectBonus.length() >= 13 && expectBonus.length() <= 14) {
                        bonusTv.setTextSize(12);
                    } else if (expectBonus.length() > 14) {
                        bonusTv.setTextSize(10);
                    }
                    bonusTv.setText(expectBonus);
                    bonusStatusTv.setText("预测奖金");
                }
            }
        });
    }

    /**
     * Click handler for one bottom tab; _pos is the tab index it was created with.
     */
    class XClick implements View.OnClickListener {

        int _pos;

        public XClick(int _pos) {
            this._pos = _pos;
        }

        @Override
        public void onClick(View view) {
            // Tapping the selected tab does nothing. Switching recolours both labels, mounts the
            // fragment for the new tab and then records the new position.
            if (_pos != position) {
                for (int i = 0; i < fragmentTv.length; i++) {
                    if (i == _pos)
                        fragmentTv[i].setTextColor(getResources().getColor(R.color.ent_time_color));
                    else
                        fragmentTv[i].setTextColor(getResources().getColor(R.color.kuai3_default));
                }
                isUser = _pos == 0;
                initFragments(isTJ, isUser);
                position = _pos;
            }
        }

    }
}
