/*
 * Hosts a three-page board screen: a pager of room, hot-post and message fragments whose pages
 * change only through a radio group, which also slides an arrow under the chosen tab. On setup it
 * sends a login-check request that drives the loading layout to success or to an empty "please log
 * in" state. It then asks the message endpoint for a count and shows a badge when that count
 * exceeds a per-user number kept in shared preferences. Four broadcast receivers, registered in
 * onStart and unregistered in onDestroy, re-run the message check or flip the loading state when
 * login or logout broadcasts arrive.
 */
package com.prirara.fragment.main;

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
import com.prirara.activity.chatroom.BbsUserActivity;
import com.prirara.activity.chatroom.SearchArticleActivity;
import com.prirara.adapter.CommonPagerAdapter;
import com.prirara.base.BaseNFragment;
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
import com.weavey.loading.lib.LoadingLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentChat extends BaseNFragment implements View.OnClickListener {

	/**
	 * Message code the handler treats as "hide the badge"; hideMsgTip sends it.
	 */
	public static final int MSG_NOT_MSG = 0x00;

	private ImageButton backBtn;
	private ImageButton searchBtn;
	private ImageButton userBtn;
	private TextView titleTv;
	private TextView msgNumTv;
	private ImageView arrowImg;
	private MyViewPager viewPager;
	private RadioGroup radioGroup;

	private String[] titles;
	private ArrayList<Fragment> fragmentsList;
	private CommonPagerAdapter mPagerAdapter;
	private LoadingLayout loadingLayout;
	private UserSharePreference userSharePreference;
	/**
	 * Keeps the arrow's width from the layout, read before initArrowImageView widens the view to a
	 * third of the screen.
	 */
	private int arrowImgWidth; // 底部箭头的宽度
	// 底部箭头图片的偏移量
	private int arrowGap;
	/**
	 * Index of the tab the arrow currently sits under; each animation starts from this index.
	 */
	private int sortType = 0;
	/**
	 * True when the stored user bean's open field equals "1"; passed to the room and hot fragments
	 * and to the search activity.
	 */
	private boolean isWhite = false;
	/**
	 * Guards against registering the receivers twice when onStart runs more than once.
	 */
	private boolean isReceiverRegistered = false;
	protected RWSharedPreferences preferences;

	/**
	 * Fires on "refresh_article_list" and re-runs the badge check.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			hasNewMsg();
		}
	};

	/**
	 * Badge changes go through this handler so that network callbacks update the view on the
	 * handler's looper.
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
		};
	};

	@Override
	protected int setLayout() {
		return R.layout.activity_bbs;
	}

	@Override
	protected void findViews(View rootView) {
		backBtn = (ImageButton) rootView.findViewById(R.id.btn_back);
		backBtn.setVisibility(View.GONE);
		searchBtn = (ImageButton) rootView.findViewById(R.id.btn_search);
		userBtn = (ImageButton) rootView.findViewById(R.id.btn_user);
		titleTv = (TextView) rootView.findViewById(R.id.tv_title);
		msgNumTv = (TextView) rootView.findViewById(R.id.tv_msg_num);
		viewPager = (MyViewPager) rootView.findViewById(R.id.view_pager);
		radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
		arrowImg = (ImageView) rootView.findViewById(R.id.img_bottom_arrow);
		loadingLayout = (LoadingLayout) rootView
				.findViewById(R.id.loading_layout);
	}

	@Override
	public void onStart() {
		super.onStart();
		registerReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	@Override
	protected void initialization() {
		// Asynchronous; the loading layout is updated later from the response.
		checkLogin();
		titles = new String[] { "聚吧", "神贴", "动态", };
		LogUtils.d(TAG, "white : " + isWhite);
		userSharePreference = new UserSharePreference(getActivity());
		// Read before the fragments are built, because their argument bundle carries this flag.
		isWhite = userSharePreference.getUserBean().getOpen()
				.equals("1");
		preferences = new RWSharedPreferences(getActivity(), "key_user");
		LogUtils.d(TAG, "white : " + isWhite);
		titleTv.setText("聊吧");
		// Swiping is off, so only the radio group changes pages.
		viewPager.setScrollble(false);
		// 初始化list
		fragmentsList = new ArrayList<Fragment>();
		BbsRoomFragment bbsRoomFragment = new BbsRoomFragment();
		Bundle bundle = new Bundle();
		// The same bundle is given to both the room and hot fragments.
		bundle.putBoolean("is_white", isWhite);
		bbsRoomFragment.setArguments(bundle);
		fragmentsList.add(bbsRoomFragment);
		HotArticleFragment hotArticleFragment = new HotArticleFragment();
		hotArticleFragment.setArguments(bundle);
		fragmentsList.add(hotArticleFragment);
		fragmentsList.add(new MessageFragment());
		mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(),
				titles, fragmentsList);
		viewPager.setAdapter(mPagerAdapter);
		// A limit of 3 keeps all three pages alive instead of recreating them.
		viewPager.setOffscreenPageLimit(3);
		// Must come after userSharePreference and preferences are set, because hasNewMsg reads
		// both.
		hasNewMsg();
		// Runs before the first check so that arrowGap and arrowImgWidth are set before any
		// arrowAnimation call.
		initArrowImageView();
		radioGroup.check(R.id.radio_room);
		viewPager.setCurrentItem(0);
	}

	/**
	 * Only the success and no-login codes change the layout; other codes leave it as is, and
	 * network errors are only logged.
	 */
	private void checkLogin() {
		String url = ProtocolConfig.checkLoginPath();
		VolleyRequest req = new VolleyRequest(Request.Method.GET, url, null,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						ResponseResult result = new ResponseResult(response);
						LogUtils.d(TAG, "result : " + result);
						if (result.isReqCodeSuccess()) {
							loadingLayout.setStatus(LoadingLayout.Success);
						} else if (result.isReqCodeNoLogin()) {
							loadingLayout.setEmptyText("请先登录").setStatus(
									LoadingLayout.Empty);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
					}
				});
		// Sends the app token as a cookie so the server can identify the session.
		req.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(req, TAG);
	}

	/**
	 * The stored count is keyed per user id. Page number and size are both 1 because only count.rc
	 * is read.
	 */
	public void hasNewMsg() {
		final String KEY_MSG = "bbs_new_msg"
				+ userSharePreference.getUserBean().getCuserid();
		final int msgNum = preferences.getIntValue(KEY_MSG);
		String url = ProtocolConfig.getBBSMsgUrl();
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("pn", "1");
		datas.put("ps", "1");
		LogUtils.d(TAG, "http请求地址:" + url);
		VolleyRequest req = new VolleyRequest(Request.Method.POST, url, datas,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "Http请求成功:" + response);
						final ResponseResult result = new ResponseResult(
								response);
						if (result.isReqCodeSuccess()) {
							JSONObject oCount = result.getJsonObj().optJSONObject("count");
							final int rc = oCount.optInt("rc");
							// A stored count of 0 never shows the badge. Example: stored 5 with rc
							// 8 shows "3"; rc 17 gives 12, shown as "9+"; rc 5 or less hides it.
							if (rc >msgNum && msgNum != 0) {
								handler.post(new Runnable() {

									@Override
									public void run() {
										msgNumTv.setVisibility(View.VISIBLE);
										String num;
										if (rc - msgNum > 9) {
											num = "9+";
										} else {
											num = (rc - msgNum) + "";
										}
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
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
					}
				});
		req.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(req, TAG);
	}

	/**
	 * Routed through the handler instead of touching the view directly, so it is valid from any
	 * callback.
	 */
	public void hideMsgTip() {
		handler.sendEmptyMessage(MSG_NOT_MSG);
	}

	/**
	 * Example: with a screen 1080 wide and an arrow 60 wide, the gap is (360 - 60) / 2 = 150 and
	 * the view becomes 360 wide.
	 */
	private void initArrowImageView() {
		// 获取屏幕宽度和箭头图片宽度
		int width = DisplayUtil.getDisplayWidth(getActivity());
		arrowImgWidth = arrowImg.getLayoutParams().width;
		// 计算图片偏移量
		arrowGap = ((width / 3 - arrowImgWidth) / 2);
		// 设置箭头图片宽度为屏幕宽度的1/3
		ViewGroup.LayoutParams localLayoutParams = arrowImg
				.getLayoutParams();
		localLayoutParams.width = width / 3;
		arrowImg.setLayoutParams(localLayoutParams);
	}

	/**
	 * 点击导航标题时,移动箭头图片
	 * 
	 * @param pos
	 *            当前被点击标题的索引
	 */
	private void arrowAnimation(int pos) {
		// One tab's width, worked out from the original arrow width: 2 * 150 + 60 = 360 in the
		// example, matching width / 3 apart from integer rounding.
		int point = arrowGap * 2 + arrowImgWidth;
		// 创建动画,并设置从哪位移动到哪位
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(
				sortType * point, pos * point, 0.0F, 0.0F);
		// 设置动画结束后,保持当前的位置
		localTranslateAnimation.setFillAfter(true);
		localTranslateAnimation.setDuration(200L);
		// 将当前点击的位置赋给起始位置
		sortType = pos;
		arrowImg.startAnimation(localTranslateAnimation);
	}

	private void registerReceiver() {
		if (isReceiverRegistered) {
			return;
		}
		isReceiverRegistered = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_article_list");
		getActivity().registerReceiver(broadcastReceiver, intentFilter);
		// Two receivers share the "login_status_change" action. On that broadcast,
		// loginStatusReceiver re-runs the badge check and outlogin shows the empty state.
		IntentFilter intentLogin = new IntentFilter();
		intentLogin.addAction("login_status_change");
		getActivity().registerReceiver(loginStatusReceiver, intentLogin);
		IntentFilter userloginFilter = new IntentFilter();
		// Although its name is userlogin, this receiver fires on "buy_center_refresh".
		userloginFilter.addAction("buy_center_refresh");
		getActivity().registerReceiver(userlogin,userloginFilter);
		IntentFilter outFilter=new IntentFilter();
		outFilter.addAction("login_status_change");
		getActivity().registerReceiver(outlogin, outFilter);
	}

	private void unRegisterReceiver() {
		// Unregisters all four receivers that registerReceiver adds.
		getActivity().unregisterReceiver(loginStatusReceiver);
		getActivity().unregisterReceiver(broadcastReceiver);
		getActivity().unregisterReceiver(userlogin);
		getActivity().unregisterReceiver(outlogin);
	}
	@Override
	protected void bindEvent() {
		backBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		userBtn.setOnClickListener(this);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedID) {
						// Each tab sets the page and moves the arrow to the same index; unknown
						// ids are ignored.
						switch (checkedID) {
						case R.id.radio_room:
							viewPager.setCurrentItem(0);
							arrowAnimation(0);
							break;
						case R.id.radio_hot:
							viewPager.setCurrentItem(1);
							arrowAnimation(1);
							break;
						case R.id.radio_msg:
							viewPager.setCurrentItem(2);
							arrowAnimation(2);
							break;
						}

					}
				});
	}

	private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			hasNewMsg();
		}
	};
	private BroadcastReceiver outlogin = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.d(TAG, "用户退出");
			// Shows the empty state with a log-in prompt, which hides the pager content until
			// userlogin sets success again.
			loadingLayout.setEmptyText("请登录后查看").setStatus(
					LoadingLayout.Empty);
		}
	};

	private BroadcastReceiver userlogin = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.d(TAG, "用户登录");
			// Re-reads the flag from a new preference reader. The fragments keep the value they
			// got in their arguments, so only later search launches see the change.
			isWhite = new UserSharePreference(getActivity()).getUserBean().getOpen()
					.equals("1");
			loadingLayout.setStatus(LoadingLayout.Success);
			// Refreshes the badge for the newly stored user.
			hasNewMsg();
		}
	};

	@Override
	public void onClick(View v) {
		// The back button has no case, so a click on it does nothing here.
		switch (v.getId()) {
		case R.id.btn_search:
			Intent intent = new Intent(getActivity(), SearchArticleActivity.class);
			intent.putExtra("is_white", isWhite);
			startActivity(intent);
			break;
		case R.id.btn_user:
			startActivity(new Intent(getActivity(), BbsUserActivity.class));
			break;
		}
	}
}
