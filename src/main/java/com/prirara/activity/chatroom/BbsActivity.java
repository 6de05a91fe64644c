package com.prirara.activity.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.RWSharedPreferences;
import com.prirara.fragment.bbs.BbsRoomFragment;
import com.prirara.fragment.bbs.HotArticleFragment;
import com.prirara.fragment.bbs.MessageFragment;
import com.prirara.net.ResponseResult;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.MyViewPager;
import com.prirara.util.DisplayUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊吧房间界面
 */
public class BbsActivity extends BaseNActivity implements View.OnClickListener {
    // UI
    private ImageButton backBtn;
    private ImageButton searchBtn;
    private ImageButton userBtn;
    private TextView titleTv;
    private ImageView arrowImg;
    // 动画
    private int arrowImgWidth;
    private int arrowGap;
    private int sortType = 0;//当前箭头所在的页面索引,初始为第0页
    // ViewPager
    private MyViewPager viewPager;
    // viewPager的栏目选项
    private String[] titles;
    private ArrayList<Fragment> fragmentsList;
    // 新消息数量
    private TextView msgNumTv;

    public static final int MSG_NOT_MSG = 0;

    // 白名单用户
    private boolean isWhite = false;
    private boolean isReceiverRegistered = false;
    // 用户信息
    private UserSharePreference userSharePreference;
    private RadioGroup radioGroup;

    protected RWSharedPreferences preferences;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bbs);
    }

    @Override
    protected void findViews() {
        backBtn = (ImageButton) findViewById(R.id.btn_back);
        searchBtn = (ImageButton) findViewById(R.id.btn_search);
        userBtn = (ImageButton) findViewById(R.id.btn_user);
        titleTv = (TextView) findViewById(R.id.tv_title);
        msgNumTv = (TextView) findViewById(R.id.tv_msg_num);
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
    }


    @Override
    protected void initialization() {
        // 初始化标题
        titles = new String[]{"聚吧", "神贴", "动态"};
        userSharePreference = new UserSharePreference(this);
        // An "open" value of "1" marks a white-list user; the flag is handed to the room and
        // hot-article pages and to search.
        isWhite = userSharePreference.getUserBean().getOpen().equals("1");

        preferences = new RWSharedPreferences(this, "key_user");

        titleTv.setText("聊吧");
        viewPager.setScrollble(false);
        fragmentsList = new ArrayList<>();//ViewPager的页面
        BbsRoomFragment bbsRoomFragment = new BbsRoomFragment();
        Bundle bundle = new Bundle();
        // The same bundle is given to both the room and hot-article pages.
        bundle.putBoolean("is_white", isWhite);
        bbsRoomFragment.setArguments(bundle);
        fragmentsList.add(bbsRoomFragment);

        HotArticleFragment hotArticleFragment = new HotArticleFragment();
        hotArticleFragment.setArguments(bundle);
        fragmentsList.add(hotArticleFragment);

        fragmentsList.add(new MessageFragment());
        // 配置ViewPager
        CommonPagerAdapter mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), titles, fragmentsList);
        viewPager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 3 keeps every page alive when switching.
        viewPager.setOffscreenPageLimit(3);

        hasNewMsg();
        // 箭头动画
        initArrowImageView();
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        userBtn.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids map to page indices 0, 1 and 2, in the order the pages were added to
                // fragmentsList.
                switch (checkedId) {
                    case R.id.radio_room:                   // 聊吧
                        viewPager.setCurrentItem(0);
                        arrowAnimation(0);
                        break;
                    case R.id.radio_hot:                    // 神贴
                        viewPager.setCurrentItem(1);
                        arrowAnimation(1);
                        break;
                    case R.id.radio_msg:                    // 消息
                        viewPager.setCurrentItem(2);
                        arrowAnimation(2);
                        break;
                }
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on the first onStart and unregistered in onDestroy.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    // 是否有新消息
    public void hasNewMsg() {
        // 获取上次提醒的消息数量
        final String KEY_MSG = "bbs_new_msg" + userSharePreference.getUserBean().getCuserid();
        final int msgNum = preferences.getIntValue(KEY_MSG);

        String url = ProtocolConfig.getBBSMsgUrl();
        HashMap<String, String> datas = new HashMap<String, String>();
        // One item per page is asked for; only the total count in "count.rc" is used.
        datas.put("pn", "1");
        datas.put("ps", "1");
        LogUtils.d(TAG, "http请求地址:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                ResponseResult result = new ResponseResult(response);
                if (result.isReqCodeSuccess()) {
                    JSONObject jsonObject = result.getJsonObj().optJSONObject("count");
                    final int rc = jsonObject.optInt("rc");
                    // 消息数比上次记录的多时显示新增数量
                    if (rc > msgNum && msgNum != 0) {
                        // Badge changes go through the handler so they run on the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                msgNumTv.setVisibility(View.VISIBLE);
                                String num = (rc - msgNum) > 9 ? "9+" : (rc - msgNum) + "";
                                msgNumTv.setText(num);
                            }
                        });
                    } else {
                        hideMsgTip();
                    }
                } else {
                    hideMsgTip();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideMsgTip();
                showShortToast(getString(R.string.network_error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));

            }
        });
        // The request carries the app token as its cookie and is queued under TAG.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(BbsActivity.this).addToQueue(request, TAG);
    }

    public void hideMsgTip() {
        // Goes through the handler so it can be called from the network callbacks.
        handler.sendEmptyMessage(MSG_NOT_MSG);
    }

    /**
     * MSG_NOT_MSG hides the new-message badge.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NOT_MSG:
                    msgNumTv.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * 初始化图片动画
     */
    private void initArrowImageView() {
        // 图片下标
        arrowImg = (ImageView) findViewById(R.id.img_bottom_arrow);
        int displayWidth = DisplayUtil.getDisplayWidth(this);
        arrowImgWidth = arrowImg.getLayoutParams().width;
        // Gap is worked out from the arrow's declared width before it is widened below, so the
        // arrow and its two gaps fill one third of the screen. Example: screen 1080, arrow 120
        // gives gap (360-120)/2 = 120.
        arrowGap = (displayWidth / 3 - arrowImgWidth) / 2;

        //重置箭头的图片的大小,使图片的宽度正好是屏幕宽度的1/3
        ViewGroup.LayoutParams localLayoutParams = arrowImg.getLayoutParams();
        localLayoutParams.width = displayWidth / 3;
        arrowImg.setLayoutParams(localLayoutParams);
    }


    /**
     * 根据点击到第pos个图片移动本图标.并且记录到第pos页
     *
     * @param pos 选中页面索引
     */
    private void arrowAnimation(int pos) {
        // 图片移动距离
        int itemOffset = arrowImgWidth + arrowGap * 2;
        TranslateAnimation animation = new TranslateAnimation(sortType
                * itemOffset, pos * itemOffset, 0, 0);
        // Keeps the arrow where the animation ends, because the view itself is not moved.
        animation.setFillAfter(true);
        animation.setDuration(200);
        // Stored so the next animation starts from where this one ended.
        sortType = pos;
        arrowImg.startAnimation(animation);
    }

    private void registerReceiver() {
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_article_list");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        unregisterReceiver(broadcastReceiver);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_user:
                startActivity(new Intent(this, BbsUserActivity.class));
                break;
            case R.id.btn_search:
                Intent intent = new Intent(this, SearchArticleActivity.class);
                intent.putExtra("is_white", isWhite);
                startActivity(intent);
                break;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "refresh_article_list" broadcast re-checks the message count.
            hasNewMsg();
        }
    };
}
