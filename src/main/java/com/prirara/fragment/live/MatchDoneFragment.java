/*
 * Shows finished matches for three game types in a pull-to-refresh expandable list, grouped by the
 * group elements of a fetched XML document. A pull-down or a game-type change calls loadData,
 * which fetches the XML on a new thread and passes it to the football or basketball parser chosen
 * by type. A parser either sends an error message or hands its lists to postResult. postResult
 * swaps the shared fields on the main thread and sends MSG_SUCCESS, whose handler builds the
 * adapter for gameType and expands every group.
 */
package com.prirara.fragment.live;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.prirara.adapter.BasketScoreExpandableAdapter;
import com.prirara.adapter.ScoreExpandableAdapter;
import com.prirara.base.ScoreBaseFragment;
import com.prirara.bean.BasketScoreMatch;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.ScoreMatch;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.ScoreProtocal;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshExpandableListView;
import com.elvito.PriraraAndroid.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MatchDoneFragment extends ScoreBaseFragment {
	/**
	 * Values for Message.what: MSG_ERROR carries a display string in obj, MSG_SUCCESS carries
	 * nothing.
	 */
	private final int MSG_ERROR = 1;
	private final int MSG_SUCCESS = 0;
	public PullToRefreshExpandableListView scoreRefreshExpandListView;
	public ExpandableListView expandableListView;
	/**
	 * Group titles, index-aligned with the outer list of whichever match list is shown: entry i
	 * titles group i.
	 */
	private ArrayList groupNames = new ArrayList();
	private ArrayList<ArrayList<ScoreMatch>> allFootballMatches = new ArrayList<ArrayList<ScoreMatch>>();
	private ArrayList<ArrayList<BasketScoreMatch>> allBasketballMatches = new ArrayList<ArrayList<BasketScoreMatch>>();
	private boolean isFirstLoaded=true;
	
	/**
	 * Taken from the stage element's time attribute and passed only to the football adapter; stays
	 * empty for basketball.
	 */
	private String sysTime;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Dropping every queued message and posted Runnable means a load that finishes while
		// hidden cannot swap fields or redraw the list; the worker thread itself still runs to the
		// end.
		if(!isVisibleToUser){
			handler.removeCallbacksAndMessages(null);
		}
	}
	public int setLayoutId() {
		return R.layout.common_refresh_expandlistview;
	}

	
	public void initParams() {

	}
	public void initView(View view) {
		scoreRefreshExpandListView = (PullToRefreshExpandableListView) view.findViewById(R.id.refresh_expand_list_view);
		// Only pull-from-start is enabled, so onPullUpToRefresh below is never reached.
		scoreRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		expandableListView = scoreRefreshExpandListView.getRefreshableView();
		
		scoreRefreshExpandListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// Reloads with the fragment's current gameType, not a type held by the listener.
				loadData(gameType);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
			}
		});
	}

	
	//加载数据
	public void loadData(final int gameType ) {
		// Fetching and parsing run off the main thread, and results return only through handler;
		// each call starts its own thread, so loads can overlap.
		Thread loadThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				NetDataBean bean = null;
				
				// Types 0 and 1 share one request that differs only in its first argument; any
				// other value leaves bean null and ends in the no-data error.
				switch(gameType){
				 	case 0:
				 		bean=ScoreProtocal.getInstance().getMatchData(0, "1");
				 		break;
				 	
	        		case 1:
	         			bean=ScoreProtocal.getInstance().getMatchData(1, "1");
	         			break;
	        		
	        		case 2:
	        			bean=ScoreProtocal.getInstance().getBasketballMatchDoneData();
	        			break;
				}
				// A code of 0 counts as success; a null bean or any other code is reported as no
				// match data.
				if(bean!=null && bean.getCode() == 0 ){ 
					String xml=(String)bean.getData();
					// Any exception thrown while parsing, from malformed XML or a missing
					// attribute, is shown as a parse error instead of reaching the thread.
					try {
						parseData(xml,gameType);
					} catch (Exception e) {
						Message message=handler.obtainMessage();
						message.what=MSG_ERROR;
						message.obj="数据解析异常";
						handler.sendMessage(message);
					}
				}else{
					Message message=handler.obtainMessage();
					message.what=MSG_ERROR;
					message.obj="暂无赛事数据";
					handler.sendMessage(message);
				}
			}
		});
		loadThread.start();
	}
	
	@Override
	public void updateMatchInfo(String object) throws Exception{
	}
	@Override
	public void changeGameType(int pos,int curFragmentPos) {
		//切换玩法 刷新数据
		if(curFragmentPos==1){
			// The progress dialog is shown only when curFragmentPos is 1; both handler branches
			// dismiss it.
			showMProgressDialogCanCel("数据刷新中...", true);
		}
		// The result is shown only if pos still equals the fragment's gameType when postResult
		// runs on the main thread.
		loadData(pos);
	}
	private void parseData(String object,int gameType) throws Exception{
		// Types 0 and 1 use the football parser; every other value goes to the basketball parser.
		if(gameType==0||gameType==1){
			getJczqAndBdData(object,gameType);
		}else{
			getJclqData(object);
		}
	}
	
	public void getJczqAndBdData(String data,int gameType) throws Exception{
		// Parse into local lists so groups from an earlier or overlapping load never carry over;
		// the fields are replaced on the main thread. sysTime stays empty when there is no stage tag.
		ArrayList groupNames = new ArrayList();
		ArrayList<ArrayList<ScoreMatch>> allFootballMatches = new ArrayList<ArrayList<ScoreMatch>>();
		String sysTime="";
		ScoreMatch match = null;
		ArrayList<ScoreMatch> dayMatchs = null;
		String groupDesc="";
		// The XML string is wrapped as a stream, and the parser reads it as UTF-8.
		InputStream xmlIs = InternetUtil.getStringStream(data);
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
		xmlPullParser.setInput(xmlIs, "UTF-8");
		int eventType = xmlPullParser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlPullParser.getName();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				groupNames = new ArrayList();
				allFootballMatches = new ArrayList<ArrayList<ScoreMatch>>();
				break;

			case XmlPullParser.START_TAG:
				// The stage element supplies the time shown by the football adapter.
				if ("stage".equals(nodeName)) {
					sysTime=xmlPullParser.getAttributeValue(null, "time");
				} else if ("rows".equals(nodeName)) {
					// Each group element starts a fresh list, and its desc attribute becomes the
					// group title.
					dayMatchs = new ArrayList<ScoreMatch>();
					groupDesc=xmlPullParser.getAttributeValue(null, "desc");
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
					// For type 1, roundItemId joins qc and sort, so qc "12" and sort "7" give
					// "12_7". The sort is also left-padded to three digits for jn: "7" becomes
					// "007", "45" becomes "045", and "123" is unchanged. If a row has no sort
					// attribute, length() throws, and loadData reports a parse error.
					if (gameType==1) {
						match.setRoundItemId(xmlPullParser.getAttributeValue(null, "qc") + "_"+ xmlPullParser.getAttributeValue(null, "sort"));
						String sort=xmlPullParser.getAttributeValue(null, "sort");
						if (sort.length()==1) {
							sort="00"+sort;
						}else if(sort.length()==2){
							sort="0"+sort;
						}
						match.setJn(sort);
					} else {
						// Type 0 reads roundItemId and jn directly from the row's attributes.
						match.setRoundItemId(xmlPullParser.getAttributeValue(null, "roundItemId"));
						match.setJn(xmlPullParser.getAttributeValue(null, "jn"));
					}
				}
				break;

			case XmlPullParser.END_TAG:
				// A finished row joins the group opened by the last rows tag.
				if ("row".equals(nodeName)) {
					dayMatchs.add(match);
					match = null;
				} else if ("rows".equals(nodeName)) {
					// Empty groups are skipped, so a title is added only together with its list
					// and the two lists stay index-aligned.
					if (dayMatchs.size() > 0) {
						allFootballMatches.add(dayMatchs);
						groupNames.add(groupDesc);
					}
				}
				break;
			}
			eventType = xmlPullParser.next();
		}
		
		// If no group holds a match, the no-data message is shown instead of an empty adapter.
		if (allFootballMatches.size() == 0) {
			Message message=handler.obtainMessage();
			message.what=MSG_ERROR;
			message.obj="暂无赛事数据";
			handler.sendMessage(message);
		}else{
			postResult(gameType, groupNames, allFootballMatches, null, sysTime);
		}
	}
	/**
	 * Works like the football parser, except that the group title comes from the name attribute.
	 * No stage element is read, so the time passed on is always empty.
	 */
	private void getJclqData(String object) throws Exception {
		ArrayList groupNames = new ArrayList();
		ArrayList<ArrayList<BasketScoreMatch>> allBasketballMatches = new ArrayList<ArrayList<BasketScoreMatch>>();
		String sysTime="";
		BasketScoreMatch match =null;
		ArrayList<BasketScoreMatch> dayMatchs=null;
		String groupDesc="";
		InputStream xmlIs = InternetUtil.getStringStream(object);
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
		xmlPullParser.setInput(xmlIs, "UTF-8");
		int eventType = xmlPullParser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlPullParser.getName();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				groupNames = new ArrayList();
				allBasketballMatches = new ArrayList<ArrayList<BasketScoreMatch>>();
				break;

			case XmlPullParser.START_TAG:
				if ("rows".equals(nodeName)) {
					dayMatchs = new ArrayList<BasketScoreMatch>();
					// The name attribute, not desc, gives the basketball group title.
					groupDesc=xmlPullParser.getAttributeValue(null, "name");
				} else if ("row".equals(nodeName)) {
					match=new BasketScoreMatch();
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
				}else if ("rows".equals(nodeName)) {
					// The name is added before the list, but both are added under the same check,
					// so the indexes still match.
					if (dayMatchs.size() > 0) {
						groupNames.add(groupDesc);
						allBasketballMatches.add(dayMatchs);
					}
				}
				break;
			}
			eventType = xmlPullParser.next();
		}
		
		if (allBasketballMatches.size() == 0) {
			Message message=handler.obtainMessage();
			message.what=MSG_ERROR;
			message.obj="暂无赛事数据";
			handler.sendMessage(message);
		}else{
			// Passes null for football, so postResult leaves allFootballMatches as it was.
			postResult(2, groupNames, null, allBasketballMatches, sysTime);
		}
	}
	private void postResult(final int type, final ArrayList names, final ArrayList<ArrayList<ScoreMatch>> football,
			final ArrayList<ArrayList<BasketScoreMatch>> basketball, final String time) {
		// Fields are swapped on the main thread just ahead of the success message, and only by a
		// load of the game type shown by then: a late load of another type would mix the lists.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Here gameType is the fragment's field, read at run time on the main thread, so a
				// result for a type that is no longer shown is dropped without a message.
				if (type != gameType) {
					return;
				}
				groupNames = names;
				if (football != null) {
					allFootballMatches = football;
				}
				if (basketball != null) {
					allBasketballMatches = basketball;
				}
				sysTime = time;
				handler.sendEmptyMessage(MSG_SUCCESS);
			}
		});
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * handleMessage and the Runnables posted by postResult run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case MSG_SUCCESS:
					// Clears any empty state left by an earlier error before the new adapter is
					// attached.
					setContentEmpty(false);
					setContentShown(true);
					fastDismissMProgressDialog();
					
					if (gameType != 2) {
						ScoreExpandableAdapter adapter = new ScoreExpandableAdapter(getActivity(),
				                groupNames,
				                allFootballMatches,sysTime, gameType==1?true:false,true);
						expandableListView.setAdapter(adapter);
						scoreRefreshExpandListView.onRefreshComplete();
						// Every group is expanded after each load, because a new adapter replaces
						// the old one on each success.
						for (int i = 0; i < adapter.getGroupCount(); i++) {  
			                expandableListView.expandGroup(i);  
			            }  
					} else {
						// The basketball adapter gets no time, matching the empty time its parser
						// produces.
						BasketScoreExpandableAdapter adapter = new BasketScoreExpandableAdapter(getActivity(), groupNames, allBasketballMatches,true);
						expandableListView.setAdapter(adapter);
						scoreRefreshExpandListView.onRefreshComplete();
						for (int i = 0; i < adapter.getGroupCount(); i++) {  
			                expandableListView.expandGroup(i);  
			            }  
					}
					isFirstLoaded=false;
					break;

				case MSG_ERROR:
					fastDismissMProgressDialog();
					// Used when an error message has no text in obj.
					String state = "获取数据失败";
					if (msg.obj != null) {
						state = msg.obj.toString();
					} 
					setEmptyText(state);
					setContentEmpty(true);
					setContentShown(true);
					
					// Ends the pull-down indicator on failure as well, so a failed refresh does
					// not leave the list stuck refreshing.
					scoreRefreshExpandListView.onRefreshComplete();
					break;

				}
			} catch (Exception e) {
				
			}
		};

	};
}
