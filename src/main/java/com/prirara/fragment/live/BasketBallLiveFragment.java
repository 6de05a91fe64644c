/*
 * Polls live basketball data for one match on a background thread every five seconds, parses the
 * XML it returns into score, team-statistic and per-player lists, and passes display work to the
 * main thread through a Handler. loadData starts the polling loop, and parseData rebuilds the
 * shared list fields on that worker thread. The MSG_SUC branch then reads those fields to refresh
 * the adapters of six list views. The needRefresh flag ends the loop when the fragment is hidden
 * or the XML status maps to 2 through DisplayUtil.getLqStatus, and onUserVisible sets the flag
 * again and restarts the loop. Error text appears only until the first successful load.
 */
package com.prirara.fragment.live;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.adapter.BasketBallLivePlayerAdapter;
import com.prirara.adapter.BasketBallLivePlayerInfoAdapter;
import com.prirara.adapter.BasketBallLiveScoreAdapter;
import com.prirara.adapter.BasketBallPkTeamAdapter;
import com.prirara.base.BaselqScoreFragment;
import com.prirara.bean.LqbfPkTeamBean;
import com.prirara.bean.LqbfPlayerBean;
import com.prirara.bean.LqbfScoreBean;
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

public class BasketBallLiveFragment extends BaselqScoreFragment {

	private ListView scoreLv, skillLv, visitPlayerLv, homePlayerLv, visitInfoLv,
			homeInfoLv;
	private String matchId, scoreTitle, infoTitleStr;
	private List<LqbfScoreBean> scoreBeanList;
	private List<LqbfPkTeamBean> skillBeanList;
	private List<LqbfPlayerBean> homeTeamPlayerList, visitTeamPlayerList;
	private List<String> teamNameList;
	/**
	 * Holds one inner player list per "rows" element that had at least one player. The handler
	 * treats index 0 as the visiting team and index 1 as the home team.
	 */
	private List<List> twoTeamPlayerList;
	private View scoreNullDataView;
	private TextView skillNullDataTv, visitTv, homeTv, playerNullDataTv;

	private BasketBallLiveScoreAdapter scoreAdapter;
	private BasketBallPkTeamAdapter skillAdapter;
	private BasketBallLivePlayerAdapter visitPlayerNameAdapter,
			homePlayerNameAdapter;
	private BasketBallLivePlayerInfoAdapter visitPlayerInfoAdapter,
			homePlayerInfoAdapter;

	private final int MSG_SUC = 0;
	private final int MSG_ERROR = 1;
	/**
	 * Volatile because onUserVisible and onUserInvisible write it on the UI thread, parseData
	 * writes it on the worker thread, and the worker loop reads it.
	 */
	private volatile boolean needRefresh = true;
	private Thread loadThread;
	/**
	 * Once this is true, later failures send no MSG_ERROR, so the last good data stays on screen.
	 */
	private boolean hasData = false;

	/**
	 * handleMessage runs on the looper of the thread that created the fragment. The try/catch
	 * prints any exception so that a malformed result cannot crash the UI.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case MSG_SUC:
					setContentEmpty(false);
					setContentShown(true);
					// 得分统计
					ViewUtil.setViewVisible(scoreBeanList.size() == 2, scoreLv);
					ViewUtil.setViewVisible(scoreBeanList.size() != 2,
							scoreNullDataView);
					// Exactly two score rows, one per team, are expected. A title row built from
					// the comma-split "head" attribute is inserted at index 0, so the adapter
					// receives three rows. For example, a head with five entries gives five
					// columns.
					if (scoreBeanList.size() == 2) {
						String[] titles = scoreTitle.split(",");
						LqbfScoreBean bean = LqbfScoreBean
								.getTitleEntityFromStrs(titles);
						scoreBeanList.add(0, bean);
						scoreAdapter.refresh(scoreBeanList, titles.length);
					} else {
						toast_bottomShow("数据获取有误");
					}
					// 技术统计
					ViewUtil.setViewVisible(skillBeanList.size() > 0, skillLv);
					ViewUtil.setViewVisible(skillBeanList.size() <= 0,
							skillNullDataTv);
					if (skillBeanList.size() > 0)
						skillAdapter.refresh(skillBeanList);

					// 球员数据统计
					ViewUtil.setViewVisible(twoTeamPlayerList.size() == 2,
							visitTv);

					ViewUtil.setViewVisible(twoTeamPlayerList.size() == 2,
							homeTv);
					ViewUtil.setViewVisible(!(twoTeamPlayerList.size() == 2),
							playerNullDataTv);
					// The same title bean heads both teams' lists, followed by that team's
					// players. The name adapter and the info adapter of each team share one list.
					if (twoTeamPlayerList.size() == 2) {
						LqbfPlayerBean titleBean = LqbfPlayerBean
								.getEntityFromStr(infoTitleStr);
						// 客队
						visitTeamPlayerList.clear();
						visitTeamPlayerList.add(titleBean);
						visitTeamPlayerList.addAll(twoTeamPlayerList.get(0));

						// 主队
						homeTeamPlayerList.clear();
						homeTeamPlayerList.add(titleBean);
						homeTeamPlayerList.addAll(twoTeamPlayerList.get(1));
						visitPlayerNameAdapter.refresh(visitTeamPlayerList);
						homePlayerNameAdapter.refresh(homeTeamPlayerList);
						visitPlayerInfoAdapter.refresh(visitTeamPlayerList);
						homePlayerInfoAdapter.refresh(homeTeamPlayerList);
					}
					// Team names come from the "desc" attributes of the rows elements, in document
					// order.
					if (teamNameList.size() == 2) {
						visitTv.setText(teamNameList.get(0));
						homeTv.setText(teamNameList.get(1));
					}
					break;
				case MSG_ERROR:
					// Falls back to a default text when no message object was attached.
					setEmptyText(msg.obj == null ? "数据获取失败" : msg.obj
							.toString());
					setContentEmpty(true);
					setContentShown(true);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	public int setLayoutId() {
		return R.layout.fragment_basketball_live;
	}

	@Override
	public void initParams() {
		if (getArguments() != null) {
			matchId = getArguments().getString("match_id");
		}

		scoreBeanList = new ArrayList<LqbfScoreBean>();
		skillBeanList = new ArrayList<LqbfPkTeamBean>();
		homeTeamPlayerList = new ArrayList<LqbfPlayerBean>();
		visitTeamPlayerList = new ArrayList<LqbfPlayerBean>();
		teamNameList = new ArrayList<String>();
		twoTeamPlayerList = new ArrayList<List>();
	}

	@Override
	public void initView(View view) {
		scoreLv = (ListView) view.findViewById(R.id.lv_score);
		scoreNullDataView = view.findViewById(R.id.view_score_null_data);

		skillLv = (ListView) view.findViewById(R.id.lv_skill);
		skillNullDataTv = (TextView) view.findViewById(R.id.tv_skill_null_data);

		visitTv = (TextView) view.findViewById(R.id.tv_visit_team);
		visitPlayerLv = (ListView) view.findViewById(R.id.lv_visit_player);
		visitInfoLv = (ListView) view.findViewById(R.id.lv_visit_info);

		homeTv = (TextView) view.findViewById(R.id.tv_home_team);
		homePlayerLv = (ListView) view.findViewById(R.id.lv_home_player);
		homeInfoLv = (ListView) view.findViewById(R.id.lv_home_info);
		playerNullDataTv = (TextView) view.findViewById(R.id.tv_player_null_data);

		scoreAdapter = new BasketBallLiveScoreAdapter(scoreBeanList, 4,
				getActivity());
		scoreLv.setAdapter(scoreAdapter);

		skillAdapter = new BasketBallPkTeamAdapter(getActivity(), skillBeanList);
		skillLv.setAdapter(skillAdapter);

		visitPlayerNameAdapter = new BasketBallLivePlayerAdapter(getActivity(),
				visitTeamPlayerList);
		visitPlayerLv.setAdapter(visitPlayerNameAdapter);

		homePlayerNameAdapter = new BasketBallLivePlayerAdapter(getActivity(),
				homeTeamPlayerList);
		homePlayerLv.setAdapter(homePlayerNameAdapter);

		visitPlayerInfoAdapter = new BasketBallLivePlayerInfoAdapter(
				getActivity(), visitTeamPlayerList);
		visitInfoLv.setAdapter(visitPlayerInfoAdapter);

		homePlayerInfoAdapter = new BasketBallLivePlayerInfoAdapter(
				getActivity(), homeTeamPlayerList);
		homeInfoLv.setAdapter(homePlayerInfoAdapter);
	}

	@Override
	public void loadData() {
		// Prevents a second polling thread from starting while one is still alive.
		if (loadThread != null && loadThread.isAlive()) {
			return;
		}
		loadThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The flag is checked only at the top of each pass. After it is cleared, the
				// thread still finishes the current request and its five-second sleep.
				while (needRefresh) {
					Message message = handler.obtainMessage();
					try {
						NetDataBean netDataBean = ScoreProtocal.getInstance()
								.getBasketBallLiveData(matchId);
						// Code 0 marks success, and the data is then the XML string.
						if (netDataBean.getCode() == 0) {
							String xml = (String) netDataBean.getData();
							parseData(xml);
							hasData = true;
							handler.sendEmptyMessage(MSG_SUC);
						} else {
							// Failure messages are sent only before the first successful load.
							if (!hasData) {
								message.what = MSG_ERROR;
								message.obj = "获取数据失败!";
								handler.sendMessage(message);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (!hasData) {
							message.what = MSG_ERROR;
							message.obj = "暂无数据";
							handler.sendMessage(message);
						}
					} finally {
						try {
							// The sleep sits in finally, so success, a failure code and an
							// exception all wait five seconds before the next request. An
							// interruption is printed, and the loop continues.
							Thread.sleep(5 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		loadThread.start();
	}

	/**
	 * 解析xml
	 */
	private void parseData(String xml) throws Exception {
		// Records which section the following "row" elements belong to: 0 for score, 1 for jcount,
		// 2 for pcount. The start tag of each section sets it.
		int tag = 0;
		LqbfScoreBean scoreBean = null;
		String[] skillTitles = {};
		List<String> vsList = new ArrayList<String>();
		List<List> twoTeamSkillList = new ArrayList<List>();
		// Replaced rather than cleared on each parse, so players from earlier polls do not
		// accumulate.
		twoTeamPlayerList = new ArrayList<List>();
		List<LqbfPlayerBean> playerBeanList = new ArrayList<LqbfPlayerBean>();
		if (StringUtil.isNotEmpty(xml)) {
			InputStream xmlIs = InternetUtil.getStringStream(xml);
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(xmlIs, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Every collection built from the document starts empty for this parse.
					scoreBeanList = new ArrayList<LqbfScoreBean>();
					vsList = new ArrayList<String>();
					twoTeamSkillList = new ArrayList<List>();
					teamNameList = new ArrayList<String>();
					break;
				case XmlPullParser.START_TAG:
					if ("score".equals(nodeName)) {
						tag = 0;
						String status = xmlPullParser.getAttributeValue(null,
								"status");
						scoreTitle = xmlPullParser.getAttributeValue(null,
								"head");
						// A status that maps to 2 stops polling after the current pass.
						if (DisplayUtil.getLqStatus(status) == 2) {
							needRefresh = false;
						}
					} else if ("jcount".equals(nodeName)) {
						tag = 1;
						String skillTitle = xmlPullParser.getAttributeValue(
								null, "head");
						// The number of head entries decides how many attributes are read from
						// each jcount row.
						skillTitles = skillTitle.split(",");
					} else if ("pcount".equals(nodeName)) {
						tag = 2;
						infoTitleStr = xmlPullParser.getAttributeValue(null,
								"head");
					} else if ("row".equals(nodeName)) {
						switch (tag) {
						case 0:
							scoreBean = LqbfScoreBean
									.getEntityFromXml(xmlPullParser);
							break;
						case 1:
							vsList = new ArrayList<String>();
							// Attributes are read by position 0 to n-1, so a row must list its
							// values in the same order as the head entries and have at least that
							// many.
							for (int i = 0; i < skillTitles.length; i++) {
								vsList.add(xmlPullParser.getAttributeValue(i));
							}
							break;
						case 2:
							// nextText consumes the row's text and moves the parser to that row's
							// END_TAG. That END_TAG is then skipped, and the END_TAG branch has no
							// case for tag 2 anyway.
							playerBeanList.add(LqbfPlayerBean
									.getEntityFromStr(xmlPullParser.nextText()));
							break;
						}
					} else if ("rows".equals(nodeName)) {
						teamNameList.add(xmlPullParser.getAttributeValue(null,
								"desc"));
						// A new list for each rows element keeps each team's players separate.
						playerBeanList = new ArrayList<LqbfPlayerBean>();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("row".equals(nodeName)) {
						switch (tag) {
						case 0:
							// The score bean built at the row's start tag is stored only when that
							// row closes.
							scoreBeanList.add(scoreBean);
							break;
						case 1:
							twoTeamSkillList.add(vsList);
							break;
						}
					} else if("rows".equals(nodeName)){
						// Empty teams are skipped, so fewer than two lists may result, and the
						// player section then shows its empty-data text.
						if (playerBeanList.size() > 0)
							twoTeamPlayerList.add(playerBeanList);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		}

		// Runs even when the XML is empty, which yields an empty skill list.
		skillBeanList = parseSkillBean(skillTitles, twoTeamSkillList);
	}

	private List<LqbfPkTeamBean> parseSkillBean(String[] skillTitles,
			List<List> twoTeamSkillList) {
		List<LqbfPkTeamBean> skillBeanList = new ArrayList<LqbfPkTeamBean>();
		// Skill rows are built only when exactly two jcount rows exist. Entry i pairs title i with
		// value i of the second row, then value i of the first row.
		if (twoTeamSkillList.size() == 2) {
			List<String> team1 = twoTeamSkillList.get(1);
			List<String> team2 = twoTeamSkillList.get(0);
			for (int i = 0; i < skillTitles.length; i++) {
				skillBeanList.add(new LqbfPkTeamBean(skillTitles[i], team1
						.get(i), team2.get(i)));
			}
		}
		return skillBeanList;
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();
		// Re-enables the flag, and starts the loop again if it has already ended.
		needRefresh = true;
		loadData();
	}

	@Override
	public void onUserInvisible() {
		super.onUserInvisible();
		// Only clears the flag, so the running thread ends after its current pass.
		needRefresh = false;
	}
}
