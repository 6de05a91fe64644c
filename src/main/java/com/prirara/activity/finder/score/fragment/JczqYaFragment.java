/*
 * Fetches one match's handicap data on a background thread and shows it as a list under a header
 * with a three-way radio switch. loadData starts a worker that calls the match protocol. On
 * success, parseXml sorts the response rows into odds, Kelly-index and probability lists. The
 * worker then posts showView to the handler, which builds the adapter from the odds list. Later
 * radio checks swap that adapter's data between the three lists. dataThread marks the only loader
 * whose result may still be used, and xstop clears it.
 */
package com.prirara.activity.finder.score.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirara.activity.finder.score.ScoreBaseFragment;
import com.prirara.activity.score.MatchDetailActivity;
import com.prirara.adapter.finder.score.asia.JczqYaAdapter;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.finder.score.asia.VsYaBean;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.MatchProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class JczqYaFragment extends ScoreBaseFragment {
	boolean dataLoad = true;
	LayoutInflater inflater;
	private CodeListView mRecyclerView;
	private LinearLayout mNotData, mContentData;
	private RadioGroup mGroup;
	private RadioButton mOddsRb, mKilyIndexRb, mProbablyRb;
	private TextView mFirstTv, mSecondTv, mThridTv;
	/**
	 * parseXml replaces these three lists with new instances on every load. The radio listener
	 * reads the fields at click time, so it always gets the latest lists.
	 */
	private List<VsYaBean> oddsList = new ArrayList<>();
	private List<VsYaBean> kellyIndexList = new ArrayList<>();
	private List<VsYaBean> probabilityList = new ArrayList<>();
	private JczqYaAdapter yaAdapter;
	private static final String TAG = "JczqYaFragment";
	private int position = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.pbp_jczq_odds, null);
		initView(view);
		loadData();
		return view;
	}

	private void initView(View view) {
		mRecyclerView = (CodeListView) view.findViewById(R.id.oddsList);
		mNotData = (LinearLayout) view.findViewById(R.id.odds_not_data_content);
		mContentData = (LinearLayout) view.findViewById(R.id.odds_data_content);
		// The header is attached to mRecyclerView, so it can only be built after the list view has
		// been looked up above.
		initHeadView();
	}

	private void initHeadView() {
		View view = LayoutInflater.from(context).inflate(R.layout.vs_ou_rec_header, null);
		mFirstTv = (TextView) view.findViewById(R.id.tv_first_title);
		mSecondTv = (TextView) view.findViewById(R.id.tv_second_title);
		mThridTv = (TextView) view.findViewById(R.id.tv_third_title);
		mGroup = (RadioGroup) view.findViewById(R.id.radio_group);
		mOddsRb = (RadioButton) view.findViewById(R.id.radio_odds);
		mKilyIndexRb = (RadioButton) view.findViewById(R.id.radio_kily_index);
		mProbablyRb = (RadioButton) view.findViewById(R.id.radio_probabliy);
		// The check is set before the listener is registered, so choosing the initial odds tab
		// triggers no refresh.
		mGroup.check(R.id.radio_odds);
		// Each case gives the adapter one of the three lists and relabels the first two header
		// columns. The third column's label is left as inflated.
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
				switch (i) {
				case R.id.radio_odds:
					yaAdapter.refresh(oddsList);
					mFirstTv.setText("初始盘口");
					mSecondTv.setText("最新盘口");
					break;
				case R.id.radio_kily_index:
					yaAdapter.refresh(kellyIndexList);
					mFirstTv.setText("初始指数");
					mSecondTv.setText("最新指数");
					break;
				case R.id.radio_probabliy:
					yaAdapter.refresh(probabilityList);
					mFirstTv.setText("初始概率");
					mSecondTv.setText("最新概率");
					break;
				}

			}
		});
		mRecyclerView.addHeaderView(view);
		
	}

	/**
	 * The worker compares itself against this field to tell whether its result is still wanted.
	 */
	Thread dataThread;

	public Xml yaXml;

	@Override
	public void loadData() {
		// interrupt only signals the old thread. If its network call still returns, the identity
		// check in loadMain drops that result.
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

	/**
	 * 加载数据
	 * @param itemid
	 */
	private void loadMain(String itemid) {
		try {
			NetDataBean action = MatchProtocal.getInstance().getYaInfoAll(itemid, isBD);
			// A newer loadData or xstop replaces or clears dataThread. A superseded worker returns
			// here without parsing or touching the UI.
			if (Thread.currentThread() != dataThread) {
				return;
			}
			// Code 0 means success. Any other code shows the empty view.
			if (action.getCode() == 0) {
				yaXml = (Xml) action.getData();
				LogUtils.d(TAG, "xml.toString() : " + yaXml.toXmlString("gb2312"));
				// Parsing runs on the worker thread. Only the view work below is posted to the
				// main thread.
				parseXml(yaXml);
				handler.post(new Runnable() {
					public void run() {
						// When the fragment is detached, getActivity() is null and fails
						// instanceof, so no view is touched.
						if (getActivity() instanceof MatchDetailActivity) {
							((MatchDetailActivity)getActivity()).disMissProgressDialog();
							showView();
						}
					}
				});
			} else {
				handler.post(new Runnable() {
					public void run() {
						if (getActivity() instanceof MatchDetailActivity) {
							((MatchDetailActivity)getActivity()).disMissProgressDialog();
							mNotData.setVisibility(View.VISIBLE);
							mContentData.setVisibility(View.GONE);
						}
					}
				});
			}
			
		
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				public void run() {
					if (getActivity() instanceof MatchDetailActivity) {
						((MatchDetailActivity)getActivity()).disMissProgressDialog();
						mNotData.setVisibility(View.VISIBLE);
						mContentData.setVisibility(View.GONE);
					}
				}
			});
		}
	}
	/**
	 * 解析xml
	 * @param yaXml
	 * @throws Exception
	 */
	private void parseXml(Xml yaXml) throws Exception {
		// The old lists are replaced rather than cleared, so an adapter still holding them keeps
		// showing the old data until it is refreshed.
		oddsList = new ArrayList<VsYaBean>();
		kellyIndexList = new ArrayList<VsYaBean>();
		probabilityList = new ArrayList<VsYaBean>();
		// The Xml object is serialised to a UTF-8 string and reopened as a stream, so it matches
		// the encoding given to setInput below.
		String match = yaXml.toXmlString("UTF-8");
		InputStream xmlIs = InternetUtil.getStringStream(match);
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
		xmlPullParser.setInput(xmlIs, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		VsYaBean vsYaBean = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlPullParser.getName();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				break;
			case XmlPullParser.START_TAG:
				if ("rows".equals(nodeName)) {
					String rid = xmlPullParser.getAttributeValue(null, "rid");
					String sid = xmlPullParser.getAttributeValue(null, "sid");
					String itemId = xmlPullParser.getAttributeValue(null, "itemId");
					String stage = xmlPullParser.getAttributeValue(null, "stage");
					String sort = xmlPullParser.getAttributeValue(null, "sort");
				}
				// Each of the three row tags builds its bean through its own VsYaBean factory. The
				// bean most recently built is held until an end tag is reached.
				if ("row".equals(nodeName)) {
					vsYaBean = VsYaBean.getEntity(xmlPullParser);
				}

				if ("klzsrow".equals(nodeName)) {

					vsYaBean = VsYaBean.getKlzEntity(xmlPullParser);
				}
				if ("slrow".equals(nodeName)) {
					vsYaBean = VsYaBean.getSlEntity(xmlPullParser);
				}
				break;
			case XmlPullParser.END_TAG:
				// End tags seen before any row bean exists are skipped.
				if (vsYaBean == null) {
					break;
				}
				String return__rate = vsYaBean.getReturn__rate();
				if ("row".equals(nodeName)) {
					// A row is kept unless its return rate is exactly "999" or "00". For example,
					// "95.5" is added and "999" is dropped.
					if (!return__rate.equals("999")&&!return__rate.equals("00")) {
						oddsList.add(vsYaBean);
					}
					
				}
				if ("klzsrow".equals(nodeName)) {
					if (!return__rate.equals("999")&&!return__rate.equals("00")) {
						kellyIndexList.add(vsYaBean);
					}
					
				}
				if ("slrow".equals(nodeName)) {
					if (!return__rate.equals("999")&&!return__rate.equals("00")) {
						probabilityList.add(vsYaBean);
					}
					
				}
				
				break;
			}
			eventType = xmlPullParser.next();
		}
	}

	/**
	 * 显示盘口详情
	 */
	private void showView() {
		// Only the odds list decides between content and empty view. Data in the other two lists
		// alone still shows the empty view.
		if(oddsList.size() == 0){
			mNotData.setVisibility(View.VISIBLE);
			mContentData.setVisibility(View.GONE);
		}else {
			mContentData.setVisibility(View.VISIBLE);
			// Each successful load creates a fresh adapter, and the radio listener later refreshes
			// this one.
			yaAdapter = new JczqYaAdapter(getActivity(), oddsList);
			mRecyclerView.setAdapter(yaAdapter);
		}
		
	}

	@Override
	public void xstop() {
		// Clearing dataThread makes any running worker fail its identity check and discard its
		// result.
		super.xstop();
		dataLoad = false;
		if (dataThread != null) {
			dataThread.interrupt();
			dataThread = null;
		}
	}

}
