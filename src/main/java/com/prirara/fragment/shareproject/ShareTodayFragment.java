/*
 * Shows a paged list of recommended plans that the user can sort, refresh and page through, with
 * each row opening a user page, a plan page or a copy-bet screen. The base fragment calls
 * findViews, initialization, bindEvent and onCreateView; onCreateView starts the first load of
 * page 1. Each load posts a sort code and a page number, and parseResponse merges the result into
 * recordList. It then copies that list into the adapter. The fields pageIndex, pageSum and
 * isLoaded are shared by the listeners and callbacks: they decide whether a pull-up may fetch more
 * and whether errors show as a toast or as a full loading-layout state.
 */
package com.prirara.fragment.shareproject;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.createproject.CreateCopyActivity;
import com.prirara.activity.shareproject.RecProjectActivity;
import com.prirara.activity.shareproject.RecUserActivity;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.RecommendBean;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页--分享--今日推荐
 */
public class ShareTodayFragment extends BaseNFragment
{

	/**
	 * Serves as the log tag and as the tag that load requests are queued under.
	 */
	private static final String TAG = "ShareTodayFragment";

	/** 销量、中奖、盈利的选项按钮组 */
	private RadioGroup radioGroup;

	/** 销量、中奖、盈利的箭头 */
	private ImageView[] dropImgs;

	/** 定制化加载布局，包括加载中，无网络，加载失败和没有内容 */
	private LoadingLayout loadingLayout;

	/** 上下拉刷新ListView */
	private PullToRefreshListView refreshLv;

	/**
	 * Keeps its own copy of the records, so it must be refreshed after each change to recordList.
	 */
	private RecordAdapter adapter;

	/** 当前分页页码、总页码 */
	int pageIndex = 0, pageSum = 0;

	/**
	 * 是否加载过（第一次加载成功为true,否则为false）
	 */
	private boolean isLoaded = false;

	/** 销量、中奖、盈利的排序参数 */
	private String play;

	/**
	 * Collects rows across pages; it is cleared only when page 1 (or lower) parses with content.
	 */
	private List<RecommendBean> recordList = new ArrayList<RecommendBean>();

	/**
	 * Runs the delayed pull loads; onDestroy drops any callbacks still queued on it.
	 */
	private Handler handler = new Handler();

	/**
	 * Written only by the buy button, just before being put into the copy-bet intent.
	 */
	private String pid;
	private String gid;
	private String moneyStr;

	/**
	 * Kept so the radio listener can find the checked button and test whether it is pressed.
	 */
	private View view;

	@Override
	protected int setLayout()
	{
		return R.layout.fragment_recommend;
	}

	@Override
	protected void findViews(View rootView)
	{
		view = rootView;
		radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
		// The indices match showDropImg: 0 is sale, 1 is prize and 2 is profit.
		dropImgs = new ImageView[3];
		dropImgs[0] = (ImageView) rootView.findViewById(R.id.img_sale);
		dropImgs[1] = (ImageView) rootView.findViewById(R.id.img_prize);
		dropImgs[2] = (ImageView) rootView.findViewById(R.id.img_profit);
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
		refreshLv = (PullToRefreshListView) rootView.findViewById(R.id.lv_refresh);
	}

	@Override
	protected void initialization()
	{
		// 默认按销量排序
		play = "0";
		adapter = new RecordAdapter(recordList);
		refreshLv.setAdapter(adapter);
	}

	@Override
	protected void bindEvent()
	{
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Reacts only when the checked button reports pressed, so check changes not driven
				// by a press start no reload.
				if (view.findViewById(checkedId).isPressed())
				{
					switch (checkedId)
					{
					case R.id.radio_sale:
						play = "0";
						showDropImg(0);
						break;
					case R.id.radio_prize:
						play = "3";
						showDropImg(1);
						break;
					case R.id.radio_profit:
						play = "2";
						showDropImg(2);
						break;
					default:
						break;
					}
					showProgressDialog("获取数据中...");
					// Changing the sort always restarts at page 1, so on success the list is
					// replaced rather than appended to.
					loadData(play, 1);
				}
			}
		});

		loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener()
		{
			@Override
			public void onReload(View v)
			{
				// Retries page 1 with the current sort after the layout showed an error or
				// no-network state.
				loadingLayout.setStatus(LoadingLayout.Loading);
				loadData(play, 1);
			}
		});

		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Waits one second before reloading page 1; the pull indicator stays until the
				// response arrives.
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						loadData(play, 1);
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Both values are 0 until the first success, so a pull-up before then only ends
				// the refresh and shows the last-page toast.
				if (pageIndex >= pageSum)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							refreshLv.onRefreshComplete();
							showShortToast(R.string.usercenter_hasgonelast);
						}
					});
				}
				else
				{
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							// pageIndex changes only after a successful parse; for example,
							// pageIndex 2 and pageSum 5 requests page 3.
							loadData(play, pageIndex + 1);
						}
					}, 1000);
				}
			}
		});
	}

	@Override
	protected void onCreateView()
	{
		// The sale arrow shown here matches the default play value "0" set in initialization.
		loadingLayout.setStatus(LoadingLayout.Loading);
		// 当前是点击销量后的状态
		showDropImg(0);
		loadData(play, 1);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		fastDismissProgressDialog();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// A null token removes every pending runnable, so delayed loads never fire after
		// destruction.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 获取数据
	 */
	private void loadData(final String play, final int pn)
	{
		// Posts the sort code and page number along with fixed filters, asking for 10 rows per
		// page.
		String url = ProtocolConfig.getRecListPath();
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("state", "1");
		datas.put("play", play);
		datas.put("tp", "0");
		datas.put("tr", "0");
		datas.put("pn", String.valueOf(pn));
		datas.put("ps", "10");
		LogUtils.d(TAG, "Http请求链接:" + url);

		VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				LogUtils.d(TAG, "Http请求成功:" + response);
				fastDismissProgressDialog();
				try
				{
					// Any exception while parsing, such as a missing "count" object, lands here: a
					// toast if data was already shown, otherwise the error layout.
					parseResponse(response, pn);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					if (isLoaded)
						showShortToast("加载数据发生错误");
					else
						loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
				}
				// Runs on both success and parse failure so the pull indicator always stops.
				refreshLv.onRefreshComplete();
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				fastDismissProgressDialog();
				// Both branches show the error toast; only a first load also switches the layout
				// to the no-network state, so existing rows stay visible.
				if (isLoaded)
				{
					showShortToast(VolleyErrorHelper.getMessage(error));
				}
				else
				{
					showShortToast(VolleyErrorHelper.getMessage(error));
					loadingLayout.setStatus(LoadingLayout.No_Network);
				}
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
				refreshLv.onRefreshComplete();
			}
		});
		// Sends the stored app token as the request cookie.
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	/**
	 * 解析响应体
	 */
	private void parseResponse(String response, int pn)
	{
		ResponseResult result = new ResponseResult(response);
		if (result.isReqCodeSuccess())
		{
			JSONObject json = result.getJsonObj();

			// "count.tp" is read as the total page count; a missing "count" object gives null and
			// throws, which is caught in onResponse.
			pageSum = json.optJSONObject("count").optInt("tp");
			// For an empty result, pageIndex and recordList stay unchanged and the empty state
			// covers the list.
			if (pageSum == 0 || json.isNull("row"))
			{ // 无内容
				loadingLayout.setEmptyText("当前还没有推荐").setStatus(LoadingLayout.Empty);
			}
			else
			{
				// Page 1 replaces the list and later pages append; for example, page 2 adds its 10
				// rows after page 1's 10 to make 20.
				pageIndex = pn;
				if (pageIndex <= 1)
					recordList.clear();
				recordList.addAll(RecommendBean.getList(json.opt("row")));
				// 刷新数据
				adapter.refresh(recordList);
				// 加载过成功数据的标识
				isLoaded = true;
				loadingLayout.setStatus(LoadingLayout.Success);
			}
		}
		else
		{
			// A not-logged-in code opens the login screen in a new task and covers the list with
			// the error state only if nothing has loaded yet; any other failure code always shows
			// the error state.
			if (result.isReqCodeNoLogin())
			{ // 用户没有登录
				Intent intent = new Intent(getActivity(), UserLogin.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				if (!isLoaded)
					loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
			}
			else
				loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
		}
	}

	/**
	 * 显示销量、中奖、盈利的箭头
	 */
	private void showDropImg(int position)
	{
		// INVISIBLE rather than GONE keeps each arrow's space, so the radio layout does not shift.
		for (int i = 0; i < dropImgs.length; i++)
		{
			if (i == position)
				dropImgs[i].setVisibility(View.VISIBLE);
			else
				dropImgs[i].setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Copies the given list instead of holding it, and caches its size for getCount.
	 */
	class RecordAdapter extends BaseAdapter
	{

		List<RecommendBean> records;

		int size;

		public RecordAdapter(List<RecommendBean> records)
		{
			refresh(records);
		}

		/**
		 * The adapter's own list is a separate ArrayList, so clearing it does not clear the
		 * fragment's recordList passed in.
		 */
		public void refresh(List<RecommendBean> records)
		{
			if (this.records == null)
				this.records = new ArrayList<RecommendBean>();
			this.records.clear();
			this.records.addAll(records);
			// getCount returns this cached size, which matches the copy until the next refresh.
			this.size = this.records.size();
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return size;
		}

		@Override
		public Object getItem(int pos)
		{
			return records.get(pos);
		}

		@Override
		public long getItemId(int id)
		{
			// The row position serves as its id.
			return id;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			ViewHolder viewHolder = null;

			// A new row is inflated only when there is no recycled view; its looked-up children
			// are stored in the tag for reuse.
			if (convertView == null)
			{
				viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_recommend, null, false);
				viewHolder.userNameTv = (TextView) convertView.findViewById(R.id.tv_user_name);
				viewHolder.headImg = (CircleImageView) convertView.findViewById(R.id.img_head);
				viewHolder.xnumImg = (ImageView) convertView.findViewById(R.id.img_xnum);
				viewHolder.gameTypeTv = (TextView) convertView.findViewById(R.id.tv_game_type);
				viewHolder.viewsTv = (TextView) convertView.findViewById(R.id.tv_views);

				viewHolder.wrateTv = (TextView) convertView.findViewById(R.id.tv_wrate);
				viewHolder.ipreprofitTv = (TextView) convertView.findViewById(R.id.tv_ipreprofit);
				viewHolder.descTv = (TextView) convertView.findViewById(R.id.tv_desc);

				viewHolder.contentLl = (LinearLayout) convertView.findViewById(R.id.ll_content);
				viewHolder.buyBtn = (Button) convertView.findViewById(R.id.btn_buy);
				viewHolder.openImg = (ImageView) convertView.findViewById(R.id.img_open);
				viewHolder.typeImg = (ImageView) convertView.findViewById(R.id.img_type);
				viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);

				// 预计收益单位
				viewHolder.mBonusUnit = (TextView) convertView.findViewById(R.id.tv_ipreprofit_unit);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final RecommendBean bean = records.get(position);
			// For an empty user id, any pending Picasso load on this recycled image is cancelled
			// so a previous row's picture cannot arrive later.
			if (StringUtil.isEmpty(bean.getUserid()))
			{
				Picasso.with(getActivity()).cancelRequest(viewHolder.headImg);
				viewHolder.headImg.setImageResource(R.drawable.ic_user);
			}
			else
			{
				System.out.println("imgUrl " + ProtocolConfig.getHeadImgUrl(bean.getUserid(), ProtocolConfig.TYPE_100));
				Picasso.with(getActivity())
						.load(ProtocolConfig.getHeadImgUrl(bean.getUserid(), ProtocolConfig.TYPE_100))
						.placeholder(R.drawable.ic_user).error(R.drawable.default_user).into(viewHolder.headImg);
			}
			// 设置用户名
			viewHolder.userNameTv.setText(bean.getNickid());
			// Listeners are reattached on every bind so each one captures this row's bean, not the
			// recycled row's old one.
			viewHolder.headImg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 跳转用户页
					Intent intent = new Intent(getActivity(), RecUserActivity.class);
					intent.putExtra("user_id", bean.getUserid());
					startActivity(intent);
				}
			});

			// A nonzero iopen shows the lock icon, and zero shows the unlock icon.
			viewHolder.openImg.setImageDrawable(
					bean.getIopen() != 0 ? ContextCompat.getDrawable(getActivity(), R.drawable.ic_lock) : ContextCompat.getDrawable(getActivity(), R.drawable.ic_unlock));

			viewHolder.gameTypeTv.setText(GameConfig.getGameName(bean.getGameid()));

			// The extra-bet icon shows when xnum is above 0; the type icon shows only when itype
			// is 1.
			ViewUtil.setViewVisible(bean.getXnum() > 0, viewHolder.xnumImg);
			ViewUtil.setViewVisible(bean.getItype() == 1, viewHolder.typeImg);

			viewHolder.viewsTv.setText(bean.getViews() + "");

			viewHolder.wrateTv.setText(bean.getWrate());

			// If parsing fails, i stays 0.0, so the row falls through to the last branch and shows
			// the raw string followed by 元.
			String bunus = bean.getIpreprofit();
			double i = 0.0d;
			try
			{
				i = Double.parseDouble(bunus);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Bands by amount: 2500 gives "2.50k", 250000 gives "25.00w", 5000000 gives "500.00w+"
			// and 300000000 gives "3.00亿+"; values of 1000 or less, and exactly 100000, 1000000 or
			// 100000000, show the raw text with 元.
			if (i > 1000 && i < 100000)
			{
				double num = i / 1000;
				DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
				String filesize = df.format(num);// 返回的是String类型的
				viewHolder.ipreprofitTv.setText(filesize + "k");
			}
			else if (i < 1000000 && i > 100000)
			{
				double num = i / 10000;
				DecimalFormat df = new DecimalFormat("0.00");
				String filesize = df.format(num);
				viewHolder.ipreprofitTv.setText(filesize + "w");
			}
			else if (i < 100000000 && i > 1000000)
			{
				double num = i / 10000;
				DecimalFormat df = new DecimalFormat("0.00");
				String filesize = df.format(num);
				viewHolder.ipreprofitTv.setText(filesize + "w+");

			}
			else if (i > 100000000)
			{
				double num = i / 100000000;
				DecimalFormat df = new DecimalFormat("0.00");
				String filesize = df.format(num);
				viewHolder.ipreprofitTv.setText(filesize + "亿+");

			}
			else
			{
				viewHolder.ipreprofitTv.setText(bean.getIpreprofit() + "元");
			}

			// 设置描述
			viewHolder.descTv.setText(bean.getCdesc());

			// 设置投注金额
			viewHolder.buyBtn.setText("¥ " + bean.getMoney());

			// Opens the plan page with this row's game id and plan id.
			viewHolder.contentLl.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 跳转推荐方案页
					Intent intent = new Intent(getActivity(), RecProjectActivity.class);
					intent.putExtra("game_id", bean.getGameid());
					intent.putExtra("hid", bean.getPlanid());
					startActivity(intent);
				}
			});

			// Opens the copy-bet screen for this plan with a multiple of "1" and the row's amount.
			viewHolder.buyBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 跟投直接投注
					pid = bean.getPlanid();
					gid = bean.getGameid();
					moneyStr = bean.getMoney();
					Intent intent = new Intent(getActivity(), CreateCopyActivity.class);
					intent.putExtra("game_id", gid);
					intent.putExtra("hid", pid);
					intent.putExtra("mul", "1");
					intent.putExtra("money", moneyStr);
					getActivity().startActivity(intent);
				}
			});

			// Drops the first five characters of the end time; a string shorter than five
			// characters throws here.
			viewHolder.timeTv.setText("截止:" + bean.getEndtime().substring(5));

			return convertView;
		}

		/**
		 * Holds the row's child views so recycled rows skip repeated findViewById calls.
		 */
		class ViewHolder
		{

			/** 用户名 */
			TextView userNameTv;

			/** 中奖率，描述，预计收益 */
			TextView wrateTv, descTv, ipreprofitTv;
			/** 是否赠送注数 */
			ImageView xnumImg;
			/** 游戏类型 */
			TextView gameTypeTv;

			/** 浏览量 */
			TextView viewsTv;

			/** 用户头像 */
			CircleImageView headImg;

			/** 内容布局 */
			LinearLayout contentLl;

			/** 跟投Btn */
			Button buyBtn;

			/** 是否公开Img */
			ImageView openImg;
			/** 手动跟/自动跟 */
			ImageView typeImg;

			/** 截止时间 */
			TextView timeTv;

			/** 预计收益单位 */
			TextView mBonusUnit;

		}
	}
}
