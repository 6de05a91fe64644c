/*
 * Shows the signed-in user's follow records as a paged, pull-to-refresh list, filtered by a game
 * id and a start and end date. The filter views set the fields gameId, startDate and endDate, and
 * every load sends all three to the server, always naming the page to fetch. On success,
 * parseResponse saves the page number and total page count that the pull-up handler compares. It
 * also merges rows into records, which RecordAdapter copies and draws. Errors go to the
 * LoadingLayout before the first successful load, and to toasts afterwards.
 */
package com.prirara.fragment.shareproject;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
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
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.DisplayUtil;
import com.prirara.util.date.DateUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.StringUtil;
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

public class MyFollowFragment extends BaseNFragment implements View.OnClickListener{
	private PullToRefreshListView refreshLv;
	private LoadingLayout loadingLayout;
	private RecordAdapter adapter;
	private Handler handler;
	/**
	 * pageIndex is the last page loaded with data, and pageSum is the total page count from the
	 * last successful reply. Pull-up compares the two to decide whether another page exists.
	 */
	private int pageIndex=0;
	private int pageSum = 0;
	/**
	 * Becomes true after the first non-empty page. From then on, load errors are shown as toasts
	 * rather than by replacing the list with the error layout.
	 */
	private boolean isLoaded=false;
	/**
	 * Holds every row loaded across pages. The adapter keeps its own copy, so changes here appear
	 * only after adapter.refresh.
	 */
	private List<RecFollowBean> records = new ArrayList<RecFollowBean>();
	private final static String TAG="MyFollowFragment";
	private OptionsPickerView gamePv;
	private TextView gameIdTv;
	private TextView startDateTv;
	private TextView endDateTv;
	private Button searchBtn;
	private TimePickerView startDatePv;
	private TimePickerView endDatePv;
	/**
	 * These are the current filter values. Each load reads them when its runnable runs, so a
	 * picker change made before a delayed load still takes effect.
	 */
	private String gameId;
	private String startDate;
	private String endDate;
	
	/**
	 * The Handler is created in the constructor. The pull-to-refresh callbacks use it to post
	 * loads and the end-of-list message.
	 */
	public MyFollowFragment(){
		handler = new Handler();
	}
	
	@Override
	protected int setLayout() {
		return R.layout.fragment_rec_follow;
	}
	
	@Override
	protected void findViews(View view) {
		gameIdTv=(TextView)view.findViewById(R.id.tv_game_type);
		startDateTv=(TextView)view.findViewById(R.id.tv_start_date);
		endDateTv=(TextView)view.findViewById(R.id.tv_end_date);
		searchBtn=(Button)view.findViewById(R.id.btn_search);
		loadingLayout = (LoadingLayout)view.findViewById(R.id.loading_layout);
		refreshLv = (PullToRefreshListView)view.findViewById(R.id.lv_refresh);
	}

	@Override
	protected void initialization() {
		// An empty id matches the only id listed for the first picker category, so the first
		// request is not narrowed by game.
		gameId="";
		endDate=DateUtil.getCurrentDate();
		// By default the date range covers the last three months up to today. The pickers below
		// start from the same two dates.
		startDate=DateUtil.getDate(new Date(), Calendar.MONTH,-3);
		adapter = new RecordAdapter(records);
		refreshLv.setAdapter(adapter);
		startDateTv.setText(startDate);
		endDateTv.setText(endDate);
		initGamePickView();
		initTimePickView();
	}

	@Override
	protected void bindEvent() {
		refreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The reload waits one second and always asks for page 1, which makes
				// parseResponse clear the old rows.
				handler.postDelayed(new Runnable() {
					public void run() {
						loadData(1,gameId,startDate,endDate);
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With pageSum 3 and pageIndex 3 there is no next page, so only the spinner is
				// stopped and a message is shown. With pageIndex 1, page 2 is loaded after a
				// one-second delay.
				if (pageIndex >= pageSum) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// onRefreshComplete has to run even though nothing is loaded, or the
							// pull-up indicator would keep spinning.
							refreshLv.onRefreshComplete();
							showShortToast(R.string.usercenter_hasgonelast);
						}
					});
				} else {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadData(pageIndex + 1,gameId,startDate,endDate);
						}
					}, 1000);
					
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
		loadData(1,gameId,startDate,endDate);
	}
	
	/**
	 * Builds a two-level picker in which gameTypeList holds the labels and gameIdList holds the
	 * ids at the same indexes. For example, category 1 with option 2 shows the label "猜比分" and
	 * sets gameId to "91". The two lists must stay the same shape, or the selection would go out
	 * of range or pick the wrong id.
	 */
	private void initGamePickView(){
		final ArrayList<String> list = new ArrayList<String>();
		list.add("全部彩种");
		list.add("竞彩足球");
		list.add("竞彩篮球");
		final ArrayList<ArrayList<String>> gameTypeList = new ArrayList<ArrayList<String>>();
		ArrayList<String> list_item_1=new ArrayList<String>();
		list_item_1.add("全部彩种");
		ArrayList<String> list_item_2=new ArrayList<String>();
		list_item_2.add("混合");
		list_item_2.add("胜平负");
		list_item_2.add("猜比分");
		list_item_2.add("进球数");
		list_item_2.add("让球胜平负");
		list_item_2.add("半全场");
		ArrayList<String> list_item_3=new ArrayList<String>();
		list_item_3.add("混合");
		list_item_3.add("胜负");
		list_item_3.add("让分胜负");
		list_item_3.add("大小分");
		list_item_3.add("胜分差");
		gameTypeList.add(list_item_1);
		gameTypeList.add(list_item_2);
		gameTypeList.add(list_item_3);
		
		final ArrayList<ArrayList<String>> gameIdList = new ArrayList<ArrayList<String>>();
		ArrayList<String> list_game_item_1=new ArrayList<String>();
		list_game_item_1.add("");
		ArrayList<String> list_game_item_2=new ArrayList<String>();
		list_game_item_2.add("70");
		list_game_item_2.add("90");
		list_game_item_2.add("91");
		list_game_item_2.add("93");
		list_game_item_2.add("72");
		list_game_item_2.add("92");
		ArrayList<String> list_game_item_3=new ArrayList<String>();
		list_game_item_3.add("71");
		list_game_item_3.add("94");
		list_game_item_3.add("95");
		list_game_item_3.add("97");
		list_game_item_3.add("96");
		gameIdList.add(list_game_item_1);
		gameIdList.add(list_game_item_2);
		gameIdList.add(list_game_item_3);
		
		//条件选择器 
		gamePv = new OptionsPickerView<String>(getActivity());
		// The labels are linked so that each category shows its own sub-list. Only two levels are
		// supplied, so the third option index is never used.
		gamePv.setPicker(list,gameTypeList,true);
 		gamePv.setTitle("选择彩种");
		gamePv.setCyclic(false, false, true);
		gamePv.setCancelable(true);
		gamePv.setSelectOptions(0, 0);
		gamePv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				gameIdTv.setText(gameTypeList.get(options1).get(option2));
				// The new game id starts a fresh search from page 1, with the progress dialog
				// shown until the reply or error arrives.
				gameId=gameIdList.get(options1).get(option2);
				showProgressDialog("数据获取中...");
				loadData(1,gameId,startDate,endDate);
			}
		});
	}
	
	/**
	 * The date pickers only update the stored dates and their labels. No request is sent until the
	 * search button is pressed.
	 */
	private void initTimePickView(){
		// 时间选择器
		Calendar calendar = Calendar.getInstance();
  		startDatePv = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
		// 年限范围
	    startDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
		startDatePv.setTime(DateUtil.get3MonthAgo());
		// 循环滚动
		startDatePv.setCyclic(false);
		// 可以点击外部取消
		startDatePv.setCancelable(true);
		startDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// A start date is accepted only if it lies before the current moment. Otherwise a
				// toast is shown and startDate stays as it was.
				if(date.getTime()<(new Date().getTime())){
					startDate=DateUtil.getDate(date,5,0);
					startDateTv.setText(startDate);
				}else{
					Toast.makeText(getActivity(), "选定日期不能晚于当前日期!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		endDatePv = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
		// 年限范围
	    endDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
		// 当前时间
		endDatePv.setTime(new Date());
		// 循环滚动
		endDatePv.setCyclic(false);
		// 可以点击外部取消
		endDatePv.setCancelable(true);
		endDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The chosen end date is compared with startDate, parsed as yyyy-MM-dd, and with
				// the current time. It is stored only when it falls between the two.
				if(date.getTime()<(DateUtil.getDate(startDate,"yyyy-MM-dd").getTime())){
					Toast.makeText(getActivity(), "截止日期不能晚于起始日期!", Toast.LENGTH_SHORT).show();
				}else if(date.getTime()>(new Date().getTime())){
					Toast.makeText(getActivity(), "选定日期不能晚于当前日期!", Toast.LENGTH_SHORT).show();
				}else{
					endDate=DateUtil.getDate(date,5,0);
					endDateTv.setText(endDate);
				}
			}
		});
	}

	/**
	 * Sends one POST for page pn, 10 rows per page, with the filter dates as stime and etime. Both
	 * the success and error listeners dismiss the progress dialog and end the pull-to-refresh, so
	 * every request path finishes the UI.
	 */
	private void loadData(final int pn,String gameId,String startTime,String endTime){
		LogUtils.i(TAG, "pageIndex -- > " + pn);
		String url = ProtocolConfig.getMyFollowPath();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gid", gameId);
		params.put("stime",startTime);
		params.put("etime",endTime);
		params.put("iswin", "0");
		params.put("pn", String.valueOf(pn));
		params.put("ps", "10");
		LogUtils.d(TAG, "Http请求链接:" + url);
		VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "Http请求成功:" + response);
				// The dialog is dismissed before parsing, so a parse exception cannot leave it on
				// screen.
				fastDismissProgressDialog();
				try {
					parseResponse(response, pn);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception thrown while parsing, including a missing count object, ends
					// up here.
					if (isLoaded) {
						showShortToast("加载数据发生错误");
					} else {
						loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
					}
				}
				// This runs after both the parse and its catch, so the refresh indicator stops
				// whether or not parsing succeeded.
				refreshLv.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				fastDismissProgressDialog();
				if (isLoaded) {
					showShortToast(VolleyErrorHelper.getMessage(error));
				} else {
					showShortToast(VolleyErrorHelper.getMessage(error));
					// Before the first load, a network error swaps the list for the no-network
					// layout as well as showing the toast.
					loadingLayout.setStatus(LoadingLayout.No_Network);
				}
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
				refreshLv.onRefreshComplete();
			}
		});
		// The stored app token is sent as the request cookie. The request is queued under TAG.
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	/**
	 * Updates paging state and records from one reply. pageIndex moves only when a page arrives
	 * with rows, so a failed or empty page-2 request leaves the next pull-up asking for page 2
	 * again.
	 */
	private void parseResponse(String response, int pn) {
		ResponseResult result = new ResponseResult(response);
		if (result.isReqCodeSuccess()) {
			JSONObject json = result.getJsonObj();
			pageSum = json.optJSONObject("count").optInt("tp");
			// A total of zero or a null row value shows the empty layout and leaves records and
			// the adapter as they were.
			if (pageSum != 0 && !json.isNull("row")) {
				pageIndex = pn;
				// Page 1, such as a search, a new filter or a pull-down, replaces the old rows.
				// Later pages are appended.
				if (pageIndex <= 1) {
					records.clear();
				}
				records.addAll(RecFollowBean.getList(json.opt("row")));
				adapter.refresh(records);
				
				isLoaded = true;
				loadingLayout.setStatus(LoadingLayout.Success);
			} else {
				loadingLayout.setEmptyText("查询无记录").setStatus(LoadingLayout.Empty);
			}
		} else if (result.isReqCodeNoLogin()) {
			// A not-logged-in reply opens the login screen in a new task. The error layout is set
			// only if nothing has been shown yet.
			Intent intent = new Intent(getActivity(), UserLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			if (!isLoaded) {
				loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
			}
		} else {
			loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_game_type:
				gamePv.show();
				break;
			case R.id.tv_start_date:
				startDatePv.show();
				break;
			case R.id.tv_end_date:
				endDatePv.show();
				break;
			// Search always restarts from page 1 with the current game id and dates.
			case R.id.btn_search:
				showProgressDialog("数据获取中...");
				loadData(1,gameId,startDate,endDate);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Draws each follow record as one row showing the date, the amounts and the profit rate.
	 * Tapping a row opens the record's project.
	 */
	class RecordAdapter extends BaseAdapter {
		List<RecFollowBean> records;
		int size;

		public RecordAdapter(List<RecFollowBean> records) {
			refresh(records);
		}

		/**
		 * Copies the given list rather than keeping it. This lets records be cleared and refilled
		 * outside the adapter without changing what the list shows until the next refresh.
		 */
		public void refresh(List<RecFollowBean> records) {
			if (this.records == null) {
				this.records = new ArrayList<RecFollowBean>();
			}
			this.records.clear();
			this.records.addAll(records);
			// getCount returns this cached size. It therefore changes only through refresh, never
			// through direct edits to the list.
			this.size = this.records.size();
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
			// The row position is used as the item id.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// New rows are inflated and their views cached in a ViewHolder tag. Recycled rows
			// reuse that holder, so every field must be set again below to clear old values.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.listitem_rec_mananger, null, false);
				viewHolder.contentLl=(LinearLayout) convertView.findViewById(R.id.ll_content);
				viewHolder.dayTv = (TextView)convertView.findViewById(R.id.tv_day);
				viewHolder.monthTv=(TextView)convertView.findViewById(R.id.tv_month);
				viewHolder.profitRateTv=(TextView)convertView.findViewById(R.id.tv_profit_rate);
				viewHolder.moneyTv=(TextView)convertView.findViewById(R.id.tv_money);
				viewHolder.saleTv=(TextView)convertView.findViewById(R.id.tv_sale);
				viewHolder.saleTitleTv=(TextView)convertView.findViewById(R.id.tv_sale_title);
				viewHolder.bonusTv=(TextView)convertView.findViewById(R.id.tv_bonus);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The sale views are hidden on every row, including recycled ones.
			viewHolder.saleTv.setVisibility(View.GONE);
			viewHolder.saleTitleTv.setVisibility(View.GONE);
			final RecFollowBean bean = records.get(position);
			
			// A date longer than 10 characters is read as yyyy-MM-dd, with characters 8–10 as the
			// day and 5–7 as the month. Shorter or empty values show "--".
			if(StringUtil.isNotEmpty(bean.getAwarddate()) && bean.getAwarddate().length()>10){
				viewHolder.dayTv.setText(bean.getAwarddate().substring(8, 10));
				viewHolder.monthTv.setText(bean.getAwarddate().substring(5, 7)+"月");
			}else{
				viewHolder.dayTv.setText("--");
				viewHolder.monthTv.setText("--");
			}
			viewHolder.moneyTv.setText("¥ "+bean.getMoney());
			viewHolder.bonusTv.setText("¥ "+bean.getBonus());
			
			viewHolder.contentLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The project screen receives the record's game id and plan id under the keys
					// game_id and hid.
					Intent intent=new Intent(getActivity(),RecProjectActivity.class);
					intent.putExtra("game_id", bean.getGameid());
					intent.putExtra("hid", bean.getPlanid());
					startActivity(intent);
				}
			});
			// The add date is applied after the award date, so it decides the day and month that
			// are finally shown.
			if(StringUtil.isNotEmpty(bean.getAdddate()) && bean.getAdddate().length()>10){
				viewHolder.dayTv.setText(bean.getAdddate().substring(8, 10));
				viewHolder.monthTv.setText(bean.getAdddate().substring(5, 7)+"月");
			}else{
				viewHolder.dayTv.setText("--");
				viewHolder.monthTv.setText("--");
			}
			
			// The profit rate is (bonus − money) / money × 100, so a bonus of 30 on money of 10
			// gives 200. If either value fails to parse, the rate stays at 0.
			double profitRate=0;
			try {
				profitRate=(Float.parseFloat(bean.getBonus())-Float.parseFloat(bean.getMoney()))/Float.parseFloat(bean.getMoney())*100;
			} catch (Exception e) {
			}
			String profitRateStr;
			if(profitRate==0){
				profitRateStr="0";
			}else{
				profitRateStr=MathUtil.keepTwoDecimal(profitRate);
			}
			// Only a positive rate is shown, in red as the formatted value with a percent sign.
			// Zero and negative rates both display a grey "0%".
			if(profitRate>0){
				viewHolder.profitRateTv.setText(Html.fromHtml(DisplayUtil.getRedString(profitRateStr+"%")));
			}else{
				viewHolder.profitRateTv.setText(Html.fromHtml(DisplayUtil.getGreyString("0%")));
			}
			return convertView;
		}

		/**
		 * Caches the row's child views so that recycled rows skip the findViewById lookups.
		 */
		class ViewHolder {
			TextView dayTv;
			TextView monthTv;
			TextView profitRateTv;
			TextView moneyTv;
			TextView saleTv;
			TextView saleTitleTv;
			TextView bonusTv;
			LinearLayout contentLl;
		}

	}
}
