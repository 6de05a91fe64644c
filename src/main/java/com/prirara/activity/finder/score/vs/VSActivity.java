/*
 * Shows a list of earlier matches for the given match id, fetched as XML. onCreate reads three ids
 * from the intent and builds the list with a null bean list, so the adapter starts with zero rows.
 * It then calls loadData, which runs the request on a worker thread. On success the XML string is
 * parsed on the UI thread by parseXml into VsBean records and passed to the adapter through
 * refresh; all three outcomes hide the top progress bar. Each row colours a team and a result mark
 * by comparing the two scores and checking which team id equals matchId.
 */
package com.prirara.activity.finder.score.vs;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.MatchProtocal;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DisplayUtil;
import com.prirara.util.date.DateUtil;
import com.elvito.PriraraAndroid.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VSActivity extends BaseActivity {

	String gameId;
	String periodId;
	String matchId;
	ListView listView;
	MatchAdapter adapter;
	ImageView closeImageView;
	Thread vsThread;
	/**
	 * Raw list filled only by parseXml; it stays null until the first successful parse.
	 */
	private List vsBeanList;
	SmoothProgressBar smoothProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSystemTintColor(R.color.iron);

		setContentView(R.layout.activity_fight);
		// Order matters: the worker thread started by loadData reads the three ids set here, and
		// the posted results use the adapter and progress bar created by initView.
		initParams();
		initView();
		loadData();
	}

	private void initParams() {
		gameId = getIntent().getStringExtra("key_gameId");
		periodId = getIntent().getStringExtra("key_periodId");
		matchId = getIntent().getStringExtra("key_matchId");
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_vs_record);
		closeImageView = (ImageView) findViewById(R.id.img_cancel);
		smoothProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
		adapter = new MatchAdapter(vsBeanList);
		listView.setAdapter(adapter);
		closeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Interrupts a fetch that is still running before starting a new one. Every result branch is
	 * posted to handler, so the progress bar and the list are touched only on the UI thread.
	 */
	private void loadData() {
		if (vsThread != null && vsThread.isAlive()) {
			vsThread.interrupt();
			vsThread = null;
		}

		vsThread = new Thread(new Runnable() {

			@Override
			public void run() {
				NetDataBean dataBean = MatchProtocal.getInstance()
						.getHistoryMatchData(gameId, periodId, matchId);
				if (dataBean.getCode() == 0) {
					if (dataBean.getData() == null) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								showXDialog("未获取到数据");
								smoothProgressBar.setVisibility(View.GONE);
							}
						});

					} else {
						// The data is cast to String. Parsing is deferred to the posted runnable,
						// so parseXml runs on the UI thread rather than the worker.
						final String xmlData = (String) dataBean.getData();
						handler.post(new Runnable() {

							@Override
							public void run() {
								smoothProgressBar.setVisibility(View.GONE);
								// If the parser cannot be set up, parseXml returns null and
								// refresh then leaves the old rows unchanged.
								vsBeanList = parseXml(xmlData);
								refresh();
							}
						});

					}

				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
							smoothProgressBar.setVisibility(View.GONE);
							showXDialog("获取数据失败");
						}
					});

				}

			}
		});
		vsThread.start();
	}

	private void refresh() {
		adapter.refresh(vsBeanList);
	}

	class MatchAdapter extends BaseAdapter {

		private List vsBeanList;
		private int size;

		public MatchAdapter(List vsBeanList) {
			refresh(vsBeanList);
		}

		/**
		 * A null list is ignored. Otherwise the reference and its size are cached and the ListView
		 * redraws, so later edits to the same list show only after another refresh.
		 */
		public void refresh(List vsBeanList) {
			if (vsBeanList != null) {
				this.vsBeanList = vsBeanList;
				size = this.vsBeanList.size();
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			return vsBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(VSActivity.this).inflate(
						R.layout.fight_item, null);
				viewHolder.matchNameTextView = (TextView) convertView
						.findViewById(R.id.text_list_1);
				viewHolder.matchTimeTextView = (TextView) convertView
						.findViewById(R.id.text_re_1);
				viewHolder.homeTeamTextView = (TextView) convertView
						.findViewById(R.id.text_list_2);
				viewHolder.scoreTextView = (TextView) convertView
						.findViewById(R.id.text_list_3);
				viewHolder.visitTeamTextView = (TextView) convertView
						.findViewById(R.id.text_list_4);
				viewHolder.resultTextView = (TextView) convertView
						.findViewById(R.id.text_list_5);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The list is raw, so each element is cast here; only records built by parseXml may be
			// stored in it.
			VsBean vsBean = (VsBean) vsBeanList.get(position);

			// A colour without a leading # gets one, so '1A2B3C' becomes '#1A2B3C' before the
			// league name is wrapped in a coloured span.
			String color = vsBean.getCl();
			Spanned name = DisplayUtil.getColorSpanned(vsBean.getLn(),
					(color.startsWith("#") ? "" : "#") + color);
			long time = vsBean.getMtime();
			int hscore = vsBean.getHscore();
			int vscore = vsBean.getAscore();
			String hteam = vsBean.getHteam();
			String vteam = vsBean.getAteam();
			String hid = vsBean.getHtid();
			String vid = vsBean.getAtid();
			// Builds bc, a slash, then the home:away score passed through getRedString. With
			// hscore 2 and ascore 1 the wrapped part is built from '2:1', and the whole string is
			// later rendered with Html.fromHtml.
			String scoreHtml = vsBean.getBc()
					+ "/"
					+ DisplayUtil.getRedString((vsBean.getHscore() + ":" + vsBean
							.getAscore()));
			viewHolder.matchTimeTextView.setText(DateUtil.getDateTime(time,
					"MM-dd HH:mm"));
			viewHolder.matchNameTextView.setText(name);
			viewHolder.scoreTextView.setText(Html.fromHtml(scoreHtml));

			// Only the side whose id equals matchId is recoloured, and the home id is checked
			// first. If that side scored more it gets red text and the red mark; if it scored less
			// it gets blue text and the blue mark. Example: hscore 1, vscore 3 and htid equal to
			// matchId give a blue home team and the blue mark. When the scores differ and neither
			// id matches, result stays empty; a draw always gets the orange-toned mark.
			String result = "";
			if (hscore > vscore) {
				if (hid.equals(matchId)) {
					hteam = DisplayUtil.getRedString(hteam);
					result = DisplayUtil.getRedString("胜");
				} else if (vid.equals(matchId)) {
					vteam = DisplayUtil.getBlueString(vteam);
					result = DisplayUtil.getBlueString("负");
				}

			} else if (hscore < vscore) {
				if (hid.equals(matchId)) {
					hteam = DisplayUtil.getBlueString(hteam);
					result = DisplayUtil.getBlueString("负");
				} else if (vid.equals(matchId)) {
					vteam = DisplayUtil.getRedString(vteam);
					result = DisplayUtil.getRedString("胜");
				}
			} else {
				if (hid.equals(matchId)) {
					hteam = DisplayUtil.getColorString(hteam, "#CD6600");
				} else if (vid.equals(matchId)) {
					vteam = DisplayUtil.getColorString(vteam, "#CD6600");
				}
				result = DisplayUtil.getColorString("平", "#CD6600");
			}
			// Team names that were not recoloured are still passed through Html.fromHtml, so any
			// markup in the raw name is rendered.
			viewHolder.homeTeamTextView.setText(Html.fromHtml(hteam));
			viewHolder.visitTeamTextView.setText(Html.fromHtml(vteam));
			viewHolder.resultTextView.setText(Html.fromHtml(result));

			return convertView;
		}

		class ViewHolder {
			TextView matchNameTextView;
			TextView matchTimeTextView;
			TextView homeTeamTextView;
			TextView scoreTextView;
			TextView visitTeamTextView;
			TextView resultTextView;
		}

	}

	/**
	 * Holds the attributes of one r element. The numeric setters parse the raw attribute string,
	 * so a missing or non-numeric mtime, hscore or ascore throws NumberFormatException, which
	 * parseXml catches.
	 */
	class VsBean {
		private String ln;
		private String hteam;
		private String ateam;
		private long mtime;
		private int hscore;
		private int ascore;
		private String bc;
		private String bet;
		private String binfo;
		private String htid;
		private String atid;
		private String cl;

		public String getLn() {
			return ln;
		}

		public void setLn(String ln) {
			this.ln = ln;
		}

		public String getHteam() {
			return hteam;
		}

		public void setHteam(String hteam) {
			this.hteam = hteam;
		}

		public String getAteam() {
			return ateam;
		}

		public void setAteam(String ateam) {
			this.ateam = ateam;
		}

		public long getMtime() {
			return mtime;
		}

		public void setMtime(String mtime) {
			this.mtime = Long.parseLong(mtime);
		}

		public int getHscore() {
			return hscore;
		}

		public void setHscore(String hscore) {
			this.hscore = Integer.parseInt(hscore);
		}

		public int getAscore() {
			return ascore;
		}

		public void setAscore(String ascore) {
			this.ascore = Integer.parseInt(ascore);
		}

		public String getBc() {
			return bc;
		}

		public void setBc(String bc) {
			this.bc = bc;
		}

		public String getBet() {
			return bet;
		}

		public void setBet(String bet) {
			this.bet = bet;
		}

		public String getBinfo() {
			return binfo;
		}

		public void setBinfo(String binfo) {
			this.binfo = binfo;
		}

		public String getHtid() {
			return htid;
		}

		public void setHtid(String htid) {
			this.htid = htid;
		}

		public String getAtid() {
			return atid;
		}

		public void setAtid(String atid) {
			this.atid = atid;
		}

		public String getCl() {
			return cl;
		}

		public void setCl(String cl) {
			this.cl = cl;
		}
	}

	// Parsing stops at the first error; records read so far are returned.
	private List parseXml(String vsXml) {
		// Created at the START_DOCUMENT event, which a freshly set parser reports first, so it is
		// normally set on the first loop pass; it stays null only if setup fails.
		List<VsBean> vsBeanList = null;
		VsBean vsBean = null;

		try {
			InputStream vsInputStream = InternetUtil.getStringStream(vsXml);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(vsInputStream, "UTF-8");

			int event = xmlPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				try {
					String name = xmlPullParser.getName();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						vsBeanList = new ArrayList<VsBean>();
						break;
					case XmlPullParser.START_TAG:

						// Each r start tag builds a new bean from its attributes. The bean is
						// added only at the matching end tag, so a record whose parsing throws
						// midway is never added.
						if ("r".equals(name)) {
							vsBean = new VsBean();
							vsBean.setLn(xmlPullParser.getAttributeValue(null,
									"ln"));
							vsBean.setHteam(xmlPullParser.getAttributeValue(
									null, "hteam"));
							vsBean.setAteam(xmlPullParser.getAttributeValue(
									null, "ateam"));
							vsBean.setMtime(xmlPullParser.getAttributeValue(
									null, "mtime"));
							vsBean.setHscore(xmlPullParser.getAttributeValue(
									null, "hscore"));
							vsBean.setAscore(xmlPullParser.getAttributeValue(
									null, "ascore"));
							vsBean.setBc(xmlPullParser.getAttributeValue(null,
									"bc"));
							vsBean.setBet(xmlPullParser.getAttributeValue(null,
									"bet"));
							vsBean.setBinfo(xmlPullParser.getAttributeValue(
									null, "binfo"));
							vsBean.setHtid(xmlPullParser.getAttributeValue(
									null, "htid"));
							vsBean.setAtid(xmlPullParser.getAttributeValue(
									null, "atid"));
							vsBean.setCl(xmlPullParser.getAttributeValue(null,
									"cl"));

						}

						break;
					case XmlPullParser.END_TAG:
						// After adding, vsBean is cleared so the next r start tag always creates a
						// fresh object rather than reusing this one.
						if ("r".equals(name)
								&& vsBeanList != null) {
							vsBeanList.add(vsBean);
							vsBean = null;
						}
						break;
					default:
						break;
					}
					// next() sits inside the inner try, so an IOException while reading ends the
					// loop and returns the records collected so far.
					event = xmlPullParser.next();
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return vsBeanList;
				} catch (IOException e) {
					e.printStackTrace();
					return vsBeanList;
				}
			}
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}

		return vsBeanList;
	}
}
