/*
 * Shows match results for one game, one sales period at a time, in a pull-to-refresh expandable
 * list with a period picker popup under the title. loadData first starts a thread that waits for
 * the period cache in CacheManage to change, then a thread that fetches periods from the network
 * and writes that cache. When the cache changes, the first thread fills the picker with up to
 * twelve period ids, picks a current period and calls loadMatch. loadMatch polls the network for
 * that period's results, parses them per game type in getMatchs and posts them to MatchAdapter
 * through handler. Worker threads share the matchs and list_periods fields with the main thread,
 * and onDestroyView interrupts all three workers.
 */
package com.prirara.activity.finder.prize;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.activity.score.MatchDetailActivity;
import com.prirara.adapter.PopupAdapter;
import com.prirara.base.BaseFragment;
import com.prirara.bean.GameData;
import com.prirara.bean.MatchBean;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.Period;
import com.prirara.bridge.ItemListener;
import com.prirara.cache.CacheManage;
import com.prirara.cache.CachePeriod;
import com.prirara.config.GameConfig;
import com.prirara.config.GameTypeManager;
import com.prirara.net.NetWorkUtil;
import com.prirara.net.protocal.PeriodProtocal;
import com.prirara.ui.LineGridView;
import com.prirara.ui.RefushExpandableListView;
import com.prirara.ui.RefushExpandableListView.OnRefreshListener;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.tool.MatchUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchResultFragment extends BaseFragment implements OnClickListener,ItemListener{

	/**
	 * Game key read from the fragment arguments; it selects the period cache entry, the network
	 * queries and the per-game parsing and layout branches.
	 */
	String gameId;
	// 比赛数据
	List<MatchBean> matchs = new ArrayList<MatchBean>();
	/**
	 * Defaults to true; when false the header bar, with back, title picker and buy button, is
	 * hidden.
	 */
	boolean isPrize;
	GameData gameData;
	/**
	 * At most one worker of each kind runs at a time; each load method interrupts and replaces its
	 * own running thread before starting a new one.
	 */
	Thread matchThread;
	Thread periodThread;
	Thread cacheThread;
	RelativeLayout layout;
	ImageView backImageView;
	TextView titleTextView;
	ImageView arrowImageView;
	RefushExpandableListView refushListView;
	LayoutInflater inflater;
	PopupWindow popupWindow;
	Button goBuyButton;
	PopupAdapter popupAdapter;
	MatchAdapter adapter;
	/**
	 * Period ids shown in the picker, highest-sorted first; the same list object is handed to
	 * PopupAdapter, so indexes from its taps map straight into this list.
	 */
	List<String> list_periods = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, so the fragment has to be created with a Bundle
		// holding key_gameId.
		gameId = this.getArguments().getString("key_gameId");
		isPrize = this.getArguments().getBoolean("key_is_prize",true);
		// May be null for an unknown game id; initView then hides the buy button.
		gameData = GameTypeManager.getInstance().getGameData(gameId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		this.inflater = inflater;
		// Inflated with a null parent, so layout params from the root of the layout file are not
		// applied against the container.
		View view = inflater.inflate(R.layout.activity_match_result_detail, null);
		initView(view);
		// Loading starts as soon as the view exists, so the adapter and popup adapter must already
		// be built by initView before any worker posts results.
		loadData();
		return view;
	}
	
	@Override
	public void onDestroyView() {
		// Interrupting stops a worker the next time it sleeps, because Thread.sleep throws and
		// each loop then ends.
		super.onDestroyView();
		if(periodThread != null){
			periodThread.interrupt();
		}
		if(cacheThread != null){
			cacheThread.interrupt();
		}
		if(matchThread != null){
			matchThread.interrupt();
		}
	}
	
	private void initView(View view){
		layout = (RelativeLayout)view.findViewById(R.id.header_layout);
		if(!isPrize){
			layout.setVisibility(View.GONE);
		}
		backImageView = (ImageView) view.findViewById(R.id.back_header_home);
		titleTextView = (TextView) view.findViewById(R.id.detail_title);
		goBuyButton = (Button) view.findViewById(R.id.detail_buy);
		arrowImageView = (ImageView) view.findViewById(R.id.top_label_triangle);
		arrowImageView.setImageResource(R.drawable.triangle_black);
		
		titleTextView.setText(GameConfig.getGameName(gameId));
		
		backImageView.setOnClickListener(this);
		//是否有比赛，有下注按钮
		if(gameData != null&&gameData.getGameClass()!=null){
			goBuyButton.setOnClickListener(this);
		}else{
			goBuyButton.setVisibility(View.GONE);
		}
		
		refushListView = (RefushExpandableListView) view.findViewById(R.id.detail_list);
		adapter = new MatchAdapter(matchs);
		refushListView.setAdapter(adapter);
		// Pull-to-refresh reruns the whole chain: cache watch, period fetch and then the match
		// load for the chosen period.
		refushListView.setonRefreshListener(new OnRefreshListener(){
			@Override
			public void onRefresh() {
				loadData();
			}
		});
		initPopupWindow();
	}
	
	private void initPopupWindow(){
		View popview = inflater.inflate(R.layout.grid, null);
        GridView gridView = (GridView) popview.findViewById(R.id.gridview);
        // Four columns, so the twelve newest periods fill three rows.
        gridView.setNumColumns(4);
        // This fragment is passed as the ItemListener, so grid taps arrive in onItemOnClick. The
        // adapter shares list_periods, which is only changed on the main thread.
        popupAdapter = new PopupAdapter(this,inflater, list_periods, 0);
        gridView.setAdapter(popupAdapter);
        // The popup is focusable, so it takes key and touch focus while shown.
        popupWindow = new PopupWindow(popview,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Resets the title arrow to black however the popup closes; showPop turns it orange.
        popupWindow.setOnDismissListener(new OnDismissListener() {
        	 @Override
			public void onDismiss() {
        		arrowImageView.setImageResource(R.drawable.triangle_black);
			}
		});
        titleTextView.setOnClickListener(this);
	}
	
	/**
	 * The cache watcher must start first: it captures the cache time on the calling thread before
	 * the network thread can write a new cache entry, so the fresh write is seen as a change. If
	 * the order were swapped, a quick fetch could set the baseline and the watcher would wait
	 * forever.
	 */
	private void loadData(){
		loadCacheSalePeriodData();
		loadSalePeriodData();
	}
	
	/**
	 * 加载销售期
	 */
	public void loadSalePeriodData(){
		// Retries every three seconds until the network is up and the server returns code 0 with a
		// non-empty period list, then caches that list and ends.
		if(periodThread !=null && periodThread.isAlive()){
			periodThread.interrupt();
			periodThread = null;
		}
		periodThread = new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					while(true){
						if(NetWorkUtil.checkNetWork(context)){
							NetDataBean bean = PeriodProtocal.getInstance().getSalePeriodData(gameId);
							if(bean.getCode() == 0){
								List<Period> plist = (List<Period>)bean.getData();
								if(plist.size() >0){
									//缓存
									CachePeriod cache = new CachePeriod();
									cache.setPeriodList(plist);
									CacheManage.getInstance().putCachePeriod(gameId, cache);
									// Only a non-empty list is written, so the watcher in
									// loadCacheSalePeriodData is only woken by a successful fetch.
									break;
								}
							}
						}
						Thread.sleep(3000);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		periodThread.start();
	}
	
	/**
	 * 加载缓存的销售期
	 */
	public void loadCacheSalePeriodData(){
		if(cacheThread !=null && cacheThread.isAlive()){
			cacheThread.interrupt();
			cacheThread = null;
		}
		// Baseline cache snapshot taken before the thread starts; a missing cache gives time 0, so
		// any later cache with a non-zero time counts as new.
		final CachePeriod oldCache = CacheManage.getInstance().getCachePeriod(gameId);
		cacheThread = new Thread(new Runnable(){
			long time = oldCache == null ? 0l : oldCache.getCacheTime();
			@Override
			public void run() {
				try{
					// Polls every 500 ms until a cache entry exists whose cache time differs from
					// the baseline, handles it once, then exits.
					while(true){
						CachePeriod cache = CacheManage.getInstance().getCachePeriod(gameId);
						if(cache != null&& time != cache.getCacheTime()){
							time = cache.getCacheTime();
							List<Period> plist = cache.getPeriodList();
							// Sorts the cached list in place by Period's own ordering before
							// picking periods.
							Collections.sort(plist);
							String periodId = "";
							//只取最后12个期号
							int size = plist.size();
							final List<String> periods = new ArrayList<String>();
							// Walks back from the end and stops after twelve entries. Example:
							// size 20 takes indexes 19 down to 8, twelve ids; size 5 takes all
							// five, 4 down to 0.
							for(int i = size - 1;i>=0&&i > size - 13;--i){
								periods.add(plist.get(i).getPeriodId());
							}
							// The picker list is changed only on the main thread, since
							// PopupAdapter reads it there.
							handler.post(new Runnable(){
								@Override
								public void run() {
									list_periods.clear();
									list_periods.addAll(periods);
									popupAdapter.refresh(list_periods);
								}
							});
							//北单另处理
							if(GameConfig.isBD(gameId)){
								Period p = null;
								for(Period period : plist){
									if(period.getState() > 0){
										p = period;
										break;
									}
								} 
								if(p == null){
									p = plist.get(plist.size() - 1);
								}
								periodId = p.getPeriodId();
							}else{
								// Other game types always use the last period in sorted order.
								periodId = plist.get(plist.size()-1).getPeriodId();
							}
							if(StringUtil.isNotEmpty(periodId)){
								Log.i("当前期", periodId);
								// Called from this worker thread; loadMatch posts its UI work to
								// handler itself.
								loadMatch(0,periodId);
							}
							break;
						}else{
							Thread.sleep(500);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		cacheThread.start();
	}
	
	/**
	 * Runs on the main thread after a match load; type 0 also ends the pull-to-refresh state.
	 */
	private void initListView(int type,String periodid){
		adapter.refresh(matchs);
		if(type == 0){
			refushListView.onRefreshComplete();
		}
		int index = 0;
		int len =  list_periods.size();
		// Keeps the last index whose id equals periodid; if none matches, the picker highlights
		// position 0.
		for(int i = 0;i < len; ++i){
			String p =  list_periods.get(i);
			if(p.equals(periodid)){
				index = i;
			}
		}
		popupAdapter.setCurPosition(index);
		popupAdapter.refresh(list_periods);
	}
	
	private void loadMatch(final int type,final String periodId){
		// Type 0 puts the list into its refreshing state on the main thread before the fetch
		// starts; initListView ends it.
		if(type == 0){
			handler.post(new Runnable(){
				@Override
				public void run() {
					refushListView.clickToRefresh();
				}
			});
		}
		if(matchThread != null && matchThread.isAlive()){
			matchThread.interrupt();
			matchThread = null;
		}
		matchThread = new Thread(new Runnable(){
			@Override
			public void run() {
				// Retries every second until the server returns code 0 with at least one parsed
				// match. A game type that getMatchs does not handle always parses to an empty
				// list, so this loop keeps polling until interrupted.
				while(true){
					try{
						NetDataBean bean = PeriodProtocal.getInstance().getOpenCodeDetail(gameId,periodId);
						if(bean.getCode() == 0){
							List<MatchBean> list = getMatchs(bean);
							if(list.size()>0){
								// matchs is changed on this worker thread, but MatchAdapter copies
								// it in refresh on the main thread, so the list view sees the new
								// data only when initListView runs.
								matchs.clear();
								matchs.addAll(list);
								handler.post(new Runnable(){
									@Override
									public void run() {
										initListView(type,periodId);
									}
								});
								break;
							}
						}
						Thread.sleep(1000);
					}catch(InterruptedException e){
						break;
					}
				}
			}
		});
		matchThread.start();
	}
	
	/**
	 * 获取比赛数据
	 */
	private List<MatchBean> getMatchs(NetDataBean bean){
		List<MatchBean> mlist = new ArrayList<MatchBean>();
		try{
			JSONObject json = (JSONObject)bean.getData();
			// The server may send row as one object or as an array; a single object is wrapped in
			// a new array so both take the same loop.
			if(!json.isNull("row")){
				Object obj = json.get("row");
				JSONArray array;
				if(obj instanceof JSONObject){
					array = new JSONArray();
					array.put(obj);
				}else{
					array = (JSONArray)obj;
				}
				for(int i=0,len=array.length();i<len;++i){
					JSONObject tmp = array.getJSONObject(i);
					MatchBean match = null;
					
					// Each game type reads its own keys. This one has no item id and passes an
					// empty string; the JCZQ branch adds tid; the JCLQ branch adds zclose and
					// reads no half-time scores, so it uses the shorter MatchBean constructor.
					if(GameConfig.isBD(gameId)){
						LogUtils.d("isBd", "isbd");
						String name = tmp.getString("mname");
						//比赛id
						String matchId = tmp.getString("mid");
						//是否取消
						int cancel = tmp.getInt("icancel");
						//比赛时间
						String matchTime = tmp.getString("bt");
						//主队名称
						String hostName = tmp.getString("hn");
						//客队名称
						String visitName = tmp.getString("gn");
						//让分
						String lose = tmp.getString("close");
						//赛果
						String result = tmp.getString("rs");
						//半场得分
						String halfHomeScore = tmp.getString("hms");
						String halfVisitScore = tmp.getString("hss");
						//得分
						String homeScore = tmp.getString("ms");
						String visitScore = tmp.getString("ss");
						match = new MatchBean(name, matchId, "", cancel, matchTime, hostName, visitName, lose, result, homeScore, visitScore,halfHomeScore,halfVisitScore);
					}else if(GameConfig.isJCZQ(gameId)){
						String name = tmp.getString("mname");
						//比赛id
						String matchId = tmp.getString("cid");
						String itemId = tmp.getString("tid");
						//是否取消
						int cancel = tmp.getInt("ic");
						//比赛时间
						String matchTime = tmp.getString("mt");
						//主队名称
						String hostName = tmp.getString("mn");
						//客队名称
						String visitName = tmp.getString("sn");
						//让球
						String lose = tmp.getString("lose");
						//赛果
						String result = tmp.getString("rs");
						//半场得分
						String halfHomeScore = tmp.getString("hms");
						String halfVisitScore = tmp.getString("hss");
						//得分
						String homeScore = tmp.getString("ms");
						String visitScore = tmp.getString("ss");
						match = new MatchBean(name, matchId, itemId, cancel, matchTime, hostName, visitName, lose, result, homeScore, visitScore,halfHomeScore,halfVisitScore);
					}else if(GameConfig.isJCLQ(gameId)){
						String name = tmp.getString("mname");
						//比赛id
						String matchId = tmp.getString("cid");
						String itemId = tmp.getString("tid");
						//是否取消
						int cancel = tmp.getInt("ic");
						//比赛时间
						String matchTime = tmp.getString("mt");
						//主队名称
						String hostName = tmp.getString("mn");
						//客队名称
						String visitName = tmp.getString("sn");
						//让球
						String lose = tmp.getString("lose");
						//大小分
						String zlose = tmp.getString("zclose");
						//赛果
						String result = tmp.getString("rs");
						//得分
						String homeScore = tmp.getString("ms");
						String visitScore = tmp.getString("ss");
						match = new MatchBean(name, matchId, itemId, cancel, matchTime, hostName, visitName, lose, zlose, result, homeScore, visitScore);
					}
					//加入到列表里
					if(match != null){
						mlist.add(match);
					}
				}
			}
		}catch(Exception e){}
		return mlist;
	}
	
	/**
	 * 比赛适配器
	 */
	class MatchAdapter extends BaseExpandableListAdapter{
		
		List<MatchBean> list;
		/**
		 * The adapter keeps its own list and refresh copies into it, so later changes to the
		 * caller's list do not reach the view until refresh is called again.
		 */
		public MatchAdapter(List<MatchBean> list){
			refresh(list);
		}
		
		public void refresh(List<MatchBean> list){
			if(this.list == null){
				this.list = new ArrayList<MatchBean>();
			}
			this.list.clear();
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Each group has at most one child, and that child is the same match as the group.
			return this.list.get(groupPosition);
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			MatchBean match = list.get(groupPosition);
			// One child row only when at least one of the four score strings is non-empty; with
			// all four empty the group cannot expand.
			String score = match.getHalfHomeScore()+match.getHalfVisitScore()+match.getHomeScore()+match.getVisitScore();
			return score.length() == 0?0:1;
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder;
			
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_child_prize_result_detail, null);
				holder = new ChildHolder();
				List<Spanned> mList = new ArrayList<Spanned>();
				holder.processLinearLayout = (LinearLayout) convertView.findViewById(R.id.child_loading) ;
				holder.dataLinearLayout = (LinearLayout) convertView.findViewById(R.id.child_list) ;
				// The result grid is inflated once per recycled child view and added inside its
				// data layout, so rebinding only refreshes the grid adapter.
				holder.matchLineGridView = (LineGridView) inflater.inflate(R.layout.lottery_result_grid, null);
				
				// Three result cells per row for BD and JCLQ games, two for the others.
				if(GameConfig.isBD(gameId) || GameConfig.isJCLQ(gameId)){
					holder.matchLineGridView.setNumColumns(3);
				}else{
					holder.matchLineGridView.setNumColumns(2);
				}
				
				holder.matchGridViewAdapter = new GridViewAdapter(mList);
				holder.matchLineGridView.setAdapter(holder.matchGridViewAdapter);
				holder.dataLinearLayout.addView(holder.matchLineGridView);
				convertView.setTag(holder);
			}else{
				holder = (ChildHolder)convertView.getTag();
			}
			
			MatchBean match = list.get(groupPosition);
			
			//获取展开的数据
			List<Spanned> datas = MatchUtil.getMatchResult(gameId, match);

			// When MatchUtil returns null the holder is left as it is, including the loading
			// layout's visibility.
			if(datas != null){
				holder.matchGridViewAdapter.refresh(datas);
				holder.processLinearLayout.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return this.list.get(groupPosition);
		}
		
		@Override
		public int getGroupCount() {
			return this.list.size();
		}
		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder holder;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.lottery_result_match_item, null);

				holder = new GroupHolder();
				holder.scoreLinearLayout =  (LinearLayout) convertView.findViewById(R.id.game_result_bg) ;
				// The layout's original background is saved once so every bind can reset it before
				// choosing a result color, because recycled views may carry a color from another
				// match.
				holder.scoreBackground = holder.scoreLinearLayout.getBackground();
				holder.nameTextView =  (TextView) convertView.findViewById(R.id.game_name) ;
				holder.timeTextView =  (TextView) convertView.findViewById(R.id.game_date) ;
				holder.oneTeamTextView =  (TextView) convertView.findViewById(R.id.game_team_one) ;
				holder.loseOneTextView =  (TextView) convertView.findViewById(R.id.game_rangqiu_one) ;
				holder.resultTextView =  (TextView) convertView.findViewById(R.id.game_result) ;
				holder.scoreTextView =  (TextView) convertView.findViewById(R.id.game_score) ;
				holder.twoTeamTextView =  (TextView) convertView.findViewById(R.id.game_team_two) ;
				holder.arrowImageView =  (ImageView) convertView.findViewById(R.id.expandable_image) ;
				convertView.setTag(holder);
			}else{
				holder = (GroupHolder) convertView.getTag();
			}
			
				if(isExpanded){
					holder.arrowImageView.setImageResource(R.drawable.expand_open);
				}else{
					holder.arrowImageView.setImageResource(R.drawable.expand_normal);
				}
				
				MatchBean match = this.list.get(groupPosition);
				String score = null;
					if(GameConfig.isBD(gameId)){
						// BD shows the match id after a 场次 label; other games show the id alone.
						holder.resultTextView.setText(DisplayUtil.getBlackSpanned("场次:"+match.getMatchId()));
					}else{
						holder.resultTextView.setText(DisplayUtil.getBlackSpanned(match.getMatchId()));
					}
				 holder.nameTextView.setText(match.getName());
				 // Keeps characters 5 to 15, so a time shaped like yyyy-MM-dd HH:mm:ss shows as
				 // MM-dd HH:mm; a string shorter than 16 characters throws here.
				 holder.timeTextView.setText(match.getMatchTime().substring(5,16));
				 // JCLQ puts the visiting team on the left and the home team on the right, and its
				 // score reads visitor:home with no half-time part.
				 if(GameConfig.isJCLQ(gameId)){
					 holder.oneTeamTextView.setText(match.getVisitName());
					 holder.twoTeamTextView.setText(match.getHostName());
					 score = match.getVisitScore() + ":"+match.getHomeScore();
				 }else{
					 holder.oneTeamTextView.setText(match.getHostName());
					 // The handicap is shown in parentheses next to the home team unless it is "0"
					 // or empty.
					 if(!("0".equals(match.getLose()) || StringUtil.isEmpty(match.getLose()))){
						 holder.loseOneTextView.setVisibility(View.VISIBLE);
						 holder.loseOneTextView.setText(DisplayUtil.getBlueSpanned("("+match.getLose()+")"));
					 }else{
			        	holder.loseOneTextView.setVisibility(View.GONE);
			        }
					 holder.twoTeamTextView.setText(match.getVisitName());
					 score = match.getHalfHomeScore() + ":"+match.getHalfVisitScore() +"/"+match.getHomeScore() + ":"+match.getVisitScore();
				 }
			        holder.scoreLinearLayout.setBackgroundDrawable(holder.scoreBackground);
			        // Once the separators are removed, an empty string means no score has been
			        // posted, so the arrow is hidden and -- is shown.
			        if(StringUtil.replaceString(score, ":|/", "").length()==0){
			        	holder.arrowImageView.setVisibility(View.INVISIBLE);
			        	score = "--";
			        }else{
			        	holder.arrowImageView.setVisibility(View.VISIBLE);
			        	// Cancelled matches keep the default background and get no result color.
			        	if(match.getCancel() != 1){
			        		try{
			        			// The handicap is added to the home score before comparing.
			        			// Example: home 1, away 2, handicap "1" gives 2 against 2, so the
			        			// draw color is used. A parse failure leaves the default background.
			        			int hscore = Integer.parseInt(match.getHomeScore().trim());
			        			int vscore = Integer.parseInt(match.getVisitScore().trim());
			        			int lose = 0;
			        			if(!GameConfig.isJCLQ(gameId) && !("0".equals(match.getLose()) || StringUtil.isEmpty(match.getLose()))){
			        				lose = Integer.parseInt(match.getLose().trim());
			        			}
				        		//主队赢
				        		if(hscore + lose > vscore){
				        			// For JCLQ the colors are swapped because the left-hand team
				        			// is the visitor, so the color describes the left team's
				        			// result. Example: home 100, visitor 98 takes this branch and
				        			// paints the lose color.
				        			if(GameConfig.isJCLQ(gameId)){
				        				holder.scoreLinearLayout.setBackgroundResource(R.color.result_ball_lose_color);
				        			}else{
				        				holder.scoreLinearLayout.setBackgroundResource(R.color.result_ball_win_color);
				        			}
				        		}else if(hscore + lose < vscore){
				        			if(GameConfig.isJCLQ(gameId)){
				        				holder.scoreLinearLayout.setBackgroundResource(R.color.result_ball_win_color);
				        			}else{
				        				holder.scoreLinearLayout.setBackgroundResource(R.color.result_ball_lose_color);
				        			}
				        		}else{
				        			holder.scoreLinearLayout.setBackgroundResource(R.color.result_ball_equal_color);
				        		}
			        		}catch(Exception e){}
			        	}
			        }
		        	// A cancelled match always shows 取消, overriding both the score and the --
		        	// text.
		        	if(match.getCancel() == 1){
		        		score = "取消";
		        	}
			        holder.scoreTextView.setText(DisplayUtil.getRedSpanned(score));
			        
			        // Only JCZQ rows make the score clickable; the listener opens the match detail
			        // screen with the match's item id.
			        if(GameConfig.isJCZQ(gameId)){
			        	holder.scoreTextView.setOnClickListener(new OnClickListener(){
			    			@Override
			    			public void onClick(View arg0) {
			    				Intent intent = new Intent(context,MatchDetailActivity.class);
			    				intent.putExtra("key_matchId", match.getItemid());
			    				// A new-task flag is set because the Intent is started from a
			    				// context that may not be an activity.
			    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    				startActivity(intent);
			    			}
			        	});
			        }
			
			return convertView;
		}
		
		/**
		 * Holders are stored as view tags so recycled rows skip their findViewById lookups.
		 */
		class ChildHolder{
			LinearLayout processLinearLayout;
			LinearLayout dataLinearLayout;
			LineGridView matchLineGridView;
			GridViewAdapter matchGridViewAdapter;
		}
		
		class GroupHolder{
			LinearLayout scoreLinearLayout;
			Drawable scoreBackground;
			TextView nameTextView;
			TextView timeTextView;
			TextView oneTeamTextView;
			TextView loseOneTextView;
			TextView resultTextView;
			TextView scoreTextView;
			TextView twoTeamTextView;
			ImageView arrowImageView;
		}
	}
	

	/**
	 * 赛果网格适配器
	 */
	class GridViewAdapter extends BaseAdapter{

		List<Spanned> list;
		public GridViewAdapter(List<Spanned> list){
			refresh(list);
		}
		
		/**
		 * Copies into the adapter's own list, as MatchAdapter.refresh does, and then redraws the
		 * grid.
		 */
		public void refresh(List<Spanned> list){
			if(this.list == null){
				this.list = new ArrayList<Spanned>();
			}
			this.list.clear();
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int pos) {
			return this.list.get(pos);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}
		
		@Override
		public View getView(int pos, View convertView, ViewGroup arg2) {
			TextView resultTextView;
			// The TextView itself is stored as the tag, so no separate holder class is needed.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.prize_grid_item, null);
				resultTextView = (TextView) convertView.findViewById(R.id.prize_grid_item_text);
				convertView.setTag(resultTextView);
			}else{
				resultTextView = (TextView) convertView.getTag();
			}
			resultTextView.setText(this.list.get(pos));
			return convertView;
		}
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the title case opens the period picker and the buy case only
		// fires when initView set the listener.
		switch (v.getId()) {
			case R.id.back_header_home:
				getActivity().finish();
				break;
			case R.id.detail_title:
				showPop();
				break;
			case R.id.detail_buy:
				// Opens the game's own activity as a new task and then closes the current
				// activity.
				if(gameData.getGameClass() != null){
					Intent intent = new Intent(context,gameData.getGameClass());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					getActivity().finish();
				}
				break;
		}
	}
	
	public void showPop(){
		// Drops the picker below the title and turns the arrow orange; the dismiss listener turns
		// it back to black.
		popupWindow.showAsDropDown(titleTextView);
        arrowImageView.setImageResource(R.drawable.triangle_orange);
	}
	
	@Override
	public List<String> getTitles(){
		List<String> list = new ArrayList<String>();
		list.add("1");
		list.add("2");
		list.add("3");
		list.add("4");
		list.add("5");
		return list;
	}
	
	@Override
	public void onItemOnClick(int pos) {
		loadMatch(0,list_periods.get(pos));
		if(popupWindow != null && popupWindow.isShowing()){
    		popupWindow.dismiss();
    	}
	}
}
