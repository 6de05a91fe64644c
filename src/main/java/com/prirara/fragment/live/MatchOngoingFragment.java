/*
 * Shows the matches in progress for one of three game types, grouped by day in a pull-to-refresh
 * expandable list. loadData starts a worker thread that fetches the match list, parses its XML
 * into fresh per-group lists and then fetches live scores. Results reach the UI only through the
 * shared handler, which swaps in the new lists and then either builds the adapter on MSG_SUCCESS
 * or shows empty text on MSG_ERROR. Live score XML is matched back into the held match objects by
 * sid for football or mid for basketball, and the existing adapter is then refreshed in place. The
 * inherited gameType field decides which lists, mark list and adapter class are used, so callbacks
 * check it again before they touch state.
 */
package com.prirara.fragment.live;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.prirara.adapter.BasketScoreExpandableAdapter;
import com.prirara.adapter.ScoreExpandableAdapter;
import com.prirara.base.ScoreBaseFragment;
import com.prirara.bean.BasketScoreMatch;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.ScoreMatch;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.ScoreProtocal;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshExpandableListView;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MatchOngoingFragment extends ScoreBaseFragment {

	/**
	 * These are the what codes for the shared handler. Success builds a new adapter from the
	 * current fields, and error shows msg.obj as the empty-view text.
	 */
	private final int MSG_SUCCESS = 0;
	private final int MSG_ERROR = 1;

	private OperatingDataBases operatingDataBases;
	public PullToRefreshExpandableListView scoreRefreshExpandListView;
	public ExpandableListView expandableListView;
	private BaseExpandableListAdapter adapter;
	/**
	 * This is read again from the local database for the current type before every adapter build
	 * or refresh.
	 */
	private List markList = new ArrayList();
	/**
	 * There is one header per non-empty rows element, index-aligned with the outer list of the
	 * sport in use. Both sports share it, so it belongs to the last type whose parse was applied.
	 */
	private ArrayList groupNames = new ArrayList<>();
	/**
	 * These lists are replaced wholesale on the handler thread after a parse, but score updates
	 * change the contained match objects in place.
	 */
	private ArrayList<ArrayList<ScoreMatch>> allFootballMatches = new ArrayList<>();
	private ArrayList<ArrayList<BasketScoreMatch>> allBasketballMatches = new ArrayList<>();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {// 页面隐藏
			// Passing null drops every pending message and posted runnable. A load or score update
			// that finishes while the page is hidden therefore never swaps in its lists or touches
			// the adapter.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public int setLayoutId() {
		return R.layout.common_refresh_expandlistview;
	}

	@Override
	public void initParams() {
		operatingDataBases = OperatingDataBases.getInstance(getActivity());
	}

	@Override
	public void initView(View view) {
		scoreRefreshExpandListView = (PullToRefreshExpandableListView) view.findViewById(R.id.refresh_expand_list_view);
		// Only pull-down is enabled, which is why onPullUpToRefresh does nothing.
		scoreRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		expandableListView = scoreRefreshExpandListView.getRefreshableView();
		scoreRefreshExpandListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// This reads the current gameType field at the time of the pull.
				loadData(gameType);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
			}
		});
	}

	@Override
	public void loadData(final int gameType) {
		// Network and parsing run off the UI thread, and every field or view change comes back
		// through handler.
		Thread loadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				NetDataBean bean = null;
				try {
					// Types 0 and 1 fetch the two football feeds and 2 fetches basketball. Any
					// other value leaves bean null and ends in the no-data error.
					switch (gameType) {
						case 0:
							bean = ScoreProtocal.getInstance().getMatchData(0, "0");
							break;
						case 1:
							bean = ScoreProtocal.getInstance().getMatchData(1, "0");
							break;
						case 2:
							bean = ScoreProtocal.getInstance().getBasketballMatchingData();
							break;
						default:
							break;
					}
					// A non-zero code counts as no data, not as an exception. The score fetch runs
					// only after parsing, so the posted list replacement is queued ahead of the
					// score merge.
					if (bean != null && bean.getCode() == 0) {
						String xml = (String) bean.getData();
						parseData(xml, gameType);
						upDateData(gameType);
					} else {
						Message message = handler.obtainMessage();
						message.what = MSG_ERROR;
						message.obj = "暂无赛事数据";
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					// An exception from the fetch, the parse or the score fetch ends in the
					// parse-error text instead of ending the thread unreported.
					e.printStackTrace();
					Message message = handler.obtainMessage();
					message.what = MSG_ERROR;
					message.obj = "数据解析异常";
					handler.sendMessage(message);
				}
			}
		});
		loadThread.start();
	}


	/**
	 * This runs on the worker thread after parseData. The score XML is parsed later on the handler
	 * thread through updateMatchInfo, so it sees the lists swapped in by the earlier post. A
	 * failed or non-zero fetch keeps the scores from the list feed.
	 */
	private void upDateData(final int gameType){
		NetDataBean bean = null;
		switch (gameType) {
			case 0:
				bean = ScoreProtocal.getInstance().getFootballNowScoreData("70");
				break;
			case 1:
				bean = ScoreProtocal.getInstance().getFootballNowScoreData("85");
				break;
			case 2:
				bean = ScoreProtocal.getInstance().getBasketballNowScoreData();
				break;
			default:
				break;
		}
		if (bean != null && bean.getCode() == 0) {
			final String xml = (String) bean.getData();
			try {
				// Exceptions from updateMatchInfo are caught inside the runnable because the
				// posting thread cannot see them.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							updateMatchInfo(xml);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void changeGameType(int pos, int curFragmentPos) {
		// Only position 0 shows the cancelable progress dialog, but the load runs for any
		// position. Either handler message dismisses the dialog.
		if (curFragmentPos == 0) {
			showMProgressDialogCanCel("数据刷新中...", true);
		}
		loadData(pos);
	}

	@Override
	public void markRefresh() {
		// This reads the marks again and refreshes the existing adapter without rebuilding it.
		// Basketball needs at least one group, while football refreshes even when its lists are
		// empty. If no adapter of the matching class exists, nothing happens.
		if (expandableListView != null && adapter instanceof BasketScoreExpandableAdapter && allBasketballMatches.size() > 0) {
			markList = operatingDataBases.getLqbfMarkList();
			((BasketScoreExpandableAdapter) adapter).refresh(groupNames, allBasketballMatches, markList);
		} else if (expandableListView != null && adapter instanceof ScoreExpandableAdapter) {
			markList = operatingDataBases.getZqbfMarkList(gameType == 1);
			((ScoreExpandableAdapter) adapter).refresh(groupNames, allFootballMatches, markList, sysTime, gameType == 1);
		}
	}

	/**
	 * This is set from the stage time attribute by the football list parse and from the rows time
	 * attribute by the football score update, and it is handed to the football adapter. Each parse
	 * resets it to empty, including the basketball parse.
	 */
	private String sysTime;

	private void parseData(String object, int gameType) throws Exception {

		if (gameType == 0 || gameType == 1) {//竞彩足球和北单
			getJczqAndBdData(object, gameType);
		} else {
			getJclqData(object);
		}
	}

	/**
	 * One group is built per rows element from its row children, and a rows element with no row is
	 * dropped, so names and lists stay index-aligned. Example: rows A with two rows and an empty
	 * rows B give one header A and one list of two matches.
	 */
	public void getJczqAndBdData(String data, int gameType) throws Exception {
		// Each load parses into new local lists, which replace the fields on the main thread. Each
		// load starts from empty data.
		final ArrayList parsedGroupNames = new ArrayList<>();
		final ArrayList<ArrayList<ScoreMatch>> parsedMatches = new ArrayList<>();
		sysTime = "";
		ScoreMatch match = null;
		ArrayList<ScoreMatch> dayMatchs = null;
		String groupDesc = "";
		InputStream xmlIs = InternetUtil.getStringStream(data);
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
		xmlPullParser.setInput(xmlIs, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlPullParser.getName();
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event, so these clears act on lists that are
					// already empty.
					parsedGroupNames.clear();
					parsedMatches.clear();
					break;
				case XmlPullParser.START_TAG:
					if ("stage".equals(nodeName)) {
						sysTime = xmlPullParser.getAttributeValue(null, "time");
					} else if ("rows".equals(nodeName)) {
						dayMatchs = new ArrayList<>();
						groupDesc = xmlPullParser.getAttributeValue(null, "desc");
					} else if ("row".equals(nodeName)) {
						match = new ScoreMatch();
						match.setRid(xmlPullParser.getAttributeValue(null, "rid"));
						match.setSid(xmlPullParser.getAttributeValue(null, "sid"));
						match.setLn(xmlPullParser.getAttributeValue(null, "ln"));
						match.setTime(xmlPullParser.getAttributeValue(null, "time"));
						match.setHtime(xmlPullParser.getAttributeValue(null, "htime"));
						match.setHn(xmlPullParser.getAttributeValue(null, "hn"));
						match.setGn(xmlPullParser.getAttributeValue(null, "gn"));
						match.setHid(xmlPullParser.getAttributeValue(null, "hid"));
						match.setGid(xmlPullParser.getAttributeValue(null, "gid"));
						match.setHsc(xmlPullParser.getAttributeValue(null, "hsc"));
						match.setAsc(xmlPullParser.getAttributeValue(null, "asc"));
						match.setHalfsc(xmlPullParser.getAttributeValue(null, "halfsc"));
						match.setType(xmlPullParser.getAttributeValue(null, "type"));
						match.setQc(xmlPullParser.getAttributeValue(null, "qc"));
						match.setSort(xmlPullParser.getAttributeValue(null, "sort"));
						// Type 1 builds its item id and displayed number from qc and sort instead
						// of reading roundItemId and jn. A missing sort attribute throws here, and
						// loadData reports it as a parse error.
						if (gameType == 1) {
							// Example: qc 5 and sort 7 give item id 5_7 from the unpadded sort,
							// and jn becomes 007.
							String itemId = xmlPullParser.getAttributeValue(null, "qc") + "_" + xmlPullParser.getAttributeValue(null, "sort");
							match.setRoundItemId(itemId);
							String sort = xmlPullParser.getAttributeValue(null, "sort");
							// pad the match number to three digits
							if (sort.length() == 1) {
								sort = "00" + sort;
							} else if (sort.length() == 2) {
								sort = "0" + sort;
							}
							match.setJn(sort);
						} else {
							match.setRoundItemId(xmlPullParser.getAttributeValue(null, "roundItemId"));
							match.setJn(xmlPullParser.getAttributeValue(null, "jn"));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("row".equals(nodeName)) {
						// match is non-null only between a row start tag and its end tag.
						dayMatchs.add(match);
						match = null;
					} else if ("rows".equals(nodeName)) {
						if (dayMatchs.size() > 0) {
							parsedMatches.add(dayMatchs);
							parsedGroupNames.add(groupDesc);
						}
					}
					break;
			}
			eventType = xmlPullParser.next();
		}

		// The swap runs on the handler thread, so the adapter never sees its lists replaced from
		// the worker. MSG_SUCCESS is sent only after the fields hold the new lists, so the adapter
		// built by the handler reads them.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A late load of another game type leaves the shown type's lists alone.
				if (gameType != MatchOngoingFragment.this.gameType) {
					return;
				}
				groupNames = parsedGroupNames;
				allFootballMatches = parsedMatches;
				if (parsedMatches.size() > 0) {
					handler.sendEmptyMessage(MSG_SUCCESS);
				}
			}
		});
		// The empty-result error is sent from the worker right away, whatever the game-type check
		// decides. The posted runnable still replaces the fields with the empty lists when the
		// type matches.
		if (parsedMatches.size() == 0) {
			Message message = handler.obtainMessage();
			message.what = MSG_ERROR;
			message.obj = "暂无赛事数据";
			handler.sendMessage(message);
		}
	}

	/**
	 * This is the basketball counterpart. Group headers come from the rows name attribute, and no
	 * stage time is read, so sysTime stays empty.
	 */
	private void getJclqData(String object) throws Exception {
		final ArrayList parsedGroupNames = new ArrayList<>();
		final ArrayList<ArrayList<BasketScoreMatch>> parsedMatches = new ArrayList<>();
		sysTime = "";
		BasketScoreMatch match = null;
		ArrayList<BasketScoreMatch> dayMatchs = null;
		String groupDesc = "";
		InputStream xmlIs = InternetUtil.getStringStream(object);
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
		xmlPullParser.setInput(xmlIs, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlPullParser.getName();
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parsedGroupNames.clear();
					parsedMatches.clear();
					break;
				case XmlPullParser.START_TAG:
					if ("rows".equals(nodeName)) {
						dayMatchs = new ArrayList<>();
						groupDesc = xmlPullParser.getAttributeValue(null, "name");
					} else if ("row".equals(nodeName)) {
						match = new BasketScoreMatch();
						match.setSt(xmlPullParser.getAttributeValue(null, "st"));
						match.setHsc(xmlPullParser.getAttributeValue(null, "hsc"));
						match.setGsc(xmlPullParser.getAttributeValue(null, "gsc"));
						match.setJcn(xmlPullParser.getAttributeValue(null, "jcn"));
						match.setDown(xmlPullParser.getAttributeValue(null, "down"));
						match.setMn(xmlPullParser.getAttributeValue(null, "mn"));
						match.setHid(xmlPullParser.getAttributeValue(null, "hid"));
						match.setGid(xmlPullParser.getAttributeValue(null, "gid"));
						match.setHfn(xmlPullParser.getAttributeValue(null, "hfn"));
						match.setGfn(xmlPullParser.getAttributeValue(null, "gfn"));
						match.setHn(xmlPullParser.getAttributeValue(null, "hn"));
						match.setGn(xmlPullParser.getAttributeValue(null, "gn"));
						match.setStatus(xmlPullParser.getAttributeValue(null, "status"));
						match.setMtime(xmlPullParser.getAttributeValue(null, "mtime"));
						match.setLive(xmlPullParser.getAttributeValue(null, "live"));
						match.setVisits(xmlPullParser.getAttributeValue(null, "visits"));
						match.setZid(xmlPullParser.getAttributeValue(null, "zid"));
						match.setMid(xmlPullParser.getAttributeValue(null, "mid"));
						match.setExpect(xmlPullParser.getAttributeValue(null, "expect"));
						match.setSort(xmlPullParser.getAttributeValue(null, "sort"));
						match.setFollow(xmlPullParser.getAttributeValue(null, "follow"));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("row".equals(nodeName)) {
						dayMatchs.add(match);
						match = null;
					} else if ("rows".equals(nodeName)) {
						if (dayMatchs.size() > 0) {
							parsedGroupNames.add(groupDesc);
							parsedMatches.add(dayMatchs);
						}
					}
					break;
			}
			eventType = xmlPullParser.next();
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				// gameType here is the current field, not a parameter, so basketball lists are
				// dropped if a football type was selected before this runs.
				if (gameType != 2) {
					return;
				}
				groupNames = parsedGroupNames;
				allBasketballMatches = parsedMatches;
				if (parsedMatches.size() > 0) {
					handler.sendEmptyMessage(MSG_SUCCESS);
				}
			}
		});
		if (parsedMatches.size() == 0) {
			Message message = handler.obtainMessage();
			message.what = MSG_ERROR;
			message.obj = "暂无赛事数据";
			handler.sendMessage(message);
		}
	}

	/**
	 * The handler is bound to the looper of the thread that created the fragment. All field swaps,
	 * adapter builds and score merges run there, in the order they were posted.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
					case MSG_SUCCESS:
						// Each success builds a fresh adapter from the current fields and then
						// expands every group.
						setContentEmpty(false);
						setContentShown(true);
						fastDismissMProgressDialog();
						if (gameType != 2) {
							markList = operatingDataBases.getZqbfMarkList(gameType == 1);
							adapter = new ScoreExpandableAdapter(getActivity(), groupNames, allFootballMatches, markList, sysTime, gameType == 1, false);
							expandableListView.setAdapter(adapter);
							scoreRefreshExpandListView.onRefreshComplete();
							for (int j = 0; j < adapter.getGroupCount(); j++) {
								expandableListView.expandGroup(j);
							}
						} else {
							markList = operatingDataBases.getLqbfMarkList();
							adapter = new BasketScoreExpandableAdapter(getActivity(), groupNames, allBasketballMatches, markList, false);
							expandableListView.setAdapter(adapter);
							scoreRefreshExpandListView.onRefreshComplete();
							for (int j = 0; j < adapter.getGroupCount(); j++) {
								expandableListView.expandGroup(j);
							}
						}
						break;
					case MSG_ERROR:
						fastDismissMProgressDialog();
						// A message without text falls back to a generic failure text.
						String error = msg.obj != null ? msg.obj.toString() : "获取数据失败";
						setEmptyText(error);
						setContentEmpty(true);
						setContentShown(true);
						scoreRefreshExpandListView.onRefreshComplete();
						break;
				}

			} catch (Exception e) {
			}
		}
	};



	@Override
	public void updateMatchInfo(String object) throws Exception {
		// Dispatch follows the current gameType, not the type the score feed was fetched for.
		if (gameType == 0 || gameType == 1) {//竞彩足球和北单
			updateJczqAndBdScore(object);
		} else {
			updateJclqScore(object);
		}
	}

	/**
	 * This merges live football scores by sid, writing the type, the home and away goals from hg
	 * and ag, and htime from time. Rows with no sid or no matching match are ignored.
	 */
	private void updateJczqAndBdScore(String object) throws Exception {
		InputStream xmlIs = InternetUtil.getStringStream(object);
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
		xmlPullParser.setInput(xmlIs, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlPullParser.getName();
			switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("rows".equals(nodeName)) {
						sysTime = xmlPullParser.getAttributeValue(null, "time");
					} else if ("row".equals(nodeName)) {
						String sid = xmlPullParser.getAttributeValue(null, "sid");
						if (StringUtil.isNotEmpty(sid)) {
							for (ArrayList<ScoreMatch> matchList : allFootballMatches) {
								for (ScoreMatch match : matchList) {
									if (sid.equals(match.getSid())) {
										String type = xmlPullParser.getAttributeValue(null, "type");
										match.setType(type);
										match.setHsc(xmlPullParser.getAttributeValue(null, "hg"));
										match.setAsc(xmlPullParser.getAttributeValue(null, "ag"));
										match.setHtime(xmlPullParser.getAttributeValue(null, "time"));
										// break leaves only the current day's list, so a sid
										// present in several groups updates the first match of
										// each group.
										break;
									}
								}
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
			}
			eventType = xmlPullParser.next();
		}

		// A rows element without a time attribute leaves sysTime null and skips the refresh, even
		// though the matches were already updated.
		if (groupNames != null && allFootballMatches != null && sysTime != null) {
			handler.post( new Runnable() {
				@Override
				public void run() {
					// This is checked again on the handler thread because the adapter may still
					// belong to the previous type, or may not be built yet, when this runs.
					if (expandableListView != null && adapter instanceof ScoreExpandableAdapter) {
						markList = operatingDataBases.getZqbfMarkList(gameType == 1);
						((ScoreExpandableAdapter) adapter).refresh(groupNames, allFootballMatches, markList, sysTime, gameType == 1);
					}
				}
			});
		}
	}

	/**
	 * This merges live basketball scores by mid, writing hsc, gsc, status from code, and down from
	 * time. Unlike the football merge there is no break, so every match with that mid is updated.
	 */
	private void updateJclqScore(String object) throws Exception {
		InputStream xmlIs = InternetUtil.getStringStream(object);
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
		xmlPullParser.setInput(xmlIs, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlPullParser.getName();
			switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("row".equals(nodeName)) {
						String mid = xmlPullParser.getAttributeValue(null, "mid");
						if (StringUtil.isNotEmpty(mid)) {
							for (ArrayList<BasketScoreMatch> matchList : allBasketballMatches) {
								for (BasketScoreMatch match : matchList) {
									if (mid.equals(match.getMid())) {
										match.setHsc(xmlPullParser.getAttributeValue(null, "hsc"));
										match.setGsc(xmlPullParser.getAttributeValue(null, "gsc"));
										match.setStatus(xmlPullParser.getAttributeValue(null, "code"));
										match.setDown(xmlPullParser.getAttributeValue(null, "time"));
									}
								}
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
			}
			eventType = xmlPullParser.next();
		}

		if (groupNames != null && allBasketballMatches != null) {
			handler.post( new Runnable() {
				@Override
				public void run() {
					// An empty list skips the refresh, the same as in markRefresh.
					if (expandableListView != null && adapter instanceof BasketScoreExpandableAdapter && allBasketballMatches.size() > 0) {
						markList = operatingDataBases.getLqbfMarkList();
						((BasketScoreExpandableAdapter) adapter).refresh(groupNames, allBasketballMatches, markList);
					}
				}
			});
		}

	}
}
