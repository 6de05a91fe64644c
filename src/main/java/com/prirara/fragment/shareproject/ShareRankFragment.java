/*
 * Shows a ranking of at most 20 users for a day, week or month period. The radio group picks the
 * period, and for week and month a spinner picks one of the recent periods. Each choice sets the
 * shared type field, requests the rank URL for that type and date range, and feeds the rows to the
 * inner adapter. The adapter reads the same type field to label each row's amounts.
 */
package com.prirara.fragment.shareproject;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.shareproject.RecUserActivity;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.RecRankBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 晒单排行榜
 *
 */
public class ShareRankFragment extends BaseNFragment {

	private static final String TAG = "ShareRankFragment";

	private RadioGroup radioGroup;
	private LinearLayout spinnerLl;
	private Spinner timeSpinner;
	private ArrayAdapter<String> timeAdapter;
	private LoadingLayout loadingLayout;
	private ListView rankLv;
	private FloatingActionButton upBtn;
	private RecordAdapter adapter;

	/**
	 * Written by the day branch and by setWeekSpinner (1) and setMonthSpinner (2); reload and the
	 * row titles both read it.
	 */
	private int type=0;//0日 1周 2月

	@Override
	protected int setLayout() {
		return R.layout.fragment_rank;
	}

	@Override
	protected void findViews(View view) {
		this.radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
		this.spinnerLl = (LinearLayout) view.findViewById(R.id.ll_spinner);
		this.timeSpinner = (Spinner) view.findViewById(R.id.spinner_time);
		this.loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		this.rankLv = (ListView) view.findViewById(R.id.lv_rank);
		this.upBtn = (FloatingActionButton) view.findViewById(R.id.btn_up);
	}

	@Override
	protected void initialization() {
		adapter = new RecordAdapter(getActivity(),new ArrayList<RecRankBean>());
		rankLv.setFocusable(false);
		rankLv.setAdapter(adapter);
	}

	@Override
	protected void bindEvent() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// The day view asks for a range that starts and ends on yesterday and hides the
				// period spinner.
				switch (i){
                    case R.id.radio_day:
						loadingLayout.setStatus(LoadingLayout.Loading);
						type=0;
						spinnerLl.setVisibility(View.GONE);
                        loadRankData(type, DateUtil.getYesterday() + "-" + DateUtil.getYesterday());
						rankLv.smoothScrollToPosition(0);
						break;
					case R.id.radio_week:
						// setWeekSpinner must run before loadRankData because it is what sets type
						// to 1; otherwise the previous type would be sent.
						setWeekSpinner();
						loadingLayout.setStatus(LoadingLayout.Loading);
						loadRankData(type, DateUtil.getRecently5Week().get(0).replace("至", "-"));
						rankLv.smoothScrollToPosition(0);
						break;
					case R.id.radio_month:
						setMonthSpinner();
						loadingLayout.setStatus(LoadingLayout.Loading);
						loadRankData(type, DateUtil.getRecently3Month().get(0).replace("至", "-"));
						rankLv.smoothScrollToPosition(0);
						break;
					default:
						break;
				}
			}
		});

		loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
			@Override
			public void onReload(View v) {
				// Reload repeats the setup for the current type, always asking for yesterday, the
				// first recent week or the first recent month, whatever the spinner showed.
				switch (type) {
					case 0:
						loadingLayout.setStatus(LoadingLayout.Loading);
						spinnerLl.setVisibility(View.GONE);
						loadRankData(type, DateUtil.getYesterday() + "-" + DateUtil.getYesterday());
						break;
					case 1:
						setWeekSpinner();
						loadingLayout.setStatus(LoadingLayout.Loading);
						loadRankData(type, DateUtil.getRecently5Week().get(0).replace("至", "-"));
						break;
					case 2:
						setMonthSpinner();
						loadingLayout.setStatus(LoadingLayout.Loading);
						loadRankData(type, DateUtil.getRecently3Month().get(0).replace("至", "-"));
						break;
					default:
						break;
				}
			}
		});
		// The floating button only scrolls the list back to the first row.
		upBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rankLv.smoothScrollToPosition(0);
			}
		});
	}
	
	@Override
	protected void onCreateView() {
		//默认查询昨日排行榜
		radioGroup.check(R.id.radio_day);
	}

	/**
	 * 加载排行榜数据
	 */
	private void loadRankData(int type,String date) {
		// The period type and date range go into the URL of a parameterless GET.
		String url = ProtocolConfig.getRecRankPath(type,date);
		LogUtils.i(TAG, "Http请求链接:" + url);
		VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				fastDismissProgressDialog();
				LogUtils.d(TAG, "Http请求成功:" + response);
				ResponseResult response_result = new ResponseResult(response);
				try {
					// A failed result code shows the empty "no data" state rather than the error
					// state.
					if (response_result.isReqSuccess()) {
						// A non-object rows value or a missing field throws here and falls to the
						// catch, which shows the error state.
						JSONObject rows = (JSONObject) response_result.getRows();
						List<RecRankBean> recordList = RecRankBean.getList(rows.opt("row"));
						// An empty result shows the empty state and does not clear the adapter, so
						// the previous rows remain behind it.
						if (recordList.size() == 0) {
							loadingLayout.setEmptyText("当前还没有排名").setStatus(LoadingLayout.Empty);
						} else {
							loadingLayout.setStatus(LoadingLayout.Success);
							adapter.setData(recordList);
						}
					} else {
						loadingLayout.setEmptyText("暂无数据").setStatus(LoadingLayout.Empty);
					}

				} catch (Exception e) {
					e.printStackTrace();
					loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures always switch the view to No_Network with the Volley error
				// message, even if rows were shown.
				loadingLayout.setNoNetworkText(VolleyErrorHelper.getMessage(error)).setStatus(LoadingLayout.No_Network);
			}
		});
		//HTTPS访问时添加Cookie
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	/**
	 * 加载周的spinner数据
	 */
	private void setWeekSpinner(){
		type=1;
		spinnerLl.setVisibility(View.VISIBLE);
		List<String> weekList= new ArrayList<>();
		for (String weekStr: DateUtil.getRecently5Week()) {
			// Each label joins characters 5 to 9 of the period string with the text from index 16
			// onward, with hyphens turned into dots.
			String week= weekStr.substring(5, 10).replace("-", ".")+"-"+weekStr.substring(16).replace("-", ".");
			weekList.add(week);
		}
		timeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, weekList);
		timeAdapter.setDropDownViewResource(R.layout.myspinner_dropdown);
		timeSpinner.setAdapter(timeAdapter);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// The spinner position indexes the same week list the labels were built from, so
				// label i requests period i.
				loadRankData(type, DateUtil.getRecently5Week().get(position).replace("至", "-"));
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}
	/**
	 * 加载月的spinner数据
	 */
	private void setMonthSpinner(){
		type=2;
		spinnerLl.setVisibility(View.VISIBLE);
		List<String> monthList= new ArrayList<>();
		for (String monthStr: DateUtil.getRecently3Month()) {
			// The month label is the first seven characters with hyphens turned into dots.
			String month= monthStr.substring(0,7).replace("-",".");
			monthList.add(month);
		}
		timeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, monthList);
		timeAdapter.setDropDownViewResource(R.layout.myspinner_dropdown);
		timeSpinner.setAdapter(timeAdapter);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// As with weeks, the selected position picks the matching month from a fresh call
				// to the same list.
				loadRankData(type, DateUtil.getRecently3Month().get(position).replace("至", "-"));
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	/**
	 * Binds each rank row and reads the outer type field at bind time, so the labels follow the
	 * period currently selected.
	 */
	class RecordAdapter extends CommonAdapter<RecRankBean>{

		public RecordAdapter(Context context, List<RecRankBean> data) {
			super(context, data);
		}

		@Override
		public int setItemLayout(int type) {
			return R.layout.listitem_rank;
		}

		/**
		 * Example: with 35 rows only 20 are listed; with 5 rows all 5 are.
		 */
		@Override
		public int getCount() {
			//只显示20条记录
			return Math.min(20, super.getCount());
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, since rows are identified only by rank.
			return position;
		}

		@Override
		public void inflateContent(ViewHolder holder, int position, final RecRankBean bean) {
			ImageView triangleImg = (ImageView) holder.getView(R.id.triangle_view);
			// The first three ranks get their own marker images; every later rank shares one.
			if(position==0){
				triangleImg.setImageResource(R.drawable.paiming_1);
			} else if(position==1){
				triangleImg.setImageResource(R.drawable.paiming_2);
			} else if(position==2){
				triangleImg.setImageResource(R.drawable.paiming_3);
			} else {
				triangleImg.setImageResource(R.drawable.paiming_more);
			}

			ImageView userImg = (ImageView) holder.getView(R.id.img_user);
			System.out.println("");
			Picasso.with(getActivity()).load(ProtocolConfig.getHeadImgUrl(bean.getUserid(), ProtocolConfig.TYPE_100))
					.placeholder(R.drawable.ic_user)
					.error(R.drawable.default_user)
					.into(userImg);
			// The rank number shown is 1-based, so position 0 displays "1".
			holder.setTextByString(R.id.tv_index, (position + 1) + "");
			holder.setTextByString(R.id.tv_user_name, bean.getCnickid());
			holder.setTextByString(R.id.tv_copy_money_title, getTypeName(type) + "复制金额");
			holder.setTextByString(R.id.tv_copy_money, "\u00A5 " + bean.getIviews());
			holder.setTextByString(R.id.tv_bonus_title, getTypeName(type) + "中奖金额");
			holder.setTextByString(R.id.tv_bonus, "\u00A5 " + bean.getIbonus());
			holder.setTextByString(R.id.tv_commission_title, getTypeName(type) + "奖金提成");
			// An empty commission value is shown as a dash placeholder instead of an amount.
			if(StringUtil.isNotEmpty(bean.getIowins())){
				holder.setTextByString(R.id.tv_commission, "\u00A5 " + bean.getIowins());
			}else{
				holder.setTextByString(R.id.tv_commission, "\u00A5 --");
			}
			holder.setTextByString(R.id.tv_copy_times_title, getTypeName(type) + "复制次数");
			holder.setTextByString(R.id.tv_copy_times, bean.getItnums());
			// Tapping a row opens RecUserActivity with that row's user id in the "user_id" extra.
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(getActivity(),RecUserActivity.class);
					intent.putExtra("user_id",bean.getUserid());
					startActivity(intent);
				}
			});
		}

		/**
		 * Maps 0, 1 and 2 to the day, week and month prefix; any other value gives an empty
		 * prefix.
		 */
		private String getTypeName(int type){
			String typeName="";
			switch (type) {
				case 0:
					typeName = "日";
					break;
				case 1:
					typeName = "周";
					break;
				case 2:
					typeName = "月";
					break;
				default:
					break;
			}
			return typeName;
		}
	}
}
