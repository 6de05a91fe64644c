/*
 * Shows two fixed entries in the same list layout FragmentFinder uses and sends each tap through
 * checkLogin, which asks the server about the session and then opens the entry's screen only when
 * the stored open flag is "1". initialization fills the static list and bindEvent takes its size
 * and sets the adapter, so they must run in that order. No footer is added, and the badge view of
 * each row is passed to ViewUtil.setViewVisible with false.
 */
package com.prirara.fragment.main;

import android.content.Intent;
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
import com.prirara.activity.main.HMCenterActivity;
import com.prirara.activity.shareproject.RecMainActivity;
import com.prirara.activity.ttyq.CeleBallActivity;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.FinderBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.tool.UserSharePreference;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐中心，包含晒单中心和合买中心入口
 */
public class FragmentRecommend extends BaseNFragment {
	/**
	 * Takes FragmentFinder's class name, so log lines and the Volley queue tag of this fragment
	 * carry the same label as FragmentFinder's.
	 */
	private final String TAG = FragmentFinder.class.getSimpleName();
	/**
	 * Type codes for checkLogin; the response switch picks the screen to open by these values.
	 */
	private final int TAG_RECOMMEND = 0;
	private final int TAG_MJSQ = 1;
	private final int TAG_HM = 2;
	private TextView titleTv;
	private ListView listview;
	private UserSharePreference userSp;
	/**
	 * Static, so each call to initialization replaces the list read by every adapter of this
	 * class.
	 */
	private static List<FinderBean> findArrays; // 数据集合

	int size;
	/**
	 * Overwritten on each successful login-check response and read right after in the same
	 * callback.
	 */
	private boolean isWhite;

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
		findArrays = new ArrayList<FinderBean>(); // 开始加数据集合
		FinderBean gd;
		gd = new FinderBean();
		// pos 0 maps to TAG_RECOMMEND and pos 1 to TAG_HM in the click handler.
		gd.setPos(0);
		gd.setTitle("晒单中心");
		gd.setImgId(R.drawable.finder_share);
		gd.setDesc("牛人聚集地,好票尽收眼底");
		gd.setSubDesc("subDesc2");
		findArrays.add(gd);

		gd = new FinderBean();
		gd.setPos(1);
		gd.setTitle("合买中心");
		gd.setImgId(R.drawable.finder_hm);
		gd.setDesc("众人拾柴火焰高");
		gd.setSubDesc("subDesc2");
		findArrays.add(gd);

	}

	@Override
	protected void bindEvent() {
		// getCount returns this snapshot, so it must be taken after initialization has filled the
		// list.
		size = findArrays.size() ;

		FinderAdapter adapter = new FinderAdapter();
		listview.setAdapter(adapter);
		titleTv.setText("推荐中心");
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
		public View getView( final int pos, View view, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_find, null);

				viewHolder.ImageView = (ImageView) view.findViewById(R.id.leftimg);
				viewHolder.titleTextView = (TextView) view.findViewById(com.studio.jframework.R.id.title);
				viewHolder.title_noticeTextView = (TextView) view.findViewById(R.id.title_notice);
				viewHolder.descTextView = (TextView) view.findViewById(R.id.desc);

				view.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			FinderBean gd = (FinderBean) getItem(pos);
			viewHolder.ImageView.setImageResource(gd.getImgId());
			viewHolder.titleTextView.setText(gd.getTitle());
            // Every row passes false for the badge, so a recycled row needs no per-index reset as
            // in FragmentFinder.
            ViewUtil.setViewVisible(false,viewHolder.title_noticeTextView);
			viewHolder.descTextView.setText(gd.getDesc());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					FinderBean gd = (FinderBean) getItem(pos);
					// Dispatch is on the entry's pos code; any code other than 0 or 1 shows a
					// toast.
					switch (gd.getPos()) {
					case 0:
						
						checkLogin(TAG_RECOMMEND);
						break;
					case 1:
						
						checkLogin(TAG_HM);
						break;
					default:
						showShortToast("未配置...");
					}
				}
			});
			return view;
		}
	}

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
		String getUrl = ProtocolConfig.checkLoginPath();
		LogUtils.d(TAG, "http请求地址:" + getUrl);

		VolleyRequest request = new VolleyRequest(Request.Method.GET, getUrl, null,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						LogUtils.d(TAG, "Http请求成功:" + response);
						// Returns early when the fragment is no longer attached, since every later
						// step uses getActivity().
						if (getActivity() == null) {
							return;
						}
						ResponseResult result = new ResponseResult(response);
						if (result.isReqCodeSuccess()) {
							isWhite = userSp.getUserBean().getOpen().equals("1");
							switch (type) {
							// Unlike the other two cases, this one opens CeleBallActivity without
							// checking isWhite.
							case TAG_MJSQ:
								Intent intent = new Intent(getActivity(),
										CeleBallActivity.class);
								startActivity(intent);

								break;
							case TAG_RECOMMEND:
								// Both the share-centre and joint-buy entries open only for
								// white-listed users; others get a toast.
								if (isWhite) {
									Intent intentExpert = new Intent(getActivity(),
											RecMainActivity.class);
									startActivity(intentExpert);
								} else {
									showShortToast("功能正在努力开发中...");
								}
								break;
							case TAG_HM:
								if (isWhite) {
									Intent intentExpert = new Intent(getActivity(),
											HMCenterActivity.class);
									startActivity(intentExpert);
								} else {
									showShortToast("功能正在努力开发中...");
								}
								break;
							default:
								break;
							}
						} else {
							//跳转到登录界面
							showShortToast("该功能需先登录才能使用哦~");
							// The login broadcast and switch happen only when the host is
							// MainGroupActivity; otherwise the toast is all the user sees.
							if (getActivity() instanceof MainGroupActivity) {
								Intent intent = new Intent(
										"login_status_change");
								intent.putExtra(
										"LOGIN_STATUS", false);
								getActivity().sendBroadcast(intent);
								((MainGroupActivity) getActivity())
										.switchToLogin();

							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showShortToast(VolleyErrorHelper.getMessage(error));
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));

					}
				});
		// appSp is inherited from BaseNFragment; its token is sent as the request cookie.
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);

	}
}
