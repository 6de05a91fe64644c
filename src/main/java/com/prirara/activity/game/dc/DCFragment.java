/*
 * Shows the win/lose match list for game "84". loadData asks for the sale periods, picks the first
 * one still open by server time and with a positive state, then loadMatch fetches that period's
 * matches. Both Volley requests copy the HTTP Date header into serverTime inside
 * parseNetworkResponse, which Volley runs before onResponse, so end times are compared against the
 * server clock. parseResponse drops ended matches, groups the rest into days in dayMatchs and
 * calls showView; getSFView draws each row, and the filter methods narrow rows by league name.
 */
package com.prirara.activity.game.dc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.prirara.base.AbstractMatchCode;
import com.prirara.base.MatchFragment;
import com.prirara.bean.DayMatch;
import com.prirara.bean.Match;
import com.prirara.bean.Period;
import com.prirara.code.DCMatchCode;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DCFragment extends MatchFragment {
	private static final String TAG = "DCFragment";
	Thread saleThread;

	@Override
	public List<String> getTitles() {
		List<String> titles = new ArrayList<String>();
		titles.add("单场胜负");
		return titles;
	}

	/**
	 * Index 0 of each array holds the views with the sf3 ids and index 1 those with the sf0 ids,
	 * in the same order that parseResponse adds sp3 and then sp0 to each Match.
	 */
	class BDChildHolder extends ChildHolder {
		TextView typeTextView;
		LinearLayout sfLayout[] = new LinearLayout[2];
		TextView itemSfTextView[] = new TextView[2];
		TextView sfTextView[] = new TextView[2];
	}

	/**
	 * Only game "84" gets a custom row; for any other id convertView is returned as passed in.
	 */
	@Override
	public View getBaseChildView(int gpos, int cpos, View convertView, Match match) {
		if("84".equals(gameId)){
			convertView = getSFView(gpos, cpos, convertView, match);
		}
		
		return convertView;
	}
	
	
	/**
	 * 胜负
	 */
	public View getSFView(int gpos, int cpos, View convertView, Match match){

		BDChildHolder rqspfHolder = null;
		// A new row is inflated and its holder stored as the tag only when there is no recycled
		// view; a recycled view reuses the holder from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.match_dcsf_item, null);
			rqspfHolder = (BDChildHolder) getViewHolder(gpos, cpos, new BDChildHolder(), convertView);
			rqspfHolder.typeTextView = (TextView) convertView.findViewById(R.id.match_type);
			rqspfHolder.sfLayout[0] = (LinearLayout) convertView.findViewById(R.id.relayout_sf3);
			rqspfHolder.sfLayout[1] = (LinearLayout) convertView.findViewById(R.id.relayout_sf0);

			rqspfHolder.itemSfTextView[0] = (TextView) convertView.findViewById(R.id.item_sf3);
			rqspfHolder.itemSfTextView[1] = (TextView) convertView.findViewById(R.id.item_sf0);
			rqspfHolder.sfTextView[0] = (TextView) convertView.findViewById(R.id.sf3);
			rqspfHolder.sfTextView[1] = (TextView) convertView.findViewById(R.id.sf0);
			
			convertView.setTag(rqspfHolder);

		} else {
			rqspfHolder = (BDChildHolder) convertView.getTag();
		}
		initHolder(gpos, cpos, rqspfHolder, match);
		// The close value sits in the middle slot: a positive number such as "1.5" is shown red, a
		// negative one such as "-1.5" blue, and an empty value or "0" shows "VS".
		if (StringUtil.isNotEmpty(match.getLose()) && !"0".equals(match.getLose())) {
			if(Double.parseDouble(match.getLose().trim()) > 0){
				rqspfHolder.matchVsNameTextView.setText(DisplayUtil.getRedSpanned(match.getLose()));
			}else{
				rqspfHolder.matchVsNameTextView.setText(DisplayUtil.getBlueSpanned(match.getLose()));
			}
		} else
			rqspfHolder.matchVsNameTextView.setText("VS");
		
		rqspfHolder.typeTextView.setText(match.getMatchtype());
		// Fills both outcome cells; i matches the holder array index and the Match's sp order.
		for (int i = 0; i < 2; i++) {
			initItemView(false, i, match, matchCode, rqspfHolder.sfLayout[i], rqspfHolder.itemSfTextView[i], rqspfHolder.sfTextView[i]);
		}
		return convertView;

	}
	@Override
	public void loadData() {
		loadSalePeriodData();
	}

	/**
	 * Stays false until the first successful parse; after that, load errors only toast so the list
	 * already on screen is kept.
	 */
	private boolean isLoaded = false;
	/**
	 * First step of a load: on success it ends in loadMatch for the chosen period; otherwise it
	 * stops the refresh spinner and sets an empty, error or no-network state.
	 */
	public void loadSalePeriodData() {
		String path = ProtocolConfig.getSalePeriodData(gameId);
		LogUtils.d(TAG, "http请求地址:" + path);
		VolleyRequest request = new VolleyRequest(Method.GET, path, null,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "Http请求成功:" + response);
				try {
					List<Period> plist = new ArrayList<Period>();
					JSONObject obj = new JSONObject(response);
					JSONObject data = obj.getJSONObject("period");
					// The "row" field may be a single object or an array, so both are turned into
					// one JSONArray.
					JSONArray arr = new JSONArray();
					Object object = data.get("row");
					if (object instanceof JSONObject)
						arr.put(object);
					else if (object instanceof JSONArray) {
						arr = (JSONArray) object;
					}


					SimpleDateFormat format = new SimpleDateFormat(
							"EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
					// serverTime is the RFC 1123 Date header saved in parseNetworkResponse; if the
					// header is missing, serverTime is null, the parse throws, and the catch shows
					// the parse-error state.
					Date sysTime = format.parse(serverTime);

					Calendar cal = Calendar.getInstance();
					for (int i = 0, len = arr.length(); i < len; i++) {
						JSONObject jsondata = arr.getJSONObject(i);

						String periodId = jsondata.getString("pid");
						String endTime = jsondata.getString("et");
						cal.setTime(DateUtil.getDate(endTime,
								"yyyy-MM-dd HH:mm:ss"));
						// Periods whose end time is already before server time are skipped, so a
						// period ending at 10:00 is dropped when the server clock reads 10:05.
						if (sysTime.after(cal.getTime()))
							continue;
						int flag = jsondata.getInt("flag");

						Period period = new Period(periodId, endTime, flag);
						plist.add(period);
						// Sorting after each add leaves plist in Period's natural order once the
						// loop ends.
						Collections.sort(plist);
					}

					Period period = null;
					// The first period in that order whose state is above 0 is the one sold.
					for (int i = 0; i < plist.size(); i++) {
						Period tp = plist.get(i);
						if (tp.getState() > 0) {
							period = tp;
							break;
						}
					}
					if (period != null) {
						setPeriodId(period.getPeriodId());
						loadMatch(period.getPeriodId());
					} else {
						swipeRefreshLayout.setRefreshing(false);
						loadingLayout.setEmptyText("当前无可销售期次").setStatus(LoadingLayout.Empty);
					}
				} catch (Exception e) {
					swipeRefreshLayout.setRefreshing(false);
					loadingLayout.setErrorText("数据解析错误").setStatus(LoadingLayout.Error);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				swipeRefreshLayout.setRefreshing(false);
				loadingLayout.setStatus(LoadingLayout.No_Network);

				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));

			}
		}) {
			// Saves the Date header before decoding the body as UTF-8; both fields are read later
			// in onResponse.
			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				String parsed = null;
				Map<String, String> responseHeaders = response.headers;
				// 重点：取响应头信息中的时间字符串
				serverTime = responseHeaders.get("Date");

				try {
					parsed = new String(response.data, "UTF-8");
					LogUtils.e(TAG, serverTime);
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				}
				return Response.success(parsed,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	/**
	 * Shared by both requests and overwritten by each response; parseResponse falls back to the
	 * device clock when it is null.
	 */
	private String serverTime;	/*服务器时间*/	
	
	/**
	 * Second step of a load: fetches the matches of periodId and hands the body to parseResponse,
	 * which fills the list.
	 */
	public void loadMatch(String periodId) {
		String path = ProtocolConfig.getMatchPath(gameId, periodId);
		
		VolleyRequest request = new VolleyRequest(Method.GET, path, null,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "Http请求成功:" + response);
				swipeRefreshLayout.setRefreshing(false);
				try {
					parseResponse(response);
				} catch (Exception e) {
					e.printStackTrace();
					if(isLoaded){
						showShortToast("加载数据发生错误");
					}else{
						loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				swipeRefreshLayout.setRefreshing(false);
				// Both branches toast the error; only a failed first load also switches the layout
				// to the no-network state.
				if(isLoaded){
					showShortToast(VolleyErrorHelper.getMessage(error));
				}else{
					showShortToast(VolleyErrorHelper.getMessage(error));
					loadingLayout.setStatus(LoadingLayout.No_Network);
				}
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));

			}
		}) {
			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				String parsed = null;
				Map<String, String> responseHeaders = response.headers;
				// 重点：取响应头信息中的时间字符串
				serverTime = responseHeaders.get("Date");

				try {
					parsed = new String(response.data, "UTF-8");
					
					LogUtils.e(TAG, serverTime);
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				}
				return Response.success(parsed,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		VolleyController.getInstance(getActivity()).addToQueue(request,
				TAG);
	}

	private void parseResponse(String response) throws Exception {

		ResponseResult result = new ResponseResult(response);
		// The match object becomes the response object, so getCode, getDesc and getRow below are
		// read through it.
		result.setResponseObj(result.getJsonObj().optJSONObject("match"));
		if (result.getCode() == 0) {
			// Replaced before the row check, so a response with no rows leaves dayMatchs empty.
			dayMatchs = new ArrayList<DayMatch>();
			
			Date sysTime = new Date();
			if(serverTime != null){
				SimpleDateFormat format = new SimpleDateFormat(
						"EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
				sysTime = format.parse(serverTime);
			}
			
			Object obj = result.getRow();
			JSONArray array;
			// A single object or an array of rows is accepted; anything else, such as a missing
			// row, shows the empty state and returns without setting isLoaded.
			if (obj instanceof JSONObject) {
				array = new JSONArray();
				array.put(obj);
			} else if (obj instanceof JSONArray) {
				array = (JSONArray) obj;
			} else {
				loadingLayout.setEmptyText("该玩法暂无比赛，请尝试切换其他玩法！").setStatus(LoadingLayout.Empty);
				return;
			}
			List<String> dList = new ArrayList<String>();
			HashMap<String, DayMatch> tmpMaps = new HashMap<String, DayMatch>();
			HashMap<String, List<Match>> mapResult = new HashMap<String, List<Match>>();
			List<String> tmpList = new ArrayList<String>();
			tmpList.add("全部");
			Calendar cal = Calendar.getInstance();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				String etime = json.getString("et");

				cal.setTime(DateUtil.getDate(etime, "yyyy-MM-dd HH:mm:ss"));
				// Matches whose et is already past the server time are left out of the list.
				if(sysTime.after(cal.getTime()))continue;
					
				String time = json.getString("bt");
				cal.setTime(DateUtil.getDate(time, "yyyy-MM-dd HH:mm:ss"));
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);
				// Matches beginning before noon, or exactly at 12:00, are grouped under the
				// previous day: a 09:30 start joins the day before, while a 12:01 start stays on
				// its own day.
				if (hour < 12 || (hour == 12 && minute == 0)) {
					cal.add(Calendar.DAY_OF_MONTH, -1);
				}
				// The "MM月dd日 E" label is both the group key and the header text; dList keeps each
				// label once, in the order first seen.
				String day = DateUtil.getDateTime(cal.getTimeInMillis(),
						"MM月dd日 E");

				DayMatch match = tmpMaps.get(day);
				if (match == null) {
					match = new DayMatch();
					dList.add(day);
					match.setDay(day);
					tmpMaps.put(day, match);
				}

				Match m = new Match();

				m.setMatchname(json.getString("mname"));
				m.setMatchtype(json.getString("mtype"));
				m.setHostname(json.getString("hn"));
				// The close field is stored as lose, which getSFView colours by sign.
				m.setLose(json.getString("close"));
				m.setVisitname(json.getString("gn"));
				m.setColor(json.getString("cl"));
				m.setMatchid(json.getString("mid"));
				m.setMatchtime(json.getString("bt"));
				m.setEndtime(json.getString("et"));
				// sp3 is added before sp0, so holder index 0 shows sp3 and index 1 shows sp0.
				m.addSp(json.getString("sp3"));
				m.addSp(json.getString("sp0"));
				String key = m.getMatchname().trim();

				if (!tmpList.contains(key)) {
					tmpList.add(key);
				}
				match.addMatch(m);
			}
			// The labels sort as strings; zero-padded MM and dd make this match calendar order for
			// days within one year.
			Collections.sort(dList);
			dayMatchs.clear();
			for (String _day : dList) {
				dayMatchs.add(tmpMaps.get(_day));
			}
			
			// Only the temporary collections are cleared; dayMatchs still holds the DayMatch
			// objects taken from tmpMaps.
			dList.clear();
			tmpList.clear();
			tmpMaps.clear();
			
			// The filter list is refreshed before showView draws the new days, and isLoaded is set
			// only after both calls finish.
			filterAdapter.refresh(filters);

			showView(gameId);
			isLoaded = true;
		} else {
			// A non-zero code shows the server's desc as a toast after the first load, or as the
			// error layout before it.
			DebugLogUtil.e(result.getDesc());
			if(isLoaded){
				showShortToast(result.getDesc());
			}else{
				loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
			}
		}
	}

	@Override
	public AbstractMatchCode getAbstractMatchCode() {
		return new DCMatchCode();
	}
	
	/**
	 * An empty filter restores a full copy of datas and resets the filter state through
	 * initFilter; any other string goes to filterMatch together with 0.
	 */
	@Override
	public List<DayMatch> filter(List<DayMatch> datas, String filterStr){
		List<DayMatch> newDayMatchs;
		if (StringUtil.isEmpty(filterStr)) {
			// 恢复选择
			newDayMatchs = new ArrayList<DayMatch>();
			newDayMatchs.addAll(datas);

			initFilter(newDayMatchs);
		} else {
			newDayMatchs = filterMatch(datas, 0, filterStr);
		}
		return newDayMatchs;
	}
	
	/**
	 * A match passes only when its trimmed league name equals filterStr exactly; the comparison is
	 * case-sensitive, and spaces around the name are ignored.
	 */
	@Override
	public boolean filter(Match m, int gpos, String filterStr){
		return m.getMatchname().trim().equals(filterStr);
	}
}
