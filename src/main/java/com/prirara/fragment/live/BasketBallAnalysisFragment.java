/*
 * Shows a basketball match analysis screen in four sections (a rank table, head-to-head history,
 * recent records and future fixtures), all filled from one XML response fetched for the match id.
 * initParams creates empty lists, and initView binds each list to its adapter. loadData then
 * fetches and parses on a worker thread and posts MSG_SUC or MSG_ERROR to the handler. The handler
 * shows each section or its empty-data view. parseData replaces the list fields with fresh lists,
 * so each adapter's refresh call receives the lists built by the latest parse.
 */
package com.prirara.fragment.live;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.adapter.BasketBallVsFutureAdapter;
import com.prirara.adapter.BasketBallVsRankAdapter;
import com.prirara.adapter.BasketBallVsRecentlyAdapter;
import com.prirara.adapter.BasketBallVsRecordAdapter;
import com.prirara.base.BaselqScoreFragment;
import com.prirara.bean.LqbfVsBean;
import com.prirara.bean.LqbfVsFutureBean;
import com.prirara.bean.LqbfVsRankBean;
import com.prirara.bean.NetDataBean;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.ScoreProtocal;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BasketBallAnalysisFragment extends BaselqScoreFragment {

	private String matchId;
	private ListView rankLv;
	private BasketBallVsRankAdapter rankAdapter;
	private List<LqbfVsRankBean> rankBeanList;
	
	private ListView historyVsLv;
	private LinearLayout historyLl;
	private List<LqbfVsBean> historyVsList;
	private TextView hisDescTv;
	private TextView hisRecordTv;
	private String hisDesc;
	private String hisRecord;
	private BasketBallVsRecordAdapter hisAdapter;

	private ListView recentlyLv;
	private List<String> recentlyDescList;
	private List<String> recentlyRecordList;
	private List<List<LqbfVsBean>> recentlyRowsList;
	private BasketBallVsRecentlyAdapter recentlyAdapter;
	
	private ListView futureLv;
	private List<String> futureDescList;
	private List<List<LqbfVsFutureBean>> futureRowsList;
	private BasketBallVsFutureAdapter futureAdapter;
	
	private TextView rankNullDataTv;
	private TextView historyNullDataTv;
	private TextView recentlyNullDataTv;
	private TextView futureNullDataTv;

	/**
	 * These are the message codes for the handler, and loadData is the only sender.
	 */
	private final int MSG_SUC = 0;
	private final int MSG_ERROR = 1;
	/**
	 * A Handler built without a Looper attaches to the Looper of the thread that constructs the
	 * fragment, so the view updates below run on that thread after the worker has finished
	 * parseData.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			try {
				switch (msg.what) {
				case MSG_SUC:
					setContentEmpty(false);
					setContentShown(true);
					
					// The rank table is shown only when exactly two rows were parsed; any other
					// count, such as one or three, shows the empty view and a toast instead.
					ViewUtil.setViewVisible(rankBeanList.size() == 2, rankLv);
					ViewUtil.setViewVisible(rankBeanList.size() != 2, rankNullDataTv);
					if (rankBeanList.size() == 2) {
						rankAdapter.refresh(rankBeanList);
					}else {
						toast_bottomShow("数据获取有误");
					}
					
					ViewUtil.setViewVisible(historyVsList.size() > 0, historyLl);
					ViewUtil.setViewVisible(historyVsList.size() <= 0, historyNullDataTv);
					if (historyVsList.size() > 0) {
						hisDescTv.setText(hisDesc);
						hisRecordTv.setText(Html.fromHtml(hisRecord));

						// Strips the two bracketed markers from the description to get the name
						// passed to the adapter, so "X(主)" becomes "X"; an empty description gives
						// "".
						String team1Str=StringUtil.isEmpty(hisDesc)?"":hisDesc.replace("(主)", "").replace("(客)", "");
						hisAdapter.refresh(historyVsList, team1Str);
					}
					
					ViewUtil.setViewVisible(recentlyRowsList.size() > 0, recentlyLv);
					ViewUtil.setViewVisible(recentlyRowsList.size() <= 0, recentlyNullDataTv);
					if (recentlyRowsList.size() > 0) {
						recentlyAdapter.refresh(recentlyDescList, recentlyRecordList, recentlyRowsList);
					}
					
					ViewUtil.setViewVisible(futureRowsList.size() > 0, futureLv);
					ViewUtil.setViewVisible(futureRowsList.size() > 0 ? false : true, futureNullDataTv);
					if (futureRowsList.size() > 0) {
						futureAdapter.refresh(futureDescList, futureRowsList);
					}
					break;

				case MSG_ERROR:
					// Uses the text set by loadData when present, and falls back to a default
					// otherwise.
					setEmptyText(msg.obj == null ? "数据获取失败" : msg.obj.toString());
					setContentEmpty(true);
					setContentShown(true);
					break;

				default:
					break;
				}
			} catch (Exception e) {
			} 

		};
	};

	@Override
	public int setLayoutId() {
		return R.layout.fragment_basketball_analysis;
	}

	@Override
	public void initParams() {
		if(getArguments() != null){
			// Arguments are optional; without them matchId stays null and is passed as null to the
			// request.
			matchId = getArguments().getString("match_id");
		}
		
		// Empty lists give the adapters created in initView something to hold before any load;
		// parseData later replaces every one of them.
		rankBeanList = new ArrayList<LqbfVsRankBean>();
		historyVsList = new ArrayList<LqbfVsBean>();
		futureDescList = new ArrayList<String>();
		futureRowsList = new ArrayList<List<LqbfVsFutureBean>>();
		recentlyDescList = new ArrayList<String>();
		recentlyRecordList = new ArrayList<String>();
		recentlyRowsList = new ArrayList<List<LqbfVsBean>>();
	}

	@Override
	public void initView(View view) {
		rankLv = (ListView) view.findViewById(R.id.lv_rank);
		historyVsLv = (ListView) view.findViewById(R.id.lv_history_vs);
		recentlyLv = (ListView) view.findViewById(R.id.lv_recently);
		futureLv = (ListView) view.findViewById(R.id.lv_future);

		historyLl = (LinearLayout) view.findViewById(R.id.ll_history_vs);
		hisDescTv = (TextView) view.findViewById(R.id.tv_his_desc);
		hisRecordTv = (TextView) view.findViewById(R.id.tv_his_record);
		
		rankNullDataTv = (TextView) view.findViewById(R.id.tv_rank_null_data);
		historyNullDataTv = (TextView) view.findViewById(R.id.tv_history_null_data);
		recentlyNullDataTv = (TextView) view.findViewById(R.id.tv_recently_null_data);
		futureNullDataTv = (TextView) view.findViewById(R.id.tv_future_null_data);

		rankAdapter = new BasketBallVsRankAdapter(rankBeanList, getActivity());
		rankLv.setAdapter(rankAdapter);

		hisAdapter = new BasketBallVsRecordAdapter(historyVsList, getActivity(),hisDesc);
		historyVsLv.setAdapter(hisAdapter);

		recentlyAdapter = new BasketBallVsRecentlyAdapter(getActivity(), recentlyDescList, recentlyRecordList, recentlyRowsList);
		recentlyLv.setAdapter(recentlyAdapter);
		
		futureAdapter = new BasketBallVsFutureAdapter(getActivity(), futureDescList, futureRowsList);
		futureLv.setAdapter(futureAdapter);

	}

	@Override
	public void loadData() {
		Thread loadThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The message is obtained up front but sent only on the two error paths; success
				// sends a bare MSG_SUC.
				Message message = handler.obtainMessage();
				try {
					NetDataBean dataBean = ScoreProtocal.getInstance().getBasketBallAnalysisData(matchId);
					// A non-zero code is reported as a failure without parsing, while any
					// exception from the request or the parse goes to the catch with a different
					// message.
					if (dataBean.getCode() == 0) {
						String data=(String) dataBean.getData();
						// parseData finishes writing the list fields before MSG_SUC is sent, so
						// the handler reads complete lists.
						parseData(data);
						handler.sendEmptyMessage(MSG_SUC);
					} else {
						message.what = MSG_ERROR;
						message.obj = "获取数据失败!";
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					message.what = MSG_ERROR;
					message.obj = "暂无数据";
					handler.sendMessage(message);
				}
			}
		});
		loadThread.start();

	}
	
	/**
	 * Walks the XML once. vsRecordTag remembers the last section tag seen (rank 0, jf 1, jq 2,
	 * next 3), so each row element is routed to that section's list. Recent and future rows are
	 * further grouped per rows element into local sublists, which are attached when that rows
	 * element ends.
	 */
	private void parseData(String info) throws Exception {
		// Starts at 0, so row elements that appear before any section tag go to the rank list.
		int vsRecordTag = 0;
		List<LqbfVsFutureBean> futureSubRowsList = new ArrayList<LqbfVsFutureBean>();
		List<LqbfVsBean> recentlySubRowsList = new ArrayList<LqbfVsBean>();
		InputStream inputStream = InternetUtil.getStringStream(info);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser pullParser = factory.newPullParser();
		pullParser.setInput(inputStream, "UTF-8");// 设置xml文件的编码为"UTF-8"
		int eventCode = pullParser.getEventType();
		while (eventCode != XmlPullParser.END_DOCUMENT) {
			// getName is null for non-tag events, and the literal-first equals calls below then
			// simply return false.
			String currentTagName = pullParser.getName();
			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT:
				// Every parse starts from fresh lists, so data from an earlier load never
				// accumulates.
				rankBeanList = new ArrayList<LqbfVsRankBean>();
				historyVsList = new ArrayList<LqbfVsBean>();
				recentlyDescList = new ArrayList<String>();
				recentlyRecordList = new ArrayList<String>();
				recentlyRowsList = new ArrayList<List<LqbfVsBean>>();
				futureDescList = new ArrayList<String>();
				futureRowsList = new ArrayList<List<LqbfVsFutureBean>>();
				break;

			case XmlPullParser.START_TAG:
				if ("rank".equals(currentTagName)) {//联赛排名
					vsRecordTag = 0;

				} else if ("jf".equals(currentTagName)) {//交锋数据
					vsRecordTag = 1;
					hisDesc = pullParser.getAttributeValue(null, "desc");
					// The two attribute values are wrapped and concatenated, and the handler
					// renders the result with Html.fromHtml.
					hisRecord = DisplayUtil.getDeepRedString(pullParser.getAttributeValue(null, "c3"))
							+ DisplayUtil.getDeepGreenString(pullParser.getAttributeValue(null, "c0"));
					
				} else if ("jq".equals(currentTagName)) {//近期战绩
					vsRecordTag = 2;
					
				} else if ("next".equals(currentTagName)) {//未来赛事
					vsRecordTag = 3;

				} else if ("row".equals(currentTagName)) {

					switch (vsRecordTag) {
					case 0:
						rankBeanList.add(getRankBeanFromXml(pullParser));
						break;
					case 1:
						historyVsList.add(getVsBeanFromXml(pullParser));
						break;
					case 2:
						// Rows under jq that come before any rows element land in the initial
						// local list, which is never added to recentlyRowsList.
						recentlySubRowsList.add(getVsBeanFromXml(pullParser));
						break;
					case 3:
						futureSubRowsList.add(getFutureBeanFromXml(pullParser));
						break;
					default:
						break;
					}
				} else if ("rows".equals(currentTagName)) {

					switch (vsRecordTag) {

					case 2:
						// Each rows element starts a new sublist. Its desc and record are appended
						// here so that index i in all three recent lists refers to the same group.
						recentlySubRowsList = new ArrayList<LqbfVsBean>();
						recentlyDescList.add(pullParser.getAttributeValue(null, "desc"));
						recentlyRecordList.add(
								DisplayUtil.getDeepRedString(pullParser.getAttributeValue(null, "c3"))
								+ DisplayUtil.getDeepGreenString(pullParser.getAttributeValue(null, "c0")));
						break;
					case 3:
						// Uses the same grouping as for recent games, but keeps only a desc list
						// alongside the rows.
						futureSubRowsList = new ArrayList<LqbfVsFutureBean>();
						futureDescList.add(pullParser.getAttributeValue(null, "desc"));
						break;
					default:
						break;
					}
				}
				
				break;

			case XmlPullParser.END_TAG:
				if ("rows".equals(currentTagName)) {
					switch (vsRecordTag) {
					case 2:
						// Groups with no rows are not added to recentlyRowsList, and their desc
						// and record, added at START_TAG, are taken out again.
						if(recentlySubRowsList.size() > 0){
							recentlyRowsList.add(recentlySubRowsList);
						} else {
							recentlyDescList.remove(recentlyDescList.size() - 1);
							recentlyRecordList.remove(recentlyRecordList.size() - 1);
						}
						break;
					case 3:
						// An empty future group drops its desc, which keeps futureDescList
						// index-aligned with futureRowsList.
						if(futureSubRowsList.size() > 0){
							futureRowsList.add(futureSubRowsList);
						} else {
							futureDescList.remove(futureDescList.size() - 1);
						}
						break;
					default:
						break;
					}
				}
				break;

			default:
				break;
			}
			// Advancing at the end of the loop means the first pass handles the START_DOCUMENT
			// event returned by getEventType.
			eventCode = pullParser.next();
		}
	}

	/**
	 * Copies the current row's attributes into the bean in constructor order; an absent attribute
	 * is passed as null, because XmlPullParser returns null for it.
	 */
	private LqbfVsRankBean getRankBeanFromXml(XmlPullParser pullParser) {
		LqbfVsRankBean vsRankBean = new LqbfVsRankBean(
				pullParser.getAttributeValue(null, "tname"), 
				pullParser.getAttributeValue(null, "s3"), 
				pullParser.getAttributeValue(null, "s0"),
				pullParser.getAttributeValue(null, "j3"), 
				pullParser.getAttributeValue(null, "j0"),
				pullParser.getAttributeValue(null, "status"), 
				pullParser.getAttributeValue(null, "rank"),
				pullParser.getAttributeValue(null, "tid"));
		return vsRankBean;

	}

	/**
	 * Serves both head-to-head rows and recent-game rows, which share one attribute set.
	 */
	private LqbfVsBean getVsBeanFromXml(XmlPullParser pullParser) {
		LqbfVsBean vsBean = new LqbfVsBean(
				pullParser.getAttributeValue(null, "mname"), 
				pullParser.getAttributeValue(null, "mtime"),
				pullParser.getAttributeValue(null, "gname"), 
				pullParser.getAttributeValue(null, "score"),
				pullParser.getAttributeValue(null, "hname"), 
				pullParser.getAttributeValue(null, "rf"),
				pullParser.getAttributeValue(null, "dx"), 
				pullParser.getAttributeValue(null, "hid"),
				pullParser.getAttributeValue(null, "gid"), 
				pullParser.getAttributeValue(null, "result"));
		return vsBean;

	}

	/**
	 * Reads the four attributes of a future-fixture row in constructor order, with absent ones
	 * passed as null.
	 */
	private LqbfVsFutureBean getFutureBeanFromXml(XmlPullParser pullParser) {
		LqbfVsFutureBean futureBean = new LqbfVsFutureBean(
				pullParser.getAttributeValue(null, "ss"), 
				pullParser.getAttributeValue(null, "hname"), 
				pullParser.getAttributeValue(null, "c"),
				pullParser.getAttributeValue(null, "gname"));
		return futureBean;

	}

}
