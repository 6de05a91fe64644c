/*
 * Shows a paged list of account records from the last 90 days, filtered by a record type picked
 * from a popup grid under the title. Record loading goes through httpGetAccountRecord, which posts
 * a Volley request; its success callback hands the reply to parseResponse, which fills the shared
 * records list, updates pageIndex and pageSum, and sets the LoadingLayout state. Three things
 * start a fetch of page 1: pull-down, reload and type selection; pull-up requests the next page.
 * position selects the type, and isLoaded decides whether failures replace the screen or only show
 * a toast.
 */
package com.prirara.activity.record;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.PopupAdapter;
import com.prirara.adapter.record.AccountRecordAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.CashRecord;
import com.prirara.bean.TitleTypeBean;
import com.prirara.bridge.ItemListener;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.date.DateUtil;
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

/**
 * 用户中心-账户明细
 * 
 *
 */
public class AccountRecordActivity extends BaseNActivity implements View.OnClickListener,ItemListener{

	/**
	 * Also used as the Volley queue tag for every request sent here.
	 */
	private static final String TAG = "AccountRecordActivity";
	private ImageView backImg , expandImg;
	private TextView titleTv;
	private LoadingLayout loadingLayout;
	private PullToRefreshListView refreshLv;
	
	/**
	 * The same list instance is handed to the adapter: page 1 replaces its contents and later
	 * pages are appended.
	 */
	private List<CashRecord> records ;
	private AccountRecordAdapter adapter;
	
	/**当前数据页*/
	private int pageIndex = 0;
	/**总数据页*/
	private int pageSum = 0;
	/**
	 * Index into TitleTypeBeans for the selected type; responses are checked against it so that
	 * replies for an earlier type are dropped.
	 */
	private int position = 0;
	/**
	 * Set once a page has been shown; while false, failures replace the whole screen with an error
	 * state instead of a toast.
	 */
	private boolean isLoaded = false;
	private List<TitleTypeBean> TitleTypeBeans;
	private PopupWindow popupWindow ;
	
	@Override
	protected boolean onRestoreState(Bundle paramSavedState) {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_account_detail);
	}

	@Override
	protected void findViews() {
		backImg = (ImageView) findViewById(R.id.header_back);
		titleTv = (TextView) findViewById(R.id.header_category);
		expandImg = (ImageView)findViewById(R.id.rili);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
	}

	@Override
	protected void initialization() {
		
		// The default of 0 selects the first entry, whose type is empty; a value outside the title
		// list makes get throw.
		position = getIntent().getIntExtra("position", 0);
		records = new ArrayList<CashRecord>();
		// Must be built before the title text and the popup, since both index into this list.
		TitleTypeBeans = getTitles();
		backImg.setVisibility(View.VISIBLE);
		titleTv.setText(TitleTypeBeans.get(position).getName());
		adapter = new AccountRecordAdapter(this,records);
		refreshLv.setAdapter(adapter);
		initPopupWindow();
		// The list stays hidden behind the loading state until the first response is parsed.
		loadingLayout.setStatus(LoadingLayout.Loading);
		
	}

	@Override
	protected void bindEvent() {
		backImg.setOnClickListener(this);
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Reloads from page 1 after a one second delay.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						httpGetAccountRecord(1);
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// Example: with pageIndex 3 and pageSum 3 no request is sent; completing the
				// refresh through a posted Runnable runs it after this callback returns.
				if (pageIndex >= pageSum) {
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							refreshLv.onRefreshComplete();
							showShortToast(R.string.usercenter_hasgonelast);
						}
					});

				} else {
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// Example: after page 2 has loaded this requests page 3.
							httpGetAccountRecord(pageIndex +1 );
						}
					}, 1000);
				}
				
			}

		});
		loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
			
			@Override
			public void onReload(View v) {
				loadingLayout.setStatus(LoadingLayout.Loading);
				httpGetAccountRecord(1);
			}
		});
	}

	@Override
	protected void doMoreInOnCreate() {
		httpGetAccountRecord(1);
	}
	
	/**请求账户明细*/
	private void httpGetAccountRecord(final int pn){
		
		String url = ProtocolConfig.getCashRecordPath();
		String endDay =  DateUtil.getCurrentDate();
		String startDay = DateUtil.getDate(new Date(), Calendar.DATE, -90);

		// Captured at send time; if the user switches type before the reply arrives, the reply no
		// longer matches position and is ignored.
		final int reqPosition = position;
		String play = TitleTypeBeans.get(position).getType();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stime", startDay);
		params.put("etime", endDay);
		// The first entry has an empty type, so it sends no tid and gets records of every type.
		if (StringUtil.isNotEmpty(play)) {
			params.put("tid", play);
		}
		params.put("tp", "0");
		params.put("tr", "0");
		params.put("pn", String.valueOf(pn));
		params.put("ps", "10");
		LogUtils.d(TAG, "Http请求链接:" + url);
		VolleyRequest request = new VolleyRequest(Method.POST, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "Http请求成功:" + response);
				if (reqPosition != position) {
					return;
				}
				try {
					// Parse failures, such as a reply lacking a count object, which makes
					// optJSONObject return null, land in the catch below.
					parseResponse(response, pn);
				} catch (Exception e) {
					e.printStackTrace();
					if (isLoaded) {
						showShortToast("加载数据发生错误");
					} else {
						loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
					}
				}
				// Stops the pull indicator after both a parse and a parse error.
				refreshLv.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (isLoaded) {
					showShortToast(VolleyErrorHelper.getMessage(error));
				} else {
					showShortToast(VolleyErrorHelper.getMessage(error));
					loadingLayout.setStatus(LoadingLayout.No_Network);
				}
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
				refreshLv.onRefreshComplete();
			}
		});
		// Sends the stored app token as the request cookie.
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(this).addToQueue(request, TAG);
	}
	
	/**解析明细数据*/
	private void parseResponse(String response, int pn) {
		
		ResponseResult result = new ResponseResult(response);
		if (result.isReqCodeSuccess()) {
			JSONObject json = result.getJsonObj();
			// Total page count, read from the tp field of the count object.
			pageSum = json.optJSONObject("count").optInt("tp");
			// An empty page 1 clears the list and shows the empty state; an empty later page keeps
			// the records already shown and only shows a toast.
			if (pageSum == 0 || json.isNull("row")) {
				if (pn <= 1) {
					records.clear();
					adapter.refresh(records);
					loadingLayout.setEmptyText("查询无记录").setStatus(LoadingLayout.Empty);
				} else {
					showShortToast(R.string.usercenter_hasgonelast);
				}
			} else {
				// pageIndex advances only when a page brings rows, so a failed pull-up retries the
				// same next page.
				pageIndex = pn;
				// Page 1, for example from pull-down or a type switch, replaces the list instead
				// of appending to it.
				if (pageIndex <= 1) {
					records.clear();
				}
				records.addAll(CashRecord.getList(json.opt("row")));
				adapter.refresh(records);
				isLoaded = true;
				loadingLayout.setStatus(LoadingLayout.Success);
			}
		} else if (result.isReqCodeNoLogin()){
			// On a not-logged-in code the login screen is opened; the error state is shown only if
			// nothing was loaded before.
			Intent intent =new Intent(this, UserLogin.class) ;
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			if (!isLoaded) {
				loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
			}
		} else if (isLoaded) {
			showShortToast(result.getDesc());
		}else {
			loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
		}
	}
	
	/**
	 * Entry order matters: position indexes this list, and the popup grid shows the names in the
	 * same order.
	 */
	private List<TitleTypeBean> getTitles(){
		List<TitleTypeBean> list = new ArrayList<TitleTypeBean>();
		list.add(new TitleTypeBean("账户明细", ""));
		list.add(new TitleTypeBean("充值明细", "200"));
		list.add(new TitleTypeBean("提款明细", "104"));
		list.add(new TitleTypeBean("自购明细", "100"));
		list.add(new TitleTypeBean("认购明细", "101"));
		list.add(new TitleTypeBean("追号明细", "102"));
		list.add(new TitleTypeBean("自购中奖", "201"));
		list.add(new TitleTypeBean("认购中奖", "202"));
		list.add(new TitleTypeBean("追号中奖", "204"));
		list.add(new TitleTypeBean("红包消费", "98"));
		list.add(new TitleTypeBean("购买推荐", "112"));
		return list;
	}
	
	/**弹出框*/
    private void initPopupWindow() {
    	
    	List<String> tlist = new ArrayList<String>();
    	for (TitleTypeBean titleType : TitleTypeBeans) {
    		tlist.add(titleType.getName());
		}
    	
    	// The title only becomes clickable when the popup is built, so with a single entry tapping
    	// it does nothing.
    	if (tlist.size() > 1) {
    		LayoutInflater inflater = LayoutInflater.from(this);
    		View view = inflater.inflate(R.layout.grid, null);
    		GridView grid = (GridView) view.findViewById(R.id.gridview);
    		grid.setNumColumns(3);

        	PopupAdapter adapter = new PopupAdapter(this,inflater,tlist,position);

    		grid.setAdapter(adapter);

    		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
    		// A background drawable lets a touch outside the popup dismiss it on older Android
    		// versions.
    		popupWindow.setBackgroundDrawable(new ColorDrawable());
    		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Every dismissal, by tap or by item choice, resets the title to the current
					// type and flips the arrow back down.
					titleTv.setText(TitleTypeBeans.get(position).getName());
					expandImg.setImageResource(R.drawable.menu_down);
				}
			});
			titleTv.setOnClickListener(this);
		}
		
	}
    
    @Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.header_back: // 返回
			finish();
			break;
		case R.id.header_category:
				
				// popupWindow stays null when initPopupWindow built no popup.
				if (popupWindow != null) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						popupWindow.showAsDropDown(titleTv);
						expandImg.setImageResource(R.drawable.menu_up);
					}
				}
			break;
		}
	}

	@Override
	public void onItemOnClick(int pos) {
		
		// Switching type resets isLoaded so that a failure fills the screen again, then reloads
		// from page 1; dismissing the popup updates the title through its dismiss listener.
		loadingLayout.setStatus(LoadingLayout.Loading);
		position = pos;
		isLoaded = false;
		httpGetAccountRecord(1);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
}
