/*
 * Shows per-company odds for a match in a single list. loadData starts a worker thread that
 * fetches XML through MatchProtocal.getYaInfo, and loadMain posts the result to handler. show then
 * parses each row element into an EuroBean and hands the collected list to OddsAdapter. dataThread
 * is shared so that only the newest worker's result is displayed, and xstop clears it.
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

public class YaFragment extends ScoreBaseFragment
{
	TextView noDataTextView;
	CodeListView listView;
	/**
	 * XML from the last fetch that returned code 0; a failed fetch re-renders this previous
	 * payload.
	 */
	String euroXml;
	LayoutInflater inflater;
	
	Thread dataThread;
	boolean dataLoad=true;
	
	OddsAdapter oddsAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.pbp_odds, null);
		
		noDataTextView =(TextView)view.findViewById(R.id.no_data);
		
		// Of the three header cells in the odds layout, the middle one is blanked here and the
		// outer two are labelled 主 and 客.
		TextView text = (TextView)view.findViewById(R.id.zhusheng);
		text.setText("主");
		text = (TextView)view.findViewById(R.id.ping);
		text.setText("");
		text = (TextView)view.findViewById(R.id.kesheng);
		text.setText("客");
		
		listView = (CodeListView) view.findViewById(R.id.oddsList);
		
		oddsAdapter = new OddsAdapter(new ArrayList<EuroBean>());
		listView.setAdapter(oddsAdapter);
		
		loadData();
		return view;
	}
	
	@Override
	public void loadData()
	{
		// Interrupting only signals the old worker; a late result is filtered out in loadMain by
		// comparing the posting thread with dataThread.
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
	private void loadMain(String itemid) {
		// Lets the posted task detect that a later loadData replaced this worker; stale results
		// are discarded, while a null dataThread lets the result through.
		final Thread self = Thread.currentThread();
		final NetDataBean action = MatchProtocal.getInstance().getYaInfo(itemid, isBD);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(dataThread != null && dataThread != self)
					return;
				if(action.getCode()==0){
				 euroXml = (String) action.getData();
				}
				show();
			}
		});
	}
	

	/**
	 * Clears the list and shows the no-data label before parsing, so a payload without any row
	 * element leaves an empty list with the label visible.
	 */
	private void show()
	{
		noDataTextView.setVisibility(View.VISIBLE);
		oddsAdapter.refresh(new ArrayList<EuroBean>());
		
		List<EuroBean> list = null;
		EuroBean eb = null;
		boolean dataLoad = false;
		
		if(!StringUtil.isEmpty(euroXml)){
			// 解析
			try
			{
				InputStream is = InternetUtil.getStringStream(euroXml);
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
							list = new ArrayList<EuroBean>()	;
							break;
						// 开始元素事件
						case XmlPullParser.START_TAG:
							
							// Any row element marks data as present, even if some of its
							// attributes are missing.
							if ("row".equals(name)) {
								dataLoad = true;
								eb = new EuroBean();
								eb.setCompany(parser.getAttributeValue(null, "company"));
								// Attribute p1 fills sp3, p3 fills sp1 and p2 fills sp0. getView
								// places sp3, sp1 and sp0 in the p1, p2 and p3 cells, so the p3
								// attribute appears in the middle column.
								eb.setOld_sp3(parser.getAttributeValue(null, "old__p1"));
								eb.setOld_sp1(parser.getAttributeValue(null, "old__p3"));    //注意：old__p3 对应 old_sp1，old__p2 对应 old_sp0
								eb.setOld_sp0(parser.getAttributeValue(null, "old__p2"));
								eb.setNew_sp3(parser.getAttributeValue(null, "new__p1"));
								eb.setNew_sp1(parser.getAttributeValue(null, "new__p3"));
								eb.setNew_sp0(parser.getAttributeValue(null, "new__p2"));
							}
								
							break;

						case XmlPullParser.END_TAG:
							if ("row".equals(name)) {
								// Each row is appended on its closing tag, after all its
								// attributes were read at the opening tag.
								list.add(eb);
								eb = null;
							}
							break;
						}

						eventType = parser.next();
					} catch (NumberFormatException e)
					{
						e.printStackTrace();
						// Breaking out still displays the rows parsed so far, because the list is
						// applied after the loop.
						break;
					}
				}
				
			} 
			catch (XmlPullParserException e)
			{
				// A parse or read error skips the remaining rows, but rows already collected are
				// still shown below when dataLoad is set.
				e.printStackTrace();
			}catch (IOException e)
			{
				e.printStackTrace();
			}
			if(dataLoad){
				noDataTextView.setVisibility(View.GONE);
				oddsAdapter.refresh(list);
			}
		}
		
		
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
	 * Adapter over its own copy of the odds; refresh replaces the contents and notifies the list
	 * view.
	 */
	class OddsAdapter extends BaseAdapter{
		List<EuroBean> odds;
		/**
		 * Cached count kept equal to the size of odds by refresh.
		 */
		int size = 0;
		class ViewHolder{
			TextView companyTextView,oldSp3TextView,oldSp1TextView,oldSp0TextView;
			TextView newSp3TextView,newSp1TextView,newSp0TextView;
		}
		public OddsAdapter(List<EuroBean> list){
			refresh(list);
		}
		public void refresh(List<EuroBean> list){
			if(odds == null){
				odds = new ArrayList<EuroBean>();
			}
			odds.clear();
			odds.addAll(list);
			size = odds.size();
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
			return odds.get(pos);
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
			// Recycled rows reuse the holder stored in their tag instead of looking up the child
			// views again.
			if(view == null){
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.pbp_odds_item, null);
				
				holder.companyTextView = (TextView)view.findViewById(R.id.company);
				holder.oldSp3TextView =(TextView)view.findViewById(R.id.old_p1);
				holder.oldSp1TextView=(TextView) view.findViewById(R.id.old_p2);
				holder.oldSp0TextView=(TextView) view.findViewById(R.id.old_p3);
				holder.newSp3TextView=(TextView) view.findViewById(R.id.new_p1);
				holder.newSp1TextView=(TextView) view.findViewById(R.id.new_p2);
				holder.newSp0TextView=(TextView) view.findViewById(R.id.new_p3);
				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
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
		
	}
}
