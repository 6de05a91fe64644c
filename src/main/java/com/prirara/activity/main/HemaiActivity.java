/*
 * Shows a paged, sortable list of projects for one game in a pull-to-refresh expandable list.
 * findViews, initialization and bindEvent wire up the views, and initialization relies on views
 * that findViews has already found; doMoreInOnCreate starts loading. Nothing is requested unless
 * the user bean's open flag is "1". For MP, ZC and BD games, a background thread first polls the
 * sale periods, caches them and picks a period id, then hands the project load to the UI thread;
 * other games load directly. Each page response updates pageSum, pageIndex and projectList, the
 * list the adapter was built with, and the four sort headers change sortType and otype and reload
 * from page 1.
 */
package com.prirara.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.prirara.adapter.ProjectExpandableAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.GameData;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.Period;
import com.prirara.bean.Project;
import com.prirara.cache.CacheManage;
import com.prirara.cache.CachePeriod;
import com.prirara.config.GameConfig;
import com.prirara.config.GameTypeManager;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.NetWorkUtil;
import com.prirara.net.protocal.PeriodProtocal;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshExpandableListView;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HemaiActivity extends BaseNActivity implements View.OnClickListener {

	private final static String TAG = "HemaiActivity";
	private ImageView backBtn;
	private TextView titleTv, buyTv;
	private LoadingLayout loadingLayout;
	private UserSharePreference userSp;
	private PullToRefreshExpandableListView refreshLv;
	private ProjectExpandableAdapter adapter;
	private LinearLayout[] layouts = new LinearLayout[4];// 进度、金额、参与人数、战绩布局容器
	/**
	 * Hold each column's up/down arrow pair; all are made visible in initialization.
	 */
	private LinearLayout[] updownLayouts = new LinearLayout[4];
	private TextView[] sortTvs = new TextView[4];
	private ImageView[] upImgs = new ImageView[4];
	private ImageView[] downImgs = new ImageView[4];

	/**
	 * Sale-period poller; it is replaced in loadSalePeriodData and interrupted in onDestroy.
	 */
	private Thread periodThread;
	/**
	 * True when the user bean's open flag equals "1"; when false, every load path shows the empty
	 * state instead of sending a request.
	 */
	private boolean isWhile = false;
	private List<Project> projectList = new ArrayList<Project>();
	/**
	 * Replaced by the "key_gameId" intent extra; the value "00" makes loadProject use the
	 * hot-project endpoint.
	 */
	private String gameId = "00";
	/**
	 * Set only by loadCacheSalePeriodData for period-based games; otherwise it stays empty and is
	 * sent as pid.
	 */
	private String periodId = "";
	/**
	 * Server sort field names, indexed by sortType.
	 */
	private String[] names = { "jindu", "money", "views", "aunum" };
	/**
	 * Per-column order flag: 0 sends dsort "descending" and 1 sends an empty dsort, so column 0
	 * starts with a descending first load.
	 */
	private int[] otype = new int[] { 0, 1, 1, 1 };
	/**
	 * Index 0 is the normal drawable and index 1 the selected one; down_arrow follows the same
	 * layout.
	 */
	private int[] up_arrow = new int[] { R.drawable.hemai_up_normal,
			R.drawable.hemai_up_selected };
	private int[] down_arrow = new int[] { R.drawable.hemai_down_normal,
			R.drawable.hemai_down_selected };
	private int sortType = 0;// 0:进度,1:金额,2:人数,3:战绩
	private GameData gameData;

	/**
	 * Last page loaded successfully; 0 before any page has loaded.
	 */
	private int pageIndex = 0;
	/**
	 * Total pages from the last response; it is -1 until a response arrives, which lets the first
	 * pull-up request page 1.
	 */
	private int pageSum = -1;

	@Override
	protected boolean onRestoreState(Bundle savedInstanceState) {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_hemai);
	}

	@Override
	protected void findViews() {

		backBtn = (ImageView) findViewById(R.id.header_back);
		titleTv = (TextView) findViewById(R.id.label_center);
		buyTv = (TextView) findViewById(R.id.label_right);

		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		refreshLv = (PullToRefreshExpandableListView) findViewById(R.id.together_buy);

		layouts[0] = (LinearLayout) findViewById(R.id.hm_jindu);
		layouts[1] = (LinearLayout) findViewById(R.id.hm_money);
		layouts[2] = (LinearLayout) findViewById(R.id.hm_renshu);
		layouts[3] = (LinearLayout) findViewById(R.id.hm_zhanji);

		updownLayouts[0] = (LinearLayout) findViewById(R.id.hm_jindu_sort);// 进度升降序容器
		updownLayouts[1] = (LinearLayout) findViewById(R.id.hm_money_sort);// 金额升降序容器
		updownLayouts[2] = (LinearLayout) findViewById(R.id.hm_renshu_sort);// 人数升降序容器
		updownLayouts[3] = (LinearLayout) findViewById(R.id.hm_zhanji_sort);// 战绩升降序容器
		sortTvs[0] = (TextView) findViewById(R.id.jindu_label);
		sortTvs[1] = (TextView) findViewById(R.id.jine_label);
		sortTvs[2] = (TextView) findViewById(R.id.renshu_label);
		sortTvs[3] = (TextView) findViewById(R.id.zhanji_label);

		upImgs[0] = (ImageView) findViewById(R.id.hm_jindu_up);
		upImgs[1] = (ImageView) findViewById(R.id.hm_money_up);
		upImgs[2] = (ImageView) findViewById(R.id.hm_renshu_up);
		upImgs[3] = (ImageView) findViewById(R.id.hm_zhanji_up);

		downImgs[0] = (ImageView) findViewById(R.id.hm_jindu_down);
		downImgs[1] = (ImageView) findViewById(R.id.hm_money_down);
		downImgs[2] = (ImageView) findViewById(R.id.hm_renshu_down);
		downImgs[3] = (ImageView) findViewById(R.id.hm_zhanji_down);
		// 默认点击效果
		downImgs[0].setImageResource(down_arrow[1]);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initialization() {
		userSp = new UserSharePreference(this);

		// Read once here; refreshData reads the flag again so later pulls see a change.
		isWhile = userSp.getUserBean().getOpen().equals("1");
		gameId = getIntent().getStringExtra("key_gameId");
		// gameData may be null; buyTv gets a click listener only when gameData and its game class
		// both exist, and onClick relies on that.
		gameData = GameTypeManager.getInstance().getGameData(gameId);

		// Must run before arrowAnimation, which uses arrowImg and the widths computed here.
		initArrowImageView();

		titleTv.setText(GameConfig.getGameName(gameId));
		backBtn.setVisibility(View.VISIBLE);
		if (gameData != null && gameData.getGameClass() != null) {
			buyTv.setVisibility(View.VISIBLE);
			buyTv.setText(R.string.touzhu);
			buyTv.setOnClickListener(this);
		} else {
			buyTv.setVisibility(View.GONE);
		}
		ExpandableListView mView = refreshLv.getRefreshableView();
		adapter = new ProjectExpandableAdapter(mView, LayoutInflater.from(this),
				projectList);
		mView.setAdapter(adapter);

		// sortType is still 0, so the translation goes from 0 to 0; the call only pins the arrow
		// under column 0 and colours the labels.
		arrowAnimation(0);
		arrowImg.setVisibility(View.VISIBLE);

		for (LinearLayout layout : layouts) {
			layout.setClickable(true);
		}

		// Resets the order state so that it matches the arrow images set below: column 0's
		// selected down arrow corresponds to otype[0] = 0 (descending).
		otype = new int[] { 0, 1, 1, 1 };
		for (ImageView img : upImgs) {
			img.setImageResource(up_arrow[0]);
		}
		for (ImageView img : downImgs) {
			img.setImageResource(down_arrow[0]);
		}

		downImgs[0].setImageResource(down_arrow[1]);
		for (LinearLayout updown : updownLayouts) {
			updown.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 绑定监听器
	 */
	@Override
	protected void bindEvent() {
		backBtn.setOnClickListener(this);
		refreshLv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						refreshData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						// Stops at the last page once pageSum is known; before any response
						// pageSum is -1 and pageIndex is 0, so the first pull-up requests page 1.
						if (pageSum != -1 && pageIndex >= pageSum) {
							refreshLv.onRefreshComplete();
						} else {
							loadProject(pageIndex + 1);
						}
					}
				});

		// 依次绑定各排序布局的点击事件
		for (int i = 0; i < layouts.length; i++) {
			layouts[i].setOnClickListener(new XClick(i));
		}
	}

	@Override
	protected void doMoreInOnCreate() {
		loadingLayout.setStatus(LoadingLayout.Loading);
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupting makes the poller's sleep throw, which ends its loop.
		if (periodThread != null) {
			periodThread.interrupt();
			periodThread = null;
		}
		fastDismissProgressDialog();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		if (!isWhile) {
			loadingLayout.setEmptyText("当前没有合买方案").setStatus(LoadingLayout.Empty);
		} else {// 拉取数据
			// These games need a period id before projects can be requested, so the period list is
			// fetched first.
			if (GameConfig.isMP(gameId) || GameConfig.isZC(gameId)
					|| GameConfig.isBD(gameId)) {
				loadSalePeriodData();
			} else {
				loadProject(1);
			}
		}
	}

	/**
	 * 获取在售期次列表(网络)
	 */
	public void loadSalePeriodData() {
		// Keeps a single poller: a previous thread that is still alive is interrupted and dropped.
		if (periodThread != null && periodThread.isAlive()) {
			periodThread.interrupt();
			periodThread = null;
		}
		periodThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (true) {
						try {
						// No network, a non-zero code, an empty list or an exception inside this
						// block all fall through to the 3-second sleep and a retry.
						if (NetWorkUtil.checkNetWork(HemaiActivity.this)) {
							NetDataBean bean = PeriodProtocal.getInstance()
									.getSalePeriodData(gameId);
							if (bean.getCode() == 0) {
								List<Period> plist = (List<Period>) bean
										.getData();
								if (plist.size() > 0) {
									CachePeriod cache = new CachePeriod();
									cache.setPeriodList(plist);
									CacheManage.getInstance().putCachePeriod(
											gameId, cache);
									// Runs on this background thread; it posts the actual project
									// load to the UI thread.
									loadCacheSalePeriodData();
									break;
								}
							}
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// An interrupt surfaces here as InterruptedException, which the outer
						// catch handles, so the thread ends.
						Thread.sleep(3000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		periodThread.start();
	}

	/**
	 * 读取在售期次列表(缓存)
	 */
	public void loadCacheSalePeriodData() {
		CachePeriod cache = CacheManage.getInstance().getCachePeriod(gameId);
		// A cache whose time is 0 counts as absent, so nothing is loaded.
		if (cache != null && 0 != cache.getCacheTime()) {
			cache.getCacheTime();
			List<Period> plist = cache.getPeriodList();
			// Sorts the cached list in place, by Period's natural order, before a period is
			// chosen.
			Collections.sort(plist);

			// BD games take the first sorted period whose state is above 0 and fall back to the
			// last one; all other games take the first period.
			if (GameConfig.isBD(gameId)) {
				Period p = null;
				for (Period period : plist) {
					if (period.getState() > 0) {
						p = period;
						break;
					}
				}
				if (p == null) {
					p = plist.get(plist.size() - 1);
				}
				periodId = p.getPeriodId();
			} else {

				periodId = plist.get(0).getPeriodId();
			}
			DebugLogUtil.i("当前期 -- > " + periodId);

			// periodId is assigned on the polling thread, but the request and the list updates run
			// on the UI thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (StringUtil.isNotEmpty(periodId)) {
						loadProject(1);
					} 
				}
			});
		}
	}

	/**
	 * 加载方案
	 */
	private void loadProject(int pn) {
		if (!isWhile) {
			loadingLayout.setEmptyText("当前没有合买方案").setStatus(LoadingLayout.Empty);
		} else {// 拉取数据
			// Sort field and order come from the selected column; the hot-project request ignores
			// them.
			String sort = names[sortType];
			int order = otype[sortType];
			DebugLogUtil.d("sort == " + sort + "  ; order == " + order);
			if ("00".equals(gameId)) {
				httpGetHotProject(pn);
			} else {
				httpGetProject(gameId, periodId, pn, sort, order, "");
			}
		}
	}

	/**
	 * 获取热门合买方案
	 */
	private void httpGetHotProject(int pn) {
		String url = ProtocolConfig.getHotProject(pn);
		LogUtils.d(TAG, "Http请求链接:" + url);

		VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "Http请求成功:" + response);
						// Completes the pull gesture before parsing, so the indicator stops even
						// when parsing fails.
						refreshLv.onRefreshComplete();
						try {
							JSONObject resp = new JSONObject(response);
							JSONObject respJSon = resp.getJSONObject("Resp");

							int code = respJSon.getInt("errcode");
							if (code == 0) {
								JSONObject js = respJSon
										.getJSONObject("recordcount");
								// These values are discarded, but getInt still throws if a key is
								// missing or not numeric, which moves the response into the
								// parse-error state.
								js.getInt("records");
								js.getInt("pagesize");
								js.getInt("eachnum");
								int totalpage = js.getInt("tp");

								List<Project> projects = new ArrayList<Project>();

								boolean isRow = !respJSon.isNull("row");
								if (isRow) {						 
									projects = Project.getList(respJSon
											.opt("row"));
								} 
								DebugLogUtil.e("projectSum == "
										+ projects.size());
								// pageSum is set even when the page is empty. For example, tp = 3
								// and pn = 2 set pageIndex to 2 and append to the list; one more
								// pull-up loads page 3, and after that pulls stop.
								pageSum = totalpage;
								if (pageSum == 0 || !isRow) {
									loadingLayout.setEmptyText("当前没有合买方案")
											.setStatus(LoadingLayout.Empty);
								} else {
									pageIndex = pn;
									// Page 1 (from a pull-down or a sort change) replaces the
									// list; later pages append to it.
									if (pageIndex <= 1) {
										projectList.clear();
									}
									projectList.addAll(projects);
									DebugLogUtil.e("projectSum == "
											+ projectList.size());
									adapter.refresh(projectList);

									loadingLayout.setStatus(LoadingLayout.Success);
								}
							} else {
								loadingLayout.setErrorText(
										respJSon.getString("errdesc")).setStatus(LoadingLayout.Error);
							}
						} catch (Exception e) {
							loadingLayout.setErrorText("数据解析异常").setStatus(LoadingLayout.Error);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshLv.onRefreshComplete();
						// Any Volley error shows the no-network state.
						loadingLayout.setStatus(LoadingLayout.No_Network);
					}
				});

		// Sends the app token from appSp as the request cookie.
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(this).addToQueue(request, TAG);
	}

	/**
	 * 获取其他的合买方案
	 */
	private void httpGetProject(String gameId, String periodId, int pn,
			String sort, int order, String find) {
		String url = ProtocolConfig.getHMProject();

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("state", "0");
		data.put("pn", pn + "");
		// Asks the server for 30 projects per page.
		data.put("ps", "30");
		// Family checks replace gid with the comma-separated ids of that family; "84" is tested
		// first and kept on its own, and any other id is sent unchanged.
		if ("84".equals(gameId)) {
			gameId = "84";
		} else if (GameConfig.isBD(gameId)) {
			gameId = "85,86,87,88,89";// 北单游戏ID集合
		} else if (GameConfig.isJCZQ(gameId)) {
			gameId = "70,72,90,91,92,93";// 竞彩足球游戏ID集合
		} else if (GameConfig.isJCLQ(gameId)) {
			gameId = "71,94,95,96,97";// 竞彩篮球游戏ID集合
		} else if (GameConfig.isGYJ(gameId)) {
			gameId = "98,99";// 冠亚军游戏ID集合
		}
		data.put("gid", gameId);
		data.put("pid", periodId);
		data.put("fsort", sort);
		// order 0 sends "descending"; any other value sends an empty string.
		data.put("dsort", (order == 0 ? "descending" : ""));
		data.put("find", find);
		LogUtils.d(TAG, "Http请求链接:" + url);

		VolleyRequest request = new VolleyRequest(Request.Method.POST, url, data,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "Http请求成功:" + response);
						refreshLv.onRefreshComplete();
						try {
							JSONObject jsondata = new JSONObject(response);
							JSONObject resp = jsondata.getJSONObject("Resp");
							int code = resp.getInt("code");
							if (code == 0) {
								// The payload sits under "xml"; if it is missing, the response is
								// reported as a format error.
								boolean isXml = !resp.isNull("xml");
								if (isXml) {
									JSONObject xml = resp.getJSONObject("xml");
									JSONObject js = xml
											.getJSONObject("recordcount");
									js.getInt("records");
									js.getInt("pagesize");
									js.getInt("eachnum");
									int totalpage = js.getInt("tp");

									List<Project> projects = new ArrayList<Project>();

									boolean isRow = !xml.isNull("row");
									if (isRow) {
										// row may be a single object or an array; a single object
										// is wrapped so the loop below handles both cases.
										Object obj = xml.get("row");
										JSONArray array = new JSONArray();
										if (obj instanceof JSONObject) {
											array.put(obj);
										} else if (obj instanceof JSONArray) {
											array = (JSONArray) obj;
										}
										for (int i = 0, len = array.length(); i < len; i++) {
											JSONObject p = array
													.getJSONObject(i);
											// Every field is read with getString or getInt, so one
											// missing or non-numeric key sends the whole page to
											// the parse-error state.
											Project project = new Project();
											// gid is passed through StringUtil.getLeftPadding with
											// "0" and 2.
											project.setGameId(StringUtil
													.getLeftPadding(
															p.getString("gid"),
															"0", 2));
											project.setCnickid(p
													.getString("cnickid"));
											project.setIstate(p
													.getInt("istate"));
											project.setIorder(p
													.getInt("iorder"));
											project.setCprojid(p
													.getString("cprojid"));
											project.setIopen(p.getInt("iopen"));
											project.setNid(p.getInt("nid"));

											project.setAunum(p.getInt("aunum"));
											project.setIplay(p.getInt("iplay"));
											project.setIupload(p
													.getInt("iupload"));
											project.setIfile(p.getInt("ifile"));
											project.setIwrate(p.getInt("iwrate"));
											
											project.setAgnum(p.getInt("agnum"));
											project.setJindu(p.getInt("jindu"));
											project.setPnum(p.getInt("pnum"));
											project.setViews(p.getInt("views"));
											project.setNums(p.getInt("nums"));
											project.setMoney(p.getInt("money"));
											project.setLnum(p.getInt("lnum"));
											projects.add(project);
										}
									}
									DebugLogUtil.e("projectSum == "
											+ projects.size());
									pageSum = totalpage;
									if (pageSum == 0 || !isRow) {
										loadingLayout.setEmptyText("暂无数据")
												.setStatus(LoadingLayout.Empty);
									} else {
										pageIndex = pn;
										if (pageIndex <= 1) {
											projectList.clear();
										}
										projectList.addAll(projects);
										DebugLogUtil.e("projectSum == "
												+ projectList.size());
										adapter.refresh(projectList);

										loadingLayout.setStatus(LoadingLayout.Success);
									}
								} else {
									loadingLayout.setErrorText(
											"响应数据格式错误,未加载到数据").setStatus(LoadingLayout.Error);
								}
							} else {
								loadingLayout.setErrorText(
										resp.getString("errdesc")).setStatus(LoadingLayout.Error);
							}
						} catch (Exception e) {
							loadingLayout.setErrorText("数据解析异常").setStatus(LoadingLayout.Error);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshLv.onRefreshComplete();
						loadingLayout.setStatus(LoadingLayout.No_Network);
					}
				});

		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(this).addToQueue(request, TAG);
	}

	/**
	 * 刷新
	 */
	private void refreshData() {
		// Reads the open flag again so a change since creation takes effect; when it is off, only
		// the pull indicator is closed and the list is left unchanged.
		isWhile = userSp.getUserBean().getOpen().equals("1");
		if (isWhile) {
			// Pull-down reloads page 1 with the current periodId; it does not fetch the sale
			// periods again.
			loadProject(1);
		} else {
			refreshLv.onRefreshComplete();
		}
	}
	 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.label_right:// 投注
			// Reached only when buyTv received this listener, which required gameData and its
			// class to be non-null.
			if (gameData.getGameClass() != null) {
				Intent intent = new Intent(this, gameData.getGameClass());
				// Opens the betting screen in a new task and then closes this list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	/**
	 * 布局单击监听
	 */
	class XClick implements View.OnClickListener {
		/**
		 * Column index 0 to 3, matching names, otype and the arrays of sort views.
		 */
		private int pos;

		public XClick(int pos) {
			this.pos = pos;
		}

		public void onClick(View v) {
			// Switching columns resets the previous column to otype 1 with normal arrows;
			// arrowAnimation then sets sortType to pos.
			if (sortType != pos) {
				 
				otype[sortType] = 1;
				upImgs[sortType].setImageResource(up_arrow[0]);
				downImgs[sortType].setImageResource(down_arrow[0]);
				arrowAnimation(pos);
			}
			// The arrows show the order about to be requested, then otype toggles. For example, a
			// first click on money (otype 1) selects the down arrow and sets otype to 0, so the
			// request sends "descending"; a second click selects the up arrow and sets otype to 1.
			upImgs[pos].setImageResource(up_arrow[1 - otype[pos]]);
			downImgs[pos].setImageResource(down_arrow[otype[pos]]);
			otype[pos] = 1 - otype[pos];
			// Needed when the same column is clicked again, because arrowAnimation is not called
			// in that case.
			sortType = pos;
			loadProject(1);// 排序不能改变PageNo，所以为1
		}
	}

	/**
	 * 光标动画
	 */
	private void arrowAnimation(int pos) {
		// gap is the width of one column slot. With a 1080 px screen and a 60 px arrow, arrowGap =
		// (270 - 60) / 2 = 105 and gap = 2*105 + 60 = 270, so column 2 sits 540 px from the left.
		int gap = 2 * arrowGap + arrowImgWidth;
		// Starts from the previous column's offset, so sortType must still hold the old column
		// here; it is updated just after.
		TranslateAnimation animation = new TranslateAnimation(sortType * gap,
				pos * gap, 0, 0);
		// fillAfter keeps the arrow drawn at the end offset, because the view's layout position
		// itself does not change.
		animation.setFillAfter(true);
		animation.setDuration(350);
		sortType = pos;
		arrowImg.startAnimation(animation);

		for (int i = 0; i < 4; ++i) {
			if (pos == i) {
				sortTvs[i].setTextColor(ContextCompat.getColor(this, R.color.main_color));
			} else {
				sortTvs[i].setTextColor(ContextCompat.getColor(this, R.color.tv_grey));
			}
		}
	}

	/**
	 * Cursor under the sort headers; initArrowImageView finds it and sizes it.
	 */
	private ImageView arrowImg;
	/**
	 * Original layout width of the arrow, read before the view is widened to a quarter of the
	 * screen.
	 */
	private int arrowImgWidth;
	private int arrowGap;

	private void initArrowImageView() {
		arrowImg = (ImageView) findViewById(R.id.bottom_arrow);
		int width = DisplayUtil.getDisplayWidth(this);
		// Read before the width is changed below, so arrowGap is computed from the layout's
		// original width.
		arrowImgWidth = arrowImg.getLayoutParams().width;
		arrowGap = (width / 4 - arrowImgWidth) / 2;
		ViewGroup.LayoutParams localLayoutParams = arrowImg.getLayoutParams();
		// The arrow view then spans a quarter of the screen, one slot per sort column.
		localLayoutParams.width = (width / 4);
		arrowImg.setLayoutParams(localLayoutParams);
	}

}
