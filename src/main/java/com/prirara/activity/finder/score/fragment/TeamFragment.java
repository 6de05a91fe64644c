/*
 * Loads one match's lineup names and shows them as three two-column lists, one per player
 * category. loadMain runs the network call on a worker thread and posts the outcome to the
 * handler. show() then parses the stored XML on the main thread. getInfo pairs host and visiting
 * names row by row, and each ManAdapter shows one of those lists. dataThread marks the current
 * loader, and results from a replaced thread are dropped before show() runs.
 */
package com.prirara.activity.finder.score.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.activity.finder.score.ScoreBaseFragment;
import com.prirara.bean.EuroBean;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.TeamManInfo;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.MatchProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TeamFragment extends ScoreBaseFragment {
	boolean dataLoad = true;
	LayoutInflater inflater;
	TextView noXTextView;
	LinearLayout sfLinearLayout;
	LinearLayout tbLinearLayout;
	LinearLayout weakLinearLayout;
	CodeListView sfListView;
	CodeListView tbListView;
	CodeListView weakListView;
	ManAdapter sfAdapter;
	ManAdapter tbAdapter;
	ManAdapter weakAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.pbp_battle, null);
		sfLinearLayout = (LinearLayout) view.findViewById(R.id.layout_sf);
		sfListView = (CodeListView) view.findViewById(R.id.team_sf);
		tbLinearLayout = (LinearLayout) view.findViewById(R.id.layout_tb);
		tbListView = (CodeListView) view.findViewById(R.id.team_tb);
		weakLinearLayout = (LinearLayout) view.findViewById(R.id.layout_weak);
		weakListView = (CodeListView) view.findViewById(R.id.team_weak);
		noXTextView = (TextView) view.findViewById(R.id.no_battle);
		// All three adapters start from the same empty list. ManAdapter.refresh copies into its
		// own list, so they share no storage.
		List<TeamManInfo> ms = new ArrayList<TeamManInfo>();
		sfAdapter = new ManAdapter(ms);
		tbAdapter = new ManAdapter(ms);
		weakAdapter = new ManAdapter(ms);
		sfListView.setAdapter(sfAdapter);
		tbListView.setAdapter(tbAdapter);
		weakListView.setAdapter(weakAdapter);
		loadData();
		return view;
	}


	Thread dataThread;
	public void loadData() {
		if (dataThread != null && dataThread.isAlive()) {
			dataThread.interrupt();
			dataThread = null;
		}
		dataThread = new Thread(new Runnable() {
			public void run() {
				loadMain(itemid);
			}
		});
		dataThread.start();
	}

	String battleXml;
	private void loadMain(String itemid) {
		// The worker's identity is captured so that the posted runnable, running on the main
		// thread, can tell whether it has been superseded.
		final Thread self = Thread.currentThread();
		// This blocking network call runs on the worker thread. Everything after it happens in the
		// posted runnable.
		final NetDataBean action = MatchProtocal.getInstance().getTeamManInfo(itemid,isBD);
		handler.post(new Runnable() {
			public void run() {
				// The result is dropped only when a different thread has replaced this one. It
				// still goes through when dataThread has been cleared to null.
				if (dataThread != null && dataThread != self) {
					return;
				}
				// On a non-zero code battleXml keeps its previous value, which is null before the
				// first success, and show() still runs.
				if (action.getCode() ==0) {
					battleXml = (String)action.getData();
				}
				show();
			}
		});
	}
	private void show() {
		// The no-data text is shown by default. It is hidden only below, when at least one name
		// attribute is non-empty.
		noXTextView.setVisibility(View.VISIBLE);
		List<EuroBean> euros = null;
		EuroBean eb = null;
		boolean hasData = false;
		String sf_A="",sf_B="",tb_A="",tb_B="",weak_A="",weak_B="";
		if (!StringUtil.isEmpty(battleXml)) {
			try {
				InputStream xmlIs = InternetUtil.getStringStream(battleXml);
				XmlPullParserFactory pullParserFactory;
				pullParserFactory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
				xmlPullParser.setInput(xmlIs, "UTF-8");
				try {
					int eventType = xmlPullParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						String nodeName = xmlPullParser.getName();
						switch (eventType) {
							case XmlPullParser.START_DOCUMENT:
								euros = new ArrayList<EuroBean>();
								break;
							case XmlPullParser.START_TAG:
								// Each row overwrites all six strings, so when several rows are
								// present only the last one's names are shown.
								if ("row".equals(nodeName)) {
									hasData = true;
									sf_A = xmlPullParser.getAttributeValue(null, "SFPlayerA");
									sf_B = xmlPullParser.getAttributeValue(null, "SFPlayerB");
									tb_A = xmlPullParser.getAttributeValue(null, "TBPlayerA");
									tb_B = xmlPullParser.getAttributeValue(null, "TBPlayerB");
									weak_A = xmlPullParser.getAttributeValue(null, "weakPlayerA");
									weak_B = xmlPullParser.getAttributeValue(null, "weakPlayerB");

								}
								break;
							case XmlPullParser.END_TAG:
								if ("row".equals(nodeName)) {
									euros.add(eb);
									eb = null;
								}
								break;
						}
						eventType = xmlPullParser.next();
					}

				} catch (NumberFormatException | IOException e) {
					e.printStackTrace();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			if (hasData) {
				if (StringUtil.isEmpty(sf_A) && StringUtil.isEmpty(sf_B)
						&& StringUtil.isEmpty(tb_A) && StringUtil.isEmpty(tb_B)
						&& StringUtil.isEmpty(weak_A) && StringUtil.isEmpty(weak_B)) {
					noXTextView.setVisibility(View.VISIBLE);
				} else {
					noXTextView.setVisibility(View.GONE);
				}
				// A section becomes visible only when its host and visiting names both yield
				// entries. This method never hides a section.
				List<TeamManInfo> l = getInfo(sf_A, sf_B);
				if (l.size() > 0) {
					sfLinearLayout.setVisibility(View.VISIBLE);
					sfAdapter.refresh(l);
				}
				l = getInfo(tb_A, tb_B);
				if (l.size() > 0) {
					tbLinearLayout.setVisibility(View.VISIBLE);
					tbAdapter.refresh(l);
				}
				l = getInfo(weak_A, weak_B);
				if (l.size() > 0) {
					weakLinearLayout.setVisibility(View.VISIBLE);
					weakAdapter.refresh(l);
				}
			}
		}
	}
	/**
	 * Both strings must be non-empty, or the result is an empty list. Names are paired by index
	 * and the shorter side is padded with "". For example, "a,b,c" and "x" give (a,x), (b,""),
	 * (c,"").
	 */
	private List<TeamManInfo> getInfo(String hostNames,String visitNames){
		List<TeamManInfo> list = new ArrayList<TeamManInfo>();
		if (StringUtil.isNotEmpty(hostNames)&&StringUtil.isNotEmpty(visitNames)) {
			String[] as = SplitUtil.split(hostNames, ",");
			String[] bs = SplitUtil.split(visitNames, ",");
			int alen = as.length;
			int blen = bs.length;
			int max = Math.max(alen, blen);
			for (int i = 0; i < max; i++) {
				TeamManInfo mi = new TeamManInfo();
				if (i < alen) {
					mi.setHostMan(as[i]);
				}else {
					mi.setHostMan("");
				}
				if (i < blen) {
					mi.setVisitMan(bs[i]);
				}else {
					mi.setVisitMan("");
				}
				list.add(mi);
			}
		}
		return list;
	}

	/**
	 * Shows host and visiting names side by side, with alternating background colours per row.
	 */
	class ManAdapter extends BaseAdapter {
		int size = 0;
		List<TeamManInfo> mans;

		public ManAdapter(List<TeamManInfo> list) {
			refresh(list);
		}

		/**
		 * The given list is copied, so later changes to the caller's list do not reach the adapter
		 * until refresh is called again.
		 */
		public void refresh(List<TeamManInfo> list) {
			if (mans == null) {
				mans = new ArrayList<TeamManInfo>();
			}
			mans.clear();
			mans.addAll(list);
			// getCount returns this cached size, which is updated only here.
			size = mans.size();
			notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int pos) {
			return mans.get(pos);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int pos, View view, ViewGroup vg) {
			ViewHolder vh;
			if (view == null) {
				vh = new ViewHolder();
				view = inflater.inflate(R.layout.pbp_battle_item, null);
				vh.homeTextView = (TextView) view.findViewById(R.id.battle_home);
				vh.visitTextView = (TextView) view.findViewById(R.id.battle_visit);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			TeamManInfo mi = mans.get(pos);
			// Even rows colour the host cell white and the visiting cell bbbb. Odd rows swap this
			// to aaaa for the host cell and white for the visiting cell.
			if (pos % 2 == 0) {
				vh.homeTextView.setBackgroundColor(getResources().getColor(com.studio.jframework.R.color.white));
				vh.visitTextView.setBackgroundColor(getResources().getColor(R.color.bbbb));
			} else {
				vh.homeTextView.setBackgroundColor(getResources().getColor(R.color.aaaa));
				vh.visitTextView.setBackgroundColor(getResources().getColor(com.studio.jframework.R.color.white));
			}
			vh.homeTextView.setText(mi.getHostMan());
			vh.visitTextView.setText(mi.getVisitMan());
			return view;
		}

		class ViewHolder {
			TextView homeTextView;
			TextView visitTextView;
		}

	}

	@Override
	public void xstop() {
		super.xstop();
		dataLoad = false;
		if (dataThread != null) {
			dataThread.interrupt();
			dataThread = null;
		}
	}

}
