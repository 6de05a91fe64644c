/*
 * Shows a game's draw history as an expandable list. Each group row is one draw period with its
 * winning code, and expanding it shows that period's sales, pool and prize tiers, plus match
 * results for some games. Opening the view or pulling to refresh starts a worker thread that polls
 * the cache for this game's history, then posts to the UI thread to sort it into tenHistoryCode
 * and hand it to the adapter. A child's detail comes from its HistoryCode when already fetched;
 * otherwise a worker thread requests it over the network and stores it there, and initDetail fills
 * the child on the UI thread.
 */
package com.prirara.activity.finder.prize;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.base.BaseFragment;
import com.prirara.bean.GameData;
import com.prirara.bean.HistoryCode;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.PrizeBean;
import com.prirara.cache.CacheHistoryCode;
import com.prirara.cache.CacheManage;
import com.prirara.config.GameConfig;
import com.prirara.config.GameGrade;
import com.prirara.config.GameTypeManager;
import com.prirara.net.protocal.PeriodProtocal;
import com.prirara.ui.LineGridView;
import com.prirara.ui.RefushExpandableListView;
import com.prirara.util.DisplayUtil;
import com.prirara.util.format.PrizeUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrizeFragment extends BaseFragment {

	RefushExpandableListView refushExpandableListView;

	PrizeExpandableAdapter adapter;

	LayoutInflater inflater;

	GameData gameData;

	/**
	 * Worker that polls the cache; it is replaced on each load and interrupted by the next load or
	 * by onDestroy.
	 */
	Thread cachethread;

	/**
	 * History the list shows, mutated only inside the runnable posted to handler, so only the UI
	 * thread changes it.
	 */
	List<HistoryCode> tenHistoryCode = new ArrayList<HistoryCode>();

	
	@Override
	public View onCreateView(LayoutInflater aLayoutInflater, ViewGroup aViewGroup, Bundle savedInstanceState) {
		this.inflater = aLayoutInflater;
		
		View view = inflater.inflate(R.layout.lottery_result_detail, null);
		
		// initParams and initView must run before loadData, because loadData posts clickToRefresh
		// on the list view and its loader ends in adapter.refresh.
		initParams();

		initView(view);
		
		loadData();
		
		return view;
	}

	private void initParams() {
		gameData = GameTypeManager.getInstance().getGameData(gameId);
	}

	private void initView(View view) {
		refushExpandableListView = (RefushExpandableListView)view.findViewById(R.id.detail_list);

		adapter = new PrizeExpandableAdapter(tenHistoryCode);

		refushExpandableListView.setAdapter(adapter);

		refushExpandableListView.setonRefreshListener(new RefushExpandableListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadData();
			}
		});
	}

	private void loadData() {
		// Both the first load and a pull-to-refresh use type 0, so each shows the refreshing state
		// and ends with onRefreshComplete in initListView.
		loadCacheHistoryPeriodInfo(0);
	}

	
	/**
	 * 加载缓存的历史开奖信息
	 */
	public void loadCacheHistoryPeriodInfo(final int type) {
		// Type 0 marks a visible load: the list enters its refreshing state now, and initListView
		// completes it once data arrives.
		if (type == 0) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					refushExpandableListView.clickToRefresh();
				}
			});
		}
		// An interrupted loader ends at its next sleep, which throws InterruptedException into the
		// catch below; one that has already read the cache can still post its result.
		if (cachethread != null && cachethread.isAlive()) {
			cachethread.interrupt();
			cachethread = null;
		}

		cachethread = new Thread(new Runnable() {
			// Cache time last seen by this runnable; each new thread starts at 0, so the loop
			// accepts the first non-null cache whose time is non-zero.
			long time = 0;

			public void run() {
				CacheHistoryCode cache;
				List<HistoryCode> list;
				try {
					// Polls every 100 ms with no upper bound; the loop ends only on an accepted
					// cache or an interrupt.
					do {
						cache = CacheManage.getInstance().getCacheHistoryCode(gameId);
						if (cache != null && time != cache.getCacheTime()) {
							break;
						}
						Thread.sleep(100);
					} while (true);

					time = cache.getCacheTime();
					list = cache.getHistoryCodeList();
					final List<HistoryCode> loaded = list;

					// The shared list is rebuilt in the posted runnable on the UI thread. The
					// adapter copies it in refresh.
					handler.post(new Runnable() {

						@Override
						public void run() {
							tenHistoryCode.clear();
							// Sorting by HistoryCode's natural order and then reversing leaves the
							// list in descending order of that comparison; both steps act on the
							// list object the cache returned.
							Collections.sort(loaded);
							Collections.reverse(loaded);
							tenHistoryCode.addAll(loaded);
							initListView(type);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
		cachethread.start();
	}

	private void initListView(final int type) {
		// refresh copies the entries into the adapter's own list and resets its group count before
		// notifying the view.
		adapter.refresh(tenHistoryCode);
		if (type == 0) {
			refushExpandableListView.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		// Stops a loader still waiting on the cache; the detail threads in the adapter stop by
		// checking isAdded instead.
		if (cachethread != null) {
			cachethread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Groups are draw periods in list order; each group has one child, a detail panel whose
	 * sub-views depend on the game category, except for KP games, which have none.
	 */
	class PrizeExpandableAdapter extends BaseExpandableListAdapter {
		class GroupHolder {
			TextView pidTextView;

			TextView dataTextView;

			LinearLayout layout;

			ImageView arrowImageView;
		}

		class ChildHolder {

			LinearLayout processLinearLayout;

			LinearLayout dataLinearLayout;

			LineGridView poolSaleLineGridView;

			GridViewAdapter poolSaleGridViewAdapter;

			LineGridView gradeLevelsLineGridView;

			GridViewAdapter gradeLevelsLineGridViewAdapter;

			LineGridView matchlsLineGridView;

			GridViewAdapter matchLineGridViewAdapter;

			View szcView;

			TextView szcSaleTv;

			TextView szcPrizeTv;

			ListView szcLv;

			/**
			 * Period this holder is currently bound to, so that detail arriving late for a
			 * recycled child view can be dropped.
			 */
			HistoryCode history;
		}

		List<HistoryCode> list;

		/**
		 * Mirrors the list size at the last refresh and is what getGroupCount reports.
		 */
		int size = 0;

		public PrizeExpandableAdapter(List<HistoryCode> aList) {
			refresh(aList);
		}

		public void refresh(List<HistoryCode> aList) {
			if (list == null) {
				list = new ArrayList<HistoryCode>();
			}

			list.clear();

			list.addAll(aList);

			size = aList.size();

			this.notifyDataSetChanged();

		}

		/**
		 * A group has at most one child, so the child is the group's own HistoryCode whatever
		 * childPosition is.
		 */
		public Object getChild(int arg0, int arg1) {
			return list.get(arg0);
		}

		public long getChildId(int arg0, int arg1) {
			return arg1;
		}

		public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View view, final ViewGroup parent) {
			final ChildHolder holder;

			// Sub-views are built once per inflated child; gameId does not change while the
			// adapter runs, so a recycled child view already has the right set.
			if (view == null) {
				view = inflater.inflate(R.layout.item_child_prize_result_detail, null);

				holder = new ChildHolder();

				List<Spanned> psList = new ArrayList<Spanned>();
				List<Spanned> gList = new ArrayList<Spanned>();
				
				holder.processLinearLayout = (LinearLayout)view.findViewById(R.id.child_loading);

				holder.dataLinearLayout = (LinearLayout)view.findViewById(R.id.child_list);


				// Two columns, so two labels followed by two values give a header row and a value
				// row.
				holder.poolSaleLineGridView = (LineGridView)inflater.inflate(R.layout.lottery_result_grid, null);
				holder.poolSaleLineGridView.setNumColumns(2);
				holder.poolSaleGridViewAdapter = new GridViewAdapter(psList, 1);
				holder.poolSaleLineGridView.setAdapter(holder.poolSaleGridViewAdapter);

				// Three columns: tier name, number of winners and prize per winner.
				holder.gradeLevelsLineGridView = (LineGridView)inflater.inflate(R.layout.lottery_result_grid, null);
				holder.gradeLevelsLineGridView.setNumColumns(3);
				holder.gradeLevelsLineGridViewAdapter = new GridViewAdapter(gList, 2);
				holder.gradeLevelsLineGridView.setAdapter(holder.gradeLevelsLineGridViewAdapter);
				
				
				holder.dataLinearLayout.addView(holder.poolSaleLineGridView);
				
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The same params object lays out the tier grid and whichever of the match grid or
				// number-game view follows.
				lParams.setMargins(0, 20, 0, 10);
				holder.dataLinearLayout.addView(holder.gradeLevelsLineGridView, lParams);

				if(GameConfig.isZC(gameId)) {
					List<Spanned> mList = new ArrayList<Spanned>();
					
					holder.matchlsLineGridView = (LineGridView)inflater.inflate(R.layout.lottery_result_grid, null);
					// Column count is 14 by default, 4 for "82" and 6 for "83"; initDetail puts
					// one category per row, so the count must match the number of matches shown.
					int num = 14;
					if("82".equals(gameId)) {
						num = 4;
					} else if("83".equals(gameId)) {
						num = 6;
					}

					holder.matchlsLineGridView.setNumColumns(num);
					holder.matchLineGridViewAdapter = new GridViewAdapter(mList, 3);
					holder.matchlsLineGridView.setAdapter(holder.matchLineGridViewAdapter);
					
					holder.dataLinearLayout.addView(holder.matchlsLineGridView, lParams);
				} else if(GameConfig.isSZC(gameId)) {
					holder.szcView = inflater.inflate(R.layout.expanditem_prize_szc, null);
					holder.szcSaleTv = (TextView)holder.szcView.findViewById(R.id.tv_sale);
					holder.szcPrizeTv = (TextView)holder.szcView.findViewById(R.id.tv_total_price);
					holder.szcLv = (ListView)holder.szcView.findViewById(R.id.lv_data);
					holder.dataLinearLayout.addView(holder.szcView, lParams);
				}

				view.setTag(holder);
			} else {
				holder = (ChildHolder)view.getTag();
			}

			// Detail loading runs on every bind, reading the data stored on the HistoryCode or
			// fetching it.
			loadData(list.get(groupPosition), holder);

			return view;
		}


		/**
		 * Fills the child views with the period detail on the UI thread.
		 */
		private void initDetail(final JSONObject json, final ChildHolder holder) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Drops the result if the holder now shows another period or the period's data
					// object was replaced; the check compares references, not contents.
					if (holder.history == null || holder.history.getData() != json) {
						return;
					}
					holder.processLinearLayout.setVisibility(View.GONE);

					// Number games fill the dedicated view; all others fill the two grids. A
					// missing JSON key throws, and the empty catch skips the rest of that branch,
					// so for example no "gsale" leaves sale, pool and tiers unset.
					if(GameConfig.isSZC(gameId)) {
						try {
							if (StringUtil.isNotEmpty(json.getString("gsale"))) {
								holder.szcSaleTv.setText("本期销量: " + PrizeUtil.addComma3(json.getString("gsale")) + "元");
							} else {
								holder.szcSaleTv.setText("本期销量: --");
							}
							
							if (StringUtil.isNotEmpty(json.getString("gpool"))) {
								holder.szcPrizeTv.setText("奖池累计: " + PrizeUtil.addComma3(json.getString("gpool")) + "元");
							} else {
								holder.szcPrizeTv.setText("奖池累计: --");
							}
							
							List<PrizeBean> prizeBeanList = new ArrayList<PrizeBean>();
							
							prizeBeanList.add(new PrizeBean("奖项", "中奖注数(注)", "单注奖金(元)"));
							
							// ninfo and ginfo are comma lists aligned by index with the tier names
							// GameGrade gives for this game and period.
							String[] nums = SplitUtil.split(json.getString("ninfo"), ",");
							String[] grades = SplitUtil.split(json.getString("ginfo"), ",");
							String pid = json.getString("pid");
							String[] levels = SplitUtil.split(GameGrade.getGrades(gameId, pid), ",");
							
							int len = levels.length;
							int numLen = nums.length;
							int gradeLen = grades.length;
							
							System.out.println("gradelen : " + grades.length);
							
							// Example: three tiers with ninfo "5,120" give counts 5, 120 and "--".
							// Emptiness is judged on the first entry only, so an empty first entry
							// turns that whole column into "--".
							for(int i = 0; i < len; i++) {
								PrizeBean prizeBean = new PrizeBean();
								// For game "50" with a period id at or before "2014051" by string
								// comparison, tier index 8 is left out.
								if("50".equals(gameId) && (pid.compareTo("2014051") <= 0) && i == 8) {
									continue;
								}
								
								prizeBean.setLevel(levels[i]);
								
								if(i < numLen && StringUtil.isNotEmpty(nums[0])) {
									prizeBean.setNums(nums[i]);
								} else {
									prizeBean.setNums("--");
								}
								
								if(i < gradeLen && StringUtil.isNotEmpty(grades[0])) {
									prizeBean.setMoney(grades[i]);
								} else {
									prizeBean.setMoney("--");
								}
								
								prizeBeanList.add(prizeBean);
							}
							
							// The first bean is the header row, which PrizeAdapter draws in grey.
							holder.szcLv.setAdapter(new PrizeAdapter(prizeBeanList));
						} catch (Exception e) {
						}
					} else {
						List<Spanned> psList = new ArrayList<Spanned>();
						// Labels go in first, then values, to suit the two-column grid.
						psList.add(Html.fromHtml("本期销量"));
						psList.add(Html.fromHtml("奖池滚存"));
						
						try {
							if (StringUtil.isNotEmpty(json.getString("gsale"))) {
								psList.add(Html.fromHtml(json.getString("gsale")));
							} else {
								psList.add(Html.fromHtml("--"));
							}
							
							if (StringUtil.isNotEmpty(json.getString("gpool"))) {
								psList.add(Html.fromHtml(json.getString("gpool")));
							} else {
								psList.add(Html.fromHtml("--"));
							}
							
							holder.poolSaleGridViewAdapter.refresh(psList);
						} catch (Exception e) {
						}
						
						List<Spanned> gList = new ArrayList<Spanned>();
			
						try {
							// A header triple, then one triple per tier, fills the three-column
							// grid row by row.
							gList.add(Html.fromHtml("奖项"));
							gList.add(Html.fromHtml("注数"));
							gList.add(Html.fromHtml("每注奖金"));
							
							String[] nums = SplitUtil.split(json.getString("ninfo"), ",");
							String[] grades = SplitUtil.split(json.getString("ginfo"), ",");
							String pid = json.getString("pid");
							String[] levels = SplitUtil.split(GameGrade.getGrades(gameId, pid), ",");
							
							int len = levels.length;
							int numLen = nums.length;
							int gradeLen = grades.length;
							
							for(int i = 0; i < len; i++) {
								
								if("50".equals(gameId) && (pid.compareTo("2014051") <= 0) && i == 8) {
									continue;
								}
								
								gList.add(Html.fromHtml(levels[i]));
								
								if(i < numLen && StringUtil.isNotEmpty(nums[0])) {
									gList.add(Html.fromHtml(nums[i]));
								} else {
									gList.add(Html.fromHtml("--"));
								}
								
								if(i < gradeLen && StringUtil.isNotEmpty(grades[0])) {
									gList.add(Html.fromHtml(grades[i]));
								} else {
									gList.add(Html.fromHtml("--"));
								}
							}
							
							holder.gradeLevelsLineGridViewAdapter.refresh(gList);
						} catch (Exception e) {
						}
					}
					
					// Runs after either branch; the match grid exists only for ZC games.
					if(GameConfig.isZC(gameId)) {
						try {
							JSONArray array = json.getJSONArray("row");
							int len = array.length();
							
							List<Spanned> matchs = new ArrayList<Spanned>();
							List<Spanned> result = new ArrayList<Spanned>();
							List<Spanned> score = new ArrayList<Spanned>();
							List<Spanned> hostTeam = new ArrayList<Spanned>();
							List<Spanned> visitTeam = new ArrayList<Spanned>();
							 
							// For "83", two consecutive rows form one shown match with their
							// results joined by a comma, so 12 rows give 6 cells for its 6
							// columns. With an odd row count, getJSONObject(i + 1) throws and the
							// match grid is not refreshed.
							int step;
							if("83".equals(gameId)) {
								step = 2;
							} else {
								step = 1;
							}
							
							for(int i = 0; i < len; i+=step) {
								// Inside the loop, json is the match row and shadows the period
								// detail.
								JSONObject json = array.getJSONObject(i);
								
								String resultStr = json.getString("result");
								
								if("83".equals(gameId)) {
									resultStr = resultStr + "," + array.getJSONObject(i + 1).getString("result"); 
								}
								
								// Commas become spaces, so a result of "3,1" shows as "3 1" in
								// red.
								result.add(DisplayUtil.getRedSpanned(StringUtil.replaceString(resultStr, ",", " ")));
								score.add(Html.fromHtml(json.getString("hs") + ":" + json.getString("vs")));
								hostTeam.add(DisplayUtil.getBlackSpanned(filterTeam(json.getString("hn"))));
								visitTeam.add(DisplayUtil.getBlackSpanned(filterTeam(json.getString("vn"))));
							}

							// Concatenating category by category puts all results in the first
							// grid row, then scores, then home and away names.
							addMatchData(matchs, result);
							addMatchData(matchs, score);
							addMatchData(matchs, hostTeam);
							addMatchData(matchs, visitTeam);
							
							holder.matchLineGridViewAdapter.refresh(matchs);

						} catch (Exception e) {
						}
					}
				}
			});
		}
		
		/**
		 * Moves every entry of addList onto matchs and leaves addList empty.
		 */
		private void addMatchData(List<Spanned> matchs, List<Spanned> addList) {
			
			matchs.addAll(addList);
			
			addList.clear();
		}
		
		/**
		 * Trims the name and passes regex-escaped patterns for the bracketed markers to
		 * replaceString. It then puts a newline between each remaining character so the name reads
		 * downward in a narrow cell; "AB" becomes "A\nB".
		 */
		private String filterTeam(String team) {
			team = team.trim();
			team = StringUtil.replaceString(team, "\\[全\\]", "");
			team = StringUtil.replaceString(team, "\\[半\\]", "");
			StringBuffer sb = new StringBuffer();
			
			int len = team.length();
			for(int i = 0; i < len; i++) {
				sb.append(team.charAt(i));
				if(i != len - 1) {
					sb.append("\n");
				}
			}
			
			
			return sb.toString();
		}

		private void loadData(final HistoryCode history, final ChildHolder holder) {
			// Set before any fetch so initDetail's stale check sees this binding.
			holder.history = history;
			if(history.getData() == null) {
				// Retries every 500 ms until the response code is 0 (or the fragment leaves its
				// screen). An exception retries at once, with no sleep. The detail is stored on the
				// HistoryCode, so later binds of the same group skip the network.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Each bind of a group without data starts its own thread; the loop also
						// ends once the fragment is no longer added.
						while(isAdded()) {
							try {
								NetDataBean netDataBean = PeriodProtocal.getInstance().getOpenCodeDetail(gameId, history.getPeriodId());
								if(netDataBean.getCode() == 0) {
									// Data is stored on the HistoryCode before initDetail runs, so
									// initDetail's reference check matches, and later binds use it
									// directly.
									history.setData((JSONObject)netDataBean.getData());
									initDetail(history.getData(), holder);
									break;
								} else {
									Thread.sleep(500);
								}
								
							} catch (Exception e) {
							}
						}
					}
				}).start();
			} else {
				initDetail(history.getData(), holder);
			}
		}
		
		
		public int getChildrenCount(int groupPosition) {
			// KP games get no child, so their groups cannot expand, and getGroupView hides the
			// arrow.
			return GameConfig.isKP(gameId) ? 0 : 1;
		}

		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		public int getGroupCount() {
			return size;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup arg3) {
			GroupHolder holder = new GroupHolder();

			if (view == null) {
				view = inflater.inflate(R.layout.lottery_result_detail_group_item, null);
				
				holder = new GroupHolder();
				
				holder.pidTextView = (TextView)view.findViewById(R.id.lottery_pid);
				holder.dataTextView = (TextView)view.findViewById(R.id.lottery_date);
				holder.layout = (LinearLayout)view.findViewById(R.id.lottery_result_num_layout);
				holder.arrowImageView = (ImageView)view.findViewById(R.id.expandable_image);
				
				view.setTag(holder);
			} else {
				holder = (GroupHolder)view.getTag();
			}

			if (GameConfig.isKP(gameId)) {
				holder.arrowImageView.setVisibility(View.GONE);
			} else {
				if (isExpanded) {
					holder.arrowImageView.setImageResource(R.drawable.expand_open);
				} else {
					holder.arrowImageView.setImageResource(R.drawable.expand_normal);
				}
			}

			HistoryCode history = list.get(groupPosition);

			LogUtils.d("bet", "history.toString() : " + history.toString());
			holder.pidTextView.setText("第" + history.getPeriodId() + "期");
			holder.dataTextView.setText(history.getAwardTime());

			// Recycled group rows still hold the previous period's numbers, so the layout is
			// cleared first.
			holder.layout.removeAllViews();

			// Game "05" shows three cards. The first character of each code picks the drawable and
			// colour: 1 and 3 black, 2 and 4 red. The rest goes to PrizeUtil.getPkResult; for
			// example, "213" uses pk_heart_small with red text from getPkResult(13).
			if ("05".equals(gameId)) {
				// The img src carries the drawable resource id as decimal text, which is parsed
				// back into an id here.
				Html.ImageGetter imgGetter = new Html.ImageGetter() {					
					@Override
					public Drawable getDrawable(String source) {
						int id = Integer.parseInt(source);
						Drawable d = ContextCompat.getDrawable(context, id);
						d.setBounds(0, 0, d.getIntrinsicWidth(),
								d.getIntrinsicHeight());
						return d;
					}
				};

				// Needs at least three comma-separated codes; fewer throws
				// ArrayIndexOutOfBoundsException, which nothing here catches.
				String codeArray[] = SplitUtil.split(history.getCode(), ",");
				for(int i = 0; i < 3; i++) {
					TextView textView = new TextView(context);
					
					String pk = codeArray[i].trim();
					String pkSuit = pk.substring(0, 1);
					String pkCard = PrizeUtil.getPkResult(Integer.parseInt(pk.substring(1)));
					// A suit outside 1 to 4 keeps the spade drawable and leaves the card text
					// uncoloured.
					int pkID = R.drawable.pk_spade_small;
					if(pkSuit.equals("1")){
						pkID = R.drawable.pk_spade_small;
						pkCard = DisplayUtil.getBlackString(pkCard);
					}else if(pkSuit.equals("2")){
						pkID = R.drawable.pk_heart_small;
						pkCard = DisplayUtil.getRedString(pkCard);
					}else if(pkSuit.equals("3")){
						pkID = R.drawable.pk_club_small;
						pkCard = DisplayUtil.getBlackString(pkCard);
					}else if(pkSuit.equals("4")){
						pkID = R.drawable.pk_diomand_small;
						pkCard = DisplayUtil.getRedString(pkCard);
					}
					String pkStr = "<img src='" + pkID + "' />" + pkCard;
					Spanned span = Html.fromHtml(pkStr, imgGetter, null);
					textView.setBackgroundResource(R.drawable.et_normal);
					textView.setText(span);
					Typeface typeFace =Typeface.createFromAsset(context.getAssets(),"fonts/pocknum.ttf");
					textView.setTypeface(typeFace);
					textView.setMinWidth(98);
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lParams.setMargins(3, 1, 3, 1);
					holder.layout.addView(textView, lParams);
				}
			} else if(groupPosition == 0) {
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lParams.setMargins(3, 1, 3, 1);
				String[] tempArray = SplitUtil.split(history.getCode(), "|");
				List<String> codeList = new ArrayList<String>();

				String[] red = SplitUtil.split(tempArray[0], ",");
				for(String s : red) {
					codeList.add(s);
				}

				// Index of the first blue ball. For "01,02,03|04,05", start is 3, so indices 3 and
				// 4 get the blue background.
				int start = codeList.size();
				if (tempArray.length > 1) {

					String[] blue = SplitUtil.split(tempArray[1], ",");
					for(String s : blue) {
						codeList.add(s);
					}
				}
				
				int len = codeList.size();
				for(int i = 0; i < len; i++) {
					TextView textView = new TextView(context);
					textView.setText(codeList.get(i));
					textView.setGravity(Gravity.CENTER);
					
					if(GameConfig.isZC(gameId)) {
						textView.setTextColor(Color.RED);
						textView.setBackgroundResource(R.drawable.sfc_kj_bg);
							
					} else {
						textView.setTextColor(Color.WHITE);
						
						if(i < start) {
							textView.setBackgroundResource(R.drawable.lottery_result_normal);
						} else {
							textView.setBackgroundResource(R.drawable.lottery_result_blue);
						}
					}
					
					holder.layout.addView(textView, lParams);
					
				}
				
				if("03".equals(gameId) || "53".equals(gameId)) {
					long val = 0;
					try {
						
						for(String s : red) {
							// One bit per digit value, so bitCount is the number of distinct
							// digits: "5,5,5" gives 1 (豹子号), "1,1,2" gives 2 (组三), and three
							// distinct digits give 组六. A digit that fails to parse throws, and no
							// label is added.
							val = val | 1L << Integer.parseInt(s.trim());
						}
						
						
						int num = Long.bitCount(val);
						
						TextView textView = new TextView(context);
						String res;
						
						if(num == 1) {
							res = "豹子号";
						} else if(num == 2) {
							res = "组三";
						} else {
							res = "组六";
						}
						
						textView.setText(res);
						textView.setGravity(Gravity.CENTER);
						textView.setTextColor(Color.RED);
						
						holder.layout.addView(textView, lParams);
						
					} catch(Exception e) {
						
					}
					
				}
			} else {
				TextView textView = new TextView(context);
				String[] tempArray = SplitUtil.split(history.getCode(), "|");
				StringBuffer sb = new StringBuffer();
				sb.append("<font color='red'>");
				sb.append(StringUtil.replaceString(tempArray[0], ",", "&nbsp;&nbsp;"));
				sb.append("</font>");
				if (tempArray.length > 1) {
					sb.append("&nbsp;&nbsp;");
					sb.append("<font color='#41B1D6'>");
					sb.append(StringUtil.replaceString(tempArray[1], ",", "&nbsp;&nbsp;"));
					sb.append("</font>");
				}
				
				// The same distinct-digit classification as for the first group, appended as
				// coloured HTML text.
				if("03".equals(gameId) || "53".equals(gameId)) {
					try {
						long val = 0;
						String[] red = SplitUtil.split(tempArray[0], ",");
						
						for(String s : red) {
							val = val | 1L << Integer.parseInt(s.trim());
						}
						
						int num = Long.bitCount(val);
						
						sb.append("&nbsp;&nbsp;<font color='#41B1D6'>");
						
						if(num == 1) {
							sb.append("豹子号");
						} else if(num == 2) {
							sb.append("组三");
						} else {
							sb.append("组六");
						}
						
						sb.append("</font>");
						
					} catch(Exception e) {
						
					}
				}
				
				textView.setTypeface(Typeface.SERIF);
				textView.setText(Html.fromHtml(sb.toString()));
				holder.layout.addView(textView);
			}

			return view;
		}

		/**
		 * Ids are positions, matching getGroupId and getChildId.
		 */
		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

		/**
		 * The type says which grid this feeds: 1 for pool and sales, 2 for tiers, 3 for matches.
		 */
		class GridViewAdapter extends BaseAdapter {
			List<Spanned> list;

			int type = 0;

			public GridViewAdapter(List<Spanned> aList, int type) {
				this.type = type;
				refresh(aList);
			}

			public void refresh(List<Spanned> aList) {
				if (list == null) {
					list = new ArrayList<Spanned>();
				}

				list.clear();

				list.addAll(aList);

				this.notifyDataSetChanged();
			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int pos) {
				return list.get(pos);
			}

			@Override
			public long getItemId(int id) {
				return id;
			}

			@Override
			public View getView(int pos, View view, ViewGroup parent) {
				TextView textView;

				// Match cells for "80" and "81" inflate the big layout on every call without
				// reuse; all other cells reuse the view and keep its TextView in the tag.
				if (type == 3 && ("80".equals(gameId) || "81".equals(gameId))) {
					view = inflater.inflate(R.layout.prize_grid_item_big, null);

					textView = (TextView)view.findViewById(R.id.prize_grid_item_big_text);
				} else {
					if (view == null) {
						view = inflater.inflate(R.layout.prize_grid_item, null);

						textView = (TextView)view.findViewById(R.id.prize_grid_item_text);

						view.setTag(textView);
					} else {
						textView = (TextView)view.getTag();

					}
				}

				textView.setText(list.get(pos));

				return view;
			}

		}
	}

	
	@Override
	public List<String> getTitles() {

		List<String> list = new ArrayList<String>();
		list.add("开奖结果");
		
		return list;
	}

	
	/**
	 * Row 0 is the header and is drawn in grey; other rows show level and count in black and money
	 * in red.
	 */
	class PrizeAdapter extends BaseAdapter {
		private List<PrizeBean> prizeBeanList;
		
		public PrizeAdapter(List<PrizeBean> prizeBeanList) {
			this.prizeBeanList = prizeBeanList;
		}
		
		@Override
		public int getCount() {
			return prizeBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; rows are read only inside getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null) {
				viewHolder = new ViewHolder();
				
				convertView = inflater.inflate(R.layout.listitem_szc_prize, null);

				viewHolder.leftTv = (TextView)convertView.findViewById(R.id.tv_left);
				viewHolder.centerTv = (TextView)convertView.findViewById(R.id.tv_center);
				viewHolder.rightTv = (TextView)convertView.findViewById(R.id.tv_right);
				
				convertView.setTag(viewHolder);
			} else {
				
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			PrizeBean prizeBean = prizeBeanList.get(position);
			
			LogUtils.d("bet", prizeBean.toString());
			viewHolder.leftTv.setText(Html.fromHtml(position == 0 ? DisplayUtil.getGreyString(prizeBean.getLevel()) : DisplayUtil.getBlackString(prizeBean.getLevel())));
			viewHolder.centerTv.setText(Html.fromHtml(position == 0 ? DisplayUtil.getGreyString(prizeBean.getNums()) : DisplayUtil.getBlackString(prizeBean.getNums())));
			viewHolder.rightTv.setText(Html.fromHtml(position == 0 ? DisplayUtil.getGreyString(prizeBean.getMoney()) : DisplayUtil.getRedString(prizeBean.getMoney())));
			return convertView;
		}
		
		class ViewHolder {
			TextView leftTv;
			TextView centerTv;
			TextView rightTv;
		}
	}
}
