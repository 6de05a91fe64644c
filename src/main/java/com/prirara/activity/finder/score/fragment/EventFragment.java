/*
 * Shows a match's play-by-play actions and per-team statistics, refreshed by a background polling
 * thread. onCreateView binds the views and two list adapters, then loadData starts a thread that
 * reads the inherited type and uses DisplayUtil.getState to pick a state for loadMain. loadMain
 * either posts the not-started view or fetches action and event XML through MatchProtocal into
 * actionXml and eventXml. show, posted to the UI thread through handler, parses each document with
 * an XmlPullParser into beans handed to ActionAdapter and TechAdapter. A later loadData, or xstop,
 * ends the current thread by replacing or clearing dataThread.
 */
package com.prirara.activity.finder.score.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.activity.finder.score.ScoreBaseFragment;
import com.prirara.bean.ActionBean;
import com.prirara.bean.EventBean;
import com.prirara.bean.NetDataBean;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.MatchProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EventFragment extends ScoreBaseFragment {

	/**
	 * Set in onCreateView before initView creates the adapters, so both adapters' getView can
	 * inflate rows from it.
	 */
	LayoutInflater inflater;

	TextView notStartTextView;
	TextView noEventTextView;

	RelativeLayout actionTopRelativeLayout;
	CodeListView actionListView;
	RelativeLayout actionBottomRelativeLayout;

	TextView techTextView;
	CodeListView techListView;

	/**
	 * Hold the last XML fetched with code 0. A failed fetch leaves the previous value, so show
	 * redraws the last good data.
	 */
	String actionXml;
	String eventXml;

	ActionAdapter actionAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_event, null);

		initView(view);
		// loadData must follow initView, because the polling thread posts show or noStart, and
		// both touch these views.
		loadData();

		return view;
	}

	private void initView(View view) {
		notStartTextView = (TextView) view.findViewById(R.id.not_started);
		noEventTextView = (TextView) view.findViewById(R.id.no_event);

		actionTopRelativeLayout = (RelativeLayout) view.findViewById(R.id.action_top);
		actionListView = (CodeListView) view.findViewById(R.id.action_list);
		actionBottomRelativeLayout = (RelativeLayout) view.findViewById(R.id.action_bottom);

		actionAdapter = new ActionAdapter(new ArrayList<ActionBean>());
		actionListView.setAdapter(actionAdapter);

		techTextView = (TextView) view.findViewById(R.id.no_technical);
		techListView = (CodeListView) view.findViewById(R.id.event_list);

		techAdapter = new TechAdapter(new ArrayList<EventBean>());
		techListView.setAdapter(techAdapter);
	}

	/**
	 * Loop flag for the polling thread. It is cleared when the state turns nonzero or by xstop,
	 * and reset to true by each loadData.
	 */
	boolean dataLoad = true;

	Thread dataThread;

	@Override
	public void loadData() {
		loadVsData();
		// Replacing dataThread makes the old loop's identity check fail, so that thread exits
		// after its current pass. The interrupt wakes it early from its sleep.
		if (null != dataThread && dataThread.isAlive()) {
			dataThread.interrupt();
			dataThread = null;
		}
		// A previous run may have ended with dataLoad false; without this reset the new thread
		// would exit at once.
		dataLoad = true;
		dataThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls every 2 seconds while dataLoad is true and this thread is still dataThread.
				// The loop stops after the first
				// pass in which DisplayUtil.getState returns nonzero for type, and loadMain still
				// runs once on that pass. State 0 keeps polling, and an empty type only waits.
				while (dataLoad && Thread.currentThread() == dataThread){
					if (!StringUtil.isEmpty(type)) {
						final String mtype = type;
						int state = DisplayUtil.getState(mtype);
						if (state != 0) {
							dataLoad = false;
						}
						// Runs on the polling thread, so loadMain's network calls stay off the UI
						// thread; loadMain reaches the views only through handler posts.
						loadMain(itemid, state);
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		dataThread.start();
	}

	/**
	 * Shows the not-started and no-statistics labels; the contents of both lists are left as they
	 * were.
	 */
	private void noStart() {
		notStartTextView.setVisibility(View.VISIBLE);
		techTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on the UI thread. Each parse is wrapped on its own, so a malformed action document
	 * shows the no-event label but the statistics are still parsed, and the reverse.
	 */
	private void show() {
		notStartTextView.setVisibility(View.GONE);
		techTextView.setVisibility(View.GONE);
		try {
			parseActionData();
		} catch (Exception e) {
			noEventTextView.setVisibility(View.VISIBLE);
		}
		try {
			parseEventData();
		} catch (Exception e) {
			techTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Turns actionXml into one ActionBean per row element, taken from its pn, time, eventType and
	 * teamType attributes. An empty actionXml returns before any view change. When no row is
	 * found, the no-event label is shown and the adapter keeps its previous rows.
	 */
	private void parseActionData() throws Exception {
		if (StringUtil.isEmpty(actionXml)) {
			return;
		}
		List<ActionBean> list = null;
		ActionBean ab = null;
		boolean hasData = false;
		// 将XML数据保存到流中
		InputStream xmlis = InternetUtil.getStringStream(actionXml);

		// 获得pull解析器对象
		XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
		XmlPullParser xmlParser = fac.newPullParser();
		// 为pull解析器设置要解析的xml数据
		xmlParser.setInput(xmlis, "UTF-8");

		int event = xmlParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlParser.getName();
			switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// The pull parser's first event is START_DOCUMENT, so the list exists before
					// any row is added.
					list = new ArrayList<ActionBean>();
					break;

				case XmlPullParser.START_TAG:
					if ("row".equals(nodeName)) {
						hasData = true;
						ab = new ActionBean();
						String pn =
						        xmlParser.getAttributeValue(null, "pn");
						String time =
						        xmlParser.getAttributeValue(null, "time");
						String eventType =
						        xmlParser.getAttributeValue(null, "eventType");
						String teamType =
						        xmlParser.getAttributeValue(null, "teamType");
						ab.setPn(pn);
						ab.setTime(time);
						ab.setEventType(eventType);
						ab.setTeamType(teamType);
					}
					break;

				case XmlPullParser.END_TAG:
					// The bean filled at the opening tag is stored at the closing tag. A
					// self-closing row also produces an END_TAG, so it is still added.
					if ("row".equals(nodeName)) {
						list.add(ab);
						ab = null;
					}
					break;
			}
			event = xmlParser.next();
		}

		if (hasData) {
			actionAdapter.refresh(list);
			actionTopRelativeLayout.setVisibility(View.VISIBLE);
			noEventTextView.setVisibility(View.GONE);

			// The bottom bar is shown only for type "4" or "10". Nothing here hides it again, so
			// once shown it stays visible.
			if (!StringUtil.isEmpty(type)) {

				if (type.equals("4") || type.equals("10")) {
					actionBottomRelativeLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			noEventTextView.setVisibility(View.VISIBLE);
		}
	}

	TechAdapter techAdapter;

	/**
	 * Turns eventXml into statistics. Each row element yields eight EventBeans, one per label in
	 * names, so one row gives eight list entries and a second row would append eight more. An
	 * empty eventXml returns and leaves the no-statistics label as show set it, which is hidden.
	 */
	private void parseEventData() throws Exception {
		if (StringUtil.isEmpty(eventXml)) {
			return;
		}

		List<EventBean> eventList = null;
		boolean eventhasData = false;
		InputStream xmlis = InternetUtil.getStringStream(eventXml);

		XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
		XmlPullParser xmlParser = fac.newPullParser();
		xmlParser.setInput(xmlis, "UTF-8");

		int event = xmlParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlParser.getName();
			switch (event) {
				case XmlPullParser.START_DOCUMENT:
					eventList = new ArrayList<EventBean>();
					break;

				case XmlPullParser.START_TAG:
					if ("row".equals(nodeName)) {
						eventhasData = true;
						String[] names =
						        { "射门", "射正", "犯规", "角球", "越位", "红牌", "黄牌",
						                "救球" };
						String[] items0 =
						        { "shootNum__A", "shotsonGoal__A",
						                "foulNum__A", "cornerkickNum__A",
						                "offsideNum__A", "redCardNum__A",
						                "yellowCardNum__A", "saves__A" };
						String[] items1 =
						        { "shootNum__B", "shotsonGoal__B",
						                "foulNum__B", "cornerkickNum__B",
						                "offsideNum__B", "redCardNum__B",
						                "yellowCardNum__B", "saves__B" };
						// Index i pairs names[i] with the home attribute items0[i] and the visit
						// attribute items1[i], so the three arrays must keep the same order and
						// length; len comes from names alone. A missing attribute gives a null
						// count.
						int len = names.length;
						for (int i = 0; i < len; i++) {
							EventBean eb = new EventBean();
							String home =
							        xmlParser.getAttributeValue(null, items0[i]);
							eb.setHomeNum(home);
							eb.setName(names[i]);
							String visit =
							        xmlParser.getAttributeValue(null, items1[i]);
							eb.setVisitNum(visit);
							eventList.add(eb);
						}
					}
					break;
			}
			event = xmlParser.next();
		}

		if (eventhasData) {
			techAdapter.refresh(eventList);
			techTextView.setVisibility(View.GONE);
		} else {
			techTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called on the polling thread. State 1 posts noStart; every other state, 0 included, fetches
	 * both documents in turn and posts show. A fetch whose code is not 0 keeps the earlier XML.
	 * Example: with state 2, a failed action fetch and a good event fetch show the old actions
	 * beside the new statistics.
	 */
	private void loadMain(String itemid, int state) {
		if (state == 1) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					noStart();
				}
			});
		} else {
			NetDataBean netDataBean =
			        MatchProtocal.getInstance().getActionInfo(itemid, isBD);
			if (netDataBean.getCode() == 0) {
				actionXml = (String) netDataBean.getData();
			}
			netDataBean =
			        MatchProtocal.getInstance().getEventInfo(itemid, isBD);
			if (netDataBean.getCode() == 0) {
				eventXml = (String) netDataBean.getData();
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					show();
				}
			});
		}
	}

	/**
	 * dataLoad false ends the loop at its next check, and the interrupt cuts the two-second sleep
	 * short. A fetch already under way in loadMain still finishes and posts its result.
	 */
	@Override
	public void xstop() {
		super.xstop();
		dataLoad = false;
		if (null != dataThread) {
			dataThread.interrupt();
			dataThread = null;
		}
	}

	/**
	 * Adapter over the play-by-play rows. It keeps its own list and caches the size at each
	 * refresh.
	 */
	class ActionAdapter extends BaseAdapter {
		List<ActionBean> actions;
		int size = 0;

		public ActionAdapter(List<ActionBean> list) {
			super();

			refresh(list);
		}

		/**
		 * Copies the given elements into the adapter's own list, so later changes to the caller's
		 * list appear only after the next refresh. It calls notifyDataSetChanged, so it must run
		 * on the UI thread.
		 */
		public void refresh(List<ActionBean> list) {
			if (null == actions) {
				actions = new ArrayList<ActionBean>();
			}
			actions.clear();
			actions.addAll(list);
			size = actions.size();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns the size cached at the last refresh, not a live count of actions.
			return size;
		}

		@Override
		public Object getItem(int position) {
			return actions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated only when no convertView is passed, and its
			// three views are cached in a ViewHolder stored as the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.pbp_action_item, null);
				holder.timeTextView =
				        (TextView)convertView
				                .findViewById(com.studio.jframework.R.id.time);
				holder.homeTextView = (TextView)convertView.findViewById(R.id.hname);
				holder.visitTextView = (TextView)convertView.findViewById(R.id.gname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ActionBean cb = actions.get(position);

			// A time of "45" is shown as "45'".
			holder.timeTextView.setText(cb.getTime() + "'");
			// Event codes "0" to "6" each select a drawable. Any other code, or a null eventType,
			// keeps the pbp_own_goal default, which is the same image as code "2".
			int imgId = R.drawable.pbp_own_goal;
			if ("1".equals(cb.getEventType())) {
				imgId = R.drawable.pbp_shoot;
			} else if ("2".equals(cb.getEventType())) {
				imgId = R.drawable.pbp_own_goal;
			} else if ("3".equals(cb.getEventType())) {
				imgId = R.drawable.pbp_yellow_card;
			} else if ("4".equals(cb.getEventType())) {
				imgId = R.drawable.pbp_red_card;
			} else if ("5".equals(cb.getEventType())) {
				imgId = R.drawable.pbp_yellow_to_red;
			} else if ("0".equals(cb.getEventType())) {
				imgId = R.drawable.pbp_shot_goal;
			} else if ("6".equals(cb.getEventType())) {
				imgId = R.drawable.php_substitutions_new;
			}
			// ImageSpan draws with the drawable's bounds, which start empty, so they are set to
			// the intrinsic size.
			Drawable image = getResources().getDrawable(imgId);
			image.setBounds(0, 0, image.getIntrinsicWidth(),
			        image.getIntrinsicHeight());

			// Both columns are made visible first because a recycled row may still have one of
			// them hidden.
			holder.homeTextView.setVisibility(View.VISIBLE);
			holder.visitTextView.setVisibility(View.VISIBLE);
			// Team type "0" puts the name and then the icon in the home column and hides the visit
			// column. Any other value, null included, puts the icon and then the name in the visit
			// column. The two-character "--" is a placeholder that the ImageSpan draws over.
			// Example: a 4-character pn makes content 6 characters long, so the span covers
			// positions 6 to 8.
			if ("0".equals(cb.getTeamType())) {
				String content = cb.getPn() + "  ";
				String img = "--";
				SpannableString mSpannableString =
				        new SpannableString(content + img);
				ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
				mSpannableString.setSpan(span, content.length(),
				        content.length() + img.length(),
				        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.homeTextView.setText(mSpannableString);
				holder.visitTextView.setVisibility(View.GONE);
			} else {
				String content = "  " + cb.getPn();
				String img = "--";
				SpannableString mSpannableString =
				        new SpannableString(img + content);
				ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
				mSpannableString.setSpan(span, 0,
				        img.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.homeTextView.setVisibility(View.GONE);
				holder.visitTextView.setText(mSpannableString);
			}

			return convertView;
		}

		class ViewHolder {
			TextView timeTextView;
			TextView homeTextView;
			TextView visitTextView;
		}
	}

	/**
	 * Adapter for the statistic rows. Each row shows one label with its home and visit counts, in
	 * the order parseEventData added them.
	 */
	class TechAdapter extends BaseAdapter {
		List<EventBean> events;
		int size = 0;

		public TechAdapter(List<EventBean> list) {
			super();

			refresh(list);
		}

		/**
		 * Follows the same copy-and-notify rule as ActionAdapter.refresh.
		 */
		public void refresh(List<EventBean> list) {
			if (null == events) {
				events = new ArrayList<EventBean>();
			}
			events.clear();
			events.addAll(list);
			size = events.size();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			return events.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.pbp_event_item, null);
				holder.nameTextView = (TextView)convertView
				                .findViewById(R.id.ename);
				holder.homeTextView =
				        (TextView)convertView
				                .findViewById(R.id.ehome);
				holder.visitTextView =
				        (TextView)convertView
				                .findViewById(R.id.evisit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			EventBean cb = events.get(position);

			holder.nameTextView.setText(cb.getName());
			holder.homeTextView.setText(cb.getHomeNum());
			holder.visitTextView.setText(cb.getVisitNum());

			return convertView;
		}

		class ViewHolder {
			TextView nameTextView;
			TextView homeTextView;
			TextView visitTextView;
		}
	}
}
