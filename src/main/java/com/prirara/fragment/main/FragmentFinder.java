/*
 * Builds a fixed menu of nine entries, shows them in a ListView with a footer, and opens a
 * different screen for each tapped entry. initialization fills the static list, then bindEvent
 * takes its size, adds the footer and sets the adapter, so initialization must run first. Each
 * row's badge is chosen by its list index, while the tap target is chosen by the entry's own pos
 * code. The pos 0 entry goes through checkLogin, which asks the server about the session before
 * opening its screen or sending the user to the login view.
 */
package com.prirara.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.finder.ActionActivity;
import com.prirara.activity.finder.ChatActivity;
import com.prirara.activity.finder.info.LotInfoActivity;
import com.prirara.activity.finder.prize.PrizeActivity;
import com.prirara.activity.more.information.InfoActivity;
import com.prirara.activity.score.ScoreLiveActivity;
import com.prirara.activity.scorenew.ScoreLiveH5Activity;
import com.prirara.activity.ttyq.CeleBallActivity;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.FinderBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.tool.UserSharePreference;
import com.prirara.util.CallServicePhoneConfirm;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页发现
 */
public class FragmentFinder extends BaseNFragment {
	/**
	 * Used both as the log label and as the Volley queue tag for requests sent by checkLogin.
	 */
	private final String TAG = FragmentFinder.class.getSimpleName();
	/**
	 * Request type passed to checkLogin; the response switch matches on it to decide which screen
	 * to open.
	 */
	private final int TAG_MJSQ = 1;
	private TextView titleTv;
	private ListView listview;
	private UserSharePreference userSp;
	/**
	 * Static, so each call to initialization on any instance replaces the one list every adapter
	 * of this class reads.
	 */
	private static List<FinderBean> findArrays;

	/**
	 * Snapshot of the entry count taken in bindEvent; getCount returns it, so the list must be
	 * filled before bindEvent runs.
	 */
	int size;

	@Override
	protected int setLayout() {
		return R.layout.fragment_finder;
	}

	@Override
	protected void findViews(View view) {
		titleTv = (TextView) view.findViewById(R.id.label_center);
		listview = (ListView) view.findViewById(R.id.list);
	}

	@Override
	protected void initialization() {
		userSp = new UserSharePreference(getActivity());
		// pos is a dispatch code, not the list index: the third entry added has pos 8, so the row
		// at index 2 opens InfoActivity.
		findArrays = new ArrayList<FinderBean>();
		FinderBean gd;
		gd = new FinderBean();
		gd.setPos(0);
		gd.setTitle("名家说球");
		gd.setImgId(R.drawable.finder_mjsq);
		gd.setDesc("百家观点,精彩缤纷");
		gd.setSubDesc("subDesc2");
		findArrays.add(gd);

		gd = new FinderBean();
		gd.setPos(1);
		gd.setTitle("开奖结果");
		gd.setImgId(R.drawable.finder_award);
		gd.setDesc("全国开奖结果");
		gd.setSubDesc("subDesc");
		findArrays.add(gd);

		gd = new FinderBean();
		gd.setPos(8);
		gd.setTitle("资讯中心");
		gd.setImgId(R.drawable.finder_zxzx);
		gd.setDesc("最新资讯不容错过");
		gd.setSubDesc("subDesc2");
		findArrays.add(gd);

		gd = new FinderBean();
		gd.setPos(2);
		gd.setTitle("比分直播");
		gd.setImgId(R.drawable.finder_bifen);
		gd.setDesc("战绩、欧赔等数据一网打尽");
		gd.setSubDesc("subDesc2");
		findArrays.add(gd);

		// Same title and icon as the previous entry; it is told apart only by the badge drawn at
		// index 4 and by opening ScoreLiveActivity through pos 4.
		gd = new FinderBean();
		gd.setPos(4);
		gd.setTitle("比分直播");
		gd.setImgId(R.drawable.finder_bifen);
		gd.setDesc("战绩、欧赔等数据一网打尽");
		gd.setSubDesc("subDesc2");
		findArrays.add(gd);

		gd = new FinderBean();
		gd.setPos(5);
		gd.setTitle("最新公告");
		gd.setImgId(R.drawable.finder_gg);
		gd.setDesc("网站公告、赛事公告随时掌握");
		gd.setSubDesc("subDesc2");
		findArrays.add(gd);

		gd = new FinderBean();
		gd.setPos(6);
		gd.setTitle("活动中心");
		gd.setImgId(R.drawable.finder_hd);
		gd.setDesc("网站最新活动");
		gd.setSubDesc("subDesc2");
		findArrays.add(gd);

		// The last two entries set no subDesc.
		gd = new FinderBean();
		gd.setPos(7);
		gd.setTitle("在线客服");
		gd.setImgId(R.drawable.finder_mn);
		gd.setDesc("服务时间 08：00-次日凌晨02：00");
		findArrays.add(gd);
		
		
		//客服电话
		gd = new FinderBean();
		gd.setPos(9);
		gd.setTitle("客服电话");
		gd.setImgId(R.drawable.finder_kefuphone);
		gd.setDesc("客服电话：400-0000-000");
		findArrays.add(gd);

	}

	@Override
	protected void bindEvent() {
		size = findArrays.size();
		// 进行list的foot
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.foot_view, null);
		// The footer is added before setAdapter, and the ListView counts it as a row after the
		// nine adapter rows.
		listview.addFooterView(view);

		FinderAdapter adapter = new FinderAdapter();
		listview.setAdapter(adapter);
		titleTv.setText(R.string.find_title);

	}

	/**
	 * 子类需要在实现此方法中初始化子类需要的参数
	 */
	@Override
	protected void onCreateView() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public class FinderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int pos) {
			return findArrays.get(pos);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Row 4 gets its own view type because only it changes the badge text, colour and
		 * background, and those changes would stay on any recycled row.
		 */
		@Override
		public int getItemViewType(int pos) {
			// 老比赛直播的行单独复用, 其角标样式不会带到其他行
			return pos == 4 ? 1 : 0;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			// A new row is inflated only when the ListView has no recycled view; the holder is
			// stored with setTag so reused rows skip the lookups.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.listitem_find, null);
				viewHolder.ImageView = (ImageView) view
						.findViewById(R.id.leftimg);
				viewHolder.titleTextView = (TextView) view
						.findViewById(com.studio.jframework.R.id.title);
				viewHolder.title_noticeTextView = (TextView) view
						.findViewById(R.id.title_notice);
				viewHolder.descTextView = (TextView) view
						.findViewById(R.id.desc);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			FinderBean gd = (FinderBean) getItem(pos);
			viewHolder.ImageView.setImageResource(gd.getImgId());
			viewHolder.titleTextView.setText(gd.getTitle());

			// Switches on list index. Every branch sets the badge visibility, because a recycled
			// type 0 row may come from index 3, where the badge was visible.
			switch (pos) {
			case 0:// 名家
			case 1:// 开奖结果
			case 2:// 资讯中心
				viewHolder.title_noticeTextView.setVisibility(View.GONE);
				break;
			case 3:// 新比赛直播
				viewHolder.title_noticeTextView.setVisibility(View.VISIBLE);
				break;
			case 4:// 老比赛直播

				// 原有比赛直播方式
				viewHolder.title_noticeTextView.setVisibility(View.VISIBLE);
				viewHolder.title_noticeTextView.setText("旧");
				viewHolder.title_noticeTextView.setTextColor(Color.BLACK);
				viewHolder.title_noticeTextView
						.setBackgroundResource(R.drawable.black_bg);
				break;
			case 5:// 公告
			case 6:// 活动
			case 7:// 在线客服
			case 8:// 电话客服
			case 9:
				viewHolder.title_noticeTextView.setVisibility(View.GONE);
				break;
			}

			viewHolder.descTextView.setText(gd.getDesc());

			// A new listener is attached on every bind; it captures pos, so a recycled view opens
			// the entry it now shows.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					FinderBean gd = (FinderBean) getItem(pos);
					// Dispatch is on the entry's pos code: index 3 holds pos 2 and opens
					// ScoreLiveH5Activity, index 4 holds pos 4 and opens ScoreLiveActivity.
					switch (gd.getPos()) {
					case 0:
						// Opens nothing directly; the screen is chosen inside the response handler
						// of checkLogin.
						checkLogin(TAG_MJSQ);
						break;
					case 1:
						Intent intent = new Intent(getActivity(),
								PrizeActivity.class);
						startActivity(intent);
						break;
					case 2:// 新的比分直播
						Intent intentH5 = new Intent(getActivity(),
								ScoreLiveH5Activity.class);
						intentH5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intentH5);
						break;
					case 4:// 老的比分直播
						Intent intentscore = new Intent(getActivity(),
								ScoreLiveActivity.class);
						intentscore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intentscore);
						break;
					case 5:
						Intent intentlotinfo = new Intent(getActivity(),
								LotInfoActivity.class);
						intentlotinfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intentlotinfo);
						break;
					case 6:
						Intent intentaction = new Intent(getActivity(),
								ActionActivity.class);
						intentaction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intentaction);
						break;
					case 7:
						// The title and a fixed chat page URL go to ChatActivity as extras under
						// the keys title and url.
						Bundle bundle = new Bundle(1);
						bundle.putString("title", gd.getTitle());
						bundle.putString("url",
								"http://html.ecqun.com/kf/sdk/openwin.html?corpid=YOUR_CORP_ID&cstype=rand&mode=0&cskey=YOUR_CS_KEY");

						Intent intentkefu = new Intent(getActivity(),
								ChatActivity.class);
						intentkefu.putExtras(bundle);
						intentkefu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intentkefu);

						break;
					case 8:
						startActivity(new Intent(getActivity(),
								InfoActivity.class));
						break;
					case 9:
						CallServicePhoneConfirm.phoneKefu(getActivity());
						break;
					
					// Reached for any pos code without a case, and shows a short toast.
					default:
						showShortToast("未配置...");
					}
				}
			});
			return view;
		}
	}

	/**
	 * Holds a row's child views; the title view id comes from the library's R class, not the
	 * app's.
	 */
	public class ViewHolder {
		ImageView ImageView;
		TextView titleTextView;
		TextView title_noticeTextView;
		TextView descTextView;
		LinearLayout subdesc;
	}

	/**
	 * 判断是否为白名单用户的接口
	 */
	private void checkLogin(final int type) {
		// Sends a GET to the login-check path with the app token as cookie, then acts in the
		// Volley callbacks: on a success code it opens the screen for type, otherwise it shows a
		// toast and leads the user to the login view.
		String getUrl = ProtocolConfig.checkLoginPath();
		LogUtils.d(TAG, "http请求地址:" + getUrl);

		VolleyRequest request = new VolleyRequest(Request.Method.GET, getUrl,
				null, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						LogUtils.d(TAG, "Http请求成功:" + response);
						ResponseResult result = new ResponseResult(response);
						if (result.isReqCodeSuccess()) {
							// A user counts as white-listed only when the stored open value equals
							// "1"; any other value gets the toast.
							boolean isWhite = userSp.getUserBean().getOpen()
									.equals("1");
							switch (type) {
							case TAG_MJSQ:
								if (isWhite) {
									Intent intent = new Intent(getActivity(),
											CeleBallActivity.class);
									startActivity(intent);
								} else {
									showShortToast("功能正在努力开发中...");
								}
								break;
							default:
								break;
							}
						} else {
							// 发送登录状态变更广播并跳转到登录界面
							showShortToast("该功能需先登录才能使用哦~");
							// The broadcast and switch to login happen only when the host activity
							// is MainGroupActivity; otherwise only the toast is shown.
							if (getActivity() instanceof MainGroupActivity) {
								Intent intent = new Intent(
										"login_status_change");
								intent.putExtra(
										"LOGIN_STATUS",
										false);
								getActivity().sendBroadcast(intent);
								((MainGroupActivity) getActivity())
										.switchToLogin();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or server errors are shown as a toast and also logged, and
						// nothing is opened.
						showShortToast(VolleyErrorHelper.getMessage(error));
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));

					}
				});
		request.setCookie(appSp.getAppToken());
		// Queued under TAG, so requests from this fragment can be found or cancelled together by
		// that tag.
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);

	}
}
