/*
 * Shows one group-purchase betting project loaded from the server and lets the viewer act on it.
 * loadData starts a worker thread that fetches the project, its plan detail and the per-item odds.
 * That thread stores the parsed values in the activity's fields and then posts MSG_SUCCESS, so the
 * handler redraws every section on the UI thread in a fixed order. The cancel, guarantee,
 * guarantee-to-subscription and pay actions each run their own worker thread; the first three call
 * loadData again on success. Failures come back through the handler as a dialog, a toast or a jump
 * to the login screen. Two child fragments are placed: the bet detail, once, and below it either
 * the participant list or the viewer's own purchase.
 */
package com.prirara.activity.project;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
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
import android.view.ViewGroup.LayoutParams;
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
import com.prirara.ui.dialog.base.HMShareBottomDialog;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DisplayUtil;
import com.prirara.util.PublicMethod;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header icons, the action buttons and the two expand toggles.
 * The bottom tabs use XClick instances instead, and the dialogs use anonymous callbacks.
 */
public class HMProjectActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "HMProjectActivity";
    private ImageView backImg, transmitImg;
    private Button cusDocBtn, buyBtn, cancelBtn, promiseBtn;
    private LinearLayout recordLl, progressLl, projectLl, periodLl, buyLl, sloganLl, followLl, jinduLl;

    private EditText buyNumEt;

    /**
     * Labels of the two bottom tabs. Index 0 selects the participant fragment and index 1 the
     * viewer's own purchase fragment, matching the index that XClick receives.
     */
    private TextView fragmentTv[] = new TextView[2];
    /**
     * Progress-flow widgets used by setProcessView. The three status, image and bar arrays
     * describe the three segments of the flow. The four point images and four time labels mark the
     * joints between segments; the time labels receive adddate, castdate, awarddate and retdate in
     * that order.
     */
    private TextView statusTv[] = new TextView[3];
    private ImageView statusImg[] = new ImageView[3];
    private ImageView statusPointImg[] = new ImageView[4];
    private TextView statusTimeTv[] = new TextView[4];
    private ProgressBar statusPgb[] = new ProgressBar[3];
    private TextView titleTv, betMoneyTv, betMultipleTv, ticketStatusTv, periodTv, sloganTv,
            bonusTv, userNameTv, commissionTv, submitTimeTv, endTimeTv, projectNoTv, bonusStatusTv, projectInfoTv, progressTv;

    /**
     * Becomes true when the project response carries a plan with a non-empty cplanid. While it is
     * true, the period, cancel, custom-document, buy, slogan and progress rows are hidden, and no
     * lower fragment is attached.
     */
    private boolean isTJ = false;
    /**
     * state, cast and award hold the istate, icast and award values from the project row. process
     * is the flow stage (1 to 6) that initProjectInfo derives from them and setProcessView draws.
     */
    private int type, state, cast, award, process = 0;
    private int position = 0;
    /**
     * taxMoney is the tax field that is shown as the after-tax bonus once the prize is sent.
     * promise is pnum*100/tmoney and is printed, floored, in the progress text.
     */
    private double taxMoney, promise;
    private String betMoney, betMultiple, commission, cnickid, slogan, endTime, periodId, statusName, gameId, planId, gameType = "";

    private String ifile, source, ccodes, adddate, castdate, awarddate, retdate;

    private SmoothProgressBar loadPgb;

    private BaseDialog cancelDialog, inputDialog;
    /**
     * isFirstLoading switches between the full-page loading bar and the pull-to-refresh spinner,
     * and it lets setBetView attach the bet fragment only once. isUser selects which lower
     * fragment initFragments builds.
     */
    private boolean isFirstLoading = true, isProgressExpand = false, isProjectExpand = true, isCancel = false, isSendPrize = false,
            isUser = true, isBDSF = false;
    /**
     * Chooses what the promise button does. It is true when pnum is 0, which asks for a new
     * guarantee; otherwise the button converts existing guaranteed shares into subscribed shares.
     */
    private boolean isPromise;

    private String projId, userName, userId, follower;
    /**
     * nums is the total share count, lnum the shares still unsold and pnum the guaranteed shares,
     * as read in initProjectInfo. lnum caps every buy-count and guarantee input, and pnum caps the
     * conversion input.
     */
    private int aunum, lnum, nums, pnum;

    /**
     * Holds the whole data object of the last successful project response. It is handed as a
     * string to the bet fragment and to the own-purchase fragment.
     */
    private JSONObject projectJson;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Each field keeps the latest worker of one kind. Starting a new worker interrupts the
     * previous one, if it is still alive, and replaces the field.
     */
    private Thread projectThread, cancelThread, promiseThread, promiseToBuyThread, checkLoginThread;

    /**
     * Created during construction, so it is bound to the main looper. Worker threads post here, so
     * all view updates run on the UI thread.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Results that arrive while the activity is finishing are dropped, so no views are
            // touched after the page closes.
            if (isFinishing())
                return;
            switch (msg.what) {
                // Sections are redrawn from the fields that the worker filled before it posted
                // this message. setBetView must run while isFirstLoading is still true, because
                // the flag is cleared at the end of this block.
                case MSG_SUCCESS:
                    swipeRefreshLayout.setRefreshing(false);
                    setLoadingView(false, isFirstLoading);
                    setTitleView(type);
                    setMoneyContentView(betMoney, betMultiple);
                    setStatusView(statusName);
                    setBonusContentView(isTJ, isSendPrize, taxMoney, yuceBonus);
                    setProcessView(state, process, statusName, adddate, castdate, awarddate, retdate);
                    setProjectInfoView(isTJ, periodId, userName, aunum, projId, adddate, endTime, cast, progress, commission, slogan);
                    setBetView();
                    setBuyView(state, lnum);
                    initFragments(isTJ, isUser);
                    // Clearing the flag here keeps the bet fragment from being replaced on later
                    // refreshes, and it switches setLoadingView to refresh mode.
                    isFirstLoading = false;
                    break;
                // Only loadData sends this code. A failed load is shown as a dialog, with the
                // server description when one was attached.
                case MSG_ERROR:
                    swipeRefreshLayout.setRefreshing(false);
                    setLoadingView(false, isFirstLoading);
                    String errorInfo = "请求失败!";
                    if (msg.obj != null) {
                        errorInfo = msg.obj.toString();
                    }
                    if (!isFinishing()) {
                        showXDialog(errorInfo);
                    }
                    break;
                // Only cancelProject sends this code, when the server reports that the user is not
                // logged in. FLAG_ACTIVITY_NEW_TASK is set because the activity is started through
                // the context field.
                case MSG_NOLOGIN:
                    swipeRefreshLayout.setRefreshing(false);
                    Intent intent = new Intent(context, UserLogin.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                // The action workers (cancel, guarantee, conversion) report failures through this
                // code as a short toast rather than a dialog.
                case MSG_ERROR_TOAST:
                    swipeRefreshLayout.setRefreshing(false);
                    String errorStr = "操作失败!";
                    if (msg.obj != null) {
                        errorStr = msg.obj.toString();
                    }
                    if (!isFinishing()) {
                        toastShow(errorStr);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Message codes shared by the handler and every worker thread. They are instance fields, so
     * each is read when a message is handled rather than when the handler is created.
     */
    private final int MSG_SUCCESS = 0, MSG_ERROR = 1, MSG_NOLOGIN = 2, MSG_ERROR_TOAST = 3;

    private TradeBean tradeBean;
    private HashMap<String, String> spMap, loseMap;
    private HashMap<String, String> requestDatas;
    private String yuceBonus = "--"; // 预测奖金

    /**
     * The order of calls matters. initParams must run first because initView and loadData both
     * read tradeBean. initTransmitPop only builds the popup and does not depend on loaded data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hm_project);
        initParams();
        initView();
        loadData();
        initTransmitPop();
    }


    protected void onDestroy() {
        super.onDestroy();
        // Removes queued results and the delayed pull-to-refresh reload. Messages that a
        // still-running worker posts later are dropped by the isFinishing check in the handler.
        handler.removeCallbacksAndMessages(null);
    }

    private void initParams() {
        // The key_trade extra is required. The log call on the next line dereferences it, so a
        // missing extra throws during onCreate.
        tradeBean = (TradeBean) getIntent().getSerializableExtra("key_trade");
        LogUtils.d(TAG, "tradeBean : " + tradeBean.toString());
        // Forwarded unchanged to the bet fragment as ISBDSF.
        isBDSF = getIntent().getBooleanExtra("is_bd_sf", false);
        userSharePreference = new UserSharePreference(this);

    }

    private void initView() {
        // Both dialogs are created once and reused. Each button tap rebinds their message, title
        // and OK listener before the dialog is shown.
        cancelDialog = new BaseDialog(this, "友情提示", "");
        inputDialog = new BaseDialog(this, "友情提示", "");

        loadPgb = (SmoothProgressBar) findViewById(R.id.id_progress_top);

        backImg = (ImageView) findViewById(R.id.header_back);
        transmitImg = (ImageView) findViewById(R.id.id_img_right);
        titleTv = (TextView) findViewById(R.id.label_center);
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


        // 流程view初始化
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

        // Styling is delegated to ViewUtil; the refresh callback below is attached afterwards.
        ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull gesture. The spinner keeps turning
                // until the handler receives a result and calls setRefreshing(false).
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);

            }
        });

        // 底部菜单初始化
        fragmentTv[0] = (TextView) findViewById(R.id.tv_hm_user);
        // Tab 0 is highlighted at start, which matches position = 0 and isUser = true, so the
        // first built fragment is the participant list.
        fragmentTv[0].setTextColor(ContextCompat.getColor(this,R.color.ent_time_color));
        fragmentTv[1] = (TextView) findViewById(R.id.tv_self_buy);
        for (int i = 0; i < fragmentTv.length; i++) {
            fragmentTv[i].setOnClickListener(new XClick(i));
        }

        // The ticket-flow panel starts collapsed, because isProgressExpand is false until the
        // status text is tapped.
        ViewUtil.setViewVisible(isProgressExpand, progressLl);
        buyLl = (LinearLayout) findViewById(R.id.ll_buy);
        sloganLl = (LinearLayout) findViewById(R.id.ll_slogan);
        jinduLl = (LinearLayout) findViewById(R.id.ll_jindu);

        //代购number
        followLl = (LinearLayout) findViewById(R.id.ll_follow_content);
        // The buy-count field. Its hint shows the remaining share count when setBuyView displays
        // the buy row.
        buyNumEt = (EditText) findViewById(R.id.et_buy_num);
        buyBtn = (Button) findViewById(R.id.btn_buy);

        buyBtn.addTextChangedListener(new BuyNumTextWatcher());

        // 监听初始化
        buyBtn.setOnClickListener(this);


        transmitImg.setImageResource(R.drawable.btn_share);
        backImg.setVisibility(View.VISIBLE);
        transmitImg.setVisibility(View.VISIBLE);


        backImg.setOnClickListener(this);
        cusDocBtn.setOnClickListener(this);
        transmitImg.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        promiseBtn.setOnClickListener(this);
        ticketStatusTv.setOnClickListener(this);
        projectInfoTv.setOnClickListener(this);

        // Caps what the user types at lnum while the value is being entered, so the pay flow never
        // starts with more shares than remain.
        buyNumEt.addTextChangedListener(new HmBuyNumTextWatcher());

        // A provisional title built from the game id of the trade. setTitleView replaces it once
        // the project type is known.
        titleTv.setText(GameConfig.getGameName(tradeBean.getGid()) + "合买详情");

    }

    /**
     * Rebuilds the lower area. For a plan-copied project (isTJ) the follow section is only hidden
     * and no fragment is added. Otherwise the tab label shows the views count and the ll_fragment
     * container is replaced with the tab's fragment.
     */
    private void initFragments(boolean isTJ, boolean isUser) {
        if (isTJ) {
            ViewUtil.setViewVisible(false, followLl);
        } else {
            fragmentTv[0].setText("合买用户(" + follower + ")");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (isUser) {
                //合买用户的fragment
                HMUserFragment projectHmUserFragment = new HMUserFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_trade", tradeBean);
                projectHmUserFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.ll_fragment, projectHmUserFragment);

            } else {
                //自身购买的fragment
                ProjectSelfFragment projectSelfFragment = new ProjectSelfFragment();
                Bundle bundle2 = new Bundle();
                // The own-purchase fragment receives the full response as a string together with
                // the project and game ids.
                bundle2.putSerializable("JSON", projectJson.toString());
                bundle2.putString("PRO_ID", projId);
                bundle2.putString("LOT_ID", gameId);
                // Percent of total shares that are sold or guaranteed. For example, with nums 100,
                // lnum 30 and pnum 15 the result is (100-30+15)*100/100 = 85, which is over 80, so
                // CAN_CANCEL is false. The same rule hides the cancel button in setHMProjectInfo.
                double rat = (nums - lnum + pnum) * 100.0 / nums;
                if (rat > 80) {
                    bundle2.putBoolean("CAN_CANCEL", false);
                } else {
                    bundle2.putBoolean("CAN_CANCEL", true);
                }
                projectSelfFragment.setArguments(bundle2);
                fragmentTransaction.replace(R.id.ll_fragment, projectSelfFragment);

            }
            // This can run from a handler message after the state has been saved, when a plain
            // commit would throw IllegalStateException. Any fragment change made at that point may
            // be lost.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * Called from the UI thread and from the action workers after a successful request, so the
     * loading view is switched through runOnUiThread.
     */
    public void loadData() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setLoadingView(true, isFirstLoading);
            }
        });

        // interrupt() only sets the thread's interrupt flag. A request already under way in the
        // old thread can still finish and post its own result; the new thread waits for it before
        // writing any fields.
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
                // The request is keyed by the game id and the hid of the trade. The same map is
                // kept in requestDatas and later passed to the bet fragment as DATAS.
                HashMap<String, String> datas = new HashMap<String, String>();
                datas.put("gid", tradeBean.getGid());
                String hid = tradeBean.getHid();
                datas.put("hid", hid);
                datas.put("source", SystemConfig.SOURCE + "");
                requestDatas = datas;
                NetDataBean bean = ProjectProtocal.getInstance().getProjectInfo(datas, preferences);

                try {
                    // Code 0 is success. Any other code sends the server description as a dialog
                    // error. Any exception in the try block, including a missing JSON key, sends
                    // the fixed parse-failure text instead.
                    if (bean.getCode() == 0) {
                        projectJson = (JSONObject) bean.getData();//总json
                        JSONObject rowJson = projectJson.getJSONObject("row");
                        LogUtils.d("bet", "rowJson : " + rowJson);
                        // Throws on the first missing or mistyped key of the row, which aborts the
                        // whole load into the parse-failure branch.
                        initProjectInfo(rowJson);
                        // The plan object is optional. isTJ is set only when it exists and its
                        // cplanid is non-empty.
                        if (projectJson.has("plan")) {
                            JSONObject planJson = (JSONObject) projectJson.get("plan");
                            planId = planJson.getString("cplanid");
                            if (StringUtil.isNotEmpty(planId)) {
                                isTJ = true;
                            }
                        }

                        //追号详情
                        try {
                            NetDataBean bean1 = ProjectProtocal.getInstance().getProjectSpMatchDetail(gameId, projId, preferences);
                            if (bean1.getCode() == 0) {
                                JSONObject data = (JSONObject) bean1.getData();
                                JSONObject detailJson = data.getJSONObject("plan");
                                LogUtils.d(TAG,"detailJson : " + detailJson);
                                cnickid = detailJson.getString("cnickid");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The odds request uses the game id, period id and lower-cased project id
                        // from the row, not the values from the trade.
                        NetDataBean spBean = ProjectProtocal.getInstance().getProjectSpMatch(rowJson.getString("gameid"), rowJson.getString("periodid"), rowJson.getString("projid").toLowerCase(), preferences);
                        JSONObject spjson = (JSONObject) spBean.getData();
                        // The server sends item either as a single object or as an array. A single
                        // object is wrapped so that one loop handles both. When there are no
                        // items, spMap and loseMap keep their values from an earlier load (null on
                        // the first load).
                        if (spjson != null && !spjson.isNull("item")) {
                            JSONArray array = null;
                            Object items = spjson.get("item");
                            if (items instanceof JSONObject) {
                                array = new JSONArray();
                                array.put(items);
                            } else if (items instanceof JSONArray) {
                                array = (JSONArray) items;
                            }
                            int size = array.length();
                            spMap = new HashMap<String, String>();
                            spMap.clear();
                            loseMap = new HashMap<String, String>();
                            loseMap.clear();
                            for (int i = 0; i < size; i++) {
                                JSONObject _json = array.getJSONObject(i);
                                // Both maps are keyed by the item id, with spvalue and lose as the
                                // values, and are passed to the bet fragment as SPMAP and LOSEMAP.
                                spMap.put(_json.getString("id"), _json.getString("spvalue"));
                                loseMap.put(_json.getString("id"), _json.getString("lose"));
                            }
                        }
                        // Sent only after every field above has been written, because the handler
                        // reads those fields directly.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled here; auto-repeat events go to the superclass.
        // Like the header back icon, it broadcasts finish_bet_page before finishing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent intent = new Intent();
            intent.setAction("finish_bet_page");
            sendBroadcast(intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ticket_status:
                // Each tap flips the flag, shows or hides the ticket-flow panel, and swaps the
                // arrow drawable on the status text.
                isProgressExpand = isProgressExpand ? false : true;
                ViewUtil.setViewVisible(isProgressExpand, progressLl);
                ViewUtil.setTextExpandDrawable(this, isProgressExpand, ticketStatusTv);
                break;
            case R.id.tv_project_info:
                isProjectExpand = isProjectExpand ? false : true;
                ViewUtil.setViewVisible(isProjectExpand, projectLl);
                ViewUtil.setTextExpandDrawable(this, isProjectExpand, projectInfoTv);
                break;
            case R.id.btn_cus_doc:
                // Opens the creator's custom document page for this game, using the ids read from
                // the project row.
                Intent cusIntent = new Intent(this, CustomDocActivity.class);
                cusIntent.putExtra("GAME_ID", gameId);
                cusIntent.putExtra("USER_ID", userId);
                cusIntent.putExtra("USER_NAME", userName);
                startActivity(cusIntent);
                break;
            case R.id.btn_cancel:
                showCancelDialog("确定要撤销方案嘛？");
                // The OK listener is attached after the dialog is shown and is detached inside its
                // own callback before the cancel request starts.
                cancelDialog.addOKButtonOnClickListener(new ButtonOnClickListener() {
                    @Override
                    public void onButtonOnClick() {
                        cancelDialog.removeOKButtonOnClickListener();
                        cancelProject();
                    }
                });
                break;
            case R.id.btn_promise: // 方案保底或保底转认购
                // isPromise comes from setHMProjectInfo: it is true when pnum is 0, because no
                // shares are guaranteed yet.
                if (isPromise) {  // 方案保底
                    inputDialog.addInputTextWatcher(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Caps the guarantee count at the remaining shares. For example, with
                            // lnum 20, typing 35 becomes 20. Any text that does not parse,
                            // including an empty field, is replaced by 1.
                            String str = s.toString().trim();
                            try {
                                int num = Integer.parseInt(str);
                                int balance = lnum;
                                if (num > balance) {
                                    num = balance;
                                    inputDialog.setInputEditViewString(String.valueOf(num));
                                }
                            } catch (Exception e) {
                                inputDialog.setInputEditViewString("1");
                            }
                        }
                    });
                    // 打开输入框
                    showInputDialog("请输入保底的份数");
                    inputDialog.addOKButtonOnClickListener(new ButtonOnClickListener() {

                        @Override
                        public void onButtonOnClick() {
                            // 判断输入

                            String str = inputDialog.getInputEditViewString();
                            if (StringUtil.isEmpty(str)) {
                                toastShow("请输入保底份数");
                            } else {
                                int num = 0;
                                try {
                                    num = Integer.parseInt(str);
                                } catch (Exception e) {
                                }
                                if (num < 1) {
                                    toastShow("请输入有效的保底份数");
                                } else {
                                    inputDialog.removeOKButtonOnClickListener();
                                    goPromise(num);
                                }
                            }
                        }
                    });
                } else { // 保底转认购
                    inputDialog.addInputTextWatcher(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String str = s.toString().trim();
                            try {
                                // Caps the conversion count at the guaranteed shares. For example,
                                // with pnum 15, typing 40 becomes 15. Any text that does not parse
                                // resets to 1.
                                int num = Integer.parseInt(str);
                                if (num > pnum) {
                                    num = pnum;
                                    inputDialog.setInputEditViewString(String.valueOf(num));
                                }
                            } catch (Exception e) {
                                inputDialog.setInputEditViewString("1");
                            }
                        }
                    });
                    // 打开输入框
                    showInputDialog("请输入保底转认购的份数");
                    inputDialog.addOKButtonOnClickListener(new ButtonOnClickListener() {

                        @Override
                        public void onButtonOnClick() {
                            // 判断输入
                            String str = inputDialog.getInputEditViewString();
                            if (StringUtil.isEmpty(str)) {
                                toastShow("请输入保底转认购的份数");
                            } else {
                                int num = 0;
                                try {
                                    num = Integer.parseInt(str);
                                } catch (Exception e) {
                                }
                                if (num < 1) {
                                    toastShow("请输入有效保底转认购的份数");
                                } else {
                                    inputDialog.removeOKButtonOnClickListener();
                                    goPromiseToBuy(num);
                                }
                            }
                        }
                    });
                }
                break;
            // 认购合买
            case R.id.btn_buy:
                String bnumStr = buyNumEt.getText().toString();
                if (StringUtil.isEmpty(bnumStr)) {
                    showXDialog("请填写认购份数,至少1份");
                    return;
                }
                // Text longer than ten characters is refused before parsing, since an int has at
                // most ten digits.
                if (bnumStr.trim().length() > 10) {
                    showXDialog("请正确填写认购份数");
                    return;
                }
                int bnum = Integer.parseInt(bnumStr.trim());
                if (bnum < 1) {
                    showXDialog("请正确填写认购份数,至少1份");
                    return;
                }

                // Pay type 2 and the share count are written into the trade before toPay checks
                // the login state.
                tradeBean.setPayType(2);
                tradeBean.setBnum(bnum);
                toPay(tradeBean);
                break;
            case R.id.header_back:
                Intent intent = new Intent();
                intent.setAction("finish_bet_page");
                sendBroadcast(intent);
                finish();
                break;
            case R.id.id_img_right:   // 方案分享
                // Opens the share dialog either directly or after a permission request, depending
                // on the platform level and on what is already granted.
                getRunTimePermission();
                break;
            default:
                break;
        }
    }

    /**
     * On API 23 and above, each listed permission is checked against the app package. Every denied
     * one is collected, except WRITE_APN_SETTINGS, and the collected list is requested with code
     * 123; if nothing is missing, the share dialog opens at once. Below API 23 the dialog always
     * opens directly. Any exception is only printed.
     */
    private void getRunTimePermission() {
        try {
            boolean notGranted;
            List<String> permissionsNeeded = new ArrayList<String>();
            if (Build.VERSION.SDK_INT >= 23) {
                PackageManager pm = getPackageManager();
                String[] mPermissionList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS
                };
                for (int i = 0; i < mPermissionList.length; i++) {
                    if ((pm.checkPermission(mPermissionList[i], "com.elvito.PriraraAndroid")) != PackageManager.PERMISSION_GRANTED) {
                        notGranted = true;
                    } else {
                        notGranted = false;
                    }
                    if (notGranted) {
                        LogUtils.d(TAG, String.valueOf(mPermissionList[i]));
                        if (!mPermissionList[i].contains("WRITE_APN_SETTINGS")) {
                            permissionsNeeded.add(mPermissionList[i]);
                        }
                    }
                }
                LogUtils.d(TAG, "" + permissionsNeeded.size());
                if (permissionsNeeded.size() > 0) {
                    if (permissionsNeeded.size() == 1) {
                        String[] strings = new String[1];
                        strings[0] = permissionsNeeded.get(0);
                        ActivityCompat.requestPermissions(this, strings, 123);
                    } else {
                        String[] strings = permissionsNeeded.toArray(new String[permissionsNeeded.size()]);
                        ActivityCompat.requestPermissions(this, strings, 123);
                    }
                } else {
                    showView();
                }
            } else {
                showView();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only when the first result is granted. The loop returns at the first denied permission
     * other than WRITE_APN_SETTINGS. Because showView sets isShow, at most one granted entry in
     * the loop opens the share dialog.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                            if (!isShow) {
                                showView();
                            }
                        } else {
                            if (!permissions[i].contains("WRITE_APN_SETTINGS")) {
                                return;
                            } else {
                                showView();
                            }
                        }
                    }
                    if (!isShow) {
                        showView();
                    }
                } else {
                    // Shown when no results were returned or the first permission was refused.
                    Toast.makeText(this, "权限失败,请在设置-应用设置-示例应用-权限管理中为示例应用设置相应权限", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    boolean isShow = false;

    /**
     * Marks the dialog as shown, then picks the share title from the project type: type 0 gets the
     * recommendation title, and type 1 or any other value gets the group-purchase title.
     */
    private void showView() {
        isShow = true;
        String titl = "大神合买";
        if (type == 1) {
            titl = "大神合买";
        } else if (type == 0) {
            titl = "推荐神单";
        }
        HMShareBottomDialog dialog = new HMShareBottomDialog();
        dialog.setShareUrl(gameId, projId, titl);
        dialog.show(getSupportFragmentManager());
    }


    // 初始化id，details，以及数据
    private void initProjectInfo(JSONObject json) throws Exception {
        LogUtils.d(TAG, " share and hemai : " + json);
        gameId = json.getString("gameid");
        periodId = json.getString("periodid");
        projId = json.getString("projid"); // 项目id

        userId = json.getString("cuserid");
        aunum = json.getInt("aunum");
        betMoney = json.getString("tmoney");
        betMultiple = json.getString("mulity");
        award = json.getInt("award");
        // An award value of 2 means the prize has been sent, which switches setBonusContentView to
        // showing taxMoney.
        if (award == 2) {
            isSendPrize = true;
        }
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
        // Replaces the raw wrate read above with the same value plus a percent sign, which is the
        // form the commission label shows.
        commission = json.getString("wrate") + "%";
        nums = json.getInt("nums");// 总份数
        lnum = json.getInt("lnum");// 剩余份数
        pnum = json.getInt("pnum");// 保底份数
        // Guarantee percentage of the total money. For example, pnum 30 and tmoney 200 give
        // 30*100/200 = 15.0. Both operands are cast to double, so no integer division occurs.
        promise = (double) (json.getInt("pnum")) * 100 / (double) json.getInt("tmoney");
        userName = json.getString("cnickid");
        type = json.getInt("itype");
        this.state = json.getInt("istate");
        int ireturn = json.getInt("ireturn");

        // 判断流程状态
        statusName = "冻结中";
        String minfo = "";
        if (state == 1 || state == 0) { //认购中
            statusName = "认购中";
            this.process = 1;
            // cast 0 means tickets can be issued, 1 or 2 means issuing is under way, and any other
            // value means issued, which also advances process to 2.
            if (cast == 0) {
                statusName += " 可出票";
            } else if (cast > 0 && cast < 3) {
                statusName += " 出票中";
            } else {
                statusName += " 已出票";
                this.process = 2;
            }
        } else if (state == 2) { //已满员
            statusName = "已满员";
            if (award == 0) {
                if (cast == 0) {
                    statusName += " 可出票";
                    this.process = 1;
                } else if (cast > 0 && cast < 3) {
                    statusName += " 出票中";
                    this.process = 1;
                } else {
                    statusName += " 已出票";
                    this.process = 2;
                }
            } else if (award == 2) {
                statusName = "已计奖";
                this.process = 4;
            }
            // The payout status is checked after the award branch, so ireturn 1 or 2 overrides
            // both the text and the process set above.
            if (ireturn == 1) {
                statusName = "派奖中 " + minfo;
                this.process = 5;
            } else if (ireturn == 2) {
                statusName = "已派奖 " + minfo;
                this.process = 6;
            }
        } else if (state == 4) { //用户撤单
            statusName = "用户撤单";
            this.process = 1;
            isCancel = true;
        } else { //系统撤单
            statusName = "系统撤单";
            this.process = 1;
            isCancel = true;
        }
    }

    /**
     * Sends gid and hid to the cancel endpoint. Success triggers a full reload from the worker
     * thread, a NOLOGIN code redirects to the login screen, and any other code or an exception
     * becomes a toast.
     */
    private void cancelProject() {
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
                    } else if (bean.getCode() == SystemConfig.NOLOGIN) {
                        handler.sendEmptyMessage(MSG_NOLOGIN);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = MSG_ERROR_TOAST;
                        msg.obj = bean.getDesc();
                        handler.sendMessage(msg);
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
     * Guarantees num more shares of this project. Success reloads the page so the new pnum,
     * promise and button label take effect; failures become toasts.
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
                    msg.obj = "保底失败";
                    handler.sendMessage(msg);
                }
            }
        });
        promiseThread.start();
    }

    /**
     * Converts num guaranteed shares into subscribed shares through promiseToBuy, with the same
     * reload-on-success and toast-on-failure handling as goPromise.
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
     * 跳转支付页面
     */
    private void toPay(final TradeBean tradeBean) {
        // The login check runs on a worker thread and its result is posted back to the UI thread.
        // A result is used only if its thread is still the current checkLoginThread, so a newer
        // tap discards the answer of an older one.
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
                        if (self != checkLoginThread) {
                            return;
                        }
                        Intent intent;
                        // When logged in, the trade goes straight to PayActivity. Otherwise it
                        // goes to the login screen with PayActivity recorded on the bean through
                        // setXClass.
                        if (netBean.getCode() == 0) {
                            intent = new Intent(context, PayActivity.class);
                        } else {
                            // 登录后跳转到支付页面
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
     * Type 1 gets the group-purchase title and type 0 the proxy-purchase title. Any other type
     * keeps the provisional title set in initView.
     */
    private void setTitleView(int type) {
        if (type == 1) {
            titleTv.setText(GameConfig.getGameName(tradeBean.getGid()) + "合买详情");
        } else if (type == 0) {
            titleTv.setText(GameConfig.getGameName(tradeBean.getGid()) + "代购详情");
        }
    }

    /**
     * Empty or null values are shown as empty text. The multiple is wrapped after the yuan sign,
     * for example 5 gives 元[5倍].
     */
    private void setMoneyContentView(String money, String multiple) {
        if (StringUtil.isEmpty(money)) {
            money = "";
        }
        if (StringUtil.isEmpty(multiple)) {
            multiple = "";
        }
        betMoneyTv.setText(money);
        betMultipleTv.setText("元[" + multiple + "倍]");
    }

    private void setStatusView(String statusName) {
        if (StringUtil.isEmpty(statusName)) {
            statusName = "";
        }
        ticketStatusTv.setText(statusName);
    }

    /**
     * Until the prize is sent, the bonus shows "--" with the predicted-bonus label. After it is
     * sent, a positive tax value is shown as a red amount followed by a black yuan sign; a zero or
     * negative value hides the amount and shows the no-win label.
     */
    private void setBonusContentView(boolean isTJ, boolean isSendPrize, double tax, String yuceBonus) {
        if (!isSendPrize) {
            if (isTJ) {
                bonusTv.setText("--");
                bonusStatusTv.setText("预测奖金");
            } else {
                bonusTv.setText("--");
                bonusStatusTv.setText("预测奖金");
            }
        } else {
            if (tax > 0) {
                bonusTv.setVisibility(View.VISIBLE);
                bonusTv.setText(Html.fromHtml(DisplayUtil.getRedString(tax + " ") + DisplayUtil.getBlackString("元")));
                bonusStatusTv.setText("税后奖金");
            } else {
                bonusTv.setVisibility(View.GONE);
                bonusStatusTv.setText("未中奖");
            }

        }
    }

    /**
     * Each non-empty date loses its first five characters, so a value shaped yyyy-MM-dd HH:mm
     * keeps only MM-dd HH:mm. The threshold checks fill the flow from the end. For example,
     * process 6 fills all three bars and points 1 to 3, and process 4 fills bars 0 and 1 and
     * points 1 and 2, leaving the last bar untouched.
     */
    private void setProcessView(int state, int process, String desc, String adddate, String castdate, String awarddate, String retdate) {
        if (StringUtil.isEmpty(adddate)) {
            adddate = "";
        } else {
            adddate = adddate.substring(5);
        }
        if (StringUtil.isEmpty(castdate)) {
            castdate = "";
        } else {
            castdate = castdate.substring(5);
        }
        if (StringUtil.isEmpty(awarddate)) {
            awarddate = "";
        } else {
            awarddate = awarddate.substring(5);
        }
        if (StringUtil.isEmpty(retdate)) {
            retdate = "";
        } else {
            retdate = retdate.substring(5);
        }

        if (process > 5) { //已派奖
            statusPgb[2].setProgress(100);
            statusPointImg[3].setImageResource(R.drawable.circle_full);
        }

        // Stage 5 half-fills the last bar and shows the status text at that segment.
        if (process == 5) { //派奖中
            statusPgb[2].setProgress(50);
            statusTv[2].setText(desc);
            statusImg[2].setVisibility(View.VISIBLE);
        }
        if (process > 3) { //已计奖
            statusPgb[1].setProgress(100);
            statusPointImg[2].setImageResource(R.drawable.circle_full);
        }

        // A half-filled middle bar is drawn only for process 3, a value that initProjectInfo does
        // not assign.
        if (process == 3) {
            statusPgb[1].setProgress(50);
            statusTv[1].setText(desc);
            statusImg[1].setVisibility(View.VISIBLE);
        }
        if (process > 1) { //已出票
            statusPgb[0].setProgress(100);
            statusPointImg[1].setImageResource(R.drawable.circle_full);
            // Once tickets are issued (process 2 or more), the status text also appears at the
            // first segment, but only while state is 1.
            if (state == 1) {
                statusTv[0].setText(desc);
                statusImg[0].setVisibility(View.VISIBLE);
            }
        }
        // Stage 1 covers subscribing, full but not yet issued, and both cancelled states. It
        // half-fills the first bar and places the status text there.
        if (process == 1) { //待出票
            statusPgb[0].setProgress(50);
            statusTv[0].setText(desc);
            statusImg[0].setVisibility(View.VISIBLE);
        }

        statusTimeTv[0].setText(adddate);
        statusTimeTv[1].setText(castdate);
        statusTimeTv[2].setText(awarddate);
        statusTimeTv[3].setText(retdate);
    }

    /**
     * Completion percentage read from jindu. In setHMProjectInfo, a value of 100 together with a
     * positive guarantee adds the cleared marker to the progress text.
     */
    private int progress;

    /**
     * Plan-copied projects show a reduced layout: most rows are hidden and the name reads as a
     * copy of cnickid, or of userName when no plan detail was fetched. Every other project goes
     * through setHMProjectInfo.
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

    private void setHMProjectInfo(String periodId, String userName, int aunum, String projId, String adddate, String endTime, int progress, String commission, String slogan) {
        // The period row is hidden first and shown again only for games that are not in the two JC
        // categories and that have a period id.
        ViewUtil.setViewVisible(false, periodLl);
        if (!GameConfig.isJCZQ(gameId) && !GameConfig.isJCLQ(gameId)) {
            if (StringUtil.isNotEmpty(periodId)) {
                periodTv.setText("第 " + periodId + " 期");
                ViewUtil.setViewVisible(true, periodLl);
            }
        }
        // Both action buttons are hidden on every render. They reappear only while the project is
        // still selling (state 0 or 1) and the logged-in nickid equals the creator name.
        ViewUtil.setViewVisible(false, cancelBtn);
        ViewUtil.setViewVisible(false, promiseBtn);
        userNameTv.setText(userName);
        projectNoTv.setText(projId);
        submitTimeTv.setText(adddate);
        endTimeTv.setText(endTime);
        PublicMethod.setRecordView(this, recordLl, aunum);
        commissionTv.setText(commission);
        sloganTv.setText(slogan);
        if (state == 0 || state == 1) {
            if (userName.equals(userSharePreference.getUserBean().getNickid())) {
                // Same sold-plus-guaranteed rule as the CAN_CANCEL flag. For example, nums 200,
                // lnum 50 and pnum 0 give 75, which keeps cancel visible; lnum 20 gives 90, which
                // hides it.
                double rat = (nums - lnum + pnum) * 100.0 / nums;
                if (rat > 80) {// 超过80%不可撤单
                    cancelBtn.setVisibility(View.GONE);
                } else {
                    cancelBtn.setVisibility(View.VISIBLE);
                }

                if (pnum == 0) {  // 保底方案
                    promiseBtn.setText("方案保底");
                    isPromise = true;
                } else { // 保底转认购
                    promiseBtn.setText("保底转认购");
                    isPromise = false;
                }
                promiseBtn.setVisibility(View.VISIBLE);
            }
        }

        // For example, progress 60 and promise 15.7 print 60% (保15%). At 100% with a positive
        // guarantee, the cleared marker is added inside the brackets.
        if (progress == 100 && promise > 0) {
            progressTv.setText(progress + "% (保" + (int) Math.floor(promise) + "%[已清])");
        } else {
            progressTv.setText(progress + "% (保" + (int) Math.floor(promise) + "%)");
        }
    }

    /**
     * Runs only on the first successful load. The bet fragment is chosen by game category (ZC,
     * then the JC and BD group, then all others). It receives the full response, the odds and loss
     * maps, the request map, the multiple, the share URL, the BD flag and the project type.
     */
    private void setBetView() {
        if (isFirstLoading) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment projectBetDetailFragment;
            if (GameConfig.isZC(gameId)) {
                System.out.println("足彩彩");
                projectBetDetailFragment = new ProjectHmZcFragment();
            } else if (GameConfig.isJCLQ(gameId) || GameConfig.isJCZQ(gameId) || GameConfig.isBD(gameId)) {
                LogUtils.d(TAG, "bd projectHmMatchFragment/");
                projectBetDetailFragment = new ProjectHmMatchFragment();
            } else {
                projectBetDetailFragment = new ProjectHmOtherFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("JSON", projectJson.toString());
            bundle.putSerializable("SPMAP", spMap);
            bundle.putSerializable("DATAS", requestDatas);
            bundle.putSerializable("LOSEMAP", loseMap);
            bundle.putSerializable("MULTI", betMultiple);
            bundle.putString("URL", getShareUrl(gameId, projId));
            bundle.putBoolean("ISBDSF", isBDSF);
            bundle.putInt("TYPE", type);
            projectBetDetailFragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.ll_bet_content, projectBetDetailFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private UserSharePreference userSharePreference;

    /**
     * The buy row is shown only for state 1, with the remaining share count as the hint. State 0
     * hides it even though that state also counts as subscribing.
     */
    private void setBuyView(int state, int lnum) {
        if (state == 1) {
            buyNumEt.setHint("剩余" + lnum);
            ViewUtil.setViewVisible(true, buyLl);
        } else {
            ViewUtil.setViewVisible(false, buyLl);
        }
    }

    /**
     * The top progress bar appears only while the first load is running. The scrolling content is
     * hidden during that first load and is visible in every other case, so later refreshes keep
     * the old content on screen.
     */
    private void setLoadingView(boolean isLoading, boolean isFirstLoading) {
        ViewUtil.setViewVisible(isFirstLoading && isLoading, loadPgb);

        boolean isRvVisible;
        if (isFirstLoading) {
            if (!isLoading) {
                isRvVisible = true;
            } else {
                isRvVisible = false;
            }
        } else {
            isRvVisible = true;
        }
        ViewUtil.setViewVisible(isRvVisible, swipeRefreshLayout);

    }


    /**
     * Caps the typed number at lnum. Setting the capped text re-enters this watcher once, and that
     * second pass stops because the value now equals the maximum. Text that does not parse clears
     * the buy field.
     */
    class BuyNumTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString().trim();
            try {
                if (StringUtil.isNotEmpty(str)) {
                    int num = Integer.parseInt(str);
                    int max = lnum;
                    if (num > max) {
                        num = max;
                        String value = String.valueOf(num);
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
     * 输入对话框
     */
    protected void showInputDialog(String msg) {
        inputDialog.setTitle(msg);
        inputDialog.showDialog();
        inputDialog.createInputDialog();
    }

    /**
     * Uses the same order as showInputDialog, with the message text and a two-button layout.
     */
    private void showCancelDialog(String msg) {
        cancelDialog.setMessage(msg);
        cancelDialog.showDialog();
        cancelDialog.createTwoButtonDialog();
    }

    private PopupWindow transmitPop;

    /**
     * Builds the share popup once. The copy item puts the project URL on the clipboard and the
     * share item opens the system chooser with the URL as plain text. Both items close the popup
     * first and show a failure toast when the URL is empty. The popup is 135dp wide and focusable.
     */
    private void initTransmitPop() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_transmit, null);
        popupView.findViewById(R.id.ll_transmit).setOnClickListener(new View.OnClickListener() { // 复制链接

            @Override
            public void onClick(View v) {
                if (transmitPop != null) {
                    transmitPop.dismiss();
                }
                // The URL stays empty until both gameId and projId have been loaded, so a tap
                // before the first successful load only shows the failure toast.
                if (StringUtil.isEmpty(getShareUrl(gameId, projId))) {
                    Toast.makeText(HMProjectActivity.this, "复制链接失败!", Toast.LENGTH_SHORT).show();
                } else {
                    PublicMethod.setCopy(HMProjectActivity.this, getShareUrl(gameId, projId));
                }
            }
        });

        popupView.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() { // 分享

            @Override
            public void onClick(View v) {
                if (transmitPop != null) {
                    transmitPop.dismiss();
                }
                if (StringUtil.isEmpty(getShareUrl(gameId, projId))) {
                    Toast.makeText(HMProjectActivity.this, "复制链接失败!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                    intent.putExtra(Intent.EXTRA_TEXT, getShareUrl(gameId, projId));
                    intent.putExtra(Intent.EXTRA_TITLE, "方案分享");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, "请选择"));
                }
            }
        });
        int popWidth = DisplayUtil.dip2px(context, 135);
        transmitPop = new PopupWindow(popupView, popWidth, LayoutParams.WRAP_CONTENT, true);
        transmitPop.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Returns an empty string unless both ids are non-empty; callers test for that empty value.
     */
    private String getShareUrl(String gameId, String projId) {
        String shareUrl = "";
        if (StringUtil.isNotEmpty(gameId) && StringUtil.isNotEmpty(projId)) {
            shareUrl = "http://m.lottery.example/user/project.html?lotid=" + gameId + "&projid=" + projId;
        }
        return shareUrl;
    }

    /**
     * Public so that other code can push a predicted bonus; it hops to the UI thread itself. Null
     * or empty text is ignored. Text of 13 or 14 characters is drawn at 12sp, longer text at 10sp,
     * and shorter text keeps the current size.
     */
    public void setExpectBonus(final String expectBonus) {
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
     * Tab handler that stores its own index. Taps on the already selected tab are ignored.
     * Otherwise it recolors both labels, sets isUser, rebuilds the lower fragment and records the
     * new position.
     */
    class XClick implements View.OnClickListener {

        int _pos;

        public XClick(int pos) {
            _pos = pos;
        }

        @Override
        public void onClick(View v) {
            if (_pos != position) {

                for (int i = 0; i < fragmentTv.length; i++) {
                    if (i == _pos) {
                        fragmentTv[i].setTextColor(getResources().getColor(R.color.ent_time_color));
                    } else {
                        fragmentTv[i].setTextColor(getResources().getColor(R.color.kuai3_default));
                    }
                }
                // Index 0 selects the participant list and index 1 the own-purchase view. For
                // plan-copied projects, initFragments only hides the section.
                isUser = _pos == 0 ? true : false;//true：合买用户fragment
                initFragments(isTJ, isUser);
                position = _pos;
            }

        }

    }

    /**
     * The watcher attached to the buy-count field. It caps the typed number at lnum and moves the
     * cursor to the end after rewriting the text. Non-numeric input, such as an overlong digit
     * string, clears the field.
     */
    class HmBuyNumTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString().trim();
            if (StringUtil.isNotEmpty(str)) {
                int max = lnum;
                int num;
                try {
                    num = Integer.valueOf(str);
                } catch (NumberFormatException e) {
                    buyNumEt.setText("");
                    return;
                }
                if (num > max) {
                    num = max;
                    String value = String.valueOf(num);
                    buyNumEt.setText(value);
                    buyNumEt.setSelection(value.length());
                }
            }
        }
    }

}
