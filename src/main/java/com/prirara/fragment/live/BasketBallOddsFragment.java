/*
 * Shows basketball odds for one match in three tabs: handicap (让分), over/under (大小分) and win/lose
 * (胜负). Each tab has its own list that also serves as a cache. Choosing a tab sets gameType and
 * calls loadData. loadData shows a non-empty cached list at once, or fetches XML on a worker
 * thread, where parseData replaces that tab's list and a message to the handler calls the matching
 * show method. The show methods relabel the header rows and pass the list to one shared adapter.
 * Tapping a row opens OddsDetailActivity with the current tab, the row's pid, the match id and
 * that tab's whole list.
 */
package com.prirara.fragment.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirara.activity.score.OddsDetailActivity;
import com.prirara.adapter.BasketBallOddsAdapter;
import com.prirara.base.BaseFragment;
import com.prirara.bean.LqbfOddsBean;
import com.prirara.bean.NetDataBean;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.ScoreProtocal;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 篮彩赔率
 *
 */
public class BasketBallOddsFragment extends BaseFragment{

	private View nullDataView;
	private TextView hintTv;
	private View contentView;
	private RadioGroup radioGroup;
	private TextView[] oldTvs;	//老赔率视图
	private TextView[] newTvs;	//新赔率视图
	/**
	 * The two divider views; shown for the three-column tabs and hidden for win/lose.
	 */
	private View[] lines;	
	private RecyclerView recyclerView;
	/**
	 * One adapter serves all three tabs; each refresh call swaps both its list and its type.
	 */
	private BasketBallOddsAdapter oddsRAdapter;
	
	private String matchId;		//赛事id
	/**
	 * These lists are written by parseData on the loader thread and read on the main thread, so
	 * volatile makes the new reference visible there. An empty list counts as "not cached", so a
	 * tab whose server result was empty is fetched again on every visit.
	 */
	private volatile List<LqbfOddsBean> rfOddsList;	//让分的数据List
	private volatile List<LqbfOddsBean> dxfOddsList;	//大小分的数据List
	private volatile List<LqbfOddsBean> sfOddsList;		//胜负的数据List
	
	/**
	 * The selected tab, one of TYPE_RF, TYPE_DXF or TYPE_SF. The handler and the row click read
	 * it, so they follow the tab shown now.
	 */
	private int gameType;	
	
private final int MSG_SUC=0;	//成功的message的值
	
	private final int MSG_ERROR=1;	//汇报错误的message的值
	
	private final int TYPE_RF=0;		//让分的值
	
	private final int TYPE_DXF = 1;	//大小分的值
	
	private final int TYPE_SF = 2;		//胜负的值
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_basketball_odds, null);
		
		// initParams must run before initView, because initView gives rfOddsList to the adapter
		// and showRf reads the lists' sizes.
		initParams();
		
		initView(view);
		
		return view;
	}
	public void initParams(){
		if(getArguments()!=null){
			// Without arguments, matchId stays null and is passed as is to the fetch calls.
			matchId=getArguments().getString("match_id");
		}
		
		gameType=TYPE_RF;
		
		rfOddsList=new ArrayList<LqbfOddsBean>();
		dxfOddsList=new ArrayList<LqbfOddsBean>();
		sfOddsList=new ArrayList<LqbfOddsBean>();
	}
	public void initView(View view){

		nullDataView=view.findViewById(R.id.null_data);
		hintTv=(TextView)view.findViewById(R.id.null_hint);
		contentView=view.findViewById(R.id.ll_content);
		radioGroup=(RadioGroup)view.findViewById(R.id.radio_group);
		
		oldTvs=new TextView[3];
		oldTvs[0]=(TextView)view.findViewById(R.id.tv_old_0);
		oldTvs[1]=(TextView)view.findViewById(R.id.tv_old_1);
		oldTvs[2]=(TextView)view.findViewById(R.id.tv_old_2);
		
		newTvs=new TextView[3];
		newTvs[0]=(TextView)view.findViewById(R.id.tv_new_0);
		newTvs[1]=(TextView)view.findViewById(R.id.tv_new_1);
		newTvs[2]=(TextView)view.findViewById(R.id.tv_new_2);
		
		lines=new View[2];
		lines[0]=view.findViewById(R.id.line_old);
		lines[1]=view.findViewById(R.id.line_new);
		
		recyclerView=(RecyclerView)view.findViewById(R.id.recycle_odds);
		oddsRAdapter=new BasketBallOddsAdapter(getActivity(), rfOddsList,TYPE_RF);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		oddsRAdapter.setOnItemClickLitener(new BasketBallOddsAdapter.OnItemClickLitener(){
			
			@Override
			public void onItemClick(String pid) {
				Intent intent = new Intent(getActivity(),OddsDetailActivity.class);
	    		Bundle bundle = new Bundle();
				// gameType is read at click time, so the detail screen gets the tab that is
				// showing.
				bundle.putInt("lq_odds_type",gameType);
				bundle.putString("lq_odds_pid",pid);
				bundle.putString("match_id", matchId);
				// Every list assigned to these fields is an ArrayList, which satisfies the
				// Serializable cast.
				bundle.putSerializable("lq_odds_bean_list", (Serializable) getOddsList(gameType));
	    		intent.putExtra("lq_odds", bundle);
	    		startActivity(intent);
			}
			
		});
		recyclerView.setAdapter(oddsRAdapter);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.radio_rf:
					gameType=TYPE_RF;
					break;
				case R.id.radio_dxf:
					gameType=TYPE_DXF;
					break;
				case R.id.radio_sf:
					gameType=TYPE_SF;
					break;
				}
				// A tab change always goes through loadData. A tab with a non-empty list is served
				// from cache without a network call.
				loadData(gameType);
			}
			
		});
		
		// RadioGroup.check fires the listener only when the checked id changes. This loads the
		// handicap tab unless radio_rf was already checked in the layout.
		radioGroup.check(R.id.radio_rf);
		
		// Shows the handicap tab at once. While its list is still empty, this shows the 暂无数据 hint
		// until a load finishes.
		showRf();
		
	}
	
public void loadData(final int pos){
		
		
		// Whichever show method runs dismisses this dialog, or the handler does on error; a cache
		// hit dismisses it immediately.
		showMProgressDialog("获取数据中");
		
		
		boolean hasData=loadCacheData(pos);

		//无缓存数据时从网络加载
		if(!hasData){
			Thread loadThread=new Thread(new Runnable(){

				@Override
				public void run() {
					// Obtained up front so that the failure branch and the catch block both fill
					// the one message sent at the end.
					Message msg=handler.obtainMessage();
					
					try{
						NetDataBean netBean = new NetDataBean();
						switch(pos){
						case TYPE_RF:
							netBean=ScoreProtocal.getInstance().getBasketBallRfOddsData(matchId);
							break;
						case TYPE_DXF:
							netBean=ScoreProtocal.getInstance().getBasketBallDxfOddsData(matchId);
							break;
						case TYPE_SF:
							netBean=ScoreProtocal.getInstance().getBasketBallSfOddsData(matchId);
							break;
						}
					
						if(netBean.getCode()==0){
							String oddsData=(String)netBean.getData();
							// parseData fills the list for pos, while the handler shows the list
							// for gameType. If the user switched tabs meanwhile, the fresh list
							// waits in its field for the next visit to its tab.
							parseData(pos,oddsData);
							handler.sendEmptyMessage(MSG_SUC);
						}else{
							msg.what=MSG_ERROR;
							msg.obj="获取数据失败";
						}
					}catch(Exception e){
						msg.what=MSG_ERROR;
						msg.obj="暂无数据";
					}
					
					handler.sendMessage(msg);
				}
				
			});
			loadThread.start();
		}
	}
	
/**
 * Returns true, after showing the list, when the list for pos already has entries. It returns
 * false for an empty list or for a pos outside the three types, which sends loadData to the
 * network.
 */
private boolean loadCacheData(int pos){
		
		boolean hasData=false;
		switch(pos){
		case TYPE_RF:
			if(rfOddsList.size()>0){
				showRf();
				hasData=true;
			}
			break;
		case TYPE_DXF:
			if(dxfOddsList.size()>0){
				showDxf();
				hasData=true;
			}
			break;
		case TYPE_SF:
			if(sfOddsList.size()>0){
				showSf();
				hasData=true;
			}
			break;
		}
		
		return hasData;
	}

/**
 * Pull-parses the XML and turns each row start tag into one LqbfOddsBean, in document order,
 * ignoring every other tag; a document with three row elements under any parent yields a list of
 * three. The finished list replaces the field for type as a whole, so the adapter sees it only
 * through refresh.
 */
private void parseData(int type,String xml)throws Exception{
		
		InputStream xmlIs=InternetUtil.getStringStream(xml);
		XmlPullParser xmlPullParser= XmlPullParserFactory.newInstance().newPullParser();
		
		xmlPullParser.setInput(xmlIs, "UTF-8");
		int event_type = xmlPullParser.getEventType();
		String node="";
		List<LqbfOddsBean> parsedList=new ArrayList<LqbfOddsBean>();
		while(event_type != XmlPullParser.END_DOCUMENT){
			// getName is null for text and document events; the row test calls equals on the
			// literal, so null simply does not match.
			node = xmlPullParser.getName();
			switch(event_type){
			case XmlPullParser.START_DOCUMENT:
				parsedList=new ArrayList<LqbfOddsBean>();
				break;
			case XmlPullParser.START_TAG:
				if("row".equals(node)){
					parsedList.add(getOddsBeanFromXml(xmlPullParser));
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			event_type = xmlPullParser.next();
		}
		// A type outside the three constants discards the parsed list.
		switch(type){
		case TYPE_RF:
			rfOddsList=parsedList;
			break;
		case TYPE_DXF:
			dxfOddsList=parsedList;
			break;
		case TYPE_SF:
			sfOddsList=parsedList;
			break;
		}
	}

/**
 * Bound to the looper of the thread that creates the fragment. The loader threads post here so
 * that view updates run on that thread.
 */
private Handler handler=new Handler(){
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try{
			switch(msg.what){
			case MSG_SUC:
				// Renders the selected tab, not necessarily the tab that was loaded.
				switch(gameType){
				case TYPE_RF:
					showRf();
					break;
				case TYPE_DXF:
					showDxf();
					break;
				case TYPE_SF:
					showSf();
					break;
				}
				
				break;
			case MSG_ERROR:
				fastDismissMProgressDialog();
				// A null obj falls back to 暂无数据, and the hint view replaces the content area.
				showHintView(true,msg.obj==null?"暂无数据":msg.obj.toString());
				break;
			}
		}catch(Exception e){}
	}
};



/**
 * Either shows the empty hint, or sets both header rows for handicap and refreshes the adapter
 * with TYPE_RF. It also restores the third column and the dividers that showSf hides.
 */
protected void showRf() {
	fastDismissMProgressDialog();
	//无数据时
	if(rfOddsList.size()<=0){
		showHintView(true, "暂无数据");
	}else{
		showHintView(false, "");
		for(View v:lines){
			v.setVisibility(View.VISIBLE);
		}
		oldTvs[2].setVisibility(View.VISIBLE);
		newTvs[2].setVisibility(View.VISIBLE);
		oldTvs[0].setText("客胜");
		oldTvs[1].setText("主让分");
		oldTvs[2].setText("主胜");
		newTvs[0].setText("客胜");
		newTvs[1].setText("主让分");
		newTvs[2].setText("主胜");
		oddsRAdapter.refresh(rfOddsList,TYPE_RF);
	}
}
/**
 * Same layout as showRf with over/under headers; it likewise makes visible again what showSf
 * hides.
 */
protected void showDxf() {
	fastDismissMProgressDialog();
	//无数据时
	if(dxfOddsList.size()<=0){
		showHintView(true, "暂无数据");
	}else{
		showHintView(false, "");
		for(View v:lines){
			v.setVisibility(View.VISIBLE);
		}
		oldTvs[2].setVisibility(View.VISIBLE);
		newTvs[2].setVisibility(View.VISIBLE);
		oldTvs[0].setText("大分");
		oldTvs[1].setText("总分");
		oldTvs[2].setText("小分");
		newTvs[0].setText("大分");
		newTvs[1].setText("总分");
		newTvs[2].setText("小分");
		oddsRAdapter.refresh(dxfOddsList,TYPE_DXF);
	}
}
/**
 * Win/lose has only two columns, so the third header cell of each row and both dividers are set
 * GONE; showRf and showDxf make them visible again.
 */
protected void showSf() {
	fastDismissMProgressDialog();
	//无数据时
	if(sfOddsList.size()<=0){
		showHintView(true, "暂无数据");
	}else{
		showHintView(false, "");
		for(View v:lines){
			v.setVisibility(View.GONE);
		}
		oldTvs[2].setVisibility(View.GONE);
		newTvs[2].setVisibility(View.GONE);
		oldTvs[0].setText("客胜");
		oldTvs[1].setText("主胜");
		newTvs[0].setText("客胜");
		newTvs[1].setText("主胜");
		oddsRAdapter.refresh(sfOddsList,TYPE_SF);
	}
}
/**
 * Any type other than the three constants falls back to the handicap list.
 */
private List getOddsList(int type) {
	List<LqbfOddsBean> oddsList;
	switch(type){
	case TYPE_RF:
		oddsList=rfOddsList;
		break;
	case TYPE_DXF:
		oddsList=dxfOddsList;
		break;
	case TYPE_SF:
		oddsList=sfOddsList;
		break;
	default:
		oddsList=rfOddsList;
		break;
	}
	return oddsList;
}
/**
 * Shows either the empty hint with tipStr or the content area, never both at once.
 */
private void showHintView(boolean isHint,String tipStr){
		ViewUtil.setViewVisible(isHint,nullDataView);
		ViewUtil.setViewVisible(!isHint,contentView);
		hintTv.setText(tipStr);
	}

/**
 * Reads the attributes of the tag the parser is on now, so it must be called at a row start tag. A
 * missing attribute comes back null from the parser and is passed on as null.
 */
private LqbfOddsBean getOddsBeanFromXml(XmlPullParser xmlPullParser) {
	return new LqbfOddsBean(
			xmlPullParser.getAttributeValue(null,"pid"),
			xmlPullParser.getAttributeValue(null,"pName"),
			xmlPullParser.getAttributeValue(null,"o3"),
			xmlPullParser.getAttributeValue(null,"o1"),
			xmlPullParser.getAttributeValue(null,"o0"),
			xmlPullParser.getAttributeValue(null,"n3"),
			xmlPullParser.getAttributeValue(null,"n1"),
			xmlPullParser.getAttributeValue(null,"n0")
			);
}

}
