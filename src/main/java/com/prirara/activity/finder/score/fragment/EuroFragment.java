/*
 * Shows a list of odds rows for one match. onCreateView sets up the list with an empty adapter and
 * calls loadData. loadData fetches the match's odds XML through MatchProtocal on a background
 * thread. The result is posted to the main thread, kept in euroXml and parsed by show, which turns
 * each "row" element into an EuroBean. When at least one row was seen it fills the adapter;
 * otherwise the no-data label stays visible. xstop adds the data thread to the base class's stop.
 */
package com.prirara.activity.finder.score.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.activity.finder.score.ScoreBaseFragment;
import com.prirara.bean.EuroBean;
import com.prirara.bean.NetDataBean;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.MatchProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EuroFragment extends ScoreBaseFragment {

	CodeListView listView;
	TextView noDataTextView;
	OddsAdapter oddsAdapter;
	/**
	 * Kept from onCreateView so the adapter can inflate row layouts.
	 */
	LayoutInflater inflater;

	/**
	 * Last XML fetched. A failed fetch leaves it as it was, so show parses the earlier data again,
	 * or shows the no-data label if there was none.
	 */
	String euroXml;
	boolean dataLoad = true;
	Thread dataThread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.pbp_odds, null);
		noDataTextView = (TextView) view.findViewById(R.id.no_data);
		listView = (CodeListView) view.findViewById(R.id.oddsList);
		oddsAdapter = new OddsAdapter(new ArrayList<EuroBean>());
		listView.setAdapter(oddsAdapter);
		loadData();
		return view;
	}

	@Override
	public void loadData() {
		// A load that is still running is interrupted and replaced, so dataThread always names the
		// newest load.
		if (dataThread != null && dataThread.isAlive()) {
			dataThread.interrupt();
			dataThread = null;
		}
		dataThread = new Thread(new Runnable() {

			@Override
			public void run() {
				loadMain(itemid);
			}
		});
		dataThread.start();

	}

	private void loadMain(String itemid) {
		// Captures the worker, so the main-thread post can tell whether a newer load has replaced
		// it.
		final Thread self = Thread.currentThread();
		final NetDataBean action = MatchProtocal.getInstance().getEuroInfo(itemid, isBD);
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Results from a replaced thread are dropped. For example, a second loadData
				// before the first response arrives points dataThread at the second thread, so the
				// first post returns without touching the views.
				if (dataThread != null && dataThread != self) {
					return;
				}
				if (action.getCode() == 0) {
					euroXml = (String) action.getData();
				}
				show();
			}
		});
	}

	private void show() {
		// Resets to the no-data state first, so a parse that finds no rows leaves an empty list
		// with the label showing.
		noDataTextView.setVisibility(View.VISIBLE);
		oddsAdapter.refresh(new ArrayList<EuroBean>());
		List<EuroBean> list = null;
		EuroBean eb = null;
		boolean hasData = false;
		if (!StringUtil.isEmpty(euroXml)) {
			try {
				InputStream xmlIs = InternetUtil.getStringStream(euroXml);
				XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
				xmlPullParser.setInput(xmlIs, "UTF-8");
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					try {
						String nodeName = xmlPullParser.getName();
						switch (eventType) {
						// 文档开始
						case XmlPullParser.START_DOCUMENT:
							// The parser reports the document start before any tag, so the list
							// exists before the first row ends.
							list = new ArrayList<EuroBean>();
							break;
						// 开始元素
						case XmlPullParser.START_TAG:
							// Each row's attributes map onto the bean: p1, p2 and p3 go to sp3,
							// sp1 and sp0, for both the old and the new values. Attributes that
							// are absent come back as null.
							if ("row".equals(nodeName)) {
								hasData = true;
								eb = new EuroBean();
								String company = xmlPullParser.getAttributeValue(null, "company");
								eb.setCompany(company);
								String oldSp3 = xmlPullParser.getAttributeValue(null, "old__p1");
								eb.setOld_sp3(oldSp3);
								String oldSp1 = xmlPullParser.getAttributeValue(null, "old__p2");
								eb.setOld_sp1(oldSp1);
								String oldSp0 = xmlPullParser.getAttributeValue(null, "old__p3");
								eb.setOld_sp0(oldSp0);
								String newSp3 = xmlPullParser.getAttributeValue(null, "new__p1");
								eb.setNew_sp3(newSp3);
								String newSp1 = xmlPullParser.getAttributeValue(null, "new__p2");
								eb.setNew_sp1(newSp1);
								String newSp0 = xmlPullParser.getAttributeValue(null, "new__p3");
								eb.setNew_sp0(newSp0);
							}
							break;
						// 结束元素
						case XmlPullParser.END_TAG:
							// A bean is added only at its row's end tag. For example, three row
							// elements give three beans in document order.
							if ("row".equals(nodeName)) {
								list.add(eb);
								eb = null;
							}
							break;
						}
						eventType = xmlPullParser.next();
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
						break;
					} catch (IOException ioe) {
						ioe.printStackTrace();
						break;
					} catch (XmlPullParserException xppe) {
						xppe.printStackTrace();
						break;
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			// hasData turns true at the first row start tag, so a parse that fails partway still
			// shows the rows it completed.
			if (hasData) {
				noDataTextView.setVisibility(View.GONE);
				oddsAdapter.refresh(list);
			}
		}
	}

	class OddsAdapter extends BaseAdapter {
		List<EuroBean> odds;
		/**
		 * Count returned by getCount, kept in step with odds by refresh.
		 */
		int size = 0;

		public OddsAdapter(List<EuroBean> list) {
			refresh(list);
		}

		/**
		 * Copies the entries into the adapter's own list. Later changes to the caller's list are
		 * not seen until the next refresh.
		 */
		public void refresh(List<EuroBean> list) {

			// Created on the first refresh, which the constructor performs.
			if (odds == null) {
				odds = new ArrayList<EuroBean>();
			}
			odds.clear();
			odds.addAll(list);
			size = odds.size();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int pos) {
			return odds.get(pos);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int pos, View view, ViewGroup vg) {

			ViewHolder holder;
			// Recycles row views. A new row inflates the layout and stores its text views in a
			// ViewHolder tag, and a reused row reads that holder back.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.pbp_odds_item, null);

				holder.companyTextView = (TextView) view.findViewById(R.id.company);
				holder.oldSp3TextView = (TextView) view.findViewById(R.id.old_p1);
				holder.oldSp1TextView = (TextView) view.findViewById(R.id.old_p2);
				holder.oldSp0TextView = (TextView) view.findViewById(R.id.old_p3);
				holder.newSp3TextView = (TextView) view.findViewById(R.id.new_p1);
				holder.newSp1TextView = (TextView) view.findViewById(R.id.new_p2);
				holder.newSp0TextView = (TextView) view.findViewById(R.id.new_p3);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			EuroBean eb = odds.get(pos);
			holder.companyTextView.setText(eb.getCompany());
			holder.oldSp3TextView.setText(eb.getOld_sp3());
			holder.oldSp1TextView.setText(eb.getOld_sp1());
			holder.oldSp0TextView.setText(eb.getOld_sp0());
			holder.newSp3TextView.setText(eb.getNew_sp3());
			holder.newSp1TextView.setText(eb.getNew_sp1());
			holder.newSp0TextView.setText(eb.getNew_sp0());
			return view;
		}

		class ViewHolder {
			TextView companyTextView;
			TextView oldSp3TextView;
			TextView oldSp1TextView;
			TextView oldSp0TextView;
			TextView newSp3TextView;
			TextView newSp1TextView;
			TextView newSp0TextView;
		}
	}

	/**
	 * Stops the base class's poll, then interrupts and drops the odds load.
	 */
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
