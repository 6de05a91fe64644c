/*
 * Shows and edits a user's push-notification preferences, held as one int bit mask that the server
 * stores and this screen mirrors in mmnotice. On start, loadData fetches the user record, falling
 * back to the Volley disk cache on error, and displaCheck turns each bit into a switch state and
 * shows or hides the dependent sections. Each switch flip changes the mask locally first and then
 * sends the whole value to the server. Master, game-type and lottery switches go through openPush
 * or closePush, whose success replies set the switches and hide the progress bars; the notice and
 * night switches go through setInformation, which only logs. Lottery names are collected in
 * tagList or deleteList and passed to the Baidu PushManager at the end of each toggle.
 */
package com.prirara.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.user.UserBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.SystemConfig;
import com.prirara.constant.Constants;
import com.prirara.net.ResponseResult;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.RWSharedPreferences;
import com.prirara.util.baidu.PushUtils;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 推送设置界面
 **/
public class PushSettingActivity extends BaseNActivity implements View.OnClickListener,
        SwitchView.OnStateChangedListener {

    /**
     * 退出按钮
     */
    private ImageButton backBt;

    /**
     * 帮助
     */
    private Button helpBtn;

    /**
     * Each SwitchView is paired with a ProgressBar that the toggle handlers make visible when a
     * request is sent and the reply handlers in openPush and closePush set to INVISIBLE.
     */
    private SwitchView mPushOpen;   //开启推送
    private ProgressBar mPushOpenPb;

    private SwitchView mTypeOpen;
    private ProgressBar mTypeOpenPb;//游戏推送

    private SwitchView mTyepSsq;    //双色球
    private ProgressBar mTyepSsqPb;

    private SwitchView mTypeDlt;    //大乐透
    private ProgressBar mTypeDltPb;

    private SwitchView mTypeFC3D;   //福彩3D
    private ProgressBar mTypeFC3DPb;

    private SwitchView mTypePL3;    //排列三
    private ProgressBar mTypePL3Pb;

    private SwitchView mTypePL5;    //排列五
    private ProgressBar mTypePL5Pb;


    private SwitchView mWinInfo;
    private ProgressBar mWinInfoPb;
    private SwitchView mTicketInfo;
    private ProgressBar mTicketInfoPb;
    private SwitchView mFavourableActivity;
    private ProgressBar mFavourableActivityPb;
    private SwitchView mLotteryInfo;
    private ProgressBar mLotteryInfoPb;
    private SwitchView mNoctural;   //夜间免扰
    private ProgressBar mNocturalPb;

    /**
     * Preference bit mask: bit 0 master, bit 1 game types, bits 2 to 6 the five lotteries in
     * switch order, bit 7 win, bit 8 no-win, bit 9 promotions, bit 10 draw results, bit 11 night
     * mode. It starts at 0 and is replaced by the server value in loadData, then edited in place
     * by every toggle.
     */
    private int mmnotice = 0;
    /**
     * Eight flags filled by getOrderPrize, one per entry of Constants.orderPrize that it reads.
     */
    boolean[] isOrderPrize = new boolean[8];
    /**
     * Preferences file named "key_user", created in doMoreInOnCreate; getOrderPrize reads from it.
     */
    private RWSharedPreferences shellRW;
    /**
     * 刷新给出的指示器
     */
    public SmoothProgressBar topProgressBar;

    /**
     * Set by checkOpenType when the mask has fallen to exactly 3, and read by checkmMMnotice in
     * the reply handlers to collapse the game section.
     */
    private boolean gameTypeStop = false;

    /**
     * Lottery tag names to register with PushManager; replaced by the list from the launching
     * intent, then emptied after every toggleToOn.
     */
    private ArrayList<String> tagList = new ArrayList<String>();    //游戏tag

    /**
     * mPushSettingContent holds every setting below the master switch and szcPushSetting holds the
     * five lottery switches; each is GONE while its parent bit is clear.
     */
    private LinearLayout mPushSettingContent, szcPushSetting;

    /**
     * Tag names to remove through PushManager.delTags; filled by toggleToOff and emptied at its
     * end, so each call only deletes what that flip added.
     */
    private List deleteList = new ArrayList();

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_push_setting);
    }

    /**
     * Binds every view by id and sets the header title; all fields used later by displaCheck and
     * the handlers must be bound here first.
     */
    @Override
    protected void findViews() {
        backBt = (ImageButton) findViewById(R.id.back_btn);
        TextView title = (TextView) findViewById(R.id.header_title);
        helpBtn = (Button) findViewById(R.id.btn_info);

        topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);

        mPushOpen = (SwitchView) findViewById(R.id.push_open_all);
        mTypeOpen = (SwitchView) findViewById(R.id.push_game_type);

        mTyepSsq = (SwitchView) findViewById(R.id.push_tye_ssq);
        mTypeDlt = (SwitchView) findViewById(R.id.push_type_dlt);
        mTypeFC3D = (SwitchView) findViewById(R.id.push_type_fc3d);
        mTypePL3 = (SwitchView) findViewById(R.id.push_type_pl3);
        mTypePL5 = (SwitchView) findViewById(R.id.push_type_pl5);

        mWinInfo = (SwitchView) findViewById(R.id.push_win_inform); //中奖
        mTicketInfo = (SwitchView) findViewById(R.id.push_ticket_inform);   //未中奖
        mFavourableActivity = (SwitchView) findViewById(R.id.push_favourable_activity); //优惠活动
        mLotteryInfo = (SwitchView) findViewById(R.id.push_lottery_information); //开奖信息
        mNoctural = (SwitchView) findViewById(R.id.push_nocturnal); //夜间免扰


        mPushOpenPb = (ProgressBar) findViewById(R.id.pgb_push_open_all);
        mTypeOpenPb = (ProgressBar) findViewById(R.id.pgb_push_game_type);

        mTyepSsqPb = (ProgressBar) findViewById(R.id.pgb_push_tye_ssq);
        mTypeDltPb = (ProgressBar) findViewById(R.id.pgb_push_type_dlt);
        mTypeFC3DPb = (ProgressBar) findViewById(R.id.pgb_push_type_fc3d);
        mTypePL3Pb = (ProgressBar) findViewById(R.id.pgb_push_type_pl3);
        mTypePL5Pb = (ProgressBar) findViewById(R.id.pgb_push_type_pl5);

        // These two containers are hidden or shown by displaCheck and by the reply handlers, not
        // by the switches themselves.
        mPushSettingContent = (LinearLayout) findViewById(R.id.push_setting_content);   //push设置视图
        szcPushSetting = (LinearLayout) findViewById(R.id.szq_open_push_setting);

        title.setText("推送设置");
        helpBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the only initial fetch; the switches show their layout defaults until the reply
     * arrives.
     */
    @Override
    protected void initialization() {
        loadData();
    }

    /**
     * Fetches the user record and applies its mmnotice value. On success or, after a network
     * error, from a cached copy of the same URL, the mask is copied into the field and displaCheck
     * redraws the switches; the top bar is hidden only in those cases.
     */
    private void loadData() {

        String url = ProtocolConfig.getUserInfoPath();
        LogUtils.d(TAG, "http请求地址:" + url);

        VolleyRequest request = new VolleyRequest(Method.GET, url, null, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);

                // The dialog is dismissed for any reply that arrives, even one whose request code
                // is not a success.
                fastDismissProgressDialog();

                ResponseResult res = new ResponseResult(response);
                // Only a successful code replaces mmnotice; otherwise the field keeps its starting
                // 0 and the switches are left as they are.
                if (res.isReqCodeSuccess()) {
                    UserBean userBean = UserBean.getEntity((JSONObject) res.getRow());
                    LogUtils.d(TAG, "userBean.toString() : " + userBean.toString());
                    mmnotice = userBean.getMmnotice();
                    displaCheck(mmnotice);
                    topProgressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                // Falls back to the last response stored in the Volley disk cache for this URL, so
                // an offline user still sees the saved settings; with no cached copy nothing is
                // shown and the top bar stays visible.
                if (VolleyController.getInstance(PushSettingActivity.this).getFromDiskCacheData(url) != null) {
                    String response = VolleyController.getInstance(PushSettingActivity.this).getFromDiskCacheData(url);
                    ResponseResult res = new ResponseResult(response);
                    if (res.isReqCodeSuccess()) {
                        UserBean userBean = UserBean.getEntity((JSONObject) res.getRow());
                        LogUtils.d(TAG, "userBean.toString() : " + userBean.toString());
                        mmnotice = userBean.getMmnotice();
                        displaCheck(mmnotice);
                        topProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The app token is sent as a cookie so the server can tell which user's record to return;
        // every request in this class does the same.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * Maps the mask onto every switch and section. Each bit is tested by masking it and counting
     * set bits, so a count of 0 means that setting is off. For example, 135 (128+4+2+1) turns on
     * master, game types, the first lottery and win notices, and leaves the other switches off.
     */
    private void displaCheck(int mmnotice) {

        // Long.bitCount of a single-bit mask is 0 or 1, so this is the same as testing mmnotice &
        // 1 against 0.
        boolean pushOff = Long.bitCount(mmnotice & 1) == 0;   //总开关是否开启


        boolean gamesOff = Long.bitCount(mmnotice & 2) == 0;		//游戏开关
        boolean ssqOff = Long.bitCount(mmnotice & 4) == 0;      // 双色球
        boolean dltOff = Long.bitCount(mmnotice & 8) == 0;      //大乐透
        boolean fc3dOff = Long.bitCount(mmnotice & 16) == 0;     //福彩3D
        boolean pl3Off = Long.bitCount(mmnotice & 32) == 0;     //排列三
        boolean pl5Off = Long.bitCount(mmnotice & 64) == 0;     //排列五
        boolean winInfoOff = Long.bitCount(mmnotice & 128) == 0;    //中奖
        boolean ticketInfoOff = Long.bitCount(mmnotice & 256) == 0;    //未中

        boolean favourableOff = Long.bitCount(mmnotice & 512) == 0;    //优惠活动
        boolean lotteryInfoOff = Long.bitCount(mmnotice & 1024) == 0;    //开奖信息
        boolean nocturalOff = Long.bitCount(mmnotice & 2048) == 0;   //夜间免扰


        LogUtils.d(TAG, "b : " + pushOff + " b1 ; " + ssqOff + "  b3 : " + dltOff
                + " b4 : " + fc3dOff + " b5 : " + pl3Off + " b6 : " + pl5Off + " b7 : " + winInfoOff);

        // Switches are set before the sections are shown, so the lottery switches already have
        // their values when their container becomes visible.
        mPushOpen.setOpened(!pushOff);

        mTypeOpen.setOpened(!gamesOff);

        mTyepSsq.setOpened(!ssqOff);
        mTypeDlt.setOpened(!dltOff);
        mTypeFC3D.setOpened(!fc3dOff);
        mTypePL3.setOpened(!pl3Off);
        mTypePL5.setOpened(!pl5Off);

        mWinInfo.setOpened(!winInfoOff);
        mTicketInfo.setOpened(!ticketInfoOff);


        mFavourableActivity.setOpened(!favourableOff);
        mLotteryInfo.setOpened(!lotteryInfoOff);
        mNoctural.setOpened(!nocturalOff);

        //总开关
        if (pushOff) {
            // With the master bit clear every other setting is hidden, whatever its own bit says.
            mPushSettingContent.setVisibility(View.GONE);
        } else {
            mPushSettingContent.setVisibility(View.VISIBLE);
        }

        //具体游戏
        if (gamesOff) {
            // The lottery switches are hidden when bit 1 is clear, even if some lottery bits are
            // still set.
            szcPushSetting.setVisibility(View.GONE);
        } else {
            szcPushSetting.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The activity itself handles the two buttons and every switch; toggleToOn and toggleToOff
     * tell switches apart by view id.
     */
    @Override
    protected void bindEvent() {
        backBt.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
        mPushOpen.setOnStateChangedListener(this);
        mTypeOpen.setOnStateChangedListener(this);

        mTyepSsq.setOnStateChangedListener(this);
        mTypeDlt.setOnStateChangedListener(this);
        mTypeFC3D.setOnStateChangedListener(this);
        mTypePL3.setOnStateChangedListener(this);
        mTypePL5.setOnStateChangedListener(this);


        mWinInfo.setOnStateChangedListener(this);
        mTicketInfo.setOnStateChangedListener(this);
        mFavourableActivity.setOnStateChangedListener(this);//优惠活动
        mLotteryInfo.setOnStateChangedListener(this);//开奖信息
        mNoctural.setOnStateChangedListener(this);//夜间免扰
    }

    /**
     * shellRW must be created here before getOrderPrize can read from it.
     */
    @Override
    protected void doMoreInOnCreate() {
        shellRW = new RWSharedPreferences(this, "key_user");

        Intent intent = getIntent();
        //获取传递过来的tag标签
        tagList = intent.getStringArrayListExtra(SystemConfig.PUSH_TAG);
        // The launching intent is expected to carry a string list under SystemConfig.PUSH_TAG; the
        // loop only logs each name.
        for (String s : tagList) {
            LogUtils.d(TAG, "s : " + s);
        }

    }

    /**
     * Copies one boolean per key in Constants.orderPrize into isOrderPrize; a NullPointerException
     * is caught and printed, leaving the remaining flags as they were.
     */
    public void getOrderPrize() {
        try {
            for (int i = 0; i < isOrderPrize.length; i++) {
                isOrderPrize[i] = shellRW.getBooleanValue(Constants.orderPrize[i]);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The help button opens PushHelpActivity and the back button closes this screen; other ids are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_info:
                startActivity(new Intent(PushSettingActivity.this, PushHelpActivity.class));
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }

    }


    //开关按钮打开时的动作（增加通知）
    @Override
    public void toggleToOn(SwitchView v) {
        // Handles a switch being turned on. Each case first updates mmnotice, then sends it; the
        // type number passed to openPush (1 master, 2 game types, 3 to 7 the lotteries in order)
        // selects which switches its reply updates.
        switch (v.getId()) {
            case R.id.push_open_all:
                mPushOpenPb.setVisibility(View.VISIBLE);
                // Setting bit 0 keeps all other bits, e.g. 4 becomes 5, also when a failed
                // request is tapped again.
                mmnotice = mmnotice | 1;
                // The reply for type 1 starts Baidu push work and shows the settings content.
                openPush(mmnotice, 1);

                break;


            case R.id.push_game_type://游戏类型
                // 127 sets bits 0 to 6: master, game types and all five lotteries on. Bits 7 to
                // 11 (win, no-win, promotions, draw results, night mode) are kept.
                mmnotice = mmnotice | 127;
                mTypeOpenPb.setVisibility(View.VISIBLE);
                // openPush sends tagList as it is at this point, before the five lottery names
                // below are added; those names reach PushManager through the setTags call after
                // the switch.
                openPush(mmnotice, 2);

                // Each name is added only once, so the tag list holds no duplicates.
                if (!tagList.contains("双色球")) {
                    tagList.add("双色球");
                }
                if (!tagList.contains("超级大乐透")) {
                    tagList.add("超级大乐透");
                }
                if (!tagList.contains("福彩3D")) {
                    tagList.add("福彩3D");
                }
                if (!tagList.contains("排列三")) {
                    tagList.add("排列三");
                }
                if (!tagList.contains("排列五")) {
                    tagList.add("排列五");
                }
                break;


            case R.id.push_tye_ssq:    //双色球
                if (!tagList.contains("双色球")) {
                    tagList.add("双色球");
                }
                // Math.pow returns a double, so the bit is cast back to int. OR-ing 4 sets bit 2,
                // e.g. 3 becomes 7.
                mmnotice = mmnotice | (int) Math.pow(2, 2);
                mTyepSsqPb.setVisibility(View.VISIBLE);
                // After setting a lottery bit the mask cannot equal 3, so this leaves gameTypeStop
                // false.
                checkOpenType();
                openPush(mmnotice, 3);
                break;

            case R.id.push_type_dlt:    //超级大乐透
                if (!tagList.contains("超级大乐透")) {
                    tagList.add("超级大乐透");
                }
                mmnotice = mmnotice | (int) Math.pow(2, 3);
                mTypeDltPb.setVisibility(View.VISIBLE);
                checkOpenType();
                openPush(mmnotice, 4);
                break;
            case R.id.push_type_fc3d:    //福彩3D
                if (!tagList.contains("福彩3D")) {
                    tagList.add("福彩3D");
                }
                mmnotice = mmnotice | (int) Math.pow(2, 4);
                mTypeFC3DPb.setVisibility(View.VISIBLE);
                checkOpenType();
                openPush(mmnotice, 5);
                break;
            case R.id.push_type_pl3:
                if (!tagList.contains("排列三")) {
                    tagList.add("排列三");
                }
                mmnotice = mmnotice | (int) Math.pow(2, 5);
                mTypePL3Pb.setVisibility(View.VISIBLE);
                checkOpenType();
                openPush(mmnotice, 6);
                break;
            case R.id.push_type_pl5:
                if (!tagList.contains("排列五")) {
                    tagList.add("排列五");
                }
                mmnotice = mmnotice | (int) Math.pow(2, 6);
                mTypePL5Pb.setVisibility(View.VISIBLE);
                checkOpenType();
                openPush(mmnotice, 7);
                break;


            // These five switches update the local mask and send the whole value through
            // setInformation.
            case R.id.push_win_inform: //中奖通知
                // Adding 2^7 sets bit 7 only while that bit is clear, which holds when the switch
                // was off; for example, 7 becomes 135.
                mWinInfo.setOpened(true);
                mmnotice = (int) (mmnotice + Math.pow(2, 7));
                setInformation(mmnotice);
                break;
            case R.id.push_ticket_inform: //对未中奖信息进行推送
                mTicketInfo.setOpened(true);
                mmnotice = (int) (mmnotice + Math.pow(2, 8));
                setInformation(mmnotice);
                break;


            case R.id.push_favourable_activity: //优惠活动
                mFavourableActivity.setOpened(true);
                // Turning on promotions also shows the master switch as on, though bit 0 is not
                // changed here.
                mPushOpen.setOpened(true);
                mmnotice = (int) (mmnotice + Math.pow(2, 9));
                setInformation(mmnotice);
                break;
            case R.id.push_lottery_information: //开奖信息
                mLotteryInfo.setOpened(true);
                mmnotice = (int) (mmnotice + Math.pow(2, 10));
                setInformation(mmnotice);
                break;
            case R.id.push_nocturnal:   //夜间免扰
                mmnotice = (int) (mmnotice + Math.pow(2, 11));
                setInformation(mmnotice);
                mNoctural.setOpened(true);

                // Passes a quiet period from hour 22, minute 0 to hour 8, minute 0 to the Baidu
                // push service.
                PushManager.setNoDisturbMode(getApplicationContext(), 22, 0, 8, 0);
                break;

            default:
                break;
        }
        // Tags are sent once more for every case and then the list is emptied, so a later toggle
        // only sends names it adds itself.
        PushManager.setTags(this, tagList);
        tagList.clear();
    }

    //  关闭开关时的动作（减少通知）
    @Override
    public void toggleToOff(SwitchView v) {

        // Handles a switch being turned off, mirroring toggleToOn: bits are cleared or subtracted,
        // the same type numbers go to closePush, and lottery names are queued in deleteList for
        // removal.
        switch (v.getId()) {
            case R.id.push_open_all:
                mPushOpenPb.setVisibility(View.VISIBLE);
                // Clears the master, game-type and lottery bits, and the reply handler then
                // resets those switches.
                mmnotice = mmnotice & ~127;
                closePush(mmnotice, 1);
                mPushOpenPb.setVisibility(View.VISIBLE);
                break;


            case R.id.push_game_type:
                mTypeOpenPb.setVisibility(View.VISIBLE);
                // Clears the game-type and lottery bits and keeps all others.
                mmnotice = mmnotice & ~126;
                // closePush does not send tags, so the names collected below are removed only by
                // delTags after the switch.
                closePush(mmnotice, 2);
                if (!deleteList.contains("双色球")) {
                    deleteList.add("双色球");
                }
                if (!deleteList.contains("超级大乐透")) {
                    deleteList.add("超级大乐透");
                }
                if (!deleteList.contains("福彩3D")) {
                    deleteList.add("福彩3D");
                }
                if (!deleteList.contains("排列三")) {
                    deleteList.add("排列三");
                }
                if (!deleteList.contains("排列五")) {
                    deleteList.add("排列五");
                }
                break;


            case R.id.push_tye_ssq:
                mTyepSsqPb.setVisibility(View.VISIBLE);
                if (!deleteList.contains("双色球")) {
                    deleteList.add("双色球");
                }
                // Clears bit 2, e.g. 7 becomes 3, which checkOpenType then treats as no lottery
                // left.
                mmnotice = mmnotice & ~(int) Math.pow(2, 2);
                // If this leaves only the master and game-type bits (mask 3), checkOpenType turns
                // the game-type switch off and marks gameTypeStop for the reply handler.
                checkOpenType();
                closePush(mmnotice, 3);
                break;

            case R.id.push_type_dlt:
                mTypeDltPb.setVisibility(View.VISIBLE);
                if (!deleteList.contains("超级大乐透")) {
                    deleteList.add("超级大乐透");
                }
                mmnotice = mmnotice & ~(int) Math.pow(2, 3);
                checkOpenType();
                closePush(mmnotice, 4);
                break;
            case R.id.push_type_fc3d:
                mTypeFC3DPb.setVisibility(View.VISIBLE);
                if (!deleteList.contains("福彩3D")) {
                    deleteList.add("福彩3D");
                }
                mmnotice = mmnotice & ~(int) Math.pow(2, 4);
                checkOpenType();
                closePush(mmnotice, 5);
                break;
            case R.id.push_type_pl3:
                mTypePL3Pb.setVisibility(View.VISIBLE);
                if (!deleteList.contains("排列三")) {
                    deleteList.add("排列三");
                }
                mmnotice = mmnotice & ~(int) Math.pow(2, 5);
                checkOpenType();
                closePush(mmnotice, 6);
                break;
            case R.id.push_type_pl5:
                mTypePL5Pb.setVisibility(View.VISIBLE);
                if (!deleteList.contains("排列五")) {
                    deleteList.add("排列五");
                }
                mmnotice = mmnotice & ~(int) Math.pow(2, 6);
                checkOpenType();
                closePush(mmnotice, 7);
                break;

            case R.id.push_win_inform:
                mWinInfo.setOpened(false);
                // Subtracting 2^7 clears bit 7 only while it is set, which holds when the switch
                // was on; for example, 135 becomes 7.
                mmnotice = (int) (mmnotice - Math.pow(2, 7));
                setInformation(mmnotice);
                break;
            case R.id.push_ticket_inform:
                mTicketInfo.setOpened(false);
                mmnotice = (int) (mmnotice - Math.pow(2, 8));
                setInformation(mmnotice);
                break;


            case R.id.push_favourable_activity:
                mFavourableActivity.setOpened(false);
                mmnotice = (int) (mmnotice - Math.pow(2, 9));
                setInformation(mmnotice);
                break;
            case R.id.push_lottery_information:
                mLotteryInfo.setOpened(false);
                mmnotice = (int) (mmnotice - Math.pow(2, 10));
                setInformation(mmnotice);
                break;
            case R.id.push_nocturnal:
                mmnotice = (int) (mmnotice - Math.pow(2, 11));
                setInformation(mmnotice);
                mNoctural.setOpened(false);
                // All-zero hours and minutes are passed as the quiet period when night mode is
                // turned off.
                PushManager.setNoDisturbMode(getApplicationContext(), 0, 0, 0, 0);
                break;
            default:
                break;
        }
        // Called after every case; for non-lottery switches deleteList is empty.
        PushManager.delTags(this, deleteList);
        deleteList.clear();
    }

    /**
     * Applied in the reply handler after the last lottery is switched off. The field drops to 1,
     * the game section is closed, and the new value is sent through setInformation.
     */
    private void checkmMMnotice() {
        if (gameTypeStop) {

            mmnotice = 1;
            setInformation(mmnotice);
            // These switches are set at once, without waiting for the setInformation reply, which
            // only logs.
            mTypeOpen.setOpened(false);
            mTyepSsq.setOpened(false);
            mTypeDlt.setOpened(false);
            mTypeFC3D.setOpened(false);
            mTypePL3.setOpened(false);
            mTypePL5.setOpened(false);

            szcPushSetting.setVisibility(View.GONE);
        }
    }


    private void checkOpenType() {

        // 3 means only bits 0 and 1 remain, so no lottery, notice or night bit is set; with any
        // other bit also set, such as 131, the flag stays false.
        if (mmnotice == 3) {
            mTypeOpen.setOpened(false);
            gameTypeStop = true;
        } else {
            gameTypeStop = false;
        }

    }


    //打开推送开关
    private void openPush(int mmnotice, final int type) {

        // Sends the current tags, then saves the given mask on the server. On a success code the
        // reply updates switches and progress bars by type; on error only a toast is shown and the
        // local mmnotice keeps its new value.
        PushManager.setTags(this, tagList);
        LogUtils.d(TAG, "mmnotice : " + mmnotice);
        // The whole mask is sent, not a single bit, so the server value becomes whatever the local
        // field holds at this moment.
        String url = ProtocolConfig.setUserNewVaule(mmnotice);
        LogUtils.d(TAG, "http请求地址:" + url);

        VolleyRequest request = new VolleyRequest(Method.GET, url, null, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);

                ResponseResult res = new ResponseResult(response);
                if (res.isReqCodeSuccess()) {

                    // Type 1 starts push, 2 turns on all five lotteries and shows their section, 3
                    // to 7 turn on one lottery; the parameter shadows the field, so the value used
                    // is the one passed in.
                    switch (type) {
                        case 1:
                            // Push work is started only after the server accepts the new mask,
                            // using the api_key value read through PushUtils.
                            PushManager.startWork(getApplicationContext(),
                                    PushConstants.LOGIN_TYPE_API_KEY,
                                    PushUtils.getMetaValue(PushSettingActivity.this, "api_key"));
                            mPushOpen.setOpened(true);

                            mPushSettingContent.setVisibility(View.VISIBLE);
                            mPushOpenPb.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            mTyepSsq.setOpened(true);
                            mTypeDlt.setOpened(true);
                            mTypeFC3D.setOpened(true);
                            mTypePL3.setOpened(true);
                            mTypePL5.setOpened(true);
                            mTypeOpen.setOpened(true);

                            szcPushSetting.setVisibility(View.VISIBLE);
                            mTypeOpenPb.setVisibility(View.INVISIBLE);
                            break;
                        case 3:
                            // Runs the collapse step if gameTypeStop is still set, then turns the
                            // game-type switch on.
                            checkmMMnotice();
                            mTypeOpen.setOpened(true);

                            mTyepSsq.setOpened(true);
                            mTyepSsqPb.setVisibility(View.INVISIBLE);
                            break;
                        case 4:
                            checkmMMnotice();
                            mTypeOpen.setOpened(true);
                            mTypeDlt.setOpened(true);
                            mTypeDltPb.setVisibility(View.INVISIBLE);
                            break;
                        case 5:
                            checkmMMnotice();
                            mTypeOpen.setOpened(true);
                            mTypeFC3D.setOpened(true);
                            mTypeFC3DPb.setVisibility(View.INVISIBLE);
                            break;
                        case 6:
                            checkmMMnotice();
                            mTypeOpen.setOpened(true);
                            mTypePL3.setOpened(true);
                            mTypePL3Pb.setVisibility(View.INVISIBLE);
                            break;
                        case 7:
                            checkmMMnotice();
                            mTypeOpen.setOpened(true);
                            mTypePL5.setOpened(true);
                            mTypePL5Pb.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            break;
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                // The same error message is logged and shown to the user; the progress bar for
                // this switch stays visible.
                showShortToast(VolleyErrorHelper.getMessage(error));
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    //关闭推送开关  基本与openPush对应元素相反
    private void closePush(int mmnotice, final int type) {
        // Same request as openPush without setting tags. On success, type 1 stops Baidu push and
        // turns every lottery and game switch off, type 2 turns the lottery switches off and hides
        // their section, and types 3 to 7 turn off one lottery after the collapse check.
        LogUtils.d(TAG, "mmnotice : " + mmnotice);
        String url = ProtocolConfig.setUserNewVaule(mmnotice);
        LogUtils.d(TAG, "http请求地址:" + url);

        VolleyRequest request = new VolleyRequest(Method.GET, url, null, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);

                ResponseResult res = new ResponseResult(response);
                if (res.isReqCodeSuccess()) {

                    switch (type) {
                        case 1:
                            // Push work is stopped only after the server accepts the cleared mask.
                            PushManager.stopWork(getApplicationContext());
                            mTyepSsq.setOpened(false);
                            mTypeDlt.setOpened(false);
                            mTypeFC3D.setOpened(false);
                            mTypePL3.setOpened(false);
                            mTypePL5.setOpened(false);
                            mTypeOpen.setOpened(false);
                            mPushOpen.setOpened(false);

                            mPushSettingContent.setVisibility(View.GONE);
                            mPushOpenPb.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            mTyepSsq.setOpened(false);
                            mTypeDlt.setOpened(false);
                            mTypeFC3D.setOpened(false);
                            mTypePL3.setOpened(false);
                            mTypePL5.setOpened(false);
                            mTypeOpen.setOpened(false);

                            szcPushSetting.setVisibility(View.GONE);
                            mTypeOpenPb.setVisibility(View.INVISIBLE);
                            break;
                        case 3:
                            // When the last lottery was turned off, checkmMMnotice sets the mask
                            // to 1, saves it and hides the lottery section before this switch is
                            // set.
                            checkmMMnotice();
                            mTyepSsq.setOpened(false);
                            mTyepSsqPb.setVisibility(View.INVISIBLE);
                            break;
                        case 4:
                            checkmMMnotice();
                            mTypeDlt.setOpened(false);
                            mTypeDltPb.setVisibility(View.INVISIBLE);
                            break;
                        case 5:
                            checkmMMnotice();
                            mTypeFC3D.setOpened(false);
                            mTypeFC3DPb.setVisibility(View.INVISIBLE);
                            break;
                        case 6:
                            checkmMMnotice();
                            mTypePL3.setOpened(false);
                            mTypePL3Pb.setVisibility(View.INVISIBLE);
                            break;
                        case 7:
                            checkmMMnotice();
                            mTypePL5.setOpened(false);
                            mTypePL5Pb.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            break;
                    }


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                showShortToast(VolleyErrorHelper.getMessage(error));
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    /**
     * Saves the mask with the same URL as openPush and closePush but updates no views, so the
     * switches keep whatever the caller set.
     */
    private void setInformation(int mmnotice) {
        // Sends whatever tagList holds; after a toggleToOn it has been emptied, so usually only
        // names added since then are sent.
        PushManager.setTags(this, tagList);
        LogUtils.d(TAG, "mmnotice : " + mmnotice);
        String url = ProtocolConfig.setUserNewVaule(mmnotice);
        LogUtils.d(TAG, "http请求地址:" + url);

        VolleyRequest request = new VolleyRequest(Method.GET, url, null, new Listener<String>() {
            // A success reply is only logged and its request code is not checked.
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

}
