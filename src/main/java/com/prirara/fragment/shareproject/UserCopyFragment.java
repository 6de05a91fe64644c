/*
 * Shows a paged, filterable list of the user's follow records fetched from the server, and opens a
 * record's detail screen when a row is tapped. initialization sets the default filters and the
 * adapter, bindEvent wires pull-to-refresh and the filter controls, and onCreateView issues the
 * first request. The pickers write the shared gameId, startDate and endDate fields, and every
 * later loadData call reads them. loadData sends a Volley POST for one page of 10 rows, and
 * parseResponse updates pageIndex, pageSum, the record list and the LoadingLayout state.
 */
package com.prirara.fragment.shareproject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.shareproject.RecProjectActivity;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.RecFollowBean;
import com.prirara.bean.RecommendBean;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.date.DateUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserCopyFragment extends BaseNFragment implements View.OnClickListener {

	private static final String TAG = "MyFollowFragment";

	private LoadingLayout loadingLayout;
	private PullToRefreshListView refreshLv;

	private RecordAdapter adapter;
	
	private TextView gameIdTv;
	private TextView startDateTv;
	private TextView endDateTv;
	private Button searchBtn;
	
	private OptionsPickerView gamePv;
	private TimePickerView startDatePv;
	private TimePickerView endDatePv;


	/**
	 * Current filter values, sent as gid, stime and etime on every request; an empty gameId is
	 * what the first picker row maps to.
	 */
	private String gameId;
	private String startDate;
	private String endDate;
	
	/**
	 * pageIndex changes only in parseResponse after a non-empty page arrives; pull-up compares it
	 * with pageSum, the server's total page count.
	 */
	private int pageIndex = 0;// 当前页数
	private int pageSum = 0;// 总页数
	/**
	 * Decides how failures are shown: a toast once a page has loaded, otherwise the LoadingLayout
	 * error state. Nothing shown here sets it back to false.
	 */
	private boolean isLoaded = false;// 数据是否被加载
	
	/**
	 * The fragment's own list; RecordAdapter copies it into a separate list on each refresh, so
	 * changes here appear only after adapter.refresh.
	 */
	private List<RecFollowBean> records = new ArrayList<RecFollowBean>();
	private Handler handler = new Handler();
	@Override
	protected int setLayout() {
		return R.layout.fragment_rec_follow;
	}

	@Override
	protected void findViews(View view) {
		gameIdTv = (TextView) view.findViewById(R.id.tv_game_type);
		startDateTv = (TextView) view.findViewById(R.id.tv_start_date);
		endDateTv = (TextView) view.findViewById(R.id.tv_end_date);
		searchBtn = (Button) view.findViewById(R.id.btn_search);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		refreshLv = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
	}

	@Override
	protected void initialization() {
		gameId = "";
		// Defaults: the end date is today, and the start date is derived from today by DateUtil
		// with the arguments 2 and -3.
		endDate = DateUtil.getCurrentDate();
		startDate = DateUtil.getDate(new Date(), 2, -3);
		// The adapter must be attached before the first load, because parseResponse calls
		// adapter.refresh.
		adapter = new RecordAdapter(records);
		refreshLv.setAdapter(adapter);
		loadingLayout.setStatus(LoadingLayout.Loading);
		startDateTv.setText( startDate);
		endDateTv.setText(endDate);
        initGamePickView();
        initTimePickView();
    }

	@Override
	protected void bindEvent() {
		// Opens RecProjectActivity with the tapped row's game id and plan id as extras.
		refreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecommendBean b = (RecommendBean)adapter.getItem(position);
				Intent intent = new Intent(getActivity(),RecProjectActivity.class);
				intent.putExtra("game_id",b.getGameid());
				intent.putExtra("hid",b.getPlanid());
				startActivity(intent);
			}
		});
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// After a one-second delay, reloads page 1, which makes parseResponse clear the
				// list before adding rows.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData(1,gameId,startDate,endDate);
					}
				},1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stops paging at the last page. For example, with pageIndex 3 and pageSum 3 it
				// only ends the refresh animation and shows the last-page toast.
				if (pageIndex >= pageSum) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							refreshLv.onRefreshComplete();
							showShortToast(R.string.usercenter_hasgonelast);
						}
					});
				} else {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// pageIndex is read when the runnable runs, one second later, not when
							// the pull starts.
							loadData(pageIndex + 1,gameId,startDate,endDate);
						}
					},1000);
				}
			}
		});
		gameIdTv.setOnClickListener(this);
		startDateTv.setOnClickListener(this);
		endDateTv.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

	}

	@Override
	protected void onCreateView() {
		// First request, made with the defaults set in initialization.
		loadData(1,gameId,startDate, endDate);
	}

	/**
	 * Builds a two-column picker. gameTypeList holds the labels and gameIdList the ids, matched by
	 * the same pair of indices. For example, options1=1 and option2=2 select the third label of
	 * the second group and the id "91". The two nested lists must stay the same shape, or get() in
	 * the listener throws.
	 */
	private void initGamePickView() {

		ArrayList<String> gamePickBeanList = new ArrayList<>();
		gamePickBeanList.add("全部彩种");
		gamePickBeanList.add("竞彩足球");
		gamePickBeanList.add("竞彩篮球");

		final ArrayList<ArrayList<String>> gameTypeList = new ArrayList<>();
		final ArrayList<String> list_item_1 = new ArrayList<>();
		list_item_1.add("全部彩种");

		final ArrayList<String> list_item_2 = new ArrayList<>();
		list_item_2.add("混合");
		list_item_2.add("胜平负");
		list_item_2.add("猜比分");
		list_item_2.add("进球数");
		list_item_2.add("让球胜平负");
		list_item_2.add("半全场");


		final ArrayList<String> list_item_3 = new ArrayList<>();
		list_item_3.add("混合");
		list_item_3.add("胜负");
		list_item_3.add("让分胜负");
		list_item_3.add("大小分");
		list_item_3.add("胜分差");


		gameTypeList.add(list_item_1);
		gameTypeList.add(list_item_2);
		gameTypeList.add(list_item_3);


		final ArrayList<ArrayList<String>> gameIdList = new ArrayList<>();
		final ArrayList<String> list_game_item_1 = new ArrayList<>();
		list_game_item_1.add("");


		final ArrayList<String> list_game_item_2 = new ArrayList<>();
		list_game_item_2.add("70");
		list_game_item_2.add("90");
		list_game_item_2.add("91");
		list_game_item_2.add("93");
		list_game_item_2.add("72");
		list_game_item_2.add("92");


		final ArrayList<String> list_game_item_3 = new ArrayList<>();

		list_game_item_3.add("71");
		list_game_item_3.add("94");
		list_game_item_3.add("95");
		list_game_item_3.add("97");
		list_game_item_3.add("96");

		gameIdList.add(list_game_item_1);
		gameIdList.add(list_game_item_2);
		gameIdList.add(list_game_item_3);

		gamePv = new OptionsPickerView(getActivity());
		gamePv.setPicker(gamePickBeanList, gameTypeList, true);
		gamePv.setTitle("选择彩种");
		gamePv.setCyclic(false, false, true);
		gamePv.setCancelable(true);
		gamePv.setSelectOptions(0, 0);
		gamePv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// Picking a game updates the label and the filter, then immediately reloads page 1
				// behind a progress dialog.
				gameIdTv.setText(gameTypeList.get(options1).get(option2));
				gameId = gameIdList.get(options1).get(option2);
				showProgressDialog("数据获取中...");
				loadData(1, gameId, startDate, endDate);
			}
		});
	}

	/**
	 * Both date pickers allow the last 20 years up to the current year. Picking a date only
	 * updates the filter; the search button triggers the load.
	 */
	private void initTimePickView() {

		Calendar calendar = Calendar.getInstance();

		startDatePv = new TimePickerView(getActivity(),
				TimePickerView.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		startDatePv.setRange(calendar.get(Calendar.YEAR)-20, calendar.get(Calendar.YEAR));
		startDatePv.setTime(DateUtil.get3MonthAgo());
		startDatePv.setCyclic(false);
		startDatePv.setCancelable(true);
		// 时间选择后回调
		startDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// A start date is accepted only if it is strictly earlier than now; otherwise a
				// toast is shown and startDate keeps its old value.
				if (date.getTime() < new Date().getTime()) {
					startDate = DateUtil.getDate(date,5,0);
					startDateTv.setText(startDate);
				} else {
					Toast.makeText(getActivity(), "选定日期不能晚于当前日期!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		endDatePv = new TimePickerView(getActivity(),
				TimePickerView.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		endDatePv.setRange(calendar.get(Calendar.YEAR)-20, calendar.get(Calendar.YEAR));
		endDatePv.setTime(new Date());
		endDatePv.setCyclic(false);
		endDatePv.setCancelable(true);
		// 时间选择后回调
		endDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// startDate is parsed back with the pattern "yyyy-MM-dd", so the text stored by
				// the start picker must match it. An end date earlier than the start date, or
				// later than now, is rejected with a toast.
				if (date.getTime() < DateUtil.getDate(startDate,"yyyy-MM-dd").getTime()) {
					Toast.makeText(getActivity(), "截止日期不能晚于起始日期!", Toast.LENGTH_SHORT).show();
				} else if(date.getTime() > new Date().getTime()){
					Toast.makeText(getActivity(), "选定日期不能晚于当前日期!", Toast.LENGTH_SHORT).show();
				}else{
					endDate = DateUtil.getDate(date,5,0);
					endDateTv.setText( endDate);
				}
			}
		});
	}

	/**
	 * Builds the POST parameters: iswin is fixed to "0" and the page size to 10. pn is final so
	 * the response callback can pass it to parseResponse. The gameId parameter shadows the field
	 * of the same name.
	 */
	private void loadData(final int pn,String gameId,String startTime,String endTime) {

		LogUtils.i(TAG, "pageIndex -- > " + pn);
		String url = ProtocolConfig.getMyFollowPath();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gid", gameId);
		params.put("stime", startTime);
		params.put("etime", endTime);
		params.put("iswin", "0");
		params.put("pn", String.valueOf(pn));
		params.put("ps", "10");
		LogUtils.d(TAG, "Http请求链接:" + url);

		VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "Http请求成功:" + response);
						fastDismissProgressDialog(); // 调用隐藏对话框方法
						// Any exception while parsing, such as malformed JSON or a missing "count"
						// object, is turned into a toast after an earlier success, or into the
						// error screen on the first load.
						try {
							parseResponse(response, pn);
						} catch (Exception e) {
							e.printStackTrace();
							if (isLoaded) { // 第二次加载，没有数据加载成功
											// 因为第一次加载成功了，所以要弹出Toast告知用户
								showShortToast("加载数据发生错误");
							} else { // 第一次加载，数据就加载失败了，之前没有加载成功!
								loadingLayout.setErrorText("加载数据发生错误").setStatus(
										2);
							}
						}
						// Ends the pull-to-refresh animation whether or not parsing succeeded.
						refreshLv.onRefreshComplete(); // 调用刷新完成的方法
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				fastDismissProgressDialog(); // 调用隐藏对话框方法
				if (isLoaded) { // 第二次加载，但是加载失败了，因为第一次成功了，所以要弹出Toast告知用户
					showShortToast(VolleyErrorHelper.getMessage(error));
				} else { // 第一次就加载数据就加载失败了，之前没有加载成功过，所以进入错误状态
					showShortToast(VolleyErrorHelper.getMessage(error));
					loadingLayout.setStatus(LoadingLayout.No_Network);
				}
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
				refreshLv.onRefreshComplete();
			}
		});
		// Sends the stored app token as the cookie and tags the request with TAG in the shared
		// Volley queue.
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	/**
	 * Reads the total page count from count.tp. An empty result (tp 0 or a null "row") shows the
	 * empty state and returns before pageIndex or records change.
	 */
	private void parseResponse(String response, int pn) {
		ResponseResult result = new ResponseResult(response);
		if (result.isReqCodeSuccess()) {
			JSONObject jsonObj = result.getJsonObj();
			pageSum = jsonObj.optJSONObject("count").optInt("tp");
			if (pageSum == 0 || jsonObj.isNull("row")) {
				loadingLayout.setEmptyText("查询无记录").setStatus(LoadingLayout.Empty);
				return;
			}
			// Page 1 or lower replaces the list, and higher pages append to it. For example, pn=2
			// adds up to 10 rows after the first 10.
			pageIndex = pn;
			if (pageIndex <= 1) {
				records.clear();
			}
			records.addAll(RecFollowBean.getList(jsonObj.opt("row")));
			adapter.refresh(records);
			isLoaded = true;
			loadingLayout.setStatus(LoadingLayout.Success);
		} else if (result.isReqCodeNoLogin()) {
			Intent intent = new Intent(getActivity(), UserLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			if (!isLoaded) {
				loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
			}
		} else {
			loadingLayout.setErrorText(result.getDesc()).setStatus(
					2);
		}
	}

	/**
	 * Keeps its own copy of the rows and caches their count, so getCount matches that copy until
	 * the next refresh call.
	 */
	class RecordAdapter extends BaseAdapter {

		List<RecFollowBean> records;
		int size;

		public RecordAdapter(List<RecFollowBean> list) {
			refresh(list);
		}

		/**
		 * Clears and refills the adapter's list from the given list, then notifies the ListView.
		 */
		public void refresh(List<RecFollowBean> list) {
			if (records == null) {
				records = new ArrayList<RecFollowBean>();
			}
			records.clear();
			records.addAll(list);
			size = records.size();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int pos) {
			return records.get(pos);
		}

		@Override
		public long getItemId(int id) {
			// The position itself serves as the row id.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates a row and caches its child views in a ViewHolder only when there is no
			// recycled view to reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_share_bet, null, false);
				viewHolder.gid = (TextView) convertView.findViewById(R.id.gid);
				viewHolder.pid = (TextView) convertView.findViewById(R.id.pid);
				viewHolder.date = (TextView) convertView.findViewById(R.id.date);
				viewHolder.money = (TextView) convertView.findViewById(R.id.money);
				viewHolder.root = (LinearLayout) convertView.findViewById(R.id.item_share);
				viewHolder.award = (TextView) convertView.findViewById(R.id.award);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final  RecFollowBean bean = records.get(position);
			// The click listener is re-attached on every bind, so a recycled row opens the bean it
			// currently shows, not the one it was first built for.
			viewHolder.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),RecProjectActivity.class);
					intent.putExtra("game_id",bean.getGameid());
					intent.putExtra("hid",bean.getPlanid());
					startActivity(intent);
				}
			});
		  	LogUtils.d("bet","bean.toString"+bean.toString());
			viewHolder.gid.setText(GameConfig.getGameName(bean.getGameid()));
			viewHolder.money.setText(bean.getMoney()+"元");
			// Shows only the first 10 characters of adddate; a shorter string throws here.
			viewHolder.date.setText(bean.getAdddate().substring(0,10));
			viewHolder.pid.setText(bean.getPlanid());
			// Bonus "0" with award "0" gives one black label, bonus "0" with any other award gives
			// another black label, and any other bonus shows the amount in red with a currency
			// suffix.
			if (bean.getBonus().equals("0")){
				if (bean.getAward().equals("0")){
					viewHolder.award.setText("未开奖");
					viewHolder.award.setTextColor(Color.BLACK);
				}else{
					viewHolder.award.setText("未中奖");
					viewHolder.award.setTextColor(Color.BLACK);
				}
			}else{
				viewHolder.award.setText("奖金"+bean.getBonus()+"元");
				viewHolder.award.setTextColor(Color.RED);
			}

			return convertView;
		}

		class ViewHolder {
			TextView gid;
			TextView pid;
			TextView date;
			TextView money;
			LinearLayout root;
			TextView award;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			showProgressDialog("数据获取中...");
			loadData(1, gameId, startDate, endDate);
			break;

		case R.id.tv_game_type:
			gamePv.show();
			break;
		case R.id.tv_start_date:
			startDatePv.show();
			break;
		case R.id.tv_end_date:
			endDatePv.show();
			break;
		default:
			break;
		}
	}
}
