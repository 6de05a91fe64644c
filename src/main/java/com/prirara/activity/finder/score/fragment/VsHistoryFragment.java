/*
 * Shows the head-to-head history of a match's two teams in two lists, each with a win/draw/loss
 * tally. loadData starts a worker thread that fetches XML through MatchProtocal, and loadMain
 * posts the result back through handler. show then parses it with a pull parser, splits rows into
 * home and visit lists by team id, counts results and refreshes the two VsAdapter instances. The
 * field dataThread is shared across these steps so that only the newest fetch updates the views,
 * and xstop clears it. homeTeam and visitTeam are set during parsing and read later by
 * VsAdapter.getView to colour names and label each row.
 */
package com.prirara.activity.finder.score.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.internal.zzs;
import com.prirara.activity.finder.score.ScoreBaseFragment;
import com.prirara.activity.score.MatchDetailActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.VsHistory;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.MatchProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/***
 * 主客交锋
 *
 */
public class VsHistoryFragment extends ScoreBaseFragment
{
	TextView homeTextView;
	TextView homeRecordTextView;
	CodeListView homeListView;
	TextView visitTextView;
	TextView visitRecordTextView;
	CodeListView visitListView;
	TextView noDataTextView;
	/**
	 * XML from the last fetch that returned code 0; it is kept across refetches, so a failed fetch
	 * re-renders the previous payload.
	 */
	String vsHXml;
	LayoutInflater inflater;
	
	/**
	 * Worker of the most recent loadData call; loadMain drops results posted by any other thread.
	 */
	Thread dataThread;
	boolean dataLoad=true;
	//主客队名称
	String homeTeam="",visitTeam="" ;
	/**
	 * Adapter type 0 lists the home team's past matches and type 1 the visiting team's; the type
	 * decides which team name getView compares against.
	 */
	VsAdapter homeAdatper,visitAdatper;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.pbp_stangings, null);
		homeTextView = (TextView) view.findViewById(R.id.hn);
		homeRecordTextView = (TextView) view.findViewById(R.id.hrecord);
		homeListView = (CodeListView) view.findViewById(R.id.hList);		
		
		visitTextView = (TextView) view.findViewById(R.id.gn);
		visitRecordTextView = (TextView) view.findViewById(R.id.grecord);
		visitListView = (CodeListView) view.findViewById(R.id.gList);
		
		noDataTextView = (TextView)view.findViewById(R.id.no_stangings);
		
		// The adapters start empty so the lists can be attached before the asynchronous load
		// finishes.
		homeAdatper = new VsAdapter(0, new ArrayList<VsHistory>());
		visitAdatper = new VsAdapter(1, new ArrayList<VsHistory>());
		homeListView.setAdapter(homeAdatper);
		visitListView.setAdapter(visitAdatper);
		
		loadData();
		return view;
	}
	
	/**
	 * Runs on the worker thread, where the network call blocks; the result is then handed to
	 * handler so that parsing and view updates run on the thread that owns handler.
	 */
	private void loadMain(String itemid) {
		// Captured so the posted task can tell whether a newer loadData has replaced this worker.
		final Thread self = Thread.currentThread();
		final NetDataBean action = MatchProtocal.getInstance().getVsHistoryInfo(itemid, isBD);
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A result from a superseded thread is ignored; if dataThread has been cleared to
				// null, the result is still applied.
				if(dataThread != null && dataThread != self)
					return;
				// Only a zero code replaces the stored XML; otherwise show redraws from whatever
				// was stored before.
				if(action.getCode()==0){
					LogUtils.d(zzs.TAG, "action.toString "+vsHXml);
					vsHXml = (String) action.getData();
				}
				show();
				// The progress dialog is dismissed only when the host is MatchDetailActivity,
				// whether or not the fetch succeeded.
				if(getActivity() instanceof MatchDetailActivity)
				((MatchDetailActivity)getActivity()).disMissProgressDialog();					
			}
		});
	}
	/**
	 * Parses vsHXml and fills both lists and records. The no-data label is made visible first and
	 * is hidden only when a closing rows tag follows a usable team header; an empty vsHXml leaves
	 * every other view unchanged.
	 */
	private void show(){
		noDataTextView.setVisibility(View.VISIBLE);
		
		List<VsHistory> hlist = null,glist = null;
		String[] homes= null,visits= null;
		VsHistory vh = null;
		//统计对阵战绩
		int home_win = 0,home_draw = 0,home_lose = 0,visit_win = 0,visit_draw = 0,visit_lose = 0;
		// Local flag, separate from the field of the same name; it becomes true only once the rows
		// header gives both teams an id and a name.
		boolean dataLoad = false;
		if(!StringUtil.isEmpty(vsHXml)){
			// 解析
			try
			{
				InputStream is = InternetUtil.getStringStream(vsHXml);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				
				parser.setInput(is, "UTF-8");
				// 获取事件类型
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String name = "";
					try
					{
						name = parser.getName();
						switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							// The lists are created at document start, which the parser reports
							// first, so they exist before any row is added.
							hlist = new ArrayList<VsHistory>()	;
							glist = new ArrayList<VsHistory>()	;
							break;
						// 开始元素事件
						case XmlPullParser.START_TAG:
							if ("rows".equals(name)) {
								//主客队信息，id 与名称以"-"分隔
								String _homes = parser.getAttributeValue(null, "hidAndName");
								String _visits= parser.getAttributeValue(null, "gidAndName");
								// Given a value such as 12-Lions, index 0 is the team id matched
								// against each row's teamId, and index 1 is the name matched
								// against the row's gn.
								homes =SplitUtil.split(_homes,"-");
								visits =SplitUtil.split(_visits,"-");
								if(homes.length >1 && visits.length >1 ){
									dataLoad = true;
									homeTeam = homes[1];
									visitTeam = visits[1];
								}
								
							}else if ("row".equals(name)) {
								// Attributes are collected on the opening tag, and the row is
								// classified on its closing tag once the whole element has been
								// read.
								vh = new VsHistory();
								vh.setTeamId(parser.getAttributeValue(null, "teamId"));
								vh.setAsc(parser.getAttributeValue(null, "asc"));
								vh.setGn(parser.getAttributeValue(null, "gn"));
								vh.setHn(parser.getAttributeValue(null, "hn"));
								vh.setHsc(parser.getAttributeValue(null, "hsc"));
								vh.setLn(parser.getAttributeValue(null, "ln"));
								vh.setTime(parser.getAttributeValue(null, "time"));
							}
								
							break;

						case XmlPullParser.END_TAG:
							if ("row".equals(name)) {
								// Without a usable rows header, rows are neither listed nor
								// counted.
								if(dataLoad){
									// Goal difference from the listed home side's view: hsc 2 and
									// asc 1 give 1. If the tracked team is the guest (its name
									// equals gn), the sign flips to -1 and the match counts as a
									// loss.
									int win = Integer.parseInt(vh.getHsc()) - Integer.parseInt(vh.getAsc());
									if(homes[0].equals(vh.getTeamId())){
										hlist.add(vh);
										if(homes[1].equals(vh.getGn())){
											win = 0-win;
										}
										if(win >0)
											home_win ++;
										else if(win <0)
											home_lose++;
										else
											home_draw++;
									}
									// This check runs independently of the home check above, so
									// win may already have been negated when a row matches both
									// ids.
									if(visits[0].equals(vh.getTeamId())){
										glist.add(vh);
										if(visits[1].equals(vh.getGn())){
											win = 0-win;
										}
										if(win >0)
											visit_win ++;
										else if(win <0)
											visit_lose++;
										else
											visit_draw++;
									}								
									
								}
							}else if ("rows".equals(name)) {
								if(dataLoad){
									noDataTextView.setVisibility(View.GONE);
								}
							}
							break;
						}

						eventType = parser.next();
					} catch (NumberFormatException e)
					{
						// A non-numeric score makes show return before the team names, records and
						// lists are written, so those views keep their previous content.
						e.printStackTrace();
						return ;
					}
				}
				// homes and visits hold at least two parts whenever dataLoad is true.
				if(dataLoad) homeTextView.setText(homes[1]);
				if(dataLoad) visitTextView.setText(visits[1]);
				// Rendered as, for example, 3胜1平2负 for three wins, one draw and two losses; it is
				// written even when no rows were counted.
				homeRecordTextView.setText(home_win+"胜"+home_draw+"平"+home_lose+"负");
				visitRecordTextView.setText(visit_win+"胜"+visit_draw+"平"+visit_lose+"负");
				homeAdatper.refresh(hlist);
				visitAdatper.refresh(glist);
			} 
			catch (XmlPullParserException e)
			{
				// On malformed XML or a read error the method logs and ends without touching the
				// lists or records.
				e.printStackTrace();
			}catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void loadData()
	{
		// Interrupting only signals the old worker; its blocking call may still complete, which is
		// why loadMain compares the posting thread with dataThread.
		if(dataThread !=null && dataThread.isAlive()){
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
	@Override
	public void xstop()
	{
		super.xstop();
		dataLoad = false;
		if(dataThread !=null){
			dataThread.interrupt();
			dataThread = null;
		}
	}
	
	/**
	 * Backs one of the two history lists. vsType 0 compares rows with homeTeam and paints that
	 * team red; any other value compares rows with visitTeam and uses colour cccc.
	 */
	class VsAdapter extends BaseAdapter{
		List<VsHistory> vslist;
		/**
		 * Cached count of vslist, kept in step by refresh and returned by getCount.
		 */
		int size;
		int vsType;
		class ViewHolder{
			TextView lnTextView,gnTextView,timeTextView,hnTextView,scoreTextView,winTextView;
		}
		public VsAdapter(int type,List<VsHistory> list){
			vsType = type;
			refresh(list);
		}
		/**
		 * Copies the given list into the adapter's own list, so later changes to the caller's list
		 * do not reach the adapter; the argument must not be null, because addAll would throw.
		 */
		public void refresh(List<VsHistory> list){
			if(vslist == null){
				vslist = new ArrayList<VsHistory>();
			}
			vslist.clear();
			vslist.addAll(list);
			size = vslist.size();
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount()
		{
			return size;
		}

		@Override
		public Object getItem(int pos)
		{
			return vslist.get(pos);
		}

		@Override
		public long getItemId(int id)
		{
			return id;
		}

		@Override
		public View getView(int pos, View view, ViewGroup arg2)
		{
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag instead of looking up the
			// child views again.
			if(view == null){
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.pbp_stangings_item, null);
				holder.lnTextView = (TextView)view.findViewById(R.id.ln);
				holder.timeTextView =(TextView)view.findViewById(com.studio.jframework.R.id.time);
				holder.hnTextView = (TextView)view.findViewById(R.id.hn);
				holder.scoreTextView = (TextView)view.findViewById(R.id.score);
				holder.gnTextView = (TextView)view.findViewById(R.id.gn);
				holder.winTextView = (TextView)view.findViewById(R.id.cg);
				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}
			
			VsHistory vh = vslist.get(pos);
			holder.lnTextView.setText(vh.getLn());
			holder.timeTextView.setText(vh.getTime());
			holder.hnTextView.setText(vh.getHn());
			holder.scoreTextView.setText(vh.getHsc()+":"+vh.getAsc());
			holder.gnTextView.setText(vh.getGn());
			
			// Same sign rule as in show: the difference is negated when the tracked team appears
			// as gn. So 0:2 with the tracked team as guest gives 2 and shows 胜.
			int win = Integer.parseInt(vh.getHsc()) - Integer.parseInt(vh.getAsc());
			if(vsType == 0){
				// When neither name matches, the recycled row keeps its previous name colours.
				if(homeTeam.equals(vh.getGn())){
					win = 0 - win;
					holder.hnTextView.setTextColor(getResources().getColor(R.color.black));
					holder.gnTextView.setTextColor(getResources().getColor(R.color.red));
				}else if(homeTeam.equals(vh.getHn())){
					holder.hnTextView.setTextColor(getResources().getColor(R.color.red));
					holder.gnTextView.setTextColor(getResources().getColor(R.color.black));
				}
					
			}else{
				if(visitTeam.equals(vh.getGn())){
					win = 0 - win;
					holder.hnTextView.setTextColor(getResources().getColor(R.color.black));
					holder.gnTextView.setTextColor(getResources().getColor(R.color.cccc));
				}else if(visitTeam.equals(vh.getHn())){
					holder.hnTextView.setTextColor(getResources().getColor(R.color.cccc));
					holder.gnTextView.setTextColor(getResources().getColor(R.color.black));
				}
					
			}
			if(win >0){
				holder.winTextView.setTextColor(getResources().getColor(com.studio.jframework.R.color.orange));
				holder.winTextView.setText("胜");
			}else if(win <0){
				holder.winTextView.setTextColor(getResources().getColor(R.color.green_jc));
				holder.winTextView.setText("负");
			}
			else{
				holder.winTextView.setTextColor(getResources().getColor(R.color.black));
				holder.winTextView.setText("平");
			}
			// Even positions are white, and odd positions take a per-list colour: aaaa for the
			// home list and bbbb for the visit list.
			if(pos%2 == 0){
				view.setBackgroundResource(com.studio.jframework.R.color.white);
			}else{
				if(vsType == 0)
					view.setBackgroundResource(R.color.aaaa);
				else
					view.setBackgroundResource(R.color.bbbb);
			}
			return view;
		}
		
	}
}
