/*
 * Shows the detail screen for one betting project, either a joint purchase or a proxy purchase.
 * initialization reads a TradeBean from the launching intent, and doMoreInOnCreate calls loadData,
 * which posts that trade's gid and hid. On success the response is parsed into a BettingDetailBean
 * and showView fills the title, the project fields and the bonus. setProjectState sets the shared
 * isSendPrize flag, and setProjectBouns reads it straight afterwards, so those two calls must stay
 * in that order. A failed request opens a dialog, and on the business-error path pressing OK
 * closes the screen.
 */
package com.prirara.activity.project.newproject;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.TradeBean;
import com.prirara.bean.project.BettingDetailBean;
import com.prirara.bean.project.BettingDetailErrorBean;
import com.prirara.bean.project.ProjectBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.SystemConfig;
import com.prirara.net.ResponseResult;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.smoothProgressBar.HMCircleProgressView;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DisplayUtil;
import com.prirara.util.PublicMethod;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HMBettingDetailActivity extends BaseNActivity implements View.OnClickListener {

    /**
     * Source for the no-argument showView, getMatchInfo and getRecName; each of them dereferences
     * it, so it must be assigned before any of them runs.
     */
    private ProjectBean projectBean;
    private TradeBean tradeBean;
    private boolean isBDSF = false; //判断是否从北单胜负玩法跳转过来
    /**
     * Boxed flag that setProjectState sets to true when award is 2. Nothing in this class sets it
     * back to false, so once a result with award 2 is shown it stays true for this activity.
     */
    private Boolean isSendPrize = false;
    /**
     * Left at its default of false here; when true, the no-argument showView labels the originator
     * as copied and prefers cnickid.
     */
    private boolean isTJ;
    /**
     * Keeps the parameter map of the most recent loadData request.
     */
    private HashMap<String, String> requestDatas;
    private TextView mHmGameTypeTv, mEdnTimeTv, mProjectNumTv, mPrincipalTv, mProjectStateTv, mBounsTv, mBounsTitleTv, mBettingInfoTv, mBettingInfoMoreTv, mStartTimeTv, mPerioidTimeTv, mProjectCancelTv,
            mHMUserTitleTv, originatorTv, mCommissionTv, mSloganTv;
    private TextView mHeadTitleTv;
    private TextView mDaigouNameTv;
    private LinearLayout mDaigouNameLl, mDaigouLever, mHMgradell;
    private HMCircleProgressView mHmCircleView;
    private String planId;
    private LinearLayout mHMBettingDetail;
    private TextView mHMUserTv;
    private UserSharePreference userSharePreference;

    /**
     * Filled asynchronously by getRecName from data.plan.cnickid; showView uses it only when isTJ
     * is set and it is non-null.
     */
    private String cnickid;
    // 刷新布局
    private SwipeRefreshLayout swipeRefreshLayout;
    private SmoothProgressBar mTopProgressBar;
    private ImageButton mBackBtn;
    private Button mShareBtn, mOtherBtn, mSzcAgainBuyBt, mSzcReplaceBuyBt;
    private EditText mBuyNum;
    private LinearLayout szcBtnLl, otherBtnLl;

    /**
     * Returns true without reading the bundle, so no field is restored from saved state here.
     */
    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_project_betting_detail);
    }

    @Override
    protected void findViews() {

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.hm_swipeLayout);
        ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);
        mTopProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mHeadTitleTv = (TextView) findViewById(R.id.header_title);
        mShareBtn = (Button) findViewById(R.id.btn_share);
        mHmGameTypeTv = (TextView) findViewById(R.id.hm_project_game_type); // 彩种
        mEdnTimeTv = (TextView) findViewById(R.id.hm_project_asof_date);//投注截止时间
        mProjectNumTv = (TextView) findViewById(R.id.tv_project_num); //方案编号
        mPrincipalTv = (TextView) findViewById(R.id.tv_project_num_total);
        mProjectStateTv = (TextView) findViewById(R.id.tv_project_state);// 方案状态
        mBounsTv = (TextView) findViewById(R.id.tv_project_bonus);/// 奖金
        mBounsTitleTv = (TextView) findViewById(R.id.tv_project_bonus_title);
        mBettingInfoTv = (TextView) findViewById(R.id.tv_project_betting_info);/// 倍数
        mBettingInfoMoreTv = (TextView) findViewById(R.id.tv_project_betting_info_more);/// 投注详情
        mStartTimeTv = (TextView) findViewById(R.id.tv_project_start_date);/// 发起时间
        mPerioidTimeTv = (TextView) findViewById(R.id.tv_project_time); // 期号
        mProjectCancelTv = (TextView) findViewById(R.id.tv_project_cancellations); //撤销合买
        otherBtnLl = (LinearLayout) findViewById(R.id.ll_buy);
        mOtherBtn = (Button) findViewById(R.id.btn_buy);
        mBuyNum = (EditText) findViewById(R.id.et_buy_num);
        //数字彩按钮布局
        szcBtnLl = (LinearLayout) findViewById(R.id.ll_szc_buy);
        mSzcAgainBuyBt = (Button) findViewById(R.id.btn_szx_again_buy);
        mSzcReplaceBuyBt = (Button) findViewById(R.id.btn_replace_buy);
        // 合买信息
        mHMUserTv = (TextView) findViewById(R.id.tv_hm_user);
        mHMUserTitleTv = (TextView) findViewById(R.id.tv_project_originator_title);
        originatorTv = (TextView) findViewById(R.id.tv_project_originator);/// 发起人
        mCommissionTv = (TextView) findViewById(R.id.tv_project_commission_info);/// 佣金
        mSloganTv = (TextView) findViewById(R.id.tv_project_slogan_info); // 宣言
        // 画圆弧
        mHmCircleView = (HMCircleProgressView) findViewById(R.id.hm_detail_jindu); // 进度
        mHMBettingDetail = (LinearLayout) findViewById(R.id.hm_betting_detail_ll);
        mHMgradell = (LinearLayout) findViewById(R.id.tv_project_originator_grade_hm);// 等级
        // 代购信息
        mDaigouNameLl = (LinearLayout) findViewById(R.id.ll_daigou_name);
        mDaigouNameTv = (TextView) findViewById(R.id.tv_daigou_name); // 发起人
        mDaigouLever = (LinearLayout) findViewById(R.id.ll_daigou_grade); // 等级

    }

    /**
     * The launching intent must carry a TradeBean under "key_trade"; the log call below
     * dereferences it, and loadData later reads its gid and hid.
     */
    @Override
    protected void initialization() {
        // 获得tradeBean
        tradeBean = (TradeBean) getIntent().getSerializableExtra("key_trade");
        LogUtils.d(TAG, "tradeBean : " + tradeBean.toString());
        isBDSF = getIntent().getBooleanExtra("is_bd_sf", false);
        userSharePreference = new UserSharePreference(this);
    }

    @Override
    protected void bindEvent() {
        mBackBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mProjectCancelTv.setOnClickListener(this);//撤销合买
        mHMUserTv.setOnClickListener(this);
        mSzcAgainBuyBt.setOnClickListener(this); //复制原方案
        mSzcReplaceBuyBt.setOnClickListener(this);
        mOtherBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
        loadData();
    }


    /**
     * Posts gid, hid and source to the project-detail path with the session cookie, then renders
     * or reports the result on the response callback.
     */
    private void loadData() {
        String url = ProtocolConfig.getProjectDetailPath();
        final HashMap<String, String> datas = new HashMap<>();
        datas.put("gid", tradeBean.getGid());
        String hid = tradeBean.getHid();
        datas.put("hid", hid);
        // SOURCE is concatenated with an empty string because the request map holds only strings.
        datas.put("source", SystemConfig.SOURCE + "");
        requestDatas = datas;
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "response  : " + response);
                ResponseResult result = new ResponseResult(response);
                try {
                    // Only a successful request code reaches the Gson parse into
                    // BettingDetailBean; every other response is parsed as an error bean instead.
                    if (result.isReqCodeSuccess()) {
                        mTopProgressBar.setVisibility(View.GONE); // 隐藏进度
                        BettingDetailBean bettingDetailBean = new Gson().fromJson(response, BettingDetailBean.class);
                        LogUtils.d(TAG, "bettingDetailBean.toString() : " + bettingDetailBean.toString());
                        LogUtils.d(TAG, "bettingDetailBean : " + bettingDetailBean.getResp().getDesc());
                        LogUtils.d(TAG, "bettingDetailBean : " + bettingDetailBean.getResp().getMatchs());
                        // These log lines dereference getResp(), getMyjoins() and getRow(); a
                        // missing part throws NullPointerException, which the catch below turns
                        // into the load-failed dialog.
                        LogUtils.d(TAG, "bettingDetailBean : " + bettingDetailBean.getResp().getMyjoins().toString());
                        LogUtils.d(TAG, "bettingDetailBean : " + bettingDetailBean.getResp().getRow().toString());
                        showView(bettingDetailBean);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        // Shows the server's description, and the OK handler finishes the
                        // activity, so a rejected project never stays on screen half filled.
                        BettingDetailErrorBean bettingDetailErrorBean = new Gson().fromJson(response, BettingDetailErrorBean.class);
                        showXDialog(bettingDetailErrorBean.getResp().getDesc());
                        addOKButtonOnClickListener(new ButtonOnClickListener() {
                            @Override
                            public void onButtonOnClick() {
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // 请求错误
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    mTopProgressBar.setVisibility(View.GONE);
                    showXDialog("数据加载失败，请稍后重试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // Network-level failures only stop the refresh spinner and show the message that
                // VolleyErrorHelper derives from the error.
                showXDialog(VolleyErrorHelper.getMessage(error));
            }
        });
        // The cookie is the value stored under "key_session"; getMatchInfo and getRecName send
        // appSp.getAppToken() instead.
        request.setCookie(preferences.getStringValue("key_session"));
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * 根据bettingDetailBean显示HM布局
     *
     * @param bettingDetailBean
     */
    private void showView(BettingDetailBean bettingDetailBean) {
        // showTitle decides which block, joint or proxy, stays visible before the shared project
        // fields are written.
        showTitle(bettingDetailBean);
        showProjectInfo(bettingDetailBean.getResp().getRow());
        showHMInfo(bettingDetailBean.getResp().getRow());
    }

    /**
     * 显示HM信息
     *
     * @param row
     */
    private void showHMInfo(BettingDetailBean.RespBean.RowBean row) {

    }

    /**
     * 根据返回的信息，显示方案信息部分
     *
     * @param rowBean
     */
    private void showProjectInfo(BettingDetailBean.RespBean.RowBean rowBean) {
        mHmGameTypeTv.setText(GameConfig.getGameName(rowBean.getGameid()));
        String principal = "--", beishu = "--";
        // An empty amount or multiple is shown as "--".
        if (StringUtil.isEmpty(rowBean.getTmoney())) {
            principal = "--";
        } else {
            principal = rowBean.getTmoney();
        }
        if (StringUtil.isEmpty(rowBean.getMulity())) {
            beishu = "--";
        } else {
            beishu = rowBean.getMulity();
        }
        mPrincipalTv.setText(principal);
        mProjectNumTv.setText(rowBean.getProjid());
        mEdnTimeTv.setText(rowBean.getEndtime());
        // nums is converted with String.valueOf before being placed in the edit field.
        mBuyNum.setText(String.valueOf(rowBean.getNums()));
        // Must run before setProjectBouns: it sets isSendPrize from award. For example, award 2
        // gives isSendPrize true, so the bonus line shows the tax amount instead of "--".
        setProjectState(rowBean);

        setProjectBouns(isTJ, isSendPrize, rowBean.getTax());
        // The multiple, or "--" when it is empty, followed by the multiple suffix.
        mBettingInfoTv.setText(beishu + " 倍");
        mStartTimeTv.setText(rowBean.getMydate());
        mPerioidTimeTv.setText(rowBean.getPeriodid());

    }

    /**
     * 显示TITLE
     * @param bettingDetailBean
     */
    private void showTitle(BettingDetailBean bettingDetailBean) {
        BettingDetailBean.RespBean.RowBean row = bettingDetailBean.getResp().getRow();
        // itype 1 is treated as a joint purchase and 0 as a proxy purchase; any other value leaves
        // the title and both info blocks as the layout defines them.
        int type = row.getItype();
        //合买
        if (type == 1) {
            mHeadTitleTv.setText(GameConfig.getGameName(row.getGameid()) + "合买详情");
            mDaigouNameLl.setVisibility(View.GONE);
            originatorTv.setText(row.getCnickid());
            // wrate is shown as a percentage, e.g. wrate 5 becomes "5%".
            mCommissionTv.setText(row.getWrate() + "%");
            mHmCircleView.setmTxtHint1(String.valueOf(row.getJindu()));
            // A completed project with a guarantee shows the guaranteed share of nums without a
            // percent sign. For example, jindu 100, pnum 20 and nums 200 give 20 * 100.0 / 200 =
            // 10.0, rounded to 10. If nums is 0 the double division yields Infinity, Math.round
            // gives Long.MAX_VALUE, and the int cast turns that into -1.
            if (row.getJindu() == 100 && row.getPnum() > 0) { // 百分比
                mHmCircleView.setmTxtHint2("(已清)保" + (int) Math.round(row.getPnum() * 100.0 / (row.getNums())));
            } else if (row.getPnum() == 0){ // 进度百分比
                mHmCircleView.setmTxtHint2("进度");
            }else {
                // Partial guarantee in percent: pnum 30 and nums 200 give 15.0, shown as 15
                // followed by "%".
                mHmCircleView.setmTxtHint2("保" + (int)Math.round(row.getPnum() * 100.0 / (row.getNums())) + "%");
            }
            // cdesc must be non-null because isEmpty is called on it; an empty description falls
            // back to the fixed slogan.
            mSloganTv.setText(row.getCdesc().isEmpty() ? "随缘!买彩票讲的是运气,缘分和坚持" : row.getCdesc());
            // PublicMethod.setRecordView fills the grade layout from aunum; the proxy branch does
            // the same with its own layout.
            PublicMethod.setRecordView(this, mHMgradell, row.getAunum());// 等级
        } else if (type == 0) {//代购
            mHeadTitleTv.setText(GameConfig.getGameName(row.getGameid()) + "代购详情");
            // The whole joint-purchase block is hidden and the proxy originator row is shown in
            // its place.
            mHMBettingDetail.setVisibility(View.GONE);
            mDaigouNameLl.setVisibility(View.VISIBLE);
            mDaigouNameTv.setText(row.getCnickid());
            PublicMethod.setRecordView(this, mDaigouLever, row.getAunum());// 等级

        }
    }

    /**
     * 显示方案中奖
     * @param tax
     */
    private void setProjectBouns(boolean isTj, Boolean isSendPrize, double tax) {
        // isSendPrize is unboxed here. Until an award is recorded both branches show "--" under
        // the predicted-bonus title, whether or not isTj is set.
        if (!isSendPrize) { // 未中奖
            if (isTj) {
                mBounsTv.setText("--");
                mBounsTitleTv.setText("预测奖金 : ");
            } else {
                mBounsTv.setText("--");
                mBounsTitleTv.setText("预测奖金 : ");
            }
        } else {
            // A positive tax is shown as red amount text plus black unit text built through
            // Html.fromHtml. For example, tax 12.5 yields "12.5 " in red followed by "元".
            if (tax > 0) {
                mBounsTv.setVisibility(View.VISIBLE);
                mBounsTv.setText(Html.fromHtml(DisplayUtil.getRedString(tax + " ") + DisplayUtil.getBlackString("元")));
                mBounsTitleTv.setText("税后奖金 : ");
            } else {
                // The amount view is hidden here; a later result with tax above zero shows it
                // again.
                mBounsTv.setVisibility(View.GONE);
                mBounsTitleTv.setText("未中奖");
            }
        }
    }

    /**
     * 根据不同的状态显示不同的状态
     *
     * @param rowBean
     */
    private void setProjectState(BettingDetailBean.RespBean.RowBean rowBean) {
        // Builds a single status label from istate, icast, award and ireturn; the later checks in
        // case 2 override the earlier ones.
        String state = "";
        int istate = rowBean.getIstate();
        int icast = rowBean.getIcast();
        int ireturn = rowBean.getIreturn();
        int award = rowBean.getAward();
        // The only place isSendPrize is set; award values other than 2 leave it unchanged.
        if (award == 2) {
            isSendPrize = true;
        }
        switch (istate) { // 等于1 和0 为认购状态 其中区分通道状态
            case 1:
            case 0:
                state = "认购中";
                // icast 0 means tickets can be issued, 1 or 2 means issuing, and any other value,
                // including negatives and 3 or more, counts as issued. For example, icast 2 gives
                // the subscribing label plus the issuing suffix.
                if (icast == 0) {
                    state += " 可出票";
                } else if (icast > 0 && icast < 3) {
                    state += " 出票中";
                } else {
                    state += " 已出票";
                }
                break;
            case 2:
                state = "已满员";
                // Only award 0 appends the ticket suffix; award 2 replaces the whole label, and
                // other award values keep the full label alone.
                if (award == 0) {
                    if (icast == 0) {
                        state += " 可出票";
                    } else if (icast > 0 && icast < 3) {
                        state += " 出票中";
                    } else {
                        state += " 已出票";
                    }

                } else if (award == 2) {
                    state = "已计奖";
                }
                // A non-zero ireturn of 1 or 2 overwrites every label set above, including the
                // award one; both replacements end with a trailing space.
                if (ireturn == 1) {
                    state = "派奖中 ";
                } else if (ireturn == 2) {
                    state = "已派奖 ";
                }
                break;
            case 4:
                state = "用户撤单";
                break;
            // Every istate other than 0, 1, 2 and 4, including 3 and negatives, is shown as a
            // system cancellation.
            default:
                state = "系统撤单";
                break;
        }
        mProjectStateTv.setText(state);
    }

    /**
     * 根据bean信息，展现基本信息
     */
    private void showView() {
        if (mTopProgressBar != null) {
            mTopProgressBar.setVisibility(View.GONE);
        }
        if (projectBean.getItype() == 1) {
            mHeadTitleTv.setText("合买详情");
        } else if (projectBean.getItype() == 0) {
            mHeadTitleTv.setText("代购详情");
        }
        // The game name comes from the trade's gid here, not from the project.
        mHmGameTypeTv.setText(GameConfig.getGameName(tradeBean.getGid()));
        mProjectNumTv.setText(projectBean.getPeriodid());
        String principal = "--", beishu = "--";
        if (StringUtil.isEmpty(projectBean.getTmoney())) {
            principal = "--";
        } else {
            principal = projectBean.getTmoney();
        }
        if (StringUtil.isEmpty(projectBean.getMulity())) {
            beishu = "--";
        } else {
            beishu = projectBean.getMulity();
        }
        mPrincipalTv.setText(principal);
        setState(projectBean);
        // Uses the int-taxed setBonus with the same isTJ and isSendPrize flags as setProjectBouns.
        setBonus(isTJ, isSendPrize, projectBean.getTax());
        mBettingInfoTv.setText(beishu + "倍");
        mStartTimeTv.setText(projectBean.getAdddate());
        mEdnTimeTv.setText(projectBean.getEndtime());
        mPerioidTimeTv.setText(projectBean.getPeriodid());
        // For a recommended plan the originator title changes to "copied from", and the name from
        // getRecName is used once it has arrived, otherwise the project's own cnickid.
        if (isTJ) { // 如果是推荐方案
            mHMUserTitleTv.setText("复制于 : ");
            originatorTv.setText(cnickid == null ? projectBean.getCnickid() : cnickid);
        } else {
            originatorTv.setText(projectBean.getCnickid());
        }
        mCommissionTv.setText(projectBean.getWrate() + "%"); // 佣金
        LogUtils.d(TAG, "username : " + projectBean.getCnickid());

        // Same rule as in showTitle: cdesc must be non-null, and empty text falls back to the
        // fixed slogan.
        mSloganTv.setText(projectBean.getCdesc().isEmpty() ? "随缘!买彩票讲的是运气,缘分和坚持" : projectBean.getCdesc());
    }

    // 中奖信息
    private void setBonus(boolean isTj, Boolean isSendPrize, int tax) {
        if (!isSendPrize) { // 未中奖
            if (isTj) {
                mBounsTv.setText("--");
                mBounsTitleTv.setText("预测奖金 : ");
            } else {
                mBounsTv.setText("--");
                mBounsTitleTv.setText("预测奖金 : ");
            }
        } else {
            if (tax > 0) {
                mBounsTv.setVisibility(View.VISIBLE);
                mBounsTv.setText(Html.fromHtml(DisplayUtil.getRedString(tax + " ") + DisplayUtil.getBlackString("元")));
                mBounsTitleTv.setText("税后奖金 : ");
            } else {
                mBounsTv.setVisibility(View.GONE);
                mBounsTitleTv.setText("未中奖");
            }
        }
    }

    // 根据状态设置
    private void setState(ProjectBean mProjectBean) {

    }

    /**
     * <p>Description : 获取订单详情本期赛事方法</p>
     */
    private void getMatchInfo() throws Exception {
        HashMap<String, String> dataMap = new HashMap<>();
        String path = ProtocolConfig.getProjectSpMatchPath(projectBean.getGameid(), projectBean.getPeriodid(), projectBean.getProjid().toLowerCase());
        LogUtils.d(TAG, "url : " + path);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, path, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult result = new ResponseResult(response);
                LogUtils.d(TAG, "response : " + response);
                if (result.isReqCodeSuccess()) {
                    LogUtils.d(TAG, "result : " + result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d(TAG, "访问出错");
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * 获取本期赛事&战绩等信息
     */
    private void getRecName() {
        final String url = ProtocolConfig.getProjectSpMatchDetail(projectBean.getGameid(),projectBean.getPeriodid());
        final HashMap<String, String> datas = new HashMap<>();
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ResponseResult result = new ResponseResult(response);
                    LogUtils.d(TAG, response);
                    if (result.isReqCodeSuccess()) {
                        LogUtils.d(TAG, "result : " + result);
                        JSONObject detailJson = result.getData().getJSONObject("plan");
                        LogUtils.d(TAG, "detailJson : " + detailJson);
                        cnickid = detailJson.getString("cnickid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // 返回
                finish();
                break;
            case R.id.tv_hm_user:
                showShortToast("合买用户");
                break;
            case R.id.btn_buy:
                showShortToast("认购");
                break;
            case R.id.tv_project_cancellations:
                showShortToast("撤销合买");
                break;
            case R.id.btn_szx_again_buy:
                showShortToast("数字彩再次购买");
                break;
            case R.id.btn_replace_buy:
                showShortToast("数字才购买其他号码");
                break;
            case R.id.btn_share:
                showShortToast("分享被点击");
                break;
            default:
                showShortToast("你是个·sb");
                break;
        }
    }
}
